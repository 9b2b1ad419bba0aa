/*
 * Holds typed references into the session_layout_row_item layout: a LinearLayout root whose seven
 * children are a CardView and six text views. inflate creates the tree, optionally attaches it to
 * a parent, then calls bind. bind looks up each child by ID in field order and builds the holder
 * only when every one is found; otherwise it throws with the name of the first absent ID.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class SessionLayoutRowItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnRegistrationInfo;

  /**
   * Here the CardView is a child found by card_view, not the root; the root is the LinearLayout
   * held in rootView.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView tvSessionDetails;

  @NonNull
  public final TextView tvSessionLocation;

  @NonNull
  public final TextView tvSessionTiming;

  @NonNull
  public final TextView tvSessionTitle;

  @NonNull
  public final TextView txtDate;

  private SessionLayoutRowItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnRegistrationInfo, @NonNull CardView cardView,
      @NonNull TextView tvSessionDetails, @NonNull TextView tvSessionLocation,
      @NonNull TextView tvSessionTiming, @NonNull TextView tvSessionTitle,
      @NonNull TextView txtDate) {
    this.rootView = rootView;
    this.btnRegistrationInfo = btnRegistrationInfo;
    this.cardView = cardView;
    this.tvSessionDetails = tvSessionDetails;
    this.tvSessionLocation = tvSessionLocation;
    this.tvSessionTiming = tvSessionTiming;
    this.tvSessionTitle = tvSessionTitle;
    this.txtDate = txtDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionLayoutRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    // In this one-argument form there is no parent, so the root is neither attached nor given
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionLayoutRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching, when asked, is done by the addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.session_layout_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionLayoutRowItemBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run in a fixed order. id tracks the current one, so the throw after the block
    // can name whichever failed first.
    missingId: {
      id = R.id.btnRegistrationInfo;
      TextView btnRegistrationInfo = rootView.findViewById(id);
      if (btnRegistrationInfo == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.tvSessionDetails;
      TextView tvSessionDetails = rootView.findViewById(id);
      if (tvSessionDetails == null) {
        break missingId;
      }

      id = R.id.tvSessionLocation;
      TextView tvSessionLocation = rootView.findViewById(id);
      if (tvSessionLocation == null) {
        break missingId;
      }

      id = R.id.tvSessionTiming;
      TextView tvSessionTiming = rootView.findViewById(id);
      if (tvSessionTiming == null) {
        break missingId;
      }

      id = R.id.tvSessionTitle;
      TextView tvSessionTitle = rootView.findViewById(id);
      if (tvSessionTitle == null) {
        break missingId;
      }

      id = R.id.txt_date;
      TextView txtDate = rootView.findViewById(id);
      if (txtDate == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only at this point, after all seven children are found.
      return new SessionLayoutRowItemBinding((LinearLayout) rootView, btnRegistrationInfo, cardView,
          tvSessionDetails, tvSessionLocation, tvSessionTiming, tvSessionTitle, txtDate);
    }
    // For example, a row layout lacking txt_date passes the first six checks and ends here with id
    // equal to R.id.txt_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
