/*
 * Gives typed access to the views of the fragment_todo_calendar layout, including a nested binding
 * built from the view under fullCalendarView. inflate creates the tree and hands its root to bind.
 * bind checks the ids in a fixed order and passes the included view to
 * CalendarFullViewLayoutBinding.bind. It calls the private constructor only when every lookup
 * succeeded. An instance therefore holds non-null fields, and getRoot returns the
 * CoordinatorLayout that bind received.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class FragmentTodoCalendarBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final ImageView baseListFragBack;

  @NonNull
  public final AddFloatingActionButton baseListFragFab;

  @NonNull
  public final FrameLayout fragmentContainerFrameLayout;

  /**
   * Holds a binding object rather than a view, built in bind by passing the view found under
   * R.id.fullCalendarView to CalendarFullViewLayoutBinding.bind.
   */
  @NonNull
  public final CalendarFullViewLayoutBinding fullCalendarView;

  @NonNull
  public final TabLayout mTablayout;

  @NonNull
  public final ViewPager mViewpager;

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

  private FragmentTodoCalendarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull ImageView baseListFragBack,
      @NonNull AddFloatingActionButton baseListFragFab,
      @NonNull FrameLayout fragmentContainerFrameLayout,
      @NonNull CalendarFullViewLayoutBinding fullCalendarView, @NonNull TabLayout mTablayout,
      @NonNull ViewPager mViewpager, @NonNull CoordinatorLayout parentLayout,
      @NonNull ImageView searchIcon, @NonNull SwitchCompat todoSwitch, @NonNull Toolbar toolbar,
      @NonNull TextView txtCalendar) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.baseListFragBack = baseListFragBack;
    this.baseListFragFab = baseListFragFab;
    this.fragmentContainerFrameLayout = fragmentContainerFrameLayout;
    this.fullCalendarView = fullCalendarView;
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
  public static FragmentTodoCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with no parent and no attach, so the returned root is in
    // no hierarchy until the caller adds getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTodoCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout parameters only; inflation never attaches, and
    // attachToParent true requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_todo_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTodoCalendarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, so the error can name it.
    int id;
    // Each lookup sets id before searching, so at a break id names exactly the view that was
    // absent; views after it are not searched.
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

      id = R.id.fragment_container_frame_layout;
      FrameLayout fragmentContainerFrameLayout = rootView.findViewById(id);
      if (fragmentContainerFrameLayout == null) {
        break missingId;
      }

      id = R.id.fullCalendarView;
      // Looked up as a plain View because only its presence is checked here; its contents are left
      // to the nested bind on the next line.
      View fullCalendarView = rootView.findViewById(id);
      if (fullCalendarView == null) {
        break missingId;
      }
      // Runs only after the included view was found; anything this nested call throws propagates
      // out of bind before mTablayout and the later ids are checked.
      CalendarFullViewLayoutBinding binding_fullCalendarView = CalendarFullViewLayoutBinding.bind(fullCalendarView);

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

      // The root serves as parentLayout by cast rather than lookup; a root that is not a
      // CoordinatorLayout fails here with ClassCastException, not with the missing-view error.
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

      // Reached only when every lookup above succeeded; the root goes in twice, as rootView and as
      // parentLayout.
      return new FragmentTodoCalendarBinding((CoordinatorLayout) rootView, appbarLayout,
          baseListFragBack, baseListFragFab, fragmentContainerFrameLayout,
          binding_fullCalendarView, mTablayout, mViewpager, parentLayout, searchIcon, todoSwitch,
          toolbar, txtCalendar);
    }
    // Builds the message from the resource name of the failed id, e.g. a name ending in
    // id/txt_calendar when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
