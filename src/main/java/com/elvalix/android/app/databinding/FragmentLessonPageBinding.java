/*
 * Binds the fragment_lesson_page layout, rooted at a LinearLayout, to typed fields for four child
 * views plus the root itself. inflate builds the tree and hands it to bind, which looks up
 * lesson_page_items, mSwipeRefreshLayout, nested_scrollview and txt_no_result in that order. It
 * throws a NullPointerException naming the first id that has no view.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FragmentLessonPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lessonPageItems;

  /**
   * Unlike the root, this SwipeRefreshLayout is found by id. Since the root is a LinearLayout, it
   * must be a view inside the root, not the root itself.
   */
  @NonNull
  public final SwipeRefreshLayout mSwipeRefreshLayout;

  @NonNull
  public final NestedScrollView nestedScrollview;

  /**
   * Holds the root again: bind fills it by casting rootView, so parentLayout and getRoot return
   * the same object.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final TextView txtNoResult;

  private FragmentLessonPageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lessonPageItems, @NonNull SwipeRefreshLayout mSwipeRefreshLayout,
      @NonNull NestedScrollView nestedScrollview, @NonNull LinearLayout parentLayout,
      @NonNull TextView txtNoResult) {
    this.rootView = rootView;
    this.lessonPageItems = lessonPageItems;
    this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    this.nestedScrollview = nestedScrollview;
    this.parentLayout = parentLayout;
    this.txtNoResult = txtNoResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLessonPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLessonPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the root is added by hand afterwards. When
    // attachToParent is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_lesson_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLessonPageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.lesson_page_items;
      LinearLayout lessonPageItems = rootView.findViewById(id);
      if (lessonPageItems == null) {
        break missingId;
      }

      id = R.id.mSwipeRefreshLayout;
      SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(id);
      if (mSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.nested_scrollview;
      NestedScrollView nestedScrollview = rootView.findViewById(id);
      if (nestedScrollview == null) {
        break missingId;
      }

      // The cast comes before the txt_no_result lookup, so a root that is not a LinearLayout
      // throws a ClassCastException even when that id is also missing.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.txt_no_result;
      TextView txtNoResult = rootView.findViewById(id);
      if (txtNoResult == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view. The root cast here matches parentLayout,
      // so both hold the same instance.
      return new FragmentLessonPageBinding((LinearLayout) rootView, lessonPageItems,
          mSwipeRefreshLayout, nestedScrollview, parentLayout, txtNoResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
