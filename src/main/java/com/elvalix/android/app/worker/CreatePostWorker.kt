/*
 * Runs a background WorkManager job that uploads the local file attachments of a post, comment,
 * reply, message, evidence item or assignment instruction to Amazon S3 one file at a time, then
 * submits the content through ServiceHelper. doWork either starts the work directly or first asks
 * for a Cognito token; onResponse treats the COGNITO_CALL reply as the signal to run
 * initiateServiceCall on its own thread. initiateServiceCall reads the input Data for the type,
 * sorts the attachments into per-kind sets and a queue, and hands off to performNextStep. That
 * method and the S3 progress callback alternate, each finished upload starting the next, until the
 * queue empties or a failure is counted. The final step calls the matching ServiceHelper method,
 * usually with this worker as Volley listener, and all results are reported through EventBus
 * events and one shared notification, so every step reads and writes the same mutable fields.
 */
package com.elvalix.android.app.worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Html
import android.util.Log
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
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
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.activity.LockerActivity
import com.elvalix.android.app.activity.MainActivity
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.enums.PostOption
import com.elvalix.android.app.fragments.AttachmentUploadFragment
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.models.ErrorEventModel
import com.elvalix.android.app.models.NoMoreDataModel
import com.elvalix.android.app.models.PostCommentModel
import com.elvalix.android.app.models.PostReplyModel
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.core.misc.NoMoreDataException
import de.greenrobot.event.EventBus
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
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
import java.util.concurrent.Executors
import kotlin.math.roundToInt

/**
 * Serves as WorkManager worker, Volley success and error listener, and S3 progress listener at
 * once, so results from all three sources arrive on this instance and work on the same fields.
 */
class CreatePostWorker (private val mContext: Context, workerParams:WorkerParameters): Worker(mContext, workerParams), Contract, ProgressListener,
    Response.Listener<String>,
    Response.ErrorListener {

    /**
     * Handles every Volley success passed to ServiceHelper with this as listener, and also the
     * token callback. A response equal to COGNITO_CALL means the token is ready:
     * initiateServiceCall then runs on a new single-thread executor. The executor is shut down
     * right after submitting, so the one queued task still runs but no more are accepted. Any
     * other response is routed by type; some types post their EventBus result and return at once,
     * while the rest fall through to the notification update at the end.
     */
    override fun onResponse(response: String?) {
        if (response != null && response == COGNITO_CALL) {
            //Generate another request using the cognito token
            val executor = Executors.newSingleThreadExecutor()
            executor.execute { initiateServiceCall() }
            executor.shutdown()
        } else {
            // EDIT_POST, TEACHER_ASSIGNMENT_SUBMISSION, the attempt comments and
            // POST_OFFLINE_RECORD_COMMENT return after posting, so updateNotificationInderminate
            // is never reached for them; POST_UPLOAD_EVIDENCE closes its own evidence notification
            // before returning.
            if (type == EDIT_POST) {
                EventBus.getDefault().post(Contract.EventResponse(501, true, response))
                return
            } else if(type == TEACHER_ASSIGNMENT_SUBMISSION) {
                EventBus.getDefault().post(Contract.EventResponse(504, true, response))
                return
            } else if(type == POST_ATTEMPT_COMMENT || type == POST_ATTEMPT_ANSWER_SET_COMMENT){
                EventBus.getDefault().post(Contract.EventResponse(153, true, response))
                return
            }else if (type == POST_OFFLINE_RECORD_COMMENT){
                EventBus.getDefault().post(Contract.EventResponse(163, true, response))
                return
            } else if(type == POST_UPLOAD_EVIDENCE){
                EventBus.getDefault().post(Contract.EventResponse(165, true, response))
                updateEvidenceNotificationInderminate(false, true, null)
                return
            }
            else if(type == EDIT_COMMENT || type == EDIT_REPLY){
                EventBus.getDefault().post(Contract.EventResponse(502, true, response))
            }
            else if(type == POST){
                EventBus.getDefault().post(Contract.EventResponse(432, true, response))
            } else if (type == COMMENT) {
                // The comment JSON is parsed into PostCommentModel against the thread id in tid.
                // Integer.valueOf throws NumberFormatException for a null or non-numeric tid, and
                // only IOException and NoMoreDataException are caught here. A NoMoreDataException
                // posts both a NoMoreDataModel and a failed EventResponse under 101.
                try {
                    val objectMapper = ObjectMapper()
                    val rootNode = objectMapper.readTree(response)
                    val commentModel = PostCommentModel(
                        mContext.contentResolver
                    )
                    commentModel.parse(Integer.valueOf(tid), rootNode)
                    EventBus.getDefault().post(Contract.EventResponse(101, true, null))
                } catch (e: IOException) {
                    Log.e("CreatePostService", "Error in parsing the JSON data provided!")
                } catch (e: NoMoreDataException) {
                    e.printStackTrace()
                    EventBus.getDefault().post(NoMoreDataModel(101, e))
                    EventBus.getDefault().post(Contract.EventResponse(101, false, null))
                }
                // Set after success and after either caught exception alike.
                ServiceHelper.isCommentPosted = true
            } else if (type == REPLY) {
                // The stored reply count becomes totalReplies + 1 before the body is parsed, so it
                // changes even when parsing then fails; cid must be non-null and numeric or this
                // line throws.
                val appDb = AppDataBase.getDatabaseInstance(mContext)

                //Update the reply count of the comment
                appDb.commentDao().updateRepliesCount(Integer.parseInt(cid!!), totalReplies + 1)
                try {
                    val objectMapper = ObjectMapper()
                    val rootNode = objectMapper.readTree(response)
                    val replyModel = PostReplyModel(
                        mContext.contentResolver
                    )
                    replyModel.parse(Integer.valueOf(cid), rootNode)
                    EventBus.getDefault().post(Contract.EventResponse(113, true, null))
                } catch (e: IOException) {
                    Log.e("CreatePostService", "Error in parsing the JSON data provided!")
                } catch (e: NoMoreDataException) {
                    e.printStackTrace()
                    EventBus.getDefault().post(NoMoreDataModel(113, e))
                    EventBus.getDefault().post(Contract.EventResponse(113, false, null))
                }
                ServiceHelper.isReplyPosted = true
            }

            // RESHARE_POST and REPORT_ABSENCE also end up here, having no branch above. For
            // EDIT_COMMENT, EDIT_REPLY and REPORT_ABSENCE this call finds no matching branch in
            // updateNotificationInderminate and changes nothing; POST, RESHARE_POST, COMMENT and
            // REPLY get their success notification.
            updateNotificationInderminate(false, true, null)
        }
    }

    /**
     * Turns a Volley error into readable text and posts it as an ErrorEventModel under the type's
     * event code. When the error carries a response body, the text comes from
     * Utils.getErrorMessage. Otherwise the message is split on ':' and its last piece is kept, so
     * "java.net.UnknownHostException: Unable to resolve host" gives " Unable to resolve host",
     * leading space included. A null message returns before any event is posted or the
     * notification is touched.
     */
    override fun onErrorResponse(error: VolleyError) {
        var errorDesc: String? = null
        if (error.networkResponse != null && error.networkResponse.data != null) {
            //Try to get response body and parse it
            try {
                errorDesc = Utils.getErrorMessage(error)
            } catch (e: UnsupportedEncodingException) {
                Log.e(TAG, "Error in parsing network response: " + e.message)
            }
        } else {
            //Parse the error code and construct the result
            if (error.message == null) return
            val errorParts = error.message!!.split(":".toRegex()).toTypedArray()
            errorDesc = errorParts[errorParts.size - 1]
        }

        // These are separate ifs, not an else-if chain, but type holds one value, so at most one
        // block can match.
        if (type == EDIT_POST) {
            val errorEventModel =
                ErrorEventModel(
                    501,
                    errorDesc,
                    error
                )
            EventBus.getDefault().post(errorEventModel)
        }
        if (type == POST_ATTEMPT_COMMENT || type == POST_ATTEMPT_ANSWER_SET_COMMENT) {
            val errorEventModel =
                ErrorEventModel(
                    153,
                    errorDesc,
                    error
                )
            EventBus.getDefault().post(errorEventModel)
        }

        if (type == POST_OFFLINE_RECORD_COMMENT) {
            val errorEventModel =
                ErrorEventModel(
                    163,
                    errorDesc,
                    error
                )
            EventBus.getDefault().post(errorEventModel)
        }

        if (type == POST_UPLOAD_EVIDENCE) {
            val errorEventModel =
                ErrorEventModel(
                    165,
                    errorDesc,
                    error
                )
            EventBus.getDefault().post(errorEventModel)
        }

        if (type == EDIT_COMMENT || type == EDIT_REPLY) {
            val errorEventModel =
                ErrorEventModel(
                    502,
                    errorDesc,
                    error
                )
            EventBus.getDefault().post(errorEventModel)
        }

        if (type == COMMENT) {
            val errorEventModel =
                ErrorEventModel(
                    101,
                    errorDesc,
                    error
                )
            EventBus.getDefault().post(errorEventModel)
            // As on success, the posted flag is set here even though the comment was not accepted.
            ServiceHelper.isCommentPosted = true
        }

        if (type == REPLY) {
            val errorEventModel =
                ErrorEventModel(
                    113,
                    errorDesc,
                    error
                )
            EventBus.getDefault().post(errorEventModel)
            ServiceHelper.isReplyPosted = true
        }

        // TEACHER_ASSIGNMENT_SUBMISSION returns here and skips the failure notification. POST,
        // RESHARE_POST and REPORT_ABSENCE post no ErrorEventModel at all; POST and RESHARE_POST
        // are reported only through the failed notification below.
        if(type == TEACHER_ASSIGNMENT_SUBMISSION){
            val errorEventModel =
                ErrorEventModel(
                    504,
                    errorDesc,
                    error
                )
            EventBus.getDefault().post(errorEventModel)

            return
        }

        updateNotificationInderminate(false, false, null)
    }

    /**
     * Byte threshold for folding tempBytesCompleted into bytesCompleted; the progress notification
     * is redrawn only once more than 1,000,000 bytes have built up since the last fold.
     */
    private val NOTIFICATION_UPDATE_INTERVAL = 1000000L
    /**
     * Last whole percentage, 0 to 100, drawn on the progress bar; createNotification reuses it
     * whenever a new builder is made.
     */
    var mProgress = 0

    /**
     * Wall-clock time of the first STARTED progress event in this run; 0 means no upload has
     * started yet, and checkUploadSpeed measures nothing while it is 0.
     */
    var startTime: Long = 0

    /**
     * Both are replaced on every createNotificationChannel call and stay null until the first one;
     * every method that dereferences them with !! first calls createNotificationChannel itself.
     */
    private var builder: NotificationCompat.Builder? = null
    private var notifMgr: NotificationManager? = null

    /**
     * Absolute path of the file being uploaded, sent with evidence progress updates; after the
     * last upload it keeps that file's path.
     */
    private var mFileUri: String? = null
    /**
     * PriorityQueue uses File's natural ordering, which compares path names, so files upload in
     * path order rather than in the order the attachments were listed.
     */
    private var uploadQueue: PriorityQueue<File>? = null

    /**
     * Membership in these sets decides which S3 directory mapping becomes the prefix of an
     * upload's key.
     */
    private var images: HashSet<File>? = null
    private var videos: HashSet<File>? = null
    private var audios: HashSet<File>? = null
    private var documents: HashSet<File>? = null
    private var links: ArrayList<String?>? = null
    /**
     * Maps the attachment's path string to the hashed name generated for it; for post types the
     * same map object is also set on postData.
     */
    private var generatedFilenames: HashMap<String?, String?>? = null
    /**
     * Maps each uploaded file's absolute path to the S3 key it was written under; it is read by
     * the ServiceHelper calls and by the retry marking in updateNotificationProgress.
     */
    private var s3Filepaths: HashMap<String?, String?>? = null
    /**
     * Sum of the lengths of all queued files in bytes; File.length returns 0 for a file that does
     * not exist, so such a file adds nothing here and later fails when opened.
     */
    private var totalTransferSize: Long = 0
    /**
     * Any non-zero count ends the chain at the next performNextStep and stops the ServiceHelper
     * submission.
     */
    private var failedUploads = 0
    /**
     * Moves only in steps larger than NOTIFICATION_UPDATE_INTERVAL while tempBytesCompleted holds
     * the bytes reported since the last step; performNextStep sets it to totalTransferSize at the
     * end, so an unfolded remainder never affects the final state.
     */
    private var bytesCompleted: Long = 0
    private var tempBytesCompleted: Long = 0
    /**
     * Run-wide average in megabits per second from checkUploadSpeed; 0.0 means not yet measured,
     * and uploadFileInQueue resets it after each file.
     */
    private var uploadSpeed = 0.0
    private var s3client: AmazonS3? = null
    private var siteInfo: PvtSiteInfo? = null
    /**
     * Whole post payload for the post types, parsed from the POST_DATA input; it is also sent as
     * is to ServiceHelper and put into notification intents.
     */
    private var postData: CreateNewPostActivity.NewPostData? = null
    /**
     * Filled from PARTICIPANTS_KEY for POST_MESSAGE; nothing here ever removes entries, only
     * appends.
     */
    private val mSelectedParticpants: ArrayList<String> = ArrayList()
    private val mAddCommentAttachment = ArrayList<HashMap<Int, Any>>()
    private var replyAttachments: ArrayList<HashMap<Int, Any>>? = null
    private var replyText: String? = null
    private var subject: String? = null
    /**
     * Attachments an edited comment or reply already had, passed next to the new ones to
     * postEditComment and postEditReply.
     */
    private var oldAttachment: ArrayList<HashMap<Int, Any>>? = ArrayList()

    private var tid: String? = null
    private var replyId: String? = null
    private var commentAttachments: ArrayList<HashMap<Int, Any>>? = null
    private var commentText: String? = null
    private var answerSetId: String? = null
    private var answerId: String? = null
    private var recordId: String? = null

    private var cid: String? = null
    /**
     * Counts taken from the input Data; after a successful reply, totalReplies + 1 is written as
     * the comment's stored reply count.
     */
    private var totalReplies = 0
    private var totalComments = 0
    private var isAnonymous = false
    /**
     * Operation selector read from input Data under TYPE; almost every method branches on it, so
     * it has to be one of the companion values handled in initiateServiceCall.
     */
    private var type: String? = null
    /**
     * Lets checkUploadSpeed post the slow-connection event at most once; initiateServiceCall sets
     * it back to true for each run.
     */
    var showToastOnStart = true

    /**
     * Replaced by a fresh ServiceHelper in every initiateServiceCall branch.
     */
    private var helper = ServiceHelper(mContext)


    /**
     * Parses the POST_DATA JSON with the shared App.objectMapper. Any exception, including the one
     * raised for a missing input string, is printed and turns into null; initiateServiceCall
     * dereferences the result with !!, so a bad payload ends in a NullPointerException there.
     */
    private fun getPostData(data: String?): CreateNewPostActivity.NewPostData? {
        var postData: CreateNewPostActivity.NewPostData? = null
        try {
            val objectMapper = App.objectMapper
            postData = objectMapper.readValue(data, CreateNewPostActivity.NewPostData::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return postData
    }

    /**
     * Parses a JSON array of attachment maps. The TypeReference keeps the generic element type
     * that a plain class literal would lose, so object keys such as "1" come back as Int keys.
     * Errors and missing strings give null, which segregateAttachments skips but the attachment
     * checks in initiateServiceCall dereference with !!.
     */
    private fun getAttachments(data: String?): ArrayList<HashMap<Int, Any>>? {
        var attachments: ArrayList<HashMap<Int, Any>>? = null
        try {
            val objectMapper = App.objectMapper
            val typeRef = object : TypeReference<ArrayList<HashMap<Int, Any>>>() {}
            attachments = objectMapper.readValue(data, typeRef)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return attachments
    }

    /**
     * Runs on WorkManager's background thread. It returns success as soon as these calls return
     * without throwing, so an upload failure or server error that comes later is reported only
     * through events and the notification, never through the worker Result.
     */
    override fun doWork(): Result {
        try {

            // The saved token time is treated as an expiry: a value earlier than the current
            // millis triggers a token request, and onResponse starts the upload when it receives
            // COGNITO_CALL.
            if (App.getInstance().getCognitoTokenSavedTime() < Calendar.getInstance().timeInMillis) {
                var serviceHelper= ServiceHelper(mContext);
                serviceHelper.getCognitoToken(this)
            }
            else{
                initiateServiceCall()
            }

            return ListenableWorker.Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            return ListenableWorker.Result.failure()
        }
    }

    /**
     * Reads the input Data for the current type and sets up the per-run collections before
     * anything is uploaded; every branch creates fresh kind sets, name and key maps and an upload
     * queue. A type with no branch here leaves uploadQueue null, and performNextStep then throws
     * on it. Notification setup, clearing startTime, segregateAttachments and performNextStep must
     * then run in that order, because the queue has to be filled before performNextStep looks at
     * it.
     */
    private fun initiateServiceCall() {
        val inputData: Data = inputData
        showToastOnStart = true
        type=inputData.getString(CreatePostWorker.TYPE)
        when (type) {
            EDIT_POST, RESHARE_POST, POST, REPORT_ABSENCE, TEACHER_ASSIGNMENT_SUBMISSION -> {
                // The whole post travels as one JSON string. generatedFilenames and s3Filepaths
                // are then set on it by reference, so keys added during the upload are already in
                // postData when it is sent.
                postData = getPostData(inputData.getString(POST_DATA))
                images = HashSet()

                videos = HashSet()
                audios = HashSet()
                documents = HashSet()
                links = ArrayList()
                generatedFilenames = HashMap()
                s3Filepaths = HashMap()
                uploadQueue = PriorityQueue()
                siteInfo = App.getInstance().pvtSiteInfo
                helper = ServiceHelper(mContext)

                //Assign the hashmap references to the post data model
                postData!!.generatedFilenames = generatedFilenames
                postData!!.s3Filepaths = s3Filepaths
            }
            // Attempt comments read their ids through ASID_KEY and AID_KEY and their text and
            // attachments through the literal keys BODY_KEY and ATTACHMENTS_KEY; performNextStep
            // later uses only the id that matches the type.
            POST_ATTEMPT_COMMENT,POST_ATTEMPT_ANSWER_SET_COMMENT -> {
                answerSetId = inputData.getString(ASID_KEY)
                answerId = inputData.getString(AID_KEY)
                commentText = inputData.getString("BODY_KEY")
                commentAttachments = getAttachments(inputData.getString("ATTACHMENTS_KEY"))
                generatedFilenames = HashMap()

                audios= HashSet()
                images = HashSet()
                videos= HashSet()
                audios= HashSet()
                documents = HashSet()
                s3Filepaths = HashMap()
                uploadQueue = PriorityQueue()
                siteInfo = App.getInstance().pvtSiteInfo
                helper = ServiceHelper(mContext)
            }
            POST_OFFLINE_RECORD_COMMENT -> {
                recordId = inputData.getString("RECORD_ID_KEY")
                commentText = inputData.getString("BODY_KEY")
                commentAttachments = getAttachments(inputData.getString("ATTACHMENTS_KEY"))
                generatedFilenames = HashMap()

                audios= HashSet()
                images = HashSet()
                videos= HashSet()
                audios= HashSet()
                documents = HashSet()
                s3Filepaths = HashMap()
                uploadQueue = PriorityQueue()
                siteInfo = App.getInstance().pvtSiteInfo
                helper = ServiceHelper(mContext)
            }
            // Evidence uses the comment fields but reads its attachments from
            // EVIDENCE_ATTACHMENT_KEY.
            POST_UPLOAD_EVIDENCE -> {
                recordId = inputData.getString("RECORD_ID_KEY")
                commentText = inputData.getString("BODY_KEY")
                commentAttachments = getAttachments(inputData.getString("EVIDENCE_ATTACHMENT_KEY"))
                generatedFilenames = HashMap()

                audios= HashSet()
                images = HashSet()
                videos= HashSet()
                audios= HashSet()
                documents = HashSet()
                s3Filepaths = HashMap()
                uploadQueue = PriorityQueue()
                siteInfo = App.getInstance().pvtSiteInfo
                helper = ServiceHelper(mContext)
            }
            // COMMENT and EDIT_COMMENT share lower-case keys; cid and oldAttachments are only used
            // by the edit submission.
            COMMENT, EDIT_COMMENT -> {
                commentAttachments = getAttachments(inputData.getString("attachments"))
                totalComments = inputData.getInt("totalComments", 0)
                commentText = inputData.getString("message")
                tid = inputData.getString("tid")
                isAnonymous = inputData.getBoolean("isAnonymous", false)
                cid = inputData.getString("cid")
                oldAttachment = getAttachments(inputData.getString("oldAttachments"))
                images = HashSet()
                videos = HashSet()
                audios = HashSet()
                documents = HashSet()
                links = ArrayList()
                generatedFilenames = HashMap()
                s3Filepaths = HashMap()
                uploadQueue = PriorityQueue()
                siteInfo = App.getInstance().pvtSiteInfo
                helper = ServiceHelper(mContext)
            }
            // REPLY needs cid both for the submission and for the reply-count update in
            // onResponse; EDIT_REPLY also needs replyId.
            REPLY, EDIT_REPLY -> {
                replyAttachments = getAttachments(inputData.getString("attachments"))
                totalReplies = inputData.getInt("totalReplies", 0)
                replyText = inputData.getString("message")
                tid = inputData.getString("tid")
                cid = inputData.getString("cid")
                replyId = inputData.getString("replyId")
                isAnonymous = inputData.getBoolean("isAnonymous", false)
                images = HashSet()
                videos = HashSet()
                audios = HashSet()
                oldAttachment = getAttachments(inputData.getString("oldAttachments"))
                documents = HashSet()
                links = ArrayList()
                generatedFilenames = HashMap()
                s3Filepaths = HashMap()
                uploadQueue = PriorityQueue()
                siteInfo = App.getInstance().pvtSiteInfo
                helper = ServiceHelper(mContext)
            }
            REPLY_MESSAGE -> {
                replyAttachments = getAttachments(inputData.getString("ATTACHMENTS_KEY"))
                replyText = inputData.getString("BODY_KEY")
                tid = inputData.getString("tid")
                images = HashSet()
                videos = HashSet()
                audios = HashSet()
                documents = HashSet()
                generatedFilenames = HashMap()
                s3Filepaths = HashMap()
                uploadQueue = PriorityQueue()
                siteInfo = App.getInstance().pvtSiteInfo
                helper = ServiceHelper(mContext)
            }
            POST_MESSAGE -> {
                replyAttachments = getAttachments(inputData.getString("ATTACHMENTS_KEY"))
                replyText = inputData.getString("BODY_KEY")
                subject = inputData.getString("SUBJECT_KEY")

                // The participant array is required: the !! throws when PARTICIPANTS_KEY is
                // absent.
                val stringArray: Array<String> = inputData.getStringArray("PARTICIPANTS_KEY")!!

                for (i in stringArray){
                    mSelectedParticpants.add(i)
                }

                images = HashSet()
                videos = HashSet()
                audios = HashSet()
                documents = HashSet()
                generatedFilenames = HashMap()
                s3Filepaths = HashMap()
                uploadQueue = PriorityQueue()
                siteInfo = App.getInstance().pvtSiteInfo
                helper = ServiceHelper(mContext)
            }
            // Only attachments are read; their S3 keys are handed back on EventBus instead of
            // being sent through ServiceHelper.
            ADD_ASSIGNMENT_INSTRUCTIONS -> {
                replyAttachments = getAttachments(inputData.getString("ATTACHMENTS_KEY"))
                images = HashSet()
                videos = HashSet()
                audios = HashSet()
                documents = HashSet()
                generatedFilenames = HashMap()
                s3Filepaths = HashMap()
                uploadQueue = PriorityQueue()
                siteInfo = App.getInstance().pvtSiteInfo
                helper = ServiceHelper(mContext)
            }
        }

        // One S3 client is made per run, after the type-specific setup and before any upload.
        s3client = Utils.initS3Client()


        //Prepare a notification to display the upload advancement
        //Also create a notification channel for API > 26

        if (type != POST_MESSAGE && type != REPLY_MESSAGE && type != ADD_ASSIGNMENT_INSTRUCTIONS) {
            // Message and assignment-instruction types get no upload notification up front, and
            // the edit and attempt types get one only when they carry attachments; those non-empty
            // checks need the list to have parsed, since a null list throws here. All other types
            // create the notification at once, which also promotes the worker to foreground.
            if (type == EDIT_COMMENT) {
                if (!commentAttachments!!.isEmpty()) createNotificationChannel()
            } else if (type == EDIT_REPLY) {
                if (!replyAttachments!!.isEmpty()) createNotificationChannel()
            } else if(type == POST_ATTEMPT_COMMENT || type == POST_ATTEMPT_ANSWER_SET_COMMENT || type == POST_OFFLINE_RECORD_COMMENT || type == POST_UPLOAD_EVIDENCE){
                if (!commentAttachments!!.isEmpty()) createNotificationChannel()
            }
            else {
                createNotificationChannel()
            }
        }



        // Cleared so that the first STARTED event of this run sets it again.
        startTime = 0

        //Segregate the files into appropriate list
        segregateAttachments(type)

        //Perform next step of upload
        performNextStep()
    }

    /**
     * Picks the attachment list for the type and splits it by kind, read from key 1 of each map.
     * LINK items add their key-4 value to links, ONEDRIVE and GDRIVE items are skipped, and every
     * other kind goes to putFileInList. Types outside the first two groups, such as REPLY,
     * EDIT_REPLY, the message types and ADD_ASSIGNMENT_INSTRUCTIONS, use replyAttachments; a null
     * list adds nothing and leaves the queue empty.
     */
    private fun segregateAttachments(type: String?) {
        var attachments: ArrayList<HashMap<Int, Any>>? = null
        when (type) {
            EDIT_POST, RESHARE_POST, POST, REPORT_ABSENCE, TEACHER_ASSIGNMENT_SUBMISSION -> attachments =
                postData!!.attachments
            COMMENT, POST_ATTEMPT_COMMENT, POST_ATTEMPT_ANSWER_SET_COMMENT, POST_OFFLINE_RECORD_COMMENT, EDIT_COMMENT, POST_UPLOAD_EVIDENCE -> attachments =
                commentAttachments
            else -> attachments = replyAttachments
        }
        if (attachments != null) {
            for (map in attachments) {
                var enumType = Contract.Attachment.getEnumByString(map[1] as String?)
                if (enumType == Contract.Attachment.LINK) {
                    if (links == null) links = ArrayList()
                    links!!.add(map[4] as String?)
                } else if (enumType == Contract.Attachment.ONEDRIVE || enumType == Contract.Attachment.GDRIVE) {
                    // Cloud drive attachments are not uploaded
                } else {
                    putFileInList(enumType, map)
                }
            }
        }
    }

    /**
     * Adds one local file, whose path is the map's key 2, to its kind's set, gives it a generated
     * name, queues it and adds its length to totalTransferSize. The type parameter here is the
     * attachment kind and hides the type field. A null kind is skipped; a non-null kind other than
     * IMAGE, VIDEO, AUDIO or FILE leaves filesList null and the !! throws. A path listed twice
     * stays once in its set but is queued and counted twice, and generatedFilenames keeps the
     * second name.
     */
    private fun putFileInList(type: Contract.Attachment?, attachment: HashMap<Int, Any>) {
        var filesList: HashSet<File>? = null
        when (type) {
            Contract.Attachment.IMAGE -> filesList = images
            Contract.Attachment.VIDEO -> {
                filesList = videos
            }
            Contract.Attachment.AUDIO -> filesList = audios
            Contract.Attachment.FILE -> filesList = documents
            else -> {
            }
        }
        if (type != null) {
            if (!type.equals(POST) && !type.equals(EDIT_POST) && !type.equals(
                    RESHARE_POST
                ) && !type.equals(
                    REPORT_ABSENCE
                ) && !type.equals(POST_ATTEMPT_COMMENT) &&!type.equals(POST_ATTEMPT_ANSWER_SET_COMMENT) && !type.equals(POST_OFFLINE_RECORD_COMMENT) && !type.equals(POST_UPLOAD_EVIDENCE) && !type.equals(ADD_ASSIGNMENT_INSTRUCTIONS) && !type.equals(TEACHER_ASSIGNMENT_SUBMISSION)
            ) {

            } else {
            }
            val file = File(attachment[2] as String)
            filesList!!.add(file)
            generateRandomFilename(file, attachment[2] as String)
            uploadQueue!!.add(file)
            totalTransferSize += file.length()
        }
    }

    /**
     * Makes a name from the user id, the time and randomness only: "uid|timestamp|first five UUID
     * characters" is hashed with SHA-256 and written as base-16 digits of a positive BigInteger.
     * Leading zero digits are dropped, so the hash part can be shorter than 64 characters. If the
     * digest step throws, the plain joined string is used instead.
     */
    private fun generateRandomFilename(file: File, filePath: String?) {
        val appUserId: Int = App.getInstance().getLoggedInUser().uid
        val currentTimestamp = Calendar.getInstance().timeInMillis
        var randomStr = UUID.randomUUID().toString()
        randomStr = randomStr.substring(0, 5)
        var tempFilename: String = "$appUserId|$currentTimestamp|$randomStr"
        try {
            val md: MessageDigest = MessageDigest.getInstance("SHA-256")
            val messageDigest: ByteArray = md.digest(tempFilename.toByteArray(StandardCharsets.UTF_8))
            val no = BigInteger(1, messageDigest)
            tempFilename = no.toString(16)
        } catch (e: Exception) {
            Log.e(
                TAG,
                "Error in generating filename = " + e.message
            )
        }

        //Retain the extension for hashed filename
        val ext = if (file.name.lastIndexOf(".") >= 0) file.name.substring(file.name.lastIndexOf(".")) else ""
        tempFilename += ext
        // Stored under the raw path string from the attachment, the same string putFileInList used
        // to build the File.
        generatedFilenames!![filePath] = tempFilename
    }

    /**
     * Uploads the head of uploadQueue with a blocking putObject. performNextStep checks that the
     * queue is not empty first; poll on an empty queue returns null and the next line would throw.
     * The generated name is looked up by absolutePath, so it is only found when the attachment's
     * path string was already absolute.
     */
    private fun uploadFileInQueue() {
        //Pop the next file and upload it!

        val file = uploadQueue!!.poll()
        mFileUri = file.absolutePath
        val keyName = StringBuilder("")
        if (images!!.contains(file)) {
            // s3DirMappings is read by fixed names; a missing entry is null, which StringBuilder
            // appends as the text "null".
            keyName.append(siteInfo!!.s3DirMappings["thought_image_attachment"])
        } else if (videos!!.contains(file)) {
            keyName.append(siteInfo!!.s3DirMappings["thought_video_attachment"])
        } else if (audios!!.contains(file)) {
            keyName.append(siteInfo!!.s3DirMappings["thought_audio_attachment"])
        } else if (documents!!.contains(file)) {
            keyName.append(siteInfo!!.s3DirMappings["thought_file_attachment"])
        }
        keyName.append(generatedFilenames!![file.absolutePath])
        val objectMetadata = ObjectMetadata()

        // The RFC 5987 filename* form lets the download keep the original, unhashed name.
        // URLEncoder produces form encoding, so + is turned back into %20 and the * it leaves
        // alone becomes %2A; "my notes*.txt" becomes my%20notes%2A.txt.
        objectMetadata.contentDisposition = "attachment; filename*=UTF-8''" +
                URLEncoder.encode(file.name, "UTF-8").replace("+", "%20").replace("*", "%2A")

        objectMetadata.contentLength = file.length()

        try {
            // Notification id 1234 is shared by every notify call and by setForegroundAsync, so
            // each update replaces the last; nothing is shown when no notification was built for
            // this type.
            if (notifMgr != null && builder != null) notifMgr!!.notify(
                1234,
				builder!!.build()
            )
            val inputStream = FileInputStream(file)
            val request = PutObjectRequest(
                siteInfo!!.s3BucketName,
                keyName.toString(),
                inputStream,
                objectMetadata
            )
            // Progress for this request comes back to progressChanged, whose completion and
            // failure branches call performNextStep to carry the chain on.
            request.generalProgressListener = this
            // BucketOwnerRead is the canned ACL that gives the bucket owner read access to the new
            // object.
            s3client!!.putObject(
                request.withCannedAcl(CannedAccessControlList.BucketOwnerRead)
            )

            //Reset the upload speed detection
            uploadSpeed = 0.0

            if (notifMgr != null && builder != null) notifMgr!!.notify(
                1234,
				builder!!.build()
            )
            // An entry is added only when putObject returned normally, so the retry marking for
            // failed posts treats a file without an entry as not uploaded.
            s3Filepaths!![file.absolutePath] = keyName.toString()
            inputStream.close()
        } catch (fne: FileNotFoundException) {
            fne.printStackTrace()
            failedUploads++
            performNextStep()
        } catch (ioe: IOException) {
            ioe.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Decides whether to upload another file or finish. It finishes once the queue is empty or any
     * upload has failed, so one failure drops the rest of the queue. On finishing it sets
     * bytesCompleted to totalTransferSize, draws the final progress state for the types that show
     * one, and, only when nothing failed, submits the content. With no file attachments the queue
     * starts empty and submission happens on the first call.
     */
    private fun performNextStep() {
        if (uploadQueue!!.isEmpty() || failedUploads != 0) {
            bytesCompleted = totalTransferSize
            uploadSpeed = 0.0
            // updateNotificationProgress builds the notification itself when none exists, so an
            // attempt comment without attachments still gets one here; the edit and message types
            // listed get none from this step.
            if (type != EDIT_POST && type != EDIT_COMMENT && type != EDIT_REPLY && !type.equals(
                    POST_MESSAGE
                ) && !type.equals(
                    REPLY_MESSAGE
                )
            ) updateNotificationProgress()
            if (failedUploads == 0) {
                //Upload successful!
                val timeTaken = System.currentTimeMillis() - startTime
                Log.d("time difference", timeTaken.toString())

                // Each type maps to one ServiceHelper call, most passing this worker as both
                // listeners so the server reply reaches onResponse or onErrorResponse.
                // POST_MESSAGE and REPLY_MESSAGE pass no listener from here, and
                // ADD_ASSIGNMENT_INSTRUCTIONS makes no server call, posting the collected S3 keys
                // as event 160 instead.
                if (type != null) {
                    when (type) {
                        COMMENT -> {
                            helper.postComment(
                                tid,
                                commentText,
                                totalComments,
                                isAnonymous,
                                commentAttachments,
                                s3Filepaths,
                                this,
                                this
                            )
                        }
                        REPLY -> {
                            helper.postReply(
                                tid,
                                cid,
                                replyText,
                                totalReplies,
                                isAnonymous,
                                replyAttachments,
                                s3Filepaths,
                                this,
                                this
                            )
                        }
                        POST_ATTEMPT_COMMENT -> {
                            helper.postAttemptComment(
                                answerId,
                                commentText,
                                commentAttachments,
                                s3Filepaths,
                                this,
                                this
                            )
                        }

                        POST_ATTEMPT_ANSWER_SET_COMMENT -> {
                            helper.postAnswerSetComment(
                                answerSetId,
                                commentText,
                                commentAttachments,
                                s3Filepaths,
                                this,
                                this
                            )
                        }

                        POST_OFFLINE_RECORD_COMMENT -> {
                            helper.postOfflineRecordComment(
                                recordId,
                                commentText,
                                commentAttachments,
                                s3Filepaths,
                                this,
                                this
                            )
                        }
                        EDIT_COMMENT -> {
                            helper.postEditComment(
                                cid,
                                tid,
                                commentText,
                                totalComments,
                                isAnonymous,
                                commentAttachments,
                                s3Filepaths,
                                oldAttachment,
                                this,
                                this
                            )
                        }
                        EDIT_REPLY -> {
                            helper.postEditReply(
                                replyId,
                                cid,
                                tid,
                                replyText,
                                totalReplies,
                                isAnonymous,
                                replyAttachments,
                                s3Filepaths,
                                oldAttachment,
                                this,
                                this
                            )

                        }
                        EDIT_POST -> {
                            // For post types the uploaded keys reach the server inside postData,
                            // which holds the same s3Filepaths map.
                            helper.editPost(postData, this, this)
                        }
                        POST -> {
                            helper.createPost(postData, this, this)

                        }

                        RESHARE_POST -> {
                            helper.resharePost(postData, this, this)
                        }
                        REPORT_ABSENCE -> {
                            helper.reportAbsence(postData, this, this)
                        }
                        POST_UPLOAD_EVIDENCE -> {
                            helper.uploadEvidence(recordId, commentAttachments, s3Filepaths, this, this)
                        }
                        POST_MESSAGE ->{
                            helper.postMessage(
                                mSelectedParticpants,
                                subject,
                                replyText,
                                replyAttachments,
                                s3Filepaths
                            )
                        }

                        REPLY_MESSAGE -> {
                            helper.postMessageReply(tid, replyText, replyAttachments, s3Filepaths)
                        }

                        TEACHER_ASSIGNMENT_SUBMISSION -> {
                            helper.submitProxyAssignment(postData, this, this)
                        }

                        ADD_ASSIGNMENT_INSTRUCTIONS -> {
                            val eventResponse = Contract.EventResponse(160, true, s3Filepaths)
                            EventBus.getDefault().post(eventResponse)
                        }
                    }
                }
                // Because && binds tighter than ||, this reads as "none of the seven listed types,
                // or offline record comment, or evidence", and those two already pass the first
                // part. The start state is then drawn only where updateNotificationInderminate has
                // a branch: POST, RESHARE_POST, COMMENT, REPLY, POST_OFFLINE_RECORD_COMMENT and
                // POST_UPLOAD_EVIDENCE get an indeterminate bar, while REPORT_ABSENCE and
                // TEACHER_ASSIGNMENT_SUBMISSION pass this test but change nothing.
                if (type != POST_MESSAGE && type != REPLY_MESSAGE && type != EDIT_POST && type != EDIT_COMMENT && type != EDIT_REPLY && type != POST_ATTEMPT_COMMENT && type != POST_ATTEMPT_ANSWER_SET_COMMENT  || type == POST_OFFLINE_RECORD_COMMENT ||type == POST_UPLOAD_EVIDENCE) updateNotificationInderminate(
                    true,
                    false,
                    null
                )
            }
        } else {
            //Upload the next file if internet is available
            //Else show the error in notification
            if (!App.getInstance().isInternetConnected) {
                // Without a connection no further upload is tried: the run is marked failed, the
                // final state is drawn straight away, and the return means no ServiceHelper call
                // is made and performNextStep is not entered again.
                failedUploads++
                bytesCompleted = totalTransferSize
                updateNotificationProgress()
                return
            } else uploadFileInQueue()
        }
    }

    /**
     * Makes a new builder and shows it each time it is called, which includes every progress and
     * status update, so settings such as a content intent on the previous builder do not carry
     * over. On API 26 and above the channel is registered with sound switched off before the
     * builder is made with its id; below 26 the builder gets no channel id.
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
            // Disabling Default Notification Window Sound
            channel.setSound(null, null)
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            notifMgr = mContext.getSystemService(NotificationManager::class.java)
            if (notifMgr != null) notifMgr!!.createNotificationChannel(channel)
            builder = NotificationCompat.Builder(
                applicationContext,
                mContext.getString(R.string.default_notification_channel_id)
            )
        } else {
            //Set default notification parameters, icons etc.
            builder =  NotificationCompat.Builder(applicationContext)
            notifMgr = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        createNotification()
    }

    /**
     * Fills the new builder with a title for the type, the current speed text and mProgress, then
     * makes it ongoing with all defaults off. Types without a branch here, such as COMMENT,
     * EDIT_COMMENT, REPORT_ABSENCE and TEACHER_ASSIGNMENT_SUBMISSION, get no title.
     */
    private fun createNotification() {
        builder!!.setSmallIcon(R.drawable.connections_icon32x32)

         //Create default notification
        if (type != null) {
            when (type) {
                POST, RESHARE_POST -> {
                    val postType: Contract.PostType? = postData!!.postType
                    var term: String? = ""
                    // The term comes from the site's whitelistTerms under lower-case "!"-prefixed
                    // keys, with a fixed English word only when siteInfo is null; a missing key
                    // gives null, which the format string prints as "null", and an unlisted post
                    // type keeps the empty string.
                    when (postType) {
                        Contract.PostType.THOUGHT -> {
                            term = if (siteInfo != null) siteInfo!!.whitelistTerms["!thought"] else "Thought"
                        }
                        Contract.PostType.QUESTION -> {
                            term = if (siteInfo != null) siteInfo!!.whitelistTerms["!question"] else "Question"
                        }
                        Contract.PostType.HOMEWORK -> {
                            term = if (siteInfo != null) siteInfo!!.whitelistTerms["!homework"] else "Homework"
                        }
                        else -> {
                        }
                    }
                    // postOption holds the title of a PostOption. Any other value is treated as
                    // post now.
                    if (postData!!.postOption == PostOption.POST_NOW.title) {
                        builder!!.setContentTitle(mContext.getString(R.string.notification_title_posting, term))
                    } else if (postData!!.postOption == PostOption.DRAFT_POST.title) {
                        builder!!.setContentTitle(mContext.getString(R.string.notification_title_draft))
                    } else if (postData!!.postOption == PostOption.SCHEDULE_POST.title) {
                        builder!!.setContentTitle(mContext.getString(R.string.notification_title_schedule))
                    } else {
                        builder!!.setContentTitle(mContext.getString(R.string.notification_title_posting, term))
                    }
                }
                EDIT_POST -> {
                    val postType: Contract.PostType? = postData!!.postType
                    var term: String? = ""
                    when (postType) {
                        Contract.PostType.THOUGHT -> {
                            term = if (siteInfo != null) siteInfo!!.whitelistTerms["!thought"] else "Thought"
                        }
                        Contract.PostType.QUESTION -> {
                            term = if (siteInfo != null) siteInfo!!.whitelistTerms["!question"] else "Question"
                        }
                        Contract.PostType.HOMEWORK -> {
                            term = if (siteInfo != null) siteInfo!!.whitelistTerms["!homework"] else "Homework"
                        }
                        else -> {
                        }
                    }
                    builder!!.setContentTitle(mContext.getString(R.string.notification_edit_title_posting, term))
                }
                REPLY -> {
                    builder!!.setContentTitle(mContext.getString(R.string.notification_title_posting, "Reply"))
                }
                POST_ATTEMPT_COMMENT -> {
                    builder!!.setContentTitle(mContext.getString(R.string.notification_title_posting, "Comment"))
                }
                POST_ATTEMPT_ANSWER_SET_COMMENT -> {
                    builder!!.setContentTitle(mContext.getString(R.string.notification_title_posting, "Comment"))
                }

                POST_OFFLINE_RECORD_COMMENT -> {
                    builder!!.setContentTitle(mContext.getString(R.string.notification_title_posting, "Comment"))
                }

               POST_UPLOAD_EVIDENCE ->{
                   builder!!.setContentTitle(mContext.getString(R.string.uploading_evidence_label))
               }
            }
        }
        showUploadNotification()
        builder!!.setProgress(100, mProgress, false)
        builder!!.setOngoing(true)
        builder!!.setDefaults(0)

        // setForegroundAsync is called on each createNotification, so every rebuild also refreshes
        // the foreground notification under id 1234.
        val notification = builder!!.build()

        //Run the worker in the foreground with this notification
        setForegroundAsync(ForegroundInfo(1234, notification))

    }

    /**
     * Sets only the content text: a generic uploading message until a speed is measured, then the
     * speed to two decimals, labelled slow at or below 0.7 Mbps. A speed of 1.23456 shows as 1.23
     * Mbps; String.format uses the default locale, so some locales show a comma instead of a dot.
     */
    private fun showUploadNotification() {
        //Get the upload speed and display
        if (this.uploadSpeed != 0.0) {
            if (this.uploadSpeed <= 0.7) {
                builder!!
                    .setContentText(
                        (mContext.getString(R.string.slow_connection_label) + " " + mContext.getString(
                            R.string.bullet_unicode_label
                        ) + " " + String.format("%.2f", uploadSpeed) + " Mbps")
                    )
            } else {
                builder!!
                    .setContentText(
                        (mContext.getString(R.string.upload_speed) + " " + mContext.getString(
                            R.string.bullet_unicode_label
                        ) + " " + String.format(
                            "%.2f",
                            uploadSpeed
                        ) + " Mbps")
                    )
            }
        } else {
            builder!!.setContentText(mContext.getString(R.string.notification_text_uploading))
        }
    }

    /**
     * Draws the determinate progress or the final result. While bytes remain, the bar shows
     * bytesCompleted as a whole percentage: 3,000,000 of 12,000,000 bytes gives 25. When the two
     * are equal the bar is removed and the text says complete or failed; with a total of 0, as
     * when nothing was queued, equality holds at once, so the division never meets a zero divisor.
     */
    private fun updateNotificationProgress() {
        //If the notification was not created earlier, create the notification now

        createNotificationChannel()

        //Update the progress and pass it to Notification Manager
        if (bytesCompleted < totalTransferSize) {
            mProgress = ((bytesCompleted * 100) / totalTransferSize).toInt()
            Log.v("AWS", "Notification progress = $mProgress")
            builder!!.setProgress(100, mProgress, false)
            showUploadNotification()
        } else if (bytesCompleted == totalTransferSize) {
            mProgress = 0

            //Remove the progress bar from the notification
            builder!!.setProgress(0, 0, false)
            builder!!.setOngoing(false)
            builder!!.setAutoCancel(false)
            if (failedUploads != 0) {

                //Update the Post data so that the post can be restarted again
                if (type == POST) {
                    // For a failed POST each attachment map is marked so the post can be resumed:
                    // file kinds whose path has an S3 key get key 9 set to true and the key stored
                    // under 11, files never uploaded stay unmarked, and every other kind gets key
                    // 9 only. The maps are changed in place inside postData, which then rides in
                    // the intent to CreateNewPostActivity.
                    val attachments: ArrayList<HashMap<Int, Any>> = postData!!.attachments!!
                    for (map in attachments) {
                        if (map.containsKey(1)) {
                            val enumType: Contract.Attachment? =
                                Contract.Attachment.getEnumByString((map[1] as String))

                            // If the attachment is of type File/Video/Audio, then check if it contains filepath and set the
                            // retry flag
                            if (enumType == Contract.Attachment.AUDIO || enumType == Contract.Attachment.VIDEO || enumType == Contract.Attachment.IMAGE || enumType == Contract.Attachment.FILE) {
                                if (map.containsKey(2) && map[2] != null && s3Filepaths!!.containsKey(map[2] as String) ) {
                                    map.put(9, true)
                                    map.put(11, s3Filepaths!![map[2] as String]!!)
                                }
                            } else {
                                //Set the retry flag for other attachments by default
                                map.put(9, true)
                            }
                        }
                    }
                    val intent = Intent(mContext, CreateNewPostActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.putExtra(CreateNewPostActivity.POST_DATA_FAILED, postData!!)
                    intent.putExtra(CreateNewPostActivity.POST_TYPE_ENUM_KEY, postData!!.postType)
                    builder!!.setContentIntent(Utils.getPendingIntentActivity(mContext, intent))
                }
                // A failed run becomes dismissable on tap for every type, while a successful
                // completion keeps the auto-cancel false set above.
                builder!!.setAutoCancel(true)
            }
            builder!!.setContentText(
                if (failedUploads == 0) mContext.getString(R.string.notification_text_upload_complete) else mContext.getString(
                    R.string.notification_text_upload_failed
                )
            )
        } else {
            //Something went wrong!
            //bytesCompleted are greater than totalTransferSize
            Log.e("UploadService", "Bytes transferred is higher than the total size of files!")
        }
        // notifMgr was set by the createNotificationChannel call at the top.
        notifMgr!!.notify(1234, builder!!.build())
    }

    /**
     * Routes a start or finish status to the notification method for the type: start=true shows an
     * indeterminate bar, start=false ends it with success or failure. Types not listed, including
     * EDIT_POST, EDIT_COMMENT, EDIT_REPLY, REPORT_ABSENCE and the message types, change nothing.
     * Every call in this class passes null as message.
     */
    fun updateNotificationInderminate(
        start: Boolean,
        success: Boolean,
        message: String?
    ) {
        if (type != null) {
            when (type) {
                REPLY -> {
                    updateReplyNotificationInderminate(start, success, message)
                }
                POST, RESHARE_POST -> {
                    updatePostNotificationInderminate(start, success, message)
                }
                COMMENT -> {
                    updateCommentNotificationInderminate(start, success, message)
                }
                POST_ATTEMPT_COMMENT, POST_ATTEMPT_ANSWER_SET_COMMENT, POST_OFFLINE_RECORD_COMMENT, POST_UPLOAD_EVIDENCE-> {
                    updateAttemptCommentNotificationInderminate(start, success, message)
                }
            }
        }
    }

    /**
     * Serves the attempt, answer-set, offline-record and evidence types, starting from a fresh
     * builder like every status method. The finish state replaces the title, using the comment
     * failure title for all four types; evidence failures also arrive here, through
     * onErrorResponse.
     */
    private fun updateAttemptCommentNotificationInderminate(
        start: Boolean,
        success: Boolean,
        message: String?
    ) {
        //If the notification was not created earlier, create the notification now
        //Apply setProgress with indeterminate set to true, and setContentText
        createNotificationChannel()
        builder!!.setContentText(message)
        if (start) {
            builder!!.setProgress(0, 0, true)
            builder!!.setOngoing(true)
        } else {
            builder!!.setProgress(0, 0, false)
            builder!!.setOngoing(false)
            if (success) {
                builder!!.setContentTitle(mContext.getString(R.string.comment_post_success))
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.connections_icon32x32)
            } else {
                builder!!.setContentTitle(mContext.getString(R.string.post_comment_failure))
                builder!!.setAutoCancel(true) // Clear the notification as soon as user clicks on it!
            }
            builder!!.setDefaults(0)

            // Stop the service when upload is completed
            stopForegroundService()
        }
        notifMgr!!.notify(1234, builder!!.build())
    }

    /**
     * Called only from onResponse after a successful evidence upload; it differs from the
     * attempt-comment version only in its success title.
     */
    private fun updateEvidenceNotificationInderminate(
        start: Boolean,
        success: Boolean,
        message: String?
    ) {
        //If the notification was not created earlier, create the notification now
        //Apply setProgress with indeterminate set to true, and setContentText
        createNotificationChannel()
        builder!!.setContentText(message)
        if (start) {
            builder!!.setProgress(0, 0, true)
            builder!!.setOngoing(true)
        } else {
            builder!!.setProgress(0, 0, false)
            builder!!.setOngoing(false)
            if (success) {
                builder!!.setContentTitle(mContext.getString(R.string.evidence_upload_success))
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.connections_icon32x32)
            } else {
                builder!!.setContentTitle(mContext.getString(R.string.post_comment_failure))
                builder!!.setAutoCancel(true) // Clear the notification as soon as user clicks on it!
            }
            builder!!.setDefaults(0)

            // Stop the service when upload is completed
            stopForegroundService()
        }
        notifMgr!!.notify(1234, builder!!.build())
    }

    /**
     * Builds the post's status notification, whose wording depends on postOption: draft and
     * scheduled posts get their own titles, a summary naming the locker term and a tap target of
     * LockerActivity, while any other value counts as published and opens MainActivity. On failure
     * the tap opens CreateNewPostActivity with the same postData so the post can be sent again.
     */
    private fun updatePostNotificationInderminate(
        start: Boolean,
        success: Boolean,
        message: String?
    ) {
        //If the notification was not created earlier, create the notification now
        //Apply setProgress with indeterminate set to true, and setContentText

        createNotificationChannel()
        builder!!.setContentText(message)
        val postType: Contract.PostType? =
            postData!!.postType
        var term: String? = ""
        // Success looks up capitalised keys such as "!Thought", while the start and failure states
        // use lower-case ones; an absent key yields null, which the format string prints as
        // "null".
        when (postType) {
            Contract.PostType.THOUGHT -> {
                term = if (siteInfo != null) {
                        siteInfo!!.whitelistTerms[if (success) "!Thought" else "!thought"]
                    } else "Thought"
            }
            Contract.PostType.QUESTION -> {
                term = if (siteInfo != null) {
                        siteInfo!!.whitelistTerms[if (success) "!Question" else "!question"]
                    } else "Question"
            }
            Contract.PostType.HOMEWORK -> {
                term = if (siteInfo != null) {
                        siteInfo!!.whitelistTerms[if (success) "!Homework" else "!homework"]
                    } else "Homework"
            }
            else -> {
            }
        }
        if (start) {
            builder!!.setProgress(0, 0, true)
            builder!!.setOngoing(true)
        } else {
            builder!!.setProgress(0, 0, false)
            builder!!.setOngoing(false)
            // Falls back to "Locker" both when siteInfo is null and when the key is absent.
            val lockerTerm =
                if (siteInfo != null) {
                    if (siteInfo!!.whitelistTerms.containsKey("!Locker")) siteInfo!!.whitelistTerms["!Locker"] else "Locker"
                } else "Locker"
            val notificationTitleText: String = when {
                postData!!.postOption == PostOption.DRAFT_POST.title -> mContext.getString(
                    R.string.notification_title_draft_success
                )
                postData!!.postOption == PostOption.SCHEDULE_POST.title -> mContext.getString(
                    R.string.notification_title_schedule_success
                )
                else -> mContext.getString(R.string.notification_title_post_success, term)
            }
            val notificationSummaryText: String = when {
                postData!!.postOption == PostOption.DRAFT_POST.title -> mContext.getString(
                    R.string.notification_big_view_summary_text_draft,
                    lockerTerm
                )
                postData!!.postOption == PostOption.SCHEDULE_POST.title -> mContext.getString(
                    R.string.notification_big_view_summary_text_schedule,
                    lockerTerm
                )
                else -> mContext.getString(R.string.notification_big_view_summary_text_post)
            }
            val contentText: String =
                when {
                    postData!!.postOption == PostOption.DRAFT_POST.title -> mContext.getString(R.string.notification_title_draft_failure)
                    postData!!.postOption == PostOption.SCHEDULE_POST.title -> mContext.getString(R.string.notification_title_schedule_failure)
                        else -> mContext.getString(R.string.notification_title_post_failure, term)
                }
            // Html.fromHtml turns the post's HTML into plain text for the notification body.
            val postText = Html.fromHtml(postData!!.postText).toString()
            postText.replace("<blockquote>", "")
            postText.replace("</blockquote>", "")
            var intent: Intent? = null
            if (success) {
                // BigTextStyle needs API 16; older devices get the title only.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // A body containing the mention markers @[node, @[quizng or @[user is shown as
                    // empty text instead of the converted post text.
                    builder!!.setStyle(
                        NotificationCompat.BigTextStyle()
                            .bigText(if (postData!!.postText!!.contains("@[node") || postData!!.postText!!.contains("@[quizng") || postData!!.postText!!.contains("@[user")) "" else postText)
                            .setBigContentTitle(
                                when {
                                    postData!!.postOption == PostOption.DRAFT_POST.title -> mContext.getString(
                                        R.string.notification_title_draft_success
                                    )
                                    postData!!.postOption == PostOption.SCHEDULE_POST.title -> mContext.getString(
                                        R.string.notification_title_schedule_success
                                    )
                                    else -> mContext.getString(
                                        R.string.notification_title_post_success,
                                        term
                                    )
                                }
                            )
                            .setSummaryText(notificationSummaryText)
                    ).setContentTitle(notificationTitleText)
                        .setContentText(if (postData!!.postText!!.contains("@[node") || postData!!.postText!!.contains("@[quizng") || postData!!.postText!!.contains("@[user")) "" else postText)
                        .setAutoCancel(true) // Clear the notification as soon as user clicks on it!
                        .setSmallIcon(R.drawable.connections_icon32x32)
                } else builder!!.setContentTitle(notificationTitleText)

                // Tracking events
                Utils.trackingEvents(
                    "post_share",
                    "create_success",
                    "post",
                    null
                )
                intent =
                    if (postData!!.postOption == PostOption.SCHEDULE_POST.title || postData!!.postOption == PostOption.DRAFT_POST.title) {
                        Intent(mContext, LockerActivity::class.java)
                    } else {
                        Intent(mContext, MainActivity::class.java)
                    }
            } else {
                builder!!.setContentTitle(contentText)
                intent = Intent(mContext, CreateNewPostActivity::class.java)
            }
            // Success and failure intents both carry postData, the postOption as lockerTab and the
            // home view type, which defaults to "teamie".
            intent!!.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("postData", postData)
            intent.putExtra("lockerTab", postData!!.postOption)
            intent.putExtra(
                "home_type",
                if (App.getInstance().homeViewType != null) App.getInstance().homeViewType else "teamie"
            )
            val pendingIntent = Utils.getPendingIntentActivity(mContext, intent)
            builder!!.setContentIntent(pendingIntent)
            builder!!.setDefaults(0)

            // Stop the service when upload is completed
            stopForegroundService()
        }
        notifMgr!!.notify(1234, builder!!.build())
    }

    /**
     * Finishes the comment notification. The body follows the same mention rule as posts, and the
     * tap opens MainActivity with a THOUGHT_CLICK event for tid, with openKeyboard false, after
     * success and failure alike.
     */
    private fun updateCommentNotificationInderminate(
        start: Boolean,
        success: Boolean,
        message: String?
    ) {
        //If the notification was not created earlier, create the notification now
        //Apply setProgress with indeterminate set to true, and setContentText
        createNotificationChannel()
        builder!!.setContentText(message)
        if (start) {
            builder!!.setProgress(0, 0, true)
            builder!!.setOngoing(true)
        } else {
            builder!!.setProgress(0, 0, false)
            builder!!.setOngoing(false)
            val postText =
                Html.fromHtml(commentText).toString()
            postText.replace("<blockquote>", "")
            postText.replace("</blockquote>", "")
            val intent: Intent?
            if (success) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    builder!!
                        .setStyle(
                            NotificationCompat.BigTextStyle()
                                .bigText(if (commentText!!.contains("@[node") || commentText!!.contains("@[quizng") || commentText!!.contains("@[user")) "" else postText)
                                .setBigContentTitle(mContext.getString(R.string.notification_title_post_success, "Comment"))
                                .setSummaryText(mContext.getString(R.string.notification_big_view_summary_text_post))
                        )
                        .setContentTitle(mContext.getString(R.string.notification_title_post_success, "Comment"))
                        .setContentText(if (commentText!!.contains("@[node") || commentText!!.contains("@[quizng") || commentText!!.contains("@[user")) "" else postText)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.connections_icon32x32)
                } else {
                    builder!!.setContentTitle(mContext.getString(R.string.notification_title_post_success, "Comment"))
                }
                // Tracking events
                Utils.trackingEvents("post_comment", "create_success", "post", null)
            } else {
                builder!!.setContentTitle(mContext.getString(R.string.notification_title_post_failure, "Comment"))
                builder!!.setAutoCancel(true) // Clear the notification as soon as user clicks on it!
            }
            // The click event is built outside the success check, so even a failed comment opens
            // its thread.
            val clickEvent = Contract.ClickEvent(Contract.Event.THOUGHT_CLICK, HashMap<String, Any?>().apply {
                put("tid", tid)
                put("openKeyboard", false)
                put("source", "teamie")
            })
            intent = Intent(mContext, MainActivity::class.java).apply {
                putExtra("event", clickEvent)
            }

            val pendingIntent =
                Utils.getPendingIntentActivity(mContext, intent)
            builder!!.setContentIntent(pendingIntent)
            builder!!.setDefaults(0)

            // Stop the service when upload is completed
            stopForegroundService()
        }
        notifMgr!!.notify(1234, builder!!.build())
    }

    /**
     * Mirrors the comment version for replies, using "Reply" in the titles and opening the same
     * thread through tid.
     */
    private fun updateReplyNotificationInderminate(
        start: Boolean,
        success: Boolean,
        message: String?
    ) {
        //If the notification was not created earlier, create the notification now
        //Apply setProgress with indeterminate set to true, and setContentText

        createNotificationChannel()
        builder!!.setContentText(message)
        if (start) {
            builder!!.setProgress(0, 0, true)
            builder!!.setOngoing(true)
        } else {
            builder!!.setProgress(0, 0, false)
            builder!!.setOngoing(false)
            val postText =
                Html.fromHtml(replyText).toString()
            postText.replace("<blockquote>", "")
            postText.replace("</blockquote>", "")
            var intent: Intent? = null
            if (success) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    builder!!
                        .setStyle(
                            NotificationCompat.BigTextStyle()
                                .bigText(if (replyText!!.contains("@[node") || replyText!!.contains("@[quizng") || replyText!!.contains("@[user")) "" else postText)
                                .setBigContentTitle(mContext.getString(R.string.notification_title_post_success, "Reply"))
                                .setSummaryText(mContext.getString(R.string.notification_big_view_summary_text_post))
                        )
                        .setContentTitle(mContext.getString(R.string.notification_title_post_success, "Reply"))
                        .setContentText(if (replyText!!.contains("@[node") || replyText!!.contains("@[quizng") || replyText!!.contains("@[user")) "" else postText)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.connections_icon32x32)
                } else {
                    builder!!.setContentTitle(mContext.getString(R.string.notification_title_post_success, "Reply"))
                    builder!!.setAutoCancel(true) // Clear the notification as soon as user clicks on it!
                }
                // Tracking
                Utils.trackingEvents("post_reply", "create_success", "post", null)
            } else {
                builder!!.setContentTitle(mContext.getString(R.string.notification_title_post_failure, "Reply"))
            }
            val clickEvent = Contract.ClickEvent(Contract.Event.THOUGHT_CLICK, HashMap<String, Any?>().apply {
                put("tid", tid)
                put("openKeyboard", false)
                put("source", "teamie")
            })
            intent = Intent(mContext, MainActivity::class.java).apply {
                putExtra("event", clickEvent)
            }

            val pendingIntent =
                Utils.getPendingIntentActivity(mContext, intent)
            builder!!.setContentIntent(pendingIntent)
            builder!!.setDefaults(0)

            // Stop the service when upload is completed
            stopForegroundService()
        }
        notifMgr!!.notify(1234, builder!!.build())
    }

    /**
     * Averages over the whole run: megabits in bytesCompleted divided by seconds since startTime,
     * so 2,097,152 bytes after 4 seconds is 16 Mb / 4 s = 4.0 Mbps. Because bytesCompleted moves
     * only in steps above 1,000,000 bytes, the figure lags and reads 0.0 before the first step.
     * The first measurement at or below 0.7, 0.0 included, posts event 486 once; any non-zero
     * measurement also clears the flag, so a slow rate seen later posts nothing.
     */
    private fun checkUploadSpeed(progressEvent: ProgressEvent) {
        //Calculate currently transfered bytes and time taken to check for upload speed!
        if (startTime != 0L) {
            val timeElapsedMillis = System.currentTimeMillis() - startTime
            val timeElapsedSeconds = timeElapsedMillis * 1.0 / 1000

            //Convert bytes transferred to Mb
            val totalMbTransferred = bytesCompleted * 8.0 / (1024 * 1024)
            if (timeElapsedSeconds > 0) {
                uploadSpeed = totalMbTransferred / timeElapsedSeconds
                Log.d("upload speed", uploadSpeed.toString())
                if (uploadSpeed <= 0.7 && showToastOnStart) {
                    val eventResponse = Contract.EventResponse(486, true, null)
                    EventBus.getDefault().post(eventResponse)
                    showToastOnStart = false
                }

                if (uploadSpeed != 0.0) {
                    showToastOnStart = false
                }
            }
        }
    }


    /**
     * Receives S3 progress for the current request and drives the chain: completion and failure
     * both pause for one second and call performNextStep, so the next upload or the final
     * submission runs from inside this callback. The redraw flag is set inside the try and acted
     * on after it, so a later exception does not stop the redraw.
     */
    override fun progressChanged(progressEvent: ProgressEvent) {
        var updateNotification = false
        try {
            when (progressEvent.eventCode) {
                ProgressEvent.COMPLETED_EVENT_CODE -> {
                    Log.v("AWS", "**** PROGRESS EVENT (FINISHED) ****")
                    Thread.sleep(1000)

                    //Post the completed progress of the uploaded local file
                    if(mFileUri!=null){
                        // The evidence screen gets a final 100 percent update for the finished
                        // local path, sent as event 491 with string values.
                        val evidenceData = HashMap<String, String?>()
                        evidenceData[AttachmentUploadFragment.PROGRESS_KEY] = 100.toString()
                        evidenceData[AttachmentUploadFragment.LOCAL_PATH_KEY] = mFileUri

                        val eventResponse = Contract.EventResponse(491, true, evidenceData)
                        EventBus.getDefault().post(eventResponse)
                    }
                    //Trigger the execution of next queue item
                    performNextStep()
                }
                ProgressEvent.FAILED_EVENT_CODE, ProgressEvent.CANCELED_EVENT_CODE -> {
                    //Upload failed!

                    //If nothing was uploaded yet, show a poor connection toast
                    if (bytesCompleted == 0L) {

                        val handler = ContextCompat
                            .getMainExecutor(mContext)

                        // Post the task to the main thread
                        handler.execute {
                            ViewUtils.showToast(
                                Toast.makeText(
                                    mContext,
                                    mContext.getString(R.string.upload_failed_due_to_poor_connection),
                                    Toast.LENGTH_LONG
                                ), Toast.LENGTH_LONG
                            )
                        }

                    }
                    // One failure makes the following performNextStep end the run without
                    // submitting.
                    failedUploads++
                    Log.v("AWS", "**** PROGRESS EVENT (FINISHED) ****")
                    Thread.sleep(1000)

                    //Trigger the execution of next queue item
                    performNextStep()
                }
                ProgressEvent.STARTED_EVENT_CODE -> {
                    //Upload was started!

                    //Get start time when the request is initiated
                    if (startTime == 0L) startTime = System.currentTimeMillis()
                    Log.v("AWS", "**** EVENT CODE: " + progressEvent.eventCode + " ****")
                }
                0 -> {

                    //Upload is in progress
                    Log.v("AWS", "**** PROGRESS EVENT (IN_PROGRESS) ****")
                    Log.v("AWS", "Bytes transferred = " + progressEvent.bytesTransferred)
                    // Each in-progress event reports the bytes sent since the previous event, so
                    // the count is accumulated; it carries over from one file to the next.
                    tempBytesCompleted += progressEvent.bytesTransferred
                    Log.v("AWS", "Temp bytes completed = $tempBytesCompleted")

                    //Code for evidence upload
                    if(mFileUri!=null){
                        // The broadcast percent is the run-wide figure from bytesCompleted, not
                        // this file's own progress: with 2,500,000 of 10,000,000 bytes folded it
                        // sends "25" and repeats it until the next fold.
                        val completed = bytesCompleted*1.0/totalTransferSize*100
                        val broadcastIntent=Intent(AttachmentUploadFragment.EVIDENCE_UPLOAD_ACTION)
                        broadcastIntent.putExtra(AttachmentUploadFragment.LOCAL_PATH_KEY, mFileUri)
                        broadcastIntent.putExtra(AttachmentUploadFragment.PROGRESS_KEY, completed.roundToInt().toString())

                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcastIntent)
                    }

                    //Check which file is being uploaded and what is its upload speed
                    checkUploadSpeed(progressEvent)

                    //Decide if the current value should be updated to notification
                    if (tempBytesCompleted > NOTIFICATION_UPDATE_INTERVAL) {
                        // With 8,192-byte events, 122 events total 999,424 bytes, still under the
                        // threshold; the 123rd brings 1,007,616, which is folded in and triggers a
                        // redraw.
                        bytesCompleted = bytesCompleted + tempBytesCompleted
                        tempBytesCompleted = 0L
                        Log.v("AWS", "Total bytes completed = $bytesCompleted")
                        updateNotification = true
                    }
                }
                else -> Log.v(
                    "AWS", "**** EVENT CODE: " + progressEvent.eventCode + " ****"
                )
            }
        } catch (e: InterruptedException) {
            Log.e(TAG, e.message!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Log.v("AWS", "**** END OF PROGRESS EVENT ****")

        //Check if notification update is needed
        if (updateNotification) updateNotificationProgress()
    }


    private fun stopForegroundService() {
        println("SERVICE STOPPED")
    }

    /**
     * TYPE and POST_DATA are the input Data keys; the other strings are the values accepted for
     * type, and the private ones cannot be named outside this class.
     */
    companion object {
        private val TAG = CreatePostWorker::class.java.simpleName
        const val POST_DATA = "postData"
        const val TYPE = "type"
        private const val POST = "post"
        const val EDIT_POST = "edit_post"
        private const val REPLY = "reply"
        private const val COMMENT = "comment"
        private const val EDIT_REPLY = "edit_reply"
        private const val EDIT_COMMENT = "edit_comment"
        const val RESHARE_POST = "reshare_post"
        const val REPORT_ABSENCE = "REPORT_ABSENCE"
        const val TEACHER_ASSIGNMENT_SUBMISSION = "TEACHER_ASSIGNMENT_SUBMISSION"
        const val ADD_ASSIGNMENT_INSTRUCTIONS = "addAssignmentInstruction"
        /**
         * Sentinel reply that onResponse compares against to start the upload after a token
         * request.
         */
        const val COGNITO_CALL = "COGNITO_CALL"

        //constants
        const val POST_ATTEMPT_COMMENT = "postAttemptComment"

        const val POST_ATTEMPT_ANSWER_SET_COMMENT = "POST_ATTEMPT_ANSWER_SET_COMMENT"

        const val POST_OFFLINE_RECORD_COMMENT = "postOfflineRecordComment"

        const val REPLY_MESSAGE = "replyMessage"

        //keys
        const val AID_KEY = "aid"
        const val ASID_KEY = "asid"


        //constants
        const val POST_MESSAGE = "postMessage"

        const val POST_UPLOAD_EVIDENCE = "POST_UPLOAD_EVIDENCE"
    }
}
