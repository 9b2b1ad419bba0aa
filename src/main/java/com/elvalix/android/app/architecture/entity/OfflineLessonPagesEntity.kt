/*
 * Room row for the offline_lesson_pages table; every field except lessonPageTitle is a non-null
 * number that defaults to 0.
 */
package com.elvalix.android.app.architecture.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = OfflineLessonPagesEntity.TABLE_NAME)
class OfflineLessonPagesEntity {
    /**
     * The caller supplies this primary key and nothing generates it, so rows left at 0 share one
     * key.
     */
    @PrimaryKey
    var id = 0
    var lessonId = 0
    var lessonPageId = 0
    var lessonPageTitle: String? = null
    var lessonPageQid = 0
    var lessonPageStatus = 0
    var lessonPageRead = 0
    var lessonPageSync = 0
    var assessmentType = 0
    var assessmentStatus = 0
    var assessmentFromTime: Long = 0
    var assessmentToTime: Long = 0
    var totalPages = 0
    var classId = 0
    var orderBy = 0

    companion object {
        const val TABLE_NAME = "offline_lesson_pages"
    }
}
