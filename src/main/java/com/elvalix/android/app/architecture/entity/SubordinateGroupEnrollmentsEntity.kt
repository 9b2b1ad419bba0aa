/*
 * Defines a Room row for a group enrollment entry, with its title, icon, enrollment type and
 * pending count, keyed by a caller-supplied id.
 */
package com.elvalix.android.app.architecture.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = SubordinateGroupEnrollmentsEntity.TABLE_NAME)
class SubordinateGroupEnrollmentsEntity {
    @PrimaryKey(autoGenerate = false)
    var id: Int = 0
    var nid: Int = 0
    var title: String? = null
    var groupIcon: String? = null
    var groupEnrolType: Int = 0
    var pendingEnrolment: Int = 0

    companion object {
        const val TABLE_NAME = "subordinate_group_enrollements"
    }
}
