/*
 * Defines the Room row of per-survey counts, access values and the user's own response state.
 */
package com.elvalix.android.app.architecture.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = SurveyStatsEntity.TABLE_NAME)
class SurveyStatsEntity {
    @PrimaryKey(autoGenerate = false)
    var id: Int = 0
    var surveyTotalPeople: Int = 0
    var surveyResponders: Int = 0
    var surveyDraft: Int = 0
    var surveyResponseAccess: Int = 0
    var surveyHasResponses: Int = 0
    /**
     * Unlike the Int columns above, these three are Booleans, which Room stores as integer
     * columns.
     */
    var surveyDraftStatus: Boolean = false
    var surveyTakeAccess: Boolean = false
    var isResponded: Boolean = false
    var srid: Int = 0

    companion object {
        const val TABLE_NAME = "survey_stats"
    }
}
