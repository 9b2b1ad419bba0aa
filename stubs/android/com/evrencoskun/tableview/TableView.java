// Stand-in for TableView (com.evrencoskun.tableview): a table that lays out its corner, column headers, row headers and cells from its adapter.
package com.evrencoskun.tableview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.evrencoskun.tableview.handler.SelectionHandler;
import com.evrencoskun.tableview.listener.ITableViewListener;

import java.util.Arrays;
import java.util.List;

/**
 * A table: a header row (corner and column headers) over a list of rows (row header and cells).
 * Every column is as wide as its widest header or cell. The table scrolls sideways under its first
 * column (the corner and row headers, or without row headers the first column), which stays in place.
 */
public class TableView extends FrameLayout {

    private final HorizontalScrollView horizontalScroll;
    private final RowLayout headerRow;
    private final RecyclerView rows;
    private final LinearLayoutManager cellLayoutManager;
    private final SelectionHandler selectionHandler = new SelectionHandler();
    private final RowsAdapter rowsAdapter = new RowsAdapter();
    private AbstractTableAdapter<?, ?, ?> adapter;
    private ITableViewListener listener;
    private int[] widths = new int[0];
    private boolean relayoutPosted;
    private Object lastClicked;
    private long lastClickTime;

    /**
     * @param context the context
     */
    public TableView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * @param context the context
     * @param attrs   the layout attributes
     */
    public TableView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context      the context
     * @param attrs        the layout attributes
     * @param defStyleAttr the default style
     */
    public TableView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        // Unlike the library's TableView, which reads its own attributes such as the row header
        // width, column header height and selection colours, this stub passes attrs only to
        // FrameLayout and draws no separators between cells. It also offers no sorting, filtering
        // or hiding of rows and columns. The row header column here takes the width of its widest
        // view.
        super(context, attrs, defStyleAttr);
        horizontalScroll = new HorizontalScrollView(context);
        horizontalScroll.setFillViewport(true);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        headerRow = new RowLayout(context);
        rows = new RecyclerView(context);
        cellLayoutManager = new LinearLayoutManager(context);
        rows.setLayoutManager(cellLayoutManager);
        rows.setNestedScrollingEnabled(false);
        rows.setAdapter(rowsAdapter);
        body.addView(headerRow, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        body.addView(rows, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1f));
        horizontalScroll.addView(body, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(horizontalScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        horizontalScroll.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            pin(headerRow);
            for (int i = 0; i < rows.getChildCount(); i++) {
                pin((RowLayout) rows.getChildAt(i));
            }
        });
    }

    private void pin(RowLayout row) {
        if (row.getChildCount() > 0) {
            row.getChildAt(0).setTranslationX(horizontalScroll.getScrollX());
            row.invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rows.getLayoutParams();
        boolean wrap = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY;
        lp.height = wrap ? LayoutParams.WRAP_CONTENT : 0;
        lp.weight = wrap ? 0f : 1f;
        horizontalScroll.getLayoutParams().height = wrap ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sets the adapter and builds the table from it.
     *
     * @param adapter the adapter
     */
    public void setAdapter(AbstractTableAdapter<?, ?, ?> adapter) {
        this.adapter = adapter;
        adapter.setTableView(this);
        refresh();
    }

    /**
     * @return the adapter, or null
     */
    public AbstractTableAdapter<?, ?, ?> getAdapter() {
        return adapter;
    }

    /**
     * @param listener hears taps on cells and headers
     */
    public void setTableViewListener(ITableViewListener listener) {
        this.listener = listener;
    }

    /**
     * @return the layout manager of the rows
     */
    public LinearLayoutManager getCellLayoutManager() {
        return cellLayoutManager;
    }

    /**
     * @return the selection of the table
     */
    public SelectionHandler getSelectionHandler() {
        return selectionHandler;
    }

    /**
     * Scrolls sideways so the column starts next to the first column, which stays in place.
     *
     * @param column the column
     */
    public void scrollToColumnPosition(int column) {
        int x = 0;
        for (int slot = 1; slot < column + (hasRowHeaders() ? 1 : 0) && slot < widths.length; slot++) {
            x += widths[slot];
        }
        horizontalScroll.smoothScrollTo(x, 0);
    }

    /**
     * Rebuilds the header row and the rows from the adapter.
     */
    public void refresh() {
        selectionHandler.clearSelection();
        widths = new int[0];
        buildHeaderRow();
        rowsAdapter.notifyDataSetChanged();
        requestLayout();
    }

    private boolean hasRowHeaders() {
        return adapter != null && !adapter.getRowHeaderItems().isEmpty();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void buildHeaderRow() {
        headerRow.removeAllViews();
        if (adapter == null) {
            return;
        }
        AbstractTableAdapter raw = adapter;
        View corner = adapter.onCreateCornerView(headerRow);
        if (hasRowHeaders()) {
            headerRow.addView(corner != null ? corner : new View(getContext()));
        }
        List<?> headers = adapter.getColumnHeaderItems();
        for (int column = 0; column < headers.size(); column++) {
            AbstractViewHolder holder = adapter.onCreateColumnHeaderViewHolder(headerRow,
                    adapter.getColumnHeaderItemViewType(column));
            if (holder == null) {
                headerRow.addView(new View(getContext()));
                continue;
            }
            raw.onBindColumnHeaderViewHolder(holder, headers.get(column), column);
            final int c = column;
            wire(holder, holder, () -> listener.onColumnHeaderClicked(holder, c),
                    () -> listener.onColumnHeaderDoubleClicked(holder, c),
                    () -> listener.onColumnHeaderLongPressed(holder, c));
            headerRow.addView(holder.itemView);
        }
        pin(headerRow);
    }

    private void wire(final AbstractViewHolder holder, final Object key, final Runnable click, final Runnable doubleClick,
                      final Runnable longPress) {
        holder.itemView.setOnClickListener(v -> {
            // In this stub only the tapped holder is marked selected, whereas the library also
            // highlights the row and column of a selected cell and the cells under a selected
            // header.
            selectionHandler.select(holder);
            if (listener == null) {
                return;
            }
            long now = System.currentTimeMillis();
            boolean twice = key.equals(lastClicked) && now - lastClickTime <= ViewConfiguration.getDoubleTapTimeout();
            lastClicked = key;
            lastClickTime = now;
            if (twice) {
                doubleClick.run();
            } else {
                click.run();
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (listener == null) {
                return false;
            }
            longPress.run();
            return true;
        });
    }

    private int widthOf(int slot) {
        return slot < widths.length ? widths[slot] : 0;
    }

    private void offerWidth(int slot, int width) {
        if (slot >= widths.length) {
            widths = Arrays.copyOf(widths, slot + 1);
        }
        if (width > widths[slot]) {
            widths[slot] = width;
            if (!relayoutPosted) {
                relayoutPosted = true;
                post(() -> {
                    relayoutPosted = false;
                    headerRow.requestLayout();
                    for (int i = 0; i < rows.getChildCount(); i++) {
                        rows.getChildAt(i).requestLayout();
                    }
                    rows.requestLayout();
                });
            }
        }
    }

    /**
     * A row of the table: its children take the shared column widths and the height of the
     * tallest of them. The first child is drawn last and first to take touches; the others are
     * hidden where they pass under it.
     */
    private final class RowLayout extends ViewGroup {

        RowLayout(Context context) {
            super(context);
            setChildrenDrawingOrderEnabled(true);
        }

        @Override
        protected int getChildDrawingOrder(int childCount, int drawingPosition) {
            return (drawingPosition + 1) % childCount;
        }

        @Override
        protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
            View first = getChildAt(0);
            if (child == first) {
                return super.drawChild(canvas, child, drawingTime);
            }
            canvas.save();
            canvas.clipRect(first.getRight() + first.getTranslationX(), 0, getWidth(), getHeight());
            boolean more = super.drawChild(canvas, child, drawingTime);
            canvas.restore();
            return more;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int height = 0;
            for (int slot = 0; slot < getChildCount(); slot++) {
                View child = getChildAt(slot);
                child.measure(unspecified, unspecified);
                offerWidth(slot, child.getMeasuredWidth());
            }
            int width = 0;
            for (int slot = 0; slot < getChildCount(); slot++) {
                View child = getChildAt(slot);
                child.measure(MeasureSpec.makeMeasureSpec(widthOf(slot), MeasureSpec.EXACTLY), unspecified);
                height = Math.max(height, child.getMeasuredHeight());
                width += widthOf(slot);
            }
            for (int slot = 0; slot < getChildCount(); slot++) {
                getChildAt(slot).measure(MeasureSpec.makeMeasureSpec(widthOf(slot), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int x = 0;
            for (int slot = 0; slot < getChildCount(); slot++) {
                View child = getChildAt(slot);
                child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
                x += child.getMeasuredWidth();
            }
        }
    }

    private static final class RowHolder extends RecyclerView.ViewHolder {

        RowHolder(RowLayout row) {
            super(row);
        }
    }

    private final class RowsAdapter extends RecyclerView.Adapter<RowHolder> {

        @Override
        public void onViewAttachedToWindow(@NonNull RowHolder holder) {
            pin((RowLayout) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return adapter == null ? 0 : Math.max(adapter.getCellItems().size(),
                    adapter.getRowHeaderItems().size());
        }

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RowLayout row = new RowLayout(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            return new RowHolder(row);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void onBindViewHolder(@NonNull RowHolder rowHolder, int position) {
            final RowLayout row = (RowLayout) rowHolder.itemView;
            // Each bind drops the row's views and asks the adapter for a new holder for every
            // header and cell, so cell holders are never reused here, whereas the library recycles
            // them through a RecyclerView per row.
            row.removeAllViews();
            AbstractTableAdapter raw = adapter;
            final int r = position;
            if (hasRowHeaders()) {
                List<?> headers = adapter.getRowHeaderItems();
                AbstractViewHolder holder = adapter.onCreateRowHeaderViewHolder(row, adapter.getRowHeaderItemViewType(r));
                if (holder == null) {
                    row.addView(new View(getContext()));
                } else {
                    raw.onBindRowHeaderViewHolder(holder, r < headers.size() ? headers.get(r) : null, r);
                    wire(holder, "r" + r, () -> listener.onRowHeaderClicked(holder, r),
                            () -> listener.onRowHeaderDoubleClicked(holder, r),
                            () -> listener.onRowHeaderLongPressed(holder, r));
                    row.addView(holder.itemView);
                }
            }
            List<? extends List<?>> cells = adapter.getCellItems();
            if (r >= cells.size() || cells.get(r) == null) {
                return;
            }
            List<?> cellRow = cells.get(r);
            for (int column = 0; column < cellRow.size(); column++) {
                AbstractViewHolder holder = adapter.onCreateCellViewHolder(row, adapter.getCellItemViewType(column));
                if (holder == null) {
                    row.addView(new View(getContext()));
                    continue;
                }
                raw.onBindCellViewHolder(holder, cellRow.get(column), column, r);
                final int c = column;
                wire(holder, c + ":" + r, () -> listener.onCellClicked(holder, c, r),
                        () -> listener.onCellDoubleClicked(holder, c, r),
                        () -> listener.onCellLongPressed(holder, c, r));
                row.addView(holder.itemView);
            }
        }
    }
}
