package com.elvalix.android.app.fragments

import android.os.Handler
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.architecture.entity.NewsfeedEntity
import com.elvalix.android.app.utils.Constants
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.views.ChipView.ChipDataSource
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor

class ReshareFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener,
    PostAudioRecorderFragment.AudioRecordingStoppedListener, ChipDataSource.SelectionObserver {
    /**
     * These views are lateinit, so setUpListener and the ripple methods throw
     * UninitializedPropertyAccessException if they run before the views are assigned.
     */
    private lateinit var txtDueDate: TextView
    private lateinit var txtDueTime: TextView
    private lateinit var txtScheduleDate: TextView
    private lateinit var txtScheduleTime: TextView
    private var lifeCycleObserver: Observer<NewsfeedEntity>? = null

    private fun initiateDueDateRippleAnimation() {
        val drawableRipple = ContextCompat.getDrawable(
            requireActivity(),
            R.drawable.white_drawable_android
        )
        val colorRipple = ContextCompat.getColor(requireActivity(), R.color.black_54_alpha)
        txtDueDate.background = ViewUtils.getBackgroundDrawable(
            colorRipple,
            drawableRipple
        )
        // Forcing the pressed state shows the ripple before the delayed click, so the user sees
        // the tap being simulated.
        txtDueDate.isPressed = true
        // Handler() binds to the calling thread's Looper, so the delayed block runs on that
        // thread. The isAdded check skips the click when the fragment was detached during the
        // delay.
        Handler().postDelayed({
            // after 200 ms perform the click and clear the pressed ripple
            if (isAdded) {
                txtDueDate.performClick()
                txtDueDate.isPressed = false
                // Clearing the background drops the ripple drawable set above, so the highlight
                // lasts only for the delay.
                txtDueDate.background = null
            }
        }, 200)
    }

    private fun initiateDueTimeRippleAnimation() {
        val drawableRipple = ContextCompat.getDrawable(
            requireActivity(),
            R.drawable.white_drawable_android
        )
        val colorRipple = ContextCompat.getColor(requireActivity(), R.color.black_54_alpha)
        txtDueTime.background = ViewUtils.getBackgroundDrawable(colorRipple, drawableRipple)
        txtDueTime.isPressed = true
        Handler().postDelayed({
            // after 200 ms perform the click and clear the pressed ripple
            if (isAdded) {
                txtDueTime.performClick()
                txtDueTime.isPressed = false
                txtDueTime.background = null
            }
        }, 200)
    }

    private fun initiateScheduleTimeRippleAnimation() {
        val drawableRipple = ContextCompat.getDrawable(
            requireActivity(),
            R.drawable.white_drawable_android
        )
        val colorRipple = ContextCompat.getColor(requireActivity(), R.color.black_54_alpha)
        txtScheduleTime.background = ViewUtils.getBackgroundDrawable(
            colorRipple,
            drawableRipple
        )
        txtScheduleTime.isPressed = true
        Handler().postDelayed({
            // after 200 ms perform the click and clear the pressed ripple
            if (isAdded) {
                txtScheduleTime.performClick()
                txtScheduleTime.isPressed = false
                txtScheduleTime.background = null
            }
        }, 200)
    }

    private fun setUpListener() {
        lifeCycleObserver = Observer { response ->
        }
        // Each view's click records its own selection action, so performClick in the ripple
        // methods takes the same path as a real tap.
        txtDueTime.setOnClickListener { setSelectedPostActionValue(Constants.SELECTION_ACTION_DUE_TIME) }
        txtScheduleTime.setOnClickListener { setSelectedPostActionValue(Constants.SELECTION_ACTION_SCHEDULE_TIME) }
        txtDueDate.setOnClickListener { setSelectedPostActionValue(Constants.SELECTION_ACTION_DUE_DATE) }
        txtScheduleDate.setOnClickListener { setSelectedPostActionValue(Constants.SELECTION_ACTION_SCHEDULE_DATE) }
    }

    companion object {
        /**
         * Companion members have no fragment instance, so the fragment is passed in. This repeats
         * the delayed step of the ripple methods for the schedule date view.
         */
        private fun finishScheduleDateRipple(fragment: ReshareFragment) {
            if (fragment.isAdded) {
                fragment.txtScheduleDate.performClick()
                fragment.txtScheduleDate.isPressed = false
                fragment.txtScheduleDate.background = null
            }
        }
    }
}
