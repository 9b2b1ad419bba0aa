/*
 * Gives each toolbar tool one lazily built view and a style that follows the toolbar's editor.
 * getStyle reads the editor through the toolbar and builds the view first if it is missing,
 * because createStyle hands mImageView and mToolItemView to the new style. It then keeps that
 * style until the editor object changes. onSelectionChanged goes through getStyle, so a selection
 * change can itself create the style. No style is made until a toolbar with an editor is set.
 */
package com.elvalix.android.app.views.editor.styles.toolitems;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elvalix.android.app.views.editor.AREditText;
import com.elvalix.android.app.views.editor.Util;
import com.elvalix.android.app.views.editor.styles.ARE_ABS_ParagraphStyle;
import com.elvalix.android.app.views.editor.styles.ARE_ABS_Style;
import com.elvalix.android.app.views.editor.styles.IARE_Style;
import com.elvalix.android.app.views.editor.styles.toolbar.IARE_Toolbar;

/**
 * Base of the toolbar tools: an icon in a square container, and a style made for the toolbar's
 * editor. When the toolbar moves to another editor, the style is made again for it.
 */
public abstract class ARE_ToolItem_Abstract implements IARE_ToolItem {

    /**
     * The container and icon are both SIZE_DP square; with PADDING_DP on each side the drawable
     * gets 40 - 2 * 8 = 24 dp.
     */
    private static final int SIZE_DP = 40;
    private static final int PADDING_DP = 8;

    protected IARE_Style mStyle;
    protected FrameLayout mToolItemView;
    protected ImageView mImageView;
    private IARE_Toolbar mToolbar;
    private IARE_ToolItem_Updater mToolItemUpdater;

    /**
     * The icon of the tool.
     */
    protected abstract int getIconResource();

    /**
     * A new style for the editor, bound to this tool's views.
     */
    protected abstract IARE_Style createStyle(AREditText editText);

    @Override
    public IARE_Style getStyle() {
        AREditText editText = getEditText();
        if (editText == null) {
            return mStyle;
        }
        // Compared by identity: a different editor instance gets a fresh style in place of the old
        // one.
        if (mStyle == null || mStyle.getEditText() != editText) {
            // Building the view here also installs the default updater, so subclasses that pass
            // getToolItemUpdater() get a non-null one unless null was set after the view was
            // built.
            if (mToolItemView == null) {
                getView(editText.getContext());
            }
            mStyle = createStyle(editText);
        }
        return mStyle;
    }

    @Override
    public View getView(Context context) {
        if (mToolItemView == null) {
            int size = Util.getPixelByDp(context, SIZE_DP);
            int padding = Util.getPixelByDp(context, PADDING_DP);
            mToolItemView = new FrameLayout(context);
            mToolItemView.setLayoutParams(new FrameLayout.LayoutParams(size, size));
            mImageView = new ImageView(context);
            mImageView.setPadding(padding, padding, padding, padding);
            mImageView.setImageResource(getIconResource());
            mToolItemView.addView(mImageView, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
            // An updater set before the first getView is kept. The default colours the container
            // light grey when checked and transparent when not. An updater set later reaches only
            // styles made after it.
            if (mToolItemUpdater == null) {
                mToolItemUpdater = new ARE_ToolItem_UpdaterDefault(mToolItemView, Color.LTGRAY, Color.TRANSPARENT);
            }
        }
        return mToolItemView;
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        IARE_Style style = getStyle();
        // Only the two checkable base styles hear of the selection; any other style, or null when
        // no editor is set, is left alone.
        if (style instanceof ARE_ABS_Style) {
            ((ARE_ABS_Style<?>) style).updateCheckStatus(selStart, selEnd);
        } else if (style instanceof ARE_ABS_ParagraphStyle) {
            ((ARE_ABS_ParagraphStyle<?>) style).updateCheckStatus(selStart, selEnd);
        }
    }

    /**
     * The editor of the toolbar this tool is on, or null.
     */
    public AREditText getEditText() {
        return mToolbar == null ? null : mToolbar.getEditText();
    }

    @Override
    public IARE_Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public void setToolbar(IARE_Toolbar toolbar) {
        mToolbar = toolbar;
    }

    @Override
    public IARE_ToolItem_Updater getToolItemUpdater() {
        return mToolItemUpdater;
    }

    @Override
    public void setToolItemUpdater(IARE_ToolItem_Updater toolItemUpdater) {
        mToolItemUpdater = toolItemUpdater;
    }
}
