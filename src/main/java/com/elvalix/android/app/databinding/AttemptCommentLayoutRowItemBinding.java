/*
 * Binds the attempt_comment_layout_row_item layout, giving callers direct references to its views,
 * including two nested sub-layouts. inflate creates the tree and passes it to bind. bind checks
 * seventeen IDs in order, and wraps the subtrees found under audio_recorded_ui and file_attachment
 * in their own binding types through InstructionAudioAttachmentBinding.bind and
 * InstructionFileAttachmentBinding.bind. The root LinearLayout is stored twice, as the private
 * rootView and the public root field. A missing ID stops the lookups and ends in a
 * NullPointerException that names it.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;
import com.elvalix.android.app.views.editor.render.AreTextView;

public final class AttemptCommentLayoutRowItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the binding built from the view found under audio_recorded_ui rather than that view
   * itself.
   */
  @NonNull
  public final InstructionAudioAttachmentBinding audioRecordedUi;

  @NonNull
  public final RelativeLayout backgroundView;

  @NonNull
  public final View divider;

  /**
   * Holds the binding built from the view found under file_attachment, not the raw View.
   */
  @NonNull
  public final InstructionFileAttachmentBinding fileAttachment;

  @NonNull
  public final LinearLayout foregroundView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ShapeableImageView ivUser;

  @NonNull
  public final LinearLayout llAttachment;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RelativeLayout progressContainer;

  @NonNull
  public final TextView progressTitle;

  /**
   * Same object as rootView, because bind assigns the cast root view here, so root and getRoot()
   * are interchangeable.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvAttachmentText;

  @NonNull
  public final TextView tvAttachmentText2;

  @NonNull
  public final TextView tvAttachmentTitle;

  /**
   * Typed as the app's AreTextView, so the view under txt_comment must be that class or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final AreTextView txtComment;

  @NonNull
  public final TextView txtTimestamp;

  @NonNull
  public final TextView txtUserName;

  private AttemptCommentLayoutRowItemBinding(@NonNull LinearLayout rootView,
      @NonNull InstructionAudioAttachmentBinding audioRecordedUi,
      @NonNull RelativeLayout backgroundView, @NonNull View divider,
      @NonNull InstructionFileAttachmentBinding fileAttachment,
      @NonNull LinearLayout foregroundView, @NonNull ImageView ivDelete,
      @NonNull ShapeableImageView ivUser, @NonNull LinearLayout llAttachment,
      @NonNull ProgressBar progress, @NonNull RelativeLayout progressContainer,
      @NonNull TextView progressTitle, @NonNull LinearLayout root,
      @NonNull TextView tvAttachmentText, @NonNull TextView tvAttachmentText2,
      @NonNull TextView tvAttachmentTitle, @NonNull AreTextView txtComment,
      @NonNull TextView txtTimestamp, @NonNull TextView txtUserName) {
    this.rootView = rootView;
    this.audioRecordedUi = audioRecordedUi;
    this.backgroundView = backgroundView;
    this.divider = divider;
    this.fileAttachment = fileAttachment;
    this.foregroundView = foregroundView;
    this.ivDelete = ivDelete;
    this.ivUser = ivUser;
    this.llAttachment = llAttachment;
    this.progress = progress;
    this.progressContainer = progressContainer;
    this.progressTitle = progressTitle;
    this.root = root;
    this.tvAttachmentText = tvAttachmentText;
    this.tvAttachmentText2 = tvAttachmentText2;
    this.tvAttachmentTitle = tvAttachmentTitle;
    this.txtComment = txtComment;
    this.txtTimestamp = txtTimestamp;
    this.txtUserName = txtUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttemptCommentLayoutRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), so the row is created detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttemptCommentLayoutRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters during inflation. Attachment is done below
    // with addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.attempt_comment_layout_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttemptCommentLayoutRowItemBinding bind(@NonNull View rootView) {
    // Set before every findViewById so that the path after the labeled block can report the exact
    // ID that came back null.
    int id;
    missingId: {
      id = R.id.audio_recorded_ui;
      View audioRecordedUi = rootView.findViewById(id);
      if (audioRecordedUi == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives a found view; the
      // constructor stores its result.
      InstructionAudioAttachmentBinding binding_audioRecordedUi = InstructionAudioAttachmentBinding.bind(audioRecordedUi);

      id = R.id.background_view;
      RelativeLayout backgroundView = rootView.findViewById(id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.file_attachment;
      View fileAttachment = rootView.findViewById(id);
      if (fileAttachment == null) {
        break missingId;
      }
      // The file attachment subtree is wrapped the same way, and only after every earlier lookup
      // has succeeded.
      InstructionFileAttachmentBinding binding_fileAttachment = InstructionFileAttachmentBinding.bind(fileAttachment);

      id = R.id.foreground_view;
      LinearLayout foregroundView = rootView.findViewById(id);
      if (foregroundView == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivUser;
      ShapeableImageView ivUser = rootView.findViewById(id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.llAttachment;
      LinearLayout llAttachment = rootView.findViewById(id);
      if (llAttachment == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_container;
      RelativeLayout progressContainer = rootView.findViewById(id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.progress_title;
      TextView progressTitle = rootView.findViewById(id);
      if (progressTitle == null) {
        break missingId;
      }

      // No lookup here: the root itself fills the root field, so no ID can fail at this step.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tvAttachmentText;
      TextView tvAttachmentText = rootView.findViewById(id);
      if (tvAttachmentText == null) {
        break missingId;
      }

      id = R.id.tvAttachmentText2;
      TextView tvAttachmentText2 = rootView.findViewById(id);
      if (tvAttachmentText2 == null) {
        break missingId;
      }

      id = R.id.tvAttachmentTitle;
      TextView tvAttachmentTitle = rootView.findViewById(id);
      if (tvAttachmentTitle == null) {
        break missingId;
      }

      id = R.id.txt_comment;
      AreTextView txtComment = rootView.findViewById(id);
      if (txtComment == null) {
        break missingId;
      }

      id = R.id.txt_timestamp;
      TextView txtTimestamp = rootView.findViewById(id);
      if (txtTimestamp == null) {
        break missingId;
      }

      id = R.id.txt_user_name;
      TextView txtUserName = rootView.findViewById(id);
      if (txtUserName == null) {
        break missingId;
      }

      // The two nested bindings are passed in place of their raw views, and rootView is cast again
      // for the private field.
      return new AttemptCommentLayoutRowItemBinding((LinearLayout) rootView, binding_audioRecordedUi,
          backgroundView, divider, binding_fileAttachment, foregroundView, ivDelete, ivUser,
          llAttachment, progress, progressContainer, progressTitle, root, tvAttachmentText,
          tvAttachmentText2, tvAttachmentTitle, txtComment, txtTimestamp, txtUserName);
    }
    // Example: if txt_timestamp is absent, every earlier lookup has succeeded, id holds
    // R.id.txt_timestamp, and the exception message ends in id/txt_timestamp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
