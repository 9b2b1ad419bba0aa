/*
 * Binds the activity_view_images layout, whose FrameLayout root holds one required ViewPagerCustom
 * found by id; inflate inflates and passes the root to bind, and bind throws naming the id when
 * the pager is missing.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.ViewPagerCustom;

public final class ActivityViewImagesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPagerCustom imageSlidesViewpager;

  private ActivityViewImagesBinding(@NonNull FrameLayout rootView,
      @NonNull ViewPagerCustom imageSlidesViewpager) {
    this.rootView = rootView;
    this.imageSlidesViewpager = imageSlidesViewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root; when attachToParent is true the root is then
    // added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.activity_view_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewImagesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_slides_viewpager;
      ViewPagerCustom imageSlidesViewpager = rootView.findViewById(id);
      if (imageSlidesViewpager == null) {
        break missingId;
      }

      // Reached only once the pager is found; the cast throws ClassCastException when the root is
      // not a FrameLayout.
      return new ActivityViewImagesBinding((FrameLayout) rootView, imageSlidesViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
