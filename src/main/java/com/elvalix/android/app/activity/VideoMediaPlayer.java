package com.elvalix.android.app.activity;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Plays one video on a SurfaceView, with a seekbar and elapsed and total time labels.
 */
public class VideoMediaPlayer extends BaseActivity implements SurfaceHolder.Callback,
        View.OnClickListener,
        SeekBar.OnSeekBarChangeListener,
        MediaPlayer.OnCompletionListener {
    public static final String FROM_URI_ASSIGNMENT_ACTION = "FROM_URI_ASSIGNMENT_ACTION";
    public static final String FROM_URI_NATIVE_VIDEO_CONTAINER_ACTION = "FROM_URI_NATIVE_VIDEO_CONTAINER_ACTION";

    public static final String FILE_PATH_KEY = "filepath";

    public TextView initialDuration;
    public TextView finalDuration;
    private ImageView fntPlayIcon;
    private ImageView fntPauseIcon;
    private SurfaceView mPreview;
    private SurfaceHolder holder;
    private MediaPlayer mediaPlayer;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_video_layout);

        mPreview = findViewById(R.id.surface);
        holder = mPreview.getHolder();
        holder.addCallback(this);

        String filepath = getIntent().getStringExtra(FILE_PATH_KEY);

        if (getIntent().getAction() != null && getIntent().getAction().equalsIgnoreCase(FROM_URI_ASSIGNMENT_ACTION)) {
            uri = Uri.parse(filepath);
        } else if (getIntent().getAction() != null && getIntent().getAction().equalsIgnoreCase(FROM_URI_NATIVE_VIDEO_CONTAINER_ACTION)) {
            uri = Uri.parse(filepath);
        } else {
            if(filepath.startsWith("file://")){
                uri = Uri.parse(filepath);
            }else
                uri = Uri.fromFile(new File(filepath));
        }

        try {
            initializeViews();
            play();
        } catch (IOException e) {
            ViewUtils.nonfatalCrashLogs(e);
            e.printStackTrace();
        }
    }

    //*** create the player with proper sizes ***//
    public void initializeViews() throws IOException {
        mediaPlayer = new MediaPlayer();;

        // Session cookies are sent only through the header-map overload, which is used on API 26
        // and up. Older versions open the URI without them.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            Map<String, String> headerMap = new HashMap<>();

            String cookies = "";
            ArrayList<String> list = App.getInstance().getCookies();
            if (list != null) {
                for (String cookie : list) {
                    // Entries are appended exactly as stored, with no separator added between
                    // them.
                    cookies += cookie;
                }
                headerMap.put("Cookie", cookies); // the response cookie keys and values here
            }
            // When there is no cookie list, an empty header map is passed.
            mediaPlayer.setDataSource(this, uri, headerMap, null);
        }else
            mediaPlayer.setDataSource(this, uri);

        mediaPlayer.setOnCompletionListener(this);
        // prepare() blocks until the source is ready. Video size and duration are only meaningful
        // after it returns.
        mediaPlayer.prepare();
        // Starts one second in.
        mediaPlayer.seekTo(1000);

        //*** set the size of the canvas(Surface) **//
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPreview.getLayoutParams();

        // The surface first takes the video's native pixel size; prepareSurfaceDisplay later
        // replaces it.
        lp.width = mediaPlayer.getVideoWidth();
        lp.height = mediaPlayer.getVideoHeight();

        mPreview.setLayoutParams(lp);
        mPreview.requestLayout();

        //**** initializing the seekbar and the time panel ***//
        finalTime = mediaPlayer.getDuration();
        finalDuration = findViewById(R.id.finalDuration);
        initialDuration = findViewById(R.id.initialDuration);
        fntPlayIcon = findViewById(R.id.fntPlayIcon);
        fntPauseIcon = findViewById(R.id.fntPauseIcon);
        fntPauseIcon.setOnClickListener(this);
        fntPlayIcon.setOnClickListener(this);
        mPreview.setOnClickListener(this);
        // Shows whole minutes, then the leftover seconds. For example, 125000 ms gives "02:05".
        // Minutes do not wrap at an hour, so 3900000 ms gives "65:00".
        finalDuration.setText(String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
                TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));

        seekbar = findViewById(R.id.seekBar);
        // The seekbar runs in milliseconds, so its progress passes straight to seekTo.
        seekbar.setMax((int) finalTime);
        seekbar.setOnSeekBarChangeListener(this);





    }
    //*** starts playback and the seekbar updates *//
    public void play() {
        fntPauseIcon.setVisibility(View.GONE);
        fntPlayIcon.setVisibility(View.GONE);
        mediaPlayer.start();

        timeElapsed = mediaPlayer.getCurrentPosition();
        seekbar.setProgress((int) timeElapsed);

        // Removing the callback before posting keeps exactly one update chain running, however
        // often play() is called.
        durationHandler.removeCallbacks(updateSeekBarTime);
        durationHandler.postDelayed(updateSeekBarTime, 100);
    }

    //***** method for pausing the player ****//
    public void pause() {
        fntPlayIcon = findViewById(R.id.fntPlayIcon);
        fntPauseIcon = findViewById(R.id.fntPauseIcon);
        fntPauseIcon.setVisibility(View.GONE);
        fntPlayIcon.setVisibility(View.VISIBLE);
        mediaPlayer.pause();
    }

    @Override public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) { }

    @Override public void surfaceDestroyed(SurfaceHolder surfaceHolder) { }

    @Override public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // setDisplay needs a live surface, so it waits until the surface is created.
        prepareSurfaceDisplay();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        prepareSurfaceDisplay();
    }

    private void prepareSurfaceDisplay() {
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        int destWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        int destHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams params = mPreview.getLayoutParams();
        // Both sides take the one scale that fits the whole video on the display, keeping its
        // aspect ratio. For example, a 1280x720 video on a 1080x1920 display gives 1080x607.
        float scale = Math.min(1.0f * destWidth / videoWidth, 1.0f * destHeight / videoHeight);
        params.width = (int) (videoWidth * scale);
        params.height = (int) (videoHeight * scale);
        mPreview.setLayoutParams(params);
        mediaPlayer.setDisplay(holder);
    }

    @Override protected void onPause() {
        super.onPause();
        // Playback always pauses when the screen leaves the foreground, and the play icon is
        // shown.
        pause();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        releaseMediaPlayer();
        durationHandler.removeCallbacks(updateSeekBarTime);
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override protected void onResume() {
        super.onResume();
        Utils.trackingScreenViews("/newsfeed", "View Videos");
    }

    private double timeElapsed = 0, finalTime = 0;
    private Handler durationHandler = new Handler();
    private SeekBar seekbar;
    private Uri uri;

    private Runnable updateSeekBarTime = new Runnable() {
        @Override
        public void run() {
            //get current position
            timeElapsed = mediaPlayer.getCurrentPosition();
            //set seekbar progress
            seekbar.setProgress((int) timeElapsed);
            //set elapsed time
            initialDuration.setText(String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes((long) timeElapsed),
                    TimeUnit.MILLISECONDS.toSeconds((long) timeElapsed) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeElapsed))));

            // The update chain reposts itself every 100 ms, even while paused. Only onDestroy
            // stops it.
            durationHandler.postDelayed(this, 100);
        }
    };

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fntPlayIcon:
                play();
                break;
            case R.id.fntPauseIcon:
                pause();
                break;
            case R.id.surface:
                // A tap on the video shows the pause icon only while the play icon is hidden,
                // which means during playback.
                if (fntPlayIcon.getVisibility() != View.VISIBLE) {
                    fntPauseIcon.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. The updater's own setProgress calls arrive with fromUser false, so
        // they never cause a seek.
        if (fromUser) {
            mediaPlayer.seekTo(progress);
            // Restarts the icon reset and the update chain after the seek.
            if (mediaPlayer.isPlaying())
                play();
        }
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override public void onStopTrackingTouch(SeekBar seekBar) { }

    @Override public void onCompletion(MediaPlayer mediaPlayer) {
        // After completion, start() plays again from the beginning.
        fntPauseIcon.setVisibility(View.GONE);
        fntPlayIcon.setVisibility(View.VISIBLE);
    }
}
