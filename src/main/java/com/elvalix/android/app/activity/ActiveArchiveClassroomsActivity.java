/*
 * Shows two tabs, one listing the profile's active classrooms and one its archived classrooms,
 * each as an ActiveArchiveTabFragment fed from the Profile passed in the intent. onCreate builds
 * the views once through initViews. setUpColor reapplies dark-mode colours to the bars, the page
 * background and each attached tab fragment on every onResume and on every configuration change
 * the activity handles itself. Tab titles are brightened or dimmed through DarkModeUtils when the
 * selection changes and once at start-up, because the tab listener only reports later changes.
 */
package com.elvalix.android.app.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.adapter.CustomPagerAdapter;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.DarkModeTabSelected;
import com.elvalix.android.app.fragments.ActiveArchiveTabFragment;
import com.elvalix.android.app.json.model.Profile;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

public class ActiveArchiveClassroomsActivity extends BaseActivity {
    TabLayout tabLayout;
    private Toolbar toolbar;
    /**
     * Null until initViews builds it; setUpColor checks for that before walking its fragments.
     */
    CustomPagerAdapter adapter;
    private Profile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_reminder);
        // The Profile extra supplies both classroom lists used in initViews, so the caller must
        // put a Profile under the key "profile" before this screen starts.
        profile = (Profile) getIntent().getSerializableExtra("profile");
        initViews();
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbarLessonReminder);
        tabLayout = findViewById(R.id.tabLayoutLessonReminder);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        TextView tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        LinearLayout llSendReminder = findViewById(R.id.llSendReminder);
        // The send-reminder row in this layout is hidden; nothing on this screen uses it.
        llSendReminder.setVisibility(View.GONE);
        ViewPager viewPager = findViewById(R.id.viewPagerLessonReminder);
        PvtSiteInfo pvtInfo = App.getInstance().getPvtSiteInfo();
        // Uses the site's own term for classrooms from the whitelist terms when site info is
        // loaded, and the literal "Classrooms" otherwise, then formats it into the your_classrooms
        // string.
        String classroomTitle = (pvtInfo != null) ? pvtInfo.whitelistTerms.get("!Classrooms") : "Classrooms";
        tvToolbarTitle.setText(getString(R.string.your_classrooms, classroomTitle));
        final String navColorHex = App.getInstance().getSharedPrefs().getString("NAV_COLOR", null);
        final String navTextColorHex = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
        // Custom nav colours are applied only when both hex strings are saved; Color.parseColor
        // needs a colour string it can parse, such as "#1A2B3C". setUpColor runs later, in
        // onResume, so its colours for the same views are applied after these.
        if (navColorHex != null && navTextColorHex != null) {
            toolbar.setBackgroundColor(Color.parseColor(navColorHex));
            ((TextView) findViewById(R.id.tvToolbarTitle)).setTextColor(Color.parseColor(navTextColorHex));
            ((ImageView) findViewById(R.id.lessonBack)).setColorFilter(Color.parseColor(navTextColorHex), PorterDuff.Mode.SRC_IN);
        }
        findViewById(R.id.lessonBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new CustomPagerAdapter(getSupportFragmentManager());
        // Tab positions follow the order of the addFragment calls: position 0 is active and
        // position 1 is archived, which the start-up colouring below relies on.
        adapter.addFragment(ActiveArchiveTabFragment.newInstance(profile.active_classrooms_list), getString(R.string.active));
        adapter.addFragment(ActiveArchiveTabFragment.newInstance(profile.archive_classrooms_list), getString(R.string.archive_classrooms));
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Recolours only the first TextView child of the tab's view, its title, then
                // stops; selected titles get 1f here and unselected ones 0.54f below.
                for (int i = 0; i < tab.view.getChildCount(); i++) {
                    if (tab.view.getChildAt(i) instanceof TextView) {
                        DarkModeUtils.Companion.setUpColor(ActiveArchiveClassroomsActivity.this, ((TextView) tab.view.getChildAt(i)), DarkModeEnum.NAV_BAR_TEXT, 1f);
                        break;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                for (int i = 0; i < tab.view.getChildCount(); i++) {
                    if (tab.view.getChildAt(i) instanceof TextView) {
                        DarkModeUtils.Companion.setUpColor(ActiveArchiveClassroomsActivity.this, ((TextView) tab.view.getChildAt(i)), DarkModeEnum.NAV_BAR_TEXT, 0.54f);
                        break;
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The listener only fires on later selection changes, so the titles of the tabs shown at
        // start-up are coloured here directly. With no selected tab the position is -1 and neither
        // branch runs.
        int selectedTab = tabLayout.getSelectedTabPosition();
        if (selectedTab == 0) {
            for (int i = 0; i < tabLayout.getTabAt(0).view.getChildCount(); i++) {
                if (tabLayout.getTabAt(0).view.getChildAt(i) instanceof TextView) {
                    DarkModeUtils.Companion.setUpColor(this, ((TextView) tabLayout.getTabAt(0).view.getChildAt(i)), DarkModeEnum.NAV_BAR_TEXT, 1f);
                    break;
                }
            }
            for (int i = 0; i < tabLayout.getTabAt(1).view.getChildCount(); i++) {
                if (tabLayout.getTabAt(1).view.getChildAt(i) instanceof TextView) {
                    DarkModeUtils.Companion.setUpColor(this, ((TextView) tabLayout.getTabAt(1).view.getChildAt(i)), DarkModeEnum.NAV_BAR_TEXT, 0.54f);
                    break;
                }
            }

        } else if (selectedTab == 1) {
            for (int i = 0; i < tabLayout.getTabAt(1).view.getChildCount(); i++) {
                if (tabLayout.getTabAt(1).view.getChildAt(i) instanceof TextView) {
                    DarkModeUtils.Companion.setUpColor(this, ((TextView) tabLayout.getTabAt(1).view.getChildAt(i)), DarkModeEnum.NAV_BAR_TEXT, 1f);
                    break;
                }
            }
            for (int i = 0; i < tabLayout.getTabAt(0).view.getChildCount(); i++) {
                if (tabLayout.getTabAt(0).view.getChildAt(i) instanceof TextView) {
                    DarkModeUtils.Companion.setUpColor(this, ((TextView) tabLayout.getTabAt(0).view.getChildAt(i)), DarkModeEnum.NAV_BAR_TEXT, 0.54f);
                    break;
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Colours are reapplied on every resume, not only at creation, so a dark-mode setting
        // changed while the screen was hidden takes effect when it returns.
        setUpColor();

        //----Tracking screen view----
        Utils.trackingScreenViews("/classroom-list/*", "Active/Archive Classrooms");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This callback runs only for changes the activity handles itself instead of being
        // recreated, so the colours must be reapplied here.
        setUpColor();
    }

    private void setUpColor() {
        Utils.setStatusBarColor(this);
        DarkModeUtils.Companion.setUpColor(this, toolbar, DarkModeEnum.NAV_BAR_BG, 1f);
        DarkModeUtils.Companion.setUpColor(this, tabLayout, DarkModeEnum.NAV_BAR_BG, 1f);
        DarkModeUtils.Companion.setUpColor(this, ((TextView) findViewById(R.id.tvToolbarTitle)), DarkModeEnum.NAV_BAR_TEXT, 1f);
        DarkModeUtils.Companion.setUpColor(this, ((ImageView) findViewById(R.id.lessonBack)), DarkModeEnum.NAV_BAR_TEXT, 1f);
        DarkModeUtils.Companion.setUpColor(this, ((ViewGroup) findViewById(android.R.id.content)), DarkModeEnum.BACKGROUND_COLOR, 1f);
        // setTabTextColors takes the normal colour first and the selected colour second.
        tabLayout.setTabTextColors(ViewUtils.tabColors(this, DarkModeTabSelected.TAB_UNSELECTED), ViewUtils.tabColors(this, DarkModeTabSelected.TAB_SELECTED));

        // Only fragments currently added to the activity are recoloured; the null checks cover a
        // call before initViews has built the adapter.
        if (adapter != null && adapter.getFragmentList() != null) {
            for (Fragment fragment : adapter.getFragmentList()) {
                if (fragment.isAdded() && fragment instanceof ActiveArchiveTabFragment) {
                    ((ActiveArchiveTabFragment) fragment).setUpColorScheme();
                }
            }
        }
    }
}
