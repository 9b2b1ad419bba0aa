/*
 * Holds typed references to the views of the activity_classroom_material_list layout, whose root
 * is a CoordinatorLayout. The inflate overloads create the view tree and pass its root to bind.
 * bind checks thirteen child IDs in a fixed order, stops at the first one that is absent, and
 * otherwise calls the private constructor with the views it found. The parentLayout field is never
 * looked up by ID: bind reuses the root view for it, so it refers to the same object that getRoot
 * returns.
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
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.google.android.material.appbar.AppBarLayout;
import com.elvalix.android.app.R;

public final class ActivityClassroomMaterialListBinding implements ViewBinding {

    /**
     * Private; exposed through getRoot and also, as the same object, through the public
     * parentLayout field.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appbarLayout;

    @NonNull
    public final AddFloatingActionButton baseListFragFab;

    @NonNull
    public final ImageView classroomMaterialClose;

    @NonNull
    public final TextView classroomMaterialHelpText;

    @NonNull
    public final RecyclerView classroomMaterialRecyclerView;

    @NonNull
    public final SwipeRefreshLayout classroomMaterialSwipeRefresh;

    @NonNull
    public final TextView classroomMaterialTitle;

    @NonNull
    public final Toolbar classroomMaterialToolbar;

    @NonNull
    public final FrameLayout filterSwitchContainer;

    @NonNull
    public final ImageView ivFilter;

    @NonNull
    public final ImageView moreIconCalendar;

    /**
     * Not the result of an ID lookup: bind assigns the root view itself here, so this always
     * equals getRoot().
     */
    @NonNull
    public final CoordinatorLayout parentLayout;

    @NonNull
    public final AppCompatSpinner spinner;

    @NonNull
    public final TextView txtFilterCount;

    private ActivityClassroomMaterialListBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull AppBarLayout appbarLayout,
            @NonNull AddFloatingActionButton baseListFragFab,
            @NonNull ImageView classroomMaterialClose,
            @NonNull TextView classroomMaterialHelpText,
            @NonNull RecyclerView classroomMaterialRecyclerView,
            @NonNull SwipeRefreshLayout classroomMaterialSwipeRefresh,
            @NonNull TextView classroomMaterialTitle,
            @NonNull Toolbar classroomMaterialToolbar,
            @NonNull FrameLayout filterSwitchContainer,
            @NonNull ImageView ivFilter,
            @NonNull ImageView moreIconCalendar,
            @NonNull CoordinatorLayout parentLayout,
            @NonNull AppCompatSpinner spinner,
            @NonNull TextView txtFilterCount) {
        this.rootView = rootView;
        this.appbarLayout = appbarLayout;
        this.baseListFragFab = baseListFragFab;
        this.classroomMaterialClose = classroomMaterialClose;
        this.classroomMaterialHelpText = classroomMaterialHelpText;
        this.classroomMaterialRecyclerView = classroomMaterialRecyclerView;
        this.classroomMaterialSwipeRefresh = classroomMaterialSwipeRefresh;
        this.classroomMaterialTitle = classroomMaterialTitle;
        this.classroomMaterialToolbar = classroomMaterialToolbar;
        this.filterSwitchContainer = filterSwitchContainer;
        this.ivFilter = ivFilter;
        this.moreIconCalendar = moreIconCalendar;
        this.parentLayout = parentLayout;
        this.spinner = spinner;
        this.txtFilterCount = txtFilterCount;
    }

    /**
     * Narrows the View-typed getRoot of ViewBinding to CoordinatorLayout, so callers can use
     * coordinator-specific calls without casting.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityClassroomMaterialListBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent with no attachment returns a root that has no parent; the caller
        // must add it to the hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityClassroomMaterialListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false so the inflater returns the layout's own
        // CoordinatorLayout, which bind casts; with true it would return the parent, and bind
        // would receive the parent instead.
        View root = inflater.inflate(R.layout.activity_classroom_material_list, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true; a null parent throws
            // NullPointerException here, after inflation has already happened.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityClassroomMaterialListBinding bind(@NonNull View rootView) {
        // On the first missing view, break out and report its resource name.
        int id;
        // id tracks the ID being checked; e.g. if the first eight lookups succeed and
        // filter_switch_container is absent, the break leaves id at R.id.filter_switch_container
        // and the remaining four lookups are skipped.
        missingId: {
            id = R.id.appbar_layout;
            AppBarLayout appbarLayout = rootView.findViewById(id);
            if (appbarLayout == null) {
                break missingId;
            }

            id = R.id.base_list_frag_fab;
            // The declared local type drives the cast of the generic findViewById result, so a
            // view under this ID of another class throws ClassCastException instead of being
            // reported missing.
            AddFloatingActionButton baseListFragFab = rootView.findViewById(id);
            if (baseListFragFab == null) {
                break missingId;
            }

            id = R.id.classroom_material_close;
            ImageView classroomMaterialClose = rootView.findViewById(id);
            if (classroomMaterialClose == null) {
                break missingId;
            }

            id = R.id.classroom_material_help_text;
            TextView classroomMaterialHelpText = rootView.findViewById(id);
            if (classroomMaterialHelpText == null) {
                break missingId;
            }

            id = R.id.classroom_material_recycler_view;
            RecyclerView classroomMaterialRecyclerView = rootView.findViewById(id);
            if (classroomMaterialRecyclerView == null) {
                break missingId;
            }

            id = R.id.classroom_material_swipe_refresh;
            SwipeRefreshLayout classroomMaterialSwipeRefresh = rootView.findViewById(id);
            if (classroomMaterialSwipeRefresh == null) {
                break missingId;
            }

            id = R.id.classroom_material_title;
            TextView classroomMaterialTitle = rootView.findViewById(id);
            if (classroomMaterialTitle == null) {
                break missingId;
            }

            id = R.id.classroom_material_toolbar;
            Toolbar classroomMaterialToolbar = rootView.findViewById(id);
            if (classroomMaterialToolbar == null) {
                break missingId;
            }

            id = R.id.filter_switch_container;
            FrameLayout filterSwitchContainer = rootView.findViewById(id);
            if (filterSwitchContainer == null) {
                break missingId;
            }

            id = R.id.ivFilter;
            ImageView ivFilter = rootView.findViewById(id);
            if (ivFilter == null) {
                break missingId;
            }

            id = R.id.more_icon_calendar;
            ImageView moreIconCalendar = rootView.findViewById(id);
            if (moreIconCalendar == null) {
                break missingId;
            }

            // No lookup is done here, so id is not updated and this step cannot break; the cast
            // throws ClassCastException if bind is given a root of another type.
            CoordinatorLayout parentLayout = (CoordinatorLayout) rootView;

            id = R.id.spinner;
            AppCompatSpinner spinner = rootView.findViewById(id);
            if (spinner == null) {
                break missingId;
            }

            id = R.id.txt_filter_count;
            TextView txtFilterCount = rootView.findViewById(id);
            if (txtFilterCount == null) {
                break missingId;
            }

            // Reached only after all thirteen lookups returned non-null; parentLayout and the
            // first constructor argument are the same object.
            return new ActivityClassroomMaterialListBinding((CoordinatorLayout) rootView, appbarLayout,
                    baseListFragFab, classroomMaterialClose, classroomMaterialHelpText,
                    classroomMaterialRecyclerView, classroomMaterialSwipeRefresh,
                    classroomMaterialTitle, classroomMaterialToolbar, filterSwitchContainer, ivFilter,
                    moreIconCalendar, parentLayout, spinner, txtFilterCount);
        }
        // Only a break reaches here, with id on the first missing ID; getResourceName converts it
        // to its full "package:type/entry" name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception leaves bind, so no partly filled binding is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
