/*
 * Room entity for group_enrollments, with one row per id linking the user userUid to the group
 * groupNid, plus an enrol date stored as a Long and a status stored as an Int.
 */
package com.elvalix.android.app.architecture.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = GroupEnrollmentsEntity.TABLE_NAME)
class GroupEnrollmentsEntity {
    @PrimaryKey
    var id = 0
    var groupNid = 0
    var userUid = 0
    var userEnrolDate: Long = 0
    var groupEnrolStatus = 0
    var userRealName: String? = null
    var userImage: String? = null

    companion object {
        const val TABLE_NAME = "group_enrollments"
    }
}
