/*
 * Gives typed access to the views of the vyakta_learner_dashboard layout, so callers reach a
 * chart, image or label through a field instead of searching by id each time. Callers go through
 * inflate, which builds the view tree from the layout and hands it to bind. bind looks up each
 * required view under the given root and stops at the first one absent, throwing with that view's
 * resource name. When all are found, it passes them to the private constructor, which stores them
 * in final fields. After that, nothing in the binding is reassigned.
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

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

/**
 * Instances come only from bind, so once one exists every field holds a view that was found under
 * the root. A root that is not a LinearLayout makes bind's final cast fail.
 */
public final class VyaktaLearnerDashboardBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot. It is filled from the view given to bind, cast
   * to LinearLayout, and is not looked up by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardLayout;

  @NonNull
  public final FrameLayout classroomImageContainer;

  @NonNull
  public final ShapeableImageView classroomListItemImage;

  @NonNull
  public final TextView classroomListItemNewPost;

  @NonNull
  public final ImageView classroomListItemStar;

  @NonNull
  public final TextView classroomListItemTitle;

  @NonNull
  public final ShapeableImageView classroomStatusBgImage;

  @NonNull
  public final LinearLayout coachContainer;

  @NonNull
  public final RelativeLayout constraintHolder;

  @NonNull
  public final ImageView imgClassroomStatus;

  @NonNull
  public final ShapeableImageView imgCoachpic;

  @NonNull
  public final ImageView imgDot;

  @NonNull
  public final ImageView imgIndicator;

  @NonNull
  public final ImageView imgMessage;

  @NonNull
  public final ImageView ivClassroom;

  @NonNull
  public final LinearLayout llClassroomStatus;

  @NonNull
  public final RelativeLayout moduleContainer;

  /**
   * Chart view from the MPAndroidChart library. The binding only holds the reference, so its data
   * and styling are set by whoever uses the binding.
   */
  @NonNull
  public final PieChart progressChart;

  @NonNull
  public final LinearLayout rlClassroomFooter;

  @NonNull
  public final PieChart scoreChart;

  @NonNull
  public final LinearLayout teacherBottomLayout;

  @NonNull
  public final TextView tvActualScore;

  @NonNull
  public final TextView tvCoachName;

  @NonNull
  public final TextView tvCoachTitle;

  @NonNull
  public final TextView tvCredits;

  @NonNull
  public final TextView tvEnrollStatus;

  @NonNull
  public final TextView tvLatestScore;

  @NonNull
  public final TextView tvProgressPercentage;

  @NonNull
  public final TextView tvResultsSummary;

  @NonNull
  public final TextView tvTargetAchieved;

  @NonNull
  public final TextView tvUpNextTitle;

  @NonNull
  public final TextView txtGradebook;

  @NonNull
  public final TextView txtMaterial;

  @NonNull
  public final TextView txtModuleStatus;

  @NonNull
  public final TextView txtPost;

  @NonNull
  public final TextView txtUpcoming;

  /**
   * Typed only as View, so callers get just View methods on it. The lookup in bind accepts any
   * view class at this id.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final CardView vyaktaResultsSummary;

  /**
   * Private, so the only path to an instance is bind, which has already checked each argument for
   * null. The constructor just stores each reference in its final field.
   */
  private VyaktaLearnerDashboardBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardLayout, @NonNull FrameLayout classroomImageContainer,
      @NonNull ShapeableImageView classroomListItemImage, @NonNull TextView classroomListItemNewPost,
      @NonNull ImageView classroomListItemStar, @NonNull TextView classroomListItemTitle,
      @NonNull ShapeableImageView classroomStatusBgImage, @NonNull LinearLayout coachContainer,
      @NonNull RelativeLayout constraintHolder, @NonNull ImageView imgClassroomStatus,
      @NonNull ShapeableImageView imgCoachpic, @NonNull ImageView imgDot, @NonNull ImageView imgIndicator,
      @NonNull ImageView imgMessage, @NonNull ImageView ivClassroom,
      @NonNull LinearLayout llClassroomStatus, @NonNull RelativeLayout moduleContainer,
      @NonNull PieChart progressChart, @NonNull LinearLayout rlClassroomFooter,
      @NonNull PieChart scoreChart, @NonNull LinearLayout teacherBottomLayout,
      @NonNull TextView tvActualScore, @NonNull TextView tvCoachName, @NonNull TextView tvCoachTitle,
      @NonNull TextView tvCredits, @NonNull TextView tvEnrollStatus, @NonNull TextView tvLatestScore,
      @NonNull TextView tvProgressPercentage, @NonNull TextView tvResultsSummary,
      @NonNull TextView tvTargetAchieved, @NonNull TextView tvUpNextTitle,
      @NonNull TextView txtGradebook, @NonNull TextView txtMaterial, @NonNull TextView txtModuleStatus,
      @NonNull TextView txtPost, @NonNull TextView txtUpcoming, @NonNull View view1,
      @NonNull View view2, @NonNull CardView vyaktaResultsSummary) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.classroomImageContainer = classroomImageContainer;
    this.classroomListItemImage = classroomListItemImage;
    this.classroomListItemNewPost = classroomListItemNewPost;
    this.classroomListItemStar = classroomListItemStar;
    this.classroomListItemTitle = classroomListItemTitle;
    this.classroomStatusBgImage = classroomStatusBgImage;
    this.coachContainer = coachContainer;
    this.constraintHolder = constraintHolder;
    this.imgClassroomStatus = imgClassroomStatus;
    this.imgCoachpic = imgCoachpic;
    this.imgDot = imgDot;
    this.imgIndicator = imgIndicator;
    this.imgMessage = imgMessage;
    this.ivClassroom = ivClassroom;
    this.llClassroomStatus = llClassroomStatus;
    this.moduleContainer = moduleContainer;
    this.progressChart = progressChart;
    this.rlClassroomFooter = rlClassroomFooter;
    this.scoreChart = scoreChart;
    this.teacherBottomLayout = teacherBottomLayout;
    this.tvActualScore = tvActualScore;
    this.tvCoachName = tvCoachName;
    this.tvCoachTitle = tvCoachTitle;
    this.tvCredits = tvCredits;
    this.tvEnrollStatus = tvEnrollStatus;
    this.tvLatestScore = tvLatestScore;
    this.tvProgressPercentage = tvProgressPercentage;
    this.tvResultsSummary = tvResultsSummary;
    this.tvTargetAchieved = tvTargetAchieved;
    this.tvUpNextTitle = tvUpNextTitle;
    this.txtGradebook = txtGradebook;
    this.txtMaterial = txtMaterial;
    this.txtModuleStatus = txtModuleStatus;
    this.txtPost = txtPost;
    this.txtUpcoming = txtUpcoming;
    this.view1 = view1;
    this.view2 = view2;
    this.vyaktaResultsSummary = vyaktaResultsSummary;
  }

  /**
   * Returns the view that bind received, not one of its named children. This is the view to add to
   * a window or container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. Layout attributes on the layout's root element are
   * not resolved against any container, and the caller must add getRoot() to a parent itself.
   */
  @NonNull
  public static VyaktaLearnerDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, supplies layout params during inflation. The inflater is always told
   * not to attach, so it returns the layout's own root rather than the parent.
   */
  @NonNull
  public static VyaktaLearnerDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vyakta_learner_dashboard, parent, false);
    // If attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    // With false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated tree is checked here, so a layout that lacks any expected id fails at
    // creation rather than later at first use.
    return bind(root);
  }

  /**
   * Works on any view that already holds this layout, not only one from inflate. findViewById
   * searches rootView and everything below it, so a match can sit at any depth, and rootView
   * itself matches if it carries the id.
   */
  @NonNull
  public static VyaktaLearnerDashboardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump past the return straight to the error path.
    // When that happens, id still holds the id of the view that was not found. For example, if
    // classroom_list_item_image is absent, the first two lookups succeed, the third breaks out,
    // and the thrown message names classroom_list_item_image.
    missingId: {
      id = R.id.card_layout;
      // findViewById is generic, so each result takes the type of its local variable. A view with
      // this id but an incompatible class fails with a ClassCastException here, not with the
      // missing-view error.
      CardView cardLayout = rootView.findViewById(id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.classroom_image_container;
      FrameLayout classroomImageContainer = rootView.findViewById(id);
      if (classroomImageContainer == null) {
        break missingId;
      }

      id = R.id.classroom_list_item_image;
      ShapeableImageView classroomListItemImage = rootView.findViewById(id);
      if (classroomListItemImage == null) {
        break missingId;
      }

      id = R.id.classroom_list_item_new_post;
      TextView classroomListItemNewPost = rootView.findViewById(id);
      if (classroomListItemNewPost == null) {
        break missingId;
      }

      id = R.id.classroom_list_item_star;
      ImageView classroomListItemStar = rootView.findViewById(id);
      if (classroomListItemStar == null) {
        break missingId;
      }

      id = R.id.classroom_list_item_title;
      TextView classroomListItemTitle = rootView.findViewById(id);
      if (classroomListItemTitle == null) {
        break missingId;
      }

      id = R.id.classroom_status_bg_image;
      ShapeableImageView classroomStatusBgImage = rootView.findViewById(id);
      if (classroomStatusBgImage == null) {
        break missingId;
      }

      id = R.id.coach_container;
      LinearLayout coachContainer = rootView.findViewById(id);
      if (coachContainer == null) {
        break missingId;
      }

      id = R.id.constraint_holder;
      RelativeLayout constraintHolder = rootView.findViewById(id);
      if (constraintHolder == null) {
        break missingId;
      }

      // Ids are used exactly as declared in the layout, so these camelCase names and the
      // snake_case ones above must both keep matching the layout if either side is renamed.
      id = R.id.imgClassroomStatus;
      ImageView imgClassroomStatus = rootView.findViewById(id);
      if (imgClassroomStatus == null) {
        break missingId;
      }

      id = R.id.imgCoachpic;
      ShapeableImageView imgCoachpic = rootView.findViewById(id);
      if (imgCoachpic == null) {
        break missingId;
      }

      id = R.id.imgDot;
      ImageView imgDot = rootView.findViewById(id);
      if (imgDot == null) {
        break missingId;
      }

      id = R.id.imgIndicator;
      ImageView imgIndicator = rootView.findViewById(id);
      if (imgIndicator == null) {
        break missingId;
      }

      id = R.id.imgMessage;
      ImageView imgMessage = rootView.findViewById(id);
      if (imgMessage == null) {
        break missingId;
      }

      id = R.id.ivClassroom;
      ImageView ivClassroom = rootView.findViewById(id);
      if (ivClassroom == null) {
        break missingId;
      }

      id = R.id.llClassroomStatus;
      LinearLayout llClassroomStatus = rootView.findViewById(id);
      if (llClassroomStatus == null) {
        break missingId;
      }

      id = R.id.module_container;
      RelativeLayout moduleContainer = rootView.findViewById(id);
      if (moduleContainer == null) {
        break missingId;
      }

      id = R.id.progressChart;
      // The layout must declare a PieChart at this id, and the chart library must be present for
      // the layout to inflate at all.
      PieChart progressChart = rootView.findViewById(id);
      if (progressChart == null) {
        break missingId;
      }

      id = R.id.rlClassroomFooter;
      LinearLayout rlClassroomFooter = rootView.findViewById(id);
      if (rlClassroomFooter == null) {
        break missingId;
      }

      id = R.id.scoreChart;
      PieChart scoreChart = rootView.findViewById(id);
      if (scoreChart == null) {
        break missingId;
      }

      id = R.id.teacher_bottom_layout;
      LinearLayout teacherBottomLayout = rootView.findViewById(id);
      if (teacherBottomLayout == null) {
        break missingId;
      }

      id = R.id.tvActualScore;
      TextView tvActualScore = rootView.findViewById(id);
      if (tvActualScore == null) {
        break missingId;
      }

      id = R.id.tvCoachName;
      TextView tvCoachName = rootView.findViewById(id);
      if (tvCoachName == null) {
        break missingId;
      }

      id = R.id.tvCoachTitle;
      TextView tvCoachTitle = rootView.findViewById(id);
      if (tvCoachTitle == null) {
        break missingId;
      }

      id = R.id.tvCredits;
      TextView tvCredits = rootView.findViewById(id);
      if (tvCredits == null) {
        break missingId;
      }

      id = R.id.tvEnrollStatus;
      TextView tvEnrollStatus = rootView.findViewById(id);
      if (tvEnrollStatus == null) {
        break missingId;
      }

      id = R.id.tvLatestScore;
      TextView tvLatestScore = rootView.findViewById(id);
      if (tvLatestScore == null) {
        break missingId;
      }

      id = R.id.tvProgressPercentage;
      TextView tvProgressPercentage = rootView.findViewById(id);
      if (tvProgressPercentage == null) {
        break missingId;
      }

      id = R.id.tvResultsSummary;
      TextView tvResultsSummary = rootView.findViewById(id);
      if (tvResultsSummary == null) {
        break missingId;
      }

      id = R.id.tvTargetAchieved;
      TextView tvTargetAchieved = rootView.findViewById(id);
      if (tvTargetAchieved == null) {
        break missingId;
      }

      id = R.id.tvUpNextTitle;
      TextView tvUpNextTitle = rootView.findViewById(id);
      if (tvUpNextTitle == null) {
        break missingId;
      }

      id = R.id.txt_gradebook;
      TextView txtGradebook = rootView.findViewById(id);
      if (txtGradebook == null) {
        break missingId;
      }

      id = R.id.txt_material;
      TextView txtMaterial = rootView.findViewById(id);
      if (txtMaterial == null) {
        break missingId;
      }

      id = R.id.txt_module_status;
      TextView txtModuleStatus = rootView.findViewById(id);
      if (txtModuleStatus == null) {
        break missingId;
      }

      id = R.id.txt_post;
      TextView txtPost = rootView.findViewById(id);
      if (txtPost == null) {
        break missingId;
      }

      id = R.id.txt_upcoming;
      TextView txtUpcoming = rootView.findViewById(id);
      if (txtUpcoming == null) {
        break missingId;
      }

      id = R.id.view1;
      // Any view class satisfies this lookup, since the variable is plain View; only an absent id
      // breaks out.
      View view1 = rootView.findViewById(id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.vyakta_results_summary;
      CardView vyaktaResultsSummary = rootView.findViewById(id);
      if (vyaktaResultsSummary == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded. The cast of rootView is not checked
      // beforehand, so a root of another type throws a ClassCastException here even though all
      // children were found.
      return new VyaktaLearnerDashboardBinding((LinearLayout) rootView, cardLayout,
          classroomImageContainer, classroomListItemImage, classroomListItemNewPost,
          classroomListItemStar, classroomListItemTitle, classroomStatusBgImage, coachContainer,
          constraintHolder, imgClassroomStatus, imgCoachpic, imgDot, imgIndicator, imgMessage,
          ivClassroom, llClassroomStatus, moduleContainer, progressChart, rlClassroomFooter,
          scoreChart, teacherBottomLayout, tvActualScore, tvCoachName, tvCoachTitle, tvCredits,
          tvEnrollStatus, tvLatestScore, tvProgressPercentage, tvResultsSummary, tvTargetAchieved,
          tvUpNextTitle, txtGradebook, txtMaterial, txtModuleStatus, txtPost, txtUpcoming, view1,
          view2, vyaktaResultsSummary);
    }
    // getResourceName turns the int id back into its package:type/name form for the message. It
    // runs only on failure, so a successful bind does no resource-name lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // The binding throws rather than returning null, so callers never receive a binding with an
    // empty field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
