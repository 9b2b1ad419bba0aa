/*
 * Binds the views of the graded-post lesson page layout to typed public fields, so callers reach
 * them without repeated lookups. Both inflate overloads inflate the layout and then call bind, and
 * bind can also take a root that was inflated elsewhere. bind looks up each required child by id
 * in a fixed order and stops at the first one that is absent, so a binding object exists only when
 * every field is non-null. The object holds references only, and it stays tied to the view tree it
 * was built from.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FragmentLessonPageGradedPostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout availableFromContainer;

  @NonNull
  public final Button btnViewDiscussion;

  @NonNull
  public final LinearLayout dueDateContainer;

  /**
   * Declared as a plain View, so bind does no subclass cast for this field and any widget type
   * with this id passes the lookup.
   */
  @NonNull
  public final View fromToDateView;

  /**
   * This field is not looked up by id: bind assigns the root view itself here, so it refers to the
   * same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final TextView txtAvailableFrom;

  @NonNull
  public final TextView txtAvailableFromTitle;

  @NonNull
  public final TextView txtDueDate;

  @NonNull
  public final TextView txtDueDateTitle;

  private FragmentLessonPageGradedPostBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout availableFromContainer, @NonNull Button btnViewDiscussion,
      @NonNull LinearLayout dueDateContainer, @NonNull View fromToDateView,
      @NonNull ConstraintLayout parentLayout, @NonNull TextView txtAvailableFrom,
      @NonNull TextView txtAvailableFromTitle, @NonNull TextView txtDueDate,
      @NonNull TextView txtDueDateTitle) {
    this.rootView = rootView;
    this.availableFromContainer = availableFromContainer;
    this.btnViewDiscussion = btnViewDiscussion;
    this.dueDateContainer = dueDateContainer;
    this.fromToDateView = fromToDateView;
    this.parentLayout = parentLayout;
    this.txtAvailableFrom = txtAvailableFrom;
    this.txtAvailableFromTitle = txtAvailableFromTitle;
    this.txtDueDate = txtDueDate;
    this.txtDueDateTitle = txtDueDateTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLessonPageGradedPostBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container until something adds it to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLessonPageGradedPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. attachToRoot
    // is false so that the root is not added twice, and the addView below does the attaching.
    // Passing attachToParent as true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_lesson_page_graded_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLessonPageGradedPostBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.available_from_container;
      LinearLayout availableFromContainer = rootView.findViewById(id);
      if (availableFromContainer == null) {
        break missingId;
      }

      id = R.id.btn_view_discussion;
      Button btnViewDiscussion = rootView.findViewById(id);
      if (btnViewDiscussion == null) {
        break missingId;
      }

      id = R.id.due_date_container;
      LinearLayout dueDateContainer = rootView.findViewById(id);
      if (dueDateContainer == null) {
        break missingId;
      }

      id = R.id.from_to_date_view;
      View fromToDateView = rootView.findViewById(id);
      if (fromToDateView == null) {
        break missingId;
      }

      // The root is cast rather than looked up. If the layout's root is not a ConstraintLayout,
      // this throws a ClassCastException, and that happens only after the four lookups above have
      // passed.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.txt_available_from;
      TextView txtAvailableFrom = rootView.findViewById(id);
      if (txtAvailableFrom == null) {
        break missingId;
      }

      id = R.id.txt_available_from_title;
      TextView txtAvailableFromTitle = rootView.findViewById(id);
      if (txtAvailableFromTitle == null) {
        break missingId;
      }

      id = R.id.txt_due_date;
      TextView txtDueDate = rootView.findViewById(id);
      if (txtDueDate == null) {
        break missingId;
      }

      id = R.id.txt_due_date_title;
      TextView txtDueDateTitle = rootView.findViewById(id);
      if (txtDueDateTitle == null) {
        break missingId;
      }

      return new FragmentLessonPageGradedPostBinding((ConstraintLayout) rootView,
          availableFromContainer, btnViewDiscussion, dueDateContainer, fromToDateView,
          parentLayout, txtAvailableFrom, txtAvailableFromTitle, txtDueDate, txtDueDateTitle);
    }
    // Example: if txt_due_date is absent but every view checked before it exists, id still holds
    // R.id.txt_due_date here. getResourceName then turns it into the full package:id/txt_due_date
    // form, which is used for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
