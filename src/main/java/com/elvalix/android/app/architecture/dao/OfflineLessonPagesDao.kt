/*
 * Stores offline lesson pages in offline_lesson_pages, with each row keyed by id and grouped by
 * lesson through nid. A lesson's pages can be observed, read synchronously, or filtered by their
 * integer read or synced value, and the filtered reads come back in ascending id order.
 */
package com.elvalix.android.app.architecture.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elvalix.android.app.architecture.entity.OfflineLessonPagesEntity

@Dao
interface OfflineLessonPagesDao {
    @Query("SELECT * FROM offline_lesson_pages where nid = :id")
    fun getOfflineLessonPages(id: Int): LiveData<List<OfflineLessonPagesEntity>?>?

    @Query("SELECT * FROM offline_lesson_pages where nid = :id")
    fun getOfflineLessonPagesMain(id: Int): List<OfflineLessonPagesEntity>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllTables(offlineLessonEntities: List<OfflineLessonPagesEntity?>?)

    @Query("DELETE FROM offline_lesson_pages where nid= :lessonId")
    fun deleteOfflineLessonPagesByLessonId(lessonId: Int)

    @Query("DELETE FROM offline_lesson_pages")
    fun deleteAllEntitiy()

    // Marks the page as read
    @Query("UPDATE offline_lesson_pages SET read = 1 WHERE id = :id")
    fun updateOfflineLessonPagesReadStatus(id: Int)

    /**
     * The id is matched against nid, so one call sets synced on every page of that lesson. The
     * read update above targets a single page id instead.
     */
    @Query("UPDATE offline_lesson_pages SET synced = :syncStatus WHERE nid = :id")
    fun updateOfflineLessonPagesSyncStatus(id: Int, syncStatus: Int)

    @Query("SELECT * FROM offline_lesson_pages WHERE read = :read AND nid = :id ORDER BY id asc")
    fun getOfflineLessonPagesByReadAndLessonId(id: Int, read: Int): List<OfflineLessonPagesEntity>?

    @Query("SELECT * FROM offline_lesson_pages WHERE synced = :sync AND nid = :id ORDER BY id asc")
    fun getOfflineLessonPagesBySyncStatusAndLessonId(id: Int, sync: Int): List<OfflineLessonPagesEntity>?
}
