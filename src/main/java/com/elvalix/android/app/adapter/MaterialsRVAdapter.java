/*
 * Turns a list of Material objects into RecyclerView rows of six kinds: lesson (plain or SCORM),
 * assessment (assignment, student project or graded post), online quiz, offline quiz, section
 * header and survey. getItemViewType returns the material's type. onCreateViewHolder uses that
 * type to inflate a layout and build the matching holder. onBindViewHolder fills the row in one of
 * two ways, a teacher-style view when the user has edit access or the "other role" permission and
 * a learner view otherwise, and then recolours it with the matching setUpColor overload. Taps go
 * two ways: holder constructors attach listeners that resolve the row through
 * getBindingAdapterPosition, and the adapter's own onClick finds the material by the id stored in
 * the tapped view's tag. materialList, isOtherUser, the site info, the three tooltip flags and
 * offline_status are shared by every row, and updateMaterialList only swaps the list, so the
 * caller must notify the adapter itself.
 */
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
import com.elvalix.android.app.models.SectionsModel;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.utils.AutoProgressionUtils;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import androidx.cardview.widget.CardView;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.views.CustomProgressBar;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import com.bumptech.glide.Glide;
import com.elvalix.android.app.activity.LockerActivity;
import com.elvalix.android.app.activity.SubmissionListingActivity;
import com.elvalix.android.app.activity.ViewRecordActivity;
import com.elvalix.android.app.enums.MaterialTypeEnum;
import com.elvalix.android.app.pojo.ProgressItem;
import com.elvalix.android.app.utils.CustomTypefaceSpan;
import java.util.HashMap;
import java.util.Locale;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import com.fasterxml.jackson.databind.JsonNode;
import com.fenchtose.tooltip.Tooltip;
import com.elvalix.android.app.activity.AssignmentSubmissionActivity;
import com.elvalix.android.app.activity.ClassroomNewsFeedActivity;
import com.elvalix.android.app.activity.NativeAssessmentActivity;
import com.elvalix.android.app.activity.NativeOfflineTestActivity;
import com.elvalix.android.app.activity.ScormBrowserFragmentActivity;
import com.elvalix.android.app.activity.ViewAttemptActivity;
import com.elvalix.android.app.enums.ScormType;
import com.elvalix.android.app.fragments.BrowserFragmentActivity;
import com.elvalix.android.app.fragments.PeerReviewFragment;
import com.elvalix.android.app.services.ServiceHelper;
import android.widget.Toast;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.activity.LessonReminderActivity;
import com.elvalix.android.app.activity.MainActivity;
import com.elvalix.android.app.activity.TakeSurveyActivity;
import com.elvalix.android.app.json.model.Classroom;
import java.util.HashSet;
import java.util.Set;
import com.google.android.material.snackbar.Snackbar;
import com.elvalix.android.app.json.model.LessonDownload;
import com.elvalix.android.app.services.OfflineLessonService;
import com.elvalix.android.app.worker.OfflineLessonWorker;

/**
 * Adapter that drives the classroom materials list: lessons, assessments and quizzes,
 * with dark mode colouring for each row type and routing to the native material screens.
 */
public class MaterialsRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Public key names for the parameter map that the share buttons pack into a
     * Contract.ClickEvent for MainActivity; KEY_URL and KEY_MATERIAL are also used as plain intent
     * extra names when launching the browser and assessment screens.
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
    /**
     * Receives lesson row taps, and taps on the lesson progression overlay, whenever the host is
     * not a LockerActivity; it is called without a null check, so both constructors expect a
     * non-null value.
     */
    private MaterialItemClickListener materialItemClickListener;
    /**
     * Receives the dashboard discussion URL and the section id when a graded post row, its share
     * layout or its submissions button is tapped; every call site checks it for null first.
     */
    private GradedPostClickListener gradedPostClickListener;
    /**
     * Adapter-wide download state shared by every lesson row: the lessonSync handler sets it to 3
     * when it starts the service and 2 when it queues the lesson, just before posting the runnable
     * that saves it, so the last tap decides the value.
     */
    private int offline_status;
    /**
     * Request code handed to each startActivityForResult call in this adapter (assessments,
     * quizzes, offline tests and SCORM screens), so the host activity can refresh the list when
     * one of them returns; the survey screen uses its own literal code instead.
     */
    private final int REQUEST_REFRESH_MATERIALS = 1002;
    /**
     * Starts as an empty list so getItemCount returns 0 when the first constructor is used and
     * updateMaterialList has not run yet.
     */
    private List<Material> materialList = new ArrayList<>();
    private String siteUrl;
    /**
     * Shown while a draft lesson is being published from the share button, and returned by
     * getProgressDialogContext; the publish path is skipped entirely when it is null.
     */
    private ProgressDialog pd;
    /**
     * Read once at construction from the "is other role" site permission; most branches treat it
     * like edit access (teacher-style rows), but it still hides the lesson more menu and the share
     * buttons.
     */
    private boolean isOtherUser;

    /**
     * Three in-memory flags, one per coach mark kind, so each tooltip is built at most once for
     * the life of this adapter even though onBindViewHolder runs for many visible rows; nothing
     * resets them.
     */
    private boolean isToolTipVisible = false;
    private boolean isSyncOfflineLessonToolTipVisible = false;
    private boolean isAvailableOfflineToolTipVisible = false;

    /**
     * Site info captured when the adapter is created and used by the click handlers and coach
     * marks for white-label terms; onBindViewHolder reads a fresh copy on every bind, and a null
     * value falls back to plain English words everywhere.
     */
    private PvtSiteInfo info = App.getInstance().getPvtSiteInfo();
    /**
     * Held as a Context but cast to Activity for startActivityForResult and to
     * ClassroomNewsFeedActivity for the bottom sheet; instanceof checks on it switch behaviour for
     * LockerActivity and SubmissionListingActivity hosts.
     */
    private Context activity;

    /**
     * Builds the adapter without data; rows appear only after updateMaterialList supplies a list
     * and the caller notifies the adapter.
     */
    public MaterialsRVAdapter(Context activity, MaterialItemClickListener materialItemClickListener, ProgressDialog pd, GradedPostClickListener gradedPostClickListener) {
        this.activity = activity;
        this.materialItemClickListener = materialItemClickListener;
        siteUrl = App.getInstance().getSiteUrl();
        this.pd = pd;
        // Missing permission defaults to false, so a user without the flag gets the learner view
        // whenever edit access is also false.
        isOtherUser = App.getInstance().getSitePermission("is other role", false);
        this.gradedPostClickListener = gradedPostClickListener;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later edits to that list show
     * up here once the caller notifies the adapter.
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
     * Both listeners are handed to every LessonBottomSheetDialog opened from a lesson's more
     * button; they stay null unless the setters below are called before the tap.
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
     * A null argument is ignored and the old list is kept; no change notification is sent here, so
     * the caller must follow this with a notify call.
     */
    public void updateMaterialList(List<Material> materialList) {
        if (materialList != null) {
            this.materialList = materialList;
        }
    }

    /**
     * Callback for graded posts, which open a classroom discussion by URL instead of a native
     * screen.
     */
    public interface GradedPostClickListener {
        void onItemClick(String value, int position);
    }

    /**
     * Callback for lesson taps outside a LockerActivity; it gets the row position, the site info
     * captured at construction and the tapped material.
     */
    public interface MaterialItemClickListener {
        void onMaterialItemClick(int position, PvtSiteInfo info, Material material);
    }


    /**
     * Holds the section header row: an HTML description and the see more / see less toggle that
     * seeMoreAndLess wires up.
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
     * Header rows use the background pair of colours rather than the surface pair used by material
     * cards.
     */
    private void setUpColor(HeaderViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(activity, holder.view, BACKGROUND_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.sectionDescription, BACKGROUND_TEXT_COLOR, 1.0f);
    }

    /**
     * Colours a lesson card: the root view takes the surface colour, and cardLayout takes a colour
     * stored in shared preferences in dark mode or a colour resource in light mode; if the
     * dark-mode preference is missing, cardLayout keeps whatever background it already had.
     */
    private void setUpColor(LessonViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(activity, holder.itemView, SURFACE_COLOR, 1.0f);
        if (ViewUtils.isDarkModeEnable(activity)) {
            String color = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK", null);
            if (color != null) {
                holder.cardLayout.setBackgroundColor(Color.parseColor(color));
            }
        } else {
            holder.cardLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.material_lesson_background));
        }
        // Dark mode gives the availability, pages and time labels the background text colour while
        // light mode gives them the surface colour; the discussion and share icons get the same
        // treatment in both modes.
        if (ViewUtils.isDarkModeEnable(activity)) {
            DarkModeUtils.Companion.setUpColor(activity, holder.txtAvailable, BACKGROUND_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(activity, holder.lessonPages, BACKGROUND_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(activity, holder.lessonTime, BACKGROUND_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(activity, holder.lessonDiscussion, ICON_DEFAULT_COLOR, 1.0f);

            // Runs after the text colour is set so the left drawable of the discussion label is
            // tinted to match it.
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

    /**
     * Several views are looked up by id on each bind instead of being held in the holder, so these
     * layout ids must exist in material_assessment_layout or findViewById returns null.
     */
    private void setUpColor(AssessmentViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(activity, (ImageView) holder.itemView.findViewById(R.id.ivGrade), ICON_DEFAULT_ACTIVE_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, (ImageView) holder.itemView.findViewById(R.id.classroom_material_assessment_icon), ICON_DEFAULT_ACTIVE_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, (TextView) holder.itemView.findViewById(R.id.txt_attempt_label), SURFACE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, (TextView) holder.itemView.findViewById(R.id.txt_score_title), SURFACE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, (TextView) holder.itemView.findViewById(R.id.txt_due_label), SURFACE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(activity, holder.txtAttempt, TITLE_TEXT_COLOR, 1.0f);
        if (ViewUtils.isDarkModeEnable(activity)) {
            // The divider gets one colour literal in dark mode and another in light mode; it
            // bypasses the preference-driven colours used for the other views.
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


    /**
     * Same divider handling as the assessment card, then the quiz icon, labels, counts, share and
     * weightage views get their theme colours.
     */
    private void setUpColor(QuizOnlineViewHolder holder) {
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
     * Opens UpNextMaterialsActivity for the Locker screen, bundling the entity, its classroom and
     * the classroom's permission and progression settings; an entity type matched by neither case
     * below starts nothing.
     */
    private void loadMaterialNativeScreen(Context activity, String entityType, int entityId, int pageId, int nid, String classroomTitle) {

        switch (entityType) {
            // "lesson" and "page" both open as a lesson, so the bundle always says "lesson" and
            // carries the page under lessonPageId; every caller in this adapter passes page 0.
            case "lesson":
            case "page": {
                Intent intent = new Intent(activity, UpNextMaterialsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(KEY_ENTITY_TYPE, "lesson");
                bundle.putInt(KEY_ENTITY_ID, entityId);
                bundle.putInt("nid", nid);
                bundle.putInt("lessonPageId", pageId);
                bundle.putString("classroom_title", classroomTitle);
                // Permissions are looked up by the classroom id (nid) and converted to a map so
                // the bundle can carry them as a Serializable.
                bundle.putSerializable("classroom_permissions", Utils.getPermissionsMap(Utils.getClassroomPermissions(activity, String.valueOf(nid))));
                bundle.putInt("classroom_lesson_progression", AutoProgressionUtils.getClassroomLessonProgression(activity, nid));
                bundle.putInt("classroom_learning_progression", AutoProgressionUtils.getClassroomLearningProgression(activity, nid));
                intent.putExtra(UpNextMaterialsActivity.KEY_ENTITY_BUNDLE, bundle);
                activity.startActivity(intent);
                break;
            }

            // The three assessment-like types keep their own type string, use assignmentPageId
            // instead of lessonPageId, and carry only learning progression, not lesson
            // progression.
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
                intent.putExtra(UpNextMaterialsActivity.KEY_ENTITY_BUNDLE, bundle);
                activity.startActivity(intent);
                break;
            }
        }

    }

    /**
     * Offline quiz cards dim the type icon to 0.87 alpha and colour the score, grade, share and
     * date views; the grade and share take the primary colour.
     */
    private void setUpColor(QuizOfflineViewHolder holder) {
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


    /**
     * Same pattern for survey cards; the divider view gets a fixed literal colour per mode after
     * the themed views are coloured.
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

        if (ViewUtils.isDarkModeEnable(activity)) {
            matSurveyHolder.dividerView.setBackgroundColor(Color.parseColor("#0d0d0d"));
        } else {
            matSurveyHolder.dividerView.setBackgroundColor(Color.parseColor("#eaeaea"));
        }
    }


    /**
     * viewType is the material type returned by getItemViewType; plain and SCORM lessons share one
     * layout and the three assessment kinds share another, so one holder class serves each group.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any type not listed below, and that null is what this method returns for
        // such a type.
        RecyclerView.ViewHolder holder = null;
        View v;
        switch (viewType){
            case SectionsModel.MATERIAL_TYPE_LESSON:
            case SectionsModel.MATERIAL_TYPE_SCORM_LESSON: {
                // Inflated with attachToRoot false because RecyclerView adds the row itself.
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
                RelativeLayout card_layout = v.findViewById(R.id.card_layout);
                // The constructor takes many same-typed views in a fixed order, so swapping two
                // arguments still compiles but binds the wrong view; keep this order in step with
                // the LessonViewHolder parameters.
                holder = new LessonViewHolder(v,cover,greenTick,name,time,pages,discussion,share,draft,progressBar,
                        shareContainer,more,offline,tvSyncLessonLabel,futureMessage,pastMessage,progressionAlert,overlay,detail_layout, txt_available, card_layout);
                break;
            }
            case SectionsModel.MATERIAL_TYPE_ASSIGNMENT:
            case SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT:
            case SectionsModel.MATERIAL_TYPE_GRADED_POST: {
                v = LayoutInflater.from(activity).inflate(R.layout.material_assessment_layout,parent,false);
                // Assessment rows look up several views inside the student table and the rest from
                // the whole row; graded posts and projects reuse this layout and only change the
                // icon and labels at bind time.
                LinearLayout container = v.findViewById(R.id.lesson_assessment_container);
                ImageView icon = v.findViewById(R.id.classroom_material_assessment_icon);
                CardView card = v.findViewById(R.id.card_layout);
                TableLayout studentDetail = v.findViewById(R.id.classroom_material_assessment_detail_student);
                // Looked up inside studentDetail, so these ids must live in the student table of
                // the layout.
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
                // The argument order must match the AssessmentViewHolder parameters exactly;
                // btnTakeQuiz lands in the assessmentViewSubmission slot, which is why onClick
                // handles view-submission taps under the tvTakeQuiz id.
                holder =  new AssessmentViewHolder(v,icon,title,fromTime,dueTime,attemptsLabel,scoreLabel,attempts,score,greenTick,progressBar,
                        submissionLayout,newSubmissions,gradedSubmissions,share,status,takeQuizLayout,btnTakeQuiz,btnTryAgain,shareLayout,futureMessage,pastMessage,grade,divider,weightage,progressionAlert,overlay,
                        studentDetail, teacherDetail, txtScore, attempt, txtGrade, txtDueDate, txtScoreTitle, ivGrade, card, txtFromDateLabel, txtDueDateLabel
                , container, btnSendReminder, progressCount);
                break;
            }

            case SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE: {
                // Online quiz rows build their own holder from a separate layout but reuse the
                // same button ids (tvTakeQuiz, tvTryAgain) that onClick dispatches on.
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
                // As with assessments, btnTakeQuiz becomes quizOnlineViewSubmissions and the
                // take-quiz LinearLayout becomes quizOnlineTakeQuiz, so argument order decides
                // which view each click case reaches.
                holder =  new QuizOnlineViewHolder(v,title,fromTime,dueTime,attemptsLabel,attempts,scoreLabel,score,greenTick,
                        progressBar,submissionLayout,newSubmissions,gradedSubmissions,share,status,takeQuizLayout,btnTakeQuiz,btnTryAgain,
                        shareLayout,futureMessage,pastMessage,grade,divider,weightage,progressionAlert,overlay,txtFromDateLabel, card, container, progress, btnSendReminder);
                break;
            }

            case SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE: {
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
                // attemptSubmittedIcon is stored as ivScorePublished; onBindViewHolder shows it
                // only for learners whose score is published.
                holder =  new QuizOfflineViewHolder(v,title,icon,score,scoreLabel,progressBar,submissions,share,status,shareLayout,grade,divider,weightage,
                        txtDate, txtDateTitle, dividerView, attemptSubmittedIcon, card);
                break;
            }

            case SectionsModel.MATERIAL_TYPE_HEADER: {
                v = LayoutInflater.from(activity).inflate(R.layout.material_header_layout,parent,false);

                HtmlTextView sectionDescription = v.findViewById(R.id.htvDescription);
                TextView showMoreLess = v.findViewById(R.id.tvBtnSeeMore);
                // Header rows need only the description and the toggle; their colours come from
                // the header setUpColor overload.
                holder = new HeaderViewHolder(v, sectionDescription, showMoreLess);
                break;
            }
            case SectionsModel.MATERIAL_TYPE_SURVEY: {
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
                // attemptSubmittedIcon is stored as surveyDone, the tick shown once a learner has
                // responded and can no longer take the survey.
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
        // Row count follows the current list, which updateMaterialList may replace with another
        // list object.
        return materialList.size();
    }

    /**
     * Fills the student score box for assessments that carry no numeric score, showing the grade
     * letter or text in place of a number.
     */
    private void setUpNonScoringAssessmentGradingView(Material material, AssessmentViewHolder holder){
        String grading_label;

        // Without site info the label comes from the grade_label string formatted with an empty
        // argument; with site info it is the white-label singular grade term.
        if (info==null) {
            grading_label = activity.getString(R.string.grade_label, "");
        }else {
            grading_label = info.whitelistTerms.get("!Grade_singular");
        }

        // Only a non-empty grade shows the box: the grade goes in txtGrade, the numeric score is
        // hidden and the label becomes the grade term; ivGrade is set visible and then gone in the
        // same branch, so it ends hidden.
        if (material.getGrade()!=null&&!material.getGrade().isEmpty()){

            holder.itemView.findViewById(R.id.score_container).setVisibility(View.VISIBLE);
            holder.ivGrade.setVisibility(View.VISIBLE);

            holder.txtGrade.setText(material.getGrade());
            holder.txtScore.setVisibility(View.GONE);
            holder.txtScoreTitle.setText(grading_label);
            holder.ivGrade.setVisibility(View.GONE);

        } else {
            // With no grade the whole score container is hidden, so callers may hide it first and
            // rely on this method to re-show it.
            holder.itemView.findViewById(R.id.score_container).setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position always indexes the current list; getItemViewType already returned this
        // material's type, so the holder cast in each case matches.
        Material material = materialList.get(position);
        // A missing permission map is treated as empty, which leaves canCreateThought false and
        // hides share layouts.
        HashMap<String, Boolean> permissionMap = material.getClassroomPermissionsMap() == null
                ? new HashMap<>()
                : material.getClassroomPermissionsMap();
        // containsKey is checked first because get on a missing key returns null, and unboxing
        // that null Boolean would throw.
        boolean canCreateThought = permissionMap.containsKey("create thought") && permissionMap.get("create thought");
        // Site permission for parent accounts; parents see totals and maximums instead of their
        // own read counts or attempts.
        boolean haveChildren = App.getInstance().getSitePermission("have children", false);
        // Attempts and max attempts arrive as strings; null becomes 0, and any non-null value must
        // be an integer string or Integer.parseInt throws; a max of -1 means unlimited throughout
        // this method.
        int noOfTries = 0;
        if (material.getAttempts() != null) {
            noOfTries = Integer.parseInt(material.getAttempts());
        }
        int quizAttemptsVal = 0;
        if (material.getMaxAttempts() != null) {
            quizAttemptsVal = Integer.parseInt(material.getMaxAttempts());
        }
        // Read fresh on every bind, unlike the info field, so label terms follow the current site
        // info.
        PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();

        //variable to hold white labelling terms
        String v_Score = pvtSiteInfo == null ? "Score" : pvtSiteInfo.whitelistTerms.get("!Score_singular");

        // Each case below configures one holder type and ends by applying its colours; every
        // visibility is set explicitly because holders are recycled between rows of the same type.
        switch (material.getType()) {
            // lessons
            case SectionsModel.MATERIAL_TYPE_LESSON:
            case SectionsModel.MATERIAL_TYPE_SCORM_LESSON:

                // The cast holds because onCreateViewHolder builds a LessonViewHolder for both
                // lesson types.
                LessonViewHolder lessonViewHolder = (LessonViewHolder) holder;
                lessonViewHolder.lessonName.setText(material.getTitle());
                // The discussion label shows the material's tag count through the
                // lesson_discussion format string.
                final String lessonDiscussionFormat = String.format(activity.getString(R.string.lesson_discussion), material.getTagCount());
                lessonViewHolder.lessonDiscussion.setText(lessonDiscussionFormat);

                // Formats the start time for display; the edit-access flag is passed so the helper
                // can word it for teachers or learners.
                String lessonAvailable = Utils.getTimeInText(
                        activity, material.getFromTimeMilli(),
                        material.getHasEditAccess(), false);
                lessonViewHolder.lessonTime.setText(lessonAvailable);

                if (material.getStatus() == 0) { //material status Lesson status => 0 is Draft, 1 is Published
                    lessonViewHolder.draft.setVisibility(View.VISIBLE);
                } else {
                    lessonViewHolder.draft.setVisibility(View.GONE);
                }

                // A lesson is "future" only for learners (no edit access, not other role) whose
                // start time is now or later; it is "past" only when an end time is set (non-zero)
                // and lies before now, so a toTimeMilli of 0 never counts as past.
                boolean isFutureLesson = (material.getFromTimeMilli() >= System.currentTimeMillis()) && !material.getHasEditAccess() && !isOtherUser;
                boolean isPastLesson = (material.getToTimeMilli() != 0 && (material.getToTimeMilli() < System.currentTimeMillis())) && !material.getHasEditAccess() && !isOtherUser;

                // Per-lesson offline status kept by Utils; the branches below only act on the
                // values 1, 4 and 5, and any other value hides both icons.
                int isOfflineAvailable = Utils.getLessonOfflineStatus(activity, material.getMaterialId());

                // Offline download and sync icons apply to plain lessons only; SCORM lessons
                // always have the offline icon hidden.
                if (material.getType() == SectionsModel.MATERIAL_TYPE_LESSON) {
                    if (isOfflineAvailable == 1 || isOfflineAvailable == 4) {   // 1 => OFFLINE_AVAILABLE, 4 => SYNC_OFFLINE
                        // The stored download time is in seconds, so it is multiplied by 1000 to
                        // compare with the update time in milliseconds; for example a stored 1200
                        // becomes 1200000 and must equal getUpdatedTimeMilli for the copy to count
                        // as current.
                        long offlineUpdatedAt = Utils.getOfflineLessonUpdatedTimestamp(activity, material.getMaterialId()) * 1000L;
                        // A lesson changed since it was downloaded gets the sync icon, an
                        // unchanged one gets the offline icon.
                        lessonViewHolder.lessonOffline.setImageDrawable(material.getUpdatedTimeMilli() != offlineUpdatedAt ?
                                activity.getResources().getDrawable(R.drawable.ic_sync_lesson_white_24px) :
                                activity.getResources().getDrawable(R.drawable.ic_offline_24px));
                        // && binds tighter than ||, so the sync label is hidden when site info
                        // exists with offline lessons disabled, or when the two timestamps match;
                        // otherwise it shows.
                        lessonViewHolder.lessonSync.setVisibility(pvtSiteInfo != null && !pvtSiteInfo.enable_offline_lessons || material.getUpdatedTimeMilli() == offlineUpdatedAt ? View.GONE : View.VISIBLE);
                        // When the lesson changed, a learner copy still in status 4 first pushes
                        // its locally stored page reads, then the status moves to 5 so later binds
                        // take the resync branch below instead of repeating this work.
                        if (material.getUpdatedTimeMilli() != offlineUpdatedAt) {
                            // Update lesson page read status for modifed lesson i.e SYNC_OFFLINE
                            if (Utils.getLessonOfflineStatus(activity, material.getMaterialId()) == 4 && !material.getHasEditAccess()) {
                                syncLessonPageReadStatus(material.getMaterialId(), material.getClassroomId());
                            }
                            Utils.updateLessonOfflineStatus(activity, material.getMaterialId(), 5);
                        }
                        // The offline icon itself hides only when the site has offline lessons
                        // switched off; with null site info it stays visible.
                        lessonViewHolder.lessonOffline.setVisibility(pvtSiteInfo != null && !pvtSiteInfo.enable_offline_lessons ? View.GONE : View.VISIBLE);

                    } else if (isOfflineAvailable == 5) { // 5 => RESYNC_OFFLINE
                        // In status 5 both the sync label and the offline icon show unless offline
                        // lessons are disabled, and the icon is forced to the sync drawable.
                        lessonViewHolder.lessonSync.setVisibility(pvtSiteInfo != null && !pvtSiteInfo.enable_offline_lessons ? View.GONE : View.VISIBLE);
                        lessonViewHolder.lessonOffline.setVisibility(pvtSiteInfo != null && !pvtSiteInfo.enable_offline_lessons ? View.GONE : View.VISIBLE);
                        lessonViewHolder.lessonOffline.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_sync_lesson_white_24px));

                    } else {
                        // Lessons never downloaded show neither icon.
                        lessonViewHolder.lessonSync.setVisibility(View.GONE);
                        lessonViewHolder.lessonOffline.setVisibility(View.GONE);
                    }

                } else {
                    lessonViewHolder.lessonOffline.setVisibility(View.GONE);
                }

                // Loads the cover through a URL built by Utils and falls back to the default cover
                // image if loading fails.
                Glide.with(activity)
                        .load(Utils.getGlideUrl(material.getCoverImage(), activity))
                        .centerCrop()
                        .error(R.drawable.default_lesson_cover)
                        .into(lessonViewHolder.lessonCoverImage);

                // Teachers and other-role users see class-wide progress; only other-role users
                // lose the more menu.
                if (material.getHasEditAccess() || isOtherUser) {

                    lessonViewHolder.lessonMore.setVisibility(isOtherUser ? View.GONE : View.VISIBLE);
                    // mutate keeps the alpha change on this bar's own drawable state instead of a
                    // state shared with other drawables from the same resource, and alpha 0 hides
                    // the thumb so the bar reads as a static chart.
                    lessonViewHolder.bar.getThumb().mutate().setAlpha(0);
                    lessonViewHolder.bar.initData(material.getTeacherProgressItemList());
                    lessonViewHolder.bar.invalidate();
                    lessonViewHolder.lessonGreenTick.setVisibility(View.GONE);
                    // Drafts (status 0) have no class progress to show, so the bar is hidden for
                    // them.
                    lessonViewHolder.bar.setVisibility(material.getStatus() == 0 ? View.GONE : View.VISIBLE);
                    // One page uses the singular format and any other count, including 0, uses the
                    // plural one.
                    lessonViewHolder.lessonPages.setText(
                            material.getPagesCount() == 1
                                    ? String.format(activity.getString(R.string.example_lesson_page), material.getPagesCount())
                                    : String.format(activity.getString(R.string.example_lesson_pages), material.getPagesCount()));
                } else {

                    // The learner's more menu (used for offline download) hides when offline
                    // lessons are disabled, for SCORM lessons, and for lessons with zero pages.
                    lessonViewHolder.lessonMore.setVisibility(pvtSiteInfo != null && !pvtSiteInfo.enable_offline_lessons || material.getType() == SectionsModel.MATERIAL_TYPE_SCORM_LESSON || material.getPagesCount() == 0 ? View.GONE : View.VISIBLE);
                    lessonViewHolder.bar.getThumb().mutate().setAlpha(0);
                    lessonViewHolder.bar.initData(material.getStudentProgressItemList());
                    lessonViewHolder.bar.invalidate();
                    // The tick needs every page read and at least one page; 5 read of 5 shows it,
                    // 0 of 0 does not.
                    lessonViewHolder.lessonGreenTick.setVisibility(material.getStatCurrentRead() == material.getPagesCount() && material.getPagesCount() != 0 ? View.VISIBLE : View.GONE);
                    // Parent accounts see only the page count; other learners see read/total
                    // through the learner formats, for example 3 of 8 pages.
                    lessonViewHolder.lessonPages.setText(
                            haveChildren
                                    ? (material.getPagesCount() == 1
                                    ? String.format(activity.getString(R.string.example_lesson_page), material.getPagesCount())
                                    : String.format(activity.getString(R.string.example_lesson_pages), material.getPagesCount()))
                                    : (material.getPagesCount() == 1
                                    ? String.format(activity.getString(R.string.example_lesson_page_learner), material.getStatCurrentRead(), material.getPagesCount())
                                    : String.format(activity.getString(R.string.example_lesson_pages_learner), material.getStatCurrentRead(), material.getPagesCount())));

                }

                // Hide lesson more option in case of Lockers
                if (activity instanceof LockerActivity) {
                    // Runs after the branches above so it overrides whatever visibility they chose
                    // for the more button.
                    lessonViewHolder.lessonMore.setVisibility(View.GONE);
                }


                // Drafts turn the share button into a Publish button with the publish icon.
                // Published lessons show it as Share, with the share icon and the material id tag.
                if (material.getStatus() == 0) {
                    // Repeats the draft label decision from the top of the case so this block
                    // alone decides the label and button text for both states.
                    lessonViewHolder.draft.setVisibility(View.VISIBLE);
                    lessonViewHolder.lessonShare.setVisibility(View.VISIBLE);
                    lessonViewHolder.lessonShare.setText(activity.getResources().getString(R.string.publish));
                    lessonViewHolder.lessonShare.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.ic_publish_white_24px), null, null, null);
                } else {
                    lessonViewHolder.draft.setVisibility(View.GONE);
                    lessonViewHolder.lessonShare.setVisibility(View.VISIBLE);
                    lessonViewHolder.lessonShare.setText(R.string.share);
                    lessonViewHolder.lessonShare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_share_white, 0, 0, 0);
                    // Only published lessons get the id tag; the share layout handler reads the
                    // material from the list position, not from this tag.
                    lessonViewHolder.lessonShare.setTag(material.getMaterialId());
                }


                // The message text is taken from the view's own current text as a format template
                // and filled with the white-label lesson term; the share layout is hidden for
                // future lessons.
                if (isFutureLesson) {
                    lessonViewHolder.futureLessonMessage.setVisibility(View.VISIBLE);
                    lessonViewHolder.futureLessonMessage.setText(String.format(lessonViewHolder.futureLessonMessage.getText().toString(),
                            pvtSiteInfo == null ? "lesson" : pvtSiteInfo.whitelistTerms.get("!lesson")));
                    lessonViewHolder.lessonShareLayout.setVisibility(View.GONE);
                } else {
                    lessonViewHolder.futureLessonMessage.setVisibility(View.GONE);
                    // Outside the future case, sharing needs the "create thought" classroom
                    // permission.
                    lessonViewHolder.lessonShareLayout.setVisibility(canCreateThought ? View.VISIBLE : View.GONE);
                }

                // Learning progression is tested before lesson progression, so when both are 0 the
                // learning message wins; either way the overlay covers the row and the pages label
                // is hidden.
                if (!material.getHasEditAccess() && material.getLearningProgressionAccess() == 0) {
                    lessonViewHolder.lessonProgressionOverlay.setVisibility(View.VISIBLE);
                    lessonViewHolder.lessonPages.setVisibility(View.GONE);
                    lessonViewHolder.lessonProgressionMessage.setText(activity.getResources().getString(R.string.learning_progression_access_error,
                            activity.getResources().getString(R.string.materials_label),
                            pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get("!lesson") : "lesson"));
                } else if (!material.getHasEditAccess() && material.getLessonProgressionAccess() == 0) {
                    lessonViewHolder.lessonProgressionOverlay.setVisibility(View.VISIBLE);
                    lessonViewHolder.lessonPages.setVisibility(View.GONE);
                    // The lesson progression message uses both the plural and singular lesson
                    // terms, with English fallbacks when site info is missing.
                    lessonViewHolder.lessonProgressionMessage.setText(activity.getResources().getString(R.string.lesson_progression_access_error,
                            pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get("!lessons") : "lessons",
                            pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get("!lesson") : "lesson"));
                } else {
                    // Coach marks run only outside the Locker screen with site info present and
                    // offline lessons enabled, and each one depends on the icon it points at
                    // already being visible from the code above.
                    if (!(activity instanceof LockerActivity) && (pvtSiteInfo != null && pvtSiteInfo.enable_offline_lessons)) {
                        if (lessonViewHolder.lessonOffline.getVisibility() == View.VISIBLE && material.getType() != SectionsModel.MATERIAL_TYPE_SCORM_LESSON) {
                            // This mark is tied to the offline icon being visible. The string
                            // argument is the key that tells the coach marks apart.
                            showCoachMarks(lessonViewHolder, material, "offline_lesson_available_coachmarks_seen", material.getHasEditAccess());
                        }
                    }
                    if (!(activity instanceof LockerActivity) && (pvtSiteInfo != null && pvtSiteInfo.enable_offline_lessons)) {
                        // The more-menu coach mark is also skipped for past lessons and zero-page
                        // lessons, matching the cases where downloading makes no sense.
                        if (lessonViewHolder.lessonMore.getVisibility() == View.VISIBLE && material.getType() != SectionsModel.MATERIAL_TYPE_SCORM_LESSON && !isPastLesson && material.getPagesCount() != 0) {
                            showCoachMarks(lessonViewHolder, material, "offline_lesson_coachmarks_seen", material.getHasEditAccess());
                        }
                    }
                    // Show sync coachmarks
                    if (!(activity instanceof LockerActivity) && (pvtSiteInfo != null && pvtSiteInfo.enable_offline_lessons)) {
                        if (lessonViewHolder.lessonSync.getVisibility() == View.VISIBLE && material.getType() != SectionsModel.MATERIAL_TYPE_SCORM_LESSON) {
                            showCoachMarks(lessonViewHolder, material, "sync_offline_lesson_coachmarks_seen", material.getHasEditAccess());
                        }
                    }
                    // Reached only when no progression block applies: the overlay is cleared and
                    // the pages label shows for plain lessons that are not future.
                    lessonViewHolder.lessonProgressionOverlay.setVisibility(View.GONE);
                    lessonViewHolder.lessonPages.setVisibility(material.getType() != SectionsModel.MATERIAL_TYPE_SCORM_LESSON && !isFutureLesson ? View.VISIBLE : View.GONE);
                    // Hidden first and then re-shown just below for lessons that are not past, so
                    // the past branch leaves it hidden.
                    lessonViewHolder.lessonDiscussion.setVisibility(View.GONE);

                    // Past lessons hide the discussion, the detail block and sharing, and fill the
                    // past message template with the lesson term.
                    if (isPastLesson) {
                        lessonViewHolder.pastLessonMessage.setVisibility(View.VISIBLE);
                        lessonViewHolder.pastLessonMessage.setText(String.format(lessonViewHolder.pastLessonMessage.getText().toString(), pvtSiteInfo == null ? "lesson" : pvtSiteInfo.whitelistTerms.get("!lesson")));

                        lessonViewHolder.lessonDiscussion.setVisibility(View.GONE);
                        lessonViewHolder.lessonAvailableAndPagesDetails.setVisibility(View.GONE);
                        lessonViewHolder.lessonShareLayout.setVisibility(View.GONE);

                    } else {
                        lessonViewHolder.pastLessonMessage.setVisibility(View.GONE);
                        lessonViewHolder.lessonDiscussion.setVisibility(View.VISIBLE);
                        lessonViewHolder.lessonAvailableAndPagesDetails.setVisibility(View.VISIBLE);
                        // Current lessons restore the detail block and discussion and re-apply the
                        // permission rule for sharing.
                        lessonViewHolder.lessonShareLayout.setVisibility(canCreateThought ? View.VISIBLE : View.GONE);
                    }
                }
                // Colours come last because setUpColor only changes colours and drawables, never
                // visibility.
                setUpColor(lessonViewHolder);
                break;


            // assessments, projects and graded discussions
            case SectionsModel.MATERIAL_TYPE_ASSIGNMENT:
            case SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT:
            case SectionsModel.MATERIAL_TYPE_GRADED_POST:
                // The grade icon, score title and grade text are reset first so a recycled holder
                // does not keep the previous row's grade.
                AssessmentViewHolder assessmentViewHolder = (AssessmentViewHolder) holder;
                assessmentViewHolder.ivGrade.setVisibility(View.GONE);
                assessmentViewHolder.txtScoreTitle.setText(activity.getString(R.string.score));
                assessmentViewHolder.txtGrade.setText("");

                // Both times are formatted once here and reused by the student table, the labels
                // and the red/black checks further down.
                String fromTime = Utils.getTimeInText(activity, material.getFromTimeMilli(), material.getHasEditAccess(), false);
                String dueTime = Utils.getTimeInText(activity, material.getToTimeMilli(), material.getHasEditAccess(), false);

                assessmentViewHolder.assessmentTitle.setText(material.getTitle());

                // Projects and graded posts swap in their own icons; assignments keep the icon
                // from the layout.
                if (material.getType() == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
                    assessmentViewHolder.ivAssessment.setImageResource(R.drawable.ic_project_view);
                } else if (material.getType() == SectionsModel.MATERIAL_TYPE_GRADED_POST) {
                    assessmentViewHolder.ivAssessment.setImageResource(R.drawable.ic_graded_post);
                }

                // Editors get the teacher table and everyone else the student table; the whole
                // student-table fill-in below runs only in the else branch.
                if (material.getHasEditAccess()) {
                    assessmentViewHolder.teacherTableLayout.setVisibility(View.VISIBLE);
                    assessmentViewHolder.studentTableLayout.setVisibility(View.GONE);
                } else {
                    assessmentViewHolder.teacherTableLayout.setVisibility(View.GONE);
                    assessmentViewHolder.studentTableLayout.setVisibility(View.VISIBLE);
                    int start = 0;
                    // A max of "-1" shows "Unlimited" with the medium typeface over its 9
                    // characters; getMaxAttempts must not be null here because equalsIgnoreCase is
                    // called on it.
                    if (material.getMaxAttempts().equalsIgnoreCase("-1")) {
                        SpannableString spanString = new SpannableString("Unlimited");
                        spanString.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-medium", Typeface.NORMAL)), 0, 9, 0);
                        assessmentViewHolder.txtAttempt.setText(spanString);
                    } else {
                        // A real attempt count shows as "attempts/max" with only the attempt
                        // digits styled: for "2" of "3" the text is "2/3" and the colour, 18dp
                        // size and medium typeface cover index 0 to 1; the colour span is skipped
                        // when the preference colour is missing.
                        if (material.getAttempts() != null
                                && !material.getAttempts().equalsIgnoreCase("-") && !material.getAttempts().isEmpty() && !material.getAttempts().equalsIgnoreCase("0")) {
                            String attemptString = material.getAttempts() + "/" + material.getMaxAttempts();
                            SpannableString spanString = new SpannableString(attemptString);
                            if (ViewUtils.isDarkModeEnable(activity)) {
                                String colorCode = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null);
                                if (colorCode != null) {
                                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, material.getAttempts().length(), 0);
                                }
                            } else {
                                String colorCode = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null);
                                if (colorCode != null) {
                                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, material.getAttempts().length(), 0);
                                }
                            }
                            spanString.setSpan(new AbsoluteSizeSpan(Utils.convertDpToPx(activity, 18)), start, start + material.getAttempts().length(), 0);
                            spanString.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-medium", Typeface.NORMAL)), 0, material.getAttempts().length(), 0);
                            assessmentViewHolder.txtAttempt.setText(spanString);

                        } else {
                            // No attempts yet, or a placeholder value, shows a dash over the
                            // maximum, for example "-/3".
                            assessmentViewHolder.txtAttempt.setText("-/" + material.getMaxAttempts());

                        }
                    }


                    // A real score either goes through the non-scoring grade view or shows
                    // "score/max" with the score part styled; for "7" of "10" the spans cover "7"
                    // in "7/10".
                    int startIndex = 0;
                    if (material.getScore() != null && !material.getScore().isEmpty() && !material.getScore().equalsIgnoreCase("-")) {
                        // if graded for non scoring assesssment
                        if (Utils.checkMaxScoreForNonScoringAssessment(material.getMaxScore())) {
                            setUpNonScoringAssessmentGradingView(material, assessmentViewHolder);
                        } else {
                            assessmentViewHolder.itemView.findViewById(R.id.score_container).setVisibility(View.VISIBLE);
                            String scoreString = material.getScore() + "/" + material.getMaxScore();
                            SpannableString spanString = new SpannableString(scoreString);

                            spanString.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-medium", Typeface.NORMAL)), startIndex, startIndex + material.getScore().length(), 0);
                            spanString.setSpan(new ForegroundColorSpan(ViewUtils.getPrimaryColor(activity)), startIndex, startIndex + material.getScore().length(), 0);
                            spanString.setSpan(new AbsoluteSizeSpan(Utils.convertDpToPx(activity, 18)), startIndex, startIndex + material.getScore().length(), 0);

                            assessmentViewHolder.txtScore.setText(spanString);

                            assessmentViewHolder.txtScoreTitle.setText(activity.getString(R.string.score));

                            // The grade icon and text appear beside a numeric score only when a
                            // grade string exists.
                            if (material.getGrade() != null && !material.getGrade().isEmpty()) {
                                assessmentViewHolder.ivGrade.setVisibility(View.VISIBLE);
                                assessmentViewHolder.txtGrade.setText(material.getGrade());
                            }
                        }
                    } else {
                        // not score for non scoring assesssment
                        if (Utils.checkMaxScoreForNonScoringAssessment(material.getMaxScore())) {
                            // The container is hidden before the grade view runs so that method
                            // can re-show it when a grade is present.
                            assessmentViewHolder.itemView.findViewById(R.id.score_container).setVisibility(View.GONE);
                            setUpNonScoringAssessmentGradingView(material, assessmentViewHolder);
                        } else {
                            // Scoring assessments without a score hide the box but still load the
                            // maximum and the max_score title into it.
                            assessmentViewHolder.itemView.findViewById(R.id.score_container).setVisibility(View.GONE);
                            assessmentViewHolder.txtScore.setText(material.getMaxScore());
                            assessmentViewHolder.txtScoreTitle.setText(activity.getString(R.string.max_score));
                        }
                    }

                    // Builds the student-table due text from the empty_label format with the due
                    // time and the late-submission text; learners see the late text only once the
                    // due time has passed, other users always see it.
                    SpannableString spannedDueTime;
                    if (!material.getHasEditAccess() && !isOtherUser) {
                        if (System.currentTimeMillis() > material.getToTimeMilli()) {
                            spannedDueTime = new SpannableString(activity.getString(R.string.empty_label, dueTime,
                                    material.getLateSubmission()));
                        } else {
                            spannedDueTime = new SpannableString(activity.getString(R.string.empty_label,
                                    dueTime, ""));
                        }
                    } else {
                        spannedDueTime = new SpannableString(activity.getString(R.string.empty_label,
                                dueTime, material.getLateSubmission()));
                    }
                    // The first dueTime.length() characters are treated as the date and get the
                    // title colour from preferences; if the date is 10 characters and the late
                    // text adds 8, indices 0 to 9 take the title colour and 10 to 17 the red
                    // medium style set below.
                    if (ViewUtils.isDarkModeEnable(activity)) {
                        String colorCode = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null);
                        if (colorCode != null) {
                            spannedDueTime.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, dueTime.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else {
                        String colorCode = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null);
                        if (colorCode != null) {
                            spannedDueTime.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, dueTime.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    spannedDueTime.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.red)), dueTime.length(),
                            spannedDueTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannedDueTime.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-medium", Typeface.NORMAL)), dueTime.length(),
                            spannedDueTime.length(), 0);

                    assessmentViewHolder.txtDueDate.setText(spannedDueTime);

                }

                // The header-level from and due labels get the plain strings; the due label is
                // rewritten with its late suffix further down.
                assessmentViewHolder.assessmentFromTime.setText(fromTime);
                assessmentViewHolder.assessmentDueTime.setText(dueTime);

                // True only for learners when the start time is now or later, meaning the
                // assessment has not opened yet.
                boolean isAssessmentTime = ((material.getFromTimeMilli() >= System.currentTimeMillis()) && !material.getHasEditAccess() && !isOtherUser);
                // The weightage label hides when the weight is 0, progression blocks access, or
                // the assessment has not opened; for a weight of 25 the text reads " (Wt: 25%)".
                assessmentViewHolder.assessmentWeightage.setVisibility(material.getWeightage() == 0 || material.getLearningProgressionAccess() == 0 || isAssessmentTime ? View.GONE : View.VISIBLE);
                assessmentViewHolder.assessmentWeightage.setText(String.format(" (Wt: %d%%)", material.getWeightage()));

                // The progression overlay and the attempt and score labels all follow learning
                // progression access, so a locked row shows only its title and overlay.
                assessmentViewHolder.assessmentProgressionOverlay.setVisibility(material.getLearningProgressionAccess() == 0 ? View.VISIBLE : View.GONE);
                assessmentViewHolder.assessmentAttemptLabel.setVisibility(material.getLearningProgressionAccess() == 0 || isAssessmentTime ? View.GONE : View.VISIBLE);
                assessmentViewHolder.assessmentScoreLabel.setVisibility(material.getLearningProgressionAccess() == 0 || isAssessmentTime ? View.GONE : View.VISIBLE);
                assessmentViewHolder.assessmentScore.setVisibility(material.getLearningProgressionAccess() == 0 || isAssessmentTime ? View.GONE : View.VISIBLE);
                assessmentViewHolder.assessmentAttempt.setVisibility(material.getLearningProgressionAccess() == 0 || isAssessmentTime ? View.GONE : View.VISIBLE);

                // The overlay message names the item with the white-label discussion term for
                // graded posts and the assignment term for the other kinds.
                String type;
                if (material.getType() == SectionsModel.MATERIAL_TYPE_GRADED_POST) {
                    type = pvtSiteInfo == null ? "discussion" : pvtSiteInfo.whitelistTerms.get("!discussion");
                } else {
                    type = pvtSiteInfo == null ? "assignment" : pvtSiteInfo.whitelistTerms.get("!assignment_clone");
                }
                assessmentViewHolder.assessmentProgressionMessage.setText(
                        activity.getResources().getString(R.string.learning_progression_access_error,
                                activity.getResources().getString(R.string.materials_label),
                                type));

                // Literal texts produced by the time formatter mark special cases: "not set" turns
                // red, a lone em dash turns black, and a "Not Set" start time turns red; all
                // comparisons ignore case.
                if (dueTime.equalsIgnoreCase("not set")) {
                    assessmentViewHolder.assessmentDueTime.setTextColor(activity.getResources().getColor(R.color.lesson_stats_bar_red));
                    assessmentViewHolder.assessmentDueTime.setTypeface(null, Typeface.NORMAL);
                    assessmentViewHolder.txtDueDate.setTextColor(activity.getResources().getColor(R.color.lesson_stats_bar_red));
                    assessmentViewHolder.txtDueDate.setTypeface(null, Typeface.NORMAL);

                }
                if (dueTime.equalsIgnoreCase("—")) {
                    assessmentViewHolder.assessmentDueTime.setTextColor(activity.getResources().getColor(R.color.black));
                    assessmentViewHolder.assessmentDueTime.setTypeface(null, Typeface.NORMAL);
                    assessmentViewHolder.txtDueDate.setTextColor(activity.getResources().getColor(R.color.black));
                    assessmentViewHolder.txtDueDate.setTypeface(null, Typeface.NORMAL);
                }
                if (fromTime.equalsIgnoreCase("Not Set")) {
                    assessmentViewHolder.assessmentFromTime.setTextColor(activity.getResources().getColor(R.color.lesson_stats_bar_red));
                    assessmentViewHolder.assessmentFromTime.setTypeface(null, Typeface.NORMAL);
                }
                v_Score = pvtSiteInfo == null ? "Score" : pvtSiteInfo.whitelistTerms.get("!Score_singular");
                // The linked lesson box starts hidden; only the teacher branch may reveal it
                // through loadLinkedLessonAssignment.
                assessmentViewHolder.lessonAssessmentContainer.setVisibility(View.GONE);
                // Learner view of the header-level fields: labels, tick, take button and the
                // action buttons chosen by attempt count.
                if (!material.getHasEditAccess() && !isOtherUser) {
                    assessmentViewHolder.assessmentDueTime.setTextColor(activity.getResources().getColor(R.color.material_bold_text));
                    assessmentViewHolder.assessmentFromTime.setTextColor(activity.getResources().getColor(R.color.material_bold_text));
                    // SCORM assessments label the attempt field as a maximum, since only the
                    // maximum is shown for them below.
                    assessmentViewHolder.assessmentAttemptLabel.setText(material.getIsScorm() ? R.string.quiz_max_attempts : R.string.quiz_attempts);
                    assessmentViewHolder.assessmentScoreLabel.setText(v_Score);
                    assessmentViewHolder.bar.setVisibility(View.GONE);
                    assessmentViewHolder.assessmentSubmissions.setVisibility(View.GONE);
                    assessmentViewHolder.assessmentGreenTick.setVisibility(material.getHasAttempted() ?
                            View.VISIBLE : View.GONE);
                    assessmentViewHolder.assessmentStatus.setVisibility(View.GONE);
                    assessmentViewHolder.assessmentShare.setVisibility(View.GONE);
                    assessmentViewHolder.assessmentTakeQuiz.setVisibility(View.VISIBLE);

                    // Attempts show as "attempts" + dash string + max, with "Unlimited" when the
                    // max is -1; the attempt digits are bold and 1.3 times larger, and SCORM items
                    // show only the maximum instead.
                    if (material.getAttempts() != null) {
                        String assessmentAttempt = material.getAttempts() + activity.getString(R.string.dash) + (quizAttemptsVal == -1 ?
                                "Unlimited" : material.getMaxAttempts());


                        Spannable spannable = new SpannableString(assessmentAttempt);
                        if (ViewUtils.isDarkModeEnable(activity)) {
                            String colorCode = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null);
                            if (colorCode != null) {
                                spannable.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, material.getAttempts().length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        } else {
                            String colorCode = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null);
                            if (colorCode != null) {
                                spannable.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, material.getAttempts().length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        spannable.setSpan((new StyleSpan(Typeface.BOLD)), 0, material.getAttempts().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new RelativeSizeSpan(1.3f), 0, material.getAttempts().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        assessmentViewHolder.assessmentAttempt.setText(material.getIsScorm() ?
                                quizAttemptsVal == -1 ? "Unlimited" : material.getMaxAttempts() : spannable);
                    } else {
                        // With no attempt data, parents see the maximum and other learners see an
                        // em dash.
                        if (haveChildren) {
                            assessmentViewHolder.assessmentAttempt.setText(quizAttemptsVal ==
                                    -1 ? "Unlimited" : material.getMaxAttempts());
                        } else {
                            assessmentViewHolder.assessmentAttempt.setText("—");
                        }
                    }

                    // The score shows as "score" + dash string + max, with an em dash when the max
                    // is "0"; getMaxScore must be non-null because equals is called on it.
                    if (material.getScore() != null) {
                        String asserssmentScore = material.getScore() + activity.getString(R.string.dash) + (!material.getMaxScore().equals("0") ?
                                material.getMaxScore() : "—");
                        Spannable spannable = new SpannableString(asserssmentScore);
                        if (ViewUtils.isDarkModeEnable(activity)) {
                            String colorCode = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null);
                            if (colorCode != null) {
                                spannable.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, material.getScore().length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        } else {
                            String colorCode = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null);
                            if (colorCode != null) {
                                spannable.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, material.getScore().length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        spannable.setSpan((new StyleSpan(Typeface.BOLD)), 0, material.getScore().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new RelativeSizeSpan(1.3f), 0, material.getScore().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        assessmentViewHolder.assessmentScore.setText(spannable);
                        // Divider and grade share one condition so the divider never shows without
                        // a grade beside it.
                        assessmentViewHolder.divider.setVisibility(material.getGrade() != null && !material.getGrade().isEmpty() ? View.VISIBLE : View.GONE);
                        assessmentViewHolder.assessmentGrade.setVisibility(material.getGrade() != null && !material.getGrade().isEmpty() ? View.VISIBLE : View.GONE);
                        assessmentViewHolder.assessmentGrade.setText(material.getGrade());
                    } else {
                        // Without a score, parents see the maximum unless it is "0", and everyone
                        // else sees an em dash.
                        assessmentViewHolder.assessmentScore.setText(haveChildren && !material.getMaxScore().equals("0") ?
                                material.getMaxScore() : "—");
                    }

                    // Captured once so every check in the window test below compares against the
                    // same instant.
                    long currentTime = System.currentTimeMillis();

                    // peerReview submission
                    if (material.isPeerReviewEnabled() && (currentTime >= material.getPeerReviewFrom()) && (currentTime <= material.getPeerReviewEnd())) {
                        assessmentViewHolder.assessmentTryAgain.setTextColor(activity.getResources().getColor(R.color.view_submissions_text));
                        assessmentViewHolder.assessmentTryAgain.setVisibility(View.VISIBLE);
                        assessmentViewHolder.assessmentTryAgain.setText(activity.getString(R.string.peer_review_str));
                        assessmentViewHolder.assessmentViewSubmission.setVisibility(View.GONE);
                    } else if (noOfTries >= 1 && (noOfTries < quizAttemptsVal || quizAttemptsVal == -1)) {
                        assessmentViewHolder.assessmentViewSubmission.setVisibility(material.getIsScorm()
                                ? View.GONE : View.VISIBLE);
                        assessmentViewHolder.assessmentViewSubmission.setText(activity.getString(R.string.quiz_view_submission));
                        assessmentViewHolder.assessmentViewSubmission.setTextColor(activity.getResources().getColor(R.color.view_submissions_text));
                        assessmentViewHolder.assessmentTryAgain.setVisibility(material.getTakeAccess() == 1 ? View.VISIBLE : View.GONE);
                        assessmentViewHolder.assessmentTryAgain.setText(material.getLearnerIsDraftStatus() == 1 ? activity.getString(R.string.quiz_resume) : activity.getString(R.string.quiz_try_again));

                    } else if (noOfTries >= 1 && noOfTries == quizAttemptsVal) {
                        assessmentViewHolder.assessmentViewSubmission.setVisibility(material.getIsScorm()
                                ? View.GONE : View.VISIBLE);
                        assessmentViewHolder.assessmentViewSubmission.setText(activity.getString(R.string.quiz_view_submission));
                        assessmentViewHolder.assessmentViewSubmission.setTextColor(activity.getResources().getColor(R.color.view_submissions_text));
                        assessmentViewHolder.assessmentTryAgain.setVisibility(material.getLearnerIsDraftStatus() == 1
                                ? View.VISIBLE : View.GONE);
                        assessmentViewHolder.assessmentTryAgain.setText(material.getLearnerIsDraftStatus() == 1
                                ? activity.getString(R.string.quiz_resume) : activity.getString(R.string.quiz_try_again));

                    } else if (noOfTries < 1) {
                        assessmentViewHolder.assessmentTryAgain.setVisibility(material.getTakeAccess() == 1 ? View.VISIBLE : View.GONE);
                        // First-attempt label comes from the white-label "Take" term, or the
                        // submit string without site info, unless a draft is waiting to be
                        // resumed.
                        String takeAssesment = pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get("!Take_assignment_clone") : activity.getString(R.string.submit);
                        assessmentViewHolder.assessmentTryAgain.setText(
                                material.getLearnerIsDraftStatus() == 1 ? activity.getString(R.string.quiz_resume) : takeAssesment);
                        assessmentViewHolder.assessmentTryAgain.setTextColor(ViewUtils.getPrimaryColor(activity));
                        assessmentViewHolder.assessmentViewSubmission.setVisibility(View.GONE);
                    }

                } else {
                    // show maxScore
                    assessmentViewHolder.txtProgressCount.setVisibility(View.GONE);

                    // Only the submission listing screen shows the coloured progress summary.
                    if (activity instanceof SubmissionListingActivity) {
                        SpannableStringBuilder progressBuilder = new SpannableStringBuilder();
                        int tempIndex = 0;
                        // Builds "completed, in progress, not started" segments with a space only
                        // between existing ones; with 30 people, 12 takers and 5 drafts the counts
                        // are 12, 5 and 13, and each span runs from tempIndex to the builder's
                        // current end.
                        final int completedCount = material.getQuizTakers();
                        if (completedCount > 0) {
                            final String completedLabel = completedCount + " " + activity.getString(R.string.completed);
                            progressBuilder.append(completedLabel);
                            int colorValue;
                            if (ViewUtils.isDarkModeEnable(activity)) {
                                // The success colour is parsed straight from preferences in both
                                // modes, so these keys must hold a colour string whenever
                                // completions exist.
                                final String successColorCode = App.getInstance().getSharedPrefs().getString("SUCCESS_COLOR_DARK", null);
                                colorValue = Color.parseColor(successColorCode);
                            } else {
                                final String successColorCode = App.getInstance().getSharedPrefs().getString("SUCCESS_COLOR", null);
                                colorValue = Color.parseColor(successColorCode);
                            }

                            progressBuilder.setSpan(new ForegroundColorSpan(colorValue), tempIndex
                                    , completedLabel.length(), 0);
                            tempIndex = progressBuilder.length();
                        }
                        final int inProgressCount = material.getStatDraft();
                        if (inProgressCount > 0) {
                            // The in-progress label is used without its last character.
                            final String inProgress = progressBuilder.length() > 0
                                    ? " " + inProgressCount + " " + activity.getString(R.string.in_progress_label).substring(0, activity.getString(R.string.in_progress_label).length() - 1)
                                    : inProgressCount + " " + activity.getString(R.string.in_progress_label).substring(0, activity.getString(R.string.in_progress_label).length() - 1);
                            progressBuilder.append(inProgress);
                            progressBuilder.setSpan(new ForegroundColorSpan(
                                            ContextCompat.getColor(activity, R.color.lesson_stats_bar_yellow))
                                    , tempIndex, progressBuilder.length(), 0);
                            tempIndex = progressBuilder.length();
                        }
                        // Not started is total minus drafts minus takers; a result of 0 or less
                        // adds no segment.
                        int notStartedCount = material.getTotalPeople() - material.getStatDraft() - material.getQuizTakers();
                        if (notStartedCount > 0) {
                            final String notStarted = progressBuilder.length() > 0
                                    ? " " + notStartedCount + " " + activity.getString(R.string.not_started_word)
                                    : notStartedCount + " " + activity.getString(R.string.not_started_word);
                            progressBuilder.append(notStarted);
                            progressBuilder.setSpan(new ForegroundColorSpan(
                                            ContextCompat.getColor(activity, R.color.lesson_stats_bar_red))
                                    , tempIndex, progressBuilder.length(), 0);
                        }

                        assessmentViewHolder.txtProgressCount.setText(progressBuilder);
                        assessmentViewHolder.txtProgressCount.setVisibility(View.VISIBLE);
                    }

                    // May reveal the linked lesson box hidden earlier in this case.
                    loadLinkedLessonAssignment(material, assessmentViewHolder);
                    // Labels and max values are set and then hidden, and the block below shows
                    // them again only for scoring assessments, so non-scoring rows show no
                    // maximum.
                    assessmentViewHolder.assessmentAttemptLabel.setText(R.string.quiz_max_attempts);
                    assessmentViewHolder.assessmentScoreLabel.setText(activity.getString(R.string.quiz_max_score, v_Score));
                    assessmentViewHolder.assessmentScore.setText(material.getMaxScore().equals("0") ? "—" : material.getMaxScore());
                    assessmentViewHolder.assessmentAttempt.setText(quizAttemptsVal == -1 ? "Unlimited" : material.getMaxAttempts());
                    assessmentViewHolder.assessmentScore.setVisibility(View.GONE);
                    assessmentViewHolder.assessmentScoreLabel.setVisibility(View.GONE);

                    if (!Utils.checkMaxScoreForNonScoringAssessment(material.getMaxScore())) {
                        assessmentViewHolder.assessmentScoreLabel.setText(activity.getString(R.string.quiz_max_score, v_Score));
                        assessmentViewHolder.assessmentScore.setText(material.getMaxScore().equals("0") ? "—" : material.getMaxScore());
                        assessmentViewHolder.assessmentScore.setVisibility(View.VISIBLE);
                        assessmentViewHolder.assessmentScoreLabel.setVisibility(View.VISIBLE);
                    }

                    // hide revise and re-attempt views
                    assessmentViewHolder.bar.setVisibility(material.getStatus() == 1 ? View.VISIBLE : View.GONE);
                    assessmentViewHolder.bar.getThumb().mutate().setAlpha(0);
                    assessmentViewHolder.bar.initData(material.getQuizProgressItemList());
                    assessmentViewHolder.bar.invalidate();
                    assessmentViewHolder.assessmentGreenTick.setVisibility(View.GONE);

                    // Locker screens hide the submissions button and its divider; elsewhere the
                    // button follows the published state.
                    if (activity instanceof LockerActivity) {
                        assessmentViewHolder.assessmentSubmissions.setVisibility(View.GONE);
                        assessmentViewHolder.itemView.findViewById(R.id.discuss_divider).setVisibility(View.GONE);
                    } else {
                        assessmentViewHolder.assessmentSubmissions.setVisibility(material.getStatus() == 1 ?
                                View.VISIBLE : View.GONE);
                    }
                    // onClick finds the material by this tag, so the tag must be the material id.
                    assessmentViewHolder.assessmentSubmissions.setTag(material.getMaterialId());
                    if (material.getType() == SectionsModel.MATERIAL_TYPE_GRADED_POST) {
                        // Graded posts count completions, other kinds count submissions, both out
                        // of the classroom total.
                        assessmentViewHolder.assessmentSubmissionCount.setText(activity.getString(R.string.students_completed_label,
                                material.getQuizTakers(), material.getTotalPeople()));
                    } else {
                        assessmentViewHolder.assessmentSubmissionCount.setText(activity.getString(R.string.students_submitted,
                                material.getQuizTakers(),
                                material.getTotalPeople()));
                    }
                    // The graded count hides with no takers; a yet-to-grade value of -1 shows
                    // every taker as graded, so 10 takers give 10 of 10, while a value of 4 gives
                    // 6 of 10.
                    assessmentViewHolder.assessmentGradedCount.setVisibility(material.getQuizTakers() == 0
                            ? View.GONE : View.VISIBLE);
                    if (material.getYetToGrade() == -1) {
                        assessmentViewHolder.assessmentGradedCount.setText(activity.getString(R.string.graded,
                                material.getQuizTakers(),
                                material.getQuizTakers()));
                    } else {
                        assessmentViewHolder.assessmentGradedCount.setText(activity.getString(R.string.graded,
                                material.getQuizTakers() - material.getYetToGrade(),
                                material.getQuizTakers()));
                    }
                    // Unpublished items show the status label; sharing needs a published item and
                    // a user without the other role.
                    assessmentViewHolder.assessmentStatus.setVisibility(material.getStatus() == 1 ? View.GONE : View.VISIBLE);
                    assessmentViewHolder.assessmentShare.setVisibility(material.getStatus() == 1 && !isOtherUser ? View.VISIBLE : View.GONE);
                    assessmentViewHolder.assessmentShare.setTag(material.getMaterialId());
                    assessmentViewHolder.assessmentTakeQuiz.setVisibility(View.GONE);
                }

                // SPANNABLE buffer type makes getText return a Spannable, which the cast just
                // below relies on; learners see the late suffix only after the due time, others
                // whenever it is non-empty.
                if (!material.getHasEditAccess() && !isOtherUser) {

                    assessmentViewHolder.assessmentDueTime.setText(
                            activity.getString(R.string.empty_label, dueTime,
                                    System.currentTimeMillis() > material.getToTimeMilli()
                                            ? material.getLateSubmission() : ""),
                            TextView.BufferType.SPANNABLE
                    );
                } else {
                    assessmentViewHolder.assessmentDueTime.setText(
                            activity.getString(R.string.empty_label, dueTime,
                                    material.getLateSubmission() != null && !material.getLateSubmission().isEmpty()
                                            ? material.getLateSubmission() : ""),
                            TextView.BufferType.SPANNABLE
                    );
                }
                Spannable dueTimeSpannable = (Spannable) assessmentViewHolder.assessmentDueTime.getText();
                // Everything after the date part is coloured red and bolded, so only the
                // late-submission suffix is affected.
                dueTimeSpannable.setSpan(new ForegroundColorSpan(Color.RED), dueTime.length(), dueTimeSpannable.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dueTimeSpannable.setSpan(new StyleSpan(Typeface.BOLD), dueTime.length(), dueTimeSpannable.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                // The submissions button gets a rounded rectangle (2dp radius) in the primary
                // colour stored for the current mode; a missing preference leaves the button's
                // previous background.
                if (ViewUtils.isDarkModeEnable(activity)) {
                    String colorCode = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR_DARK", null);
                    if (colorCode != null) {
                        GradientDrawable shape = Utils.roundedRectangleByDp(activity, Color.parseColor(colorCode)
                                , Utils.convertDpToPx(activity, 2));
                        assessmentViewHolder.assessmentSubmissions.setBackground(shape);
                    }
                } else {
                    String colorCode = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR", null);
                    if (colorCode != null) {
                        GradientDrawable shape = Utils.roundedRectangleByDp(activity, Color.parseColor(colorCode)
                                , Utils.convertDpToPx(activity, 2));
                        assessmentViewHolder.assessmentSubmissions.setBackground(shape);
                    }
                }

                // These views all route to the adapter's onClick, which identifies the material
                // from the id tags set here.
                assessmentViewHolder.assessmentSubmissions.setOnClickListener(this);
                assessmentViewHolder.assessmentTakeQuiz.setOnClickListener(this);
                assessmentViewHolder.assessmentTakeQuiz.setTag(material.getMaterialId());
                assessmentViewHolder.assessmentViewSubmission.setOnClickListener(this);
                assessmentViewHolder.assessmentViewSubmission.setTag(material.getMaterialId());
                assessmentViewHolder.assessmentTryAgain.setTag(material.getMaterialId());
                assessmentViewHolder.assessmentTryAgain.setOnClickListener(this);


                // Unread linked lesson pages show the overlay first; only when that check passes
                // and progression access is 1 do the future and past rules below apply.
                if (!material.getHasEditAccess() && showAssessmentProgressionMessage(material)) {
                    assessmentViewHolder.assessmentProgressionOverlay.setVisibility(View.VISIBLE);
                } else if (!material.getHasEditAccess() && material.getLearningProgressionAccess() == 1) {
                    // Before opening, learners lose the take, share and submissions actions;
                    // INVISIBLE keeps the submissions button's space so the card height does not
                    // jump.
                    if (isAssessmentTime) {
                        assessmentViewHolder.assessmentTakeQuiz.setVisibility(View.GONE);
                        assessmentViewHolder.assessmentShare.setVisibility(View.GONE);
                        assessmentViewHolder.assessmentSubmissions.setVisibility(View.INVISIBLE);

                        assessmentViewHolder.futureAssignmentMessage.setVisibility(View.VISIBLE);
                        // The future message template is filled with the material-type term from
                        // Utils, picked by type.
                        if (material.getType() == SectionsModel.MATERIAL_TYPE_GRADED_POST) {
                            assessmentViewHolder.futureAssignmentMessage.setText(
                                    String.format(assessmentViewHolder.futureAssignmentMessage.getText().toString(),
                                            Utils.getWhiteLabelTermsForMaterial(pvtSiteInfo, MaterialTypeEnum.DISCUSSION)));
                        } else if (material.getType() == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
                            assessmentViewHolder.futureAssignmentMessage.setText(
                                    String.format(assessmentViewHolder.futureAssignmentMessage.getText().toString(),
                                            Utils.getWhiteLabelTermsForMaterial(pvtSiteInfo, MaterialTypeEnum.PROJECT)));
                        } else {
                            assessmentViewHolder.futureAssignmentMessage.setText(
                                    String.format(assessmentViewHolder.futureAssignmentMessage.getText().toString(),
                                            Utils.getWhiteLabelTermsForMaterial(pvtSiteInfo, MaterialTypeEnum.ASSIGNMENT)));
                        }

                    } else {
                        assessmentViewHolder.futureAssignmentMessage.setVisibility(View.GONE);
                    }
                    // Past means an end time exists and has passed, for learners only; with take
                    // access still granted the past message is not shown.
                    boolean isPastAssessment = (material.getToTimeMilli() != 0 && (material.getToTimeMilli() < System.currentTimeMillis())) && !material.getHasEditAccess() && !isOtherUser;
                    if (isPastAssessment && material.getTakeAccess() != 1) {
                        assessmentViewHolder.assessmentShare.setVisibility(View.GONE);
                        assessmentViewHolder.assessmentSubmissions.setVisibility(View.INVISIBLE);
                        // Past graded posts hide the submissions button fully and show no message,
                        // while other kinds show the assessment past message.
                        if (material.getType() != SectionsModel.MATERIAL_TYPE_GRADED_POST) {
                            assessmentViewHolder.pastAssignmentMessage.setVisibility(View.VISIBLE);
                            assessmentViewHolder.pastAssignmentMessage.setText(
                                    String.format(assessmentViewHolder.pastAssignmentMessage.getText().toString(),
                                            Utils.getWhiteLabelTermsForMaterial(pvtSiteInfo, MaterialTypeEnum.ASSESSMENT)));
                        } else {
                            assessmentViewHolder.assessmentSubmissions.setVisibility(View.GONE);
                            assessmentViewHolder.pastAssignmentMessage.setVisibility(View.GONE);
                        }
                    } else {
                        assessmentViewHolder.pastAssignmentMessage.setVisibility(View.GONE);
                    }
                }
                // Hidden by default so recycled holders do not keep the button; only the block
                // below can show it.
                assessmentViewHolder.txtSendReminderButton.setVisibility(View.GONE);

                // show send reminder button for teacher in submission listing
                if (activity instanceof SubmissionListingActivity && (material.getHasEditAccess() || isOtherUser)) {
                    assessmentViewHolder.assessmentSubmissions.setVisibility(View.GONE);
                    // show Send Reminder Button if past due date or no due date and incomplete submission else hide button
                    if (material.getToTimeMilli() != 0 && material.getToTimeMilli() >= System.currentTimeMillis() || (material.getQuizTakers() == material.getTotalPeople())) {
                        assessmentViewHolder.txtSendReminderButton.setVisibility(View.GONE);
                    } else {
                        assessmentViewHolder.txtSendReminderButton.setVisibility(View.VISIBLE);
                    }
                    DarkModeUtils.Companion.setUpColor(activity, assessmentViewHolder.txtSendReminderButton, DarkModeEnum.PRIMARY_COLOR, 1.0f);
                    // hide take assignment button in submission listing
                    assessmentViewHolder.assessmentTakeQuiz.setVisibility(View.GONE);
                    assessmentViewHolder.assessmentShareLayout.setVisibility(View.GONE);
                }
                // Runs before the graded-post block so that block's text and drawable changes to
                // the share view are the last ones applied.
                setUpColor(assessmentViewHolder);
                if (material.getType() == SectionsModel.MATERIAL_TYPE_GRADED_POST) {
                    assessmentViewHolder.assessmentShare.setText(activity.getString(R.string.view_discussion_label));
                    // Both calls clear the share view's compound drawables so graded posts show
                    // text only.
                    assessmentViewHolder.assessmentShare.setCompoundDrawables(null, null, null, null);

                    assessmentViewHolder.assessmentShare.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                    // Graded posts reuse the share view as "view discussion", visible unless the
                    // learner's start time lies ahead.
                    if (!isAssessmentTime) {
                        assessmentViewHolder.assessmentShare.setVisibility(View.VISIBLE);
                        assessmentViewHolder.assessmentShareLayout.setVisibility(View.VISIBLE);
                    }

                    assessmentViewHolder.assessmentAttempt.setVisibility(View.GONE);
                    assessmentViewHolder.assessmentAttemptLabel.setVisibility(View.GONE);
                    assessmentViewHolder.assessmentTakeQuiz.setVisibility(View.GONE);
                    assessmentViewHolder.assessmentTryAgain.setVisibility(View.GONE);
                    // Graded posts have no attempts, so the whole attempt container and the take
                    // and try-again buttons are hidden.
                    assessmentViewHolder.itemView.findViewById(R.id.attempt_container).setVisibility(View.GONE);
                    // For scoring graded posts, editors see the maximum score and others see
                    // "score/max" with the score styled, but only when a score exists.
                    if (!Utils.checkMaxScoreForNonScoringAssessment(material.getMaxScore())) {
                        if (material.getHasEditAccess()) {
                            assessmentViewHolder.itemView.findViewById(R.id.score_container).setVisibility(View.VISIBLE);
                            assessmentViewHolder.txtScoreTitle.setText(activity.getString(R.string.max_score));
                            assessmentViewHolder.txtScore.setText(material.getMaxScore());
                        } else {
                            if (material.getScore() != null) {
                                String scoreString = material.getScore() + "/" + material.getMaxScore();
                                SpannableString spanString = new SpannableString(scoreString);

                                spanString.setSpan(new CustomTypefaceSpan("", Typeface.create("sans-serif-medium", Typeface.NORMAL)), 0, material.getScore().length(), 0);
                                spanString.setSpan(new ForegroundColorSpan(ViewUtils.getPrimaryColor(activity)), 0, material.getScore().length(), 0);
                                spanString.setSpan(new AbsoluteSizeSpan(Utils.convertDpToPx(activity, 18)), 0, material.getScore().length(), 0);

                                assessmentViewHolder.txtScore.setText(spanString);
                                assessmentViewHolder.txtScoreTitle.setText(v_Score);
                                assessmentViewHolder.itemView.findViewById(R.id.score_container).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                break;

            // online quiz
            case SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE:
                // Online quiz rows follow the assessment pattern without peer review, the student
                // table or the graded-post branch.
                QuizOnlineViewHolder onlineViewHolder = (QuizOnlineViewHolder) holder;
                String quizOnlineFromTime = Utils.getTimeInText(activity, material.getFromTimeMilli(), material.getHasEditAccess(), false);
                String quizOnlineDueTime = Utils.getTimeInText(activity, material.getToTimeMilli(), material.getHasEditAccess(), false);

                // Learner detail text is the question count, plus " • Time: " and the duration
                // when a duration is set; getQuizDuration must be non-null for the equals call.
                String details = material.getQuizDuration().equals("Not Set") ? "" + material.getNumberOfQuestions() : material.getNumberOfQuestions() + " • " + "Time: " + material.getQuizDuration();
                onlineViewHolder.quizOnlineTitle.setText(material.getTitle());
                // The same label and value pair shows the start time to editors and the question
                // details to learners, with different text colours.
                onlineViewHolder.quizOnlineFromLabel.setText(material.getHasEditAccess() ? activity.getResources().getString(R.string.from) : activity.getResources().getString(R.string.questions_label));
                onlineViewHolder.quizOnlineFromTime.setText(material.getHasEditAccess() ? quizOnlineFromTime : details);
                onlineViewHolder.quizOnlineFromTime.setTextColor(material.getHasEditAccess() ? activity.getResources().getColor(R.color.material_label_text) : activity.getResources().getColor(R.color.medium_jungle_green));
                onlineViewHolder.quizOnlineDueTime.setText(quizOnlineDueTime);
                // True only for learners before the quiz opens.
                boolean isOnlinQuizTime = ((material.getFromTimeMilli() >= System.currentTimeMillis()) && !material.getHasEditAccess() && !isOtherUser);
                onlineViewHolder.quizOnlineWeightage.setVisibility(material.getWeightage() == 0 || material.getLearningProgressionAccess() == 0 || isOnlinQuizTime ? View.GONE : View.VISIBLE);
                onlineViewHolder.quizOnlineWeightage.setText(String.format(" (Wt: %d%%)", material.getWeightage()));
                onlineViewHolder.quizAttemptLabel.setVisibility(material.getLearningProgressionAccess() == 0 || isOnlinQuizTime ? View.GONE : View.VISIBLE);
                onlineViewHolder.quizScoreLabel.setVisibility(material.getLearningProgressionAccess() == 0 || isOnlinQuizTime ? View.GONE : View.VISIBLE);
                onlineViewHolder.quizOnlineAttempt.setVisibility(material.getLearningProgressionAccess() == 0 || isOnlinQuizTime ? View.GONE : View.VISIBLE);
                onlineViewHolder.quizOnlineScore.setVisibility(material.getLearningProgressionAccess() == 0 || isOnlinQuizTime ? View.GONE : View.VISIBLE);

                onlineViewHolder.quizOnlineProgressionOverlay.setVisibility(material.getLearningProgressionAccess() == 0 ? View.VISIBLE : View.GONE);
                // The overlay message uses the white-label assignment term, or "online quiz"
                // without site info.
                onlineViewHolder.quizOnlineProgressionMessage.setText(activity.getResources().getString(R.string.learning_progression_access_error,
                        activity.getResources().getString(R.string.materials_label),
                        pvtSiteInfo != null ? pvtSiteInfo.whitelistTerms.get("!assignment") : "online quiz"));

                if (quizOnlineDueTime.equalsIgnoreCase("not set")) {
                    onlineViewHolder.quizOnlineDueTime.setTextColor(activity.getResources().getColor(R.color.lesson_stats_bar_red));
                    onlineViewHolder.quizOnlineDueTime.setTypeface(null, Typeface.NORMAL);
                }
                if (quizOnlineDueTime.equalsIgnoreCase("—")) {
                    onlineViewHolder.quizOnlineDueTime.setTextColor(activity.getResources().getColor(R.color.black));
                    onlineViewHolder.quizOnlineDueTime.setTypeface(null, Typeface.NORMAL);
                }
                if (quizOnlineFromTime.equalsIgnoreCase("Not Set")) {
                    onlineViewHolder.quizOnlineFromTime.setTextColor(activity.getResources().getColor(R.color.lesson_stats_bar_red));
                    onlineViewHolder.quizOnlineFromTime.setTypeface(null, Typeface.NORMAL);
                }
                if (!material.getHasEditAccess() && !isOtherUser) {
                    onlineViewHolder.quizAttemptLabel.setText(R.string.quiz_attempts);
                    onlineViewHolder.quizScoreLabel.setText(v_Score);
                    onlineViewHolder.quizOnlineGreenTick.setVisibility(material.getHasAttempted() ? View.VISIBLE : View.GONE);
                    onlineViewHolder.quizOnlineStatus.setVisibility(View.GONE);
                    onlineViewHolder.quizOnlineSubmissions.setVisibility(View.GONE);
                    onlineViewHolder.quizOnlineTakeQuiz.setVisibility(View.VISIBLE);
                    onlineViewHolder.bar.setVisibility(View.GONE);
                    onlineViewHolder.quizOnlineShare.setVisibility(View.GONE);

                    if (material.getAttempts() != null) {
                        String assessmentAttempt = material.getAttempts() + activity.getString(R.string.dash) + (quizAttemptsVal == -1
                                ? "Unlimited" : material.getMaxAttempts());
                        Spannable spannable = new SpannableString(assessmentAttempt);
                        if (ViewUtils.isDarkModeEnable(activity)) {
                            String colorCode = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null);
                            if (colorCode != null) {
                                spannable.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, material.getAttempts()
                                                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        } else {
                            String colorCode = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null);
                            if (colorCode != null) {
                                spannable.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, material.getAttempts()
                                                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        spannable.setSpan((new StyleSpan(Typeface.BOLD)), 0, material.getAttempts()
                                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new RelativeSizeSpan(1.3f), 0, material.getAttempts()
                                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        onlineViewHolder.quizOnlineAttempt.setText(spannable);
                    } else {
                        onlineViewHolder.quizOnlineAttempt.setText(haveChildren ?
                                (quizAttemptsVal == -1 ? "Unlimited" : material.getMaxAttempts()) : "—");
                    }

                    if (material.getScore() != null) {
                        String quiizScore = material.getScore() + activity.getString(R.string.dash) + (!material.getMaxScore().equals("0")
                                ? material.getMaxScore() : "—");
                        Spannable spannable = new SpannableString(quiizScore);
                        if(ViewUtils.isDarkModeEnable(activity)){
                            String colorCode = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null);
                            if(colorCode != null){
                                spannable.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, material.getScore()
                                        .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }else {
                            String colorCode = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null);
                            if(colorCode != null){
                                spannable.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, material.getScore()
                                        .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }

                        spannable.setSpan((new StyleSpan(Typeface.BOLD)), 0, material.getScore()
                                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new RelativeSizeSpan(1.3f), 0, material.getScore()
                                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        onlineViewHolder.quizOnlineScore.setText(spannable);
                        onlineViewHolder.divider.setVisibility(material.getGrade() != null && !material.getGrade().isEmpty() ? View.VISIBLE : View.GONE);
                        onlineViewHolder.quizOnlineGrade.setVisibility(material.getGrade() != null && !material.getGrade().isEmpty() ? View.VISIBLE : View.GONE);
                        onlineViewHolder.quizOnlineGrade.setText(material.getGrade());
                    } else {
                        onlineViewHolder.quizOnlineScore.setText(haveChildren && !material.getMaxScore().equals("0") ? material.getMaxScore() : "—");
                    }

                    // Same attempt chain as assessments: attempts remaining, attempts used up
                    // (resume only), or none taken, where the first take label comes from
                    // quiz_take_assessment.
                    if (noOfTries >= 1 && (noOfTries < quizAttemptsVal || quizAttemptsVal == -1)) {
                        onlineViewHolder.quizOnlineViewSubmissions.setVisibility(View.VISIBLE);
                        onlineViewHolder.quizOnlineViewSubmissions.setText(activity.getString(R.string.quiz_view_submission));
                        onlineViewHolder.quizOnlineViewSubmissions.setTextColor(activity.getResources()
                                .getColor(R.color.view_submissions_text));
                        onlineViewHolder.quizOnlineTryAgain.setVisibility(material.getTakeAccess() == 1
                                ?View.VISIBLE:View.GONE);
                        onlineViewHolder.quizOnlineTryAgain.setText(material.getLearnerIsDraftStatus() == 1
                                ?activity.getString(R.string.quiz_resume):activity.getString(R.string.quiz_try_again));

                    } else if (noOfTries >= 1 && noOfTries == quizAttemptsVal) {
                        onlineViewHolder.quizOnlineViewSubmissions.setVisibility(View.VISIBLE);
                        onlineViewHolder.quizOnlineViewSubmissions.setText(activity.getString(R.string.quiz_view_submission));
                        onlineViewHolder.quizOnlineViewSubmissions.setTextColor(activity.getResources()
                                .getColor(R.color.view_submissions_text));
                        onlineViewHolder.quizOnlineTryAgain.setVisibility(material.getLearnerIsDraftStatus() == 1
                                ?View.VISIBLE:View.GONE);
                        onlineViewHolder.quizOnlineTryAgain.setText(material.getLearnerIsDraftStatus() == 1
                                ?activity.getString(R.string.quiz_resume):activity.getString(R.string.quiz_try_again));

                    } else if (noOfTries < 1) {

                        onlineViewHolder.quizOnlineTryAgain.setVisibility(material.getTakeAccess() == 1
                                ? View.VISIBLE
                                : View.GONE);

                        onlineViewHolder.quizOnlineTryAgain.setText(
                                material.getLearnerIsDraftStatus() == 1 ? activity.getString(R.string.quiz_resume) : activity.getString(R.string.quiz_take_assessment));
                        onlineViewHolder.quizOnlineTryAgain.setTextColor(ViewUtils.getPrimaryColor(activity));
                        onlineViewHolder.quizOnlineViewSubmissions.setVisibility(View.GONE);
                    }
                } else {
                    // show maxScore
                    onlineViewHolder.txtProgressCount.setVisibility(View.GONE);

                    // Same progress summary as the assessment case, shown only on the submission
                    // listing screen.
                    if (activity instanceof SubmissionListingActivity) {
                        SpannableStringBuilder progressBuilder = new SpannableStringBuilder();
                        int tempIndex = 0;
                        final int completedCount = material.getQuizTakers();
                        if (completedCount > 0) {
                            final String completedLabel = completedCount + " " + activity.getString(R.string.completed);
                            progressBuilder.append(completedLabel);
                            int colorValue;
                            if (ViewUtils.isDarkModeEnable(activity)) {
                                final String successColorCode = App.getInstance().getSharedPrefs().getString("SUCCESS_COLOR_DARK", null);
                                colorValue = Color.parseColor(successColorCode);
                            } else {
                                final String successColorCode = App.getInstance().getSharedPrefs().getString("SUCCESS_COLOR", null);
                                colorValue = Color.parseColor(successColorCode);
                            }

                            progressBuilder.setSpan(new ForegroundColorSpan(colorValue), tempIndex
                                    , completedLabel.length(), 0);
                            tempIndex = progressBuilder.length();
                        }
                        final int inProgressCount = material.getStatDraft();
                        if (inProgressCount > 0) {
                            final String inProgress = progressBuilder.length() > 0
                                    ? " " + inProgressCount + " " + activity.getString(R.string.in_progress_label).substring(0, activity.getString(R.string.in_progress_label).length() - 1)
                                    : inProgressCount + " " + activity.getString(R.string.in_progress_label).substring(0, activity.getString(R.string.in_progress_label).length() - 1);
                            progressBuilder.append(inProgress);
                            progressBuilder.setSpan(
                                    new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.lesson_stats_bar_yellow))
                                    , tempIndex, progressBuilder.length(), 0);
                            tempIndex = progressBuilder.length();
                        }
                        int notStartedCount = material.getTotalPeople() - material.getStatDraft() - material.getQuizTakers();
                        if (notStartedCount > 0) {
                            final String notStarted = progressBuilder.length() > 0
                                    ? " " + notStartedCount + " " + activity.getString(R.string.not_started_word)
                                    : notStartedCount + " " + activity.getString(R.string.not_started_word);
                            progressBuilder.append(notStarted);
                            progressBuilder.setSpan(new ForegroundColorSpan(
                                            ContextCompat.getColor(activity, R.color.lesson_stats_bar_red))
                                    , tempIndex, progressBuilder.length(), 0);
                        }

                        onlineViewHolder.txtProgressCount.setText(progressBuilder);
                        onlineViewHolder.txtProgressCount.setVisibility(View.VISIBLE);
                    }

                    // Editors see the maximum attempts ("Unlimited" for -1) and the maximum score
                    // (em dash for "0").
                    onlineViewHolder.quizOnlineAttempt.setText(quizAttemptsVal == -1 ? "Unlimited" : material.getMaxAttempts());
                    onlineViewHolder.quizOnlineScore.setText(!material.getMaxScore().equals("0")
                            ? material.getMaxScore() : "—");
                    onlineViewHolder.quizAttemptLabel.setText(R.string.quiz_max_attempts);

                    // Same term as v_Score, kept in a local used for the max-score label.
                    String v_Maxscore = pvtSiteInfo == null
                            ? "Score" : pvtSiteInfo.whitelistTerms.get("!Score_singular");

                    onlineViewHolder.quizScoreLabel.setText(activity.getString(R.string.quiz_max_score, v_Maxscore));
                    // hide revise and re-attempt views
                    onlineViewHolder.quizOnlineGreenTick.setVisibility(View.GONE);
                    // Status label for unpublished quizzes; submissions button and progress bar
                    // for published ones (status 1).
                    onlineViewHolder.quizOnlineStatus.setVisibility(material.getStatus() == 1
                            ? View.GONE : View.VISIBLE);
                    onlineViewHolder.quizOnlineSubmissions.setVisibility(material.getStatus() == 1
                            ? View.VISIBLE : View.GONE);
                    // Tag read by onClick for the classroom_material_quiz_online_submissions case.
                    onlineViewHolder.quizOnlineSubmissions.setTag(material.getMaterialId());

                    onlineViewHolder.quizOnlineSubmissionCount.setText(activity.getString(R.string.students_submitted,
                            material.getQuizTakers(),
                            material.getTotalPeople()));
                    onlineViewHolder.quizOnlineGradedCount.setVisibility(material.getQuizTakers() == 0
                            ? View.GONE : View.VISIBLE);
                    // The graded count is takers minus yet-to-grade, for example 10 - 4 gives 6 of
                    // 10. A yet-to-grade value of -1 is shown as everyone graded.
                    onlineViewHolder.quizOnlineGradedCount.setText(activity.getString(R.string.graded,
                            material.getYetToGrade() == -1 ? material.getQuizTakers() : material.getQuizTakers() - material.getYetToGrade(),
                            material.getQuizTakers()));
                    // Editors never get the take button.
                    onlineViewHolder.quizOnlineTakeQuiz.setVisibility(View.GONE);

                    onlineViewHolder.bar.setVisibility(material.getStatus() == 1 ? View.VISIBLE : View.GONE);
                    onlineViewHolder.bar.getThumb().mutate().setAlpha(0);
                    onlineViewHolder.bar.initData(material.getQuizProgressItemList());
                    onlineViewHolder.bar.invalidate();
                    onlineViewHolder.quizOnlineShare.setVisibility(material.getStatus() == 1 && !isOtherUser
                            ? View.VISIBLE : View.GONE);
                    onlineViewHolder.quizOnlineShare.setTag(material.getMaterialId());

                    onlineViewHolder.lessonAssessmentContainer.setVisibility(View.GONE);
                    // load linked lesson
                    if (material.getHasEditAccess() || isOtherUser)
                        loadLinkedLessonQuiz(material, onlineViewHolder);
                }

                // Same due-time suffix rule as assessments, again with a SPANNABLE buffer so the
                // cast below holds.
                if (!material.getHasEditAccess() && !isOtherUser) {
                    onlineViewHolder.quizOnlineDueTime.setText(
                            activity.getString(R.string.empty_label, quizOnlineDueTime,
                                    System.currentTimeMillis() > material.getToTimeMilli()
                                            ? material.getLateSubmission() : ""),
                            TextView.BufferType.SPANNABLE
                    );

                } else {
                    onlineViewHolder.quizOnlineDueTime.setText(
                            activity.getString(R.string.empty_label, quizOnlineDueTime,
                                    material.getLateSubmission() != null && !material.getLateSubmission().isEmpty()
                                            ? material.getLateSubmission() : ""),
                            TextView.BufferType.SPANNABLE
                    );
                }
                Spannable spannable1 = (Spannable) onlineViewHolder.quizOnlineDueTime.getText();
                spannable1.setSpan(new ForegroundColorSpan(Color.RED), quizOnlineDueTime.length(), spannable1.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable1.setSpan(new StyleSpan(Typeface.BOLD), quizOnlineDueTime.length(), spannable1.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Submissions taps go to onClick, which opens the view-attempts URL only when the
                // material has one.
                onlineViewHolder.quizOnlineSubmissions.setOnClickListener(this);

                if (ViewUtils.isDarkModeEnable(activity)) {
                    String colorCode = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR_DARK", null);
                    if (colorCode != null) {
                        GradientDrawable shape = Utils.roundedRectangleByDp(activity, Color.parseColor(colorCode),
                                Utils.convertDpToPx(activity, 2));
                        onlineViewHolder.quizOnlineSubmissions.setBackground(shape);
                    }
                } else {
                    String colorCode = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR", null);
                    if (colorCode != null) {
                        GradientDrawable shape = Utils.roundedRectangleByDp(activity, Color.parseColor(colorCode),
                                Utils.convertDpToPx(activity, 2));
                        onlineViewHolder.quizOnlineSubmissions.setBackground(shape);
                    }
                }
                onlineViewHolder.quizOnlineViewSubmissions.setOnClickListener(this);
                onlineViewHolder.quizOnlineTakeQuiz.setOnClickListener(this);
                onlineViewHolder.quizOnlineTakeQuiz.setTag(material.getMaterialId());
                onlineViewHolder.quizOnlineViewSubmissions.setTag(material.getMaterialId());
                onlineViewHolder.quizOnlineTryAgain.setTag(material.getMaterialId());
                onlineViewHolder.quizOnlineTryAgain.setOnClickListener(this);

                // Same progression rules as assessments: unread linked pages show the overlay, and
                // otherwise future and past learner messages use the assignment term.
                if (!material.getHasEditAccess() && (showAssessmentProgressionMessage(material))) {
                    onlineViewHolder.quizOnlineProgressionOverlay.setVisibility(View.VISIBLE);
                } else if (!material.getHasEditAccess() && material.getLearningProgressionAccess() == 1) {
                    if (isOnlinQuizTime) {
                        onlineViewHolder.quizOnlineTakeQuiz.setVisibility(View.GONE);
                        onlineViewHolder.quizOnlineShare.setVisibility(View.GONE);
                        onlineViewHolder.quizOnlineSubmissions.setVisibility(View.INVISIBLE);
                        onlineViewHolder.futureQuizOnlineMessage.setVisibility(View.VISIBLE);
                        onlineViewHolder.futureQuizOnlineMessage.setText(String.format(onlineViewHolder.futureQuizOnlineMessage.getText().toString(),
                                pvtSiteInfo == null ? "online quiz" : pvtSiteInfo.whitelistTerms.get("!assignment")));
                    } else {
                        onlineViewHolder.futureQuizOnlineMessage.setVisibility(View.GONE);
                    }
                    // Past quizzes without take access lose share and submissions and show the
                    // past message.
                    boolean isPastQuizOnline = (material.getToTimeMilli() != 0 && (material.getToTimeMilli() < System.currentTimeMillis())) && !material.getHasEditAccess() && !isOtherUser;
                    if (isPastQuizOnline && material.getTakeAccess() != 1) {
                        onlineViewHolder.quizOnlineShare.setVisibility(View.GONE);
                        onlineViewHolder.quizOnlineSubmissions.setVisibility(View.INVISIBLE);
                        onlineViewHolder.pastQuizOnlineMessage.setVisibility(View.VISIBLE);
                        onlineViewHolder.pastQuizOnlineMessage.setText(String.format(onlineViewHolder.pastQuizOnlineMessage.getText().toString(),
                                pvtSiteInfo == null ? "online quiz" : pvtSiteInfo.whitelistTerms.get("!assignment")));
                    } else {
                        onlineViewHolder.pastQuizOnlineMessage.setVisibility(View.GONE);
                    }
                }
                // Reset for recycled holders, then shown only in the submission listing for
                // editors with the same due-time rule as assessments.
                onlineViewHolder.txtSendReminder.setVisibility(View.GONE);

                // show send reminder button for teacher in submission listing
                if (activity instanceof SubmissionListingActivity && (material.getHasEditAccess() || isOtherUser)) {
                    onlineViewHolder.quizOnlineSubmissions.setVisibility(View.GONE);
                    // show Send Reminder Button if past due date or no due date and incomplete submission else hide button
                    if (material.getToTimeMilli() != 0 && material.getToTimeMilli() >= System.currentTimeMillis() || (material.getQuizTakers() == material.getTotalPeople())) {
                        onlineViewHolder.txtSendReminder.setVisibility(View.GONE);
                    } else {
                        onlineViewHolder.txtSendReminder.setVisibility(View.VISIBLE);
                    }

                    DarkModeUtils.Companion.setUpColor(activity, onlineViewHolder.txtSendReminder, DarkModeEnum.PRIMARY_COLOR, 1.0f);
                    // hide take online quiz button in submission listing
                    onlineViewHolder.quizOnlineTakeQuiz.setVisibility(View.GONE);
                    onlineViewHolder.quizOnlineShare.setVisibility(View.GONE);
                }

                setUpColor(onlineViewHolder);
                break;

            // offline quiz
            case SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE:
                // Offline quiz rows show a record instead of attempts; the bar and published icon
                // start hidden on every bind.
                QuizOfflineViewHolder quizOfflineViewHolder = (QuizOfflineViewHolder) holder;
                quizOfflineViewHolder.quizOfflineTitle.setText(material.getTitle());
                quizOfflineViewHolder.bar.setVisibility(View.GONE);
                quizOfflineViewHolder.ivScorePublished.setVisibility(View.GONE);
                // Unlike online quizzes, the weightage here ignores progression and start time and
                // hides only for weight 0.
                quizOfflineViewHolder.quizOfflineWeightage.setVisibility(
                        material.getWeightage() == 0 ? View.GONE : View.VISIBLE);
                quizOfflineViewHolder.quizOfflineWeightage.setText(String.format(" (Wt: %d%%)", material.getWeightage()));

                // Score and grade terms with English and string-resource fallbacks when site info
                // is missing.
                String offlineScore = pvtSiteInfo == null
                        ? "Score" : pvtSiteInfo.whitelistTerms.get("!Score_singular");

                String offlineGrade = pvtSiteInfo == null
                        ? activity.getString(R.string.grade_label, "")
                        : pvtSiteInfo.whitelistTerms.get("!Grade_singular");

                // Set for everyone; the learner branch overwrites it with v_Score, which comes
                // from the same term.
                quizOfflineViewHolder.quizOfflineScoreLabel.setText(offlineScore);
                if (!material.getHasEditAccess() && !isOtherUser) {
                    quizOfflineViewHolder.quizOfflineScoreLabel.setText(v_Score);
                    // The score-published flag is a Boolean that may be null, so null counts as
                    // unpublished.
                    if (material.isScorePublished() != null && material.isScorePublished()) {
                        quizOfflineViewHolder.ivScorePublished.setVisibility(View.VISIBLE);
                    }

                    quizOfflineViewHolder.dividerView.setVisibility(View.VISIBLE);
                    quizOfflineViewHolder.quizOfflineShare.setVisibility(View.VISIBLE);
                    // A new listener is set on each bind, and it reads the position at tap time,
                    // so a recycled holder always opens the record of the row it currently shows.
                    quizOfflineViewHolder.quizOfflineShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int position = quizOfflineViewHolder.getBindingAdapterPosition();
                            if (position != RecyclerView.NO_POSITION && position < materialList.size()) {
                                Material material1 = materialList.get(position);
                                Intent gradingIntent = new Intent(activity, ViewRecordActivity.class);
                                gradingIntent.putExtra(ViewRecordActivity.Companion.getMATERIAL_KEY(), material1);
                                gradingIntent.putExtra(ViewRecordActivity.Companion.getOFFLINE_RECORD_ID(), material1.getRecordId());
                                activity.startActivity(gradingIntent);
                            }
                        }
                    });

                    quizOfflineViewHolder.quizOfflineShare.setText(activity.getString(R.string.view_record_label));
                    quizOfflineViewHolder.quizOfflineSubmissionCount.setVisibility(View.GONE);
                    // A score value (even empty or "-") selects the first branch; non-scoring
                    // quizzes then show only the grade, hiding the box when there is none.
                    if (material.getScore() != null) {
                        // if graded for non scoring assesssment
                        if (Utils.checkMaxScoreForNonScoringAssessment(material.getMaxScore())) {
                            quizOfflineViewHolder.itemView.findViewById(R.id.score_container_offline).setVisibility(View.VISIBLE);
                            if (material.getGrade() == null || material.getGrade().isEmpty()) {
                                quizOfflineViewHolder.itemView.findViewById(R.id.score_container_offline).setVisibility(View.GONE);
                            }
                            quizOfflineViewHolder.divider.setVisibility(View.GONE);
                            quizOfflineViewHolder.quizOfflineGrade.setVisibility(material.getGrade() != null && !material.getGrade().isEmpty() ? View.VISIBLE : View.GONE);
                            quizOfflineViewHolder.quizOfflineGrade.setText(material.getGrade());
                            DarkModeUtils.Companion.setUpColor(activity, quizOfflineViewHolder.quizOfflineGrade, DarkModeEnum.PRIMARY_COLOR, 1.0f);
                        } else {
                            // scoring assignment
                            quizOfflineViewHolder.itemView.findViewById(R.id.score_container_offline).setVisibility(View.VISIBLE);
                            // Scoring quizzes show "score" + dash string + max; the primary
                            // colour, bold and 1.3x size are applied only when the score is a real
                            // value, not empty or "-".
                            String assessmentScore = material.getScore() + activity.getString(R.string.dash) + material.getMaxScore();
                            Spannable spannable = new SpannableString(assessmentScore);
                            if (!material.getScore().isEmpty() && !material.getScore().equalsIgnoreCase("-")) {
                                if (ViewUtils.isDarkModeEnable(activity)) {
                                    String colorCode = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR_DARK", null);
                                    if (colorCode != null) {
                                        spannable.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, material.getScore().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                } else {
                                    String colorCode = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR", null);
                                    if (colorCode != null) {
                                        spannable.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, material.getScore().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                }
                                spannable.setSpan((new StyleSpan(Typeface.BOLD)), 0, material.getScore().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannable.setSpan(new RelativeSizeSpan(1.3f), 0, material.getScore().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            quizOfflineViewHolder.quizOfflineScore.setText(spannable);

                            quizOfflineViewHolder.divider.setVisibility(material.getGrade() != null && !material.getGrade().isEmpty()
                                    ? View.VISIBLE : View.GONE);
                            quizOfflineViewHolder.quizOfflineGrade.setVisibility(material.getGrade() != null && !material.getGrade().isEmpty()
                                    ? View.VISIBLE : View.GONE);
                            quizOfflineViewHolder.quizOfflineGrade.setText(material.getGrade());
                            DarkModeUtils.Companion.setUpColor(activity, quizOfflineViewHolder.quizOfflineGrade, DarkModeEnum.PRIMARY_COLOR, 1.0f);
                        }
                    } else {
                        // not score for non scoring assesssment
                        if (Utils.checkMaxScoreForNonScoringAssessment(material.getMaxScore())) {
                            quizOfflineViewHolder.itemView.findViewById(R.id.score_container_offline).setVisibility(View.VISIBLE);
                            if (material.getGrade() == null || material.getGrade().isEmpty()) {
                                quizOfflineViewHolder.itemView.findViewById(R.id.score_container_offline).setVisibility(View.GONE);
                            }
                            quizOfflineViewHolder.divider.setVisibility(View.GONE);
                            quizOfflineViewHolder.quizOfflineScoreLabel.setText(offlineGrade);
                            quizOfflineViewHolder.quizOfflineGrade.setVisibility(material.getGrade() != null && !material.getGrade().isEmpty()
                                    ? View.VISIBLE : View.GONE);
                            quizOfflineViewHolder.quizOfflineGrade.setText(material.getGrade());
                            DarkModeUtils.Companion.setUpColor(activity, quizOfflineViewHolder.quizOfflineGrade, DarkModeEnum.PRIMARY_COLOR, 1.0f);
                        } else {
                            quizOfflineViewHolder.itemView.findViewById(R.id.score_container_offline).setVisibility(View.VISIBLE);
                            quizOfflineViewHolder.quizOfflineScore.setText(haveChildren
                                    ? material.getMaxScore() : "—");
                        }
                    }
                    quizOfflineViewHolder.quizOfflineStatus.setVisibility(View.GONE);

                } else {
                    // Editors see only the maximum score, and only for scoring quizzes.
                    if (Utils.checkMaxScoreForNonScoringAssessment(material.getMaxScore())) {
                        quizOfflineViewHolder.itemView.findViewById(R.id.score_container_offline).setVisibility(View.GONE);
                    } else {
                        quizOfflineViewHolder.itemView.findViewById(R.id.score_container_offline).setVisibility(View.VISIBLE);
                        quizOfflineViewHolder.dividerView.setVisibility(View.GONE);
                        quizOfflineViewHolder.quizOfflineScore.setText(material.getMaxScore());
                        quizOfflineViewHolder.quizOfflineScoreLabel.setText(activity.getString(R.string.quiz_max_score, offlineScore));
                    }
                    quizOfflineViewHolder.quizOfflineShare.setVisibility(View.GONE);
                    quizOfflineViewHolder.quizOfflineStatus.setVisibility(material.getStatus() == 1 ? View.GONE : View.VISIBLE);
                    quizOfflineViewHolder.quizOfflineSubmissionCount.setTag(material.getMaterialId());
                    quizOfflineViewHolder.quizOfflineSubmissionCount.setVisibility(View.VISIBLE);
                    // The count shows graded out of total as total minus yet-to-grade; with 25
                    // people and 7 still to grade it reads 18 of 25.
                    quizOfflineViewHolder.quizOfflineSubmissionCount.setText(activity.getString(R.string.yet_to_grade_offline,
                            (material
                                    .getTotalPeople() - material
                                    .getYetToGrade()),
                            material
                                    .getTotalPeople())
                    );
                    // Tag is set for the editor case, where the share button itself is hidden.
                    quizOfflineViewHolder.quizOfflineShare.setTag(material.getMaterialId());
                }

                // Called before the times are read below, one for the from duration (true) and one
                // for the to duration (false), each with the material passed in.
                Utils.extractTimeStampFromDuration(material.getFromDuration(), true, material);
                Utils.extractTimeStampFromDuration(material.getToDuration(), false, material);

                // get set for date and time
                String fromTimeInFullFormat = Utils.getTimeInText(activity, material.getFromTimeMilli(),
                        material.getHasEditAccess(), true);
                String dueTimeInFullTime = Utils.getTimeInText(activity, material.getToTimeMilli(),
                        material.getHasEditAccess(), true);

                // Both times 0 show the not-set text; otherwise a blank string is used unless both
                // full-format texts exist, which are joined as "from - to".
                if ((material.getFromTimeMilli() == 0 && material.getToTimeMilli() == 0)) {
                    quizOfflineViewHolder.txtDate.setText(activity.getString(R.string.not_set));
                } else {
                    String fromToTime = "";
                    if (fromTimeInFullFormat == null || fromTimeInFullFormat.isEmpty()
                            || dueTimeInFullTime == null || dueTimeInFullTime.isEmpty()) {
                    } else {
                        fromToTime = fromTimeInFullFormat + " - " + dueTimeInFullTime;
                    }
                    quizOfflineViewHolder.txtDate.setText(fromToTime);
                }

                // Taps reach onClick under classroom_material_quiz_offline_submissions; the id tag
                // it needs is set only in the editor branch, where this view is visible.
                quizOfflineViewHolder.quizOfflineSubmissionCount.setOnClickListener(this);

                if (ViewUtils.isDarkModeEnable(activity)) {
                    String colorCode = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR_DARK", null);
                    if (colorCode != null) {
                        GradientDrawable shape = Utils.roundedRectangleByDp(activity, Color.parseColor(colorCode), Utils.convertDpToPx(activity, 2));
                        quizOfflineViewHolder.quizOfflineSubmissionCount.setBackground(shape);
                    }
                } else {
                    String colorCode = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR", null);
                    if (colorCode != null) {
                        GradientDrawable shape = Utils.roundedRectangleByDp(activity, Color.parseColor(colorCode), Utils.convertDpToPx(activity, 2));
                        quizOfflineViewHolder.quizOfflineSubmissionCount.setBackground(shape);
                    }
                }
                setUpColor(quizOfflineViewHolder);
                break;

            // section header
            case SectionsModel.MATERIAL_TYPE_HEADER:
                // setHtml runs before the visibility check; descriptions equal to "" or the text
                // "null" hide the view, and getDescription must not be null for equals.
                HeaderViewHolder sectionViewHolder = (HeaderViewHolder) holder;
                sectionViewHolder.sectionDescription.setHtml(material.getDescription());
                sectionViewHolder.sectionDescription.setVisibility(material.getDescription().equals("")
                        || material.getDescription().equals("null") ? View.GONE : View.VISIBLE);
                // Runs after setHtml so the length test inside it measures the rendered text.
                seeMoreAndLess(sectionViewHolder.sectionDescription, sectionViewHolder.showMoreLess);
                setUpColor(sectionViewHolder);
                break;

            // survey
            case SectionsModel.MATERIAL_TYPE_SURVEY:
                // Survey rows reset the count, bar and done tick on each bind before the role
                // branches decide what to show.
                SurveyViewHolder surveyViewHolder = (SurveyViewHolder) holder;
                surveyViewHolder.surveyTitle.setText(material.getTitle());
                surveyViewHolder.surveySubmissionCount.setVisibility(View.GONE);
                surveyViewHolder.bar.setVisibility(View.GONE);
                surveyViewHolder.surveyDone.setVisibility(View.GONE);

                String surveyFromTime = Utils.getTimeInText(activity, material.getFromTimeMilli(),
                        material.getHasEditAccess(), false);
                String surveyDueTime = Utils.getTimeInText(activity, material.getToTimeMilli(),
                        material.getHasEditAccess(), false);

                surveyViewHolder.txtFromDate.setText(surveyFromTime);
                surveyViewHolder.surveyDue.setText(surveyDueTime);

                // Same literal checks as the assessment case: "not set" and "Not Set" turn red, a
                // lone em dash turns black.
                if (surveyDueTime.equalsIgnoreCase("not set")) {
                    surveyViewHolder.surveyDue.setTextColor(activity.getResources().getColor(R.color.lesson_stats_bar_red));
                    surveyViewHolder.surveyDue.setTypeface(null, Typeface.NORMAL);
                }
                if (surveyDueTime.equalsIgnoreCase("—")) {
                    surveyViewHolder.surveyDue.setTextColor(activity.getResources().getColor(R.color.black));
                    surveyViewHolder.surveyDue.setTypeface(null, Typeface.NORMAL);
                }
                if (surveyFromTime.equalsIgnoreCase("Not Set")) {
                    surveyViewHolder.txtFromDate.setTextColor(activity.getResources().getColor(R.color.lesson_stats_bar_red));
                    surveyViewHolder.txtFromDate.setTypeface(null, Typeface.NORMAL);
                }

                String v_SurveyRes = pvtSiteInfo == null
                        ? "" : pvtSiteInfo.whitelistTerms.get("!Survey_responses");

                String v_Survey = pvtSiteInfo == null
                        ? "" : pvtSiteInfo.whitelistTerms.get("!Survey");

                // Button labels come from white-label survey terms, with English or
                // string-resource fallbacks.
                String v_StartSurvey = pvtSiteInfo == null
                        ? activity.getString(R.string.start_survey) : pvtSiteInfo.whitelistTerms.get("!survey_start");

                String v_SurveyResponse = pvtSiteInfo == null
                        ? "Response" : pvtSiteInfo.whitelistTerms.get("!Survey_response");

                String v_Students = pvtSiteInfo == null
                        ? "students" : pvtSiteInfo.whitelistTerms.get("!students");

                String v_Continue = pvtSiteInfo == null
                        ? "Continue" : pvtSiteInfo.whitelistTerms.get("!survey_continue");

                if (!material.getHasEditAccess() && !isOtherUser) {
                    // Learners lose the button once an end time has passed.
                    if (material.getToTimeMilli() != 0 && (material.getToTimeMilli() < System.currentTimeMillis())) {
                        surveyViewHolder.surveyButton.setVisibility(View.GONE);
                    } else {
                        surveyViewHolder.surveyButton.setVisibility(View.VISIBLE);
                    }
                    surveyViewHolder.surveyStatus.setVisibility(View.GONE);
                    // With take access, srid 0 (no response record) shows start, a responded draft
                    // shows continue, and anything else shows view response.
                    if (material.getSurveyTakeAccess()) {
                        if (material.getSrid() == 0) {
                            surveyViewHolder.surveyButton.setText(v_StartSurvey);
                        } else if (material.getSrid() != 0 && material.getHasSurveyResponded() && material.getSurveyDraftStatus()) {
                            surveyViewHolder.surveyButton.setText(v_Continue);
                        } else {
                            surveyViewHolder.surveyButton.setText(activity.getResources()
                                    .getString(R.string.view_response, v_SurveyResponse));
                        }

                    } else { // No Take Access
                        // Without take access the button is forced visible only when the learner
                        // has already responded, overriding the end-time rule above.
                        if (material.getSrid() != 0 && material.getHasSurveyResponded() && !material.getSurveyTakeAccess()) {
                            surveyViewHolder.surveyButton.setVisibility(View.VISIBLE);
                            surveyViewHolder.surveyButton.setText(activity.getResources()
                                    .getString(R.string.view_response, v_SurveyResponse));
                        }
                    }
                    surveyViewHolder.surveyQns.setVisibility(View.VISIBLE);
                    surveyViewHolder.surveyQnsLabel.setVisibility(View.VISIBLE);
                    // Locale.US keeps the question count in ASCII digits whatever the device
                    // locale.
                    surveyViewHolder.surveyQns.setText(String.format(Locale.US, "%d", material.getSurveyQnsCount()));
                    surveyViewHolder.surveySubmissionCount.setVisibility(View.GONE);
                    // The done tick means a submitted response with no further take access.
                    surveyViewHolder.surveyDone.setVisibility((material.getSrid() != 0 && material.getHasSurveyResponded() && !material.getSurveyTakeAccess()) ? View.VISIBLE : View.GONE);
                } else {
                    surveyViewHolder.surveyQns.setVisibility(View.GONE);
                    surveyViewHolder.surveyQnsLabel.setVisibility(View.GONE);
                    surveyViewHolder.surveyButton.setVisibility(View.GONE);
                    surveyViewHolder.surveyStatus.setVisibility(material.getStatus() == 1 ? View.GONE : View.VISIBLE);
                    surveyViewHolder.surveySubmissionCount.setTag(material.getMaterialId());
                    surveyViewHolder.surveySubmissionCount.setVisibility(View.VISIBLE);
                    // Editors see responders out of total people, worded with the white-label
                    // students term.
                    surveyViewHolder.surveySubmissionCount.setText(activity.getString(R.string.students_submitted_placeholder, material.getSurveyResponders(),
                            material.getSurveyTotalPeople(),v_Students));
                    surveyViewHolder.bar.setVisibility(material.getStatus() == 1 ? View.VISIBLE : View.GONE);
                    ArrayList<ProgressItem> progressItems = new ArrayList<>();
                    ProgressItem successProgressItem = new ProgressItem();
                    ProgressItem yellowProgressItem = new ProgressItem();
                    ProgressItem redProgressItem = new ProgressItem();
                    // Each share is a whole-number percentage by integer division: 7 responders, 3
                    // drafts and 20 people give 700/20 = 35, 300/20 = 15, and for the rest
                    // (20-7)*100.0f = 1300 rounded, then 1300/20 = 65.
                    try {
                        successProgressItem.progressItemPercentage = Math.round(material.getSurveyResponders() * 100) / material.getSurveyTotalPeople();
                        yellowProgressItem.progressItemPercentage = Math.round(material.getSurveyDraftCount() * 100) / material.getSurveyTotalPeople();
                        redProgressItem.progressItemPercentage = Math.round((material.getSurveyTotalPeople() - material.getSurveyResponders()) * 100.0f) / material.getSurveyTotalPeople();
                        successProgressItem.color = ViewUtils.getSuccessColor(activity);
                        yellowProgressItem.color = ContextCompat.getColor(activity, R.color.status_bg);
                        redProgressItem.color = ContextCompat.getColor(activity, R.color.lesson_stats_bar_red);
                        progressItems.add(successProgressItem);
                        progressItems.add(yellowProgressItem);
                        progressItems.add(redProgressItem);
                    } catch (ArithmeticException e) {
                        ViewUtils.nonfatalCrashLogs(e);
                    }
                    // Thumb hidden as with the other bars, then the bar is redrawn from the new
                    // items.
                    surveyViewHolder.bar.getThumb().mutate().setAlpha(0);
                    surveyViewHolder.bar.initData(progressItems);
                    surveyViewHolder.bar.invalidate();
                }

                // Taps go to onClick's survey case, which needs the id tag set only in the editor
                // branch.
                surveyViewHolder.surveySubmissionCount.setOnClickListener(this);

                if (ViewUtils.isDarkModeEnable(activity)) {
                    String colorCode = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR_DARK", null);
                    if (colorCode != null) {
                        GradientDrawable shape = Utils.roundedRectangleByDp(activity, Color.parseColor(colorCode),
                                Utils.convertDpToPx(activity, 2));
                        surveyViewHolder.surveySubmissionCount.setBackground(shape);
                    }
                } else {
                    String colorCode = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR", null);
                    if (colorCode != null) {
                        GradientDrawable shape = Utils.roundedRectangleByDp(activity, Color.parseColor(colorCode)
                                , Utils.convertDpToPx(activity, 2));
                        surveyViewHolder.surveySubmissionCount.setBackground(shape);
                    }
                }

                // A past learner survey shows the past message unless a submitted, non-draft
                // response exists.
                boolean isPastSurvey = (material.getToTimeMilli() != 0 && (material.getToTimeMilli() < System.currentTimeMillis())) && !material.getHasEditAccess() && !isOtherUser;
                if (isPastSurvey) {
                    if ((material.getSrid() != 0 && material.getHasSurveyResponded() && !material.getSurveyDraftStatus())) {
                        surveyViewHolder.pastMessage.setVisibility(View.GONE);
                    } else {
                        surveyViewHolder.pastMessage.setVisibility(View.VISIBLE);
                        surveyViewHolder.pastMessage.setText(String.format(surveyViewHolder.pastMessage.getText().toString(),
                                Utils.getWhiteLabelTermsForMaterial(pvtSiteInfo, MaterialTypeEnum.SURVEY)));
                    }

                } else {
                    surveyViewHolder.pastMessage.setVisibility(View.GONE);
                }
                setUpColor(surveyViewHolder);
                break;
        }
    }

    /**
     * Decides whether a learner is still blocked by classroom learning progression, by checking
     * the lessons linked to the assessment.
     */
    private boolean showAssessmentProgressionMessage(Material material) {
        // Applies only when the classroom has learning progression on (value 1) and the user is a
        // learner without the other role.
        if (material.getClassroomLearningProgressionEnabled() == 1 &&
                !material.getHasEditAccess() && !isOtherUser) {
            try {
                // Linked lessons are stored as a JSON string; each entry's nid and page_nid (0
                // when absent) are checked, and the first lesson with unread earlier pages returns
                // true.
                JsonNode jsonNode = App.objectMapper.readTree(material.getLinkedLessons());
                if (jsonNode.iterator().hasNext()) {
                    for (JsonNode node : jsonNode) {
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
        // The type number doubles as the view type, so onCreateViewHolder's cases must cover every
        // type the list can hold.
        return materialList.get(position).getType();
    }



    /**
     * Handles the buttons that carry a material id tag; the submission listing host ignores all of
     * them.
     */
    @Override
    public void onClick(View view) {

        if (activity != null && activity instanceof SubmissionListingActivity) {
            return;
        }

        // The tag must be an Integer material id; the list is searched linearly and the first
        // material with that id is used, and a missing id does nothing.
        int matId = (int) view.getTag();
        Material mMaterial = null;
        for (Material material : materialList) {
            if (material.getMaterialId() == matId) {
                mMaterial = material;
                break;
            }
        }
        if (mMaterial == null) return;
        int type = mMaterial.getType();

        // Dispatch uses the layout id of the tapped view, so the try-again and view-submission
        // buttons in the assessment and online-quiz layouts share cases.
        switch (view.getId()) {

            case R.id.tvTryAgain:
                // Native learner assignments and projects (not SCORM) open in app: the peer-review
                // screen during an open review window, otherwise the submission screen; every
                // other case opens the take URL in the SCORM browser.
                if ((type == SectionsModel.MATERIAL_TYPE_ASSIGNMENT || type == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) && !mMaterial.getHasEditAccess() && !mMaterial.getIsScorm()) {
                    //Avoid taking assessment if it is a scorm package.
                    //Assessment
                    long currentTime = System.currentTimeMillis();
                    if (mMaterial.isPeerReviewEnabled()
                            && currentTime >= mMaterial.getPeerReviewFrom()
                            && currentTime <= mMaterial.getPeerReviewEnd()) {
                        Intent intent = new Intent(activity, NativeAssessmentActivity.class);
                        intent.putExtra("MATERIAL_ASSESSMENT_KEY", mMaterial);
                        // The tab extra uses the same constant as key and value, asking the
                        // assessment screen to open its peer review tab.
                        intent.putExtra(PeerReviewFragment.Companion.getOPEN_PEER_REVIEW_TAB(), PeerReviewFragment.Companion.getOPEN_PEER_REVIEW_TAB());
                        ((Activity) activity).startActivityForResult(intent, REQUEST_REFRESH_MATERIALS);
                    } else {
                        Intent intent = new Intent(activity, AssignmentSubmissionActivity.class);
                        intent.putExtra(KEY_MATERIAL, mMaterial);
                        // KEY_POSITION carries the tag, which is the material id rather than a
                        // list position.
                        intent.putExtra("KEY_POSITION", (Integer) view.getTag());
                        ((Activity) activity).startActivityForResult(intent, REQUEST_REFRESH_MATERIALS);
                    }
                } else {
                    // Prefers the take-quiz URL and falls back to the material's href, then merges
                    // it through Utils before launching.
                    String submitUrl = mMaterial.getTakeQuizUrl() != null ? mMaterial.getTakeQuizUrl() : mMaterial.getHref();
                    submitUrl = Utils.mergeUrlIfRequired(submitUrl);
                    Intent intent = new Intent(activity, ScormBrowserFragmentActivity.class);
                    intent.putExtra(KEY_URL, submitUrl);
                    intent.putExtra("KEY_POSITION", (Integer) view.getTag());
                    // scormSyncParams both adds the SCORM extras when they apply and starts the
                    // activity for a result.
                    scormSyncParams(mMaterial, intent);
                }
                break;

            // tvTakeQuiz is the view held as assessmentViewSubmission or
            // quizOnlineViewSubmissions, so this case handles view-submission taps; a tap on the
            // take-quiz container itself matches no case here.
            case R.id.tvTakeQuiz:
                if ((type == SectionsModel.MATERIAL_TYPE_ASSIGNMENT || type == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) && !mMaterial.getHasEditAccess() && !mMaterial.getIsScorm()) {
                    Intent attemptIntent = new Intent(activity, ViewAttemptActivity.class);
                    attemptIntent.putExtra(KEY_MATERIAL, mMaterial);
                    attemptIntent.putExtra("KEY_POSITION", (Integer) view.getTag());
                    activity.startActivity(attemptIntent);

                } else {
                    // Other items open their view-attempts URL, or the href, in the SCORM browser
                    // with the material attached.
                    String attemptUrl = mMaterial.getViewAttemptsUrl() != null ? mMaterial.getViewAttemptsUrl() : mMaterial.getHref();
                    Intent attemptIntent = new Intent(activity, ScormBrowserFragmentActivity.class);
                    attemptIntent.putExtra(KEY_URL, Utils.mergeUrlIfRequired(attemptUrl));
                    attemptIntent.putExtra(KEY_MATERIAL, mMaterial);
                    attemptIntent.putExtra("KEY_POSITION", (Integer) view.getTag());
                    scormSyncParams(mMaterial, attemptIntent);
                }
                break;

            case R.id.classroom_material_quiz_online_submissions:
                // Without a view-attempts URL the tap does nothing.
                if (mMaterial.getViewAttemptsUrl() != null) {
                    String submissionsLink = mMaterial.getViewAttemptsUrl();
                    Intent intent1 = new Intent(activity, ScormBrowserFragmentActivity.class);
                    intent1.putExtra(KEY_URL, Utils.mergeUrlIfRequired(submissionsLink));
                    activity.startActivity(intent1);
                }
                break;

            case R.id.classroom_material_quiz_offline_submissions:
                // Offline quiz submissions open the native submission listing with the material.
                Intent intent1 = new Intent(activity, SubmissionListingActivity.class);
                intent1.putExtra(SubmissionListingActivity.Companion.getMATERIAL_OBJECT_KEY(), mMaterial);
                activity.startActivity(intent1);
                break;

            case R.id.classroom_material_assessment_submissions:
                // Graded posts hand the dashboard discussion URL to the listener and stop here,
                // even when no listener is set.
                if(mMaterial.getType()==SectionsModel.MATERIAL_TYPE_GRADED_POST){
                    String siteUrl = App.getInstance().getSiteUrl();
                    if(gradedPostClickListener!=null){
                        String url = String.format("%s/dash/#/classroom/%s/discussion/%s",
                                siteUrl, mMaterial.getClassroomId(), mMaterial.getPostId());
                        gradedPostClickListener.onItemClick(url, mMaterial.getSectionId());
                    }
                    return;
                }
                if (mMaterial.getIsScorm()) {
                    // SCORM assessments open the summary route in the browser, built from the
                    // classroom id, the material id and the quizzing type value, and prepared as a
                    // session URL.
                    String submissionsLink = String.format("/#/classroom/%s/sections/scorm/%s/%s/summary?",
                            mMaterial.getClassroomId(), mMaterial.getMaterialId(), ScormType.QUIZING.getValue());
                    Intent scormIntent = new Intent(activity, BrowserFragmentActivity.class);
                    scormIntent.setAction("URL_LOADING_FROM_NATIVE_SCREEN");
                    scormIntent.putExtra(KEY_URL, Utils.prepareMergeSessionUrl(submissionsLink));
                    activity.startActivity(scormIntent);

                } else {
                    Intent intent = new Intent(activity, SubmissionListingActivity.class);
                    intent.putExtra(SubmissionListingActivity.Companion.getMATERIAL_OBJECT_KEY(), mMaterial);
                    activity.startActivity(intent);
                }
                break;
            case R.id.classroom_material_survey_submissions:
                // Survey responses open a web route built from the classroom and material ids in
                // the SCORM browser.
                String url = String.format("/#/classroom/%s/sections/survey/%s/responses?"
                        , mMaterial.getClassroomId(),
                        mMaterial.getMaterialId());

                Intent intent2 = new Intent(activity, ScormBrowserFragmentActivity.class);
                intent2.putExtra(KEY_URL, Utils.prepareMergeSessionUrl(url));
                activity.startActivity(intent2);
                break;
        }
    }

    /**
     * Reveals the linked lesson box and fills it from the first JSON entry that has a title, with
     * the default cover as placeholder; the box stays visible with its layout defaults when no
     * entry has a title or parsing fails.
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
                            // Loading an empty string makes Glide show the placeholder, so the
                            // cover is always the default lesson image.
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
     * Same as loadLinkedLessonAssignment for online quiz holders, without the theme colour on the
     * title applied first.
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

    /**
     * Holds the offline quiz row; its constructor wires the row tap to the offline test screen and
     * the share layout to the record screen.
     */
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
            // Row taps are ignored in the submission listing; elsewhere they open the offline test
            // for a result so the host can refresh.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity != null && activity instanceof SubmissionListingActivity) {
                        return;
                    }
                    // NO_POSITION appears while the row is being removed or rebound, and the size
                    // check guards against a list replaced by updateMaterialList.
                    int position = getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && position < materialList.size()) {
                        Material material = materialList.get(position);

                        Intent quizOfflineIntent = new Intent(activity, NativeOfflineTestActivity.class);
                        quizOfflineIntent.putExtra(NativeOfflineTestActivity.MATERIAL_KEY, material);
                        // KEY_POSITION again carries the material id, not the row index.
                        quizOfflineIntent.putExtra("KEY_POSITION", materialList.get(position).getMaterialId());
                        ((Activity) activity).startActivityForResult(quizOfflineIntent, REQUEST_REFRESH_MATERIALS);
                    }
                }
            });

            // The share layout opens the record screen for the row's material and record id; it is
            // separate from the share button listener set during bind.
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
     * Starts the intent for a result in every case; learner SCORM assignments and projects also
     * get the entity id, classroom id and the literal entity type as string extras.
     */
    private void scormSyncParams(Material mMaterial, Intent intent) {
        if (mMaterial.getIsScorm() && !mMaterial.getHasEditAccess() && (mMaterial.getType() == SectionsModel.MATERIAL_TYPE_ASSIGNMENT || mMaterial.getType() == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) && !isOtherUser) {
            //Sync params for scorm assessment
            intent.putExtra("scorm_entity_id", String.valueOf(mMaterial.getMaterialId()));
            intent.putExtra("scorm_classroom_id", String.valueOf(mMaterial.getClassroomId()));
            intent.putExtra("scorm_entity_type", "quizng");
            ((Activity) activity).startActivityForResult(intent, REQUEST_REFRESH_MATERIALS);
        } else {
            ((Activity) activity).startActivityForResult(intent, REQUEST_REFRESH_MATERIALS);
        }
    }

    /**
     * Exposes the dialog given to the constructor so callers can dismiss it after a publish
     * finishes.
     */
    public ProgressDialog getProgressDialogContext() {
        return pd;
    }

    /**
     * Shows one coach mark per key, but only while its preference is false and its in-memory flag
     * is unset; only the first key's tooltip is built here, and the other two are delegated to
     * Utils.
     */
    private void showCoachMarks(LessonViewHolder holder, Material material, String coachMarkName, boolean shouldHaveInvite) {
        boolean isSeen = App.getInstance().getSharedPrefs().getBoolean(coachMarkName, false);
        // The more-menu mark is a Tooltip anchored to lessonMore and attached to the row's root
        // view; the host must be a ClassroomNewsFeedActivity because dismissal casts to it.
        if (!isSeen && coachMarkName.equals("offline_lesson_coachmarks_seen")) { //Lesson coach mark
            if (!isToolTipVisible) {
                String offline_onboarding = activity.getResources().getString(R.string.offline_onboarding, info != null ? info.whitelistTerms.get("!lesson") : "lesson");
                View inflate1 = ((Activity) activity).getLayoutInflater().inflate(R.layout.offline_tool_tip_view_more, null);
                TextView message = inflate1.findViewById(R.id.tvToolTip);
                message.setText(offline_onboarding);
                TextView tvNext = inflate1.findViewById(R.id.tvNext);
                // The next button in the tooltip layout is hidden, so tapping the message is the
                // only dismiss path.
                tvNext.setVisibility(View.GONE);

                DarkModeUtils.Companion.setUpColor(activity,message, DarkModeEnum.SURFACE_COLOR,1.0f);
                DarkModeUtils.Companion.setUpColor(activity,tvNext, DarkModeEnum.SURFACE_COLOR,1.0f);
                final Tooltip tooltip = new Tooltip.Builder(activity)
                        .anchor(holder.lessonMore, 3)
                        .content(inflate1)
                        .withTip(new Tooltip.Tip(30, 30, activity.getResources().getColor(R.color.primary_color_bg)))
                        .withListener(new Tooltip.Listener() {
                            // Dismissal opens the lesson bottom sheet for the material and only
                            // then stores the seen flag, so until dismissal the in-memory flag
                            // alone stops repeats.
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
                message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tooltip.dismiss();
                    }
                });
                // Set after show so later binds in this adapter skip the tooltip even though the
                // preference is still false.
                isToolTipVisible = true;
            }
            return;
        }
        if (!isSeen && coachMarkName.equals("offline_lesson_available_coachmarks_seen")) {  //Available offline coach mark
            if (!isAvailableOfflineToolTipVisible) {
                // Available-offline mark text uses the plural and singular lesson terms and points
                // at the offline icon.
                String larningAndTraining = activity.getResources().getString(R.string.offline_onboarding_2_1, info!=null? info.whitelistTerms.get("!Lessons"):"Lessons",
                        info!=null? info.whitelistTerms.get("!lesson"):"lesson");
                Utils.setUpOfflineCoachMarks(activity, larningAndTraining, holder.lessonOffline, holder.lesson,
                        "offline_lesson_available_coachmarks_seen",0);
                isAvailableOfflineToolTipVisible = true;
            }
            return;
        }
        if (!isSeen && coachMarkName.equals("sync_offline_lesson_coachmarks_seen")) {  //Sync Lesson coach mark
            if (!isSyncOfflineLessonToolTipVisible) {
                // Sync mark text uses the lesson term and points at the sync label; the final
                // argument differs from the available-offline call.
                String message_sync = activity.getResources().getString(R.string.sync_message_coachmarks, info != null ? info.whitelistTerms.get("!lesson") : "lesson");
                Utils.setUpOfflineCoachMarks(activity, message_sync, holder.lessonSync, holder.lesson,
                        "sync_offline_lesson_coachmarks_seen",1);
                isSyncOfflineLessonToolTipVisible = true;
            }
        }
    }

    /**
     * Posts to the main looper, so the sync work runs after the current bind returns; one
     * ServiceHelper is created per pending page, then the classroom's lesson stats are requested.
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
     * Collapses long header text: more than 50 characters of rendered text (51 or more) show the
     * toggle and two lines, anything shorter shows all lines and hides the toggle.
     */
    private void seeMoreAndLess(HtmlTextView description, TextView view) {

        if (description.getText().toString().length() > 50) {
            view.setVisibility(View.VISIBLE);
            view.setText(activity.getResources().getString(R.string.see_more));
            description.setMaxLines(2);
            // The tag records the collapsed state (true) and is set before the toggle can be
            // tapped, since the toggle is only visible in this branch.
            view.setTag(true);
        } else {
            view.setVisibility(View.GONE);
            description.setMaxLines(Integer.MAX_VALUE);
        }

        // Each tap flips between see less with unlimited lines and see more with two lines,
        // storing the new state back in the tag.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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

    /**
     * Shows a blocking alert naming the locked material type inside the learning-progression
     * message; OK only dismisses it.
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


    /**
     * Holds the online quiz row; the constructor wires the reminder, row, overlay and share taps,
     * each resolving its material at tap time.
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
            // The reminder opens LessonReminderActivity marked as coming from an assessment, with
            // the row's material under the "lesson" key.
            this.txtSendReminder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && position < materialList.size()) {
                        Material lesson = materialList.get(position);

                        Intent intent = new Intent(activity, LessonReminderActivity.class);
                        intent.putExtra(LessonReminderActivity.LANDING_FROM_ASSESSMENT, "LANDING_FROM_ASSESSMENT");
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

            // Repeats the assignments two lines earlier; the stored values are the same.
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
            // The row and the overlay below run the same steps so a tap on a locked row still
            // shows the progression alert.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity != null && activity instanceof SubmissionListingActivity) return;
                    int position = getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && position < materialList.size()) {
                        Material material = materialList.get(position);
                        // Locker screens skip every other rule and open the native assignment
                        // screen at page 0.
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

                        // The assessment URL is the href with the group appended, for example href
                        // "/q" and group 12 give "/q?gid=12"; getHref must be non-null.
                        String assessmentUrl = materialList.get(position).getHref().concat("?gid=").concat(String.valueOf(material.getGroupId()));
                        // Editors open the assessment with the href URL and no result code.
                        if (material.getHasEditAccess() || isOtherUser) {
                            Intent intent = new Intent(activity, NativeAssessmentActivity.class);
                            intent.putExtra(KEY_URL, Utils.mergeUrlIfRequired(assessmentUrl));
                            intent.putExtra("MATERIAL_ASSESSMENT_KEY", material);
                            intent.putExtra("KEY_POSITION", materialList.get(position).getMaterialId());
                            activity.startActivity(intent);
                        } else {
                            // Learners need a take or view-attempts URL, preferring the take URL,
                            // and open it for a result; with neither they get an access-denied
                            // toast.
                            if (!(activity instanceof LockerActivity) && (material.getViewAttemptsUrl() != null || material.getTakeQuizUrl() != null)) {
                                String urlAttempts = material.getTakeQuizUrl() != null ? material.getTakeQuizUrl() : material.getViewAttemptsUrl() != null ? material.getViewAttemptsUrl(): material.getHref();
                                Intent intent = new Intent(activity, NativeAssessmentActivity.class);
                                intent.putExtra(KEY_URL, Utils.mergeUrlIfRequired(urlAttempts));
                                intent.putExtra("MATERIAL_ASSESSMENT_KEY", material);
                                intent.putExtra("KEY_POSITION", materialList.get(position).getMaterialId());
                                ((Activity) activity).startActivityForResult(intent, REQUEST_REFRESH_MATERIALS);
                            } else {
                                ViewUtils.showToast(Toast.makeText(activity, R.string.access_denied, Toast.LENGTH_SHORT), Toast.LENGTH_LONG);
                            }
                        }
                    }
                }
            });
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
                            intent.putExtra(KEY_URL, Utils.mergeUrlIfRequired(assessmentUrl));
                            intent.putExtra("MATERIAL_ASSESSMENT_KEY", material);
                            intent.putExtra("KEY_POSITION", materialList.get(position).getMaterialId());
                            activity.startActivity(intent);
                        } else {
                            if (!(activity instanceof LockerActivity) && (material.getViewAttemptsUrl() != null || material.getTakeQuizUrl() != null)) {
                                 String urlAttempts = material.getTakeQuizUrl() != null ? material.getTakeQuizUrl() : material.getViewAttemptsUrl() != null ? material.getViewAttemptsUrl(): material.getHref();
                                Intent intent = new Intent(activity, NativeAssessmentActivity.class);
                                intent.putExtra(KEY_URL, Utils.mergeUrlIfRequired(urlAttempts));
                                intent.putExtra("MATERIAL_ASSESSMENT_KEY", material);
                                intent.putExtra("KEY_POSITION", materialList.get(position).getMaterialId());
                                ((Activity) activity).startActivityForResult(intent, REQUEST_REFRESH_MATERIALS);
                            } else {
                                ViewUtils.showToast(Toast.makeText(activity, R.string.access_denied, Toast.LENGTH_SHORT), Toast.LENGTH_LONG);
                            }
                        }
                    }
                }
            });

            // Sharing builds a one-classroom set and a CREATE_DISCUSSION_CLICK event for
            // MainActivity that mentions the quiz.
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
                        classrooms.add(classroom);
                        // The mention token embeds the material id, for example "@[quizng:42]" for
                        // id 42.
                        String discPrefix = "@" + "[quizng:" + materialClicked.getMaterialId() + "]";
                        // sharing to a discussion is handled by MainActivity
                        Intent intent = new Intent(activity, MainActivity.class);
                        HashMap<String, Object> params = new HashMap<>();
                        params.put(KEY_MULTIPLE_ATTACHMENT, false);
                        params.put(KEY_ISTEXT, true);
                        params.put(KEY_SHARED_TEXT, "@"+materialClicked.getTitle());
                        params.put(KEY_DISCUSSION_ID, discPrefix);
                        params.put(KEY_ENTITY_ID, materialClicked.getMaterialId());
                        params.put(KEY_ENTITY_TYPE, "quizng");
                        params.put(KEY_DISCUSSION_TITLE, materialClicked.getTitle());
                        params.put(KEY_CHOSEN_CLASSROOM, classrooms);
                        params.put(KEY_CLASSROOM_ID, String.valueOf(materialClicked.getClassroomId()));
                        intent.putExtra(KEY_EVENT, new Contract.ClickEvent(Contract.Event.CREATE_DISCUSSION_CLICK, params));
                        activity.startActivity(intent);
                    }
                }
            });

        }
    }

    /**
     * Holds the survey row; the button opens the survey screen for a result, and the row opens the
     * assessment screen.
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

            surveyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && position < materialList.size()) {
                        Material material = materialList.get(position);
                        Intent surveyIntent = new Intent(activity, TakeSurveyActivity.class);
                        surveyIntent.putExtra(TakeSurveyActivity.Companion.getCLASSROOM_ID_KEY(), material.getClassroomId());
                        surveyIntent.putExtra(TakeSurveyActivity.Companion.getQID_KEY(), material.getMaterialId());
                        surveyIntent.putExtra(TakeSurveyActivity.Companion.getSURVEY_KEY(), material);
                        ((Activity) activity).startActivityForResult(surveyIntent, 10002);
                    }
                }
            });

            // Row taps are ignored in the submission listing; elsewhere they open
            // NativeAssessmentActivity with the survey material.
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

    /**
     * Holds the assessment row for assignments, projects and graded posts; the constructor wires
     * the reminder, row, overlay and share taps.
     */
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

            // Same reminder launch as the online quiz holder.
            txtSendReminderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && position < materialList.size()) {
                        Material lesson = materialList.get(position);
                        Intent intent = new Intent(activity, LessonReminderActivity.class);
                        intent.putExtra(LessonReminderActivity.LANDING_FROM_ASSESSMENT,"LANDING_FROM_ASSESSMENT");
                        intent.putExtra("lesson", lesson);
                        activity.startActivity(intent);
                    }
                }
            });

            // Row taps: Locker opens the native screen as assignment_clone; progression locks show
            // the alert; graded posts open their discussion through the listener unless a
            // learner's start time lies ahead; everything else opens the href plus "?gid=" through
            // scormSyncParams.
            v.setOnClickListener(new View.OnClickListener() {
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
                                // type 8 opens the classroom discussion of the graded post
                                if ((material.getType() == SectionsModel.MATERIAL_TYPE_GRADED_POST)) {
                                    // A learner tap on a graded post that has not started yet does
                                    // nothing.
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
                                nativeIntent.putExtra(KEY_URL, intentUrl);
                                nativeIntent.putExtra("KEY_POSITION", material.getMaterialId());
                                // scormSyncParams starts the activity for a result and adds SCORM
                                // extras only for learner SCORM assignments and projects.
                                scormSyncParams(material, nativeIntent);
                            }
                        }
                    }
                }
            });

            // The overlay repeats the row logic so a tap on a locked row still reaches the
            // progression alert.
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
                                if ((material.getType() == SectionsModel.MATERIAL_TYPE_GRADED_POST)) {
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
                                nativeIntent.putExtra(KEY_URL, intentUrl);
                                nativeIntent.putExtra("KEY_POSITION", material.getMaterialId());
                                scormSyncParams(material, nativeIntent);
                            }
                        }
                    }
                }
            });

            // Locker screens hide the share layout when the holder is created; a later bind of a
            // graded post may still make it visible again.
            if(activity instanceof LockerActivity){
                assessmentShareLayout.setVisibility(View.GONE);
            }
            // Graded posts route the share tap to their discussion (skipped before start for
            // learners); other kinds create a discussion that mentions the assessment.
            assessmentShareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getBindingAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        Set<Classroom> preset = new HashSet<>();
                        if (adapterPosition < materialList.size()) {
                                Material material = materialList.get(adapterPosition);

                            if (material.getType() == SectionsModel.MATERIAL_TYPE_GRADED_POST) {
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

                            Classroom classroom = new Classroom();
                            classroom.nid = material.getClassroomId();
                            classroom.title = material.getClassroomTitle();
                            classroom.permissions = material.getClassroomPermissionsMap();

                            preset.add(classroom);
                            // The mention token embeds the material id, for example "@[quizng:42]"
                            // for id 42.
                            String discussionId = "@[quizng:" + material.getMaterialId() + "]";
                            Intent intent = new Intent(activity,
                                    MainActivity.class);
                            HashMap<String, Object> eventBundle = new HashMap<>();
                            eventBundle.put(KEY_MULTIPLE_ATTACHMENT, false);
                            eventBundle.put(KEY_ISTEXT, true);
                            eventBundle.put(KEY_SHARED_TEXT, "@" + material.getTitle());
                            eventBundle.put(KEY_CHOSEN_CLASSROOM, preset);
                            eventBundle.put(KEY_DISCUSSION_ID, discussionId);
                            eventBundle.put(KEY_ENTITY_ID, material.getMaterialId());
                            eventBundle.put(KEY_ENTITY_TYPE, "quizng");
                            eventBundle.put(KEY_DISCUSSION_TITLE, material.getTitle());
                            eventBundle.put(KEY_CLASSROOM_ID, String.valueOf(material.getClassroomId()));
                            intent.putExtra(KEY_EVENT,
                                    new Contract.ClickEvent(Contract.Event.CREATE_DISCUSSION_CLICK,
                                            eventBundle));
                            activity.startActivity(intent);
                        }
                    }
                }
            });
        }
    }



    /**
     * View holder for a lesson card.
     */
    private class LessonViewHolder extends RecyclerView.ViewHolder{
        /**
         * cardLayout takes the mode-specific background in setUpColor, and lesson is the row root
         * used as the coach mark container.
         */
        RelativeLayout cardLayout;
        TextView txtAvailable;
        ImageView lessonCoverImage;
        ImageView lessonGreenTick;
        TextView lessonName, lessonTime, lessonPages, lessonDiscussion, lessonShare, draft;
        CustomProgressBar bar;
        View lesson;
        FrameLayout lessonShareLayout;
        ImageView lessonMore, lessonOffline;
        TextView lessonSync, futureLessonMessage, lessonProgressionMessage,
                pastLessonMessage;
        FrameLayout lessonProgressionOverlay;
        LinearLayout lessonAvailableAndPagesDetails;

        LessonViewHolder(View view, ImageView lessonCoverImage, ImageView lessonGreenTick,
                                TextView lessonName, TextView lessonTime, TextView lessonPages,
                                TextView lessonDiscussion, TextView lessonShare, TextView draft,
                                CustomProgressBar customProgressBar, FrameLayout lessonShareLayout,
                                ImageView lessonMore, ImageView lessonOffline, TextView lessonSync,
                                TextView futureLessonMessage, TextView lessonPastLesson,
                                TextView lessonProgressionMessage,
                                FrameLayout lessonProgressionOverlay,
                                LinearLayout lessonAvailableAndPages,
                                TextView txtAvailable, RelativeLayout cardLayout) {
            super(view);
            this.cardLayout = cardLayout;
            this.txtAvailable = txtAvailable;
            this.lessonCoverImage = lessonCoverImage;
            this.lessonGreenTick = lessonGreenTick;
            this.lessonName = lessonName;
            this.lessonTime = lessonTime;
            this.lessonPages = lessonPages;
            this.lessonDiscussion = lessonDiscussion;
            this.lessonShare = lessonShare;
            this.draft = draft;
            this.bar = customProgressBar;
            this.lesson = view;
            this.lessonShareLayout = lessonShareLayout;
            this.lessonMore = lessonMore;
            this.lessonOffline = lessonOffline;
            this.lessonSync = lessonSync;
            this.futureLessonMessage = futureLessonMessage;
            this.lessonProgressionMessage = lessonProgressionMessage;
            this.pastLessonMessage = lessonPastLesson;
            this.lessonProgressionOverlay = lessonProgressionOverlay;
            this.lessonAvailableAndPagesDetails = lessonAvailableAndPages;


            // Row taps open the native lesson screen in Locker and otherwise go to
            // materialItemClickListener with the row's material.
            lesson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getBindingAdapterPosition();
                    if(pos == RecyclerView.NO_POSITION){
                        return;
                    }

                    if(pos<materialList.size()) {

                        if((activity instanceof LockerActivity)) {
                            if (pos < materialList.size()) {
                                Material material = materialList.get(pos);
                                loadMaterialNativeScreen(activity, "lesson",
                                        material.getMaterialId(), 0,
                                        material.getClassroomId(), material.getClassroomTitle());
                            }
                        }
                        else{
                            if(pos<materialList.size()) {
                                materialItemClickListener.onMaterialItemClick(pos, info,
                                        materialList.get(pos));
                            }
                        }
                    }
                }
            });

            // The overlay does the same as the row, so locked lessons still reach the listener,
            // which can decide what to show.
            lessonProgressionOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getBindingAdapterPosition();
                    if(pos == RecyclerView.NO_POSITION){
                        return;
                    }

                    if(pos<materialList.size()) {

                        if((activity instanceof LockerActivity)) {
                            if (pos < materialList.size()) {
                                Material material = materialList.get(pos);
                                loadMaterialNativeScreen(activity, "lesson",
                                        material.getMaterialId(), 0,
                                        material.getClassroomId(), material.getClassroomTitle());
                            }
                        }
                        else{
                            if(pos<materialList.size()) {
                                materialItemClickListener.onMaterialItemClick(pos, info,
                                        materialList.get(pos));
                            }
                        }
                    }
                }
            });

            // Share taps stop when lesson progression is 0; drafts are published instead, and
            // published lessons start a discussion that mentions the lesson node.
            this.lessonShareLayout.setOnClickListener(view1 -> {
                int pos = getBindingAdapterPosition();
                if(pos==RecyclerView.NO_POSITION){
                    return;
                }
                if(pos<materialList.size()) {
                    Material material = materialList.get(pos);
                    if(material.getLessonProgressionAccess() == 0){
                        return;
                    }

                    // An unpublished lesson is published instead of being shared
                    if (material.getStatus() == 0) {
                        // Publishing needs the dialog; with a null dialog the tap does nothing.
                        if (pd != null) {
                            pd.setMessage(activity.getString(R.string.label_publish_message));
                            pd.show();
                            new ServiceHelper(activity).togglePublishStatus(String.valueOf(material.getMaterialId()));
                        }
                    } else {
                        Set<Classroom> classroomList = new HashSet<>();
                        Classroom classroom = new Classroom();
                        classroom.nid = material.getClassroomId();
                        classroom.title = material.getClassroomTitle();
                        classroom.permissions = material.getClassroomPermissionsMap();
                        classroomList.add(classroom);
                        // The mention token uses the node form, for example "@[node:42]" for id
                        // 42, and the entity type "node".
                        String discussionId = "@[node:" + material.getMaterialId() + "]";
                        Intent createNewDiscussionIntent = new Intent(activity, MainActivity.class);

                        HashMap<String, Object> clickInfo = new HashMap<>();
                        clickInfo.put(KEY_MULTIPLE_ATTACHMENT, false);
                        clickInfo.put(KEY_ISTEXT, true);
                        clickInfo.put(KEY_SHARED_TEXT, "@" + material.getTitle());
                        clickInfo.put(KEY_CHOSEN_CLASSROOM, classroomList);
                        clickInfo.put(KEY_DISCUSSION_ID, discussionId);
                        clickInfo.put(KEY_ENTITY_ID, material.getMaterialId());
                        clickInfo.put(KEY_ENTITY_TYPE, "node");
                        clickInfo.put(KEY_DISCUSSION_TITLE, material.getTitle());
                        clickInfo.put(KEY_CLASSROOM_ID, String.valueOf(material.getClassroomId()));
                        createNewDiscussionIntent.putExtra(KEY_EVENT, new Contract.ClickEvent(Contract.Event.CREATE_DISCUSSION_CLICK, clickInfo));
                        activity.startActivity(createNewDiscussionIntent);
                    }
                }
            });

            // Opens the lesson bottom sheet with the stored delete and publish listeners; the host
            // must be a ClassroomNewsFeedActivity for the cast.
            lessonMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getBindingAdapterPosition();
                    if(pos==RecyclerView.NO_POSITION){
                        return;
                    }
                    if(pos<materialList.size()) {
                        LessonBottomSheetDialog lessonBottomSheetDialog = LessonBottomSheetDialog.newInstance(materialList.get(pos),
                                false);
                        lessonBottomSheetDialog.setDeleteLessonListener(deleteLessonListener);
                        lessonBottomSheetDialog.setPublishLessonListener(publishLessonListener);
                        lessonBottomSheetDialog.show(((ClassroomNewsFeedActivity)activity).getSupportFragmentManager(),
                                "LessonBottomSheetDialog");

                    }
                }
            });

            // Re-downloads a changed lesson: both icons hide at once, the old attachments and
            // offline copy are deleted, then the lesson is either started in the service or queued
            // for the worker.
            lessonSync.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getBindingAdapterPosition();
                    if(pos== RecyclerView.NO_POSITION){
                        return;
                    }
                    view.setVisibility(View.GONE);
                    lessonOffline.setVisibility(View.GONE);
                    if(pos<materialList.size()) {
                        Material material = materialList.get(pos);
                        ArrayList<Integer> lessonPageIds = material.getLessonPageIds();

                        Utils.deleteLessonDownloadedAttachments(activity, material.getMaterialId());
                        Utils.deleteOfflineLesson(activity, material.getMaterialId());

                        // Both runnables read offline_status when they run, and they are posted
                        // after the status is set, so the save records 3 or 2 as chosen below.
                        Runnable saveOfflineLessonPagesDataRunnable = new Runnable() {
                            @Override
                            public void run() {
                                Utils.saveOfflineLessonPagesData(activity, material.getMaterialId(),
                                        material.getClassroomId());
                            }
                        };
                        Runnable saveOfflineLessonDataRunnable = new Runnable() {
                            @Override
                            public void run() {
                                Utils.saveOfflineLessonData(activity, material.getMaterialId(),
                                        material.getClassroomId(), material.getClassroomTitle(),
                                        offline_status);
                            }
                        };
                        // Start the download service, or queue the lesson if it is already running
                        if(!Utils.isServiceRunningInForeground(activity,
                                OfflineLessonService.class)){
                            // Starts the service with the lesson id, title and page ids; if the
                            // page ids cannot be written as JSON the extra is left out and the
                            // service still starts.
                            Intent serviceIntent = new Intent(activity, OfflineLessonService.class);
                            serviceIntent.setAction("com.elvalix.android.app.services.OfflineLessonWorker.action.startforeground");
                            serviceIntent.putExtra(OfflineLessonService.LESSON_ID_KEY,
                                    material.getMaterialId());
                            serviceIntent.putExtra(OfflineLessonService.LESSON_TITLE_KEY,
                                    material.getTitle());
                            try {
                                serviceIntent.putExtra(OfflineLessonService.LESSON_PAGE_IDS_KEY,
                                        App.objectMapper.writeValueAsString(lessonPageIds));
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                            activity.startService(serviceIntent);
                            // Set before the runnables are posted so the save picks up the new
                            // value.
                            offline_status = 3;
                            new Handler(Looper.getMainLooper()).post(saveOfflineLessonDataRunnable);
                            new Handler(Looper.getMainLooper()).post(saveOfflineLessonPagesDataRunnable);

                            Utils.showLessonDownloadSnackbar(activity);
                        }
                        else{
                            // While the service runs, the lesson is added to the worker's download
                            // queue, the status is set to 2, and a snackbar says it was queued.
                            LessonDownload lessonDownload = new LessonDownload();
                            lessonDownload.lesson_id = material.getMaterialId();
                            lessonDownload.lesson_title = material.getTitle();
                            lessonDownload.lesson_pages_id = lessonPageIds;
                            OfflineLessonWorker.Companion.getLessonDownloadQueue().add(lessonDownload);
                            offline_status = 2;
                            new Handler(Looper.getMainLooper()).post(saveOfflineLessonDataRunnable);
                            new Handler(Looper.getMainLooper()).post(saveOfflineLessonPagesDataRunnable);
                            Snackbar snackbar = Snackbar.make(((Activity)activity).findViewById(android.R.id.content),
                                    activity.getResources().getString(R.string.added_to_queue,
                                            info != null ? info.whitelistTerms.get("!lesson") : "lesson"),
                                    Snackbar.LENGTH_LONG);
                            snackbar.show();
                        }

                    }
                }
            });
        }
    }
}
