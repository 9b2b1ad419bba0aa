/*
 * Binds one preference row layout to its SwitchCompat and its title TextView. inflate builds the
 * row from R.layout.preference_layout_item_row and hands it to bind. bind checks preference_switch
 * and then txt_title, and throws a NullPointerException naming the first one absent.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class PreferenceLayoutItemRowBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final SwitchCompat preferenceSwitch;

  public final TextView txtTitle;

  private PreferenceLayoutItemRowBinding(RelativeLayout rootView,
      SwitchCompat preferenceSwitch, TextView txtTitle) {
    this.rootView = rootView;
    this.preferenceSwitch = preferenceSwitch;
    this.txtTitle = txtTitle;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static PreferenceLayoutItemRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PreferenceLayoutItemRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach stays false so that inflate returns the row root rather than parent; a null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.preference_layout_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PreferenceLayoutItemRowBinding bind(View rootView) {
    int id;
    // If both IDs are missing, only preference_switch is named, because it is checked first.
    missingId: {
      id = R.id.preference_switch;
      SwitchCompat preferenceSwitch = rootView.findViewById(id);
      if (preferenceSwitch == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a root that is not a RelativeLayout
      // fails here with ClassCastException.
      return new PreferenceLayoutItemRowBinding((RelativeLayout) rootView, preferenceSwitch,
          txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
