package com.elvalix.android.app.fragments

import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.MentionAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor

class EditDraftScheduledPostFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener, PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener, PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener, Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener, PostAudioRecorderFragment.AudioRecordingStoppedListener {

        private lateinit var edRichText: AREditText
        private var progressContainer: LinearLayout? = null
        private lateinit var txtDueDate: TextView
        private lateinit var txtDueTime: TextView
        private lateinit var txtScheduleDate: TextView
        private lateinit var txtScheduleTime: TextView

    private var popupWindow: PopupWindow? = null

    private lateinit var mentionAdapter: MentionAdapter

    private lateinit var helper: ServiceHelper

    private fun setUpListener() {

        // The same date and time pickers serve both the due and schedule fields, told apart by the
        // view id passed in.
        txtDueTime.setOnClickListener {
            showTimePicker(R.id.txt_due_time)
        }

        txtDueDate.setOnClickListener {
            showDatePicker(R.id.txt_due_date)
        }

        txtScheduleDate.setOnClickListener {
            showDatePicker(R.id.txt_schedule_date)
        }

        txtScheduleTime.setOnClickListener {
            showTimePicker(R.id.txt_schedule_time)
        }
    }

    private fun showMentionPopup() {

        // The popup is built only on the first call and reused afterwards, so mentionAdapter must
        // be initialized before this method first runs.
        if (popupWindow == null) {

            popupWindow = PopupWindow(requireActivity())

            val inflater = LayoutInflater.from(requireActivity())
            val view = inflater.inflate(R.layout.mention_popup_layout, null)
            val mentionRv: RecyclerView = view.findViewById(R.id.mention_recyclerview)

            progressContainer = view.findViewById(R.id.progress_container)

            val layoutManager = LinearLayoutManager(activity)
            mentionRv.layoutManager = layoutManager
            mentionRv.adapter = mentionAdapter

            popupWindow?.contentView = view
            popupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            // INPUT_METHOD_NEEDED lets the keyboard stay up while the popup shows, so the user can
            // keep typing the mention.
            popupWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED

            // some other visual settings
            popupWindow?.animationStyle = R.style.popup_window_animation

            popupWindow?.elevation = Utils.convertDpToPx(requireActivity(), 4).toFloat()
            popupWindow?.setBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.rounded_snow_background))
        }

        popupWindow?.let { window ->
            if (!window.isShowing) {
                // selectionStart is a character offset, not a pixel position; getPrimaryHorizontal
                // below turns it into the x offset.
                val cursorX = edRichText.selectionStart
                val layout = edRichText.layout
                // Baseline plus ascent gives the top of the cursor's line, since ascent is
                // negative; baseline 60 with ascent -15 puts the popup at y offset 45.
                val cursorY = layout.getLineBaseline(
                    layout.getLineForOffset(cursorX)
                ) + layout.getLineAscent(
                    layout.getLineForOffset(cursorX)
                )

                popupWindow?.showAsDropDown(
                    edRichText,
                    layout.getPrimaryHorizontal(cursorX).toInt(),
                    cursorY,
                    Gravity.BOTTOM
                )
            }
        }
    }

    private fun callGDriveApi() {

        helper.getGAppsConfigSettings()
        helper.getGAppsTokenPicker()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on first display, as does the screen-view tracking.
        setUpColor()
        Utils.trackingScreenViews("/edit/post", "Create/Edit Draft Post")
    }
}
