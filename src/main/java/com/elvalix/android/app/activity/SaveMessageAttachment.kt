/*
 * Saves a finished download of the thread's current attachment to the local database. The entity's
 * id is the attachment fid, and it also holds the download id, the MIME type and a FileProvider
 * content URI built with the authority packageName plus ".provider".
 */
package com.elvalix.android.app.activity

import android.net.Uri

import androidx.core.content.FileProvider

import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.entity.MessageAttachmentEntity

import java.io.File

internal fun saveMessageAttachment(messagesThreadActivity: MessagesThreadActivity, downloadId: Long, downloadedFileUrl: String) {
    val messageAttachmentEntity = MessageAttachmentEntity()
    // Throws NullPointerException when no attachment model is set on the activity.
    val attachmentModel = messagesThreadActivity.attachmentModel!!
    messageAttachmentEntity.id = attachmentModel.fid.toString()
    messageAttachmentEntity.downloadId = downloadId.toString()
    messageAttachmentEntity.fileMimeType = messagesThreadActivity.attachmentModel!!.filemime
    // The downloaded URL is reduced to its path, and getUriForFile throws IllegalArgumentException
    // if that file lies outside the provider's configured roots.
    messageAttachmentEntity.fileUri = FileProvider.getUriForFile(messagesThreadActivity, messagesThreadActivity.packageName + ".provider", File(Uri.parse(downloadedFileUrl).path)).toString()
    // The insert runs on the calling thread.
    AppDataBase.getDatabaseInstance(messagesThreadActivity).messageAttachmentDao().insertMessageAttachment(messageAttachmentEntity)

}
