/*
 * Holds typed references to the views of the layout R.layout.fragment_other_user_profile, so
 * calling code can reach each one without searching the view tree again. Control enters through
 * inflate, which builds the view tree and can add it to a parent, and ends in bind. bind looks up
 * every child id under the root in a fixed order and passes the results to the private
 * constructor. Every lookup is required: the first id that finds nothing stops binding with a
 * NullPointerException naming that id, so no partly filled binding is ever returned. The only
 * state is the set of final fields, written once in the constructor and read directly by callers
 * afterwards.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.elvalix.android.app.R;
import com.elvalix.android.app.views.ContentWrappingViewPager;

/**
 * Instances come only from bind, because the constructor is private. Every public field is
 * therefore non-null once an instance exists. The fields are final, but the views they point to
 * stay mutable and belong to the inflated tree.
 */
public final class FragmentOtherUserProfileBinding implements ViewBinding {
  /**
   * The root handed to bind, cast to CoordinatorLayout. It is the same object that parentLayout
   * holds.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View activeView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final View badgeDivider;

  @NonNull
  public final LinearLayout badgesContainer;

  @NonNull
  public final View classroomView;

  @NonNull
  public final CardView cvActiveClassrooms;

  @NonNull
  public final CardView cvCompletedClassrooms;

  @NonNull
  public final CardView cvLastActivity;

  @NonNull
  public final CardView cvMoreAbout;

  @NonNull
  public final CardView cvReportAndDocument;

  @NonNull
  public final CardView cvStoriesPosted;

  @NonNull
  public final CardView cvTodosCompleted;

  @NonNull
  public final CardView cvViewAsChild;

  @NonNull
  public final ImageView imgCPDIndicator;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBackToolbar;

  /**
   * The three badge images, and txtBadge1 to txtBadge3 below, are separate fields, not a
   * collection. Each is found by its own id in bind, and each must be present.
   */
  @NonNull
  public final ImageView ivBadge1;

  @NonNull
  public final ImageView ivBadge2;

  @NonNull
  public final ImageView ivBadge3;

  @NonNull
  public final ImageView ivCoverImage;

  /**
   * Typed as ShapeableImageView rather than ImageView. The view found for this id must be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ShapeableImageView ivProfile;

  @NonNull
  public final LinearLayout llBottomAdditionalLinksSection;

  @NonNull
  public final LinearLayout llTopAdditionalLinksSection;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final LinearLayout moreAdditionalLinksContainer;

  @NonNull
  public final TextView moreScreenOptionAdditionalLinks;

  /**
   * Typed as the app's own pager class. A view with this id of any other class makes bind throw
   * ClassCastException, not the missing-id NullPointerException.
   */
  @NonNull
  public final ContentWrappingViewPager pager;

  /**
   * Not found by id. bind sets it by casting the root itself, so it always refers to the same
   * object as rootView and getRoot().
   */
  @NonNull
  public final CoordinatorLayout parentLayout;

  @NonNull
  public final TextView seeMoreAdditionalLinks;

  @NonNull
  public final View storiesView;

  @NonNull
  public final TabLayout tabDots;

  @NonNull
  public final View todoView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final TextView tvActiveClassroomLabel;

  @NonNull
  public final TextView tvActiveClassroomsCount;

  @NonNull
  public final TextView tvCompletedClassroomLabel;

  @NonNull
  public final TextView tvCompletedClassroomsCount;

  @NonNull
  public final TextView tvLastActivity;

  @NonNull
  public final TextView tvLastActivityTimestamp;

  @NonNull
  public final TextView tvMoreAboutLabel;

  @NonNull
  public final TextView tvStatisticsLabel;

  @NonNull
  public final TextView tvStoriesPostedCount;

  @NonNull
  public final TextView tvStoriesPostedLabel;

  @NonNull
  public final TextView tvTodosCompletedCount;

  @NonNull
  public final TextView tvTodosCompletedLabel;

  @NonNull
  public final TextView tvViewActiveClassrooms;

  @NonNull
  public final TextView tvViewCompletedClassroom;

  @NonNull
  public final TextView tvViewFullCalendar;

  @NonNull
  public final TextView tvViewStories;

  @NonNull
  public final TextView txtBadge1;

  @NonNull
  public final TextView txtBadge2;

  @NonNull
  public final TextView txtBadge3;

  @NonNull
  public final TextView txtCpdPointsSite;

  @NonNull
  public final TextView txtProfile;

  @NonNull
  public final TextView txtTitleToolbar;

  @NonNull
  public final TextView txtViewAll;

  @NonNull
  public final TextView txtViewAsChild;

  @NonNull
  public final TextView txtViewReportDocuments;

  /**
   * Stores each argument as given, with no checks of its own. It relies on bind having already
   * rejected every null lookup before calling it.
   */
  private FragmentOtherUserProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull View activeView, @NonNull AppBarLayout appBar, @NonNull View badgeDivider,
      @NonNull LinearLayout badgesContainer, @NonNull View classroomView,
      @NonNull CardView cvActiveClassrooms, @NonNull CardView cvCompletedClassrooms,
      @NonNull CardView cvLastActivity, @NonNull CardView cvMoreAbout,
      @NonNull CardView cvReportAndDocument, @NonNull CardView cvStoriesPosted,
      @NonNull CardView cvTodosCompleted, @NonNull CardView cvViewAsChild,
      @NonNull ImageView imgCPDIndicator, @NonNull ImageView ivBack,
      @NonNull ImageView ivBackToolbar, @NonNull ImageView ivBadge1, @NonNull ImageView ivBadge2,
      @NonNull ImageView ivBadge3, @NonNull ImageView ivCoverImage,
      @NonNull ShapeableImageView ivProfile, @NonNull LinearLayout llBottomAdditionalLinksSection,
      @NonNull LinearLayout llTopAdditionalLinksSection, @NonNull ProgressBar loading,
      @NonNull LinearLayout moreAdditionalLinksContainer,
      @NonNull TextView moreScreenOptionAdditionalLinks, @NonNull ContentWrappingViewPager pager,
      @NonNull CoordinatorLayout parentLayout, @NonNull TextView seeMoreAdditionalLinks,
      @NonNull View storiesView, @NonNull TabLayout tabDots, @NonNull View todoView,
      @NonNull Toolbar toolbar, @NonNull CollapsingToolbarLayout toolbarLayout,
      @NonNull TextView tvActiveClassroomLabel, @NonNull TextView tvActiveClassroomsCount,
      @NonNull TextView tvCompletedClassroomLabel, @NonNull TextView tvCompletedClassroomsCount,
      @NonNull TextView tvLastActivity, @NonNull TextView tvLastActivityTimestamp,
      @NonNull TextView tvMoreAboutLabel, @NonNull TextView tvStatisticsLabel,
      @NonNull TextView tvStoriesPostedCount, @NonNull TextView tvStoriesPostedLabel,
      @NonNull TextView tvTodosCompletedCount, @NonNull TextView tvTodosCompletedLabel,
      @NonNull TextView tvViewActiveClassrooms, @NonNull TextView tvViewCompletedClassroom,
      @NonNull TextView tvViewFullCalendar, @NonNull TextView tvViewStories,
      @NonNull TextView txtBadge1, @NonNull TextView txtBadge2, @NonNull TextView txtBadge3,
      @NonNull TextView txtCpdPointsSite, @NonNull TextView txtProfile,
      @NonNull TextView txtTitleToolbar, @NonNull TextView txtViewAll,
      @NonNull TextView txtViewAsChild, @NonNull TextView txtViewReportDocuments) {
    this.rootView = rootView;
    this.activeView = activeView;
    this.appBar = appBar;
    this.badgeDivider = badgeDivider;
    this.badgesContainer = badgesContainer;
    this.classroomView = classroomView;
    this.cvActiveClassrooms = cvActiveClassrooms;
    this.cvCompletedClassrooms = cvCompletedClassrooms;
    this.cvLastActivity = cvLastActivity;
    this.cvMoreAbout = cvMoreAbout;
    this.cvReportAndDocument = cvReportAndDocument;
    this.cvStoriesPosted = cvStoriesPosted;
    this.cvTodosCompleted = cvTodosCompleted;
    this.cvViewAsChild = cvViewAsChild;
    this.imgCPDIndicator = imgCPDIndicator;
    this.ivBack = ivBack;
    this.ivBackToolbar = ivBackToolbar;
    this.ivBadge1 = ivBadge1;
    this.ivBadge2 = ivBadge2;
    this.ivBadge3 = ivBadge3;
    this.ivCoverImage = ivCoverImage;
    this.ivProfile = ivProfile;
    this.llBottomAdditionalLinksSection = llBottomAdditionalLinksSection;
    this.llTopAdditionalLinksSection = llTopAdditionalLinksSection;
    this.loading = loading;
    this.moreAdditionalLinksContainer = moreAdditionalLinksContainer;
    this.moreScreenOptionAdditionalLinks = moreScreenOptionAdditionalLinks;
    this.pager = pager;
    this.parentLayout = parentLayout;
    this.seeMoreAdditionalLinks = seeMoreAdditionalLinks;
    this.storiesView = storiesView;
    this.tabDots = tabDots;
    this.todoView = todoView;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.tvActiveClassroomLabel = tvActiveClassroomLabel;
    this.tvActiveClassroomsCount = tvActiveClassroomsCount;
    this.tvCompletedClassroomLabel = tvCompletedClassroomLabel;
    this.tvCompletedClassroomsCount = tvCompletedClassroomsCount;
    this.tvLastActivity = tvLastActivity;
    this.tvLastActivityTimestamp = tvLastActivityTimestamp;
    this.tvMoreAboutLabel = tvMoreAboutLabel;
    this.tvStatisticsLabel = tvStatisticsLabel;
    this.tvStoriesPostedCount = tvStoriesPostedCount;
    this.tvStoriesPostedLabel = tvStoriesPostedLabel;
    this.tvTodosCompletedCount = tvTodosCompletedCount;
    this.tvTodosCompletedLabel = tvTodosCompletedLabel;
    this.tvViewActiveClassrooms = tvViewActiveClassrooms;
    this.tvViewCompletedClassroom = tvViewCompletedClassroom;
    this.tvViewFullCalendar = tvViewFullCalendar;
    this.tvViewStories = tvViewStories;
    this.txtBadge1 = txtBadge1;
    this.txtBadge2 = txtBadge2;
    this.txtBadge3 = txtBadge3;
    this.txtCpdPointsSite = txtCpdPointsSite;
    this.txtProfile = txtProfile;
    this.txtTitleToolbar = txtTitleToolbar;
    this.txtViewAll = txtViewAll;
    this.txtViewAsChild = txtViewAsChild;
    this.txtViewReportDocuments = txtViewReportDocuments;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot() to CoordinatorLayout, so callers get the
   * root's real type without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and attachToParent false. The root is therefore left detached, and no
   * parent is available to build LayoutParams from the root's layout_ attributes.
   */
  @NonNull
  public static FragmentOtherUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true. Otherwise
   * parent.addView throws a NullPointerException before bind runs. When attachToParent is false,
   * parent only supplies LayoutParams and may be null.
   */
  @NonNull
  public static FragmentOtherUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, whatever the caller asked. With true,
    // LayoutInflater.inflate would return the parent rather than the new root, and bind would then
    // search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_other_user_profile, parent, false);
    if (attachToParent) {
      // Attachment happens after inflation and before binding. bind searches only under root, so
      // whether root is attached does not change which views it finds.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a CoordinatorLayout and which contains every required id,
   * so it can also bind a tree inflated elsewhere. Lookups run in a fixed order, and only the
   * first missing id is reported even if several are absent.
   */
  @NonNull
  public static FragmentOtherUserProfileBinding bind(@NonNull View rootView) {
    // Updated just before each lookup. After a break it still holds the id that found nothing,
    // which is what the error message after the block reports.
    int id;
    // A labeled block used as a single failure exit. Each null lookup breaks out to the error code
    // below, and the success path returns from inside the block, so code after it runs only on
    // failure.
    missingId: {
      id = R.id.active_view;
      // findViewById checks rootView itself and all its descendants and returns null when no view
      // has the id. When a view has the id but not the requested type, the generic return throws
      // ClassCastException at this assignment instead.
      View activeView = rootView.findViewById(id);
      if (activeView == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.badgeDivider;
      View badgeDivider = rootView.findViewById(id);
      if (badgeDivider == null) {
        break missingId;
      }

      id = R.id.badges_container;
      LinearLayout badgesContainer = rootView.findViewById(id);
      if (badgesContainer == null) {
        break missingId;
      }

      id = R.id.classroom_view;
      View classroomView = rootView.findViewById(id);
      if (classroomView == null) {
        break missingId;
      }

      id = R.id.cvActiveClassrooms;
      CardView cvActiveClassrooms = rootView.findViewById(id);
      if (cvActiveClassrooms == null) {
        break missingId;
      }

      id = R.id.cvCompletedClassrooms;
      CardView cvCompletedClassrooms = rootView.findViewById(id);
      if (cvCompletedClassrooms == null) {
        break missingId;
      }

      id = R.id.cvLastActivity;
      CardView cvLastActivity = rootView.findViewById(id);
      if (cvLastActivity == null) {
        break missingId;
      }

      id = R.id.cvMoreAbout;
      CardView cvMoreAbout = rootView.findViewById(id);
      if (cvMoreAbout == null) {
        break missingId;
      }

      id = R.id.cvReportAndDocument;
      CardView cvReportAndDocument = rootView.findViewById(id);
      if (cvReportAndDocument == null) {
        break missingId;
      }

      id = R.id.cvStoriesPosted;
      CardView cvStoriesPosted = rootView.findViewById(id);
      if (cvStoriesPosted == null) {
        break missingId;
      }

      id = R.id.cvTodosCompleted;
      CardView cvTodosCompleted = rootView.findViewById(id);
      if (cvTodosCompleted == null) {
        break missingId;
      }

      id = R.id.cvViewAsChild;
      CardView cvViewAsChild = rootView.findViewById(id);
      if (cvViewAsChild == null) {
        break missingId;
      }

      id = R.id.imgCPDIndicator;
      ImageView imgCPDIndicator = rootView.findViewById(id);
      if (imgCPDIndicator == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_back_toolbar;
      ImageView ivBackToolbar = rootView.findViewById(id);
      if (ivBackToolbar == null) {
        break missingId;
      }

      id = R.id.ivBadge1;
      ImageView ivBadge1 = rootView.findViewById(id);
      if (ivBadge1 == null) {
        break missingId;
      }

      id = R.id.ivBadge2;
      ImageView ivBadge2 = rootView.findViewById(id);
      if (ivBadge2 == null) {
        break missingId;
      }

      id = R.id.ivBadge3;
      ImageView ivBadge3 = rootView.findViewById(id);
      if (ivBadge3 == null) {
        break missingId;
      }

      id = R.id.iv_cover_image;
      ImageView ivCoverImage = rootView.findViewById(id);
      if (ivCoverImage == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ShapeableImageView ivProfile = rootView.findViewById(id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.llBottomAdditionalLinksSection;
      LinearLayout llBottomAdditionalLinksSection = rootView.findViewById(id);
      if (llBottomAdditionalLinksSection == null) {
        break missingId;
      }

      id = R.id.llTopAdditionalLinksSection;
      LinearLayout llTopAdditionalLinksSection = rootView.findViewById(id);
      if (llTopAdditionalLinksSection == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.more_additional_links_container;
      LinearLayout moreAdditionalLinksContainer = rootView.findViewById(id);
      if (moreAdditionalLinksContainer == null) {
        break missingId;
      }

      id = R.id.more_screen_option_additional_links;
      TextView moreScreenOptionAdditionalLinks = rootView.findViewById(id);
      if (moreScreenOptionAdditionalLinks == null) {
        break missingId;
      }

      id = R.id.pager;
      ContentWrappingViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      // No lookup here and no change to id, so this step can never take the missing-id exit. A
      // root that is not a CoordinatorLayout throws ClassCastException here, but only after every
      // earlier lookup has succeeded.
      CoordinatorLayout parentLayout = (CoordinatorLayout) rootView;

      id = R.id.see_more_additional_links;
      TextView seeMoreAdditionalLinks = rootView.findViewById(id);
      if (seeMoreAdditionalLinks == null) {
        break missingId;
      }

      id = R.id.stories_view;
      View storiesView = rootView.findViewById(id);
      if (storiesView == null) {
        break missingId;
      }

      id = R.id.tabDots;
      TabLayout tabDots = rootView.findViewById(id);
      if (tabDots == null) {
        break missingId;
      }

      id = R.id.todo_view;
      View todoView = rootView.findViewById(id);
      if (todoView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.tvActiveClassroomLabel;
      TextView tvActiveClassroomLabel = rootView.findViewById(id);
      if (tvActiveClassroomLabel == null) {
        break missingId;
      }

      id = R.id.tvActiveClassroomsCount;
      TextView tvActiveClassroomsCount = rootView.findViewById(id);
      if (tvActiveClassroomsCount == null) {
        break missingId;
      }

      id = R.id.tvCompletedClassroomLabel;
      TextView tvCompletedClassroomLabel = rootView.findViewById(id);
      if (tvCompletedClassroomLabel == null) {
        break missingId;
      }

      id = R.id.tvCompletedClassroomsCount;
      TextView tvCompletedClassroomsCount = rootView.findViewById(id);
      if (tvCompletedClassroomsCount == null) {
        break missingId;
      }

      id = R.id.tvLastActivity;
      TextView tvLastActivity = rootView.findViewById(id);
      if (tvLastActivity == null) {
        break missingId;
      }

      id = R.id.tvLastActivityTimestamp;
      TextView tvLastActivityTimestamp = rootView.findViewById(id);
      if (tvLastActivityTimestamp == null) {
        break missingId;
      }

      id = R.id.tvMoreAboutLabel;
      TextView tvMoreAboutLabel = rootView.findViewById(id);
      if (tvMoreAboutLabel == null) {
        break missingId;
      }

      id = R.id.tvStatisticsLabel;
      TextView tvStatisticsLabel = rootView.findViewById(id);
      if (tvStatisticsLabel == null) {
        break missingId;
      }

      id = R.id.tvStoriesPostedCount;
      TextView tvStoriesPostedCount = rootView.findViewById(id);
      if (tvStoriesPostedCount == null) {
        break missingId;
      }

      id = R.id.tvStoriesPostedLabel;
      TextView tvStoriesPostedLabel = rootView.findViewById(id);
      if (tvStoriesPostedLabel == null) {
        break missingId;
      }

      id = R.id.tvTodosCompletedCount;
      TextView tvTodosCompletedCount = rootView.findViewById(id);
      if (tvTodosCompletedCount == null) {
        break missingId;
      }

      id = R.id.tvTodosCompletedLabel;
      TextView tvTodosCompletedLabel = rootView.findViewById(id);
      if (tvTodosCompletedLabel == null) {
        break missingId;
      }

      id = R.id.tvViewActiveClassrooms;
      TextView tvViewActiveClassrooms = rootView.findViewById(id);
      if (tvViewActiveClassrooms == null) {
        break missingId;
      }

      id = R.id.tvViewCompletedClassroom;
      TextView tvViewCompletedClassroom = rootView.findViewById(id);
      if (tvViewCompletedClassroom == null) {
        break missingId;
      }

      id = R.id.tvViewFullCalendar;
      TextView tvViewFullCalendar = rootView.findViewById(id);
      if (tvViewFullCalendar == null) {
        break missingId;
      }

      id = R.id.tvViewStories;
      TextView tvViewStories = rootView.findViewById(id);
      if (tvViewStories == null) {
        break missingId;
      }

      id = R.id.txt_badge1;
      TextView txtBadge1 = rootView.findViewById(id);
      if (txtBadge1 == null) {
        break missingId;
      }

      id = R.id.txt_badge2;
      TextView txtBadge2 = rootView.findViewById(id);
      if (txtBadge2 == null) {
        break missingId;
      }

      id = R.id.txt_badge3;
      TextView txtBadge3 = rootView.findViewById(id);
      if (txtBadge3 == null) {
        break missingId;
      }

      id = R.id.txt_cpd_points_site;
      TextView txtCpdPointsSite = rootView.findViewById(id);
      if (txtCpdPointsSite == null) {
        break missingId;
      }

      id = R.id.txt_profile;
      TextView txtProfile = rootView.findViewById(id);
      if (txtProfile == null) {
        break missingId;
      }

      id = R.id.txt_title_toolbar;
      TextView txtTitleToolbar = rootView.findViewById(id);
      if (txtTitleToolbar == null) {
        break missingId;
      }

      id = R.id.txt_view_all;
      TextView txtViewAll = rootView.findViewById(id);
      if (txtViewAll == null) {
        break missingId;
      }

      id = R.id.txt_view_as_child;
      TextView txtViewAsChild = rootView.findViewById(id);
      if (txtViewAsChild == null) {
        break missingId;
      }

      id = R.id.txt_view_report_documents;
      TextView txtViewReportDocuments = rootView.findViewById(id);
      if (txtViewReportDocuments == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The same root is passed twice, cast once
      // more for rootView and also as the already-cast parentLayout.
      return new FragmentOtherUserProfileBinding((CoordinatorLayout) rootView, activeView, appBar,
          badgeDivider, badgesContainer, classroomView, cvActiveClassrooms, cvCompletedClassrooms,
          cvLastActivity, cvMoreAbout, cvReportAndDocument, cvStoriesPosted, cvTodosCompleted,
          cvViewAsChild, imgCPDIndicator, ivBack, ivBackToolbar, ivBadge1, ivBadge2, ivBadge3,
          ivCoverImage, ivProfile, llBottomAdditionalLinksSection, llTopAdditionalLinksSection,
          loading, moreAdditionalLinksContainer, moreScreenOptionAdditionalLinks, pager,
          parentLayout, seeMoreAdditionalLinks, storiesView, tabDots, todoView, toolbar,
          toolbarLayout, tvActiveClassroomLabel, tvActiveClassroomsCount,
          tvCompletedClassroomLabel, tvCompletedClassroomsCount, tvLastActivity,
          tvLastActivityTimestamp, tvMoreAboutLabel, tvStatisticsLabel, tvStoriesPostedCount,
          tvStoriesPostedLabel, tvTodosCompletedCount, tvTodosCompletedLabel,
          tvViewActiveClassrooms, tvViewCompletedClassroom, tvViewFullCalendar, tvViewStories,
          txtBadge1, txtBadge2, txtBadge3, txtCpdPointsSite, txtProfile, txtTitleToolbar,
          txtViewAll, txtViewAsChild, txtViewReportDocuments);
    }
    // Runs only after a break. It turns the numeric id saved in id into its resource name, in the
    // usual package:type/entry form. For example, if R.id.iv_back was missing, id still held that
    // value when the break ran, so the name ends in id/iv_back.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never have to null-check the binding or its
    // fields. The message carries only the first missing id found in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
