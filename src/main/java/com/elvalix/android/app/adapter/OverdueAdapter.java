/*
 * Renders a list of calendar items in a RecyclerView, either as a single "view full calendar" row
 * or as a detailed card per item, with the row type picked by each item's ciid. Each card bind
 * first resets the recycled views, then fills in the type label, the role-specific done button and
 * status icons, the type icon or lesson cover, the due-date line and the date column. It then adds
 * progress statistics, the attendance line, the absence-report button and colours, in that order,
 * and later steps can override the done button's visibility, text and click listener set by
 * earlier ones. The list, the role id and the user id are shared by all these steps. Taps go out
 * through the four listener interfaces or start the attendance and absence-report activities
 * directly.
 */
package com.elvalix.android.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.AttendanceActivity;
import com.elvalix.android.app.activity.ViewAbsenceReport;
import com.elvalix.android.app.enums.CalendarEnum;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.UserType;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.AttendanceModel;
import com.elvalix.android.app.models.AttendanceSiteModel;
import com.elvalix.android.app.models.AttendanceValueModel;
import com.elvalix.android.app.models.CalendarEntityModel;
import com.elvalix.android.app.models.CalendarItem;
import com.elvalix.android.app.models.CalendarTypeModel;
import com.elvalix.android.app.models.EventCalendarItem;
import com.elvalix.android.app.models.StatsModel;
import com.elvalix.android.app.models.TodoModel;
import com.elvalix.android.app.pojo.ProgressItem;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.CustomTypefaceSpan;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Binds the items in mListCalendar, indexing them by each holder's current binding position rather
 * than the position argument, so the list and the adapter positions must stay in step whenever the
 * caller changes the list.
 */
public class OverdueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CalendarTypeModel> mListCalendarType = new ArrayList<>();
    /**
     * Holds the caller's list reference rather than a copy, because the constructor assigns it
     * directly. Every row index, the item count and every click handler read from this list, so
     * edits the caller makes show up on the next notify or bind.
     */
    private List<CalendarItem> mListCalendar = new ArrayList<>();
    /**
     * Used for inflating layouts, resolving strings and colours, loading images with Glide, and
     * starting the attendance and absence-report activities.
     */
    private Context mContext;
    private CalendarEnum calendarEnum;
    private ServiceHelper helper;
    /**
     * Compared against the PARENT, TEACHER and STUDENT ids to choose the done-button rules, the
     * statistics and the attendance view. A value matching none of them skips the done-button and
     * statistics branches and falls through to the student/parent attendance view.
     */
    private int userType;
    private DoneClickListener doneClickListener;
    private CalendarFullViewClickListener calendarFullViewClickListener;
    private CalendarItemClickListener calendarItemClickListener;
    /**
     * Used only for parent users: it receives taps on "default" event rows and requests to report
     * an absence.
     */
    private ReportAbsenceListener reportAbsenceListener;
    private int mToolbarHeight;
    /**
     * View-type ids switched on in onCreateViewHolder. Any id other than the full-view or header
     * id inflates the regular card row.
     */
    final private int CALENDAR_HEADER_VIEW = 1, CALENDAR_SUB_VIEW = 2, CALENDAR_FULL_VIEW = 3;
    /**
     * Compared case-insensitively with the signed-in uid's string form to decide whether a parent
     * is looking at their own items. It is also parsed with Integer.parseInt when reporting an
     * absence, so it must be a numeric string by then.
     */
    String userId;

    /**
     * Stores the collaborators as given. calendarEnum is kept in a field, and the listeners are
     * invoked without null checks, so each one passed in must be non-null for the taps that reach
     * it.
     */
    public OverdueAdapter(Context context, List<CalendarItem> listCalendar, CalendarEnum calendarEnum,
                          ServiceHelper helper, int userType, DoneClickListener doneClickListener
            , CalendarFullViewClickListener calendarFullViewClickListener
            , CalendarItemClickListener calendarItemClickListener,
                          ReportAbsenceListener reportAbsenceListener) {
        mContext = context;
        this.mListCalendar = listCalendar;
        this.calendarEnum = calendarEnum;
        this.helper = helper;
        this.userType = userType;
        this.doneClickListener = doneClickListener;
        this.calendarFullViewClickListener = calendarFullViewClickListener;
        this.calendarItemClickListener = calendarItemClickListener;
        this.reportAbsenceListener = reportAbsenceListener;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Does not notify the adapter, so rows already on screen keep their parent-mode state until
     * they are rebound. Set it before the first bind, or notify afterwards.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getmToolbarHeight() {
        return mToolbarHeight;
    }

    /**
     * Triggers notifyDataSetChanged, so every visible row is rebound after the toolbar height
     * changes.
     */
    public void setmToolbarHeight(int mToolbarHeight) {
        this.mToolbarHeight = mToolbarHeight;
        notifyDataSetChanged();
    }


    public interface DoneClickListener {
        void onDoneClickListener(CalendarItem calendarItem);
    }

    /**
     * Callback for taps anywhere on the "view full calendar" row.
     */
    public interface CalendarFullViewClickListener {
        void onCalendarFullViewClick();
    }

    /**
     * Receives the item at the row's position at tap time. For parent users, "default" rows have
     * this click listener replaced by onParentEventClick.
     */
    public interface CalendarItemClickListener {
        void onCalendarItemClick(CalendarItem calendarItem);
    }

    /**
     * onReportAbsence receives the item's ciid and the adapter's userId, both parsed to int.
     * onParentEventClick receives an EventCalendarItem built from the tapped item by
     * Utils.getEventCalendarObject.
     */
    public interface ReportAbsenceListener {
        void onReportAbsence(int id, int uid);
        void onParentEventClick(EventCalendarItem eventItem);
     }

    /**
     * Swaps the stored list reference without notifying the adapter.
     */
    public void setCalendarTypeData(List<CalendarTypeModel> mListCalendarType) {
        this.mListCalendarType = mListCalendarType;
    }

    /**
     * Holder for the date header layout. Its colours are applied through the public
     * setUpColor(StickyHeaderViewHolder) overload at the end of this class.
     */
    static class StickyHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView txtDate;
        TextView txtEventCount;
        TextView txtNotificationCount;

        public StickyHeaderViewHolder(View itemView) {
            super(itemView);
            txtDate = itemView.findViewById(R.id.txt_date);
            txtEventCount = itemView.findViewById(R.id.txt_event_count);
            txtNotificationCount = itemView.findViewById(R.id.txt_notification_count);
        }
    }

    /**
     * Holder for the single-row "view full calendar" layout; setUpViewFullCalendar tints both of
     * its views with the primary colour.
     */
    static class CalendarFullViewHolder extends RecyclerView.ViewHolder {
        TextView txtViewFullCalendar;
        ImageView imgCalendar;

        public CalendarFullViewHolder(View itemView) {
            super(itemView);
            txtViewFullCalendar = itemView.findViewById(R.id.tvViewFullCalendar);
            imgCalendar = itemView.findViewById(R.id.imgCalendar);
        }
    }

    /**
     * Holder for a calendar card. Because holders are recycled, onBindViewHolder hides every
     * optional view at the start of each bind before the item's own rules turn some of them back
     * on.
     */
    static class CalendarViewHolder extends RecyclerView.ViewHolder {
        ImageView ivTaskStatus;
        LinearLayout cardLayout;
        ImageView ivLessonType;
        View doneView;
        TextView txtDate;
        ImageView ivPersonalCalendar;
        Button btnDone;
        ImageView ivDoneStatus;
        TextView txtProgress;
        TextView txtTitle;
        TextView txtAssessmentType;
        TextView txtAssessmentDueDate;
        TextView txtClassroomName;
        ImageView ivAssessmentType;
        ImageView ivDueDate;
        FrameLayout customProgressBar;
        TextView txtAttendance;

        public CalendarViewHolder(View itemView) {
            super(itemView);
            ivTaskStatus = itemView.findViewById(R.id.iv_task_status);
            cardLayout = itemView.findViewById(R.id.card_layout);
            ivLessonType = itemView.findViewById(R.id.iv_lesson_type);
            doneView = itemView.findViewById(R.id.done_view);
            txtDate = itemView.findViewById(R.id.txt_date);
            ivPersonalCalendar = itemView.findViewById(R.id.iv_personal_calendar);
            btnDone = itemView.findViewById(R.id.btn_done);
            ivDoneStatus = itemView.findViewById(R.id.iv_done_status);
            txtProgress = itemView.findViewById(R.id.txt_progress);
            txtTitle = itemView.findViewById(R.id.txt_title);
            txtAssessmentType = itemView.findViewById(R.id.txt_assessment_type);
            // The typeface is set once when the holder is created, so it stays the same across
            // rebinds; later steps only change the text and its colour.
            txtAssessmentType.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            txtAssessmentDueDate = itemView.findViewById(R.id.txt_assesment_due_date);
            // Initial colour applied at creation. setUpColor gives this view the secondary text
            // colour role again on every bind.
            txtAssessmentDueDate.setTextColor(Color.parseColor("#ff616161"));
            txtClassroomName = itemView.findViewById(R.id.txt_classroom_name);
            ivAssessmentType = itemView.findViewById(R.id.iv_assessment_type);
            ivDueDate = itemView.findViewById(R.id.iv_due_date);
            customProgressBar = itemView.findViewById(R.id.progressBar);
            txtAttendance = itemView.findViewById(R.id.txt_attendance);
        }
    }


    /**
     * Chooses the layout by view type. The full-view id gets the full-calendar row, the header id
     * gets the header row, and every other id, including the sub-view id, gets a card.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == CALENDAR_FULL_VIEW) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.calendar_full_view_layout, parent, false);
            return new CalendarFullViewHolder(view);
        } else if (viewType == CALENDAR_HEADER_VIEW) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.calendar_header_layout_row_item, parent, false);
            return new StickyHeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.calendar_layout_row_item, parent, false);
            return new CalendarViewHolder(view);
        }
    }

    /**
     * Builds the due or time line for a card in one of three shapes. For a time-bound item on a
     * single day it shows "9:00 AM - 10:30 AM". For a time-bound item spanning days it shows "9:00
     * AM - 5:00 PM, 07 MAR". For any other item it shows a label, a colon and an end time or date,
     * plus an optional late-submission allowance.
     */
    private void setUpDataDueDate(CalendarViewHolder holder) {
        // Uses the holder's own binding position so that this method and onBindViewHolder read the
        // same list entry.
        int position = holder.getBindingAdapterPosition();
        Calendar previousDateCalendar = Utils.getCalendar(null);
        // Start and end are compared only by year and day-of-year below, so their time-of-day does
        // not affect which branch is chosen.
        Calendar fromCalendarDate = Utils.getCalendar(mListCalendar.get(position).getDates().getFrom());
        Calendar toCalendarDate = Utils.getCalendar(mListCalendar.get(position).getDates().getTo());
        //Type of Calendar Item
        String calendarItemType = mListCalendar.get(position).getType();
        boolean isOfflineDueDate = false, isTimeBound = false;
        // Offline entities take their end from the all-day end rather than from getTo(), and show
        // a day and month instead of a clock time.
        if (mListCalendar.get(position).getEntity() != null &&
                mListCalendar.get(position).getEntity().getBundle().equalsIgnoreCase("offline")) {
            isOfflineDueDate = true;
        }

        // Only these three types show a start-to-end time range; every other type shows a single
        // end value.
        if (calendarItemType.equalsIgnoreCase("session")
                || calendarItemType.equalsIgnoreCase("default")
                || calendarItemType.equalsIgnoreCase("video_conference_calender_item")) {
            isTimeBound = true;
        }

        // Both conditions are needed. For example, a "session" from 9:00 to 10:30 on the same day
        // takes this branch, while one ending the next day takes the next branch and gets the date
        // appended to its end time.
        if ((fromCalendarDate.get(Calendar.YEAR) == toCalendarDate.get(Calendar.YEAR)
                && fromCalendarDate.get(Calendar.DAY_OF_YEAR) == toCalendarDate.get(Calendar.DAY_OF_YEAR))
                && isTimeBound) {
            // Locale.US keeps the AM/PM markers in English whatever the device locale is, and
            // toUpperCase makes them capitals for the given pattern.
            SimpleDateFormat timeFormatter = new SimpleDateFormat("h:mm a", Locale.US);
            Date fromDate = new Date(mListCalendar.get(position).getDates().getFrom());
            Date toDate = new Date(mListCalendar.get(position).getDates().getTo());
            String startTime = timeFormatter.format(fromDate).toUpperCase();
            String endTime = timeFormatter.format(toDate).toUpperCase();
            String showTime = startTime + " - " + endTime;
            SpannableString spannableText = new SpannableString(showTime);
            // The three spans cover the start time, the " - " separator and the end time, in that
            // order, with the offsets computed from the string lengths.
            spannableText.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-regular", Typeface.NORMAL)), 0, startTime.length(), 0);
            spannableText.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-regular", Typeface.NORMAL)), startTime.length(), (startTime + " - ").length(), 0);
            spannableText.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-regular", Typeface.NORMAL)), (startTime + " - ").length(), showTime.length(), 0);
            holder.txtAssessmentDueDate.setText(spannableText);
        } else if (isTimeBound) {
            SimpleDateFormat timeFormatter = new SimpleDateFormat("h:mm a, dd MMM", Locale.US);
            SimpleDateFormat fromTimeFormatter = new SimpleDateFormat("h:mm a", Locale.US);
            Date fromDate = new Date(mListCalendar.get(position).getDates().getFrom());
            Date toDate = new Date(mListCalendar.get(position).getDates().getTo());
            String fromTime = fromTimeFormatter.format(fromDate).toUpperCase();
            String toTime = timeFormatter.format(toDate).toUpperCase();
            String showTime = fromTime + " - " + toTime;
            SpannableString spannableText = new SpannableString(showTime);
            spannableText.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-regular", Typeface.NORMAL)), 0, fromTime.length(), 0);
            spannableText.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-regular", Typeface.NORMAL)), fromTime.length(), (fromTime + " - ").length(), 0);
            spannableText.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-regular", Typeface.NORMAL)), (fromTime + " - ").length(), showTime.length(), 0);
            holder.txtAssessmentDueDate.setText(spannableText);
        } else {
            // Items without a time range. Offline items use allDayTimeFormatter, whose pattern
            // begins with a space, and take their end from getAllDay().getEnd(). All others show
            // only the clock time of getTo().
            SimpleDateFormat timeFormatter = new SimpleDateFormat("h:mm a", Locale.US);
            SimpleDateFormat allDayTimeFormatter = new SimpleDateFormat(" dd MMM", Locale.US);
            Long toDateMillis = (isOfflineDueDate
                    ? mListCalendar.get(position).getDates().getAllDay().getEnd()
                    : mListCalendar.get(position).getDates().getTo());
            Date toData = new Date(toDateMillis);
            // The default "ends" label stays in place when the item has no type, or when a lesson
            // has no split value.
            String dueText = mContext.getString(R.string.ends);
            if (mListCalendar.get(position).getType() != null) {
                // For published lessons, a split of "end" means the row marks the end of
                // availability; any other non-null split is labelled as the start of availability.
                if (mListCalendar.get(position).getType().equalsIgnoreCase("lesson_published")) {
                    if (mListCalendar.get(position).getDates() != null && mListCalendar.get(position).getDates().getSplit() != null) {
                        if (mListCalendar.get(position).getDates().getSplit().equalsIgnoreCase("end")) {
                            dueText = mContext.getString(R.string.available_till);
                        } else {
                            dueText = mContext.getString(R.string.available_from);
                        }
                    }
                } else {
                    // For all other typed items, offline entities get the "till" label and
                    // everything else gets "due".
                    dueText = mContext.getString(isOfflineDueDate ? R.string.till : R.string.due);
                }
            }

            String finalDate = dueText + ": " + (isOfflineDueDate ? allDayTimeFormatter.format(toData) : timeFormatter.format(toData)).toUpperCase();
            String lateDate = "";
            // Appends a late-submission allowance when the entity has one. Metric 1 means hours, 0
            // means minutes and 2 means days, and any other metric appends nothing. Only a
            // quantity above 1 gets the plural word, so 3 with metric 2 gives "Due: 11:59 PM +3
            // days", while 1 or 0 gives the singular.
            if (mListCalendar.get(position).getEntity() != null) {
                if (mListCalendar.get(position).getEntity().getLateSubmission() != null) {
                    if (mListCalendar.get(position).getEntity().getLateSubmission().getMetric() == 1) {
                        String lateTerm = mListCalendar.get(position).getEntity().getLateSubmission().getQuantity() > 1 ? "hours" : "hour";
                        lateDate = finalDate + " +" + mListCalendar.get(position).getEntity().getLateSubmission().getQuantity() + " " + lateTerm;
                    } else if (mListCalendar.get(position).getEntity().getLateSubmission().getMetric() == 0) {
                        String lateTerm = mListCalendar.get(position).getEntity().getLateSubmission().getQuantity() > 1 ? "mins" : "min";
                        lateDate = finalDate + " +" + mListCalendar.get(position).getEntity().getLateSubmission().getQuantity() + " " + lateTerm;
                    } else if (mListCalendar.get(position).getEntity().getLateSubmission().getMetric() == 2) {
                        String lateTerm = mListCalendar.get(position).getEntity().getLateSubmission().getQuantity() > 1 ? "days" : "day";
                        lateDate = finalDate + " +" + mListCalendar.get(position).getEntity().getLateSubmission().getQuantity() + " " + lateTerm;
                    }
                }
            }

            // Without a late allowance the text is split into the label-and-colon part and the
            // date part. With one, a third range from finalDate's end to the string's end is added
            // and coloured red, so only the "+N unit" suffix stands out.
            if (lateDate.isEmpty()) {
                SpannableString spannableText = new SpannableString(finalDate);
                spannableText.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-regular", Typeface.NORMAL)), 0, (dueText + ": ").length(), 0);
                spannableText.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-regular", Typeface.NORMAL)), (dueText + ": ").length(), finalDate.length(), 0);
                holder.txtAssessmentDueDate.setText(spannableText);
            } else {
                SpannableString spannableText = new SpannableString(lateDate);
                spannableText.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-regular", Typeface.NORMAL)), 0, (dueText + ": ").length(), 0);
                spannableText.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-regular", Typeface.NORMAL)), (dueText + ": ").length(), finalDate.length(), 0);
                spannableText.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-regular", Typeface.NORMAL)), finalDate.length(), lateDate.length(), 0);
                spannableText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red)), finalDate.length(), lateDate.length(), 0);
                holder.txtAssessmentDueDate.setText(spannableText);
            }
        }
    }

    /**
     * Binds card and full-view holders; header holders get nothing here. Everything runs inside a
     * try, so any exception partway through is reported through nonfatalCrashLogs and leaves the
     * row with whatever the steps before it had set.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        try {
            if (holder instanceof CalendarViewHolder) {
                CalendarViewHolder calendarViewholder = (CalendarViewHolder) holder;
                // Reads the holder's binding position instead of the pos argument; every later
                // step in this bind, and the helpers it calls, use the same lookup.
                int position = holder.getBindingAdapterPosition();

                // Clears margins first because the first-row-of-day branch below adds a 16dp top
                // margin; without this reset, a recycled holder would keep that gap on ordinary
                // rows.
                if (holder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

                    if (layoutParams != null) {
                        layoutParams.setMargins(0, 0, 0, 0);
                        holder.itemView.requestLayout();
                    }
                }

                // Puts every optional piece of the card back to hidden, cleared or opaque. The
                // branches below only switch on what the current item needs, so nothing left over
                // from the holder's previous item stays visible.
                DarkModeUtils.Companion.setUpColor(mContext, calendarViewholder.ivAssessmentType, DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1.0f);
                calendarViewholder.ivAssessmentType.setImageResource(0);
                calendarViewholder.ivAssessmentType.setVisibility(View.GONE);
                calendarViewholder.ivLessonType.setVisibility(View.GONE);
                calendarViewholder.btnDone.setVisibility(View.GONE);
                calendarViewholder.doneView.setVisibility(View.GONE);
                calendarViewholder.ivAssessmentType.setBackground(null);
                calendarViewholder.ivAssessmentType.setAlpha(1.0f);
                calendarViewholder.customProgressBar.setVisibility(View.GONE);
                calendarViewholder.txtProgress.setVisibility(View.GONE);
                calendarViewholder.ivDoneStatus.setVisibility(View.GONE);
                calendarViewholder.ivTaskStatus.setVisibility(View.GONE);

                // Looks up the position again at tap time, because the row may have moved since
                // binding. NO_POSITION means the row is being removed or the adapter is
                // mid-update, so the tap is ignored.
                calendarViewholder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = calendarViewholder.getBindingAdapterPosition();
                        if (position == RecyclerView.NO_POSITION)
                            return;

                        calendarItemClickListener.onCalendarItemClick(mListCalendar.get(position));
                    }
                });

                calendarViewholder.btnDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = calendarViewholder.getBindingAdapterPosition();
                        if (position == RecyclerView.NO_POSITION)
                            return;

                        TodoModel todoModel = mListCalendar.get(position).getTodo();
                        if (todoModel == null || todoModel.getDone() == null)
                            return;

                        helper.markPostAsDoneCalendar(mListCalendar.get(position).getEntity().getId());

                        todoModel.setDone(!todoModel.getDone());
                        doneClickListener.onDoneClickListener(mListCalendar.get(position));
                    }
                });

                // Works out the type label shown on the card. A type not listed here leaves the
                // label empty. Except for "quiz_published", "default" and "peer_review", the
                // wording comes from the site's white-label terms.
                if (mListCalendar.get(position).getType() != null) {
                    CalendarTypeModel calenderType = new CalendarTypeModel();
                    calenderType.setType(mListCalendar.get(position).getType());

                    String calendarItemName = "";
                    PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
                    // Quiz items start as "Online-quiz". If the entity or its bundle is missing,
                    // the site's "!Assignment" term is used instead. Otherwise a white-label term
                    // keyed by "!" plus the capitalised bundle is used when the site has one, with
                    // "!Assignment" as the fallback. The label stays "Online-quiz" only when the
                    // site info is absent.
                    if (mListCalendar.get(position).getType().equalsIgnoreCase("quiz_published")) {
                        calendarItemName = "Online-quiz";
                        CalendarEntityModel calendarEntityModel = mListCalendar.get(position).getEntity();
                        if (calendarEntityModel == null
                                || mListCalendar.get(position).getEntity().getBundle() == null) {
                            if (pvtSiteInfo != null) {
                                calendarItemName = pvtSiteInfo.whitelistTerms.get("!Assignment");
                            }
                        } else {
                            if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms.containsKey("!" + Utils.capitalizeFirstLetter(mListCalendar.get(position).getEntity().getBundle()))) {
                                calendarItemName = Utils.getWhiteLabel(pvtSiteInfo,
                                        Utils.capitalizeFirstLetter(mListCalendar.get(position).getEntity().getBundle()));
                            } else {
                                if (pvtSiteInfo != null) {
                                    calendarItemName = pvtSiteInfo.whitelistTerms.get("!Assignment");
                                }
                            }
                        }
                    } else if (mListCalendar.get(position).getType().equalsIgnoreCase("default")) {
                        calendarItemName = "Event";
                    } else if (mListCalendar.get(position).getType().equalsIgnoreCase("session")) {
                        calendarItemName = Utils.getWhiteLabel(pvtSiteInfo, "Session");
                    } else if (mListCalendar.get(position).getType().equalsIgnoreCase("lesson_published")) {
                        calendarItemName = Utils.getWhiteLabel(pvtSiteInfo, "Lesson");
                    } else if (mListCalendar.get(position).getType().equalsIgnoreCase("homework")) {
                        calendarItemName = Utils.getWhiteLabel(pvtSiteInfo, "Homework");
                    } else if (mListCalendar.get(position).getType().equalsIgnoreCase("thought")) {
                        // The key is passed with a leading "!" here, whereas the other
                        // getWhiteLabel calls above pass plain words.
                        calendarItemName = Utils.getWhiteLabel(pvtSiteInfo, "!Thought");
                    } else if (mListCalendar.get(position).getType().equalsIgnoreCase("peer_review")) {
                        calendarItemName = "Peer Review";
                    }

                    calendarViewholder.txtAssessmentType.setText(calendarItemName);
                }

                //Done button state per user type
                if (userType == UserType.PARENT.getId()) {
                    // Parent mode covers two cases: the parent's own items, matched by comparing
                    // userId with the app uid, where the done button can appear; and a child's
                    // items, handled in the else branch, where only status icons are shown.
                    if (userId != null && userId.equalsIgnoreCase(String.valueOf(App.getInstance().getUid()))) {
                        //Showing Mark as Done button for own Todo
                        if (mListCalendar.get(position).getTodo() != null) {
                            CalendarItem calendarItem = mListCalendar.get(position);
                            if (mListCalendar.get(position).getType().equalsIgnoreCase("peer_review")) {
                                //Hiding Mark as Done button
                                calendarViewholder.btnDone.setVisibility(View.GONE);
                                calendarViewholder.doneView.setVisibility(View.GONE);
                                calendarViewholder.ivTaskStatus.setVisibility(View.GONE);
                                calendarViewholder.ivDoneStatus.setVisibility(View.GONE);
                                if (calendarItem.getTodo().getDone() != null) {
                                    if (calendarItem.getTodo().getDone()) {
                                        //Task Completed Icon
                                        calendarViewholder.ivDoneStatus.setVisibility(View.VISIBLE);
                                    } else {
                                        //Pending Task
                                        calendarViewholder.ivTaskStatus.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                if (Utils.checkForCalendarItemType(mListCalendar.get(position), true)) {
                                    if (mListCalendar.get(position).getTodo() != null) {
                                        calendarViewholder.ivDoneStatus.setVisibility(View.GONE);
                                        //Showing Mark as Done button
                                        calendarViewholder.btnDone.setVisibility(View.VISIBLE);
                                        calendarViewholder.doneView.setVisibility(View.VISIBLE);
                                        if (mListCalendar.get(position).getTodo().getDone() != null && mListCalendar.get(position).getTodo().getDone()) {
                                            //Show Mark as Undone
                                            calendarViewholder.btnDone.setText(mContext.getString(R.string.mark_as_undone));
                                            calendarViewholder.ivDoneStatus.setVisibility(View.VISIBLE);
                                            calendarViewholder.btnDone.setVisibility(View.VISIBLE);
                                            calendarViewholder.doneView.setVisibility(View.VISIBLE);
                                        } else {
                                            //Show Mark as Done
                                            calendarViewholder.btnDone.setText(mContext.getString(R.string.mark_as_done));
                                        }
                                    }
                                } else {
                                    calendarViewholder.ivDoneStatus.setVisibility(View.GONE);
                                    //Showing Mark as Done button
                                    calendarViewholder.btnDone.setVisibility(View.VISIBLE);
                                    calendarViewholder.doneView.setVisibility(View.VISIBLE);
                                    //Show Mark as Done
                                    calendarViewholder.btnDone.setText(mContext.getString(R.string.mark_as_done));
                                }
                            }
                        }
                    } else {
                        //Hiding Mark as Done button
                        calendarViewholder.btnDone.setVisibility(View.GONE);
                        calendarViewholder.doneView.setVisibility(View.GONE);
                        if (mListCalendar.get(position).getType().equalsIgnoreCase("peer_review")) {
                            CalendarItem calendarItem = mListCalendar.get(position);
                            //Hiding Mark as Done button
                            calendarViewholder.btnDone.setVisibility(View.GONE);
                            calendarViewholder.doneView.setVisibility(View.GONE);
                            calendarViewholder.ivTaskStatus.setVisibility(View.GONE);
                            calendarViewholder.ivDoneStatus.setVisibility(View.GONE);
                            if (calendarItem.getTodo().getDone() != null) {
                                if (calendarItem.getTodo().getDone()) {
                                    //Task Completed Icon
                                    calendarViewholder.ivDoneStatus.setVisibility(View.VISIBLE);
                                } else {
                                    //Pending Task
                                    calendarViewholder.ivTaskStatus.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            if (Utils.checkForCalendarItemType(mListCalendar.get(position), true)) {
                                if (mListCalendar.get(position).getTodo() != null) {
                                    if (mListCalendar.get(position).getTodo().getDone() != null && mListCalendar.get(position).getTodo().getDone()) {
                                        calendarViewholder.ivDoneStatus.setVisibility(View.VISIBLE);
                                    } else {
                                        calendarViewholder.ivDoneStatus.setVisibility(View.GONE);
                                    }
                                } else {
                                    calendarViewholder.ivDoneStatus.setVisibility(View.GONE);
                                }
                            } else {
                                calendarViewholder.ivDoneStatus.setVisibility(View.GONE);
                            }
                        }
                    }
                } else if (userType == UserType.TEACHER.getId()) {
                    CalendarItem calendarItem = mListCalendar.get(position);
                    if (calendarItem.getType().equalsIgnoreCase("peer_review")) {
                        //Hiding Mark as Done button for Teacher
                        calendarViewholder.btnDone.setVisibility(View.GONE);
                        calendarViewholder.doneView.setVisibility(View.GONE);
                        calendarViewholder.ivTaskStatus.setVisibility(View.GONE);
                        calendarViewholder.ivDoneStatus.setVisibility(View.GONE);
                        if (calendarItem.getTodo().getDone() != null) {
                            if (calendarItem.getTodo().getDone()) {
                                //Task Completed Icon
                                calendarViewholder.ivDoneStatus.setVisibility(View.VISIBLE);
                            } else {
                                //Pending Task
                                calendarViewholder.ivTaskStatus.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (Utils.checkForCalendarItemDoneStatusTeacher(mContext, calendarItem)) {
                            //Showing Mark as Done button for Teacher
                            if (mListCalendar.get(position).getTodo() != null) {
                                calendarViewholder.btnDone.setVisibility(View.VISIBLE);
                                calendarViewholder.doneView.setVisibility(View.VISIBLE);
                                if (calendarItem.getTodo().getDone() != null && calendarItem.getTodo().getDone()) {
                                    //Show Mark as Undone
                                    calendarViewholder.ivDoneStatus.setVisibility(View.VISIBLE);
                                    calendarViewholder.btnDone.setText(mContext.getString(R.string.mark_as_undone));

                                } else {
                                    //Show Mark as Done
                                    calendarViewholder.btnDone.setText(mContext.getString(R.string.mark_as_done));
                                }

                            }

                        } else if (Utils.checkForAssessmentCompletion(calendarItem)) {
                            if (calendarItem.getTodo() != null && calendarItem.getTodo().getDone() != null && calendarItem.getTodo().getDone()) {
                                //Task Completed Icon
                                calendarViewholder.ivDoneStatus.setVisibility(View.VISIBLE);

                            }
                        }

                    }

                } else if (userType == UserType.STUDENT.getId()) {
                    CalendarItem calendarItem = mListCalendar.get(position);
                    if (calendarItem.getType().equalsIgnoreCase("peer_review")) {
                        //Hiding Mark as Done button
                        calendarViewholder.btnDone.setVisibility(View.GONE);
                        calendarViewholder.doneView.setVisibility(View.GONE);
                        calendarViewholder.ivTaskStatus.setVisibility(View.GONE);
                        calendarViewholder.ivDoneStatus.setVisibility(View.GONE);
                        if (calendarItem.getTodo().getDone() != null) {
                            if (calendarItem.getTodo().getDone()) {
                                //Task Completed Icon
                                calendarViewholder.ivDoneStatus.setVisibility(View.VISIBLE);
                            } else {
                                //Pending Task
                                calendarViewholder.ivTaskStatus.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (Utils.checkForCalendarItemDoneStatusStudent(mContext, calendarItem)) {
                            //Showing Mark as Done button
                            calendarViewholder.btnDone.setVisibility(View.VISIBLE);
                            calendarViewholder.doneView.setVisibility(View.VISIBLE);
                            if (calendarItem.getTodo() != null && calendarItem.getTodo().getDone() != null && calendarItem.getTodo().getDone()) {
                                //Task Completed Icon
                                calendarViewholder.ivDoneStatus.setVisibility(View.VISIBLE);
                                //Show Mark as Undone
                                calendarViewholder.btnDone.setText(mContext.getString(R.string.mark_as_undone));

                            } else {
                                calendarViewholder.ivDoneStatus.setVisibility(View.GONE);
                                //Show Mark as Done
                                calendarViewholder.btnDone.setText(mContext.getString(R.string.mark_as_done));
                            }
                        } else if (Utils.checkForAssessmentCompletion(calendarItem)) {
                            if (calendarItem.getTodo() != null && calendarItem.getTodo().getDone() != null && calendarItem.getTodo().getDone()) {
                                //Task Completed Icon
                                calendarViewholder.ivDoneStatus.setVisibility(View.VISIBLE);

                            }
                        }
                    }
                }

                // Published lessons show a cover image instead of a type icon. When no cover
                // exists, the literal "null" is passed to Utils.getGlideUrl, and
                // default_lesson_cover is what Glide displays if that load fails.
                if (mListCalendar.get(position).getType().equalsIgnoreCase("lesson_published")) {
                    calendarViewholder.ivLessonType.setVisibility(View.VISIBLE);
                    calendarViewholder.ivAssessmentType.setVisibility(View.GONE);
                    String lessonCoverImage = "null"; //checking error url
                    if (mListCalendar.get(position).getEntity() != null
                            && mListCalendar.get(position).getEntity().getCover_image() != null) {
                        lessonCoverImage = mListCalendar.get(position).getEntity().getCover_image();
                    }
                    calendarViewholder.ivAssessmentType.setImageResource(0);
                    Glide.with(mContext)
                            .load(Utils.getGlideUrl(lessonCoverImage, mContext))
                            .error(R.drawable.default_lesson_cover)
                            .into(calendarViewholder.ivLessonType);
                } else {
                    // Other types show a type icon. labelId stays null unless the entity has a
                    // non-null type, and it then carries the entity's bundle. A result of 0 leaves
                    // the image cleared by the reset above, and the 0.7 alpha is applied either
                    // way.
                    calendarViewholder.ivLessonType.setVisibility(View.GONE);
                    calendarViewholder.ivAssessmentType.setVisibility(View.VISIBLE);

                    calendarViewholder.ivAssessmentType.setBackground(null);

                    String labelId = null;
                    if(mListCalendar.get(position).getEntity() != null && mListCalendar.get(position).getEntity().getType() != null) {
                        labelId = mListCalendar.get(position).getEntity().getBundle();
                    }

                    int drawableMipmap = Utils.getDrawableForCalendarItem(mListCalendar.get(position).getType(), labelId);
                    if (drawableMipmap != 0) {
                        calendarViewholder.ivAssessmentType.setImageResource(Utils.getDrawableForCalendarItem(mListCalendar.get(position).getType(), labelId));
                        DrawableCompat.setTint(calendarViewholder.ivAssessmentType.getDrawable(), ContextCompat.getColor(mContext, R.color.black));
                    }

                    calendarViewholder.ivAssessmentType.setAlpha(0.7f);
                }

                // Runs after the icon step and before the date column; it only writes
                // txtAssessmentDueDate.
                setUpDataDueDate(calendarViewholder);

                //show the date on the first row for same day
                if (mListCalendar.get(position).getDates() != null && mListCalendar.get(position).getDates().getFrom() != null
                        && mListCalendar.get(position).isSubHeaderFirstRow()) {

                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) calendarViewholder.itemView.getLayoutParams();
                    layoutParams.setMargins(0, Utils.convertDpToPx(mContext, 16), 0, 0);

                    // Uses a compact day-and-weekday date when the item starts in the current
                    // month and year, and adds the month otherwise.
                    int currentMonth = Utils.getCalendar(null).get(Calendar.MONTH);
                    int itemMonth = Utils.getCalendar(mListCalendar.get(position).getDates().getFrom()).get(Calendar.MONTH);
                    int currentYear = Utils.getCalendar(null).get(Calendar.YEAR);
                    int itemYear = Utils.getCalendar(mListCalendar.get(position).getDates().getFrom()).get(Calendar.YEAR);

                    if (currentMonth == itemMonth && currentYear == itemYear) {
                        // For example "05\nTue". Span offsets 0 to 2 assume the day is two digits,
                        // which the "dd" pattern guarantees; that part is drawn 1.5 times larger
                        // in the medium typeface.
                        String date = new SimpleDateFormat("dd\nEE").format(new Date(mListCalendar.get(position).getDates().getFrom()));
                        SpannableString ss = new SpannableString(date);
                        ss.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-medium", Typeface.NORMAL)), 0, 2, 0);
                        ss.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-regular", Typeface.NORMAL)), 2, date.length(), 0);
                        ss.setSpan(new RelativeSizeSpan(1.5f), 0, 2, 0);

                        // Colours come from stored hex strings. The rest of the date uses "#B3"
                        // followed by the stored value minus its first character, so the stored
                        // value must start with '#' and hold exactly six hex digits for
                        // Color.parseColor to accept the result.
                        if (ViewUtils.isDarkModeEnable(mContext)) {
                            String titleTextColor = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null);
                            if (titleTextColor != null) {
                                ss.setSpan(new ForegroundColorSpan(Color.parseColor(titleTextColor)), 0, 2, 0);
                                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#B3" + titleTextColor.substring(1))), 2, date.length(), 0);
                            }
                        } else {
                            String titleTextColor = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null);
                            if (titleTextColor != null) {
                                ss.setSpan(new ForegroundColorSpan(Color.parseColor(titleTextColor)), 0, 2, 0);
                                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#B3" + titleTextColor.substring(1))), 2, date.length(), 0);
                            }
                        }

                        calendarViewholder.txtDate.setText(ss);
                    } else {
                        // For example "Mar\n05\nTue", shown as "MAR\n05\nTue". The offsets assume
                        // a three-letter month: 0 to 3 is the month, 3 to 6 is the newline plus
                        // the two-digit day, and the rest is the weekday. This pattern has no
                        // locale argument, so the month follows the device default locale.
                        String date = new SimpleDateFormat("MMM\ndd\nEE").format(new Date(mListCalendar.get(position).getDates().getFrom()));
                        SpannableString ss = new SpannableString(date.substring(0, 3).toUpperCase() + date.substring(3));
                        ss.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-regular", Typeface.NORMAL)), 0, 3, 0);
                        ss.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-medium", Typeface.NORMAL)), 3, 6, 0);
                        ss.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-regular", Typeface.NORMAL)), 6, date.length(), 0);
                        ss.setSpan(new RelativeSizeSpan(1.5f), 3, 6, 0);
                        // Default colours for the three parts. When a stored title colour exists,
                        // the blocks below add further colour spans over the same ranges.
                        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.black_70_alpha)), 0, 3, 0);
                        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.black)), 3, 6, 0);
                        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.black_70_alpha)), 6, date.length(), 0);

                        if (ViewUtils.isDarkModeEnable(mContext)) {
                            String titleTextColor = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null);
                            if (titleTextColor != null) {
                                ss.setSpan(new ForegroundColorSpan(Color.parseColor(titleTextColor)), 3, 6, 0);
                                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#B3" + titleTextColor.substring(1))), 0, 3, 0);
                                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#B3" + titleTextColor.substring(1))), 6, date.length(), 0);
                            }
                        } else {
                            String titleTextColor = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null);
                            if (titleTextColor != null) {
                                ss.setSpan(new ForegroundColorSpan(Color.parseColor(titleTextColor)), 3, 6, 0);
                                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#B3" + titleTextColor.substring(1))), 0, 3, 0);
                                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#B3" + titleTextColor.substring(1))), 6, date.length(), 0);
                            }
                        }

                        calendarViewholder.txtDate.setText(ss);
                    }
                } else {
                    // Rows that are not the first of their day get an empty date so a recycled
                    // holder does not show an old date.
                    calendarViewholder.txtDate.setText("");
                }

                // A null title leaves whatever text the recycled holder already had.
                if (mListCalendar.get(position).getTitle() != null) {
                    calendarViewholder.txtTitle.setText(mListCalendar.get(position).getTitle());
                }

                // A missing group marks the item as personal, so the personal-calendar icon
                // appears only then.
                if (mListCalendar.get(position).getGroup() == null) {
                    calendarViewholder.ivPersonalCalendar.setVisibility(View.VISIBLE);
                } else {
                    calendarViewholder.ivPersonalCalendar.setVisibility(View.GONE);
                }

                // The "in" string is joined directly to the group title with no separator added.
                // The prefix and the title get the secondary and title colours when those are
                // stored. Without a group title, the calendar's own title is shown in the title
                // colour instead.
                if (mListCalendar.get(position).getGroup() != null && mListCalendar.get(position).getGroup().getTitle() != null) {
                    String classRoomName = mContext.getString(R.string.in) + mListCalendar.get(position).getGroup().getTitle();
                    SpannableString ss = new SpannableString(classRoomName);
                    if (ViewUtils.isDarkModeEnable(mContext)) {
                        String secondaryTextColor = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR_DARK", null);
                        if (secondaryTextColor != null)
                            ss.setSpan(new ForegroundColorSpan(Color.parseColor(secondaryTextColor)), 0, mContext.getString(R.string.in).length(), 0);

                        String titleTextColor = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null);
                        if (titleTextColor != null)
                            ss.setSpan(new ForegroundColorSpan(Color.parseColor(titleTextColor)), mContext.getString(R.string.in).length(), classRoomName.length(), 0);
                    } else {
                        String secondaryTextColor = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR", null);
                        if (secondaryTextColor != null)
                            ss.setSpan(new ForegroundColorSpan(Color.parseColor(secondaryTextColor)), 0, mContext.getString(R.string.in).length(), 0);

                        String titleTextColor = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null);
                        if (titleTextColor != null)
                            ss.setSpan(new ForegroundColorSpan(Color.parseColor(titleTextColor)), mContext.getString(R.string.in).length(), classRoomName.length(), 0);
                    }

                    calendarViewholder.txtClassroomName.setText(ss);
                } else if (mListCalendar.get(position).getCalendar() != null) { //show calendar item title
                    String calendarItemTitle = mListCalendar.get(position).getCalendar().getTitle();
                    SpannableString ss = new SpannableString(calendarItemTitle);
                    if (ViewUtils.isDarkModeEnable(mContext)) {
                        String titleTextColor = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null);
                        if (titleTextColor != null)
                            ss.setSpan(new ForegroundColorSpan(Color.parseColor(titleTextColor)), 0, calendarItemTitle.length(), 0);
                    } else {
                        String titleTextColor = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null);
                        if (titleTextColor != null)
                            ss.setSpan(new ForegroundColorSpan(Color.parseColor(titleTextColor)), 0, calendarItemTitle.length(), 0);
                    }

                    calendarViewholder.txtClassroomName.setText(ss);
                }

                // Order matters here. The attendance step for teachers hides and may re-show the
                // shared button with attendance text, the absence step may then hide it or turn it
                // into a report button, and colours are applied last.
                showCalendarStatistics(calendarViewholder, mListCalendar.get(position));
                setUpAttendanceView(mListCalendar, calendarViewholder);
                setUpAbsenceReportForParent(mListCalendar, calendarViewholder);
                setUpColor(calendarViewholder);
            } else if (holder instanceof CalendarFullViewHolder) {
                // Full-view rows only need their colours and a click handler.
                setUpViewFullCalendar((CalendarFullViewHolder) holder);
            }
        } catch (Exception e) {
            // Swallows the exception after logging it, so a bad item leaves a partly bound row
            // instead of crashing the list.
            ViewUtils.nonfatalCrashLogs(e);
        }
    }

    /**
     * Decides whether the shared button serves absence reporting. Attendance-enabled types lose
     * the done button for every role. Parents also lose it on every row, and their "default" rows
     * open the event through the listener. A parent can report an absence that has no record yet,
     * and any role can open an existing absence report.
     */
    private void setUpAbsenceReportForParent(List<CalendarItem> list, CalendarViewHolder holder) {
        int position = holder.getBindingAdapterPosition();
        PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
        if (pvtSiteInfo != null && pvtSiteInfo.attendanceEnabledType != null && (list.get(position).getType() != null && pvtSiteInfo.attendanceEnabledType.contains(list.get(position).getType()))) {
            holder.btnDone.setVisibility(View.GONE);
        }
        // Parents never keep the done button. The item click set in onBindViewHolder is replaced
        // only for "default" events.
        if (userType == UserType.PARENT.getId()) {
            holder.btnDone.setVisibility(View.GONE);

            if (list.get(position).getType() != null && list.get(position).getType().equalsIgnoreCase("default")) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getBindingAdapterPosition();
                        if(pos == RecyclerView.NO_POSITION)
                            return;

                        reportAbsenceListener.onParentEventClick(Utils.getEventCalendarObject(list.get(pos)));
                    }
                });
            }

            // Reporting is offered only when absence records are enabled for the site, the item's
            // type is attendance-enabled and an attendance value exists.
            if (pvtSiteInfo != null && pvtSiteInfo.attendanceEnabledType != null && (list.get(position).getType() != null && pvtSiteInfo.attendanceEnabledType.contains(list.get(position).getType()))) {
                if (pvtSiteInfo.isAbsenceRecordEnabled) {
                    if (list.get(position).getAttendanceModel() != null && list.get(position).getAttendanceModel().getValue() != null) {
                        Integer status = list.get(position).getAttendanceModel().getValue().getStatus();
                        AttendanceSiteModel attendanceSiteModel = pvtSiteInfo.attendanceStatus.get(status);
                        // The absence counts as reportable when the status is null or 0, the
                        // status is not in the site's status map, its weight is not exactly 1.0,
                        // or its name matches the excused label. The button appears only if no
                        // absence record exists yet, meaning getAbsenceRecordNid() is 0.
                        if (status == null || status == 0 ||attendanceSiteModel == null || attendanceSiteModel.getWeight() != 1.0 || attendanceSiteModel.getName().equalsIgnoreCase(mContext.getString(R.string.excused_label))) {
                            //report absence
                            if (list.get(position).getAttendanceModel().getValue().getAbsenceRecordNid() == 0) {
                                holder.btnDone.setVisibility(View.VISIBLE);
                                holder.btnDone.setText(mContext.getString(R.string.label_report_absence));
                                DarkModeUtils.Companion.setUpColor(mContext, holder.btnDone, DarkModeEnum.PRIMARY_COLOR, 1.0f);
                                holder.btnDone.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int viewHolderPosition = holder.getBindingAdapterPosition();
                                        if(viewHolderPosition == RecyclerView.NO_POSITION)
                                            return;

                                        String ciid = list.get(viewHolderPosition).getCiid();
                                        // Both the ciid and userId must be numeric strings.
                                        // Integer.parseInt throws otherwise, and this runs in a
                                        // click handler outside the bind's try block.
                                        if (ciid != null && userId != null)
                                            reportAbsenceListener.onReportAbsence(Integer.parseInt(ciid),Integer.parseInt(userId));
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }

        // Applies to every role: once an absence record exists, the button is relabelled to view
        // that report instead of marking done.
        if (pvtSiteInfo != null && pvtSiteInfo.attendanceEnabledType != null && (list.get(position).getType() != null && pvtSiteInfo.attendanceEnabledType.contains(list.get(position).getType()))) {
            if (pvtSiteInfo.isAbsenceRecordEnabled) {
                if (list.get(position).getAttendanceModel() != null && list.get(position).getAttendanceModel().getValue() != null) {
                    if (list.get(position).getAttendanceModel().getValue().getAbsenceRecordNid() != 0) {
                        holder.btnDone.setVisibility(View.VISIBLE);
                        holder.btnDone.setText(mContext.getString(R.string.label_view_absence_report));
                        DarkModeUtils.Companion.setUpColor(mContext, holder.btnDone, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
                        holder.btnDone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int viewHolderPosition = holder.getBindingAdapterPosition();
                                if (viewHolderPosition == RecyclerView.NO_POSITION)
                                    return;

                                Intent intent = new Intent(mContext, ViewAbsenceReport.class);
                                    // Passes the record id and the group's nid to the report
                                    // screen, so the item must have a group when this is tapped.
                                    intent.putExtra(ViewAbsenceReport.Companion.getABSENCE_REPORT_KEY(), list.get(viewHolderPosition).getAttendanceModel().getValue().getAbsenceRecordNid());
                                    intent.putExtra(ViewAbsenceReport.Companion.getCLASSROOM_ID_KEY(), list.get(viewHolderPosition).getGroup().getNid());
                                    mContext.startActivity(intent);
                                }
                        });
                    }
                }
            }
        }
    }

    /**
     * Hides the attendance line first, because only the student/parent path can show it again.
     */
    private void setUpAttendanceView(List<CalendarItem> calendarItemList, CalendarViewHolder holder) {
        holder.txtAttendance.setVisibility(View.GONE);
        if (userType == UserType.TEACHER.getId()) {
            setUpTeacherView(calendarItemList, holder);
        } else {
            setUpStudentAndParentView(calendarItemList, holder);
        }
    }

    /**
     * Teachers get the shared button for attendance only when it is enabled for the item;
     * otherwise the button stays hidden, overriding any done-button state set earlier. An
     * inThreshold of false gives the view label, a marked item gives the edit label, and
     * everything else gives the mark label. A null inThreshold falls through to the marked check.
     */
    private void setUpTeacherView(List<CalendarItem> calendarItemList, CalendarViewHolder holder) {
        int positionOfHolder = holder.getBindingAdapterPosition();
        holder.btnDone.setVisibility(View.GONE);
        CalendarItem calendarItem = calendarItemList.get(positionOfHolder);
        if (calendarItem != null && calendarItem.getAttendanceModel() != null) {
            AttendanceModel attendanceModel = calendarItem.getAttendanceModel();
            if (attendanceModel.getEnabled() != null && attendanceModel.getEnabled()) {
                holder.btnDone.setVisibility(View.VISIBLE);
                if ((attendanceModel.getInThreshold() != null && !attendanceModel.getInThreshold())) {
                    DarkModeUtils.Companion.setUpColor(mContext, holder.btnDone, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
                    holder.btnDone.setText(mContext.getString(R.string.view_attendance_label));
                } else if (attendanceModel.getMarked() != null && attendanceModel.getMarked()) {
                    DarkModeUtils.Companion.setUpColor(mContext, holder.btnDone, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
                    holder.btnDone.setText(mContext.getString(R.string.edit_attendance_label));
                } else {
                    DarkModeUtils.Companion.setUpColor(mContext, holder.btnDone, DarkModeEnum.PRIMARY_COLOR, 1.0f);
                    holder.btnDone.setText(mContext.getString(R.string.mark_attendance_label));
                }
                holder.btnDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int viewHolderPosition = holder.getBindingAdapterPosition();
                        if (viewHolderPosition == RecyclerView.NO_POSITION)
                            return;

                        Intent intent = new Intent(mContext, AttendanceActivity.class);
                            // The item's ciid must parse as an int and the item must have a group,
                            // because the attendance screen receives both the ciid and the group's
                            // gid.
                            intent.putExtra(AttendanceActivity.Companion.getATTENDANCE_CALENDAR_KEY(), Integer.parseInt(calendarItemList.get(viewHolderPosition).getCiid()));
                            intent.putExtra(AttendanceActivity.Companion.getATTENDANCE_GID_KEY(), calendarItemList.get(viewHolderPosition).getGroup().getGid());
                            mContext.startActivity(intent);
                        }
                });
            }
        }
    }

    /**
     * Shows an attendance line only when attendance is enabled and a value exists. A marked value
     * with a status known to the site shows "label + status name". A value whose marked flag is
     * false or null shows the not-marked text.
     */
    private void setUpStudentAndParentView(List<CalendarItem> calendarItemList, CalendarViewHolder holder) {
        int position = holder.getBindingAdapterPosition();
        CalendarItem calendarItem = calendarItemList.get(position);
        holder.txtAttendance.setVisibility(View.GONE);

        if (calendarItem != null && calendarItem.getAttendanceModel() != null &&
                calendarItem.getAttendanceModel().getEnabled() != null &&
                calendarItem.getAttendanceModel().getEnabled() && calendarItem.getAttendanceModel().getValue() != null) {
            holder.txtAttendance.setAllCaps(true);
            AttendanceValueModel attendanceValueModel = calendarItem.getAttendanceModel().getValue();
            if (attendanceValueModel.getMarked() != null && attendanceValueModel.getMarked()) {
                if (attendanceValueModel.getStatus() != null) {
                    PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
                    // A marked value whose status is missing from the site's status map shows no
                    // line at all, because the view stays hidden from the reset above.
                    if (pvtSiteInfo != null && pvtSiteInfo.attendanceStatus != null && pvtSiteInfo.attendanceStatus.containsKey(attendanceValueModel.getStatus())) {
                        holder.txtAttendance.setVisibility(View.VISIBLE);
                        String attendanceLabel = mContext.getString(R.string.attendance_label);
                        String attendanceStatus = "";
                        AttendanceSiteModel attendaceSiteModel = pvtSiteInfo.attendanceStatus.get(attendanceValueModel.getStatus());
                        if (attendaceSiteModel != null) {
                            attendanceStatus = attendaceSiteModel != null ? attendaceSiteModel.getName() : "";
                            SpannableString ss = new SpannableString(attendanceLabel + attendanceStatus);
                            if (ViewUtils.isDarkModeEnable(mContext)) {
                                String blur80HexColor = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR_DARK", null);
                                if (blur80HexColor != null)
                                    ss.setSpan(new ForegroundColorSpan(Color.parseColor(blur80HexColor)), 0, attendanceLabel.length(), 0);
                            } else {
                                String blur80HexColor = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR", null);
                                if (blur80HexColor != null)
                                    ss.setSpan(new ForegroundColorSpan(Color.parseColor(blur80HexColor)), 0, attendanceLabel.length(), 0);
                            }
                            if (attendaceSiteModel.getColor() != null) {
                                // Colours the status name with the site's colour for that status.
                                // Color.parseColor throws IllegalArgumentException on a malformed
                                // string, and the bind's catch then logs it.
                                ss.setSpan(new ForegroundColorSpan(Color.parseColor(attendaceSiteModel.getColor())), attendanceLabel.length(), ss.length(), 0);
                            }
                            holder.txtAttendance.setText(ss);
                        }
                    }
                }
            } else {
                String attendanceLabel = mContext.getString(R.string.attendance_label);
                String notMarkedLabel = attendanceLabel + mContext.getString(R.string.not_marked_label);
                SpannableString ss = new SpannableString(notMarkedLabel);
                // The label part uses the medium typeface. Both the secondary colour and the title
                // colour spans, when stored, are added over the not-marked text range.
                ss.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-medium", Typeface.NORMAL)), 0, attendanceLabel.length(), 0);
                if (ViewUtils.isDarkModeEnable(mContext)) {
                    String blur80HexColor = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR_DARK", null);
                    if (blur80HexColor != null)
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor(blur80HexColor)), attendanceLabel.length(), ss.length(), 0);

                    String titleTextColor = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null);
                    if (titleTextColor != null)
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor(titleTextColor)), attendanceLabel.length(), ss.length(), 0);
                } else {
                    String blur80HexColor = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR", null);
                    if (blur80HexColor != null)
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor(blur80HexColor)), attendanceLabel.length(), ss.length(), 0);

                    String titleTextColor = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null);
                    if (titleTextColor != null)
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor(titleTextColor)), attendanceLabel.length(), ss.length(), 0);
                }
                holder.txtAttendance.setVisibility(View.VISIBLE);
                holder.txtAttendance.setText(ss);
            }
        }
    }

    /**
     * Tints the link text and icon and forwards any tap on the row to the full-view listener; no
     * item data is read.
     */
    private void setUpViewFullCalendar(CalendarFullViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(mContext, holder.txtViewFullCalendar, DarkModeEnum.PRIMARY_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(mContext, holder.imgCalendar, DarkModeEnum.PRIMARY_COLOR, 1.0f);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarFullViewClickListener.onCalendarFullViewClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts every item, including full-view rows.
        return mListCalendar.size();
    }

    /**
     * Student statistics cover lesson entities only. SCORM lessons show a full bar in the colour
     * of their state (2 completed, 1 in progress, 0 not started), and any other state shows no
     * bar. Other lessons show pages read out of total pages.
     */
    private void showCalendarStatisticsStudent(CalendarViewHolder holder, CalendarItem calendarItem) {
        if (calendarItem.getEntity() != null) {
            CalendarEntityModel calendarEntityModel = calendarItem.getEntity();
            String calendarType = calendarItem.getEntity().getBundle();
            if (calendarType != null && calendarType.equalsIgnoreCase("lesson")) { //Lesson Type
                StatsModel lessonStats = calendarEntityModel.getStats();
                if (lessonStats != null) { //Lesson Stats not null
                    if (lessonStats.getType() != null &&
                            lessonStats.getType().equalsIgnoreCase("scorm")) {
                        if (lessonStats.getState() != null) {
                            switch (lessonStats.getState()) {
                                case 2: //Completed
                                    // With a total of 1, the cumulative percentages come out as
                                    // 100 for every segment listed after the first non-zero count,
                                    // so the whole bar takes that state's colour.
                                    showProgressBar(holder, 1, 1, 0, 0);
                                    holder.txtProgress.setText(mContext.getString(R.string.label_completed));
                                    break;
                                case 1: //In Progress
                                    showProgressBar(holder, 1, 0, 1, 0);
                                    holder.txtProgress.setText(mContext.getString(R.string.label_in_progress));
                                    // Set after showProgressBar, whose zero-completed case made
                                    // the text red, so in-progress lessons end up with the yellow
                                    // text.
                                    holder.txtProgress.setTextColor(ContextCompat.getColor(mContext, R.color.pie_chart_yellow));
                                    break;
                                case 0: //Not Started
                                    showProgressBar(holder, 1, 0, 0, 1);
                                    holder.txtProgress.setText(mContext.getString(R.string.label_not_started));
                                    break;
                            }
                        }
                    } else {
                        // Missing counts become 0. For example, 3 read out of 10 pages gives bars
                        // of 30, 30 and 100 percent and the text "3/10 Pages completed", with the
                        // page word taken from the "!Pages" term when the site has one.
                        int totalLessonItems = (lessonStats.getTotalPages() != null ? lessonStats.getTotalPages() : 0);
                        int completedLessonItems = (lessonStats.getCurrentUserRead() != null ? lessonStats.getCurrentUserRead() : 0);
                        int unreadLessonItems = totalLessonItems - completedLessonItems;
                        showProgressBar(holder, totalLessonItems, completedLessonItems, 0, unreadLessonItems);
                        String lessonTermTitle = mContext.getString(R.string.lesson_pages_label);
                        PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
                        if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms != null &&
                                pvtSiteInfo.whitelistTerms.containsKey("!Pages")) {
                            lessonTermTitle = pvtSiteInfo.whitelistTerms.get("!Pages");
                        }
                        holder.txtProgress.setText(completedLessonItems + "/" + totalLessonItems + " " + lessonTermTitle + " " + mContext.getString(R.string.completed));
                    }
                }
            }
        }
    }

    /**
     * Draws a stacked bar from three counts turned into cumulative percentages, so each segment's
     * width covers itself and every segment before it. A total of 0 draws nothing and leaves the
     * bar hidden from the reset. Callers may overwrite the "N completed" text this sets.
     */
    private void showProgressBar(CalendarViewHolder holder, int total, int completed, int inProgress, int notStarted) {
        if (total != 0) {
            List<ProgressItem> mListProgress = new ArrayList<>();
            ProgressItem completedProgressItem = new ProgressItem();
            // Integer division happens before Math.round, so the percentages are truncated. For
            // total 3 with one item in each state, they are 33, 66 and 100.
            completedProgressItem.progressItemPercentage = Math.round(completed * 100 / total);
            completedProgressItem.color = ViewUtils.getSuccessColor(mContext);
            mListProgress.add(completedProgressItem);
            ProgressItem inProgressItem = new ProgressItem();
            inProgressItem.progressItemPercentage = Math.round((completed + inProgress) * 100 / total);
            inProgressItem.color = ContextCompat.getColor(mContext, R.color.pie_chart_yellow);
            mListProgress.add(inProgressItem);
            ProgressItem notStartedProgressItem = new ProgressItem();
            notStartedProgressItem.progressItemPercentage = Math.round((completed + inProgress + notStarted) * 100 / total);
            notStartedProgressItem.color = ContextCompat.getColor(mContext, R.color.pie_chart_red);
            mListProgress.add(notStartedProgressItem);
            if (!mListProgress.isEmpty()) {
                holder.customProgressBar.setVisibility(View.VISIBLE);
                // Clears the old segments first so a rebound holder does not stack new bars on top
                // of earlier ones.
                holder.customProgressBar.removeAllViews();
                // Posting waits until the layout has been measured, so getMeasuredWidth gives a
                // real width. Segments are added from the widest (red) to the narrowest
                // (completed), because a FrameLayout draws later children on top, which leaves
                // each narrower segment visible over the wider one.
                holder.customProgressBar.post(new Runnable() {
                    @Override
                    public void run() {
                        int progressBarWidth = holder.customProgressBar.getMeasuredWidth();
                        for (int i = mListProgress.size() - 1; i >= 0; i--) {
                            View childView = new View(mContext);
                            FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            childParams.height = Utils.convertDpToPx(mContext, 4);
                            childParams.width = (int) Math.ceil((mListProgress.get(i).progressItemPercentage / 100.0) * progressBarWidth);
                            childView.setLayoutParams(childParams);
                            childView.setBackgroundColor(mListProgress.get(i).color);
                            holder.customProgressBar.addView(childView);
                        }
                    }
                });
                holder.txtProgress.setVisibility(View.VISIBLE);
                // Any completed count turns the text the success colour; zero completed turns it
                // red.
                if (completed > 0) {
                    holder.txtProgress.setTextColor(ViewUtils.getSuccessColor(mContext));
                } else {
                    holder.txtProgress.setTextColor(ContextCompat.getColor(mContext, R.color.pie_chart_red));
                }

                holder.txtProgress.setText(completed + " " + mContext.getString(R.string.completed));
            }
        }
    }

    /**
     * Teacher statistics depend on the entity bundle. Lessons show read, in-progress and
     * not-started learners. Assignments show submitted, draft and not started. Offline items show
     * graded against still-to-grade. Homework shows completed against total.
     */
    private void showCalendarStatisticsTeacher(CalendarViewHolder holder, CalendarItem calendarItem) {
        if (calendarItem.getEntity() != null) {
            CalendarEntityModel calendarEntityModel = calendarItem.getEntity();
            String calendarType = calendarItem.getEntity().getBundle();
            if (calendarType != null) {
                if (calendarType.equalsIgnoreCase("lesson")) { //Lesson Type
                    StatsModel lessonStats = calendarEntityModel.getStats();
                    // Lesson bars appear only while at least one learner has not started. For
                    // example, 2 not started, 1 in progress and 1 read gives a total of 4 and
                    // segments of 25, 50 and 100 percent.
                    if (lessonStats != null && lessonStats.getNumNotStarted() != null && lessonStats.getNumNotStarted() > 0) { //Lesson Stats not null
                        int totalLessonItems = (lessonStats.getNumNotStarted() != null ? lessonStats.getNumNotStarted() : 0)
                                + (lessonStats.getNumInProgress() != null ? lessonStats.getNumInProgress() : 0)
                                + (lessonStats.getNumRead() != null ? lessonStats.getNumRead() : 0);
                        int completedLessonItems = (lessonStats.getNumRead() != null ? lessonStats.getNumRead() : 0);
                        int inProgressLessonItems = (lessonStats.getNumInProgress() != null ? lessonStats.getNumInProgress() : 0);
                        int notStartedLessonItems = (lessonStats.getNumNotStarted() != null ? lessonStats.getNumNotStarted() : 0);
                        showProgressBar(holder, totalLessonItems, completedLessonItems, inProgressLessonItems, notStartedLessonItems);
                    }
                } else if (calendarType.equalsIgnoreCase("assignment")
                        || calendarType.equalsIgnoreCase("assignment_clone")) { //Assignment Type
                    StatsModel assignmentStats = calendarEntityModel.getStats();
                    if (assignmentStats != null && assignmentStats.getSubmission() != null) {
                        // Stats object not null
                        StatsModel assignmentStatsSubmission = assignmentStats.getSubmission();
                        int totalParticipants = assignmentStatsSubmission.getTotalPeople() != null ? assignmentStatsSubmission.getTotalPeople() : 0;
                        int totalSubmitted = assignmentStatsSubmission.getQuizTakers() != null ? assignmentStatsSubmission.getQuizTakers() : 0;
                        // Drafts count only when getDraft() returns an Integer. The not-started
                        // count is whatever remains after submitted and draft are taken from the
                        // participant total.
                        int totalDraft = assignmentStatsSubmission.getDraft() != null && assignmentStatsSubmission.getDraft() instanceof Integer ? (int) assignmentStatsSubmission.getDraft() : 0;
                        int totalNotStarted = totalParticipants - (totalSubmitted + totalDraft);
                        showProgressBar(holder, totalParticipants, totalSubmitted, totalDraft, totalNotStarted);
                    }
                } else if (calendarType.equalsIgnoreCase("offline")) { //Offline Type
                    StatsModel offlineStats = calendarEntityModel.getStats();
                    if (offlineStats != null && offlineStats.getSubmission() != null) {
                        // Stats object not null
                        StatsModel offlineStatsSubmission = offlineStats.getSubmission();
                        int totalOfflineParticipants = offlineStatsSubmission.getTotalPeople() != null ? offlineStatsSubmission.getTotalPeople() : 0;
                        int toGradedOfflineParticipants = offlineStatsSubmission.getYetToGrade() != null ? offlineStatsSubmission.getYetToGrade() : 0;
                        // Graded is total minus yet-to-grade. It fills the completed segment, and
                        // the ungraded rest fills the red segment, with nothing in progress.
                        int gradedOfflineParticipants = totalOfflineParticipants - toGradedOfflineParticipants;
                        showProgressBar(holder, totalOfflineParticipants, gradedOfflineParticipants, 0, toGradedOfflineParticipants);
                    }
                } else if (calendarType.equalsIgnoreCase("homework")) { //Homework Type
                    if (calendarItem.getEntity() != null && calendarItem.getEntity().getStats() != null) {
                        //Stats object not null
                        StatsModel homeworkStats = calendarItem.getEntity().getStats();
                        if (homeworkStats != null) {
                            int totalHomeworkStudents = homeworkStats.getTotal() != null ? homeworkStats.getTotal() : 0;
                            int completedHomeworkStudents = homeworkStats.getCount() != null ? homeworkStats.getCount() : 0;
                            // The completed count comes from getCount() and the remainder up to
                            // getTotal() is shown as not done.
                            showProgressBar(holder, totalHomeworkStudents, completedHomeworkStudents, 0, (totalHomeworkStudents - completedHomeworkStudents));
                        }
                    }
                }
            }
        }
    }

    /**
     * Only students and teachers get statistics; other roles keep the bar and progress text hidden
     * from the bind's reset.
     */
    private void showCalendarStatistics(CalendarViewHolder holder, CalendarItem calendarItem) {
        if (userType == UserType.STUDENT.getId()) {
            showCalendarStatisticsStudent(holder, calendarItem);
        } else if (userType == UserType.TEACHER.getId()) {
            showCalendarStatisticsTeacher(holder, calendarItem);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A ciid of "0" marks the full-calendar link row; every other item is a regular card.
        if (mListCalendar.get(position).getCiid().equalsIgnoreCase("0")) {
            return CALENDAR_FULL_VIEW;
        } else {
            return CALENDAR_SUB_VIEW;
        }
    }

    /**
     * Applies the colour roles for each card view through DarkModeUtils. The (View) cast on the
     * last button call makes Java resolve it against the overload whose parameter is View, which
     * may differ from the one chosen for the uncast Button just above.
     */
    private void setUpColor(CalendarViewHolder holder) {
        int pos = holder.getBindingAdapterPosition();
        DarkModeUtils.Companion.setUpColor(mContext, holder.txtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(mContext, holder.doneView, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(mContext, holder.ivPersonalCalendar, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(mContext, holder.cardLayout, DarkModeEnum.SURFACE_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(mContext, holder.txtAssessmentType, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(mContext, holder.txtAssessmentDueDate, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(mContext, holder.ivDueDate, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(mContext, holder.txtClassroomName, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(mContext, holder.doneView, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(mContext, holder.btnDone, DarkModeEnum.PRIMARY_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(mContext, (View) holder.btnDone, DarkModeEnum.SURFACE_COLOR, 1.0f);

        // In both dark and light mode, "quizng" items give the type label the title colour and all
        // other items use the secondary colour.
        if (ViewUtils.isDarkModeEnable(mContext)) {
            if (mListCalendar.get(pos).getType() != null && mListCalendar.get(pos).getType().equalsIgnoreCase("quizng")) {
                DarkModeUtils.Companion.setUpColor(mContext, holder.txtAssessmentType, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
            } else {
                DarkModeUtils.Companion.setUpColor(mContext, holder.txtAssessmentType, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);
            }
        } else {
            if (mListCalendar.get(pos).getType() != null && mListCalendar.get(pos).getType().equalsIgnoreCase("quizng")) {
                DarkModeUtils.Companion.setUpColor(mContext, holder.txtAssessmentType, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
            } else {
                DarkModeUtils.Companion.setUpColor(mContext, holder.txtAssessmentType, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);
            }
        }

    }

    /**
     * Header rows show the date and event count with the title colour at a 0.54 factor, and the
     * notification count at full strength.
     */
    public void setUpColor(StickyHeaderViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(mContext, holder.txtDate, DarkModeEnum.TITLE_TEXT_COLOR, 0.54f);
        DarkModeUtils.Companion.setUpColor(mContext, holder.txtEventCount, DarkModeEnum.TITLE_TEXT_COLOR, 0.54f);
        DarkModeUtils.Companion.setUpColor(mContext, holder.txtNotificationCount, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
    }
}
