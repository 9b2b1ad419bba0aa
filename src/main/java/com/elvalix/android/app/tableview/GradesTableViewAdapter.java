/*
 * Adapts grade data to a TableView in which column 0 holds user names and every other column holds
 * headers and score cells. The three view-type methods map a column position to a type (headers: 0
 * or 1; cells: 2 or 3), the create methods inflate a holder for that type, and the bind methods
 * cast holders and models by column position alone. The "column 0 is special" rule is therefore
 * repeated in five places and must change in all of them together. The row-header holder is
 * created but its bind is empty, and no corner view is supplied.
 */
package com.elvalix.android.app.tableview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.elvalix.android.app.R;
import com.elvalix.android.app.tableview.holder.ViewHolderMaterialHeader;
import com.elvalix.android.app.tableview.holder.ViewHolderStaticHeader;
import com.elvalix.android.app.tableview.holder.ViewHolderUserName;
import com.elvalix.android.app.tableview.holder.ViewHolderUserScore;
import com.elvalix.android.app.tableview.model.GradesTableCell;
import com.elvalix.android.app.tableview.model.GradesTableCellHeader;
import com.elvalix.android.app.tableview.model.GradesTableCellScore;
import com.elvalix.android.app.tableview.model.GradesTableCellUser;

/**
 * The type arguments are the column-header model, Void because row headers carry no model, and the
 * cell model shared by user and score cells.
 */
public class GradesTableViewAdapter extends AbstractTableAdapter<GradesTableCellHeader, Void, GradesTableCell> {

    private LayoutInflater layoutInflater;
    private ViewHolderMaterialHeader.ClickListener clickListener;
    private Context context;

    public GradesTableViewAdapter(Context context,
                                  ViewHolderMaterialHeader.ClickListener clickListener) {
        // One inflater is built here and reused for every holder; the stored context is passed to
        // the static header and used when binding material headers.
        this.layoutInflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
        this.context = context;
    }

    @Override
    public View onCreateCornerView(ViewGroup parent) {
        // Return the custom View for TableView's CORNER view .
        return null;
    }

    @Override
    public AbstractViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType) {
        // Get the custom layout for Column header item
        AbstractViewHolder viewHolder = null;

        switch (viewType) {
            // Type 0 is produced only for column 0 by getColumnHeaderItemViewType, so just one
            // header gets the static layout.
            case 0: {//if column id is 0 we are going to render cell as static
                View layoutView = layoutInflater.inflate(R.layout.view_grades_table_cell_corner, parent, false);
                viewHolder = new ViewHolderStaticHeader(layoutView, context);
                break;
            }
            case 1: { //else render dynamic cell
                View layoutView = layoutInflater.inflate(R.layout.view_grades_table_cell_material_header, parent, false);
                viewHolder = new ViewHolderMaterialHeader(layoutView, clickListener);
                break;
            }
        }

        // A view type other than 0 or 1 falls through both cases and returns null.
        return viewHolder;
    }

    @Override
    public void onBindColumnHeaderViewHolder(AbstractViewHolder holder, GradesTableCellHeader columnHeaderItemModel, int columnPosition) {
        // Column 0 is skipped because its static header fills its label in its constructor and has
        // no update method; the cast holds only while non-zero columns map to type 1.
        if (columnPosition != 0) {
            ((ViewHolderMaterialHeader) holder).update(context, columnHeaderItemModel);
        }
    }

    @Override
    public AbstractViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType) {
        // Get row header custom layout
        View layoutView = layoutInflater.inflate(R.layout.view_grades_table_cell_user_name, parent, false);

        // Row headers reuse the user-name layout, but onBindRowHeaderViewHolder never calls
        // update, so these holders keep the layout's default content.
        return new ViewHolderUserName(layoutView);
    }

    @Override
    public void onBindRowHeaderViewHolder(AbstractViewHolder holder, Void rowHeaderItemModel, int rowPosition) {

    }

    @Override
    public AbstractViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
        // Get cell custom layout
        AbstractViewHolder viewHolder = null;
        View layoutView;
        // Cell types 2 and 3 are kept apart from the header types 0 and 1 returned by the header
        // view-type methods.
        switch (viewType) {
            case 2: {
                layoutView = layoutInflater.inflate(R.layout.view_grades_table_cell_user_name, parent, false);
                viewHolder = new ViewHolderUserName(layoutView);
                break;
            }
            case 3: {
                // The parent's context is passed, and ViewHolderUserScore looks up its tooltip and
                // ripple listeners on that context.
                viewHolder = new ViewHolderUserScore(parent.getContext(), layoutInflater
                        .inflate(R.layout.view_grades_table_cell_user_score, parent, false));
                break;
            }
        }

        return viewHolder;
    }

    @Override
    public void onBindCellViewHolder(AbstractViewHolder holder, GradesTableCell cellItemModel, int columnPosition, int rowPosition) {
        // The cell model in column 0 must be a GradesTableCellUser and in every other column a
        // GradesTableCellScore; any other model makes the cast throw ClassCastException.
        if (columnPosition == 0) {
            GradesTableCellUser cellUser = (GradesTableCellUser) cellItemModel;
            ((ViewHolderUserName) holder).update(cellUser, rowPosition);
        } else {
            GradesTableCellScore cellScore = (GradesTableCellScore) cellItemModel;
            ((ViewHolderUserScore) holder).bindData(cellScore, rowPosition);
        }

    }

    @Override
    public int getColumnHeaderItemViewType(int columnPosition) {
        // For example, column 0 returns 0 (static header) and column 3 returns 1 (material
        // header).
        return (columnPosition == 0) ? 0 : 1;
    }

    @Override
    public int getRowHeaderItemViewType(int rowPosition) {
        // All row headers share one type, so the single row-header layout is always used.
        return 0;
    }

    @Override
    public int getCellItemViewType(int columnPosition) {
        // This has to match the column-0 check in onBindCellViewHolder, or a holder would be cast
        // to the wrong class.
        if (columnPosition == 0) {
            return 2;
        } else {
            return 3;
        }
    }
}
