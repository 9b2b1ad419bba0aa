/*
 * Tracks downloaded lesson attachments in lesson_attachment_downloads. Rows are found by id or by
 * lesson, and removed per lesson or all at once.
 */
package com.elvalix.android.app.architecture.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elvalix.android.app.architecture.entity.LessonAttachmentsDownloadEntity

@Dao
interface LessonAttachmentDownloadDao {
    /**
     * A row with the same primary key is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLessonDownloadAttachments(lessonAttachmentsDownloadEntity: LessonAttachmentsDownloadEntity?)

    /**
     * Compares the fid argument with the id column, and returns null when nothing matches.
     */
    @Query("SELECT * FROM lesson_attachment_downloads WHERE id = :fid")
    fun getLessonDownloadAttachmentsByFid( fid: String): LessonAttachmentsDownloadEntity?

    @Query("SELECT * FROM lesson_attachment_downloads WHERE lessonId = :lessonId")
    fun getLessonDownloadAttachmentsByLessonId( lessonId: Int): List<LessonAttachmentsDownloadEntity?>?

    @Query("SELECT * FROM lesson_attachment_downloads")
    fun getLessonDownloadAttachments( ): List<LessonAttachmentsDownloadEntity?>?

    @Query("DELETE  FROM lesson_attachment_downloads WHERE  lessonId = :lessonId ")
    fun deleteContentsByLessonId(lessonId: Int)

    /**
     * Removes the records of every lesson.
     */
    @Query("DELETE FROM lesson_attachment_downloads")
    fun deleteAllContent()
}
