/*
 * Defines a Room table row that keeps a lesson's reading content together with its assessment
 * fields. Room maps each property to a column of the same name, so renaming a property also
 * renames its column and changes the stored schema.
 */
package com.elvalix.android.app.architecture.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = OfflineLessonsReadingEntity.TABLE_NAME)
class OfflineLessonsReadingEntity {
    /**
     * autoGenerate is false, so the caller must assign id before inserting. If it is left unset,
     * the row is stored with id 0.
     */
    @PrimaryKey(autoGenerate = false)
    var id: Int = 0
    var title: String? = null
    var content: String? = null
    var actions: String? = null
    var attachment: String? = null
    var status: Int = 0
    var columnGridsterOption: String? = null
    var qid: String? = null
    var assessmentTitle: String? = null
    var editAccess: Int = 0
    var maxAttempt: String? = null
    var attempts: String? = null
    var assessmentStatus: Int = 0
    var scorm: Int = 0
    var fromTime: Long = 0
    var toTime: Long = 0
    var lateSubmission: String? = null
    var attempted: Int = 0
    var weightage: Int = 0
    var score: String? = null
    var maxScore: String? = null
    var draft: Int = 0


    companion object {
        const val TABLE_NAME = "offline_lesson_reading"
    }
}
