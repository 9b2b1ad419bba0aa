/*
 * Room data access for the offline_lessons table, covering observable reads through LiveData, a
 * blocking lookup by id, bulk upsert, deletes and one status update. LiveData reads re-run
 * whenever Room sees the table change, so writes made through the other methods reach observers
 * without extra calls.
 */
package com.elvalix.android.app.architecture.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elvalix.android.app.architecture.entity.OfflineLessonEntity

@Dao
interface OfflineLessonDao {
    @Query("SELECT * FROM offline_lessons")
    fun getOfflineLessons(): LiveData<List<OfflineLessonEntity>>

    @Query("SELECT * FROM offline_lessons WHERE id = :id")
    fun getOfflineLessonById(id: Int): LiveData<OfflineLessonEntity>?

    @Query("SELECT * FROM offline_lessons WHERE id = :id")
    fun getOfflineLessonByIdMain(id: Int): OfflineLessonEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllOfflineLesson(offlineLessonEntities: List<OfflineLessonEntity?>?)

    @Query("DELETE FROM offline_lessons")
    fun deleteAllOfflineLesson()

    @Query("DELETE FROM offline_lessons WHERE id = :id")
    fun deleteOfflineLessonById(id: Int)

    /**
     * Changes only isOfflineAvailable_status on the row with this id, and does nothing if no row
     * matches.
     */
    @Query("UPDATE offline_lessons SET isOfflineAvailable_status = :offlineAvailabilitystatus WHERE id = :id")
    fun updateIsOfflineStatus(id: Int, offlineAvailabilitystatus: Int)
}
