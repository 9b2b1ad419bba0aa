/*
 * Dialog that plays one audio clip, either from a local file exposed through a FileProvider or
 * from a URL streamed with the app's cookies as a header. onCreate creates the MediaPlayer and
 * sets its source. onCreateDialog builds the controls, starts asynchronous preparation and shows a
 * spinner until the prepared callback sets the duration, seeks to any restored position and
 * reveals the play button. The buttons play, pause or skip 2 seconds, and dragging the seek bar
 * seeks. A self-reposting runnable moves the bar and elapsed-time label every 100 ms. The position
 * survives recreation through the saved state, and onDestroyView releases the player and stops the
 * updates.
 */
package com.elvalix.android.app.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.views.FontTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AudioPlaybackDialogFragment extends DialogFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener {
    private FontTextView fntRewindIcon, fntForwardIcon, fntPlayIcon, fntPauseIcon;
    private String filepath, audioTitle;
    private MediaPlayer mediaPlayer;
    /**
     * Skip steps in milliseconds used by forward() and rewind().
     */
    private int forwardTime = 2000;
    private int backwardTime = 2000;
    private FrameLayout mProgressContainer;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * the runnable it posts touches views.
     */
    private Handler durationHandler = new Handler();
    private SeekBar seekBar;
    private TextView initialTime, finalTime;
    private View view;
    /**
     * Position in ms to seek to once preparation finishes; it stays 0 unless a saved position is
     * restored.
     */
    private int startTime;

    /**
     * Reposts itself every 100 ms, so after the first post it keeps running until onDestroyView
     * removes it; pause() does not stop it, and it keeps showing the frozen position.
     */
    private Runnable updateSeekBarTime = new Runnable() {
        public void run() {
            double timeInMilliseconds = mediaPlayer.getCurrentPosition();
            seekBar.setProgress((int) timeInMilliseconds);
            // Shown as minutes and the leftover seconds, for example 125000 ms gives 2 minutes and
            // 125 - 120 = 5 seconds, so "02:05".
            initialTime.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) timeInMilliseconds), TimeUnit.MILLISECONDS.toSeconds((long) timeInMilliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeInMilliseconds))));
            durationHandler.postDelayed(this, 100);
        }
    };

    /**
     * A null url selects the local file at filepath; any other url is streamed, and filepath is
     * then not used for the source.
     */
    public static AudioPlaybackDialogFragment newInstance(String filepath, String audioTitle, String url) {
        Bundle args = new Bundle();
        args.putString("filepath", filepath);
        args.putString("audioTitle", audioTitle);
        args.putString("url", url);
        AudioPlaybackDialogFragment audioPlaybackFragment = new AudioPlaybackDialogFragment();
        audioPlaybackFragment.setArguments(args);
        return audioPlaybackFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        filepath = bundle.getString("filepath");
        audioTitle = bundle.getString("audioTitle");
        String url = bundle.getString("url");

        // The player is created and given its source here, before onCreateDialog, which only has
        // to start preparation.
        mediaPlayer = new MediaPlayer();

        try {
            if (url == null) {
                // The file is opened through a content URI whose authority is the app's package
                // name followed by ".provider".
                Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(filepath));
                mediaPlayer.setDataSource(getActivity(), uri);
            } else {
                Map<String, String> headers = new HashMap<>();

                String cookieHeader = "";

                // The cookie strings are joined in list order with nothing between them into one
                // Cookie header; when the list is null, no header is sent.
                ArrayList<String> cookies = App.getInstance().getCookies();

                if (cookies != null) {
                    for (String s : cookies) {
                        cookieHeader = cookieHeader + s;
                    }

                    headers.put("Cookie", cookieHeader);
                }

                mediaPlayer.setDataSource(getActivity(), Uri.parse(url), headers);
                // URLs containing ".wav" get the music stream type, which must be set before
                // preparation starts.
                if (url.contains(".wav")) {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }
            }
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUpColorScheme() {
        if (isAdded()) {
            DarkModeUtils.Companion.setUpColor(getActivity(), initialTime, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(), finalTime, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(), fntRewindIcon, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(), fntForwardIcon, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(), fntPlayIcon, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(), fntPauseIcon, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(), view, DarkModeEnum.BACKGROUND_COLOR, 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        setUpColorScheme();

        Utils.trackingScreenViews("/audio_dialog", "Audio dialog");
        App.getInstance().faTrackScreens("Audio dialog", getActivity());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        view = LayoutInflater.from(getActivity()).inflate(R.layout.comment_audio_playback, null);
        seekBar = view.findViewById(R.id.seekBar);
        mProgressContainer = view.findViewById(R.id.progress_container);
        initialTime = view.findViewById(R.id.initialDuration);
        finalTime = view.findViewById(R.id.finalDuration);

        fntRewindIcon = view.findViewById(R.id.fntRewindIcon);
        fntPlayIcon = view.findViewById(R.id.fntPlayIcon);
        fntPauseIcon = view.findViewById(R.id.fntPauseIcon);
        fntForwardIcon = view.findViewById(R.id.fntForwardIcon);

        fntRewindIcon.setOnClickListener(this);
        fntForwardIcon.setOnClickListener(this);
        fntPauseIcon.setOnClickListener(this);
        fntPlayIcon.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);

        // After recreation, the saved position is shown right away and kept in startTime so that
        // onPrepared can seek back to it.
        if (savedInstanceState != null) {
            int currentTime = savedInstanceState.getInt("currentTime");
            initialTime.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) currentTime), TimeUnit.MILLISECONDS.toSeconds((long) currentTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) currentTime))));
            startTime = currentTime;
        }
        // The spinner is shown and play is hidden until onPrepared, so playback cannot be started
        // on a player that is not ready.
        mProgressContainer.setVisibility(View.VISIBLE);
        fntPlayIcon.setVisibility(View.GONE);
        builder.setView(view);
        if (isAdded()) {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.prepareAsync();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        double totalTime = mediaPlayer.getDuration();
                        finalTime.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) totalTime), TimeUnit.MILLISECONDS.toSeconds((long) totalTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) totalTime))));
                        initialTime.setText("00:00");
                        // The seek bar's max is the duration in ms, so its progress values are
                        // positions in ms that seekTo accepts directly.
                        seekBar.setMax((int) totalTime);
                        mediaPlayer.seekTo(startTime);
                        mProgressContainer.setVisibility(View.GONE);
                        fntPlayIcon.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the position in ms under "currentTime", the key that onCreateDialog reads back.
        outState.putInt("currentTime", mediaPlayer.getCurrentPosition());
    }

    /**
     * Dispatches the four control icons by view id; clicks from any other view do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fntForwardIcon:
                forward();
                break;

            case R.id.fntPauseIcon:
                pause();
                break;

            case R.id.fntPlayIcon:
                play();
                break;

            case R.id.fntRewindIcon:
                rewind();
                break;
        }
    }

    /**
     * Starts or resumes playback and posts the updater again, which then moves the seek bar and
     * elapsed label.
     */
    public void play() {
        fntPauseIcon.setVisibility(View.VISIBLE);
        fntPlayIcon.setVisibility(View.GONE);
        mediaPlayer.start();
        seekBar.setProgress(mediaPlayer.getCurrentPosition());
        durationHandler.postDelayed(updateSeekBarTime, 100);
    }

    public void pause() {
        fntPauseIcon.setVisibility(View.GONE);
        fntPlayIcon.setVisibility(View.VISIBLE);
        mediaPlayer.pause();
    }

    /**
     * Skips ahead only if the target is still within the clip: at 9000 of 10000 ms, 9000 + 2000 =
     * 11000 is past the end, so nothing happens.
     */
    public void forward() {
        double timeElapsed = mediaPlayer.getCurrentPosition();
        double finalTime = mediaPlayer.getDuration();
        if ((timeElapsed + forwardTime) <= finalTime) {
            mediaPlayer.seekTo((int) (timeElapsed + forwardTime));
        }
    }

    /**
     * Skips back only to a position above zero: at 1500 ms, 1500 - 2000 = -500, so the position
     * stays; it does not clamp to 0.
     */
    public void rewind() {
        double timeElapsed = mediaPlayer.getCurrentPosition();
        if ((timeElapsed - backwardTime) > 0) {
            mediaPlayer.seekTo((int) (timeElapsed - backwardTime));
        }
    }

    /**
     * Pauses through pause() so the audio stops when the dialog leaves the foreground and the
     * icons show play again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer.isPlaying()) {
            pause();
        }
    }

    /**
     * Only user drags seek; progress set by the updater arrives with fromUser false, so it never
     * feeds back into seekTo. While playing, play() runs again, which calls start and posts the
     * updater again.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            mediaPlayer.seekTo(progress);
            if (mediaPlayer.isPlaying()) play();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * At the end of the clip only the icons change back to play; the seek bar and label keep the
     * final position.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        fntPauseIcon.setVisibility(View.GONE);
        fntPlayIcon.setVisibility(View.VISIBLE);
    }

    /**
     * After release the field is nulled and the updater removed, so that a queued run does not
     * call getCurrentPosition on the released player; this happens only while a player still
     * exists.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            durationHandler.removeCallbacks(updateSeekBarTime);
        }
    }
}
