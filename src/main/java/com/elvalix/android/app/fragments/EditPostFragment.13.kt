package com.elvalix.android.app.fragments

import android.animation.ValueAnimator
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.view.View
import android.widget.DatePicker
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.TimePicker
import androidx.fragment.app.Fragment
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.activity.EditPostActivity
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
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class EditPostFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener,
    ARE_Style_At.InitiateTagsApiListener, PostHashTagAdapter.HashTagItemClickListener,
    Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {
    private var postType: Contract.PostType? = null
    private val mSelectedClassroom: ArrayList<Classroom> = arrayListOf()

    private val addAttachmentPostList: ArrayList<InstructionModel> = arrayListOf()
    private val addPreloadedInitialAttachmentPostList: ArrayList<InstructionModel> = arrayListOf()
    private val addPreloadedAttachmentPostList: ArrayList<InstructionModel> = arrayListOf()
    private lateinit var shareWithContainer: RelativeLayout
    private lateinit var pollContainer: RelativeLayout
    private lateinit var pollView: View
    private lateinit var txtDueDate: TextView
    private lateinit var txtDueTime: TextView
    private lateinit var dueDateView: View
    private lateinit var dueDateContainer: LinearLayout
    private lateinit var ivPoll: ImageView
    private lateinit var txtPoll: TextView
    private lateinit var linkToolItem: ARE_ToolItem_Link
    private lateinit var edRichText: AREditText
    private lateinit var editorLayout: LinearLayout

    /**
     * animatedValue must be an Int, and editorLayout's parent must be a FrameLayout, or these
     * casts throw.
     */
    private fun onCloseAnimUpdate(valueAnimator: ValueAnimator) {
        val layoutParams = editorLayout.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = valueAnimator.animatedValue as Int
        editorLayout.layoutParams = layoutParams
        editorLayout.requestLayout()
    }

    private fun showDatePicker(id: Int) {
        val mTempCal = Calendar.getInstance()
        val postData = getPostData()
        if (postData != null) {
            mTempCal.timeInMillis = postData.homework_dueDate
        }
        val currentYear = mTempCal.get(Calendar.YEAR)
        val currentMonth = mTempCal.get(Calendar.MONTH)
        val currentDay = mTempCal.get(Calendar.DAY_OF_MONTH)
        DatePickerDialog(
            requireActivity(),
            DatePickerDialog.OnDateSetListener { _: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                val cal: Calendar =
                    Calendar.getInstance()
                // Only the date fields are set, so the stored millis keep the current time of day.
                // The month is passed through 0-based, just as the picker supplies it.
                cal.set(year, monthOfYear, dayOfMonth)
                val DATE_FORMAT = SimpleDateFormat("MMM dd, yyyy")
                val DATE_FORMAT_CURRENT_YEAR = SimpleDateFormat("MMM dd")
                if (id == R.id.txt_due_date) {
                    //Due Date
                    getPostData()?.homework_dueDate = cal.timeInMillis
                    // The year is left out only when it matches the year the picker opened on,
                    // which is the stored due date's year or else the current one.
                    if (year == currentYear) {
                        txtDueDate.text =
                            DATE_FORMAT_CURRENT_YEAR.format(
                                Date(cal.timeInMillis)
                            )
                    } else {
                        txtDueDate.text = DATE_FORMAT.format(
                            Date(cal.timeInMillis)
                        )
                    }

                    // When only one half of the due date/time is set, the empty half is pulsed to
                    // prompt for it.
                    if (txtDueTime.text.isEmpty()) {
                        initiateDueTimeRippleAnimation()
                    }
                }
            }, currentYear, currentMonth, currentDay
        ).show()
    }

    private fun showTimePicker(id: Int) {
        val mTempCal = Calendar.getInstance()
        val postData = getPostData()
        if (postData != null) {
            mTempCal.timeInMillis = postData.homework_dueTime
        }
        val currentHour = mTempCal.get(Calendar.HOUR_OF_DAY)
        val currentMinute = mTempCal.get(Calendar.MINUTE)
        TimePickerDialog(
            activity, { _: TimePicker?, hour: Int, minute: Int ->
                val cal: Calendar =
                    Calendar.getInstance()
                // Only hour and minute are set, so the stored due time carries today's date and
                // the current seconds.
                cal.set(Calendar.HOUR_OF_DAY, hour)
                cal.set(Calendar.MINUTE, minute)
                val DATE_FORMAT = SimpleDateFormat("hh:mm a")
                if (id == R.id.txt_due_time) {
                    //Due Time
                    getPostData()?.homework_dueTime = cal.timeInMillis
                    // Uppercasing with Locale.ROOT makes the AM/PM marker appear in capitals
                    // whatever the device locale; the false argument below keeps the picker in
                    // 12-hour mode to match "hh:mm a".
                    txtDueTime.text = DATE_FORMAT.format(Date(cal.timeInMillis)).uppercase(Locale.ROOT)

                    if (txtDueDate.text.isEmpty()) {
                        initiateDueDateRippleAnimation()
                    }
                }

            }, currentHour, currentMinute,
            false
        ).show()
    }

    /**
     * This returns null unless the host is an EditPostActivity. In that case the pickers open at
     * the current time and a picked value is shown but not stored.
     */
    private fun getPostData(): CreateNewPostActivity.NewPostData? {
        return if (activity is EditPostActivity) {
            (requireActivity() as EditPostActivity).postData
        } else {
            null
        }
    }

    /**
     * This throws ClassCastException if the link tool item's style is not an ARE_Style_Link.
     */
    fun getLinkStyle(): ARE_Style_Link {
        return linkToolItem.style as ARE_Style_Link
    }

    fun getSelectedClassroom(): ArrayList<Classroom> {
        return mSelectedClassroom
    }

    /**
     * This returns a copy, so callers cannot change the fragment's list through it.
     */
    fun getAttachmentList(): ArrayList<InstructionModel> {
        val tempList = arrayListOf<InstructionModel>()
        tempList.addAll(addAttachmentPostList)
        return tempList
    }

    fun getAttachmentListForAllAttachment(): ArrayList<InstructionModel> {
        val tempList = arrayListOf<InstructionModel>()
        tempList.addAll(addPreloadedAttachmentPostList)
        tempList.addAll(addAttachmentPostList)
        return tempList
    }

    /**
     * Media go first, in encounter order, followed by every other attachment in its original
     * order; preloaded items come before new ones. For example, [file A, image B, video C, link D]
     * yields B, C, A, D.
     */
    fun getAttachmentListForSharedTransition(): ArrayList<InstructionModel> {
        val tempList = arrayListOf<InstructionModel>()
        tempList.addAll(addPreloadedAttachmentPostList)
        tempList.addAll(addAttachmentPostList)
        val list = arrayListOf<PostAttachmentModel>()
        val finalList = arrayListOf<InstructionModel>()
        for (i in tempList) {
            when (i.fileMime) {
                "image" -> {
                    if (list.isEmpty()) {
                        val postAttachmentModel = PostAttachmentModel()
                        postAttachmentModel.attachmentType = AttachmentType.IMAGE.id
                        val arr = arrayListOf<InstructionModel>()
                        arr.add(i)
                        postAttachmentModel.images = arr
                        list.add(postAttachmentModel)
                    } else {
                        if (list[0].images == null) {
                            val postAttachmentModel = PostAttachmentModel()
                            postAttachmentModel.attachmentType = AttachmentType.IMAGE.id
                            val arr = arrayListOf<InstructionModel>()
                            arr.add(i)
                            postAttachmentModel.images = arr
                            // The head entry is not a media group yet, so a new group is inserted
                            // at index 0. Later images and videos are all appended to this one
                            // group, whose type comes from the first media item.
                            list.add(0, postAttachmentModel)
                        } else {
                            list[0].images.add(i)
                        }
                    }
                }
                "video" -> {
                    if (list.isEmpty()) {
                        val postAttachmentModel = PostAttachmentModel()
                        postAttachmentModel.attachmentType = AttachmentType.VIDEO.id
                        val arr = arrayListOf<InstructionModel>()
                        arr.add(i)
                        postAttachmentModel.images = arr
                        list.add(postAttachmentModel)
                    } else {
                        if (list[0].images == null) {
                            val postAttachmentModel = PostAttachmentModel()
                            postAttachmentModel.attachmentType = AttachmentType.VIDEO.id
                            val arr = arrayListOf<InstructionModel>()
                            arr.add(i)
                            postAttachmentModel.images = arr
                            list.add(0, postAttachmentModel)
                        } else {
                            list[0].images.add(i)
                        }
                    }
                }
                else -> {
                    // A null or unmatched fileMime leaves attachmentType at its default, but the
                    // item is still kept.
                    val postAttachmentModel = PostAttachmentModel()
                    postAttachmentModel.instructionModel = i
                    i.fileMime?.let {
                        when (it) {
                            "image" -> {
                                postAttachmentModel.attachmentType = AttachmentType.IMAGE.id
                            }
                            "video" -> {
                                postAttachmentModel.attachmentType = AttachmentType.VIDEO.id
                            }
                            "gdrive" -> {
                                postAttachmentModel.attachmentType = AttachmentType.GDRIVE.id
                            }
                            "onedrive" -> {
                                postAttachmentModel.attachmentType = AttachmentType.ONEDRIVE.id
                            }

                            "link" -> {
                                postAttachmentModel.attachmentType = AttachmentType.LINK.id
                            }
                            "file" -> {
                                postAttachmentModel.attachmentType = AttachmentType.FILE.id
                            }
                            "material" -> {
                                postAttachmentModel.attachmentType = AttachmentType.MATERIAL.id
                            }
                            "audio" -> {
                                postAttachmentModel.attachmentType = AttachmentType.AUDIO.id
                            }
                        }
                    }
                    list.add(postAttachmentModel)
                }
            }
        }

        // A grouped entry contributes all of its media; any other entry contributes its single
        // model.
        for (i in list) {
            if (i.images != null) {
                finalList.addAll(i.images)
            } else {
                if (i.instructionModel != null) {
                    finalList.add(i.instructionModel)
                }
            }
        }
        return finalList
    }

    /**
     * This returns the live list, so changes made by callers change the fragment's state.
     */
    fun getPreloadedAttachmentList(): ArrayList<InstructionModel> {
        return addPreloadedAttachmentPostList
    }

    fun getPreloadedInitialAttachmentList(): ArrayList<InstructionModel> {
        return addPreloadedInitialAttachmentPostList
    }

    /**
     * Null clears the list. Passing the list returned by getPreloadedAttachmentList empties it
     * before copying, so the list ends up empty.
     */
    fun updatePreloadedAttachmentList(mList: ArrayList<InstructionModel>?) {
        addPreloadedAttachmentPostList.clear()
        if (mList != null) {
            addPreloadedAttachmentPostList.addAll(mList)
        }
    }

    /**
     * Same clear-then-copy rule as above; the attachment list view is rebuilt afterwards.
     */
    fun updateAttachmentList(mList: ArrayList<InstructionModel>?) {
        addAttachmentPostList.clear()
        if (mList != null) {
            addAttachmentPostList.addAll(mList)
        }
        setUpRecyclerViewForListingAttachment()
    }

    fun getContentFromRichTextEditor(): String {
        // An empty editor returns "" without building any HTML.
        if (edRichText.text!!.isEmpty()) {
            return ""
        }
        // Newlines are dropped before trimming trailing breaks. The 4 and 6 are the lengths of
        // "<br>" and "<br />", so "a<br><br>" becomes "a".
        var str = edRichText.getHtml().toString().trim().replace("\n", "")
        while (str.endsWith("<br>")) {
            str = str.substring(0, str.length - 4)
        }
        while (str.endsWith("<br />")) {
            str = str.substring(0, str.length - 6)
        }
        return str
    }

    fun updatePollOptionCount(count: Int) {
        // A count of 1 reads "1 option" and 2 reads "2 options". Zero or a negative count restores
        // the create-poll state.
        if (count > 0) {
            txtPoll.text = getString(R.string.poll_added)
            txtPollOptionCount.text = "${count} ${if (count > 1) getString(R.string.label_options) else getString(R.string.label_option)}"
            txtPollOptionCount.visibility = View.VISIBLE
            ivPoll.visibility = View.GONE
            DarkModeUtils.setUpColor(requireActivity(), txtPoll, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        } else {
            txtPollOptionCount.visibility = View.GONE
            txtPoll.text = getString(R.string.create_poll)
            ivPoll.visibility = View.VISIBLE
            DarkModeUtils.setUpColor(requireActivity(), txtPoll, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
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
     * Only the sections that belong to the post type come back. Other types keep the due date and
     * poll sections hidden.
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
}
