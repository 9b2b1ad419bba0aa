/*
 * Binds the six child views of a badge_level_item layout, whose root is a RelativeLayout. Both
 * inflate methods end in bind, which finds each child by id in a fixed order and throws on the
 * first one that is missing. Otherwise it builds the instance through the private constructor, so
 * each public field refers to a found view.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class BadgeLevelItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flBadge;

  @NonNull
  public final ImageView imgBadge;

  @NonNull
  public final ImageView imgBadgeLock;

  @NonNull
  public final ProgressBar markerProgress;

  @NonNull
  public final TextView tvBadgeDesc;

  @NonNull
  public final TextView tvBadgeTitle;

  private BadgeLevelItemBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flBadge,
      @NonNull ImageView imgBadge, @NonNull ImageView imgBadgeLock,
      @NonNull ProgressBar markerProgress, @NonNull TextView tvBadgeDesc,
      @NonNull TextView tvBadgeTitle) {
    this.rootView = rootView;
    this.flBadge = flBadge;
    this.imgBadge = imgBadge;
    this.imgBadgeLock = imgBadgeLock;
    this.markerProgress = markerProgress;
    this.tvBadgeDesc = tvBadgeDesc;
    this.tvBadgeTitle = tvBadgeTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgeLevelItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container layout params and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgeLevelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params; false keeps the inflater from attaching, so the
    // returned view is the layout's root, which bind needs.
    View root = inflater.inflate(R.layout.badge_level_item, parent, false);
    if (attachToParent) {
      // Adds the root as the parent's last child; parent must be non-null whenever attachToParent
      // is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgeLevelItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A failed lookup breaks out of this block with id still holding the id searched for. Example:
    // if marker_progress is missing, the break comes at the fourth lookup and the two text views
    // are never searched.
    missingId: {
      id = R.id.flBadge;
      FrameLayout flBadge = rootView.findViewById(id);
      if (flBadge == null) {
        break missingId;
      }

      id = R.id.imgBadge;
      ImageView imgBadge = rootView.findViewById(id);
      if (imgBadge == null) {
        break missingId;
      }

      id = R.id.imgBadgeLock;
      ImageView imgBadgeLock = rootView.findViewById(id);
      if (imgBadgeLock == null) {
        break missingId;
      }

      id = R.id.marker_progress;
      ProgressBar markerProgress = rootView.findViewById(id);
      if (markerProgress == null) {
        break missingId;
      }

      id = R.id.tvBadgeDesc;
      TextView tvBadgeDesc = rootView.findViewById(id);
      if (tvBadgeDesc == null) {
        break missingId;
      }

      id = R.id.tvBadgeTitle;
      TextView tvBadgeTitle = rootView.findViewById(id);
      if (tvBadgeTitle == null) {
        break missingId;
      }

      // The root cast to RelativeLayout happens only here, after all lookups, so a missing child
      // is reported before a wrong root type would be.
      return new BadgeLevelItemBinding((RelativeLayout) rootView, flBadge, imgBadge, imgBadgeLock,
          markerProgress, tvBadgeDesc, tvBadgeTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message,
    // thrown instead of returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
