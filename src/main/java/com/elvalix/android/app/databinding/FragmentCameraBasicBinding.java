/*
 * View binding for the fragment_camera_basic layout. inflate builds the view tree from the layout
 * and passes it to bind, which finds the texture view by ID and wraps it together with the root.
 * bind casts the root to RelativeLayout, so the layout's top element must be one.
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
import com.elvalix.android.app.views.camera.AutoFitTextureView;

public final class FragmentCameraBasicBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AutoFitTextureView texture;

  private FragmentCameraBasicBinding(@NonNull RelativeLayout rootView,
      @NonNull AutoFitTextureView texture) {
    this.rootView = rootView;
    this.texture = texture;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraBasicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraBasicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and then adds the view by hand; parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_camera_basic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraBasicBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of the labeled block, and id still holds the failing ID, so the
    // error message can name that resource.
    missingId: {
      id = R.id.texture;
      AutoFitTextureView texture = rootView.findViewById(id);
      if (texture == null) {
        break missingId;
      }

      return new FragmentCameraBasicBinding((RelativeLayout) rootView, texture);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
