/*
 * Builds a new calendar event from a title, a description, start and end times, the chosen
 * calendars and three conferencing toggles, then posts it through ServiceHelper. Requests are
 * asynchronous: onCreate, the toggles and validateCreateEvent send ServiceHelper calls, and the
 * replies arrive at the two onEventMainThread overloads, which branch on the command number. Each
 * 470, 471 or 472 reply rebuilds listCalendars. That list is handed to a separate picker screen,
 * and the picked subset comes back as listSelectedCalendars for the RecyclerView. Date and time
 * are held in separate millisecond fields that getConvertedTimestamp merges into seconds at send
 * time, and one ProgressDialog is shared by every request.
 */
package com.elvalix.android.app.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.adapter.SelectCalendarAdapter;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.models.SelectCalendarModel;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

public class AddCalendarEventActivity extends BaseActivity {

    /**
     * Request code checked in onActivityResult for the picker result; the launcher callback in
     * onCreate handles the same result without a request code.
     */
    public static final int CALENDAR_COUNTER = 103;
    /**
     * Type given to a synthetic header row in listCalendars, placed before the first listed group
     * calendar; validateCreateEvent skips rows of this type when it collects ids.
     */
    public static final String CLASSROOM_CALENDAR = "CLASSROOM CALENDAR";
    /**
     * Type given to a synthetic header row placed before the first "user" calendar that has no
     * field group; it is skipped at send time like the classroom header.
     */
    public static final String PERSONAL_CALENDAR = "PERSONAL CALENDAR";
    private TextView tvTo;
    /**
     * Date and time are stored separately in milliseconds; only the day of fromDate/toDate and
     * only the hour and minute of fromTime/toTime reach the server, through getConvertedTimestamp.
     */
    private long fromDate;
    private long toDate;
    private long fromTime;
    private long toTime;
    private ServiceHelper helper;
    /**
     * Full list shown by the picker screen, header rows included; it is rebuilt on every calendar
     * reply and replaced by "updatedCalendars" when the picker returns.
     */
    private ArrayList<SelectCalendarModel> listCalendars;
    private EditText etTitle;
    private SelectCalendarAdapter adapter;
    /**
     * Rows the user picked and the adapter displays; cleared whenever a meeting toggle refetches
     * calendars, so an old pick never survives a list change.
     */
    private ArrayList<SelectCalendarModel> listSelectedCalendars;
    /**
     * Filled from listSelectedCalendars only inside validateCreateEvent and cleared on every
     * failed validation, so it stays empty between attempts.
     */
    private ArrayList<String> listCalendarIds;
    private EditText etDesc;
    private ImageView cbZoom, cbMeet, cbBbb;
    private boolean isZoomEnabled = false;
    private boolean isMeetEnabled = false;
    private boolean isBbbEnabled = false;
    private ProgressDialog mProgressDialog;
    /**
     * True only after a time dialog has reported a time; reset whenever a date is picked or the
     * time order is rejected, and counted as an unsaved change by checkForChanges.
     */
    private boolean isTimeSet = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout llMeetContainer, bbbContainer;
    private Toolbar mToolbar;
    private View meetDivider;
    private ImageView ivBbb;
    private TextView txtBbb, txtBbbDesc;
    private PvtSiteInfo info;
    private ActivityResultLauncher<Intent> addEventActivityLauncher;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.elvalix.android.app.R.layout.activity_add_calendar_event);
        // ServiceHelper sends the requests below; their replies come back through
        // onEventMainThread.
        helper = new ServiceHelper(this);
        if (mProgressDialog == null)
            mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(com.elvalix.android.app.R.string.loading));
        mProgressDialog.setCancelable(false);
        // Shown until the first calendar reply or error dismisses it.
        mProgressDialog.show();

        // The reply comes back as command 425 and decides whether the Meet row is shown.
        if (App.getInstance().getSitePermission("enable google meet in calendar event", false))
            helper.getGAppsTokenPicker();

        info = App.getInstance().getPvtSiteInfo();
        // With conferencing on by default, the first list is fetched with the same command the
        // Meet toggle uses, so it holds only Meet-enabled calendars.
        if(info != null && info.calendarx_google_conference_event_default)
        {
            helper.getCalendars(472, String.valueOf(App.getInstance().getUid()));
        }
        else
        {
            helper.getCalendars(470, String.valueOf(App.getInstance().getUid()));
        }

        // The lists are created after the requests go out; the reply handlers clear and refill
        // listCalendars.
        this.listCalendars = new ArrayList<>();
        this.listSelectedCalendars = new ArrayList<>();
        this.listCalendarIds = new ArrayList<>();
        // Picker result: replaces the selection with a new adapter and takes the picker's version
        // of the full list, so reopening the picker keeps its state.
        this.addEventActivityLauncher = Utils.resultLauncher(this, new com.elvalix.android.app.utils.ActivityResultLauncher() {
            @Override
            public void onActivityResultLauncher(androidx.activity.result.ActivityResult result) {
                int resultCode = result.getResultCode();
                Intent data = result.getData();

                if (resultCode == Activity.RESULT_OK && data != null) {
                    listSelectedCalendars = (ArrayList<SelectCalendarModel>) data.getSerializableExtra("calendars");
                    RecyclerView calendarRecyclerView = findViewById(R.id.calendar_recycler_view);
                    calendarRecyclerView.setLayoutManager(new LinearLayoutManager(AddCalendarEventActivity.this));
                    adapter = new SelectCalendarAdapter(listSelectedCalendars, AddCalendarEventActivity.this, false);
                    calendarRecyclerView.setAdapter(adapter);
                    listCalendars = (ArrayList<SelectCalendarModel>) data.getSerializableExtra("updatedCalendars");
                }
            }
        });
        initViews();
    }

    private void initViewsForBbb(){
        bbbContainer = findViewById(R.id.bbb_container);
        ivBbb = findViewById(R.id.iv_bbb);
        txtBbb = findViewById(R.id.txt_bbb);
        txtBbbDesc = findViewById(R.id.txt_bbb_desc);
        cbBbb = findViewById(R.id.ivCheckboxBbb);
        setUpDataForBbb();
    }

    private void setUpDataForBbb(){
        bbbContainer.setVisibility(View.GONE);
        // The BBB row is hidden unless the site info enables it.
        if(info != null && info.bbb)
        {
            bbbContainer.setVisibility(View.VISIBLE);
            String classroom = "classroom";
            // A site-specific whitelist term replaces the default word "classroom" in the
            // description text.
            if(info != null && info.whitelistTerms.containsKey("!classroom"))
            {
                classroom = info.whitelistTerms.get("!classroom");
            }
            txtBbbDesc.setText(getString(R.string.enable_video_conference_desc, classroom));
            // Same exclusive pattern as the Meet and Zoom handlers: it switches off any other
            // active option, then flips its own flag and icon.
            cbBbb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isZoomEnabled) {
                        cbZoom.setImageResource(!isZoomEnabled ? R.drawable.ic_done : R.drawable.circle_drawable_solid_less_stroke_grey);
                        isZoomEnabled = !isZoomEnabled;
                    }

                    if(isMeetEnabled)
                    {
                        cbMeet.setImageResource(!isMeetEnabled ? R.drawable.ic_done : R.drawable.circle_drawable_solid_less_stroke_grey);
                        isMeetEnabled = !isMeetEnabled;
                    }
                    cbBbb.setImageResource(isBbbEnabled ? com.elvalix.android.app.R.drawable.circle_drawable_solid_less_stroke_grey : R.drawable.ic_done);
                    isBbbEnabled = !isBbbEnabled;
                    // Turning BBB on refetches through the non-meeting path (isEnabled false, so
                    // command 470) and clears the selection; turning it off sends no request.
                    if(isBbbEnabled)
                    {
                        handleMeetingsToggle(false, 472);
                    }
                }
            });
        }
    }

    private void initViews() {
        mToolbar = findViewById(R.id.toolbar);
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefresh);
        // The layout uses the refresh layout only as a container, so pull-to-refresh is turned
        // off.
        mSwipeRefreshLayout.setEnabled(false);
        LinearLayout from = findViewById(com.elvalix.android.app.R.id.fromLL);
        final TextView tvFrom = findViewById(R.id.txt_from);
        LinearLayout to = findViewById(R.id.toLL);
        tvTo = findViewById(R.id.txt_to);
        ImageView ivCross = findViewById(com.elvalix.android.app.R.id.ivCross);
        ivCross.setOnClickListener(v -> {
            // Leaving with unsaved input asks for confirmation first; an untouched form closes at
            // once.
            if(checkForChanges())
                showAlertDialog();
            else
                finish();
        });

        ImageView ivSend = findViewById(R.id.ivSend);
        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateCreateEvent();
            }
        });

        etTitle = findViewById(com.elvalix.android.app.R.id.et_event);
        etDesc = findViewById(com.elvalix.android.app.R.id.et_description);
        cbZoom = findViewById(R.id.ivCheckboxZoom);
        cbMeet = findViewById(R.id.ivCheckboxMeet);
        // Only the icon reflects the default here; isMeetEnabled stays false until the 425 reply
        // sets it.
        cbMeet.setImageResource((info != null && info.calendarx_google_conference_event_default) ? R.drawable.ic_done : R.drawable.circle_drawable_solid_less_stroke_grey);
        // Switches Zoom and BBB off if active, flips Meet, then refetches calendars: command 472
        // when Meet is now on, 470 when it is off.
        cbMeet.setOnClickListener(v -> {
            if(isZoomEnabled) {
                cbZoom.setImageResource(!isZoomEnabled ? R.drawable.ic_done : R.drawable.circle_drawable_solid_less_stroke_grey);
                isZoomEnabled = !isZoomEnabled;
            }
            if(isBbbEnabled)
            {
                cbBbb.setImageResource(!isBbbEnabled ? R.drawable.ic_done : com.elvalix.android.app.R.drawable.circle_drawable_solid_less_stroke_grey);
                isBbbEnabled = !isBbbEnabled;
            }
            cbMeet.setImageResource(isMeetEnabled ? com.elvalix.android.app.R.drawable.circle_drawable_solid_less_stroke_grey : R.drawable.ic_done);
            isMeetEnabled =!isMeetEnabled;
            handleMeetingsToggle(isMeetEnabled, 472);

        });
        // Mirror of the Meet handler for Zoom, fetching with 471 when Zoom turns on and with 470
        // when it turns off.
        cbZoom.setOnClickListener(v -> {
            if(isMeetEnabled) {
                cbMeet.setImageResource(!isMeetEnabled ? R.drawable.ic_done : R.drawable.circle_drawable_solid_less_stroke_grey);
                isMeetEnabled = !isMeetEnabled;
            }
            if(isBbbEnabled)
            {
                cbBbb.setImageResource(!isBbbEnabled ? R.drawable.ic_done : com.elvalix.android.app.R.drawable.circle_drawable_solid_less_stroke_grey);
                isBbbEnabled = !isBbbEnabled;
            }
            cbZoom.setImageResource(isZoomEnabled ? com.elvalix.android.app.R.drawable.circle_drawable_solid_less_stroke_grey : R.drawable.ic_done);
            isZoomEnabled = !isZoomEnabled;
            handleMeetingsToggle(isZoomEnabled, 471);
        });

        // The labels read as "month day, hh:mm AM/PM"; the Locale.US formatters keep English month
        // names and AM/PM markers whatever the device language is.
        SimpleDateFormat formatterDate = new SimpleDateFormat("MMM dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a", Locale.US);
        String time = formatter.format(new Date(calendar.getTimeInMillis())).toUpperCase();
        // Start defaults to the current moment, so date and time share one timestamp.
        fromDate = calendar.getTimeInMillis();
        fromTime = calendar.getTimeInMillis();
        tvFrom.setText(formatterDate.format(new Date(calendar.getTimeInMillis())));
        tvFrom.setText(String.format("%s, %s", tvFrom.getText(), time));

        // End defaults to one hour after the start; for example, a 02:30 PM start gives 03:30 PM,
        // and after 11 PM the day rolls over too.
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        time = formatter.format(new Date(calendar.getTimeInMillis())).toUpperCase();
        toDate = calendar.getTimeInMillis();
        toTime = calendar.getTimeInMillis();
        tvTo.setText(formatterDate.format(new Date(calendar.getTimeInMillis())));
        tvTo.setText(String.format("%s, %s", tvTo.getText(), time));

        from.setOnClickListener(v -> {
            showDatePicker(tvFrom, R.id.txt_from);
        });

        to.setOnClickListener(v -> {
            showDatePicker(tvTo, com.elvalix.android.app.R.id.txt_to);
        });

        LinearLayout llZoomContainer = findViewById(R.id.zoom_container);
        View zoomDivider = findViewById(R.id.divider4);
        llMeetContainer = findViewById(R.id.google_meet_container);
        meetDivider = findViewById(R.id.divider3);
        // Zoom is offered only when the site allows it and a Zoom user id is known; the divider
        // below uses the inverse of the same test.
        llZoomContainer.setVisibility((App.getInstance().getSitePermission("enable zoom meeting in calendar event", false) && App.getInstance().getZoomUserId() != null) ? View.VISIBLE : View.GONE);
        zoomDivider.setVisibility((!App.getInstance().getSitePermission("enable zoom meeting in calendar event", false) || App.getInstance().getZoomUserId() == null) ? View.GONE : View.VISIBLE);
        LinearLayout llCalendar = findViewById(com.elvalix.android.app.R.id.select_calendar);
        llCalendar.setOnClickListener(v -> {
            Intent intent = new Intent(this, FragmentContainerActivity.class);
            intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_ADD_EVENT_CALENDARS);
            intent.putExtra("calendars", listCalendars);
            // Tells the picker whether a meeting mode is on, as 1 or 0; BBB does not count here.
            intent.putExtra("isMeetingsEnabled", (isMeetEnabled || isZoomEnabled) ? 1 : 0);
            addEventActivityLauncher.launch(intent);
        });
        initViewsForBbb();
    }

    /**
     * Shows the spinner, refetches calendars with cmd when enabling or with 470 otherwise, and
     * drops the current selection because it may not be in the new list.
     */
    private void handleMeetingsToggle(boolean isEnabled, int cmd)
    {
        showProgressDialog();
        if(isEnabled)
        {
            helper.getCalendars(cmd, String.valueOf(App.getInstance().getUid()));
        }
        else
        {
            helper.getCalendars(470, String.valueOf(App.getInstance().getUid()));
        }

        // A non-empty selection only comes from a picker result, which also creates the adapter,
        // so adapter is set whenever this branch runs.
        if(listSelectedCalendars != null && listSelectedCalendars.size() != 0)
        {
            listSelectedCalendars.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void showDatePicker(final TextView view, int value) {
        Calendar c = Calendar.getInstance();
        final int mYear = c.get(Calendar.YEAR);
        final int mMonth = c.get(Calendar.MONTH);
        final int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker getDatePicker, int year,
                                  int monthOfYear, int dayOfMonth) {
                Calendar mCalendar = Calendar.getInstance();
                // Only year, month and day are set, so the stored value keeps the current time of
                // day; getConvertedTimestamp later discards that hour and minute.
                mCalendar.set(year, monthOfYear, dayOfMonth);
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy", Locale.US);
                SimpleDateFormat formatterDate = new SimpleDateFormat("dd MMM", Locale.US);
                String selectedDate = sdf.format(new Date(mCalendar.getTimeInMillis()));
                // In the current year the label shows "day month"; in another year it shows "day
                // month, year". The chosen string becomes the prefix for the time text.
                if (year == mYear) {
                    selectedDate = formatterDate.format(new Date(mCalendar.getTimeInMillis()));
                    view.setText(selectedDate);
                } else
                    view.setText(selectedDate);
                if (value == R.id.txt_from) {
                    fromDate = mCalendar.getTimeInMillis();
                } else {
                    toDate = mCalendar.getTimeInMillis();
                }
                // Reset so showTimePicker writes its placeholder time, and so a date change alone
                // is not seen as a finished time choice.
                isTimeSet = false;
                showTimePicker(view, selectedDate, value);
                DarkModeUtils.Companion.setUpColor(AddCalendarEventActivity.this,view, DarkModeEnum.BACKGROUND_TEXT_COLOR,1);
            }
        }, mYear, mMonth, mDay);
        // The lower bound is one second before now: today stays selectable and earlier days are
        // blocked.
        mDatePicker.getDatePicker().setMinDate((System.currentTimeMillis() - 1000));
        mDatePicker.show();
    }


    /**
     * Opens a 12-hour time dialog starting at the current time; the chosen hour and minute go into
     * fromTime or toTime and the label becomes "date, time".
     */
    private void showTimePicker(final TextView view, final String date, final int value) {
        Calendar mCurrentTime = Calendar.getInstance();
        int hour = mCurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mCurrentTime.get(Calendar.MINUTE);
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("hh:mm a", Locale.US);
        // Created once and shared with the listener, so the one-hour shift applied below also
        // moves the day this calendar holds; only its hour and minute are read later.
        final Calendar mCalendar = Calendar.getInstance();
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // Seconds and milliseconds are zeroed, but getConvertedTimestamp copies just hour
                // and minute, so the stored day and seconds of this value are ignored.
                mCalendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                mCalendar.set(Calendar.MINUTE, selectedMinute);
                mCalendar.set(Calendar.SECOND, 0);
                mCalendar.set(Calendar.MILLISECOND, 0);
                String time = dateFormatter.format(new Date(mCalendar.getTimeInMillis())).toUpperCase();
                if (value == R.id.txt_from)
                    fromTime = mCalendar.getTimeInMillis();
                else
                    toTime = mCalendar.getTimeInMillis();
                view.setText(String.format("%s, %s", date, time));
                isTimeSet = true;
                DarkModeUtils.Companion.setUpColor(AddCalendarEventActivity.this,view, DarkModeEnum.BACKGROUND_TEXT_COLOR,1);
            }
        }, hour, minute, false);
        // Before the dialog appears, the label shows current time plus one hour; only the text
        // changes, and the stored time fields keep their old values unless onTimeSet runs.
        if (!isTimeSet) {
            mCalendar.add(Calendar.HOUR_OF_DAY, 1);
            String timeValue = dateFormatter.format(new Date(mCalendar.getTimeInMillis())).toUpperCase();
            view.setText(String.format("%s, %s", date, timeValue));
        }
        mTimePicker.show();
    }

    @Override
    public void onEventMainThread(Contract.EventResponse eventResponse) {
        // Plain calendar list: rebuilt from scratch, each entry mapped to SelectCalendarModel,
        // with at most one header of each kind inserted where its first matching entry appears.
        if (eventResponse.cmd == 470) {
            dismissProgressDialog();
            listCalendars.clear();
            boolean isClassroomCalenderAdded = false;
            boolean isPersonalCalendarAdded = false;
            for (JsonNode data : (JsonNode) eventResponse.data) {
                try {
                    SelectCalendarModel calendarModel = App.objectMapper.treeToValue(data, SelectCalendarModel.class);
                    HashSet<String> addCalendars = (HashSet<String>) App.getInstance().getAddCalendars();
                    // Entries with no field group are always kept; the personal header goes in
                    // before the first of them whose type is "user".
                    if (calendarModel.getFieldGroup() == null) {
                            if(!isPersonalCalendarAdded && calendarModel.getType().equals("user"))
                            {
                                SelectCalendarModel personalCalenderInfoModel = new SelectCalendarModel();
                                personalCalenderInfoModel.setType(PERSONAL_CALENDAR);
                                personalCalenderInfoModel.setName("");
                                listCalendars.add(personalCalenderInfoModel);
                                isPersonalCalendarAdded = true;
                            }

                        listCalendars.add(calendarModel);
                        continue;
                    }
                    // Grouped entries are kept only if the target id of their first field group
                    // entry is in the app's add-calendars set.
                    if (addCalendars.contains(calendarModel.getFieldGroup().getUnd().get(0).getTargetId())) {
                        if(!isClassroomCalenderAdded && calendarModel.getType().equals("group"))
                        {
                            SelectCalendarModel classroomCalenderInfoModel = new SelectCalendarModel();
                            classroomCalenderInfoModel.setType(CLASSROOM_CALENDAR);
                            classroomCalenderInfoModel.setName("");
                            listCalendars.add(classroomCalenderInfoModel);
                            isClassroomCalenderAdded = true;
                        }

                        listCalendars.add(calendarModel);
                    }
                } catch (Exception error) {
                    Log.d("tag attempt error", error.getLocalizedMessage());
                }
            }
        }
        else
        if(eventResponse.cmd == 472)
        {
            // Meet and Zoom lists share one filter routine, each with its own allowed-calendar set
            // from App.
            HashSet<String> googleMeetCalendarSet = (HashSet<String>) App.getInstance().getGoogleMeetCalendars();
            handleMeetingsCalendarResponse(eventResponse, googleMeetCalendarSet);
        }
        else
        if(eventResponse.cmd == 471)
        {
            HashSet<String> zoomMeetCalendarSet = (HashSet<String>) App.getInstance().getZoomCalendars();
            handleMeetingsCalendarResponse(eventResponse, zoomMeetCalendarSet);
        }
        else if (eventResponse.cmd == 155) {
            dismissProgressDialog();
            ViewUtils.showToast(Toast.makeText(this, getString(com.elvalix.android.app.R.string.event_created_success), Toast.LENGTH_SHORT), Toast.LENGTH_SHORT);
            finish();
        }
        else if(eventResponse.cmd == 425)
        {
            JsonNode data = (JsonNode) eventResponse.data;
            // A token counts only if the field exists, is non-empty and is not the text "null",
            // which is what Jackson's asText returns for a JSON null.
            if(data.has("token") && data.get("token")  != null && !data.get("token").asText().isEmpty() &&
                    !"null".equals(data.get("token").asText()))
                App.getInstance().updateGAppsTokenPicker(true);
            else
                App.getInstance().updateGAppsTokenPicker(false);
            boolean show = App.getInstance().getSitePermission("enable google meet in calendar event", false) && App.getInstance().getGAppsTokenPicker();
            llMeetContainer.setVisibility(show ? View.VISIBLE : View.GONE);
            // Meet is switched on by default only when the site default asks for it and the row is
            // actually shown; otherwise it is forced off.
            isMeetEnabled = (info != null && info.calendarx_google_conference_event_default ) ? show : false;
            meetDivider.setVisibility((!App.getInstance().getSitePermission("enable google meet in calendar event", false) || !App.getInstance().getGAppsTokenPicker()) ? View.GONE : View.VISIBLE);
        }


    }

    /**
     * Failure path for the same commands; each error dismisses the spinner, and the token refresh
     * and crash logging run for every command.
     */
    public void onEventMainThread(ErrorEventModel errorEventModel) {
        // Returns early during finishing so no toast or view update reaches a closing screen.
        if(isFinishing())
        {
            return;
        }
        dismissProgressDialog();
        if (errorEventModel.getCmd() == 155) {
            ViewUtils.showToast(Toast.makeText(this, getResources().getString(com.elvalix.android.app.R.string.create_calendar_failure), Toast.LENGTH_LONG), Toast.LENGTH_LONG);
            // Clearing keeps the next send from appending the same ids a second time.
            listCalendarIds.clear();
        } else if (errorEventModel.getCmd() == 470 || errorEventModel.getCmd() == 471 || errorEventModel.getCmd() == 472) {
            ViewUtils.showToast(Toast.makeText(this, getResources().getString(com.elvalix.android.app.R.string.calendar_failure), Toast.LENGTH_LONG), Toast.LENGTH_LONG);
        }
        Utils.refreshTokenCallback(this,errorEventModel.getMessage());
        ViewUtils.nonfatalCrashLogs(errorEventModel.getE());
    }


    /**
     * Rebuilds listCalendars with only the calendars whose first field group target id is in
     * meetingsCalendarSet, plus one classroom header before the first group calendar.
     */
    private void handleMeetingsCalendarResponse(Contract.EventResponse eventResponse, HashSet<String> meetingsCalendarSet)
    {
        dismissProgressDialog();
        listCalendars.clear();

        boolean isClassroomCalenderAdded = false;
        for (JsonNode data : (JsonNode) eventResponse.data) {
            try {
                SelectCalendarModel calendarModel = App.objectMapper.treeToValue(data, SelectCalendarModel.class);
                // An entry without a field group throws here and is logged and skipped, so meeting
                // lists never hold personal calendars or the personal header.
                if (meetingsCalendarSet.contains(calendarModel.getFieldGroup().getUnd().get(0).getTargetId())) {
                    if(!isClassroomCalenderAdded && calendarModel.getType().equals("group"))
                    {
                        SelectCalendarModel classroomCalenderInfoModel = new SelectCalendarModel();
                        classroomCalenderInfoModel.setType(CLASSROOM_CALENDAR);
                        classroomCalenderInfoModel.setName("");
                        listCalendars.add(classroomCalenderInfoModel);
                        isClassroomCalenderAdded = true;
                    }

                    listCalendars.add(calendarModel);
                }
            } catch (Exception error) {
                Log.d("tag calendarEvent error", error.getLocalizedMessage());
            }
        }
    }

    /**
     * Method to dismiss details progress dialog
     */

    private void dismissProgressDialog() {
        // Safe to call repeatedly, from lifecycle callbacks and from every reply branch.
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * Method to show details progress dialog
     */
    public void showProgressDialog() {
        if (mProgressDialog != null) {
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }
    }

    /**
     * Non-cancelable: the user must tap "stay", which only closes the dialog, or "leave", which
     * finishes the activity.
     */
    private void showAlertDialog() {
        int style = com.elvalix.android.app.R.style.AlertDialogStyle;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, style);
        builder.setMessage(getResources().getString(com.elvalix.android.app.R.string.quiz_dialog_message));
        builder.setCancelable(false);

        builder.setPositiveButton(com.elvalix.android.app.R.string.stay, (dialogInterface, i) -> dialogInterface.dismiss()).setNegativeButton(com.elvalix.android.app.R.string.leave,
                (dialogInterface, i) -> finish());
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Counts as changed when there is text, Meet or Zoom is on, ids are pending or a time was
     * picked. BBB alone and a picked calendar set alone do not count, since ids are only collected
     * at send time.
     */
    private boolean checkForChanges()
    {
        String title = etTitle.getText().toString();
        String description = etDesc.getText().toString();
        if(!title.isEmpty() || !description.isEmpty())
        {
            return true;
        }

        if(isMeetEnabled || isZoomEnabled)
            return true;

        if(listCalendarIds.size() != 0)
            return true;

        if(isTimeSet)
            return true;

        return false;
    }

    /**
     * Same handling as the result-launcher callback, for results delivered with CALENDAR_COUNTER.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CALENDAR_COUNTER) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                RecyclerView calendarRecyclerView;
                listSelectedCalendars = (ArrayList<SelectCalendarModel>) data.getSerializableExtra("calendars");
                calendarRecyclerView = findViewById(R.id.calendar_recycler_view);
                calendarRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                adapter = new SelectCalendarAdapter(listSelectedCalendars, this, false);
                calendarRecyclerView.setAdapter(adapter);
                listCalendars = (ArrayList<SelectCalendarModel>) data.getSerializableExtra("updatedCalendars");
            }
        }
    }

    /**
     * Validates in order: calendars, title present, title length, then time order. Each early
     * return clears listCalendarIds, because ids are appended afresh on each press; for example,
     * two picked calendars and one rejected press would otherwise give four ids next time.
     */
    public void validateCreateEvent() {
        // Header rows carry the sentinel types and have no real calendar, so only genuine rows add
        // their cid.
        for (SelectCalendarModel calendarModel : listSelectedCalendars) {
            if (!calendarModel.getType().equals(CLASSROOM_CALENDAR) && !calendarModel.getType().equals(PERSONAL_CALENDAR))
                listCalendarIds.add(calendarModel.getCid());
        }

        if(listCalendarIds != null &&  listCalendarIds.size() == 0)
        {
            ViewUtils.showToast(Toast.makeText(this, getString(com.elvalix.android.app.R.string.empty_calendar_msg), Toast.LENGTH_SHORT), Toast.LENGTH_LONG);
            return;
        }

        String tittle = etTitle.getText().toString();
        if (tittle.isEmpty()) {
            ViewUtils.showToast(Toast.makeText(this, getString(com.elvalix.android.app.R.string.event_title_missing), Toast.LENGTH_SHORT), Toast.LENGTH_LONG);
            listCalendarIds.clear();
            return;
        }
        // Spaces are not counted, so a title of 300 characters that includes 50 spaces scores 250
        // and passes.
        if (countChars(tittle) > 256) {
            ViewUtils.showToast(Toast.makeText(this, getString(com.elvalix.android.app.R.string.event_title_char_limit), Toast.LENGTH_SHORT), Toast.LENGTH_LONG);
            listCalendarIds.clear();
            return;
        }
        long value = (getConvertedTimestamp(fromDate, fromTime));
        long value1 = (getConvertedTimestamp(toDate, toTime));
        // Equal start and end are accepted; only an end earlier than the start is rejected.
        if (value > value1) {
            ViewUtils.showToast(Toast.makeText(this, getString(com.elvalix.android.app.R.string.err_time_msg), Toast.LENGTH_LONG), Toast.LENGTH_LONG);
            isTimeSet = false;
            listCalendarIds.clear();
            // Reopens the end date and time dialogs right away so the user can correct the end.
            showDatePicker(tvTo, com.elvalix.android.app.R.id.txt_to);
            return;
        }


        String desc = etDesc.getText().toString();
        if(desc.isEmpty()) desc = "";
        showProgressDialog();
        // Start and end go out as epoch seconds in string form, together with all three
        // conferencing flags; success arrives as command 155, which closes the screen.
        helper.postAddCalendarEvent(tittle, desc, listCalendarIds, String.valueOf(value), String.valueOf(value1), isZoomEnabled, isMeetEnabled, isBbbEnabled);
    }

    // Day taken from the first timestamp, hour and minute from the second; result in seconds
    private long getConvertedTimestamp(long date, long time) {
        Calendar calendarFromDate = Calendar.getInstance();
        calendarFromDate.setTimeInMillis(date);
        Calendar calendarFromTime = Calendar.getInstance();
        calendarFromTime.setTimeInMillis(time);
        calendarFromDate.set(Calendar.HOUR_OF_DAY, calendarFromTime.get(Calendar.HOUR_OF_DAY));
        calendarFromDate.set(Calendar.MINUTE, calendarFromTime.get(Calendar.MINUTE));
        // Dividing by 1000.0 and casting truncates toward zero, so 90,500 ms becomes 90 s; seconds
        // left over from the date timestamp are kept, not rounded to the minute.
        double time1 = calendarFromDate.getTimeInMillis() / 1000.0;
        return (long) time1;
    }

    /**
     * Counts every character except the ASCII space, so tabs and line breaks still count; "a b"
     * gives 2.
     */
    public int countChars(String input) {
        int counter = 0;
        for (int i = 0; i < input.length(); i++) {
            if (input.charAt(i) != ' ') {
                counter++;
            }
        }
        return counter;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissed on pause, so the spinner does not stay on screen over the picker, and a fetch
        // still running when the user comes back finishes without it.
        dismissProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Colors are reapplied on each resume, so a dark-mode change made elsewhere shows up when
        // the user returns.
        setUpColorScheme();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed again on destroy so no dialog stays attached to the activity's window.
        dismissProgressDialog();
    }

    /**
     * Applies dark-mode roles by view: secondary text for labels, border color for the five
     * dividers, title color for the values, and toolbar colors for the title field and its icons.
     */
    private void setUpColorScheme() {
        Utils.setStatusBarColor(this);
        DarkModeUtils.Companion.setUpColor(AddCalendarEventActivity.this,(TextView) findViewById(R.id.txt_when), DarkModeEnum.SECONDARY_TEXT_COLOR,1);
        DarkModeUtils.Companion.setUpColor(AddCalendarEventActivity.this,(TextView) findViewById(R.id.txt_description_title), DarkModeEnum.SECONDARY_TEXT_COLOR,1);
        DarkModeUtils.Companion.setUpColor(AddCalendarEventActivity.this,(TextView) findViewById(R.id.txt_zoom_desc), DarkModeEnum.SECONDARY_TEXT_COLOR,1);
        DarkModeUtils.Companion.setUpColor(AddCalendarEventActivity.this,(TextView) findViewById(R.id.txt_shared_in), DarkModeEnum.SECONDARY_TEXT_COLOR,1);
        DarkModeUtils.Companion.setUpColor(this, (View) findViewById(R.id.divider1), DarkModeEnum.BACKGROUND_BORDER, 1);
        DarkModeUtils.Companion.setUpColor(this, (View) findViewById(R.id.divider2), DarkModeEnum.BACKGROUND_BORDER, 1);
        DarkModeUtils.Companion.setUpColor(this, (View) findViewById(R.id.divider3), DarkModeEnum.BACKGROUND_BORDER, 1);
        DarkModeUtils.Companion.setUpColor(this, (View) findViewById(R.id.divider4), DarkModeEnum.BACKGROUND_BORDER, 1);
        DarkModeUtils.Companion.setUpColor(this, (View) findViewById(R.id.divider5), DarkModeEnum.BACKGROUND_BORDER, 1);
        DarkModeUtils.Companion.setUpColor(AddCalendarEventActivity.this,(TextView) findViewById(R.id.txt_from), DarkModeEnum.TITLE_TEXT_COLOR,1);
        DarkModeUtils.Companion.setUpColor(AddCalendarEventActivity.this,(TextView) findViewById(R.id.txt_zoom), DarkModeEnum.TITLE_TEXT_COLOR,1);
        DarkModeUtils.Companion.setUpColor(AddCalendarEventActivity.this,(TextView) findViewById(R.id.txt_google_meet), DarkModeEnum.TITLE_TEXT_COLOR,1);
        DarkModeUtils.Companion.setUpColor(AddCalendarEventActivity.this,etDesc, DarkModeEnum.TITLE_TEXT_COLOR,1);
        DarkModeUtils.Companion.setUpColor(AddCalendarEventActivity.this,(TextView) findViewById(R.id.txt_to), DarkModeEnum.TITLE_TEXT_COLOR,1);
        DarkModeUtils.Companion.setUpColor(AddCalendarEventActivity.this,mToolbar, DarkModeEnum.NAV_BAR_BG,1);
        DarkModeUtils.Companion.setUpColor(AddCalendarEventActivity.this,etTitle, DarkModeEnum.NAV_BAR_TEXT,1);
        DarkModeUtils.Companion.setUpColorHint(AddCalendarEventActivity.this,etTitle, DarkModeEnum.NAV_BAR_TEXT,1);
        DarkModeUtils.Companion.setUpColorHint(AddCalendarEventActivity.this,etDesc, DarkModeEnum.SECONDARY_TEXT_COLOR,1);
        DarkModeUtils.Companion.setUpColor(AddCalendarEventActivity.this,(ImageView) findViewById(R.id.ivCross), DarkModeEnum.NAV_BAR_TEXT,1);
        DarkModeUtils.Companion.setUpColor(AddCalendarEventActivity.this,(ImageView) findViewById(R.id.ivSend), DarkModeEnum.NAV_BAR_TEXT,1);
        DarkModeUtils.Companion.setUpColor(AddCalendarEventActivity.this,etTitle, DarkModeEnum.NAV_BAR_TEXT,1);
        DarkModeUtils.Companion.setUpColor(this, (View) etTitle, DarkModeEnum.NAV_BAR_BG, 1);
        DarkModeUtils.Companion.setUpColor(AddCalendarEventActivity.this,(ViewGroup) findViewById(R.id.main_layout_edt), DarkModeEnum.BACKGROUND_COLOR,1);
    }

}
