package com.elvalix.android.app.architecture.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elvalix.android.app.architecture.entity.MessageAttachmentEntity

@Dao
interface MessageAttachmentDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessageAttachment(messageAttachmentEntity: MessageAttachmentEntity?)

    /**
     * The argument is matched against the fid column.
     */
    @Query("SELECT * FROM message_attachments  WHERE fid = :id")
    fun getMessageAttachmentById(id: String?): MessageAttachmentEntity

    /**
     * Clears the whole table.
     */
    @Query("DELETE FROM message_attachments")
    fun deleteAllMessageAttachments()
}
