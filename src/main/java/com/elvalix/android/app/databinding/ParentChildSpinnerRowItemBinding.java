/*
 * Binds parent_child_spinner_row_item to its RelativeLayout root and the same two required
 * children as the dropdown row binding, ivProfile and txtName, with the same lookup order and
 * failure handling. inflate feeds bind, and the private constructor is reached only after both
 * lookups succeed.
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

public final class ParentChildSpinnerRowItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShapeableImageView ivProfile;

  @NonNull
  public final TextView txtName;

  /**
   * Private; both children are non-null by the time bind calls it.
   */
  private ParentChildSpinnerRowItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeableImageView ivProfile, @NonNull TextView txtName) {
    this.rootView = rootView;
    this.ivProfile = ivProfile;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentChildSpinnerRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent, so no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentChildSpinnerRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.parent_child_spinner_row_item, parent, false);
    if (attachToParent) {
      // Attaches by hand after the detached inflate; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentChildSpinnerRowItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.ivProfile;
      ShapeableImageView ivProfile = rootView.findViewById(id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.txt_name;
      TextView txtName = rootView.findViewById(id);
      if (txtName == null) {
        break missingId;
      }

      // The root is cast last; a layout whose root is not a RelativeLayout fails here with
      // ClassCastException.
      return new ParentChildSpinnerRowItemBinding((RelativeLayout) rootView, ivProfile, txtName);
    }
    // id holds R.id.txt_name if ivProfile was found but the text view was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
