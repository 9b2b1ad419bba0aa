/*
 * Wraps the reminder_users_layout layout, exposing its user picture and user name views through
 * final fields. Both inflate overloads funnel into bind, which looks up the picture first and then
 * the name. It returns a binding only if both exist, and otherwise throws with the missing id's
 * resource name.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

public final class ReminderUsersLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView imgUserpic;

  @NonNull
  public final TextView tvUserName;

  /**
   * Reached only from bind, so neither child argument is ever null.
   */
  private ReminderUsersLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView imgUserpic, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.imgUserpic = imgUserpic;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReminderUsersLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReminderUsersLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; attaching happens in the next step, so bind
    // still receives this layout's own root.
    View root = inflater.inflate(R.layout.reminder_users_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReminderUsersLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the exception can name it.
    int id;
    missingId: {
      id = R.id.imgUserpic;
      // If a view with this id exists but is not a ShapeableImageView, the assignment throws
      // ClassCastException instead of taking the missing-view path.
      final ShapeableImageView imgUserpic = rootView.findViewById(id);
      if (imgUserpic == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      final TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      return new ReminderUsersLayoutBinding((LinearLayout) rootView, imgUserpic, tvUserName);
    }
    // Example: if imgUserpic is present but tvUserName is not, id holds R.id.tvUserName here.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
