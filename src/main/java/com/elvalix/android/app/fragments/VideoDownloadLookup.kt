/*
 * Looks up a lesson page's stored attachment by its fid, then on the main thread either marks the
 * video holder as downloaded or calls the storage-permission check. The database query runs in the
 * caller's coroutine context, before the switch to Dispatchers.Main.
 */
package com.elvalix.android.app.fragments

import android.view.View
import androidx.core.content.ContextCompat
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.LessonPageAdapter
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.models.LessonPageModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LessonPageFragment.videoDownloadLookup(lessonPageModel: LessonPageModel, holder: LessonPageAdapter.VideoPageViewHolder){
    val appDataBase = AppDataBase.getDatabaseInstance(requireActivity())
    // The fid is passed to the DAO as a string, and a null result counts as not downloaded.
    val lessonPageAttachmentEntity = appDataBase.lessonPageAttachmentDao().getLessonPageAttachmentById(lessonPageModel.fid.toString())
    // UI updates must run on the main thread
    withContext(Dispatchers.Main){
    if (lessonPageAttachmentEntity != null) {
        holder.ivCircleBg.visibility = View.VISIBLE
        holder.ivDownload.setColorFilter(
            ContextCompat.getColor(requireActivity(), R.color.white),
        )
    }else{
        // With no stored record there is no local copy, so control passes to
        // checkForStoragePermission with the model.
        checkForStoragePermission(lessonPageModel)
    }
        }
}
