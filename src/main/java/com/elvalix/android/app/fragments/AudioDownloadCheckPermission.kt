/*
 * Updates an audio page's download indicator from a looked-up attachment row, or starts the
 * storage-permission path when there is no row.
 */
package com.elvalix.android.app.fragments

import android.view.View
import androidx.core.content.ContextCompat
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.LessonPageAdapter
import com.elvalix.android.app.architecture.entity.LessonPageAttachmentEntity
import com.elvalix.android.app.models.LessonPageModel

internal suspend fun LessonPageFragment.audioDownloadCheckPermission(
    lessonPageAttachmentEntity: LessonPageAttachmentEntity?,
    holder: LessonPageAdapter.AudioPageViewHolder,
    lessonPageModel: LessonPageModel
) {
    // A non-null entity is enough to mark the page as downloaded. Its fileUri is not checked here,
    // unlike in audioDownloadSetUrl.
    if (lessonPageAttachmentEntity != null) {
        holder.ivCircleBg.visibility = View.VISIBLE
        holder.ivDownload.setColorFilter(
            ContextCompat.getColor(requireActivity(), R.color.white)
        )

    } else {
        checkForStoragePermission(lessonPageModel)
    }
}
