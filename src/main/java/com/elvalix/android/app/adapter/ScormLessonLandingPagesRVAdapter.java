/*
 * Shows one row per SCORM lesson page in a RecyclerView, using one of two layouts for the whole
 * list; the choice is fixed at construction from the lesson's edit-access flag and a site
 * permission. Without either flag, rows come from the detailed page list and show title, status,
 * attempts, score and success text, with colours and visibility driven by the status string. With
 * either flag, rows come from the page stats list and show a pie chart of not-started, in-progress
 * and completed counts. The two setters each replace their list and redraw all rows, but only the
 * list that matches the chosen layout is counted and bound. Tapping a stats row reads the counts
 * stored in the row's tag during binding and shows them in a tooltip attached to the activity's
 * root view.
 */
package com.elvalix.android.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenchtose.tooltip.Tooltip;
import com.github.mikephil.charting.charts.PieChart;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.entity.ScormDetailedLessonPagesEntity;
import com.elvalix.android.app.architecture.entity.ScormLessonPageStatsEntity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.models.SectionsModel;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ScormLessonLandingPagesRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The click handler on stats rows casts this to Activity and looks up a view with id root in
     * it, so it must be an Activity whose layout has that view.
     */
    private Context context;
    private final LayoutInflater layoutInflater;

    /**
     * Backs the student layout; the setter copies elements in, so later changes to the caller's
     * list only show after the setter is called again.
     */
    private List<ScormDetailedLessonPagesEntity> scormDetailedLessonPagesEntities = new ArrayList<>();

    /**
     * Backs the stats layout and is filled the same way as the page list.
     */
    private List<ScormLessonPageStatsEntity> scormLessonPageStatsEntities = new ArrayList<>();

    private Material lesson;
    /**
     * These two flags are read once and never change; they pick the layout, the binding branch and
     * the counted list, so all three places must test the same condition.
     */
    private boolean hasEditAccess;
    private boolean isOtherUser;

    /**
     * lesson must be non-null, since its edit flag is read here and its type and status are read
     * on every stats bind.
     */
    public ScormLessonLandingPagesRVAdapter(Context context, Material lesson) {

        this.context = context;
        this.lesson = lesson;
        this.hasEditAccess = lesson.getHasEditAccess();
        this.layoutInflater = LayoutInflater.from(context);
        // Read only once, so a permission change after construction does not switch this adapter's
        // layout.
        isOtherUser = App.getInstance().getSitePermission("is other role", false);
    }

    /**
     * Uses clear then addAll so the adapter never keeps the caller's list object; a null argument
     * makes addAll throw NullPointerException.
     */
    public void setScormDetailedLessonPagesEntities(List<ScormDetailedLessonPagesEntity> scormDetailedLessonPagesEntity) {
        this.scormDetailedLessonPagesEntities.clear();
        this.scormDetailedLessonPagesEntities.addAll(scormDetailedLessonPagesEntity);
        notifyDataSetChanged();
    }

    /**
     * Refreshes all rows even when the student layout is active and this list is not shown.
     */
    public void setScormLessonPageStatsEntities(List<ScormLessonPageStatsEntity> scormLessonPageStatsEntity) {
        this.scormLessonPageStatsEntities.clear();
        this.scormLessonPageStatsEntities.addAll(scormLessonPageStatsEntity);
        notifyDataSetChanged();
    }

    /**
     * viewType is ignored; the layout follows the same flag test as binding. For example,
     * hasEditAccess false and isOtherUser true gives 1, so the teacher layout is used.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Users with edit access or the other role get the stats layout, everyone else the student layout
        switch (this.hasEditAccess || isOtherUser ? 1 : 0) {
            case 0:
                // Child views are looked up once here and passed to the holder, so binding does
                // not search the view tree again.
                View view = layoutInflater.inflate(R.layout.student_scorm_lesson_page_tab_item, parent, false);
                TextView scormStudentLessonPageTitle = view.findViewById(R.id.tvLessonPageTitle);
                ImageView scormStudentLessonPageIsRead = view.findViewById(R.id.imgLessonPageReadStatus);
                TextView scormStudentLessonPageAttempts = view.findViewById(R.id.tvLessonPageAttempts);
                TextView scormStudentLessonPageScore = view.findViewById(R.id.tvLessonPageScore);
                TextView scormStudentLessonPageStatus = view.findViewById(R.id.tvLessonPageStatus);
                TextView scormStudentLessonPageScoSucess = view.findViewById(R.id.tvLessonPageScoSuccess);
                ImageView dot1 = view.findViewById(R.id.imgDot1);
                ImageView dot2 = view.findViewById(R.id.imgDot2);
                ImageView dot3 = view.findViewById(R.id.imgDot3);
                return new StudentScormLessonPageViewHolder(view, scormStudentLessonPageTitle, scormStudentLessonPageIsRead, scormStudentLessonPageAttempts, scormStudentLessonPageScore, scormStudentLessonPageStatus, scormStudentLessonPageScoSucess, dot1, dot2, dot3);

            case 1:
                View tview = layoutInflater.inflate(R.layout.teacher_scorm_lesson_page_item, parent, false);
                TextView scormTeacherLessonPageTitle = tview.findViewById(R.id.tvLessonPageTitle);
                PieChart scormTeacherLessonPageStats = tview.findViewById(R.id.chartLessonPageStats);
                return new TeacherScormLessonPageViewHolder(tview, scormTeacherLessonPageTitle, scormTeacherLessonPageStats);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (this.hasEditAccess || isOtherUser ? 1 : 0) {
            case 0:
                // The index comes from the holder's binding position, not the position parameter;
                // the index stays in range because getItemCount counts this same list in this
                // mode.
                ScormDetailedLessonPagesEntity scormDetailedLessonPagesEntity = scormDetailedLessonPagesEntities.get(holder.getBindingAdapterPosition());

                String title = scormDetailedLessonPagesEntity.getTitle();
                int attempts = scormDetailedLessonPagesEntity.getAttempts();
                int score = scormDetailedLessonPagesEntity.getScore();
                String scoSuccess = scormDetailedLessonPagesEntity.getScoSuccess();
                String status = scormDetailedLessonPagesEntity.getStatus();

                StudentScormLessonPageViewHolder studentScormLessonPageViewHolder = (StudentScormLessonPageViewHolder) holder;

                studentScormLessonPageViewHolder.studentScormLessonPageTitle.setText(title);
                studentScormLessonPageViewHolder.studentScormLessonPageStatus.setText(status);
                // Comparisons ignore case: "Not Started" gets the not_started colour and "In
                // Progress" the in_progress colour. Any other value, including "Completed" or an
                // unexpected string, gets the completed colour. status and scoSuccess must be
                // non-null, since equalsIgnoreCase is called on them.
                studentScormLessonPageViewHolder.studentScormLessonPageStatus.setTextColor(status.equalsIgnoreCase("Not Started") ? context.getResources().getColor(R.color.not_started) : status.equalsIgnoreCase("In Progress") ? context.getResources().getColor(R.color.in_progress) : context.getResources().getColor(R.color.completed));
                // Only "Failed" (in any case) gets the not_started colour; every other success
                // text gets the completed colour.
                studentScormLessonPageViewHolder.studentScormLessonPageScoSuccess.setTextColor(scoSuccess.equalsIgnoreCase("Failed") ? context.getResources().getColor(R.color.not_started) : context.getResources().getColor(R.color.completed));
                // Attempts, score, dot1 and dot2 are hidden only for "Not Started", while success
                // text, read icon and dot3 show only for "Completed". An "In Progress" row
                // therefore shows attempts and score with two dots but no success text or read
                // icon.
                studentScormLessonPageViewHolder.studentScormLessonPageAttempts.setVisibility(status.equalsIgnoreCase("Not Started") ? View.GONE : View.VISIBLE);
                studentScormLessonPageViewHolder.studentScormLessonPageScore.setVisibility(status.equalsIgnoreCase("Not Started") ? View.GONE : View.VISIBLE);
                studentScormLessonPageViewHolder.studentScormLessonPageScoSuccess.setVisibility(status.equalsIgnoreCase("Completed") ? View.VISIBLE : View.GONE);
                studentScormLessonPageViewHolder.studentScormLessonPageIsRead.setVisibility(status.equalsIgnoreCase("Completed") ? View.VISIBLE : View.GONE);
                // The numbers are turned into text and filled into formatted string resources.
                studentScormLessonPageViewHolder.studentScormLessonPageAttempts.setText(context.getResources().getString(R.string.scorm_attempts, String.valueOf(attempts)));
                studentScormLessonPageViewHolder.studentScormLessonPageScore.setText(context.getResources().getString(R.string.scorm_score, String.valueOf(score)));
                studentScormLessonPageViewHolder.studentScormLessonPageScoSuccess.setText(scoSuccess);
                studentScormLessonPageViewHolder.dot1.setVisibility(status.equalsIgnoreCase("Not Started") ? View.GONE : View.VISIBLE);
                studentScormLessonPageViewHolder.dot2.setVisibility(status.equalsIgnoreCase("Not Started") ? View.GONE : View.VISIBLE);
                studentScormLessonPageViewHolder.dot3.setVisibility(status.equalsIgnoreCase("Completed") ? View.VISIBLE : View.GONE);

                // Runs after the content is set; it recolours title, attempts, score, dots,
                // divider and background, but not the status or success text, so the status
                // colours above remain.
                setUpColor(studentScormLessonPageViewHolder);
                break;

            case 1:
                ScormLessonPageStatsEntity scormLessonPageStatsEntity = scormLessonPageStatsEntities.get(holder.getBindingAdapterPosition());

                String teacherTitle = scormLessonPageStatsEntity.getTitle();
                int numreaded = scormLessonPageStatsEntity.getNumRead();
                int numInProgress = scormLessonPageStatsEntity.getNumInProgress();
                int notStarted = scormLessonPageStatsEntity.getNumNotStarted();

                TeacherScormLessonPageViewHolder teacherScormLessonPageViewHolder = (TeacherScormLessonPageViewHolder) holder;

                teacherScormLessonPageViewHolder.teacherScormLessonPageTitle.setText(teacherTitle);
                // For assignment or student project lessons, a status of 0 makes the chart
                // INVISIBLE so it still takes space. For other types, 0 makes it GONE and the row
                // closes up. Any non-zero status shows it.
                if (lesson.getType() == SectionsModel.MATERIAL_TYPE_ASSIGNMENT || lesson.getType() == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
                    teacherScormLessonPageViewHolder.teacherScormLessonpageStats.setVisibility(lesson.getStatus() != 0 ? View.VISIBLE : View.INVISIBLE);
                } else {
                    teacherScormLessonPageViewHolder.teacherScormLessonpageStats.setVisibility(lesson.getStatus() == 0 ? View.GONE : View.VISIBLE);
                }

                // Tag order: not started, in progress, completed
                ArrayList<Integer> counts = new ArrayList<>();
                // The list is rebuilt on every bind and stored on the row view, so the single
                // listener made in the holder always reads the counts of the page now bound. For
                // example, 3 not started, 1 in progress and 5 read gives [3, 1, 5].
                counts.add(notStarted);
                counts.add(numInProgress);
                counts.add(numreaded);
                teacherScormLessonPageViewHolder.v.setTag(counts);

                // The graph helper takes the counts as read, in progress, not started, which is
                // the reverse of the tag order.
                Utils.updateLessonStatsGraph(context, teacherScormLessonPageViewHolder.teacherScormLessonpageStats, numreaded, numInProgress, notStarted, true);

                setUpColor(teacherScormLessonPageViewHolder);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Example: with either flag set, 4 stats entries and 6 page entries give 4 rows; with
        // neither flag, they give 6.
        return this.hasEditAccess || isOtherUser ? scormLessonPageStatsEntities.size() : scormDetailedLessonPagesEntities.size();
    }

    /**
     * Only holds the student-row views found in onCreateViewHolder; it has no behaviour of its
     * own.
     */
    public class StudentScormLessonPageViewHolder extends RecyclerView.ViewHolder {
        TextView studentScormLessonPageTitle;
        ImageView studentScormLessonPageIsRead;
        TextView studentScormLessonPageAttempts;
        TextView studentScormLessonPageScore;
        TextView studentScormLessonPageStatus;
        TextView studentScormLessonPageScoSuccess;
        ImageView dot1, dot2, dot3;

        public StudentScormLessonPageViewHolder(View v, TextView studentScormLessonPageTitle, ImageView studentScormLessonPageIsRead,
                                                TextView studentScormLessonPageAttempts, TextView studentScormLessonPageScore, TextView studentScormLessonPageStatus,
                                                TextView studentScormLessonPageScoSuccess, ImageView dot1, ImageView dot2, ImageView dot3) {
            super(v);
            this.studentScormLessonPageTitle = studentScormLessonPageTitle;
            this.studentScormLessonPageIsRead = studentScormLessonPageIsRead;
            this.studentScormLessonPageAttempts = studentScormLessonPageAttempts;
            this.studentScormLessonPageScore = studentScormLessonPageScore;
            this.studentScormLessonPageStatus = studentScormLessonPageStatus;
            this.studentScormLessonPageScoSuccess = studentScormLessonPageScoSuccess;
            this.dot1 = dot1;
            this.dot2 = dot2;
            this.dot3 = dot3;
        }
    }

    /**
     * Keeps the item view in v so binding can put the counts on its tag; the click listener is
     * attached once when the holder is created.
     */
    public class TeacherScormLessonPageViewHolder extends RecyclerView.ViewHolder {
        TextView teacherScormLessonPageTitle;
        PieChart teacherScormLessonpageStats;
        View v;

        public TeacherScormLessonPageViewHolder(View v, TextView teacherScormLessonPageTitle, PieChart teacherScormLessonPageStats) {
            super(v);
            this.teacherScormLessonPageTitle = teacherScormLessonPageTitle;
            this.teacherScormLessonpageStats = teacherScormLessonPageStats;
            this.v = v;

            // The listener captures no position or counts; it reads everything from the view's tag
            // at click time, so recycled rows show the right numbers.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A context that is not an Activity makes this cast throw ClassCastException.
                    LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
                    View toolTipView = layoutInflater.inflate(R.layout.tooltip_scorm_page_stats, null);

                    TextView notStarted = toolTipView.findViewById(R.id.num_not_started);
                    TextView inProgress = toolTipView.findViewById(R.id.num_in_progress);
                    TextView read = toolTipView.findViewById(R.id.num_read);

                    // The tag is only present after onBindViewHolder has run for this row. Index 0
                    // is not started, 1 is in progress and 2 is completed.
                    ArrayList<Integer> counts = (ArrayList<Integer>) v.getTag();
                    // The singular string is used only when the count is exactly 1, while 0 and 2
                    // or more use the plural. For example, 1 gives student_not_started and 0 gives
                    // students_not_started.
                    notStarted.setText(counts.get(0) == 1 ? context.getResources().getString(R.string.student_not_started, counts.get(0)) : context.getResources().getString(R.string.students_not_started, counts.get(0)));
                    inProgress.setText(counts.get(1) == 1 ? context.getResources().getString(R.string.student_in_progress, counts.get(1)) : context.getResources().getString(R.string.students_in_progress, counts.get(1)));
                    read.setText(counts.get(2) == 1 ? context.getResources().getString(R.string.student_completed, counts.get(2)) : context.getResources().getString(R.string.students_completed, counts.get(2)));

                    // The tooltip is anchored to the pie chart, is cancelable, has a 30 by 30
                    // black tip and is added into the activity's root view; the dismiss listener
                    // does nothing.
                    new Tooltip.Builder(context)
                            .anchor(teacherScormLessonpageStats, 0)
                            .content(toolTipView)
                            .cancelable(true)
                            .withTip(new Tooltip.Tip(30, 30, context.getResources().getColor(R.color.black)))
                            .withListener(new Tooltip.Listener() {
                                @Override
                                public void onDismissed() {

                                }
                            })
                            .into(((Activity) context).findViewById(R.id.root))
                            .show();
                }
            });

        }
    }

    /**
     * Applies theme colours to the divider, title, attempts, score, the three dots and the row
     * background rlLessonPageItem.
     */
    private void setUpColor(StudentScormLessonPageViewHolder studentScormLessonPageViewHolder) {
        DarkModeUtils.Companion.setUpColor(context, (View) studentScormLessonPageViewHolder.itemView.findViewById(R.id.divider), DarkModeEnum.SURFACE_BORDER_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, studentScormLessonPageViewHolder.studentScormLessonPageTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, studentScormLessonPageViewHolder.studentScormLessonPageAttempts, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, studentScormLessonPageViewHolder.studentScormLessonPageScore, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, studentScormLessonPageViewHolder.dot1, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, studentScormLessonPageViewHolder.dot2, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, studentScormLessonPageViewHolder.dot3, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, (View) studentScormLessonPageViewHolder.itemView.findViewById(R.id.rlLessonPageItem), DarkModeEnum.SURFACE_COLOR, 1);
    }

    /**
     * Besides text and surface colours, sets the pie chart's centre hole to the stored surface
     * colour for the current light or dark mode.
     */
    private void setUpColor(TeacherScormLessonPageViewHolder teacherScormLessonPageViewHolder) {
        DarkModeUtils.Companion.setUpColor(context, teacherScormLessonPageViewHolder.teacherScormLessonPageTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, (View) teacherScormLessonPageViewHolder.itemView.findViewById(R.id.divider), DarkModeEnum.SURFACE_BORDER_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, (View) teacherScormLessonPageViewHolder.itemView.findViewById(R.id.llLessonPageItem), DarkModeEnum.SURFACE_COLOR, 1);

        // If the preference for the current mode is missing, the hole colour is left as it was. A
        // stored value that Color.parseColor cannot read, such as one without a leading #, makes
        // it throw IllegalArgumentException.
        if (ViewUtils.isDarkModeEnable(context)) {
            String surface_color = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK", null);
            if (surface_color != null)
                teacherScormLessonPageViewHolder.teacherScormLessonpageStats.setHoleColor(Color.parseColor(surface_color));
        } else {
            String surface_color = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR", null);
            if (surface_color != null)
                teacherScormLessonPageViewHolder.teacherScormLessonpageStats.setHoleColor(Color.parseColor(surface_color));
        }
    }
}
