/*
 * Binds the material_quiz_offline_layout resource to typed fields. inflate creates the view tree
 * under an optional parent and passes its root to bind. bind casts the root to CardView and uses
 * it as cardLayout, then looks up twenty child views by id in a fixed order. Only when every
 * lookup succeeds does it call the private constructor. The first missing id ends binding with a
 * NullPointerException that carries that id's resource name.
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
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.CustomProgressBar;

/**
 * Holds the root card and twenty child references, all final and non-null once bind has returned.
 */
public final class MaterialQuizOfflineLayoutBinding implements ViewBinding {
  /**
   * Private; getRoot returns it as a CardView.
   */
  @NonNull
  private final CardView rootView;

  /**
   * The same object as rootView. bind takes it from the root cast, not from a lookup of a separate
   * card id.
   */
  @NonNull
  public final CardView cardLayout;

  @NonNull
  public final TextView classroomMaterialQuizOfflineGrade;

  @NonNull
  public final ImageView classroomMaterialQuizOfflineIcon;

  @NonNull
  public final CustomProgressBar classroomMaterialQuizOfflineProgressBar;

  @NonNull
  public final TextView classroomMaterialQuizOfflineScore;

  @NonNull
  public final TextView classroomMaterialQuizOfflineScoreLabel;

  @NonNull
  public final TextView classroomMaterialQuizOfflineShare;

  @NonNull
  public final FrameLayout classroomMaterialQuizOfflineShareLayout;

  @NonNull
  public final TextView classroomMaterialQuizOfflineStatus;

  @NonNull
  public final TextView classroomMaterialQuizOfflineSubmissions;

  @NonNull
  public final TextView classroomMaterialQuizOfflineTitle;

  @NonNull
  public final TextView classroomMaterialQuizOfflineWeightage;

  /**
   * divider must be an ImageView, while dividerView is typed only as View, so callers get just
   * View methods on it unless they cast.
   */
  @NonNull
  public final ImageView divider;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView ivAttemptSubmitted;

  @NonNull
  public final LinearLayout llScore;

  @NonNull
  public final RelativeLayout quizOfflineContainer;

  @NonNull
  public final LinearLayout scoreContainer;

  @NonNull
  public final LinearLayout scoreContainerOffline;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtDateTitle;

  /**
   * Private, so only bind constructs instances, and only after checking each view for null. The
   * constructor itself validates nothing.
   */
  private MaterialQuizOfflineLayoutBinding(@NonNull CardView rootView,
      @NonNull CardView cardLayout, @NonNull TextView classroomMaterialQuizOfflineGrade,
      @NonNull ImageView classroomMaterialQuizOfflineIcon,
      @NonNull CustomProgressBar classroomMaterialQuizOfflineProgressBar,
      @NonNull TextView classroomMaterialQuizOfflineScore,
      @NonNull TextView classroomMaterialQuizOfflineScoreLabel,
      @NonNull TextView classroomMaterialQuizOfflineShare,
      @NonNull FrameLayout classroomMaterialQuizOfflineShareLayout,
      @NonNull TextView classroomMaterialQuizOfflineStatus,
      @NonNull TextView classroomMaterialQuizOfflineSubmissions,
      @NonNull TextView classroomMaterialQuizOfflineTitle,
      @NonNull TextView classroomMaterialQuizOfflineWeightage, @NonNull ImageView divider,
      @NonNull View dividerView, @NonNull ImageView ivAttemptSubmitted,
      @NonNull LinearLayout llScore, @NonNull RelativeLayout quizOfflineContainer,
      @NonNull LinearLayout scoreContainer, @NonNull LinearLayout scoreContainerOffline,
      @NonNull TextView txtDate, @NonNull TextView txtDateTitle) {
    // Plain assignments; cardLayout and rootView receive the same reference from bind.
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.classroomMaterialQuizOfflineGrade = classroomMaterialQuizOfflineGrade;
    this.classroomMaterialQuizOfflineIcon = classroomMaterialQuizOfflineIcon;
    this.classroomMaterialQuizOfflineProgressBar = classroomMaterialQuizOfflineProgressBar;
    this.classroomMaterialQuizOfflineScore = classroomMaterialQuizOfflineScore;
    this.classroomMaterialQuizOfflineScoreLabel = classroomMaterialQuizOfflineScoreLabel;
    this.classroomMaterialQuizOfflineShare = classroomMaterialQuizOfflineShare;
    this.classroomMaterialQuizOfflineShareLayout = classroomMaterialQuizOfflineShareLayout;
    this.classroomMaterialQuizOfflineStatus = classroomMaterialQuizOfflineStatus;
    this.classroomMaterialQuizOfflineSubmissions = classroomMaterialQuizOfflineSubmissions;
    this.classroomMaterialQuizOfflineTitle = classroomMaterialQuizOfflineTitle;
    this.classroomMaterialQuizOfflineWeightage = classroomMaterialQuizOfflineWeightage;
    this.divider = divider;
    this.dividerView = dividerView;
    this.ivAttemptSubmitted = ivAttemptSubmitted;
    this.llScore = llScore;
    this.quizOfflineContainer = quizOfflineContainer;
    this.scoreContainer = scoreContainer;
    this.scoreContainerOffline = scoreContainerOffline;
    this.txtDate = txtDate;
    this.txtDateTitle = txtDateTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialQuizOfflineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes produce no layout params until the view is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static MaterialQuizOfflineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the inflated card and not the parent. Passing parent
    // still lets the inflater generate matching layout params.
    View root = inflater.inflate(R.layout.material_quiz_offline_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before binding, so a missing child view throws after the root is already
    // in parent.
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants. Each result is assigned to its declared
   * type, so a view with the right id but the wrong class throws ClassCastException instead of
   * being reported as missing.
   */
  @NonNull
  public static MaterialQuizOfflineLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a CardView fails immediately with
      // ClassCastException and never reaches the missing-view message.
      CardView cardLayout = (CardView) rootView;

      // id is set before each lookup so that a break leaves it naming the failed one. For example,
      // if grade is found but icon is absent, id equals R.id.classroom_material_quiz_offline_icon.
      id = R.id.classroom_material_quiz_offline_grade;
      TextView classroomMaterialQuizOfflineGrade = rootView.findViewById(id);
      if (classroomMaterialQuizOfflineGrade == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_offline_icon;
      ImageView classroomMaterialQuizOfflineIcon = rootView.findViewById(id);
      if (classroomMaterialQuizOfflineIcon == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_offline_progress_bar;
      // The view under this id must be the app's CustomProgressBar or a subclass of it for the
      // implicit cast to succeed.
      CustomProgressBar classroomMaterialQuizOfflineProgressBar = rootView.findViewById(id);
      if (classroomMaterialQuizOfflineProgressBar == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_offline_score;
      TextView classroomMaterialQuizOfflineScore = rootView.findViewById(id);
      if (classroomMaterialQuizOfflineScore == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_offline_score_label;
      TextView classroomMaterialQuizOfflineScoreLabel = rootView.findViewById(id);
      if (classroomMaterialQuizOfflineScoreLabel == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_offline_share;
      TextView classroomMaterialQuizOfflineShare = rootView.findViewById(id);
      if (classroomMaterialQuizOfflineShare == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_offline_share_layout;
      FrameLayout classroomMaterialQuizOfflineShareLayout = rootView.findViewById(id);
      if (classroomMaterialQuizOfflineShareLayout == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_offline_status;
      TextView classroomMaterialQuizOfflineStatus = rootView.findViewById(id);
      if (classroomMaterialQuizOfflineStatus == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_offline_submissions;
      TextView classroomMaterialQuizOfflineSubmissions = rootView.findViewById(id);
      if (classroomMaterialQuizOfflineSubmissions == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_offline_title;
      TextView classroomMaterialQuizOfflineTitle = rootView.findViewById(id);
      if (classroomMaterialQuizOfflineTitle == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_offline_weightage;
      TextView classroomMaterialQuizOfflineWeightage = rootView.findViewById(id);
      if (classroomMaterialQuizOfflineWeightage == null) {
        break missingId;
      }

      // This lookup requires an ImageView, unlike divider_view just below.
      id = R.id.divider;
      ImageView divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider_view;
      // Typed as View, so this lookup can fail only by absence, never by class mismatch.
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.ivAttemptSubmitted;
      ImageView ivAttemptSubmitted = rootView.findViewById(id);
      if (ivAttemptSubmitted == null) {
        break missingId;
      }

      id = R.id.llScore;
      LinearLayout llScore = rootView.findViewById(id);
      if (llScore == null) {
        break missingId;
      }

      id = R.id.quiz_offline_container;
      RelativeLayout quizOfflineContainer = rootView.findViewById(id);
      if (quizOfflineContainer == null) {
        break missingId;
      }

      id = R.id.score_container;
      LinearLayout scoreContainer = rootView.findViewById(id);
      if (scoreContainer == null) {
        break missingId;
      }

      id = R.id.score_container_offline;
      LinearLayout scoreContainerOffline = rootView.findViewById(id);
      if (scoreContainerOffline == null) {
        break missingId;
      }

      id = R.id.txt_date;
      TextView txtDate = rootView.findViewById(id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txt_date_title;
      TextView txtDateTitle = rootView.findViewById(id);
      if (txtDateTitle == null) {
        break missingId;
      }

      // The root CardView is passed twice, once as rootView for getRoot and once as the public
      // cardLayout field.
      return new MaterialQuizOfflineLayoutBinding((CardView) rootView, cardLayout,
          classroomMaterialQuizOfflineGrade, classroomMaterialQuizOfflineIcon,
          classroomMaterialQuizOfflineProgressBar, classroomMaterialQuizOfflineScore,
          classroomMaterialQuizOfflineScoreLabel, classroomMaterialQuizOfflineShare,
          classroomMaterialQuizOfflineShareLayout, classroomMaterialQuizOfflineStatus,
          classroomMaterialQuizOfflineSubmissions, classroomMaterialQuizOfflineTitle,
          classroomMaterialQuizOfflineWeightage, divider, dividerView, ivAttemptSubmitted, llScore,
          quizOfflineContainer, scoreContainer, scoreContainerOffline, txtDate, txtDateTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name. It throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, when only txt_date_title is missing, the message is "Missing required view with
    // ID: " followed by the package-qualified id name of txt_date_title.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
