/*
 * Binds the participation_layout_item_row layout, whose root is a RelativeLayout. The layout holds
 * eleven required children: a profile area, comment and reply groups with their icons and texts, a
 * seen indicator and a time label. inflate creates the tree and hands it to bind. bind looks each
 * child up by id in a fixed order and returns the binding only if all are present. Otherwise it
 * throws a NullPointerException that carries the name of the first missing id.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

public final class ParticipationLayoutItemRowBinding implements ViewBinding {
  /**
   * Unlike the LinearLayout-rooted row layouts, this root is a RelativeLayout, and bind's cast
   * requires the layout root to be exactly that type or a subclass.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout commentContainer;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final ShapeableImageView ivProfile;

  @NonNull
  public final ImageView ivReply;

  /**
   * Declared as ShapeableImageView, so the iv_seen view in the layout must be that class for bind
   * to succeed.
   */
  @NonNull
  public final ShapeableImageView ivSeen;

  @NonNull
  public final FrameLayout profileContainer;

  @NonNull
  public final LinearLayout replyContainer;

  @NonNull
  public final TextView txtComment;

  @NonNull
  public final TextView txtProfile;

  @NonNull
  public final TextView txtReply;

  @NonNull
  public final TextView txtTime;

  /**
   * Private; every argument has been checked for null by bind before this runs.
   */
  private ParticipationLayoutItemRowBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout commentContainer, @NonNull ImageView ivComment,
      @NonNull ShapeableImageView ivProfile, @NonNull ImageView ivReply,
      @NonNull ShapeableImageView ivSeen, @NonNull FrameLayout profileContainer,
      @NonNull LinearLayout replyContainer, @NonNull TextView txtComment,
      @NonNull TextView txtProfile, @NonNull TextView txtReply, @NonNull TextView txtTime) {
    this.rootView = rootView;
    this.commentContainer = commentContainer;
    this.ivComment = ivComment;
    this.ivProfile = ivProfile;
    this.ivReply = ivReply;
    this.ivSeen = ivSeen;
    this.profileContainer = profileContainer;
    this.replyContainer = replyContainer;
    this.txtComment = txtComment;
    this.txtProfile = txtProfile;
    this.txtReply = txtReply;
    this.txtTime = txtTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParticipationLayoutItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated without attaching it, and then added to parent explicitly when
   * attachToParent is true, which requires parent to be non-null in that case.
   */
  @NonNull
  public static ParticipationLayoutItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.participation_layout_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParticipationLayoutItemRowBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up, so the code after the block knows which view
    // failed.
    int id;
    // A break from any check below skips the constructor. Because checks run in order, a layout
    // missing both iv_reply and txt_time is reported as missing iv_reply.
    missingId: {
      id = R.id.comment_container;
      LinearLayout commentContainer = rootView.findViewById(id);
      if (commentContainer == null) {
        break missingId;
      }

      id = R.id.iv_comment;
      ImageView ivComment = rootView.findViewById(id);
      if (ivComment == null) {
        break missingId;
      }

      // Uses the camelCase id ivProfile while the matching label uses txt_profile; both names must
      // match the layout exactly.
      id = R.id.ivProfile;
      ShapeableImageView ivProfile = rootView.findViewById(id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.iv_reply;
      ImageView ivReply = rootView.findViewById(id);
      if (ivReply == null) {
        break missingId;
      }

      id = R.id.iv_seen;
      ShapeableImageView ivSeen = rootView.findViewById(id);
      if (ivSeen == null) {
        break missingId;
      }

      id = R.id.profile_container;
      FrameLayout profileContainer = rootView.findViewById(id);
      if (profileContainer == null) {
        break missingId;
      }

      id = R.id.reply_container;
      LinearLayout replyContainer = rootView.findViewById(id);
      if (replyContainer == null) {
        break missingId;
      }

      id = R.id.txt_comment;
      TextView txtComment = rootView.findViewById(id);
      if (txtComment == null) {
        break missingId;
      }

      id = R.id.txt_profile;
      TextView txtProfile = rootView.findViewById(id);
      if (txtProfile == null) {
        break missingId;
      }

      id = R.id.txt_reply;
      TextView txtReply = rootView.findViewById(id);
      if (txtReply == null) {
        break missingId;
      }

      id = R.id.txt_time;
      TextView txtTime = rootView.findViewById(id);
      if (txtTime == null) {
        break missingId;
      }

      // Reached only when all eleven lookups have succeeded.
      return new ParticipationLayoutItemRowBinding((RelativeLayout) rootView, commentContainer,
          ivComment, ivProfile, ivReply, ivSeen, profileContainer, replyContainer, txtComment,
          txtProfile, txtReply, txtTime);
    }
    // Resolves the id to a name such as package:id/reply_container, so the exception points at the
    // layout entry to restore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
