// Stand-in for ExpandableLayout (com.github.aakira.expandablelayout): layouts that expand to their content and collapse to nothing, animated.
package com.github.aakira.expandablelayout;

/**
 * Hears an expandable layout open and close.
 */
public interface ExpandableLayoutListener {

    /** The open or close animation starts. */
    void onAnimationStart();

    /** The open or close animation ends. */
    void onAnimationEnd();

    /** The layout is about to open. */
    void onPreOpen();

    /** The layout is about to close. */
    void onPreClose();

    /** The layout has opened. */
    void onOpened();

    /** The layout has closed. */
    void onClosed();
}
