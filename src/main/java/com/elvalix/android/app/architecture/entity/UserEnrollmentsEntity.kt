/*
 * Defines a Room row linking a user to a group, with the enrollment type, status, title, date and
 * icon.
 */
package com.elvalix.android.app.architecture.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = UserEnrollmentsEntity.TABLE_NAME)
class UserEnrollmentsEntity {
    @PrimaryKey(autoGenerate = false)
    var id: Int = 0
    var userId: Int = 0
    var groupNid: Int = 0
    var groupEnrolType: Int = 0
    var groupEnrolStatus: Int = 0
    var groupTitle: String? = null
    /**
     * Long column that holds 0 when no date is set.
     */
    var groupEnrolDate: Long = 0
    var groupIcon: String? = null

    companion object {
        const val TABLE_NAME = "user_enrollments"
    }
}
