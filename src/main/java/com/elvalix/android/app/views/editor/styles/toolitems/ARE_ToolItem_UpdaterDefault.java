package com.elvalix.android.app.views.editor.styles.toolitems;

import android.view.View;

/**
 * Shows a checked tool with a tinted background and an unchecked one with none.
 */
public class ARE_ToolItem_UpdaterDefault implements IARE_ToolItem_Updater {

    private final View mView;
    private final int mCheckedColor;
    private final int mUncheckedColor;

    public ARE_ToolItem_UpdaterDefault(View view, int checkedColor, int uncheckedColor) {
        mView = view;
        mCheckedColor = checkedColor;
        mUncheckedColor = uncheckedColor;
    }

    @Override
    public void onCheckStatusUpdate(boolean checked) {
        mView.setBackgroundColor(checked ? mCheckedColor : mUncheckedColor);
    }
}
