package com.elvalix.android.app.fragments

import android.view.View
import androidx.fragment.app.Fragment
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.views.ChipView.Chip
import com.elvalix.android.app.views.ChipView.ChipDataSource
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor
import java.util.ArrayList

/**
 * The fragment registers itself as the listener for attachments, audio recording, tagging,
 * hashtags, editor toolbar actions, links and chip selection, so these callbacks all arrive here.
 */
class CreateNewPostFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener, ChipDataSource.SelectionObserver,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {

    /**
     * Starts false and changes only through enableDisablePersonalizedPost.
     */
    private var personalizedPostEnabled = false

    interface LoadPollFragmentListener {
        fun onLoadPollFragment()
    }

    interface InitiateSharedTransitionListener {
        fun onInitiateSharedTransition(
            instructionModel: InstructionModel,
            view: View,
            position: Int,
            mList: ArrayList<InstructionModel>
        )
    }

    interface AttachmentBottomSheetListener {
        fun onAttachmentBottomSheet(bottomSheet: Int)
    }

    interface DraftBottomSheetListener {
        fun onDraftBottomSheet(bottomSheet: Int)
    }


    /**
     * The announcement, comment-locking and anonymous checks receive the classroom list. The
     * personalized-post and post-to-parent checks receive only a visibility flag.
     */
    interface CheckAnnouncementCommentListener {
        fun onCheckAnnouncement(classroomList: ArrayList<Classroom>)
        fun onCheckCommentLocking(classroomList: ArrayList<Classroom>)
        fun onCheckAnonymous(classroomList: ArrayList<Classroom>)
        fun onCheckPersonalizedPost(isVisible: Boolean)
        fun onCheckPostToParent(isVisible: Boolean)
    }

    /**
     * Shows an alert telling the user that the audio recorder has become inactive.
     */
    override fun onAudioRecordingStopped() {
        // requireActivity() throws IllegalStateException if this callback arrives while the
        // fragment is not attached to an activity. The app name is filled into the message text.
        PostAudioRecorderFragment.showAlertDialog(
            requireActivity(), null, getString(
                R.string.audio_recorder_inactive_message,
                getString(R.string.app_name)
            )
        )
    }

    /**
     * Enable disable personalized post
     *
     * @param enabled whether personalized posting is enabled
     */
    fun enableDisablePersonalizedPost(enabled: Boolean) {
        personalizedPostEnabled = enabled
    }

    override fun onChipSelected(addedChip: Chip?) {

    }

}
