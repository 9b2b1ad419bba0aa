/*
 * Renders one file, audio or video attachment of a post as a row and routes taps on it. render
 * inflates the row once and copies fields from the JSON node into the Media record it was given.
 * It then picks an icon and click handler from document_type and filemime, and shows or hides the
 * download area, syncing it with the record's download state. Taps on the row open the local copy
 * or a browser screen. Taps on the download area go through rowClick, which starts a
 * DownloadManager download, opens a stored file, or posts an EventBus event. The record's state,
 * localPath, downloadId and bytesDownloaded are read and written here and by DownloadHelper, and
 * updateDownloadInfo redraws the row from them.
 */
package com.elvalix.android.app.ui.attachments;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;

import com.fasterxml.jackson.databind.JsonNode;
import com.ipaulpro.afilechooser.utils.FileUtils;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.PermissionHandler;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.PdfViewerActivity;
import com.elvalix.android.app.activity.ScormBrowserFragmentActivity;
import com.elvalix.android.app.activity.VideoMediaPlayer;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.fragments.AudioPlaybackDialogFragment;
import com.elvalix.android.app.fragments.BrowserFragmentActivity;
import com.elvalix.android.app.json.model.PostState;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.DownloadHelper;
import com.elvalix.android.app.utils.DownloadUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Attachment row for non-image media. It is its own click listener, so both the row and its
 * download_container end up in onClick, which tells them apart by view id.
 */
public class MediaFileAttachmentContainer extends AttachmentType implements View.OnClickListener {


    /**
     * Chooses the tracking label, the title visibility and how a stored file is opened in
     * openMedia.
     */
    public enum Type {AUDIO, VIDEO, FILE}

    /**
     * Row view. It may be handed in already inflated, in which case render reuses it and does not
     * register listeners again.
     */
    private LinearLayout view;
    /**
     * Per-attachment record that holds the download state across renders. It must be non-null
     * because bindDataToMediaInfo writes to it unconditionally.
     */
    private PostState.Media mediaInfo;
    private Type type;
    /**
     * Set by bindDataToView from type and passed to trackClick on every tap path.
     */
    private String label;
    /**
     * Only THOUGHT is singled out: in that case the title is shown for every media type.
     */
    private Contract.ThoughtContainerType source;
    /**
     * Request code passed to PermissionHandler before opening a stored file from the row.
     */
    private static final int STORAGE_OPEN_FILE_FROM_APP = 1007;
    /**
     * Once set to true it is never cleared here. It makes rowClick post a link event instead of
     * downloading or opening anything.
     */
    private boolean isNonDownloadableAttachment = false;

    /**
     * view may be null; render then inflates the attachment_container_others layout.
     */
    public MediaFileAttachmentContainer(PostState state, AttachmentContainer container,
                                        Contract.ThoughtContainerType thoughtType, JsonNode data,
                                        LinearLayout view, Type type,
                                        PostState.Media mediaInfo, Contract.ThoughtContainerType source) {
        super(state, container, thoughtType, data);
        this.view = view;
        this.type = type;
        this.mediaInfo = mediaInfo;
        this.source = source;

    }

    /**
     * Order matters: bindDataToMediaInfo runs first because bindDataToView reads
     * mediaInfo.displayName and the download visibility it decides. The download section is then
     * shown only when the node has a usable "download" value and the record has a fid.
     */
    @Override
    public View render() {
        if (view == null) {
            view = (LinearLayout) inflateView(R.layout.attachment_container_others);
            setBackgroundAndMargins(view);
            // For simple-document and drive types, bindDataToView replaces this row listener.
            // download_container keeps its own listener, so taps on it still reach onClick.
            view.setOnClickListener(this);
            view.findViewById(R.id.download_container).setOnClickListener(this);
        }
        bindDataToMediaInfo();
        bindDataToView();
        // A "download" key whose text is the string "null" counts as absent, the same rule
        // bindDataToMediaInfo applies to downloadUrl.
        if (data.has("download") && (data.has("download") && !data.get("download").asText().equals("null"))) {

            if (mediaInfo != null && mediaInfo.fid != null) {
                String documentType = data.get("document_type").asText();
                // Drive documents keep the download area hidden even when a download link exists.
                // bindDataToView hides it as well.
                if (documentType != null && (documentType.equals("onedrive-simple-document") || documentType.equals("google-simple-document"))) {
                    view.findViewById(R.id.download_container).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.download_container).setVisibility(View.VISIBLE);
                }

                // A null state means none has been worked out for this record yet, so
                // DownloadHelper.initMediaState gets the row and the record. Otherwise the known
                // state is drawn directly.
                if (mediaInfo.state == null) {
                    DownloadHelper.initMediaState(container.context, view, mediaInfo);
                } else {
                    // A download already in flight from an earlier render gets progress tracking
                    // re-attached to this view instance.
                    if (mediaInfo.state == Contract.MediaState.DOWNLOADING) {
                        DownloadHelper.getSchedulingInstance().trackDownloadProgress(container.context, view, mediaInfo);
                    }
                    updateDownloadInfo(view, mediaInfo);
                }
            }
        } else {
            view.findViewById(R.id.download_container).setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * The label switch covers all three Type values, so label is set before any tap handler that
     * uses it can run.
     */
    private void bindDataToView() {
        switch (type) {
            case FILE:
                label = "file";
                break;
            case VIDEO:
                label = "video";
                break;
            case AUDIO:
                label = "audio";
                break;
        }
        ImageView mIvFaAttachmentImage = view.findViewById(R.id.faAttachmentImage);
        Drawable background = AppCompatResources.getDrawable(container.context, R.drawable.ic_circle_theme_accent);
        Drawable wrappedDrawable = DrawableCompat.wrap(background);
        DrawableCompat.setTint(wrappedDrawable, ViewUtils.getSuccessColor(container.context));

        DarkModeUtils.Companion.setUpColor(container.context, view, DarkModeEnum.SURFACE_COLOR, 1.0f);

        DarkModeUtils.Companion.setUpColor(container.context, (View) view.findViewById(R.id.view), DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f);
        // Only "simple-document" chooses its icon from the MIME type. The two drive types use
        // fixed icons, and any other document_type leaves the icon unchanged.
        String mimetype = data.get("filemime").asText();
        String documentType = data.get("document_type").asText();
        String linkUrl = data.get("preview").asText();
        if (documentType.equals("simple-document")) {
            // Example: "application/vnd.ms-excel" and the OpenXML spreadsheet type both map to
            // ic_xlsx. Anything unlisted, such as "text/plain", gets the generic document icon
            // tinted for the current theme.
            switch (mimetype) {
                case "application/pdf":
                    mIvFaAttachmentImage.setImageDrawable(
                            container.context.getResources().getDrawable(R.drawable.ic_pdf));
                    break;
                case "application/vnd.openxmlformats-officedocument.presentationml.presentation":
                case "application/vnd.ms-powerpoint":
                    mIvFaAttachmentImage.setImageDrawable(
                            container.context.getResources().getDrawable(R.drawable.ic_ppt));
                    break;
                case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
                    mIvFaAttachmentImage.setImageDrawable(
                            container.context.getResources().getDrawable(R.drawable.ic_gdoc));
                    break;
                case "application/vnd.ms-excel":
                case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                    mIvFaAttachmentImage.setImageDrawable(
                            container.context.getResources().getDrawable(R.drawable.ic_xlsx));
                    break;
                default:
                    mIvFaAttachmentImage.setImageDrawable(
                            container.context.getResources().getDrawable(R.drawable.ic_doc_24px));
                    DarkModeUtils.Companion.setUpColor(container.context, mIvFaAttachmentImage, DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1.0f);
                    break;
            }
            // For simple documents a row tap bypasses onClick and opens the preview URL in
            // ScormBrowserFragmentActivity, whatever the download state is.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackClick(label);
                    Intent ssIntent = new Intent(container.context, ScormBrowserFragmentActivity.class);
                    ssIntent.putExtra("url", Utils.mergeUrlIfRequired(linkUrl));
                    container.context.startActivity(ssIntent);
                }
            });
        } else if (documentType.equals("onedrive-simple-document")) {
            view.findViewById(R.id.download_container).setVisibility(View.GONE);
            mIvFaAttachmentImage.setImageDrawable(ContextCompat.getDrawable(container.context, R.drawable.ic_onedrive));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackClick(label);
                    // "onedrive" is not a MIME type. openFile treats it as a tag that selects the
                    // ACTION_VIEW path for the href link.
                    permissionCheck(Utils.mergeUrlIfRequired(data.get("href").asText()), "onedrive");
                }
            });
        } else if (documentType.equals("google-simple-document")) {

            view.findViewById(R.id.download_container).setVisibility(View.GONE);
            mIvFaAttachmentImage.setImageDrawable(ContextCompat.getDrawable(container.context, R.drawable.ic_drive));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackClick(label);
                    permissionCheck(Utils.mergeUrlIfRequired(data.get("href").asText()), "gdrive");
                }
            });
        }
        // Outside THOUGHT rows, audio and video hide their title and only files show it.
        if (source == Contract.ThoughtContainerType.THOUGHT) {
            TextView mTvAttachmentTitle = view.findViewById(R.id.tvAttachmentTitle);
            mTvAttachmentTitle.setText(mediaInfo.displayName);
        } else {
            if (type == Type.AUDIO || type == Type.VIDEO) {
                view.findViewById(R.id.tvAttachmentTitle).setVisibility(View.GONE);
            } else {
                TextView mTvAttachmentTitle = view.findViewById(R.id.tvAttachmentTitle);
                mTvAttachmentTitle.setText(mediaInfo.displayName);
            }
        }

        DarkModeUtils.Companion.setUpColor(container.context,
                (TextView) view.findViewById(R.id.tvAttachmentTitle), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
    }


    /**
     * Display name: a non-empty "title" wins. Otherwise the last segment of "href" is used, and if
     * neither exists the name is null. For example, href ".../files/notes.docx" with no title
     * gives "notes.docx".
     */
    private void bindDataToMediaInfo() {
        String displayName = null;
        if (data.has("title") && data.get("title").asText() != null &&
                !data.get("title").asText().isEmpty()) {
            displayName = data.get("title").asText();
        } else if (data.has("href")) {
            displayName = Utils.getLastBitFromUrl(data.get("href").asText());
        }
        // fid is only overwritten when present, so a value from an earlier bind survives a node
        // without "fid".
        if (data.has("fid")) {
            mediaInfo.fid = data.get("fid").asText();
        }
        mediaInfo.displayName = displayName;
        mediaInfo.type = type;
        if (data.has("preview")) {
            mediaInfo.url = data.get("preview").asText();
        }
        if (data.has("download") && !data.get("download").asText().equals("null")) {
            mediaInfo.downloadUrl = data.get("download").asText();
        }
        // A missing fid, an empty filemime or a Google Apps type such as
        // "application/vnd.google-apps.document" marks the attachment as non-downloadable and
        // hides the download area.
        if (mediaInfo.fid == null || data.get("filemime").asText().contains("application/vnd.google-apps") ||
                data.get("filemime").asText().isEmpty()) {
            isNonDownloadableAttachment = true;
            view.findViewById(R.id.download_container).setVisibility(View.GONE);
        }
    }

    /**
     * Static and stateless: it redraws any row purely from the record's state. A null state
     * matches no branch and leaves the view as it is.
     */
    public static void updateDownloadInfo(View attachmentView, PostState.Media mediaInfo) {

        // The row may not exist, so a null view is ignored.
        if (attachmentView == null)
            return;
        ProgressBar progressBar = attachmentView.findViewById(R.id.download_progress);
        if (mediaInfo.state == Contract.MediaState.NOT_AVAILABLE) {
            // Unavailable media leaves the view untouched
        } else if (mediaInfo.state == Contract.MediaState.NOT_DOWNLOADED) {
            progressBar.setVisibility(View.GONE);
        } else if (mediaInfo.state == Contract.MediaState.DOWNLOADING) {
            progressBar.setVisibility(View.VISIBLE);
            // The multiplication comes before the division so integer math keeps the percentage.
            // For example, 2,500,000 of 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25.
            int percentComplete = (int) (mediaInfo.bytesDownloaded * 100 / mediaInfo.size);
            progressBar.setProgress(percentComplete);
        } else if (mediaInfo.state == Contract.MediaState.LOCAL_STORAGE) {
            // A stored file shows the white download icon, its circle and click area, and an empty
            // back progress ring, and hides the live progress bar.
            attachmentView.findViewById(R.id.iv_circle_bg).setVisibility(View.VISIBLE);
            attachmentView.findViewById(R.id.ivDownload).setVisibility(View.VISIBLE);
            attachmentView.findViewById(R.id.download_click_container).setVisibility(View.VISIBLE);
            ((ImageView) attachmentView.findViewById(R.id.ivDownload)).
                    setColorFilter(ContextCompat.getColor(attachmentView.getContext(), R.color.white));
            attachmentView.findViewById(R.id.download_progress_back).setVisibility(View.VISIBLE);
            ((ProgressBar) attachmentView.findViewById(R.id.download_progress_back)).setProgress(0);
            progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(final View v) {
        // Any view other than download_container is the row itself.
        if (v.getId() != R.id.download_container) {
            trackClick(label);
            if (mediaInfo.state == Contract.MediaState.LOCAL_STORAGE) {
                // The file is opened only from the permission callback. The Integer argument it
                // receives is not used.
                PermissionHandler.INSTANCE.checkForStoragePermission(container.context, STORAGE_OPEN_FILE_FROM_APP,
                        new Function1<Integer, Unit>() {
                            @Override
                            public Unit invoke(Integer integer) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // The authority is the package name plus ".provider", which
                                    // has to match a FileProvider declared for the app. The
                                    // content URI lets the receiving app read the file through the
                                    // grant flag.
                                    Uri path = FileProvider.getUriForFile(container.context,
                                            container.context.getApplicationContext().getPackageName() + ".provider",
                                            FileUtils.getFile(container.context, Uri.parse(mediaInfo.localPath)));
                                    intent.putExtra(Intent.EXTRA_STREAM, path);
                                    intent.setType(FileUtils.getMimeType(container.context, Uri.parse(mediaInfo.localPath)));
                                    // REQUIRE_DEFAULT and REQUIRE_NON_BROWSER make startActivity
                                    // throw ActivityNotFoundException when the system would show a
                                    // chooser or only a browser could handle the file. The catch
                                    // below then shows the preview URL in-app instead.
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                            Intent.FLAG_ACTIVITY_REQUIRE_DEFAULT |
                                            Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER);
                                    intent.setData(path);
                                    container.context.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Intent intent = new Intent(container.context, ScormBrowserFragmentActivity.class);
                                    intent.putExtra("url", Utils.mergeUrlIfRequired(mediaInfo.url));
                                    container.context.startActivity(intent);
                                }
                                return null;
                            }
                        });
            } else {
                // Anything not stored locally opens its preview URL in the in-app browser.
                Intent intent = new Intent(container.context, BrowserFragmentActivity.class);
                intent.putExtra("url", Utils.mergeUrlIfRequired(mediaInfo.url));
                container.context.startActivity(intent);
            }
        } else {
            rowClick();
        }
    }

    /**
     * Handles taps on download_container and decides between download, open, web view and
     * permission prompt from the record's state. Every branch ends in trackClick.
     */
    private void rowClick() {
        if (isNonDownloadableAttachment) {
            // Non-downloadable items post their HLS link ("vnd.apple.mpegurl" under "playable") as
            // a link-click event for whoever listens on the EventBus.
            Contract.ClickEvent event = new Contract.ClickEvent(Contract.Event.TEAMIE_LINK_CLICK,
                    data.get("playable").get("vnd.apple.mpegurl").asText());
            EventBus.getDefault().post(event);
        } else if (mediaInfo.state != null) {
            // DOWNLOADING has no case, so a tap during a download only records the click.
            switch (mediaInfo.state) {
                case NOT_DOWNLOADED:
                    if (mediaInfo.type == Type.VIDEO) {
                        // Videos are handed to an external app instead of being downloaded
                        openVideoFiles();
                        break;
                    }
                    // Non-video files go through the permission gate before startDownload.
                    checkStoragePermission();
                    break;
                case LOCAL_STORAGE:
                    checkStoragePermission();
                    break;
                case NOT_AVAILABLE:
                    sendToWebView(mediaInfo.url);
                    break;
            }
        } else {
            // With no state yet, the tap is reported as a storage permission request.
            Contract.ClickEvent event = new Contract.ClickEvent(Contract.Event.STORAGE_PERMISSION_CLICK, null);
            EventBus.getDefault().post(event);
        }
        trackClick(label);
    }

    /**
     * On Android 11 (R) and later the write permission is not checked: permission stays 0, which
     * equals PERMISSION_GRANTED, so the state switch runs directly. Below R, a denied permission
     * or a null state posts STORAGE_PERMISSION_CLICK instead.
     */
    private void checkStoragePermission() {
        int permission = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            permission = ContextCompat.checkSelfPermission(container.context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (mediaInfo.state != null && permission == PackageManager.PERMISSION_GRANTED) {
            switch (mediaInfo.state) {
                case NOT_DOWNLOADED:
                    startDownload();
                    break;
                case LOCAL_STORAGE:
                    openMedia();
                    break;
            }
        } else {
            Contract.ClickEvent event = new Contract.ClickEvent(Contract.Event.STORAGE_PERMISSION_CLICK, null);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Used for NOT_AVAILABLE media, which cannot be downloaded, so the preview URL is shown in the
     * in-app browser.
     */
    private void sendToWebView(String url) {
        Intent intent = new Intent(container.context, BrowserFragmentActivity.class);
        intent.putExtra("url", Utils.mergeUrlIfRequired(url));
        container.context.startActivity(intent);
    }

    /**
     * Enqueues a system download for the attachment and moves the record to DOWNLOADING. The
     * record's size must be known for the space check and the progress math.
     */
    private void startDownload() {
        long availFreeSpace = com.elvalix.android.app.utils.FileUtils.getBytesFreeInExternalStorage();
        // Equal counts as too little. For example, a 5,000,000-byte file with exactly 5,000,000
        // bytes free shows the space error and nothing is queued.
        if (availFreeSpace <= mediaInfo.size) {
            Toast.makeText(container.context, R.string.post_attachment_space_error, Toast.LENGTH_LONG).show();
            return;
        }

        // The download link is preferred, and the preview URL is the fallback when none was set.
        String urlString = Utils.mergeUrlIfRequired(mediaInfo.downloadUrl != null ? mediaInfo.downloadUrl : mediaInfo.url);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(urlString));
        DownloadUtils.setDestinationPath(container.context, request, mediaInfo.displayName);
        request.setTitle(mediaInfo.displayName);
        try {
            // The extension is the text after the last dot of the URL; ".../report.pdf" gives
            // "pdf" and so "application/pdf". Any exception here leaves the request without a MIME
            // type rather than stopping the download.
            String extension = urlString.substring(urlString.lastIndexOf(".") + 1, urlString.length());
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            request.setMimeType(mimeType);
        } catch (Exception e) {
        }
        request.allowScanningByMediaScanner();

        // The app's cookies are joined in list order and sent as the Cookie header of the download
        // request. With no cookies the header value is an empty string.
        String cookiesString = "";
        ArrayList<String> cookies = App.getInstance().getCookies();
        if (cookies != null) {
            for (String cookie : cookies) {
                cookiesString += cookie;
            }
        }
        request.addRequestHeader("Cookie", cookiesString);
        request.setVisibleInDownloadsUi(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager downloadManager = (DownloadManager) container.context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The id returned by enqueue is stored before the state changes. Both have to be set
        // before the id is saved on a background thread (keyed by preview URL and fid) and before
        // progress tracking and the redraw.
        mediaInfo.downloadId = downloadManager.enqueue(request);
        mediaInfo.state = Contract.MediaState.DOWNLOADING;
        new Thread(new DownloadHelper.SaveDownloadIdTask(container.context, mediaInfo.url,
                mediaInfo.downloadId, mediaInfo.fid)).start();
        DownloadHelper.getSchedulingInstance().trackDownloadProgress(container.context, view, mediaInfo);
        updateDownloadInfo(view, mediaInfo);
    }

    private String getLocalPathForDownload() {
        String fileName = Utils.getLastBitFromUrl(mediaInfo.downloadUrl != null ? mediaInfo.downloadUrl : mediaInfo.url);
        String path = com.elvalix.android.app.utils.FileUtils.getAttachmentDownloadsDir(container.context) + "/";
        return path +
                fileName;
    }

    /**
     * Opens a file that the record says is stored. If the file is gone, the record is reset
     * instead, so the next tap offers a fresh download.
     */
    private void openMedia() {
        Uri uri = Uri.parse(mediaInfo.localPath);
        File file = FileUtils.getFile(container.context, uri);
        // The reset clears the path, progress and download id, resets the saved entry for this
        // preview URL on a background thread, warns the user and redraws the row as not
        // downloaded.
        if (file == null || !file.exists()) {
            mediaInfo.state = Contract.MediaState.NOT_DOWNLOADED;
            mediaInfo.localPath = null;
            mediaInfo.bytesDownloaded = 0;
            mediaInfo.downloadId = 0;
            new Thread(new DownloadHelper.ResetDownloadTask(container.context, mediaInfo.url)).start();
            Toast.makeText(container.context, R.string.post_attachment_deleted_error, Toast.LENGTH_SHORT).show();
            updateDownloadInfo(view, mediaInfo);
            return;
        }

        // Audio whose extension appears in the unsupported list goes to an external app. Anything
        // else plays in a dialog, which requires the context to be an Activity because of the
        // cast.
        if (mediaInfo.type == Type.AUDIO) {
            String fileExtension = FileUtils.getExtension(Uri.fromFile(file).toString());
            String[] mediaPlayerNotSupportedType = container.context.getResources().getStringArray(R.array.media_player_not_supported_audio_type);
            for (String type : mediaPlayerNotSupportedType) {
                if (type.equals(fileExtension)) {
                    externalAppIntent(uri, file);
                    return;
                }
            }
            Activity activity = (Activity) container.context;
            AudioPlaybackDialogFragment audioDialog = AudioPlaybackDialogFragment.
                    newInstance(file.getAbsolutePath(), mediaInfo.displayName, null);
            audioDialog.show(activity.getFragmentManager(), null);
        } else if (mediaInfo.type == Type.VIDEO) {
            String fileExtension = FileUtils.getExtension(Uri.fromFile(file).toString());
            String[] mediaPlayerNotSupportedType = container.context.getResources().getStringArray(R.array.media_player_not_supported_video_type);
            for (String type : mediaPlayerNotSupportedType) {
                if (type.equals(fileExtension)) {
                    externalAppIntent(uri, file);
                    return;
                }
            }
            Intent intent = new Intent(container.context, VideoMediaPlayer.class);
            intent.putExtra("filepath", Uri.parse(mediaInfo.localPath).getPath());
            container.context.startActivity(intent);
        } else {
            // Plain files always go to externalAppIntent.
            externalAppIntent(uri, file);
        }
    }

    /**
     * Request code 1001 is used here, unlike the constant used for stored files. openFile runs
     * only from the permission callback.
     */
    private void permissionCheck(String fileUri, String fileMimeType) {
        PermissionHandler.INSTANCE.checkForStoragePermission(container.context, 1001, new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer integer) {
                openFile(fileUri, fileMimeType);
                return null;
            }
        });
    }

    private void openFile(String fileUri, String filemime) {
        // Drive links open with any app that resolves ACTION_VIEW for the URL. If none resolves,
        // they open in the in-app browser.
        if (filemime.equalsIgnoreCase("gdrive") || filemime.equalsIgnoreCase("onedrive")) {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
            viewIntent.setData(Uri.parse(fileUri));
            if (viewIntent.resolveActivity(container.context.getPackageManager()) != null) {
                container.context.startActivity(viewIntent);
            } else {
                Intent intent = new Intent(container.context, BrowserFragmentActivity.class);
                intent.putExtra("url", fileUri);
                container.context.startActivity(intent);
            }
        } else {
            Uri path = FileProvider.getUriForFile(container.context,
                    container.context.getApplicationContext().getPackageName() + ".provider",
                    new File(fileUri));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra(Intent.EXTRA_STREAM, path);
            intent.setType("application/*");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setData(path);
            container.context.startActivity(intent);
        }
    }

    /**
     * Videos that are not downloaded are streamed by an external player from the preview URL.
     * Converting through URL and URI first means a malformed URL is logged as a non-fatal error
     * and nothing is launched.
     */
    private void openVideoFiles() {
        try {
            URI uri = new URL(mediaInfo.url).toURI();
            Uri vPath = Uri.parse(uri.toString());
            if (vPath == null) return;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(vPath, "video/*");
            try {
                container.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // With no video player installed the user sees a toast instead of a crash.
                Toast.makeText(container.context, R.string.no_application_found_alert, Toast.LENGTH_SHORT).show();
            }
        } catch (MalformedURLException e) {
            ViewUtils.nonfatalCrashLogs(e);
            e.printStackTrace();
        } catch (URISyntaxException e) {
            ViewUtils.nonfatalCrashLogs(e);
            e.printStackTrace();
        }
    }

    /**
     * Any extension containing "pdf" opens in the in-app PdfViewerActivity. Everything else is
     * shared to an external viewer through the FileProvider URI of localPath, typed by the file's
     * MIME type.
     */
    private void externalAppIntent(Uri uri, File file) {
        try {
            String extension = MimeTypeMap.getFileExtensionFromUrl(String.valueOf(uri));
            if (extension != null && extension.contains("pdf")) {
                Intent intent = new Intent(container.context, PdfViewerActivity.class);
                intent.putExtra("LOCAL_FILE_PATH", FileUtils.getFile(container.context, uri).getPath());
                container.context.startActivity(intent);
            } else {
                Uri path = FileProvider.getUriForFile(container.context,
                        container.context.getApplicationContext().getPackageName() + ".provider",
                        FileUtils.getFile(container.context, Uri.parse(mediaInfo.localPath)));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra(Intent.EXTRA_STREAM, path);
                intent.setType(FileUtils.getMimeType(file));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setData(path);
                container.context.startActivity(intent);
            }
        } catch (Exception exception) {
            Toast.makeText(container.context, R.string.no_application_found_alert, Toast.LENGTH_SHORT).show();
        }
    }
}
