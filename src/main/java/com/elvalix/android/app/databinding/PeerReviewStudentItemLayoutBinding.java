/*
 * Binds the peer_review_student_item_layout layout, a LinearLayout row with a divider, a profile
 * image, a review-done icon and two labels. inflate builds the row and passes it to bind. bind
 * looks up the five children by id in order and builds the binding only when every one is present.
 * When a view is missing, bind throws a NullPointerException whose message holds the resource name
 * of the first absent id.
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

public final class PeerReviewStudentItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ShapeableImageView ivProfile;

  /**
   * Plain ImageView bound to iv_review_done, separate from the profile image.
   */
  @NonNull
  public final ImageView ivReviewDone;

  @NonNull
  public final TextView txtReviewed;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private; reached only from bind once all five lookups are non-null.
   */
  private PeerReviewStudentItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull View dividerView, @NonNull ShapeableImageView ivProfile,
      @NonNull ImageView ivReviewDone, @NonNull TextView txtReviewed, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.ivProfile = ivProfile;
    this.ivReviewDone = ivReviewDone;
    this.txtReviewed = txtReviewed;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PeerReviewStudentItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if any, shapes layout params during inflation; attaching is done only by the
   * explicit addView when attachToParent is true.
   */
  @NonNull
  public static PeerReviewStudentItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.peer_review_student_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PeerReviewStudentItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each null check breaks out of this block with id left at the failing lookup. For example, if
    // only txt_reviewed is absent, id equals R.id.txt_reviewed when control reaches the exception
    // code.
    missingId: {
      id = R.id.divider_view;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      // Uses the snake_case id iv_profile, unlike some other layouts in this package that use
      // ivProfile; the name must match this layout exactly.
      id = R.id.iv_profile;
      ShapeableImageView ivProfile = rootView.findViewById(id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.iv_review_done;
      ImageView ivReviewDone = rootView.findViewById(id);
      if (ivReviewDone == null) {
        break missingId;
      }

      id = R.id.txt_reviewed;
      TextView txtReviewed = rootView.findViewById(id);
      if (txtReviewed == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws a ClassCastException here.
      return new PeerReviewStudentItemLayoutBinding((LinearLayout) rootView, dividerView, ivProfile,
          ivReviewDone, txtReviewed, txtTitle);
    }
    // Converts the failing id into its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
