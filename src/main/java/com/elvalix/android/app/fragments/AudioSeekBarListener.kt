/*
 * Keeps the audio page's play button and the media player in step with the seek bar. On each
 * progress change, it shows a replay icon when progress equals the track duration and a play icon
 * otherwise. Either icon is tinted with the stored light or dark icon color, chosen by the
 * activity's dark mode. When the user drags the bar, it also seeks the player and, if audio is
 * playing, calls the fragment's play with the player and bar.
 */
package com.elvalix.android.app.fragments

import android.media.MediaPlayer
import android.widget.SeekBar
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.LessonPageAdapter
import com.elvalix.android.app.utils.ViewUtils

class AudioSeekBarListener constructor(private val mediaPlayer: MediaPlayer, private val fragment: LessonPageFragment, private val holder: LessonPageAdapter.AudioPageViewHolder) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Only an exact match counts as finished: with duration 5000, a progress of 4990 still
        // shows the play icon.
        if (progress == mediaPlayer.duration) {
            if (ViewUtils.isDarkModeEnable(fragment.requireActivity())) {
                // If the color preference is missing, getString returns null, the let block is
                // skipped, and the icon stays as it was.
                val iconColor = App.getInstance().sharedPrefs.getString("ICON_DEFAULT_COLOR_DARK", null)
                iconColor?.let { holder.ivPlay.setImageDrawable(ViewUtils.getDrawableWithColor(fragment.requireActivity(), R.drawable.ic_replay_black_24dp, it)) }
            } else {
                val iconColor = App.getInstance().sharedPrefs.getString("ICON_DEFAULT_COLOR", null)
                iconColor?.let { holder.ivPlay.setImageDrawable(ViewUtils.getDrawableWithColor(fragment.requireActivity(), R.drawable.ic_replay_black_24dp, it)) }
            }
        } else {
            if (ViewUtils.isDarkModeEnable(fragment.requireActivity())) {
                val iconColor = App.getInstance().sharedPrefs.getString("ICON_DEFAULT_COLOR_DARK", null)
                iconColor?.let { holder.ivPlay.setImageDrawable(ViewUtils.getDrawableWithColor(fragment.requireActivity(), R.drawable.ic_play_12px, it)) }
            } else {
                val iconColor = App.getInstance().sharedPrefs.getString("ICON_DEFAULT_COLOR", null)
                iconColor?.let { holder.ivPlay.setImageDrawable(ViewUtils.getDrawableWithColor(fragment.requireActivity(), R.drawable.ic_play_12px, it)) }
            }
        }
        // Progress updates set from code skip seeking; only a user drag moves playback.
        if (fromUser) {
            mediaPlayer.seekTo(progress)
            if (mediaPlayer.isPlaying) {
                // The fragment's play is called only when audio is already playing; a paused
                // player is just repositioned.
                fragment.play(mediaPlayer, seekBar)
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
