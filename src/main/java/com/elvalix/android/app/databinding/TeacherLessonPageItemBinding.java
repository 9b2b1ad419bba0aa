/*
 * Holds typed references to the views of the teacher_lesson_page_item layout, whose root is a
 * CardView. A caller gets an instance either from inflate, which inflates the layout and passes
 * its root to bind, or by calling bind on a view that is already inflated. bind looks up each
 * required child by ID in a fixed order and throws on the first one it cannot find. The included
 * assessment container is wrapped in its own LessonAssessmentTeacherViewBinding. Every field is
 * final, so one binding stays tied to one view tree.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class TeacherLessonPageItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivAssessment;

  /**
   * Stored as a nested binding rather than a raw view: bind wraps the found container, so its
   * children are reached through this object.
   */
  @NonNull
  public final LessonAssessmentTeacherViewBinding lessonAssessmentContainer;

  /**
   * Holds the same object as rootView, because bind casts the root itself instead of searching for
   * a child with this name.
   */
  @NonNull
  public final CardView parentLayout;

  @NonNull
  public final RelativeLayout rlLessonPageItem;

  @NonNull
  public final TableLayout tlLessonActions;

  @NonNull
  public final TextView tvLessonPageDelete;

  @NonNull
  public final TextView tvLessonPageStatus;

  @NonNull
  public final TextView tvLessonPageTitle;

  @NonNull
  public final TextView tvPublishStatus;

  private TeacherLessonPageItemBinding(@NonNull CardView rootView, @NonNull View divider,
      @NonNull ImageView ivAssessment, @NonNull LessonAssessmentTeacherViewBinding lessonAssessmentContainer,
      @NonNull CardView parentLayout, @NonNull RelativeLayout rlLessonPageItem,
      @NonNull TableLayout tlLessonActions, @NonNull TextView tvLessonPageDelete,
      @NonNull TextView tvLessonPageStatus, @NonNull TextView tvLessonPageTitle,
      @NonNull TextView tvPublishStatus) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivAssessment = ivAssessment;
    this.lessonAssessmentContainer = lessonAssessmentContainer;
    this.parentLayout = parentLayout;
    this.rlLessonPageItem = rlLessonPageItem;
    this.tlLessonActions = tlLessonActions;
    this.tvLessonPageDelete = tvLessonPageDelete;
    this.tvLessonPageStatus = tvLessonPageStatus;
    this.tvLessonPageTitle = tvLessonPageTitle;
    this.tvPublishStatus = tvPublishStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherLessonPageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeacherLessonPageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view by hand afterwards. Inflating this
    // way returns the layout's own root rather than the parent, and bind needs that root to cast
    // it to CardView.
    View root = inflater.inflate(R.layout.teacher_lesson_page_item, parent, false);
    if (attachToParent) {
      // Asking to attach requires a non-null parent; with a null parent this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherLessonPageItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup records the missing ID and breaks out of this labeled block, which skips
    // construction and falls through to the exception below. Only a complete set of views reaches
    // the return.
    missingId: {
      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        id = R.id.divider;
        break missingId;
      }
      ImageView ivAssessment = (ImageView) rootView.findViewById(R.id.iv_assessment);
      if (ivAssessment == null) {
        id = R.id.iv_assessment;
        break missingId;
      }
      View lessonAssessmentContainer = rootView.findViewById(R.id.lesson_assessment_container);
      if (lessonAssessmentContainer == null) {
        id = R.id.lesson_assessment_container;
        break missingId;
      }
      // The container is wrapped only after its own lookup succeeds, so the nested binding is
      // never built from a null view.
      LessonAssessmentTeacherViewBinding binding_lessonAssessmentContainer = LessonAssessmentTeacherViewBinding.bind(lessonAssessmentContainer);

      // The root itself serves as parentLayout. This cast throws ClassCastException for a root
      // that is not a CardView, before the remaining IDs are checked.
      CardView parentLayout = (CardView) rootView;

      RelativeLayout rlLessonPageItem = (RelativeLayout) rootView.findViewById(R.id.rlLessonPageItem);
      if (rlLessonPageItem == null) {
        id = R.id.rlLessonPageItem;
        break missingId;
      }

      TableLayout tlLessonActions = (TableLayout) rootView.findViewById(R.id.tlLessonActions);
      if (tlLessonActions == null) {
        id = R.id.tlLessonActions;
        break missingId;
      }

      TextView tvLessonPageDelete = (TextView) rootView.findViewById(R.id.tvLessonPageDelete);
      if (tvLessonPageDelete == null) {
        id = R.id.tvLessonPageDelete;
        break missingId;
      }

      TextView tvLessonPageStatus = (TextView) rootView.findViewById(R.id.tvLessonPageStatus);
      if (tvLessonPageStatus == null) {
        id = R.id.tvLessonPageStatus;
        break missingId;
      }

      TextView tvLessonPageTitle = (TextView) rootView.findViewById(R.id.tvLessonPageTitle);
      if (tvLessonPageTitle == null) {
        id = R.id.tvLessonPageTitle;
        break missingId;
      }

      TextView tvPublishStatus = (TextView) rootView.findViewById(R.id.tvPublishStatus);
      if (tvPublishStatus == null) {
        id = R.id.tvPublishStatus;
        break missingId;
      }

      return new TeacherLessonPageItemBinding((CardView) rootView, divider, ivAssessment,
          binding_lessonAssessmentContainer, parentLayout, rlLessonPageItem, tlLessonActions,
          tvLessonPageDelete, tvLessonPageStatus, tvLessonPageTitle, tvPublishStatus);
    }
    // Converts the numeric ID into its full resource name, for example
    // com.elvalix.android.app:id/tvLessonPageTitle, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups stop at the first gap, so only one missing ID is reported even if several views are
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
