/*
 * Binds the anonymous_classroom_popup tree: a LinearLayout root holding a dismiss text view, a
 * RecyclerView, a divider and three text views. inflate builds the tree from the layout and defers
 * to bind. bind looks up six children in a fixed order, so when several are absent only the first
 * one in that order is reported. The binding stores no adapter or listener; it only hands out the
 * views.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class AnonymousClassroomPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDismiss;

  @NonNull
  public final RecyclerView classroomRecycler;

  @NonNull
  public final View divider;

  /**
   * This is the same object as getRoot(), because bind casts the root rather than searching for
   * it.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final TextView txtClassroomDesc;

  @NonNull
  public final TextView txtDesc;

  @NonNull
  public final TextView txtTitle;

  private AnonymousClassroomPopupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDismiss, @NonNull RecyclerView classroomRecycler, @NonNull View divider,
      @NonNull LinearLayout parentLayout, @NonNull TextView txtClassroomDesc,
      @NonNull TextView txtDesc, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.classroomRecycler = classroomRecycler;
    this.divider = divider;
    this.parentLayout = parentLayout;
    this.txtClassroomDesc = txtClassroomDesc;
    this.txtDesc = txtDesc;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnonymousClassroomPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the popup root is returned unattached and without LayoutParams from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnonymousClassroomPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets its LayoutParams be built. Attaching is done
    // afterwards by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.anonymous_classroom_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnonymousClassroomPopupBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view breaks out and is reported by name.
    int id;
    missingId: {
      id = R.id.btn_dismiss;
      TextView btnDismiss = rootView.findViewById(id);
      if (btnDismiss == null) {
        break missingId;
      }

      // The RecyclerView is only found here; it gets no adapter or layout manager from the
      // binding.
      id = R.id.classroom_recycler;
      RecyclerView classroomRecycler = rootView.findViewById(id);
      if (classroomRecycler == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // Cast without a lookup or null check, so a root of another type throws ClassCastException
      // rather than the missing-view error.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.txt_classroom_desc;
      TextView txtClassroomDesc = rootView.findViewById(id);
      if (txtClassroomDesc == null) {
        break missingId;
      }

      id = R.id.txt_desc;
      TextView txtDesc = rootView.findViewById(id);
      if (txtDesc == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      return new AnonymousClassroomPopupBinding((LinearLayout) rootView, btnDismiss,
          classroomRecycler, divider, parentLayout, txtClassroomDesc, txtDesc, txtTitle);
    }
    // Example: if divider is missing, id was last set to R.id.divider, and the message ends with
    // that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
