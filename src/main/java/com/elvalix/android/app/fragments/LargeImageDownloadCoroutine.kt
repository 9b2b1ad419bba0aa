/*
 * Looks up the stored attachment record for a file page by its fid. Then, on the main thread, if
 * the record has both a file path and a mime type, it opens the saved file through the app's
 * FileProvider and marks the download icon active. Otherwise it falls back to the fragment's
 * storage permission check.
 */
package com.elvalix.android.app.fragments

import android.view.View
import androidx.core.content.FileProvider
import com.elvalix.android.app.adapter.LessonPageAdapter
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.LessonPageModel
import com.elvalix.android.app.utils.DarkModeUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LessonPageFragment.largeImageDownload(holder: LessonPageAdapter.FilePageViewHolder, lessonPageModel: LessonPageModel) {

    // The database query runs before the switch to Main, so it stays on whatever dispatcher the
    // caller uses.
    val result = AppDataBase.getDatabaseInstance(requireActivity())
            .lessonPageAttachmentDao().getLessonPageAttachmentById(lessonPageModel.fid.toString())

    withContext(Dispatchers.Main) {
        // Open the stored file if it was downloaded before, otherwise start the download flow
        if (result?.fileUri != null && result.fileMimeType != null) {
            // The authority is the package name plus ".provider" and has to match the app's
            // declared provider; the stored fileUri string is used as a file path here.
            val contentUri = FileProvider.getUriForFile(requireContext(), requireContext().applicationContext.packageName + ".provider", File(result.fileUri))
            holder.ivCircleBg.visibility = View.VISIBLE
            DarkModeUtils.setUpColor(requireContext(), holder.ivDownload, DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1f)
            // Hands the content URI string and the stored mime type to the fragment's attachment
            // listener.
            attachmentClickListener.onAttachmentClick(contentUri.toString(), result.fileMimeType)
        } else {
            checkForStoragePermission(lessonPageModel)
        }
    }
}
