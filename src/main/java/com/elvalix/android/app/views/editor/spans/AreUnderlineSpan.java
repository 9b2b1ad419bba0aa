package com.elvalix.android.app.views.editor.spans;

import android.text.style.UnderlineSpan;

/**
 * Underlined text in the editor; written as {@code <u>}.
 */
public class AreUnderlineSpan extends UnderlineSpan {
}
