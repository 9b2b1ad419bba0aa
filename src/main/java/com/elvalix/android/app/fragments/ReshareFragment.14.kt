package com.elvalix.android.app.fragments

import android.app.TimePickerDialog
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.activity.ReshareActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.enums.AttachmentType
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.models.PostAttachmentModel
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.views.ChipView.ChipDataSource
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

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
    private lateinit var linkToolItem: ARE_ToolItem_Link

    private val addPreloadedAttachmentPostList = ArrayList<InstructionModel>()
    private val addAttachmentPostList = ArrayList<InstructionModel>()

    private lateinit var txtScheduleTime: TextView
    private lateinit var txtScheduleDate: TextView
    private lateinit var txtDueTime: TextView
    private lateinit var txtDueDate: TextView


    private lateinit var pollContainer: RelativeLayout
    private lateinit var pollView: View
    private lateinit var txtPoll: TextView
    private lateinit var ivPoll: ImageView
    private var postType: Contract.PostType? = null

    private val mSelectedClassroom = ArrayList<Classroom>()
    private lateinit var shareWithContainer: RelativeLayout
    private lateinit var dueDateContainer: LinearLayout
    private lateinit var dueDateView: View
    private lateinit var scheduleDateContainer: LinearLayout
    private lateinit var scheduleDateView: View


    /**
     * The picker opens at the current time in 12-hour mode. The chosen time keeps today's date
     * with seconds and milliseconds zeroed.
     */
    private fun showTimePicker(viewId: Int) {
        val currentTime = Calendar.getInstance()
        val hour = currentTime[Calendar.HOUR_OF_DAY]
        val minute = currentTime[Calendar.MINUTE]
        // These lambda parameters shadow the outer hour and minute and hold the picked values.
        TimePickerDialog(activity, { _, hour, minute ->
            val time: Calendar = Calendar.getInstance()
            time.set(Calendar.HOUR_OF_DAY, hour)
            time.set(Calendar.MINUTE, minute)
            time.set(Calendar.SECOND, 0)
            time[Calendar.MILLISECOND] = 0
            // Example: 15:05 formats as "03:05 pm" or "03:05 PM" depending on locale, and is
            // uppercased to "03:05 PM" below.
            val sdf = SimpleDateFormat("hh:mm a")
            if (viewId == R.id.txt_due_time) {
                // Outside ReshareActivity there is no post data, so only the label updates and no
                // time is stored.
                getPostData()?.homework_dueTime = time.timeInMillis
                txtDueTime.text = sdf.format(Date(time.timeInMillis)).uppercase(Locale.getDefault())
                // With a time but no date, the ripple draws attention to the empty date field.
                if (txtDueDate.text.isEmpty()) {
                    initiateDueDateRippleAnimation()
                }
            } else {
                getPostData()?.schedule_dueTime = time.timeInMillis
                txtScheduleTime.text = sdf.format(Date(time.timeInMillis)).uppercase(Locale.getDefault())
                DarkModeUtils.setUpColor(
                    requireActivity(),
                    txtScheduleTime,
                    DarkModeEnum.BACKGROUND_TEXT_COLOR,
                    1.0f
                )
                if (txtScheduleDate.text.isEmpty()) {
                    initiateScheduleDateRippleAnimation()
                }
            }
        }, hour, minute, false).show()
    }

    /**
     * Null when the fragment is detached (activity null) or hosted by any other activity.
     */
    private fun getPostData(): CreateNewPostActivity.NewPostData? {
        return when (activity) {
            is ReshareActivity -> {
                (requireActivity() as ReshareActivity).postData
            }
            else -> {
                null
            }
        }
    }

    /**
     * Throws ClassCastException if the tool item's style is not an ARE_Style_Link.
     */
    fun getLinkStyle(): ARE_Style_Link {
        return linkToolItem.style as ARE_Style_Link
    }

    /**
     * Returns the live list, so callers' changes alter this fragment's selection.
     */
    fun getSelectedClassroom(): ArrayList<Classroom> {
        return mSelectedClassroom
    }

    /**
     * Returns a copy, so callers cannot change the stored list.
     */
    fun getAttachmentList(): ArrayList<InstructionModel> {
        val list = ArrayList<InstructionModel>()
        list.addAll(addAttachmentPostList)
        return list
    }

    /**
     * Preloaded attachments come first, then added ones.
     */
    fun getAttachmentListForAllAttachment(): ArrayList<InstructionModel> {
        val list = ArrayList<InstructionModel>()
        list.addAll(addPreloadedAttachmentPostList)
        list.addAll(addAttachmentPostList)
        return list
    }

    /**
     * Flattens all attachments with every image and video moved to the front, each group otherwise
     * in its original order. Example: [file A, image B, link C, video D] gives [B, D, A, C].
     */
    fun getAttachmentListForSharedTransition(): ArrayList<InstructionModel> {
        val instructionModels = ArrayList<InstructionModel>()
        val mList = ArrayList<PostAttachmentModel>()
        val instructionModelSendList = ArrayList<InstructionModel>()
        instructionModels.addAll(addPreloadedAttachmentPostList)
        instructionModels.addAll(addAttachmentPostList)


        // Images and videos are collected into one entry kept at the head of the list
        for (i in instructionModels.indices) {
            val instructionModel = instructionModels[i]
            if (instructionModel.fileMime == "image" || instructionModel.fileMime == "video") {
                // The first image or video starts the media group; its type comes from that first
                // item only.
                if (mList.isEmpty()) {
                    val attachmentModel = PostAttachmentModel()
                    attachmentModel.attachmentType = when (instructionModel.fileMime) {
                        "image" -> {
                            AttachmentType.IMAGE.id
                        }
                        else -> {
                            AttachmentType.VIDEO.id
                        }
                    }
                    val list = ArrayList<InstructionModel>()
                    list.add(instructionModel)
                    attachmentModel.images = list
                    mList.add(attachmentModel)

                } else if (mList[0].images == null) {
                    val attachmentModel = PostAttachmentModel()
                    attachmentModel.attachmentType = when (instructionModel.fileMime) {
                        "image" -> {
                            AttachmentType.IMAGE.id
                        }
                        else -> {
                            AttachmentType.VIDEO.id
                        }
                    }
                    val list = ArrayList<InstructionModel>()
                    list.add(instructionModel)
                    attachmentModel.images = list
                    mList.add(0, attachmentModel)
                } else {
                    // Index 0 is the media group here, so its images list is non-null.
                    mList[0].images.add(instructionModel)

                }
            } else {
                val attachmentModel = PostAttachmentModel()
                attachmentModel.instructionModel = instructionModel
                // A mime outside these cases leaves attachmentType unset, but the entry is still
                // added and returned.
                when (instructionModel.fileMime) {
                    "file" -> {
                        attachmentModel.attachmentType = AttachmentType.FILE.id
                    }
                    "image" -> {
                        attachmentModel.attachmentType = AttachmentType.IMAGE.id
                    }
                    "link" -> {
                        attachmentModel.attachmentType = AttachmentType.LINK.id
                    }
                    "audio" -> {
                        attachmentModel.attachmentType = AttachmentType.AUDIO.id
                    }
                    "material" -> {
                        attachmentModel.attachmentType = AttachmentType.MATERIAL.id
                    }
                    "onedrive" -> {
                        attachmentModel.attachmentType = AttachmentType.ONEDRIVE.id
                    }
                    "gdrive" -> {
                        attachmentModel.attachmentType = AttachmentType.GDRIVE.id
                    }
                    "video" -> {
                        attachmentModel.attachmentType = AttachmentType.VIDEO.id
                    }

                }
                mList.add(attachmentModel)
            }
        }
        // Media groups contribute all their items; other entries contribute their single model,
        // and entries with neither are dropped.
        mList.forEach {
            if(it.images!=null){
                instructionModelSendList.addAll(it.images!!)
            }else{
                if(it.instructionModel!=null){
                    instructionModelSendList.add(it.instructionModel!!)
                }
            }
        }
        return instructionModelSendList
    }

    /**
     * Unlike getAttachmentList, this returns the live list itself.
     */
    fun getPreloadedAttachmentList(): ArrayList<InstructionModel> {
        return addPreloadedAttachmentPostList
    }

    /**
     * A null list just clears the preloaded attachments.
     */
    fun updatePreloadedAttachmentList(mList: ArrayList<InstructionModel>?) {
        addPreloadedAttachmentPostList.clear()
        if (mList != null) {
            addPreloadedAttachmentPostList.addAll(mList)
        }
    }

    /**
     * A null list clears the attachments; the attachment listing is rebuilt either way.
     */
    fun updateAttachmentList(mList: ArrayList<InstructionModel>?) {
        addAttachmentPostList.clear()
        if (mList != null) {
            addAttachmentPostList.addAll(mList)
        }
        setUpRecyclerViewForListingAttachment()
    }

    fun getContentFromRichTextEditor(): String {
        // Empty text yields "" rather than the editor's HTML for an empty body. Newlines are
        // stripped from the HTML.
        return if (edRichText.text!!.isEmpty()) "" else edRichText.html.toString().replace("\n", "")
    }

    fun updatePollOptionCount(count: Int) {
        // Zero or a negative count resets the poll row to its "create" state. Example: 1 gives "1
        // Option", 3 gives "3 Options".
        if (count > 0) {
            txtPoll.text = getString(R.string.poll_added)
            getTxtPollOptionCount().text = count.toString() + " " + if (count > 1) "Options" else "Option"
            getTxtPollOptionCount().visibility = View.VISIBLE
            ivPoll.visibility = View.GONE
            DarkModeUtils.setUpColor(
                requireActivity(),
                txtPoll,
                DarkModeEnum.BACKGROUND_TEXT_COLOR,
                1.0f
            )
        } else {
            this.getTxtPollOptionCount().visibility = View.GONE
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

    /**
     * Hides the option rows while the keyboard is up; onKeyboardHidden brings back only the ones
     * that apply.
     */
    fun onKeyboardShown() {
        dueDateContainer.visibility = View.GONE
        dueDateView.visibility = View.GONE
        scheduleDateContainer.visibility = View.GONE
        scheduleDateView.visibility = View.GONE
        shareWithContainer.visibility = View.GONE
        pollContainer.visibility = View.GONE
        pollView.visibility = View.GONE

    }

    fun onKeyboardHidden() {
        shareWithContainer.visibility = View.VISIBLE
        if (activity is ReshareActivity) {
            // The schedule row returns only while the schedule switch is on.
            if ((activity as ReshareActivity).isScheduleSwitchChecked) {
                scheduleDateContainer.visibility = View.VISIBLE
                scheduleDateView.visibility = View.VISIBLE
            }
        }
        // The due date row applies only to homework posts and the poll row only to question posts;
        // other post types keep both hidden.
        if (postType == Contract.PostType.HOMEWORK) {
            dueDateContainer.visibility = View.VISIBLE
            dueDateView.visibility = View.VISIBLE
        } else if (postType == Contract.PostType.QUESTION) {
            pollContainer.visibility = View.VISIBLE
            pollView.visibility = View.VISIBLE
        }
    }
}
