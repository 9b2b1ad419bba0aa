/*
 * Italic tool: draws the italic icon and, through the base class, makes an ARE_Style_Italic for
 * each editor, wired to this tool's icon, container and current updater.
 */
package com.elvalix.android.app.views.editor.styles.toolitems;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.editor.AREditText;
import com.elvalix.android.app.views.editor.styles.IARE_Style;
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Italic;

/**
 * The italic tool.
 */
public class ARE_ToolItem_Italic extends ARE_ToolItem_Abstract {

    @Override
    protected int getIconResource() {
        return R.drawable.ic_format_italic;
    }

    @Override
    protected IARE_Style createStyle(AREditText editText) {
        return new ARE_Style_Italic(editText, mImageView, mToolItemView, getToolItemUpdater());
    }
}
