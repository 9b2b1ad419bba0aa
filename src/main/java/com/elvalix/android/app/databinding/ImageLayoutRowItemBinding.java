/*
 * Binds a single-image row: a LinearLayout root holding one ShapeableImageView with id ivProfile.
 * bind does one lookup and either returns a binding with both fields set or throws a
 * NullPointerException naming the absent id.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

public final class ImageLayoutRowItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView ivProfile;

  private ImageLayoutRowItemBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView ivProfile) {
    this.rootView = rootView;
    this.ivProfile = ivProfile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageLayoutRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageLayoutRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The same ivProfile id is also used by the homework statistic item; each binding searches
    // only inside its own root, so the shared id does not clash.
    View root = inflater.inflate(R.layout.image_layout_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageLayoutRowItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ivProfile;
      ShapeableImageView ivProfile = rootView.findViewById(id);
      if (ivProfile == null) {
        break missingId;
      }

      // Reached only when ivProfile was found; a root that is not a LinearLayout still fails here
      // with ClassCastException.
      return new ImageLayoutRowItemBinding((LinearLayout) rootView, ivProfile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
