/*
 * Keeps its tool items in a list in the order added, and shows their views in the same order in a
 * horizontal row that scrolls. Binding to the editor works in either order: setEditText calls
 * getStyle on every item already added, and addToolbarItem does the same for items added after an
 * editor is set. It also holds a list of clipboard links for other code to read and replace.
 */
package com.elvalix.android.app.views.editor.styles.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.elvalix.android.app.views.editor.AREditText;
import com.elvalix.android.app.views.editor.styles.toolitems.IARE_ToolItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's tool row: a horizontally scrolling line of tool views.
 */
public class ARE_ToolbarDefault extends HorizontalScrollView implements IARE_Toolbar {

    private final List<IARE_ToolItem> mToolItems = new ArrayList<>();
    private LinearLayout mContainer;
    private AREditText mEditText;
    private List<String> clipboardLinks = new ArrayList<>();

    public ARE_ToolbarDefault(Context context) {
        this(context, null);
    }

    public ARE_ToolbarDefault(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ARE_ToolbarDefault(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER_VERTICAL);
        setHorizontalScrollBarEnabled(false);
        // HorizontalScrollView takes a single child, so every tool view goes into mContainer.
        // WRAP_CONTENT width lets the row grow wider than the screen and scroll.
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void addToolbarItem(IARE_ToolItem toolbarItem) {
        // The toolbar is given to the item before its view is made, so the item can reach the
        // toolbar when building it.
        toolbarItem.setToolbar(this);
        mToolItems.add(toolbarItem);
        mContainer.addView(toolbarItem.getView(getContext()));
        if (mEditText != null) {
            // The result is dropped; the call is made only once an editor exists.
            toolbarItem.getStyle();
        }
    }

    @Override
    public List<IARE_ToolItem> getToolItems() {
        // This is the live list, so changes made by a caller change the toolbar's items.
        return mToolItems;
    }

    @Override
    public void setEditText(AREditText editText) {
        mEditText = editText;
        // A null editor is stored without touching the items.
        if (editText != null) {
            for (IARE_ToolItem item : mToolItems) {
                item.getStyle();
            }
        }
    }

    @Override
    public AREditText getEditText() {
        return mEditText;
    }

    /**
     * Links last found on the clipboard, kept for a later paste.
     */
    public List<String> getClipboardLinks() {
        return clipboardLinks;
    }

    /**
     * The reference is replaced, not copied, and a null is kept as is.
     */
    public void setClipboardLinks(List<String> clipboardLinks) {
        this.clipboardLinks = clipboardLinks;
    }
}
