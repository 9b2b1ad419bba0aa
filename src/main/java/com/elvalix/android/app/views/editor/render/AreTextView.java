package com.elvalix.android.app.views.editor.render;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.elvalix.android.app.views.editor.Html;
import com.elvalix.android.app.views.editor.spans.AreBoldSpan;

/**
 * Shows HTML written by the rich-text editor (or sent by the server) as formatted, read-only
 * text with clickable links.
 */
public class AreTextView extends AppCompatTextView {

    public AreTextView(Context context) {
        this(context, null);
    }

    public AreTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the HTML; images are loaded with an {@link AreImageGetter}.
     */
    public void fromHtml(String html) {
        fromHtml(html, new AreImageGetter(getContext(), this));
    }

    /**
     * Shows the HTML, fetching images through {@code imageGetter} (may be null).
     */
    public void fromHtml(String html, Html.ImageGetter imageGetter) {
        setText(Html.fromHtml(html, imageGetter));
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows the HTML with its links as plain bold text, so a tap goes to the view's own click
     * listener. With {@code linkToBold} false the links stay clickable.
     */
    public void fromHtmlLinkToBold(String html, boolean linkToBold) {
        Spanned spanned = Html.fromHtml(html, null);
        if (!linkToBold) {
            setText(spanned);
            setMovementMethod(LinkMovementMethod.getInstance());
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            builder.removeSpan(span);
            builder.setSpan(new AreBoldSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setMovementMethod(null);
        setText(builder);
    }

    /**
     * Parses the HTML as this view shows it, without showing it; images come through
     * {@code imageGetter}, or are loaded for this view when it is null.
     */
    public Spanned getSpannedImageGetter(String html, Html.ImageGetter imageGetter) {
        return Html.fromHtml(html, imageGetter != null ? imageGetter : new AreImageGetter(getContext(), this));
    }

    /**
     * Parses the HTML as this view shows it, without showing it; images come through
     * {@code imageGetter} (may be null).
     */
    public Spanned getSpannedfromHtml(String html, Html.ImageGetter imageGetter) {
        return Html.fromHtml(html, imageGetter);
    }

    /**
     * Sets the text size in scaled pixels.
     */
    public void setTextSize(int size) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
