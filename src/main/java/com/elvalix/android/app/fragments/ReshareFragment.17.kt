package com.elvalix.android.app.fragments

import android.view.View
import androidx.fragment.app.Fragment
import com.fasterxml.jackson.core.JsonProcessingException
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.CreateNewPostActivity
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

class ReshareFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener,
    ARE_Style_At.InitiateTagsApiListener, PostHashTagAdapter.HashTagItemClickListener,
    Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener,
    ARE_Style_Link.AddLinkListener, ChipDataSource.SelectionObserver,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {

    interface LoadPollFragmentListener {
        fun onLoadPollFragment()
    }

    interface UpdateEditPostDataListener {
        fun onUpdateEditData(postData: CreateNewPostActivity.NewPostData)
    }

    interface AttachmentBottomSheetListener {
        fun onAttachmentBottomSheet(bottomSheet: Int)
    }

    interface DraftBottomSheetListener {
        fun onDraftBottomSheet(bottomSheet: Int)
    }

    interface InitiateSharedTransitionListener {
        fun onInitiateSharedTransition(
            instructionModel: InstructionModel,
            view: View,
            position: Int,
            mList: ArrayList<InstructionModel>
        )
    }

    interface CheckAnnouncementCommentListener {
        @Throws(JsonProcessingException::class)
        fun onCheckAnnouncement(classroomList: ArrayList<Classroom>)

        @Throws(JsonProcessingException::class)
        fun onCheckAnonymous(classroomList: ArrayList<Classroom>)

        @Throws(JsonProcessingException::class)
        fun onCheckCommentLocking(classroomList: ArrayList<Classroom>)
    }

    /**
     * requireActivity() throws IllegalStateException if this callback arrives while the fragment
     * is detached.
     */
    override fun onAudioRecordingStopped() {
        // The message template receives the app name as its format argument.
        PostAudioRecorderFragment.showAlertDialog(
            requireActivity(),
            null,
            getString(R.string.audio_recorder_inactive_message, getString(R.string.app_name))
        )
    }

    // Chip selection needs no handling in this fragment.
    override fun onChipSelected(addedChip: Chip?) {
    }

    /**
     * Kotlin has no checked exceptions, so any Throwable, checked or not, leaves here unchanged.
     * The RuntimeException return type is never produced; it only lets callers write "throw
     * rethrow(e)" so the compiler treats that branch as ending.
     */
    private fun <T : Throwable> rethrow(thrown: Throwable): RuntimeException {
        throw thrown
    }
}
