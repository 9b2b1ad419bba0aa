package com.elvalix.android.app.views.editor.styles.toolitems;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.editor.AREditText;
import com.elvalix.android.app.views.editor.models.AtItem;
import com.elvalix.android.app.views.editor.styles.IARE_Style;
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At;

/**
 * The mention tool; see {@link ARE_Style_At}.
 */
public class ARE_ToolItem_At extends ARE_ToolItem_Abstract {

    private ARE_Style_At.InitiateTagsApiListener initiateTagsApiListener;

    @Override
    protected int getIconResource() {
        return R.drawable.ic_alternate_email;
    }

    @Override
    protected IARE_Style createStyle(AREditText editText) {
        ARE_Style_At style = new ARE_Style_At(editText, mImageView, mToolItemView);
        style.setUpTagApiListener(initiateTagsApiListener);
        return style;
    }

    /**
     * Sets, or with null removes, the listener told of mention queries and text changes.
     */
    public void setUpTagApiListener(ARE_Style_At.InitiateTagsApiListener initiateTagsApiListener) {
        this.initiateTagsApiListener = initiateTagsApiListener;
        if (getStyle() instanceof ARE_Style_At) {
            ((ARE_Style_At) getStyle()).setUpTagApiListener(initiateTagsApiListener);
        }
    }

    /**
     * Puts the mention in at the index, in place of a "@word" being typed there.
     */
    public void insertAtMaterial(AtItem atItem, int index) {
        if (getStyle() instanceof ARE_Style_At) {
            ((ARE_Style_At) getStyle()).insertAtMaterial(atItem, index);
        }
    }

    /**
     * Puts the mention in at the index.
     */
    public void insertMaterialAtIndex(AtItem atItem, int index) {
        if (getStyle() instanceof ARE_Style_At) {
            ((ARE_Style_At) getStyle()).insertMaterialAtIndex(atItem, index);
        }
    }
}
