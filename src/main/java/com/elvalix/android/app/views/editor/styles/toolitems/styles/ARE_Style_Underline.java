/*
 * Supplies the underline span type to ARE_ABS_Style, which is given the editor, icon, container
 * and updater passed in here.
 */
package com.elvalix.android.app.views.editor.styles.toolitems.styles;

import android.view.View;
import android.widget.ImageView;

import com.elvalix.android.app.views.editor.AREditText;
import com.elvalix.android.app.views.editor.spans.AreUnderlineSpan;
import com.elvalix.android.app.views.editor.styles.ARE_ABS_Style;
import com.elvalix.android.app.views.editor.styles.toolitems.IARE_ToolItem_Updater;

/**
 * The underline style: toggles {@link AreUnderlineSpan} on the selection or the text typed next.
 */
public class ARE_Style_Underline extends ARE_ABS_Style<AreUnderlineSpan> {

    public ARE_Style_Underline(AREditText editText, ImageView imageView, View parentView, IARE_ToolItem_Updater updater) {
        super(editText, imageView, parentView, updater);
    }

    /**
     * A fresh span each call: setting one span object again on a Spannable moves it instead of
     * adding a second underlined range.
     */
    @Override
    protected AreUnderlineSpan newSpan() {
        return new AreUnderlineSpan();
    }

    @Override
    protected Class<AreUnderlineSpan> getSpanClass() {
        return AreUnderlineSpan.class;
    }
}
