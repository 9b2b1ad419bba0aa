/*
 * Binds the views of the scorm_lesson_landing_header layout to typed, final fields so callers can
 * reach them without repeated lookups. A binding comes from one of the inflate methods, which
 * inflate the layout and pass its root to bind, or from calling bind directly on a view tree that
 * is already inflated. bind looks up thirty child ids in a fixed order, casts the root to
 * LinearLayout, and hands everything to the private constructor, so a returned binding has every
 * field filled. The first lookup that finds nothing ends the walk, and bind throws a
 * NullPointerException that names that id.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.PieChart;
import com.elvalix.android.app.R;
import com.elvalix.android.app.views.CustomProgressBar;

public final class ScormLessonLandingHeaderBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; bind fills it with the same view object that it also
   * stores in root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardViewContainer;

  /**
   * Declared with its concrete chart class so callers can set chart data and styling without a
   * cast.
   */
  @NonNull
  public final PieChart chartLessonStats;

  @NonNull
  public final CardView cvLessonStats;

  @NonNull
  public final View dividerView;

  /**
   * Typed as AppCompatEditText rather than TextView, so the view with this id in the layout must
   * be that class or a subclass, or bind's typed assignment throws ClassCastException instead of
   * reporting it as missing.
   */
  @NonNull
  public final AppCompatEditText edLessonTitle;

  @NonNull
  public final ImageView imgDot1;

  @NonNull
  public final ImageView imgDot2;

  @NonNull
  public final ImageView imgDot3;

  @NonNull
  public final ImageView imgLessonCoverImage;

  /**
   * Declared with the app's own CustomProgressBar type, so the layout must use that class under
   * this id for bind's typed lookup to succeed.
   */
  @NonNull
  public final CustomProgressBar lessonProgressBar;

  @NonNull
  public final TextView lessonStatsOfflineAlert;

  @NonNull
  public final LinearLayout llLessonAvailability;

  @NonNull
  public final LinearLayout llLessonOverallStatus;

  @NonNull
  public final LinearLayout llLessonProgress;

  /**
   * The same object as rootView, because bind fills both from the single view it receives; writing
   * to root affects what getRoot returns.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView scormLessonViewProgress;

  @NonNull
  public final TextView tvFromDate;

  @NonNull
  public final TextView tvInProgressCount;

  @NonNull
  public final TextView tvLessonDraft;

  @NonNull
  public final TextView tvLessonFirstCompleted;

  @NonNull
  public final TextView tvLessonPageAttempts;

  @NonNull
  public final TextView tvLessonPageScore;

  @NonNull
  public final TextView tvLessonPageStatus;

  @NonNull
  public final TextView tvLessonPageTimeSpent;

  @NonNull
  public final TextView tvLessonProgress;

  @NonNull
  public final TextView tvLessonTitle;

  @NonNull
  public final TextView tvNotStartedCount;

  @NonNull
  public final TextView tvSendReminderButton;

  @NonNull
  public final TextView tvStartedCount;

  @NonNull
  public final TextView tvToDate;

  @NonNull
  public final View viewProgressDivider;

  /**
   * Private so that bind is the only way to build a binding, which means each argument has already
   * passed its null check; the constructor only stores references and does no lookups of its own.
   */
  private ScormLessonLandingHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardViewContainer, @NonNull PieChart chartLessonStats,
      @NonNull CardView cvLessonStats, @NonNull View dividerView,
      @NonNull AppCompatEditText edLessonTitle, @NonNull ImageView imgDot1, @NonNull ImageView imgDot2,
      @NonNull ImageView imgDot3, @NonNull ImageView imgLessonCoverImage,
      @NonNull CustomProgressBar lessonProgressBar, @NonNull TextView lessonStatsOfflineAlert,
      @NonNull LinearLayout llLessonAvailability, @NonNull LinearLayout llLessonOverallStatus,
      @NonNull LinearLayout llLessonProgress, @NonNull LinearLayout root,
      @NonNull TextView scormLessonViewProgress, @NonNull TextView tvFromDate,
      @NonNull TextView tvInProgressCount, @NonNull TextView tvLessonDraft,
      @NonNull TextView tvLessonFirstCompleted, @NonNull TextView tvLessonPageAttempts,
      @NonNull TextView tvLessonPageScore, @NonNull TextView tvLessonPageStatus,
      @NonNull TextView tvLessonPageTimeSpent, @NonNull TextView tvLessonProgress,
      @NonNull TextView tvLessonTitle, @NonNull TextView tvNotStartedCount,
      @NonNull TextView tvSendReminderButton, @NonNull TextView tvStartedCount,
      @NonNull TextView tvToDate, @NonNull View viewProgressDivider) {
    this.rootView = rootView;
    this.cardViewContainer = cardViewContainer;
    this.chartLessonStats = chartLessonStats;
    this.cvLessonStats = cvLessonStats;
    this.dividerView = dividerView;
    this.edLessonTitle = edLessonTitle;
    this.imgDot1 = imgDot1;
    this.imgDot2 = imgDot2;
    this.imgDot3 = imgDot3;
    this.imgLessonCoverImage = imgLessonCoverImage;
    this.lessonProgressBar = lessonProgressBar;
    this.lessonStatsOfflineAlert = lessonStatsOfflineAlert;
    this.llLessonAvailability = llLessonAvailability;
    this.llLessonOverallStatus = llLessonOverallStatus;
    this.llLessonProgress = llLessonProgress;
    this.root = root;
    this.scormLessonViewProgress = scormLessonViewProgress;
    this.tvFromDate = tvFromDate;
    this.tvInProgressCount = tvInProgressCount;
    this.tvLessonDraft = tvLessonDraft;
    this.tvLessonFirstCompleted = tvLessonFirstCompleted;
    this.tvLessonPageAttempts = tvLessonPageAttempts;
    this.tvLessonPageScore = tvLessonPageScore;
    this.tvLessonPageStatus = tvLessonPageStatus;
    this.tvLessonPageTimeSpent = tvLessonPageTimeSpent;
    this.tvLessonProgress = tvLessonProgress;
    this.tvLessonTitle = tvLessonTitle;
    this.tvNotStartedCount = tvNotStartedCount;
    this.tvSendReminderButton = tvSendReminderButton;
    this.tvStartedCount = tvStartedCount;
    this.tvToDate = tvToDate;
    this.viewProgressDivider = viewProgressDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the outer LinearLayout, which is the view a caller adds to a hierarchy when the
    // binding came from a non-attaching inflate.
    return rootView;
  }

  @NonNull
  public static ScormLessonLandingHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is not attached and gets no layout params from a
    // container, so the caller must place getRoot() in a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScormLessonLandingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true, so the inflated root
    // rather than the parent is returned and can be passed to bind; a non-null parent still
    // supplies layout params for that root.
    View root = inflater.inflate(R.layout.scorm_lesson_landing_header, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, because the parent is
      // dereferenced here.
      parent.addView(root);
    }
    // bind runs after any attach, so if a required view is missing, the root is already in the
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds every required id, and findViewById also matches rootView
   * itself. Each result is assigned to a typed local, so a view of the wrong class under a correct
   * id throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static ScormLessonLandingHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Breaking out of this labeled block skips the return and reaches the error path with id still
    // holding the id that failed, and later ids are never looked up. For example, if tvFromDate is
    // absent, the fifteen lookups before it succeed, the sixteenth returns null, and the message
    // names tvFromDate even when tvToDate is also absent.
    missingId: {
      id = R.id.cardViewContainer;
      LinearLayout cardViewContainer = rootView.findViewById(id);
      if (cardViewContainer == null) {
        break missingId;
      }

      id = R.id.chartLessonStats;
      PieChart chartLessonStats = rootView.findViewById(id);
      if (chartLessonStats == null) {
        break missingId;
      }

      id = R.id.cvLessonStats;
      CardView cvLessonStats = rootView.findViewById(id);
      if (cvLessonStats == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.edLessonTitle;
      AppCompatEditText edLessonTitle = rootView.findViewById(id);
      if (edLessonTitle == null) {
        break missingId;
      }

      id = R.id.imgDot1;
      ImageView imgDot1 = rootView.findViewById(id);
      if (imgDot1 == null) {
        break missingId;
      }

      id = R.id.imgDot2;
      ImageView imgDot2 = rootView.findViewById(id);
      if (imgDot2 == null) {
        break missingId;
      }

      id = R.id.imgDot3;
      ImageView imgDot3 = rootView.findViewById(id);
      if (imgDot3 == null) {
        break missingId;
      }

      id = R.id.imgLessonCoverImage;
      ImageView imgLessonCoverImage = rootView.findViewById(id);
      if (imgLessonCoverImage == null) {
        break missingId;
      }

      id = R.id.lessonProgressBar;
      CustomProgressBar lessonProgressBar = rootView.findViewById(id);
      if (lessonProgressBar == null) {
        break missingId;
      }

      id = R.id.lesson_stats_offline_alert;
      TextView lessonStatsOfflineAlert = rootView.findViewById(id);
      if (lessonStatsOfflineAlert == null) {
        break missingId;
      }

      id = R.id.llLessonAvailability;
      LinearLayout llLessonAvailability = rootView.findViewById(id);
      if (llLessonAvailability == null) {
        break missingId;
      }

      id = R.id.llLessonOverallStatus;
      LinearLayout llLessonOverallStatus = rootView.findViewById(id);
      if (llLessonOverallStatus == null) {
        break missingId;
      }

      id = R.id.llLessonProgress;
      LinearLayout llLessonProgress = rootView.findViewById(id);
      if (llLessonProgress == null) {
        break missingId;
      }

      // This cast is not null-checked and runs only after fourteen lookups succeed; a layout whose
      // root is not a LinearLayout fails here with ClassCastException before the remaining sixteen
      // lookups run.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.scorm_lesson_view_progress;
      TextView scormLessonViewProgress = rootView.findViewById(id);
      if (scormLessonViewProgress == null) {
        break missingId;
      }

      id = R.id.tvFromDate;
      TextView tvFromDate = rootView.findViewById(id);
      if (tvFromDate == null) {
        break missingId;
      }

      id = R.id.tvInProgressCount;
      TextView tvInProgressCount = rootView.findViewById(id);
      if (tvInProgressCount == null) {
        break missingId;
      }

      id = R.id.tvLessonDraft;
      TextView tvLessonDraft = rootView.findViewById(id);
      if (tvLessonDraft == null) {
        break missingId;
      }

      id = R.id.tvLessonFirstCompleted;
      TextView tvLessonFirstCompleted = rootView.findViewById(id);
      if (tvLessonFirstCompleted == null) {
        break missingId;
      }

      id = R.id.tvLessonPageAttempts;
      TextView tvLessonPageAttempts = rootView.findViewById(id);
      if (tvLessonPageAttempts == null) {
        break missingId;
      }

      id = R.id.tvLessonPageScore;
      TextView tvLessonPageScore = rootView.findViewById(id);
      if (tvLessonPageScore == null) {
        break missingId;
      }

      id = R.id.tvLessonPageStatus;
      TextView tvLessonPageStatus = rootView.findViewById(id);
      if (tvLessonPageStatus == null) {
        break missingId;
      }

      id = R.id.tvLessonPageTimeSpent;
      TextView tvLessonPageTimeSpent = rootView.findViewById(id);
      if (tvLessonPageTimeSpent == null) {
        break missingId;
      }

      id = R.id.tvLessonProgress;
      TextView tvLessonProgress = rootView.findViewById(id);
      if (tvLessonProgress == null) {
        break missingId;
      }

      id = R.id.tvLessonTitle;
      TextView tvLessonTitle = rootView.findViewById(id);
      if (tvLessonTitle == null) {
        break missingId;
      }

      id = R.id.tvNotStartedCount;
      TextView tvNotStartedCount = rootView.findViewById(id);
      if (tvNotStartedCount == null) {
        break missingId;
      }

      id = R.id.tvSendReminderButton;
      TextView tvSendReminderButton = rootView.findViewById(id);
      if (tvSendReminderButton == null) {
        break missingId;
      }

      id = R.id.tvStartedCount;
      TextView tvStartedCount = rootView.findViewById(id);
      if (tvStartedCount == null) {
        break missingId;
      }

      id = R.id.tvToDate;
      TextView tvToDate = rootView.findViewById(id);
      if (tvToDate == null) {
        break missingId;
      }

      id = R.id.viewProgressDivider;
      View viewProgressDivider = rootView.findViewById(id);
      if (viewProgressDivider == null) {
        break missingId;
      }

      // Reached only when all thirty lookups found a view. rootView is cast again for the private
      // field, so that field and root refer to one object.
      return new ScormLessonLandingHeaderBinding((LinearLayout) rootView, cardViewContainer,
          chartLessonStats, cvLessonStats, dividerView, edLessonTitle, imgDot1, imgDot2, imgDot3,
          imgLessonCoverImage, lessonProgressBar, lessonStatsOfflineAlert, llLessonAvailability,
          llLessonOverallStatus, llLessonProgress, root, scormLessonViewProgress, tvFromDate,
          tvInProgressCount, tvLessonDraft, tvLessonFirstCompleted, tvLessonPageAttempts,
          tvLessonPageScore, tvLessonPageStatus, tvLessonPageTimeSpent, tvLessonProgress,
          tvLessonTitle, tvNotStartedCount, tvSendReminderButton, tvStartedCount, tvToDate,
          viewProgressDivider);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows the layout id instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces when the binding is created, not later when a field is first used, so a
    // layout that does not match this class is caught at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
