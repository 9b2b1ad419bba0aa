// Stand-in for TableView (com.evrencoskun.tableview): a table that lays out its corner, column headers, row headers and cells from its adapter.
package com.evrencoskun.tableview.handler;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

/**
 * Keeps the one selected cell or header of a table.
 */
public class SelectionHandler {

    private AbstractViewHolder selected;

    /**
     * Selects a cell or header, unselecting the previous one.
     *
     * @param holder the holder to select
     */
    public void select(AbstractViewHolder holder) {
        clearSelection();
        selected = holder;
        holder.setSelected(true);
    }

    /**
     * Unselects the selected cell or header, if any.
     */
    public void clearSelection() {
        if (selected != null) {
            selected.setSelected(false);
            selected = null;
        }
    }
}
