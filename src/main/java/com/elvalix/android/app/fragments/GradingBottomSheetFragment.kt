/*
 * Shows a bottom sheet where a grader enters a score, picks a grade from a spinner, opens the
 * attached rubric, marks an attempt for grading, or toggles whether the score is published for one
 * submission. onCreateView reads the material, rubric, attempt or offline submission and grade
 * list from the arguments. It then runs setUpData to build the spinner and labels, one of the two
 * setUpViewsFrom... methods to fill in stored values, and setUpListener to wire the buttons. Score
 * edits reach showScoreError through a text watcher added one second later, and grade picks arrive
 * through the adapter callback; both send the change through ServiceHelper and show a saving
 * label. updateSavingData takes a response node, detaches the watcher, redraws the values and
 * reattaches it, and dismissing after any save notifies the UpdateScoreGradeListener.
 */
package com.elvalix.android.app.fragments

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.Spinner

import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

import com.fasterxml.jackson.databind.JsonNode
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.CustomArrayAdapter
import com.elvalix.android.app.databinding.FragmentGradingBottomSheetBinding
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.json.model.UserAttempt
import com.elvalix.android.app.models.AnswerSet
import com.elvalix.android.app.models.AnswerSetScoreModel
import com.elvalix.android.app.models.GradeSchemeModel
import com.elvalix.android.app.models.RubricModel
import com.elvalix.android.app.models.SectionsModel
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.tableview.model.SubmissionModel
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

import java.lang.reflect.Method
import java.util.ArrayList
import java.util.Timer

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Listener fields are filled from the host Activity or parent fragment in onAttach; all other
 * state comes from the arguments bundle in onCreateView.
 */
class GradingBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView; every method that touches views, including the coroutines and
     * updateSavingData, needs it assigned first.
     */
    private lateinit var mBinding: FragmentGradingBottomSheetBinding
    /**
     * Each listener stays null when neither the context nor the parent fragment implements it, and
     * every call site uses a null-safe call, so the action is then silently skipped.
     */
    private var launchRubricViewListener: LaunchRubricViewListener? = null
    private var publishScoreListener: PublishScoreListener? = null
    private var considerForGradingListener: ConsiderForGradingListener? = null

    /**
     * Drives nearly every branch; setUpListener, showScoreError and checkIfScoreAdded dereference
     * it with !!, so a MATERIAL_KEY argument is needed.
     */
    private var material: Material? = null
    private var rubricModel: RubricModel? = null
    private var userAttempt: UserAttempt? = null
    private var mUserId: String? = null

    /**
     * First entry of the answer set's answers list as text, sent as the answer id by
     * saveScoreGradeAttempt.
     */
    private var aid: String? = null
    /**
     * Taken from the user attempt and used by the peer-review score and grade saves and by
     * postGradeAttempt.
     */
    private var asid: String? = null
    private var peerReviewId: Int? = null
    /**
     * Grade labels shown in the spinner; it is handed to CustomArrayAdapter and also indexed by
     * spinner position in the adapter callback, so positions and entries must line up.
     */
    private val mGradeListStr = mutableListOf<String>()
    private var selectedAnswerSet: AnswerSet? = null
    private var mRecordId: String? = null
    private var submissionModel: SubmissionModel? = null
    internal var mTimer: Timer? = null
    private var gradeSpinnerAdapter: ArrayAdapter<String>? = null
    /**
     * Non-null only while the watcher is attached to edScore; the null check in
     * initiateTextChangeAndSpinnerListener keeps a second watcher from being added.
     */
    private var textWatcher: TextWatcher? = null
    /**
     * Set once any score or grade save has been sent; onDismiss reads it to decide whether to
     * notify the UpdateScoreGradeListener.
     */
    private var isScoreGradeUpdated = false
    /**
     * Grade scheme entries from GRADE_LIST_KEY, kept in order; setUpGradeSpinner copies their
     * grade labels into mGradeListStr.
     */
    private var mGradeList = ArrayList<GradeSchemeModel>()
    /**
     * Parent of the delayed watcher-attach coroutine; cancelling it in onDestroy stops a pending
     * delay from attaching a watcher after the fragment is gone.
     */
    private val job: CompletableJob = Job()
    private var updateScoreGradeListener: UpdateScoreGradeListener? = null

    private lateinit var helper: ServiceHelper

    /**
     * Argument keys read in onCreateView; every key except MATERIAL_KEY and RUBRIC_KEY is checked
     * with containsKey before it is read.
     */
    companion object {
        const val MATERIAL_KEY = "MATERIAL_KEY"
        const val RUBRIC_KEY = "RUBRIC_KEY"
        const val USER_ANSWER_KEY = "USER_ANSWER_KEY"
        const val ANSWER_KEY = "ANSWER_KEY"
        const val PEER_REVIEW_ID_KEY = "PEER_REVIEW_ID_KEY"
        const val GRADE_LIST_KEY = "GRADE_LIST_KEY"

        const val USER_UID_KEY = "USER_UID_KEY"
        const val RECORD_ID_KEY = "RECORD_ID_KEY"
        const val OFFLINE_TEST_SUBMISSION_KEY = "OFFLINE_TEST_SUBMISSION_KEY"
    }

    /**
     * Each of the four listeners is taken from the host context first and falls back to the parent
     * fragment only when the context does not implement it, so an Activity implementation wins
     * over a parent fragment's.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is LaunchRubricViewListener) {
            launchRubricViewListener = context
        } else if (parentFragment is LaunchRubricViewListener) {
            launchRubricViewListener = parentFragment as LaunchRubricViewListener
        }
        if (context is PublishScoreListener) {
            publishScoreListener = context
        } else if (parentFragment is PublishScoreListener) {
            publishScoreListener = parentFragment as PublishScoreListener
        }
        if (context is ConsiderForGradingListener) {
            considerForGradingListener = context
        } else if (parentFragment is ConsiderForGradingListener) {
            considerForGradingListener = parentFragment as ConsiderForGradingListener
        }
        if (context is UpdateScoreGradeListener) {
            updateScoreGradeListener = context
        } else if (parentFragment is UpdateScoreGradeListener) {
            updateScoreGradeListener = parentFragment as UpdateScoreGradeListener
        }
    }

    /**
     * On show, the sheet is forced fully expanded by looking up the design_bottom_sheet container;
     * the !! expects that view to exist in the BottomSheetDialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener { di ->
            val d: BottomSheetDialog = di as BottomSheetDialog
            val bottomSheet = d.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
            val behavior = BottomSheetBehavior.from(bottomSheet!!)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        dialog.setCanceledOnTouchOutside(true)

        return dialog
    }

    /**
     * Order matters here: setUpData fills mGradeListStr before the setUpViewsFrom... methods look
     * grades up in it, and setUpListener runs last, so the prefilled setText calls happen before
     * the delayed text watcher exists and do not trigger a save.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentGradingBottomSheetBinding.inflate(layoutInflater, container, false)

        if (arguments != null) {
            // Bundle.get returns null for an absent key, so a missing material or rubric simply
            // leaves these fields null.
            material = requireArguments().get(MATERIAL_KEY) as Material?
            rubricModel = requireArguments().get(RUBRIC_KEY) as RubricModel?
            if (requireArguments().containsKey(PEER_REVIEW_ID_KEY)) {
                peerReviewId = requireArguments().getInt(PEER_REVIEW_ID_KEY, 0)
            }
            if (requireArguments().containsKey(USER_ANSWER_KEY)) {
                userAttempt = requireArguments().get(USER_ANSWER_KEY) as UserAttempt?
                asid = userAttempt?.asid
            }

            if (requireArguments().containsKey(ANSWER_KEY)) {
                selectedAnswerSet = requireArguments().get(ANSWER_KEY) as AnswerSet?
                if (selectedAnswerSet?.answers != null && selectedAnswerSet?.answers!!.isNotEmpty())
                    aid = selectedAnswerSet?.answers!![0].toString()
            }

            if (requireArguments().containsKey(GRADE_LIST_KEY)) {
                // Unchecked cast; a value of another type under this key throws ClassCastException
                // here.
                mGradeList.addAll(requireArguments().get(GRADE_LIST_KEY) as ArrayList<GradeSchemeModel>)
            }
            if (requireArguments().containsKey(USER_UID_KEY)) {
                mUserId = requireArguments().get(USER_UID_KEY) as String?
            }
            if (requireArguments().containsKey(RECORD_ID_KEY)) {
                mRecordId = requireArguments().get(RECORD_ID_KEY) as String?
            }
            if (requireArguments().containsKey(OFFLINE_TEST_SUBMISSION_KEY)) {
                submissionModel =
                    requireArguments().get(OFFLINE_TEST_SUBMISSION_KEY) as SubmissionModel?
            }
        }

        helper = ServiceHelper(requireActivity())

        // Hidden by default; only setUpViewsFromAnswerSet and checkIfScoreAdded make it visible
        // again.
        mBinding.txtPublishScore.visibility = View.GONE
        setUpData()
        // Offline quiz materials take their stored values from the SubmissionModel; every other
        // type takes them from the user attempt's answer set. With no material, neither runs.
        material?.let {
            if (it.type == SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE) {
                setUpViewsFromOfflineRecord()
            } else {
                setUpViewsFromAnswerSet()
            }
        }
        setUpListener()

        // A maxScore other than "-1" gives "Enter Score", and a grade scheme or scheme nid then
        // appends " or Grade", giving "Enter Score or Grade"; a grade scheme alone gives "Enter
        // Grade". With no title, the rubric label is shown when a rubric exists, otherwise the
        // title goes invisible but keeps its space.
        var title = ""
        material?.let {
            if (it.maxScore != "-1") {
                title = "Enter Score"
            }


            val gradeScheme = it.gradeScheme
            val gradeSchemeNid = it.gradeSchemeNid
            if (!gradeScheme.isNullOrEmpty() || !gradeSchemeNid.isNullOrEmpty()) {
                if (title.isNotEmpty())
                    title += " or Grade"
                else
                    title = "Enter Grade"
            }
        }

        if (title.isNotEmpty()) {
            mBinding.txtGradingTitle.text = title
            mBinding.txtGradingTitle.visibility = View.VISIBLE
        } else {
            if (rubricModel == null) {
                mBinding.txtGradingTitle.visibility = View.INVISIBLE
            } else {
                mBinding.txtGradingTitle.text = getString(R.string.grade_rubric)
                mBinding.txtGradingTitle.visibility = View.VISIBLE
            }
        }

        // Runs after the setUpViewsFrom... methods, so peer reviewers never see the
        // consider-for-grading controls even when setUpViewsFromAnswerSet made the label visible.
        material?.let {
            if (it.isHasAccessToReviewAssessment) {
                mBinding.txtConsiderForGrading.visibility = View.GONE
                mBinding.considerForGradingCheckbox.visibility = View.GONE
            }
        }

        setUpColor()
        return mBinding.root
    }

    /**
     * isScoreGradeUpdated is true only after a save was sent, so a plain cancel does not notify
     * the host.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        if (isScoreGradeUpdated) {
            updateScoreGradeListener?.onUpdateScoreGrade()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    /**
     * Waits one second on the main thread before attaching the watcher, so setText calls made
     * during setup or in updateSavingData finish before edits can trigger a save. Only the text
     * watcher is attached here; grade picks go through the adapter callback instead.
     */
    private fun initiateTextChangeAndSpinnerListener() {
        CoroutineScope(Dispatchers.Main + job).launch {
            delay(1000)
            if (textWatcher == null) {
                textWatcher = GradingScoreTextWatcher(this@GradingBottomSheetFragment)
                mBinding.edScore.addTextChangedListener(textWatcher)
            }
        }
    }

    /**
     * Called before updateSavingData writes the server's score back, so that setText does not send
     * another save.
     */
    private fun removeTextWatcherAndSpinnerListener() {
        if (textWatcher != null) {
            mBinding.edScore.removeTextChangedListener(textWatcher)
            textWatcher = null
        }
    }

    /**
     * Fills the sheet from submissionModel. The rubric link reads graded_label only when there is
     * one rubric score per criterion: with 4 criteria, 4 scores give graded_label and 3 keep
     * rubric_label. Called from onCreateView and again from updateSavingData after a save.
     */
    private fun setUpViewsFromOfflineRecord() {
        mBinding.txtRubricAttached.text = getString(R.string.rubric_label)
        submissionModel?.let { submission ->
            rubricModel?.let { rubricModel ->
                if (rubricModel.criteriaList.isNotEmpty()) {
                    submission.rubricScoreList?.let {
                        if (it.size == rubricModel.criteriaList.size)
                            mBinding.txtRubricAttached.text = getString(R.string.graded_label)
                    }
                }
            }
            checkIfScoreAdded(submission.score)

            // "-" and "-1" count as no score, so the field stays empty for them.
            if (!submission.score.isNullOrEmpty() && submission.score != "-" && submission.score != "-1") {
                mBinding.edScore.setText(submission.score)
                checkIfScoreAdded(submission.score)
            }

            // A grade found in the list is selected without animation. A missing or unknown grade
            // inserts a "-" entry at index 0 unless one is already there, so repeated calls from
            // updateSavingData add it at most once.
            if (!submission.grade.isNullOrEmpty()) {
                if (mGradeListStr.contains(submission.grade)) {
                    for (i in mGradeListStr.indices) {
                        if (submission.grade == mGradeListStr[i]) {
                            mBinding.gradeSpinner.setSelection(i, false)
                            break
                        }
                    }
                } else {
                    if (mGradeListStr.isNotEmpty() && mGradeListStr[0] != "-") {
                        mGradeListStr.add(
                            0, "-"
                        )
                    }
                }
            } else {
                if (mGradeListStr.isNotEmpty() && mGradeListStr[0] != "-") {
                    mGradeListStr.add(
                        0, "-"
                    )
                }
            }
        }
    }

    /**
     * Only editors or peer reviewers of assignment or student-project materials get stored values
     * filled in; for other types the sheet keeps the defaults set by setUpData.
     */
    private fun setUpViewsFromAnswerSet() {
        material?.let { material ->
            if (material.hasEditAccess || material.isHasAccessToReviewAssessment) {
                if (material.type == SectionsModel.MATERIAL_TYPE_ASSIGNMENT || material.type == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
                    mBinding.txtPublishScore.visibility = View.GONE
                    userAttempt?.let {
                        // Applies when the shown attempt is the preferred one. The checkbox is
                        // checked, locked and hidden, and the publish button shows for scored
                        // materials or those with a grade scheme, but only once the answer set has
                        // been submitted.
                        if (it.asid == it.preferredAsid) {
                            val gradeScheme = material.gradeScheme
                            val gradeSchemeNid = material.gradeSchemeNid

                            if (!Utils.checkMaxScoreForNonScoringAssessment(material.maxScore) || !gradeScheme.isNullOrEmpty() || !gradeSchemeNid.isNullOrEmpty()) {
                                mBinding.txtPublishScore.visibility = View.VISIBLE
                            }
                            // Checked here, before setUpListener attaches the change listener, so
                            // this does not fire onConsiderForGrading.
                            mBinding.considerForGradingCheckbox.isChecked = true
                            mBinding.considerForGradingCheckbox.isEnabled = false
                            mBinding.considerForGradingCheckbox.visibility = View.GONE
                            if (it.answerSet != null && it.answerSet.isSubmitted) {
                                mBinding.txtConsiderForGrading.visibility = View.VISIBLE
                            } else {
                                mBinding.txtConsiderForGrading.visibility = View.GONE
                                mBinding.txtPublishScore.visibility = View.GONE
                            }
                        }

                        if (material.isHasAccessToReviewAssessment) {
                            mBinding.txtPublishScore.visibility = View.GONE
                        }

                        // For peer reviewers the first score entry is an AnswerSetScoreModel; the
                        // branch below reads the same data from a raw map with score,
                        // criteria_points and grade keys.
                        if (material.isHasAccessToReviewAssessment) {
                            if (it.answerSet?.scores?.isNotEmpty() == true) {
                                val data = it.answerSet!!.scores[0]
                                if (data is AnswerSetScoreModel) {
                                    // "-1" means no score. When a score exists, the publish button
                                    // is hidden again for the peer reviewer.
                                    if (data.score != "-1") {
                                        mBinding.edScore.setText(data.score)
                                        checkIfScoreAdded(data.score)
                                        mBinding.txtPublishScore.visibility = View.GONE
                                    }

                                    mBinding.txtRubricAttached.text = getString(R.string.rubric_label)
                                    rubricModel?.let { rubricModel ->
                                        val rubricPoints = data.criteriaPoints
                                        // As in the offline path, graded_label needs exactly one
                                        // criteria point per rubric criterion.
                                        if (rubricModel.criteriaList.isNotEmpty() && rubricPoints != null && rubricPoints.isNotEmpty()) {

                                            if (rubricPoints.size == rubricModel.criteriaList.size) {
                                                mBinding.txtRubricAttached.text =
                                                    getString(R.string.graded_label)
                                            }
                                        }
                                    }

                                    // A grade not in the list, or no grade at all, inserts a "-"
                                    // placeholder at index 0 of the spinner's labels.
                                    if (!data.grade.isNullOrEmpty()) {
                                        val grade = data.grade

                                        if (mGradeListStr.contains(grade)) {
                                            for (i in mGradeListStr.indices) {
                                                if (grade == mGradeListStr[i]) {
                                                    mBinding.gradeSpinner.setSelection(i, false)
                                                    break
                                                }
                                            }
                                        } else {
                                            if (mGradeListStr.isNotEmpty()) {
                                                mGradeListStr.add(
                                                    0, "-"
                                                )
                                            }
                                        }
                                    } else {
                                        if (mGradeListStr.isNotEmpty()) {
                                            mGradeListStr.add(
                                                0, "-"
                                            )
                                        }
                                    }
                                }
                            }
                        } else {
                            if (it.answerSet?.scores?.isNotEmpty() == true) {
                                // Unchecked cast; the first score entry must be a map with string
                                // keys.
                                val data = it.answerSet!!.scores[0] as HashMap<String, Any>
                                // A missing, null or "-1" score leaves the field empty.
                                if (data.containsKey("score") && data["score"] != null && data["score"].toString() != "-1") {
                                    mBinding.edScore.setText(data["score"].toString())
                                    checkIfScoreAdded(data["score"].toString())
                                }
                                mBinding.txtRubricAttached.text = getString(R.string.rubric_label)
                                rubricModel?.let { rubricModel ->
                                    if (rubricModel.criteriaList.isNotEmpty() && data.containsKey("criteria_points")) {
                                        // criteria_points must be a list; its size is compared
                                        // with the rubric's criteria count to choose between
                                        // graded_label and rubric_label.
                                        val rubricPoints = data["criteria_points"] as ArrayList<*>
                                        if (rubricPoints.size == rubricModel.criteriaList.size) {
                                            mBinding.txtRubricAttached.text =
                                                getString(R.string.graded_label)
                                        }
                                    }
                                }

                                if (data.containsKey("grade") && data["grade"].toString()
                                        .isNotEmpty()
                                ) {
                                    val grade = data["grade"].toString()
                                    if (mGradeListStr.contains(grade)) {
                                        for (i in mGradeListStr.indices) {
                                            if (grade == mGradeListStr[i]) {
                                                mBinding.gradeSpinner.setSelection(i, false)
                                                break
                                            }
                                        }
                                    } else {
                                        if (mGradeListStr.isNotEmpty()) {
                                            mGradeListStr.add(
                                                0, "-"
                                            )
                                        }
                                    }
                                } else {
                                    if (mGradeListStr.isNotEmpty()) {
                                        mGradeListStr.add(
                                            0, "-"
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reapplies the spinner tint and view colors, such as after a switch between light and dark
     * mode.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setUpColor()
    }

    /**
     * Requires a non-null material, which it reads with !!.
     */
    private fun setUpListener() {
        if (material!!.type == SectionsModel.MATERIAL_TYPE_ASSIGNMENT || material!!.type == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
            // Only checking the box, not unchecking it, reports the attempt and closes the sheet;
            // the listener exists only for assignments and student projects.
            mBinding.considerForGradingCheckbox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    considerForGradingListener?.onConsiderForGrading(
                        userAttempt?.asid, mUserId
                    )
                    dismiss()
                }
            }
        }

        // Tells the host to open the rubric view, then closes this sheet.
        mBinding.txtRubricAttached.setOnClickListener {
            launchRubricViewListener?.onLaunchRubricView()
            dismiss()
        }

        mBinding.txtCancel.setOnClickListener {
            dismiss()
        }

        // action is "1" when the score is not yet published or its state is unknown, and "0" when
        // it is, so the listener receives the toggled state. For example, userAttempt.isPublished
        // true gives "0", and an offline submission with scorePublished null gives "1". With a
        // null mUserId nothing is sent and the sheet stays open.
        mBinding.txtPublishScore.setOnClickListener {
            mUserId?.let { uid ->
                material?.let { material ->
                    var action = "0"

                    if (material.type != SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE) {
                        publishScoreListener?.let { listener ->
                            if (userAttempt != null) {
                                if (!userAttempt!!.isPublished) {
                                    action = "1"
                                }
                            } else {
                                action = "1"
                            }

                            listener.onPublishScore(uid, action)
                        }
                    } else {
                        publishScoreListener?.let { listener ->
                            submissionModel?.let {
                                if (it.scorePublished != null) {
                                    if (it.scorePublished == false)
                                        action = "1"
                                } else {
                                    action = "1"
                                }
                            } ?: run {
                                action = "1"
                            }

                            listener.onPublishScore(uid, action)
                        }
                    }
                }
                dismiss()
            }
        }

        // Runs last so the watcher is attached only after all setup text has been written.
        initiateTextChangeAndSpinnerListener()
    }

    /**
     * Takes the current score text, clears the old error and shows one when the value exceeds
     * maxScore. For example, 12 with maxScore "10" shows the error. The error is only displayed;
     * the save below is still sent.
     */
    internal fun showScoreError(s: Editable?) {
        CoroutineScope(Dispatchers.Main).launch {
            mBinding.edScore.error = null

            // Empty text sends nothing, so clearing the field never saves.
            if (s != null && s.isNotEmpty()) {
                try {
                    if (s.toString().toDoubleOrNull() != null) {
                        // The comparison needs both values to parse as numbers; a non-numeric
                        // maxScore skips the check.
                        if (material!!.maxScore.toDoubleOrNull() != null) {
                            if (s.toString()
                                    .toDouble() > material!!.maxScore.toDouble()
                            ) {
                                mBinding.edScore.error =
                                    "Score should be less than or equal to ${material!!.maxScore}"
                            }
                        }
                    }
                    // Peer reviewers save by asid, offline quizzes by mRecordId, and all other
                    // materials by aid. Each route shows txtSaving, which updateSavingData hides
                    // again.
                    material!!.let { material ->
                        if (material.isHasAccessToReviewAssessment) {
                            mBinding.txtSaving.visibility = View.VISIBLE
                            helper.saveScoreGradePeerReview(
                                172, asid, material.classroomId, mBinding.edScore.text.toString(), null, null
                            )
                        } else {
                            if (material.type != SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE) {
                                mBinding.txtSaving.visibility = View.VISIBLE
                                helper.saveScoreGradeAttempt(
                                    material.materialId,
                                    aid,
                                    null,
                                    material.classroomId.toString(),
                                    mUserId,
                                    mBinding.edScore.text.toString(),
                                    null,
                                    null
                                )
                            } else {
                                mBinding.txtSaving.visibility = View.VISIBLE
                                helper.saveScoreGradeRecord(
                                    material.materialId.toString(),
                                    mRecordId,
                                    material.classroomId.toString(),
                                    mUserId,
                                    mBinding.edScore.text.toString(),
                                    null,
                                    null
                                )
                            }
                        }
                    }


                    // Reached only after a save call returns; any exception, such as from
                    // material!!, is dropped and leaves the flag unchanged.
                    isScoreGradeUpdated = true
                } catch (e: Exception) {

                }
            }
        }
    }

    /**
     * The spinner and its divider show only when gradeScheme is set; a gradeSchemeNid alone leaves
     * them hidden. The labels are rebuilt from mGradeList each call, but the adapter is created
     * only once and later calls just notify it.
     */
    private fun setUpGradeSpinner() {
        mBinding.gradeSpinner.visibility = View.GONE
        mBinding.gradeDivider.visibility = View.GONE

        material?.let { material ->
            if (!material.gradeScheme.isNullOrEmpty()) {
                mBinding.gradeSpinner.visibility = View.VISIBLE
                mBinding.gradeDivider.visibility = View.VISIBLE

                mGradeListStr.clear()
                for (gradeScheme in mGradeList) {
                    mGradeListStr.add(gradeScheme.grade)
                }

                if (gradeSpinnerAdapter == null) {
                    // Called with the chosen spinner position. It selects that position, stores
                    // the grade on submissionModel for offline quizzes (which must then be
                    // non-null), closes the dropdown and posts the grade.
                    gradeSpinnerAdapter = CustomArrayAdapter(requireActivity(), mGradeListStr) {
                        mBinding.txtSaving.visibility = View.VISIBLE
                        mBinding.gradeSpinner.setSelection(it)

                        this.material?.let { material ->
                            if (material.type == SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE) {
                                submissionModel!!.grade = mGradeListStr[it]
                            }
                        }

                        // Closes the open dropdown of the spinner
                        try {
                            // If the method cannot be found or invoked, the error is only logged
                            // and the grade is still saved below.
                            val method: Method =
                                Spinner::class.java.getDeclaredMethod("onDetachedFromWindow")
                            method.isAccessible = true
                            method.invoke(mBinding.gradeSpinner)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // The flag is set before the request is sent, so onDismiss notifies the
                        // host even if the save later fails.
                        this.material?.let { material ->
                            isScoreGradeUpdated = true

                            if (material.isHasAccessToReviewAssessment) {
                                mBinding.txtSaving.visibility = View.VISIBLE
                                helper.saveScoreGradePeerReview(
                                    172,
                                    asid,
                                    material.classroomId,
                                    null,
                                    mGradeListStr[it],
                                    null
                                )
                            } else {
                                // Offline quizzes post the grade against mRecordId and the
                                // material id; other materials post it against asid.
                                if (material.type == SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE) {
                                    helper.postGradeOfflineRecord(
                                        mUserId,
                                        mRecordId,
                                        material.materialId.toString(),
                                        mGradeListStr[it],
                                        null
                                    )
                                } else {
                                    helper.postGradeAttempt(
                                        mUserId, asid, mGradeListStr[it]
                                    )
                                }
                            }
                        }
                    }

                    mBinding.gradeSpinner.adapter = gradeSpinnerAdapter
                }

                // Makes the spinner redraw from the labels rebuilt above.
                gradeSpinnerAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Must run before the setUpViewsFrom... methods because it fills mGradeListStr through
     * setUpGradeSpinner. It also sets the publish button's text, background and text color.
     */
    private fun setUpData() {
        material?.let { material ->
            setUpGradeSpinner()
            if (material.type != SectionsModel.MATERIAL_TYPE_ASSIGNMENT && material.type != SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
                mBinding.considerForGradingCheckbox.visibility = View.GONE
            }
            mBinding.txtRubricType.visibility = View.GONE
            mBinding.rubricTypeDivider.visibility = View.GONE

            // When the check returns false the score field is shown with its maximum; for example,
            // maxScore "10" gives "(Out of 10)".
            if (!Utils.checkMaxScoreForNonScoringAssessment(material.maxScore)) {
                mBinding.edScore.visibility = View.VISIBLE
                mBinding.txtMaxScore.text = "(Out of ${material.maxScore})"
                mBinding.txtMaxScore.visibility = View.VISIBLE
                mBinding.scoreDivider.visibility = View.VISIBLE
            } else {
                mBinding.edScore.visibility = View.GONE
                mBinding.txtMaxScore.visibility = View.GONE
                mBinding.scoreDivider.visibility = View.GONE
            }

            rubricModel?.let { rubricModel ->
                mBinding.rubricAttachedDivider.visibility = View.VISIBLE
                mBinding.txtRubricAttached.visibility = View.VISIBLE
                mBinding.rubricTypeDivider.visibility = View.VISIBLE
                mBinding.txtRubricType.visibility = View.VISIBLE

                // Rubric type 2 gets the scoring label and info text, and the score field can no
                // longer be focused or clicked.
                if (rubricModel.type == 2) {
                    mBinding.gradingCheckboxDivider.visibility = View.VISIBLE
                    mBinding.txtScoringInfo.visibility = View.VISIBLE
                    mBinding.txtRubricType.text = getString(R.string.scoring_label)
                    mBinding.edScore.isFocusable = false
                    mBinding.edScore.isFocusableInTouchMode = false
                    mBinding.edScore.isClickable = false
                } else {
                    mBinding.txtRubricType.text = getString(R.string.non_scoring_label)
                }

            }

            // Picks the noun for the publish label. A non-scoring material with a grade scheme
            // gives "Grade"; a scored material whose rubric model has type 2 gives "Score &
            // Rubric"; every other case gives "Score".
            val scoreNoun =
                if (Utils.checkMaxScoreForNonScoringAssessment(material.maxScore)) {// For non Scoring assessment
                    val gradeScheme = material.gradeScheme
                    val gradeSchemeNid = material.gradeSchemeNid

                    if (gradeScheme.isNullOrEmpty() && gradeSchemeNid.isNullOrEmpty()) {
                        "Score"
                    } else {
                        "Grade"
                    }
                } else {
                    val rubric = material.rubric
                    val rubricNid = material.rubricNid

                    if (rubric.isNullOrEmpty() && rubricNid.isNullOrEmpty()) {
                        "Score"
                    } else {
                        val rubricModel = rubricModel
                        if (rubricModel?.type == 2) {
                            "Score & Rubric"
                        } else {
                            "Score"
                        }
                    }
                }
            // The attempt sets the text first, and the submission block below overrides it when
            // both exist; a submission whose scorePublished is null leaves the text unchanged.
            userAttempt?.let {
                if (it.isPublished) {
                    mBinding.txtPublishScore.text = requireActivity().getString(
                        R.string.unpublish_score_label, scoreNoun
                    )
                } else {
                    mBinding.txtPublishScore.text = requireActivity().getString(
                        R.string.publish_score_label, scoreNoun
                    )
                }
            }

            submissionModel?.let {
                if (it.scorePublished != null) {
                    if (it.scorePublished == true) {
                        mBinding.txtPublishScore.text = requireActivity().getString(
                            R.string.unpublish_score_label, scoreNoun
                        )
                    } else {
                        mBinding.txtPublishScore.text = requireActivity().getString(
                            R.string.publish_score_label, scoreNoun
                        )
                    }
                }
            }
        }

        // The success color is read from the preference for the current mode; a missing preference
        // keeps the layout's background, and a malformed color string makes Color.parseColor
        // throw.
        if (ViewUtils.isDarkModeEnable(requireActivity())) {
            val successColor: String? =
                App.getInstance().sharedPrefs.getString("SUCCESS_COLOR_DARK", null)
            if (successColor != null) {
                mBinding.txtPublishScore.background = Utils.roundedRectangleByDp(
                    requireActivity(),
                    Color.parseColor(successColor),
                    4
                )
            }
        } else {
            val successColor: String? =
                App.getInstance().sharedPrefs.getString("SUCCESS_COLOR", null)
            if (successColor != null) {
                mBinding.txtPublishScore.background = Utils.roundedRectangleByDp(
                    requireActivity(),
                    Color.parseColor(successColor),
                    4
                )
            }
        }

        // A published attempt replaces the success background with the color stored under
        // DANGER_COLOR_DARK, in either mode.
        userAttempt?.let {
            if (it.isPublished) {
                if (ViewUtils.isDarkModeEnable(requireActivity())) {
                    val successColor: String? =
                        App.getInstance().sharedPrefs.getString("DANGER_COLOR_DARK", null)
                    if (successColor != null) {
                        mBinding.txtPublishScore.background = Utils.roundedRectangleByDp(
                            requireActivity(),
                            Color.parseColor(successColor),
                            4
                        )
                    }
                } else {
                    val successColor: String? =
                        App.getInstance().sharedPrefs.getString("DANGER_COLOR_DARK", null)
                    if (successColor != null) {
                        mBinding.txtPublishScore.background = Utils.roundedRectangleByDp(
                            requireActivity(),
                            Color.parseColor(successColor),
                            4
                        )
                    }
                }
            }
        }

        // The same replacement applies to an offline submission whose scorePublished is true.
        submissionModel?.let {
            if (it.scorePublished != null) {
                if (it.scorePublished == true) {
                    if (ViewUtils.isDarkModeEnable(requireActivity())) {
                        val successColor: String? =
                            App.getInstance().sharedPrefs.getString("DANGER_COLOR_DARK", null)
                        if (successColor != null) {
                            mBinding.txtPublishScore.background = Utils.roundedRectangleByDp(
                                requireActivity(),
                                Color.parseColor(successColor),
                                4
                            )
                        }
                    } else {
                        val successColor: String? =
                            App.getInstance().sharedPrefs.getString("DANGER_COLOR_DARK", null)
                        if (successColor != null) {
                            mBinding.txtPublishScore.background = Utils.roundedRectangleByDp(
                                requireActivity(),
                                Color.parseColor(successColor),
                                4
                            )
                        }
                    }
                }
            }
        }

        DarkModeUtils.setUpColor(
            requireActivity(),
            mBinding.txtPublishScore,
            DarkModeEnum.SUCCESS_TEXT_COLOR,
            1f
        )
    }

    /**
     * Does nothing once the fragment is detached. The watcher comes off first so the setText calls
     * below do not send another save, and it is reattached after the one-second delay.
     */
    fun updateSavingData(responseNode: JsonNode) {
        if (isAdded) {
            mBinding.txtSaving.visibility = View.GONE
            if (material != null) {
                removeTextWatcherAndSpinnerListener()
                // Offline quizzes copy the returned grade and score into submissionModel and
                // redraw through setUpViewsFromOfflineRecord, which may also add the "-"
                // placeholder.
                if (material!!.type == SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE) {
                    if (responseNode.has("grade") && responseNode.get("grade").asText() != null) {
                        submissionModel?.grade = responseNode.get("grade").asText()
                    }
                    if (responseNode.has("score") && responseNode.get("score").asText() != null) {
                        submissionModel?.score = responseNode.get("score").asText()
                    }
                    setUpViewsFromOfflineRecord()
                } else {
                    // A "-1" score leaves the field's text as it was.
                    if (responseNode.has("score") && responseNode.get("score") != null && responseNode.get(
                            "score"
                        ).asText() != "-1"
                    ) {
                        mBinding.edScore.setText(responseNode.get("score").asText())
                        checkIfScoreAdded(responseNode.get("score").asText())
                    }
                    if (responseNode.has("grade")) {
                        val grade: String? = responseNode.get("grade").asText()
                        if (!grade.isNullOrEmpty()) {
                            val gradeScore: String? = responseNode.get("grade").asText()

                            // A grade not found in the list leaves the current selection
                            // unchanged.
                            for (i in mGradeListStr.indices) {
                                if (gradeScore == mGradeListStr[i]) {
                                    mBinding.gradeSpinner.setSelection(i, false)
                                    break
                                }
                            }
                        }
                    }
                }
                initiateTextChangeAndSpinnerListener()
            }
        }
    }

    /**
     * Peer reviewers return early. A non-scoring material with a grade scheme shows the publish
     * button only when submissionModel has a non-empty grade, so the answer-set path, which has no
     * submission, leaves it as is. A scored material shows it for any score other than empty or
     * "-1"; for example, "0" shows it. Material must be non-null past the first check.
     */
    private fun checkIfScoreAdded(score: String?) {
        if (material != null && material!!.isHasAccessToReviewAssessment) {
            return
        }

        if (Utils.checkMaxScoreForNonScoringAssessment(material!!.maxScore)) {
            if (!material!!.gradeScheme.isNullOrEmpty() || !material!!.gradeSchemeNid.isNullOrEmpty()) {
                submissionModel?.grade?.let { grade ->
                    if (grade.isNotEmpty())
                        mBinding.txtPublishScore.visibility = View.VISIBLE
                }
            } else {
                mBinding.txtPublishScore.visibility = View.GONE
            }
        } else {
            if (score != null && score.isNotEmpty() && score != "-1") {
                mBinding.txtPublishScore.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Tints the spinner background with the NAV_TEXT_COLOR preference for the current mode, using
     * SRC_ATOP via a blend-mode filter on Q and above and PorterDuff below; the preference must
     * hold a color string that Color.parseColor accepts.
     */
    fun setUpColor() {
        //Check Dark Mode
        val darkModeEnable: Boolean = ViewUtils.isDarkModeEnable(requireContext())
        if (darkModeEnable) {
            val supernavBgColor: String? =
                App.getInstance().sharedPrefs.getString("NAV_TEXT_COLOR_DARK", null)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mBinding.gradeSpinner.background.colorFilter =
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        Color.parseColor(supernavBgColor),
                        BlendModeCompat.SRC_ATOP
                    )
            } else {
                mBinding.gradeSpinner.background.setColorFilter(
                    Color.parseColor(supernavBgColor), PorterDuff.Mode.SRC_ATOP
                )
            }
        } else {
            val supernavBgColor: String? =
                App.getInstance().sharedPrefs.getString("NAV_TEXT_COLOR", null)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mBinding.gradeSpinner.background.colorFilter =
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        Color.parseColor(supernavBgColor),
                        BlendModeCompat.SRC_ATOP
                    )
            } else {
                mBinding.gradeSpinner.background.setColorFilter(
                    Color.parseColor(supernavBgColor), PorterDuff.Mode.SRC_ATOP
                )
            }
        }


        // Applies role colors to the container, labels, dividers and the score field; runs from
        // onCreateView and from onConfigurationChanged.
        DarkModeUtils.setUpColor(
            requireContext(), mBinding.parentLayout as ViewGroup, DarkModeEnum.SURFACE_COLOR, 1f
        )
        DarkModeUtils.setUpColor(
            requireContext(), mBinding.txtRubricType, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f
        )
        DarkModeUtils.setUpColor(
            requireContext(), mBinding.txtGradingTitle, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f
        )
        DarkModeUtils.setUpColor(
            requireContext(), mBinding.rubricAttachedDivider, DarkModeEnum.SURFACE_BORDER_COLOR, 1f
        )
        DarkModeUtils.setUpColor(
            requireContext(), mBinding.rubricTypeDivider, DarkModeEnum.SURFACE_BORDER_COLOR, 1f
        )
        DarkModeUtils.setUpColor(
            requireContext(), mBinding.txtSaving, DarkModeEnum.TITLE_TEXT_COLOR, 1f
        )
        DarkModeUtils.setUpColor(
            requireContext(), mBinding.txtRubricAttached, DarkModeEnum.TITLE_TEXT_COLOR, 1f
        )
        DarkModeUtils.setUpColor(
            requireContext(), mBinding.edScore, DarkModeEnum.TITLE_TEXT_COLOR, 1f
        )
        DarkModeUtils.setUpColorHint(
            requireContext(), mBinding.edScore, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f
        )
        DarkModeUtils.setUpColor(
            requireContext(), mBinding.txtMaxScore, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f
        )
        DarkModeUtils.setUpColor(
            requireContext(), mBinding.scoreDivider, DarkModeEnum.SURFACE_BORDER_COLOR, 1f
        )
        DarkModeUtils.setUpColor(
            requireContext(), mBinding.gradeDivider, DarkModeEnum.SURFACE_BORDER_COLOR, 1f
        )
        DarkModeUtils.setUpColor(
            requireContext(), mBinding.considerForGradingCheckbox, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f
        )
        DarkModeUtils.setUpColor(
            requireContext(), mBinding.txtConsiderForGrading, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f
        )
        DarkModeUtils.setUpColor(
            requireContext(), mBinding.gradingCheckboxDivider, DarkModeEnum.SURFACE_BORDER_COLOR, 1f
        )
        DarkModeUtils.setUpColor(
            requireContext(), mBinding.txtScoringInfo, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f
        )
        DarkModeUtils.setUpColor(
            requireContext(), mBinding.txtCancel, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f
        )
    }


    /**
     * Called after the rubric link is tapped; the sheet dismisses itself right after.
     */
    interface LaunchRubricViewListener {
        fun onLaunchRubricView()
    }

    /**
     * Receives the user id and the target state computed in the publish click handler: "1" when
     * not yet published or unknown, "0" when published.
     */
    interface PublishScoreListener {
        fun onPublishScore(uid: String, action: String)
    }

    /**
     * asid may be null when there is no user attempt.
     */
    interface ConsiderForGradingListener {
        fun onConsiderForGrading(asid: String?, uid: String?)
    }

    /**
     * Called from onDismiss, and only when a score or grade save was sent while the sheet was
     * open.
     */
    interface UpdateScoreGradeListener {
        fun onUpdateScoreGrade()
    }
}
