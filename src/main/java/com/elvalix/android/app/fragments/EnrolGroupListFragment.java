/*
 * Shows a two-tab screen of enrolment groups: an available tab and a pending tab, each a child
 * fragment held by a pager adapter. onCreateView builds the view and tints it from stored
 * navigation colours. onActivityCreated then creates the two tab fragments, attaches the adapter
 * and selects the tab passed to newInstance. The adapter's fragment list is shared state: the
 * filter button reads the applied filter from the fragment at the selected tab, and setUpColor
 * re-tints each attached tab fragment and any open filter bottom sheet. onResume re-applies
 * colours, sets the title and records the screen view.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.activity.MainActivity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class EnrolGroupListFragment extends BaseFragment {

    public static final String TAG = "EnrolGroupListFragment";
    /**
     * Status values handed to the two tab fragments; the filter click passes the matching numbers
     * 1 and 3 to the bottom sheet.
     */
    public static final String AVAILABLE_ENROL_STATUS = "1";
    public static final String PENDING_ENROL_STATUS = "3";

    private View v;
    private TextView title;
    private ImageView backButton;
    private ImageView filterButton;
    private Activity activity;
    /**
     * Copied from the selected tab fragment just before the filter bottom sheet opens, and read
     * only in that click handler.
     */
    private int applied_filter_type;
    private AppBarLayout appBarLayout;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private EnrolGroupsPagerAdapter pagerAdapter;
    private ArrayList<String> mFragmentTitle;

    public EnrolGroupListFragment() {
        // Required empty public constructor
    }

    /**
     * The stored index is the tab selected once the pager is ready; onActivityCreated looks it up
     * with getTabAt, so it must be 0 or 1 because there are exactly two tabs.
     */
    public static EnrolGroupListFragment newInstance(int tab_position) {
        EnrolGroupListFragment fragment = new EnrolGroupListFragment();
        Bundle args = new Bundle();
        args.putInt("tab_position", tab_position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached for onCreateView, which checks the host type and hooks the back button, and for
        // the filter click and screen tracking.
        activity = getActivity();
    }

    public void setUpColor() {
        // Does nothing unless attached, so getActivity is non-null for every call inside.
        if (isAdded()) {
            DarkModeUtils.Companion.setUpColor(getActivity(), v, DarkModeEnum.BACKGROUND_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), backButton, DarkModeEnum.NAV_BAR_TEXT, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), title, DarkModeEnum.NAV_BAR_TEXT, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), filterButton, DarkModeEnum.NAV_BAR_TEXT, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), viewPager, DarkModeEnum.BACKGROUND_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), tabLayout, DarkModeEnum.NAV_BAR_BG, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), appBarLayout, DarkModeEnum.NAV_BAR_BG, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(), (ImageView) v.findViewById(R.id.classrooms_and_groups_search), DarkModeEnum.NAV_BAR_BG, 1.0F);
            // In dark mode the tab text takes the stored dark navigation text colour when one is
            // saved; without a saved value the tab text colours are left as they were.
            if (ViewUtils.isDarkModeEnable(getActivity())) {
                String darkModeNavTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK", null);
                if (darkModeNavTextColor != null)
                    tabLayout.setTabTextColors(ColorStateList.valueOf(Color.parseColor(darkModeNavTextColor)));
            }
            // Walks the adapter's list, which instantiateItem keeps pointing at the fragments the
            // child manager actually attached, and re-tints only those already added.
            if (pagerAdapter != null && pagerAdapter.fragmentsList != null) {
                for (Fragment i : pagerAdapter.fragmentsList) {
                    if (i.isAdded()) {
                        if (i instanceof AvailableEnrolGroupFragment) {
                            ((AvailableEnrolGroupFragment) i).setUpColorScheme();
                        } else if (i instanceof PendingEnrolGroupFragment) {
                            ((PendingEnrolGroupFragment) i).setUpColorScheme();
                        }
                    }
                }
            }
            // The filter click shows its sheet under this tag on the activity's manager, so an
            // open sheet is found here and re-tinted as well.
            Fragment enrolmentBottomSheetFragment = getActivity().getSupportFragmentManager().findFragmentByTag("EnrolmentBottomSheetDialog");
            if (enrolmentBottomSheetFragment != null && enrolmentBottomSheetFragment.isAdded() && enrolmentBottomSheetFragment instanceof EnrolmentFilterBottomSheet) {
                ((EnrolmentFilterBottomSheet) enrolmentBottomSheetFragment).setUpColor();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.classrooms_and_groups_frag_layout, container, false);
        title = v.findViewById(R.id.classrooms_and_groups_title);
        Toolbar groupToolbar = v.findViewById(R.id.classrooms_and_groups_toolbar);

        backButton = v.findViewById(R.id.base_list_frag_back);
        filterButton = v.findViewById(R.id.classrooms_filter);
        viewPager = v.findViewById(R.id.classrooms_and_groups_viewpager);

        tabLayout = v.findViewById(R.id.classrooms_and_groups_tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        appBarLayout = v.findViewById(R.id.classrooms_and_groups_app_bar_layout);

        String nav_color = App.getInstance().getSharedPrefs().getString("NAV_COLOR", null);
        String nav_text_color = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);

        // Custom colours apply only when both stored values exist; if either is missing, the
        // layout's own colours remain.
        if (nav_color != null && nav_text_color != null) {
            appBarLayout.setBackgroundColor(Color.parseColor(nav_color));
            title.setTextColor(Color.parseColor(nav_text_color));
            tabLayout.setTabTextColors(ColorStateList.valueOf(Color.parseColor(nav_text_color)));

            backButton.setColorFilter(Color.parseColor(nav_text_color));
            filterButton.setColorFilter(Color.parseColor(nav_text_color));

            ImageView searchBtn = v.findViewById(R.id.classrooms_and_groups_search);
            searchBtn.setColorFilter(Color.parseColor(nav_text_color));
        }

        // Outside MainActivity the host's own toolbar is hidden and this fragment's back and
        // filter buttons are shown, with back forwarded to the activity; inside MainActivity only
        // the back button is hidden.
        if (!(activity instanceof MainActivity)) {
            activity.findViewById(R.id.fragment_toolbar).setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            filterButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.onBackPressed();
                }
            });
        } else
            backButton.setVisibility(View.GONE);

        // The search button is hidden in every case, even though it was tinted above.
        v.findViewById(R.id.classrooms_and_groups_search).setVisibility(View.GONE);

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tab order mirrors the list built in onActivityCreated: position 0 holds the
                // available fragment and any other position the pending one, so the casts below
                // depend on that order.
                int currentPos = tabLayout.getSelectedTabPosition();
                Fragment fragment = pagerAdapter.fragmentsList.get(currentPos);
                if (currentPos == 0) {
                    applied_filter_type = ((AvailableEnrolGroupFragment) fragment).getAppliedFilterType();
                } else {
                    applied_filter_type = ((PendingEnrolGroupFragment) fragment).getAppliedFilterType();
                }

                // Tab 0 opens the sheet with status 1 and tab 1 with status 3, the same numbers as
                // the two status constants, along with the filter currently applied on that tab.
                EnrolmentFilterBottomSheet.newInstance(currentPos == 0 ? 1 : 3, applied_filter_type)
                        .show(((FragmentContainerActivity) activity).getSupportFragmentManager(), "EnrolmentBottomSheetDialog");
            }
        });

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ArrayList<Fragment> fragmentsList = new ArrayList<>();

        mFragmentTitle = new ArrayList<>();
        mFragmentTitle.add(getString(R.string.available));
        mFragmentTitle.add(getString(R.string.pending));

        AvailableEnrolGroupFragment availableEnrolActivityPage = AvailableEnrolGroupFragment.newInstance(AVAILABLE_ENROL_STATUS);
        fragmentsList.add(0, availableEnrolActivityPage);

        PendingEnrolGroupFragment pendingEnrolActivityPage = PendingEnrolGroupFragment.newInstance(PENDING_ENROL_STATUS);
        fragmentsList.add(1, pendingEnrolActivityPage);

        // The child fragment manager ties the tab fragments' lifecycle to this fragment.
        pagerAdapter = new EnrolGroupsPagerAdapter(getChildFragmentManager(), fragmentsList);

        // Linking before setAdapter lets the TabLayout build its tabs from the adapter as soon as
        // it is set, so the tabs exist for the selection and title steps that follow.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.getTabAt(getArguments().getInt("tab_position")).select();

        // The adapter supplies no page titles, so each tab gets its text here; a missing tab
        // throws, and that is only logged.
        try {
            for (int i = 0; i < mFragmentTitle.size(); i++) {
                tabLayout.getTabAt(i).setText(mFragmentTitle.get(i));
            }
        } catch (NullPointerException e) {
            Log.e(TAG, "Exception while updating tab title: " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpColor();

        PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
        // Uses a fixed title when no site info is loaded; otherwise the title comes from the
        // site's whitelisted terms under this key.
        title.setText(pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get("!enrol_groups_title") : "Classroom Catalogue");
        Utils.trackingScreenViews("/classroom-list", "Enrol Group list");
        App.getInstance().faTrackScreens("Enrol Group list", activity);
    }

    public static class EnrolGroupsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Page order is list order; getItem and getCount read the list directly.
         */
        private ArrayList<Fragment> fragmentsList;

        EnrolGroupsPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentsList) {
            super(fm);
            this.fragmentsList = fragmentsList;
        }

        /**
         * Builds its own list from the given fragments, in argument order.
         */
        EnrolGroupsPagerAdapter(FragmentManager fm, Fragment... fragments) {
            super(fm);
            fragmentsList = new ArrayList<>();
            fragmentsList.addAll(Arrays.asList(fragments));
        }

        void addFragment(Fragment fragment) {
            fragmentsList.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment the manager already holds, for example one
            // restored after recreation, instead of the list entry; storing it keeps later lookups
            // on the instance actually shown.
            Object item = super.instantiateItem(container, position);
            fragmentsList.set(position, (Fragment) item);
            return item;
        }
    }
}
