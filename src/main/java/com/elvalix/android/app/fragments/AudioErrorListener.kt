/*
 * On a media player error, swaps the audio page's pause icon for the play icon.
 */
package com.elvalix.android.app.fragments

import android.media.MediaPlayer
import android.view.View
import com.elvalix.android.app.adapter.LessonPageAdapter

class AudioErrorListener constructor(private val holder: LessonPageAdapter.AudioPageViewHolder) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        holder.ivPause.visibility = View.GONE
        holder.ivPlay.visibility = View.VISIBLE
        // Returning true marks the error as handled, so MediaPlayer does not also call its
        // completion listener.
        return true
    }
}
