package com.elvalix.android.app.fragments

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.entity.ClassroomEntity
import com.elvalix.android.app.architecture.viewmodel.ClassroomViewModel
import com.elvalix.android.app.enums.MediaRecordingState
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.models.PostAttachmentModel
import com.elvalix.android.app.models.PreviewLinkModel
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.views.ChipView.ChipDataSource
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern

/**
 * Screen for creating or editing a post. It restores a failed post's dates, classrooms, poll, text
 * and attachments, and reports on empty content and on audio recording.
 */
class CreateNewPostFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener,
    ChipDataSource.SelectionObserver, PostAudioRecorderFragment.AudioRecordingStoppedListener {

    private lateinit var txtDueDate: TextView
    private lateinit var txtDueTime: TextView
    private lateinit var txtScheduleDate: TextView
    private lateinit var txtScheduleTime: TextView
    private lateinit var dueDateContainer: LinearLayout
    private lateinit var scheduleDateContainer: LinearLayout
    private lateinit var pollContainer: RelativeLayout
    lateinit var txtPollOptionCount: TextView
    private lateinit var dueDateView: View
    private lateinit var scheduleDateView: View
    private lateinit var pollView: View
    private val mSelectedClassroom = ArrayList<Classroom>()
    private val attachmentList = ArrayList<PostAttachmentModel>()
    private var postType: Contract.PostType? = null
    private val addAttachmentPostList = ArrayList<InstructionModel>()
    /**
     * Tag under which the audio recorder child fragment is found in childFragmentManager.
     */
    private lateinit var AUDIO_RECORDER_TAG_FRAGMENT: String
    private lateinit var mClassroomViewModel: ClassroomViewModel

    private lateinit var edRichText: AREditText

    // load failed post in ui
    fun loadFailedPost(mPostData: CreateNewPostActivity.NewPostData?) {

        // The attachment list is cleared first, so a reload starts without the previous
        // attachments.
        attachmentList.clear()

        if (mPostData != null) {
            // A zero means the value was not set. If either the date or the time is set, the
            // section is shown, but only the non-zero parts are written into their views.
            if (mPostData.homework_dueDate != 0L || (mPostData.homework_dueTime != 0L)) {
                dueDateView.visibility = View.VISIBLE
                dueDateContainer.visibility = View.VISIBLE
                if (mPostData.homework_dueDate != 0L) {
                    val timeStamp = SimpleDateFormat("dd MMM, yyyy")
                    // Stored values are in seconds and Date expects milliseconds, so 90 becomes
                    // 90000. The formatter uses the device's default locale and time zone.
                    txtDueDate.text = timeStamp.format(Date(mPostData.homework_dueDate * 1000))
                }
                if (mPostData.homework_dueTime != 0L) {
                    val timeStamp = SimpleDateFormat("hh:mm a")
                    txtDueTime.text = timeStamp.format(Date(mPostData.homework_dueTime * 1000))
                }
            }

            if (mPostData.schedule_dueDate != 0L || (mPostData.schedule_dueTime != 0L)) {
                scheduleDateContainer.visibility = View.VISIBLE
                scheduleDateView.visibility = View.VISIBLE
                if (mPostData.schedule_dueDate != 0L) {
                    val timeStamp = SimpleDateFormat("dd MMM, yyyy")
                    txtScheduleDate.text = timeStamp.format(Date(mPostData.schedule_dueDate * 1000))
                }
                if (mPostData.schedule_dueTime != 0L) {
                    val timeStamp = SimpleDateFormat("hh:mm a")
                    txtScheduleTime.text = timeStamp.format(Date(mPostData.schedule_dueTime * 1000))
                }
            }
            // The selection is rebuilt from scratch, so loading the same post again does not
            // duplicate chips.
            mSelectedClassroom.clear()
            /* Add previous selected classrooms to selected classroom array list */
            if (mPostData.chosenClassrooms != null) {
                for (mClassRoom in mPostData.chosenClassrooms!!) {
                    // Each chosen classroom is looked up by nid in the local database. Ones that
                    // are not found are left out of the selection.
                    val mPojoClassroom = AppDataBase.getDatabaseInstance(requireContext()).classroomDao().getClassroomByIdMain(mClassRoom.nid.toString())
                    // validate the classroom exists or not if exist add in the selected classroom array list
                    if (mPojoClassroom != null) {
                        val mClassroomImg = mPojoClassroom.classroomImage
                        val mClassRoomName = mPojoClassroom.classroomName
                        val mClassroomPermission = mPojoClassroom.classroomPermission
                        val mClassroom = Classroom(mClassRoom.nid)
                        mClassroom.name = mClassRoomName
                        mClassroom.image = mClassroomImg
                        mClassroom.coverImage = mClassroomImg
                        mClassroom.permissions = mClassroomPermission
                        mSelectedClassroom.add(mClassroom)
                    }
                }
            } else {
                // With no chosen classrooms, this waits for the full classroom list. A non-null
                // list copies name, image and permissions into the first selected entry. A null
                // list adds an "everyone" entry with id 0 instead.
                val allClassrooms = mClassroomViewModel.allClassrooms
                allClassrooms.observe(viewLifecycleOwner, object : Observer<List<ClassroomEntity?>> {
                    override fun onChanged(classroomDb: List<ClassroomEntity?>?) {
                        if (classroomDb != null) {
                            /* Add previous selected classrooms to selected classroom array list */
                            for (dbClassroom in classroomDb) {
                                if (mSelectedClassroom[0].id.toString().equals(dbClassroom?.classroomId.toString(), ignoreCase = true)) {
                                    mSelectedClassroom[0].image = dbClassroom?.classroomImage
                                    mSelectedClassroom[0].coverImage = dbClassroom?.classroomImage
                                    mSelectedClassroom[0].permissions = dbClassroom?.classroomPermission
                                    mSelectedClassroom[0].name = dbClassroom?.classroomName
                                    break
                                }
                            }

                            // Detaching after the first non-null list means later database changes
                            // do not rewrite the selection.
                            allClassrooms.removeObserver(this)
                        } else {
                            //adding data once
                            val mClassroom = Classroom(0)
                            mClassroom.name = Contract.EVERYONE
                            mClassroom.image = Contract.EVERYONE
                            mClassroom.coverImage = Contract.EVERYONE
                            mSelectedClassroom.add(mClassroom)
                        }
                    }
                })
            }
            setUpClassroomChips(true)
            if (mPostData.poll_options != null) {
                pollContainer.visibility = View.VISIBLE
                pollView.visibility = View.VISIBLE
                // Uses the singular word only for exactly one option: 1 gives "1 option" and 3
                // gives "3 options".
                txtPollOptionCount.text = (mPostData.poll_options!!.size.toString() + " " + getString(if (mPostData.poll_options!!.size > 1) R.string.options else R.string.option))
            }

            if (mPostData.postText != null) {

                // The greedy pattern spans from the first "@" to the last "]" on a line, because
                // "." does not cross a newline by default. Any span that contains user, quizng,
                // node or page is removed before the text goes into the editor.
                val pattern3 = Pattern.compile("@.*]")
                val matcher3 = pattern3.matcher(mPostData.postText!!)
                while (matcher3.find()) {

                    val result = matcher3.group(0)
                    if (result.contains("user") || result.contains("quizng") || result.contains("node") || result.contains("page")) {
                        mPostData.postText = mPostData.postText!!.replace(result!!, "")
                    }
                }
                edRichText.fromHtml(mPostData.postText)
            }
            if (mPostData.attachments != null) {
                addAttachmentPostList.clear()
                if (mPostData.attachments != null) {
                    for (mAttachmentData in mPostData.attachments!!) {
                        // A link is recognised by the LINK value appearing anywhere in the map.
                        // Key 4 fills link, url and href, and keys 12, 13 and 14 hold thumbnail,
                        // description and title.
                        if (mAttachmentData.containsValue(Contract.Attachment.LINK)) {
                            val url = mAttachmentData[4].toString()
                            // An empty URL adds nothing for this entry.
                            if (url.isNotEmpty()) {
                                val previewLinkModel = PreviewLinkModel()
                                if (mAttachmentData.containsKey(4)) {
                                    previewLinkModel.link = mAttachmentData[4] as String
                                    previewLinkModel.url = mAttachmentData[4] as String
                                    previewLinkModel.href = mAttachmentData[4] as String
                                }
                                if (mAttachmentData.containsKey(12)) {
                                    previewLinkModel.thumbnail = mAttachmentData[12] as String
                                }
                                if (mAttachmentData.containsKey(13)) {
                                    previewLinkModel.description = mAttachmentData[13] as String
                                }
                                if (mAttachmentData.containsKey(14)) {
                                    previewLinkModel.title = mAttachmentData[14] as String
                                }
                                val attachment = InstructionModel()
                                attachment.previewLinkModel = previewLinkModel
                                attachment.fileMime = "link"
                                addAttachmentPostList.add(attachment)

                                setUpRecyclerViewForListingAttachment()
                            }
                        } else {
                            val url = mAttachmentData[2].toString()
                            if (url == null) {
                                break
                            }
                            // Key 9 marks an already uploaded file and defaults to false. Key 11
                            // holds its S3 path, or null when absent.
                            val alreadyUploaded = if (mAttachmentData.containsKey(9)) mAttachmentData[9] as Boolean else false
                            val s3FilePath = if (mAttachmentData.containsKey(11)) mAttachmentData[11] as String else null
                            if (mAttachmentData.containsValue(Contract.Attachment.IMAGE)) {
                                addFile(url, Contract.Attachment.IMAGE, alreadyUploaded, s3FilePath)
                            } else if (mAttachmentData.containsValue(Contract.Attachment.VIDEO)) {
                                addFile(url, Contract.Attachment.VIDEO, alreadyUploaded, s3FilePath)
                            } else if (mAttachmentData.containsValue(Contract.Attachment.AUDIO)) {
                                addFile(url, Contract.Attachment.AUDIO, alreadyUploaded, s3FilePath)
                            } else if (mAttachmentData.containsValue(Contract.Attachment.FILE)) {
                                addFile(url, Contract.Attachment.FILE, alreadyUploaded, s3FilePath)
                            } else if (mAttachmentData.containsValue(Contract.Attachment.GIF)) {
                                // A GIF is listed with the IMAGE type.
                                addFile(url, Contract.Attachment.IMAGE, alreadyUploaded, s3FilePath)
                            }
                        }
                    }
                    setUpRecyclerViewForListingAttachment()
                    // The attachments are emptied after they are listed, so the same data is not
                    // added twice on a later load.
                    mPostData.attachments?.clear()
                }

            }
        }

    }

    // checks whether the user provided text, poll options or attachments
    // if post is empty return true
    fun checkIfPostEmpty(): Boolean {
        // The post counts as empty only if the editor text is empty and there are no attachments.
        // Poll options count only when the post type is QUESTION.
        var isPostEmpty = edRichText.text!!.isEmpty()
        if (postType == Contract.PostType.QUESTION) {
            if (getPostData()?.poll_options != null && !getPostData()?.poll_options!!.isEmpty()) {
                isPostEmpty = false
            }
        }
        if (!attachmentList.isEmpty()) {
            isPostEmpty = false
        }
        return isPostEmpty
    }

    /**
     * Returns the recorder only when the fragment under the tag is a PostAudioRecorderFragment,
     * otherwise null.
     */
    private fun getPostAudioRecorderFragment(): PostAudioRecorderFragment? {
        return if (childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) != null) {
            if (childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) is PostAudioRecorderFragment) {
                childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) as PostAudioRecorderFragment
            } else null
        } else null
    }

    /**
     * True only while the recorder's state is RECORDING. Any other state, or no recorder under the
     * tag, gives false.
     */
    fun checkIfAudioRecordingIsInProgress() : Boolean {
        return childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) != null &&
                childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) is PostAudioRecorderFragment &&
                (childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) as PostAudioRecorderFragment).state == MediaRecordingState.RECORDING
    }

    /**
     * Colours are reapplied and the screen view is tracked on every resume, not only the first.
     */
    override fun onResume() {
        super.onResume()
        setUpColor()
        Utils.trackingScreenViews("/create/post", "Create/Edit Post")
    }

}
