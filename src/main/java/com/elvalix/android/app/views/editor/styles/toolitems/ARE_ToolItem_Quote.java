/*
 * Quote tool: makes an ARE_Style_Quote per editor and can recolour its icon to match the light or
 * dark theme.
 */
package com.elvalix.android.app.views.editor.styles.toolitems;

import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.views.editor.AREditText;
import com.elvalix.android.app.views.editor.styles.IARE_Style;
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Quote;

/**
 * The quote tool: quotes the paragraphs of the selection.
 */
public class ARE_ToolItem_Quote extends ARE_ToolItem_Abstract {

    @Override
    protected int getIconResource() {
        return R.drawable.ic_format_quote;
    }

    @Override
    protected IARE_Style createStyle(AREditText editText) {
        // The container and updater reach the paragraph style only through bind, which must run
        // before the style is handed out.
        ARE_Style_Quote style = new ARE_Style_Quote(editText, mImageView);
        style.bind(mToolItemView, getToolItemUpdater());
        return style;
    }

    /**
     * Colours the quote icon for the current light or dark theme.
     */
    public void setUpColor() {
        // Uses the icon's own context, so no Activity is needed; before getView has run there is
        // no icon and nothing happens.
        if (mImageView != null) {
            DarkModeUtils.Companion.setUpColor(mImageView.getContext(), mImageView, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
        }
    }
}
