/*
 * Holds typed references to the subordinate enrolment item layout, whose CardView root is exposed
 * twice: as the private root returned by getRoot and as the public field
 * cvSubordinateEnrollmentItem. inflate builds the views from the layout resource and hands the
 * root to bind. bind casts the root first, then finds four children by id in turn. It throws
 * NullPointerException naming the first missing id, and returns an instance only when all four are
 * found.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

public final class SubordinateEnrolmentItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The same object as rootView, because bind casts the root into this field instead of looking up
   * a child.
   */
  @NonNull
  public final CardView cvSubordinateEnrollmentItem;

  /**
   * Declared as the Material ShapeableImageView, so a view of another class under this id makes
   * bind throw ClassCastException at the lookup.
   */
  @NonNull
  public final ShapeableImageView imgAuthorImage;

  @NonNull
  public final ImageView imgIndicator;

  @NonNull
  public final TextView tvAuthorName;

  @NonNull
  public final TextView tvPendingRequests;

  private SubordinateEnrolmentItemBinding(@NonNull CardView rootView,
      @NonNull CardView cvSubordinateEnrollmentItem, @NonNull ShapeableImageView imgAuthorImage,
      @NonNull ImageView imgIndicator, @NonNull TextView tvAuthorName,
      @NonNull TextView tvPendingRequests) {
    this.rootView = rootView;
    this.cvSubordinateEnrollmentItem = cvSubordinateEnrollmentItem;
    this.imgAuthorImage = imgAuthorImage;
    this.imgIndicator = imgIndicator;
    this.tvAuthorName = tvAuthorName;
    this.tvPendingRequests = tvPendingRequests;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SubordinateEnrolmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubordinateEnrolmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, because the addView below is called on it
    // unchecked.
    View root = inflater.inflate(R.layout.subordinate_enrolment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubordinateEnrolmentItemBinding bind(@NonNull View rootView) {
    // Casting before the lookup block means a root that is not a CardView fails with
    // ClassCastException before any child is searched, so no missing-id message is built.
    CardView cvSubordinateEnrollmentItem = (CardView) rootView;

    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The four children are checked in this order, so the first absent one decides which id the
      // exception reports.
      id = R.id.imgAuthorImage;
      ShapeableImageView imgAuthorImage = rootView.findViewById(id);
      if (imgAuthorImage == null) {
        break missingId;
      }

      id = R.id.imgIndicator;
      ImageView imgIndicator = rootView.findViewById(id);
      if (imgIndicator == null) {
        break missingId;
      }

      id = R.id.tvAuthorName;
      TextView tvAuthorName = rootView.findViewById(id);
      if (tvAuthorName == null) {
        break missingId;
      }

      id = R.id.tvPendingRequests;
      TextView tvPendingRequests = rootView.findViewById(id);
      if (tvPendingRequests == null) {
        break missingId;
      }

      // The root is cast a second time here; both constructor arguments refer to the one CardView
      // object.
      return new SubordinateEnrolmentItemBinding((CardView) rootView, cvSubordinateEnrollmentItem,
          imgAuthorImage, imgIndicator, tvAuthorName, tvPendingRequests);
    }
    // Reached only after a break, with id still holding the constant of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
