package com.elvalix.android.app.fragments

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.DatePickerDialog
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.ReshareActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.views.ChipView.ChipDataSource
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Reshare screen fragment. It reads and writes post data through ReshareActivity and is the
 * listener for the editor, attachment, audio, hashtag and chip events.
 */
class ReshareFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener,
    ChipDataSource.SelectionObserver, PostAudioRecorderFragment.AudioRecordingStoppedListener {

    private lateinit var editorLayout: LinearLayout
    private lateinit var txtScheduleDate: TextView
    private lateinit var scheduleDateContainer: LinearLayout
    private lateinit var scheduleDateView: View
    private lateinit var txtDueDate: TextView
    private var editorLayoutMeasuredWidth = 0


    private lateinit var txtScheduleTime: TextView
    private lateinit var dueDateView: View
    private lateinit var dueDateContainer: LinearLayout
    private lateinit var txtDueTime: TextView

    private lateinit var pollView: View
    private lateinit var pollContainer: RelativeLayout

    private fun openAnim() {
        // The width animates up to editorLayoutMeasuredWidth, so if that is still 0 the editor
        // never opens visibly.
        val anim = ValueAnimator.ofInt(0, editorLayoutMeasuredWidth)

        var layoutParams = editorLayout.layoutParams as FrameLayout.LayoutParams
        // The width is forced to 0 before start so the editor does not show at full width for a
        // frame before the first update.
        layoutParams.width = 0
        editorLayout.layoutParams = layoutParams
        editorLayout.requestLayout()

        anim.duration = 200L
        anim.addUpdateListener {
            var layoutParams = editorLayout.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = (it.animatedValue as Int)
            editorLayout.layoutParams = layoutParams
            editorLayout.requestLayout()
        }

        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
                // The rich text card is hidden as soon as opening starts. closeAnim only shows it
                // again after the editor has shrunk to 0.
                view?.findViewById<CardView>(R.id.rich_text_cardview)?.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        anim.start()
    }

    private fun closeAnim() {
        var anim = ValueAnimator.ofInt(editorLayoutMeasuredWidth, 0)

        var layoutParams = editorLayout.layoutParams as FrameLayout.LayoutParams
        // This MATCH_PARENT width lasts only until the first update, which sets the width from
        // editorLayoutMeasuredWidth down to 0.
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
        editorLayout.layoutParams = layoutParams
        editorLayout.requestLayout()

        anim.duration = 200L
        anim.addUpdateListener {
            var layoutParams = editorLayout.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = (it.animatedValue as Int)
            editorLayout.layoutParams = layoutParams
            editorLayout.requestLayout()
        }

        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                view?.findViewById<CardView>(R.id.rich_text_cardview)?.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        anim.start()
    }

    /**
     * Each post type shows at most one of the poll section or the due date section. Question shows
     * the poll, homework shows the due date and thought shows neither.
     */
    private fun showViewForQuestion() {
        dueDateView.visibility = View.GONE
        dueDateContainer.visibility = View.GONE

        pollContainer.visibility = View.VISIBLE
        pollView.visibility = View.VISIBLE
    }

    private fun showViewForThought() {
        dueDateView.visibility = View.GONE
        dueDateContainer.visibility = View.GONE

        pollContainer.visibility = View.GONE
        pollView.visibility = View.GONE
    }

    private fun showViewForHomework() {
        pollView.visibility = View.GONE
        pollContainer.visibility = View.GONE

        dueDateContainer.visibility = View.VISIBLE
        dueDateView.visibility = View.VISIBLE
    }

    fun setUpViewForSchedule(isChecked: Boolean) {
        if (isChecked) {
            scheduleDateView.visibility = View.VISIBLE
            scheduleDateContainer.visibility = View.VISIBLE
        } else {
            // Unchecking clears both labels, restores the default text colour and resets the
            // stored schedule date and time to 0L. This way no old schedule stays on the post.
            txtScheduleDate.text = ""
            txtScheduleTime.text = ""

            DarkModeUtils.setUpColor(requireActivity(), txtScheduleTime, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f)
            DarkModeUtils.setUpColor(requireActivity(), txtScheduleDate, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f)

            (activity as ReshareActivity).getPostData()
                ?.setSchedule_dueTime(0L)
            (activity as ReshareActivity).getPostData()
                ?.setSchedule_dueDate(0L)
            scheduleDateView.visibility = View.GONE
            scheduleDateContainer.visibility = View.GONE
        }
    }

    private fun showDatePicker(varId: Int) {
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog =
            DatePickerDialog(
                this.requireActivity(),
                { view, year, monthOfYear, dayOfMonth ->
                    run {
                        val cal = Calendar.getInstance()
                        // This sets only the date fields. The hour, minute and second stay at the
                        // moment the dialog callback runs, so the stored millis carry that time of
                        // day. monthOfYear is zero-based, the same as Calendar.
                        cal.set(year, monthOfYear, dayOfMonth)

                        val sdfDifferentYear = SimpleDateFormat("MMM dd, yyyy")
                        val sdf = SimpleDateFormat("MMM dd")

                        // Any varId other than txt_due_date is handled as the schedule date.
                        if (varId == R.id.txt_due_date) {
                            (getPostData()
                                ?.setHomework_dueDate(cal.timeInMillis))

                            // The year is compared with the year when the dialog opened. A date in
                            // that year shows only the month and day, and any other year adds ",
                            // yyyy".
                            if (year == c.get(Calendar.YEAR)) {
                                txtDueDate.text = sdf.format(Date(cal.timeInMillis))
                            } else {
                                txtDueDate.text = sdfDifferentYear.format(Date(cal.timeInMillis))
                            }
                            // Prompts for a time only while none has been picked yet.
                            if (txtDueTime.text.isEmpty())
                                initiateDueTimeRippleAnimation()
                        } else {
                            (getPostData()
                                ?.setSchedule_dueDate(cal.timeInMillis))

                            if (year == c.get(Calendar.YEAR)) {
                                txtScheduleDate.text = sdf.format(Date(cal.timeInMillis))
                            } else {
                                txtScheduleDate.text = sdfDifferentYear.format(Date(cal.timeInMillis))
                            }

                            DarkModeUtils.setUpColor(requireActivity(), txtScheduleDate, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f)
                            // Same rule as the due date: pulse the time field only if it is still
                            // empty.
                            if (txtScheduleTime.text.isEmpty())
                                initiateScheduleTimeRippleAnimation()
                        }
                    }
                },
                year,
                month,
                day
            )

        if (varId == R.id.txt_schedule_date) {
            // Backing off 1000 ms keeps today selectable. Only the schedule date gets this lower
            // bound, so a homework due date can still be set in the past.
            datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000
        }
        datePickerDialog.show()
    }

}
