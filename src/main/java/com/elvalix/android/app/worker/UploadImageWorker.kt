package com.elvalix.android.app.worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.ForegroundInfo
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.amazonaws.event.ProgressEvent
import com.amazonaws.event.ProgressListener
import com.amazonaws.services.s3.AmazonS3
import com.amazonaws.services.s3.model.CannedAccessControlList
import com.amazonaws.services.s3.model.ObjectMetadata
import com.amazonaws.services.s3.model.PutObjectRequest
import com.android.volley.Response
import com.android.volley.VolleyError
import com.fasterxml.jackson.databind.JsonNode
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.MainActivity
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.models.ErrorEventModel
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import de.greenrobot.event.EventBus
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.math.BigInteger
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.Calendar
import java.util.HashMap
import java.util.HashSet
import java.util.PriorityQueue
import java.util.UUID
import java.util.concurrent.Executors

/**
 * The worker is its own S3 progress listener and its own Volley success and error listener, so
 * every callback reads and writes the same instance fields set up in initiateServiceCall.
 */
class UploadImageWorker(val mContext: Context, workerParameters: WorkerParameters) :
    Worker(mContext, workerParameters), Contract, ProgressListener, Response.Listener<String>,
    com.android.volley.Response.ErrorListener {
    private var s3Filepaths: HashMap<String, String>? = null
    private var uploadQueue: PriorityQueue<File>? = null
    private var siteInfo: PvtSiteInfo? = null
    private var helper: ServiceHelper? = null
    /**
     * Maps the input path to the hashed object name from generateRandomFilename; uploadFileInQueue
     * looks it up by the polled file's absolute path.
     */
    private var generatedFilenames: HashMap<String, String>? = null
    private var s3client: AmazonS3? = null
    private var type: String? = null
    private var filePath: String? = null
    /**
     * Any non-zero value means the upload failed: performNextStep then stops uploading and skips
     * the server request, and the progress notification shows the failure text.
     */
    private var failedUploads = 0
    /**
     * Sum of the queued files' lengths in bytes, used as the 100% mark of the progress bar.
     */
    private var totalTransferSize: Long = 0
    /**
     * Bytes reported by progress events but not yet counted in bytesCompleted; they are added once
     * they pass NOTIFICATION_UPDATE_INTERVAL.
     */
    private var tempBytesCompleted: Long = 0
    private var bytesCompleted: Long = 0
    /**
     * Threshold, one million bytes of unreported progress, before the notification is redrawn, so
     * small transfer chunks don't each post an update.
     */
    private val NOTIFICATION_UPDATE_INTERVAL = 1000000L
    private var notifMgr: NotificationManager? = null
    /**
     * Replaced on every createNotificationChannel call, so each notification update starts from
     * the fresh "Uploading image..." state and then changes it.
     */
    private var builder: NotificationCompat.Builder? = null
    /**
     * onResponse compares the reply text with this value; a match re-runs the whole upload instead
     * of treating the reply as the server's result.
     */
    val COGNITO_CALL = "COGNITO_CALL"

    companion object {
        private val TAG = UploadImageWorker::class.java.simpleName!!.toString()
        private const val PROFILE = "profile"
        private const val COVER = "cover"
    }

    /**
     * Any exception thrown during setup or upload is logged and becomes Result.failure();
     * otherwise the result comes from initiateServiceCall.
     */
    override fun doWork(): Result {
        val data = inputData
        type = data.getString("type")
        filePath = data.getString("filePath")
        helper = ServiceHelper(mContext);
        generatedFilenames = HashMap();
        uploadQueue = PriorityQueue();
        s3client = Utils.initS3Client();
        s3Filepaths = HashMap();
        siteInfo = App.getInstance().getPvtSiteInfo();

        // The queue, name map and byte total built here are replaced when initiateServiceCall
        // rebuilds them right after.
        createNotificationChannel()
        putFileInList()
        try {
            return initiateServiceCall()
        } catch (e: Exception) {
            ViewUtils.nonfatalCrashLogs(e)

            e.printStackTrace()
        }
        return Result.failure()
    }

    /**
     * Resets all shared state, including totalTransferSize, before queuing the file, so it can run
     * again when onResponse gets COGNITO_CALL. It returns success once performNextStep returns,
     * even after a failed upload; failures show only in the notification and events, and the
     * server's answer arrives later in the listener methods.
     */
    private fun initiateServiceCall(): Result {

        val data = inputData
        type = data.getString("type")
        filePath = data.getString("filePath")
        helper = ServiceHelper(mContext);
        generatedFilenames = HashMap();
        uploadQueue = PriorityQueue();
        s3client = Utils.initS3Client();
        s3Filepaths = HashMap();
        siteInfo = App.getInstance().getPvtSiteInfo();
        createNotificationChannel()
        totalTransferSize = 0
        putFileInList()

        // Perform the first action
        performNextStep()

        return Result.success()
    }

    /**
     * Queues the single input file and adds its length to the byte total; a null filePath throws
     * at the !!, which doWork turns into a failure result.
     */
    private fun putFileInList() {
        val files = HashSet<File>()
        val file = File(filePath!!)
        files.add(file)
        generateRandomFilename(file, filePath!!)
        uploadQueue!!.add(file)
        totalTransferSize += file.length()
    }

    /**
     * Builds the object name from the user id, the current millis and the first five characters of
     * a random UUID, hashed with SHA-256, so two uploads by one user in the same millisecond still
     * differ by the UUID part.
     */
    private fun generateRandomFilename(file: File, path: String) {
        val userId = App.getInstance().getLoggedInUser().getUid()

        val timeStamp = Calendar.getInstance().timeInMillis
        val randomGuid = UUID.randomUUID().toString().substring(0, 5)
        var original = "$userId|$timeStamp|$randomGuid"
        try {
            val digest = MessageDigest.getInstance("SHA-256")
            val hash = digest.digest(original.toByteArray(charset("UTF-8")))
            // BigInteger drops leading zero digits, so a digest starting with byte 0x0a gives hex
            // starting with "a" and the name can be shorter than 64 characters.
            val hexHash = BigInteger(1, hash).toString(16)
            original = hexHash
        } catch (e: Exception) {
            Log.e(TAG, "Error in generating filename = " + e.message)
            ViewUtils.nonfatalCrashLogs(e)
        }
        // The extension is everything from the last dot: "photo.jpg" gives ".jpg", "a.tar.gz"
        // gives ".gz", and a name with no dot gets none.
        val typeIndex = file.name.lastIndexOf(".")
        val type = if (typeIndex >= 0) file.name.substring(typeIndex) else ""
        val generated_file_name = "$original$type"
        generatedFilenames!![path] = generated_file_name
    }

    /**
     * Takes the next file off the queue; its object key is the directory mapped to
     * "thought_image_attachment" in the site info followed by the generated name.
     */
    private fun uploadFileInQueue() {

        val file = uploadQueue!!.poll()
        val filePath = StringBuilder("")
        filePath.append(siteInfo!!.s3DirMappings!!["thought_image_attachment"])
        filePath.append(generatedFilenames!![file!!.absolutePath])

        // Add the file meta data
        val meta = ObjectMetadata()
        // URLEncoder form-encodes a space as "+" and leaves "*" as is, so both are replaced to get
        // percent-encoding in the filename* parameter: "my pic*.jpg" becomes "my%20pic%2A.jpg".
        meta.contentDisposition = "attachment; filename*=UTF-8''" +
                URLEncoder.encode(file.name, "UTF-8").replace("+", "%20").replace("*", "%2A")
        // Gives S3 the object size up front, since a plain InputStream does not carry one.
        meta.contentLength = file.length()

        // File Input stream
        val ins: InputStream
        try {
            ins = FileInputStream(file)

            val put_ob_req = PutObjectRequest(
                siteInfo!!.s3BucketName,
                filePath.toString(),
                ins,
                meta
            )
            put_ob_req.generalProgressListener = this
            // The S3 path is stored before putObject, because the finishing progress event starts
            // the server registration step, which reads it from here.
            s3Filepaths!![file.absolutePath] = filePath.toString()
            // The object is stored with the bucket-owner-read canned ACL.
            s3client!!.putObject(put_ob_req.withCannedAcl(CannedAccessControlList.BucketOwnerRead))
            ins.close()
        } catch (e: FileNotFoundException) {

            // Each failure path ends in onUploadException, which finishes the work as failed.
            ViewUtils.nonfatalCrashLogs(e)
            onUploadException()
        } catch (e: IOException) {
            e.printStackTrace()

            ViewUtils.nonfatalCrashLogs(e)
            onUploadException()
        } catch (e: Exception) {
            e.printStackTrace()
            onUploadException()
        }

    }

    /**
     * Only the first failure counts: if a failure event in progressChanged has already raised
     * failedUploads, this does nothing, so the finishing step does not run twice for one upload.
     */
    private fun onUploadException() {
        if (failedUploads == 0) {
            failedUploads++
            performNextStep()
        }
    }

    private fun performNextStep() {

        if (!uploadQueue!!.isEmpty() && failedUploads == 0) {
            // With no connection the upload is marked failed and the notification shows the
            // failure text; no server request is made and nothing calls this step again.
            if (!App.getInstance().isInternetConnected()) {
                failedUploads++
                bytesCompleted = totalTransferSize
                updateNotificationProgress()
            } else
                uploadFileInQueue()
        } else {
            // Setting bytesCompleted to the total makes updateNotificationProgress take its
            // completion branch, whatever the progress events counted.
            bytesCompleted = totalTransferSize
            updateNotificationProgress()

            // Only upload data to the server if upload to S3 is successful
            if (failedUploads == 0) {
                // Any type other than "profile" goes to the cover-image request.
                if (type == PROFILE)
                    helper!!.uploadProfileImage("s3://" + s3Filepaths!![filePath], this, this)
                else
                    helper!!.uploadCoverImage("s3://" + s3Filepaths!![filePath], this, this)
                // Shows an indeterminate bar while the server request is pending; the reply
                // handlers replace it.
                updateNotificationIndeterminate(
                    true,
                    false,
                    null
                )
            }
        }

    }

    /**
     * Each call creates a fresh builder and re-posts the foreground notification; the update
     * methods call it first, so on API 26+ the soundless channel is registered again each time.
     */
    private fun createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val name: CharSequence = mContext.getString(R.string.app_name)

            val channel = NotificationChannel(
                mContext.getString(R.string.default_notification_channel_id),
                name,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.setSound(
                null, null
            )
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            notifMgr = mContext.getSystemService(NotificationManager::class.java)

            notifMgr?.createNotificationChannel(channel)
            builder = NotificationCompat.Builder(
                applicationContext,
                mContext.getString(R.string.default_notification_channel_id)
            )
        } else {
            builder = NotificationCompat.Builder(applicationContext)
            notifMgr = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        createNotification()
    }

    private fun createNotification() {
        builder!!.setSmallIcon(R.drawable.connections_icon32x32)
        builder!!.setContentTitle("Uploading image...")
        builder!!.setProgress(100, 0, false)
        builder!!.setOngoing(true)
        builder!!.setDefaults(0)

        val notification = builder!!.build()
        // Every notify call uses the same id 12345, so each update replaces this foreground
        // notification.
        setForegroundAsync(ForegroundInfo(12345, notification))
    }

    /**
     * Percent is bytesCompleted*100/totalTransferSize with integer division: 2,500,000 of
     * 10,000,000 bytes gives 25. That branch runs only while the total exceeds bytesCompleted, so
     * a zero total never reaches the division.
     */
    private fun updateNotificationProgress() {
        createNotificationChannel()
        if (bytesCompleted < totalTransferSize) {
            val progress = (bytesCompleted * 100 / totalTransferSize).toInt()
            Log.v("AWS", "Notification progress = $progress")
            builder!!.setProgress(100, progress, false)
        } else if (bytesCompleted == totalTransferSize) {
            // At exactly the total, the bar is removed, the notification becomes dismissible and
            // the text reports completion or failure based on failedUploads.
            builder!!.setProgress(0, 0, false)
            builder!!.setOngoing(false)
            builder!!.setContentText(
                mContext.getString(
                    if (failedUploads == 0)
                        R.string.notification_text_upload_complete
                    else
                        R.string.notification_text_upload_failed
                )
            )
        } else {
            // An overshoot is only logged; the notification is still re-posted below with the
            // fresh builder's state.
            Log.e(
                "UploadService",
                "Bytes transferred is higher than the total size of files!"
            )
        }
        notifMgr!!.notify(12345, builder!!.build())
    }

    /**
     * start=true shows an ongoing indeterminate bar; start=false shows the final result, with
     * success choosing the success or failure title for the type.
     */
    fun updateNotificationIndeterminate(
        start: Boolean,
        success: Boolean,
        message: String?
    ) {
        updatePostNotificationInderminate(start, success, message)
    }

    private fun updatePostNotificationInderminate(
        start: Boolean,
        success: Boolean,
        message: String?
    ) {
        createNotificationChannel()
        if (start) {
            builder!!.setProgress(0, 0, true)
            builder!!.setOngoing(true)
        } else {
            builder!!.setProgress(0, 0, false)
            builder!!.setOngoing(false)
            if (success) {
                if (type == PROFILE) {
                    // On API 16+ the success message also goes into a big-text style, and the
                    // notification cancels itself when tapped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        builder!!.setStyle(
                            NotificationCompat.BigTextStyle()
                                .setBigContentTitle(if (type == PROFILE) "Updated profile image successfully!" else "Updated cover image successfully!")
                        )
                            .setContentTitle("Updated profile image successfully!").setAutoCancel(true)
                            .setSmallIcon(R.drawable.connections_icon32x32)
                    else
                        builder!!.setContentTitle("Updated profile image successfully!")
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        builder!!.setStyle(
                            NotificationCompat.BigTextStyle()
                                .setBigContentTitle(if (type == PROFILE) "Updated profile image successfully!" else "Updated cover image successfully!")
                        )
                            .setContentTitle("Updated cover image successfully!").setAutoCancel(true)
                            .setSmallIcon(R.drawable.connections_icon32x32)
                    else
                        builder!!.setContentTitle("Updated cover image successfully!")
                }
            } else {
                builder!!.setContentTitle(
                    if (type == PROFILE) "Failed to update profile image" else "Failed to update cover image"
                )
            }
            // The final notification opens MainActivity; CLEAR_TOP closes activities above an
            // existing instance instead of stacking a new one.
            val notificationIntent =
                Intent(mContext, MainActivity::class.java)
            notificationIntent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val contentIntent = Utils.getPendingIntentActivity(
                mContext,
                notificationIntent
            )
            builder!!.setContentIntent(contentIntent)
            builder!!.setDefaults(0)

        }
        notifMgr!!.notify(12345, builder!!.build())
    }


    /**
     * Only byte-progress events that cross the update interval redraw the notification; finish and
     * failure events hand control to performNextStep.
     */
    override fun progressChanged(progressEvent: ProgressEvent) {
        var useLocalBroadcast = true
        try {
            // Event codes: 0 = bytes transferred, 4 = completed, 8 = failed, 16 = canceled
            when (progressEvent.eventCode) {
                0 -> {
                    Log.v("AWS", "**** PROGRESS EVENT (IN_PROGRESS) ****")
                    Log.v(
                        "AWS",
                        "Bytes transferred = " + progressEvent.bytesTransferred
                    )
                    // bytesTransferred is this chunk's size, not a running total, so it is summed:
                    // four 300,000-byte chunks reach 1,200,000, which passes the interval and is
                    // added to bytesCompleted. A remainder under the interval is never added, but
                    // the finishing step sets bytesCompleted to the total anyway.
                    tempBytesCompleted += progressEvent.bytesTransferred
                    Log.v(
                        "AWS",
                        "Temp bytes completed = $tempBytesCompleted"
                    )
                    if (tempBytesCompleted > NOTIFICATION_UPDATE_INTERVAL) {
                        bytesCompleted += tempBytesCompleted
                        tempBytesCompleted = 0
                        try {
                            Log.v(
                                "AWS",
                                "Total bytes completed = $bytesCompleted"
                            )
                        } catch (e: InterruptedException) {
                            Log.e(TAG, e.message!!)
                            ViewUtils.nonfatalCrashLogs(e)
                        }
                    } else useLocalBroadcast = false
                }
                4 -> {
                    Log.v(
                        "AWS",
                        "**** PROGRESS EVENT (FINISHED) ****"
                    )
                    // After a one-second pause the next step runs with an empty queue and so
                    // starts the server request.
                    Thread.sleep(1000)
                    performNextStep()
                    useLocalBroadcast = false
                }
                8, 16 -> {
                    // Recording the failure first makes performNextStep show the failure text and
                    // skip the server request.
                    failedUploads++
                    Log.v(
                        "AWS",
                        "**** PROGRESS EVENT (FINISHED) ****"
                    )
                    Thread.sleep(1000)
                    performNextStep()
                    useLocalBroadcast = false
                }
                else -> {
                    Log.v(
                        "AWS",
                        "**** EVENT CODE: " + progressEvent.eventCode + " ****"
                    )
                    useLocalBroadcast = false
                }
            }
        } catch (e: InterruptedException) {
            // An interrupted sleep lands here, so performNextStep is skipped for that event and
            // neither the server request nor the final notification follows.
            Log.e(TAG, e.message!!)
            ViewUtils.nonfatalCrashLogs(e)
            useLocalBroadcast = false
        }
        Log.v("AWS", "**** END OF PROGRESS EVENT ****")
        if (useLocalBroadcast)
            updateNotificationProgress()
    }

    /**
     * The message is read from the response body when there is one; otherwise it is the text after
     * the last colon of the error message, so "java.net.SocketTimeoutException: timeout" gives "
     * timeout" with its leading space.
     */
    override fun onErrorResponse(error: VolleyError) {
        var message: String? = null
        if (error.networkResponse != null && error.networkResponse.data != null) {
            // Only take the readable part of network response body
            try {
                message = Utils.getErrorMessage(error)
            } catch (e: UnsupportedEncodingException) {
                Log.e(TAG, "Error in parsing network response: " + e.message)
                ViewUtils.nonfatalCrashLogs(e)
            }
        } else if (error.message != null) {
            message = error.message!!.split(":".toRegex()).toTypedArray()[error.message!!.split(":".toRegex()).toTypedArray().size - 1]
        }
        // Profile errors are posted with 141 and cover errors with 142, the same codes onResponse
        // uses; any other type posts no event.
        if (type == PROFILE) {
            EventBus.getDefault().post(
                ErrorEventModel(
                    141,
                    message,
                    error
                )
            )
        }
        if (type == COVER) {
            EventBus.getDefault().post(
                ErrorEventModel(
                    142,
                    message,
                    error
                )
            )
        }
        updateNotificationIndeterminate(
            false,
            false,
            null
        )
    }

    override fun onResponse(response: String?) {
        // A COGNITO_CALL reply re-runs the whole upload on a new single-thread executor, so the
        // blocking putObject does not run on the calling thread.
        if (response != null && response == COGNITO_CALL) {
            Executors.newSingleThreadExecutor().execute(
                Runnable {
                    initiateServiceCall()

                })
        } else {
            var node: JsonNode? = null
            node = parseJson(response)

            if (type == PROFILE) {
                // The new profile URL is the text at image.href in the reply; a reply that fails
                // to parse or has no image field stores an empty string.
                val url = if (node != null && node.has("image")) node["image"].get("href").asText() else ""
                App.getInstance().setUserProfilePic(url)
                EventBus.getDefault().post(
                    Contract.EventResponse(141, true, response)
                )
            }
            if (type == COVER) {
                EventBus.getDefault().post(
                    Contract.EventResponse(
                        142,
                        true,
                        response
                    )
                )
            }
            updateNotificationIndeterminate(
                false,
                true,
                null
            )
        }
    }

    /**
     * Returns null when the reply can't be parsed, after logging the exception.
     */
    private fun parseJson(response: String?): JsonNode? {
        var node: JsonNode? = null
        try {
            node = App.objectMapper.readTree(response)
        } catch (e: Exception) {
            Utils.logException(this, e)
            ViewUtils.nonfatalCrashLogs(e)
        }
        return node
    }
}
