// Stand-in for MPAndroidChart (com.github.mikephil.charting): a pie chart that draws its slices, hole, values and legend from its data.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * The slices of a pie, their colours and whether their values are drawn.
 */
public class PieDataSet {

    private final List<PieEntry> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private boolean drawValues = true;

    /**
     * @param entries the slices, in drawing order
     * @param label   the set's label, shown in the legend
     */
    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<>();
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    /**
     * Sets the slice colours; slices take them in order and start over when they run out.
     *
     * @param colors colour ints
     */
    public void setColors(int... colors) {
        this.colors.clear();
        for (int color : colors) {
            this.colors.add(color);
        }
    }

    /**
     * @param index the slice index
     * @return the slice's colour
     */
    public int getColor(int index) {
        return colors.isEmpty() ? Color.GRAY : colors.get(index % colors.size());
    }

    /**
     * @param drawValues whether slice values are drawn
     */
    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    /**
     * @return whether slice values are drawn
     */
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    /**
     * @return the slices
     */
    public List<PieEntry> getEntries() {
        return entries;
    }

    /**
     * @return the set's label
     */
    public String getLabel() {
        return label;
    }

    /**
     * @return the sum of the slice values
     */
    public float getYValueSum() {
        float sum = 0f;
        for (PieEntry entry : entries) {
            sum += Math.max(0f, entry.getValue());
        }
        return sum;
    }
}
