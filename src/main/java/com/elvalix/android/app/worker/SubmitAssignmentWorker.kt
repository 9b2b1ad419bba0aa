/*
 * Uploads the local attachments of an assignment submission to S3 in the background, then sends
 * the submission to the server with the resulting S3 keys. doWork refreshes the Cognito token when
 * it has expired, decodes the submission from the "data" input, and may stop early if the server
 * already holds more submitted attempts. initiateServiceCall sorts the attachments into type sets
 * and a queue. After that, performNextStep, uploadFileInQueue and the S3 progress callback take
 * turns uploading one file at a time. Shared counters drive both the foreground notification (id
 * 1234) and the EventBus progress events, and failedUploads decides whether uploading and
 * submission go on.
 */
package com.elvalix.android.app.worker

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.amazonaws.event.ProgressEvent
import com.amazonaws.event.ProgressListener
import com.amazonaws.services.s3.AmazonS3
import com.amazonaws.services.s3.model.CannedAccessControlList
import com.amazonaws.services.s3.model.ObjectMetadata
import com.amazonaws.services.s3.model.PutObjectRequest
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.RequestFuture
import com.fasterxml.jackson.databind.ObjectMapper
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.AssignmentSubmissionActivity
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.models.AnswerSet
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
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.Calendar
import java.util.HashMap
import java.util.HashSet
import java.util.PriorityQueue
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * One instance serves as the S3 progress listener and as the Volley success and error listener, so
 * upload events and the submit response all come back to this object and read its per-run state.
 */
class SubmitAssignmentWorker(private val mContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(mContext, workerParams), Contract, ProgressListener,
    Response.Listener<String>, Response.ErrorListener {
    /**
     * Assigned in doWork before any other method runs; its cmd is the code attached to the success
     * and error events.
     */
    private lateinit var submitData: AssignmentSubmissionActivity.SubmissionData
    private lateinit var documents: HashSet<File>
    private lateinit var audios: HashSet<File>
    private lateinit var videos: HashSet<File>
    private lateinit var images: HashSet<File>
    /**
     * A PriorityQueue of File orders entries by File's natural pathname comparison, so files
     * upload in sorted path order, not in attachment order.
     */
    private lateinit var uploadQueue: PriorityQueue<File>
    /**
     * Maps each attachment path to its hashed S3 file name; s3Filepaths maps the absolute path to
     * the full S3 key that is later passed to submitAssignment.
     */
    private lateinit var generatedFilenames: HashMap<String, String>
    private lateinit var s3Filepaths: HashMap<String, String>
    private lateinit var s3client: AmazonS3
    private lateinit var helper: ServiceHelper
    private lateinit var siteInfo: PvtSiteInfo
    /**
     * Cumulative over every file in this run and compared with totalTransferSize, the sum of all
     * queued file lengths, to compute the percentage.
     */
    private var bytesCompleted = 0L
    /**
     * Any nonzero value stops further uploads in performNextStep and skips the final submission.
     */
    private var failedUploads = 0

    /* Temporary bytes completed value that is used to intermittently sum up and update
    * total bytes completed value. It is required to avoid UI lag caused by updating on every single onProgressEvent
    * */
    private var tempBytesCompleted: Long = 0
    /**
     * Measured in bytes; buffered progress is flushed into bytesCompleted only after it passes
     * this amount.
     */
    private val NOTIFICATION_UPDATE_INTERVAL = (1000000).toLong()
    private var builder: NotificationCompat.Builder? = null

    /**
     * Replaced together with builder on each createNotificationChannel call.
     */
    private var notifMgr: NotificationManager? = null

    private val cmd = 0
    private var totalTransferSize = 0L
    /**
     * Milliseconds (100 s) that doWork and checkIfAttemptSubmittedEarlier wait on a blocking
     * Volley future.
     */
    private val DEFAULT_REQUEST_TIMEOUT = 100000;

    /**
     * Last computed percentage, so that a freshly built notification starts from it instead of
     * zero.
     */
    private var mProgress = 0


    companion object {
        private val TAG: String = SubmitAssignmentWorker::class.java.simpleName
        var START_FOREGROUND_ACTION =
            "com.elvalix.android.app.services.SubmitAssignmentService.action.startforeground"
    }


    /**
     * Each attachment map holds its type string at key 1 and its local path at key 2.
     */
    private fun segregateAttachments() {
        for (attachment in this.submitData.attachments) {
            val type_string = attachment.get(1) as String
            val attachmentType = Contract.Attachment.getEnumByString(type_string)

            // Cloud drive attachments are not uploaded to S3
            if (attachmentType != Contract.Attachment.ONEDRIVE && attachmentType != Contract.Attachment.GDRIVE) {
                putFileInList(attachmentType, attachment)
            }
        }
    }

    /**
     * Registers one file in its type set, the upload queue and the total size; uploadFileInQueue
     * later uses the type set to choose the S3 directory.
     */
    private fun putFileInList(
        attachmentType: Contract.Attachment?,
        attachment: HashMap<Int, Any>
    ) {
        var fileList: MutableSet<File>? = null
        when (attachmentType) {
            Contract.Attachment.IMAGE -> fileList = images
            Contract.Attachment.VIDEO -> fileList = videos
            Contract.Attachment.AUDIO -> fileList = audios
            Contract.Attachment.FILE -> fileList = documents
            else -> {
            }
        }

        val filePath = attachment.get(2) as String
        val file = File(filePath)

        fileList!!.add(file)
        // Uses the attachment path as the key, and uploadFileInQueue later looks it up by absolute
        // path, so both match when the stored path is absolute.
        generateRandomFilename(file, filePath)

        /*
         * Add the current file pointer to upload queue.
         * */
        uploadQueue.add(file)

        /*
         * Sum up total transfer size
         * */
        totalTransferSize += file.length()
    }

    /*
    * Method to generate a random filename for the uploading file. The filename is the SHA-256 hash of
    * <user_id>|<timestamp>|<random_5_character_string> followed by the file extension
    * */
    private fun generateRandomFilename(file: File, filePath: String) {
        val user_id = App.getInstance().loggedInUser.uid
        val timestamp = Calendar.getInstance().timeInMillis
        // The first five characters of a UUID string are hex digits, which add randomness when two
        // files share the same user and millisecond.
        val digest = UUID.randomUUID().toString().substring(0, 5)
        val append = "$user_id|$timestamp|$digest"
        var appendHash = append

        try {
            val md = MessageDigest.getInstance("SHA-256")
            val messageDigest = md.digest(append.toByteArray(StandardCharsets.UTF_8))
            // Signum 1 makes the digest a positive number; toString(16) drops leading zero digits,
            // so the name can be shorter than 64 hex characters.
            val no = BigInteger(1, messageDigest)
            val hashtext = no.toString(16)
            appendHash = hashtext
        } catch (e: Exception) {
            Log.e(TAG, "Error in generating filename = " + e.message)
        }

        // A file name with no dot gets no extension. For "/x/report.pdf" this gives
        // ".pdf".
        val fileExtWithDot = if (file.name.lastIndexOf(".") >= 0) file.name.substring(file.name.lastIndexOf(".")) else ""
        val finalFilename = appendHash + fileExtWithDot

        generatedFilenames.put(filePath, finalFilename)
    }

    /**
     * Method to upload the file at the head of the queue to S3 bucket
     */
    private fun uploadFileInQueue() {
        // Takes the head of the queue; performNextStep calls this only after checking that the
        // queue is not empty.
        val uploadFile = uploadQueue.poll()
        val s3Filepath = StringBuilder("")

        // The S3 directory comes from the site's directory mappings, chosen by which type set
        // holds this file.
        if (images.contains(uploadFile)) {
            s3Filepath.append(siteInfo.s3DirMappings["thought_image_attachment"])
        } else if (videos.contains(uploadFile)) {
            s3Filepath.append(siteInfo.s3DirMappings["thought_video_attachment"])
        } else if (audios.contains(uploadFile)) {
            s3Filepath.append(siteInfo.s3DirMappings["thought_audio_attachment"])
        } else if (documents.contains(uploadFile)) {
            s3Filepath.append(siteInfo.s3DirMappings["thought_file_attachment"]
            )
        }

        s3Filepath.append(generatedFilenames[uploadFile.absolutePath])

        val metadata = ObjectMetadata()
        // Builds an RFC 5987 file name. For "my file*.pdf", URLEncoder gives "my+file*.pdf", and
        // the replacements turn it into "my%20file%2A.pdf".
        metadata.contentDisposition = "attachment; filename*=UTF-8''" + URLEncoder.encode(uploadFile.name, "UTF-8").replace("+", "%20").replace("*", "%2A")
        metadata.contentLength = uploadFile.length()

        // Records the failure count before the upload, so onUploadException can tell whether the
        // progress callback has already counted this failure.
        val failuresBefore = failedUploads
        try {
            if(notifMgr != null && builder != null) {
                notifMgr!!.notify(1234, builder!!.build())
            }
            val inputStream: InputStream = FileInputStream(uploadFile)
            val request = PutObjectRequest(
                siteInfo.s3BucketName,
                s3Filepath.toString(), inputStream, metadata
            )
            request.generalProgressListener = this
            // The key is recorded before the upload, so the map already holds it when a completion
            // event leads to submitAssignment.
            s3Filepaths[uploadFile.absolutePath] = s3Filepath.toString()
            // Progress events for this request go to progressChanged. Its completion branch calls
            // performNextStep, which starts the next upload, so the queue is drained through this
            // chain of calls.
            s3client.putObject(request.withCannedAcl(CannedAccessControlList.BucketOwnerRead))
            // Clearing the speed makes the following notification show the generic uploading text.
            uploadSpeed = 0.0
            if(notifMgr != null && builder != null) {
                notifMgr!!.notify(1234, builder!!.build())
            }
            inputStream.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            onUploadException(failuresBefore)
        } catch (e: IOException) {
            e.printStackTrace()
            onUploadException(failuresBefore)
        } catch (e: Exception) {
            e.printStackTrace()
            onUploadException(failuresBefore)
        }

    }

    /**
     * Counts and reports the failure only if progressChanged has not already done so for this
     * upload, which prevents a second error event and a second performNextStep.
     */
    private fun onUploadException(failuresBefore: Int) {
        if (failedUploads == failuresBefore) {
            EventBus.getDefault().post(ErrorEventModel(169, "", null))
            failedUploads++
            performNextStep()
        }
    }

    /**
     * Decides the next step: upload another file while any are left and nothing has failed,
     * otherwise finish the progress bar and submit if every upload succeeded.
     */
    private fun performNextStep() {
        if (!uploadQueue.isEmpty() && failedUploads == 0) {
            // With no connection the run counts as failed: the bar is filled, and both a 486 event
            // and an error with the submission's cmd are posted.
            if (!App.getInstance().isInternetConnected()) {
                failedUploads++
                bytesCompleted = totalTransferSize
                updateNotificationProgress()
                EventBus.getDefault().post(
                    Contract.EventResponse(486, true, null)
                )
                EventBus.getDefault()
                    .post(
                        ErrorEventModel(
                            submitData.cmd, "",
                            null
                        )
                    )
                return
            }
            uploadFileInQueue()

        } else {
            // Reached when the queue is empty or a failure happened. With no uploadable
            // attachments, both totals are 0, so the notification takes its completion branch
            // without dividing.
            bytesCompleted = totalTransferSize
            updateNotificationProgress()
            if(failedUploads == 0){
                // Passes this object as both listeners, so the outcome arrives in onResponse or
                // onErrorResponse.
                helper.submitAssignment(submitData, s3Filepaths, this, this)
                updateNotificationInderminate(true, false, null)
            }
        }
    }

    /**
     * Returns false only when the server already reports more submitted answer sets than the
     * submission's attemptCount; otherwise work proceeds.
     */
    private suspend fun checkIfAttemptSubmittedEarlier(): Boolean {
        if (this::submitData.isInitialized) {
            // The server check runs only for submissions whose errorEventCmd is 170.
            if (submitData.errorEventCmd == 170) {
                val future = RequestFuture.newFuture<String>()
                val mRequestPath =
                    String.format(
                        "/quiz/%s/submissions.json?nid=%s",
                        submitData.qid,
                        submitData.classroomNid
                    )
                ServiceHelper(mContext).fetchAttemptsFutureRequest(
                    mRequestPath,
                    future,
                    future
                )
                // Blocks until the response arrives. A timeout or request error throws, and
                // doWork's catch handles it.
                val submissionsResponse =
                    future.get(DEFAULT_REQUEST_TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
                val objectMapper = ObjectMapper()
                var totalAttempts = 0

                val jsonObject = objectMapper.readTree(submissionsResponse)
                // Iterates the top-level JSON elements, which are expected to be submissions that
                // may carry an "answer_sets" array.
                for (submissionResponse in jsonObject) {
                    if (submissionResponse.has("answer_sets")) {
                        val answer = submissionResponse.get("answer_sets")
                        for (answerElem in answer) {
                            try {
                                val answerSetNode =
                                    App.objectMapper.treeToValue(
                                        answerElem,
                                        AnswerSet::class.java
                                    )
                                if (answerSetNode.isSubmitted) {
                                    totalAttempts++
                                }

                            } catch (e: Exception) {
                                Log.d("tag attempt error", e.localizedMessage)
                            }
                        }
                    }

                }

                // For example, attemptCount 1 with 2 submitted answer sets on the server posts 148
                // and stops the run.
                if (submitData.attemptCount < totalAttempts) {
                    EventBus.getDefault().post(
                        Contract.EventResponse(
                            148,
                            true, null
                        )
                    )
                    return false
                }
            }
        }
        return true

    }

    /**
     * Builds the error text from the response body when there is one, otherwise from the exception
     * message, then reports the failure on the notification.
     */
    override fun onErrorResponse(error: VolleyError) {
        var mErrMsg: String? = null
        try {
            if (error.networkResponse != null && error.networkResponse.data != null) {
                mErrMsg = Utils.getErrorMessage(error)
            } else {
                // A null message returns at once, so no error event is posted and the notification
                // stays indeterminate.
                var errString: String? = error.message ?: return
                // Keeps only the text after the last colon, so "java.net.UnknownHostException:
                // Unable to resolve host" becomes " Unable to resolve host", leading space
                // included.
                errString = errString!!.split(":".toRegex())
                    .toTypedArray().last()
                if (errString != null) {
                    mErrMsg = errString
                }
            }
        } catch (e: UnsupportedEncodingException) {
            Log.e(TAG, "Error in parsing network response: " + e.message)
        }
        EventBus.getDefault().post(ErrorEventModel(submitData.cmd, mErrMsg, error))

        updateNotificationInderminate(false, false, null)
    }

    /**
     * Forwards the raw server response under the submission's cmd and marks the notification as
     * saved.
     */
    override fun onResponse(response: String?) {
        val eventResponse =
            Contract.EventResponse(submitData.cmd, true, response)
        EventBus.getDefault().post(eventResponse)
        updateNotificationInderminate(false, true, null)
    }

    /**
     * Each call creates a new builder and re-enters createNotification, so every notification
     * update starts from a fresh builder with the saving title and mProgress.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = mContext.getString(R.string.app_name)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(
                mContext.getString(R.string.default_notification_channel_id),
                name,
                importance
            )
            // No sound, so the frequent progress updates stay silent.
            channel.setSound(null, null)
            notifMgr = mContext.getSystemService(NotificationManager::class.java
            )
            if(notifMgr != null) {
                notifMgr!!.createNotificationChannel(channel)
            }
            builder = NotificationCompat.Builder(
                applicationContext,
                mContext.getString(R.string.default_notification_channel_id)
            )
        } else {
            builder = NotificationCompat.Builder(applicationContext)
            notifMgr = mContext.getSystemService(Context.NOTIFICATION_SERVICE)
                    as NotificationManager
        }
        createNotification()
    }

    var startTime: Long = 0
    var uploadSpeed = 0.0

    /**
     * Sets the common fields and promotes the worker to the foreground, so any caller after this
     * can use a non-null builder.
     */
    private fun createNotification() {
        showUploadNotification()
        builder!!.setSmallIcon(R.drawable.connections_icon32x32)
        builder!!.setContentTitle(mContext.getString(R.string.label_saving))
        builder!!.setProgress(100, mProgress, false)
        builder!!.setOngoing(true)
        builder!!.setDefaults(0)
        var notification: Notification = builder!!.build()
        // Uses the same id 1234 as every notify call, so later updates replace this foreground
        // notification.
        setForegroundAsync(ForegroundInfo(1234, notification))
    }

    var showToastOnStart : Boolean = true

    /**
     * Shows the last measured speed once, then clears it, so the next update shows the generic
     * text until checkUploadSpeed measures again.
     */
    private fun showUploadNotification(){
        if(uploadSpeed != 0.0){
            if(uploadSpeed<=0.7){
                builder!!.setContentText(mContext.getString(R.string.slow_connection_label)+" "+mContext.getString(R.string.bullet_unicode_label)+" "+String.format("%.2f", uploadSpeed) + " Mbps")
            }else{
                builder!!.setContentText(mContext.getString(R.string.upload_speed)+" "+mContext.getString(R.string.bullet_unicode_label)+" "+String.format("%.2f", uploadSpeed) + " Mbps")
            }
            uploadSpeed = 0.0
        }else{
            builder!!.setContentText(mContext.getString(R.string.notification_text_uploading))
        }
    }

    /**
     * Example: 3,000,000 of 12,000,000 bytes gives progress 25, which is posted as a 447 event
     * unless cmd is 449.
     */
    private fun updateNotificationProgress() {
        createNotificationChannel()
        if (bytesCompleted < totalTransferSize) {
            val progress =
                (bytesCompleted * 100 / totalTransferSize).toInt()
            Log.v("AWS", "Notification progress = $progress")
            mProgress = progress
            builder!!.setProgress(100, progress, false)
            showUploadNotification()
            if (submitData.cmd != 449) {
                val response =
                    Contract.EventResponse(447, true, progress)
                EventBus.getDefault().post(response)
            }


        } else if (bytesCompleted == totalTransferSize) {
            /*
            * Send completion message
            * */
            builder!!.setProgress(0, 0, false)
            // A completed run reports 100 through the same 447 event.
            if (submitData.cmd != 449) {
                val response = Contract.EventResponse(447, true, 100)
                EventBus.getDefault().post(response)
            }
            builder!!.setOngoing(false)
            builder!!.setAutoCancel(false)
            // The final notification can be swiped away only after a failed run; after success it
            // stays until submission updates it.
            if (failedUploads != 0) {
                builder!!.setAutoCancel(true)
            }
            builder!!.setContentTitle(mContext.getString(if (failedUploads == 0) R.string.notification_text_upload_complete else R.string.notification_text_upload_failed))
        } else {
            Log.e("UploadService", "Bytes transferred is higher than the total size of files!")
        }
        notifMgr!!.notify(1234, builder!!.build())
    }

    /**
     * Shows a spinning bar while submitting (start true), or the final saved or failed title.
     */
    private fun updateNotificationInderminate(
        start: Boolean,
        success: Boolean,
        message: String?
    ) {
        createNotificationChannel()
        // Called with null here, which clears any speed text left by showUploadNotification.
        builder!!.setContentText(message)
        if (start) {
            builder!!.setProgress(0, 0, true)
            builder!!.setOngoing(true)
        } else {
            /*
            * Send completion message
            * */
            builder!!.setProgress(0, 0, false)
            builder!!.setOngoing(false)
            if (success) {
                builder!!.setContentTitle(mContext.getString(R.string.saved_assignment_attempt)!!)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.connections_icon32x32)
            } else {
                builder!!.setContentTitle(mContext.getString(R.string.failed_assignment_attempt)!!)
                builder!!.setAutoCancel(true)
            }
            builder!!.setDefaults(0)
        }
        notifMgr!!.notify(1234, builder!!.build())
    }

    /**
     * Computes average speed over the whole run, since startTime is set once and bytesCompleted
     * accumulates. Example: 2,097,152 bytes in 10 s is 16 Mb / 10 s = 1.6 Mbps.
     */
    private fun checkUploadSpeed(progressEvent: ProgressEvent) {
        if(startTime != 0L) {
            val elapsedTime = (System.currentTimeMillis() - startTime) * 1.0 / 1000
            val uploadedFileSize = bytesCompleted * 8.0 / (1024 * 1024).toDouble()
            if (elapsedTime > 0) {
                uploadSpeed = uploadedFileSize / elapsedTime
                Log.d("upload speed",uploadSpeed.toString())
                val completed  = (bytesCompleted*1.0)/totalTransferSize*100
                var stage1 = completed >= 40
                // showToastOnStart is cleared by the first nonzero measurement, so the
                // slow-connection event 486 can fire only if that first measurement is at most 0.7
                // Mbps with at least 40% done.
                if (uploadSpeed<=0.7&&stage1 && showToastOnStart) {

                    EventBus.getDefault().post(
                        Contract.EventResponse(
                            486, true, null
                        )
                    )
                    showToastOnStart = false
                }
                if (uploadSpeed != 0.0)
                    showToastOnStart = false
            }
        }
    }

    /**
     * Handles S3 events by their numeric code. Only a byte event that pushes the buffer past the
     * interval leaves updateStatus true and refreshes the notification.
     */
    override fun progressChanged(progressEvent: ProgressEvent) {
        var updateStatus = true
        try {
            when (progressEvent.getEventCode()) {
                // Code 4 moves on to the next file or to submission through performNextStep.
                4 -> {
                    Log.v("AWS", "**** PROGRESS EVENT (FINISHED) ****")
                    uploadSpeed = 0.0
                    // Sleeps for one second on the callback's thread before the next step; an
                    // interrupt skips the next step.
                    TimeUnit.SECONDS.sleep(1)
                    performNextStep()
                    updateStatus = false
                }
                // Codes 8 and 16 count as a failed upload; performNextStep then finishes the bar
                // and skips submission.
                8, 16 -> {
                    uploadSpeed = 0.0
                    // The poor-connection toast is shown only when no bytes have been flushed in
                    // this run; it is posted to the main thread because Toast needs it.
                    if (bytesCompleted.compareTo(0L) == 0) {
                        ContextCompat.getMainExecutor(mContext).execute {
                            ViewUtils.showToast(
                                Toast.makeText(
                                    mContext,
                                    mContext.getString(R.string.upload_failed_due_to_poor_connection),
                                    Toast.LENGTH_LONG
                                ), Toast.LENGTH_LONG
                            )
                        }
                    }
                    EventBus.getDefault().post(
                        ErrorEventModel(
                            169,
                            "",
                            null
                        )
                    )
                    failedUploads++
                    Log.v("AWS", "**** PROGRESS EVENT (FINISHED) ****")
                    TimeUnit.SECONDS.sleep(1)
                    performNextStep()
                    updateStatus = false
                }
                // Byte events add to the buffer. The speed check runs before the flush, so it uses
                // the previously flushed total.
                0 -> {
                    Log.v("AWS", "**** PROGRESS EVENT (IN_PROGRESS) ****")
                    Log.v(
                        "AWS",
                        "Bytes transferred = " + progressEvent.getBytesTransferred()
                    )
                    tempBytesCompleted += progressEvent.getBytesTransferred()
                    Log.v("AWS", "Temp bytes completed = $tempBytesCompleted")
                    checkUploadSpeed(progressEvent)
                    // Example: 8,192-byte events flush after the 123rd one (1,007,616 bytes).
                    // Bytes left in the buffer are covered when performNextStep sets
                    // bytesCompleted to the total.
                    if (tempBytesCompleted <= NOTIFICATION_UPDATE_INTERVAL) {
                        updateStatus = false
                    } else {
                        bytesCompleted += tempBytesCompleted
                        tempBytesCompleted = 0
                        Log.v("AWS", "Total bytes completed = $bytesCompleted")
                    }
                }
                // Code 2 starts the speed timer the first time it arrives in a run; later
                // occurrences leave it unchanged.
                2 -> {
                    if(startTime == 0L) {
                        startTime = System.currentTimeMillis()
                    }
                    Log.v("AWS", "**** EVENT CODE: " + progressEvent.eventCode + " ****")
                    updateStatus = false
                }
                else -> {
                    Log.v("AWS", "**** EVENT CODE: " + progressEvent.eventCode + " ****")
                    updateStatus = false
                }
            }
        } catch (e: InterruptedException) {
            // The sleep was interrupted, so the step and the notification refresh are both
            // skipped.
            updateStatus = false
            Log.e(TAG, e.message!!)
        }
        Log.v("AWS", "**** END OF PROGRESS EVENT ****")
        if (updateStatus) {
            updateNotificationProgress()
        }
    }

    /**
     * The order matters: collections and the S3 client must exist before segregateAttachments
     * fills them, and the notification builder must exist before performNextStep updates it.
     */
    private fun initiateServiceCall() {
        images = HashSet<File>()
        videos = HashSet<File>()
        audios = HashSet<File>()
        documents = HashSet<File>()
        generatedFilenames = HashMap<String, String>()
        s3Filepaths = HashMap<String, String>()
        uploadQueue = PriorityQueue<File>()
        siteInfo = App.getInstance().pvtSiteInfo
        helper = ServiceHelper(mContext)
        s3client = Utils.initS3Client()
        createNotificationChannel()
        segregateAttachments()
        performNextStep()
    }

    /**
     * Returns success whenever no exception escapes, including when the attempt check stops the
     * run; upload and submit outcomes are reported through EventBus and the notification.
     */
    override suspend fun doWork(): Result {
        try{
            mProgress = 0
             // cognitoTokenSavedTime is the refresh deadline; once it is in the past, a new token
             // is fetched with a blocking call.
             if (App.getInstance().cognitoTokenSavedTime < Calendar.getInstance().timeInMillis) {
                 val future = RequestFuture.newFuture<String>()
                 ServiceHelper(mContext).getCognitoTokenWorker(
                     future,
                     future
                 )
                 val cognitoResponse =
                     future.get(DEFAULT_REQUEST_TIMEOUT.toLong(), TimeUnit.MILLISECONDS)

                 val objectMapper = ObjectMapper()
                 val jsonNode = objectMapper.readTree(cognitoResponse)
                 if (jsonNode.has("IdentityId")) {
                     App.getInstance().cognitoIdentityId = jsonNode["IdentityId"].asText()
                 }
                 if (jsonNode.has("Token")) {
                     App.getInstance().cognitoToken = jsonNode["Token"].asText()
                 }
                 if (jsonNode.has("TokenExpiry")) {
                     App.getInstance().cognitoTokenExpiry = jsonNode["TokenExpiry"].asInt()
                 }

                 // The deadline is two minutes before expiry. For TokenExpiry 3600 seconds it is
                 // now plus 58 minutes; without TokenExpiry the earlier value is used.
                 val calendar: Calendar = Calendar.getInstance()
                 calendar.add(Calendar.MINUTE, -2)
                 calendar.add(Calendar.SECOND, App.getInstance().cognitoTokenExpiry)
                 App.getInstance().cognitoTokenSavedTime = calendar.timeInMillis
             }
             val intent = inputData
             showToastOnStart = true
             // The submission arrives as JSON in the "data" input; a missing or bad value throws
             // into the catch below.
             submitData  = App.objectMapper.readValue(intent.getString("data"), AssignmentSubmissionActivity.SubmissionData::class.java)
             if(checkIfAttemptSubmittedEarlier()) {
                 initiateServiceCall()
             }
             return Result.success()

    }catch (e:Exception){
        // Any exception here, including timeouts on the blocking requests, posts a 169 error event
        // and fails the work.
        e.printStackTrace()
        EventBus.getDefault().post(
            ErrorEventModel(
                169,
                "",
                null
            )
        )
            return Result.failure()
        }

    }
}
