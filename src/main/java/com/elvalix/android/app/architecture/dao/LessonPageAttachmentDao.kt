/*
 * Caches lesson page attachments in lesson_page_attachments. It inserts with overwrite, finds one
 * row by id and clears the table.
 */
package com.elvalix.android.app.architecture.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elvalix.android.app.architecture.entity.LessonPageAttachmentEntity

@Dao
interface LessonPageAttachmentDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLessonPageAttachment(lessonPageAttachmentEntity: LessonPageAttachmentEntity?)

    /**
     * Returns null when no attachment has this id.
     */
    @Query("SELECT * FROM lesson_page_attachments WHERE id = :id")
    fun getLessonPageAttachmentById(id: String?): LessonPageAttachmentEntity?

    @Query("DELETE FROM lesson_page_attachments")
    fun deleteLessonPageAttachments()
}
