/*
 * Binds the message_attachment_ui tree, which has a RelativeLayout root, to typed fields for a
 * file icon, file name and size texts, and a cross icon inside its own container. inflate creates
 * the tree and passes it to bind, which looks up four child ids in order and throws, naming the
 * first one absent. attachmentContainer is the root itself, not a looked-up child, so it and
 * getRoot() return the same object.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

/**
 * A view binding class representing the layout file {@code R.layout.message_attachment_ui}.
 */
public final class MessageAttachmentUiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout attachmentContainer;

  @NonNull
  public final FrameLayout crossContainer;

  @NonNull
  public final ImageView ivCross;

  @NonNull
  public final ImageView ivFile;

  @NonNull
  public final TextView txtFileName;

  @NonNull
  public final TextView txtFileSize;

  private MessageAttachmentUiBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout attachmentContainer, @NonNull FrameLayout crossContainer,
      @NonNull ImageView ivCross, @NonNull ImageView ivFile, @NonNull TextView txtFileName,
      @NonNull TextView txtFileSize) {
    this.rootView = rootView;
    this.attachmentContainer = attachmentContainer;
    this.crossContainer = crossContainer;
    this.ivCross = ivCross;
    this.ivFile = ivFile;
    this.txtFileName = txtFileName;
    this.txtFileSize = txtFileSize;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageAttachmentUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageAttachmentUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater only takes layout params from parent; when
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.message_attachment_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageAttachmentUiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Nothing has been assigned to id yet, but a break can only follow a later assignment, so id
      // is still definitely assigned at the throw. A new break placed before the first assignment
      // would not compile.
      RelativeLayout attachmentContainer = (RelativeLayout) rootView;

      // The assignment casts the match to FrameLayout, so a view with this id but another type
      // throws ClassCastException instead of reaching the missing-id path.
      id = R.id.cross_container;
      FrameLayout crossContainer = rootView.findViewById(id);
      if (crossContainer == null) {
        break missingId;
      }

      id = R.id.iv_cross;
      ImageView ivCross = rootView.findViewById(id);
      if (ivCross == null) {
        break missingId;
      }

      id = R.id.ivFile;
      ImageView ivFile = rootView.findViewById(id);
      if (ivFile == null) {
        break missingId;
      }

      id = R.id.txt_file_name;
      TextView txtFileName = rootView.findViewById(id);
      if (txtFileName == null) {
        break missingId;
      }

      id = R.id.txt_file_size;
      TextView txtFileSize = rootView.findViewById(id);
      if (txtFileSize == null) {
        break missingId;
      }

      // The root is cast again here. It is the same object as attachmentContainer, so the private
      // rootView field and that public field refer to one view.
      return new MessageAttachmentUiBinding((RelativeLayout) rootView, attachmentContainer,
          crossContainer, ivCross, ivFile, txtFileName, txtFileSize);
    }
    // Runs only after a break. If the size text is the only absent view, id holds
    // R.id.txt_file_size and the message ends with its package:id/txt_file_size name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
