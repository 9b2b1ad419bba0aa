package com.elvalix.android.app.views.editor.spans;

import android.graphics.Color;
import android.text.style.QuoteSpan;

/**
 * A quoted paragraph in the editor, drawn with a grey bar; written as {@code <blockquote>}.
 */
public class AreQuoteSpan extends QuoteSpan {

    public AreQuoteSpan() {
        super(Color.LTGRAY);
    }
}
