package com.elvalix.android.app.fragments

import android.text.Layout
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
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
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor

class EditPostFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener,
    ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener,
    Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener,
    ARE_Style_Link.AddLinkListener,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {
    private lateinit var helper: ServiceHelper
    private lateinit var mentionAdapter: MentionAdapter
    private lateinit var edRichText: AREditText
    private var popupWindow: PopupWindow? = null
    private var progressContainer: LinearLayout? = null


    private fun showMentionPopup() {
        // The popup and its views are built only once and then reused. Later calls only show the
        // popup again. progressContainer stays null until the first call.
        if (popupWindow == null) {
            popupWindow = PopupWindow(requireActivity())
            val layout =
                LayoutInflater.from(requireActivity()).inflate(R.layout.mention_popup_layout, null)

            val mentionRecyclerView =
                layout.findViewById<RecyclerView>(R.id.mention_recyclerview)
            progressContainer = layout.findViewById(R.id.progress_container)

            mentionRecyclerView.layoutManager = LinearLayoutManager(activity)
            mentionRecyclerView.adapter = mentionAdapter
            popupWindow?.contentView = layout
            popupWindow?.softInputMode = (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            // Marking the popup as needing the input method keeps the keyboard up, so typing into
            // the editor goes on while the list shows.
            popupWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            popupWindow?.animationStyle = (R.style.popup_window_animation)
            // Elevation takes pixels, so 4dp is converted for the screen's density.
            popupWindow?.elevation = Utils.convertDpToPx(requireActivity(), 4)
            popupWindow?.backgroundDrawable = (
                    ContextCompat.getDrawable(
                        requireActivity(),
                        R.drawable.rounded_snow_background
                    ))
        }

        // Show the popup just below the caret's line in the editor
        if (popupWindow?.isShowing == false) {
            // The caret's character offset is used twice: to find its line and to find its
            // horizontal pixel position.
            val lineTop = edRichText.selectionStart
            val offset: Int = edRichText.layout
                .getLineForOffset(lineTop)
            val baseline: Int = edRichText.layout.getLineBaseline(offset)
            val ascent: Int = edRichText.layout.getLineAscent(offset)
            val x = edRichText.layout.getPrimaryHorizontal(lineTop)
            // Ascent is negative, so baseline plus ascent gives the top of the caret's line. For
            // example, a baseline of 120 and an ascent of -30 give 90. That value becomes the
            // vertical drop-down offset.
            val y: Int = baseline + ascent
            popupWindow?.showAsDropDown(edRichText, x.toInt(), y, Gravity.BOTTOM)
        }
    }


    private fun callGDriveApi() {
        helper.getGAppsConfigSettings()
        helper.getGAppsTokenPicker()
    }


    override fun onResume() {
        super.onResume()
        setUpColor()
        Utils.trackingScreenViews("/edit/post", "Create/Edit Post")
    }

}
