/*
 * Binds the views of the fragment_native_attempt layout to typed final fields so callers can reach
 * each one without their own lookups. Either inflate overload builds the view tree from
 * R.layout.fragment_native_attempt and hands its root to bind, or a caller passes an already
 * inflated root straight to bind. bind looks up every required id under that root in a fixed order
 * and throws at the first one absent. Once all are found, it passes them to the private
 * constructor. The object holds no other state, and getRoot returns the LinearLayout root it was
 * bound from.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

/**
 * Every field is set once in the constructor and is non-null afterwards, because bind constructs
 * an instance only after each lookup has returned a view. The fields are public final, so callers
 * read them directly but cannot reassign them.
 */
public final class FragmentNativeAttemptBinding implements ViewBinding {
  /**
   * The layout root exactly as passed to bind, cast to LinearLayout; it is private and exposed
   * only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout allowAttemptAfterCompletionContainer;

  @NonNull
  public final SwitchCompat allowAttemptAfterCompletionSwitch;

  /**
   * Typed as RecyclerView because bind assigns its lookup result to that type; a view of another
   * class under attempt_recycler makes that assignment throw ClassCastException.
   */
  @NonNull
  public final RecyclerView attemptRecycler;

  @NonNull
  public final LinearLayout attemptStudentContainer;

  @NonNull
  public final LinearLayout attemptTeacherAssignmentContainer;

  @NonNull
  public final LinearLayout attemptTeacherContainer;

  @NonNull
  public final LinearLayout attemptTeacherOnlineQuizContainer;

  /**
   * Declared only as View, so bind accepts a view of any class under attempt_view, and callers get
   * no widget-specific methods without a cast of their own.
   */
  @NonNull
  public final View attemptView;

  @NonNull
  public final FrameLayout commentContainer;

  @NonNull
  public final View completionView;

  @NonNull
  public final LinearLayout correctAnswerLayout;

  @NonNull
  public final View correctAnswerView;

  /**
   * One of several SwitchCompat fields; the checked state lives in the view itself, and this
   * binding keeps no copy of it.
   */
  @NonNull
  public final SwitchCompat draftSwitch;

  @NonNull
  public final View draftSwitchView;

  @NonNull
  public final View durationView;

  @NonNull
  public final SwitchCompat groupSubmissionSwitch;

  @NonNull
  public final LinearLayout ignoreAttemptsWithLowerScoreContainer;

  @NonNull
  public final SwitchCompat ignoreAttemptsWithLowerScoreSwitch;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final View lowerScoreView;

  @NonNull
  public final RelativeLayout maxAttemptContainer;

  @NonNull
  public final View mcqView;

  @NonNull
  public final TextView modeSubmission;

  @NonNull
  public final View qnsView;

  @NonNull
  public final LinearLayout quizScoreContainer;

  /**
   * A RelativeLayout rather than a LinearLayout, as is maxAttemptContainer. bind checks the class
   * through its typed local, so changing the layout tag means changing this type too.
   */
  @NonNull
  public final RelativeLayout scoreContainer;

  @NonNull
  public final LinearLayout shuffleMcqContainer;

  @NonNull
  public final SwitchCompat shuffleMcqOptions;

  @NonNull
  public final TextView shuffleMcqOptionsDesc;

  @NonNull
  public final LinearLayout studentOfflineContainer;

  @NonNull
  public final View submissionView;

  /**
   * Found by id like every other view here, so it may sit anywhere below the root rather than
   * being the root itself; the root must still be a LinearLayout.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final SwitchCompat switchIgnoreAttempts;

  @NonNull
  public final TextView switchIgnoreAttemptsDesc;

  @NonNull
  public final SwitchCompat switchPublished;

  @NonNull
  public final TextView switchPublishedDesc;

  @NonNull
  public final TextView timeDuration;

  @NonNull
  public final SwitchCompat timeLimit;

  @NonNull
  public final LinearLayout timeLimitContainer;

  @NonNull
  public final TextView txtAllowAttemptAfterCompletionDesc;

  @NonNull
  public final TextView txtAttemptHeaderTitle;

  @NonNull
  public final TextView txtAttemptScore;

  @NonNull
  public final TextView txtAttemptTitle;

  @NonNull
  public final TextView txtCommentCount;

  @NonNull
  public final TextView txtIgnoreAttemptsWithLowerScoreDesc;

  @NonNull
  public final TextView txtMaxAttempt;

  @NonNull
  public final TextView txtMaxAttemptLabel;

  @NonNull
  public final TextView txtSubmission;

  /**
   * Despite the view prefix it shares with the plain View fields below, this one and
   * viewCorrectAnswersOption are TextViews, so text methods are available on them directly.
   */
  @NonNull
  public final TextView viewCorrectAnswers;

  @NonNull
  public final TextView viewCorrectAnswersOption;

  @NonNull
  public final View viewGroupSubmission;

  @NonNull
  public final View viewIgnoreAttemptsDesc;

  @NonNull
  public final View viewPublishedDesc;

  /**
   * The last id bind checks, so its absence is reported only when every earlier view was found.
   */
  @NonNull
  public final SwitchCompat viewQnsScoreImmediately;

  /**
   * Private, so instances come only from bind, which reaches this constructor after all lookups
   * succeed. It stores each argument as given and does no checking of its own, relying on bind for
   * the non-null guarantee the annotations state. Many neighbouring parameters share a type, such
   * as the runs of View and TextView. A reordered argument list in bind would therefore still
   * compile while wiring the wrong view to a field, so the order here and in bind's return must
   * match.
   */
  private FragmentNativeAttemptBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout allowAttemptAfterCompletionContainer,
      @NonNull SwitchCompat allowAttemptAfterCompletionSwitch,
      @NonNull RecyclerView attemptRecycler, @NonNull LinearLayout attemptStudentContainer,
      @NonNull LinearLayout attemptTeacherAssignmentContainer,
      @NonNull LinearLayout attemptTeacherContainer,
      @NonNull LinearLayout attemptTeacherOnlineQuizContainer, @NonNull View attemptView,
      @NonNull FrameLayout commentContainer, @NonNull View completionView,
      @NonNull LinearLayout correctAnswerLayout, @NonNull View correctAnswerView,
      @NonNull SwitchCompat draftSwitch, @NonNull View draftSwitchView,
      @NonNull View durationView, @NonNull SwitchCompat groupSubmissionSwitch,
      @NonNull LinearLayout ignoreAttemptsWithLowerScoreContainer,
      @NonNull SwitchCompat ignoreAttemptsWithLowerScoreSwitch, @NonNull ImageView ivComment,
      @NonNull View lowerScoreView, @NonNull RelativeLayout maxAttemptContainer,
      @NonNull View mcqView, @NonNull TextView modeSubmission, @NonNull View qnsView,
      @NonNull LinearLayout quizScoreContainer, @NonNull RelativeLayout scoreContainer,
      @NonNull LinearLayout shuffleMcqContainer, @NonNull SwitchCompat shuffleMcqOptions,
      @NonNull TextView shuffleMcqOptionsDesc, @NonNull LinearLayout studentOfflineContainer,
      @NonNull View submissionView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull SwitchCompat switchIgnoreAttempts, @NonNull TextView switchIgnoreAttemptsDesc,
      @NonNull SwitchCompat switchPublished, @NonNull TextView switchPublishedDesc,
      @NonNull TextView timeDuration, @NonNull SwitchCompat timeLimit,
      @NonNull LinearLayout timeLimitContainer,
      @NonNull TextView txtAllowAttemptAfterCompletionDesc,
      @NonNull TextView txtAttemptHeaderTitle, @NonNull TextView txtAttemptScore,
      @NonNull TextView txtAttemptTitle, @NonNull TextView txtCommentCount,
      @NonNull TextView txtIgnoreAttemptsWithLowerScoreDesc, @NonNull TextView txtMaxAttempt,
      @NonNull TextView txtMaxAttemptLabel, @NonNull TextView txtSubmission,
      @NonNull TextView viewCorrectAnswers, @NonNull TextView viewCorrectAnswersOption,
      @NonNull View viewGroupSubmission, @NonNull View viewIgnoreAttemptsDesc,
      @NonNull View viewPublishedDesc, @NonNull SwitchCompat viewQnsScoreImmediately) {
    // rootView is the only value not found by id; it is the view bind was given.
    this.rootView = rootView;
    this.allowAttemptAfterCompletionContainer = allowAttemptAfterCompletionContainer;
    this.allowAttemptAfterCompletionSwitch = allowAttemptAfterCompletionSwitch;
    this.attemptRecycler = attemptRecycler;
    this.attemptStudentContainer = attemptStudentContainer;
    this.attemptTeacherAssignmentContainer = attemptTeacherAssignmentContainer;
    this.attemptTeacherContainer = attemptTeacherContainer;
    this.attemptTeacherOnlineQuizContainer = attemptTeacherOnlineQuizContainer;
    this.attemptView = attemptView;
    this.commentContainer = commentContainer;
    this.completionView = completionView;
    this.correctAnswerLayout = correctAnswerLayout;
    this.correctAnswerView = correctAnswerView;
    this.draftSwitch = draftSwitch;
    this.draftSwitchView = draftSwitchView;
    this.durationView = durationView;
    this.groupSubmissionSwitch = groupSubmissionSwitch;
    this.ignoreAttemptsWithLowerScoreContainer = ignoreAttemptsWithLowerScoreContainer;
    this.ignoreAttemptsWithLowerScoreSwitch = ignoreAttemptsWithLowerScoreSwitch;
    this.ivComment = ivComment;
    this.lowerScoreView = lowerScoreView;
    this.maxAttemptContainer = maxAttemptContainer;
    this.mcqView = mcqView;
    this.modeSubmission = modeSubmission;
    this.qnsView = qnsView;
    this.quizScoreContainer = quizScoreContainer;
    this.scoreContainer = scoreContainer;
    this.shuffleMcqContainer = shuffleMcqContainer;
    this.shuffleMcqOptions = shuffleMcqOptions;
    this.shuffleMcqOptionsDesc = shuffleMcqOptionsDesc;
    this.studentOfflineContainer = studentOfflineContainer;
    this.submissionView = submissionView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.switchIgnoreAttempts = switchIgnoreAttempts;
    this.switchIgnoreAttemptsDesc = switchIgnoreAttemptsDesc;
    this.switchPublished = switchPublished;
    this.switchPublishedDesc = switchPublishedDesc;
    this.timeDuration = timeDuration;
    this.timeLimit = timeLimit;
    this.timeLimitContainer = timeLimitContainer;
    this.txtAllowAttemptAfterCompletionDesc = txtAllowAttemptAfterCompletionDesc;
    this.txtAttemptHeaderTitle = txtAttemptHeaderTitle;
    this.txtAttemptScore = txtAttemptScore;
    this.txtAttemptTitle = txtAttemptTitle;
    this.txtCommentCount = txtCommentCount;
    this.txtIgnoreAttemptsWithLowerScoreDesc = txtIgnoreAttemptsWithLowerScoreDesc;
    this.txtMaxAttempt = txtMaxAttempt;
    this.txtMaxAttemptLabel = txtMaxAttemptLabel;
    this.txtSubmission = txtSubmission;
    this.viewCorrectAnswers = viewCorrectAnswers;
    this.viewCorrectAnswersOption = viewCorrectAnswersOption;
    this.viewGroupSubmission = viewGroupSubmission;
    this.viewIgnoreAttemptsDesc = viewIgnoreAttemptsDesc;
    this.viewPublishedDesc = viewPublishedDesc;
    this.viewQnsScoreImmediately = viewQnsScoreImmediately;
  }

  /**
   * Satisfies ViewBinding with the narrower LinearLayout return type, a covariant override Java
   * allows, so callers get layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater has no container to build LayoutParams from and the
   * root's layout_ attributes from the XML are dropped. Use the three-argument form when the view
   * will be placed in a known container.
   */
  @NonNull
  public static FragmentNativeAttemptBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes attachToParent false, so the null parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNativeAttemptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true. With true, LayoutInflater
    // returns the parent instead of the inflated root, and bind would then search and cast the
    // wrong view. Passing parent still lets the root's LayoutParams be built from that container.
    View root = inflater.inflate(R.layout.fragment_native_attempt, parent, false);
    // parent may be null only when attachToParent is false; with true and a null parent, the
    // addView call below throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root itself, not parent, whatever attachToParent was.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a LinearLayout holding every id listed below, whether
   * that tree came from inflate or from elsewhere. findViewById checks the root and its
   * descendants, so an id nested at any depth is found. If an id appears more than once, the first
   * match the search reaches is used.
   */
  @NonNull
  public static FragmentNativeAttemptBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    // The labeled block lets any failed lookup skip both the remaining lookups and the return with
    // a single break, landing on the error path after the block. Only a full run of successful
    // lookups reaches the return inside it.
    missingId: {
      // Lookups run in alphabetical order of id name, and that order decides which id the
      // exception names when several are missing.
      id = R.id.allow_attempt_after_completion_container;
      // Each assignment casts the generic findViewById result to the local's type, so a view of
      // another class under this id throws ClassCastException here rather than breaking out.
      LinearLayout allowAttemptAfterCompletionContainer = rootView.findViewById(id);
      if (allowAttemptAfterCompletionContainer == null) {
        break missingId;
      }

      id = R.id.allow_attempt_after_completion_switch;
      SwitchCompat allowAttemptAfterCompletionSwitch = rootView.findViewById(id);
      if (allowAttemptAfterCompletionSwitch == null) {
        break missingId;
      }

      id = R.id.attempt_recycler;
      RecyclerView attemptRecycler = rootView.findViewById(id);
      if (attemptRecycler == null) {
        break missingId;
      }

      id = R.id.attempt_student_container;
      LinearLayout attemptStudentContainer = rootView.findViewById(id);
      if (attemptStudentContainer == null) {
        break missingId;
      }

      id = R.id.attempt_teacher_assignment_container;
      LinearLayout attemptTeacherAssignmentContainer = rootView.findViewById(id);
      if (attemptTeacherAssignmentContainer == null) {
        break missingId;
      }

      id = R.id.attempt_teacher_container;
      LinearLayout attemptTeacherContainer = rootView.findViewById(id);
      if (attemptTeacherContainer == null) {
        break missingId;
      }

      id = R.id.attempt_teacher_online_quiz_container;
      LinearLayout attemptTeacherOnlineQuizContainer = rootView.findViewById(id);
      if (attemptTeacherOnlineQuizContainer == null) {
        break missingId;
      }

      id = R.id.attempt_view;
      // For View-typed locals such as this one, any class passes the cast, so only absence can
      // fail the check below.
      View attemptView = rootView.findViewById(id);
      if (attemptView == null) {
        break missingId;
      }

      id = R.id.comment_container;
      FrameLayout commentContainer = rootView.findViewById(id);
      if (commentContainer == null) {
        break missingId;
      }

      id = R.id.completion_view;
      View completionView = rootView.findViewById(id);
      if (completionView == null) {
        break missingId;
      }

      id = R.id.correct_answer_layout;
      LinearLayout correctAnswerLayout = rootView.findViewById(id);
      if (correctAnswerLayout == null) {
        break missingId;
      }

      id = R.id.correct_answer_view;
      View correctAnswerView = rootView.findViewById(id);
      if (correctAnswerView == null) {
        break missingId;
      }

      id = R.id.draft_switch;
      SwitchCompat draftSwitch = rootView.findViewById(id);
      if (draftSwitch == null) {
        break missingId;
      }

      id = R.id.draft_switch_view;
      View draftSwitchView = rootView.findViewById(id);
      if (draftSwitchView == null) {
        break missingId;
      }

      id = R.id.duration_view;
      View durationView = rootView.findViewById(id);
      if (durationView == null) {
        break missingId;
      }

      id = R.id.group_submission_switch;
      SwitchCompat groupSubmissionSwitch = rootView.findViewById(id);
      if (groupSubmissionSwitch == null) {
        break missingId;
      }

      id = R.id.ignore_attempts_with_lower_score_container;
      LinearLayout ignoreAttemptsWithLowerScoreContainer = rootView.findViewById(id);
      if (ignoreAttemptsWithLowerScoreContainer == null) {
        break missingId;
      }

      id = R.id.ignore_attempts_with_lower_score_switch;
      SwitchCompat ignoreAttemptsWithLowerScoreSwitch = rootView.findViewById(id);
      if (ignoreAttemptsWithLowerScoreSwitch == null) {
        break missingId;
      }

      id = R.id.ivComment;
      ImageView ivComment = rootView.findViewById(id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.lower_score_view;
      View lowerScoreView = rootView.findViewById(id);
      if (lowerScoreView == null) {
        break missingId;
      }

      id = R.id.max_attempt_container;
      RelativeLayout maxAttemptContainer = rootView.findViewById(id);
      if (maxAttemptContainer == null) {
        break missingId;
      }

      id = R.id.mcq_view;
      View mcqView = rootView.findViewById(id);
      if (mcqView == null) {
        break missingId;
      }

      id = R.id.mode_submission;
      TextView modeSubmission = rootView.findViewById(id);
      if (modeSubmission == null) {
        break missingId;
      }

      id = R.id.qns_view;
      View qnsView = rootView.findViewById(id);
      if (qnsView == null) {
        break missingId;
      }

      id = R.id.quiz_score_container;
      LinearLayout quizScoreContainer = rootView.findViewById(id);
      if (quizScoreContainer == null) {
        break missingId;
      }

      id = R.id.score_container;
      RelativeLayout scoreContainer = rootView.findViewById(id);
      if (scoreContainer == null) {
        break missingId;
      }

      id = R.id.shuffle_mcq_container;
      LinearLayout shuffleMcqContainer = rootView.findViewById(id);
      if (shuffleMcqContainer == null) {
        break missingId;
      }

      id = R.id.shuffle_mcq_options;
      SwitchCompat shuffleMcqOptions = rootView.findViewById(id);
      if (shuffleMcqOptions == null) {
        break missingId;
      }

      id = R.id.shuffle_mcq_options_desc;
      TextView shuffleMcqOptionsDesc = rootView.findViewById(id);
      if (shuffleMcqOptionsDesc == null) {
        break missingId;
      }

      id = R.id.student_offline_container;
      LinearLayout studentOfflineContainer = rootView.findViewById(id);
      if (studentOfflineContainer == null) {
        break missingId;
      }

      id = R.id.submission_view;
      View submissionView = rootView.findViewById(id);
      if (submissionView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      // Searched below the root like the rest; this view is not assumed to be the root, which must
      // be the LinearLayout cast at the return.
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.switch_ignore_attempts;
      SwitchCompat switchIgnoreAttempts = rootView.findViewById(id);
      if (switchIgnoreAttempts == null) {
        break missingId;
      }

      id = R.id.switch_ignore_attempts_desc;
      TextView switchIgnoreAttemptsDesc = rootView.findViewById(id);
      if (switchIgnoreAttemptsDesc == null) {
        break missingId;
      }

      id = R.id.switch_published;
      SwitchCompat switchPublished = rootView.findViewById(id);
      if (switchPublished == null) {
        break missingId;
      }

      id = R.id.switch_published_desc;
      TextView switchPublishedDesc = rootView.findViewById(id);
      if (switchPublishedDesc == null) {
        break missingId;
      }

      id = R.id.time_duration;
      TextView timeDuration = rootView.findViewById(id);
      if (timeDuration == null) {
        break missingId;
      }

      id = R.id.time_limit;
      SwitchCompat timeLimit = rootView.findViewById(id);
      if (timeLimit == null) {
        break missingId;
      }

      id = R.id.time_limit_container;
      LinearLayout timeLimitContainer = rootView.findViewById(id);
      if (timeLimitContainer == null) {
        break missingId;
      }

      id = R.id.txt_allow_attempt_after_completion_desc;
      TextView txtAllowAttemptAfterCompletionDesc = rootView.findViewById(id);
      if (txtAllowAttemptAfterCompletionDesc == null) {
        break missingId;
      }

      id = R.id.txt_attempt_header_title;
      TextView txtAttemptHeaderTitle = rootView.findViewById(id);
      if (txtAttemptHeaderTitle == null) {
        break missingId;
      }

      id = R.id.txt_attempt_score;
      TextView txtAttemptScore = rootView.findViewById(id);
      if (txtAttemptScore == null) {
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

      id = R.id.txt_ignore_attempts_with_lower_score_desc;
      TextView txtIgnoreAttemptsWithLowerScoreDesc = rootView.findViewById(id);
      if (txtIgnoreAttemptsWithLowerScoreDesc == null) {
        break missingId;
      }

      id = R.id.txt_max_attempt;
      TextView txtMaxAttempt = rootView.findViewById(id);
      if (txtMaxAttempt == null) {
        break missingId;
      }

      id = R.id.txt_max_attempt_label;
      TextView txtMaxAttemptLabel = rootView.findViewById(id);
      if (txtMaxAttemptLabel == null) {
        break missingId;
      }

      id = R.id.txt_submission;
      TextView txtSubmission = rootView.findViewById(id);
      if (txtSubmission == null) {
        break missingId;
      }

      id = R.id.view_correct_answers;
      TextView viewCorrectAnswers = rootView.findViewById(id);
      if (viewCorrectAnswers == null) {
        break missingId;
      }

      id = R.id.view_correct_answers_option;
      TextView viewCorrectAnswersOption = rootView.findViewById(id);
      if (viewCorrectAnswersOption == null) {
        break missingId;
      }

      id = R.id.view_group_submission;
      View viewGroupSubmission = rootView.findViewById(id);
      if (viewGroupSubmission == null) {
        break missingId;
      }

      id = R.id.view_ignore_attempts_desc;
      View viewIgnoreAttemptsDesc = rootView.findViewById(id);
      if (viewIgnoreAttemptsDesc == null) {
        break missingId;
      }

      id = R.id.view_published_desc;
      View viewPublishedDesc = rootView.findViewById(id);
      if (viewPublishedDesc == null) {
        break missingId;
      }

      // Final lookup; reaching the return below means all 54 ids were found.
      id = R.id.view_qns_score_immediately;
      SwitchCompat viewQnsScoreImmediately = rootView.findViewById(id);
      if (viewQnsScoreImmediately == null) {
        break missingId;
      }

      // The cast of rootView to LinearLayout happens only here, after all lookups. A root of
      // another class therefore fails with ClassCastException instead of the missing-view message,
      // even when every id is present. Arguments follow the constructor's parameter order one for
      // one.
      return new FragmentNativeAttemptBinding((LinearLayout) rootView,
          allowAttemptAfterCompletionContainer, allowAttemptAfterCompletionSwitch, attemptRecycler,
          attemptStudentContainer, attemptTeacherAssignmentContainer, attemptTeacherContainer,
          attemptTeacherOnlineQuizContainer, attemptView, commentContainer, completionView,
          correctAnswerLayout, correctAnswerView, draftSwitch, draftSwitchView, durationView,
          groupSubmissionSwitch, ignoreAttemptsWithLowerScoreContainer,
          ignoreAttemptsWithLowerScoreSwitch, ivComment, lowerScoreView, maxAttemptContainer,
          mcqView, modeSubmission, qnsView, quizScoreContainer, scoreContainer,
          shuffleMcqContainer, shuffleMcqOptions, shuffleMcqOptionsDesc, studentOfflineContainer,
          submissionView, swipeRefreshLayout, switchIgnoreAttempts, switchIgnoreAttemptsDesc,
          switchPublished, switchPublishedDesc, timeDuration, timeLimit, timeLimitContainer,
          txtAllowAttemptAfterCompletionDesc, txtAttemptHeaderTitle, txtAttemptScore,
          txtAttemptTitle, txtCommentCount, txtIgnoreAttemptsWithLowerScoreDesc, txtMaxAttempt,
          txtMaxAttemptLabel, txtSubmission, viewCorrectAnswers, viewCorrectAnswersOption,
          viewGroupSubmission, viewIgnoreAttemptsDesc, viewPublishedDesc, viewQnsScoreImmediately);
    }
    // id still holds the constant from the lookup that failed, because each step sets it just
    // before searching. getResourceName turns that constant into the package:type/entry form used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an exception, never as a null binding, so callers need no null
    // check on the result. Only the first missing id in lookup order is named, even if several are
    // absent. For example, with attempt_recycler absent the message reads "Missing required view
    // with ID: com.elvalix.android.app:id/attempt_recycler".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
