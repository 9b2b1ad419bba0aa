/*
 * Gives typed, final access to the views of the fragment_native_details layout, so callers need
 * not look each one up. inflate builds the view tree with a LayoutInflater, adds it to a parent if
 * asked, and passes it to bind. bind finds each of 16 required children by id, in alphabetical
 * order of id name. It either builds the binding or throws an exception naming the first id it did
 * not find. The binding only holds references fixed once in the private constructor, and getRoot
 * returns the LinearLayout at the top of the tree.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FragmentNativeDetailsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which the ViewBinding interface requires; it is the
   * same view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat assessmentSwitch;

  @NonNull
  public final LinearLayout classroomContainer;

  @NonNull
  public final RecyclerView classroomRecycler;

  @NonNull
  public final LinearLayout createdByContainer;

  @NonNull
  public final RecyclerView createdByRecycler;

  @NonNull
  public final LinearLayout studentContainer;

  @NonNull
  public final RecyclerView studentRecycler;

  @NonNull
  public final View studentView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final LinearLayout teamContainer;

  @NonNull
  public final RecyclerView teamRecycler;

  @NonNull
  public final TextView txtClassroomTitle;

  @NonNull
  public final TextView txtCreatedByTitle;

  @NonNull
  public final TextView txtSharedIn;

  @NonNull
  public final TextView txtStudentTitle;

  @NonNull
  public final TextView txtTeamTitle;

  /**
   * Called only from bind. Many parameters share a type (four LinearLayout, four RecyclerView,
   * five TextView), so arguments in the wrong order would still compile and silently wire a field
   * to the wrong view; the parameter list, the assignments below and bind's call must stay in
   * step.
   */
  private FragmentNativeDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat assessmentSwitch, @NonNull LinearLayout classroomContainer,
      @NonNull RecyclerView classroomRecycler, @NonNull LinearLayout createdByContainer,
      @NonNull RecyclerView createdByRecycler, @NonNull LinearLayout studentContainer,
      @NonNull RecyclerView studentRecycler, @NonNull View studentView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull LinearLayout teamContainer,
      @NonNull RecyclerView teamRecycler, @NonNull TextView txtClassroomTitle,
      @NonNull TextView txtCreatedByTitle, @NonNull TextView txtSharedIn,
      @NonNull TextView txtStudentTitle, @NonNull TextView txtTeamTitle) {
    this.rootView = rootView;
    this.assessmentSwitch = assessmentSwitch;
    this.classroomContainer = classroomContainer;
    this.classroomRecycler = classroomRecycler;
    this.createdByContainer = createdByContainer;
    this.createdByRecycler = createdByRecycler;
    this.studentContainer = studentContainer;
    this.studentRecycler = studentRecycler;
    this.studentView = studentView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.teamContainer = teamContainer;
    this.teamRecycler = teamRecycler;
    this.txtClassroomTitle = txtClassroomTitle;
    this.txtCreatedByTitle = txtCreatedByTitle;
    this.txtSharedIn = txtSharedIn;
    this.txtStudentTitle = txtStudentTitle;
    this.txtTeamTitle = txtTeamTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNativeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root element's layout_ attributes are not turned
    // into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNativeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // parent, which is what bind needs; parent only supplies layout params, and the separate
    // addView call below does the attaching. With attachToParent true, parent must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_native_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches only root and its descendants, so views elsewhere in parent cannot satisfy its
    // lookups.
    return bind(root);
  }

  @NonNull
  public static FragmentNativeDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding exactly the id that
    // failed. Lookups run in alphabetical order of id name, so when several views are missing only
    // the first is reported: with both assessment_switch and txt_team_title absent, the message
    // names assessment_switch.
    missingId: {
      id = R.id.assessment_switch;
      // findViewById returns whatever type the variable asks for; an element with this id but of
      // an unrelated class makes the assignment throw ClassCastException instead of reaching the
      // null check.
      SwitchCompat assessmentSwitch = rootView.findViewById(id);
      if (assessmentSwitch == null) {
        break missingId;
      }

      id = R.id.classroom_container;
      LinearLayout classroomContainer = rootView.findViewById(id);
      if (classroomContainer == null) {
        break missingId;
      }

      id = R.id.classroom_recycler;
      RecyclerView classroomRecycler = rootView.findViewById(id);
      if (classroomRecycler == null) {
        break missingId;
      }

      id = R.id.created_by_container;
      LinearLayout createdByContainer = rootView.findViewById(id);
      if (createdByContainer == null) {
        break missingId;
      }

      id = R.id.created_by_recycler;
      RecyclerView createdByRecycler = rootView.findViewById(id);
      if (createdByRecycler == null) {
        break missingId;
      }

      id = R.id.student_container;
      LinearLayout studentContainer = rootView.findViewById(id);
      if (studentContainer == null) {
        break missingId;
      }

      id = R.id.student_recycler;
      RecyclerView studentRecycler = rootView.findViewById(id);
      if (studentRecycler == null) {
        break missingId;
      }

      id = R.id.student_view;
      View studentView = rootView.findViewById(id);
      if (studentView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.team_container;
      LinearLayout teamContainer = rootView.findViewById(id);
      if (teamContainer == null) {
        break missingId;
      }

      id = R.id.team_recycler;
      RecyclerView teamRecycler = rootView.findViewById(id);
      if (teamRecycler == null) {
        break missingId;
      }

      id = R.id.txt_classroom_title;
      TextView txtClassroomTitle = rootView.findViewById(id);
      if (txtClassroomTitle == null) {
        break missingId;
      }

      id = R.id.txt_created_by_title;
      TextView txtCreatedByTitle = rootView.findViewById(id);
      if (txtCreatedByTitle == null) {
        break missingId;
      }

      id = R.id.txt_shared_in;
      TextView txtSharedIn = rootView.findViewById(id);
      if (txtSharedIn == null) {
        break missingId;
      }

      id = R.id.txt_student_title;
      TextView txtStudentTitle = rootView.findViewById(id);
      if (txtStudentTitle == null) {
        break missingId;
      }

      id = R.id.txt_team_title;
      TextView txtTeamTitle = rootView.findViewById(id);
      if (txtTeamTitle == null) {
        break missingId;
      }

      // Reached only once all 16 lookups succeed; the cast means bind requires a LinearLayout as
      // its root view, and any other root class throws ClassCastException here.
      return new FragmentNativeDetailsBinding((LinearLayout) rootView, assessmentSwitch,
          classroomContainer, classroomRecycler, createdByContainer, createdByRecycler,
          studentContainer, studentRecycler, studentView, swipeRefreshLayout, teamContainer,
          teamRecycler, txtClassroomTitle, txtCreatedByTitle, txtSharedIn, txtStudentTitle,
          txtTeamTitle);
    }
    // getResourceName gives the full name, e.g. "com.elvalix.android.app:id/txt_team_title".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the rule that a binding is either complete or not created at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
