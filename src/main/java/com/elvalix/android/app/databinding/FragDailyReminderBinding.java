/*
 * Binds frag_daily_reminder, whose CoordinatorLayout root contains a back image, a toolbar, a
 * title and two time text views. Bind looks up five children by id and reuses the root itself for
 * parentLayout, so it needs no lookup for that field. Any missing child raises an exception naming
 * its id, so a returned binding always has every field set.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FragDailyReminderBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final Toolbar mToolbar;

  /**
   * Refers to the same object as rootView and getRoot(); it is taken from the root directly rather
   * than by id.
   */
  @NonNull
  public final CoordinatorLayout parentLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvSetTime;

  @NonNull
  public final TextView tvSetTimeLabel;

  private FragDailyReminderBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView ivBack,
      @NonNull Toolbar mToolbar, @NonNull CoordinatorLayout parentLayout, @NonNull TextView title,
      @NonNull TextView tvSetTime, @NonNull TextView tvSetTimeLabel) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.mToolbar = mToolbar;
    this.parentLayout = parentLayout;
    this.title = title;
    this.tvSetTime = tvSetTime;
    this.tvSetTimeLabel = tvSetTimeLabel;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragDailyReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragDailyReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached because attachToRoot is false, and addView runs only when the
    // caller asks; a null parent with attachToParent true fails at that call.
    View root = inflater.inflate(R.layout.frag_daily_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragDailyReminderBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // A failed lookup jumps past the return to the code after this block, with id still set to the
    // failing id.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = (Toolbar) rootView.findViewById(id);
      if (mToolbar == null) {
        break missingId;
      }

      // No null check is needed here: rootView is non-null and is cast directly, so this step can
      // only fail with ClassCastException when the root is not a CoordinatorLayout.
      CoordinatorLayout parentLayout = (CoordinatorLayout) rootView;

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvSetTime;
      TextView tvSetTime = (TextView) rootView.findViewById(id);
      if (tvSetTime == null) {
        break missingId;
      }

      id = R.id.tvSetTimeLabel;
      TextView tvSetTimeLabel = (TextView) rootView.findViewById(id);
      if (tvSetTimeLabel == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; rootView is cast a second time for the
      // private root field.
      return new FragDailyReminderBinding((CoordinatorLayout) rootView, ivBack, mToolbar,
          parentLayout, title, tvSetTime, tvSetTimeLabel);
    }
    // For example, if tvSetTime is missing, id holds R.id.tvSetTime and tvSetTimeLabel is never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
