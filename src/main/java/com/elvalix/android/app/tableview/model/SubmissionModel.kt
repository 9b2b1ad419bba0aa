/*
 * Carries one submission record: its answer sets, score and grade as strings, publish flags for
 * feedback and score, comment and evidence counts, and rubric criteria points; every field is
 * nullable and starts null.
 */
package com.elvalix.android.app.tableview.model

import com.elvalix.android.app.models.AnswerSet
import com.elvalix.android.app.models.CriteriaPoint

import java.io.Serializable
import java.util.ArrayList

class SubmissionModel : Serializable{
    var preferredAsid: String? = null
    var answerSets: List<AnswerSet?>? = null
    var feedbackPublished: Boolean? = null
    var scorePublished: Boolean? = null
    var recordId: String? = null
    var score: String? = null
    var grade: String? = null
    var sid: String? = null
    var commentCount: Int? = null
    var evidenceCount: Int? = null
    var rubricScoreList: ArrayList<CriteriaPoint>? = null
}
