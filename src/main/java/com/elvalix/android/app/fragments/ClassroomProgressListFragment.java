/*
 * Shows classroom progress as three swipeable pages, "in progress", "not started" and "completed",
 * each a ClassroomProgressFragment held in a nested pager adapter. On attach it requests classroom
 * types. On view creation it tints the app bar from saved navigation colors and wires the back and
 * search buttons. Once the activity exists it builds the pager and opens the tab named in the
 * "tab_position" argument, and each resume reapplies colors and the title. The adapter's fragment
 * list is the shared state that setUpColor, onEventMainThread and enableDisableSwipeRefreshLayout
 * loop over to reach the live child pages.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.MainActivity;
import com.elvalix.android.app.activity.SearchActivity;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.ClassroomEntity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClassroomProgressListFragment extends BaseFragment {
    public static final String TAG = "ClassroomProgressListFragment";

    private Activity activity;
    private ServiceHelper helper;
    private View v;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView title;
    private ImageView backButton;
    private ArrayList<String> mFragmentTitle;
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private ClassroomsAndGroupsPagerAdapter pagerAdapter;

    /**
     * The index stored under "tab_position" is read in onActivityCreated to pick the starting tab,
     * so it must be 0, 1 or 2; any other value makes getTabAt return null and tab.select() throw.
     */
    public static ClassroomProgressListFragment newInstance(int position) {
        ClassroomProgressListFragment frag = new ClassroomProgressListFragment();

        Bundle args = new Bundle();
        args.putInt("tab_position", position);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so the activity is already set when onCreateView
        // tests its type and builds the click listeners that use it.
        activity = getActivity();
        helper = new ServiceHelper(context);
        // The classroom types request starts here, as soon as the fragment is attached, before any
        // view exists.
        helper.getClassroomTypes();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.classrooms_and_groups_frag_layout, container, false);

        title = v.findViewById(R.id.classrooms_and_groups_title);
        toolbar = v.findViewById(R.id.classrooms_and_groups_toolbar);
        backButton = v.findViewById(R.id.base_list_frag_back);
        viewPager = v.findViewById(R.id.classrooms_and_groups_viewpager);
        tabLayout = v.findViewById(R.id.classrooms_and_groups_tab_layout);
        appBarLayout = v.findViewById(R.id.classrooms_and_groups_app_bar_layout);
        final String navColor = App.getInstance().getSharedPrefs().getString("NAV_COLOR", null);
        final String navTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
        ImageView search = v.findViewById(R.id.classrooms_and_groups_search);
        // Tinting happens only when both colors are saved; Color.parseColor throws
        // IllegalArgumentException on a malformed string.
        if (navColor != null && navTextColor != null) {
            appBarLayout.setBackgroundColor(Color.parseColor(navColor));
            title.setTextColor(Color.parseColor(navTextColor));
            tabLayout.setTabTextColors(ColorStateList.valueOf(Color.parseColor(navTextColor)));
            backButton.setColorFilter(Color.parseColor(navTextColor));
            search.setColorFilter(Color.parseColor(navTextColor));
        }

        // Outside MainActivity, the host's own toolbar is hidden and this fragment's back button
        // replaces it, forwarding to the activity's back handling; inside MainActivity the back
        // button stays hidden.
        if (!(activity instanceof MainActivity)) {
            activity.findViewById(R.id.fragment_toolbar).setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        } else{
            backButton.setVisibility(View.GONE);
        }

        v.findViewById(R.id.classrooms_and_groups_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        return v;
    }

    /**
     * Called from onResume so colors follow the current dark-mode state. It recolors the root, the
     * app bar and its icons, then the tab text, then every added child page.
     */
    public void setUpColor() {
        DarkModeUtils.Companion.setUpColor(getActivity(), (View) v.findViewById(R.id.root), DarkModeEnum.BACKGROUND_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(getActivity(), (AppBarLayout) v.findViewById(R.id.classrooms_and_groups_app_bar_layout), DarkModeEnum.NAV_BAR_BG, 1.0f);
        DarkModeUtils.Companion.setUpColor(getActivity(), title, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
        DarkModeUtils.Companion.setUpColor(getActivity(), backButton, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
        DarkModeUtils.Companion.setUpColor(getActivity(), (ImageView) v.findViewById(R.id.classrooms_and_groups_search), DarkModeEnum.NAV_BAR_TEXT, 1.0f);
        if (ViewUtils.isDarkModeEnable(getActivity())) {
            String darkModeNavTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK", null);
            if (darkModeNavTextColor != null) {
                // Unselected tabs use the same color with alpha 0x8A, about 54% opacity, so
                // "#1A2B3C" becomes "#8A1A2B3C". This assumes the stored value is six-digit
                // "#RRGGBB"; a value that already has alpha would give ten hex digits, which
                // parseColor rejects.
                String fadedColor = "#8A" + darkModeNavTextColor.substring(1);
                tabLayout.setTabTextColors(Color.parseColor(fadedColor), Color.parseColor(darkModeNavTextColor));
            }
        } else {
            String defaultNavTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
            if (defaultNavTextColor != null) {
                String fadedColor = "#8A" + defaultNavTextColor.substring(1);
                tabLayout.setTabTextColors(Color.parseColor(fadedColor), Color.parseColor(defaultNavTextColor));
            }
        }
        // Only children whose isAdded() is true are recolored; a page that is not yet attached
        // gets its colors through its own lifecycle.
        if (pagerAdapter != null && pagerAdapter.fragmentsList != null) {
            for (Fragment fr : pagerAdapter.fragmentsList) {
                if (fr instanceof ClassroomProgressFragment && fr.isAdded()) {
                    ((ClassroomProgressFragment) fr).setUpColor();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Titles and fragments are added in the same order, so tab i labels page i. Each page
        // receives its label as both arguments.
        ArrayList<Fragment> list = new ArrayList<>();
        mFragmentTitle = new ArrayList<>();
        mFragmentTitle.add(getString(R.string.label_in_progress));
        mFragmentTitle.add(getString(R.string.label_not_started));
        mFragmentTitle.add(getString(R.string.label_completed));
        list.add(ClassroomProgressFragment.newInstance(getString(R.string.label_in_progress), getString(R.string.label_in_progress)));
        list.add(ClassroomProgressFragment.newInstance(getString(R.string.label_not_started), getString(R.string.label_not_started)));
        list.add(ClassroomProgressFragment.newInstance(getString(R.string.label_completed), getString(R.string.label_completed)));

        // The child fragment manager makes the pages owned by this fragment rather than by the
        // activity.
        pagerAdapter = new ClassroomsAndGroupsPagerAdapter(getChildFragmentManager(), list);
        // setupWithViewPager runs before the adapter is set, so the TabLayout fills its tabs from
        // the adapter's getPageTitle. That method is not overridden and returns null, which is why
        // the loop below sets the tab texts afterwards.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        try {
            // With a limit of 3 and only three pages, every page stays alive off-screen, so the
            // loops over fragmentsList find all of them added once created.
            viewPager.setOffscreenPageLimit(3);
        } catch (Exception e) {
            ViewUtils.nonfatalCrashLogs(e);
            e.printStackTrace();
        }

        TabLayout.Tab tab = tabLayout.getTabAt(getArguments().getInt("tab_position"));
        tab.select();

        try {
            for (int i = 0; i < mFragmentTitle.size(); i++) {
                tabLayout.getTabAt(i).setText(mFragmentTitle.get(i));
            }
        } catch (NullPointerException e) {
            ViewUtils.nonfatalCrashLogs(e);
            Log.e(TAG, "Exception while updating tab title: " + e.getLocalizedMessage());
        }
    }

    /**
     * Command 55 stops the refresh indicator on each added page. Commands 27 and 463 request
     * classroom progress and then refresh "up next" for the classrooms stored in the local
     * database. Any other command is ignored.
     */
    public void onEventMainThread(Contract.EventResponse response) {
        switch (response.cmd) {
            case 55:
                if (pagerAdapter != null && pagerAdapter.fragmentsList != null) {
                    for (Fragment fragment : pagerAdapter.fragmentsList) {
                        if (fragment.isAdded() && fragment instanceof ClassroomProgressFragment) {
                            ((ClassroomProgressFragment) fragment).disableSwipeRefreshAndNotify();
                        }
                    }
                }
                break;
            case 27:
            case 463:
                helper.getClassroomProgress();
                // The database is read synchronously on the calling thread. requireActivity throws
                // IllegalStateException if the fragment is no longer attached.
                List<ClassroomEntity> list =
                        AppDataBase.Companion.getDatabaseInstance(requireActivity()).classroomDao().getClassroomsByWeightMainThread();
                if (list != null) {
                    List<Integer> classroomIdList = new ArrayList<>();
                    for (ClassroomEntity entity : list) {
                        classroomIdList.add(entity.getId());
                    }
                    // The up-next refresh is skipped when the query returns null or no rows.
                    if (!classroomIdList.isEmpty()) {
                        helper.refreshClassroomUpNext(classroomIdList, false);
                    }
                }
                break;
        }
    }


    /**
     * Passes the flag to the swipe-to-refresh control of every attached page; before
     * onActivityCreated builds the adapter it does nothing.
     */
    public void enableDisableSwipeRefreshLayout(boolean enable) {
        if (pagerAdapter != null && pagerAdapter.fragmentsList != null) {
            for (Fragment fragment : pagerAdapter.fragmentsList) {
                if (fragment.isAdded() && fragment instanceof ClassroomProgressFragment) {
                    ((ClassroomProgressFragment) fragment).enableDisableSwipeRefresh(enable);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpColor();
        PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
        // A title from the site configuration's "!Classrooms" entry takes priority; the string
        // resource is used only when no site info is loaded.
        title.setText(pvtSiteInfo != null ?
                pvtSiteInfo.whitelistTerms.get("!Classrooms") :
                getString(R.string.nav_bar_item_classrooms));
        // Reports the screen view to both analytics paths on every resume, not only on first
        // display.
        Utils.trackingScreenViews("/classroom-list", "Classroom Progress list");
        App.getInstance().faTrackScreens("Classroom Progress list", activity);
    }

    /**
     * fragmentsList is read directly by the outer class to reach the pages, and instantiateItem
     * keeps it in step with the instances actually shown.
     */
    private static class ClassroomsAndGroupsPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragmentsList;

        ClassroomsAndGroupsPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentsList) {
            super(fm);
            this.fragmentsList = fragmentsList;
        }

        /**
         * The varargs form copies the given fragments into a new list that addFragment can grow
         * later.
         */
        ClassroomsAndGroupsPagerAdapter(FragmentManager fm, Fragment... frags) {
            super(fm);
            this.fragmentsList = new ArrayList<>();
            this.fragmentsList.addAll(Arrays.asList(frags));
        }

        void addFragment(Fragment fragment) {
            this.fragmentsList.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment
            // for that position, for example on first display.
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentsList.set(position, fragment);
            return fragment;
        }
    }
}
