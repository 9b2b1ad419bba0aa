/*
 * Gives typed access to the views of the future_assessment_layout card, whose root is a CardView.
 * inflate builds the tree and passes the root to bind. bind casts the root, looks up the image
 * view and two text views in order, and calls the private constructor only when all are present;
 * otherwise it throws naming the first missing id.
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

import com.elvalix.android.app.R;

public final class FutureAssessmentLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Filled by casting the root, so it is the same CardView that getRoot returns.
   */
  @NonNull
  public final CardView futureCardContainer;

  @NonNull
  public final ImageView ivFutureTime;

  @NonNull
  public final TextView txtAssessmentAvailable;

  @NonNull
  public final TextView txtAssessmentNotify;

  private FutureAssessmentLayoutBinding(@NonNull CardView rootView,
      @NonNull CardView futureCardContainer, @NonNull ImageView ivFutureTime,
      @NonNull TextView txtAssessmentAvailable, @NonNull TextView txtAssessmentNotify) {
    this.rootView = rootView;
    this.futureCardContainer = futureCardContainer;
    this.ivFutureTime = ivFutureTime;
    this.txtAssessmentAvailable = txtAssessmentAvailable;
    this.txtAssessmentNotify = txtAssessmentNotify;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FutureAssessmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FutureAssessmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; parent only supplies layout parameters, and attachToParent
    // true requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.future_assessment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FutureAssessmentLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, so the error can name it.
    int id;
    missingId: {
      // The root cast comes before any id is assigned, so a root that is not a CardView throws
      // ClassCastException before any lookup.
      CardView futureCardContainer = (CardView) rootView;

      id = R.id.iv_future_time;
      ImageView ivFutureTime = rootView.findViewById(id);
      if (ivFutureTime == null) {
        break missingId;
      }

      id = R.id.txt_assessment_available;
      TextView txtAssessmentAvailable = rootView.findViewById(id);
      if (txtAssessmentAvailable == null) {
        break missingId;
      }

      id = R.id.txt_assessment_notify;
      TextView txtAssessmentNotify = rootView.findViewById(id);
      if (txtAssessmentNotify == null) {
        break missingId;
      }

      return new FutureAssessmentLayoutBinding((CardView) rootView, futureCardContainer,
          ivFutureTime, txtAssessmentAvailable, txtAssessmentNotify);
    }
    // id holds the first absent id, for example R.id.txt_assessment_notify when only that view is
    // missing; getResourceName turns it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
