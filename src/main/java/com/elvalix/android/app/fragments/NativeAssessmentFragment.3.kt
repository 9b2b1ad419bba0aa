package com.elvalix.android.app.fragments

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.google.android.material.appbar.AppBarLayout
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.LessonPageActivity
import com.elvalix.android.app.activity.LessonReminderActivity
import com.elvalix.android.app.activity.OfflineLessonReadingActivityNew
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.views.CustomProgressBar

// Shows a native assessment or survey together with its progress statistics.
class NativeAssessmentFragment : Fragment(), NativeInstructionFragment.RubricClickListener,
    NativeInstructionFragment.ViewAttemptClickListener, NativeInstructionFragment.UpdateScormDataListener,
    View.OnClickListener, NativeInstructionFragment.UpdateSubmissionModeDataListener, NativeInstructionFragment.ShowTeacherViewAttemptListener,
    NativeInstructionFragment.ViewAttemptUrlListener, NativeAttemptFragment.ShowSubmissionModeBottomSheet, NativeAttemptFragment.UpdateSubmissionModeAdapterListener,
    NewsFeedFragmentNew.DiscussionCountListener, SurveyQuestionFragment.UpdateQuestionCount, NativeInstructionFragment.UpdatePeerReviewAccessListener {

    /**
     * Shown by setUpView and setUpSurveyView once the assessment is laid out.
     */
    private var appBarLayout: AppBarLayout? = null

    private var btnTryAgain: TextView? = null

    private var viewPagerLesson: RelativeLayout? = null

    /**
     * While this is null, setUpView, setUpSurveyView and onResume draw nothing.
     */
    var assessment: Material? = null
    var mainView: View? = null
    private var helper: ServiceHelper? = null
    private var edAssignmentTitle: EditText? = null
    private var txtAssignmentTitle: TextView? = null
    private var ivAttemptSubmitted: ImageView? = null
    private var asssignmentEditTitleContainer: RelativeLayout? = null
    /**
     * When true, setUpView and setUpSurveyView grant the user edit access on the assessment.
     */
    private var isOtherUser = false
    /**
     * Must be assigned before setUpView reaches its online branch, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var progressDialog: CardView

    companion object

    /**
     * Lays out an assessment. Stats are requested only when online and the assessment is not
     * SCORM. The pager is revealed only when online.
     */
    internal fun setUpView(view: View) {
        // The pager stays invisible, keeping its space, until the online data setup has run.
        viewPagerLesson?.visibility = View.INVISIBLE
        assessment?.apply {
            // This changes the assessment itself, so every later hasEditAccess check in this
            // fragment sees the widened value.
            hasEditAccess = hasEditAccess || isOtherUser
            // When this is the last material, the next section's materials are fetched as well.
            if (isLastMaterial == 1)
                Utils.getMaterialsForNextSection(activity, helper, sectionId, classroomId)
            initViews(view)
            btnTryAgain?.alpha = 1.0f
            btnTryAgain?.isEnabled = true
            appBarLayout?.visibility = View.VISIBLE
            // Inside the lesson reader, online or offline, the title, edit container and submitted
            // icon are hidden.
            if ((activity is LessonPageActivity || activity is OfflineLessonReadingActivityNew)) {
                txtAssignmentTitle?.visibility = View.GONE
                ivAttemptSubmitted?.visibility = View.GONE
                edAssignmentTitle?.visibility = View.GONE
                asssignmentEditTitleContainer?.visibility = View.GONE
            }
            if (App.getInstance().isInternetConnected && !isScorm) {
                // The loading card is shown before setUpViewModel runs and before the stats
                // request goes out.
                progressDialog.visibility = View.VISIBLE
                setUpViewModel()
                helper?.getQuizStatsNativeAssessment(true, classroomId.toString())
            }
            // This runs whether or not the device is online.
            setUpAssessmentData()

            if (App.getInstance().isInternetConnected) {
                setUpDataForAssignment()
                viewPagerLesson?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Survey variant of setUpView. It never sets up the view model, never requests quiz stats and
     * never shows the loading card.
     */
    private fun setUpSurveyView(view: View) {
        viewPagerLesson?.visibility = View.INVISIBLE
        assessment?.apply {
            hasEditAccess = hasEditAccess || isOtherUser
            if (isLastMaterial == 1)
                Utils.getMaterialsForNextSection(activity, helper, sectionId, classroomId)
            initViews(view)
            btnTryAgain?.alpha = 1.0f
            btnTryAgain?.isEnabled = true
            appBarLayout?.visibility = View.VISIBLE
            setUpAssessmentData()

            if (App.getInstance().isInternetConnected) {
                setUpDataForSurvey()
                viewPagerLesson?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The color scheme is reapplied on every resume, but only after an assessment is set. The
     * screen view is tracked on every resume.
     */
    override fun onResume() {
        super.onResume()
        if (assessment != null) {
            setUpColorScheme(mainView)
        }
        Utils.trackingScreenViews("/assessment", "Assessment")

        trackTimeSpent()
    }

    /**
     * Unlike setupProgressView, this does not check edit access before filling in the counts.
     */
    private fun setUpProgressViewForSurvey(mainView: View?) {

        if (mainView == null) {
            return
        }
        assessment?.let { assessment ->

            val tvStartedCount = mainView.findViewById(R.id.tvStartedCount) as TextView
            DarkModeUtils.Companion.setUpColor(activity, tvStartedCount, DarkModeEnum.SUCCESS_COLOR, 1f)

            val tvNotCompletedCount = mainView.findViewById(R.id.tvNotStartedCount) as TextView
            val tvInprogressCount = mainView.findViewById(R.id.tvInProgressCount) as TextView

            val lessonStatsPieChart = mainView.findViewById(R.id.chartLessonStats) as PieChart


            val cvLessonStats = mainView.findViewById(R.id.cvLessonStats) as CardView
            val tvSendReminderButton = mainView.findViewById(R.id.tvSendReminderButton) as TextView

            tvSendReminderButton.setOnClickListener {
                val reminderIntent = Intent(activity, LessonReminderActivity::class.java)
                reminderIntent.putExtra("LANDING_FROM_ASSESSMENT", "LANDING_FROM_ASSESSMENT")
                reminderIntent.putExtra("lesson", assessment)
                startActivity(reminderIntent)
            }

            var fromDateStringValue: String = Utils.getTimeInText(activity, assessment.fromTimeMilli, assessment.hasEditAccess, false)
            var toDateStringValue: String = Utils.getTimeInText(activity, assessment.toTimeMilli, assessment.hasEditAccess, false)
            val completedValue: Int = assessment.surveyResponders
            var startedText = resources.getString(R.string.started, completedValue)

            val completedValueInProgress: Int = assessment.surveyDraftCount
            var statDraft = resources.getString(R.string.in_progress, completedValueInProgress)

            // For example, 30 people, 12 responders and 5 drafts give 13 not started.
            val remaining = assessment.surveyTotalPeople - completedValue - completedValueInProgress
            var remainingText = resources.getString(R.string.not_started, remaining)

            var toDateValue = resources.getString(R.string.lesson_header_to_date, toDateStringValue)
            var fromDateValue = resources.getString(R.string.lesson_header_from_date, fromDateStringValue)
            var startedValueTxt: SpannableString = SpannableString(startedText)
            var inprogressValueTxt: SpannableString = SpannableString(statDraft)
            var remainingValueTxt: SpannableString = SpannableString(remainingText)

            var fromDateValueTxt: SpannableString = SpannableString(fromDateValue)
            var toDateValueTxt: SpannableString = SpannableString(toDateValue)

            // Bold covers the whole started text.
            startedValueTxt.setSpan(StyleSpan(Typeface.BOLD), 0, (startedText + "").length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            inprogressValueTxt.setSpan(StyleSpan(Typeface.BOLD), 0, (statDraft + "").length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Bold covers as many leading characters as remaining has digits. For example, 13
            // bolds the first 2 characters.
            remainingValueTxt.setSpan(StyleSpan(Typeface.BOLD), 0, (remaining + "").length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            fromDateValueTxt.setSpan(RelativeSizeSpan(1.4f), 0, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            toDateValueTxt.setSpan(RelativeSizeSpan(1.4f), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvStartedCount.text = startedValueTxt
            tvInprogressCount.text = inprogressValueTxt
            tvNotCompletedCount.text = remainingValueTxt

            updateSurveyStatsGraph(lessonStatsPieChart, assessment)

            // The stats card is shown only when status is 1.
            cvLessonStats.visibility = if (assessment.status == 1) View.VISIBLE else View.GONE
            // The reminder is hidden once drafts exist and nobody is left. It is also hidden after
            // the end time.
            tvSendReminderButton.visibility = if (assessment.surveyDraftStatus && remaining == 0) View.GONE else View.VISIBLE

            if (assessment.toTimeMilli < System.currentTimeMillis()) {
                tvSendReminderButton.visibility = View.GONE
            }

        }
    }

    private fun setupProgressView(mainView: View?) {

        if (mainView == null) {
            return
        }

        // Type 6 is handled by setUpProgressViewForSurvey, so this returns early for it.
        assessment?.let { assessment ->

            // Surveys use their own progress view
            if (assessment.type == 6)
                return

            val tvStartedCount = mainView.findViewById(R.id.tvStartedCount) as TextView
            DarkModeUtils.Companion.setUpColor(activity, tvStartedCount, DarkModeEnum.SUCCESS_COLOR, 1f)

            val tvNotCompletedCount = mainView.findViewById(R.id.tvNotStartedCount) as TextView
            val tvInprogressCount = mainView.findViewById(R.id.tvInProgressCount) as TextView
            val lessonStatsPieChart = mainView.findViewById(R.id.chartLessonStats) as PieChart

            val cvLessonStats = mainView.findViewById(R.id.cvLessonStats) as CardView
            val tvSendReminderButton = mainView.findViewById(R.id.tvSendReminderButton) as TextView

            tvSendReminderButton.setOnClickListener {
                val reminderIntent = Intent(activity, LessonReminderActivity::class.java)
                reminderIntent.putExtra("LANDING_FROM_ASSESSMENT", "LANDING_FROM_ASSESSMENT")
                reminderIntent.putExtra("lesson", assessment)
                startActivity(reminderIntent)
            }
            val progressBar = mainView.findViewById(R.id.lessonProgressBar) as CustomProgressBar


            // The SCORM progress link appears only for type 1 viewers without edit access. It
            // shows only when status is non-zero and the start time has passed.
            if (assessment.type == 1 && !assessment.hasEditAccess) {
                val viewScormDetails = mainView.findViewById<TextView>(R.id.scorm_lesson_view_progress)
                viewScormDetails.setOnClickListener(this)
                mainView.findViewById<View>(R.id.viewProgressDivider).visibility = if ((assessment.status != 0) && (assessment.fromTimeMilli < System.currentTimeMillis() || assessment.hasEditAccess)) View.VISIBLE else View.GONE
                viewScormDetails.visibility = if ((assessment.status != 0) && (assessment.fromTimeMilli < System.currentTimeMillis() || assessment.hasEditAccess)) View
                        .VISIBLE else View.
                        GONE
                val llLessonOverallStatus = mainView.findViewById<LinearLayout>(R.id.llLessonOverallStatus)
                val llLessonProgress = mainView.findViewById<LinearLayout>(R.id.llLessonProgress)
                val firstCompletedDate = mainView.findViewById<TextView>(R.id.tvLessonFirstCompleted)
                llLessonProgress.visibility = if (assessment.hasEditAccess && assessment.status == 1) View.GONE else View.VISIBLE
                llLessonOverallStatus.visibility = View.GONE
                firstCompletedDate.visibility = View.GONE
                viewScormDetails.setOnClickListener(this)
            } else {
                mainView.findViewById<View>(R.id.viewProgressDivider).visibility = View.GONE
                mainView.findViewById<View>(R.id.scorm_lesson_view_progress).visibility = View.GONE

            }
            // Counts, chart and reminder are filled in only for users with edit access. For them,
            // the per-user progress bar is hidden.
            if (assessment.hasEditAccess) {
                var fromDateStringValue: String = Utils.getTimeInText(activity, assessment.fromTimeMilli, assessment.hasEditAccess, false)
                var toDateStringValue: String = Utils.getTimeInText(activity, assessment.toTimeMilli, assessment.hasEditAccess, false)


                val completedValue: Int = assessment.quizTakers
                var startedText = resources.getString(R.string.started, completedValue)

                val completedValueInProgress: Int = assessment.statDraft
                var inProgressText = resources.getString(R.string.in_progress, completedValueInProgress)

                // For example, 40 people, 15 takers and 5 drafts give 20 not started.
                val remaining = assessment.totalPeople - (completedValue + completedValueInProgress)
                var remainingText = resources.getString(R.string.not_started, remaining)

                var toDateValue = resources.getString(R.string.lesson_header_to_date, toDateStringValue)
                var fromDateValue = resources.getString(R.string.lesson_header_from_date, fromDateStringValue)

                var startedValueTxt: SpannableString = SpannableString(startedText)
                var inprogressValueTxt: SpannableString = SpannableString(inProgressText)
                var remainingValueTxt: SpannableString = SpannableString(remainingText)

                var fromDateValueTxt: SpannableString = SpannableString(fromDateValue)
                var toDateValueTxt: SpannableString = SpannableString(toDateValue)

                // Each bold span covers as many leading characters as the count has digits. This
                // relies on the formatted string starting with that number.
                startedValueTxt.setSpan(StyleSpan(Typeface.BOLD), 0, (assessment.quizTakers.toString()).length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                inprogressValueTxt.setSpan(StyleSpan(Typeface.BOLD), 0, (assessment.statDraft.toString()).length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                remainingValueTxt.setSpan(StyleSpan(Typeface.BOLD), 0, (remaining.toString()).length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                fromDateValueTxt.setSpan(RelativeSizeSpan(1.4f), 0, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                toDateValueTxt.setSpan(RelativeSizeSpan(1.4f), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                tvStartedCount.text = startedValueTxt
                tvInprogressCount.text = inprogressValueTxt
                tvNotCompletedCount.text = remainingValueTxt


                updateLessonStatsGraph(lessonStatsPieChart, assessment)

                cvLessonStats.visibility = if (assessment.status == 1) View.VISIBLE else View.GONE
                // Reminders are offered only while someone still has a draft or has not started.
                tvSendReminderButton.visibility = if (assessment.statDraft == 0 && remaining == 0) View.GONE else View.VISIBLE
                progressBar.visibility = View.GONE

                // Zero is treated as no end date, so the expiry check is skipped.
                if (assessment.toTimeMilli != 0L) {// In Case of Infinity
                    if (assessment.toTimeMilli < System.currentTimeMillis()) {
                        tvSendReminderButton.visibility = View.GONE
                    }
                }
            }


        }
    }

    /**
     * Fills the chart with taken, in-progress and not-started counts. The hole color comes from a
     * stored color string.
     */
    fun updateLessonStatsGraph(lessonStatsPieChart: PieChart, assessment: Material?) {
        val entries = mutableListOf<PieEntry>()
        if (ViewUtils.isDarkModeEnable(activity)) {
            val color = App.getInstance().sharedPrefs.getString("SURFACE_COLOR_DARK", null)
            // Color.parseColor throws IllegalArgumentException on a malformed string. When nothing
            // is stored, the hole keeps its default color.
            if (color != null)
                lessonStatsPieChart.holeColor = Color.parseColor(color)
        } else {
            val color = App.getInstance().sharedPrefs.getString("SURFACE_COLOR", null)
            if (color != null)
                lessonStatsPieChart.holeColor = Color.parseColor(color)
        }
        val data = PieData()
        val formatter = IValueFormatter { value, entry, dataSetIndex, viewPortHandler -> "" + value }
        // With a null assessment, only the hole color changes and the chart data is left as it
        // was.
        if (assessment != null) {
            val completedValue: Int = assessment.quizTakers
            val completedValueInProgress: Int = assessment.statDraft
            val remaining = assessment.totalPeople - (completedValue + completedValueInProgress)
            // Entry order is taken, draft, remaining. The second argument is stored as each
            // entry's data tag, 0 to 2.
            entries.add(PieEntry(completedValue.toFloat(), 0))
            entries.add(PieEntry(completedValueInProgress.toFloat(), 1))
            entries.add(PieEntry(remaining.toFloat(), 2))
            val dataSet = ViewUtils.getPieDataSet(activity, entries, "lesson list")
            dataSet.setDrawValues(false)
            data.setDataSet(dataSet)
            data.setValueFormatter(formatter)
            // update pie chart
            lessonStatsPieChart.data = data
            lessonStatsPieChart.description = null
            // The hole takes 68 percent of the radius.
            lessonStatsPieChart.holeRadius = 68f
            // The chart animates over 1500 ms along X.
            lessonStatsPieChart.animateX(1500)
            val l = lessonStatsPieChart.legend
            // The legend is off. setupProgressView shows the three counts as text beside the
            // chart.
            l.isEnabled = false
        }
    }
}
