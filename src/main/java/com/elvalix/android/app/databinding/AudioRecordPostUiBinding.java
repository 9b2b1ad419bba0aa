/*
 * Binds the views of an audio_record_post_ui layout: inflate creates the layout and passes its
 * root to bind. bind treats the root itself as audioContainer, then finds seven child views by id
 * in a fixed order. It either builds the instance through the private constructor or throws an
 * exception naming the first id it could not find.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class AudioRecordPostUiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout audioContainer;

  @NonNull
  public final RelativeLayout audioRecorderContainer;

  @NonNull
  public final LinearLayout closeContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivAudioClose;

  @NonNull
  public final ImageView ivMic;

  @NonNull
  public final TextView txtAudioRecordTitle;

  /**
   * Typed as Chronometer, a TextView subclass, so callers can use its timing methods such as
   * setBase, start and stop through this field.
   */
  @NonNull
  public final Chronometer txtRecordedTime;

  /**
   * Private, so the only path to an instance is bind, which has already checked every argument.
   */
  private AudioRecordPostUiBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout audioContainer, @NonNull RelativeLayout audioRecorderContainer,
      @NonNull LinearLayout closeContainer, @NonNull View divider, @NonNull ImageView ivAudioClose,
      @NonNull ImageView ivMic, @NonNull TextView txtAudioRecordTitle,
      @NonNull Chronometer txtRecordedTime) {
    this.rootView = rootView;
    this.audioContainer = audioContainer;
    this.audioRecorderContainer = audioRecorderContainer;
    this.closeContainer = closeContainer;
    this.divider = divider;
    this.ivAudioClose = ivAudioClose;
    this.ivMic = ivMic;
    this.txtAudioRecordTitle = txtAudioRecordTitle;
    this.txtRecordedTime = txtRecordedTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioRecordPostUiBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment; the caller must place the
    // returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioRecordPostUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params, and false keeps the inflater from attaching, so
    // bind receives the layout's root rather than the parent.
    View root = inflater.inflate(R.layout.audio_record_post_ui, parent, false);
    if (attachToParent) {
      // Adds the root as the parent's last child; parent must be non-null whenever attachToParent
      // is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioRecordPostUiBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A failed lookup breaks here with id holding the id it searched for. Example: if ivMic is
    // missing, the break comes at the fifth lookup and txt_audio_record_title is never searched.
    missingId: {
      // The root is cast before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before missing children are checked; audioContainer and getRoot() then
      // return the same object.
      LinearLayout audioContainer = (LinearLayout) rootView;

      id = R.id.audio_recorder_container;
      RelativeLayout audioRecorderContainer = rootView.findViewById(id);
      if (audioRecorderContainer == null) {
        break missingId;
      }

      id = R.id.close_container;
      LinearLayout closeContainer = rootView.findViewById(id);
      if (closeContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_audio_close;
      ImageView ivAudioClose = rootView.findViewById(id);
      if (ivAudioClose == null) {
        break missingId;
      }

      id = R.id.ivMic;
      ImageView ivMic = rootView.findViewById(id);
      if (ivMic == null) {
        break missingId;
      }

      id = R.id.txt_audio_record_title;
      TextView txtAudioRecordTitle = rootView.findViewById(id);
      if (txtAudioRecordTitle == null) {
        break missingId;
      }

      id = R.id.txt_recorded_time;
      Chronometer txtRecordedTime = rootView.findViewById(id);
      if (txtRecordedTime == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view.
      return new AudioRecordPostUiBinding((LinearLayout) rootView, audioContainer,
          audioRecorderContainer, closeContainer, divider, ivAudioClose, ivMic, txtAudioRecordTitle,
          txtRecordedTime);
    }
    // getResourceName turns the failed id into its package:type/entry name so the exception
    // message identifies the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
