package com.elvalix.android.app.views.editor.styles;

import android.text.Editable;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.elvalix.android.app.views.editor.AREditText;
import com.elvalix.android.app.views.editor.Util;
import com.elvalix.android.app.views.editor.styles.toolitems.IARE_ToolItem_Updater;

/**
 * Base of the paragraph styles (quote, numbered and bulleted list). Clicking the tool switches
 * the style on or off for every paragraph the selection touches; each paragraph carries its own
 * span.
 *
 * @param <E> the span type the style puts on the paragraphs
 */
public abstract class ARE_ABS_ParagraphStyle<E> implements IARE_Style {

    private AREditText mEditText;
    private ImageView mImageView;
    private IARE_ToolItem_Updater mUpdater;
    private boolean mChecked;

    public ARE_ABS_ParagraphStyle(AREditText editText, ImageView imageView) {
        mEditText = editText;
        mImageView = imageView;
    }

    /**
     * Binds this style to the tool's views; used by the tool item that shows it.
     */
    public void bind(View parentView, IARE_ToolItem_Updater updater) {
        mUpdater = updater;
        setListenerForImageView(mImageView, parentView);
    }

    /**
     * A new span of this style.
     */
    protected abstract E newSpan();

    /**
     * The span type of this style.
     */
    protected abstract Class<E> getSpanClass();

    /**
     * Span types that cannot share a paragraph with this style; they are removed when it is
     * switched on.
     */
    protected Class<?>[] getExclusiveClasses() {
        return new Class<?>[0];
    }

    @Override
    public void setListenerForImageView(ImageView imageView, View parentView) {
        View.OnClickListener listener = v -> {
            Editable editable = mEditText.getEditableText();
            int start = Math.min(mEditText.getSelectionStart(), mEditText.getSelectionEnd());
            int end = Math.max(mEditText.getSelectionStart(), mEditText.getSelectionEnd());
            setChecked(!mChecked);
            toggle(editable, Math.max(start, 0), Math.max(end, 0), mChecked);
        };
        if (parentView != null) {
            parentView.setOnClickListener(listener);
        }
        if (imageView != null) {
            imageView.setOnClickListener(listener);
        }
    }

    private void toggle(Editable editable, int start, int end, boolean on) {
        int paragraphStart = Util.getParagraphStart(editable, start);
        int paragraphEnd = Util.getParagraphEnd(editable, end);
        for (E span : editable.getSpans(paragraphStart, paragraphEnd, getSpanClass())) {
            editable.removeSpan(span);
        }
        if (!on) {
            return;
        }
        for (Class<?> other : getExclusiveClasses()) {
            for (Object span : editable.getSpans(paragraphStart, paragraphEnd, other)) {
                editable.removeSpan(span);
            }
        }
        int position = paragraphStart;
        while (position <= paragraphEnd) {
            int lineEnd = Util.getParagraphEnd(editable, position);
            editable.setSpan(newSpan(), position, lineEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            position = lineEnd + 1;
        }
    }

    /**
     * When a line break was typed inside a styled paragraph, the span is split so that each
     * paragraph again has its own span; the new paragraph keeps the style.
     */
    @Override
    public void applyStyle(Editable editable, int start, int end) {
        boolean hasBreak = false;
        for (int i = start; i < end; i++) {
            if (editable.charAt(i) == '\n') {
                hasBreak = true;
                break;
            }
        }
        if (!hasBreak) {
            return;
        }
        int from = Math.max(start - 1, 0);
        for (E span : editable.getSpans(from, end, getSpanClass())) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            editable.removeSpan(span);
            int position = spanStart;
            while (position <= spanEnd) {
                int lineEnd = Math.min(Util.getParagraphEnd(editable, position), spanEnd);
                editable.setSpan(newSpan(), position, lineEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                position = lineEnd + 1;
            }
        }
    }

    /**
     * Shows the tool checked when the paragraph at the selection start carries this style.
     */
    public void updateCheckStatus(int start, int end) {
        Editable editable = mEditText.getEditableText();
        int paragraphStart = Util.getParagraphStart(editable, start);
        int paragraphEnd = Util.getParagraphEnd(editable, start);
        boolean checked = editable.getSpans(paragraphStart, paragraphEnd, getSpanClass()).length > 0;
        if (checked != mChecked) {
            setChecked(checked);
        }
    }

    @Override
    public ImageView getImageView() {
        return mImageView;
    }

    @Override
    public void setChecked(boolean isChecked) {
        mChecked = isChecked;
        if (mUpdater != null) {
            mUpdater.onCheckStatusUpdate(isChecked);
        }
    }

    @Override
    public boolean getIsChecked() {
        return mChecked;
    }

    @Override
    public EditText getEditText() {
        return mEditText;
    }
}
