package com.elvalix.android.app.views.editor.styles;

import android.content.Context;

/**
 * Base of the styles that hold no checked state of their own (link, close, mention, remove
 * format).
 */
public abstract class ARE_ABS_FreeStyle implements IARE_Style {

    protected Context mContext;

    public ARE_ABS_FreeStyle(Context context) {
        mContext = context;
    }

    @Override
    public boolean getIsChecked() {
        return false;
    }
}
