/*
 * Shows a user's upcoming calendar events and to-dos as a paged list, grouped under header rows
 * for each day. Pages are requested through ServiceHelper and come back through EventBus. Each
 * page is parsed and appended to mListCalendar. setUpCalendarUpcomingData then rebuilds the
 * adapter's list mListCalendarUpcoming from scratch, adding header copies, an extra header before
 * the first day past tomorrow, and a trailing row. For student and teacher users, each response
 * also replaces the cached calendar rows in the local database and broadcasts an update to
 * CalendarWidget. The parent fragment supplies callbacks through four small interfaces that are
 * picked up in onAttach.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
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
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.CustomEndlessRecyclerViewScrollListener;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.EventCalendarActivity;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.activity.ReportAbsenceActivity;
import com.elvalix.android.app.adapter.CalendarAdapter;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.dao.CalendarEntityDao;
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
import com.elvalix.android.app.views.StickyHeaderItemDecoration;
import com.elvalix.android.app.widgets.CalendarWidget;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * The fragment is the adapter's listener for done toggles, full-calendar clicks, item clicks and
 * absence reports, so it is passed as this for all four when the adapter is built in onCreateView.
 */
public class CalendarUpcomingFragment extends Fragment implements CalendarAdapter.DoneClickListener,
        CalendarAdapter.CalendarFullViewClickListener,
        CalendarAdapter.CalendarItemClickListener,
CalendarAdapter.ReportAbsenceListener{

    /**
     * Argument keys written by newInstance and read back in onCreateView.
     */
    public static final String CALENDAR_TYPE_KEY = "CALENDAR_TYPE_KEY";
    public static final String USER_TYPE_KEY = "USER_TYPE_KEY";
    public static final String USER_ID_KEY = "USER_ID_KEY";

    public static final String TAG = "CalendarUpcomingFragment";

    /**
     * Each callback is set in onAttach only when the parent fragment implements the matching
     * interface; otherwise it stays null.
     */
    private UpdateUpcomingNotificationListener updateUpcomingNotificationListener;
    private ParentPopUpListener parentPopUpListener;
    private DeleteCalendarEventListener deleteCalendarEventListener;
    private ParentChildrenListener parentChildrenListener;


    /**
     * Created in onCreateView with this fragment's TAG, and every page request goes through it.
     */
    ServiceHelper helper;

    RecyclerView mRecyclerView;
    TextView loadingTextView, txtLoadingHeader, txtNoResults;
    LinearLayout loadingHeaderLayout, loadingFooterLayout;
    CalendarAdapter mCalendarAdapter;
    LinearLayoutManager mLinearLayoutManager;
    private CustomEndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    /**
     * Display list handed to the adapter. setUpCalendarUpcomingData rebuilds it from
     * mListCalendar, placing a header copy before each day's items.
     */
    List<CalendarItem> mListCalendarUpcoming = new ArrayList<>();
    /**
     * Raw items parsed from every page loaded since the last page-1 request, in server order. It
     * is the source for each rebuild and for the database cache.
     */
    ArrayList<CalendarItem> mListCalendar = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout fullCalendarLayout;
    private RelativeLayout noDataLayout;

    public int getmToolbarHeight() {
        return mToolbarHeight;
    }

    /**
     * Forwards the height to the adapter once the adapter exists; before onCreateView only the
     * field is stored.
     */
    public void setmToolbarHeight(int mToolbarHeight) {
        this.mToolbarHeight = mToolbarHeight;
        if (mCalendarAdapter != null) {
            mCalendarAdapter.setmToolbarHeight(mToolbarHeight);
        }
    }

    int calendarType, userType, headerPosition = 0, noOfHeaderCount = 0, todoCountNotification;
    int eventCount = 0, headerNotificationCount = 0, totalNotificationCount;
    String userId;
    private int mToolbarHeight;
    /**
     * When true, a rebuild keeps only items that pass Utils.checkForTodos. Set by showOnlyToDo.
     */
    private boolean todo;
    int todoCounter = 0;
    /**
     * True from the moment a page is requested until a response, error or no-more-data event
     * arrives. showOnlyToDo checks it before rebuilding.
     */
    private boolean checkForApi;



    public CalendarUpcomingFragment() {
        // Required empty public constructor
    }
    /**
     * Both launchers are created in onCreate, so they exist before any click handler launches
     * them.
     */
    private ActivityResultLauncher<Intent> fullThoughtActivityResultLauncher;
    private ActivityResultLauncher<Intent> reportAbsenceactivityLauncher;

    /**
     * Registers two result handlers. The first handles EventCalendarActivity results started from
     * an item click. The second handles ReportAbsenceActivity results and also the results of
     * onParentEventClick.
     */
    private void setUpActivityResultLauncher() {
        fullThoughtActivityResultLauncher = Utils.resultLauncher(this, new com.elvalix.android.app.utils.ActivityResultLauncher() {
            @Override
            public void onActivityResultLauncher(ActivityResult result) {
                int resultCode = result.getResultCode();
                Intent data = result.getData();
                // Results without data, or with any code other than RESULT_OK, are ignored.
                if (data != null && resultCode == Activity.RESULT_OK) {
                    // A non-zero EVENT_KEY means the event was deleted. The deletion is passed to
                    // the parent fragment's DeleteCalendarEventListener instead of being removed
                    // from the lists here.
                    int eventId = data.getIntExtra("EVENT_KEY", 0);
                    if (eventId != 0) {
                        deleteCalendarEventListener.onDeleteCalendarEvent(eventId);
                    } else {
                        // Otherwise an edited event may come back. It is matched to the loaded
                        // item by ciid, merged in with CalendarLaterFragment.updateCalendarItem,
                        // and the list is rebuilt once before the loop stops.
                        if (data.hasExtra("EVENT_CALENDAR_KEY")) {
                            EventCalendarItem eventCalendar = (EventCalendarItem) data.getSerializableExtra("EVENT_CALENDAR_KEY");
                            if (eventCalendar != null) {
                                for (CalendarItem calendarItem : mListCalendar) {
                                    // The returned event's ciid is turned into a string with
                                    // String.valueOf before comparing, so an id of 42 matches a
                                    // loaded ciid of "42".
                                    if (calendarItem.getCiid().equalsIgnoreCase(String.valueOf(eventCalendar.getCiid()))) {
                                        CalendarLaterFragment.updateCalendarItem(calendarItem, eventCalendar);
                                        setUpCalendarUpcomingData();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        reportAbsenceactivityLauncher = Utils.resultLauncher(this, new com.elvalix.android.app.utils.ActivityResultLauncher() {
            @Override
            public void onActivityResultLauncher(ActivityResult result) {
                int resultCode = result.getResultCode();
                Intent data = result.getData();
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Both ids default to 0 when the extra is missing, and a 0 in either one stops
                    // processing.
                    int calenderId = data.getIntExtra(ReportAbsenceActivity.Companion.getCALENDAR_ID_KEY(), 0);
                    int absenceReportNid = data.getIntExtra(ReportAbsenceActivity.Companion.getABSENCE_REPORT_NID_KEY(), 0);
                    if (calenderId == 0 || absenceReportNid == 0) {
                        return;
                    }
                    for (CalendarItem calendarItem : mListCalendar) {
                        if (calendarItem.getCiid().equalsIgnoreCase(String.valueOf(calenderId))) {
                            // The absence record id is written only if the item has an attendance
                            // value whose record id is still 0, so an existing report is never
                            // overwritten. The list is rebuilt and the adapter refreshed only in
                            // that case.
                            if (calendarItem.getAttendanceModel() != null && calendarItem.getAttendanceModel().getValue() != null && calendarItem.getAttendanceModel().getValue().getAbsenceRecordNid() == 0) {
                                calendarItem.getAttendanceModel().getValue().setAbsenceRecordNid(absenceReportNid);
                                setUpCalendarUpcomingData();
                                mCalendarAdapter.notifyDataSetChanged();
                            }
                            // The loop stops at the first item with a matching ciid, whether or
                            // not it was updated.
                            break;
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActivityResultLauncher();
    }

    /**
     * Builds the views and wires up refresh, paging and the adapter. EventBus registration here is
     * paired with unregistration in onDestroyView, so responses only reach the fragment while it
     * has a view. Non-parent users start loading page 1 right away. For parents, the first load
     * waits for setUserId or a swipe refresh, because the child to show is read from
     * ParentCalendarFragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_child_calendar, container, false);

        helper = new ServiceHelper(getActivity(), TAG);

        txtLoadingHeader = rootView.findViewById(R.id.txt_loading_header);
        loadingTextView = rootView.findViewById(R.id.loadingTextView);
        noDataLayout = rootView.findViewById(R.id.no_data_layout);

        EventBus.getDefault().register(this);
        fullCalendarLayout = rootView.findViewById(R.id.full_calendar_layout);

        TextView tvViewFullCalendar = fullCalendarLayout.findViewById(R.id.tvViewFullCalendar);
        DarkModeUtils.Companion.setUpColor(getActivity(),tvViewFullCalendar, DarkModeEnum.PRIMARY_COLOR, 1f);
        ImageView imgCalendar = fullCalendarLayout.findViewById(R.id.imgCalendar);

        DarkModeUtils.Companion.setUpColor(getActivity(),imgCalendar, DarkModeEnum.PRIMARY_COLOR, 1f);

        // For parent users the children list comes from the parent fragment and is passed on with
        // userId; for all other users null is passed. onCalendarFullViewClick runs the same logic.
        fullCalendarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<UserModel> mChildrenList = null;
                if (userType == UserType.PARENT.getId()) {
                    mChildrenList = parentChildrenListener.getParentChildrenList();
                }
                Utils.setUpIntentFullCalendar(getActivity(), userId, mChildrenList);
            }
        });

        txtNoResults = rootView.findViewById(R.id.txt_no_results);
        // The no-results message depends only on the user type in the arguments: students get the
        // longer text, every other type gets the short one.
        if (getArguments() != null && getArguments().getInt(USER_TYPE_KEY) == UserType.STUDENT.getId()) {
            txtNoResults.setText("You don't have any upcoming event/tasks.\nHave fun!");
        } else {
            txtNoResults.setText("No upcoming event/tasks.");
        }

        loadingFooterLayout = rootView.findViewById(R.id.loading_footer_layout);
        loadingHeaderLayout = rootView.findViewById(R.id.loading_header_layout);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());

        // onLoadMore forwards the page number it is given straight to initiateApiCall.
        endlessRecyclerViewScrollListener = new CustomEndlessRecyclerViewScrollListener(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                initiateApiCall(page);
            }
        };
        // Starts the listener at page 1 with cleared state before it is attached to the list.
        endlessRecyclerViewScrollListener.setPage(1);
        endlessRecyclerViewScrollListener.resetState();


        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Scroll-listener state is reset before page 1 is requested, and
                        // initiateApiCall(1) then clears both lists.
                        endlessRecyclerViewScrollListener.resetState();
                        initiateApiCall(1);
                    }
                }
        );


        mRecyclerView = rootView.findViewById(R.id.mRecyclerview);

        // Arguments are read before the adapter is built, because the adapter needs the user type.
        // With no arguments, calendarType and userType stay 0 and userId stays null.
        if (getArguments() != null) {
            calendarType = getArguments().getInt(CALENDAR_TYPE_KEY);
            userType = getArguments().getInt(USER_TYPE_KEY);
            userId = getArguments().getString(USER_ID_KEY);
        }
        // Clears items left from an earlier view of the same fragment instance, since the lists
        // are fields that outlive onDestroyView.
        mListCalendarUpcoming.clear();
        mListCalendar.clear();

        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // The adapter gets the mapped user type and this fragment for all four listeners. Later
        // code changes mListCalendarUpcoming in place and then calls notifyDataSetChanged.
        mCalendarAdapter = new CalendarAdapter(getActivity(), mListCalendarUpcoming,
                CalendarEnum.UPCOMING, helper, UserType.findUserType(userType),
                this, this, this, this);
        mRecyclerView.setAdapter(mCalendarAdapter);
        mRecyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);
        // Sticky headers are drawn from the same adapter, whose rows carry the header flags set by
        // setUpCalendarUpcomingData.
        StickyHeaderItemDecoration headerDecor = new StickyHeaderItemDecoration(mCalendarAdapter);
        mRecyclerView.addItemDecoration(headerDecor);

        if (userType != UserType.PARENT.getId()) {
            initiateApiCall(1);
        }
        ViewUtils.showNoInternetMessage(requireContext(), rootView);
        return rootView;
    }

    /**
     * Creates the fragment with its user id, user type and calendar type stored in the argument
     * bundle, which a Fragment keeps across recreation.
     */
    public static CalendarUpcomingFragment newInstance(int calendarType,
                                                       int userType,
                                                       String userId) {
        Bundle arguments = new Bundle();
        CalendarUpcomingFragment fragment = new CalendarUpcomingFragment();
        arguments.putString(USER_ID_KEY, userId);
        arguments.putInt(CALENDAR_TYPE_KEY, calendarType);
        arguments.putInt(USER_TYPE_KEY, userType);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Starts the request for one page and does nothing if the fragment is not attached. Page 1
     * first empties both lists and the adapter and shows the header spinner; later pages keep the
     * list and show the footer spinner. The result arrives later in onEventMainThread.
     */
    private void initiateApiCall(int page) {
        if (isAdded()) {
            try {
                checkForApi = true;
                txtNoResults.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                if (page == 1) {
                    mListCalendarUpcoming.clear();
                    mCalendarAdapter.notifyDataSetChanged();
                    mListCalendar.clear();
                    loadingHeaderLayout.setVisibility(View.VISIBLE);
                } else {
                    loadingFooterLayout.setVisibility(View.VISIBLE);
                }
                // Parent users fetch the selected child's calendar, with the child id read from
                // the enclosing ParentCalendarFragment. Under any other parent fragment type, no
                // request is made.
                if (userType == UserType.PARENT.getId()) {
                    String childUserId = null;
                    if (getParentFragment() instanceof ParentCalendarFragment) {
                        childUserId = ((ParentCalendarFragment) getParentFragment()).childUserId;
                        // The command number depends on the host activity: 407 inside
                        // FragmentContainerActivity and 78 elsewhere. onEventMainThread handles
                        // each number in its own case.
                        if (getActivity() instanceof FragmentContainerActivity) {
                            helper.getStudentCalendar(407, "category", "upcoming", page, childUserId);
                        } else {
                            helper.getStudentCalendar(78, "category", "upcoming", page, childUserId);
                        }
                    }
                } else {
                    // Every non-parent user type uses 78 with no child id.
                    helper.getStudentCalendar(78, "category", "upcoming", page, null);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Parses one page of events, appends them to mListCalendar, updates the scroll listener and
     * rebuilds the display list.
     */
    private void setUpDataUpcoming(Iterator<JsonNode> eventIter) {
        // Whether the page held any nodes is recorded before iterating. A page whose nodes all
        // fail to parse still counts as non-empty for paging.
        boolean notEmpty = eventIter.hasNext();
        ParentCalendarFragment parentCalendarFragment = null;
        if (getParentFragment() instanceof ParentCalendarFragment) {
            parentCalendarFragment = (ParentCalendarFragment) getParentFragment();
        }
        while (eventIter.hasNext()) {
            JsonNode eventNode = eventIter.next();
            try {
                // Each node is converted with the shared Jackson ObjectMapper. A node that fails
                // is printed and skipped without stopping the rest of the page.
                CalendarItem calendarItem = App.objectMapper.treeToValue(eventNode, CalendarItem.class);
                if (calendarItem == null) {
                    continue;
                }
                // Items without a uid are given the selected child's id when the fragment sits
                // inside ParentCalendarFragment; otherwise uid stays null.
                if (calendarItem.getUid() == null) {
                    if (parentCalendarFragment != null) {
                        calendarItem.setUid(parentCalendarFragment.childUserId);
                    }
                }
                // Any to-do in the page tells an enclosing TeacherCalendarFragment to show its
                // to-do option.
                if (calendarItem.getTodo() != null && getParentFragment() instanceof TeacherCalendarFragment) {
                    ((TeacherCalendarFragment) getParentFragment()).showTodo();
                }

                Calendar calendarfrom = Utils.getCalendar(calendarItem.getDates().getFrom());
                Calendar currentCal = Utils.getCalendar(null);
                calendarfrom.set(Calendar.HOUR_OF_DAY, 0);
                calendarfrom.set(Calendar.MINUTE, 0);
                calendarfrom.set(Calendar.SECOND, 0);
                calendarfrom.set(Calendar.MILLISECOND, 0);
                currentCal.set(Calendar.HOUR_OF_DAY, 0);
                currentCal.set(Calendar.MINUTE, 0);
                currentCal.set(Calendar.SECOND, 0);
                currentCal.set(Calendar.MILLISECOND, 0);

                mListCalendar.add(calendarItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The total item count is passed only for non-empty pages, while the continue flag is
        // passed for every page, so an empty page passes false. Example: a page with 10 events
        // after 20 earlier ones sets the total to 30.
        if (notEmpty) {
            endlessRecyclerViewScrollListener.setCallLoadMore(notEmpty);
            endlessRecyclerViewScrollListener.setTotalItemCount(mListCalendar.size());
        }
        endlessRecyclerViewScrollListener.setContinueLoadMoreCallback(notEmpty);
        setUpCalendarUpcomingData();
    }

    /**
     * Colors are reapplied on every resume, and the screen view is logged with both tracking
     * helpers.
     */
    @Override
    public void onResume() {
        super.onResume();
        setUpColor();
        Utils.trackingScreenViews("/calendar/*", "Upcoming Calendar");
        App.getInstance().faTrackScreens("Upcoming Calendar",getActivity());
    }

    /**
     * Colors only the views this fragment owns, then asks the adapter to redraw its rows. Skipped
     * when the fragment is detached.
     */
    public void setUpColor(){
        if(isAdded()){
            DarkModeUtils.Companion.setUpColor(getActivity(),swipeRefreshLayout, DarkModeEnum.BACKGROUND_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(),txtNoResults, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(),loadingTextView, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(),txtLoadingHeader, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
            if(mCalendarAdapter!=null){
                mCalendarAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends ACTION_APPWIDGET_UPDATE directly to CalendarWidget, with the ids of all its placed
     * instances.
     */
    private void updateAppWidget(){
        Intent intent = new Intent(requireContext(), CalendarWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // The type is set to the current time in milliseconds, so each broadcast intent differs
        // from the previous one when intents are compared.
        intent.setType(String.valueOf(System.currentTimeMillis()));
        int[] ids = AppWidgetManager.getInstance(requireContext()).getAppWidgetIds(new ComponentName(requireContext(), CalendarWidget.class));
        // Nothing is sent when no widget instance exists.
        if (ids != null && ids.length > 0) {
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            requireContext().sendBroadcast(intent);
        }
    }

    /**
     * Handles request results posted on EventBus. The onEventMainThread name makes EventBus
     * deliver them on the main thread.
     */
    public void onEventMainThread(Contract.EventResponse response) {
        switch (response.cmd) {
            case 78:
                // Clearing the flag here lets showOnlyToDo rebuild the list directly again.
                checkForApi = false;
                JsonNode jsonNode = (JsonNode) response.data;
                if (response.getEntityId() == 1) {
                    if (jsonNode.has("todo_count")) {
                        todoCountNotification = jsonNode.get("todo_count").asInt();
                    }
                    if (updateUpcomingNotificationListener != null) {
                        updateUpcomingNotificationListener.onUpdateNotificationCountUpcoming(todoCountNotification);
                    }
                }
                // A response without an events field adds nothing and does not rebuild the list,
                // but the spinners are still hidden.
                if (jsonNode.has("events")) {
                    setUpDataUpcoming(jsonNode.path("events").elements());
                }
                loadingFooterLayout.setVisibility(View.GONE);
                loadingHeaderLayout.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                // For students and teachers, the local calendar table is emptied and refilled with
                // everything loaded so far, then the widget is refreshed; parent users never write
                // it. After page 2 loads, the table holds the items from both pages.
                if (userType == UserType.STUDENT.getId() || userType == UserType.TEACHER.getId()) {
                    CalendarEntityDao calendarEntityDao = AppDataBase.Companion.getDatabaseInstance(requireContext()).calendarEntityDao();
                    calendarEntityDao.deleteCalendarEntities();
                    calendarEntityDao.insertCalendarItems(mListCalendar);
                    updateAppWidget();
                }
                break;
            // 407 responses are used only while hosted in FragmentContainerActivity. They follow
            // the 78 path without the database and widget steps.
            case 407:
                if (getActivity() instanceof FragmentContainerActivity) {
                    checkForApi = false;
                    JsonNode jsonNode2 = (JsonNode) response.data;
                    if (response.getEntityId() == 1) {
                        if (jsonNode2.has("todo_count")) {
                            todoCountNotification = jsonNode2.get("todo_count").asInt();
                        }
                        if (updateUpcomingNotificationListener != null) {
                            updateUpcomingNotificationListener.onUpdateNotificationCountUpcoming(todoCountNotification);
                        }
                    }
                    if (jsonNode2.has("events")) {
                        setUpDataUpcoming(jsonNode2.path("events").elements());
                    }
                    loadingFooterLayout.setVisibility(View.GONE);
                    loadingHeaderLayout.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                }
                break;
            // 171 passes its entity id to updateWidgetAfterTaskUpdate, which flips the cached
            // row's done flag.
            case 171:
                updateWidgetAfterTaskUpdate(response.getEntityId());
                break;
        }
    }

    /**
     * On a failed 78 or 407 request, the loading state is cleared and the exception is logged as a
     * non-fatal crash.
     */
    public void onEventMainThread(ErrorEventModel model) {
        if (model.getCmd() == 78 || model.getCmd() == 407) {
            checkForApi = false;
            swipeRefreshLayout.setRefreshing(false);
            loadingFooterLayout.setVisibility(View.GONE);
            loadingHeaderLayout.setVisibility(View.GONE);
            ViewUtils.nonfatalCrashLogs(model.getE());
        }
        // This runs for every error, not only for cmd 78 and 407.
        Utils.refreshTokenCallback(getActivity(), model.getMessage());
    }

    /**
     * Ends the loading state when the server reports no more data. Only command 78 is checked
     * here.
     */
    public void onEventMainThread(NoMoreDataModel dataModel) {
        if (dataModel.getCmd() == 78) {
            checkForApi = false;
            swipeRefreshLayout.setRefreshing(false);
            loadingFooterLayout.setVisibility(View.GONE);
            loadingHeaderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unregistering here matches the register call in onCreateView, so a new view can register
     * again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Listeners are taken from the parent fragment, not the activity. A fragment attached directly
     * to an activity gets none of them.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof UpdateUpcomingNotificationListener) {
            updateUpcomingNotificationListener = (UpdateUpcomingNotificationListener) getParentFragment();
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

    /**
     * Switches between showing all items and only to-dos. If no request is in flight, the list is
     * rebuilt at once. Otherwise the list is hidden, and the rebuild that runs when the page
     * arrives applies the new filter and shows the list again.
     */
    public void showOnlyToDo(boolean todo) {
        if(isAdded()) {
            try {
                this.todo = todo;
                txtNoResults.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                if (!checkForApi) {
                    mListCalendarUpcoming.clear();
                    mCalendarAdapter.notifyDataSetChanged();
                    setUpCalendarUpcomingData();
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                }
            }catch (Exception e){}
        }
    }

    /**
     * Removes the first loaded item whose ciid matches cid as a string, then rebuilds the display
     * list. Does nothing when the fragment is detached.
     */
    public void deleteCalendarEvent(int cid) {
        if(isAdded()) {
            if (mListCalendar != null) {
                for (CalendarItem calendarItem : mListCalendar) {
                    if (calendarItem.getCiid()!=null && calendarItem.getCiid().equalsIgnoreCase(String.valueOf(cid))) {
                        // Breaking right after remove is needed: continuing the for-each over the
                        // changed list would throw ConcurrentModificationException.
                        mListCalendar.remove(calendarItem);
                        break;
                    }
                }
                setUpCalendarUpcomingData();
            }
        }
    }

    /**
     * Rebuilds mListCalendarUpcoming from mListCalendar. Each day gets a header row, a copy of its
     * first item made with CalendarItem.newInstance, followed by that day's items. When the next
     * day starts, the previous header gets its header flag, position, event count and notification
     * count. Afterwards an extra header is inserted before the first header past tomorrow, and a
     * trailing row is appended before the adapter is refreshed.
     */
    private void setUpCalendarUpcomingData() {
        if(isAdded()) {
            try {
                txtNoResults.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                // The counters are fields shared with earlier rebuilds, so they are reset first.
                totalNotificationCount = 0;
                mListCalendarUpcoming.clear();
                headerNotificationCount = 0;
                eventCount = 0;
                noOfHeaderCount = 0;
                headerPosition = 0;
                todoCounter = 0;
                mListCalendarUpcoming.clear();
                long initialTime = 0;
                // Flags on the loaded items are cleared first, so an item that was a day's first
                // row in an earlier rebuild does not keep that state.
                for (int i = 0; i < mListCalendar.size(); i++) {
                    CalendarItem calendarItem = mListCalendar.get(i);
                    calendarItem.setHeader(false);
                    calendarItem.setHeaderEventDate(calendarItem.getDates().getFrom());
                    calendarItem.setSubHeaderFirstRow(false);
                    calendarItem.setLaterHeaderAdded(false);
                    if (todo) {
                        if (Utils.checkForTodos(userType, calendarItem, false)) {
                            calendarItem.setHeaderEventDate(calendarItem.getDates().getFrom());
                            // initialTime holds the start of the current day's first item, or 0
                            // before the first one, which forces a header for the first kept item.
                            // This branch compares only day of year and year.
                            Calendar firstCal = Utils.getCalendar(initialTime);
                            Calendar secondCal = Utils.getCalendar(calendarItem.getDates().getFrom());
                            boolean isSameDate = (firstCal.get(Calendar.DAY_OF_YEAR) == secondCal.get(Calendar.DAY_OF_YEAR) &&
                                    firstCal.get(Calendar.YEAR) == secondCal.get(Calendar.YEAR));
                            if (!isSameDate || initialTime == 0) {
                                calendarItem.setSubHeaderFirstRow(true);
                                Calendar calendar = Utils.getCalendar(null);
                                Calendar tomorrowCal = Utils.getCalendar(null);
                                tomorrowCal.add(Calendar.DATE, 1);
                                // For days other than today and tomorrow, judged only by day of
                                // month, the previous header is closed and a new one opened. The
                                // new header is marked laterHeaderAdded when its start is after
                                // now. Example: with today the 10th, an item on the 12th takes
                                // this branch and one on the 11th takes the else branch.
                                if (secondCal.get(Calendar.DATE) != calendar.get(Calendar.DATE) && secondCal.get(Calendar.DATE) != tomorrowCal.get(Calendar.DATE)) {
                                    if (!mListCalendarUpcoming.isEmpty()) {
                                        mListCalendarUpcoming.get(headerPosition).setHeaderEventCount(eventCount);
                                        mListCalendarUpcoming.get(headerPosition).setSubHeaderFirstRow(true);
                                        mListCalendarUpcoming.get(headerPosition).setHeaderPosition(headerPosition);
                                        mListCalendarUpcoming.get(headerPosition).setHeader(true);
                                        mListCalendarUpcoming.get(headerPosition).setHeaderNotificationCount(headerNotificationCount);
                                        headerNotificationCount = 0;
                                    }
                                    CalendarItem data = CalendarItem.newInstance(calendarItem);
                                    data.setHeaderEventDate(calendarItem.getDates().getFrom());
                                    if (secondCal.getTimeInMillis() > calendar.getTimeInMillis()) {
                                        data.setLaterHeaderAdded(true);
                                    }
                                    calendarItem.setSubHeaderFirstRow(true);
                                    mListCalendarUpcoming.add(data);
                                } else {
                                    if (!mListCalendarUpcoming.isEmpty()) {
                                        mListCalendarUpcoming.get(headerPosition).setHeaderEventCount(eventCount);
                                        mListCalendarUpcoming.get(headerPosition).setSubHeaderFirstRow(true);
                                        mListCalendarUpcoming.get(headerPosition).setHeaderPosition(headerPosition);
                                        mListCalendarUpcoming.get(headerPosition).setHeader(true);
                                        mListCalendarUpcoming.get(headerPosition).setHeaderNotificationCount(headerNotificationCount);
                                        headerNotificationCount = 0;
                                    }
                                    CalendarItem data = CalendarItem.newInstance(calendarItem);
                                    data.setHeaderEventDate(calendarItem.getDates().getFrom());
                                    mListCalendarUpcoming.add(data);
                                }
                                eventCount = 0;
                                // headerPosition is the new header's index: headers already added
                                // plus kept items already added. Example: with one header and two
                                // kept to-dos before it, the second header sits at 1 + 2 = 3.
                                headerPosition = noOfHeaderCount + todoCounter;
                                noOfHeaderCount++;
                                initialTime = calendarItem.getDates().getFrom();
                            }
                            eventCount++;
                            // Only items that have a to-do and also pass
                            // Utils.checkForCalendarItemType add to the header's and the total
                            // notification counts.
                            boolean type = Utils.checkForCalendarItemType(calendarItem, false);
                            if (calendarItem.getTodo() != null && type) {
                                headerNotificationCount++;
                                totalNotificationCount++;
                            }
                            todoCounter++;
                            mListCalendarUpcoming.add(calendarItem);
                        }
                    } else {
                        // Normal mode keeps every item, and its same-day test also compares the
                        // month along with day of year and year.
                        calendarItem.setHeaderEventDate(calendarItem.getDates().getFrom());
                        Calendar calendarFrom = Utils.getCalendar(initialTime);
                        Calendar calendarTo = Utils.getCalendar(calendarItem.getDates().getFrom());
                        boolean isSameDate = (calendarFrom.get(Calendar.DAY_OF_YEAR) == calendarTo.get(Calendar.DAY_OF_YEAR) &&
                                calendarFrom.get(Calendar.MONTH) == calendarTo.get(Calendar.MONTH) &&
                                calendarFrom.get(Calendar.YEAR) == calendarTo.get(Calendar.YEAR));
                        if (!isSameDate || initialTime == 0) {
                            calendarItem.setSubHeaderFirstRow(true);
                            Calendar calendar = Utils.getCalendar(null);
                            Calendar tomorrowCal = Utils.getCalendar(null);
                            tomorrowCal.add(Calendar.DATE, 1);
                            if (calendarTo.get(Calendar.DATE) != calendar.get(Calendar.DATE) && calendarTo.get(Calendar.DATE) != tomorrowCal.get(Calendar.DATE)) {
                                if (!mListCalendarUpcoming.isEmpty()) {
                                    mListCalendarUpcoming.get(headerPosition).setHeader(true);
                                    mListCalendarUpcoming.get(headerPosition).setHeaderEventCount(eventCount);
                                    mListCalendarUpcoming.get(headerPosition).setHeaderPosition(headerPosition);
                                    mListCalendarUpcoming.get(headerPosition).setSubHeaderFirstRow(true);
                                    mListCalendarUpcoming.get(headerPosition).setHeaderNotificationCount(headerNotificationCount);
                                    headerNotificationCount = 0;
                                }
                                CalendarItem data = CalendarItem.newInstance(calendarItem);
                                if (calendarTo.getTimeInMillis() > calendar.getTimeInMillis()) {
                                    data.setLaterHeaderAdded(true);
                                }
                                data.setHeaderEventDate(calendarItem.getDates().getFrom());
                                mListCalendarUpcoming.add(data);
                                calendarItem.setSubHeaderFirstRow(true);
                                // The same index rule, using i because every loaded item is kept.
                                // With headers at 0 and 3 and items at 1, 2, 4 and 5, the third
                                // header at i = 4 lands at 2 + 4 = 6.
                                headerPosition = noOfHeaderCount + i;
                                eventCount = 0;
                                noOfHeaderCount++;
                                initialTime = calendarItem.getDates().getFrom();
                            } else {
                                if (!mListCalendarUpcoming.isEmpty()) {
                                    mListCalendarUpcoming.get(headerPosition).setHeaderEventCount(eventCount);
                                    mListCalendarUpcoming.get(headerPosition).setSubHeaderFirstRow(true);
                                    mListCalendarUpcoming.get(headerPosition).setHeaderPosition(headerPosition);
                                    mListCalendarUpcoming.get(headerPosition).setHeader(true);
                                    mListCalendarUpcoming.get(headerPosition).setHeaderNotificationCount(headerNotificationCount);
                                    headerNotificationCount = 0;
                                }
                                CalendarItem data = CalendarItem.newInstance(calendarItem);
                                data.setHeaderEventDate(calendarItem.getDates().getFrom());
                                calendarItem.setSubHeaderFirstRow(true);
                                mListCalendarUpcoming.add(data);
                                eventCount = 0;
                                headerPosition = noOfHeaderCount + i;
                                noOfHeaderCount++;
                                initialTime = calendarItem.getDates().getFrom();
                            }
                        }
                        // Notification counts here use Utils.checkForCalendarNotificationCount
                        // instead of the to-do checks.
                        if (Utils.checkForCalendarNotificationCount(userType, calendarItem, false)) {
                            headerNotificationCount++;
                            totalNotificationCount++;
                        }
                        eventCount++;
                        mListCalendarUpcoming.add(calendarItem);
                    }
                }


                // The last open header is closed after the loop, since no following day closes it.
                if (!mListCalendarUpcoming.isEmpty()) {
                    mListCalendarUpcoming.get(headerPosition).setHeader(true);
                    mListCalendarUpcoming.get(headerPosition).setHeaderEventCount(eventCount);
                    mListCalendarUpcoming.get(headerPosition).setHeaderPosition(headerPosition);
                    mListCalendarUpcoming.get(headerPosition).setHeaderNotificationCount(headerNotificationCount);
                    headerNotificationCount = 0;
                }
                if (!mListCalendarUpcoming.isEmpty()) {
                    Calendar rightNow = Utils.getCalendar(null);
                    Calendar tomorrowCal = Utils.getCalendar(null);
                    tomorrowCal.add(Calendar.DATE, 1);
                    // Find the first header after today and tomorrow to place the "later" header before it
                    int j;
                    // The loop stops at the first header that starts after now and whose day of
                    // month is neither today nor tomorrow. If none is found, j ends equal to the
                    // size and no "later" header is inserted.
                    for (j = 0; j < mListCalendarUpcoming.size(); j++) {
                        Calendar startingTime = Utils.getCalendar(mListCalendarUpcoming.get(j).getDates().getFrom());
                        if (startingTime.getTimeInMillis() > rightNow.getTimeInMillis() && startingTime.get(Calendar.DATE) != rightNow.get(Calendar.DATE) && startingTime.get(Calendar.DATE) != tomorrowCal.get(Calendar.DATE)) {
                            if (mListCalendarUpcoming.get(j).isHeader()) {
                                break;
                            }
                        }
                    }
                    if (j != mListCalendarUpcoming.size()) {
                        // The new header is a copy of the header found at j and is inserted at j,
                        // which pushes the found header to j + 1. The copy gets header true and
                        // laterHeaderAdded false.
                        CalendarItem laterHeader = CalendarItem.newInstance(mListCalendarUpcoming.get(j));
                        laterHeader.setHeader(true);
                        laterHeader.setLaterHeaderAdded(false);
                        mListCalendarUpcoming.add(j, laterHeader);
                        int eventCount = 0;
                        int notificationCount = 0;
                        // Its counts cover every non-header row whose day of month is neither
                        // today's nor tomorrow's, across the whole list and not only after j.
                        // Example: with today the 10th and two items each on the 10th, 12th and
                        // 14th, the event count is 4.
                        for (int k = 0; k < mListCalendarUpcoming.size(); k++) {
                            Calendar startingTime = Utils.getCalendar(mListCalendarUpcoming.get(k).getDates().getFrom());
                            if (((startingTime.get(Calendar.DATE) == rightNow.get(Calendar.DATE)) || startingTime.get(Calendar.DATE) == tomorrowCal.get(Calendar.DATE)) || mListCalendarUpcoming.get(k).isHeader()) {
                                continue;
                            }
                            eventCount++;
                            if (Utils.checkForCalendarNotificationCount(userType, mListCalendarUpcoming.get(k), false)) {
                                notificationCount++;
                            }
                        }
                        mListCalendarUpcoming.get(j).setHeaderEventCount(eventCount);
                        mListCalendarUpcoming.get(j).setHeaderNotificationCount(notificationCount);
                    }
                } else {
                    // With nothing to show, the no-results text and the no-data layout are made
                    // visible.
                    if (txtNoResults != null)
                        txtNoResults.setVisibility(View.VISIBLE);
                    if (noDataLayout != null)
                        noDataLayout.setVisibility(View.VISIBLE);
                }
                if (mCalendarAdapter != null) {
                    mCalendarAdapter.setUserId(userId);
                    if (!mListCalendarUpcoming.isEmpty()) {
                        // A copy of the first row with its ciid emptied is appended after all
                        // counting is done, so it affects no header counts.
                        CalendarItem emptyHeader = CalendarItem.newInstance(mListCalendarUpcoming.get(0));
                        emptyHeader.setCiid("");
                        mListCalendarUpcoming.add(emptyHeader);
                    }
                    mCalendarAdapter.notifyDataSetChanged();
                }
                // The list is made visible again here, which undoes the hide in showOnlyToDo.
                mRecyclerView.setVisibility(View.VISIBLE);
            }catch (Exception e){}
        }
    }

    /**
     * Adjusts the to-do count by one and rebuilds the list. A to-do whose done flag is true lowers
     * the count and any other to-do raises it: from 3, a done to-do reports 2. A call with no
     * to-do still reports the unchanged count and rebuilds.
     */
    @Override
    public void onDoneClickListener(CalendarItem calendarItem) {
        if (calendarItem != null && calendarItem.getTodo() != null) {
            if (calendarItem.getTodo().getDone()) {
                todoCountNotification = todoCountNotification - 1;
            } else {
                todoCountNotification = todoCountNotification + 1;
            }
        }
        if (updateUpcomingNotificationListener != null) {
            updateUpcomingNotificationListener.onUpdateNotificationCountUpcoming(todoCountNotification);
        }
        setUpCalendarUpcomingData();
    }

    /**
     * Same children-list rule as the full-calendar row click in onCreateView.
     */
    @Override
    public void onCalendarFullViewClick() {
        List<UserModel> mChildrenList = null;
        if (userType == UserType.PARENT.getId()) {
            mChildrenList = parentChildrenListener.getParentChildrenList();
        }
        Utils.setUpIntentFullCalendar(getActivity(), userId, mChildrenList);
    }

    /**
     * Opens the tapped item. A parent viewing someone else's calendar gets the parent fragment's
     * popup. Otherwise, default-type items open EventCalendarActivity for a result, and other
     * types go to Utils.setUpIntentCalendarItem.
     */
    @Override
    public void onCalendarItemClick(CalendarItem calendarItem) {
        int id = 0;
        // A null or non-numeric userId leaves id at 0.
        try {
            id = Integer.parseInt(userId);
        } catch (Exception e) {
        }
        if (userType == UserType.PARENT.getId() && id != App.getInstance().getUid()) {
            parentPopUpListener.onClickParentPopUp(calendarItem);
        } else {
            if (calendarItem.getType() != null && calendarItem.getType().equalsIgnoreCase("default")) {
                Intent intent = new Intent(getActivity(), EventCalendarActivity.class);
                // The result comes back through the first launcher, which handles a deletion or an
                // edited event.
                intent.putExtra("EVENT_KEY", calendarItem.getCiid());
                if (calendarItem.getCalendar() != null && calendarItem.getCalendar().getColor() != null) {
                    intent.putExtra("EVENT_COLOR_KEY", calendarItem.getCalendar().getColor());
                }
                fullThoughtActivityResultLauncher.launch(intent);
            } else {
                Utils.setUpIntentCalendarItem(userType, getActivity(), calendarItem);
            }
        }
    }

    /**
     * Switches the shown user and reloads from page 1; ignored when the fragment is detached. For
     * parents the request still takes the child id from ParentCalendarFragment, not from this
     * value.
     */
    public void setUserId(String userId) {
        if(isAdded()) {
            try {
                this.userId = userId;
                initiateApiCall(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Implemented by the parent fragment to receive the to-do count after each response with
     * entity id 1 and after each done toggle.
     */
    public interface UpdateUpcomingNotificationListener {
        void onUpdateNotificationCountUpcoming(int count);
    }


    /**
     * Lets the parent fragment handle a tap when a parent views another user's calendar.
     */
    public interface ParentPopUpListener {
        void onClickParentPopUp(CalendarItem calendarItem);
    }

    /**
     * Receives the id of an event deleted in EventCalendarActivity.
     */
    public interface DeleteCalendarEventListener {
        void onDeleteCalendarEvent(int cid);
    }

    /**
     * Supplies the children list passed to the full calendar for parent users.
     */
    public interface ParentChildrenListener {
        List<UserModel> getParentChildrenList();
    }


    /**
     * Opens ReportAbsenceActivity with the calendar and student ids. Its result updates the
     * matching item's absence record.
     */
    @Override
    public void onReportAbsence(int calendarId, int studentId) {
        Intent intent=new Intent(getActivity(), ReportAbsenceActivity.class);
        intent.putExtra(ReportAbsenceActivity.Companion.getCALENDAR_ID_KEY(),calendarId);
        intent.putExtra(ReportAbsenceActivity.Companion.getSTUDENT_ID_KEY(),studentId);
        reportAbsenceactivityLauncher.launch(intent);
    }

    /**
     * Opens the event screen with the full event object. The result goes through the
     * report-absence launcher, so only a returned calendar id and absence nid change anything
     * here.
     */
    @Override
    public void onParentEventClick(EventCalendarItem eventCalendarItem) {
        Intent intent = new Intent(getActivity(), EventCalendarActivity.class);
        intent.putExtra("EVENT_OBJECT_KEY", eventCalendarItem);
        reportAbsenceactivityLauncher.launch(intent);
    }

    /**
     * Flips the done flag of one cached calendar row, writes the row back and refreshes the
     * widget, without touching the displayed lists.
     */
    public void updateWidgetAfterTaskUpdate(int entityId) {
        CalendarEntityDao calendarEntityDao = AppDataBase.Companion.getDatabaseInstance(requireContext()).calendarEntityDao();
        CalendarItem calendarItem = calendarEntityDao.getCalendarEntityById(entityId);
        // The flag is flipped only when the row has a to-do with a non-null done value.
        if (calendarItem != null && calendarItem.getTodo() != null && calendarItem.getTodo().getDone() != null) {
            calendarItem.getTodo().setDone(!calendarItem.getTodo().getDone());
        }
        calendarEntityDao.updateCalendarItem(calendarItem);
        updateAppWidget();
    }
}
