/*
 * Binds the assignment bottom sheet layout, whose root is a NestedScrollView. bind checks five
 * child views by ID in a fixed order: recycler, container, arrow, shadow, then label. It stops at
 * the first one missing, so the error names only that first gap. The bottomSheetAttachment field
 * is not looked up; it is the root view itself, so it and getRoot return the same object. Both
 * inflate overloads inflate the layout without attaching it, add it to the parent only when asked,
 * then call bind.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

/**
 * View binding for the assignment bottom sheet layout.
 */
public final class AssignmentBottomSheetLayoutBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView addAttachmentRecycler;

  @NonNull
  public final LinearLayout attachmentViewContainer;

  @NonNull
  public final NestedScrollView bottomSheetAttachment;

  @NonNull
  public final ImageView ivBottomsheetArrow;

  @NonNull
  public final View shadowView;

  @NonNull
  public final TextView txtAttachFiles;

  private AssignmentBottomSheetLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView addAttachmentRecycler,
      @NonNull LinearLayout attachmentViewContainer,
      @NonNull NestedScrollView bottomSheetAttachment, @NonNull ImageView ivBottomsheetArrow,
      @NonNull View shadowView, @NonNull TextView txtAttachFiles) {
    this.rootView = rootView;
    this.addAttachmentRecycler = addAttachmentRecycler;
    this.attachmentViewContainer = attachmentViewContainer;
    this.bottomSheetAttachment = bottomSheetAttachment;
    this.ivBottomsheetArrow = ivBottomsheetArrow;
    this.shadowView = shadowView;
    this.txtAttachFiles = txtAttachFiles;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AssignmentBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller must add the returned root to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssignmentBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.assignment_bottom_sheet_layout, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which means parent must be non-null or this call
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssignmentBottomSheetLayoutBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it holds the ID of whichever view
    // failed. For example, if the arrow is absent, the recycler and container succeed and id is
    // left at R.id.iv_bottomsheet_arrow.
    int id;
    missingId: {
      id = R.id.add_attachment_recycler;
      RecyclerView addAttachmentRecycler = rootView.findViewById(id);
      if (addAttachmentRecycler == null) {
        break missingId;
      }

      id = R.id.attachment_view_container;
      LinearLayout attachmentViewContainer = rootView.findViewById(id);
      if (attachmentViewContainer == null) {
        break missingId;
      }

      // The root is reused here instead of being searched for, so this step cannot fail, but the
      // cast throws ClassCastException if the root is not a NestedScrollView.
      NestedScrollView bottomSheetAttachment = (NestedScrollView) rootView;

      id = R.id.iv_bottomsheet_arrow;
      ImageView ivBottomsheetArrow = rootView.findViewById(id);
      if (ivBottomsheetArrow == null) {
        break missingId;
      }

      id = R.id.shadow_view;
      View shadowView = rootView.findViewById(id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.txt_attach_files;
      TextView txtAttachFiles = rootView.findViewById(id);
      if (txtAttachFiles == null) {
        break missingId;
      }

      // Reaching this return means every lookup above succeeded, so each field the constructor
      // stores is non-null.
      return new AssignmentBottomSheetLayoutBinding((NestedScrollView) rootView,
          addAttachmentRecycler, attachmentViewContainer, bottomSheetAttachment, ivBottomsheetArrow,
          shadowView, txtAttachFiles);
    }
    // getResourceName turns the failing numeric ID into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
