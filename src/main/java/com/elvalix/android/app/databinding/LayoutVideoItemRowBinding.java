/*
 * Holds typed references into a video row: a FrameLayout root with a PlayerView, a loading
 * ProgressBar and a nested description binding. Callers either inflate the layout, which hands its
 * root to bind, or call bind on a view they already hold. bind resolves every required child
 * before it builds the object, so every public field is non-null.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.elvalix.android.app.R;

public final class LayoutVideoItemRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AttachmentDescViewBinding descContainer;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final FrameLayout parentLayout;

  @NonNull
  public final PlayerView videoView;

  private LayoutVideoItemRowBinding(@NonNull FrameLayout rootView,
      @NonNull AttachmentDescViewBinding descContainer, @NonNull ProgressBar loading,
      @NonNull FrameLayout parentLayout, @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.descContainer = descContainer;
    this.loading = loading;
    this.parentLayout = parentLayout;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the call returns the row itself rather than the
    // parent. The parent still supplies layout params, and the row is only added below when asked.
    View root = inflater.inflate(R.layout.layout_video_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoItemRowBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Lookups run in a fixed order, so if several views are missing, the exception names
    // desc_container before loading, and loading before video_view.
    missingId: {
      id = R.id.desc_container;
      View descContainer = rootView.findViewById(id);
      if (descContainer == null) {
        break missingId;
      }
      AttachmentDescViewBinding binding_descContainer = AttachmentDescViewBinding.bind(descContainer);

      id = R.id.loading;
      ProgressBar loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      // rootView must itself be a FrameLayout, otherwise this cast throws ClassCastException
      // instead of the missing-view error.
      FrameLayout parentLayout = (FrameLayout) rootView;

      id = R.id.video_view;
      PlayerView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      return new LayoutVideoItemRowBinding((FrameLayout) rootView, binding_descContainer, loading,
          parentLayout, videoView);
    }
    // Turns the numeric ID left in id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
