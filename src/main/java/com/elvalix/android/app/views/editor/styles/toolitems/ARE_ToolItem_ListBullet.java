/*
 * Bulleted-list tool: builds an ARE_ListBullet for each editor from the editor and icon alone.
 */
package com.elvalix.android.app.views.editor.styles.toolitems;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.editor.AREditText;
import com.elvalix.android.app.views.editor.styles.IARE_Style;
import com.elvalix.android.app.views.editor.styles.ARE_ListBullet;

/**
 * The bulleted-list tool.
 */
public class ARE_ToolItem_ListBullet extends ARE_ToolItem_Abstract {

    @Override
    protected int getIconResource() {
        return R.drawable.ic_format_list_bulleted;
    }

    @Override
    protected IARE_Style createStyle(AREditText editText) {
        // The container and updater come through bind rather than the constructor, so bind runs
        // before the style is returned.
        ARE_ListBullet style = new ARE_ListBullet(editText, mImageView);
        style.bind(mToolItemView, getToolItemUpdater());
        return style;
    }
}
