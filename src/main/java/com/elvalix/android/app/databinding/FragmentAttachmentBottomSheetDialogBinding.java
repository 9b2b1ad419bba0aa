/*
 * Wraps the attachment dialog's view tree in an object whose public fields point at its required
 * child views, so callers need no lookups of their own. inflate builds the tree from the layout
 * resource and passes it to bind, which finds each view by ID, stops at the first one absent and
 * throws, and otherwise calls the private constructor. bind can also be used on a tree inflated
 * elsewhere. The container view is wrapped in its own AssignmentBottomSheetLayoutBinding.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FragmentAttachmentBottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AssignmentBottomSheetLayoutBinding attachmentBottomsheetContainer;

  @NonNull
  public final FrameLayout audioContainerFragment;

  private FragmentAttachmentBottomSheetDialogBinding(@NonNull FrameLayout rootView,
      @NonNull AssignmentBottomSheetLayoutBinding attachmentBottomsheetContainer,
      @NonNull FrameLayout audioContainerFragment) {
    this.rootView = rootView;
    this.attachmentBottomsheetContainer = attachmentBottomsheetContainer;
    this.audioContainerFragment = audioContainerFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttachmentBottomSheetDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttachmentBottomSheetDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so parent only supplies layout params. Attaching
    // happens below, and a true flag with a null parent fails with a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.fragment_attachment_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttachmentBottomSheetDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id naming the view that
    // was absent, and later views are then not searched.
    missingId: {
      id = R.id.attachment_bottomsheet_container;
      View attachmentBottomsheetContainer = rootView.findViewById(id);
      if (attachmentBottomsheetContainer == null) {
        break missingId;
      }
      AssignmentBottomSheetLayoutBinding binding_attachmentBottomsheetContainer = AssignmentBottomSheetLayoutBinding.bind(attachmentBottomsheetContainer);

      id = R.id.audio_container_fragment;
      FrameLayout audioContainerFragment = rootView.findViewById(id);
      if (audioContainerFragment == null) {
        break missingId;
      }

      return new FragmentAttachmentBottomSheetDialogBinding((FrameLayout) rootView,
          binding_attachmentBottomsheetContainer, audioContainerFragment);
    }
    // getResourceName turns the int ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
