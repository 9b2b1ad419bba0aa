/*
 * Binds the add_account_item_row layout, a row with a profile image, name, email, a logged-out
 * label, a check icon with its container, and a divider. Callers either call inflate, which
 * creates the tree and then calls bind, or call bind on a row view they already have. bind
 * resolves all seven required children by id before creating the binding.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

/**
 * The fields hold views found under the root, and none of them is reassigned after construction.
 */
public final class AddAccountItemRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout checkLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView icCheck;

  @NonNull
  public final ShapeableImageView ivProfile;

  @NonNull
  public final TextView txtEmail;

  @NonNull
  public final TextView txtLoggedOut;

  @NonNull
  public final TextView txtName;

  /**
   * Only bind calls this, after each argument has passed its null check.
   */
  private AddAccountItemRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout checkLayout, @NonNull View divider, @NonNull ImageView icCheck,
      @NonNull ShapeableImageView ivProfile, @NonNull TextView txtEmail,
      @NonNull TextView txtLoggedOut, @NonNull TextView txtName) {
    this.rootView = rootView;
    this.checkLayout = checkLayout;
    this.divider = divider;
    this.icCheck = icCheck;
    this.ivProfile = ivProfile;
    this.txtEmail = txtEmail;
    this.txtLoggedOut = txtLoggedOut;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddAccountItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddAccountItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attachment is handled separately so that the layout's
    // root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.add_account_item_row, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddAccountItemRowBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout, or the cast in the return throws ClassCastException after
    // all lookups have succeeded.
    int id;
    missingId: {
      // The lookup order decides which id is reported: if check_layout and txt_name are both
      // absent, only check_layout is named.
      id = R.id.check_layout;
      LinearLayout checkLayout = rootView.findViewById(id);
      if (checkLayout == null) {
        break missingId;
      }

      // Typed as plain View, so any view class with this id passes.
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ic_check;
      ImageView icCheck = rootView.findViewById(id);
      if (icCheck == null) {
        break missingId;
      }

      id = R.id.iv_profile;
      ShapeableImageView ivProfile = rootView.findViewById(id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.txt_email;
      TextView txtEmail = rootView.findViewById(id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.txt_logged_out;
      TextView txtLoggedOut = rootView.findViewById(id);
      if (txtLoggedOut == null) {
        break missingId;
      }

      id = R.id.txt_name;
      TextView txtName = rootView.findViewById(id);
      if (txtName == null) {
        break missingId;
      }

      // Positional arguments: txtEmail, txtLoggedOut and txtName are all TextViews, so reordering
      // them would compile and bind the wrong views.
      return new AddAccountItemRowBinding((LinearLayout) rootView, checkLayout, divider, icCheck,
          ivProfile, txtEmail, txtLoggedOut, txtName);
    }
    // id still holds the value from the failed lookup, because every break leaves the block before
    // id is reassigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
