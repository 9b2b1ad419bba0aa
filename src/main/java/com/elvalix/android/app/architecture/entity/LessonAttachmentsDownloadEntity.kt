package com.elvalix.android.app.architecture.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = LessonAttachmentsDownloadEntity.TABLE_NAME)
class LessonAttachmentsDownloadEntity {
    @PrimaryKey(autoGenerate = false)
    var id: Int = 0
    var lessonId: Int = 0
    var lessonPageId: Int = 0
    var type: String? = null
    var url: String? = null
    var previewUrl: String? = null
    var localPath: String? = null

    companion object {
        const val TABLE_NAME = "lesson_attachment_downloads"
    }
}
