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

class EditDraftScheduledPostFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
        PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
        PostHashTagAdapter.HashTagItemClickListener,
        Are_Style_RemoveFormat.RemoveFormatListener, Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener, PostAudioRecorderFragment.AudioRecordingStoppedListener {

    private lateinit var parentLayout: RelativeLayout
    private lateinit var shareWithContainer: RelativeLayout
    private lateinit var postSettingCollapsedContainer: RelativeLayout
    private lateinit var dueDateContainer: LinearLayout
    private lateinit var pollContainer: RelativeLayout
    private lateinit var txtDueDate:TextView
    private lateinit var txtDueTime:TextView
    private lateinit var txtScheduleLabel:TextView
    private lateinit var txtShare:TextView
    private lateinit var txtPoll:TextView
    private lateinit var dueDateView:View
    private lateinit var pollView:View

    private lateinit var hashTagAdapter: PostHashTagAdapter
    private lateinit var attachmentAdapter: CreatePostAttachmentAdapter
    private lateinit var edRichText: AREditText
    private lateinit var classroomChipsLayout: ChipsInputLayout
    private var mPostData: CreateNewPostActivity.NewPostData? = null




    private var closeEditor: ARE_ToolItem_Close? = null

    private lateinit var hashTagContainer: LinearLayout
    private lateinit var attachmentContainerParent: RelativeLayout
    private lateinit var attachmentRecycler: RecyclerView

    private lateinit var editorView:View
    private lateinit var editorTopView:View




    // Applies the dark-mode colours to the fragment's views and refreshes the poll label and attachment list.
    fun setUpColor() {
        // requireActivity() and getString() throw IllegalStateException while the fragment is
        // detached, so this returns early instead of crashing when called before attach or after
        // detach.
        if (!isAdded) return

        // notifyDataSetChanged rebinds every visible hash-tag row, so items already on screen are
        // drawn again under the current mode.
        hashTagAdapter.notifyDataSetChanged()

        // The chips layout applies its own colours and needs the activity passed in.
        classroomChipsLayout.setUpColor(requireActivity())

        // These borders are looked up inside hashTagContainer, so the ids resolve only within that
        // container.
        DarkModeUtils.setUpColor(
            requireActivity(),
            hashTagContainer.findViewById<View>(R.id.hash_tag_bottom_border),
            DarkModeEnum.BACKGROUND_BORDER,
            1f
        )

        DarkModeUtils.setUpColor(
            requireActivity(),
            hashTagContainer.findViewById<View>(R.id.hash_tag_top_border),
            DarkModeEnum.BACKGROUND_BORDER,
            1f
        )

        DarkModeUtils.setUpColor(
            requireActivity(),
            parentLayout.findViewById<View>(R.id.share_container_view),
            DarkModeEnum.BACKGROUND_BORDER,
            1f
        )

        DarkModeUtils.setUpColor(
            requireActivity(),
            postSettingCollapsedContainer,
            DarkModeEnum.SURFACE_COLOR,
            1f
        )

        DarkModeUtils.setUpColor(requireActivity(), editorTopView, DarkModeEnum.BACKGROUND_BORDER, 1f)
        DarkModeUtils.setUpColor(requireActivity(), editorView, DarkModeEnum.BACKGROUND_BORDER, 1f)


        DarkModeUtils.setUpColor(requireActivity(), parentLayout, DarkModeEnum.BACKGROUND_COLOR, 1f)
        DarkModeUtils.setUpColor(requireActivity(), parentLayout.findViewById<ViewGroup>(R.id.editor_layout), DarkModeEnum.SURFACE_COLOR, 1f)

        DarkModeUtils.setUpColor(requireActivity(), parentLayout.findViewById<ViewGroup>(R.id.rich_text_container), DarkModeEnum.BACKGROUND_COLOR, 1f)
        DarkModeUtils.setUpColor(requireActivity(), parentLayout.findViewById<CardView>(R.id.rich_text_cardview), DarkModeEnum.SURFACE_COLOR, 1f)

        DarkModeUtils.setUpColor(requireActivity(), shareWithContainer, DarkModeEnum.BACKGROUND_COLOR, 1f)
        DarkModeUtils.setUpColor(requireActivity(), attachmentRecycler, DarkModeEnum.BACKGROUND_COLOR, 1f)

        // The cast to View makes Kotlin pick the View overload of setUpColor for the background,
        // rather than the overload that takes edRichText's own type and is used further down.
        DarkModeUtils.setUpColor(requireActivity(), edRichText as View, DarkModeEnum.BACKGROUND_COLOR, 1f)
        DarkModeUtils.setUpColor(requireActivity(), attachmentContainerParent, DarkModeEnum.SURFACE_COLOR, 1f)

        DarkModeUtils.setUpColor(requireActivity(), dueDateContainer, DarkModeEnum.BACKGROUND_COLOR, 1f)
        DarkModeUtils.setUpColor(requireActivity(), pollContainer, DarkModeEnum.BACKGROUND_COLOR, 1f)
        DarkModeUtils.setUpColor(requireActivity(), dueDateView, DarkModeEnum.BACKGROUND_BORDER, 1f)
        DarkModeUtils.setUpColor(requireActivity(), pollView, DarkModeEnum.BACKGROUND_BORDER, 1f)

        DarkModeUtils.setUpColor(requireActivity(), parentLayout.findViewById<TextView>(R.id.txt_add_to_your_post), DarkModeEnum.TITLE_TEXT_COLOR, 1f)

        DarkModeUtils.setUpColor(requireActivity(), edRichText, DarkModeEnum.SURFACE_BORDER_COLOR, 1f)


        DarkModeUtils.setUpColor(requireActivity(), txtDueDate, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(requireActivity(), txtDueTime, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(requireActivity(), txtScheduleLabel, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(requireActivity(), txtShare, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)

        DarkModeUtils.setUpColorHint(requireActivity(), edRichText, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)

        DarkModeUtils.setUpColor(requireActivity(), txtPollOptionCount, DarkModeEnum.PRIMARY_TEXT_COLOR, 1f)

        // The poll label shows "added" only when post data exists and has at least one poll
        // option. Null data, null options or an empty list all fall back to the "create poll" text
        // in the secondary colour.
        if (mPostData != null && mPostData!!.poll_options != null && mPostData!!.poll_options!!.isNotEmpty()) {
            txtPoll.text = getString(R.string.poll_added)
            DarkModeUtils.setUpColor(requireActivity(), txtPoll, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
        } else {
            txtPoll.text = getString(R.string.create_poll)
            DarkModeUtils.setUpColor(requireActivity(), txtPoll, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        }

        // edRichText gets several setUpColor calls, each with a different DarkModeEnum.
        DarkModeUtils.setUpColor(requireActivity(), edRichText, DarkModeEnum.TITLE_TEXT_COLOR, 1f)

        // closeEditor may still be null, so the indicator is refreshed only once it has been
        // assigned. It receives the nullable activity rather than requireActivity().
        closeEditor?.updateCloseIndicator(activity)

        // The attachment rows are rebound last, after all container colours have been applied.
        attachmentAdapter.notifyDataSetChanged()
    }
}
