package com.elvalix.android.app.views.editor.styles;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.widget.ImageView;

import com.elvalix.android.app.views.editor.AREditText;
import com.elvalix.android.app.views.editor.Util;

/**
 * The numbered-list style and, at the same time, the span of one numbered paragraph. The number
 * drawn is the paragraph's place in the run of numbered paragraphs it belongs to. Written as
 * {@code <ol><li>}.
 */
public class ARE_ListNumber extends ARE_ABS_ParagraphStyle<ARE_ListNumber> implements LeadingMarginSpan {

    private static final int MARGIN_DP = 24;

    /**
     * @param editText  the editor the style works on, or null when used as a span only
     * @param imageView the tool's image, or null when used as a span only
     */
    public ARE_ListNumber(AREditText editText, ImageView imageView) {
        super(editText, imageView);
    }

    @Override
    protected ARE_ListNumber newSpan() {
        return new ARE_ListNumber(null, null);
    }

    @Override
    protected Class<ARE_ListNumber> getSpanClass() {
        return ARE_ListNumber.class;
    }

    @Override
    protected Class<?>[] getExclusiveClasses() {
        return new Class<?>[]{ARE_ListBullet.class};
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return (int) (MARGIN_DP * android.content.res.Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        if (!first || !(text instanceof Spanned) || ((Spanned) text).getSpanStart(this) != start) {
            return;
        }
        String number = Util.getRunIndex((Spanned) text, this) + ".";
        Paint.Style style = p.getStyle();
        p.setStyle(Paint.Style.FILL);
        float width = p.measureText(number);
        float margin = getLeadingMargin(true);
        float left = dir > 0 ? x + (margin - width) / 2 : x - (margin + width) / 2;
        c.drawText(number, left, baseline, p);
        p.setStyle(style);
    }
}
