package com.elvalix.android.app.architecture.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = LessonStatsUserEntity.TABLE_NAME)
class LessonStatsUserEntity {
    @PrimaryKey(autoGenerate = false)
    var id: Int = 0
    var lessonId: Int = 0
    var realName: String? = null
    var path: String? = null
    var completed: Int = 0
    var inProgress: Int = 0
    var notStarted: Int = 0
    var classId: String? = null

    companion object {
        const val TABLE_NAME = "lesson_stats_user"
    }
}
