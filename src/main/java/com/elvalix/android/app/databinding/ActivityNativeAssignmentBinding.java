/*
 * Binds the activity_native_assignment layout, whose FrameLayout root holds one looked-up child,
 * assessmentFragment. inflate builds the tree, and bind checks that child before it builds the
 * binding.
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

public final class ActivityNativeAssignmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout assessmentFragment;

  /**
   * This is the same FrameLayout as rootView; bind sets it by casting the root, not by finding it
   * by id.
   */
  @NonNull
  public final FrameLayout root;

  private ActivityNativeAssignmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout assessmentFragment, @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.assessmentFragment = assessmentFragment;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNativeAssignmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNativeAssignmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_native_assignment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNativeAssignmentBinding bind(@NonNull View rootView) {
    // id keeps the looked-up view id for the error message; with one lookup it can only be
    // R.id.assessment_fragment.
    int id;
    missingId: {
      id = R.id.assessment_fragment;
      FrameLayout assessmentFragment = rootView.findViewById(id);
      if (assessmentFragment == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after the child lookup
      // has succeeded.
      FrameLayout root = (FrameLayout) rootView;

      return new ActivityNativeAssignmentBinding((FrameLayout) rootView, assessmentFragment, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
