/*
 * A CoordinatorLayout behavior that hides a floating action button while nested content scrolls
 * down and shows it again when the content scrolls up. onStartNestedScroll opts in to vertical
 * scrolls so that onNestedScroll receives them. onNestedScroll then decides from the sign of the
 * consumed vertical distance.
 */
package com.elvalix.android.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Hides the floating action button while the list scrolls down and shows it again when the list
 * scrolls up.
 */
public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

    public ScrollAwareFABBehavior() {
        super();
    }

    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Accepting every vertical scroll is what makes onNestedScroll get called at all; other
        // axes fall back to the default behavior.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL
                || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child,
                               @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type, @NonNull int[] consumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        // A positive dyConsumed means the user scrolled down. The visibility checks keep hide()
        // and show() from being started again on every scroll step.
        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
            child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    // hide() leaves the button GONE, which stops nested-scroll callbacks; INVISIBLE
                    // keeps them coming so it can be shown again.
                    fab.setVisibility(View.INVISIBLE);
                }
            });
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            // This covers both the INVISIBLE state set after hiding and GONE.
            child.show();
        }
    }
}
