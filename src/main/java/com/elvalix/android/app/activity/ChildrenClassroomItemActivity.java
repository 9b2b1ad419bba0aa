/*
 * Shows one child's classroom as a screen with a nav bar of Newsfeed, Gradebook and About items,
 * each loading its fragment into main_fragment_container. The Classroom from the launching intent
 * decides which items exist. onCreate reads it and wires the header, then setUpColorScheme clears
 * and rebuilds the bar, recolors the header and the current fragment, and re-selects the current
 * tab by simulating a click. onClick is the one path that records currentItem, highlights the
 * chosen item and swaps fragments, so user taps and setUpColorScheme both go through it.
 */
package com.elvalix.android.app.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.DrawablePositionEnum;
import com.elvalix.android.app.fragments.AboutEnrolGroupFragment;
import com.elvalix.android.app.fragments.NewsFeedFragmentNew;
import com.elvalix.android.app.fragments.StudentGradebookFragment;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.pojo.Classroom;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

public class ChildrenClassroomItemActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These tags let replaceFragmentIfRequired and setUpColorScheme find the fragment already
     * shown for each tab.
     */
    private static final String NEWSFEED_FRAGMENT_TAG = "NEWSFEED_FRAGMENT_TAG";
    private static final String GRADEBOOK_FRAGMENT_TAG = "GRADEBOOK_FRAGMENT_TAG";
    private static final String ABOUT_CLASSROOM_FRAGMENT_TAG = "ABOUT_CLASSROOM_FRAGMENT_TAG";
    ImageView backButton;
    Toolbar toolbar;
    private App app;
    /**
     * Read once from the launching intent under the "classroom" key. Every nav bar build, the
     * header and all fragment arguments depend on it.
     */
    private Classroom classroom;
    private FragmentManager fragmentManager;
    /* Hold child views of navBar which can be shown in fragment container. */
    private LinearLayout navBarLinearLayout;
    /**
     * Tab position (1 to 3 from ChildrenClassroomTabs) of the last clicked item. The field default
     * 0 means nothing is selected yet, which showSelectedChildView treats as "click the first
     * item".
     */
    private int currentItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_children_classroom_item);
        app = App.getInstance();
        fragmentManager = getSupportFragmentManager();
        // Must be assigned before initViews, which reads the classroom's name and child profile
        // image.
        classroom = (Classroom) getIntent().getSerializableExtra("classroom");
        initViews();
        // Newsfeed is the first item of children
        if (classroom.isNewsfeedAccess()) {
            navBarLinearLayout.removeAllViews();
            addNavBarMenuItem(0);
        }

        // Newsfeed should be first item of children then Gradebook and then About Classroom
        if (classroom.isGradebookAccess()) {
            if (!classroom.isNewsfeedAccess()) {
                navBarLinearLayout.removeAllViews();
            }
            navBarLinearLayout.setVisibility(View.VISIBLE);
            addNavBarMenuItem(11);
            addNavBarMenuItem(10);
        } else {
            if (!classroom.isNewsfeedAccess()) {
                navBarLinearLayout.removeAllViews();
            }
            navBarLinearLayout.setVisibility(View.GONE);
            addNavBarMenuItem(10);
        }

        // Show nav bar only if it has more than one item.
        if (navBarLinearLayout.getChildCount() > 1) navBarLinearLayout.setVisibility(View.VISIBLE);
        else navBarLinearLayout.setVisibility(View.GONE);
        // setUpColorScheme clears the bar, rebuilds it with the same rules and clicks the first
        // item, so the first tab's fragment is loaded here. Example: newsfeed plus gradebook
        // access gives Newsfeed, Gradebook, About and a visible bar; neither gives only About, a
        // hidden bar, and the About fragment.
        setUpColorScheme();
    }

    //Initialize Views
    private void initViews(){
        toolbar = findViewById(R.id.fragment_toolbar);

        navBarLinearLayout = findViewById(R.id.nav_bar_linear_layout);

        ImageView authorPicture = findViewById(R.id.imgAuthorPic);
        Glide.with(ChildrenClassroomItemActivity.this)
                .load(Utils.getGlideUrl(classroom.getChildProfileImage(), ChildrenClassroomItemActivity.this))
                .into(authorPicture);
        backButton = findViewById(R.id.base_list_frag_back);
        TextView title = findViewById(R.id.base_list_frag_title);
        title.setText(classroom.getName());
        // The override applies only when both colors are stored, and a string Color.parseColor
        // can't read makes it throw IllegalArgumentException. setUpColorScheme later applies
        // dark-mode colors to these same views.
        String navBgHex = App.getInstance().getSharedPrefs().getString("NAV_COLOR",null);
        String navTextHex = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR",null);
        if(navBgHex != null && navTextHex != null){
            toolbar.setBackgroundColor(Color.parseColor(navBgHex));
            title.setTextColor(Color.parseColor(navTextHex));
            backButton.setColorFilter(Color.parseColor(navTextHex));
        }
        backButton.setOnClickListener(view -> finish());
    }

    /**
     * Commits a replace only when no fragment with this tag is visible. Tapping the active tab, or
     * re-selecting it from setUpColorScheme, therefore keeps the existing instance instead of
     * reloading it, and the fragment passed in is not used.
     */
    private void replaceFragmentIfRequired(Fragment fragment, String tag) {
        Fragment visibleFragment = fragmentManager.findFragmentByTag(tag);
        if(visibleFragment == null || !(visibleFragment.isVisible())) {
            fragmentManager.beginTransaction()
                    .replace(R.id.main_fragment_container, fragment, tag)
                    .commit();
        }
    }

    /**
     * Adds a nav bar item: 0 is Newsfeed, 11 is Gradebook, 10 is About Classroom.
     */
    private void addNavBarMenuItem(int itemPos) {
        // May be null; the Gradebook label then falls back to the literal text.
        PvtSiteInfo  siteInfo  = app.getPvtSiteInfo();
        TextView textView = new TextView(ChildrenClassroomItemActivity.this);
        DarkModeUtils.Companion.setUpColor(this, textView, DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(this, textView, DarkModeEnum.SURFACE_COLOR, 1.0f);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setAllCaps(true);
        // Zero width with weight 1 splits the bar equally among however many items are added.
        LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lParam.weight = 1.0f;
        textView.setLayoutParams(lParam);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Grey is the unselected text color, the same one disableNavBarMenuStates restores.
        textView.setTextColor(ActivityCompat.getColor(app, R.color.nav_bar_text_grey));
        textView.setTextSize(getResources().getInteger(R.integer.nav_bar_text_size));

        // All items share this activity as listener; onClick tells them apart by the id set below.
        textView.setOnClickListener(this);

        // The id set here is the item's only identity. onClick, tabPositionOf and
        // disableNavBarMenuStates all switch on it.
        switch (itemPos) {
            case 10:
                DarkModeUtils.Companion.setUpColor(this, textView, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
                textView.setId(R.id.nav_bar_item_about_cls);
                textView.setText(getString(R.string.about));
                textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_about_classroom_black, 0, 0);
                break;

            case 11:
                textView.setId(R.id.nav_bar_item_gradebook);
                // With site info, the label comes from the site's term map under the "@Gradebook"
                // key.
                textView.setText(siteInfo != null ? siteInfo.whitelistTerms.get("@Gradebook") : "Gradebook");
                textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_gradebook_grey, 0, 0);
                break;

            case 0:
                DarkModeUtils.Companion.setUpColor(this, textView, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
                textView.setId(R.id.nav_bar_item_news_feed);
                textView.setText(getString(R.string.newsfeed_label));
                textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_newsfeed_light_24px, 0, 0);
                break;
        }

        // Items appear in call order, which is why callers add Newsfeed, then Gradebook, then
        // About.
        navBarLinearLayout.addView(textView);
    }

    @Override
    public void onClick(View view) {
        // Change menu item icon according to selection
        disableNavBarMenuStates();

        // Each branch records currentItem first, so setUpColorScheme can later recolor and
        // re-select the same tab. It then highlights the item and hands a fresh fragment to
        // replaceFragmentIfRequired.
        switch (view.getId()) {
            case R.id.nav_bar_item_about_cls:
                currentItem = ChildrenClassroomTabs.ABOUT_TAB.getTabPosition();

                // findViewById on a view matches the view itself first, so this is the clicked
                // item.
                TextView aboutClassroomNavView = view.findViewById(R.id.nav_bar_item_about_cls);
                DarkModeUtils.Companion.setUpColor(this, aboutClassroomNavView, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
                ViewUtils.setUpDrawableActiveColor(this, aboutClassroomNavView, R.drawable.ic_about_classroom_black, DrawablePositionEnum.DRAWABLE_TOP);

                replaceFragmentIfRequired(AboutEnrolGroupFragment.newInstance(classroom), ABOUT_CLASSROOM_FRAGMENT_TAG);
                break;
            case R.id.nav_bar_item_gradebook:
                currentItem = ChildrenClassroomTabs.GRADEBOOK_TAB.getTabPosition();
                TextView textView = view.findViewById(R.id.nav_bar_item_gradebook);
                DarkModeUtils.Companion.setUpColor(this, textView, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
                textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_gradebook_black, 0, 0);
                StudentGradebookFragment gradebookFragment = new StudentGradebookFragment();
                Bundle bundle = new Bundle();
                // The gradebook fragment takes the classroom and child ids as strings, while the
                // newsfeed fragment below takes the classroom id as an int.
                bundle.putString(StudentGradebookFragment.Companion.getCLASSROOM_ID_KEY(), String.valueOf(classroom.getId()));
                bundle.putString(StudentGradebookFragment.Companion.getUSER_ID_KEY(), String.valueOf(classroom.getChild_id()));
                bundle.putString(StudentGradebookFragment.Companion.getCLASSROOM_TITLE_KEY(), classroom.getName());
                gradebookFragment.setArguments(bundle);
                replaceFragmentIfRequired(gradebookFragment, GRADEBOOK_FRAGMENT_TAG);
                break;
            case R.id.nav_bar_item_news_feed:
                currentItem = ChildrenClassroomTabs.NEWSFEED_TAB.getTabPosition();
                TextView newsFeedNavView = view.findViewById(R.id.nav_bar_item_news_feed);
                DarkModeUtils.Companion.setUpColor(this, newsFeedNavView, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
                newsFeedNavView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_newsfeed_dark_selected), null, null);
                Bundle classroomBundle = new Bundle();
                classroomBundle.putInt(NewsFeedFragmentNew.Companion.getCLASSROOM_NID_KEY(), classroom.getId());
                NewsFeedFragmentNew newsFeedFragment = new NewsFeedFragmentNew();
                newsFeedFragment.setArguments(classroomBundle);
                replaceFragmentIfRequired(newsFeedFragment, NEWSFEED_FRAGMENT_TAG);
        }
    }

    /**
     * Clicks the child whose tab position equals currentItem, which drives onClick, highlights
     * that item and loads its fragment. currentItem starts at 0, so the first pass clicks the
     * first item. If no child matches currentItem, nothing is clicked.
     */
    private void showSelectedChildView() {
        // Show the view according to currentItem.
        int count = navBarLinearLayout.getChildCount();
        for (int index = 0; index < count; index++) {
            // With currentItem 0 the first child is clicked, whatever its type; otherwise each
            // child's id is mapped back to a position. The fallback 0 from tabPositionOf can't
            // match, because this branch only runs when currentItem is nonzero. Example: after
            // Gradebook was chosen, currentItem is 2, and in the rebuilt bar Newsfeed, Gradebook,
            // About the match is at index 1.
            if (currentItem == 0 ? index == 0 : tabPositionOf(navBarLinearLayout.getChildAt(index)) == currentItem) {
                // performClick runs onClick synchronously, which writes the same value back into
                // currentItem.
                navBarLinearLayout.getChildAt(index).performClick();
                break;
            }
        }
    }

    /**
     * Maps back from the ids set in addNavBarMenuItem to tab positions, returning 0 for any other
     * id.
     */
    private int tabPositionOf(View view) {
        switch (view.getId()) {
            case R.id.nav_bar_item_about_cls:
                return ChildrenClassroomTabs.ABOUT_TAB.getTabPosition();
            case R.id.nav_bar_item_gradebook:
                return ChildrenClassroomTabs.GRADEBOOK_TAB.getTabPosition();
            case R.id.nav_bar_item_news_feed:
                return ChildrenClassroomTabs.NEWSFEED_TAB.getTabPosition();
        }
        return 0;
    }

    /**
     * disabled selected all items from nav bar menu.
     */
    private void disableNavBarMenuStates() {
        int count = navBarLinearLayout.getChildCount();
        for (int index = 0; index < count; index++) {
            View v = navBarLinearLayout.getChildAt(index);
            // Each item is reset to grey text and its grey or light icon, so after onClick
            // highlights its target only that item looks selected.
            int navId = v.getId();
            ((TextView) v.findViewById(navId)).setTextColor(ActivityCompat.getColor(app, R.color.nav_bar_text_grey));
            switch (navId) {
                case R.id.nav_bar_item_about_cls:
                    ((TextView) v.findViewById(navId)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_about_classroom_grey, 0, 0);
                    break;
                case R.id.nav_bar_item_gradebook:
                    ((TextView) v.findViewById(navId)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_gradebook_grey, 0, 0);
                    break;
                case R.id.nav_bar_item_news_feed:
                    ((TextView) v.findViewById(navId)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_newsfeed_light_24px, 0, 0);
                    break;
            }
        }
    }

    /**
     * Also rebuilds the nav bar from scratch, since items take their colors when created.
     * Replacing the views drops the previous highlight until showSelectedChildView clicks again.
     */
    public void setUpColorScheme() {
        Utils.setStatusBarColor(this);
        DarkModeUtils.Companion.setUpColor(this,toolbar , DarkModeEnum.NAV_BAR_BG, 1.0f);
        DarkModeUtils.Companion.setUpColor(this,(TextView) findViewById(R.id.base_list_frag_title) , DarkModeEnum.NAV_BAR_TEXT, 1.0f);
        DarkModeUtils.Companion.setUpColor(this,backButton , DarkModeEnum.NAV_BAR_TEXT, 1.0f);
        DarkModeUtils.Companion.setUpColor(this,navBarLinearLayout , DarkModeEnum.SURFACE_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(this,(ViewGroup) findViewById(R.id.root) , DarkModeEnum.BACKGROUND_COLOR, 1.0f);
        // Clearing here makes the rebuild independent of whatever onCreate or an earlier call left
        // in the bar.
        navBarLinearLayout.removeAllViews();

        if (classroom.isNewsfeedAccess()) {
            navBarLinearLayout.removeAllViews();
            addNavBarMenuItem(0);
        }

        if (classroom.isGradebookAccess()) {
            if (!classroom.isNewsfeedAccess()) {
                navBarLinearLayout.removeAllViews();
            }
            navBarLinearLayout.setVisibility(View.VISIBLE);
            addNavBarMenuItem(11);
            addNavBarMenuItem(10);
        } else {
            addNavBarMenuItem(10);
        }

        // Hide nav bar if it has a single item.
        if (navBarLinearLayout.getChildCount() == 1) navBarLinearLayout.setVisibility(View.GONE);
        else navBarLinearLayout.setVisibility(View.VISIBLE);

        // Recolors only the fragment of the current tab, found by tag. currentItem 0 falls into
        // the newsfeed branch, and if no such fragment is added yet nothing happens.
        if(currentItem == ChildrenClassroomTabs.ABOUT_TAB.getTabPosition()){
            Fragment fragment = fragmentManager.findFragmentByTag(ABOUT_CLASSROOM_FRAGMENT_TAG);
            if(fragment != null && fragment.isAdded() && fragment instanceof AboutEnrolGroupFragment)
                ((AboutEnrolGroupFragment) fragment).setUpColorScheme();
        }else if(currentItem == ChildrenClassroomTabs.GRADEBOOK_TAB.getTabPosition()){
           Fragment gradebookFragment = fragmentManager.findFragmentByTag(GRADEBOOK_FRAGMENT_TAG);
           if(gradebookFragment != null && gradebookFragment.isAdded() && gradebookFragment instanceof StudentGradebookFragment)
               ((StudentGradebookFragment)gradebookFragment).setUpColor();
        }
        else{
            Fragment newsFeedFragment = fragmentManager.findFragmentByTag(NEWSFEED_FRAGMENT_TAG);
            if(newsFeedFragment != null && newsFeedFragment.isAdded() && newsFeedFragment instanceof NewsFeedFragmentNew)
                ((NewsFeedFragmentNew)newsFeedFragment).setUpColor();
        }
       // Runs last so the rebuilt items exist. The click re-highlights the current tab and,
       // because that tab's fragment is still visible, does not replace it.
       showSelectedChildView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a screen view each time the activity resumes.
        Utils.trackingScreenViews("/children/*","Children Classroom list");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reapplies the color scheme for the new configuration; currentItem is kept, so the same
        // tab ends up selected.
        setUpColorScheme();
    }

    enum ChildrenClassroomTabs {
        /**
         * Positions start at 1 because 0 in currentItem means no tab has been chosen yet.
         */
        NEWSFEED_TAB(1), GRADEBOOK_TAB(2), ABOUT_TAB(3);

        private final int tabPosition;

        public int getTabPosition() {
            return tabPosition;
        }

        ChildrenClassroomTabs(int tabPosition) {
            this.tabPosition = tabPosition;
        }
    }
}
