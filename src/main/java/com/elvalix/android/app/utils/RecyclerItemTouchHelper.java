/*
 * Drives swipe gestures on list rows through ItemTouchHelper. The select, draw and clear callbacks
 * all act on the row's foreground view rather than the whole row, so only that view moves and the
 * rest of the row stays behind it. A row without a foreground view cannot be swiped and draws no
 * movement. When a swipe finishes, the listener gets the row, the direction and its adapter
 * position.
 */
package com.elvalix.android.app.utils;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.android.app.R;

/**
 * Swipe-to-delete for list rows: the row's foreground view (id foreground_view) slides away over
 * the row's background, and the listener is told once the swipe completes. Only rows whose
 * foreground view is tagged 1 can be swiped.
 */
public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    private final RecyclerItemTouchHelperListener listener;

    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Returns true without touching the adapter, so any drag counts as accepted but no rows
        // are reordered here.
        return true;
    }

    @Override
    public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        View foreground = getForegroundView(viewHolder);
        // The tag must be the Integer 1; a String "1", a Long or no tag gives 0, which turns
        // swiping off for that row.
        if (foreground == null || !Integer.valueOf(1).equals(foreground.getTag())) {
            return 0;
        }
        return super.getSwipeDirs(recyclerView, viewHolder);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Super is not called, so the whole row is never given the selected look; only the
        // foreground view gets it.
        if (viewHolder != null && getForegroundView(viewHolder) != null) {
            getDefaultUIUtil().onSelected(getForegroundView(viewHolder));
        }
    }

    @Override
    public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View foreground = getForegroundView(viewHolder);
        if (foreground != null) {
            getDefaultUIUtil().onDrawOver(c, recyclerView, foreground, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        View foreground = getForegroundView(viewHolder);
        if (foreground != null) {
            // Resets the foreground view's translation after a swipe or release, so a reused row
            // starts back in place.
            getDefaultUIUtil().clearView(foreground);
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View foreground = getForegroundView(viewHolder);
        if (foreground != null) {
            // Only the foreground view is moved by dX, so the row's background shows through as it
            // slides.
            getDefaultUIUtil().onDraw(c, recyclerView, foreground, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read when the swipe ends and can be RecyclerView.NO_POSITION if the row
        // has left the adapter, so the listener should check it before using it.
        listener.onSwiped(viewHolder, direction, viewHolder.getBindingAdapterPosition());
    }

    private static View getForegroundView(RecyclerView.ViewHolder viewHolder) {
        return viewHolder == null ? null : viewHolder.itemView.findViewById(R.id.foreground_view);
    }

    /**
     * Told when a row has been swiped away.
     */
    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
