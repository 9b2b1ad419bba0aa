package com.elvalix.android.app.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Entry point for image loading in the form of Glide's generated API; it hands each call to
 * {@link Glide}.
 */
public final class GlideApp {

    private GlideApp() {
    }

    /**
     * The request manager for the context, as {@link Glide#with(Context)}.
     */
    @NonNull
    public static RequestManager with(@NonNull Context context) {
        return Glide.with(context);
    }
}
