/*
 * Shows a list of InstructionModel attachments as RecyclerView rows of six kinds: video, audio,
 * image, file, link preview and material. getItemViewType picks a kind by looking for substrings
 * in each item's fileMime, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills the row. Binding also wires row taps to DeleteClickListener, media players, the in-app
 * browser, EventBus events or the materials screen. Audio rows share one caller-supplied
 * MediaPlayer, plus a Handler and Runnable pair that play() uses to poll playback into a SeekBar;
 * stopMediaPlayerAndReset tears both down. Row colors come from shared preferences and
 * DarkModeUtils, chosen by whether dark mode is on.
 */
package com.elvalix.android.app.adapter;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ipaulpro.afilechooser.utils.FileUtils;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.NativeHLSVideoPlayerActivity;
import com.elvalix.android.app.activity.UpNextMaterialsActivity;
import com.elvalix.android.app.activity.VideoMediaPlayer;
import com.elvalix.android.app.activity.ViewAbsenceReport;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.MaterialTypeEnum;
import com.elvalix.android.app.fragments.BrowserFragmentActivity;
import com.elvalix.android.app.json.model.PostState;
import com.elvalix.android.app.models.InstructionModel;
import com.elvalix.android.app.models.Mentions;
import com.elvalix.android.app.models.PreviewLinkModel;
import com.elvalix.android.app.utils.AutoProgressionUtils;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.views.FontTextView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter is also the click listener for image rows, which register it through
 * setOnClickListener(this). Its onClick method tells the cases apart by the clicked view's id.
 */
public class AttachmentPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder. Any type
     * the switch does not name falls through to the file layout, so FILE_ATTACHMENT also serves as
     * the catch-all.
     */
    private final int VIDEO_ATTACHMENT = 1;
    private final int AUDIO_ATTACHMENT = 2;
    private final int IMAGE_ATTACHMENT = 3;
    private final int FILE_ATTACHMENT = 4;
    private final int LINK_ATTACHMENT = 5;
    private final int MATERIAL_ATTACHMENT = 6;
    /**
     * The handler that reposts the seek-bar refresh runnable every 100 ms. play() replaces both
     * the handler and mRunnable. stopMediaPlayerAndReset cancels the runnable and nulls this
     * field, and play() creates a new handler before reusing it.
     */
    private Handler durationHandler = new Handler();
    private Runnable mRunnable;
    /**
     * Held by reference rather than copied. Every position the adapter uses indexes straight into
     * this list, so the owner must notify the adapter after changing it.
     */
    private List<InstructionModel> mList;
    private Context context;
    private DeleteClickListener deleteClickListener;
    /**
     * One player shared by all audio rows. The adapter never creates it; only setMediaPlayer
     * assigns it, so audio taps act on whatever player the owner last supplied.
     */
    private MediaPlayer mediaPlayer;
    SharedTransitionAnimationListener sharedTransitionAnimationListener;
    /**
     * Read once in the constructor and possibly null. setUpDataForLink uses them only to tint the
     * default link icon, and only when non-null.
     */
    private String primaryColor, primaryTextColor;
    private AudioPlayListener audioPlayListener;
    /**
     * mPosition names the one row that should fire the shared-transition callback on its next
     * bind. -1 means none, and onBindViewHolder resets it to -1 after firing. mSelectionPosition
     * is only stored and returned here.
     */
    private int mPosition = -1, mSelectionPosition;

    /**
     * Stable ids are switched on here, before the adapter can have observers, so RecyclerView keys
     * rows by getItemId instead of by position.
     */
    public AttachmentPostAdapter(Context context, List<InstructionModel> mList, SharedTransitionAnimationListener sharedTransitionAnimationListener, DeleteClickListener deleteClickListener) {
        this.context = context;
        this.mList = mList;
        this.deleteClickListener = deleteClickListener;
        this.sharedTransitionAnimationListener = sharedTransitionAnimationListener;
        primaryColor = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR", null);
        primaryTextColor = App.getInstance().getSharedPrefs().getString("PRIMARY_TEXT_COLOR", null);
        setHasStableIds(true);
    }

    /**
     * Takes effect when that position is next bound. The callback then fires once and the value
     * returns to -1.
     */
    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    /**
     * When set, play and pause taps on audio rows are forwarded to this listener with the row
     * position, and the adapter leaves mediaPlayer alone in those handlers.
     */
    public void setAudioPlayListener(AudioPlayListener audioPlayListener) {
        this.audioPlayListener = audioPlayListener;
    }

    /**
     * Must be called before an audio row's play, pause, cross or seek controls are used. Only the
     * play handler checks for null before touching the player.
     */
    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public int getmSelectionPosition() {
        return mSelectionPosition;
    }

    public void setmSelectionPosition(int mSelectionPosition) {
        this.mSelectionPosition = mSelectionPosition;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == VIDEO_ATTACHMENT) {

            View view = LayoutInflater.from(context).inflate(R.layout.instruction_video_layout_item, parent, false);
            return new VideoViewHolder(view);

        } else if (viewType == AUDIO_ATTACHMENT) {

            View view = LayoutInflater.from(context).inflate(R.layout.instruction_audio_attachment, parent, false);
            return new AudioViewHolder(view);

        } else if (viewType == IMAGE_ATTACHMENT) {

            View view = LayoutInflater.from(context).inflate(R.layout.instruction_image_attachment, parent, false);
            return new ImageViewHolder(view);
        } else if (viewType == LINK_ATTACHMENT) {

            View view = LayoutInflater.from(context).inflate(R.layout.link_preview_collapsed, parent, false);
            return new LinkAttachmentViewHolder(view);
        } else if (viewType == MATERIAL_ATTACHMENT) {

            View view = LayoutInflater.from(context).inflate(R.layout.create_post_material_attachment_layout_item, parent, false);
            return new MaterialAttachmentViewHolder(view);
        } else {

            View view = LayoutInflater.from(context).inflate(R.layout.instruction_file_attachment, parent, false);
            return new FileViewHolder(view);

        }
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ImageViewHolder) {
            final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            // Clears the previous picture so a recycled row does not show another item's image
            // while Glide loads the new one.
            imageViewHolder.imageView.setImageResource(0);
            // The cross icon and its larger container both report a delete. The position is read
            // at tap time, so it is still right after earlier rows were removed.
            imageViewHolder.ivCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteClickListener.onDeleteClickListener(holder.getBindingAdapterPosition());
                }
            });
            imageViewHolder.crossContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteClickListener.onDeleteClickListener(holder.getBindingAdapterPosition());
                }
            });
            holder.itemView.setBackground(null);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageViewHolder.imageView.getLayoutParams();
            // Gives the image a 4 dp margin on every side inside its RelativeLayout parent.
            layoutParams.setMargins(Utils.convertDpToPx(context, 4), Utils.convertDpToPx(context, 4), Utils.convertDpToPx(context, 4), Utils.convertDpToPx(context, 4));
            imageViewHolder.errorFrame.setVisibility(GONE);
            imageViewHolder.imageView.setLayoutParams(layoutParams);
            String imageUrl = mList.get(holder.getBindingAdapterPosition()).getHref();

            // Items with fid 0 are treated as local, just as in the video branch and openFile, so
            // their href is loaded directly at original size. Items with a non-zero fid are loaded
            // through Utils.getGlideUrl. Disk caching is off in all cases.
            if (mList.get(holder.getBindingAdapterPosition()).getFid() == 0) {
                Glide.with(context).load(imageUrl).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageViewHolder.imageView);
            } else {
                // In a ViewAbsenceReport context, server images fill the width at a fixed 200 dp
                // height without the SIZE_ORIGINAL override. Elsewhere they keep their original
                // size.
                if (context instanceof ViewAbsenceReport) {
                    imageViewHolder.imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    imageViewHolder.imageView.getLayoutParams().height = Utils.convertDpToPx(context, 200);
                    Glide.with(context).load(Utils.getGlideUrl(imageUrl,context)).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageViewHolder.imageView);
                } else {
                    Glide.with(context).load(Utils.getGlideUrl(imageUrl,context)).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageViewHolder.imageView);

                }
            }

            // The row's tag carries the data onClick posts on EventBus: a one-element url list,
            // index 0, and "fid" only for server items. onClick uses the presence of the "fid" key
            // to choose between the two image-click events.
            HashMap<String, Object> mp = new HashMap<>();
            ArrayList<String> urls = new ArrayList<>();
            urls.add(imageUrl);
            mp.put("urls", urls);
            mp.put("position", 0);
            if (mList.get(holder.getBindingAdapterPosition()).getFid() != 0) {
                mp.put("fid", mList.get(holder.getBindingAdapterPosition()).getFid());
            }
            imageViewHolder.itemView.setTag(mp);

            imageViewHolder.itemView.setOnClickListener(this);

            // getAlreadyUploaded is a nullable Boolean. Only an explicit false shows the
            // failed-upload overlay; null counts as no failure.
            if (mList.get(holder.getBindingAdapterPosition()).getAlreadyUploaded() != null && !mList.get(holder.getBindingAdapterPosition()).getAlreadyUploaded()) {
                imageViewHolder.errorFrame.setVisibility(View.VISIBLE);
            }
            // In a ViewAbsenceReport context the delete cross is hidden. Only the holder
            // constructor sets it visible again.
            if (context instanceof ViewAbsenceReport) {
                imageViewHolder.ivCross.setVisibility(View.GONE);
            }
        } else if (holder instanceof VideoViewHolder) {
            final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            videoViewHolder.errorFrame.setVisibility(GONE);
            videoViewHolder.ivCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteClickListener.onDeleteClickListener(holder.getBindingAdapterPosition());
                }
            });
            // Video rows put their 4 dp margins on the row root rather than on the inner image.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(Utils.convertDpToPx(context, 4), Utils.convertDpToPx(context, 4), Utils.convertDpToPx(context, 4), Utils.convertDpToPx(context, 4));
            holder.itemView.setLayoutParams(layoutParams);
            // Restores the thumbnail and the play icon before the error check, because a failed
            // upload hides the play icon and a recycled holder would otherwise keep it hidden.
            videoViewHolder.surfaceBg.setVisibility(VISIBLE);
            videoViewHolder.imgVideoPlayIcon.setVisibility(VISIBLE);
            if (mList.get(holder.getBindingAdapterPosition()).getAlreadyUploaded() != null && !mList.get(holder.getBindingAdapterPosition()).getAlreadyUploaded()) {
                videoViewHolder.errorFrame.setVisibility(View.VISIBLE);
                videoViewHolder.imgVideoPlayIcon.setVisibility(GONE);
            }
            // Unlike the other lookups, this one uses the position argument. Server videos get
            // their thumbnail through Utils.getGlideUrl. Local ones get Glide to read a frame from
            // the file path wrapped as a file Uri.
            if(mList.get(position)!=null && mList.get(position).getFid()!=0){
                Glide.with(context).load(Utils.getGlideUrl(mList.get(position).getHref(),context)).into(videoViewHolder.surfaceBg);
            }else
            if(mList.get(position)!=null && mList.get(position).getHref()!=null)
            {
                Glide.with(context).load(Uri.fromFile(new File(mList.get(position).getHref()))).into(videoViewHolder.surfaceBg);
            }
            videoViewHolder.imgVideoPlayIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Server videos, with a non-zero fid, open in NativeHLSVideoPlayerActivity
                    // with a PostState.Media whose url is the href. Local videos pass the raw file
                    // path to VideoMediaPlayer.
                    if (mList.get(holder.getBindingAdapterPosition()).getFid() != 0) {
                        PostState.Media media=new PostState.Media();
                        media.url=mList.get(holder.getBindingAdapterPosition()).getHref();
                        Intent intent = new Intent(context, NativeHLSVideoPlayerActivity.class);
                        intent.putExtra(NativeHLSVideoPlayerActivity.MEDIA_INFO_KEY, media);
                        context.startActivity(intent);

                    } else {
                        Intent intent = new Intent(context, VideoMediaPlayer.class);
                        intent.putExtra(VideoMediaPlayer.FILE_PATH_KEY, mList.get(holder.getBindingAdapterPosition()).getHref());
                        context.startActivity(intent);
                    }

                }
            });
            if (context instanceof ViewAbsenceReport) {
                videoViewHolder.ivCross.setVisibility(View.GONE);
            }
        } else if (holder instanceof FileViewHolder) {

            FileViewHolder fileViewHolder = (FileViewHolder) holder;
            fileViewHolder.ivCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteClickListener.onDeleteClickListener(holder.getBindingAdapterPosition());
                }
            });
            // Clears the error icon and title left by a recycled holder, then sets 16 dp side and
            // 8 dp vertical margins.
            fileViewHolder.ivError.setVisibility(GONE);
            fileViewHolder.tvTitle.setText("");
            fileViewHolder.tvTitle.setVisibility(VISIBLE);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(Utils.convertDpToPx(context, 16), Utils.convertDpToPx(context, 8), Utils.convertDpToPx(context, 16), Utils.convertDpToPx(context, 8));
            holder.itemView.setLayoutParams(layoutParams);
            // Cloud files are recognised by a fileMime of exactly "gdrive" or "onedrive", ignoring
            // case. They take their title from the drive model, get a fixed provider icon, and
            // never show the failed-upload indicator.
            if ("gdrive".equalsIgnoreCase(mList.get(holder.getBindingAdapterPosition()).getFileMime())) {
                String titleCloudFile = mList.get(holder.getBindingAdapterPosition()).getGoogleDriveModel().getName();
                if (titleCloudFile != null)
                    fileViewHolder.tvTitle.setText(titleCloudFile);
                fileViewHolder.imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_drive));
            } else if ("onedrive".equalsIgnoreCase(mList.get(holder.getBindingAdapterPosition()).getFileMime())) {
                String titleCloudFile = mList.get(holder.getBindingAdapterPosition()).getOneDriveModel().getmName();
                if (titleCloudFile != null)
                    fileViewHolder.tvTitle.setText(titleCloudFile);
                fileViewHolder.imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_onedrive));
            } else {
                if (mList.get(holder.getBindingAdapterPosition()).getAlreadyUploaded() != null && !mList.get(holder.getBindingAdapterPosition()).getAlreadyUploaded()) {
                    fileViewHolder.ivError.setVisibility(View.VISIBLE);
                }
                String title = mList.get(holder.getBindingAdapterPosition()).getTitle();
                if (title != null) {
                    fileViewHolder.tvTitle.setText(title);
                }
                // The title line is hidden when the title is null or empty, so an untitled file
                // shows only its icon.
                fileViewHolder.tvTitle.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);

                // For server files, getFileExtension holds a MIME type, or the bare word "docx",
                // which is mapped to an icon. Anything not listed gets the generic document icon.
                if (mList.get(holder.getBindingAdapterPosition()).getFid() != 0) {
                    String convertedFileName = mList.get(holder.getBindingAdapterPosition()).getFileExtension();
                    switch (convertedFileName) {
                        case "application/pdf":
                            fileViewHolder.imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pdf));
                            break;
                        case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
                        case "docx":
                        case "application/msword":
                            fileViewHolder.imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_gdoc));
                            break;
                        case "application/vnd.ms-excel":
                        case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                            fileViewHolder.imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_xlsx));
                            break;
                        case "application/vnd.ms-powerpoint":
                        case "application/vnd.openxmlformats-officedocument.presentationml.presentation":
                            fileViewHolder.imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ppt));
                            break;
                        default:
                            fileViewHolder.imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doc_24px));
                            break;
                    }
                } else {
                    // For local files the icon comes from the href's extension, which the cases
                    // expect with its leading dot. The match is case-sensitive: "notes.docx" gives
                    // ".docx" and the Word icon, while "REPORT.PDF" gives ".PDF" and falls to the
                    // generic icon.
                    String extension = FileUtils.getExtension(mList.get(holder.getBindingAdapterPosition()).getHref());
                    switch (extension) {
                        case ".pdf":
                            fileViewHolder.imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pdf));
                            break;
                        case ".doc":
                        case ".docx":
                            fileViewHolder.imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_gdoc));
                            break;
                        case ".xls":
                        case ".xlsx":
                            fileViewHolder.imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_xlsx));
                            break;
                        case ".ppt":
                        case ".pptx":
                            fileViewHolder.imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ppt));
                            break;
                        default:
                            fileViewHolder.imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doc_24px));
                            break;
                    }

                }
            }
            // Picks the address to open at tap time. Google Drive prefers the model's url and
            // falls back to its embedUrl. OneDrive prefers the model's link and falls back to
            // href. All other files use href. Every path goes through permissionCheck.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String fileMime = mList.get(holder.getBindingAdapterPosition()).getFileMime();
                    if (fileMime.equalsIgnoreCase("gdrive")) {
                        if (mList.get(holder.getBindingAdapterPosition()).getGoogleDriveModel().getUrl() != null) {
                            permissionCheck(mList.get(holder.getBindingAdapterPosition()).getGoogleDriveModel().getUrl(), fileMime, mList.get(holder.getBindingAdapterPosition()).getFid());
                        } else {
                            permissionCheck(mList.get(holder.getBindingAdapterPosition()).getGoogleDriveModel().getEmbedUrl(), fileMime, mList.get(holder.getBindingAdapterPosition()).getFid());
                        }
                    } else if (fileMime.equalsIgnoreCase("onedrive")) {
                        if (mList.get(holder.getBindingAdapterPosition()).getOneDriveModel().getLink() != null) {
                            permissionCheck(mList.get(holder.getBindingAdapterPosition()).getOneDriveModel().getLink(), fileMime, mList.get(holder.getBindingAdapterPosition()).getFid());
                        } else {
                            permissionCheck(mList.get(holder.getBindingAdapterPosition()).getHref(), fileMime, mList.get(holder.getBindingAdapterPosition()).getFid());
                        }
                    } else {
                        permissionCheck(mList.get(holder.getBindingAdapterPosition()).getHref(), fileMime, mList.get(holder.getBindingAdapterPosition()).getFid());
                    }
                }
            });
            if (context instanceof ViewAbsenceReport) {
                fileViewHolder.ivCross.setVisibility(View.GONE);
            }
            // Applied after the data so the dark or light background and title color override
            // whatever the recycled view had.
            setUpColor(fileViewHolder);
        } else if (holder instanceof LinkAttachmentViewHolder) {

            final LinkAttachmentViewHolder linkAttachmentViewHolder = (LinkAttachmentViewHolder) holder;
            // Link rows are filled and tinted by helper methods. Only the ViewAbsenceReport check
            // for the cross icon stays inline.
            setUpDataForLink(linkAttachmentViewHolder);
            setUpColor(linkAttachmentViewHolder);
            if (context instanceof ViewAbsenceReport) {
                linkAttachmentViewHolder.ivCross.setVisibility(View.GONE);
            }
        } else if (holder instanceof MaterialAttachmentViewHolder) {
            final MaterialAttachmentViewHolder materialAttachmentViewHolder = (MaterialAttachmentViewHolder) holder;
            // Passes the binding adapter position at bind time. The material row's own click
            // handler rereads the position when tapped.
            bindViewForMaterial(materialAttachmentViewHolder,holder.getBindingAdapterPosition());
            setUpColor(materialAttachmentViewHolder);
        } else {
            final AudioViewHolder audioViewHolder = (AudioViewHolder) holder;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // Audio rows use the same 16 dp and 8 dp margins as file rows, here converted once and
            // reused.
            int maxMargin = Utils.convertDpToPx(context, 16);
            int minMargin = Utils.convertDpToPx(context, 8);
            audioViewHolder.ivError.setVisibility(GONE);
            layoutParams.setMargins(maxMargin, minMargin, maxMargin, minMargin);
            audioViewHolder.itemView.setLayoutParams(layoutParams);
            audioViewHolder.tvAudioTitle.setVisibility(GONE);
            // The title is shown and tinted only when non-empty. Otherwise it stays hidden by the
            // reset two lines above.
            if (mList.get(audioViewHolder.getBindingAdapterPosition()).getTitle() != null && !mList.get(audioViewHolder.getBindingAdapterPosition()).getTitle().isEmpty()) {
                audioViewHolder.tvAudioTitle.setVisibility(View.VISIBLE);
                audioViewHolder.tvAudioTitle.setText(mList.get(audioViewHolder.getBindingAdapterPosition()).getTitle());
                DarkModeUtils.Companion.setUpColor(context, audioViewHolder.tvAudioTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
            }
            // Pauses the shared player and flips the row to its play icon before reporting the
            // delete. The row's icons are left showing the stopped state if the holder is reused.
            audioViewHolder.ivCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    audioViewHolder.imgPauseIcon.setVisibility(GONE);
                    audioViewHolder.imgPlayIcon.setVisibility(VISIBLE);
                    mediaPlayer.pause();

                    deleteClickListener.onDeleteClickListener(holder.getBindingAdapterPosition());
                }
            });
            if (mList.get(audioViewHolder.getBindingAdapterPosition()).getAlreadyUploaded() != null && !mList.get(audioViewHolder.getBindingAdapterPosition()).getAlreadyUploaded()) {
                audioViewHolder.ivError.setVisibility(View.VISIBLE);
            }
            // Player stopped or completed: show the play icon instead of pause
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                audioViewHolder.imgPauseIcon.setVisibility(GONE);
                audioViewHolder.imgPlayIcon.setVisibility(VISIBLE);
            }

            // The duration label is always hidden for these rows.
            audioViewHolder.finalTime.setVisibility(View.GONE);
            // With an AudioPlayListener set, the tap is only forwarded. Otherwise, if the player's
            // position is below its duration, playback resumes in place and the method returns.
            // For example, 30000 of 60000 ms resumes. At 60000 of 60000 ms the track has finished,
            // so the player is stopped and reset, and the code falls through to load the item
            // afresh.
            audioViewHolder.imgPlayIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (audioPlayListener != null) {
                        audioPlayListener.onAudioPlay(holder.getBindingAdapterPosition());
                    } else {
                        if (mediaPlayer != null) {
                            // Check if current position less than media duration
                            if (mediaPlayer.getCurrentPosition() < mediaPlayer.getDuration()) {
                                mediaPlayer.start();
                                mediaPlayer.seekTo(mediaPlayer.getCurrentPosition());
                                audioViewHolder.imgPauseIcon.setVisibility(VISIBLE);
                                audioViewHolder.imgPlayIcon.setVisibility(GONE);
                                return;
                            } else {
                                //Reset Media Player if it finishes it Play For first Time
                                stopMediaPlayerAndReset();
                            }
                        }

                        try {
                            // Hrefs that do not contain the site URL are played as given. Cookies
                            // are attached only when the href's host equals the site host,
                            // ignoring case. The stored cookie strings are concatenated as they
                            // are, with no separator added.
                            if (App.getInstance().getSiteUrl() != null && mList.get(holder.getBindingAdapterPosition()).getHref() != null && !mList.get(holder.getBindingAdapterPosition()).getHref().contains(App.getInstance().getSiteUrl())) {
                                final Uri uri = Uri.parse(mList.get(holder.getBindingAdapterPosition()).getHref());
                                Map<String, String> headers = new HashMap<>();
                                String cookieString = "";
                                String siteHost = Uri.parse(App.getInstance().getSiteUrl()).getHost();
                                ArrayList<String> cookies = App.getInstance().getCookies();
                                if (null != cookies && siteHost != null && siteHost.equalsIgnoreCase(uri.getHost())) {
                                    for (String s : cookies) {
                                        cookieString += s;
                                    }
                                    headers.put("Cookie", cookieString);
                                }
                                mediaPlayer.setDataSource(context, uri, headers);
                                // prepareAsync returns at once. This adapter registers no prepared
                                // listener, so playback after loading depends on listeners set on
                                // the shared player by its owner.
                                mediaPlayer.prepareAsync();
                            } else {
                                // Hrefs that contain the site URL, or any href when the site URL
                                // is null, are passed through Utils.mergeUrlIfRequired and played
                                // without extra headers.
                                Uri uri = Uri.parse(Utils.mergeUrlIfRequired(mList.get(holder.getBindingAdapterPosition()).getHref()));
                                mediaPlayer.setDataSource(context, uri);
                                mediaPlayer.prepareAsync();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Mirrors the play handler. With a listener set it only forwards the position;
            // otherwise it swaps the icons and pauses the shared player.
            audioViewHolder.imgPauseIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (audioPlayListener != null) {
                        audioPlayListener.onAudioPause(holder.getBindingAdapterPosition());
                    } else {
                        audioViewHolder.imgPauseIcon.setVisibility(GONE);
                        audioViewHolder.imgPlayIcon.setVisibility(VISIBLE);
                        // Pause mediaPlayer
                        mediaPlayer.pause();
                    }
                }
            });
            // Reacts only to user drags. The progress value is used as a millisecond position,
            // matching play(), which sets progress from getCurrentPosition. If audio is already
            // playing, play() is called again so the polling loop restarts from the new spot.
            audioViewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        mediaPlayer.seekTo(progress);
                        if (mediaPlayer.isPlaying()) {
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

            if (context instanceof ViewAbsenceReport) {
                audioViewHolder.ivCross.setVisibility(View.GONE);
            }
            setUpColor(audioViewHolder);

        }
        // Fires the shared-transition callback once for the marked row, then clears the mark so
        // later rebinds of that position do not repeat it.
        if (position == mPosition) {
            if (sharedTransitionAnimationListener != null) {
                sharedTransitionAnimationListener.onSharedTransition(holder.itemView);
            }
            mPosition = -1;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLink:
                String link = (String) v.getTag();
                if (link == null)
                    return;
                Intent intentBrowser = new Intent(context, BrowserFragmentActivity.class);
                intentBrowser.putExtra(BrowserFragmentActivity.KEY_URL, Utils.mergeUrlIfRequired(link));
                context.startActivity(intentBrowser);
                break;
            case R.id.llMain:
                if (v.getTag() instanceof HashMap) {
                    if (((HashMap) v.getTag()).containsKey("fid")) {
                        Contract.ClickEvent event = new Contract.ClickEvent(Contract.Event.THOUGHT_IMAGE_CLICK, v.getTag());
                        EventBus.getDefault().post(event);
                        break;
                    }
                }
                Contract.ClickEvent event = new Contract.ClickEvent(Contract.Event.THOUGHT_IMAGE_CLICK_LOCAL, v.getTag());  //simple image click like camera image or photo feature

                EventBus.getDefault().post(event);
                break;

        }
    }

    /**
     * Resets margins and hides the three text lines, then shows each one again only when the
     * preview model has a value for it. The model from getPreviewLinkModel is used without a null
     * check, so link items must carry one.
     */
    private void setUpDataForLink(LinkAttachmentViewHolder holder) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams.setMargins(Utils.convertDpToPx(context, 16), Utils.convertDpToPx(context, 8), Utils.convertDpToPx(context, 16), Utils.convertDpToPx(context, 8));
        holder.itemView.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) holder.parentLayout.getLayoutParams();
        linearLayoutParams.setMargins(0, 0, 0, 0);
        holder.parentLayout.setLayoutParams(linearLayoutParams);
        holder.txtPreviewSubtitle.setVisibility(GONE);
        holder.txtPreviewtitle.setVisibility(GONE);
        holder.txtPreviewWebsite.setVisibility(GONE);
        // A null thumbnail becomes an empty string. That choice alone decides whether the preview
        // image or the default card is shown, and only in the empty case is the default icon
        // tinted with the primary colors from preferences.
        String imageUrl = "";
        if (mList.get(holder.getBindingAdapterPosition()).getPreviewLinkModel().getThumbnail() != null) {
            imageUrl = mList.get(holder.getBindingAdapterPosition()).getPreviewLinkModel().getThumbnail();
        }
        holder.ivPreviewImage.setVisibility(imageUrl.equals("") ? GONE : VISIBLE);
        holder.cvDefaultImage.setVisibility(imageUrl.equals("") ? View.VISIBLE : GONE);
        if (imageUrl.isEmpty()) {
            if (primaryColor != null)
                holder.imgLink.setBackground(Utils.getCircleDrawable(context, Color.parseColor(primaryColor)));
            if (primaryTextColor != null)
                holder.imgLink.setTextColor(Color.parseColor(primaryTextColor));
        }
        // Glide is asked to load even an empty URL. If any load fails, the listener switches to
        // the default card. Returning false from both callbacks lets Glide still update the target
        // as usual.
        Glide.with(context).load(imageUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                holder.ivPreviewImage.setVisibility(View.GONE);
                holder.cvDefaultImage.setVisibility(VISIBLE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                return false;
            }
        }).into((holder.ivPreviewImage));
        PreviewLinkModel previewLinkModel = mList.get(holder.getBindingAdapterPosition()).getPreviewLinkModel();
        if (previewLinkModel.getTitle() != null && !previewLinkModel.getTitle().isEmpty()) {
            holder.txtPreviewtitle.setText(previewLinkModel.getTitle());
            holder.txtPreviewtitle.setVisibility(View.VISIBLE);
        }
        holder.ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteClickListener != null) {
                    deleteClickListener.onDeleteClickListener(holder.getBindingAdapterPosition());
                }
            }
        });
        if (previewLinkModel.getDescription() != null && !previewLinkModel.getDescription().isEmpty()) {
            holder.txtPreviewSubtitle.setText(previewLinkModel.getDescription());
            holder.txtPreviewSubtitle.setVisibility(View.VISIBLE);
        }
        // The website line shows only the URL's host. If java.net.URL cannot parse the string, for
        // instance one with no scheme, the raw string is shown instead.
        if (previewLinkModel.getUrl() != null && !previewLinkModel.getUrl().isEmpty()) {
            String url = previewLinkModel.getUrl();
            try {
                URL mUrl = new URL(url);
                holder.txtPreviewWebsite.setText(mUrl.getHost());
            } catch (Exception e) {
                holder.txtPreviewWebsite.setText(url);
                e.printStackTrace();
            }

            holder.txtPreviewWebsite.setVisibility(View.VISIBLE);
        }
        // A tap is reported through OnEventViewClick only when the preview URL is non-empty at tap
        // time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mList.get(holder.getBindingAdapterPosition()).getPreviewLinkModel().getUrl() != null && !mList.get(holder.getBindingAdapterPosition()).getPreviewLinkModel().getUrl().isEmpty())
                    OnEventViewClick(mList.get(holder.getBindingAdapterPosition()).getPreviewLinkModel().getUrl());
            }
        });
    }


    /**
     * The page count line and its separator are hidden unless numPages is above 0. One page uses
     * the singular string and more than one the plural, with the number put directly in front, so
     * 3 becomes "3" followed by R.string.pages. A context type outside the five listed leaves
     * txtContextType unchanged.
     */
    private void bindViewForMaterial(MaterialAttachmentViewHolder materialAttachmentViewHolder, int pos) {

        materialAttachmentViewHolder.ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteClickListener != null) {
                    deleteClickListener.onDeleteClickListener(materialAttachmentViewHolder.getBindingAdapterPosition());
                }
            }
        });
        // A null material model skips all text and image setup, but the row's click handler is
        // still attached below.
        Mentions material = mList.get(pos).getMaterialModel();
        materialAttachmentViewHolder.txtPages.setVisibility(View.GONE);
        materialAttachmentViewHolder.ivSeperator.setVisibility(View.GONE);
        if (material != null) {
            Glide.with(context).load(material.getImage()).centerCrop().placeholder(R.drawable.default_lesson_cover).into(materialAttachmentViewHolder.ivMaterial);
            materialAttachmentViewHolder.txtTitle.setText(material.getLabel());
            if (material.getNumPages() != null && material.getNumPages() > 0) {
                materialAttachmentViewHolder.ivSeperator.setVisibility(View.VISIBLE);
                materialAttachmentViewHolder.txtPages.setVisibility(View.VISIBLE);
                if (material.getNumPages() > 1) {
                    materialAttachmentViewHolder.txtPages.setText(material.getNumPages() + context.getString(R.string.pages));

                } else {
                    materialAttachmentViewHolder.txtPages.setText(material.getNumPages() + context.getString(R.string.page));
                }
            }
            switch (material.getContextType()) {
                case "offline":
                    materialAttachmentViewHolder.txtContextType.setText(Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.OFFLINE));
                    break;
                case "assignment_clone":
                    materialAttachmentViewHolder.txtContextType.setText(Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.ONLINE_QUIZ));
                    break;
                case "lesson":
                    materialAttachmentViewHolder.txtContextType.setText(Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.LESSON));
                    break;
                case "page":
                    materialAttachmentViewHolder.txtContextType.setText(context.getString(R.string.page));
                    break;
                case "assignment":
                    materialAttachmentViewHolder.txtContextType.setText(Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.ASSIGNMENT));
                    break;

            }

        }
        // Rereads the model at tap time and routes it by its contextType through openMaterial.
        materialAttachmentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mentions model = mList.get(materialAttachmentViewHolder.getBindingAdapterPosition()).getMaterialModel();
                openMaterial(context, model.getContextType(), model);
            }
        });
    }

    /**
     * Both branches open UpNextMaterialsActivity with a bundle. The class id comes from the first
     * group when groups is non-empty, else from nid, and it also selects the permissions and
     * progression settings passed along. Context types other than the five handled do nothing.
     */
    private void openMaterial(Context context, String contextType, Mentions model) {

        switch (contextType) {
            case "lesson":
            case "page": {
                Intent iMovetoDetail = new Intent(context, UpNextMaterialsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("entityType", "lesson");
                // Lessons pass their own entityId. Pages pass their parent's id, parsed as an
                // integer, plus lessonPageId set to their own id. For example, a page with
                // parentId "42", entityId 7 and groups [15] gives entityId 42, nid 15 and
                // lessonPageId 7. A page with a null parentId gets no entityId at all.
                if (contextType.equalsIgnoreCase("lesson"))
                    bundle.putInt("entityId", model.getEntityId());
                else if (model.getParentId() != null)
                    bundle.putInt("entityId", Integer.valueOf(model.getParentId()));

                int clsId;
                if (model.getGroups() != null && !model.getGroups().isEmpty()) {
                    clsId = model.getGroups().get(0);
                    bundle.putInt("nid", model.getGroups().get(0));
                } else {
                    clsId = model.getNid().intValue();
                    bundle.putInt("nid", model.getNid().intValue());
                }

                if (contextType.equalsIgnoreCase("page")) {
                    bundle.putInt("lessonPageId", model.getEntityId());
                }
                bundle.putSerializable("classroom_permissions", Utils.getPermissionsMap(Utils.getClassroomPermissions(context, String.valueOf(clsId))));
                bundle.putInt("classroom_lesson_progression", AutoProgressionUtils.getClassroomLessonProgression(context, clsId));
                bundle.putInt("classroom_learning_progression", AutoProgressionUtils.getClassroomLearningProgression(context, clsId));
                iMovetoDetail.putExtra(UpNextMaterialsActivity.KEY_ENTITY_BUNDLE, bundle);
                context.startActivity(iMovetoDetail);
            }
            break;
            // Offline items and assignments keep their own contextType as entityType. They get
            // assignmentPageId -1 and only learning progression, without the lesson progression
            // the lesson branch adds.
            case "offline":
            case "assignment":
            case "assignment_clone": {
                Intent iMovetoDetail = new Intent(context, UpNextMaterialsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("entityType", contextType);
                bundle.putInt("entityId", model.getEntityId());
                int clsId;
                if (model.getGroups() != null && !model.getGroups().isEmpty()) {
                    clsId = model.getGroups().get(0);
                    bundle.putInt("nid", model.getGroups().get(0));
                } else {
                    clsId = model.getNid().intValue();
                    bundle.putInt("nid", model.getNid().intValue());
                }
                bundle.putInt("assignmentPageId", -1);
                bundle.putSerializable("classroom_permissions", Utils.getPermissionsMap(Utils.getClassroomPermissions(context, String.valueOf(clsId))));
                bundle.putInt("classroom_learning_progression", AutoProgressionUtils.getClassroomLearningProgression(context, clsId));
                iMovetoDetail.putExtra(UpNextMaterialsActivity.KEY_ENTITY_BUNDLE, bundle);
                context.startActivity(iMovetoDetail);
            }
            break;
        }


    }

    /**
     * Link previews are opened through an EventBus event carrying the raw URL, leaving the
     * subscriber to decide how to show it.
     */
    private void OnEventViewClick(String url) {
        Contract.ClickEvent clickEvent = new Contract.ClickEvent(Contract.Event.TEAMIE_LINK_CLICK, url);
        EventBus.getDefault().post(clickEvent);
    }


    /**
     * Receives the row's binding adapter position read at the moment the delete control was
     * tapped.
     */
    public interface DeleteClickListener {
        void onDeleteClickListener(int position);
    }

    /**
     * Applies the theme surface color first. If both the surface and border colors are stored for
     * the current mode, it replaces the background with a stroked drawable built from them. The
     * dark keys differ from the light ones only by a "_DARK" suffix, and the stored strings must
     * be in a form Color.parseColor accepts.
     */
    private void setUpColor(AudioViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(context, (View) holder.itemView.findViewById(R.id.audio_container), DarkModeEnum.SURFACE_COLOR, 1f);
        if (ViewUtils.isDarkModeEnable(context)) {
            String bgSecondaryBorder = App.getInstance().getSharedPrefs().getString("SURFACE_BORDER_COLOR_DARK", null);
            String surfaceColor = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK", null);
            if (bgSecondaryBorder != null && surfaceColor != null) {
                Drawable drawable = Utils.getDrawableWithStroke(context, Color.parseColor(surfaceColor), Utils.convertDpToPx(context, 2), 0, bgSecondaryBorder,
                        Utils.convertDpToPx(context, 1));
                holder.itemView.findViewById(R.id.audio_container).setBackground(drawable);
            }

        } else {
            String bgSecondaryBorder = App.getInstance().getSharedPrefs().getString("SURFACE_BORDER_COLOR", null);
            String surfaceColor = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR", null);
            if (bgSecondaryBorder != null && surfaceColor != null) {
                Drawable drawable = Utils.getDrawableWithStroke(context, Color.parseColor(surfaceColor), Utils.convertDpToPx(context, 2), 0, bgSecondaryBorder,
                        Utils.convertDpToPx(context, 1));
                holder.itemView.findViewById(R.id.audio_container).setBackground(drawable);
            }

        }
        DarkModeUtils.Companion.setUpColor(context, holder.finalTime, DarkModeEnum.SURFACE_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(context, holder.imgPlayIcon, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
    }

    /**
     * File rows use a fixed stroke drawable for each mode rather than colors from preferences,
     * then tint the title.
     */
    private void setUpColor(FileViewHolder fileViewHolder) {
        if (ViewUtils.isDarkModeEnable(context)) {
            fileViewHolder.itemView.findViewById(R.id.root).setBackground(ContextCompat.getDrawable(context, R.drawable.grey_stroke_drawable_dark_solid));
        } else {
            fileViewHolder.itemView.findViewById(R.id.root).setBackground(ContextCompat.getDrawable(context, R.drawable.grey_stroke_drawable));
        }
        DarkModeUtils.Companion.setUpColor(context, fileViewHolder.tvTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
    }

    /**
     * Tints the link row's borders, icon and texts through DarkModeUtils. It then fills the
     * default image card with the stored surface color for the current mode, if one is present.
     */
    private void setUpColor(LinkAttachmentViewHolder linkAttachmentViewHolder) {
        DarkModeUtils.Companion.setUpColor(context, linkAttachmentViewHolder.view, DarkModeEnum.SURFACE_BORDER_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(context, linkAttachmentViewHolder.parentLayout, DarkModeEnum.BACKGROUND_BORDER, 1f);
        DarkModeUtils.Companion.setUpColor(context, linkAttachmentViewHolder.imgLink, DarkModeEnum.SUCCESS_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(context, linkAttachmentViewHolder.divider, DarkModeEnum.SURFACE_BORDER_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(context, linkAttachmentViewHolder.txtPreviewSubtitle, DarkModeEnum.SURFACE_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(context, linkAttachmentViewHolder.txtPreviewtitle, DarkModeEnum.SURFACE_TEXT_COLOR, 1f);
        if (ViewUtils.isDarkModeEnable(context)) {
            String surfaceColor = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK", null);
            if (surfaceColor != null) {
                linkAttachmentViewHolder.cvDefaultImage.setCardBackgroundColor(Color.parseColor(surfaceColor));
            }
        } else {
            String surfaceColor = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR", null);
            if (surfaceColor != null) {
                linkAttachmentViewHolder.cvDefaultImage.setCardBackgroundColor(Color.parseColor(surfaceColor));
            }
        }
    }

    /**
     * Checks substrings in a fixed order, and the first match wins. "video/mp4" gives VIDEO,
     * "image/png" gives IMAGE, and "application/pdf" gives FILE because "application" is tested
     * before "image". The single bar is a non-short-circuit OR, so all four tests run but the
     * result is the same. A null item or null fileMime gives FILE.
     */
    @Override
    public int getItemViewType(int position) {

        if (mList.get(position) != null && mList.get(position).getFileMime() != null) {
            String mimeType = mList.get(position).getFileMime();

            if (mimeType.contains("video")) {
                return VIDEO_ATTACHMENT;
            } else if (mimeType.contains("audio")) {
                return AUDIO_ATTACHMENT;
            } else if (
                    mimeType.contains("file")
                            | mimeType.contains("gdrive") | mimeType.contains("onedrive") | mimeType.contains("application")) {
                return FILE_ATTACHMENT;
            } else if (mimeType.contains("image"))
                return IMAGE_ATTACHMENT;
            else if (mimeType.contains("link")) {
                return LINK_ATTACHMENT;
            } else if (mimeType.contains("material")) {
                return MATERIAL_ATTACHMENT;
            } else
                return FILE_ATTACHMENT;
        } else {
            return FILE_ATTACHMENT;
        }
    }

    /**
     * Starts playback, syncs the bar immediately, and then refreshes it every 100 ms. Any earlier
     * polling runnable is removed first, so repeated calls keep only one loop running. The loop
     * ends when the context is not an Activity, when the Activity is finishing, or when
     * getCurrentPosition throws IllegalStateException, because the repost is skipped in each case.
     */
    public void play(MediaPlayer mediaPlayer, SeekBar seekBar) {
        // Start mediaPlayer
        mediaPlayer.start();
        // Sync Seek Bar with the current position
        seekBar.setProgress(mediaPlayer.getCurrentPosition());
        // Keep the Seek Bar updated while playing
        Runnable finalTime = new Runnable() {
            @Override
            public void run() {
                if (!(context instanceof Activity) || ((Activity) context).isFinishing())
                    return;
                try {
                    // Get current time
                    double startTime = mediaPlayer.getCurrentPosition();
                    // Display current Seek Bar Time
                    seekBar.setProgress((int) startTime);
                    // Reposts through the durationHandler field as it is when the runnable runs,
                    // so it always uses the handler currently assigned by play().
                    durationHandler.postDelayed(this, 100);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        };
        if (durationHandler != null && mRunnable != null) {
            durationHandler.removeCallbacks(mRunnable);
            durationHandler = null;
            mRunnable = null;
        }
        // Assign durationHandler
        durationHandler = new Handler();
        mRunnable = finalTime;
        durationHandler.postDelayed(finalTime, 100);
    }

    /**
     * stop then reset returns the player to its idle state, so it needs a new data source before
     * it can play again; the play handler supplies one. Cancels polling and drops the handler, but
     * keeps mRunnable, which play() overwrites anyway.
     */
    public void stopMediaPlayerAndReset() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        if (durationHandler != null && mRunnable != null) {
            durationHandler.removeCallbacks(mRunnable);
            durationHandler = null;
        }
    }

    /**
     * With stable ids on, RecyclerView keys rows by this value, which is the fid. Null entries
     * report 0, and entries whose fid is 0 report a negative value from their identity hash.
     */
    @Override
    public long getItemId(int position) {
        if (mList.get(position) != null) {
            // For example, fid 120 gives id 120, and a local item whose identity hash is 5000
            // gives -5001. Because the id follows object identity, replacing a local item with a
            // new object changes its id.
            return mList.get(position).getFid() != 0 ? mList.get(position).getFid() : -1L - System.identityHashCode(mList.get(position));
        } else
            return 0;
    }

    public interface PlayVideoListener {
        void onPlayVideoListener(String videoPlayUrl, VideoViewHolder holder);
    }

    /**
     * Called once with the item view of the row marked through setmPosition, when that row is
     * bound.
     */
    public interface SharedTransitionAnimationListener {
        void onSharedTransition(View view);
    }

    /**
     * Both methods receive the row's binding adapter position read at tap time.
     */
    public interface AudioPlayListener {
        void onAudioPlay(int pos);

        void onAudioPause(int pos);
    }

    /**
     * Holds the image row's views. Its error icon shows a failed-upload toast, and its cross is
     * made visible only here, at creation.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, ivCross, ivError;
        FrameLayout errorFrame, crossContainer;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivAttachment);
            ivCross = itemView.findViewById(R.id.iv_cross);
            errorFrame = itemView.findViewById(R.id.error_frame);
            ivCross.setVisibility(View.VISIBLE);
            ivError = itemView.findViewById(R.id.iv_error);
            crossContainer = itemView.findViewById(R.id.cross_container);
            ivError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, context.getString(R.string.this_file_failed_to_upload), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Holds the video row's thumbnail, play icon, cross and error views. Its error icon shows the
     * same failed-upload toast as the other holders.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public PlayerView playerView;
        public ImageView surfaceBg,ivCross;
        public ImageView imgVideoPlayIcon;
        private FrameLayout errorFrame;
        private ImageView ivError;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            surfaceBg = itemView.findViewById(R.id.surface_bg);
            playerView = itemView.findViewById(R.id.dialog_audi_video_player_view);
            imgVideoPlayIcon = itemView.findViewById(R.id.imgVideoPlayIcon);
            ivCross = itemView.findViewById(R.id.iv_cross);
            errorFrame = itemView.findViewById(R.id.error_frame);
            ivCross.setVisibility(View.VISIBLE);
            ivError = itemView.findViewById(R.id.iv_error);
            ivError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, context.getString(R.string.this_file_failed_to_upload), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Holds the file row's icon, title, cross and error views. Icon and title are set per item in
     * onBindViewHolder.
     */
    class FileViewHolder extends RecyclerView.ViewHolder {
        ImageView imgFile,ivCross,ivError;
        TextView tvTitle;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvDocumentTitle);
            imgFile = itemView.findViewById(R.id.imgFile);
            ivCross = itemView.findViewById(R.id.iv_cross);
            ivCross.setVisibility(VISIBLE);
            ivError = itemView.findViewById(R.id.iv_error);
            ivError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, context.getString(R.string.this_file_failed_to_upload), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Holds the audio row's controls. Play, pause and seek behaviour is attached in
     * onBindViewHolder, not here.
     */
    public class AudioViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgPlayIcon;
        public ImageView imgPauseIcon, ivCross,ivError;
        public SeekBar seekBar;
        public TextView tvAudioTitle, tvAudioDescription, finalTime;
        public ProgressBar progressBar;

        public AudioViewHolder(@NonNull View itemView) {
            super(itemView);
            tvAudioTitle = itemView.findViewById(R.id.tvAudioTitle);
            tvAudioTitle.setVisibility(View.GONE);
            tvAudioDescription = itemView.findViewById(R.id.tvAudioDescription);
            seekBar = itemView.findViewById(R.id.seekBar);
            finalTime = itemView.findViewById(R.id.finalDuration);
            imgPlayIcon = itemView.findViewById(R.id.imgPlayIcon);
            imgPauseIcon = itemView.findViewById(R.id.imgPauseIcon);
            ivCross = itemView.findViewById(R.id.iv_cross);
            ivError = itemView.findViewById(R.id.iv_error);
            progressBar = itemView.findViewById(R.id.audio_progressbar);
            ivCross.setVisibility(VISIBLE);
            ivError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, context.getString(R.string.this_file_failed_to_upload), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Holds the link preview's views. parentLayout is found by the llMain id and has its margins
     * reset on each bind.
     */
    class LinkAttachmentViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPreviewImage,ivCross;
        TextView txtPreviewtitle, txtPreviewSubtitle, txtPreviewWebsite;
        CardView cvDefaultImage;
        FontTextView imgLink;
        View divider, view;
        LinearLayout parentLayout;

        public LinkAttachmentViewHolder(@NonNull View itemView) {
            super(itemView);
            imgLink = itemView.findViewById(R.id.imgLink);
            divider = itemView.findViewById(R.id.divider);
            ivPreviewImage = itemView.findViewById(R.id.preview_image);
            txtPreviewtitle = itemView.findViewById(R.id.txt_preview_title);
            txtPreviewSubtitle = itemView.findViewById(R.id.txt_preview_subtitle);
            txtPreviewWebsite = itemView.findViewById(R.id.txt_preview_website);
            cvDefaultImage = itemView.findViewById(R.id.default_image);
            parentLayout = itemView.findViewById(R.id.llMain);
            ivCross=itemView.findViewById(R.id.iv_cross);
            ivCross.setVisibility(VISIBLE);
        }
    }


    /**
     * On API 33 (TIRAMISU) and above, the file is opened without asking for storage permissions.
     * Below that, both permissions are requested with code 1001 only when both are denied, and
     * this method does not open the file after the request, so a granted request needs another
     * tap. The context must be an Activity for the request.
     */
    private void permissionCheck(String fileUrl, String fileMimeType, int fid) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            openFile(fileUrl, fileMimeType, fid);
        } else {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED

                    && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED

            ) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
            } else {
                openFile(fileUrl, fileMimeType, fid);
            }
        }
    }

    /**
     * Holds the material row's views. The cross is set to GONE here, and bindViewForMaterial never
     * shows it again.
     */
    class MaterialAttachmentViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle, txtContextType, txtPages;
        ImageView ivMaterial,ivCross, ivSeperator;
        public MaterialAttachmentViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_material_title);
            txtContextType = itemView.findViewById(R.id.txt_context_type);
            ivSeperator = itemView.findViewById(R.id.iv_seperator);
            txtPages = itemView.findViewById(R.id.txt_pages);
            ivMaterial = itemView.findViewById(R.id.iv_material);
            ivCross=itemView.findViewById(R.id.iv_cross);
            ivCross.setVisibility(GONE);
        }
    }

    /**
     * Tints the root, the material container, the separator and the three text views through
     * DarkModeUtils.
     */
    private void setUpColor(MaterialAttachmentViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(context, (View) holder.itemView.findViewById(R.id.root), DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(context, (View) holder.itemView.findViewById(R.id.material_container), DarkModeEnum.SURFACE_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(context, holder.ivSeperator, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(context, holder.txtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(context, holder.txtPages, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(context, holder.txtContextType, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
    }

    /**
     * Cloud files open with ACTION_VIEW on their URL. Server files, with a non-zero fid, open in
     * BrowserFragmentActivity after Utils.mergeUrlIfRequired. Local paths are turned into a
     * content Uri under the app's package name plus ".provider", with read permission granted to
     * the receiving app. Only ActivityNotFoundException is caught, and it shows a no-application
     * toast.
     */
    private void openFile(String fileUrl, String fileMimeType, int fid) {
        try {
            if (fileMimeType.equalsIgnoreCase("gdrive") || fileMimeType.equalsIgnoreCase("onedrive")) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(fileUrl));
                context.startActivity(i);
            } else if (fid != 0) {
                Intent intent = new Intent(context, BrowserFragmentActivity.class);
                intent.putExtra(BrowserFragmentActivity.KEY_URL, Utils.mergeUrlIfRequired(fileUrl));
                context.startActivity(intent);
            } else {
                Uri apkURI = FileProvider.getUriForFile(
                        context,
                        context.getApplicationContext()
                                .getPackageName() + ".provider", new File(fileUrl));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra(Intent.EXTRA_STREAM, apkURI);
                intent.setType("application/*");
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setData(apkURI);
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.no_application_found_alert), Toast.LENGTH_LONG).show();
        }
    }

}
