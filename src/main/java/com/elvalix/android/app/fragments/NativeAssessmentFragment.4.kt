package com.elvalix.android.app.fragments

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.fragment.app.Fragment
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler
import com.elvalix.android.app.App
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.utils.ViewUtils

class NativeAssessmentFragment : Fragment(), NativeInstructionFragment.RubricClickListener, NativeInstructionFragment.ViewAttemptClickListener, NativeInstructionFragment.UpdateScormDataListener, View.OnClickListener, NativeInstructionFragment.UpdateSubmissionModeDataListener,
        NativeInstructionFragment.ShowTeacherViewAttemptListener, NativeInstructionFragment.ViewAttemptUrlListener, NativeAttemptFragment.ShowSubmissionModeBottomSheet, NativeAttemptFragment.UpdateSubmissionModeAdapterListener,
        NewsFeedFragmentNew.DiscussionCountListener, SurveyQuestionFragment.UpdateQuestionCount, NativeInstructionFragment.UpdatePeerReviewAccessListener {

    /**
     * Fills the chart with three survey slices: responders, drafts and people who have not
     * started. With a null assessment only the hole colour changes.
     */
    fun updateSurveyStatsGraph(lessonStatsPieChart: PieChart, assessment: Material?) {
        val entries: MutableList<PieEntry> = ArrayList()
        // The hole takes the surface colour saved for the current theme. If that key is unset, the
        // chart keeps its existing hole colour.
        if (ViewUtils.isDarkModeEnable(activity as Context?)) {
            val surfaceColor = App.getInstance().sharedPrefs.getString("SURFACE_COLOR_DARK", null)
            if (surfaceColor != null) {
                lessonStatsPieChart.holeColor = Color.parseColor(surfaceColor)
            }
        } else {
            val surfaceColor = App.getInstance().sharedPrefs.getString("SURFACE_COLOR", null)
            if (surfaceColor != null) {
                lessonStatsPieChart.holeColor = Color.parseColor(surfaceColor)
            }
        }
        val pieData = PieData()
        // Shows chart values as whole numbers
        val intValueFormatter = object : IValueFormatter {
            override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
                return value.toInt().toString()
            }
        }

        if (assessment != null) {
            // Remaining people, for example total 20 minus 12 responders minus 3 drafts gives 5.
            val left: Int = assessment.surveyTotalPeople.minus(assessment.surveyResponders).minus(assessment.surveyDraftCount)
            // Entry order fixes slice order. The second argument tags each slice 0, 1 or 2.
            entries.add(PieEntry(assessment.surveyResponders.toFloat(), 0))
            entries.add(PieEntry(assessment.surveyDraftCount.toFloat(), 1))
            entries.add(PieEntry(left.toFloat(), 2))

            val dataSet = ViewUtils.getPieDataSet(activity as Context?, entries, "lesson list")
            // Values are hidden, so the formatter below only shows if drawing is turned back on.
            dataSet.setDrawValues(false)
            pieData.setDataSet(dataSet)
            pieData.setValueFormatter(intValueFormatter)
            lessonStatsPieChart.data=pieData
            lessonStatsPieChart.setDescription(null)
            // Percent of the chart radius.
            lessonStatsPieChart.holeRadius = 68f
            lessonStatsPieChart.animateX(1500)
            lessonStatsPieChart.legend.isEnabled = false
        }
    }
}
