/*
 * Turns a toolbar image view and its container into close buttons for a rich-text editor. The
 * constructor puts a click handler on both views, and each click is passed to one
 * CloseEditorListener. The style applies no formatting; it only keeps the edit text for
 * getEditText and routes clicks.
 */
package com.elvalix.android.app.views.editor.styles.toolitems.styles;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.elvalix.android.app.views.editor.AREditText;
import com.elvalix.android.app.views.editor.styles.ARE_ABS_FreeStyle;

/**
 * A close editor behavior class for an {@link EditText}.
 * @see ARE_ABS_FreeStyle
 */

public class Are_Style_CloseEditor extends ARE_ABS_FreeStyle {

    /* A class level reference to the {@link EditText} on which styles are applied. */
    private AREditText mEditText;
    /* A class level reference to the {@link CloseEditorListener} . */
    private CloseEditorListener closeEditorListener;

    public Are_Style_CloseEditor(AREditText editText, ImageView imageview, View container) {
        super(editText.getContext());
        mEditText = editText;
        // The handlers are attached before any listener is set, but they read closeEditorListener
        // only when a click happens. So setCloseEditorListener must be called before either view
        // can be clicked.
        setListenerForImageView(imageview , container);
    }

    @Override
    public void applyStyle(Editable editable , int start, int end) {
    }

    @Override
    public void setChecked(boolean newCheckedState) {
    }

    @Override
    public EditText getEditText() {
        return mEditText;
    }

    @Override
    public ImageView getImageView() {
        return null;
    }

    public void setCloseEditorListener(CloseEditorListener closeEditorListener) {
        this.closeEditorListener = closeEditorListener;
    }

    /**
     * Only this field changes, and the click handlers never use it.
     */
    public void setEditText(AREditText editText) {
        mEditText = editText;
    }


    @Override
    public void setListenerForImageView(ImageView imageview , View container) {
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeEditorListener.onCloseEditor();
            }
        });

        // A tap on the surrounding container closes the editor just as the icon does.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeEditorListener.onCloseEditor();
            }
        });
    }

    public interface CloseEditorListener{
        void onCloseEditor();
    }


}
