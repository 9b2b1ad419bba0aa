/*
 * Binds a list of comments on an attempt into RecyclerView rows, each showing the author, avatar,
 * time, rich body text and at most one attachment. Binding resets the row and rewrites
 * rubric-criterion and question markers in the body. Audio then goes either to an inline player
 * or, while it has no playable stream yet, to a progress area driven by a transcoding-status row
 * in the local database. Images, videos and files become a tappable box whose URL sits in a tag
 * map that the click handler reads. Every MediaPlayer made for a row joins one shared list, and
 * one shared Handler polls the playing player to move its seek bar; releaseMediaPlayer and
 * stopMediaPlayer act on that whole list.
 */
package com.elvalix.android.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.NativeHLSVideoPlayerActivity;
import com.elvalix.android.app.activity.ViewAttemptActivity;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.AudioTranscodingStatusEntity;
import com.elvalix.android.app.enums.AudioTranscodingEnum;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.fragments.BrowserFragmentActivity;
import com.elvalix.android.app.fragments.StudentGradebookFragment;
import com.elvalix.android.app.json.model.Audios;
import com.elvalix.android.app.json.model.Comment;
import com.elvalix.android.app.json.model.CommentUser;
import com.elvalix.android.app.json.model.PostState;
import com.elvalix.android.app.models.AttachmentModel;
import com.elvalix.android.app.models.RubricCriteriaModel;
import com.elvalix.android.app.models.RubricModel;
import com.elvalix.android.app.ui.attachments.OtherAttachmentContainer;
import com.elvalix.android.app.utils.CustomTypefaceSpan;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.TimeAgo;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.views.editor.render.AreTextView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Also serves as the click listener for every row's attachment box; onClick decides what to open
 * from the tag map stored on that box.
 */
public class AttemptCommentAdapter extends RecyclerView.Adapter<AttemptCommentAdapter.ViewHolder> implements View.OnClickListener{
    /**
     * Backing list, kept by reference from the constructor or updateList, so removeItem and
     * restoreItem change the caller's list as well.
     */
    private ArrayList<Comment> data;
    /**
     * Must be an Activity, because the player callbacks cast it to check isFinishing. Its type
     * also switches padding and colours, and decides whether row taps reach the listener.
     */
    public Context context;
    /**
     * One handler for all rows. It is created without a Looper argument, so it posts to the thread
     * that builds the adapter. play posts the 100 ms seek-bar poll here, and renderAudioAttachment
     * clears every pending callback on it when a row's player is replaced.
     */
    private Handler durationHandler = new Handler();
    /**
     * Stays null in this class; it is passed with a translucent black to
     * ViewUtils.getBackgroundDrawable for the pressed look of the play and pause icons.
     */
    private Drawable background = null;
    /**
     * Every player created while rendering is kept here until its row renders again, so the stop
     * and release calls reach all live ones.
     */
    private List<MediaPlayer> mediaPlayerList = new ArrayList<>();
    /**
     * Optional. When it is null, or the context is ViewAttemptActivity, tapping a row does
     * nothing.
     */
    private LoadCommentListener loadCommentListener;
    /**
     * Tag values set on each row's foreground view. SWIPEABLE marks the current user's own
     * comments, or any comment with a user while staff is logged in; every other comment,
     * including one without a user, gets NONSWIPEABLE.
     */
    public static final int NONSWIPEABLE = 0;
    public static final int SWIPEABLE = 1;
    /**
     * Rubrics used to resolve @[rubric_criterion:id] markers. While this list is empty, those
     * markers stay in the text unchanged.
     */
    private ArrayList<RubricModel> mRubricList = new ArrayList<>();
    private final String LINK_URL_KEY = "LINK_URL_KEY";
    /**
     * Set only when the context implements the interface. It is told about audio that has no
     * status row yet.
     */
    private OtherAttachmentContainer.AudioTransCodingListener audioTransCodingListener;
    /**
     * When this is a StudentGradebookFragment, rows hide the background view, skip the extra
     * padding and use the surface colour.
     */
    private Fragment mParentFragment;
    /**
     * Widens SWIPEABLE to every comment that has a user. Its setter rebinds all rows so the tags
     * follow.
     */
    private boolean isStaffLoggedIn = false;
    /**
     * Maps a comment's pra id to the number shown after "Reviewer " for comments that have no
     * user.
     */
    private HashMap<String, String> mPraIdMap = new HashMap<>();

    /**
     * Without a LoadCommentListener, taps on a row are ignored.
     */
    public AttemptCommentAdapter(ArrayList<Comment> data, Context context) {
        this.data = data;
        this.context = context;
        // The context doubles as the transcoding listener only when it implements that interface.
        // Otherwise new audio is recorded in the database without notifying anyone.
        if (context instanceof OtherAttachmentContainer.AudioTransCodingListener) {
            this.audioTransCodingListener  = (OtherAttachmentContainer.AudioTransCodingListener) context;
        }
    }

    /**
     * Same as the two-argument constructor, but row taps are reported to loadCommentListener.
     */
    public AttemptCommentAdapter(ArrayList<Comment> data, Context context, LoadCommentListener loadCommentListener) {
        this.data = data;
        this.context = context;
        this.loadCommentListener = loadCommentListener;
        if (context instanceof OtherAttachmentContainer.AudioTransCodingListener) {
            this.audioTransCodingListener  = (OtherAttachmentContainer.AudioTransCodingListener) context;
        }
    }

    /**
     * Replaces the map without rebinding, so reviewer labels change only as rows bind again.
     */
    public void setmPraIdMap(HashMap<String, String> mPraIdMap) {
        this.mPraIdMap = mPraIdMap;
    }

    public void setStaffLoggedIn(boolean staffLoggedIn) {
        isStaffLoggedIn = staffLoggedIn;
        // Swipe tags are set during binding, so every row is rebound to pick up the new flag.
        notifyDataSetChanged();
    }

    /**
     * Does not rebind; criterion titles appear as rows bind again.
     */
    public void setmRubricList(ArrayList<RubricModel> mRubricList) {
        this.mRubricList = mRubricList;
    }

    /**
     * Read on every bind for styling and padding. Rows already on screen keep their look until
     * they are rebound.
     */
    public void setmParentFragment(Fragment mParentFragment) {
        this.mParentFragment = mParentFragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every row, and viewType is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.attempt_comment_layout_row_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Rewrites inline markers in a comment body. Each @[rubric_criterion:id] becomes the criterion
     * title inside a coloured span, and each @[question:id] is removed. Example: "See
     * @[rubric_criterion:12] @[question:7]", with criterion 12 titled Clarity, becomes "See <span
     * style=color:C>Clarity</span> ", where C is the stored primary colour.
     */
    private String showRubricCriteria(String text) {
        if (!mRubricList.isEmpty()) {
            // Each pass searches from the start of the current text, so it finds the first marker
            // still present. Replacing that marker lets the next pass reach the following one. The
            // loop ends when indexOf returns -1.
            for (int i = 0; i < text.length(); i++) {
                int startIndex = text.indexOf("@[rubric_criterion:");
                if (startIndex == -1) {
                    break;
                }
                // A marker with no closing bracket after it is not replaced.
                int lastIndex = text.indexOf("]", startIndex);
                if (lastIndex != -1) {
                    String textInMarkdownTag = text.substring(startIndex, lastIndex);
                    // The substring stops before the "]", so "@[rubric_criterion:12" splits into
                    // two parts with "12" second. An id that contains another colon gives more
                    // than two parts, and that marker is not replaced.
                    String[] arrayText = textInMarkdownTag.split(":");
                    if (arrayText.length == 2) {
                        String criteriaId = arrayText[1];
                        StringBuilder sb = new StringBuilder(text);
                        // Using lastIndex + 1 includes the closing bracket in the replaced range.
                        // An id that matches no criterion resolves to an empty title, which leaves
                        // an empty span.
                        sb.replace(startIndex, lastIndex + 1, getRubricCriteriaInPrimaryColor(getRubricCriteriaByName(criteriaId)));
                        text = sb.toString();
                        i = lastIndex;
                    }
                }
            }
        }

        // Question markers are stripped whether or not rubrics are loaded, using the same
        // first-match search.
        for (int i = 0; i < text.length(); i++) {
            int startIndex = text.indexOf("@[question:");
            if (startIndex == -1) {
                break;
            }
            int lastIndex = text.indexOf("]", startIndex);
            if (lastIndex != -1) {
                String textInMarkdownTag = text.substring(startIndex, lastIndex);
                String[] arrayText = textInMarkdownTag.split(":");
                if (arrayText.length == 2) {
                    StringBuilder sb = new StringBuilder(text);
                    // Example: "Q1 @[question:7] done" becomes "Q1  done", keeping both
                    // surrounding spaces.
                    sb.replace(startIndex, lastIndex + 1, "");
                    text = sb.toString();
                    i = lastIndex;
                }
            }
        }

        return text;
    }

    /**
     * Matches on the criterion id, comparing its string form case-insensitively across every
     * rubric. Returns the first match's title, or an empty string when nothing matches.
     */
    private String getRubricCriteriaByName(String criteriaId) {
        for (RubricModel rubricModel : mRubricList) {
            if (rubricModel.getCriteriaList() != null && !rubricModel.getCriteriaList().isEmpty()) {
                for (RubricCriteriaModel rubricCriteriaModel : rubricModel.getCriteriaList()) {
                    if (String.valueOf(rubricCriteriaModel.getCriteriaId()).equalsIgnoreCase(criteriaId)) {
                        return rubricCriteriaModel.getTitle();
                    }
                }
            }
        }

        return "";
    }

    private String getRubricCriteriaInPrimaryColor(String rubricTitle) {
        // The colour comes from shared preferences, with a separate key when dark mode is on. The
        // returned HTML is later rendered by AreTextView.fromHtml, for example <span
        // style=color:C>Clarity</span> for a stored colour C.
        String primaryColorCode = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR", null);
        if (ViewUtils.isDarkModeEnable(context)) {
            primaryColorCode = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR_DARK", null);
        }
        StringBuilder text = new StringBuilder();
        text.append("<span style=color:");
        text.append(primaryColorCode);
        text.append(">");
        text.append(rubricTitle);
        text.append("</span>");
        return text.toString();
    }

    /**
     * Drives the progress area for audio that has no playable map yet, using the status row stored
     * under the file id in the local database. With a row, the status picks the text: failed,
     * queued, active with a percentage, or, for any other status at progress 100, a hand-off to
     * getTranscodingStatus. Without a row, a queued row is created and the listener is notified.
     */
    private void updateAudioTranscodingData(ViewHolder holder, Audios audios) {
        // Audio that already has a playable map needs no status handling.
        if (!checkIfPlayableAvailable(audios)) {
            holder.progressContainer.setVisibility(View.VISIBLE);
            // The database read runs on the calling thread, which during binding is the UI thread.
            AudioTranscodingStatusEntity audioTranscoding = AppDataBase.Companion.getDatabaseInstance(context).audioTranscodingDao().getAudioTranscodingById(String.valueOf(audios.getFid()));
            if (audioTranscoding != null) {
                final Double transcodingProgress;
                // A null or empty progress string counts as 0.0. parseDouble throws on any other
                // non-numeric text.
                if (audioTranscoding.getFileTranscodingStatustypeProgress() != null && !audioTranscoding.getFileTranscodingStatustypeProgress().isEmpty()) {
                    transcodingProgress = Double.parseDouble(audioTranscoding.getFileTranscodingStatustypeProgress());
                } else {
                    transcodingProgress = 0.0;
                }
                // A missing status is treated as queued.
                int status = AudioTranscodingEnum.INQUEUE.getId();
                if (audioTranscoding.getFileTranscodingStatusType() != null) {
                    status = Integer.parseInt(audioTranscoding.getFileTranscodingStatusType());
                }
                // On failure, the progress area is replaced by the attachment line carrying the
                // failure text.
                if (status == AudioTranscodingEnum.FAILED.getId()) {
                    holder.itemView.findViewById(R.id.llAttachment).setVisibility(View.VISIBLE);
                    holder.itemView.findViewById(R.id.progress_container).setVisibility(View.GONE);
                    ((TextView) holder.itemView.findViewById(R.id.tvAttachmentTitle)).setText(context.getString(R.string.processing_audio_failed));
                    DarkModeUtils.Companion.setUpColor(context, (TextView) holder.itemView.findViewById(R.id.tvAttachmentTitle), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
                } else if (status == AudioTranscodingEnum.INQUEUE.getId()) {
                    ((TextView) holder.itemView.findViewById(R.id.progress_title)).setText(context.getString(R.string.processing_please_wait));
                    DarkModeUtils.Companion.setUpColor(context, (TextView) holder.itemView.findViewById(R.id.progress_title), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
                } else if (status == AudioTranscodingEnum.ACTIVE.getId()) {
                    // An active job with no progress yet shows the same waiting text as a queued
                    // one.
                    if (transcodingProgress == 0.0) {
                        ((TextView) holder.itemView.findViewById(R.id.progress_title)).setText(context.getString(R.string.processing_please_wait));
                        DarkModeUtils.Companion.setUpColor(context, (TextView) holder.itemView.findViewById(R.id.progress_title), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
                    } else {
                        // Example: progress 42.5 gives "Processing, 42.5%". indexOf finds the
                        // number at 12, so the range from 12 up to the length 17 gets the medium
                        // typeface.
                        String processingTitle = "Processing, " + transcodingProgress + "%";
                        SpannableString spannableString = new SpannableString(processingTitle);
                        spannableString.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-medium", Typeface.NORMAL)), processingTitle.indexOf(String.valueOf(transcodingProgress)), processingTitle.length(), 0);
                        ((TextView) holder.itemView.findViewById(R.id.progress_title)).setText(spannableString);
                        DarkModeUtils.Companion.setUpColor(context, (TextView) holder.itemView.findViewById(R.id.progress_title), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
                    }
                } else if (transcodingProgress == 100.0) { //processing is complete, wait for checking playable file

                    // Reached only when the status is neither failed, queued nor active and
                    // progress is exactly 100. The wrapping-up text stays visible until the stream
                    // is found.
                    String linkUrl = getPlayableUrl(audios);
                    ((TextView) holder.itemView.findViewById(R.id.progress_title)).setText(context.getResources().getString(R.string.wrapping_up_msg));
                    DarkModeUtils.Companion.setUpColor(context, (TextView) holder.itemView.findViewById(R.id.progress_title), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
                    Log.d("Attachment Container", audios.getFid() + "  " + status + "    " + transcodingProgress + "  " + audioTranscoding.getTranscodingCompleted());
                    // A completed flag of 1 waits 3 s, re-reads the row, resets the flag to 0 and
                    // saves it before looking for the stream, so later binds skip the delay. With
                    // any other flag value the lookup runs at once.
                    if (audioTranscoding.getTranscodingCompleted() == 1) {

                        // Handler() binds to the calling thread's looper, so the runnable runs on
                        // the UI thread. The holder may be recycled within those 3 s, which is why
                        // getTranscodingStatus checks the fid again.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final int audioFileId = Integer.parseInt(audios.getFid());
                                AudioTranscodingStatusEntity audio = AppDataBase.Companion.getDatabaseInstance(context).audioTranscodingDao().getAudioTranscodingById(String.valueOf(audioFileId));
                                // If the row has disappeared during the delay, nothing happens.
                                if (audio != null) {
                                    audio.setTranscodingCompleted(0);
                                    AppDataBase.Companion.getDatabaseInstance(context).audioTranscodingDao().insertAudioTranscoding(audio);
                                    getTranscodingStatus(audioFileId, audio.getPlayableFile(), audios.getTitle(), linkUrl, audios.getDownload(), holder);
                                }

                            }
                        }, 3000L);
                    } else {
                        // No delay here: the playable id stored in the status row is passed
                        // straight on.
                        getTranscodingStatus(Integer.parseInt(audios.getFid()), audioTranscoding.getPlayableFile(), audios.getTitle(), linkUrl, audios.getDownload(), holder);
                    }

                } else if (transcodingProgress == 0.0) {
                    ((TextView) holder.itemView.findViewById(R.id.progress_title)).setText(context.getString(R.string.processing_please_wait));
                    DarkModeUtils.Companion.setUpColor(context, (TextView) holder.itemView.findViewById(R.id.progress_title), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
                } else {
                    // Any other status with progress strictly between 0 and 100 shows the
                    // localised label plus the percentage, styled from the number onward as in the
                    // active case.
                    String processingTitle = context.getString(R.string.processing_word_label) + transcodingProgress + "%";
                    SpannableString spannableString = new SpannableString(processingTitle);
                    spannableString.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-medium", Typeface.NORMAL)), processingTitle.indexOf(String.valueOf(transcodingProgress)), processingTitle.length(), 0);
                    ((TextView) holder.itemView.findViewById(R.id.progress_title)).setText(spannableString);
                    DarkModeUtils.Companion.setUpColor(context, (TextView) holder.itemView.findViewById(R.id.progress_title), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
                }
            } else {
                // First time this file is seen: store a queued row keyed by fid, with the download
                // id also set to the fid, so the next bind takes the branch above.
                AudioTranscodingStatusEntity newAudioTranscoding = new AudioTranscodingStatusEntity();
                newAudioTranscoding.setId(String.valueOf(audios.getFid()));
                newAudioTranscoding.setFileTranscodingStatusType(String.valueOf(AudioTranscodingEnum.INQUEUE.getId()));
                newAudioTranscoding.setDownloadId(String.valueOf(audios.getFid()));
                AppDataBase.Companion.getDatabaseInstance(context).audioTranscodingDao().insertAudioTranscoding(newAudioTranscoding);
                ((TextView) holder.itemView.findViewById(R.id.progress_title)).setText(context.getString(R.string.processing));
                DarkModeUtils.Companion.setUpColor(context, (TextView) holder.itemView.findViewById(R.id.progress_title), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);

                AttachmentModel videoAttachment = new AttachmentModel();
                // Integer.parseInt throws if the fid is not numeric. The model passed to the
                // listener carries this audio's fid and title.
                videoAttachment.setFid(Integer.parseInt(audios.getFid()));
                videoAttachment.setTitle(audios.getTitle());
                String videoUrl = null;
                if (audios.getPlayable() != null && checkIfPlayableAvailable(audios)) {
                    videoUrl = getPlayableUrl(audios);
                }
                videoAttachment.setHref(videoUrl);
                // A missing or empty download link falls back to videoUrl.
                if (audios.getDownload() == null || audios.getDownload().isEmpty()) {
                    videoAttachment.setDownload(videoUrl);
                } else {
                    videoAttachment.setDownload(audios.getDownload());
                }
                if (audioTransCodingListener != null) {
                    // Only notified when the context implemented the listener interface at
                    // construction.
                    audioTransCodingListener.onAudioTranscodingListener(videoAttachment);
                }
            }
        }
    }

    /**
     * Once a stream id is known, writes it into the bound comment's audio JSON as the playable map
     * and renders the player. When kalturaId is null or empty nothing happens, so the progress
     * area stays up until a later bind.
     */
    private void getTranscodingStatus(final int audioFileId, final String kalturaId, final String title, final String linkUrl, final String download, final ViewHolder holder) {
        if (kalturaId != null && !kalturaId.isEmpty()) {
            Log.d("tag playable index", kalturaId);
            LinkedHashMap<String, String> snowPlayable = new LinkedHashMap<>();
            snowPlayable.put("vnd.apple.mpegurl", kalturaId);
            // Uses the holder's current position rather than a captured one. NO_POSITION means the
            // row is gone, and the stream id is not written anywhere.
            int index = holder.getBindingAdapterPosition();
            if (index != RecyclerView.NO_POSITION) {
                if (data.get(index).getAudios() != null && !data.get(index).getAudios().isEmpty()) {
                    Audios audios = convertJsonNodeToAudios(data.get(index).getAudios());
                    // Guards against a recycled holder. If the comment now bound here has a
                    // different fid, or its audio JSON does not parse, it is left alone.
                    if (audios == null || !String.valueOf(audioFileId).equals(audios.getFid())) {
                        return;
                    }
                    // The single key vnd.apple.mpegurl is the one getPlayableUrl prefers, so the
                    // re-parsed audio below yields kalturaId as its URL.
                    audios.setPlayable(snowPlayable);
                    if (data.get(index).getAudios() != null && !data.get(index).getAudios().isEmpty()) {
                        List<Audios> audiosList = new ArrayList<>();
                        audiosList.add(audios);
                        try{
                            // Stored back as a one-element JSON array, the shape
                            // convertJsonNodeToAudios reads, so later binds find a playable map
                            // and go straight to the player. If serialisation throws, the old JSON
                            // stays.
                            data.get(index).setAudios(App.objectMapper.writeValueAsString(audiosList));
                        }catch (Exception ignored){

                        }

                    }
                    // The player area is shown before rendering, because the progress branch had
                    // hidden it.
                    holder.audio_recorded_ui.setVisibility(View.VISIBLE);
                    renderAudioAttachment(holder, getPlayableUrl(convertJsonNodeToAudios(data.get(index).getAudios())));
                }
            }
            // Also reached when the position is stale, so once a stream id exists the progress and
            // attachment areas are hidden either way.
            holder.itemView.findViewById(R.id.llAttachment).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.progress_container).setVisibility(View.GONE);
        }
    }

    /**
     * Only a non-null Map counts. convertJsonNodeToAudios stores the map only when it has at least
     * one entry, so an empty playable object counts as not available.
     */
    private boolean checkIfPlayableAvailable(Audios audio) {
        if (audio != null && audio.getPlayable() != null) {
            if (audio.getPlayable() instanceof Map) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prefers the HLS key vnd.apple.mpegurl. Otherwise it returns the value of whichever entry the
     * map yields first, and null when there is no map. Values are assumed to be strings.
     */
    private String getPlayableUrl(Audios audio) {
        if (audio.getPlayable() != null) {
            if (audio.getPlayable() instanceof Map) {
                Map<String, String> playableTags = (Map<String, String>) audio.getPlayable();
                if (playableTags.containsKey("vnd.apple.mpegurl")) {
                    return playableTags.get("vnd.apple.mpegurl");
                } else {
                    // Returns on the first entry; an empty map falls through to null.
                    for (Map.Entry<String, String> entry : playableTags.entrySet()) {
                        return entry.getValue();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Starts with the player hidden because holders are recycled. A playable map renders the
     * player at once; any other parsed audio shows the progress area.
     */
    private void setUpViewForTranscoding(Comment comment, final ViewHolder holder, String eachAudioJson) {
        holder.audio_recorded_ui.setVisibility(View.GONE);
        if (eachAudioJson != null && !eachAudioJson.isEmpty()) {
            Audios audio = convertJsonNodeToAudios(eachAudioJson);
            if (checkIfPlayableAvailable(audio)) {
                renderAudioAttachment(holder, getPlayableUrl(audio));
                holder.audio_recorded_ui.setVisibility(View.VISIBLE);
            } else if (audio != null) {
                holder.audio_recorded_ui.setVisibility(View.GONE);
                holder.progressContainer.setVisibility(View.VISIBLE);
                updateAudioTranscodingData(holder, audio);
            }
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Holders are reused, so every optional area starts hidden and only the branches below
        // open it again.
        holder.progressContainer.setVisibility(View.GONE);
        holder.fileAttachmentContainer.setVisibility(View.GONE);
        holder.audio_recorded_ui.setVisibility(View.GONE);
        Comment comment = data.get(position);

        // The body is preferred and the message is the fallback; with neither, the text view is
        // hidden.
        String messageString = comment.getBody();
        if (messageString == null) {
            messageString = comment.getMessage();
        }
        holder.txtComment.setVisibility(messageString != null ? View.VISIBLE : View.GONE);
        // Markers are rewritten before the body is rendered as HTML.
        holder.txtComment.fromHtml(messageString != null ? showRubricCriteria(messageString) : "");
        // The created value is read by TimeAgo as a PHP-style timestamp.
        holder.txtTimestamp.setText(TimeAgo.fromPhpTime(comment.getCreated()));
        if (comment != null) {
            CommentUser commentUser = comment.getUser();
            if (commentUser != null) {
                if (commentUser.getRealName() != null) {
                    holder.txtUserName.setText(commentUser.getRealName());
                } else {
                    holder.txtUserName.setText("");
                }
                // The avatar is loaded only when the profile image has a path; the URL is built by
                // Utils.getGlideUrl.
                if (commentUser.getUserProfileImage() != null && commentUser.getUserProfileImage().getPath() != null) {
                    Glide.with(context).load(Utils.getGlideUrl(commentUser.getUserProfileImage().getPath(), context))
                            .into(holder.ivUser);
                } else {
                    // Clearing cancels any Glide load still aimed at this reused view, so a
                    // previous comment's avatar cannot land after the placeholder is set.
                    Glide.with(context).clear(holder.ivUser);
                    holder.ivUser.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_user_pic_40px));
                }
                if (mParentFragment != null && mParentFragment instanceof StudentGradebookFragment) {
                    holder.itemView.findViewById(R.id.background_view).setVisibility(View.GONE);
                }

                // Example: your own comment, or any comment with a user while staff is logged in,
                // gets SWIPEABLE (1); other comments get NONSWIPEABLE (0).
                holder.foregroundView.setTag(commentUser.getUid() == App.getInstance().getUid() || isStaffLoggedIn ? SWIPEABLE : NONSWIPEABLE);
            } else {
                // Comments without a user are labelled as a numbered reviewer from mPraIdMap, get
                // the default avatar and are never swipeable.
                if (comment.getPraId() != null) {
                    holder.txtUserName.setText("Reviewer " + mPraIdMap.get(comment.getPraId()));
                }
                holder.ivUser.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_user_pic_40px));
                if (mParentFragment != null && mParentFragment instanceof StudentGradebookFragment) {
                    holder.itemView.findViewById(R.id.background_view).setVisibility(View.GONE);
                }
                holder.foregroundView.setTag(NONSWIPEABLE);
            }
        }

        // The extra padding of 6 dp left, 16 dp top, 8 dp right and 0 bottom applies only outside
        // ViewAttemptActivity and outside the gradebook fragment.
        if (!(context instanceof ViewAttemptActivity) && (mParentFragment == null || !(mParentFragment instanceof StudentGradebookFragment))) {
            int leftRightPadding = Utils.convertDpToPx(context, 6);
            int topPadding = Utils.convertDpToPx(context, 16);
            int bottomPadding = 0;
            holder.foregroundView.setPadding(leftRightPadding, topPadding, Utils.convertDpToPx(context, 8), bottomPadding);
        }

        holder.audio_recorded_ui.setVisibility(View.GONE);
        // Attachments are laid out before colours are applied.
        seggregateAttachmentViews(comment, holder);
        setUpColor(holder);
    }

    /**
     * Clears the attachment listener and hides every attachment area, then routes the comment.
     * When audio is present it wins, and images, videos and files are not shown.
     */
    private void seggregateAttachmentViews(final Comment comment, final ViewHolder holder) {
        holder.fileAttachmentContainer.setOnClickListener(null);
        holder.audio_recorded_ui.setVisibility(View.GONE);
        holder.fileAttachmentContainer.setVisibility(View.GONE);
        holder.itemView.findViewById(R.id.llAttachment).setVisibility(View.GONE);
        if (comment.getAudios() != null && !comment.getAudios().isEmpty()) {
            setUpViewForTranscoding(comment, holder, comment.getAudios());
        } else {
            setUpOtherAttachments(comment, holder);
        }
    }

    /**
     * Shows a single attachment box, choosing images first, then videos, then files. The URL from
     * setTitleAndTag goes into a one-key map keyed by the type's name and tagged on the box, where
     * onClick reads it.
     */
    private void setUpOtherAttachments(Comment comment, ViewHolder holder) {
        Map<String, String> tagMap = new HashMap<>();
        if (comment.getImages() != null && !comment.getImages().isEmpty()) {
            holder.fileAttachmentContainer.setVisibility(View.VISIBLE);
            holder.imgFile.setImageResource(R.drawable.ic_image_black_24dp);
            String audioUrl = setTitleAndTag(FileType.IMAGE, holder, comment.getImages());
            tagMap.put(FileType.IMAGE.name, audioUrl);
            holder.fileAttachmentContainer.setTag(tagMap);
        } else if (comment.getVideos() != null && !comment.getVideos().isEmpty()) {
            ((TextView) holder.itemView.findViewById(R.id.tvAttachmentTitle)).setText(context.getString(R.string.video_is_being_transcoded));
            DarkModeUtils.Companion.setUpColor(context, (TextView) holder.itemView.findViewById(R.id.tvAttachmentTitle), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
            holder.fileAttachmentContainer.setVisibility(View.VISIBLE);
            holder.imgFile.setImageResource(R.drawable.ic_videocam_black_24dp);
            String audioUrl = setTitleAndTag(FileType.VIDEO, holder, comment.getVideos());
            tagMap.put(FileType.VIDEO.name, audioUrl);
            holder.fileAttachmentContainer.setTag(tagMap);
        } else if (comment.getFiles() != null && !comment.getFiles().isEmpty()) {
            holder.fileAttachmentContainer.setVisibility(View.VISIBLE);
            holder.imgFile.setImageResource(R.drawable.ic_doc_24px);
            String audioUrl = setTitleAndTag(FileType.FILE, holder, comment.getFiles());
            tagMap.put(FileType.FILE.name, audioUrl);
            holder.fileAttachmentContainer.setTag(tagMap);
        }
        // The tint, title colour and grey background are applied even when no box is shown.
        DarkModeUtils.Companion.setUpColor(context, holder.imgFile, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0F);
        DarkModeUtils.Companion.setUpColor(context, holder.tvDocumentTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
        holder.fileAttachmentContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.audio_bg_grey));
    }

    /**
     * Reads the first element of a JSON array of attachments, sets the title and picks a URL. The
     * order is playable application/vnd.apple.mpegurl, then playable vnd.apple.mpegurl, then href
     * for images, and otherwise preview passed through Utils.mergeUrlIfRequired, or href. Returns
     * null when nothing matches or parsing throws.
     */
    private String setTitleAndTag(FileType fileType, ViewHolder holder, String jsonObj) {
        String url = null;
        if (jsonObj != null && !jsonObj.isEmpty()) {
            try {
                // The box is made clickable before parsing, so it stays clickable even if parsing
                // throws.
                holder.fileAttachmentContainer.setOnClickListener(this);
                JsonNode jsonNode = App.objectMapper.readTree(jsonObj);
                // An empty array keeps the title from any earlier bind and returns null.
                if (jsonNode.size() > 0) {
                    JsonNode child = jsonNode.get(0);
                    if (child.has("title")) {
                        holder.tvDocumentTitle.setText(child.get("title").asText());
                    }
                    if (child.has("playable") && child.get("playable").has("application/vnd.apple.mpegurl")) {
                        url = child.get("playable").get("application/vnd.apple.mpegurl").asText();
                    } else if (child.has("playable") && child.get("playable").has("vnd.apple.mpegurl")) {
                        url = child.get("playable").get("vnd.apple.mpegurl").asText();
                    } else if (fileType == FileType.IMAGE) {
                        if (child.has("href")) {
                            url = child.get("href").asText();
                        }
                    } else {
                        if (child.has("preview")) {
                            url = child.get("preview").asText();
                            url = Utils.mergeUrlIfRequired(url);
                        } else if (child.has("href")) {
                            url = child.get("href").asText();
                        }
                    }
                    // A video whose playable object is empty is still being transcoded. The box is
                    // hidden and the attachment line shows the message instead.
                    if (fileType == FileType.VIDEO && (child.has("playable") && child.get("playable").size() == 0)) {
                        holder.fileAttachmentContainer.setVisibility(View.GONE);
                        holder.itemView.findViewById(R.id.llAttachment).setVisibility(View.VISIBLE);
                        ((TextView) holder.itemView.findViewById(R.id.tvAttachmentTitle)).setText(context.getString(R.string.video_is_being_transcoded));
                        DarkModeUtils.Companion.setUpColor(context, (TextView) holder.itemView.findViewById(R.id.tvAttachmentTitle), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
                    }
                }
            } catch (Exception exception) {
            }
        }
        return url;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View v) {
        // Only the attachment box registers this listener. The tag map set in
        // setUpOtherAttachments holds exactly one key, checked in the order image, file, then
        // video.
        if (v.getId() == R.id.file_attachment) {
            HashMap<String, String> tagMap = (HashMap<String, String>) v.getTag();
            if (tagMap.containsKey(FileType.IMAGE.name)) {
                Map<String, Object> objectMap = new HashMap<>();
                ArrayList<String> mediaUrls = new ArrayList<>();
                mediaUrls.add(tagMap.get(FileType.IMAGE.name));
                // Image taps are not opened here; they are posted on EventBus as IMAGE_CLICK with
                // a one-URL list and position 0.
                objectMap.put("urls", mediaUrls);
                objectMap.put("position", 0);
                Contract.ClickEvent imageClickEvent = new Contract.ClickEvent(Contract.Event.IMAGE_CLICK, objectMap);
                EventBus.getDefault().post(imageClickEvent);
            } else if (tagMap.containsKey(FileType.FILE.name)) {
                // Files open in BrowserFragmentActivity with the chosen URL.
                Intent intent = new Intent(context, BrowserFragmentActivity.class);
                intent.putExtra(BrowserFragmentActivity.KEY_URL, tagMap.get(FileType.FILE.name));
                context.startActivity(intent);
            } else if (tagMap.containsKey(FileType.VIDEO.name)) {
                // Videos open in NativeHLSVideoPlayerActivity with the URL wrapped in a Media
                // object.
                PostState.Media mediaInfo = new PostState.Media();
                mediaInfo.url = tagMap.get(FileType.VIDEO.name);
                Intent intent = new Intent(context, NativeHLSVideoPlayerActivity.class);
                intent.putExtra(NativeHLSVideoPlayerActivity.MEDIA_INFO_KEY, mediaInfo);
                context.startActivity(intent);
            }
        }

    }

    /**
     * Each constant's name string is the key used in the attachment tag map.
     */
    private enum FileType {
        IMAGE("IMAGE"), VIDEO("VIDEO"), AUDIO("AUDIO"), FILE("FILE");

        private String name;

        FileType(String name) {
            this.name = name;
        }
    }


    /**
     * Looks up each row's views once. Its mediaPlayer field holds the player that
     * renderAudioAttachment last made for this row, so that player can be released when the row
     * renders again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View root;
        public LinearLayout foregroundView;
        ShapeableImageView ivUser;
        TextView txtUserName;
        AreTextView txtComment;
        TextView txtTimestamp;
        View audio_recorded_ui, divider;
        public LinearLayout audioContainer;
        TextView txtAudioTitle;
        ImageView ivPause, ivPlay, ivDownload;
        SeekBar seekBar;
        TextView txtDuration, txtInitialDuration, txtDesc, txtTranscodingMsg;
        private TextView tvDocumentTitle;
        private ImageView imgFile;
        private RelativeLayout fileAttachmentContainer;
        ProgressBar progress;
        FrameLayout parentLayout;
        FrameLayout downloadClickContainer;
        ShapeableImageView ivCircleBg;
        RelativeLayout progressContainer;
        MediaPlayer mediaPlayer;

        public ViewHolder(View itemView) {
            super(itemView);
            imgFile = itemView.findViewById(R.id.imgFile);
            tvDocumentTitle = itemView.findViewById(R.id.tvDocumentTitle);
            fileAttachmentContainer = itemView.findViewById(R.id.file_attachment);
            // A default colour; setUpOtherAttachments applies the same grey again on every bind.
            fileAttachmentContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.audio_bg_grey));
            progressContainer = itemView.findViewById(R.id.progress_container);
            root = itemView.findViewById(R.id.root);
            foregroundView = itemView.findViewById(R.id.foreground_view);
            ivUser = itemView.findViewById(R.id.ivUser);
            txtUserName = itemView.findViewById(R.id.txt_user_name);
            txtComment = itemView.findViewById(R.id.txt_comment);
            txtTimestamp = itemView.findViewById(R.id.txt_timestamp);
            audio_recorded_ui = itemView.findViewById(R.id.audio_recorded_ui);
            divider = itemView.findViewById(R.id.divider);

            // The player controls sit inside audio_recorded_ui, so they are looked up from that
            // view.
            parentLayout = audio_recorded_ui.findViewById(R.id.layoutAudioContainer);
            audioContainer = audio_recorded_ui.findViewById(R.id.audio_container);
            audioContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.audio_bg_grey));
            txtAudioTitle = audio_recorded_ui.findViewById(R.id.tvAudioTitle);
            txtAudioTitle.setVisibility(View.GONE);
            ivPlay = audio_recorded_ui.findViewById(R.id.imgPlayIcon);
            ivPause = audio_recorded_ui.findViewById(R.id.imgPauseIcon);
            divider = audio_recorded_ui.findViewById(R.id.divider);
            seekBar = audio_recorded_ui.findViewById(R.id.seekBar);
            txtDuration = audio_recorded_ui.findViewById(R.id.finalDuration);
            txtInitialDuration = audio_recorded_ui.findViewById(R.id.initialDuration);
            txtInitialDuration.setVisibility(View.GONE);
            txtDesc = audio_recorded_ui.findViewById(R.id.tvAudioDescription);
            progress = audio_recorded_ui.findViewById(R.id.audio_progressbar);
            downloadClickContainer = audio_recorded_ui.findViewById(R.id.download_click_container);
            ivCircleBg = audio_recorded_ui.findViewById(R.id.iv_circle_bg);
            txtTranscodingMsg = audio_recorded_ui.findViewById(R.id.txt_transcoding_msg);
            // Returns false so the touch still reaches the text view's own handling. On finger up
            // it reports the comment to the listener, unless the host is ViewAttemptActivity.
            txtComment.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (!(context instanceof ViewAttemptActivity) && loadCommentListener != null) {
                            loadCommentListener.onLoadComment(data.get(getAdapterPosition()));
                        }
                    }
                    return false;
                }
            });

            // Taps on the rest of the row report the same comment under the same conditions.
            foregroundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!(context instanceof ViewAttemptActivity) && loadCommentListener != null) {
                        loadCommentListener.onLoadComment(data.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    /**
     * Removes the comment from the shared list and animates its removal. restoreItem puts an item
     * back at a given index with an insert animation.
     */
    public void removeItem(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void restoreItem(Comment item, int position) {
        data.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Clears the previous list before adopting the new one, so a caller still holding the old list
     * sees it empty.
     */
    public void updateList(ArrayList<Comment> filteredList) {
        data.clear();
        this.data = filteredList;
        notifyDataSetChanged();
    }

    /**
     * Root and foreground use the surface colour in ViewAttemptActivity or the gradebook fragment,
     * and the background colour elsewhere. Text, divider and player parts get fixed colour roles.
     */
    private void setUpColor(ViewHolder holder){
        if (context instanceof ViewAttemptActivity) {
            DarkModeUtils.Companion.setUpColor(context, holder.root, DarkModeEnum.SURFACE_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(context, holder.foregroundView, DarkModeEnum.SURFACE_COLOR, 1.0F);
        } else {
            if (mParentFragment != null && mParentFragment instanceof StudentGradebookFragment) {
                DarkModeUtils.Companion.setUpColor(context, holder.root, DarkModeEnum.SURFACE_COLOR, 1.0F);
                DarkModeUtils.Companion.setUpColor(context, holder.foregroundView, DarkModeEnum.SURFACE_COLOR, 1.0F);
            } else {
                DarkModeUtils.Companion.setUpColor(context, holder.root, DarkModeEnum.BACKGROUND_COLOR, 1.0F);
                DarkModeUtils.Companion.setUpColor(context, holder.foregroundView, DarkModeEnum.BACKGROUND_COLOR, 1.0F);
            }
        }
        DarkModeUtils.Companion.setUpColor(context, holder.txtUserName, DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
        DarkModeUtils.Companion.setUpColor(context, holder.txtComment, DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
        DarkModeUtils.Companion.setUpColor(context, holder.divider, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0F);
        DarkModeUtils.Companion.setUpColor(context, holder.txtTimestamp, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0F);

        DarkModeUtils.Companion.setUpColor(context, (View) holder.audio_recorded_ui.findViewById(R.id.layoutAudioContainer), DarkModeEnum.SURFACE_COLOR, 1.0F);
        DarkModeUtils.Companion.setUpColor(context, (TextView) holder.audio_recorded_ui.findViewById(R.id.finalDuration), DarkModeEnum.SURFACE_TEXT_COLOR, 1.0F);
        DarkModeUtils.Companion.setUpColor(context, (TextView) holder.audio_recorded_ui.findViewById(R.id.initialDuration), DarkModeEnum.SURFACE_TEXT_COLOR, 1.0F);
        DarkModeUtils.Companion.setUpColor(context, (ImageView) holder.audio_recorded_ui.findViewById(R.id.imgPlayIcon), DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0F);
        DarkModeUtils.Companion.setUpColor(context, holder.txtTranscodingMsg, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0F);

        DarkModeUtils.Companion.setUpColor(context, (ImageView) holder.audio_recorded_ui.findViewById(R.id.imgPauseIcon), DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0F);
        DarkModeUtils.Companion.setUpColor(context, (TextView) holder.audio_recorded_ui.findViewById(R.id.tvAudioTitle), DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
        DarkModeUtils.Companion.setUpColor(context, (View) holder.audio_recorded_ui.findViewById(R.id.divider), DarkModeEnum.SURFACE_BORDER_COLOR, 1.0F);

        // Tints the spinner by multiplying it with the secondary text colour from preferences,
        // using the dark key when dark mode is on. With no stored colour, the spinner keeps its
        // own colour.
        if (ViewUtils.isDarkModeEnable(context)) {
            String secondaryTextColor = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR_DARK", null);
            if (secondaryTextColor != null) {
                ((ProgressBar) holder.audio_recorded_ui.findViewById(R.id.audio_progressbar)).getIndeterminateDrawable().setColorFilter(Color.parseColor(secondaryTextColor), PorterDuff.Mode.MULTIPLY);
            }
        } else {
            String secondaryTextColor = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR", null);
            if (secondaryTextColor != null) {
                ((ProgressBar) holder.audio_recorded_ui.findViewById(R.id.audio_progressbar)).getIndeterminateDrawable().setColorFilter(Color.parseColor(secondaryTextColor), PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    /**
     * Builds a fresh player for this row and wires its controls. Only the data source is set here.
     * Preparation starts on the first play tap through prepareAsync, and its prepared callback
     * shows the duration and starts playback.
     */
    private void renderAudioAttachment(final ViewHolder holder, String linkUrl) {
        DarkModeUtils.Companion.setUpColor(context, holder.divider, DarkModeEnum.SURFACE_BORDER_COLOR, 0.87F);
        DarkModeUtils.Companion.setUpColor(context, holder.txtDuration, DarkModeEnum.SURFACE_TEXT_COLOR, 0.87F);

        int color = ContextCompat.getColor(context, R.color.black_54_alpha);
        // Stops any row that is playing, so rendering one row silences the others. Exceptions from
        // players in a bad state are ignored.
        for (MediaPlayer mediaPlayer : mediaPlayerList) {
            try {
                if (mediaPlayer != null && mediaPlayer.isPlaying())
                    mediaPlayer.stop();
            } catch (Exception e) {

            }
        }
        // The row's previous player is released and dropped from the list. Removing every callback
        // on the shared handler also ends seek-bar polling for other rows.
        if (holder.mediaPlayer != null) {
            durationHandler.removeCallbacksAndMessages(null);
            mediaPlayerList.remove(holder.mediaPlayer);
            holder.mediaPlayer.release();
        }
        final MediaPlayer mediaPlayer = new MediaPlayer();
        holder.mediaPlayer = mediaPlayer;
        Map<String, String> headers = new HashMap<>();
        // All stored cookies are joined as they are into one Cookie header; with no cookie list,
        // no header is sent.
        String cookieString = "";
        final ArrayList<String> cookies = App.getInstance().getCookies();
        if (cookies != null) {
            for (String cookie : cookies) {
                cookieString += cookie;
            }
            headers.put("Cookie", cookieString);

        }

        // Added before the null check, so the stop and release calls reach it even when there is
        // no URL.
        mediaPlayerList.add(mediaPlayer);
        try {
            // With no URL, the controls are hidden and the transcoding message is shown instead.
            if(linkUrl == null){
                holder.audioContainer.setVisibility(View.GONE);
                holder.txtTranscodingMsg.setVisibility(View.VISIBLE);
                return;
            }
            Uri myUri = Uri.parse(Utils.mergeUrlIfRequired(linkUrl));
            mediaPlayer.setDataSource(context, myUri, headers);
            // On completion the icons and the seek bar reset to 0, so the next play tap takes the
            // fresh-start path.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    holder.ivPause.setVisibility(View.GONE);
                    holder.ivPlay.setVisibility(View.VISIBLE);
                    holder.seekBar.setProgress(0);
                }
            });
            // Runs after prepareAsync from the play tap. Example: a duration of 125000 ms gives 2
            // minutes and 125 - 120 = 5 seconds, shown as 02:05. The seek bar's max becomes
            // 125000, so its progress is in milliseconds.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    holder.progress.setVisibility(View.GONE);
                    holder.ivPause.setVisibility(View.VISIBLE);
                    holder.ivPlay.setVisibility(View.GONE);
                    double finalTime = mediaPlayer.getDuration();
                    holder.txtDuration.setText(String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
                            TimeUnit.MILLISECONDS.toSeconds((long) finalTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));
                    holder.seekBar.setMax((int) finalTime);
                    play(mediaPlayer, holder.seekBar);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

        holder.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // A seek bar at 0 means a fresh start, either the first play or after
                    // completion reset it. Every player is stopped, this one is reset and given
                    // its source again, then prepared asynchronously with the spinner shown until
                    // onPrepared. Any other value resumes from the seek bar's position.
                    if (holder.seekBar.getProgress() == 0) {
                        holder.ivPlay.setBackground(ViewUtils.getBackgroundDrawable(color, background));
                        holder.ivPause.setBackground(ViewUtils.getBackgroundDrawable(color, background));
                        for (MediaPlayer mp : mediaPlayerList) {
                            if (mp != null) {
                                try {
                                    mp.seekTo(0);
                                    mp.stop();
                                } catch (Exception e) {

                                }
                            }
                        }
                        Uri myUri = Uri.parse(linkUrl);
                        Map<String, String> headers = new HashMap<>();
                        String cookieString = "";
                        final ArrayList<String> cookies = App.getInstance().getCookies();
                        if (cookies != null) {
                            for (String cookie : cookies) {
                                cookieString += cookie;
                            }
                            headers.put("Cookie", cookieString);
                        }
                        // Returning false from onError lets the player go on to call the
                        // completion listener, which resets the icons and the seek bar.
                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                return false;
                            }
                        });
                        // reset returns the player to its idle state, which setDataSource
                        // requires, including after stop.
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(context, myUri, headers);
                        holder.progress.setVisibility(View.VISIBLE);
                        mediaPlayer.prepareAsync();
                        holder.ivPlay.setPressed(true);
                        // Pressed feedback: the icon gets a translucent background for 200 ms,
                        // which is cleared only if the activity is not finishing.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!((Activity) context).isFinishing()) {
                                    holder.ivPlay.setPressed(false);
                                    holder.ivPlay.setBackground(null);
                                }
                            }
                        }, 200L);
                    } else {
                        holder.ivPlay.setBackground(ViewUtils.getBackgroundDrawable(color, background));
                        holder.ivPause.setBackground(ViewUtils.getBackgroundDrawable(color, background));

                        holder.ivPlay.setPressed(true);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (!((Activity) context).isFinishing()) {
                                    holder.ivPlay.setPressed(false);
                                    holder.ivPlay.setBackground(null);

                                }
                            }
                        }, 200L);

                        // Resumes by seeking to the seek bar's millisecond position and starting.
                        mediaPlayer.seekTo(holder.seekBar.getProgress());
                        mediaPlayer.start();
                        holder.ivPause.setVisibility(View.VISIBLE);
                        holder.ivPlay.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Any exception puts the play icon back in place of the pause icon.
                    holder.ivPause.setVisibility(View.GONE);
                    holder.ivPlay.setVisibility(View.VISIBLE);
                }
            }
        });

        holder.ivPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.ivPause.setBackground(ViewUtils.getBackgroundDrawable(color, background));
                holder.ivPause.setPressed(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!((Activity) context).isFinishing()) {
                            holder.ivPause.setPressed(false);
                            holder.ivPause.setBackground(null);
                            holder.ivPause.setVisibility(View.GONE);
                            holder.ivPlay.setVisibility(View.VISIBLE);
                        }
                    }
                }, 200L);
                // Pauses at once; the icon swap back to play follows after the 200 ms feedback.
                mediaPlayer.pause();
            }
        });
        holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The polling runnable's own updates also call this
                // listener, and fromUser filters them out.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                    // While playing, play is called again, which starts the player and posts a
                    // fresh poll.
                    if (mediaPlayer.isPlaying())
                        play(mediaPlayer, seekBar);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Starts playback and polls every 100 ms on the shared handler, copying the position into the
     * seek bar. Polling stops once the player is no longer playing or the activity is finishing.
     * Requires context to be an Activity.
     */
    public void play(final MediaPlayer mediaPlayer, final SeekBar seekBar) {
        if (!((Activity) context).isFinishing()) {
            mediaPlayer.start();
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            Runnable notification = new Runnable() {
                @Override
                public void run() {
                    if (mediaPlayer.isPlaying() && !((Activity) context).isFinishing()) {
                        double currentTime = mediaPlayer.getCurrentPosition();
                        seekBar.setProgress((int) currentTime);
                        durationHandler.postDelayed(this, 100L);
                    }
                }
            };
            durationHandler.postDelayed(notification, 100L);
        }
    }

    /**
     * Stops and releases every tracked player. A released player cannot be used again, so a row
     * needs to be rendered again before it can play.
     */
    public void releaseMediaPlayer() {
        try {
            for (MediaPlayer mp : mediaPlayerList) {
                if (mp != null) {
                    if (mp.isPlaying())
                        mp.stop();
                    mp.release();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops every player that is playing but keeps all of them allocated.
     */
    public void stopMediaPlayer() {
        try {
            for (MediaPlayer mp : mediaPlayerList) {
                if (mp != null) {
                    if (mp.isPlaying())
                        mp.stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses audio JSON, expecting an array whose first element describes the file, and copies
     * fid, title, filemime, preview and download as text. The playable object becomes a string
     * map, kept only when it has entries. Returns null for an empty array or when parsing or
     * conversion throws.
     */
    public Audios convertJsonNodeToAudios(String audioJson) {
        try {
            final JsonNode jsonNode = App.objectMapper.readTree(audioJson);
            if (jsonNode.size() > 0) {
                JsonNode child = jsonNode.get(0);
                Audios audio = new Audios();
                if (child.has("fid")) {
                    audio.setFid(child.get("fid").asText());
                }
                if (child.has("title")) {
                    audio.setTitle(child.get("title").asText());
                }
                if (child.has("filemime")) {
                    audio.setFilemime(child.get("filemime").asText());
                }
                if (child.has("preview")) {
                    audio.setPreview(child.get("preview").asText());
                }
                if (child.has("download")) {
                    audio.setDownload(child.get("download").asText());
                }
                // Converting to a string map throws if a playable value cannot be read as a
                // string, and that makes the whole result null.
                if (child.has("playable")) {
                    Map<String, String> downloadNode = App.objectMapper.convertValue(child.get("playable"), new TypeReference<Map<String, String>>() {
                    });
                    if (downloadNode != null && downloadNode.size() > 0) {
                        audio.setPlayable(downloadNode);
                    }
                }
                return audio;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Receives the tapped comment from the row's text view or foreground view.
     */
    public interface LoadCommentListener {
        void onLoadComment(Comment comment);
    }
}
