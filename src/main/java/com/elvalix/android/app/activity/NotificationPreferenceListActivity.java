/*
 * Shows one category's notification preferences, with one tab per delivery mode, and posts each
 * change to the server as soon as it is made. onCreate reads the subtitle, the preference list and
 * the mode list from intent extras. It builds one NotificationPreferenceListFragment per mode,
 * whose arguments carry a mode id, a label and the whole preference list. initView shows those
 * fragments in a ViewPager through NotificationViewPagerAdapter, gives every tab a custom title
 * view and dims the tabs that are not selected. onInitiateApiCall, the
 * NotificationPreferenceAdapter listener callback, turns each edit into a
 * "preferences[title][mode]" field and posts it, and sets valueChanged. Once valueChanged is set,
 * going back returns RESULT_OK after a one-second delay so that the category screen reloads its
 * data.
 */
package com.elvalix.android.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.adapter.NotificationPreferenceAdapter;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.NotificationPreferenceEnum;
import com.elvalix.android.app.fragments.NotificationPreferenceListFragment;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.models.NameLabelModel;
import com.elvalix.android.app.models.PreferenceModel;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NotificationPreferenceListActivity extends BaseActivity implements NotificationPreferenceAdapter.InitiateApiCallListener {
    private ImageView ivBack;
    private Toolbar mToolbar;
    private TextView txtNotificationPreference, txtNotificationSubTitle;
    private TabLayout mTablayout;
    private ViewPager mViewPager;
    private NotificationViewPagerAdapter notificationViewPagerAdapter;
    private List<Fragment> mListFragment = new ArrayList<>();
    private ServiceHelper helper;
    private ProgressDialog progressDialog;
    private List<String> fragmentTitle = new ArrayList<>();
    /**
     * An intent extra key shared with NotificationPreferenceActivity, which writes it, and this
     * onCreate, which reads it.
     */
    public static final String NOTIFICATION_PREFERENCE_SUBTITLE = "NOTIFICATION_PREFERENCE_SUBTITLE";
    private LinkedHashMap<String, String> preferenceModeList = new LinkedHashMap<>();
    private ArrayList<NameLabelModel> nameLabelModels = new ArrayList<>();
    private TextView txtMail;
    private TextView txtMobile;
    private TextView txtWeb;

    public static final String LIST_MAP = "LIST_MAP";
    public static final String PREFERENCE_MODE_LIST = "PREFERENCE_MODE_LIST";
    /**
     * Filled from the LIST_MAP extra. The same instance is then put into every fragment's argument
     * bundle.
     */
    ArrayList<PreferenceModel> listMap = new ArrayList<>();
    /**
     * Holds the most recent change only. onInitiateApiCall clears it before adding one entry.
     */
    HashMap<String, String> map = new HashMap<>();
    /**
     * Set by the first posted change and never reset. It decides what onBackPressed does.
     */
    private boolean valueChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_preference);
        txtNotificationPreference = findViewById(R.id.txt_notification_preference);
        helper = new ServiceHelper(this);
        txtNotificationSubTitle = findViewById(R.id.txt_notification_preference_subtitle);
        String subTitle = getIntent().getStringExtra(NOTIFICATION_PREFERENCE_SUBTITLE);
        if (subTitle != null) {
            txtNotificationSubTitle.setText(subTitle);
        }

        if (getIntent().getSerializableExtra(LIST_MAP) != null) {

            listMap.addAll((ArrayList<PreferenceModel>) getIntent().getSerializableExtra(LIST_MAP));

        }
        if (getIntent().getSerializableExtra(PREFERENCE_MODE_LIST) != null) {
            nameLabelModels.addAll(((ArrayList<NameLabelModel>) getIntent().getSerializableExtra(PREFERENCE_MODE_LIST)));
        }
        // The fragments, fragmentTitle and nameLabelModels are built in the same order. Index i in
        // each of them therefore describes the same mode, and setUpTab and setUpTabUI depend on
        // this. "mail" maps to EMAIL, "mobile" maps to MOBILE, and any other name maps to WEB.
        for (NameLabelModel model : nameLabelModels) {
            Bundle args = new Bundle();
            if (model.getName().equalsIgnoreCase("mail")) {
                args.putInt("NOTIFICATION_PREFERENCE_MODE", NotificationPreferenceEnum.EMAIL_PREFERENCE.getId());
                fragmentTitle.add(model.getLabel());
            } else if (model.getName().equalsIgnoreCase("mobile")) {
                args.putInt("NOTIFICATION_PREFERENCE_MODE", NotificationPreferenceEnum.MOBILE_PREFERENCE.getId());
                fragmentTitle.add(model.getLabel());
            } else {
                args.putInt("NOTIFICATION_PREFERENCE_MODE", NotificationPreferenceEnum.WEB_PREFERENCE.getId());
                fragmentTitle.add(model.getLabel());
            }
            args.putString("TITLE_LABEL", model.getLabel());
            // Every fragment receives the full preference list. The mode id and the label are what
            // set one fragment apart from another.
            args.putSerializable(LIST_MAP, listMap);
            NotificationPreferenceListFragment fragment = new NotificationPreferenceListFragment();
            fragment.setArguments(args);
            mListFragment.add(fragment);
        }

        // Must run after the fragment list is built, because both the pager's page count and its
        // offscreen limit come from mListFragment.size().
        initView();
    }

    private void initView() {
        mToolbar = findViewById(R.id.mToolbar);
        ivBack = findViewById(R.id.ivBack);
        mTablayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.mViewpager);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        notificationViewPagerAdapter = new NotificationViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(notificationViewPagerAdapter);
        // This creates one tab for each adapter page, so setUpTab can rely on getTabAt(i) existing
        // for every fragment index.
        mTablayout.setupWithViewPager(mViewPager);

        // A limit equal to the page count keeps every page loaded. For example, three modes give a
        // limit of 3.
        mViewPager.setOffscreenPageLimit(mListFragment.size());
        // Page 0 is the one shown first, so its tab starts fully opaque.
        setUpTab(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                setUpTabUI(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Colors saved in shared preferences are applied to the toolbar, title, subtitle and back
        // icon. Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        // setUpColor runs after this, in onResume.
        String navColor = App.getInstance().getSharedPrefs().getString("NAV_COLOR", null);
        String navTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
        if (navColor != null)
            mToolbar.setBackgroundColor(Color.parseColor(navColor));

        if (navTextColor != null) {
            txtNotificationPreference.setTextColor(Color.parseColor(navTextColor));
            ivBack.setColorFilter(Color.parseColor(navTextColor));
            txtNotificationPreference.setTextColor(Color.parseColor(navTextColor));
            txtNotificationSubTitle.setTextColor(Color.parseColor(navTextColor));
        }
    }

    private void setUpColor() {
        DarkModeUtils.Companion.setUpColor(this, mToolbar, DarkModeEnum.NAV_BAR_BG, 1.0f);
        DarkModeUtils.Companion.setUpColor(this, txtNotificationPreference, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
        DarkModeUtils.Companion.setUpColor(this, ivBack, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
        DarkModeUtils.Companion.setUpColor(this, txtNotificationPreference, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
        // The subtitle uses 0.54 opacity, the same value as the unselected tab titles.
        DarkModeUtils.Companion.setUpColor(this, txtNotificationSubTitle, DarkModeEnum.NAV_BAR_TEXT, 0.54f);
        DarkModeUtils.Companion.setUpColor(this, mTablayout, DarkModeEnum.NAV_BAR_BG, 1.0f);
        mTablayout.setSelectedTabIndicatorColor(ViewUtils.getPrimaryColor(this));
        // These three fields are set in setUpTab, and only for the modes that are present.
        DarkModeUtils.Companion.setUpColor(this, txtMail, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
        DarkModeUtils.Companion.setUpColor(this, txtMobile, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
        DarkModeUtils.Companion.setUpColor(this, txtWeb, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
        if (mListFragment != null) {
            for (Fragment fragment: mListFragment) {
                // Only fragments already attached to the activity are recolored. Fragments that
                // are not yet added get no setUpColor call here.
                if (fragment.isAdded() && fragment instanceof NotificationPreferenceListFragment) {
                    ((NotificationPreferenceListFragment) fragment).setUpColor();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setUpColor();
        Utils.trackingScreenViews("/notifications", "Notification Prefs");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setUpColor();
    }

    private void setUpTab(int position) {
        for (int i = 0; i < mListFragment.size(); i++) {
            // Each tab gets its own inflated title view, created with no parent and then handed to
            // the tab as its custom view.
            View tabView = LayoutInflater.from(this).inflate(R.layout.notification_preference_tab_item, null);
            TextView txtTitle = tabView.findViewById(R.id.txt_tab_title);
            txtTitle.setText(fragmentTitle.get(i));
            DarkModeUtils.Companion.setUpColor(this, txtTitle, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
            // Keeps a reference to the same title view for each mode so that setUpTabUI can change
            // its opacity later. Any name other than mail or mobile goes to txtWeb, as in the
            // fallback in onCreate.
            if (nameLabelModels.get(i).getName().equalsIgnoreCase("mail")) {
                txtMail = tabView.findViewById(R.id.txt_tab_title);
            } else if (nameLabelModels.get(i).getName().equalsIgnoreCase("mobile")) {
                txtMobile = tabView.findViewById(R.id.txt_tab_title);
            } else {
                txtWeb = tabView.findViewById(R.id.txt_tab_title);
            }
            // For example, with three tabs and position 0, the first title is at 1.0 and the other
            // two at 0.54.
            if (position == i) {
                txtTitle.setAlpha(1f);
            } else {
                txtTitle.setAlpha(0.54f);

            }
            mTablayout.getTabAt(i).setCustomView(tabView);
        }
    }

    /**
     * Dims all three mode titles and then brightens the one belonging to the selected page's mode.
     * The web title is brightened only when that mode's name is "simple".
     */
    private void setUpTabUI(int position) {
        for (int i = 0; i < mListFragment.size(); i++) {
            if (txtMail != null) txtMail.setAlpha(0.54f);
            if (txtMobile != null) txtMobile.setAlpha(0.54f);
            if (txtWeb != null) txtWeb.setAlpha(0.54f);

            if (nameLabelModels.get(position).getName().equalsIgnoreCase("mail")) {
                txtMail.setAlpha(1f);
            } else if (nameLabelModels.get(position).getName().equalsIgnoreCase("mobile")) {
                txtMobile.setAlpha(1f);
            } else if (nameLabelModels.get(position).getName().equalsIgnoreCase("simple")) {
                txtWeb.setAlpha(1f);
            }
        }
    }


    /**
     * Serves the fragments already built in onCreate instead of creating new ones.
     */
    class NotificationViewPagerAdapter extends FragmentStatePagerAdapter {
        public NotificationViewPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {

            return mListFragment.get(position);
        }

        @Override
        public int getCount() {
            return mListFragment.size();
        }
    }


    @Override
    public void onInitiateApiCall(String title, String value, NotificationPreferenceEnum modeEnum) {
        valueChanged = true;
        map.clear();
        // For example, title "Orders", value "1" and EMAIL_PREFERENCE give the key
        // "[Orders][mail]", which is posted as the field "preferences[Orders][mail]" with value
        // "1". Modes other than email and mobile use "simple".
        if (modeEnum == NotificationPreferenceEnum.EMAIL_PREFERENCE) {
            map.put("[" + title + "][" + "mail" + "]", value);
        } else if (modeEnum == NotificationPreferenceEnum.MOBILE_PREFERENCE) {
            map.put("[" + title + "][" + "mobile" + "]", value);
        } else {
            map.put("[" + title + "][" + "simple" + "]",value);
        }

        // the map holds a single entry, posted right away
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // The success or failure of this post comes back as cmd 139.
            helper.postNotificationPreference(String.valueOf(App.getInstance().getUid()), "preferences" + entry.getKey(), entry.getValue());
            break;
        }
    }


    @Override
    public void onBackPressed() {
        if (valueChanged) {
            // Waits 1000 ms on the main thread, then finishes with RESULT_OK so that the category
            // screen requests its data again. Without any change, the default back behaviour
            // finishes with the default RESULT_CANCELED.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent data = new Intent();
                    setResult(RESULT_OK, data);
                    finish();
                }
            }, 1000);
        } else {
            super.onBackPressed();
        }
    }

    public void onBackPressApiCall( ) {
        progressDialog = new ProgressDialog(this, R.style.ProgressDialogDialogStyle);
        progressDialog.setMessage(getString(R.string.label_saving_response));
        progressDialog.setCancelable(false);
        progressDialog.show();
        Bundle bundle = new Bundle();
        for (Map.Entry<String,String> entry: map.entrySet()) {
            bundle.putString("preferences" + entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void onEventMainThread(Contract.EventResponse event) {
        switch (event.cmd) {
            case 139:
                // Closes the saving dialog if one is showing and sets the field to null so that
                // later checks skip it.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                break;
        }
    }

    public void onEventMainThread(ErrorEventModel model){
        switch (model.getCmd()){
            case 139:
                // A failed post is only sent to non-fatal crash logging. valueChanged stays set,
                // so going back still returns RESULT_OK.
                ViewUtils.nonfatalCrashLogs(model.getE());
                break;
        }
    }
}
