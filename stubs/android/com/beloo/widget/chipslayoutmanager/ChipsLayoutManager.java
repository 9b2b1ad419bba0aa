// Stand-in for ChipsLayoutManager (com.beloo.widget.chipslayoutmanager): a RecyclerView layout manager that lays items out in wrapping rows.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out left to right, starting a new row when the next one does not fit; rows are
 * stacked top to bottom and scroll vertically.
 */
public class ChipsLayoutManager extends RecyclerView.LayoutManager {

    private int scrollOffset;
    private int contentHeight;

    private ChipsLayoutManager() {
    }

    /**
     * @param context a context
     * @return a builder
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            scrollOffset = 0;
            contentHeight = 0;
            return;
        }
        fill(recycler);
        int max = Math.max(0, contentHeight - getHeight());
        if (scrollOffset > max && getHeightMode() != View.MeasureSpec.UNSPECIFIED) {
            scrollOffset = max;
            detachAndScrapAttachedViews(recycler);
            fill(recycler);
        }
    }

    private void fill(RecyclerView.Recycler recycler) {
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        boolean keepAll = getHeightMode() == View.MeasureSpec.UNSPECIFIED;
        int x = left;
        int y = top;
        int rowHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            // Each pass here fetches and binds a view for every adapter position, even those far
            // off screen, and then recycles the off-screen ones at once; the library's manager
            // lays out only the views near the visible area.
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            if (x + w > right && x > left) {
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            int viewTop = y - scrollOffset;
            layoutDecoratedWithMargins(view, x, viewTop, x + w, viewTop + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
            if (!keepAll && (viewTop + h < top || viewTop >= bottom)) {
                removeAndRecycleView(view, recycler);
            }
        }
        contentHeight = y + rowHeight + getPaddingBottom();
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, contentHeight - getHeight());
        int target = Math.max(0, Math.min(scrollOffset + dy, max));
        int moved = target - scrollOffset;
        if (moved != 0) {
            scrollOffset = target;
            detachAndScrapAttachedViews(recycler);
            fill(recycler);
        }
        return moved;
    }

    /**
     * @return the adapter position of the last item at least partly on screen, or
     * {@link RecyclerView#NO_POSITION}
     */
    public int findLastVisibleItemPosition() {
        return findLast(false);
    }

    /**
     * @return the adapter position of the last item wholly on screen, or
     * {@link RecyclerView#NO_POSITION}
     */
    public int findLastCompletelyVisibleItemPosition() {
        return findLast(true);
    }

    private int findLast(boolean completely) {
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int last = RecyclerView.NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int ct = getDecoratedTop(child);
            int cb = getDecoratedBottom(child);
            int cl = getDecoratedLeft(child);
            int cr = getDecoratedRight(child);
            boolean visible = completely
                    ? ct >= top && cb <= bottom && cl >= left && cr <= right
                    : cb > top && ct < bottom && cr > left && cl < right;
            if (visible) {
                last = Math.max(last, getPosition(child));
            }
        }
        return last;
    }

    /**
     * Builds the layout manager.
     */
    public static class Builder {

        private Builder() {
        }

        /**
         * @return the layout manager
         */
        public ChipsLayoutManager build() {
            // The library's builder offers settings such as child gravity, maximum views per row
            // and orientation, but none can be chosen in this stub: items are always packed from
            // the left and aligned to the top of their row.
            return new ChipsLayoutManager();
        }
    }
}
