package com.elvalix.android.app.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.tabs.TabLayout;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.adapter.CustomPagerAdapter;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.DarkModeTabSelected;
import com.elvalix.android.app.fragments.EnrollmentTabFragment;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.io.IOException;

/**
 * Screen listing enrolments for one user or group, built on the lesson reminder layout with its
 * reminder row hidden.
 */
public class UserEnrollmentsActivity extends BaseActivity {

    Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    TextView toolbarTitle;
    private FrameLayout progress_view;
    CustomPagerAdapter adapter;
    private String view_by,title;
    private int id;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_reminder);

        // Defaults to 0 when the caller passes no id.
        id = getIntent().getIntExtra("id",0);
        view_by = getIntent().getStringExtra("view_by");
        title = getIntent().getStringExtra("title");
        // Only "Users" (any case) requests user enrolments; every other value requests group
        // enrolments.
        if(view_by.equalsIgnoreCase("Users")){
            new ServiceHelper(this).getUserEnrollments(id);
        }else{
            new ServiceHelper(this).getGroupEnrollments(id);
        }

        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        setUpColorScheme();
        Utils.trackingScreenViews("/classroom/*", "Enrolment Request");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setUpColorScheme();
    }

    private void initViews(){
        toolbar = findViewById(R.id.toolbarLessonReminder);
        tabLayout = findViewById(R.id.tabLayoutLessonReminder);
        toolbarTitle = findViewById(R.id.tvToolbarTitle);
        progress_view = findViewById(R.id.flProgressView);
        // The spinner stays up until a response with command 70 or 72 arrives.
        progress_view.setVisibility(View.VISIBLE);
        findViewById(R.id.llSendReminder).setVisibility(View.GONE);
        viewPager = findViewById(R.id.viewPagerLessonReminder);
        toolbarTitle.setText(title);


        findViewById(R.id.lessonBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void setUpColorScheme(){
        Utils.setStatusBarColor(this);
        DarkModeUtils.Companion.setUpColor(this,toolbar, DarkModeEnum.NAV_BAR_BG,1.0f);
        DarkModeUtils.Companion.setUpColor(this,toolbarTitle, DarkModeEnum.NAV_BAR_TEXT,1.0f);
        DarkModeUtils.Companion.setUpColor(this,(ImageView) findViewById(R.id.lessonBack), DarkModeEnum.NAV_BAR_TEXT,1.0f);
        DarkModeUtils.Companion.setUpColor(this,viewPager, DarkModeEnum.BACKGROUND_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColor(this,tabLayout, DarkModeEnum.NAV_BAR_BG,1.0f);
        tabLayout.setTabTextColors(
                ViewUtils.tabColors(this, DarkModeTabSelected.TAB_UNSELECTED),
                ViewUtils.tabColors(this, DarkModeTabSelected.TAB_SELECTED));
        // The adapter stays null until the response builds the tabs, so colour changes before that
        // only touch the toolbar and tab strip. Only fragments already attached are recoloured.
        if(adapter != null){
            if(adapter.getFragmentList() !=null){
                for(Fragment f : adapter.getFragmentList()){
                    if(f.isAdded() && f instanceof EnrollmentTabFragment) {
                        ((EnrollmentTabFragment) f).setUpColor();
                    }
                }
            }
        }
    }

    @Override
    public void onEventMainThread(Contract.EventResponse event) {
        // Only these two command codes build the tabs; other responses are ignored here.
        if (event.cmd == 70 || event.cmd == 72) {
            progress_view.setVisibility(View.GONE);


            String classrooms;

            PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();

            // The site's own wording for classrooms is preferred; the bundled string is used when
            // no site info is loaded.
            if(pvtSiteInfo != null)
                classrooms = pvtSiteInfo.whitelistTerms.get("!Classrooms");
            else
                classrooms = getString(R.string.classrooms);


            // A new adapter is built on every matching response, so the tabs are replaced rather
            // than appended.
            adapter = new CustomPagerAdapter(getSupportFragmentManager());
            try {
                JsonNode root = App.objectMapper.readTree(String.valueOf(event.data));
                // path() returns a missing node of size 0, so an absent list and an empty list
                // both give a single "registered" tab (type 2). Otherwise the requests tab (type
                // 3) comes first.
                if (root.path("pending_enrolments").size() == 0) {
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    // The tab names the other side: a user's tab uses the classrooms term, a
                    // group's tab says "Users".
                    adapter.addFragment(EnrollmentTabFragment.newInstance(2, id, view_by), getString(R.string.registered, !view_by.equalsIgnoreCase("Users") ? "Users":classrooms));
                } else {
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                    adapter.addFragment(EnrollmentTabFragment.newInstance(3, id, view_by), getString(R.string.enrol_requests));
                    adapter.addFragment(EnrollmentTabFragment.newInstance(2, id, view_by), getString(R.string.registered, !view_by.equalsIgnoreCase("Users") ? "Users":classrooms));
                }

            }catch (IOException e){
                e.printStackTrace();
            }
            // This runs even when parsing fails, which leaves the pager with no tabs.
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
            // Tab colours are set again after setupWithViewPager.
            tabLayout.setTabTextColors(
                    ViewUtils.tabColors(this, DarkModeTabSelected.TAB_UNSELECTED),
                    ViewUtils.tabColors(this, DarkModeTabSelected.TAB_SELECTED));
        }
    }

    public void onEventMainThread(ErrorEventModel model) {
        // Only command 70 errors are logged, but every error is passed to the token refresh
        // callback.
        if(model.getCmd() == 70){
            ViewUtils.nonfatalCrashLogs(model.getE());
        }

        Utils.refreshTokenCallback(this,model.getMessage());
    }

}
