package com.elvalix.android.app.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.AttendanceActivity;
import com.elvalix.android.app.activity.ViewAbsenceReport;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.UserType;
import com.elvalix.android.app.fragments.BrowserFragmentActivity;
import com.elvalix.android.app.json.model.FullCalendar;
import com.elvalix.android.app.json.model.FullCalendarItem;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.AttendanceModel;
import com.elvalix.android.app.models.AttendanceSiteModel;
import com.elvalix.android.app.models.AttendanceValueModel;
import com.elvalix.android.app.models.EventCalendarItem;
import com.elvalix.android.app.models.UserModel;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.CustomTypefaceSpan;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.OneDayDecorator;
import com.elvalix.android.app.utils.SelectedDayDecorator;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Binds are not self-contained: attendance setup can swap the click listeners that each bind
 * reinstalls, and the holder listeners read eventList at click time, so the list and the bind
 * order must stay in step.
 */
public class FullCalendarRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Positions 0 and 1 hold placeholder items typed CALENDAR_VIEW and TOTAL_EVENT_VIEW, and real
     * events follow them, so the header counts size minus two. The caller's list object is cleared
     * and refilled in place by the date and month listeners rather than replaced.
     */
    private ArrayList<FullCalendarItem> eventList;
    private FullCalendar fullCalendar;
    private AppCompatActivity activity;
    private OnTitleUpdateListener titleUpdateListener;
    private OnDateChangeListener dateChangeListener;
    private OnToDoCountUpdateListener toDoCountUpdateListener;
    /**
     * Cached on bind so getCalendarViewHolder can hand the live widget to the host; null until
     * position 0 has been bound once.
     */
    private CalendarViewHolder calendarViewHolder;
    /**
     * Cached on bind for getTotalCalendarEventsViewHolder; null until the header has been bound.
     */
    private TotalCalendarEventsViewHolder totalCalendarEventsViewHolder;
    /**
     * The user whose calendar is shown; compared with App's uid to decide whether mark-as-done
     * appears and whether a parent popup replaces the normal row action.
     */
    private int uid;
    private List<UserModel> userModels;
    private ParentPopUpListener parentPopUpListener;
    private ReportAbsenceListener reportAbsenceListener;
    /**
     * Set only through setUserType and compared with UserType.PARENT's id in row clicks and the
     * absence-report setup; until set it stays at Java's default of 0.
     */
    int userType;
    private ServiceHelper helper;
    /**
     * Counts month-changed callbacks seen while a mode switch into weeks is being absorbed;
     * onMonthChanged resets it to 0 after the second one.
     */
    private int week_mode_counter;
    /**
     * Set by isModeChanged before the widget switches mode, so that the month-changed callbacks
     * the switch fires are swallowed instead of reloading data.
     */
    private boolean modeChanged;
    /**
     * These three values must match the event_view_type stored on items, because getItemViewType
     * returns that field and onCreateViewHolder and onBindViewHolder switch on it.
     */
    private final int CALENDAR_VIEW = 0;
    private final int TOTAL_EVENT_VIEW = 1;
    private final int CALENDAR_EVENT_VIEW = 2;
    /**
     * Keyed by day of month as given by CalendarDay.getDay(), so a map only describes one month;
     * the values are the events appended after the two placeholders.
     */
    private HashMap<Integer, ArrayList<FullCalendarItem>> calendarDays;
    /**
     * Same day-of-month key as calendarDays, holding that day's to-do count; a day with no key
     * gets a count of 0.
     */
    private HashMap<Integer, Integer> todos;
    /**
     * The one decorator instance added to the widget; onDateSelected moves its date and
     * invalidates decorators to redraw the highlight.
     */
    private SelectedDayDecorator selectedDayDecorator;
    /**
     * These type strings are compared against item.type to pick labels, indicators and date
     * layouts, and switched on in getCalendarEventWhiteLabels.
     */
    public static final String SESSION = "session";
    public static final String HOMEWORK = "homework";
    public static final String QUIZ_PUBLISHED = "quiz_published";
    public static final String PEER_REVIEW = "peer_review";
    public static final String LESSON_PUBLISHED = "lesson_published";
    public static final String DEFAULT = "default";
    private ActivityResultLauncherListener activityResultLauncherListener;

    /**
     * Keeps the activity for inflation, strings and navigation, and creates one ServiceHelper and
     * one SelectedDayDecorator for the adapter's lifetime.
     */
    public FullCalendarRVAdapter(AppCompatActivity activity, ArrayList<FullCalendarItem> eventList, FullCalendar fullCalendar, int uid, OnTitleUpdateListener titleUpdateListener, OnDateChangeListener dateChangeListener, OnToDoCountUpdateListener toDoCountUpdateListener, ParentPopUpListener parentPopUpListener, ReportAbsenceListener reportAbsenceListener, ActivityResultLauncherListener activityResultLauncherListener) {
        this.eventList = eventList;
        this.fullCalendar = fullCalendar;
        this.activity = activity;
        this.titleUpdateListener = titleUpdateListener;
        this.dateChangeListener = dateChangeListener;
        this.toDoCountUpdateListener = toDoCountUpdateListener;
        this.uid = uid;
        // Empty maps let a day tap before setFullCalendar yield just the two placeholder rows
        // instead of failing on a null map.
        calendarDays = new HashMap<>();
        todos = new HashMap<>();
        this.parentPopUpListener = parentPopUpListener;
        this.reportAbsenceListener = reportAbsenceListener;
        helper = new ServiceHelper(activity);
        selectedDayDecorator = new SelectedDayDecorator(activity);
        this.activityResultLauncherListener = activityResultLauncherListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each branch inflates its layout and looks up child views once, handing them to the
        // holder so binds do not search the tree again.
        switch (viewType) {
            case CALENDAR_VIEW:
                View calendarView = LayoutInflater.from(activity).inflate(R.layout.view_full_calendar, parent, false);
                MaterialCalendarView widget = calendarView.findViewById(R.id.calendarView);
                // Preselects today and hides the widget's own top bar; the month title reaches the
                // host through titleUpdateListener instead.
                widget.setSelectedDate(CalendarDay.today());
                widget.setTopbarVisible(false);
                // Adds the adapter's own selectedDayDecorator, so later setDate calls in
                // onDateSelected affect this widget, next to a new OneDayDecorator.
                widget.addDecorators(selectedDayDecorator, new OneDayDecorator(activity));
                return new CalendarViewHolder(calendarView, widget);
            case TOTAL_EVENT_VIEW:
                View header = LayoutInflater.from(activity).inflate(R.layout.total_event_header, parent, false);
                TextView tvTotalEvents = header.findViewById(R.id.tvTotalEvents);
                TextView tvTodosCount = header.findViewById(R.id.tvTodosCount);
                TextView tvEmptyView = header.findViewById(R.id.tvEmpty);
                return new TotalCalendarEventsViewHolder(header, tvTotalEvents, tvTodosCount, tvEmptyView);
            case CALENDAR_EVENT_VIEW:
                View eventView = LayoutInflater.from(activity).inflate(R.layout.full_calendar_item, parent, false);
                TextView tvFromDate = eventView.findViewById(R.id.tvFromDate);
                TextView tvToDate = eventView.findViewById(R.id.tvToDate);
                TextView tvEventTitle = eventView.findViewById(R.id.tvEventTitle);
                ImageView imgEventStatusIndicator = eventView.findViewById(R.id.imgEventStatusIndicator);
                TextView tvEventType = eventView.findViewById(R.id.tvEventType);
                ImageView imgUserIcon = eventView.findViewById(R.id.imgUserIcon);
                TextView tvClassroomName = eventView.findViewById(R.id.tvClassroomName);
                TextView tvMarkAsDone = eventView.findViewById(R.id.tvMarkAsDone);
                View vHorizontalDivider = eventView.findViewById(R.id.horizontalDivider);
                View vVerticalDivider = eventView.findViewById(R.id.verticalDivider);
                TextView tvLateSubmission = eventView.findViewById(R.id.tvLateSubmission);
                TextView txtAttendance = eventView.findViewById(R.id.txtAttendance);
                return new FullCalendarEventViewHolder(eventView, tvFromDate, tvToDate, tvEventTitle, imgEventStatusIndicator, tvEventType, imgUserIcon, tvClassroomName, vHorizontalDivider, vVerticalDivider, tvMarkAsDone, tvLateSubmission, txtAttendance);
        }
        return null;
    }

    /**
     * Sets the widget background through DarkModeUtils, then picks the dark or light text styles
     * and selection color; when the preference holds no color the widget keeps its current
     * selection color.
     */
    private void setUpColor(CalendarViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(activity, holder.widget, DarkModeEnum.BACKGROUND_COLOR, 1f);
        if (ViewUtils.isDarkModeEnable(activity)) {
            holder.widget.setDateTextAppearance(R.style.CalendarDateTextDarkAppearance);
            holder.widget.setHeaderTextAppearance(R.style.CalendarHeaderTextDarkAppearance);
            holder.widget.setWeekDayTextAppearance(R.style.CalendarWeekDayTextDarkAppearance);
            // The stored value goes straight to Color.parseColor, so it must be a color string
            // that method accepts, such as a hex form with a leading hash.
            String colorValue = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK", null);
            if (colorValue != null)
                holder.widget.setSelectionColor(Color.parseColor(colorValue));
        } else {
            holder.widget.setDateTextAppearance(R.style.CalendarDateTextAppearance);
            holder.widget.setHeaderTextAppearance(R.style.CalendarHeaderTextAppearance);
            holder.widget.setWeekDayTextAppearance(R.style.CalendarWeekDayTextAppearance);
            String colorValue = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR", null);
            if (colorValue != null)
                holder.widget.setSelectionColor(Color.parseColor(colorValue));
        }
    }

    /**
     * Colors the header background, both dividers, the empty label and the total label; the total
     * text uses 0.87 alpha.
     */
    private void setUpColor(TotalCalendarEventsViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(activity, holder.itemView, DarkModeEnum.BACKGROUND_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(activity, (View) holder.itemView.findViewById(R.id.horizontalDivider), DarkModeEnum.BACKGROUND_BORDER, 1f);
        DarkModeUtils.Companion.setUpColor(activity, (View) holder.itemView.findViewById(R.id.horizontalDivider2), DarkModeEnum.BACKGROUND_BORDER, 1f);
        DarkModeUtils.Companion.setUpColor(activity, holder.tvEmptyView, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(activity, holder.tvTotalEvents, DarkModeEnum.BACKGROUND_TEXT_COLOR, 0.87f);
    }

    /**
     * Applied last in the event bind so theme colors win over anything set earlier, including the
     * PRIMARY or TITLE color on tvMarkAsDone from the attendance setup.
     */
    private void setUpColor(FullCalendarEventViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(activity, holder.itemView, DarkModeEnum.SURFACE_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(activity, holder.tvFromDate, DarkModeEnum.SURFACE_TEXT_COLOR, 0.87f);
        DarkModeUtils.Companion.setUpColor(activity, holder.tvToDate, DarkModeEnum.SURFACE_TEXT_COLOR, 0.87f);
        DarkModeUtils.Companion.setUpColor(activity, holder.tvEventTitle, DarkModeEnum.SURFACE_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(activity, holder.tvEventType, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(activity, (ImageView) holder.itemView.findViewById(R.id.imgDot), DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(activity, holder.tvClassroomName, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(activity, holder.imgUserIcon, DarkModeEnum.ICON_DEFAULT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(activity, holder.vHorizontalDivider, DarkModeEnum.SURFACE_BORDER_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(activity, (View) holder.itemView.findViewById(R.id.rlFullCalendarItem), DarkModeEnum.SURFACE_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(activity, (View) holder.itemView.findViewById(R.id.horizontalDivider2), DarkModeEnum.SURFACE_BORDER_COLOR, 1f);
    }

    /**
     * Picks the branch from the data, not from userType: an item whose attendance model has a
     * value takes the student and parent path, and every other item, including one with no
     * attendance model, takes the teacher path.
     */
    private void setUpAttendanceView(List<FullCalendarItem> list, FullCalendarEventViewHolder holder) {
        holder.txtAttendance.setVisibility(View.GONE);
        // For example, an item with an attendance model but a null value resolves to the teacher
        // id and goes to setUpTeacherView.
        int type = list.get(holder.getBindingAdapterPosition()).getAttendanceModel() != null && list.get(holder.getBindingAdapterPosition()).getAttendanceModel().getValue() != null ? UserType.STUDENT.getId() : UserType.TEACHER.getId();
        if (type == UserType.TEACHER.getId()) {
            setUpTeacherView(list, holder);
        } else {
            setUpStudentAndParentView(list, holder);
        }
    }

    /**
     * Starts by hiding the button and clearing all caps because holders are recycled, and a
     * previous item may have left them visible and upper-case.
     */
    private void setUpTeacherView(List<FullCalendarItem> mList, FullCalendarEventViewHolder holder) {
        holder.tvMarkAsDone.setVisibility(View.GONE);
        holder.tvMarkAsDone.setAllCaps(false); // reset all caps to false
        holder.vHorizontalDivider.setVisibility(View.INVISIBLE);

        // Reads the item by binding position rather than a passed index; the button only appears
        // when the attendance model says it is enabled.
        FullCalendarItem item = mList.get(holder.getBindingAdapterPosition());
        if (item != null && item.getAttendanceModel() != null) {
            AttendanceModel model = item.getAttendanceModel();
            if (model.getEnabled() != null && model.getEnabled()) {
                holder.tvMarkAsDone.setVisibility(View.VISIBLE);
                holder.vHorizontalDivider.setVisibility(View.VISIBLE);
                holder.tvMarkAsDone.setAllCaps(true);

                // The order of checks decides the label: outside the threshold always gives view
                // attendance, even when already marked; a marked entry inside the threshold gives
                // edit; otherwise mark attendance in the primary color.
                if (model.getInThreshold() != null && !model.getInThreshold()) {
                    DarkModeUtils.Companion.setUpColor(activity, holder.tvMarkAsDone, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
                    holder.tvMarkAsDone.setText(activity.getString(R.string.view_attendance_label));
                } else if (model.getMarked() != null && model.getMarked()) {
                    DarkModeUtils.Companion.setUpColor(activity, holder.tvMarkAsDone, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
                    holder.tvMarkAsDone.setText(activity.getString(R.string.edit_attendance_label));
                } else {
                    DarkModeUtils.Companion.setUpColor(activity, holder.tvMarkAsDone, DarkModeEnum.PRIMARY_COLOR, 1f);
                    holder.tvMarkAsDone.setText(activity.getString(R.string.mark_attendance_label));
                }

                // This replaces the mark-as-done listener set in the holder constructor. The
                // next bind of the recycled holder restores the original listener.
                holder.tvMarkAsDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The classroom event id and group id are read at click time through the
                        // binding position, so the intent follows the row's current item after any
                        // list change.
                        Intent intent = new Intent(activity, AttendanceActivity.class);
                        intent.putExtra(AttendanceActivity.Companion.getATTENDANCE_CALENDAR_KEY(), mList.get(holder.getBindingAdapterPosition()).ciid);
                        intent.putExtra(AttendanceActivity.Companion.getATTENDANCE_GID_KEY(), mList.get(holder.getBindingAdapterPosition()).group_gid);
                        activity.startActivity(intent);
                    }
                });

            }
        }
    }

    /**
     * Runs only from setUpStudentAndParentView, so only for items whose attendance model has a
     * value. It first hides mark-as-done for any event type the site lists in
     * attendanceEnabledType.
     */
    private void setUpAbsenceReportForParent(List<FullCalendarItem> mListCalendar, FullCalendarEventViewHolder holder) {
        PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
        if (pvtSiteInfo != null && pvtSiteInfo.attendanceEnabledType != null && mListCalendar.get(holder.getBindingAdapterPosition()).type != null
                && pvtSiteInfo.attendanceEnabledType.contains(mListCalendar.get(holder.getBindingAdapterPosition()).type)) {
            holder.tvMarkAsDone.setVisibility(View.GONE);
        }

        // For parents the row tap is replaced by one that sends an EventCalendarItem from
        // Utils.getEventCalendarObject to onParentEventClick; onBindViewHolder sets
        // rowClickListener before this call, so the replacement holds until the next bind.
        if (userType == UserType.PARENT.getId()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION){
                        return;
                    }
                    reportAbsenceListener.onParentEventClick(Utils.getEventCalendarObject(mListCalendar.get(holder.getBindingAdapterPosition()), uid));
                }
            });
            holder.tvMarkAsDone.setAllCaps(false);
            holder.vHorizontalDivider.setVisibility(View.INVISIBLE);

            if (pvtSiteInfo != null && pvtSiteInfo.attendanceEnabledType != null && mListCalendar.get(holder.getBindingAdapterPosition()).type != null
                    && pvtSiteInfo.attendanceEnabledType.contains(mListCalendar.get(holder.getBindingAdapterPosition()).type) && pvtSiteInfo.isAbsenceRecordEnabled
                    && mListCalendar.get(holder.getBindingAdapterPosition()).getAttendanceModel() != null && mListCalendar.get(holder.getBindingAdapterPosition()).getAttendanceModel().getValue() != null) {

                // The status id is looked up in the site's attendanceStatus map to learn its
                // weight and name.
                Integer statusId = mListCalendar.get(holder.getBindingAdapterPosition()).getAttendanceModel().getValue().getStatus();
                AttendanceSiteModel attendanceModel = pvtSiteInfo.attendanceStatus.get(statusId);
                // Report absence is offered when no absence record exists (nid 0) and the status
                // is missing, 0, unknown to the site, has a weight other than 1, or is named like
                // the excused label. A status of weight 1 with any other name hides it.
                if ((statusId == null || statusId == 0 || attendanceModel == null || attendanceModel.getWeight() != 1
                        || attendanceModel.getName().equalsIgnoreCase(activity.getString(R.string.excused_label)))
                        && mListCalendar.get(holder.getBindingAdapterPosition()).getAttendanceModel().getValue().getAbsenceRecordNid() == 0) {

                    holder.tvMarkAsDone.setVisibility(View.VISIBLE);
                    holder.tvMarkAsDone.setText(activity.getString(R.string.label_report_absence));
                    holder.tvMarkAsDone.setAllCaps(true);
                    holder.vHorizontalDivider.setVisibility(View.VISIBLE);
                    DarkModeUtils.Companion.setUpColor(activity, holder.tvMarkAsDone, DarkModeEnum.PRIMARY_COLOR, 1f);
                    holder.tvMarkAsDone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the event's ciid and this adapter's uid, read when the button
                            // is tapped.
                            reportAbsenceListener.onReportAbsence(mListCalendar.get(holder.getBindingAdapterPosition()).ciid, uid);
                        }
                    });
                }
            }
        }

        // Not limited to parents. It needs a non-zero absence record nid, while the parent branch
        // above needs nid 0, so at most one of the two sets up the button for an item.
        if (pvtSiteInfo != null && pvtSiteInfo.attendanceEnabledType != null && mListCalendar.get(holder.getBindingAdapterPosition()).type != null
                && pvtSiteInfo.attendanceEnabledType.contains(mListCalendar.get(holder.getBindingAdapterPosition()).type) && pvtSiteInfo.isAbsenceRecordEnabled
                && mListCalendar.get(holder.getBindingAdapterPosition()).getAttendanceModel() != null && mListCalendar.get(holder.getBindingAdapterPosition()).getAttendanceModel().getValue() != null
                && mListCalendar.get(holder.getBindingAdapterPosition()).getAttendanceModel().getValue().getAbsenceRecordNid() != 0) {

            holder.tvMarkAsDone.setAllCaps(true);
            holder.tvMarkAsDone.setVisibility(View.VISIBLE);
            holder.tvMarkAsDone.setText(activity.getString(R.string.label_view_absence_report));
            holder.vHorizontalDivider.setVisibility(View.VISIBLE);
            DarkModeUtils.Companion.setUpColor(activity, holder.tvMarkAsDone, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
            holder.tvMarkAsDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens ViewAbsenceReport with the record nid and the classroom's group_nid,
                    // both read from the item at click time.
                    Intent intent = new Intent(activity, ViewAbsenceReport.class);
                    intent.putExtra(ViewAbsenceReport.Companion.getABSENCE_REPORT_KEY(), mListCalendar.get(holder.getBindingAdapterPosition()).getAttendanceModel().getValue().getAbsenceRecordNid());
                    intent.putExtra(ViewAbsenceReport.Companion.getCLASSROOM_ID_KEY(), mListCalendar.get(holder.getBindingAdapterPosition()).group_nid);
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Fills txtAttendance with the attendance label and a status suffix, but only when attendance
     * is enabled and has a value. A marked entry with no or zero status and an unmarked entry show
     * the not-marked text; a marked entry with a known status shows that status name.
     */
    private void setUpStudentAndParentView(List<FullCalendarItem> list, FullCalendarEventViewHolder holder) {
        holder.txtAttendance.setVisibility(View.GONE);
        FullCalendarItem item = list.get(holder.getBindingAdapterPosition());

        if (item != null && item.getAttendanceModel() != null && item.getAttendanceModel().getEnabled() != null && item.getAttendanceModel().getEnabled() && item.getAttendanceModel().getValue() != null) {
            holder.txtAttendance.setAllCaps(true);

            AttendanceValueModel model = item.getAttendanceModel().getValue();
            if (model.getMarked() != null && model.getMarked()) {
                if (model.getStatus() == null || model.getStatus() == 0) {
                    holder.txtAttendance.setVisibility(View.VISIBLE);
                    // default not marked label should be added
                    String base_string = activity.getString(R.string.attendance_label);
                    String spannable_string = activity.getString(R.string.not_marked_label);
                    // The label and suffix are joined into one SpannableString; spans from 0 to
                    // the label length style the label, and spans from there to the end style the
                    // suffix.
                    SpannableString ss = new SpannableString(base_string + spannable_string);
                    // Only the label part gets the medium typeface; the suffix keeps the view's
                    // own typeface.
                    ss.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-medium", Typeface.NORMAL)), 0, base_string.length(), 0);

                    if (ViewUtils.isDarkModeEnable(activity)) {
                        String secondaryColor = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR_DARK", null);
                        if (secondaryColor != null)
                            ss.setSpan(new ForegroundColorSpan(Color.parseColor(secondaryColor)), base_string.length(), ss.length(), 0);

                        // The title color span covers the same range as the secondary one and is
                        // added after it.
                        String titleColor = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null);
                        if (titleColor != null)
                            ss.setSpan(new ForegroundColorSpan(Color.parseColor(titleColor)), base_string.length(), ss.length(), 0);
                    } else {
                        String secondaryColor = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR", null);
                        if (secondaryColor != null)
                            ss.setSpan(new ForegroundColorSpan(Color.parseColor(secondaryColor)), base_string.length(), ss.length(), 0);

                        String titleColor = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null);
                        if (titleColor != null)
                            ss.setSpan(new ForegroundColorSpan(Color.parseColor(titleColor)), base_string.length(), ss.length(), 0);
                    }
                    holder.txtAttendance.setText(ss);
                } else {
                    PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
                    // A status id missing from the site's attendanceStatus leaves txtAttendance
                    // hidden, as set at the top of this method.
                    if (pvtSiteInfo != null && pvtSiteInfo.attendanceStatus != null && pvtSiteInfo.attendanceStatus.containsKey(model.getStatus())) {
                        holder.txtAttendance.setVisibility(View.VISIBLE);
                        String base_string = activity.getString(R.string.attendance_label);
                        AttendanceSiteModel model1 = pvtSiteInfo.attendanceStatus.get(model.getStatus());
                        if (model1 != null) {
                            String spannable_string = model1 != null ? model1.getName() : "";
                            SpannableString ss = new SpannableString(base_string + spannable_string);
                            if (ViewUtils.isDarkModeEnable(activity)) {
                                String colorValue = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR_DARK", null);
                                if (colorValue != null)
                                    ss.setSpan(new ForegroundColorSpan(Color.parseColor(colorValue)), 0, base_string.length(), 0);
                            } else {
                                String colorValue = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR", null);
                                if (colorValue != null)
                                    ss.setSpan(new ForegroundColorSpan(Color.parseColor(colorValue)), 0, base_string.length(), 0);
                            }
                            // The status name takes the color the site stores for that status when
                            // one is set, while the label takes the secondary text color.
                            if (model1.getColor() != null)
                                ss.setSpan(new ForegroundColorSpan(Color.parseColor(model1.getColor())), base_string.length(), ss.length(), 0);
                            holder.txtAttendance.setText(ss);
                        }
                    }
                }
            } else {
                holder.txtAttendance.setVisibility(View.VISIBLE);
                // default not marked label should be added
                String base_string = activity.getString(R.string.attendance_label);
                String spannable_string = activity.getString(R.string.not_marked_label);
                SpannableString ss = new SpannableString(base_string + spannable_string);
                ss.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-medium", Typeface.NORMAL)), 0, base_string.length(), 0);

                if (ViewUtils.isDarkModeEnable(activity)) {
                    String secondaryColor = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR_DARK", null);
                    if (secondaryColor != null)
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor(secondaryColor)), base_string.length(), ss.length(), 0);

                    String titleColor = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null);
                    if (titleColor != null)
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor(titleColor)), base_string.length(), ss.length(), 0);
                } else {
                    String secondaryColor = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR", null);
                    if (secondaryColor != null)
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor(secondaryColor)), base_string.length(), ss.length(), 0);

                    String titleColor = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null);
                    if (titleColor != null)
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor(titleColor)), base_string.length(), ss.length(), 0);
                }
                holder.txtAttendance.setText(ss);
            }
        }

        // Runs for every item that reaches this method, after the attendance text, so the
        // absence-report setup can override the mark-as-done button chosen during the bind.
        setUpAbsenceReportForParent(list, holder);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Switches on the item's event_view_type, the same value getItemViewType returned for this
        // position, so each cast matches the holder onCreateViewHolder built.
        final FullCalendarItem item = eventList.get(position);
        switch (item.event_view_type) {
            case CALENDAR_VIEW:
                CalendarViewHolder topHolder = (CalendarViewHolder) holder;
                // Kept so the host can reach the widget later through getCalendarViewHolder.
                calendarViewHolder = topHolder;
                setUpColor(topHolder);
                break;
            case TOTAL_EVENT_VIEW:
                TotalCalendarEventsViewHolder totalholder = (TotalCalendarEventsViewHolder) holder;
                // Worked counts: a list of 5 items gives 3 and shows "3 Events"; 3 items give "1
                // Event"; 2 items give "0 Event" with the empty view shown, because only counts
                // above 1 take the plural.
                int size = eventList.size();//2 extra views for the calendar header and the total events header
                int event_count = size - 2;
                totalCalendarEventsViewHolder = totalholder;
                totalholder.tvTodosCount.setVisibility(fullCalendar.todo_count != 0 ? View.VISIBLE : View.GONE);
                totalholder.tvTotalEvents.setText(String.format(event_count > 1 ? "%d Events" : "%d Event", event_count));
                totalholder.tvEmptyView.setVisibility(event_count < 1 ? View.VISIBLE : View.GONE);
                totalholder.tvTodosCount.setText(String.format(Locale.US, "%d", fullCalendar.todo_count));
                setUpColor(totalholder);
                break;
            case CALENDAR_EVENT_VIEW:
                FullCalendarEventViewHolder eventHolder = (FullCalendarEventViewHolder) holder;
                // Items whose bundle type is offline count as important dates and take their times
                // from allDay_start and allDay_end instead of from and to.
                boolean important_dates_event = item.bundle_type != null && item.bundle_type.equalsIgnoreCase("offline");
                // current_calendar is the reference for the same-day checks and the overdue test
                // below.
                final Calendar current_calendar = Utils.getCalendar(null);
                Calendar from_calendar = Utils.getCalendar(important_dates_event ? item.allDay_start : item.from);
                Calendar to_calendar = Utils.getCalendar(important_dates_event ? item.allDay_end : item.to);
                final SimpleDateFormat time_as_hour = new SimpleDateFormat("hh:mm a", Locale.US);
                final SimpleDateFormat time_as_date = new SimpleDateFormat(" dd MMM\nhh:mm a", Locale.US);
                final SimpleDateFormat date_as_date = new SimpleDateFormat(" dd MMM", Locale.US);
                // Grace after the end time: metric 0 is minutes, 1 is hours, any other value days,
                // times quantity. For example, metric 1 with quantity 2 gives 2 times 3,600,000,
                // so 7,200,000 ms. The cast to long comes before the multiply.
                long extension = (long) (item.metric == 0 ? 60000 : item.metric == 1 ? 3600000 : 86400000) * item.quantity;
                eventHolder.tvEventTitle.setText(item.title);
                eventHolder.tvEventType.setText(getCalendarEventWhiteLabels(item.type, item.bundle_type));
                eventHolder.tvClassroomName.setText(item.group_title != null ? item.group_title : item.calendar_classroom_title);
                eventHolder.imgUserIcon.setVisibility(item.group_title != null ? View.GONE : View.VISIBLE);
                // diff is true once the end time plus the grace has passed; such rows are drawn at
                // half alpha and lose their status indicator.
                boolean diff = to_calendar.getTimeInMillis() + extension < current_calendar.getTimeInMillis();
                // The indicator shows only for homework, peer review or quiz items that can be
                // marked done and are not yet past the grace period.
                eventHolder.imgEventStatusIndicator.setVisibility(item.can_mark_as_done && !diff && (item.type.equals(HOMEWORK) || item.type.equals(PEER_REVIEW) || item.type.equals(QUIZ_PUBLISHED)) ? View.VISIBLE : View.GONE);
                Drawable indicator_drawable = item.type.equals(HOMEWORK) ? (item.todo_done ? activity.getDrawable(R.drawable.ic_done) : activity.getDrawable(R.drawable.rounded_red_drawable_9dp)) : item.type.equals(PEER_REVIEW) || item.type.equals(QUIZ_PUBLISHED) ? (item.todo_done ? activity.getDrawable(R.drawable.ic_done) : activity.getDrawable(R.drawable.rounded_red_drawable_9dp)) : activity.getDrawable(R.drawable.circle);
                eventHolder.imgEventStatusIndicator.setImageDrawable(indicator_drawable);
                eventHolder.vHorizontalDivider.setVisibility(item.type.equals(HOMEWORK) || item.type.equals(PEER_REVIEW) ? View.VISIBLE : View.INVISIBLE);
                if (item.calendar_color != null) eventHolder.vVerticalDivider.setBackgroundColor(Color.parseColor(item.calendar_color));
                // Mark-as-done appears only for homework the item allows marking and only when the
                // shown uid is the signed-in user, so a parent viewing a child's calendar never
                // gets it here.
                eventHolder.tvMarkAsDone.setVisibility(item.can_mark_as_done && item.type.equals(HOMEWORK) && uid == App.getInstance().getUid() ? View.VISIBLE : View.GONE);
                // A published lesson with a split value shows available plus the start time when
                // split contains start, and finish by plus the end time otherwise.
                if (item.type.equals(LESSON_PUBLISHED) && item.split != null) {
                    eventHolder.tvFromDate.setText(item.split.contains("start") ? activity.getString(R.string.available) : activity.getString(R.string.finish_by));
                    eventHolder.tvFromDate.setTextColor(activity.getResources().getColor(R.color.completed));
                    eventHolder.tvFromDate.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                    // Only the time is shown when the date is today; otherwise the
                    // date is shown as well.
                    eventHolder.tvToDate.setText(item.split.contains("start") ?
                            (isSameDay(from_calendar, current_calendar) ? time_as_hour.format(from_calendar.getTime()) : time_as_date.format(from_calendar.getTime())) :
                            (isSameDay(to_calendar, current_calendar) ? time_as_hour.format(to_calendar.getTime()) : time_as_date.format(to_calendar.getTime())));
                } else if (item.type.equals(HOMEWORK) || item.type.equals(QUIZ_PUBLISHED) || item.type.equals(PEER_REVIEW)) {
                    // Important dates show till and just the end date; other due items show due
                    // and the end time, with the date added unless it is today.
                    eventHolder.tvFromDate.setText(activity.getString(important_dates_event ? R.string.till : R.string.due));
                    eventHolder.tvFromDate.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                    eventHolder.tvFromDate.setTextColor(activity.getResources().getColor(R.color.completed));
                    eventHolder.tvToDate.setText(important_dates_event ? date_as_date.format(to_calendar.getTime()) : (isSameDay(to_calendar, current_calendar) ? time_as_hour.format(to_calendar.getTime()) : time_as_date.format(to_calendar.getTime())));
                } else if (item.type.equals(SESSION) || item.type.equals(DEFAULT)) {
                    // Timed events starting today show the start time. Others
                    // show the "ends" label, with the end time in tvToDate.
                    eventHolder.tvFromDate.setText(isSameDay(from_calendar, current_calendar) ? time_as_hour.format(from_calendar.getTime()) : activity.getString(R.string.ends));
                    // A start time is shown in the regular typeface and the ends label in medium.
                    eventHolder.tvFromDate.setTypeface(isSameDay(from_calendar, current_calendar) ? Typeface.create("sans-serif", Typeface.NORMAL) : Typeface.create("sans-serif-medium", Typeface.NORMAL));
                    eventHolder.tvFromDate.setTextColor(activity.getResources().getColor(R.color.unpublish_grey));
                    eventHolder.tvToDate.setText(isSameDay(to_calendar, current_calendar) ? time_as_hour.format(to_calendar.getTime()) : time_as_date.format(to_calendar.getTime()));
                } else {
                    // Any other type shows full date and time for both the start and the end.
                    eventHolder.tvFromDate.setText(time_as_date.format(from_calendar.getTime()));
                    eventHolder.tvFromDate.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                    eventHolder.tvFromDate.setTextColor(activity.getResources().getColor(R.color.unpublish_grey));
                    eventHolder.tvToDate.setText(time_as_date.format(to_calendar.getTime()));
                }
                // The button's text doubles as its state: markAsDoneClickListener reads it back to
                // decide whether the tap marks done or undone.
                eventHolder.tvMarkAsDone.setText(item.type.equals(HOMEWORK) && item.todo_done ? activity.getString(R.string.mark_as_undone) : activity.getString(R.string.mark_as_done));
                // The late label is visible for metric 0 and above. For example, metric 0 with
                // quantity 5 reads +5 mins, metric 1 with quantity 1 reads +1 hour, and metrics
                // above 2 show an empty visible label.
                eventHolder.tvLateSubmission.setVisibility(item.metric > -1 ? View.VISIBLE : View.GONE);
                String lateSubmissionText = item.metric == 0 ? "+" + String.valueOf(item.quantity) + (item.quantity > 1 ? " mins" : " min") : (item.metric == 1 ? "+" + String.valueOf(item.quantity) + (item.quantity > 1 ? " hours" : " hour") : (item.metric == 2 ? "+" + String.valueOf(item.quantity) + (item.quantity > 1 ? " days" : " day") : ""));
                eventHolder.tvLateSubmission.setText(lateSubmissionText);
                // Alpha and both listeners are reset on every bind because the attendance and
                // absence setups replace listeners on recycled holders.
                eventHolder.view.setAlpha(diff ? 0.5f : 1f);
                eventHolder.tvMarkAsDone.setAlpha(1f);
                eventHolder.view.setOnClickListener(eventHolder.rowClickListener);
                eventHolder.tvMarkAsDone.setOnClickListener(eventHolder.markAsDoneClickListener);
                // Must follow the listener reset above so the attendance setup can replace the
                // mark-as-done and row listeners for this item.
                setUpAttendanceView(eventList, eventHolder);
                setUpColor(eventHolder);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return eventList.size();
    }

    /**
     * Compares year and day of year only, so two times on the same calendar day match whatever
     * their hours, while the same day number in different years does not.
     */
    private boolean isSameDay(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the type from the item itself, which is why the placeholder items must carry
        // CALENDAR_VIEW and TOTAL_EVENT_VIEW.
        return eventList.get(position).event_view_type;
    }

    /**
     * Receives the month title built in onMonthChanged, with a Calendar prefix for accounts
     * without the have children permission.
     */
    public interface OnTitleUpdateListener {
        void onTitleUpdate(String title);
    }

    /**
     * Called on a real month change, before this adapter resets its data and requests the new
     * month.
     */
    public interface OnDateChangeListener {
        void onDateChange();
    }

    /**
     * Receives the updated to-do total after a mark-as-done toggle on an item not yet past its
     * grace period.
     */
    public interface OnToDoCountUpdateListener {
        void updateTodoCount(int todo_count);
    }

    /**
     * Used when a parent taps a row of another user's calendar; receives the item and the
     * UserModel whose uid matches.
     */
    public interface ParentPopUpListener {
        void onClickParentPopUp(FullCalendarItem item, UserModel userModel);
    }

    /**
     * onReportAbsence gets the event's ciid and the shown uid; onParentEventClick receives the
     * converted event when a parent taps an attendance row.
     */
    public interface ReportAbsenceListener {
        void onReportAbsence(int cId, int userId);

        void onParentEventClick(EventCalendarItem item);
    }

    /**
     * Receives items of the default type when their row is tapped.
     */
    public interface ActivityResultLauncherListener {
        void activityResultLauncher(FullCalendarItem item);
    }

    /**
     * Click handlers are created once per holder, reapplied on each bind, and read the item at
     * click time through getBindingAdapterPosition().
     */
    private class FullCalendarEventViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are handed in from onCreateViewHolder; txtAttendance and tvMarkAsDone are also
         * rewritten by the attendance helpers on each bind.
         */
        TextView tvFromDate, tvToDate, tvEventTitle, tvEventType, tvClassroomName, tvMarkAsDone, tvLateSubmission, txtAttendance;
        ImageView imgEventStatusIndicator, imgUserIcon;
        View vHorizontalDivider, vVerticalDivider, view;
        /**
         * Kept as fields so onBindViewHolder can reinstall them after the attendance setup has
         * replaced them.
         */
        View.OnClickListener rowClickListener, markAsDoneClickListener;

        FullCalendarEventViewHolder(View itemView, TextView tvFromDate, TextView tvToDate, TextView tvEventTitle, ImageView imgEventStatusIndicator, TextView tvEventType, ImageView imgUserIcon, TextView tvClassroomName, View vHorizontalDivider, View vVerticalDivider, TextView tvMarkAsDone, TextView tvLateSubmission, TextView txtAttendance) {
            super(itemView);
            this.tvFromDate = tvFromDate;
            this.tvToDate = tvToDate;
            this.tvEventTitle = tvEventTitle;
            this.imgEventStatusIndicator = imgEventStatusIndicator;
            this.tvEventType = tvEventType;
            this.imgUserIcon = imgUserIcon;
            this.tvClassroomName = tvClassroomName;
            this.tvMarkAsDone = tvMarkAsDone;
            this.vHorizontalDivider = vHorizontalDivider;
            this.vVerticalDivider = vVerticalDivider;
            this.tvLateSubmission = tvLateSubmission;
            this.txtAttendance = txtAttendance;
            this.view = itemView;
            // Routing is first match wins: default-type events go to the result launcher; a parent
            // viewing another user opens the popup; discussion bundles open a browser page;
            // everything else goes to Utils.calendarClickEvents.
            view.setOnClickListener(rowClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder being removed or not yet bound reports NO_POSITION, and then the
                    // tap is ignored instead of indexing eventList with it.
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                    final FullCalendarItem item = eventList.get(getBindingAdapterPosition());
                    if (item.type.equals(DEFAULT)) {
                        activityResultLauncherListener.activityResultLauncher(item);
                    } else if (userType == UserType.PARENT.getId() && uid != App.getInstance().getUid()) {
                        // Without a popup listener or user list nothing happens; otherwise the
                        // first user whose uid string matches the shown uid, ignoring case, is
                        // passed on, and no match does nothing.
                        if (parentPopUpListener == null || userModels == null) return;
                        for (UserModel user : userModels) {
                            if (user.getUid().equalsIgnoreCase(String.valueOf(uid))) {
                                parentPopUpListener.onClickParentPopUp(item, user);
                                break;
                            }
                        }
                    } else if (item.bundle_type != null && item.bundle_type.equalsIgnoreCase("discussion")) {
                        String siteUrl = App.getInstance().getSiteUrl();
                        Intent intent = new Intent(activity, BrowserFragmentActivity.class);
                        // The page address is the site URL followed by the dash classroom path
                        // with the item's group_nid and postId, then passed through
                        // Utils.mergeUrlIfRequired.
                        String url = String.format("%s/dash/#/classroom/%s/discussion/%s", siteUrl, item.group_nid, item.postId);
                        intent.putExtra(BrowserFragmentActivity.KEY_URL, Utils.mergeUrlIfRequired(url));
                        activity.startActivity(intent);
                    } else {
                        Utils.calendarClickEvents(activity, String.valueOf(item.ciid), item.type, String.valueOf(item.entity_id), String.valueOf(item.group_nid), item.url, item.calendar_classroom_title);
                    }
                }
            });
            tvMarkAsDone.setOnClickListener(markAsDoneClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                    final FullCalendarItem item = eventList.get(getBindingAdapterPosition());
                    TextView tvButton = (TextView) view;
                    View v = (View) tvButton.getParent();
                    String mark_as_done = tvButton.getText().toString();
                    helper.markPostAsDone(item.entity_id, mark_as_done.equals(activity.getString(R.string.mark_as_done)));
                    item.todo_done = mark_as_done.equals(activity.getString(R.string.mark_as_done));
                    // This repeats the grace calculation from the bind, taking the end time from
                    // allDay_end for offline events.
                    long extension = (long) (item.metric == 0 ? 60000 : item.metric == 1 ? 3600000 : 86400000) * item.quantity;
                    Calendar to_calendar = Utils.getCalendar(item.bundle_type != null && item.bundle_type.equalsIgnoreCase("offline") ? item.allDay_end : item.to);
                    Calendar current_calendar = Utils.getCalendar(null);
                    boolean diff = to_calendar.getTimeInMillis() + extension < current_calendar.getTimeInMillis();
                    // todo_indicator
                    ((ImageView) v.findViewById(R.id.imgEventStatusIndicator)).setImageDrawable(mark_as_done.equals(activity.getString(R.string.mark_as_done)) ? activity.getDrawable(R.drawable.ic_green_tick_24px) : activity.getDrawable(R.drawable.rounded_red_drawable_9dp));
                    if (!diff) {
                        // For example, a count of 3 becomes 2 after marking done and 4 after
                        // marking undone; items past their grace leave the count alone, since
                        // their indicator is hidden.
                        int k = mark_as_done.equals(activity.getString(R.string.mark_as_done)) ? fullCalendar.todo_count - 1 : fullCalendar.todo_count + 1;
                        fullCalendar.todo_count = k;
                        toDoCountUpdateListener.updateTodoCount(k);
                    }
                    // Flipping the text sets the direction of the next tap without a rebind.
                    tvButton.setText(mark_as_done.equals(activity.getString(R.string.mark_as_done)) ? activity.getString(R.string.mark_as_undone) : activity.getString(R.string.mark_as_done));
                }
            });
        }
    }

    /**
     * Holds the header views; tvTodosCount is public for the host.
     */
    public class TotalCalendarEventsViewHolder extends RecyclerView.ViewHolder {

        TextView tvTotalEvents, tvEmptyView;
        public TextView tvTodosCount;

        TotalCalendarEventsViewHolder(View itemView, TextView tvTotalEvents, TextView tvTodosCount, TextView tvEmptyView) {
            super(itemView);
            this.tvTotalEvents = tvTotalEvents;
            this.tvTodosCount = tvTodosCount;
            this.tvEmptyView = tvEmptyView;
        }

    }

    /**
     * Registers the date and month listeners once per holder, and both rewrite adapter state
     * rather than holder state.
     */
    public class CalendarViewHolder extends RecyclerView.ViewHolder {
        public MaterialCalendarView widget;

        CalendarViewHolder(View itemView, MaterialCalendarView widget) {
            super(itemView);
            this.widget = widget;
            widget.setOnDateChangedListener(new OnDateSelectedListener() {

                @Override
                public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                    int k = date.getDay();
                    selectedDayDecorator.setDate(date.getDate());
                    widget.invalidateDecorators();
                    // Rebuilds the list as the two placeholders plus the day's events, then
                    // notifyDataSetChanged rebinds everything, including the header's new counts.
                    eventList.clear();
                    FullCalendarItem item = new FullCalendarItem();
                    item.event_view_type = CALENDAR_VIEW;
                    eventList.add(item);
                    FullCalendarItem item1 = new FullCalendarItem();
                    item1.event_view_type = TOTAL_EVENT_VIEW;
                    eventList.add(item1);
                    if (calendarDays.containsKey(k)) {
                        eventList.addAll(calendarDays.get(k));
                    }
                    fullCalendar.todo_count = 0;
                    if (todos.containsKey(k)) {
                        fullCalendar.todo_count = todos.get(k);
                    }
                    notifyDataSetChanged();
                }
            });

            widget.setOnMonthChangedListener(new OnMonthChangedListener() {
                @Override
                public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                    // Swallows callbacks caused by a mode switch. Into months, one callback clears
                    // the flag. Into weeks, the first callback raises the counter to 1 and keeps
                    // the flag; the second raises it to 2, clears the flag and resets the counter
                    // to 0.
                    if (modeChanged && widget.getCalendarMode() == CalendarMode.MONTHS) {
                        modeChanged = false;
                    } else if (modeChanged && widget.getCalendarMode() == CalendarMode.WEEKS) {
                        week_mode_counter += 1;
                        modeChanged = week_mode_counter == 1;
                        week_mode_counter = week_mode_counter > 1 ? 0 : week_mode_counter;
                    } else {
                        // A real month change: the list shrinks to the calendar placeholder alone,
                        // and the header only returns on the next day selection.
                        dateChangeListener.onDateChange();
                        fullCalendar = new FullCalendar();
                        eventList.clear();
                        FullCalendarItem item = new FullCalendarItem();
                        item.event_view_type = CALENDAR_VIEW;
                        eventList.add(item);
                        widget.setSelectedDate(date.getDate());
                        // The date's string form is parsed as yyyy-MM-dd by getMonthDateRange to
                        // build the range sent with uid.
                        helper.getFullCalendarList(getMonthDateRange(date.getDate().toString()), uid);
                        // CalendarDay months run from 1 while DateFormatSymbols months start at
                        // index 0, hence the minus one; the name follows the default locale.
                        String monthName = new DateFormatSymbols().getMonths()[date.getMonth() - 1] + " " + date.getYear();
                        titleUpdateListener.onTitleUpdate(!App.getInstance().getSitePermission("have children", false) ? String.format("Calendar - %s", monthName) : monthName);
                    }
                }
            });
        }
    }

    /**
     * Maps the event type to the site's own terms when PvtSiteInfo is present, and to the raw type
     * constants otherwise; peer review and default always use fixed text, and any other type gives
     * an empty string.
     */
    private String getCalendarEventWhiteLabels(String type, String bundle_type) {
        // calendar event white labels
        PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
        String event_label = "";
        switch (type) {
            case HOMEWORK:
                event_label = pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get("!Homework") : HOMEWORK;
                break;
            case QUIZ_PUBLISHED:
                // Quiz items with a discussion bundle use the Discussion term; otherwise
                // assignment uses Assignment, offline uses Offline, and any other bundle uses
                // Assignment_clone, while a null bundle falls back to the constant.
                if (bundle_type != null && bundle_type.equalsIgnoreCase("discussion"))
                    event_label = pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get("!Discussion") : "Graded Discussions";
                else
                    event_label = pvtSiteInfo != null && bundle_type != null ?
                            (pvtSiteInfo.whitelistTerms.get(bundle_type.equals("assignment") ? "!Assignment" : ((bundle_type.equals("offline") ? "!Offline" : "!Assignment_clone")))) : QUIZ_PUBLISHED;
                break;
            case PEER_REVIEW:
                event_label = "Peer Review";
                break;
            case SESSION:
                event_label = pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get("!Session") : SESSION;
                break;
            case LESSON_PUBLISHED:
                event_label = pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get("!Lesson") : LESSON_PUBLISHED;
                break;
            case DEFAULT:
                event_label = "Event";
                break;
        }
        return event_label;
    }

    public CalendarViewHolder getCalendarViewHolder() {
        return calendarViewHolder;
    }

    public TotalCalendarEventsViewHolder getTotalCalendarEventsViewHolder() {
        return totalCalendarEventsViewHolder;
    }

    /**
     * Also stores the user list that the parent popup searches for the shown uid.
     */
    public void setUserType(int userType, List<UserModel> userModels) {
        this.userType = userType;
        this.userModels = userModels;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setFullCalendar(FullCalendar fullCalendar, HashMap<Integer, ArrayList<FullCalendarItem>> calendarDays, HashMap<Integer, Integer> todos, int uid) {
        this.fullCalendar = fullCalendar;
        this.calendarDays = calendarDays;
        this.todos = todos;
        this.uid = uid;
    }

    /**
     * Must be called before the widget changes mode so onMonthChanged can absorb the callbacks
     * that change fires.
     */
    public void isModeChanged(boolean modeChanged) {
        this.modeChanged = modeChanged;
    }

    /**
     * Returns the input date, two dashes, then the last day of that month. For example, the 10th
     * of a 30-day month gives the input followed by the same year and month with day 30; the range
     * begins at the given date, not at the 1st.
     */
    public String getMonthDateRange(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Date inputDate = format.parse(date);
            // Calculate last day of month
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(inputDate);
            // getActualMaximum follows the real month length, so February gives 28 or 29.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            Date endDate = calendar.getTime();
            return date.concat("--").concat(format.format(endDate));
        } catch (ParseException e) {
            ViewUtils.nonfatalCrashLogs(e);
            e.printStackTrace();
            // On a parse failure the error is logged and a range of that single date is returned.
            return date.concat("--").concat(date);
        }
    }

}
