// Stand-in for the tooltip library (com.fenchtose.tooltip): shows a content view with a pointing tip beside its anchor view.
package com.fenchtose.tooltip;

/**
 * How a tooltip appears and goes: 0 none, 1 fade, 2 scale, 3 fade and slide, 4 scale and fade.
 */
public class TooltipAnimation {

    private final int type;
    private final int duration;

    /**
     * @param type     the kind of animation
     * @param duration its length in milliseconds
     */
    public TooltipAnimation(int type, int duration) {
        this.type = type;
        this.duration = duration;
    }

    /**
     * @return the kind of animation
     */
    public int getType() {
        return type;
    }

    /**
     * @return its length in milliseconds
     */
    public int getDuration() {
        return duration;
    }
}
