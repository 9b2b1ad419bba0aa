/*
 * Marks a file page's attachment as downloaded by showing the holder's circle background and
 * tinting its download icon white, the same change made for image pages.
 */
package com.elvalix.android.app.fragments

import android.view.View
import androidx.core.content.ContextCompat
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.LessonPageAdapter

internal suspend fun LessonPageFragment.largeImageDownloadMark(
    holder: LessonPageAdapter.FilePageViewHolder
) {
    holder.ivCircleBg.visibility = View.VISIBLE
    holder.ivDownload.setColorFilter(
        ContextCompat.getColor(requireActivity(), R.color.white)
    )
}
