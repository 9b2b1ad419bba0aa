package com.elvalix.android.app.fragments

import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.entity.LessonPageAttachmentEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Stores a finished download as an attachment entity keyed by the current page's fid, together
 * with its download id, file URI and mime type. It then rebuilds the fragment's views on the main
 * thread.
 */
internal suspend fun LessonPageFragment.saveDownloadedAttachment(downloadId: Long, uri: String) {
    val lessonPageAttachmentEntity = LessonPageAttachmentEntity()
    lessonPageAttachmentEntity.downloadId = downloadId.toString()
    // Throws if mLessonPageModel is null, before anything is inserted.
    lessonPageAttachmentEntity.id = mLessonPageModel!!.fid.toString()
    lessonPageAttachmentEntity.fileUri = uri
    lessonPageAttachmentEntity.fileMimeType = mLessonPageModel!!.mimeType
    // The insert runs on the caller's dispatcher; only addViews below is moved to Main.
    AppDataBase.getDatabaseInstance(requireActivity()).lessonPageAttachmentDao().insertLessonPageAttachment(lessonPageAttachmentEntity)
    withContext(Dispatchers.Main) {
        addViews()
    }
}
