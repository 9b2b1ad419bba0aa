/*
 * Builds the view for a video attachment in a post and opens a player when it is tapped. render
 * first fills the shared PostState.Media from the JSON data, then inflates the layout once,
 * showing a thumbnail with a play button or a processing indicator depending on whether any
 * thumbnail exists. The playback URL prefers an HLS stream, then an mp4, then the plain href.
 * onClick reads the same Media object: media already on local storage goes to the file player,
 * anything else goes to the streaming player with the Media object and an optional download URL.
 */
package com.elvalix.android.app.ui.attachments;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.NativeHLSVideoPlayerActivity;
import com.elvalix.android.app.activity.VideoMediaPlayer;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.PostState;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.DownloadHelper;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.Iterator;

public class NativeVideoAttachmentContainer extends AttachmentType implements View.OnClickListener {
    private static final String TAG = "NativeVideoAttachmentContainer";
    private RelativeLayout view;
    private ImageView videoImage;
    private PostState.Media mediaInfo;

    public NativeVideoAttachmentContainer(PostState postState, AttachmentContainer container, Contract.ThoughtContainerType thoughtContainerType, JsonNode data, RelativeLayout view, PostState.Media mediaInfo) {
        super(postState, container, thoughtContainerType, data);
        this.view = view;
        this.mediaInfo = mediaInfo;
    }

    @Override
    public View render() {
        // Media info is filled before the view is inflated, so it reflects the current data even
        // on the first render.
        bindDataToMediaInfo();
        // The layout is inflated and given its click listener only once; a view passed to the
        // constructor is reused as it is.
        if (view == null) {
            view = (RelativeLayout) inflateView(R.layout.attachment_container_native_video);
            view.setOnClickListener(this);
        }

        if (videoImage == null)
            videoImage = view.findViewById(R.id.attachment_native_video_image);

        try {
            view.setVisibility(View.VISIBLE);

            Iterator<JsonNode> media_wrapper = data.path("thumbnails").elements();
            // Only the first thumbnail is used. With none, the play controls are hidden and the
            // processing indicator is shown instead, which also makes onClick do nothing.
            if (media_wrapper.hasNext()) {
                String imageUrl = media_wrapper.next().asText();
                view.findViewById(R.id.attachment_native_video_play_button).setVisibility(View.VISIBLE);
                view.findViewById(R.id.attachment_native_video_image_overlay).setVisibility(View.VISIBLE);
                videoImage.setVisibility(View.VISIBLE);
                view.findViewById(R.id.attachment_native_video_processing).setVisibility(View.GONE);
                Glide.with(container.context)
                        .load(Utils.getGlideUrl(imageUrl, container.context))
                        .into(videoImage);
            } else {
                view.findViewById(R.id.attachment_native_video_play_button).setVisibility(View.GONE);
                view.findViewById(R.id.attachment_native_video_image_overlay).setVisibility(View.GONE);
                videoImage.setVisibility(View.GONE);
                view.findViewById(R.id.attachment_native_video_processing).setVisibility(View.VISIBLE);

            }
            // Same precedence as in bindDataToMediaInfo: if playable has both an HLS and an mp4
            // entry, the HLS URL wins.
            if (data.path("playable").has("application/vnd.apple.mpegurl")) {
                mediaInfo.url = data.path("playable").path("application/vnd.apple.mpegurl").asText();
            } else if (data.path("playable").has("mp4")) {
                mediaInfo.url = data.path("playable").path("mp4").asText();
            } else {
                mediaInfo.url = data.path("href").asText();
            }
        } catch (Exception e) {
            ViewUtils.nonfatalCrashLogs(e);
            Log.e(TAG, Log.getStackTraceString(e));
            // Any failure while binding hides the whole attachment rather than showing a
            // half-filled view; the dark-mode colour below is still applied.
            view.setVisibility(View.GONE);
        }
        DarkModeUtils.Companion.setUpColor(container.context, view, DarkModeEnum.SURFACE_COLOR, 1);
        return view;
    }

    private void bindDataToMediaInfo() {
        // The title falls back to the last part of href, and stays empty when neither title nor
        // href is present.
        String mediaTitle = "";

        if (data.has("title") && data.get("title").asText() != null && !data.get("title").asText().isEmpty()) {
            mediaTitle = data.get("title").asText();
        } else if (data.has("href")) {
            mediaTitle = Utils.getLastBitFromUrl(data.get("href").asText());
        }

        if (data.has("fid")) {
            mediaInfo.fid = data.get("fid").asText();
        }
        mediaInfo.displayName = mediaTitle;
        mediaInfo.type = MediaFileAttachmentContainer.Type.VIDEO;
        if (data.path("playable").has("application/vnd.apple.mpegurl")) {
            mediaInfo.url = data.path("playable").path("application/vnd.apple.mpegurl").asText();
        } else if (data.path("playable").has("mp4")) {
            mediaInfo.url = data.path("playable").path("mp4").asText();
        } else {
            mediaInfo.url = data.path("href").asText();
        }

        // Download state is set up only while it is still unknown and a fid exists, so later
        // renders keep whatever state was already found.
        if (mediaInfo != null && mediaInfo.state == null && mediaInfo.fid != null) {
            DownloadHelper.initMediaState(container.context, view, mediaInfo);
        }
    }

    @Override
    public void onClick(View v) {
        Iterator<JsonNode> media_wrapper = data.path("thumbnails").elements();
        // Without a thumbnail the video is treated as still processing, so taps are ignored.
        if (!media_wrapper.hasNext()) {
            return;
        }
        //Nothing to play without a URL
        if (mediaInfo.url == null) {
            return;
        }
        Intent intent;
        // A video already saved locally plays from its file path; every other state streams
        // through the HLS player.
        if (mediaInfo.state == Contract.MediaState.LOCAL_STORAGE) {
            intent = new Intent(container.context, VideoMediaPlayer.class);
            intent.setAction("FROM_URI_ASSIGNMENT_ACTION");
            intent.putExtra("filepath", mediaInfo.localPath);
            container.context.startActivity(intent);
        } else {
            intent = new Intent(container.context, NativeHLSVideoPlayerActivity.class);
            intent.putExtra("MEDIA_INFO_KEY", mediaInfo);
            // Jackson renders a JSON null as the text "null", so this check skips a download field
            // that is explicitly null.
            if (data.has("download") && !data.get("download").asText().equals("null")) {
                intent.putExtra("DOWNLOADABLE_URL_KEY", data.get("download").asText());
            }
            container.context.startActivity(intent);
        }
    }
}
