/*
 * Supplies the bold span type to ARE_ABS_Style, which is given the editor, icon, container and
 * updater.
 */
package com.elvalix.android.app.views.editor.styles.toolitems.styles;

import android.view.View;
import android.widget.ImageView;

import com.elvalix.android.app.views.editor.AREditText;
import com.elvalix.android.app.views.editor.spans.AreBoldSpan;
import com.elvalix.android.app.views.editor.styles.ARE_ABS_Style;
import com.elvalix.android.app.views.editor.styles.toolitems.IARE_ToolItem_Updater;

/**
 * The bold style: toggles {@link AreBoldSpan} on the selection or the text typed next.
 */
public class ARE_Style_Bold extends ARE_ABS_Style<AreBoldSpan> {

    public ARE_Style_Bold(AREditText editText, ImageView imageView, View parentView, IARE_ToolItem_Updater updater) {
        super(editText, imageView, parentView, updater);
    }

    /**
     * A fresh span each call: setting one span object again on a Spannable moves it instead of
     * adding a second range.
     */
    @Override
    protected AreBoldSpan newSpan() {
        return new AreBoldSpan();
    }

    @Override
    protected Class<AreBoldSpan> getSpanClass() {
        return AreBoldSpan.class;
    }
}
