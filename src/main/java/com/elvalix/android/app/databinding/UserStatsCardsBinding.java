/*
 * Binds the user_stats_cards layout, a CardView root holding three required text views,
 * tvStatsLabel1 to tvStatsLabel3. inflate creates the root and passes it to bind, which finds the
 * labels in numbered order and throws a NullPointerException with the resource name of the first
 * one missing.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class UserStatsCardsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Refers to the same CardView as the private rootView and getRoot(); bind sets it from the root
   * rather than from a lookup.
   */
  @NonNull
  public final CardView root;

  @NonNull
  public final TextView tvStatsLabel1;

  @NonNull
  public final TextView tvStatsLabel2;

  @NonNull
  public final TextView tvStatsLabel3;

  private UserStatsCardsBinding(@NonNull CardView rootView, @NonNull CardView root,
      @NonNull TextView tvStatsLabel1, @NonNull TextView tvStatsLabel2,
      @NonNull TextView tvStatsLabel3) {
    this.rootView = rootView;
    this.root = root;
    this.tvStatsLabel1 = tvStatsLabel1;
    this.tvStatsLabel2 = tvStatsLabel2;
    this.tvStatsLabel3 = tvStatsLabel3;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static UserStatsCardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserStatsCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_stats_cards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserStatsCardsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Cast before any lookup, so a non-CardView root throws ClassCastException before any
      // missing label is reported; unlike the labels, this reference needs no null check.
      CardView root = (CardView) rootView;

      id = R.id.tvStatsLabel1;
      TextView tvStatsLabel1 = rootView.findViewById(id);
      if (tvStatsLabel1 == null) {
        break missingId;
      }

      id = R.id.tvStatsLabel2;
      TextView tvStatsLabel2 = rootView.findViewById(id);
      if (tvStatsLabel2 == null) {
        break missingId;
      }

      id = R.id.tvStatsLabel3;
      TextView tvStatsLabel3 = rootView.findViewById(id);
      if (tvStatsLabel3 == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as root, so both fields point at one
      // object.
      return new UserStatsCardsBinding((CardView) rootView, root, tvStatsLabel1, tvStatsLabel2,
          tvStatsLabel3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
