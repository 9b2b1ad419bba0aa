/*
 * Wraps one inflated offline_lesson_type_video layout and holds typed references to its views, so
 * callers need not look them up again. Either inflate overload loads the layout and hands the
 * result to bind. bind checks every required id before the private constructor stores the views,
 * and a missing id stops binding with a NullPointerException that names it. Each reference is
 * final and set once, so a binding always matches the one view tree it came from.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.utils.VideoSurfaceView;

public final class OfflineLessonTypeVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView imgVideoPlayIcon;

  @NonNull
  public final ImageView ivCross;

  /**
   * Holds the same object as rootView, cast rather than looked up, so root and getRoot() are
   * interchangeable.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final VideoSurfaceView surface;

  @NonNull
  public final ImageView surfaceBg;

  @NonNull
  public final TextView tvVideoDescription;

  @NonNull
  public final TextView tvVideoTitle;

  @NonNull
  public final TextView txtTranscodingMsg;

  /**
   * Private, so instances come only from bind, after every view has passed its null check.
   */
  private OfflineLessonTypeVideoBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout container, @NonNull ImageView imgVideoPlayIcon,
      @NonNull ImageView ivCross, @NonNull LinearLayout root, @NonNull VideoSurfaceView surface,
      @NonNull ImageView surfaceBg, @NonNull TextView tvVideoDescription,
      @NonNull TextView tvVideoTitle, @NonNull TextView txtTranscodingMsg) {
    this.rootView = rootView;
    this.container = container;
    this.imgVideoPlayIcon = imgVideoPlayIcon;
    this.ivCross = ivCross;
    this.root = root;
    this.surface = surface;
    this.surfaceBg = surfaceBg;
    this.tvVideoDescription = tvVideoDescription;
    this.tvVideoTitle = tvVideoTitle;
    this.txtTranscodingMsg = txtTranscodingMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineLessonTypeVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout's root gets no layout params from a container and
    // is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineLessonTypeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it, and attaching is
    // left to the next step; a true attachToParent therefore needs a non-null parent, or addView
    // fails with a NullPointerException.
    View root = inflater.inflate(R.layout.offline_lesson_type_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineLessonTypeVideoBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.container;
      RelativeLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.imgVideoPlayIcon;
      ImageView imgVideoPlayIcon = rootView.findViewById(id);
      if (imgVideoPlayIcon == null) {
        break missingId;
      }

      id = R.id.iv_cross;
      ImageView ivCross = rootView.findViewById(id);
      if (ivCross == null) {
        break missingId;
      }

      // No lookup here: the root itself must be a LinearLayout, otherwise this cast throws
      // ClassCastException before the remaining ids are checked.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.surface;
      VideoSurfaceView surface = rootView.findViewById(id);
      if (surface == null) {
        break missingId;
      }

      id = R.id.surface_bg;
      ImageView surfaceBg = rootView.findViewById(id);
      if (surfaceBg == null) {
        break missingId;
      }

      id = R.id.tvVideoDescription;
      TextView tvVideoDescription = rootView.findViewById(id);
      if (tvVideoDescription == null) {
        break missingId;
      }

      id = R.id.tvVideoTitle;
      TextView tvVideoTitle = rootView.findViewById(id);
      if (tvVideoTitle == null) {
        break missingId;
      }

      id = R.id.txt_transcoding_msg;
      TextView txtTranscodingMsg = rootView.findViewById(id);
      if (txtTranscodingMsg == null) {
        break missingId;
      }

      return new OfflineLessonTypeVideoBinding((LinearLayout) rootView, container, imgVideoPlayIcon,
          ivCross, root, surface, surfaceBg, tvVideoDescription, tvVideoTitle, txtTranscodingMsg);
    }
    // Here id holds the last id assigned before the break; if container is found but
    // imgVideoPlayIcon is not, the message ends with the resource name in
    // package:id/imgVideoPlayIcon form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
