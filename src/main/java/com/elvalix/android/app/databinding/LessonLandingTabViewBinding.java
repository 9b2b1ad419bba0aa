/*
 * Binds a small layout whose LinearLayout root is itself exposed as parentLayout, plus two text
 * views found by id. Inflate builds the tree and bind checks both ids before creating the binding,
 * throwing on the first one that is missing.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class LessonLandingTabViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final TextView txtNotificationCount;

  @NonNull
  public final TextView txtTitle;

  private LessonLandingTabViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout parentLayout, @NonNull TextView txtNotificationCount,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.txtNotificationCount = txtNotificationCount;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonLandingTabViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created without layout parameters from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LessonLandingTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lesson_landing_tab_view, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LessonLandingTabViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast runs before any id is set. A root that is not a LinearLayout throws
      // ClassCastException before either lookup.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.txt_notification_count;
      TextView txtNotificationCount = rootView.findViewById(id);
      if (txtNotificationCount == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      return new LessonLandingTabViewBinding((LinearLayout) rootView, parentLayout,
          txtNotificationCount, txtTitle);
    }
    // Lookups run in this order, so whenever txt_notification_count is missing the message names
    // it, whatever the state of txt_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
