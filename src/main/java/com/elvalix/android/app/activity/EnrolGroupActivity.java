/*
 * Reads a serialized Classroom from the launching intent and closes at once when it is missing.
 * The header is filled from that classroom, and the search, filter, enrol bar and progress views
 * are hidden. A pager is then built from a small in-file adapter that keeps matching fragment and
 * title lists. The about page is always added; the details page is added only when the source
 * extra is "enrol", and the tab strip is hidden when a single page remains.
 */
package com.elvalix.android.app.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bumptech.glide.Glide;
import com.elvalix.android.app.R;
import com.elvalix.android.app.databinding.ActivityEnrolGroupBinding;
import com.elvalix.android.app.fragments.AboutEnrolGroupFragment;
import com.elvalix.android.app.fragments.EnrolGroupDetailsFragment;
import com.elvalix.android.app.pojo.Classroom;
import com.elvalix.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Landing screen of an enrol group (or of a classroom whose default tab is "about"): header with
 * the group's name and images, and the about and details pages.
 */
public class EnrolGroupActivity extends BaseActivity {

    private ActivityEnrolGroupBinding binding;
    private Classroom classroom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEnrolGroupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // getSerializableExtra gives null when the extra is absent; finish() does not leave
        // onCreate, so the return keeps the later lines from using a null classroom.
        classroom = (Classroom) getIntent().getSerializableExtra("classroom");
        if (classroom == null) {
            finish();
            return;
        }
        // "classroom" when opened as a classroom's about tab, "enrol" from the enrol group list.
        String source = getIntent().getStringExtra("source");

        binding.classroomNewsFeedTitle1.setText(classroom.getName());
        binding.classroomNewsFeedTitle2.setText(classroom.getName());
        // The app placeholder shows while the avatar loads.
        Glide.with(this).load(Utils.getGlideUrl(classroom.getImage(), this))
                .placeholder(R.drawable.teamie).into(binding.classroomNewsFeedDp);
        // The cover has no placeholder; centerCrop fills the view, cropping overflow.
        Glide.with(this).load(Utils.getGlideUrl(classroom.getCoverImage(), this)).centerCrop()
                .into(binding.classroomNewsFeedCover);
        binding.classroomNewsFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        binding.classroomNewsFeedSearch.setVisibility(View.GONE);
        binding.classroomNewsFeedFilter.setVisibility(View.GONE);
        binding.classroomEnrolStatusBottomBar.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.GONE);

        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());
        adapter.addFragment(AboutEnrolGroupFragment.newInstance(classroom), getString(R.string.about));
        // Comparing from the literal keeps a null source from throwing; null and "classroom" both
        // get only the about page.
        if ("enrol".equals(source)) {
            adapter.addFragment(EnrolGroupDetailsFragment.newInstance(classroom), getString(R.string.details));
        }
        binding.classroomNewsFeedViewPager.setAdapter(adapter);
        binding.classroomNewsFeedTabLayout.setupWithViewPager(binding.classroomNewsFeedViewPager);
        // Example: source "classroom" gives a count of 1, so the tabs hide; "enrol" gives 2, so
        // both tabs show.
        if (adapter.getCount() < 2) {
            binding.classroomNewsFeedTabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Holds pages in two lists filled together by addFragment, so the same index gives a fragment
     * and its title; all pages are added before setAdapter because the count is read from the list
     * size.
     */
    private static class PagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        PagerAdapter(FragmentManager fm) {
            // Only the visible page reaches the resumed state; off-screen pages stay started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // The pager asks only for positions 0 to getCount() - 1.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
