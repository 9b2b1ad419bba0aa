/*
 * Binds a layout with a RelativeLayout root holding two ImageViews, a TouchDisableWebview and a
 * plain View, all of them required. The inflate overloads create the views and delegate to bind.
 * bind looks the four children up in declaration order, stops at the first absent one and reports
 * its resource name in a NullPointerException. Callers then work with the public fields directly.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.TouchDisableWebview;

public final class ImagePreviewUrlLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCross;

  @NonNull
  public final ImageView placeholderImage;

  @NonNull
  public final TouchDisableWebview previewWebview;

  /**
   * Typed only as View, so a widget of any class with id touchable_view satisfies the lookup.
   */
  @NonNull
  public final View touchableView;

  private ImagePreviewUrlLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCross,
      @NonNull ImageView placeholderImage, @NonNull TouchDisableWebview previewWebview,
      @NonNull View touchableView) {
    this.rootView = rootView;
    this.ivCross = ivCross;
    this.placeholderImage = placeholderImage;
    this.previewWebview = previewWebview;
    this.touchableView = touchableView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagePreviewUrlLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagePreviewUrlLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root's layout attributes be resolved
    // for that parent type, while the method still gets the root itself back.
    View root = inflater.inflate(R.layout.image_preview_url_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagePreviewUrlLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_cross;
      ImageView ivCross = rootView.findViewById(id);
      if (ivCross == null) {
        break missingId;
      }

      id = R.id.placeholder_image;
      ImageView placeholderImage = rootView.findViewById(id);
      if (placeholderImage == null) {
        break missingId;
      }

      id = R.id.preview_webview;
      // The generic findViewById result is cast to TouchDisableWebview on assignment, so a view of
      // another class under preview_webview throws ClassCastException instead of reaching the
      // missing-id message.
      TouchDisableWebview previewWebview = rootView.findViewById(id);
      if (previewWebview == null) {
        break missingId;
      }

      id = R.id.touchable_view;
      View touchableView = rootView.findViewById(id);
      if (touchableView == null) {
        break missingId;
      }

      return new ImagePreviewUrlLayoutBinding((RelativeLayout) rootView, ivCross, placeholderImage,
          previewWebview, touchableView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
