/*
 * View binding for the fragment_video_layout layout. inflate builds the view tree and passes it to
 * bind, which finds the imgSurface view by ID and wraps it together with the root. bind casts the
 * root to RelativeLayout, so the layout's top element must be one.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.camera.AutoFitSurfaceView;

public final class FragmentVideoLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AutoFitSurfaceView imgSurface;

  private FragmentVideoLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AutoFitSurfaceView imgSurface) {
    this.rootView = rootView;
    this.imgSurface = imgSurface;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and then adds the view by hand; parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_video_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set, so the exception names the
    // missing resource instead of returning a binding with a null field.
    missingId: {
      id = R.id.imgSurface;
      AutoFitSurfaceView imgSurface = rootView.findViewById(id);
      if (imgSurface == null) {
        break missingId;
      }

      return new FragmentVideoLayoutBinding((RelativeLayout) rootView, imgSurface);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
