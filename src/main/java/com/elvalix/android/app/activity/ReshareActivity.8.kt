package com.elvalix.android.app.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.widget.Toast
import androidx.work.Data
import com.ipaulpro.afilechooser.utils.FileUtils
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.AddAttachmentAdapter
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.enums.PostOption
import com.elvalix.android.app.fragments.PostAudioRecorderFragment
import com.elvalix.android.app.fragments.ReshareFragment
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.worker.FileUploadWorkerUtils
import java.io.File
import java.util.Locale

class ReshareActivity : BaseActivity(), ReshareFragment.AttachmentBottomSheetListener, AddAttachmentAdapter.ItemClickListener, ReshareFragment.InitiateSharedTransitionListener, ReshareFragment.LoadPollFragmentListener, PostAudioRecorderFragment.AddRecordedAudioListener, ReshareFragment.DraftBottomSheetListener, CreatePostAttachmentAdapter.MoreContainerListener, ReshareFragment.CheckAnnouncementCommentListener, ReshareFragment.UpdateEditPostDataListener {

    private var data: CreateNewPostActivity.NewPostData? = null
    private var post_share_click = false
    private val CREATE_POST_FRAGMENT_TAG: String

    //create new post attachments list
    private fun getAttachmentsForPostDataUploded(): ArrayList<HashMap<Int, Any>> {
        // Holds only attachments already uploaded, plus the cloud and link entries. Key 1 of every
        // entry holds the attachment type.
        val attachments = ArrayList<HashMap<Int, Any>>()
        if (reshareFragment != null) {
            for (attachmentModel in reshareFragment!!.attachmentList) {
                // Material attachments never produce an entry in this list.
                if (attachmentModel.fileMime == "material") {
                    // material attachments are skipped
                } else if (attachmentModel.fileMime == "onedrive") {
                    val attachedFile = HashMap<Int, Any>()
                    attachedFile[2] = attachmentModel.oneDriveModel.link
                    attachedFile[6] = attachmentModel.oneDriveModel.getmName()
                    attachedFile[3] = attachmentModel.oneDriveModel.getmSize()
                    val ext = FileUtils.getExtension(attachmentModel.href)
                    attachedFile[1] = Contract.Attachment.ONEDRIVE
                    attachments.add(attachedFile)
                } else if (attachmentModel.fileMime == "gdrive") {
                    val attachedFile = HashMap<Int, Any>()
                    val data = App.objectMapper.writeValueAsString(
                            attachmentModel.googleDriveModel)
                    attachedFile[7] = data
                    attachedFile[1] = Contract.Attachment.GDRIVE
                    attachments.add(attachedFile)
                } else if (attachmentModel.fileMime == "link") {
                    val attachedFile = HashMap<Int, Any>()
                    attachedFile[4] = attachmentModel.previewLinkModel.href
                    attachedFile[1] = Contract.Attachment.LINK
                    // Optional preview fields are put only when non-null, because the map's value
                    // type is Any, not Any?.
                    if (attachmentModel.previewLinkModel != null) {
                        if (attachmentModel.previewLinkModel.title != null) attachedFile[14] = attachmentModel.previewLinkModel.title
                        if (attachmentModel.previewLinkModel.thumbnail != null) attachedFile[12] = attachmentModel.previewLinkModel.thumbnail
                        if (attachmentModel.previewLinkModel.description != null) attachedFile[13] = attachmentModel.previewLinkModel.description
                    }
                    attachments.add(attachedFile)
                } else if (attachmentModel.alreadyUploaded != null && attachmentModel.alreadyUploaded!!) {
                    val file = File(attachmentModel.href)
                    val attachedFile = HashMap<Int, Any>()
                    attachedFile[2] = attachmentModel.href
                    // Key 11 is present only when an S3 path is known, so readers of the map must
                    // treat it as optional.
                    if (attachmentModel.s3FilePath != null) {
                        attachedFile[11] = attachmentModel.s3FilePath
                    }
                    // File.length() returns 0 for a path that does not exist, so a missing file
                    // reports a zero size instead of failing.
                    attachedFile[3] = FileUtils.getReadableFileSize(file.length().toInt())
                    val ext = FileUtils.getExtension(attachmentModel.href)
                    val type = if (!TextUtils.isEmpty(ext)) Utils.getAttachmentCategory(ext) else null
                    // An empty extension leaves type null and this throws, so every local
                    // attachment must carry a file extension.
                    attachedFile[1] = type!!
                    attachments.add(attachedFile)
                }
            }
        }
        return attachments
    }

    //create new post attachments list
    private fun getAttachmentsForPostData(): ArrayList<HashMap<Int, Any>> {
        // Same entry layout as getAttachmentsForPostDataUploded, but local files are included only
        // when not yet uploaded.
        val attachments = ArrayList<HashMap<Int, Any>>()
        if (reshareFragment != null) {
            for (attachmentModel in reshareFragment!!.attachmentList) {
                if (attachmentModel.fileMime == "material") {
                    // material attachments are skipped
                } else if (attachmentModel.fileMime == "onedrive") {
                    val attachedFile = HashMap<Int, Any>()
                    attachedFile[2] = attachmentModel.oneDriveModel.link
                    attachedFile[6] = attachmentModel.oneDriveModel.getmName()
                    attachedFile[3] = attachmentModel.oneDriveModel.getmSize()
                    val ext = FileUtils.getExtension(attachmentModel.href)
                    attachedFile[1] = Contract.Attachment.ONEDRIVE
                    attachments.add(attachedFile)
                } else if (attachmentModel.fileMime == "gdrive") {
                    val attachedFile = HashMap<Int, Any>()
                    val data = App.objectMapper.writeValueAsString(
                            attachmentModel.googleDriveModel)
                    attachedFile[7] = data
                    attachedFile[1] = Contract.Attachment.GDRIVE
                    attachments.add(attachedFile)
                } else if (attachmentModel.fileMime == "link") {
                    val attachedFile = HashMap<Int, Any>()
                    attachedFile[4] = attachmentModel.previewLinkModel.href
                    attachedFile[1] = Contract.Attachment.LINK
                    if (attachmentModel.previewLinkModel != null) {
                        if (attachmentModel.previewLinkModel.title != null) attachedFile[14] = attachmentModel.previewLinkModel.title
                        if (attachmentModel.previewLinkModel.thumbnail != null) attachedFile[12] = attachmentModel.previewLinkModel.thumbnail
                        if (attachmentModel.previewLinkModel.description != null) attachedFile[13] = attachmentModel.previewLinkModel.description
                    }
                    attachments.add(attachedFile)
                } else {
                    // Already uploaded files are left out so they are not queued for upload a
                    // second time.
                    if (attachmentModel.alreadyUploaded != null && attachmentModel.alreadyUploaded!!) {
                        continue
                    }
                    val file = File(attachmentModel.href)
                    val attachedFile = HashMap<Int, Any>()
                    attachedFile[2] = attachmentModel.href
                    attachedFile[3] = FileUtils.getReadableFileSize(file.length().toInt())
                    val ext = FileUtils.getExtension(attachmentModel.href)
                    val type = if (!TextUtils.isEmpty(ext)) Utils.getAttachmentCategory(ext) else null
                    attachedFile[1] = type!!
                    attachments.add(attachedFile)
                }
            }
        }
        return attachments
    }

    /**
     * This is a no-op when the fragment or its linkStyle is absent.
     */
    fun insertUrlValidCheck(value: Boolean) {
        reshareFragment?.linkStyle?.insertUrlValidCheck(value)
    }

    /**
     * Only the nid is copied into each Classroom; no other field is filled.
     */
    private val classroomListForPostData: HashSet<com.elvalix.android.app.json.model.Classroom>
        private get() {
            val classrooms = HashSet<com.elvalix.android.app.json.model.Classroom>()
            if (reshareFragment != null) {
                for (pojo in reshareFragment!!.selectedClassroom) {
                    val classroom = com.elvalix.android.app.json.model.Classroom()
                    classroom.nid = pojo.id
                    classrooms.add(classroom)
                }
            }
            return classrooms
        }

    /**
     * Preloaded entries reference existing files by fid (key 8) rather than by local path, except
     * links, which keep their href in key 4.
     */
    private val preLoadedAttachmentsForPostData: ArrayList<HashMap<Int, Any>>
        private get() {
            val attachments = ArrayList<HashMap<Int, Any>>()
            if (reshareFragment != null) {
                for (attachmentModel in reshareFragment!!.preloadedAttachmentList) {
                    if (attachmentModel.fileMime == "material") {
                        // material attachments are skipped
                    } else if (attachmentModel.fileMime == "onedrive") {
                        val attachedFile = HashMap<Int, Any>()
                        attachedFile[8] = attachmentModel.fid.toString()
                        attachedFile[6] = attachmentModel.oneDriveModel.getmName()
                        attachedFile[1] = Contract.Attachment.ONEDRIVE
                        attachments.add(attachedFile)
                    } else if (attachmentModel.fileMime == "gdrive") {
                        val attachedFile = HashMap<Int, Any>()
                        attachedFile[8] = attachmentModel.fid.toString()
                        attachedFile[6] = attachmentModel.googleDriveModel.name
                        attachedFile[1] = Contract.Attachment.GDRIVE
                        attachments.add(attachedFile)
                    } else if (attachmentModel.fileMime == "link") {
                        val attachedFile = HashMap<Int, Any>()
                        attachedFile[4] = attachmentModel.previewLinkModel.href
                        attachedFile[1] = Contract.Attachment.LINK
                        attachments.add(attachedFile)
                    } else {
                        val attachedFile = HashMap<Int, Any>()
                        attachedFile[8] = attachmentModel.fid.toString()
                        attachedFile[6] = attachmentModel.title
                        val ext = FileUtils.getExtension(attachmentModel.href)
                        // Any fileMime other than image, audio or video falls back to FILE.
                        if (attachmentModel.fileMime == "image") attachedFile[1] = Contract.Attachment.IMAGE else if (attachmentModel.fileMime == "audio") attachedFile[1] = Contract.Attachment.AUDIO else if (attachmentModel.fileMime == "video") attachedFile[1] = Contract.Attachment.VIDEO else attachedFile[1] = Contract.Attachment.FILE
                        attachments.add(attachedFile)
                    }
                }
            }
            return attachments
        }

    //proceedToCreatePost hands the post data to the create post worker
    private fun proceedToCreatePost(option: PostOption) {
        // The attachment lists are rebuilt from the fragment on every call, so the serialized
        // payload reflects the fragment's current state.
        if (data != null) data!!.postOption = option.title
        if (data != null) data!!.chosenClassrooms = classroomListForPostData
        if (data != null) data!!.attachments = getAttachmentsForPostData()
        data!!.setOldAttachments(preLoadedAttachmentsForPostData)
        data!!.attachments = getAttachmentsForPostData()
        // Without a connection nothing is queued and the activity stays open. The fields set above
        // remain on data.
        if (!App.getInstance().isInternetConnected) {
            ViewUtils.showToast(Toast.makeText(this, resources.getString(R.string.no_internet), Toast.LENGTH_SHORT), 1)
            return
        }
        if (data == null) {
            return
        }
        // The whole post travels as JSON under "postData", and "reshare_post" tells the worker
        // which flow to run. WorkManager caps Data at 10240 bytes, so an oversized payload makes
        // build() throw.
        val workerData = Data.Builder().putString("postData", App.objectMapper.writeValueAsString(data)).putString("type", "reshare_post").build()

        FileUploadWorkerUtils.startCreatePostWorker(this, workerData)
        // This default covers any option title that matches none of the three localized strings
        // below.
        var postToast = Toast.makeText(this, R.string.toast_creating_post, Toast.LENGTH_LONG)
        // Options are matched by their localized titles, so these resources must stay equal to the
        // PostOption titles.
        if (option.title == resources.getString(R.string.post)) {
            postToast = Toast.makeText(this, R.string.toast_creating_post, Toast.LENGTH_LONG)
        } else if (option.title == resources.getString(R.string.save_draft)) {
            postToast = Toast.makeText(this, R.string.toast_draft_post, Toast.LENGTH_LONG)
        } else if (option.title == resources.getString(R.string.schedule)) {
            postToast = Toast.makeText(this, R.string.toast_schedule_post, Toast.LENGTH_LONG)
        }
        // A post shared through post_share_click shows the toast centered; otherwise it uses the
        // default position.
        if (post_share_click) {
            postToast.setGravity(Gravity.CENTER, 0, 0)
            ViewUtils.showToast(postToast, 0)
        } else {
            ViewUtils.showToast(postToast, 0)
        }
        Utils.trackingEvents("post_share", "tap_send", "post", null)
        Utils.trackingEvents("post_share", "set_post_type", data!!.postType.toString().toLowerCase(Locale.US), null)
        if (data!!.isAnonymous) {
            Utils.trackingEvents("post_share", "set_anonymous", "post", null)
        }
        if (data!!.isAnnouncement) {
            // When neither email nor notification is set, an empty label is still tracked.
            val emailOrNot = if (data!!.announcementEmail && data!!.announcementNotification) {
                "both"
            } else if (data!!.announcementEmail) {
                "email"
            } else {
                if (data!!.announcementNotification) "notification" else ""
            }
            Utils.trackingEvents("post_share", "set_announcement", emailOrNot, null)
        }
        if (data!!.lockComments || data!!.hideComments) {
            Utils.trackingEvents("post_share", "set_comment_restriction", null, null)
        }
        // The activity is always left after the worker is queued, even though the upload is still
        // running.
        exitApp()
    }

    private fun exitApp() {
        // The flag is cleared before the activity is left. CLEAR_TOP with SINGLE_TOP reuses an
        // existing MainActivity, removes the activities above it (this one included) and hands
        // over the "exit" extra.
        if (post_share_click) {
            post_share_click = false
            val intent2 = Intent(this, MainActivity::class.java)
            intent2.putExtra("exit", "exit")
            intent2.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent2)
        } else {
            // Without post_share_click the caller receives RESULT_OK with an empty Intent.
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }
    }

    /**
     * This exposes the same instance this activity mutates, so changes made through it appear in
     * the posted payload.
     */
    val postData: CreateNewPostActivity.NewPostData?
        get() = data

    /**
     * Returns the fragment only when the tag resolves to a ReshareFragment that is currently
     * added, otherwise null, so every list builder here then yields an empty collection.
     */
    private val reshareFragment: ReshareFragment?
        private get() {
            if (supportFragmentManager.findFragmentByTag(CREATE_POST_FRAGMENT_TAG) != null && supportFragmentManager.findFragmentByTag(CREATE_POST_FRAGMENT_TAG) is ReshareFragment) {
                val editFragment = supportFragmentManager.findFragmentByTag(CREATE_POST_FRAGMENT_TAG) as ReshareFragment?
                if (editFragment!!.isAdded) {
                    return editFragment
                }
            }
            return null
        }

}
