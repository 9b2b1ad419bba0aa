package com.elvalix.android.app.views.editor;

import android.content.Context;
import android.text.Spanned;

/**
 * Helpers shared by the rich-text editor classes.
 */
public class Util {

    /**
     * Converts density-independent pixels to pixels for the given context's screen.
     */
    public static int getPixelByDp(Context context, int dp) {
        if (context == null) {
            return dp;
        }
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * The start of the paragraph holding {@code offset}: the index after the previous line break.
     */
    public static int getParagraphStart(CharSequence text, int offset) {
        int start = Math.min(Math.max(offset, 0), text.length());
        while (start > 0 && text.charAt(start - 1) != '\n') {
            start--;
        }
        return start;
    }

    /**
     * The end of the paragraph holding {@code offset}: the index of the next line break, or the
     * text length.
     */
    public static int getParagraphEnd(CharSequence text, int offset) {
        int end = Math.min(Math.max(offset, 0), text.length());
        while (end < text.length() && text.charAt(end) != '\n') {
            end++;
        }
        return end;
    }

    /**
     * The position of {@code span} among the spans of its type that run on, paragraph after
     * paragraph, without a gap before it: 1 for the first of such a run.
     */
    public static int getRunIndex(Spanned text, Object span) {
        int start = text.getSpanStart(span);
        int index = 1;
        while (start > 0) {
            Object[] previous = text.getSpans(start - 1, start - 1, span.getClass());
            Object found = null;
            for (Object p : previous) {
                if (p != span && text.getSpanStart(p) < start && text.getSpanEnd(p) >= start - 1) {
                    found = p;
                    break;
                }
            }
            if (found == null) {
                break;
            }
            index++;
            start = text.getSpanStart(found);
        }
        return index;
    }
}
