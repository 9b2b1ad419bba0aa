package com.elvalix.android.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.activity.LessonReminderActivity;
import com.elvalix.android.app.activity.LockerActivity;
import com.elvalix.android.app.activity.MainActivity;
import com.elvalix.android.app.activity.NativeAssessmentActivity;
import com.elvalix.android.app.activity.SubmissionListingActivity;
import com.elvalix.android.app.json.model.Classroom;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.views.CustomProgressBar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MaterialsRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context activity;
    private List<Material> materialList;
    private String siteUrl;
    private PvtSiteInfo info;
    private boolean isOtherUser;
    private GradedPostClickListener gradedPostClickListener;

    private class AssessmentViewHolder extends RecyclerView.ViewHolder {
        TextView assessmentTitle;
        TextView assessmentAttempt, assessmentAttemptLabel;
        TextView assessmentScore, assessmentScoreLabel;
        TextView assessmentShare;
        TextView assessmentSubmissionCount;
        TextView assessmentGradedCount;
        TextView assessmentWeightage;
        TextView assessmentViewSubmission;
        TextView assessmentTryAgain;
        TextView assessmentStatus;
        CustomProgressBar bar;
        TextView assessmentFromTime, assessmentFromTimeLabel;
        TextView assessmentDueTime, assessmentDueTimeLabel;
        TextView assessmentGrade;
        ImageView divider;
        TextView assessmentProgressionMessage;
        TableLayout teacherTableLayout;
        TableLayout studentTableLayout;
        FrameLayout assessmentProgressionOverlay;
        ImageView assessmentGreenTick;
        LinearLayout assessmentTakeQuiz;
        TextView pastAssignmentMessage;
        TextView futureAssignmentMessage;
        CardView cardView;
        ImageView ivAssessment;
        FrameLayout assessmentShareLayout;
        LinearLayout assessmentSubmissions;
        TextView txtAttempt, txtDueDate;
        TextView txtScore;
        TextView txtGrade;
        ImageView ivGrade;
        TextView txtScoreTitle;
        TextView txtProgressCount;
        LinearLayout lessonAssessmentContainer;
        TextView txtSendReminderButton;


        AssessmentViewHolder(View v,
                             ImageView ivAssessment, TextView assessmentTitle,
                             TextView assessmentFromTime, TextView assessmentDueTime,
                             TextView assessmentAttemptLabel,
                             TextView assessmentScoreLabel,
                             TextView assessmentAttempt,
                             TextView assessmentScore,
                             ImageView assessmentGreenTick, CustomProgressBar bar, LinearLayout assessmentSubmissions, TextView assessmentSubmissionCount, TextView assessmentGradedCount, TextView assessmentShare, TextView assessmentStatus, LinearLayout assessmentTakeQuiz, TextView assessmentViewSubmission, TextView assessmentTryAgain, FrameLayout assessmentShareLayout, TextView futureAssignmentMessage, TextView pastAssignmentMessage, TextView assessmentGrade, ImageView divider, TextView assessmentWeightage, TextView assessmentProgressionMessage, FrameLayout assessmentProgressionOverlay, TableLayout studentTableLayout, TableLayout teacherTableLayout, TextView txtScore, TextView txtAttempt, TextView txtGrade, TextView txtDueDate, TextView txtScoreTitle, ImageView ivGrade, CardView cardView, TextView assessmentFromTimeLabel, TextView assessmentDueTimeLabel, LinearLayout lessonAssessmentContainer, TextView txtSendReminderButton, TextView txtProgressCount) {
            super(v);
            this.txtProgressCount = txtProgressCount;
            this.assessmentFromTimeLabel = assessmentFromTimeLabel;
            this.assessmentDueTimeLabel = assessmentDueTimeLabel;
            this.ivAssessment = ivAssessment;
            this.cardView = cardView;
            this.assessmentTitle = assessmentTitle;
            this.assessmentFromTime = assessmentFromTime;
            this.assessmentDueTime = assessmentDueTime;
            this.assessmentAttemptLabel = assessmentAttemptLabel;
            this.assessmentScoreLabel = assessmentScoreLabel;
            this.assessmentAttempt = assessmentAttempt;
            this.assessmentScore = assessmentScore;
            this.assessmentShare = assessmentShare;
            this.assessmentStatus = assessmentStatus;
            this.assessmentGreenTick = assessmentGreenTick;
            this.bar = bar;
            this.assessmentSubmissions = assessmentSubmissions;
            this.assessmentSubmissionCount = assessmentSubmissionCount;
            this.assessmentGradedCount = assessmentGradedCount;
            this.assessmentTakeQuiz = assessmentTakeQuiz;
            this.assessmentViewSubmission = assessmentViewSubmission;
            this.assessmentTryAgain = assessmentTryAgain;
            this.assessmentShareLayout = assessmentShareLayout;
            this.futureAssignmentMessage = futureAssignmentMessage;
            this.pastAssignmentMessage = pastAssignmentMessage;
            this.assessmentGrade = assessmentGrade;
            this.divider = divider;
            this.assessmentWeightage = assessmentWeightage;
            this.assessmentProgressionMessage = assessmentProgressionMessage;
            this.assessmentProgressionOverlay = assessmentProgressionOverlay;
            this.teacherTableLayout = teacherTableLayout;
            this.studentTableLayout = studentTableLayout;
            this.txtAttempt = txtAttempt;
            this.txtScore = txtScore;
            this.txtGrade = txtGrade;
            this.ivGrade = ivGrade;
            this.txtDueDate = txtDueDate;
            this.txtScoreTitle = txtScoreTitle;
            this.lessonAssessmentContainer = lessonAssessmentContainer;
            this.txtSendReminderButton = txtSendReminderButton;

            txtSendReminderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getBindingAdapterPosition();
                    // getBindingAdapterPosition can be NO_POSITION, or out of range if the list
                    // shrank since binding, so both are checked before indexing materialList.
                    if (position != RecyclerView.NO_POSITION && position < materialList.size()) {
                        Material lesson = materialList.get(position);
                        Intent intent = new Intent(activity, LessonReminderActivity.class);
                        intent.putExtra("LANDING_FROM_ASSESSMENT","LANDING_FROM_ASSESSMENT");
                        intent.putExtra("lesson", lesson);
                        activity.startActivity(intent);
                    }
                }
            });

            // These listeners are attached once per holder, not per bind, so they look up the
            // current item by position at click time instead of capturing a Material.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Card taps do nothing inside SubmissionListingActivity; only the reminder
                    // button and share still respond there.
                    if (activity != null && activity instanceof SubmissionListingActivity) {
                        return;
                    }
                    int adapterPosition = getBindingAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION && adapterPosition < materialList.size()) {
                        // Locker screens open the material directly and skip the progression lock
                        // and the type 8 handling below.
                        if(activity instanceof LockerActivity){
                            Material material = materialList.get(adapterPosition);
                            loadMaterialNativeScreen(activity,
                                    "assignment_clone",
                                    material.getMaterialId(), 0, material.getClassroomId(),
                                    material.getClassroomTitle());
                        } else {
                            Material material = materialList.get(adapterPosition);
                            // The item stays locked if either progression check holds; an access
                            // value of 0 alone is enough to block it.
                            if (showAssessmentProgressionMessage(material) || material.getLearningProgressionAccess() == 0) {
                                // The alert shows the site's whitelisted term for
                                // "!assignment_clone" and falls back to "assignment" when no site
                                // info is set.
                                showProgressionAlert(info != null
                                        ? info.whitelistTerms.get("!assignment_clone") : "assignment");
                            } else {
                                // type 8 opens the classroom discussion of the graded post
                                if ((material.getType() == 8)) {
                                    // A type 8 post that starts now or later (a from time equal to
                                    // now counts) is silent for a viewer without edit access who
                                    // is not viewing as another user.
                                    boolean check = material.getFromTimeMilli() >= System.currentTimeMillis() && !material.getHasEditAccess() && !isOtherUser;
                                    if (check) {
                                        return;
                                    }
                                    // This local siteUrl shadows the adapter field, so the link
                                    // always uses the app-wide site URL.
                                    String siteUrl = App.getInstance().getSiteUrl();
                                    // For example, classroom 12 and post 34 give
                                    // "<site>/dash/#/classroom/12/discussion/34".
                                    String link = String.format("%s/dash/#/classroom/%s/discussion/%s", siteUrl, material.getClassroomId(), material.getPostId());
                                    // Without a registered listener the tap does nothing, but it
                                    // still returns before the assessment path.
                                    if (gradedPostClickListener != null) {
                                        gradedPostClickListener.onItemClick(link, material.getSectionId());
                                    }
                                    return;
                                }

                                String href = materialList.get(adapterPosition).getHref();
                                // getHref() must not be null here. The group id is always
                                // appended, so href "h" and group 5 give "h?gid=5".
                                String encodedGroupId = href.concat("?gid=").concat(String.valueOf(material.getGroupId()));
                                Intent nativeIntent = new Intent(activity, NativeAssessmentActivity.class);
                                nativeIntent.putExtra("MATERIAL_ASSESSMENT_KEY", material);
                                String intentUrl = Utils.mergeUrlIfRequired(encodedGroupId);
                                nativeIntent.putExtra("url", intentUrl);
                                nativeIntent.putExtra("KEY_POSITION", material.getMaterialId());
                                // All extras must be in place before this call, because
                                // scormSyncParams receives the finished intent.
                                scormSyncParams(material, nativeIntent);
                            }
                        }
                    }
                }
            });

            // This handler repeats the card handler so that a tap on the progression overlay
            // behaves exactly like a tap on the card. Change both together.
            assessmentProgressionOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null && activity instanceof SubmissionListingActivity) {
                        return;
                    }
                    int adapterPosition = getBindingAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION && adapterPosition < materialList.size()) {
                        if(activity instanceof LockerActivity){
                            Material material = materialList.get(adapterPosition);
                            loadMaterialNativeScreen(activity,
                                    "assignment_clone",
                                    material.getMaterialId(), 0, material.getClassroomId(),
                                    material.getClassroomTitle());
                        } else {
                            Material material = materialList.get(adapterPosition);
                            if (showAssessmentProgressionMessage(material) || material.getLearningProgressionAccess() == 0) {
                                showProgressionAlert(info != null
                                        ? info.whitelistTerms.get("!assignment_clone") : "assignment");
                            } else {
                                if ((material.getType() == 8)) {
                                    boolean check = material.getFromTimeMilli() >= System.currentTimeMillis() && !material.getHasEditAccess() && !isOtherUser;
                                    if (check) {
                                        return;
                                    }
                                    String siteUrl = App.getInstance().getSiteUrl();
                                    String link = String.format("%s/dash/#/classroom/%s/discussion/%s", siteUrl, material.getClassroomId(), material.getPostId());
                                    if (gradedPostClickListener != null) {
                                        gradedPostClickListener.onItemClick(link, material.getSectionId());
                                    }

                                    return;
                                }

                                String href = materialList.get(adapterPosition).getHref();
                                String encodedGroupId = href.concat("?gid=").concat(String.valueOf(material.getGroupId()));
                                Intent nativeIntent = new Intent(activity, NativeAssessmentActivity.class);
                                nativeIntent.putExtra("MATERIAL_ASSESSMENT_KEY", material);
                                String intentUrl = Utils.mergeUrlIfRequired(encodedGroupId);
                                nativeIntent.putExtra("url", intentUrl);
                                nativeIntent.putExtra("KEY_POSITION", material.getMaterialId());
                                scormSyncParams(material, nativeIntent);
                            }
                        }
                    }
                }
            });

            // The visibility is set once when the holder is created, so a holder made in
            // LockerActivity never shows the share layout. The listener is still attached.
            if(activity instanceof LockerActivity){
                assessmentShareLayout.setVisibility(View.GONE);
            }
            assessmentShareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getBindingAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        Set<Classroom> preset = new HashSet<>();
                        // Unlike the card handlers, the share handler has no
                        // SubmissionListingActivity check, so it also runs there.
                        if (adapterPosition < materialList.size()) {
                                Material material = materialList.get(adapterPosition);

                            // Sharing a type 8 post opens its discussion link instead of the share
                            // flow, with the same start-time gate as the card tap.
                            if (material.getType() == 8) {
                                boolean check = material.getFromTimeMilli() >= System.currentTimeMillis() && !material.getHasEditAccess() && !isOtherUser;
                                if (check) {
                                    return;
                                }

                                String siteUrl = App.getInstance().getSiteUrl();
                                String link = String.format("%s/dash/#/classroom/%s/discussion/%s", siteUrl, material.getClassroomId(), material.getPostId());
                                if (gradedPostClickListener != null) {
                                    gradedPostClickListener.onItemClick(link, material.getSectionId());
                                }
                                return;
                            }

                            // A minimal Classroom is built from the material's own fields so the
                            // share screen opens with this classroom already chosen.
                            Classroom classroom = new Classroom();
                            classroom.nid = material.getClassroomId();
                            classroom.title = material.getClassroomTitle();
                            classroom.permissions = material.getClassroomPermissionsMap();

                            preset.add(classroom);
                            // This is the mention token for the quiz. For example, material 42
                            // gives "@[quizng:42]", and entityId carries the same id.
                            String discussionId = "@[quizng:" + material.getMaterialId() + "]";
                            Intent intent = new Intent(activity,
                                    MainActivity.class);
                            HashMap<String, Object> eventBundle = new HashMap<>();
                            eventBundle.put("multipleAttachments", false);
                            eventBundle.put("isText", true);
                            eventBundle.put("sharedText", "@" + material.getTitle());
                            eventBundle.put("chosenClassroom", preset);
                            eventBundle.put("discussionId", discussionId);
                            eventBundle.put("entityId", material.getMaterialId());
                            eventBundle.put("entityType", "quizng");
                            eventBundle.put("discussionTitle", material.getTitle());
                            // classroom_id is sent as a string, while entityId keeps the material
                            // id's own type.
                            eventBundle.put("classroom_id", String.valueOf(material.getClassroomId()));
                            // MainActivity receives the share as a CREATE_DISCUSSION_CLICK event,
                            // with the bundle keys above.
                            intent.putExtra("event",
                                    new Contract.ClickEvent(Contract.Event.CREATE_DISCUSSION_CLICK,
                                            eventBundle));
                            activity.startActivity(intent);
                        }
                    }
                }
            });
        }
    }
}
