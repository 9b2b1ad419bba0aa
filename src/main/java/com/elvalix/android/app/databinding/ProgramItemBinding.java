/*
 * Caches typed references to the views of the program_item layout, so callers reach each one
 * through a public final field. Both inflate overloads inflate the layout, optionally add it to a
 * parent, and pass the root to bind. bind looks up each child by id in a fixed order, then either
 * builds the binding or throws, naming the first id it could not find. The root must be a
 * CardView, and it is exposed both by getRoot and as cardLayout.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.CustomProgressBar;

public final class ProgramItemBinding implements ViewBinding {
  /**
   * Same object as cardLayout, because bind passes the root to both.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardLayout;

  @NonNull
  public final TextView classroomCompleted;

  @NonNull
  public final CustomProgressBar classroomProgressBar;

  @NonNull
  public final RecyclerView classroomRecyclerview;

  @NonNull
  public final TextView labelProgramExpanded;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView programName;

  /**
   * Private, so instances come only from bind, after every lookup has returned non-null.
   */
  private ProgramItemBinding(@NonNull CardView rootView, @NonNull CardView cardLayout,
      @NonNull TextView classroomCompleted, @NonNull CustomProgressBar classroomProgressBar,
      @NonNull RecyclerView classroomRecyclerview, @NonNull TextView labelProgramExpanded,
      @NonNull LinearLayout llContainer, @NonNull TextView programName) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.classroomCompleted = classroomCompleted;
    this.classroomProgressBar = classroomProgressBar;
    this.classroomRecyclerview = classroomRecyclerview;
    this.labelProgramExpanded = labelProgramExpanded;
    this.llContainer = llContainer;
    this.programName = programName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used without a check.
   */
  @NonNull
  public static ProgramItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the inflated root rather than the parent, while
    // the parent still supplies layout params; the add below does the attaching.
    View root = inflater.inflate(R.layout.program_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramItemBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the exception can name it.
    int id;
    missingId: {
      // The card is the root itself, cast rather than looked up; a root of another type throws
      // ClassCastException before any child lookup runs.
      final CardView cardLayout = (CardView) rootView;

      id = R.id.classroom_completed;
      final TextView classroomCompleted = rootView.findViewById(id);
      if (classroomCompleted == null) {
        break missingId;
      }

      id = R.id.classroom_progress_bar;
      final CustomProgressBar classroomProgressBar = rootView.findViewById(id);
      if (classroomProgressBar == null) {
        break missingId;
      }

      id = R.id.classroom_recyclerview;
      final RecyclerView classroomRecyclerview = rootView.findViewById(id);
      if (classroomRecyclerview == null) {
        break missingId;
      }

      id = R.id.label_program_expanded;
      final TextView labelProgramExpanded = rootView.findViewById(id);
      if (labelProgramExpanded == null) {
        break missingId;
      }

      id = R.id.ll_container;
      final LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.program_name;
      final TextView programName = rootView.findViewById(id);
      if (programName == null) {
        break missingId;
      }

      return new ProgramItemBinding((CardView) rootView, cardLayout, classroomCompleted,
          classroomProgressBar, classroomRecyclerview, labelProgramExpanded, llContainer,
          programName);
    }
    // Example: if program_name is the only absent view, the five earlier lookups pass and id holds
    // R.id.program_name at the break, so the message ends with its package:id/program_name name.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
