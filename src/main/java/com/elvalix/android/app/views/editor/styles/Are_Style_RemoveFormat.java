/*
 * Puts no span and keeps no checked state; a click is passed on to the host through
 * RemoveFormatListener. applyStyle does nothing, so typed text is never changed by this tool.
 */
package com.elvalix.android.app.views.editor.styles;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.elvalix.android.app.views.editor.AREditText;

/**
 * The remove-format tool: a click asks the host, through {@link RemoveFormatListener}, to strip
 * the formatting of the selection.
 */
public class Are_Style_RemoveFormat extends ARE_ABS_FreeStyle {

    private AREditText mEditText;
    private RemoveFormatListener removeFormatListener;

    public Are_Style_RemoveFormat(AREditText editText, ImageView imageView, View container, RemoveFormatListener removeFormatListener) {
        // editText must not be null; its context is what the base class keeps.
        super(editText.getContext());
        mEditText = editText;
        this.removeFormatListener = removeFormatListener;
        setListenerForImageView(imageView, container);
    }

    @Override
    public void setListenerForImageView(ImageView imageView, View parentView) {
        // One listener serves both views. With a null removeFormatListener a click does nothing.
        View.OnClickListener listener = v -> {
            if (removeFormatListener != null) {
                removeFormatListener.onRemoveFormat();
            }
        };
        // Both imageView and container must be non-null, or this throws.
        imageView.setOnClickListener(listener);
        parentView.setOnClickListener(listener);
    }

    @Override
    public void applyStyle(Editable editable, int start, int end) {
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

    /**
     * The host implements this and does the actual stripping of formatting.
     */
    public interface RemoveFormatListener {
        void onRemoveFormat();
    }
}
