/*
 * Wraps the badges_header layout, a LinearLayout holding three TextViews, and exposes those
 * children as final fields. Both inflate overloads end in bind, which resolves every child once,
 * so later code reads fields instead of searching the view tree.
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

public final class BadgesHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvlabel1;

  @NonNull
  public final TextView tvlabel2;

  @NonNull
  public final TextView tvlabel3;

  private BadgesHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView tvlabel1,
      @NonNull TextView tvlabel2, @NonNull TextView tvlabel3) {
    this.rootView = rootView;
    this.tvlabel1 = tvlabel1;
    this.tvlabel2 = tvlabel2;
    this.tvlabel3 = tvlabel3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgesHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout parameters are not applied, so the result suits
    // views whose size is set by whoever adds them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgesHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters from it. Attaching is done
    // separately, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.badges_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgesHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.tvlabel1;
      TextView tvlabel1 = rootView.findViewById(id);
      if (tvlabel1 == null) {
        break missingId;
      }

      id = R.id.tvlabel2;
      TextView tvlabel2 = rootView.findViewById(id);
      if (tvlabel2 == null) {
        break missingId;
      }

      id = R.id.tvlabel3;
      TextView tvlabel3 = rootView.findViewById(id);
      if (tvlabel3 == null) {
        break missingId;
      }

      return new BadgesHeaderBinding((LinearLayout) rootView, tvlabel1, tvlabel2, tvlabel3);
    }
    // This is reached only through a break, so id still holds the lookup that returned null;
    // getResourceName turns it into a readable package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
