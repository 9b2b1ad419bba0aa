/*
 * Shows a fixed list of classrooms in a vertical RecyclerView, with no toolbar and no
 * pull-to-refresh. The list is handed in through newInstance as a serialized argument, read back
 * in onAttach and then bound to the adapter in onCreateView, so the fragment must be built through
 * newInstance. When the list is empty, a "no results" help text is shown. On every resume the
 * fragment reapplies its colors and rebinds the adapter rows, then passes this screen's path and
 * title to both tracking calls.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.adapter.ActiveArchiveTabRVAdapter;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.Classroom;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;

import java.util.ArrayList;

public class ActiveArchiveTabFragment extends BaseFragment {

    private Activity activity;

    Toolbar toolbar;

    SwipeRefreshLayout swipeRefreshLayout;

    TextView helpText;

    ActiveArchiveTabRVAdapter adapter;
    private ArrayList<Classroom> data;

    /**
     * ArrayList is Serializable, so the whole list travels in the argument Bundle under
     * "classrooms", the key onAttach reads without a null check.
     */
    public static ActiveArchiveTabFragment newInstance(ArrayList<Classroom> items) {

        ActiveArchiveTabFragment activeArchiveTabFragment = new ActiveArchiveTabFragment();

        Bundle args = new Bundle();
        args.putSerializable("classrooms", items);
        activeArchiveTabFragment.setArguments(args);

        return activeArchiveTabFragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The host context is cast straight to Activity, so this fragment can only be attached to
        // an Activity; the reference is handed to the adapter and the tracking call.
        this.activity = (Activity) context;

        // data is set here, before onCreateView runs, which relies on it being non-null for both
        // size() and the adapter.
        data = (ArrayList<Classroom>) this.getArguments().getSerializable("classrooms");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_classroom_material_list, container, false);

        swipeRefreshLayout = view.findViewById(R.id.classroom_material_swipe_refresh);
        RecyclerView recyclerView = view.findViewById(R.id.classroom_material_recycler_view);
        helpText = view.findViewById(R.id.classroom_material_help_text);
        toolbar = view.findViewById(R.id.classroom_material_toolbar);

        helpText.setText(getActivity().getResources().getString(R.string.no_results_found));

        // An empty list (size 0) shows the help text and a non-empty one hides it; the text is not
        // updated later, because the list never changes after creation.
        helpText.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);

        // The layout's toolbar is hidden and swipe refresh is disabled, because this list only
        // shows the passed data and has nothing to reload.
        toolbar.setVisibility(View.GONE);

        adapter = new ActiveArchiveTabRVAdapter(data, activity);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setEnabled(false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        setUpColorScheme();

        Utils.trackingScreenViews("/classroom-list/*", "Active/Archive Classrooms");
        App.getInstance().faTrackScreens("Active/Archive Classrooms", activity);
    }

    /**
     * Public so callers outside the fragment can reapply colors. The isAdded guard avoids
     * getActivity() returning null when the fragment is detached. notifyDataSetChanged rebinds the
     * visible rows so they can take up the current colors as well.
     */
    public void setUpColorScheme() {
        if (isAdded()) {
            DarkModeUtils.Companion.setUpColor(getActivity(), swipeRefreshLayout, DarkModeEnum.BACKGROUND_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(), helpText, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(), toolbar, DarkModeEnum.SURFACE_COLOR, 1);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
