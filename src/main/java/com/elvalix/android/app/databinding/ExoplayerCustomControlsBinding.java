/*
 * Binds the exoplayer_custom_controls layout: a RelativeLayout root holding download containers,
 * two progress bars and image views named for play, pause, rewind, fast-forward, download and
 * tick. Inflation always goes through bind, which resolves the eleven children by id in a fixed
 * order and stops at the first one that is absent. The resulting object is only a set of final
 * view references and does no work of its own, so callers drive the player controls through these
 * fields.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

public final class ExoplayerCustomControlsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout downloadClickContainer;

  @NonNull
  public final FrameLayout downloadContainer;

  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final ProgressBar downloadProgressBack;

  @NonNull
  public final ImageView exoFfwd;

  @NonNull
  public final ImageView exoPause;

  @NonNull
  public final ImageView exoPlay;

  @NonNull
  public final ImageView exoRew;

  @NonNull
  public final ShapeableImageView ivCircleBg;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivTick;

  /**
   * Called only from bind, once every one of the eleven lookups has returned a view.
   */
  private ExoplayerCustomControlsBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout downloadClickContainer, @NonNull FrameLayout downloadContainer,
      @NonNull ProgressBar downloadProgress, @NonNull ProgressBar downloadProgressBack,
      @NonNull ImageView exoFfwd, @NonNull ImageView exoPause, @NonNull ImageView exoPlay,
      @NonNull ImageView exoRew, @NonNull ShapeableImageView ivCircleBg,
      @NonNull ImageView ivDownload, @NonNull ImageView ivTick) {
    this.rootView = rootView;
    this.downloadClickContainer = downloadClickContainer;
    this.downloadContainer = downloadContainer;
    this.downloadProgress = downloadProgress;
    this.downloadProgressBack = downloadProgressBack;
    this.exoFfwd = exoFfwd;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoRew = exoRew;
    this.ivCircleBg = ivCircleBg;
    this.ivDownload = ivDownload;
    this.ivTick = ivTick;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Same object that was passed to bind, typed as RelativeLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ExoplayerCustomControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is detached and carries no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExoplayerCustomControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false yields layout params sized for that parent
    // while still returning the layout root itself; addView then attaches it only when asked, and
    // that path needs parent to be non-null.
    View root = inflater.inflate(R.layout.exoplayer_custom_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExoplayerCustomControlsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // The break statements inside this block skip the return and land on the error below; id is
    // reassigned before each lookup so it always names the view that was not found.
    missingId: {
      id = R.id.download_click_container;
      FrameLayout downloadClickContainer = (FrameLayout) rootView.findViewById(id);
      if (downloadClickContainer == null) {
        break missingId;
      }

      id = R.id.download_container;
      FrameLayout downloadContainer = (FrameLayout) rootView.findViewById(id);
      if (downloadContainer == null) {
        break missingId;
      }

      id = R.id.download_progress;
      ProgressBar downloadProgress = (ProgressBar) rootView.findViewById(id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.download_progress_back;
      ProgressBar downloadProgressBack = (ProgressBar) rootView.findViewById(id);
      if (downloadProgressBack == null) {
        break missingId;
      }

      id = R.id.exo_ffwd;
      ImageView exoFfwd = (ImageView) rootView.findViewById(id);
      if (exoFfwd == null) {
        break missingId;
      }

      id = R.id.exo_pause;
      ImageView exoPause = (ImageView) rootView.findViewById(id);
      if (exoPause == null) {
        break missingId;
      }

      id = R.id.exo_play;
      ImageView exoPlay = (ImageView) rootView.findViewById(id);
      if (exoPlay == null) {
        break missingId;
      }

      id = R.id.exo_rew;
      ImageView exoRew = (ImageView) rootView.findViewById(id);
      if (exoRew == null) {
        break missingId;
      }

      id = R.id.iv_circle_bg;
      // The view under this id must be a ShapeableImageView or a subclass, otherwise the cast
      // throws ClassCastException rather than reporting a missing id.
      ShapeableImageView ivCircleBg = (ShapeableImageView) rootView.findViewById(id);
      if (ivCircleBg == null) {
        break missingId;
      }

      id = R.id.ivDownload;
      ImageView ivDownload = (ImageView) rootView.findViewById(id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.ivTick;
      ImageView ivTick = (ImageView) rootView.findViewById(id);
      if (ivTick == null) {
        break missingId;
      }

      // The root cast requires the layout's top-level view to be a RelativeLayout.
      return new ExoplayerCustomControlsBinding((RelativeLayout) rootView, downloadClickContainer,
          downloadContainer, downloadProgress, downloadProgressBack, exoFfwd, exoPause, exoPlay,
          exoRew, ivCircleBg, ivDownload, ivTick);
    }
    // For example, if download_progress is absent, id holds R.id.download_progress and the message
    // names that entry; any views checked after it are not examined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
