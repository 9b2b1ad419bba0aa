/*
 * Defines a Room row for one SCORM lesson page's results, with lessonId linking it to a lesson and
 * uid as a separate Int column.
 */
package com.elvalix.android.app.architecture.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = ScormDetailedLessonPagesEntity.TABLE_NAME)
class ScormDetailedLessonPagesEntity {
    @PrimaryKey(autoGenerate = false)
    var id: Int = 0
    var uid: Int = 0
    var lessonId: Int = 0
    var title: String? = null
    var attempts: Int = 0
    var score: Int = 0
    var scoComplete: String? = null
    var scoSuccess: String? = null
    var timeSpent: Int = 0
    var status: String? = null
    var orderBy: Int = 0
    /**
     * These two Long columns default to 0 when the source gives no value.
     */
    var firstCompleted: Long = 0
    var firstAccessed: Long = 0

    companion object {
        const val TABLE_NAME = "scorm_detailed_lesson_pages"
    }
}
