/*
 * Binds a header layout whose root is a LinearLayout holding 23 views found by id, among them a
 * PieChart, an AppCompatEditText and a CardView. The inflate overloads create the tree and hand
 * its root to bind. Bind checks each id in turn and builds the binding only when all are present;
 * otherwise it throws on the first missing one. The public root field and getRoot return the same
 * object, because both are filled from the view passed to bind.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.PieChart;
import com.elvalix.android.app.R;
import com.elvalix.android.app.views.CustomProgressBar;

public final class LessonLandingHeaderBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardViewContainer;

  @NonNull
  public final PieChart chartLessonStats;

  @NonNull
  public final ImageView classroomMaterialLessonOffline;

  @NonNull
  public final CardView cvLessonStats;

  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatEditText edLessonTitle;

  @NonNull
  public final ImageView imgLessonCoverImage;

  @NonNull
  public final CustomProgressBar lessonProgressBar;

  @NonNull
  public final TextView lessonProgressionOfflineAlert;

  @NonNull
  public final TextView lessonStatsOfflineAlert;

  @NonNull
  public final TextView lessonSyncOfflineAlert;

  @NonNull
  public final LinearLayout llLessonAvailability;

  @NonNull
  public final RelativeLayout llLessonHeader;

  /**
   * Holds the same object as rootView. Bind fills it by casting the root, not by an id lookup, so
   * it is never reported as missing.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final FrameLayout titleContainer;

  @NonNull
  public final TextView tvFromDate;

  @NonNull
  public final TextView tvInProgressCount;

  @NonNull
  public final TextView tvLessonDraft;

  @NonNull
  public final TextView tvLessonPages;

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

  /**
   * Private, so bind is the only way to obtain an instance, and each argument has passed its null
   * check before it arrives here.
   */
  private LessonLandingHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardViewContainer, @NonNull PieChart chartLessonStats,
      @NonNull ImageView classroomMaterialLessonOffline, @NonNull CardView cvLessonStats,
      @NonNull View dividerView, @NonNull AppCompatEditText edLessonTitle,
      @NonNull ImageView imgLessonCoverImage, @NonNull CustomProgressBar lessonProgressBar,
      @NonNull TextView lessonProgressionOfflineAlert, @NonNull TextView lessonStatsOfflineAlert,
      @NonNull TextView lessonSyncOfflineAlert, @NonNull LinearLayout llLessonAvailability,
      @NonNull RelativeLayout llLessonHeader, @NonNull LinearLayout root,
      @NonNull FrameLayout titleContainer, @NonNull TextView tvFromDate,
      @NonNull TextView tvInProgressCount, @NonNull TextView tvLessonDraft,
      @NonNull TextView tvLessonPages, @NonNull TextView tvLessonTitle,
      @NonNull TextView tvNotStartedCount, @NonNull TextView tvSendReminderButton,
      @NonNull TextView tvStartedCount, @NonNull TextView tvToDate) {
    this.rootView = rootView;
    this.cardViewContainer = cardViewContainer;
    this.chartLessonStats = chartLessonStats;
    this.classroomMaterialLessonOffline = classroomMaterialLessonOffline;
    this.cvLessonStats = cvLessonStats;
    this.dividerView = dividerView;
    this.edLessonTitle = edLessonTitle;
    this.imgLessonCoverImage = imgLessonCoverImage;
    this.lessonProgressBar = lessonProgressBar;
    this.lessonProgressionOfflineAlert = lessonProgressionOfflineAlert;
    this.lessonStatsOfflineAlert = lessonStatsOfflineAlert;
    this.lessonSyncOfflineAlert = lessonSyncOfflineAlert;
    this.llLessonAvailability = llLessonAvailability;
    this.llLessonHeader = llLessonHeader;
    this.root = root;
    this.titleContainer = titleContainer;
    this.tvFromDate = tvFromDate;
    this.tvInProgressCount = tvInProgressCount;
    this.tvLessonDraft = tvLessonDraft;
    this.tvLessonPages = tvLessonPages;
    this.tvLessonTitle = tvLessonTitle;
    this.tvNotStartedCount = tvNotStartedCount;
    this.tvSendReminderButton = tvSendReminderButton;
    this.tvStartedCount = tvStartedCount;
    this.tvToDate = tvToDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonLandingHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters from, so the
    // root's layout attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LessonLandingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. Attaching happens separately, so the returned
    // view is always this layout's root, not the parent.
    View root = inflater.inflate(R.layout.lesson_landing_header, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LessonLandingHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Success leaves only through the return at the end of the block. Any break falls through to
    // the exception code with id still holding the lookup that failed.
    missingId: {
      // The order of these lookups decides which id the message reports when several are absent.
      // It does not affect whether binding fails.
      id = R.id.cardViewContainer;
      // The result type of findViewById comes from the variable it is assigned to. A view of
      // another class under this id throws ClassCastException here instead of being reported as
      // missing.
      LinearLayout cardViewContainer = rootView.findViewById(id);
      if (cardViewContainer == null) {
        break missingId;
      }

      id = R.id.chartLessonStats;
      PieChart chartLessonStats = rootView.findViewById(id);
      if (chartLessonStats == null) {
        break missingId;
      }

      id = R.id.classroom_material_lesson_offline;
      ImageView classroomMaterialLessonOffline = rootView.findViewById(id);
      if (classroomMaterialLessonOffline == null) {
        break missingId;
      }

      id = R.id.cvLessonStats;
      CardView cvLessonStats = rootView.findViewById(id);
      if (cvLessonStats == null) {
        break missingId;
      }

      id = R.id.dividerView;
      // Looked up as a plain View, so any view type under this id is accepted.
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.edLessonTitle;
      AppCompatEditText edLessonTitle = rootView.findViewById(id);
      if (edLessonTitle == null) {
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

      id = R.id.lesson_progression_offline_alert;
      TextView lessonProgressionOfflineAlert = rootView.findViewById(id);
      if (lessonProgressionOfflineAlert == null) {
        break missingId;
      }

      id = R.id.lesson_stats_offline_alert;
      TextView lessonStatsOfflineAlert = rootView.findViewById(id);
      if (lessonStatsOfflineAlert == null) {
        break missingId;
      }

      id = R.id.lesson_sync_offline_alert;
      TextView lessonSyncOfflineAlert = rootView.findViewById(id);
      if (lessonSyncOfflineAlert == null) {
        break missingId;
      }

      id = R.id.llLessonAvailability;
      LinearLayout llLessonAvailability = rootView.findViewById(id);
      if (llLessonAvailability == null) {
        break missingId;
      }

      id = R.id.llLessonHeader;
      RelativeLayout llLessonHeader = rootView.findViewById(id);
      if (llLessonHeader == null) {
        break missingId;
      }

      // This cast sits between the llLessonHeader and title_container lookups. A root that is not
      // a LinearLayout with a missing earlier view reports that id. The same root with all earlier
      // views present throws ClassCastException here, before title_container is checked.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.title_container;
      FrameLayout titleContainer = rootView.findViewById(id);
      if (titleContainer == null) {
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

      id = R.id.tvLessonPages;
      TextView tvLessonPages = rootView.findViewById(id);
      if (tvLessonPages == null) {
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

      // rootView is cast again and passed next to root, so the private and public root fields
      // refer to the same view.
      return new LessonLandingHeaderBinding((LinearLayout) rootView, cardViewContainer,
          chartLessonStats, classroomMaterialLessonOffline, cvLessonStats, dividerView,
          edLessonTitle, imgLessonCoverImage, lessonProgressBar, lessonProgressionOfflineAlert,
          lessonStatsOfflineAlert, lessonSyncOfflineAlert, llLessonAvailability, llLessonHeader,
          root, titleContainer, tvFromDate, tvInProgressCount, tvLessonDraft, tvLessonPages,
          tvLessonTitle, tvNotStartedCount, tvSendReminderButton, tvStartedCount, tvToDate);
    }
    // Builds the message from the id's package:type/entry name. If both chartLessonStats and
    // tvToDate are absent, only chartLessonStats is named, because the block exits at the first
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
