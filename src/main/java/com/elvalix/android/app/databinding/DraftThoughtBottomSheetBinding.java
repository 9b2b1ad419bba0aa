/*
 * Holds typed references to the draft-post bottom sheet layout: three LinearLayout containers for
 * continue editing, discard and save draft, their text and icon views, and a title and subtitle.
 * The root LinearLayout is exposed as draftBottomSheet as well as through getRoot. inflate creates
 * the view tree and hands it to bind. bind resolves every child by id in a fixed order and either
 * returns a complete binding or throws a NullPointerException naming the first id that was not
 * found.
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
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class DraftThoughtBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout continueEditingContainer;

  @NonNull
  public final LinearLayout discardPostContainer;

  /**
   * This is the same object as rootView, because bind fills it by casting the root instead of
   * looking it up.
   */
  @NonNull
  public final LinearLayout draftBottomSheet;

  @NonNull
  public final TextView draftBottomSheetSubtitle;

  @NonNull
  public final TextView draftBottomsheetTitle;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivSaveDraft;

  @NonNull
  public final LinearLayout saveDraftContainer;

  @NonNull
  public final TextView txtContinueEditing;

  @NonNull
  public final TextView txtDiscardPost;

  @NonNull
  public final TextView txtSaveDraft;

  private DraftThoughtBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout continueEditingContainer, @NonNull LinearLayout discardPostContainer,
      @NonNull LinearLayout draftBottomSheet, @NonNull TextView draftBottomSheetSubtitle,
      @NonNull TextView draftBottomsheetTitle, @NonNull ImageView ivDelete,
      @NonNull ImageView ivSaveDraft, @NonNull LinearLayout saveDraftContainer,
      @NonNull TextView txtContinueEditing, @NonNull TextView txtDiscardPost,
      @NonNull TextView txtSaveDraft) {
    this.rootView = rootView;
    this.continueEditingContainer = continueEditingContainer;
    this.discardPostContainer = discardPostContainer;
    this.draftBottomSheet = draftBottomSheet;
    this.draftBottomSheetSubtitle = draftBottomSheetSubtitle;
    this.draftBottomsheetTitle = draftBottomsheetTitle;
    this.ivDelete = ivDelete;
    this.ivSaveDraft = ivSaveDraft;
    this.saveDraftContainer = saveDraftContainer;
    this.txtContinueEditing = txtContinueEditing;
    this.txtDiscardPost = txtDiscardPost;
    this.txtSaveDraft = txtSaveDraft;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DraftThoughtBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DraftThoughtBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled here rather than by the inflater. When it is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.draft_thought_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DraftThoughtBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block, any failed lookup stores its id and breaks to the throw after the
    // block. For example, with ivDelete and txtSaveDraft both absent, only ivDelete is reported,
    // since it is checked first.
    missingId: {
      LinearLayout continueEditingContainer = rootView.findViewById(R.id.continue_editing_container);
      if (continueEditingContainer == null) {
        id = R.id.continue_editing_container;
        break missingId;
      }

      LinearLayout discardPostContainer = rootView.findViewById(R.id.discard_post_container);
      if (discardPostContainer == null) {
        id = R.id.discard_post_container;
        break missingId;
      }

      // The cast comes after two child lookups, so a missing container is reported before a
      // wrongly typed root. Otherwise a non-LinearLayout root throws ClassCastException here.
      LinearLayout draftBottomSheet = (LinearLayout) rootView;

      TextView draftBottomSheetSubtitle = rootView.findViewById(R.id.draft_bottom_sheet_subtitle);
      if (draftBottomSheetSubtitle == null) {
        id = R.id.draft_bottom_sheet_subtitle;
        break missingId;
      }

      TextView draftBottomsheetTitle = rootView.findViewById(R.id.draft_bottomsheet_title);
      if (draftBottomsheetTitle == null) {
        id = R.id.draft_bottomsheet_title;
        break missingId;
      }

      // findViewById is typed by the assignment, so a view with this id that is not an ImageView
      // throws ClassCastException.
      ImageView ivDelete = rootView.findViewById(R.id.ivDelete);
      if (ivDelete == null) {
        id = R.id.ivDelete;
        break missingId;
      }

      ImageView ivSaveDraft = rootView.findViewById(R.id.iv_save_draft);
      if (ivSaveDraft == null) {
        id = R.id.iv_save_draft;
        break missingId;
      }

      LinearLayout saveDraftContainer = rootView.findViewById(R.id.save_draft_container);
      if (saveDraftContainer == null) {
        id = R.id.save_draft_container;
        break missingId;
      }

      TextView txtContinueEditing = rootView.findViewById(R.id.txt_continue_editing);
      if (txtContinueEditing == null) {
        id = R.id.txt_continue_editing;
        break missingId;
      }

      TextView txtDiscardPost = rootView.findViewById(R.id.txt_discard_post);
      if (txtDiscardPost == null) {
        id = R.id.txt_discard_post;
        break missingId;
      }

      TextView txtSaveDraft = rootView.findViewById(R.id.txt_save_draft);
      if (txtSaveDraft == null) {
        id = R.id.txt_save_draft;
        break missingId;
      }

      // Reached only after all ten lookups succeed. rootView is passed both as the root and,
      // through draftBottomSheet, as a field.
      return new DraftThoughtBottomSheetBinding((LinearLayout) rootView, continueEditingContainer,
          discardPostContainer, draftBottomSheet, draftBottomSheetSubtitle, draftBottomsheetTitle,
          ivDelete, ivSaveDraft, saveDraftContainer, txtContinueEditing, txtDiscardPost,
          txtSaveDraft);
    }
    // getResourceName converts the numeric id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
