// Stand-in for MPAndroidChart (com.github.mikephil.charting): a pie chart that draws its slices, hole, values and legend from its data.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Turns a drawn value into its text.
 */
public interface IValueFormatter {

    /**
     * @param value           the value
     * @param entry           the entry it belongs to
     * @param dataSetIndex    the index of the entry's data set
     * @param viewPortHandler the chart's drawing area
     * @return the text to draw
     */
    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
