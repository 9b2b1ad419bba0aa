/*
 * Holds typed references to the views of the search_item_online_quiz layout: a CardView root, one
 * image view and six text views. inflate creates the view tree from the layout and always finishes
 * by calling bind. bind finds each child by id, stops at the first one that is absent, and reports
 * it by resource name. Once bind returns, every public field is non-null and final, so holders of
 * the binding can write to the views without null checks.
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

public final class SearchItemOnlineQuizBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final TextView searchItemOnlineQuizClassroom;

  @NonNull
  public final TextView searchItemOnlineQuizDate;

  @NonNull
  public final TextView searchItemOnlineQuizDateAndClassSeparator;

  @NonNull
  public final TextView searchItemOnlineQuizDescription;

  @NonNull
  public final TextView searchItemOnlineQuizQuestion;

  @NonNull
  public final TextView searchItemOnlineQuizTitle;

  private SearchItemOnlineQuizBinding(@NonNull CardView rootView, @NonNull ImageView ivType,
      @NonNull TextView searchItemOnlineQuizClassroom, @NonNull TextView searchItemOnlineQuizDate,
      @NonNull TextView searchItemOnlineQuizDateAndClassSeparator,
      @NonNull TextView searchItemOnlineQuizDescription,
      @NonNull TextView searchItemOnlineQuizQuestion, @NonNull TextView searchItemOnlineQuizTitle) {
    this.rootView = rootView;
    this.ivType = ivType;
    this.searchItemOnlineQuizClassroom = searchItemOnlineQuizClassroom;
    this.searchItemOnlineQuizDate = searchItemOnlineQuizDate;
    this.searchItemOnlineQuizDateAndClassSeparator = searchItemOnlineQuizDateAndClassSeparator;
    this.searchItemOnlineQuizDescription = searchItemOnlineQuizDescription;
    this.searchItemOnlineQuizQuestion = searchItemOnlineQuizQuestion;
    this.searchItemOnlineQuizTitle = searchItemOnlineQuizTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchItemOnlineQuizBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with no parent and no attachment. The caller
    // then has to add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchItemOnlineQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. When attachToParent is true, the addView call
    // below is the only attachment, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.search_item_online_quiz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchItemOnlineQuizBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    // The lookup order inside this block decides which id the error names. If both the date and
    // question views are missing, the break happens at search_item_online_quiz_date and the
    // question id is never reached.
    missingId: {
      id = R.id.iv_type;
      // findViewById searches rootView and all of its descendants. If the view with this id is not
      // an ImageView, the implicit cast on assignment throws ClassCastException.
      ImageView ivType = rootView.findViewById(id);
      if (ivType == null) {
        break missingId;
      }

      id = R.id.search_item_online_quiz_classroom;
      TextView searchItemOnlineQuizClassroom = rootView.findViewById(id);
      if (searchItemOnlineQuizClassroom == null) {
        break missingId;
      }

      id = R.id.search_item_online_quiz_date;
      TextView searchItemOnlineQuizDate = rootView.findViewById(id);
      if (searchItemOnlineQuizDate == null) {
        break missingId;
      }

      id = R.id.search_item_online_quiz_date_and_class_separator;
      TextView searchItemOnlineQuizDateAndClassSeparator = rootView.findViewById(id);
      if (searchItemOnlineQuizDateAndClassSeparator == null) {
        break missingId;
      }

      id = R.id.search_item_online_quiz_description;
      TextView searchItemOnlineQuizDescription = rootView.findViewById(id);
      if (searchItemOnlineQuizDescription == null) {
        break missingId;
      }

      id = R.id.search_item_online_quiz_question;
      TextView searchItemOnlineQuizQuestion = rootView.findViewById(id);
      if (searchItemOnlineQuizQuestion == null) {
        break missingId;
      }

      id = R.id.search_item_online_quiz_title;
      TextView searchItemOnlineQuizTitle = rootView.findViewById(id);
      if (searchItemOnlineQuizTitle == null) {
        break missingId;
      }

      // The root is cast only after all seven children have been found. A non-CardView root fails
      // with ClassCastException, not with the missing-view message.
      return new SearchItemOnlineQuizBinding((CardView) rootView, ivType,
          searchItemOnlineQuizClassroom, searchItemOnlineQuizDate,
          searchItemOnlineQuizDateAndClassSeparator, searchItemOnlineQuizDescription,
          searchItemOnlineQuizQuestion, searchItemOnlineQuizTitle);
    }
    // Runs only when the block was left by a break. id is the value assigned just before the
    // failed lookup, and its resource name becomes the end of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
