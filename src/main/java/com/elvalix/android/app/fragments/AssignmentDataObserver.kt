/*
 * Merges an assessment's server JSON into its locally stored MaterialEntity once the database
 * emits that row, then saves the entity and rebuilds the fragment's view. onChanged waits for the
 * first non-null emission and detaches itself so the merge runs once. It copies fields from
 * result's quiz_details and submission_status and from dataNode onto the entity. It then writes
 * the entity back under qid on an IO coroutine tied to the fragment's view lifecycle, and returns
 * to the main thread to reload the assessment and call setUpView.
 */
package com.elvalix.android.app.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.entity.MaterialEntity
import com.elvalix.android.app.models.SectionsModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * result supplies quiz_details and submission_status, while dataNode supplies scoring and attempt
 * settings such as max_score, max_attempts, weightage and late_submission; qid becomes the entity
 * id used for the update.
 */
class AssignmentDataObserver(
    private val observer: LiveData<MaterialEntity?>,
    private val fragment: NativeAssessmentFragment,
    private val result: JsonNode,
    private val dataNode: JsonNode,
    private val qid: Int
) : Observer<MaterialEntity?> {
    override fun onChanged(materialEntity: MaterialEntity?) {
        // A null emission means the row is not available yet, so the observer stays attached and
        // waits for the next value.
        if (materialEntity == null) {
            return
        }
        // Detaching before any work means later emissions, including one caused by the
        // updateMaterial call below, do not run the merge again.
        observer.removeObserver(this@AssignmentDataObserver)
        fragment.showHideProgressDialog(false)
        if (result.has("quiz_details")) {
            if (result.get("quiz_details").has("description")) {
                materialEntity.description =
                    result.get("quiz_details").get("description").asText()
            }
            // Each key is checked with has before it is read, so an absent key leaves the entity's
            // stored value unchanged instead of overwriting it with a default.
            if (result.get("quiz_details").has("deadline") && result["quiz_details"]["deadline"]
                    .has("till")
            ) {
                materialEntity.toTime =
                    result.get("quiz_details").get("deadline").get("till").asLong()
            }
            if (result.get("quiz_details")
                    .has("published") && result["quiz_details"]["published"].has("on")
            ) {
                materialEntity.fromTime =
                    result.get("quiz_details").path("published").path("on").asLong()
            }
            if (result.get("quiz_details").has("title")) {
                materialEntity.title = result.get("quiz_details").get("title").asText()
            }
            if (result.get("quiz_details").has("changed")) {
                materialEntity.updatedTime =
                    result.get("quiz_details").get("changed").asLong()
            }
            if (result.get("quiz_details").has("peer_review_status") && result["quiz_details"]["peer_review_status"]
                    .has("review_access")
            ) {
                materialEntity.peerReviewAccess =
                    result["quiz_details"]["peer_review_status"]["review_access"]
                        .asBoolean()
            }
        }


        // max_score is kept as text, so a value of 10 is stored as "10".
        if (dataNode.has("max_score")) {
            materialEntity.maxScore = dataNode["max_score"].asText()
        }

        // path returns a missing node rather than null when quiz_details is absent, so has is
        // false here instead of throwing.
        if (result.path("quiz_details").has("title")) {
            materialEntity.title = result.get("quiz_details").get("title").asText()
        }
        if (result.path("quiz_details").has("user")) {
            val userData = result.get("quiz_details").get("user")

            if (userData.has("name")) {
                materialEntity.userName = userData["name"].asText()
            }

            if (userData.has("uid")) {
                materialEntity.userId = userData["uid"].asInt()
            }

            if (userData.has("real_name")) {
                materialEntity.userRealName = userData["real_name"].asText()
            }

            if (userData.has("user_profile_image") && userData["user_profile_image"].has("path")) {
                materialEntity.userImage =
                    userData.get("user_profile_image").get("path").asText()
            }
        }
        if (result.path("quiz_details").has("type")) {
            val type = result.get("quiz_details").get("type").asText()
            // Only these two values change type: "assignment_clone" maps to
            // MATERIAL_TYPE_ASSIGNMENT and "assignment" to MATERIAL_TYPE_QUIZ_ONLINE, and any
            // other text leaves type as it was.
            if (type == "assignment_clone") {
                materialEntity.type = SectionsModel.MATERIAL_TYPE_ASSIGNMENT
            } else if (type == "assignment") {
                materialEntity.type = SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE
            }
        }
        if (result.path("quiz_details").has("edit_access")) {
            // edit_access is stored as an Int flag: true gives 1, false gives 0.
            materialEntity.hasEditAccess =
                if (result["quiz_details"]["edit_access"].asBoolean()) 1 else 0
        }
        if (dataNode.has("max_attempts")) {
            // For SCORM items that carry allow_submissions_after_score_publish, max_attempts is
            // not read: allow false gives "1" and allow true gives "-1"; every other item copies
            // max_attempts as text.
            if (dataNode.has("scorm") && dataNode["scorm"].asBoolean()
                && dataNode.has("allow_submissions_after_score_publish")
            ) {
                materialEntity.maxAttempts =
                    if (!dataNode["allow_submissions_after_score_publish"].asBoolean()) "1" else "-1"
            } else {
                materialEntity.maxAttempts = dataNode.get("max_attempts").asText()
            }
        }
        if (dataNode.has("weightage")) {
            materialEntity.weightage = dataNode["weightage"].asInt()
        }


        if (result.path("quiz_details").has("status")) {
            materialEntity.status = result.get("quiz_details").get("status").asInt()
        }
        if (result.has("submission_status")) {
            val jsonNode = result.path("submission_status")
            if (jsonNode.has("sid")) {
                materialEntity.sid = jsonNode["sid"].asText()
            }
            if (jsonNode.has("num_attempts")) {
                // num_attempts 2 gives attempts "2" and hasAttempted 1, while num_attempts 0 gives
                // "0" and 0.
                materialEntity.attempts = jsonNode.path("num_attempts").asInt().toString()
                materialEntity.hasAttempted =
                    if (jsonNode.path("num_attempts").asInt() >= 1) 1 else 0
            }
        }
        if (dataNode.has("late_submission")) {
            // path reads a missing time_allowed as 0, and a missing metric as 0.
            val timeAllowed = dataNode.path("late_submission").path("time_allowed").asLong()
            // A metric other than 0, 1 or 2 keeps this raw value and leaves lateSubmission
            // unchanged; the three handled metrics overwrite it with timeAllowed times 60.
            materialEntity.lateSubmissionMillis = timeAllowed
            val metric = dataNode.path("late_submission").path("metric").asInt()
            // Labels use integer division and timeAllowed of 0 gives "": metric 0, timeAllowed 30
            // gives " +30m" and 1800; metric 1, timeAllowed 90 gives " +1h" and 5400; metric 2,
            // timeAllowed 2880 gives " +2d" and 172800.
            if (metric == 0) {
                materialEntity.lateSubmission = if (timeAllowed != 0L) " +" + timeAllowed + "m" else ""
                materialEntity.lateSubmissionMillis = timeAllowed * 60
            } else if (metric == 1) {
                materialEntity.lateSubmission = if (timeAllowed != 0L) " +" + timeAllowed / 60 + "h" else ""
                materialEntity.lateSubmissionMillis=timeAllowed * 60
            } else if (metric == 2) {
                materialEntity.lateSubmission = if (timeAllowed != 0L) " +" + timeAllowed / 1440 + "d" else ""
                materialEntity.lateSubmissionMillis = timeAllowed * 60
            }
        }
        // fromTime and toTime are assigned again from the same keys, now read through path.
        if (result.path("quiz_details")
                .has("published") && result["quiz_details"]["published"].has("on")
        ) {
            materialEntity.fromTime =
                result.get("quiz_details").path("published").path("on").asLong()
        }
        if (result.path("quiz_details").has("deadline") && result["quiz_details"]["deadline"]
                .has("till")
        ) {
            materialEntity.toTime =
                result.get("quiz_details").path("deadline").path("till").asLong()
        }
        val mapper = ObjectMapper()
        // If quiz_details is absent, result["quiz_details"] is null and the first call throws, so
        // the catch skips every field in this block, including the empty-string defaults.
        try {
            if ((result["quiz_details"].has("grade_scheme"))) {
                // grade_scheme is kept as a JSON string, and an absent scheme stores "".
                materialEntity.gradeScheme = mapper.writeValueAsString(result.get("quiz_details").get(
                    "grade_scheme"
                ))
            } else {
                materialEntity.gradeScheme = ""
            }
            if (result.get("quiz_details").has("assessment_type")) {
                materialEntity.assessmentType =
                    result.get("quiz_details").get("assessment_type").asText()
            }
            if (result.get("quiz_details").has("grading_component")) {
                materialEntity.gradeComponent =
                    result.get("quiz_details").get("grading_component").asInt()
            }
            if (result.get("quiz_details").has("rubric")) {
                // The rubric is serialized to a JSON string; without a rubric key, the stored
                // value is left unchanged.
                materialEntity.rubric = mapper.writeValueAsString(
                    result.get("quiz_details").get(
                        "rubric"
                    )
                )
            }
            if (result.get("quiz_details").has("visibility")) {
                materialEntity.visiblity =
                    result.get("quiz_details").get("visibility").asText()
            }
            // teams is stored only when it has at least one element; an empty array or an absent
            // key stores "".
            if (result["quiz_details"].has("teams") && result["quiz_details"]["teams"].iterator()
                    .hasNext()
            ) {
                materialEntity.team = mapper.writeValueAsString(
                    result.get("quiz_details").get("teams")
                )
            } else {
                materialEntity.team = ""
            }
            if (result["quiz_details"].has("classrooms")) {
                materialEntity.sharedClassroomsAssessment =
                    mapper.writeValueAsString(result.get("quiz_details").get("classrooms"))
            } else {
                materialEntity.sharedClassroomsAssessment = ""
            }
        } catch (ignored: Exception) {
        }
        // Setting id to qid makes updateMaterial target the row for this assessment.
        materialEntity.id = qid
        // The coroutine uses the view lifecycle scope, so it is cancelled if the fragment's view
        // is destroyed before it finishes.
        fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            AppDataBase.getDatabaseInstance(fragment.requireActivity()).materialDao()
                .updateMaterial(
                    materialEntity
                )
            // The view calls run on the main thread after the database write returns:
            // getAssessmentObject comes first, then assessment's classroomId is set, then
            // setUpView runs, and mainView!! throws if mainView is null.
            withContext(Dispatchers.Main) {
                fragment.getAssessmentObject(qid)
                fragment.assessment?.classroomId = fragment.classroomId
                fragment.setUpView(fragment.mainView!!)
            }
        }
    }



}
