package com.elvalix.android.app.fragments

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.activity.EditDraftScheduledPostActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class EditDraftScheduledPostFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {

    private var hasCreatedLayout = false
    private var editorLayoutMeasuredWidth = 0

    private var isAudioRecorderFragmentVisible = false

    private lateinit var editorLayout : LinearLayout
    private lateinit var txtDueDate : TextView
    private lateinit var txtDueTime : TextView
    private lateinit var txtScheduleDate : TextView
    private lateinit var txtScheduleTime : TextView

    private lateinit var linkToolItem: ARE_ToolItem_Link


    // Shrinks the editor from its measured width to zero, then shows the rich text card
    private fun closeAnim() {
        // Animates from the last measured width down to zero over 200 ms. Width is first forced to
        // MATCH_PARENT so the layout is full width before the first frame shrinks it.
        val closeAnim = ValueAnimator.ofInt(editorLayoutMeasuredWidth, 0)
        val params: FrameLayout.LayoutParams = editorLayout.layoutParams as FrameLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        editorLayout.layoutParams = params
        editorLayout.requestLayout()
        closeAnim.duration = 200
        closeAnim.addUpdateListener { valueAnimator ->
            val editorParams: FrameLayout.LayoutParams = editorLayout.layoutParams as FrameLayout.LayoutParams
            // Each frame writes the animated width back into the layout params. The new width
            // takes effect only after the params are reassigned and a layout is requested.
            editorParams.width = valueAnimator.animatedValue as Int
            editorLayout.layoutParams = editorParams
            editorLayout.requestLayout()
        }
        closeAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                var cardView : CardView? = null
                // The view can be gone by the time the animation ends, so the card is shown only
                // while the view still exists.
                view?.let { cardView = it.findViewById(R.id.rich_text_cardview) }

                cardView?.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        closeAnim.start()
    }

    private fun showDatePicker(viewId : Int) {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = requireActivity()?.let { context ->
            DatePickerDialog(
                context, { _, selectedYear, selectedMonth, selectedDay ->
                    val selectedCalendar = Calendar.getInstance()
                    // Only year, month and day are replaced. The hour, minute and second stay at
                    // the current time from getInstance, so the stored millis carry that time of
                    // day.
                    selectedCalendar.set(selectedYear, selectedMonth, selectedDay)

                    val formatterYer = SimpleDateFormat("MMM dd, yyyy")
                    val formatterNoYer = SimpleDateFormat("MMM dd")

                    if (viewId == R.id.txt_due_date) {
                        getPostData()?.homework_dueDate = selectedCalendar.timeInMillis

                        // The year is shown only when the picked year differs from the current
                        // one. A date this year reads as month and day alone.
                        val dateString = if (selectedYear == year) {
                            formatterNoYer.format(Date(selectedCalendar.timeInMillis))
                        } else {
                            formatterYer.format(Date(selectedCalendar.timeInMillis))
                        }
                        txtDueDate.text = dateString

                        // When the matching time is still empty, the time field is pressed and
                        // clicked after the date is set. This steers the user to the missing half,
                        // and the time picker does the same for an empty date.
                        if (txtDueTime.text.isEmpty()) {
                            initiateDueTimeRippleAnimation()
                        }
                    } else {
                        getPostData()?.schedule_dueDate = selectedCalendar.timeInMillis

                        val dateString = if (selectedYear == year) {
                            formatterNoYer.format(Date(selectedCalendar.timeInMillis))
                        } else {
                            formatterYer.format(Date(selectedCalendar.timeInMillis))
                        }
                        txtScheduleDate.text = dateString
                        DarkModeUtils.setUpColor(requireActivity() as Context, txtScheduleDate,
                            DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f)

                        if (txtScheduleTime.text.isEmpty()) {
                            initiateScheduleTimeRippleAnimation()
                        }
                    }

                }, year, month, day
            )
        }

        if (viewId == R.id.txt_schedule_date) {
            // Only the schedule date blocks past days. The due date can be any day. The minimum
            // sits one second before now, so today stays selectable.
            datePickerDialog?.datePicker?.minDate = System.currentTimeMillis() - 1000 // Disable past dates
        }

        datePickerDialog?.show()
    }

    private fun showTimePicker(viewId : Int) {
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)

        // The last argument, false, gives a 12-hour picker, which matches the "hh:mm a" format
        // below.
        val timePickerDialog = TimePickerDialog(activity as Context?, { _, selectedHour, selectedMinute ->
            val selectedCalendar = Calendar.getInstance()
            // Only the time fields are set. The date part stays today, and seconds and
            // milliseconds are zeroed so equal picks give equal millis.
            selectedCalendar.set(Calendar.HOUR_OF_DAY, selectedHour)
            selectedCalendar.set(Calendar.MINUTE, selectedMinute)
            selectedCalendar.set(Calendar.SECOND, 0)
            selectedCalendar.set(Calendar.MILLISECOND, 0)

            val formatter = SimpleDateFormat("hh:mm a")

            if (viewId == R.id.txt_due_time) {
                getPostData()?.homework_dueTime = selectedCalendar.timeInMillis

                val timeString = formatter.format(Date(selectedCalendar.timeInMillis))
                // Upper-cased so the AM/PM marker reads the same whatever case the locale gives
                // it.
                txtDueTime.text = timeString.uppercase(Locale.getDefault())

                if (txtDueDate.text.isEmpty()) {
                    initiateDueDateRippleAnimation()
                }
            } else {
                getPostData()?.schedule_dueTime = selectedCalendar.timeInMillis

                val timeString = formatter.format(Date(selectedCalendar.timeInMillis))
                txtScheduleTime.text = timeString.uppercase(Locale.getDefault())
                DarkModeUtils.setUpColor(requireActivity() as Context, txtScheduleTime,
                    DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f)

                if (txtScheduleDate.text.isEmpty()) {
                    initiateScheduleDateRippleAnimation()
                }

            }
        }, hour, minute, false)

        timePickerDialog.show()
    }

    private fun initiateScheduleDateRippleAnimation() {
        val back4 = ContextCompat.getDrawable(
            requireActivity(), R.drawable.white_drawable_android)
        val color4 = ContextCompat.getColor(
            requireActivity(), R.color.black_54_alpha)
        txtScheduleDate.background = ViewUtils.getBackgroundDrawable(
            color4, back4) as Drawable?

        txtScheduleDate.isPressed = true

        // After 200 ms the pressed look is cleared and a click is performed. The fragment may have
        // been detached during the delay, and then nothing is touched.
        Handler().postDelayed({
            if (!isAdded) {
                return@postDelayed
            }

            txtScheduleDate.performClick()

            txtScheduleDate.isPressed = false
            txtScheduleDate.background = null

        }, 200)
    }

    private fun initiateScheduleTimeRippleAnimation() {
        val back4 = ContextCompat.getDrawable(
            requireActivity(), R.drawable.white_drawable_android)
        val color4 = ContextCompat.getColor(
            requireActivity(), R.color.black_54_alpha)
        txtScheduleTime.background = ViewUtils.getBackgroundDrawable(
            color4, back4) as Drawable?

        txtScheduleTime.isPressed = true

        Handler().postDelayed({
            if (!isAdded) {
                return@postDelayed
            }

            txtScheduleTime.performClick()

            txtScheduleTime.isPressed = false
            txtScheduleTime.background = null

        }, 200)
    }

    /**
     * Returns null unless the host is EditDraftScheduledPostActivity. Callers use ?., so picked
     * values are dropped without error in that case.
     */
    private fun getPostData() : CreateNewPostActivity.NewPostData? {
        return if(activity is EditDraftScheduledPostActivity) {
            (requireActivity() as EditDraftScheduledPostActivity).getPostData()
        } else {
            null
        }
    }

    fun getLinkStyle(): ARE_Style_Link {
        // Throws if linkToolItem has not been set yet, or if its style is not an ARE_Style_Link.
        return linkToolItem.style as ARE_Style_Link
    }

}
