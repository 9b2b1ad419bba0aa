/*
 * Hosts a parent's calendar as a three-page pager (upcoming, later, overdue child fragments) with
 * a spinner for choosing whose calendar to show and a switch that limits every page to to-do
 * items. The spinner's list comes either from JSON cached in shared preferences (when a "uid"
 * argument is given) or from a request with command 411, whose answer arrives through EventBus.
 * tabSetupUI fills the spinner, builds the tabs through setUpTabsUI and setUpTab, and wires
 * spinner selection so the chosen uid is pushed into each page. mListFragment is shared by the
 * pager adapter, the spinner handler, the footer and toolbar helpers and the color code, which all
 * address the pages by fixed index 0, 1 and 2. The pages call back through the implemented
 * listener interfaces to update tab badges, forward deletes, open the popup and read the children
 * list.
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
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.CalendarSyncActivity;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.activity.MainActivity;
import com.elvalix.android.app.activity.SearchActivity;
import com.elvalix.android.app.adapter.ParentChildSpinnerAdapter;
import com.elvalix.android.app.enums.CalendarEnum;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.UserType;
import com.elvalix.android.app.models.CalendarItem;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.models.NoMoreDataModel;
import com.elvalix.android.app.models.User;
import com.elvalix.android.app.models.UserModel;
import com.elvalix.android.app.models.UserProfileImage;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Show Parent Calendar in tab layout, which has Upcoming, Later, and Overdue calendar items
 */
public class ParentCalendarFragment extends Fragment implements CalendarUpcomingFragment.UpdateUpcomingNotificationListener, CalendarLaterFragment.UpdateLaterNotificationListener,
        OverdueFragment.UpdateOverdueNotificationListener, CalendarUpcomingFragment.DeleteCalendarEventListener, CalendarLaterFragment.DeleteCalendarEventListener,
        OverdueFragment.DeleteCalendarEventListener, CalendarUpcomingFragment.ParentPopUpListener, CalendarLaterFragment.ParentPopUpListener, OverdueFragment.ParentPopUpListener, CalendarUpcomingFragment.ParentChildrenListener,
        CalendarLaterFragment.ParentChildrenListener, OverdueFragment.ParentChildrenListener {

    /**
     * Backs the spinner adapter and is returned as-is by getParentChildrenList, so the pages see
     * later changes to it; it is cleared and refilled from the cache or the 411 response.
     */
    private List<UserModel> mListUser = new ArrayList<>();
    /**
     * Shared-preference key under which the children list is cached as Gson JSON; getChildren
     * reads it when a "uid" argument was supplied.
     */
    public static final String KEY_CHILDREN = "KEY_CHILDREN";
    public static final String TAG = "ParentCalendarFragment";
    ViewPager mViewPager;
    private TabLayout mTabLayout;
    private CalendarPagerAdapter calendarPagerAdapter;
    View overdueView, laterView, upcomingView;
    /**
     * Badge and title views belong to the custom tab views inflated in setUpTab and stay null
     * until it has run.
     */
    TextView overdueNotificationCount, laterNotificationCount, upcomingNotificationCount, overDueTxtTitle, laterTxtTitle, upcomingTxtTitle;
    private ParentChildSpinnerAdapter spinnerAdapter;
    /**
     * Page fragments in tab order 0 Upcoming, 1 Later, 2 Overdue; the adapter's instantiateItem
     * overwrites entries with the instances the FragmentManager actually attaches.
     */
    private List<Fragment> mListFragment = new ArrayList<>();
    Spinner parentSpinner;
    ServiceHelper helper;
    ImageView backButton, ivSearchIcon;
    AppBarLayout appBarLayout;
    Toolbar toolbar;
    String todoUserId;
    /**
     * Uid of the user currently picked in the spinner; passed to the pages when they are created
     * and again on each selection.
     */
    String childUserId;
    TextView txtCalendar;
    SwitchCompat todoSwitch;
    ProgressBar progressBar;
    RelativeLayout fullCalendarView;
    CoordinatorLayout parentLayout;

    /**
     * constructor
     */
    public ParentCalendarFragment() {
    }
    
    /**
     * Prompts only while the app holds no subscription value; declared so the host can call it.
     */
    public void showCalendarSubcription() {
        if(App.getInstance().getCalendarSubscription() == null) {
            // Stores the false label before the dialog appears, so a value is recorded even if the
            // dialog is dismissed without pressing either button.
            App.getInstance().calendarSubscribed(getString(R.string.label_false));

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
            builder.setMessage(getString(R.string.sync_events_to_device_calendar));

            builder.setPositiveButton(getString(R.string.alert_dialog_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getActivity(), CalendarSyncActivity.class);
                    // The action tells CalendarSyncActivity to start in its enable-sync mode
                    // rather than opening it plainly.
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

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            // getButton returns the dialog's buttons only once show() has created them, which is
            // why the text colors are applied after show().
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ViewUtils.getPrimaryColor(getActivity()));
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ViewUtils.getPrimaryColor(getActivity()));
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_parent_calendar, container, false);
        progressBar = v.findViewById(R.id.progress_bar);

        if(getArguments() != null) {
            todoUserId = getArguments().getString("uid");
        }
        // commit() writes synchronously so tabSetupUI reads the same value back; a null uid
        // removes the key, so no stale selection from an earlier opening is reused.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("TODO_UID", todoUserId).commit();

        ivSearchIcon = v.findViewById(R.id.search_icon);
        ivSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        backButton = v.findViewById(R.id.base_list_frag_back);
        txtCalendar = v.findViewById(R.id.txt_calendar);
        toolbar = v.findViewById(R.id.toolbar);
        parentLayout = v.findViewById(R.id.parent_view);
        helper = new ServiceHelper(getActivity());
        mTabLayout = v.findViewById(R.id.mTablayout);

        mViewPager = v.findViewById(R.id.mViewpager);
        fullCalendarView = v.findViewById(R.id.fullCalendarView);

        todoSwitch = v.findViewById(R.id.todo_switch);
        todoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setUpTodoFragment(isChecked);
            }
        });

        if (getActivity() instanceof MainActivity) {
            backButton.setVisibility(View.GONE);
        } else if (getActivity() instanceof FragmentContainerActivity) {
            // Inside FragmentContainerActivity the host toolbar is disabled and this fragment's
            // toolbar takes over, with a back button that delegates to the activity's back
            // handling.
            ivSearchIcon.setVisibility(View.GONE);
            ((FragmentContainerActivity) getActivity()).disableToolbar();
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }

            });
        } else {
            backButton.setVisibility(View.GONE);
        }

        parentSpinner = v.findViewById(R.id.student_spinner);
        appBarLayout = v.findViewById(R.id.appbar_layout);

        // Footer margins are adjusted only outside FragmentContainerActivity, where the app bar
        // can collapse.
        if(!(getActivity() instanceof FragmentContainerActivity)) {
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                    // Offset 0 means the app bar is fully expanded; the footers then get a 56 dp
                    // bottom margin, and any scroll away from 0 removes it.
                    if (i == 0) {
                        maintainFooterMargin();
                    } else {
                        disableFooterMargin();
                    }
                }
            });
        }
        // Stays hidden until tabSetupUI has at least one user to show.
        parentSpinner.setVisibility(View.GONE);
        // Registration must precede getChildren so the 411 response cannot arrive before this
        // fragment is subscribed; it is undone in onDestroyView.
        EventBus.getDefault().register(this);
        // Either builds the tabs at once from the cache or starts the request whose answer reaches
        // onEventMainThread.
        getChildren();

        return v;
    }

    /**
     * Reapplies theme colors to the toolbar, tabs, switch, icons, current tab state and every
     * attached page; called from onResume and public so the host can trigger it after a theme
     * change.
     */
    public void setUpColor()
    {
        // Skips all work when the fragment is detached, since getActivity would then be null.
        if(isAdded()) {

        if(spinnerAdapter != null)
            spinnerAdapter.notifyDataSetChanged();

        DarkModeUtils.Companion.setUpColor(getActivity(), toolbar, DarkModeEnum.NAV_BAR_BG, 1);
        DarkModeUtils.Companion.setUpColor(getActivity(), mTabLayout, DarkModeEnum.NAV_BAR_BG, 1);

        String primaryBgColor = ViewUtils.getPrimaryColorInString(getActivity());
        String darkModeNavBgColor = App.getInstance().getSharedPrefs().getString("NAV_COLOR_DARK", null);
        String navTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
        // Tab indicator and switch tints need the primary color; with none stored they keep their
        // current colors.
        if(primaryBgColor != null) {

            mTabLayout.setSelectedTabIndicatorColor(Color.parseColor(primaryBgColor));
            // ColorStateList uses the first matching state set, so the checked entry must come
            // first and the empty set acts as the fallback for the unchecked state.
            if(darkModeNavBgColor != null)
                DrawableCompat.setTintList(todoSwitch.getThumbDrawable(), new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_checked}, // checked
                                new int[]{} // unchecked
                        },
                        new int[] {
                                Color.parseColor(primaryBgColor), // checked
                                Color.parseColor(darkModeNavBgColor) // unchecked
                        }
                ));
            // Builds #AARRGGBB strings by dropping the stored color's leading '#' and prefixing an
            // alpha byte, e.g. "#1A73E8" becomes "#4D1A73E8" (0x4D/255 ≈ 30%) for checked and a
            // 0x66 (40%) tint of the nav text color for unchecked; this expects six-digit colors.
            if(navTextColor != null)
                DrawableCompat.setTintList(todoSwitch.getTrackDrawable(), new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_checked}, // checked
                            new int[]{} // unchecked
                    },
                    new int[] {
                            Color.parseColor(new StringBuilder().append("#4D").append(primaryBgColor.substring(1)).toString()), // checked
                            Color.parseColor(new StringBuilder().append("#66").append(navTextColor.substring(1)).toString()) // unchecked
                    }
            ));
        }

        DarkModeUtils.Companion.setUpColor(getActivity(), backButton, DarkModeEnum.NAV_BAR_TEXT, 1);

        DarkModeUtils.Companion.setUpColor(getActivity(), ivSearchIcon, DarkModeEnum.NAV_BAR_TEXT, 1);
        // Re-highlights whichever tab is showing, so titles and badges follow the new colors.
        setUpTabUI(mViewPager.getCurrentItem());
        if(mListFragment != null) {
            for(Fragment result : mListFragment) {
                // Pages not yet attached are skipped; they get their colors when created.
                if(result.isAdded()) {
                    if(result instanceof CalendarUpcomingFragment) {
                        CalendarUpcomingFragment UpcomingFragment = (CalendarUpcomingFragment) result;
                        UpcomingFragment.setUpColor();
                    } else if(result instanceof CalendarLaterFragment) {
                        CalendarLaterFragment UpcomingFragment = (CalendarLaterFragment) result;
                        UpcomingFragment.setUpColor();
                    } else if(result instanceof OverdueFragment) {
                        OverdueFragment UpcomingFragment = (OverdueFragment) result;
                        UpcomingFragment.setUpColor();
                    }
                }
            }
        }
        }
    }

    @Override
    public void onUpdateNotificationCountLater(int mCount) {
        // Zero hides the Later badge; any other value, including a negative one, is shown as text.
        if (mCount == 0) {
            laterNotificationCount.setVisibility(View.GONE);
        } else {
            laterNotificationCount.setText(String.valueOf(mCount));
            laterNotificationCount.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Colors are reapplied on every resume so a theme change made elsewhere shows when the
        // user returns.
        setUpColor();
        Utils.trackingScreenViews("/calendar", "Parent Calendar");
        App.getInstance().faTrackScreens("Parent Calendar", getActivity());
    }

    @Override
    public void onUpdateNotificationCountOverdue(int mCount) {
        if (mCount == 0) {
            overdueNotificationCount.setVisibility(View.GONE);
        } else {
            overdueNotificationCount.setText(String.valueOf(mCount));
            overdueNotificationCount.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUpdateNotificationCountUpcoming(int mCount) {
        // Uses <= 0, so negative counts hide the Upcoming badge as well as zero.
        if (mCount <= 0) {
            upcomingNotificationCount.setVisibility(View.GONE);

        } else {
            upcomingNotificationCount.setVisibility(View.VISIBLE);
            upcomingNotificationCount.setText(String.valueOf(mCount));

        }
    }

    /**
     * Set up tabs for parent calendar, to navigate each instance type of calendar
     * items including Upcoming, Later, and Overdue.
     * Include a spinner to switch to different children
     */
    private void setUpTabsUI() {
        // The adapter and spinner share mListUser, so later edits to the list show after
        // notifyDataSetChanged; the tabs are built right after the spinner.
        spinnerAdapter = new ParentChildSpinnerAdapter(getActivity(), R.layout.parent_child_spinner_row_item, mListUser);
        spinnerAdapter.setDropDownViewResource(R.layout.parent_child_spinner_row_item);
        parentSpinner.setAdapter(spinnerAdapter);
        setUpTab();

    }

    /**
     * Method to delete event item in calendar
     * dispatches on delete calendar event method
     *
     * @param mEventId
     */
    @Override
    public void onDeleteCalendarEvent(int mEventId) {
        ((CalendarUpcomingFragment) mListFragment.get(0)).deleteCalendarEvent(mEventId);
        ((CalendarLaterFragment) mListFragment.get(1)).deleteCalendarEvent(mEventId);
        ((OverdueFragment) mListFragment.get(2)).deleteCalendarEvent(mEventId);
    }

    /**
     * tag for each class in parent calendar to set user id value
     */
    private void setUpUserId() {
        // Each instanceof check guards the cast, but get(0..2) still requires that setUpTab has
        // filled the list; the toolbar height is then passed on too.
        if (mListFragment.get(0) instanceof CalendarUpcomingFragment) {
            ((CalendarUpcomingFragment) mListFragment.get(0)).setUserId(childUserId);
        }
        if (mListFragment.get(1) instanceof CalendarLaterFragment) {
            ((CalendarLaterFragment) mListFragment.get(1)).setUserId(childUserId);
        }
        if (mListFragment.get(2) instanceof OverdueFragment) {
            ((OverdueFragment) mListFragment.get(2)).setUserId(childUserId);
        }
        // Called on every spinner selection so the pages always get the toolbar height after a
        // user change.
        setUpViewForFullCalendar();
    }

    /**
     * Tell each calendar tab whether to show only to-do items
     *
     * @param value
     */
    private void setUpTodoFragment(boolean value) {
        // Does nothing before setUpTab has filled the list, so a switch toggle before the tabs
        // exist is dropped.
        if (mListFragment.size() == 0)
            return;
        if (mListFragment.get(0) instanceof CalendarUpcomingFragment) {
            ((CalendarUpcomingFragment) mListFragment.get(0)).showOnlyToDo(value);
        }
        if (mListFragment.get(1) instanceof CalendarLaterFragment) {
            ((CalendarLaterFragment) mListFragment.get(1)).showOnlyToDo(value);
        }
        if (mListFragment.get(2) instanceof OverdueFragment) {
            ((OverdueFragment) mListFragment.get(2)).showOnlyToDo(value);
        }
    }

    /**
     * Setup tab for parent calendar include Upcoming, Later, and Overdue fragments
     */
    private void setUpTab() {
        // Clears and rebuilds the three pages with the current childUserId, then replaces each
        // tab's default view with a custom title-and-badge view.
        calendarPagerAdapter = new CalendarPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(calendarPagerAdapter);
        // TabLayout follows the adapter's data-set changes, so the notifyDataSetChanged below
        // makes it create one tab per page; getTabAt(0..2) depends on that.
        mTabLayout.setupWithViewPager(mViewPager);
        // Clearing first means a second call replaces the pages instead of adding three more.
        mListFragment.clear();
        mListFragment.add(CalendarUpcomingFragment.newInstance(CalendarEnum.UPCOMING.getId(), UserType.PARENT.getId(), childUserId));
        mListFragment.add(CalendarLaterFragment.newInstance(CalendarEnum.LATER.getId(), UserType.PARENT.getId(), childUserId, null));
        mListFragment.add(OverdueFragment.newInstance(CalendarEnum.PAST.getId(), UserType.PARENT.getId(), childUserId, null));
        // Must follow the adds so the pager and the TabLayout see all three pages.
        calendarPagerAdapter.notifyDataSetChanged();
        // A limit of 3 keeps every page alive while swiping, so the index-based casts and footer
        // helpers find created fragments.
        mViewPager.setOffscreenPageLimit(mListFragment.size());
        upcomingView = LayoutInflater.from(getActivity()).inflate(R.layout.calendar_custom_tab_view, null);
        upcomingTxtTitle = upcomingView.findViewById(R.id.txt_title);
        upcomingNotificationCount = upcomingView.findViewById(R.id.txt_notification_count);
        upcomingNotificationCount.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        // The Upcoming badge keeps this red drawable; setUpTabUI recolors only the Later and
        // Overdue badges.
        upcomingNotificationCount.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rounded_red_drawable));
        upcomingNotificationCount.setVisibility(View.GONE);
        upcomingTxtTitle.setText(CalendarEnum.UPCOMING.getValue());
        upcomingTxtTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_calendar_text_color));

        laterView = LayoutInflater.from(getActivity()).inflate(R.layout.calendar_custom_tab_view, null);
        laterNotificationCount = laterView.findViewById(R.id.txt_notification_count);
        laterNotificationCount.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_calendar_text_color));
        laterNotificationCount.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tab_notification_background_color));
        laterTxtTitle = laterView.findViewById(R.id.txt_title);
        laterTxtTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_calendar_text_color));
        laterNotificationCount.setVisibility(View.GONE);
        // Overrides the tab-text color set a few lines above, leaving the Later badge text white.
        laterNotificationCount.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        laterTxtTitle.setText(CalendarEnum.LATER.getValue());

        overdueView = LayoutInflater.from(getActivity()).inflate(R.layout.calendar_custom_tab_view, null);
        overDueTxtTitle = overdueView.findViewById(R.id.txt_title);
        overdueNotificationCount = overdueView.findViewById(R.id.txt_notification_count);
        overdueNotificationCount.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_calendar_text_color));
        overdueNotificationCount.setVisibility(View.GONE);
        overdueNotificationCount.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tab_notification_background_color));
        overdueNotificationCount.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        overDueTxtTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_calendar_text_color));
        overDueTxtTitle.setText(CalendarEnum.PAST.getValue());
        // Requires the three tabs created by notifyDataSetChanged; without them getTabAt returns
        // null.
        mTabLayout.getTabAt(0).setCustomView(upcomingView);
        mTabLayout.getTabAt(1).setCustomView(laterView);
        mTabLayout.getTabAt(2).setCustomView(overdueView);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every page change recolors titles and badges for the newly selected tab.
                setUpTabUI(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The pager opens on Upcoming, so that tab is styled as selected from the start.
        setUpTabUI(0);

    }

    /**
     * On Click of Parent PopUp
     *
     * @param calendar - calendar
     */
    @Override
    public void onClickParentPopUp(CalendarItem calendar) {
        // Looks up the user currently chosen in the spinner and shows the popup for that user and
        // event; a null entry shows nothing.
        if(mListUser.size() > parentSpinner.getSelectedItemPosition()) {
            UserModel user = mListUser.get(parentSpinner.getSelectedItemPosition());
            if (user != null) {
                Utils.showParentPopup(getActivity(), calendar, user);
            }
        }
    }

    /**
     * Get Children under specified parent
     */
    private void getChildren() {
        // With a uid argument the cached list is used and no request is made; otherwise the
        // progress bar shows until the 411 response or error arrives.
        if(todoUserId != null) {
            String childStr = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(KEY_CHILDREN, "");
            // An empty or absent cache leaves the spinner hidden and the tabs unbuilt, since
            // tabSetupUI is not reached.
            if(!childStr.isEmpty()) {
                Gson gson = new Gson();
                TypeToken<List<UserModel>> token = new TypeToken<List<UserModel>>() {};
                // The TypeToken keeps the generic element type, so Gson yields UserModel objects
                // instead of generic maps.
                List<UserModel> myUpdateOperationsList = gson.fromJson(childStr, token.getType());
                mListUser.clear();
                mListUser.addAll(myUpdateOperationsList);
                tabSetupUI();
            }
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // 411 tags this request; the success and error handlers below match on the same
            // number.
            helper.getChildren(411);
        }
    }

    /**
     * Set up parent calendar view
     */
    private void tabSetupUI() {
        // When the logged-in user has classrooms, that user is put first in the list as an extra
        // entry, so the parent can see their own calendar alongside the children's.
        if (App.getInstance().getClassroomCount() != 0) {

            User userModel = App.getInstance().getLoggedInUser();

            UserModel children = new UserModel();
            UserProfileImage userProfileImage = new UserProfileImage();
            userProfileImage.setPath(userModel.getUserpic());
            children.setUserProfileImage(userProfileImage);
            children.setUid(String.valueOf(userModel.getUid()));
            children.setRealName(userModel.getRealname());
            // Both branches put the logged-in user at position 0; an empty list simply gets it as
            // its only element.
            if (mListUser.isEmpty()) {
                mListUser.add(children);
            } else {
                mListUser.add(0, children);
            }
        }
        // Builds the spinner adapter and tabs; the spinner adapter only exists after this call.
        setUpTabsUI();
        spinnerAdapter.notifyDataSetChanged();
        // Position 0 is preselected whenever there is anyone to show; the plain calendar title is
        // then replaced by the spinner.
        if (!mListUser.isEmpty()) {
            spinnerAdapter.setSelectedPosition(0);
            parentSpinner.setVisibility(View.VISIBLE);
            txtCalendar.setVisibility(View.GONE);
        }

        // Reads back the uid stored in onCreateView; the match relies on UserModel equality
        // treating a model holding only this uid as equal to the listed one.
        todoUserId = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("TODO_UID", null);
        if(todoUserId != null) {
            UserModel user = new UserModel();
            user.setUid(todoUserId);
            int position = mListUser.indexOf(user);
            parentSpinner.setSelection(position);
        }

        // The spinner also reports its initial selection through this listener after layout, so
        // the first childUserId reaches the pages without a user tap.
        parentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TextView spinnerVal = adapterView.findViewById(R.id.txt_name);
                DarkModeUtils.Companion.setUpColor(getActivity(), spinnerVal, DarkModeEnum.NAV_BAR_TEXT, 1);
                // Index i comes from the spinner and refers to mListUser, the adapter's backing
                // list.
                childUserId = mListUser.get(i).getUid();
                spinnerAdapter.setSelectedPosition(i);
                setUpUserId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * EventBus delivers methods named onEventMainThread on the main thread; the 411 check ignores
     * responses to other requests.
     */
    public void onEventMainThread(Contract.EventResponse eventResponse) {
        if (eventResponse.cmd == 411) {
            progressBar.setVisibility(View.GONE);
            mListUser.clear();
            // The response is expected to be a JSON array of user objects; elements is iterated
            // one by one.
            JsonNode rootNode = (JsonNode) eventResponse.data;
            Iterator<JsonNode> element = rootNode.elements();
            while (element.hasNext()) {
                JsonNode node = element.next();
                try {
                    UserModel userModel = App.objectMapper.treeToValue(node, UserModel.class);
                    mListUser.add(userModel);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Rebuilds the spinner and tabs from the freshly filled list.
            tabSetupUI();
        }
    }

    /**
     * The progress bar is hidden only for 411, but the token-refresh callback and crash logging
     * run for every error event.
     */
    public void onEventMainThread(ErrorEventModel error) {
        if (error.getCmd() == 411) {
            progressBar.setVisibility(View.GONE);
        }
        Utils.refreshTokenCallback(getActivity(), error.getMessage());
        ViewUtils.nonfatalCrashLogs(error.getE());
    }

    /**
     * Subscribed to this event type but takes no action on it.
     */
    public void onEventMainThread(NoMoreDataModel noMoreData) {
    }

    /**
     * Styles the tab at pos as selected: its title at full opacity, the others at 0.54, and the
     * Later and Overdue badges filled with the nav text color, solid for the selected tab and at
     * 54% otherwise.
     */
    private void setUpTabUI(int pos) {
        if(isAdded()) {
            switch (pos) {
                case 0:
                    DarkModeUtils.Companion.setUpColor(getActivity(), txtCalendar, DarkModeEnum.NAV_BAR_TEXT, 1);
                    DarkModeUtils.Companion.setUpColor(getActivity(), todoSwitch, DarkModeEnum.NAV_BAR_TEXT, 1);
                    DarkModeUtils.Companion.setUpColor(getActivity(), upcomingTxtTitle, DarkModeEnum.NAV_BAR_TEXT, 1);

                    // 0.54 matches the 0x8A alpha prefix used for dimmed badges below (138/255 ≈
                    // 0.54).
                    DarkModeUtils.Companion.setUpColor(getActivity(), laterTxtTitle, DarkModeEnum.NAV_BAR_TEXT, (float) 0.54);
                    DarkModeUtils.Companion.setUpColor(getActivity(), overDueTxtTitle, DarkModeEnum.NAV_BAR_TEXT, (float) 0.54);

                    DarkModeUtils.Companion.setUpColor(getActivity(), laterNotificationCount, DarkModeEnum.NAV_BAR_BG, 1);
                    DarkModeUtils.Companion.setUpColor(getActivity(), overdueNotificationCount, DarkModeEnum.NAV_BAR_BG, 1);

                    // both badges dimmed
                    if(ViewUtils.isDarkModeEnable(getActivity())) {
                        String primaryColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK", null);
                        if(primaryColor != null) {
                            // Same alpha trick as the switch: "#8A" plus the color without '#',
                            // e.g. "#FFFFFF" gives "#8AFFFFFF"; in dark mode the color comes from
                            // NAV_TEXT_COLOR_DARK.
                            GradientDrawable notification = Utils.circleDrawable(getActivity(), Color.parseColor(new StringBuilder().append("#8A").append(primaryColor.substring(1)).toString()));
                            if(notification != null) {
                                if(laterNotificationCount != null) {
                                    laterNotificationCount.setBackground(notification);
                                }
                                if(overdueNotificationCount != null) {
                                    overdueNotificationCount.setBackground(notification);
                                }
                            }
                        }
                    } else {
                        String navTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
                        if(navTextColor != null) {
                            GradientDrawable notification = Utils.circleDrawable(getActivity(), Color.parseColor(new StringBuilder().append("#8A").append(navTextColor.substring(1)).toString()));
                            if(notification != null) {
                                if(laterNotificationCount != null) {
                                    laterNotificationCount.setBackground(notification);
                                }
                                if(overdueNotificationCount != null) {
                                    overdueNotificationCount.setBackground(notification);
                                }
                            }
                        }
                    }
                    break;
                // Later is selected: its badge takes the full nav text color while Overdue stays
                // dimmed, in both dark and light mode.
                case 1:
                    DarkModeUtils.Companion.setUpColor(getActivity(), txtCalendar, DarkModeEnum.NAV_BAR_TEXT, 1);
                    DarkModeUtils.Companion.setUpColor(getActivity(), todoSwitch, DarkModeEnum.NAV_BAR_TEXT, 1);
                    DarkModeUtils.Companion.setUpColor(getActivity(), laterTxtTitle, DarkModeEnum.NAV_BAR_TEXT, 1);

                    DarkModeUtils.Companion.setUpColor(getActivity(), upcomingTxtTitle, DarkModeEnum.NAV_BAR_TEXT, (float) 0.54);
                    DarkModeUtils.Companion.setUpColor(getActivity(), overDueTxtTitle, DarkModeEnum.NAV_BAR_TEXT, (float) 0.54);

                    DarkModeUtils.Companion.setUpColor(getActivity(), laterNotificationCount, DarkModeEnum.NAV_BAR_BG, 1);
                    DarkModeUtils.Companion.setUpColor(getActivity(), overdueNotificationCount, DarkModeEnum.NAV_BAR_BG, 1);

                    // overdue badge dimmed, later badge full color
                    if(ViewUtils.isDarkModeEnable(getActivity())) {
                        String primaryColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK", null);
                        GradientDrawable notificationLater, notificationOverDue;
                        if(primaryColor != null) {
                            notificationOverDue = Utils.circleDrawable(getActivity(), Color.parseColor(new StringBuilder().append("#8A").append(primaryColor.substring(1)).toString()));
                            if(notificationOverDue != null) {
                                if(overdueNotificationCount != null) {
                                    overdueNotificationCount.setBackground(notificationOverDue);
                                }
                            }
                        }
                        // Reads the same preference again so the Later badge gets the undimmed
                        // color, parsed without an alpha prefix.
                        primaryColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK", null);
                        if(primaryColor != null) {
                            notificationLater = Utils.circleDrawable(getActivity(), Color.parseColor(primaryColor));
                            if(notificationLater != null) {
                                if(laterNotificationCount != null) {
                                    laterNotificationCount.setBackground(notificationLater);
                                }
                            }
                        }
                    } else {
                        String navTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
                        String navTextColorLater = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
                        GradientDrawable notificationOverDue, notificationLater;
                        if(navTextColor != null) {
                            notificationOverDue = Utils.circleDrawable(getActivity(), Color.parseColor(new StringBuilder().append("#8A").append(navTextColor.substring(1)).toString()));
                            if(notificationOverDue != null) {
                                if(overdueNotificationCount != null) {
                                    overdueNotificationCount.setBackground(notificationOverDue);
                                }
                            }
                        }
                        if(navTextColorLater != null) {
                            notificationLater = Utils.circleDrawable(getActivity(), Color.parseColor(navTextColorLater));
                            if(notificationLater != null) {
                                if(laterNotificationCount != null) {
                                    laterNotificationCount.setBackground(notificationLater);
                                }
                            }
                        }
                    }
                    break;
                // Overdue is selected: its badge is drawn in full color and the Later badge is
                // dimmed, mirroring case 1.
                case 2:
                    DarkModeUtils.Companion.setUpColor(getActivity(), txtCalendar, DarkModeEnum.NAV_BAR_TEXT, 1);
                    DarkModeUtils.Companion.setUpColor(getActivity(), todoSwitch, DarkModeEnum.NAV_BAR_TEXT, 1);
                    DarkModeUtils.Companion.setUpColor(getActivity(), overDueTxtTitle, DarkModeEnum.NAV_BAR_TEXT, 1);

                    DarkModeUtils.Companion.setUpColor(getActivity(), laterTxtTitle, DarkModeEnum.NAV_BAR_TEXT, (float) 0.54);
                    DarkModeUtils.Companion.setUpColor(getActivity(), upcomingTxtTitle, DarkModeEnum.NAV_BAR_TEXT, (float) 0.54);

                    DarkModeUtils.Companion.setUpColor(getActivity(), overdueNotificationCount, DarkModeEnum.NAV_BAR_BG, 1);
                    DarkModeUtils.Companion.setUpColor(getActivity(), laterNotificationCount, DarkModeEnum.NAV_BAR_BG, 1);

                    // later badge dimmed, overdue badge full color
                    if(ViewUtils.isDarkModeEnable(getActivity())) {
                        String primaryColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK", null);
                        GradientDrawable notificationLater, notificationOverDue;
                        if(primaryColor != null) {
                            notificationLater = Utils.circleDrawable(getActivity(), Color.parseColor(new StringBuilder().append("#8A").append(primaryColor.substring(1)).toString()));
                            if(notificationLater != null) {
                                if(laterNotificationCount != null) {
                                    laterNotificationCount.setBackground(notificationLater);
                                }
                            }
                        }
                        primaryColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK", null);
                        if(primaryColor != null) {
                            notificationOverDue = Utils.circleDrawable(getActivity(), Color.parseColor(primaryColor));
                            if(notificationOverDue != null) {
                                if(overdueNotificationCount != null) {
                                    overdueNotificationCount.setBackground(notificationOverDue);
                                }
                            }
                        }
                    } else {
                        String darkModeNavBgColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
                        GradientDrawable notificationOverDue, notificationLater;
                        if(darkModeNavBgColor != null) {
                            // Despite its name this variable holds NAV_TEXT_COLOR, the light-mode
                            // nav text color.
                            notificationOverDue = Utils.circleDrawable(getActivity(), Color.parseColor(darkModeNavBgColor));
                            if(notificationOverDue != null) {
                                if(overdueNotificationCount != null) {
                                    overdueNotificationCount.setBackground(notificationOverDue);
                                }
                            }
                        }
                        darkModeNavBgColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
                        if(darkModeNavBgColor != null) {
                            notificationLater = Utils.circleDrawable(getActivity(), Color.parseColor(new StringBuilder().append("#8A").append(darkModeNavBgColor.substring(1)).toString()));
                            if(notificationLater != null) {
                                if(laterNotificationCount != null) {
                                    laterNotificationCount.setBackground(notificationLater);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }
    /**
     * View Fragment Adapter
     */
    class CalendarPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Uses the child fragment manager passed from setUpTab, so the pages are nested in this
         * fragment's lifecycle.
         */
        public CalendarPagerAdapter(FragmentManager mFragmentManager) {
            super(mFragmentManager);

        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt page; FragmentStatePagerAdapter calls this only when it has no
            // saved instance for the position.
            return mListFragment.get(position);
        }

        @Override
        public int getCount() {
            return mListFragment.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super may return a fragment restored from saved state rather than the one from
            // getItem; storing it back keeps mListFragment pointing at the attached pages the
            // other methods cast and call.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mListFragment.set(position, fragment);
            return fragment;
        }
    }

    /**
     * create fragment listener method
     */
    @Override
    public List<UserModel> getParentChildrenList() {
        // Hands out the live list rather than a copy, so pages see entries added later.
        return mListUser;
    }

    /**
     * positioning for footer layout
     */
    private void maintainFooterMargin() {
        // Sets a 56 dp bottom margin on each page's loading footer while the app bar is expanded;
        // any exception, such as pages not yet created, is ignored and the margins stay as they
        // were.
        try {
            CalendarUpcomingFragment fragment = (CalendarUpcomingFragment) mListFragment.get(0);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.loadingFooterLayout.getLayoutParams();
            // requestLayout is needed because changing the params object in place does not by
            // itself trigger a new layout pass.
            params.bottomMargin = Utils.convertDpToPx(getActivity(), 56);
            fragment.loadingFooterLayout.requestLayout();
            CalendarLaterFragment laterFragment = (CalendarLaterFragment) mListFragment.get(1);
            params = (RelativeLayout.LayoutParams) laterFragment.loadingFooterLayout.getLayoutParams();
            params.bottomMargin = Utils.convertDpToPx(getActivity(), 56);
            laterFragment.loadingFooterLayout.requestLayout();
            OverdueFragment overdueFragment = (OverdueFragment) mListFragment.get(2);
            params = (RelativeLayout.LayoutParams) overdueFragment.loadingFooterLayout.getLayoutParams();
            params.bottomMargin = Utils.convertDpToPx(getActivity(), 56);
            overdueFragment.loadingFooterLayout.requestLayout();
        } catch(Exception e) {

        }
    }

    /**
     * disable footer view
     */
    private void disableFooterMargin() {
        // Removes the footer bottom margin once the app bar leaves its expanded position; failures
        // are ignored as in maintainFooterMargin.
        try {
            CalendarUpcomingFragment fragment = (CalendarUpcomingFragment) mListFragment.get(0);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.loadingFooterLayout.getLayoutParams();
            params.bottomMargin = Utils.convertDpToPx(getActivity(), 0);
            fragment.loadingFooterLayout.requestLayout();

            CalendarLaterFragment laterFragment = (CalendarLaterFragment) mListFragment.get(1);
            params = (RelativeLayout.LayoutParams) laterFragment.loadingFooterLayout.getLayoutParams();
            params.bottomMargin = Utils.convertDpToPx(getActivity(), 0);
            laterFragment.loadingFooterLayout.requestLayout();

            OverdueFragment overdueFragment = (OverdueFragment) mListFragment.get(2);
            params = (RelativeLayout.LayoutParams) overdueFragment.loadingFooterLayout.getLayoutParams();
            params.bottomMargin = Utils.convertDpToPx(getActivity(), 0);
            overdueFragment.loadingFooterLayout.requestLayout();
        } catch (Exception e) {

        }
    }

    /**
     * Gives each page the toolbar height in dp.
     */
    private void setUpViewForFullCalendar() {
        // Posting defers the read until the toolbar has been measured; before layout
        // getMeasuredHeight returns 0.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exceptions, such as an empty fragment list, are logged as non-fatal rather
                    // than crashing the posted task.
                    int height = (int) convertPixelsToDp(toolbar.getMeasuredHeight(), getActivity());
                    if(mListFragment.get(0) instanceof CalendarUpcomingFragment) {
                        ((CalendarUpcomingFragment) mListFragment.get(0)).setmToolbarHeight(height);
                    }
                    if(mListFragment.get(1) instanceof CalendarLaterFragment) {
                        ((CalendarLaterFragment) mListFragment.get(1)).setmToolbarHeight(height);
                    }
                    if(mListFragment.get(2) instanceof OverdueFragment) {
                        ((OverdueFragment) mListFragment.get(2)).setmToolbarHeight(height);
                    }
                } catch (Exception e) {
                    ViewUtils.nonfatalCrashLogs(e);
                }
            }
        });
    }

    /**
     * Divides by the density factor densityDpi/160, e.g. 168 px at 480 dpi gives 168 / 3 = 56 dp;
     * the result is a float, truncated by the caller.
     */
    public static float convertPixelsToDp(float px,Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return px / (metrics.densityDpi / 160f);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering with the view means EventBus responses arriving after the view is gone are
        // not delivered to handlers that touch destroyed views.
        EventBus.getDefault().unregister(this);
    }
}
