/*
 * Reads group_enrollments through a query built by the caller. It also inserts batches, sets one
 * member's status in one group, and clears the table.
 */
package com.elvalix.android.app.architecture.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.elvalix.android.app.architecture.entity.GroupEnrollmentsEntity

@Dao
interface GroupEnrollmentDao {
    /**
     * Room cannot check this SQL at compile time, so the query must select columns that map onto
     * GroupEnrollmentsEntity. observedEntities makes the LiveData run the query again after
     * changes to that table.
     */
    @RawQuery(observedEntities = [GroupEnrollmentsEntity::class])
    fun getGroupEnrollments(query: SupportSQLiteQuery?): LiveData<List<GroupEnrollmentsEntity>>

    /**
     * Each element overwrites any stored row with the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGroupEnrollmentEntities(list: List<GroupEnrollmentsEntity?>?)

    /**
     * The row must match both groupNid and userUid.
     */
    @Query("UPDATE group_enrollments  SET groupEnrolStatus =:status  WHERE groupNid =:groupNid AND userUid =:userId")
    fun updateGroupEnroll(status :Int, groupNid :Int, userId: Int)

    /**
     * Removes every enrolment row.
     */
    @Query("DELETE FROM group_enrollments")
    fun deleteAllContent()
}
