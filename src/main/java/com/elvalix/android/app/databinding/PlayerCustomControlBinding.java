/*
 * Wraps the player_custom_control layout, exposing a pause button, a play button and an ExoPlayer
 * DefaultTimeBar. inflate creates the tree and passes it to bind, which looks up the three ids in
 * order and throws a NullPointerException naming the first one not found.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.elvalix.android.app.R;

public final class PlayerCustomControlBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton exoPause;

  @NonNull
  public final ImageButton exoPlay;

  /**
   * The view under exo_progress must be a DefaultTimeBar or subclass, or the typed lookup in bind
   * throws ClassCastException.
   */
  @NonNull
  public final DefaultTimeBar exoProgress;

  private PlayerCustomControlBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton exoPause, @NonNull ImageButton exoPlay,
      @NonNull DefaultTimeBar exoProgress) {
    this.rootView = rootView;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoProgress = exoProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerCustomControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerCustomControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached; the parent only lends layout params.
    View root = inflater.inflate(R.layout.player_custom_control, parent, false);
    // parent must be non-null on this path.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerCustomControlBinding bind(@NonNull View rootView) {
    // Last id looked up; the exception text is built from it.
    int id;
    missingId: {
      id = R.id.exo_pause;
      ImageButton exoPause = rootView.findViewById(id);
      if (exoPause == null) {
        break missingId;
      }

      id = R.id.exo_play;
      ImageButton exoPlay = rootView.findViewById(id);
      if (exoPlay == null) {
        break missingId;
      }

      id = R.id.exo_progress;
      DefaultTimeBar exoProgress = rootView.findViewById(id);
      if (exoProgress == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws.
      return new PlayerCustomControlBinding((FrameLayout) rootView, exoPause, exoPlay, exoProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
