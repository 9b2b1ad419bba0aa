/*
 * Keeps completion records per classroom in classroom_completions. Suspend versions serve
 * coroutine callers. The Main-suffixed versions are plain calls that block the calling thread
 * until the database answers.
 */
package com.elvalix.android.app.architecture.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elvalix.android.app.architecture.entity.ClassroomCompletionEntity

@Dao
interface ClassroomCompletionDao {

    /**
     * As a suspend call, Room runs the write off the calling coroutine's thread. REPLACE
     * overwrites a record with the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertClassroomCompletionData(classroomCompletionEntity: ClassroomCompletionEntity?)

    /**
     * Returns null when the classroom has no stored record.
     */
    @Query("SELECT * FROM classroom_completions WHERE ClassroomId =:classroomId")
    suspend fun getClassroomCompletion(classroomId:Int): ClassroomCompletionEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertClassroomCompletionDataMain(classroomCompletionEntity: ClassroomCompletionEntity?)

    /**
     * Room writes the whole list inside one transaction, each row overwriting any row with the
     * same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllClassroomCompletionDataMain(classroomCompletionEntities: List<ClassroomCompletionEntity?>?)


    /**
     * Same query as the suspend version, but it blocks the calling thread.
     */
    @Query("SELECT * FROM classroom_completions WHERE ClassroomId =:classroomId")
    fun getClassroomCompletionMain(classroomId:Int): ClassroomCompletionEntity?

    @Query("SELECT * FROM classroom_completions")
    fun getClassroomsCompletion():List<ClassroomCompletionEntity>

    /**
     * Removes every completion record.
     */
    @Query("DELETE FROM classroom_completions")
    fun deleteAllContents()

    /**
     * Finds the row by the entity's primary key and ignores its other fields.
     */
    @Delete()
    fun deleteClassroomCompletion(classroomCompletionEntity: ClassroomCompletionEntity)
}
