// Stand-in for MPAndroidChart (com.github.mikephil.charting): a pie chart that draws its slices, hole, values and legend from its data.
package com.github.mikephil.charting.components;

/**
 * A text drawn in a chart's bottom right corner.
 */
public class Description {

    private String text;

    /**
     * @param text the text
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * @return the text, or null
     */
    public String getText() {
        return text;
    }
}
