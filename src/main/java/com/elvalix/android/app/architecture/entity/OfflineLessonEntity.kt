package com.elvalix.android.app.architecture.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A lesson kept for offline reading, copied from its material row. offline holds the availability
 * status.
 */
@Entity(tableName = OfflineLessonEntity.TABLE_NAME)
class OfflineLessonEntity {
    @PrimaryKey(autoGenerate = false)
    var id: Int = 0
    var classId: Int = 0
    var title: String? = null
    var description: String? = null
    var type: Int = 0
    var coverImage: String? = null
    var fromTime: Long = 0
    var toTime: Long = 0
    var status: Int = 0
    var pages: Int = 0
    var read: Int = 0
    var hasEditAccess: Int = 0
    var authorId: Int = 0
    var authorName: String? = null
    var authorImage: String? = null
    var sharedClassroom: String? = null
    var pageIds: String? = null
    var summary: String? = null
    var assessments: String? = null
    var offline: Int = 0
    var updatedTime: Long = 0
    var classroomLearningProgressEnabled: Int = 0
    var classTitle: String? = null

    companion object {
        const val TABLE_NAME = "offline_lesson"
    }
}
