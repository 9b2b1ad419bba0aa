/*
 * Shows a five-tab pager of draft, scheduled, locker post, locker lesson and locker assessment
 * fragments under a toolbar coloured from shared preferences. onCreate builds the tab titles from
 * the site's whitelisted terms and wires the ViewPagerAdapter to the TabLayout. It then labels the
 * tabs by position, so the addFragment order and the setupTabIcons order must match. onResume and
 * configuration changes reapply light or dark colours to the toolbar, pager, tabs and each
 * attached fragment, and file-status callbacks are received only between onResume and onPause.
 * Click events sent to onEventMainThread open thought, image, browser, SAML or external-link
 * screens, or ask for storage permission.
 */
package com.elvalix.android.app.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.DarkModeTabSelected;
import com.elvalix.android.app.enums.PostOption;
import com.elvalix.android.app.fragments.BrowserFragmentActivity;
import com.elvalix.android.app.fragments.DraftPostFragmentNew;
import com.elvalix.android.app.fragments.LockerAssessmentFragment;
import com.elvalix.android.app.fragments.LockerLessonFragment;
import com.elvalix.android.app.fragments.LockerPostFragmentNew;
import com.elvalix.android.app.fragments.ScheduledPostFragmentNew;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.AttachmentModel;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Gets file-status callbacks through GetFileStatListener, registered with the ServiceHelper in
 * onResume and cleared in onPause, and passes them on to the fragments in the pager.
 */
public class LockerActivity extends BaseActivity implements Contract, BaseActivity.GetFileStatListener {

    private static final String TAG = "LockerActivity";
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private ServiceHelper helper;
    /**
     * Tab labels for positions 0 to 4; the three locker titles stay empty strings unless the site
     * terms contain "!Locker", which leaves tabs 2 to 4 without text.
     */
    private String draftTitle, scheduledTitle, lockerPostTitle, lockerLessonTitle, lockerAssessmentTitle;
    /**
     * Colour strings from shared preferences, fed to Color.parseColor; setUpColor later replaces
     * toolbarTextColor with the day or dark mode value.
     */
    private String toolbarColor, toolbarTextColor;
    /**
     * Null until setupViewPager runs, which is why setUpColor and the delayed file-status runnable
     * check it before use.
     */
    ViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locker_tabs);
        PvtSiteInfo siteInfo = App.getInstance().getPvtSiteInfo();
        draftTitle = getString(R.string.draft_title);
        scheduledTitle = getString(R.string.scheduled_title);
        lockerPostTitle = "";
        lockerLessonTitle = "";
        lockerAssessmentTitle = "";
        // Only "!Locker" is checked, yet the lesson and assessment titles also format the
        // "!Lesson" and "!Assessment" terms into their strings.
        if(siteInfo != null && siteInfo.whitelistTerms !=null && siteInfo.whitelistTerms.containsKey("!Locker")) {
            lockerPostTitle = getString(R.string.locker_post_title, siteInfo.whitelistTerms.get("!Locker"));
            lockerLessonTitle = getString(R.string.locker_lesson_title, siteInfo.whitelistTerms.get("!Locker"), siteInfo.whitelistTerms.get("!Lesson"));
            lockerAssessmentTitle = getString(R.string.locker_assessment_title, siteInfo.whitelistTerms.get("!Locker"), siteInfo.whitelistTerms.get("!Assessment"));
        }
        // Kept so onResume and onPause can register and clear this activity as its file-status
        // listener.
        helper = new ServiceHelper(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tabLayout = findViewById(R.id.tabs);
        ActionBar supportActionBar = getSupportActionBar();
        // The custom toolbar and tab colours apply only when both the background and the text
        // colour are stored. If either is missing, the else branch keeps the layout colours and
        // uses a white title.
        toolbarColor = App.getInstance().getSharedPrefs().getString("NAV_COLOR", null);
        toolbarTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
        if(toolbarColor != null && toolbarTextColor!=null) {
            toolbar.setBackgroundColor(Color.parseColor(toolbarColor));
            tabLayout.setBackgroundColor(Color.parseColor(toolbarColor));
            toolbar.setTitleTextColor(Color.parseColor(toolbarTextColor));
            // The theme follows the background brightness: a dark background gets R.style.Toolbar
            // and the white back arrow, and a light one gets the light AppCompat theme.
            boolean isLumColorDark = Utils.isColorDark(Color.parseColor(toolbarColor));
            toolbar.getContext().setTheme(!isLumColorDark?R.style.Theme_AppCompat_Light_DarkActionBar:R.style.Toolbar);
            if(supportActionBar!=null && isLumColorDark)
                supportActionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24px);
        } else {
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
            if(supportActionBar!=null)
                supportActionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24px);
        }
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        viewPager = findViewById(R.id.viewpager);
        // The adapter must be set before setupWithViewPager, which creates one tab per adapter
        // page. setupTabIcons must run after it, because getTabAt(0..4) returns null for tabs that
        // do not exist yet.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();

        //setting default title
        toolbar.setTitle(getResources().getString(R.string.scheduled_title));
        //use the site's term for the locker when it has one
        String lockerTitle = siteInfo != null && siteInfo.whitelistTerms != null ? siteInfo.whitelistTerms.get("!Locker") : null;
        // Falls back to the locker string resource when the site has no locker term. setTitle goes
        // through the support action bar built on this toolbar, so it replaces the scheduled title
        // set just above.
        String title = lockerTitle == null ? getResources().getString(R.string.locker) : lockerTitle;
        setTitle(title);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Unselected and selected tab text colours come from ViewUtils for each tab state, so tab
        // labels follow the navigation text colour.
        tabLayout.setTabTextColors(ViewUtils.tabColorsNavText(this, DarkModeTabSelected.TAB_UNSELECTED),
                ViewUtils.tabColorsNavText(this, DarkModeTabSelected.TAB_SELECTED));
        // The "lockerTab" extra is matched to the scheduled PostOption's title ignoring case and opens
        // index 1, the scheduled tab. Any other value, or none, leaves the drafts tab showing.
        String selectedTab = getIntent().getStringExtra("lockerTab");
        if (selectedTab != null && (selectedTab.equalsIgnoreCase(PostOption.SCHEDULE_POST.getTitle()))) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow ends the screen with RESULT_OK and an empty intent for the caller, and the
        // call still falls through to the superclass.
        if(item.getItemId() == android.R.id.home){
            setResult(RESULT_OK,new Intent());
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets tab text by fixed position, so it assumes exactly five tabs in the order added by
     * setupViewPager; adding or reordering fragments means changing both methods together.
     */
    private void setupTabIcons() {
        String textColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
        if(ViewUtils.isDarkModeEnable(this)) {
            textColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK", null);
        }
        tabLayout.getTabAt(0).setText(draftTitle);
        tabLayout.getTabAt(1).setText(scheduledTitle);
        tabLayout.getTabAt(2).setText(lockerPostTitle);
        tabLayout.getTabAt(3).setText(lockerLessonTitle);
        tabLayout.getTabAt(4).setText(lockerAssessmentTitle);
    }

    /**
     * Each fragment is added with a null title, so getPageTitle returns null and the tabs show no
     * text until setupTabIcons fills them in.
     */
    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new DraftPostFragmentNew(), null);
        adapter.addFragment(new ScheduledPostFragmentNew(), null);
        adapter.addFragment(new LockerPostFragmentNew(), null);
        adapter.addFragment(new LockerLessonFragment(), null);
        adapter.addFragment(new LockerAssessmentFragment(), null);
        viewPager.setAdapter(adapter);
    }

    /**
     * evt.data is cast to the type each event carries: a HashMap for the thought and image clicks,
     * and a String URL for the link clicks. Other event types fall through the switch with no
     * action.
     */
    public void onEventMainThread(ClickEvent evt) {
        switch (evt.evt) {
            case THOUGHT_CLICK:
                Intent it = new Intent(getApplicationContext(), ThoughtActivity.class);
                HashMap<String, Object> hm = (HashMap<String, Object>) evt.data;
                int tid = 0;
                // The thought id arrives as a string; null, empty or the literal "null" leave tid
                // at 0, which shows the post_failed toast instead of opening ThoughtActivity. For
                // example, "42" opens thought 42.
                String strTid = (String) hm.get("tid");
                if (strTid != null && !strTid.isEmpty() && !strTid.equals("null"))
                    tid = Integer.parseInt(strTid);
                if (tid == 0) {
                    Toast toast= Toast.makeText(LockerActivity.this, getResources().getString(R.string.post_failed), Toast.LENGTH_SHORT);
                    ViewUtils.showToast(toast, 1);

                } else {
                    it.putExtra("THOUGHT_ID_KEY", tid);
                    it.putExtra("openKeyboard", (Boolean) hm.get("openKeyboard"));
                    startActivity(it);
                }
                break;
            // Uses the same thought id check as THOUGHT_CLICK, and also passes comment_id,
            // reply_id and source so ThoughtActivity can open at a specific comment or reply.
            case THOUGHT_COMMENT_REPLY_CLICK:
                Intent commentIntent = new Intent(getApplicationContext(), ThoughtActivity.class);
                HashMap<String, Object> commentData = (HashMap<String, Object>) evt.data;
                int commentTid = 0;
                String commentStrTid = (String) commentData.get("tid");
                if (commentStrTid != null && !commentStrTid.isEmpty() && !commentStrTid.equals("null"))
                    commentTid = Integer.parseInt(commentStrTid);
                if (commentTid == 0) {
                    Toast toast= Toast.makeText(LockerActivity.this, getResources().getString(R.string.post_failed), Toast.LENGTH_SHORT);
                    ViewUtils.showToast(toast, 1);

                } else {
                    commentIntent.putExtra("THOUGHT_ID_KEY", commentTid);
                    commentIntent.putExtra("comment_id", (String) commentData.get("comment_id"));
                    commentIntent.putExtra("reply_id", (String) commentData.get("reply_id"));
                    commentIntent.putExtra("openKeyboard", (Boolean) commentData.get("openKeyboard"));
                    commentIntent.putExtra("source", (String) commentData.get("source"));
                    startActivity(commentIntent);
                }
                break;
            case THOUGHT_IMAGE_CLICK:
                HashMap<String, Object> hashmap = (HashMap<String, Object>) evt.data;
                Intent imagesIntent = new Intent(getApplicationContext(), ViewImagesActivity.class);
                // The whole event map is passed as the "urls" extra; HashMap is Serializable, so
                // it fits in the intent as it is.
                imagesIntent.putExtra("urls", hashmap);
                startActivity(imagesIntent);
                break;
            case TEAMIE_LINK_CLICK:
                String url = (String) evt.data;
                Intent intent = new Intent(getApplicationContext(), BrowserFragmentActivity.class);
                // The link goes through Utils.mergeUrlIfRequired before it is opened in the in-app
                // browser.
                intent.putExtra("url", Utils.mergeUrlIfRequired(url));
                startActivity(intent);
                break;
            case SAML_LINK_CLICK:
                String saml_url = (String) evt.data;
                Utils.sendToSamlWebView(this, saml_url);
                break;
            case STORAGE_PERMISSION_CLICK:
                // Only asks for the permission when it is missing; the answer comes back in
                // onRequestPermissionsResult under request code 1.
                checkWriteStoragePermission();
                break;
            case EXTERNAL_LINK_CLICK:
                String externalUrl = (String) evt.data;
                // The catch covers a null URL, which Uri.parse rejects with NullPointerException,
                // and a link no installed app can open, and shows no_valid_link.
                try{
                    Intent ex_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(externalUrl));
                    startActivity(ex_intent);
                }catch (NullPointerException | ActivityNotFoundException e){
                    Log.e(TAG, Log.getStackTraceString(e));
                    Toast toast= Toast.makeText(LockerActivity.this,R.string.no_valid_link, Toast.LENGTH_SHORT);
                    ViewUtils.showToast(toast, 1);
                }
                break;
        }
    }

    /**
     * Holds the page fragments and their titles in two parallel lists indexed by page position;
     * addFragment appends to both, so they always have the same length.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when its FragmentManager has no fragment for
            // the position yet.
            return mFragmentList.get(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // After the activity is recreated, the FragmentManager restores the old fragments, and
            // super.instantiateItem returns the restored instance instead of the new one from
            // addFragment. Writing it back into the list keeps getmFragmentList pointing at the
            // fragments on screen, so setUpColor and updateProgress reach the ones that are
            // showing.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragmentList.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        /**
         * Returns the live list, not a copy, so callers see the instances swapped in by
         * instantiateItem.
         */
        public List<Fragment> getmFragmentList(){
            return mFragmentList;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters while paused so file-status callbacks stop reaching this activity; onResume
        // registers it again.
        setFileStatListener(helper, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recolouring on every resume picks up a dark mode change made while the screen was in the
        // background.
        setUpColor();
        setFileStatListener(helper, this);
        Utils.trackingScreenViews("/locker", "Locker");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setUpColor();
    }

    /**
     * Picks NAV_TEXT_COLOR_DARK or NAV_TEXT_COLOR for the current mode and applies it to the title
     * and the back arrow. SRC_ATOP tints only the arrow's drawn pixels, so its shape is kept. A
     * missing colour leaves the previous title colour and tint in place.
     */
    private void setUpColor() {
        if(ViewUtils.isDarkModeEnable(this)){
            toolbarTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK", null);
        }else {
            toolbarTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
        }
        Utils.setStatusBarColor(this);
        if(ViewUtils.isDarkModeEnable(this)){
            toolbarTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK", null);
            if(toolbarTextColor != null) {
                toolbar.setTitleTextColor(Color.parseColor(toolbarTextColor));
            }
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24px);
            }
            // The navigation icon exists once a home-as-up indicator is set, and it is tinted only
            // when a text colour is stored.
            if (toolbar.getNavigationIcon() != null && toolbarTextColor!=null) {
                toolbar.getNavigationIcon().setColorFilter(Color.parseColor(toolbarTextColor), PorterDuff.Mode.SRC_ATOP);
            }
        }else {
            toolbarTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
            if(toolbarTextColor != null) {
                toolbar.setTitleTextColor(Color.parseColor(toolbarTextColor));
            }
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24px);
            }
            if (toolbar.getNavigationIcon() != null && toolbarTextColor!=null) {
                toolbar.getNavigationIcon().setColorFilter(Color.parseColor(toolbarTextColor), PorterDuff.Mode.SRC_ATOP);
            }
        }

        // Pager background, tab strip and toolbar are all recoloured with full opacity (1f), with
        // the tabs and toolbar sharing the navigation bar colour.
        DarkModeUtils.Companion.setUpColor(this, viewPager, DarkModeEnum.BACKGROUND_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(this, tabLayout, DarkModeEnum.NAV_BAR_BG, 1f);
        DarkModeUtils.Companion.setUpColor(this, toolbar, DarkModeEnum.NAV_BAR_BG, 1f);

        // Only fragments added to the FragmentManager are recoloured, and each of the five
        // fragment types is checked by its own instanceof test.
        if(adapter != null && adapter.getmFragmentList() != null && adapter.getmFragmentList().size() > 0) {
            for (Fragment frg : adapter.getmFragmentList()) {
                if (frg.isAdded()) {
                    if (frg instanceof LockerPostFragmentNew) {
                        ((LockerPostFragmentNew) frg).setUpColor();
                    } else if (frg instanceof ScheduledPostFragmentNew) {
                        ((ScheduledPostFragmentNew) frg).setUpColor();
                    } else if (frg instanceof DraftPostFragmentNew) {
                        ((DraftPostFragmentNew) frg).setUpColor();
                    } else if (frg instanceof LockerLessonFragment) {
                        ((LockerLessonFragment) frg).setUpColor();
                    } else if (frg instanceof LockerAssessmentFragment) {
                        ((LockerAssessmentFragment) frg).setUpColor();
                    }
                }
            }
        }
    }

    @Override
    public void onGetFileStatListener(final AttachmentModel attachmentModel) {
        // Progress is pushed after a 2000 ms delay, and isFinishing is checked again inside the
        // runnable because the activity may have started closing by then. Only added post, draft
        // and scheduled fragments get the attachment update; lesson and assessment fragments are
        // not passed it.
        if(!isFinishing()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (!isFinishing()) {
                        if (adapter != null && adapter.getmFragmentList() != null) {
                            for (Fragment frg : adapter.getmFragmentList()) {
                                if (frg instanceof LockerPostFragmentNew && frg.isAdded()) {
                                    ((LockerPostFragmentNew) frg).updateProgress(attachmentModel);
                                }
                                if (frg instanceof DraftPostFragmentNew && frg.isAdded()) {
                                    ((DraftPostFragmentNew) frg).updateProgress(attachmentModel);
                                }
                                if (frg instanceof ScheduledPostFragmentNew && frg.isAdded()) {
                                    ((ScheduledPostFragmentNew) frg).updateProgress(attachmentModel);
                                }
                            }
                        }
                    }
                }
            }, 2000);
        }
    }

    /**
     * Request code 1 must match the check in onRequestPermissionsResult.
     */
    public void checkWriteStoragePermission() {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) { // Permission is not granted
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty result array means the request was cancelled, and it is handled like a
            // denial. If the rationale should be shown, the user can still be asked again, so a
            // toast is enough. Otherwise the permission was denied for good and
            // Utils.permissionDenied shows the storage permission alert.
            if (grantResults.length <= 0 ||
                    grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (showRationale) {
                    Toast toast= Toast.makeText(this, R.string.storage_permission_denied, Toast.LENGTH_LONG);
                    ViewUtils.showToast(toast, 1);
                } else {
                    Utils.permissionDenied(this, getString(R.string.storage_permission_title), getString(R.string.storage_permission_alert));
                }
            }
        }
    }
}
