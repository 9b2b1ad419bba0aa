/*
 * Binds the calendar screen layout, a CoordinatorLayout root holding an app bar, toolbar, tab
 * layout, view pager, student spinner, to-do switch and its container, search and back icons, a
 * progress bar and a title text. Either inflate overload ends in bind, which looks up each child
 * in a fixed order and stops at the first one that is absent. It then throws with that id's
 * resource name, so a returned binding has every field set and non-null.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.elvalix.android.app.R;

public final class FragmentParentCalendarBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final ImageView baseListFragBack;

  @NonNull
  public final TabLayout mTablayout;

  @NonNull
  public final ViewPager mViewpager;

  /**
   * Not found by id: bind assigns the root itself here, so this field and getRoot refer to the
   * same CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout parentLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final AppCompatSpinner studentSpinner;

  @NonNull
  public final LinearLayout switchContainer;

  @NonNull
  public final SwitchCompat todoSwitch;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtCalendar;

  /**
   * Private, so bind is the only way in, and every argument has already passed its null check.
   */
  private FragmentParentCalendarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull ImageView baseListFragBack,
      @NonNull TabLayout mTablayout, @NonNull ViewPager mViewpager,
      @NonNull CoordinatorLayout parentLayout, @NonNull ProgressBar progressBar,
      @NonNull ImageView searchIcon, @NonNull AppCompatSpinner studentSpinner,
      @NonNull LinearLayout switchContainer, @NonNull SwitchCompat todoSwitch,
      @NonNull Toolbar toolbar, @NonNull TextView txtCalendar) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.baseListFragBack = baseListFragBack;
    this.mTablayout = mTablayout;
    this.mViewpager = mViewpager;
    this.parentLayout = parentLayout;
    this.progressBar = progressBar;
    this.searchIcon = searchIcon;
    this.studentSpinner = studentSpinner;
    this.switchContainer = switchContainer;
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
  public static FragmentParentCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParentCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so inflation can take layout params from it, but attachToRoot is false
    // and attaching is left to the flag below.
    View root = inflater.inflate(R.layout.fragment_parent_calendar, parent, false);
    if (attachToParent) {
      // Precondition: with attachToParent true the parent must be non-null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParentCalendarBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id.
    int id;
    // Any lookup that returns null breaks out of this block straight to the throw below, skipping
    // the remaining lookups and the constructor. The return inside the block is the only normal
    // exit.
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

      id = R.id.mTablayout;
      // findViewById returns a generic type, so a view with this id that is not a TabLayout throws
      // ClassCastException on assignment, not NullPointerException.
      TabLayout mTablayout = rootView.findViewById(id);
      if (mTablayout == null) {
        break missingId;
      }

      id = R.id.mViewpager;
      ViewPager mViewpager = rootView.findViewById(id);
      if (mViewpager == null) {
        break missingId;
      }

      // A cast rather than a lookup. It throws ClassCastException if the inflated root is not a
      // CoordinatorLayout, before the remaining children are checked.
      CoordinatorLayout parentLayout = (CoordinatorLayout) rootView;

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.student_spinner;
      AppCompatSpinner studentSpinner = rootView.findViewById(id);
      if (studentSpinner == null) {
        break missingId;
      }

      id = R.id.switch_container;
      LinearLayout switchContainer = rootView.findViewById(id);
      if (switchContainer == null) {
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

      // The root is cast a second time for the private root field, so parentLayout and rootView
      // end up as the same object.
      return new FragmentParentCalendarBinding((CoordinatorLayout) rootView, appbarLayout,
          baseListFragBack, mTablayout, mViewpager, parentLayout, progressBar, searchIcon,
          studentSpinner, switchContainer, todoSwitch, toolbar, txtCalendar);
    }
    // id still holds the last id tried, which is the first missing one. If both toolbar and
    // txt_calendar are absent, the break happens at toolbar, so the message names toolbar.
    // getResourceName itself throws Resources.NotFoundException if the id is unknown to the
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
