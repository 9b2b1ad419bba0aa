/*
 * Gives typed, non-null references to the views of the comment_audio_playback layout so callers
 * can drive an audio player row without repeated lookups: play, pause, rewind and forward icons, a
 * seek bar, start and end duration labels, and a progress area. Both inflate overloads end in
 * bind, which resolves every view once and then either returns a fully populated binding or
 * throws, so a returned instance never holds a null view. The layout's root must be a
 * RelativeLayout, because bind casts it and stores it as both the root and container.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.FontTextView;

public final class CommentAudioPlaybackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView finalDuration;

  @NonNull
  public final FontTextView fntForwardIcon;

  @NonNull
  public final FontTextView fntPauseIcon;

  @NonNull
  public final FontTextView fntPlayIcon;

  @NonNull
  public final FontTextView fntRewindIcon;

  @NonNull
  public final TextView initialDuration;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout progressContainer;

  @NonNull
  public final SeekBar seekBar;

  private CommentAudioPlaybackBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull TextView finalDuration,
      @NonNull FontTextView fntForwardIcon, @NonNull FontTextView fntPauseIcon,
      @NonNull FontTextView fntPlayIcon, @NonNull FontTextView fntRewindIcon,
      @NonNull TextView initialDuration, @NonNull ProgressBar progressBar,
      @NonNull FrameLayout progressContainer, @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.container = container;
    this.finalDuration = finalDuration;
    this.fntForwardIcon = fntForwardIcon;
    this.fntPauseIcon = fntPauseIcon;
    this.fntPlayIcon = fntPlayIcon;
    this.fntRewindIcon = fntRewindIcon;
    this.initialDuration = initialDuration;
    this.progressBar = progressBar;
    this.progressContainer = progressContainer;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentAudioPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, so the root's layout attributes are not resolved against
    // any parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentAudioPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so parent only supplies layout params for the
    // root; attaching, if asked for, is done by addView below.
    View root = inflater.inflate(R.layout.comment_audio_playback, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, because this call is made
      // on parent directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentAudioPlaybackBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Each break out of this labelled block skips the return and reaches the error path, with id
    // still holding the ID whose lookup just failed.
    missingId: {
      // The cast throws ClassCastException if the root is not a RelativeLayout, before any child
      // lookup runs.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.finalDuration;
      TextView finalDuration = rootView.findViewById(id);
      if (finalDuration == null) {
        break missingId;
      }

      id = R.id.fntForwardIcon;
      FontTextView fntForwardIcon = rootView.findViewById(id);
      if (fntForwardIcon == null) {
        break missingId;
      }

      id = R.id.fntPauseIcon;
      FontTextView fntPauseIcon = rootView.findViewById(id);
      if (fntPauseIcon == null) {
        break missingId;
      }

      id = R.id.fntPlayIcon;
      FontTextView fntPlayIcon = rootView.findViewById(id);
      if (fntPlayIcon == null) {
        break missingId;
      }

      id = R.id.fntRewindIcon;
      FontTextView fntRewindIcon = rootView.findViewById(id);
      if (fntRewindIcon == null) {
        break missingId;
      }

      id = R.id.initialDuration;
      TextView initialDuration = rootView.findViewById(id);
      if (initialDuration == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_container;
      FrameLayout progressContainer = rootView.findViewById(id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      return new CommentAudioPlaybackBinding((RelativeLayout) rootView, container, finalDuration,
          fntForwardIcon, fntPauseIcon, fntPlayIcon, fntRewindIcon, initialDuration, progressBar,
          progressContainer, seekBar);
    }
    // Turns the integer ID into its full package:type/entry resource name, so a missing seek bar
    // is reported as an entry ending in id/seekBar rather than as a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a layout that lacks a view this binding exposes as non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
