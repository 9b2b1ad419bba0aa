/*
 * Reads lesson_stats_users through a query built by the caller. It also inserts batches that
 * overwrite by primary key and clears the table.
 */
package com.elvalix.android.app.architecture.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.elvalix.android.app.architecture.entity.LessonStatsUserEntity

@Dao
interface LessonStatsUserDao {
    /**
     * The SQL is not checked at compile time, so its columns must map onto LessonStatsUserEntity.
     * observedEntities makes the LiveData run the query again after writes to that table.
     */
    @RawQuery(observedEntities = [LessonStatsUserEntity::class])
    fun getLessonStatsUsers(query: SupportSQLiteQuery?): LiveData<List<LessonStatsUserEntity>>

    /**
     * Each element overwrites a stored row with the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLessonStatsUserEntities(lessonStatsUserEntities: List<LessonStatsUserEntity?>?)

    /**
     * Empties the table.
     */
    @Query("DELETE  FROM lesson_stats_users")
    fun deleteAllContent()
}
