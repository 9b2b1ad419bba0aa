/*
 * Gives typed access to the four required views of the R.layout.activity_alert_setting tree, whose
 * root must be a LinearLayout. Both inflate overloads inflate that layout and pass its root to
 * bind. bind checks the ids in a fixed order and builds an instance only when every one resolves;
 * otherwise it throws a NullPointerException naming the first absent id.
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class ActivityAlertSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView alertRecycler;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final TextView txtTitle;

  private ActivityAlertSettingBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView alertRecycler, @NonNull ImageView ivBack, @NonNull Toolbar mToolbar,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.alertRecycler = alertRecycler;
    this.ivBack = ivBack;
    this.mToolbar = mToolbar;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlertSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlertSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the inflater returns the layout root, not parent. When
    // attachToParent is true, parent must be non-null, and the root is added to it by hand.
    View root = inflater.inflate(R.layout.activity_alert_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlertSettingBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    // If only txt_title is missing, the first three lookups pass and the error names the resource
    // of R.id.txt_title.
    missingId: {
      id = R.id.alert_recycler;
      RecyclerView alertRecycler = rootView.findViewById(id);
      if (alertRecycler == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = rootView.findViewById(id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so any other root type throws ClassCastException
      // rather than the missing-view error.
      return new ActivityAlertSettingBinding((LinearLayout) rootView, alertRecycler, ivBack,
          mToolbar, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
