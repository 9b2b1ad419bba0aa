/*
 * Shows the header of one non-first column: it gives the text the title colour and, for the SCORE
 * header, shows the maximum score with an optional weightage. Each update overwrites the stored
 * model and resets the max-score container first, so a recycled holder does not keep the previous
 * column's state. The click listener handed in by the adapter is held in a field.
 */
package com.elvalix.android.app.tableview.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.SubmissionListingActivity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.tableview.model.GradesTableCellHeader;
import com.elvalix.android.app.utils.DarkModeUtils;

public class ViewHolderMaterialHeader extends AbstractViewHolder {
    /**
     * The callback receives the header model of the column concerned.
     */
    public interface ClickListener {
        void onClickListener(GradesTableCellHeader cellHeader);
    }

    ClickListener headerClickListener;
    /**
     * Last model bound through update; it is replaced on every bind.
     */
    GradesTableCellHeader gradesTableCellHeader;
    TextView textViewMaterialName;
    TextView maxScore;
    LinearLayout maxScoreContainer;

    public ViewHolderMaterialHeader(View itemView, ClickListener headerClickListener) {
        super(itemView);
        this.headerClickListener = headerClickListener;
        textViewMaterialName = itemView.findViewById(R.id.grades_table_cell_material_header_material);
        maxScore = itemView.findViewById(R.id.grades_table_cell_material_header_max_score);
        maxScoreContainer = itemView.findViewById(R.id.max_score_container);
    }

    public void update(Context context, GradesTableCellHeader gradesTableCellHeader) {
        DarkModeUtils.Companion.setUpColor(itemView.getContext(), textViewMaterialName, DarkModeEnum.TITLE_TEXT_COLOR,
                1.0f);
        this.gradesTableCellHeader = gradesTableCellHeader;
        // The container is hidden before any check, so headers that are not SCORE always end with
        // it hidden.
        maxScoreContainer.setVisibility(View.GONE);
        if (gradesTableCellHeader.getHeaderId() == SubmissionListingActivity.HeaderEnumType.SCORE.getId()) {

            // A max score of "-1" hides the container and "0" clears the text and leaves the
            // container hidden; any other value, such as "100", is shown as-is.
            if (gradesTableCellHeader.getMaxScore().equalsIgnoreCase("-1")) {
                maxScoreContainer.setVisibility(View.GONE);
            } else if (!gradesTableCellHeader.getMaxScore().equalsIgnoreCase("0")) {
                maxScoreContainer.setVisibility(View.VISIBLE);
                maxScore.setVisibility(View.VISIBLE);
                maxScore.setText(gradesTableCellHeader.getMaxScore());
            } else {
                maxScore.setVisibility(View.GONE);
                maxScore.setText("");
            }
            // A non-empty weightage other than "0" is appended after the max score, so max "100"
            // with weightage "20" reads "100 (20)".
            if (gradesTableCellHeader.getWeightage() != null && !gradesTableCellHeader.getWeightage().isEmpty() &&
                    !gradesTableCellHeader.getWeightage().equalsIgnoreCase("0")) {
                maxScore.append(" (" + gradesTableCellHeader.getWeightage() + ")");
            }
        }

        textViewMaterialName.setText(gradesTableCellHeader.getText());
    }

}
