package com.elvalix.android.app.fragments

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fasterxml.jackson.core.JsonProcessingException
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.activity.EditPostActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.architecture.entity.NewsfeedEntity
import com.elvalix.android.app.enums.MediaRecordingState
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor
import java.util.ArrayList

/**
 * The fragment listens for callbacks from the attachment adapter, the hashtag adapter, the editor
 * toolbar styles and the audio recorder fragment.
 */
class EditPostFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {

    private lateinit var dueDateContainer: LinearLayout
    private lateinit var dueDateView: View
    private lateinit var pollContainer: RelativeLayout
    private lateinit var pollView: View
    private lateinit var txtDueDate: TextView
    private lateinit var txtDueTime: TextView

    // Tag of the audio recorder child fragment; assigned during construction.
    private val AUDIO_RECORDER_TAG_FRAGMENT: String

    // Changes due date visibility.
    fun showDeadlineContainer(value: Boolean) {
        if (value) {
            // Only one picker opens per call: the date picker when no date is set, otherwise the
            // time picker when no time is set. If both are filled, neither opens.
            if (txtDueDate.text.isEmpty()) {
                showDatePicker(R.id.txt_due_date)
            } else if (txtDueTime.text.isEmpty()) {
                showTimePicker(R.id.txt_due_time)
            }
        } else {
            // If user is switching off the date view, clear the values set in the textview.
            txtDueDate.text = ""
            txtDueTime.text = ""
        }

        dueDateContainer.visibility = if (value) View.VISIBLE else View.GONE
        dueDateView.visibility = if (value) View.VISIBLE else View.GONE
    }

    // Changes due date visibility without opening the pickers or clearing the values.
    fun showDeadlineContainerDefault(value: Boolean) {
        dueDateContainer.visibility = if (value) View.VISIBLE else View.GONE
        dueDateView.visibility = if (value) View.VISIBLE else View.GONE
    }


    // Changes poll visibility.
    fun showPollContainer(value: Boolean) {
        // The host must be EditPostActivity, because the cast throws ClassCastException otherwise.
        if (!value) {
            // Hiding the poll drops its options.
            (activity as EditPostActivity).data?.poll_options?.clear()
        }

        // Data is read after the clear above, so hiding the poll always reports a count of zero. A
        // missing data object or a null poll_options list also counts as zero.
        val options = (activity as EditPostActivity).data
        val opt = if (options != null) {
            val options = options.poll_options
            if (options != null) {
                options.size
            } else {
                0
            }
        } else {
            0
        }
        updatePollOptionCount(opt)
        pollContainer.visibility = if (value) View.VISIBLE else View.GONE
        pollView.visibility = if (value) View.VISIBLE else View.GONE
    }


    // Returns the current AudioRecorderFragment being used.
    private fun getPostAudioRecorderFragment(): PostAudioRecorderFragment? {
        // Returns null when no child fragment has the tag or the tagged fragment is of another
        // type, so callers must handle a missing recorder.
        return if (childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) != null
                && childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) is PostAudioRecorderFragment
        ) {
            childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) as PostAudioRecorderFragment
        } else {
            null
        }
    }


    // Checks if there is any ongoing audio recording.
    fun checkIfAudioRecordingIsInProgress(): Boolean {
        // True only when the tagged child exists, is a PostAudioRecorderFragment and its state is
        // RECORDING. Any other state returns false.
        return (childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) != null
                && childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) is PostAudioRecorderFragment
                && (childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) as PostAudioRecorderFragment)?.state == MediaRecordingState.RECORDING)
    }


    // Shows an alert that the audio recorder is no longer active.
    override fun onAudioRecordingStopped() {
        // requireActivity throws IllegalStateException if the fragment is no longer attached when
        // this callback arrives.
        val context: Context = requireActivity()
        PostAudioRecorderFragment.showAlertDialog(context, null,
            getString(R.string.audio_recorder_inactive_message, getString(R.string.app_name)))
    }

    interface LoadPollFragmentListener {
        fun onLoadPollFragment()
    }


    interface CheckAnnouncementCommentListener {
        fun onCheckAnnouncement(classroomList: ArrayList<Classroom>)
        fun onCheckCommentLocking(classroomList: ArrayList<Classroom>)

    }

    // Attachment selection interface.
    interface AttachmentBottomSheetListener {
        fun onAttachmentBottomSheet(bottomSheet: Int)
    }

    interface NewsfeedEntityListener {
        /**
         * Implementations may throw JsonProcessingException, and the annotation declares it so
         * Java callers must handle it.
         */
        @Throws(JsonProcessingException::class)
        fun showNewsfeedEntity(newsfeedEntity: NewsfeedEntity)
    }


    interface UpdateEditPostDataListener {
        fun onUpdateEditData(postData: CreateNewPostActivity.NewPostData)
    }

    interface InitiateSharedTransitionListener {
        fun onInitiateSharedTransition(
            instructionModel: InstructionModel?,
            view: View?,
            position: Int,
            mList: ArrayList<InstructionModel>?
        )
    }
}
