package com.elvalix.android.app.architecture.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = LessonReadingEntity.TABLE_NAME)
class LessonReadingEntity {
    @PrimaryKey(autoGenerate = false)
    var id: Int = 0
    var title: String? = null
    var content: String? = null
    var actions: String? = null
    var attachment: String? = null
    var status: Int = 0
    var columnGridsterOption: String? = null

    companion object {
        const val TABLE_NAME = "lesson_reading"
    }
}
