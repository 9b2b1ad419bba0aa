// Stand-in for MPAndroidChart (com.github.mikephil.charting): a pie chart that draws its slices, hole, values and legend from its data.
package com.github.mikephil.charting.components;

/**
 * The legend under a chart: a colour key per slice.
 */
public class Legend {

    private boolean enabled = true;

    /**
     * @param enabled whether the legend is drawn
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return whether the legend is drawn
     */
    public boolean isEnabled() {
        return enabled;
    }
}
