/*
 * Defines the Room row for a class section: its text, collapse state, progress counters and
 * availability counts. The row is keyed by a caller-assigned id and linked to its class through
 * classId.
 */
package com.elvalix.android.app.architecture.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = SectionEntity.TABLE_NAME)
class SectionEntity {
    @PrimaryKey(autoGenerate = false)
    var id: Int = 0
    var classId: Int = 0
    var previousSectionId: Int = 0
    var title: String? = null
    var label: String? = null
    var description: String? = null
    var sectionCollapsed: String? = null

    /**
     * loading and completed are stored as Int columns rather than Booleans, and both default to 0.
     */
    var loading: Int = 0
    var completed: Int = 0

    var readLesson: Int = 0
    var totalLesson: Int = 0
    var completedAssessments: Int = 0
    var totalMaterials: Int = 0
    var totalAssessment: Int = 0
    var orderBy: Int = 0
    var availableLessons: Int = 0
    var availableAssessments: Int = 0
    /**
     * The progression switch is also an Int column, so it reads as 0 until it is set.
     */
    var completedLessons : Int =0
    var sectionLearningProgressionEnabled : Int =0

    companion object {
        const val TABLE_NAME = "sections"
    }
}
