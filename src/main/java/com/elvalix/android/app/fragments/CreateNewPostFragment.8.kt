package com.elvalix.android.app.fragments

import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.MentionAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.views.ChipView.ChipDataSource
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor

/**
 * Screen for composing a post. It implements the editor, attachment, hashtag, chip and
 * audio-recorder callbacks so those child parts can report back to it.
 */
class CreateNewPostFragment : Fragment(),
        CreatePostAttachmentAdapter.ItemAttachmentListener,
        PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
        PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener,
        Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener,
        ChipDataSource.SelectionObserver, PostAudioRecorderFragment.AudioRecordingStoppedListener {

    private lateinit var txtDueDate: TextView
    private lateinit var txtDueTime: TextView
    private lateinit var txtScheduleDate: TextView
    private lateinit var txtScheduleTime: TextView
    private lateinit var helper: ServiceHelper
    private lateinit var edRichText: AREditText
    private var popupWindow: PopupWindow? = null
    private var progressContainer: LinearLayout? = null
    private lateinit var mentionAdapter:MentionAdapter
    private lateinit var attachmentBottomSheetListener: AttachmentBottomSheetListener
    /**
     * Lets the host react when an attachment bottom sheet is requested; the Int identifies which
     * sheet.
     */
    interface AttachmentBottomSheetListener {
        fun onAttachmentBottomSheet(bottomSheet: Int)
    }

    // Shows a pressed highlight on the field, then opens its picker after a short delay.
    private fun initiateScheduleDateRippleAnimation() {
        val drawable =
            ContextCompat.getDrawable(requireActivity(), R.drawable.white_drawable_android)
        val color = ContextCompat.getColor(requireActivity(), R.color.black_54_alpha)
        txtScheduleDate!!.background = ViewUtils.getBackgroundDrawable(color, drawable)
        txtScheduleDate.isPressed = true
        // The no-argument Handler posts to the calling thread's looper. The 200 ms delay keeps the
        // highlight visible before the picker opens.
        Handler().postDelayed({
            // The callback can fire after the fragment is detached; without this check the views
            // would be touched and a picker opened with no activity.
            if (isAdded) {
                // This fires the listener from setUpListener, so that must have run first or the
                // click does nothing.
                txtScheduleDate.performClick()
                txtScheduleDate.isPressed = false
                txtScheduleDate.background = null
            }

        }, 200)
    }
    private fun initiateScheduleTimeRippleAnimation() {
        val drawable =
            ContextCompat.getDrawable(requireActivity(), R.drawable.white_drawable_android)
        val color = ContextCompat.getColor(requireActivity(), R.color.black_54_alpha)
        txtScheduleTime!!.background = ViewUtils.getBackgroundDrawable(color, drawable)
        txtScheduleTime.isPressed = true
        Handler().postDelayed({
            if (isAdded) {
                txtScheduleTime.performClick()
                txtScheduleTime.isPressed = false
                txtScheduleTime.background = null
            }

        }, 200)
    }
    private fun initiateDueTimeRippleAnimation() {
        val drawable =
            ContextCompat.getDrawable(requireActivity(), R.drawable.white_drawable_android)
        val color = ContextCompat.getColor(requireActivity(), R.color.black_54_alpha)
        txtDueTime!!.background = ViewUtils.getBackgroundDrawable(color, drawable)
        txtDueTime.isPressed = true
        Handler().postDelayed({
            if (isAdded) {
                txtDueTime.performClick()
                txtDueTime.isPressed = false
                txtDueTime.background = null
            }

        }, 200)
    }
    private fun initiateDueDateRippleAnimation() {
        val drawable =
            ContextCompat.getDrawable(requireActivity(), R.drawable.white_drawable_android)
        val color = ContextCompat.getColor(requireActivity(), R.color.black_54_alpha)
        txtDueDate!!.background = ViewUtils.getBackgroundDrawable(color, drawable)
        txtDueDate.isPressed = true
        Handler().postDelayed({
            if (isAdded) {
                txtDueDate.performClick()
                txtDueDate.isPressed = false
                txtDueDate.background = null
            }

        }, 200)
    }

    /**
     * Each field passes its own view id, so the shared date and time pickers know which field to
     * fill.
     */
    private fun setUpListener()
    {
        txtDueTime.setOnClickListener(View.OnClickListener { view: View -> showTimePicker(R.id.txt_due_time) })
        txtScheduleTime.setOnClickListener(View.OnClickListener { view: View -> showTimePicker(R.id.txt_schedule_time) })
        txtDueDate.setOnClickListener(View.OnClickListener { view: View -> showDatePicker(R.id.txt_due_date) })
        txtScheduleDate.setOnClickListener(View.OnClickListener { view: View -> showDatePicker(R.id.txt_schedule_date) })
    }

    /**
     * This must be assigned before audioRecordSetUp runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var AUDIO_RECORDER_TAG_FRAGMENT:String
    fun audioRecordSetUp() {
        // The tag lookup stops repeated calls from stacking a second recorder in the container.
        // The commit is asynchronous, so the fragment may not be attached when the container
        // becomes visible below.
        if (childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) == null) childFragmentManager.beginTransaction()
            .add(
                R.id.audio_container_fragment,
                PostAudioRecorderFragment(),
                AUDIO_RECORDER_TAG_FRAGMENT
            )
            .commit()
        attachmentBottomSheetListener.onAttachmentBottomSheet(5)
        // If the view is not yet created or is already destroyed, this is null and the container
        // stays as it was.
        val audioContainer: FrameLayout? = view?.findViewById<FrameLayout>(R.id.audio_container_fragment)
        audioContainer?.visibility = View.VISIBLE
    }

    private fun showMentionPopup() {
        // The popup is built once and reused, keeping the same adapter and progressContainer.
        // progressContainer stays null until the first call.
        if (popupWindow == null) {
            popupWindow = PopupWindow(requireActivity())
            val inflater = LayoutInflater.from(requireActivity())
            val mentionLayout = inflater.inflate(R.layout.mention_popup_layout, null)
            val mentionRecyclerView = mentionLayout.findViewById<RecyclerView>(R.id.mention_recyclerview)
            progressContainer = mentionLayout.findViewById(R.id.progress_container)
            mentionRecyclerView.layoutManager = LinearLayoutManager(activity)
            mentionRecyclerView.adapter = mentionAdapter
            popupWindow?.contentView = mentionLayout
            popupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            // INPUT_METHOD_NEEDED keeps the keyboard up while the popup shows, so typing in the
            // editor can continue.
            popupWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            popupWindow?.animationStyle = R.style.popup_window_animation
            popupWindow?.elevation = Utils.convertDpToPx(requireActivity(), 4).toFloat()
            popupWindow?.setBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.rounded_snow_background))
        }

        // Skipping an already showing popup avoids moving it on every keystroke.
        if (popupWindow != null && !popupWindow!!.isShowing) {
            val cursorPosition = edRichText.selectionStart
            val layout = edRichText.layout
            // Anchor the popup at the cursor position inside the editor
            val line = layout.getLineForOffset(cursorPosition)
            val baseline = layout.getLineBaseline(line)
            val ascent = layout.getLineAscent(line)
            val x = layout.getPrimaryHorizontal(cursorPosition).toInt()
            // The ascent is negative, so this gives the top of the cursor's line. For example, a
            // baseline of 40 and an ascent of -30 give y = 10.
            val y = baseline + ascent

            popupWindow?.showAsDropDown(edRichText, x, y, Gravity.BOTTOM)
        }
    }

    private fun callGDriveApi() {
        helper.getGAppsConfigSettings()
        helper.getGAppsTokenPicker()
    }
}
