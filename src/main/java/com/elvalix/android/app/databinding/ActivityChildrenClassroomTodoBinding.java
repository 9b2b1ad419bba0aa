/*
 * Holds typed references to the views of the activity_children_classroom_todo layout, so callers
 * reach them without repeating lookups. Both inflate overloads build the view tree and pass its
 * root to bind. bind finds each required child by ID, and only after all six are found does it
 * call the private constructor, which stores them in final fields. If any ID is absent, bind
 * throws before a binding object exists, so every field of a built binding holds a view.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elvalix.android.app.R;

public final class ActivityChildrenClassroomTodoBinding implements ViewBinding {

    /**
     * Private; getRoot is the only way callers reach the root view.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatSpinner childrenSpinner;

    @NonNull
    public final TabLayout childrenTabLayout;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivView;

    @NonNull
    public final Toolbar mToolbar;

    @NonNull
    public final ViewPager mViewpager;

    private ActivityChildrenClassroomTodoBinding(
            @NonNull LinearLayout rootView,
            @NonNull AppCompatSpinner childrenSpinner,
            @NonNull TabLayout childrenTabLayout,
            @NonNull ImageView ivBack,
            @NonNull ImageView ivView,
            @NonNull Toolbar mToolbar,
            @NonNull ViewPager mViewpager) {
        this.rootView = rootView;
        this.childrenSpinner = childrenSpinner;
        this.childrenTabLayout = childrenTabLayout;
        this.ivBack = ivBack;
        this.ivView = ivView;
        this.mToolbar = mToolbar;
        this.mViewpager = mViewpager;
    }

    /**
     * Overrides the View-typed getRoot of ViewBinding with a LinearLayout return type, so callers
     * need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChildrenClassroomTodoBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without layout params from a parent and is left
        // unattached for the caller to add.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChildrenClassroomTodoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so the inflater returns the layout's own root rather
        // than the parent, which is what bind must receive; the parent is still passed so its
        // layout params apply, and attaching happens below.
        View root = inflater.inflate(R.layout.activity_children_classroom_todo, parent, false);
        if (attachToParent) {
            // attachToParent set to true with a null parent throws NullPointerException here, so
            // that combination needs a real parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChildrenClassroomTodoBinding bind(@NonNull View rootView) {
        // On the first missing view, break out and report its resource name.
        int id;
        // id is set before each lookup, so a break leaves it on the ID that failed; e.g. if
        // children_spinner is found but children_tab_layout is not, the block exits with id equal
        // to R.id.children_tab_layout and the last four lookups never run.
        missingId: {
            id = R.id.children_spinner;
            // findViewById searches rootView and its descendants; the typed assignment casts the
            // result, so a view under this ID of another class throws ClassCastException rather
            // than being reported missing.
            AppCompatSpinner childrenSpinner = rootView.findViewById(id);
            if (childrenSpinner == null) {
                break missingId;
            }

            id = R.id.children_tab_layout;
            TabLayout childrenTabLayout = rootView.findViewById(id);
            if (childrenTabLayout == null) {
                break missingId;
            }

            id = R.id.ivBack;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ivView;
            ImageView ivView = rootView.findViewById(id);
            if (ivView == null) {
                break missingId;
            }

            id = R.id.mToolbar;
            Toolbar mToolbar = rootView.findViewById(id);
            if (mToolbar == null) {
                break missingId;
            }

            id = R.id.mViewpager;
            ViewPager mViewpager = rootView.findViewById(id);
            if (mViewpager == null) {
                break missingId;
            }

            // The cast throws ClassCastException if bind is handed a root that is not a
            // LinearLayout.
            return new ActivityChildrenClassroomTodoBinding((LinearLayout) rootView, childrenSpinner,
                    childrenTabLayout, ivBack, ivView, mToolbar, mViewpager);
        }
        // getResourceName turns the numeric ID into its full "package:type/entry" name for the
        // message; it throws Resources.NotFoundException if the ID is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
