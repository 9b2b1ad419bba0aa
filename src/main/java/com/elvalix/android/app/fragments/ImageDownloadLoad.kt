/*
 * Looks up the stored attachment row for an image page by the model's fid. It then hands the row
 * to imageDownloadOpen on the main thread, which opens the file or falls back to the permission
 * check.
 */
package com.elvalix.android.app.fragments

import com.elvalix.android.app.adapter.LessonPageAdapter
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.models.LessonPageModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LessonPageFragment.imageDownloadLoad(
    lessonPageModel: LessonPageModel,
    holder: LessonPageAdapter.ImagePageViewHolder
) {
    val lessonPageAttachmentEntity = AppDataBase
        .getDatabaseInstance(requireActivity())
        .lessonPageAttachmentDao()
        .getLessonPageAttachmentById(lessonPageModel.fid.toString())

    withContext(Dispatchers.Main) {
        imageDownloadOpen(lessonPageAttachmentEntity, holder, lessonPageModel)
    }
}
