package com.elvalix.android.app.fragments

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.loader.content.CursorLoader
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.JsonProcessingException
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.activity.MaterialAttachmentActivity
import com.elvalix.android.app.activity.ShareClassroomPostActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.models.GoogleDriveModel
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.models.Mentions
import com.elvalix.android.app.models.OneDriveModel
import com.elvalix.android.app.models.PostHashTagModel
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.views.ChipView.Chip
import com.elvalix.android.app.views.ChipView.ChipDataSource
import com.elvalix.android.app.views.ChipView.ChipsInputLayout
import com.elvalix.android.app.views.drive.DrivePickerActivity
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.models.AtItem
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor

/**
 * Fragment for composing a reshare: rich text with mentions, attachments from several pickers, and
 * a set of target classrooms shown as chips.
 */
class ReshareFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener,
    Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener,
    ARE_Style_Link.AddLinkListener,
    ChipDataSource.SelectionObserver,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {

    private lateinit var helper: ServiceHelper
    private var atTag: ARE_ToolItem_At? = null
    private var mPostData: CreateNewPostActivity.NewPostData? = null
    private lateinit var edRichText: AREditText
    private var imageUri: String? = null
    private val addAttachmentPostList: ArrayList<InstructionModel>

    private var mListHashTag: MutableList<PostHashTagModel> = ArrayList()
    private lateinit var hashTagAdapter: PostHashTagAdapter
    private lateinit var hashTagContainer: LinearLayout

    private val GALLERY_INTENT_REQUEST_CODE: Int
    private val CAMERA_INTENT_REQUEST_CODE: Int
    private val FILE_INTENT_REQUEST_CODE: Int
    private val SHARE_CLASSROOM_INTENT_REQUEST_CODE: Int
    private val MATERIAL_INTENT_REQUEST_CODE: Int
    private val GDRIVE_INTENT_REQUEST_CODE: Int
    private val ONEDRIVE_INTENT_REQUEST_CODE: Int
    private val VIDEO_INTENT_REQUEST_CODE: Int
    private val mSelectedClassroomChips = ArrayList<Chip>()
    private val mSelectedClassroom = ArrayList<Classroom>()
    private lateinit var classroomChipsLayout: ChipsInputLayout

    private lateinit var checkAnnouncementCommentListener: CheckAnnouncementCommentListener
    private lateinit var attachmentBottomSheetListener: AttachmentBottomSheetListener
    private var mDriveProgressDialog: ProgressDialog? = null
    private var mGoogleDriveModel: GoogleDriveModel? = null

    /**
     * Called with the current selection after each classroom choice, in the order announcement,
     * comment locking, anonymous.
     */
    interface CheckAnnouncementCommentListener {
        @Throws(JsonProcessingException::class)
        fun onCheckAnnouncement(classroomList: ArrayList<Classroom>)
        @Throws(JsonProcessingException::class)
        fun onCheckCommentLocking(classroomList: ArrayList<Classroom>)
        @Throws(JsonProcessingException::class)
        fun onCheckAnonymous(classroomList: ArrayList<Classroom>)
    }

    /**
     * Receives an int that tells the host which bottom sheet state to apply.
     */
    interface AttachmentBottomSheetListener {
        fun onAttachmentBottomSheet(bottomSheet: Int)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GALLERY_INTENT_REQUEST_CODE && resultCode == AppCompatActivity.RESULT_OK && data != null) {
            processChosenFile(data.data)
        } else if (requestCode == FILE_INTENT_REQUEST_CODE && resultCode == AppCompatActivity.RESULT_OK && data != null) {
            processChosenFile(data.data)
        } else if (requestCode == ONEDRIVE_INTENT_REQUEST_CODE && resultCode == AppCompatActivity.RESULT_OK && data != null) {
            if (data.getSerializableExtra("ONE_DRIVE_PICKER_KEY") != null) {
                val mOneDriveModel = data.getSerializableExtra("ONE_DRIVE_PICKER_KEY") as OneDriveModel?
                if (mOneDriveModel != null) {
                    // A file that is already attached is not added a second time
                    for (instruction in getAttachmentListForAllAttachment()) {
                        // OneDrive picks count as duplicates when their names match, so two
                        // different files with the same name are treated as one.
                        if (instruction?.oneDriveModel != null && instruction.oneDriveModel!!.getmName() != null && mOneDriveModel.getmName() != null && instruction.oneDriveModel!!.getmName() == mOneDriveModel.getmName()) {
                            attachmentBottomSheetListener.onAttachmentBottomSheet(5)
                            Toast.makeText(activity, getString(R.string.this_file_has_already_been_attached), Toast.LENGTH_LONG).show()
                            return
                        }
                    }
                    val attachModel = InstructionModel()
                    attachModel.fileMime = "onedrive"
                    attachModel.oneDriveModel = mOneDriveModel
                    attachmentBottomSheetListener.onAttachmentBottomSheet(5)
                    addAttachmentPostList.add(attachModel)
                    setUpRecyclerViewForListingAttachment()
                }
            }
        } else if (requestCode == GDRIVE_INTENT_REQUEST_CODE && resultCode == AppCompatActivity.RESULT_OK && data != null) {
            if (data.getSerializableExtra(DrivePickerActivity.GDRIVE_MODEL_KEY) != null) {
                val googleDriveModel = data.getSerializableExtra(DrivePickerActivity.GDRIVE_MODEL_KEY) as GoogleDriveModel?
                if (googleDriveModel != null) {
                    for (instruction in getAttachmentListForAllAttachment()) {
                        // Google Drive picks count as duplicates by id; a model without an id
                        // never matches.
                        if (instruction.googleDriveModel != null && instruction.googleDriveModel!!.id != null && googleDriveModel.id != null && instruction.googleDriveModel!!.id == googleDriveModel.id) {
                            attachmentBottomSheetListener.onAttachmentBottomSheet(5)
                            Toast.makeText(activity, getString(R.string.this_file_has_already_been_attached), Toast.LENGTH_LONG).show()
                            return
                        }
                    }
                    // The dialog is created once and reused for later picks.
                    if (mDriveProgressDialog == null)
                        mDriveProgressDialog = ProgressDialog(activity, R.style.ProgressDialogDialogStyle)
                    mDriveProgressDialog?.setMessage(getString(R.string.processing_label))
                    mDriveProgressDialog?.show()
                    googleDriveModel.type = "file"
                    googleDriveModel.parentId = "root"
                    mGoogleDriveModel = googleDriveModel
                    attachmentBottomSheetListener.onAttachmentBottomSheet(5)
                    // Unlike the OneDrive branch, no attachment is added here; only the share
                    // request is started, with the progress dialog left showing.
                    helper.getGAppsDriveShare(googleDriveModel)
                }
            }
        } else if (requestCode == CAMERA_INTENT_REQUEST_CODE && resultCode == AppCompatActivity.RESULT_OK) {
            // The camera result is read from imageUri, not from the returned intent, so imageUri
            // must be set before the camera is launched; a null value throws here.
            processFileFromCamera(imageUri!!)
        } else if (requestCode == VIDEO_INTENT_REQUEST_CODE && resultCode == AppCompatActivity.RESULT_OK && data != null) {
            val videoUri = data.data
            processFileFromCamera(videoUri!!.toString())
        } else if (requestCode == MATERIAL_INTENT_REQUEST_CODE && resultCode == AppCompatActivity.RESULT_OK && data != null) {
            if (data.getSerializableExtra(MaterialAttachmentActivity.SELECTED_MATERIAL_TAG) != null) {
                val serializableAttachments = data.getSerializableExtra(MaterialAttachmentActivity.SELECTED_MATERIAL_TAG)
                val mentionsSelections: ArrayList<Mentions> = serializableAttachments as ArrayList<Mentions>
                // The tag API listener is detached while materials are inserted and reattached
                // afterwards, so it gets no calls for these inserted mentions.
                atTag?.setUpTagApiListener(null)
                for (mentions in mentionsSelections) {
                    val groupListString: String = App.objectMapper.writeValueAsString(mentions.getGroups())
                    val atItem = AtItem(
                        mentions.getEntityType(),
                        mentions.getLabel(),
                        mentions.getEntityId().toString(),
                        groupListString
                    )
                    // The trailing space keeps consecutive inserted mentions apart in the text.
                    atItem.mName = atItem.mName + " "
                    atTag?.insertAtMaterial(
                        atItem,
                        edRichText.selectionStart
                    )
                    // Each picked material is added both as a mention in the text and as an
                    // attachment entry.
                    val attachModel = InstructionModel()
                    attachModel.fileMime = "material"
                    attachModel.materialModel = mentions
                    addAttachmentPostList.add(attachModel)
                }
                edRichText.append(" ")
                atTag?.setUpTagApiListener(this@ReshareFragment)

                edRichText.append(" ")
                attachmentBottomSheetListener.onAttachmentBottomSheet(5)
            }
        } else if (requestCode == SHARE_CLASSROOM_INTENT_REQUEST_CODE && resultCode == AppCompatActivity.RESULT_OK && data != null) {
            // The anonymous flag is applied before the list check, so it is updated even when no
            // classroom list comes back.
            mPostData?.setAnonymous(data.getBooleanExtra(ShareClassroomPostActivity.ANONYMOUS_SELECTION_KEY, false))
            // The previous selection and its chips are cleared first; a result without a list
            // therefore leaves no classroom selected.
            mSelectedClassroom.clear()
            classroomChipsLayout.clearFilteredChips()
            classroomChipsLayout.clearSelectedChips()
            mSelectedClassroomChips.clear()
            if (data.getSerializableExtra(ShareClassroomPostActivity.CLASSROOM_SELECTED_LIST_KEY) != null) {
                val classroomList: ArrayList<Classroom> = data.getSerializableExtra(ShareClassroomPostActivity.CLASSROOM_SELECTED_LIST_KEY) as ArrayList<Classroom>
                mSelectedClassroom.addAll(classroomList)
                setUpClassroomChips(true)
                // Hash tags from the previous selection are dropped and hidden before any new
                // fetch.
                mListHashTag.clear()
                hashTagAdapter.notifyDataSetChanged()
                hashTagContainer.visibility = View.GONE
                // Class tags are fetched only for exactly one classroom; with several, the hash
                // tag list stays empty and hidden.
                if ((mSelectedClassroom.isNotEmpty()) && mSelectedClassroom.size == 1) {
                    helper.getClassTags(mSelectedClassroom[0].id.toString())
                }
                // Each check receives the full new selection.
                checkAnnouncementCommentListener.onCheckAnnouncement(mSelectedClassroom)
                checkAnnouncementCommentListener.onCheckCommentLocking(mSelectedClassroom)
                checkAnnouncementCommentListener.onCheckAnonymous(mSelectedClassroom)
            }
        }
        // Runs for every result, cancelled ones included, so the attachment list is redrawn each
        // time; the OneDrive branch redraws it twice.
        setUpRecyclerViewForListingAttachment()
    }

    /**
     * Resolves a content URI to the DATA column of its first row. Calling loadInBackground
     * directly runs the query on the calling thread.
     */
    private fun getRealPathFromURI(contentUri: Uri): String? {
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        val loader = CursorLoader(requireActivity(), contentUri, proj, null, null, null)
        val cursor = loader.loadInBackground()
        // Throws if the provider has no DATA column.
        val column_index = cursor?.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        cursor?.moveToFirst()
        val result: String? =  column_index?.let { cursor?.getString(it) }
        cursor!!.close()
        return result
    }

    /**
     * Rebuilds the chip row from mSelectedClassroomChips and hides it when that list is empty.
     */
    private fun setUpClassroomChips() {
        classroomChipsLayout.requestLayout()
        classroomChipsLayout.visibility = View.VISIBLE
        for (i in 0 until mSelectedClassroomChips.size) {
            classroomChipsLayout.addSelectedChip(mSelectedClassroomChips[i])
        }
        val layoutManager: RecyclerView.LayoutManager? = classroomChipsLayout.getChipRecyclerView().layoutManager
        // Scrolls back to the first chip so the row starts at the beginning after chips are added.
        layoutManager!!.scrollToPosition(0)
        classroomChipsLayout.invalidate()
        // Posted so the hint, label and card update after the pending layout pass.
        classroomChipsLayout.post {
            classroomChipsLayout.setSelectedClassroomHint(mSelectedClassroomChips.size)
            val count = mSelectedClassroomChips.size
            var label = ""
            // The label is singular only for a count of one or less: 1 gives "1 Chip", 3 gives "3
            // Chips", 0 gives "0 Chip".
            if (count > 1) {
                label = "$count Chips"
            } else label = "$count Chip"
            (activity as CreateNewPostActivity?)?.setBottomSheetName(label)
            // The card is shown first and hidden again when no chips are selected.
            card_chip_container.visibility = View.VISIBLE
            if (mSelectedClassroomChips.isEmpty()) {
                card_chip_container.visibility = View.GONE
            } else {
                setChipValue(mSelectedClassroomChips.size, getString(R.string.share_on_group))
            }
        }
        if (mSelectedClassroomChips.isEmpty()) {
            classroomChipsLayout.visibility = View.GONE
        } else {
            classroomChipsLayout.visibility = View.VISIBLE
        }
    }
}
