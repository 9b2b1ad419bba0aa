package com.elvalix.android.app.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.JsonNode;
import com.fenchtose.tooltip.Tooltip;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.AssignmentSubmissionActivity;
import com.elvalix.android.app.activity.ClassroomNewsFeedActivity;
import com.elvalix.android.app.activity.NativeAssessmentActivity;
import com.elvalix.android.app.activity.NativeOfflineTestActivity;
import com.elvalix.android.app.activity.ScormBrowserFragmentActivity;
import com.elvalix.android.app.activity.SubmissionListingActivity;
import com.elvalix.android.app.activity.ViewAttemptActivity;
import com.elvalix.android.app.activity.ViewRecordActivity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.ScormType;
import com.elvalix.android.app.fragments.BrowserFragmentActivity;
import com.elvalix.android.app.fragments.LessonBottomSheetDialog;
import com.elvalix.android.app.fragments.PeerReviewFragment;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.AutoProgressionUtils;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.views.CustomProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class MaterialsRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Held as a Context but cast to Activity wherever a result is expected, so the adapter must be
     * built with an Activity. The lesson coach mark also requires a ClassroomNewsFeedActivity.
     */
    private Context activity;
    private String siteUrl;
    private List<Material> materialList;

    private PvtSiteInfo info;
    private GradedPostClickListener gradedPostClickListener;
    /**
     * When true, the progression message is suppressed and no SCORM sync extras are sent.
     */
    private boolean isOtherUser;
    /**
     * These flags reset with each new adapter instance.
     */
    private boolean isToolTipVisible;
    private boolean isAvailableOfflineToolTipVisible;
    private boolean isSyncOfflineLessonToolTipVisible;

    /**
     * Returns true only if progression is enabled (flag equal to 1), the user cannot edit, the
     * data is the user's own, and some linked lesson still has unread earlier pages. Unparseable
     * JSON or an empty array gives false.
     */
    private boolean showAssessmentProgressionMessage(Material material) {
        if (material.getClassroomLearningProgressionEnabled() == 1 &&
                !material.getHasEditAccess() && !isOtherUser) {
            try {
                JsonNode jsonNode = App.objectMapper.readTree(material.getLinkedLessons());
                if (jsonNode.iterator().hasNext()) {
                    for (JsonNode node : jsonNode) {
                        // A missing nid or page_nid is passed on as 0.
                        int lesson_id = node.has("nid") ? node.get("nid").asInt() : 0;
                        int lesson_page_id = node.has("page_nid") ? node.get("page_nid").asInt() : 0;
                        if (!AutoProgressionUtils.isAllPreviousPagesRead(activity, lesson_id, lesson_page_id)) {
                            return true;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the material type, so each material type maps to its own holder layout.
        return materialList.get(position).getType();
    }



    @Override
    public void onClick(View view) {

        // Taps are ignored while the list is shown inside the submission listing screen, so that
        // screen cannot open itself again.
        if (activity != null && activity instanceof SubmissionListingActivity) {
            return;
        }

        // The tag must be an Integer holding a material id; any other tag type makes this cast
        // throw. Materials are found by id rather than by adapter position, so the lookup still
        // works after the list shifts.
        int matId = (int) view.getTag();
        Material mMaterial = null;
        for (Material material : materialList) {
            if (material.getMaterialId() == matId) {
                mMaterial = material;
                break;
            }
        }
        // A tag with no matching material makes the click do nothing.
        if (mMaterial == null) return;
        int type = mMaterial.getType();

        // View ids not listed here are ignored.
        switch (view.getId()) {

            case R.id.tvTryAgain:
                // Only non-SCORM items of type 1 or 6 opened by a user without edit access use the
                // native screens. Everything else goes to the web view.
                if ((type == 1 || type == 6) && !mMaterial.getHasEditAccess() && !mMaterial.getIsScorm()) {
                    //Avoid taking assessment if it is a scorm package.
                    //Assessment
                    long currentTime = System.currentTimeMillis();
                    // The peer review window includes both ends. For example, a current time equal
                    // to getPeerReviewEnd() still opens the peer review tab.
                    if (mMaterial.isPeerReviewEnabled()
                            && currentTime >= mMaterial.getPeerReviewFrom()
                            && currentTime <= mMaterial.getPeerReviewEnd()) {
                        Intent intent = new Intent(activity, NativeAssessmentActivity.class);
                        intent.putExtra("MATERIAL_ASSESSMENT_KEY", mMaterial);
                        intent.putExtra(PeerReviewFragment.Companion.getOPEN_PEER_REVIEW_TAB(), PeerReviewFragment.Companion.getOPEN_PEER_REVIEW_TAB());
                        ((Activity) activity).startActivityForResult(intent, 1002);
                    } else {
                        Intent intent = new Intent(activity, AssignmentSubmissionActivity.class);
                        intent.putExtra("material", mMaterial);
                        // KEY_POSITION carries the view tag, which is the material id used in the
                        // lookup above, not an adapter position.
                        intent.putExtra("KEY_POSITION", (Integer) view.getTag());
                        ((Activity) activity).startActivityForResult(intent, 1002);
                    }
                } else {
                    // The take-quiz URL is preferred, and href is used only when it is null.
                    String submitUrl = mMaterial.getTakeQuizUrl() != null ? mMaterial.getTakeQuizUrl() : mMaterial.getHref();
                    submitUrl = Utils.mergeUrlIfRequired(submitUrl);
                    Intent intent = new Intent(activity, ScormBrowserFragmentActivity.class);
                    intent.putExtra("url", submitUrl);
                    intent.putExtra("KEY_POSITION", (Integer) view.getTag());
                    // Nothing is started here because scormSyncParams starts the activity itself
                    // in both of its branches.
                    scormSyncParams(mMaterial, intent);
                }
                break;

            case R.id.tvTakeQuiz:
                if ((type == 1 || type == 6) && !mMaterial.getHasEditAccess() && !mMaterial.getIsScorm()) {
                    // Learners view native attempts here. Editors and SCORM items open the
                    // attempts URL instead, falling back to href.
                    Intent attemptIntent = new Intent(activity, ViewAttemptActivity.class);
                    attemptIntent.putExtra("material", mMaterial);
                    attemptIntent.putExtra("KEY_POSITION", (Integer) view.getTag());
                    activity.startActivity(attemptIntent);

                } else {
                    String attemptUrl = mMaterial.getViewAttemptsUrl() != null ? mMaterial.getViewAttemptsUrl() : mMaterial.getHref();
                    Intent attemptIntent = new Intent(activity, ScormBrowserFragmentActivity.class);
                    attemptIntent.putExtra("url", Utils.mergeUrlIfRequired(attemptUrl));
                    attemptIntent.putExtra("material", mMaterial);
                    attemptIntent.putExtra("KEY_POSITION", (Integer) view.getTag());
                    scormSyncParams(mMaterial, attemptIntent);
                }
                break;

            case R.id.classroom_material_quiz_online_submissions:
                // Nothing opens when the material has no view-attempts URL.
                if (mMaterial.getViewAttemptsUrl() != null) {
                    String submissionsLink = mMaterial.getViewAttemptsUrl();
                    Intent intent1 = new Intent(activity, ScormBrowserFragmentActivity.class);
                    intent1.putExtra("url", Utils.mergeUrlIfRequired(submissionsLink));
                    activity.startActivity(intent1);
                }
                break;

            case R.id.classroom_material_quiz_offline_submissions:
                Intent intent1 = new Intent(activity, SubmissionListingActivity.class);
                intent1.putExtra(SubmissionListingActivity.Companion.getMATERIAL_OBJECT_KEY(), mMaterial);
                activity.startActivity(intent1);
                break;

            case R.id.classroom_material_assessment_submissions:
                // Type 8 is handled before the SCORM check and returns early. With no listener
                // set, the tap does nothing. For example, classroom 12 and post 34 give
                // "<site>/dash/#/classroom/12/discussion/34".
                if(mMaterial.getType()==8){
                    String siteUrl = App.getInstance().getSiteUrl();
                    if(gradedPostClickListener!=null){
                        String url = String.format("%s/dash/#/classroom/%s/discussion/%s",
                                siteUrl, mMaterial.getClassroomId(), mMaterial.getPostId());
                        gradedPostClickListener.onItemClick(url, mMaterial.getSectionId());
                    }
                    return;
                }
                if (mMaterial.getIsScorm()) {
                    // This is a relative hash path, so it goes through prepareMergeSessionUrl
                    // instead of mergeUrlIfRequired.
                    String submissionsLink = String.format("/#/classroom/%s/sections/scorm/%s/%s/summary?",
                            mMaterial.getClassroomId(), mMaterial.getMaterialId(), ScormType.QUIZING.getValue());
                    Intent scormIntent = new Intent(activity, BrowserFragmentActivity.class);
                    scormIntent.setAction("URL_LOADING_FROM_NATIVE_SCREEN");
                    scormIntent.putExtra("url", Utils.prepareMergeSessionUrl(submissionsLink));
                    activity.startActivity(scormIntent);

                } else {
                    Intent intent = new Intent(activity, SubmissionListingActivity.class);
                    intent.putExtra(SubmissionListingActivity.Companion.getMATERIAL_OBJECT_KEY(), mMaterial);
                    activity.startActivity(intent);
                }
                break;
            case R.id.classroom_material_survey_submissions:
                String url = String.format("/#/classroom/%s/sections/survey/%s/responses?"
                        , mMaterial.getClassroomId(),
                        mMaterial.getMaterialId());

                Intent intent2 = new Intent(activity, ScormBrowserFragmentActivity.class);
                intent2.putExtra("url", Utils.prepareMergeSessionUrl(url));
                activity.startActivity(intent2);
                break;
        }
    }

    /**
     * The container is made visible before parsing, so it stays visible even if parsing throws or
     * no entry has a title. Only the first entry with a title is shown.
     */
    private void loadLinkedLessonAssignment(Material material, AssessmentViewHolder holder) {
        if (material.getLinkedLessons() != null && !material.getLinkedLessons().isEmpty()) {
            try {
                holder.lessonAssessmentContainer.setVisibility(View.VISIBLE);
                JsonNode jsonNode = App.objectMapper.readTree(material.getLinkedLessons());
                if (jsonNode.iterator().hasNext()) {
                    for (JsonNode node : jsonNode) {
                        if (node.has("title")) {
                            TextView txtLesson = holder.lessonAssessmentContainer.findViewById(R.id.txt_lesson);
                            DarkModeUtils.Companion.setUpColor(activity,txtLesson, DarkModeEnum.TITLE_TEXT_COLOR,1.0f);
                            txtLesson.setText(node.get("title").asText());
                            ImageView lessonCover = holder.lessonAssessmentContainer.findViewById(R.id.iv_lesson);
                            Glide.with(activity).load("").placeholder(R.drawable.default_lesson_cover).into(lessonCover);
                            return;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Same rules as loadLinkedLessonAssignment, applied to the online quiz holder.
     */
    private void loadLinkedLessonQuiz(Material material, QuizOnlineViewHolder holder) {
        if (material.getLinkedLessons() != null && !material.getLinkedLessons().isEmpty()) {
            try {
                holder.lessonAssessmentContainer.setVisibility(View.VISIBLE);
                JsonNode jsonNode = App.objectMapper.readTree(material.getLinkedLessons());
                if (jsonNode.iterator().hasNext()) {
                    for (JsonNode node : jsonNode) {
                        if (node.has("title")) {
                            TextView txtLesson = holder.lessonAssessmentContainer.findViewById(R.id.txt_lesson);
                            txtLesson.setText(node.get("title").asText());
                            DarkModeUtils.Companion.setUpColor(activity,txtLesson, DarkModeEnum.TITLE_TEXT_COLOR,1.0f);
                            ImageView lessonCover = holder.lessonAssessmentContainer.findViewById(R.id.iv_lesson);
                            Glide.with(activity).load("").placeholder(R.drawable.default_lesson_cover).into(lessonCover);
                            return;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }


    public interface MaterialItemClickListener {
        void onMaterialItemClick(int position, PvtSiteInfo info, Material material);
    }

    private class QuizOfflineViewHolder extends RecyclerView.ViewHolder {
        ImageView quizOfflineType;
        TextView quizOfflineTitle, quizOfflineScoreLabel, quizOfflineScore, quizOfflineSubmissionCount, quizOfflineShare,
                quizOfflineStatus, quizOfflineGrade, quizOfflineWeightage, txtDate, txtDateTitle;
        CustomProgressBar bar;
        FrameLayout quizOfflineShareLayout;
        ImageView divider,ivScorePublished;
        CardView cardView;
        View dividerView;

        QuizOfflineViewHolder(View itemView, TextView quizOfflineTitle,
                                     ImageView quizOfflineType,
                                     TextView quizOfflineScore,
                                     TextView quizOfflineScoreLabel,
                                     CustomProgressBar bar,
                                     TextView quizOfflineSubmissionCount,
                                     TextView quizOfflineShare,
                                     TextView quizOfflineStatus,
                                     FrameLayout quizOfflineShareLayout,
                                     TextView quizOfflineGrade,
                                     ImageView divider,
                                     TextView quizOfflineWeightage,
                                     TextView txtDate,
                                     TextView txtDateTitle,
                                     View dividerView,
                                     ImageView ivScorePublished,
                                     CardView cardView) {
            super(itemView);
            this.quizOfflineType = quizOfflineType;
            this.cardView = cardView;
            this.txtDateTitle = txtDateTitle;
            this.ivScorePublished = ivScorePublished;
            this.quizOfflineTitle = quizOfflineTitle;
            this.quizOfflineScoreLabel = quizOfflineScoreLabel;
            this.quizOfflineScore = quizOfflineScore;
            this.bar = bar;
            this.quizOfflineSubmissionCount = quizOfflineSubmissionCount;
            this.quizOfflineShare = quizOfflineShare;
            this.quizOfflineStatus = quizOfflineStatus;
            this.quizOfflineShareLayout = quizOfflineShareLayout;
            this.quizOfflineGrade = quizOfflineGrade;
            this.divider = divider;
            this.quizOfflineWeightage = quizOfflineWeightage;
            this.txtDate = txtDate;
            this.dividerView = dividerView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity != null && activity instanceof SubmissionListingActivity) {
                        return;
                    }
                    // The position is checked against both NO_POSITION and the list size because
                    // the holder may be unbound or stale after the list changes.
                    int position = getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && position < materialList.size()) {
                        Material material = materialList.get(position);

                        Intent quizOfflineIntent = new Intent(activity, NativeOfflineTestActivity.class);
                        quizOfflineIntent.putExtra("MATERIAL_ASSESSMENT_KEY", material);
                        // As in onClick, KEY_POSITION holds the material id.
                        quizOfflineIntent.putExtra("KEY_POSITION", materialList.get(position).getMaterialId());
                        ((Activity) activity).startActivityForResult(quizOfflineIntent, 1002);
                    }
                }
            });

            // Unlike the item click, this tap is not blocked inside the submission listing screen.
            quizOfflineShareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && position < materialList.size()) {
                        Material material = materialList.get(position);
                        Intent offlineInstructorSubmissionIntent = new Intent(activity, ViewRecordActivity.class);
                        offlineInstructorSubmissionIntent.putExtra(ViewRecordActivity.Companion.getMATERIAL_KEY(), material);
                        offlineInstructorSubmissionIntent.putExtra(ViewRecordActivity.Companion.getOFFLINE_RECORD_ID(), material.getRecordId());
                        activity.startActivity(offlineInstructorSubmissionIntent);

                    }
                }
            });
        }
    }

    /**
     * Always starts the intent with request code 1002, the same code the native assessment flows
     * use. Sync extras are added only when a learner viewing their own data opens a SCORM item of
     * type 1 or 6.
     */
    private void scormSyncParams(Material mMaterial, Intent intent) {
        if (mMaterial.getIsScorm() && !mMaterial.getHasEditAccess() && (mMaterial.getType() == 1 || mMaterial.getType() == 6) && !isOtherUser) {
            //Sync params for scorm assessment
            intent.putExtra("scorm_entity_id", String.valueOf(mMaterial.getMaterialId()));
            intent.putExtra("scorm_classroom_id", String.valueOf(mMaterial.getClassroomId()));
            intent.putExtra("scorm_entity_type", "quizng");
            ((Activity) activity).startActivityForResult(intent, 1002);
        } else {
            ((Activity) activity).startActivityForResult(intent, 1002);
        }
    }

    private ProgressDialog pd;

    /**
     * Returns pd as it stands, which may be null.
     */
    public ProgressDialog getProgressDialogContext() {
        return pd;
    }

    /**
     * Each coach mark appears at most once per adapter instance, through its visibility flag, and
     * stops for good once its preference key is stored as seen. Each call handles at most one
     * branch, and an unrecognised name does nothing. When info is null, the default terms "lesson"
     * and "Lessons" are used.
     */
    private void showCoachMarks(LessonViewHolder holder, Material material, String coachMarkName, boolean shouldHaveInvite) {
        boolean isSeen = App.getInstance().getSharedPrefs().getBoolean(coachMarkName, false);
        if (!isSeen && coachMarkName.equals("offline_lesson_coachmarks_seen")) { //Lesson coach mark
            if (!isToolTipVisible) {
                String offline_onboarding = activity.getResources().getString(R.string.offline_onboarding, info != null ? info.whitelistTerms.get("!lesson") : "lesson");
                View inflate1 = ((Activity) activity).getLayoutInflater().inflate(R.layout.offline_tool_tip_view_more, null);
                TextView message = inflate1.findViewById(R.id.tvToolTip);
                message.setText(offline_onboarding);
                TextView tvNext = inflate1.findViewById(R.id.tvNext);
                tvNext.setVisibility(View.GONE);

                DarkModeUtils.Companion.setUpColor(activity,message, DarkModeEnum.SURFACE_COLOR,1.0f);
                DarkModeUtils.Companion.setUpColor(activity,tvNext, DarkModeEnum.SURFACE_COLOR,1.0f);
                final Tooltip tooltip = new Tooltip.Builder(activity)
                        .anchor(holder.lessonMore, 3)
                        .content(inflate1)
                        .withTip(new Tooltip.Tip(30, 30, activity.getResources().getColor(R.color.primary_color_bg)))
                        .withListener(new Tooltip.Listener() {
                            // Dismissing the tooltip opens the lesson sheet and records the mark
                            // as seen, so it is not shown again on later launches.
                            @Override
                            public void onDismissed() {
                                LessonBottomSheetDialog.newInstance(material,false).show(((ClassroomNewsFeedActivity) activity).getSupportFragmentManager(), "LessonBottomSheetDialog");
                                SharedPreferences.Editor edit = App.getInstance().getSharedPrefs().edit();
                                edit.putBoolean("offline_lesson_coachmarks_seen", true);
                                edit.apply();
                            }
                        })
                        .into((ViewGroup) holder.lesson)
                        .show();
                // Tapping the message dismisses the tooltip, which runs the listener above.
                message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tooltip.dismiss();
                    }
                });
                // Set right after showing, so rebinding the same row does not stack another
                // tooltip.
                isToolTipVisible = true;
            }
            return;
        }
        if (!isSeen && coachMarkName.equals("offline_lesson_available_coachmarks_seen")) {  //Available offline coach mark
            if (!isAvailableOfflineToolTipVisible) {
                String larningAndTraining = activity.getResources().getString(R.string.offline_onboarding_2_1, info!=null? info.whitelistTerms.get("!Lessons"):"Lessons",
                        info!=null? info.whitelistTerms.get("!lesson"):"lesson");
                // The seen key is passed along rather than written here.
                Utils.setUpOfflineCoachMarks(activity, larningAndTraining, holder.lessonOffline, holder.lesson,
                        "offline_lesson_available_coachmarks_seen",0);
                isAvailableOfflineToolTipVisible = true;
            }
            return;
        }
        if (!isSeen && coachMarkName.equals("sync_offline_lesson_coachmarks_seen")) {  //Sync Lesson coach mark
            if (!isSyncOfflineLessonToolTipVisible) {
                String message_sync = activity.getResources().getString(R.string.sync_message_coachmarks, info != null ? info.whitelistTerms.get("!lesson") : "lesson");
                Utils.setUpOfflineCoachMarks(activity, message_sync, holder.lessonSync, holder.lesson,
                        "sync_offline_lesson_coachmarks_seen",1);
                isSyncOfflineLessonToolTipVisible = true;
            }
        }
    }

    /**
     * Runs on the main thread after the current work. Each pending page is sent in its own
     * request, and the lesson stats are fetched afterwards. An empty pending list results only in
     * the stats call.
     */
    private void syncLessonPageReadStatus(int lessonId,int classroomId){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<Integer> lessonPagesToBeSynced = Utils.getLessonPagesToBeSynced(activity, lessonId);
                for (int i = 0; i < lessonPagesToBeSynced.size(); i++) {
                    ServiceHelper serviceHelper = new ServiceHelper(activity);
                    serviceHelper.lessonPageReadStatusSync(lessonPagesToBeSynced.get(i));
                }
                ServiceHelper serviceHelper = new ServiceHelper(activity);
                serviceHelper.getLessonStats(classroomId);
            }
        });
    }

    /**
     * The 50 limit counts characters, not lines. For example, 51 characters collapse to 2 lines
     * with a see-more toggle, while 40 characters that wrap to 3 lines are shown in full with no
     * toggle.
     */
    private void seeMoreAndLess(HtmlTextView description, TextView view) {

        if (description.getText().toString().length() > 50) {
            view.setVisibility(View.VISIBLE);
            view.setText(activity.getResources().getString(R.string.see_more));
            description.setMaxLines(2);
            // The tag stores what the next tap does: true means expand and false means collapse.
            view.setTag(true);
        } else {
            view.setVisibility(View.GONE);
            description.setMaxLines(Integer.MAX_VALUE);
        }

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag must already be a Boolean. It is set only in the long-text branch, and
                // the toggle is hidden otherwise.
                boolean isVisible = (boolean) v.getTag();
                if (isVisible) {
                    view.setText(activity.getResources().getString(R.string.see_less));
                    description.setMaxLines(Integer.MAX_VALUE);
                    view.setTag(false);
                } else {
                    view.setText(activity.getResources().getString(R.string.see_more));
                    description.setMaxLines(2);
                    view.setTag(true);
                }
            }
        });
    }

    public interface GradedPostClickListener {
        void onItemClick(String url, int section_id);
    }

    /**
     * Shown when a material is blocked by learning progression. The OK button only closes the
     * dialog.
     */
    public void showProgressionAlert(String materialName) {
        String message = activity.getResources().getString(R.string.learning_progression_access_error,
                activity.getResources().getString(R.string.materials_label), materialName);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogStyle);
        builder.setTitle(activity.getResources().getString(R.string.learning_progression_enabled_title))
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
