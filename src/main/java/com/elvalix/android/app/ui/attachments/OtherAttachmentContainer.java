/*
 * Turns one attachment JSON node into a card inside a LinearLayout, and the Type given at
 * construction chooses the path. Video, file, image and classroom-context cards get a title, an
 * icon and a tap handler that opens a browser activity, opens UpNextMaterialsActivity or posts an
 * EventBus click event. Audio is the deepest path: bindDataToMediaInfo fills the shared
 * PostState.Media, then local Room rows for downloads and transcoding decide between the playable
 * card and a processing label. render is the entry point; it sets the label that every tap handler
 * reports.
 */
package com.elvalix.android.app.ui.attachments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.ScormBrowserFragmentActivity;
import com.elvalix.android.app.activity.UpNextMaterialsActivity;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.AudioTranscodingStatusEntity;
import com.elvalix.android.app.architecture.entity.NewsfeedAttachmentEntity;
import com.elvalix.android.app.enums.AudioTranscodingEnum;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.fragments.AudioPlaybackDialogFragment;
import com.elvalix.android.app.fragments.BrowserFragmentActivity;
import com.elvalix.android.app.json.model.Audios;
import com.elvalix.android.app.json.model.PostState;
import com.elvalix.android.app.models.AttachmentModel;
import com.elvalix.android.app.utils.AutoProgressionUtils;
import com.elvalix.android.app.utils.CustomTypefaceSpan;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.DownloadHelper;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.views.FontTextView;
import com.elvalix.android.app.views.GlideCircleTransform;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Subclass of AttachmentType; data, container, inflateView and trackClick used below come from
 * that parent. Every render path except CONTEXT reads data without a null check, so it must be set
 * before render runs.
 */
public class OtherAttachmentContainer extends AttachmentType {

    private static final String TAG = "OtherAttachmentContainer";
    private static String youtubePattern = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%\u200c\u200b2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";
    /**
     * Card root; it may arrive null from the caller, in which case render inflates
     * attachment_container_others into it.
     */
    LinearLayout view;
    /**
     * Chooses which branch of render runs; see Type.
     */
    Type type;
    /**
     * Classroom id of the surrounding feed. renderContext prefers the entry in the entity's
     * classrooms array whose nid equals it, and the page case uses it directly.
     */
    int cid;
    /**
     * Tracking name passed to trackClick by every tap handler. It is set in render before the
     * matching render method runs, and stays null when a CONTEXT attachment has no data.
     */
    String label;
    AttachmentClickListener attachmentClickListener;
    FileDownloadListener fileDownloadListener;
    /**
     * Receives transcoding requests from renderAudio. It stays null unless the context implements
     * the interface, and every call site checks for null.
     */
    private AudioTransCodingListener audioTransCodingListener;
    /**
     * The constructor's context, used here for database access, strings and some colours. The
     * dialog-showing tap handlers cast container.context, not this one, to Activity.
     */
    private Context context;
    /**
     * Media record shared with DownloadHelper. bindDataToMediaInfo writes its fid, name, type and
     * url, and updateDownloadInfo reads its state and byte counts, so it must be non-null before
     * an AUDIO render.
     */
    private PostState.Media mediaInfo;

    /**
     * Stores the view, type and classroom id. Each listener field is filled only when the context
     * implements that interface, so a host that implements none of them gets no download or
     * transcoding callbacks.
     */
    public OtherAttachmentContainer(
            Context context, PostState postState, AttachmentContainer container,
            Contract.ThoughtContainerType containerType, int cid, JsonNode data,
            LinearLayout view, Type type, AttachmentModel attachmentModel, PostState.Media fileMediaInfo
    ) {
        super(postState, container, containerType, data);
        this.view = view;
        this.type = type;
        this.cid = cid;
        this.context = context;
        if (context instanceof FileDownloadListener) {
            fileDownloadListener = (FileDownloadListener) context;
        }
        if (context instanceof AttachmentClickListener) {
            attachmentClickListener = (AttachmentClickListener) context;
        }
        if(context instanceof AudioTransCodingListener){
            audioTransCodingListener = (AudioTransCodingListener) context;
        }
        mediaInfo = fileMediaInfo;
    }

    /**
     * Returns the filled card, or null when a CONTEXT attachment has an unsupported context_type,
     * so callers must handle a null view.
     */
    @Override public View render() {
        // A passed-in layout is reused and refilled; only a null view triggers inflation.
        if (view == null) {
            view = (LinearLayout) inflateView(R.layout.attachment_container_others);
        }
        Drawable drawable = AppCompatResources.getDrawable(context, R.drawable.ic_circle_theme_accent);
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, ViewUtils.getSuccessColor(context));
        // Theme colours for the shared widgets are set before the type switch. Render methods that
        // colour the same widgets again, such as renderImage for tvAttachmentText, override these.
        DarkModeUtils.Companion.setUpColor(container.context, view,
                DarkModeEnum.SURFACE_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColor(container.context, (View) view.findViewById(R.id.view),
                DarkModeEnum.SURFACE_BORDER_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColor(container.context,
                (TextView) view.findViewById(R.id.tvAttachmentTitle),
                DarkModeEnum.TITLE_TEXT_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColor(container.context,
                (TextView) view.findViewById(R.id.tvAttachmentText),
                DarkModeEnum.SECONDARY_TEXT_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColor(container.context,
                (TextView) view.findViewById(R.id.tvAttachmentText2),
                DarkModeEnum.SECONDARY_TEXT_COLOR,1.0f);

        switch (type) {
            // LINK only records the label; no text, icon or tap handler is set here, so the card
            // shows whatever the layout already holds.
            case LINK:
                label = "link";
                break;
            case VIDEO_LINK:
                label = "video_link";
                renderVideo();
                break;
            case CONTEXT:
                // With null data the label stays null and the view is returned without any context
                // rendering.
                if (data != null) {
                    label = "context";
                    String context_type = data.path("context_type").asText();
                    // Only these six context types are rendered; any other value makes render
                    // return null instead of a card.
                    switch (context_type) {
                        case "assignment_clone":
                        case "offline":
                        case "assignment":
                        case "lesson":
                        case "page":
                        case "discussion":
                            renderContext();
                            break;
                        default:
                            return null;
                    }
                }
                break;
            case FILE:
                label = "file";
                renderFile();
                break;
            case AUDIO:
                label = "audio";
                renderAudio();
                break;
            case IMAGE:
                label = "image";
                renderImage();
                break;
            default:
                break;
        }
        return this.view;
    }

    /**
     * Fills mediaInfo for audio before the download code sees it. The title falls back to
     * Utils.getLastBitFromUrl of href when the title key is missing or its text is empty. fid is
     * only overwritten when the key is present, so an earlier value survives otherwise.
     */
    private void bindDataToMediaInfo() {

        String title = data.has("title") &&
                (data.get("title").asText() != null && !data.get("title").asText().isEmpty()) ?
                data.get("title").asText() : Utils.getLastBitFromUrl(data.get("href").asText());
        if (data.has("fid"))
            mediaInfo.fid = data.get("fid").asText();
        mediaInfo.displayName = title;
        mediaInfo.type = MediaFileAttachmentContainer.Type.AUDIO;

        // An HLS stream under playable wins over href as the media URL. renderAudio replaces this
        // url on the first render, when the media state is still null.
        if (data.has("playable") && data.path("playable").has("application/vnd.apple.mpegurl")) {
            mediaInfo.url = data.path("playable")
                    .path("application/vnd.apple.mpegurl").asText();
        } else {
            mediaInfo.url = data.path("href").asText();
        }
        // Hides the download button when there is no fid, or when the mime is empty or a Google
        // Apps type. data.get returns null for a missing key, so filemime must be present here.
        if (mediaInfo.fid == null || data.get("filemime").asText().contains("application/vnd.google-apps") || data.get("filemime").asText().isEmpty()) {
            view.findViewById(R.id.download_container).setVisibility(View.GONE);
        }
    }


    /**
     * Static and driven only by the view and Media passed in, so it can redraw any audio card; a
     * null view is ignored. mediaInfo.state picks the branch, and states not listed change
     * nothing.
     */
    public static void updateDownloadInfo(View view, PostState.Media mediaInfo) {

        if (view == null)
            return;

        int progress;
        final ProgressBar download_progress = view.findViewById(R.id.download_progress);

        if (mediaInfo.state == Contract.MediaState.NOT_AVAILABLE) {
            // nothing to update
        } else if (mediaInfo.state == Contract.MediaState.NOT_DOWNLOADED) {
            // Not downloaded yet: the progress bar is simply hidden.
            download_progress.setVisibility(View.GONE);
        } else if (mediaInfo.state == Contract.MediaState.DOWNLOADING) {
            download_progress.setVisibility(View.VISIBLE);
            // Percent of bytes received, with the fraction dropped by the cast. For example,
            // 2,500,000 of 10,000,000 bytes gives 25, and 333 of 1,000 gives 33.
            progress = (int) ((mediaInfo.bytesDownloaded * 100) / mediaInfo.size);
            download_progress.setProgress(progress);
        } else if (mediaInfo.state == Contract.MediaState.LOCAL_STORAGE) {
            view.findViewById(R.id.iv_circle_bg).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ivDownload).setVisibility(View.VISIBLE);
            view.findViewById(R.id.download_click_container).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.ivDownload)).setColorFilter(ContextCompat.getColor(
                    view.getContext(), R.color.white));
            view.findViewById(R.id.download_progress_back).setVisibility(View.VISIBLE);
            ((ProgressBar) view.findViewById(R.id.download_progress_back)).setProgress(0);
            download_progress.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the audio card, reading title, fid and playable with data.get, so all three keys must
     * be present. When playable has entries the card is playable at once. Otherwise the local
     * transcoding row decides what the card says and whether to ask the listener to transcode. The
     * tap handlers are attached at the end in every case.
     */
    private void renderAudio() {
        // Must run first, because it fills mediaInfo's fid, name and url before the DownloadHelper
        // calls below receive it.
        bindDataToMediaInfo();

        String title = data.get("title").asText().trim();
        // Called with an empty fallback, so the result is the first playable URL, preferring the
        // vnd.apple.mpegurl key, or an empty string; it is never null.
        String url = getLinkUrl("");
        // asInt yields 0 when fid is not numeric, and that value then keys every database lookup
        // below.
        int fid = data.get("fid").asInt();

        // Starts with the card body, its icon and the progress row hidden; the branches below
        // reveal whatever applies.
        view.findViewById(R.id.llAttachment).setVisibility(View.GONE);
        view.findViewById(R.id.progress_container).setVisibility(View.GONE);
        view.findViewById(R.id.faAttachmentIcon).setVisibility(View.GONE);

        DarkModeUtils.Companion.setUpColor(container.context,
                (TextView) view.findViewById(R.id.tvAttachmentTitle),
                DarkModeEnum.TITLE_TEXT_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColor(container.context,
                (TextView) view.findViewById(R.id.progress_title),
                DarkModeEnum.TITLE_TEXT_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColor(container.context,
                (ImageView) view.findViewById(R.id.ivDownload),
                DarkModeEnum.ICON_DEFAULT_COLOR,1.0f);


        // The button shows only when a download key exists and its text is not "null". A JSON null
        // gives "null" from asText, so it counts as no download.
        if (data.has("download") && (!data.has("download") || !data.get("download").asText().equals("null")))
            view.findViewById(R.id.download_container).setVisibility(View.VISIBLE);
        else
            view.findViewById(R.id.download_container).setVisibility(View.GONE);

        // A null state means this media has not been set up yet. The url from bindDataToMediaInfo
        // is replaced with the playable URL before DownloadHelper initialises the state. Otherwise
        // a running download is re-attached to this view so progress keeps updating, and the
        // widgets are redrawn from the current state.
        if (mediaInfo.state == null) {
            mediaInfo.url = url;
            DownloadHelper.initMediaState(container.context, view, mediaInfo);
        } else {
            if (mediaInfo.state == Contract.MediaState.DOWNLOADING)
                DownloadHelper.getSchedulingInstance().trackDownloadProgress(
                        container.context, view, mediaInfo);
            updateDownloadInfo(view, mediaInfo);
        }

        // Any entry in playable means a playable rendition is ready, so the transcoding row is not
        // consulted. The playable key must exist, or this line throws.
        if (data.get("playable").elements().hasNext()) {

            view.findViewById(R.id.llAttachment).setVisibility(View.VISIBLE);
            view.findViewById(R.id.faAttachmentIcon).setVisibility(View.VISIBLE);
            view.findViewById(R.id.progress_container).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.tvAttachmentTitle)).setText(title);
            ((TextView) view.findViewById(R.id.tvAttachmentText)).setText(url);

            if (url != null) {
                if (data.has("download") && (!data.has("download") || !data.get("download").asText().equals("null")))
                    view.findViewById(R.id.download_container).setVisibility(View.VISIBLE);
                else
                    view.findViewById(R.id.download_container).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.download_container).setVisibility(View.GONE);
            }

            // A stored attachment row for this fid shows the white icon on its circle with both
            // bars at 0. Without one, the icon turns grey, the circle hides and the back bar is
            // filled to 100. The same pattern repeats for OLD_AUDIO and in getTranscodingStatus.
            NewsfeedAttachmentEntity newsfeedAttachmentEntity =
                    AppDataBase.Companion.getDatabaseInstance(context).newsFeedAttachmentDao()
                            .getNewsfeedAttachmentById(String.valueOf(fid));

            if (newsfeedAttachmentEntity != null) {
                view.findViewById(R.id.iv_circle_bg).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ivDownload).setVisibility(View.VISIBLE);
                view.findViewById(R.id.download_click_container).setVisibility(View.VISIBLE);
                ((ImageView) view.findViewById(R.id.ivDownload)).setColorFilter(ContextCompat.getColor(
                        context, R.color.white));
                view.findViewById(R.id.download_progress_back).setVisibility(View.VISIBLE);
                ((ProgressBar) view.findViewById(R.id.download_progress_back)).setProgress(0);
                view.findViewById(R.id.download_progress).setVisibility(View.VISIBLE);
                ((ProgressBar) view.findViewById(R.id.download_progress)).setProgress(0);
            } else {
                ((ImageView) view.findViewById(R.id.ivDownload))
                        .setColorFilter(Color.parseColor("#BDBDBD"));
                view.findViewById(R.id.iv_circle_bg).setVisibility(View.GONE);
                view.findViewById(R.id.ivDownload).setVisibility(View.VISIBLE);
                view.findViewById(R.id.download_click_container).setVisibility(View.VISIBLE);
                view.findViewById(R.id.download_progress_back).setVisibility(View.VISIBLE);
                ((ProgressBar) view.findViewById(R.id.download_progress_back)).setProgress(100);
                view.findViewById(R.id.download_progress).setVisibility(View.VISIBLE);
                ((ProgressBar) view.findViewById(R.id.download_progress)).setProgress(0);
            }
        } else {
            // No playable rendition yet, so the progress row replaces the card body.
            view.findViewById(R.id.llAttachment).setVisibility(View.GONE);
            view.findViewById(R.id.faAttachmentIcon).setVisibility(View.GONE);
            view.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);

            // Transcoding row keyed by the fid as text. A null result means this audio has not
            // been queued on this device yet, which the final else handles.
            AudioTranscodingStatusEntity audioTranscodingEntity =
                    AppDataBase.Companion.getDatabaseInstance(context).audioTranscodingDao()
                            .getAudioTranscodingById(String.valueOf(fid));

            if (audioTranscodingEntity != null) {
                // Defaults when the row lacks fields: status INQUEUE and progress 0.0. Both stored
                // strings are parsed as numbers, so a non-numeric value throws here.
                int transcodingStatusInt = AudioTranscodingEnum.INQUEUE.getId();
                double transcodingProgressDouble = 0.0;

                if (audioTranscodingEntity.getFileTranscodingStatustypeProgress() != null &&
                        !audioTranscodingEntity.getFileTranscodingStatustypeProgress().isEmpty()) {
                    transcodingProgressDouble = Double.parseDouble(
                            audioTranscodingEntity.getFileTranscodingStatustypeProgress());
                }
                if (audioTranscodingEntity.getFileTranscodingStatusType() != null) {
                    transcodingStatusInt = (Integer.parseInt(
                            audioTranscodingEntity.getFileTranscodingStatusType()));
                }

                // url passed on to the transcoding request further below
                String downloadUrl = url;
                // Set when the final status branch has already sent a request, so the check after
                // the status chain does not send a second one.
                boolean transcodingRequested = false;
                // OLD_AUDIO is shown exactly like a playable card, with the same download-icon
                // states.
                if (transcodingStatusInt == AudioTranscodingEnum.OLD_AUDIO.getId()) {
                    view.findViewById(R.id.llAttachment).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.faAttachmentIcon).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.progress_container).setVisibility(View.GONE);
                    ((TextView) view.findViewById(R.id.tvAttachmentTitle)).setText(title);
                    ((TextView) view.findViewById(R.id.tvAttachmentText)).setText(url);

                    if (url != null) {
                        if (data.has("download") && (!data.has("download") || !data.get("download").asText().equals("null")))
                            view.findViewById(R.id.download_container).setVisibility(View.VISIBLE);
                        else
                            view.findViewById(R.id.download_container).setVisibility(View.GONE);
                    } else {
                        view.findViewById(R.id.download_container).setVisibility(View.GONE);
                    }

                    NewsfeedAttachmentEntity newsfeedAttachmentEntity =
                            AppDataBase.Companion.getDatabaseInstance(context).newsFeedAttachmentDao()
                                    .getNewsfeedAttachmentById(String.valueOf(fid));

                    if (newsfeedAttachmentEntity != null) {
                        view.findViewById(R.id.iv_circle_bg).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.ivDownload).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.download_click_container).setVisibility(View.VISIBLE);
                        ((ImageView) view.findViewById(R.id.ivDownload)).setColorFilter(ContextCompat.getColor(
                                context, R.color.white));
                        view.findViewById(R.id.download_progress_back).setVisibility(View.VISIBLE);
                        ((ProgressBar) view.findViewById(R.id.download_progress_back)).setProgress(0);
                        view.findViewById(R.id.download_progress).setVisibility(View.VISIBLE);
                        ((ProgressBar) view.findViewById(R.id.download_progress)).setProgress(0);
                    } else {
                        ((ImageView) view.findViewById(R.id.ivDownload))
                                .setColorFilter(Color.parseColor("#BDBDBD"));
                        view.findViewById(R.id.iv_circle_bg).setVisibility(View.GONE);
                        view.findViewById(R.id.ivDownload).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.download_click_container).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.download_progress_back).setVisibility(View.VISIBLE);
                        ((ProgressBar) view.findViewById(R.id.download_progress_back))
                                .setProgress(100);
                        view.findViewById(R.id.download_progress).setVisibility(View.VISIBLE);
                        ((ProgressBar) view.findViewById(R.id.download_progress)).setProgress(0);
                    }
                } else if (transcodingStatusInt == AudioTranscodingEnum.FAILED.getId()) {
                    // Failed transcoding keeps the body visible so the failure text can show in
                    // the title. The icon is INVISIBLE rather than GONE, so it still takes up its
                    // space.
                    view.findViewById(R.id.llAttachment).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.faAttachmentIcon).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.progress_container).setVisibility(View.GONE);
                    ((TextView) view.findViewById(R.id.tvAttachmentTitle))
                            .setText(context.getString(R.string.processing_audio_failed));
                } else if (transcodingStatusInt == AudioTranscodingEnum.INQUEUE
                        .getId()) {
                    ((TextView) view.findViewById(R.id.progress_title))
                            .setText(context.getString(R.string.processing_please_wait));
                } else if (transcodingStatusInt == AudioTranscodingEnum.ACTIVE
                        .getId()) {
                    // Progress 0.0 is shown the same way as INQUEUE.
                    if (transcodingProgressDouble == 0.0) {
                        ((TextView) view.findViewById(R.id.progress_title)).setText(
                                context.getString(R.string.processing_please_wait));
                    } else {
                        // The label is "Processing, " plus the value and a percent sign, and the
                        // number and sign are set in sans-serif-medium. For 42.5 the text is
                        // "Processing, 42.5%", and indexOf puts the span from index 12 to the end.
                        String progressLabel = "Processing, " + transcodingProgressDouble + "%";
                        SpannableString spanString = new SpannableString(progressLabel);
                        Typeface myTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                        spanString.setSpan(new CustomTypefaceSpan("", myTypeface),
                                progressLabel.indexOf(String.valueOf(transcodingProgressDouble)), progressLabel.length(),
                                0);
                        ((TextView) view.findViewById(R.id.progress_title)).setText(spanString);
                    }
                } else {
                    // Every other status id lands here. At exactly 100 the wrapping-up message is
                    // shown, and getTranscodingStatus switches the card once the row names a
                    // playable file.
                    if (transcodingProgressDouble == 100.0) {
                        ((TextView) view.findViewById(R.id.progress_title))
                                .setText(context.getResources()
                                        .getString(R.string.wrapping_up_msg));
                        Log.d("Attachment Container", fid + "  " + transcodingStatusInt + "    "
                                + transcodingProgressDouble + "  " +
                                audioTranscodingEntity.getTranscodingCompleted());
                        // 1 is used for completed
                        if (audioTranscodingEntity.getTranscodingCompleted() == 1) {
                            // With the completed flag set, the check waits 3000 ms on a Handler
                            // bound to the calling thread's Looper, so render must run on a thread
                            // that has one. The flag is cleared and saved before
                            // getTranscodingStatus runs, so later renders of this card take the
                            // immediate path.
                            new Handler().postDelayed(new Runnable() {
                                @Override public void run() {
                                    // fid and the row are read again because the row may have
                                    // changed during the delay; if the row is gone by then,
                                    // nothing happens.
                                    int fid = data.get("fid").asInt();
                                    AudioTranscodingStatusEntity audioTranscodingEntity =
                                            AppDataBase.Companion.getDatabaseInstance(context).audioTranscodingDao()
                                                    .getAudioTranscodingById(String.valueOf(fid));
                                    if (audioTranscodingEntity != null) {
                                        audioTranscodingEntity.setTranscodingCompleted(0);
                                        AppDataBase.Companion.getDatabaseInstance(context).audioTranscodingDao()
                                                .insertAudioTranscoding(audioTranscodingEntity);
                                        getTranscodingStatus(fid,
                                                audioTranscodingEntity.getPlayableFile(), title,
                                                url);
                                    }
                                }
                            }, 3000);
                        } else {
                            // Flag not set: the playable state is resolved right away.
                            getTranscodingStatus(fid, audioTranscodingEntity.getPlayableFile(),
                                    title, url);
                        }
                    } else {
                        // Below 100 the label uses the processing_word_label string followed by
                        // the value, with the same medium-weight span as the ACTIVE branch.
                        if (transcodingProgressDouble == 0.0) {
                            ((TextView) view.findViewById(R.id.progress_title)).setText(
                                    context.getString(R.string.processing_please_wait));
                        } else {
                            String progressLabel = context.getString(R.string.processing_word_label) + Double.valueOf(transcodingProgressDouble) + "%";
                            SpannableString spanString = new SpannableString(progressLabel);
                            Typeface myTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                            spanString.setSpan(new CustomTypefaceSpan("", myTypeface),
                                    progressLabel.indexOf(String.valueOf(transcodingProgressDouble)), progressLabel.length(),
                                    0);
                            ((TextView) view.findViewById(R.id.progress_title)).setText(spanString);
                        }
                    }
                    // Asks for transcoding again only when every condition holds: the status is
                    // not COMPLETED, FAILED or OLD_AUDIO; progress is not exactly 100; the row has
                    // no playable file; and the stored end time lies more than 2500 ms in the
                    // past.
                    if (transcodingStatusInt != AudioTranscodingEnum.COMPLETED.getId()
                            && transcodingStatusInt != AudioTranscodingEnum.FAILED.getId()
                            && transcodingStatusInt != AudioTranscodingEnum.OLD_AUDIO.getId()
                            && transcodingProgressDouble != 100.0 && (audioTranscodingEntity.getPlayableFile() == null
                            || audioTranscodingEntity.getPlayableFile().isEmpty())) {
                        String endTime = audioTranscodingEntity.getEndTime();
                        if (endTime != null) {
                            if (!endTime.isEmpty()) {
                                // The end time is compared with System.currentTimeMillis, so it
                                // must be in epoch milliseconds. With an end time of 10,000 and a
                                // clock of 13,000 the gap is 3,000, which is over 2,500, so the
                                // request is sent. A non-numeric value throws
                                // NumberFormatException.
                                long endTimeLong = Long.parseLong(endTime);
                                if ((System.currentTimeMillis() - endTimeLong) > 2500) {
                                    AttachmentModel attachmentModel = new AttachmentModel();
                                    attachmentModel.setFid(fid);
                                    attachmentModel
                                            .setTitle(data.get("title").asText().trim());
                                    String href = url;
                                    // href prefers the playable keys vnd.apple.mpegurl, then mpeg,
                                    // then audio/mpeg, and keeps url when none is present;
                                    // downloadUrl follows the same choice.
                                    if (data.has("playable") && data.get("playable").has("vnd.apple.mpegurl")) {
                                        downloadUrl = data.get("playable").get("vnd.apple.mpegurl").asText();
                                        href = downloadUrl;
                                    } else if (data.has("playable") && data.get("playable").has("mpeg")) {
                                        downloadUrl = data.get("playable").get("mpeg").asText();
                                        href = downloadUrl;
                                    } else if (data.has("playable") && data.get("playable").has("audio/mpeg")) {
                                        downloadUrl = data.get("playable").get("audio/mpeg").asText();
                                        href = downloadUrl;
                                    }
                                    attachmentModel.setHref(href);
                                    // download falls back to that chosen URL when the key is
                                    // missing or its text is "null".
                                    attachmentModel.setDownload(data.has("download") && !data.get("download").asText().equals("null") ?
                                            data.get("download").asText() : downloadUrl);
                                    if (audioTransCodingListener != null) {
                                        audioTransCodingListener.onAudioTranscodingListener(attachmentModel);
                                    }
                                    transcodingRequested = true;
                                }
                            }
                        }
                    }
                }
                // This check runs for every status read from the row unless the final else
                // branch already sent the request. When the row still has no playable file and its end time is more than
                // 2500 ms in the past, transcoding is requested again. The URL passes through
                // getLinkUrl, so downloadUrl only matters when the JSON can't be converted.
                if (!transcodingRequested && transcodingStatusInt != AudioTranscodingEnum.COMPLETED.getId()
                        && transcodingStatusInt != AudioTranscodingEnum.FAILED.getId()
                        && transcodingStatusInt != AudioTranscodingEnum.OLD_AUDIO.getId()
                        && transcodingProgressDouble != 100.0 && (audioTranscodingEntity.getPlayableFile() == null
                        || audioTranscodingEntity.getPlayableFile().isEmpty())) {
                    String endTime = audioTranscodingEntity.getEndTime();
                    if (endTime != null && !endTime.isEmpty()) {
                        long endTimeLong = Long.parseLong(endTime);
                        if ((System.currentTimeMillis() - endTimeLong) > 2500) {
                            AttachmentModel attachmentModel = new AttachmentModel();
                            attachmentModel.setFid(fid);
                            attachmentModel.setTitle(data.get("title").asText().trim());
                            String playableUrl = getLinkUrl(downloadUrl);
                            attachmentModel.setHref(playableUrl);
                            attachmentModel.setDownload(data.has("download") && !data.get("download").asText().equals("null") ?
                                    data.get("download").asText() : playableUrl);
                            if (audioTransCodingListener != null) {
                                audioTransCodingListener.onAudioTranscodingListener(attachmentModel);
                            }
                        }
                    }
                }
            } else {
                // First sight of this fid: a row is saved with status INQUEUE and downloadId equal
                // to the fid, so the next render takes the row branch. When a listener is set,
                // transcoding is requested at once without any end-time wait.
                AudioTranscodingStatusEntity audioTranscodeStatusEntity =
                        new AudioTranscodingStatusEntity();
                audioTranscodeStatusEntity.setId(String.valueOf(fid));
                audioTranscodeStatusEntity
                        .setFileTranscodingStatusType(String.valueOf(AudioTranscodingEnum.INQUEUE.getId()));
                audioTranscodeStatusEntity.setDownloadId(String.valueOf(fid));
                AppDataBase.Companion.getDatabaseInstance(context).audioTranscodingDao()
                        .insertAudioTranscoding(audioTranscodeStatusEntity);
                ((TextView) view.findViewById(R.id.progress_title))
                        .setText(context.getString(R.string.processing));
                AttachmentModel attachmentModel = new AttachmentModel();
                attachmentModel.setFid(fid);
                attachmentModel.setTitle(data.get("title").asText().trim());
                String playableUrl = getLinkUrl(url);

                attachmentModel.setHref(playableUrl);
                attachmentModel.setDownload(data.has("download") && !data.get("download").asText().equals("null") ?
                        data.get("download").asText() : playableUrl);
                if (audioTransCodingListener != null) {
                    audioTransCodingListener.onAudioTranscodingListener(attachmentModel);
                }
            }
        }

        // Runs after every branch above. When the row holds a progress string, the front bar shows
        // it truncated (57.9 becomes 57), replacing the 0 those branches set, and this applies to
        // playable cards too.
        AudioTranscodingStatusEntity audioTranscodingEntity =
                AppDataBase.Companion.getDatabaseInstance(context).audioTranscodingDao()
                        .getAudioTranscodingById(String.valueOf(fid));
        if (audioTranscodingEntity != null) {
            if (audioTranscodingEntity.getFileTranscodingStatustypeProgress() != null
                    && !audioTranscodingEntity.getFileTranscodingStatustypeProgress().isEmpty()) {
                ((ProgressBar) view.findViewById(R.id.download_progress)).setProgress(
                        (int) Double.parseDouble(
                                audioTranscodingEntity.getFileTranscodingStatustypeProgress()));
            }
        }

        // Hidden last, so the URL text written into tvAttachmentText above does not show on audio
        // cards.
        view.findViewById(R.id.tvAttachmentText).setVisibility(View.GONE);


        // Download button. A stored attachment row with a non-empty file URI plays the local file
        // in AudioPlaybackDialogFragment; otherwise an AttachmentModel goes to
        // FileDownloadListener. The fid text must parse as an int, and container.context must be
        // an Activity for the dialog.
        view.findViewById(R.id.download_container).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                trackClick(label);
                String fileId = data.get("fid").asText();

                NewsfeedAttachmentEntity newsfeedAttachmentEntity =
                        AppDataBase.Companion.getDatabaseInstance(context).newsFeedAttachmentDao()
                                .getNewsfeedAttachmentById(fileId);

                if (newsfeedAttachmentEntity != null && newsfeedAttachmentEntity.getFileUri() != null
                        && !newsfeedAttachmentEntity.getFileUri().isEmpty()) {

                    Uri filePath = Uri.parse(newsfeedAttachmentEntity.getFileUri());
                    trackClick(label);
                    AudioPlaybackDialogFragment playbackFragment =
                            AudioPlaybackDialogFragment.newInstance(String.valueOf(filePath), null, null);
                    playbackFragment.show(((Activity) container.context).getFragmentManager(), null);

                } else {
                    AttachmentModel attachmentModel = new AttachmentModel();
                    attachmentModel.setFid(Integer.parseInt(fileId));
                    attachmentModel.setTitle(data.get("title").asText().trim());
                    // With the empty fallback, href is an empty string when no playable URL can be
                    // found.
                    String playableUrl = getLinkUrl("");

                    attachmentModel.setHref(playableUrl);
                    attachmentModel.setDownload(data.has("download") && !data.get("download").asText().equals("null") ?
                            data.get("download").asText() : playableUrl);
                    if (fileDownloadListener != null) {
                        fileDownloadListener.onFileDownloadListener(attachmentModel);
                    }
                }
            }
        });

        // The download icon behaves like the download button above, with the same local-file check
        // and download request.
        view.findViewById(R.id.ivDownload).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                trackClick(label);
                String fileId = data.get("fid").asText();

                NewsfeedAttachmentEntity newsfeedAttachmentEntity =
                        AppDataBase.Companion.getDatabaseInstance(context).newsFeedAttachmentDao()
                                .getNewsfeedAttachmentById(String.valueOf(fileId));
                if (newsfeedAttachmentEntity != null && newsfeedAttachmentEntity.getFileUri() != null
                        && !newsfeedAttachmentEntity.getFileUri().isEmpty()) {
                    Uri filePath = Uri.parse(newsfeedAttachmentEntity.getFileUri());
                    trackClick(label);
                    AudioPlaybackDialogFragment playbackFragment =
                            AudioPlaybackDialogFragment.newInstance(String.valueOf(filePath), null, null);
                    playbackFragment.show(((Activity) container.context).getFragmentManager(), null);
                } else {
                    AttachmentModel attachmentModel = new AttachmentModel();
                    attachmentModel.setFid(Integer.parseInt(fileId));
                    attachmentModel.setTitle(data.get("title").asText().trim());
                    String playableUrl = getLinkUrl("");

                    attachmentModel.setDownload(data.has("download") && !data.get("download").asText().equals("null") ?
                            data.get("download").asText() : playableUrl);
                    attachmentModel.setHref(playableUrl);
                    if (fileDownloadListener != null) {
                        fileDownloadListener.onFileDownloadListener(attachmentModel);
                    }
                }
            }
        });

        ((FontTextView) view.findViewById(R.id.faAttachmentIcon)).setText(R.string.icon_audio);
        DarkModeUtils.Companion.setUpColor(context,
                (FontTextView) view.findViewById(R.id.faAttachmentIcon),
                DarkModeEnum.ICON_DEFAULT_COLOR,1.0f);

        // Tapping the card body plays the stored local file when there is one. Otherwise it
        // streams url through the third newInstance argument, and with an empty url the tap only
        // records the click.
        view.findViewById(R.id.llAttachment).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                trackClick(label);
                String fileId = data.get("fid").asText();

                NewsfeedAttachmentEntity newsfeedAttachmentEntity =
                        AppDataBase.Companion.getDatabaseInstance(context).newsFeedAttachmentDao()
                                .getNewsfeedAttachmentById(String.valueOf(fileId));
                if (newsfeedAttachmentEntity != null && newsfeedAttachmentEntity.getFileUri() != null
                        && !newsfeedAttachmentEntity.getFileUri().isEmpty()) {
                    Uri filePath = Uri.parse(newsfeedAttachmentEntity.getFileUri());
                    trackClick(label);
                    AudioPlaybackDialogFragment playbackFragment =
                            AudioPlaybackDialogFragment.newInstance(String.valueOf(filePath), null, null);
                    playbackFragment.show(((Activity) container.context).getFragmentManager(), null);
                } else {
                    if (url != null && !url.isEmpty()) {
                        AudioPlaybackDialogFragment audioPlaybackDialogFragment =
                                AudioPlaybackDialogFragment.newInstance(null, null, url);
                        audioPlaybackDialogFragment.show(
                                ((Activity) container.context).getFragmentManager(), null);
                    }
                }
            }
        });
    }

    /**
     * Returns the playable URL from the converted data, or an empty string when that map gives
     * none. The argument comes back only when convertJsonNodeToAudios returns null, and a null
     * argument then also becomes empty. For playable {"mpeg": "a.mp3"} the result is a.mp3,
     * whatever the argument.
     */
    private String getLinkUrl(String url) {
        Audios audios = convertJsonNodeToAudios(data);
        if (audios != null) {
            url = getPlayableUrl(audios);
        }

        return url != null ? url : "";
    }

    /**
     * Only switches the view to the playable layout when playablefile is non-empty. A null
     * playablefile is treated as empty. Here the stored progress is parsed without the null or empty check that
     * renderAudio uses, so the row must hold a numeric progress.
     */
    private void getTranscodingStatus(int fId, String playablefile, String title, String url) {
        Log.d("tag playable index", String.valueOf(playablefile));
        if (playablefile != null && !playablefile.isEmpty()) {
            view.findViewById(R.id.llAttachment).setVisibility(View.VISIBLE);
            view.findViewById(R.id.faAttachmentIcon).setVisibility(View.VISIBLE);
            view.findViewById(R.id.progress_container).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.tvAttachmentTitle)).setText(title);
            ((TextView) view.findViewById(R.id.tvAttachmentText)).setText(url);

            // Same download-button rule as renderAudio: it is visible only when a download key
            // exists and its text is not "null".
            if (url != null) {
                if (data.has("download") && (!data.has("download") ||
                        !data.get("download").asText().equals("null")))
                    view.findViewById(R.id.download_container).setVisibility(View.VISIBLE);
                else
                    view.findViewById(R.id.download_container).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.download_container).setVisibility(View.GONE);
            }
            AudioTranscodingStatusEntity audioTranscodingEntity =
                    AppDataBase.Companion.getDatabaseInstance(context).audioTranscodingDao()
                            .getAudioTranscodingById(String.valueOf(fId));

            if (audioTranscodingEntity != null) {
                ((ProgressBar) view.findViewById(R.id.download_progress)).setProgress(
                        (int) Double.parseDouble(audioTranscodingEntity.getFileTranscodingStatustypeProgress()));
            }

            NewsfeedAttachmentEntity newsfeedAttachmentEntity =
                    AppDataBase.Companion.getDatabaseInstance(context).newsFeedAttachmentDao()
                            .getNewsfeedAttachmentById(String.valueOf(fId));

            // Same icon states as the playable branch of renderAudio, chosen by whether a stored
            // attachment row exists for fId.
            if (newsfeedAttachmentEntity != null) {
                view.findViewById(R.id.iv_circle_bg).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ivDownload).setVisibility(View.VISIBLE);
                view.findViewById(R.id.download_click_container).setVisibility(View.VISIBLE);
                ((ImageView) view.findViewById(R.id.ivDownload)).setColorFilter(ContextCompat.getColor(
                        context, R.color.white));
                view.findViewById(R.id.download_progress_back).setVisibility(View.VISIBLE);
                ((ProgressBar) view.findViewById(R.id.download_progress_back)).setProgress(0);
                view.findViewById(R.id.download_progress).setVisibility(View.VISIBLE);
                ((ProgressBar) view.findViewById(R.id.download_progress)).setProgress(0);
            } else {
                ((ImageView) view.findViewById(R.id.ivDownload))
                        .setColorFilter(Color.parseColor("#BDBDBD"));
                view.findViewById(R.id.iv_circle_bg).setVisibility(View.GONE);
                view.findViewById(R.id.ivDownload).setVisibility(View.VISIBLE);
                view.findViewById(R.id.download_click_container).setVisibility(View.VISIBLE);
                view.findViewById(R.id.download_progress_back).setVisibility(View.VISIBLE);
                ((ProgressBar) view.findViewById(R.id.download_progress_back)).setProgress(100);
                view.findViewById(R.id.download_progress).setVisibility(View.VISIBLE);
                ((ProgressBar) view.findViewById(R.id.download_progress)).setProgress(0);
            }
        }
    }

    /**
     * Image card; title, href and filesize must be present. The size line uses decimal megabytes,
     * so a filesize of 2,500,000 bytes reaches the attachment_size string as 2.5.
     */
    private void renderImage() {
        String title = data.get("title").asText().trim();
        float summary = data.get("filesize").asInt() / (float) 1e6;  // In MB.
        final String url = data.get("href").asText();
        ((TextView) view.findViewById(R.id.tvAttachmentTitle)).setText(title);
        ((TextView) view.findViewById(R.id.tvAttachmentText)).setText(
                container.context.getString(R.string.attachment_size, summary));
        view.findViewById(R.id.tvAttachmentText).setVisibility(View.VISIBLE);

        DarkModeUtils.Companion.setUpColor(container.context,view,
                DarkModeEnum.SURFACE_COLOR,1.0f);

        ((FontTextView) view.findViewById(R.id.faAttachmentIcon)).setText(R.string.icon_image);

        // A tap posts a TEAMIE_LINK_CLICK event carrying href on the default EventBus, and
        // whichever subscriber handles that event opens the link.
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                trackClick(label);
                final Contract.ClickEvent clickEvent = new Contract.ClickEvent(
                        Contract.Event.TEAMIE_LINK_CLICK, url);
                EventBus.getDefault().post(clickEvent);
            }
        });

        DarkModeUtils.Companion.setUpColor(container.context,view,
                DarkModeEnum.SURFACE_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColor(container.context,
                (TextView) view.findViewById(R.id.tvAttachmentTitle),
                DarkModeEnum.TITLE_TEXT_COLOR,1.0f);
        // tvAttachmentText gets SURFACE_TEXT_COLOR here, replacing the SECONDARY_TEXT_COLOR that
        // render applied.
        DarkModeUtils.Companion.setUpColor(container.context,
                (TextView) view.findViewById(R.id.tvAttachmentText),
                DarkModeEnum.SURFACE_TEXT_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColor(container.context,
                (FontTextView) view.findViewById(R.id.faAttachmentIcon),
                DarkModeEnum.ICON_DEFAULT_COLOR,1.0f);

    }

    /**
     * File card; title, filemime, document_type and preview must all be present, since data.get
     * returns null for a missing key. document_type picks the icon and which URL opens on tap. Any
     * other document_type keeps the layout's icon and adds no tap handler.
     */
    private void renderFile() {
        String title = data.get("title").asText().trim();
        String mime = data.get("filemime").asText();
        String doc_type = data.get("document_type").asText();
        final String preview_url = data.get("preview").asText();
        ((TextView) view.findViewById(R.id.tvAttachmentTitle)).setText(title);
        view.findViewById(R.id.tvAttachmentText).setVisibility(View.GONE);
        view.findViewById(R.id.tvAttachmentText2).setVisibility(View.GONE);
        ImageView file_image = view.findViewById(R.id.faAttachmentImage);
        // simple-document picks its icon from the MIME type. A tap opens the preview URL, after
        // Utils.mergeUrlIfRequired, in ScormBrowserFragmentActivity.
        if (doc_type.equals("simple-document")) {
            switch (mime) {
                case "application/pdf":
                    file_image.setImageDrawable(container.context.getResources().getDrawable(R.drawable.ic_pdf));
                    break;
                // .docx files use the ic_gdoc icon; MIME types not listed here fall to the generic
                // default.
                case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
                    file_image.setImageDrawable(container.context.getResources().getDrawable(R.drawable.ic_gdoc));
                    break;
                // The two PowerPoint types share one icon, as do the two Excel types below.
                case "application/vnd.ms-powerpoint":
                case "application/vnd.openxmlformats-officedocument.presentationml.presentation":
                    file_image.setImageDrawable(container.context.getResources().getDrawable(R.drawable.ic_ppt));
                    break;
                case "application/vnd.ms-excel":
                case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet": // xlsx
                    file_image.setImageDrawable(container.context.getResources().getDrawable(R.drawable.ic_xlsx));
                    break;
                default:
                    file_image.setImageDrawable(container.context.getResources().getDrawable(R.drawable.ic_doc_24px));
                    break;

            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    trackClick(label);
                    final Intent webIntent = new Intent(container.context, ScormBrowserFragmentActivity.class);
                    webIntent.putExtra("url", Utils.mergeUrlIfRequired(preview_url));
                    container.context.startActivity(webIntent);
                }
            });
        } else if (doc_type.equals("onedrive-simple-document")) {
            // OneDrive and Google Drive files open href rather than preview, in the same activity.
            file_image.setImageDrawable(ContextCompat.getDrawable(container.context, R.drawable.ic_onedrive));
            view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    trackClick(label);
                    final Intent webIntent = new Intent(container.context, ScormBrowserFragmentActivity.class);
                    webIntent.putExtra("url", Utils.mergeUrlIfRequired(data.get("href").asText()));
                    container.context.startActivity(webIntent);
                }
            });
        } else if (doc_type.equals("google-simple-document")) {
            file_image.setImageDrawable(ContextCompat.getDrawable(container.context, R.drawable.ic_drive));
            view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    trackClick(label);
                    final Intent webIntent = new Intent(container.context, ScormBrowserFragmentActivity.class);
                    webIntent.putExtra("url", Utils.mergeUrlIfRequired(data.get("href").asText()));
                    container.context.startActivity(webIntent);
                }
            });
        }
    }

    /**
     * Video card; title, thumbnail and description must be present. The link prefers an HLS
     * stream, then an mp4 rendition, then href, and the thumbnail loads through Glide via
     * Utils.getGlideUrl.
     */
    private void renderVideo() {
        String title = data.get("title").asText().trim();

        final String url;
        if (data.path("playable").has("application/vnd.apple.mpegurl")) {
            url = data.path("playable").path("application/vnd.apple.mpegurl").asText();
        } else if (data.path("playable").has("mp4")) {
            url = data.path("playable").path("mp4").asText();
        } else {
            url = data.path("href").asText();
        }


        String imageURL = data.get("thumbnail").asText();
        String description = data.get("description").asText();


        ((TextView) view.findViewById(R.id.tvAttachmentTitle)).setText(title);
        ((TextView) view.findViewById(R.id.tvAttachmentText)).setText(url);
        view.findViewById(R.id.tvAttachmentText).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.tvAttachmentText2)).setText(description);

        Glide.with(container.context)
                .load(Utils.getGlideUrl(imageURL, container.context))
                .into(((ImageView) view.findViewById(R.id.faAttachmentImage)));

        DarkModeUtils.Companion.setUpColor(container.context,view,
                DarkModeEnum.SURFACE_COLOR,1.0f);

        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                trackClick(label);
                try {
                    Pattern compiledPattern = Pattern.compile(youtubePattern);
                    Matcher matcher = compiledPattern.matcher(url);

                    String embedUrl;
                    if (url.contains("vimeo.com")) { //Vimeo
                        embedUrl = String.format("https://player.vimeo.com/video/%s?autoplay=1",
                                url.substring(url.lastIndexOf("/") + 1));
                    } else if (matcher.find()) { //Youtube
                        embedUrl = String.format("https://www.youtube.com/embed/%s?autoplay=1&rel=0",
                                matcher.group());
                    } else {
                        embedUrl = url;
                        Log.e(TAG, "Invalid video URL");
                    }

                    final Intent webIntent = new Intent(container.context, BrowserFragmentActivity.class);
                    webIntent.putExtra("url", embedUrl);
                    container.context.startActivity(webIntent);
                } catch (Exception e) {
                    // Any failure while building or starting the intent is reported as a non-fatal
                    // log and swallowed, so the tap then does nothing.
                    ViewUtils.nonfatalCrashLogs(e);
                    Log.e(TAG, Log.getStackTraceString(e));
                }

            }
        });
    }

    /**
     * Fills a classroom item card from the entity node, while context_type is read from the outer
     * node. Each case works out the title, icon, target url, entity id, classroom id and classroom
     * title. The tap handler then uses these to open UpNextMaterialsActivity or to post a link
     * event.
     */
    private void renderContext() {
        // Shadows the data field: from here on, data is the entity node and this.data is the whole
        // attachment.
        JsonNode data = this.data.path("entity");
        String context_type = this.data.path("context_type").asText();
        String title = data.path("title").asText();
        String url = null;
        int entityId = 0;
        int cid = 0;
        // Stays -1 for lessons and assessment types; only the page case sets it.
        int lesson_id = -1;
        String classroom_title = null;
        ImageView icon_image = this.view.findViewById(R.id.faAttachmentImage);
        JsonNode classroom;
        // Site permission, read with a default of false, that grants edit access on assessment
        // cards even when the entity's edit_access is false.
        boolean override_access = App.getInstance().getSitePermission("is other role", false);

        // The icon starts at 30 dp; lesson and page switch it to 36 dp for their round cover
        // images.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) icon_image.getLayoutParams();
        layoutParams.height = Utils.convertDpToPx(container.context, 30);
        layoutParams.width = Utils.convertDpToPx(container.context, 30);
        icon_image.setLayoutParams(layoutParams);
        icon_image.requestLayout();

        // render already limits context_type to these six values, so every card reaching here
        // takes one of the cases below.
        switch (context_type) {
            case "lesson":
                url = data.path("href").asText();
                String lesson_cover = data.path("cover_image").path("href").asText();
                entityId = data.path("nid").asInt();
                // The first classroom is the default, and a match on this.cid replaces it. get(0)
                // returns null when classrooms is missing or empty; the method then returns before
                // the title, description or tap handler is set.
                classroom = data.path("classrooms").get(0);

                for (JsonNode classroom_iterator : data.path("classrooms")) {
                    if (classroom_iterator.has("nid") && classroom_iterator.get("nid").asInt() ==
                            this.cid) {
                        classroom = classroom_iterator;
                        break;
                    }
                }
                if (classroom == null) {
                    return;
                }
                cid = classroom.get("nid").asInt();
                // Lessons read the classroom name from title, while assessment cards below read it
                // from name.
                classroom_title = classroom.get("title").asText();

                layoutParams = (FrameLayout.LayoutParams) icon_image.getLayoutParams();
                layoutParams.height = Utils.convertDpToPx(container.context, 36);
                layoutParams.width = Utils.convertDpToPx(container.context, 36);
                icon_image.setLayoutParams(layoutParams);
                icon_image.requestLayout();
                Glide.with(container.context)
                        .load(Utils.getGlideUrl(lesson_cover, container.context))
                        .transform(new GlideCircleTransform(container.context))
                        .error(R.drawable.default_lesson_cover)
                        .into(icon_image);
                break;
            case "page":
                url = data.path("href").asText();
                // For a page, entityId is the parent lesson_id, and lesson_id is then reused for
                // the page's own nid, which the tap handler sends as lessonPageId. The classroom
                // comes from this.cid, not from the entity.
                lesson_id = data.path("lesson_id").asInt();
                entityId = lesson_id;
                cid = this.cid;
                lesson_id = data.path("nid").asInt();
                classroom_title = "";
                layoutParams = (FrameLayout.LayoutParams) icon_image.getLayoutParams();
                layoutParams.height = Utils.convertDpToPx(container.context, 36);
                layoutParams.width = Utils.convertDpToPx(container.context, 36);
                icon_image.setLayoutParams(layoutParams);
                icon_image.requestLayout();

                // The page cover comes from the outer node's image, with the default lesson cover
                // on failure.
                Glide.with(container.context)
                        .load(Utils.getGlideUrl(this.data.path("image").asText(), container.context))
                        .error(R.drawable.default_lesson_cover)
                        .transform(new GlideCircleTransform(container.context))
                        .into(icon_image);

                break;
            case "assignment_clone":
            case "assignment":
            case "offline":
            case "discussion":
                // Icon by type. Only offline presets url to web_url, which survives when the
                // access rules below leave url unchanged.
                if (context_type.equals("offline")) {
                    icon_image.setImageResource(R.drawable.ic_quiz_offline);
                    DarkModeUtils.Companion.setUpColor(context, icon_image,
                            DarkModeEnum.ICON_DEFAULT_COLOR,1.0f);
                    url = data.path("web_url").asText();
                } else if (context_type.equals("assignment_clone")) {
                    icon_image.setImageResource(R.drawable.ic_assessment);
                    DarkModeUtils.Companion.setUpColor(context, icon_image,
                            DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR,1.0f);
                } else if (context_type.equals("assignment")) {
                    icon_image.setImageResource(R.drawable.ic_quiz_online);
                    DarkModeUtils.Companion.setUpColor(context, icon_image,
                            DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR,1.0f);
                } else {
                    icon_image.setImageResource(R.drawable.ic_graded_post);
                    DarkModeUtils.Companion.setUpColor(context, icon_image,
                            DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR,1.0f);
                }
                try {
                    // A missing edit_access reads as false through path and asBoolean, so only the
                    // site permission can grant edit access then.
                    boolean allowed_edit = data.path("edit_access").asBoolean() || override_access;
                    JsonNode submission_status = data.path("submission_status");
                    boolean can_take_quiz = submission_status.path("take_access").asBoolean();
                    // A missing num_attempts counts as 0.
                    int num_attempts = submission_status.path("num_attempts").asInt(0);

                    // Same classroom selection as for lessons, including the early return when
                    // none exists.
                    classroom = data.path("classrooms").get(0);
                    for (JsonNode classroom_iterator : data.path("classrooms")) {
                        if (classroom_iterator.has("nid") && classroom_iterator.get("nid").asInt() ==
                                this.cid) {
                            classroom = classroom_iterator;
                            break;
                        }
                    }
                    if (classroom == null) {
                        return;
                    }

                    cid = classroom.get("nid").asInt();
                    classroom_title = classroom.get("name").asText();
                    // qid is the entity id for all four of these types.
                    entityId = data.path("qid").asInt();

                    // offline and online quizzes have their own no-access and take-quiz urls
                    boolean is_quiz = context_type.equals("offline") || context_type.equals("assignment");
                    // Take access alone gives take_quiz_url for offline and assignment, and
                    // web_url otherwise. Edit access alone gives web_url, and both together leave
                    // url as preset. With neither, past attempts give view_attempts_url, quizzes
                    // get no_access and the rest get web_url. For example, an assignment with both
                    // flags false and 0 attempts gets no_access, so a tap shows a toast.
                    if (allowed_edit || can_take_quiz) {
                        if (!allowed_edit && can_take_quiz) {
                            url = is_quiz ? submission_status.path("take_quiz_url").asText()
                                    : data.path("web_url").asText();
                        } else if (allowed_edit && !can_take_quiz) {
                            url = data.path("web_url").asText();
                        }
                    } else {
                        if (num_attempts > 0) {
                            url = submission_status.path("view_attempts_url").asText();
                        } else if (is_quiz) {
                            url = "no_access"; // access not allowed view or take quiz
                        } else {
                            url = data.path("web_url").asText();
                        }
                    }

                } catch (Exception e) {
                    // On any failure the error is logged, and the card still renders with whatever
                    // url and ids were set so far.
                    ViewUtils.nonfatalCrashLogs(e);
                    Log.e(TAG, Log.getStackTraceString(e));
                }

                break;
        }
        ((TextView) this.view.findViewById(R.id.tvAttachmentTitle)).setText(title);
        this.view.findViewById(R.id.tvAttachmentText).setVisibility(View.VISIBLE);
        // The description is hidden when it is missing, empty or the text "null"; otherwise it is
        // shown, parsed from HTML.
        if (!data.has("description") || data.path("description").asText().isEmpty() ||
                data.path("description").asText().equalsIgnoreCase("null")) {
            this.view.findViewById(R.id.tvAttachmentText).setVisibility(View.GONE);
        } else {
            this.view.findViewById(R.id.tvAttachmentText).setVisibility(View.VISIBLE);
        }
        ((TextView) this.view.findViewById(R.id.tvAttachmentText)).setText(Html.fromHtml(data.has("description") &&
                !data.path("description").asText().equalsIgnoreCase("null") ?
                data.path("description").asText() : ""));
        // Copied into final locals for the anonymous listener, because url, entityId, cid,
        // lesson_id and classroom_title are reassigned above and Java only captures effectively
        // final locals.
        final String os_url = url;
        final String context_type_local = context_type;
        final int entityIdLocal = entityId;
        final int cidLocal = cid;
        final int lesson_id_local = lesson_id;
        final String classroom_title_local = classroom_title;
        // Every tap is tracked first under the card label, whatever happens next.
        this.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackClick(label);
                // The no_access marker blocks navigation and shows a short toast instead.
                if (os_url != null && os_url.equals("no_access")) {
                    Toast toast = Toast.makeText(OtherAttachmentContainer.this.view.getContext(),
                            R.string.no_access, Toast.LENGTH_SHORT);
                    ViewUtils.showToast(toast, 1);
                } else {
                    switch (context_type_local) {
                        // Assessment types open UpNextMaterialsActivity with the context type as
                        // entityType and lesson_id as assignmentPageId, which is still -1 for
                        // them. Classroom permissions and learning progression for cidLocal are
                        // added to the bundle.
                        case "assignment_clone":
                        case "offline":
                        case "assignment":
                            Intent intent = new Intent(OtherAttachmentContainer.this.container.context,
                                    UpNextMaterialsActivity.class);
                            String entity = "lesson";
                            Bundle bundle = new Bundle();
                            bundle.putString("entityType", context_type_local);
                            bundle.putInt("entityId", entityIdLocal);
                            bundle.putInt("nid", cidLocal);
                            bundle.putInt("assignmentPageId", lesson_id_local);
                            bundle.putString("classroom_title", classroom_title_local);
                            bundle.putSerializable("classroom_permissions", Utils.getPermissionsMap(
                                    Utils.getClassroomPermissions(OtherAttachmentContainer.this.container.context,
                                            String.valueOf(cidLocal))));
                            bundle.putInt("classroom_learning_progression",
                                    AutoProgressionUtils.getClassroomLearningProgression(
                                            OtherAttachmentContainer.this.container.context, cidLocal));
                            intent.putExtra("entity_bundle", bundle);
                            OtherAttachmentContainer.this.container.context.startActivity(intent);
                            break;
                        // Lessons and pages both open with entityType lesson; lessonPageId is -1
                        // for a lesson and the page nid for a page. Lesson and learning
                        // progression are added as well.
                        case "lesson":
                        case "page":
                            intent = new Intent(OtherAttachmentContainer.this.container.context,
                                    UpNextMaterialsActivity.class);
                            entity = "lesson";
                            bundle = new Bundle();
                            bundle.putString("entityType", entity);
                            bundle.putInt("entityId", entityIdLocal);
                            bundle.putInt("nid", cidLocal);
                            bundle.putInt("lessonPageId", lesson_id_local);
                            bundle.putString("classroom_title", classroom_title_local);
                            bundle.putSerializable("classroom_permissions", Utils.getPermissionsMap(
                                    Utils.getClassroomPermissions(OtherAttachmentContainer.this.container.context,
                                            String.valueOf(cidLocal))));
                            bundle.putInt("classroom_lesson_progression",
                                    AutoProgressionUtils.getClassroomLessonProgression(
                                            OtherAttachmentContainer.this.container.context, cidLocal));
                            bundle.putInt("classroom_learning_progression",
                                    AutoProgressionUtils.getClassroomLearningProgression(
                                            OtherAttachmentContainer.this.container.context, cidLocal));
                            intent.putExtra("entity_bundle", bundle);
                            OtherAttachmentContainer.this.container.context.startActivity(intent);
                            break;
                        // Discussion cards end up here and post the computed url as a link click
                        // when it is not null.
                        default:
                            if (os_url != null) {
                                final Contract.ClickEvent clickEvent = new Contract.ClickEvent(
                                        Contract.Event.TEAMIE_LINK_CLICK, os_url);
                                EventBus.getDefault().post(clickEvent);
                            }
                    }
                }
            }
        });
    }

    /**
     * Returns the vnd.apple.mpegurl value when that key exists, else the first value the map's
     * iterator yields, else null.
     */
    private String getPlayableUrl(Audios audios) {
        String url = null;
        if (audios.getPlayable() != null && audios.getPlayable() instanceof Map) {
            // The unchecked cast expects string values, which is what convertJsonNodeToAudios
            // stores.
            Map<String, String> playableMap = (Map<String, String>) audios.getPlayable();
            if (playableMap.containsKey("vnd.apple.mpegurl")) {
                return playableMap.get("vnd.apple.mpegurl");
            }

            Iterator<String> iterator = playableMap.values().iterator();
            if (iterator.hasNext()) {
                return iterator.next();
            }
        }

        return url;
    }

    /**
     * Implemented by the host context; it receives the model built by an audio download control
     * when no local copy is stored.
     */
    public interface FileDownloadListener {
        void onFileDownloadListener(AttachmentModel attachmentBean);
    }

    public interface AttachmentClickListener {
        void onAttachmentClick(String url, String filename);
    }

    /**
     * Chooses the branch in render: LINK only sets the label, CONTEXT may yield no view, and the
     * rest call their own render method.
     */
    public enum Type {
        LINK,
        CONTEXT,
        VIDEO_LINK,
        AUDIO,
        FILE,
        IMAGE
    }
    /**
     * Implemented by the host context; it receives an AttachmentModel each time renderAudio
     * decides to ask for transcoding.
     */
    public interface AudioTransCodingListener{
        void onAudioTranscodingListener(AttachmentModel attachmentModel);
    }

    /**
     * Copies the present text fields of an attachment node into a new Audios, and converts
     * playable to a string map with the shared App.objectMapper. Any exception is printed and
     * yields null, which makes getLinkUrl return its fallback.
     */
    public Audios convertJsonNodeToAudios(JsonNode jsonNode) {
        try {
            Audios audios = new Audios();

            // Each field is copied only when its key is present, so absent keys keep whatever a
            // new Audios holds.
            if (jsonNode.has("fid")) {
                audios.setFid(jsonNode.get("fid").asText());
            }

            if (jsonNode.has("title")) {
                audios.setTitle(jsonNode.get("title").asText());
            }

            if (jsonNode.has("filemime")) {
                audios.setFilemime(jsonNode.get("filemime").asText());
            }

            if (jsonNode.has("preview")) {
                audios.setPreview(jsonNode.get("preview").asText());
            }

            if (jsonNode.has("download")) {
                audios.setDownload(jsonNode.get("download").asText());
            }

            if (jsonNode.has("playable")) {
                JsonNode playableNode = jsonNode.get("playable");
                Map<String, String> playableMap = App.objectMapper.convertValue(playableNode, new TypeReference<Map<String, String>>() {});

                // A null or empty map is not stored, so playable stays unset for audio that has no
                // renditions yet.
                if (playableMap != null && playableMap.size() > 0) {
                    audios.setPlayable(playableMap);
                }
            }

            return audios;
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }
}
