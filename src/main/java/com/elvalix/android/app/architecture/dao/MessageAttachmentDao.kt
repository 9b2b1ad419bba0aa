/*
 * Caches message attachments in message_attachment. It inserts with overwrite, finds one row by id
 * and clears the table.
 */
package com.elvalix.android.app.architecture.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elvalix.android.app.architecture.entity.MessageAttachmentEntity

@Dao
interface MessageAttachmentDao {

    /**
     * A row with the same primary key is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessageAttachment(messageAttachmentEntity: MessageAttachmentEntity?)

    /**
     * The argument is the attachment's fid, which is stored in the id column.
     */
    @Query("SELECT * FROM message_attachment  WHERE id = :id")
    fun getMessageAttachmentById(id: String?): MessageAttachmentEntity?

    @Query("DELETE FROM message_attachment")
    fun deleteAllMessageAttachments()
}
