/*
 * Binds one tab item of the notification preferences screen. inflate reads the layout with a
 * LinearLayout root, and bind resolves the tab title text by ID. The holder keeps both, so callers
 * skip further lookups.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class NotificationPreferenceTabItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtTabTitle;

  private NotificationPreferenceTabItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtTabTitle) {
    this.rootView = rootView;
    this.txtTabTitle = txtTabTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationPreferenceTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with a null parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationPreferenceTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives correct layout params without attaching; attaching happens below
    // only on request.
    View root = inflater.inflate(R.layout.notification_preference_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationPreferenceTabItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.txt_tab_title;
      TextView txtTabTitle = (TextView) rootView.findViewById(id);
      if (txtTabTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new NotificationPreferenceTabItemBinding((LinearLayout) rootView, txtTabTitle);
    }
    // Here txt_tab_title was not found, so binding throws with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
