/*
 * Binds parent_child_spinner_dropdown_row_item, a RelativeLayout root with two required children,
 * ivProfile and txtName. inflate loads the layout and calls bind, which resolves ivProfile first
 * and txtName second and throws a NullPointerException naming the first absent id.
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

public final class ParentChildSpinnerDropdownRowItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Must be a ShapeableImageView from the Material Components library, or a subclass, for the
   * lookup's cast to succeed.
   */
  @NonNull
  public final ShapeableImageView ivProfile;

  @NonNull
  public final TextView txtName;

  private ParentChildSpinnerDropdownRowItemBinding(@NonNull RelativeLayout rootView,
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
  public static ParentChildSpinnerDropdownRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentChildSpinnerDropdownRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, shapes layout params only; attachToParent true needs it non-null for
    // addView.
    View root = inflater.inflate(R.layout.parent_child_spinner_dropdown_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentChildSpinnerDropdownRowItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.ivProfile;
      ShapeableImageView ivProfile = rootView.findViewById(id);
      if (ivProfile == null) {
        break missingId;
      }

      // Reached only if ivProfile was found, so when both are missing only ivProfile is reported.
      id = R.id.txt_name;
      TextView txtName = rootView.findViewById(id);
      if (txtName == null) {
        break missingId;
      }

      return new ParentChildSpinnerDropdownRowItemBinding((RelativeLayout) rootView, ivProfile,
          txtName);
    }
    // getResourceName gives the full package:id/name form, for example ending in id/txt_name when
    // only the text view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
