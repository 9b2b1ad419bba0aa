/*
 * Binds the badges_layout screen, a RelativeLayout with a toolbar, a back image, a title text and
 * a list, to typed final fields. The inflate overloads create the layout and hand it to bind. bind
 * checks the children in field order and either returns a fully populated binding or throws, so a
 * returned instance never has a null field.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class BadgesLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar badgeFragmentToolbar;

  @NonNull
  public final ImageView baseListFragBack;

  @NonNull
  public final ListView list;

  @NonNull
  public final TextView screenTitle;

  private BadgesLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Toolbar badgeFragmentToolbar, @NonNull ImageView baseListFragBack,
      @NonNull ListView list, @NonNull TextView screenTitle) {
    this.rootView = rootView;
    this.badgeFragmentToolbar = badgeFragmentToolbar;
    this.baseListFragBack = baseListFragBack;
    this.list = list;
    this.screenTitle = screenTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.badges_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgesLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      // Lookup order decides which id the exception names when several children are absent: a
      // layout missing both the toolbar and the list reports only the toolbar.
      id = R.id.badge_fragment_toolbar;
      Toolbar badgeFragmentToolbar = rootView.findViewById(id);
      if (badgeFragmentToolbar == null) {
        break missingId;
      }

      id = R.id.base_list_frag_back;
      ImageView baseListFragBack = rootView.findViewById(id);
      if (baseListFragBack == null) {
        break missingId;
      }

      // This id comes from the platform's android.R, not the app's R, so the layout must declare
      // the list as @android:id/list for the lookup to succeed.
      id = android.R.id.list;
      ListView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.screen_title;
      TextView screenTitle = rootView.findViewById(id);
      if (screenTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RelativeLayout; any other root type throws
      // ClassCastException here rather than the missing-view exception.
      return new BadgesLayoutBinding((RelativeLayout) rootView, badgeFragmentToolbar,
          baseListFragBack, list, screenTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
