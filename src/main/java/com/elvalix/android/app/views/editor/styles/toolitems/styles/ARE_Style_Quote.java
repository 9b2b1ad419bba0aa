/*
 * Gives ARE_ABS_ParagraphStyle the quote span type and a new span per call; the container and
 * updater are bound later by the tool.
 */
package com.elvalix.android.app.views.editor.styles.toolitems.styles;

import android.widget.ImageView;

import com.elvalix.android.app.views.editor.AREditText;
import com.elvalix.android.app.views.editor.spans.AreQuoteSpan;
import com.elvalix.android.app.views.editor.styles.ARE_ABS_ParagraphStyle;

/**
 * The quote style: toggles {@link AreQuoteSpan} on the paragraphs of the selection.
 */
public class ARE_Style_Quote extends ARE_ABS_ParagraphStyle<AreQuoteSpan> {

    public ARE_Style_Quote(AREditText editText, ImageView imageView) {
        super(editText, imageView);
    }

    /**
     * A new span per call, since reusing one span object on a Spannable would move it off the
     * earlier paragraphs.
     */
    @Override
    protected AreQuoteSpan newSpan() {
        return new AreQuoteSpan();
    }

    @Override
    protected Class<AreQuoteSpan> getSpanClass() {
        return AreQuoteSpan.class;
    }
}
