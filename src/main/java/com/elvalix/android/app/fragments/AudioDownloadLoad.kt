/*
 * Looks up the stored attachment row for an audio page by the model's fid, turned into a string,
 * and passes the result to audioDownloadCheckPermission.
 */
package com.elvalix.android.app.fragments

import com.elvalix.android.app.adapter.LessonPageAdapter
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.models.LessonPageModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LessonPageFragment.audioDownloadLoad(
    lessonPageModel: LessonPageModel,
    holder: LessonPageAdapter.AudioPageViewHolder
) {
    val lessonPageAttachmentEntity = AppDataBase
        .getDatabaseInstance(requireActivity())
        .lessonPageAttachmentDao()
        .getLessonPageAttachmentById(lessonPageModel.fid.toString())

    // The callee changes the view holder, so it must run on Dispatchers.Main. The database lookup
    // above runs on the caller's dispatcher.
    withContext(Dispatchers.Main) {
        audioDownloadCheckPermission(lessonPageAttachmentEntity, holder, lessonPageModel)
    }
}
