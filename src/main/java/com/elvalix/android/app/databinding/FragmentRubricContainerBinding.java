/*
 * Wraps a layout whose root is a CoordinatorLayout, exposing a toolbar, a RecyclerView, three text
 * views and an image view as final fields. inflate inflates the resource and hands the root to
 * bind, and bind looks the children up by ID in a fixed order inside a labeled block. The object
 * is built only when all six lookups succeed. Otherwise the first ID that failed ends up in a
 * NullPointerException message.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FragmentRubricContainerBinding implements ViewBinding {
  /**
   * Shares its object with parentLayout, since bind fills both from the root.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final Toolbar mToolbar;

  /**
   * Not found by ID but set to the root itself, so it and getRoot return the same view.
   */
  @NonNull
  public final CoordinatorLayout parentLayout;

  @NonNull
  public final RecyclerView rubricRecycler;

  @NonNull
  public final TextView txtAttemptCount;

  @NonNull
  public final TextView txtSubmit;

  @NonNull
  public final TextView txtTitle;

  private FragmentRubricContainerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView ivBack, @NonNull Toolbar mToolbar, @NonNull CoordinatorLayout parentLayout,
      @NonNull RecyclerView rubricRecycler, @NonNull TextView txtAttemptCount,
      @NonNull TextView txtSubmit, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.mToolbar = mToolbar;
    this.parentLayout = parentLayout;
    this.rubricRecycler = rubricRecycler;
    this.txtAttemptCount = txtAttemptCount;
    this.txtSubmit = txtSubmit;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRubricContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left unattached and has no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRubricContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false on purpose: the parent only supplies layout parameters, and the root
    // is added by hand below if asked.
    View root = inflater.inflate(R.layout.fragment_rubric_container, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRubricContainerBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, after a break, it holds the ID whose view was not
    // found.
    int id;
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = rootView.findViewById(id);
      if (mToolbar == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here, even though the two
      // lookups before it have passed.
      CoordinatorLayout parentLayout = (CoordinatorLayout) rootView;

      id = R.id.rubric_recycler;
      RecyclerView rubricRecycler = rootView.findViewById(id);
      if (rubricRecycler == null) {
        break missingId;
      }

      id = R.id.txt_attempt_count;
      TextView txtAttemptCount = rootView.findViewById(id);
      if (txtAttemptCount == null) {
        break missingId;
      }

      id = R.id.txt_submit;
      TextView txtSubmit = rootView.findViewById(id);
      if (txtSubmit == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root cast is repeated here for the rootView field; it cannot fail, because the same
      // cast above already succeeded.
      return new FragmentRubricContainerBinding((CoordinatorLayout) rootView, ivBack, mToolbar,
          parentLayout, rubricRecycler, txtAttemptCount, txtSubmit, txtTitle);
    }
    // This is reached only by a break. getResourceName yields a name such as
    // "com.elvalix.android.app:id/txt_submit" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
