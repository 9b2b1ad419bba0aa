/*
 * Holds typed references to the views of the lesson search tab layout: a help text, two progress
 * bars, a result list and a result text, all under a RelativeLayout root. Both inflate overloads
 * inflate the layout and pass its root to bind. bind looks each child up by id once, so callers
 * don't repeat findViewById. bind either returns a fully populated instance or throws, so every
 * public field is non-null once an object exists.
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

public final class FragmentSearchTabLessonBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot so a fragment can hand it back as its view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView searchFragmentLessonHelpText;

  @NonNull
  public final ProgressBar searchFragmentLessonPageProgressBar;

  @NonNull
  public final ProgressBar searchFragmentLessonProgressBar;

  @NonNull
  public final RecyclerView searchFragmentLessonRecyclerView;

  @NonNull
  public final TextView searchFragmentLessonResult;

  /**
   * Private so that instances come only from bind, which has already checked that every view
   * exists.
   */
  private FragmentSearchTabLessonBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView searchFragmentLessonHelpText,
      @NonNull ProgressBar searchFragmentLessonPageProgressBar,
      @NonNull ProgressBar searchFragmentLessonProgressBar,
      @NonNull RecyclerView searchFragmentLessonRecyclerView,
      @NonNull TextView searchFragmentLessonResult) {
    this.rootView = rootView;
    this.searchFragmentLessonHelpText = searchFragmentLessonHelpText;
    this.searchFragmentLessonPageProgressBar = searchFragmentLessonPageProgressBar;
    this.searchFragmentLessonProgressBar = searchFragmentLessonProgressBar;
    this.searchFragmentLessonRecyclerView = searchFragmentLessonRecyclerView;
    this.searchFragmentLessonResult = searchFragmentLessonResult;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchTabLessonBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchTabLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so inflate returns the layout's own
    // root rather than the parent, while a non-null parent still supplies layout params. Attaching
    // is then done by addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_search_tab_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchTabLessonBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // Lookups run in a fixed order, so when several views are missing only the first is reported:
    // with both the help text and the result absent, the help text's id is named.
    missingId: {
      id = R.id.search_fragment_lesson_help_text;
      TextView searchFragmentLessonHelpText = rootView.findViewById(id);
      if (searchFragmentLessonHelpText == null) {
        break missingId;
      }

      id = R.id.search_fragment_lesson_page_progress_bar;
      ProgressBar searchFragmentLessonPageProgressBar = rootView.findViewById(id);
      if (searchFragmentLessonPageProgressBar == null) {
        break missingId;
      }

      id = R.id.search_fragment_lesson_progress_bar;
      ProgressBar searchFragmentLessonProgressBar = rootView.findViewById(id);
      if (searchFragmentLessonProgressBar == null) {
        break missingId;
      }

      id = R.id.search_fragment_lesson_recycler_view;
      RecyclerView searchFragmentLessonRecyclerView = rootView.findViewById(id);
      if (searchFragmentLessonRecyclerView == null) {
        break missingId;
      }

      id = R.id.search_fragment_lesson_result;
      TextView searchFragmentLessonResult = rootView.findViewById(id);
      if (searchFragmentLessonResult == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here instead of the missing-view exception.
      return new FragmentSearchTabLessonBinding((RelativeLayout) rootView,
          searchFragmentLessonHelpText, searchFragmentLessonPageProgressBar,
          searchFragmentLessonProgressBar, searchFragmentLessonRecyclerView,
          searchFragmentLessonResult);
    }
    // Reached only through a break, with id still holding the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the package-qualified name, e.g. "Missing required view with ID:
    // com.elvalix.android.app:id/search_fragment_lesson_result".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
