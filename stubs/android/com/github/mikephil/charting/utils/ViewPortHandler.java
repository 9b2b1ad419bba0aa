// Stand-in for MPAndroidChart (com.github.mikephil.charting): a pie chart that draws its slices, hole, values and legend from its data.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * The area of a chart its data is drawn in.
 */
public class ViewPortHandler {

    private final RectF contentRect = new RectF();

    /**
     * @return the drawing area, in view pixels
     */
    public RectF getContentRect() {
        return contentRect;
    }

    /**
     * @param left   left edge
     * @param top    top edge
     * @param right  right edge
     * @param bottom bottom edge
     */
    public void setContentRect(float left, float top, float right, float bottom) {
        contentRect.set(left, top, right, bottom);
    }
}
