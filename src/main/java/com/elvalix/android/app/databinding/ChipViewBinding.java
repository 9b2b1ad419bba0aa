/*
 * Binds a chip layout with a RelativeLayout root holding a ShapeableImageView, an ImageButton and
 * a TextView. bind finds those three by id and uses the root itself as container, so container and
 * getRoot return the same view.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

public final class ChipViewBinding implements ViewBinding {
  /**
   * The root, also exposed as container.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final ImageButton buttonDelete;

  /**
   * Not looked up: it is the root view cast to RelativeLayout.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView label;

  private ChipViewBinding(@NonNull RelativeLayout rootView, @NonNull ShapeableImageView avatar,
      @NonNull ImageButton buttonDelete, @NonNull RelativeLayout container,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.buttonDelete = buttonDelete;
    this.container = container;
    this.label = label;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChipViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChipViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params only; when attachToParent is true it must be non-null, since
    // the root is added to it before bind.
    View root = inflater.inflate(R.layout.chip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChipViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in the order avatar, button_delete, label. container needs none, so these three
    // checks are the only way bind can report a missing view.
    missingId: {
      id = R.id.avatar;
      ShapeableImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.button_delete;
      ImageButton buttonDelete = rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      // A cast after button_delete passes. A root that is not a RelativeLayout throws
      // ClassCastException here, so a missing label is reported only when the root type is right.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      return new ChipViewBinding((RelativeLayout) rootView, avatar, buttonDelete, container, label);
    }
    // For a chip layout without label, id holds R.id.label at the break and the message ends with
    // id/label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
