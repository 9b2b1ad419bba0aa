/*
 * Binds the personalized post bottom sheet layout, a NestedScrollView root holding search fields,
 * lists, progress bars and selected-item lists for learners and for teams. It also holds a close
 * icon, a divider, a title and a save text. Either inflate overload ends in bind, which looks up
 * each child in a fixed order, casts the root for rootLayout, and throws naming the first id that
 * is missing. A returned binding therefore has all fields set and non-null.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;
import com.elvalix.android.app.views.MaxHeightRecyclerView;

public final class FragmentPersonalizedPostBottomSheetBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Typed as plain View, so whatever widget carries divider1 is accepted, with no cast beyond
   * View.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final AppCompatEditText edLearners;

  @NonNull
  public final AppCompatEditText edTeam;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ProgressBar learnerProgressbar;

  /**
   * The project's own MaxHeightRecyclerView type. The lookup in bind must find that class or a
   * subclass under learner_recycler, or the assignment throws ClassCastException.
   */
  @NonNull
  public final MaxHeightRecyclerView learnerRecycler;

  /**
   * Same object as rootView, since bind casts the root instead of looking it up.
   */
  @NonNull
  public final NestedScrollView rootLayout;

  @NonNull
  public final RecyclerView selectedStudentRecycler;

  @NonNull
  public final RecyclerView selectedTeamsRecycler;

  @NonNull
  public final ProgressBar teamProgressbar;

  @NonNull
  public final MaxHeightRecyclerView teamsRecycler;

  @NonNull
  public final TextView txtLearners;

  @NonNull
  public final TextView txtPersonalizedTitle;

  @NonNull
  public final TextView txtSave;

  @NonNull
  public final TextView txtTeam;

  /**
   * Private: only bind constructs this, and only after every view has been found.
   */
  private FragmentPersonalizedPostBottomSheetBinding(@NonNull NestedScrollView rootView,
      @NonNull View divider1, @NonNull AppCompatEditText edLearners,
      @NonNull AppCompatEditText edTeam, @NonNull ImageView ivClose,
      @NonNull ProgressBar learnerProgressbar, @NonNull MaxHeightRecyclerView learnerRecycler,
      @NonNull NestedScrollView rootLayout, @NonNull RecyclerView selectedStudentRecycler,
      @NonNull RecyclerView selectedTeamsRecycler, @NonNull ProgressBar teamProgressbar,
      @NonNull MaxHeightRecyclerView teamsRecycler, @NonNull TextView txtLearners,
      @NonNull TextView txtPersonalizedTitle, @NonNull TextView txtSave, @NonNull TextView txtTeam) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.edLearners = edLearners;
    this.edTeam = edTeam;
    this.ivClose = ivClose;
    this.learnerProgressbar = learnerProgressbar;
    this.learnerRecycler = learnerRecycler;
    this.rootLayout = rootLayout;
    this.selectedStudentRecycler = selectedStudentRecycler;
    this.selectedTeamsRecycler = selectedTeamsRecycler;
    this.teamProgressbar = teamProgressbar;
    this.teamsRecycler = teamsRecycler;
    this.txtLearners = txtLearners;
    this.txtPersonalizedTitle = txtPersonalizedTitle;
    this.txtSave = txtSave;
    this.txtTeam = txtTeam;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalizedPostBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalizedPostBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout params and attachToRoot false; attaching happens only
    // through the flag.
    View root = inflater.inflate(R.layout.fragment_personalized_post_bottom_sheet, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalizedPostBottomSheetBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id.
    int id;
    // A null lookup breaks out of this block to the throw below, skipping the later lookups, so at
    // most one missing id is reported per call.
    missingId: {
      id = R.id.divider1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.ed_learners;
      AppCompatEditText edLearners = rootView.findViewById(id);
      if (edLearners == null) {
        break missingId;
      }

      id = R.id.ed_team;
      AppCompatEditText edTeam = rootView.findViewById(id);
      if (edTeam == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.learner_progressbar;
      ProgressBar learnerProgressbar = rootView.findViewById(id);
      if (learnerProgressbar == null) {
        break missingId;
      }

      id = R.id.learner_recycler;
      // findViewById's generic result is cast to the declared type, so a view with this id of
      // another class throws ClassCastException instead of breaking out.
      MaxHeightRecyclerView learnerRecycler = rootView.findViewById(id);
      if (learnerRecycler == null) {
        break missingId;
      }

      // The root is cast here rather than found. It throws ClassCastException if the layout's root
      // is not a NestedScrollView, which also stops the remaining lookups.
      NestedScrollView rootLayout = (NestedScrollView) rootView;

      id = R.id.selected_student_recycler;
      RecyclerView selectedStudentRecycler = rootView.findViewById(id);
      if (selectedStudentRecycler == null) {
        break missingId;
      }

      id = R.id.selected_teams_recycler;
      RecyclerView selectedTeamsRecycler = rootView.findViewById(id);
      if (selectedTeamsRecycler == null) {
        break missingId;
      }

      id = R.id.team_progressbar;
      ProgressBar teamProgressbar = rootView.findViewById(id);
      if (teamProgressbar == null) {
        break missingId;
      }

      id = R.id.teams_recycler;
      // Same typing rule as learner_recycler: a plain RecyclerView under teams_recycler fails the
      // cast.
      MaxHeightRecyclerView teamsRecycler = rootView.findViewById(id);
      if (teamsRecycler == null) {
        break missingId;
      }

      id = R.id.txt_learners;
      TextView txtLearners = rootView.findViewById(id);
      if (txtLearners == null) {
        break missingId;
      }

      id = R.id.txt_personalized_title;
      TextView txtPersonalizedTitle = rootView.findViewById(id);
      if (txtPersonalizedTitle == null) {
        break missingId;
      }

      id = R.id.txt_save;
      TextView txtSave = rootView.findViewById(id);
      if (txtSave == null) {
        break missingId;
      }

      id = R.id.txt_team;
      TextView txtTeam = rootView.findViewById(id);
      if (txtTeam == null) {
        break missingId;
      }

      // The root is cast again for the private field, so rootLayout and getRoot refer to one
      // NestedScrollView.
      return new FragmentPersonalizedPostBottomSheetBinding((NestedScrollView) rootView, divider1,
          edLearners, edTeam, ivClose, learnerProgressbar, learnerRecycler, rootLayout,
          selectedStudentRecycler, selectedTeamsRecycler, teamProgressbar, teamsRecycler,
          txtLearners, txtPersonalizedTitle, txtSave, txtTeam);
    }
    // id is still the id of the last lookup tried. If ed_team and txt_save are both absent, the
    // break happens at ed_team, so the message names ed_team. An id unknown to the resources makes
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
