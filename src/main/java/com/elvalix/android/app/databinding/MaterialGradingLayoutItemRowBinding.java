/*
 * Holds typed references to the views of one grading row: a CardView containing title, score,
 * submission, comment, progress and rubric sections plus two RecyclerViews. Inflation ends in
 * bind, which finds twenty-seven children by id in a fixed order and reuses the CardView top view
 * for parentLayout. It then passes all twenty-nine references by position to the private
 * constructor. A built instance never holds a null view, because any absent id stops binding with
 * an exception that names that id.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class MaterialGradingLayoutItemRowBinding implements ViewBinding {
  /**
   * This is the same object as parentLayout, and getRoot returns it typed as a CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView btnViewAttempt;

  @NonNull
  public final RelativeLayout commentContainer;

  @NonNull
  public final FrameLayout commentCountContainer;

  @NonNull
  public final RecyclerView commentRecyclerview;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View heatmapView;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final ImageView ivDot;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final ImageView ivProgress;

  @NonNull
  public final ImageView ivType;

  /**
   * Filled from rootView by a cast, not by an id lookup, so it is the same view that getRoot
   * returns.
   */
  @NonNull
  public final CardView parentLayout;

  @NonNull
  public final FrameLayout progressContainer;

  /**
   * Unlike parentLayout, this is a LinearLayout found by R.id.root inside the card, not the card
   * itself. Changes to the row's outer styling belong on the card, not here.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RecyclerView rubricRecycler;

  @NonNull
  public final LinearLayout scoreContainer;

  @NonNull
  public final LinearLayout submittedContainer;

  @NonNull
  public final RelativeLayout titleContainer;

  @NonNull
  public final TextView txtCommentCount;

  @NonNull
  public final TextView txtGrade;

  @NonNull
  public final TextView txtScore;

  @NonNull
  public final TextView txtScoreTitle;

  @NonNull
  public final TextView txtSubmitted;

  @NonNull
  public final TextView txtSubmittedTitle;

  @NonNull
  public final TextView txtTitle;

  /**
   * view1, view2, heatmapView and viewAttemptView are typed only as View, so the binding gives no
   * subtype methods for them.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View viewAttemptView;

  private MaterialGradingLayoutItemRowBinding(@NonNull CardView rootView,
      @NonNull TextView btnViewAttempt, @NonNull RelativeLayout commentContainer,
      @NonNull FrameLayout commentCountContainer, @NonNull RecyclerView commentRecyclerview,
      @NonNull LinearLayout container, @NonNull View heatmapView, @NonNull ImageView ivComment,
      @NonNull ImageView ivDot, @NonNull ImageView ivInfo, @NonNull ImageView ivProgress,
      @NonNull ImageView ivType, @NonNull CardView parentLayout,
      @NonNull FrameLayout progressContainer, @NonNull LinearLayout root,
      @NonNull RecyclerView rubricRecycler, @NonNull LinearLayout scoreContainer,
      @NonNull LinearLayout submittedContainer, @NonNull RelativeLayout titleContainer,
      @NonNull TextView txtCommentCount, @NonNull TextView txtGrade, @NonNull TextView txtScore,
      @NonNull TextView txtScoreTitle, @NonNull TextView txtSubmitted,
      @NonNull TextView txtSubmittedTitle, @NonNull TextView txtTitle, @NonNull View view1,
      @NonNull View view2, @NonNull View viewAttemptView) {
    this.rootView = rootView;
    this.btnViewAttempt = btnViewAttempt;
    this.commentContainer = commentContainer;
    this.commentCountContainer = commentCountContainer;
    this.commentRecyclerview = commentRecyclerview;
    this.container = container;
    this.heatmapView = heatmapView;
    this.ivComment = ivComment;
    this.ivDot = ivDot;
    this.ivInfo = ivInfo;
    this.ivProgress = ivProgress;
    this.ivType = ivType;
    this.parentLayout = parentLayout;
    this.progressContainer = progressContainer;
    this.root = root;
    this.rubricRecycler = rubricRecycler;
    this.scoreContainer = scoreContainer;
    this.submittedContainer = submittedContainer;
    this.titleContainer = titleContainer;
    this.txtCommentCount = txtCommentCount;
    this.txtGrade = txtGrade;
    this.txtScore = txtScore;
    this.txtScoreTitle = txtScoreTitle;
    this.txtSubmitted = txtSubmitted;
    this.txtSubmittedTitle = txtSubmittedTitle;
    this.txtTitle = txtTitle;
    this.view1 = view1;
    this.view2 = view2;
    this.viewAttemptView = viewAttemptView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialGradingLayoutItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the layout attributes on the card are dropped, and the returned card is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialGradingLayoutItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params. Attaching happens below, so
    // bind always receives the card itself and never the parent.
    View root = inflater.inflate(R.layout.material_grading_layout_item_row, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialGradingLayoutItemRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each search, so after a break it holds the first id that failed.
    // The code after the block runs only when a lookup returned null.
    missingId: {
      id = R.id.btn_view_attempt;
      TextView btnViewAttempt = rootView.findViewById(id);
      if (btnViewAttempt == null) {
        break missingId;
      }

      id = R.id.comment_container;
      RelativeLayout commentContainer = rootView.findViewById(id);
      if (commentContainer == null) {
        break missingId;
      }

      id = R.id.comment_count_container;
      FrameLayout commentCountContainer = rootView.findViewById(id);
      if (commentCountContainer == null) {
        break missingId;
      }

      id = R.id.comment_recyclerview;
      RecyclerView commentRecyclerview = rootView.findViewById(id);
      if (commentRecyclerview == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.heatmap_view;
      View heatmapView = rootView.findViewById(id);
      if (heatmapView == null) {
        break missingId;
      }

      id = R.id.iv_comment;
      ImageView ivComment = rootView.findViewById(id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.iv_dot;
      ImageView ivDot = rootView.findViewById(id);
      if (ivDot == null) {
        break missingId;
      }

      id = R.id.iv_info;
      ImageView ivInfo = rootView.findViewById(id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.iv_progress;
      ImageView ivProgress = rootView.findViewById(id);
      if (ivProgress == null) {
        break missingId;
      }

      id = R.id.iv_type;
      ImageView ivType = rootView.findViewById(id);
      if (ivType == null) {
        break missingId;
      }

      // The cast sits between the iv_type and progress_container lookups, so a wrong top-view type
      // surfaces only after the first eleven ids resolve. A ClassCastException then takes the
      // place of the missing-id message.
      CardView parentLayout = (CardView) rootView;

      id = R.id.progress_container;
      FrameLayout progressContainer = rootView.findViewById(id);
      if (progressContainer == null) {
        break missingId;
      }

      // findViewById also checks rootView itself. If the card carried this id, the card would be
      // returned and the assignment to LinearLayout would throw ClassCastException.
      id = R.id.root;
      LinearLayout root = rootView.findViewById(id);
      if (root == null) {
        break missingId;
      }

      id = R.id.rubric_recycler;
      RecyclerView rubricRecycler = rootView.findViewById(id);
      if (rubricRecycler == null) {
        break missingId;
      }

      id = R.id.score_container;
      LinearLayout scoreContainer = rootView.findViewById(id);
      if (scoreContainer == null) {
        break missingId;
      }

      id = R.id.submitted_container;
      LinearLayout submittedContainer = rootView.findViewById(id);
      if (submittedContainer == null) {
        break missingId;
      }

      id = R.id.title_container;
      RelativeLayout titleContainer = rootView.findViewById(id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.txt_comment_count;
      TextView txtCommentCount = rootView.findViewById(id);
      if (txtCommentCount == null) {
        break missingId;
      }

      id = R.id.txt_grade;
      TextView txtGrade = rootView.findViewById(id);
      if (txtGrade == null) {
        break missingId;
      }

      id = R.id.txt_score;
      TextView txtScore = rootView.findViewById(id);
      if (txtScore == null) {
        break missingId;
      }

      id = R.id.txt_score_title;
      TextView txtScoreTitle = rootView.findViewById(id);
      if (txtScoreTitle == null) {
        break missingId;
      }

      id = R.id.txt_submitted;
      TextView txtSubmitted = rootView.findViewById(id);
      if (txtSubmitted == null) {
        break missingId;
      }

      id = R.id.txt_submitted_title;
      TextView txtSubmittedTitle = rootView.findViewById(id);
      if (txtSubmittedTitle == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = rootView.findViewById(id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view_attempt_view;
      View viewAttemptView = rootView.findViewById(id);
      if (viewAttemptView == null) {
        break missingId;
      }

      // Arguments are passed by position and many share a type. Swapping txtScore and txtGrade,
      // for instance, would still compile and would bind each field to the other's view, so this
      // list must match the constructor's parameter order exactly.
      return new MaterialGradingLayoutItemRowBinding((CardView) rootView, btnViewAttempt,
          commentContainer, commentCountContainer, commentRecyclerview, container, heatmapView,
          ivComment, ivDot, ivInfo, ivProgress, ivType, parentLayout, progressContainer, root,
          rubricRecycler, scoreContainer, submittedContainer, titleContainer, txtCommentCount,
          txtGrade, txtScore, txtScoreTitle, txtSubmitted, txtSubmittedTitle, txtTitle, view1, view2,
          viewAttemptView);
    }
    // For example, if iv_dot is absent, id still holds R.id.iv_dot after the break. The message
    // then reads "Missing required view with ID: <package>:id/iv_dot", and the lookups after
    // iv_dot never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
