/*
 * Works out the download state of post media attachments and keeps it current, using a local
 * attachment database, the system DownloadManager and a HEAD request for the file size.
 * initMediaState runs CheckMediaStateTask on a new thread. A stored row decides the state
 * directly, while a missing row sends a HEAD request whose HeadRequestResult records the size in a
 * new row. Rows holding a DownloadManager id are handed to trackDownloadProgress, which polls
 * checkDownloadStatus once a second on one shared scheduler thread until the download leaves the
 * running states. Results reach the item view through the main looper, and background tasks hold
 * the context, view and media weakly, stopping once the context or media is collected.
 */
package com.elvalix.android.app.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.AttachmentDownloadsEntity;
import com.elvalix.android.app.json.model.PostState;
import com.elvalix.android.app.ui.attachments.MediaFileAttachmentContainer;
import com.elvalix.android.app.ui.attachments.OtherAttachmentContainer;
import com.elvalix.core.network.HeadRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class DownloadHelper {

    /**
     * Process-wide singleton: startSchedulingService replaces it, shutdownSchedulingService clears
     * it, and getSchedulingInstance creates one lazily.
     */
    private static DownloadHelper instance;
    /**
     * A single thread, so the polls run one after another and never overlap.
     */
    private ScheduledExecutorService schedPool;
    /**
     * Maps a media url to its running poll, so a second request for the same url replaces the
     * tracker instead of adding one; it is guarded by this instance's monitor.
     */
    private HashMap<String, ScheduledFuture> bgTasks;

    private DownloadHelper() {
        schedPool = Executors.newScheduledThreadPool(1);
        bgTasks = new HashMap<>();
    }

    /**
     * Any earlier instance's pool is shut down first, which stops its pollers; its map goes with
     * it, so tracking must be requested again afterwards.
     */
    public static void startSchedulingService() {

        if(instance != null) {
            instance.destroy();
        }

        instance = new DownloadHelper();
    }

    public static void shutdownSchedulingService() {
        if(instance != null) {
            instance.destroy();
            instance = null;
        }
    }

    public static synchronized DownloadHelper getSchedulingInstance() {
        if(instance == null) {
            instance = new DownloadHelper();
            return instance;
        }
        return instance;
    }

    /**
     * True from a start or a lazy get until a shutdown.
     */
    public static boolean isSchedulerRunning() {
        return instance != null;
    }

    /**
     * shutdownNow interrupts a running poll and drops the queued ones.
     */
    private void destroy() {
        schedPool.shutdownNow();
    }

    /**
     * Cancels any tracker already registered for mi.url before scheduling the new one, so this map
     * holds at most one poll per url.
     */
    public synchronized void trackDownloadProgress(Context ctx, View v, PostState.Media mi) {

        if(bgTasks.containsKey(mi.url)) {
            ScheduledFuture downloadTask = bgTasks.get(mi.url);
            downloadTask.cancel(true);
            bgTasks.remove(mi.url);
        }

        CheckDownloadProgress cp = new CheckDownloadProgress(ctx, v, mi);
        ScheduledFuture future = cp.scheduleSelf();
        bgTasks.put(mi.url, future);
    }

    /**
     * Queries DownloadManager by mi.downloadId and copies the result into mi. It does blocking
     * database work, and both callers here run it on background threads.
     */
    private static void checkDownloadStatus(Context ctx, PostState.Media mi) {
        DownloadManager dm = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query q = new DownloadManager.Query();
        q.setFilterById(mi.downloadId);
        Cursor c  = dm.query(q);
        try {
            // When the row count is 0 the system no longer knows the id, so the media falls back
            // to NOT_DOWNLOADED; the database row is left untouched on this path.
            if(c.getCount() > 0) {
                // The filter matches a single id, so only the first row is read.
                c.moveToNext();
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    // A finished download stores its local URI both on mi and in the database row
                    // for mi.fid, which lets a later CheckMediaStateTask go straight to
                    // LOCAL_STORAGE.
                    case DownloadManager.STATUS_SUCCESSFUL:
                        String localPath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        mi.state = Contract.MediaState.LOCAL_STORAGE;
                        mi.localPath = localPath;
                        mi.bytesDownloaded = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));

                        AttachmentDownloadsEntity adownloadsEntity = new AttachmentDownloadsEntity();
                        adownloadsEntity.setLocalPath(localPath);
                        AppDataBase.Companion.getDatabaseInstance(ctx).attachmentDownloadsDao().updateLocalFilePath(localPath, mi.fid);

                        break;

                    // A failed download clears mi, and a new thread clears the row's dmId and
                    // local path. The row is found by downloadUrl, or url when that is null, the
                    // same key DbInsertTask saved it under.
                    case DownloadManager.STATUS_FAILED:
                        mi.state = Contract.MediaState.NOT_DOWNLOADED;
                        mi.localPath = null;
                        mi.bytesDownloaded = 0;
                        mi.downloadId = 0;
                        //remove the dm_id from dbentity
                        new Thread(new ResetDownloadTask(ctx, mi.downloadUrl != null ? mi.downloadUrl : mi.url)).start();
                        break;

                    // Paused, pending and running all fall through to DOWNLOADING with the bytes
                    // received so far; any other status leaves mi unchanged.
                    case DownloadManager.STATUS_PAUSED:

                    case DownloadManager.STATUS_PENDING:

                    case DownloadManager.STATUS_RUNNING:
                        mi.state = Contract.MediaState.DOWNLOADING;
                        mi.bytesDownloaded = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        break;
                }
            }
            else {
                mi.state = Contract.MediaState.NOT_DOWNLOADED;
                mi.localPath = null;
                mi.bytesDownloaded = 0;
                mi.downloadId = 0;
            }
        }
        finally {
            // Closed in finally so the cursor is released even when a column lookup throws.
            c.close();
        }
    }

    /**
     * An inner class, so each poll can use the owning helper's schedPool and lock it to edit
     * bgTasks.
     */
    private class CheckDownloadProgress implements Runnable {

        private WeakReference<Context> contextRef;
        private WeakReference<View> viewRef;
        private WeakReference<PostState.Media> mediaRef;
        private ScheduledFuture future;

        private CheckDownloadProgress(Context context, View v, PostState.Media mediaInfo) {
            contextRef = new WeakReference<>(context);
            viewRef = new WeakReference<>(v);
            mediaRef = new WeakReference<>(mediaInfo);
        }

        /**
         * Ends itself when the context or media has been collected, or once a check leaves mi
         * outside DOWNLOADING. Example: a RUNNING status keeps it polling, while SUCCESSFUL
         * switches mi to LOCAL_STORAGE and the poll cancels after its final view update.
         */
        @Override
        public void run() {
            Context ctx = contextRef.get();
            PostState.Media mediaInfo;

            if(ctx == null || (mediaInfo = mediaRef.get()) == null) {
                destroySelf();
            }
            else {
                checkDownloadStatus(ctx, mediaInfo);
                if (viewRef.get() != null) {
                    // Posted to the main looper because this runs on the scheduler thread; AUDIO
                    // media goes to OtherAttachmentContainer, every other type to
                    // MediaFileAttachmentContainer.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if(mediaInfo.type != MediaFileAttachmentContainer.Type.AUDIO) {
                                MediaFileAttachmentContainer.updateDownloadInfo(viewRef.get(), mediaInfo);
                            }
                            else {
                                OtherAttachmentContainer.updateDownloadInfo(viewRef.get(), mediaInfo);
                            }
                        }
                    });
                }

                // Once the download has ended, one more view update is posted before the poll
                // cancels itself.
                if(mediaInfo.state != Contract.MediaState.DOWNLOADING) {
                    if (viewRef.get() != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if(mediaInfo.type != MediaFileAttachmentContainer.Type.AUDIO) {
                                    MediaFileAttachmentContainer.updateDownloadInfo(viewRef.get(), mediaInfo);
                                }
                                else {
                                    OtherAttachmentContainer.updateDownloadInfo(viewRef.get(), mediaInfo);
                                }
                            }
                        });
                    }
                    destroySelf();
                }
            }
        }

        /**
         * The first run is immediate, then one runs every second; at a fixed rate a slow run
         * delays the next instead of overlapping it.
         */
        public ScheduledFuture scheduleSelf() {
            future = schedPool.scheduleAtFixedRate(this, 0, 1, TimeUnit.SECONDS);
            return future;
        }

        /**
         * Removes the map entry only if it still points at this poll, so a newer tracker for the
         * same url stays registered; it takes the same lock trackDownloadProgress holds.
         */
        public void destroySelf() {
            synchronized (DownloadHelper.this) {
                PostState.Media media = mediaRef.get();
                if(media != null && DownloadHelper.this.bgTasks.get(media.url) == future)
                    DownloadHelper.this.bgTasks.remove(media.url);
                future.cancel(true);
            }
        }
    }

    /**
     * Decides a media item's first state; it runs on the thread started by initMediaState and does
     * its database work there.
     */
    private static class CheckMediaStateTask implements Runnable {

        private WeakReference<Context> contextRef;
        private WeakReference<View> viewRef;
        private WeakReference<PostState.Media> mediaInfoRef;

        public CheckMediaStateTask(Context context, View v, PostState.Media mediaInfo) {
            contextRef = new WeakReference<>(context);
            viewRef = new WeakReference<>(v);
            mediaInfoRef = new WeakReference<>(mediaInfo);
        }

        @Override
        public void run() {
            Context ctx = contextRef.get();
            PostState.Media mediaInfo = mediaInfoRef.get();

            if(ctx == null || mediaInfo == null)
                return;

            AttachmentDownloadsEntity aentity = AppDataBase.Companion.getDatabaseInstance(ctx)
                    .attachmentDownloadsDao().getAttachmentDownloadEntityByFid(mediaInfo.fid);

            // Example: a row with size 2048 and neither dmId nor path gives NOT_DOWNLOADED, size 0
            // gives NOT_AVAILABLE, a dmId resumes polling, and a stored path gives LOCAL_STORAGE.
            if(aentity != null) {

                mediaInfo.size = aentity.getSize();

                if(aentity.getLocalPath() == null) {
                    if(aentity.getDmId() == null) {
                        if(mediaInfo.size != 0) {
                            mediaInfo.state = Contract.MediaState.NOT_DOWNLOADED;
                        }
                        else {
                            mediaInfo.state = Contract.MediaState.NOT_AVAILABLE;
                        }
                    }
                    else {
                        // The status is read once right away so the view update posted below shows
                        // it, then trackDownloadProgress keeps it current.
                        mediaInfo.downloadId = aentity.getDmId();
                        DownloadHelper.checkDownloadStatus(ctx, mediaInfo);
                        DownloadHelper.getSchedulingInstance().trackDownloadProgress(contextRef.get(), viewRef.get(), mediaInfoRef.get());
                    }
                }
                else {
                    mediaInfo.state = Contract.MediaState.LOCAL_STORAGE;
                    mediaInfo.localPath = aentity.getLocalPath();
                }

                // Posted to the main looper since this task runs on a background thread.
                if(viewRef.get() != null){
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if(mediaInfo.type != MediaFileAttachmentContainer.Type.AUDIO) {
                                MediaFileAttachmentContainer.updateDownloadInfo(viewRef.get(), mediaInfo);
                            }
                            else {
                                OtherAttachmentContainer.updateDownloadInfo(viewRef.get(), mediaInfo);
                            }
                        }
                    });
                }
            }
            else {
                // No row yet, so the server is asked for headers. The listener stores the size as
                // a new row keyed by downloadUrl, or url when that is null, together with the fid.
                HeadRequestResult listenerObject = new HeadRequestResult(contextRef, viewRef, mediaInfoRef, mediaInfo.downloadUrl != null ? mediaInfo.downloadUrl : mediaInfo.url, mediaInfo.fid);

                String requestUrl = Utils.mergeUrlIfRequired(mediaInfo.downloadUrl != null ? mediaInfo.downloadUrl : mediaInfo.url);
                // "/#" is appended to the request url only when the media url contains
                // "system/files".
                if(mediaInfo.url.contains("system/files")) {
                    requestUrl = requestUrl + "/#";
                }

                /*Request the headers for the download url*/
                HeadRequest headRequest = new HeadRequest(requestUrl, listenerObject, listenerObject);

                // The app's cookies are joined with no separator into a single Cookie header,
                // which is added even when the list is null. If building the headers throws, the
                // stack trace is printed and the request is still queued.
                try {
                    Map<String, String> headers = new HashMap<>();
                    ArrayList<String> cookiesList = App.getInstance().getCookies();
                    String cookies = "";

                    if (cookiesList != null) {
                        for (String cookie : cookiesList) {
                            cookies += cookie;
                        }
                    }
                    headers.put("Cookie", cookies);

                    headRequest.setHeaders(headers);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                App.getInstance().addRequestToQueue(headRequest);
            }
        }
    }

    /**
     * Clears the DownloadManager id and local path on the row found by url, so the next state
     * check neither resumes polling nor reports local storage. It holds the context strongly and
     * runs on its own thread.
     */
    public static class ResetDownloadTask implements Runnable {

        private Context context;
        private String attachmentUrl;

        public ResetDownloadTask(Context ctx, String url) {
            context = ctx;
            attachmentUrl = url;
        }

        @Override
        public void run() {
            AttachmentDownloadsEntity aentity = AppDataBase.Companion.getDatabaseInstance(context)
                    .attachmentDownloadsDao().getAttachmentDownloadEntityByUrl(attachmentUrl);
            if(aentity != null) {
                aentity.setDmId(null);
                aentity.setLocalPath(null);
                AppDataBase.Companion.getDatabaseInstance(context).attachmentDownloadsDao().updateAttachmentDownloads(aentity);
            }
        }
    }

    public static class SaveDownloadIdTask implements Runnable {

        private Context context;
        private String attachmentUrl;
        private String fid;
        private long downloadId;

        public SaveDownloadIdTask(Context ctx, String url, long dmid, String fid) {
            context = ctx;
            attachmentUrl = url;
            downloadId = dmid;
            this.fid = fid;
        }

        /**
         * Writes the DownloadManager id onto the row for fid; CheckMediaStateTask reads it back
         * through getDmId to resume polling.
         */
        @Override
        public void run() {
            AppDataBase.Companion.getDatabaseInstance(context).attachmentDownloadsDao().updateDmId(downloadId, fid);
        }
    }

    /**
     * Records a HEAD result as a new row, and does nothing once the context has been collected.
     */
    private static class DbInsertTask implements Runnable {

        private WeakReference<Context> contextRef;
        private String url;
        private long attachmentSize;
        private String fid;

        public DbInsertTask(WeakReference<Context> contextRef, String url, long attachmentSize, String fid) {
            this.contextRef = contextRef;
            this.url = url;
            this.fid = fid;
            this.attachmentSize = attachmentSize;
        }

        @Override
        public void run() {
            Context context = contextRef.get();
            if(context == null) {
                return;
            }

            AttachmentDownloadsEntity attachmentDownloadsEntity = new AttachmentDownloadsEntity();
            attachmentDownloadsEntity.setUrl(url);
            attachmentDownloadsEntity.setSize(attachmentSize);
            attachmentDownloadsEntity.setFid(fid);

            AppDataBase.Companion.getDatabaseInstance(context).attachmentDownloadsDao().insertAttachmentDownloads(attachmentDownloadsEntity);
        }
    }

    /**
     * Listener for the HEAD request; it changes the media and calls the view updaters directly,
     * without posting to the main looper.
     */
    private static class HeadRequestResult implements Response.Listener<Map<String, String>>, Response.ErrorListener {

        private WeakReference<Context> contextRef;
        private WeakReference<View> viewRef;
        private WeakReference<PostState.Media> mediaRef;
        private String attachmentUrl;
        private String fid;

        public HeadRequestResult(WeakReference<Context> context, WeakReference<View> v, WeakReference<PostState.Media> media, String attachmentUrl, String fid) {
            this.contextRef = context;
            this.viewRef = v;
            this.mediaRef = media;
            this.attachmentUrl = attachmentUrl;
            this.fid = fid;
        }

        @Override
        public void onResponse(Map<String, String> response) {

            String contentLengthStr = response.get("Content-Length");
            // A missing Content-Length counts as 0, and a non-numeric value makes parseLong throw.
            // The row is inserted even at size 0, so later checks read NOT_AVAILABLE from the
            // database instead of sending another request.
            long contentLength = contentLengthStr != null ? Long.parseLong(contentLengthStr) : 0 ;

            /*Insert into database*/
            new Thread(new DbInsertTask(contextRef, attachmentUrl, contentLength, fid)).start();

            PostState.Media media = mediaRef.get();
            if(media != null) {
                // Example: Content-Length "5120" gives NOT_DOWNLOADED with size 5120, while a
                // missing header or "0" gives NOT_AVAILABLE.
                if(contentLength != 0) {
                    //If content-length == 0, means url is not available.
                    media.state = Contract.MediaState.NOT_DOWNLOADED;
                    media.size = contentLength;
                }
                else {
                    media.state = Contract.MediaState.NOT_AVAILABLE;
                }
                if(viewRef.get() != null) {
                    if(media.type != MediaFileAttachmentContainer.Type.AUDIO) {
                        MediaFileAttachmentContainer.updateDownloadInfo(viewRef.get(), media);
                    }
                    else {
                        OtherAttachmentContainer.updateDownloadInfo(viewRef.get(), media);
                    }
                }
            }
        }

        /**
         * Any request error marks the media NOT_AVAILABLE. Nothing is written to the database, so
         * the next check sends the request again.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            PostState.Media media = mediaRef.get();
            if(media != null) {
                media.state = Contract.MediaState.NOT_AVAILABLE;
                if(viewRef.get() != null) {
                    if(media.type != MediaFileAttachmentContainer.Type.AUDIO) {
                        MediaFileAttachmentContainer.updateDownloadInfo(viewRef.get(), media);
                    }
                    else {
                        OtherAttachmentContainer.updateDownloadInfo(viewRef.get(), media);
                    }
                }
            }
        }
    }

    /**
     * The task is built first, but its thread starts only when mediaInfo and its fid are non-null,
     * since every lookup goes by fid.
     */
    public static void initMediaState(Context context, View itemView, PostState.Media mediaInfo) {
        CheckMediaStateTask task = new CheckMediaStateTask(context, itemView, mediaInfo);
        if(mediaInfo != null && mediaInfo.fid != null) {
            new Thread(task).start();
        }
    }
}
