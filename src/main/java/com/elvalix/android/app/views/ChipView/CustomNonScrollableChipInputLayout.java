package com.elvalix.android.app.views.ChipView;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * A chips field that shows all its rows without scrolling and reports each change of the typed
 * text, so the host can look up matches.
 */
public class CustomNonScrollableChipInputLayout extends ChipsInputLayout {

    private TextChangeListener textChangeListener;

    public CustomNonScrollableChipInputLayout(Context context) {
        this(context, null);
    }

    public CustomNonScrollableChipInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomNonScrollableChipInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getChipRecyclerView().setNestedScrollingEnabled(false);
        getChipsInputEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textChangeListener != null) {
                    textChangeListener.onTextChange(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setTextChangedListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    /**
     * Told of the typed text after each change.
     */
    public interface TextChangeListener {
        void onTextChange(CharSequence s);
    }
}
