package com.elvalix.android.app.architecture.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Progress status code of one classroom, keyed by the classroom id.
 */
@Entity(tableName = ClassroomProgressEntity.TABLE_NAME)
class ClassroomProgressEntity {
    @PrimaryKey(autoGenerate = false)
    var id: Int = 0
    var status: Int = 0

    companion object {
        const val TABLE_NAME = "classroom_progress"
    }
}
