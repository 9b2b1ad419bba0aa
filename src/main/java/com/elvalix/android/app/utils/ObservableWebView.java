/*
 * Extends the platform web view so one listener hears about scrolling. Each onScrollChanged goes
 * to the parent first. Then, if a callback is set, the callback gets the change between the new
 * and old offsets.
 */
package com.elvalix.android.app.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A web view that reports its scrolling to a callback.
 */
public class ObservableWebView extends WebView {

    private OnScrollChangedCallback onScrollChangedCallback;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        this.onScrollChangedCallback = onScrollChangedCallback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null) {
            // Deltas, not positions: scrolling from a top of 100 to 140 gives dy = 40, and
            // scrolling back gives dy = -40.
            onScrollChangedCallback.onScroll(l - oldl, t - oldt);
        }
    }

    /**
     * Told of each scroll step, in pixels.
     */
    public interface OnScrollChangedCallback {
        void onScroll(int dx, int dy);
    }
}
