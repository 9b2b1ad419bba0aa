/*
 * Binds the instruction_audio_attachment layout, whose FrameLayout root holds nested containers,
 * two progress bars, a seek bar, several image and text views and a divider. bind resolves 18
 * children by id one at a time and casts the root once more for parentLayout, so getRoot() and
 * parentLayout are the same view. The lookups run in a fixed order and the first absent id ends
 * the chain, so fixing one missing view in the layout can expose the next on the following run.
 * The binding keeps only view references and no other state.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

/**
 * Every field is final and set once in the constructor, so a binding always points at the views of
 * the root it was built from; inflate again to get a fresh set.
 */
public final class InstructionAudioAttachmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout audioContainer;

  @NonNull
  public final ProgressBar audioProgressbar;

  @NonNull
  public final LinearLayout audioTopContainer;

  /**
   * Typed as plain View, so a widget of any class with id divider passes the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout downloadClickContainer;

  @NonNull
  public final ProgressBar downloadProgressBack;

  @NonNull
  public final TextView finalDuration;

  @NonNull
  public final ImageView imgPauseIcon;

  @NonNull
  public final ImageView imgPlayIcon;

  @NonNull
  public final TextView initialDuration;

  @NonNull
  public final ShapeableImageView ivCircleBg;

  @NonNull
  public final ImageView ivCross;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final FrameLayout parentLayout;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvAudioDescription;

  @NonNull
  public final TextView tvAudioTitle;

  @NonNull
  public final TextView txtTranscodingMsg;

  /**
   * Takes the views in alphabetical field order, matching the argument order in bind; swapping two
   * arguments of the same type, such as imgPauseIcon and imgPlayIcon, would compile but bind the
   * wrong views.
   */
  private InstructionAudioAttachmentBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout audioContainer, @NonNull ProgressBar audioProgressbar,
      @NonNull LinearLayout audioTopContainer, @NonNull View divider,
      @NonNull FrameLayout downloadClickContainer, @NonNull ProgressBar downloadProgressBack,
      @NonNull TextView finalDuration, @NonNull ImageView imgPauseIcon,
      @NonNull ImageView imgPlayIcon, @NonNull TextView initialDuration,
      @NonNull ShapeableImageView ivCircleBg, @NonNull ImageView ivCross,
      @NonNull ImageView ivDownload, @NonNull ImageView ivError,
      @NonNull FrameLayout parentLayout, @NonNull SeekBar seekBar,
      @NonNull TextView tvAudioDescription, @NonNull TextView tvAudioTitle,
      @NonNull TextView txtTranscodingMsg) {
    this.rootView = rootView;
    this.audioContainer = audioContainer;
    this.audioProgressbar = audioProgressbar;
    this.audioTopContainer = audioTopContainer;
    this.divider = divider;
    this.downloadClickContainer = downloadClickContainer;
    this.downloadProgressBack = downloadProgressBack;
    this.finalDuration = finalDuration;
    this.imgPauseIcon = imgPauseIcon;
    this.imgPlayIcon = imgPlayIcon;
    this.initialDuration = initialDuration;
    this.ivCircleBg = ivCircleBg;
    this.ivCross = ivCross;
    this.ivDownload = ivDownload;
    this.ivError = ivError;
    this.parentLayout = parentLayout;
    this.seekBar = seekBar;
    this.tvAudioDescription = tvAudioDescription;
    this.tvAudioTitle = tvAudioTitle;
    this.txtTranscodingMsg = txtTranscodingMsg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstructionAudioAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstructionAudioAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the FrameLayout root; with true, inflate would
    // return the parent and the casts in bind would target the wrong view.
    View root = inflater.inflate(R.layout.instruction_audio_attachment, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstructionAudioAttachmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.audio_container;
      LinearLayout audioContainer = rootView.findViewById(id);
      if (audioContainer == null) {
        break missingId;
      }

      id = R.id.audio_progressbar;
      // Each typed lookup casts its result on assignment; a view under this id that is not a
      // ProgressBar throws ClassCastException, which bypasses the missing-id message below.
      ProgressBar audioProgressbar = rootView.findViewById(id);
      if (audioProgressbar == null) {
        break missingId;
      }

      id = R.id.audio_top_container;
      LinearLayout audioTopContainer = rootView.findViewById(id);
      if (audioTopContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.download_click_container;
      FrameLayout downloadClickContainer = rootView.findViewById(id);
      if (downloadClickContainer == null) {
        break missingId;
      }

      id = R.id.download_progress_back;
      ProgressBar downloadProgressBack = rootView.findViewById(id);
      if (downloadProgressBack == null) {
        break missingId;
      }

      id = R.id.finalDuration;
      TextView finalDuration = rootView.findViewById(id);
      if (finalDuration == null) {
        break missingId;
      }

      id = R.id.imgPauseIcon;
      ImageView imgPauseIcon = rootView.findViewById(id);
      if (imgPauseIcon == null) {
        break missingId;
      }

      id = R.id.imgPlayIcon;
      ImageView imgPlayIcon = rootView.findViewById(id);
      if (imgPlayIcon == null) {
        break missingId;
      }

      id = R.id.initialDuration;
      TextView initialDuration = rootView.findViewById(id);
      if (initialDuration == null) {
        break missingId;
      }

      id = R.id.iv_circle_bg;
      // Needs the Material ShapeableImageView class; a plain ImageView under iv_circle_bg fails
      // the cast, unlike the ImageView fields that accept it.
      ShapeableImageView ivCircleBg = rootView.findViewById(id);
      if (ivCircleBg == null) {
        break missingId;
      }

      // iv_cross is also used by the image preview layout; this lookup is scoped to this root, so
      // the two never collide.
      id = R.id.iv_cross;
      ImageView ivCross = rootView.findViewById(id);
      if (ivCross == null) {
        break missingId;
      }

      id = R.id.ivDownload;
      ImageView ivDownload = rootView.findViewById(id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.iv_error;
      ImageView ivError = rootView.findViewById(id);
      if (ivError == null) {
        break missingId;
      }

      // Cast placed after the fourteen lookups before it, so when the root is not a FrameLayout a
      // missing earlier view is reported first, and ClassCastException comes only if all of those
      // exist.
      FrameLayout parentLayout = (FrameLayout) rootView;

      id = R.id.seekBar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tvAudioDescription;
      TextView tvAudioDescription = rootView.findViewById(id);
      if (tvAudioDescription == null) {
        break missingId;
      }

      id = R.id.tvAudioTitle;
      TextView tvAudioTitle = rootView.findViewById(id);
      if (tvAudioTitle == null) {
        break missingId;
      }

      id = R.id.txt_transcoding_msg;
      TextView txtTranscodingMsg = rootView.findViewById(id);
      if (txtTranscodingMsg == null) {
        break missingId;
      }

      // Reached only when all 18 lookups succeeded; this second cast of the same root cannot fail
      // once the one for parentLayout has passed.
      return new InstructionAudioAttachmentBinding((FrameLayout) rootView, audioContainer,
          audioProgressbar, audioTopContainer, divider, downloadClickContainer,
          downloadProgressBack, finalDuration, imgPauseIcon, imgPlayIcon, initialDuration,
          ivCircleBg, ivCross, ivDownload, ivError, parentLayout, seekBar, tvAudioDescription,
          tvAudioTitle, txtTranscodingMsg);
    }
    // Every field of a returned binding is non-null. Any missing view ends here as a
    // NullPointerException naming it, e.g. "com.elvalix.android.app:id/seekBar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
