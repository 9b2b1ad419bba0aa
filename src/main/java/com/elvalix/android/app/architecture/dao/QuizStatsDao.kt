/*
 * Caches quiz statistics in quiz_stats, replaced in bulk and read per nid either as LiveData or
 * through a direct query.
 */
package com.elvalix.android.app.architecture.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elvalix.android.app.architecture.entity.QuizStatsEntity

@Dao
interface QuizStatsDao {
    /**
     * Rows whose primary key already exists are overwritten, so repeating a refresh leaves no
     * duplicates.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllQuizStats(quizStatsEntities: List<QuizStatsEntity?>)

    @Query("DELETE FROM quiz_stats")
    fun deleteAllQuizStats()

    @Query("SELECT * FROM quiz_stats WHERE nid = :id")
    fun getQuizStatsById(id: String?): LiveData<QuizStatsEntity?>

    @Query("SELECT * FROM quiz_stats WHERE nid = :id")
    fun getQuizStatsByIdMain(id: Int): QuizStatsEntity?
}
