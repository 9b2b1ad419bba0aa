/*
 * Defines a Room row that stores, for one lesson page, how many are read, in progress and not
 * started, keyed by an id the caller supplies.
 */
package com.elvalix.android.app.architecture.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = ScormLessonPageStatsEntity.TABLE_NAME)
class ScormLessonPageStatsEntity {
    @PrimaryKey(autoGenerate = false)
    var id: Int = 0
    var title: String? = null
    var lessonId: Int = 0
    var numRead: Int = 0
    var numInProgress: Int = 0
    var numNotStarted: Int = 0
    var orderBy: Int = 0

    companion object {
        const val TABLE_NAME = "scorm_lesson_pages_stats"
    }
}
