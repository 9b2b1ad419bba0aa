package com.elvalix.android.app.views.editor.styles;

import android.text.Editable;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.elvalix.android.app.views.editor.AREditText;
import com.elvalix.android.app.views.editor.styles.toolitems.IARE_ToolItem_Updater;

/**
 * Base of the character styles (bold, italic, underline). Clicking the tool toggles the span over
 * the selection; with no selection it switches the style for the text typed next.
 *
 * @param <E> the span type the style puts on the text
 */
public abstract class ARE_ABS_Style<E> implements IARE_Style {

    private final AREditText mEditText;
    private final ImageView mImageView;
    private final IARE_ToolItem_Updater mUpdater;
    private boolean mChecked;

    public ARE_ABS_Style(AREditText editText, ImageView imageView, View parentView, IARE_ToolItem_Updater updater) {
        mEditText = editText;
        mImageView = imageView;
        mUpdater = updater;
        setListenerForImageView(imageView, parentView);
    }

    /**
     * A new span of this style.
     */
    protected abstract E newSpan();

    /**
     * The span type of this style.
     */
    protected abstract Class<E> getSpanClass();

    @Override
    public void setListenerForImageView(ImageView imageView, View parentView) {
        View.OnClickListener listener = v -> {
            setChecked(!mChecked);
            int start = mEditText.getSelectionStart();
            int end = mEditText.getSelectionEnd();
            if (start != end) {
                applyStyle(mEditText.getEditableText(), Math.min(start, end), Math.max(start, end));
            }
        };
        parentView.setOnClickListener(listener);
        imageView.setOnClickListener(listener);
    }

    @Override
    public void applyStyle(Editable editable, int start, int end) {
        if (start >= end) {
            return;
        }
        if (mChecked) {
            int newStart = start;
            int newEnd = end;
            // Touching spans of the same style are merged into one.
            for (E span : editable.getSpans(start, end, getSpanClass())) {
                newStart = Math.min(newStart, editable.getSpanStart(span));
                newEnd = Math.max(newEnd, editable.getSpanEnd(span));
                editable.removeSpan(span);
            }
            editable.setSpan(newSpan(), newStart, newEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            // The range is cut out of every span of this style that covers it.
            for (E span : editable.getSpans(start, end, getSpanClass())) {
                int spanStart = editable.getSpanStart(span);
                int spanEnd = editable.getSpanEnd(span);
                editable.removeSpan(span);
                if (spanStart < start) {
                    editable.setSpan(newSpan(), spanStart, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                if (spanEnd > end) {
                    editable.setSpan(newSpan(), end, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        }
    }

    /**
     * Shows the tool checked when the text before the cursor, or the whole selection, carries
     * this style.
     */
    public void updateCheckStatus(int start, int end) {
        Editable editable = mEditText.getEditableText();
        boolean checked = false;
        if (start == end) {
            if (start > 0) {
                checked = editable.getSpans(start - 1, start, getSpanClass()).length > 0;
            }
        } else {
            for (E span : editable.getSpans(start, end, getSpanClass())) {
                if (editable.getSpanStart(span) <= start && editable.getSpanEnd(span) >= end) {
                    checked = true;
                    break;
                }
            }
        }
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
