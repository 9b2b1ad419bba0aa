/*
 * Shows stored offline lessons as RecyclerView rows and handles opening, re-syncing and the menu
 * for each row. onBindViewHolder rebuilds a Material from each OfflineLessonEntity and tags it on
 * the row, the more button and the sync label, so the click listeners in LessonViewHolder read the
 * lesson from the tapped view rather than from the list. Tapping a row either opens
 * OfflineLessonLandingActivity directly when offline, or first fetches the lesson JSON to detect
 * changed content or an expired or missing lesson, deleting the local copy in the latter cases.
 * The sync label deletes the local copy and starts a fresh download through OfflineLessonService
 * or the OfflineLessonWorker queue, passing the chosen status through the shared offline_status
 * field. Binding also reads lesson stats from the Room database to fill the segmented progress
 * bar, applies theme colors, and shows a coach mark at most once per adapter.
 */
package com.elvalix.android.app.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.snackbar.Snackbar;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.activity.OfflineLessonLandingActivity;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.LessonStatsEntity;
import com.elvalix.android.app.architecture.entity.OfflineLessonEntity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.fragments.LessonBottomSheetDialog;
import com.elvalix.android.app.json.model.LessonDownload;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.pojo.ProgressItem;
import com.elvalix.android.app.services.OfflineLessonService;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.views.CustomProgressBar;
import com.elvalix.android.app.worker.OfflineLessonWorker;
import com.elvalix.core.network.AuthStringRequest;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the list given to the constructor by reference and never changes it; getItemCount and
 * binding read it directly, so whoever changes that list must also notify the adapter.
 */
public class OfflineLessonListRVAdapter extends RecyclerView.Adapter<OfflineLessonListRVAdapter.LessonViewHolder> {
    /**
     * Also cast to FragmentContainerActivity by the more button and to Activity for the sync
     * Snackbar, so those clicks only work when the adapter is built with such an activity.
     */
    private Context context;
    private final LayoutInflater layoutInflater;
    private List<OfflineLessonEntity> mList;
    /**
     * Shared by every row: the sync click sets it to 3 or 2 just before posting
     * lessonDataRunnable, and the runnable reads the field when it runs, which is why it is a
     * field and not a local.
     */
    private int offline_status;
    /**
     * Read once when the adapter is created and may be null; every term lookup below falls back to
     * the plain words "lesson", "classroom" or "Lessons".
     */
    private PvtSiteInfo info=App.getInstance().getPvtSiteInfo();
    /**
     * Set after the first coach mark request and never reset here, so at most one coach mark is
     * requested per adapter instance however many rows are bound.
     */
    private boolean isToolTipVisible;

    /**
     * Holds the row's views and installs three click listeners once per holder; each listener
     * takes the lesson from the clicked view's tag, which binding replaces on every reuse of the
     * holder.
     */
    public class LessonViewHolder extends RecyclerView.ViewHolder {
        ImageView lessonOffline, lessonGreenTick, lessonCoverImage, lessonDownload, lessonMore;
        TextView lessonName, lessonTime, lessonPages, lessonDiscussion, lessonSync, draft, txtAvailable;
        LinearLayout lessonDownloadStatus;
        View lesson;
        CustomProgressBar bar;
        ProgressBar lessonProgress;
        RelativeLayout cardLayout;
        LessonViewHolder(View itemView, ImageView lessonCoverImage, ImageView lessonGreenTick, TextView lessonName, TextView lessonTime, TextView lessonPages, TextView lessonDiscussion,
                         TextView draft, CustomProgressBar bar, ImageView lessonMore, ImageView lessonOffline,
                         LinearLayout lessonDownloadStatus, ImageView lessonDownload, ProgressBar lessonProgress, TextView lessonSync,TextView txtAvailable,RelativeLayout cardLayout) {
            super(itemView);
            this.cardLayout = cardLayout;
            this.txtAvailable = txtAvailable;
            this.lessonCoverImage = lessonCoverImage;
            this.lessonGreenTick = lessonGreenTick;
            this.lessonName = lessonName;
            this.lessonTime = lessonTime;
            this.lessonPages = lessonPages;
            this.lessonDiscussion = lessonDiscussion;
            this.draft = draft;
            this.bar = bar;
            this.lesson = itemView;
            this.lessonMore = lessonMore;
            this.lessonOffline = lessonOffline;
            this.lessonDownloadStatus = lessonDownloadStatus;
            this.lessonDownload = lessonDownload;
            this.lessonProgress = lessonProgress;
            this.lessonSync = lessonSync;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ProgressDialog pd = new ProgressDialog(context, R.style.ProgressDialogDialogStyle);
                    pd.setCancelable(false);
                    pd.setIndeterminate(true);
                    pd.setMessage(context.getResources().getString(R.string.lesson_page_loading));
                    // NO_POSITION means the row is being removed or not yet laid out, so the tap
                    // is ignored.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        final Material lesson = (Material) v.getTag();
                        int status = Utils.getLessonOfflineStatus(context, lesson.getMaterialId());
                        // Statuses 3 and 2 are the downloading and waiting values set by the sync
                        // click below; a tap on a lesson in either state does nothing.
                        if (status != 2 && status != 3) {
                            // Requests the lesson's JSON from the site, e.g. material id 42 gives
                            // the path "/lesson/42.json"; the dialog built above is dismissed
                            // first thing in either callback.
                            AuthStringRequest stringRequest = new AuthStringRequest(Request.Method.GET, App.getInstance().getSiteUrl(), String.format("/lesson/%s.json", lesson.getMaterialId()), new Response.Listener<String>() {
                                // A new listener is created for each tap, so this flag starts
                                // false every time and only the response that sets it decides the
                                // show_sync_alert extra.
                                boolean contentStatusChanged = false;

                                @Override
                                public void onResponse(String response) {
                                    pd.dismiss();
                                    try {
                                        JsonNode rootNode = App.objectMapper.readTree(response);
                                        // The server gives "updated" in seconds and the lesson
                                        // holds milliseconds, hence the factor 1000, e.g. 1200
                                        // becomes 1200000; any difference, earlier or later,
                                        // counts as changed content.
                                        if (lesson.getUpdatedTimeMilli() != (rootNode.get("updated").asLong() * 1000)) {
                                            // Page read status is pushed only for status 4 and
                                            // only for users without edit access.
                                            if (Utils.getLessonOfflineStatus(context, lesson.getMaterialId()) == 4 && !lesson.getHasEditAccess()) {
                                                syncLessonPageReadStatus(lesson.getMaterialId());
                                            }
                                            contentStatusChanged = true;
                                        }
                                        // A missing end date comes back as the text "null";
                                        // otherwise it is read as epoch seconds and compared
                                        // against the current time in seconds.
                                        if (!rootNode.get("to_date").asText().equals("null")) {
                                            long toDate = Long.parseLong(rootNode.get("to_date").asText());
                                            // Users with edit access can still open a lesson past
                                            // its end date; learners get the toast, the local copy
                                            // is deleted, and nothing opens.
                                            if (toDate < new Date().getTime() / 1000 && !lesson.getHasEditAccess()) {
                                                String message = context.getResources().getString(R.string.lesson_no_longer_exists,
                                                        info != null ? info.whitelistTerms.get("!lesson") : "lesson",
                                                        info != null ? info.whitelistTerms.get("!classroom") : "classroom");
                                                ViewUtils.showToast(Toast.makeText(context, message, Toast.LENGTH_LONG), 1);

                                                //Deleting offline lesson from the device
                                                Utils.deleteLessonDownloadedAttachments(context, lesson.getMaterialId());
                                                Utils.deleteOfflineLesson(context, lesson.getMaterialId());
                                                return;
                                            }
                                        }

                                        // Reached only when the lesson was not deleted just
                                        // above.
                                        Intent intent = new Intent(context, OfflineLessonLandingActivity.class);
                                        intent.putExtra("lesson", lesson);
                                        intent.putExtra("show_sync_alert", contentStatusChanged);
                                        context.startActivity(intent);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // A request error with a server response is treated as the
                                    // lesson being gone, and the local copy is deleted. Without a
                                    // response, the stored copy opens as it does when offline.
                                    pd.dismiss();
                                    if (error.networkResponse == null) {
                                        Intent intent = new Intent(context, OfflineLessonLandingActivity.class);
                                        intent.putExtra("lesson", lesson);
                                        context.startActivity(intent);
                                        return;
                                    }
                                    String message = context.getResources().getString(R.string.lesson_no_longer_exists,
                                            info != null ? info.whitelistTerms.get("!lesson") : "lesson",
                                            info != null ? info.whitelistTerms.get("!classroom") : "classroom");
                                    ViewUtils.showToast(Toast.makeText(context, message, Toast.LENGTH_LONG), 1);

                                    //Deleting offline lesson from the device
                                    Utils.deleteLessonDownloadedAttachments(context, lesson.getMaterialId());
                                    Utils.deleteOfflineLesson(context, lesson.getMaterialId());
                                }
                            });

                            // With no connection the request built above is never queued and the
                            // stored copy opens at once without the dialog; when online the dialog
                            // stays up until one of the callbacks dismisses it.
                            if (!App.getInstance().isInternetConnected()) {
                                Intent intent = new Intent(context, OfflineLessonLandingActivity.class);
                                intent.putExtra("lesson", lesson);
                                context.startActivity(intent);
                            }else {
                                (new ServiceHelper(context)).addAuthenticatedRequestToQueue(stringRequest);
                                pd.show();
                            }
                        }
                    }
                }
            });

            // Opens the bottom sheet for the tagged lesson with true as the second argument, using
            // the activity's support fragment manager, which is why context must be a
            // FragmentContainerActivity.
            lessonMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LessonBottomSheetDialog lessonBottomSheetDialog = LessonBottomSheetDialog.
                            newInstance((Material) v.getTag(),
                                    true);
                    lessonBottomSheetDialog.show(((FragmentContainerActivity) context).getSupportFragmentManager(), "LessonBottomSheetDialog");
                }
            });
            // Re-downloads a lesson: gathers its page ids, deletes the local copy, then either
            // starts the foreground service or joins the worker's queue, and saves the lesson
            // record with the matching status.
            lessonSync.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {

                        final Material lesson = (Material) view.getTag();

                        // The sync label and offline icon are hidden at once so the row no longer
                        // offers the action while the download is set up; the next bind redraws
                        // them from the stored status.
                        view.setVisibility(View.GONE);
                        lessonOffline.setVisibility(View.GONE);

                        final int lesson_id = lesson.getMaterialId();
                        final int classroom_id = lesson.getClassroomId();
                        final String lesson_title = lesson.getTitle();
                        String classroom_title = lesson.getClassroomTitle();

                        // Taken before the delete calls below and handed on to the service intent
                        // or the queue entry.
                        ArrayList<Integer> pageIdList = Utils.getLessonPagesToBeSyncedFromOffline(context, lesson_id);

                        //Deleting the attachments that are downloaded for the
                        // lesson from the device and removing the entry for offline lesson
                        Utils.deleteLessonDownloadedAttachments(context, lesson_id);
                        Utils.deleteOfflineLesson(context, lesson_id);

                        // Both runnables are posted to the main looper, so they run after this
                        // click handler returns; the data runnable is posted first and therefore
                        // runs first, and it picks up the offline_status value set in the chosen
                        // branch.
                        final Runnable lessonPagesRunnable = new Runnable() {
                            @Override
                            public void run() {
                                Utils.saveOfflineLessonPagesData(context, lesson_id, classroom_id);
                            }
                        };
                        final Runnable lessonDataRunnable = new Runnable() {
                            @Override
                            public void run() {
                                Utils.saveOfflineLessonData(context, lesson_id, classroom_id, classroom_title, offline_status);
                            }
                        };
                        // Only one path starts the service: when it is not already running in the
                        // foreground it is started with this lesson, otherwise the lesson is
                        // appended to the worker's shared queue and the user is told it was
                        // queued.
                        boolean isForegroundServiceRunning = Utils.isServiceRunningInForeground(context, OfflineLessonService.class);

                        if (!isForegroundServiceRunning) {
                            Intent intent = new Intent(context, OfflineLessonService.class);
                            intent.setAction("com.elvalix.android.app.services.OfflineLessonWorker.action.startforeground");
                            intent.putExtra(OfflineLessonService.LESSON_ID_KEY, lesson_id);
                            intent.putExtra(OfflineLessonService.LESSON_TITLE_KEY, lesson_title);
                            try {
                                // The page id list goes as a JSON array string, e.g. ids 11 and 12
                                // become "[11,12]"; if serialization throws, the extra is left out
                                // and the service is still started.
                                intent.putExtra(OfflineLessonService.LESSON_PAGE_IDS_KEY, App.objectMapper.writeValueAsString(pageIdList));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            context.startService(intent);

                            offline_status = 3;//Downloading
                            //Saving lesson for display in offline downloaders
                            new Handler(Looper.getMainLooper()).post(lessonDataRunnable);
                            new Handler(Looper.getMainLooper()).post(lessonPagesRunnable);
                        } else {
                            // The queue entry carries the same three values as the service intent
                            // extras: id, title and page ids.
                            LessonDownload lessonDownload = new LessonDownload();
                            lessonDownload.lesson_id = lesson_id;
                            lessonDownload.lesson_title = lesson_title;
                            lessonDownload.lesson_pages_id = pageIdList;
                            OfflineLessonWorker.Companion.getLessonDownloadQueue().add(lessonDownload);

                            offline_status = 2;//Waiting
                            //Saving lesson for display in offline downloaders
                            new Handler(Looper.getMainLooper()).post(lessonDataRunnable);
                            new Handler(Looper.getMainLooper()).post(lessonPagesRunnable);

                            String message = context.getResources().getString(R.string.added_to_queue,info!=null?info.whitelistTerms.get("!lesson"):"lesson");

                            // Anchored to the activity's content view, so context must be an
                            // Activity here.
                            Snackbar.make(((Activity) context).findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }
    }


    /**
     * The inflater is created once from the same context and reused for every row.
     */
    public OfflineLessonListRVAdapter(Context context, List<OfflineLessonEntity> list) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.offline_material_lesson_layout, parent, false);
        ImageView lessonCoverImage = itemView.findViewById(R.id.classroom_material_lesson_item_cover);
        ImageView lessonGreenTick = itemView.findViewById(R.id.classroom_material_lesson_green_tick);
        TextView lessonName = itemView.findViewById(R.id.classroom_material_lesson_item_name);
        TextView lessonTime = itemView.findViewById(R.id.classroom_material_lesson_item_time);
        TextView lessonPages = itemView.findViewById(R.id.classroom_material_lesson_item_pages);
        TextView lessonDiscussion = itemView.findViewById(R.id.classroom_material_lesson_item_discussion);
        TextView draft = itemView.findViewById(R.id.classroom_material_lesson_draft);
        CustomProgressBar bar = itemView.findViewById(R.id.classroom_material_lesson_progress_bar);
        ImageView lessonMore = itemView.findViewById(R.id.classroom_material_lesson_more);
        ImageView lessonOffline = itemView.findViewById(R.id.classroom_material_lesson_offline);
        LinearLayout lessonDownloadStatus = itemView.findViewById(R.id.classroom_material_lesson_detail_2);
        ImageView lessonDownload = itemView.findViewById(R.id.classroom_material_lesson_download);
        ProgressBar lessonProgress = itemView.findViewById(R.id.marker_progress);
        TextView lessonSync = itemView.findViewById(R.id.tvSyncLessonLabel);
        TextView txtAvailable = itemView.findViewById(R.id.txt_available);
        RelativeLayout cardLayout = itemView.findViewById(R.id.card_layout);

        return new LessonViewHolder(itemView, lessonCoverImage, lessonGreenTick, lessonName, lessonTime, lessonPages, lessonDiscussion, draft, bar, lessonMore, lessonOffline, lessonDownloadStatus, lessonDownload, lessonProgress, lessonSync,txtAvailable,cardLayout);
    }

    @Override
    public void onBindViewHolder(final LessonViewHolder holder, int position) {
        // Reads the position argument.
        OfflineLessonEntity offlineLesson = mList.get(position);
        // Edit access is stored as an int; any nonzero value counts as access.
        boolean hasEditAccess = offlineLesson.getHasEditAccess() != 0;
        int pages = offlineLesson.getPages();
        int lesson_id = offlineLesson.getId();
        int lesson_type = offlineLesson.getType();
        int lesson_status = offlineLesson.getStatus();
        String lesson_title = offlineLesson.getTitle();
        String coverImage = offlineLesson.getCoverImage();
        int classroom_id = offlineLesson.getClassId();
        int classroomLearningProgressEnabled = offlineLesson.getClassroomLearningProgressEnabled();
        String classroom_title = offlineLesson.getClassTitle();


        /**classroomPermissions holds the permissions for the classroom.
         * classroomPermissionsMap is created to make the lookup process of permissions easy
         */
        String classroomPermissions = Utils.getClassroomPermissions(context, String.valueOf(classroom_id));
        // The classroom's permission string is turned into a map and attached to the lesson for
        // the screens that receive it.
        HashMap<String, Boolean> permissionsMap = Utils.getPermissionsMap(classroomPermissions);

        // A fresh Material is built on every bind and is not kept in mList; the stats setters
        // further down add to this same object before it is used by clicks.
        final Material lesson = new Material(lesson_id);
        lesson.setFromTime(offlineLesson.getFromTime()).
                setToTime(offlineLesson.getToTime()).
                setSharedClassrooms(offlineLesson.getSharedClassroom()).
                        setHasEditAccess(hasEditAccess).
                        setDescription(offlineLesson.getDescription()).
                        setAuthorName(offlineLesson.getAuthorName()).
                        setAuthorImage(offlineLesson.getAuthorImage()).
                        setClassroomLearningProgressionEnabled(classroomLearningProgressEnabled).
                        setPagesCount(pages).
                        setTitle(lesson_title).
                        setType(lesson_type).
                        setLessonPageIds(offlineLesson.getPageIds()).
                        setStatus(lesson_status).
                        setCoverImage(coverImage).
                        setLessonSummary(offlineLesson.getSummary()).
                        setLessonAssessments(offlineLesson.getAssessments()).
                        setClassroomId(classroom_id).
                        setUpdated(offlineLesson.getUpdatedTime()).
                        setClassroomTitle(classroom_title).
                        setClassroomPermissionsMap(permissionsMap);

        // Read back by the row click listener; replacing it here is what keeps a reused holder
        // pointing at the lesson it now shows.
        holder.lesson.setTag(lesson);


        // Setting start time
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd',' hh:mm a", Locale.US);
        SimpleDateFormat dateWithYearFormat = new SimpleDateFormat("MMM dd yyyy',' hh:mm a", Locale.US);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        // A start time of 0 means none is set: editors see the not-set text, everyone else an em
        // dash.
        if (offlineLesson.getFromTime() == 0) {
            if (hasEditAccess) {
                holder.lessonTime.setText(context.getResources().getString(R.string.not_set));
            } else {
                holder.lessonTime.setText("\u2014");
            }
        } else {
            // Stored start time is in seconds and Calendar needs milliseconds.
            long fromTimeMillis = offlineLesson.getFromTime() * 1000;
            Calendar updatedCalendar = Calendar.getInstance();
            updatedCalendar.setTimeInMillis(fromTimeMillis);
            if (updatedCalendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                holder.lessonTime.setText(dateFormat.format(updatedCalendar.getTime()));
            } else {
                holder.lessonTime.setText(dateWithYearFormat.format(updatedCalendar.getTime()));
            }
        }

        holder.lessonName.setText(offlineLesson.getTitle());
        holder.draft.setVisibility(offlineLesson.getStatus() == 0 ?
                View.VISIBLE : View.GONE);

        // Status is looked up each time the row is bound, not taken from the entity, so the text
        // and icons follow the latest stored state.
        int offlineStatus = Utils.getLessonOfflineStatus(context, (lesson).getMaterialId());

        // Status 3 shows the downloading text, 2 the waiting text, and any other value a single
        // space so the view keeps its height.
        holder.lessonDiscussion.setText(
                offlineStatus == 3 ? context.getString(R.string.status_downloading) :
                        (offlineStatus == 2 ? context.getString(R.string.status_waiting) : " ")
        );
        holder.lessonDiscussion.setTextColor(context.getResources().getColor(R.color.manage_button_green));
        holder.lessonDiscussion.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // Statuses 1, 4 and 5 hide the download icon and spinner and show the offline icon; every
        // other status does the opposite.
        holder.lessonDownload.setVisibility(offlineStatus == 1 || offlineStatus == 4 || offlineStatus == 5 ? View.GONE : View.VISIBLE);
        holder.lessonProgress.setVisibility(offlineStatus == 1 || offlineStatus == 4 || offlineStatus == 5 ? View.GONE : View.VISIBLE);
        holder.lessonOffline.setVisibility(offlineStatus == 1 || offlineStatus == 4 || offlineStatus == 5 ? View.VISIBLE : View.GONE);

        // Status 5 with a connection swaps in the sync icon and shows the sync label; without a
        // connection the same lesson shows the plain offline icon and no label.
        holder.lessonOffline.setImageDrawable(offlineStatus == 5 && App.getInstance().isInternetConnected() ? context.getResources().getDrawable(R.drawable.ic_sync_lesson_white_24px) : context.getResources().getDrawable(R.drawable.ic_offline_24px));
        holder.lessonSync.setVisibility(offlineStatus == 5 && App.getInstance().isInternetConnected() ? View.VISIBLE : View.GONE);

        holder.draft.setVisibility(offlineLesson.getStatus() == 0 ? View.VISIBLE : View.GONE);

        // Only rows that show the offline icon can request the coach mark, since it is anchored to
        // that icon.
        if (holder.lessonOffline.getVisibility() == View.VISIBLE) {
            checkCoachMarksStatus(holder);
        }
        // The error drawable is used when the cover URL cannot be loaded.
        Glide.with(context)
                .load(Utils.getGlideUrl(offlineLesson.getCoverImage(), context))
                .centerCrop()
                .error(R.drawable.default_lesson_cover)
                .into(holder.lessonCoverImage);

        // For editors the bar is hidden on drafts (status 0), the green tick never shows, and the
        // page text picks the singular string only for exactly one page.
        if (hasEditAccess) {
            holder.bar.setVisibility(offlineLesson.getStatus() == 0 ?
                    View.GONE : View.VISIBLE);
            holder.lessonGreenTick.setVisibility(View.GONE);
            holder.lessonPages.setText(offlineLesson.getPages() == 1 ? String.format(context.getResources().getString(R.string.example_lesson_page), offlineLesson.getPages()) : String.format(context.getResources().getString(R.string.example_lesson_pages), offlineLesson.getPages()));
        }

        holder.lessonMore.setTag(lesson);
        holder.lessonSync.setTag(lesson);

        AppDataBase database = AppDataBase.Companion.getDatabaseInstance(context);
        // The stats row is read while the row is being bound; stats are stored per lesson and
        // classroom pair.
        LessonStatsEntity stats = database.lessonStatsDao().getLessonStatsByIdAndClassroomCoroutines(lesson_id, classroom_id);
        // With no stored stats, the progress bar is cleared, learners see the page count without
        // the green tick, and theme colors are left untouched for this row.
        if (stats != null) {
            int totalRead = stats.getRead();
            int totalInProgress = stats.getInProgress();
            int totalNotStarted = stats.getNotStarted();
            // Total is the sum of read, in-progress and not-started counts and is the denominator
            // for the editor bar.
            int total = totalRead + totalInProgress + totalNotStarted;
            int currentRead = stats.getCurrentRead();
            lesson.setStatCurrentRead(currentRead);
            lesson.setStatInProgress(totalInProgress);
            lesson.setStatNotStarted(totalNotStarted);
            lesson.setStatRead(totalRead);
            ArrayList<ProgressItem> progressItems = new ArrayList<>();
            ArrayList<ProgressItem> progressItemsTeacher = new ArrayList<>();
            ProgressItem progressItemComplete = new ProgressItem();
            ProgressItem progressItemInProgress = new ProgressItem();
            ProgressItem progressItemNotStarted = new ProgressItem();
            ProgressItem progressItemTeacherComplete = new ProgressItem();
            ProgressItem progressItemTeacherNotComplete = new ProgressItem();
            try {
                if (hasEditAccess) {
                    // Math.round of an int product gives back the same whole number, and dividing
                    // by the double total gives the share; e.g. read 3, in progress 1, not started
                    // 1 gives 60.0, 20.0 and 20.0, and a total of 0 gives all three as 0.
                    progressItemComplete.progressItemPercentage = total == 0 ? 0 : Math.round(totalRead * 100)
                            / (double) total;
                    progressItemInProgress.progressItemPercentage = total == 0 ? 0 : Math.round(totalInProgress * 100)
                            / (double) total;
                    progressItemNotStarted.progressItemPercentage = total == 0 ? 0 : Math.round(totalNotStarted * 100)
                            / (double) total;
                    progressItemComplete.color = ViewUtils.getSuccessColor(context);
                    progressItemInProgress.color = ContextCompat.getColor(context, R.color.lesson_stats_bar_yellow);
                    progressItemNotStarted.color = ContextCompat.getColor(context, R.color.lesson_stats_bar_red);
                    progressItems.add(progressItemComplete);
                    progressItems.add(progressItemInProgress);
                    progressItems.add(progressItemNotStarted);
                    // The thumb drawable is made fully transparent; mutate() first gives this bar
                    // its own drawable state so the change does not reach other bars sharing the
                    // same drawable.
                    holder.bar.getThumb().mutate().setAlpha(0);
                    holder.bar.initData(progressItems);
                    holder.bar.invalidate();
                } else {
                    // For learners the bar splits pages into read and unread, e.g. currentRead 2
                    // of 8 pages gives 25.0 and 75.0; zero pages gives 0 for both.
                    progressItemTeacherComplete.progressItemPercentage = pages == 0 ? 0 : Math.round(currentRead * 100)
                            / (double) pages;
                    progressItemTeacherNotComplete.progressItemPercentage = pages == 0 ? 0 :
                            Math.round((pages - currentRead) * 100)
                                    / (double) pages;
                    progressItemTeacherComplete.color = ViewUtils.getSuccessColor(context);
                    progressItemTeacherNotComplete.color =
                            ContextCompat.getColor(context, R.color.lesson_stats_bar_grey);
                    progressItemsTeacher.add(progressItemTeacherComplete);
                    progressItemsTeacher.add(progressItemTeacherNotComplete);
                    holder.bar.getThumb().mutate().setAlpha(0);
                    // The same two-segment list is stored on the lesson so whatever receives the
                    // tagged Material gets the learner's progress too.
                    lesson.setStudentProgressItemList(progressItemsTeacher);
                    holder.bar.initData(progressItemsTeacher);
                    holder.bar.invalidate();
                    // The tick shows only when every page is read and the lesson has at least one
                    // page, so an empty lesson never shows it.
                    holder.lessonGreenTick.setVisibility(currentRead == pages && pages != 0 ? View.VISIBLE : View.GONE);
                    // With the "have children" site permission the text shows just the page count;
                    // otherwise it shows read out of total, e.g. 3 of 10, using the singular
                    // learner string when the lesson has one page.
                    boolean hasChildren = App.getInstance().getSitePermission("have children", false);
                    holder.lessonPages.setText(hasChildren ?
                            (offlineLesson.getPages() == 1 ? String.format(context.getResources().getString(R.string.example_lesson_page), offlineLesson.getPages()) : String.format(context.getResources().getString(R.string.example_lesson_pages), offlineLesson.getPages()))
                            : (pages == 1 ? String.format(context.getResources().getString(R.string.example_lesson_page_learner), currentRead, pages) : String.format(context.getResources().getString(R.string.example_lesson_pages_learner), currentRead, pages)));
                }
                holder.lessonMore.setTag(lesson);
                holder.lessonSync.setTag(lesson);

                setUpColor(holder);

            } catch (ArithmeticException exception) {
                Log.e("OfflineLessonAdapter", "ArithmeticException while setting ProgressItem.");
            }
        } else {
            // Needed because holders are reused; without this, a recycled row would keep the
            // previous lesson's bar segments.
            holder.bar.initData(new ArrayList<>());
            holder.bar.invalidate();
            if (!hasEditAccess) {
                holder.lessonGreenTick.setVisibility(View.GONE);
                holder.lessonPages.setText(pages == 1 ? String.format(context.getResources().getString(R.string.example_lesson_page), pages) : String.format(context.getResources().getString(R.string.example_lesson_pages), pages));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Sets up the item colors for the current theme
     *
     * @param holder LessonViewHolder
     */
    private void setUpColor(LessonViewHolder holder) {
        // Applies theme colors to the row: surface color on the item, icon color on the download
        // and sync views, text colors on the labels, and a card background picked by dark mode.
        DarkModeUtils.Companion.setUpColor(context, holder.itemView, DarkModeEnum.SURFACE_COLOR, 1.0F);
        DarkModeUtils.Companion.setUpColor(context, holder.lessonDownload, DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1.0F);
        DarkModeUtils.Companion.setUpColor(context, holder.lessonSync, DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1.0F);
        if (ViewUtils.isDarkModeEnable(context)) {
            // In dark mode the card color comes from a stored color string parsed by
            // Color.parseColor, e.g. "#202020"; when none is stored the card keeps its current
            // background.
            String surfaceColorDark = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK", null);
            if (surfaceColorDark != null) {
                holder.cardLayout.setBackgroundColor(Color.parseColor(surfaceColorDark));
            }
        } else {
            holder.cardLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.material_lesson_background));
        }
        DarkModeUtils.Companion.setUpColor(context, holder.txtAvailable, DarkModeEnum.SURFACE_TEXT_COLOR, 1.0F);

        if (ViewUtils.isDarkModeEnable(context)) {
            // Time and page text use the surface text color in dark mode and the secondary text
            // color in light mode.
            DarkModeUtils.Companion.setUpColor(context, holder.lessonTime, DarkModeEnum.SURFACE_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(context, holder.lessonPages, DarkModeEnum.SURFACE_TEXT_COLOR, 1.0F);
        } else {
            DarkModeUtils.Companion.setUpColor(context, holder.lessonTime, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0F);
            DarkModeUtils.Companion.setUpColor(context, holder.lessonPages, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0F);
        }

        DarkModeUtils.Companion.setUpColor(context, holder.lessonDiscussion, DarkModeEnum.SURFACE_TEXT_COLOR, 1.0F);

    }

    /**
     * Requests the coach mark on the row's offline icon unless the stored flag says it was already
     * seen or this adapter already requested one; the flag key is passed to the helper and is not
     * written here.
     */
    private void checkCoachMarksStatus(OfflineLessonListRVAdapter.LessonViewHolder holder) {
        boolean isCoachMarksSeen = App.getInstance().getSharedPrefs().getBoolean("offline_lesson_available_coachmarks_seen", false);
        if (!isCoachMarksSeen && !isToolTipVisible) {
            String toolTipText = context.getResources().getString(R.string.offline_onboarding_2_1,info!=null?info.whitelistTerms.get("!Lessons"):"Lessons",info!=null? info.whitelistTerms.get("!lesson"):"lesson");
            Utils.setUpOfflineCoachMarks(context, toolTipText, holder.lessonOffline, holder.lesson, "offline_lesson_available_coachmarks_seen", 0);
            isToolTipVisible=true;
        }
    }

    /**
     * Posts the work to the main looper so it runs after the current response handling finishes; a
     * new ServiceHelper is made for each page id, and an empty list sends nothing.
     */
    private void syncLessonPageReadStatus(int lesson_id) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<Integer> readLessonPages = Utils.getLessonPagesToBeSynced(context, lesson_id);
                for (int i = 0; i < readLessonPages.size(); i++) {
                    //syncing read status of lesson pages
                    ServiceHelper serviceHelper = new ServiceHelper(context);
                    serviceHelper.lessonPageReadStatusSync(readLessonPages.get(i));
                }
            }
        });
    }
}
