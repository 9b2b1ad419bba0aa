/*
 * Binds a video layout's RelativeLayout root and fourteen required children to final typed fields.
 * These include a SurfaceView, a SeekBar, two duration TextViews, play and pause icons, two
 * ProgressBars and the download-related frames and images. inflate creates the view tree and
 * passes it to bind. bind casts the root, then looks each child up by id in a fixed order and
 * throws NullPointerException naming the first one absent. container and the root are one object.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

/**
 * Fields are final and set once by the private constructor, so rebinding a different tree needs a
 * new call to bind.
 */
public final class CommentVideoLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same RelativeLayout as rootView; bind takes it from the root rather than from a lookup.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final FrameLayout downloadClickContainer;

  @NonNull
  public final FrameLayout downloadContainer;

  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final ProgressBar downloadProgressBack;

  @NonNull
  public final TextView finalDuration;

  @NonNull
  public final ImageView fntPauseIcon;

  @NonNull
  public final ImageView fntPlayIcon;

  @NonNull
  public final TextView initialDuration;

  @NonNull
  public final ShapeableImageView ivCircleBg;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivTick;

  @NonNull
  public final RelativeLayout rlMediaControls;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final SurfaceView surface;

  /**
   * Private, so instances come only through bind; each argument has already passed bind's null
   * check.
   */
  private CommentVideoLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull FrameLayout downloadClickContainer,
      @NonNull FrameLayout downloadContainer, @NonNull ProgressBar downloadProgress,
      @NonNull ProgressBar downloadProgressBack, @NonNull TextView finalDuration,
      @NonNull ImageView fntPauseIcon, @NonNull ImageView fntPlayIcon,
      @NonNull TextView initialDuration, @NonNull ShapeableImageView ivCircleBg,
      @NonNull ImageView ivDownload, @NonNull ImageView ivTick,
      @NonNull RelativeLayout rlMediaControls, @NonNull SeekBar seekBar,
      @NonNull SurfaceView surface) {
    this.rootView = rootView;
    this.container = container;
    this.downloadClickContainer = downloadClickContainer;
    this.downloadContainer = downloadContainer;
    this.downloadProgress = downloadProgress;
    this.downloadProgressBack = downloadProgressBack;
    this.finalDuration = finalDuration;
    this.fntPauseIcon = fntPauseIcon;
    this.fntPlayIcon = fntPlayIcon;
    this.initialDuration = initialDuration;
    this.ivCircleBg = ivCircleBg;
    this.ivDownload = ivDownload;
    this.ivTick = ivTick;
    this.rlMediaControls = rlMediaControls;
    this.seekBar = seekBar;
    this.surface = surface;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root RelativeLayout, which is also the object held in container.
    return rootView;
  }

  @NonNull
  public static CommentVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false, and attaching is done below. When a parent is given, it still
    // lets the inflater build suitable layout params for the root.
    View root = inflater.inflate(R.layout.comment_video_layout, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root cast runs before any lookup, so a root that is not a RelativeLayout fails with
   * ClassCastException even when every child is present.
   */
  @NonNull
  public static CommentVideoLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block on the first missing view; id then names that view.
    RelativeLayout container = (RelativeLayout) rootView;

    int id;
    // Only a successful return leaves this block early; falling out of it means id holds the id of
    // a missing view.
    missingId: {
      // Setting id before each lookup keeps the error message aligned with the view that actually
      // failed.
      id = R.id.download_click_container;
      FrameLayout downloadClickContainer = rootView.findViewById(id);
      if (downloadClickContainer == null) {
        break missingId;
      }

      id = R.id.download_container;
      FrameLayout downloadContainer = rootView.findViewById(id);
      if (downloadContainer == null) {
        break missingId;
      }

      id = R.id.download_progress;
      ProgressBar downloadProgress = rootView.findViewById(id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.download_progress_back;
      ProgressBar downloadProgressBack = rootView.findViewById(id);
      if (downloadProgressBack == null) {
        break missingId;
      }

      id = R.id.finalDuration;
      TextView finalDuration = rootView.findViewById(id);
      if (finalDuration == null) {
        break missingId;
      }

      id = R.id.fntPauseIcon;
      ImageView fntPauseIcon = rootView.findViewById(id);
      if (fntPauseIcon == null) {
        break missingId;
      }

      id = R.id.fntPlayIcon;
      ImageView fntPlayIcon = rootView.findViewById(id);
      if (fntPlayIcon == null) {
        break missingId;
      }

      id = R.id.initialDuration;
      TextView initialDuration = rootView.findViewById(id);
      if (initialDuration == null) {
        break missingId;
      }

      id = R.id.iv_circle_bg;
      ShapeableImageView ivCircleBg = rootView.findViewById(id);
      if (ivCircleBg == null) {
        break missingId;
      }

      id = R.id.ivDownload;
      ImageView ivDownload = rootView.findViewById(id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.ivTick;
      ImageView ivTick = rootView.findViewById(id);
      if (ivTick == null) {
        break missingId;
      }

      id = R.id.rlMediaControls;
      RelativeLayout rlMediaControls = rootView.findViewById(id);
      if (rlMediaControls == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.surface;
      SurfaceView surface = rootView.findViewById(id);
      if (surface == null) {
        break missingId;
      }

      // All fourteen lookups passed; the root is passed twice, as rootView and as container.
      return new CommentVideoLayoutBinding((RelativeLayout) rootView, container,
          downloadClickContainer, downloadContainer, downloadProgress, downloadProgressBack,
          finalDuration, fntPauseIcon, fntPlayIcon, initialDuration, ivCircleBg, ivDownload, ivTick,
          rlMediaControls, seekBar, surface);
    }
    // Builds a readable package:type/entry name from the failing id for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails the whole bind; no partially filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
