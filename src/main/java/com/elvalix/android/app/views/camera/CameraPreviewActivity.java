/*
 * Shows a captured photo or video whose path comes in an intent extra, and lets the user accept or
 * discard it. onCreate reads the mode from the intent, and init builds the screen: a photo is
 * loaded into an image view with Glide, and a video goes into a VideoView that one play/pause
 * button controls. Accepting returns the same path and mode to the caller with RESULT_OK. The
 * isPlaying and isPaused flags together track the playback state shared by the button and the
 * completion listener.
 */
package com.elvalix.android.app.views.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elvalix.android.app.R;

public class CameraPreviewActivity extends AppCompatActivity {
    public static final String PATH_KEY = "PATH_KEY";
    public static final String CAMERA_ENUM_KEY = "CAMERA_ENUM_KEY";

    /**
     * Taken from the intent extra; if the caller left it out, it is null and init takes the video
     * branch.
     */
    private CameraEnum cameraEnum;

    private FrameLayout videoContainer;
    private ImageView ivPlay;
    private Button btnRetry;
    private Button btnOk;
    /**
     * Only meaningful while isPlaying is true, where it tells the button whether the next tap
     * pauses or resumes.
     */
    private boolean isPaused;
    /**
     * Set on the first start and cleared when playback completes.
     */
    private boolean isPlaying;
    /**
     * Kept as a field because onBackPressed reads it after init.
     */
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_preview);
        // Must be read before init, which chooses between the photo and video layouts from it.
        cameraEnum = (CameraEnum) getIntent().getSerializableExtra(CAMERA_ENUM_KEY);
        init();
    }

    private void init() {

        videoContainer = findViewById(R.id.video_container);
        ivPlay = findViewById(R.id.iv_play);
        btnRetry = findViewById(R.id.btn_retry);
        btnOk = findViewById(R.id.btn_ok);

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the caller with the default cancelled result,
                // so nothing captured is accepted.
                finish();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Returns the path the activity was started with, unchanged.
                data.putExtra(PATH_KEY, getIntent().getStringExtra(PATH_KEY));
                data.putExtra(CAMERA_ENUM_KEY, cameraEnum);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        ImageView imgShow = findViewById(R.id.imgShow);
        videoView = findViewById(R.id.vidShow);
        if (cameraEnum == CameraEnum.CAMERA) {
            imgShow.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(getIntent().getStringExtra(PATH_KEY))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Both callbacks return false, so Glide keeps its normal handling and
                            // this listener changes nothing about the load.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(imgShow);
        } else {
            videoView.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.VISIBLE);
            try {
                // A null controller leaves ivPlay as the only playback control.
                videoView.setMediaController(null);
                videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(PATH_KEY)));
            } catch (Exception e) {
                // A bad or absent path is only logged; the screen stays open with no video loaded.
                e.printStackTrace();
            }

            videoView.requestFocus();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Shows the play button once the media is ready to start.
                    ivPlay.setVisibility(View.VISIBLE);
                }
            });
            ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trace: the first tap starts playback, the second pauses it, the third
                    // resumes it from the paused position, and later taps keep toggling between
                    // pause and resume.
                    if (!isPlaying) {
                        isPlaying = true;
                        videoView.start();
                        ivPlay.setImageDrawable(ContextCompat.getDrawable(CameraPreviewActivity.this,R.drawable.exo_controls_pause));
                    } else {
                        if (!isPaused) {
                            isPaused = true;
                            videoView.pause();
                            ivPlay.setImageDrawable(ContextCompat.getDrawable(CameraPreviewActivity.this,R.drawable.exo_controls_play));
                        } else {
                            isPaused = false;
                            // continue from the paused position
                            videoView.start();
                            ivPlay.setImageDrawable(ContextCompat.getDrawable(CameraPreviewActivity.this,R.drawable.exo_controls_pause));
                        }
                    }
                }
            });

            // Resetting both flags makes the next tap take the first branch and start playback
            // again.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isPlaying = false;
                    isPaused = false;
                    ivPlay.setImageDrawable(ContextCompat.getDrawable(CameraPreviewActivity.this,R.drawable.exo_controls_play));
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Pausing first stops a running video as the activity closes.
        if(videoView.isPlaying()){
            videoView.pause();
        }
        super.onBackPressed();
    }
}
