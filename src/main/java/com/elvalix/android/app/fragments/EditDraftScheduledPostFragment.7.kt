package com.elvalix.android.app.fragments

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
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.activity.EditDraftScheduledPostActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.views.ChipView.Chip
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
import de.greenrobot.event.EventBus

/**
 * Fragment that edits draft and scheduled posts.
 */
class EditDraftScheduledPostFragment: Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
        PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
        PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener,
        Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener,
        PostAudioRecorderFragment.AudioRecordingStoppedListener {
    private val mSelectedClassroomChips = arrayListOf<Chip>()
    private var atTag: ARE_ToolItem_At? = null

    private lateinit var bold: ARE_ToolItem_Bold
    private lateinit var classroomChipsLayout: ChipsInputLayout
    private lateinit var closeEditor: ARE_ToolItem_Close
    private lateinit var edRichText: AREditText
    private lateinit var editorLayout: LinearLayout
    private lateinit var initiateSharedTransitionListener: InitiateSharedTransitionListener
    private lateinit var italic: ARE_ToolItem_Italic
    private lateinit var linkToolItem: ARE_ToolItem_Link
    private lateinit var listBullet: ARE_ToolItem_ListBullet
    private lateinit var listNumber: ARE_ToolItem_ListNumber
    private lateinit var mRichTextToolbar: ARE_ToolbarDefault
    internal val mSelectedClassroom = arrayListOf<Classroom>()
    private lateinit var quote: ARE_ToolItem_Quote
    private lateinit var underline: ARE_ToolItem_Underline

    companion object {
        private fun onHomeworkSwitchChanged(
            fragment: EditDraftScheduledPostFragment,
            compoundButton: CompoundButton,
            isChecked: Boolean
        ) {
            // Turning homework off clears both the due time and the due date, so a non-homework
            // post keeps no deadline.
            if (!isChecked) {
                val postData = fragment.getPostData()
                postData?.setHomework_dueTime(0L)

                val postData2 = fragment.getPostData()
                postData2?.setHomework_dueDate(0L)
            }
            fragment.showDeadlineContainer(isChecked)
            // Requires the host activity to be EditDraftScheduledPostActivity; any other host
            // throws on this cast.
            if (isChecked) {
                (fragment.activity as EditDraftScheduledPostActivity)
                    .getAttachmentBottomSheetBehaviour()
                    .setState(BottomSheetBehavior.STATE_HIDDEN)
            }
            // Post type priority: homework wins, then an active poll gives QUESTION, and otherwise
            // THOUGHT.
            if (isChecked) {
                val postData3 = fragment.getPostData()
                postData3?.setPostType(Contract.PostType.HOMEWORK)
            } else if ((fragment.activity as EditDraftScheduledPostActivity).
                getPollSwitch().isChecked
            ) {
                val postData4 = fragment.getPostData()
                postData4?.setPostType(Contract.PostType.QUESTION)
            } else {
                val postData5 = fragment.getPostData()
                postData5?.setPostType(Contract.PostType.THOUGHT)
            }
            // The type is read back from the post data, so a null post data passes null to
            // setPostType.
            val newPostData5 = fragment.getPostData()
            fragment.setPostType(newPostData5?.getPostType())
        }

    }

    interface InitiateSharedTransitionListener {
        fun onInitiateSharedTransition(
            instructionModel: InstructionModel?,
            view: View,
            position: Int,
            mList: ArrayList<InstructionModel>
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes this fragment from the bus when its view is torn down, so events stop reaching
        // it once the view is gone.
        EventBus.getDefault().unregister(this)
    }


    private fun setUpClassroomChips() {
        classroomChipsLayout.requestLayout()
        classroomChipsLayout.visibility = View.VISIBLE
        for (i in 0 until mSelectedClassroomChips.size)
            classroomChipsLayout.addSelectedChip(mSelectedClassroomChips[i])

        // Requires the chip list to already have a layout manager; a null one throws here.
        classroomChipsLayout.chipRecyclerView.layoutManager!!.scrollToPosition(0)
        classroomChipsLayout.invalidate()
        // Deferred until after the layout pass, because the last fully visible chip position is
        // only known once the chips added above have been measured and placed.
        classroomChipsLayout.post(Runnable {
            try {
                // A negative position, meaning no chip fits completely, is clamped to 0 so the
                // loop below re-adds no chips rather than failing.
                val maxVisibleItems: Int = (classroomChipsLayout.chipRecyclerView.layoutManager
                        as ChipsLayoutManager).findLastCompletelyVisibleItemPosition().coerceAtLeast(0)

                // Keep only the chips that fit and collapse the rest into a "+N more" chip
                if (mSelectedClassroomChips.size > 0) {
                    classroomChipsLayout.clearSelectedChips()
                    // Example: with 7 chips and the last fully visible position at 4, chips 0 to 3
                    // are re-added and the extra chip reads "+3 more".
                    for (i in 0 until maxVisibleItems) classroomChipsLayout.addSelectedChip(mSelectedClassroomChips[i])
                    if (mSelectedClassroom.size - maxVisibleItems > 0) {
                        classroomChipsLayout.addSelectedChip(Chip().apply { uid = ""; name = "+" + (mSelectedClassroomChips.size - maxVisibleItems) + " more" })
                        // The row limit is raised to 3 only when the "+N more" chip is added.
                        classroomChipsLayout.maxRows = 3
                        classroomChipsLayout.requestLayout()
                    }
                }
            } catch (e: Exception) {
                // Any failure inside the deferred collapse is only printed, so the layout keeps
                // whatever chips were added before it.
                e.printStackTrace()
            }
        })

        // This runs right away, before the posted collapse, so an empty selection hides the layout
        // at once.
        if (mSelectedClassroomChips.isEmpty()) classroomChipsLayout.visibility =
            View.GONE else classroomChipsLayout.visibility = View.VISIBLE
    }

    override fun closeAudioRecorder() {
        val explode = AutoTransition()
        explode.duration = 150
        // Must run before the visibility changes below, so they animate over 150 ms instead of
        // jumping.
        TransitionManager.beginDelayedTransition(view as ViewGroup?, explode)
        getPostAudioRecorderFragment()?.getChrono()?.visibility = View.INVISIBLE
        view?.findViewById<FrameLayout>(R.id.audio_container_fragment)?.visibility =
            View.GONE
    }

    override fun onItemAttachmentClick(
        instructionModel: InstructionModel?,
        view: View,
        position: Int
    ) {
        initiateSharedTransitionListener.onInitiateSharedTransition(
            instructionModel,
            view,
            position,
            getAttachmentListForSharedTransition()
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
            addLinkListener = this@EditDraftScheduledPostFragment
        }
        closeEditor = ARE_ToolItem_Close(this)
        val removeFormat = ARE_ToolItem_RemoveFormat(this)



        mRichTextToolbar.addToolbarItem(bold as IARE_ToolItem)
        mRichTextToolbar.addToolbarItem(italic as IARE_ToolItem)
        mRichTextToolbar.addToolbarItem(underline as IARE_ToolItem)
        mRichTextToolbar.addToolbarItem(atTag as IARE_ToolItem?)
        mRichTextToolbar.addToolbarItem(quote as IARE_ToolItem)
        mRichTextToolbar.addToolbarItem(listNumber as IARE_ToolItem)
        mRichTextToolbar.addToolbarItem(listBullet as IARE_ToolItem)
        mRichTextToolbar.addToolbarItem(linkToolItem as IARE_ToolItem)
        mRichTextToolbar.addToolbarItem(removeFormat as IARE_ToolItem)
        mRichTextToolbar.addToolbarItem(closeEditor as IARE_ToolItem)

        edRichText.setToolbar(mRichTextToolbar as IARE_Toolbar)


        editorLayout = view.findViewById(R.id.editor_layout)
        // Posted so onEditorLayoutReady runs after the editor layout has been laid out.
        editorLayout.post { onEditorLayoutReady(this) }
        // atTag was just assigned above, so the listener is always attached here.
        atTag?.setUpTagApiListener(this)
    }

}
