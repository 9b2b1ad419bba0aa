/*
 * Room maps each public var of this class to a same-named column of the material table and builds
 * rows through the no-argument constructor. Non-null Int, Long and Boolean fields start at 0 or
 * false, so a row saved without setting them stores those values, while nullable fields store
 * NULL. Adding, renaming or retyping a field changes the schema Room checks, so the database needs
 * a migration.
 */
package com.elvalix.android.app.architecture.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = MaterialEntity.TABLE_NAME)
class MaterialEntity {
    @PrimaryKey
    var id: Int = 0
    var classId = 0
    var authorId = 0
    var title: String? = null
    var description: String? = null
    var pages = 0
    var type = 0
    var coverImage: String? = null
    var href: String? = null
    var fromDuration: String? = null
    var toDuration: String? = null
    var quizDuration: String? = null
    var maxAttempts: String? = null
    var authorName: String? = null
    var authorImage: String? = null
    var assessmentType: String? = null
    var grade: String? = null
    var scormPages: String? = null
    var fromTime: Long = 0
    var toTime: Long = 0
    var status = 0
    var weightage = 0
    var orderBy = 0
    var score: String? = null
    var maxScore: String? = null
    var rubric: String? = null
    var quizAttached = 0
    var scorm = 0
    var team: String? = null
    var gradeComponent = 0
    var read = 0
    var numQuestion = 0
    var requestTime: Long = 0
    var scorePublished: String? = null
    var gradeScheme: String? = null
    var pageIds: String? = null
    var createdTime: Long = 0
    var sectionId = 0
    var updatedTime: Long = 0
    var linkedLesson: String? = null
    var hasAttempted = 0
    var learningProgressionAccess = 0
    var hasEditAccess = 0
    var postTid: String? = null
    var lastMaterial = 0
    var unavailableMaterial = 0
    var lessonProgression = 0
    var completedMaterial = 0
    var summary: String? = null
    var recordId: String? = null
    var userId = 0
    var userName: String? = null
    var userImage: String? = null
    var visiblity: String? = null
    var userRealName: String? = null
    var lateSubmission: String? = null
    /**
     * Room stores Boolean fields like this one as INTEGER 0 or 1.
     */
    var selfGradeAnytime = false
    var lateSubmissionMillis: Long = 0
    var assessments: String? = null
    var attempts: String? = null
    var sharedClassrooms: String? = null
    var sharedClassroomsAssessment: String? = null
    var surveyHasResponses = false
    var taggedPost = 0
    var sid: String? = null
    var surveyResponseId = 0
    var surveyIsResponded = false
    var surveyResponders = 0
    var surveyTotalPeople = 0
    var surveyQuestionCount = 0
    var surveyTakeAccess = false
    var surveyDraftCount = 0
    var surveyDraftStatus = false
    var surveyResponsesAccess = 0
    var inLessonBank = false
    var qids: String? = null



    //extra-fields
    var peerReviewAccess = false
    var peerReviewEnabled = false
    /**
     * Unlike the other Long fields, this one is nullable, so the column can hold NULL instead of
     * defaulting to 0.
     */
    var peerReviewFrom: Long? = null
    var peerReviewTo: Long? = null
    var peerReviewAnonymous = false
    /**
     * Declared nullable but set to false, so it is null only after an explicit null assignment or
     * when read from a NULL column.
     */
    var viewDraftSubmission: Boolean? = false



    companion object {
        const val TABLE_NAME = "material"
    }
}
