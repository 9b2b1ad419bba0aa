// Stand-in for ExpandableLayout (com.github.aakira.expandablelayout): layouts that expand to their content and collapse to nothing, animated.
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that opens to its content's height and closes to nothing, animated. It starts
 * closed.
 */
public class ExpandableLinearLayout extends LinearLayout {

    private final Expander expander = new Expander(this);

    /**
     * @param context the context
     */
    public ExpandableLinearLayout(Context context) {
        super(context);
    }

    /**
     * @param context the context
     * @param attrs   the layout attributes
     */
    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param context      the context
     * @param attrs        the layout attributes
     * @param defStyleAttr the default style
     */
    public ExpandableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), expander.shownHeight(getMeasuredHeight()));
    }

    /**
     * @param listener hears opening and closing
     */
    public void setListener(ExpandableLayoutListener listener) {
        expander.setListener(listener);
    }

    /**
     * In a list the layout changes size at once, without animating, so recycled rows stay right.
     *
     * @param inRecyclerView whether the layout is in a RecyclerView row
     */
    public void setInRecyclerView(boolean inRecyclerView) {
        expander.setInRecyclerView(inRecyclerView);
    }

    /**
     * @return whether the layout is open
     */
    public boolean isExpanded() {
        return expander.isExpanded();
    }

    /**
     * Measures the content again, after it changed.
     */
    public void initLayout() {
        expander.initLayout();
    }

    /**
     * Opens the layout.
     */
    public void expand() {
        expander.expand();
    }

    /**
     * Closes the layout.
     */
    public void collapse() {
        expander.collapse();
    }

    /**
     * Opens the layout when closed, closes it when open.
     */
    public void toggle() {
        expander.toggle();
    }
}
