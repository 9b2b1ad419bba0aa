/*
 * Binds the teams_personalized_post_layout, rooted at a LinearLayout, to three typed child views,
 * one of them the app's MaxHeightRecyclerView. inflate creates the view tree and hands its root to
 * bind. bind either returns a complete binding or throws, naming the first required ID it did not
 * find.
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
import com.elvalix.android.app.views.MaxHeightRecyclerView;

public final class TeamsPersonalizedPostLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  /**
   * Typed as the app's own MaxHeightRecyclerView; the view with ID teams_recycler must be that
   * class for the cast in bind to succeed.
   */
  @NonNull
  public final MaxHeightRecyclerView teamsRecycler;

  @NonNull
  public final TextView txtTeam;

  private TeamsPersonalizedPostLayoutBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull MaxHeightRecyclerView teamsRecycler, @NonNull TextView txtTeam) {
    this.rootView = rootView;
    this.divider = divider;
    this.teamsRecycler = teamsRecycler;
    this.txtTeam = txtTeam;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamsPersonalizedPostLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeamsPersonalizedPostLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned rather than parent because attachToRoot is false; it is added to parent
    // afterwards only if requested.
    View root = inflater.inflate(R.layout.teams_personalized_post_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamsPersonalizedPostLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is divider, teams_recycler, then txt_team; the first missing one in that
      // order is the one reported.
      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        id = R.id.divider;
        break missingId;
      }

      MaxHeightRecyclerView teamsRecycler = (MaxHeightRecyclerView) rootView.findViewById(R.id.teams_recycler);
      if (teamsRecycler == null) {
        id = R.id.teams_recycler;
        break missingId;
      }

      TextView txtTeam = (TextView) rootView.findViewById(R.id.txt_team);
      if (txtTeam == null) {
        id = R.id.txt_team;
        break missingId;
      }

      // The root is cast to LinearLayout only after all three children are found.
      return new TeamsPersonalizedPostLayoutBinding((LinearLayout) rootView, divider, teamsRecycler,
          txtTeam);
    }
    // Turns the integer ID into its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
