package com.elvalix.android.app.views.ChipView;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads chip avatars with Glide, cropped to a circle.
 */
public class GlideRenderer implements ChipImageRenderer {

    @Override
    public void renderAvatar(ImageView imageView, ChipInterface chip) {
        Glide.with(imageView.getContext())
                .load(chip.getAvatarUri())
                .circleCrop()
                .into(imageView);
    }
}
