/*
 * Holds typed references to the survey page row layout: its LinearLayout root, a divider View, a
 * RecyclerView of questions, a rich-text description view and two plain TextViews. inflate turns
 * the layout resource into views and passes the root to bind. bind looks the five children up by
 * id in field order and builds an instance only when every one is present. Otherwise it throws
 * NullPointerException naming the first missing id.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.editor.render.AreTextView;

public final class SurveyPageItemRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  /**
   * The RecyclerView is only exposed here; the caller must give it a layout manager and adapter
   * itself.
   */
  @NonNull
  public final RecyclerView questionRecyclerview;

  /**
   * The description uses the app's AreTextView render class, while the page title and see-more are
   * plain TextViews.
   */
  @NonNull
  public final AreTextView txtPageDesc;

  @NonNull
  public final TextView txtPageTitle;

  @NonNull
  public final TextView txtSeeMore;

  private SurveyPageItemRowBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull RecyclerView questionRecyclerview, @NonNull AreTextView txtPageDesc,
      @NonNull TextView txtPageTitle, @NonNull TextView txtSeeMore) {
    this.rootView = rootView;
    this.divider = divider;
    this.questionRecyclerview = questionRecyclerview;
    this.txtPageDesc = txtPageDesc;
    this.txtPageTitle = txtPageTitle;
    this.txtSeeMore = txtSeeMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyPageItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and false; the caller must add getRoot() to a hierarchy
    // before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyPageItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the parent must be non-null, or the addView below throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.survey_page_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyPageItemRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // divider is checked first, so with both divider and txt_see_more absent, the message names
      // divider.
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.question_recyclerview;
      RecyclerView questionRecyclerview = rootView.findViewById(id);
      if (questionRecyclerview == null) {
        break missingId;
      }

      id = R.id.txt_page_desc;
      // The assignment casts to AreTextView; a view of another class under txt_page_desc throws
      // ClassCastException instead of the missing-view exception.
      AreTextView txtPageDesc = rootView.findViewById(id);
      if (txtPageDesc == null) {
        break missingId;
      }

      id = R.id.txt_page_title;
      TextView txtPageTitle = rootView.findViewById(id);
      if (txtPageTitle == null) {
        break missingId;
      }

      id = R.id.txt_see_more;
      TextView txtSeeMore = rootView.findViewById(id);
      if (txtSeeMore == null) {
        break missingId;
      }

      // The cast requires the root element of survey_page_item_row to be a LinearLayout or a
      // subclass of it.
      return new SurveyPageItemRowBinding((LinearLayout) rootView, divider, questionRecyclerview,
          txtPageDesc, txtPageTitle, txtSeeMore);
    }
    // Reached only after a break; getResourceName gives the id's package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
