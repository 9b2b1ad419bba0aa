/*
 * Holds typed references to the views of the new_leaderboard layout, whose root is a
 * RelativeLayout. Both inflate methods build the view tree from that layout and hand its root to
 * bind, which looks up each child by ID and returns a binding only when every one is found. If any
 * lookup fails, bind throws and names the missing ID. Callers reach the top-level view through
 * getRoot.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

public final class NewLeaderboardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final FrameLayout flLeaderboard;

  @NonNull
  public final ShapeableImageView imgLeaderBg;

  @NonNull
  public final ImageView imgLeaderIcon;

  @NonNull
  public final ShapeableImageView imgUserpic;

  /**
   * Not a looked-up child: bind assigns the root itself here, so this and rootView are the same
   * object.
   */
  @NonNull
  public final RelativeLayout rlLeaderboard;

  @NonNull
  public final View topDivider;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserPoints;

  @NonNull
  public final TextView tvUserRank;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  private NewLeaderboardBinding(@NonNull RelativeLayout rootView, @NonNull View bottomDivider,
      @NonNull FrameLayout flLeaderboard, @NonNull ShapeableImageView imgLeaderBg,
      @NonNull ImageView imgLeaderIcon, @NonNull ShapeableImageView imgUserpic,
      @NonNull RelativeLayout rlLeaderboard, @NonNull View topDivider,
      @NonNull TextView tvUserName, @NonNull TextView tvUserPoints, @NonNull TextView tvUserRank,
      @NonNull View view1, @NonNull View view2) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.flLeaderboard = flLeaderboard;
    this.imgLeaderBg = imgLeaderBg;
    this.imgLeaderIcon = imgLeaderIcon;
    this.imgUserpic = imgUserpic;
    this.rlLeaderboard = rlLeaderboard;
    this.topDivider = topDivider;
    this.tvUserName = tvUserName;
    this.tvUserPoints = tvUserPoints;
    this.tvUserRank = tvUserRank;
    this.view1 = view1;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent layout to build the root's layout parameters
    // from, and the root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false, so the call returns the layout's own
    // root rather than the parent. When attachToParent is true, the root is added by hand on the
    // next line, and parent must then be non-null.
    View root = inflater.inflate(R.layout.new_leaderboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewLeaderboardBinding bind(@NonNull View rootView) {
    // Each step stores its ID here before the lookup, so after a break this holds the ID that
    // failed.
    int id;
    // The labeled block gives a single exit for all lookups. Reaching its end returns a binding,
    // while any break falls through to the throw below.
    missingId: {
      id = R.id.bottomDivider;
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.flLeaderboard;
      FrameLayout flLeaderboard = rootView.findViewById(id);
      if (flLeaderboard == null) {
        break missingId;
      }

      id = R.id.imgLeaderBg;
      ShapeableImageView imgLeaderBg = rootView.findViewById(id);
      if (imgLeaderBg == null) {
        break missingId;
      }

      id = R.id.imgLeaderIcon;
      ImageView imgLeaderIcon = rootView.findViewById(id);
      if (imgLeaderIcon == null) {
        break missingId;
      }

      id = R.id.imgUserpic;
      ShapeableImageView imgUserpic = rootView.findViewById(id);
      if (imgUserpic == null) {
        break missingId;
      }

      // This step does no lookup. The cast throws ClassCastException if the inflated root is not a
      // RelativeLayout.
      RelativeLayout rlLeaderboard = (RelativeLayout) rootView;

      id = R.id.topDivider;
      View topDivider = rootView.findViewById(id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvUserPoints;
      TextView tvUserPoints = rootView.findViewById(id);
      if (tvUserPoints == null) {
        break missingId;
      }

      id = R.id.tvUserRank;
      TextView tvUserRank = rootView.findViewById(id);
      if (tvUserRank == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = rootView.findViewById(id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as rlLeaderboard, which matches the
      // assignment above.
      return new NewLeaderboardBinding((RelativeLayout) rootView, bottomDivider, flLeaderboard,
          imgLeaderBg, imgLeaderIcon, imgUserpic, rlLeaderboard, topDivider, tvUserName,
          tvUserPoints, tvUserRank, view1, view2);
    }
    // Turns the numeric ID into its resource name, in package:type/entry form, for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
