package com.elvalix.android.app.fragments

import android.content.Intent
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.ReshareActivity
import com.elvalix.android.app.activity.ShareClassroomPostActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.models.Mentions
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.views.ChipView.Chip
import com.elvalix.android.app.views.ChipView.ChipDataSource
import com.elvalix.android.app.views.ChipView.ChipsInputLayout
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolbar.ARE_ToolbarDefault
import com.elvalix.android.app.views.editor.styles.toolbar.IARE_Toolbar
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_At
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Bold
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Close
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Italic
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Link
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_ListBullet
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_ListNumber
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Quote
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Underline
import com.elvalix.android.app.views.editor.styles.toolitems.IARE_ToolItem
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor
import java.io.Serializable

class ReshareFragment : Fragment(),
    CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener,
    ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener,
    Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener,
    ARE_Style_Link.AddLinkListener, ChipDataSource.SelectionObserver,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {
    /**
     * Must be assigned before an attachment is clicked; reading an unassigned lateinit throws.
     */
    private lateinit var initiateSharedTransitionListener: InitiateSharedTransitionListener

    private lateinit var edRichText: AREditText

    private lateinit var mRichTextToolbar: ARE_ToolbarDefault

    private lateinit var classroomChipsLayout: ChipsInputLayout

    private lateinit var bold: ARE_ToolItem_Bold
    private lateinit var italic: ARE_ToolItem_Italic
    private lateinit var underline: ARE_ToolItem_Underline
    private var atTag: ARE_ToolItem_At? = null
    private var quote: ARE_ToolItem_Quote? = null
    private lateinit var listNumber: ARE_ToolItem_ListNumber
    private lateinit var listBullet: ARE_ToolItem_ListBullet
    private lateinit var linkToolItem: ARE_ToolItem_Link
    private var closeEditor: ARE_ToolItem_Close? = null

    private var mListSelectedMention: ArrayList<Mentions> = ArrayList()
    private val mSelectedClassroomChips: ArrayList<Chip> = ArrayList()
    private val mSelectedClassroom: ArrayList<Classroom> = ArrayList()
    private val SHARE_CLASSROOM_INTENT_REQUEST_CODE: Int

    private lateinit var editorLayout: LinearLayout
    /**
     * Stays 0 until the editor layout reports a nonzero measured width.
     */
    private var editorLayoutMeasuredWidth = 0

    // Shows the chips that fit completely and collapses the rest into a "+N more" chip.
    private fun updateClassroomChips() {
        // Detached first so clearing the chips below does not call this fragment's own selection
        // callback; it is attached again only when there are chips to re-add.
        classroomChipsLayout.removeSelectionObserver(this)
        try {
            val layoutManager = classroomChipsLayout.chipRecyclerView.layoutManager as ChipsLayoutManager
            val lastCompletelyVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
            if (mSelectedClassroomChips.size > 0) {
                classroomChipsLayout.clearSelectedChips()
                classroomChipsLayout.addSelectionObserver(this)
                var i = 0
                // Worked example: with 7 selected chips and a last fully visible position of 3,
                // chips 0 to 2 are re-added and a "+4 more" chip takes the next slot. A negative
                // position adds none, so every chip is counted in the "+N more" chip.
                while (i < lastCompletelyVisiblePosition) {
                    classroomChipsLayout.addSelectedChip(mSelectedClassroomChips[i])
                    i++
                }
                val remaining = mSelectedClassroom.size - i
                if (remaining > 0) {
                    classroomChipsLayout.addSelectedChip(Chip().apply {
                        uid = ""
                        name = "+${mSelectedClassroomChips.size - i} more"
                    })
                    // Three rows are allowed only when the overflow chip is shown.
                    classroomChipsLayout.maxRows = 3
                    classroomChipsLayout.requestLayout()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun closeAudioRecorder() {
        val autoTransition = AutoTransition()
        autoTransition.duration = 150
        // The transition starts before the visibility changes so they animate over 150 ms.
        TransitionManager.beginDelayedTransition(view as ViewGroup?, autoTransition)
        getPostAudioRecorderFragment()?.chrono?.visibility = View.INVISIBLE
        view?.findViewById<FrameLayout>(R.id.audio_container_fragment)?.visibility = View.GONE
    }

    override fun onItemAttachmentClick(instructionModel: InstructionModel?, view: View, position: Int) {
        initiateSharedTransitionListener.onInitiateSharedTransition(
            instructionModel, view,
            position, getAttachmentListForSharedTransition()
        )
    }

    private fun setUpToolbar(view: View) {
        bold = ARE_ToolItem_Bold()
        italic = ARE_ToolItem_Italic()
        underline = ARE_ToolItem_Underline()
        atTag = ARE_ToolItem_At()
        quote = ARE_ToolItem_Quote()
        listNumber = ARE_ToolItem_ListNumber()
        listBullet = ARE_ToolItem_ListBullet()
        linkToolItem = ARE_ToolItem_Link().apply {
            setAddLinkListener(this@ReshareFragment)
        }
        closeEditor = ARE_ToolItem_Close(this)
        val removeFormat = ARE_ToolItem_RemoveFormat(this)

        mRichTextToolbar.apply {
            addToolbarItem(bold as IARE_ToolItem)
            addToolbarItem(italic as IARE_ToolItem)
            addToolbarItem(underline as IARE_ToolItem)
            addToolbarItem(atTag as IARE_ToolItem?)
            addToolbarItem(quote as IARE_ToolItem?)
            addToolbarItem(listNumber as IARE_ToolItem)
            addToolbarItem(listBullet as IARE_ToolItem)
            addToolbarItem(linkToolItem as IARE_ToolItem)
            addToolbarItem(removeFormat as IARE_ToolItem)
            addToolbarItem(closeEditor as IARE_ToolItem?)
        }

        // The toolbar is attached to the editor only after all its items are added.
        edRichText.setToolbar(mRichTextToolbar as IARE_Toolbar)
        editorLayout = view.findViewById(R.id.editor_layout)
        // Posted so the width is read after a layout pass; a zero width is ignored, and
        // editorLayoutMeasuredWidth keeps its earlier value, which starts at 0.
        editorLayout.post {
            if (editorLayout.measuredWidth != 0) {
                editorLayoutMeasuredWidth = editorLayout.measuredWidth
            }
        }
        // Lets the @ tool item ask this fragment to start its tag lookup.
        atTag?.setUpTagApiListener(this)
    }

    fun hideAudioContainer() {
        val autoTransition = AutoTransition()
        autoTransition.duration = 200
        // Same animated collapse as closeAudioRecorder, but with a 200 ms duration and the
        // recorder's chrono left untouched.
        TransitionManager.beginDelayedTransition(view as ViewGroup?, autoTransition)
        view?.findViewById<FrameLayout>(R.id.audio_container_fragment)?.visibility = View.GONE
    }

    interface InitiateSharedTransitionListener {
        fun onInitiateSharedTransition(
            instructionModel: InstructionModel?, view: View,
            position: Int, mList: ArrayList<InstructionModel>
        )
    }

    /**
     * Passes the host activity's post options, mentions and selected classrooms to
     * ShareClassroomPostActivity.
     */
    private fun createShareClassroomIntent() {
        var isAnnounceEnabled = false
        var isLockCommentEnabled = false
        var isAnonymousEnabled = false
        var postType: Contract.PostType? = null

        // When the host is not a ReshareActivity, the flags stay false and the post type stays
        // null.
        if (activity is ReshareActivity) {
            with(activity as ReshareActivity) {
                isAnnounceEnabled = this.isAnnounceEnabled
                isLockCommentEnabled = this.isLockCommentEnabled
                isAnonymousEnabled = this.isAnonymousEnabled
                postType = getPostType()
            }
        }

        val shareClassroomIntent = Intent(requireActivity(), ShareClassroomPostActivity::class.java)

        // The three flags are put only when true, so a missing extra means false.
        if (isAnnounceEnabled)
            shareClassroomIntent.putExtra(ShareClassroomPostActivity.ANNOUNCE_SELECTION_KEY, isAnnounceEnabled)

        if (isLockCommentEnabled)
            shareClassroomIntent.putExtra(ShareClassroomPostActivity.LOCK_COMMENT_SELECTION_KEY, isLockCommentEnabled)

        if (isAnonymousEnabled)
            shareClassroomIntent.putExtra(ShareClassroomPostActivity.ANONYMOUS_SELECTION_KEY, isAnonymousEnabled)

        // Always put, even when null.
        shareClassroomIntent.putExtra(ShareClassroomPostActivity.POST_TYPE_KEY, postType)

        // Both lists travel as Serializable extras, so their elements are serialized along with
        // them.
        shareClassroomIntent.putExtra(ShareClassroomPostActivity.MENTION_LIST_KEY, mListSelectedMention as Serializable)

        shareClassroomIntent.putExtra(ShareClassroomPostActivity.SELECTED_CLASSROOM_KEY, mSelectedClassroom as Serializable)


        // The result comes back to this fragment's onActivityResult under this request code.
        startActivityForResult(shareClassroomIntent, SHARE_CLASSROOM_INTENT_REQUEST_CODE)
    }

}
