/*
 * Shows the pages of a downloaded lesson as a RecyclerView list in one of two row layouts. The
 * layout is chosen for the whole adapter by the lesson's edit-access flag, read at construction. A
 * teacher row shows status, assessment dates and submission statistics. A student row shows read
 * state, an assessment icon and dates. onCreateViewHolder and onBindViewHolder branch on that same
 * flag, so the cast in binding matches the holder type created. Each bind stores the row position
 * as the clickable item's tag, which the click listeners set up in each holder's constructor read
 * back to open the reading screen at that page.
 */
package com.elvalix.android.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.OfflineLessonLandingActivity;
import com.elvalix.android.app.activity.OfflineLessonReadingActivityNew;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.OfflineLessonPagesEntity;
import com.elvalix.android.app.architecture.entity.QuizStatsEntity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.models.SectionsModel;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.pojo.ProgressItem;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.views.CustomProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OfflineLessonLandingPagesRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Page rows in display order, held by reference. getItemCount and the bind position index
     * straight into it, and that position becomes the page number sent to the reader.
     */
    private List<OfflineLessonPagesEntity> offlineLessonEntities;
    private final LayoutInflater layoutInflater;
    /**
     * Used for inflating, resources, colours and the database, and as the activity that starts the
     * reader on click.
     */
    private Context context;
    /**
     * Read once from the lesson in the constructor and never changed. When true every row of this
     * adapter uses the teacher layout; when false, the student layout.
     */
    private boolean hasEditAccess;
    /**
     * Passed whole to the reading screen, along with its material id, when a row is clicked.
     */
    private Material lesson;
    /**
     * Builds three segments for the teacher progress bar as percentages of totalPeople: submitted,
     * in progress, and not submitted (totalPeople minus quizTaker). For example, 8 people with 3
     * takers and 1 in progress give 300/8 = 37.5, 100/8 = 12.5 and 500/8 = 62.5. If the exception
     * is raised, no segment is added, it is logged as non-fatal, and an empty list is returned.
     */
    private ArrayList<ProgressItem> getQuizProgressItemList(QuizStatsEntity quizStatsEntity) {
        int totalPeople = quizStatsEntity.getTotalPeople();
        int quizTaker = quizStatsEntity.getQuizTaker();
        int inProgress = quizStatsEntity.getInProgress();
        ArrayList<ProgressItem> progressItemList = new ArrayList<>();
        ProgressItem progressItem1 = new ProgressItem();
        ProgressItem progressItem2 = new ProgressItem();
        ProgressItem progressItem3 = new ProgressItem();
        try {
            // The divisions below are double divisions, which give Infinity or NaN instead of
            // throwing. A zero total is therefore turned into an exception by hand to reach the
            // catch.
            if (totalPeople == 0) {
                throw new ArithmeticException("/ by zero");
            }
            // quizTaker * 100 is an int, so Math.round takes the float overload and gives back the
            // same whole number for ordinary counts. The cast to double before dividing keeps the
            // fraction, e.g. 37.5 rather than 37.
            progressItem1.progressItemPercentage = (((double) Math.round(quizTaker * 100)) / totalPeople);
            progressItem2.progressItemPercentage = (((double) Math.round(inProgress * 100)) / totalPeople);
            progressItem3.progressItemPercentage = (((double) Math.round((totalPeople - quizTaker) * 100)) / totalPeople);
            // Colours pair with the segments in list order: success colour for submitted, status
            // background for in progress, red stats colour for not submitted.
            progressItem1.color = ViewUtils.getSuccessColor(context);
            progressItem2.color = ContextCompat.getColor(context, R.color.status_bg);
            progressItem3.color = ContextCompat.getColor(context, R.color.lesson_stats_bar_red);
            progressItemList.add(progressItem1);
            progressItemList.add(progressItem2);
            progressItemList.add(progressItem3);
        } catch (ArithmeticException e) {
            ViewUtils.nonfatalCrashLogs(e);
        }
        return progressItemList;
    }

    /**
     * lesson must be non-null, since its edit-access flag is read here. The context is cast to
     * OfflineLessonLandingActivity when a row is clicked, so it has to be that activity.
     */
    public OfflineLessonLandingPagesRVAdapter(Context context, Material lesson, List<OfflineLessonPagesEntity> offlineLessonEntities) {
        this.context = context;
        this.lesson = lesson;
        this.hasEditAccess =lesson.getHasEditAccess();
        layoutInflater = LayoutInflater.from(context);
        this.offlineLessonEntities = offlineLessonEntities;
    }

    /**
     * viewType is ignored, and the holder class depends only on hasEditAccess, which lets
     * onBindViewHolder cast without checking. Views are looked up once here and handed to the
     * holder constructors, which also attach the click listeners.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (hasEditAccess) {
            View view = layoutInflater.inflate(R.layout.teacher_lesson_page_item, parent, false);

            // The untyped findViewById results take their type from the constructor parameters
            // (TableLayout, TextView, LinearLayout). The views with these ids must be of those
            // types, or the call throws ClassCastException.
            return new TeacherLessonPageViewHolder(view,
                    (TextView) view.findViewById(R.id.tvLessonPageTitle),
                    (TextView) view.findViewById(R.id.tvLessonPageStatus),
                    (RelativeLayout) view.findViewById(R.id.rlLessonPageItem),
                    view.findViewById(R.id.tlLessonActions),
                    view.findViewById(R.id.txt_from_date),
                    view.findViewById(R.id.txt_to_date),
                    view.findViewById(R.id.tvNewSubmissions),
                    (TextView) view.findViewById(R.id.tvGradedCount),
                    (LinearLayout) view.findViewById(R.id.classroom_material_assessment_submissions),
                    (CustomProgressBar) view.findViewById(R.id.classroom_material_assessment_progress_bar),
                    view.findViewById(R.id.lesson_assessment_container)
            );
        } else {
            // The student layout's clickable row has id llLessonPageItem where the teacher layout
            // uses rlLessonPageItem, and each setUpColor overload looks up its own id.
            View view = layoutInflater.inflate(R.layout.student_lesson_page_tab_item, parent, false);
            return new StudentLessonPageViewHolder(view,
                    (TextView) view.findViewById(R.id.tvLessonPageTitle),
                    (ImageView) view.findViewById(R.id.imgLessonPageReadStatus),
                    (RelativeLayout) view.findViewById(R.id.llLessonPageItem),
                    (ImageView) view.findViewById(R.id.iv_assessment),
                    view.findViewById(R.id.txt_from_date),
                    view.findViewById(R.id.txt_to_date)
                    );
        }
    }

    /**
     * Reads all page fields up front, then fills the teacher or student holder. Views whose
     * visibility depends on the page are reset first, because recycled holders would otherwise
     * keep the state of the page bound before.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OfflineLessonPagesEntity offlineLessonPagesEntity = offlineLessonEntities.get(position);
        String lessonPageTitle = offlineLessonPagesEntity.getLessonPageTitle();
        int lessonPageReadFlag = offlineLessonPagesEntity.getLessonPageRead();
        int lessonPageStatusType = offlineLessonPagesEntity.getLessonPageStatus();
        int lessonPageQuizId = offlineLessonPagesEntity.getLessonPageQid();
        int lessonPageAssessmentTypeId = offlineLessonPagesEntity.getAssessmentType();
        long assessmentFromTime = offlineLessonPagesEntity.getAssessmentFromTime();
        long assessmentToTime = offlineLessonPagesEntity.getAssessmentToTime();
        int assessmentStatusType = offlineLessonPagesEntity.getAssessmentStatus();

        if (hasEditAccess) {
            TeacherLessonPageViewHolder teacherLessonPageViewHolder = (TeacherLessonPageViewHolder) holder;
            teacherLessonPageViewHolder.lessonPageTitle.setText(lessonPageTitle);
            // The position stored as tag is what the holder's click listener sends as the current
            // page.
            teacherLessonPageViewHolder.lessonPageItem.setTag(position);
            // Together with the VISIBLE a few lines below, the actions end up visible and are
            // hidden again only for pages with a quiz id.
            teacherLessonPageViewHolder.tlLessonActions.setVisibility(View.GONE);
            teacherLessonPageViewHolder.txtFromDate.setVisibility(View.GONE);
            teacherLessonPageViewHolder.txtToDate.setVisibility(View.GONE);
            teacherLessonPageViewHolder.tlLessonActions.setVisibility(View.VISIBLE);
            // Status text is hidden for status 1 and shown for any other value.
            teacherLessonPageViewHolder.lessonPageStatus.setVisibility(lessonPageStatusType == 1 ? View.GONE : View.VISIBLE);
            // Pages with an assessment have no lesson actions
            if (lessonPageQuizId != 0) {
                teacherLessonPageViewHolder.tlLessonActions.setVisibility(View.GONE);
            }
            // A time of 0 means none is set and leaves the label hidden by the reset above.
            if (assessmentFromTime != 0) {
                teacherLessonPageViewHolder.txtFromDate.setVisibility(View.VISIBLE);
                // Stored times are in seconds, hence the * 1000 to reach the milliseconds Date
                // expects. The pattern uses a 12-hour clock with an AM/PM marker in the default
                // locale and time zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM, hh mm a");
                String date = simpleDateFormat.format(new Date(assessmentFromTime * 1000));
                teacherLessonPageViewHolder.txtFromDate.setText(String.format(context.getString(R.string.from_date_label), date));
            }
            if (assessmentToTime != 0) {
                teacherLessonPageViewHolder.txtToDate.setVisibility(View.VISIBLE);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM, hh mm a");
                String date = simpleDateFormat.format(new Date(assessmentToTime * 1000));
                teacherLessonPageViewHolder.txtToDate.setText(String.format(context.getString(R.string.due_on_date_label), date));
            }
            // The submissions row and progress bar show only when the assessment status is 1.
            teacherLessonPageViewHolder.classroomMaterialAssessmentSubmissions.setVisibility(assessmentStatusType == 1 ? View.VISIBLE : View.GONE);
            teacherLessonPageViewHolder.classroomMaterialAssessmentProgressBar.setVisibility(assessmentStatusType == 1 ? View.VISIBLE : View.GONE);
            // The statistics block stays hidden unless the device is online and a stats row exists
            // for this page's quiz id.
            teacherLessonPageViewHolder.lessonAssessmentContainer.setVisibility(View.GONE);
            if (App.getInstance().isInternetConnected()) {
                // Queried synchronously inside the bind call, once for each teacher row bound
                // while online.
                QuizStatsEntity quizStatsEntity = AppDataBase.Companion.getDatabaseInstance(context)
                        .quizStatsDao().getQuizStatsByIdMain(lessonPageQuizId);
                if (quizStatsEntity != null) {
                    teacherLessonPageViewHolder.lessonAssessmentContainer.setVisibility(View.VISIBLE);
                    int quizTaker = quizStatsEntity.getQuizTaker();
                    int totalPeople = quizStatsEntity.getTotalPeople();
                    int yetToGrade = quizStatsEntity.getYetToGrade();
                    teacherLessonPageViewHolder.tvNewSubmissions.setText(context.getString(R.string.students_submitted, quizTaker, totalPeople));
                    // The graded line is hidden until someone has submitted. Graded is submitted
                    // minus yet-to-grade, so 5 submitted with 2 waiting passes 3 and 5 to the
                    // string.
                    teacherLessonPageViewHolder.tvGradedCount.setVisibility(quizTaker == 0 ? View.GONE : View.VISIBLE);
                    teacherLessonPageViewHolder.tvGradedCount.setText(context.getString(R.string.graded, quizTaker - yetToGrade, quizTaker));
                    // mutate gives this bar's thumb drawable its own state, so setting alpha 0 to
                    // hide the thumb does not change other views built from the same drawable.
                    teacherLessonPageViewHolder.classroomMaterialAssessmentProgressBar.getThumb().mutate().setAlpha(0);
                    // With totalPeople 0 the segment list is empty; invalidate on the next line
                    // asks for a redraw so the new segments appear.
                    teacherLessonPageViewHolder.classroomMaterialAssessmentProgressBar.initData(getQuizProgressItemList(quizStatsEntity));
                    teacherLessonPageViewHolder.classroomMaterialAssessmentProgressBar.invalidate();
                }
            }
            // Dark-mode colours are applied on every bind, after the content is set.
            setUpColor(teacherLessonPageViewHolder);
        } else {
            StudentLessonPageViewHolder studentLessonPageViewHolder = (StudentLessonPageViewHolder) holder;

            studentLessonPageViewHolder.ivAssessment.setVisibility(View.GONE);
            studentLessonPageViewHolder.txtFromDate.setVisibility(View.GONE);
            studentLessonPageViewHolder.txtToDate.setVisibility(View.GONE);

            studentLessonPageViewHolder.lessonPageTitle.setText(lessonPageTitle);
            // Site permission "have children", false by default. When set, read state is ignored:
            // the title stays black and the read marker stays hidden.
            boolean haveChildrenPermission = App.getInstance().getSitePermission("have children", false);
            // Without that permission, read pages (flag 1) get the up-next title colour and all
            // other pages get black.
            studentLessonPageViewHolder.lessonPageTitle.setTextColor(haveChildrenPermission ?
                    context.getResources().getColor(R.color.black) :
                    lessonPageReadFlag == 1 ? context.getResources().getColor(R.color.classroom_upnext_title_text) : context.getResources().getColor(R.color.black));
            // Icon and dates are shown only for pages with a quiz id. For other pages they stay
            // hidden by the reset above, even if times are stored.
            if (lessonPageQuizId != 0) {
                studentLessonPageViewHolder.ivAssessment.setVisibility(View.VISIBLE);

                if (assessmentFromTime != 0) {
                    studentLessonPageViewHolder.txtFromDate.setVisibility(View.VISIBLE);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM, hh mm a");
                    String date = simpleDateFormat.format(new Date(assessmentFromTime * 1000));
                    studentLessonPageViewHolder.txtFromDate.setText(String.format(context.getString(R.string.from_date_label), date));
                }
                if (assessmentToTime != 0) {
                    studentLessonPageViewHolder.txtToDate.setVisibility(View.VISIBLE);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM, hh mm a");
                    String date = simpleDateFormat.format(new Date(assessmentToTime * 1000));
                    studentLessonPageViewHolder.txtToDate.setText(String.format(context.getString(R.string.due_on_date_label), date));
                }
                // Only types 1, 2 and 6 set an icon. Any other type clears the image so an earlier
                // bind's icon is not shown.
                if (lessonPageAssessmentTypeId == SectionsModel.MATERIAL_TYPE_ASSIGNMENT) {
                    studentLessonPageViewHolder.ivAssessment.setImageResource(R.drawable.ic_assessment_black_24px);
                } else if (lessonPageAssessmentTypeId == SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE) {
                    studentLessonPageViewHolder.ivAssessment.setImageResource(R.drawable.ic_online_quiz);
                } else if (lessonPageAssessmentTypeId == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
                    studentLessonPageViewHolder.ivAssessment.setImageResource(R.drawable.ic_project_view);
                } else {
                    studentLessonPageViewHolder.ivAssessment.setImageDrawable(null);
                }
            }
            // The read marker shows for flag 1 unless the permission above is set.
            studentLessonPageViewHolder.lessonPageIsRead.setVisibility(!haveChildrenPermission && lessonPageReadFlag == 1 ? View.VISIBLE : View.GONE);
            studentLessonPageViewHolder.lessonPageItem.setTag(position);
            setUpColor(studentLessonPageViewHolder);
        }
    }

    @Override
    public int getItemCount() {
        return offlineLessonEntities.size();
    }

    /**
     * Student row: title, read marker, assessment icon and date labels. Its click listener is
     * attached once per holder and reads the position tag set at bind time, so it follows
     * whichever page the holder last showed.
     */
    public class StudentLessonPageViewHolder extends RecyclerView.ViewHolder {

        TextView lessonPageTitle;
        ImageView lessonPageIsRead;
        RelativeLayout lessonPageItem;
        ImageView ivAssessment;
        TextView txtFromDate;
        TextView txtToDate;

        StudentLessonPageViewHolder(View itemView, TextView lessonPageTitle,
                                    ImageView lessonPageIsRead, RelativeLayout lessonPageItem,
                                    ImageView ivAssessment,
                                    TextView txtFromDate,
                                    TextView txtToDate
                                    ) {
            super(itemView);
            this.lessonPageTitle = lessonPageTitle;
            this.lessonPageIsRead = lessonPageIsRead;
            this.lessonPageItem = lessonPageItem;
            this.ivAssessment = ivAssessment;
            this.txtFromDate = txtFromDate;
            this.txtToDate = txtToDate;


            lessonPageItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The page index is the Integer tag set in onBindViewHolder. Request code 1
                    // identifies this launch in the landing activity's result callback, and the
                    // cast requires the adapter's context to be that activity.
                    Intent intent = new Intent(context, OfflineLessonReadingActivityNew.class);
                    intent.putExtra(OfflineLessonReadingActivityNew.Companion.getMATERIAL_KEY(), lesson);
                    intent.putExtra(OfflineLessonReadingActivityNew.Companion.getCURRENT_PAGE_KEY(),(int) v.getTag());
                    intent.putExtra(OfflineLessonReadingActivityNew.Companion.getLESSON_ID_KEY(),lesson.getMaterialId());
                    ((OfflineLessonLandingActivity) context).startActivityForResult(intent, 1);
                }
            });
        }



    }

    /**
     * Teacher row: title, status, lesson actions, date labels and assessment statistics views. Its
     * click listener starts the reader at the tagged page, the same way as the student row.
     */
    public class TeacherLessonPageViewHolder extends RecyclerView.ViewHolder {

        TextView lessonPageTitle;
        TextView lessonPageStatus;
        RelativeLayout lessonPageItem;
        TableLayout tlLessonActions;
        TextView txtFromDate;
        TextView txtToDate;
        TextView tvNewSubmissions;
        TextView tvGradedCount;
        LinearLayout classroomMaterialAssessmentSubmissions;
        CustomProgressBar classroomMaterialAssessmentProgressBar;
        LinearLayout lessonAssessmentContainer;

        TeacherLessonPageViewHolder(View itemView, TextView lessonPageTitle,
                                    TextView lessonPageStatus,
                                    RelativeLayout lessonPageItem,
                                    TableLayout tlLessonActions,
                                    TextView txtFromDate,
                                    TextView txtToDate,
                                    TextView tvNewSubmissions,
                                    TextView tvGradedCount,
                                    LinearLayout classroomMaterialAssessmentSubmissions,
                                    CustomProgressBar classroomMaterialAssessmentProgressBar,
                                    LinearLayout lessonAssessmentContainer
                                    ) {
            super(itemView);
            this.lessonAssessmentContainer = lessonAssessmentContainer;
            this.lessonPageTitle = lessonPageTitle;
            this.lessonPageStatus = lessonPageStatus;
            this.lessonPageItem = lessonPageItem;
            this.tlLessonActions = tlLessonActions;
            this.txtFromDate = txtFromDate;
            this.txtToDate = txtToDate;
            this.tvNewSubmissions = tvNewSubmissions;
            this.tvGradedCount = tvGradedCount;
            this.classroomMaterialAssessmentSubmissions = classroomMaterialAssessmentSubmissions;
            this.classroomMaterialAssessmentProgressBar = classroomMaterialAssessmentProgressBar;

            lessonPageItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OfflineLessonReadingActivityNew.class);
                    intent.putExtra(OfflineLessonReadingActivityNew.Companion.getMATERIAL_KEY(), lesson);
                    intent.putExtra(OfflineLessonReadingActivityNew.Companion.getCURRENT_PAGE_KEY(),(int) v.getTag());
                    intent.putExtra(OfflineLessonReadingActivityNew.Companion.getLESSON_ID_KEY(),lesson.getMaterialId());
                    ((OfflineLessonLandingActivity) context).startActivityForResult(intent, 1);                }
            });
        }

    }

    /**
     * Applies dark-mode colours to the divider, row background and title, finding each view by id
     * on every call instead of keeping it in the holder.
     */
    private void setUpColor(StudentLessonPageViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(context, (View) holder.itemView.findViewById(R.id.divider), DarkModeEnum.SURFACE_BORDER_COLOR, 1F);
        DarkModeUtils.Companion.setUpColor(context, (View) holder.itemView.findViewById(R.id.llLessonPageItem), DarkModeEnum.SURFACE_COLOR, 1F);
        DarkModeUtils.Companion.setUpColor(context, (TextView) holder.itemView.findViewById(R.id.tvLessonPageTitle), DarkModeEnum.TITLE_TEXT_COLOR, 1F);
    }


    /**
     * Does the same for the teacher layout, plus the status text, which gets the default icon
     * colour. The overload is picked by the holder's static type at the two call sites in
     * onBindViewHolder.
     */
    private void setUpColor(TeacherLessonPageViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(context, (View) holder.itemView.findViewById(R.id.rlLessonPageItem), DarkModeEnum.SURFACE_COLOR, 1F);
        DarkModeUtils.Companion.setUpColor(context, (TextView) holder.itemView.findViewById(R.id.tvLessonPageTitle), DarkModeEnum.TITLE_TEXT_COLOR, 1F);
        DarkModeUtils.Companion.setUpColor(context, (View) holder.itemView.findViewById(R.id.divider), DarkModeEnum.SURFACE_BORDER_COLOR, 1F);
        DarkModeUtils.Companion.setUpColor(context, holder.lessonPageStatus, DarkModeEnum.ICON_DEFAULT_COLOR, 1F);
    }
}
