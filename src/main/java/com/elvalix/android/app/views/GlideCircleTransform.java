/*
 * Gives Glide a bitmap transformation that crops each loaded image to a circle. The fixed ID makes
 * every instance equal, hash alike and write the same disk-cache key, so cached results are
 * shared.
 */
package com.elvalix.android.app.views;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * A Glide transformation that crops the image to a centred circle.
 */
public class GlideCircleTransform extends BitmapTransformation {

    private static final String ID = "com.elvalix.android.app.views.GlideCircleTransform";

    public GlideCircleTransform(Context context) {
        super();
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Glide's helper centres the circle and sizes it to the smaller of outWidth and outHeight.
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The transformation has no settings, so the ID alone is enough to tell its cached output
        // apart.
        messageDigest.update(ID.getBytes(CHARSET));
    }
}
