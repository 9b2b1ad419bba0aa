/*
 * Holds typed references to the views of the fragment_native_instruction layout, so callers can
 * reach them without looking each one up again. A caller either inflates the layout through one of
 * the two inflate methods or passes an already inflated view to bind, and both paths end in bind.
 * bind looks up every required ID under the root, wraps the included future assessment view in its
 * own binding, and only then calls the private constructor. If any lookup returns null, bind
 * throws a NullPointerException naming that resource, so a returned binding has all 34 view
 * references set. bind casts the root to RelativeLayout, so the layout's top view must be one.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.editor.AREditText;
import com.elvalix.android.app.views.editor.render.AreTextView;

public final class FragmentNativeInstructionBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, handed back by getRoot; bind stores the view it was given,
   * cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AREditText edRichInstruction;

  /**
   * A binding object rather than a view: bind wraps the view found under
   * future_assessment_container with FutureAssessmentLayoutBinding.bind and stores the result
   * here.
   */
  @NonNull
  public final FutureAssessmentLayoutBinding futureAssessmentContainer;

  @NonNull
  public final LinearLayout instructionAttachmentContainer;

  @NonNull
  public final LinearLayout instructionAttachmentLayout;

  @NonNull
  public final RelativeLayout instructionContainer;

  @NonNull
  public final RelativeLayout instructionContainerEdit;

  @NonNull
  public final FrameLayout instructionParentContainer;

  @NonNull
  public final LinearLayout instructionTextContainer;

  /**
   * Held as plain View, the same type bind looks it up as, so callers need a cast to use any
   * subtype methods.
   */
  @NonNull
  public final View instructionView;

  /**
   * Also held as plain View, for the same reason as instructionView.
   */
  @NonNull
  public final View instructionsDivider;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final LinearLayout llReadAssessment;

  @NonNull
  public final LinearLayout nonScormContainer;

  @NonNull
  public final TextView questionCount;

  @NonNull
  public final LinearLayout quizDetailContainer;

  @NonNull
  public final CardView scormContainer;

  @NonNull
  public final LinearLayout scormParentContainer;

  @NonNull
  public final RecyclerView scormRecyclerview;

  @NonNull
  public final TextView surveyQnsCount;

  @NonNull
  public final TextView surveyQnsLabel;

  @NonNull
  public final CardView surveyQuestionContainer;

  /**
   * Found by ID under the root like the other fields, so it is a descendant of rootView and not
   * the root itself.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView timeDuration;

  @NonNull
  public final TextView timeUnit;

  @NonNull
  public final RelativeLayout timedQuizContainer;

  @NonNull
  public final TextView timedQuizMessage;

  @NonNull
  public final TextView tvPagesInLesson;

  @NonNull
  public final TextView tvReadButton;

  @NonNull
  public final AreTextView txtInstruction;

  @NonNull
  public final TextView txtNoInstruction;

  @NonNull
  public final TextView txtQuestions;

  @NonNull
  public final TextView txtRubricAttached;

  @NonNull
  public final TextView txtTimeLimit;

  @NonNull
  public final TextView txtViewAttempt;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; the constructor
   * only stores the references and checks nothing itself.
   */
  private FragmentNativeInstructionBinding(@NonNull RelativeLayout rootView,
      @NonNull AREditText edRichInstruction,
      @NonNull FutureAssessmentLayoutBinding futureAssessmentContainer,
      @NonNull LinearLayout instructionAttachmentContainer,
      @NonNull LinearLayout instructionAttachmentLayout,
      @NonNull RelativeLayout instructionContainer,
      @NonNull RelativeLayout instructionContainerEdit,
      @NonNull FrameLayout instructionParentContainer,
      @NonNull LinearLayout instructionTextContainer, @NonNull View instructionView,
      @NonNull View instructionsDivider, @NonNull ImageView ivEdit,
      @NonNull LinearLayout llReadAssessment, @NonNull LinearLayout nonScormContainer,
      @NonNull TextView questionCount, @NonNull LinearLayout quizDetailContainer,
      @NonNull CardView scormContainer, @NonNull LinearLayout scormParentContainer,
      @NonNull RecyclerView scormRecyclerview, @NonNull TextView surveyQnsCount,
      @NonNull TextView surveyQnsLabel, @NonNull CardView surveyQuestionContainer,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView timeDuration,
      @NonNull TextView timeUnit, @NonNull RelativeLayout timedQuizContainer,
      @NonNull TextView timedQuizMessage, @NonNull TextView tvPagesInLesson,
      @NonNull TextView tvReadButton, @NonNull AreTextView txtInstruction,
      @NonNull TextView txtNoInstruction, @NonNull TextView txtQuestions,
      @NonNull TextView txtRubricAttached, @NonNull TextView txtTimeLimit,
      @NonNull TextView txtViewAttempt) {
    this.rootView = rootView;
    this.edRichInstruction = edRichInstruction;
    this.futureAssessmentContainer = futureAssessmentContainer;
    this.instructionAttachmentContainer = instructionAttachmentContainer;
    this.instructionAttachmentLayout = instructionAttachmentLayout;
    this.instructionContainer = instructionContainer;
    this.instructionContainerEdit = instructionContainerEdit;
    this.instructionParentContainer = instructionParentContainer;
    this.instructionTextContainer = instructionTextContainer;
    this.instructionView = instructionView;
    this.instructionsDivider = instructionsDivider;
    this.ivEdit = ivEdit;
    this.llReadAssessment = llReadAssessment;
    this.nonScormContainer = nonScormContainer;
    this.questionCount = questionCount;
    this.quizDetailContainer = quizDetailContainer;
    this.scormContainer = scormContainer;
    this.scormParentContainer = scormParentContainer;
    this.scormRecyclerview = scormRecyclerview;
    this.surveyQnsCount = surveyQnsCount;
    this.surveyQnsLabel = surveyQnsLabel;
    this.surveyQuestionContainer = surveyQuestionContainer;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.timeDuration = timeDuration;
    this.timeUnit = timeUnit;
    this.timedQuizContainer = timedQuizContainer;
    this.timedQuizMessage = timedQuizMessage;
    this.tvPagesInLesson = tvPagesInLesson;
    this.tvReadButton = tvReadButton;
    this.txtInstruction = txtInstruction;
    this.txtNoInstruction = txtNoInstruction;
    this.txtQuestions = txtQuestions;
    this.txtRubricAttached = txtRubricAttached;
    this.txtTimeLimit = txtTimeLimit;
    this.txtViewAttempt = txtViewAttempt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the stored field, the same view that was passed to bind, not a newly built view.
    return rootView;
  }

  @NonNull
  public static FragmentNativeInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the layout_* attributes of the XML
    // root against, so those attributes are dropped until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNativeInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so the inflater returns the layout's own root rather
    // than parent; parent is still passed so the root gets layout params suited to that container.
    View root = inflater.inflate(R.layout.fragment_native_instruction, parent, false);
    // When attachToParent is true, parent must be non-null despite its Nullable annotation, since
    // addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths finish in bind, so the missing-view check applies to freshly inflated
    // layouts too.
    return bind(root);
  }

  @NonNull
  public static FragmentNativeInstructionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this labeled block skips the constructor call, so the lines after the block run only
    // when some lookup returned null.
    missingId: {
      // id is assigned before every lookup so that, when a lookup fails, it still holds the ID
      // that was not found for the error message.
      id = R.id.ed_rich_instruction;
      AREditText edRichInstruction = rootView.findViewById(id);
      if (edRichInstruction == null) {
        break missingId;
      }

      id = R.id.future_assessment_container;
      View futureAssessmentContainer = rootView.findViewById(id);
      if (futureAssessmentContainer == null) {
        break missingId;
      }
      // The included layout's root view is wrapped in its own binding here, before the remaining
      // lookups continue.
      FutureAssessmentLayoutBinding binding_futureAssessmentContainer = FutureAssessmentLayoutBinding.bind(futureAssessmentContainer);

      id = R.id.instruction_attachment_container;
      LinearLayout instructionAttachmentContainer = rootView.findViewById(id);
      if (instructionAttachmentContainer == null) {
        break missingId;
      }

      id = R.id.instruction_attachment_layout;
      LinearLayout instructionAttachmentLayout = rootView.findViewById(id);
      if (instructionAttachmentLayout == null) {
        break missingId;
      }

      id = R.id.instruction_container;
      RelativeLayout instructionContainer = rootView.findViewById(id);
      if (instructionContainer == null) {
        break missingId;
      }

      id = R.id.instruction_container_edit;
      RelativeLayout instructionContainerEdit = rootView.findViewById(id);
      if (instructionContainerEdit == null) {
        break missingId;
      }

      id = R.id.instruction_parent_container;
      FrameLayout instructionParentContainer = rootView.findViewById(id);
      if (instructionParentContainer == null) {
        break missingId;
      }

      id = R.id.instruction_text_container;
      LinearLayout instructionTextContainer = rootView.findViewById(id);
      if (instructionTextContainer == null) {
        break missingId;
      }

      id = R.id.instruction_view;
      View instructionView = rootView.findViewById(id);
      if (instructionView == null) {
        break missingId;
      }

      id = R.id.instructions_divider;
      View instructionsDivider = rootView.findViewById(id);
      if (instructionsDivider == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = rootView.findViewById(id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.llReadAssessment;
      LinearLayout llReadAssessment = rootView.findViewById(id);
      if (llReadAssessment == null) {
        break missingId;
      }

      id = R.id.non_scorm_container;
      LinearLayout nonScormContainer = rootView.findViewById(id);
      if (nonScormContainer == null) {
        break missingId;
      }

      id = R.id.question_count;
      TextView questionCount = rootView.findViewById(id);
      if (questionCount == null) {
        break missingId;
      }

      id = R.id.quiz_detail_container;
      LinearLayout quizDetailContainer = rootView.findViewById(id);
      if (quizDetailContainer == null) {
        break missingId;
      }

      // The order of lookups decides which ID is reported: if both scorm_container, the 16th
      // lookup, and txt_questions, the 31st, are absent, only scorm_container is named, because
      // the block is left at the first failure.
      id = R.id.scorm_container;
      CardView scormContainer = rootView.findViewById(id);
      if (scormContainer == null) {
        break missingId;
      }

      id = R.id.scorm_parent_container;
      LinearLayout scormParentContainer = rootView.findViewById(id);
      if (scormParentContainer == null) {
        break missingId;
      }

      id = R.id.scorm_recyclerview;
      RecyclerView scormRecyclerview = rootView.findViewById(id);
      if (scormRecyclerview == null) {
        break missingId;
      }

      id = R.id.survey_qns_count;
      TextView surveyQnsCount = rootView.findViewById(id);
      if (surveyQnsCount == null) {
        break missingId;
      }

      id = R.id.survey_qns_label;
      TextView surveyQnsLabel = rootView.findViewById(id);
      if (surveyQnsLabel == null) {
        break missingId;
      }

      id = R.id.survey_question_container;
      CardView surveyQuestionContainer = rootView.findViewById(id);
      if (surveyQuestionContainer == null) {
        break missingId;
      }

      // swipe_refresh_layout is a required ID here as well as in the offline test layout, so both
      // XML files must keep a SwipeRefreshLayout under that name.
      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.time_duration;
      TextView timeDuration = rootView.findViewById(id);
      if (timeDuration == null) {
        break missingId;
      }

      id = R.id.time_unit;
      TextView timeUnit = rootView.findViewById(id);
      if (timeUnit == null) {
        break missingId;
      }

      id = R.id.timed_quiz_container;
      RelativeLayout timedQuizContainer = rootView.findViewById(id);
      if (timedQuizContainer == null) {
        break missingId;
      }

      id = R.id.timed_quiz_message;
      TextView timedQuizMessage = rootView.findViewById(id);
      if (timedQuizMessage == null) {
        break missingId;
      }

      id = R.id.tvPagesInLesson;
      TextView tvPagesInLesson = rootView.findViewById(id);
      if (tvPagesInLesson == null) {
        break missingId;
      }

      id = R.id.tvReadButton;
      TextView tvReadButton = rootView.findViewById(id);
      if (tvReadButton == null) {
        break missingId;
      }

      id = R.id.txt_instruction;
      AreTextView txtInstruction = rootView.findViewById(id);
      if (txtInstruction == null) {
        break missingId;
      }

      id = R.id.txt_no_instruction;
      TextView txtNoInstruction = rootView.findViewById(id);
      if (txtNoInstruction == null) {
        break missingId;
      }

      id = R.id.txt_questions;
      TextView txtQuestions = rootView.findViewById(id);
      if (txtQuestions == null) {
        break missingId;
      }

      id = R.id.txt_rubric_attached;
      TextView txtRubricAttached = rootView.findViewById(id);
      if (txtRubricAttached == null) {
        break missingId;
      }

      id = R.id.txt_time_limit;
      TextView txtTimeLimit = rootView.findViewById(id);
      if (txtTimeLimit == null) {
        break missingId;
      }

      id = R.id.txt_view_attempt;
      TextView txtViewAttempt = rootView.findViewById(id);
      if (txtViewAttempt == null) {
        break missingId;
      }

      // Reached only after all 34 lookups succeeded; the cast throws ClassCastException if
      // rootView is not a RelativeLayout, even though every child view was found.
      return new FragmentNativeInstructionBinding((RelativeLayout) rootView, edRichInstruction,
          binding_futureAssessmentContainer, instructionAttachmentContainer,
          instructionAttachmentLayout, instructionContainer, instructionContainerEdit,
          instructionParentContainer, instructionTextContainer, instructionView, instructionsDivider,
          ivEdit, llReadAssessment, nonScormContainer, questionCount, quizDetailContainer,
          scormContainer, scormParentContainer, scormRecyclerview, surveyQnsCount, surveyQnsLabel,
          surveyQuestionContainer, swipeRefreshLayout, timeDuration, timeUnit, timedQuizContainer,
          timedQuizMessage, tvPagesInLesson, tvReadButton, txtInstruction, txtNoInstruction,
          txtQuestions, txtRubricAttached, txtTimeLimit, txtViewAttempt);
    }
    // Converts the numeric ID into its full resource name of the form package:type/entry so the
    // message is readable; getResourceName throws Resources.NotFoundException if the ID has no
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here instead of returning null means callers never receive a binding with some
    // fields unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
