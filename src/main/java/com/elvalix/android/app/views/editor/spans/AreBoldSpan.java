package com.elvalix.android.app.views.editor.spans;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

/**
 * Bold text in the editor; written as {@code <b>}.
 */
public class AreBoldSpan extends StyleSpan {

    public AreBoldSpan() {
        super(Typeface.BOLD);
    }
}
