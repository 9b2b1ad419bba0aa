/*
 * Shows one child's upcoming calendar items as a scrolling list grouped under day headers, with a
 * switch between to-dos only and all events over the next days. initiateApiCall sends a paged
 * request (command 78), and the reply comes back through EventBus to onEventMainThread.
 * setUpDataUpcoming parses the JSON "events" array into mListCalendar, which holds every raw item
 * fetched so far. setUpCalendarUpcomingData then rebuilds mListCalendarUpcoming, the list the
 * adapter displays, from mListCalendar, adding header rows and counts. The views, adapter and
 * scroll listener are built in initViews, so initViews must run before any fetch, and the EventBus
 * registration made in onCreateView is undone in onDestroyView.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.CustomEndlessRecyclerViewScrollListener;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.ChildrenClassroomTodoActivity;
import com.elvalix.android.app.activity.EventCalendarActivity;
import com.elvalix.android.app.activity.ReportAbsenceActivity;
import com.elvalix.android.app.adapter.CalendarAdapter;
import com.elvalix.android.app.enums.CalendarEnum;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.UserType;
import com.elvalix.android.app.models.CalendarItem;
import com.elvalix.android.app.models.EventCalendarItem;
import com.elvalix.android.app.models.UserModel;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.views.StickyHeaderItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the adapter's listener for full-calendar clicks, item clicks, done toggles and absence
 * reports; the adapter receives this fragment for all four callbacks.
 */
public class ChildrenTodoFragment extends Fragment implements CalendarAdapter.CalendarFullViewClickListener,
        CalendarAdapter.CalendarItemClickListener,
        CalendarAdapter.DoneClickListener, CalendarAdapter.ReportAbsenceListener {

    /**
     * Also passed to ServiceHelper as its tag.
     */
    public static final String TAG = "ChildrenTodoFragment";
    /**
     * Argument key for the viewed user's id as a String; onCalendarItemClick compares it to the
     * logged-in uid.
     */
    public static final String USER_ID_KEY = "USER_ID_KEY";
    /**
     * Argument key for a serialized List of UserModel; it is copied into mListChildren and passed
     * on only when the user type is parent.
     */
    public static final String CHILDREN_KEY = "CHILDREN_KEY";
    /**
     * Request code used by onCalendarItemClick when it opens EventCalendarActivity through
     * startActivityForResult.
     */
    public static final int EVENT_REQUEST_CODE = 1001;
    private RecyclerView childrenTodoRecycler;
    /**
     * Display list owned by the adapter; it is cleared and refilled in place rather than replaced,
     * so the adapter's reference stays valid. It holds header copies, real items and one trailing
     * extra row.
     */
    List<CalendarItem> mListCalendarUpcoming = new ArrayList<>();
    /**
     * Raw items accumulated across pages in server order. A page-1 response clears it, and later
     * pages append to it.
     */
    List<CalendarItem> mListCalendar = new ArrayList<>();
    private ServiceHelper helper;
    private String userId;
    int userType;
    private List<UserModel> mListChildren = new ArrayList<>();
    private CalendarAdapter mCalendarAdapter;
    private TextView txtEventDesc, txtNoResults;
    private SwitchCompat switchEvents;
    LinearLayout loadingFooterLayout, loadingHeaderLayout;
    View view;
    /**
     * Last page requested; onEventMainThread reads it to decide whether the incoming page replaces
     * mListCalendar or is added to it.
     */
    int page;
    /**
     * Set true when a request starts and false when a command 78 response arrives.
     */
    private boolean checkForApi;
    private CustomEndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    private LinearLayout fullCalendarLayout;
    private RelativeLayout noDataLayout, showEventContainer;
    /**
     * True shows only items accepted by Utils.checkForTodos; the events switch sets it to the
     * opposite of its checked state.
     */
    private boolean todo = true;
    int eventCount = 0, todoCountNotification = 0,
            totalNotificationCount, headerPosition = 0, totalHeaderNotificationCount = 0,
            headerNotificationCount = 0, todoCounter = 0, noOfHeaderCount = 0;
    private CalendarUpcomingFragment.ParentPopUpListener parentPopUpListener;
    private CalendarUpcomingFragment.UpdateUpcomingNotificationListener updateUpcomingNotificationListener;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ActivityResultLauncher<Intent> reportAbsenceActivityLauncher;

    /**
     * Inputs arrive through getArguments under USER_ID_KEY and CHILDREN_KEY, not through
     * constructor parameters.
     */
    public ChildrenTodoFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the launcher shared by onReportAbsence and onParentEventClick; its callback acts only
     * when the result carries both a calendar id and an absence report nid.
     */
    private void setUpActivityResultLauncher() {
        reportAbsenceActivityLauncher = Utils.resultLauncher(this, new com.elvalix.android.app.utils.ActivityResultLauncher() {
            @Override
            public void onActivityResultLauncher(ActivityResult result) {
                int mResultCode = result.getResultCode();
                Intent mData = result.getData();

                if (mResultCode == Activity.RESULT_OK) {
                    if (mData != null) {
                        // A missing extra reads as 0, and the check below treats 0 as absent, so
                        // one missing id skips the update.
                        int calId = mData.getIntExtra(ReportAbsenceActivity.Companion.getCALENDAR_ID_KEY(), 0);
                        int nid = mData.getIntExtra(ReportAbsenceActivity.Companion.getABSENCE_REPORT_NID_KEY(), 0);
                        if (calId != 0 && nid != 0) {
                            // Matches on ciid as a case-insensitive string against the numeric
                            // calendar id, e.g. calId 42 matches ciid "42". Only the first match
                            // is examined; break runs whether or not it was updated.
                            for (CalendarItem mCalendarItemGlobal : mListCalendar) {
                                if (mCalendarItemGlobal.getCiid().equalsIgnoreCase(String.valueOf(calId))) {
                                    if (mCalendarItemGlobal.getAttendanceModel() != null &&
                                            mCalendarItemGlobal.getAttendanceModel().getValue() != null &&
                                            mCalendarItemGlobal.getAttendanceModel().getValue().getAbsenceRecordNid() == 0) {
                                        mCalendarItemGlobal.getAttendanceModel().getValue().setAbsenceRecordNid(nid);
                                        // The display list holds some of the same item objects but
                                        // also header copies, so it is rebuilt from mListCalendar
                                        // before the adapter is told to redraw.
                                        setUpCalendarUpcomingData();
                                        mCalendarAdapter.notifyDataSetChanged();
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field because setUpColor needs the root view later, on each resume.
        view = inflater.inflate(R.layout.fragment_children_todo, container, false);

        // Registered before the first request below, so the command 78 response can reach
        // onEventMainThread; onDestroyView unregisters it.
        EventBus.getDefault().register(this);
        helper = new ServiceHelper(getActivity(), TAG);
        // Set before initViews because the adapter is built there with
        // UserType.findUserType(userType) and the helper created on the line above.
        userType = UserType.PARENT.getId();

        if (getArguments() != null) {
            userId = getArguments().getString(USER_ID_KEY);
            // Unchecked cast of the serialized argument; a missing value leaves mListChildren
            // empty.
            List<UserModel> mChildren = (List<UserModel>) getArguments().getSerializable(CHILDREN_KEY);
            if (mChildren != null) {
                mListChildren.addAll(mChildren);
            }
        }
        initViews(view);
        setUpActivityResultLauncher();

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging first so the endless-scroll listener counts again from page 1
                // after the refresh reloads.
                endlessRecyclerViewScrollListener.resetState();
                initiateApiCall(1);
            }
        });

        // Must follow initViews, since updateChildEvents notifies mCalendarAdapter, which is
        // created there.
        updateChildEvents();
        return view;
    }

    /**
     * Applies the background and text colors from DarkModeUtils to the root view and labels; the
     * isAdded guard keeps getActivity from being used while detached. Notifying the adapter makes
     * existing rows bind again.
     */
    public void setUpColor() {
        if (isAdded()) {
            DarkModeUtils.Companion.setUpColor(getActivity(), view, DarkModeEnum.BACKGROUND_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(this.getActivity(), view.<TextView>findViewById(R.id.loadingTextView), DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), txtNoResults, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), txtEventDesc, DarkModeEnum.TITLE_TEXT_COLOR, 0.54f);
            DarkModeUtils.Companion.setUpColor(getActivity(), switchEvents, DarkModeEnum.TITLE_TEXT_COLOR, 0.54f);
            if (mCalendarAdapter != null)
                mCalendarAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.trackingScreenViews("/children/*", "Children ToDo");
        setUpColor();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each host listener is kept only if the host Activity implements it; otherwise the field
        // stays null.
        if (context instanceof CalendarUpcomingFragment.ParentPopUpListener)
            parentPopUpListener = (CalendarUpcomingFragment.ParentPopUpListener) context;
        if (context instanceof CalendarUpcomingFragment.UpdateUpcomingNotificationListener)
            updateUpcomingNotificationListener = (CalendarUpcomingFragment.UpdateUpcomingNotificationListener) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so each new view registers once.
        EventBus.getDefault().unregister(this);
        helper.cancelRequests();
    }

    /**
     * Creates the layout manager, endless-scroll listener, adapter and click handlers. It also
     * wires the RecyclerView, whose sticky headers are drawn by StickyHeaderItemDecoration from
     * the same adapter.
     */
    private void initViews(View view) {

        showEventContainer = view.findViewById(R.id.show_event_container);
        LinearLayoutManager mLayoutManagerSubscribed = new LinearLayoutManager(getActivity());
        // The listener supplies the next page number when the list nears its end, and that number
        // goes straight into initiateApiCall.
        endlessRecyclerViewScrollListener = new CustomEndlessRecyclerViewScrollListener(mLayoutManagerSubscribed) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                initiateApiCall(page);
            }
        };
        endlessRecyclerViewScrollListener.setPage(1);
        endlessRecyclerViewScrollListener.resetState();
        // The adapter gets mListCalendarUpcoming by reference and uses the UPCOMING mode; this
        // fragment fills all four listener slots.
        mCalendarAdapter = new CalendarAdapter(getActivity(),
                mListCalendarUpcoming, CalendarEnum.UPCOMING, helper,
                UserType.findUserType(userType),
                ChildrenTodoFragment.this, ChildrenTodoFragment.this,
                ChildrenTodoFragment.this, this);

        noDataLayout = view.findViewById(R.id.no_data_layout);

        childrenTodoRecycler = view.findViewById(R.id.children_todo_recycler);
        childrenTodoRecycler.addItemDecoration(new StickyHeaderItemDecoration(mCalendarAdapter));
        childrenTodoRecycler.setLayoutManager(mLayoutManagerSubscribed);
        childrenTodoRecycler.setAdapter(mCalendarAdapter);
        childrenTodoRecycler.addOnScrollListener(endlessRecyclerViewScrollListener);

        txtEventDesc = view.findViewById(R.id.txt_event_desc);
        switchEvents = view.findViewById(R.id.switch_events);
        // Toggling only re-filters data already in mListCalendar; no new request is sent.
        switchEvents.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                todo = !isChecked;
                if (isChecked)
                    txtEventDesc.setText(getString(R.string.showing_all_events_from_the_next_seven_days));
                else
                    txtEventDesc.setText(getString(R.string.showing_todos_from_the_next_7_days));
                setUpCalendarUpcomingData();

            }
        });

        txtNoResults = view.findViewById(R.id.txt_no_results);

        fullCalendarLayout = view.findViewById(R.id.full_calendar_layout);
        fullCalendarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Children are passed to the full calendar only for a parent user; any other type
                // gets null.
                List<UserModel> mChildren;
                if (userType == UserType.PARENT.getId()) {
                    mChildren = mListChildren;
                } else {
                    mChildren = null;
                }
                Utils.setUpIntentFullCalendar(getActivity(), userId, mChildren);
            }
        });

        loadingFooterLayout = view.findViewById(R.id.loading_footer_layout);
        loadingHeaderLayout = view.findViewById(R.id.loading_header_layout);
    }

    /**
     * Rebuilds the display list from mListCalendar. Consecutive items on the same calendar day
     * form a group: a copy of the group's first item becomes its header row, and the group's item
     * count and notification count are written onto that header when the next group begins or the
     * loop ends. Items that aren't today or tomorrow are then summarized under one extra header.
     * Example: items on day A (2) and day B (1) give rows [hdrA, a1, a2, hdrB, b1], then a
     * trailing extra row.
     */
    private void setUpCalendarUpcomingData() {
        if (isAdded()) {
            try {
                txtNoResults.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                totalNotificationCount = 0;
                mListCalendarUpcoming.clear();
                headerNotificationCount = 0;
                eventCount = 0;
                noOfHeaderCount = 0;
                headerPosition = 0;
                todoCounter = 0;
                mListCalendarUpcoming.clear();

                // Start time of the most recent item that opened a group; a new group begins when
                // an item's day and year differ from it.
                long mPrevDate = 0;

                Calendar mPrevDateValue;
                Calendar mCalendar;

                boolean newDay;

                for (int i = 0; i < mListCalendar.size(); i++) {
                    CalendarItem mCalendarItem = mListCalendar.get(i);
                    // Header flags are cleared on each source item, since item objects are reused
                    // across rebuilds and may carry flags from an earlier pass.
                    mCalendarItem.setHeader(false);
                    mCalendarItem.setHeaderEventDate(mCalendarItem.getDates().getFrom());
                    mCalendarItem.setSubHeaderFirstRow(false);
                    mCalendarItem.setLaterHeaderAdded(false);
                    if (todo) {
                        if (!Utils.checkForTodos(userType, mCalendarItem, true)) {
                            continue;
                        }

                        mCalendarItem.setHeaderEventDate(mCalendarItem.getDates().getFrom());

                        mCalendar = Utils.getCalendar(mPrevDate);
                        mPrevDateValue = Utils.getCalendar(mCalendarItem.getDates().getFrom());

                        newDay = !(mCalendar.get(Calendar.DAY_OF_YEAR) == mPrevDateValue.get(Calendar.DAY_OF_YEAR)
                                && mCalendar.get(Calendar.YEAR) == mPrevDateValue.get(Calendar.YEAR));

                        if (newDay) {
                            mCalendarItem.setSubHeaderFirstRow(true);

                            Calendar mCurrentDate = Utils.getCalendar(null);
                            Calendar mTomorrowDate = Utils.getCalendar(null);
                            mTomorrowDate.add(Calendar.DATE, 1);
                            // Today and tomorrow are matched by day of month only, not by month or
                            // year.
                            int dayOfMonth = mPrevDateValue.get(Calendar.DAY_OF_MONTH);

                            if (dayOfMonth != mCurrentDate.get(Calendar.DAY_OF_MONTH) &&
                                    dayOfMonth != mTomorrowDate.get(Calendar.DAY_OF_MONTH)) {
                                // Before the new header is added, the previous group's header at
                                // headerPosition gets its final counts; on the first group the
                                // list is empty, so nothing is finalized.
                                if (!mListCalendarUpcoming.isEmpty()) {
                                    mListCalendarUpcoming.get(headerPosition).setHeaderEventCount(eventCount);
                                    mListCalendarUpcoming.get(headerPosition).setSubHeaderFirstRow(true);
                                    mListCalendarUpcoming.get(headerPosition).setHeaderPosition(headerPosition);
                                    mListCalendarUpcoming.get(headerPosition).setHeader(true);
                                    mListCalendarUpcoming.get(headerPosition).setHeaderNotificationCount(headerNotificationCount);
                                    headerNotificationCount = 0;
                                }
                                // The header row is a copy made with CalendarItem.newInstance, so
                                // header flags set on it do not change the real item that follows.
                                // Groups that are neither today nor tomorrow are flagged
                                // laterHeaderAdded.
                                CalendarItem headerItem = CalendarItem.newInstance(mCalendarItem);
                                headerItem.setHeaderEventDate(mCalendarItem.getDates().getFrom());
                                headerItem.setLaterHeaderAdded(true);
                                mCalendarItem.setSubHeaderFirstRow(true);
                                mListCalendarUpcoming.add(headerItem);
                            } else {
                                if (!mListCalendarUpcoming.isEmpty()) {
                                    mListCalendarUpcoming.get(headerPosition).setHeaderEventCount(eventCount);
                                    mListCalendarUpcoming.get(headerPosition).setSubHeaderFirstRow(true);
                                    mListCalendarUpcoming.get(headerPosition).setHeaderPosition(headerPosition);
                                    mListCalendarUpcoming.get(headerPosition).setHeader(true);
                                    mListCalendarUpcoming.get(headerPosition).setHeaderNotificationCount(headerNotificationCount);
                                    headerNotificationCount = 0;
                                }
                                CalendarItem headerItem = CalendarItem.newInstance(mCalendarItem);
                                headerItem.setHeaderEventDate(mCalendarItem.getDates().getFrom());
                                mListCalendarUpcoming.add(headerItem);
                            }
                            eventCount = 0;
                            // Points at the header just added: earlier headers plus earlier kept
                            // items. Example: one header and two items before it give index 1 + 2
                            // = 3.
                            headerPosition = noOfHeaderCount + todoCounter;
                            noOfHeaderCount++;
                            mPrevDate = mCalendarItem.getDates().getFrom();
                        }

                        // Counts every kept item in the group, while only to-dos that pass
                        // checkForCalendarItemType add to the notification counts.
                        eventCount++;

                        boolean isTodo = Utils.checkForCalendarItemType(mCalendarItem, false);

                        if (mCalendarItem.getTodo() != null && isTodo == true) {
                            headerNotificationCount++;
                            totalNotificationCount++;
                        }
                        // Counts kept items so the header index above stays right when filtering
                        // skips some source items.
                        todoCounter++;
                        mListCalendarUpcoming.add(mCalendarItem);
                    } else {
                        mCalendarItem.setHeaderEventDate(mCalendarItem.getDates().getFrom());
                        mCalendar = Utils.getCalendar(mPrevDate);
                        mPrevDateValue = Utils.getCalendar(mCalendarItem.getDates().getFrom());
                        newDay = !(mCalendar.get(Calendar.DAY_OF_YEAR) ==
                                mPrevDateValue.get(Calendar.DAY_OF_YEAR)
                                && mCalendar.get(Calendar.YEAR) == mPrevDateValue.get(Calendar.YEAR));

                        if (newDay) {
                            mCalendarItem.setSubHeaderFirstRow(true);
                            Calendar mCurrentDate = Utils.getCalendar(null);
                            Calendar mTomorrowDate = Utils.getCalendar(null);
                            mTomorrowDate.add(Calendar.DATE, 1);
                            int dayOfMonth = mPrevDateValue.get(Calendar.DAY_OF_MONTH);

                            if (dayOfMonth != mCurrentDate.get(Calendar.DAY_OF_MONTH) &&
                                    dayOfMonth != mTomorrowDate.get(Calendar.DAY_OF_MONTH)) {
                                if (!mListCalendarUpcoming.isEmpty()) {
                                    mListCalendarUpcoming.get(headerPosition).setHeader(true);
                                    mListCalendarUpcoming.get(headerPosition).setHeaderEventCount(eventCount);
                                    mListCalendarUpcoming.get(headerPosition).setHeaderPosition(headerPosition);
                                    mListCalendarUpcoming.get(headerPosition).setSubHeaderFirstRow(true);
                                    mListCalendarUpcoming.get(headerPosition).setHeaderNotificationCount(headerNotificationCount);
                                    headerNotificationCount = 0;
                                }
                                CalendarItem headerItem = CalendarItem.newInstance(mCalendarItem);
                                headerItem.setLaterHeaderAdded(true);
                                headerItem.setHeaderEventDate(mCalendarItem.getDates().getFrom());
                                mListCalendarUpcoming.add(headerItem);
                                mCalendarItem.setSubHeaderFirstRow(true);
                                // In all-events mode no item is skipped, so source index i plus
                                // earlier headers gives the new header's index, e.g. i = 2 with
                                // one earlier header gives 3.
                                headerPosition = i + noOfHeaderCount;
                                noOfHeaderCount++;
                                eventCount = 0;
                                mPrevDate = mCalendarItem.getDates().getFrom();
                            } else {
                                if (!mListCalendarUpcoming.isEmpty()) {
                                    mListCalendarUpcoming.get(headerPosition).setHeaderEventCount(eventCount);
                                    mListCalendarUpcoming.get(headerPosition).setSubHeaderFirstRow(true);
                                    mListCalendarUpcoming.get(headerPosition).setHeaderPosition(headerPosition);
                                    mListCalendarUpcoming.get(headerPosition).setHeader(true);
                                    mListCalendarUpcoming.get(headerPosition).setHeaderNotificationCount(headerNotificationCount);
                                    headerNotificationCount = 0;
                                }
                                CalendarItem headerItem = CalendarItem.newInstance(mCalendarItem);
                                headerItem.setHeaderEventDate(mCalendarItem.getDates().getFrom());
                                mCalendarItem.setSubHeaderFirstRow(true);
                                mListCalendarUpcoming.add(headerItem);
                                eventCount = 0;
                                headerPosition = i + noOfHeaderCount;
                                noOfHeaderCount++;
                                mPrevDate = mCalendarItem.getDates().getFrom();
                            }
                        }

                        // In all-events mode the notification count uses
                        // checkForCalendarNotificationCount instead of the to-do test.
                        boolean isTodo = Utils.checkForCalendarNotificationCount(userType, mCalendarItem, true);
                        if (isTodo) {
                            headerNotificationCount++;
                            totalNotificationCount++;
                        }

                        eventCount++;
                        mListCalendarUpcoming.add(mCalendarItem);

                    }
                }
                // Closes the last group, which no following new day finalized inside the loop.
                if (!mListCalendarUpcoming.isEmpty()) {
                    if (showEventContainer != null)
                        showEventContainer.setVisibility(View.VISIBLE);
                    mListCalendarUpcoming.get(headerPosition).setHeader(true);
                    mListCalendarUpcoming.get(headerPosition).setHeaderEventCount(eventCount);
                    mListCalendarUpcoming.get(headerPosition).setHeaderPosition(headerPosition);
                    mListCalendarUpcoming.get(headerPosition).setHeaderNotificationCount(headerNotificationCount);
                    headerNotificationCount = 0;
                } else if (!mListCalendar.isEmpty()) {
                    showEventContainer.setVisibility(View.VISIBLE);
                }

                // Inserts one summary header before the first header that is neither today nor
                // tomorrow. Its counts cover every non-header row in that range, not just one day.
                if (!mListCalendarUpcoming.isEmpty()) {
                    mCalendar = Utils.getCalendar(null);
                    mPrevDateValue = Utils.getCalendar(null);
                    mPrevDateValue.add(Calendar.DATE, 1);
                    int mHeaderCounter;
                    // find the first header that is neither today nor tomorrow
                    for (mHeaderCounter = 0; mHeaderCounter < mListCalendarUpcoming.size(); mHeaderCounter++) {
                        Calendar mItemDate = Utils.getCalendar(mListCalendarUpcoming.get(mHeaderCounter).getDates().getFrom());
                        if (mItemDate.get(Calendar.DAY_OF_MONTH) != mCalendar.get(Calendar.DAY_OF_MONTH) &&
                                mItemDate.get(Calendar.DAY_OF_MONTH) != mPrevDateValue.get(Calendar.DAY_OF_MONTH) &&
                                mListCalendarUpcoming.get(mHeaderCounter).isHeader())
                            break;
                    }
                    // Reaching the end of the list means every header is today or tomorrow, so no
                    // summary header is added.
                    if (mHeaderCounter != mListCalendarUpcoming.size()) {
                        // The inserted copy clears laterHeaderAdded so it is not treated like the
                        // per-day later headers it comes before.
                        CalendarItem headerItem = CalendarItem.newInstance(mListCalendarUpcoming.get(mHeaderCounter));
                        headerItem.setHeader(true);
                        headerItem.setLaterHeaderAdded(false);
                        mListCalendarUpcoming.add(mHeaderCounter, headerItem);

                        // These local counters shadow the fields of the same names, so the
                        // per-group field values are left untouched here.
                        int eventCount = 0, headerNotificationCount = 0;

                        for (int j = 0; j < mListCalendarUpcoming.size(); j++) {
                            Calendar mItemDate = Utils.getCalendar(mListCalendarUpcoming.get(j).getDates().getFrom());
                            if (mItemDate.get(Calendar.DAY_OF_MONTH) != mCalendar.get(Calendar.DAY_OF_MONTH) &&
                                    mItemDate.get(Calendar.DAY_OF_MONTH) != mPrevDateValue.get(Calendar.DAY_OF_MONTH) &&
                                    !mListCalendarUpcoming.get(j).isHeader()) {
                                eventCount++;
                                boolean isTodo = Utils.checkForCalendarNotificationCount(userType, mListCalendarUpcoming.get(j), true);
                                if (isTodo) {
                                    headerNotificationCount++;
                                }
                            }
                        }
                        // After the insertion, mHeaderCounter points at the new summary header,
                        // not the day header that was pushed down one place.
                        mListCalendarUpcoming.get(mHeaderCounter).setHeaderEventCount(eventCount);
                        mListCalendarUpcoming.get(mHeaderCounter).setHeaderNotificationCount(headerNotificationCount);
                    }
                } else {
                    if (txtNoResults != null) {
                        txtNoResults.setVisibility(View.VISIBLE);
                    }

                    if (noDataLayout != null) {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
                if (!mListCalendar.isEmpty())
                    showEventContainer.setVisibility(View.VISIBLE);

                if (mCalendarAdapter != null) {
                    mCalendarAdapter.setUserId(userId);
                    if (!mListCalendarUpcoming.isEmpty()) {
                        // Appends a copy of the first row with ciid set to "" as an extra last
                        // row, after all header work, so it is in neither count pass.
                        CalendarItem mCalendarItem = CalendarItem.newInstance(mListCalendarUpcoming.get(0));
                        mCalendarItem.setCiid("");
                        mListCalendarUpcoming.add(mCalendarItem);
                    }
                    mCalendarAdapter.notifyDataSetChanged();
                }
                childrenTodoRecycler.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Parses one page of server items into mListCalendar and tells the endless-scroll listener
     * whether further pages may exist, then rebuilds the display list.
     */
    private void setUpDataUpcoming(Iterator<JsonNode> mIterator) {

        // Read before iterating, because the loop consumes the iterator; an empty page gives
        // false.
        boolean callLoadMore = mIterator.hasNext();

        while (mIterator.hasNext()) {
            JsonNode mJsonItemNode = mIterator.next();
            try {
                CalendarItem mCalendarItem = App.objectMapper.treeToValue(mJsonItemNode, CalendarItem.class);

                // Items without a uid get the child id from a ChildrenClassroomTodoActivity host;
                // under any other host the uid stays null.
                if (mCalendarItem != null && mCalendarItem.getUid() == null &&
                        getActivity() instanceof ChildrenClassroomTodoActivity) {
                    mCalendarItem.setUid(((ChildrenClassroomTodoActivity) getActivity()).getChildUserId());
                }

                // A null or malformed item throws inside this try and is skipped after its stack
                // trace is printed, so one bad entry does not drop the page.
                Calendar mCalendar = Utils.getCalendar(mCalendarItem.getDates().getFrom());
                Calendar mPrevDateValue = Utils.getCalendar(null);

                mCalendar.set(Calendar.HOUR_OF_DAY, 0);
                mCalendar.set(Calendar.MINUTE, 0);
                mCalendar.set(Calendar.SECOND, 0);
                mCalendar.set(Calendar.MILLISECOND, 0);

                mPrevDateValue.set(Calendar.HOUR_OF_DAY, 0);
                mPrevDateValue.set(Calendar.MINUTE, 0);
                mPrevDateValue.set(Calendar.SECOND, 0);
                mPrevDateValue.set(Calendar.MILLISECOND, 0);
                mListCalendar.add(mCalendarItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (callLoadMore) {
            endlessRecyclerViewScrollListener.setCallLoadMore(callLoadMore);
            // Total item count is the running size of mListCalendar across all loaded pages, not
            // just this page.
            endlessRecyclerViewScrollListener.setTotalItemCount(mListCalendar.size());
        }
        // Called on every page, so an empty page passes false here.
        endlessRecyclerViewScrollListener.setContinueLoadMoreCallback(callLoadMore);

        setUpCalendarUpcomingData();
    }


    @Override
    public void onDoneClickListener(CalendarItem mCalendarItem) {
        if (mCalendarItem != null && mCalendarItem.getTodo() != null) {
            // A done flag that is set lowers the count by one, and a cleared flag raises it by
            // one.
            if (mCalendarItem.getTodo().getDone()) {
                todoCountNotification = todoCountNotification - 1;
            } else {
                todoCountNotification = todoCountNotification + 1;
            }
        }
        if (updateUpcomingNotificationListener != null)
            updateUpcomingNotificationListener.onUpdateNotificationCountUpcoming(todoCountNotification);
        setUpCalendarUpcomingData();
    }

    @Override
    public void onCalendarFullViewClick() {
        List<UserModel> mChildren;
        if (userType == UserType.PARENT.getId()) {
            mChildren = mListChildren;
        } else {
            mChildren = null;
        }
        Utils.setUpIntentFullCalendar(getActivity(), userId, mChildren);
    }

    @Override
    public void onCalendarItemClick(CalendarItem mCalendarItem) {
        int uid = 0;
        try {
            // A null or non-numeric userId leaves uid at 0, which is then compared with the
            // logged-in uid below.
            uid = Integer.parseInt(userId);
        } catch (Exception e) {

        }
        if (userType == UserType.PARENT.getId() && uid != App.getInstance().getUid()) {
            parentPopUpListener.onClickParentPopUp(mCalendarItem);
        } else {
            // Items of type "default" (any case) open EventCalendarActivity with their ciid and,
            // if present, their calendar color; other types go to Utils.setUpIntentCalendarItem.
            if (mCalendarItem.getType() != null && mCalendarItem.getType().equalsIgnoreCase("default")) {
                Intent mEventCalendarIntent = new Intent(getActivity(), EventCalendarActivity.class);
                mEventCalendarIntent.putExtra("EVENT_KEY", mCalendarItem.getCiid());
                if (mCalendarItem.getCalendar() != null && mCalendarItem.getCalendar().getColor() != null)
                    mEventCalendarIntent.putExtra("EVENT_COLOR_KEY", mCalendarItem.getCalendar().getColor());
                startActivityForResult(mEventCalendarIntent, EVENT_REQUEST_CODE);
            } else {
                Utils.setUpIntentCalendarItem(userType, getActivity(), mCalendarItem);
            }
        }
    }

    /**
     * Under the greenrobot EventBus naming convention this method runs on the main thread; only
     * command 78, the id used in initiateApiCall, is handled, and other responses on the shared
     * bus are ignored.
     */
    public void onEventMainThread(Contract.EventResponse response) {
        if (response.cmd == 78) {
            swipeRefreshLayout.setRefreshing(false);
            checkForApi = false;

            // Page 1 replaces earlier results, and later pages are appended by setUpDataUpcoming.
            if (page == 1) {
                mListCalendar.clear();
            }

            JsonNode json = (JsonNode) response.data;
            if (json.has("todo_count")) {
                todoCountNotification = json.get("todo_count").asInt();
            }
            if (updateUpcomingNotificationListener != null)
                updateUpcomingNotificationListener.onUpdateNotificationCountUpcoming(todoCountNotification);

            // A reply without "events" leaves mListCalendar unchanged and skips the rebuild and
            // paging update.
            if (json.has("events")) {
                JsonNode mJsonCalendarNode = json.path("events");
                Iterator<JsonNode> mIterator = mJsonCalendarNode.elements();
                setUpDataUpcoming(mIterator);
            }

            swipeRefreshLayout.setRefreshing(false);
            loadingFooterLayout.setVisibility(View.GONE);
            loadingHeaderLayout.setVisibility(View.GONE);
            if (showEventContainer != null)
                showEventContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts a fetch of the given page. Page 1 also clears both lists, resets paging and shows the
     * header loader; later pages show the footer loader instead.
     */
    private void initiateApiCall(int page) {
        if (isAdded()) {
            // Stored for onEventMainThread, which sees only the response and needs to know whether
            // it was page 1.
            this.page = page;
            try {
                checkForApi = true;
                if (page == 1) {
                    txtNoResults.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.GONE);
                    endlessRecyclerViewScrollListener.resetState();
                    endlessRecyclerViewScrollListener.setPage(1);
                    mListCalendar.clear();
                    mListCalendarUpcoming.clear();
                    mCalendarAdapter.notifyDataSetChanged();
                    loadingHeaderLayout.setVisibility(View.VISIBLE);
                } else {
                    loadingFooterLayout.setVisibility(View.VISIBLE);
                }
                // The request is sent only when the host is a ChildrenClassroomTodoActivity, which
                // supplies the child id.
                if (getActivity() instanceof ChildrenClassroomTodoActivity) {
                    String childId = ((ChildrenClassroomTodoActivity) getActivity()).getChildUserId();
                    helper.getStudentCalendar(
                            78,
                            "category",
                            "upcoming", page, childId
                    );
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Public entry to reload from page 1; it requires initViews to have run, since
     * mCalendarAdapter is created there.
     */
    public void updateChildEvents() {
        mListCalendarUpcoming.clear();
        mListCalendar.clear();
        mCalendarAdapter.notifyDataSetChanged();
        initiateApiCall(1);
    }

    @Override
    public void onReportAbsence(int calendarId, int studentId) {
        Intent mReportAbsenceActivity = new Intent(getActivity(), ReportAbsenceActivity.class);
        mReportAbsenceActivity.putExtra(ReportAbsenceActivity.Companion.getCALENDAR_ID_KEY(), calendarId);
        mReportAbsenceActivity.putExtra(ReportAbsenceActivity.Companion.getSTUDENT_ID_KEY(), studentId);
        reportAbsenceActivityLauncher.launch(mReportAbsenceActivity);

    }

    @Override
    public void onParentEventClick(EventCalendarItem mEventCalendarItem) {
        Intent mEventCalendarActivity = new Intent(getActivity(), EventCalendarActivity.class);
        mEventCalendarActivity.putExtra("EVENT_OBJECT_KEY", mEventCalendarItem);
        reportAbsenceActivityLauncher.launch(mEventCalendarActivity);
    }
}
