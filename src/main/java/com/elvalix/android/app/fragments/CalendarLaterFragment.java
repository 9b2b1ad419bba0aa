/*
 * Shows the "later" part of a user's calendar. It requests pages of entries through ServiceHelper,
 * receives the replies on the main thread through EventBus, and keeps the accepted entries in
 * mListCalendar. While parsing, default and session entries that start within the next seven days
 * are dropped. setUpLaterCalendarData then rebuilds mListCalendarLater, the list the
 * CalendarAdapter draws, by grouping entries per day behind header copies that carry per-day
 * counts, optionally keeping only to-dos. The parent fragment is reached through the listener
 * interfaces found in onAttach, and results from the event and absence screens either patch an
 * item in place before a rebuild or forward a deletion to the parent. Launchers are set up in
 * onCreate; onCreateView registers on the bus and starts the first load, except for parent users,
 * whose first load comes from setUserId or a pull-to-refresh.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.CustomEndlessRecyclerViewScrollListener;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.EventCalendarActivity;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.activity.ReportAbsenceActivity;
import com.elvalix.android.app.adapter.CalendarAdapter;
import com.elvalix.android.app.enums.CalendarEnum;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.UserType;
import com.elvalix.android.app.models.CalendarDescription;
import com.elvalix.android.app.models.CalendarItem;
import com.elvalix.android.app.models.DateModel;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.models.EventCalendarItem;
import com.elvalix.android.app.models.NoMoreDataModel;
import com.elvalix.android.app.models.UserModel;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.views.StickyHeaderItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * The adapter is built with this fragment passed four times, once for each of these listener
 * roles: done toggles, full-calendar taps, item taps and absence reports.
 */
public class CalendarLaterFragment extends Fragment implements
        CalendarAdapter.DoneClickListener,
        CalendarAdapter.CalendarFullViewClickListener,
        CalendarAdapter.CalendarItemClickListener,
        CalendarAdapter.ReportAbsenceListener {


    /**
     * Argument keys written by newInstance and read back in onCreateView; the user type also picks
     * the empty-list message.
     */
    public static final String CALENDAR_TYPE_KEY = "CALENDAR_TYPE_KEY",
            USER_TYPE_KEY = "USER_TYPE_KEY";
    public static final String USER_ID_KEY = "USER_ID_KEY";
    /**
     * Passed to ServiceHelper as its tag when the view is created.
     */
    public static final String TAG = CalendarUpcomingFragment.class.getSimpleName();
    int todoCountNotification, totalNotificationCount = 0, calendarType, userType;

    /**
     * The adapter holds this very list, so it is cleared and refilled in place: header copies, the
     * items themselves and one trailing copy, rebuilt from mListCalendar on every change.
     */
    ArrayList<CalendarItem> mListCalendarLater = new ArrayList<>();
    /**
     * Parsed entries accumulated across pages in server order; a page-1 request or response
     * empties it so the first page replaces rather than appends.
     */
    List<CalendarItem> mListCalendar = new ArrayList<>();
    /**
     * Bookkeeping for setUpLaterCalendarData, all reset to zero at the start of each rebuild;
     * headerPosition is the index in mListCalendarLater of the header still being counted.
     */
    int headerPosition = 0, eventCount = 0, noOfHeaderCount = 0, todoCounter = 0, headerNotificationCount = 0;
    /**
     * Page of the latest request; a response is treated as page 1 only while this is 1.
     */
    int page = 1;
    String userId;
    RecyclerView mRecyclerView;
    CalendarAdapter mCalendarAdapter;
    LinearLayoutManager mLinearLayoutManager;
    ServiceHelper helper;
    LinearLayout loadingFooterLayout, loadingHeaderLayout;
    TextView loadingTextView, txtNoResults, txtLoadingHeader;
    UpdateLaterNotificationListener updateLaterNotificationListener;
    private CustomEndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    private RelativeLayout noDataLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout fullCalendarLayout;
    private boolean checkForApi, todo;
    private ParentPopUpListener parentPopUpListener;
    private DeleteCalendarEventListener deleteCalendarEventListener;
    /**
     * Opens the event screen for "default" items; its result either deletes an event or updates
     * one.
     */
    private ActivityResultLauncher<Intent> thoughtViewActivityResult;
    private ParentChildrenListener parentChildrenListener;
    private int mToolbarHeight;

    /**
     * Called from onCreate so both launchers exist before any click or adapter callback launches
     * them.
     */
    private void setUpActivityResultLauncher() {
        thoughtViewActivityResult = Utils.resultLauncher(this, new com.elvalix.android.app.utils.ActivityResultLauncher() {
            @Override
            public void onActivityResultLauncher(ActivityResult result) {
                int resultCode = result.getResultCode();
                Intent data = result.getData();
                if (data != null && resultCode == Activity.RESULT_OK) {
                    // A nonzero EVENT_KEY is handed to the parent as a deletion; otherwise an
                    // edited EventCalendarItem, if present, is copied onto the item with the same
                    // ciid.
                    int eventId = data.getIntExtra("EVENT_KEY", 0);
                    if (eventId != 0)
                        deleteCalendarEventListener.onDeleteCalendarEvent(eventId);
                    else if (data.hasExtra("EVENT_CALENDAR_KEY")) {
                        EventCalendarItem eventCalendarItem = (EventCalendarItem) data.getSerializableExtra("EVENT_CALENDAR_KEY");
                        if (eventCalendarItem != null) {
                            for (CalendarItem item : mListCalendar) {
                                // The numeric ciid of the edited event is compared as text with
                                // each item's ciid; only the first match is updated, and the list
                                // is rebuilt once.
                                if (item.getCiid().equalsIgnoreCase(String.valueOf(eventCalendarItem.getCiid()))) {
                                    updateCalendarItem(item, eventCalendarItem);
                                    setUpLaterCalendarData();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
        // Shared by absence reports and parent event taps; only a result carrying both a calendar
        // id and an absence record id, each nonzero, changes anything.
        reportAbsenceLauncher = Utils.resultLauncher(this, new com.elvalix.android.app.utils.ActivityResultLauncher() {
            @Override
            public void onActivityResultLauncher(ActivityResult result) {
                int resultCode = result.getResultCode();
                Intent data = result.getData();
                if (resultCode == Activity.RESULT_OK && data != null) {
                    int calendarId = data.getIntExtra(ReportAbsenceActivity.Companion.getCALENDAR_ID_KEY(), 0);
                    int absenceId = data.getIntExtra(ReportAbsenceActivity.Companion.getABSENCE_REPORT_NID_KEY(), 0);
                    if (calendarId != 0 && absenceId != 0) {
                        for (CalendarItem item : mListCalendar) {
                            if (item.getCiid().equalsIgnoreCase(String.valueOf(calendarId))) {
                                // The absence record id is written only when the matching item has
                                // attendance data and no record yet (0); the loop stops at the
                                // first ciid match either way.
                                if (item.getAttendanceModel() != null && item.getAttendanceModel().getValue() != null && item.getAttendanceModel().getValue().getAbsenceRecordNid() == 0) {
                                    item.getAttendanceModel().getValue().setAbsenceRecordNid(absenceId);
                                    setUpLaterCalendarData();
                                    mCalendarAdapter.notifyDataSetChanged();
                                }
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    public int getmToolbarHeight() {
        return mToolbarHeight;
    }

    /**
     * The value is stored on the fragment and forwarded to the adapter only if the view has
     * already created one.
     */
    public void setmToolbarHeight(int mToolbarHeight) {
        this.mToolbarHeight = mToolbarHeight;
        if (mCalendarAdapter != null) {
            mCalendarAdapter.setmToolbarHeight(mToolbarHeight);
        }
    }

    /**
     * Mutates and returns the same CalendarItem. Its description and dates objects must already
     * exist, because they are fetched, changed and set back. A null start or end keeps the old
     * bound; a start of 1,700,000,000,000 ms becomes 1,700,000,000 s.
     */
    public static CalendarItem updateCalendarItem(CalendarItem calendarItem, EventCalendarItem eventCalendarItem) {
        calendarItem.setTitle(eventCalendarItem.getTitle());
        CalendarDescription description = calendarItem.getDescription();
        description.setHtml(eventCalendarItem.getDescription());
        calendarItem.setDescription(description);
        DateModel dates = calendarItem.getDates();
        // event dates are in milliseconds, calendar item dates in seconds
        if (eventCalendarItem.getStartDate() != null) {
            dates.setFrom(eventCalendarItem.getStartDate() / 1000L);
        }
        if (eventCalendarItem.getEndDate() != null) {
            dates.setTo(eventCalendarItem.getEndDate() / 1000L);
        }
        calendarItem.setDates(dates);
        return calendarItem;
    }

    /**
     * Only the parent fragment is consulted; each listener stays null when the parent does not
     * implement that interface.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof UpdateLaterNotificationListener) {
            updateLaterNotificationListener = (UpdateLaterNotificationListener)
                    getParentFragment();
        }
        if (getParentFragment() instanceof ParentPopUpListener) {
            parentPopUpListener = (ParentPopUpListener) getParentFragment();
        }
        if (getParentFragment() instanceof DeleteCalendarEventListener) {
            deleteCalendarEventListener = (DeleteCalendarEventListener) getParentFragment();
        }
        if (getParentFragment() instanceof ParentChildrenListener) {
            parentChildrenListener = (ParentChildrenListener) getParentFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActivityResultLauncher();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child_calendar, container, false);
        // A new ServiceHelper is made with each view; its replies come back through EventBus, not
        // as return values.
        helper = new ServiceHelper(getActivity(), TAG);
        txtLoadingHeader = view.findViewById(R.id.txt_loading_header);
        loadingTextView = view.findViewById(R.id.loadingTextView);
        noDataLayout = view.findViewById(R.id.no_data_layout);
        // Registered before any request is sent so replies reach onEventMainThread; onDestroyView
        // unregisters, keeping one registration per view.
        EventBus.getDefault().register(this);
        fullCalendarLayout = view.findViewById(R.id.full_calendar_layout);
        TextView textView = fullCalendarLayout.findViewById(R.id.tvViewFullCalendar);
        DarkModeUtils.Companion.setUpColor(getActivity(), textView, DarkModeEnum.PRIMARY_COLOR, 1f);
        ImageView imgView = fullCalendarLayout.findViewById(R.id.imgCalendar);
        DarkModeUtils.Companion.setUpColor(getActivity(), imgView, DarkModeEnum.PRIMARY_COLOR, 1f);
        fullCalendarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<UserModel> childList = null;
                // Parent users pass their children list to the full-calendar screen; other users
                // pass null.
                if (userType == UserType.PARENT.getId()) {
                    childList = parentChildrenListener.getParentChildrenList();
                }
                Utils.setUpIntentFullCalendar(getActivity(), userId, childList);
            }
        });

        txtNoResults = view.findViewById(R.id.txt_no_results);
        // Students get the friendlier empty-list message; every other user type, or missing
        // arguments, gets the plain one.
        if (getArguments() != null && getArguments().getInt(USER_TYPE_KEY) == UserType.STUDENT.getId()) {
            txtNoResults.setText("You don't have any upcoming event/tasks.\nHave fun!");
        } else {
            txtNoResults.setText("No upcoming event/tasks.");
        }
        loadingFooterLayout = view.findViewById(R.id.loading_footer_layout);
        loadingHeaderLayout = view.findViewById(R.id.loading_header_layout);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The scroll listener is reset before reloading page 1 so paging starts over after
                // a pull-to-refresh.
                endlessRecyclerViewScrollListener.resetState();
                initiateApiCall(1);
            }
        });
        mRecyclerView = view.findViewById(R.id.mRecyclerview);
        if (getArguments() != null) {
            calendarType = getArguments().getInt(CALENDAR_TYPE_KEY);
            userType = getArguments().getInt(USER_TYPE_KEY);
            userId = getArguments().getString(USER_ID_KEY);
        }
        // Fields outlive the view when the fragment is kept and its view recreated, so both lists
        // are emptied before the new adapter sees them.
        mListCalendarLater.clear();
        mListCalendar.clear();
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        // The scroll listener supplies the next page number when the user nears the end of the
        // list.
        endlessRecyclerViewScrollListener = new CustomEndlessRecyclerViewScrollListener(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                initiateApiCall(page);
            }
        };
        endlessRecyclerViewScrollListener.setPage(1);
        endlessRecyclerViewScrollListener.resetState();
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);
        // The adapter is given mListCalendarLater itself, so later in-place changes plus
        // notifyDataSetChanged are what update the screen.
        mCalendarAdapter = new CalendarAdapter(getActivity(), mListCalendarLater, CalendarEnum.LATER, helper,
                UserType.findUserType(userType), this, this, this, this);
        mRecyclerView.setAdapter(mCalendarAdapter);
        mRecyclerView.addItemDecoration(new StickyHeaderItemDecoration(mCalendarAdapter));
        // Parent users wait for a child id, read from the parent fragment in initiateApiCall, so
        // their first load is started elsewhere.
        if (userType != UserType.PARENT.getId()) {
            initiateApiCall(1);
        }
        ViewUtils.showNoInternetMessage(requireContext(), view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpColor();
        Utils.trackingScreenViews("/calendar/*", "Later Calendar");
        App.getInstance().faTrackScreens("Later Calendar", getActivity());
    }

    /**
     * Does nothing until the fragment is added; the adapter is refreshed so existing rows are
     * redrawn in the current colours.
     */
    public void setUpColor() {
        if (isAdded()) {
            DarkModeUtils.Companion.setUpColor(getActivity(), swipeRefreshLayout, DarkModeEnum.BACKGROUND_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), txtNoResults, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), loadingTextView, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), txtLoadingHeader, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
            if (mCalendarAdapter != null) {
                mCalendarAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A done value of true lowers the to-do count by one, and false raises it. The new count goes
     * to the parent, and the rebuild refreshes the per-day notification counts.
     */
    @Override
    public void onDoneClickListener(CalendarItem calendarItem) {
        if (calendarItem != null && calendarItem.getTodo() != null) {
            if (calendarItem.getTodo().getDone()) {
                todoCountNotification--;
            } else {
                todoCountNotification++;
            }
        }
        if (updateLaterNotificationListener != null) {
            updateLaterNotificationListener.onUpdateNotificationCountLater(todoCountNotification);
        }

        setUpLaterCalendarData();
    }

    /**
     * Same behaviour as tapping the full-calendar layout in onCreateView.
     */
    @Override
    public void onCalendarFullViewClick() {
        List<UserModel> childList = null;
        if (userType == UserType.PARENT.getId()) {
            childList = parentChildrenListener.getParentChildrenList();
        }
        Utils.setUpIntentFullCalendar(getActivity(), userId, childList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Puts the calendar type, user type and user id into the arguments bundle read in
     * onCreateView.
     */
    public static CalendarLaterFragment newInstance(int calendarType, int userType, String userId, String eventTitle) {
        Bundle args = new Bundle();
        CalendarLaterFragment fragment = new CalendarLaterFragment();
        args.putInt(CALENDAR_TYPE_KEY, calendarType);
        args.putString(USER_ID_KEY, userId);
        args.putInt(USER_TYPE_KEY, userType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing unless the fragment is added. Page 1 empties both lists and shows the header
     * spinner; later pages show the footer spinner. Command 79 is used, except for parent users
     * inside FragmentContainerActivity, who use 408. The reply arrives in onEventMainThread under
     * the same command, and any exception here is swallowed.
     */
    private void initiateApiCall(int currentPage) {
        if (isAdded()) {
            page = currentPage;
            String todo = "later";
            try {
                checkForApi = true;
                if (txtNoResults != null)
                    txtNoResults.setVisibility(View.GONE);
                if (noDataLayout != null)
                    noDataLayout.setVisibility(View.GONE);
                if (page == 1) {
                    mListCalendarLater.clear();
                    mCalendarAdapter.notifyDataSetChanged();
                    mListCalendar.clear();
                    loadingHeaderLayout.setVisibility(View.VISIBLE);
                } else
                    loadingFooterLayout.setVisibility(View.VISIBLE);
                if (userType == UserType.PARENT.getId()) {
                    // Parent users require the parent fragment to be a ParentCalendarFragment,
                    // which supplies the selected child's id.
                    String childId = ((ParentCalendarFragment) getParentFragment()).childUserId;
                    if (getActivity() instanceof FragmentContainerActivity)
                        helper.getStudentCalendar(408, "category", todo, page, childId);
                    else
                        helper.getStudentCalendar(79, "category", todo, page, childId);

                } else {
                    helper.getStudentCalendar(79, "category", todo, page, null);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Parses each element with Jackson and appends the accepted items to mListCalendar. newData
     * records whether the page had any elements before filtering, so a page whose entries were all
     * dropped still counts as data for paging.
     */
    private void setUpDataLater(Iterator<JsonNode> iterator, int totalEvent) {
        JsonNode temp;
        boolean newData = false;
        if (iterator.hasNext()) {
            newData = true;
        }
        CalendarItem item;
        ObjectMapper mapper = new ObjectMapper();
        ParentCalendarFragment parentCalendarFragment = null;
        if (getParentFragment() instanceof ParentCalendarFragment) {
            parentCalendarFragment = (ParentCalendarFragment) getParentFragment();
        }

        while (iterator.hasNext()) {
            temp = iterator.next();
            try {
                item = mapper.treeToValue(temp, CalendarItem.class);
                // Parents viewing a child fill a missing uid with that child's id.
                if (item != null && item.getUid() == null && parentCalendarFragment != null) {
                    item.setUid(parentCalendarFragment.childUserId);
                }
                // Under a TeacherCalendarFragment, any parsed to-do makes the parent show its
                // to-do option.
                if (item.getTodo() != null && getParentFragment() instanceof TeacherCalendarFragment)
                    ((TeacherCalendarFragment) getParentFragment()).showTodo();

                Calendar eventStartDate = Utils.getCalendar(item.getDates().getFrom());
                Calendar nextWeek = Calendar.getInstance();
                nextWeek.add(Calendar.DATE, 7);

                // clear the time of day so that only the dates are compared
                eventStartDate.set(Calendar.HOUR_OF_DAY, 0);
                eventStartDate.set(Calendar.MINUTE, 0);
                eventStartDate.set(Calendar.SECOND, 0);
                eventStartDate.set(Calendar.MILLISECOND, 0);

                nextWeek.set(Calendar.HOUR_OF_DAY, 0);
                nextWeek.set(Calendar.MINUTE, 0);
                nextWeek.set(Calendar.SECOND, 0);
                nextWeek.set(Calendar.MILLISECOND, 0);

                // Omit default and session events happening within the next week
                if (item.getType().equalsIgnoreCase("default") || item.getType().equalsIgnoreCase("session")) {
                    if (eventStartDate.before(nextWeek))
                        continue;
                }
                mListCalendar.add(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The scroll listener's item total is updated only for a non-empty page, and it is told
        // whether more loading should continue, which is false after an empty page.
        if (newData) {
            endlessRecyclerViewScrollListener.setCallLoadMore(newData);
            endlessRecyclerViewScrollListener.setTotalItemCount(mListCalendar.size());
        }
        endlessRecyclerViewScrollListener.setContinueLoadMoreCallback(newData);
        setUpLaterCalendarData();

    }

    /**
     * greenrobot EventBus calls methods with this name on the main thread for every posted event
     * of the parameter type.
     */
    public void onEventMainThread(Contract.EventResponse eventResponse) {
        JsonNode dataNode;
        // Commands 79 and 408 are handled the same way, but 408 only inside
        // FragmentContainerActivity, so instances hosted elsewhere ignore it.
        switch (eventResponse.cmd) {
            case 79:
                checkForApi = false;
                dataNode = (JsonNode) eventResponse.data;
                // A page-1 reply replaces the stored entries; later pages append to them.
                if (page == 1) {
                    mListCalendar.clear();
                }
                // The to-do count is read and reported only when the response's entity id is 1;
                // otherwise the previous count is kept.
                if (eventResponse.getEntityId() == 1) {
                    if (dataNode.has("todo_count")) {
                        todoCountNotification = dataNode.get("todo_count").asInt();
                    }
                    if (updateLaterNotificationListener != null)
                        updateLaterNotificationListener.onUpdateNotificationCountLater(todoCountNotification);
                }
                if (dataNode.has("events")) {
                    // A reply without an "events" field leaves the list unchanged and skips the
                    // rebuild, but the spinners below are still hidden.
                    setUpDataLater(dataNode.path("events").elements(), todoCountNotification);
                }
                loadingHeaderLayout.setVisibility(View.GONE);
                loadingFooterLayout.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                break;


            case 408:
                if (getActivity() instanceof FragmentContainerActivity) {
                    checkForApi = false;
                    dataNode = (JsonNode) eventResponse.data;
                    if (page == 1) {
                        mListCalendar.clear();
                    }
                    if (eventResponse.getEntityId() == 1) {
                        if (dataNode.has("todo_count")) {
                            todoCountNotification = dataNode.get("todo_count").asInt();
                        }
                        if (updateLaterNotificationListener != null)
                            updateLaterNotificationListener.onUpdateNotificationCountLater(todoCountNotification);
                    }
                    if (dataNode.has("events")) {
                        setUpDataLater(dataNode.path("events").elements(), todoCountNotification);
                    }
                    loadingHeaderLayout.setVisibility(View.GONE);
                    loadingFooterLayout.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                }
                break;
        }
    }

    /**
     * Only errors for commands 79 and 408 clear the in-flight flag, stop the indicators and log
     * the exception; the token refresh callback runs for every error, whatever its command.
     */
    public void onEventMainThread(ErrorEventModel errorEventModel) {
        // Only command 79 and 408 errors reset the request flag and the refresh and loading indicators.
        if (errorEventModel.getCmd() == 79 || errorEventModel.getCmd() == 408) {
            checkForApi = false;
            swipeRefreshLayout.setRefreshing(false);
            loadingFooterLayout.setVisibility(View.GONE);
            loadingHeaderLayout.setVisibility(View.GONE);
            ViewUtils.nonfatalCrashLogs(errorEventModel.getE());
        }
        Utils.refreshTokenCallback(getActivity(), errorEventModel.getMessage());
    }

    /**
     * An end-of-data notice for command 79 only stops the refresh and loading indicators.
     */
    public void onEventMainThread(NoMoreDataModel noMoreDataModel) {
        if (noMoreDataModel.getCmd() == 79) {
            swipeRefreshLayout.setRefreshing(false);
            loadingFooterLayout.setVisibility(View.GONE);
            loadingHeaderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the filter. If no request is in flight, the shown list is cleared and rebuilt at
     * once; otherwise the list is hidden until the reply's rebuild makes it visible again.
     */
    public void showOnlyToDo(boolean todo) {
        if (isAdded()) {
            try {
                this.todo = todo;
                txtNoResults.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                if (!checkForApi) {
                    mListCalendarLater.clear();
                    mCalendarAdapter.notifyDataSetChanged();
                    setUpLaterCalendarData();
                } else
                    mRecyclerView.setVisibility(View.GONE);
            } catch (Exception e) {

            }
        }

    }

    /**
     * Rebuilds the displayed list from mListCalendar in order, so items must already be sorted by
     * start. A header copy is inserted before the first item of each calendar day. When the day
     * changes, the header at headerPosition is finished with its item and notification counts. In
     * to-do mode only items passing Utils.checkForTodos take part. Any exception is swallowed,
     * leaving the list as far as it was built.
     */
    private void setUpLaterCalendarData() {
        if (isAdded()) {
            try {
                txtNoResults.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                // Starting at 0 makes the first item compare as a different day, so it opens the
                // first header.
                long headerEventDate = 0L;
                mListCalendarLater.clear();
                totalNotificationCount = headerNotificationCount = headerPosition = eventCount = noOfHeaderCount = todoCounter = 0;
                CalendarItem calendarItem;
                CalendarItem headerItem;
                boolean showNotification = true;
                for (int i = 0; i < mListCalendar.size(); i++) {
                    calendarItem = mListCalendar.get(i);
                    // Items are reused across rebuilds, so their header flags are reset before
                    // being set again.
                    calendarItem.setHeader(false);
                    calendarItem.setHeaderEventDate(calendarItem.getDates().getFrom());
                    calendarItem.setSubHeaderFirstRow(false);
                    calendarItem.setLaterHeaderAdded(false);
                    if (!todo) {
                        calendarItem.setHeaderEventDate(calendarItem.getDates().getFrom());
                        Calendar headerCalendar = Utils.getCalendar(headerEventDate);
                        Calendar eventCalendar = Utils.getCalendar(calendarItem.getDates().getFrom());
                        // Day of year and year are both compared, so the same day number in
                        // different years still starts a new header.
                        if (headerCalendar.get(Calendar.DAY_OF_YEAR) != eventCalendar.get(Calendar.DAY_OF_YEAR) ||
                                headerCalendar.get(Calendar.YEAR) != eventCalendar.get(Calendar.YEAR)) {
                            if (!mListCalendarLater.isEmpty()) {
                                mListCalendarLater.get(headerPosition).setHeaderEventCount(eventCount);//save count for particular header
                                mListCalendarLater.get(headerPosition).setSubHeaderFirstRow(true);
                                mListCalendarLater.get(headerPosition).setHeader(true);
                                mListCalendarLater.get(headerPosition).setHeaderNotificationCount(headerNotificationCount);//save notification count for particular header
                                headerNotificationCount = 0;
                            }
                            headerItem = CalendarItem.newInstance(calendarItem);
                            headerItem.setHeaderEventDate(calendarItem.getDates().getFrom());
                            calendarItem.setSubHeaderFirstRow(true);
                            mListCalendarLater.add(headerItem);
                            eventCount = 0;
                            // Worked example with A and B on day 1 and C on day 2: header H1 goes
                            // to index 0 (0 + 0), then A goes to 1 and B to 2; at C, H1 gets count
                            // 2, H2 goes to index 3 (1 header + i of 2), and C goes to 4.
                            headerPosition = noOfHeaderCount + i;
                            noOfHeaderCount++;
                            headerEventDate = calendarItem.getDates().getFrom();//add date of header
                        }
                        // Outside to-do mode, notifications are counted by
                        // Utils.checkForCalendarNotificationCount for both the current header and
                        // the total.
                        if (Utils.checkForCalendarNotificationCount(userType, calendarItem, false)) {
                            headerNotificationCount++;
                            totalNotificationCount++;
                        }
                        eventCount++;
                        mListCalendarLater.add(calendarItem);
                    } else {
                        // to-do items only
                        if (Utils.checkForTodos(userType, calendarItem, false)) {
                            calendarItem.setHeaderEventDate(calendarItem.getDates().getFrom());
                            Calendar headerCalendar = Utils.getCalendar(headerEventDate);
                            Calendar eventCalendar = Utils.getCalendar(calendarItem.getDates().getFrom());
                            if (headerCalendar.get(Calendar.DAY_OF_YEAR) != eventCalendar.get(Calendar.DAY_OF_YEAR) ||
                                    headerCalendar.get(Calendar.YEAR) != eventCalendar.get(Calendar.YEAR)) {
                                if (!mListCalendarLater.isEmpty()) {
                                    mListCalendarLater.get(headerPosition).setHeaderEventCount(eventCount);//save count for particular header
                                    mListCalendarLater.get(headerPosition).setSubHeaderFirstRow(true);
                                    mListCalendarLater.get(headerPosition).setHeader(true);
                                    mListCalendarLater.get(headerPosition).setHeaderNotificationCount(headerNotificationCount);//save notification count for particular header
                                    headerNotificationCount = 0;
                                }
                                calendarItem.setSubHeaderFirstRow(true);
                                headerItem = CalendarItem.newInstance(calendarItem);
                                headerItem.setHeaderEventDate(calendarItem.getDates().getFrom());
                                mListCalendarLater.add(headerItem);
                                eventCount = 0;
                                headerPosition = noOfHeaderCount + todoCounter;
                                noOfHeaderCount++;
                                headerEventDate = calendarItem.getDates().getFrom();//add date of header
                            }
                            todoCounter++;
                            eventCount++;

                            // In to-do mode a notification is counted only for an item that is not
                            // yet done and that passes Utils.checkForCalendarItemType.
                            showNotification = Utils.checkForCalendarItemType(calendarItem, false);
                            if (calendarItem.getTodo() != null && calendarItem.getTodo().getDone() != null &&
                                    !calendarItem.getTodo().getDone() && showNotification) {
                                headerNotificationCount++;
                                totalNotificationCount++;
                            }
                            mListCalendarLater.add(calendarItem);
                        }
                    }

                }

                // The last day's header never sees a day change, so it is finished here after the
                // loop.
                if (!mListCalendarLater.isEmpty()) {
                    mListCalendarLater.get(headerPosition).setHeaderEventCount(eventCount);
                    mListCalendarLater.get(headerPosition).setSubHeaderFirstRow(true);
                    mListCalendarLater.get(headerPosition).setHeader(true);
                    mListCalendarLater.get(headerPosition).setHeaderNotificationCount(headerNotificationCount);
                }
                if (mCalendarAdapter != null) {
                    mCalendarAdapter.setUserId(userId);
                    // When there are rows, a copy of the first row with an empty ciid is appended
                    // as the last row, so the list grows by one.
                    if (!mListCalendarLater.isEmpty()) {
                        CalendarItem dummyItem = CalendarItem.newInstance(mListCalendarLater.get(0));
                        dummyItem.setCiid("");
                        mListCalendarLater.add(dummyItem);
                    }
                    mCalendarAdapter.notifyDataSetChanged();
                }

                // Only an empty result shows the no-data views; the list itself is made visible in
                // every case, undoing the hide in showOnlyToDo.
                if (mListCalendarLater.isEmpty() && txtNoResults != null) {
                    txtNoResults.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }

                mRecyclerView.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onCalendarItemClick(CalendarItem item) {
        int uid = 0;

        // A missing or non-numeric user id leaves uid at 0.
        try {
            uid = Integer.parseInt(userId);
        } catch (Exception ex) {

        }

        // A parent viewing another user's calendar hands every tap to the parent fragment.
        // Otherwise "default" items open the event screen through the launcher, so edits and
        // deletions come back, and all other items go to Utils.setUpIntentCalendarItem.
        if (userType == UserType.PARENT.getId() && uid != App.getInstance().getUid())
            parentPopUpListener.onClickParentPopUp(item);
        else if (item.getType() != null && item.getType().equalsIgnoreCase("default")) {
            Intent eventCalendarActivity = new Intent(getActivity(), EventCalendarActivity.class);
            eventCalendarActivity.putExtra("EVENT_KEY", item.getCiid());
            if (item.getCalendar() != null && item.getCalendar().getColor() != null) {
                eventCalendarActivity.putExtra("EVENT_COLOR_KEY", item.getCalendar().getColor());
            }
            thoughtViewActivityResult.launch(eventCalendarActivity);
        } else
            Utils.setUpIntentCalendarItem(userType, getActivity(), item);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Removes the first item whose ciid matches the id as text, then rebuilds even when nothing
     * matched.
     */
    public void deleteCalendarEvent(int id) {
        if (isAdded()) {
            if (mListCalendar != null) {
                for (CalendarItem item : mListCalendar) {
                    if (item.getCiid() != null && item.getCiid().equalsIgnoreCase(String.valueOf(id))) {
                        mListCalendar.remove(item);
                        // Leaving the for-each loop right after the removal avoids continuing to
                        // iterate a list that has just been changed.
                        break;
                    }
                }
                setUpLaterCalendarData();
            }
        }
    }

    /**
     * Ignored until the fragment is added; otherwise the id is stored and page 1 is loaded, which
     * is how parent users get their first load.
     */
    public void setUserId(String userId) {
        if (!isAdded()) {
            return;
        }
        try {
            this.userId = userId;
            initiateApiCall(1);
        } catch (Exception ex) {

        }
    }

    /**
     * Receives the to-do count whenever a reply for page 1 arrives or a done toggle changes it.
     */
    public interface UpdateLaterNotificationListener {
        void onUpdateNotificationCountLater(int notificationCountLater);
    }

    /**
     * Handles item taps when a parent views a user other than themselves.
     */
    public interface ParentPopUpListener {
        void onClickParentPopUp(CalendarItem item);
    }

    /**
     * Receives the id of an event the event screen reported through EVENT_KEY.
     */
    public interface DeleteCalendarEventListener {
        void onDeleteCalendarEvent(int eventId);
    }

    /**
     * Supplies the children list that parent users pass to the full-calendar screen.
     */
    public interface ParentChildrenListener {
        List<UserModel> getParentChildrenList();
    }

    /**
     * Registered in setUpActivityResultLauncher together with the event launcher.
     */
    private ActivityResultLauncher<Intent> reportAbsenceLauncher;

    /**
     * The screen reports back through reportAbsenceLauncher, whose callback stores the new absence
     * record id on the matching item.
     */
    @Override
    public void onReportAbsence(int calendarId, int studentId) {
        Intent reportAbsenceIntent = new Intent(getActivity(), ReportAbsenceActivity.class);
        reportAbsenceIntent.putExtra(ReportAbsenceActivity.Companion.getCALENDAR_ID_KEY(), calendarId);
        reportAbsenceIntent.putExtra(ReportAbsenceActivity.Companion.getSTUDENT_ID_KEY(), studentId);
        reportAbsenceLauncher.launch(reportAbsenceIntent);
    }

    /**
     * Sends the whole event as a serializable extra; the result goes through the absence launcher,
     * which acts only when calendar and absence ids are both present.
     */
    @Override
    public void onParentEventClick(EventCalendarItem eventCalendarItem) {
        Intent eventCalendarActivity = new Intent(getActivity(), EventCalendarActivity.class);
        eventCalendarActivity.putExtra("EVENT_OBJECT_KEY", eventCalendarItem);
        reportAbsenceLauncher.launch(eventCalendarActivity);
    }
}
