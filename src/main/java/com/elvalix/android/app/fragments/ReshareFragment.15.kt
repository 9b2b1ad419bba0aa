package com.elvalix.android.app.fragments

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.architecture.AppDataBase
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
import java.util.ArrayList
import java.util.Date
import java.util.regex.Pattern

class ReshareFragment : Fragment(),
    CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener,
    ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener,
    Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener,
    ARE_Style_Link.AddLinkListener,
    ChipDataSource.SelectionObserver,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {

    private lateinit var edRichText: AREditText
    private var postType: Contract.PostType? = null
    private lateinit var dueDateView: View
    private lateinit var dueDateContainer: LinearLayout
    private lateinit var txtDueDate: TextView
    private lateinit var txtDueTime: TextView
    private lateinit var scheduleDateView: View
    private lateinit var scheduleDateContainer: LinearLayout
    private lateinit var txtScheduleDate: TextView
    private lateinit var txtScheduleTime: TextView
    private lateinit var pollContainer: RelativeLayout
    private lateinit var pollView: View
    lateinit var txtPollOptionCount: TextView

    private val mSelectedClassroom: ArrayList<Classroom> = ArrayList()
    private val AUDIO_RECORDER_TAG_FRAGMENT: String = ""
    private val addAttachmentPostList = ArrayList<InstructionModel>()
    private val attachmentList = ArrayList<PostAttachmentModel>()


    // ~ Methods ################################

    fun loadFailedPost(mPostData: CreateNewPostActivity.NewPostData?) {
        // This is cleared even when mPostData is null. The rest of the UI then keeps its current
        // state.
        attachmentList.clear()
        if (mPostData != null) {


            // The container shows if either part is set. A zero part leaves its text view with
            // whatever text it already had.
            if (mPostData.homework_dueDate != 0L || mPostData.homework_dueTime != 0L) {
                dueDateView.visibility = View.VISIBLE
                dueDateContainer.visibility = View.VISIBLE
                if (mPostData.homework_dueDate != 0L) {
                    val dateFormat = SimpleDateFormat("dd MMM, yyyy")
                    // Stored values are seconds and Date takes milliseconds, so 1_700_000_000
                    // becomes 1_700_000_000_000. A zero means unset.
                    txtDueDate.text = dateFormat.format(Date(mPostData.homework_dueDate * 1000))
                }
                if (mPostData.homework_dueTime != 0L) {
                    val dateFormat = SimpleDateFormat("hh:mm a")
                    txtDueTime.text = dateFormat.format(Date(mPostData.homework_dueTime * 1000))
                }
            }
            if (mPostData.schedule_dueDate != 0L || mPostData.schedule_dueTime != 0L) {
                scheduleDateContainer.visibility = View.VISIBLE
                scheduleDateView.visibility = View.VISIBLE
                if (mPostData.schedule_dueDate != 0L) {
                    val dateFormat = SimpleDateFormat("dd MMM, yyyy")
                    txtScheduleDate.text =
                        dateFormat.format(Date(mPostData.schedule_dueDate * 1000))
                }
                if (mPostData.schedule_dueTime != 0L) {
                    val dateFormat = SimpleDateFormat("hh:mm a")
                    txtScheduleTime.text =
                        dateFormat.format(Date(mPostData.schedule_dueTime * 1000))
                }
            }
            mSelectedClassroom.clear()
            if (mPostData.chosenClassrooms != null) {
                for (cls in mPostData.chosenClassrooms!!) {
                    // This database query runs on the calling thread. Classrooms missing from the
                    // local database are dropped without notice.
                    val clsEntity =
                        AppDataBase.getDatabaseInstance(requireActivity())
                            .classroomDao()
                            .getClassroomByIdMain(cls.nid.toString())
                    if (clsEntity != null) {
                        val imgUrl = clsEntity.classroomImage
                        val perm = clsEntity.classroomPermission
                        val name = clsEntity.classroomName
                        val classroom = Classroom(cls.nid)
                        classroom.name = name
                        classroom.image = imgUrl
                        classroom.coverImage = imgUrl
                        classroom.permissions = perm
                        mSelectedClassroom.add(classroom)
                    }
                }
            }
            // This is called even when no classrooms were restored, so the chips always reflect
            // the cleared list.
            setUpClassroomChips(true)
            if (mPostData.poll_options != null) {
                pollContainer.visibility = View.VISIBLE
                pollView.visibility = View.VISIBLE
                // The singular label is used only when there are one or zero options, e.g. "3
                // options" but "1 option".
                txtPollOptionCount.text =
                    mPostData.poll_options!!.size.toString() + " " + getString(
                        if (mPostData.poll_options!!.size > 1)
                            R.string.options
                        else R.string.option
                    )
            }
            if (mPostData.postText != null) {
                // Strip user, quiz, node and page mention tags before loading the text into the editor
                val youtubePattern = "@.*]"
                val compiledPattern = Pattern.compile(youtubePattern)
                val matcher = compiledPattern.matcher(mPostData.postText!!)

                while (matcher.find()) {
                    val strVal = matcher.group(0)
                    if (strVal.contains("user") || strVal.contains("quizng") || strVal.contains("node") || strVal.contains(
                            "page"
                        )
                    ) {
                        // The matcher still scans the original text, and replace removes every
                        // copy of the matched string, not just this one.
                        mPostData.postText = mPostData.postText!!.replace(strVal, "")
                    }

                }
                edRichText.fromHtml(mPostData.postText)
            }
            if (mPostData.attachments != null) {


                addAttachmentPostList.clear()


                if (mPostData.attachments != null) {
                    for (attachment in mPostData.attachments!!) {


                        // The type is found by searching every value in the map, not one key. LINK
                        // is checked first, so a map that also holds a media type is treated as a
                        // link.
                        if (attachment.containsValue(Contract.Attachment.LINK)) {
                            if (attachment[4].toString().isNotEmpty()) {

                                val previewLinkModel = PreviewLinkModel()
                                if (attachment.containsKey(4))
                                    previewLinkModel.link = attachment[4] as String
                                if (attachment.containsKey(4))
                                    previewLinkModel.url = attachment[4] as String
                                if (attachment.containsKey(4))
                                    previewLinkModel.href = attachment[4] as String
                                if (attachment.containsKey(12))
                                    previewLinkModel.thumbnail = attachment[12] as String
                                if (attachment.containsKey(13))
                                    previewLinkModel.description = attachment[13] as String
                                if (attachment.containsKey(14))
                                    previewLinkModel.title = attachment[14] as String


                                val instructionModel = InstructionModel()
                                instructionModel.previewLinkModel = previewLinkModel
                                instructionModel.fileMime = "link"
                                addAttachmentPostList.add(instructionModel)
                                // This refresh runs once per link and again after the loop.
                                setUpRecyclerViewForListingAttachment()
                            }

                        } else {

                            // The casts below throw ClassCastException if keys 9 or 11 hold values
                            // of another type. Maps that match none of the types are skipped.
                            val filePath = attachment[2].toString()

                            var markFailed = false
                            if (attachment.containsKey(9)) {
                                markFailed = attachment[9] as Boolean
                            }

                            var s3Path: String? = null
                            if (attachment.containsKey(11)) {
                                s3Path = attachment[11] as String
                            }
                            if (attachment.containsValue(Contract.Attachment.IMAGE)) {
                                addFile(filePath, Contract.Attachment.IMAGE, markFailed, s3Path)
                            } else if (attachment.containsValue(Contract.Attachment.VIDEO)) {
                                addFile(filePath, Contract.Attachment.VIDEO, markFailed, s3Path)
                            } else if (attachment.containsValue(Contract.Attachment.AUDIO)) {
                                addFile(filePath, Contract.Attachment.AUDIO, markFailed, s3Path)
                            } else if (attachment.containsValue(Contract.Attachment.FILE)) {
                                addFile(filePath, Contract.Attachment.FILE, markFailed, s3Path)

                            } else if (attachment.containsValue(Contract.Attachment.GIF)) {
                                // A GIF is added with the IMAGE type.
                                addFile(filePath, Contract.Attachment.IMAGE, markFailed, s3Path)

                            }
                        }
                    }

                    setUpRecyclerViewForListingAttachment()

                    // This empties the caller's list, so calling again with the same data adds no
                    // attachments.
                    mPostData.attachments?.clear()

                }

            }
        }
    }


    fun checkIfPostEmpty(): Boolean {
        // Poll options count only for QUESTION posts. Any other type with options but no text or
        // attachments is still reported empty. This throws if the editor returns null text.
        return edRichText.getText()!!.length <= 0 && (postType !== Contract.PostType.QUESTION || getPostData()?.poll_options == null || getPostData()?.poll_options!!.isEmpty()) && attachmentList.isEmpty()

    }

    private fun getPostAudioRecorderFragment(): PostAudioRecorderFragment? {
        // Returns null when no fragment has the tag or it is not a PostAudioRecorderFragment.
        return if (childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) != null && childFragmentManager.findFragmentByTag(
                AUDIO_RECORDER_TAG_FRAGMENT
            ) is PostAudioRecorderFragment
        ) {
            childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) as PostAudioRecorderFragment
        } else {
            null
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so colours are set again and a screen view is tracked each
        // time the fragment returns.
        setUpColor()
        Utils.trackingScreenViews("/newsfeed/*", "Reshare Post")
    }
}
