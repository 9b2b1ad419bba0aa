/*
 * Binds one classroom's lesson materials, held as MaterialEntity rows, to RecyclerView cards and
 * handles the actions on each card. For each position, onBindViewHolder copies the entity into a
 * Material, sets it as the tag of the card and its buttons, and fills in the time, access
 * overlays, offline and sync badges, progress bar from the local lesson-stats table, and the
 * future, past and draft states. The click listeners are created once per holder and read that tag
 * when tapped, so they always act on the row bound last. Adapter fields are shared across all
 * rows: the ProgressDialog from the publish action, the offline_status value read by the queued
 * save runnable, and three flags that let each kind of coach-mark tooltip be shown at most once
 * per adapter. The Context must be an Activity, and the more button and its tooltip need a
 * FragmentContainerActivity.
 */
package com.elvalix.android.app.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenchtose.tooltip.Tooltip;
import com.google.android.material.snackbar.Snackbar;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.ClassroomNewsFeedActivity;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.activity.MainActivity;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.LessonStatsEntity;
import com.elvalix.android.app.architecture.entity.MaterialEntity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.DrawablePositionEnum;
import com.elvalix.android.app.fragments.LessonBottomSheetDialog;
import com.elvalix.android.app.json.model.Classroom;
import com.elvalix.android.app.json.model.LessonDownload;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.SectionsModel;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.pojo.ProgressItem;
import com.elvalix.android.app.services.OfflineLessonService;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.views.CustomProgressBar;
import com.elvalix.android.app.worker.OfflineLessonWorker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class LessonListRVAdapter extends RecyclerView.Adapter<LessonListRVAdapter.LessonViewHolder> {
    /**
     * Keys of the event map that the share click sends to MainActivity; KEY_EVENT is the intent
     * extra under which the whole Contract.ClickEvent is put.
     */
    private static final String KEY_MULTIPLE_ATTACHMENT = "multipleAttachments";
    private static final String KEY_ISTEXT = "isText";
    private static final String KEY_SHARED_TEXT = "sharedText";
    private static final String KEY_CHOSEN_CLASSROOM = "chosenClassroom";
    private static final String KEY_DISCUSSION_ID = "discussionId";
    private static final String KEY_DISCUSSION_TITLE = "discussionTitle";
    private static final String KEY_CLASSROOM_ID = "classroom_id";
    private static final String KEY_EVENT = "event";
    private final LayoutInflater layoutInflater;
    private Context context;
    /**
     * Read once when the adapter is created and may be null; every use checks for null and falls
     * back to the plain words "lesson", "lessons" or "Lessons" instead of the site's whitelist
     * terms.
     */
    private PvtSiteInfo info = App.getInstance().getPvtSiteInfo();
    /**
     * List the adapter reads directly by position in onBindViewHolder and getItemCount; the
     * constructor stores the reference it is given.
     */
    private List<MaterialEntity> materialEntities;
    private LessonItemClickListener lessonItemClickListener;
    /**
     * Classroom permissions by name; bind reads only "create thought", which decides whether the
     * share or publish button is shown. The same map is also passed into each Material and into
     * the Classroom built for sharing.
     */
    private HashMap<String, Boolean> classroom_permissions;
    /**
     * Kept as strings but parsed with Integer.parseInt during bind and the share click, so
     * classroom_id and group_id must be decimal integer text or those calls throw
     * NumberFormatException.
     */
    private String classroom_id, group_id, classroom_name;
    private int classroom_lesson_progression, classroom_learning_progression;
    private String siteUrl;
    /**
     * True when the site grants the "is other role" permission; such users see the editor-style
     * time and progress display but never the more button, and are never treated as seeing a
     * future or past lesson.
     */
    private boolean isOtherUser;
    /**
     * Dialog created by the most recent publish click; null until a draft row's publish button is
     * tapped.
     */
    private ProgressDialog pd;
    /**
     * Offline download state written by the sync click: 3 when the service is started, 2 when the
     * lesson is queued. The posted saveData runnable reads this field when it runs, not when it is
     * created.
     */
    private int offline_status;
    /**
     * Each flag is set once a tooltip of that kind has been shown and is never cleared in this
     * class, so each kind of coach mark appears at most once per adapter, even when many rows
     * qualify.
     */
    private boolean isToolTipVisible, isAvailableOfflineToolTipVisible, isSyncOfflineLessonToolTipVisible;

    /**
     * Stores the classroom context shared by all rows and reads the site URL and the "is other
     * role" permission from the App singleton once, so changes made later are not picked up by
     * this adapter.
     */
    public LessonListRVAdapter(Context context, String classroom_id, String group_id, String classroom_name, HashMap<String, Boolean> classroom_permissions, int classroom_lesson_progression, int classroom_learning_progression, LessonItemClickListener lessonItemClickListener, List<MaterialEntity> materialEntities) {
        this.context = context;
        this.materialEntities = materialEntities;
        this.lessonItemClickListener = lessonItemClickListener;
        layoutInflater = LayoutInflater.from(context);
        this.classroom_id = classroom_id;
        this.group_id = group_id;
        this.classroom_name = classroom_name;
        this.classroom_permissions = classroom_permissions;
        this.classroom_lesson_progression = classroom_lesson_progression;
        this.classroom_learning_progression = classroom_learning_progression;
        this.siteUrl = App.getInstance().getSiteUrl();
        isOtherUser = App.getInstance().getSitePermission("is other role", false);
    }

    @NonNull
    @Override
    public LessonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View lessonListView = layoutInflater.inflate(R.layout.material_lesson_layout, parent, false);
        ImageView lessonCoverImage = lessonListView.findViewById(R.id.classroom_material_lesson_item_cover);
        ImageView lessonGreenTick = lessonListView.findViewById(R.id.classroom_material_lesson_green_tick);
        TextView lessonName = lessonListView.findViewById(R.id.classroom_material_lesson_item_name);
        TextView lessonTime = lessonListView.findViewById(R.id.classroom_material_lesson_item_time);
        TextView lessonPages = lessonListView.findViewById(R.id.classroom_material_lesson_item_pages);
        TextView lessonDiscussion = lessonListView.findViewById(R.id.classroom_material_lesson_item_discussion);
        TextView lessonShare = lessonListView.findViewById(R.id.classroom_material_lesson_item_share);
        TextView draft = lessonListView.findViewById(R.id.classroom_material_lesson_draft);

        CustomProgressBar bar = lessonListView.findViewById(R.id.classroom_material_lesson_progress_bar);

        FrameLayout lessonShareLayout = lessonListView.findViewById(R.id.classroom_material_lesson_item_share_layout);
        ImageView lessonMore = lessonListView.findViewById(R.id.classroom_material_lesson_more);
        ImageView lessonOffline = lessonListView.findViewById(R.id.classroom_material_lesson_offline);
        TextView lessonSync = lessonListView.findViewById(R.id.tvSyncLessonLabel);
        TextView futureLessonMessage = lessonListView.findViewById(R.id.classroom_material_lesson_item_future_lesson_message);
        TextView pastLessonMessage = lessonListView.findViewById(R.id.classroom_material_lesson_item_past_lesson_message);
        TextView lessonProgressionMessage = lessonListView.findViewById(R.id.classroom_material_lesson_progression_alert);
        FrameLayout lessonProgressionOverlay = lessonListView.findViewById(R.id.classroom_material_lesson_item_overlay);
        LinearLayout lessonAvailableAndPagesDetails = lessonListView.findViewById(R.id.classroom_material_lesson_detail_1);
        final TextView txtAvailable = lessonListView.findViewById(R.id.txt_available);
        RelativeLayout cardLayout = lessonListView.findViewById(R.id.card_layout);
        return new LessonViewHolder(lessonListView, lessonCoverImage, lessonGreenTick, lessonName, lessonTime, lessonPages, lessonDiscussion, lessonShare, draft, bar, lessonShareLayout, lessonMore, lessonOffline, lessonSync, futureLessonMessage, pastLessonMessage, lessonProgressionMessage, lessonProgressionOverlay, lessonAvailableAndPagesDetails, txtAvailable, cardLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull LessonViewHolder holder, int position) {
        // Rebuilds the whole row on every bind. Each branch below sets both the visible and the
        // hidden state of a view, so a recycled holder does not keep state from the row it showed
        // before.
        final MaterialEntity material_detail = materialEntities.get(position);
        boolean can_delete_edit = false;
        // Any non-zero edit-access value counts as edit rights; can_delete_edit drives the editor
        // branches below and is copied into the Material.
        if (material_detail.getHasEditAccess() != 0)
            can_delete_edit = true;
        int pages = material_detail.getPages();
        int material_id = material_detail.getId();
        int material_type = material_detail.getType();
        int status = material_detail.getStatus();
        int tagCount = material_detail.getTaggedPost();
        int section_id = material_detail.getSectionId();
        String title = material_detail.getTitle();
        String href = material_detail.getHref();
        String coverImage = material_detail.getCoverImage();
        int lessonProgressionAccess = material_detail.getLessonProgression();
        int learningProgressionAccess = material_detail.getLearningProgressionAccess();
        long updatedTime = material_detail.getUpdatedTime();
        long requestTime = material_detail.getRequestTime();

        // A new Material is built on every bind from the entity plus the adapter's classroom
        // fields. It carries all the data the click listeners, the bottom sheet and the item-click
        // callback need.
        Material material = new Material(material_id);
        material.setFromTime(material_detail.getFromTime())
                .setToTime(material_detail.getToTime())
                .setSharedClassrooms(material_detail.getSharedClassrooms())
                .setHasEditAccess(can_delete_edit)
                .setDescription(material_detail.getDescription())
                .setAuthorName(material_detail.getAuthorName())
                .setAuthorImage(material_detail.getAuthorImage())
                .setPagesCount(pages)
                .setTitle(title)
                .setType(material_type)
                .setHref(href)
                .setSectionId(section_id)
                .setViewDraftSubmission(material_detail.getViewDraftSubmission())
                .setGroupId(Integer.parseInt(group_id))
                .setClassroomId(Integer.parseInt(classroom_id))
                .setClassroomTitle(classroom_name)
                .setClassroomPermissionsMap(classroom_permissions)
                .setMaterialSource(ClassroomNewsFeedActivity.class.getSimpleName())
                .setLessonPageIds(material_detail.getPageIds())
                .setStatus(status)
                .setCoverImage(coverImage)
                .setTagCount(tagCount)
                .setLessonSummary(material_detail.getSummary())
                .setLessonAssessments(material_detail.getAssessments())
                .setLessonProgressionAccess(lessonProgressionAccess)
                .setLearningProgressionAccess(learningProgressionAccess)
                .setClassroomLessonProgressionAccess(classroom_lesson_progression)
                .setClassroomLearningProgressionEnabled(classroom_learning_progression)
                .setUpdated(updatedTime)
                .setRequestTime(requestTime);

        // The card view's tag is what the item click listener casts back to Material, so this must
        // run before any tap on the card can be handled.
        holder.lesson.setTag(material);
        boolean isCreateThoughtPermissionGranted = false;
        // A missing key leaves the share button hidden for every row.
        if (classroom_permissions.containsKey("create thought")) {
            isCreateThoughtPermissionGranted = classroom_permissions.get("create thought");
        }

        // Two patterns are used so that dates in the current year omit the year; Locale.US keeps
        // the English month names and AM/PM no matter what the device language is.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd',' hh:mm a", Locale.US);
        SimpleDateFormat longFormatter = new SimpleDateFormat("MMM dd yyyy',' hh:mm a", Locale.US);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        // A start time of 0 means no start is set: editors and other-role users see the "not set"
        // text, while everyone else sees an em dash.
        if (material_detail.getFromTime() == 0) {

            holder.lessonTime.setText(can_delete_edit || isOtherUser ? context.getResources().getString(R.string.not_set) : "\u2014");
        } else {
            // The stored start time is in seconds. For example, 1700000000 becomes 1700000000000
            // ms before it goes into the Calendar.
            long timeHref = material_detail.getFromTime() * 1000L;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeHref);
            // Only the year field is compared. A date in the current year prints like "Mar 05,
            // 02:30 PM", and any other year uses the long pattern with the year included.
            String date = calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR) ? formatter.format(calendar.getTime()) : longFormatter.format(calendar.getTime());
            holder.lessonTime.setText(date);
        }
        holder.lessonName.setText(material_detail.getTitle());
        // to set Material discussion text
        holder.lessonDiscussion.setText(String.format(context.getResources().getString(R.string.lesson_discussion), material_detail.getTaggedPost()));
        // to Enable/Disable Material Draft
        holder.draft.setVisibility(material_detail.getStatus() == 0 ? View.VISIBLE : View.GONE);

        // Learning-progression access is checked before lesson-progression access, so when both
        // are 0 the learning message is the one shown. In both blocked cases the overlay covers
        // the card and the page count is hidden.
        if (material.getLearningProgressionAccess() == 0) {
            holder.lessonProgressionOverlay.setVisibility(View.VISIBLE);
            holder.lessonPages.setVisibility(View.GONE);
            holder.lessonProgressionMessage.setText(context.getResources().getString(R.string.learning_progression_access_error, context.getResources().getString(R.string.materials_label), info != null ? info.whitelistTerms.get("!lesson") : "lesson"));
        } else if (material.getLessonProgressionAccess() == 0) {
            holder.lessonProgressionOverlay.setVisibility(View.VISIBLE);
            holder.lessonPages.setVisibility(View.GONE);
            holder.lessonProgressionMessage.setText(context.getResources().getString(R.string.lesson_progression_access_error, info != null ? info.whitelistTerms.get("!lessons") : "lessons", info != null ? info.whitelistTerms.get("!lesson") : "lesson"));
        } else {
            holder.lessonProgressionOverlay.setVisibility(View.GONE);
            // A lesson counts as future only for viewers without edit rights who are not
            // other-role users. Its page count is hidden, as it is for SCORM lessons.
            boolean isFutureLesson = ((material.getFromTimeMilli() >= System.currentTimeMillis()) && !material.getHasEditAccess() && !isOtherUser);

            holder.lessonPages.setVisibility(material_detail.getType() != SectionsModel.MATERIAL_TYPE_SCORM_LESSON && !isFutureLesson ? View.VISIBLE : View.GONE);
        }

        // Local offline status for this lesson. The branches below act on 1 and 4 (downloaded), 5
        // (needs sync) and any other value (no badge).
        int localLessonOfflineStatus = Utils.getLessonOfflineStatus(context, material.getMaterialId());

        if (material.getType() == SectionsModel.MATERIAL_TYPE_LESSON) {
            // Only plain lessons get offline badges. When the site has offline lessons disabled
            // the icon is hidden, but the timestamp check below still runs.
            if (localLessonOfflineStatus == 1 || localLessonOfflineStatus == 4) {
                //show offline label
                holder.lessonOffline.setVisibility(info != null && !info.enable_offline_lessons ? View.GONE : View.VISIBLE);
                long localOfflineLessonTimeStamp = Utils.getOfflineLessonUpdatedTimestamp(context, material.getMaterialId());
                // The stored offline timestamp is in seconds and is scaled to milliseconds so it
                // can be compared with the material's updated time. For example, 1700000000 s must
                // match 1700000000000 ms for the copy to count as current.
                long localOfflineLessonTimeStampInMillis = localOfflineLessonTimeStamp * 1000;
                holder.lessonOffline.setImageDrawable(material.getUpdatedTimeMilli() != localOfflineLessonTimeStampInMillis ? context.getResources().getDrawable(R.drawable.ic_sync_lesson_white_24px) : context.getResources().getDrawable(R.drawable.ic_offline_24px));

                // Java precedence reads this as (offline disabled) OR (copy is current), and
                // either one hides the sync label.
                holder.lessonSync.setVisibility(info != null && !info.enable_offline_lessons || material.getUpdatedTimeMilli() == localOfflineLessonTimeStampInMillis ? View.GONE : View.VISIBLE);

                // The server copy changed after the download. Status 4 with no edit rights first
                // pushes the locally recorded page reads, then the status is set to 5 so that
                // later binds go straight to the sync branch.
                if (material.getUpdatedTimeMilli() != localOfflineLessonTimeStampInMillis) {
                    if (Utils.getLessonOfflineStatus(context, material_id) == 4 && !material.getHasEditAccess()) {
                        syncLessonPageReadStatus(material.getMaterialId(), material.getClassroomId());
                    }
                    Utils.updateLessonOfflineStatus(context, material.getMaterialId(), 5);
                }

            } else if (localLessonOfflineStatus == 5) {
                //show sync lesson label
                holder.lessonOffline.setVisibility(info != null && !info.enable_offline_lessons ? View.GONE : View.VISIBLE);
                // Status 5 always shows the sync icon and label, unless offline lessons are
                // disabled for the site.
                holder.lessonOffline.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_sync_lesson_white_24px));
                holder.lessonSync.setVisibility(info != null && !info.enable_offline_lessons ? View.GONE : View.VISIBLE);
            } else {
                holder.lessonSync.setVisibility(View.GONE);
                holder.lessonOffline.setVisibility(View.GONE);
            }
        } else {
            holder.lessonSync.setVisibility(View.GONE);
            holder.lessonOffline.setVisibility(View.GONE);
        }

        // The offline coach mark is shown only when the site info exists, offline is enabled and
        // the badge is actually visible after the branches above. A null info skips it.
        if (info != null && info.enable_offline_lessons && (holder.lessonOffline.getVisibility() == View.VISIBLE) && material.getType() != SectionsModel.MATERIAL_TYPE_SCORM_LESSON) {

            showCoachMarks(holder, material, "offline_lesson_available_coachmarks_seen", material.getHasEditAccess());

        }

        // Drafts turn the share button into a publish button with a drawable object; published
        // rows use resource ids for the share text and icon. Both paths set text and icon, so
        // recycled rows are fully reset.
        if (material_detail.getStatus() == 0) {
            holder.draft.setVisibility(View.VISIBLE);
            holder.lessonShare.setVisibility(View.VISIBLE);
            holder.lessonShare.setText(context.getResources().getString(R.string.publish));
            holder.lessonShare.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_publish_white_24px), null, null, null);
        } else {
            holder.draft.setVisibility(View.GONE);
            holder.lessonShare.setVisibility(View.VISIBLE);
            holder.lessonShare.setText(R.string.share);
            holder.lessonShare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_share_white, 0, 0, 0);
        }
        // The share and sync listeners read these tags, so each click acts on the Material from
        // the most recent bind.
        holder.lessonShareLayout.setTag(material);
        holder.lessonSync.setTag(material);


        // Cover images load asynchronously through the URL built by Utils.getGlideUrl, and the
        // default cover is shown when the load fails.
        Glide.with(context)
                .load(Utils.getGlideUrl(material_detail.getCoverImage(), context))
                .centerCrop()
                .error(R.drawable.default_lesson_cover)
                .into(holder.lessonCoverImage);
        // Stats are read synchronously from the local database during bind. When no row exists for
        // this lesson and classroom, the bar is emptied, the tick is hidden, the page text shows
        // the page count and the more button follows the same rules as with stats.
        LessonStatsEntity entity = AppDataBase.Companion.getDatabaseInstance(context).lessonStatsDao().getLessonStatsByIdAndClassroomCoroutines(material_id, Integer.parseInt(classroom_id));
        // The stats also fill the Material's read counters, so the item click and bottom sheet
        // receive them along with the rest of the data.
        if (entity != null) {
            int blue_bar = entity.getRead();
            int yellow_bar = entity.getInProgress();
            int red_bar = entity.getNotStarted();
            // Total number of learners across the three states. It is the divisor for the editor
            // bar and is guarded against 0.
            int totalBars = blue_bar + yellow_bar + red_bar;
            int statCurrentRead = entity.getCurrentRead();
            material.setStatCurrentRead(statCurrentRead);
            material.setStatInProgress(yellow_bar);
            material.setStatNotStarted(red_bar);
            material.setStatRead(blue_bar);

            final ArrayList<ProgressItem> progressItemList = new ArrayList<>();
            final ArrayList<ProgressItem> studentProgressItemList = new ArrayList<>();
            final ProgressItem mProgressItem_blue = new ProgressItem();
            final ProgressItem mProgressItem_yellow = new ProgressItem();
            final ProgressItem mProgressItem_red = new ProgressItem();
            final ProgressItem mProgressItem_student_blue = new ProgressItem();
            final ProgressItem mProgressItem_student_grey = new ProgressItem();
            try {
                // Editors and other-role users see a three-colour class breakdown. For example,
                // read 3, in progress 1 and not started 0 give a total of 4 and the percentages
                // 75.0, 25.0 and 0.0.
                if (can_delete_edit || isOtherUser) {
                    // show progress line
                    mProgressItem_blue.progressItemPercentage = totalBars == 0 ? 0 : Math.round(((blue_bar) * 100)) / ((double) (totalBars));
                    mProgressItem_yellow.progressItemPercentage = totalBars == 0 ? 0 : Math.round(((yellow_bar) * 100)) / ((double) (totalBars));
                    mProgressItem_red.progressItemPercentage = totalBars == 0 ? 0 : Math.round(((red_bar) * 100)) / ((double) (totalBars));
                    mProgressItem_blue.color = ViewUtils.getSuccessColor(context);
                    mProgressItem_yellow.color = ContextCompat.getColor(context, R.color.lesson_stats_bar_yellow);
                    mProgressItem_red.color = ContextCompat.getColor(context, R.color.lesson_stats_bar_red);
                    progressItemList.add(mProgressItem_blue);
                    progressItemList.add(mProgressItem_yellow);
                    progressItemList.add(mProgressItem_red);
                    // The thumb is made fully transparent so the bar acts as a display and not a
                    // slider. mutate() keeps the alpha change on this bar's own drawable.
                    holder.bar.getThumb().mutate().setAlpha(0);
                    holder.bar.initData(progressItemList);
                    holder.bar.invalidate();
                    // Drafts hide the class progress bar, since status 0 rows are also marked as
                    // drafts above.
                    holder.bar.setVisibility(material_detail.getStatus() == 0 ? View.GONE : View.VISIBLE);
                    holder.lessonGreenTick.setVisibility(View.GONE);
                    holder.lessonPages.setText(material_detail.getPages() == 1 ? (String.format(context.getResources().getString(R.string.example_lesson_page), material_detail.getPages())) : (String.format(context.getResources().getString(R.string.example_lesson_pages), material_detail.getPages())));
                    // Editors always get the more button; other-role users never do.
                    holder.lessonMore.setVisibility(!isOtherUser ? View.VISIBLE : View.GONE);

                } else {
                    // show progress line
                    mProgressItem_student_blue.progressItemPercentage = pages == 0 ? 0 : Math.round(statCurrentRead * 100) / ((double) (pages));
                    // Learners see only their own progress over the lesson's pages. For example, 4
                    // of 10 pages read gives 40.0 blue and 60.0 grey, and 0 pages gives 0 for
                    // both.
                    mProgressItem_student_grey.progressItemPercentage = pages == 0 ? 0 : Math.round((pages - statCurrentRead) * 100) / ((double) (pages));
                    mProgressItem_student_blue.color = ViewUtils.getSuccessColor(context);
                    mProgressItem_student_grey.color = ContextCompat.getColor(context, R.color.lesson_stats_bar_grey);


                    studentProgressItemList.add(mProgressItem_student_blue);
                    studentProgressItemList.add(mProgressItem_student_grey);
                    holder.bar.getThumb().mutate().setAlpha(0);
                    // The two-part learner bar is kept on the Material so that screens opened from
                    // this row can show the same progress.
                    material.setStudentProgressItemList(studentProgressItemList);
                    holder.bar.initData(studentProgressItemList);
                    holder.bar.invalidate();

                    // For learners the more button is hidden when the site has offline lessons
                    // disabled, for SCORM lessons, or when the lesson has no pages.
                    holder.lessonMore.setVisibility(info != null && !info.enable_offline_lessons || material_detail.getType() == SectionsModel.MATERIAL_TYPE_SCORM_LESSON || pages == 0 ? View.GONE : View.VISIBLE);

                    boolean isHaveChildren = App.getInstance().getSitePermission("have children", false);
                    // The tick needs every page read and at least one page, so an empty lesson
                    // with 0 of 0 read gets no tick.
                    holder.lessonGreenTick.setVisibility((statCurrentRead == pages && pages != 0) ? View.VISIBLE : View.GONE);
                    // Learners with the "have children" permission see the plain page count; other
                    // learners see read and total pages, such as 4 of 10, with the singular string
                    // used when there is one page.
                    holder.lessonPages.setText(isHaveChildren ? pages == 1 ? (String.format(context.getResources().getString(R.string.example_lesson_page), material_detail.getPages())) : (String.format(context.getResources().getString(R.string.example_lesson_pages), material_detail.getPages())) : (pages == 1) ? (String.format(context.getResources().getString(R.string.example_lesson_page_learner), statCurrentRead, pages)) : (String.format(context.getResources().getString(R.string.example_lesson_pages_learner), statCurrentRead, pages)));

                }

                // These coach-mark checks run after the more and sync visibilities are final for
                // this row, so a tooltip is only anchored to a view that is shown.
                if (holder.lessonMore.getVisibility() == View.VISIBLE && material.getType() != SectionsModel.MATERIAL_TYPE_SCORM_LESSON) {

                    showCoachMarks(holder, material, "offline_lesson_coachmarks_seen", material.getHasEditAccess());

                }

                if (holder.lessonSync.getVisibility() == View.VISIBLE && material.getType() != SectionsModel.MATERIAL_TYPE_SCORM_LESSON) {

                    showCoachMarks(holder, material, "sync_offline_lesson_coachmarks_seen", material.getHasEditAccess());

                }

                // Set in both branches of the stats check because the more button's listener casts
                // this tag to Material.
                holder.lessonMore.setTag(material);

            } catch (ArithmeticException e) {
                ViewUtils.nonfatalCrashLogs(e);
                Log.e("LessonListRVAdapter", "ArithmeticException while setting ProgressItem of material.");
            }
        } else {
            // No stats row: the bar gets an empty list so a recycled holder does not keep another
            // lesson's segments.
            holder.bar.initData(new ArrayList<>());
            holder.bar.invalidate();
            holder.lessonGreenTick.setVisibility(View.GONE);
            holder.lessonPages.setText(pages == 1 ? (String.format(context.getResources().getString(R.string.example_lesson_page), pages)) : (String.format(context.getResources().getString(R.string.example_lesson_pages), pages)));
            // The same visibility rules as with stats: editors see the button, other-role users
            // never do, and learners lose it when offline lessons are disabled, for SCORM lessons,
            // or when there are no pages.
            holder.lessonMore.setVisibility((can_delete_edit || isOtherUser) ? (!isOtherUser ? View.VISIBLE : View.GONE) : (info != null && !info.enable_offline_lessons || material_detail.getType() == SectionsModel.MATERIAL_TYPE_SCORM_LESSON || pages == 0 ? View.GONE : View.VISIBLE));
            holder.lessonMore.setTag(material);
        }

        // Material future logic starts
        if ((material.getFromTimeMilli() >= System.currentTimeMillis()) && !material.getHasEditAccess() && !isOtherUser) {
            // A future lesson for a learner hides the share or publish control and shows a notice
            // in place of the access details.
            holder.futureLessonMessage.setVisibility(View.VISIBLE);
            // The message view's current text is used as the format pattern, with the site's word
            // for "lesson" put into it.
            holder.futureLessonMessage.setText(String.format(holder.futureLessonMessage.getText().toString(), (info == null) ? "lesson" : info.whitelistTerms.get("!lesson")));
            holder.lessonShareLayout.setVisibility(View.GONE);
        } else {
            holder.futureLessonMessage.setVisibility(View.GONE);
            // For lessons that are not in the future, share is shown only with the "create
            // thought" permission.
            holder.lessonShareLayout.setVisibility(isCreateThoughtPermissionGranted ? View.VISIBLE : View.GONE);
        }
        // Material future logic ends

        // Material past logic starts
        if (material.getToTimeMilli() != 0 && (material.getToTimeMilli() < System.currentTimeMillis()) && !material.getHasEditAccess() && !isOtherUser) {
            // The past check needs a real end time (non-zero) that is before now, and applies only
            // to viewers without edit rights who are not other-role users. It hides the discussion
            // count, the details and the share control.
            holder.pastLessonMessage.setVisibility(View.VISIBLE);
            holder.pastLessonMessage.setText(String.format(holder.pastLessonMessage.getText().toString(), (info == null) ? "lesson" : info.whitelistTerms.get("!lesson")));
            holder.lessonDiscussion.setVisibility(View.GONE);
            holder.lessonAvailableAndPagesDetails.setVisibility(View.GONE);
            holder.lessonShareLayout.setVisibility(View.GONE);
        } else {
            holder.pastLessonMessage.setVisibility(View.GONE);
            holder.lessonDiscussion.setVisibility(View.VISIBLE);
            holder.lessonAvailableAndPagesDetails.setVisibility(View.VISIBLE);
            // This runs after the future check, so it reads the future message's visibility to
            // keep share hidden for future lessons; setting it from the permission alone would
            // show share again.
            holder.lessonShareLayout.setVisibility(isCreateThoughtPermissionGranted && holder.futureLessonMessage.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
        }
        // Material past logic ends
        setUpColor(holder, material_detail);
    }

    @Override
    public int getItemCount() {
        // One row for each entity, with no headers or extra view types.
        return materialEntities.size();
    }

    /**
     * Applies theme colours after every bind. In dark mode the card background comes from a colour
     * string saved in shared preferences and is left unchanged if none is saved; in light mode a
     * fixed colour resource is used.
     */
    private void setUpColor(LessonViewHolder holder, MaterialEntity lessonEntity) {
        DarkModeUtils.Companion.setUpColor(context, holder.itemView, DarkModeEnum.SURFACE_COLOR, 1.0F);

        if (ViewUtils.isDarkModeEnable(context)) {
            // The saved value goes through Color.parseColor, which accepts formats such as
            // "#RRGGBB".
            String mDarkModeColor = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK", null);
            if (mDarkModeColor != null) {
                holder.cardLayout.setBackgroundColor(Color.parseColor(mDarkModeColor));
            }
        } else {
            holder.cardLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.material_lesson_background));
        }

        // Both branches give the discussion and share icons the same treatment; only the three
        // text views switch between background-text and surface colours.
        if (ViewUtils.isDarkModeEnable(context)) {
            DarkModeUtils.Companion.setUpColor(context, holder.txtAvailable, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(context, holder.lessonPages, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(context, holder.lessonTime, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0F);

            DarkModeUtils.Companion.setUpColor(context, holder.lessonDiscussion, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0F);
            ViewUtils.setUpDrawableColor(context, holder.lessonDiscussion, R.drawable.ic_discussion, DrawablePositionEnum.DRAWABLE_LEFT);
            DarkModeUtils.Companion.setUpColor(context, holder.lessonShare, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0F);
            ViewUtils.setUpDrawableColor(context, holder.lessonShare, R.drawable.ic_share_grey, DrawablePositionEnum.DRAWABLE_LEFT);
        } else {
            DarkModeUtils.Companion.setUpColor(context, holder.txtAvailable, DarkModeEnum.SURFACE_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(context, holder.lessonPages, DarkModeEnum.SURFACE_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(context, holder.lessonTime, DarkModeEnum.SURFACE_COLOR, 1.0F);

            DarkModeUtils.Companion.setUpColor(context, holder.lessonDiscussion, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0F);
            ViewUtils.setUpDrawableColor(context, holder.lessonDiscussion, R.drawable.ic_discussion, DrawablePositionEnum.DRAWABLE_LEFT);
            DarkModeUtils.Companion.setUpColor(context, holder.lessonShare, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0F);
            ViewUtils.setUpDrawableColor(context, holder.lessonShare, R.drawable.ic_share_grey, DrawablePositionEnum.DRAWABLE_LEFT);

        }

        // Drafts get the publish drawable, passed after the share drawable above, so the last call
        // for that view uses the publish icon.
        if (lessonEntity.getStatus() == 0) {
            ViewUtils.setUpDrawableColor(context, holder.lessonShare, R.drawable.ic_publish_white_24px, DrawablePositionEnum.DRAWABLE_LEFT);
        }
    }

    /**
     * Returns the dialog from the latest publish click, or null if none has been shown yet, so
     * that code outside the adapter can reach it.
     */
    public ProgressDialog getProgressDialogContext() {
        return pd;
    }

    /**
     * Holds one card's views. Its listeners are attached once in the constructor and, when tapped,
     * look up the Material through the tag set during the latest bind.
     */
    public class LessonViewHolder extends RecyclerView.ViewHolder {
        ImageView lessonCoverImage, lessonGreenTick, lessonOffline;
        TextView lessonName, lessonTime, lessonPages, lessonDiscussion, lessonShare, draft, futureLessonMessage, pastLessonMessage, lessonProgressionMessage, txtAvailable, lessonSync;
        FrameLayout lessonShareLayout, lessonProgressionOverlay;
        LinearLayout lessonAvailableAndPagesDetails;
        View lesson;
        CustomProgressBar bar;
        ImageView lessonMore;
        RelativeLayout cardLayout;


        /**
         * Receives the views found in onCreateViewHolder; lesson is the card's root view and is
         * the view that carries the item tag.
         */
        LessonViewHolder(View lessonView, ImageView lessonCoverImage, ImageView lessonGreenTick, TextView lessonName, TextView lessonTime, TextView lessonPages, TextView lessonDiscussion, TextView lessonShare, TextView draft, CustomProgressBar bar, FrameLayout lessonShareLayout, ImageView lessonMore, ImageView lessonOffline, TextView lessonSync, TextView futureLessonMessage, TextView pastLessonMessage, TextView lessonProgressionMessage, FrameLayout lessonProgressionOverlay, LinearLayout lessonAvailableAndPagesDetails, TextView txtAvailable, RelativeLayout cardLayout) {
            super(lessonView);
            this.lessonCoverImage = lessonCoverImage;
            this.lessonGreenTick = lessonGreenTick;
            this.lessonName = lessonName;
            this.lessonTime = lessonTime;
            this.lessonPages = lessonPages;
            this.lessonDiscussion = lessonDiscussion;
            this.lessonShare = lessonShare;
            this.draft = draft;
            this.bar = bar;
            this.lessonShareLayout = lessonShareLayout;
            lesson = lessonView;
            this.lessonMore = lessonMore;
            this.lessonOffline = lessonOffline;
            this.lessonSync = lessonSync;
            this.futureLessonMessage = futureLessonMessage;
            this.pastLessonMessage = pastLessonMessage;
            this.lessonProgressionMessage = lessonProgressionMessage;
            this.lessonProgressionOverlay = lessonProgressionOverlay;
            this.lessonAvailableAndPagesDetails = lessonAvailableAndPagesDetails;
            this.txtAvailable = txtAvailable;
            this.cardLayout = cardLayout;


            lessonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The NO_POSITION check ignores taps on a holder that is no longer bound to an
                    // item, such as while the list is being updated.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        Material material = (Material) view.getTag();
                        lessonItemClickListener.onLessonItemClick(material, info);
                    }

                }
            });

            // Tapping share publishes a draft or opens the discussion composer for a published
            // lesson.
            lessonShareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        Material material = (Material) v.getTag();
                        // Lessons locked by lesson progression ignore the tap, even though the
                        // button may be visible.
                        if (material.getLessonProgressionAccess() == 0)
                            return;
                        if (material.getStatus() == 0) {
                            // A non-cancellable, indeterminate dialog with a custom transparent
                            // layout. It is kept in pd so that other code can dismiss it through
                            // getProgressDialogContext.
                            pd = new ProgressDialog(context) {
                                @Override
                                protected void onCreate(Bundle savedInstanceState) {
                                    super.onCreate(savedInstanceState);
                                    setContentView(R.layout.starring_classroom_progress);
                                    TextView text = findViewById(R.id.loadingTextView);
                                    text.setVisibility(View.GONE);
                                    pd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                }
                            };
                            pd.setCancelable(false);
                            pd.setIndeterminate(true);
                            pd.show();
                            // Sends the publish toggle for this material id; this listener does
                            // not dismiss the dialog or rebind the row.
                            ServiceHelper serviceHelper = new ServiceHelper(context);
                            serviceHelper.togglePublishStatus(String.valueOf(material.getMaterialId()));
                        } else {
                            // Builds a one-entry classroom set from the adapter's classroom
                            // fields, so the composer opens already targeted at this classroom.
                            HashSet<Classroom> chosenClassroom = new HashSet<>();
                            Classroom classRoom = new Classroom();
                            classRoom.nid = Integer.parseInt(classroom_id);
                            classRoom.title = classroom_name;
                            classRoom.permissions = classroom_permissions;
                            chosenClassroom.add(classRoom);
                            // Mention token for the lesson; for example, material id 42 gives
                            // "@[node:42]", and the shared text becomes "@" followed by the title.
                            String shareDiscussionId = "@[node:" + material.getMaterialId() + "]";
                            Intent intent = new Intent(context, MainActivity.class);
                            HashMap<String, Object> hashMapEvent = new HashMap<>();
                            hashMapEvent.put(KEY_MULTIPLE_ATTACHMENT, false);
                            hashMapEvent.put(KEY_ISTEXT, true);
                            hashMapEvent.put(KEY_SHARED_TEXT, "@" + material.getTitle());
                            hashMapEvent.put(KEY_CHOSEN_CLASSROOM, chosenClassroom);
                            hashMapEvent.put(KEY_DISCUSSION_ID, shareDiscussionId);
                            hashMapEvent.put(KEY_DISCUSSION_TITLE, material.getTitle());
                            hashMapEvent.put(KEY_CLASSROOM_ID, classroom_id);
                            // MainActivity receives the whole map inside a CREATE_DISCUSSION_CLICK
                            // event under the "event" extra.
                            intent.putExtra(KEY_EVENT, new Contract.ClickEvent(Contract.Event.CREATE_DISCUSSION_CLICK, hashMapEvent));
                            context.startActivity(intent);
                        }
                    }
                }
            });
            lessonMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        Material material = (Material) view.getTag();

                        // The cast requires the adapter's context to be a
                        // FragmentContainerActivity; any other context throws ClassCastException
                        // here.
                        LessonBottomSheetDialog lessonMoreBottomSheetDiaglog = LessonBottomSheetDialog.newInstance(material, false);
                        lessonMoreBottomSheetDiaglog.show(((FragmentContainerActivity) context).getSupportFragmentManager(), "LessonBottomSheetDialog");
                    }
                }

            });
            lessonSync.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Both badges are hidden right away so the row stops offering sync while
                        // the new download runs.
                        view.setVisibility(View.GONE);
                        lessonOffline.setVisibility(View.GONE);
                        Material material = (Material) view.getTag();
                        ArrayList<Integer> mLessonPagesId = material.getLessonPageIds();

                        // The old downloaded attachments and offline lesson data are deleted
                        // before the new download starts, so the refreshed copy does not mix with
                        // the stale one.
                        Utils.deleteLessonDownloadedAttachments(context, material.getMaterialId());
                        Utils.deleteOfflineLesson(context, material.getMaterialId());

                        // Both save steps are wrapped as runnables and posted to the main looper,
                        // so they run after this click handler returns and in the order they are
                        // posted: lesson data first, then pages.
                        Runnable saveLessonPages = new Runnable() {
                            @Override
                            public void run() {
                                Utils.saveOfflineLessonPagesData(context, material.getMaterialId(), material.getClassroomId());
                            }
                        };
                        Runnable saveData = new Runnable() {
                            @Override
                            public void run() {
                                Utils.saveOfflineLessonData(context, material.getMaterialId(), material.getClassroomId(), material.getClassroomTitle(), offline_status);
                            }
                        };


                        // If the offline service is not already in the foreground it is started
                        // with this lesson's id, title and page ids; otherwise the lesson is added
                        // to the worker's download queue.
                        if (!Utils.isServiceRunningInForeground(context, OfflineLessonService.class)) {
                            Intent intent = new Intent(context, OfflineLessonService.class);
                            intent.setAction("com.elvalix.android.app.services.OfflineLessonWorker.action.startforeground");
                            intent.putExtra(OfflineLessonService.LESSON_ID_KEY, material.getMaterialId());
                            intent.putExtra(OfflineLessonService.LESSON_TITLE_KEY, material.getTitle());
                            try {
                                // Page ids are sent as a JSON string. If serialising them fails,
                                // the stack trace is printed and the service is still started
                                // without that extra.
                                intent.putExtra(OfflineLessonService.LESSON_PAGE_IDS_KEY, App.objectMapper.writeValueAsString(mLessonPagesId));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            context.startService(intent);
                            // download started
                            offline_status = 3;


                            // The status is assigned before saveData is posted, so the runnable
                            // saves 3 for this download.
                            new Handler(Looper.getMainLooper()).post(saveData);
                            new Handler(Looper.getMainLooper()).post(saveLessonPages);
                            Utils.showLessonDownloadSnackbar(context);
                        } else {
                            LessonDownload lessonDownload = new LessonDownload();
                            lessonDownload.lesson_id = material.getMaterialId();
                            lessonDownload.lesson_title = material.getTitle();
                            lessonDownload.lesson_pages_id = mLessonPagesId;
                            // Added to the shared queue on OfflineLessonWorker's companion; this
                            // branch does not start a service.
                            OfflineLessonWorker.Companion.getLessonDownloadQueue().add(lessonDownload);
                            // added to the download queue
                            offline_status = 2;


                            // Posted in the same order as the other branch, with offline_status
                            // already set to 2.
                            new Handler(Looper.getMainLooper()).post(saveData);
                            new Handler(Looper.getMainLooper()).post(saveLessonPages);
                            // The Snackbar is attached to the activity's content view, so the
                            // context must be an Activity.
                            Snackbar.make(((Activity) context).findViewById(android.R.id.content), context.getResources().getString(R.string.added_to_queue, info != null ? info.whitelistTerms.get("!lesson") : "lesson"), Snackbar.LENGTH_LONG).show();
                        }
                    }

                }
            });
        }
    }

    /**
     * Callback for taps on a card. It receives the bound Material and the site info captured at
     * construction, which may be null.
     */
    public interface LessonItemClickListener {
        void onLessonItemClick(Material material, PvtSiteInfo mSiteInfo);
    }

    /**
     * Shows at most one onboarding tooltip of the named kind. The shared-preference key decides
     * whether it has already been seen, and the matching flag field stops repeats within this
     * adapter; any other key does nothing.
     */
    private void showCoachMarks(LessonViewHolder holder, Material material, String coachMarksKey, boolean isTeacherStaff) {
        boolean isCoachMarksSeen = App.getInstance().getSharedPrefs().getBoolean(coachMarksKey, false);
        // More-button tooltip: it is built here and, once dismissed, opens the bottom sheet and
        // stores the key as seen.
        if (!isCoachMarksSeen && coachMarksKey.equals("offline_lesson_coachmarks_seen")) {
            if (!isToolTipVisible) {
                String msg = context.getResources().getString(R.string.offline_onboarding, info != null ? info.whitelistTerms.get("!lesson") : "lesson");

                View contentView = ((Activity) context).getLayoutInflater().inflate(R.layout.offline_tool_tip_view_more, null);
                TextView toolTipMsg = contentView.findViewById(R.id.tvToolTip);

                toolTipMsg.setText(msg);
                TextView tvNext = contentView.findViewById(R.id.tvNext);
                tvNext.setVisibility(View.GONE);
                DarkModeUtils.Companion.setUpColor(context, toolTipMsg, DarkModeEnum.SURFACE_COLOR, 1.0F);
                DarkModeUtils.Companion.setUpColor(context, tvNext, DarkModeEnum.SURFACE_COLOR, 1.0F);

                // The tooltip is anchored to the more button and drawn inside the card's root
                // view, so that view must be a ViewGroup for the cast to work.
                final Tooltip tooltip = new Tooltip.Builder(context)
                        .anchor(holder.lessonMore, 3)
                        .content(contentView)
                        .withTip(new Tooltip.Tip(30, 30, context.getResources().getColor(R.color.primary_color_bg)))
                        .withListener(new Tooltip.Listener() {
                            @Override
                            public void onDismissed() {

                                // Dismissing the tooltip opens the same bottom sheet as the more
                                // button, and only then is the seen flag saved, so a tooltip that
                                // is never dismissed shows again after restart.
                                LessonBottomSheetDialog lessonMoreBottomSheetDiaglog = LessonBottomSheetDialog.newInstance(material, false);
                                lessonMoreBottomSheetDiaglog.show(((FragmentContainerActivity) context).getSupportFragmentManager(), "LessonBottomSheetDialog");
                                App.getInstance().getSharedPrefs().edit()
                                        .putBoolean("offline_lesson_coachmarks_seen", true)
                                        .apply();

                            }
                        })
                        .into((ViewGroup) holder.lesson)
                        .show();

                // Tapping the message is the way this tooltip is dismissed, which triggers the
                // listener above.
                toolTipMsg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tooltip.dismiss();
                    }
                });
                // Set after show() returns, so any later bind that reaches this branch skips
                // building a second tooltip.
                isToolTipVisible = true;
            }
        } else if (!isCoachMarksSeen && coachMarksKey.equals("offline_lesson_available_coachmarks_seen")) {
            if (!isAvailableOfflineToolTipVisible) {
                // Offline-badge and sync tooltips are built by Utils, anchored to the offline icon
                // or the sync label within the card; this method only sets the in-memory flag
                // after the call.
                String msg = context.getResources().getString(R.string.offline_onboarding_2_1, info != null ? info.whitelistTerms.get("!Lessons") : "Lessons", info != null ? info.whitelistTerms.get("!lesson") : "lesson");
                Utils.setUpOfflineCoachMarks(context, msg, holder.lessonOffline, holder.lesson, "offline_lesson_available_coachmarks_seen", 0);
                isAvailableOfflineToolTipVisible = true;
            }
        } else if (!isCoachMarksSeen && coachMarksKey.equals("sync_offline_lesson_coachmarks_seen")) {
            if (!isSyncOfflineLessonToolTipVisible) {
                String msg = context.getResources().getString(R.string.sync_message_coachmarks, info != null ? info.whitelistTerms.get("!lesson") : "lesson");
                Utils.setUpOfflineCoachMarks(context, msg, holder.lessonSync, holder.lesson, "sync_offline_lesson_coachmarks_seen", 1);
                isSyncOfflineLessonToolTipVisible = true;
            }
        }
    }

    /**
     * Pushes the locally recorded page reads for one lesson and then reloads the classroom's
     * lesson stats. Both are posted to the main looper, so they run after the current bind
     * finishes.
     */
    private void syncLessonPageReadStatus(int lesson_id, int classroomId) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A new ServiceHelper is made for each page id, one call per page. An empty list
                // sends no page calls and only refreshes the stats.
                ArrayList<Integer> lessonPageIds = Utils.getLessonPagesToBeSynced(context, lesson_id);
                for (int i = 0; i < lessonPageIds.size(); i++) {
                    ServiceHelper serviceHelper = new ServiceHelper(context);
                    serviceHelper.lessonPageReadStatusSync(lessonPageIds.get(i));
                }
                // The stats request is made after every page call has been issued, in the same
                // runnable.
                ServiceHelper serviceHelper = new ServiceHelper(context);
                serviceHelper.getLessonStats(classroomId);
            }
        });
    }
}
