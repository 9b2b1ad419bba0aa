/*
 * Binds an offline audio lesson item with a LinearLayout root, exposing its title, description,
 * play and pause icons, seek bar and duration text. inflate reads the layout and passes the root
 * to bind, which finds all six children by ID. bind can also be called alone on a view inflated
 * elsewhere with this layout.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class OfflineLessonTypeAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView finalDuration;

  @NonNull
  public final ImageView imgPauseIcon;

  @NonNull
  public final ImageView imgPlayIcon;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvAudioDescription;

  @NonNull
  public final TextView tvAudioTitle;

  private OfflineLessonTypeAudioBinding(@NonNull LinearLayout rootView,
      @NonNull TextView finalDuration, @NonNull ImageView imgPauseIcon,
      @NonNull ImageView imgPlayIcon, @NonNull SeekBar seekBar,
      @NonNull TextView tvAudioDescription, @NonNull TextView tvAudioTitle) {
    this.rootView = rootView;
    this.finalDuration = finalDuration;
    this.imgPauseIcon = imgPauseIcon;
    this.imgPlayIcon = imgPlayIcon;
    this.seekBar = seekBar;
    this.tvAudioDescription = tvAudioDescription;
    this.tvAudioTitle = tvAudioTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineLessonTypeAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineLessonTypeAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; addView below attaches on request and then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.offline_lesson_type_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineLessonTypeAudioBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and id is set before each, so after a break id names the first
    // missing child: with finalDuration and imgPauseIcon found but imgPlayIcon missing, the
    // message names imgPlayIcon and the other three are never checked.
    missingId: {
      id = R.id.finalDuration;
      TextView finalDuration = (TextView) rootView.findViewById(id);
      if (finalDuration == null) {
        break missingId;
      }

      id = R.id.imgPauseIcon;
      ImageView imgPauseIcon = (ImageView) rootView.findViewById(id);
      if (imgPauseIcon == null) {
        break missingId;
      }

      id = R.id.imgPlayIcon;
      ImageView imgPlayIcon = (ImageView) rootView.findViewById(id);
      if (imgPlayIcon == null) {
        break missingId;
      }

      id = R.id.seekBar;
      // Each cast assumes the view type in the layout; a view of another type under this ID throws
      // ClassCastException rather than the missing-ID error.
      SeekBar seekBar = (SeekBar) rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tvAudioDescription;
      TextView tvAudioDescription = (TextView) rootView.findViewById(id);
      if (tvAudioDescription == null) {
        break missingId;
      }

      id = R.id.tvAudioTitle;
      TextView tvAudioTitle = (TextView) rootView.findViewById(id);
      if (tvAudioTitle == null) {
        break missingId;
      }

      return new OfflineLessonTypeAudioBinding((LinearLayout) rootView, finalDuration, imgPauseIcon,
          imgPlayIcon, seekBar, tvAudioDescription, tvAudioTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
