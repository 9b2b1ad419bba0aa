package com.elvalix.android.app.views.editor.spans;

import android.text.style.URLSpan;

/**
 * A link in the editor; written as {@code <a href="...">}.
 */
public class AreUrlSpan extends URLSpan {

    public AreUrlSpan(String url) {
        super(url);
    }
}
