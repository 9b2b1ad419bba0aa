/*
 * Binds the flavour variant of the launch screen layout. It holds the same views as the plain
 * launch screen binding plus a ProgressBar: the root ConstraintLayout, logo image, progress bar,
 * slogan text and video overlay frame. bind casts the root first, then finds imgLogo, progressBar,
 * tvSlogan and videoOverlay in that order. It throws with the first missing id's resource name.
 * activityMain and the rootView behind getRoot hold the same root.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

/**
 * Content view binding handled with [`launch_screen_layout_flavour`][R.layout.launch_screen_layout_flavour].
 */
public final class LaunchScreenLayoutFlavourBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activityMain;

  @NonNull
  public final ImageView imgLogo;

  /**
   * The only view this binding holds that the plain launch screen binding lacks.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvSlogan;

  @NonNull
  public final FrameLayout videoOverlay;

  private LaunchScreenLayoutFlavourBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityMain, @NonNull ImageView imgLogo,
      @NonNull ProgressBar progressBar, @NonNull TextView tvSlogan,
      @NonNull FrameLayout videoOverlay) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.imgLogo = imgLogo;
    this.progressBar = progressBar;
    this.tvSlogan = tvSlogan;
    this.videoOverlay = videoOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LaunchScreenLayoutFlavourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LaunchScreenLayoutFlavourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the inflated root, not the parent, which bind needs. The parent
    // only shapes layout params, and addView below runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.launch_screen_layout_flavour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LaunchScreenLayoutFlavourBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type fails with ClassCastException before any
      // child id is searched.
      ConstraintLayout activityMain = (ConstraintLayout) rootView;

      id = R.id.imgLogo;
      ImageView imgLogo = rootView.findViewById(id);
      if (imgLogo == null) {
        break missingId;
      }

      // Each step sets id before its lookup. A layout missing progressBar reports that name, and
      // tvSlogan and videoOverlay are never searched.
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvSlogan;
      TextView tvSlogan = rootView.findViewById(id);
      if (tvSlogan == null) {
        break missingId;
      }

      id = R.id.videoOverlay;
      FrameLayout videoOverlay = rootView.findViewById(id);
      if (videoOverlay == null) {
        break missingId;
      }

      return new LaunchScreenLayoutFlavourBinding((ConstraintLayout) rootView, activityMain, imgLogo,
          progressBar, tvSlogan, videoOverlay);
    }
    // Converts the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
