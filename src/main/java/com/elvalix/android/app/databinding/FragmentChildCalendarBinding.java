/*
 * Holds typed references to the required views of the fragment_child_calendar layout, whose root
 * is a FrameLayout. Both inflate overloads inflate the layout without attaching it and then
 * delegate to bind, adding the root to the parent first when asked. bind walks thirteen ids in a
 * fixed order and stops at the first missing one with an exception that names it. One id,
 * offlineView, is not stored as a plain view but wrapped in its own nested binding. bind is the
 * only path to the private constructor, so a returned binding always has every reference set.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FragmentChildCalendarBinding implements ViewBinding {
  /**
   * The root given to bind, cast to FrameLayout only after every lookup has succeeded; getRoot
   * returns this same object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout fullCalendarLayout;

  @NonNull
  public final ImageView imgCalendar;

  @NonNull
  public final LinearLayout loadingFooterLayout;

  @NonNull
  public final LinearLayout loadingHeaderLayout;

  @NonNull
  public final TextView loadingTextView;

  @NonNull
  public final RecyclerView mRecyclerview;

  @NonNull
  public final RelativeLayout noDataLayout;

  /**
   * A nested OfflineViewBinding built from the view with id offlineView, so the views inside that
   * part are reached through this object rather than through a raw View.
   */
  @NonNull
  public final OfflineViewBinding offlineView;

  @NonNull
  public final ProgressBar progressbarLoading;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvViewFullCalendar;

  @NonNull
  public final TextView txtLoadingHeader;

  @NonNull
  public final TextView txtNoResults;

  /**
   * Plain assignment; all presence checks are done in bind before this is called.
   */
  private FragmentChildCalendarBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout fullCalendarLayout, @NonNull ImageView imgCalendar,
      @NonNull LinearLayout loadingFooterLayout, @NonNull LinearLayout loadingHeaderLayout,
      @NonNull TextView loadingTextView, @NonNull RecyclerView mRecyclerview,
      @NonNull RelativeLayout noDataLayout, @NonNull OfflineViewBinding offlineView,
      @NonNull ProgressBar progressbarLoading, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView tvViewFullCalendar, @NonNull TextView txtLoadingHeader,
      @NonNull TextView txtNoResults) {
    this.rootView = rootView;
    this.fullCalendarLayout = fullCalendarLayout;
    this.imgCalendar = imgCalendar;
    this.loadingFooterLayout = loadingFooterLayout;
    this.loadingHeaderLayout = loadingHeaderLayout;
    this.loadingTextView = loadingTextView;
    this.mRecyclerview = mRecyclerview;
    this.noDataLayout = noDataLayout;
    this.offlineView = offlineView;
    this.progressbarLoading = progressbarLoading;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvViewFullCalendar = tvViewFullCalendar;
    this.txtLoadingHeader = txtLoadingHeader;
    this.txtNoResults = txtNoResults;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChildCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given here, so the root has no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChildCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false on purpose. The parent, if given, only supplies layout
    // parameters, and the add happens on the next lines, so bind always gets the layout root and
    // not the parent.
    View root = inflater.inflate(R.layout.fragment_child_calendar, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChildCalendarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each lookup overwrites id first, so a break leaves id set to the missing view's id. For
    // example, if both mRecyclerview and txtNoResults are absent, mRecyclerview is checked earlier
    // and is the one named.
    missingId: {
      id = R.id.full_calendar_layout;
      LinearLayout fullCalendarLayout = (LinearLayout) rootView.findViewById(id);
      if (fullCalendarLayout == null) {
        break missingId;
      }

      id = R.id.imgCalendar;
      ImageView imgCalendar = (ImageView) rootView.findViewById(id);
      if (imgCalendar == null) {
        break missingId;
      }

      id = R.id.loading_footer_layout;
      LinearLayout loadingFooterLayout = (LinearLayout) rootView.findViewById(id);
      if (loadingFooterLayout == null) {
        break missingId;
      }

      id = R.id.loading_header_layout;
      LinearLayout loadingHeaderLayout = (LinearLayout) rootView.findViewById(id);
      if (loadingHeaderLayout == null) {
        break missingId;
      }

      id = R.id.loadingTextView;
      TextView loadingTextView = (TextView) rootView.findViewById(id);
      if (loadingTextView == null) {
        break missingId;
      }

      id = R.id.mRecyclerview;
      RecyclerView mRecyclerview = (RecyclerView) rootView.findViewById(id);
      if (mRecyclerview == null) {
        break missingId;
      }

      id = R.id.no_data_layout;
      RelativeLayout noDataLayout = (RelativeLayout) rootView.findViewById(id);
      if (noDataLayout == null) {
        break missingId;
      }

      id = R.id.offlineView;
      // Fetched as a plain View with no cast, because it is handed to the nested binding rather
      // than stored directly.
      View offlineView = rootView.findViewById(id);
      if (offlineView == null) {
        break missingId;
      }
      // Runs only once the outer view exists. Anything OfflineViewBinding.bind throws is not
      // caught here and leaves this method unchanged.
      OfflineViewBinding binding_offlineView = OfflineViewBinding.bind(offlineView);

      id = R.id.progressbar_loading;
      ProgressBar progressbarLoading = (ProgressBar) rootView.findViewById(id);
      if (progressbarLoading == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tvViewFullCalendar;
      TextView tvViewFullCalendar = (TextView) rootView.findViewById(id);
      if (tvViewFullCalendar == null) {
        break missingId;
      }

      id = R.id.txt_loading_header;
      TextView txtLoadingHeader = (TextView) rootView.findViewById(id);
      if (txtLoadingHeader == null) {
        break missingId;
      }

      id = R.id.txt_no_results;
      TextView txtNoResults = (TextView) rootView.findViewById(id);
      if (txtNoResults == null) {
        break missingId;
      }

      // All thirteen references are non-null at this point; the FrameLayout cast is the last step
      // that can still fail.
      return new FragmentChildCalendarBinding((FrameLayout) rootView, fullCalendarLayout,
          imgCalendar, loadingFooterLayout, loadingHeaderLayout, loadingTextView, mRecyclerview,
          noDataLayout, binding_offlineView, progressbarLoading, swipeRefreshLayout,
          tvViewFullCalendar, txtLoadingHeader, txtNoResults);
    }
    // Converts the failing id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
