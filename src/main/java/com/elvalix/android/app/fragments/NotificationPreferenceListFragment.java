/*
 * Shows one group of notification preferences as a list. onCreateView reads a mode, a header label
 * and a serialized list of PreferenceModel from the arguments, copies the list, puts a header row
 * at index 0 when it has entries, and passes it with the host's listener to
 * NotificationPreferenceAdapter. onAttach runs before onCreateView, so the listener is already set
 * when the adapter is built; if the host does not implement the interface the adapter gets null.
 */
package com.elvalix.android.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.adapter.NotificationPreferenceAdapter;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.NotificationPreferenceEnum;
import com.elvalix.android.app.models.NotificationPreferenceModel;
import com.elvalix.android.app.models.PreferenceModel;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;

import java.util.ArrayList;

public class NotificationPreferenceListFragment extends Fragment {

    /**
     * Set in onAttach only when the host implements the interface; otherwise it stays null.
     */
    private NotificationPreferenceAdapter.InitiateApiCallListener initiateApiCallListener;
    private int preferenceMode;
    private RecyclerView notificationPreferenceRecycler;
    private NotificationPreferenceAdapter preferenceAdapter;
   private ArrayList<NotificationPreferenceModel> mListModel = new ArrayList<>();
    public static final String NOTIFICATION_PREFERENCE_MODE = "NOTIFICATION_PREFERENCE_MODE", NOTIFICATION_PREFERENCE_LIST_KEY = "NOTIFICATION_PREFERENCE_LIST_KEY";


    public NotificationPreferenceListFragment() {
    }
    /**
     * Owned by the adapter; cleared before each refill so recreating the view does not duplicate
     * entries or header rows.
     */
    private ArrayList<PreferenceModel> linkedMap = new ArrayList<>();

    /**
     * The isAdded check makes this do nothing while detached; it recolours the list background and
     * rebinds the rows. It runs from onResume, after onCreateView has created the adapter.
     */
    public void setUpColor() {
        if (isAdded()) {
            DarkModeUtils.Companion.setUpColor(getActivity(), notificationPreferenceRecycler, DarkModeEnum.BACKGROUND_COLOR, 1f);
            preferenceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notification_preference_list, container, false);
        notificationPreferenceRecycler = view.findViewById(R.id.notification_preference_recycler);


        // The int mode is turned into a NotificationPreferenceEnum by getEnum before it reaches
        // the adapter.
        preferenceMode = getArguments().getInt(NOTIFICATION_PREFERENCE_MODE);
        String header = getArguments().getString("TITLE_LABEL");

        ArrayList<PreferenceModel> preferenceList = (ArrayList<PreferenceModel>) getArguments().getSerializable("LIST_MAP");
        linkedMap.clear();
        if (preferenceList != null) {
            linkedMap.addAll(preferenceList);
        }
        notificationPreferenceRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The header row is added only when there are preferences, so an empty or missing list
        // gives an empty adapter. A header of "EMAIL" gives the label "ADJUST EMAIL NOTIFICATION".
        if (!linkedMap.isEmpty()) {
            PreferenceModel preferenceModel = new PreferenceModel();
            preferenceModel.setLabel("ADJUST " + header + " NOTIFICATION");
            linkedMap.add(0, preferenceModel);
        }

        preferenceAdapter = new NotificationPreferenceAdapter(getActivity(), linkedMap, initiateApiCallListener, NotificationPreferenceEnum.getEnum(preferenceMode));
        notificationPreferenceRecycler.setAdapter(preferenceAdapter);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NotificationPreferenceAdapter.InitiateApiCallListener) {
            initiateApiCallListener = (NotificationPreferenceAdapter.InitiateApiCallListener) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.trackingScreenViews("/notifications", "Notification Prefs");
        App.getInstance().faTrackScreens("Notification Prefs", getActivity());
        setUpColor();
    }

}
