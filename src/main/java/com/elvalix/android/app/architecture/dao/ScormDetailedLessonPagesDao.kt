/*
 * Stores detailed lesson pages in scorm_detailed_lesson_pages, grouped by lesson_id. Observers of
 * one lesson's pages are re-notified on each write. Clearing one lesson with
 * deleteAllContentByLessonId and then inserting its new pages refreshes that lesson without
 * touching the others.
 */
package com.elvalix.android.app.architecture.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elvalix.android.app.architecture.entity.ScormDetailedLessonPagesEntity

@Dao
interface ScormDetailedLessonPagesDao {
    @Query("SELECT * FROM scorm_detailed_lesson_pages where lesson_id = :id")
    fun getScormDetailedLessonPagesByMaterialId(id: Int): LiveData<List<ScormDetailedLessonPagesEntity?>?>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertScormDetailedLessonPages(mList: List<ScormDetailedLessonPagesEntity?>?)

    @Query("DELETE FROM scorm_detailed_lesson_pages")
    fun deleteAllContent()

    @Query("DELETE FROM scorm_detailed_lesson_pages where lesson_id = :lessonId")
    fun deleteAllContentByLessonId(lessonId: Int)
}
