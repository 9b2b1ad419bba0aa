/*
 * onCreate reads the media from the intent and finishes when it or its URL is missing, restores
 * any saved position, then builds one player in initPlayer. The position travels under the
 * playback_position key: onSaveInstanceState writes the player's current position and onCreate
 * reads it back before seeking. onPause stops playback without releasing, and onDestroy releases
 * the player and clears the field so the null checks skip it.
 */
package com.elvalix.android.app.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.databinding.NativeVideoPlayerLayoutBinding;
import com.elvalix.android.app.json.model.PostState;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;

/**
 * Full-screen player for streamed video attachments. HLS playlists (".m3u8") play as HLS, any
 * other URL as a progressive stream; the stored CDN cookies go with every request.
 */
public class NativeHLSVideoPlayerActivity extends AppCompatActivity {

    /**
     * Extra holding the PostState.Media to play.
     */
    public static final String MEDIA_INFO_KEY = "MEDIA_INFO_KEY";

    private NativeVideoPlayerLayoutBinding binding;
    private SimpleExoPlayer player;
    /**
     * Milliseconds to seek to on start; 0 on a fresh launch.
     */
    private long playbackPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = NativeVideoPlayerLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        PostState.Media media = (PostState.Media) getIntent().getSerializableExtra(MEDIA_INFO_KEY);
        if (media == null || media.url == null) {
            finish();
            return;
        }
        if (savedInstanceState != null) {
            playbackPosition = savedInstanceState.getLong("playback_position", 0);
        }
        initPlayer(media.url);
    }

    private void initPlayer(String url) {
        player = new SimpleExoPlayer.Builder(this).build();
        binding.nativeVideoPlayer.setPlayer(player);

        // Stored cookies are appended in list order into one string, sent as the Cookie header on
        // each request the factory makes.
        String cookieValue = "";
        ArrayList<String> cookies = App.getInstance().getCookies();
        if (cookies != null) {
            for (String cookie : cookies) {
                cookieValue += cookie;
            }
        }
        DefaultHttpDataSourceFactory dataSourceFactory =
                new DefaultHttpDataSourceFactory(Util.getUserAgent(this, getString(R.string.app_name)));
        dataSourceFactory.getDefaultRequestProperties().set("Cookie", cookieValue);

        MediaSource mediaSource;
        // A plain substring test: ".m3u8" anywhere in the URL, query included, selects HLS.
        if (url.contains(".m3u8")) {
            mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));
        } else {
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));
        }
        player.prepare(mediaSource);
        // Seeking right after prepare resumes a restored position, e.g. 42000 ms after a rotation,
        // instead of starting from the beginning.
        player.seekTo(playbackPosition);
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null when onCreate finished early for lack of a media URL.
        if (player != null) {
            outState.putLong("playback_position", player.getCurrentPosition());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Playback stops, but the player is kept until onDestroy.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
