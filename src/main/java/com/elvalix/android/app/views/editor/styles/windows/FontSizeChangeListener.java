/*
 * Callback interface that reports a changed font size as an int.
 */
package com.elvalix.android.app.views.editor.styles.windows;

public interface FontSizeChangeListener {
    public void onFontSizeChange(int fontSize);
}
