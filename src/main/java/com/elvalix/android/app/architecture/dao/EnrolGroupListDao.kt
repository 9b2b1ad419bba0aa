/*
 * Caches enrolment groups in enrolgroup_list. Reads filter by status and, optionally, by a name
 * pattern, and always sort by enrolGroupName from Z to A. Writes overwrite by primary key or
 * change the request flag and status of the group with a given nid.
 */
package com.elvalix.android.app.architecture.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.elvalix.android.app.architecture.entity.EnrolGroupListEntity

@Dao
interface EnrolGroupListDao {
    /**
     * LIKE compares the whole name, so the caller must add wildcards. For example, "%art%" finds
     * "Fine Art" and "Arts", but "art" finds only a name equal to it. SQLite LIKE ignores ASCII
     * case, and status must match exactly.
     */
    @Query("SELECT * FROM enrolgroup_list  WHERE  enrolGroupName LIKE :searchStr AND groupEnrolStatus = :status ORDER BY enrolGroupName DESC")
    fun getEnrolGroupList(
        searchStr: String, status: String
    ): List<EnrolGroupListEntity?>?

    @Query("SELECT * FROM enrolgroup_list ORDER BY enrolGroupName DESC")
    fun getEnrolGroupList(
    ): List<EnrolGroupListEntity?>?

    @Query("SELECT * FROM enrolgroup_list WHERE  groupEnrolStatus =:status ORDER BY enrolGroupName DESC")
    fun getContentByStatus(
      status: String
    ): LiveData<List<EnrolGroupListEntity?>?>?

    @Query("SELECT * FROM enrolgroup_list WHERE  groupEnrolStatus =:status ORDER BY enrolGroupName DESC")
    fun getContentByStatusMain(
        status: String
    ): List<EnrolGroupListEntity?>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEnrolGroupLists(
        entities: List<EnrolGroupListEntity?>?
    )

    /**
     * Returns null when no group has this nid.
     */
    @Query("SELECT * FROM enrolgroup_list WHERE  nid =:nid")
    fun getContentByGroupNid(
        nid: Int
    ): EnrolGroupListEntity?

    @Query("UPDATE enrolgroup_list SET enrolGroupRequestSent = :enrolGroupRequestSent, groupEnrolStatus = :groupEnrolStatus WHERE nid =:nid")
    fun updateEnrolGroup(
        enrolGroupRequestSent: Int,
        groupEnrolStatus: Int,
        nid: Int
    )

    /**
     * Sets the flag to 1 and the status to the text closed in one statement, for the group with
     * this nid only.
     */
    @Query("UPDATE enrolgroup_list SET enrolGroupRequestSent = 1, groupEnrolStatus = 'closed' WHERE nid =:nid")
    fun updateEnrolGroupRequestSent(nid: Int)

    /**
     * Matches by primary key. With REPLACE, a clash on another unique column deletes the clashing
     * row instead of failing.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateEnrolGroup(entity:  EnrolGroupListEntity?)

    /**
     * Removes only the rows whose status equals the argument exactly.
     */
    @Query("DELETE FROM enrolgroup_list WHERE groupEnrolStatus = :status")
    fun deleteContentByStatus(status:String)

    /**
     * Empties the table.
     */
    @Query("DELETE FROM enrolgroup_list")
    fun deleteAllContents()
}
