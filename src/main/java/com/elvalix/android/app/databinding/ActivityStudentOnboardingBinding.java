/*
 * Binds the views of the student onboarding layout for whoever displays those pages. The inflate
 * methods inflate the layout and pass the root to bind, which looks up each required id in a fixed
 * order and stops at the first absent one with an exception naming it. On success the private
 * constructor stores every reference, so all fields of a returned instance are non-null. Here the
 * top view is exposed as rootLayout, while parentLayout is a separate view found by id.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elvalix.android.app.R;

public final class ActivityStudentOnboardingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomView;

  @NonNull
  public final TabLayout mTabLayout;

  @NonNull
  public final ViewPager mViewPager;

  /**
   * Unlike rootLayout, this one is found by id, so it refers to whichever view in the tree carries
   * that id. That view is the root only if the top view has that id itself.
   */
  @NonNull
  public final RelativeLayout parentLayout;

  /**
   * The root cast to RelativeLayout. It is the same object as rootView.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView txtNext;

  @NonNull
  public final TextView txtPrevious;

  @NonNull
  public final TextView txtSkip;

  private ActivityStudentOnboardingBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomView, @NonNull TabLayout mTabLayout,
      @NonNull ViewPager mViewPager, @NonNull RelativeLayout parentLayout,
      @NonNull RelativeLayout rootLayout, @NonNull TextView txtNext, @NonNull TextView txtPrevious,
      @NonNull TextView txtSkip) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.mTabLayout = mTabLayout;
    this.mViewPager = mViewPager;
    this.parentLayout = parentLayout;
    this.rootLayout = rootLayout;
    this.txtNext = txtNext;
    this.txtPrevious = txtPrevious;
    this.txtSkip = txtSkip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStudentOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStudentOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Builds layout parameters for parent without attaching. When attachToParent is true, parent
    // must be non-null, because the next step calls addView on it.
    View root = inflater.inflate(R.layout.activity_student_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStudentOnboardingBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so that the code after the block can name the missing
    // view.
    int id;
    missingId: {
      id = R.id.bottom_view;
      RelativeLayout bottomView = rootView.findViewById(id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.mTabLayout;
      TabLayout mTabLayout = rootView.findViewById(id);
      if (mTabLayout == null) {
        break missingId;
      }

      id = R.id.mViewPager;
      ViewPager mViewPager = rootView.findViewById(id);
      if (mViewPager == null) {
        break missingId;
      }

      // The lookup starts at rootView, so it can match the root itself as well as any descendant.
      id = R.id.parentLayout;
      RelativeLayout parentLayout = rootView.findViewById(id);
      if (parentLayout == null) {
        break missingId;
      }

      // Takes the root directly, with no lookup. A root that is not a RelativeLayout throws
      // ClassCastException instead of the missing-view error.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.txt_next;
      TextView txtNext = rootView.findViewById(id);
      if (txtNext == null) {
        break missingId;
      }

      id = R.id.txt_previous;
      TextView txtPrevious = rootView.findViewById(id);
      if (txtPrevious == null) {
        break missingId;
      }

      id = R.id.txt_skip;
      TextView txtSkip = rootView.findViewById(id);
      if (txtSkip == null) {
        break missingId;
      }

      return new ActivityStudentOnboardingBinding((RelativeLayout) rootView, bottomView, mTabLayout,
          mViewPager, parentLayout, rootLayout, txtNext, txtPrevious, txtSkip);
    }
    // Reached only through a break. It builds the message from the name of the id that failed and
    // throws, so bind never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
