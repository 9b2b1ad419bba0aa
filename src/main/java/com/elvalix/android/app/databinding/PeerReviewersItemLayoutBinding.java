/*
 * Wraps one inflated peer_reviewers_item_layout tree and exposes seven of its child views as final
 * fields, so callers reach them without repeated lookups. Both inflate overloads end in bind,
 * which resolves each child by resource id in a fixed order and builds the object only when all
 * seven are present. A missing child stops the lookups at that point and raises a
 * NullPointerException carrying the resource name of that id, so later ids are never searched.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

public final class PeerReviewersItemLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it was given to RelativeLayout, so this is that same
   * object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShapeableImageView ivProfile;

  @NonNull
  public final ImageView ivRubric;

  @NonNull
  public final ConstraintLayout scoreContainer;

  @NonNull
  public final TextView txtBullet;

  @NonNull
  public final TextView txtGrade;

  @NonNull
  public final TextView txtScore;

  @NonNull
  public final TextView txtUserName;

  /**
   * Private, so instances come only from bind, which has already checked that no argument is null.
   */
  private PeerReviewersItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeableImageView ivProfile, @NonNull ImageView ivRubric,
      @NonNull ConstraintLayout scoreContainer, @NonNull TextView txtBullet,
      @NonNull TextView txtGrade, @NonNull TextView txtScore, @NonNull TextView txtUserName) {
    this.rootView = rootView;
    this.ivProfile = ivProfile;
    this.ivRubric = ivRubric;
    this.scoreContainer = scoreContainer;
    this.txtBullet = txtBullet;
    this.txtGrade = txtGrade;
    this.txtScore = txtScore;
    this.txtUserName = txtUserName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PeerReviewersItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back detached and without layout params
    // from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PeerReviewersItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater even though attachment is off, letting it build layout
    // params for the root; any attaching happens separately below.
    View root = inflater.inflate(R.layout.peer_reviewers_item_layout, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PeerReviewersItemLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.iv_profile;
      ShapeableImageView ivProfile = rootView.findViewById(id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.iv_rubric;
      ImageView ivRubric = rootView.findViewById(id);
      if (ivRubric == null) {
        break missingId;
      }

      id = R.id.score_container;
      ConstraintLayout scoreContainer = rootView.findViewById(id);
      if (scoreContainer == null) {
        break missingId;
      }

      id = R.id.txt_bullet;
      TextView txtBullet = rootView.findViewById(id);
      if (txtBullet == null) {
        break missingId;
      }

      id = R.id.txt_grade;
      TextView txtGrade = rootView.findViewById(id);
      if (txtGrade == null) {
        break missingId;
      }

      id = R.id.txt_score;
      TextView txtScore = rootView.findViewById(id);
      if (txtScore == null) {
        break missingId;
      }

      id = R.id.txt_user_name;
      TextView txtUserName = rootView.findViewById(id);
      if (txtUserName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a RelativeLayout.
      return new PeerReviewersItemLayoutBinding((RelativeLayout) rootView, ivProfile, ivRubric,
          scoreContainer, txtBullet, txtGrade, txtScore, txtUserName);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
