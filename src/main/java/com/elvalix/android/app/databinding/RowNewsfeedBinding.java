/*
 * Wraps the row_newsfeed layout, a lone FrameLayout root with no children looked up by id. inflate
 * builds the layout and passes its root to bind, which exposes that view as both getRoot and
 * frameRowNewsfeed.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class RowNewsfeedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameRowNewsfeed;

  private RowNewsfeedBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameRowNewsfeed) {
    this.rootView = rootView;
    this.frameRowNewsfeed = frameRowNewsfeed;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowNewsfeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowNewsfeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_newsfeed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowNewsfeedBinding bind(@NonNull View rootView) {
    // A null root would otherwise pass the casts and yield a binding with null fields, so it fails
    // early with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is needed because the root is this view; a root of any other type throws
    // ClassCastException here.
    FrameLayout frameRowNewsfeed = (FrameLayout) rootView;

    return new RowNewsfeedBinding((FrameLayout) rootView, frameRowNewsfeed);
  }
}
