/*
 * Hosts a teacher's calendar as three pager tabs (upcoming, later and overdue), each a child
 * fragment created in setUpTabs and kept in the shared mListFragment list at index 0, 1 and 2.
 * onCreateView binds views and listeners, posts the toolbar height measurement and starts watching
 * classrooms to decide whether the add button shows. onActivityCreated then builds the adapter,
 * the pages and the custom tab views, so the methods that index mListFragment expect all three
 * entries to exist. The child pages call back through the listener interfaces to set tab badge
 * counts and to pass a deletion on to every page. setUpColor and setUpTabUI recolor the toolbar,
 * switch, tabs and badges from stored theme preferences on each resume and on each tab change.
 */
package com.elvalix.android.app.fragments;

import static com.elvalix.android.app.enums.DarkModeEnum.NAV_BAR_BG;
import static com.elvalix.android.app.enums.DarkModeEnum.NAV_BAR_TEXT;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.AddCalendarEventActivity;
import com.elvalix.android.app.activity.CalendarSyncActivity;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.activity.MainActivity;
import com.elvalix.android.app.activity.SearchActivity;
import com.elvalix.android.app.architecture.entity.ClassroomEntity;
import com.elvalix.android.app.architecture.viewmodel.ClassroomViewModel;
import com.elvalix.android.app.enums.CalendarEnum;
import com.elvalix.android.app.enums.UserType;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the callback target for all three child pages: they report badge counts and deletions
 * here, and this fragment relays them to the tab views or to the sibling pages.
 */
public class TeacherCalendarFragment extends BaseFragment implements CalendarUpcomingFragment.UpdateUpcomingNotificationListener,
        CalendarLaterFragment.UpdateLaterNotificationListener, OverdueFragment.UpdateOverdueNotificationListener,
        CalendarUpcomingFragment.DeleteCalendarEventListener, CalendarLaterFragment.DeleteCalendarEventListener,
        OverdueFragment.DeleteCalendarEventListener {

    public static final String TAG = "TeacherCalendarFragment";
    CoordinatorLayout parentLayout;
    ImageView backButton;
    SwitchCompat todoSwitch;
    ImageView ivSearchIcon;
    RelativeLayout fullCalendarView;
    private TabLayout mTabLayout;
    /**
     * Fixed order: index 0 is the upcoming page, 1 the later page and 2 the overdue page. The
     * adapter, deletion, to-do, footer and toolbar-height code all cast by these positions.
     */
    private List<Fragment> mListFragment = new ArrayList<>();
    private CalendarPagerAdapter calendarPagerAdapter;
    private AddFloatingActionButton fab;
    ServiceHelper helper;
    ViewPager mViewPager;
    View upcomingView;
    TextView overdueNotificationCount;
    TextView laterNotificationCount;
    TextView upcomingTxtTitle;
    TextView overDueTxtTitle;
    TextView laterTxtTitle;
    Toolbar toolbar;
    TextView txtCalendar;
    View laterView;
    View overdueView;
    AppBarLayout appBarLayout;
    boolean showTodo=false;
    private ClassroomViewModel mClassroomViewModel;

    /**
     * Keeps the add button hidden unless at least one classroom grants the add permission. It
     * reuses an existing view model, and it observes with the view lifecycle owner so the observer
     * ends with the view.
     */
    private void setUpClassroomViewModel() {
        if (mClassroomViewModel == null) {
            mClassroomViewModel = new ViewModelProvider(this).get(ClassroomViewModel.class);
        }
        final LiveData<List<ClassroomEntity>> classroomObserver = mClassroomViewModel.getAllClassrooms();
        // Hidden before any data arrives, so the button only appears once a permitted classroom
        // has been seen.
        fab.setVisibility(View.GONE);

        classroomObserver.observe(getViewLifecycleOwner(), new Observer<List<ClassroomEntity>>() {
            @Override
            public void onChanged(List<ClassroomEntity> entityList) {
                // A null or empty list leaves the button hidden and keeps the observer registered,
                // so a later non-empty emission is still checked.
                if (entityList != null && !entityList.isEmpty()) {
                    for (ClassroomEntity entity : entityList) {
                        if (entity != null && entity.getClassroomPermission() != null) {
                            // The key must be present and map to true; a missing key or a null or
                            // false value leaves the button as it is.
                            HashMap<String, Boolean> permissionMap = Utils.getPermissionsMap(entity.getClassroomPermission());
                            if (permissionMap.containsKey("add calendarx item")){
                                Boolean isPermitted = permissionMap.get("add calendarx item");
                                if (isPermitted != null && isPermitted){
                                    fab.setVisibility(View.VISIBLE);
                                    // One permitted classroom is enough, so the scan stops at the
                                    // first match.
                                    break;
                                }
                            }
                        }
                    }
                }

                // After the first non-empty list the observer removes itself, so permission
                // changes in later emissions do not update the button until the view is created
                // again.
                if (entityList != null && !entityList.isEmpty()){
                    classroomObserver.removeObserver(this);
                }
            }
        });
    }

    /**
     * Offers device calendar sync only while no subscription value has been stored.
     */
    public void showCalendarSubcription() {
        if (App.getInstance().getCalendarSubscription() == null) {
            // Records the false label before the dialog shows, so a value is set even if the
            // dialog is dismissed without an answer; the yes button leaves it as is and opens the
            // sync screen.
            App.getInstance().calendarSubscribed(getString(R.string.label_false));
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
            alertDialog.setMessage(getString(R.string.sync_events_to_device_calendar));
            alertDialog.setPositiveButton(getString(R.string.alert_dialog_yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getActivity(), CalendarSyncActivity.class);
                    // The action tells the sync screen to turn syncing on rather than just show
                    // its state.
                    intent.setAction(CalendarSyncActivity.Companion.getENABLE_CALENDAR_SYNC());
                    startActivity(intent);
                }
            });

            alertDialog.setNegativeButton(getString(R.string.alert_dialog_no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    App.getInstance().calendarSubscribed(getString(R.string.label_false));
                }
            });

            AlertDialog dialog = alertDialog.create();
            dialog.show();
            // AlertDialog only creates its buttons once shown, so the text colors must be set
            // after show().
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ViewUtils.getPrimaryColor(getActivity()));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ViewUtils.getPrimaryColor(getActivity()));
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view references bound below are used by the tab, color and footer methods that run
        // later in the lifecycle.
        View rootView = inflater.inflate(R.layout.fragment_teacher_calendar, container, false);
        parentLayout = rootView.findViewById(R.id.parent_layout);
        backButton = rootView.findViewById(R.id.base_list_frag_back);
        todoSwitch=rootView.findViewById(R.id.todo_switch);
        ivSearchIcon = rootView.findViewById(R.id.search_icon);
        ivSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        // The switch state goes to each page as its to-do filter flag.
        todoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                setUpTodoFragment(isChecked);
            }
        });
        toolbar = rootView.findViewById(R.id.toolbar);
        mTabLayout =  rootView.findViewById(R.id.mTablayout);
        fullCalendarView = rootView.findViewById(R.id.fullCalendarView);
        // Created with the host activity, so this runs on every view creation.
        helper = new ServiceHelper(getActivity());
        txtCalendar = rootView.findViewById(R.id.txt_calendar);
        appBarLayout = rootView.findViewById(R.id.appbar_layout);
        // The footer margin tracks the app bar only when the host is not a
        // FragmentContainerActivity.
        if (!(getActivity() instanceof FragmentContainerActivity)) {
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // An offset of 0 means the app bar is fully expanded; any other offset means
                    // it is scrolled, and the page footers then drop their bottom margin.
                    if (verticalOffset == 0) {
                        maintainFooterMargin();
                    }else {
                        disableFooterMargin();
                    }
                }
            });
        }
        fab = rootView.findViewById(R.id.base_list_frag_fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), AddCalendarEventActivity.class);
                startActivity(intent);
            }
        });

        // Inside a plain container activity the activity toolbar is turned off and this fragment's
        // back button takes over, passing the press to the activity.
        if (!(getActivity() instanceof MainActivity) && getActivity() instanceof FragmentContainerActivity) {
            ((FragmentContainerActivity)getActivity()).disableToolbar();
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }else {
            backButton.setVisibility(View.GONE);
        }

        mViewPager = rootView.findViewById(R.id.mViewpager);
        // Only posts a runnable here; the measurement runs after layout, by which point
        // onActivityCreated has usually filled the page list.
        setUpViewForFullCalendar();
        // Must run after fab is bound, since it hides and shows that button.
        setUpClassroomViewModel();
        return rootView;
    }

    /**
     * Returns early when detached, because getActivity() and the resources it needs would be
     * unavailable.
     */
    public void setUpColor() {
        if(!isAdded()){
            return;
        }
        DarkModeUtils.Companion.setUpColor(getActivity(), toolbar, NAV_BAR_BG, 1);
        DarkModeUtils.Companion.setUpColor(getActivity(), mTabLayout, NAV_BAR_BG, 1);
        mTabLayout.setSelectedTabIndicatorColor(ViewUtils.getPrimaryColor(getActivity()));
        // Both colors come from shared preferences; when a key is absent the matching switch part
        // keeps its default tint.
        String NAV_BAR_TOGGLE_TINT = App.getInstance().getSharedPrefs().getString("NAV_COLOR_DARK", null);
        String NAV_BAR_TOGGLE_TRACK_TINT = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
        String mPrimaryColor = ViewUtils.getPrimaryColorInString(getActivity());
        // The track tint needs the primary color as a string to splice in an alpha prefix, so with
        // no primary color neither switch part is tinted.
        if (mPrimaryColor != null) {
            if (NAV_BAR_TOGGLE_TINT != null){
                // The checked state is listed first because a ColorStateList uses the first
                // matching entry, and the empty state set matches everything.
                DrawableCompat.setTintList(todoSwitch.getThumbDrawable(),
                        new ColorStateList(
                                new int[][]{
                                        new int[]{android.R.attr.state_checked}, // checked
                                        new int[]{} // unchecked
                                },
                                new int[]{
                                        ViewUtils.getPrimaryColor(getActivity()), //checked
                                        Color.parseColor(NAV_BAR_TOGGLE_TINT) //unchecked
                                }
                        )
                );
            }
            if (NAV_BAR_TOGGLE_TRACK_TINT != null){
                DrawableCompat.setTintList(todoSwitch.getTrackDrawable(),
                        new ColorStateList(
                                new int[][]{
                                        new int[]{android.R.attr.state_checked}, // checked
                                        new int[]{} // unchecked
                                },
                                new int[]{
                                        Color.parseColor("#4D" + mPrimaryColor.substring(1)), //checked = 30 percent = 4D
                                        Color.parseColor("#66" + NAV_BAR_TOGGLE_TRACK_TINT.substring(1)) //unchecked = 40 percent = 66
                                }
                        )
                );
            }
        }
        DarkModeUtils.Companion.setUpColor(getActivity(), ivSearchIcon, NAV_BAR_TEXT, 1f);
        DarkModeUtils.Companion.setUpColor(getActivity(), backButton, NAV_BAR_TEXT, 1);
        // Reapplies the per-tab colors for whichever page is showing now.
        setUpTabUI(mViewPager.getCurrentItem());
        if (mListFragment != null){
            for (Fragment fragment : mListFragment){
                // Only pages already attached are recolored; a page added later does its own
                // coloring.
                if (fragment.isAdded()){
                    if (fragment instanceof CalendarUpcomingFragment){
                        ((CalendarUpcomingFragment) fragment).setUpColor();
                    } else if (fragment instanceof CalendarLaterFragment){
                        ((CalendarLaterFragment) fragment).setUpColor();
                    } else if (fragment instanceof OverdueFragment){
                        ((OverdueFragment) fragment).setUpColor();
                    }
                }
            }
        }
    }

    /**
     * Colors are reapplied on every resume so a change to the stored theme shows without
     * recreating the view.
     */
    @Override
    public void onResume() {
        super.onResume();
        setUpColor();
        Utils.trackingScreenViews("/calendar/*","Teacher Calendar");
        App.getInstance().faTrackScreens("Teacher Calendar",getActivity());
    }

    public void onUpdateNotificationCountUpcoming(int notificationCount) {
    }

    /**
     * A count of zero or less hides the later badge; a count of 3, for example, shows the text
     * "3".
     */
    @Override
    public void onUpdateNotificationCountLater(int notificationCount) {
        if(notificationCount <= 0){
            laterNotificationCount.setVisibility(View.GONE);
        }else{
            laterNotificationCount.setText(String.valueOf(notificationCount));
            laterNotificationCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule as the later badge, applied to the overdue tab.
     */
    @Override
    public void onUpdateNotificationCountOverdue(int notificationCount) {
        if(notificationCount <= 0){
            overdueNotificationCount.setVisibility(View.GONE);
        }else{
            overdueNotificationCount.setText(String.valueOf(notificationCount));
            overdueNotificationCount.setVisibility(View.VISIBLE);
        }




    }

    /**
     * A deletion reported by any one page is applied to all three, since the same event can be
     * listed on several pages. The casts rely on the fixed index order of mListFragment.
     */
    @Override
    public void onDeleteCalendarEvent(int communicationId) {
        ((CalendarUpcomingFragment)mListFragment.get(0)).deleteCalendarEvent(communicationId);
        ((CalendarLaterFragment)mListFragment.get(1)).deleteCalendarEvent(communicationId);
        ((OverdueFragment)mListFragment.get(2)).deleteCalendarEvent(communicationId);
    }

    public void updateFabVisibility(){
    }

    /**
     * Serves the pages straight from mListFragment, so its count and order always match that list.
     */
    class CalendarPagerAdapter extends FragmentStatePagerAdapter {

        public CalendarPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the very instance held in the list, so the page the pager shows is the one
            // the other methods address.
            return mListFragment.get(i);
        }

        @Override
        public int getCount() {
            return mListFragment.size();
        }

        /**
         * The pager may show fragments restored by the child fragment manager, so the list is
         * kept in step with the instance that each page shows.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mListFragment.set(position, fragment);
            return fragment;
        }

    }

    /**
     * Gives the selected tab a full-strength title and the other two titles 0.54 alpha. Positions
     * outside 0 to 2 change nothing.
     */
    private void setUpTabUI(int position) {
        if(!isAdded()){
            return;
        }
        switch (position) {
            case 0:
                DarkModeUtils.Companion.setUpColor(getActivity(), txtCalendar, NAV_BAR_TEXT, 1f);
                DarkModeUtils.Companion.setUpColor(getActivity(), todoSwitch, NAV_BAR_TEXT, 1f);
                DarkModeUtils.Companion.setUpColor(getActivity(), upcomingTxtTitle, NAV_BAR_TEXT, 1);
                DarkModeUtils.Companion.setUpColor(getActivity(), laterTxtTitle, NAV_BAR_TEXT, 0.54f);
                DarkModeUtils.Companion.setUpColor(getActivity(), overDueTxtTitle, NAV_BAR_TEXT, 0.54f);
                // Badge text takes the navigation background color, so it reads against the badge
                // circle filled in below.
                DarkModeUtils.Companion.setUpColor(getActivity(), laterNotificationCount, NAV_BAR_BG, 1);
                DarkModeUtils.Companion.setUpColor(getActivity(), overdueNotificationCount, NAV_BAR_BG, 1);
                // Dark mode reads the dark text-color key and light mode the plain key. If the key
                // is missing, the badges keep their current background.
                if (ViewUtils.isDarkModeEnable(getActivity())) {
                    String NOTIFICATION_BG_COLOR = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK", null);
                    if (NOTIFICATION_BG_COLOR != null) {
                        // "#8A" is alpha 138 of 255, about 54 percent, matching the dimmed titles.
                        // For example "#FFFFFF" becomes "#8AFFFFFF". One drawable serves both
                        // badges on the first tab.
                        GradientDrawable notificationBackground = Utils.circleDrawable(getActivity(), Color.parseColor("#8A" + NOTIFICATION_BG_COLOR.substring(1)));
                        laterNotificationCount.setBackground(notificationBackground);
                        overdueNotificationCount.setBackground(notificationBackground);
                    }
                } else {
                    String NOTIFICATION_BG_COLOR = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
                    if (NOTIFICATION_BG_COLOR != null) {
                        GradientDrawable notificationBackground = Utils.circleDrawable(getActivity(), Color.parseColor("#8A" + NOTIFICATION_BG_COLOR.substring(1)));
                        laterNotificationCount.setBackground(notificationBackground);
                        overdueNotificationCount.setBackground(notificationBackground);
                    }

                }
                break;
            case 1:
                DarkModeUtils.Companion.setUpColor(getActivity(), txtCalendar, NAV_BAR_TEXT, 1f);
                DarkModeUtils.Companion.setUpColor(getActivity(), todoSwitch, NAV_BAR_TEXT, 1f);
                DarkModeUtils.Companion.setUpColor(getActivity(), laterTxtTitle, NAV_BAR_TEXT, 1);
                DarkModeUtils.Companion.setUpColor(getActivity(), upcomingTxtTitle, NAV_BAR_TEXT, 0.54f);
                DarkModeUtils.Companion.setUpColor(getActivity(), overDueTxtTitle, NAV_BAR_TEXT, 0.54f);
                DarkModeUtils.Companion.setUpColor(getActivity(), laterNotificationCount, NAV_BAR_BG, 1);
                DarkModeUtils.Companion.setUpColor(getActivity(), overdueNotificationCount, NAV_BAR_BG, 1);
                if (ViewUtils.isDarkModeEnable(getActivity())) {
                    String NOTIFICATION_BG_COLOR = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK", null);
                    // Both names read the same preference; the difference between the two badges
                    // comes only from the alpha prefix.
                    String NOTIFICATION_TEXT_COLOR = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK", null);
                    if (NOTIFICATION_BG_COLOR != null && NOTIFICATION_TEXT_COLOR != null) {
                        GradientDrawable overdueGradientDrawable = Utils.circleDrawable(getActivity(), Color.parseColor("#8A" + NOTIFICATION_BG_COLOR.substring(1)));
                        // With the later tab selected, its badge gets the opaque color and the
                        // overdue badge the translucent one.
                        GradientDrawable laterGradientDrawable = Utils.circleDrawable(getActivity(), Color.parseColor(NOTIFICATION_TEXT_COLOR));
                        laterNotificationCount.setBackground(laterGradientDrawable);
                        overdueNotificationCount.setBackground(overdueGradientDrawable);
                    }
                } else {
                    String NOTIFICATION_BG_COLOR = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
                    String NOTIFICATION_TEXT_COLOR = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
                    if (NOTIFICATION_BG_COLOR != null && NOTIFICATION_TEXT_COLOR != null) {
                        GradientDrawable overdueGradientDrawable = Utils.circleDrawable(getActivity(), Color.parseColor("#8A" + NOTIFICATION_BG_COLOR.substring(1)));
                        GradientDrawable laterGradientDrawable = Utils.circleDrawable(getActivity(), Color.parseColor(NOTIFICATION_TEXT_COLOR));
                        laterNotificationCount.setBackground(laterGradientDrawable);
                        overdueNotificationCount.setBackground(overdueGradientDrawable);
                    }

                }
                break;
            case 2:
                DarkModeUtils.Companion.setUpColor(getActivity(), txtCalendar, NAV_BAR_TEXT, 1f);
                DarkModeUtils.Companion.setUpColor(getActivity(), todoSwitch, NAV_BAR_TEXT, 1f);
                DarkModeUtils.Companion.setUpColor(getActivity(), overDueTxtTitle, NAV_BAR_TEXT, 1);
                DarkModeUtils.Companion.setUpColor(getActivity(), laterTxtTitle, NAV_BAR_TEXT, 0.54f);
                DarkModeUtils.Companion.setUpColor(getActivity(), upcomingTxtTitle, NAV_BAR_TEXT, 0.54f);
                DarkModeUtils.Companion.setUpColor(getActivity(), overdueNotificationCount, NAV_BAR_BG, 1);
                DarkModeUtils.Companion.setUpColor(getActivity(), laterNotificationCount, NAV_BAR_BG, 1);
                if (ViewUtils.isDarkModeEnable(getActivity())) {
                    String NOTIFICATION_BG_COLOR = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK", null);
                    String NOTIFICATION_TEXT_COLOR = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK", null);
                    if (NOTIFICATION_BG_COLOR != null && NOTIFICATION_TEXT_COLOR != null) {
                        // Mirror of case 1: the overdue badge is opaque and the later badge
                        // translucent while the overdue tab is selected.
                        GradientDrawable laterGradientDrawable = Utils.circleDrawable(getActivity(), Color.parseColor("#8A" + NOTIFICATION_BG_COLOR.substring(1)));
                        GradientDrawable overdueGradientDrawable = Utils.circleDrawable(getActivity(), Color.parseColor(NOTIFICATION_TEXT_COLOR));
                        overdueNotificationCount.setBackground(overdueGradientDrawable);
                        laterNotificationCount.setBackground(laterGradientDrawable);
                    }
                }else {
                    String NOTIFICATION_BG_COLOR = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
                    String NOTIFICATION_TEXT_COLOR = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
                    if (NOTIFICATION_BG_COLOR != null && NOTIFICATION_TEXT_COLOR != null) {
                        GradientDrawable laterGradientDrawable = Utils.circleDrawable(getActivity(), Color.parseColor("#8A" + NOTIFICATION_BG_COLOR.substring(1)));
                        GradientDrawable overdueGradientDrawable = Utils.circleDrawable(getActivity(), Color.parseColor(NOTIFICATION_TEXT_COLOR));
                        overdueNotificationCount.setBackground(overdueGradientDrawable);
                        laterNotificationCount.setBackground(laterGradientDrawable);
                    }
                }
                break;
        }
    }

    /**
     * Builds the pager, its pages and the custom tab views; later callbacks that touch the badges
     * or cast list entries depend on this having run.
     */
    private void setUpTabs() {

        // Uses the child fragment manager so the pages belong to this fragment, and pages it
        // restores get swapped into the list by instantiateItem.
        calendarPagerAdapter = new CalendarPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(calendarPagerAdapter);
        // Linked while the adapter is still empty; setupWithViewPager watches the adapter, so the
        // notifyDataSetChanged below rebuilds the tabs to match the three pages.
        mTabLayout.setupWithViewPager(mViewPager);

        // Cleared first so a second run after the view is recreated does not add a duplicate set
        // of pages.
        mListFragment.clear();
        // Each page gets its calendar category, the teacher user type and the current user id as a
        // string.
        mListFragment.add(CalendarUpcomingFragment.newInstance(CalendarEnum.UPCOMING.getId(), UserType.TEACHER.getId(), String.valueOf(App.getInstance().getUid())));
        mListFragment.add(CalendarLaterFragment.newInstance(CalendarEnum.LATER.getId(), UserType.TEACHER.getId(), String.valueOf(App.getInstance().getUid()), null));
        mListFragment.add(OverdueFragment.newInstance(CalendarEnum.PAST.getId(), UserType.TEACHER.getId(), String.valueOf(App.getInstance().getUid()), null));

        calendarPagerAdapter.notifyDataSetChanged();
        // A limit equal to the page count (3) keeps all pages alive, so calls made to off-screen
        // pages still reach live views.
        mViewPager.setOffscreenPageLimit(mListFragment.size());

        // Inflated with no parent because TabLayout attaches the view itself.
        upcomingView = LayoutInflater.from(getActivity()).inflate(R.layout.calendar_custom_tab_view, null);
        upcomingTxtTitle = upcomingView.findViewById(R.id.txt_title);
        upcomingTxtTitle.setText(CalendarEnum.UPCOMING.getValue());
        upcomingTxtTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_calendar_text_color));

        laterView = LayoutInflater.from(getActivity()).inflate(R.layout.calendar_custom_tab_view, null);
        laterNotificationCount = laterView.findViewById(R.id.txt_notification_count);
        laterNotificationCount.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        laterNotificationCount.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tab_notification_background_color));
        laterTxtTitle = laterView.findViewById(R.id.txt_title);
        laterTxtTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_calendar_text_color));
        // Badges start hidden until a page reports a positive count.
        laterNotificationCount.setVisibility(View.GONE);
        laterNotificationCount.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        laterTxtTitle.setText(CalendarEnum.LATER.getValue());


        overdueView = LayoutInflater.from(getActivity()).inflate(R.layout.calendar_custom_tab_view, null);
        overDueTxtTitle = overdueView.findViewById(R.id.txt_title);

        overdueNotificationCount = overdueView.findViewById(R.id.txt_notification_count);
        overdueNotificationCount.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        overdueNotificationCount.setVisibility(View.GONE);
        overdueNotificationCount.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tab_notification_background_color));
        overdueNotificationCount.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        overDueTxtTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_calendar_text_color));
        overDueTxtTitle.setText(CalendarEnum.PAST.getValue());

        // getTabAt must return a tab here, which holds only after the adapter change has produced
        // three tabs.
        mTabLayout.getTabAt(0).setCustomView(upcomingView);
        mTabLayout.getTabAt(1).setCustomView(laterView);
        mTabLayout.getTabAt(2).setCustomView(overdueView);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Recolors the titles and badges whenever the selected page changes, whether from
                // a swipe or a tab tap.
                setUpTabUI(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Colors the first tab as selected, since the pager starts at page 0 and no selection
        // event fires for it.
        setUpTabUI(0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the pager, tab layout and switch it uses are already bound.
        setUpTabs();
    }

    /**
     * Called from outside to show the to-do switch; it does not change its checked state.
     */
    public void showTodo(){
        todoSwitch.setVisibility(View.VISIBLE);

    }
    public void hideTodo(){

        todoSwitch.setVisibility(View.GONE);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Passes the switch state to each page whose entry has the expected type. An entry of another
     * type is skipped without error.
     */
    private void setUpTodoFragment(boolean hideCheckbox) {

        if(mListFragment.get(0) instanceof CalendarUpcomingFragment){
            ((CalendarUpcomingFragment) mListFragment.get(0)).showOnlyToDo(hideCheckbox);
        }
        if(mListFragment.get(1) instanceof CalendarLaterFragment){
            ((CalendarLaterFragment) mListFragment.get(1)).showOnlyToDo(hideCheckbox);
        }
        if(mListFragment.get(2) instanceof OverdueFragment){
            ((OverdueFragment) mListFragment.get(2)).showOnlyToDo(hideCheckbox);
        }
    }

    /**
     * Gives each page's loading footer a 56 dp bottom margin while the app bar is fully expanded.
     */
    private void maintainFooterMargin() {

        // Any exception, such as a page whose footer or its layout params are not ready, ends the
        // method there, so the later pages keep their old margin.
        try {
            CalendarUpcomingFragment upcommingFragment = (CalendarUpcomingFragment) mListFragment.get(0);
            RelativeLayout.LayoutParams layoutParams1= (RelativeLayout.LayoutParams) upcommingFragment.loadingFooterLayout.getLayoutParams();
            layoutParams1.bottomMargin = Utils.convertDpToPx(getActivity(), 56);
            // The params are changed in place, which does not trigger layout, so requestLayout is
            // needed for the margin to take effect.
            upcommingFragment.loadingFooterLayout.requestLayout();
            CalendarLaterFragment laterFragment = (CalendarLaterFragment) mListFragment.get(1);
            RelativeLayout.LayoutParams layoutParams2= (RelativeLayout.LayoutParams) laterFragment.loadingFooterLayout.getLayoutParams();
            layoutParams2.bottomMargin = Utils.convertDpToPx(getActivity(), 56);
            laterFragment.loadingFooterLayout.requestLayout();
            OverdueFragment overdueFragment = (OverdueFragment) mListFragment.get(2);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) overdueFragment.loadingFooterLayout.getLayoutParams();
            layoutParams.bottomMargin = Utils.convertDpToPx(getActivity(), 56);
            overdueFragment.loadingFooterLayout.requestLayout();
        }catch (Exception e){}

    }

    /**
     * The reverse of maintainFooterMargin: sets the three footer margins to 0 while the app bar is
     * scrolled, with the same stop-at-first-failure behavior.
     */
    private void disableFooterMargin() {

        try {
            CalendarUpcomingFragment upcommingFragment = (CalendarUpcomingFragment) mListFragment.get(0);
            RelativeLayout.LayoutParams layoutParams1= (RelativeLayout.LayoutParams) upcommingFragment.loadingFooterLayout.getLayoutParams();
            layoutParams1.bottomMargin = Utils.convertDpToPx(getActivity(),0);
            upcommingFragment.loadingFooterLayout.requestLayout();

            CalendarLaterFragment laterFragment = (CalendarLaterFragment) mListFragment.get(1);
            RelativeLayout.LayoutParams layoutParams2= (RelativeLayout.LayoutParams) laterFragment.loadingFooterLayout.getLayoutParams();
            layoutParams2.bottomMargin = Utils.convertDpToPx(getActivity(),0);
            laterFragment.loadingFooterLayout.requestLayout();

            OverdueFragment overdueFragment = (OverdueFragment) mListFragment.get(2);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) overdueFragment.loadingFooterLayout.getLayoutParams();
            layoutParams.bottomMargin = Utils.convertDpToPx(getActivity(),0);
            overdueFragment.loadingFooterLayout.requestLayout();
        }catch (Exception e){}
    }
    /**
     * Measures the toolbar after its first layout pass and passes its height in dp to each page.
     */
    private void setUpViewForFullCalendar() {
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // getMeasuredHeight is 0 before layout, which is why this runs inside post().
                    // The dp value is truncated to an int when passed on.
                    float dp = convertPixelsToDp(toolbar.getMeasuredHeight(), getActivity());
                    if(mListFragment.get(0) instanceof CalendarUpcomingFragment){
                        ((CalendarUpcomingFragment)mListFragment.get(0)).setmToolbarHeight((int)dp);
                    }
                    if(mListFragment.get(1) instanceof CalendarLaterFragment){
                        ((CalendarLaterFragment)mListFragment.get(1)).setmToolbarHeight((int)dp);
                    }
                    if(mListFragment.get(2) instanceof OverdueFragment){
                        ((OverdueFragment)mListFragment.get(2)).setmToolbarHeight((int)dp);
                    }
                }catch (Exception e){}
            }
        });
    }

    /**
     * Divides by the density scale, densityDpi / 160. For example 168 px on a 480 dpi screen is
     * 168 / 3 = 56 dp.
     */
    public static float convertPixelsToDp(float px, Context context){
        return px / ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }


}
