/*
 * Shows a lesson's pages in a RecyclerView, using either a teacher row layout (for users with edit
 * access or the "is other role" permission) or a student row layout. Both onCreateViewHolder and
 * onBindViewHolder compute the layout from the same two flags, which are fixed in the constructor,
 * so every row uses one layout. Binding reads each LessonPageEntity and queries the app database
 * directly for the linked material and quiz stats. Row clicks open LessonPageActivity through the
 * host NewLessonLandingActivity. Delete and publish clicks put a ProgressDialog in pd and send the
 * request through ServiceHelper; getProgressDialogContext exposes that dialog.
 */
package com.elvalix.android.app.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.LessonPageActivity;
import com.elvalix.android.app.activity.NewLessonLandingActivity;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.LessonPageEntity;
import com.elvalix.android.app.architecture.entity.MaterialEntity;
import com.elvalix.android.app.architecture.entity.QuizStatsEntity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.DrawablePositionEnum;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.SectionsModel;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.pojo.ProgressItem;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.AutoProgressionUtils;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.views.CustomProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LessonLandingPagesRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Stored as given by the constructor, so getItemCount and onBindViewHolder read the caller's
     * list at call time.
     */
    private List<LessonPageEntity> mLessonEntities;
    private final LayoutInflater layoutInflater;
    private Context context;
    /**
     * Replaced on each delete or publish click, so it holds only the most recent dialog; it stays
     * null until one of those clicks happens.
     */
    private ProgressDialog pd;
    /**
     * Read once at construction and may be null; each use checks for null and falls back to plain
     * words instead of the site's whitelisted terms.
     */
    private PvtSiteInfo info;

    private int lesson_id;
    private boolean hasEditAccess = false;
    /**
     * Taken from the "is other role" site permission, defaulting to false; together with
     * hasEditAccess it picks the teacher layout and hides the page actions.
     */
    private boolean isOtherUser = false;
    private Material lesson;

    /**
     * The lesson must not be null because its id and edit access are read right away. The layout
     * flags are read only here, so a change in access needs a new adapter.
     */
    public LessonLandingPagesRVAdapter(Context context, Material lesson, List<LessonPageEntity> mLessonEntities) {
        this.context = context;
        this.lesson = lesson;
        this.lesson_id = lesson.getMaterialId();
        this.hasEditAccess = lesson.getHasEditAccess();
        this.layoutInflater = LayoutInflater.from(context);
        this.info = App.getInstance().getPvtSiteInfo();
        isOtherUser = App.getInstance().getSitePermission("is other role", false);
        this.mLessonEntities = mLessonEntities;
    }


    /**
     * Builds three spans for the quiz progress bar, in this order: submitted, in progress, and
     * everyone else. Each span is its share of totalPeople as a percentage, and each gets its own
     * colour; the caller passes the list to CustomProgressBar.initData.
     */
    private ArrayList<ProgressItem> getQuizProgressItemList(QuizStatsEntity quizTakerUI) {
        int totalPeople = quizTakerUI.getTotalPeople();
        int quizTaker = quizTakerUI.getQuizTaker();
        int inProgress = quizTakerUI.getInProgress();

        ArrayList<ProgressItem> progressItemList = new ArrayList<>();
        // submitted span
        ProgressItem progressItem = new ProgressItem();
        // in-progress span
        ProgressItem progressItem2 = new ProgressItem();
        // not submitted (red) span
        ProgressItem progressItem3 = new ProgressItem();

        try {
            // Multiplying each count by 100 before the later division by totalPeople makes each
            // span a percentage rather than a fraction.
            int progressItemPercentage = Math.round(100 * quizTaker);
            int progressItemPercentage2 = Math.round(100 * inProgress);
            int progressItemPercentage3 = Math.round(100 * (totalPeople - quizTaker - inProgress));

            // For 20 people with 5 submitted and 3 in progress, the spans are 25.0, 15.0 and 60.0.
            // The red span counts everyone who has not submitted and is not in progress.
            progressItem.progressItemPercentage = progressItemPercentage / (double)totalPeople;
            progressItem2.progressItemPercentage = progressItemPercentage2 / (double)totalPeople;
            progressItem3.progressItemPercentage = progressItemPercentage3 / (double)totalPeople;

            // Submitted uses the site success colour, in progress the status background colour,
            // and the rest the red stats colour.
            progressItem.color = ViewUtils.getSuccessColor(context);
            progressItem2.color = ContextCompat.getColor(context, R.color.status_bg);
            progressItem3.color = ContextCompat.getColor(context, R.color.lesson_stats_bar_red);

            progressItemList.add(progressItem);
            progressItemList.add(progressItem2);
            progressItemList.add(progressItem3);
        } catch (ArithmeticException e) {
            // The adds come after the divisions, so if this catch runs the method returns an empty
            // list; the exception is only logged as a non-fatal report.
            ViewUtils.nonfatalCrashLogs(e);
        }
        return progressItemList;
    }

    /**
     * Applies dark-mode-aware colours to a student row by role. The divider, container and title
     * are looked up by id on each bind instead of being kept in the holder.
     */
    private void setUpColor(StudentLessonPageViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(context, (View) holder.itemView.findViewById(R.id.divider), DarkModeEnum.SURFACE_BORDER_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, (View) holder.itemView.findViewById(R.id.llLessonPageItem), DarkModeEnum.SURFACE_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, (TextView) holder.itemView.findViewById(R.id.tvLessonPageTitle), DarkModeEnum.TITLE_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, holder.txtFromDate, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, holder.txtToDate, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, holder.ivAssessment, DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1);
    }

    /**
     * Colours a teacher row the same way and also tints the publish and delete icons. It then
     * paints the submissions panel with a 2dp rounded rectangle in the stored primary colour.
     */
    private void setUpColor(TeacherLessonPageViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(context, (CardView) holder.itemView.findViewById(R.id.poll_option_container), DarkModeEnum.SURFACE_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, (TextView) holder.itemView.findViewById(R.id.tvLessonPageTitle), DarkModeEnum.TITLE_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, (View) holder.itemView.findViewById(R.id.divider), DarkModeEnum.SURFACE_BORDER_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, holder.lessonDeleteButton, DarkModeEnum.ICON_DEFAULT_COLOR, 1);

        ViewUtils.setUpDrawableColor(context, holder.lessonUnpublishButton, R.drawable.ic_material_icons_grey_unpublish, DrawablePositionEnum.DRAWABLE_LEFT);
        ViewUtils.setUpDrawableColor(context, holder.lessonDeleteButton, R.drawable.ic_material_icons_grey_delete, DrawablePositionEnum.DRAWABLE_LEFT);

        DarkModeUtils.Companion.setUpColor(context, holder.txtFromDate, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, holder.txtToDate, DarkModeEnum.SECONDARY_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, holder.ivAssessment, DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, holder.tvGradedCount, DarkModeEnum.PRIMARY_TEXT_COLOR, 1);
        DarkModeUtils.Companion.setUpColor(context, holder.tvNewSubmissions, DarkModeEnum.PRIMARY_TEXT_COLOR, 1);

        // In dark mode the "PRIMARY_COLOR_DARK" preference is used, otherwise "PRIMARY_COLOR". If
        // the chosen preference is absent, the panel keeps its current background. A stored value
        // must be in a format Color.parseColor accepts, or that call throws.
        if (ViewUtils.isDarkModeEnable(context)) {
            String colorPrimaryDark = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR_DARK", null);
            if (colorPrimaryDark != null) {
                GradientDrawable gradientDrawable = Utils.roundedRectangleByDp(context, Color.parseColor(colorPrimaryDark), Utils.convertDpToPx(context, 2));
                holder.classroomMaterialAssessmentSubmissions.setBackground(gradientDrawable);
            }
        } else {
            String colorPrimary = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR", null);
            if (colorPrimary != null) {
                GradientDrawable gradientDrawable = Utils.roundedRectangleByDp(context, Color.parseColor(colorPrimary), Utils.convertDpToPx(context, 2));
                holder.classroomMaterialAssessmentSubmissions.setBackground(gradientDrawable);
            }
        }
    }

    /**
     * Holds the views found in onCreateViewHolder. Its click listeners are set once per holder and
     * read per-row data from view tags that onBindViewHolder sets on every bind. As an inner class
     * it reaches the adapter's lesson, context, info and pd.
     */
    public class TeacherLessonPageViewHolder extends RecyclerView.ViewHolder {

        TextView lessonPageTitle;
        ImageView ivAssessment;
        TextView lessonPageStatus;
        TextView lessonUnpublishButton;
        TextView lessonDeleteButton;
        TextView txtFromDate;
        TextView txtToDate;
        TextView tvNewSubmissions, tvGradedCount;
        RelativeLayout lessonPageItem;
        TableLayout lessonPageActions;
        LinearLayout classroomMaterialAssessmentSubmissions;
        CustomProgressBar classroomMaterialAssessmentProgressBar;


        LinearLayout lessonAssessmentContainer;

        TeacherLessonPageViewHolder(View itemView, TextView lessonPageTitle, TextView lessonPageStatus, TextView lessonUnpublishButton, TextView lessonDeleteButton, RelativeLayout lessonPageItem, TableLayout lessonPageActions, ImageView ivAssessment, TextView txtFromDate, TextView txtToDate, TextView tvNewSubmissions, TextView tvGradedCount , LinearLayout classroomMaterialAssessmentSubmissions, CustomProgressBar classroomMaterialAssessmentProgressBar, LinearLayout lessonAssessmentContainer) {
            super(itemView);
            this.ivAssessment = ivAssessment;
            this.lessonAssessmentContainer=lessonAssessmentContainer;
            this.lessonPageTitle = lessonPageTitle;
            this.lessonPageStatus = lessonPageStatus;
            this.lessonUnpublishButton = lessonUnpublishButton;
            this.lessonDeleteButton = lessonDeleteButton;
            this.lessonPageItem = lessonPageItem;
            this.lessonPageActions = lessonPageActions;
            this.txtFromDate = txtFromDate;
            this.txtToDate = txtToDate;
            this.tvNewSubmissions = tvNewSubmissions;
            this.tvGradedCount = tvGradedCount;
            this.classroomMaterialAssessmentSubmissions = classroomMaterialAssessmentSubmissions;
            this.classroomMaterialAssessmentProgressBar = classroomMaterialAssessmentProgressBar;
            // The row tag is the adapter position, not a page id, and is passed on as the current
            // page.
            lessonPageItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A lesson progression access of 0 blocks opening any page. The snackbar fills
                    // its message with the site's terms for "lessons" and "lesson", or with those
                    // plain words when info is null.
                    if (lesson.getLessonProgressionAccess() == 0) {
                        Snackbar.make(((Activity) context).findViewById(android.R.id.content), context.getResources().getString(R.string.lesson_progression_access_error, (info!=null)? info.whitelistTerms.get("!lessons") : "lessons", (info!=null)? info.whitelistTerms.get("!lesson") : "lesson"), Snackbar.LENGTH_LONG).show();

                        return;
                    }
                    Intent lessonPageIntent = new Intent(context, LessonPageActivity.class);
                    lessonPageIntent.putExtra(LessonPageActivity.Companion.getMATERIAL_KEY(),lesson);
                    lessonPageIntent.putExtra(LessonPageActivity.Companion.getLESSON_ID_KEY(), lesson.getMaterialId());
                    lessonPageIntent.putExtra(LessonPageActivity.Companion.getCURRENT_PAGE_KEY(), (int) v.getTag());
                    ((NewLessonLandingActivity) context).startActivityForResult(lessonPageIntent, 1);
                }
            });

            lessonDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For delete and publish the tag is the server page id set in
                    // onBindViewHolder, unlike the row tag, which is a position.
                    final int lesson_page_id = (int) v.getTag();

                    String delete_message = info!=null?context.getResources().getString(R.string.delete_lesson_alert_dialog, info.whitelistTerms.get("!page")):context.getResources().getString(R.string.delete_lesson_alert_dialog, context.getResources().getString(R.string.label_lesson));

                    // The dialog cannot be cancelled by tapping outside it, so the user must pick
                    // yes or no.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context,R.style.AlertDialogStyle);
                    alertDialogBuilder
                            .setMessage(delete_message)
                            .setCancelable(false)
                            .setPositiveButton(context.getResources().getString(R.string.alert_dialog_yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // An anonymous ProgressDialog swaps in the custom progress
                                    // layout, hides its loading text and makes its window
                                    // transparent. It uses the pd field inside onCreate, which has
                                    // already been set by the time show() triggers onCreate.
                                    pd = new ProgressDialog(context) {
                                        @Override
                                        protected void onCreate(Bundle savedInstanceState) {
                                            super.onCreate(savedInstanceState);
                                            setContentView(R.layout.starring_classroom_progress);
                                            findViewById(R.id.loadingTextView).setVisibility(View.GONE);
                                            pd.getWindow().setBackgroundDrawable(new
                                                    ColorDrawable(android.graphics.Color.TRANSPARENT));                                        }
                                    };

                                    pd.setCancelable(false);
                                    pd.setIndeterminate(true);
                                    pd.show();

                                    // The progress dialog is not dismissed here. It stays open
                                    // after the request is sent and can be reached through
                                    // getProgressDialogContext.
                                    ServiceHelper serviceHelper = new ServiceHelper(context);
                                    serviceHelper.deleteLessonPage(String.valueOf(lesson_page_id));
                                }
                            }).setNegativeButton(context.getResources().getString(R.string.alert_dialog_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                    // The button colours are set only after show(), because AlertDialog.getButton
                    // gives the buttons only once the dialog has been created.
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ViewUtils.getPrimaryColor(context));
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ViewUtils.getPrimaryColor(context));

                }
            });

            lessonUnpublishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's current text, set in onBindViewHolder, decides the message. A
                    // label equal to "Publish" (case ignored) shows the publish message, and any
                    // other label shows the unpublish message.
                    String label = lessonUnpublishButton.getText().toString();
                    String publish_message = info!=null?context.getResources().getString(R.string.publish_message, info.whitelistTerms.get("!page")):context.getResources().getString(R.string.publish_message, "page");
                    String unpublish_message = info!=null?context.getResources().getString(R.string.unpublish_message, info.whitelistTerms.get("!page")):context.getResources().getString(R.string.unpublish_message, "page");

                    pd = new ProgressDialog(context, R.style.ProgressDialogDialogStyle);
                    pd.setMessage(label.equalsIgnoreCase("Publish")? publish_message : unpublish_message);
                    pd.setCancelable(false);
                    pd.setIndeterminate(true);
                    pd.show();
                    int lesson_page_id = (int) v.getTag();

                    ServiceHelper serviceHelper = new ServiceHelper(context);
                    // Sends a toggle request for the tagged page id. The dialog opened above stays
                    // up after this call, the same as for delete.
                    serviceHelper.togglePublishStatusLessonPage(String.valueOf(lesson_page_id));
                }
            });
        }
    }

    /**
     * Student row holder. Its only listener is the row click, which checks progression and
     * due-date rules before opening the page.
     */
    public class StudentLessonPageViewHolder extends RecyclerView.ViewHolder {

        TextView lessonPageTitle;
        ImageView ivAssessment;
        ImageView lessonPageIsRead;
        RelativeLayout lessonPageItem;
        TextView txtFromDate;
        TextView txtToDate;

        StudentLessonPageViewHolder(View itemView, TextView lessonPageTitle, ImageView lessonPageIsRead, RelativeLayout lessonPageItem,ImageView ivAssessment,TextView txtFromDate,TextView txtToDate) {
            super(itemView);
            this.lessonPageTitle = lessonPageTitle;
            this.lessonPageIsRead = lessonPageIsRead;
            this.lessonPageItem = lessonPageItem;
            this.ivAssessment=ivAssessment;
            this.txtFromDate = txtFromDate;
            this.txtToDate = txtToDate;

            lessonPageItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // With progression access 0, every student row click is refused with the
                    // progression message.
                    if (lesson.getLessonProgressionAccess() == 0) {
                        Snackbar.make(((Activity) context).findViewById(android.R.id.content), context.getString(R.string.learning_progression_msg_new), Snackbar.LENGTH_LONG).show();
                        return;
                    }

                    // When learning progression is enabled, the clicked position indexes the
                    // database's page list for this lesson. So that list must be in the same order
                    // as mLessonEntities and at least as long, or get throws.
                    if (lesson.getClassroomLearningProgressionEnabled() == 1) {
                        List<LessonPageEntity> pages = AppDataBase.Companion.getDatabaseInstance(context).lessonPageDao().getLessonPagesByLessonIdMain(lesson.getMaterialId());
                        int page_id = 0;
                        if (pages != null && !pages.isEmpty())
                            page_id = pages.get((int) v.getTag()).getId();

                        // The check is skipped when no page id was found (0) or when the lesson's
                        // material row is missing. Otherwise the click is refused unless every
                        // earlier page has been read.
                        if (page_id != 0 && (AppDataBase.Companion.getDatabaseInstance(context).materialDao().getMaterialsFromMaterialIdCoroutines(lesson.getMaterialId()) != null && !AutoProgressionUtils.isAllPreviousPagesRead(context, lesson.getMaterialId(), page_id))) {
                            Snackbar.make(((Activity)context).findViewById(android.R.id.content), context.getString(R.string.learning_progression_msg_new), Snackbar.LENGTH_LONG).show();
                            return;
                        }
                    }

                    // A nonzero toTimeMilli that is already in the past blocks the click for users
                    // who have neither edit access nor the other-role permission. For example, a
                    // due time of 1000 ms since the epoch is always earlier than now, so such a
                    // user's click does nothing. A value of 0 means no due time and never blocks.
                    boolean isTeacher = lesson.getToTimeMilli() != 0 && lesson.getToTimeMilli() < System.currentTimeMillis() && !lesson.getHasEditAccess() && !isOtherUser;
                    if (isTeacher)
                        return;

                    Intent lessonPageIntent = new Intent(context, LessonPageActivity.class);
                    lessonPageIntent.putExtra(LessonPageActivity.Companion.getMATERIAL_KEY(),lesson);
                    lessonPageIntent.putExtra(LessonPageActivity.Companion.getLESSON_ID_KEY(), lesson.getMaterialId());
                    lessonPageIntent.putExtra(LessonPageActivity.Companion.getCURRENT_PAGE_KEY(), (int) v.getTag());
                    ((NewLessonLandingActivity) context).startActivityForResult(lessonPageIntent, 1);
                }
            });
        }
    }

    /**
     * The viewType argument is ignored; the layout comes only from hasEditAccess and isOtherUser.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView ivAssessment ;
        TextView txtFromDate,txtToDate;
        // editors and other-role users get the teacher layout (1), everyone else the student layout (0)
        switch ((hasEditAccess || isOtherUser) ? 1 : 0) {
            case 1:
                View view = layoutInflater.inflate(R.layout.teacher_lesson_page_item, parent, false);
                TextView lessonPageTitle = view.findViewById(R.id.tvLessonPageTitle);
                TextView lessonPageStatus = view.findViewById(R.id.tvLessonPageStatus);
                TextView lessonUnpublishButton = view.findViewById(R.id.tvPublishStatus);
                TextView lessonDeleteButton = view.findViewById(R.id.tvLessonPageDelete);
                RelativeLayout lessonPageItem = view.findViewById(R.id.rlLessonPageItem);
                TableLayout lessonPageActions = view.findViewById(R.id.tlLessonActions);
                ivAssessment = view.findViewById(R.id.iv_assessment);
                txtFromDate = view.findViewById(R.id.txt_from_date);
                txtToDate = view.findViewById(R.id.txt_to_date);
                TextView tvNewSubmissions = view.findViewById(R.id.tvNewSubmissions);
                TextView tvGradedCount = view.findViewById(R.id.tvGradedCount);


                LinearLayout lessonAssessmentContainer = view.findViewById(R.id.lesson_assessment_container);
                LinearLayout classroomMaterialAssessmentSubmissions = view.findViewById(R.id.classroom_material_assessment_submissions);

                CustomProgressBar classroomMaterialAssessmentProgressBar = view.findViewById(R.id.classroom_material_assessment_progress_bar);
                return new TeacherLessonPageViewHolder(view, lessonPageTitle, lessonPageStatus, lessonUnpublishButton, lessonDeleteButton, lessonPageItem, lessonPageActions, ivAssessment, txtFromDate, txtToDate, tvNewSubmissions, tvGradedCount, classroomMaterialAssessmentSubmissions, classroomMaterialAssessmentProgressBar,lessonAssessmentContainer);
            case 0:
                View view1 = layoutInflater.inflate(R.layout.student_lesson_page_tab_item, parent, false);
                lessonPageTitle = view1.findViewById(R.id.tvLessonPageTitle);
                ImageView lessonPageIsRead = view1.findViewById(R.id.imgLessonPageReadStatus);
                RelativeLayout lessonPageItem_ = view1.findViewById(R.id.llLessonPageItem);
                ivAssessment = view1.findViewById(R.id.iv_assessment);
                txtFromDate = view1.findViewById(R.id.txt_from_date);
                txtToDate = view1.findViewById(R.id.txt_to_date);
                return new StudentLessonPageViewHolder(view1, lessonPageTitle, lessonPageIsRead, lessonPageItem_,ivAssessment, txtFromDate, txtToDate);
        }
        // The switch expression can only be 0 or 1 and both cases return, so this line is not
        // reached.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This uses the same expression as onCreateViewHolder, so the cast below matches the
        // holder type that was created.
        int viewType = (hasEditAccess || isOtherUser) ? 1 : 0;

        LessonPageEntity entity = mLessonEntities.get(position);

        String title = entity.getLessonPageTitle();
        int page_id = entity.getLessonPageId();

        int read = entity.getLessonPageRead();
        int status = entity.getLessonPageStatus();
        int qid = entity.getLessonPageQid();

        switch (viewType) {
            case 1:

                TeacherLessonPageViewHolder teacherLessonPageHolder = (TeacherLessonPageViewHolder) holder;
                teacherLessonPageHolder.lessonPageTitle.setText(title);

                // Rows are recycled, so the tag and every optional view are reset on each bind;
                // the steps below show again only what this page needs.
                teacherLessonPageHolder.lessonPageItem.setTag(position);
                teacherLessonPageHolder.ivAssessment.setVisibility(View.GONE);
                teacherLessonPageHolder.txtFromDate.setVisibility(View.GONE);
                teacherLessonPageHolder.txtToDate.setVisibility(View.GONE);
                teacherLessonPageHolder.classroomMaterialAssessmentSubmissions.setVisibility(View.GONE);
                // Status 1 hides the status label and makes the button offer unpublish with a grey
                // icon and text. Any other value shows the label and offers publish in green and
                // the accent colour.
                teacherLessonPageHolder.lessonPageStatus.setVisibility(status == 1? View.GONE : View.VISIBLE);
                teacherLessonPageHolder.lessonDeleteButton.setTag(page_id);
                teacherLessonPageHolder.lessonUnpublishButton.setTag(page_id);
                teacherLessonPageHolder.lessonUnpublishButton.setText(status == 1 ? context.getResources().getString(R.string.text_unpublish) : context.getResources().getString(R.string.publish));

                teacherLessonPageHolder.lessonUnpublishButton.setCompoundDrawablesWithIntrinsicBounds(status == 1 ? R.drawable.ic_material_icons_grey_unpublish : R.drawable.ic_publish_green, 0, 0, 0);
                teacherLessonPageHolder.lessonUnpublishButton.setTextColor(status == 1 ? context.getResources().getColor(R.color.unpublish_grey) : context.getResources().getColor(R.color.theme_color_accent));

                // Other-role users never see the publish and delete actions.
                teacherLessonPageHolder.lessonPageActions.setVisibility(isOtherUser ? View.GONE : View.VISIBLE);


                // The material linked through qid is looked up even when qid is 0; a null result
                // just skips the block below.
                MaterialEntity entity_ = AppDataBase.Companion.getDatabaseInstance(context).materialDao().getMaterialsFromMaterialIdCoroutines(qid);

                // A page linked to a material (nonzero qid) hides its actions, whatever the result
                // of the isOtherUser check above.
                if (qid != 0){
                    teacherLessonPageHolder.lessonPageActions.setVisibility(View.GONE);
                }

                if (entity_ != null) {
                    int type = entity_.getType();
                    int material_status = entity_.getStatus();
                    long fromTime = entity_.getFromTime();
                    long toTime = entity_.getToTime();
                    // Material status 1 shows the submissions panel and progress bar; any other
                    // status hides them.
                    teacherLessonPageHolder.classroomMaterialAssessmentSubmissions.setVisibility(material_status == 1 ? View.VISIBLE : View.GONE);
                    teacherLessonPageHolder.classroomMaterialAssessmentProgressBar.setVisibility(material_status == 1 ? View.VISIBLE : View.GONE);

                    teacherLessonPageHolder.ivAssessment.setVisibility(View.VISIBLE);
                    if (type == SectionsModel.MATERIAL_TYPE_ASSIGNMENT)
                        teacherLessonPageHolder.ivAssessment.setImageResource(R.drawable.ic_assessment_black_24px);
                    else if (type == SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE)
                        teacherLessonPageHolder.ivAssessment.setImageResource(R.drawable.ic_online_quiz);
                    else if (type == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT)
                        teacherLessonPageHolder.ivAssessment.setImageResource(R.drawable.ic_project_view);
                    else if (type == SectionsModel.MATERIAL_TYPE_GRADED_POST)
                        teacherLessonPageHolder.ivAssessment.setImageResource(R.drawable.ic_graded_post);

                    // The times are in seconds and are multiplied by 1000 for Date, so 1,700,000 s
                    // becomes 1,700,000,000 ms. A value of 0 means unset and leaves the date
                    // hidden. The formatter uses the device's default locale and time zone.
                    if (fromTime != 0L) {
                        teacherLessonPageHolder.txtFromDate.setVisibility(View.VISIBLE);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, hh mm a");
                        teacherLessonPageHolder.txtFromDate.setText(String.format(context.getString(R.string.from_date_label), sdf.format(new Date(fromTime * 1000))));
                    }

                    if (toTime != 0L) {
                        teacherLessonPageHolder.txtToDate.setVisibility(View.VISIBLE);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, hh mm a");
                        teacherLessonPageHolder.txtToDate.setText(String.format(context.getString(R.string.due_on_date_label), sdf.format(new Date(toTime * 1000))));
                    }
                }

                // The assessment container is hidden first and shown only when quiz stats exist
                // for qid.
                teacherLessonPageHolder.lessonAssessmentContainer.setVisibility(View.GONE);
                QuizStatsEntity quizTakerUI = AppDataBase.Companion.getDatabaseInstance(context).quizStatsDao().getQuizStatsByIdMain(qid);
                if (quizTakerUI != null) {
                    teacherLessonPageHolder.lessonAssessmentContainer.setVisibility(View.VISIBLE);
                    int quizTaker = quizTakerUI.getQuizTaker();
                    int totalPeople = quizTakerUI.getTotalPeople();
                    int toBeGraded = quizTakerUI.getYetToGrade();

                    teacherLessonPageHolder.tvNewSubmissions.setText(context.getString(R.string.students_submitted, quizTaker, totalPeople));
                    // With no submissions the graded count is hidden. Otherwise it shows how many
                    // submissions are graded out of those submitted: 8 submitted with 3 yet to
                    // grade reads 5 of 8.
                    teacherLessonPageHolder.tvGradedCount.setVisibility(quizTaker == 0? View.GONE : View.VISIBLE);
                    teacherLessonPageHolder.tvGradedCount.setText(context.getString(R.string.graded, quizTaker - toBeGraded, quizTaker));

                    // mutate() gives this bar its own copy of the thumb drawable before the alpha
                    // is set to 0, so other bars sharing that drawable keep their thumb.
                    teacherLessonPageHolder.classroomMaterialAssessmentProgressBar.getThumb().mutate().setAlpha(0);
                    teacherLessonPageHolder.classroomMaterialAssessmentProgressBar.initData(getQuizProgressItemList(quizTakerUI));
                    teacherLessonPageHolder.classroomMaterialAssessmentProgressBar.invalidate();
                }
                setUpColor(teacherLessonPageHolder);
                break;
            case 0:

                StudentLessonPageViewHolder studentLessonPageHolder = (StudentLessonPageViewHolder) holder;
                studentLessonPageHolder.lessonPageTitle.setText(title);

                studentLessonPageHolder.txtToDate.setVisibility(View.GONE);
                studentLessonPageHolder.txtFromDate.setVisibility(View.GONE);
                studentLessonPageHolder.ivAssessment.setVisibility(View.GONE);

                // Users with the "have children" permission see every title in black and never see
                // the read marker.
                boolean isStudentParent = App.getInstance().getSitePermission("have children", false);

                // Unlike the teacher branch, the material is queried only when qid is nonzero.
                if(qid!=0){
                    MaterialEntity entity_1 = AppDataBase.Companion.getDatabaseInstance(context).materialDao().getMaterialsFromMaterialIdCoroutines(qid);
                    if(entity_1!=null){
                        studentLessonPageHolder.ivAssessment.setVisibility(View.VISIBLE);
                        int type = entity_1.getType();
                        long fromTime = entity_1.getFromTime();
                        long toTime = entity_1.getToTime();
                        // The same seconds-to-milliseconds rule as the teacher branch applies; a
                        // value of 0 leaves the date hidden.
                        if (fromTime!= 0) {
                            studentLessonPageHolder.txtFromDate.setVisibility(View.VISIBLE);
                            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, hh mm a");
                            studentLessonPageHolder.txtFromDate.setText(String.format(context.getString(R.string.from_date_label), sdf.format(new Date(fromTime * 1000))));
                        }
                        if (toTime != 0) {
                            studentLessonPageHolder.txtToDate.setVisibility(View.VISIBLE);
                            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, hh mm a");
                            studentLessonPageHolder.txtToDate.setText(String.format(context.getString(R.string.due_on_date_label), sdf.format(new Date(toTime * 1000))));
                        }
                        if (type == SectionsModel.MATERIAL_TYPE_ASSIGNMENT)
                            studentLessonPageHolder.ivAssessment.setImageResource(R.drawable.ic_assessment_black_24px);
                        else if (type == SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE)
                            studentLessonPageHolder.ivAssessment.setImageResource(R.drawable.ic_online_quiz);
                        else if (type == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT)
                            studentLessonPageHolder.ivAssessment.setImageResource(R.drawable.ic_project_view);
                        else if(type == SectionsModel.MATERIAL_TYPE_GRADED_POST)
                            studentLessonPageHolder.ivAssessment.setImageResource(R.drawable.ic_graded_post);
                    }
                }
                // For other students a read page (read == 1) uses the up-next title colour and
                // shows the read marker. An unread page stays black with no marker.
                studentLessonPageHolder.lessonPageTitle.setTextColor(isStudentParent ? context.getResources().getColor(R.color.black) : (read == 1 ? context.getResources().getColor(R.color.classroom_upnext_title_text) : context.getResources().getColor(R.color.black)));
                studentLessonPageHolder.lessonPageIsRead.setVisibility(isStudentParent ? View.GONE : (read == 1 ? View.VISIBLE : View.GONE));

                // The position tag is what the student click handler uses to index both the
                // lesson's page list and the current page extra.
                studentLessonPageHolder.lessonPageItem.setTag(position);
                setUpColor(studentLessonPageHolder);
                break;
        }
    }

    @Override
    public int getItemCount() {
            // The count is read from the stored list each time.
            return mLessonEntities.size();
    }

    /**
     * Returns the dialog from the most recent delete or publish click, or null if neither has
     * happened.
     */
    public ProgressDialog getProgressDialogContext() {
        return pd;
    }
}
