/*
 * Shows the signed-in user's calendar events as a student in three swipeable tabs (upcoming,
 * later, overdue), with a toolbar holding search, an optional back button and a switch that limits
 * every tab to to-do items. onCreateView wires the toolbar, the add button and the app-bar
 * listener. onActivityCreated then fills mListFragment and the pager, and onResume applies theme
 * colours. The three child fragments sit at fixed indices 0, 1 and 2 of mListFragment, and every
 * relay method casts by those indices. Children report badge counts and deletions back through the
 * implemented listener callbacks, and the parent forwards deletions, the to-do filter, toolbar
 * height, footer margins and colours down to all three.
 */
package com.elvalix.android.app.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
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
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.UserType;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CalendarTODOFragment extends BaseFragment implements
        CalendarUpcomingFragment.UpdateUpcomingNotificationListener,
        CalendarLaterFragment.UpdateLaterNotificationListener,
        OverdueFragment.UpdateOverdueNotificationListener,
        CalendarUpcomingFragment.DeleteCalendarEventListener,
        CalendarLaterFragment.DeleteCalendarEventListener,
        OverdueFragment.DeleteCalendarEventListener {

    public static final String TAG = "CalendarTODOFragment";

    TextView laterTxtTitle;
    ImageView backButton;
    TextView overDueTxtTitle;
    private TabLayout mTabLayout;
    ViewPager mViewPager;
    private CalendarPagerAdapter calendarPagerAdapter;
    private AppBarLayout appBarLayout;
    TextView upcomingTxtTitle;
    RelativeLayout fullCalendarView;
    private ClassroomViewModel mClassroomViewModel;


    TextView txtCalendar;
    SwitchCompat todoSwitch;
    ImageView ivSearchIcon;

    /**
     * Badge text views inside the custom tab views; they exist only after setUpTabs has inflated
     * the tabs, so badge callbacks before that point would hit null fields.
     */
    TextView laterNotificationCount;
    View laterView;
    View upcomingView;
    View overdueView;
    TextView overdueNotificationCount;
    TextView upcomingNotificationCount;
    private AddFloatingActionButton fab;

    CoordinatorLayout parentLayout;


    /**
     * Children in tab order: index 0 upcoming, 1 later, 2 overdue. The pager adapter swaps entries
     * for the instances the fragment manager actually attaches, so calls made through this list
     * reach live fragments.
     */
    private List<Fragment> mListFragment = new ArrayList<>();

    ServiceHelper helper;
    Toolbar toolbar;

    public CalendarTODOFragment() {
        // Required empty public constructor
    }


    /**
     * Shows the sync prompt only while no calendar subscription value is stored. It records the
     * label_false value before the dialog appears and again on "No", while "Yes" opens
     * CalendarSyncActivity with its enable-sync action.
     */
    public void showCalendarSubcription(){
        if(App.getInstance().getCalendarSubscription() == null) {
            App.getInstance().calendarSubscribed(getString(R.string.label_false));
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
            builder.setMessage(getString(R.string.sync_events_to_device_calendar));
            builder.setPositiveButton(getString(R.string.alert_dialog_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getActivity(), CalendarSyncActivity.class);
                    intent.setAction(CalendarSyncActivity.Companion.getENABLE_CALENDAR_SYNC());
                    startActivity(intent);
                }
            });
            builder.setNegativeButton(getString(R.string.alert_dialog_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    App.getInstance().calendarSubscribed(getString(R.string.label_false));
                }
            });

            AlertDialog dialog = builder.create();

            // AlertDialog buttons exist only once the dialog is shown, so their text colours are
            // set after show(); calling getButton before that would return null.
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ViewUtils.getPrimaryColor(getActivity()));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ViewUtils.getPrimaryColor(getActivity()));
        }



    }

    public void updateFabVisibility() {

    }

    /**
     * Only wires views and listeners here; the tabs and children are built later in
     * onActivityCreated, so anything below that touches mListFragment must run deferred or through
     * a user action.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_todo_calendar, container, false);
        parentLayout = v.findViewById(R.id.parentLayout);
        toolbar = v.findViewById(R.id.toolbar);
        ivSearchIcon = v.findViewById(R.id.search_icon);
        ivSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
        backButton = v.findViewById(R.id.base_list_frag_back);
        helper = new ServiceHelper(getActivity());
        txtCalendar = v.findViewById(R.id.txt_calendar);
        todoSwitch = v.findViewById(R.id.todo_switch);
        // Toggling the switch forwards the new state to all three children, which relies on
        // setUpTabs having put exactly three entries in mListFragment.
        todoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setUpTodoFragment(isChecked);


            }
        });
        // A back button is shown only when the host is a FragmentContainerActivity other than
        // MainActivity; that host's own toolbar is disabled so this fragment's toolbar takes its
        // place.
        if (!(getActivity() instanceof MainActivity) && (getActivity() instanceof FragmentContainerActivity)) {

            ((FragmentContainerActivity) getActivity()).disableToolbar();
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        } else backButton.setVisibility(View.GONE);


        mTabLayout = v.findViewById(R.id.mTablayout);
        mViewPager = v.findViewById(R.id.mViewpager);
        appBarLayout = v.findViewById(R.id.appbar_layout);


        fab = v.findViewById(R.id.base_list_frag_fab);
        fab.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), AddCalendarEventActivity.class));
        });

        // The footer-margin listener is attached only outside FragmentContainerActivity hosts.
        if (!(getActivity() instanceof FragmentContainerActivity)) {
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // An offset of 0 means the app bar is fully expanded, so the list footers get
                    // a 56dp bottom margin; any collapse, even partial, drops it to 0.
                    if (verticalOffset == 0) {
                        maintainFooterMargin();
                    } else {
                        disableFooterMargin();
                    }
                }
            });
        }
        setUpViewForFullCalendar();

        setUpClassroomViewModel();
        return v;
    }

    /**
     * Decides whether the add button is visible from classroom permissions. The button is hidden
     * first and can only be turned on inside the observer, so it stays hidden until classroom data
     * arrives.
     */
    private void setUpClassroomViewModel() {
        if (mClassroomViewModel == null) {
            mClassroomViewModel = new ViewModelProvider(this).get(ClassroomViewModel.class);
        }
        final LiveData<List<ClassroomEntity>> classroomObserver = mClassroomViewModel.getAllClassrooms();
        fab.setVisibility(View.GONE);

        classroomObserver.observe(getViewLifecycleOwner(), new Observer<List<ClassroomEntity>>() {
            @Override
            public void onChanged(List<ClassroomEntity> classroomEntityList) {
                // Scans classrooms in order and stops at the first whose permission map holds "add
                // calendarx item" mapped to true. A missing key, a false value or a null
                // permission string leaves the button hidden.
                if (classroomEntityList != null && !classroomEntityList.isEmpty()) {
                    for (ClassroomEntity classroom : classroomEntityList) {
                        if (classroom != null && classroom.getClassroomPermission() != null) {
                            HashMap<String, Boolean> permissionsMap = Utils.getPermissionsMap(classroom.getClassroomPermission());
                            if (permissionsMap.containsKey("add calendarx item")) {
                                Boolean hasPermission = permissionsMap.get("add calendarx item");
                                if (hasPermission != null && hasPermission) {
                                    // Show the FAB as soon as one classroom allows adding calendar items
                                    fab.setVisibility(View.VISIBLE);
                                    break;
                                }
                            }
                        }
                    }
                }
                // The observer detaches after the first non-empty list, so later permission
                // changes are not re-evaluated; a null or empty list keeps it attached, waiting
                // for real data.
                if (classroomEntityList != null && !classroomEntityList.isEmpty()) {
                    classroomObserver.removeObserver(this);
                }
            }
        });
    }

    /**
     * Recolours on every resume so a theme change made while away is applied, then restyles the
     * tab titles for the page currently shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        setUpColor();
        setUpTabUI(mViewPager.getCurrentItem());
        Utils.trackingScreenViews("/calendar", "Todos Calendar");
        App.getInstance().faTrackScreens("Todos Calendar", getActivity());
    }

    /**
     * Applies toolbar, tab strip, switch and icon colours, then asks every attached child to
     * recolour itself. The isAdded guard keeps getActivity() from being null while detached.
     */
    public void setUpColor() {
        if (isAdded()) {
            DarkModeUtils.Companion.setUpColor(getActivity(), toolbar, DarkModeEnum.SURFACE_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), mTabLayout, DarkModeEnum.NAV_BAR_BG, 1f);
            mTabLayout.setSelectedTabIndicatorColor(ViewUtils.getPrimaryColor(getActivity()));
            String primaryColor = ViewUtils.getPrimaryColorInString(getActivity());
            String navColor = App.getInstance().getSharedPrefs().getString("NAV_COLOR", null);
            String secondaryColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);

            // The switch thumb is tinted only when both the primary colour and NAV_COLOR are
            // stored, and the track only when both the primary colour and NAV_TEXT_COLOR are
            // stored. Checked state uses the first colour in each list, all other states the
            // second.
            if (primaryColor != null) {
                if (navColor != null) {
                    DrawableCompat.setTintList(todoSwitch.getThumbDrawable(), new ColorStateList(new int[][]{
                            new int[]{android.R.attr.state_checked},
                            new int[]{}
                    }, new int[]{
                            Color.parseColor(primaryColor),
                            Color.parseColor(navColor)
                    }));
                }
                // The track colours swap the leading '#' for an alpha prefix, e.g. "#1E88E5"
                // becomes "#4D1E88E5". This expects six-digit "#RRGGBB" values, since an
                // eight-digit value would give Color.parseColor a string it rejects.
                if (secondaryColor != null) {
                    DrawableCompat.setTintList(todoSwitch.getTrackDrawable(), new ColorStateList(new int[][]{
                            new int[]{android.R.attr.state_checked},
                            new int[]{}
                    }, new int[]{
                            Color.parseColor("#4D" + primaryColor.substring(1)),
                            Color.parseColor("#66" + secondaryColor.substring(1))
                    }));
                }

            }

            // Set Up Color for Navigation Icons
            DarkModeUtils.Companion.setUpColor(getActivity(), backButton, DarkModeEnum.NAV_BAR_TEXT, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), ivSearchIcon, DarkModeEnum.NAV_BAR_TEXT, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), txtCalendar, DarkModeEnum.NAV_BAR_TEXT, 1f);

            setUpTabUI(mViewPager.getCurrentItem());
            // Children whose views are not attached are skipped, so their own colour setup runs
            // when they are created instead.
            if (mListFragment != null) {
                for (Fragment fragment : mListFragment) {
                    if (fragment.isAdded()) {
                        if (fragment instanceof CalendarUpcomingFragment) {
                            ((CalendarUpcomingFragment) fragment).setUpColor();
                        } else if (fragment instanceof CalendarLaterFragment) {
                            ((CalendarLaterFragment) fragment).setUpColor();
                        } else if (fragment instanceof OverdueFragment) {
                            ((OverdueFragment) fragment).setUpColor();
                        }
                    }
                }
            }

        }
    }

    /**
     * Restores a 56dp bottom margin under each child's loading footer while the app bar is
     * expanded. Each child is checked for null and missing layout params before it is changed; any
     * other failure, such as an empty list or a footer view not yet created, is caught and
     * printed.
     */
    private void maintainFooterMargin() {
        try {
            CalendarUpcomingFragment upcoming = (CalendarUpcomingFragment) mListFragment.get(0);
            if (upcoming != null && upcoming.loadingFooterLayout.getLayoutParams() != null) {
                ((RelativeLayout.LayoutParams) upcoming.loadingFooterLayout.getLayoutParams()).bottomMargin = Utils.convertDpToPx(getActivity(), 56);
                upcoming.loadingFooterLayout.requestLayout();
            }

            CalendarLaterFragment later = (CalendarLaterFragment) mListFragment.get(1);
            if (later != null && later.loadingFooterLayout.getLayoutParams() != null) {
                ((RelativeLayout.LayoutParams) later.loadingFooterLayout.getLayoutParams()).bottomMargin = Utils.convertDpToPx(getActivity(), 56);
                later.loadingFooterLayout.requestLayout();
            }

            OverdueFragment overdue = (OverdueFragment) mListFragment.get(2);
            if (overdue != null && overdue.loadingFooterLayout.getLayoutParams() != null) {
                ((RelativeLayout.LayoutParams) overdue.loadingFooterLayout.getLayoutParams()).bottomMargin = Utils.convertDpToPx(getActivity(), 56);
                overdue.loadingFooterLayout.requestLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes the footer margin once the app bar starts collapsing. There are no null checks and
     * all three updates share one try, so the first failure skips the remaining children.
     */
    private void disableFooterMargin() {
        try {
            CalendarUpcomingFragment upcoming = (CalendarUpcomingFragment) mListFragment.get(0);
            ((RelativeLayout.LayoutParams) upcoming.loadingFooterLayout.getLayoutParams()).bottomMargin = Utils.convertDpToPx(getActivity(), 0);
            upcoming.loadingFooterLayout.requestLayout();

            CalendarLaterFragment later = (CalendarLaterFragment) mListFragment.get(1);
            ((RelativeLayout.LayoutParams) later.loadingFooterLayout.getLayoutParams()).bottomMargin = Utils.convertDpToPx(getActivity(), 0);
            later.loadingFooterLayout.requestLayout();

            OverdueFragment overdue = (OverdueFragment) mListFragment.get(2);
            ((RelativeLayout.LayoutParams) overdue.loadingFooterLayout.getLayoutParams()).bottomMargin = Utils.convertDpToPx(getActivity(), 0);
            overdue.loadingFooterLayout.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the pager. The adapter is attached while the list may still be empty; after the three
     * children are added, notifyDataSetChanged makes both the pager and the linked TabLayout pick
     * up three pages.
     */
    private void setUpTabs() {
        calendarPagerAdapter = new CalendarPagerAdapter(getChildFragmentManager());

        mViewPager.setAdapter(calendarPagerAdapter);

        mTabLayout.setupWithViewPager(mViewPager);
        // Clearing first keeps the list at exactly three entries if this runs again, which the
        // index-based casts elsewhere depend on.
        mListFragment.clear();

        // All three children are created for the student user type with the current uid as a
        // string; later and overdue take an extra null argument.
        mListFragment.add(CalendarUpcomingFragment.newInstance(CalendarEnum.UPCOMING.getId(),
                UserType.STUDENT.getId(),
                String.valueOf(App.getInstance().getUid())));


        mListFragment.add(CalendarLaterFragment.newInstance(CalendarEnum.LATER.getId(),
                UserType.STUDENT.getId(),
                String.valueOf(App.getInstance().getUid()), null));


        mListFragment.add(OverdueFragment.newInstance(CalendarEnum.OVERDUE.getId(),
                UserType.STUDENT.getId(),
                String.valueOf(App.getInstance().getUid()), null));

        calendarPagerAdapter.notifyDataSetChanged();
        // An offscreen limit equal to the page count (3) keeps every child alive. Their views then
        // stay available for footer, colour, to-do and deletion calls even when their tab is not
        // visible.
        mViewPager.setOffscreenPageLimit(mListFragment.size());
        calendarPagerAdapter.notifyDataSetChanged();


        // Each tab gets its own copy of calendar_custom_tab_view holding a title and a count
        // badge. Badges start hidden until a child reports a positive count.
        upcomingView = LayoutInflater.from(getActivity()).inflate(R.layout.calendar_custom_tab_view, null);
        upcomingTxtTitle = upcomingView.findViewById(R.id.txt_title);
        upcomingNotificationCount = upcomingView.findViewById(R.id.txt_notification_count);
        upcomingNotificationCount.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        upcomingNotificationCount.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rounded_red_drawable));
        upcomingNotificationCount.setVisibility(View.GONE);
        upcomingTxtTitle.setText(CalendarEnum.UPCOMING.getValue());
        upcomingTxtTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));


        laterView = LayoutInflater.from(getActivity()).inflate(R.layout.calendar_custom_tab_view, null);
        laterNotificationCount = laterView.findViewById(R.id.txt_notification_count);
        laterNotificationCount.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        laterNotificationCount.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tab_notification_background_color));
        laterTxtTitle = laterView.findViewById(R.id.txt_title);
        laterTxtTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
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
        overDueTxtTitle.setText(CalendarEnum.OVERDUE.getValue());

        // getTabAt returns tabs only because setupWithViewPager refreshed the tab list on
        // notifyDataSetChanged above; called before that, these lookups would find no tabs.
        mTabLayout.getTabAt(0).setCustomView(upcomingView);
        mTabLayout.getTabAt(1).setCustomView(laterView);
        mTabLayout.getTabAt(2).setCustomView(overdueView);


        // Only page selection matters here: it re-runs the tab styling so the selected title is
        // emphasised.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setUpTabUI(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Styles the tab strip for the first page straight away, because onPageSelected does not
        // fire for the initial page.
        setUpTabUI(0);

    }


    /**
     * The instanceof checks only guard the type; the list still needs three entries, otherwise get
     * throws before any check runs.
     */
    private void setUpTodoFragment(boolean isChecked) {
        if (mListFragment.get(0) instanceof CalendarUpcomingFragment) {
            ((CalendarUpcomingFragment) mListFragment.get(0)).showOnlyToDo(isChecked);
        }

        if (mListFragment.get(1) instanceof CalendarLaterFragment) {
            ((CalendarLaterFragment) mListFragment.get(1)).showOnlyToDo(isChecked);
        }
        if (mListFragment.get(2) instanceof OverdueFragment) {
            ((OverdueFragment) mListFragment.get(2)).showOnlyToDo(isChecked);
        }

    }


    /**
     * Highlights the selected tab: its title gets full opacity and the other two titles 0.54. It
     * also picks the later and overdue badge backgrounds from NAV_TEXT_COLOR_DARK in dark mode or
     * NAV_TEXT_COLOR otherwise. The upcoming badge keeps the red drawable from setUpTabs, and
     * positions outside 0 to 2 change nothing.
     */
    private void setUpTabUI(int position) {
        if (isAdded()) {
            switch (position) {
                case 0:
                    DarkModeUtils.Companion.setUpColor(getActivity(), txtCalendar, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
                    DarkModeUtils.Companion.setUpColor(getActivity(), todoSwitch, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
                    DarkModeUtils.Companion.setUpColor(getActivity(), upcomingTxtTitle, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
                    DarkModeUtils.Companion.setUpColor(getActivity(), laterTxtTitle, DarkModeEnum.NAV_BAR_TEXT, 0.54f);
                    DarkModeUtils.Companion.setUpColor(getActivity(), overDueTxtTitle, DarkModeEnum.NAV_BAR_TEXT, 0.54f);
                    DarkModeUtils.Companion.setUpColor(getActivity(), laterNotificationCount, DarkModeEnum.NAV_BAR_BG, 1.0f);
                    DarkModeUtils.Companion.setUpColor(getActivity(), overdueNotificationCount, DarkModeEnum.NAV_BAR_BG, 1.0f);

                    // On the first tab both badges share one circle whose colour gets the "#8A"
                    // alpha prefix, e.g. a stored "#FFFFFF" becomes "#8AFFFFFF". A missing
                    // preference leaves the badge backgrounds as they were.
                    if (ViewUtils.isDarkModeEnable(getActivity())) {
                        String textColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK", null);
                        if (textColor != null) {
                            GradientDrawable drawable = Utils.circleDrawable(getActivity(), Color.parseColor("#8A" + textColor.substring(1)));
                            laterNotificationCount.setBackground(drawable);
                            overdueNotificationCount.setBackground(drawable);

                        }
                    } else {
                        String textColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
                        if (textColor != null) {
                            GradientDrawable drawable = Utils.circleDrawable(getActivity(), Color.parseColor("#8A" + textColor.substring(1)));
                            laterNotificationCount.setBackground(drawable);
                            overdueNotificationCount.setBackground(drawable);

                        }
                    }

                    break;
                case 1:
                    DarkModeUtils.Companion.setUpColor(getActivity(), txtCalendar, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
                    DarkModeUtils.Companion.setUpColor(getActivity(), todoSwitch, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
                    DarkModeUtils.Companion.setUpColor(getActivity(), laterTxtTitle, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
                    DarkModeUtils.Companion.setUpColor(getActivity(), upcomingTxtTitle, DarkModeEnum.NAV_BAR_TEXT, 0.54f);
                    DarkModeUtils.Companion.setUpColor(getActivity(), overDueTxtTitle, DarkModeEnum.NAV_BAR_TEXT, 0.54f);
                    DarkModeUtils.Companion.setUpColor(getActivity(), laterNotificationCount, DarkModeEnum.NAV_BAR_BG, 1.0f);
                    DarkModeUtils.Companion.setUpColor(getActivity(), overdueNotificationCount, DarkModeEnum.NAV_BAR_BG, 1.0f);
                    // On the later tab the later badge uses the stored colour unchanged while the
                    // overdue badge uses the "#8A"-prefixed one; both values come from the same
                    // preference key.
                    if (ViewUtils.isDarkModeEnable(getActivity())) {
                        String textColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK", null);
                        String textColorDark = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK", null);
                        if (textColorDark != null && textColor != null) {
                            GradientDrawable drawableText = Utils.circleDrawable(getActivity(), Color.parseColor("#8A" + textColor.substring(1)));
                            GradientDrawable drawableTextDark = Utils.circleDrawable(getActivity(), Color.parseColor(textColorDark));
                            laterNotificationCount.setBackground(drawableTextDark);
                            overdueNotificationCount.setBackground(drawableText);

                        }
                    } else {
                        String textColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
                        String textColorDark = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
                        if (textColor != null && textColorDark != null) {
                            GradientDrawable drawable = Utils.circleDrawable(getActivity(), Color.parseColor("#8A" + textColor.substring(1)));
                            GradientDrawable drawableTextDark = Utils.circleDrawable(getActivity(), Color.parseColor(textColorDark));
                            laterNotificationCount.setBackground(drawableTextDark);
                            overdueNotificationCount.setBackground(drawable);

                        }
                    }
                    break;
                case 2:
                    DarkModeUtils.Companion.setUpColor(getActivity(), txtCalendar, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
                    DarkModeUtils.Companion.setUpColor(getActivity(), todoSwitch, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
                    DarkModeUtils.Companion.setUpColor(getActivity(), overDueTxtTitle, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
                    DarkModeUtils.Companion.setUpColor(getActivity(), laterTxtTitle, DarkModeEnum.NAV_BAR_TEXT, 0.54f);
                    DarkModeUtils.Companion.setUpColor(getActivity(), upcomingTxtTitle, DarkModeEnum.NAV_BAR_TEXT, 0.54f);
                    DarkModeUtils.Companion.setUpColor(getActivity(), overdueNotificationCount, DarkModeEnum.NAV_BAR_BG, 1.0f);
                    DarkModeUtils.Companion.setUpColor(getActivity(), laterNotificationCount, DarkModeEnum.NAV_BAR_BG, 1.0f);
                    // Mirror of the later case: the overdue badge takes the stored colour as-is
                    // and the later badge the "#8A"-prefixed variant.
                    if (ViewUtils.isDarkModeEnable(getActivity())) {
                        String textColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK", null);
                        String textColorDark = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK", null);
                        if (textColor != null && textColorDark != null) {
                            GradientDrawable drawable = Utils.circleDrawable(getActivity(), Color.parseColor("#8A" + textColor.substring(1)));
                            GradientDrawable drawableDark = Utils.circleDrawable(getActivity(), Color.parseColor(textColorDark));
                            overdueNotificationCount.setBackground(drawableDark);
                            laterNotificationCount.setBackground(drawable);
                        }
                    } else {
                        String textColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
                        String textColorDark = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
                        if (textColor != null && textColorDark != null) {
                            GradientDrawable drawable = Utils.circleDrawable(getActivity(), Color.parseColor("#8A" + textColor.substring(1)));
                            GradientDrawable drawableDark = Utils.circleDrawable(getActivity(), Color.parseColor(textColorDark));
                            overdueNotificationCount.setBackground(drawableDark);
                            laterNotificationCount.setBackground(drawable);
                        }
                    }

            }
        }

    }

    /**
     * Called by the later child with its count; zero or negative hides the badge, any positive
     * value is shown as plain text.
     */
    @Override
    public void onUpdateNotificationCountLater(int later) {
        if (later <= 0) {
            laterNotificationCount.setVisibility(View.GONE);
        } else{
            laterNotificationCount.setText(String.valueOf(later));
            laterNotificationCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule for the overdue badge: counts of 0 or less hide it.
     */
    @Override
    public void onUpdateNotificationCountOverdue(int overdue) {
        if (overdue <= 0)
            overdueNotificationCount.setVisibility(View.GONE);
        else {
            overdueNotificationCount.setText(String.valueOf(overdue));
            overdueNotificationCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule for the upcoming badge, which keeps the red rounded background set in setUpTabs.
     */
    @Override
    public void onUpdateNotificationCountUpcoming(int upcoming) {
        if (upcoming <= 0)
            upcomingNotificationCount.setVisibility(View.GONE);
        else {
            upcomingNotificationCount.setVisibility(View.VISIBLE);
            upcomingNotificationCount.setText(String.valueOf(upcoming));
        }
    }

    /**
     * A deletion reported by any child is forwarded with the same position to all three children.
     * Each child's deleteCalendarEvent therefore receives a position that came from whichever tab
     * raised it. Nothing runs while this fragment is detached.
     */
    @Override
    public void onDeleteCalendarEvent(int position) {
        if (isAdded()) {
            if (mListFragment.get(0) instanceof CalendarUpcomingFragment) {
                CalendarUpcomingFragment fragment = (CalendarUpcomingFragment) mListFragment.get(0);
                if (fragment != null) {
                    fragment.deleteCalendarEvent(position);
                }
            }
            if (mListFragment.get(1) instanceof CalendarLaterFragment) {

                CalendarLaterFragment fragment = (CalendarLaterFragment) mListFragment.get(1);
                if (fragment != null) {
                    fragment.deleteCalendarEvent(position);
                }
            }
            if (mListFragment.get(2) instanceof OverdueFragment) {
                OverdueFragment fragment = (OverdueFragment) mListFragment.get(2);
                if (fragment != null) {
                    fragment.deleteCalendarEvent(position);
                }
            }
        }
    }

    /**
     * Tabs are built here, after onCreateView has assigned the pager, tab layout and toolbar
     * fields that setUpTabs uses.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpTabs();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    /**
     * Pages are served straight from mListFragment, so the page count is whatever the list holds
     * (0 before setUpTabs, then 3).
     */
    class CalendarPagerAdapter extends FragmentStatePagerAdapter {
        public CalendarPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return mListFragment.get(i);
        }


        @Override
        public int getCount() {
            return mListFragment.size();
        }

        /**
         * After a state restore the fragment manager may hand back a re-created fragment instead
         * of the one built in setUpTabs. Writing it back into the list keeps the casts and relays
         * aimed at the fragment actually on screen.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mListFragment.set(position, fragment);
            return fragment;
        }
    }

    /**
     * Posting to the toolbar defers the work until after layout, so getMeasuredHeight returns a
     * real value. By then onActivityCreated has usually filled the list; if not, the index lookup
     * fails and the exception is logged as non-fatal. The height is converted to dp before it is
     * handed to each child.
     */
    private void setUpViewForFullCalendar() {
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                try {
                    float height = toolbar.getMeasuredHeight();
                    int toolbarheightdp = (int) convertPixelsToDp(height, getActivity());
                    if (mListFragment.get(0) instanceof CalendarUpcomingFragment) {
                        ((CalendarUpcomingFragment) mListFragment.get(0)).setmToolbarHeight(toolbarheightdp);
                    }
                    if (mListFragment.get(1) instanceof CalendarLaterFragment) {
                        ((CalendarLaterFragment) mListFragment.get(1)).setmToolbarHeight(toolbarheightdp);
                    }
                    if (mListFragment.get(2) instanceof OverdueFragment) {
                        ((OverdueFragment) mListFragment.get(2)).setmToolbarHeight(toolbarheightdp);
                    }
                } catch (Exception e) {
                    ViewUtils.nonfatalCrashLogs(e);
                }

            }
        });

    }

    /**
     * Divides pixels by the display's scale relative to the 160 dpi baseline. For example, a 168px
     * toolbar on a 480 dpi screen gives 168 / (480 / 160) = 56dp. The caller truncates the result
     * to an int.
     */
    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }


}
