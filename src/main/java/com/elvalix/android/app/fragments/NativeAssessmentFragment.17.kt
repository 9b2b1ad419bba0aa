package com.elvalix.android.app.fragments

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.LessonPageActivity
import com.elvalix.android.app.activity.OfflineLessonReadingActivityNew
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.enums.DrawablePositionEnum
import com.elvalix.android.app.enums.MaterialTypeEnum
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.utils.AutoProgressionUtils
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

/**
 * Every view field is nullable and reached with ?., so these setup calls do nothing to views that
 * are not bound.
 */
class NativeAssessmentFragment : Fragment(),
    NativeInstructionFragment.RubricClickListener,
    NativeInstructionFragment.ViewAttemptClickListener,
    NativeInstructionFragment.UpdateScormDataListener,
    View.OnClickListener,
    NativeInstructionFragment.UpdateSubmissionModeDataListener,
    NativeInstructionFragment.ShowTeacherViewAttemptListener,
    NativeInstructionFragment.ViewAttemptUrlListener,
    NativeAttemptFragment.ShowSubmissionModeBottomSheet,
    NativeAttemptFragment.UpdateSubmissionModeAdapterListener,
    NewsFeedFragmentNew.DiscussionCountListener,
    SurveyQuestionFragment.UpdateQuestionCount,
    NativeInstructionFragment.UpdatePeerReviewAccessListener {

    private var info: PvtSiteInfo? = null
    var assessment: Material? = null
    private var btnViewAttemptTeacher: TextView? = null
    private var btnTryAgain: TextView? = null
    private var btnViewAttemptCount: TextView? = null
    private var btnQuizPreview: TextView? = null
    private var btnNextMaterial: TextView? = null
    private var lessonProgressionContainer: FrameLayout? = null
    private var viewAttemptStudentContainer: LinearLayout? = null
    private var viewAttemptTeacherContainer: LinearLayout? = null
    /**
     * A null count means no count is known, and it is treated the same as zero for the badge.
     */
    private var attemptUnreviewedCount: Int? = null
    private var learningProgressionDisabledButton: ImageView? = null

    private fun setUpSurveyButtonViewForTeacher() {
        btnQuizPreview?.visibility = View.VISIBLE
        btnQuizPreview?.text = getString(R.string.preview_survey_label,Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.SURVEY))
        DarkModeUtils.setUpColor(activity, btnQuizPreview, DarkModeEnum.PRIMARY_COLOR, 1.0f)
        // The cast selects the View overload of setUpColor rather than the TextView one.
        DarkModeUtils.setUpColor(activity, btnQuizPreview as View, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), viewAttemptTeacherContainer, DarkModeEnum.PRIMARY_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), btnViewAttemptTeacher, DarkModeEnum.PRIMARY_TEXT_COLOR, 1.0f)

        // Both null and zero hide the badge. Only a positive count shows it and switches the
        // button to the primary colour. Here, zero also moves the button and container to surface
        // colours.
        if (attemptUnreviewedCount != null) {
            attemptUnreviewedCount?.let {
                if (it > 0) {
                    btnViewAttemptCount?.visibility = View.VISIBLE
                    btnViewAttemptCount?.text = it.toString()
                    btnViewAttemptTeacher?.setBackgroundColor(ViewUtils.getPrimaryColor(activity))
                    viewAttemptTeacherContainer?.setBackgroundColor(ViewUtils.getPrimaryColor(activity))
                    DarkModeUtils.setUpColor(activity, btnViewAttemptTeacher, DarkModeEnum.PRIMARY_TEXT_COLOR, 1.0f)
                } else {
                    btnViewAttemptCount?.visibility = View.GONE
                    DarkModeUtils.setUpColor(activity, btnViewAttemptTeacher, DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f)
                    DarkModeUtils.setUpColor(activity, btnViewAttemptTeacher as View?, DarkModeEnum.SURFACE_COLOR, 1.0f)
                    DarkModeUtils.setUpColor(activity, viewAttemptTeacherContainer, DarkModeEnum.SURFACE_COLOR, 1.0f)
                }
            }
        } else {
            btnViewAttemptCount?.visibility = View.GONE
        }
    }

    private fun setUpQuizButtonViewForTeacher() {
        btnQuizPreview?.visibility = View.VISIBLE
        btnQuizPreview?.setText(R.string.preview_quiz)
        viewAttemptTeacherContainer?.visibility = View.VISIBLE
        viewAttemptStudentContainer?.visibility = View.GONE
        btnViewAttemptTeacher?.visibility = View.VISIBLE

        // Unlike the survey variant, a zero count keeps the primary text colour and leaves the
        // background alone.
        if (attemptUnreviewedCount != null) {
            attemptUnreviewedCount?.let {
                if (it > 0) {
                    btnViewAttemptCount?.visibility = View.VISIBLE
                    btnViewAttemptCount?.text = it.toString()
                    btnViewAttemptTeacher?.setBackgroundColor(ViewUtils.getPrimaryColor(activity))
                    viewAttemptTeacherContainer?.setBackgroundColor(ViewUtils.getPrimaryColor(activity))
                    DarkModeUtils.setUpColor(activity, btnViewAttemptTeacher, DarkModeEnum.PRIMARY_TEXT_COLOR, 1.0f)
                } else {
                    btnViewAttemptCount?.visibility = View.GONE
                    DarkModeUtils.setUpColor(activity, btnViewAttemptTeacher, DarkModeEnum.PRIMARY_TEXT_COLOR, 1.0f)
                }
            }
        } else {
            btnViewAttemptCount?.visibility = View.GONE
        }
    }

    private fun setUpAssessmentButtonViewForStudent() {
        assessment?.let { assess ->
            if (assess.isScorm) {
                btnTryAgain?.visibility = View.GONE
                return
            }
            // The next-material button is set up here only when hosted outside LessonPageActivity
            // and OfflineLessonReadingActivityNew.
            if (activity !is LessonPageActivity && activity !is OfflineLessonReadingActivityNew) {
                setUpNextMaterial()
            }
            val takeAccess: Int = assess.takeAccess
            if (takeAccess == 1) {
                val attempts = assess.attempts
                val maxAttempts = assess.maxAttempts
                // attempts and maxAttempts are strings compared ignoring case. For example, "3"
                // and "3" means no attempts are left and the button is hidden. A null in either
                // one also hides it.
                if (attempts != null && maxAttempts != null
                    && !attempts.equals(maxAttempts, ignoreCase = true)
                ) {
                    // Label priority: a draft (learnerIsDraftStatus 1) shows resume, then type 2
                    // shows take assessment, otherwise the white-label term is used. When info is
                    // null, R.string.submit is used instead.
                    if (attempts.isNotEmpty() && !assess.hasAttempted) {
                        val buttonText: String? = if (info != null) {
                            info!!.whitelistTerms["!Take_assignment_clone"]
                        } else {
                            resources.getString(R.string.submit)
                        }
                        btnTryAgain?.text = if (assess.learnerIsDraftStatus == 1) {
                            getString(R.string.quiz_resume)
                        } else if (assess.type == 2) {
                            getString(R.string.quiz_take_assessment)
                        } else {
                            // For rest attempting status
                            buttonText
                        }
                        btnTryAgain?.setTextColor(ViewUtils.getPrimaryColor(activity))
                        DarkModeUtils.setUpColor(activity, btnTryAgain as View?, DarkModeEnum.SURFACE_COLOR, 1.0f)
                        btnTryAgain?.visibility = View.VISIBLE
                    } else { //attempting status
                        btnTryAgain?.setTextColor(ViewUtils.getPrimaryColor(activity))
                        DarkModeUtils.setUpColor(activity, btnTryAgain as View?, DarkModeEnum.SURFACE_COLOR, 1.0f)
                        btnTryAgain?.text = if (assess.learnerIsDraftStatus == 1) {
                            getString(R.string.quiz_resume)
                        } else {
                            getString(R.string.quiz_try_again)
                        }
                        btnTryAgain?.visibility = View.VISIBLE
                    }
                    // The student container is shown only when showBottomBtn() is true; otherwise
                    // it keeps its current visibility.
                    if (showBottomBtn()) {
                        viewAttemptStudentContainer?.visibility = View.VISIBLE //For student only
                    }
                } else {
                    if (!assess.isScorm) {
                        viewAttemptStudentContainer?.visibility = View.GONE
                    }
                    btnTryAgain?.visibility = View.GONE
                }
            } else {
                //student which don't have access to take quiz
                btnTryAgain?.visibility = View.GONE
            }
        }
    }

    private fun setUpSurveyButtonForStudent() {
        // Nothing changes when info or assessment is null, or when the type is not 7.
        info?.let { info ->
            assessment?.let {
                if (it.type == 7) {
                    if (it.surveyTakeAccess) {
                        btnTryAgain?.visibility = View.VISIBLE
                        viewAttemptStudentContainer?.visibility = View.VISIBLE //For student only
                        DarkModeUtils.setUpColor(requireActivity(), btnTryAgain as View, DarkModeEnum.SURFACE_COLOR, 1.0f)
                        DarkModeUtils.setUpColor(requireActivity(), btnTryAgain, DarkModeEnum.PRIMARY_COLOR, 1.0f)
                        val btnText = info.whitelistTerms["!survey_start"]
                        val students = info.whitelistTerms["!students"]
                        val signleStudent = info.whitelistTerms["!survey_continue"]
                        val surveyTerm = info.whitelistTerms["!Survey"]
                        val surveyResponseTitle = info.whitelistTerms["!Survey_response"]
                        // A srid of 0 selects the start label. A non-zero srid that has responded
                        // and is still a draft selects continue. Every other case shows the
                        // view-response label.
                        if (it.srid == 0) {
                            //For first time attempt
                            btnTryAgain?.text = btnText
                        } else if (it.srid != 0 && it.hasSurveyResponded && it.surveyDraftStatus) {
                            //For resume status
                            btnTryAgain?.text = signleStudent
                        } else {
                            //For during submission and after submission
                            btnTryAgain?.text = resources.getString(R.string.view_response, surveyResponseTitle)
                        }
                    } else {
                        // Without take access, the button is shown only once a response exists;
                        // otherwise its visibility is left as it was.
                        if (it.srid != 0 && it.hasSurveyResponded && !it.surveyTakeAccess) {
                            DarkModeUtils.setUpColor(requireActivity(), btnTryAgain as View, DarkModeEnum.PRIMARY_COLOR, 1.0f)
                            DarkModeUtils.setUpColor(requireActivity(), btnTryAgain, DarkModeEnum.PRIMARY_TEXT_COLOR, 1.0f)
                            btnTryAgain?.visibility = View.VISIBLE
                            val surveyResponseTitle = info.whitelistTerms["!Survey_response"]
                            btnTryAgain?.text = resources.getString(R.string.view_response, surveyResponseTitle)
                        }
                    }
                }
            }
        }
    }

    fun setUpNextMaterial() {
        // When there is no next material, the whole progression container is hidden and none of
        // the button styling below runs.
        val material = AutoProgressionUtils.nextButtonInitialization(activity, assessment)
            ?: run {
                lessonProgressionContainer?.visibility = View.GONE
                return
            }
        lessonProgressionContainer?.visibility = View.VISIBLE
        btnNextMaterial?.visibility = View.VISIBLE
        DarkModeUtils.setUpColor(activity, btnNextMaterial, DarkModeEnum.PRIMARY_TEXT_COLOR, 1.0f)
        ViewUtils.setUpDrawablePrimaryTextColor(activity, btnNextMaterial, R.drawable.ic_arrow_right_grey_24px, DrawablePositionEnum.DRAWABLE_RIGHT)
        btnNextMaterial?.text = AutoProgressionUtils.getWhitelabelMaterialTerm(material.type)

        var returnToDrawableColor = false
        // Exactly one style is applied. If attempted, the button gets a primary background with a
        // white arrow. Otherwise it gets a surface background, a green arrow and primary text.
        if (assessment != null && assessment!!.hasAttempted) {
            //return drawable to previous state
            ViewUtils.setUpDrawablePrimaryTextColor(activity, btnNextMaterial, R.drawable.ic_arrow_right_white_24px, DrawablePositionEnum.DRAWABLE_RIGHT)
            DarkModeUtils.setUpColor(activity, btnNextMaterial, DarkModeEnum.PRIMARY_TEXT_COLOR, 1.0f)
            btnNextMaterial?.setBackgroundColor(ViewUtils.getPrimaryColor(activity))
            returnToDrawableColor = true
        }

        if (!returnToDrawableColor) {
            ViewUtils.setUpDrawableGreenColor(activity, btnNextMaterial, R.drawable.ic_arrow_right_white_24px, DrawablePositionEnum.DRAWABLE_RIGHT)
            btnNextMaterial?.setTextColor(ViewUtils.getPrimaryColor(activity))
            DarkModeUtils.setUpColor(activity, btnNextMaterial as View?, DarkModeEnum.SURFACE_COLOR, 1.0f)
        }

        // Progression gate: when the next material has classroom learning progression on but no
        // access yet, it stays locked behind the disabled button until this assessment is
        // attempted. A null assessment falls to the unlock branch.
        if (material.classroomLearningProgressionEnabled == 1
            && material.learningProgressionAccess == 0
        ) {
            if (assessment != null && !assessment!!.hasAttempted) {
                learningProgressionDisabledButton?.visibility = View.VISIBLE
            } else {
                learningProgressionDisabledButton?.visibility = View.GONE
                var isLearningProgression = false
                // The flag granted depends on this assessment's classroomLessonProgressionEnabled:
                // 1 sets learningProgressionAccess on the next material, anything else sets
                // lessonProgressionAccess. The same choice is passed on as isLearningProgression.
                if (assessment != null &&
                    assessment?.classroomLessonProgressionEnabled == 1
                ) {
                    material.learningProgressionAccess = 1
                    isLearningProgression = true
                } else {
                    material.lessonProgressionAccess = 1
                }
                updateLearningOrLessonProgressionStatus(material.materialId, isLearningProgression)
            }
        } else {
            // Not gated, so the next material is unlocked right away by the same rule as above.
            learningProgressionDisabledButton?.visibility = View.GONE
            var isLearningProgression = false
            if (assessment != null &&
                assessment?.classroomLessonProgressionEnabled == 1
            ) {
                material.learningProgressionAccess = 1
                isLearningProgression = true
            } else {
                material.lessonProgressionAccess = 1
            }
            updateLearningOrLessonProgressionStatus(material.materialId, isLearningProgression)
        }
        // The tags are set after the access flags change, so both views carry the already updated
        // material.
        btnNextMaterial?.tag = material
        learningProgressionDisabledButton?.tag = material
    }

}
