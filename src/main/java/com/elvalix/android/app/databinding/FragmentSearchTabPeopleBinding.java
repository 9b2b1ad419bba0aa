/*
 * Binds the people search tab layout: a help text, a RecyclerView and a result text under a
 * RelativeLayout root. inflate builds the layout and delegates to bind. bind resolves the three
 * views by id and returns an instance only when all three are present. Otherwise it throws, naming
 * the first missing id.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FragmentSearchTabPeopleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView searchFragmentPeopleHelpText;

  @NonNull
  public final RecyclerView searchFragmentPeopleRecyclerView;

  @NonNull
  public final TextView searchFragmentPeopleResult;

  /**
   * Only reachable from bind, so every field is set once and is never null.
   */
  private FragmentSearchTabPeopleBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView searchFragmentPeopleHelpText,
      @NonNull RecyclerView searchFragmentPeopleRecyclerView,
      @NonNull TextView searchFragmentPeopleResult) {
    this.rootView = rootView;
    this.searchFragmentPeopleHelpText = searchFragmentPeopleHelpText;
    this.searchFragmentPeopleRecyclerView = searchFragmentPeopleRecyclerView;
    this.searchFragmentPeopleResult = searchFragmentPeopleResult;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchTabPeopleBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflation: no parent is given and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchTabPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned view is the layout root, not the parent. When
    // attachToParent is true, the root is added to parent afterwards, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_search_tab_people, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchTabPeopleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // Each failed lookup leaves its own id in id before breaking. For example, a missing
    // RecyclerView leaves R.id.search_fragment_people_recycler_view there for the message below.
    missingId: {
      id = R.id.search_fragment_people_help_text;
      TextView searchFragmentPeopleHelpText = rootView.findViewById(id);
      if (searchFragmentPeopleHelpText == null) {
        break missingId;
      }

      id = R.id.search_fragment_people_recycler_view;
      RecyclerView searchFragmentPeopleRecyclerView = rootView.findViewById(id);
      if (searchFragmentPeopleRecyclerView == null) {
        break missingId;
      }

      id = R.id.search_fragment_people_result;
      TextView searchFragmentPeopleResult = rootView.findViewById(id);
      if (searchFragmentPeopleResult == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new FragmentSearchTabPeopleBinding((RelativeLayout) rootView,
          searchFragmentPeopleHelpText, searchFragmentPeopleRecyclerView,
          searchFragmentPeopleResult);
    }
    // getResourceName turns the int id into a package:type/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
