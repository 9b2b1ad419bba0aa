/*
 * Wraps a view tree inflated from the enrol_request_item layout, whose root is a LinearLayout, and
 * holds eight views in public final fields. inflate builds the tree and passes its root to bind,
 * which looks up seven ids in a fixed order and builds the object only if all are found. llItem is
 * not looked up; it is the root itself, so it and getRoot return the same object.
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
 * A view binding for the enrol_request_item.xml layout file. Allows convenient access to the views
 * within this layout, as well as easy inflation.
 */
public final class EnrolRequestItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imgApprove;

  @NonNull
  public final ShapeableImageView imgAuthorImage;

  @NonNull
  public final ImageView imgReject;

  /**
   * Assigned from the root in bind rather than found by id, so it always equals rootView.
   */
  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final TextView tvAuthorName;

  @NonNull
  public final TextView tvEnrolDate;

  @NonNull
  public final TextView tvRegisteredLabel;

  /**
   * Private, so bind is the only way in and every argument is already known to be non-null.
   */
  private EnrolRequestItemBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull ImageView imgApprove, @NonNull ShapeableImageView imgAuthorImage,
      @NonNull ImageView imgReject, @NonNull LinearLayout llItem, @NonNull TextView tvAuthorName,
      @NonNull TextView tvEnrolDate, @NonNull TextView tvRegisteredLabel) {
    this.rootView = rootView;
    this.divider = divider;
    this.imgApprove = imgApprove;
    this.imgAuthorImage = imgAuthorImage;
    this.imgReject = imgReject;
    this.llItem = llItem;
    this.tvAuthorName = tvAuthorName;
    this.tvEnrolDate = tvEnrolDate;
    this.tvRegisteredLabel = tvRegisteredLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnrolRequestItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnrolRequestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachToParent true requires a non-null parent, and
    // adding via addView keeps root, not the parent, as the view bound.
    View root = inflater.inflate(R.layout.enrol_request_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnrolRequestItemBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view so that its id can be reported.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imgApprove;
      ImageView imgApprove = rootView.findViewById(id);
      if (imgApprove == null) {
        break missingId;
      }

      id = R.id.imgAuthorImage;
      ShapeableImageView imgAuthorImage = rootView.findViewById(id);
      if (imgAuthorImage == null) {
        break missingId;
      }

      id = R.id.imgReject;
      ImageView imgReject = rootView.findViewById(id);
      if (imgReject == null) {
        break missingId;
      }

      // Reached after divider and the three image lookups succeed; a root that is not a
      // LinearLayout throws ClassCastException here, before tvAuthorName is checked.
      LinearLayout llItem = (LinearLayout) rootView;

      id = R.id.tvAuthorName;
      TextView tvAuthorName = rootView.findViewById(id);
      if (tvAuthorName == null) {
        break missingId;
      }

      id = R.id.tvEnrolDate;
      TextView tvEnrolDate = rootView.findViewById(id);
      if (tvEnrolDate == null) {
        break missingId;
      }

      id = R.id.tvRegisteredLabel;
      TextView tvRegisteredLabel = rootView.findViewById(id);
      if (tvRegisteredLabel == null) {
        break missingId;
      }

      // Repeats the cast already done for llItem; both constructor arguments refer to one object.
      return new EnrolRequestItemBinding((LinearLayout) rootView, divider, imgApprove,
          imgAuthorImage, imgReject, llItem, tvAuthorName, tvEnrolDate, tvRegisteredLabel);
    }
    // For example, with divider present and imgApprove absent, id holds R.id.imgApprove and the
    // message names id/imgApprove.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
