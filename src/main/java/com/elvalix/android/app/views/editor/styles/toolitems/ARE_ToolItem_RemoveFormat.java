/*
 * Remove-format tool: the listener given at construction is passed to every Are_Style_RemoveFormat
 * made, one per editor, together with this tool's icon and container.
 */
package com.elvalix.android.app.views.editor.styles.toolitems;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.editor.AREditText;
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat;
import com.elvalix.android.app.views.editor.styles.IARE_Style;

/**
 * The remove-format tool; see {@link Are_Style_RemoveFormat}.
 */
public class ARE_ToolItem_RemoveFormat extends ARE_ToolItem_Abstract {

    /**
     * Final, so every style made for any editor gets the same listener.
     */
    private final Are_Style_RemoveFormat.RemoveFormatListener removeFormatListener;

    public ARE_ToolItem_RemoveFormat(Are_Style_RemoveFormat.RemoveFormatListener removeFormatListener) {
        this.removeFormatListener = removeFormatListener;
    }

    @Override
    protected int getIconResource() {
        return R.drawable.ic_format_clear;
    }

    @Override
    protected IARE_Style createStyle(AREditText editText) {
        return new Are_Style_RemoveFormat(editText, mImageView, mToolItemView, removeFormatListener);
    }
}
