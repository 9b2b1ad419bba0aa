/*
 * Gives typed, direct access to the views of the activity_submission_listing layout, so callers
 * use fields instead of repeated lookups. Both inflate overloads build the view tree from the
 * layout resource and pass its root to bind. bind is the one place that looks up each required
 * view by ID and calls the private constructor. It either returns a fully populated instance or
 * throws, so once an instance exists every public field is non-null.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evrencoskun.tableview.TableView;
import com.elvalix.android.app.R;

public final class ActivitySubmissionListingBinding implements ViewBinding {
  /**
   * Returned by getRoot; parentLayout holds this same object, because bind fills both from the one
   * root view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bulkOperationContainer;

  /**
   * Holds the binding of a nested layout, not a view: bind builds it by passing the view found
   * under cardview_progress_container to CardviewLoadingLayoutBinding.bind, and callers reach the
   * inner views through it.
   */
  @NonNull
  public final CardviewLoadingLayoutBinding cardviewProgressContainer;

  @NonNull
  public final RelativeLayout clearFilterContainer;

  @NonNull
  public final FrameLayout filterContainer;

  @NonNull
  public final TableView gradesTableView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final AppCompatImageView ivFilter;

  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final RecyclerView materialSingleItemRecycler;

  @NonNull
  public final NestedScrollView nestedScrollview;

  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final TextView txtAssessmentTitle;

  @NonNull
  public final TextView txtBulkOperations;

  @NonNull
  public final TextView txtClearFilter;

  @NonNull
  public final TextView txtFilterCount;

  @NonNull
  public final TextView txtFilterResultTitle;

  /**
   * Private, so instances come only from bind, which has already found every argument; this
   * constructor only stores them and checks nothing.
   */
  private ActivitySubmissionListingBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bulkOperationContainer,
      @NonNull CardviewLoadingLayoutBinding cardviewProgressContainer,
      @NonNull RelativeLayout clearFilterContainer, @NonNull FrameLayout filterContainer,
      @NonNull TableView gradesTableView, @NonNull ImageView ivBack,
      @NonNull AppCompatImageView ivFilter, @NonNull Toolbar mToolbar,
      @NonNull RecyclerView materialSingleItemRecycler, @NonNull NestedScrollView nestedScrollview,
      @NonNull RelativeLayout parentLayout, @NonNull TextView txtAssessmentTitle,
      @NonNull TextView txtBulkOperations, @NonNull TextView txtClearFilter,
      @NonNull TextView txtFilterCount, @NonNull TextView txtFilterResultTitle) {
    this.rootView = rootView;
    this.bulkOperationContainer = bulkOperationContainer;
    this.cardviewProgressContainer = cardviewProgressContainer;
    this.clearFilterContainer = clearFilterContainer;
    this.filterContainer = filterContainer;
    this.gradesTableView = gradesTableView;
    this.ivBack = ivBack;
    this.ivFilter = ivFilter;
    this.mToolbar = mToolbar;
    this.materialSingleItemRecycler = materialSingleItemRecycler;
    this.nestedScrollview = nestedScrollview;
    this.parentLayout = parentLayout;
    this.txtAssessmentTitle = txtAssessmentTitle;
    this.txtBulkOperations = txtBulkOperations;
    this.txtClearFilter = txtClearFilter;
    this.txtFilterCount = txtFilterCount;
    this.txtFilterResultTitle = txtFilterResultTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubmissionListingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing, so the caller must place getRoot() itself, for
    // example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubmissionListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. The parent is still
    // passed so the inflater can give the root layout params that suit it, and attaching is done
    // by hand below. If attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_submission_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubmissionListingBinding bind(@NonNull View rootView) {
    // Assigned just before each lookup, so when a lookup breaks out of the block, id still holds
    // the ID that was not found.
    int id;
    // Any missing view jumps past the return to the throw after the block. Lookups run in a fixed
    // order, so only the first missing view is reported: if both iv_back and txt_filter_count are
    // absent, the message names iv_back.
    missingId: {
      id = R.id.bulk_operation_container;
      LinearLayout bulkOperationContainer = rootView.findViewById(id);
      if (bulkOperationContainer == null) {
        break missingId;
      }

      id = R.id.cardview_progress_container;
      View cardviewProgressContainer = rootView.findViewById(id);
      if (cardviewProgressContainer == null) {
        break missingId;
      }
      // Only the container itself is checked for null here; the nested bind resolves the views
      // inside it before the lookups below run.
      CardviewLoadingLayoutBinding binding_cardviewProgressContainer = CardviewLoadingLayoutBinding.bind(cardviewProgressContainer);

      id = R.id.clear_filter_container;
      RelativeLayout clearFilterContainer = rootView.findViewById(id);
      if (clearFilterContainer == null) {
        break missingId;
      }

      id = R.id.filter_container;
      FrameLayout filterContainer = rootView.findViewById(id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.id.grades_table_view;
      TableView gradesTableView = rootView.findViewById(id);
      if (gradesTableView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_filter;
      AppCompatImageView ivFilter = rootView.findViewById(id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = rootView.findViewById(id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.material_single_item_recycler;
      RecyclerView materialSingleItemRecycler = rootView.findViewById(id);
      if (materialSingleItemRecycler == null) {
        break missingId;
      }

      id = R.id.nested_scrollview;
      NestedScrollView nestedScrollview = rootView.findViewById(id);
      if (nestedScrollview == null) {
        break missingId;
      }

      // No lookup is done, because the root is the parent layout. The cast needs the layout's root
      // element to be a RelativeLayout, or it throws a ClassCastException; a view missing earlier
      // in the order is still reported first.
      RelativeLayout parentLayout = (RelativeLayout) rootView;

      id = R.id.txt_assessment_title;
      TextView txtAssessmentTitle = rootView.findViewById(id);
      if (txtAssessmentTitle == null) {
        break missingId;
      }

      id = R.id.txt_bulk_operations;
      TextView txtBulkOperations = rootView.findViewById(id);
      if (txtBulkOperations == null) {
        break missingId;
      }

      id = R.id.txt_clear_filter;
      TextView txtClearFilter = rootView.findViewById(id);
      if (txtClearFilter == null) {
        break missingId;
      }

      id = R.id.txt_filter_count;
      TextView txtFilterCount = rootView.findViewById(id);
      if (txtFilterCount == null) {
        break missingId;
      }

      id = R.id.txt_filter_result_title;
      TextView txtFilterResultTitle = rootView.findViewById(id);
      if (txtFilterResultTitle == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as parentLayout, so both fields refer to one
      // object.
      return new ActivitySubmissionListingBinding((RelativeLayout) rootView, bulkOperationContainer,
          binding_cardviewProgressContainer, clearFilterContainer, filterContainer, gradesTableView,
          ivBack, ivFilter, mToolbar, materialSingleItemRecycler, nestedScrollview, parentLayout,
          txtAssessmentTitle, txtBulkOperations, txtClearFilter, txtFilterCount,
          txtFilterResultTitle);
    }
    // Gives the full resource name, for example "com.elvalix.android.app:id/iv_back", so the
    // message names the exact view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // This is how bind reports a missing view, so a caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
