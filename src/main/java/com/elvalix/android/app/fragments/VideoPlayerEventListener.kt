/*
 * Watches one ExoPlayer on a video page. Buffering shows the loading indicator. Reaching the ready
 * state hides the indicator and sets playWhenReady to false on every other player in the
 * fragment's list, so other videos stop when this one is ready.
 */
package com.elvalix.android.app.fragments

import android.view.View
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.elvalix.android.app.adapter.LessonPageAdapter

class VideoPlayerEventListener constructor(private val holder: LessonPageAdapter.VideoPageViewHolder, private val fragment: LessonPageFragment, private val exoPlayer: SimpleExoPlayer) : Player.EventListener {
    override fun onLoadingChanged(isLoading: Boolean) {}

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Idle and ended states match no branch and leave the loading indicator as it is.
        when (playbackState) {
            Player.STATE_BUFFERING -> holder.loading.visibility = View.VISIBLE
            Player.STATE_READY -> {
                holder.loading.visibility = View.GONE
                // Pause every other player once this one is ready
                for (player in fragment.mExoplayerList) {
                    try {
                        // Players are compared by their toString values, so this listener's own
                        // player is skipped and keeps its playWhenReady.
                        if (player.toString() != exoPlayer.toString()) {
                            player.playWhenReady = false
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }
        }
    }

    override fun onRepeatModeChanged(repeatMode: Int) {}
    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}
    override fun onPositionDiscontinuity(reason: Int) {}
    override fun onSeekProcessed() {}
}
