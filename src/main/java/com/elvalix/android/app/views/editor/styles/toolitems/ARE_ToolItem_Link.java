package com.elvalix.android.app.views.editor.styles.toolitems;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.editor.AREditText;
import com.elvalix.android.app.views.editor.styles.IARE_Style;
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link;

/**
 * The link tool: opens the insert-link dialog of {@link ARE_Style_Link}.
 */
public class ARE_ToolItem_Link extends ARE_ToolItem_Abstract {

    private ARE_Style_Link.AddLinkListener addLinkListener;
    private String editTextLabel;

    public ARE_Style_Link.AddLinkListener getAddLinkListener() {
        return addLinkListener;
    }

    /**
     * The listener told of each link put in; a style already made is made again with it.
     */
    public void setAddLinkListener(ARE_Style_Link.AddLinkListener addLinkListener) {
        this.addLinkListener = addLinkListener;
        mStyle = null;
        getStyle();
    }

    /**
     * The label of the field this tool edits, handed back with the link check result; a style
     * already made is made again with it.
     */
    public void setEditTextLabel(String editTextLabel) {
        this.editTextLabel = editTextLabel;
        mStyle = null;
        getStyle();
    }

    @Override
    protected int getIconResource() {
        return R.drawable.ic_insert_link;
    }

    @Override
    protected IARE_Style createStyle(AREditText editText) {
        if (editTextLabel != null) {
            return new ARE_Style_Link(editText, mImageView, mToolItemView, addLinkListener, editTextLabel);
        }
        return new ARE_Style_Link(editText, mImageView, mToolItemView, addLinkListener);
    }
}
