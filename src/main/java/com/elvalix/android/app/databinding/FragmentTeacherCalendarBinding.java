/*
 * Gives typed access to every view the fragment_teacher_calendar layout must contain, so callers
 * look each one up once. Both inflate methods build the view tree and pass its root to bind, which
 * is also the entry point for a tree that already exists; the private constructor is reached only
 * from bind. bind either returns an instance whose fields all hold non-null views or throws, so
 * code holding an instance needs no null checks. getRoot returns the CoordinatorLayout that bind
 * was given.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.elvalix.android.app.R;

public final class FragmentTeacherCalendarBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final ImageView baseListFragBack;

  @NonNull
  public final AddFloatingActionButton baseListFragFab;

  @NonNull
  public final TabLayout mTablayout;

  @NonNull
  public final ViewPager mViewpager;

  /**
   * Taken from the root by cast, not by id, so parentLayout and getRoot return the same object.
   */
  @NonNull
  public final CoordinatorLayout parentLayout;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final SwitchCompat todoSwitch;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtCalendar;

  private FragmentTeacherCalendarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull ImageView baseListFragBack,
      @NonNull AddFloatingActionButton baseListFragFab, @NonNull TabLayout mTablayout,
      @NonNull ViewPager mViewpager, @NonNull CoordinatorLayout parentLayout,
      @NonNull ImageView searchIcon, @NonNull SwitchCompat todoSwitch, @NonNull Toolbar toolbar,
      @NonNull TextView txtCalendar) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.baseListFragBack = baseListFragBack;
    this.baseListFragFab = baseListFragFab;
    this.mTablayout = mTablayout;
    this.mViewpager = mViewpager;
    this.parentLayout = parentLayout;
    this.searchIcon = searchIcon;
    this.todoSwitch = todoSwitch;
    this.toolbar = toolbar;
    this.txtCalendar = txtCalendar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTeacherCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's XML layout parameters have nothing to be resolved
    // against and the view comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTeacherCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout parameters; attaching is
    // done below, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_teacher_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view throws with the root already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentTeacherCalendarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, so the error can name it.
    int id;
    // Lookups run in the listed order and the first absent id ends the block, so later views are
    // never searched. A view present under an id but of another class fails its typed assignment
    // with ClassCastException rather than reaching the error below.
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = rootView.findViewById(id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.base_list_frag_back;
      ImageView baseListFragBack = rootView.findViewById(id);
      if (baseListFragBack == null) {
        break missingId;
      }

      id = R.id.base_list_frag_fab;
      AddFloatingActionButton baseListFragFab = rootView.findViewById(id);
      if (baseListFragFab == null) {
        break missingId;
      }

      id = R.id.mTablayout;
      TabLayout mTablayout = rootView.findViewById(id);
      if (mTablayout == null) {
        break missingId;
      }

      id = R.id.mViewpager;
      ViewPager mViewpager = rootView.findViewById(id);
      if (mViewpager == null) {
        break missingId;
      }

      // A root of any class other than CoordinatorLayout throws ClassCastException here, not the
      // missing-view error.
      CoordinatorLayout parentLayout = (CoordinatorLayout) rootView;

      id = R.id.search_icon;
      ImageView searchIcon = rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.todo_switch;
      SwitchCompat todoSwitch = rootView.findViewById(id);
      if (todoSwitch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_calendar;
      TextView txtCalendar = rootView.findViewById(id);
      if (txtCalendar == null) {
        break missingId;
      }

      return new FragmentTeacherCalendarBinding((CoordinatorLayout) rootView, appbarLayout,
          baseListFragBack, baseListFragFab, mTablayout, mViewpager, parentLayout, searchIcon,
          todoSwitch, toolbar, txtCalendar);
    }
    // id still holds the id that failed; getResourceName turns it into its package:type/entry
    // name, for example one ending in id/toolbar when the toolbar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
