/*
 * Binds the camera preview layout to typed fields: OK and retry buttons in an action row, an image
 * view, a video view, a play icon and a video frame. inflate turns activity_camera_preview into a
 * view tree and passes its root to bind. bind checks its seven ids one by one and builds an
 * instance only if each is found; otherwise it throws a NullPointerException. The root is cast to
 * RelativeLayout and exposed through getRoot.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class ActivityCameraPreviewBinding implements ViewBinding {
  /**
   * The root given to bind; no id lookup is made for it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout actionBtnContainer;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final ImageView imgShow;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final VideoView vidShow;

  @NonNull
  public final FrameLayout videoContainer;

  /**
   * Private, so bind's null checks always come before construction and no field is ever null.
   */
  private ActivityCameraPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout actionBtnContainer, @NonNull Button btnOk, @NonNull Button btnRetry,
      @NonNull ImageView imgShow, @NonNull ImageView ivPlay, @NonNull VideoView vidShow,
      @NonNull FrameLayout videoContainer) {
    this.rootView = rootView;
    this.actionBtnContainer = actionBtnContainer;
    this.btnOk = btnOk;
    this.btnRetry = btnRetry;
    this.imgShow = imgShow;
    this.ivPlay = ivPlay;
    this.vidShow = vidShow;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root given to bind, which after inflate is the inflated tree rather than any
    // parent.
    return rootView;
  }

  @NonNull
  public static ActivityCameraPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only so that layout params suited to it are built for the root;
    // attachToRoot is false, so nothing is attached yet.
    View root = inflater.inflate(R.layout.activity_camera_preview, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Any break leaves id holding the id whose lookup just failed, and the throw after the block
    // reports it.
    missingId: {
      id = R.id.action_btn_container;
      LinearLayout actionBtnContainer = rootView.findViewById(id);
      if (actionBtnContainer == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      Button btnRetry = rootView.findViewById(id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.imgShow;
      ImageView imgShow = rootView.findViewById(id);
      if (imgShow == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = rootView.findViewById(id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.vidShow;
      VideoView vidShow = rootView.findViewById(id);
      if (vidShow == null) {
        break missingId;
      }

      id = R.id.video_container;
      FrameLayout videoContainer = rootView.findViewById(id);
      if (videoContainer == null) {
        break missingId;
      }

      // The rootView cast fails with ClassCastException if the root is not a RelativeLayout, which
      // is only checked after all seven lookups succeed.
      return new ActivityCameraPreviewBinding((RelativeLayout) rootView, actionBtnContainer, btnOk,
          btnRetry, imgShow, ivPlay, vidShow, videoContainer);
    }
    // The message names only the first missing id, for example
    // "com.elvalix.android.app:id/btn_ok".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
