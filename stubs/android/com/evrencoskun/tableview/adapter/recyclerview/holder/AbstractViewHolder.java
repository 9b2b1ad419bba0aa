// Stand-in for TableView (com.evrencoskun.tableview): a table that lays out its corner, column headers, row headers and cells from its adapter.
package com.evrencoskun.tableview.adapter.recyclerview.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the view of one table cell, column header or row header.
 */
public abstract class AbstractViewHolder extends RecyclerView.ViewHolder {

    /**
     * @param itemView the cell's view
     */
    public AbstractViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Marks the cell selected or not.
     *
     * @param selected whether it is selected
     */
    public void setSelected(boolean selected) {
        itemView.setSelected(selected);
    }
}
