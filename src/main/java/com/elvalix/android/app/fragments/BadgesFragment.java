/*
 * Shows a user's badges as a full-screen vertical list inside FragmentContainerActivity. It takes
 * an optional preloaded badge list and a uid from its arguments. A blocking progress dialog opens
 * in onCreate. If a list was passed in, onActivityCreated closes the dialog at once; otherwise it
 * requests the badges, and onEventMainThread closes the dialog when the UserBadgeResult arrives.
 * Pull-to-refresh clears the field and repeats the request, and each result refills the adapter
 * with the uid.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.adapter.BadgesRVAdapter;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.UserBadge;
import com.elvalix.android.app.json.result.UserBadgeResult;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.core.misc.NoMoreDataException;

import java.util.ArrayList;

public class BadgesFragment extends BaseFragment {

    private BadgesRVAdapter adapter;
    private ServiceHelper helper;
    private Activity activity;
    private ArrayList<UserBadge> badges;
    private int uid;
    private RecyclerView recyclerView;
    private ProgressDialog pd;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Stores the list under "badges" and the id under "uid", the keys onAttach reads back. Passing
     * null badges makes the fragment fetch them itself.
     */
    public static BadgesFragment newInstance(ArrayList<UserBadge> badges, int uid) {
        BadgesFragment fragment = new BadgesFragment();
        Bundle args = new Bundle();
        args.putSerializable("badges", badges);
        args.putInt("uid", uid);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or this cast throws.
        this.activity = (Activity) context;
        uid = getArguments().getInt("uid");
        helper = new ServiceHelper(activity);
        // This is an unchecked cast. The result is null when no list was passed, and
        // onActivityCreated uses that null to decide to fetch.
        badges = (ArrayList<UserBadge>) getArguments().getSerializable("badges");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The anonymous subclass swaps in a custom spinner layout, hides its loading text and
        // makes the window transparent. Referring to pd inside onCreate works because the dialog
        // is created only on show(), after pd has been assigned.
        pd = new ProgressDialog(activity) {

            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.starring_classroom_progress);
                findViewById(R.id.loadingTextView).setVisibility(View.GONE);
                pd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }

        };

        // The dialog cannot be cancelled, so it closes only through the dismiss calls in
        // onActivityCreated, onEventMainThread and onDestroy.
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        pd.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recycler_view, container, false);

        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // The constructor gets an empty list when badges is null. setData then receives the raw
        // field together with the uid.
        adapter = new BadgesRVAdapter(badges == null ? new ArrayList<>() : badges, activity);
        adapter.setData(badges, uid);

        recyclerView.setAdapter(adapter);
        ((FragmentContainerActivity) getActivity()).setToolbarTitle(getResources().getString(R.string.screen_title_badges), null, null);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the field is reset. The adapter keeps showing the old rows until the next
                // result calls setData.
                BadgesFragment.this.badges = new ArrayList<>();
                helper.getUserBadges(uid, null);
            }
        });

        return v;
    }

    public void setUpColorScheme() {
        if (!isAdded()) return;

        DarkModeUtils.Companion.setUpColor(getActivity(), swipeRefreshLayout, DarkModeEnum.BACKGROUND_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(getActivity(), recyclerView, DarkModeEnum.BACKGROUND_COLOR, 1);

        // Rebinds the rows so they are redrawn after the background colours are applied.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null list means nothing was passed in, so the badges are fetched. Otherwise the data
        // is already shown and the dialog can close.
        if (badges == null)
            helper.getUserBadges(uid, null);
        else
            pd.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpColorScheme();
        Utils.trackingScreenViews("/badges", "Badges");
        App.getInstance().faTrackScreens("/badges", activity);
    }

    public void onEventMainThread(UserBadgeResult res) {
        // The dialog and the refresh spinner are cleared for every result, errors included. There
        // is no cmd 401 filter here, unlike the bottom sheet.
        pd.dismiss();
        swipeRefreshLayout.setRefreshing(false);
        switch (res.resultCode) {
            case OK:
                badges = res.data;
                adapter.setData(badges, uid);
                adapter.notifyDataSetChanged();
                break;
            case TEAMIE_ERROR:
                // A NoMoreDataException is ignored. Other errors must be VolleyErrors for the
                // cast, and they go to Utils.refreshTokenCallback.
                if (res.error instanceof NoMoreDataException) {
                } else
                    Utils.refreshTokenCallback(activity, helper.parseVolleyError((VolleyError) res.error));
                break;
            case OTHER_ERROR:
                Log.v("BadgesFragment", res.error.toString());
                Utils.refreshTokenCallback(activity, helper.parseVolleyError((VolleyError) res.error));
                break;
        }
    }


    /**
     * Dismissing here keeps the dialog from outliving the fragment. The null check covers a
     * destroy that happens before onCreate has assigned pd.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pd != null)
            pd.dismiss();
    }
}
