/*
 * Binds the section list layout: a loading header with its text, a SwipeRefreshLayout, an included
 * materials filter block, an overlay view, a RecyclerView and a no-result text, all under a
 * LinearLayout root. bind resolves each child by id in order and throws a NullPointerException
 * naming the first missing one. The included filter block is stored as its own
 * MaterialsFilterLayoutBinding rather than as a plain view, and parentLayout is the root itself.
 * Both inflate overloads go through bind, so an instance exists only when every lookup succeeded.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FragmentSectionListNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout loadingHeaderLayout;

  @NonNull
  public final SwipeRefreshLayout mSwipeRefresh;

  /**
   * Nested binding for the included filter layout; its children are reached through this object,
   * not through ids on the root.
   */
  @NonNull
  public final MaterialsFilterLayoutBinding materialsFilters;

  /**
   * Typed as a plain View, so any view class under R.id.overlay is accepted.
   */
  @NonNull
  public final View overlay;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final RecyclerView sectionRecyclerview;

  @NonNull
  public final TextView txtLoadingHeader;

  @NonNull
  public final TextView txtNoResult;

  private FragmentSectionListNewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout loadingHeaderLayout, @NonNull SwipeRefreshLayout mSwipeRefresh,
      @NonNull MaterialsFilterLayoutBinding materialsFilters, @NonNull View overlay,
      @NonNull LinearLayout parentLayout, @NonNull RecyclerView sectionRecyclerview,
      @NonNull TextView txtLoadingHeader, @NonNull TextView txtNoResult) {
    this.rootView = rootView;
    this.loadingHeaderLayout = loadingHeaderLayout;
    this.mSwipeRefresh = mSwipeRefresh;
    this.materialsFilters = materialsFilters;
    this.overlay = overlay;
    this.parentLayout = parentLayout;
    this.sectionRecyclerview = sectionRecyclerview;
    this.txtLoadingHeader = txtLoadingHeader;
    this.txtNoResult = txtNoResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSectionListNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSectionListNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; a non-null parent only
    // supplies layout params until addView is called for attachToParent true.
    View root = inflater.inflate(R.layout.fragment_section_list_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSectionListNewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // Order decides what gets reported: the loading header is checked first, the no-result text
    // last.
    missingId: {
      id = R.id.loading_header_layout;
      LinearLayout loadingHeaderLayout = rootView.findViewById(id);
      if (loadingHeaderLayout == null) {
        break missingId;
      }

      id = R.id.mSwipeRefresh;
      SwipeRefreshLayout mSwipeRefresh = rootView.findViewById(id);
      if (mSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.materials_filters;
      View materialsFilters = rootView.findViewById(id);
      if (materialsFilters == null) {
        break missingId;
      }
      // The included view is bound here, before the overlay and later views are checked; the outer
      // call still throws if any of those turn out to be missing.
      MaterialsFilterLayoutBinding binding_materialsFilters = MaterialsFilterLayoutBinding.bind(materialsFilters);

      id = R.id.overlay;
      View overlay = rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }

      // The root view itself serves as the parent layout.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.section_recyclerview;
      RecyclerView sectionRecyclerview = rootView.findViewById(id);
      if (sectionRecyclerview == null) {
        break missingId;
      }

      id = R.id.txt_loading_header;
      TextView txtLoadingHeader = rootView.findViewById(id);
      if (txtLoadingHeader == null) {
        break missingId;
      }

      id = R.id.txt_no_result;
      TextView txtNoResult = rootView.findViewById(id);
      if (txtNoResult == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout for the root here and for parentLayout above, so both
      // fields hold the same object and the layout root must be a LinearLayout.
      return new FragmentSectionListNewBinding((LinearLayout) rootView, loadingHeaderLayout,
          mSwipeRefresh, binding_materialsFilters, overlay, parentLayout, sectionRecyclerview,
          txtLoadingHeader, txtNoResult);
    }
    // id holds the id of the failed lookup; a missing include, for instance, reports
    // R.id.materials_filters.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
