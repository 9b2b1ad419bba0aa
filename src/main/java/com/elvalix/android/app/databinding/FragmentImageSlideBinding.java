/*
 * Binds the views of the fragment_image_slide layout to typed final fields, so callers can reach
 * each view directly instead of looking it up. A caller either inflates the layout through one of
 * the two inflate methods, which both end in bind, or passes an already inflated root straight to
 * bind. bind looks up nine child views by id in a fixed order, and only when every one is found
 * does it call the private constructor, which stores the root and the nine views. The first id
 * that has no view stops the lookups and is reported by its resource name in a
 * NullPointerException.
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
import com.elvalix.android.app.views.CustomPhotoView;

/**
 * The constructor is private, so bind is the only way to get an instance, and each public field is
 * final and set once, so a binding always refers to the views of a single inflated tree.
 */
public final class FragmentImageSlideBinding implements ViewBinding {
  /**
   * The root is kept private and is exposed only through getRoot, which narrows the return type to
   * RelativeLayout.
   */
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
  public final ImageView fragmentImageSlideError;

  /**
   * Typed as the app's CustomPhotoView, so if the view under this id is of another class, bind
   * throws a ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final CustomPhotoView fragmentImageSlideImage;

  @NonNull
  public final ProgressBar fragmentImageSlideProgressBar;

  @NonNull
  public final ShapeableImageView ivCircleBg;

  @NonNull
  public final ImageView ivDownload;

  private FragmentImageSlideBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout downloadClickContainer, @NonNull FrameLayout downloadContainer,
      @NonNull ProgressBar downloadProgress, @NonNull ProgressBar downloadProgressBack,
      @NonNull ImageView fragmentImageSlideError, @NonNull CustomPhotoView fragmentImageSlideImage,
      @NonNull ProgressBar fragmentImageSlideProgressBar, @NonNull ShapeableImageView ivCircleBg,
      @NonNull ImageView ivDownload) {
    this.rootView = rootView;
    this.downloadClickContainer = downloadClickContainer;
    this.downloadContainer = downloadContainer;
    this.downloadProgress = downloadProgress;
    this.downloadProgressBack = downloadProgressBack;
    this.fragmentImageSlideError = fragmentImageSlideError;
    this.fragmentImageSlideImage = fragmentImageSlideImage;
    this.fragmentImageSlideProgressBar = fragmentImageSlideProgressBar;
    this.ivCircleBg = ivCircleBg;
    this.ivDownload = ivDownload;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageSlideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so root-level layout attributes in the XML are not turned into
    // LayoutParams, and the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added by hand afterwards. Passing
    // parent still lets the inflater build LayoutParams that match the parent's type. When
    // attachToParent is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_image_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the inflated root whether or not it was attached, so a layout that lacks any
    // required id fails here.
    return bind(root);
  }

  @NonNull
  public static FragmentImageSlideBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup and is read only after a break, so the message names the
    // first view that was missing, and later ids are never searched.
    missingId: {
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

      id = R.id.fragment_image_slide_error;
      ImageView fragmentImageSlideError = rootView.findViewById(id);
      if (fragmentImageSlideError == null) {
        break missingId;
      }

      id = R.id.fragment_image_slide_image;
      CustomPhotoView fragmentImageSlideImage = rootView.findViewById(id);
      if (fragmentImageSlideImage == null) {
        break missingId;
      }

      id = R.id.fragment_image_slide_progress_bar;
      ProgressBar fragmentImageSlideProgressBar = rootView.findViewById(id);
      if (fragmentImageSlideProgressBar == null) {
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

      // The root is cast to RelativeLayout only after all nine views are found, so a root of
      // another type throws a ClassCastException here.
      return new FragmentImageSlideBinding((RelativeLayout) rootView, downloadClickContainer,
          downloadContainer, downloadProgress, downloadProgressBack, fragmentImageSlideError,
          fragmentImageSlideImage, fragmentImageSlideProgressBar, ivCircleBg, ivDownload);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
