/*
 * Keeps one reading record per lesson_id in lesson_reading. The record is watched as LiveData, and
 * its progression is set in place.
 */
package com.elvalix.android.app.architecture.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elvalix.android.app.architecture.entity.LessonReadingEntity

@Dao
interface LessonReadingDao {
    /**
     * Reads lesson_reading by lesson_id, and emits null until a row for that lesson exists.
     */
    @Query("SELECT * FROM lesson_reading WHERE  lesson_id  = :id")
    fun getLessonPageById(id: Int): LiveData<LessonReadingEntity?>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLessonReadingEntity(lessonReadingEntity: LessonReadingEntity?)

    /**
     * Creates no row when none exists for this lesson_id.
     */
    @Query("UPDATE lesson_reading SET progression = :status WHERE lesson_id = :id")
    fun updateLessonReadingStatus(status: Int, id: Int)

    /**
     * Removes the reading record of this lesson_id.
     */
    @Query("DELETE  FROM lesson_reading WHERE lesson_id  = :id")
    fun deleteLessonPageById(id: Int)

    /**
     * Empties lesson_reading.
     */
    @Query("DELETE  FROM lesson_reading")
    fun deleteAllLessonContent()
}
