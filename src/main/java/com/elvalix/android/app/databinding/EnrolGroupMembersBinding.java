/*
 * Wraps a view tree inflated from the enrol_group_members layout, whose root is a LinearLayout,
 * and holds its image and name views. inflate builds the tree and passes the root to bind, which
 * checks imgImage then tvName and builds the object only if both are found.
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

/**
 * A view binding for the enrol_group_members.xml layout file. Allows convenient access to the views
 * within this layout, as well as easy inflation.
 */
public final class EnrolGroupMembersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView imgImage;

  @NonNull
  public final TextView tvName;

  private EnrolGroupMembersBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView imgImage, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.imgImage = imgImage;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnrolGroupMembersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnrolGroupMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.enrol_group_members, parent, false);
    // attachToParent true requires a non-null parent; adding here rather than through inflate
    // keeps the item root, not the parent, as the view passed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnrolGroupMembersBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view so that its id can be reported.
    int id;
    missingId: {
      id = R.id.imgImage;
      ShapeableImageView imgImage = rootView.findViewById(id);
      if (imgImage == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new EnrolGroupMembersBinding((LinearLayout) rootView, imgImage, tvName);
    }
    // If imgImage exists but tvName does not, id is R.id.tvName when the block exits; if both are
    // missing, imgImage is reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
