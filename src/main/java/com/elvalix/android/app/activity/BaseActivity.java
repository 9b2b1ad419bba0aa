/*
 * Turns network error events into one batched toast, downloads and opens attachments behind a
 * storage-permission check, and runs a timed poll of audio transcoding status. Error events from
 * EventBus add distinct messages to a shared string, which a single delayed runnable shows and
 * then clears. A download is queued with the system DownloadManager and watched by a background
 * thread. That thread saves the finished file to the local database and reports progress to the
 * registered file-status listener on the UI thread. Transcoding polls run on a Timer that keeps
 * only the latest request, and 412 events reschedule the poll until the stored status is failed or
 * completed. Without setFileStatListener, no progress is reported and no transcoding status
 * request is sent.
 */
package com.elvalix.android.app.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.fasterxml.jackson.databind.JsonNode;
import com.ipaulpro.afilechooser.utils.FileUtils;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.PermissionHandler;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.AudioTranscodingStatusEntity;
import com.elvalix.android.app.architecture.entity.NewsfeedAttachmentEntity;
import com.elvalix.android.app.enums.AudioTranscodingEnum;
import com.elvalix.android.app.models.AttachmentModel;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.ui.attachments.OtherAttachmentContainer;
import com.elvalix.android.app.utils.DownloadUtils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.core.network.model.ErrorResponseModel;

import de.greenrobot.event.EventBus;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class BaseActivity extends NoInternetActivity implements OtherAttachmentContainer.AttachmentClickListener, OtherAttachmentContainer.FileDownloadListener, OtherAttachmentContainer.AudioTransCodingListener {
    /**
     * Permission request codes; onRequestPermissionsResult uses them to choose whether to resume
     * opening or downloading once the user answers.
     */
    private static final int STORAGE_DOWNLOAD_FILE = 1008;
    private static final int STORAGE_OPEN_FILE_FROM_APP = 1007;
    /**
     * errorHandler and errorRunnable make up the delayed toast. The handler is dropped on pause
     * and destroy and recreated on the next error, while the runnable is built once and reused.
     */
    public Handler errorHandler;
    public Runnable errorRunnable;
    /**
     * Kept, together with fileUri, so the file can still be opened after the permission dialog
     * returns.
     */
    public String fileMimeType;
    private GetFileStatListener fileStatListener;
    public String fileUri;
    /**
     * Remembered so onRequestPermissionsResult can restart the download.
     */
    private AttachmentModel finalAttachmentModel;
    private ServiceHelper helper;
    /**
     * Refers to the most recent download poller; each downloadFile call overwrites it, and the
     * poller uses it to interrupt itself.
     */
    Thread thread;
    /**
     * Delay in milliseconds before the batched error toast appears; each new error restarts it.
     */
    public final int ERROR_WAITING_DURATION = 1000;
    /**
     * Collects distinct messages, each followed by ". ", until the runnable shows and clears them.
     */
    public String errorMessages = "";
    /**
     * Replaced on every initiateApiCall, so at most one transcoding poll is pending.
     */
    private Timer mTimer = new Timer();

    public interface GetFileStatListener {
        void onGetFileStatListener(AttachmentModel attachmentModel);
    }

    /**
     * Sets both the service used for transcoding status requests and the listener that receives
     * progress; a null for either silences that side.
     */
    public void setFileStatListener(ServiceHelper helper, GetFileStatListener listener) {
        this.helper = helper;
        this.fileStatListener = listener;
    }

    public GetFileStatListener getFileStatListener() {
        return this.fileStatListener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the onEventMainThread handlers; it is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
        try {
            // Removes a pending toast so it is not shown while paused; the runnable is kept and
            // attached to a new handler on the next error.
            if (!(this.errorHandler == null || this.errorRunnable == null)) {
                this.errorHandler.removeCallbacks(this.errorRunnable);
                this.errorHandler = null;
            }
        } catch (Exception e) {
            Log.e(BaseActivity.class.getSimpleName(), e.getMessage());
        }
    }

    /**
     * Removes any pending toast, adds a message according to the error kind, then posts the toast
     * again after ERROR_WAITING_DURATION, so errors arriving within a second share one toast. For
     * example, two generic failures 500 ms apart add the failed-request text once, because the
     * contains check skips the second, and one toast shows 1000 ms after the second failure.
     */
    public void onEventMainThread(ErrorResponseModel model) {
        if (model != null && model.getMessage() != null) {
            if (!(this.errorHandler == null || this.errorRunnable == null)) {
                this.errorHandler.removeCallbacks(this.errorRunnable);
            }
            try {
                // The message body is parsed as JSON; a body that is not JSON throws and falls
                // into the catch, which adds the generic failed-request text.
                JsonNode json = App.objectMapper.readTree(model.getMessage());
                // Auth failures and the expired-token description return early, after the pending
                // toast has already been removed; text gathered so far stays in errorMessages
                // until the next error posts the toast again.
                if ((model.getE() == null || !(model.getE() instanceof AuthFailureError)) && (json == null || !json.has("error_description") || !json.get("error_description").asText().equalsIgnoreCase("The access token provided has expired."))) {
                    if (json == null || !json.has("api_error") || !json.get("api_error").has("user_msg")) {
                        // Connection-type errors replace the whole text with the no-internet
                        // label, but only when the device reports no connection; while connected
                        // they add nothing.
                        if ((model.getE() instanceof TimeoutError) || (model.getE() instanceof NoConnectionError) || (model.getE() instanceof UnknownHostException)) {
                            if (!App.getInstance().isInternetConnected()) {
                                this.errorMessages = getString(R.string.no_internet_connection_label);
                            }
                        } else {
                            String errorMessage = getString(R.string.failedRequest);
                            // The generic text is skipped if it or the no-internet label is
                            // already queued.
                            if (!(this.errorMessages.contains(errorMessage) || this.errorMessages.contains(getString(R.string.no_internet_connection_label)))) {
                                this.errorMessages += errorMessage + ". ";
                            }
                        }
                    } else {
                        // A server-supplied user message is used as given, falls back to the
                        // generic text when empty, and is added only once.
                        String error = json.get("api_error").get("user_msg").asText();
                        if (error == null || error.isEmpty()) {
                            error = getString(R.string.failedRequest);
                        }
                        if (!this.errorMessages.contains(error)) {
                            this.errorMessages += error + ". ";
                        }
                    }
                } else {
                    // Authentication failures and expired tokens show no error message.
                    return;
                }
            } catch (Exception e) {
                String errorMessage = getString(R.string.failedRequest);
                if (!(this.errorMessages.contains(errorMessage) || this.errorMessages.contains(getString(R.string.no_internet_connection_label)))) {
                    this.errorMessages += errorMessage + ". ";
                }
            }
            if (this.errorHandler == null) {
                this.errorHandler = new Handler();
            }
            if (this.errorRunnable == null) {
                // Created once and reused; it shows the text unless the activity is finishing, and
                // it always clears the text afterwards.
                this.errorRunnable = new Runnable() {
                    public void run() {
                        if (!BaseActivity.this.isFinishing() && BaseActivity.this.errorMessages != null && !BaseActivity.this.errorMessages.isEmpty()) {
                            ViewUtils.showToast(Toast.makeText(BaseActivity.this, BaseActivity.this.errorMessages, Toast.LENGTH_SHORT), 1);
                        }
                        BaseActivity.this.errorMessages = "";
                    }
                };
            }
            this.errorHandler.postDelayed(this.errorRunnable, ERROR_WAITING_DURATION);
            // Every error that gets this far is logged as a non-fatal, including those that add no
            // text.
            ViewUtils.nonfatalCrashLogs(model.getE());
        }
    }

    /**
     * Stores the target before the permission check, so both the permission callback and
     * onRequestPermissionsResult open the same file.
     */
    public void onAttachmentClick(String uri, String mimeType) {
        this.fileUri = uri;
        this.fileMimeType = mimeType;
        PermissionHandler.INSTANCE.checkForStoragePermission(this, STORAGE_OPEN_FILE_FROM_APP, new Function1<Integer, Unit>() {
            public Unit invoke(Integer integer) {
                BaseActivity.this.openDownloadedFile();
                return null;
            }
        });
    }

    /**
     * Stores the model so a later permission grant can call this method again with it.
     */
    public void onFileDownloadListener(AttachmentModel attachmentModel) {
        this.finalAttachmentModel = attachmentModel;
        PermissionHandler.INSTANCE.checkForStoragePermission(this, STORAGE_DOWNLOAD_FILE, new Function1<Integer, Unit>() {
            public Unit invoke(Integer integer) {
                Toast.makeText(BaseActivity.this, "Downloading...", Toast.LENGTH_SHORT).show();
                BaseActivity.this.downloadFile(attachmentModel);
                return null;
            }
        });
    }

    /**
     * Sends a view intent that carries the stored URI both as data with its MIME type and as a
     * stream extra. setFlags replaces all flags, so the read grant is the only flag set.
     */
    private void openDownloadedFile() {
        Log.d("tag uri", this.fileUri);
        Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
        openFileIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(this.fileUri));

        // Lets the receiving app read the URI.
        openFileIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        openFileIntent.setDataAndType(Uri.parse(this.fileUri), this.fileMimeType);
        startActivity(openFileIntent);
    }

    /**
     * Queues the attachment's URL with the system DownloadManager, passing on the app's cookies,
     * then starts a thread that follows the download by its id.
     */
    public void downloadFile(final AttachmentModel attachmentModel) {
        String downloadUrl = attachmentModel.getDownloadUrl();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        DownloadUtils.setDestinationPath(this, request, attachmentModel.getTitle());
        request.setTitle(attachmentModel.getTitle());
        try {
            // The extension is the text after the last dot, e.g. ".../report.pdf" gives "pdf";
            // with no dot, the whole URL is used. Any exception here leaves the request without a
            // MIME type.
            String extension = downloadUrl.substring(downloadUrl.lastIndexOf(".") + 1);
            request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
        } catch (Exception e) {
        }
        request.allowScanningByMediaScanner();
        String cookieHeader = "";
        // Cookie strings are joined as they are, in list order; a null list sends an empty Cookie
        // header.
        ArrayList<String> cookies = App.getInstance().getCookies();
        if (cookies != null) {
            Iterator<String> iterator = cookies.iterator();
            while (iterator.hasNext()) {
                cookieHeader = cookieHeader + iterator.next();
            }
        }
        request.addRequestHeader("Cookie", cookieHeader);
        // The notification stays after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        final DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        final long downloadId = downloadManager.enqueue(request);
        // Polls the download manager and reports progress until the download ends
        this.thread = new Thread(new Runnable() {
            public void run() {
                boolean downloading = true;
                // Each pass queries the row again, with no pause between passes, and closes the
                // cursor at the end of the pass.
                while (downloading) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor cursor = downloadManager.query(query);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        int bytesDownloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        int bytesTotal = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        // On success the file is recorded in the local database and the listener
                        // is told. In the same pass the progress block below reports again, so a
                        // finished download notifies twice.
                        if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                            if (attachmentModel != null) {
                                // The entity id and its download id both come from the fid, not
                                // from downloadId; the stored path is the file-system path
                                // resolved from the local URI.
                                long fid = attachmentModel.getFid().intValue();
                                String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                NewsfeedAttachmentEntity attachmentEntity = new NewsfeedAttachmentEntity();
                                attachmentEntity.setId(String.valueOf(attachmentModel.getFid()));
                                attachmentEntity.setDownloadId(String.valueOf(fid));
                                attachmentEntity.setFileUri(FileUtils.getPath(BaseActivity.this, Uri.parse(localUri)));
                                attachmentEntity.setFileMimeType(attachmentModel.getFilemime());
                                AppDataBase.Companion.getDatabaseInstance(BaseActivity.this).newsFeedAttachmentDao().insertNewsfeedAttachment(attachmentEntity);
                                BaseActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (BaseActivity.this.fileStatListener != null) {
                                            BaseActivity.this.fileStatListener.onGetFileStatListener(attachmentModel);
                                        }
                                    }
                                });
                            }
                            downloading = false;
                        }
                        if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                            downloading = false;
                        }
                        // Progress is a whole percent because the long product is divided as
                        // integers before it becomes a double; e.g. 1,500 of 4,000 bytes gives
                        // 150000 / 4000 = 37. A total of zero or less (size not yet known) or a
                        // failed status reports 0 instead.
                        if (bytesTotal > 0 && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_FAILED) {
                            final double progress = (long) bytesDownloaded * 100 / bytesTotal;
                            BaseActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    attachmentModel.setProgress((int) progress);
                                    if (BaseActivity.this.fileStatListener != null) {
                                        BaseActivity.this.fileStatListener.onGetFileStatListener(attachmentModel);
                                    }
                                }
                            });
                        } else {
                            BaseActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    attachmentModel.setProgress(0.0);
                                    if (BaseActivity.this.fileStatListener != null) {
                                        BaseActivity.this.fileStatListener.onGetFileStatListener(attachmentModel);
                                    }
                                }
                            });
                        }
                    } else {
                        // When there is no row for the id (cursor null or empty), progress 0 is
                        // reported and the loop ends through the flag; the interrupt only marks
                        // the thread, and the loop does not check it.
                        try {
                            BaseActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    attachmentModel.setProgress(0.0);
                                    if (BaseActivity.this.fileStatListener != null) {
                                        BaseActivity.this.fileStatListener.onGetFileStatListener(attachmentModel);
                                    }
                                }
                            });
                            BaseActivity.this.thread.interrupt();
                        } catch (Exception e) {
                            e.printStackTrace();
                            BaseActivity.this.thread = null;
                        }
                        downloading = false;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
        this.thread.start();
    }

    /**
     * Starts the transcoding poll for the attachment's fid.
     */
    public void onAudioTranscodingListener(AttachmentModel attachmentModel) {
        initiateApiCall(attachmentModel.getFid().intValue());
    }

    /**
     * On command 412 the listener is first told with null. The stored row for the event's entity
     * id then decides whether to poll again: the poll is rescheduled while the status is not
     * FAILED and transcodingCompleted is not 1. A missing status counts as INQUEUE, and a missing
     * row ends the chain.
     */
    public void onEventMainThread(Contract.EventResponse eventResponse) {
        if (eventResponse.cmd == 412) {
            if (this.fileStatListener != null) {
                this.fileStatListener.onGetFileStatListener(null);
            }
            AudioTranscodingStatusEntity audioTranscoding = AppDataBase.Companion.getDatabaseInstance(this).audioTranscodingDao().getAudioTranscodingById(String.valueOf(eventResponse.getEntityId()));
            if (audioTranscoding != null) {
                int transcodingCompleted = audioTranscoding.getTranscodingCompleted();
                // The row id must parse as an integer, and so must the status when present; a
                // non-numeric value throws here.
                int fId = Integer.parseInt(audioTranscoding.getId());
                Double progressDouble = Double.valueOf(0.0d);
                if (!(audioTranscoding.getFileTranscodingStatustypeProgress() == null || audioTranscoding.getFileTranscodingStatustypeProgress().isEmpty())) {
                    progressDouble = Double.valueOf(Double.parseDouble(audioTranscoding.getFileTranscodingStatustypeProgress()));
                }
                int status = AudioTranscodingEnum.INQUEUE.getId();
                if (audioTranscoding.getFileTranscodingStatusType() != null) {
                    status = Integer.parseInt(audioTranscoding.getFileTranscodingStatusType());
                }
                if (status != AudioTranscodingEnum.FAILED.getId() && transcodingCompleted != 1) {
                    initiateApiCall(fId);
                }
            }
        }
    }

    /**
     * Cancels any pending poll and schedules a new one 2500 ms later on the timer's thread, so
     * rapid calls for different fids keep only the last one.
     */
    public void initiateApiCall(final int fId) {
        this.mTimer.cancel();
        this.mTimer = new Timer();
        this.mTimer.schedule(new TimerTask() {
            public void run() {
                if (!BaseActivity.this.isFinishing()) {
                    // Writes a row with the current start time for the fid, then reads the row for
                    // that id back to decide whether to request status.
                    AudioTranscodingStatusEntity audioTranscodingStatusEntity = new AudioTranscodingStatusEntity();
                    audioTranscodingStatusEntity.setStartTime(String.valueOf(System.currentTimeMillis()));
                    audioTranscodingStatusEntity.setId(String.valueOf(fId));
                    AppDataBase.Companion.getDatabaseInstance(BaseActivity.this).audioTranscodingDao().insertAudioTranscoding(audioTranscodingStatusEntity);
                    AudioTranscodingStatusEntity entityOne = AppDataBase.Companion.getDatabaseInstance(BaseActivity.this).audioTranscodingDao().getAudioTranscodingById(String.valueOf(fId));
                    Double progressDouble = Double.valueOf(0.0d);
                    if (!(entityOne.getFileTranscodingStatustypeProgress() == null || entityOne.getFileTranscodingStatustypeProgress().isEmpty())) {
                        progressDouble = Double.valueOf(Double.parseDouble(entityOne.getFileTranscodingStatustypeProgress()));
                    }
                    int status = AudioTranscodingEnum.INQUEUE.getId();
                    if (entityOne.getFileTranscodingStatusType() != null) {
                        status = Integer.parseInt(entityOne.getFileTranscodingStatusType());
                    }
                    Log.d("Base Activity", fId + "  " + status + "    " + progressDouble);
                    // Requests status unless progress is exactly 100 and the status is COMPLETED;
                    // e.g. progress 100 with status INQUEUE still sends a request. When complete,
                    // the listener gets null on this timer thread.
                    if (progressDouble.doubleValue() != 100.0d || status != AudioTranscodingEnum.COMPLETED.getId()) {
                        if (BaseActivity.this.helper != null) {
                            BaseActivity.this.helper.getFileTranscodingStatus(fId);
                        }
                    } else if (BaseActivity.this.fileStatListener != null) {
                        BaseActivity.this.fileStatListener.onGetFileStatListener(null);
                    }
                }
            }
        }, 2500);
    }

    /**
     * Resumes whichever action asked for permission; a denial, or fewer than two results, does
     * nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both of the first two results must be granted.
        if (requestCode == STORAGE_OPEN_FILE_FROM_APP && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            openDownloadedFile();
        } else if (requestCode == STORAGE_DOWNLOAD_FILE && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            // Calls onFileDownloadListener again, which checks permission once more before
            // downloading the stored model.
            onFileDownloadListener(this.finalAttachmentModel);
        }
    }

    /**
     * Unregisters from EventBus and drops any pending toast so it cannot fire after the activity
     * is gone.
     */
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (!(this.errorHandler == null || this.errorRunnable == null)) {
            this.errorHandler.removeCallbacks(this.errorRunnable);
            this.errorHandler = null;
        }
    }
}
