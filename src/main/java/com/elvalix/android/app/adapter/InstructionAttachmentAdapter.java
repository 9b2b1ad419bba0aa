/*
 * Binds a list of instruction attachments to a RecyclerView, choosing one of four row layouts per
 * item from its MIME string: video, audio, image or file. Image rows load through Glide and post a
 * click event on the EventBus. Video rows hand the url and holder to a PlayVideoListener. File
 * rows open the document in BrowserFragmentActivity or a Chrome Custom Tab. All audio rows share
 * one MediaPlayer and one Handler; preparedPosition records which row's track the player holds,
 * and play() drives that row's seek bar from the Handler every 100 ms. The player is created in
 * the constructor or on attach and released on detach.
 */
package com.elvalix.android.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.google.android.exoplayer2.ui.PlayerView;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.fragments.BrowserFragmentActivity;
import com.elvalix.android.app.models.InstructionModel;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * getItemViewType picks one of the four type constants from the item's MIME string, and
 * onCreateViewHolder inflates the matching layout. The adapter is also the click listener for
 * image views and routes those clicks by view id in onClick.
 */
public class InstructionAttachmentAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder>
implements View.OnClickListener{

        /**
         * View type codes returned by getItemViewType; onCreateViewHolder treats any value other
         * than the first three as a file row.
         */
        private final int VIDEO_ATTACHMENT = 1;
        private final int AUDIO_ATTACHMENT = 2;
        private final int IMAGE_ATTACHMENT = 3;
        private final int FILE_ATTACHMENT = 4;
        private Context context;
        private List<InstructionModel> mList;
        private int mSelectionPosition;
        /**
         * One player serves every audio row. It is created in the constructor, recreated in
         * onAttachedToRecyclerView after a release, and set to null in onDetachedFromRecyclerView.
         */
        private MediaPlayer mediaPlayer;
        /**
         * Adapter position of the audio row whose track the shared player holds prepared, or
         * NO_POSITION while no track is prepared.
         */
        private int preparedPosition = RecyclerView.NO_POSITION;
        /**
         * Built with no Looper argument, so it posts to the looper of the thread that constructs
         * the adapter. Every seek bar updater is posted here, so a single
         * removeCallbacksAndMessages(null) stops all pending updates at once.
         */
        private Handler durationHandler = new Handler();
        private PlayVideoListener playVideoListener;

        public int getmSelectionPosition() {
            return mSelectionPosition;
        }

        public void setmSelectionPosition(int mSelectionPosition) {
            this.mSelectionPosition = mSelectionPosition;
        }

        /**
         * Stable ids come from getItemId, which returns each item's fid, so RecyclerView can keep
         * holders matched to items across notifyDataSetChanged; that holds only if no two items
         * share a fid.
         */
        public InstructionAttachmentAdapter(Context context, List<InstructionModel> list,PlayVideoListener playVideoListener) {
            this.context = context;
            this.mList = list;
            mediaPlayer = new MediaPlayer();
            this.playVideoListener = playVideoListener;
            setHasStableIds(true);
        }

        /**
         * Any view type that is not video, audio or image falls to the file layout, so
         * FILE_ATTACHMENT and unknown codes inflate the same row.
         */
        @Override

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == VIDEO_ATTACHMENT) {
                View view = LayoutInflater.from(context).inflate(R.layout.instruction_video_layout_item, parent, false);
                viewHolder = new VideoViewHolder(view);
            }else if (viewType == AUDIO_ATTACHMENT) {
                View view = LayoutInflater.from(context).inflate(R.layout.instruction_audio_attachment, parent, false);
                viewHolder = new AudioViewHolder(view);
            }else if (viewType == IMAGE_ATTACHMENT) {
                View view = LayoutInflater.from(context).inflate(R.layout.instruction_image_attachment, parent, false);
                viewHolder = new ImageViewHolder(view);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.instruction_file_attachment, parent, false);
                viewHolder = new FileViewHolder(view);
            }
            return viewHolder;
        }

        /**
         * Configures a holder by its class rather than by its view type. Items are looked up with
         * holder.getAdapterPosition() at bind time and again inside each click listener, so a
         * click reads whichever item the holder shows at that moment.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ImageViewHolder) {
                final ImageViewHolder holder1 = ((ImageViewHolder) holder);
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) (holder1).imageView.getLayoutParams();
                // Gives a top and bottom margin of 8 dp, converted to pixels for the device
                // density; video and file rows get the same spacing.
                int dimen = Utils.convertDpToPx(context,8);
                params1.setMargins(0,dimen,0,dimen);
                (holder1).imageView.setLayoutParams(params1);
                // The url is resolved once and used for both the Glide load and the view tag, so
                // the click event carries the same address that was displayed.
                String url = Utils.mergeUrlIfRequired(mList.get(holder.getAdapterPosition()).getHref());
                // DiskCacheStrategy.ALL keeps both the source and the decoded image on disk, and
                // SIZE_ORIGINAL loads the image at its full pixel size instead of fitting it to
                // the view.
                Glide.with(context).load(Utils.getGlideUrl(url, context))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .into((holder1).imageView);
                // The tag holds a single url, so the selected index within it is always 0
                (holder1).imageView.setTag(getItemTagMap(url, 0));
                (holder1).imageView.setOnClickListener(this);
            }else if(holder instanceof VideoViewHolder){
                // The video row only sets spacing and a play click here. Playback happens in the
                // PlayVideoListener, which receives the item's href as stored, not passed through
                // mergeUrlIfRequired, and the holder, so it can drive playerView.
                ViewGroup.LayoutParams lp  = holder.itemView.getLayoutParams();
                ((RecyclerView.LayoutParams) lp).setMargins(0,Utils.convertDpToPx(context,8),0,Utils.convertDpToPx(context,8));
                holder.itemView.setLayoutParams(lp);
                ((VideoViewHolder) holder).imgVideoPlayIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playVideoListener.onPlayVideoListener(mList.get(holder.getAdapterPosition()).getHref(),(VideoViewHolder)holder);
                    }
                });
            }
            else if(holder instanceof FileViewHolder){
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                ((RecyclerView.LayoutParams) lp).setMargins(0, Utils.convertDpToPx(context, 8), 0, Utils.convertDpToPx(context, 8));
                holder.itemView.setLayoutParams(lp);
                // The text is set only for a non-null title, but visibility is recomputed on every
                // bind. A recycled holder whose new item has no title therefore keeps the old text
                // hidden. An empty title is treated like a missing one.
                String title = mList.get(holder.getAdapterPosition()).getTitle();
                if (title != null) {
                    ((FileViewHolder) holder).tvTitle.setText(title);
                }
                ((FileViewHolder) holder).tvTitle.setVisibility(title != null && !title.isEmpty() ? View.VISIBLE : View.GONE);
                // The icon and click target depend on documentType and fileMime together. When
                // documentType contains "simple-document", or when there is no documentType at
                // all, the icon follows the Office or PDF MIME type and a click opens the merged
                // href in BrowserFragmentActivity.
                String documentType = mList.get(holder.getAdapterPosition()).getDocumentType();
                String fileMime = mList.get(holder.getAdapterPosition()).getFileMime();
                if (documentType != null) {
                    if (documentType.contains("simple-document")) {
                        // Old and Open XML spreadsheet types share ic_xlsx, and both presentation
                        // types share ic_ppt. Only the Open XML word type maps to ic_gdoc: for
                        // example, "application/msword" matches no case and gets ic_doc_24px.
                        switch (fileMime) {
                            case "application/vnd.ms-excel":
                            case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                                ((FileViewHolder) holder).imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_xlsx));
                                break;
                            case "application/vnd.openxmlformats-officedocument.presentationml.presentation":
                            case "application/vnd.ms-powerpoint":
                                ((FileViewHolder) holder).imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ppt));
                                break;
                            case "application/pdf":
                                ((FileViewHolder) holder).imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pdf));
                                break;
                            case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
                                ((FileViewHolder) holder).imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_gdoc));
                                break;
                            default:
                                ((FileViewHolder) holder).imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doc_24px));
                                break;
                        }
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, BrowserFragmentActivity.class);
                                intent.putExtra(BrowserFragmentActivity.KEY_URL, Utils.mergeUrlIfRequired(mList.get(holder.getAdapterPosition()).getHref()));
                                context.startActivity(intent);
                            }
                        });
                    } else if (documentType.equals("google-simple-document")) {
                        // Google Drive MIME types map to their own icons, with ic_drive for
                        // anything else. A click opens the document in a Custom Tab when the
                        // device is online.
                        switch (fileMime) {
                            case "application/vnd.google-apps.presentation":
                                ((FileViewHolder) holder).imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ppt));
                                break;
                            case "application/pdf":
                                ((FileViewHolder) holder).imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pdf));
                                break;
                            case "application/vnd.google-apps.document":
                                ((FileViewHolder) holder).imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_gdoc));
                                break;
                            default:
                                ((FileViewHolder) holder).imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_drive));
                                break;
                        }
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // When offline, nothing opens and a short toast says the document
                                // can't be accessed.
                                if (App.getInstance().isInternetConnected()) {
                                    // With Custom Tabs support the url opens in Chrome; otherwise
                                    // it falls back to the in-app BrowserFragmentActivity.
                                    if (Utils.isChromeCustomTabsSupported(context)) {
                                        CustomTabsIntent.Builder builder;
                                        builder = new CustomTabsIntent.Builder();
                                        // The toolbar color comes from the "NAV_COLOR" preference
                                        // as a color string that Color.parseColor accepts, such as
                                        // "#RRGGBB". When the preference is absent, the Custom Tab
                                        // keeps its default toolbar color.
                                        String navBarColorStr = App.getInstance().getSharedPrefs().getString("NAV_COLOR", null);
                                        if (navBarColorStr != null) {
                                            int navBarColorInt = Color.parseColor(navBarColorStr);
                                            builder.setToolbarColor(navBarColorInt);
                                        }
                                        builder.setShowTitle(true);
                                        CustomTabsIntent customTabsIntent = builder.build();

                                        // Setting the package sends the tab to Chrome instead of
                                        // letting the system pick a browser;
                                        // FLAG_ACTIVITY_CLEAR_TOP is set on the same intent before
                                        // launch.
                                        customTabsIntent.intent.setPackage("com.android.chrome");
                                        customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        customTabsIntent.launchUrl(context, Uri.parse(Utils.mergeUrlIfRequired(mList.get(holder.getAdapterPosition()).getHref())));
                                    } else {
                                        Intent intent = new Intent(context, BrowserFragmentActivity.class);
                                        intent.putExtra(BrowserFragmentActivity.KEY_URL, Utils.mergeUrlIfRequired(mList.get(holder.getAdapterPosition()).getHref()));
                                        context.startActivity(intent);
                                    }
                                } else {
                                    ViewUtils.showToast(Toast.makeText(context, context.getString(R.string.unable_to_access_document), Toast.LENGTH_SHORT), 1);
                                }
                            }
                        });
                    }
                }else{
                    // The same MIME-to-icon table as the "simple-document" branch, used when the
                    // item has no documentType.
                    switch (fileMime) {
                        case "application/vnd.ms-excel":
                        case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                            ((FileViewHolder) holder).imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_xlsx));
                            break;
                        case "application/vnd.openxmlformats-officedocument.presentationml.presentation":
                        case "application/vnd.ms-powerpoint":
                            ((FileViewHolder) holder).imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ppt));
                            break;
                        case "application/pdf":
                            ((FileViewHolder) holder).imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pdf));
                            break;
                        case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
                            ((FileViewHolder) holder).imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_gdoc));
                            break;
                        default:
                            ((FileViewHolder) holder).imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doc_24px));
                            break;
                    }
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A holder that is being removed or is not yet laid out reports
                            // NO_POSITION, and indexing the list with -1 would throw, so the click
                            // is dropped.
                            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                            Intent intent = new Intent(context, BrowserFragmentActivity.class);
                            intent.putExtra(BrowserFragmentActivity.KEY_URL, Utils.mergeUrlIfRequired(mList.get(holder.getAdapterPosition()).getHref()));
                            context.startActivity(intent);
                        }
                    });
                }
            }else {
                // All audio rows share the single MediaPlayer. A row's duration label and seek bar
                // maximum show the player's duration only when the row is preparedPosition, and 0
                // otherwise.
                final AudioViewHolder audioViewHolder = (AudioViewHolder) holder;
                // Only the row whose track is prepared has a known duration; the others show 00:00
                // until they are played.
                double finalTimeDouble = holder.getAdapterPosition() == preparedPosition ? mediaPlayer.getDuration() : 0;
                // Shows minutes and the leftover seconds, each padded to two digits. For 125000
                // ms, toMinutes gives 2 and toSeconds gives 125; 125 − 120 leaves 5, so the label
                // reads "02:05". Minutes don't wrap at 60, so 3725000 ms shows "62:05".
                audioViewHolder.finalTime.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) finalTimeDouble), TimeUnit.MILLISECONDS.toSeconds((long) finalTimeDouble) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTimeDouble))));
                audioViewHolder.imgPlayIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not at bind time, and is the value
                        // stored into preparedPosition once the track is ready.
                        final int playPosition = holder.getAdapterPosition();
                        if (playPosition == RecyclerView.NO_POSITION) return;
                        // A paused or finished track of this row resumes without loading it again.
                        if (playPosition == preparedPosition && !mediaPlayer.isPlaying()) {
                            // Resuming calls play, which restarts the seek bar updater. After
                            // completion, MediaPlayer.start() plays the track again from the
                            // beginning.
                            audioViewHolder.imgPauseIcon.setVisibility(View.VISIBLE);
                            audioViewHolder.imgPlayIcon.setVisibility(View.GONE);
                            play(mediaPlayer, audioViewHolder.seekBar);
                            return;
                        }
                        // To load a new track, the code stops any playing track (which also
                        // refreshes all rows), cancels the updater and forgets the prepared row.
                        // reset() then returns the player to its idle state, the only state in
                        // which setDataSource is accepted.
                        stopMediaPlayerAndReset();
                        durationHandler.removeCallbacksAndMessages(null);
                        preparedPosition = RecyclerView.NO_POSITION;
                        mediaPlayer.reset();
                        try {
                            // These listeners live on the shared player, so each play click
                            // replaces the ones from the previously played row. Only the clicked
                            // row's icons react to completion or preparation.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // On completion the updater stops and the play icon returns.
                                    // preparedPosition still names this row, so the next play
                                    // click takes the resume branch.
                                    durationHandler.removeCallbacksAndMessages(null);
                                    audioViewHolder.imgPauseIcon.setVisibility(View.GONE);
                                    audioViewHolder.imgPlayIcon.setVisibility(View.VISIBLE);
                                }
                            });
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // preparedPosition is set only here, so it names a row only
                                    // after its track has finished preparing; until then, any
                                    // rebind shows 00:00 for every row.
                                    preparedPosition = playPosition;
                                    audioViewHolder.imgPauseIcon.setVisibility(View.VISIBLE);
                                    audioViewHolder.imgPlayIcon.setVisibility(View.GONE);
                                    int duration = mp.getDuration();
                                    audioViewHolder.finalTime.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration), TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))));
                                    // The seek bar's maximum is the duration in milliseconds, so
                                    // progress values and seekTo positions use the same unit.
                                    audioViewHolder.seekBar.setMax(duration);
                                    play(mediaPlayer, audioViewHolder.seekBar);
                                }
                            });
                            // prepareAsync returns at once and onPrepared runs later. If
                            // setDataSource or prepareAsync throws, the exception is swallowed,
                            // preparedPosition stays NO_POSITION and the row keeps its play icon.
                            Uri uri1 = Uri.parse(Utils.mergeUrlIfRequired(mList.get(playPosition).getHref()));
                            mediaPlayer.setDataSource(context, uri1);
                            mediaPlayer.prepareAsync();
                        } catch (Exception ignored) {
                        }
                    }
                });
                audioViewHolder.imgPauseIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Pausing leaves the player prepared at this row, so the next play click
                        // on the same row resumes from the current position. The updater is
                        // cancelled so the seek bar stops moving.
                        audioViewHolder.imgPauseIcon.setVisibility(View.GONE);
                        audioViewHolder.imgPlayIcon.setVisibility(View.VISIBLE);
                        durationHandler.removeCallbacksAndMessages(null);
                        mediaPlayer.pause();
                    }
                });
                (audioViewHolder).seekBar.setMax((int) finalTimeDouble);
                (audioViewHolder).seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    // Only user drags seek. The updater's setProgress calls arrive with fromUser
                    // false, so they don't feed back into seekTo. While playing, play is called
                    // again so the updater continues from the new position.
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
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // The player is released and nulled on detach, so attaching again creates a fresh one;
            // on the first attach the constructor's player is kept.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
        }

        /**
         * Once no list shows this adapter, the seek bar updates stop and the shared player is
         * released; attaching the adapter again makes a new player.
         */
        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            durationHandler.removeCallbacksAndMessages(null);
            // Clearing preparedPosition means a later bind won't treat any row as holding a track
            // in the new player.
            preparedPosition = RecyclerView.NO_POSITION;
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        /**
         * Builds the tag that an image click posts: a one-element "urls" list and, under
         * "position", the index of the selected url within that list.
         */
        private Map<String, Object> getItemTagMap(String objectUrl, int position) {
            Map<String, Object> tag = new HashMap<String, Object>();
            List<String> list = new ArrayList<>();
            list.add(objectUrl);
            tag.put("urls", list);
            tag.put("position", position);
            return tag;
        }

        @Override
        public void onClick(View view) {
            // Routes clicks by view id: ivAttachment posts a THOUGHT_IMAGE_CLICK event carrying
            // the view's tag map, and tvLink opens the url held in its tag in
            // BrowserFragmentActivity.
            int id = view.getId();
            if (id == R.id.ivAttachment) {
                Contract.ClickEvent clickEvent = new Contract.ClickEvent(Contract.Event.THOUGHT_IMAGE_CLICK, view.getTag());
                EventBus.getDefault().post(clickEvent);
            } else if (id == R.id.tvLink) {
                // The tvLink tag must be a String or null; with a null tag the click does nothing.
                String url = (String) view.getTag();
                if (url == null) {
                    return;
                }
                Intent intent = new Intent(context, BrowserFragmentActivity.class);
                url = Utils.mergeUrlIfRequired(url);
                intent.putExtra(BrowserFragmentActivity.KEY_URL, url);
                context.startActivity(intent);
            }
        }

        @Override
        public long getItemId(int position) {
            // The fid doubles as the stable id enabled in the constructor.
            return mList.get(position).getFid();
        }

        @Override
        public int getItemViewType(int position) {
            // The checks run in order and stop at the first match, so their order settles
            // overlaps. "video/mp4" is video, "audio/mpeg" is audio and "application/pdf" is a
            // file. "image/png" is an image because it contains neither "file" nor "application".
            // Anything else, such as "text/plain", is a file.
            String fileMime = mList.get(position).getFileMime();
            if (fileMime.contains("video")) {
                return VIDEO_ATTACHMENT;
            }else if(fileMime.contains("audio")){
                return AUDIO_ATTACHMENT;
            }else if(fileMime.contains("file") || fileMime.contains("application")){
                return FILE_ATTACHMENT;
            }else if(fileMime.contains("image")){
                return IMAGE_ATTACHMENT;
            }else{
                return FILE_ATTACHMENT;
            }
        }

        /**
         * Starts or resumes playback and binds the given seek bar to it. Earlier updaters are
         * removed first, so only one loop posts at a time. The new loop copies the current
         * position into the seek bar every 100 ms and reposts itself until durationHandler is
         * cleared by pause, completion, a new track or detach.
         */
        public void play(final MediaPlayer mediaPlayer, final SeekBar seekBar) {
            durationHandler.removeCallbacksAndMessages(null);
            mediaPlayer.start();
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            Runnable updater = new Runnable() {
                public void run() {
                    double timeElapsed = mediaPlayer.getCurrentPosition();
                    seekBar.setProgress((int) timeElapsed);
                    durationHandler.postDelayed(this, 100);
                }
            };
            durationHandler.postDelayed(updater, 100);
        }

        /**
         * Acts only when the player is playing; a paused or idle player is left as it is.
         * notifyDataSetChanged rebinds every row on the next layout pass, so the rebinds see
         * preparedPosition as the caller leaves it.
         */
        private void stopMediaPlayerAndReset() {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.seekTo(0);
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Implemented by the host to play a video row. It receives the item's href and the row's
         * holder, whose playerView and play icon it can use.
         */
        public interface PlayVideoListener{
            void onPlayVideoListener(String url,VideoViewHolder videoViewHolder);
        }

    /**
     * Holds the single image view of an image row; onClick matches on that view's id,
     * ivAttachment.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public ImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.ivAttachment);
        }
    }

    /**
     * Views of an audio row. The play and pause icons are toggled so that only one of them is
     * visible at a time.
     */
    class AudioViewHolder extends RecyclerView.ViewHolder {
        TextView tvAudioTitle, tvAudioDescription, finalTime;
        SeekBar seekBar;
        ImageView imgPlayIcon,imgPauseIcon;
        public AudioViewHolder(View view) {
            super(view);
            tvAudioTitle = (TextView) view.findViewById(R.id.tvAudioTitle);
            tvAudioDescription = (TextView) view.findViewById(R.id.tvAudioDescription);
            seekBar = (SeekBar) view.findViewById(R.id.seekBar);
            finalTime = (TextView) view.findViewById(R.id.finalDuration);
            imgPlayIcon = (ImageView) view.findViewById(R.id.imgPlayIcon);
            imgPauseIcon = (ImageView) view.findViewById(R.id.imgPauseIcon);
        }
    }

    /**
     * Public, with public fields, because PlayVideoListener passes it outside the adapter.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public PlayerView playerView;
        public ImageView imgVideoPlayIcon;
        public VideoViewHolder(View view){
            super(view);
            playerView = view.findViewById(R.id.dialog_audi_video_player_view);
            imgVideoPlayIcon = view.findViewById(R.id.imgVideoPlayIcon);
        }
    }
    /**
     * Views of a file row: the document title and the type icon chosen from the MIME table.
     */
    class FileViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView imgFile;
        public FileViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvDocumentTitle);
            imgFile = (ImageView) view.findViewById(R.id.imgFile);
        }
    }
}
