/*
 * Gathers the ten required child views of the attachment_desc_view layout, whose root is a
 * RelativeLayout, into one object with public final fields. inflate creates the tree and delegates
 * to bind. bind can also be called directly on a tree inflated by other means, as long as that
 * tree contains every ID it looks up. If any ID is absent, no instance is produced and a
 * NullPointerException names the first missing ID in lookup order.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

public final class AttachmentDescViewBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout downloadClickContainer;

  @NonNull
  public final FrameLayout downloadContainer;

  /**
   * downloadProgress and downloadProgressBack are two separate ProgressBar instances, found under
   * download_progress and download_progress_back.
   */
  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final ProgressBar downloadProgressBack;

  @NonNull
  public final LinearLayout fullScreenContainer;

  /**
   * Declared as the Material ShapeableImageView. If the view with this ID is of an unrelated
   * class, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ShapeableImageView ivCircleBg;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivFullScreen;

  @NonNull
  public final ImageView ivTick;

  @NonNull
  public final TextView txtTitle;

  private AttachmentDescViewBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout downloadClickContainer, @NonNull FrameLayout downloadContainer,
      @NonNull ProgressBar downloadProgress, @NonNull ProgressBar downloadProgressBack,
      @NonNull LinearLayout fullScreenContainer, @NonNull ShapeableImageView ivCircleBg,
      @NonNull ImageView ivDownload, @NonNull ImageView ivFullScreen, @NonNull ImageView ivTick,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.downloadClickContainer = downloadClickContainer;
    this.downloadContainer = downloadContainer;
    this.downloadProgress = downloadProgress;
    this.downloadProgressBack = downloadProgressBack;
    this.fullScreenContainer = fullScreenContainer;
    this.ivCircleBg = ivCircleBg;
    this.ivDownload = ivDownload;
    this.ivFullScreen = ivFullScreen;
    this.ivTick = ivTick;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentDescViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate(inflater, null, false): no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentDescViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in this call; when attachToParent is true, the root is added
    // with addView instead, and parent must then be non-null.
    View root = inflater.inflate(R.layout.attachment_desc_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentDescViewBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up; its value at a break identifies which required view is
    // missing.
    int id;
    missingId: {
      // Lookups follow this order, so when several views are missing, only the first in this
      // sequence is reported.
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

      id = R.id.full_screen_container;
      LinearLayout fullScreenContainer = rootView.findViewById(id);
      if (fullScreenContainer == null) {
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

      id = R.id.iv_full_screen;
      ImageView ivFullScreen = rootView.findViewById(id);
      if (ivFullScreen == null) {
        break missingId;
      }

      id = R.id.ivTick;
      ImageView ivTick = rootView.findViewById(id);
      if (ivTick == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a RelativeLayout, matching the type of
      // rootView.
      return new AttachmentDescViewBinding((RelativeLayout) rootView, downloadClickContainer,
          downloadContainer, downloadProgress, downloadProgressBack, fullScreenContainer,
          ivCircleBg, ivDownload, ivFullScreen, ivTick, txtTitle);
    }
    // getResourceName gives a package:type/entry string, so a missing ivTick yields a message
    // ending in id/ivTick.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
