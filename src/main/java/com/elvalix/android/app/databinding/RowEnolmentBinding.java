/*
 * Wraps the row_enolment layout, whose root is a FrameLayout with no children looked up by id.
 * inflate builds the layout and hands its root to bind, which exposes that one view both through
 * getRoot and as frameRowNewsfeed.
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

public final class RowEnolmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameRowNewsfeed;

  private RowEnolmentBinding(@NonNull FrameLayout rootView,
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
  public static RowEnolmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEnolmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_enolment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEnolmentBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass both casts and produce a binding holding nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is this view, so no lookup is done; the cast throws ClassCastException for
    // any other root type.
    FrameLayout frameRowNewsfeed = (FrameLayout) rootView;

    return new RowEnolmentBinding((FrameLayout) rootView, frameRowNewsfeed);
  }
}
