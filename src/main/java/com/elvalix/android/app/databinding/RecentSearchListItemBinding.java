/*
 * Binds the recent_search_list_item layout, a LinearLayout root holding an ImageView and a
 * TextView, to typed fields. Inflation goes through inflate, which hands the root to bind. bind
 * looks up both children by id and throws, naming the first one missing.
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

public final class RecentSearchListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRecent;

  @NonNull
  public final TextView recentSearchListItemText;

  /**
   * Private; only bind creates instances, after both lookups succeed.
   */
  private RecentSearchListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRecent,
      @NonNull TextView recentSearchListItemText) {
    this.rootView = rootView;
    this.ivRecent = ivRecent;
    this.recentSearchListItemText = recentSearchListItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentSearchListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentSearchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root rather than the parent, since attachToRoot is false. When
    // attachToParent is true, the root is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.recent_search_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentSearchListItemBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the exception can name it.
    int id;
    missingId: {
      id = R.id.iv_recent;
      final ImageView ivRecent = rootView.findViewById(id);
      if (ivRecent == null) {
        break missingId;
      }

      id = R.id.recent_search_list_item_text;
      final TextView recentSearchListItemText = rootView.findViewById(id);
      if (recentSearchListItemText == null) {
        break missingId;
      }

      // The root is cast only here, after both children are found, so a missing child is reported
      // before a root that is not a LinearLayout would throw ClassCastException.
      return new RecentSearchListItemBinding((LinearLayout) rootView, ivRecent,
          recentSearchListItemText);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
