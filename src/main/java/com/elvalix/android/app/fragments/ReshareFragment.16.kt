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
import com.elvalix.android.app.views.ChipView.ChipDataSource
import com.elvalix.android.app.views.ChipView.ChipsInputLayout
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Close
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Quote
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor

/**
 * Receives callbacks from the editor styles, the attachment and hash tag adapters, the chip data
 * source and the audio recorder fragment, so all of them report back to this one fragment.
 */
class ReshareFragment :
    Fragment(),
    CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener,
    ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener,
    Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener,
    ARE_Style_Link.AddLinkListener,
    ChipDataSource.SelectionObserver,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {

    /**
     * May stay null. The poll branch in setUpColor checks for null before it reads poll_options.
     */
    private var mPostData: CreateNewPostActivity.NewPostData? = null
    private var closeEditor: ARE_ToolItem_Close? = null
    private lateinit var classroomChipsLayout: ChipsInputLayout
    private lateinit var edRichText: AREditText
    private lateinit var hashTagContainer: LinearLayout
    private lateinit var parentLayout: RelativeLayout
    private lateinit var attachmentAdapter: CreatePostAttachmentAdapter
    private lateinit var hashTagAdapter: PostHashTagAdapter
    private lateinit var attachmentContainerParent: RelativeLayout
    private var quote: ARE_ToolItem_Quote? = null
    private lateinit var attachmentRecycler: RecyclerView
    private lateinit var postSettingCollapsedContainer: RelativeLayout
    private lateinit var scheduleDateContainer: LinearLayout
    private lateinit var dueDateContainer: LinearLayout
    private lateinit var pollContainer: RelativeLayout
    private lateinit var scheduleDateView: View
    private lateinit var dueDateView: View
    private lateinit var pollView: View
    private lateinit var editorTopView: View
    private lateinit var editorView: View
    private lateinit var shareWithContainer: RelativeLayout
    private lateinit var txtScheduleLabel: TextView
    private lateinit var txtPoll: TextView
    private lateinit var txtScheduleDate: TextView
    private lateinit var txtScheduleTime: TextView
    private lateinit var txtShare: TextView
    private lateinit var txtDueDate: TextView
    private lateinit var txtDueTime: TextView

    /**
     * Reapplies dark-mode colours to the editor, its containers, labels and lists. Every colour is
     * set again on each call, so the method can be rerun whenever the mode changes.
     */
    fun setUpColor() {
        // requireActivity() throws IllegalStateException while the fragment is not attached. This
        // guard makes the whole method do nothing in that state.
        if (isAdded) {
            // The quote tool and the recorder fragment are nullable. The ?. calls skip whichever
            // is still null.
            quote?.setUpColor()
            postAudioRecorderFragment?.setUpColor()
            // A full rebind lets the adapter redraw every hash tag row under the current mode.
            hashTagAdapter.notifyDataSetChanged()
            classroomChipsLayout.setUpColor(requireActivity())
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
            DarkModeUtils.setUpColor(
                requireActivity(),
                editorTopView,
                DarkModeEnum.BACKGROUND_BORDER,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                txtPollOptionCount,
                DarkModeEnum.PRIMARY_TEXT_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                editorView,
                DarkModeEnum.BACKGROUND_BORDER,
                1f
            )

            DarkModeUtils.setUpColor(
                requireActivity(),
                parentLayout,
                DarkModeEnum.BACKGROUND_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                parentLayout.findViewById<ViewGroup>(R.id.editor_layout),
                DarkModeEnum.SURFACE_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                parentLayout.findViewById<ViewGroup>(R.id.rich_text_container),
                DarkModeEnum.BACKGROUND_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                parentLayout.findViewById<CardView>(R.id.rich_text_cardview),
                DarkModeEnum.SURFACE_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                shareWithContainer,
                DarkModeEnum.BACKGROUND_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                attachmentRecycler,
                DarkModeEnum.BACKGROUND_COLOR,
                1f
            )
            // The upcast makes Kotlin resolve setUpColor against its View parameter, so this call
            // treats the editor as a plain view. The later editor calls pass it uncast.
            DarkModeUtils.setUpColor(
                requireActivity(),
                edRichText as View,
                DarkModeEnum.BACKGROUND_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                attachmentContainerParent,
                DarkModeEnum.SURFACE_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                scheduleDateContainer,
                DarkModeEnum.BACKGROUND_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                dueDateContainer,
                DarkModeEnum.BACKGROUND_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                pollContainer,
                DarkModeEnum.BACKGROUND_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                dueDateView,
                DarkModeEnum.BACKGROUND_BORDER,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                pollView,
                DarkModeEnum.BACKGROUND_BORDER,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                scheduleDateView,
                DarkModeEnum.BACKGROUND_BORDER,
                1f
            )

            DarkModeUtils.setUpColor(
                requireActivity(),
                parentLayout.findViewById<TextView>(R.id.txt_add_to_your_post),
                DarkModeEnum.TITLE_TEXT_COLOR,
                1f
            )
         
            DarkModeUtils.setUpColor(
                requireActivity(),
                edRichText,
                DarkModeEnum.SURFACE_BORDER_COLOR,
                1f
            )

            DarkModeUtils.setUpColor(
                requireActivity(),
                txtScheduleTime,
                DarkModeEnum.BACKGROUND_TEXT_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                txtScheduleDate,
                DarkModeEnum.BACKGROUND_TEXT_COLOR,
                1f
            )

            DarkModeUtils.setUpColor(
                requireActivity(),
                txtDueDate,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1f
            )

            DarkModeUtils.setUpColor(
                requireActivity(),
                txtDueTime,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1f
            )

            DarkModeUtils.setUpColor(
                requireActivity(),
                scheduleDateView,
                DarkModeEnum.BACKGROUND_BORDER,
                1f
            )

            DarkModeUtils.setUpColor(
                requireActivity(),
                scheduleDateView,
                DarkModeEnum.BACKGROUND_BORDER,
                1f
            )

            DarkModeUtils.setUpColor(
                requireActivity(),
                txtScheduleLabel,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1f
            )

            DarkModeUtils.setUpColor(
                requireActivity(),
                txtShare,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1f
            )

            // The hint colour is set apart from the text colour, so the placeholder follows the
            // mode even while the editor is empty.
            DarkModeUtils.setUpColorHint(
                requireActivity(),
                edRichText,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1f
            )


            // Without post data the poll label keeps the highlighted colour
            val pollOptions = mPostData?.poll_options
            // Null and empty option lists are treated alike here. Only that case, with post data
            // present, gets SECONDARY_TEXT_COLOR. A list with at least one option, or no post data
            // at all, gets BACKGROUND_TEXT_COLOR.
            if (mPostData != null && (pollOptions == null || pollOptions.isEmpty())) {
                DarkModeUtils.setUpColor(
                    requireActivity(),
                    txtPoll,
                    DarkModeEnum.SECONDARY_TEXT_COLOR,
                    1f
                )
            } else {
                DarkModeUtils.setUpColor(
                    requireActivity(),
                    txtPoll,
                    DarkModeEnum.BACKGROUND_TEXT_COLOR,
                    1f
                )
            }


            // This is the last colour applied to the editor. Where an earlier call set the same
            // property, this one decides the final result.
            DarkModeUtils.setUpColor(
                requireActivity(),
                edRichText,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1f
            )

            // activity has a nullable type, but the isAdded check above means the fragment is
            // attached here.
            closeEditor?.updateCloseIndicator(activity)
            // A full rebind redraws the attachment rows after all surrounding containers have been
            // recoloured.
            attachmentAdapter.notifyDataSetChanged()
        }
    }

}
