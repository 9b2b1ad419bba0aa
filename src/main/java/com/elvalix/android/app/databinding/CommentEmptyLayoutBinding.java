/*
 * Binds comment_empty_layout, a LinearLayout with a message text and an add-comment button, to
 * typed fields. inflate hands the new root to bind, which returns an instance only when both views
 * are found and otherwise throws an exception naming the first missing ID.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class CommentEmptyLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnAddComment;

  @NonNull
  public final TextView txtCommentEmpty;

  private CommentEmptyLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnAddComment, @NonNull TextView txtCommentEmpty) {
    this.rootView = rootView;
    this.btnAddComment = btnAddComment;
    this.txtCommentEmpty = txtCommentEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.comment_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentEmptyLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // btn_add_comment is checked first, so if both views are absent only its name appears in the
    // message.
    missingId: {
      id = R.id.btn_add_comment;
      AppCompatButton btnAddComment = rootView.findViewById(id);
      if (btnAddComment == null) {
        break missingId;
      }

      id = R.id.txt_comment_empty;
      TextView txtCommentEmpty = rootView.findViewById(id);
      if (txtCommentEmpty == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a LinearLayout throws
      // ClassCastException here even after both children were found.
      return new CommentEmptyLayoutBinding((LinearLayout) rootView, btnAddComment, txtCommentEmpty);
    }
    // Resolves the ID to its entry name, for example one ending in id/txt_comment_empty, so the
    // message names the view instead of giving an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
