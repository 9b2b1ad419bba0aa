/*
 * Draws a filled circle below each line of text it spans, optionally in its own color, with a
 * divisor that sets its horizontal position.
 */
package com.elvalix.android.app.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

public class CustomDotSpan implements LineBackgroundSpan {

    public static final float DEFAULT_RADIUS = 5f;
    private final float radius;
    private final int color;
    private float count = 1f;

    public CustomDotSpan() {
        this.radius = 3f;
        this.color = 0;
    }

    public CustomDotSpan(float radius) {
        this.radius = radius;
        this.color = 0;
    }

    public CustomDotSpan(float radius, int color) {
        this.radius = radius;
        this.color = color;
    }

    public CustomDotSpan(int color, float count) {
        this.radius = DEFAULT_RADIUS;
        this.color = color;
        this.count = count;
    }

    /**
     * Color 0 keeps the paint's own color; the old color is restored afterwards so the shared
     * Paint leaves this call as it came.
     */
    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence charSequence, int start, int end, int lineNum) {
        int oldColor = paint.getColor();
        if (color != 0) {
            paint.setColor(color);
        }
        // The center sits radius pixels below the line bottom, and x is (left + right) / count, so
        // count 2 with left 0 and right 100 gives 50.
        canvas.drawCircle((left + right) / count, bottom + radius, radius, paint);
        paint.setColor(oldColor);
    }
}
