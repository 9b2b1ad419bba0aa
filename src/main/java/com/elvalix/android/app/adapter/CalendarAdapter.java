package com.elvalix.android.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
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
import com.elvalix.android.app.enums.MaterialTypeEnum;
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
import com.elvalix.android.app.pojo.ProgressItem;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.CustomTypefaceSpan;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.views.StickyHeaderItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adapter class of the Calendar Assessments.
 */

public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        StickyHeaderItemDecoration.StickyHeaderInterface {

    private static final String TAG = CalendarAdapter.class.getSimpleName();
    /**
     * Only stored and returned by its accessors; nothing in the binding code reads it.
     */
    int recyclerViewHeight;
    /**
     * Read by two parts of the binding code. For parents it is compared case-insensitively with
     * the app's current uid to choose between the interactive done controls and read-only status
     * icons. It is also parsed with Integer.parseInt as the student id when an absence is
     * reported.
     */
    String userId;
    private Context mContext;
    private List<CalendarItem> mListCalendar = new ArrayList<>();
    /**
     * UPCOMING turns on several behaviours: today and tomorrow header labels, the accent color on
     * today's day column, red notification badges for non-teachers, and the post-assessment task
     * icon rule. Any other value shows plain month-day dates and keeps only the first header row
     * expanded.
     */
    private CalendarEnum calendarEnum = CalendarEnum.UPCOMING;
    /**
     * Receives the entity id of an item each time its Done button is tapped, before the done
     * listener is told.
     */
    private ServiceHelper helper;
    /**
     * Chooses the status and done logic in onBindViewHolder, which statistics are drawn in the
     * progress bar, and whether attendance is set up as the teacher button or as the
     * student/parent text line.
     */
    private UserType userType;
    private DoneClickListener doneClickListener;
    private CalendarItemClickListener calendarItemClickListener;
    private CalendarFullViewClickListener calendarFullViewClickListener;
    private ReportAbsenceListener reportAbsenceListener;
    /**
     * These three constants are returned by getItemViewType and matched in onCreateViewHolder.
     * onBindViewHolder does not use them; it dispatches on the holder's class instead.
     */
    private final int CALENDAR_HEADER_VIEW = 1;
    private final int CALENDAR_SUB_VIEW = 2;
    private final int CALENDAR_FULL_VIEW = 3;
    /**
     * Only stored and returned by its accessors; the binding code never reads it.
     */
    private int mToolbarHeight;

    /**
     * Stores every collaborator as given. The list and all four listeners are dereferenced while
     * binding or on click without null checks, so none of them may be null. Failures during a bind
     * are caught and logged, but a null listener fails on tap, outside that guard.
     */
    public CalendarAdapter(Context mContext, List<CalendarItem> mListCalendar,
                           CalendarEnum calendarEnum, ServiceHelper helper, UserType userType,
                           DoneClickListener doneClickListener, CalendarFullViewClickListener calendarFullViewClickListener,
                           CalendarItemClickListener calendarItemClickListener, ReportAbsenceListener reportAbsenceListener) {

        this.mContext = mContext;
        this.mListCalendar = mListCalendar;
        this.calendarEnum = calendarEnum;
        this.helper = helper;
        this.userType = userType;
        this.doneClickListener = doneClickListener;
        this.calendarItemClickListener = calendarItemClickListener;
        this.calendarFullViewClickListener = calendarFullViewClickListener;
        this.reportAbsenceListener = reportAbsenceListener;
    }

    public int getRecyclerViewHeight() {
        return recyclerViewHeight;
    }

    public void setRecyclerViewHeight(int recyclerViewHeight) {
        this.recyclerViewHeight = recyclerViewHeight;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Must be set before rows are bound if parents are to see their own done controls. With null,
     * every parent row takes the read-only branch, and tapping report absence does nothing because
     * the click handler requires a non-null userId.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Inflates one of three layouts by viewType. Any value other than the full-view or header
     * constant falls through to the event row layout, so CALENDAR_SUB_VIEW needs no explicit
     * check. Holders are created once and reused, which is why the bind code resets every view it
     * may touch.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == CALENDAR_FULL_VIEW) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.calendar_full_view_layout, parent, false);

            return new CalendarFullViewHolder(view);
        }
        if (viewType == CALENDAR_HEADER_VIEW) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.calendar_header_layout_row_item, parent, false);
            return new StickyHeaderViewHolder(view);

        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.calendar_layout_row_item, parent, false);
            return new CalendarViewHolder(view);
        }

    }

    /**
     * Draws a student's progress, and only for entities whose bundle is "lesson" and that carry
     * stats. A "scorm" stats type maps a single state value onto a full bar of one color. Any
     * other type draws pages read against total pages. Other bundles leave the bar and its text
     * hidden, as the bind reset left them.
     */
    private void showCalendarStatisticsStudent(CalendarViewHolder holder, CalendarItem calendarItem) {
        if (calendarItem.getEntity() != null) {
            CalendarEntityModel entity = calendarItem.getEntity();
            String bundle = calendarItem.getEntity().getBundle();
            if (bundle != null && bundle.equalsIgnoreCase("lesson")) {
                StatsModel stats = entity.getStats();
                if (stats != null) {
                    // For a SCORM lesson the total is fixed at 1, so exactly one bucket covers the
                    // whole bar. A null state, or a state other than 0, 1 or 2, leaves the bar
                    // hidden.
                    if (stats.getType() != null && stats.getType().equalsIgnoreCase("scorm")) {
                        if (stats.getState() != null) {
                            int state = stats.getState();
                            if (state == 0) {
                                // State 0 passes (1, 0, 0, 1). The cumulative widths are then 0, 0
                                // and 100 percent, so only the red segment shows. showProgressBar
                                // first writes "0" plus the completed string in red, and the next
                                // line replaces that text with the not-started label.
                                showProgressBar(holder, 1, 0, 0, 1);
                                holder.txtProgress.setText(mContext.getString(R.string.label_not_started));
                            } else if (state == 1) {
                                // State 1 fills the yellow in-progress bucket completely. The text
                                // color chosen by showProgressBar is red, because completed is 0,
                                // so it is set to yellow here after the call.
                                showProgressBar(holder, 1, 0, 1, 0);
                                holder.txtProgress.setText(mContext.getString(R.string.label_in_progress));
                                holder.txtProgress.setTextColor(ContextCompat.getColor(mContext, R.color.pie_chart_yellow));
                            } else if (state == 2) {
                                // State 2 fills the completed bucket completely. showProgressBar
                                // already chose the success color because completed is 1, and the
                                // label replaces its text.
                                showProgressBar(holder, 1, 1, 0, 0);
                                holder.txtProgress.setText(mContext.getString(R.string.label_completed));
                            }
                        }
                    } else {
                        // Null page counts fall back to 0. With 0 total pages showProgressBar
                        // draws nothing, but the text below is still written. Because the bind
                        // reset hid txtProgress, that text stays invisible in this case.
                        int totalPages = 0;
                        if (stats.getTotalPages() != null) {
                            totalPages = stats.getTotalPages();
                        }
                        int readPages = 0;
                        if (stats.getCurrentUserRead() != null) {
                            readPages = stats.getCurrentUserRead();
                        }
                        // Example: 8 total pages with 3 read passes (8, 3, 0, 5). That gives 37
                        // percent green (300 / 8, truncated), 37 percent cumulative yellow, and a
                        // 100 percent red backdrop. The visible bar is therefore green up to 37
                        // percent and red after it.
                        showProgressBar(holder, totalPages, readPages, 0, totalPages - readPages);
                        String pagesLabel = mContext.getString(R.string.lesson_pages_label);
                        // The pages word comes from the site's whitelist term "!Pages" when the
                        // site info has one; otherwise the string resource is used. The final text
                        // reads, for example, 3/8, then that word, then the completed string.
                        PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
                        if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms != null
                                && pvtSiteInfo.whitelistTerms.containsKey("!Pages")) {
                            pagesLabel = pvtSiteInfo.whitelistTerms.get("!Pages");
                        }
                        // Overwrites the "N completed" text that showProgressBar wrote, keeping
                        // the color that showProgressBar chose from the read count.
                        holder.txtProgress.setText(readPages + "/" + totalPages + " " + pagesLabel + " "
                                + mContext.getString(R.string.completed));
                    }
                }
            }
        }
    }

    /**
     * Builds three cumulative percentages and draws them as stacked colored strips inside
     * customProgressBar: completed in the success color, completed plus in progress in yellow, and
     * the full sum in red. It also shows txtProgress with a default "N completed" text that
     * callers may overwrite afterwards. The caller must pass a total that equals the sum of the
     * other three counts for the red strip to reach 100 percent.
     */
    private void showProgressBar(CalendarViewHolder holder, int total, int completed, int inProgress, int notStarted) {
        // A zero total would divide by zero below. In that case nothing is drawn, and the bar and
        // its text stay as the bind reset left them, hidden.
        if (total != 0) {
            final List<ProgressItem> progressItems = new ArrayList<>();
            ProgressItem completedItem = new ProgressItem();
            // The division is integer division, so the result is truncated before Math.round ever
            // sees it. Example: 1 of 3 completed gives 100 / 3 = 33, not 33.3. Later buckets are
            // truncated the same way, so a strip can be a percent short of the exact value.
            completedItem.progressItemPercentage = Math.round(completed * 100 / total);
            completedItem.color = ViewUtils.getSuccessColor(mContext);
            progressItems.add(completedItem);
            ProgressItem inProgressItem = new ProgressItem();
            // In-progress is stacked on top of completed, so its strip starts at 0 and ends where
            // in-progress work ends. Example: completed 3, in progress 2, total 10 gives 30 and 50
            // percent.
            int completedAndInProgress = inProgress + completed;
            inProgressItem.progressItemPercentage = Math.round(completedAndInProgress * 100 / total);
            inProgressItem.color = ContextCompat.getColor(mContext, R.color.pie_chart_yellow);
            progressItems.add(inProgressItem);
            ProgressItem notStartedItem = new ProgressItem();
            // When the counts add up to the total, this value is 100, so the red strip spans the
            // full width and acts as the backdrop for the two narrower strips.
            notStartedItem.progressItemPercentage = Math.round((completedAndInProgress + notStarted) * 100 / total);
            notStartedItem.color = ContextCompat.getColor(mContext, R.color.pie_chart_red);
            progressItems.add(notStartedItem);
            if (!progressItems.isEmpty()) {
                holder.customProgressBar.setVisibility(View.VISIBLE);
                // A recycled holder still contains the strips from its previous item, so they are
                // cleared before new ones are posted.
                holder.customProgressBar.removeAllViews();
                // The strip widths need the container's measured width, which is not known until
                // layout has run. The loop is therefore posted to run after the current frame's
                // layout pass. The holder captured here may be rebound before the runnable runs,
                // but the runnable still uses the progress items computed for this call.
                holder.customProgressBar.post(new Runnable() {
                    @Override
                    public void run() {
                        // Turns each cumulative percentage into pixels. Example: a 300 px
                        // container with 30 and 50 percent gives strips 90, 150 and 300 px wide,
                        // all 4 dp tall and starting at the left edge.
                        int measuredWidth = holder.customProgressBar.getMeasuredWidth();
                        // Segments hold cumulative percentages, so the widest is added first and the narrower ones overlay it
                        for (int index = progressItems.size() - 1; index >= 0; index--) {
                            View segment = new View(mContext);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.height = Utils.convertDpToPx(mContext, 4);
                            // Math.ceil rounds any fractional pixel up, so a bucket above zero
                            // never draws as a zero-width strip. Example: 1 percent of 150 px
                            // gives 1.5, which becomes 2 px.
                            params.width = (int) Math.ceil(progressItems.get(index).progressItemPercentage / 100.0 * measuredWidth);
                            segment.setLayoutParams(params);
                            segment.setBackgroundColor(progressItems.get(index).color);
                            holder.customProgressBar.addView(segment);
                        }
                    }
                });
                holder.txtProgress.setVisibility(View.VISIBLE);
                // The text is green as soon as any item is completed and red otherwise, whatever
                // the in-progress count is.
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
     * Draws a teacher's class-wide statistics for four entity bundles: lesson, assignment
     * (including assignment_clone), offline and homework. Each one maps its own stats fields onto
     * the completed, in-progress and not-started buckets. Unknown bundles and missing stats leave
     * the bar hidden.
     */
    private void showCalendarStatisticsTeacher(CalendarViewHolder holder, CalendarItem calendarItem) {
        if (calendarItem.getEntity() != null) {
            CalendarEntityModel entity = calendarItem.getEntity();
            String bundle = calendarItem.getEntity().getBundle();
            if (bundle != null) {
                if (bundle.equalsIgnoreCase("lesson")) {
                    StatsModel stats = entity.getStats();
                    // A lesson bar appears only when at least one learner has not started. If
                    // everyone has started or finished, the row shows no bar at all.
                    if (stats != null && stats.getNumNotStarted() != null && stats.getNumNotStarted() > 0) {
                        int notStarted = stats.getNumNotStarted() != null ? stats.getNumNotStarted() : 0;
                        int inProgress = stats.getNumInProgress() != null ? stats.getNumInProgress() : 0;
                        int read = stats.getNumRead() != null ? stats.getNumRead() : 0;
                        // Example: 4 read, 2 in progress, 4 not started gives a total of 10. The
                        // result is a green strip to 40 percent, yellow to 60 percent and red to
                        // 100 percent, with the text "4" plus the completed string.
                        showProgressBar(holder, read + inProgress + notStarted, read, inProgress, notStarted);
                    }
                } else if (bundle.equalsIgnoreCase("assignment") || bundle.equalsIgnoreCase("assignment_clone")) {
                    StatsModel stats = entity.getStats();
                    if (stats != null) {
                        StatsModel submission = stats.getSubmission();
                        if (submission != null) {
                            int totalPeople = submission.getTotalPeople() != null ? submission.getTotalPeople() : 0;
                            int quizTakers = submission.getQuizTakers() != null ? submission.getQuizTakers() : 0;
                            int drafts = 0;
                            // The draft count is used only when it is an Integer instance; any
                            // other value counts as zero drafts.
                            if (submission.getDraft() != null && submission.getDraft() instanceof Integer) {
                                drafts = (Integer) submission.getDraft();
                            }
                            // Quiz takers count as completed and drafts as in progress; everyone
                            // else is not started. Example: 20 people, 12 takers and 3 drafts
                            // gives 60 percent green, yellow to 75 percent, and red for the
                            // remaining 5.
                            showProgressBar(holder, totalPeople, quizTakers, drafts, totalPeople - (quizTakers + drafts));
                        }
                    }
                } else if (bundle.equalsIgnoreCase("offline")) {
                    StatsModel stats = entity.getStats();
                    if (stats != null) {
                        StatsModel submission = stats.getSubmission();
                        if (submission != null) {
                            int totalPeople = submission.getTotalPeople() != null ? submission.getTotalPeople() : 0;
                            int yetToGrade = submission.getYetToGrade() != null ? submission.getYetToGrade() : 0;
                            // For offline work, graded submissions count as completed. Example: 10
                            // people with 4 yet to grade draws 6 completed and 4 not started,
                            // which is green to 60 percent.
                            showProgressBar(holder, totalPeople, totalPeople - yetToGrade, 0, yetToGrade);
                        }
                    }
                } else if (bundle.equalsIgnoreCase("homework") && calendarItem.getEntity() != null
                        && calendarItem.getEntity().getStats() != null) {
                    StatsModel stats = calendarItem.getEntity().getStats();
                    if (stats != null) {
                        int total = stats.getTotal() != null ? stats.getTotal() : 0;
                        int count = stats.getCount() != null ? stats.getCount() : 0;
                        showProgressBar(holder, total, count, 0, total - count);
                    }
                }
            }
        }
    }

    /**
     * Chooses the statistics source by user type. Parents, and any other user type, get no
     * progress bar.
     */
    private void showCalendarStatistics(CalendarViewHolder holder, CalendarItem calendarItem) {
        if (userType == UserType.STUDENT) {
            showCalendarStatisticsStudent(holder, calendarItem);
        } else if (userType == UserType.TEACHER) {
            showCalendarStatisticsTeacher(holder, calendarItem);
        }
    }


    /**
     * Fills a recycled holder for the item at its binding position. Event rows run in a fixed
     * order: reset views, choose the done and status icons per user type, set the type icon, the
     * Done click, the type label, the day column, the title, the timing or due text and the
     * classroom name. Last come statistics, colors and attendance, and the attendance step can
     * override the Done button's text, color, listener and visibility. The whole body sits in one
     * try block. An exception part-way through is logged as non-fatal and leaves the row
     * half-bound instead of crashing.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        int pos;
        try {
            // The item is looked up with the holder's current binding position rather than the
            // position parameter, and every read in this method uses that value. The method
            // assumes it is a valid index during the bind.
            int adapterPosition = baseHolder.getBindingAdapterPosition();
            pos = adapterPosition;
            if (baseHolder instanceof CalendarViewHolder) {
                final CalendarViewHolder holder = (CalendarViewHolder) baseHolder;
                // Every view this method may change is reset first: alpha, icons, visibility of
                // the progress and done controls, and top margin. Otherwise a recycled row would
                // keep the state of the item it showed before.
                holder.cardLayout.setAlpha(1f);
                holder.containerLayout.setAlpha(1f);
                holder.ivAssessmentType.setImageResource(0);
                holder.ivAssessmentType.setVisibility(View.GONE);
                holder.ivLessonType.setVisibility(View.GONE);

                // Clears any top margin left over from an earlier first-of-day row. The first row
                // of each day sets a 16 dp margin further down.
                if (holder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                    if (holder.itemView.getLayoutParams() != null) {
                        params.setMargins(0, 0, 0, 0);
                        holder.itemView.requestLayout();
                    }
                }


                // The position is read again at tap time, so the callback receives the item the
                // row shows now. NO_POSITION (a row being removed or not yet laid out) is ignored.
                // For parents this listener may be replaced later in the bind by the event click
                // for "default" items.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = holder.getBindingAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        calendarItemClickListener.onCalendarItemClick(mListCalendar.get(adapterPosition));

                    }
                });
                holder.ivAssessmentType.setBackground(null);
                holder.ivAssessmentType.setAlpha(1f);
                holder.txtProgress.setVisibility(View.GONE);
                holder.customProgressBar.setVisibility(View.GONE);
                holder.ivTaskStatus.setVisibility(View.GONE);
                holder.ivDoneStatus.setVisibility(View.GONE);
                holder.btnDone.setVisibility(View.GONE);
                holder.doneView.setVisibility(View.GONE);

                CalendarItem calendarItem = mListCalendar.get(pos);
                // Parents get one of two behaviours. When the adapter's userId equals the app's
                // current uid, the row offers the same Done button as a learner. Otherwise the row
                // only shows status icons.
                if (userType == UserType.PARENT) {
                    if (this.userId != null && this.userId.equalsIgnoreCase(String.valueOf(App.getInstance().getUid()))) {
                        if (calendarItem.getTodo() != null) {
                            if (calendarItem.getType().equalsIgnoreCase("peer_review")) {
                                holder.btnDone.setVisibility(View.GONE);
                                holder.doneView.setVisibility(View.GONE);
                                holder.ivTaskStatus.setVisibility(View.GONE);
                                holder.ivDoneStatus.setVisibility(View.GONE);

                                if (calendarItem.getTodo().getDone() != null) {
                                    if (calendarItem.getTodo().getDone()) {
                                        holder.ivDoneStatus.setVisibility(View.VISIBLE);
                                    } else {
                                        holder.ivTaskStatus.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if (Utils.checkForAssessmentCompletion(calendarItem)) {
                                if (calendarItem.getTodo().getDone() != null) {
                                    if (calendarItem.getTodo().getDone()) {
                                        holder.ivDoneStatus.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if (Utils.checkForCalendarItemType(calendarItem, true)) {
                                if (calendarItem.getTodo() != null) {
                                    holder.ivDoneStatus.setVisibility(View.GONE);
                                    holder.btnDone.setVisibility(View.VISIBLE);
                                    holder.doneView.setVisibility(View.VISIBLE);
                                    if (calendarItem.getTodo().getDone() != null && calendarItem.getTodo().getDone()) {
                                        holder.btnDone.setText(mContext.getString(R.string.mark_as_undone));
                                        holder.ivDoneStatus.setVisibility(View.VISIBLE);
                                        holder.btnDone.setVisibility(View.VISIBLE);
                                        holder.doneView.setVisibility(View.VISIBLE);
                                    } else {
                                        holder.btnDone.setText(mContext.getString(R.string.mark_as_done));
                                    }
                                }
                            } else {
                                // Any other own item still gets a "mark as done" button, whatever
                                // its current done flag.
                                holder.ivDoneStatus.setVisibility(View.GONE);
                                holder.btnDone.setVisibility(View.VISIBLE);
                                holder.doneView.setVisibility(View.VISIBLE);
                                holder.btnDone.setText(mContext.getString(R.string.mark_as_done));
                            }
                        }
                    }
                    else {

                        holder.btnDone.setVisibility(View.GONE);
                        holder.doneView.setVisibility(View.GONE);
                        holder.ivTaskStatus.setVisibility(View.GONE);
                        if (mListCalendar.get(pos).getType().equalsIgnoreCase("peer_review")) {
                            holder.btnDone.setVisibility(View.GONE);
                            holder.doneView.setVisibility(View.GONE);
                            holder.ivTaskStatus.setVisibility(View.GONE);
                            holder.ivDoneStatus.setVisibility(View.GONE);

                            if (calendarItem.getTodo().getDone() != null) {
                                if (calendarItem.getTodo().getDone()) {
                                    holder.ivDoneStatus.setVisibility(View.VISIBLE);
                                } else {
                                    holder.ivTaskStatus.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            if (Utils.checkForCalendarItemType(calendarItem, true)) {
                                if (calendarItem.getTodo() != null) {
                                    if (calendarItem.getTodo().getDone() != null) {
                                        if (!calendarItem.getTodo().getDone()) {
                                            holder.ivTaskStatus.setVisibility(View.VISIBLE);
                                        } else {
                                            holder.ivTaskStatus.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else {
                                holder.ivTaskStatus.setVisibility(View.GONE);
                            }
                        }


                    }

                } else if (userType == UserType.STUDENT) {
                    if (calendarItem.getType().equalsIgnoreCase("peer_review")) {
                        holder.btnDone.setVisibility(View.GONE);
                        holder.doneView.setVisibility(View.GONE);
                        holder.ivTaskStatus.setVisibility(View.GONE);
                        holder.ivDoneStatus.setVisibility(View.GONE);

                        if (calendarItem.getTodo().getDone() != null) {
                            if (calendarItem.getTodo().getDone()) {
                                holder.ivDoneStatus.setVisibility(View.VISIBLE);
                            } else {
                                holder.ivTaskStatus.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (Utils.checkForCalendarItemDoneStatusStudent(mContext, calendarItem)) {
                        holder.btnDone.setVisibility(View.VISIBLE);
                        holder.doneView.setVisibility(View.VISIBLE);
                        if (calendarItem.getTodo() != null) {
                            if (calendarItem.getTodo().getDone() != null) {
                                if (calendarItem.getTodo().getDone()) {


                                    // In the upcoming view a done item drops its task icon. The
                                    // later post-assessment rule also sets that icon for students,
                                    // so this mainly matters if that rule changes.
                                    if (calendarEnum == CalendarEnum.UPCOMING) {
                                        holder.ivTaskStatus.setVisibility(View.GONE);
                                    }

                                    holder.ivDoneStatus.setVisibility(View.VISIBLE);

                                    holder.btnDone.setText(mContext.getString(R.string.mark_as_undone));
                                } else {
                                    holder.ivDoneStatus.setVisibility(View.GONE);
                                    holder.btnDone.setText(mContext.getString(R.string.mark_as_done));
                                }
                            } else {
                                holder.ivDoneStatus.setVisibility(View.GONE);
                                holder.btnDone.setText(mContext.getString(R.string.mark_as_done));
                            }
                        } else {
                            holder.ivDoneStatus.setVisibility(View.GONE);
                            holder.btnDone.setText(mContext.getString(R.string.mark_as_done));
                        }
                    } else if (Utils.checkForAssessmentCompletion(calendarItem)) {
                        if (calendarItem.getTodo() != null) {
                            if (calendarItem.getTodo().getDone() != null) {
                                if (calendarItem.getTodo().getDone()) {
                                    holder.ivDoneStatus.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } else if (userType == UserType.TEACHER) {
                    if (calendarItem.getType().equalsIgnoreCase("peer_review")) {
                        holder.btnDone.setVisibility(View.GONE);
                        holder.doneView.setVisibility(View.GONE);
                        holder.ivTaskStatus.setVisibility(View.GONE);
                        holder.ivDoneStatus.setVisibility(View.GONE);

                        if (calendarItem.getTodo().getDone() != null) {
                            if (calendarItem.getTodo().getDone()) {
                                holder.ivDoneStatus.setVisibility(View.VISIBLE);
                            } else {
                                holder.ivTaskStatus.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (Utils.checkForCalendarItemDoneStatusTeacher(mContext, calendarItem)) {
                        if (calendarItem.getTodo() != null) {
                            holder.btnDone.setVisibility(View.VISIBLE);
                            holder.doneView.setVisibility(View.VISIBLE);
                            if (calendarItem.getTodo().getDone() != null) {
                                if (calendarItem.getTodo().getDone()) {
                                    holder.ivDoneStatus.setVisibility(View.VISIBLE);
                                    holder.btnDone.setText(mContext.getString(R.string.mark_as_undone));
                                } else {
                                    holder.btnDone.setText(mContext.getString(R.string.mark_as_done));
                                }
                            } else {
                                holder.btnDone.setText(mContext.getString(R.string.mark_as_done));
                            }
                        }
                    } else if (Utils.checkForAssessmentCompletion(calendarItem)) {
                        if (calendarItem.getTodo() != null) {
                            if (calendarItem.getTodo().getDone() != null) {
                                if (calendarItem.getTodo().getDone()) {
                                    holder.ivDoneStatus.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }

                if (userType != UserType.PARENT && calendarEnum == CalendarEnum.UPCOMING) {
                    if (Utils.checkForTaskPostAssessmentUI(mContext, userType, calendarItem, false)
                            && calendarItem.getTodo() != null && calendarItem.getTodo().getDone() != null
                            && !calendarItem.getTodo().getDone()) {
                        holder.ivTaskStatus.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivTaskStatus.setVisibility(View.GONE);
                    }
                }
                // Published lessons show their cover image instead of the type icon. Every other
                // type shows a tinted type icon from Utils.getDrawableForCalendarItem.
                if (calendarItem.getType().equalsIgnoreCase("lesson_published")) {
                    holder.ivLessonType.setVisibility(View.VISIBLE);
                    holder.ivAssessmentType.setVisibility(View.GONE);
                    // With no entity or no cover image, the literal text "null" is passed on to
                    // Utils.getGlideUrl. If Glide then fails to load, the error drawable
                    // default_lesson_cover is shown.
                    String uri = "null";
                    if (calendarItem.getEntity() != null) {
                        if (calendarItem.getEntity().getCover_image() != null) {
                            uri = calendarItem.getEntity().getCover_image();
                        }
                    }


                    // Clears the type icon as well, because the lesson branch hides it and a
                    // recycled row may still hold an old drawable.
                    holder.ivAssessmentType.setImageResource(0);

                    Glide.with(mContext).load(Utils.getGlideUrl(uri, mContext)).error(R.drawable.default_lesson_cover)
                            .into(holder.ivLessonType);
                } else {
                    holder.ivLessonType.setVisibility(View.GONE);
                    holder.ivAssessmentType.setVisibility(View.VISIBLE);
                    holder.ivAssessmentType.setBackground(null);
                    // The bundle is read only when the entity has a non-null type. Otherwise the
                    // drawable lookup receives a null bundle and decides from the item type alone.
                    String bundle = null;
                    if (calendarItem.getEntity() != null) {
                        if (calendarItem.getEntity().getType() != null) {
                            bundle = calendarItem.getEntity().getBundle();
                        }
                    }
                    // A return value of 0 means no icon exists for that type. The icon view then
                    // stays visible but empty, since the bind reset set its image to 0.
                    if ((Utils.getDrawableForCalendarItem(calendarItem.getType(), bundle)) != 0) {
                        holder.ivAssessmentType.setImageResource(Utils.getDrawableForCalendarItem(calendarItem.getType(), bundle));
                        //Setting tint of drawable
                        Drawable drawable = holder.ivAssessmentType.getDrawable();
                        // The drawable is tinted black at 0.7 alpha here. setUpColor later applies
                        // the theme's active icon color to the same view, so the final look
                        // depends on what that call changes.
                        DrawableCompat.setTint(drawable, ContextCompat.getColor(mContext, R.color.black));
                        //Setting the alpha
                        holder.ivAssessmentType.setAlpha(0.7f);

                    }

                }

                holder.btnDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = holder.getBindingAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }

                        if (mListCalendar.get(adapterPosition).getTodo() != null) {
                            if (mListCalendar.get(adapterPosition).getTodo().getDone() != null) {
                                if (mListCalendar.get(adapterPosition).getTodo().getDone()) {
                                    mListCalendar.get(adapterPosition).getTodo().setDone(false);
                                } else {
                                    mListCalendar.get(adapterPosition).getTodo().setDone(true);
                                }
                            }
                        }

                        // The service is told only when the entity and its id exist. The listener
                        // below is called even without an entity.
                        if (mListCalendar.get(adapterPosition).getEntity() != null) {
                            if (mListCalendar.get(adapterPosition).getEntity() != null) {
                                if (mListCalendar.get(adapterPosition).getEntity().getId() != null) {
                                    helper.markPostAsDoneCalendar(mListCalendar.get(adapterPosition).getEntity().getId());
                                }
                            }

                        }

                        doneClickListener.onDoneClickListener(mListCalendar.get(adapterPosition));
                        // Rebinds the whole list rather than one row, so every row is rebound
                        // after each tap, including rows whose own state did not change.
                        notifyDataSetChanged();
                    }
                });
                // Builds the small type label from the item type and the site's whitelist terms.
                // An item with a null type keeps whatever label the recycled row showed before,
                // because the text is set only inside this block.
                String type = null;
                PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
                if (calendarItem.getType() != null) {
                    CalendarTypeModel calendarTypeModel = new CalendarTypeModel();
                    calendarTypeModel.setType(calendarItem.getType());
                    // For published quizzes the label comes from several sources, in order. First
                    // is the whitelist term for "!" followed by the entity bundle with its first
                    // letter capitalized. Next is the "!Assignment" term. When there is no site
                    // info at all, the label is "Online-quiz".
                    if (mListCalendar.get(pos).getType().equalsIgnoreCase("quiz_published")) {
                        if (mListCalendar.get(pos).getEntity() != null) {
                            if (mListCalendar.get(pos).getEntity().getBundle() != null) {
                                if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms.containsKey("!" +
                                        Utils.capitalizeFirstLetter(mListCalendar.get(pos).getEntity().getBundle()))) {
                                    type = Utils.getWhiteLabel(pvtSiteInfo,
                                            Utils.capitalizeFirstLetter(mListCalendar.get(pos).getEntity().getBundle()));
                                } else if (pvtSiteInfo != null) {
                                    type = pvtSiteInfo.whitelistTerms.get("!Assignment");
                                } else {
                                    type = "Online-quiz";
                                }
                            } else if (pvtSiteInfo != null) {
                                type = pvtSiteInfo.whitelistTerms.get("!Assignment");
                            } else {
                                type = "Online-quiz";
                            }
                        } else if (pvtSiteInfo != null) {
                            type = pvtSiteInfo.whitelistTerms.get("!Assignment");
                        } else {
                            type = "Online-quiz";
                        }
                    } else if (mListCalendar.get(pos).getType().equalsIgnoreCase("default")) {
                        // Plain "default" items are custom calendar events and are labelled
                        // "Event" with no whitelist lookup.
                        type = "Event";
                    } else if (mListCalendar.get(pos).getType().equalsIgnoreCase("session")) {
                        type = Utils.getWhiteLabel(pvtSiteInfo, "Session");
                    } else if (mListCalendar.get(pos).getType().equalsIgnoreCase("lesson_published")) {
                        type = Utils.getWhiteLabel(pvtSiteInfo, "Lesson");
                    } else if (mListCalendar.get(pos).getType().equalsIgnoreCase("homework")) {
                        type = Utils.getWhiteLabel(pvtSiteInfo, "Homework");
                    } else if (mListCalendar.get(pos).getType().equalsIgnoreCase("thought")) {
                        type = Utils.getWhiteLabel(pvtSiteInfo, "!Thought");
                    } else if (mListCalendar.get(pos).getType().equalsIgnoreCase("survey")
                            || mListCalendar.get(pos).getType().equalsIgnoreCase("group_survey")) {
                        // Both survey types share the whitelist term for the survey material type.
                        type = Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.SURVEY);
                    } else if (mListCalendar.get(pos).getType().equalsIgnoreCase("peer_review")) {
                        type = "Peer Review";
                    } else {
                        // Unrecognised item types get an empty label rather than the raw type
                        // string.
                        type = "";
                    }


                    holder.txtAssessmentType.setText(type);
                }

                // Only the first row under each day header shows the day column. It also gets a 16
                // dp top margin so the day group stands apart. Every other row clears the column.
                if (calendarItem.getDates().getFrom() != null && calendarItem.isSubHeaderFirstRow()) {
                    if (holder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                        if (params != null) {
                            params.setMargins(0, Utils.convertDpToPx(mContext, 16), 0, 0);
                            holder.itemView.requestLayout();
                        }
                    }
                    // The header's date is compared with now below to decide whether this day is
                    // today.
                    Calendar calendarForTodayDate = Utils.getCalendar(mListCalendar.get(pos).getHeaderEventDate());
                    Calendar calendar = Utils.getCalendar(null);

                    // The pattern puts the two-digit day on the first line and the short weekday
                    // name on the second. Example: a Monday the 7th gives "07\nMon", where
                    // characters 0 to 2 are the day digits. The spans below rely on that fixed
                    // two-character prefix.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd\nEE");
                    String text = dateFormat.format(new Date(calendarItem.getDates().getFrom()));
                    SpannableString ss1 = new SpannableString(text);
                    Typeface boldTypefaceValue = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                    ss1.setSpan(new CustomTypefaceSpan("", boldTypefaceValue), 0, 2, 0);
                    Typeface normalTypefaceValue = Typeface.create("sans-serif-regular", Typeface.NORMAL);
                    ss1.setSpan(new CustomTypefaceSpan("", normalTypefaceValue), 2, text.length(), 0);
                    // The day digits are drawn 1.5 times larger in a medium face; the weekday
                    // stays regular.
                    ss1.setSpan(new RelativeSizeSpan(1.5f), 0, 2, 0);
                    if (calendarEnum == CalendarEnum.UPCOMING) {
                        // In the upcoming view, a header on today's day of month colors both lines
                        // with the theme accent. Only the day-of-month field is compared.
                        if (calendarForTodayDate.get(Calendar.DATE) == calendar.get(Calendar.DATE)) {
                            ss1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.theme_color_accent)), 0, 2, 0);
                            ss1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.theme_color_accent)), 2, text.length(), 0);

                        } else {
                            if (ViewUtils.isDarkModeEnable(mContext)) {
                                String colorForDarkMode = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null);
                                if (colorForDarkMode != null) {
                                    // The stored theme color loses its first character and gets an
                                    // alpha byte in front, in the #AARRGGBB form that
                                    // Color.parseColor accepts. The day digits get the more opaque
                                    // "DE" alpha and the weekday the fainter "8A".
                                    ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#DE" + colorForDarkMode.substring(1))), 0, 2, 0);
                                    ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#8A" + colorForDarkMode.substring(1))), 2, text.length(), 0);
                                }
                            } else {
                                String colorForLightMode = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null);
                                if (colorForLightMode != null) {
                                    ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#DE" + colorForLightMode.substring(1))), 0, 2, 0);
                                    ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#8A" + colorForLightMode.substring(1))), 2, text.length(), 0);
                                }
                            }

                        }
                    } else {
                        // Past and other non-upcoming views always use the stored title color, in
                        // the same two opacities. With no stored color the text keeps the
                        // span-free default color.
                        if (ViewUtils.isDarkModeEnable(mContext)) {
                            String colorForDarkMode = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null);
                            if (colorForDarkMode != null) {
                                ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#DE" + colorForDarkMode.substring(1))), 0, 2, 0);
                                ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#8A" + colorForDarkMode.substring(1))), 2, text.length(), 0);
                            }
                        } else {
                            String colorForLightMode = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null);
                            if (colorForLightMode != null) {
                                ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#DE" + colorForLightMode.substring(1))), 0, 2, 0);
                                ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#8A" + colorForLightMode.substring(1))), 2, text.length(), 0);
                            }
                        }

                    }

                    holder.txtDate.setText(ss1);

                } else {
                    // Clears the column so a recycled first-of-day row does not carry its date
                    // onto a later row.
                    holder.txtDate.setText("");
                }
                if (calendarItem.getTitle() != null) {
                    holder.txtTitle.setText(calendarItem.getTitle());


                }
                // Sets the timing or due line. It uses the item's from/to times, the item type and
                // any late-submission allowance, and it may dim the row when the end time has
                // passed.
                if (calendarItem.getDates().getFrom() != null) {
                    String text;
                    SpannableString ss1;
                    Typeface boldTypefaceValue;
                    Typeface normalTypefaceValue;
                    Calendar calendarForTodayDate = Utils.getCalendar(null);
                    // A row whose end time has passed is drawn at 0.4 alpha. If the Done button is
                    // showing, only the container layout is dimmed, so the button row is treated
                    // apart from the card. Otherwise the whole card is dimmed. A late-submission
                    // window further down can undo this.
                    if ((calendarForTodayDate.getTimeInMillis()) > calendarItem.getDates().getTo()) {
                        if (holder.btnDone.getVisibility() == View.VISIBLE) {
                            holder.containerLayout.setAlpha(0.4f);
                        } else {
                            holder.cardLayout.setAlpha(0.4f);
                        }
                    }


                    Calendar calendarNow = Utils.getCalendar(null);
                    Calendar tempCalendarFrom = Utils.getCalendar(calendarItem.getDates().getFrom());
                    Calendar tempCalendarTo = Utils.getCalendar(calendarItem.getDates().getTo());
                    int isTimed = 0;
                    String calendarType = calendarItem.getType();
                    // Offline items take their end from the all-day block and show only a date,
                    // not a time.
                    boolean isOffline = calendarItem.getEntity() != null && calendarItem.getEntity().getBundle().equalsIgnoreCase("offline");
                    // Sessions, default events and video conference items are timed events that
                    // show a time range. Every other type shows a single end or due point.
                    if ((!calendarType.equalsIgnoreCase("session")) && (!calendarType.equalsIgnoreCase("default")) && (!calendarType.equalsIgnoreCase("video_conference_calender_item"))) {
                        isTimed = 0;
                    } else {
                        isTimed = 1;
                    }

                    // For a timed event whose start and end fall on the same day of month, both
                    // times are shown. Example: 9:00 AM to 10:30 AM gives "9:00 AM - 10:30 AM",
                    // with the two times in a medium face and the separator in regular. Locale.US
                    // keeps the AM/PM marker in English before upper-casing.
                    if ((tempCalendarFrom.get(Calendar.DATE) == tempCalendarTo.get(Calendar.DATE)) && isTimed == 1) {
                        SimpleDateFormat fromDateFormat = new SimpleDateFormat("h:mm a", Locale.US);

                        Date date = new Date(calendarItem.getDates().getFrom());
                        Date date2 = new Date(calendarItem.getDates().getTo());


                        String dateFrom;
                        dateFrom = fromDateFormat.format(date);
                        dateFrom = dateFrom.toUpperCase();

                        String datetTo;
                        datetTo = fromDateFormat.format(date2);
                        datetTo = datetTo.toUpperCase();

                        text = dateFrom + " - " + datetTo;
                        ss1 = new SpannableString(text);
                        boldTypefaceValue = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                        ss1.setSpan(new CustomTypefaceSpan("", boldTypefaceValue), 0, dateFrom.length(), 0);
                        normalTypefaceValue = Typeface.create("sans-serif-regular", Typeface.NORMAL);
                        ss1.setSpan(new CustomTypefaceSpan("", normalTypefaceValue), dateFrom.length(), (dateFrom + " - ").length(), 0);
                        normalTypefaceValue = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                        ss1.setSpan(new CustomTypefaceSpan("", normalTypefaceValue), (dateFrom + " - ").length(), text.length(), 0);
                        holder.txtAssessmentDueDate.setText(ss1);

                    } else if ((isTimed == 1)) {

                        // For a timed event spanning days, the date is added only to the end.
                        // Example: from 9:00 AM on the 22nd to 11:00 AM on the 24th in March gives
                        // "9:00 AM - 11:00 AM, 24 MAR".
                        SimpleDateFormat fromDateFormat = new SimpleDateFormat("h:mm a, dd MMM", Locale.US);

                        SimpleDateFormat fromDateToFormat = new SimpleDateFormat("h:mm a", Locale.US);

                        Date date = new Date(calendarItem.getDates().getFrom());
                        Date date2 = new Date(calendarItem.getDates().getTo());


                        String dateFrom;
                        dateFrom = fromDateToFormat.format(date);
                        dateFrom = dateFrom.toUpperCase();

                        String datetTo;
                        datetTo = fromDateFormat.format(date2);
                        datetTo = datetTo.toUpperCase();

                        text = dateFrom + " - " + datetTo;
                        ss1 = new SpannableString(text);
                        boldTypefaceValue = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                        ss1.setSpan(new CustomTypefaceSpan("", boldTypefaceValue), 0, dateFrom.length(), 0);
                        normalTypefaceValue = Typeface.create("sans-serif-regular", Typeface.NORMAL);
                        ss1.setSpan(new CustomTypefaceSpan("", normalTypefaceValue), dateFrom.length(), (dateFrom + " - ").length(), 0);
                        normalTypefaceValue = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                        ss1.setSpan(new CustomTypefaceSpan("", normalTypefaceValue), (dateFrom + " - ").length(), text.length(), 0);
                        holder.txtAssessmentDueDate.setText(ss1);


                    } else {
                        // Untimed items show a label, a colon and then a point in time. That point
                        // is the end time as "h:mm a" for most types. Offline items instead get
                        // the all-day end date as " dd MMM", with its leading space.
                        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a", Locale.US);
                        SimpleDateFormat sdf1 = new SimpleDateFormat(" dd MMM", Locale.US);
                        Date date = isOffline ? new Date(calendarItem.getDates().getAllDay().getEnd()) : new Date(calendarItem.getDates().getTo());
                        String endingText = mContext.getString(R.string.ends);
                        if (calendarItem.getType() != null) {
                            if (calendarItem.getType().equalsIgnoreCase("session") || calendarItem.getType().equalsIgnoreCase("default")
                                    || calendarItem.getType().equalsIgnoreCase("video_conference_calender_item")) {
                                endingText = mContext.getString(R.string.ends);
                            } else if (calendarItem.getType().equalsIgnoreCase("lesson_published")) {
                                // Published lessons take their label from the dates' split value.
                                // "end" uses the available-till label and any other non-null split
                                // uses available-from. A null split keeps the default ends label.
                                if (calendarItem.getDates() != null) {
                                    if (calendarItem.getDates().getSplit() != null) {
                                        if (calendarItem.getDates().getSplit().equalsIgnoreCase("end")) {
                                            endingText = mContext.getString(R.string.available_till);
                                        } else {
                                            endingText = mContext.getString(R.string.available_from);
                                        }
                                    }
                                }
                            } else {
                                // Offline work says till and everything else says due.
                                if (isOffline)
                                    endingText = mContext.getString(R.string.till);
                                else
                                    endingText = mContext.getString(R.string.due);
                            }
                        }
                        // A late-submission allowance adds a red suffix and extends the window
                        // used to restore full opacity. The metric selects the unit: 0 is minutes,
                        // 1 is hours and 2 is days. Any other metric adds nothing.
                        long firstLateMillis = 0;
                        String dueDate = "";

                        if (mListCalendar.get(adapterPosition).getEntity() != null && calendarItem.getEntity().getLateSubmission() != null) {

                            // Example: quantity 2 with metric 1 gives 2 × 3,600,000 = 7,200,000 ms
                            // of grace and the suffix " +2 hours". A quantity of 1 uses the
                            // singular "hour".
                            if (calendarItem.getEntity().getLateSubmission().getMetric() == 1) {

                                Date firstLateSubmissionDate = new Date(calendarItem.getEntity().getLateSubmission().getQuantity() * 60 * 60 * 1000);
                                firstLateMillis = firstLateSubmissionDate.getTime();
                                String metricValue = "hour";
                                if (calendarItem.getEntity().getLateSubmission().getQuantity() > 1) {
                                    metricValue = "hours";
                                }
                                dueDate += " +" + calendarItem.getEntity().getLateSubmission().getQuantity() + " " + metricValue;
                            } else if (calendarItem.getEntity().getLateSubmission().getMetric() == 0) {
                                // Example: quantity 30 with metric 0 gives 30 × 60,000 = 1,800,000
                                // ms and the suffix " +30 mins".
                                Date secondLateSubmissionDate = new Date(calendarItem.getEntity().getLateSubmission().getQuantity() * 60 * 1000);
                                firstLateMillis = secondLateSubmissionDate.getTime();
                                String metricValue = "min";
                                if (calendarItem.getEntity().getLateSubmission().getQuantity() > 1) {
                                    metricValue = "mins";
                                }
                                dueDate += " +" + calendarItem.getEntity().getLateSubmission().getQuantity() + " " + metricValue;
                            } else if (calendarItem.getEntity().getLateSubmission().getMetric() == 2) {
                                // Example: quantity 3 with metric 2 gives 3 × 86,400,000 =
                                // 259,200,000 ms and the suffix " +3 days".
                                Date secondLateSubmissionDate = new Date(calendarItem.getEntity().getLateSubmission().getQuantity() * 24 * 60 * 60 * 1000);
                                firstLateMillis = secondLateSubmissionDate.getTime();

                                String metricValue = "day";
                                if (calendarItem.getEntity().getLateSubmission().getQuantity() > 1) {
                                    metricValue = "days";
                                }

                                dueDate += " +" + calendarItem.getEntity().getLateSubmission().getQuantity() + " " + metricValue;
                            }

                        }
                        // Without a late allowance the label is regular and the time is medium.
                        // Example output: the due label, ": ", then "5:00 PM".
                        if (dueDate.isEmpty()) {
                            String actualValue = endingText + ": " + (isOffline ? sdf1.format(date) : sdf.format(date)).toUpperCase();
                            ss1 = new SpannableString(actualValue);
                            boldTypefaceValue = Typeface.create("sans-serif-regular", Typeface.NORMAL);
                            ss1.setSpan(new CustomTypefaceSpan("", boldTypefaceValue), 0, (endingText + ": ").length(), 0);
                            normalTypefaceValue = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                            ss1.setSpan(new CustomTypefaceSpan("", normalTypefaceValue), (endingText + ": ").length(), actualValue.length(), 0);
                            holder.txtAssessmentDueDate.setText(ss1);

                        } else {
                            // With a late allowance the suffix is appended after the time in a
                            // medium face and colored red. Example: the due label, ": 5:00 PM",
                            // then " +2 hours" in red.
                            String actualValue = endingText + ": " + (isOffline ? sdf1.format(date) : sdf.format(date)).toUpperCase();
                            String value = actualValue + dueDate;
                            ss1 = new SpannableString(value);
                            boldTypefaceValue = Typeface.create("sans-serif-regular", Typeface.NORMAL);
                            ss1.setSpan(new CustomTypefaceSpan("", boldTypefaceValue), 0, (endingText + ": ").length(), 0);
                            normalTypefaceValue = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                            ss1.setSpan(new CustomTypefaceSpan("", normalTypefaceValue), (endingText + ": ").length(), actualValue.length(), 0);
                            normalTypefaceValue = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                            ss1.setSpan(new CustomTypefaceSpan("", normalTypefaceValue), actualValue.length(), value.length(), 0);

                            ss1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red)), actualValue.length(), value.length(), 0);
                            holder.txtAssessmentDueDate.setText(ss1);
                            // While now is still before the due time plus the grace period, both
                            // layouts go back to full opacity. This undoes the dimming applied
                            // above for passed end times.
                            Calendar calendar = Utils.getCalendar(calendarItem.getDates().getTo() + firstLateMillis);
                            if (Calendar.getInstance().getTimeInMillis() < calendar.getTimeInMillis()) {
                                holder.cardLayout.setAlpha(1f);
                                holder.containerLayout.setAlpha(1f);
                            }
                        }

                    }
                }
                // Items without a group are personal and show the personal-calendar icon.
                if (calendarItem.getGroup() == null) {
                    holder.ivPersonalCalendar.setVisibility(View.VISIBLE);
                } else {
                    holder.ivPersonalCalendar.setVisibility(View.GONE);
                }

                // Custom events and video conference items show their calendar's title. If it is
                // missing, they show the custom-calendar string, in the stored title color. These
                // stored colors are parsed as full color strings, with no alpha byte added.
                if (calendarItem.getType() != null && ((calendarItem.getType().equalsIgnoreCase("video_conference_calender_item"))
                        || (calendarItem.getType().equalsIgnoreCase("default")))) {
                    String title = mContext.getString(R.string.custom_calendar);
                    if (calendarItem.getCalendar() != null && calendarItem.getCalendar().getTitle() != null) {
                        title = calendarItem.getCalendar().getTitle();
                    }
                    SpannableString spannableString = new SpannableString(title);
                    boolean calDarkMode = ViewUtils.isDarkModeEnable(mContext);
                    if (calDarkMode) {
                        String calDarkText = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null);
                        if (calDarkText != null) {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(calDarkText)), 0, title.length(), 0);
                        }
                    } else {
                        String lightModeTiltle = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null);
                        if (lightModeTiltle != null) {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(lightModeTiltle)), 0, title.length(), 0);
                        }
                    }
                    holder.txtClassroomName.setText(spannableString);

                } else if (mListCalendar.get(pos).getGroup() != null
                        && mListCalendar.get(pos).getGroup().getTitle() != null) {
                    // Group items show the "in" string followed by the group title. The prefix is
                    // in the secondary text color and the title in the title color, matching the
                    // dark or light theme.
                    String text1 = mContext.getString(R.string.in) + mListCalendar.get(adapterPosition).getGroup().getTitle();
                    SpannableString spannableString = new SpannableString(text1);
                    if (ViewUtils.isDarkModeEnable(mContext)) {
                        String textTile = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR_DARK", null);
                        if (textTile != null) {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(textTile)), 0, mContext.getString(R.string.in).length(), 0);
                        }
                        String classTitle = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null);
                        if (classTitle != null) {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(classTitle)), mContext.getString(R.string.in).length(), text1.length(), 0);
                        }
                    } else {
                        String textTile = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR", null);
                        if (textTile != null) {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(textTile)), 0, mContext.getString(R.string.in).length(), 0);
                        }

                        String classTitle = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null);
                        if (classTitle != null) {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(classTitle)), mContext.getString(R.string.in).length(), text1.length(), 0);
                        }

                    }

                    holder.txtClassroomName.setText(spannableString);
                } else if (mListCalendar.get(pos).getCalendar() != null) {
                    // Items with neither a group title nor a custom-event type fall back to their
                    // calendar's title. When neither branch applies, the recycled row keeps its
                    // old classroom text.
                    String calendarName = mListCalendar.get(adapterPosition).getCalendar().getTitle();
                    SpannableString calendarNameString = new SpannableString(calendarName);
                    if (ViewUtils.isDarkModeEnable(mContext)) {
                        String calDetailDarkText = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null);
                        if (calDetailDarkText != null) {
                            calendarNameString.setSpan(new ForegroundColorSpan(Color.parseColor(calDetailDarkText)), 0, calendarName.length(), 0);
                        }
                    } else {
                        String calDetailText = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null);
                        if (calDetailText != null) {
                            calendarNameString.setSpan(new ForegroundColorSpan(Color.parseColor(calDetailText)), 0, calendarName.length(), 0);
                        }

                    }
                    holder.txtClassroomName.setText(calendarNameString);
                }

                // These run last, in this order. Statistics draw the progress bar, setUpColor
                // applies theme colors, and the attendance setup may then replace the Done
                // button's visibility, text, color and listener for teachers and parents.
                showCalendarStatistics(holder, mListCalendar.get(pos));
                setUpColor(holder);
                setUpAttendanceView(mListCalendar, holder);


            } else if (baseHolder instanceof StickyHeaderViewHolder) {
                // Header rows in the list are mostly collapsed to zero height, because the sticky
                // decoration draws the visible header. Only the rows kept at full height below
                // take up space in the list.
                StickyHeaderViewHolder holder = (StickyHeaderViewHolder) baseHolder;
                adapterPosition = holder.getBindingAdapterPosition();
                // In the upcoming view, the header at position 0 is full height, and so is any
                // header whose item does not have the later-header flag set. Headers with that
                // flag collapse to zero height.
                if (calendarEnum == CalendarEnum.UPCOMING) {
                    if ((adapterPosition == 0) || !mListCalendar.get(adapterPosition).isLaterHeaderAdded()) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        holder.itemView.setLayoutParams(params);
                        holder.itemView.requestLayout();
                    } else {
                        if (holder.itemView.getLayoutParams() != null) {
                            holder.itemView.getLayoutParams().height = 0;
                            holder.itemView.requestLayout();
                        }
                    }
                } else {
                    // In other views only the header at position 0 keeps its height, and the date
                    // is forced to capitals.
                    holder.txtDate.setAllCaps(true);
                    if (adapterPosition == 0) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        holder.itemView.setLayoutParams(params);
                        holder.itemView.requestLayout();
                    } else {
                        if (holder.itemView.getLayoutParams() != null) {
                            holder.itemView.getLayoutParams().height = 0;
                            holder.itemView.requestLayout();
                        }
                    }
                }

                // Every header but the first gets 4 dp above and 10 dp below its inner view,
                // separating it from the previous day's rows. The first header clears those
                // margins.
                if (adapterPosition != 0) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.headerView.getLayoutParams();
                    if (params != null) {
                        params.setMargins(0, Utils.convertDpToPx(mContext, 4), 0, Utils.convertDpToPx(mContext, 10));
                        holder.headerView.requestLayout();
                    }
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.headerView.getLayoutParams();
                    if (params != null) {
                        params.setMargins(0, 0, 0, 0);
                        holder.headerView.requestLayout();
                    }
                }

                // A non-zero notification count shows a badge. It is red in the upcoming view for
                // students and parents, and grey otherwise.
                if (mListCalendar.get(adapterPosition).getHeaderNotificationCount() != 0) {
                    holder.txtNotificationCount.setVisibility(View.VISIBLE);
                    if (calendarEnum == CalendarEnum.UPCOMING && userType != UserType.TEACHER) {
                        holder.txtNotificationCount.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rounded_red_drawable));
                    } else {
                        holder.txtNotificationCount.setBackground(ContextCompat.getDrawable(mContext, R.drawable.circle_drawable_manatee));
                    }
                    holder.txtNotificationCount.setText(String.valueOf(mListCalendar.get(adapterPosition).getHeaderNotificationCount()));
                } else {
                    holder.txtNotificationCount.setVisibility(View.GONE);
                }
                if (mListCalendar.get(adapterPosition).getHeaderEventCount() != 0) {

                    if (mListCalendar.get(adapterPosition).getHeaderEventCount() > 1) {
                        // A count above one uses the plural label and exactly one uses the
                        // singular. Zero clears the text.
                        holder.txtEventCount.setText(mListCalendar.get(adapterPosition).getHeaderEventCount() + mContext.getString(R.string.events_plural_label));
                    } else {
                        holder.txtEventCount.setText(mListCalendar.get(adapterPosition).getHeaderEventCount() + mContext.getString(R.string.event_label));
                    }
                } else {
                    holder.txtEventCount.setText("");
                }


                // Upcoming headers read "TODAY (MMM dd)" or "TOMORROW (MMM dd)". Further days use
                // a plain month-day date or the later-this-week label. Other views always use "MMM
                // dd". Only the day-of-month field is compared with today and tomorrow.
                if (mListCalendar.get(adapterPosition).getHeaderEventDate() != null) {
                    Calendar calendarForTodayDate = Utils.getCalendar(mListCalendar.get(adapterPosition).getHeaderEventDate());
                    Calendar calendar = Utils.getCalendar(null);
                    if (calendarEnum == CalendarEnum.UPCOMING) {
                        if (calendarForTodayDate.get(Calendar.DATE) == calendar.get(Calendar.DATE)) {
                            String text = "'TODAY' (MMM dd)";
                            SimpleDateFormat dateFormat = new SimpleDateFormat(text);
                            String date = dateFormat.format(new Date(mListCalendar.get(adapterPosition).getHeaderEventDate()));
                            holder.txtDate.setText(date);
                        } else {
                            // The calendar now holds tomorrow, and the day-of-month comparison
                            // below uses tomorrow's value.
                            calendar.add(Calendar.DATE, 1);
                            if (calendarForTodayDate.get(Calendar.DATE) == calendar.get(Calendar.DATE)) {
                                String text = "'TOMORROW' (MMM dd)";
                                SimpleDateFormat dateFormat = new SimpleDateFormat(text);
                                String date = dateFormat.format(new Date(mListCalendar.get(adapterPosition).getHeaderEventDate()));
                                holder.txtDate.setText(date);
                            } else {
                                // A header whose day of month is below tomorrow's shows its date;
                                // otherwise it shows the later-this-week label. Example: with
                                // tomorrow the 15th, a header on the 9th shows "MMM dd" and one on
                                // the 18th shows the label.
                                if (calendarForTodayDate.get(Calendar.DAY_OF_MONTH) < calendar.get(Calendar.DAY_OF_MONTH)) {
                                    String text = "MMM dd";
                                    SimpleDateFormat dateFormat = new SimpleDateFormat(text);
                                    String date = dateFormat.format(new Date(mListCalendar.get(adapterPosition).getHeaderEventDate()));
                                    holder.txtDate.setText(date);
                                } else {
                                    String text = mContext.getString(R.string.later_this_week_label);
                                    holder.txtDate.setText(text);

                                }


                            }
                        }
                    } else {
                        String text = "MMM dd";
                        SimpleDateFormat dateFormat = new SimpleDateFormat(text);
                        String date = dateFormat.format(new Date(mListCalendar.get(adapterPosition).getHeaderEventDate()));
                        holder.txtDate.setText(date);
                    }
                } else {
                    // A header with no event date is the later-this-week group.
                    String text = mContext.getString(R.string.later_this_week_label);
                    holder.txtDate.setText(text);
                }
                setUpColor(holder);

            } else {
                // The single link row gets primary-color text and icon. Tapping it calls the
                // full-view listener with no item data.
                DarkModeUtils.Companion.setUpColor(mContext, ((CalendarFullViewHolder) baseHolder).txtViewFullCalendar, DarkModeEnum.PRIMARY_COLOR, 1f);
                DarkModeUtils.Companion.setUpColor(mContext, ((CalendarFullViewHolder) baseHolder).imgCalendar, DarkModeEnum.PRIMARY_COLOR, 1f);
                baseHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        calendarFullViewClickListener.onCalendarFullViewClick();
                    }
                });

            }


        } catch (Exception exception) {
            // Catches every exception thrown while binding, including index and null errors. The
            // row is left as far as it was filled, and the exception is reported through
            // ViewUtils.nonfatalCrashLogs.
            ViewUtils.nonfatalCrashLogs(exception);
        }


    }

    /**
     * Hides the attendance line first, then hands teachers to the attendance button setup. Every
     * other user type goes to the attendance text and absence report setup.
     */
    private void setUpAttendanceView(List<CalendarItem> mListCalendar, CalendarViewHolder holder) {
        holder.txtAttendance.setVisibility(View.GONE);
        if (userType == UserType.TEACHER) {
            setUpTeacherView(mListCalendar, holder);
        } else {
            setUpStudentAndParentView(mListCalendar, holder);
        }


    }

    /**
     * For teachers, the Done button configured earlier in the bind is hidden here. It reappears
     * only as an attendance button, and only when the item's attendance model is enabled. Its
     * listener then replaces the done toggle.
     */
    private void setUpTeacherView(List<CalendarItem> mList, CalendarViewHolder holder) {
        int adapterPosition = holder.getBindingAdapterPosition();
        holder.btnDone.setVisibility(View.GONE);
        CalendarItem calendarItem = mList.get(adapterPosition);
        if (calendarItem != null) {
            if (calendarItem.getAttendanceModel() != null) {
                AttendanceModel attendanceModel = calendarItem.getAttendanceModel();
                if (attendanceModel.getEnabled() != null) {
                    if (attendanceModel.getEnabled()) {
                        holder.btnDone.setVisibility(View.VISIBLE);
                        // Outside the attendance threshold the teacher can only view attendance,
                        // so the button uses the title color. Inside the threshold, or when no
                        // threshold value is given, the label depends on whether attendance is
                        // already marked.
                        if (attendanceModel.getInThreshold() != null && !attendanceModel.getInThreshold()) {
                            DarkModeUtils.Companion.setUpColor(mContext, holder.btnDone, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
                            holder.btnDone.setText(mContext.getString(R.string.view_attendance_label));

                        } else {
                            // Marked attendance offers edit in the title color. Unmarked
                            // attendance, including a null marked flag, offers mark in the primary
                            // color.
                            if (attendanceModel.getMarked() != null) {
                                if (attendanceModel.getMarked()) {
                                    DarkModeUtils.Companion.setUpColor(mContext, holder.btnDone, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
                                    holder.btnDone.setText(mContext.getString(R.string.edit_attendance_label));

                                } else {
                                    DarkModeUtils.Companion.setUpColor(mContext, holder.btnDone, DarkModeEnum.PRIMARY_COLOR, 1f);
                                    holder.btnDone.setText(mContext.getString(R.string.mark_attendance_label));

                                }
                            } else {
                                DarkModeUtils.Companion.setUpColor(mContext, holder.btnDone, DarkModeEnum.PRIMARY_COLOR, 1f);
                                holder.btnDone.setText(mContext.getString(R.string.mark_attendance_label));

                            }
                        }


                        // Opens AttendanceActivity with the item's ciid parsed as an int and the
                        // group's gid. Both are read at tap time from the current position.
                        holder.btnDone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int adapterPosition = holder.getBindingAdapterPosition();
                                if (adapterPosition == RecyclerView.NO_POSITION) {
                                    return;
                                }

                                Intent intent = new Intent(mContext, AttendanceActivity.class);
                                intent.putExtra(AttendanceActivity.Companion.getATTENDANCE_CALENDAR_KEY(), Integer.parseInt(mList.get(adapterPosition).getCiid()));
                                intent.putExtra(AttendanceActivity.Companion.getATTENDANCE_GID_KEY(), mList.get(adapterPosition).getGroup().getGid());
                                mContext.startActivity(intent);


                            }
                        });

                    }
                }
            }
        }
    }

    /**
     * Sets up the parent tap action and the report-absence button. For every user type it also
     * sets up the view-absence-report button. It runs last in the attendance setup, so its button
     * choices win over the Done button configured earlier in the bind.
     */
    private void setUpAbsenceReportForParent(List<CalendarItem> mListCalendar, CalendarViewHolder holder) {
        int adapterPosition = holder.getBindingAdapterPosition();
        PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
        if (userType == UserType.PARENT) {
            if (mListCalendar.get(adapterPosition).getType() != null) {
                // For parents, tapping a "default" event replaces the item click listener. The
                // item is converted by Utils.getEventCalendarObject and passed to
                // onParentEventClick.
                if (mListCalendar.get(adapterPosition).getType().equalsIgnoreCase("default")) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int adapterPosition = holder.getBindingAdapterPosition();
                            if (adapterPosition == RecyclerView.NO_POSITION) {
                                return;
                            }
                            reportAbsenceListener.onParentEventClick(Utils.getEventCalendarObject(mListCalendar.get(adapterPosition)));
                        }
                    });
                }
            }
            // A parent never sees the Done button on item types listed in the site's
            // attendance-enabled types. The blocks below may show it again as an absence button.
            if (pvtSiteInfo != null) {
                if (pvtSiteInfo.attendanceEnabledType != null && mListCalendar.get(adapterPosition).getType() != null && pvtSiteInfo.attendanceEnabledType.contains(mListCalendar.get(adapterPosition).getType())) {
                    holder.btnDone.setVisibility(View.GONE);
                }
            }

            if (pvtSiteInfo != null) {
                // The absence button needs five things together: the item type is
                // attendance-enabled, absence records are enabled for the site, and the item has
                // an attendance model that holds a value.
                if (pvtSiteInfo.attendanceEnabledType != null && mListCalendar.get(adapterPosition).getType() != null && pvtSiteInfo.attendanceEnabledType.contains(mListCalendar.get(adapterPosition).getType()) && pvtSiteInfo.isAbsenceRecordEnabled && mListCalendar.get(adapterPosition).getAttendanceModel() != null && mListCalendar.get(adapterPosition).getAttendanceModel().getValue() != null) {
                    AttendanceValueModel valueModel = mListCalendar.get(adapterPosition).getAttendanceModel().getValue();
                    Integer status = valueModel.getStatus();
                    AttendanceSiteModel attendanceSiteModel = pvtSiteInfo.attendanceStatus.get(status);
                    // A report is offered unless the status maps to a site status that has weight
                    // exactly 1.0 and a name other than the excused label. No status, status 0 or
                    // an unknown status all offer it. A status whose weight is not 1.0, or one
                    // named excused, offers it too.
                    if (status == null || status == 0 || attendanceSiteModel == null || attendanceSiteModel.getWeight() != 1.0 || attendanceSiteModel.getName().equalsIgnoreCase(mContext.getString(R.string.excused_label))) {
                        // An absence record id of 0 means no report exists yet. A non-zero id
                        // switches to the view button below instead.
                        if (valueModel.getAbsenceRecordNid() == 0) {
                            {
                                holder.btnDone.setVisibility(View.VISIBLE);
                                holder.btnDone.setText(mContext.getString(R.string.label_report_absence));
                                DarkModeUtils.Companion.setUpColor(mContext, holder.btnDone, DarkModeEnum.PRIMARY_COLOR, 1f);
                                holder.btnDone.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int adapterPosition = holder.getBindingAdapterPosition();
                                        if (adapterPosition == RecyclerView.NO_POSITION) {
                                            return;
                                        }
                                        String ciid = mListCalendar.get(adapterPosition).getCiid();
                                        if (ciid != null && userId != null) {
                                            // Both ids are parsed as ints at tap time. A null ciid
                                            // or userId makes the tap do nothing.
                                            reportAbsenceListener.onReportAbsence(Integer.parseInt(ciid), Integer.parseInt(userId));
                                        }
                                    }
                                });

                            }
                        }
                    }

                }
            }
        }
        // Outside the parent check, any user whose item meets the same attendance conditions and
        // already has an absence record gets a view button. It uses the title color and opens
        // ViewAbsenceReport.
        if (pvtSiteInfo != null) {
            if (pvtSiteInfo.attendanceEnabledType != null && mListCalendar.get(adapterPosition).getType() != null && pvtSiteInfo.attendanceEnabledType.contains(mListCalendar.get(adapterPosition).getType()) && pvtSiteInfo.isAbsenceRecordEnabled && mListCalendar.get(adapterPosition).getAttendanceModel() != null && mListCalendar.get(adapterPosition).getAttendanceModel().getValue() != null) {
                AttendanceValueModel valueModel = mListCalendar.get(adapterPosition).getAttendanceModel().getValue();
                if (valueModel.getAbsenceRecordNid() != 0) {

                    holder.btnDone.setVisibility(View.VISIBLE);
                    holder.btnDone.setText(mContext.getString(R.string.label_view_absence_report));
                    DarkModeUtils.Companion.setUpColor(mContext, holder.btnDone, DarkModeEnum.TITLE_TEXT_COLOR, 1f);

                    holder.btnDone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int adapterPosition = holder.getBindingAdapterPosition();
                            if (adapterPosition == RecyclerView.NO_POSITION) {
                                return;
                            }
                            Intent intent = new Intent(mContext, ViewAbsenceReport.class);
                            // Passes the absence record id and the group's nid, both read again
                            // from the current position at tap time.
                            intent.putExtra(ViewAbsenceReport.Companion.getABSENCE_REPORT_KEY(), mListCalendar.get(adapterPosition).getAttendanceModel().getValue().getAbsenceRecordNid());
                            intent.putExtra(ViewAbsenceReport.Companion.getCLASSROOM_ID_KEY(), mListCalendar.get(adapterPosition).getGroup().getNid());

                            mContext.startActivity(intent);

                        }
                    });
                }
            }
        }
    }

    /**
     * Shows an attendance line for students and parents when the item's attendance is enabled and
     * holds a value. Marked attendance shows the status name from the site's status map in that
     * status's color. Unmarked attendance shows the not-marked label. The absence report setup
     * runs afterwards.
     */
    private void setUpStudentAndParentView(List<CalendarItem> mList, CalendarViewHolder holder) {

        int adapterPosition = holder.getBindingAdapterPosition();
        CalendarItem calendarItem = mList.get(adapterPosition);
        holder.txtAttendance.setVisibility(View.GONE);
        if (calendarItem != null) {
            if (calendarItem.getAttendanceModel() != null) {
                if (calendarItem.getAttendanceModel().getEnabled() != null) {
                    if (calendarItem.getAttendanceModel().getEnabled() && calendarItem.getAttendanceModel().getValue() != null) {
                        holder.txtAttendance.setAllCaps(true);
                        AttendanceValueModel valueModel = calendarItem.getAttendanceModel().getValue();
                        if (valueModel.getMarked() != null && valueModel.getMarked()) {
                            if (valueModel.getStatus() != null) {
                                PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
                                if (pvtSiteInfo != null) {
                                    if (pvtSiteInfo.attendanceStatus != null) {
                                        // Nothing is shown for a marked status that the site's
                                        // status map does not contain, so unknown statuses produce
                                        // no line.
                                        if (pvtSiteInfo.attendanceStatus.containsKey(valueModel.getStatus())) {
                                            holder.txtAttendance.setVisibility(View.VISIBLE);

                                            String leftText = mContext.getString(R.string.attendance_label);
                                            AttendanceSiteModel attendanceSiteModel = pvtSiteInfo.attendanceStatus.get(valueModel.getStatus());

                                            if (attendanceSiteModel != null) {
                                                String rightText = attendanceSiteModel != null ? attendanceSiteModel.getName() : "";
                                                SpannableString spannableString = new SpannableString(leftText +
                                                        rightText);
                                                if (ViewUtils.isDarkModeEnable(mContext)) {
                                                    String textTile = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR_DARK", null);
                                                    if (textTile != null) {
                                                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(textTile)), 0, leftText.length(), 0);
                                                    }
                                                } else {
                                                    String lightColor = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR", null);
                                                    if (lightColor != null) {
                                                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(lightColor)), 0, leftText.length(), 0);
                                                    }
                                                }
                                                // The status name is colored with the status's own
                                                // color string from the site settings, which
                                                // Color.parseColor must accept.
                                                if (attendanceSiteModel.getColor() != null) {
                                                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(attendanceSiteModel.getColor())), leftText.length(),
                                                            spannableString.length(), 0);

                                                }
                                                holder.txtAttendance.setText(spannableString);
                                            }
                                        }
                                    }

                                }
                            }
                        } else {
                            // Unmarked attendance, or a null marked flag, shows the label in a
                            // medium face followed by the not-marked text.
                            String leftText = mContext.getString(R.string.attendance_label);
                            SpannableString ssBuilder = new SpannableString(leftText +
                                    mContext.getString(R.string.not_marked_label));

                            ssBuilder.setSpan(new CustomTypefaceSpan("", Typeface.create(
                                    "sans-serif-medium", 0)),
                                    0, leftText.length(), 0);


                            if (ViewUtils.isDarkModeEnable(mContext)) {
                                String secondaryTextDark = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR_DARK", null);
                                if (secondaryTextDark != null) {
                                    // The secondary and title colors are both applied over the
                                    // same not-marked range, each only when that stored color
                                    // exists.
                                    ssBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(secondaryTextDark)), leftText.length(), ssBuilder.length(), 0);
                                }
                                String titleTextColor = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null);
                                if (titleTextColor != null) {
                                    ssBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(titleTextColor)), leftText.length(), ssBuilder.length(), 0);
                                }
                            } else {
                                String secondaryText = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR", null);
                                if (secondaryText != null) {
                                    ssBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(secondaryText)), leftText.length(), ssBuilder.length(), 0);
                                }
                                String titleTextLight = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null);
                                if (titleTextLight != null) {
                                    ssBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(titleTextLight)), leftText.length(), ssBuilder.length(), 0);
                                }

                            }

                            holder.txtAttendance.setVisibility(View.VISIBLE);
                            holder.txtAttendance.setText(ssBuilder);

                        }
                    }
                }
            }
        }
        // Gets the outer list rather than its own parameter. Both are the adapter's list, since
        // the only caller passes mListCalendar.
        setUpAbsenceReportForParent(mListCalendar, holder);
    }

    /**
     * One row per list item; headers and the link row are items in the same list.
     */
    @Override
    public int getItemCount() {
        return mListCalendar.size();
    }

    /**
     * An item with an empty ciid marks the link row. That check comes first, so such an item never
     * renders as a header even if its header flag is set.
     */
    @Override
    public int getItemViewType(int position) {
        if (mListCalendar.get(position).getCiid().isEmpty()) {
            return CALENDAR_FULL_VIEW;
        } else if (mListCalendar.get(position).isHeader()) {
            return CALENDAR_HEADER_VIEW;
        } else {
            return CALENDAR_SUB_VIEW;
        }
    }

    /**
     * Walks back from the position to the nearest header for the sticky decoration. It returns 0
     * when no header lies at or above the position. Example: with headers at 0 and 4, positions 4
     * to 6 map to 4.
     */
    @Override
    public int getHeaderPositionForItem(int position) {
        int itemPosition = position;
        while (true) {
            if (isHeader(itemPosition)) {
                position = itemPosition;
                break;
            }
            itemPosition = itemPosition - 1;
            if (itemPosition < 0) {
                position = 0;
                break;
            }
        }
        return position;
    }

    /**
     * The sticky header always uses the same layout as the list's header rows, so bindHeaderData
     * can look up those views by id.
     */
    @Override
    public int getHeaderLayout(int headerPosition) {
        return R.layout.calendar_header_layout_row_item;
    }

    /**
     * Fills the header view that the sticky decoration draws over the list. It shows the bottom
     * divider, a raised surface background, the notification badge, the event count and a day
     * label. The day label follows the row header's today and tomorrow logic but never shows the
     * later-this-week label for dated headers.
     */
    @Override
    public void bindHeaderData(View header, int headerPosition) {

        RelativeLayout parentLayout = header.findViewById(R.id.parent_layout);
        View headerView = header.findViewById(R.id.bottom_view);
        headerView.setVisibility(View.VISIBLE);
        parentLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        // The background is set to white and then recolored by the theme surface color at the end
        // of this method.
        parentLayout.setElevation(5);
        TextView txtDate = header.findViewById(R.id.txt_date);
        TextView txtEventCount = header.findViewById(R.id.txt_event_count);
        TextView txtNotificationCount = header.findViewById(R.id.txt_notification_count);
        if (mListCalendar.get(headerPosition).getHeaderNotificationCount() != 0) {

            if (calendarEnum == CalendarEnum.UPCOMING && userType != UserType.TEACHER) {
                txtNotificationCount.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rounded_red_drawable));
            } else {
                // Outside the red-badge case the badge is a circle in the stored default icon
                // color, with surface-colored text. Without a stored color only the text color is
                // set.
                String calIconText = App.getInstance().getSharedPrefs().getString("ICON_DEFAULT_COLOR", null);
                if (calIconText != null) {
                    txtNotificationCount.setBackground(Utils.circleDrawable(mContext, Color.parseColor(calIconText)));
                }
                DarkModeUtils.Companion.setUpColor(mContext, txtNotificationCount, DarkModeEnum.SURFACE_COLOR, 1f);
            }
            txtNotificationCount.setText(String.valueOf(mListCalendar.get(headerPosition).getHeaderNotificationCount()));
        } else {
            // A zero count clears the badge text but does not hide the badge, unlike in the list's
            // header rows.
            txtNotificationCount.setText("");
        }
        if (mListCalendar.get(headerPosition).getHeaderEventCount() != 0) {

            if (mListCalendar.get(headerPosition).getHeaderEventCount() > 1) {
                // Uses format strings with the count as argument, where the list's header rows
                // append the count in front of a label instead.
                txtEventCount.setText(String.format(mContext.getString(R.string.event_plural), mListCalendar.get(headerPosition).getHeaderEventCount()));
            } else {
                txtEventCount.setText(String.format(mContext.getString(R.string.event_singular), mListCalendar.get(headerPosition).getHeaderEventCount()));
            }
        } else {
            txtEventCount.setText("");
        }

        if (mListCalendar.get(headerPosition).getHeaderEventDate() != null) {
            Calendar calendarForTodayDate = Utils.getCalendar(mListCalendar.get(headerPosition).getHeaderEventDate());
            Calendar calendar = Utils.getCalendar(null);
            if (calendarEnum == CalendarEnum.UPCOMING) {
                if (calendarForTodayDate.get(Calendar.DATE) == calendar.get(Calendar.DATE)) {
                    String text = "'TODAY' (MMM dd)";
                    SimpleDateFormat dateFormat = new SimpleDateFormat(text);
                    String date = dateFormat.format(new Date(mListCalendar.get(headerPosition).getHeaderEventDate()));
                    txtDate.setText(date);
                } else {
                    calendar.add(Calendar.DATE, 1);
                    if (calendarForTodayDate.get(Calendar.DATE) == calendar.get(Calendar.DATE)) {
                        String text = "'TOMORROW' (MMM dd)";
                        SimpleDateFormat dateFormat = new SimpleDateFormat(text);
                        String date = dateFormat.format(new Date(mListCalendar.get(headerPosition).getHeaderEventDate()));
                        txtDate.setText(date);
                    } else {
                        // In the upcoming view any day after tomorrow shows its month-day date,
                        // with no later-this-week label here.
                        String text = "MMM dd";
                        SimpleDateFormat dateFormat = new SimpleDateFormat(text);
                        String date = dateFormat.format(new Date(mListCalendar.get(headerPosition).getHeaderEventDate()));
                        txtDate.setText(date);

                    }
                }
            } else {
                String text = "MMM dd";
                SimpleDateFormat dateFormat = new SimpleDateFormat(text);
                String date = dateFormat.format(new Date(mListCalendar.get(headerPosition).getHeaderEventDate()));
                txtDate.setText(date);
            }
        } else {
            // An undated header shows the later-this-week text. The one exception is when its
            // item's from time is already past: the item's own start date is then shown as "MMM
            // dd".
            txtDate.setText(mContext.getResources().getString(R.string.later_this_week));
            Calendar calForLessons = Utils.getCalendar(null);
            if (mListCalendar.get(headerPosition).getDates() != null) {
                if (mListCalendar.get(headerPosition).getDates().getFrom() != null) {
                    calForLessons.setTimeInMillis(mListCalendar.get(headerPosition).getDates().getFrom());
                }
            }
            Calendar calendarForTodayDate = Utils.getCalendar(null);
            // Example: if the item started yesterday, that date is shown in place of the
            // later-this-week text.
            if (mListCalendar.get(headerPosition).getDates() != null
                    && mListCalendar.get(headerPosition).getDates().getFrom() != null
                    && calForLessons.getTimeInMillis() < calendarForTodayDate.getTimeInMillis()) {
                String dateFormat = "MMM dd";
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                txtDate.setText(sdf.format(new Date(mListCalendar.get(headerPosition).getDates().getFrom())));
            }
        }
        // Theme colors are applied last, so they win over the white background set above.
        DarkModeUtils.Companion.setUpColor(mContext, parentLayout, DarkModeEnum.SURFACE_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(mContext, (View) header.findViewById(R.id.header_view), DarkModeEnum.SURFACE_BORDER_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(mContext, headerView, DarkModeEnum.SURFACE_BORDER_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(mContext, txtDate, DarkModeEnum.SURFACE_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(mContext, txtEventCount, DarkModeEnum.SURFACE_TEXT_COLOR, 1f);


    }

    /**
     * The header flag comes straight from the item; the sticky decoration and
     * getHeaderPositionForItem both rely on it.
     */
    @Override
    public boolean isHeader(int itemPosition) {
        if (mListCalendar.get(itemPosition).isHeader()) {
            return true;
        }
        return false;
    }



    /**
     * Applies theme colors to an event row. The type label gets the title color for "quizng" items
     * and the secondary color for every other type, including a null type. The choice is the same
     * in dark and light mode.
     */
    private void setUpColor(CalendarViewHolder holder) {
        int adapterPosition = holder.getBindingAdapterPosition();
        DarkModeUtils.Companion.setUpColor(mContext, holder.ivAssessmentType, DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(mContext, holder.txtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(mContext, holder.doneView, DarkModeEnum.SURFACE_BORDER_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(mContext, holder.ivPersonalCalendar, DarkModeEnum.ICON_DEFAULT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(mContext, holder.cardLayout, DarkModeEnum.SURFACE_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(mContext, holder.cardView, DarkModeEnum.SURFACE_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(mContext, holder.txtDate, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(mContext, holder.txtAssessmentType, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(mContext, holder.ivDueDate, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(mContext, holder.txtClassroomName, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(mContext, holder.doneView, DarkModeEnum.SURFACE_BORDER_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(mContext, holder.txtAssessmentDueDate, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
        // These run before the attendance setup, which may recolor btnDone.
        DarkModeUtils.Companion.setUpColor(mContext, holder.btnDone, DarkModeEnum.PRIMARY_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(mContext, (View) holder.btnDone, DarkModeEnum.SURFACE_COLOR, 1f);


        if (ViewUtils.isDarkModeEnable(mContext)) {
            if (mListCalendar.get(adapterPosition).getType() != null) {
                if (!mListCalendar.get(adapterPosition).getType().equalsIgnoreCase("quizng")) {
                    DarkModeUtils.Companion.setUpColor(mContext, holder.txtAssessmentType, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
                } else {
                    DarkModeUtils.Companion.setUpColor(mContext, holder.txtAssessmentType, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
                }
            } else {
                DarkModeUtils.Companion.setUpColor(mContext, holder.txtAssessmentType, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
            }
        } else {
            if (mListCalendar.get(adapterPosition).getType() != null) {
                if (!mListCalendar.get(adapterPosition).getType().equalsIgnoreCase("quizng")) {
                    DarkModeUtils.Companion.setUpColor(mContext, holder.txtAssessmentType, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
                } else {
                    DarkModeUtils.Companion.setUpColor(mContext, holder.txtAssessmentType, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
                }
            } else {
                DarkModeUtils.Companion.setUpColor(mContext, holder.txtAssessmentType, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
            }
        }

    }

    /**
     * Header dates and event counts are drawn at 0.54 opacity of the title color; the notification
     * count uses full opacity.
     */
    public void setUpColor(StickyHeaderViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(mContext, holder.headerView, DarkModeEnum.BACKGROUND_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(mContext, holder.parentLayout, DarkModeEnum.SURFACE_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(mContext, holder.txtDate, DarkModeEnum.TITLE_TEXT_COLOR, 0.54f);
        DarkModeUtils.Companion.setUpColor(mContext, holder.txtEventCount, DarkModeEnum.TITLE_TEXT_COLOR, 0.54f);
        DarkModeUtils.Companion.setUpColor(mContext, holder.txtNotificationCount, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
    }

    public int getmToolbarHeight() {
        return mToolbarHeight;
    }

    public void setmToolbarHeight(int mToolbarHeight) {
        this.mToolbarHeight = mToolbarHeight;
    }

    /**
     * Returns done as passed; the nested checks change nothing.
     */
    private int getDoneVisiblityStatus(CalendarItem calendarItem, int done) {
        if (calendarItem != null) {
            if (calendarItem.getEntity() != null) {
                if (calendarItem.getEntity().getBundle() != null) {
                }
            }
        }
        return done;
    }

    /**
     * Receives the tapped event row's current item.
     */
    public interface CalendarItemClickListener {
        void onCalendarItemClick(CalendarItem calendarItem);
    }

    /**
     * Receives the parent's absence report with the calendar item id and the student id, each
     * parsed from a string. Also receives the converted event when a parent taps a default event.
     */
    public interface ReportAbsenceListener {
        void onReportAbsence(int calendarItemId, int studentId);

        void onParentEventClick(EventCalendarItem eventCalendarItem);
    }

    public interface DoneClickListener {
        void onDoneClickListener(CalendarItem cal);
    }

    /**
     * Called when the link row that opens the full calendar is tapped.
     */
    public interface CalendarFullViewClickListener {
        void onCalendarFullViewClick();
    }

    /**
     * Holds the views of an event row. Every field is looked up once per holder and reused across
     * binds. That reuse is why onBindViewHolder resets each one before filling it.
     */
    class CalendarViewHolder extends RecyclerView.ViewHolder {
        LinearLayout cardLayout;
        TextView txtTitle;
        TextView txtAssessmentType;
        TextView txtAssessmentDueDate;
        ImageView ivDueDate;
        TextView txtClassroomName;
        ImageView ivAssessmentType;
        RelativeLayout containerLayout;
        TextView txtDate;
        TextView txtProgress;
        ImageView ivTaskStatus;
        ImageView ivDoneStatus;
        ImageView ivPersonalCalendar;
        ImageView ivLessonType;
        CardView cardView;
        Button btnDone;
        View doneView;
        TextView txtAttendance;
        FrameLayout customProgressBar;

        public CalendarViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            doneView = itemView.findViewById(R.id.done_view);
            ivPersonalCalendar = itemView.findViewById(R.id.iv_personal_calendar);
            ivLessonType = itemView.findViewById(R.id.iv_lesson_type);
            containerLayout = itemView.findViewById(R.id.container_layout);
            customProgressBar = itemView.findViewById(R.id.progressBar);
            cardLayout = itemView.findViewById(R.id.card_layout);
            txtProgress = itemView.findViewById(R.id.txt_progress);
            ivTaskStatus = itemView.findViewById(R.id.iv_task_status);
            ivDoneStatus = itemView.findViewById(R.id.iv_done_status);
            txtDate = itemView.findViewById(R.id.txt_date);
            btnDone = itemView.findViewById(R.id.btn_done);
            txtTitle = itemView.findViewById(R.id.txt_title);
            txtAssessmentType = itemView.findViewById(R.id.txt_assessment_type);
            // The type label's face is set once here, not per bind, because no bind step changes
            // it.
            txtAssessmentType.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            txtAssessmentDueDate = itemView.findViewById(R.id.txt_assesment_due_date);
            txtClassroomName = itemView.findViewById(R.id.txt_classroom_name);
            ivAssessmentType = itemView.findViewById(R.id.iv_assessment_type);
            ivDueDate = itemView.findViewById(R.id.iv_due_date);
            txtAttendance = itemView.findViewById(R.id.txt_attendance);
        }
    }

    /**
     * Holds the views of a header row. Its layout ids match those that bindHeaderData looks up in
     * the sticky header view.
     */
    class StickyHeaderViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout parentLayout;
        TextView txtDate, txtEventCount;
        View headerView;
        TextView txtNotificationCount;

        public StickyHeaderViewHolder(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            headerView = itemView.findViewById(R.id.header_view);
            txtDate = itemView.findViewById(R.id.txt_date);
            txtEventCount = itemView.findViewById(R.id.txt_event_count);
            txtNotificationCount = itemView.findViewById(R.id.txt_notification_count);

        }
    }

    /**
     * Holds the link row's text and icon, which are the only views recolored on bind.
     */
    class CalendarFullViewHolder extends RecyclerView.ViewHolder {
        TextView txtViewFullCalendar;
        ImageView imgCalendar;

        public CalendarFullViewHolder(View itemView) {
            super(itemView);
            txtViewFullCalendar = itemView.findViewById(R.id.tvViewFullCalendar);
            imgCalendar = itemView.findViewById(R.id.imgCalendar);
        }
    }
}
