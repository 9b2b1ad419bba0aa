/*
 * Binds the four child views of activity_notification_preference2 under a LinearLayout root.
 * inflate builds the tree, and bind finds each view by id, throwing a NullPointerException that
 * names the first id not found.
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

public final class ActivityNotificationPreference2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView mRecyclerview;

  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final TextView txtNotificationPreference;

  private ActivityNotificationPreference2Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack, @NonNull RecyclerView mRecyclerview, @NonNull Toolbar mToolbar,
      @NonNull TextView txtNotificationPreference) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.mRecyclerview = mRecyclerview;
    this.mToolbar = mToolbar;
    this.txtNotificationPreference = txtNotificationPreference;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationPreference2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent. The view is inflated unattached, then added
   * with addView before bind runs.
   */
  @NonNull
  public static ActivityNotificationPreference2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_notification_preference2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationPreference2Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, and a null result breaks here to the exception, which names
    // that id. For example, a layout without mToolbar gives a message ending in id/mToolbar.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.mRecyclerview;
      RecyclerView mRecyclerview = rootView.findViewById(id);
      if (mRecyclerview == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = rootView.findViewById(id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.txt_notification_preference;
      TextView txtNotificationPreference = rootView.findViewById(id);
      if (txtNotificationPreference == null) {
        break missingId;
      }

      // Casts rootView to LinearLayout, so a different root type throws ClassCastException rather
      // than the missing-view error.
      return new ActivityNotificationPreference2Binding((LinearLayout) rootView, ivBack,
          mRecyclerview, mToolbar, txtNotificationPreference);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
