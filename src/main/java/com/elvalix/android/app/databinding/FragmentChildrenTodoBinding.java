/*
 * Holds typed references to the twelve required views of the fragment_children_todo layout, whose
 * root is a FrameLayout. Callers either inflate, which inflates the layout unattached, optionally
 * adds it to a parent and then binds, or call bind directly on a root they already have. bind
 * walks the ids in a fixed order and stops at the first one missing with a NullPointerException
 * that names it. The constructor is private and reached only from bind, so every instance has all
 * twelve references set, and getRoot returns the root that was bound.
 */
package com.elvalix.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elvalix.android.app.R;

public final class FragmentChildrenTodoBinding implements ViewBinding {
    /**
     * The root passed to bind. It is cast to FrameLayout only after all twelve lookups succeed, so
     * a wrong root type surfaces there as ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView childrenTodoRecycler;

    @NonNull
    public final LinearLayout fullCalendarLayout;

    @NonNull
    public final LinearLayout loadingFooterLayout;

    @NonNull
    public final LinearLayout loadingHeaderLayout;

    @NonNull
    public final TextView loadingTextView;

    @NonNull
    public final RelativeLayout noDataLayout;

    @NonNull
    public final ProgressBar progressbarLoading;

    @NonNull
    public final RelativeLayout showEventContainer;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final SwitchCompat switchEvents;

    @NonNull
    public final TextView txtEventDesc;

    @NonNull
    public final TextView txtNoResults;

    /**
     * Stores the references only; bind has already checked every one before calling this.
     */
    private FragmentChildrenTodoBinding(@NonNull FrameLayout rootView,
            @NonNull RecyclerView childrenTodoRecycler, @NonNull LinearLayout fullCalendarLayout,
            @NonNull LinearLayout loadingFooterLayout, @NonNull LinearLayout loadingHeaderLayout,
            @NonNull TextView loadingTextView, @NonNull RelativeLayout noDataLayout,
            @NonNull ProgressBar progressbarLoading, @NonNull RelativeLayout showEventContainer,
            @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull SwitchCompat switchEvents,
            @NonNull TextView txtEventDesc, @NonNull TextView txtNoResults) {
        this.rootView = rootView;
        this.childrenTodoRecycler = childrenTodoRecycler;
        this.fullCalendarLayout = fullCalendarLayout;
        this.loadingFooterLayout = loadingFooterLayout;
        this.loadingHeaderLayout = loadingHeaderLayout;
        this.loadingTextView = loadingTextView;
        this.noDataLayout = noDataLayout;
        this.progressbarLoading = progressbarLoading;
        this.showEventContainer = showEventContainer;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.switchEvents = switchEvents;
        this.txtEventDesc = txtEventDesc;
        this.txtNoResults = txtNoResults;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the root gets no layout parameters from a container and is not
     * attached anywhere.
     */
    @NonNull
    public static FragmentChildrenTodoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChildrenTodoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is always false in this call. A non-null parent still lets the inflater
        // create layout parameters for the root, while the attach is done below so the value
        // passed to bind is the layout root rather than the parent.
        View root = inflater.inflate(R.layout.fragment_children_todo, parent, false);
        // Attaching requires a non-null parent, since addView is called on it with no check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChildrenTodoBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Each step assigns id before its lookup, so after a break id holds the first id that
        // returned null. For example, if switch_events and txt_no_results are both absent,
        // switch_events is checked earlier and is the one reported.
        missingId: {
            id = R.id.children_todo_recycler;
            RecyclerView childrenTodoRecycler = (RecyclerView) rootView.findViewById(id);
            if (childrenTodoRecycler == null) {
                break missingId;
            }

            id = R.id.full_calendar_layout;
            LinearLayout fullCalendarLayout = (LinearLayout) rootView.findViewById(id);
            if (fullCalendarLayout == null) {
                break missingId;
            }

            id = R.id.loading_footer_layout;
            LinearLayout loadingFooterLayout = (LinearLayout) rootView.findViewById(id);
            if (loadingFooterLayout == null) {
                break missingId;
            }

            id = R.id.loading_header_layout;
            LinearLayout loadingHeaderLayout = (LinearLayout) rootView.findViewById(id);
            if (loadingHeaderLayout == null) {
                break missingId;
            }

            id = R.id.loadingTextView;
            TextView loadingTextView = (TextView) rootView.findViewById(id);
            if (loadingTextView == null) {
                break missingId;
            }

            id = R.id.no_data_layout;
            RelativeLayout noDataLayout = (RelativeLayout) rootView.findViewById(id);
            if (noDataLayout == null) {
                break missingId;
            }

            id = R.id.progressbar_loading;
            ProgressBar progressbarLoading = (ProgressBar) rootView.findViewById(id);
            if (progressbarLoading == null) {
                break missingId;
            }

            id = R.id.show_event_container;
            RelativeLayout showEventContainer = (RelativeLayout) rootView.findViewById(id);
            if (showEventContainer == null) {
                break missingId;
            }

            id = R.id.swipe_refresh_layout;
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.switch_events;
            // findViewById searches the root and its descendants. The cast expects this id to
            // belong to a SwitchCompat and throws ClassCastException otherwise.
            SwitchCompat switchEvents = (SwitchCompat) rootView.findViewById(id);
            if (switchEvents == null) {
                break missingId;
            }

            id = R.id.txt_event_desc;
            TextView txtEventDesc = (TextView) rootView.findViewById(id);
            if (txtEventDesc == null) {
                break missingId;
            }

            id = R.id.txt_no_results;
            TextView txtNoResults = (TextView) rootView.findViewById(id);
            if (txtNoResults == null) {
                break missingId;
            }

            // Reached only when all twelve lookups returned non-null views; the FrameLayout cast
            // is the last thing that can still fail.
            return new FragmentChildrenTodoBinding((FrameLayout) rootView, childrenTodoRecycler,
                    fullCalendarLayout, loadingFooterLayout, loadingHeaderLayout, loadingTextView,
                    noDataLayout, progressbarLoading, showEventContainer, swipeRefreshLayout,
                    switchEvents, txtEventDesc, txtNoResults);
        }
        // getResourceName converts the numeric id into its package:type/entry form, so the message
        // ends with the id's entry name, such as id/txt_event_desc.
        String missingId = rootView.getResources().getResourceName(id);
        // The missing view is reported as a NullPointerException carrying that name. No partial
        // binding is returned, and ids after the failing one are never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
