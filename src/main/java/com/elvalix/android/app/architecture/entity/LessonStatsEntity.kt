/*
 * Mutable holder for one lesson_stats row; all six integer fields start at zero until assigned.
 */
package com.elvalix.android.app.architecture.entity

class LessonStatsEntity {
    companion object {
        const val TABLE_NAME = "lesson_stats"
    }

    var id: Int = 0

    var classId: Int = 0

    var currentRead: Int = 0

    var inProgress: Int = 0

    var notStarted: Int = 0

    var read: Int = 0
}
