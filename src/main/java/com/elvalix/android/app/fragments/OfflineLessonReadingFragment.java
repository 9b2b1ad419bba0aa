/*
 * Renders one lesson page as a vertical list of widget views, built from JSON that a view model
 * delivers through LiveData. onAttach reads the page id and lesson from the arguments, and
 * onActivityCreated marks the page read in the local database before it subscribes to the page's
 * LiveData. Each emission parses the column layout and the file list into integer-keyed maps in
 * attachmentsList and sorts them by on-screen position. It then clears the container and lets
 * populateLessonPage hand each map to a render method that inflates a view and appends it. Audio
 * and video players created while rendering are collected in mediaPlayerArrayList, where onPause,
 * onResume and onDestroy find them, and durationHandler drives the audio seek bars.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.JsonNode;
import com.ipaulpro.afilechooser.utils.FileUtils;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.OfflineLessonReadingActivity;
import com.elvalix.android.app.activity.PdfViewerActivity;
import com.elvalix.android.app.activity.VideoMediaPlayer;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.OfflineLessonsReadingEntity;
import com.elvalix.android.app.architecture.viewmodel.OfflineLessonReadingViewModel;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.views.CustomProgressBar;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Expects its host to be an OfflineLessonReadingActivity, because the observer casts the context
 * to that type to update the header and progress bar; the fragment itself handles clicks on image
 * and link views.
 */
public class OfflineLessonReadingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Stored in onAttach and cast to Activity throughout to inflate layouts and find host views,
     * so every render method depends on onAttach having run first.
     */
    private Context context;
    /**
     * Read from the "lessonPageId" argument and used for the server request, both database updates
     * and the LiveData query, so all of them refer to the same page.
     */
    private int lessonPageId;
    /**
     * Container with id R.id.main in the inflated layout; each LiveData emission empties it and
     * appends one child per attachment, in sorted order.
     */
    private LinearLayout lesson_page_content;
    /**
     * Built in onAttach from the context; here it is only used to request the page when the device
     * is online.
     */
    private ServiceHelper helper;
    /**
     * The Material passed as the "material" argument; supplies the classroom id for the page
     * request and the edit-access flag checked before sync status is changed.
     */
    private Material lesson;
    /**
     * Category strings compared against a column item's "type", or for media items against the
     * nested media "type", to choose a render method in populateLessonPage.
     */
    private static final String HEADING= "heading";
    private static final String TEXT_BOX= "textbox";
    private static final String VIDEO= "video";
    private static final String AUDIO= "audio";
    private static final String LINK= "link";
    private static final String EMBED= "embed";
    private static final String MEDIA= "media";
    private static final String IMAGE= "image";
    private static final String FILE= "file";
    private static final String ONE_DRIVE_PICKER= "onedrivepicker";
    private static final Pattern REGEX_PATTERN = Pattern.compile("(?<=src=\")[^\"]*(?<!\")");

    /**
     * Created lazily in setUpViewModel and scoped to this fragment through
     * ViewModelProvider(this).
     */
    private OfflineLessonReadingViewModel offlineLessonReadingViewModel;
    /**
     * Kept so that setUpViewModel can remove the previous observers before it subscribes again;
     * otherwise repeated calls would stack observers and render the page once per observer.
     */
    private LiveData<OfflineLessonsReadingEntity> lessonPageLiveData;

    /**
     * Integer keys for the per-attachment HashMaps; they must stay distinct, since two equal keys
     * would overwrite each other's value in the same map, and SORT_VALUE is the key the comparator
     * reads.
     */
    private int ATTACHMENT_CATEGORY = 1;
    private int FID = 2;
    private int FILE_URL = 3;
    private int FILE_PATH = 4;
    private int TITLE = 5;
    private int DESCRIPTION = 6;
    private int POSITION = 7;
    private int FIELD = 8;
    private int DOCUMENT_TYPE = 9;
    private int MIME_TYPE = 10;
    private int PREVIEW_URL = 11;
    private int EMBED_CONTENT = 12;
    private int SORT_VALUE = 13;
    /**
     * One map per column item, replaced on every emission and sorted by SORT_VALUE; file views
     * store their index in this sorted list as a tag, and their click listeners read the map back
     * at click time.
     */
    private ArrayList<HashMap<Integer, Object>> attachmentsList = new ArrayList<>();
    /**
     * Holds every audio and video player that prepared without error, so that onPause can pause
     * them and onDestroy can release them.
     */
    private ArrayList<MediaPlayer> mediaPlayerArrayList=new ArrayList<>();
    /**
     * Runs the seek-bar refresh runnables that play posts every 100 ms; onDestroy removes all of
     * its pending callbacks.
     */
    private Handler durationHandler = new Handler();;

    /**
     * Only way shown to build the fragment; args must carry "lessonPageId", "material",
     * "lessonId", "pageNo" and "numPages", which onAttach, updateLessonReadStatus and the observer
     * read back.
     */
    public static OfflineLessonReadingFragment getInstance(Bundle args) {
        OfflineLessonReadingFragment offlineLessonReadingFragment = new OfflineLessonReadingFragment();
        offlineLessonReadingFragment.setArguments(args);
        return offlineLessonReadingFragment;
    }

    /**
     * Reads the arguments as soon as the fragment is attached, so getArguments must be non-null
     * here; fields filled here are used by every later lifecycle step.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        lessonPageId = getArguments().getInt("lessonPageId");
        lesson = (Material) getArguments().getSerializable("material");
        helper = new ServiceHelper(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the returned root is attached by the fragment framework, and
        // only the R.id.main child is kept for later use.
        View offlineLessonReadingFragment = inflater.inflate(R.layout.offline_lesson_reading, null);
        lesson_page_content = offlineLessonReadingFragment.findViewById(R.id.main);
        return offlineLessonReadingFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: the online request is issued first, the read status is written next, and
        // only then is the LiveData observed, which triggers the first render.
        super.onActivityCreated(savedInstanceState);
        // Keeps the same fragment instance across configuration changes, so attachmentsList, the
        // player list and the handler stay the same objects.
        setRetainInstance(true);
        // The page is requested from the server only when a connection is present; offline, the
        // page is built only from what the view model returns.
        if(App.getInstance().isInternetConnected()) {
            helper.getLessonPage(lessonPageId, lesson.getClassroomId());
        }
        updateLessonReadStatus();
        setUpViewModel();
    }

    /**
     * Always marks the page as read in the local database. When offline, and only if the lesson
     * gives no edit access, it also writes sync status 1 for the page and passes status 4 for the
     * "lessonId" argument to Utils.updateLessonOfflineStatus.
     */
    private void updateLessonReadStatus() {
        //Updating lesson page read status
        AppDataBase.Companion.getDatabaseInstance(getActivity()).offlineLessonPagesDao().updateOfflineLessonPagesReadStatus(lessonPageId);
        if(!App.getInstance().isInternetConnected() && !lesson.getHasEditAccess()) {
            //Updating page sync status when internet is un-available
            AppDataBase.Companion.getDatabaseInstance(getActivity()).offlineLessonPagesDao().updateOfflineLessonPagesSyncStatus(lessonPageId, 1);
            //Updating offline status of lesson when internet is un-available
            Utils.updateLessonOfflineStatus(context, getArguments().getInt("lessonId"), 4);
        }
    }

    /**
     * Players are only paused, never released here, so each keeps its prepared source and can play
     * again when the user comes back.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Only playing players are paused. Their positions are kept in onResume.
        for(MediaPlayer mediaPlayer : mediaPlayerArrayList) {
            // Guards against null entries; the loop is skipped entirely when no player was
            // created.
            if(mediaPlayer!=null){
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.pause();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen is reported to both tracking helpers on every resume, including a return from
        // a viewer or browser started by this fragment.
        Utils.trackingScreenViews("Lesson Reading", "Offline Lesson Reading");
        App.getInstance().faTrackScreens("Offline Lesson Reading", getActivity());
        for(MediaPlayer mediaPlayer : mediaPlayerArrayList) {
            if(mediaPlayer!=null){
                // On return to the screen, each tracked player stays at its current position.
                mediaPlayer.seekTo(mediaPlayer.getCurrentPosition());
            }
        }
    }

    /**
     * Method to change background color of the screen according to quick column main menu setting
     */
    public void setUpColor() {
        // The isAdded check returns early when the fragment is not attached, because getActivity
        // and lesson_page_content would not be usable then.
        if (isAdded()) {
            DarkModeUtils.Companion.setUpColor(getActivity(), lesson_page_content, DarkModeEnum.BACKGROUND_COLOR, 1.0F);
            // Subscribing again makes the observer deliver the page anew and rebuild every widget
            // view, so the inner views are recreated after the background colour changes.
            setUpViewModel(); //updating colors of inner views
        }
    }

    /**
     * Called from onActivityCreated and from setUpColor; it reuses the view model but always
     * replaces the LiveData and its observer, so only the newest subscription renders.
     */
    private void setUpViewModel() {
        if (offlineLessonReadingViewModel == null) {
            offlineLessonReadingViewModel = new ViewModelProvider(this).get(OfflineLessonReadingViewModel.class);
        }
        if (lessonPageLiveData != null) {
            lessonPageLiveData.removeObservers(this);
        }
        lessonPageLiveData = offlineLessonReadingViewModel.getLessonPageById(lessonPageId);
        // The observer is bound to the fragment's lifecycle, so it receives values only while the
        // fragment is at least started and is removed when the fragment is destroyed.
        lessonPageLiveData.observe(this, new Observer<OfflineLessonsReadingEntity>() {
            @Override
            public void onChanged(OfflineLessonsReadingEntity offlineLessonsReadingEntity) {
                // A null entity means no stored row for this page; the current views are then left
                // untouched.
                if (offlineLessonsReadingEntity != null) {
                    String attachment = offlineLessonsReadingEntity.getAttachment();
                    String gridsterOption = offlineLessonsReadingEntity.getColumnGridsterOption();
                    // The page title goes into the host activity's subtitle, and the host's
                    // progress bar is updated from the "pageNo" and "numPages" arguments; both
                    // views belong to the activity, not to this fragment.
                    String title = offlineLessonsReadingEntity.getTitle();
                    ((TextView) ((Activity) context).findViewById(R.id.base_list_frag_subtitle)).setText(title);
                    ((OfflineLessonReadingActivity) context).updateProgressBar(((CustomProgressBar) ((Activity) context).findViewById(R.id.lessonProgressBar)), getArguments().getInt("pageNo"), getArguments().getInt("numPages"));
                    try {
                        // The column option is expected to be a JSON array whose items carry
                        // "type", "title", "description", optionally "dimensions" with "top" and
                        // "left", and, for media items, a nested "media" object.
                        JsonNode columns = App.objectMapper.readTree(gridsterOption);
                        // The attachment JSON may hold a "files" array whose entries pair an
                        // upload "uri" with a file id "fid".
                        JsonNode rootNode = App.objectMapper.readTree(attachment);
                        // Maps upload uri to fid so that a media item lacking its own fid can
                        // still be resolved; when two entries share a uri, the later one wins.
                        Map<String,String> fileIdMap = new HashMap<>();
                        if(rootNode.has("files")) {
                            for (JsonNode fileNode : rootNode.get("files")) {
                                fileIdMap.put(fileNode.get("uri").asText(), fileNode.get("fid").asText());
                            }
                        }

                        // A fresh list replaces the previous one, so entries from an earlier
                        // emission never mix with the new page.
                        attachmentsList = new ArrayList<>();
                        int gridsterSize = columns.size();
                        for (int i = 0; i < gridsterSize; i++) {
                            HashMap<Integer, Object> attachments = new HashMap<>();
                            JsonNode columnItem = columns.get(i);
                            String category = columnItem.get("type").asText();
                            JsonNode dimensions = columnItem.has("dimensions") ? columnItem.get("dimensions") : null;
                            // Sort key is top*1000+left, so rows order first and columns within a
                            // row second; for example top 2, left 5 gives 2005, while top 1, left
                            // 900 gives 1900 and sorts earlier. An item without dimensions gets 0
                            // and comes first.
                            int position = dimensions != null ? ((dimensions.get("top").asInt() * 1000) + dimensions.get("left").asInt()) : 0;
                            // For a media column, the category used for rendering is the nested
                            // media "type" (such as video, image or file), not the column's own
                            // "type".
                            if(category.equals(MEDIA)) {
                                JsonNode mediaAttachment = columnItem.get("media");
                                // The fid comes from the media object itself or, failing that,
                                // from the files map through "uploadUrl"; when neither is
                                // available it stays null.
                                String fid = mediaAttachment.has("fid") ? mediaAttachment.get("fid").asText() : null;
                                if(fid == null) {
                                    //Fetching fid from fid map
                                    String uploadUrl = mediaAttachment.has("uploadUrl") ? mediaAttachment.get("uploadUrl").asText() : null;
                                    fid = uploadUrl != null ? fileIdMap.get(uploadUrl) : fid;
                                }
                                // Local, remote and preview paths are all derived from the fid, so
                                // a null fid leaves all three null, and the render methods then
                                // skip or disable that media.
                                String localPath = fid != null ? Utils.getAttachmentLocalPath(context, fid) : null;
                                String remotePath = fid != null ? Utils.getAttachmentRemotePath(context, fid) : null;
                                String previewPath = fid != null ? Utils.getAttachmentPreviewPath(context, fid) : null;

                                attachments.put(ATTACHMENT_CATEGORY, mediaAttachment.get("type").asText());
                                attachments.put(FID, fid);
                                // An explicit "url" in the media object takes precedence over the
                                // remote path derived from the fid.
                                attachments.put(FILE_URL, mediaAttachment.has("url") ? mediaAttachment.get("url").asText() : remotePath);
                                attachments.put(FILE_PATH, localPath);
                                attachments.put(FIELD, mediaAttachment.has("field") ? mediaAttachment.get("field").asText() : null);
                                attachments.put(DOCUMENT_TYPE, mediaAttachment.has("document_type") ? mediaAttachment.get("document_type").asText() : null);
                                attachments.put(MIME_TYPE, mediaAttachment.has("mime") ? mediaAttachment.get("mime").asText() : null);
                                // Likewise, an explicit "preview" overrides the derived preview
                                // path.
                                attachments.put(PREVIEW_URL, mediaAttachment.has("preview") ? mediaAttachment.get("preview").asText() : previewPath);
                                attachments.put(EMBED_CONTENT, mediaAttachment.has("content") ? mediaAttachment.get("content").asText() : null);
                            } else {
                                // Non-media columns such as heading, textbox, link or embed keep
                                // the column type as their category; their other keys stay unset,
                                // so reading those keys returns null.
                                attachments.put(ATTACHMENT_CATEGORY, category);
                            }
                            // Records the item's original index in the column array; the list
                            // index changes after sorting, so file-view tags use the sorted index
                            // instead.
                            attachments.put(POSITION, i);
                            attachments.put(TITLE, columnItem.get("title").asText());
                            attachments.put(DESCRIPTION, columnItem.get("description").asText());
                            attachments.put(SORT_VALUE, position);
                            attachmentsList.add(attachments);
                        }
                        //Sorting the attachments based on their widget position
                        Collections.sort(attachmentsList, new MapComparator(SORT_VALUE));
                        //removing all added view
                        lesson_page_content.removeAllViews();
                        //adding all widgets in lesson page
                        populateLessonPage();
                    } catch (IOException exception) {
                        // Malformed JSON fails in readTree before the container is cleared, so the
                        // views from the previous render stay on screen.
                        exception.printStackTrace();
                        Log.e("OfflineLessonReading", "Failed to parse gridster options for offline lesson page");
                    }
                }
            }
        });
    }

    /**
     * Walks attachmentsList in sorted order and passes each entry's fields to its render method;
     * each render method appends to the container, so the views appear in the same order as the
     * sorted list.
     */
    public void populateLessonPage() {
        for (int count = 0; count < attachmentsList.size(); count++) {
            String attachmentCategory = (String) attachmentsList.get(count).get(ATTACHMENT_CATEGORY);
            String title = (String) attachmentsList.get(count).get(TITLE);
            String description = (String) attachmentsList.get(count).get(DESCRIPTION);
            String localPath = (String) attachmentsList.get(count).get(FILE_PATH);
            String field = (String) attachmentsList.get(count).get(FIELD);
            String documentType = (String) attachmentsList.get(count).get(DOCUMENT_TYPE);
            String mime = (String) attachmentsList.get(count).get(MIME_TYPE);
            String url = (String) attachmentsList.get(count).get(FILE_URL);
            String previewUrl = (String) attachmentsList.get(count).get(PREVIEW_URL);
            String embedContent = (String) attachmentsList.get(count).get(EMBED_CONTENT);

            // Categories that match no case, including media types not listed here, produce no
            // view at all.
            switch (attachmentCategory) {
                case HEADING: {
                    //Showing heading attachment
                    renderHeadingAttachment(title);
                    break;
                }
                case TEXT_BOX: {
                    //Showing textbox attachment
                    renderTextBoxAttachment(title, description);
                    break;
                }
                case VIDEO: {
                    //Showing video attachment
                    renderVideoAttachment(title, description, localPath);
                    break;
                }
                case AUDIO: {
                    //Showing audio attachment
                    renderAudioAttachment(title, description, localPath);
                    break;
                }
                case LINK: {
                    //Showing link attachment
                    renderLinkAttachment(title, description, field);
                    break;
                }
                case EMBED: {
                    //Showing embedded attachment
                    renderEmbeddedAttachment(title, description, embedContent);
                    break;
                }
                case IMAGE: {
                    //Showing image attachment
                    renderImageAttachment(title, description, localPath);
                    break;
                }
                // Both file-like categories share one renderer; the category string passed along
                // decides which click behaviour it attaches, and count becomes the view tag.
                case FILE: {
                    renderFileAttachment(attachmentCategory, title, documentType, mime, url, localPath, previewUrl, count);
                    break;
                }
                case ONE_DRIVE_PICKER: {
                    renderFileAttachment(attachmentCategory, title, documentType, mime, url, localPath, previewUrl, count);
                    break;
                }
            }
        }
    }

    /**
     * Sets the icon and click behaviour in one of four ways: the picker category opens its url
     * online; "simple-document" picks the icon by mime and opens the file in a viewer;
     * "google-simple-document" opens the preview page in a browser; a null document type opens the
     * downloaded file externally. Any other document type keeps the layout's default icon and gets
     * no click listener.
     */
    private void renderFileAttachment(String attachmentCategory, String title, String documentType, String mime, String url, String localPath, String previewUrl, int count) {
        View file_attachment = ((Activity) context).getLayoutInflater().inflate(R.layout.offline_lesson_type_file, null);
        // The tag is the index in the sorted attachmentsList, which the simple-document listener
        // uses to read the entry back.
        file_attachment.setTag(count);
        TextView tvDocumentTitle = file_attachment.findViewById(R.id.tvDocumentTitle);
        ImageView ivFile = file_attachment.findViewById(R.id.imgFile);
        LinearLayout.LayoutParams file_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 9 dp margin on all sides, converted to pixels for the current screen; the other render
        // methods use the same margin.
        file_params.setMargins(convertDpToPx(9), convertDpToPx(9), convertDpToPx(9), convertDpToPx(9));
        file_attachment.setLayoutParams(file_params);

        if (title != null) {
            tvDocumentTitle.setText(title);
        }
        // An empty title hides the view, as does a null one, so blank widgets take no space.
        tvDocumentTitle.setVisibility(title != null && !title.isEmpty() ? View.VISIBLE : View.GONE);
        if(attachmentCategory.equals(ONE_DRIVE_PICKER)){
            ivFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_onedrive));
            //Handling onedrive type attachments
            file_attachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a url the click is ignored; with one, the page opens in the in-app
                    // browser activity, but only while online.
                    if(url == null) return;
                    if (App.getInstance().isInternetConnected()) {

                        Intent browserFragmentIntent = new Intent(context, BrowserFragmentActivity.class);
                        browserFragmentIntent.putExtra("url",url);
                        context.startActivity(browserFragmentIntent);
                    }else{
                        ViewUtils.showToast(Toast.makeText(context, context.getString(R.string.unable_to_access_document), Toast.LENGTH_SHORT), 1);
                    }
                }
            });
        }
        else if(documentType != null) {
            if(documentType.equals("simple-document")){
                //Handling simple document type attachments
                switch (mime){
                    case "application/pdf":
                        ivFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pdf));
                        break;
                    case "application/vnd.openxmlformats-officedocument.presentationml.presentation":
                    case "application/vnd.ms-powerpoint":
                        ivFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ppt));
                        break;
                    case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
                        ivFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_gdoc));
                        break;
                    case "application/vnd.ms-excel":
                    case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                        ivFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_xlsx));
                        break;
                    default:
                        ivFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doc_24px));
                }
                file_attachment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Values are read from attachmentsList at click time through the tag,
                        // rather than from the method parameters.
                        int position = (int) file_attachment.getTag();
                        HashMap<Integer,Object> map = attachmentsList.get(position);
                        String filePath = (String) map.get(FILE_PATH);
                        String mimeType = (String) map.get(MIME_TYPE);
                        String attachmentName = (String) map.get(TITLE);
                        String remoteUrl = (String) map.get(FILE_URL);
                        String previewUrl = (String) map.get(PREVIEW_URL);

                        // Without a local copy nothing happens, even online, because the office
                        // formats below are opened from the local file.
                        if(filePath == null) return;
                        // Online, a PDF opens from its remote url in PdfViewerActivity under
                        // "FILE_PATH"; Word, Excel and PowerPoint types open the local copy in an
                        // external app; any other type shows a toast naming the attachment.
                        if(App.getInstance().isInternetConnected()) { //implementing online view
                            if(remoteUrl == null) return;
                            if(mimeType.equalsIgnoreCase("application/pdf")) {
                                Intent intent = new Intent(getActivity(), PdfViewerActivity.class);
                                intent.putExtra("FILE_PATH", remoteUrl);
                                startActivity(intent);
                            }else if(mimeType.equalsIgnoreCase("application/doc")
                                    || mimeType.equalsIgnoreCase("application/ms-doc")
                                    || mimeType.equalsIgnoreCase("application/msword")
                                    || mimeType.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
                                Uri path = Uri.parse("file://" + filePath);
                                File file = new File(path.getPath());
                                // The authority is the package name plus ".provider" and must
                                // match a FileProvider declared for the app; getUriForFile throws
                                // IllegalArgumentException for a file outside that provider's
                                // configured paths.
                                Uri pathToShare = FileProvider.getUriForFile(context.getApplicationContext(), context.getApplicationContext().getPackageName() + ".provider", file);
                                externalAppIntent(pathToShare, file);
                            }else if(mimeType.equalsIgnoreCase("application/excel")
                                    || mimeType.equalsIgnoreCase("application/x-excel")
                                    || mimeType.equalsIgnoreCase("application/x-msexcel")
                                    || mimeType.equalsIgnoreCase("application/vnd.ms-excel")
                                    || mimeType.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                            ) {
                                Uri path = Uri.parse("file://" + filePath);
                                File file = new File(path.getPath());
                                Uri pathToShare = FileProvider.getUriForFile(context.getApplicationContext(), context.getApplicationContext().getPackageName() + ".provider", file);
                                externalAppIntent(pathToShare, file);
                            }else if(mimeType.equalsIgnoreCase("application/mspowerpoint")
                                    || mimeType.equalsIgnoreCase("application/powerpoint")
                                    || mimeType.equalsIgnoreCase("application/x-mspowerpoint")
                                    || mimeType.equalsIgnoreCase("application/vnd.ms-powerpoint")
                                    || mimeType.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.presentation")
                            ) {
                                Uri path = Uri.parse("file://" + filePath);
                                File file = new File(path.getPath());
                                Uri pathToShare = FileProvider.getUriForFile(context.getApplicationContext(), context.getApplicationContext().getPackageName() + ".provider", file);
                                externalAppIntent(pathToShare, file);
                            }else{
                                ViewUtils.showToast(Toast.makeText(getActivity(), "The File " + attachmentName
                                        + " cannot be displayed", Toast.LENGTH_LONG), 1);
                            }
                        }else { //implementing offline view
                            // Offline, a PDF opens in PdfViewerActivity from the local path under
                            // "LOCAL_FILE_PATH", and every other type goes to an external app
                            // through the FileProvider uri.
                            Uri path = Uri.parse("file://" + filePath);
                            File file = new File(path.getPath());
                            if(mimeType.equalsIgnoreCase("application/pdf")) {
                                Intent intent = new Intent(getActivity(), PdfViewerActivity.class);
                                intent.putExtra("LOCAL_FILE_PATH",file.getPath());
                                startActivity(intent);
                            } else {
                                Uri pathToShare = FileProvider.getUriForFile(context.getApplicationContext(), context.getApplicationContext().getPackageName() + ".provider", file);
                                externalAppIntent(pathToShare, file);
                            }
                        }
                    }
                });
            }
            else if(documentType.equals("google-simple-document")){
                //Handling google type attachments
                switch (mime){
                    case "application/pdf":
                        ivFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pdf));
                        break;
                    case "application/vnd.google-apps.presentation":
                        ivFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ppt));
                        break;
                    case "application/vnd.google-apps.document":
                        ivFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_gdoc));
                        break;
                    default:
                        ivFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_drive));
                }
                // if remote url is not null, handle opening the preview url in browser
                file_attachment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is ignored when FILE_URL is null, yet the page that opens is
                        // built from previewUrl through Utils.mergeUrlIfRequired.
                        if(url == null) return;
                        if (App.getInstance().isInternetConnected()) {
                            // Custom tabs are used only when Utils.isChromeCustomTabsSupported
                            // says so; otherwise the same url opens in BrowserFragmentActivity.
                            if(Utils.isChromeCustomTabsSupported(context)){
                                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                                // A stored "NAV_COLOR" tints the toolbar; it must be a string
                                // Color.parseColor accepts, such as #RRGGBB, or parseColor throws
                                // IllegalArgumentException.
                                String themeColorCode = App.getInstance().getSharedPrefs().getString("NAV_COLOR", null);
                                if (themeColorCode != null) {
                                    builder.setToolbarColor(Color.parseColor(themeColorCode));
                                }
                                builder.setShowTitle(true);
                                CustomTabsIntent customTabsIntent = builder.build();
                                // The intent is pinned to the com.android.chrome package, so the
                                // tab can only open in that browser package.
                                customTabsIntent.intent.setPackage("com.android.chrome");
                                customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                customTabsIntent.launchUrl(context, Uri.parse(Utils.mergeUrlIfRequired(previewUrl)));
                            }else{
                                Intent browserFragmentIntent = new Intent(context, BrowserFragmentActivity.class);
                                browserFragmentIntent.putExtra("url", Utils.mergeUrlIfRequired(previewUrl));
                                context.startActivity(browserFragmentIntent);
                            }
                        }else{
                            ViewUtils.showToast(Toast.makeText(context, context.getString(R.string.unable_to_access_document), Toast.LENGTH_SHORT), 1);
                        }
                    }
                });

            }

        }else{
            // A null mime is switched on as an empty string, because a switch on a null String
            // throws NullPointerException; the empty string falls to the generic icon.
            switch (mime != null ? mime : ""){ //offline (downloaded) files
                case "application/pdf":
                    ivFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pdf));
                    break;
                case "application/vnd.openxmlformats-officedocument.presentationml.presentation":
                case "application/vnd.ms-powerpoint":
                    ivFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ppt));
                    break;
                case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
                    ivFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_gdoc));
                    break;
                case "application/vnd.ms-excel":
                case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                    ivFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_xlsx));
                    break;
                default:
                    ivFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doc_24px));
            }
            file_attachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the local file in an external app without checking connectivity; a
                    // null local path makes the click do nothing.
                    if(localPath == null) return;
                    //Handling offline files
                    Uri path = Uri.parse("file://" + localPath);
                    File file = new File(path.getPath());
                    Uri pathToShare = FileProvider.getUriForFile(context.getApplicationContext(), context.getApplicationContext().getPackageName() + ".provider", file);
                    externalAppIntent(pathToShare, file);
                }
            });
        }

        // Appended last, after the icon and listener are set, so the view lands in sorted
        // position.
        lesson_page_content.addView(file_attachment);
    }

    /**
     * Renders the description as HTML with HtmlTextView; HtmlHttpImageGetter fetches the images
     * the HTML refers to and uses the screen density it is given to size them.
     */
    private void renderTextBoxAttachment(String title, String description) {
        View textbox = ((Activity) context).getLayoutInflater().inflate(R.layout.offline_lesson_type_textbox, null);
        TextView tvAttachmentTitle = textbox.findViewById(R.id.tvTitle);
        HtmlTextView tvDescription = textbox.findViewById(R.id.tvDescription);
        LinearLayout.LayoutParams textbox_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textbox_params.setMargins(convertDpToPx(9), convertDpToPx(9), convertDpToPx(9), convertDpToPx(9));
        textbox.setLayoutParams(textbox_params);

        if (title != null) {
            tvAttachmentTitle.setText(title);
        }
        tvAttachmentTitle.setVisibility(title != null && !title.isEmpty() ? View.VISIBLE : View.GONE);

        //Getting density
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        if (description != null) {
            tvDescription.setHtml(description, new HtmlHttpImageGetter(tvDescription, densityDpi)); //passing density to image getter
        }
        // Hidden for a null or empty description, so a title-only textbox shows no empty HTML
        // area.
        tvDescription.setVisibility(description == null || description.isEmpty() ? View.GONE : View.VISIBLE);
        lesson_page_content.addView(textbox);
    }

    /**
     * Appends a view showing only the title, which is hidden when the title is null or empty.
     */
    private void renderHeadingAttachment(String title) {
        View heading = ((Activity) context).getLayoutInflater().inflate(R.layout.offline_lesson_type_heading, null);
        TextView tvAttachmentTitle = heading.findViewById(R.id.tvTitle);
        LinearLayout.LayoutParams heading_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        heading_params.setMargins(convertDpToPx(9), convertDpToPx(9), convertDpToPx(9), convertDpToPx(9));
        heading.setLayoutParams(heading_params);

        if (title != null) {
            tvAttachmentTitle.setText(title);
        }
        tvAttachmentTitle.setVisibility(title != null && !title.isEmpty() ? View.VISIBLE : View.GONE);
        lesson_page_content.addView(heading);
    }

    /**
     * Returns true and adds nothing when there is no local path, releasing the player it created;
     * otherwise it adds the view and returns false, even if preparing the file threw.
     */
    private boolean renderVideoAttachment(String title, String description, String localPath) {
        View video_attachment = ((Activity) context).getLayoutInflater().inflate(R.layout.offline_lesson_type_video, null);
        TextView tvVideoTitle = video_attachment.findViewById(R.id.tvVideoTitle);
        TextView tvVideoDescription = video_attachment.findViewById(R.id.tvVideoDescription);
        LinearLayout.LayoutParams image_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        image_params.setMargins(convertDpToPx(9), convertDpToPx(9), convertDpToPx(9), convertDpToPx(9));
        video_attachment.setLayoutParams(image_params);

        if (title != null) {
            tvVideoTitle.setText(title);
        }
        tvVideoTitle.setVisibility(title != null && !title.isEmpty() ? View.VISIBLE : View.GONE);

        if (description != null) {
            tvVideoDescription.setText(Html.fromHtml(description));
        }
        tvVideoDescription.setVisibility(description != null && !description.isEmpty() ? View.VISIBLE : View.GONE);
        SurfaceView surface = video_attachment.findViewById(R.id.surface);
        final SurfaceHolder holder = surface.getHolder();
        // Created before the path check, which is why the null-path branch has to release it.
        MediaPlayer mediaPlayer = new MediaPlayer();
        final ImageView play=video_attachment.findViewById(R.id.imgVideoPlayIcon);

        if (localPath == null) {
            mediaPlayer.release();
            return true;
        }
        try {
            surface.setTag(localPath);
            Uri path = Uri.parse(localPath);
            File file = new File(path.getPath());
            mediaPlayer.setDataSource(context, Uri.fromFile(file));
            final MediaPlayer finalMediaPlayer = mediaPlayer;
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When playback ends, the play icon comes back so the user can start the video
                    // again.
                    play.setVisibility(View.VISIBLE);
                }
            });
            // prepare blocks until the file is ready; the seekTo that follows moves the start
            // position to 1000 ms, so playback begins one second in.
            mediaPlayer.prepare();
            mediaPlayer.seekTo(1000);
            // Added only after prepare succeeds, so the lifecycle methods reach this player.
            mediaPlayerArrayList.add(mediaPlayer);

            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starting from the icon plays inline on the surface and hides the icon until
                    // completion or a surface tap.
                    play.setVisibility(v.GONE);
                    finalMediaPlayer.start();
                }
            });

            // Tapping the surface pauses inline playback and opens VideoMediaPlayer with the path
            // stored as the surface tag under "filepath".
            surface.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalMediaPlayer.isPlaying()) {
                        finalMediaPlayer.pause();
                    }
                    play.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(context, VideoMediaPlayer.class);
                    intent.putExtra("filepath",(String) v.getTag());
                    context.startActivity(intent);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        final MediaPlayer finalMediaPlayer1 = mediaPlayer;
        // The display is attached in surfaceCreated because the holder has no surface before then;
        // the callback runs again if the surface is recreated.
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                finalMediaPlayer1.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
        lesson_page_content.addView(video_attachment);
        return false;
    }

    /**
     * Unlike the video renderer, a preparation failure here releases the player and returns true
     * without adding a view; success returns false after appending it.
     */
    private boolean renderAudioAttachment(String title, String description, String localPath) {
        View audio = ((Activity) context).getLayoutInflater().inflate(R.layout.offline_lesson_type_audio, null);
        TextView tvAudioTitle = audio.findViewById(R.id.tvAudioTitle);
        TextView tvAudioDescription = audio.findViewById(R.id.tvAudioDescription);
        LinearLayout.LayoutParams audio_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        audio_params.setMargins(convertDpToPx(9), convertDpToPx(9), convertDpToPx(9), convertDpToPx(9));
        audio.setLayoutParams(audio_params);

        if (title != null) {
            tvAudioTitle.setText(title);
        }
        tvAudioTitle.setVisibility(title != null && !title.isEmpty() ? View.VISIBLE : View.GONE);

        if (description != null) {
            tvAudioDescription.setText(Html.fromHtml(description));
        }
        tvAudioDescription.setVisibility(description != null && !description.isEmpty() ? View.VISIBLE : View.GONE);

        SeekBar seekBar = audio.findViewById(R.id.seekBar);
        TextView finalDuration = audio.findViewById(R.id.finalDuration);
        final ImageView ivPlay = audio.findViewById(R.id.imgPlayIcon);
        final ImageView ivPauseIcon = audio.findViewById(R.id.imgPauseIcon);


        final MediaPlayer mediaPlayer = new MediaPlayer();
        if (localPath == null) {
            mediaPlayer.release();
            return true;
        }
        try {
            Uri path = Uri.parse(localPath);
            File file = new File(path.getPath());
            mediaPlayer.setDataSource(context, Uri.fromFile(file));
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ivPauseIcon.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.VISIBLE);
                }
            });
            mediaPlayer.prepare();
            mediaPlayerArrayList.add(mediaPlayer);
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            return true;
        }
        // Duration is in milliseconds and is shown as minutes:seconds; for example 125000 ms gives
        // 2 minutes and 125-120 = 5 seconds, "02:05". Minutes are not capped, so 3725000 ms shows
        // "62:05".
        double finalTime = mediaPlayer.getDuration();
        finalDuration.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) finalTime), TimeUnit.MILLISECONDS.toSeconds((long) finalTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));
        // Play swaps the icons and calls play, which starts the player and begins the seek-bar
        // refresh loop.
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivPauseIcon.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.GONE);
                play(mediaPlayer, seekBar);
            }
        });

        // Pause only stops the player; the refresh loop keeps running and simply reports the
        // unchanged position.
        ivPauseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivPauseIcon.setVisibility(View.GONE);
                ivPlay.setVisibility(View.VISIBLE);
                mediaPlayer.pause();
            }
        });

        // The maximum is the duration in milliseconds, so progress values and seekTo positions
        // share the same unit.
        seekBar.setMax((int) finalTime);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the refresh loop's setProgress calls arrive with fromUser
                // false and are ignored, so they never feed back into seekTo.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                    if (mediaPlayer.isPlaying()) {
                        // While playing, play is called again, which continues from the new
                        // position and posts a further refresh loop on durationHandler.
                        play(mediaPlayer, seekBar);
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

        lesson_page_content.addView(audio);
        return false;
    }

    /**
     * Returns true without adding a view when there is no local path; otherwise it always appends
     * the view and returns false, showing an image only if the file exists.
     */
    private boolean renderImageAttachment(String title, String description, String localPath) {
        View image_attachment = ((Activity) context).getLayoutInflater().inflate(R.layout.offline_lesson_type_image, null);
        TextView tvImageTitle = image_attachment.findViewById(R.id.tvImageTitle);
        TextView tvImageDescription = image_attachment.findViewById(R.id.tvImageDescription);
        LinearLayout.LayoutParams image_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        image_params.setMargins(convertDpToPx(9), convertDpToPx(9), convertDpToPx(9), convertDpToPx(9));
        image_attachment.setLayoutParams(image_params);

        ImageView imageView = image_attachment.findViewById(R.id.imageView);
        if (title != null) {
            tvImageTitle.setText(title);
        }
        tvImageTitle.setVisibility(title != null && !title.isEmpty() ? View.VISIBLE : View.GONE);

        if (description != null) {
            tvImageDescription.setText(Html.fromHtml(description));
        }
        tvImageDescription.setVisibility(description != null && !description.isEmpty() ? View.VISIBLE : View.GONE);

        if (localPath == null) return true;
        Uri path = Uri.parse(localPath);
        File file = new File(path.getPath());
        if (file.exists()) {
            // Glide loads and decodes the file asynchronously and sets the result on imageView
            // when ready.
            Glide.with(context).load(file).into(imageView);
        }
        // The path stored as the tag becomes the payload of the click event that onClick posts.
        imageView.setTag(localPath);
        imageView.setOnClickListener(this);
        lesson_page_content.addView(image_attachment);
        return false;
    }

    /**
     * The "field" value is both shown as link text and stored as the tag that onClick opens.
     */
    private void renderLinkAttachment(String title, String description, String field) {
        View link = ((Activity) context).getLayoutInflater().inflate(R.layout.offline_lesson_type_link, null);
        TextView tvAttachmentTitle = link.findViewById(R.id.tvTitle);
        TextView tvDescription = link.findViewById(R.id.tvDescription);
        TextView tvLink = link.findViewById(R.id.tvLink);
        LinearLayout.LayoutParams link_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        link_params.setMargins(convertDpToPx(9), convertDpToPx(9), convertDpToPx(9), convertDpToPx(9));
        link.setLayoutParams(link_params);

        if (field != null) {
            tvLink.setText(field);
        }
        if (title != null) {
            tvAttachmentTitle.setText(title);
        }
        tvAttachmentTitle.setVisibility(title != null && !title.isEmpty() ? View.VISIBLE : View.GONE);

        if (description != null) {
            tvDescription.setText(Html.fromHtml(description));
        }
        tvDescription.setVisibility(description != null && !description.isEmpty() ? View.VISIBLE : View.GONE);

        //Implementing link tap functionality inside your views
        tvLink.setTag(field);
        // The click handler is attached only if the device is online at render time; links
        // rendered offline stay inert until the page is rendered again.
        if(App.getInstance().isInternetConnected()) {
            tvLink.setOnClickListener(this);
        }
        lesson_page_content.addView(link);
    }

    /**
     * Shows the last src value found in the embed HTML as a tappable url; online it opens in
     * BrowserFragmentActivity, offline only an error label is shown.
     */
    private void renderEmbeddedAttachment(String title, String description, String embedContent) {
        View embed = ((Activity) context).getLayoutInflater().inflate(R.layout.offline_lesson_type_embed, null);

        TextView tvTitle = embed.findViewById(R.id.tvTitle);
        TextView tvDescription = embed.findViewById(R.id.tvDescription);
        TextView tvEmbed = embed.findViewById(R.id.tvEmbed);
        TextView tvEmbedContent = embed.findViewById(R.id.tvEmbedContent);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(convertDpToPx(9), convertDpToPx(9), convertDpToPx(9), convertDpToPx(9));
        embed.setLayoutParams(params);

        String scripts = embedContent;
        Matcher matcher = REGEX_PATTERN.matcher(scripts);
        String embed_url = null;
        while (matcher.find()) {
            embed_url = matcher.group();
            if (!embed_url.startsWith("http")) embed_url = "http://" + embed_url; //prefixing scheme when missing
        }
        if (title != null) tvTitle.setText(title);
        if (embed_url != null) tvEmbedContent.setText(embed_url);
        // With no src attribute the url view is hidden, and its tag stays null.
        tvEmbedContent.setVisibility(embed_url != null ? View.VISIBLE : View.GONE);
        tvEmbedContent.setTag(embed_url);
        //condition added for checking internet is present
        if(App.getInstance().isInternetConnected()) {
            tvEmbedContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browserFragmentIntent = new Intent(context, BrowserFragmentActivity.class);
                    browserFragmentIntent.putExtra("url", (String) v.getTag());
                    context.startActivity(browserFragmentIntent);
                }
            });
            tvEmbed.setText(context.getString(R.string.view_embedded_content));
        }else{
            tvEmbed.setText(context.getString(R.string.embedded_error));
        }
        tvTitle.setVisibility(title != null && !title.isEmpty() ? View.VISIBLE : View.GONE);

        if (description != null) {
            tvDescription.setText(Html.fromHtml(description));
        }
        tvDescription.setVisibility(description == null || description.isEmpty() ? View.GONE : View.VISIBLE);

        lesson_page_content.addView(embed);
    }

    /**
     * Handles the image and link views that registered this fragment as their listener, choosing
     * the action by view id.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView: {
                // Posts an image click event carrying the image path on the default EventBus;
                // whatever is subscribed to that event decides what happens next.
                Contract.ClickEvent event = new Contract.ClickEvent(Contract.Event.THOUGHT_IMAGE_CLICK, v.getTag());
                EventBus.getDefault().post(event);
                break;
            }
            case R.id.tvLink: {
                String url = (String) v.getTag();
                // A null tag means the link had no field, so nothing opens; otherwise the url goes
                // through Utils.mergeUrlIfRequired before it is opened.
                if(url == null) return;
                Intent browserFragmentIntent = new Intent(context, BrowserFragmentActivity.class);
                browserFragmentIntent.putExtra("url", Utils.mergeUrlIfRequired(url));
                context.startActivity(browserFragmentIntent);
                break;
            }
        }
    }

    /**
     * Starts playback, sets the bar to the current position at once, then posts a runnable that
     * sets it again every 100 ms. The runnable reposts itself unconditionally, so it keeps running
     * until onDestroy clears durationHandler, and each call posts one more such loop.
     */
    public void play(MediaPlayer mediaPlayer, SeekBar seekBar) {
        mediaPlayer.start();
        double finalTime = mediaPlayer.getCurrentPosition();
        seekBar.setProgress((int) finalTime);
        Runnable updateSeekBarTime = new Runnable() {
            public void run() {
                double timeElapsed = mediaPlayer.getCurrentPosition(); //get current position
                seekBar.setProgress((int) timeElapsed); //set seekbar progress
                durationHandler.postDelayed(this, 100);

            }
        };
        durationHandler.postDelayed(updateSeekBarTime, 100);
    }

    /** This Method is used to redirect user to external app for opening an attachment **/
    private void externalAppIntent(Uri path, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(path, FileUtils.getMimeType(file));
        // resolveActivity returns null when no installed activity matches the intent's action,
        // data and type.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Toast.makeText(context, R.string.no_application_found_alert, Toast.LENGTH_SHORT).show();
        } else {
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                // A second, identical intent carries the data, mime type and read-permission flag
                // to the activity that starts.
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                viewIntent.setDataAndType(path, FileUtils.getMimeType(file));
                context.startActivity(viewIntent);
            } else {
                ViewUtils.showToast(Toast.makeText(context, R.string.no_application_found_alert, Toast.LENGTH_SHORT), 1);
            }
        }
    }

    /**
     * Orders attachment maps ascending by the int stored under the given key; every map compared
     * must hold an Integer there, or unboxing fails.
     */
    private static class MapComparator implements Comparator<HashMap<Integer, Object>> {
        private final int key;

        private MapComparator(int key) {
            this.key = key;
        }

        public int compare(HashMap<Integer, Object> first, HashMap<Integer, Object> second) {
            // Subtraction gives the order: with sort values 2005 and 1900 the result is 105, which
            // is positive, so the 1900 entry sorts first.
            return (int) first.get(key) - (int) second.get(key);
        }
    }

    /**
     * Method to get set value of dp in px
     *
     * @param valueInDp provide value in dp to get in px
     * @return px equivalent for the provided dp value
     */
    private int convertDpToPx(int valueInDp) {
        // applyDimension multiplies by the display density and the cast truncates; for example 9
        // dp at density 2.625 is 23.625 and becomes 23 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, context.getResources().getDisplayMetrics());
    }

    /**
     * Releases every tracked player when the fragment is destroyed; a released player cannot be
     * used again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        for(MediaPlayer mediaPlayer : mediaPlayerArrayList) {
            if(mediaPlayer!=null){
                mediaPlayer.release();
                // Removes all pending seek-bar runnables, so none of them runs later against a
                // released player.
                durationHandler.removeCallbacksAndMessages(null);
            }
        }
    }
}
