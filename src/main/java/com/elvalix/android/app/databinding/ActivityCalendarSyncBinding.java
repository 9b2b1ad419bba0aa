/*
 * Binds the calendar sync screen's layout to typed references for its back icon, toolbar, sync
 * switch, containers and text views. inflate creates the tree from activity_calendar_sync and
 * passes its root to bind. bind looks up each required id in turn. It either builds an instance in
 * which every reference is non-null, or throws a NullPointerException naming the first id it could
 * not find. The root also serves as parentLayout and must be a LinearLayout.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class ActivityCalendarSyncBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final Toolbar mToolbar;

  /**
   * The same object as the root returned by getRoot, not a child found separately by id.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final SwitchCompat swSync;

  @NonNull
  public final LinearLayout syncContainer;

  @NonNull
  public final LinearLayout syncEnabledContainer;

  @NonNull
  public final TextView txtAlertSettings;

  @NonNull
  public final TextView txtLastSync;

  @NonNull
  public final TextView txtReminderDuration;

  @NonNull
  public final TextView txtSyncNow;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private, so bind, after its null checks, is the only way an instance is created.
   */
  private ActivityCalendarSyncBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull Toolbar mToolbar, @NonNull LinearLayout parentLayout, @NonNull SwitchCompat swSync,
      @NonNull LinearLayout syncContainer, @NonNull LinearLayout syncEnabledContainer,
      @NonNull TextView txtAlertSettings, @NonNull TextView txtLastSync,
      @NonNull TextView txtReminderDuration, @NonNull TextView txtSyncNow,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.mToolbar = mToolbar;
    this.parentLayout = parentLayout;
    this.swSync = swSync;
    this.syncContainer = syncContainer;
    this.syncEnabledContainer = syncEnabledContainer;
    this.txtAlertSettings = txtAlertSettings;
    this.txtLastSync = txtLastSync;
    this.txtReminderDuration = txtReminderDuration;
    this.txtSyncNow = txtSyncNow;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCalendarSyncBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalendarSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false still lets the inflater create layout params that
    // match parent, while attaching stays under this method's control.
    View root = inflater.inflate(R.layout.activity_calendar_sync, parent, false);
    // parent must be non-null here, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already attached before bind runs, so it stays in parent if bind throws.
    return bind(root);
  }

  @NonNull
  public static ActivityCalendarSyncBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block means the lookup whose id is stored in id returned null; on
    // success the only way out is the return at the block's end.
    missingId: {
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

      // A cast, not a lookup, so it cannot take the missing-id path. A root of another type fails
      // here with ClassCastException, after iv_back and mToolbar were found and before sw_sync is
      // checked.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.sw_sync;
      SwitchCompat swSync = rootView.findViewById(id);
      if (swSync == null) {
        break missingId;
      }

      id = R.id.sync_container;
      LinearLayout syncContainer = rootView.findViewById(id);
      if (syncContainer == null) {
        break missingId;
      }

      id = R.id.sync_enabled_container;
      LinearLayout syncEnabledContainer = rootView.findViewById(id);
      if (syncEnabledContainer == null) {
        break missingId;
      }

      id = R.id.txt_alert_settings;
      TextView txtAlertSettings = rootView.findViewById(id);
      if (txtAlertSettings == null) {
        break missingId;
      }

      id = R.id.txt_last_sync;
      TextView txtLastSync = rootView.findViewById(id);
      if (txtLastSync == null) {
        break missingId;
      }

      id = R.id.txt_reminder_duration;
      TextView txtReminderDuration = rootView.findViewById(id);
      if (txtReminderDuration == null) {
        break missingId;
      }

      id = R.id.txt_sync_now;
      TextView txtSyncNow = rootView.findViewById(id);
      if (txtSyncNow == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, giving the same object as parentLayout.
      return new ActivityCalendarSyncBinding((LinearLayout) rootView, ivBack, mToolbar,
          parentLayout, swSync, syncContainer, syncEnabledContainer, txtAlertSettings, txtLastSync,
          txtReminderDuration, txtSyncNow, txtTitle);
    }
    // The exception reports only the first missing id in lookup order, for example
    // "com.elvalix.android.app:id/sw_sync".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
