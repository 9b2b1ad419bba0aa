package com.elvalix.android.app.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A web view used as a preview only: it takes no touches, so they go to the views behind it.
 */
public class TouchDisableWebview extends WebView {

    public TouchDisableWebview(Context context) {
        super(context);
    }

    public TouchDisableWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchDisableWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
