package com.elvalix.android.app.fragments

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.views.ChipView.ChipsInputLayout
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Close
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor

/**
 * Hosts the post editor and receives callbacks from attachments, audio recording, tag lookup, hash
 * tags, format removal, editor close and link insertion.
 */
class EditPostFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener, PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener, PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener, Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener, PostAudioRecorderFragment.AudioRecordingStoppedListener {

    private lateinit var parentLayout: RelativeLayout
    private lateinit var shareWithContainer: RelativeLayout
    private lateinit var dueDateContainer: LinearLayout
    private lateinit var txtDueDate: TextView
    private lateinit var txtDueTime: TextView
    private lateinit var txtScheduleLabel: TextView
    private lateinit var dueDateView: View
    private lateinit var postSettingCollapsedContainer: RelativeLayout
    private lateinit var txtShare: TextView
    private lateinit var edRichText: AREditText
    private lateinit var classroomChipsLayout: ChipsInputLayout
    private lateinit var attachmentContainerParent: RelativeLayout
    private lateinit var attachmentRecycler: RecyclerView
    private lateinit var editorTopView: View
    private lateinit var editorView: View
    private lateinit var hashTagAdapter: PostHashTagAdapter
    private lateinit var hashTagContainer: LinearLayout
    private lateinit var attachmentAdapter: CreatePostAttachmentAdapter
    private lateinit var pollContainer: RelativeLayout
    private lateinit var txtPoll: TextView
    private lateinit var pollView: View
    /**
     * Stays null until post data is supplied. setUpColor treats null as having no poll.
     */
    private var mPostData: CreateNewPostActivity.NewPostData? = null
    private var closeEditor: ARE_ToolItem_Close? = null


    // Reapplies the theme colours to the editor, borders, due date and poll labels, and attachment list.
    fun setUpColor() {
        // Calls made while the fragment is detached do nothing, because requireActivity() throws
        // IllegalStateException when there is no host activity.
        if (isAdded) {
            // Forces a full rebind of the hash tag rows so they are redrawn after a theme change.
            hashTagAdapter.notifyDataSetChanged()
            classroomChipsLayout.setUpColor(requireActivity())
            // These border views are looked up inside hashTagContainer, not parentLayout.
            DarkModeUtils.setUpColor(requireActivity(),
                    hashTagContainer.findViewById<View>(R.id.hash_tag_bottom_border), DarkModeEnum.BACKGROUND_BORDER, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    hashTagContainer.findViewById<View>(R.id.hash_tag_top_border), DarkModeEnum.BACKGROUND_BORDER, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    parentLayout.findViewById<View>(R.id.share_container_view), DarkModeEnum.BACKGROUND_BORDER, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    postSettingCollapsedContainer, DarkModeEnum.SURFACE_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    editorTopView, DarkModeEnum.BACKGROUND_BORDER, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    editorView, DarkModeEnum.BACKGROUND_BORDER, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    parentLayout, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    parentLayout.findViewById<ViewGroup>(R.id.editor_layout), DarkModeEnum.SURFACE_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    parentLayout.findViewById<ViewGroup>(R.id.rich_text_container), DarkModeEnum.BACKGROUND_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    parentLayout.findViewById<CardView>(R.id.rich_text_cardview), DarkModeEnum.SURFACE_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    shareWithContainer, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    attachmentRecycler, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    edRichText as View, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    attachmentContainerParent, DarkModeEnum.SURFACE_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    dueDateContainer, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    pollContainer, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    dueDateView, DarkModeEnum.BACKGROUND_BORDER, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    pollView, DarkModeEnum.BACKGROUND_BORDER, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    parentLayout.findViewById<TextView>(R.id.txt_add_to_your_post),
                    DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
            // The cast fixes at compile time which setUpColor overload receives the editor, unlike
            // the View cast used for its background above.
            DarkModeUtils.setUpColor(requireActivity(),
                    edRichText as TextView, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    txtDueDate, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    txtDueTime, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    txtScheduleLabel, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    txtShare, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
            DarkModeUtils.setUpColorHint(requireActivity(), edRichText, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(), txtPollOptionCount, DarkModeEnum.PRIMARY_TEXT_COLOR, 1.0f)

            // A poll counts as added only when the options list is both non-null and non-empty, so
            // an empty list still shows the create-poll prompt.
            if (mPostData != null && mPostData!!.poll_options != null && mPostData!!.poll_options!!.isNotEmpty()) {
                txtPoll.text = getString(R.string.poll_added)
                DarkModeUtils.setUpColor(requireActivity(), txtPoll, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
            } else {
                txtPoll.text = getString(R.string.create_poll)
                DarkModeUtils.setUpColor(requireActivity(), txtPoll, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
            }

            // This runs after the poll branch and repeats the TextView colouring of the editor.
            // Whatever these calls set in common ends up with the title colour from this call.
            DarkModeUtils.setUpColor(requireActivity(), edRichText as TextView, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)

            // Skipped while no close tool item has been assigned.
            closeEditor?.updateCloseIndicator(activity)

            // Rebinds every attachment row last, after all container colours are set.
            attachmentAdapter.notifyDataSetChanged()
        }
    }


}
