package com.elvalix.android.app.views.editor.styles;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.widget.ImageView;

import com.elvalix.android.app.views.editor.AREditText;

/**
 * The bulleted-list style and, at the same time, the span of one bulleted paragraph. Written as
 * {@code <ul><li>}.
 */
public class ARE_ListBullet extends ARE_ABS_ParagraphStyle<ARE_ListBullet> implements LeadingMarginSpan {

    private static final int MARGIN_DP = 24;
    private static final int RADIUS_DP = 3;

    /**
     * @param editText  the editor the style works on, or null when used as a span only
     * @param imageView the tool's image, or null when used as a span only
     */
    public ARE_ListBullet(AREditText editText, ImageView imageView) {
        super(editText, imageView);
    }

    @Override
    protected ARE_ListBullet newSpan() {
        return new ARE_ListBullet(null, null);
    }

    @Override
    protected Class<ARE_ListBullet> getSpanClass() {
        return ARE_ListBullet.class;
    }

    @Override
    protected Class<?>[] getExclusiveClasses() {
        return new Class<?>[]{ARE_ListNumber.class};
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
        Paint.Style style = p.getStyle();
        p.setStyle(Paint.Style.FILL);
        float density = android.content.res.Resources.getSystem().getDisplayMetrics().density;
        float radius = RADIUS_DP * density;
        float margin = getLeadingMargin(true);
        float cx = dir > 0 ? x + margin / 2 : x - margin / 2;
        c.drawCircle(cx, (top + bottom) / 2f, radius, p);
        p.setStyle(style);
    }
}
