/*
 * Binds the alert_setting_layout_item tree, whose root is a RelativeLayout, and exposes its radio
 * button and title as fields; inflate builds the tree and defers to bind, which finds both
 * children or throws.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class AlertSettingLayoutItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatRadioButton rdAlert;

  @NonNull
  public final TextView txtTitle;

  private AlertSettingLayoutItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatRadioButton rdAlert, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.rdAlert = rdAlert;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertSettingLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertSettingLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies LayoutParams here and attaching is done by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.alert_setting_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertSettingLayoutItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view breaks out and is reported by name.
    int id;
    missingId: {
      id = R.id.rd_alert;
      // The generic findViewById result is cast to the declared type, so a view with this id but
      // of another type throws ClassCastException instead of the missing-view error.
      AppCompatRadioButton rdAlert = rootView.findViewById(id);
      if (rdAlert == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // Only the root is cast to RelativeLayout here, so a different root type throws
      // ClassCastException after both lookups have succeeded.
      return new AlertSettingLayoutItemBinding((RelativeLayout) rootView, rdAlert, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
