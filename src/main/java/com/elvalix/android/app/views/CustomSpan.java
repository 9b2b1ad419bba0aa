package com.elvalix.android.app.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

/**
 * Draws a small dot of the given colour under a calendar day, moved sideways by an offset from
 * the centre so several dots can sit side by side.
 */
public class CustomSpan implements LineBackgroundSpan {

    private static final float RADIUS = 5f;
    private final int color;
    private final int xOffset;

    /**
     * @param color   the dot colour
     * @param xOffset pixels right (positive) or left (negative) of the centre
     */
    public CustomSpan(int color, int xOffset) {
        this.color = color;
        this.xOffset = xOffset;
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom,
                               CharSequence text, int start, int end, int lineNumber) {
        int oldColor = paint.getColor();
        paint.setColor(color);
        canvas.drawCircle((left + right) / 2f + xOffset, bottom + RADIUS, RADIUS, paint);
        paint.setColor(oldColor);
    }
}
