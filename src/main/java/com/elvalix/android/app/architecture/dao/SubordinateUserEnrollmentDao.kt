/*
 * Caches subordinate user enrollments in subordinate_user_enrollments. They are observed as one
 * LiveData list, upserted in bulk and cleared as a whole.
 */
package com.elvalix.android.app.architecture.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elvalix.android.app.architecture.entity.SubordinateUserEnrollmentsEntity

@Dao
interface SubordinateUserEnrollmentDao {
    /**
     * Ordered by realName.
     */
    @Query("SELECT * FROM subordinate_user_enrollments ORDER BY realName")
    fun getSubordinateUserEnrollments(): LiveData<List<SubordinateUserEnrollmentsEntity?>?>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSubordinateUserEnrollments(subordinateUserEnrollmentEntities: List<SubordinateUserEnrollmentsEntity?>?)

    /**
     * Removes every row, after which observers of getSubordinateUserEnrollments are handed an
     * empty list.
     */
    @Query("DELETE FROM subordinate_user_enrollments")
    fun deleteAllContent()
}
