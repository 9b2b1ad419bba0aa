package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.elvalix.android.app.adapter.OverdueAdapter;
import com.elvalix.android.app.enums.CalendarEnum;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.UserType;
import com.elvalix.android.app.models.CalendarItem;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.models.EventCalendarItem;
import com.elvalix.android.app.models.NoMoreDataModel;
import com.elvalix.android.app.models.UserModel;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Receives the adapter's callbacks for full-calendar, item, done and absence-report clicks, and
 * for the parent event click, and turns them into activity launches or list rebuilds.
 */
public class OverdueFragment extends Fragment implements OverdueAdapter.CalendarFullViewClickListener, OverdueAdapter.CalendarItemClickListener, OverdueAdapter.DoneClickListener, OverdueAdapter.ReportAbsenceListener {

    public static final String TAG = CalendarUpcomingFragment.class.getSimpleName();

    public static final String CALENDAR_TYPE_KEY = "CALENDAR_TYPE_KEY";
    public static final String USER_TYPE_KEY = "USER_TYPE_KEY";
    public static final String USER_ID_KEY = "USER_ID_KEY";

    /**
     * Read from the arguments in onCreateView and compared with UserType ids; it stays 0 when
     * there are no arguments.
     */
    int userType;
    int calendarType;
    String userId;

    RecyclerView mRecyclerView;
    LinearLayout loadingFooterLayout;
    LinearLayout loadingHeaderLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    OverdueAdapter mOverdueAdapter;
    private LinearLayout fullCalendarLayout;
    LinearLayoutManager mLinearLayoutManager;
    ServiceHelper helper;
    /**
     * Last page passed to initiateApiCall; onEventMainThread compares it with 1 to decide whether
     * a reply starts a fresh list.
     */
    int page;
    private TextView txtNoResults;
    private RelativeLayout noDataLayout;
    private TextView txtLoadingHeader;
    private TextView loadingTextView;

    int todoCountNotification = 0;

    private UpdateOverdueNotificationListener updateOverdueNotificationListener;
    private DeleteCalendarEventListener deleteCalendarEventListener;
    private ParentPopUpListener parentPopUpListener;
    private CustomEndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;

    /**
     * Every item loaded so far across all pages, in arrival order; only the first-page path of
     * initiateApiCall clears it.
     */
    List<CalendarItem> mListCalendarOverdueEndless = new ArrayList<>();
    /**
     * Rows the adapter draws; refreshHeaderEndless rebuilds it from the endless list, and the
     * adapter keeps this same instance, so it is cleared and refilled rather than replaced.
     */
    List<CalendarItem> mListCalendarOverdue = new ArrayList<>();

    /**
     * Index in mListCalendarOverdue of the first row of the day group being built in
     * refreshHeaderEndless.
     */
    int headerPosition = 0;

    /**
     * When true, refreshHeaderEndless keeps only items that Utils.checkForTodos accepts;
     * showOnlyToDo sets it.
     */
    private boolean todo;
    /**
     * True while a request started by initiateApiCall has not yet answered; showOnlyToDo waits for
     * the reply instead of rebuilding while it is set.
     */
    private boolean checkForApi;

    private ParentChildrenListener parentChildrenListener;

    int eventCount = 0;
    int totalHeaderNotificationCount = 0;

    private ActivityResultLauncher<Intent> reportAbsenceLauncher;

    /**
     * Builds the launcher that both onReportAbsence and onParentEventClick use. It is created in
     * onCreate, so it exists before any adapter callback can call launch.
     */
    private void setUpActivityResultLauncher() {
        reportAbsenceLauncher =
                Utils.resultLauncher(this, new com.elvalix.android.app.utils.ActivityResultLauncher() {
                    @Override
                    public void onActivityResultLauncher(ActivityResult activityResult) {
                        int result = activityResult.getResultCode();
                        Intent data = activityResult.getData();
                        // Only an OK result with data is used; a missing extra reads as 0, and the
                        // next check drops it.
                        if (result == Activity.RESULT_OK && data != null) {
                            int calendarId = data.getIntExtra(ReportAbsenceActivity.Companion.getCALENDAR_ID_KEY(), 0);
                            int reportId = data.getIntExtra(ReportAbsenceActivity.Companion.getABSENCE_REPORT_NID_KEY(), 0);
                            // The result changes a row only when it carries both a nonzero
                            // calendar id and a nonzero report id, so an event-page result without
                            // these keys changes nothing.
                            if (calendarId != 0 && reportId != 0) {
                                for (CalendarItem calendarItem : mListCalendarOverdueEndless) {
                                    if (calendarItem.getCiid().equalsIgnoreCase(String.valueOf(calendarId))) {
                                        // The report id is written only if the item has no absence
                                        // record yet (id 0), so a repeated result does not
                                        // overwrite an existing report.
                                        if (calendarItem.getAttendanceModel() != null && calendarItem.getAttendanceModel().getValue() != null && calendarItem.getAttendanceModel().getValue().getAbsenceRecordNid() == 0) {
                                            calendarItem.getAttendanceModel().getValue().setAbsenceRecordNid(reportId);
                                            refreshHeaderEndless();
                                            mOverdueAdapter.notifyDataSetChanged();
                                        }
                                        // Ends the search at the first item whose id matches,
                                        // whether or not it was updated.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActivityResultLauncher();
    }


    public int getmToolbarHeight() {
        return mToolbarHeight;
    }

    private int mToolbarHeight;

    /**
     * Stores the height so that onCreateView can pass it to an adapter created later.
     */
    public void setmToolbarHeight(int mToolbarHeight) {
        this.mToolbarHeight = mToolbarHeight;
        // An adapter that exists now receives the height here; one created later receives it in
        // onCreateView.
        if (mOverdueAdapter != null) {
            mOverdueAdapter.setmToolbarHeight(mToolbarHeight);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child_calendar, container, false);
        // ServiceHelper is created per view with this fragment's tag; the request commands it
        // sends are answered through the EventBus methods below.
        helper = new ServiceHelper(getActivity(), TAG);


        noDataLayout = view.findViewById(R.id.no_data_layout);
        txtLoadingHeader = view.findViewById(R.id.txt_loading_header);
        loadingTextView = view.findViewById(R.id.loadingTextView);
        // Registration is undone in onDestroyView, so replies only arrive while the view and its
        // widgets exist.
        EventBus.getDefault().register(this);
        txtNoResults = view.findViewById(R.id.txt_no_results);
        fullCalendarLayout = view.findViewById(R.id.full_calendar_layout);
        TextView tvViewFullCalendar = fullCalendarLayout.findViewById(R.id.tvViewFullCalendar);
        DarkModeUtils.Companion.setUpColor(getActivity(), tvViewFullCalendar, DarkModeEnum.PRIMARY_COLOR, 1);
        ImageView imgCalendar = fullCalendarLayout.findViewById(R.id.imgCalendar);


        DarkModeUtils.Companion.setUpColor(getActivity(), imgCalendar, DarkModeEnum.PRIMARY_COLOR, 1);
        fullCalendarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<UserModel> userModelList = null;
                if (userType == UserType.PARENT.getId()) {
                    // Only parents pass a child list; parentChildrenListener is set in onAttach
                    // and is null if the parent fragment does not implement it.
                    userModelList = parentChildrenListener.getParentChildrenList();
                }
                Utils.setUpIntentFullCalendar(getActivity(), userId, userModelList);
            }
        });
        loadingFooterLayout = view.findViewById(R.id.loading_footer_layout);
        loadingHeaderLayout = view.findViewById(R.id.loading_header_layout);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the scroll listener's paging state so that later load-more calls count
                // from page 1 again.
                endlessRecyclerViewScrollListener.resetState();
                initiateApiCall(1);
            }
        });
        mRecyclerView = view.findViewById(R.id.mRecyclerview);


        // The arguments are read after the views are found but before anything that depends on
        // userType or userId.
        if (getArguments() != null) {
            calendarType = getArguments().getInt(CALENDAR_TYPE_KEY);
            userType = getArguments().getInt(USER_TYPE_KEY);
            userId = getArguments().getString(USER_ID_KEY);
        }

        if (userType == UserType.STUDENT.getId()) {
            txtNoResults.setText("You don't have any overdue event/tasks.\nHave fun!");
        } else {
            txtNoResults.setText("No past event/tasks.");
        }

        // Both lists start empty on every view creation, so a recreated view never shows rows from
        // an earlier view.
        mListCalendarOverdue.clear();
        mListCalendarOverdueEndless.clear();
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The adapter gets mListCalendarOverdue itself, so later clears and adds on that list
        // change what it shows after each notify.
        mOverdueAdapter = new OverdueAdapter(getActivity(), mListCalendarOverdue, CalendarEnum.OVERDUE, helper, userType, this, this, this, this);
        mOverdueAdapter.setmToolbarHeight(mToolbarHeight);
        // Each time the scroll listener asks for more, the page number it supplies goes straight
        // to initiateApiCall.
        endlessRecyclerViewScrollListener = new CustomEndlessRecyclerViewScrollListener(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                initiateApiCall(page);
            }
        };
        // Starts paging at 1 to match the first request sent below.
        endlessRecyclerViewScrollListener.setPage(1);
        endlessRecyclerViewScrollListener.resetState();
        mRecyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);
        mRecyclerView.setAdapter(mOverdueAdapter);

        // Parents load nothing here; setUserId starts their first page once the child is known.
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
        Utils.trackingScreenViews("/calendar", "Overdue");
        App.getInstance().faTrackScreens("Overdue", getActivity());
    }

    /**
     * Recolors the fragment's own views and redraws all rows; the isAdded check keeps
     * getActivity() from being used while detached.
     */
    public void setUpColor() {
        if (isAdded()) {
            DarkModeUtils.Companion.setUpColor(getActivity(), swipeRefreshLayout, DarkModeEnum.BACKGROUND_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(), txtNoResults, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(), loadingTextView, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
            DarkModeUtils.Companion.setUpColor(getActivity(), txtLoadingHeader, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
            if (mOverdueAdapter != null) {
                mOverdueAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores calendar type, user id and user type under the keys that onCreateView reads back; the
     * page argument is not stored.
     */
    public static OverdueFragment newInstance(int calendarType, int useType, String userId, String page) {
        Bundle fragmentBundle = new Bundle();
        OverdueFragment fragment = new OverdueFragment();
        fragmentBundle.putInt(CALENDAR_TYPE_KEY, calendarType);
        fragmentBundle.putString(USER_ID_KEY, userId);
        fragmentBundle.putInt(USER_TYPE_KEY, useType);

        fragment.setArguments(fragmentBundle);
        return fragment;
    }


    @Override
    public void onCalendarFullViewClick() {
        List<UserModel> userModelList = null;
        if (userType == UserType.PARENT.getId()) {
            userModelList = parentChildrenListener.getParentChildrenList();
        }
        Utils.setUpIntentFullCalendar(getActivity(), userId, userModelList);
    }

    @Override
    public void onDoneClickListener(CalendarItem calendarItem) {
        if (calendarItem != null && calendarItem.getTodo() != null) {
            if (calendarItem.getTodo().getDone()) {
                todoCountNotification -= 1;
            } else {
                todoCountNotification += 1;
            }
        }

        if (updateOverdueNotificationListener != null) {
            updateOverdueNotificationListener.onUpdateNotificationCountOverdue(todoCountNotification);
        }
        refreshHeaderEndless();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the request for one page; page 1 means a full reload and any higher page an append.
     */
    private void initiateApiCall(int page) {
        if (isAdded()) {
            if (this.page != page) {
                this.page = page;
            }
            try {
                // Stays true until a cmd 80 or 409 response, or a cmd 80 error or no-more-data
                // event, arrives. showOnlyToDo reads it to decide whether to rebuild now or wait.
                checkForApi = true;
                // A first-page request empties both lists and the no-data views and shows the
                // header spinner. The adapter is notified after clearing its own list and before
                // the endless list is cleared.
                if (page == 1) {
                    txtNoResults.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.GONE);
                    endlessRecyclerViewScrollListener.resetState();
                    endlessRecyclerViewScrollListener.setPage(1);
                    mListCalendarOverdue.clear();
                    mOverdueAdapter.notifyDataSetChanged();
                    mListCalendarOverdueEndless.clear();
                    loadingHeaderLayout.setVisibility(View.VISIBLE);
                } else {
                    // Later pages keep the existing rows and show only the footer spinner.
                    loadingFooterLayout.setVisibility(View.VISIBLE);
                }

                // For parents the child id comes from the parent fragment, which must be a
                // ParentCalendarFragment; if it is not, the cast throws, the catch below swallows
                // it, and no request is sent.
                if (userType == UserType.PARENT.getId()) {
                    ParentCalendarFragment parentCalendarFragment = (ParentCalendarFragment) getParentFragment();
                    String uid = parentCalendarFragment.childUserId;
                    if (getActivity() instanceof FragmentContainerActivity) {
                        helper.getStudentCalendar(409, "category", "past", page, uid);
                    } else {
                        helper.getStudentCalendar(80, "category", "past", page, uid);
                    }
                } else {
                    helper.getStudentCalendar(80, "category", "past", page, null);
                }
            } catch (Exception ignored) {
            }
        }
    }

    private void refreshHeaderEndless() {
        if (isAdded()) {
            try {
                txtNoResults.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                mListCalendarOverdue.clear();
                headerPosition = 0;
                totalHeaderNotificationCount = 0;
                // Starts from a calendar at time 0, so the first item opens a new day group unless
                // it falls on that same day.
                Calendar lastCal = Utils.getCalendar(0L);
                int adapterPosition = 0;


                // Each time the day changes, the first row of the previous group is flagged and
                // headerPosition moves to the new group. For items on days A, A, B the flags end
                // up on rows 0 and 2: row 0 gets its flag when B arrives and row 2 gets its flag
                // after the loop.
                for (int i = 0; i < mListCalendarOverdueEndless.size(); i++) {
                    CalendarItem calendarItem = mListCalendarOverdueEndless.get(i);
                    // Clears flags left over from an earlier rebuild, because the same item
                    // objects are reused and a filter change can move group starts.
                    calendarItem.setSubHeaderFirstRow(false);
                    if (todo) {
                        if (Utils.checkForTodos(userType, calendarItem, true)) {
                            Calendar currentCal = Utils.getCalendar(calendarItem.getDates().getFrom());
                            if (lastCal.get(Calendar.YEAR) != currentCal.get(Calendar.YEAR) || lastCal.get(Calendar.DAY_OF_YEAR) != currentCal.get(Calendar.DAY_OF_YEAR)) {
                                if (!mListCalendarOverdue.isEmpty()) {
                                    mListCalendarOverdue.get(headerPosition).setSubHeaderFirstRow(true);
                                }
                                eventCount = 0;
                                // In the filtered branch the group start is the position in the
                                // filtered list (adapterPosition), not i, because skipped items
                                // leave gaps in the endless list.
                                headerPosition = adapterPosition;
                                lastCal.setTimeInMillis(calendarItem.getDates().getFrom());
                            }
                            if (Utils.checkForCalendarNotificationCount(userType, calendarItem, true)) {
                                totalHeaderNotificationCount++;
                            }
                            adapterPosition++;
                            mListCalendarOverdue.add(calendarItem);
                        }
                    } else {
                        Calendar currentCal = Utils.getCalendar(calendarItem.getDates().getFrom());
                        if (lastCal.get(Calendar.YEAR) != currentCal.get(Calendar.YEAR) || lastCal.get(Calendar.DAY_OF_YEAR) != currentCal.get(Calendar.DAY_OF_YEAR)) {
                            if (!mListCalendarOverdue.isEmpty()) {
                                mListCalendarOverdue.get(headerPosition).setSubHeaderFirstRow(true);
                            }
                            eventCount = 0;
                            // Without the filter every item is added, so i is also its position in
                            // mListCalendarOverdue.
                            headerPosition = i;
                            lastCal.setTimeInMillis(calendarItem.getDates().getFrom());
                        }
                        if (Utils.checkForCalendarNotificationCount(userType, calendarItem, true)) {
                            totalHeaderNotificationCount++;
                        }
                        mListCalendarOverdue.add(calendarItem);
                    }
                }
                // Flags the start of the last group, which the loop never reaches because no later
                // day change follows it.
                if (!mListCalendarOverdue.isEmpty()) {
                    mListCalendarOverdue.get(headerPosition).setSubHeaderFirstRow(true);
                }

                if (mOverdueAdapter != null) {
                    mOverdueAdapter.setUserId(userId);
                    if (!mListCalendarOverdue.isEmpty()) {
                        // trailing placeholder row copied from the first item
                        CalendarItem calendarItem = CalendarItem.newInstance(mListCalendarOverdue.get(0));
                        // The placeholder is added only to the displayed list and is dropped by
                        // each rebuild's clear, so at most one exists and the endless list never
                        // holds it.
                        calendarItem.setCiid("0");
                        mListCalendarOverdue.add(calendarItem);
                    }
                    mOverdueAdapter.notifyDataSetChanged();
                }
                // An empty result shows both no-data views; the placeholder is added only when
                // real rows exist, so it never hides this case.
                if (mListCalendarOverdue.isEmpty()) {
                    if (txtNoResults != null) {
                        txtNoResults.setVisibility(View.VISIBLE);
                    }

                    if (noDataLayout != null) {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
                // Makes the list visible again after showOnlyToDo hid it while a request was
                // pending.
                mRecyclerView.setVisibility(View.VISIBLE);
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Appends one page of parsed items to the endless list and then rebuilds the rows.
     */
    private void setUpDataForOverDue(Iterator<JsonNode> elements) {
        ObjectMapper mapper = new ObjectMapper();
        ParentCalendarFragment parentCalendarFragment = null;
        if (getParentFragment() instanceof ParentCalendarFragment) {
            parentCalendarFragment = (ParentCalendarFragment) getParentFragment();
        }
        // Tells the scroll listener whether this page had any events at all, counted before the
        // loop reads them.
        boolean hasEvents = elements.hasNext();
        while (elements.hasNext()) {
            JsonNode temp = elements.next();
            try {
                CalendarItem calendarItem = mapper.treeToValue(temp, CalendarItem.class);
                if (calendarItem != null) {
                    // An item without a uid gets the parent fragment's child id, so items carry
                    // the child they belong to.
                    if (calendarItem.getUid() == null && parentCalendarFragment != null) {
                        calendarItem.setUid((parentCalendarFragment).childUserId);
                    }
                }
                // A null item makes this call throw, so the item is logged and skipped rather than
                // added.
                if (calendarItem.getTodo() != null && getParentFragment() instanceof TeacherCalendarFragment) {
                    ((TeacherCalendarFragment) getParentFragment()).showTodo();
                }
                mListCalendarOverdueEndless.add(calendarItem);
            } catch (Exception e) {
                Log.d("error", e.getMessage());
            }
        }
        endlessRecyclerViewScrollListener.setCallLoadMore(hasEvents);
        endlessRecyclerViewScrollListener.setTotalItemCount(mListCalendarOverdueEndless.size());

        refreshHeaderEndless();
    }


    /**
     * EventBus calls methods with this name on the main thread, so the widgets below can be
     * changed directly.
     */
    public void onEventMainThread(Contract.EventResponse response) {
        JsonNode responseData = null;
        switch (response.cmd) {
            case 80:
                checkForApi = false;
                // A first-page reply clears the displayed rows again before the new items are
                // appended.
                if (page == 1) {
                    mListCalendarOverdue.clear();
                }
                responseData = (JsonNode) response.data;
                if (response.getEntityId() == 1) {
                    if (responseData.has("todo_count")) {
                        todoCountNotification = responseData.get("todo_count").asInt();
                    }
                    if (updateOverdueNotificationListener != null) {
                        updateOverdueNotificationListener.onUpdateNotificationCountOverdue(todoCountNotification);
                    }
                }

                if (responseData.has("events")) {
                    setUpDataForOverDue(responseData.path("events").elements());
                }
                // Stops every loading indicator once the reply is handled, whichever page it was.
                swipeRefreshLayout.setRefreshing(false);
                loadingFooterLayout.setVisibility(View.GONE);
                loadingHeaderLayout.setVisibility(View.GONE);
                break;

            case 409:
                // Command 409 is only handled inside FragmentContainerActivity, the same host in
                // which initiateApiCall sends 409; there it follows exactly the steps used for 80.
                if (getActivity() instanceof FragmentContainerActivity) {
                    checkForApi = false;
                    if (page == 1) {
                        mListCalendarOverdue.clear();
                    }
                    responseData = (JsonNode) response.data;
                    if (response.getEntityId() == 1) {
                        if (responseData.has("todo_count")) {
                            todoCountNotification = responseData.get("todo_count").asInt();
                        }
                        if (updateOverdueNotificationListener != null) {
                            updateOverdueNotificationListener.onUpdateNotificationCountOverdue(todoCountNotification);
                        }
                    }

                    if (responseData.has("events")) {
                        setUpDataForOverDue(responseData.path("events").elements());
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    loadingFooterLayout.setVisibility(View.GONE);
                    loadingHeaderLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    public void onEventMainThread(ErrorEventModel errorEventModel) {
        // Loading views are cleared for cmd 80 and 409 only. The token refresh callback runs for
        // every error command.
        switch (errorEventModel.getCmd()) {
            case 409:
            case 80:
                // Clearing checkForApi lets showOnlyToDo rebuild right away after a failed load.
                checkForApi = false;
                swipeRefreshLayout.setRefreshing(false);
                loadingFooterLayout.setVisibility(View.GONE);
                loadingHeaderLayout.setVisibility(View.GONE);
                ViewUtils.nonfatalCrashLogs(errorEventModel.getE());
                break;
        }
        Utils.refreshTokenCallback(getActivity(), errorEventModel.getMessage());
    }

    /**
     * Has no list to change; for command 80 it only ends the pending state and hides the loading
     * views.
     */
    public void onEventMainThread(NoMoreDataModel noMoreDataModel) {
        switch (noMoreDataModel.getCmd()) {
            case 80:
                checkForApi = false;
                swipeRefreshLayout.setRefreshing(false);
                loadingFooterLayout.setVisibility(View.GONE);
                loadingHeaderLayout.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Each listener is taken from the parent fragment only if that fragment implements its
        // interface; otherwise it stays null.
        if (getParentFragment() instanceof UpdateOverdueNotificationListener) {
            updateOverdueNotificationListener = (UpdateOverdueNotificationListener) getParentFragment();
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

    public interface UpdateOverdueNotificationListener {
        void onUpdateNotificationCountOverdue(int count);
    }

    /**
     * Removes the first item whose id matches and rebuilds the rows; items without an id are
     * skipped.
     */
    public void deleteCalendarEvent(int ciid) {
        if (isAdded()) {
            if (mListCalendarOverdueEndless != null) {
                for (CalendarItem calendarItem : mListCalendarOverdueEndless) {
                    if (calendarItem.getCiid() != null) {
                        if (calendarItem.getCiid().equalsIgnoreCase(String.valueOf(ciid))) {
                            mListCalendarOverdueEndless.remove(calendarItem);
                            // Leaving the loop right after remove keeps the for-each iterator from
                            // running on a list it did not change itself, which would throw
                            // ConcurrentModificationException.
                            break;
                        }
                    }
                }

                refreshHeaderEndless();
            }
        }
    }

    public interface DeleteCalendarEventListener {
        void onDeleteCalendarEvent(int ciid);
    }

    public static final int EVENT_REQUEST_CODE = 1001;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Handles results from the event page started with EVENT_REQUEST_CODE in
            // onCalendarItemClick.
            if (requestCode == EVENT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                int ciid = data.getIntExtra("EVENT_KEY", 0);
                if (ciid != 0) {
                    // A nonzero EVENT_KEY means the event is to be deleted; the parent listener
                    // handles it.
                    deleteCalendarEventListener.onDeleteCalendarEvent(ciid);
                } else {
                    if (data.hasExtra("EVENT_CALENDAR_KEY")) {
                        EventCalendarItem eventCalendarItem = (EventCalendarItem) data.getSerializableExtra("EVENT_CALENDAR_KEY");
                        if (eventCalendarItem != null) {
                            // Searches the displayed list, whose entries are the same objects as
                            // in the endless list, so the update survives the rebuild.
                            for (CalendarItem calendarItem : mListCalendarOverdue) {
                                if (calendarItem.getCiid().equalsIgnoreCase(String.valueOf(eventCalendarItem.getCiid()))) {
                                    CalendarLaterFragment.updateCalendarItem(calendarItem, eventCalendarItem);
                                    refreshHeaderEndless();
                                    // The break must follow the rebuild, because the rebuild
                                    // clears and refills the list this loop is iterating.
                                    break;
                                }
                            }

                        }

                    }
                }
            }
        }
    }

    public void showOnlyToDo(boolean todo) {
        if (isAdded()) {
            this.todo = todo;
            try {
                txtNoResults.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                if (!checkForApi) {
                    mListCalendarOverdue.clear();
                    mOverdueAdapter.notifyDataSetChanged();
                    refreshHeaderEndless();
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                }


            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onCalendarItemClick(CalendarItem calendarItem) {
        // A userId that cannot be parsed as a number stays 0 and so never equals the signed-in
        // uid.
        int uidIntValue = 0;
        try {
            uidIntValue = Integer.parseInt(userId);
        } catch (Exception ignored) {

        }
        // A parent viewing another user's calendar gets a pop-up instead of the item page.
        if (userType == UserType.PARENT.getId() && uidIntValue != App.getInstance().getUid()) {
            //display a pop-up for a parent viewing another user's calendar
            parentPopUpListener.onClickParentPopUp(calendarItem);
        } else {
            //open individual event page
            if (calendarItem.getType() != null && calendarItem.getType().equalsIgnoreCase("default")) {
                Intent individualEventIntent = new Intent(getActivity(), EventCalendarActivity.class);
                individualEventIntent.putExtra("EVENT_KEY", calendarItem.getCiid());
                if (calendarItem.getCalendar() != null && calendarItem.getCalendar().getColor() != null) {
                    individualEventIntent.putExtra("EVENT_COLOR_KEY", calendarItem.getCalendar().getColor());
                }
                individualEventIntent.putExtra("EVENT_USER_TYPE_KEY", userType);
                // The request code ties this launch to onActivityResult, which deletes or updates
                // the item when the page returns.
                startActivityForResult(individualEventIntent, EVENT_REQUEST_CODE);
            } else {
                Utils.setUpIntentCalendarItem(userType, getActivity(), calendarItem);
            }

        }

    }

    public interface ParentPopUpListener {
        void onClickParentPopUp(CalendarItem calendarItem);
    }

    public interface ParentChildrenListener {
        List<UserModel> getParentChildrenList();
    }

    /**
     * Sets the user whose items are listed and reloads from page 1; parents get their first load
     * here, not in onCreateView.
     */
    public void setUserId(String userId) {
        if (isAdded()) {
            try {
                this.userId = userId;
                initiateApiCall(1);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Opens the absence report page; setUpActivityResultLauncher's callback records the returned
     * report id on the matching item.
     */
    @Override
    public void onReportAbsence(int calendarId, int studentUserId) {
        Intent reportAbsenceIntent = new Intent(getActivity(), ReportAbsenceActivity.class);
        reportAbsenceIntent.putExtra(ReportAbsenceActivity.Companion.getCALENDAR_ID_KEY(), calendarId);
        reportAbsenceIntent.putExtra(ReportAbsenceActivity.Companion.getSTUDENT_ID_KEY(), studentUserId);
        reportAbsenceLauncher.launch(reportAbsenceIntent);
    }

    @Override
    public void onParentEventClick(EventCalendarItem eventCalendarItem) {
        Intent individualEventIntent = new Intent(getActivity(), EventCalendarActivity.class);
        individualEventIntent.putExtra("EVENT_OBJECT_KEY", eventCalendarItem);
        reportAbsenceLauncher.launch(individualEventIntent);
    }
}
