/*
 * Keeps page stats in scorm_lesson_page_stats, observed per nid through LiveData. Inserts replace
 * rows with matching primary keys, and the only delete empties the whole table, so refreshing a
 * single nid depends on replacement.
 */
package com.elvalix.android.app.architecture.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elvalix.android.app.architecture.entity.ScormLessonPageStatsEntity

@Dao
interface ScormLessonPageStatsDao {
    @Query("SELECT * FROM scorm_lesson_page_stats where nid = :id")
    fun getScormLessonPageStatsByMaterialId(id: Int): LiveData<List<ScormLessonPageStatsEntity?>?>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertScormLessonPageStats(lessonPageStats: List<ScormLessonPageStatsEntity?>?)

    @Query("DELETE FROM scorm_lesson_page_stats")
    fun deleteAllContent()
}
