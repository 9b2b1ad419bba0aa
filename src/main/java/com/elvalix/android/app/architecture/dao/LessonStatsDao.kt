/*
 * Caches per-lesson statistics in lesson_stats, each found by the pair lesson_id and classroom_id.
 * They are read as LiveData or with blocking calls, inserted in batches with overwrite, and have
 * current_read set in place.
 */
package com.elvalix.android.app.architecture.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elvalix.android.app.architecture.entity.LessonStatsEntity

@Dao
interface LessonStatsDao {
    /**
     * Both ids must match, so the same lesson in another classroom is a separate row.
     */
    @Query("SELECT * FROM lesson_stats WHERE lesson_id = :id AND classroom_id = :classId")
    fun getLessonStatsByIdAndClassroom(id: Int, classId: Int): LiveData<LessonStatsEntity?>?

    @Query("SELECT * FROM lesson_stats WHERE lesson_id = :id AND classroom_id = :classId")
    fun getLessonStatsByIdAndClassroomCoroutines(id: Int, classId: Int): LessonStatsEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLessonStats(lessonStatsEntities: List<LessonStatsEntity?>?)

    /**
     * Stores currentRead as given rather than adding to it. Nothing is created if the pair is
     * absent.
     */
    @Query("UPDATE lesson_stats SET current_read = :currentRead  WHERE lesson_id  = :id AND classroom_id = :classId")
    fun updateLessonStatsCurrentRead(currentRead: Int, id: Int, classId: Int)

    /**
     * Empties the table.
     */
    @Query("DELETE FROM lesson_stats")
    fun deleteAllContent()
}
