/*
 * Binds the instruction video item layout: an ExoPlayer PlayerView, a play-icon image, a surface
 * background image, cross and error icons, an error frame, and a nested description binding.
 * inflate creates the tree from the layout resource and hands it to bind. bind checks the ids in
 * order and binds the description subtree through AttachmentDescViewBinding. On the first absent
 * id it throws with that id's resource name. References are fixed once built, so a re-inflated
 * tree needs a new binding.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.elvalix.android.app.R;

/**
 * Content view binding handled with [`instruction_video_layout_item`][R.layout.instruction_video_layout_item].
 */
public final class InstructionVideoLayoutItemBinding implements ViewBinding {
  /**
   * Reached only through getRoot; unlike several sibling layouts, no public field repeats the root
   * here.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AttachmentDescViewBinding descContainer;

  /**
   * The player view from the ExoPlayer UI library; this class only holds the reference and
   * attaches no player to it.
   */
  @NonNull
  public final PlayerView dialogAudiVideoPlayerView;

  @NonNull
  public final FrameLayout errorFrame;

  @NonNull
  public final ImageView imgVideoPlayIcon;

  @NonNull
  public final ImageView ivCross;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final ImageView surfaceBg;

  private InstructionVideoLayoutItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AttachmentDescViewBinding descContainer,
      @NonNull PlayerView dialogAudiVideoPlayerView, @NonNull FrameLayout errorFrame,
      @NonNull ImageView imgVideoPlayIcon, @NonNull ImageView ivCross, @NonNull ImageView ivError,
      @NonNull ImageView surfaceBg) {
    this.rootView = rootView;
    this.descContainer = descContainer;
    this.dialogAudiVideoPlayerView = dialogAudiVideoPlayerView;
    this.errorFrame = errorFrame;
    this.imgVideoPlayIcon = imgVideoPlayIcon;
    this.ivCross = ivCross;
    this.ivError = ivError;
    this.surfaceBg = surfaceBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstructionVideoLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstructionVideoLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the inflated root, not the parent, and bind searches the
    // new tree. The parent only shapes layout params, and addView below runs only on request with
    // a non-null parent.
    View root = inflater.inflate(R.layout.instruction_video_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstructionVideoLayoutItemBinding bind(@NonNull View rootView) {
    int id;
    // Because id is reassigned before every lookup, the code after the block knows which view
    // failed. If desc_container is missing, no later view is searched.
    missingId: {
      id = R.id.desc_container;
      View descContainer = rootView.findViewById(id);
      if (descContainer == null) {
        break missingId;
      }
      // The nested description is bound before the remaining lookups, so a failure inside it
      // surfaces ahead of any later missing-id error.
      AttachmentDescViewBinding binding_descContainer = AttachmentDescViewBinding.bind(descContainer);

      id = R.id.dialog_audi_video_player_view;
      PlayerView dialogAudiVideoPlayerView = rootView.findViewById(id);
      if (dialogAudiVideoPlayerView == null) {
        break missingId;
      }

      id = R.id.error_frame;
      FrameLayout errorFrame = rootView.findViewById(id);
      if (errorFrame == null) {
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

      id = R.id.iv_error;
      ImageView ivError = rootView.findViewById(id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.surface_bg;
      ImageView surfaceBg = rootView.findViewById(id);
      if (surfaceBg == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup succeeds. A root of the wrong type throws
      // ClassCastException instead of the missing-view message.
      return new InstructionVideoLayoutItemBinding((RelativeLayout) rootView, binding_descContainer,
          dialogAudiVideoPlayerView, errorFrame, imgVideoPlayIcon, ivCross, ivError, surfaceBg);
    }
    // Turns the numeric id into its package-qualified resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
