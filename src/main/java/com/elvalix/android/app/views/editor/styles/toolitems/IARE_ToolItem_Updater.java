package com.elvalix.android.app.views.editor.styles.toolitems;

/**
 * Shows a tool's checked state on its view.
 */
public interface IARE_ToolItem_Updater {

    void onCheckStatusUpdate(boolean checked);
}
