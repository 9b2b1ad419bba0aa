/*
 * Caches lesson pages in lesson_page, grouped by lesson_id. Pages can be read as LiveData or with
 * blocking calls, deleted one at a time, per lesson or all together, and have their publish column
 * set by id.
 */
package com.elvalix.android.app.architecture.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elvalix.android.app.architecture.entity.LessonPageEntity

@Dao
interface LessonPageDao {

    /**
     * Each page overwrites a stored page with the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLessonPages(lessonPageEntities: List<LessonPageEntity?>?)

    /**
     * Returns null when no page has this id.
     */
    @Query("SELECT * FROM lesson_page WHERE id = :id")
    fun getLessonPageById(id: Int): LessonPageEntity?

    @Query("SELECT * FROM lesson_page WHERE lesson_id = :lessonId")
    fun getLessonPagesByLessonId(lessonId: Int): LiveData<List<LessonPageEntity?>?>?

    @Query("SELECT * FROM lesson_page WHERE lesson_id = :lessonId")
    fun getLessonPagesByLessonIdMain(lessonId: Int): List<LessonPageEntity?>?

    @Query("SELECT * FROM lesson_page WHERE lesson_id = :lessonId AND read_progression= 0")
    fun getLessonPagesByReadStatusAndLessonIdMain(lessonId: Int): List<LessonPageEntity?>?

    @Query("DELETE FROM lesson_page")
    fun deleteLessonPages()

    /**
     * Deletes by lesson_id whatever the parameter is called, so it takes the id of the lesson the
     * pages belong to.
     */
    @Query("DELETE FROM lesson_page WHERE lesson_id = :sectionId")
    fun deleteAllLessonsBySectionId(sectionId: Int)

    /**
     * This is an insert with REPLACE. It stores the page even when no row with its id exists, and
     * it replaces an existing row whole rather than merging fields.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun updateLessonByLessonPageId(lessonPageEntity: LessonPageEntity?)

    /**
     * Removes one page, or nothing if the id is absent.
     */
    @Query("DELETE FROM lesson_page WHERE  id = :id")
    fun deleteLessonPageById(id: Int)

    /**
     * Changes only publish_progression, for the page with this id.
     */
    @Query("UPDATE lesson_page SET publish_progression =:status WHERE id = :id ")
    fun updateLessonPublishStatus(status:Int, id: Int)
}
