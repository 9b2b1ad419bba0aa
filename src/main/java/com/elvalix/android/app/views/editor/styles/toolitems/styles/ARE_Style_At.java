package com.elvalix.android.app.views.editor.styles.toolitems.styles;

import android.text.Editable;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.elvalix.android.app.views.editor.AREditText;
import com.elvalix.android.app.views.editor.models.AtItem;
import com.elvalix.android.app.views.editor.spans.AreAtSpan;
import com.elvalix.android.app.views.editor.styles.ARE_ABS_FreeStyle;

/**
 * Mentions. A click on the tool types "@" at the cursor. While the word before the cursor starts
 * with "@", every change hands that word to the host ({@link InitiateTagsApiListener#onInitiateApi})
 * so it can offer matches; the chosen match is then put in with {@link #insertAtMaterial}.
 */
public class ARE_Style_At extends ARE_ABS_FreeStyle {

    private AREditText mEditText;
    private InitiateTagsApiListener initiateTagsApiListener;

    public ARE_Style_At(AREditText editText, ImageView imageView, View container) {
        super(editText.getContext());
        mEditText = editText;
        setListenerForImageView(imageView, container);
    }

    public void setUpTagApiListener(InitiateTagsApiListener initiateTagsApiListener) {
        this.initiateTagsApiListener = initiateTagsApiListener;
    }

    @Override
    public void setListenerForImageView(ImageView imageView, View parentView) {
        View.OnClickListener listener = v -> {
            int start = Math.max(mEditText.getSelectionStart(), 0);
            int end = Math.max(mEditText.getSelectionEnd(), 0);
            mEditText.getEditableText().replace(Math.min(start, end), Math.max(start, end), "@");
        };
        imageView.setOnClickListener(listener);
        parentView.setOnClickListener(listener);
    }

    /**
     * Tells the host the text changed and, when the word before the cursor starts with "@",
     * hands it that word (with the "@").
     */
    @Override
    public void applyStyle(Editable editable, int start, int end) {
        if (initiateTagsApiListener == null) {
            return;
        }
        initiateTagsApiListener.onUpdateText();
        int cursor = mEditText.getSelectionStart();
        int atIndex = findAtStart(editable, cursor);
        if (atIndex >= 0 && editable.getSpans(atIndex, cursor, AreAtSpan.class).length == 0) {
            initiateTagsApiListener.onInitiateApi(editable.subSequence(atIndex, cursor).toString());
        }
    }

    /**
     * Puts the mention in at {@code index}. A "@word" being typed right before the index is
     * replaced by it.
     */
    public void insertAtMaterial(AtItem atItem, int index) {
        Editable editable = mEditText.getEditableText();
        int end = Math.max(Math.min(index, editable.length()), 0);
        int start = findAtStart(editable, end);
        if (start < 0) {
            start = end;
        }
        insert(editable, atItem, start, end);
    }

    /**
     * Puts the mention in at {@code index}, replacing nothing.
     */
    public void insertMaterialAtIndex(AtItem atItem, int index) {
        Editable editable = mEditText.getEditableText();
        int at = Math.max(Math.min(index, editable.length()), 0);
        insert(editable, atItem, at, at);
    }

    private void insert(Editable editable, AtItem atItem, int start, int end) {
        String name = atItem.mName == null ? "" : atItem.mName;
        editable.replace(start, end, name);
        // A trailing space the caller added stays outside the span.
        int spanEnd = start + name.length();
        while (spanEnd > start && editable.charAt(spanEnd - 1) == ' ') {
            spanEnd--;
        }
        if (spanEnd > start) {
            editable.setSpan(new AreAtSpan(atItem), start, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mEditText.setSelection(Math.min(start + name.length(), editable.length()));
    }

    /**
     * The index of the "@" that starts the word ending at {@code cursor}, or -1.
     */
    private static int findAtStart(CharSequence text, int cursor) {
        if (cursor <= 0 || cursor > text.length()) {
            return -1;
        }
        for (int i = cursor - 1; i >= 0; i--) {
            char c = text.charAt(i);
            if (c == '@') {
                return i;
            }
            if (Character.isWhitespace(c)) {
                return -1;
            }
        }
        return -1;
    }

    @Override
    public ImageView getImageView() {
        return null;
    }

    @Override
    public void setChecked(boolean isChecked) {
    }

    @Override
    public EditText getEditText() {
        return mEditText;
    }

    public interface InitiateTagsApiListener {
        /**
         * @param query the word being typed, starting with "@"
         */
        void onInitiateApi(String query);

        /**
         * Called on every change of the text.
         */
        void onUpdateText();
    }
}
