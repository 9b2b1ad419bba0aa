package com.elvalix.android.app.adapter;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.views.CustomProgressBar;
import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Adapter that shows one row per Material in materialList. The view type picks one of six layouts,
 * and several view types share a layout and a holder class. materialList must be non-null before
 * the adapter is asked for its size. info may be null, and grading labels then fall back to string
 * resources.
 */
public class MaterialsRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    private List<Material> materialList;
    private PvtSiteInfo info;
    private Context activity;

    /**
     * Holder for the section header row. It keeps the HTML description and the show-more/less
     * toggle so they are looked up only once per inflated view.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        View view;
        HtmlTextView sectionDescription;
        TextView showMoreLess;

        HeaderViewHolder(View itemView, HtmlTextView sectionDescription, TextView showMoreLess){
            super(itemView);
            this.view = itemView;
            this.sectionDescription = sectionDescription;
            this.showMoreLess = showMoreLess;
        }

    }

    /**
     * Applies the dark-mode colour roles to every themed view of a survey row. Only the type icon
     * uses 0.87 alpha; the rest are fully opaque.
     */
    private void setUpColor(SurveyViewHolder matSurveyHolder) {
        DarkModeUtils.Companion.setUpColor(activity, matSurveyHolder.surveyType, DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 0.87f);
        DarkModeUtils.Companion.setUpColor(activity, matSurveyHolder.surveyTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, matSurveyHolder.surveyDueLabel, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, matSurveyHolder.surveyDue, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, matSurveyHolder.surveySubmissionCount, DarkModeEnum.SURFACE_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, matSurveyHolder.divider, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, matSurveyHolder.cardView, DarkModeEnum.SURFACE_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, matSurveyHolder.txtFromDate, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, matSurveyHolder.txtFromDateLabel, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, matSurveyHolder.surveyQns, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, matSurveyHolder.surveyQnsLabel, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, matSurveyHolder.surveyButton, DarkModeEnum.PRIMARY_COLOR, 1.0f);

        // The divider colours are fixed hex values, not DarkModeEnum roles, so they change only
        // through this dark-mode check.
        if (ViewUtils.isDarkModeEnable(activity)) {
            matSurveyHolder.dividerView.setBackgroundColor(Color.parseColor("#0d0d0d"));
        } else {
            matSurveyHolder.dividerView.setBackgroundColor(Color.parseColor("#eaeaea"));
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v;
        switch (viewType){
            // Types 0 and 4 share the lesson layout and LessonViewHolder. Anything that must look
            // different for type 4 has to be handled when binding.
            case 0:
            case 4: {
                v = LayoutInflater.from(activity).inflate(R.layout.material_lesson_layout,parent,false);
                ImageView cover = v.findViewById(R.id.classroom_material_lesson_item_cover);
                ImageView greenTick = v.findViewById(R.id.classroom_material_lesson_green_tick);
                TextView name =  v.findViewById(R.id.classroom_material_lesson_item_name);
                TextView time = v.findViewById(R.id.classroom_material_lesson_item_time);
                TextView pages =  v.findViewById(R.id.classroom_material_lesson_item_pages);
                TextView discussion =  v.findViewById(R.id.classroom_material_lesson_item_discussion);
                TextView share =  v.findViewById(R.id.classroom_material_lesson_item_share);
                TextView draft =  v.findViewById(R.id.classroom_material_lesson_draft);
                CustomProgressBar progressBar = v.findViewById(R.id.classroom_material_lesson_progress_bar);
                FrameLayout shareContainer = v.findViewById(R.id.classroom_material_lesson_item_share_layout);
                ImageView more = v.findViewById(R.id.classroom_material_lesson_more);
                ImageView offline = v.findViewById(R.id.classroom_material_lesson_offline);
                TextView tvSyncLessonLabel = v.findViewById(R.id.tvSyncLessonLabel);
                TextView futureMessage = v.findViewById(R.id.classroom_material_lesson_item_future_lesson_message);
                TextView pastMessage = v.findViewById(R.id.classroom_material_lesson_item_past_lesson_message);
                TextView progressionAlert = v.findViewById(R.id.classroom_material_lesson_progression_alert);
                FrameLayout overlay = v.findViewById(R.id.classroom_material_lesson_item_overlay);
                LinearLayout detail_layout = v.findViewById(R.id.classroom_material_lesson_detail_1);
                TextView txt_available = v.findViewById(R.id.txt_available);
                // card_layout is a RelativeLayout in this layout but a CardView in the others. The
                // generic findViewById casts to the declared type, so changing the XML root type
                // breaks with a ClassCastException at runtime.
                RelativeLayout card_layout = v.findViewById(R.id.card_layout);
                // Arguments are positional and mostly TextViews, so a swapped pair still compiles.
                // Keep this order in step with the LessonViewHolder constructor.
                holder = new LessonViewHolder(v,cover,greenTick,name,time,pages,discussion,share,draft,progressBar,
                        shareContainer,more,offline,tvSyncLessonLabel,futureMessage,pastMessage,progressionAlert,overlay,detail_layout, txt_available, card_layout);
                break;
            }
            // Types 1, 6 and 8 share the assessment layout and AssessmentViewHolder.
            case 1:
            case 6:
            case 8: {
                v = LayoutInflater.from(activity).inflate(R.layout.material_assessment_layout,parent,false);
                LinearLayout container = v.findViewById(R.id.lesson_assessment_container);
                ImageView icon = v.findViewById(R.id.classroom_material_assessment_icon);
                CardView card = v.findViewById(R.id.card_layout);
                TableLayout studentDetail = v.findViewById(R.id.classroom_material_assessment_detail_student);
                // These lookups are scoped to the student table, not v. A lookup on v would return
                // the first matching id anywhere in the layout, which may be outside this table.
                TextView attempt = studentDetail.findViewById(R.id.txt_attempt);
                TextView txtScore = studentDetail.findViewById(R.id.txt_score);
                TextView txtDueDate = studentDetail.findViewById(R.id.txt_due_date);
                ImageView ivGrade = studentDetail.findViewById(R.id.ivGrade);
                TextView txtGrade = studentDetail.findViewById(R.id.txt_grade);
                TextView txtScoreTitle = studentDetail.findViewById(R.id.txt_score_title);
                TableLayout teacherDetail = v.findViewById(R.id.classroom_material_assessment_detail_teacher);
                TextView title =  v.findViewById(R.id.classroom_material_assessment_title);
                TextView fromTime = v.findViewById(R.id.classroom_material_assessment_from_time);
                TextView dueTime =  v.findViewById(R.id.classroom_material_assessment_due_time);
                TextView attemptsLabel =  v.findViewById(R.id.classroom_material_quiz_assessment_attempts_label);
                TextView scoreLabel = v.findViewById(R.id.classroom_material_quiz_assessment_score_label);
                TextView attempts =  v.findViewById(R.id.classroom_material_assessment_attempts);
                TextView score = v.findViewById(R.id.classroom_material_assessment_score);
                ImageView greenTick =  v.findViewById(R.id.classroom_material_assessment_green_tick);
                CustomProgressBar progressBar = v.findViewById(R.id.classroom_material_assessment_progress_bar);
                LinearLayout submissionLayout = v.findViewById(R.id.classroom_material_assessment_submissions);
                TextView newSubmissions = v.findViewById(R.id.tvNewSubmissions);
                TextView gradedSubmissions = v.findViewById(R.id.tvGradedCount);
                TextView share = v.findViewById(R.id.classroom_material_assessment_share);
                TextView status =  v.findViewById(R.id.classroom_material_assessment_status);
                LinearLayout takeQuizLayout = v.findViewById(R.id.classroom_material_assessment_take_quiz);
                TextView btnTakeQuiz = v.findViewById(R.id.tvTakeQuiz);
                TextView btnTryAgain = v.findViewById(R.id.tvTryAgain);
                FrameLayout shareLayout = v.findViewById(R.id.classroom_material_assessment_share_layout);
                TextView futureMessage = v.findViewById(R.id.classroom_material_assessment_item_future_assessment_message);
                TextView pastMessage = v.findViewById(R.id.classroom_material_assessment_item_past_assessment_message);
                TextView grade =  v.findViewById(R.id.classroom_material_assessment_grade);
                ImageView divider = v.findViewById(R.id.divider);
                TextView weightage =  v.findViewById(R.id.classroom_material_assessment_weightage);
                TextView progressionAlert = v.findViewById(R.id.classroom_material_assessment_progression_alert);
                FrameLayout overlay = v.findViewById(R.id.classroom_material_assessment_item_overlay);
                TextView txtFromDateLabel = v.findViewById(R.id.txt_assessment_from_label);
                TextView txtDueDateLabel = v.findViewById(R.id.txt_assessment_due_label);

                TextView btnSendReminder = v.findViewById(R.id.tvSendReminderButton);
                TextView progressCount = v.findViewById(R.id.txt_progress_count_container);
                // The order here is attemptsLabel, scoreLabel, attempts, score. The quiz-online
                // holder takes attemptsLabel, attempts, scoreLabel, score. Both compile with
                // either order, so check the constructor before editing.
                holder =  new AssessmentViewHolder(v,icon,title,fromTime,dueTime,attemptsLabel,scoreLabel,attempts,score,greenTick,progressBar,
                        submissionLayout,newSubmissions,gradedSubmissions,share,status,takeQuizLayout,btnTakeQuiz,btnTryAgain,shareLayout,futureMessage,pastMessage,grade,divider,weightage,progressionAlert,overlay,
                        studentDetail, teacherDetail, txtScore, attempt, txtGrade, txtDueDate, txtScoreTitle, ivGrade, card, txtFromDateLabel, txtDueDateLabel
                , container, btnSendReminder, progressCount);
                break;
            }

            // Online quiz row. It reuses the shared ids tvNewSubmissions, tvGradedCount,
            // tvTakeQuiz, tvTryAgain and tvSendReminderButton, so those ids must exist in this
            // layout too.
            case 2: {
                v = LayoutInflater.from(activity).inflate(R.layout.material_quiz_online_layout,parent,false);

                TextView title =  v.findViewById(R.id.classroom_material_quiz_online_title);
                TextView fromTime = v.findViewById(R.id.classroom_material_quiz_online_from_time);
                TextView dueTime =  v.findViewById(R.id.classroom_material_quiz_online_due_time);
                TextView attemptsLabel =  v.findViewById(R.id.classroom_material_quiz_online_attempts_label);
                TextView scoreLabel = v.findViewById(R.id.classroom_material_quiz_online_score_label);
                TextView attempts =  v.findViewById(R.id.classroom_material_quiz_online_attempts);
                TextView score = v.findViewById(R.id.classroom_material_quiz_online_score);
                ImageView greenTick =  v.findViewById(R.id.classroom_material_quiz_online_green_tick);
                CustomProgressBar progressBar = v.findViewById(R.id.classroom_material_quiz_online_progress_bar);
                LinearLayout submissionLayout = v.findViewById(R.id.classroom_material_quiz_online_submissions);
                TextView newSubmissions = v.findViewById(R.id.tvNewSubmissions);
                TextView gradedSubmissions = v.findViewById(R.id.tvGradedCount);
                TextView share = v.findViewById(R.id.classroom_material_quiz_online_share);
                TextView status =  v.findViewById(R.id.classroom_material_quiz_online_status);
                LinearLayout takeQuizLayout = v.findViewById(R.id.classroom_material_quiz_online_take_quiz);
                TextView btnTakeQuiz = v.findViewById(R.id.tvTakeQuiz);
                TextView btnTryAgain = v.findViewById(R.id.tvTryAgain);
                FrameLayout shareLayout = v.findViewById(R.id.classroom_material_quiz_online_share_layout);
                TextView futureMessage = v.findViewById(R.id.classroom_material_quiz_online_item_future_message);
                TextView pastMessage = v.findViewById(R.id.classroom_material_quiz_online_item_past_message);
                TextView grade =  v.findViewById(R.id.classroom_material_quiz_online_grade);
                ImageView divider = v.findViewById(R.id.divider);
                TextView weightage =  v.findViewById(R.id.classroom_material_quiz_online_weightage);
                TextView progressionAlert = v.findViewById(R.id.classroom_material_quiz_online_progression_alert);
                FrameLayout overlay = v.findViewById(R.id.classroom_material_quiz_online_item_overlay);
                TextView txtFromDateLabel = v.findViewById(R.id.from_label);
                CardView card = v.findViewById(R.id.card_layout);
                LinearLayout container = v.findViewById(R.id.lesson_assessment_container);
                TextView progress = v.findViewById(R.id.txt_progress_count_container);
                TextView btnSendReminder = v.findViewById(R.id.tvSendReminderButton);
                // The argument order differs from the assessment holder, so it must match
                // QuizOnlineViewHolder exactly.
                holder =  new QuizOnlineViewHolder(v,title,fromTime,dueTime,attemptsLabel,attempts,scoreLabel,score,greenTick,
                        progressBar,submissionLayout,newSubmissions,gradedSubmissions,share,status,takeQuizLayout,btnTakeQuiz,btnTryAgain,
                        shareLayout,futureMessage,pastMessage,grade,divider,weightage,progressionAlert,overlay,txtFromDateLabel, card, container, progress, btnSendReminder);
                break;
            }

            // Offline quiz row. It has no take-quiz, reminder or future/past message views, unlike
            // the online and assessment rows.
            case 3: {
                v = LayoutInflater.from(activity).inflate(R.layout.material_quiz_offline_layout,parent,false);

                ImageView icon = v.findViewById(R.id.classroom_material_quiz_offline_icon);
                TextView title =  v.findViewById(R.id.classroom_material_quiz_offline_title);
                TextView score = v.findViewById(R.id.classroom_material_quiz_offline_score);
                TextView scoreLabel = v.findViewById(R.id.classroom_material_quiz_offline_score_label);
                CustomProgressBar progressBar = v.findViewById(R.id.classroom_material_quiz_offline_progress_bar);
                TextView submissions = v.findViewById(R.id.classroom_material_quiz_offline_submissions);
                TextView share = v.findViewById(R.id.classroom_material_quiz_offline_share);
                TextView status =  v.findViewById(R.id.classroom_material_quiz_offline_status);
                FrameLayout shareLayout = v.findViewById(R.id.classroom_material_quiz_offline_share_layout);
                TextView grade =  v.findViewById(R.id.classroom_material_quiz_offline_grade);
                ImageView divider = v.findViewById(R.id.divider);
                TextView weightage =  v.findViewById(R.id.classroom_material_quiz_offline_weightage);
                TextView txtDate = v.findViewById(R.id.txt_date);
                TextView txtDateTitle = v.findViewById(R.id.txt_date_title);
                View dividerView = v.findViewById(R.id.divider_view);
                ImageView attemptSubmittedIcon = v.findViewById(R.id.ivAttemptSubmitted);
                CardView card = v.findViewById(R.id.card_layout);
                holder =  new QuizOfflineViewHolder(v,title,icon,score,scoreLabel,progressBar,submissions,share,status,shareLayout,grade,divider,weightage,
                        txtDate, txtDateTitle, dividerView, attemptSubmittedIcon, card);
                break;
            }

            // Header row. It has no card or progress views, so colour or progress code written for
            // material rows does not apply to it.
            case 5: {
                v = LayoutInflater.from(activity).inflate(R.layout.material_header_layout,parent,false);

                HtmlTextView sectionDescription = v.findViewById(R.id.htvDescription);
                TextView showMoreLess = v.findViewById(R.id.tvBtnSeeMore);
                holder = new HeaderViewHolder(v, sectionDescription, showMoreLess);
                break;
            }
            // Survey row. Its colours are set by setUpColor, which expects every field it touches
            // to be found in this layout.
            case 7: {
                v = LayoutInflater.from(activity).inflate(R.layout.material_survey_layout,parent,false);

                ImageView surveyType = v.findViewById(R.id.classroom_material_survey_icon);
                TextView surveyTitle = v.findViewById(R.id.classroom_material_survey_title);
                TextView surveyDue = v.findViewById(R.id.classroom_material_survey_due);
                TextView surveyDueLabel = v.findViewById(R.id.classroom_material_survey_due_label);
                TextView surveyQnsLabel = v.findViewById(R.id.classroom_material_survey_qns_label);
                TextView surveyQns = v.findViewById(R.id.classroom_material_survey_qns);
                CustomProgressBar progressBar = v.findViewById(R.id.classroom_material_survey_progress_bar);
                TextView surveySubmissionCount = v.findViewById(R.id.classroom_material_survey_submissions);
                TextView surveyStatus = v.findViewById(R.id.classroom_material_survey_status);
                TextView txtFromDate = v.findViewById(R.id.txt_date);
                TextView txtFromDateLabel = v.findViewById(R.id.txt_date_title);
                TextView btnSurvey = v.findViewById(R.id.tvSurveyBtn);
                View dividerView = v.findViewById(R.id.divider_view);
                ImageView attemptSubmittedIcon = v.findViewById(R.id.ivAttemptSubmitted);
                CardView card = v.findViewById(R.id.card_layout);

                TextView pastMessage = v.findViewById(R.id.classroom_material_survey_item_past_message);
                // Positional arguments again. surveyTitle comes before surveyType here, which is
                // the reverse of the lookup order above.
                holder = new SurveyViewHolder(v, surveyTitle, surveyType, surveyDue, surveyDueLabel,
                        surveyQns, surveyQnsLabel, progressBar, surveySubmissionCount, surveyStatus,
                        txtFromDate, txtFromDateLabel, dividerView, attemptSubmittedIcon, card, btnSurvey,pastMessage);
                break;
            }
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        // Returns one row per material. Any header row must be counted as an entry in
        // materialList.
        return materialList.size();
    }

    /**
     * Binds the grade area of a non-scoring assessment. The grade text replaces the numeric score,
     * and the title shows the site's grading term.
     */
    private void setUpNonScoringAssessmentGradingView(Material material, AssessmentViewHolder holder){
        String grading_label;

        // Without site info the label comes from the string resource with an empty argument. With
        // site info it comes from the "!Grade_singular" whitelist term, so a site lacking that
        // term yields whatever the lookup returns for a missing key.
        if (info==null) {
            grading_label = activity.getString(R.string.grade_label, "");
        }else {
            grading_label = info.whitelistTerms.get("!Grade_singular");
        }

        // Both a null and an empty grade count as "no grade" and hide the whole container.
        if (material.getGrade()!=null&&!material.getGrade().isEmpty()){

            // score_container is not cached in the holder, so it is looked up on every bind.
            holder.itemView.findViewById(R.id.score_container).setVisibility(View.VISIBLE);
            holder.ivGrade.setVisibility(View.VISIBLE);

            holder.txtGrade.setText(material.getGrade());
            // The score is hidden because a non-scoring item shows only the grade.
            holder.txtScore.setVisibility(View.GONE);
            holder.txtScoreTitle.setText(grading_label);
            holder.ivGrade.setVisibility(View.GONE);

        } else {
            holder.itemView.findViewById(R.id.score_container).setVisibility(View.GONE);
        }
    }

}
