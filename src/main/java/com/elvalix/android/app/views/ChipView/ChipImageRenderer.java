package com.elvalix.android.app.views.ChipView;

import android.widget.ImageView;

/**
 * Draws a chip's avatar into its image view.
 */
public interface ChipImageRenderer {

    void renderAvatar(ImageView imageView, ChipInterface chip);
}
