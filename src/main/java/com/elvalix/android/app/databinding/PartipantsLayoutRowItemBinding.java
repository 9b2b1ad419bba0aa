/*
 * Binds the partipants_layout_row_item layout, a LinearLayout row with a profile image, two text
 * labels and a plain view. inflate creates the row and passes it to bind. bind finds the four
 * children by id in a fixed order and returns the binding only when all of them are present. The
 * first absent id is turned into a NullPointerException message.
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

public final class PartipantsLayoutRowItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView ivProfile;

  @NonNull
  public final TextView txtChildren;

  @NonNull
  public final TextView txtProfile;

  /**
   * Untyped View bound to the id named view; bind checks only that it exists, not its class.
   */
  @NonNull
  public final View view;

  /**
   * Only bind constructs instances, after every lookup succeeded.
   */
  private PartipantsLayoutRowItemBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView ivProfile, @NonNull TextView txtChildren,
      @NonNull TextView txtProfile, @NonNull View view) {
    this.rootView = rootView;
    this.ivProfile = ivProfile;
    this.txtChildren = txtChildren;
    this.txtProfile = txtProfile;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartipantsLayoutRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation supplies parent only for layout params; attaching is a separate addView that runs
   * when attachToParent is true.
   */
  @NonNull
  public static PartipantsLayoutRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partipants_layout_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartipantsLayoutRowItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks here with id still set, so if txt_children and view were both
    // absent, the error names txt_children.
    missingId: {
      id = R.id.iv_profile;
      ShapeableImageView ivProfile = rootView.findViewById(id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.txt_children;
      TextView txtChildren = rootView.findViewById(id);
      if (txtChildren == null) {
        break missingId;
      }

      id = R.id.txt_profile;
      TextView txtProfile = rootView.findViewById(id);
      if (txtProfile == null) {
        break missingId;
      }

      // Looks up the resource id view; since findViewById also checks the root itself, a root
      // carrying that id would match before its children.
      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // Casting the root to LinearLayout fails with a ClassCastException if the layout root is any
      // other type.
      return new PartipantsLayoutRowItemBinding((LinearLayout) rootView, ivProfile, txtChildren,
          txtProfile, view);
    }
    // The id is resolved to its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
