/*
 * Points an audio page model's download URL at its local file and marks the holder's download
 * indicator as present, but only when the stored row has a file path. A null entity or path leaves
 * both untouched.
 */
package com.elvalix.android.app.fragments

import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.LessonPageAdapter
import com.elvalix.android.app.architecture.entity.LessonPageAttachmentEntity
import com.elvalix.android.app.models.LessonPageModel
import java.io.File

internal suspend fun LessonPageFragment.audioDownloadSetUrl(
    lessonPageAttachmentEntity: LessonPageAttachmentEntity?,
    lessonPageModel: LessonPageModel,
    holder: LessonPageAdapter.AudioPageViewHolder
) {
    if (lessonPageAttachmentEntity?.fileUri != null) {
        lessonPageModel.audioDownloadUrl = Uri.fromFile(
            File(lessonPageAttachmentEntity.fileUri!!)
        ).toString()

        holder.ivCircleBg.visibility = View.VISIBLE
        holder.ivDownload.setColorFilter(
            ContextCompat.getColor(requireActivity(), R.color.white)
        )
    }
}
