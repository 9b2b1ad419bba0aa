/*
 * Gives typed access to the views of the activity_search layout: the LinearLayout root plus
 * sixteen children found by id. Both inflate overloads create the layout's root view and pass it
 * to bind. bind looks up every child once, in a fixed order, and either returns a binding holding
 * all of them or throws, naming the first id it could not find. getRoot and the public root field
 * point to the same LinearLayout, and because every field is final a binding never changes after
 * bind returns.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elvalix.android.app.R;

public final class ActivitySearchBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as the public root field, because bind passes the
   * view it was given to the constructor in both positions.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by id. bind casts its argument first, so a root that is not a LinearLayout fails
   * with ClassCastException before any child lookup runs.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AutoCompleteTextView searchScreenAutoCompleteText;

  @NonNull
  public final ImageView searchScreenBack;

  @NonNull
  public final TextView searchScreenClearHistory;

  @NonNull
  public final TextView searchScreenPopularSearches;

  @NonNull
  public final TextView searchScreenPopularTagHelpText;

  @NonNull
  public final RecyclerView searchScreenPopularTagList;

  @NonNull
  public final ProgressBar searchScreenPopularTagProgressBar;

  @NonNull
  public final ScrollView searchScreenRecentAndPopularListLayout;

  @NonNull
  public final TextView searchScreenRecentSearchHelpText;

  @NonNull
  public final FrameLayout searchScreenRecentSearchLayout;

  @NonNull
  public final RecyclerView searchScreenRecentSearchList;

  @NonNull
  public final ProgressBar searchScreenRecentSearchProgressBar;

  @NonNull
  public final TextView searchScreenRecentSearches;

  @NonNull
  public final TabLayout searchScreenTabLayout;

  @NonNull
  public final Toolbar searchScreenToolbar;

  @NonNull
  public final ViewPager searchScreenViewPager;

  /**
   * The constructor is private, so a binding can only come from bind, which calls it only after
   * every reference has been found non-null. It just stores the references.
   */
  private ActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout root,
      @NonNull AutoCompleteTextView searchScreenAutoCompleteText,
      @NonNull ImageView searchScreenBack, @NonNull TextView searchScreenClearHistory,
      @NonNull TextView searchScreenPopularSearches,
      @NonNull TextView searchScreenPopularTagHelpText,
      @NonNull RecyclerView searchScreenPopularTagList,
      @NonNull ProgressBar searchScreenPopularTagProgressBar,
      @NonNull ScrollView searchScreenRecentAndPopularListLayout,
      @NonNull TextView searchScreenRecentSearchHelpText,
      @NonNull FrameLayout searchScreenRecentSearchLayout,
      @NonNull RecyclerView searchScreenRecentSearchList,
      @NonNull ProgressBar searchScreenRecentSearchProgressBar,
      @NonNull TextView searchScreenRecentSearches, @NonNull TabLayout searchScreenTabLayout,
      @NonNull Toolbar searchScreenToolbar, @NonNull ViewPager searchScreenViewPager) {
    this.rootView = rootView;
    this.root = root;
    this.searchScreenAutoCompleteText = searchScreenAutoCompleteText;
    this.searchScreenBack = searchScreenBack;
    this.searchScreenClearHistory = searchScreenClearHistory;
    this.searchScreenPopularSearches = searchScreenPopularSearches;
    this.searchScreenPopularTagHelpText = searchScreenPopularTagHelpText;
    this.searchScreenPopularTagList = searchScreenPopularTagList;
    this.searchScreenPopularTagProgressBar = searchScreenPopularTagProgressBar;
    this.searchScreenRecentAndPopularListLayout = searchScreenRecentAndPopularListLayout;
    this.searchScreenRecentSearchHelpText = searchScreenRecentSearchHelpText;
    this.searchScreenRecentSearchLayout = searchScreenRecentSearchLayout;
    this.searchScreenRecentSearchList = searchScreenRecentSearchList;
    this.searchScreenRecentSearchProgressBar = searchScreenRecentSearchProgressBar;
    this.searchScreenRecentSearches = searchScreenRecentSearches;
    this.searchScreenTabLayout = searchScreenTabLayout;
    this.searchScreenToolbar = searchScreenToolbar;
    this.searchScreenViewPager = searchScreenViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no LayoutParams are generated from a container, and the root
    // stays detached until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A given parent then only supplies LayoutParams, and
    // inflate returns the layout's own top view rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with parent null this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Every lookup first writes its id, so the order of the checks decides which missing view is
    // reported. Example: if search_screen_auto_complete_text exists but search_screen_back does
    // not, the second check breaks with id = R.id.search_screen_back, and none of the later
    // fourteen views is searched.
    missingId: {
      LinearLayout root = (LinearLayout) rootView;
      id = R.id.search_screen_auto_complete_text;
      // findViewById checks rootView and its descendants, and the result is cast to the declared
      // type on assignment. A view that has the right id but a different class therefore throws
      // ClassCastException instead of reaching the null check.
      AutoCompleteTextView searchScreenAutoCompleteText = rootView.findViewById(id);
      if (searchScreenAutoCompleteText == null) {
        break missingId;
      }
      id = R.id.search_screen_back;
      ImageView searchScreenBack = rootView.findViewById(id);
      if (searchScreenBack == null) {
        break missingId;
      }
      id = R.id.search_screen_clear_history;
      TextView searchScreenClearHistory = rootView.findViewById(id);
      if (searchScreenClearHistory == null) {
        break missingId;
      }
      id = R.id.search_screen_popular_searches;
      TextView searchScreenPopularSearches = rootView.findViewById(id);
      if (searchScreenPopularSearches == null) {
        break missingId;
      }
      id = R.id.search_screen_popular_tag_help_text;
      TextView searchScreenPopularTagHelpText = rootView.findViewById(id);
      if (searchScreenPopularTagHelpText == null) {
        break missingId;
      }
      id = R.id.search_screen_popular_tag_list;
      RecyclerView searchScreenPopularTagList = rootView.findViewById(id);
      if (searchScreenPopularTagList == null) {
        break missingId;
      }
      id = R.id.search_screen_popular_tag_progress_bar;
      ProgressBar searchScreenPopularTagProgressBar = rootView.findViewById(id);
      if (searchScreenPopularTagProgressBar == null) {
        break missingId;
      }
      id = R.id.search_screen_recent_and_popular_list_layout;
      ScrollView searchScreenRecentAndPopularListLayout = rootView.findViewById(id);
      if (searchScreenRecentAndPopularListLayout == null) {
        break missingId;
      }
      id = R.id.search_screen_recent_search_help_text;
      TextView searchScreenRecentSearchHelpText = rootView.findViewById(id);
      if (searchScreenRecentSearchHelpText == null) {
        break missingId;
      }
      id = R.id.search_screen_recent_search_layout;
      FrameLayout searchScreenRecentSearchLayout = rootView.findViewById(id);
      if (searchScreenRecentSearchLayout == null) {
        break missingId;
      }
      id = R.id.search_screen_recent_search_list;
      RecyclerView searchScreenRecentSearchList = rootView.findViewById(id);
      if (searchScreenRecentSearchList == null) {
        break missingId;
      }
      id = R.id.search_screen_recent_search_progress_bar;
      ProgressBar searchScreenRecentSearchProgressBar = rootView.findViewById(id);
      if (searchScreenRecentSearchProgressBar == null) {
        break missingId;
      }
      id = R.id.search_screen_recent_searches;
      TextView searchScreenRecentSearches = rootView.findViewById(id);
      if (searchScreenRecentSearches == null) {
        break missingId;
      }
      id = R.id.search_screen_tab_layout;
      TabLayout searchScreenTabLayout = rootView.findViewById(id);
      if (searchScreenTabLayout == null) {
        break missingId;
      }
      id = R.id.search_screen_toolbar;
      Toolbar searchScreenToolbar = rootView.findViewById(id);
      if (searchScreenToolbar == null) {
        break missingId;
      }
      id = R.id.search_screen_view_pager;
      ViewPager searchScreenViewPager = rootView.findViewById(id);
      if (searchScreenViewPager == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed. rootView is cast again and passed alongside
      // root, so getRoot and the root field return the same view.
      return new ActivitySearchBinding((LinearLayout) rootView, root, searchScreenAutoCompleteText,
          searchScreenBack, searchScreenClearHistory, searchScreenPopularSearches,
          searchScreenPopularTagHelpText, searchScreenPopularTagList,
          searchScreenPopularTagProgressBar, searchScreenRecentAndPopularListLayout,
          searchScreenRecentSearchHelpText, searchScreenRecentSearchLayout,
          searchScreenRecentSearchList, searchScreenRecentSearchProgressBar,
          searchScreenRecentSearches, searchScreenTabLayout, searchScreenToolbar,
          searchScreenViewPager);
    }
    // Turns the numeric id into its resource name in package:type/entry form, so the message names
    // the view; in the example above it ends in id/search_screen_back.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller receives no partial binding: any missing required view aborts binding with this
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
