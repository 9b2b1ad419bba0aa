/*
 * Binds the enrolment_tab_fragment layout to typed view references. inflate builds the view tree
 * and passes its root to bind, which looks up five required child views by id and stores them,
 * with the root, in an immutable holder. If any view is missing, bind stops with a
 * NullPointerException that names it, so a holder exists only when all five views were found.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

/**
 * The constructor is private and its only caller is bind, so every instance has passed bind's null
 * checks and each public field can be used without a null test.
 */
public final class EnrolmentTabFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView classroomMaterialClose;

  @NonNull
  public final TextView classroomMaterialHelpText;

  @NonNull
  public final RecyclerView classroomMaterialRecyclerView;

  @NonNull
  public final TextView classroomMaterialTitle;

  @NonNull
  public final Toolbar classroomMaterialToolbar;

  private EnrolmentTabFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView classroomMaterialClose, @NonNull TextView classroomMaterialHelpText,
      @NonNull RecyclerView classroomMaterialRecyclerView, @NonNull TextView classroomMaterialTitle,
      @NonNull Toolbar classroomMaterialToolbar) {
    this.rootView = rootView;
    this.classroomMaterialClose = classroomMaterialClose;
    this.classroomMaterialHelpText = classroomMaterialHelpText;
    this.classroomMaterialRecyclerView = classroomMaterialRecyclerView;
    this.classroomMaterialTitle = classroomMaterialTitle;
    this.classroomMaterialToolbar = classroomMaterialToolbar;
  }

  /**
   * Returns the view that bind received, already cast to RelativeLayout when the holder was built.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnrolmentTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnrolmentTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching is left to the next step. When attachToParent is true, parent must be non-null, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.enrolment_tab_fragment, parent, false);
    if (attachToParent) {
      // The view is attached before bind runs, so if bind throws, the view stays in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnrolmentTabFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // The block ends normally only by a break. When every lookup succeeds, the return inside it
    // skips the throw below.
    missingId: {
      id = R.id.classroom_material_close;
      ImageView classroomMaterialClose = rootView.findViewById(id);
      if (classroomMaterialClose == null) {
        break missingId;
      }

      id = R.id.classroom_material_help_text;
      TextView classroomMaterialHelpText = rootView.findViewById(id);
      if (classroomMaterialHelpText == null) {
        break missingId;
      }

      id = R.id.classroom_material_recycler_view;
      RecyclerView classroomMaterialRecyclerView = rootView.findViewById(id);
      if (classroomMaterialRecyclerView == null) {
        break missingId;
      }

      id = R.id.classroom_material_title;
      TextView classroomMaterialTitle = rootView.findViewById(id);
      if (classroomMaterialTitle == null) {
        break missingId;
      }

      id = R.id.classroom_material_toolbar;
      Toolbar classroomMaterialToolbar = rootView.findViewById(id);
      if (classroomMaterialToolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout. Any other root type throws a
      // ClassCastException here.
      return new EnrolmentTabFragmentBinding((RelativeLayout) rootView, classroomMaterialClose,
          classroomMaterialHelpText, classroomMaterialRecyclerView, classroomMaterialTitle,
          classroomMaterialToolbar);
    }
    // At this point id still holds the lookup that failed. For example, with no
    // classroom_material_title view, the three lookups before it succeed and the message ends with
    // a name of the form package:id/classroom_material_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
