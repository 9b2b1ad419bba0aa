/*
 * Refreshes the lessons table: deleteLessons empties it, and insertAllLessons writes a batch that
 * overwrites rows sharing a primary key.
 */
package com.elvalix.android.app.architecture.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elvalix.android.app.architecture.entity.LessonsEntity

@Dao
interface LessonDao {
    @Query("DELETE FROM lessons")
    fun deleteLessons()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllLessons(lessonsEntities: List<LessonsEntity?>?)
}
