/*
 * Wraps the selected_personalized_post_item_layout view tree, a CardView root with two images and
 * one text view, in a holder of typed references. The inflate overloads create the tree and pass
 * it to bind. bind checks each required child in a fixed order and either returns the holder or
 * throws naming the missing ID.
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

public final class SelectedPersonalizedPostItemLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivUser;

  @NonNull
  public final CardView rootLayout;

  @NonNull
  public final TextView txtSelectedTeam;

  private SelectedPersonalizedPostItemLayoutBinding(@NonNull CardView rootView,
      @NonNull ImageView ivDelete, @NonNull ImageView ivUser, @NonNull CardView rootLayout,
      @NonNull TextView txtSelectedTeam) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.ivUser = ivUser;
    this.rootLayout = rootLayout;
    this.txtSelectedTeam = txtSelectedTeam;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectedPersonalizedPostItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectedPersonalizedPostItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; parent only supplies layout params. Attaching is done below,
    // so the tree is the same either way before bind runs.
    View root = inflater.inflate(R.layout.selected_personalized_post_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectedPersonalizedPostItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run iv_delete, iv_user, txt_selected_team. The first null breaks out with id still
    // holding that ID, so only one missing view is ever reported.
    missingId: {
      id = R.id.iv_delete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_user;
      ImageView ivUser = rootView.findViewById(id);
      if (ivUser == null) {
        break missingId;
      }

      // rootLayout is the root view cast to CardView, so it is the same object getRoot() returns.
      // A root of any other type throws ClassCastException here, after the two image lookups have
      // succeeded.
      CardView rootLayout = (CardView) rootView;

      id = R.id.txt_selected_team;
      TextView txtSelectedTeam = rootView.findViewById(id);
      if (txtSelectedTeam == null) {
        break missingId;
      }

      return new SelectedPersonalizedPostItemLayoutBinding((CardView) rootView, ivDelete, ivUser,
          rootLayout, txtSelectedTeam);
    }
    // Throwing here keeps the @NonNull contract of every field: no holder with a null reference is
    // ever built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
