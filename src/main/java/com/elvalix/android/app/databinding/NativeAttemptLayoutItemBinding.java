/*
 * Binds the views of the native_attempt_layout_item layout, whose root is a LinearLayout, to final
 * fields covering texts, icons and two containers. Both inflate overloads inflate the layout and
 * pass its root to bind. bind looks up each required id in order, throws on the first one that is
 * absent, and otherwise builds the instance through the private constructor.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

/**
 * A caller holding an instance can rely on every field being non-null, because the only way in is
 * through bind.
 */
public final class NativeAttemptLayoutItemBinding
    implements ViewBinding{
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout commentContainer;

  @NonNull
  public final ImageView ivCircle;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final LinearLayout scoreContainer;

  @NonNull
  public final TextView txtAttemptDate;

  @NonNull
  public final TextView txtAttemptGrade;

  @NonNull
  public final TextView txtAttemptScore;

  @NonNull
  public final TextView txtAttemptTimeStatus;

  @NonNull
  public final TextView txtAttemptTitle;

  @NonNull
  public final TextView txtCommentCount;

  private NativeAttemptLayoutItemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout commentContainer, @NonNull ImageView ivCircle,
      @NonNull ImageView ivComment, @NonNull LinearLayout scoreContainer,
      @NonNull TextView txtAttemptDate, @NonNull TextView txtAttemptGrade,
      @NonNull TextView txtAttemptScore, @NonNull TextView txtAttemptTimeStatus,
      @NonNull TextView txtAttemptTitle, @NonNull TextView txtCommentCount) {
    this.rootView = rootView;
    this.commentContainer = commentContainer;
    this.ivCircle = ivCircle;
    this.ivComment = ivComment;
    this.scoreContainer = scoreContainer;
    this.txtAttemptDate = txtAttemptDate;
    this.txtAttemptGrade = txtAttemptGrade;
    this.txtAttemptScore = txtAttemptScore;
    this.txtAttemptTimeStatus = txtAttemptTimeStatus;
    this.txtAttemptTitle = txtAttemptTitle;
    this.txtCommentCount = txtCommentCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAttemptLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false), so the root receives no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAttemptLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false, so the returned view is this layout's LinearLayout root and not the
    // parent; attaching, when it is requested, happens separately below.
    View root = inflater.inflate(R.layout.native_attempt_layout_item, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAttemptLayoutItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup assigns id first, so a break out of this labeled block leaves id holding the
    // view that was missing. Example: if comment_container, ivCircle and ivComment exist but
    // score_container is missing, id equals R.id.score_container, and none of the text views are
    // looked up.
    missingId: {
      id = R.id.comment_container;
      // The typed assignment casts findViewById's generic result; a view with the right id but the
      // wrong class throws ClassCastException here.
      FrameLayout commentContainer = rootView.findViewById(id);
      if (commentContainer == null) {
        break missingId;
      }

      id = R.id.ivCircle;
      ImageView ivCircle = rootView.findViewById(id);
      if (ivCircle == null) {
        break missingId;
      }

      id = R.id.ivComment;
      ImageView ivComment = rootView.findViewById(id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.score_container;
      LinearLayout scoreContainer = rootView.findViewById(id);
      if (scoreContainer == null) {
        break missingId;
      }

      id = R.id.txt_attempt_date;
      TextView txtAttemptDate = rootView.findViewById(id);
      if (txtAttemptDate == null) {
        break missingId;
      }

      id = R.id.txt_attempt_grade;
      TextView txtAttemptGrade = rootView.findViewById(id);
      if (txtAttemptGrade == null) {
        break missingId;
      }

      id = R.id.txt_attempt_score;
      TextView txtAttemptScore = rootView.findViewById(id);
      if (txtAttemptScore == null) {
        break missingId;
      }

      id = R.id.txt_attempt_time_status;
      TextView txtAttemptTimeStatus = rootView.findViewById(id);
      if (txtAttemptTimeStatus == null) {
        break missingId;
      }

      id = R.id.txt_attempt_title;
      TextView txtAttemptTitle = rootView.findViewById(id);
      if (txtAttemptTitle == null) {
        break missingId;
      }

      id = R.id.txt_comment_count;
      TextView txtCommentCount = rootView.findViewById(id);
      if (txtCommentCount == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all ten lookups succeed; a root of another
      // type throws ClassCastException.
      return new NativeAttemptLayoutItemBinding((LinearLayout) rootView, commentContainer, ivCircle,
          ivComment, scoreContainer, txtAttemptDate, txtAttemptGrade, txtAttemptScore,
          txtAttemptTimeStatus, txtAttemptTitle, txtCommentCount);
    }
    // The numeric id is turned into its package:type/entry resource name so the exception message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
