/*
 * Downloads a lesson for offline reading as a WorkManager worker that shows a foreground progress
 * notification. The input data picks one of two paths. A stop request deletes the lesson's stored
 * pages and attachments, cancels the lesson's tagged work and starts the next queued lesson. A
 * start request walks a JSON list of page ids one at a time; for each page, performNextStep blocks
 * on a network request, writes the page to the local database and queues its attachments on a
 * ThinDownloadManager, whose listener saves a row for each finished file. The fields i and
 * waitingQueue carry progress between these methods: waitingQueue reaches 0 on success and stays
 * at -1 once the run is stopped or has failed.
 */
package com.elvalix.android.app.worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.android.volley.toolbox.RequestFuture
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.FragmentContainerActivity
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.entity.LessonAttachmentsDownloadEntity
import com.elvalix.android.app.architecture.entity.OfflineLessonsReadingEntity
import com.elvalix.android.app.json.model.LessonDownload
import com.elvalix.android.app.services.OfflineLessonService
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.ui.attachments.AttachmentContainer
import com.elvalix.android.app.utils.FileUtils
import com.elvalix.android.app.utils.Utils
import com.thin.downloadmanager.DefaultRetryPolicy
import com.thin.downloadmanager.DownloadRequest
import com.thin.downloadmanager.DownloadStatusListenerV1
import com.thin.downloadmanager.ThinDownloadManager

import java.io.File
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Per-run state lives in plain fields, so each instance serves one lesson. helper and
 * downloadManager are created only on the start path.
 */
class OfflineLessonWorker(private val mContext: Context, workerParams: WorkerParameters) :
    Worker(mContext, workerParams) {
    private val TAG = OfflineLessonWorker::class.java.simpleName
    /**
     * Count of pages finished so far. It is multiplied by the per-page increment to get the
     * notification progress, and it advances only after performNextStep returns.
     */
    private var i = 0
    private var lesson_id = 0
    private var lessonTitle: String? = null
    private var notifMgr: NotificationManager? = null
    /**
     * Set to the page count on start and read only by a debug print in loadWorker.
     */
    private var pageCount = 0
    /**
     * Pages still to fetch. It starts at the page count and drops by one per page in loadWorker.
     * -1 is the stop-or-failure marker, and once set on the start path nothing resets it. The
     * finally block in doWork reads 0 as success and -1 as cleanup.
     */
    private var waitingQueue = 0
    private var lesson_page_ids: ArrayList<Int> = ArrayList()
    private var helper: ServiceHelper? = null
    /**
     * createNotificationChannel replaces this builder on every notification update, so the text
     * and actions from an earlier build do not carry over.
     */
    private var builder: NotificationCompat.Builder? = null
    private var downloadManager: ThinDownloadManager? = null

    /**
     * The two actions are matched by string value against the constants themselves. Input carrying
     * neither action skips both branches and returns success without doing anything.
     */
    override fun doWork(): Result {
        if (inputData.getString(
                STOP_FOREGROUND_ACTION
            ) != null && inputData.getString(STOP_FOREGROUND_ACTION) == STOP_FOREGROUND_ACTION
        ) {
            // The stop request carries the lesson id; the running pass sees it stopped and takes the
            // cleanup branch in its finally block.
            lesson_id = inputData.getInt(OfflineLessonService.LESSON_ID_KEY, 0)
            waitingQueue = -1
            Utils.deleteLessonDownloadedAttachments(applicationContext, lesson_id)
            Utils.deleteOfflineLesson(applicationContext, lesson_id)
            stopForegroundService(true)

            // Once the stopped lesson is cleared, the next lesson waiting in the shared companion
            // queue is started.
            processDownloadRequestQueue()
        } else if (inputData.getString(
                START_FOREGROUND_ACTION
            ) != null && inputData.getString(START_FOREGROUND_ACTION) == START_FOREGROUND_ACTION
        ) {
            lesson_id = inputData.getInt(OfflineLessonService.LESSON_ID_KEY, 0)
            val mapper = ObjectMapper()
            // Page ids arrive as a JSON array string under LESSON_PAGE_IDS_KEY and are read as a
            // list of ints. A missing or malformed string makes readValue throw here, before the
            // try block.
            lesson_page_ids = mapper.readValue<ArrayList<Int>>(
                inputData.getString(OfflineLessonService.LESSON_PAGE_IDS_KEY),
                mapper.typeFactory.constructCollectionType(
                    MutableList::class.java, Int::class.javaPrimitiveType
                )
            )
            waitingQueue = lesson_page_ids.size
            pageCount = lesson_page_ids.size
            // This is the integer share of the progress bar per page, so the bar steps but may not
            // reach 100. With 3 pages the increment is 33, and progress goes 0, 33, 66, 99. The
            // list must not be empty, since 100 / 0 throws before the try block.
            val increment = 100 / lesson_page_ids.size
            lessonTitle = inputData.getString(OfflineLessonService.LESSON_TITLE_KEY)
            helper = ServiceHelper(applicationContext)
            downloadManager = ThinDownloadManager()
            // i is still 0 here, so the notification starts at 0 progress. createNotification only
            // configures the builder; setForegroundAsync is what shows it.
            createNotification(i * increment)
            setForegroundAsync(
                ForegroundInfo(
                    NOTIFICATION_ID, builder!!.build()
                )
            )


            try {
                for (lessonPageId in lesson_page_ids) {
                    // A stop from the notification cancels this work; the pages left are not fetched.
                    if (isStopped) {
                        waitingQueue = -1
                        break
                    }
                    // Pages are fetched strictly one after another, because performNextStep blocks
                    // on each request.
                    loadWorker(lessonPageId.toInt())

                    // The progress is reposted after every page, including one that failed inside
                    // performNextStep.
                    updateNotificationInderminate(i * increment)
                }
            } catch (e: Exception) {
                // Only exceptions that escape performNextStep's own catch land here, such as one
                // thrown while queuing the request. performNextStep reports its own failures and
                // then returns normally.
                Utils.deleteLessonDownloadedAttachments(applicationContext, lesson_id)
                Utils.deleteOfflineLesson(applicationContext, lesson_id)
                stopForegroundService(true)
                updateNotificationOnFailure(mContext.getString(R.string.failed_to_download))
                Log.e(TAG, Log.getStackTraceString(e))
                return Result.failure()
            } finally {
                System.out.println("FINAL BLOCK WAITING QUEUE :" + waitingQueue)
                // -1 is the marker set when this work stops and by updateNotificationOnFailure. On
                // the catch path above, this cleanup repeats the deletion already done there,
                // because finally runs after the catch returns.
                if (waitingQueue != -1) {
                    // On a normal finish the last progress value is posted again before the
                    // completion check below.
                    updateNotificationInderminate(i * increment)
                } else {
                    Utils.deleteLessonDownloadedAttachments(applicationContext, lesson_id)
                    Utils.deleteOfflineLesson(applicationContext, lesson_id)
                    stopForegroundService(false)
                }
                //when job is completed
                if (waitingQueue == 0) {
                    // When every page was fetched without a stop or failure, waitingQueue is 0;
                    // for example, 3 pages take it 3, 2, 1, 0. Attachment downloads queued by then
                    // may still be running, and they report only through their own listener.
                    onLessonDownloadCompleted()
                }
            }
        }


        // Failures handled inside performNextStep also end here, so success is returned even when
        // the lesson was deleted in the finally block.
        return Result.success()
    }

    /**
     * The decrement happens before the fetch, so a page that fails still counts as taken. The -1
     * marker is never decremented. The catch rethrows the same exception, so doWork's catch sees
     * the original.
     */
    private fun loadWorker(lessonPageId: Int) {
        try {
            System.out.println("TRY BLOCK WAITING QUEUE : " + pageCount)
            if (waitingQueue != -1) waitingQueue--
            performNextStep(lessonPageId)
            i = i + 1
        } catch (e: Exception) {
            throw e
        }
    }

    /**
     * Sets up the ongoing progress notification without posting it. Tapping it opens the offline
     * lessons fragment, and its cancel action sends STOP_FOREGROUND_ACTION with this lesson id to
     * OfflineLessonService through a PendingIntent.
     */
    private fun createNotification(progress: Int) {
        val stopIntent = Intent(mContext, OfflineLessonService::class.java)
        stopIntent.action = STOP_FOREGROUND_ACTION
        stopIntent.putExtra(OfflineLessonService.LESSON_ID_KEY, lesson_id)
        val pendingStopIntent = Utils.getPendingIntentService(mContext, stopIntent)

        val notificationIntent =
            Intent(mContext, FragmentContainerActivity::class.java)
        notificationIntent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_OFFLINE_LESSONS)
        val pendingNotificationIntent =
            Utils.getPendingIntentActivity(mContext, notificationIntent)

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        createNotificationChannel()
        builder?.setSmallIcon(R.drawable.connections_icon32x32)
        builder?.setContentTitle(mContext.getString(R.string.downloading) + lessonTitle)
        builder?.setProgress(100, progress, false)
        builder?.setOngoing(true)
        builder?.setContentIntent(pendingNotificationIntent)
        builder?.setDefaults(0)
        builder?.addAction(
            R.drawable.ic_cancel_grey_24px, mContext.getString(
                R.string.text_cancel
            ), pendingStopIntent
        )
    }

    /**
     * Runs before every notification update. On API 26 and above it registers the channel and
     * builds the builder against it; below that it uses the builder constructor that takes no
     * channel id. Either way a new builder replaces the old one.
     */
    private fun createNotificationChannel() {

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = mContext.getString(R.string.app_name)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(
                mContext.getString(R.string.default_notification_channel_id),
                name,
                importance
            )
            // A channel with no sound keeps the repeated progress posts silent.
            channel.setSound(null, null)
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            notifMgr = mContext.getSystemService(
                NotificationManager::class.java
            )
            notifMgr?.createNotificationChannel(channel)
            builder = NotificationCompat.Builder(
                applicationContext,
                mContext.getString(R.string.default_notification_channel_id)
            )
        } else {
            builder = NotificationCompat.Builder(applicationContext)
            notifMgr = mContext.getSystemService(Context.NOTIFICATION_SERVICE)
                    as NotificationManager
        }
    }

    /**
     * Uses the same setup as createNotification, but also posts the result under NOTIFICATION_ID.
     * This replaces the foreground notification in place.
     */
    private fun updateNotificationInderminate(progress: Int) {
        val stopIntent = Intent(mContext, OfflineLessonService::class.java)
        stopIntent.action = STOP_FOREGROUND_ACTION
        stopIntent.putExtra(OfflineLessonService.LESSON_ID_KEY, lesson_id)
        val pendingStopIntent = Utils.getPendingIntentService(mContext, stopIntent)

        val notificationIntent =
            Intent(mContext, FragmentContainerActivity::class.java)
        notificationIntent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_OFFLINE_LESSONS)
        val pendingNotificationIntent =
            Utils.getPendingIntentActivity(mContext, notificationIntent)

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        createNotificationChannel()
        builder?.setSmallIcon(R.drawable.connections_icon32x32)
        builder?.setContentTitle(mContext.getString(R.string.downloading) + lessonTitle)
        builder?.setProgress(100, progress, false)
        builder?.setDefaults(0)
        builder?.setOngoing(true)
        builder?.setContentIntent(pendingNotificationIntent)
        builder?.addAction(
            R.drawable.ic_cancel_grey_24px, mContext.getString(
                R.string.text_cancel
            ), pendingStopIntent
        )
        notifMgr?.notify(NOTIFICATION_ID, builder?.build())
    }

    /**
     * The completion notice reuses NOTIFICATION_ID. It is no longer ongoing, it clears when
     * tapped, and tapping opens offline lessons. Because the builder is new, the earlier cancel
     * action is gone.
     */
    private fun updateNotificationOnComplete() {
        val notificationIntent =
            Intent(mContext, FragmentContainerActivity::class.java)
        notificationIntent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_OFFLINE_LESSONS)
        val pendingNotificationIntent =
            Utils.getPendingIntentActivity(mContext, notificationIntent)

        createNotificationChannel()
        builder?.setSmallIcon(R.drawable.connections_icon32x32)
        builder?.setContentTitle(lessonTitle)
        builder?.setContentText(mContext.getString(R.string.tap_to_view_offline))
        builder?.setAutoCancel(true)
        builder?.setContentIntent(pendingNotificationIntent)
        builder?.setDefaults(0)
        builder?.setOngoing(false)
        notifMgr?.notify(NOTIFICATION_ID, builder?.build())
    }

    /**
     * Sets the -1 marker first, so loadWorker stops counting pages and doWork's finally block
     * deletes the lesson. It then posts a dismissible message with no tap intent.
     */
    private fun updateNotificationOnFailure(errorMessage: String) {
        waitingQueue = -1
        createNotificationChannel()
        builder?.setSmallIcon(R.drawable.connections_icon32x32)
        builder?.setContentTitle(lessonTitle)
        builder?.setContentText(errorMessage)
        builder?.setDefaults(0)
        builder?.setAutoCancel(true)
        builder?.setOngoing(false)
        notifMgr?.notify(NOTIFICATION_ID, builder?.build())
    }

    /**
     * The RequestFuture serves as both the success and the error listener, so a request error
     * comes out of get as an ExecutionException.
     */
    private fun performNextStep(lessonPageId: Int) {
        val future: RequestFuture<String> = RequestFuture.newFuture<String>()
        helper?.getLessonPageForDownload(lessonPageId, future, future)
        try {
            // Blocks the worker thread for up to DEFAULT_REQUEST_TIMEOUT milliseconds (100
            // seconds). A timeout throws into the catch below.
            val jsonString = future[DEFAULT_REQUEST_TIMEOUT.toLong(), TimeUnit.MILLISECONDS]
            val mapper = ObjectMapper()
            val lessonNode = mapper.readTree(jsonString)
            val offlineLessonsReadingEntity = OfflineLessonsReadingEntity()
            // Jackson's get returns null for a missing key, so a page without nid, title, body or
            // gridster_options throws here and takes the catch path.
            offlineLessonsReadingEntity.id = lessonNode["nid"].asInt()
            offlineLessonsReadingEntity.title = lessonNode["title"].asText()
            offlineLessonsReadingEntity.content = lessonNode["body"].asText()
            offlineLessonsReadingEntity.columnGridsterOption = lessonNode["gridster_options"].asText()
            // actions is stored as raw JSON text rather than as a parsed value.
            offlineLessonsReadingEntity.actions =
                lessonNode["actions"].toString()

            // Assessment fields are copied only when the page has a qid and that material already
            // exists in the local database. Otherwise the page is saved without them.
            if (lessonNode.has("qid")) {
                val appDatabase = AppDataBase.getDatabaseInstance(mContext)
                val materialDao = appDatabase.materialDao()
                val fetchedMaterial =
                    materialDao.getMaterialsFromMaterialIdCoroutines(lessonNode["qid"].asInt())
                if (fetchedMaterial != null) {
                    offlineLessonsReadingEntity.qid = lessonNode["qid"].asText()
                    offlineLessonsReadingEntity.assessmentTitle = fetchedMaterial.title
                    offlineLessonsReadingEntity.editAccess = fetchedMaterial.hasEditAccess
                    offlineLessonsReadingEntity.maxAttempt = fetchedMaterial.maxAttempts
                    offlineLessonsReadingEntity.attempts = fetchedMaterial.attempts
                    // The page's own status overwrites this value further down, so the material's
                    // status is kept only in assessmentStatus.
                    offlineLessonsReadingEntity.status = fetchedMaterial.status
                    offlineLessonsReadingEntity.scorm = fetchedMaterial.scorm
                    offlineLessonsReadingEntity.assessmentStatus = fetchedMaterial.status
                    offlineLessonsReadingEntity.fromTime = fetchedMaterial.fromTime
                    offlineLessonsReadingEntity.toTime = fetchedMaterial.toTime
                    offlineLessonsReadingEntity.attempted = fetchedMaterial.hasAttempted
                    offlineLessonsReadingEntity.lateSubmission = fetchedMaterial.lateSubmission
                    offlineLessonsReadingEntity.weightage = fetchedMaterial.weightage
                    offlineLessonsReadingEntity.score = fetchedMaterial.score
                    offlineLessonsReadingEntity.maxScore = fetchedMaterial.maxScore
                    val quizStats = appDatabase.quizStatsDao()
                        .getQuizStatsByIdMain(lessonNode["qid"].asInt())
                    // draft is set only when a quiz stats row exists for the same qid.
                    if (quizStats != null) {
                        offlineLessonsReadingEntity.draft = quizStats.draft
                    }
                }
            }

            val files = lessonNode["attachments"]
            // The whole attachments object is kept as text for the offline reader; the parsed node
            // in files is what drives the downloads.
            offlineLessonsReadingEntity.attachment = lessonNode["attachments"].toString()
            offlineLessonsReadingEntity.status = lessonNode["status"].asInt()
            val database = AppDataBase.getDatabaseInstance(mContext)
            val offlineLessonReadingDao = database.offlineLessonReadingDao()
            // The page row is written before any attachment is queued. A page therefore exists in
            // the database even if its attachment downloads fail later.
            offlineLessonReadingDao.insertOfflineLessonReadingContent(offlineLessonsReadingEntity)


            // Falls back to the page title when there is no media name.
            var featured_image_file_path = lessonNode["title"].asText()
            if (lessonNode.has("media")) {
                if (lessonNode["media"].has("name")) {
                    featured_image_file_path = lessonNode["media"]["name"].asText() // featured image title
                }
            }

            // A page with only links passes this check, but downloadAttachments downloads images,
            // videos, audios and files only.
            if (hasAttachments(files)) {
                downloadAttachments(featured_image_file_path, files)
            }
        } catch (e: Exception) {

            // Marks the lesson as not available offline (0), cancels its tagged work and sets the
            // -1 marker. The stored rows are deleted later, in doWork's finally block. The
            // exception is not rethrown, so doWork keeps going through the remaining page ids.
            updateOfflineLessonAvailabilityStatus(0)
            stopForegroundService(true)
            updateNotificationOnFailure(mContext.getString(R.string.failed_to_download))
            Log.e(TAG, Log.getStackTraceString(e))

        }
    }

    /**
     * Returns true when any of the five arrays is non-empty. A parse error is logged under
     * AttachmentContainer's tag and counts as having no attachments.
     */
    private fun hasAttachments(data: JsonNode): Boolean {
        try {
            if (data.has("images") && data["images"].size() != 0) return true
            if (data.has("links") && data["links"].size() != 0) return true
            if (data.has("files") && data["files"].size() != 0) return true
            if (data.has("videos") && data["videos"].size() != 0) return true
            if (data.has("audios") && data["audios"].size() != 0) return true
        } catch (e: Exception) {
            Log.e(
                AttachmentContainer::class.java.simpleName,
                "Error in parsing the JSON data provided! Hiding the attachment container."
            )
            Utils.logException(this, e)
        }
        return false
    }

    /**
     * Goes through images, videos, audios and then files. A failed space check returns from the
     * whole method, so every later attachment and type on this page is skipped.
     */
    fun downloadAttachments(title: String?, data: JsonNode) {

        if (data.has("images")) {
            for (image in data["images"]) {
                // Download the image
                if (checkInternalAvailableSpace(image)) return

                // When a true space check has returned above, the lesson has already been deleted
                // and the failure notification shown.
                var downloadLink: String? = null
                // The attachment title becomes the file name under filesDir in startDownload.
                val imageTitle: String = image["title"].asText()

                if (image.has("download")) {
                    downloadLink = image["download"].asText()
                } else if (image.has("href")) {
                    downloadLink = image.get("href").asText()
                }
                // fid becomes the id of the saved attachment row once the download completes.
                startDownload(imageTitle, TYPE_IMAGE, downloadLink, image["fid"].asInt(), null)
            }
        }

        // When videos are detected
        if (data.has("videos")) {
            for (video in data["videos"]) {
                if (checkInternalAvailableSpace(video)) return

                var downloadLink: String? = null
                val videoTitle: String = video["title"].asText()

                // Set a download link string
                if (video.has("download")) {
                    downloadLink = video["download"].asText()
                } else if (video.has("href")) {
                    downloadLink = video["href"].asText()
                }

                // If a playable MP4 link is found, override the links
                if (video["playable"].has("mp4")) {
                    downloadLink = video["playable"]["mp4"].asText()
                }
                // The mp4 link, when present, has replaced the download or href link chosen above.
                startDownload(videoTitle, TYPE_VIDEO, downloadLink, video["fid"].asInt(), null)
            }
        }

        // When audios are detected
        if (data.has("audios")) {
            for (audio in data["audios"]) {
                if (checkInternalAvailableSpace(audio)) return

                var downloadLink: String? = null
                val audioTitle: String = audio["title"].asText()

                // Set the download link
                if (audio.has("download")) {
                    downloadLink = audio.get("download").asText()
                } else if (audio.has("href")) {
                    downloadLink = audio.get("href").asText()
                }
                startDownload(audioTitle, TYPE_AUDIO, downloadLink, audio["fid"].asInt(), null)
            }
        }

        // When downloadable files are detected
        if (data.has("files")) {
            for (file in data["files"]) {
                val fileMime = file["filemime"].asText();
                // These use continue, so an unsupported or empty MIME type skips only that
                // file.
                if (fileMime.contains("application/vnd.google-apps")) {
                    continue;
                }else if (file["filemime"].asText().isEmpty()) {
                    continue;
                }
                // Files use checkExternalStorage, which only shows a toast. The return stops the
                // remaining attachments without deleting the lesson or setting the -1 marker.
                if (checkExternalStorage(file)) return;

                // Set a download link string
                var downloadLink: String? = null
                var previewLink: String? = null
                // If a direct download link is available; use it
                if (file.has("converted")) {
                    downloadLink = file["converted"].asText()
                } else if (file.has("download")) {
                    downloadLink = file["download"].asText()
                } else if (file.has("href")) {
                    downloadLink = file["href"].asText()
                }
                if (file.has("preview")) {
                    // The preview link is not downloaded; it is only stored on the attachment row.
                    previewLink = file["preview"].asText()
                }

                // Parse and set a file name and a download link
                val fileTitle: String = file["title"].asText()
                startDownload(fileTitle, TYPE_FILE, downloadLink, file["fid"].asInt(), previewLink)
            }
        }
    }

    /**
     * Measures the same FileUtils.getAvailableInternalMemorySize as checkInternalAvailableSpace,
     * and equal sizes count as not enough. The toast is posted to the main looper because this
     * runs on the worker thread. A non-numeric filesize throws NumberFormatException, which
     * performNextStep catches.
     */
    private fun checkExternalStorage(file: JsonNode): Boolean {
        val externalSpaceAvailableInBytes: Long = FileUtils.getAvailableInternalMemorySize()
        val fileSize: String? = file["filesize"].asText()
        if (externalSpaceAvailableInBytes <= (fileSize?.toLong() ?: 0)) {
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(
                    mContext,
                    R.string.post_attachment_space_error, Toast.LENGTH_LONG
                ).show()
            }
            return true
        }
        return false
    }

    private fun startDownload(
        title: String,
        type: String,
        downloadLink: String?,
        fid: Int,
        previewLink: String?
    ) {
        // An attachment with no usable link is skipped silently, and no row is saved for it.
        if (downloadLink == null) {
            return
        }
        val baseDir = mContext.filesDir
        val offlineDownloadPath =
            baseDir.toString() + "/" + title
        // Rejects a title that resolves outside filesDir, such as "../shared_prefs/x", so the
        // download cannot write beyond the app's files directory.
        if (!isInsideDirectory(baseDir, File(offlineDownloadPath))) {
            return
        }
        var cookies = ""
        // The string form of each cookie is appended in list order, and the result is sent as a
        // single Cookie header.
        val cookieList = App.getInstance().cookies
        if (cookieList != null) {
            for (cookie in cookieList) {
                cookies += cookie
            }
        }
        // The link is passed through Utils.mergeUrlIfRequired before it is parsed into the request
        // URI.
        val downloadUri = Uri.parse(Utils.mergeUrlIfRequired(downloadLink))
        val destinationUri = Uri.parse(offlineDownloadPath)
        val downloadRequest = DownloadRequest(downloadUri)
            .setRetryPolicy(DefaultRetryPolicy())
            .setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.HIGH)
            .setStatusListener(object : DownloadStatusListenerV1 {
                override fun onDownloadComplete(downloadRequest: DownloadRequest) {
                    // The row is saved only after the file has been written. It points at
                    // offlineDownloadPath, where the file landed.
                    saveAttachments(type, downloadLink, fid, offlineDownloadPath, previewLink)

                }

                override fun onDownloadFailed(
                    downloadRequest: DownloadRequest,
                    errorCode: Int, errorMessage: String
                ) {
                    // A failed download only shows a toast. No row is saved, and the lesson is not
                    // marked as failed.
                    Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show()
                }

                override fun onProgress(
                    downloadRequest: DownloadRequest,
                    totalBytes: Long,
                    downloadedBytes: Long, progress: Int
                ) {
                }
            })
        downloadRequest.addCustomHeader("Cookie", cookies)
        // add queues the request and returns without waiting, so the page loop moves on while
        // files are still downloading.
        downloadManager?.add(downloadRequest)
    }

    /**
     * Canonical paths resolve ".." and symbolic links. Appending the separator means a sibling
     * such as ".../files2" does not match ".../files", and the base directory itself does not
     * count as inside.
     */
    private fun isInsideDirectory(baseDir: File, target: File): Boolean {
        val basePath = baseDir.canonicalPath
        val targetPath = target.canonicalPath
        return targetPath.startsWith(basePath + File.separator)
    }

    /**
     * Unlike the files check, low space here deletes the lesson's data, cancels its work, sets the
     * -1 marker through updateNotificationOnFailure and returns true. A non-numeric filesize
     * throws NumberFormatException into performNextStep's catch.
     */
    private fun checkInternalAvailableSpace(attachment: JsonNode): Boolean {
        val internalSpaceAvailableInBytes: Long = FileUtils.getAvailableInternalMemorySize()
        val fileSize: String? = attachment["filesize"].asText()
        if (internalSpaceAvailableInBytes <= (fileSize?.toLong() ?: 0)) {
            Utils.deleteLessonDownloadedAttachments(applicationContext, lesson_id)
            Utils.deleteOfflineLesson(applicationContext, lesson_id)
            stopForegroundService(true)
            updateNotificationOnFailure(mContext.getString(R.string.failed_to_download_out_of_storage))
            return true
        }
        return false
    }

    /**
     * Builds a path under filesDir from a generated name rather than from the attachment title.
     */
    private fun getInternalLocalPathForDownload(url: String): String {
        return mContext.filesDir.toString() + "/" + generateRandomFilename(url)
    }

    /**
     * Hashes "uid|millis|five UUID characters" with SHA-256. Converting through BigInteger drops
     * leading zero digits, so the hex part can be shorter than 64 characters. If hashing fails,
     * the plain joined string is used as the name.
     */
    private fun generateRandomFilename(filePath: String): String {
        // Return a SHA-256 hash UID + the file extension of the file.
        val userId: Int = App.getInstance().loggedInUser.uid
        val currentTime: Long = Calendar.getInstance().timeInMillis
        val uid = UUID.randomUUID().toString().substring(0, 5)
        val string = userId.toString() + "|" + currentTime + "|" + uid
        var hash = string
        try {
            val digest: MessageDigest = MessageDigest.getInstance("SHA-256")
            val encodedhash: ByteArray = digest.digest(
                string.toByteArray(Charset.forName("UTF-8"))
            )
            hash = BigInteger(1, encodedhash).toString(16)
        } catch (exception: Exception) {
            Log.e(TAG, "Error in generating filename = " + exception.message)
        }
        // Return a hash + the extension
        return hash + com.ipaulpro.afilechooser.utils.FileUtils.getExtension(filePath)
    }

    /**
     * Uses the last segment of the URL under the attachment downloads directory, so the same URL
     * always maps to the same path.
     */
    private fun getExternalLocalPathForDownload(url: String): String {
        val downloadFileFullName: String = Utils.getLastBitFromUrl(url)
        return (FileUtils.getAttachmentDownloadsDir(applicationContext)
                + "/" + downloadFileFullName)
    }

    /**
     * Called from the download listener, once per completed file. It builds one row tying fid to
     * this lesson, its type, its source and preview URLs, and its local path.
     */
    private fun saveAttachments(
        type: String,
        url: String,
        fid: Int,
        local_path: String,
        previewUrl: String?
    ) {
        val lessonAttachmentsDownloadEntity = LessonAttachmentsDownloadEntity()
        Log.d("file id", fid.toString())
        lessonAttachmentsDownloadEntity.id = fid
        lessonAttachmentsDownloadEntity.lessonId = lesson_id
        lessonAttachmentsDownloadEntity.type = type
        lessonAttachmentsDownloadEntity.url = url
        lessonAttachmentsDownloadEntity.previewUrl = previewUrl
        lessonAttachmentsDownloadEntity.localPath = local_path
        val database = AppDataBase.getDatabaseInstance(mContext)
        val lessonAttachmentDao = database.lessonAttachmentDownloadDao()
        lessonAttachmentDao.insertLessonDownloadAttachments(lessonAttachmentsDownloadEntity)
    }

    /**
     * Marks the lesson available offline (1). stopForegroundService(false) cancels nothing here.
     * It then shows the completion notice and starts the next queued lesson.
     */
    private fun onLessonDownloadCompleted() {
        updateOfflineLessonAvailabilityStatus(1)
        stopForegroundService(false)
        updateNotificationOnComplete()
        processDownloadRequestQueue()
    }

    /**
     * The write runs on a one-off thread. shutdown lets the queued task finish before the thread
     * ends, but the caller does not wait, so the status may land after doWork has moved on.
     */
    private fun updateOfflineLessonAvailabilityStatus(offline_availability_status: Int) {
        val executorService = Executors.newSingleThreadExecutor()
        executorService.execute {
            val database = AppDataBase.getDatabaseInstance(
                mContext
            )
            val lessonDao = database.offlineLessonDao()
            lessonDao.updateIsOfflineStatus(lesson_id, offline_availability_status)
        }
        executorService.shutdown()
    }

    /**
     * Only true cancels anything. The tag is OFFLINE_LESSON_WORKER_TAG followed directly by the
     * lesson id. Cancelling sets isStopped on every matching running worker, including this one if
     * it carries that tag.
     */
    private fun stopForegroundService(cancelWorker: Boolean) {
        if (cancelWorker) {
            val uuid = OfflineLessonWorkerUtils.OFFLINE_LESSON_WORKER_TAG + "" + lesson_id
            WorkManager.getInstance(mContext).cancelAllWorkByTag(uuid)
        }
    }

    /**
     * Starts at most one waiting lesson per call. A HashSet gives no guaranteed order, so the
     * lesson picked is not necessarily the first one added.
     */
    fun processDownloadRequestQueue() {
        if (lessonDownloadQueue.size != 0) {
            val queue: MutableIterator<LessonDownload> = lessonDownloadQueue.iterator()
            if (queue.hasNext()) {
                val lessonDownload: LessonDownload = queue.next()
                val thisLesson = lessonDownload.lesson_id
                val lesson_title_offline = lessonDownload.lesson_title
                val this_lesson_page_ids: ArrayList<Int> =
                    lessonDownload.lesson_pages_id

                // Sends one start intent per page, each carrying a single page id under
                // "lesson_page_id" rather than the JSON list that doWork reads.
                for (i in this_lesson_page_ids.indices) {
                    val startIntent =
                        Intent(mContext, OfflineLessonService::class.java)
                    startIntent.action =
                        START_FOREGROUND_ACTION
                    startIntent.putExtra(OfflineLessonService.LESSON_ID_KEY, thisLesson)
                    startIntent.putExtra(
                        OfflineLessonService.LESSON_TITLE_KEY,
                        lesson_title_offline
                    )
                    startIntent.putExtra(
                        "lesson_page_id", this_lesson_page_ids[i]
                    )
                    mContext.startService(startIntent)
                }
                // Sets the lesson's offline status to 3 through Utils as soon as its start intents
                // are sent.
                Utils.updateLessonOfflineStatus(
                    mContext,
                    thisLesson,
                    3
                )
                // Removing through the iterator keeps the set consistent. The lesson leaves the
                // queue before any of its pages have been fetched.
                queue.remove()
            }
        }
    }

    companion object {
        /**
         * Every lesson posts under this one id, so each new post replaces the previous
         * notification.
         */
        private const val NOTIFICATION_ID = 2001
        private const val TYPE_IMAGE = "image"
        private const val TYPE_VIDEO = "video"
        private const val TYPE_AUDIO = "audio"
        private const val TYPE_FILE = "file"
        const val START_FOREGROUND_ACTION: String =
            "com.elvalix.android.app.services.OfflineLessonWorker.action.startforeground"
        const val STOP_FOREGROUND_ACTION: String =
            "com.elvalix.android.app.services.OfflineLessonWorker.action.stopforeground"
        /**
         * Timeout in milliseconds for each page request, which is 100 seconds.
         */
        private const val DEFAULT_REQUEST_TIMEOUT = 100000
        /**
         * Shared by every worker instance in the process and held only in memory, so it is empty
         * again whenever the process restarts.
         */
        var lessonDownloadQueue = HashSet<LessonDownload>()
    }
}
