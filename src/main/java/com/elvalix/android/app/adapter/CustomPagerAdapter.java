package com.elvalix.android.app.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a list of fragments that the screen fills with {@link #addFragment}. Each
 * page keeps the title it was added with; that title is the tab text of a TabLayout set up with
 * the pager.
 */
public class CustomPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> titleList = new ArrayList<>();

    /**
     * @param fm the manager that holds the pages, the activity's or the parent fragment's child
     *           manager
     */
    public CustomPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    /**
     * Appends a page. Call {@link #notifyDataSetChanged()} when the pager is already showing.
     *
     * @param fragment the page
     * @param title    the tab title, or null for a page without one
     */
    public void addFragment(Fragment fragment, @Nullable String title) {
        fragmentList.add(fragment);
        titleList.add(title);
    }

    /**
     * @return the pages in the order they were added; the list is the adapter's own
     */
    public List<Fragment> getFragmentList() {
        return fragmentList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
