/*
 * Supplies the italic span type to ARE_ABS_Style, which is given the editor, icon, container and
 * updater.
 */
package com.elvalix.android.app.views.editor.styles.toolitems.styles;

import android.view.View;
import android.widget.ImageView;

import com.elvalix.android.app.views.editor.AREditText;
import com.elvalix.android.app.views.editor.spans.AreItalicSpan;
import com.elvalix.android.app.views.editor.styles.ARE_ABS_Style;
import com.elvalix.android.app.views.editor.styles.toolitems.IARE_ToolItem_Updater;

/**
 * The italic style: toggles {@link AreItalicSpan} on the selection or the text typed next.
 */
public class ARE_Style_Italic extends ARE_ABS_Style<AreItalicSpan> {

    public ARE_Style_Italic(AREditText editText, ImageView imageView, View parentView, IARE_ToolItem_Updater updater) {
        super(editText, imageView, parentView, updater);
    }

    /**
     * A fresh span each call: setting one span object again on a Spannable moves it instead of
     * adding a second range.
     */
    @Override
    protected AreItalicSpan newSpan() {
        return new AreItalicSpan();
    }

    @Override
    protected Class<AreItalicSpan> getSpanClass() {
        return AreItalicSpan.class;
    }
}
