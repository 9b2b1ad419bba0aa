/*
 * Wraps an inflated detail-item layout so callers reach its five child views through typed final
 * fields instead of repeated lookups. Either inflate overload parses the layout and passes the
 * root to bind. bind looks up each child by id and either returns a binding holding all of them or
 * throws with the resource name of the first one it could not find.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

public final class NativeDetailLayoutItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView ivCircleBg;

  @NonNull
  public final ShapeableImageView ivProfile;

  @NonNull
  public final ImageView ivUser;

  @NonNull
  public final FrameLayout profileContainer;

  @NonNull
  public final TextView txtTitle;

  private NativeDetailLayoutItemBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView ivCircleBg, @NonNull ShapeableImageView ivProfile,
      @NonNull ImageView ivUser, @NonNull FrameLayout profileContainer, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.ivCircleBg = ivCircleBg;
    this.ivProfile = ivProfile;
    this.ivUser = ivUser;
    this.profileContainer = profileContainer;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeDetailLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params declared on the root element are not applied, and the view
    // is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeDetailLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout params from it
    // without adding the view. Adding is done below only on request, so a true flag with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.native_detail_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeDetailLayoutItemBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // Each failed lookup breaks out of this block to the throw below, with id still set to the id
    // just tried. For example, if iv_circle_bg is found but ivProfile is not, the message names
    // the ivProfile resource.
    missingId: {
      id = R.id.iv_circle_bg;
      ShapeableImageView ivCircleBg = rootView.findViewById(id);
      if (ivCircleBg == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ShapeableImageView ivProfile = rootView.findViewById(id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.iv_user;
      ImageView ivUser = rootView.findViewById(id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.profile_container;
      FrameLayout profileContainer = rootView.findViewById(id);
      if (profileContainer == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; a root that is not a LinearLayout
      // fails this cast with ClassCastException.
      return new NativeDetailLayoutItemBinding((LinearLayout) rootView, ivCircleBg, ivProfile,
          ivUser, profileContainer, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
