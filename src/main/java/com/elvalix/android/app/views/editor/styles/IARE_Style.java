package com.elvalix.android.app.views.editor.styles;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * A formatting behaviour of the editor, bound to the toolbar view that switches it.
 */
public interface IARE_Style {

    /**
     * Binds the click handling to the tool's image and its container.
     */
    void setListenerForImageView(ImageView imageView, View parentView);

    /**
     * Applies the style to text just typed between {@code start} and {@code end}.
     */
    void applyStyle(Editable editable, int start, int end);

    ImageView getImageView();

    void setChecked(boolean isChecked);

    boolean getIsChecked();

    EditText getEditText();
}
