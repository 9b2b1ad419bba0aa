/*
 * Binds a layout whose root is a FrameLayout and has no child views, so binding only checks the
 * root for null and casts it.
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

public final class FragmentReportAbsenceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentReportAbsenceBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportAbsenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportAbsenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; the parent, if given, only supplies layout parameters, and the
    // attaching is done by hand.
    View root = inflater.inflate(R.layout.fragment_report_absence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportAbsenceBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, and no lookup touches rootView, so this check alone keeps a
    // null root out of the object.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException.
    return new FragmentReportAbsenceBinding((FrameLayout) rootView);
  }
}
