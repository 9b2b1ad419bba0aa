/*
 * Binds the views of the search_item_assignment layout, whose root must be a CardView, to six
 * typed final fields. inflate inflates the layout and passes its root to bind. bind looks up the
 * six child ids in order; the first missing one ends the walk with a NullPointerException naming
 * it, so a returned binding never holds a null field.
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

public final class SearchItemAssignmentBinding implements ViewBinding {
  /**
   * Private and reachable through getRoot; it is the exact view passed to bind.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final TextView searchItemAssignmentClassrooms;

  @NonNull
  public final TextView searchItemAssignmentDate;

  @NonNull
  public final TextView searchItemAssignmentDateAndClassSeparator;

  @NonNull
  public final TextView searchItemAssignmentDescription;

  @NonNull
  public final TextView searchItemAssignmentTitle;

  /**
   * Only bind calls this, and only after every view has passed its null check, so no field is ever
   * null.
   */
  private SearchItemAssignmentBinding(@NonNull CardView rootView, @NonNull ImageView ivType,
      @NonNull TextView searchItemAssignmentClassrooms, @NonNull TextView searchItemAssignmentDate,
      @NonNull TextView searchItemAssignmentDateAndClassSeparator,
      @NonNull TextView searchItemAssignmentDescription, @NonNull TextView searchItemAssignmentTitle) {
    this.rootView = rootView;
    this.ivType = ivType;
    this.searchItemAssignmentClassrooms = searchItemAssignmentClassrooms;
    this.searchItemAssignmentDate = searchItemAssignmentDate;
    this.searchItemAssignmentDateAndClassSeparator = searchItemAssignmentDateAndClassSeparator;
    this.searchItemAssignmentDescription = searchItemAssignmentDescription;
    this.searchItemAssignmentTitle = searchItemAssignmentTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchItemAssignmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchItemAssignmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the card itself comes back for bind; when attaching is
    // requested, addView below does it, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.search_item_assignment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a CardView, or the cast in the return throws ClassCastException; that cast
   * runs only after all six lookups succeed, so a missing child is reported first.
   */
  @NonNull
  public static SearchItemAssignmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A failed lookup breaks out here with id unchanged. For example, if
    // search_item_assignment_date is missing, the first two lookups pass, the message names that
    // id, and the three ids after it are left unchecked.
    missingId: {
      id = R.id.iv_type;
      ImageView ivType = rootView.findViewById(id);
      if (ivType == null) {
        break missingId;
      }

      id = R.id.search_item_assignment_classrooms;
      TextView searchItemAssignmentClassrooms = rootView.findViewById(id);
      if (searchItemAssignmentClassrooms == null) {
        break missingId;
      }

      id = R.id.search_item_assignment_date;
      TextView searchItemAssignmentDate = rootView.findViewById(id);
      if (searchItemAssignmentDate == null) {
        break missingId;
      }

      id = R.id.search_item_assignment_date_and_class_separator;
      TextView searchItemAssignmentDateAndClassSeparator = rootView.findViewById(id);
      if (searchItemAssignmentDateAndClassSeparator == null) {
        break missingId;
      }

      id = R.id.search_item_assignment_description;
      TextView searchItemAssignmentDescription = rootView.findViewById(id);
      if (searchItemAssignmentDescription == null) {
        break missingId;
      }

      id = R.id.search_item_assignment_title;
      TextView searchItemAssignmentTitle = rootView.findViewById(id);
      if (searchItemAssignmentTitle == null) {
        break missingId;
      }

      return new SearchItemAssignmentBinding((CardView) rootView, ivType,
          searchItemAssignmentClassrooms, searchItemAssignmentDate,
          searchItemAssignmentDateAndClassSeparator, searchItemAssignmentDescription,
          searchItemAssignmentTitle);
    }
    // Converts the failing numeric id into its resource name to make the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
