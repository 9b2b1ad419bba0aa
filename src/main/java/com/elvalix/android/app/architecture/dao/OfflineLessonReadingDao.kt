/*
 * Holds per-lesson reading content in offline_lesson_reading_content, where lookups and deletes
 * match on nid. Insert overwrites a row with the same primary key. The LiveData read reports later
 * changes, while getOfflineLessonReadingByIdCoroutines runs once and returns null when no row has
 * that nid.
 */
package com.elvalix.android.app.architecture.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elvalix.android.app.architecture.entity.OfflineLessonsReadingEntity

@Dao
interface OfflineLessonReadingDao {
    @Query("SELECT * FROM offline_lesson_reading_content WHERE nid = :id")
    fun getLessonPageById(id: Int): LiveData<OfflineLessonsReadingEntity>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOfflineLessonReadingContent(offlineLessonsReadingEntity: OfflineLessonsReadingEntity?)

    @Query("DELETE FROM offline_lesson_reading_content")
    fun deleteAllContent()

    @Query("DELETE FROM offline_lesson_reading_content WHERE nid = :id")
    fun deleteLessonPageById(id: Int)

    @Query("SELECT * FROM offline_lesson_reading_content WHERE nid = :id")
    fun getOfflineLessonReadingByIdCoroutines(id: Int): OfflineLessonsReadingEntity?
}
