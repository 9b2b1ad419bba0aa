/*
 * Binds the offline_view layout, whose root is a RelativeLayout, to four required children:
 * btnOffline, imgOffline, tvOffline and tvOfflineText. Both inflate overloads end in bind. bind
 * resolves the ids in that order and builds the binding only when all four are found; otherwise it
 * throws a NullPointerException with the first missing resource name.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class OfflineViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a TextView, so the view under btnOffline must be a TextView or a subclass for the
   * lookup's cast to succeed.
   */
  @NonNull
  public final TextView btnOffline;

  @NonNull
  public final ImageView imgOffline;

  @NonNull
  public final TextView tvOffline;

  @NonNull
  public final TextView tvOfflineText;

  private OfflineViewBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnOffline,
      @NonNull ImageView imgOffline, @NonNull TextView tvOffline,
      @NonNull TextView tvOfflineText) {
    this.rootView = rootView;
    this.btnOffline = btnOffline;
    this.imgOffline = imgOffline;
    this.tvOffline = tvOffline;
    this.tvOfflineText = tvOfflineText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.offline_view, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent fails here with a NullPointerException before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineViewBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.btnOffline;
      TextView btnOffline = rootView.findViewById(id);
      if (btnOffline == null) {
        break missingId;
      }

      id = R.id.imgOffline;
      ImageView imgOffline = rootView.findViewById(id);
      if (imgOffline == null) {
        break missingId;
      }

      id = R.id.tvOffline;
      TextView tvOffline = rootView.findViewById(id);
      if (tvOffline == null) {
        break missingId;
      }

      id = R.id.tvOfflineText;
      TextView tvOfflineText = rootView.findViewById(id);
      if (tvOfflineText == null) {
        break missingId;
      }

      // The root is cast only here, after all four lookups, so a wrongly typed root is detected
      // last.
      return new OfflineViewBinding((RelativeLayout) rootView, btnOffline, imgOffline, tvOffline,
          tvOfflineText);
    }
    // id names the failing lookup; with btnOffline missing it stays R.id.btnOffline, since no
    // later assignment ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
