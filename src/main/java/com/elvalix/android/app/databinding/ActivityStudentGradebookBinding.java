/*
 * Wraps the student gradebook layout, whose only required view is a FrameLayout with the id root.
 * Both inflate methods delegate to bind, which looks that view up, throws if it is absent, and
 * otherwise returns a binding holding the top view and that FrameLayout.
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

public final class ActivityStudentGradebookBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * findViewById also checks the root itself, so if the top view carries this id, this field and
   * rootView are the same object.
   */
  @NonNull
  public final FrameLayout root;

  private ActivityStudentGradebookBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStudentGradebookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStudentGradebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_student_gradebook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStudentGradebookBinding bind(@NonNull View rootView) {
    // With a single lookup no labeled block is needed. The id constant is used directly, both for
    // the search and for the error message.
    FrameLayout root = rootView.findViewById(R.id.root);
    if (root == null) {
      String missingId = rootView.getResources().getResourceName(R.id.root);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ActivityStudentGradebookBinding((FrameLayout) rootView, root);
  }
}
