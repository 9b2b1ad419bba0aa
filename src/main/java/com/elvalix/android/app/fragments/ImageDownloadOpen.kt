/*
 * Opens a downloaded image attachment or falls back to the storage-permission path. When the row
 * has both a file path and a MIME type, the path is resolved to a File and wrapped in a content
 * URI from the app's FileProvider. The holder is then marked as downloaded, and the URI and MIME
 * type go to attachmentClickListener. A missing path or MIME type, or any exception thrown along
 * the way, sends the page model to checkForStoragePermission instead.
 */
package com.elvalix.android.app.fragments

import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.ipaulpro.afilechooser.utils.FileUtils
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.LessonPageAdapter
import com.elvalix.android.app.architecture.entity.LessonPageAttachmentEntity
import com.elvalix.android.app.models.LessonPageModel

internal suspend fun LessonPageFragment.imageDownloadOpen(
    lessonPageAttachmentEntity: LessonPageAttachmentEntity?,
    holder: LessonPageAdapter.ImagePageViewHolder,
    lessonPageModel: LessonPageModel
) {
    // If the stored file cannot be opened, fall back to downloading it.
    try {

        if (lessonPageAttachmentEntity?.fileUri != null &&
            lessonPageAttachmentEntity.fileMimeType != null
        ) {
            // The authority is the package name plus ".provider", so it has to match the
            // FileProvider declared for the app.
            val uri = FileProvider.getUriForFile(
                requireContext(),
                requireContext().applicationContext.packageName + ".provider",
                FileUtils.getFile(
                    context,
                    Uri.parse(lessonPageAttachmentEntity.fileUri)
                )
            )

            holder.ivCircleBg.visibility = View.VISIBLE
            holder.ivDownload.setColorFilter(
                ContextCompat.getColor(requireActivity(), R.color.white)
            )
            attachmentClickListener.onAttachmentClick(
                uri.toString(),
                lessonPageAttachmentEntity.fileMimeType!!
            )
        } else {
            checkForStoragePermission(lessonPageModel)
        }
    } catch (e: Exception) {
        checkForStoragePermission(lessonPageModel)
    }
}
