/*
 * Caches up-next entries in classroom_up_next. They are read back as a list for one nid, written
 * in batches that overwrite by primary key, and cleared all at once.
 */
package com.elvalix.android.app.architecture.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elvalix.android.app.architecture.entity.ClassroomUpNextEntity

@Dao
interface ClassroomUpNextDao {
    /**
     * Room returns an empty list, not null, when no entry has this nid.
     */
    @Query("SELECT * FROM classroom_up_next WHERE nid = :nid")
    fun getClassroomUpNextByNid(
        nid: Int
    ): List<ClassroomUpNextEntity>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertClassroomUpNextData(
        classroomUpNextEntities: List<ClassroomUpNextEntity?>?
    )

    /**
     * Empties the table.
     */
    @Query("DELETE FROM classroom_up_next")
    fun deleteAllContent()
}
