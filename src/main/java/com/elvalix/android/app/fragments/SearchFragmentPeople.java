/*
 * Shows the people matching a search query in a list. searchNewText clears the visible results,
 * stores the query in text and requests server command 438 for it. The response comes back through
 * onEventMainThread, which rebuilds userList from the returned participants and then filters it by
 * the stored text in showPeopleList. Because the filter runs when the reply arrives, the text
 * current at that moment decides what is shown, not the text the request was sent with. Scroll
 * state changes are forwarded to the hosting activity when it implements
 * SearchFragmentAll.OnTabContentScrolledListener.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.adapter.PeopleRVAdapter;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.models.Participant;
import com.elvalix.android.app.pojo.User;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchFragmentPeople extends BaseFragment {
    private static final String TAG = SearchFragmentPeople.class.getSimpleName();
    /**
     * userList holds every person parsed from the latest 438 response, while searchedUserList
     * holds the filtered subset that the adapter shows.
     */
    private List<User> userList;
    private List<User> searchedUserList;
    private RecyclerView recyclerView;
    private TextView helpText;
    /**
     * The adapter is built on the same searchedUserList object, so that list must be cleared and
     * refilled in place and never reassigned, or the adapter would keep showing the old list.
     */
    private PeopleRVAdapter adapter;
    private TextView resultNumberText;
    /**
     * Holds the latest query for onEventMainThread to filter with. This initial value applies only
     * if a 438 response arrives before any searchNewText call.
     */
    private String text = "%20";
    private SearchFragmentAll.OnTabContentScrolledListener scrolledListener;
    private Activity activity;

    public SearchFragmentPeople() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_tab_people, container, false);
        activity = getActivity();
        userList = new ArrayList<>();
        searchedUserList = new ArrayList<>();

        // If the activity does not implement the interface, the cast fails, the error is logged
        // and scrolledListener stays null, so scroll callbacks are skipped.
        try {
            scrolledListener = (SearchFragmentAll.OnTabContentScrolledListener) activity;
        } catch (ClassCastException e) {
            Log.e(TAG,
                    "Activity should implement " + SearchFragmentAll.OnTabContentScrolledListener.class.getSimpleName());
        }

        helpText = rootView.findViewById(R.id.search_fragment_people_help_text);
        recyclerView = rootView.findViewById(R.id.search_fragment_people_recycler_view);
        resultNumberText = rootView.findViewById(R.id.search_fragment_people_result);

        // RecyclerView setup
        adapter = new PeopleRVAdapter(searchedUserList, activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This runs on every scroll state change, such as dragging, settling and idle, not
                // only when scrolling ends.
                if (scrolledListener != null) {
                    scrolledListener.onContentScrolled();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpColor();
        Utils.trackingScreenViews("/search/*", "Search People");
        App.getInstance().faTrackScreens("Search People", activity);
    }

    public void setUpColor() {
        if (isAdded()) {
            DarkModeUtils.Companion.setUpColor(getActivity(), resultNumberText, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), helpText, DarkModeEnum.SECONDARY_TEXT_COLOR, (float) 0.54);
            // Rebinding all rows lets the adapter apply the current colors to rows that are
            // already visible.
            adapter.notifyDataSetChanged();
        }
    }

    public void searchNewText(final String newText, final Integer isCombined) {
        // The old results are cleared at once, so nothing stale is shown while the request is
        // pending.
        searchedUserList.clear();
        adapter.notifyDataSetChanged();
        text = newText;
        ServiceHelper serviceHelper = new ServiceHelper(activity);
        serviceHelper.getMessagesAutocomplete(438, newText);
    }

    /**
     * The method only appends to searchedUserList and does not clear it, so the caller must clear
     * it first. The match is a case-insensitive substring test: "an" matches "Anna" and "Dan".
     */
    private void showPeopleList(String text) {
        for (User userData : userList) {
            if (userData.getRealName().toLowerCase().contains(text.toLowerCase()))
                searchedUserList.add(userData);
        }
        adapter.notifyDataSetChanged();
        int resultNumber = searchedUserList.size();
        // The count line appears only when at least one person matched. Otherwise the help text
        // replaces it.
        if (resultNumber > 0) {
            helpText.setVisibility(View.GONE);
            resultNumberText.setVisibility(View.VISIBLE);
            resultNumberText.setText(String.format(getString(R.string.example_search_people_result), resultNumber));
        } else {
            helpText.setVisibility(View.VISIBLE);
            resultNumberText.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(Contract.EventResponse response) {
        // Other commands are ignored. Both lists are rebuilt from scratch, so each response
        // replaces the previous results instead of adding to them.
        if (response.cmd == 438) {
            userList.clear();
            searchedUserList.clear();
            JsonNode jsonNode = (JsonNode) response.data;
            Iterator<JsonNode> elements = jsonNode.elements();
            while (elements.hasNext()) {
                try {
                    JsonNode itemNode = elements.next();
                    Participant participant = App.objectMapper.treeToValue(itemNode, Participant.class);
                    // The uid must parse as an int. Any exception while converting an element,
                    // such as a non-numeric uid, is swallowed, so that person is skipped and the
                    // remaining elements are still read.
                    User userData = new User(Integer.parseInt(participant.getUid()))
                            .setRealName(participant.getRealName())
                            .setUserImage(participant.getUserProfileImage().getPath());
                    userList.add(userData);
                } catch (Exception e) {
                }
            }
            showPeopleList(text);
        }
    }
}
