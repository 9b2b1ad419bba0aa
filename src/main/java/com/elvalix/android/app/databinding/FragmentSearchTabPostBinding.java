/*
 * Holds typed references to the post search tab layout: a help text, two progress bars, a
 * RecyclerView and a result text under a RelativeLayout root. Either inflate overload inflates the
 * layout and hands the root to bind. bind searches for each child by id in declaration order. The
 * caller gets a complete instance or a NullPointerException naming the first absent view, so no
 * field ever needs a null check.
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

public final class FragmentSearchTabPostBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as RelativeLayout rather than View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView searchFragmentPostHelpText;

  @NonNull
  public final ProgressBar searchFragmentPostPageProgressBar;

  @NonNull
  public final ProgressBar searchFragmentPostProgressBar;

  @NonNull
  public final RecyclerView searchFragmentPostRecyclerView;

  @NonNull
  public final TextView searchFragmentPostResult;

  /**
   * Private; bind is the only caller, and it passes views it has already checked for null.
   */
  private FragmentSearchTabPostBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView searchFragmentPostHelpText,
      @NonNull ProgressBar searchFragmentPostPageProgressBar,
      @NonNull ProgressBar searchFragmentPostProgressBar,
      @NonNull RecyclerView searchFragmentPostRecyclerView,
      @NonNull TextView searchFragmentPostResult) {
    this.rootView = rootView;
    this.searchFragmentPostHelpText = searchFragmentPostHelpText;
    this.searchFragmentPostPageProgressBar = searchFragmentPostPageProgressBar;
    this.searchFragmentPostProgressBar = searchFragmentPostProgressBar;
    this.searchFragmentPostRecyclerView = searchFragmentPostRecyclerView;
    this.searchFragmentPostResult = searchFragmentPostResult;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchTabPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the parent is null and attachToParent false, so the root is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchTabPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root. Attaching
    // happens separately through addView only when requested, and that path needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_search_tab_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchTabPostBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // The five lookups run top to bottom and stop at the first null. For example, a layout lacking
    // only the page progress bar is reported under search_fragment_post_page_progress_bar even if
    // later views exist.
    missingId: {
      id = R.id.search_fragment_post_help_text;
      TextView searchFragmentPostHelpText = rootView.findViewById(id);
      if (searchFragmentPostHelpText == null) {
        break missingId;
      }

      id = R.id.search_fragment_post_page_progress_bar;
      // findViewById is generic, so each result is cast to the declared type on assignment; a
      // wrong widget type under an id throws ClassCastException rather than the missing-view
      // exception.
      ProgressBar searchFragmentPostPageProgressBar = rootView.findViewById(id);
      if (searchFragmentPostPageProgressBar == null) {
        break missingId;
      }

      id = R.id.search_fragment_post_progress_bar;
      ProgressBar searchFragmentPostProgressBar = rootView.findViewById(id);
      if (searchFragmentPostProgressBar == null) {
        break missingId;
      }

      id = R.id.search_fragment_post_recycler_view;
      RecyclerView searchFragmentPostRecyclerView = rootView.findViewById(id);
      if (searchFragmentPostRecyclerView == null) {
        break missingId;
      }

      id = R.id.search_fragment_post_result;
      TextView searchFragmentPostResult = rootView.findViewById(id);
      if (searchFragmentPostResult == null) {
        break missingId;
      }

      // Casting rootView requires the layout root to be a RelativeLayout.
      return new FragmentSearchTabPostBinding((RelativeLayout) rootView,
          searchFragmentPostHelpText, searchFragmentPostPageProgressBar,
          searchFragmentPostProgressBar, searchFragmentPostRecyclerView, searchFragmentPostResult);
    }
    // Runs only after a break, so id holds the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the package-qualified name, e.g. "Missing required view with ID:
    // com.elvalix.android.app:id/search_fragment_post_result".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
