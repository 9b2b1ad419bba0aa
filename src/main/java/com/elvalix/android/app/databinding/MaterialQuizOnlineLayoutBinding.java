/*
 * Holds one inflated material_quiz_online_layout view tree and keeps a final reference to each
 * required child view, so callers reach them as typed fields instead of repeating lookups. Both
 * inflate overloads inflate the layout and pass the root to bind. bind looks up every child by ID
 * in a fixed order, wraps the nested lesson assessment row in its own binding, and calls the
 * private constructor only when every lookup has succeeded. If any lookup returns null, bind
 * throws before an instance exists, so every field of a built binding is non-null. The root
 * CardView is returned by getRoot and is the same object as cardLayout.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.CustomProgressBar;

/**
 * References are captured once in bind and never reassigned, so views added or replaced in the
 * tree afterwards are not reflected in these fields.
 */
public final class MaterialQuizOnlineLayoutBinding implements ViewBinding {
  /**
   * Backing value for getRoot, as the ViewBinding contract requires; bind passes the very same
   * CardView here and into cardLayout.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Points at the root itself, not a child: bind casts the root view and passes it both as
   * rootView and as this field, so changing it changes the whole card.
   */
  @NonNull
  public final CardView cardLayout;

  @NonNull
  public final TextView classroomMaterialQuizOnlineAttempts;

  @NonNull
  public final TextView classroomMaterialQuizOnlineAttemptsLabel;

  @NonNull
  public final TableLayout classroomMaterialQuizOnlineDetail1;

  @NonNull
  public final TextView classroomMaterialQuizOnlineDueTime;

  @NonNull
  public final TextView classroomMaterialQuizOnlineFromTime;

  @NonNull
  public final TextView classroomMaterialQuizOnlineGrade;

  @NonNull
  public final ImageView classroomMaterialQuizOnlineGreenTick;

  @NonNull
  public final ImageView classroomMaterialQuizOnlineIcon;

  @NonNull
  public final TextView classroomMaterialQuizOnlineItemFutureMessage;

  @NonNull
  public final FrameLayout classroomMaterialQuizOnlineItemOverlay;

  @NonNull
  public final TextView classroomMaterialQuizOnlineItemPastMessage;

  /**
   * Typed as the app's own CustomProgressBar; bind assigns the found view to this type, so the
   * layout must declare that class at this ID or the assignment fails with a ClassCastException.
   */
  @NonNull
  public final CustomProgressBar classroomMaterialQuizOnlineProgressBar;

  @NonNull
  public final TextView classroomMaterialQuizOnlineProgressionAlert;

  @NonNull
  public final TextView classroomMaterialQuizOnlineScore;

  @NonNull
  public final TextView classroomMaterialQuizOnlineScoreLabel;

  @NonNull
  public final TextView classroomMaterialQuizOnlineShare;

  @NonNull
  public final FrameLayout classroomMaterialQuizOnlineShareLayout;

  @NonNull
  public final TextView classroomMaterialQuizOnlineStatus;

  @NonNull
  public final LinearLayout classroomMaterialQuizOnlineSubmissions;

  @NonNull
  public final LinearLayout classroomMaterialQuizOnlineTakeQuiz;

  @NonNull
  public final TextView classroomMaterialQuizOnlineTitle;

  @NonNull
  public final TextView classroomMaterialQuizOnlineWeightage;

  /**
   * Kept as a plain View, so any view class in the layout satisfies it and no narrowing cast can
   * fail here.
   */
  @NonNull
  public final View discussDivider;

  @NonNull
  public final ImageView divider;

  @NonNull
  public final TextView fromLabel;

  /**
   * Not a view but a nested binding built from the child found at lesson_assessment_container, so
   * its own fields reach the views inside that row.
   */
  @NonNull
  public final LessonAssessmentLayoutItemRowBinding lessonAssessmentContainer;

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
  public final TextView txtDueOnLabel;

  @NonNull
  public final TextView txtProgressCountContainer;

  /**
   * Private, so instances come only from bind, which has already found every argument; the
   * arguments are stored as given, with no further checks.
   */
  private MaterialQuizOnlineLayoutBinding(@NonNull CardView rootView, @NonNull CardView cardLayout,
      @NonNull TextView classroomMaterialQuizOnlineAttempts,
      @NonNull TextView classroomMaterialQuizOnlineAttemptsLabel,
      @NonNull TableLayout classroomMaterialQuizOnlineDetail1,
      @NonNull TextView classroomMaterialQuizOnlineDueTime,
      @NonNull TextView classroomMaterialQuizOnlineFromTime,
      @NonNull TextView classroomMaterialQuizOnlineGrade,
      @NonNull ImageView classroomMaterialQuizOnlineGreenTick,
      @NonNull ImageView classroomMaterialQuizOnlineIcon,
      @NonNull TextView classroomMaterialQuizOnlineItemFutureMessage,
      @NonNull FrameLayout classroomMaterialQuizOnlineItemOverlay,
      @NonNull TextView classroomMaterialQuizOnlineItemPastMessage,
      @NonNull CustomProgressBar classroomMaterialQuizOnlineProgressBar,
      @NonNull TextView classroomMaterialQuizOnlineProgressionAlert,
      @NonNull TextView classroomMaterialQuizOnlineScore,
      @NonNull TextView classroomMaterialQuizOnlineScoreLabel,
      @NonNull TextView classroomMaterialQuizOnlineShare,
      @NonNull FrameLayout classroomMaterialQuizOnlineShareLayout,
      @NonNull TextView classroomMaterialQuizOnlineStatus,
      @NonNull LinearLayout classroomMaterialQuizOnlineSubmissions,
      @NonNull LinearLayout classroomMaterialQuizOnlineTakeQuiz,
      @NonNull TextView classroomMaterialQuizOnlineTitle,
      @NonNull TextView classroomMaterialQuizOnlineWeightage, @NonNull View discussDivider,
      @NonNull ImageView divider, @NonNull TextView fromLabel,
      @NonNull LessonAssessmentLayoutItemRowBinding lessonAssessmentContainer,
      @NonNull TextView tvGradedCount, @NonNull TextView tvNewSubmissions,
      @NonNull TextView tvSendReminderButton, @NonNull TextView tvTakeQuiz,
      @NonNull TextView tvTryAgain, @NonNull TextView txtDueOnLabel,
      @NonNull TextView txtProgressCountContainer) {
    // Plain assignment, so each public field refers to the same view object that lives in the tree
    // and stays fixed for the life of the binding.
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.classroomMaterialQuizOnlineAttempts = classroomMaterialQuizOnlineAttempts;
    this.classroomMaterialQuizOnlineAttemptsLabel = classroomMaterialQuizOnlineAttemptsLabel;
    this.classroomMaterialQuizOnlineDetail1 = classroomMaterialQuizOnlineDetail1;
    this.classroomMaterialQuizOnlineDueTime = classroomMaterialQuizOnlineDueTime;
    this.classroomMaterialQuizOnlineFromTime = classroomMaterialQuizOnlineFromTime;
    this.classroomMaterialQuizOnlineGrade = classroomMaterialQuizOnlineGrade;
    this.classroomMaterialQuizOnlineGreenTick = classroomMaterialQuizOnlineGreenTick;
    this.classroomMaterialQuizOnlineIcon = classroomMaterialQuizOnlineIcon;
    this.classroomMaterialQuizOnlineItemFutureMessage = classroomMaterialQuizOnlineItemFutureMessage;
    this.classroomMaterialQuizOnlineItemOverlay = classroomMaterialQuizOnlineItemOverlay;
    this.classroomMaterialQuizOnlineItemPastMessage = classroomMaterialQuizOnlineItemPastMessage;
    this.classroomMaterialQuizOnlineProgressBar = classroomMaterialQuizOnlineProgressBar;
    this.classroomMaterialQuizOnlineProgressionAlert = classroomMaterialQuizOnlineProgressionAlert;
    this.classroomMaterialQuizOnlineScore = classroomMaterialQuizOnlineScore;
    this.classroomMaterialQuizOnlineScoreLabel = classroomMaterialQuizOnlineScoreLabel;
    this.classroomMaterialQuizOnlineShare = classroomMaterialQuizOnlineShare;
    this.classroomMaterialQuizOnlineShareLayout = classroomMaterialQuizOnlineShareLayout;
    this.classroomMaterialQuizOnlineStatus = classroomMaterialQuizOnlineStatus;
    this.classroomMaterialQuizOnlineSubmissions = classroomMaterialQuizOnlineSubmissions;
    this.classroomMaterialQuizOnlineTakeQuiz = classroomMaterialQuizOnlineTakeQuiz;
    this.classroomMaterialQuizOnlineTitle = classroomMaterialQuizOnlineTitle;
    this.classroomMaterialQuizOnlineWeightage = classroomMaterialQuizOnlineWeightage;
    this.discussDivider = discussDivider;
    this.divider = divider;
    this.fromLabel = fromLabel;
    this.lessonAssessmentContainer = lessonAssessmentContainer;
    this.tvGradedCount = tvGradedCount;
    this.tvNewSubmissions = tvNewSubmissions;
    this.tvSendReminderButton = tvSendReminderButton;
    this.tvTakeQuiz = tvTakeQuiz;
    this.tvTryAgain = tvTryAgain;
    this.txtDueOnLabel = txtDueOnLabel;
    this.txtProgressCountContainer = txtProgressCountContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the same object as cardLayout; attaching it to a container is the caller's job
    // unless inflate with attachToParent set to true already did so.
    return rootView;
  }

  @NonNull
  public static MaterialQuizOnlineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot derive layout parameters from a container, and the
    // root is left detached for the caller to add, for example as a list item or content view.
    return inflate(inflater, null, false);
  }

  /**
   * The returned binding always wraps the layout's own CardView, whether or not it was attached to
   * the parent.
   */
  @NonNull
  public static MaterialQuizOnlineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build layout parameters that fit it;
    // attaching is always false here and done by hand below, so the inflated view is the layout's
    // CardView rather than the parent, which inflate would return if it attached.
    View root = inflater.inflate(R.layout.material_quiz_online_layout, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree matches this layout, not only one from inflate, but the caller
   * must pass the root itself, because the root is cast to CardView rather than looked up by ID.
   */
  @NonNull
  public static MaterialQuizOnlineLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID of the lookup in progress, so after any break it names exactly the
    // view that was not found; breaking out of this labelled block skips the constructor call and
    // falls through to the error at the end.
    missingId: {
      // Casting the root first means a root that is not a CardView fails with ClassCastException
      // before any child lookup happens.
      CardView cardLayout = (CardView) rootView;

      id = R.id.classroom_material_quiz_online_attempts;
      // findViewById searches the root and all its descendants and returns null when no view has
      // this ID; its result is cast to the declared local type, so a view of the wrong class at
      // this ID throws ClassCastException instead of breaking out.
      TextView classroomMaterialQuizOnlineAttempts = rootView.findViewById(id);
      if (classroomMaterialQuizOnlineAttempts == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_online_attempts_label;
      TextView classroomMaterialQuizOnlineAttemptsLabel = rootView.findViewById(id);
      if (classroomMaterialQuizOnlineAttemptsLabel == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_online_detail_1;
      TableLayout classroomMaterialQuizOnlineDetail1 = rootView.findViewById(id);
      if (classroomMaterialQuizOnlineDetail1 == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_online_due_time;
      TextView classroomMaterialQuizOnlineDueTime = rootView.findViewById(id);
      if (classroomMaterialQuizOnlineDueTime == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_online_from_time;
      TextView classroomMaterialQuizOnlineFromTime = rootView.findViewById(id);
      if (classroomMaterialQuizOnlineFromTime == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_online_grade;
      TextView classroomMaterialQuizOnlineGrade = rootView.findViewById(id);
      if (classroomMaterialQuizOnlineGrade == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_online_green_tick;
      ImageView classroomMaterialQuizOnlineGreenTick = rootView.findViewById(id);
      if (classroomMaterialQuizOnlineGreenTick == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_online_icon;
      ImageView classroomMaterialQuizOnlineIcon = rootView.findViewById(id);
      if (classroomMaterialQuizOnlineIcon == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_online_item_future_message;
      TextView classroomMaterialQuizOnlineItemFutureMessage = rootView.findViewById(id);
      if (classroomMaterialQuizOnlineItemFutureMessage == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_online_item_overlay;
      FrameLayout classroomMaterialQuizOnlineItemOverlay = rootView.findViewById(id);
      if (classroomMaterialQuizOnlineItemOverlay == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_online_item_past_message;
      TextView classroomMaterialQuizOnlineItemPastMessage = rootView.findViewById(id);
      if (classroomMaterialQuizOnlineItemPastMessage == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_online_progress_bar;
      CustomProgressBar classroomMaterialQuizOnlineProgressBar = rootView.findViewById(id);
      if (classroomMaterialQuizOnlineProgressBar == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_online_progression_alert;
      TextView classroomMaterialQuizOnlineProgressionAlert = rootView.findViewById(id);
      if (classroomMaterialQuizOnlineProgressionAlert == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_online_score;
      TextView classroomMaterialQuizOnlineScore = rootView.findViewById(id);
      if (classroomMaterialQuizOnlineScore == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_online_score_label;
      TextView classroomMaterialQuizOnlineScoreLabel = rootView.findViewById(id);
      if (classroomMaterialQuizOnlineScoreLabel == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_online_share;
      TextView classroomMaterialQuizOnlineShare = rootView.findViewById(id);
      if (classroomMaterialQuizOnlineShare == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_online_share_layout;
      FrameLayout classroomMaterialQuizOnlineShareLayout = rootView.findViewById(id);
      if (classroomMaterialQuizOnlineShareLayout == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_online_status;
      TextView classroomMaterialQuizOnlineStatus = rootView.findViewById(id);
      if (classroomMaterialQuizOnlineStatus == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_online_submissions;
      LinearLayout classroomMaterialQuizOnlineSubmissions = rootView.findViewById(id);
      if (classroomMaterialQuizOnlineSubmissions == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_online_take_quiz;
      LinearLayout classroomMaterialQuizOnlineTakeQuiz = rootView.findViewById(id);
      if (classroomMaterialQuizOnlineTakeQuiz == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_online_title;
      TextView classroomMaterialQuizOnlineTitle = rootView.findViewById(id);
      if (classroomMaterialQuizOnlineTitle == null) {
        break missingId;
      }

      id = R.id.classroom_material_quiz_online_weightage;
      TextView classroomMaterialQuizOnlineWeightage = rootView.findViewById(id);
      if (classroomMaterialQuizOnlineWeightage == null) {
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

      id = R.id.from_label;
      TextView fromLabel = rootView.findViewById(id);
      if (fromLabel == null) {
        break missingId;
      }

      id = R.id.lesson_assessment_container;
      // Found as a plain View and then handed to the row binding's own bind; the constructor
      // receives that nested binding, not the raw view.
      View lessonAssessmentContainer = rootView.findViewById(id);
      if (lessonAssessmentContainer == null) {
        break missingId;
      }
      LessonAssessmentLayoutItemRowBinding binding_lessonAssessmentContainer = LessonAssessmentLayoutItemRowBinding.bind(lessonAssessmentContainer);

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

      id = R.id.txt_due_on_label;
      TextView txtDueOnLabel = rootView.findViewById(id);
      if (txtDueOnLabel == null) {
        break missingId;
      }

      id = R.id.txt_progress_count_container;
      TextView txtProgressCountContainer = rootView.findViewById(id);
      if (txtProgressCountContainer == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The root is cast again for the
      // rootView argument, and the arguments must stay in the constructor's parameter order,
      // because many neighbouring arguments share a type and a swap would still compile.
      return new MaterialQuizOnlineLayoutBinding((CardView) rootView, cardLayout,
          classroomMaterialQuizOnlineAttempts, classroomMaterialQuizOnlineAttemptsLabel,
          classroomMaterialQuizOnlineDetail1, classroomMaterialQuizOnlineDueTime,
          classroomMaterialQuizOnlineFromTime, classroomMaterialQuizOnlineGrade,
          classroomMaterialQuizOnlineGreenTick, classroomMaterialQuizOnlineIcon,
          classroomMaterialQuizOnlineItemFutureMessage, classroomMaterialQuizOnlineItemOverlay,
          classroomMaterialQuizOnlineItemPastMessage, classroomMaterialQuizOnlineProgressBar,
          classroomMaterialQuizOnlineProgressionAlert, classroomMaterialQuizOnlineScore,
          classroomMaterialQuizOnlineScoreLabel, classroomMaterialQuizOnlineShare,
          classroomMaterialQuizOnlineShareLayout, classroomMaterialQuizOnlineStatus,
          classroomMaterialQuizOnlineSubmissions, classroomMaterialQuizOnlineTakeQuiz,
          classroomMaterialQuizOnlineTitle, classroomMaterialQuizOnlineWeightage, discussDivider,
          divider, fromLabel, binding_lessonAssessmentContainer, tvGradedCount, tvNewSubmissions,
          tvSendReminderButton, tvTakeQuiz, tvTryAgain, txtDueOnLabel, txtProgressCountContainer);
    }
    // Turns the numeric ID of the failed lookup into its full resource name, of the form
    // package:id/entry. For example, if only tvTryAgain is absent, every earlier check passes, id
    // equals R.id.tvTryAgain, and the message ends with id/tvTryAgain. Only the first missing view
    // is reported, since the checks stop there.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lacks a required ID fail at bind time rather than later,
    // when a null field would be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
