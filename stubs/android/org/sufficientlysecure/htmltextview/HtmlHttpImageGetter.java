// Stand-in for html-textview (org.sufficientlysecure.htmltextview): a TextView that shows HTML, with images loaded over HTTP.
package org.sufficientlysecure.htmltextview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the images of HTML over HTTP(S) in the background and shows them in the text view when
 * they arrive, scaled down to the view's width.
 */
public class HtmlHttpImageGetter implements Html.ImageGetter {

    private static final String TAG = "HtmlHttpImageGetter";
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);

    private final WeakReference<TextView> textView;
    private final int densityDpi;

    /**
     * @param textView the view the images go into
     */
    public HtmlHttpImageGetter(TextView textView) {
        // In the html-textview library, the second constructor takes a base URL string. In this
        // stub it takes a display density instead, and 0 leaves the bitmap's own density
        // unchanged.
        this(textView, 0);
    }

    /**
     * @param textView   the view the images go into
     * @param densityDpi the density the images are shown at, or 0 for the screen's
     */
    public HtmlHttpImageGetter(TextView textView, int densityDpi) {
        this.textView = new WeakReference<>(textView);
        this.densityDpi = densityDpi;
    }

    @Override
    public Drawable getDrawable(final String source) {
        final UrlDrawable placeholder = new UrlDrawable();
        // A relative or non-HTTP source gets an empty placeholder and nothing is loaded. The
        // html-textview library's getter can instead resolve relative sources against a base URL
        // passed to its constructor.
        if (source == null || !(source.startsWith("http://") || source.startsWith("https://"))) {
            return placeholder;
        }
        LOADER.execute(() -> {
            Bitmap bitmap = load(source);
            if (bitmap == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> show(placeholder, bitmap));
        });
        return placeholder;
    }

    private static Bitmap load(String source) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(source).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            Log.w(TAG, "image not loaded: " + source, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void show(UrlDrawable placeholder, Bitmap bitmap) {
        TextView view = textView.get();
        if (view == null) {
            return;
        }
        if (densityDpi > 0) {
            bitmap.setDensity(densityDpi);
        }
        BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        int available = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        if (available > 0 && width > available) {
            height = height * available / width;
            width = available;
        }
        drawable.setBounds(0, 0, width, height);
        placeholder.setDrawable(drawable);
        placeholder.setBounds(0, 0, width, height);
        view.setText(view.getText());
    }

    /**
     * The drawable handed to the text at once; the loaded image is drawn through it.
     */
    static class UrlDrawable extends Drawable {

        private Drawable drawable;

        void setDrawable(Drawable drawable) {
            this.drawable = drawable;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            if (drawable != null) {
                drawable.setAlpha(alpha);
            }
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            if (drawable != null) {
                drawable.setColorFilter(colorFilter);
            }
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
