/*
 * Gives typed access to the camera screen's views: capture, video-record and selfie image views
 * with their frame containers, a flash icon and its container, a chronometer, a container frame
 * and a control row. inflate builds the activity_camera tree and hands its root to bind. bind
 * searches the root for each of its eleven ids in order, and calls the private constructor only
 * when all of them are present. Otherwise it throws a NullPointerException naming the first
 * missing id. The root must be a RelativeLayout, and unlike the other views it is not looked up by
 * id.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class ActivityCameraBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to RelativeLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView camera;

  @NonNull
  public final FrameLayout cameraLayout;

  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout control;

  @NonNull
  public final FrameLayout flashContainer;

  @NonNull
  public final ImageView ivFlash;

  @NonNull
  public final ImageView recordVideo;

  @NonNull
  public final FrameLayout recordVideoLayout;

  @NonNull
  public final ImageView selfieCamera;

  @NonNull
  public final FrameLayout selfieCameraLayout;

  /**
   * Assigns each argument to the field of the same name. It is private, so every instance has
   * passed bind's checks first.
   */
  private ActivityCameraBinding(@NonNull RelativeLayout rootView, @NonNull ImageView camera,
      @NonNull FrameLayout cameraLayout, @NonNull Chronometer chronometer,
      @NonNull FrameLayout container, @NonNull LinearLayout control,
      @NonNull FrameLayout flashContainer, @NonNull ImageView ivFlash,
      @NonNull ImageView recordVideo, @NonNull FrameLayout recordVideoLayout,
      @NonNull ImageView selfieCamera, @NonNull FrameLayout selfieCameraLayout) {
    this.rootView = rootView;
    this.camera = camera;
    this.cameraLayout = cameraLayout;
    this.chronometer = chronometer;
    this.container = container;
    this.control = control;
    this.flashContainer = flashContainer;
    this.ivFlash = ivFlash;
    this.recordVideo = recordVideo;
    this.recordVideoLayout = recordVideoLayout;
    this.selfieCamera = selfieCamera;
    this.selfieCameraLayout = selfieCameraLayout;
  }

  /**
   * The return type is narrowed to RelativeLayout, so callers get the root's concrete type without
   * a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root receives layout params of the parent's type;
    // attachToRoot stays false, and attaching happens below.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs only after addView, so on a missing id the root stays attached to parent while the
    // exception propagates.
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it names the view that was not found.
    int id;
    // Lookups run in the order written here, which decides which id is reported when several are
    // absent.
    missingId: {
      id = R.id.camera;
      ImageView camera = rootView.findViewById(id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.camera_layout;
      FrameLayout cameraLayout = rootView.findViewById(id);
      if (cameraLayout == null) {
        break missingId;
      }

      id = R.id.chronometer;
      Chronometer chronometer = rootView.findViewById(id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.control;
      LinearLayout control = rootView.findViewById(id);
      if (control == null) {
        break missingId;
      }

      id = R.id.flash_container;
      FrameLayout flashContainer = rootView.findViewById(id);
      if (flashContainer == null) {
        break missingId;
      }

      id = R.id.iv_flash;
      ImageView ivFlash = rootView.findViewById(id);
      if (ivFlash == null) {
        break missingId;
      }

      id = R.id.record_video;
      ImageView recordVideo = rootView.findViewById(id);
      if (recordVideo == null) {
        break missingId;
      }

      id = R.id.record_video_layout;
      FrameLayout recordVideoLayout = rootView.findViewById(id);
      if (recordVideoLayout == null) {
        break missingId;
      }

      id = R.id.selfie_camera;
      ImageView selfieCamera = rootView.findViewById(id);
      if (selfieCamera == null) {
        break missingId;
      }

      id = R.id.selfie_camera_layout;
      FrameLayout selfieCameraLayout = rootView.findViewById(id);
      if (selfieCameraLayout == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null; the cast then throws
      // ClassCastException if the root is not a RelativeLayout.
      return new ActivityCameraBinding((RelativeLayout) rootView, camera, cameraLayout, chronometer,
          container, control, flashContainer, ivFlash, recordVideo, recordVideoLayout,
          selfieCamera, selfieCameraLayout);
    }
    // Only the first missing view in lookup order is reported, for example
    // "com.elvalix.android.app:id/camera".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
