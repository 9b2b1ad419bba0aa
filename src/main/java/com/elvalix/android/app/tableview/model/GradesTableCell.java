package com.elvalix.android.app.tableview.model;

/**
 * A cell of the grades table. type tells the kind of cell: 0 or 1 for a column header, 2 for a
 * user and 3 for a score.
 */
public class GradesTableCell {
    private int type;
    private boolean selected;

    public GradesTableCell(int type) {
        this.type = type;
    }

    /**
     * Returns the kind of cell.
     */
    public int getType() {
        return type;
    }

    /**
     * Returns whether the cell's row is selected.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
