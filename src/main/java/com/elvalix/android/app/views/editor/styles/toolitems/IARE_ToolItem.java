package com.elvalix.android.app.views.editor.styles.toolitems;

import android.content.Context;
import android.view.View;

import com.elvalix.android.app.views.editor.styles.IARE_Style;
import com.elvalix.android.app.views.editor.styles.toolbar.IARE_Toolbar;

/**
 * One tool of the editor's toolbar: its view, and the style it switches on the toolbar's editor.
 */
public interface IARE_ToolItem {

    /**
     * The style bound to the toolbar's current editor, made on first use after the editor is set.
     */
    IARE_Style getStyle();

    /**
     * The tool's view, made once.
     */
    View getView(Context context);

    /**
     * Updates the tool's checked state for the editor's new selection.
     */
    void onSelectionChanged(int selStart, int selEnd);

    IARE_Toolbar getToolbar();

    void setToolbar(IARE_Toolbar toolbar);

    IARE_ToolItem_Updater getToolItemUpdater();

    void setToolItemUpdater(IARE_ToolItem_Updater toolItemUpdater);
}
