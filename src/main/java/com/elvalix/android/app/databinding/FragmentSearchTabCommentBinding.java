/*
 * Binds a layout whose root is a RelativeLayout, exposing two text views, two progress bars and a
 * RecyclerView as final fields. inflate inflates the resource and passes the root to bind, and
 * bind finds the five children by ID in a set order. If one is absent, bind breaks out of a
 * labeled block and throws a NullPointerException carrying that ID's resource name. Otherwise it
 * builds the object from the views it found.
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

public final class FragmentSearchTabCommentBinding implements ViewBinding {
  /**
   * The root passed to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView searchFragmentCommentHelpText;

  @NonNull
  public final ProgressBar searchFragmentCommentPageProgressBar;

  @NonNull
  public final ProgressBar searchFragmentCommentProgressBar;

  @NonNull
  public final RecyclerView searchFragmentCommentRecyclerView;

  @NonNull
  public final TextView searchFragmentCommentResult;

  private FragmentSearchTabCommentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView searchFragmentCommentHelpText,
      @NonNull ProgressBar searchFragmentCommentPageProgressBar,
      @NonNull ProgressBar searchFragmentCommentProgressBar,
      @NonNull RecyclerView searchFragmentCommentRecyclerView,
      @NonNull TextView searchFragmentCommentResult) {
    this.rootView = rootView;
    this.searchFragmentCommentHelpText = searchFragmentCommentHelpText;
    this.searchFragmentCommentPageProgressBar = searchFragmentCommentPageProgressBar;
    this.searchFragmentCommentProgressBar = searchFragmentCommentProgressBar;
    this.searchFragmentCommentRecyclerView = searchFragmentCommentRecyclerView;
    this.searchFragmentCommentResult = searchFragmentCommentResult;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchTabCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is not attached and gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchTabCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is asked for; the parent only shapes layout
    // parameters, and the addView below attaches the root.
    View root = inflater.inflate(R.layout.fragment_search_tab_comment, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent makes this throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchTabCommentBinding bind(@NonNull View rootView) {
    // Written before each lookup, so after a break it still holds the ID of the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.search_fragment_comment_help_text;
      TextView searchFragmentCommentHelpText = rootView.findViewById(id);
      if (searchFragmentCommentHelpText == null) {
        break missingId;
      }

      id = R.id.search_fragment_comment_page_progress_bar;
      ProgressBar searchFragmentCommentPageProgressBar = rootView.findViewById(id);
      if (searchFragmentCommentPageProgressBar == null) {
        break missingId;
      }

      id = R.id.search_fragment_comment_progress_bar;
      ProgressBar searchFragmentCommentProgressBar = rootView.findViewById(id);
      if (searchFragmentCommentProgressBar == null) {
        break missingId;
      }

      id = R.id.search_fragment_comment_recycler_view;
      RecyclerView searchFragmentCommentRecyclerView = rootView.findViewById(id);
      if (searchFragmentCommentRecyclerView == null) {
        break missingId;
      }

      // This is the last lookup, so reaching it means the four views before it were all found.
      id = R.id.search_fragment_comment_result;
      TextView searchFragmentCommentResult = rootView.findViewById(id);
      if (searchFragmentCommentResult == null) {
        break missingId;
      }

      // The cast comes after the lookups, so a root of the wrong type throws ClassCastException
      // only once all five IDs have been found.
      return new FragmentSearchTabCommentBinding((RelativeLayout) rootView,
          searchFragmentCommentHelpText, searchFragmentCommentPageProgressBar,
          searchFragmentCommentProgressBar, searchFragmentCommentRecyclerView,
          searchFragmentCommentResult);
    }
    // Only a break reaches this point. If, say, only search_fragment_comment_recycler_view is
    // absent, id equals that entry, and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
