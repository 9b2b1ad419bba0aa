/*
 * Wraps a list item layout made of a LinearLayout root, a ShapeableImageView ivProfile and a
 * TextView txt_profile. Callers either inflate a fresh copy, optionally attached to a parent, or
 * pass an existing view to bind. Both routes end in bind, which resolves the two children by id
 * and only then casts the root.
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

public final class HomeworkStatisticLayoutItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView ivProfile;

  @NonNull
  public final TextView txtProfile;

  private HomeworkStatisticLayoutItemBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView ivProfile, @NonNull TextView txtProfile) {
    this.rootView = rootView;
    this.ivProfile = ivProfile;
    this.txtProfile = txtProfile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeworkStatisticLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeworkStatisticLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The result here is the item root, which bind needs; with attachToRoot true the inflater
    // would return the parent instead.
    View root = inflater.inflate(R.layout.homework_statistic_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeworkStatisticLayoutItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ivProfile;
      // findViewById searches the root and its descendants, and the assignment casts the result,
      // so a view with this id that is not a ShapeableImageView throws ClassCastException rather
      // than taking the missing-view path.
      ShapeableImageView ivProfile = rootView.findViewById(id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.txt_profile;
      TextView txtProfile = rootView.findViewById(id);
      if (txtProfile == null) {
        break missingId;
      }

      return new HomeworkStatisticLayoutItemBinding((LinearLayout) rootView, ivProfile, txtProfile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
