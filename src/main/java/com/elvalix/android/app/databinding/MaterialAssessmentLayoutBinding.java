/*
 * Binds one material_assessment_layout tree, whose root is a CardView, to typed fields for its
 * text views, tables, rows, images, custom progress bar and one nested row binding. The inflate
 * overloads create the tree and send its root into bind. bind resolves each child by id in a fixed
 * order and either returns a fully populated instance or throws, naming the first id it could not
 * find. The constructor is private, so bind is the only way in, and every field is assigned once
 * there and never reassigned.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.CustomProgressBar;

public final class MaterialAssessmentLayoutBinding implements ViewBinding {
  /**
   * getRoot returns this field, and it is the same CardView object as cardLayout because bind
   * passes the cast root for both.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TableRow attemptContainer;

  @NonNull
  public final CardView cardLayout;

  @NonNull
  public final TextView classroomMaterialAssessmentAttempts;

  @NonNull
  public final FrameLayout classroomMaterialAssessmentDetail1;

  @NonNull
  public final TableLayout classroomMaterialAssessmentDetailStudent;

  @NonNull
  public final TableLayout classroomMaterialAssessmentDetailTeacher;

  @NonNull
  public final TextView classroomMaterialAssessmentDueTime;

  @NonNull
  public final TextView classroomMaterialAssessmentFromTime;

  @NonNull
  public final TextView classroomMaterialAssessmentGrade;

  @NonNull
  public final ImageView classroomMaterialAssessmentGreenTick;

  @NonNull
  public final ImageView classroomMaterialAssessmentIcon;

  @NonNull
  public final TextView classroomMaterialAssessmentItemFutureAssessmentMessage;

  @NonNull
  public final FrameLayout classroomMaterialAssessmentItemOverlay;

  @NonNull
  public final TextView classroomMaterialAssessmentItemPastAssessmentMessage;

  @NonNull
  public final CustomProgressBar classroomMaterialAssessmentProgressBar;

  @NonNull
  public final TextView classroomMaterialAssessmentProgressionAlert;

  @NonNull
  public final TextView classroomMaterialAssessmentScore;

  @NonNull
  public final TextView classroomMaterialAssessmentShare;

  @NonNull
  public final FrameLayout classroomMaterialAssessmentShareLayout;

  @NonNull
  public final TextView classroomMaterialAssessmentStatus;

  @NonNull
  public final LinearLayout classroomMaterialAssessmentSubmissions;

  @NonNull
  public final LinearLayout classroomMaterialAssessmentTakeQuiz;

  @NonNull
  public final TextView classroomMaterialAssessmentTitle;

  @NonNull
  public final TextView classroomMaterialAssessmentWeightage;

  @NonNull
  public final TextView classroomMaterialQuizAssessmentAttemptsLabel;

  @NonNull
  public final TextView classroomMaterialQuizAssessmentScoreLabel;

  /**
   * Declared as plain View, so the lookup in bind accepts whatever widget class carries
   * discuss_divider.
   */
  @NonNull
  public final View discussDivider;

  @NonNull
  public final ImageView divider;

  @NonNull
  public final ImageView ivGrade;

  /**
   * Holds a second binding object rather than a view: its root is the view found under
   * lesson_assessment_container, and that layout's own children are reached through it.
   */
  @NonNull
  public final LessonAssessmentLayoutItemRowBinding lessonAssessmentContainer;

  @NonNull
  public final TableRow scoreContainer;

  @NonNull
  public final TextView tvGradedCount;

  @NonNull
  public final TextView tvNewSubmissions;

  @NonNull
  public final TextView tvSendReminderButton;

  @NonNull
  public final TextView tvTakeQuiz;

  @NonNull
  public final TextView tvTryAgain;

  @NonNull
  public final TextView txtAssessmentDueLabel;

  @NonNull
  public final TextView txtAssessmentFromLabel;

  @NonNull
  public final TextView txtAttempt;

  @NonNull
  public final TextView txtAttemptLabel;

  @NonNull
  public final TextView txtDueDate;

  @NonNull
  public final TextView txtDueLabel;

  @NonNull
  public final TextView txtGrade;

  @NonNull
  public final TextView txtProgressCountContainer;

  @NonNull
  public final TextView txtScore;

  @NonNull
  public final TextView txtScoreTitle;

  /**
   * Arguments are positional and many share the TextView type, so the call in bind must keep
   * exactly this order. Swapping two TextView arguments still compiles but wires fields to the
   * wrong widgets.
   */
  private MaterialAssessmentLayoutBinding(@NonNull CardView rootView,
      @NonNull TableRow attemptContainer, @NonNull CardView cardLayout,
      @NonNull TextView classroomMaterialAssessmentAttempts,
      @NonNull FrameLayout classroomMaterialAssessmentDetail1,
      @NonNull TableLayout classroomMaterialAssessmentDetailStudent,
      @NonNull TableLayout classroomMaterialAssessmentDetailTeacher,
      @NonNull TextView classroomMaterialAssessmentDueTime,
      @NonNull TextView classroomMaterialAssessmentFromTime,
      @NonNull TextView classroomMaterialAssessmentGrade,
      @NonNull ImageView classroomMaterialAssessmentGreenTick,
      @NonNull ImageView classroomMaterialAssessmentIcon,
      @NonNull TextView classroomMaterialAssessmentItemFutureAssessmentMessage,
      @NonNull FrameLayout classroomMaterialAssessmentItemOverlay,
      @NonNull TextView classroomMaterialAssessmentItemPastAssessmentMessage,
      @NonNull CustomProgressBar classroomMaterialAssessmentProgressBar,
      @NonNull TextView classroomMaterialAssessmentProgressionAlert,
      @NonNull TextView classroomMaterialAssessmentScore,
      @NonNull TextView classroomMaterialAssessmentShare,
      @NonNull FrameLayout classroomMaterialAssessmentShareLayout,
      @NonNull TextView classroomMaterialAssessmentStatus,
      @NonNull LinearLayout classroomMaterialAssessmentSubmissions,
      @NonNull LinearLayout classroomMaterialAssessmentTakeQuiz,
      @NonNull TextView classroomMaterialAssessmentTitle,
      @NonNull TextView classroomMaterialAssessmentWeightage,
      @NonNull TextView classroomMaterialQuizAssessmentAttemptsLabel,
      @NonNull TextView classroomMaterialQuizAssessmentScoreLabel, @NonNull View discussDivider,
      @NonNull ImageView divider, @NonNull ImageView ivGrade,
      @NonNull LessonAssessmentLayoutItemRowBinding lessonAssessmentContainer,
      @NonNull TableRow scoreContainer, @NonNull TextView tvGradedCount,
      @NonNull TextView tvNewSubmissions, @NonNull TextView tvSendReminderButton,
      @NonNull TextView tvTakeQuiz, @NonNull TextView tvTryAgain,
      @NonNull TextView txtAssessmentDueLabel, @NonNull TextView txtAssessmentFromLabel,
      @NonNull TextView txtAttempt, @NonNull TextView txtAttemptLabel, @NonNull TextView txtDueDate,
      @NonNull TextView txtDueLabel, @NonNull TextView txtGrade,
      @NonNull TextView txtProgressCountContainer, @NonNull TextView txtScore,
      @NonNull TextView txtScoreTitle) {
    // Only stores references and touches no view, so every lookup failure must already have
    // surfaced in bind.
    this.rootView = rootView;
    this.attemptContainer = attemptContainer;
    this.cardLayout = cardLayout;
    this.classroomMaterialAssessmentAttempts = classroomMaterialAssessmentAttempts;
    this.classroomMaterialAssessmentDetail1 = classroomMaterialAssessmentDetail1;
    this.classroomMaterialAssessmentDetailStudent = classroomMaterialAssessmentDetailStudent;
    this.classroomMaterialAssessmentDetailTeacher = classroomMaterialAssessmentDetailTeacher;
    this.classroomMaterialAssessmentDueTime = classroomMaterialAssessmentDueTime;
    this.classroomMaterialAssessmentFromTime = classroomMaterialAssessmentFromTime;
    this.classroomMaterialAssessmentGrade = classroomMaterialAssessmentGrade;
    this.classroomMaterialAssessmentGreenTick = classroomMaterialAssessmentGreenTick;
    this.classroomMaterialAssessmentIcon = classroomMaterialAssessmentIcon;
    this.classroomMaterialAssessmentItemFutureAssessmentMessage = classroomMaterialAssessmentItemFutureAssessmentMessage;
    this.classroomMaterialAssessmentItemOverlay = classroomMaterialAssessmentItemOverlay;
    this.classroomMaterialAssessmentItemPastAssessmentMessage = classroomMaterialAssessmentItemPastAssessmentMessage;
    this.classroomMaterialAssessmentProgressBar = classroomMaterialAssessmentProgressBar;
    this.classroomMaterialAssessmentProgressionAlert = classroomMaterialAssessmentProgressionAlert;
    this.classroomMaterialAssessmentScore = classroomMaterialAssessmentScore;
    this.classroomMaterialAssessmentShare = classroomMaterialAssessmentShare;
    this.classroomMaterialAssessmentShareLayout = classroomMaterialAssessmentShareLayout;
    this.classroomMaterialAssessmentStatus = classroomMaterialAssessmentStatus;
    this.classroomMaterialAssessmentSubmissions = classroomMaterialAssessmentSubmissions;
    this.classroomMaterialAssessmentTakeQuiz = classroomMaterialAssessmentTakeQuiz;
    this.classroomMaterialAssessmentTitle = classroomMaterialAssessmentTitle;
    this.classroomMaterialAssessmentWeightage = classroomMaterialAssessmentWeightage;
    this.classroomMaterialQuizAssessmentAttemptsLabel = classroomMaterialQuizAssessmentAttemptsLabel;
    this.classroomMaterialQuizAssessmentScoreLabel = classroomMaterialQuizAssessmentScoreLabel;
    this.discussDivider = discussDivider;
    this.divider = divider;
    this.ivGrade = ivGrade;
    this.lessonAssessmentContainer = lessonAssessmentContainer;
    this.scoreContainer = scoreContainer;
    this.tvGradedCount = tvGradedCount;
    this.tvNewSubmissions = tvNewSubmissions;
    this.tvSendReminderButton = tvSendReminderButton;
    this.tvTakeQuiz = tvTakeQuiz;
    this.tvTryAgain = tvTryAgain;
    this.txtAssessmentDueLabel = txtAssessmentDueLabel;
    this.txtAssessmentFromLabel = txtAssessmentFromLabel;
    this.txtAttempt = txtAttempt;
    this.txtAttemptLabel = txtAttemptLabel;
    this.txtDueDate = txtDueDate;
    this.txtDueLabel = txtDueLabel;
    this.txtGrade = txtGrade;
    this.txtProgressCountContainer = txtProgressCountContainer;
    this.txtScore = txtScore;
    this.txtScoreTitle = txtScoreTitle;
  }

  /**
   * Narrows the ViewBinding return type to CardView so callers need no cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * This shortcut neither supplies a parent nor attaches, so no parent-derived layout params are
   * applied to the root by this call.
   */
  @NonNull
  public static MaterialAssessmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialAssessmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the root itself, so the view passed to bind is
    // the layout root rather than the parent. With attachToParent true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.material_assessment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a tree already inflated from material_assessment_layout and resolves each child with
   * findViewById, which searches the root and its descendants. Each result is cast to the declared
   * type on assignment, so an id carried by a different widget class throws ClassCastException
   * instead of the missing-view error.
   */
  @NonNull
  public static MaterialAssessmentLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The return sits inside the labelled block, so reaching the statements after the block always
    // means one lookup failed. The checks run in field order.
    missingId: {
      // attempt_container is looked up before the root is cast. A wrong root type with this id
      // also absent therefore reports the missing id rather than a ClassCastException.
      id = R.id.attempt_container;
      TableRow attemptContainer = rootView.findViewById(id);
      if (attemptContainer == null) {
        break missingId;
      }

      // No lookup here: the root itself is the card, cast unchecked to CardView, and a root of any
      // other class throws ClassCastException at this line.
      CardView cardLayout = (CardView) rootView;

      id = R.id.classroom_material_assessment_attempts;
      TextView classroomMaterialAssessmentAttempts = rootView.findViewById(id);
      if (classroomMaterialAssessmentAttempts == null) {
        break missingId;
      }

      id = R.id.classroom_material_assessment_detail_1;
      FrameLayout classroomMaterialAssessmentDetail1 = rootView.findViewById(id);
      if (classroomMaterialAssessmentDetail1 == null) {
        break missingId;
      }

      // The student table and the teacher table are each required. A layout that omits either
      // makes bind throw rather than leave that field null.
      id = R.id.classroom_material_assessment_detail_student;
      TableLayout classroomMaterialAssessmentDetailStudent = rootView.findViewById(id);
      if (classroomMaterialAssessmentDetailStudent == null) {
        break missingId;
      }

      id = R.id.classroom_material_assessment_detail_teacher;
      TableLayout classroomMaterialAssessmentDetailTeacher = rootView.findViewById(id);
      if (classroomMaterialAssessmentDetailTeacher == null) {
        break missingId;
      }

      id = R.id.classroom_material_assessment_due_time;
      TextView classroomMaterialAssessmentDueTime = rootView.findViewById(id);
      if (classroomMaterialAssessmentDueTime == null) {
        break missingId;
      }

      id = R.id.classroom_material_assessment_from_time;
      TextView classroomMaterialAssessmentFromTime = rootView.findViewById(id);
      if (classroomMaterialAssessmentFromTime == null) {
        break missingId;
      }

      id = R.id.classroom_material_assessment_grade;
      TextView classroomMaterialAssessmentGrade = rootView.findViewById(id);
      if (classroomMaterialAssessmentGrade == null) {
        break missingId;
      }

      id = R.id.classroom_material_assessment_green_tick;
      ImageView classroomMaterialAssessmentGreenTick = rootView.findViewById(id);
      if (classroomMaterialAssessmentGreenTick == null) {
        break missingId;
      }

      id = R.id.classroom_material_assessment_icon;
      ImageView classroomMaterialAssessmentIcon = rootView.findViewById(id);
      if (classroomMaterialAssessmentIcon == null) {
        break missingId;
      }

      id = R.id.classroom_material_assessment_item_future_assessment_message;
      TextView classroomMaterialAssessmentItemFutureAssessmentMessage = rootView.findViewById(id);
      if (classroomMaterialAssessmentItemFutureAssessmentMessage == null) {
        break missingId;
      }

      id = R.id.classroom_material_assessment_item_overlay;
      FrameLayout classroomMaterialAssessmentItemOverlay = rootView.findViewById(id);
      if (classroomMaterialAssessmentItemOverlay == null) {
        break missingId;
      }

      id = R.id.classroom_material_assessment_item_past_assessment_message;
      TextView classroomMaterialAssessmentItemPastAssessmentMessage = rootView.findViewById(id);
      if (classroomMaterialAssessmentItemPastAssessmentMessage == null) {
        break missingId;
      }

      // Declared as CustomProgressBar, so the view under this id must be that class or a subclass;
      // any other ProgressBar there throws ClassCastException on assignment.
      id = R.id.classroom_material_assessment_progress_bar;
      CustomProgressBar classroomMaterialAssessmentProgressBar = rootView.findViewById(id);
      if (classroomMaterialAssessmentProgressBar == null) {
        break missingId;
      }

      id = R.id.classroom_material_assessment_progression_alert;
      TextView classroomMaterialAssessmentProgressionAlert = rootView.findViewById(id);
      if (classroomMaterialAssessmentProgressionAlert == null) {
        break missingId;
      }

      id = R.id.classroom_material_assessment_score;
      TextView classroomMaterialAssessmentScore = rootView.findViewById(id);
      if (classroomMaterialAssessmentScore == null) {
        break missingId;
      }

      id = R.id.classroom_material_assessment_share;
      TextView classroomMaterialAssessmentShare = rootView.findViewById(id);
      if (classroomMaterialAssessmentShare == null) {
        break missingId;
      }

      id = R.id.classroom_material_assessment_share_layout;
      FrameLayout classroomMaterialAssessmentShareLayout = rootView.findViewById(id);
      if (classroomMaterialAssessmentShareLayout == null) {
        break missingId;
      }

      id = R.id.classroom_material_assessment_status;
      TextView classroomMaterialAssessmentStatus = rootView.findViewById(id);
      if (classroomMaterialAssessmentStatus == null) {
        break missingId;
      }

      id = R.id.classroom_material_assessment_submissions;
      // Only the LinearLayout container is bound here. Any child without its own id in this list
      // is reachable only through the container.
      LinearLayout classroomMaterialAssessmentSubmissions = rootView.findViewById(id);
      if (classroomMaterialAssessmentSubmissions == null) {
        break missingId;
      }

      id = R.id.classroom_material_assessment_take_quiz;
      LinearLayout classroomMaterialAssessmentTakeQuiz = rootView.findViewById(id);
      if (classroomMaterialAssessmentTakeQuiz == null) {
        break missingId;
      }

      id = R.id.classroom_material_assessment_title;
      TextView classroomMaterialAssessmentTitle = rootView.findViewById(id);
      if (classroomMaterialAssessmentTitle == null) {
        break missingId;
      }

      id = R.id.classroom_material_assessment_weightage;
      TextView classroomMaterialAssessmentWeightage = rootView.findViewById(id);
      if (classroomMaterialAssessmentWeightage == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_assessment_attempts_label;
      TextView classroomMaterialQuizAssessmentAttemptsLabel = rootView.findViewById(id);
      if (classroomMaterialQuizAssessmentAttemptsLabel == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_assessment_score_label;
      TextView classroomMaterialQuizAssessmentScoreLabel = rootView.findViewById(id);
      if (classroomMaterialQuizAssessmentScoreLabel == null) {
        break missingId;
      }

      id = R.id.discuss_divider;
      View discussDivider = rootView.findViewById(id);
      if (discussDivider == null) {
        break missingId;
      }

      id = R.id.divider;
      ImageView divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivGrade;
      ImageView ivGrade = rootView.findViewById(id);
      if (ivGrade == null) {
        break missingId;
      }

      // The container is found as a plain View first so the nested binding can be built from it on
      // the next step.
      id = R.id.lesson_assessment_container;
      View lessonAssessmentContainer = rootView.findViewById(id);
      if (lessonAssessmentContainer == null) {
        break missingId;
      }
      // The nested bind runs inside this method with no try around it. Any exception it throws
      // leaves this bind directly, skipping the missingId path below, and carries whatever message
      // the nested check produced.
      LessonAssessmentLayoutItemRowBinding binding_lessonAssessmentContainer = LessonAssessmentLayoutItemRowBinding.bind(lessonAssessmentContainer);

      // Lookups resume after the nested bind, so a missing score_container is reported only if the
      // nested binding succeeded first.
      id = R.id.score_container;
      TableRow scoreContainer = rootView.findViewById(id);
      if (scoreContainer == null) {
        break missingId;
      }

      // These ids are camelCase in R.id, unlike the snake_case ones above. Each reference must
      // match the layout's spelling exactly or the R.id field will not exist.
      id = R.id.tvGradedCount;
      TextView tvGradedCount = rootView.findViewById(id);
      if (tvGradedCount == null) {
        break missingId;
      }

      id = R.id.tvNewSubmissions;
      TextView tvNewSubmissions = rootView.findViewById(id);
      if (tvNewSubmissions == null) {
        break missingId;
      }

      id = R.id.tvSendReminderButton;
      TextView tvSendReminderButton = rootView.findViewById(id);
      if (tvSendReminderButton == null) {
        break missingId;
      }

      id = R.id.tvTakeQuiz;
      TextView tvTakeQuiz = rootView.findViewById(id);
      if (tvTakeQuiz == null) {
        break missingId;
      }

      id = R.id.tvTryAgain;
      TextView tvTryAgain = rootView.findViewById(id);
      if (tvTryAgain == null) {
        break missingId;
      }

      id = R.id.txt_assessment_due_label;
      TextView txtAssessmentDueLabel = rootView.findViewById(id);
      if (txtAssessmentDueLabel == null) {
        break missingId;
      }

      id = R.id.txt_assessment_from_label;
      TextView txtAssessmentFromLabel = rootView.findViewById(id);
      if (txtAssessmentFromLabel == null) {
        break missingId;
      }

      id = R.id.txt_attempt;
      TextView txtAttempt = rootView.findViewById(id);
      if (txtAttempt == null) {
        break missingId;
      }

      id = R.id.txt_attempt_label;
      TextView txtAttemptLabel = rootView.findViewById(id);
      if (txtAttemptLabel == null) {
        break missingId;
      }

      // Example: if txt_due_date and txt_grade are both missing, the break here leaves id equal to
      // R.id.txt_due_date and the txt_grade check is never reached. Only txt_due_date is reported;
      // restoring it and rerunning then reveals txt_grade.
      id = R.id.txt_due_date;
      TextView txtDueDate = rootView.findViewById(id);
      if (txtDueDate == null) {
        break missingId;
      }

      id = R.id.txt_due_label;
      TextView txtDueLabel = rootView.findViewById(id);
      if (txtDueLabel == null) {
        break missingId;
      }

      id = R.id.txt_grade;
      TextView txtGrade = rootView.findViewById(id);
      if (txtGrade == null) {
        break missingId;
      }

      id = R.id.txt_progress_count_container;
      TextView txtProgressCountContainer = rootView.findViewById(id);
      if (txtProgressCountContainer == null) {
        break missingId;
      }

      id = R.id.txt_score;
      TextView txtScore = rootView.findViewById(id);
      if (txtScore == null) {
        break missingId;
      }

      // Last check: once past it every local is non-null, which matches the @NonNull constructor
      // parameters.
      id = R.id.txt_score_title;
      TextView txtScoreTitle = rootView.findViewById(id);
      if (txtScoreTitle == null) {
        break missingId;
      }

      // The nested-binding slot takes binding_lessonAssessmentContainer, not the raw view found
      // for lesson_assessment_container.
      return new MaterialAssessmentLayoutBinding((CardView) rootView, attemptContainer, cardLayout,
          classroomMaterialAssessmentAttempts, classroomMaterialAssessmentDetail1,
          classroomMaterialAssessmentDetailStudent, classroomMaterialAssessmentDetailTeacher,
          classroomMaterialAssessmentDueTime, classroomMaterialAssessmentFromTime,
          classroomMaterialAssessmentGrade, classroomMaterialAssessmentGreenTick,
          classroomMaterialAssessmentIcon,
          classroomMaterialAssessmentItemFutureAssessmentMessage,
          classroomMaterialAssessmentItemOverlay,
          classroomMaterialAssessmentItemPastAssessmentMessage,
          classroomMaterialAssessmentProgressBar, classroomMaterialAssessmentProgressionAlert,
          classroomMaterialAssessmentScore, classroomMaterialAssessmentShare,
          classroomMaterialAssessmentShareLayout, classroomMaterialAssessmentStatus,
          classroomMaterialAssessmentSubmissions, classroomMaterialAssessmentTakeQuiz,
          classroomMaterialAssessmentTitle, classroomMaterialAssessmentWeightage,
          classroomMaterialQuizAssessmentAttemptsLabel,
          classroomMaterialQuizAssessmentScoreLabel, discussDivider, divider, ivGrade,
          binding_lessonAssessmentContainer, scoreContainer, tvGradedCount, tvNewSubmissions,
          tvSendReminderButton, tvTakeQuiz, tvTryAgain, txtAssessmentDueLabel,
          txtAssessmentFromLabel, txtAttempt, txtAttemptLabel, txtDueDate, txtDueLabel, txtGrade,
          txtProgressCountContainer, txtScore, txtScoreTitle);
    }
    // getResourceName turns the numeric id into a package:type/entry string such as id/txt_score
    // under the app package, so the message names the view. It throws Resources.NotFoundException
    // if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as NullPointerException carrying the prefix above, and that text is
    // what sets it apart from other null failures.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
