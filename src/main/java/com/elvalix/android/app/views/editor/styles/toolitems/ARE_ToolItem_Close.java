/*
 * Close tool: each style made for an editor gets the listener given at construction, and the icon
 * can be recoloured for the theme once the view exists.
 */
package com.elvalix.android.app.views.editor.styles.toolitems;

import android.app.Activity;

import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.views.editor.AREditText;
import com.elvalix.android.app.views.editor.styles.IARE_Style;
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor;

/**
 * The close tool: asks the host to close the editor.
 */
public class ARE_ToolItem_Close extends ARE_ToolItem_Abstract {

    /**
     * Fixed for the tool's life; whatever was given, null included, is passed as is to every style
     * made.
     */
    private final Are_Style_CloseEditor.CloseEditorListener closeEditorListener;

    public ARE_ToolItem_Close(Are_Style_CloseEditor.CloseEditorListener closeEditorListener) {
        this.closeEditorListener = closeEditorListener;
    }

    @Override
    protected int getIconResource() {
        return R.drawable.ic_keyboard_hide;
    }

    @Override
    protected IARE_Style createStyle(AREditText editText) {
        Are_Style_CloseEditor style = new Are_Style_CloseEditor(editText, mImageView, mToolItemView);
        style.setCloseEditorListener(closeEditorListener);
        return style;
    }

    /**
     * Colours the close icon for the current light or dark theme.
     */
    public void updateCloseIndicator(Activity activity) {
        // Does nothing until getView has built the icon, or when no activity is given, so call it
        // after the tool's view is made.
        if (activity != null && mImageView != null) {
            DarkModeUtils.Companion.setUpColor(activity, mImageView, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
        }
    }
}
