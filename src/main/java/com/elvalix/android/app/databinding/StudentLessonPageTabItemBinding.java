/*
 * Gives typed access to the eight named views of a row layout with a RelativeLayout root, covering
 * two images, three date and status texts, a title, a divider and an inner container. inflate
 * creates the tree and delegates to bind. bind may also be used directly on an existing row view,
 * for example one being recycled. bind looks up each id in order and either returns a fully
 * populated binding or throws, naming the first absent view.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class StudentLessonPageTabItemBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns it already typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imgLessonPageReadStatus;

  @NonNull
  public final ImageView ivAssessment;

  @NonNull
  public final RelativeLayout llLessonPageItem;

  @NonNull
  public final TextView tvLessonPageDraftStatus;

  @NonNull
  public final TextView tvLessonPageTitle;

  @NonNull
  public final TextView txtFromDate;

  @NonNull
  public final TextView txtToDate;

  private StudentLessonPageTabItemBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull ImageView imgLessonPageReadStatus, @NonNull ImageView ivAssessment,
      @NonNull RelativeLayout llLessonPageItem, @NonNull TextView tvLessonPageDraftStatus,
      @NonNull TextView tvLessonPageTitle, @NonNull TextView txtFromDate,
      @NonNull TextView txtToDate) {
    this.rootView = rootView;
    this.divider = divider;
    this.imgLessonPageReadStatus = imgLessonPageReadStatus;
    this.ivAssessment = ivAssessment;
    this.llLessonPageItem = llLessonPageItem;
    this.tvLessonPageDraftStatus = tvLessonPageDraftStatus;
    this.tvLessonPageTitle = tvLessonPageTitle;
    this.txtFromDate = txtFromDate;
    this.txtToDate = txtToDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StudentLessonPageTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StudentLessonPageTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the row root itself. If attachToParent is
    // true, the parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.student_lesson_page_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StudentLessonPageTabItemBinding bind(@NonNull View rootView) {
    // Before each lookup, id receives the id being looked up. A break therefore leaves the missing
    // view's id here for the message below. For example, if txt_from_date is absent, id ends as
    // R.id.txt_from_date and txt_to_date is never looked up.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imgLessonPageReadStatus;
      ImageView imgLessonPageReadStatus = rootView.findViewById(id);
      if (imgLessonPageReadStatus == null) {
        break missingId;
      }

      id = R.id.iv_assessment;
      ImageView ivAssessment = rootView.findViewById(id);
      if (ivAssessment == null) {
        break missingId;
      }

      id = R.id.llLessonPageItem;
      // findViewById is generic, so assigning the result to a RelativeLayout local inserts a cast.
      // A view with this id that is not a RelativeLayout throws ClassCastException rather than
      // triggering the missing-id path.
      RelativeLayout llLessonPageItem = rootView.findViewById(id);
      if (llLessonPageItem == null) {
        break missingId;
      }

      id = R.id.tvLessonPageDraftStatus;
      TextView tvLessonPageDraftStatus = rootView.findViewById(id);
      if (tvLessonPageDraftStatus == null) {
        break missingId;
      }

      id = R.id.tvLessonPageTitle;
      TextView tvLessonPageTitle = rootView.findViewById(id);
      if (tvLessonPageTitle == null) {
        break missingId;
      }

      id = R.id.txt_from_date;
      TextView txtFromDate = rootView.findViewById(id);
      if (txtFromDate == null) {
        break missingId;
      }

      id = R.id.txt_to_date;
      TextView txtToDate = rootView.findViewById(id);
      if (txtToDate == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null, so every public field of the
      // binding is set.
      return new StudentLessonPageTabItemBinding((RelativeLayout) rootView, divider,
          imgLessonPageReadStatus, ivAssessment, llLessonPageItem, tvLessonPageDraftStatus,
          tvLessonPageTitle, txtFromDate, txtToDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
