/*
 * Holds typed references to the views of the assignment_submitted_layout layout. The inflate
 * overloads build the tree and pass it to bind. bind finds three views by ID and uses the root as
 * parentLayout, throwing and naming the first ID it cannot find. The root must be a
 * RelativeLayout.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

public final class AssignmentSubmittedLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShapeableImageView ivUser;

  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final TextView txtDismiss;

  @NonNull
  public final TextView txtSubmittedBy;

  @NonNull
  public final TextView txtUser;

  private AssignmentSubmittedLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeableImageView ivUser, @NonNull RelativeLayout parentLayout,
      @NonNull TextView txtDismiss, @NonNull TextView txtSubmittedBy, @NonNull TextView txtUser) {
    this.rootView = rootView;
    this.ivUser = ivUser;
    this.parentLayout = parentLayout;
    this.txtDismiss = txtDismiss;
    this.txtSubmittedBy = txtSubmittedBy;
    this.txtUser = txtUser;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssignmentSubmittedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssignmentSubmittedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.assignment_submitted_layout, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssignmentSubmittedLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_user;
      ShapeableImageView ivUser = rootView.findViewById(id);
      if (ivUser == null) {
        break missingId;
      }

      // The root itself, cast without a lookup. It and getRoot() return the same object, and a
      // root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout parentLayout = (RelativeLayout) rootView;

      id = R.id.txt_dismiss;
      TextView txtDismiss = rootView.findViewById(id);
      if (txtDismiss == null) {
        break missingId;
      }

      id = R.id.txt_submitted_by;
      TextView txtSubmittedBy = rootView.findViewById(id);
      if (txtSubmittedBy == null) {
        break missingId;
      }

      id = R.id.txt_user;
      TextView txtUser = rootView.findViewById(id);
      if (txtUser == null) {
        break missingId;
      }

      return new AssignmentSubmittedLayoutBinding((RelativeLayout) rootView, ivUser, parentLayout,
          txtDismiss, txtSubmittedBy, txtUser);
    }
    // id holds the last ID tried, so the message names the first missing view; if only txt_user is
    // absent, it ends in id/txt_user.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
