// Stand-in for TableView (com.evrencoskun.tableview): a table that lays out its corner, column headers, row headers and cells from its adapter.
package com.evrencoskun.tableview.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hears taps on a table's cells and headers.
 */
public interface ITableViewListener {

    /**
     * @param cellView the cell's holder
     * @param column   its column
     * @param row      its row
     */
    void onCellClicked(RecyclerView.ViewHolder cellView, int column, int row);

    /**
     * @param cellView the cell's holder
     * @param column   its column
     * @param row      its row
     */
    void onCellDoubleClicked(RecyclerView.ViewHolder cellView, int column, int row);

    /**
     * @param cellView the cell's holder
     * @param column   its column
     * @param row      its row
     */
    void onCellLongPressed(RecyclerView.ViewHolder cellView, int column, int row);

    /**
     * @param columnHeaderView the header's holder
     * @param column           its column
     */
    void onColumnHeaderClicked(RecyclerView.ViewHolder columnHeaderView, int column);

    /**
     * @param columnHeaderView the header's holder
     * @param column           its column
     */
    void onColumnHeaderDoubleClicked(RecyclerView.ViewHolder columnHeaderView, int column);

    /**
     * @param columnHeaderView the header's holder
     * @param column           its column
     */
    void onColumnHeaderLongPressed(RecyclerView.ViewHolder columnHeaderView, int column);

    /**
     * @param rowHeaderView the header's holder
     * @param row           its row
     */
    void onRowHeaderClicked(RecyclerView.ViewHolder rowHeaderView, int row);

    /**
     * @param rowHeaderView the header's holder
     * @param row           its row
     */
    void onRowHeaderDoubleClicked(RecyclerView.ViewHolder rowHeaderView, int row);

    /**
     * @param rowHeaderView the header's holder
     * @param row           its row
     */
    void onRowHeaderLongPressed(RecyclerView.ViewHolder rowHeaderView, int row);
}
