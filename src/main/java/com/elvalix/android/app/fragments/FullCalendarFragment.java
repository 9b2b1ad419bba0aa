/*
 * Shows a month calendar with the selected day's events for one user, and lets a parent switch
 * between children, filter by event type and report absences. Lifecycle callbacks ask
 * ServiceHelper for a month of events and for the event types, and the answers come back through
 * EventBus to the onEventMainThread overloads. Each month result goes to DecoratorTask, which
 * groups the events by day in the background. On the main thread it then rebuilds the shared
 * eventsList, redraws the colored day dots and hands everything to FullCalendarRVAdapter.
 * Callbacks from the adapter, the filter dialog and the launched activities start new fetches or
 * send a changed calendar back through the same task.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.JsonNode;
import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.AddCalendarEventActivity;
import com.elvalix.android.app.activity.EventCalendarActivity;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.activity.MainActivity;
import com.elvalix.android.app.activity.ReportAbsenceActivity;
import com.elvalix.android.app.adapter.FullCalendarRVAdapter;
import com.elvalix.android.app.adapter.ParentChildSpinnerAdapter;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.UserType;
import com.elvalix.android.app.json.model.FullCalendar;
import com.elvalix.android.app.json.model.FullCalendarItem;
import com.elvalix.android.app.json.result.FullCalendarMonthResult;
import com.elvalix.android.app.models.CalendarDescription;
import com.elvalix.android.app.models.CalendarGroupModel;
import com.elvalix.android.app.models.CalendarItem;
import com.elvalix.android.app.models.DateModel;
import com.elvalix.android.app.models.EventCalendarItem;
import com.elvalix.android.app.models.EventTypeModel;
import com.elvalix.android.app.models.UserModel;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.EventDecorator;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.core.misc.NoMoreDataException;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the listener for several adapter callbacks, the swipe refresh and the filter dialog, so
 * those parts report back into this one object.
 */
public class FullCalendarFragment extends Fragment implements
        FullCalendarRVAdapter.OnTitleUpdateListener,
        FullCalendarRVAdapter.OnDateChangeListener,
        FullCalendarRVAdapter.OnToDoCountUpdateListener,
        SwipeRefreshLayout.OnRefreshListener,
        FullCalendarRVAdapter.ParentPopUpListener,
        FullCalendarFilterDialog.EventTypeApplyListener,
        FullCalendarRVAdapter.ReportAbsenceListener {
    public static final String TAG="FullCalendarFragment";
    private AppCompatActivity activity;
    private FullCalendarRVAdapter adapter;
    private ServiceHelper helper;
    private SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    /**
     * User whose calendar is fetched; the parent spinner replaces it when another child is picked,
     * and later fetches use the new value.
     */
    private int uid;

    /**
     * Rows given to the adapter: index 0 is the calendar header, index 1 is the totals row, and
     * the selected day's events follow. The list is cleared and refilled in place, never replaced.
     */
    private ArrayList<FullCalendarItem> eventsList;
    /**
     * Latest month payload; the absence result callbacks edit it in place and feed it to
     * DecoratorTask again.
     */
    private FullCalendar fullCalendar;
    private AddFloatingActionButton fab;
    private TextView titleText;
    ImageView backButton,imgCalendarMode, ivFilter;
    FrameLayout filterSwitchContainer;
    public static final String FILTER_BOTTOM_SHEET_DIALOG = "FILTER_BOTTOM_SHEET_DIALOG";
    /**
     * Decorators added by the last DecoratorTask run, kept so the next run can remove exactly
     * those from the calendar widget.
     */
    private final ArrayList<EventDecorator> eventDecorators = new ArrayList<>();
    private Toolbar mToolbar;
    private AppCompatSpinner parentSpinner;
    private List<UserModel> parentChildrenList;
    private ParentChildSpinnerAdapter spinnerAdapter;

    private ActivityResultLauncher<Intent> reportAbsenceActivityLauncher;
    private ActivityResultLauncher<Intent> eventActivityLauncher;
    /**
     * Event types from the cmd 457 response; they fill the filter dialog's options.
     */
    private ArrayList<EventTypeModel> eventTypeModels = new ArrayList<>();
    /**
     * Type strings chosen in the filter dialog; each DecoratorTask works on its own copy of this
     * set.
     */
    private HashSet<String> eventTypeFilters = new HashSet<>();
    TextView txtFilterCount;


    /**
     * The cast to Serializable needs a Serializable list, such as ArrayList, or it throws
     * ClassCastException here.
     */
    public static FullCalendarFragment newInstance(int uid, List<UserModel> parentChildrenList) {
        FullCalendarFragment fragment = new FullCalendarFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("uid", uid);
        bundle.putSerializable("parentChildrenList", (Serializable) parentChildrenList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity, or this cast throws.
        activity=(AppCompatActivity) context;
        uid = getArguments().getInt("uid");
        parentChildrenList = (List<UserModel>) getArguments().getSerializable("parentChildrenList");
        helper=new ServiceHelper(activity);

        // Created here, before onCreateView, because the adapter built there keeps references to
        // these objects.
        eventsList=new ArrayList<>();
        fullCalendar=new FullCalendar();


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void setUpActivityResultLauncher() {
        // Handles the result of ReportAbsenceActivity, and also of EventCalendarActivity when it
        // is opened from onParentEventClick. Only the first event whose ciid matches is looked at.
        // Its absence record nid is set only when both extras are nonzero and the event has none
        // yet (0), and the calendar is then redrawn through callTask.
        reportAbsenceActivityLauncher = Utils.resultLauncher(this,new com.elvalix.android.app.utils.ActivityResultLauncher() {
            @Override
            public void onActivityResultLauncher(ActivityResult result) {
                int resultCode = result.getResultCode();
                Intent data = result.getData();
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        int calendarId = data.getIntExtra(ReportAbsenceActivity.Companion.getCALENDAR_ID_KEY(), 0);
                        int absenceRecordNid = data.getIntExtra(ReportAbsenceActivity.Companion.getABSENCE_REPORT_NID_KEY(), 0);
                        if (calendarId != 0 && absenceRecordNid != 0 && fullCalendar != null && fullCalendar.fullCalendarItemList != null) {
                            for (FullCalendarItem event : fullCalendar.fullCalendarItemList) {
                                if (event.ciid == calendarId) {
                                    if (event.getAttendanceModel() != null && event.getAttendanceModel().getValue() != null && event.getAttendanceModel().getValue().getAbsenceRecordNid() == 0) {
                                        event.getAttendanceModel().getValue().setAbsenceRecordNid(absenceRecordNid);
                                        callTask(fullCalendar);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });

        // Handles the result of EventCalendarActivity when it is opened from an adapter row. The
        // result extras use the ReportAbsenceActivity keys and follow the same rules as the
        // launcher above.
        eventActivityLauncher = Utils.resultLauncher(this, new com.elvalix.android.app.utils.ActivityResultLauncher() {
            @Override
            public void onActivityResultLauncher(ActivityResult result) {
                int resultCode = result.getResultCode();
                Intent data = result.getData();
                if (resultCode == Activity.RESULT_OK && data != null) {
                    int calendarId = data.getIntExtra(ReportAbsenceActivity.Companion.getCALENDAR_ID_KEY(), 0);
                    int absenceRecordNid = data.getIntExtra(ReportAbsenceActivity.Companion.getABSENCE_REPORT_NID_KEY(), 0);
                    if (calendarId != 0 && absenceRecordNid != 0 && fullCalendar != null) {
                        for (FullCalendarItem event : fullCalendar.fullCalendarItemList) {
                            if (event.ciid == calendarId) {
                                if (event.getAttendanceModel() != null && event.getAttendanceModel().getValue() != null && event.getAttendanceModel().getValue().getAbsenceRecordNid() == 0) {
                                    event.getAttendanceModel().getValue().setAbsenceRecordNid(absenceRecordNid);
                                    callTask(fullCalendar);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.activity_classroom_material_list, container, false);
        try {
            // Registration is matched by the unregister in onDestroyView; a failure is logged so
            // the view is still built.
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }

        txtFilterCount = view.findViewById(R.id.txt_filter_count);
        // The filter badge stays hidden until eventTypeApply gets a non-empty selection.
        txtFilterCount.setVisibility(View.GONE);
        filterSwitchContainer = view.findViewById(R.id.filter_switch_container);

        swipeRefreshLayout=view.findViewById(R.id.classroom_material_swipe_refresh);
        swipeRefreshLayout.setColorSchemeColors(ViewUtils.getPrimaryColor(activity));
        recyclerView=view.findViewById(R.id.classroom_material_recycler_view);
        fab=view.findViewById(R.id.base_list_frag_fab);
        fab.setVisibility(View.VISIBLE);
        fab.setOnClickListener((View view1) -> {
            startActivity(new Intent(getActivity(), AddCalendarEventActivity.class));
        });
        // Both launchers must exist before any adapter callback or filter action can call launch
        // on them.
        setUpActivityResultLauncher();
        ivFilter = view.findViewById(R.id.ivFilter);
        filterSwitchContainer.setVisibility(View.VISIBLE);
        // Passes the known types and the current selection to the dialog, which reports back
        // through eventTypeApply.
        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FullCalendarFilterDialog filterDialog = new FullCalendarFilterDialog();
                Bundle arg = new Bundle();
                arg.putSerializable(FullCalendarFilterDialog.Companion.getFILTER_KEY(), eventTypeModels);
                arg.putSerializable(FullCalendarFilterDialog.Companion.getSELECTED_EVENT_TYPE(),eventTypeFilters);
                filterDialog.setArguments(arg);
                filterDialog.show(getChildFragmentManager(),FILTER_BOTTOM_SHEET_DIALOG );
            }
        });
        mToolbar = view.findViewById(R.id.classroom_material_toolbar);
        imgCalendarMode = view.findViewById(R.id.more_icon_calendar);
        imgCalendarMode.setVisibility(View.VISIBLE);
        titleText=view.findViewById(R.id.classroom_material_title);
        backButton= view.findViewById(R.id.classroom_material_close);
        parentSpinner = view.findViewById(R.id.spinner);

        // The spinner turns on before the first fetch; it turns off in the FullCalendarMonthResult
        // handler.
        swipeRefreshLayout.setRefreshing(true);

        SimpleDateFormat monthDateFormatter=new SimpleDateFormat("MMMM yyyy",Locale.US);
        Calendar cal=Calendar.getInstance();
        // The adapter takes this fragment for its five listener roles. Opening an event row goes
        // through eventActivityLauncher, so an absence recorded there updates this calendar.
        adapter=new FullCalendarRVAdapter(activity, eventsList,fullCalendar,uid, this, this, this, this, this, new FullCalendarRVAdapter.ActivityResultLauncherListener() {
            @Override
            public void activityResultLauncher(FullCalendarItem fullCalendarItem) {
                Intent eventCalendarIntent = new Intent(activity, EventCalendarActivity.class);
                eventCalendarIntent.putExtra("EVENT_KEY", String.valueOf(fullCalendarItem.ciid));
                if(fullCalendarItem.calendar_color != null) {
                    eventCalendarIntent.putExtra("EVENT_COLOR_KEY", fullCalendarItem.calendar_color);
                }
                eventActivityLauncher.launch(eventCalendarIntent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        String navColor = App.getInstance().getSharedPrefs().getString("NAV_COLOR", null);
        String navTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
        // The stored navigation colors are applied only when both are set, because the toolbar
        // background and its text colors are meant to be used together.
        if(navColor != null && navTextColor != null) {
            mToolbar.setBackgroundColor(Color.parseColor(navColor));
            titleText.setTextColor(Color.parseColor(navTextColor));
            backButton.setColorFilter(Color.parseColor(navTextColor), PorterDuff.Mode.SRC_IN);
        }
        // The back arrow shows only inside FragmentContainerActivity, which has its own toolbar
        // switched off.
        if (getActivity() instanceof MainActivity) {
            backButton.setVisibility(View.GONE);
        }else if(getActivity() instanceof FragmentContainerActivity){
            ((FragmentContainerActivity) getActivity()).disableToolbar();
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });
        } else {
            backButton.setVisibility(View.GONE);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });

        // Switches the calendar widget between month and week display. It first scrolls to
        // position 0 so the calendar header row is on screen, and it does nothing until that row's
        // view holder exists.
        imgCalendarMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.isModeChanged(true);
                final FullCalendarRVAdapter.CalendarViewHolder vh = adapter.getCalendarViewHolder();

                if (vh == null) {
                    return;
                }

                CalendarMode mode = vh.widget.getCalendarMode() == CalendarMode.MONTHS ? CalendarMode.WEEKS : CalendarMode.MONTHS;
                ((ImageView) v).setImageDrawable(Utils.changeDrawableColorByNavTextColor(getActivity(),null,R.drawable.ic_material_icons_black_calendar_month_24px));
                recyclerView.smoothScrollToPosition(0);
                vh.widget.state().edit().setCalendarDisplayMode(mode).commit();
            }
        });

        // Parents with a children list get the child spinner, and the title is only the month (for
        // example "MMMM yyyy" gives the month name and year). Other users see the calendar label,
        // a dash and the month.
        if(App.getInstance().getSitePermission("have children", false) && parentChildrenList != null) {
            titleText.setText(monthDateFormatter.format(cal.getTime()));
            parentSpinner.setVisibility(View.VISIBLE);
            setUpParentSpinner();
            if(App.getInstance().getSitePermission("have children", false) && parentChildrenList != null)
                adapter.setUserType(UserType.PARENT.getId(), parentChildrenList);
        } else {
            titleText.setText(getString(R.string.calendar)+" - "+monthDateFormatter.format(cal.getTime()));
            parentSpinner.setVisibility(View.GONE);
        }
        swipeRefreshLayout.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The header and totals rows are put in place before the first fetch, so the adapter has
        // both fixed rows before any result comes in.
        initiateCalendarList();
        // Asks for the current month; the answer arrives in
        // onEventMainThread(FullCalendarMonthResult).
        helper.getFullCalendarList(getMonthDateRange(), uid);
        helper.getEventType();
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpColor();
        Utils.trackingScreenViews("/calendar", "Full Calendar");
        App.getInstance().faTrackScreens("Full Calendar", activity);
    }

    public void setUpColor() {
        // Does nothing while the fragment is not attached, because getActivity and the views are
        // needed for the theme colors.
        if(isAdded()) {
            DarkModeUtils.Companion.setUpColor(getActivity(),swipeRefreshLayout, DarkModeEnum.BACKGROUND_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(),mToolbar, DarkModeEnum.NAV_BAR_BG, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(),titleText, DarkModeEnum.NAV_BAR_TEXT, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(),backButton, DarkModeEnum.NAV_BAR_TEXT, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(),imgCalendarMode, DarkModeEnum.NAV_BAR_TEXT, 1.0F);
            DarkModeUtils.Companion.setUpColor(getActivity(),recyclerView, DarkModeEnum.BACKGROUND_COLOR, 1.0F);
            adapter.notifyDataSetChanged();
            if(spinnerAdapter!=null)
                spinnerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * EventBus calls this on the main thread. Each element of the response array becomes an
     * EventTypeModel, and a missing "type" or "name" field is left unset.
     */
    public void onEventMainThread(Contract.EventResponse event) {
        // 457: event type list response
        if(event.cmd == 457) {
            eventTypeModels.clear();
            JsonNode jsonNode = (JsonNode) event.data;
            for (Iterator<JsonNode> mList = jsonNode.elements(); mList.hasNext(); ) {
                EventTypeModel eventTypeModel = new EventTypeModel();
                JsonNode mListModel= mList.next();
                if(mListModel.has("type")) {
                    eventTypeModel.setType(mListModel.get("type").asText());
                }
                if(mListModel.has("name")) {
                    eventTypeModel.setName(mListModel.get("name").asText());
                }
                eventTypeModels.add(eventTypeModel);
            }
            // The filter icon appears once types are known; an empty response leaves its
            // visibility as it was.
            if(!eventTypeModels.isEmpty()) {
                ivFilter.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * EventBus calls this on the main thread. Every outcome stops the refresh spinner; only OK
     * stores the data and starts DecoratorTask.
     */
    public void onEventMainThread(FullCalendarMonthResult result) {
        swipeRefreshLayout.setRefreshing(false);
        switch (result.resultCode) {
            case OK:
                fullCalendar = result.data;
                callTask(result.data);
                break;
            case TEAMIE_ERROR:
                // NoMoreDataException means there is nothing to show, so no error is passed on;
                // any other error is cast to VolleyError and sent to the token refresh handling.
                if(result.error instanceof NoMoreDataException) {
                    break;
                } else {
                    Utils.refreshTokenCallback(activity, helper.parseVolleyError((VolleyError) result.error));
                }
                break;
            case OTHER_ERROR:
                Log.v(TAG, result.error.toString());
                Utils.refreshTokenCallback(activity, helper.parseVolleyError((VolleyError) result.error));
                break;
        }

    }

    /**
     * Replaces fullCalendar with an empty one and puts the two fixed rows back: view type 0 is the
     * header and view type 1 is the totals row.
     */
    private void initiateCalendarList() {
        fullCalendar = new FullCalendar();
        eventsList.clear();
        FullCalendarItem header= new FullCalendarItem();
        header.event_view_type=0;
        eventsList.add(header);
        FullCalendarItem total=new FullCalendarItem();
        total.event_view_type=1;
        eventsList.add(total);
    }

    /**
     * Builds the current month's range as "first--last". For a 30-day month this gives
     * "yyyy-MM-01--yyyy-MM-30" filled in with the current year and month. Setting DAY_OF_MONTH to
     * getActualMaximum also handles 28, 29 and 31 day months.
     */
    public String getMonthDateRange() {
        SimpleDateFormat firstDayOfMonthDateFormatter = new SimpleDateFormat("yyyy-MM-01", Locale.US);
        SimpleDateFormat lastDayOfMonthDateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar cal = Calendar.getInstance();

        String firstDateOfMonthString = firstDayOfMonthDateFormatter.format(cal.getTime());
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        String lastDateOfMonthString = lastDayOfMonthDateFormatter.format(cal.getTime());
        return firstDateOfMonthString + "--" + lastDateOfMonthString;
    }

    @Override
    public void onTitleUpdate(String dateTitle) {
        titleText.setText(dateTitle);
    }

    @Override
    public void onDateChange() {
        swipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Writes the to-do count into the totals row; nothing happens if that row is not bound. A
     * count of zero hides the badge.
     */
    @Override
    public void updateTodoCount(int todoCount) {
        final FullCalendarRVAdapter.TotalCalendarEventsViewHolder vh = adapter.getTotalCalendarEventsViewHolder();

        if (vh == null) {
            return;
        }

        vh.tvTodosCount.setText(String.format(Locale.US, "%d", todoCount));
        vh.tvTodosCount.setVisibility(todoCount == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Fetches the month of the date selected in the calendar widget for the current uid. Nothing
     * is fetched until the calendar row has been bound.
     */
    @Override
    public void onRefresh() {

        final FullCalendarRVAdapter.CalendarViewHolder vh = adapter.getCalendarViewHolder();

        if (vh == null) {
            return;
        }

        SimpleDateFormat firstDayOfMonthDateFormatter = new SimpleDateFormat("yyyy-MM-01", Locale.US);

        try {
            // Joins the year and month without padding and parses that back. For example year Y
            // with month 3 gives "Y-3-01", which is formatted again as "Y-03-01" before the
            // adapter builds the range.
            String month_year = vh.widget.getSelectedDate().getYear()+"-"+vh.widget.getSelectedDate().getMonth()+"-01";
            Date d = firstDayOfMonthDateFormatter.parse(month_year);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            String firstDateOfMonthString = firstDayOfMonthDateFormatter.format(cal.getTime());
            helper.getFullCalendarList(adapter.getMonthDateRange(firstDateOfMonthString), uid);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Matches the register in onCreateView, so events that arrive after the view is gone
            // do not reach views that no longer exist.
            EventBus.getDefault().unregister(this);
        }catch (Exception e){
            Log.e(TAG,e.getMessage());
        }
    }

    /**
     * Copies the row's fields into a CalendarItem for the parent popup. Group and dates are set
     * only when present; dates need both from and to to be nonzero.
     */
    @Override
    public void onClickParentPopUp(FullCalendarItem fullCalendarItem, UserModel userModel) {
        CalendarItem item = new CalendarItem();
        item.setTitle(fullCalendarItem.title);
        item.setType(fullCalendarItem.type);

        if (fullCalendarItem.group_title != null) {
            CalendarGroupModel groupModel = new CalendarGroupModel();
            groupModel.setTitle(fullCalendarItem.group_title);
            item.setGroup(groupModel);
        }
        if((fullCalendarItem.from!=0 ) && (fullCalendarItem.to!=0)) {
            DateModel dateModel = new DateModel();
            dateModel.setFromFullCalendar(fullCalendarItem.from);
            dateModel.setToFullCalendar(fullCalendarItem.to);
            item.setDates(dateModel);
        }

        CalendarDescription description = new CalendarDescription();
        description.setHtml(fullCalendarItem.description);

        item.setDescription(description);

        // With no user model the item is built but no popup is shown.
        if (userModel != null) {

            Utils.showParentPopup(getActivity(), item, userModel);
        }
    }

    @Override
    public void eventTypeApply(HashSet<String> eventTypes) {
        // The chosen types are copied into the field, so later changes to the dialog's set do not
        // change it.
        eventTypeFilters.clear();
        eventTypeFilters.addAll(eventTypes);
        if (!eventTypes.isEmpty()) {
            txtFilterCount.setVisibility(View.VISIBLE);
            String filterCountStr = eventTypes.size() + "";
            txtFilterCount.setText(filterCountStr);
        } else {
            txtFilterCount.setVisibility(View.GONE);
        }
        swipeRefreshLayout.setRefreshing(true);
        // Old decorators are cleared before the new fetch, and the result redraws the dots with
        // the new filter. The fetch uses the current month's range, not the month selected in the
        // widget.
        adapter.getCalendarViewHolder().widget.removeDecorators();
        helper.getFullCalendarList(getMonthDateRange(), uid);
    }

    @Override
    public void onReportAbsence(int calendarId, int studentId) {
        Intent reportAbsenceIntent = new Intent(getActivity(), ReportAbsenceActivity.class);
        reportAbsenceIntent.putExtra(ReportAbsenceActivity.Companion.getCALENDAR_ID_KEY(), calendarId);
        reportAbsenceIntent.putExtra(ReportAbsenceActivity.Companion.getSTUDENT_ID_KEY(), studentId);
        // The result returns to reportAbsenceActivityLauncher, which stores the new absence record
        // nid on the matching event.
        reportAbsenceActivityLauncher.launch(reportAbsenceIntent);
    }

    @Override
    public void onParentEventClick(EventCalendarItem eventID) {
        Intent intent = new Intent(getActivity(), EventCalendarActivity.class);
        intent.putExtra("EVENT_OBJECT_KEY", eventID);
        // Goes through the absence launcher, so a result carrying a calendar id and an absence
        // record nid updates the event list as well.
        reportAbsenceActivityLauncher.launch(intent);
    }

    /**
     * Each call starts a new DecoratorTask, so calls made close together give several tasks.
     */
    public void callTask(FullCalendar fullCalendar) {
        new DecoratorTask().execute(fullCalendar);
    }
    /**
     * Groups a month's events by day number in the background. Its onPostExecute then redraws the
     * calendar and the list on the main thread.
     */
    private class DecoratorTask extends AsyncTask<FullCalendar, Void, HashMap<Integer, ArrayList<FullCalendarItem>>> {
        FullCalendarRVAdapter.CalendarViewHolder vh;
        HashSet<String> filters;
        /**
         * Runs on the calling thread. The filter set is copied and the view holder is saved so the
         * background work reads stable values.
         */
        public DecoratorTask() {
            filters = new HashSet<>(eventTypeFilters);
            vh = adapter.getCalendarViewHolder();
        }

        @Override
        protected HashMap<Integer, ArrayList<FullCalendarItem>> doInBackground(FullCalendar... fullCalendars) {
            FullCalendar fullCalendar = fullCalendars[0];
            // Uses the widget's selected date when the calendar row exists, and today otherwise.
            return ViewUtils.filterCalendarEvents(fullCalendar, (vh != null ? vh.widget.getSelectedDate() : CalendarDay.today()), filters);
        }

        @Override
        protected void onPostExecute(HashMap<Integer, ArrayList<FullCalendarItem>> hashMap) {
            super.onPostExecute(hashMap);
            // initiateCalendarList replaces fullCalendar with an empty object, so the loaded one
            // is saved and put back after the fixed rows are reset.
            FullCalendar loadedCalendar = fullCalendar;
            initiateCalendarList();
            fullCalendar = loadedCalendar;
            // Today's day number is used when no calendar row is bound; otherwise the selected day
            // decides which events are listed.
            int day = CalendarDay.today().getDay();
            if (vh != null) {
                // Removes every event decorator added by the previous run.
                for (EventDecorator decorator : eventDecorators) {
                    vh.widget.removeDecorator(decorator);
                }
                eventDecorators.clear();
                vh.widget.invalidateDecorators();
                day = vh.widget.getSelectedDate().getDay();
                ArrayList<CalendarDay> dates = ViewUtils.getCalendarDays();
                ArrayList<EventDecorator> eventList = new ArrayList<>();
                // Only days that have events in the map get a decorator, built from the colors of
                // those events.
                for (CalendarDay date : dates) {
                    if (hashMap.containsKey(date.getDay())) {
                        int counter = 0;
                        ArrayList<Integer> colorList = new ArrayList<>();
                        // At most four colored dots per day
                        for (FullCalendarItem item : hashMap.get(date.getDay())) {
                            // Events without a color add no dot and are not counted toward the
                            // limit.
                            if (item.calendar_color == null) {
                                continue;
                            }

                            colorList.add(Color.parseColor(item.calendar_color));

                            // The counter goes up after each color is added and the loop stops
                            // when it passes 3. Six colored events therefore give four dots.
                            if (++counter > 3) {
                                break;
                            }

                        }
                        eventList.add(new EventDecorator(date, colorList));
                    }
                }
                // The new decorators are stored so the next run can remove them.
                vh.widget.addDecorators(eventList);
                eventDecorators.addAll(eventList);
            }
            // Only the selected day's events are added after the two fixed rows.
            if (hashMap.containsKey(day)) {
                eventsList.addAll(hashMap.get(day));
            }

            HashMap<Integer, Integer> todoHashMap = ViewUtils.getTodos();

            // The to-do count is reset first, so a day missing from the to-do map shows 0 and not
            // the count from the last run.
            fullCalendar.todo_count = 0;
            if (todoHashMap.containsKey(day)) {
                fullCalendar.todo_count = todoHashMap.get(day);
            }


            // The adapter gets the calendar, the per-day map and the to-do map, then redraws all
            // rows.
            adapter.setFullCalendar(fullCalendar, hashMap,todoHashMap,uid);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the child spinner and preselects the entry whose uid equals the current uid. Each uid
     * string must parse as an integer, or parseInt throws NumberFormatException.
     */
    private void setUpParentSpinner() {
        spinnerAdapter = new ParentChildSpinnerAdapter(getActivity(), R.layout.parent_child_spinner_row_item, parentChildrenList);
        // Specify the layout to use when the list of choices appears
        spinnerAdapter.setDropDownViewResource(R.layout.parent_child_spinner_row_item);
        // Apply the adapter to the spinner
        parentSpinner.setAdapter(spinnerAdapter);
        for(UserModel model: parentChildrenList) {
            if(Integer.parseInt(model.getUid()) == uid) {
                int index = parentChildrenList.indexOf(model);
                parentSpinner.setSelection(index);
                break;
            }
        }
        parentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing a child changes the uid used by later fetches, then reloads the
                // selected month through onRefresh.
                uid = Integer.parseInt(parentChildrenList.get(i).getUid());
                spinnerAdapter.setSelectedPosition(i);
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
    }
}
