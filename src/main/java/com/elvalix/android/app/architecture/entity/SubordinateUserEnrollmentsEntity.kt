package com.elvalix.android.app.architecture.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = SubordinateUserEnrollmentsEntity.TABLE_NAME)
class SubordinateUserEnrollmentsEntity {
    @PrimaryKey(autoGenerate = false)
    var uid: Int = 0
    var realName: String? = null
    var userImage: String? = null
    var pendingEnrollment: Int = 0

    companion object {
        const val TABLE_NAME = "subordinate_user_enrollments"
    }
}
