/*
 * Shows one attachment of a user attempt as a page, choosing a layout and setup routine from the
 * integer type in its arguments: a WebView for IMAGE, FILE and any other type not listed, an
 * ExoPlayer view for VIDEO, a MediaPlayer with a seek bar for AUDIO, or a tappable card for GDRIVE
 * and ONEDRIVE. onCreateView copies the arguments into fields and calls setUpViews, and updateView
 * later reruns the matching setup on the kept mainView when setHideBottomView is called or a
 * download finishes. Every player the setup methods create goes into one of two lists, so onPause
 * can pause or release them and onDestroyView can release the audio ones. Downloads go from
 * checkForStoragePermission to setUpDownload, which enqueues a DownloadManager request and keeps
 * its id. The receiver registered in onCreateView then marks the attachment as downloaded and
 * stores a row in the local database when that id completes.
 */
package com.elvalix.android.app.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.NativeHLSVideoPlayerActivity;
import com.elvalix.android.app.adapter.LessonPageAdapter;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.AttachmentDownloadsEntity;
import com.elvalix.android.app.enums.AttachmentType;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.PostState;
import com.elvalix.android.app.models.PostAttachmentModel;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.DownloadUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserAttemptFragment extends Fragment {

    /**
     * Each SimpleExoPlayer built by setUpVideoAttachment is appended here. clearPlayer releases
     * them and empties the list, and onResume treats an empty list as the signal to build the
     * video again.
     */
    private ArrayList<SimpleExoPlayer> mExoplayerList = new ArrayList<>();
    /**
     * Each MediaPlayer built by setUpAudioAttachment is appended here and no shown code removes
     * one, so the pause, stop and release loops reach every player this fragment has created.
     */
    private ArrayList<MediaPlayer> mMediaPlayerList = new ArrayList<>();
    // Captures the value of a width="..." attribute in the HTML content
    private static final Pattern REGEX_PATTERN_WIDTH = Pattern.compile(
            "(?<=width=\").*?(?=[\\*\"])"
    );

    /**
     * HTML from the "text" argument, handed to the WebView setup for IMAGE and fallback types;
     * updateView passes it again when it rebuilds the page.
     */
    private String text;
    private Drawable background = null;

    /**
     * Set in onAttach by casting the context, so attaching to a context that is not an Activity
     * throws ClassCastException. It is used to start activities, get system services and colour
     * views.
     */
    private Activity activity;
    /**
     * Copy of the "type" argument, compared with AttachmentType ids in setUpViews, updateView and
     * onResume to pick the layout and setup routine.
     */
    private int fileType;
    public String fileId;
    /**
     * Root view returned by setUpViews; updateView and onResume run setup on it again instead of
     * inflating a new one, so both rely on it being set first.
     */
    private View mainView;

    /**
     * Attachment read from the arguments in onCreateView; its downloaded flag is set by
     * setUpViews, updateView and the download receiver.
     */
    private PostAttachmentModel attachment;

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that constructs the
     * fragment. It runs the 100 ms audio progress ticks, and clearHandler drops everything still
     * queued on it.
     */
    private Handler durationHandler = new Handler();
    /**
     * Play and pause icons of the most recent audio setup, kept so pauseMediaPlayer can swap them
     * back; a later audio setup overwrites them.
     */
    private ImageView ivPause, ivPlay;
    /**
     * Read only by setUpWebViewAttachment, where true makes the description bar INVISIBLE unless
     * the attachment is null.
     */
    private boolean hideBottomView;

    /**
     * Stores the flag and then rebuilds the content through updateView. When the attachment has an
     * instruction model, updateView calls requireActivity, which throws if the fragment is not
     * attached.
     */
    public void setHideBottomView(boolean hideBottomView) {
        this.hideBottomView = hideBottomView;
        updateView();
    }

    /**
     * Packs the type index, the Serializable attachment, the HTML text and the file id under the
     * keys "type", "attachment", "text" and "fileId". onCreateView and the two getters read the
     * same keys back, and keeping them in the arguments bundle lets them survive fragment
     * recreation.
     */
    public static UserAttemptFragment newInstance(int index, PostAttachmentModel attachment, String text,String fileId) {
        UserAttemptFragment f = new UserAttemptFragment();
        Bundle args = new Bundle();
        args.putInt("type", index);
        args.putSerializable("attachment", attachment);
        args.putString("text", text);
        args.putString("fileId", fileId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so listeners and receivers that fire later can start activities and read services
        // without asking the fragment for its host.
        activity = (Activity) context;
    }

    /**
     * Queued audio ticks are dropped first, then every ExoPlayer is released and the list is
     * emptied, which is what lets onResume rebuild the video. Audio is only paused, and any
     * exception from that is swallowed.
     */
    @Override
    public void onPause() {
        super.onPause();
        clearHandler();
        clearPlayer();
        try {
            pauseMediaPlayer();
        } catch (Exception e) {

        }
    }

    /**
     * Reads the argument directly, so it works before onCreateView. Without arguments from
     * newInstance, getArguments is null and this throws NullPointerException.
     */
    public int getType() {
        return getArguments().getInt("type");
    }
    /**
     * Same as getType: it reads the bundle each time rather than the attachment field set in
     * onCreateView.
     */
    public PostAttachmentModel getAttachment(){
        return (PostAttachmentModel)getArguments().getSerializable("attachment");
    }

    /**
     * Passing null to removeCallbacksAndMessages removes every pending callback and message on
     * this handler, including the audio progress runnable.
     */
    private void clearHandler() {
        if(durationHandler!=null) {
            durationHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * onPause releases video players, so a VIDEO page coming back with an empty list needs a new
     * player on the existing view. After a normal onCreateView the list already holds one, so
     * setup does not run twice. The one exception is a video with no href, which never adds a
     * player.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mainView != null && mExoplayerList.isEmpty() && fileType == AttachmentType.VIDEO.getId()) {
            setUpVideoAttachment(attachment, mainView);
        }
    }

    /**
     * The receiver is registered on the host activity each time a view is created; onDestroyView
     * unregisters it, keeping the two calls paired. It is registered before setUpViews so that it
     * is in place before any download can be enqueued from the new view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fileType = getArguments().getInt("type");
        fileId = getArguments().getString("fileId");
        attachment = (PostAttachmentModel) getArguments().getSerializable("attachment");
        if(getActivity()!=null) {
            getActivity().registerReceiver(broadcastReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        text = getArguments().getString("text");
        mainView = setUpViews(inflater, attachment, container,text);
        return mainView;
    }

    /**
     * Mirrors setUpViews but reuses mainView instead of inflating. The routine picked here matches
     * the layout inflated there because fileType does not change after onCreateView.
     */
    private void updateView() {
        // A stored download row for the attachment's fid means the file was fetched earlier, so
        // the downloaded flag is set before the setup draws the download icon.
        if (attachment != null && attachment.getInstructionModel()!=null && AppDataBase.Companion.getDatabaseInstance(requireActivity()).attachmentDownloadsDao().getAttachmentDownloadEntityById(String.valueOf(attachment.getInstructionModel().getFid())) != null) {
            attachment.setFileDownloaded(true);
        }
        if(fileType == AttachmentType.IMAGE.getId()){
            setUpWebViewAttachment(attachment, mainView,text);
        } else if (fileType == AttachmentType.VIDEO.getId()) {
            setUpVideoAttachment(attachment, mainView);
        } else if (fileType == AttachmentType.AUDIO.getId()) {
            setUpAudioAttachment(attachment, mainView);
        } else if (fileType == AttachmentType.FILE.getId() || fileType == AttachmentType.GDRIVE.getId() || fileType == AttachmentType.ONEDRIVE.getId()) {
            if(fileType== AttachmentType.FILE.getId()) {
                setUpWebViewAttachment(attachment, mainView, null);
            }else {
                setUpFileAttachment(attachment, mainView);
            }
        } else {
            setUpWebViewAttachment(attachment, mainView,text);
        }
    }

    /**
     * Inflates with attachToRoot false because the returned view is attached by the fragment
     * framework. For example, a VIDEO type inflates layout_video_item_row and hands it to
     * setUpVideoAttachment, while any unlisted type falls to the WebView layout with the HTML
     * text.
     */
    private View setUpViews(LayoutInflater inflater, PostAttachmentModel attachment, ViewGroup container,String htmlData) {
        if (attachment != null && attachment.getInstructionModel()!=null && AppDataBase.Companion.getDatabaseInstance(requireActivity()).attachmentDownloadsDao().getAttachmentDownloadEntityById(String.valueOf(attachment.getInstructionModel().getFid())) != null) {
            attachment.setFileDownloaded(true);
        }
        if (fileType == AttachmentType.IMAGE.getId()) {
            View view = inflater.inflate(R.layout.layout_webview_type_item, container, false);
            setUpWebViewAttachment(attachment, view, htmlData);
            return view;
        } else if (fileType == AttachmentType.VIDEO.getId()) {
            View view = inflater.inflate(R.layout.layout_video_item_row, container, false);
            setUpVideoAttachment(attachment, view);
            return view;
        } else if (fileType == AttachmentType.AUDIO.getId()) {
            View view = inflater.inflate(R.layout.instruction_audio_attachment, container, false);
            setUpAudioAttachment(attachment, view);
            return view;
        } else if (fileType == AttachmentType.FILE.getId() || fileType == AttachmentType.GDRIVE.getId() || fileType == AttachmentType.ONEDRIVE.getId()) {
            if(fileType== AttachmentType.FILE.getId()) {
                View view = inflater.inflate(R.layout.layout_webview_type_item, container, false);
                setUpWebViewAttachment(attachment, view, null);
                return view;
            }else {
                View view = inflater.inflate(R.layout.lesson_pages_file_attachment_view, container, false);
                setUpFileAttachment(attachment, view);
                return view;
            }
        } else {
            View view = inflater.inflate(R.layout.layout_webview_type_item, container, false);
            setUpWebViewAttachment(attachment, view, htmlData);
            return view;
        }
    }

    /**
     * Branches on the document type string to pick the icon and the tap behaviour. getDocumentType
     * must be non-null here, since equals is called on it. A document type matching none of the
     * three branches leaves the icon and click handlers unset, and only the colours are applied.
     */
    private void setUpFileAttachment(PostAttachmentModel attachment, View view) {

        CardView cvAttachment = view.findViewById(R.id.cvAttachment);
        ImageView ivFile = view.findViewById(R.id.ivFile);
        RelativeLayout rlDescContainer = view.findViewById(R.id.desc_container);
        TextView tvTitle = view.findViewById(R.id.txt_title);
        ImageView ivFullScreen = view.findViewById(R.id.iv_full_screen);
        FrameLayout downloadContainer = view.findViewById(R.id.download_container);
        ProgressBar downloadProgress = view.findViewById(R.id.download_progress);
        ShapeableImageView ivCircleBg = view.findViewById(R.id.iv_circle_bg);
        ImageView ivDownload = view.findViewById(R.id.ivDownload);

        rlDescContainer.setVisibility(View.VISIBLE);
        downloadContainer.setVisibility(View.GONE);

        String documentType = attachment.getInstructionModel().getDocumentType();
        String fileMime = attachment.getInstructionModel().getFileMime();

        if (documentType.equals("simple-document")) {

            // The switch on a String throws NullPointerException if the MIME value is null.
            // Unknown MIME types fall to the generic document icon, for example "text/plain".
            switch (fileMime) {
                case "application/pdf":
                    ivFile.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_pdf));
                    break;
                case "application/vnd.openxmlformats-officedocument.presentationml.presentation":
                case "application/vnd.ms-powerpoint":
                    ivFile.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_ppt));
                    break;
                case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
                case "application/vnd.msword":
                    ivFile.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_gdoc));
                    break;
                case "application/vnd.ms-excel":
                case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                    ivFile.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_xlsx));
                    break;
                default:
                    ivFile.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_doc_24px));
                    break;
            }

            // Opens the href, after Utils.mergeUrlIfRequired, in BrowserFragmentActivity. The
            // full-screen icon below does the same and adds the SHOW_FULLSCREEN_KEY extra.
            cvAttachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (attachment.getInstructionModel().getHref() != null) {
                        Intent intent = new Intent(activity, BrowserFragmentActivity.class);
                        intent.putExtra("url", Utils.mergeUrlIfRequired(attachment.getInstructionModel().getHref()));

                        activity.startActivity(intent);
                    }
                }
            });

            ivFullScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (attachment.getInstructionModel().getHref() != null) {
                        Intent intent = new Intent(activity, BrowserFragmentActivity.class);
                        intent.putExtra("SHOW_FULLSCREEN_KEY", "SHOW_FULLSCREEN_KEY");
                        intent.putExtra("url", Utils.mergeUrlIfRequired(attachment.getInstructionModel().getHref()));

                        activity.startActivity(intent);
                    }
                }
            });

            downloadContainer.setVisibility(View.GONE);

            // The download control shows only when a download URL exists. If the file is already
            // downloaded, the icon and its circle background are shown and recoloured.
            if (attachment.getInstructionModel().getDownloadUrl() != null) {
                downloadContainer.setVisibility(View.VISIBLE);

                if (attachment.isFileDownloaded()) {
                    ivDownload.setVisibility(View.VISIBLE);
                    ivCircleBg.setVisibility(View.VISIBLE);

                    DarkModeUtils.Companion.setUpColor(getActivity(), ivDownload, DarkModeEnum.SURFACE_COLOR, 1);
                }
            }

            // The listener is set even when the container is hidden. A tap goes through
            // checkForStoragePermission, which either reports an earlier download or starts a new
            // one.
            downloadContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkForStoragePermission(attachment);
                }
            });

        } else if (documentType.equals("google-simple-document")) {

            // A card tap opens the href with ACTION_VIEW only when the app reports a connection,
            // and shows a toast otherwise. Any exception, such as no app able to handle the
            // intent, is swallowed. The full-screen icon opens the same link without the
            // connection check.
            ivFile.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_drive));

            cvAttachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (attachment != null) {

                        if (attachment.getInstructionModel() != null) {
                            String href = attachment.getInstructionModel().getHref();

                            if (href == null)
                                return;

                            try {
                                if (App.getInstance().isInternetConnected()) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(href));
                                    activity.startActivity(intent);

                                } else {
                                    ViewUtils.showToast(Toast.makeText(activity, requireActivity().getString(R.string.unable_to_access_document), Toast.LENGTH_SHORT), 1);
                                }
                            } catch (Exception ex) {
                                // ignore
                            }
                        }
                    }
                }
            });

            ivFullScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (attachment != null) {
                        if (attachment.getInstructionModel() != null) {
                            String href = attachment.getInstructionModel().getHref();

                            if (href == null)
                                return;

                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(href));
                                activity.startActivity(intent);

                            } catch (Exception ex) {

                            }
                        }
                    }
                }
            });
        } else if (documentType.equals("onedrive-simple-document")) {

            // Same behaviour as the "google-simple-document" branch, differing only in the icon.
            ivFile.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_onedrive));

            cvAttachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (attachment != null) {

                        if (attachment.getInstructionModel() != null) {
                            String href = attachment.getInstructionModel().getHref();

                            if (href == null)
                                return;

                            try {
                                if (App.getInstance().isInternetConnected()) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(href));
                                    activity.startActivity(intent);

                                } else {
                                    ViewUtils.showToast(Toast.makeText(activity, requireActivity().getString(R.string.unable_to_access_document), Toast.LENGTH_SHORT), 1);
                                }
                            } catch (Exception ex) {
                                // ignore
                            }
                        }
                    }
                }
            });

            ivFullScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (attachment != null) {
                        if (attachment.getInstructionModel() != null) {
                            String href = attachment.getInstructionModel().getHref();

                            if (href == null)
                                return;

                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(href));
                                activity.startActivity(intent);

                            } catch (Exception ex) {

                            }
                        }
                    }
                }
            });
        }
        // Colours are applied after the branches, so they apply to every document type, including
        // one that matched no branch.
        setUpFileViewColor(view);
    }

    /**
     * Tints the card, border, full-screen icon and title from the DarkModeEnum roles, looking the
     * views up again by id.
     */
    private void setUpFileViewColor(View view) {
        CardView cvAttachment = view.findViewById(R.id.cvAttachment);
        DarkModeUtils.Companion.setUpColor(activity, cvAttachment, DarkModeEnum.SURFACE_COLOR, 1);

        RelativeLayout rlDescContainer = view.findViewById(R.id.desc_container);
        DarkModeUtils.Companion.setUpColor(activity, rlDescContainer, DarkModeEnum.SURFACE_BORDER_COLOR, 1);

        ImageView ivFullScreen = view.findViewById(R.id.iv_full_screen);
        DarkModeUtils.Companion.setUpColor(activity, ivFullScreen, DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1);
        TextView tvTitle = view.findViewById(R.id.txt_title);
        DarkModeUtils.Companion.setUpColor(activity, tvTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1);
    }

    /**
     * Clears the cache twice, the history, all WebStorage data and the page's localStorage, so no
     * stored state carries over from an earlier page. Because WebStorage is a process-wide
     * singleton, deleteAllData clears stored web data for every WebView in the app, not just this
     * one. A plain WebViewClient keeps link navigation inside this WebView instead of handing it
     * to another app.
     */
    private void initWebView(WebView webView) {
        webView.clearCache(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.getSettings().setAllowContentAccess(true);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient());

        webView.clearCache(true);
        webView.clearHistory();
        
        webView.setScrollbarFadingEnabled(true);

        WebStorage webStorage=WebStorage.getInstance();
        webStorage.deleteAllData();

        // Configure related browser settings
        webView.getSettings().setLoadsImagesAutomatically(true);

        webView.loadUrl("javascript:localStorage.clear()");
    }

    /**
     * Wraps the view in LessonPageAdapter.WebViewPageViewHolder to reach its child views. The
     * whole body sits in a try that swallows every exception, so a failure part way through leaves
     * the page partly set up with no report.
     */
    private void setUpWebViewAttachment(PostAttachmentModel attachment, View view, String htmlData) {
        try {
            LessonPageAdapter.WebViewPageViewHolder webViewPageViewHolder = new LessonPageAdapter.WebViewPageViewHolder(view);
            initWebView(webViewPageViewHolder.getWebView());

            // Height is 70% of the display height; for a 2000 px tall display that is 1400 px. The
            // HTML branches below replace it with WRAP_CONTENT.
            Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            webViewPageViewHolder.getWebView().getLayoutParams().height=((int) (display.getHeight() * 0.7));

            webViewPageViewHolder.getDescContainer().setVisibility(attachment == null ? View.GONE : View.VISIBLE);

            // The download control appears only for a "simple-document" (compared ignoring case)
            // that has a download URL.
            if (attachment != null && attachment.getInstructionModel() != null && attachment.getInstructionModel().getDownloadUrl() != null && attachment.getInstructionModel().getDocumentType() != null && attachment.getInstructionModel().getDocumentType().equalsIgnoreCase("simple-document")) {
                webViewPageViewHolder.getDownloadContainer().setVisibility(View.VISIBLE);
                if (attachment.isFileDownloaded()) {
                    webViewPageViewHolder.getIvDownload().setVisibility(View.VISIBLE);
                    webViewPageViewHolder.getIvCircleBg().setVisibility(View.VISIBLE);
                    DarkModeUtils.Companion.setUpColor(getActivity(), webViewPageViewHolder.getIvDownload(), DarkModeEnum.SURFACE_COLOR,1);
                }
                webViewPageViewHolder.getDownloadContainer().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkForStoragePermission(attachment);
                    }
                });

            }

            // Each stored cookie is set for the site URL plus "/", and the content is loaded only
            // inside the callback of the last setCookie call, so the first request carries the
            // session. With three cookies, the first two are set without a callback and the third
            // one's callback loads the page. A non-null but empty list loads nothing.
            if (App.getInstance().getCookies() != null) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptThirdPartyCookies(webViewPageViewHolder.getWebView(), true);
                ArrayList<String> cookies = App.getInstance().getCookies();
                if (cookies != null) {
                    for (int i = 0; i < cookies.size(); i++) {
                        if (i != cookies.size() - 1) {
                            cookieManager.setCookie(App.getInstance().getSiteUrl() + "/", cookies.get(i));
                        } else {
                            cookieManager.setCookie(App.getInstance().getSiteUrl() + "/", cookies.get(i), aBoolean -> {
                                // FILE and IMAGE attachments with an href load the merged URL with
                                // Utils.getMergeSessionHeader headers. Full screen opens the raw
                                // href in BrowserFragmentActivity with its title and the
                                // fullscreen flag. An IMAGE or FILE without an href loads nothing.
                                if (attachment != null && (attachment.getAttachmentType() == AttachmentType.FILE.getId() || attachment.getAttachmentType() == AttachmentType.IMAGE.getId())) {
                                    if (attachment.getInstructionModel().getHref() != null) {
                                        String url = Utils.mergeUrlIfRequired(attachment.getInstructionModel().getHref());
                                        webViewPageViewHolder.getWebView().loadUrl(url, Utils.getMergeSessionHeader(url));
                                        webViewPageViewHolder.getIvFullScreen().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(requireActivity(), BrowserFragmentActivity.class);
                                                intent.putExtra("url", attachment.getInstructionModel().getHref());
                                                intent.putExtra("IFRAME_TITLE", attachment.getInstructionModel().getTitle());
                                                intent.putExtra("SHOW_FULLSCREEN_KEY", "SHOW_FULLSCREEN_KEY");

                                                activity.startActivity(intent);
                                            }
                                        });
                                    }
                                } else {
                                    // MATCH_PARENT by WRAP_CONTENT lets the HTML set its own
                                    // height. Using the site URL as base URL lets relative links
                                    // and resources resolve against the site.
                                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                    webViewPageViewHolder.getWebView().setLayoutParams(layoutParams);
                                    webViewPageViewHolder.getWebView().requestLayout();
                                    webViewPageViewHolder.getWebView().loadDataWithBaseURL(App.getInstance().getSiteUrl(), htmlData, "text/html", "utf-8", null);

                                    // Example: with width="640" in the HTML the match is "640", so
                                    // the fixed initial scale is applied; width="100%" gives
                                    // "100%" and leaves scaling to the wide viewport. HTML with no
                                    // width attribute yields "0" and also gets the fixed scale.
                                    Matcher matcher = REGEX_PATTERN_WIDTH.matcher(htmlData);
                                    String width = (matcher.find() ? matcher.group() : "0");
                                    if (!width.endsWith("%")) {
                                        webViewPageViewHolder.getWebView().setInitialScale(204);
                                    }
                                }
                            });
                        }
                    }
                }
            } else {
                // Without cookies, only FILE attachments with an href load a URL; every other
                // case, IMAGE included, is rendered from htmlData, and no width-based scaling is
                // applied.
                if (attachment != null && attachment.getAttachmentType() == AttachmentType.FILE.getId()) {
                    if (attachment.getInstructionModel().getHref() != null) {
                        String url = Utils.mergeUrlIfRequired(attachment.getInstructionModel().getHref());
                        webViewPageViewHolder.getWebView().loadUrl(url, Utils.getMergeSessionHeader(url));
                        webViewPageViewHolder.getIvFullScreen().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity, BrowserFragmentActivity.class);
                                intent.putExtra("SHOW_FULLSCREEN_KEY", "SHOW_FULLSCREEN_KEY");
                                intent.putExtra("url", attachment.getInstructionModel().getHref());

                                activity.startActivity(intent);
                            }
                        });
                    }
                } else {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    webViewPageViewHolder.getWebView().setLayoutParams(layoutParams);
                    webViewPageViewHolder.getWebView().requestLayout();
                    webViewPageViewHolder.getWebView().loadDataWithBaseURL(App.getInstance().getSiteUrl(), htmlData, "text/html", "utf-8", null);
                }
            }

            // Visibility is applied in order: the hide flag first, then a null attachment forces
            // GONE, so GONE wins over both INVISIBLE and VISIBLE.
            setUpWebViewColor(view);
            if(hideBottomView){
                webViewPageViewHolder.getDescContainer().setVisibility(View.INVISIBLE);
            }else {
                webViewPageViewHolder.getDescContainer().setVisibility(View.VISIBLE);
            }
            if(attachment == null){
                webViewPageViewHolder.getDescContainer().setVisibility(View.GONE);
            }
        }catch (Exception e){

        }
    }

    /**
     * Like setUpFileViewColor but without the card, since the WebView layout is tinted only
     * through its description bar, icon and title.
     */
    private void setUpWebViewColor(View view) {

        RelativeLayout rlDescContainer = view.findViewById(R.id.desc_container);
        DarkModeUtils.Companion.setUpColor(activity, rlDescContainer, DarkModeEnum.SURFACE_BORDER_COLOR, 1);

        ImageView ivFullScreen = view.findViewById(R.id.iv_full_screen);
        DarkModeUtils.Companion.setUpColor(activity, ivFullScreen, DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1);
        TextView tvTitle = view.findViewById(R.id.txt_title);
        DarkModeUtils.Companion.setUpColor(activity, tvTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1);
    }

    /**
     * Public, and needs an attachment whose instruction model is non-null. Each call builds a new
     * ExoPlayer and appends it to mExoplayerList, which is how onPause and onResume find it.
     */
    public void setUpVideoAttachment(PostAttachmentModel attachment, View view) {

        FrameLayout frameLayout = view.findViewById(R.id.cvAttachment);

        PlayerView mExoplayerView = view.findViewById(R.id.video_view);
        ProgressBar progressBar = view.findViewById(R.id.loading);
        RelativeLayout descContainer = view.findViewById(R.id.desc_container);
        TextView tvTitle = view.findViewById(R.id.txt_title);
        ImageView ivFullScreen = view.findViewById(R.id.iv_full_screen);
        FrameLayout downloadContainer = view.findViewById(R.id.download_container);
        ProgressBar downloadProgress = view.findViewById(R.id.download_progress);
        ShapeableImageView ivCircleBg = view.findViewById(R.id.iv_circle_bg);
        ImageView ivDownload = view.findViewById(R.id.ivDownload);

        descContainer.setVisibility(View.VISIBLE);

        // The download control visibility follows only the presence of a download URL; the
        // downloaded flag is not consulted here.
        if (attachment.getInstructionModel().getDownloadUrl() != null) {
            downloadContainer.setVisibility(View.VISIBLE);
        } else {
            downloadContainer.setVisibility(View.GONE);
        }
        String videoUrl = attachment.getInstructionModel().getHref();
        // Without an href, the method returns before any player exists, and the full-screen,
        // download and colour setup further down never runs.
        if(videoUrl == null){
            videoUrl = attachment.getInstructionModel().getHref();
            if (videoUrl==null){
                return;
            }
        }
        SimpleExoPlayer simpleExoPlayer = new SimpleExoPlayer.Builder(getActivity()).build();
        mExoplayerList.add(simpleExoPlayer);
        mExoplayerView.setPlayer(simpleExoPlayer);

        BaseMediaSource mediaSource;

        // Cookies are joined back to back with nothing inserted between them; for example, "a=1; "
        // and "b=2" become "a=1; b=2".
        ArrayList<String> cookies = App.getInstance().getCookies();
        String cookie = "";
        if (cookies != null) {
            for (String c : cookies) {
                cookie += c;
            }
        }
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // The Cookie default request property is sent on every request this factory makes,
        // including each HLS playlist and segment. The bandwidth meter is passed as the factory's
        // transfer listener.
        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(requireActivity(), getString(R.string.app_name)), bandwidthMeter);
        dataSourceFactory.getDefaultRequestProperties().set("Cookie", cookie);
        // Any URL containing ".m3u8", such as ".../index.m3u8?token=x", is treated as HLS;
        // anything else is played as a single progressive file.
        if (videoUrl.contains(".m3u8")) {
            mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoUrl));
        } else {
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoUrl));
        }

        // Preparing with playWhenReady false loads the media without starting playback; the user
        // starts it from the player controls.
        simpleExoPlayer.prepare(mediaSource);
        simpleExoPlayer.setPlayWhenReady(false);

        // Buffering shows the spinner and READY hides it. On READY, each other listed player whose
        // toString differs is told not to play, so reaching READY pauses the other videos in this
        // fragment.
        simpleExoPlayer.addListener(new Player.EventListener() {

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_BUFFERING) {
                    progressBar.setVisibility(View.VISIBLE);
                } else if (playbackState == Player.STATE_READY) {
                    progressBar.setVisibility(View.GONE);

                    // Pause every other player once this one is ready
                    for (SimpleExoPlayer exoPlayer : mExoplayerList) {
                        try {
                            if (!exoPlayer.toString().equals(simpleExoPlayer.toString())) {
                                exoPlayer.setPlayWhenReady(false);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });

        // After seeking to position 0 of window 0, the source is prepared again with resetPosition
        // true and resetState false.
        simpleExoPlayer.seekTo(0, 0);
        simpleExoPlayer.prepare(mediaSource, true, false);


        // Full screen hands only the href, wrapped in PostState.Media under MEDIA_INFO_KEY, to
        // NativeHLSVideoPlayerActivity; the inline player's position is not passed.
        ivFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostState.Media media = new PostState.Media();
                media.url = attachment.getInstructionModel().getHref();
                Intent intent = new Intent(activity, NativeHLSVideoPlayerActivity.class);
                intent.putExtra("MEDIA_INFO_KEY", media);
                activity.startActivity(intent);
            }
        });

        // The circle and the white tint are applied before the permission check, so they stay even
        // when no download starts, for example when offline.
        downloadContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivCircleBg.setVisibility(View.VISIBLE);
                ivDownload.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white));
                checkForStoragePermission(attachment);
            }
        });

        setUpVideoViewColor(view);
    }

    /**
     * The download icon takes the surface colour when its circle background is visible, so it
     * contrasts with the circle, and the secondary text colour otherwise. The spinner tint comes
     * from a colour string in shared preferences; Color.parseColor throws IllegalArgumentException
     * on a malformed value, while "#1A1A1A" would parse.
     */
    private void setUpVideoViewColor(View view) {
        FrameLayout frameLayout = view.findViewById(R.id.cvAttachment);
        DarkModeUtils.Companion.setUpColor(activity, frameLayout, DarkModeEnum.SURFACE_COLOR, 1);

        RelativeLayout descContainer = view.findViewById(R.id.desc_container);
        DarkModeUtils.Companion.setUpColor(activity, descContainer, DarkModeEnum.SURFACE_BORDER_COLOR, 1);

        ImageView ivFullScreen = view.findViewById(R.id.iv_full_screen);
        DarkModeUtils.Companion.setUpColor(activity, ivFullScreen, DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1);
        TextView tvTitle = view.findViewById(R.id.txt_title);
        DarkModeUtils.Companion.setUpColor(activity, tvTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1);


        ShapeableImageView ivCircleBg = view.findViewById(R.id.iv_circle_bg);
        if (ivCircleBg.getVisibility() == View.VISIBLE) {
            ImageView ivDownload = view.findViewById(R.id.ivDownload);
            DarkModeUtils.Companion.setUpColor(activity, ivDownload, DarkModeEnum.SURFACE_COLOR, 1);
        } else {
            ImageView ivDownload = view.findViewById(R.id.ivDownload);
            DarkModeUtils.Companion.setUpColor(activity, ivDownload, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
        }

        if (ViewUtils.isDarkModeEnable(requireContext())) {
            String secondaryTextColor = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR_DARK", null);
            if (secondaryTextColor != null) {
                ProgressBar downloadProgress = view.findViewById(R.id.download_progress);
                downloadProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor(secondaryTextColor), PorterDuff.Mode.MULTIPLY);
            }
        } else {
            String secondaryTextColor = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR", null);
            if (secondaryTextColor != null) {
                ProgressBar downloadProgress = view.findViewById(R.id.download_progress);
                downloadProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor(secondaryTextColor), PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    /**
     * Each call creates a MediaPlayer, adds it to mMediaPlayerList and keeps the play and pause
     * icons in fields. Because stopMediaPlayer runs after the new player is added, every listed
     * player, older ones included, is reset to idle and loses its source.
     */
    public void setUpAudioAttachment(PostAttachmentModel attachment, View view) {

        FrameLayout frameLayout = view.findViewById(R.id.cvAttachment);
        TextView tvAudioTitle = view.findViewById(R.id.tvAudioTitle);
        ImageView ivPlay = view.findViewById(R.id.imgPlayIcon);
        ImageView ivPause = view.findViewById(R.id.imgPauseIcon);

        this.ivPlay = ivPlay;
        this.ivPause = ivPause;

        View divider = view.findViewById(R.id.divider);
        SeekBar seekBar = view.findViewById(R.id.seekBar);
        TextView finalDuration = view.findViewById(R.id.finalDuration);
        TextView initialDuration = view.findViewById(R.id.initialDuration);
        initialDuration.setVisibility(View.VISIBLE);

        TextView tvAudioDescription = view.findViewById(R.id.tvAudioDescription);
        ProgressBar progressBar = view.findViewById(R.id.audio_progressbar);
        FrameLayout downloadContainer = view.findViewById(R.id.download_click_container);
        ShapeableImageView ivCircleBg = view.findViewById(R.id.iv_circle_bg);
        ImageView ivDownload = view.findViewById(R.id.ivDownload);

        MediaPlayer mMediaPlayer = new MediaPlayer();
        mMediaPlayerList.add(mMediaPlayer);
        // The Cookie header is added only when cookies exist, joined without separators as in the
        // video setup.
        Map<String, String> headers = new HashMap<>();
        ArrayList<String> cookies = App.getInstance().getCookies();
        if (cookies != null) {
            String cookie = "";
            for (String c : cookies) {
                cookie += c;
            }
            headers.put("Cookie", cookie);
        }

        String audioUrl = attachment.getInstructionModel().getHref();
        if(audioUrl==null){
            audioUrl = attachment.getInstructionModel().getHref();
        }

        stopMediaPlayer();
        try {
            mMediaPlayer.reset();
            // Uri.parse on a null URL throws NullPointerException, which lands in the generic
            // catch below and shows the play icon.
            mMediaPlayer.setDataSource(activity, Uri.parse(audioUrl), headers);

            progressBar.setVisibility(View.VISIBLE);
            // prepareAsync returns at once; the prepared listener set next fills in the duration
            // and reveals the play button.
            mMediaPlayer.prepareAsync();

            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Example: 125000 ms gives 2 minutes, and 125 seconds minus 120 gives 5, so
                    // the text is "02:05". Past an hour the minutes keep growing; 3700000 ms shows
                    // "61:40". The seek bar's maximum is the duration in milliseconds.
                    double finalTime = mediaPlayer.getDuration();
                    String duration = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) finalTime), TimeUnit.MILLISECONDS.toSeconds((long) finalTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime)));
                    finalDuration.setText(String.format("" + duration));

                    initialDuration.setText("00:00");
                    seekBar.setMax((int) finalTime);

                    progressBar.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.VISIBLE);
                }
            });
        } catch (IOException e) {
            // An IOException from setDataSource is only printed, leaving the spinner visible and
            // the play button hidden. Other exceptions switch the icons back to play.
            e.printStackTrace();
        } catch (Exception e) {
            ivPause.setVisibility(View.GONE);
            ivPlay.setVisibility(View.VISIBLE);
        }
        // A null URL returns here, before the completion, error, play, pause and seek listeners
        // are attached and before colours are applied.
        if(audioUrl==null){
            return;
        }
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mpn) {
                ivPause.setVisibility(View.GONE);
                ivPlay.setVisibility(View.VISIBLE);
            }
        });

        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                ivPause.setVisibility(View.GONE);
                ivPlay.setVisibility(View.VISIBLE);
                return true;
            }
        });

        // The download control is hidden unless the instruction model has a download URL.
        downloadContainer.setVisibility(View.GONE);

        if (attachment.getInstructionModel().getDownloadUrl() != null) {
            downloadContainer.setVisibility(View.VISIBLE);
        }

        // Effectively final copy of the player, needed because the anonymous listeners below
        // capture it.
        MediaPlayer audioPlayer = mMediaPlayer;

        if (ViewUtils.isDarkModeEnable(activity)) {
            background = ContextCompat.getDrawable(activity, R.drawable.surface_dark_drawable_android);
        } else {
            background = ContextCompat.getDrawable(activity, R.drawable.white_drawable_android);
        }

        int white_alpha_54_color = ContextCompat.getColor(requireActivity(), R.color.black_54_alpha);

        // Starts playback, syncs the seek bar, then replaces any pending tick with one posted 100
        // ms later. The tick reschedules itself only while the player is playing and the fragment
        // is attached to a live activity, so pausing ends the loop at the next tick. Example: at
        // 65300 ms the elapsed text reads "01:05".
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivPlay.setPressed(true);
                ivPause.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.GONE);

                audioPlayer.start();
                seekBar.setProgress((int) audioPlayer.getCurrentPosition());

                if (mRunnable != null) {
                    durationHandler.removeCallbacks(mRunnable);
                }

                if (mRunnable == null) {
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if(isAdded() && activity != null && !activity.isFinishing()) {
                                if (audioPlayer.isPlaying()) {
                                    double finalTime = audioPlayer.getCurrentPosition();

                                    seekBar.setProgress((int) finalTime);
                                    initialDuration.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) finalTime), TimeUnit.MILLISECONDS.toSeconds((long) finalTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));
                                    durationHandler.postDelayed(this, 100);
                                }
                            }
                        }
                    };
                }
                durationHandler.postDelayed(mRunnable, 100);
            }
        });

        // No handler cleanup is needed here, since the next tick sees the paused player and does
        // not post again.
        ivPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivPause.setVisibility(View.GONE);
                ivPlay.setVisibility(View.VISIBLE);
                audioPlayer.pause();
            }
        });

        // onProgressChanged fires for both code-driven and user changes. A progress equal to the
        // duration switches the play icon to the replay icon, and any other value switches it back
        // to play. The icon colour comes from the dark or light preference key, and a missing key
        // leaves the icon unchanged.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int seekProgress, boolean userInteraction) {
                if (seekProgress == audioPlayer.getDuration()) {
                    if (ViewUtils.isDarkModeEnable(requireActivity())) {
                        String iconDefaultColor = App.getInstance().getSharedPrefs().getString("ICON_DEFAULT_COLOR_DARK", null);
                        if (iconDefaultColor != null) {
                            ivPlay.setImageDrawable(ViewUtils.getDrawableWithColor(activity, R.drawable.ic_replay_black_24dp, iconDefaultColor));
                        }
                    } else {
                        String iconDefaultColor = App.getInstance().getSharedPrefs().getString("ICON_DEFAULT_COLOR", null);
                        if (iconDefaultColor != null) {
                            ivPlay.setImageDrawable(ViewUtils.getDrawableWithColor(activity, R.drawable.ic_replay_black_24dp, iconDefaultColor));
                        }
                    }
                } else {
                    if (ViewUtils.isDarkModeEnable(requireActivity())) {
                        String iconDefaultColor = App.getInstance().getSharedPrefs().getString("ICON_DEFAULT_COLOR_DARK", null);
                        if (iconDefaultColor != null) {
                            ivPlay.setImageDrawable(ViewUtils.getDrawableWithColor(activity, R.drawable.ic_play_12px, iconDefaultColor));
                        }
                    } else {
                        String iconDefaultColor = App.getInstance().getSharedPrefs().getString("ICON_DEFAULT_COLOR", null);
                        if (iconDefaultColor != null) {
                            ivPlay.setImageDrawable(ViewUtils.getDrawableWithColor(requireActivity(), R.drawable.ic_play_12px, iconDefaultColor));
                        }
                    }
                }

                // Only user drags move the player. If it is still playing, the progress tick is
                // restarted so the elapsed time follows the new position.
                if (userInteraction) {
                    audioPlayer.seekTo(seekProgress);

                    if (audioPlayer.isPlaying()) {
                        ivPause.setVisibility(View.VISIBLE);
                        ivPlay.setVisibility(View.GONE);

                        audioPlayer.start();
                        seekBar.setProgress((int) audioPlayer.getCurrentPosition());

                        if (mRunnable != null) {
                            durationHandler.removeCallbacks(mRunnable);
                        }

                        if (mRunnable == null) {
                            mRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    double finalTime = audioPlayer.getCurrentPosition();

                                    seekBar.setProgress((int) finalTime);
                                    initialDuration.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) finalTime), TimeUnit.MILLISECONDS.toSeconds((long) finalTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));
                                    durationHandler.postDelayed(this, 100);
                                }
                            };
                        }
                        durationHandler.postDelayed(mRunnable, 100);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Same order as the video download tap: the circle and tint change first, then the
        // permission check decides whether anything is downloaded.
        downloadContainer.setOnClickListener(v -> {
            ivCircleBg.setVisibility(View.VISIBLE);
            ivDownload.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white));
            checkForStoragePermission(attachment);
        });

        setUpAudioViewColor(view);
    }

    /**
     * One runnable shared by every audio view in the fragment. It is created on the first play or
     * user seek and reused afterwards, and clearHandler removes it on pause.
     */
    private Runnable mRunnable;

    /**
     * The spinner tint uses the same shared-preference colour keys as setUpVideoViewColor, applied
     * to audio_progressbar.
     */
    private void setUpAudioViewColor(View view) {
        FrameLayout frameLayout = view.findViewById(R.id.cvAttachment);
        DarkModeUtils.Companion.setUpColor(activity, frameLayout, DarkModeEnum.SURFACE_COLOR, 1);

        TextView finalDuration = view.findViewById(R.id.finalDuration);
        DarkModeUtils.Companion.setUpColor(activity, finalDuration, DarkModeEnum.SURFACE_TEXT_COLOR, 1);
        TextView initialDuration = view.findViewById(R.id.initialDuration);
        DarkModeUtils.Companion.setUpColor(activity, initialDuration, DarkModeEnum.SURFACE_TEXT_COLOR, 1);

        ImageView ivPlay = view.findViewById(R.id.imgPlayIcon);
        DarkModeUtils.Companion.setUpColor(activity, ivPlay, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);

        ImageView ivPause = view.findViewById(R.id.imgPauseIcon);
        DarkModeUtils.Companion.setUpColor(activity, ivPause, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
        TextView tvAudioTitle = view.findViewById(R.id.tvAudioTitle);
        DarkModeUtils.Companion.setUpColor(activity, tvAudioTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1);

        View divider = view.findViewById(R.id.divider);
        DarkModeUtils.Companion.setUpColor(activity, divider, DarkModeEnum.SURFACE_BORDER_COLOR, 1);

        if (ViewUtils.isDarkModeEnable(activity)) {
            String secondaryTextColor = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR_DARK", null);
            if (secondaryTextColor != null) {
                ProgressBar progressBar = view.findViewById(R.id.audio_progressbar);
                progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(secondaryTextColor), PorterDuff.Mode.MULTIPLY);
            }
        } else {
            String secondaryTextColor = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR", null);
            if (secondaryTextColor != null) {
                ProgressBar progressBar = view.findViewById(R.id.audio_progressbar);
                progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(secondaryTextColor), PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult to tell this request
     * apart from others.
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 1001;

    /**
     * Id returned by the latest enqueue. The receiver queries only this id, so a completion
     * broadcast for an earlier download is looked up under the newer id.
     */
    private long fileDownloadId;
    /**
     * Obtained lazily in setUpDownload; the receiver returns early while it is null, so
     * completions seen before this fragment started any download are ignored.
     */
    private DownloadManager downloadManager;

    /**
     * Set to the attachment field in setUpDownload; the receiver compares its fid with the current
     * attachment's before recording anything.
     */
    private PostAttachmentModel downloadedAttachment;

    /**
     * Receives every download-complete broadcast while the view exists. It ignores them once the
     * fragment is detached and reads the status of fileDownloadId rather than the broadcast's own
     * id. On STATUS_SUCCESSFUL for the matching fid, it marks both attachment objects as
     * downloaded, rebuilds the view through updateView and stores the fid, the broadcast's
     * download id, the local URI and the download URL. Any other status records nothing, and the
     * cursor is closed in every case that reaches the query.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isAdded()) {
                if (intent.getAction().equalsIgnoreCase(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                    long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(fileDownloadId);
                    if (downloadManager == null)
                        return;
                    Cursor cursor = downloadManager.query(query);
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        int status = cursor.getInt(columnIndex);
                        if (DownloadManager.STATUS_SUCCESSFUL == status) {
                            String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            if (downloadedAttachment != null && downloadedAttachment.getInstructionModel().getFid() == attachment.getInstructionModel().getFid()) {
                                attachment.setFileDownloaded(true);
                                downloadedAttachment.setFileDownloaded(true);
                                updateView();
                                AttachmentDownloadsEntity attachmentDownloadsEntity = new AttachmentDownloadsEntity();
                                attachmentDownloadsEntity.setId(attachment.getInstructionModel().getFid());
                                attachmentDownloadsEntity.setDmId(referenceId);
                                attachmentDownloadsEntity.setLocalPath(uriString);
                                attachmentDownloadsEntity.setUrl(attachment.getInstructionModel().getDownloadUrl());

                                AppDataBase.Companion.getDatabaseInstance(requireActivity()).attachmentDownloadsDao().insertAttachmentDownloads(attachmentDownloadsEntity);
                            }
                        }
                    }
                    cursor.close();
                }
            }
        }
    };

    /**
     * Checks in this order: an existing download row sets the flag, shows the already-downloaded
     * toast and stops; no connection shows a toast; on Android 10 and later the download starts
     * without any storage permission check. Below that, both read and write storage must already
     * be granted, or both are requested and the answer arrives in onRequestPermissionsResult.
     */
    private void checkForStoragePermission(PostAttachmentModel chapterModel) {
        if (chapterModel != null && chapterModel.getInstructionModel()!=null && AppDataBase.Companion.getDatabaseInstance(requireActivity()).attachmentDownloadsDao().getAttachmentDownloadEntityById(String.valueOf(chapterModel.getInstructionModel().getFid())) != null) {
            chapterModel.setFileDownloaded(true);
            ViewUtils.showToast(Toast.makeText(getActivity(), getString(R.string.file_already_downloaded_msg), Toast.LENGTH_LONG), 0);
            return;
        }
        if (App.getInstance().isInternetConnected()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED)) {
                // You can use the API that requires the permission.
                setUpDownload(chapterModel);
            } else {
                // Calling the fragment's requestPermissions sends the result to this fragment's
                // onRequestPermissionsResult rather than the activity's.
                requestPermissions(new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        STORAGE_PERMISSION_REQUEST_CODE
                );
            }

        } else {
            ViewUtils.showToast(Toast.makeText(getActivity(), getString(R.string.no_internet_connection_label), Toast.LENGTH_LONG), 1);
        }

    }

    /**
     * Continues only if every result is granted; an empty result array, as from an interrupted
     * request, does nothing. It downloads the attachment field, which is also what every shown
     * caller passes to checkForStoragePermission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) return;
            }
            setUpDownload(attachment);
        }
    }

    /**
     * Rejects a null download URL or one that URLUtil does not treat as a network URL, such as an
     * http or https one. It then shows a toast, remembers the attachment for the receiver, and
     * builds a request allowed on mobile or Wi-Fi, titled with the attachment title and carrying
     * the joined cookies. The id returned by enqueue is what the receiver later queries.
     */
    private void setUpDownload(PostAttachmentModel chapterModel) {
        String url = chapterModel.getInstructionModel().getDownloadUrl();
        if (url == null) return;
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }
        Toast.makeText(requireActivity(), getString(R.string.label_downloading), Toast.LENGTH_LONG).show();

        downloadedAttachment = attachment;

        if (downloadManager == null)
            downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE |
                DownloadManager.Request.NETWORK_WIFI);
        request.setTitle(chapterModel.getInstructionModel().getTitle());

        String cookie = "";
        ArrayList<String> cookies = App.getInstance().getCookies();
        if (cookies != null) {
            for (String c : cookies) {
                cookie += c;
            }
        }
        request.setVisibleInDownloadsUi(true);
        request.addRequestHeader("Cookie", cookie);
        request.addRequestHeader("Content-Type", "application/octet-stream");
        request.addRequestHeader("Content-Disposition", "attachment" + "; filename=" + chapterModel.getInstructionModel().getTitle());

        try {
            // The extension is the text after the last dot. ".../notes.pdf" gives "pdf" and the
            // MIME type "application/pdf", while ".../notes.pdf?x=1" gives "pdf?x=1", which maps
            // to no type and leaves null. With no dot, lastIndexOf returns -1 and the whole URL is
            // used.
            String extension = url.substring(url.lastIndexOf(".") + 1, url.length());
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            String type = mime.getMimeTypeFromExtension(extension);
            request.setMimeType(type);
        } catch (Exception e) {
            //ignore
        }

        //Configure download
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // DownloadUtils chooses where the file is saved, naming it from the attachment title.
        DownloadUtils.setDestinationPath(activity, request, chapterModel.getInstructionModel().getTitle());
        fileDownloadId = downloadManager.enqueue(request);

    }

    /**
     * Pauses each playing audio player and swaps the icons of the most recent audio view back to
     * play; an exception from one player does not stop the loop.
     */
    public void pauseMediaPlayer() {
        for (MediaPlayer mediaPlayer : mMediaPlayerList) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    if (ivPause != null) {
                        ivPause.setVisibility(View.GONE);
                    }
                    if (ivPlay != null) {
                        ivPlay.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Stops any playing player and resets each one to the idle state, so every listed player loses
     * its data source until setDataSource is called again.
     */
    public void stopMediaPlayer() {
        for (MediaPlayer mediaPlayer : mMediaPlayerList) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Stops and releases each listed player; exceptions from a player, such as calls on one
     * already released, are swallowed per player.
     */
    public void releaseMediaPlayer() {
        for (MediaPlayer mediaPlayer : mMediaPlayerList) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Clears playWhenReady and releases each ExoPlayer, then empties the list so onResume knows a
     * video page needs a new player.
     */
    public void clearPlayer() {
        for (SimpleExoPlayer exoPlayer : mExoplayerList) {
            try {
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
            } catch (Exception ignore) {
            }
        }
        mExoplayerList.clear();
    }


    /**
     * Unregisters the receiver registered in onCreateView, keeping each registration paired with
     * one unregistration, then releases the audio players. The video players were already released
     * in onPause.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(getActivity() != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
        try{
            releaseMediaPlayer();
        } catch (Exception e){

        }
    }
}
