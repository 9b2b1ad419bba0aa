/*
 * Draws a copy of the current section's header over the top of a RecyclerView after its rows are
 * drawn. On each draw, onDrawOver finds the section of the top row and has the adapter inflate and
 * bind a fresh header through StickyHeaderInterface. It then measures the header with
 * fixLayoutSize and draws it at the top, or shifted up when the row under its bottom edge is the
 * next header.
 */
package com.elvalix.android.app.views;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the header of the section at the top of a list drawn over the list while its rows
 * scroll by; the next header pushes it up as it arrives. The adapter says which rows are headers
 * and binds the floating copy through {@link StickyHeaderInterface}.
 */
public class StickyHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeaderInterface mListener;
    /**
     * Holds the floating header's height from the latest fixLayoutSize call; getChildInContact
     * reads it, so fixLayoutSize must run first.
     */
    private int mStickyHeaderHeight;

    public StickyHeaderItemDecoration(@NonNull StickyHeaderInterface listener) {
        mListener = listener;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Child 0 is the first row laid out, the one at the top of the list.
        View topChild = parent.getChildAt(0);
        if (topChild == null) {
            return;
        }
        int topChildPosition = parent.getChildAdapterPosition(topChild);
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int headerPosition = mListener.getHeaderPositionForItem(topChildPosition);
        // Nothing is drawn for items before any header, or when the adapter reports a position
        // that is not a header.
        if (headerPosition < 0 || !mListener.isHeader(headerPosition)) {
            return;
        }
        View currentHeader = getHeaderViewForItem(headerPosition, parent);
        fixLayoutSize(parent, currentHeader);
        // The header is laid out at 0,0, so its bottom equals its height; that is the line where
        // the next header starts to touch it.
        int contactPoint = currentHeader.getBottom();
        View childInContact = getChildInContact(parent, contactPoint, headerPosition);
        if (childInContact != null && mListener.isHeader(parent.getChildAdapterPosition(childInContact))) {
            moveHeader(c, currentHeader, childInContact);
            return;
        }
        drawHeader(c, currentHeader);
    }

    private View getHeaderViewForItem(int headerPosition, RecyclerView parent) {
        int layoutResId = mListener.getHeaderLayout(headerPosition);
        // A new view is inflated and bound on every draw; nothing is kept between frames.
        View header = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        mListener.bindHeaderData(header, headerPosition);
        return header;
    }

    private void drawHeader(Canvas c, View header) {
        c.save();
        c.translate(0, 0);
        header.draw(c);
        c.restore();
    }

    private void moveHeader(Canvas c, View currentHeader, View nextHeader) {
        c.save();
        // Moves the header so its bottom meets the top of the next header. Example: a header 100px
        // tall with the next header's top at 60 is drawn from -40 to 60.
        c.translate(0, nextHeader.getTop() - currentHeader.getHeight());
        currentHeader.draw(c);
        c.restore();
    }

    private View getChildInContact(RecyclerView parent, int contactPoint, int currentHeaderPos) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int heightTolerance = 0;
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // A header row shorter than the floating one counts as reaching further down by the
            // difference, but only while its top is below the list's top. Example: floating 100,
            // row 60 tall at top 30 gives bottom 90 + 40 = 130, which passes the contact line at
            // 100.
            if (currentHeaderPos != position && mListener.isHeader(position)) {
                heightTolerance = mStickyHeaderHeight - child.getHeight();
            }
            int childBottomPosition = child.getTop() > 0 ? child.getBottom() + heightTolerance : child.getBottom();
            if (childBottomPosition > contactPoint && child.getTop() <= contactPoint) {
                return child;
            }
        }
        return null;
    }

    private void fixLayoutSize(ViewGroup parent, View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);
        view.measure(childWidthSpec, childHeightSpec);
        mStickyHeaderHeight = view.getMeasuredHeight();
        // The header is placed at the origin, and the draw methods translate the canvas to
        // position it.
        view.layout(0, 0, view.getMeasuredWidth(), mStickyHeaderHeight);
    }

    /**
     * What the decoration needs from the list's adapter.
     */
    public interface StickyHeaderInterface {

        /**
         * The position of the header of the section that holds the item.
         */
        int getHeaderPositionForItem(int itemPosition);

        /**
         * The layout of the header at the position.
         */
        int getHeaderLayout(int headerPosition);

        /**
         * Fills the floating header view with the data of the header at the position.
         */
        void bindHeaderData(View header, int headerPosition);

        /**
         * This is asked both for the section header of the top item and for the row touching the
         * floating header.
         */
        boolean isHeader(int itemPosition);
    }
}
