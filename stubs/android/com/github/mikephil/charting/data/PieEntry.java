// Stand-in for MPAndroidChart (com.github.mikephil.charting): a pie chart that draws its slices, hole, values and legend from its data.
package com.github.mikephil.charting.data;

/**
 * One slice of a pie.
 */
public class PieEntry extends Entry {

    private String label;

    /**
     * @param value the slice's value
     * @param data  the attached object, or null
     */
    public PieEntry(float value, Object data) {
        super(value, data);
    }

    /**
     * @return the slice's value
     */
    public float getValue() {
        return getY();
    }

    /**
     * @return the slice's label, or null
     */
    public String getLabel() {
        return label;
    }

    /**
     * @param label the slice's label, shown in the legend
     */
    public void setLabel(String label) {
        this.label = label;
    }
}
