package com.elvalix.android.app.fragments

import android.os.Bundle
import android.transition.AutoTransition
import android.transition.Transition
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.views.ChipView.Chip
import com.elvalix.android.app.views.ChipView.ChipDataSource
import com.elvalix.android.app.views.ChipView.ChipsInputLayout
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor
import de.greenrobot.event.EventBus

class CreateNewPostFragment : Fragment(),
    CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener,
    ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener,
    Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener,
    ARE_Style_Link.AddLinkListener,
    ChipDataSource.SelectionObserver,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {

    private lateinit var classroomChipsLayout: ChipsInputLayout

    private lateinit var initiateSharedTransitionListener:InitiateSharedTransitionListener

    private val mSelectedClassroomChips = ArrayList<Chip>()
    private val mSelectedClassroom = ArrayList<Classroom>()


    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Checks for an attached activity first, because requireActivity throws when there is
        // none.
        if (activity != null && requireActivity().intent.hasExtra(CreateNewPostActivity.POST_DATA_FAILED)) {
            val mPostData = requireActivity().intent.getSerializableExtra(CreateNewPostActivity.POST_DATA_FAILED) as CreateNewPostActivity.NewPostData
            loadFailedPost(mPostData)
        }
    }

    private fun setUpClassroomChips() {
        classroomChipsLayout.requestLayout()
        classroomChipsLayout.visibility = View.VISIBLE

        // The first pass adds every chip so the layout can measure how many fit.
        val totalChips = mSelectedClassroomChips.size
        for (i in 0 until totalChips) {
            classroomChipsLayout.addSelectedChip(mSelectedClassroomChips[i])
        }
        val layoutManager = classroomChipsLayout.chipRecyclerView.layoutManager!!

        // Starts at the first chip so the visible positions count from index 0.
        layoutManager.scrollToPosition(0)
        classroomChipsLayout.invalidate()
        // Runs after the next layout pass, so the visible position below reflects chips that have
        // actually been measured. The selection observer is detached while clearing, so the clear
        // does not notify this fragment.
        classroomChipsLayout.post {
            classroomChipsLayout.removeSelectionObserver(this)
            try {
                val lastCompletelyVisiblePosition = (classroomChipsLayout.chipRecyclerView.layoutManager as ChipsLayoutManager).findLastCompletelyVisibleItemPosition()
                if (mSelectedClassroomChips.size > 0) {
                    classroomChipsLayout.clearSelectedChips()
                    classroomChipsLayout.addSelectionObserver(this)

                    var itr = 0
                    // Re-adds chips up to the last fully visible index, exclusive, leaving space
                    // for the overflow chip. Example: 5 selected and a last visible index of 3
                    // re-adds chips 0 to 2 and shows "+2 more". A negative index re-adds none.
                    while (itr < lastCompletelyVisiblePosition) {
                        classroomChipsLayout.addSelectedChip(mSelectedClassroomChips[itr])
                        itr++
                    }
                    // Chips that did not fit are collapsed into a trailing "+N more" chip
                    val delta = mSelectedClassroom.size - itr
                    if (delta > 0) {
                        val moreChip = Chip()
                        moreChip.uid = ""
                        moreChip.name = "+" + (mSelectedClassroomChips.size - itr) + " more"
                        classroomChipsLayout.addSelectedChip(moreChip)
                        classroomChipsLayout.setMaxRows(3)
                        classroomChipsLayout.requestLayout()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Visibility is set right away, before the posted reflow runs.
        if (mSelectedClassroomChips.isEmpty()) classroomChipsLayout.visibility =
                View.GONE else classroomChipsLayout.visibility = View.VISIBLE

    }

    override fun closeAudioRecorder() {

        val transition: Transition = AutoTransition()
        transition.duration = 150
        // Started before the visibility changes so that they animate over 150 ms.
        TransitionManager.beginDelayedTransition(view as ViewGroup?, transition)
        val audioRecorderFragment = getPostAudioRecorderFragment()
        // INVISIBLE keeps the chronometer's space in the layout.
        audioRecorderFragment?.chrono?.visibility = View.INVISIBLE
        view?.findViewById<FrameLayout>(R.id.audio_container_fragment)?.visibility = View.GONE
    }

    override fun onItemAttachmentClick(instructionModel: InstructionModel?, view: View, position: Int) {
        initiateSharedTransitionListener.onInitiateSharedTransition(instructionModel, view, position, getAttachmentList())
    }

    /**
     * Implemented by the host, which opens the clicked attachment together with the full
     * attachment list.
     */
    interface InitiateSharedTransitionListener {
        fun onInitiateSharedTransition(instructionModel: InstructionModel?, view: View, position: Int, mList: ArrayList<InstructionModel>)
    }

}
