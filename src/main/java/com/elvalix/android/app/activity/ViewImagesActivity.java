/*
 * Shows a full-screen pager of images: either one local file, or a list of remote URLs passed in a
 * serialized map with a start position. The activity builds one ImageSlideFragment per image and
 * passes each its source, optional image type and placeholder flag as arguments. A list-backed
 * state pager adapter holds these fragments. Each fragment loads its image with Glide, showing a
 * progress bar until the load ends. For a remote image, the fragment can show a download button
 * that checks connectivity and storage permission, queues the file with the system DownloadManager
 * using the app's cookies, and records the URL in the local database so later views show it as
 * already downloaded.
 */
package com.elvalix.android.app.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elvalix.android.app.App;
import com.elvalix.android.app.PermissionHandler;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.AttachmentDownloadsEntity;
import com.elvalix.android.app.databinding.FragmentImageSlideBinding;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.utils.DownloadUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.views.CustomPhotoView;
import com.elvalix.android.app.views.ViewPagerCustom;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewImagesActivity extends AppCompatActivity {

    /**
     * Intent extra key; any non-null value is forwarded to every slide, which then shows the
     * generic user icon while its image loads.
     */
    public static String USER_IMAGE_PLACEHOLDER = "USER_IMAGE_PLACEHOLDER";

    public static final String FID_KEY = "fid_key";
    /**
     * Used twice: as the extra key of the Serializable map, and inside that map as the key of the
     * URL list.
     */
    public static final String URLS_KEY = "urls";

    /**
     * Copied from the intent so it can be forwarded into each slide's arguments.
     */
    private String userImagePlaceholder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the viewer fills the screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_images);

        userImagePlaceholder = getIntent().getStringExtra(USER_IMAGE_PLACEHOLDER);

        // The launching intent must carry extras holding either "local_path" or the URLS_KEY map,
        // since extras is used without a null check.
        Bundle extras = getIntent().getExtras();
        ViewPagerCustom viewPager = findViewById(R.id.image_slides_viewpager);
        ImageSlideFragmentAdapter pagerAdapter = new ImageSlideFragmentAdapter(getSupportFragmentManager());

        // Local branch: a single slide for one file path, so no start position is read.
        if(extras.containsKey("local_path")) {
            String path = extras.getString("local_path");
            Bundle bundle = new Bundle();
            bundle.putString("local_path", path);
            if (userImagePlaceholder != null) {
                bundle.putString(USER_IMAGE_PLACEHOLDER, userImagePlaceholder);
            }
            ImageSlideFragment imageSlideFragment = new ImageSlideFragment();
            imageSlideFragment.setArguments(bundle);
            pagerAdapter.addFragment(imageSlideFragment);
            viewPager.setAdapter(pagerAdapter);

        } else {
            // The map must hold URLS_KEY mapped to an ArrayList of String and "position" mapped to
            // an Integer; "IMAGE_TYPE" is optional, and 0 means no type.
            HashMap<String, Object> paramsMap = (HashMap<String, Object>) extras.getSerializable(URLS_KEY);
            ArrayList<String> allImages = (ArrayList<String>) paramsMap.get(URLS_KEY);
            int imageType = 0;
            if(paramsMap.containsKey("IMAGE_TYPE")) {
                imageType = (int) paramsMap.get("IMAGE_TYPE");
            }
            // Example: three URLs with position 2 open the pager on the third slide.
            int startPosition = (int) paramsMap.get("position");

            // Builds one fragment per URL in list order, so each pager index equals its URL index;
            // an empty list leaves the pager empty.
            for (int i = 0; i < allImages.size(); i++) {
                Bundle bundle = new Bundle();
                bundle.putString("URL", allImages.get(i));
                // IMAGE_TYPE is written only when non-zero, and the fragment's getInt returns 0
                // when the key is absent, so both cases mean no type.
                if (imageType != 0) {
                    bundle.putInt("IMAGE_TYPE", imageType);
                }
                if (userImagePlaceholder != null) {
                    bundle.putString(USER_IMAGE_PLACEHOLDER, userImagePlaceholder);
                }
                ImageSlideFragment imageSlideFragment = new ImageSlideFragment();
                imageSlideFragment.setArguments(bundle);
                pagerAdapter.addFragment(imageSlideFragment);
                // After the last pass the adapter holds every slide, and the setCurrentItem call
                // that follows leaves the pager at startPosition.
                viewPager.setAdapter(pagerAdapter);

                viewPager.setCurrentItem(startPosition);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a screen view under the newsfeed path each time the viewer comes to the
        // foreground.
        Utils.trackingScreenViews("/newsfeed", "View Images");
    }

    /**
     * Returns the pre-built fragment at each index and reports the list size as the count; being
     * static, it keeps no reference to the activity.
     */
    private static class ImageSlideFragmentAdapter extends FragmentStatePagerAdapter {
        ArrayList<Fragment> fragments;

        public ImageSlideFragmentAdapter(@NonNull FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
        }

        void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }

        @Override
        @NonNull
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    /**
     * Displays one image inside the pager. Its inputs arrive only through arguments, so the empty
     * constructor lets the fragment manager recreate it.
     */
    public static class ImageSlideFragment extends Fragment {
        FragmentImageSlideBinding fragmentImageSlideBinding;
        /**
         * Captured in onCreate and later used as the Glide context.
         */
        Context context;
        private String url;
        private String userImagePlaceHolder;

        private String fid;
        /**
         * Passed to the storage permission check in prepareForDownload.
         */
        private final int STORAGE_PERMISSION_REQUEST_CODE = 1001;
        /**
         * Site settings read once in onCreate; if they are null, the download button stays hidden.
         */
        private PvtSiteInfo info;

        public ImageSlideFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            context = getContext();

            info = App.getInstance().getPvtSiteInfo();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            fragmentImageSlideBinding = FragmentImageSlideBinding.inflate(inflater, container, false);
            CustomPhotoView fragmentImageSlideImage = fragmentImageSlideBinding.fragmentImageSlideImage;
            ProgressBar fragmentImageSlideProgressBar = fragmentImageSlideBinding.fragmentImageSlideProgressBar;
            ImageView fragmentImageSlideError = fragmentImageSlideBinding.fragmentImageSlideError;

            // The download button starts hidden; only a successful remote load can reveal it.
            fragmentImageSlideBinding.downloadContainer.setVisibility(View.GONE);

            // Local slides have no error icon or download handling; if the file is missing, the
            // image simply stays empty.
            if (getArguments().containsKey("local_path")) {
                // loading from local
                fragmentImageSlideProgressBar.setVisibility(View.GONE);
                String path = getArguments().getString("local_path");
                Uri uri = Uri.parse(path);
                File file = new File(uri.getPath());
                if (file.exists()) {
                    Glide.with(context)
                            .load(file)
                            .into(fragmentImageSlideImage);
                }
            } else {
                url = getArguments().getString("URL");
                fid = getArguments().getString(FID_KEY);
                userImagePlaceHolder = getArguments().getString(USER_IMAGE_PLACEHOLDER);
                // Without a URL the slide is returned empty, with its progress bar still visible.
                if (url == null) {
                    return fragmentImageSlideBinding.getRoot();
                }
                // GIFs are shown with zoom turned off.
                if (url.toLowerCase().endsWith(".gif")) {
                    fragmentImageSlideImage.setZoomable(false);
                }
                int imageType = getArguments().getInt("IMAGE_TYPE");
                RequestBuilder<Drawable> drawableRequestBuilder;
                // Classroom and lesson types get their own error images; any other value, and 0,
                // load the URL with no error image. No branch uses the disk cache.
                if (imageType != 0) {
                    if (imageType == ClassroomNewsFeedActivity.TYPE_CLASSROOM) {
                        drawableRequestBuilder = Glide.with(context)
                                .load(Utils.getGlideUrl(url,context))
                                .error(Utils.getClassroomPlaceholderImage())
                                .diskCacheStrategy(DiskCacheStrategy.NONE);
                    } else if (imageType == NewLessonLandingActivity.TYPE_LESSON) {
                        drawableRequestBuilder = Glide.with(context)
                                .load(Utils.getGlideUrl(url,context))
                                .error(R.drawable.default_lesson_cover)
                                .diskCacheStrategy(DiskCacheStrategy.NONE);
                    } else {
                        drawableRequestBuilder = Glide.with(context)
                                .load(Utils.getGlideUrl(url,context))
                                .diskCacheStrategy(DiskCacheStrategy.NONE);
                    }
                } else {
                    drawableRequestBuilder = Glide.with(context)
                            .load(Utils.getGlideUrl(url,context))
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                }

                // Any non-null placeholder extra shows the generic user icon until the load
                // finishes.
                if (userImagePlaceHolder != null) {
                    drawableRequestBuilder.placeholder(R.drawable.ic_user_pic_48px);
                }

                if (url != null) {
                    fragmentImageSlideBinding.downloadContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            prepareForDownload();
                        }
                    });

                    // A stored row for this URL means the image was downloaded before, so the
                    // button is drawn as complete and its click listener removed, which stops it
                    // queuing again.
                    AttachmentDownloadsEntity attachmentDownloadsEntity = AppDataBase.Companion.getDatabaseInstance(requireActivity()).attachmentDownloadsDao().getAttachmentDownloadEntityByUrl(url);
                    if (attachmentDownloadsEntity != null) {
                        fragmentImageSlideBinding.downloadProgress.setProgress(100);
                        fragmentImageSlideBinding.ivDownload.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white));
                        fragmentImageSlideBinding.downloadContainer.setOnClickListener(null);
                        fragmentImageSlideBinding.ivCircleBg.setVisibility(View.VISIBLE);
                    }
                }

                // Loads at high priority with a 6000 ms timeout; dontTransform skips Glide's
                // default fit or crop, so the photo view receives the whole image.
                drawableRequestBuilder.priority(Priority.HIGH).dontTransform()
                        .timeout(6000)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // isAdded guards against the callback arriving after the fragment
                                // has left its activity; returning false lets Glide continue its
                                // own failure handling on the target.
                                if(isAdded()) {
                                    // Classroom and lesson slides rely on their error drawables,
                                    // so the separate error icon stays hidden for them.
                                    if (imageType != ClassroomNewsFeedActivity.TYPE_CLASSROOM
                                            && imageType != NewLessonLandingActivity.TYPE_LESSON) {
                                        fragmentImageSlideError.setVisibility(View.VISIBLE);
                                    }
                                    fragmentImageSlideProgressBar.setVisibility(View.GONE);
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if(isAdded()) {
                                    fragmentImageSlideProgressBar.setVisibility(View.GONE);
                                    fragmentImageSlideError.setVisibility(View.GONE);

                                    // The download button appears only when site info enables
                                    // content security and the type is neither classroom nor
                                    // lesson.
                                    if (info != null
                                            && info.enableContentSecurity) {
                                        if (imageType != ClassroomNewsFeedActivity.TYPE_CLASSROOM
                                                && imageType != NewLessonLandingActivity.TYPE_LESSON) {
                                            fragmentImageSlideBinding.downloadContainer.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                                return false;
                            }
                        }).into(fragmentImageSlideImage);
            }

            return fragmentImageSlideBinding.getRoot();
        }

        /**
         * Does nothing when offline. Otherwise the permission callback runs downloadImage, and any
         * exception it throws is printed rather than passed to the caller.
         */
        private void prepareForDownload() {
            if (App.getInstance().isInternetConnected()) {
                PermissionHandler.INSTANCE.checkForStoragePermission(requireActivity(), STORAGE_PERMISSION_REQUEST_CODE, requestCode -> {
                    try {
                        downloadImage();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    return null;
                });
            }
        }

        private void downloadImage() {
            if (url == null)
                return;

            // The file name is the text after the last '/'; for example ".../files/photo.jpg"
            // gives "photo.jpg", and any query string stays part of the name.
            String[] split = url.split("/");
            String fileName = split[split.length - 1];
            // The toast appears before the network-URL check, so a non-http(s) URL still shows it
            // but nothing is queued.
            Toast.makeText(requireActivity(), getString(R.string.label_downloading), Toast.LENGTH_LONG).show();

            DownloadManager downloadManager = (DownloadManager) requireActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            if (!URLUtil.isNetworkUrl(url)) {
                return;
            }
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setTitle(fileName);
            // Joins the cookies with no separator into a single Cookie header value; a null list
            // gives an empty value.
            String stringBuilder = "";
            List<String> cookies = App.getInstance().getCookies();
            if (cookies != null) {
                for (String cookie : cookies) {
                    stringBuilder += cookie;
                }
            }

            request.addRequestHeader("Cookie", stringBuilder); // Add cookies
            request.addRequestHeader("Content-Type", "application/octet-stream"); // set content-type header
            request.addRequestHeader("Content-Disposition", "attachment; filename=" + fileName); // set content-disposition header
            request.setMimeType("image/*");
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // DownloadUtils chooses where the file is saved, based on its name.
            DownloadUtils.setDestinationPath(requireActivity(), request, fileName);
            downloadManager.enqueue(request);

            AttachmentDownloadsEntity attachmentDownloadsEntity = new AttachmentDownloadsEntity();
            // Casting the millisecond clock to int keeps only its low 32 bits, so the value can be
            // negative; the same number becomes both the id and, as text, the fid.
            int currentTimeMillis = (int) System.currentTimeMillis();
            attachmentDownloadsEntity.setFid(String.valueOf(currentTimeMillis));
            attachmentDownloadsEntity.setId(currentTimeMillis);
            attachmentDownloadsEntity.setUrl(url);

            // This row is what the URL lookup in onCreateView finds, so the image shows as
            // downloaded when the slide is opened again.
            AppDataBase.Companion.getDatabaseInstance(requireActivity()).attachmentDownloadsDao().insertAttachmentDownloads(attachmentDownloadsEntity);

            // Marks the button complete as soon as the request is queued, not when the download
            // finishes, and removes the listener so it can't be queued twice.
            fragmentImageSlideBinding.downloadProgress.setProgress(100);
            fragmentImageSlideBinding.ivCircleBg.setVisibility(View.VISIBLE);
            fragmentImageSlideBinding.ivDownload.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white));
            fragmentImageSlideBinding.downloadContainer.setOnClickListener(null);
        }
    }

}
