package com.elvalix.android.app.views.ChipView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The text field of a {@link ChipsInputLayout}, where names are typed.
 */
public class ChipsInputEditText extends AppCompatEditText {

    public ChipsInputEditText(Context context) {
        super(context);
    }

    public ChipsInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The typed text, or "" when there is none.
     */
    public String getEditTextStr() {
        return getText() == null ? "" : getText().toString();
    }
}
