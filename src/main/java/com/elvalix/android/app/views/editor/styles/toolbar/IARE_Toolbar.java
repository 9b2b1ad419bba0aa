package com.elvalix.android.app.views.editor.styles.toolbar;

import com.elvalix.android.app.views.editor.AREditText;
import com.elvalix.android.app.views.editor.styles.toolitems.IARE_ToolItem;

import java.util.List;

/**
 * A row of editor tools bound to one {@link AREditText}.
 */
public interface IARE_Toolbar {

    /**
     * Adds the tool's view at the end of the row.
     */
    void addToolbarItem(IARE_ToolItem toolbarItem);

    List<IARE_ToolItem> getToolItems();

    void setEditText(AREditText editText);

    AREditText getEditText();
}
