/*
 * Binds a layout whose LinearLayout root is exposed as llLessonPageItem, together with two
 * ImageViews and two TextViews found by id. Inflate creates the tree and bind checks the ids in
 * order, returning a fully set binding or throwing on the first missing view.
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
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class LessonPageItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgLessonPageReadStatus;

  @NonNull
  public final ImageView ivAssessment;

  @NonNull
  public final LinearLayout llLessonPageItem;

  @NonNull
  public final TextView tvLessonPageDraftStatus;

  @NonNull
  public final TextView tvLessonPageTitle;

  private LessonPageItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgLessonPageReadStatus, @NonNull ImageView ivAssessment,
      @NonNull LinearLayout llLessonPageItem, @NonNull TextView tvLessonPageDraftStatus,
      @NonNull TextView tvLessonPageTitle) {
    this.rootView = rootView;
    this.imgLessonPageReadStatus = imgLessonPageReadStatus;
    this.ivAssessment = ivAssessment;
    this.llLessonPageItem = llLessonPageItem;
    this.tvLessonPageDraftStatus = tvLessonPageDraftStatus;
    this.tvLessonPageTitle = tvLessonPageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonPageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated without container layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LessonPageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attaching happens below, so this returns the
    // layout's own root.
    View root = inflater.inflate(R.layout.lesson_page_item, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LessonPageItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imgLessonPageReadStatus;
      ImageView imgLessonPageReadStatus = rootView.findViewById(id);
      if (imgLessonPageReadStatus == null) {
        break missingId;
      }

      id = R.id.ivAssessment;
      ImageView ivAssessment = rootView.findViewById(id);
      if (ivAssessment == null) {
        break missingId;
      }

      // The cast runs after the two ImageView lookups. A missing one of those is reported before a
      // wrong root type can throw ClassCastException here.
      LinearLayout llLessonPageItem = (LinearLayout) rootView;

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

      // The root is passed twice, so getRoot and llLessonPageItem return the same view.
      return new LessonPageItemBinding((LinearLayout) rootView, imgLessonPageReadStatus,
          ivAssessment, llLessonPageItem, tvLessonPageDraftStatus, tvLessonPageTitle);
    }
    // If both ivAssessment and tvLessonPageTitle are absent, the message names only ivAssessment's
    // package:type/entry name, because the block exits at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
