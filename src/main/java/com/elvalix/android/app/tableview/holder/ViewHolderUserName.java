/*
 * Shows a user in the first column: a Glide-loaded avatar, the name, a ban icon for inactive users
 * and an overlay when selected. Each update resets the ban icon, applies the dark-mode colours and
 * then picks a background: the selection colour when selected, otherwise the even or odd row
 * stripe.
 */
package com.elvalix.android.app.tableview.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.tableview.model.GradesTableCellUser;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ViewHolderUserName extends AbstractViewHolder {
    CircleImageView userImage;
    TextView textViewUsername;
    View layoutView;
    FrameLayout overlay;
    ImageView ivBan;
    /**
     * An ARGB hex string read by Color.parseColor; it is public and static so ViewHolderUserScore
     * paints selected cells with the same colour.
     */
    public static String cellSelectedColor = "#261795E6";

    public ViewHolderUserName(View itemView) {
        super(itemView);
        layoutView = itemView.findViewById(R.id.grades_table_cell_user_layout);
        userImage = itemView.findViewById(R.id.grades_table_cell_user_image);
        textViewUsername = itemView.findViewById(R.id.grades_table_cell_user_name);
        overlay = itemView.findViewById(R.id.overlay);
        ivBan = itemView.findViewById(R.id.iv_user_inactive);
    }

    public void update(GradesTableCellUser cellUser, int rowPosition) {
        // The ban icon is reset to hidden because holders are recycled; it is shown again further
        // down only for inactive users.
        ivBan.setVisibility(View.GONE);
        DarkModeUtils.Companion.setUpColor(itemView.getContext(), textViewUsername, DarkModeEnum.TITLE_TEXT_COLOR,
                1.0f);
        DarkModeUtils.Companion.setUpColor(itemView.getContext(), ivBan, DarkModeEnum.DANGER_COLOR,
                1.0f);
        overlay.setVisibility(cellUser.isSelected() ? View.VISIBLE: View.GONE);
        textViewUsername.setText(cellUser.getUserName());

        // The image URL is built by Utils.getGlideUrl from the user's image value, and Glide loads
        // it into the circular view on every bind.
        Glide.with(itemView.getContext()).load(
                Utils.getGlideUrl(cellUser.getUserImage(), layoutView.getContext()))
                .into(userImage);

        if (!cellUser.isActive()) {
            ivBan.setVisibility(View.VISIBLE);
        }
        // Selection outranks the stripe: a selected user in row 2 gets the selection colour, not
        // the even-row colour.
        if (cellUser.isSelected()) {
            layoutView.setBackgroundColor(Color.parseColor(cellSelectedColor));
        } else if (rowPosition % 2 == 0) {
            layoutView.setBackgroundResource(R.color.grades_table_row_even);
        } else {
            layoutView.setBackgroundResource(R.color.grades_table_row_odd);
        }
    }
}
