/*
 * Caches subordinate group enrollments and reads them back as LiveData, sorted by group_nid from
 * highest to lowest. The only writes are a bulk upsert and a full clear.
 */
package com.elvalix.android.app.architecture.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elvalix.android.app.architecture.entity.SubordinateGroupEnrollmentsEntity

@Dao
interface SubordinateGroupEnrollmentDao {
    @Query("SELECT * FROM subordinates_group_enrollments ORDER BY group_nid DESC")
    fun getSubordinateGroupEnrollments(): LiveData<List<SubordinateGroupEnrollmentsEntity?>?>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSubordinateGroupEnrollments(subordinateGroupEnrollmentsEntities: List<SubordinateGroupEnrollmentsEntity?>?)

    /**
     * Empties the whole table, since this interface has no delete for a single group.
     */
    @Query("DELETE FROM subordinates_group_enrollments")
    fun deleteAllContent()
}
