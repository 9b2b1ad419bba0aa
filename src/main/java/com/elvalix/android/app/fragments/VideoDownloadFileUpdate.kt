/*
 * When the attachment record has a stored file path, points the lesson page's video URL at that
 * local file and shows the holder's download icon as downloaded.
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

suspend  fun LessonPageFragment.videoDownloadFileUpdate(entity : LessonPageAttachmentEntity?, lessonPageModel: LessonPageModel, holder: LessonPageAdapter.VideoPageViewHolder) {
    // A null entity or a null path leaves both the model and the views unchanged.
    if (entity?.fileUri != null) {
        lessonPageModel.url = Uri.fromFile(File(entity?.fileUri!!)).toString()
        holder.ivCircleBg.visibility = View.VISIBLE
        holder.ivDownload.setColorFilter(
            ContextCompat.getColor(requireActivity(), R.color.white),
        )
    }
}
