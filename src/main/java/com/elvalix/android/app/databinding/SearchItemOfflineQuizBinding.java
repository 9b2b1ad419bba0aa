/*
 * Wraps the search_item_offline_quiz layout in an object that holds final references to its
 * CardView root, one image view and four text views. Both inflate overloads build the view tree
 * and pass it to bind. Callers that already have an inflated tree call bind directly. bind looks
 * up every required id in a fixed order and calls the private constructor only when all of them
 * are found. Instances share no state, and a built instance never changes which views it points
 * to.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class SearchItemOfflineQuizBinding implements ViewBinding {
  /**
   * This is the same object that was passed to bind, cast to CardView; getRoot returns it.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final TextView searchItemOfflineQuizClassroom;

  @NonNull
  public final TextView searchItemOfflineQuizDateAndClassSeparator;

  @NonNull
  public final TextView searchItemOfflineQuizDescription;

  @NonNull
  public final TextView searchItemOfflineQuizTitle;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument is
   * non-null.
   */
  private SearchItemOfflineQuizBinding(@NonNull CardView rootView, @NonNull ImageView ivType,
      @NonNull TextView searchItemOfflineQuizClassroom,
      @NonNull TextView searchItemOfflineQuizDateAndClassSeparator,
      @NonNull TextView searchItemOfflineQuizDescription,
      @NonNull TextView searchItemOfflineQuizTitle) {
    this.rootView = rootView;
    this.ivType = ivType;
    this.searchItemOfflineQuizClassroom = searchItemOfflineQuizClassroom;
    this.searchItemOfflineQuizDateAndClassSeparator = searchItemOfflineQuizDateAndClassSeparator;
    this.searchItemOfflineQuizDescription = searchItemOfflineQuizDescription;
    this.searchItemOfflineQuizTitle = searchItemOfflineQuizTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchItemOfflineQuizBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root is not attached to anything and gets no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchItemOfflineQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can supply layout parameters. Attachment is
    // always left false here and done by hand below. When attachToParent is true the parent must
    // be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.search_item_offline_quiz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchItemOfflineQuizBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    // A break from this labeled block skips the return and jumps to the error. At that point id
    // still holds the first id whose lookup came back null, and any later ids are never checked.
    missingId: {
      id = R.id.iv_type;
      ImageView ivType = rootView.findViewById(id);
      if (ivType == null) {
        break missingId;
      }

      id = R.id.search_item_offline_quiz_classroom;
      TextView searchItemOfflineQuizClassroom = rootView.findViewById(id);
      if (searchItemOfflineQuizClassroom == null) {
        break missingId;
      }

      id = R.id.search_item_offline_quiz_date_and_class_separator;
      TextView searchItemOfflineQuizDateAndClassSeparator = rootView.findViewById(id);
      if (searchItemOfflineQuizDateAndClassSeparator == null) {
        break missingId;
      }

      id = R.id.search_item_offline_quiz_description;
      TextView searchItemOfflineQuizDescription = rootView.findViewById(id);
      if (searchItemOfflineQuizDescription == null) {
        break missingId;
      }

      id = R.id.search_item_offline_quiz_title;
      TextView searchItemOfflineQuizTitle = rootView.findViewById(id);
      if (searchItemOfflineQuizTitle == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed. A root that is not a CardView therefore
      // throws ClassCastException instead of the missing-view error.
      return new SearchItemOfflineQuizBinding((CardView) rootView, ivType,
          searchItemOfflineQuizClassroom, searchItemOfflineQuizDateAndClassSeparator,
          searchItemOfflineQuizDescription, searchItemOfflineQuizTitle);
    }
    // getResourceName turns the int id back into its full resource name. For example, a missing
    // classroom view gives a message ending in package:id/search_item_offline_quiz_classroom.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
