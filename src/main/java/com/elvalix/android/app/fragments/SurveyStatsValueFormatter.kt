/*
 * Formats MPAndroidChart value labels with Float.toString, so 5 appears as "5.0" and 2.5 as "2.5",
 * with no rounding or units.
 */
package com.elvalix.android.app.fragments

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler

class SurveyStatsValueFormatter : IValueFormatter {
    override fun getFormattedValue(
        value: Float,
        entry: Entry,
        dataSetIndex: Int,
        viewPortHandler: ViewPortHandler
    ): String {
        return value.toString()
    }
}
