/*
 * Popup window subclass that keeps a context field and declares no methods.
 */
package com.elvalix.android.app.views.editor.styles.windows;

import android.content.Context;
import android.widget.PopupWindow;

public class ColorPickerWindow extends PopupWindow {

    private Context mContext;
}
