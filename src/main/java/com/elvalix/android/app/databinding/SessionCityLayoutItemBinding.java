/*
 * Binds the session_city_layout_item layout, a LinearLayout root with a single SwitchCompat, so
 * callers get the switch as a typed field. Both inflate overloads end in bind, which requires
 * sw_city to exist under the root and otherwise throws with its resource name.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class SessionCityLayoutItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat swCity;

  private SessionCityLayoutItemBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat swCity) {
    this.rootView = rootView;
    this.swCity = swCity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionCityLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionCityLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.session_city_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionCityLayoutItemBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the only possible missing ID is sw_city, and id still holds it when the
    // block is left.
    missingId: {
      id = R.id.sw_city;
      SwitchCompat swCity = rootView.findViewById(id);
      if (swCity == null) {
        break missingId;
      }

      // The root is cast only once the switch is found, so a root of the wrong type throws
      // ClassCastException here rather than earlier.
      return new SessionCityLayoutItemBinding((LinearLayout) rootView, swCity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
