/*
 * Ties the instruction image attachment layout to typed fields: a cross container and icon, an
 * error frame and icon, the attachment image, the root layout, and a nested binding for the
 * description area. inflate builds the tree from the layout and passes it to bind. bind looks up
 * each id in a fixed order and hands the description subtree to AttachmentDescViewBinding.bind. If
 * an id is absent, it throws with the first missing id's resource name. The root is held twice, as
 * the private rootView returned by getRoot and as parentLayout.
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

import com.elvalix.android.app.R;

/**
 * Content view binding handled with [`instruction_image_attachment`][R.layout.instruction_image_attachment].
 */
public final class InstructionImageAttachmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout crossContainer;

  /**
   * Holds a nested binding rather than a raw view, so the description's own children are reached
   * through it.
   */
  @NonNull
  public final AttachmentDescViewBinding descContainer;

  @NonNull
  public final FrameLayout errorFrame;

  @NonNull
  public final ImageView ivAttachment;

  @NonNull
  public final ImageView ivCross;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final RelativeLayout parentLayout;

  private InstructionImageAttachmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout crossContainer, @NonNull AttachmentDescViewBinding descContainer,
      @NonNull FrameLayout errorFrame, @NonNull ImageView ivAttachment,
      @NonNull ImageView ivCross, @NonNull ImageView ivError,
      @NonNull RelativeLayout parentLayout) {
    this.rootView = rootView;
    this.crossContainer = crossContainer;
    this.descContainer = descContainer;
    this.errorFrame = errorFrame;
    this.ivAttachment = ivAttachment;
    this.ivCross = ivCross;
    this.ivError = ivError;
    this.parentLayout = parentLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstructionImageAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstructionImageAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps inflate returning the inflated root instead of the parent, while the parent
    // still shapes layout params. Attachment happens below only on request. A true attachToParent
    // with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.instruction_image_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstructionImageAttachmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cross_container;
      FrameLayout crossContainer = rootView.findViewById(id);
      if (crossContainer == null) {
        break missingId;
      }

      id = R.id.desc_container;
      // Found as a plain View first, so a missing container is reported by its id before the
      // nested bind runs.
      View descContainer = rootView.findViewById(id);
      if (descContainer == null) {
        break missingId;
      }
      // Any exception from the nested bind leaves this method unchanged, skipping the missing-id
      // message below.
      AttachmentDescViewBinding binding_descContainer = AttachmentDescViewBinding.bind(descContainer);

      id = R.id.error_frame;
      FrameLayout errorFrame = rootView.findViewById(id);
      if (errorFrame == null) {
        break missingId;
      }

      id = R.id.ivAttachment;
      ImageView ivAttachment = rootView.findViewById(id);
      if (ivAttachment == null) {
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

      // Cast rather than looked up, since the root itself is this layout. A non-RelativeLayout
      // root throws ClassCastException.
      RelativeLayout parentLayout = (RelativeLayout) rootView;

      return new InstructionImageAttachmentBinding((RelativeLayout) rootView, crossContainer,
          binding_descContainer, errorFrame, ivAttachment, ivCross, ivError, parentLayout);
    }
    // id still holds the value set just before the failing lookup, so the message names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
