/*
 * Returns an empty drawable at once for each image source and fills it in when Glide delivers the
 * bitmap. When the bitmap arrives, it is scaled down to fit the text view's content width, and the
 * same bounds go on both the loaded drawable and its holder. The view's text is then set again so
 * it lays out and draws the image. The private UrlDrawable is the only state shared between the
 * request and the callback.
 */
package com.elvalix.android.app.views.editor.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elvalix.android.app.views.editor.Html;

/**
 * Loads the images of HTML shown in a {@link TextView} with Glide. Each image starts empty and
 * is drawn, scaled to the view's width at most, once loaded.
 */
public class AreImageGetter implements Html.ImageGetter {

    private final Context mContext;
    private final TextView mTextView;

    public AreImageGetter(Context context, TextView textView) {
        mContext = context;
        mTextView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable urlDrawable = new UrlDrawable();
        // A null source or context gives a drawable with no bounds and no content, and nothing is
        // loaded.
        if (source == null || mContext == null) {
            return urlDrawable;
        }
        try {
            Glide.with(mContext).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), resource);
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    // This is the width inside the padding. Before the view is laid out its width
                    // is 0, so maxWidth is not positive and the image keeps its natural size.
                    int maxWidth = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
                    if (maxWidth > 0 && width > maxWidth) {
                        // The height is multiplied before dividing so the integer division does
                        // not lose precision. For example, 1200x800 with maxWidth 600 gives height
                        // 800*600/1200 = 400 and width 600.
                        height = height * maxWidth / width;
                        width = maxWidth;
                    }
                    drawable.setBounds(0, 0, width, height);
                    urlDrawable.drawable = drawable;
                    // The text layout sizes the image by the bounds of the drawable returned
                    // earlier, so the holder needs the new size as well as the inner drawable.
                    urlDrawable.setBounds(0, 0, width, height);
                    // Setting the same text again makes the view lay out with the new bounds;
                    // without it the image would keep its empty size.
                    mTextView.setText(mTextView.getText());
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        } catch (IllegalArgumentException e) {
            // The host activity is gone; the image stays empty.
        }
        return urlDrawable;
    }

    /**
     * This is the drawable handed to the text. Its content is swapped in later by onResourceReady.
     */
    private static class UrlDrawable extends BitmapDrawable {

        private Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            // Until the load finishes, nothing is drawn.
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
