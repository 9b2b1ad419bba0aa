package com.elvalix.android.app.fragments

import android.content.Intent
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.EditPostActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.views.ChipView.Chip
import com.elvalix.android.app.views.ChipView.ChipsInputLayout
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolbar.ARE_ToolbarDefault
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
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor
import de.greenrobot.event.EventBus

class EditPostFragment : Fragment(),
        CreatePostAttachmentAdapter.ItemAttachmentListener,
        PostAudioRecorderFragment.CloseAudioRecorderListener,
        ARE_Style_At.InitiateTagsApiListener,
        PostHashTagAdapter.HashTagItemClickListener,
        Are_Style_RemoveFormat.RemoveFormatListener,
        Are_Style_CloseEditor.CloseEditorListener,
        ARE_Style_Link.AddLinkListener,
        PostAudioRecorderFragment.AudioRecordingStoppedListener {

    interface InitiateSharedTransitionListener {
        fun onInitiateSharedTransition(instructionModel: InstructionModel?, view: View, position: Int,
                                       mList: ArrayList<InstructionModel>)
    }

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var initiateSharedTransitionListener: InitiateSharedTransitionListener

    private lateinit var classroomChipsLayout: ChipsInputLayout
    private lateinit var edRichText: AREditText
    private lateinit var mRichTextToolbar: ARE_ToolbarDefault

    private lateinit var bold: ARE_ToolItem_Bold
    private lateinit var italic: ARE_ToolItem_Italic
    private lateinit var underline: ARE_ToolItem_Underline
    private var atTag: ARE_ToolItem_At? = null
    private lateinit var quote: ARE_ToolItem_Quote
    private lateinit var listNumber: ARE_ToolItem_ListNumber
    private lateinit var listBullet: ARE_ToolItem_ListBullet
    private lateinit var linkToolItem: ARE_ToolItem_Link
    private lateinit var closeEditor: ARE_ToolItem_Close

    private val mSelectedClassroomChips: ArrayList<Chip> = ArrayList()
    private val mSelectedClassroom: ArrayList<Classroom> = ArrayList()


    // Turning the deadline on makes the post homework; turning it off falls back to a question or a thought
    private fun onDeadlineClick(fragment: EditPostFragment, buttonView: CompoundButton, isChecked: Boolean) {
        if (!isChecked) {
            // Both deadline fields are zeroed so a post that is no longer homework carries no due
            // time or date. If postData is null, nothing is changed.
            fragment.postData?.homework_dueTime = 0

            fragment.postData?.homework_dueDate = 0
        }

        fragment.showDeadlineContainer(isChecked)

        if (isChecked) {
            // Opening the deadline hides the attachment sheet. This assumes the host activity is
            // EditPostActivity, and the cast throws otherwise.
            fragment.run {
                (activity as EditPostActivity).attachmentBottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
        // With the deadline off, the poll switch decides between a question and a thought.
        if (isChecked) fragment.postData?.postType = Contract.PostType.HOMEWORK else {
            if ((fragment.activity as EditPostActivity).pollSwitch.isChecked) {
                fragment.postData?.postType = Contract.PostType.QUESTION
            } else fragment.postData?.postType = Contract.PostType.THOUGHT
        }

        // The fragment's own postType mirrors postData. It becomes null when postData is null.
        fragment.postType = fragment.postData?.postType
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun setUpClassroomChips() {
        classroomChipsLayout.requestLayout()

        classroomChipsLayout.visibility = View.VISIBLE

        for (i in 0 until mSelectedClassroomChips.size) {
            classroomChipsLayout.addSelectedChip(mSelectedClassroomChips[i])

        }

        // Scrolling to the start makes the visible positions count from the first chip.
        classroomChipsLayout.chipRecyclerView.layoutManager!!.scrollToPosition(0)
        classroomChipsLayout.invalidate()

        // Keep only the chips that fit completely and sum up the rest in a "+N more" chip
        classroomChipsLayout.post {
            try {
                val layoutManager = classroomChipsLayout.chipRecyclerView.layoutManager as ChipsLayoutManager
                val lastVisible = layoutManager.findLastCompletelyVisibleItemPosition()

                if (mSelectedClassroomChips.size > 0) {
                    classroomChipsLayout.clearSelectedChips()
                    var i = 0
                    // Chips are re-added only up to lastVisible, leaving out the last fully
                    // visible one so the "+N more" chip can take its place. With 10 chips and
                    // lastVisible 4, chips 0 to 3 stay and the label reads "+6 more". If nothing
                    // is fully visible, the position is negative and every chip is counted in the
                    // label.
                    while (i < lastVisible) {
                        classroomChipsLayout.addSelectedChip(mSelectedClassroomChips[i])
                        i++
                    }
                    if (mSelectedClassroom.size - i > 0) {
                        val extraChip = Chip()
                        extraChip.uid = ""
                        extraChip.name = "+" + (mSelectedClassroomChips.size - i) + " more"
                        classroomChipsLayout.addSelectedChip(extraChip)
                        classroomChipsLayout.setMaxRows(3)
                        classroomChipsLayout.requestLayout()

                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // This runs before the posted block, so visibility depends on the full list, not the
        // trimmed one.
        if (mSelectedClassroomChips.isEmpty()) {
            classroomChipsLayout.visibility = View.GONE
        } else {
            classroomChipsLayout.visibility = View.VISIBLE
        }
    }

    override fun closeAudioRecorder() {
        val transition = AutoTransition()
        transition.setDuration(150L)
        if (view != null)
            // The transition must begin before the visibility changes so they animate over 150 ms.
            // Without a view nothing is animated, but the changes below still apply.
            TransitionManager.beginDelayedTransition(view as ViewGroup, transition)
        val recorderFragment = postAudioRecorderFragment
        // INVISIBLE keeps the timer's space in its layout, while the container below is removed
        // entirely.
        recorderFragment?.chrono?.visibility = View.INVISIBLE
        view?.findViewById<FrameLayout>(R.id.audio_container_fragment)?.visibility = View.GONE
    }

    override fun onItemAttachmentClick(instructionModel: InstructionModel?, view: View, position: Int) {
        // The position refers to an item in attachmentListForSharedTransition, which is passed
        // along with it.
        initiateSharedTransitionListener.onInitiateSharedTransition(instructionModel, view, position, attachmentListForSharedTransition)
    }

    private var editorLayoutMeasuredWidth: Int = 0
    private lateinit var editorLayout: LinearLayout

    private fun setUpToolbar(view: View) {
        bold = ARE_ToolItem_Bold()
        italic = ARE_ToolItem_Italic()
        underline = ARE_ToolItem_Underline()
        atTag = ARE_ToolItem_At()
        quote = ARE_ToolItem_Quote()
        listNumber = ARE_ToolItem_ListNumber()
        listBullet = ARE_ToolItem_ListBullet()
        linkToolItem = ARE_ToolItem_Link()
        linkToolItem.setAddLinkListener(this)
        closeEditor = ARE_ToolItem_Close(this)
        val removeFormat = ARE_ToolItem_RemoveFormat(this)

        mRichTextToolbar.addToolbarItem(bold)
        mRichTextToolbar.addToolbarItem(italic)
        mRichTextToolbar.addToolbarItem(underline)
        mRichTextToolbar.addToolbarItem(atTag)
        mRichTextToolbar.addToolbarItem(quote)
        mRichTextToolbar.addToolbarItem(listNumber)
        mRichTextToolbar.addToolbarItem(listBullet)
        mRichTextToolbar.addToolbarItem(linkToolItem)
        mRichTextToolbar.addToolbarItem(removeFormat)
        mRichTextToolbar.addToolbarItem(closeEditor)
        edRichText.setToolbar(mRichTextToolbar)
        editorLayout = view.findViewById(R.id.editor_layout)
        editorLayout.post {
            // A zero width means layout has not happened yet, so the previous width is kept. It
            // starts at 0.
            if (editorLayout.measuredWidth != 0) {
                editorLayoutMeasuredWidth = editorLayout.measuredWidth
            }
        }
        // atTag was assigned above, so the tag listener is always set here.
        atTag?.setUpTagApiListener(this)
    }

}
