/*
 * Wraps the instruction file attachment layout so callers reach its card, file image, cross and
 * error icons, title text and root RelativeLayout through typed fields instead of repeated
 * lookups. The inflate overloads build the view tree from the layout resource and pass it to bind.
 * bind resolves each child id once and, if one is absent, fails with that id's resource name. The
 * references are fixed when the binding is built, so a newly inflated tree needs a new binding.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

/**
 * Content view binding handled with [`instruction_file_attachment`][R.layout.instruction_file_attachment].
 */
public final class InstructionFileAttachmentBinding implements ViewBinding {
  /**
   * Same object as the public root field, returned through getRoot for the ViewBinding contract.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardLayout;

  @NonNull
  public final ImageView imgFile;

  @NonNull
  public final ImageView ivCross;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView tvDocumentTitle;

  private InstructionFileAttachmentBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardLayout, @NonNull ImageView imgFile, @NonNull ImageView ivCross,
      @NonNull ImageView ivError, @NonNull RelativeLayout root,
      @NonNull TextView tvDocumentTitle) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.imgFile = imgFile;
    this.ivCross = ivCross;
    this.ivError = ivError;
    this.root = root;
    this.tvDocumentTitle = tvDocumentTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstructionFileAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false gives a detached tree whose layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstructionFileAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so inflate returns the new root rather than the parent, and bind
    // searches the right tree. The parent still supplies layout params, and the view is added
    // below only when asked. A true attachToParent with a null parent throws NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.instruction_file_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstructionFileAttachmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so breaking out leaves id naming the first absent
    // view. For example, a layout without iv_cross reports that id, and iv_error is never
    // searched.
    missingId: {
      id = R.id.card_layout;
      CardView cardLayout = rootView.findViewById(id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.imgFile;
      ImageView imgFile = rootView.findViewById(id);
      if (imgFile == null) {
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

      // The root itself is cast, not looked up. A root of another type throws ClassCastException
      // instead of the missing-view message.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tvDocumentTitle;
      TextView tvDocumentTitle = rootView.findViewById(id);
      if (tvDocumentTitle == null) {
        break missingId;
      }

      return new InstructionFileAttachmentBinding((RelativeLayout) rootView, cardLayout, imgFile,
          ivCross, ivError, root, tvDocumentTitle);
    }
    // Turns the numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
