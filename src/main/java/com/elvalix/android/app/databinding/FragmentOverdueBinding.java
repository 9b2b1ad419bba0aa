/*
 * Wraps the inflated R.layout.fragment_overdue tree and exposes only its root, a FrameLayout,
 * because no child views are bound. inflate builds the tree and bind just checks and casts the
 * root.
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

import java.util.Objects;

public final class FragmentOverdueBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentOverdueBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOverdueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOverdueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_overdue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOverdueBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException whose message is "rootView". A non-null
    // root of any other type fails on the next line with a ClassCastException.
    Objects.requireNonNull(rootView, "rootView");

    return new FragmentOverdueBinding((FrameLayout) rootView);
  }
}
