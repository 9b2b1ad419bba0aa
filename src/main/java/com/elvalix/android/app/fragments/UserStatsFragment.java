/*
 * Shows up to three text stats passed in as a list of strings, one per label in a card layout. On
 * every resume it recolors the card for the current theme and logs a screen view.
 */
package com.elvalix.android.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;

import java.util.ArrayList;

public class UserStatsFragment extends Fragment {
    private View v;
    private ArrayList<String> data;

    public UserStatsFragment() {
    }

    public static UserStatsFragment newInstance(ArrayList<String> data) {
        UserStatsFragment fragment = new UserStatsFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("stats", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        data = getArguments().getStringArrayList("stats");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.user_stats_cards, container, false);
        // Entries map by position, with index 0 to the first label, 1 to the second and 2 to the
        // third. A list of two fills only the first two labels, entries past the third are
        // ignored, and an empty list fills none, leaving each label at its layout visibility.
        if (data.size() > 0) {
            TextView column1 = v.findViewById(R.id.tvStatsLabel1);
            column1.setText(data.get(0));
            column1.setVisibility(View.VISIBLE);
        }
        if (data.size() > 1) {
            TextView column2 = v.findViewById(R.id.tvStatsLabel2);
            column2.setText(data.get(1));
            column2.setVisibility(View.VISIBLE);
        }
        if (data.size() > 2) {
            TextView column3 = v.findViewById(R.id.tvStatsLabel3);
            column3.setText(data.get(2));
            column3.setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Only the first label gets the success color, and the other two keep their layout colors;
     * isAdded skips the work when the fragment is not attached.
     */
    public void setUpColor() {
        if (isAdded()) {
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) v.findViewById(R.id.tvStatsLabel1), DarkModeEnum.SUCCESS_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), v, DarkModeEnum.SURFACE_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (CardView) v.findViewById(R.id.root), DarkModeEnum.SURFACE_COLOR, 1.0f);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpColor();
        // Each resume reports the screen once to each of the two tracking calls.
        Utils.trackingScreenViews("/user/*", "User Stats");
        App.getInstance().faTrackScreens("User Stats", getActivity());
    }
}
