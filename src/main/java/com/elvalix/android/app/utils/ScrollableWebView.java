/*
 * A WebView that asks its parents not to intercept touches on every touch event. Drags then reach
 * the page instead of being taken by an enclosing scrolling container.
 */
package com.elvalix.android.app.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class ScrollableWebView extends WebView {

  public ScrollableWebView(final Context context) {
    super(context);
  }

  public ScrollableWebView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public ScrollableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public ScrollableWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public ScrollableWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
    super(context, attrs, defStyleAttr, privateBrowsing);
  }

  float y;

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // ViewGroup resets this request when a new gesture starts, which is why the request is
    // repeated for every event instead of being made once.
    this.requestDisallowInterceptTouchEvent(true);

    return super.onTouchEvent(event);
  }
}
