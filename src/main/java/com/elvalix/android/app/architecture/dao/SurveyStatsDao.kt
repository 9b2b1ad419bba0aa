/*
 * Caches survey statistics in survey_stats through a blocking lookup by id that returns null when
 * the row is absent, a bulk upsert that overwrites rows with matching keys, and a full clear.
 */
package com.elvalix.android.app.architecture.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elvalix.android.app.architecture.entity.SurveyStatsEntity

@Dao
interface SurveyStatsDao {
    @Query("SELECT * FROM survey_stats WHERE id = :id")
    fun getSurveyStatsById(id: Int): SurveyStatsEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSurveyStats(surveyStats: List<SurveyStatsEntity?>?)

    @Query("DELETE FROM survey_stats")
    fun deleteAllSurveyStats()
}
