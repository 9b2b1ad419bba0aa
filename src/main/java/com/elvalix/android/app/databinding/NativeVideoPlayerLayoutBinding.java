/*
 * Binds the video player layout, whose single required child is a PlayerView. The inflate
 * overloads build the view tree and hand its root to bind. bind finds the player by id and either
 * returns the binding or throws a NullPointerException naming the id.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.elvalix.android.app.R;

public final class NativeVideoPlayerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PlayerView nativeVideoPlayer;

  private NativeVideoPlayerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull PlayerView nativeVideoPlayer) {
    this.rootView = rootView;
    this.nativeVideoPlayer = nativeVideoPlayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeVideoPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeVideoPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is attached below only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.native_video_player_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeVideoPlayerLayoutBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // With one lookup, any failure here can only report native_video_player.
    missingId: {
      id = R.id.native_video_player;
      PlayerView nativeVideoPlayer = rootView.findViewById(id);
      if (nativeVideoPlayer == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new NativeVideoPlayerLayoutBinding((RelativeLayout) rootView, nativeVideoPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
