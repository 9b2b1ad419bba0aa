/*
 * Binds the classrooms and groups screen layout, a LinearLayout root with an app bar, a toolbar, a
 * title, three image views, a tab layout and a view pager, to typed fields. inflate creates the
 * view tree and passes its root to bind, which looks up eight ids in order and throws a
 * NullPointerException naming the first absent one. The root is exposed twice, through getRoot and
 * through the root field. The binding only collects the views; it does not link the tab layout to
 * the view pager.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.elvalix.android.app.R;

public final class ClassroomsAndGroupsFragLayoutBinding implements ViewBinding {
    /**
     * Same object as the public root field, since bind passes the cast root view for both.
     */
    private final LinearLayout rootView;

    @NonNull
    public final ImageView baseListFragBack;

    @NonNull
    public final AppBarLayout classroomsAndGroupsAppBarLayout;

    @NonNull
    public final ImageView classroomsAndGroupsSearch;

    @NonNull
    public final TabLayout classroomsAndGroupsTabLayout;

    @NonNull
    public final TextView classroomsAndGroupsTitle;

    @NonNull
    public final Toolbar classroomsAndGroupsToolbar;

    /**
     * Declared as the androidx ViewPager; the view with this id must be that class or a subclass,
     * or bind throws a ClassCastException at the assignment.
     */
    @NonNull
    public final ViewPager classroomsAndGroupsViewpager;

    @NonNull
    public final ImageView classroomsFilter;

    /**
     * Not found by id: bind assigns the root view itself, so this is the LinearLayout that getRoot
     * returns.
     */
    @NonNull
    public final LinearLayout root;

    /**
     * Private; bind is the only caller, and it passes rootView and root as the same LinearLayout.
     */
    private ClassroomsAndGroupsFragLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView baseListFragBack,
            @NonNull AppBarLayout classroomsAndGroupsAppBarLayout,
            @NonNull ImageView classroomsAndGroupsSearch,
            @NonNull TabLayout classroomsAndGroupsTabLayout,
            @NonNull TextView classroomsAndGroupsTitle,
            @NonNull Toolbar classroomsAndGroupsToolbar,
            @NonNull ViewPager classroomsAndGroupsViewpager,
            @NonNull ImageView classroomsFilter, @NonNull LinearLayout root) {
        this.rootView = rootView;
        this.baseListFragBack = baseListFragBack;
        this.classroomsAndGroupsAppBarLayout = classroomsAndGroupsAppBarLayout;
        this.classroomsAndGroupsSearch = classroomsAndGroupsSearch;
        this.classroomsAndGroupsTabLayout = classroomsAndGroupsTabLayout;
        this.classroomsAndGroupsTitle = classroomsAndGroupsTitle;
        this.classroomsAndGroupsToolbar = classroomsAndGroupsToolbar;
        this.classroomsAndGroupsViewpager = classroomsAndGroupsViewpager;
        this.classroomsFilter = classroomsFilter;
        this.root = root;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ClassroomsAndGroupsFragLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null because addView is called on it; the
     * inflater gets attach false so it returns the screen root rather than parent, and parent only
     * supplies the root's layout parameters.
     */
    @NonNull
    public static ClassroomsAndGroupsFragLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The local root is the inflated view, separate from the root field, which bind fills in
        // later.
        View root = inflater.inflate(R.layout.classrooms_and_groups_frag_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClassroomsAndGroupsFragLayoutBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        // Each lookup records its id first, so a break carries the failed id to the reporting code
        // below; reaching the return means all eight views were found.
        missingId: {
            id = R.id.base_list_frag_back;
            ImageView baseListFragBack = rootView.findViewById(id);
            if (baseListFragBack == null) {
                break missingId;
            }

            id = R.id.classrooms_and_groups_app_bar_layout;
            AppBarLayout classroomsAndGroupsAppBarLayout = rootView.findViewById(id);
            if (classroomsAndGroupsAppBarLayout == null) {
                break missingId;
            }

            id = R.id.classrooms_and_groups_search;
            ImageView classroomsAndGroupsSearch = rootView.findViewById(id);
            if (classroomsAndGroupsSearch == null) {
                break missingId;
            }

            id = R.id.classrooms_and_groups_tab_layout;
            TabLayout classroomsAndGroupsTabLayout = rootView.findViewById(id);
            if (classroomsAndGroupsTabLayout == null) {
                break missingId;
            }

            id = R.id.classrooms_and_groups_title;
            TextView classroomsAndGroupsTitle = rootView.findViewById(id);
            if (classroomsAndGroupsTitle == null) {
                break missingId;
            }

            id = R.id.classrooms_and_groups_toolbar;
            Toolbar classroomsAndGroupsToolbar = rootView.findViewById(id);
            if (classroomsAndGroupsToolbar == null) {
                break missingId;
            }

            id = R.id.classrooms_and_groups_viewpager;
            ViewPager classroomsAndGroupsViewpager = rootView.findViewById(id);
            if (classroomsAndGroupsViewpager == null) {
                break missingId;
            }

            id = R.id.classrooms_filter;
            ImageView classroomsFilter = rootView.findViewById(id);
            if (classroomsFilter == null) {
                break missingId;
            }

            // The cast runs only after all eight lookups, so a root that is not a LinearLayout
            // fails with a ClassCastException rather than the missing-view error.
            LinearLayout root = (LinearLayout) rootView;

            return new ClassroomsAndGroupsFragLayoutBinding((LinearLayout) rootView, baseListFragBack,
                    classroomsAndGroupsAppBarLayout, classroomsAndGroupsSearch,
                    classroomsAndGroupsTabLayout, classroomsAndGroupsTitle,
                    classroomsAndGroupsToolbar, classroomsAndGroupsViewpager, classroomsFilter,
                    root);
        }
        // For example, a layout lacking classrooms_filter gets through seven lookups, breaks with
        // id holding R.id.classrooms_filter, and the message ends with that entry's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
