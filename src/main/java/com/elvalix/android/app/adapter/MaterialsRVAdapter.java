package com.elvalix.android.app.adapter;

import static com.elvalix.android.app.enums.DarkModeEnum.BACKGROUND_COLOR;
import static com.elvalix.android.app.enums.DarkModeEnum.BACKGROUND_TEXT_COLOR;
import static com.elvalix.android.app.enums.DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR;
import static com.elvalix.android.app.enums.DarkModeEnum.ICON_DEFAULT_COLOR;
import static com.elvalix.android.app.enums.DarkModeEnum.PRIMARY_COLOR;
import static com.elvalix.android.app.enums.DarkModeEnum.SECONDARY_TEXT_COLOR;
import static com.elvalix.android.app.enums.DarkModeEnum.SURFACE_COLOR;
import static com.elvalix.android.app.enums.DarkModeEnum.SURFACE_TEXT_COLOR;
import static com.elvalix.android.app.enums.DarkModeEnum.TITLE_TEXT_COLOR;
import static com.elvalix.android.app.enums.DrawablePositionEnum.DRAWABLE_LEFT;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.UpNextMaterialsActivity;
import com.elvalix.android.app.fragments.LessonBottomSheetDialog;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.utils.AutoProgressionUtils;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Adapter that drives the classroom materials list: lessons, assessments and quizzes,
 * with dark mode colouring for each row type and routing to the native material screens.
 */
public class MaterialsRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * These keys are public so that the screens reading the extras use the same names.
     */
    public static final String KEY_DISCUSSION_TITLE = "discussionTitle";
    public static final String KEY_CHOSEN_CLASSROOM = "chosenClassroom";
    public static final String KEY_MATERIAL = "material";
    public static final String KEY_ENTITY_TYPE = "entityType";
    public static final String KEY_ENTITY_ID = "entityId";
    public static final String KEY_DISCUSSION_ID = "discussionId";
    public static final String KEY_CLASSROOM_ID = "classroom_id";
    public static final String KEY_POST_TYPE = "post_type";
    public static final String KEY_EVENT = "event";
    public static final String KEY_ISTEXT = "isText";
    public static final String KEY_URL = "url";
    public static final String KEY_SHARED_TEXT = "sharedText";
    public static final String KEY_MULTIPLE_ATTACHMENT = "multipleAttachments";
    private MaterialItemClickListener materialItemClickListener;
    private GradedPostClickListener gradedPostClickListener;
    private int offline_status;
    private final int REQUEST_REFRESH_MATERIALS = 1002;
    private List<Material> materialList = new ArrayList<>();
    private String siteUrl;
    private ProgressDialog pd;
    private boolean isOtherUser;

    private boolean isToolTipVisible = false;
    private boolean isSyncOfflineLessonToolTipVisible = false;
    private boolean isAvailableOfflineToolTipVisible = false;

    /**
     * The site info is captured when the adapter is created and passed unchanged to every material
     * click.
     */
    private PvtSiteInfo info = App.getInstance().getPvtSiteInfo();
    private Context activity;

    /**
     * Starts with an empty list, so the adapter can be attached before data arrives and filled
     * later through updateMaterialList.
     */
    public MaterialsRVAdapter(Context activity, MaterialItemClickListener materialItemClickListener, ProgressDialog pd, GradedPostClickListener gradedPostClickListener) {
        this.activity = activity;
        this.materialItemClickListener = materialItemClickListener;
        // The site url and the "is other role" permission are read once at construction. Changes
        // made after that are not seen until a new adapter is built.
        siteUrl = App.getInstance().getSiteUrl();
        this.pd = pd;
        isOtherUser = App.getInstance().getSitePermission("is other role", false);
        this.gradedPostClickListener = gradedPostClickListener;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up here on the next
     * bind.
     */
    public MaterialsRVAdapter(Context activity, List<Material> materialList, MaterialItemClickListener materialItemClickListener, ProgressDialog pd, GradedPostClickListener gradedPostClickListener) {
        this.activity = activity;
        this.materialList = materialList;
        this.materialItemClickListener = materialItemClickListener;
        siteUrl = App.getInstance().getSiteUrl();
        this.pd = pd;
        isOtherUser = App.getInstance().getSitePermission("is other role", false);
        this.gradedPostClickListener = gradedPostClickListener;
    }

    /**
     * Both lesson listeners stay null until their setters are called.
     */
    private LessonBottomSheetDialog.DeleteLessonListener deleteLessonListener;

    private LessonBottomSheetDialog.PublishLessonListener publishLessonListener;

    public void setDeleteLessonListener(LessonBottomSheetDialog.DeleteLessonListener deleteLessonListener) {
        this.deleteLessonListener = deleteLessonListener;
    }

    public void setPublishLessonListener(LessonBottomSheetDialog.PublishLessonListener publishLessonListener) {
        this.publishLessonListener = publishLessonListener;
    }

    /**
     * A null list is ignored and the previous list stays. The given list is kept by reference, not
     * copied. Observers are not notified here, so callers must refresh the view themselves.
     */
    public void updateMaterialList(List<Material> materialList) {
        if (materialList != null) {
            this.materialList = materialList;
        }
    }

    public interface GradedPostClickListener {
        void onItemClick(String value, int position);
    }

    /**
     * Receives the adapter position along with the material, so the handler can act without
     * looking it up again.
     */
    public interface MaterialItemClickListener {
        void onMaterialItemClick(int position, PvtSiteInfo info, Material material);
    }


    /**
     * Receives its description and show more/less views from the caller instead of finding them
     * itself.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        HtmlTextView sectionDescription;
        TextView showMoreLess;
        View view;

        HeaderViewHolder(View itemView, HtmlTextView sectionDescription, TextView showMoreLess) {
            super(itemView);
            this.view = itemView;
            this.sectionDescription = sectionDescription;
            this.showMoreLess = showMoreLess;
        }
    }

    /**
     * The header uses the background colours rather than the surface colours that the card rows
     * use.
     */
    private void setUpColor(HeaderViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(activity, holder.view, BACKGROUND_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.sectionDescription, BACKGROUND_TEXT_COLOR, 1.0f);
    }

    private void setUpColor(LessonViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(activity, holder.itemView, SURFACE_COLOR, 1.0f);
        if (ViewUtils.isDarkModeEnable(activity)) {
            // The dark surface colour comes from shared preferences. If it was never stored, the
            // card background is not touched here and keeps whatever it already had. A stored
            // value that Color.parseColor cannot read throws IllegalArgumentException.
            String color = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK", null);
            if (color != null) {
                holder.cardLayout.setBackgroundColor(Color.parseColor(color));
            }
        } else {
            // In light mode the card uses a fixed resource colour instead of the stored theme
            // colour.
            holder.cardLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.material_lesson_background));
        }
        // The two branches differ only in the colour used for the availability, page and time
        // texts. The discussion and share colouring is the same in both.
        if (ViewUtils.isDarkModeEnable(activity)) {
            DarkModeUtils.Companion.setUpColor(activity, holder.txtAvailable, BACKGROUND_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(activity, holder.lessonPages, BACKGROUND_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(activity, holder.lessonTime, BACKGROUND_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(activity, holder.lessonDiscussion, ICON_DEFAULT_COLOR, 1.0f);

            ViewUtils.setUpDrawableColor(activity, holder.lessonDiscussion, R.drawable.ic_discussion, DRAWABLE_LEFT);
            DarkModeUtils.Companion.setUpColor(activity, holder.lessonShare, ICON_DEFAULT_COLOR, 1.0f);
            ViewUtils.setUpDrawableColor(activity, holder.lessonShare, R.drawable.ic_share_grey, DRAWABLE_LEFT);
        } else {

            DarkModeUtils.Companion.setUpColor(activity, holder.txtAvailable, SURFACE_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(activity, holder.lessonPages, SURFACE_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(activity, holder.lessonTime, SURFACE_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(activity, holder.lessonDiscussion, ICON_DEFAULT_COLOR, 1.0f);
            ViewUtils.setUpDrawableColor(activity, holder.lessonDiscussion, R.drawable.ic_discussion, DRAWABLE_LEFT);
            DarkModeUtils.Companion.setUpColor(activity, holder.lessonShare, ICON_DEFAULT_COLOR, 1.0f);
            ViewUtils.setUpDrawableColor(activity, holder.lessonShare, R.drawable.ic_share_grey, DRAWABLE_LEFT);
        }

    }

    private void setUpColor(AssessmentViewHolder holder) {
        // These views are looked up on every call because the holder keeps no field for them. Each
        // id must exist in every layout bound to this holder, or the cast or the call gets null.
        DarkModeUtils.Companion.setUpColor(activity, (ImageView) holder.itemView.findViewById(R.id.ivGrade), ICON_DEFAULT_ACTIVE_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, (ImageView) holder.itemView.findViewById(R.id.classroom_material_assessment_icon), ICON_DEFAULT_ACTIVE_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, (TextView) holder.itemView.findViewById(R.id.txt_attempt_label), SURFACE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, (TextView) holder.itemView.findViewById(R.id.txt_score_title), SURFACE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, (TextView) holder.itemView.findViewById(R.id.txt_due_label), SURFACE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.txtAttempt, TITLE_TEXT_COLOR, 1.0f);
        // The divider colour is a fixed literal for each mode rather than a theme colour, so it
        // does not follow site colour settings.
        if (ViewUtils.isDarkModeEnable(activity)) {
            holder.itemView.findViewById(R.id.discuss_divider).setBackgroundColor(Color.parseColor("#0d0d0d"));
        } else {
            holder.itemView.findViewById(R.id.discuss_divider).setBackgroundColor(Color.parseColor("#eaeaea"));
        }
        DarkModeUtils.Companion.setUpColor(activity, holder.txtScore, TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.txtGrade, TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.cardView, SURFACE_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.assessmentTitle, TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.assessmentFromTimeLabel, SECONDARY_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.assessmentDueTimeLabel, SECONDARY_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.assessmentFromTime, TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.assessmentDueTime, TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.assessmentTryAgain, PRIMARY_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.assessmentAttemptLabel, SECONDARY_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.assessmentScoreLabel, SECONDARY_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.assessmentAttempt, TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.assessmentScore, TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.assessmentGrade, PRIMARY_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.assessmentSubmissionCount, SURFACE_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.assessmentGradedCount, SURFACE_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.assessmentShare, SECONDARY_TEXT_COLOR, 1.0f);
        ViewUtils.setUpDrawableColor(activity, holder.assessmentShare, R.drawable.ic_share_grey, DRAWABLE_LEFT);
        ViewUtils.setUpDrawableColor(activity, holder.pastAssignmentMessage, R.drawable.ic_past_material_alert_black_24px, DRAWABLE_LEFT);
        DarkModeUtils.Companion.setUpColor(activity, holder.assessmentViewSubmission, SECONDARY_TEXT_COLOR, 1.0f);
    }


    private void setUpColor(QuizOnlineViewHolder holder) {
        // Uses the same fixed divider literals as the assessment row, so keep the two in step.
        if (ViewUtils.isDarkModeEnable(activity)) {
            holder.itemView.findViewById(R.id.discuss_divider).setBackgroundColor(Color.parseColor("#0d0d0d"));
        } else {
            holder.itemView.findViewById(R.id.discuss_divider).setBackgroundColor(Color.parseColor("#eaeaea"));
        }
        DarkModeUtils.Companion.setUpColor(activity, (ImageView) holder.itemView.findViewById(R.id.classroom_material_quiz_online_icon), ICON_DEFAULT_ACTIVE_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, (TextView) holder.itemView.findViewById(R.id.txt_due_on_label), SECONDARY_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.quizOnlineTitle, TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.quizOnlineFromTime, TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.quizOnlineDueTime, TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.quizOnlineFromLabel, SECONDARY_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.quizAttemptLabel, SECONDARY_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.quizScoreLabel, SECONDARY_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.quizOnlineTryAgain, PRIMARY_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.quizOnlineAttempt, TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.quizOnlineScore, TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.quizOnlineSubmissionCount, SURFACE_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.quizOnlineGradedCount, SURFACE_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.quizOnlineShare, SECONDARY_TEXT_COLOR, 1.0f);
        ViewUtils.setUpDrawableColor(activity, holder.quizOnlineShare, R.drawable.ic_share_grey, DRAWABLE_LEFT);
        DarkModeUtils.Companion.setUpColor(activity, holder.quizOnlineViewSubmissions, SURFACE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.quizOnlineGrade, TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.quizOnlineWeightage, TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.divider, SECONDARY_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.cardView, SURFACE_COLOR, 1.0f);
    }

    /**
     * Opens the native material screen for a material's entity type. Only "lesson", "page",
     * "assignment_clone", "assignment" and "offline" are handled; any other type silently does
     * nothing. A null entityType throws NullPointerException, because Java switches on strings
     * call hashCode.
     */
    private void loadMaterialNativeScreen(Context activity, String entityType, int entityId, int pageId, int nid, String classroomTitle) {

        switch (entityType) {
            case "lesson":
            // A "page" is sent as entity type "lesson", so the receiving screen treats a single
            // page as its lesson. The page id goes under "lessonPageId".
            case "page": {
                Intent intent = new Intent(activity, UpNextMaterialsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(KEY_ENTITY_TYPE, "lesson");
                bundle.putInt(KEY_ENTITY_ID, entityId);
                bundle.putInt("nid", nid);
                bundle.putInt("lessonPageId", pageId);
                bundle.putString("classroom_title", classroomTitle);
                // Permissions are looked up by the classroom nid as a string, then converted to a
                // map so they fit in the Bundle as a Serializable.
                bundle.putSerializable("classroom_permissions", Utils.getPermissionsMap(Utils.getClassroomPermissions(activity, String.valueOf(nid))));
                bundle.putInt("classroom_lesson_progression", AutoProgressionUtils.getClassroomLessonProgression(activity, nid));
                bundle.putInt("classroom_learning_progression", AutoProgressionUtils.getClassroomLearningProgression(activity, nid));
                // Everything travels inside one nested bundle under "entity_bundle". Only the
                // entity type and id keys use the shared constants; the rest are literal keys the
                // receiver must match.
                intent.putExtra("entity_bundle", bundle);
                activity.startActivity(intent);
                break;
            }

            // These three types keep their own entity type in the bundle, so the receiving screen
            // can tell them apart. The page id goes under "assignmentPageId", and no lesson
            // progression is sent, only learning progression.
            case "assignment_clone":
            case "assignment":
            case "offline": {
                Intent intent = new Intent(activity, UpNextMaterialsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(KEY_ENTITY_TYPE, entityType);
                bundle.putInt(KEY_ENTITY_ID, entityId);
                bundle.putInt("nid", nid);
                bundle.putInt("assignmentPageId", pageId);
                bundle.putString("classroom_title", classroomTitle);
                bundle.putSerializable("classroom_permissions", Utils.getPermissionsMap(Utils.getClassroomPermissions(activity, String.valueOf(nid))));
                bundle.putInt("classroom_learning_progression", AutoProgressionUtils.getClassroomLearningProgression(activity, nid));
                intent.putExtra("entity_bundle", bundle);
                activity.startActivity(intent);
                break;
            }
        }

    }

    private void setUpColor(QuizOfflineViewHolder holder) {
        // The type label is the only view drawn at 0.87 alpha. Every other call here uses full
        // opacity.
        DarkModeUtils.Companion.setUpColor(activity, holder.quizOfflineType, ICON_DEFAULT_ACTIVE_COLOR, 0.87f);
        DarkModeUtils.Companion.setUpColor(activity, holder.quizOfflineTitle, TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.quizOfflineScoreLabel, SECONDARY_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.quizOfflineScore, TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.quizOfflineSubmissionCount, SURFACE_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.quizOfflineShare, PRIMARY_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.quizOfflineWeightage, TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.quizOfflineGrade, PRIMARY_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.dividerView, BACKGROUND_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.divider, SECONDARY_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.cardView, SURFACE_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.txtDate, TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.txtDateTitle, SECONDARY_TEXT_COLOR, 1.0f);

    }

}
