/*
 * Shows a bottom sheet of actions for one lesson: toggle its publish state, delete it, make it
 * available offline, or remove its offline copy. newInstance packs the lesson and an is_offline
 * flag into the fragment arguments, and onCreateView reads them, picks the site's wording for
 * "lesson" and shows only the rows that apply. Every row click goes through onClick. The offline
 * switch must pass connectivity, progression-access and storage-permission checks before
 * onAvailableOfflineToggle starts the download service or queues the lesson. Removal goes through
 * removeDownload, which picks a confirmation dialog from the lesson's stored offline status.
 */
package com.elvalix.android.app.fragments;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.LessonDownload;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.SectionsModel;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.services.OfflineLessonService;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.worker.OfflineLessonWorker;

import java.util.ArrayList;

public class LessonBottomSheetDialog extends BottomSheetDialogFragment implements View.OnClickListener{

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * any other code falls through that switch untouched.
     */
    private static final int PERMISSIONS_REQUEST_WRITE_STORAGE = 1;

    /**
     * Filled from the arguments in onCreateView; every click handler and both runnables read it,
     * so none of them may run before the view is created.
     */
    private Material lesson;
    /**
     * The host activity captured in onCreateView; used for string lookups, toasts and dialog
     * button colours.
     */
    private Context context;
    /**
     * By the time onClick runs, the switch has already flipped itself. Handlers that refuse the
     * action flip it back, and onAvailableOfflineToggle reads its checked state to choose between
     * downloading and removing.
     */
    private SwitchCompat availableOffline;
    /**
     * Set by the host before the sheet is shown; the delete dialog checks it for null before
     * calling it.
     */
    private DeleteLessonListener deleteLessonListener;
    /**
     * The draft-status click calls this listener without a null check, so the host must set it
     * whenever that row can be visible.
     */
    private PublishLessonListener publishLessonListener;
    /**
     * May be null; every label lookup then falls back to the plain English words "lesson",
     * "Lesson" and "lessons".
     */
    private PvtSiteInfo info;

    //various labels
    private String lesson_label;
    /**
     * Plural and capitalised forms of the site's lesson term, used in dialog titles and snackbar
     * messages.
     */
    private String lessons_label;
    private String caps_lesson_label;
    private LinearLayout llOffline;
    private View contentView;
    /**
     * Set to 3 (downloading) or 2 (in queue) in onAvailableOfflineToggle just before
     * lessonRunnable is posted. The runnable reads the field when it runs, not when it is posted,
     * so it stores whichever value was set last.
     */
    private int offline_status;

    /**
     * Posted to the main looper after a download is started or queued, so it runs after the
     * current click has been handled. It calls getActivity() at run time, not at post time.
     */
    public Runnable lessonPagesRunnable = new Runnable() {
        @Override
        public void run() {
            //save downloaded lesson pages data
            Utils.saveOfflineLessonPagesData(getActivity(), lesson.getMaterialId(), lesson.getClassroomId());
        }
    };

    /**
     * Stores the lesson's offline record, including classroom id, classroom title and the current
     * offline_status, so removeDownload can later read that status back with
     * Utils.getLessonOfflineStatus.
     */
    public Runnable lessonRunnable = new Runnable() {
        @Override
        public void run() {
            //save downloaded lesson data
            Utils.saveOfflineLessonData(getActivity(), lesson.getMaterialId(),
                    lesson.getClassroomId(), lesson.getClassroomTitle(), offline_status);
        }
    };

    /**
     * The lesson and flag go into the arguments Bundle rather than fields so the fragment
     * framework can restore them on recreation. This requires Material to be Serializable.
     */
    public static LessonBottomSheetDialog newInstance(Material feed_lesson, boolean is_offline) {
        Bundle args = new Bundle();
        args.putSerializable("lesson", feed_lesson);
        args.putBoolean("is_offline", is_offline);
        LessonBottomSheetDialog fragment = new LessonBottomSheetDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Listeners live only in fields, not in the arguments, so a recreated sheet has none until the
     * host sets them again.
     */
    public void setDeleteLessonListener(DeleteLessonListener listener) {
        deleteLessonListener = listener;
    }

    public void setPublishLessonListener(PublishLessonListener listener) {
        publishLessonListener = listener;
    }


    /**
     * Applies dark-mode colours to the sheet's views. The isAdded guard skips the work when the
     * fragment is detached, and it is called from onResume, so contentView has already been
     * inflated.
     */
    private void setUpColor() {
        if (isAdded()) {
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) contentView.findViewById(R.id.llBottomSheet), DarkModeEnum.SURFACE_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) contentView.findViewById(R.id.tvLessonTitle), DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) contentView.findViewById(R.id.offline_lesson_border), DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (ImageView) contentView.findViewById(R.id.iv_offline_lesson), DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (SwitchCompat) contentView.findViewById(R.id.scAvailableOffline), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (ImageView) contentView.findViewById(R.id.iv_unpublish), DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) contentView.findViewById(R.id.tvDraft), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (ImageView) contentView.findViewById(R.id.iv_unpublish), DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) contentView.findViewById(R.id.tvDraft), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);

        }
    }
    /**
     * Reads the arguments, the site info and the stored offline status, then inflates the layout
     * and decides which rows are visible before wiring the clicks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        info = App.getInstance().getPvtSiteInfo();
        lesson = (Material) getArguments().getSerializable("lesson");
        boolean is_offline = getArguments().getBoolean("is_offline");
        // Read once here to set the switch's initial state; removeDownload reads the status again
        // later, so a change made by the service in between is seen there.
        int lesson_status = Utils.getLessonOfflineStatus(getActivity(), lesson.getMaterialId());

        // Each term comes from the site's whitelistTerms map when site info exists; otherwise it
        // falls back to a fixed English word.
        lesson_label = (info != null) ? info.whitelistTerms.get("!lesson") : "lesson";
        caps_lesson_label = (info != null) ? info.whitelistTerms.get("!Lesson") : "Lesson";
        lessons_label = (info != null) ? info.whitelistTerms.get("!lessons") : "lessons";

        //inflate
        contentView = inflater.inflate(R.layout.lesson_more_bottom_sheet, container, false);
        llOffline = contentView.findViewById(R.id.llLessonOffline);
        TextView tvDelete = contentView.findViewById(R.id.tvDelete);
        TextView tvLessonTitle = contentView.findViewById(R.id.tvLessonTitle);
        availableOffline = contentView.findViewById(R.id.scAvailableOffline);
        LinearLayout llDraftStatus = contentView.findViewById(R.id.llDraftStatus);
        LinearLayout llDelete = contentView.findViewById(R.id.llDelete);
        LinearLayout llRemoveDownload = contentView.findViewById(R.id.llRemoveDownload);

        //show relative views
        availableOffline.setVisibility((lesson.getPagesCount() == 0) ?  View.GONE :  View.VISIBLE);
        // The remove-download row appears only when the sheet was opened for a lesson that is
        // already offline.
        llRemoveDownload.setVisibility((is_offline) ? View.VISIBLE : View.GONE);
        // The offline row is hidden when the site turns offline lessons off, when the lesson is
        // already offline, or when it is a SCORM lesson. With info null, the site setting is
        // treated as enabled. Example: an online, non-SCORM lesson on a site with
        // enable_offline_lessons true gives false || false || false, so the row is VISIBLE.
        llOffline.setVisibility(((info != null && !info.enable_offline_lessons) || is_offline || lesson.getType() == SectionsModel.MATERIAL_TYPE_SCORM_LESSON) ? View.GONE : View.VISIBLE);
        // Delete needs edit access and an online lesson; either missing hides the row.
        llDelete.setVisibility((is_offline || !lesson.getHasEditAccess()) ? View.GONE : View.VISIBLE);
        // The draft row also needs a nonzero status, edit access and an online lesson.
        llDraftStatus.setVisibility((is_offline || lesson.getStatus() == 0
                || !lesson.getHasEditAccess()) ? View.GONE : View.VISIBLE);

        //check is the lesson downloaded
        availableOffline.setChecked((lesson_status != 0));

        // Example: with the label "lesson" and the title "Intro", this shows "LESSON: Intro".
        tvLessonTitle.setText(lesson_label.toUpperCase() + ": " + lesson.getTitle());
        tvDelete.setText(getActivity().getResources().getString(R.string.delete_this_lesson, lesson_label));

        // All four clickable views share this fragment's onClick, which branches on the view id.
        llDraftStatus.setOnClickListener(this);
        llDelete.setOnClickListener(this);
        llRemoveDownload.setOnClickListener(this);
        availableOffline.setOnClickListener(this);
        return contentView;
    }

    /**
     * Tracking runs on every resume, and colours are applied here rather than in onCreateView, so
     * they are set again each time the sheet returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        Utils.trackingScreenViews("/lesson/*", "Lesson Bottomsheet");
        App.getInstance().faTrackScreens("Lesson Bottomsheet", getActivity());
        setUpColor();
    }

    /**
     * Each branch either finishes its action and dismisses the sheet, or opens a dialog whose
     * buttons dismiss it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llDraftStatus:
                String publish_msg = context.getString(R.string.publish_message);
                // The message is chosen from the status the lesson had when the sheet opened:
                // status 0 gives the publish text, anything else gives the unpublish text. The
                // listener gets it before the toggle request is sent.
                if(lesson.getStatus() != 0) {
                    publish_msg = context.getString(R.string.label_unpublish_message);
                }
                publishLessonListener.onPublishLesson(publish_msg);

                ServiceHelper service = new ServiceHelper(getActivity());
                service.togglePublishStatus(String.valueOf(lesson.getMaterialId()));

                dismiss();
                break;

            case R.id.llDelete:
                // Starts with the app's own lesson label string and is replaced by the site's term
                // whenever site info exists.
                String msg = getString(R.string.delete_lesson_alert_dialog,
                        getString(R.string.label_lesson));
                if (info != null) {
                    msg = getString(R.string.delete_lesson_alert_dialog,
                            info.whitelistTerms.get("!lesson"));
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
                // Not cancelable, so only the two buttons close this dialog, and both also dismiss
                // the bottom sheet.
                builder.setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton(getActivity().getResources().getString(R.string.alert_dialog_yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The host is notified before the delete request is issued, and
                                // the sheet is dismissed right after the request is started.
                                if(deleteLessonListener != null) {
                                    deleteLessonListener.onDeleteLesson();
                                }
                                ServiceHelper service = new ServiceHelper(getActivity());
                                service.deleteLesson(String.valueOf(lesson.getMaterialId()));
                                dismiss();
                            }
                        })
                        .setNegativeButton(getActivity().getResources().getString(R.string.alert_dialog_no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                dismiss();
                            }
                        });
                final AlertDialog alert = builder.create();
                alert.show();
                // Buttons are recoloured after show() because AlertDialog creates its buttons only
                // once it is shown; before that, getButton returns null.
                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ViewUtils.getPrimaryColor(context));
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ViewUtils.getPrimaryColor(context));
                break;

            case R.id.llRemoveDownload:
                // Uses the generic "removed from offline" message; the toggle path passes a
                // different message that also asks the user to refresh.
                removeDownload(lesson.getLessonPageIds(),
                        getActivity().getResources().getString(R.string.removed_from_offline, caps_lesson_label));
                break;

            case R.id.scAvailableOffline:
                // Without a connection nothing is started, and the switch is flipped back to undo
                // its own toggle.
                if (!App.getInstance().isInternetConnected()) {
                    Toast toast = Toast.makeText(getActivity(), R.string.error_offline, Toast.LENGTH_LONG);
                    ViewUtils.showToast(toast, 1);
                    //revert the switch state
                    availableOffline.setChecked(!availableOffline.isChecked());
                } else if(lesson.getLessonProgressionAccess() == 0){
                    String access_msg = getResources().getString(R.string.lesson_progression_access_error, (info != null) ? info.whitelistTerms.get("!lessons") : "lessons",
                            (info != null) ? info.whitelistTerms.get("!lesson") : "lesson");
                    Toast access_toast = Toast.makeText(context, access_msg, Toast.LENGTH_LONG);
                    ViewUtils.showToast(access_toast, 1);
                    availableOffline.setChecked(!availableOffline.isChecked());
                } else {
                    // Only after both checks pass does the flow continue to the permission check,
                    // which then starts, queues or removes the download.
                    checkWriteStoragePermission();
                }
                break;
        }
    }

    //request write storage permission
    public void checkWriteStoragePermission() {
        // When the permission is missing, the switch is reverted and the request is made. A later
        // grant does not resume the download, because onRequestPermissionsResult handles only
        // denial, so the user taps the switch again.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            availableOffline.setChecked(!availableOffline.isChecked());
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_WRITE_STORAGE);
        } else {
            // Whether the service is already running in the foreground decides between starting a
            // new download and adding this lesson to the queue.
            boolean isServiceRunningInForeground = Utils.isServiceRunningInForeground(getActivity(),
                    OfflineLessonService.class);
            ArrayList<Integer> lesson_pages_id = lesson.getLessonPageIds();
            onAvailableOfflineToggle(isServiceRunningInForeground, lesson_pages_id);
        }
    }

    /**
     * Three branches: switch on and no service starts the service with status 3; switch on and
     * service running queues the lesson with status 2; switch off goes to removal.
     */
    private void onAvailableOfflineToggle(boolean isServiceRunningInForeground,
                                          ArrayList<Integer> lesson_pages_id) {
        if(availableOffline.isChecked() && !isServiceRunningInForeground) { //service is not running
            Intent offlineLessonService = new Intent(getActivity(), OfflineLessonService.class);
            // The action string tells the service to start in the foreground; the extras carry the
            // lesson id, the title and the page ids as a JSON array string.
            offlineLessonService.setAction("com.elvalix.android.app.services.OfflineLessonWorker.action.startforeground");
            offlineLessonService.putExtra(OfflineLessonService.LESSON_ID_KEY, lesson.getMaterialId());
            offlineLessonService.putExtra(OfflineLessonService.LESSON_TITLE_KEY, lesson.getTitle());
            // If JSON conversion throws, the stack trace is printed and the service is still
            // started, just without the page-ids extra.
            try {
                offlineLessonService.putExtra(OfflineLessonService.LESSON_PAGE_IDS_KEY,
                        App.objectMapper.writeValueAsString(lesson_pages_id));
            } catch (Exception e) {
                e.printStackTrace();
            }
            getActivity().startService(offlineLessonService);
            // Set before posting, so lessonRunnable records the lesson as downloading.
            offline_status = 3; //downloading
            new Handler(Looper.getMainLooper()).post(lessonRunnable);
            new Handler(Looper.getMainLooper()).post(lessonPagesRunnable);
            dismiss();
            Utils.showLessonDownloadSnackbar(context);
        } else if(availableOffline.isChecked() && isServiceRunningInForeground) { //service is running
            //add the lesson to queue of download
            LessonDownload lessonDownload = new LessonDownload();
            lessonDownload.lesson_id = lesson.getMaterialId();
            lessonDownload.lesson_title = lesson.getTitle();
            lessonDownload.lesson_pages_id = lesson_pages_id;
            // The queue is held by the worker's companion object, so a lesson added here is
            // visible to the download worker already running.
            OfflineLessonWorker.Companion.getLessonDownloadQueue().add(lessonDownload);
            offline_status = 2; //in queue
            new Handler(Looper.getMainLooper()).post(lessonRunnable);
            new Handler(Looper.getMainLooper()).post(lessonPagesRunnable);
            Snackbar.make(getActivity().findViewById(android.R.id.content),
                    getActivity().getResources().getString(R.string.added_to_queue, lesson_label),
                    Snackbar.LENGTH_LONG).show();
            dismiss();
        } else { //remove lesson from offline
            removeDownload(lesson_pages_id,
                    getActivity().getResources().getString(R.string.removed_from_offline_please_refresh, caps_lesson_label));
        }
    }

    /**
     * Reads the stored status afresh and shows a dialog to match: 2 queued, 3 downloading, 1 or 5
     * finished, 4 failed. Any other value, such as 0, shows nothing and leaves the sheet open.
     */
    private void removeDownload(final ArrayList<Integer> pages_id, final String message) {
        int status = Utils.getLessonOfflineStatus(getActivity(), lesson.getMaterialId());
        if(status == 2) { //lesson is in queue
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
            builder.setTitle(getActivity().getResources().getString(R.string.remove_from_queue));
            builder.setMessage(getActivity().getResources().getString(R.string.available_offline_message, lesson_label))
                    .setCancelable(false)
                    .setPositiveButton(R.string.text_delete, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            LessonDownload lessonDownload = new LessonDownload();
                            lessonDownload.lesson_id = lesson.getMaterialId();
                            lessonDownload.lesson_title = lesson.getTitle();
                            lessonDownload.lesson_pages_id = pages_id;
                            // Collection remove matches by equals, so this freshly built object
                            // finds the queued entry only if LessonDownload compares by these
                            // fields.
                            OfflineLessonWorker.Companion.getLessonDownloadQueue().remove(lessonDownload);
                            // Downloaded attachments are deleted first, then the stored offline
                            // lesson record, so the lesson reads as not offline afterwards.
                            Utils.deleteLessonDownloadedAttachments(getActivity(), lesson.getMaterialId());
                            Utils.deleteOfflineLesson(getActivity(), lesson.getMaterialId());
                            dismiss();
                            //show snackbar
                            Snackbar.make(getActivity().findViewById(android.R.id.content),
                                    message,
                                    Snackbar.LENGTH_LONG).show();
                        }
                    })
                    .setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dismiss();
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();

        } else if(status == 3) { //lesson is downloading
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
            builder.setTitle(getActivity().getResources().getString(R.string.stop_downloading));
            builder.setMessage(getActivity().getResources().getString(R.string.available_offline_message, lesson_label))
                    .setCancelable(false)
                    .setPositiveButton(R.string.text_stop, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The foreground service is told to stop before the partial files and
                            // records are deleted.
                            stopOfflineLessonService();
                            Utils.deleteLessonDownloadedAttachments(getActivity(), lesson.getMaterialId());
                            Utils.deleteOfflineLesson(getActivity(), lesson.getMaterialId());
                            dismiss();
                            //show snackbar
                            Snackbar.make(getActivity().findViewById(android.R.id.content),
                                    message,
                                    Snackbar.LENGTH_LONG).show();
                        }
                    })
                    .setNegativeButton(R.string.text_continue, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dismiss();
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();

        } else if(status == 1 || status == 5) { //lesson is completed download
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
            builder.setTitle(getActivity().getResources().getString(
                    R.string.delete_from_offline, lessons_label));
            builder.setMessage(getActivity().getResources().getString(R.string.available_offline_message,
                    lesson_label))
                    .setCancelable(false)
                    .setPositiveButton(R.string.text_delete, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Utils.deleteLessonDownloadedAttachments(getActivity(), lesson.getMaterialId());
                            Utils.deleteOfflineLesson(getActivity(), lesson.getMaterialId());
                            dismiss();
                            //show snackbar
                            Snackbar.make(getActivity().findViewById(android.R.id.content),
                                    message,
                                    Snackbar.LENGTH_LONG).show();
                        }
                    })
                    .setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dismiss();
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();

        } else if(status == 4) { //lesson is failed to download
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
            builder.setTitle(getActivity().getResources().getString(R.string.are_you_sure_remove_lesson));
            builder.setMessage(getActivity().getResources().getString(R.string.remove_download_alert,
                    lesson_label))
                    .setCancelable(false)
                    .setPositiveButton(R.string.text_delete, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Utils.deleteLessonDownloadedAttachments(getActivity(), lesson.getMaterialId());
                            Utils.deleteOfflineLesson(getActivity(), lesson.getMaterialId());
                            dismiss();
                            //show snackbar
                            Snackbar.make(getActivity().findViewById(android.R.id.content),
                                    getActivity().getResources().getString(R.string.removed_from_offline, caps_lesson_label),
                                    Snackbar.LENGTH_LONG).show();
                        }
                    })
                    .setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dismiss();
                        }
                    });

            final AlertDialog alert = builder.create();
            alert.show();
            // Recolouring happens after show() for the same reason as in the delete dialog.
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ViewUtils.getPrimaryColor(getActivity()));
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ViewUtils.getPrimaryColor(getActivity()));
        }
    }

    /**
     * Only denial is acted on. An empty grantResults array, which a cancelled request produces,
     * counts as denial too.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_WRITE_STORAGE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // permission denied
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // A rationale is shown when the user has denied the permission before but
                        // can still be asked again, so a short toast is enough.
                        Toast toast = Toast.makeText(getActivity(), R.string.storage_permission_denied, Toast.LENGTH_LONG);
                        ViewUtils.showToast(toast, 1);
                    } else {
                        // No rationale after a denial usually means the user chose not to be asked
                        // again, so a dialog from Utils.permissionDenied is shown instead.
                        Utils.permissionDenied(getActivity(), getString(R.string.storage_permission_title),
                                getString(R.string.storage_permission_alert));
                    }
                }
                return;
        }
    }

    //stop the foreground offline lesson service
    public void stopOfflineLessonService() {
        // Returns quietly when there is no live activity to send the stop intent from, since it is
        // called from a dialog button that may fire late.
        if(getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Intent offlineLessonService = new Intent(getActivity(), OfflineLessonService.class);
        // Same service, but the stop action; startService delivers the intent to the running
        // service instead of starting a new download.
        offlineLessonService.setAction("com.elvalix.android.app.services.OfflineLessonWorker.action.stopforeground");
        getActivity().startService(offlineLessonService);
    }

    //delete lesson listener
    public interface DeleteLessonListener {
        /**
         * Called when the user confirms deletion, before the delete request is sent.
         */
        void onDeleteLesson();
    }

    //publish lesson listener
    public interface PublishLessonListener {
        /**
         * Receives the publish or unpublish text chosen in onClick, before the toggle request is
         * sent.
         */
        void onPublishLesson(String message);
    }
}
