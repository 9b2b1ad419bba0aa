/*
 * Room row for message attachments, keyed by a string id; id and downloadId are lateinit, so
 * reading either before it is set throws.
 */
package com.elvalix.android.app.architecture.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = MessageAttachmentEntity.TABLE_NAME)
class MessageAttachmentEntity {
    @PrimaryKey
    lateinit var id: String
    lateinit var downloadId: String
    var fileUri: String? = null
    var fileMimeType: String? = null
    companion object {
        const val TABLE_NAME = "message_attachment"
    }
}
