// Stand-in for ExpandableLayout (com.github.aakira.expandablelayout): layouts that expand to their content and collapse to nothing, animated.
package com.github.aakira.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * The state and animation shared by the expandable layouts: the height shown is the content's
 * height when open, 0 when closed, and in between while animating.
 */
class Expander {

    /**
     * Holds the open state and animation for the expandable layouts, whose onMeasure passes the
     * measured content height through shownHeight, which returns the animated height while one is
     * set (not -1) and otherwise that height when expanded or 0. Each open or close cancels any
     * running animation; in a RecyclerView, or before the view is laid out, it just relays out at
     * once, and otherwise it animates from the current height to the content height or 0.
     */
    private static final long DURATION = 300;

    private final View view;
    private ExpandableLayoutListener listener;
    private boolean expanded;
    private boolean inRecyclerView;
    private int contentHeight;
    private int animatedHeight = -1;
    private ValueAnimator animator;

    Expander(View view) {
        this.view = view;
    }

    void setListener(ExpandableLayoutListener listener) {
        this.listener = listener;
    }

    void setInRecyclerView(boolean inRecyclerView) {
        this.inRecyclerView = inRecyclerView;
    }

    boolean isExpanded() {
        return expanded;
    }

    /**
     * @param naturalHeight the height the content measured
     * @return the height to show
     */
    int shownHeight(int naturalHeight) {
        contentHeight = naturalHeight;
        if (animatedHeight >= 0) {
            return animatedHeight;
        }
        return expanded ? naturalHeight : 0;
    }

    void initLayout() {
        if (animator != null) {
            animator.cancel();
        }
        animatedHeight = -1;
        view.requestLayout();
    }

    void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    void expand() {
        if (listener != null) {
            listener.onPreOpen();
        }
        move(true);
    }

    void collapse() {
        if (listener != null) {
            listener.onPreClose();
        }
        move(false);
    }

    private void move(final boolean open) {
        int from = view.getHeight();
        if (animator != null) {
            animator.cancel();
        }
        expanded = open;
        if (inRecyclerView || !view.isLaidOut()) {
            animatedHeight = -1;
            view.requestLayout();
            if (listener != null) {
                listener.onAnimationStart();
                listener.onAnimationEnd();
                notifyDone(open);
            }
            return;
        }
        int to = open ? measureContent() : 0;
        animatedHeight = from;
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> {
            animatedHeight = (int) a.getAnimatedValue();
            view.requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                animatedHeight = -1;
                view.requestLayout();
                if (listener != null) {
                    listener.onAnimationEnd();
                    notifyDone(open);
                }
            }
        });
        animator.start();
    }

    private void notifyDone(boolean open) {
        if (open) {
            listener.onOpened();
        } else {
            listener.onClosed();
        }
    }

    private int measureContent() {
        int width = view.getWidth();
        int saved = animatedHeight;
        boolean wasExpanded = expanded;
        expanded = true;
        animatedHeight = -1;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        animatedHeight = saved;
        expanded = wasExpanded;
        return contentHeight;
    }
}
