package com.elvalix.android.app.fragments

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.activity.EditDraftScheduledPostActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.enums.AttachmentType
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.models.PostAttachmentModel
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor

class EditDraftScheduledPostFragment : Fragment(),
    CreatePostAttachmentAdapter.ItemAttachmentListener, PostAudioRecorderFragment.AudioRecordingStoppedListener,
    ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener,
    Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener {

    private val AUDIO_RECORDER_TAG_FRAGMENT: String

    private lateinit var edRichText: AREditText

    private lateinit var pollContainer: RelativeLayout
    private lateinit var pollView: View
    private lateinit var ivPoll: ImageView
    private lateinit var txtPoll: TextView
    private lateinit var dueDateContainer: LinearLayout
    private lateinit var dueDateView: View
    private lateinit var txtDueDate: TextView
    private lateinit var txtDueTime: TextView
    private lateinit var shareWithContainer: RelativeLayout

    /**
     * Exposes the live list, not a copy.
     */
    val selectedClassroom: ArrayList<Classroom>
        get() = mSelectedClassroom

    private var postType: Contract.PostType? = null

    private val addAttachmentPostList: ArrayList<InstructionModel> = ArrayList()
    private val addPreloadedInitialAttachmentPostList: ArrayList<InstructionModel> = ArrayList()
    private val addPreloadedAttachmentPostList: ArrayList<InstructionModel> = ArrayList()

    /**
     * Returns a new list, so callers cannot change this fragment's attachments through it.
     */
    val attachmentList: ArrayList<InstructionModel>
        get() {
            val mList: ArrayList<InstructionModel> = ArrayList()
            mList.addAll(addAttachmentPostList)
            return mList
        }

    /**
     * Preloaded attachments come before newly added ones.
     */
    val attachmentListForAllAttachment: ArrayList<InstructionModel>
        get() {
            val mList: ArrayList<InstructionModel> = ArrayList()
            mList.addAll(addPreloadedAttachmentPostList)
            mList.addAll(addAttachmentPostList)
            return mList
        }

    // Images and videos are grouped into the first entry, other attachments follow in order
    val attachmentListForSharedTransition: ArrayList<InstructionModel>
        get() {
            val mList: ArrayList<InstructionModel> = ArrayList()
            val mListForAdapter: ArrayList<PostAttachmentModel> = ArrayList()

            val finalList: ArrayList<InstructionModel> = ArrayList()

            mList.addAll(addPreloadedAttachmentPostList)
            mList.addAll(addAttachmentPostList)

            // Worked example: [file A, image B, link C, video D] becomes adapter entries [group{B,
            // D}, A, C] and the result [B, D, A, C].
            for (i in mList.indices) {

                val item: InstructionModel = mList[i]

                if (item.fileMime == "image" || item.fileMime == "video") {
                    // The first attachment overall is media, so it starts the group.
                    if (mListForAdapter.isEmpty()) {
                        val model = PostAttachmentModel()

                        if (item.fileMime == "video") {
                            model.attachmentType = AttachmentType.VIDEO.getId()
                        } else {
                            model.attachmentType = AttachmentType.IMAGE.getId()
                        }

                        val itemList: ArrayList<InstructionModel> = ArrayList()
                        itemList.add(item)

                        model.images = itemList

                        mListForAdapter.add(model)

                    } else if (mListForAdapter[0].images == null) {
                        val model = PostAttachmentModel()

                        if (item.fileMime == "video") {
                            model.attachmentType = AttachmentType.VIDEO.getId()
                        } else {
                            model.attachmentType = AttachmentType.IMAGE.getId()
                        }

                        val itemList: ArrayList<InstructionModel> = ArrayList()
                        itemList.add(item)

                        model.images = itemList

                        mListForAdapter.add(0, model)
                    } else {
                        mListForAdapter[0].images.add(item)
                    }

                } else {
                    val model = PostAttachmentModel()
                    model.instructionModel = item

                    // An unmatched fileMime still adds the model, with whatever attachmentType the
                    // model defaults to.
                    when (item.fileMime) {
                        "gdrive" -> {
                            model.attachmentType = AttachmentType.GDRIVE.getId()
                        }
                        "file" -> {
                            model.attachmentType = AttachmentType.FILE.getId()

                        }
                        "link" -> {
                            model.attachmentType = AttachmentType.LINK.getId()

                        }
                        "audio" -> {
                            model.attachmentType = AttachmentType.AUDIO.getId()

                        }
                        "image" -> {
                            model.attachmentType = AttachmentType.IMAGE.getId()

                        }
                        "video" -> {
                            model.attachmentType = AttachmentType.VIDEO.getId()

                        }
                        "material" -> {
                            model.attachmentType = AttachmentType.MATERIAL.getId()

                        }
                        "onedrive" -> {
                            model.attachmentType = AttachmentType.ONEDRIVE.getId()

                        }
                    }


                    mListForAdapter.add(model)

                }

            }



            // Flattening puts group members in their own order; entries with neither images nor
            // instructionModel are dropped.
            for (i in mListForAdapter.indices) {
                val model: PostAttachmentModel = mListForAdapter[i]
                if (model.images != null) {
                    finalList.addAll(model.images)
                } else {
                    if (model.instructionModel != null) {
                        finalList.add(model.instructionModel)
                    }
                }
            }

            return finalList
        }
    /**
     * Returns the backing list itself, so changes made by the caller alter this fragment's state.
     */
    val preloadedAttachmentList: ArrayList<InstructionModel>
        get() = addPreloadedAttachmentPostList

    val preloadedInitialAttachmentList: ArrayList<InstructionModel>
        get() = addPreloadedInitialAttachmentPostList

    val contentFromRichTextEditor: String
        get() {
            // Throws if the editor text is null; empty text returns "" without producing HTML.
            if (edRichText.text!!.isEmpty()) {
                return ""
            } else {
                // Newlines are removed after trimming, so "<p>Hi</p>\n<br>" ends as "<p>Hi</p>"
                // once trailing breaks are stripped.
                var content = edRichText.html.toString().trim().replace("\n", "")
                // Each loop runs once, in this order, so only trailing "<br>" tags followed by
                // trailing "<br />" tags are fully removed.
                while (content.endsWith("<br>")) {
                    content = content.substring(0, content.length - 4)
                }
                while (content.endsWith("<br />")) {
                    content = content.substring(0, content.length - 6)
                }
                return content
            }
        }

    val mSelectedClassroom = ArrayList<Classroom>()

    interface LoadPollFragmentListener {
        fun onLoadPollFragment()
    }
    interface CheckAnnouncementCommentListener {
        fun onCheckAnnouncement(classroomList: ArrayList<Classroom>)
        fun onCheckCommentLocking(classroomList: ArrayList<Classroom>)
    }
    interface UpdateEditPostDataListener {
        fun onUpdateEditData(postData: CreateNewPostActivity.NewPostData)
    }
    interface InitiateSharedTransitionListener {
        fun onInitiateSharedTransition(
            instructionModel: InstructionModel,
            view: View,
            position: Int,
            mList: ArrayList<InstructionModel>
        )
    }
    interface AttachmentBottomSheetListener {
        fun onAttachmentBottomSheet(bottomSheet: Int)
    }

    /**
     * Null clears the list; unlike updateAttachmentList, the attachment listing is not rebuilt
     * here.
     */
    fun updatePreloadedAttachmentList(mList: ArrayList<InstructionModel>?) {
        addPreloadedAttachmentPostList.clear()
        if (mList != null) addPreloadedAttachmentPostList.addAll(mList)
    }

    fun updateAttachmentList(mList: ArrayList<InstructionModel>?) {
        addAttachmentPostList.clear()
        if (mList != null) addAttachmentPostList.addAll(mList)

        setUpRecyclerViewForListingAttachment()
    }
    fun updatePollOptionCount(optionCount: Int) {
        // Zero or negative counts show the create-poll state; exactly 1 uses the singular label.
        if (optionCount > 0) {
            txtPoll.text = getString(R.string.poll_added)
            getTxtPollOptionCount().text =
                "$optionCount " + getString(if (optionCount > 1) R.string.label_options else R.string.label_option)
            getTxtPollOptionCount().visibility = View.VISIBLE
            ivPoll.visibility = View.GONE
            DarkModeUtils.setUpColor(
                requireActivity(),
                txtPoll,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1.0f
            )
        } else {
            getTxtPollOptionCount().visibility = View.GONE
            txtPoll.text = getString(R.string.create_poll)
            ivPoll.visibility = View.VISIBLE
            DarkModeUtils.setUpColor(
                requireActivity(),
                txtPoll,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1.0f
            )
        }
    }
    fun onKeyboardShown() {
        dueDateContainer.visibility = View.GONE
        dueDateView.visibility = View.GONE
        shareWithContainer.visibility = View.GONE
        pollContainer.visibility = View.GONE
        pollView.visibility = View.GONE
    }

    /**
     * With a null postType only the share-with row comes back; due date and poll rows return only
     * for their matching post type.
     */
    fun onKeyboardHidden() {
        shareWithContainer.visibility = View.VISIBLE
        if (postType == Contract.PostType.HOMEWORK) {
            dueDateContainer.visibility = View.VISIBLE
            dueDateView.visibility = View.VISIBLE
        } else if (postType == Contract.PostType.QUESTION) {
            pollContainer.visibility = View.VISIBLE
            pollView.visibility = View.VISIBLE
        }
    }

    fun showDeadlineContainer(value: Boolean) {
        // The date picker opens first when no date is set; the time picker opens only once a date
        // exists and no time does.
        if (value) {
            if (txtDueDate.text.isEmpty()) {
                showDatePicker(R.id.txt_due_date)
            } else if (txtDueTime.text.isEmpty()) {
                showTimePicker(R.id.txt_due_time)
            }
        } else {
            // Hiding the deadline clears both date and time.
            txtDueDate.text = ""
            txtDueTime.text = ""
        }

        dueDateContainer.visibility = if (value) View.VISIBLE else View.GONE
        dueDateView.visibility = if (value) View.VISIBLE else View.GONE
    }
    /**
     * Toggles visibility only: no picker opens and the date and time text are kept.
     */
    fun showDeadlineContainerDefault(value: Boolean) {
        dueDateContainer.visibility = if (value) View.VISIBLE else View.GONE
        dueDateView.visibility = if (value) View.VISIBLE else View.GONE
    }
    fun showPollContainer(value: Boolean) {
        // Needs EditDraftScheduledPostActivity as host, or the cast throws; hiding clears the poll
        // options, so the count shown below becomes 0.
        if (!value) (activity as EditDraftScheduledPostActivity).data?.poll_options?.clear()
        updatePollOptionCount((activity as EditDraftScheduledPostActivity).data?.poll_options?.size ?: 0)
        pollContainer.visibility = if (value) View.VISIBLE else View.GONE
        pollView.visibility = if (value) View.VISIBLE else View.GONE
    }

    /**
     * Null when no fragment has the tag or it is another fragment type.
     */
    private fun getPostAudioRecorderFragment(): PostAudioRecorderFragment? {
        return if (childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) != null && childFragmentManager.findFragmentByTag(
                AUDIO_RECORDER_TAG_FRAGMENT
            )
                    is PostAudioRecorderFragment
        ) {
            childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) as PostAudioRecorderFragment
        } else {
            null
        }
    }

    /**
     * The app name is passed into the inactive-recorder message.
     */
    override fun onAudioRecordingStopped() {
        PostAudioRecorderFragment.showAlertDialog(
            requireActivity(),
            null,
            getString(
                R.string.audio_recorder_inactive_message,
                getString(R.string.app_name)
            )
        )
    }
}
