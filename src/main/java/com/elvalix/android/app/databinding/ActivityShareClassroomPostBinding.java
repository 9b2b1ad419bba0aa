/*
 * Creates typed references to the views of the layout used to pick classrooms to share a post
 * with. Inflation goes through inflate, which calls bind, or a caller passes an existing root
 * straight to bind. bind checks each required id in a fixed order and, if all are found, hands
 * them to the private constructor. A single absent id makes bind throw, naming only the first
 * missing id in that order, so a returned instance always has every field set.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class ActivityShareClassroomPostBinding implements ViewBinding {
  /**
   * The inflated root. It is the same object that bind stores in parentLayout, since that field is
   * taken from the root rather than looked up.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView classroomRecycler;

  @NonNull
  public final EditText edSearchClassroom;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCrossClassroom;

  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final LinearLayout parentLayout;

  /**
   * Typed only as View, so any widget-specific behaviour needs a cast by the caller.
   */
  @NonNull
  public final View searchView;

  @NonNull
  public final TextView txtDone;

  @NonNull
  public final TextView txtSelectAll;

  @NonNull
  public final TextView txtSelectClassroom;

  @NonNull
  public final TextView txtShareWith;

  @NonNull
  public final TextView txtShowClassroom;

  private ActivityShareClassroomPostBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView classroomRecycler, @NonNull EditText edSearchClassroom,
      @NonNull ImageView ivBack, @NonNull ImageView ivCrossClassroom, @NonNull Toolbar mToolbar,
      @NonNull LinearLayout parentLayout, @NonNull View searchView, @NonNull TextView txtDone,
      @NonNull TextView txtSelectAll, @NonNull TextView txtSelectClassroom,
      @NonNull TextView txtShareWith, @NonNull TextView txtShowClassroom) {
    this.rootView = rootView;
    this.classroomRecycler = classroomRecycler;
    this.edSearchClassroom = edSearchClassroom;
    this.ivBack = ivBack;
    this.ivCrossClassroom = ivCrossClassroom;
    this.mToolbar = mToolbar;
    this.parentLayout = parentLayout;
    this.searchView = searchView;
    this.txtDone = txtDone;
    this.txtSelectAll = txtSelectAll;
    this.txtSelectClassroom = txtSelectClassroom;
    this.txtShareWith = txtShareWith;
    this.txtShowClassroom = txtShowClassroom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareClassroomPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareClassroomPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Gives the inflater the parent so layout parameters match its type, but defers adding the
    // view. If attachToParent is true, parent must not be null, because addView is then called on
    // it.
    View root = inflater.inflate(R.layout.activity_share_classroom_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareClassroomPostBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so that after a break the throwing code knows which view was
    // absent.
    int id;
    missingId: {
      id = R.id.classroom_recycler;
      RecyclerView classroomRecycler = rootView.findViewById(id);
      if (classroomRecycler == null) {
        break missingId;
      }

      id = R.id.ed_search_classroom;
      EditText edSearchClassroom = rootView.findViewById(id);
      if (edSearchClassroom == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_cross_classroom;
      ImageView ivCrossClassroom = rootView.findViewById(id);
      if (ivCrossClassroom == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = rootView.findViewById(id);
      if (mToolbar == null) {
        break missingId;
      }

      // The root itself is used here, with no lookup. A root of another class throws
      // ClassCastException instead of the missing-view error, and id keeps its previous value.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.search_view;
      View searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.txt_done;
      TextView txtDone = rootView.findViewById(id);
      if (txtDone == null) {
        break missingId;
      }

      id = R.id.txt_select_all;
      TextView txtSelectAll = rootView.findViewById(id);
      if (txtSelectAll == null) {
        break missingId;
      }

      id = R.id.txt_select_classroom;
      TextView txtSelectClassroom = rootView.findViewById(id);
      if (txtSelectClassroom == null) {
        break missingId;
      }

      id = R.id.txt_share_with;
      TextView txtShareWith = rootView.findViewById(id);
      if (txtShareWith == null) {
        break missingId;
      }

      id = R.id.txt_show_classroom;
      TextView txtShowClassroom = rootView.findViewById(id);
      if (txtShowClassroom == null) {
        break missingId;
      }

      return new ActivityShareClassroomPostBinding((LinearLayout) rootView, classroomRecycler,
          edSearchClassroom, ivBack, ivCrossClassroom, mToolbar, parentLayout, searchView, txtDone,
          txtSelectAll, txtSelectClassroom, txtShareWith, txtShowClassroom);
    }
    // Converts the id of the first failed lookup into its full resource name and throws, so bind
    // never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
