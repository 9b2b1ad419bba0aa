// Stand-in for MPAndroidChart (com.github.mikephil.charting): a pie chart that draws its slices, hole, values and legend from its data.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

/**
 * What a pie chart shows: one data set and how its values are written.
 */
public class PieData {

    private PieDataSet dataSet;
    private IValueFormatter valueFormatter;

    /**
     * @param dataSet the slices
     */
    public void setDataSet(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    /**
     * @return the slices, or null
     */
    public PieDataSet getDataSet() {
        return dataSet;
    }

    /**
     * @param valueFormatter writes the drawn values
     */
    public void setValueFormatter(IValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /**
     * @return the value formatter, or null
     */
    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
