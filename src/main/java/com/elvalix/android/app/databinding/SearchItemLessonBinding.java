/*
 * Binds the views of the search_item_lesson layout to typed final fields: a CardView root, nine
 * required children, and two containers typed as LinearLayout and FrameLayout. inflate inflates
 * the layout and passes the root to bind; callers holding an inflated view can call bind directly.
 * bind looks up the nine ids in order, and a missing one ends the walk with a NullPointerException
 * naming it. A wrong root or child class instead throws ClassCastException from a cast.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class SearchItemLessonBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; it is the same view bind received, cast to CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView searchItemLessonDescription;

  @NonNull
  public final TextView searchItemLessonDetailsClassName;

  /**
   * Typed as LinearLayout; the layout view under this id must be that class or a subclass, or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout searchItemLessonDetailsLayout;

  @NonNull
  public final TextView searchItemLessonDetailsTimestamp;

  @NonNull
  public final ImageView searchItemLessonImg;

  @NonNull
  public final TextView searchItemLessonPageDescription;

  /**
   * Typed as FrameLayout, with the same class rule as the other container: a different view class
   * under this id breaks bind's typed lookup.
   */
  @NonNull
  public final FrameLayout searchItemLessonPageLayout;

  @NonNull
  public final TextView searchItemLessonPageTitle;

  @NonNull
  public final TextView searchItemLessonTitle;

  /**
   * Private so that only bind creates instances, after each of the nine views has passed its null
   * check.
   */
  private SearchItemLessonBinding(@NonNull CardView rootView,
      @NonNull TextView searchItemLessonDescription,
      @NonNull TextView searchItemLessonDetailsClassName,
      @NonNull LinearLayout searchItemLessonDetailsLayout,
      @NonNull TextView searchItemLessonDetailsTimestamp, @NonNull ImageView searchItemLessonImg,
      @NonNull TextView searchItemLessonPageDescription,
      @NonNull FrameLayout searchItemLessonPageLayout, @NonNull TextView searchItemLessonPageTitle,
      @NonNull TextView searchItemLessonTitle) {
    this.rootView = rootView;
    this.searchItemLessonDescription = searchItemLessonDescription;
    this.searchItemLessonDetailsClassName = searchItemLessonDetailsClassName;
    this.searchItemLessonDetailsLayout = searchItemLessonDetailsLayout;
    this.searchItemLessonDetailsTimestamp = searchItemLessonDetailsTimestamp;
    this.searchItemLessonImg = searchItemLessonImg;
    this.searchItemLessonPageDescription = searchItemLessonPageDescription;
    this.searchItemLessonPageLayout = searchItemLessonPageLayout;
    this.searchItemLessonPageTitle = searchItemLessonPageTitle;
    this.searchItemLessonTitle = searchItemLessonTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchItemLessonBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned card has no layout params from a
    // container until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchItemLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the card rather than the parent; a non-null parent
    // still contributes layout params.
    View root = inflater.inflate(R.layout.search_item_lesson, parent, false);
    if (attachToParent) {
      // Attaching is done by hand and requires parent to be non-null whenever attachToParent is
      // true.
      parent.addView(root);
    }
    // bind follows addView, so on a missing view the exception is thrown with the card already
    // attached.
    return bind(root);
  }

  /**
   * Any view whose subtree contains all nine ids can be bound, since findViewById searches
   * rootView and all its descendants.
   */
  @NonNull
  public static SearchItemLessonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A null result leaves id pointing at the view that failed and skips the remaining lookups.
    // For example, with search_item_lesson_img missing, the first four lookups succeed, the fifth
    // fails, and the last four ids are never checked.
    missingId: {
      id = R.id.search_item_lesson_description;
      TextView searchItemLessonDescription = rootView.findViewById(id);
      if (searchItemLessonDescription == null) {
        break missingId;
      }

      id = R.id.search_item_lesson_details_class_name;
      TextView searchItemLessonDetailsClassName = rootView.findViewById(id);
      if (searchItemLessonDetailsClassName == null) {
        break missingId;
      }

      id = R.id.search_item_lesson_details_layout;
      LinearLayout searchItemLessonDetailsLayout = rootView.findViewById(id);
      if (searchItemLessonDetailsLayout == null) {
        break missingId;
      }

      id = R.id.search_item_lesson_details_timestamp;
      TextView searchItemLessonDetailsTimestamp = rootView.findViewById(id);
      if (searchItemLessonDetailsTimestamp == null) {
        break missingId;
      }

      id = R.id.search_item_lesson_img;
      ImageView searchItemLessonImg = rootView.findViewById(id);
      if (searchItemLessonImg == null) {
        break missingId;
      }

      id = R.id.search_item_lesson_page_description;
      TextView searchItemLessonPageDescription = rootView.findViewById(id);
      if (searchItemLessonPageDescription == null) {
        break missingId;
      }

      id = R.id.search_item_lesson_page_layout;
      FrameLayout searchItemLessonPageLayout = rootView.findViewById(id);
      if (searchItemLessonPageLayout == null) {
        break missingId;
      }

      id = R.id.search_item_lesson_page_title;
      TextView searchItemLessonPageTitle = rootView.findViewById(id);
      if (searchItemLessonPageTitle == null) {
        break missingId;
      }

      id = R.id.search_item_lesson_title;
      TextView searchItemLessonTitle = rootView.findViewById(id);
      if (searchItemLessonTitle == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups succeed, so a missing child is always
      // reported before a wrong root type.
      return new SearchItemLessonBinding((CardView) rootView, searchItemLessonDescription,
          searchItemLessonDetailsClassName, searchItemLessonDetailsLayout,
          searchItemLessonDetailsTimestamp, searchItemLessonImg, searchItemLessonPageDescription,
          searchItemLessonPageLayout, searchItemLessonPageTitle, searchItemLessonTitle);
    }
    // The resource name resolves the integer id to its package:type/entry form for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
