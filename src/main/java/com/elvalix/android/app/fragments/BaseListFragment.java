/*
 * Base ListFragment that gives subclasses a shared list layout with an empty-state view, a loading
 * footer row, dark-mode colours and EventBus registration. The fragment is registered in onResume
 * and unregistered in onPause, so subclass event handlers run only while it is resumed. The
 * keepAppending flag tells subclasses whether more pages are expected. stopAppendingData clears
 * it, hides the footer and shows or hides the empty view depending on whether the adapter has any
 * items. shouldSetCustomView chooses between the custom default_list layout and ListFragment's own
 * view.
 */
package com.elvalix.android.app.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.ListFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.NativeAssessmentActivity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.utils.DarkModeUtils;

import de.greenrobot.event.EventBus;

public class BaseListFragment extends ListFragment implements AbsListView.OnScrollListener

{
    /**
     * emptyViewText and the empty stub are set only when the custom layout is inflated.
     */
    TextView emptyViewText;
    View footerView, headerView;

    /**
     * Both flags are set to true in onCreate. A subclass that wants ListFragment's default view
     * must set shouldSetCustomView to false after calling super.onCreate and before onCreateView
     * runs.
     */
    protected boolean keepAppending, shouldSetCustomView;
    private ViewStub emptyViewStub;
    private static final String TAG = "BaseListFragment";
    private View view;
    private NestedScrollView nestedScrollView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.keepAppending = true;
        this.shouldSetCustomView = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (shouldSetCustomView) {
            // Inflated with no parent, so the root's layout params come from the container that
            // finally holds it.
            view = inflater.inflate(R.layout.default_list, null);
            // Hosts of type NativeAssessmentActivity get a different empty-state stub from the
            // same layout.
            if (getActivity() instanceof NativeAssessmentActivity) {
                emptyViewStub = view.findViewById(R.id.emptyStubViewAssessment);
            } else emptyViewStub = view.findViewById(R.id.emptyStubView);
            nestedScrollView = view.findViewById(R.id.nested_scrollview);
            // The scroll view holding the empty state starts hidden. It is shown together with the
            // stub only when the adapter turns out empty.
            nestedScrollView.setVisibility(View.GONE);
            emptyViewText = view.findViewById(R.id.emptyViewText);
            return view;
        } else {
            view = super.onCreateView(inflater, container, savedInstanceState);

            return view;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The footer is added here rather than in onCreateView because getListView throws until
        // the fragment's content view exists.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.loading_view, null, false);
        getListView().addFooterView(footerView);
    }

    @SuppressLint("UseCompatLoadingForColorStateLists")
    @Override
    public void onResume() {
        super.onResume();

        // Colours are reapplied on every resume, so a dark-mode change made elsewhere takes effect
        // on return. This needs footerView from onActivityCreated and the toolbar views of the
        // custom layout.
        DarkModeUtils.Companion.setUpColor(getActivity(), emptyViewText, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(getActivity(), view, DarkModeEnum.BACKGROUND_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(getActivity(), getListView(), DarkModeEnum.BACKGROUND_COLOR, 1);
        TextView loadingTextView = footerView.findViewById(R.id.loadingTextView);
        DarkModeUtils.Companion.setUpColor(getActivity(), loadingTextView, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1);

        DarkModeUtils.Companion.setUpColor(getActivity(), (View) view.findViewById(R.id.base_list_frag_toolbar), DarkModeEnum.NAV_BAR_BG, 1);
        DarkModeUtils.Companion.setUpColor(getActivity(), (ImageView) view.findViewById(R.id.base_list_frag_back), DarkModeEnum.NAV_BAR_TEXT, 1);
        DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) view.findViewById(R.id.base_list_frag_class_title), DarkModeEnum.NAV_BAR_TEXT, 1);
        DarkModeUtils.Companion.setUpColor(getActivity(), (ImageView) view.findViewById(R.id.base_list_frag_icon), DarkModeEnum.NAV_BAR_TEXT, 1);


        try {
            // Registering on each resume pairs with unregistering in onPause. A failure, such as
            // the instance already being registered, is only logged.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }


    }



    @Override
    public void onPause() {
        super.onPause();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * getListView throws IllegalStateException while the content view does not exist. That
     * exception is caught and logged here, unlike in enableFooterView.
     */
    protected void hideFooterView() {
        try {
            if (getListView() != null) {
                footerView.setVisibility(View.GONE);
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    protected void enableFooterView() {
        if (getListView() != null) {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    protected void keepAppendingData() {
        Log.d(TAG, "Set appending to true");
        this.keepAppending = true;
    }

    /**
     * This requires a list adapter to be set. getListAdapter returns the adapter given to
     * setListAdapter, so the footer row does not count toward the item count of 0 that shows the
     * empty state.
     */
    protected void stopAppendingData() {
        Log.d(TAG, "Set appending to false");
        this.keepAppending = false;
        hideFooterView();


        // Handle empty case
        if (getListAdapter().getCount() < 1) {
            if (emptyViewStub != null) {
                emptyViewStub.setVisibility(View.VISIBLE);
                // Finds the scroll view through getView() rather than the field. In the custom
                // layout, both refer to the same nested_scrollview.
                getView().findViewById(R.id.nested_scrollview).setVisibility(View.VISIBLE);
            }

        } else {
            if (emptyViewStub != null) {
                emptyViewStub.setVisibility(View.GONE);
                getView().findViewById(R.id.nested_scrollview).setVisibility(View.GONE);
            }

        }
    }


    /**
     * Uses the same empty-or-not choice as stopAppendingData, but leaves keepAppending and the
     * footer untouched.
     */
    protected void setAdapterDataEmptyView() {
        if (getListAdapter().getCount() < 1) {
            if (emptyViewStub != null) {
                emptyViewStub.setVisibility(View.VISIBLE);
                nestedScrollView.setVisibility(View.VISIBLE);
            }

        } else {
            if (emptyViewStub != null) {
                emptyViewStub.setVisibility(View.GONE);
                nestedScrollView.setVisibility(View.GONE);
            }

        }
    }



    public void clearEmptyViewStub() {
        // There is no null check on the stub, so this may only be called when the custom layout
        // was used.
        if (emptyViewStub.getVisibility() == View.VISIBLE) {
            emptyViewStub.setVisibility(View.GONE);
            nestedScrollView.setVisibility(View.GONE);
        }
    }

    public void hideEmptyData() {
        if (emptyViewStub != null) {
            emptyViewStub.setVisibility(View.GONE);
            getView().findViewById(R.id.nested_scrollview).setVisibility(View.GONE);
        }
    }


    /**
     * Allow clear the drawing cache and animation after refresh
     */
    public void clearSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
    }

    /**
     * Allows to override canScroll up to handle multiple list in one parent
     */
    public boolean canListViewScrollUp(ListView listView) {
        // A direction of -1 asks whether the list can still scroll toward its top.
        return ViewCompat.canScrollVertically(listView, -1);
    }

    /**
     * An inner class, so canChildScrollUp can reach the enclosing fragment's list. When the list
     * is hidden it returns false, which lets the refresh gesture start over the empty state.
     */
    public class ListFragmentSwipeRefreshLayout extends SwipeRefreshLayout {
        public ListFragmentSwipeRefreshLayout(Context context) {
            super(context);
        }

        @Override
        public boolean canChildScrollUp() {
            final ListView listView = getListView();
            if (listView.getVisibility() == View.VISIBLE) {
                return canListViewScrollUp(listView);
            } else {
                return false;
            }
        }

    }


    /**
     * This and onScrollStateChanged do nothing here; subclasses can override them to react to
     * scrolling.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
