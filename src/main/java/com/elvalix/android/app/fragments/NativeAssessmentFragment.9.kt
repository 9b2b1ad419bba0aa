package com.elvalix.android.app.fragments

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.LessonPageActivity
import com.elvalix.android.app.activity.OfflineLessonReadingActivityNew
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.utils.CustomTypefaceSpan
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

/**
 * Header fragment for one assessment: title, attempts, dates, score and weightage. Editors and
 * learners see different fields. Survey materials (type 7) go to setUpSurveyData instead.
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
    SurveyQuestionFragment.UpdateQuestionCount,
    NewsFeedFragmentNew.DiscussionCountListener,
    NativeInstructionFragment.UpdatePeerReviewAccessListener {

    /**
     * setUpAssessmentData does nothing while this is null.
     */
    var assessment: Material? = null
    private var attemptContainer: LinearLayout? = null
    private var attemptSubmittedListener: AttemptSubmittedListener? = null
    private var edAssignmentTitle: EditText? = null
    private var ivAttemptSubmitted: ImageView? = null
    private var nonScormContainer: LinearLayout? = null
    private var scoreContainer: LinearLayout? = null
    private var scormContainer: LinearLayout? = null
    private var txtAssignmentTitle: TextView? = null
    private var txtAttempt: TextView? = null
    private var txtAttemptTitle: TextView? = null
    private var txtAvailableFrom: TextView? = null
    private var txtDraft: TextView? = null
    private var txtDueDate: TextView? = null
    private var txtScore: TextView? = null
    private var txtScoreTitle: TextView? = null
    private var txtWeightage: TextView? = null
    private var weightageContainer: LinearLayout? = null

    /**
     * Used instead of the fragment's own tick icon when hosted in LessonPageActivity or
     * OfflineLessonReadingActivityNew. The host then shows the submitted state.
     */
    interface AttemptSubmittedListener {
        fun showAttemptSubmitted()
    }

    /*
     *To Set up the basic assessment data
    */
    private fun setUpAssessmentData() {
        if (assessment != null) {
            // Type 7 returns after setUpSurveyData, so none of the fields below are set for it.
            if (assessment?.type == 7) {
                setUpSurveyData()
            } else {
                txtAssignmentTitle?.text = assessment?.title

                edAssignmentTitle?.setText(assessment?.title)


                if (assessment?.hasEditAccess == true) {
                    txtAttemptTitle?.setText(R.string.max_attempts)
                    txtAttemptTitle?.isAllCaps = true
                    // "-1" in maxAttempts means unlimited attempts
                    if (assessment?.maxAttempts.equals("-1", true)) {
                        val unlimitedColorString = getString(R.string.label_unlimited)

                        txtAttempt?.text = unlimitedColorString
                    } else {
                        txtAttempt?.text = assessment?.maxAttempts
                    }
                } else {

                    // "-1" in maxAttempts means unlimited attempts
                    if (assessment?.maxAttempts.equals("-1", true)) {
                        val unlimitedColorString = getString(R.string.unlimited_attempts)

                        txtAttempt?.text = unlimitedColorString
                    } else if (assessment?.attempts != null && assessment?.maxAttempts != null) {
                        // hasAttempted must be non-null here, since !! throws otherwise.
                        // Unattempted shows "-/max", e.g. "-/5".
                        if (!assessment?.hasAttempted!!) {
                            val attemptsString = SpannableString(
                                "-/" + assessment?.maxAttempts
                            )

                            txtAttempt?.text = attemptsString
                        } else {
                            val attemptTypeFace: Typeface = Typeface.create(
                                "sans-serif-medium",
                                Typeface.NORMAL
                            )

                            val attemptsString = SpannableString(
                                assessment?.attempts + "/" + assessment?.maxAttempts
                            )

                            // All three spans cover only the attempts count before the slash. For
                            // "2/5", indices 0..1 style just "2".
                            attemptsString.setSpan(
                                CustomTypefaceSpan("", attemptTypeFace),
                                0, assessment?.attempts!!.length, 0
                            )

                            attemptsString.setSpan(
                                ForegroundColorSpan(ViewUtils.getPrimaryColor(activity)),
                                0,
                                assessment?.attempts!!.length,
                                0

                            )

                            // AbsoluteSizeSpan takes pixels by default, so 16dp is converted
                            // first.
                            attemptsString.setSpan(
                                AbsoluteSizeSpan(
                                    Utils.convertDpToPx(
                                        activity,
                                        16
                                    )
                                ),
                                0,
                                assessment?.attempts!!.length,
                                0

                            )
                            txtAttempt?.text = attemptsString

                        }
                    } else {
                        // Reached when attempts is null but maxAttempts is set. Shows "-/max"
                        // without styling.
                        if (assessment?.maxAttempts != null) {
                            txtAttempt?.text = "-/" + assessment?.maxAttempts
                        }
                    }
                }

                // From here on hasEditAccess must be non-null, because !! throws. The check above
                // uses == true and sends null to the learner branch.
                if (assessment?.hasEditAccess!!) {
                    if (assessment?.status == 0) {
                        txtDraft?.visibility = View.VISIBLE
                    } else {
                        txtDraft?.visibility = View.GONE
                    }
                }

                if (assessment?.isScorm!!) {
                    //Scorm mode activated
                    scormContainer?.visibility = View.VISIBLE

                    nonScormContainer?.visibility = View.GONE

                } else {

                    scormContainer?.visibility = View.GONE

                    nonScormContainer?.visibility = View.VISIBLE


                }

                // Hides the tick for editors, for attempts that are null, "-" or empty, and when
                // not attempted. For learners the block further down sets the tick again from
                // hasAttempted alone, and that later result is the one that stays.
                if (assessment?.hasEditAccess!! || assessment?.attempts == null || assessment?.attempts.equals(
                        "-",
                        true
                    ) || assessment?.attempts!!.isEmpty() || !assessment?.hasAttempted!!
                ) {
                    ivAttemptSubmitted?.visibility =
                        View.GONE
                }
                else {
                    // Inside these hosts the fragment's icon stays hidden and the host is notified
                    // instead.
                    if (activity is LessonPageActivity || activity is OfflineLessonReadingActivityNew) {
                        ivAttemptSubmitted?.visibility =
                            View.GONE

                        attemptSubmittedListener?.showAttemptSubmitted()
                    } else {
                        ivAttemptSubmitted?.visibility =
                            View.VISIBLE
                    }
                }


                txtAvailableFrom?.text = Utils.getTimeInText(
                    activity,
                    assessment!!.fromTimeMilli,
                    assessment?.hasEditAccess!!,
                    false
                )

                val time = Utils.getTimeInText(
                    activity,
                    assessment!!.toTimeMilli,
                    assessment?.hasEditAccess!!,
                    false
                )
                // Trims leading and trailing characters at or below a space. The late-submission
                // text below uses the untrimmed value.
                txtDueDate?.text = time.trim { it <= ' ' }

                // The late label is added only when a due time is set (non-zero), the label is
                // non-empty and the current time is past the due time.
                if (assessment?.toTimeMilli != 0L && assessment?.lateSubmission != null && !assessment?.lateSubmission!!.isEmpty() && System.currentTimeMillis() > assessment?.toTimeMilli!!) {

                    val lateSubmissionString = SpannableString(time + (assessment?.lateSubmission))

                    // The red span starts at the first occurrence of the label. If the label text
                    // also appears inside the date text, the red starts there.
                    lateSubmissionString.setSpan(
                        ForegroundColorSpan(
                            Color.RED
                        ),
                        lateSubmissionString.indexOf(assessment?.lateSubmission!!),
                        lateSubmissionString.length,
                        0
                    )
                    txtDueDate?.text = lateSubmissionString

                }

                if (assessment?.hasEditAccess != null && assessment?.hasEditAccess!!) {
                    // With no weightage, score title and value are right-aligned. For editors they
                    // are set to END again further down regardless.
                    if (assessment?.weightage == 0) {
                        txtScoreTitle?.gravity = Gravity.END
                        txtScore?.gravity = Gravity.END

                    }

                    // Don't show score/maximum score for non scoring type.
                    if (Utils.checkMaxScoreForNonScoringAssessment(assessment?.maxScore)) {
                        scoreContainer?.visibility = View.GONE
                    } else {
                        scoreContainer?.visibility = View.VISIBLE
                        txtScoreTitle?.setText(R.string.max_score)
                        txtScoreTitle?.isAllCaps = true
                        txtScore?.text = assessment?.maxScore
                    }
                } else {
                    if (Utils.checkMaxScoreForNonScoringAssessment(assessment?.maxScore)) {
                        scoreContainer?.visibility = View.GONE
                    } else {
                        scoreContainer?.visibility = View.VISIBLE
                        if (assessment?.hasAttempted!!) {
                            // An attempted score of "0" is treated like no score. Score "0" with
                            // max "10" shows "-/10" here, while the unattempted branch below shows
                            // "0/10".
                            if (assessment?.score != null && !assessment?.score!!.isEmpty() && !assessment?.score!!.equals(
                                    "-",
                                    true
                                ) && !assessment?.score!!.equals("0", true)
                            ) {
                                scoreContainer?.visibility = View.VISIBLE

                                val attemptTypeFace: Typeface = Typeface.create(
                                    "sans-serif-medium",
                                    Typeface.NORMAL
                                )

                                // Same styling as the attempts text: only the score before the
                                // slash is bold, primary-coloured and 16dp.
                                val scoreString =
                                    SpannableString(assessment?.score + "/" + assessment?.maxScore)
                                scoreString.setSpan(
                                    CustomTypefaceSpan("", attemptTypeFace),
                                    0,
                                    assessment?.score!!.length,
                                    0
                                )
                                scoreString.setSpan(
                                    ForegroundColorSpan(
                                        ViewUtils.getPrimaryColor(
                                            activity
                                        )
                                    ), 0, assessment?.score!!.length, 0

                                )
                                scoreString.setSpan(
                                    AbsoluteSizeSpan(
                                        Utils.convertDpToPx(
                                            activity,
                                            16
                                        )
                                    ), 0, assessment?.score!!.length, 0

                                )

                                txtScore?.text = scoreString

                                if (assessment?.weightage == 0) {

                                    txtScoreTitle?.gravity = Gravity.END
                                    txtScore?.gravity = Gravity.END
                                }

                            } else {

                                val scoreString =
                                    SpannableString("-/" + assessment?.maxScore)
                                txtScore?.text = scoreString

                                if (assessment?.weightage == 0) {

                                    txtScoreTitle?.gravity = Gravity.END
                                    txtScore?.gravity = Gravity.END
                                }

                            }
                        } else if (assessment?.score != null && !assessment?.score!!.isEmpty() && !assessment?.score!!.equals(
                                "-",
                                true
                            )
                        ) {
                            val attemptTypeFace: Typeface = Typeface.create(
                                "sans-serif-medium",
                                Typeface.NORMAL
                            )

                            val scoreString =
                                SpannableString(assessment?.score + "/" + assessment?.maxScore)
                            scoreString.setSpan(
                                CustomTypefaceSpan("", attemptTypeFace),
                                0,
                                assessment?.score!!.length,
                                0
                            )
                            scoreString.setSpan(
                                ForegroundColorSpan(
                                    ViewUtils.getPrimaryColor(
                                        activity
                                    )
                                ), 0, assessment?.score!!.length, 0

                            )
                            scoreString.setSpan(
                                AbsoluteSizeSpan(
                                    Utils.convertDpToPx(
                                        activity,
                                        16
                                    )
                                ), 0, assessment?.score!!.length, 0

                            )

                            txtScore?.text = scoreString

                            if (assessment?.weightage == 0) {

                                txtScoreTitle?.gravity = Gravity.END
                                txtScore?.gravity = Gravity.END
                            }
                        } else {
                            // No attempt and no usable score, so only the maximum score is shown,
                            // under the "max score" title.
                            txtScoreTitle?.text = getString(R.string.max_score)
                            if (assessment?.weightage == 0) {
                                txtScoreTitle?.gravity = Gravity.END
                                txtScore?.gravity = Gravity.END
                            }
                            txtScore?.text = assessment?.maxScore
                        }
                    }
                }





                // Recomputes the tick for learners from hasAttempted only, overriding the earlier
                // result. In the two lesson hosts, showAttemptSubmitted can be called by both
                // checks, so the listener must cope with repeated calls.
                if (!assessment?.hasEditAccess!!) {
                    // Attempt submission tick validation
                    if (assessment?.hasAttempted!!) {
                        if (activity is LessonPageActivity || activity is OfflineLessonReadingActivityNew) {
                            ivAttemptSubmitted?.visibility =
                                View.GONE

                            attemptSubmittedListener?.showAttemptSubmitted()
                        } else {
                            ivAttemptSubmitted?.visibility =
                                View.VISIBLE
                        }

                    } else {
                        ivAttemptSubmitted?.visibility =
                            View.GONE
                    }
                }

                if (!assessment?.hasEditAccess!!) {
                    if (assessment?.weightage != 0) {
                        // Weightage is shown as a percentage, e.g. 20 becomes "20%". Zero hides
                        // the row.
                        txtWeightage?.text = assessment?.weightage.toString() + "%"
                        weightageContainer?.visibility = View.VISIBLE
                    } else {
                        weightageContainer?.visibility = View.GONE
                    }
                } else {
                    //Assessment weigtage hide for author
                    txtScoreTitle?.gravity = Gravity.END
                    txtScore?.gravity = Gravity.END
                    weightageContainer?.visibility = View.GONE
                }


                if (assessment?.type == 7) {
                    attemptContainer?.visibility = View.GONE
                    scoreContainer?.visibility = View.GONE
                }
            }
        }
    }
}
