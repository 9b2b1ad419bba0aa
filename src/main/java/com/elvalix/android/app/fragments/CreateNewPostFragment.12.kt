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
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.views.ChipView.ChipDataSource
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor
import java.util.Calendar

class CreateNewPostFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
  PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
  PostHashTagAdapter.HashTagItemClickListener,
  Are_Style_RemoveFormat.RemoveFormatListener,
  ARE_Style_Link.AddLinkListener, Are_Style_CloseEditor.CloseEditorListener,
  ChipDataSource.SelectionObserver, PostAudioRecorderFragment.AudioRecordingStoppedListener {

  private lateinit var editorLayout: LinearLayout
  private lateinit var pollView: View
  private lateinit var scheduleDateView: View
  private lateinit var dueDateView: View
  private lateinit var pollContainer: RelativeLayout
  private lateinit var txtScheduleDate: TextView
  private lateinit var txtScheduleTime: TextView
  private lateinit var scheduleDateContainer: LinearLayout
  private lateinit var dueDateContainer: LinearLayout
  private var editorLayoutMeasuredWidth = 0

  private fun openAnim() {
    val valueAnimator = ValueAnimator.ofInt(0, editorLayoutMeasuredWidth)
    // The cast assumes editorLayout's parent is a FrameLayout. Any other parent type throws
    // ClassCastException here and again on every frame.
    var layoutParams = editorLayout.layoutParams as FrameLayout.LayoutParams
    // Width is forced to 0 before starting so the editor grows from nothing to
    // editorLayoutMeasuredWidth over 200 ms. If that field is still 0, the editor stays collapsed.
    layoutParams.width = 0
    editorLayout.layoutParams = layoutParams
    editorLayout.requestLayout()
    valueAnimator.duration = 200
    valueAnimator.addUpdateListener { valueAnimator ->
      layoutParams = editorLayout.layoutParams as FrameLayout.LayoutParams
      layoutParams.width = valueAnimator.animatedValue as Int
      editorLayout.layoutParams = layoutParams
      editorLayout.requestLayout()
    }
    valueAnimator.addListener(object : Animator.AnimatorListener {
      override fun onAnimationStart(animation: Animator) {
        // The rich text card is hidden as soon as the editor starts opening, not once it is fully
        // open.
        val cardView = view?.findViewById<CardView>(R.id.rich_text_cardview)
        cardView?.visibility = View.GONE
      }

      override fun onAnimationEnd(animation: Animator) {

      }

      override fun onAnimationCancel(animation: Animator) {

      }

      override fun onAnimationRepeat(animation: Animator) {

      }

    })
    valueAnimator.start()
  }

  private fun closeAnim() {
    val valueAnimator = ValueAnimator.ofInt(editorLayoutMeasuredWidth, 0)
    var layoutParams = editorLayout.layoutParams as FrameLayout.LayoutParams
    // MATCH_PARENT lasts only until the first frame, which replaces it with
    // editorLayoutMeasuredWidth and then shrinks it to 0.
    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
    editorLayout.layoutParams = layoutParams
    editorLayout.requestLayout()
    valueAnimator.duration = 200
    valueAnimator.addUpdateListener { valueAnimator ->
      layoutParams = editorLayout.layoutParams as FrameLayout.LayoutParams
      layoutParams.width = valueAnimator.animatedValue as Int
      editorLayout.layoutParams = layoutParams
      editorLayout.requestLayout()
    }
    valueAnimator.addListener(object : Animator.AnimatorListener {
      override fun onAnimationCancel(animation: Animator) {

      }

      override fun onAnimationEnd(animation: Animator) {
        // The card reappears only after the editor has shrunk to 0 width.
        val cardView = view?.findViewById<CardView>(R.id.rich_text_cardview)
        cardView?.visibility = View.VISIBLE
      }

      override fun onAnimationRepeat(animation: Animator) {

      }

      override fun onAnimationStart(animation: Animator) {

      }
    })
    valueAnimator.start()
  }

  /**
   * Question posts show the poll and hide the due date. Thought posts hide both. Homework posts
   * show the due date and hide the poll.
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

  /**
   * Unchecking clears the shown date and time, restores their default text colour and zeroes both
   * schedule fields, so re-checking starts empty. The host must be CreateNewPostActivity. If
   * postData is null, its fields are left untouched.
   */
  fun setUpViewForSchedule(isChecked: Boolean) {
    if (isChecked) {
      scheduleDateView.visibility = View.VISIBLE
      scheduleDateContainer.visibility = View.VISIBLE
    } else {
      txtScheduleDate.text = ""
      txtScheduleTime.text = ""
      DarkModeUtils.setUpColor(
        requireActivity(),
        txtScheduleTime,
        DarkModeEnum.BACKGROUND_TEXT_COLOR,
        1.0f
      )
      DarkModeUtils.setUpColor(
        requireActivity(),
        txtScheduleDate,
        DarkModeEnum.BACKGROUND_TEXT_COLOR,
        1.0f
      )
      (activity as CreateNewPostActivity).postData?.schedule_dueTime = 0
      (activity as CreateNewPostActivity).postData?.schedule_dueDate = 0
      scheduleDateView.visibility = View.GONE
      scheduleDateContainer.visibility = View.GONE
    }
  }

  private fun showDatePicker(viewId: Int) {
    val c = Calendar.getInstance()
    val currentYear = c.get(Calendar.YEAR)
    // Calendar.MONTH is zero-based, as DatePickerDialog expects, so no offset is applied.
    val currentMonth = c.get(Calendar.MONTH)
    val currentDay = c.get(Calendar.DAY_OF_MONTH)
    val datePickerDialog = DatePickerDialog(
      requireActivity(), { picker, year, monthOfYear, dayOfMonth ->
        showDatePicker_lambda_32(viewId, this, currentYear, picker, year, monthOfYear, dayOfMonth)
      }, currentYear, currentMonth, currentDay
    )
    // Only the schedule date blocks past days. Other pickers have no lower bound.
    if (viewId == R.id.txt_schedule_date) {
      datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000
    }
    datePickerDialog.show()
  }

}
