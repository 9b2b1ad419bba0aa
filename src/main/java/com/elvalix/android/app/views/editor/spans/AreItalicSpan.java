package com.elvalix.android.app.views.editor.spans;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

/**
 * Italic text in the editor; written as {@code <i>}.
 */
public class AreItalicSpan extends StyleSpan {

    public AreItalicSpan() {
        super(Typeface.ITALIC);
    }
}
