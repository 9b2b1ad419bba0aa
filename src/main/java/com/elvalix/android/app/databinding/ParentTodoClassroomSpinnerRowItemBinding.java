/*
 * Holds typed references to three views of the parent_todo_classroom_spinner_row_item layout.
 * inflate creates the row and hands it to bind. bind finds dummy_view, ivProfile and txt_name in
 * that order, throws on the first one that is absent, and casts the root to LinearLayout.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.R;

public final class ParentTodoClassroomSpinnerRowItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dummyView;

  @NonNull
  public final ShapeableImageView ivProfile;

  @NonNull
  public final TextView txtName;

  /**
   * Reached only from bind, after all three lookups returned non-null views.
   */
  private ParentTodoClassroomSpinnerRowItemBinding(@NonNull LinearLayout rootView,
      @NonNull View dummyView, @NonNull ShapeableImageView ivProfile, @NonNull TextView txtName) {
    this.rootView = rootView;
    this.dummyView = dummyView;
    this.ivProfile = ivProfile;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentTodoClassroomSpinnerRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A given parent only provides layout params during inflation; the row is attached by addView,
   * and only when attachToParent is true.
   */
  @NonNull
  public static ParentTodoClassroomSpinnerRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.parent_todo_classroom_spinner_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentTodoClassroomSpinnerRowItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves id set to that view's id, for example R.id.txt_name when only the
    // text view is missing. The code after the block then reports that id.
    missingId: {
      id = R.id.dummy_view;
      View dummyView = rootView.findViewById(id);
      if (dummyView == null) {
        break missingId;
      }

      // Looked up under the camelCase id ivProfile; a layout that spells it differently fails
      // here.
      id = R.id.ivProfile;
      ShapeableImageView ivProfile = rootView.findViewById(id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.txt_name;
      TextView txtName = rootView.findViewById(id);
      if (txtName == null) {
        break missingId;
      }

      return new ParentTodoClassroomSpinnerRowItemBinding((LinearLayout) rootView, dummyView,
          ivProfile, txtName);
    }
    // getResourceName turns the int id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
