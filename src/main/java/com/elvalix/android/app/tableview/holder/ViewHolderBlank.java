/*
 * Holds a blank cell and only paints its view with the row-stripe colour: even rows, such as 0 and
 * 2, get the even colour and odd rows get the odd colour, matching the other cells.
 */
package com.elvalix.android.app.tableview.holder;

import android.view.View;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.elvalix.android.app.R;

public class ViewHolderBlank extends AbstractViewHolder {

    View view;

    public ViewHolderBlank(View itemView) {
        super(itemView);
        view = itemView.findViewById(R.id.grades_table_cell_blank);
    }

    public void update(int rowPosition) {
        if (rowPosition % 2 == 0) {
            view.setBackgroundResource(R.color.grades_table_row_even);
        } else {
            view.setBackgroundResource(R.color.grades_table_row_odd);
        }
    }
}
