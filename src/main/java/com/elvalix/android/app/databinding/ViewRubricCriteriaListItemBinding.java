/*
 * Wraps the view_rubric_criteria_list_item layout, whose root must be a CardView, and gives typed
 * access to eight views in it, including a RecyclerView. The two inflate overloads build the tree
 * and then call bind, which can also be used directly on a root that is already inflated. Bind
 * resolves each child by ID and builds the holder only when none is absent. Nothing in this class
 * sets an adapter or layout manager on the RecyclerView.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class ViewRubricCriteriaListItemBinding implements ViewBinding {
  /**
   * Holds the same CardView as the public cardLayout field, since both come from the single root
   * passed to bind.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardLayout;

  @NonNull
  public final ImageView ivSbgr;

  @NonNull
  public final LinearLayout llCriteriaTitleContainer;

  @NonNull
  public final TextView rubricCriteriaItemDescription;

  @NonNull
  public final ImageView rubricCriteriaItemMoreIcon;

  @NonNull
  public final FrameLayout rubricCriteriaItemScalesLayout;

  @NonNull
  public final RecyclerView rubricCriteriaItemScalesRecyclerView;

  @NonNull
  public final TextView rubricCriteriaItemTitle;

  private ViewRubricCriteriaListItemBinding(@NonNull CardView rootView, @NonNull CardView cardLayout,
      @NonNull ImageView ivSbgr, @NonNull LinearLayout llCriteriaTitleContainer,
      @NonNull TextView rubricCriteriaItemDescription,
      @NonNull ImageView rubricCriteriaItemMoreIcon,
      @NonNull FrameLayout rubricCriteriaItemScalesLayout,
      @NonNull RecyclerView rubricCriteriaItemScalesRecyclerView,
      @NonNull TextView rubricCriteriaItemTitle) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.ivSbgr = ivSbgr;
    this.llCriteriaTitleContainer = llCriteriaTitleContainer;
    this.rubricCriteriaItemDescription = rubricCriteriaItemDescription;
    this.rubricCriteriaItemMoreIcon = rubricCriteriaItemMoreIcon;
    this.rubricCriteriaItemScalesLayout = rubricCriteriaItemScalesLayout;
    this.rubricCriteriaItemScalesRecyclerView = rubricCriteriaItemScalesRecyclerView;
    this.rubricCriteriaItemTitle = rubricCriteriaItemTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRubricCriteriaListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRubricCriteriaListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params. Attaching is done separately by
    // addView, so the returned view is always the inflated CardView root that bind requires. A
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_rubric_criteria_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRubricCriteriaListItemBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its ID and report it.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a CardView fails with
      // ClassCastException at once, before any missing child could be reported.
      CardView cardLayout = (CardView) rootView;

      // From here each lookup is checked in turn. For instance, if iv_sbgr is present but
      // ll_criteria_title_container is absent, id is set to the latter, the block is left, and the
      // remaining five views are never searched.
      ImageView ivSbgr = rootView.findViewById(R.id.iv_sbgr);
      if (ivSbgr == null) {
        id = R.id.iv_sbgr;
        break missingId;
      }

      LinearLayout llCriteriaTitleContainer = rootView.findViewById(R.id.ll_criteria_title_container);
      if (llCriteriaTitleContainer == null) {
        id = R.id.ll_criteria_title_container;
        break missingId;
      }

      TextView rubricCriteriaItemDescription = rootView.findViewById(R.id.rubric_criteria_item_description);
      if (rubricCriteriaItemDescription == null) {
        id = R.id.rubric_criteria_item_description;
        break missingId;
      }

      ImageView rubricCriteriaItemMoreIcon = rootView.findViewById(R.id.rubric_criteria_item_more_icon);
      if (rubricCriteriaItemMoreIcon == null) {
        id = R.id.rubric_criteria_item_more_icon;
        break missingId;
      }

      FrameLayout rubricCriteriaItemScalesLayout = rootView.findViewById(R.id.rubric_criteria_item_scales_layout);
      if (rubricCriteriaItemScalesLayout == null) {
        id = R.id.rubric_criteria_item_scales_layout;
        break missingId;
      }

      RecyclerView rubricCriteriaItemScalesRecyclerView = rootView.findViewById(R.id.rubric_criteria_item_scales_recycler_view);
      if (rubricCriteriaItemScalesRecyclerView == null) {
        id = R.id.rubric_criteria_item_scales_recycler_view;
        break missingId;
      }

      TextView rubricCriteriaItemTitle = rootView.findViewById(R.id.rubric_criteria_item_title);
      if (rubricCriteriaItemTitle == null) {
        id = R.id.rubric_criteria_item_title;
        break missingId;
      }

      // rootView is cast a second time here. It is the same object as cardLayout, so getRoot and
      // cardLayout yield one view.
      return new ViewRubricCriteriaListItemBinding((CardView) rootView, cardLayout, ivSbgr,
          llCriteriaTitleContainer, rubricCriteriaItemDescription, rubricCriteriaItemMoreIcon,
          rubricCriteriaItemScalesLayout, rubricCriteriaItemScalesRecyclerView,
          rubricCriteriaItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
