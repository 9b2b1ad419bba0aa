// Stand-in for MPAndroidChart (com.github.mikephil.charting): a pie chart that draws its slices, hole, values and legend from its data.
package com.github.mikephil.charting.data;

/**
 * One value of a chart, with an optional object attached.
 */
public class Entry {

    private float y;
    private Object data;

    /**
     * @param y    the value
     * @param data the attached object, or null
     */
    public Entry(float y, Object data) {
        this.y = y;
        this.data = data;
    }

    /**
     * @return the value
     */
    public float getY() {
        return y;
    }

    /**
     * @param y the value
     */
    public void setY(float y) {
        this.y = y;
    }

    /**
     * @return the attached object, or null
     */
    public Object getData() {
        return data;
    }

    /**
     * @param data the attached object
     */
    public void setData(Object data) {
        this.data = data;
    }
}
