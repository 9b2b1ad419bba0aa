/*
 * Binds the lesson pages list layout, whose root is a NestedScrollView, to forty-one typed public
 * fields. Both inflate overloads end in bind, and bind can also take a root that was inflated
 * elsewhere. bind resolves every field by id beneath the root in one fixed sequence. It stops at
 * the first lookup that returns null and throws with that id's resource name, so a constructed
 * binding never holds a null field. The instance keeps only view references; the views hold their
 * own state, and the binding is tied to the tree it was built from.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.editor.AREditText;
import com.elvalix.android.app.views.editor.render.AreTextView;

public final class FragmentLessonPagesListBinding implements ViewBinding {
  /**
   * The root can be reached only through getRoot. Unlike the other two bindings in this package,
   * no public field here aliases the root, because every field is found by id beneath it.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final FrameLayout assessmentContainer;

  @NonNull
  public final RelativeLayout assessmentContainerEdit;

  @NonNull
  public final ImageView classroomMaterialClose;

  @NonNull
  public final TextView classroomMaterialHelpText;

  /**
   * The list and the refresh layout are found by separate lookups. The binding therefore only
   * guarantees that each id exists somewhere under the root, not that the RecyclerView is nested
   * inside the SwipeRefreshLayout.
   */
  @NonNull
  public final RecyclerView classroomMaterialRecyclerView;

  @NonNull
  public final SwipeRefreshLayout classroomMaterialSwipeRefresh;

  @NonNull
  public final TextView classroomMaterialTitle;

  /**
   * This is the AppCompat Toolbar class, so the layout must declare
   * androidx.appcompat.widget.Toolbar at this id. A platform android.widget.Toolbar is not a
   * subclass of it and would fail the cast in bind.
   */
  @NonNull
  public final Toolbar classroomMaterialToolbar;

  @NonNull
  public final RelativeLayout customNoteContainer;

  /**
   * Typed as a plain View, so the lookup in bind accepts any widget carrying this id and no
   * subclass cast can fail for it.
   */
  @NonNull
  public final View customNoteDivider;

  /**
   * The four AREditText fields and the four AreTextView fields use the app's own editor widget
   * classes. The layout must declare exactly these classes, or a subclass of them, at these ids;
   * otherwise the implicit cast on the matching assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final AREditText edAssessmentDescription;

  @NonNull
  public final AREditText edCustomNote;

  @NonNull
  public final AREditText edLessonDescription;

  @NonNull
  public final AREditText edSummaryDescription;

  @NonNull
  public final ImageView imgNote;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivEditAssessment;

  @NonNull
  public final ImageView ivEditSummary;

  @NonNull
  public final FrameLayout lessonDescription;

  @NonNull
  public final RelativeLayout lessonDescriptionEdit;

  @NonNull
  public final CardView lessonLandingPagesFutureLessonCard;

  @NonNull
  public final TextView lessonLandingPagesFutureLessonText1;

  @NonNull
  public final TextView lessonLandingPagesFutureLessonText2;

  /**
   * Also a plain View, so its lookup checks only that the id exists, not what kind of widget
   * carries it.
   */
  @NonNull
  public final View pastLessonOverview;

  @NonNull
  public final RelativeLayout rlAssessment;

  @NonNull
  public final RelativeLayout rlCustomNote;

  @NonNull
  public final RelativeLayout rlSummary;

  @NonNull
  public final FrameLayout summaryContainer;

  @NonNull
  public final RelativeLayout summaryContainerEdit;

  @NonNull
  public final TextView tvAboutLesson;

  @NonNull
  public final TextView tvAssessment;

  @NonNull
  public final TextView tvAssessmentBtnSeeMore;

  @NonNull
  public final AreTextView tvAssessmentDescription;

  @NonNull
  public final AreTextView tvCustomNote;

  @NonNull
  public final TextView tvCustomNoteBtnSeeMore;

  @NonNull
  public final AreTextView tvLessonDescription;

  @NonNull
  public final TextView tvLessonDescriptionBtnSeeMore;

  @NonNull
  public final TextView tvPagesInLesson;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvSummaryBtnSeeMore;

  @NonNull
  public final AreTextView tvSummaryDescription;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The constructor stores the references as given and does no checks of its own.
   */
  private FragmentLessonPagesListBinding(@NonNull NestedScrollView rootView,
      @NonNull FrameLayout assessmentContainer, @NonNull RelativeLayout assessmentContainerEdit,
      @NonNull ImageView classroomMaterialClose, @NonNull TextView classroomMaterialHelpText,
      @NonNull RecyclerView classroomMaterialRecyclerView,
      @NonNull SwipeRefreshLayout classroomMaterialSwipeRefresh,
      @NonNull TextView classroomMaterialTitle, @NonNull Toolbar classroomMaterialToolbar,
      @NonNull RelativeLayout customNoteContainer, @NonNull View customNoteDivider,
      @NonNull AREditText edAssessmentDescription, @NonNull AREditText edCustomNote,
      @NonNull AREditText edLessonDescription, @NonNull AREditText edSummaryDescription,
      @NonNull ImageView imgNote, @NonNull ImageView ivEdit, @NonNull ImageView ivEditAssessment,
      @NonNull ImageView ivEditSummary, @NonNull FrameLayout lessonDescription,
      @NonNull RelativeLayout lessonDescriptionEdit,
      @NonNull CardView lessonLandingPagesFutureLessonCard,
      @NonNull TextView lessonLandingPagesFutureLessonText1,
      @NonNull TextView lessonLandingPagesFutureLessonText2, @NonNull View pastLessonOverview,
      @NonNull RelativeLayout rlAssessment, @NonNull RelativeLayout rlCustomNote,
      @NonNull RelativeLayout rlSummary, @NonNull FrameLayout summaryContainer,
      @NonNull RelativeLayout summaryContainerEdit, @NonNull TextView tvAboutLesson,
      @NonNull TextView tvAssessment, @NonNull TextView tvAssessmentBtnSeeMore,
      @NonNull AreTextView tvAssessmentDescription, @NonNull AreTextView tvCustomNote,
      @NonNull TextView tvCustomNoteBtnSeeMore, @NonNull AreTextView tvLessonDescription,
      @NonNull TextView tvLessonDescriptionBtnSeeMore, @NonNull TextView tvPagesInLesson,
      @NonNull TextView tvSummary, @NonNull TextView tvSummaryBtnSeeMore,
      @NonNull AreTextView tvSummaryDescription) {
    this.rootView = rootView;
    this.assessmentContainer = assessmentContainer;
    this.assessmentContainerEdit = assessmentContainerEdit;
    this.classroomMaterialClose = classroomMaterialClose;
    this.classroomMaterialHelpText = classroomMaterialHelpText;
    this.classroomMaterialRecyclerView = classroomMaterialRecyclerView;
    this.classroomMaterialSwipeRefresh = classroomMaterialSwipeRefresh;
    this.classroomMaterialTitle = classroomMaterialTitle;
    this.classroomMaterialToolbar = classroomMaterialToolbar;
    this.customNoteContainer = customNoteContainer;
    this.customNoteDivider = customNoteDivider;
    this.edAssessmentDescription = edAssessmentDescription;
    this.edCustomNote = edCustomNote;
    this.edLessonDescription = edLessonDescription;
    this.edSummaryDescription = edSummaryDescription;
    this.imgNote = imgNote;
    this.ivEdit = ivEdit;
    this.ivEditAssessment = ivEditAssessment;
    this.ivEditSummary = ivEditSummary;
    this.lessonDescription = lessonDescription;
    this.lessonDescriptionEdit = lessonDescriptionEdit;
    this.lessonLandingPagesFutureLessonCard = lessonLandingPagesFutureLessonCard;
    this.lessonLandingPagesFutureLessonText1 = lessonLandingPagesFutureLessonText1;
    this.lessonLandingPagesFutureLessonText2 = lessonLandingPagesFutureLessonText2;
    this.pastLessonOverview = pastLessonOverview;
    this.rlAssessment = rlAssessment;
    this.rlCustomNote = rlCustomNote;
    this.rlSummary = rlSummary;
    this.summaryContainer = summaryContainer;
    this.summaryContainerEdit = summaryContainerEdit;
    this.tvAboutLesson = tvAboutLesson;
    this.tvAssessment = tvAssessment;
    this.tvAssessmentBtnSeeMore = tvAssessmentBtnSeeMore;
    this.tvAssessmentDescription = tvAssessmentDescription;
    this.tvCustomNote = tvCustomNote;
    this.tvCustomNoteBtnSeeMore = tvCustomNoteBtnSeeMore;
    this.tvLessonDescription = tvLessonDescription;
    this.tvLessonDescriptionBtnSeeMore = tvLessonDescriptionBtnSeeMore;
    this.tvPagesInLesson = tvPagesInLesson;
    this.tvSummary = tvSummary;
    this.tvSummaryBtnSeeMore = tvSummaryBtnSeeMore;
    this.tvSummaryDescription = tvSummaryDescription;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Callers attach or return this view; every public field lives at or beneath it.
    return rootView;
  }

  @NonNull
  public static FragmentLessonPagesListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLessonPagesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for building layout params, and attachToRoot stays
    // false so the root is not added twice. The optional addView below does the attaching instead.
    View root = inflater.inflate(R.layout.fragment_lesson_pages_list, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; if parent is null in that case, this throws a
      // NullPointerException before any lookup runs.
      parent.addView(root);
    }
    // Routing through bind means inflate and a direct bind fail in the same way, with the same
    // message, when the layout lacks a required view.
    return bind(root);
  }

  @NonNull
  public static FragmentLessonPagesListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in the order the fields are declared. When several views are missing, only the
      // earliest in this sequence is reported: for example, if both iv_edit and tvSummary are
      // absent, the exception names iv_edit and tvSummary is never checked.
      id = R.id.assessment_container;
      // findViewById checks the root and then its descendants and returns the first match. If an
      // id appears more than once in the layout, this field binds to whichever view that search
      // reaches first.
      FrameLayout assessmentContainer = rootView.findViewById(id);
      if (assessmentContainer == null) {
        break missingId;
      }

      id = R.id.assessment_container_edit;
      RelativeLayout assessmentContainerEdit = rootView.findViewById(id);
      if (assessmentContainerEdit == null) {
        break missingId;
      }

      id = R.id.classroom_material_close;
      ImageView classroomMaterialClose = rootView.findViewById(id);
      if (classroomMaterialClose == null) {
        break missingId;
      }

      id = R.id.classroom_material_help_text;
      TextView classroomMaterialHelpText = rootView.findViewById(id);
      if (classroomMaterialHelpText == null) {
        break missingId;
      }

      id = R.id.classroom_material_recycler_view;
      RecyclerView classroomMaterialRecyclerView = rootView.findViewById(id);
      if (classroomMaterialRecyclerView == null) {
        break missingId;
      }

      id = R.id.classroom_material_swipe_refresh;
      SwipeRefreshLayout classroomMaterialSwipeRefresh = rootView.findViewById(id);
      if (classroomMaterialSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.classroom_material_title;
      TextView classroomMaterialTitle = rootView.findViewById(id);
      if (classroomMaterialTitle == null) {
        break missingId;
      }

      id = R.id.classroom_material_toolbar;
      Toolbar classroomMaterialToolbar = rootView.findViewById(id);
      if (classroomMaterialToolbar == null) {
        break missingId;
      }

      id = R.id.custom_note_container;
      RelativeLayout customNoteContainer = rootView.findViewById(id);
      if (customNoteContainer == null) {
        break missingId;
      }

      // The id constants mix naming styles. customNoteDivider keeps a camelCase id while
      // custom_note_container above is snake_case, so a field name does not always map
      // mechanically back to its id.
      id = R.id.customNoteDivider;
      View customNoteDivider = rootView.findViewById(id);
      if (customNoteDivider == null) {
        break missingId;
      }

      id = R.id.edAssessmentDescription;
      AREditText edAssessmentDescription = rootView.findViewById(id);
      if (edAssessmentDescription == null) {
        break missingId;
      }

      id = R.id.edCustomNote;
      AREditText edCustomNote = rootView.findViewById(id);
      if (edCustomNote == null) {
        break missingId;
      }

      id = R.id.edLessonDescription;
      AREditText edLessonDescription = rootView.findViewById(id);
      if (edLessonDescription == null) {
        break missingId;
      }

      id = R.id.edSummaryDescription;
      AREditText edSummaryDescription = rootView.findViewById(id);
      if (edSummaryDescription == null) {
        break missingId;
      }

      id = R.id.imgNote;
      ImageView imgNote = rootView.findViewById(id);
      if (imgNote == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = rootView.findViewById(id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_edit_assessment;
      ImageView ivEditAssessment = rootView.findViewById(id);
      if (ivEditAssessment == null) {
        break missingId;
      }

      id = R.id.iv_edit_summary;
      ImageView ivEditSummary = rootView.findViewById(id);
      if (ivEditSummary == null) {
        break missingId;
      }

      id = R.id.lesson_description;
      FrameLayout lessonDescription = rootView.findViewById(id);
      if (lessonDescription == null) {
        break missingId;
      }

      id = R.id.lesson_description_edit;
      RelativeLayout lessonDescriptionEdit = rootView.findViewById(id);
      if (lessonDescriptionEdit == null) {
        break missingId;
      }

      id = R.id.lesson_landing_pages_future_lesson_card;
      CardView lessonLandingPagesFutureLessonCard = rootView.findViewById(id);
      if (lessonLandingPagesFutureLessonCard == null) {
        break missingId;
      }

      // The _1 and _2 suffixes on these ids become the 1 and 2 endings of the two field names.
      id = R.id.lesson_landing_pages_future_lesson_text_1;
      TextView lessonLandingPagesFutureLessonText1 = rootView.findViewById(id);
      if (lessonLandingPagesFutureLessonText1 == null) {
        break missingId;
      }

      id = R.id.lesson_landing_pages_future_lesson_text_2;
      TextView lessonLandingPagesFutureLessonText2 = rootView.findViewById(id);
      if (lessonLandingPagesFutureLessonText2 == null) {
        break missingId;
      }

      id = R.id.past_lesson_overview;
      View pastLessonOverview = rootView.findViewById(id);
      if (pastLessonOverview == null) {
        break missingId;
      }

      id = R.id.rlAssessment;
      RelativeLayout rlAssessment = rootView.findViewById(id);
      if (rlAssessment == null) {
        break missingId;
      }

      id = R.id.rlCustomNote;
      RelativeLayout rlCustomNote = rootView.findViewById(id);
      if (rlCustomNote == null) {
        break missingId;
      }

      id = R.id.rlSummary;
      RelativeLayout rlSummary = rootView.findViewById(id);
      if (rlSummary == null) {
        break missingId;
      }

      id = R.id.summary_container;
      FrameLayout summaryContainer = rootView.findViewById(id);
      if (summaryContainer == null) {
        break missingId;
      }

      id = R.id.summary_container_edit;
      RelativeLayout summaryContainerEdit = rootView.findViewById(id);
      if (summaryContainerEdit == null) {
        break missingId;
      }

      id = R.id.tvAboutLesson;
      TextView tvAboutLesson = rootView.findViewById(id);
      if (tvAboutLesson == null) {
        break missingId;
      }

      id = R.id.tvAssessment;
      TextView tvAssessment = rootView.findViewById(id);
      if (tvAssessment == null) {
        break missingId;
      }

      id = R.id.tvAssessmentBtnSeeMore;
      TextView tvAssessmentBtnSeeMore = rootView.findViewById(id);
      if (tvAssessmentBtnSeeMore == null) {
        break missingId;
      }

      id = R.id.tvAssessmentDescription;
      AreTextView tvAssessmentDescription = rootView.findViewById(id);
      if (tvAssessmentDescription == null) {
        break missingId;
      }

      id = R.id.tvCustomNote;
      AreTextView tvCustomNote = rootView.findViewById(id);
      if (tvCustomNote == null) {
        break missingId;
      }

      id = R.id.tvCustomNoteBtnSeeMore;
      TextView tvCustomNoteBtnSeeMore = rootView.findViewById(id);
      if (tvCustomNoteBtnSeeMore == null) {
        break missingId;
      }

      id = R.id.tvLessonDescription;
      AreTextView tvLessonDescription = rootView.findViewById(id);
      if (tvLessonDescription == null) {
        break missingId;
      }

      id = R.id.tvLessonDescriptionBtnSeeMore;
      TextView tvLessonDescriptionBtnSeeMore = rootView.findViewById(id);
      if (tvLessonDescriptionBtnSeeMore == null) {
        break missingId;
      }

      id = R.id.tvPagesInLesson;
      TextView tvPagesInLesson = rootView.findViewById(id);
      if (tvPagesInLesson == null) {
        break missingId;
      }

      id = R.id.tvSummary;
      TextView tvSummary = rootView.findViewById(id);
      if (tvSummary == null) {
        break missingId;
      }

      id = R.id.tvSummaryBtnSeeMore;
      TextView tvSummaryBtnSeeMore = rootView.findViewById(id);
      if (tvSummaryBtnSeeMore == null) {
        break missingId;
      }

      id = R.id.tvSummaryDescription;
      AreTextView tvSummaryDescription = rootView.findViewById(id);
      if (tvSummaryDescription == null) {
        break missingId;
      }

      // The root is cast only after all the lookups succeed, so a missing child is reported before
      // a wrong root type. A root that is not a NestedScrollView throws a ClassCastException here.
      return new FragmentLessonPagesListBinding((NestedScrollView) rootView, assessmentContainer,
          assessmentContainerEdit, classroomMaterialClose, classroomMaterialHelpText,
          classroomMaterialRecyclerView, classroomMaterialSwipeRefresh, classroomMaterialTitle,
          classroomMaterialToolbar, customNoteContainer, customNoteDivider, edAssessmentDescription,
          edCustomNote, edLessonDescription, edSummaryDescription, imgNote, ivEdit,
          ivEditAssessment, ivEditSummary, lessonDescription, lessonDescriptionEdit,
          lessonLandingPagesFutureLessonCard, lessonLandingPagesFutureLessonText1,
          lessonLandingPagesFutureLessonText2, pastLessonOverview, rlAssessment, rlCustomNote,
          rlSummary, summaryContainer, summaryContainerEdit, tvAboutLesson, tvAssessment,
          tvAssessmentBtnSeeMore, tvAssessmentDescription, tvCustomNote, tvCustomNoteBtnSeeMore,
          tvLessonDescription, tvLessonDescriptionBtnSeeMore, tvPagesInLesson, tvSummary,
          tvSummaryBtnSeeMore, tvSummaryDescription);
    }
    // After a break, id still holds the constant of the failed lookup. For example, if the last
    // check fails, this yields the package:id/tvSummaryDescription name, and the message points to
    // the exact layout id.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so neither bind nor the inflate methods declare it. A caller
    // that must survive a layout mismatch has to catch NullPointerException itself.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
