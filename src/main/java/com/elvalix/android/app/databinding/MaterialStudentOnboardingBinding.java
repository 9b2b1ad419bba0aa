/*
 * Holds direct, typed references to the views of the material_student_onboarding layout, so
 * callers can reach them without repeated lookups. Every instance comes from bind, which both
 * inflate overloads also end in: inflate builds the view tree from the layout, adds it to a parent
 * when asked, and hands the root to bind. bind resolves each required child id in a fixed order.
 * It either passes all of them to the private constructor or throws on the first one it cannot
 * find. The fields are final and checked before construction, so each reference is set once and is
 * non-null.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

public final class MaterialStudentOnboardingBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; it is the view passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView assignmentCardContainer;

  @NonNull
  public final LinearLayout assignmentContainer;

  @NonNull
  public final ImageView assignmentWhiteDot;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView ivCoverImage;

  @NonNull
  public final CardView lessonCardContainer;

  @NonNull
  public final LinearLayout lessonContainer;

  @NonNull
  public final ImageView lessonWhiteDot;

  /**
   * Typed as ShapeableImageView unlike the other images, so the view with the material_image id
   * must be that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ShapeableImageView materialImage;

  @NonNull
  public final CardView offlineTestCardContainer;

  @NonNull
  public final LinearLayout offlineTestContainer;

  @NonNull
  public final ImageView offlineWhiteDot;

  @NonNull
  public final LinearLayout onlineQuizContainer;

  @NonNull
  public final ImageView onlineQuizWhiteDot;

  @NonNull
  public final CardView quizCardContainer;

  @NonNull
  public final CardView surveyCardContainer;

  @NonNull
  public final LinearLayout surveyContainer;

  @NonNull
  public final ImageView surveyWhiteDot;

  @NonNull
  public final TextView txtAssignment;

  @NonNull
  public final TextView txtLesson;

  @NonNull
  public final TextView txtOfflineTest;

  @NonNull
  public final TextView txtOnlineQuiz;

  @NonNull
  public final TextView txtSurvey;

  /**
   * Private, so bind is the only path to an instance and every argument has already passed its
   * null check; it stores the references and does no lookups itself.
   */
  private MaterialStudentOnboardingBinding(@NonNull LinearLayout rootView,
      @NonNull CardView assignmentCardContainer, @NonNull LinearLayout assignmentContainer,
      @NonNull ImageView assignmentWhiteDot, @NonNull CardView cardView,
      @NonNull ImageView ivCoverImage, @NonNull CardView lessonCardContainer,
      @NonNull LinearLayout lessonContainer, @NonNull ImageView lessonWhiteDot,
      @NonNull ShapeableImageView materialImage, @NonNull CardView offlineTestCardContainer,
      @NonNull LinearLayout offlineTestContainer, @NonNull ImageView offlineWhiteDot,
      @NonNull LinearLayout onlineQuizContainer, @NonNull ImageView onlineQuizWhiteDot,
      @NonNull CardView quizCardContainer, @NonNull CardView surveyCardContainer,
      @NonNull LinearLayout surveyContainer, @NonNull ImageView surveyWhiteDot,
      @NonNull TextView txtAssignment, @NonNull TextView txtLesson, @NonNull TextView txtOfflineTest,
      @NonNull TextView txtOnlineQuiz, @NonNull TextView txtSurvey) {
    this.rootView = rootView;
    this.assignmentCardContainer = assignmentCardContainer;
    this.assignmentContainer = assignmentContainer;
    this.assignmentWhiteDot = assignmentWhiteDot;
    this.cardView = cardView;
    this.ivCoverImage = ivCoverImage;
    this.lessonCardContainer = lessonCardContainer;
    this.lessonContainer = lessonContainer;
    this.lessonWhiteDot = lessonWhiteDot;
    this.materialImage = materialImage;
    this.offlineTestCardContainer = offlineTestCardContainer;
    this.offlineTestContainer = offlineTestContainer;
    this.offlineWhiteDot = offlineWhiteDot;
    this.onlineQuizContainer = onlineQuizContainer;
    this.onlineQuizWhiteDot = onlineQuizWhiteDot;
    this.quizCardContainer = quizCardContainer;
    this.surveyCardContainer = surveyCardContainer;
    this.surveyContainer = surveyContainer;
    this.surveyWhiteDot = surveyWhiteDot;
    this.txtAssignment = txtAssignment;
    this.txtLesson = txtLesson;
    this.txtOfflineTest = txtOfflineTest;
    this.txtOnlineQuiz = txtOnlineQuiz;
    this.txtSurvey = txtSurvey;
  }

  /**
   * Narrows the View return of ViewBinding.getRoot to LinearLayout, so callers get the root
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params built from a container and is left unattached;
   * the caller must add getRoot somewhere itself.
   */
  @NonNull
  public static MaterialStudentOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialStudentOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets LayoutInflater create layout params for the
    // root from the parent's type without adding it; attaching is then done as a separate step.
    View root = inflater.inflate(R.layout.material_student_onboarding, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly; a null parent throws NullPointerException here before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view tree built in any way, as long as its root is a LinearLayout containing every
   * required id; the cast of the root happens only after all lookups pass, so a missing id is
   * reported before a wrong root type.
   */
  @NonNull
  public static MaterialStudentOnboardingBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // The labeled block lets each failed lookup jump straight past the return to the error code
    // below; the code after the block runs only through a break.
    missingId: {
      // Lookups run in this order and stop at the first miss: if both lesson_container and
      // txt_survey are absent, the error names lesson_container, the seventh of 23 ids, and
      // txt_survey is never searched.
      id = R.id.assignment_card_container;
      // findViewById searches rootView and its descendants and casts the match to the declared
      // type, so a view with the right id but an incompatible class throws ClassCastException
      // instead of breaking out.
      CardView assignmentCardContainer = rootView.findViewById(id);
      if (assignmentCardContainer == null) {
        break missingId;
      }

      id = R.id.assignment_container;
      LinearLayout assignmentContainer = rootView.findViewById(id);
      if (assignmentContainer == null) {
        break missingId;
      }

      id = R.id.assignment_white_dot;
      ImageView assignmentWhiteDot = rootView.findViewById(id);
      if (assignmentWhiteDot == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.iv_cover_image;
      ImageView ivCoverImage = rootView.findViewById(id);
      if (ivCoverImage == null) {
        break missingId;
      }

      id = R.id.lesson_card_container;
      CardView lessonCardContainer = rootView.findViewById(id);
      if (lessonCardContainer == null) {
        break missingId;
      }

      id = R.id.lesson_container;
      LinearLayout lessonContainer = rootView.findViewById(id);
      if (lessonContainer == null) {
        break missingId;
      }

      id = R.id.lesson_white_dot;
      ImageView lessonWhiteDot = rootView.findViewById(id);
      if (lessonWhiteDot == null) {
        break missingId;
      }

      id = R.id.material_image;
      ShapeableImageView materialImage = rootView.findViewById(id);
      if (materialImage == null) {
        break missingId;
      }

      id = R.id.offline_test_card_container;
      CardView offlineTestCardContainer = rootView.findViewById(id);
      if (offlineTestCardContainer == null) {
        break missingId;
      }

      id = R.id.offline_test_container;
      LinearLayout offlineTestContainer = rootView.findViewById(id);
      if (offlineTestContainer == null) {
        break missingId;
      }

      id = R.id.offline_white_dot;
      ImageView offlineWhiteDot = rootView.findViewById(id);
      if (offlineWhiteDot == null) {
        break missingId;
      }

      id = R.id.online_quiz_container;
      LinearLayout onlineQuizContainer = rootView.findViewById(id);
      if (onlineQuizContainer == null) {
        break missingId;
      }

      id = R.id.online_quiz_white_dot;
      ImageView onlineQuizWhiteDot = rootView.findViewById(id);
      if (onlineQuizWhiteDot == null) {
        break missingId;
      }

      id = R.id.quiz_card_container;
      CardView quizCardContainer = rootView.findViewById(id);
      if (quizCardContainer == null) {
        break missingId;
      }

      id = R.id.survey_card_container;
      CardView surveyCardContainer = rootView.findViewById(id);
      if (surveyCardContainer == null) {
        break missingId;
      }

      id = R.id.survey_container;
      LinearLayout surveyContainer = rootView.findViewById(id);
      if (surveyContainer == null) {
        break missingId;
      }

      id = R.id.survey_white_dot;
      ImageView surveyWhiteDot = rootView.findViewById(id);
      if (surveyWhiteDot == null) {
        break missingId;
      }

      id = R.id.txt_assignment;
      TextView txtAssignment = rootView.findViewById(id);
      if (txtAssignment == null) {
        break missingId;
      }

      id = R.id.txt_lesson;
      TextView txtLesson = rootView.findViewById(id);
      if (txtLesson == null) {
        break missingId;
      }

      id = R.id.txt_offline_test;
      TextView txtOfflineTest = rootView.findViewById(id);
      if (txtOfflineTest == null) {
        break missingId;
      }

      id = R.id.txt_online_quiz;
      TextView txtOnlineQuiz = rootView.findViewById(id);
      if (txtOnlineQuiz == null) {
        break missingId;
      }

      id = R.id.txt_survey;
      TextView txtSurvey = rootView.findViewById(id);
      if (txtSurvey == null) {
        break missingId;
      }

      // Reached only after all 23 lookups succeed; a root that is not a LinearLayout fails at this
      // cast.
      return new MaterialStudentOnboardingBinding((LinearLayout) rootView, assignmentCardContainer,
          assignmentContainer, assignmentWhiteDot, cardView, ivCoverImage, lessonCardContainer,
          lessonContainer, lessonWhiteDot, materialImage, offlineTestCardContainer,
          offlineTestContainer, offlineWhiteDot, onlineQuizContainer, onlineQuizWhiteDot,
          quizCardContainer, surveyCardContainer, surveyContainer, surveyWhiteDot, txtAssignment,
          txtLesson, txtOfflineTest, txtOnlineQuiz, txtSurvey);
    }
    // getResourceName turns the numeric id into its full resource name for the message; it runs
    // only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned, so a caller either gets every field set or this
    // exception naming the first absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
