package com.elvalix.android.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.LessonReminderActivity;
import com.elvalix.android.app.activity.LockerActivity;
import com.elvalix.android.app.activity.MainActivity;
import com.elvalix.android.app.activity.NativeAssessmentActivity;
import com.elvalix.android.app.activity.SubmissionListingActivity;
import com.elvalix.android.app.activity.TakeSurveyActivity;
import com.elvalix.android.app.json.model.Classroom;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.views.CustomProgressBar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Adapter for the materials list. Listeners are set once in each holder's constructor and look up
 * the current item at click time, so they stay correct when holders are recycled for other rows.
 */
public class MaterialsRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    private List<Material> materialList;
    /**
     * Held as a Context, but some click paths cast it to Activity, so it must be an Activity
     * whenever those paths can run.
     */
    private Context activity;
    private PvtSiteInfo info;
    /**
     * When true, quiz clicks take the same route as users with edit access, whatever the item's
     * own access flags say.
     */
    private boolean isOtherUser;


    /**
     * Quiz card holder. Its views come in already looked up, and the reminder, card, overlay and
     * share clicks are all wired here.
     */
    private class QuizOnlineViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView quizOnlineTitle;
        TextView quizOnlineFromLabel;
        TextView quizOnlineFromTime;
        TextView quizOnlineDueTime;
        TextView quizOnlineStatus;
        TextView quizOnlineAttempt, quizOnlineScore, quizOnlineSubmissionCount,
                quizOnlineGradedCount;
        TextView quizAttemptLabel,quizScoreLabel;
        TextView quizOnlineWeightage;
        TextView quizOnlineProgressionMessage;
        ImageView quizOnlineGreenTick;
        FrameLayout quizOnlineProgressionOverlay;
        CustomProgressBar bar;
        LinearLayout quizOnlineSubmissions, quizOnlineTakeQuiz,lessonAssessmentContainer;
        TextView quizOnlineViewSubmissions, quizOnlineTryAgain;
        TextView quizOnlineShare;
        FrameLayout quizOnlineShareLayout;
        TextView futureQuizOnlineMessage, pastQuizOnlineMessage;
        TextView quizOnlineGrade;
        ImageView divider;
        TextView txtProgressCount, txtSendReminder;

        QuizOnlineViewHolder(View view, TextView quizOnlineTitle, TextView quizOnlineFromTime, TextView quizOnlineDueTime, TextView quizAttemptLabel, TextView quizOnlineAttempt, TextView quizScoreLabel, TextView quizOnlineScore, ImageView quizOnlineGreenTick, CustomProgressBar bar, LinearLayout quizOnlineSubmissions, TextView quizOnlineSubmissionCount, TextView quizOnlineGradedCount, TextView quizOnlineShare, TextView quizOnlineStatus, LinearLayout quizOnlineTakeQuiz, TextView quizOnlineViewSubmissions, TextView quizOnlineTryAgain, FrameLayout quizOnlineShareLayout, TextView futureQuizOnlineMessage, TextView pastQuizOnlineMessage, TextView quizOnlineGrade, ImageView divider, TextView quizOnlineWeightage, TextView quizOnlineProgressionMessage, FrameLayout quizOnlineProgressionOverlay, TextView quizOnlineFromLabel, CardView cardView, LinearLayout lessonAssessmentContainer, TextView txtProgressCount, TextView txtSendReminder) {
            super(view);
            this.txtSendReminder = txtSendReminder;
            // Opens the reminder screen for this row's lesson. The lesson goes in as an extra,
            // which compiles only because Material is Serializable or Parcelable.
            this.txtSendReminder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getBindingAdapterPosition();
                    // The position can be NO_POSITION or out of range while the list is changing,
                    // so the click is dropped instead of reading a stale index.
                    if (position != RecyclerView.NO_POSITION && position < materialList.size()) {
                        Material lesson = materialList.get(position);

                        Intent intent = new Intent(activity, LessonReminderActivity.class);
                        intent.putExtra("LANDING_FROM_ASSESSMENT", "LANDING_FROM_ASSESSMENT");
                        intent.putExtra("lesson", lesson);
                        activity.startActivity(intent);
                    }
                }
            });

            this.txtProgressCount = txtProgressCount;
            this.cardView = cardView;
            this.quizOnlineTitle = quizOnlineTitle;
            this.quizOnlineFromTime = quizOnlineFromTime;
            this.quizOnlineDueTime = quizOnlineDueTime;
            this.quizAttemptLabel = quizAttemptLabel;
            this.quizScoreLabel = quizScoreLabel;
            this.quizOnlineAttempt = quizOnlineAttempt;
            this.quizOnlineScore = quizOnlineScore;
            this.quizOnlineSubmissionCount = quizOnlineSubmissionCount;
            this.quizOnlineGradedCount = quizOnlineGradedCount;
            this.quizOnlineShare = quizOnlineShare;
            this.quizOnlineStatus = quizOnlineStatus;
            this.quizOnlineGreenTick = quizOnlineGreenTick;
            this.bar = bar;
            this.quizOnlineSubmissions = quizOnlineSubmissions;

            this.quizOnlineSubmissionCount = quizOnlineSubmissionCount;

            this.quizOnlineGradedCount = quizOnlineGradedCount;
            this.quizOnlineTakeQuiz = quizOnlineTakeQuiz;
            this.quizOnlineViewSubmissions = quizOnlineViewSubmissions;
            this.quizOnlineTryAgain = quizOnlineTryAgain;
            this.quizOnlineShareLayout = quizOnlineShareLayout;
            this.futureQuizOnlineMessage = futureQuizOnlineMessage;
            this.pastQuizOnlineMessage = pastQuizOnlineMessage;
            this.quizOnlineGrade = quizOnlineGrade;
            this.divider = divider;
            this.quizOnlineWeightage = quizOnlineWeightage;
            this.quizOnlineProgressionMessage = quizOnlineProgressionMessage;
            this.quizOnlineProgressionOverlay = quizOnlineProgressionOverlay;

            this.quizOnlineFromLabel = quizOnlineFromLabel;
            this.lessonAssessmentContainer = lessonAssessmentContainer;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Card clicks do nothing while the list is shown inside
                    // SubmissionListingActivity.
                    if (activity != null && activity instanceof SubmissionListingActivity) return;
                    int position = getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && position < materialList.size()) {
                        Material material = materialList.get(position);
                        // In the locker every item opens the native material screen as an
                        // "assignment". This runs before the progression and access checks, so
                        // neither applies there.
                        if (activity instanceof LockerActivity){
                            loadMaterialNativeScreen(activity,"assignment",material.getMaterialId(),
                                    0,material.getClassroomId(),material.getClassroomTitle());
                            return;
                        }
                        // learning progression may block access to this assessment
                        if (showAssessmentProgressionMessage(material) || material.getLearningProgressionAccess() == 0) {
                            // Uses the site's own term for assignments when site info is loaded,
                            // and "online quiz" otherwise.
                            showProgressionAlert(info != null ? info.whitelistTerms.get("!assignment") : "online quiz");
                            return;
                        }

                        // Example: href "/q/5" with group id 12 gives "/q/5?gid=12". Only the
                        // edit-access route uses this URL.
                        String assessmentUrl = materialList.get(position).getHref().concat("?gid=").concat(String.valueOf(material.getGroupId()));
                        // Editors, and anyone viewing another user's items, open the quiz directly
                        // and no result is expected back.
                        if (material.getHasEditAccess() || isOtherUser) {
                            Intent intent = new Intent(activity, NativeAssessmentActivity.class);
                            intent.putExtra("url", Utils.mergeUrlIfRequired(assessmentUrl));
                            intent.putExtra("MATERIAL_ASSESSMENT_KEY", material);
                            intent.putExtra("KEY_POSITION", materialList.get(position).getMaterialId());
                            activity.startActivity(intent);
                        } else {
                            // Learners can only open the quiz if it has a take-quiz or a
                            // view-attempts URL. Otherwise they get an access-denied toast.
                            if (!(activity instanceof LockerActivity) && (material.getViewAttemptsUrl() != null || material.getTakeQuizUrl() != null)) {
                                // The take-quiz URL wins over the view-attempts URL when both are
                                // set.
                                String urlAttempts = material.getTakeQuizUrl() != null ? material.getTakeQuizUrl() : material.getViewAttemptsUrl() != null ? material.getViewAttemptsUrl(): material.getHref();
                                Intent intent = new Intent(activity, NativeAssessmentActivity.class);
                                intent.putExtra("url", Utils.mergeUrlIfRequired(urlAttempts));
                                intent.putExtra("MATERIAL_ASSESSMENT_KEY", material);
                                intent.putExtra("KEY_POSITION", materialList.get(position).getMaterialId());
                                ((Activity) activity).startActivityForResult(intent, 1002);
                            } else {
                                ViewUtils.showToast(Toast.makeText(activity, R.string.access_denied, Toast.LENGTH_SHORT), Toast.LENGTH_LONG);
                            }
                        }
                    }
                }
            });
            // Taps on the progression overlay go through the same steps as a tap on the card. A
            // change to one handler should be made in the other as well.
            this.quizOnlineProgressionOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null && activity instanceof SubmissionListingActivity) return;
                    int position = getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && position < materialList.size()) {
                        Material material = materialList.get(position);
                        if (activity instanceof LockerActivity){
                            loadMaterialNativeScreen(activity,"assignment",material.getMaterialId(),
                                    0,material.getClassroomId(),material.getClassroomTitle());
                            return;
                        }
                        // learning progression may block access to this assessment
                        if (showAssessmentProgressionMessage(material) || material.getLearningProgressionAccess() == 0) {
                            showProgressionAlert(info != null ? info.whitelistTerms.get("!assignment") : "online quiz");
                            return;
                        }

                        String assessmentUrl = materialList.get(position).getHref().concat("?gid=").concat(String.valueOf(material.getGroupId()));
                        if (material.getHasEditAccess() || isOtherUser) {
                            Intent intent = new Intent(activity, NativeAssessmentActivity.class);
                            intent.putExtra("url", Utils.mergeUrlIfRequired(assessmentUrl));
                            intent.putExtra("MATERIAL_ASSESSMENT_KEY", material);
                            intent.putExtra("KEY_POSITION", materialList.get(position).getMaterialId());
                            activity.startActivity(intent);
                        } else {
                            if (!(activity instanceof LockerActivity) && (material.getViewAttemptsUrl() != null || material.getTakeQuizUrl() != null)) {
                                 String urlAttempts = material.getTakeQuizUrl() != null ? material.getTakeQuizUrl() : material.getViewAttemptsUrl() != null ? material.getViewAttemptsUrl(): material.getHref();
                                Intent intent = new Intent(activity, NativeAssessmentActivity.class);
                                intent.putExtra("url", Utils.mergeUrlIfRequired(urlAttempts));
                                intent.putExtra("MATERIAL_ASSESSMENT_KEY", material);
                                intent.putExtra("KEY_POSITION", materialList.get(position).getMaterialId());
                                ((Activity) activity).startActivityForResult(intent, 1002);
                            } else {
                                ViewUtils.showToast(Toast.makeText(activity, R.string.access_denied, Toast.LENGTH_SHORT), Toast.LENGTH_LONG);
                            }
                        }
                    }
                }
            });

            // Shares the quiz into a new discussion. The target classroom is built from the fields
            // stored on the material, not loaded separately.
            this.quizOnlineShareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && position < materialList.size()) {
                        Set<Classroom> classrooms = new HashSet<>();
                        Material materialClicked = materialList.get(position);
                        Classroom classroom = new Classroom();
                        classroom.nid = materialClicked.getClassroomId();
                        classroom.title = materialClicked.getClassroomTitle();
                        classroom.permissions = materialClicked.getClassroomPermissionsMap();
                        // The set always holds exactly one classroom, the quiz's own.
                        classrooms.add(classroom);
                        // Example: material id 42 gives "@[quizng:42]".
                        String discPrefix = "@" + "[quizng:" + materialClicked.getMaterialId() + "]";
                        // sharing to a discussion is handled by MainActivity
                        Intent intent = new Intent(activity, MainActivity.class);
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("multipleAttachments", false);
                        params.put("isText", true);
                        params.put("sharedText", "@"+materialClicked.getTitle());
                        params.put("discussionId", discPrefix);
                        params.put("entityId", materialClicked.getMaterialId());
                        params.put("entityType", "quizng");
                        params.put("discussionTitle", materialClicked.getTitle());
                        params.put("chosenClassroom", classrooms);
                        params.put("classroom_id", String.valueOf(materialClicked.getClassroomId()));
                        // MainActivity reads the parameters from the "event" extra as a
                        // CREATE_DISCUSSION_CLICK event.
                        intent.putExtra("event", new Contract.ClickEvent(Contract.Event.CREATE_DISCUSSION_CLICK, params));
                        activity.startActivity(intent);
                    }
                }
            });

        }
    }

    /**
     * Survey card holder. The button starts the survey, and a tap anywhere else on the card opens
     * the assessment screen.
     */
    private class SurveyViewHolder extends RecyclerView.ViewHolder {
        ImageView divider;
        TextView surveyStatus;
        TextView surveyTitle;
        TextView surveyQns, surveySubmissionCount;
        TextView surveyQnsLabel;
        TextView surveyDue;
        CustomProgressBar bar;
        TextView surveyDueLabel;
        TextView txtFromDate, pastMessage;
        TextView txtFromDateLabel;
        TextView surveyButton;
        View dividerView;
        ImageView surveyType;
        ImageView surveyDone;
        CardView cardView;

        SurveyViewHolder(View view, TextView surveyTitle, ImageView surveyType, TextView surveyDue, TextView surveyDueLabel, TextView surveyQns, TextView surveyQnsLabel, CustomProgressBar bar, TextView surveySubmissionCount, TextView surveyStatus, TextView txtFromDate, TextView txtFromDateLabel, View dividerView, ImageView surveyDone, CardView carview, TextView surveyButton, TextView pastMsg) {
            super(view);
            this.surveyType = surveyType;
            this.cardView = carview;
            this.txtFromDateLabel = txtFromDateLabel;
            this.surveyDone = surveyDone;
            this.surveyTitle = surveyTitle;
            this.surveyDueLabel = surveyDueLabel;
            this.surveyDue = surveyDue;
            this.surveyQnsLabel = surveyQnsLabel;
            this.surveyQns = surveyQns;
            this.bar = bar;
            this.surveySubmissionCount = surveySubmissionCount;
            this.surveyStatus = surveyStatus;
            this.txtFromDate = txtFromDate;
            this.dividerView = dividerView;
            this.surveyButton = surveyButton;
            this.pastMessage = pastMsg;

            // Starts the survey for a result with request code 10002. The cast means the context
            // must be an Activity here.
            surveyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && position < materialList.size()) {
                        Material material = materialList.get(position);
                        Intent surveyIntent = new Intent(activity, TakeSurveyActivity.class);
                        // The extra keys come from TakeSurveyActivity's companion, so both sides
                        // use the same names.
                        surveyIntent.putExtra(TakeSurveyActivity.Companion.getCLASSROOM_ID_KEY(), material.getClassroomId());
                        surveyIntent.putExtra(TakeSurveyActivity.Companion.getQID_KEY(), material.getMaterialId());
                        surveyIntent.putExtra(TakeSurveyActivity.Companion.getSURVEY_KEY(), material);
                        ((Activity) activity).startActivityForResult(surveyIntent, 10002);
                    }
                }
            });

            // Like quiz cards, survey cards ignore taps inside SubmissionListingActivity. No "url"
            // extra is passed here, unlike the quiz routes.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity != null && activity instanceof SubmissionListingActivity) return;
                    int position = getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && position < materialList.size()) {
                        Intent intent = new Intent(activity, NativeAssessmentActivity.class);
                        intent.putExtra("MATERIAL_ASSESSMENT_KEY", materialList.get(position));
                        intent.putExtra("KEY_POSITION", materialList.get(position).getMaterialId());
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }


}
