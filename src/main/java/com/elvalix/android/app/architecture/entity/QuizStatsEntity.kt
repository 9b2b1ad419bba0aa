/*
 * Defines the Room row of per-quiz counts, links and access flags, keyed by an id that the caller
 * supplies.
 */
package com.elvalix.android.app.architecture.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = QuizStatsEntity.TABLE_NAME)
class QuizStatsEntity {
    @PrimaryKey(autoGenerate = false)
    var id: Int = 0
    var totalPeople: Int = 0
    var quizTaker: Int = 0
    var yetToGrade: Int = 0
    var graded: Int = 0
    var inProgress: Int = 0
    var takeQuizUrl: String? = null
    var viewAttemptUrl: String? = null
    /**
     * takeAccess, draft, hasAttempted and currentRead are plain Int columns that default to 0.
     */
    var takeAccess: Int = 0
    var draft: Int = 0
    var attempts: String? = null
    var hasAttempted: Int = 0
    var currentRead: Int = 0

    companion object {
        const val TABLE_NAME = "quiz_stats"
    }
}
