package com.elvalix.android.app.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.snackbar.Snackbar;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.ClassroomNewsFeedActivity;
import com.elvalix.android.app.activity.LockerActivity;
import com.elvalix.android.app.activity.MainActivity;
import com.elvalix.android.app.fragments.LessonBottomSheetDialog;
import com.elvalix.android.app.json.model.Classroom;
import com.elvalix.android.app.json.model.LessonDownload;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.services.OfflineLessonService;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.views.CustomProgressBar;
import com.elvalix.android.app.worker.OfflineLessonWorker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Binds lesson cards and section headers from materialList. The clicks are handled by the
 * listeners set up in LessonViewHolder.
 */
public class MaterialsRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
                                                                  implements View.OnClickListener {

    private PvtSiteInfo info;
    private MaterialItemClickListener materialItemClickListener;
    private List<Material> materialList;
    private Context activity;
    /**
     * May be null. The publish branch of the share button checks for that.
     */
    private ProgressDialog pd;
    /**
     * One value shared by every row, not stored per lesson. Each sync tap overwrites it before its
     * save runnables read it.
     */
    private int offline_status;
    private LessonBottomSheetDialog.PublishLessonListener publishLessonListener;
    private LessonBottomSheetDialog.DeleteLessonListener deleteLessonListener;



    /**
     * View holder for a lesson card.
     */
    private class LessonViewHolder extends RecyclerView.ViewHolder{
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

        /**
         * Receives views that were already looked up and wires every click listener once, when the
         * holder is created.
         */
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


            lesson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Listeners are set once per holder, so the row is resolved at click time. A
                    // recycled holder then always acts on its current item. NO_POSITION means the
                    // holder is not bound to an adapter position right now.
                    int pos = getBindingAdapterPosition();
                    if(pos == RecyclerView.NO_POSITION){
                        return;
                    }

                    // Guards against a position past the end of the list, so get() cannot throw.
                    if(pos<materialList.size()) {

                        // In the locker the lesson screen opens directly. Everywhere else the
                        // click is handed to materialItemClickListener, which must then be
                        // non-null.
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

            // The progression overlay covers the card, so it repeats the card's click handling.
            // Tapping the overlay still opens the lesson.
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

            this.lessonShareLayout.setOnClickListener(view1 -> {
                int pos = getBindingAdapterPosition();
                if(pos==RecyclerView.NO_POSITION){
                    return;
                }
                if(pos<materialList.size()) {
                    Material material = materialList.get(pos);
                    // With no progression access the share button is inert, for publishing as well
                    // as sharing.
                    if(material.getLessonProgressionAccess() == 0){
                        return;
                    }

                    // An unpublished lesson is published instead of being shared
                    if (material.getStatus() == 0) {
                        // Publishing only happens when a progress dialog was supplied. With pd
                        // null, tapping share on an unpublished lesson does nothing.
                        if (pd != null) {
                            pd.setMessage(activity.getString(R.string.label_publish_message));
                            pd.show();
                            new ServiceHelper(activity).togglePublishStatus(String.valueOf(material.getMaterialId()));
                        }
                    } else {
                        // The target classroom is rebuilt from the material's own fields, so the
                        // new discussion is limited to that one classroom.
                        Set<Classroom> classroomList = new HashSet<>();
                        Classroom classroom = new Classroom();
                        classroom.nid = material.getClassroomId();
                        classroom.title = material.getClassroomTitle();
                        classroom.permissions = material.getClassroomPermissionsMap();
                        classroomList.add(classroom);
                        // For material id 42 this gives "@[node:42]".
                        String discussionId = "@[node:" + material.getMaterialId() + "]";
                        Intent createNewDiscussionIntent = new Intent(activity, MainActivity.class);

                        HashMap<String, Object> clickInfo = new HashMap<>();
                        clickInfo.put("multipleAttachments", false);
                        clickInfo.put("isText", true);
                        clickInfo.put("sharedText", "@" + material.getTitle());
                        clickInfo.put("chosenClassroom", classroomList);
                        clickInfo.put("discussionId", discussionId);
                        clickInfo.put("entityId", material.getMaterialId());
                        clickInfo.put("entityType", "node");
                        clickInfo.put("discussionTitle", material.getTitle());
                        // classroom_id is passed as a String, while entityId keeps the numeric id.
                        clickInfo.put("classroom_id", String.valueOf(material.getClassroomId()));
                        createNewDiscussionIntent.putExtra("event", new Contract.ClickEvent(Contract.Event.CREATE_DISCUSSION_CLICK, clickInfo));
                        activity.startActivity(createNewDiscussionIntent);
                    }
                }
            });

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
                        // The cast requires the context to be a ClassroomNewsFeedActivity. Any
                        // other context throws ClassCastException here.
                        lessonBottomSheetDialog.show(((ClassroomNewsFeedActivity)activity).getSupportFragmentManager(),
                                "LessonBottomSheetDialog");

                    }
                }
            });

            lessonSync.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getBindingAdapterPosition();
                    if(pos== RecyclerView.NO_POSITION){
                        return;
                    }
                    // Both icons are hidden before the bounds check. The same row's button cannot
                    // start a second download while this one is set up.
                    view.setVisibility(View.GONE);
                    lessonOffline.setVisibility(View.GONE);
                    if(pos<materialList.size()) {
                        Material material = materialList.get(pos);
                        ArrayList<Integer> lessonPageIds = material.getLessonPageIds();

                        // Earlier attachments and the earlier offline record are deleted first, so
                        // a sync always downloads the lesson again from nothing.
                        Utils.deleteLessonDownloadedAttachments(activity, material.getMaterialId());
                        Utils.deleteOfflineLesson(activity, material.getMaterialId());

                        // Both runnables read the field offline_status only when they run, not
                        // when they are created. The value assigned just before posting is what
                        // gets saved: 3 when the service is started and 2 when the lesson is
                        // queued.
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
                            Intent serviceIntent = new Intent(activity, OfflineLessonService.class);
                            serviceIntent.setAction("com.elvalix.android.app.services.OfflineLessonWorker.action.startforeground");
                            serviceIntent.putExtra(OfflineLessonService.LESSON_ID_KEY,
                                    material.getMaterialId());
                            serviceIntent.putExtra(OfflineLessonService.LESSON_TITLE_KEY,
                                    material.getTitle());
                            // If the page ids cannot be serialized, the stack trace is printed and
                            // the service is still started, just without that extra.
                            try {
                                serviceIntent.putExtra(OfflineLessonService.LESSON_PAGE_IDS_KEY,
                                        App.objectMapper.writeValueAsString(lessonPageIds));
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                            activity.startService(serviceIntent);
                            offline_status = 3;
                            // Posted to the main looper, so both saves run after this click
                            // handler returns. They run in posting order on that looper, so lesson
                            // data is saved before page data.
                            new Handler(Looper.getMainLooper()).post(saveOfflineLessonDataRunnable);
                            new Handler(Looper.getMainLooper()).post(saveOfflineLessonPagesDataRunnable);

                            Utils.showLessonDownloadSnackbar(activity);
                        }
                        else{
                            LessonDownload lessonDownload = new LessonDownload();
                            lessonDownload.lesson_id = material.getMaterialId();
                            lessonDownload.lesson_title = material.getTitle();
                            lessonDownload.lesson_pages_id = lessonPageIds;
                            // The queue is reached through the worker's companion, so it is shared
                            // by all adapters.
                            OfflineLessonWorker.Companion.getLessonDownloadQueue().add(lessonDownload);
                            offline_status = 2;
                            new Handler(Looper.getMainLooper()).post(saveOfflineLessonDataRunnable);
                            new Handler(Looper.getMainLooper()).post(saveOfflineLessonPagesDataRunnable);
                            // This cast requires the context to be an Activity. The snackbar uses
                            // the site's "!lesson" term when info is set, and the literal "lesson"
                            // otherwise.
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

    /**
     * class definition to define each section header card.
     */

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        View view;
        HtmlTextView sectionDescription;
        TextView showMoreLess;

        HeaderViewHolder(View itemView, HtmlTextView sectionDescription,
                                TextView showMoreLess) {
            super(itemView);
            this.view = itemView;
            this.sectionDescription = sectionDescription;
            this.showMoreLess = showMoreLess;
        }
    }
}
