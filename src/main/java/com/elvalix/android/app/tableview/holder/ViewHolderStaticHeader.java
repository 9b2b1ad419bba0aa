/*
 * Builds the first column's header label once, in the constructor, from the site's term list: the
 * label reads "Student Name" unless whitelistTerms maps "!Student" to another word, such as
 * "Learner", which gives "Learner Name". Because nothing rebinds it, the adapter skips binding
 * column 0.
 */
package com.elvalix.android.app.tableview.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.utils.DarkModeUtils;

public class ViewHolderStaticHeader extends AbstractViewHolder{
    private TextView txtStudentTitle;

    public ViewHolderStaticHeader(View itemView, Context context) {
        super(itemView);
        txtStudentTitle = itemView.findViewById(R.id.txt_student_title);
        String userTerm = "Student";

        PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();

        // Only the site info is checked for null; when it exists, its whitelistTerms map is used
        // directly.
        if (pvtSiteInfo != null &&
                pvtSiteInfo.whitelistTerms.containsKey("!Student")) {
            userTerm = pvtSiteInfo.whitelistTerms.get("!Student");
        }
        txtStudentTitle.setText(userTerm + " Name");

        DarkModeUtils.Companion.setUpColor(itemView.getContext(), txtStudentTitle, DarkModeEnum.TITLE_TEXT_COLOR,
                1.0f);

    }
}
