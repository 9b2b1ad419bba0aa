/*
 * Reads classroom_progress mostly as LiveData, which Room re-queries and emits again after any
 * change to the table. It also offers a blocking lookup and delete by nid, a batch insert that
 * overwrites by primary key, and a full clear.
 */
package com.elvalix.android.app.architecture.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elvalix.android.app.architecture.entity.ClassroomProgressEntity

@Dao
interface ClassroomProgressDao {
    /**
     * Emits the whole table, and again after every write to it.
     */
    @Query("SELECT * FROM classroom_progress")
    fun getClassroomProgressStatus(): LiveData<List<ClassroomProgressEntity>?>

    /**
     * Emits only the rows whose status equals the argument.
     */
    @Query("SELECT * FROM classroom_progress WHERE status = :status")
    fun getClassroomProgressStatusByStatus( status: Int): LiveData<List<ClassroomProgressEntity>?>

    /**
     * Blocks the calling thread and returns null if no row has this nid.
     */
    @Query("SELECT * FROM classroom_progress WHERE nid = :id")
    fun getClassroomProgressStatusByIdMain(id: Int): ClassroomProgressEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertClassroomProgress(mlist: List<ClassroomProgressEntity?>?)

    /**
     * Emits null while no row has this nid, then the row once one is stored.
     */
    @Query("SELECT * FROM classroom_progress WHERE nid = :id")
    fun getClassroomProgressStatusById(id: Int): LiveData<ClassroomProgressEntity?>?

    @Query("SELECT * FROM classroom_progress WHERE status = :status1 OR status = :status2 ")
    fun getClassroomProgressByInProgressStatus( status1: Int, status2: Int): LiveData<List<ClassroomProgressEntity>?>

    /**
     * Removes the row for this nid, or does nothing if none exists.
     */
    @Query("DELETE  FROM classroom_progress WHERE nid  = :id")
    fun deleteClassroomProgressStatusByIdMain(id: Int)

    @Query("DELETE  FROM classroom_progress")
    fun deleteAllContent()
}
