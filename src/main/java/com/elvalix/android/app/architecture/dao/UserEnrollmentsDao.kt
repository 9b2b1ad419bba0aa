/*
 * Holds user enrollments in user_enrollments. Reads go through a raw query built by the caller,
 * and observedEntities makes Room re-run it whenever this table changes, so inserts, the clear and
 * updateUserEnroll all reach the observer.
 */
package com.elvalix.android.app.architecture.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.elvalix.android.app.architecture.entity.UserEnrollmentsEntity

@Dao
interface UserEnrollmentsDao {
    // The caller builds the full query, e.g. with its own filters and ordering
    @RawQuery(observedEntities = [UserEnrollmentsEntity::class])
    fun getUserEnrollments(query: SupportSQLiteQuery?): LiveData<List<UserEnrollmentsEntity?>?>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUserEnrollments(mList: List<UserEnrollmentsEntity?>?)

    @Query("DELETE FROM user_enrollments")
    fun deleteAllContent()

    /**
     * Sets groupEnrolStatus only on rows matching both groupNid and userId.
     */
    @Query("UPDATE user_enrollments SET  groupEnrolStatus = :status WHERE groupNid = :groupNid AND userId = :userId")
    fun updateUserEnroll(
        status: Int,
        groupNid: Int,
        userId: Int
    )

}
