/*
 * Room entity for the classroom table, with one row per classroom keyed by id without
 * auto-generation, so the id comes from the stored data. Column names follow the property names.
 * Numeric fields default to 0 and text fields to null until set, and flags such as the enabled
 * switches are kept as Int rather than Boolean.
 */
package com.elvalix.android.app.architecture.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = ClassroomEntity.TABLE_NAME)
class ClassroomEntity {
    @PrimaryKey
    var id = 0

    var gid = 0
    var programNid = 0
    var staffId = 0
    var starred = 0
    var type = 0
    var unread = 0
    var lessonProgression = 0
    var gradebookProgressPercent = 0
    var gradebookLatestScore = 0
    var gradebookMaxScore = 0
    var enrolType = 0
    var columnStatus = 0
    var defaultTab: String? = null
    var initials: String? = null
    var credits: String? = null
    var classroomName: String? = null
    var staffName: String? = null
    var staffImage: String? = null
    var programTitle: String? = null
    var classroomImage: String? = null
    var cover: String? = null
    var actions: String? = null
    var classroomPermission: String? = null
    var groupLevelRole: String? = null
    var learningProgressionEnabled = 0
    var classroomProgressEnabled = 0
    var studentProjectEnabled = 0
    var weight: String? = null
    var completionRules: String? = null
    var completionMinScore: String? = null
    var objectives = 0

    companion object {
        const val TABLE_NAME = "classroom"
    }
}
