package com.elvalix.android.app.fragments

import android.app.TimePickerDialog
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.view.View
import androidx.fragment.app.Fragment
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.InstructionModel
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

class CreateNewPostFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener, PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener, PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener, Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener, ChipDataSource.SelectionObserver, PostAudioRecorderFragment.AudioRecordingStoppedListener {


    private lateinit var edRichText: AREditText
    private lateinit var linkToolItem: ARE_ToolItem_Link

    private var postType: Contract.PostType? = null
    private val addAttachmentPostList = ArrayList<InstructionModel>()


    private val mSelectedClassroom = ArrayList<Classroom>()
    private lateinit var txtScheduleDate: TextView
    private lateinit var txtScheduleTime: TextView
    private lateinit var dueDateContainer: LinearLayout
    private lateinit var dueDateView: View
    private lateinit var scheduleDateContainer: LinearLayout
    private lateinit var scheduleDateView: View
    private lateinit var shareWithContainer: RelativeLayout
    private lateinit var pollContainer: RelativeLayout
    private lateinit var pollView: View
    private lateinit var txtDueDate: TextView
    private lateinit var txtDueTime: TextView
    private lateinit var ivPoll: ImageView
    private lateinit var txtPoll: TextView


    companion object {

        /**
         * Calendar.set keeps the current hour, minute and second, so the stored millis carry
         * today's time of day on the picked date. month is zero-based, as DatePicker and Calendar
         * use it.
         */
        private fun onDateSet(viewId: Int, fragment: CreateNewPostFragment, currentYear: Int, picker: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
            val mCurrentCalendar = Calendar.getInstance()
            mCurrentCalendar.set(year, month, dayOfMonth)
            val mSimpleDate = SimpleDateFormat("MMM dd, yyyy")

            val mShortSimpleDate = SimpleDateFormat("MMM dd")
            // Any view id other than the due-date one is treated as the schedule date.
            if (viewId == R.id.txt_due_date) {
                // When the host is not CreateNewPostActivity, postData is null: the value is
                // dropped but the label still updates.
                fragment.postData?.setHomework_dueDate(mCurrentCalendar.timeInMillis)
                // Dates in currentYear omit the year, e.g. "MMM dd" instead of "MMM dd, yyyy".
                if (year == currentYear) {
                    fragment.txtDueDate.setText(mShortSimpleDate.format(Date(mCurrentCalendar.timeInMillis)))

                } else {
                    fragment.txtDueDate.text = mSimpleDate.format(Date(mCurrentCalendar.timeInMillis))

                }
                // An empty time label means only half the deadline is set, so the time field is
                // animated to prompt for it.
                if (fragment.txtDueTime.text.isEmpty()) {
                    fragment.initiateDueTimeRippleAnimation()
                }
            } else {

                fragment.postData?.setSchedule_dueDate(mCurrentCalendar.timeInMillis)
                if (year == currentYear) {
                    fragment.txtScheduleDate.text = mShortSimpleDate.format(Date(mCurrentCalendar.timeInMillis))

                } else {
                    fragment.txtScheduleDate.text = mSimpleDate.format(Date(mCurrentCalendar.timeInMillis))

                }
                DarkModeUtils.setUpColor(fragment.requireActivity(), fragment.txtScheduleDate, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f)

                if (fragment.txtScheduleTime.text.isEmpty()) {
                    fragment.initiateScheduleTimeRippleAnimation()
                }
            }

        }
    }






    private fun showTimePicker(viewId: Int) {
        val currentTime = Calendar.getInstance()
        val startHour = currentTime[Calendar.HOUR_OF_DAY]
        val startMinute = currentTime[Calendar.MINUTE]
        // The calendar starts from today's date, so the stored millis are today at the chosen hour
        // and minute, with seconds and millis zeroed.
        val giveDate: TimePickerDialog.OnTimeSetListener = TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
            val calendar: Calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
            calendar.set(Calendar.MINUTE, minute)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            val sdf: SimpleDateFormat = SimpleDateFormat("hh:mm a")
            if (viewId == R.id.txt_due_time) {
                postData?.setHomework_dueTime(calendar.timeInMillis)
                // Upper-cased so the AM/PM marker always reads in capitals, whatever case the
                // locale gives.
                txtDueTime.text = sdf.format(Date(calendar.timeInMillis)).toUpperCase()
                if (txtDueDate.text.isEmpty()) {
                    initiateDueDateRippleAnimation()
                }
            } else {
                postData?.setSchedule_dueTime(calendar.timeInMillis)
                txtScheduleTime.text = sdf.format(Date(calendar.timeInMillis)).toUpperCase()
                DarkModeUtils.setUpColor(requireActivity(), txtScheduleTime, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f)

                if (txtScheduleDate.text.isEmpty()) {
                    initiateScheduleDateRippleAnimation()
                }


            }
        }
        // false selects the 12-hour picker, matching the "hh:mm a" label.
        val timePickerDialog: TimePickerDialog = TimePickerDialog(activity, giveDate, startHour, startMinute, false)
        timePickerDialog.show()
    }

    private val postData: CreateNewPostActivity.NewPostData?
        private get() {
            return (activity as? CreateNewPostActivity)?.postData
        }

    fun getLinkStyle(): ARE_Style_Link {
        // Throws ClassCastException if the tool item's style is not an ARE_Style_Link.
        return linkToolItem.style as ARE_Style_Link
    }

    fun getSelectedClassroom(): ArrayList<Classroom> {
        // Returns the live list, so callers' changes alter this fragment's selection.
        return mSelectedClassroom
    }


    fun getAttachmentList(): ArrayList<InstructionModel> {
        return addAttachmentPostList
    }

    fun updateAttachmentList(mList: ArrayList<InstructionModel>?) {
        // Clears before copying, so passing the list from getAttachmentList leaves it empty. A
        // null list also empties it, and the list view is rebuilt either way.
        addAttachmentPostList.clear()
        if (mList != null) {
            addAttachmentPostList.addAll(mList)
        }
        setUpRecyclerViewForListingAttachment()
    }

    fun getContentFromRichTextEditor(): String {
        // Throws if the editor text is null. An empty editor returns "" rather than its HTML.
        if (edRichText.text!!.isEmpty()) {
            return ""
        }
        // Newlines are stripped from the HTML, so line breaks survive only as markup.
        return edRichText.html.toString().replace("\n", "")

    }

    fun updatePollOptionCount(count: Int) {
        // Zero or a negative count restores the "create poll" state. For example, 1 shows "1
        // Option" and 3 shows "3 Options".
        if (count > 0) {
            txtPoll.text = getString(R.string.poll_added)
            getTxtPollOptionCount().text = "$count ${if (count > 1) "Options" else "Option"}"
            getTxtPollOptionCount().visibility = View.VISIBLE
            ivPoll.visibility = View.GONE
            DarkModeUtils.setUpColor(requireActivity(), txtPoll, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f)

        } else {

            getTxtPollOptionCount().visibility = View.GONE
            txtPoll.text = getString(R.string.create_poll)
            ivPoll.visibility = View.VISIBLE
            DarkModeUtils.setUpColor(requireActivity(), txtPoll, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)

        }
    }

    fun onKeyboardShown() {
        dueDateContainer.visibility = View.GONE
        dueDateView.visibility = View.GONE
        scheduleDateContainer.visibility = View.GONE
        scheduleDateView.visibility = View.GONE
        shareWithContainer.visibility = View.GONE
        pollContainer.visibility = View.GONE
        pollView.visibility = View.GONE
    }

    /**
     * Restores only the rows that apply. Schedule shows only while the switch is on, due date only
     * for homework, and poll only for questions. Share-with always shows.
     */
    fun onKeyboardHidden() {
        shareWithContainer.visibility = View.VISIBLE
        if ((activity as? CreateNewPostActivity)?.isScheduleSwitchChecked() == true) {
            scheduleDateContainer.visibility = View.VISIBLE
            scheduleDateView.visibility = View.VISIBLE
        }
        if (postType == Contract.PostType.HOMEWORK) {
            dueDateContainer.visibility = View.VISIBLE
            dueDateView.visibility = View.VISIBLE
        } else if (postType == Contract.PostType.QUESTION) {
            pollContainer.visibility = View.VISIBLE
            pollView.visibility = View.VISIBLE
        }
    }
}
