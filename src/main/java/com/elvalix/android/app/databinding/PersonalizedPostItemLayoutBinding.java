/*
 * Wraps an inflated personalized_post_item_layout tree and keeps four of its children as fields: a
 * plain View divider, a menu image and two text views. inflate builds the tree and calls bind,
 * which finds those four by id in order and throws a NullPointerException with the resource name
 * of the first missing one.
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
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class PersonalizedPostItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so bind accepts any view class under this id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final TextView txtMenu;

  @NonNull
  public final TextView txtTeamSet;

  /**
   * Private; bind is the only caller.
   */
  private PersonalizedPostItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull ImageView ivMenu, @NonNull TextView txtMenu, @NonNull TextView txtTeamSet) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivMenu = ivMenu;
    this.txtMenu = txtMenu;
    this.txtTeamSet = txtTeamSet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalizedPostItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalizedPostItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, shapes the root's layout params; the attach flag is honoured below
    // rather than by the inflater.
    View root = inflater.inflate(R.layout.personalized_post_item_layout, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalizedPostItemLayoutBinding bind(@NonNull View rootView) {
    // Set before every findViewById so that, after a break, it identifies the view that was
    // absent.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      ImageView ivMenu = rootView.findViewById(id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.txt_menu;
      TextView txtMenu = rootView.findViewById(id);
      if (txtMenu == null) {
        break missingId;
      }

      id = R.id.txt_team_set;
      TextView txtTeamSet = rootView.findViewById(id);
      if (txtTeamSet == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root is a LinearLayout.
      return new PersonalizedPostItemLayoutBinding((LinearLayout) rootView, divider, ivMenu,
          txtMenu, txtTeamSet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
