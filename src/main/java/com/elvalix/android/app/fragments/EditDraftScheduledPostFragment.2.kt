package com.elvalix.android.app.fragments

import android.app.Activity.RESULT_OK
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.activity.MaterialAttachmentActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.architecture.viewmodel.ClassroomViewModel
import com.elvalix.android.app.models.GoogleDriveModel
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.models.Mentions
import com.elvalix.android.app.models.OneDriveModel
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.views.drive.DrivePickerActivity
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.models.AtItem
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor

/**
 * Fragment for editing a draft or scheduled post. It collects attachments from gallery, camera,
 * video, file, Google Drive, OneDrive and material pickers, and reports to whichever host
 * listeners the activity implements.
 */
class EditDraftScheduledPostFragment : Fragment(),
    CreatePostAttachmentAdapter.ItemAttachmentListener, PostAudioRecorderFragment.CloseAudioRecorderListener,
    ARE_Style_At.InitiateTagsApiListener, PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {

    private lateinit var app: App
    private var atTag: ARE_ToolItem_At? = null
    private lateinit var edRichText: AREditText
    private lateinit var helper: ServiceHelper
    var imageUri: String? = null
    private lateinit var mClassroomViewModel: ClassroomViewModel

    private lateinit var oneDriveActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var fileActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var videoActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var gDriveActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var takePictureActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var galleryActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var materialActivityResultLauncher: ActivityResultLauncher<Intent>
    private var mDriveProgressDialog: ProgressDialog? = null
    private var mGoogleDriveModel: GoogleDriveModel? = null

    private var updateEditPostListener: UpdateEditPostDataListener? = null
    private var attachmentBottomSheetListener: AttachmentBottomSheetListener? = null
    private var loadPollFragmentListener: LoadPollFragmentListener? = null
    private var initiateSharedTransitionListener: InitiateSharedTransitionListener? = null
    private var checkAnnouncementCommentListener: CheckAnnouncementCommentListener? = null

    interface AttachmentBottomSheetListener {
        fun onAttachmentBottomSheet(bottomSheet: Int)
    }

    interface UpdateEditPostDataListener {
        fun onUpdateEditData(postData: CreateNewPostActivity.NewPostData)
    }

    interface LoadPollFragmentListener {
        fun onLoadPollFragment()
    }

    interface InitiateSharedTransitionListener {
        fun onInitiateSharedTransition(instructionModel: InstructionModel, view: View, position: Int,
                                       mList: ArrayList<InstructionModel>)
    }

    interface CheckAnnouncementCommentListener {
        fun onCheckAnnouncement(classroomList: ArrayList<Classroom>)
        fun onCheckCommentLocking(classroomList: ArrayList<Classroom>)
    }

    /**
     * Attachments picked in this screen. OneDrive and material picks are appended here directly.
     */
    private val addAttachmentPostList = ArrayList<InstructionModel>()

    /**
     * Registers one result handler per picker. Most handlers refresh the attachment list even when
     * the pick was cancelled.
     */
    private fun setUpActivityLauncher() {
        galleryActivityResultLauncher = Utils.resultLauncher(this, object : com.elvalix.android.app.utils.ActivityResultLauncher {
            override fun onActivityResultLauncher(result: ActivityResult) {
                if (result.resultCode == RESULT_OK) {
                    if (result.data != null) {
                        val selectedImage = result.data!!.data
                        processChosenFile(selectedImage)
                    }
                }
                setUpRecyclerViewForListingAttachment()
            }
        })

        takePictureActivityResultLauncher = Utils.resultLauncher(this, object : com.elvalix.android.app.utils.ActivityResultLauncher {
            override fun onActivityResultLauncher(result: ActivityResult) {
                if (result.resultCode == RESULT_OK) {
                    // imageUri must be set before the camera is launched. If it is still null on
                    // RESULT_OK, this throws. The local name shadows the field.
                    val imageUri = imageUri!!
                    processFileFromCamera(imageUri)
                }
            }
        })

        gDriveActivityResultLauncher = Utils.resultLauncher(this, object : com.elvalix.android.app.utils.ActivityResultLauncher {
            override fun onActivityResultLauncher(result: ActivityResult) {
                if (result.resultCode == RESULT_OK) {
                    val data = result.data
                    if (data != null) {
                        if (data.getSerializableExtra(DrivePickerActivity.GDRIVE_MODEL_KEY) != null) {
                            val chosenGdriveModel =
                                data.getSerializableExtra(DrivePickerActivity.GDRIVE_MODEL_KEY) as GoogleDriveModel?
                            if (chosenGdriveModel != null) {
                                // A Drive file already attached, matched by id, is rejected before
                                // any dialog or share request. The early return also skips
                                // everything else in this handler.
                                for (item in getAttachmentListForAllAttachment()) {
                                    if (item.googleDriveModel != null && item.googleDriveModel.id != null) {
                                        if (chosenGdriveModel.id != null && item.googleDriveModel.id == chosenGdriveModel.id) {
                                            attachmentBottomSheetListener?.onAttachmentBottomSheet(5)
                                            Toast.makeText(activity,
                                                getString(R.string.this_file_has_already_been_attached),
                                                Toast.LENGTH_LONG).show()
                                            return
                                        }
                                    }
                                }
                                // One progress dialog is created lazily and reused for later Drive
                                // picks.
                                if (mDriveProgressDialog == null) {
                                    mDriveProgressDialog = ProgressDialog(activity, R.style.ProgressDialogDialogStyle)
                                }

                                if (mDriveProgressDialog != null) mDriveProgressDialog!!.setMessage(
                                    getString(
                                        R.string.processing_label
                                    )
                                )
                                mDriveProgressDialog?.show()
                                // type and parentId are set on the picked model before it is
                                // stored and passed to the share request.
                                chosenGdriveModel.type = "file"
                                chosenGdriveModel.parentId = "root"
                                mGoogleDriveModel = chosenGdriveModel
                                attachmentBottomSheetListener?.onAttachmentBottomSheet(5)
                                helper.getGAppsDriveShare(chosenGdriveModel)
                            }
                        }
                    }
                }
            }
        })

        videoActivityResultLauncher = Utils.resultLauncher(this, object : com.elvalix.android.app.utils.ActivityResultLauncher {
            override fun onActivityResultLauncher(result: ActivityResult) {
                if (result.resultCode == RESULT_OK) {
                    if (result.data != null) {
                        // Throws if the returned intent carries no URI.
                        val videoUri = result.data!!.data!!
                        processFileFromCamera(videoUri.toString())
                    }
                }
                setUpRecyclerViewForListingAttachment()
            }
        })

        oneDriveActivityResultLauncher = Utils.resultLauncher(this, object : com.elvalix.android.app.utils.ActivityResultLauncher {
            override fun onActivityResultLauncher(result: ActivityResult) {
                if (result.resultCode == RESULT_OK) {
                    val data = result.data
                    if (data != null) {
                        if (data.getSerializableExtra("ONE_DRIVE_PICKER_KEY") != null) {
                            val chosenOneDriveModel =
                                data.getSerializableExtra("ONE_DRIVE_PICKER_KEY") as OneDriveModel?
                            if (chosenOneDriveModel != null) {
                                // OneDrive duplicates are matched by name only, so two different
                                // files with the same name count as the same attachment. The early
                                // return also skips the final list refresh.
                                for (item in getAttachmentListForAllAttachment()) {
                                    if (item?.oneDriveModel != null && item.oneDriveModel.getmName() != null) {
                                        if (chosenOneDriveModel.getmName() != null && item.oneDriveModel.getmName() == chosenOneDriveModel.getmName()) {
                                            attachmentBottomSheetListener?.onAttachmentBottomSheet(5)
                                            Toast.makeText(activity,
                                                getString(R.string.this_file_has_already_been_attached),
                                                Toast.LENGTH_LONG).show()
                                            return
                                        }
                                    }
                                }
                                val currentInstructionModel = InstructionModel()
                                // fileMime holds a source marker here rather than a real MIME
                                // type.
                                currentInstructionModel.fileMime = "onedrive"
                                currentInstructionModel.oneDriveModel = chosenOneDriveModel
                                attachmentBottomSheetListener?.onAttachmentBottomSheet(5)
                                addAttachmentPostList.add(currentInstructionModel)
                                setUpRecyclerViewForListingAttachment()
                            }
                        }
                    }
                }
                setUpRecyclerViewForListingAttachment()
            }
        })

        fileActivityResultLauncher = Utils.resultLauncher(this, object : com.elvalix.android.app.utils.ActivityResultLauncher {
            override fun onActivityResultLauncher(result: ActivityResult) {
                if (result.resultCode == RESULT_OK) {
                    if (result.data != null) {
                        val selectedFile = result.data!!.data
                        processChosenFile(selectedFile)
                    }
                }
                setUpRecyclerViewForListingAttachment()
            }
        })

        materialActivityResultLauncher = Utils.resultLauncher(this, object : com.elvalix.android.app.utils.ActivityResultLauncher {
            override fun onActivityResultLauncher(result: ActivityResult) {
                if (result.resultCode == RESULT_OK) {
                    if (result.data != null) {
                        if (result.data!!.getSerializableExtra(MaterialAttachmentActivity.SELECTED_MATERIAL_TAG) != null) {
                            // Unchecked cast. The extra is expected to be an ArrayList of
                            // Mentions.
                            val materials = result.data!!.getSerializableExtra(MaterialAttachmentActivity.SELECTED_MATERIAL_TAG) as ArrayList<Mentions>
                            // The tags-API listener is cleared while mentions are inserted
                            // programmatically, so these insertions do not reach this fragment's
                            // callback. It is restored after the loop.
                            atTag?.setUpTagApiListener(null)
                            for (material in materials) {
                                // Groups are serialized to a JSON string with the app's Jackson
                                // mapper so they can travel inside the AtItem.
                                val groupData = App.objectMapper.writeValueAsString(material.groups)
                                val item = AtItem(material.entityType,
                                    material.label,
                                    "${material.entityId}",
                                    groupData)
                                // The trailing space keeps consecutive inserted mentions from
                                // running together.
                                item.mName = item.mName + " "
                                // Each material is inserted at the current cursor position and
                                // also added as an attachment entry.
                                atTag?.insertAtMaterial(item, edRichText.selectionStart)
                                val currentInstructionModel = InstructionModel()
                                currentInstructionModel.fileMime = "material"
                                currentInstructionModel.materialModel = material
                                addAttachmentPostList.add(currentInstructionModel)
                            }
                            // Padding spaces after the inserted mentions.
                            edRichText.append(" ")
                            atTag?.setUpTagApiListener(this@EditDraftScheduledPostFragment)
                            edRichText.append(" ")
                            attachmentBottomSheetListener?.onAttachmentBottomSheet(5)
                        }
                    }
                }
                setUpRecyclerViewForListingAttachment()
            }
        })
    }

    /**
     * Each host callback is optional. Any interface the activity does not implement stays null,
     * and the ?. calls on it are silently skipped.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AttachmentBottomSheetListener) attachmentBottomSheetListener =
            context as AttachmentBottomSheetListener?
        if (context is UpdateEditPostDataListener) updateEditPostListener = context as UpdateEditPostDataListener
        if (context is LoadPollFragmentListener) loadPollFragmentListener = context as LoadPollFragmentListener
        if (context is InitiateSharedTransitionListener) initiateSharedTransitionListener =
            context as InitiateSharedTransitionListener
        if (context is CheckAnnouncementCommentListener)
            checkAnnouncementCommentListener = context
    }

    /**
     * Reads the classroom once. The observer removes itself on the first emission, even when that
     * value is null, so later updates are never delivered. This must run after the view exists,
     * because viewLifecycleOwner throws before onCreateView.
     */
    private fun setUpViewModel(nid: Int) {
        mClassroomViewModel = ViewModelProvider(this).get(ClassroomViewModel::class.java)
        val classroomById = mClassroomViewModel.getClassroomById(nid.toString())
        classroomById.observe(viewLifecycleOwner, object : Observer<Classroom?> {
            override fun onChanged(classroom: Classroom?) {
                classroomById.removeObserver(this)
                if (classroom != null) {
                    // The same single-item list goes to both the announcement check and the
                    // comment-locking check.
                    val classroomList = arrayListOf(classroom)
                    checkAnnouncementCommentListener?.onCheckAnnouncement(classroomList)
                    checkAnnouncementCommentListener?.onCheckCommentLocking(classroomList)
                }
            }
        })
    }

}
