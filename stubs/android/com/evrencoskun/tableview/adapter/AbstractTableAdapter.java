// Stand-in for TableView (com.evrencoskun.tableview): a table that lays out its corner, column headers, row headers and cells from its adapter.
package com.evrencoskun.tableview.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies a table's views: a corner, a header per column, a header per row and the cells.
 *
 * @param <CH> column header model
 * @param <RH> row header model
 * @param <C>  cell model
 */
public abstract class AbstractTableAdapter<CH, RH, C> {

    private List<CH> columnHeaderItems = new ArrayList<>();
    private List<RH> rowHeaderItems = new ArrayList<>();
    private List<List<C>> cellItems = new ArrayList<>();
    private TableView tableView;

    /**
     * @param parent the header row
     * @return the corner view, or null for none
     */
    public abstract View onCreateCornerView(ViewGroup parent);

    /**
     * @param parent   the header row
     * @param viewType from {@link #getColumnHeaderItemViewType(int)}
     * @return a holder
     */
    public abstract AbstractViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType);

    /**
     * @param holder                the holder
     * @param columnHeaderItemModel the column's model
     * @param columnPosition        the column
     */
    public abstract void onBindColumnHeaderViewHolder(AbstractViewHolder holder, CH columnHeaderItemModel,
                                                      int columnPosition);

    /**
     * @param parent   the row
     * @param viewType from {@link #getRowHeaderItemViewType(int)}
     * @return a holder
     */
    public abstract AbstractViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType);

    /**
     * @param holder             the holder
     * @param rowHeaderItemModel the row's model
     * @param rowPosition        the row
     */
    public abstract void onBindRowHeaderViewHolder(AbstractViewHolder holder, RH rowHeaderItemModel, int rowPosition);

    /**
     * @param parent   the row
     * @param viewType from {@link #getCellItemViewType(int)}
     * @return a holder
     */
    public abstract AbstractViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType);

    /**
     * @param holder         the holder
     * @param cellItemModel  the cell's model
     * @param columnPosition the column
     * @param rowPosition    the row
     */
    public abstract void onBindCellViewHolder(AbstractViewHolder holder, C cellItemModel, int columnPosition,
                                              int rowPosition);

    /**
     * @param columnPosition the column
     * @return the view type of its header
     */
    public abstract int getColumnHeaderItemViewType(int columnPosition);

    /**
     * @param rowPosition the row
     * @return the view type of its header
     */
    public abstract int getRowHeaderItemViewType(int rowPosition);

    /**
     * @param columnPosition the column
     * @return the view type of its cells
     */
    public abstract int getCellItemViewType(int columnPosition);

    /**
     * Sets the column headers and redraws the table.
     *
     * @param columnHeaderItems one model per column
     */
    public void setColumnHeaderItems(List<CH> columnHeaderItems) {
        this.columnHeaderItems = columnHeaderItems != null ? columnHeaderItems : new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Sets the row headers and redraws the table; with none, the table has no row header column.
     *
     * @param rowHeaderItems one model per row
     */
    public void setRowHeaderItems(List<RH> rowHeaderItems) {
        this.rowHeaderItems = rowHeaderItems != null ? rowHeaderItems : new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Sets the cells and redraws the table.
     *
     * @param cellItems one list of cell models per row
     */
    public void setCellItems(List<List<C>> cellItems) {
        this.cellItems = cellItems != null ? cellItems : new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * @return the column header models
     */
    public List<CH> getColumnHeaderItems() {
        return columnHeaderItems;
    }

    /**
     * @return the row header models
     */
    public List<RH> getRowHeaderItems() {
        return rowHeaderItems;
    }

    /**
     * @return the cell models, by row
     */
    public List<List<C>> getCellItems() {
        return cellItems;
    }

    /**
     * Rebuilds the table's views from the models.
     */
    public void notifyDataSetChanged() {
        if (tableView != null) {
            tableView.refresh();
        }
    }

    /**
     * @param tableView the table this adapter fills
     */
    public void setTableView(TableView tableView) {
        this.tableView = tableView;
    }
}
