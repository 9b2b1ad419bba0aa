/*
 * Binds a layout whose root is a RelativeLayout, exposing two text views, two progress bars and a
 * RecyclerView as final fields. inflate inflates the resource and passes the root to bind, which
 * looks up the five children by ID in a fixed order. If one is absent, bind stops at that point
 * and throws with the ID's resource name. Otherwise it builds the object from the found views.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FragmentSearchTabAllBinding implements ViewBinding {
  /**
   * Returned by getRoot; unlike some other layouts, no child field refers to this same view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView searchFragmentAllHelpText;

  @NonNull
  public final ProgressBar searchFragmentAllPageProgressBar;

  @NonNull
  public final ProgressBar searchFragmentAllProgressBar;

  @NonNull
  public final RecyclerView searchFragmentAllRecyclerView;

  @NonNull
  public final TextView searchFragmentAllResult;

  private FragmentSearchTabAllBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView searchFragmentAllHelpText,
      @NonNull ProgressBar searchFragmentAllPageProgressBar,
      @NonNull ProgressBar searchFragmentAllProgressBar,
      @NonNull RecyclerView searchFragmentAllRecyclerView,
      @NonNull TextView searchFragmentAllResult) {
    this.rootView = rootView;
    this.searchFragmentAllHelpText = searchFragmentAllHelpText;
    this.searchFragmentAllPageProgressBar = searchFragmentAllPageProgressBar;
    this.searchFragmentAllProgressBar = searchFragmentAllProgressBar;
    this.searchFragmentAllRecyclerView = searchFragmentAllRecyclerView;
    this.searchFragmentAllResult = searchFragmentAllResult;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchTabAllBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given layout parameters from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchTabAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching is asked for; the parent is passed to shape
    // layout parameters, and the addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_search_tab_all, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchTabAllBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so a break leaves the ID of the view that was not found.
    int id;
    missingId: {
      id = R.id.search_fragment_all_help_text;
      TextView searchFragmentAllHelpText = rootView.findViewById(id);
      if (searchFragmentAllHelpText == null) {
        break missingId;
      }

      id = R.id.search_fragment_all_page_progress_bar;
      ProgressBar searchFragmentAllPageProgressBar = rootView.findViewById(id);
      if (searchFragmentAllPageProgressBar == null) {
        break missingId;
      }

      id = R.id.search_fragment_all_progress_bar;
      ProgressBar searchFragmentAllProgressBar = rootView.findViewById(id);
      if (searchFragmentAllProgressBar == null) {
        break missingId;
      }

      id = R.id.search_fragment_all_recycler_view;
      RecyclerView searchFragmentAllRecyclerView = rootView.findViewById(id);
      if (searchFragmentAllRecyclerView == null) {
        break missingId;
      }

      id = R.id.search_fragment_all_result;
      TextView searchFragmentAllResult = rootView.findViewById(id);
      if (searchFragmentAllResult == null) {
        break missingId;
      }

      // The cast runs after all five lookups, so a root that holds every ID but is not a
      // RelativeLayout throws ClassCastException instead of the missing-view error.
      return new FragmentSearchTabAllBinding((RelativeLayout) rootView, searchFragmentAllHelpText,
          searchFragmentAllPageProgressBar, searchFragmentAllProgressBar,
          searchFragmentAllRecyclerView, searchFragmentAllResult);
    }
    // Only a break gets here. For example, if the help text and the first progress bar are found
    // but search_fragment_all_progress_bar is not, id equals that entry, and its resource name
    // ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
