package com.elvalix.android.app.fragments

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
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
import com.elvalix.android.app.utils.Utils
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
 * Composes a new post. It collects attachments from pickers, camera, Drive, OneDrive and
 * materials, tracks the selected classrooms and reports per-classroom options to its host through
 * the listener interfaces.
 */
class CreateNewPostFragment : Fragment(),
    CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener,
    Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener,
    ARE_Style_Link.AddLinkListener, ChipDataSource.SelectionObserver,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {

    private lateinit var edRichText: AREditText

    private lateinit var materialActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var shareClassroomActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var gDriveActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var oneDriveActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var takePictureActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var videoActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var fileActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var galleryActivityResultLauncher: ActivityResultLauncher<Intent>

    private var atTag: ARE_ToolItem_At? = null
    private lateinit var hashTagContainer: LinearLayout
    private var mListHashTag: MutableList<PostHashTagModel> = ArrayList()
    private lateinit var hashTagAdapter: PostHashTagAdapter
    /**
     * Stays null until set elsewhere; while null, the anonymous choice from the share screen is
     * dropped.
     */
    private var mPostData: CreateNewPostActivity.NewPostData? = null
    private lateinit var app: App
    private var mDriveProgressDialog: ProgressDialog? = null
    private var mGoogleDriveModel: GoogleDriveModel? = null
    private lateinit var helper: ServiceHelper
    /**
     * Holds every attachment of the post: chosen files, OneDrive files and materials. Entries may
     * be null, and duplicate checks skip them.
     */
    private val addAttachmentPostList = ArrayList<InstructionModel?>()

    interface AttachmentBottomSheetListener {
        fun onAttachmentBottomSheet(bottomSheet: Int)
    }

    private lateinit var attachmentBottomSheetListener: AttachmentBottomSheetListener

    /**
     * Lets the host show or hide announcement, comment locking, anonymous, post-to-parent and
     * personalized-post options for the current classroom selection.
     */
    interface CheckAnnouncementCommentListener {
        fun onCheckAnnouncement(classroomList: ArrayList<Classroom>)
        fun onCheckCommentLocking(classroomList: ArrayList<Classroom>)
        fun onCheckAnonymous(classroomList: ArrayList<Classroom>)
        fun onCheckPostToParent(isVisible: Boolean)
        fun onCheckPersonalizedPost(isVisible:Boolean)
    }

    private lateinit var checkAnnouncementCommentListener: CheckAnnouncementCommentListener

    private lateinit var classroomChipsLayout: ChipsInputLayout
    private val mSelectedClassroomChips = ArrayList<Chip>()


    /**
     * Replaced as a whole by each share-classroom result; its size drives class tags and the
     * host's single-classroom check.
     */
    val mSelectedClassroom = ArrayList<Classroom>()


    /**
     * This function takes care of registering activity result launchers to all the
     * activity callbacks
     *
     */
    private fun registerActivityResultLauncher() {
        //Callback method for getting processing the selected image from gallery
        galleryActivityResultLauncher = Utils.resultLauncher(
            this,
            object : com.elvalix.android.app.utils.ActivityResultLauncher {
                override fun onActivityResultLauncher(result: ActivityResult) {
                    val resultCode = result.resultCode
                    val data = result.data
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        processChosenFile(data.data)

                    }
                    // The attachment list is redrawn even when the pick was cancelled.
                    setUpRecyclerViewForListingAttachment()
                }
            })
        //Callback for share classroom post activity
        shareClassroomActivityResultLauncher = Utils.resultLauncher(
            this,
            object : com.elvalix.android.app.utils.ActivityResultLauncher {
                override fun onActivityResultLauncher(result: ActivityResult) {
                    val resultCode = result.resultCode
                    val data = result.data
                    val site = app.pvtSiteInfo
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        if (null != mPostData) {
                            // The anonymous choice is stored only when mPostData exists, and it
                            // defaults to false when the extra is absent.
                            mPostData!!.isAnonymous = data.getBooleanExtra(
                                ShareClassroomPostActivity.ANONYMOUS_SELECTION_KEY,
                                false
                            )
                        }
                        // The old selection, both chip lists and the filtered chips are cleared
                        // before the new list is read. A result with RESULT_OK but no classroom
                        // list therefore leaves nothing selected.
                        mSelectedClassroom.clear()
                        classroomChipsLayout.clearFilteredChips()
                        classroomChipsLayout.clearSelectedChips()
                        mSelectedClassroomChips.clear()
                        if (data.getSerializableExtra(ShareClassroomPostActivity.CLASSROOM_SELECTED_LIST_KEY) != null) {
                            mSelectedClassroom.addAll(
                                (data.getSerializableExtra(
                                    ShareClassroomPostActivity.CLASSROOM_SELECTED_LIST_KEY
                                ) as ArrayList<Classroom>)
                            )
                            setUpClassroomChips(true)
                            mListHashTag.clear()
                            hashTagAdapter.notifyDataSetChanged()
                            hashTagContainer.visibility = View.GONE
                            // Class tags are fetched only for exactly one classroom. With several
                            // classrooms the hashtag list stays cleared and hidden.
                            if (mSelectedClassroom.isNotEmpty() && mSelectedClassroom.size==1){
                                helper.getClassTags(mSelectedClassroom[0].id.toString())
                            }
                            // Stays true only if every selected classroom grants "consider as
                            // staff". The loop stops at the first classroom that does not, and an
                            // empty selection leaves it false. For example, with three classrooms
                            // where the second lacks the flag, the result is false and the third
                            // is never checked.
                            var canShowPersonalizedPost = false
                            for (selectedClass in mSelectedClassroom) {
                                val permissionsMap = Utils.getPermissionsMap(selectedClass.permissions)

                                // A missing "consider as staff" key counts as false, so the map
                                // lookup's !! only runs once containsKey has confirmed the key.
                                canShowPersonalizedPost =
                                    permissionsMap.containsKey("consider as staff") && permissionsMap["consider as staff"]!!
                                if (!canShowPersonalizedPost)
                                    break
                            }
                            // The full selection is passed so the host can decide each option
                            // across all selected classrooms.
                            checkAnnouncementCommentListener.onCheckAnnouncement(mSelectedClassroom)
                            checkAnnouncementCommentListener.onCheckCommentLocking(mSelectedClassroom)
                            checkAnnouncementCommentListener.onCheckAnonymous(mSelectedClassroom)
                            // Post-to-parent needs both staff rights in every classroom and parent
                            // settings on the site. Without site info the option is always turned
                            // off.
                            if (null != site) {
                                checkAnnouncementCommentListener.onCheckPostToParent(
                                    canShowPersonalizedPost && site.isParentSettingsEnabled
                                )
                            } else {
                                checkAnnouncementCommentListener.onCheckPostToParent(false)
                            }
                            checkAnnouncementCommentListener.onCheckPersonalizedPost(
                                canShowPersonalizedPost
                            )
                        }
                    }
                    // This runs on every result, including a cancelled one, so the host always
                    // learns whether exactly one classroom is selected.
                    if (requireActivity() is CreateNewPostActivity) {
                        (requireActivity() as CreateNewPostActivity).checkIfClassroomSelected(
                            mSelectedClassroom.size == 1
                            )

                    }
                    setUpRecyclerViewForListingAttachment()
                }
            })
        //Callback for choose from camera activity
        takePictureActivityResultLauncher = Utils.resultLauncher(
            this,
            object : com.elvalix.android.app.utils.ActivityResultLauncher {
                override fun onActivityResultLauncher(result: ActivityResult) {
                    val resultCode = result.resultCode
                    val data = result.data

                    if (resultCode == Activity.RESULT_OK) {
                        // The capture result is not read; the image comes from imageUri_2, and the
                        // !! throws if that is null.
                        processFileFromCamera(imageUri_2!!)

                    }

                    setUpRecyclerViewForListingAttachment()
                }
            })
        //Callback for choose video from camera and video gallery activity
        videoActivityResultLauncher = Utils.resultLauncher(
            this,
            object : com.elvalix.android.app.utils.ActivityResultLauncher {
                override fun onActivityResultLauncher(result: ActivityResult) {
                    val resultCode = result.resultCode
                    val data = result.data
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        val uri = data.data
                        processFileFromCamera(uri.toString())

                    }

                    setUpRecyclerViewForListingAttachment()
                }
            })

        //Callback for Google drive picker
        gDriveActivityResultLauncher = Utils.resultLauncher(
            this,
            object : com.elvalix.android.app.utils.ActivityResultLauncher {
                override fun onActivityResultLauncher(result: ActivityResult) {
                    val resultCode = result.resultCode
                    val data = result.data
                    var googleDriveModel: GoogleDriveModel?
                    if (resultCode == Activity.RESULT_OK && data != null && data.getSerializableExtra(
                            DrivePickerActivity.GDRIVE_MODEL_KEY
                        ) != null
                    ) {
                        googleDriveModel =
                            data.getSerializableExtra(DrivePickerActivity.GDRIVE_MODEL_KEY) as GoogleDriveModel?


                        if (googleDriveModel != null) {

                            if (addAttachmentPostList != null) {
                                for (innerInstructionModel in addAttachmentPostList) {
                                    if (null != innerInstructionModel?.googleDriveModel) {
                                        // Google Drive duplicates are matched by id. An entry or a
                                        // pick with a null id is never treated as a duplicate.
                                        if (innerInstructionModel.googleDriveModel.id != null && googleDriveModel.id != null) {
                                            if (innerInstructionModel.googleDriveModel.id == googleDriveModel.id) {
                                                attachmentBottomSheetListener.onAttachmentBottomSheet(
                                                    bottomSheet = 5
                                                )
                                                Toast.makeText(
                                                    activity,
                                                    getString(R.string.this_file_has_already_been_attached),
                                                    Toast.LENGTH_LONG
                                                ).show()
                                                // Leaving here skips the progress dialog, the stored
                                                // model and the share request for a file already
                                                // attached.
                                                return
                                            } }
                                    }
                                }
                            }

                            // One dialog is created and then reused for later Drive picks.
                            if (mDriveProgressDialog == null) {
                                mDriveProgressDialog = ProgressDialog(
                                    activity,
                                    R.style.ProgressDialogDialogStyle
                                )
                            }
                            mDriveProgressDialog?.setMessage(getString(R.string.processing_label))
                            mDriveProgressDialog?.setCancelable(true)
                            mDriveProgressDialog?.show()

                            // The picked file is not added to addAttachmentPostList here. It is
                            // kept in mGoogleDriveModel while getGAppsDriveShare runs.
                            mGoogleDriveModel = googleDriveModel
                            // The same bottom-sheet code is sent on every attachment path,
                            // including duplicates.
                            attachmentBottomSheetListener.onAttachmentBottomSheet(bottomSheet = 5)
                            helper.getGAppsDriveShare(googleDriveModel)
                        }

                    }
                }
            })

        //Callback for the OneDrive picker
        oneDriveActivityResultLauncher = Utils.resultLauncher(
            this,
            object : com.elvalix.android.app.utils.ActivityResultLauncher {
                override fun onActivityResultLauncher(result: ActivityResult) {
                    val resultCode = result.resultCode
                    val data = result.data
                    var oneDriveModel: OneDriveModel?
                    if (resultCode == Activity.RESULT_OK && data != null && data.getSerializableExtra(
                            "ONE_DRIVE_PICKER_KEY"
                        ) != null
                    ) {
                        oneDriveModel = data.getSerializableExtra(
                            "ONE_DRIVE_PICKER_KEY"
                        ) as OneDriveModel?
                        if (oneDriveModel != null) {

                            if (addAttachmentPostList != null) {
                                for (innerInstructionModel in addAttachmentPostList) {
                                    if (null != innerInstructionModel?.oneDriveModel) {
                                        // OneDrive duplicates are matched by name, so two
                                        // different files with the same name count as the same
                                        // attachment.
                                        if (innerInstructionModel.oneDriveModel.getmName() != null && oneDriveModel.getmName() != null) {
                                            if (innerInstructionModel.oneDriveModel.getmName() == oneDriveModel.getmName()) {
                                                attachmentBottomSheetListener.onAttachmentBottomSheet(
                                                    bottomSheet = 5
                                                )
                                                Toast.makeText(
                                                    activity,
                                                    getString(R.string.this_file_has_already_been_attached),
                                                    Toast.LENGTH_LONG
                                                ).show()
                                                // Returning here also skips the list refresh at the
                                                // end of this callback.
                                                return
                                            } }
                                    }
                                }
                            }
                            val instructionModel = InstructionModel()
                            // The "onedrive" mime marks the entry type; the file's details stay in
                            // oneDriveModel.
                            instructionModel.setFileMime("onedrive")
                            instructionModel.oneDriveModel = oneDriveModel
                            attachmentBottomSheetListener.onAttachmentBottomSheet(bottomSheet = 5)
                            addAttachmentPostList.add(instructionModel)

                            setUpRecyclerViewForListingAttachment()
                        }
                    }
                    // Runs for every OneDrive result, so a successful pick redraws the list twice.
                    setUpRecyclerViewForListingAttachment()
                }
            })
        //Callback for file activity
        fileActivityResultLauncher = Utils.resultLauncher(
            this,
            object : com.elvalix.android.app.utils.ActivityResultLauncher {
                override fun onActivityResultLauncher(result: ActivityResult) {
                    val resultCode = result.resultCode
                    val data = result.data
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        processChosenFile(data.data)

                    }

                    setUpRecyclerViewForListingAttachment()
                }
            })

        //Callback for material picker
        materialActivityResultLauncher = Utils.resultLauncher(
            this,
            object : com.elvalix.android.app.utils.ActivityResultLauncher {
                override fun onActivityResultLauncher(result: ActivityResult) {
                    val resultCode = result.resultCode
                    val data = result.data
                    if (resultCode == Activity.RESULT_OK && data != null && data.getSerializableExtra(
                            MaterialAttachmentActivity.SELECTED_MATERIAL_TAG
                        ) != null
                    ) {
                        val mentionsList =
                            data.getSerializableExtra(MaterialAttachmentActivity.SELECTED_MATERIAL_TAG) as ArrayList<Mentions>

                        // The tag listener is detached while material items are inserted, so the
                        // insertions do not reach this fragment's InitiateTagsApiListener. It is
                        // set back after the loop.
                        atTag?.setUpTagApiListener(null)
                        for (mention in mentionsList){
                            // Groups are stored in the AtItem as a JSON string produced by the
                            // shared objectMapper.
                            val group= App.objectMapper.writeValueAsString(mention.groups)
                            val atItem = AtItem(
                                mention.entityType,
                                mention.label, "" + mention.entityId,group
                            )

                            // A trailing space is added to each name so that consecutive inserted
                            // items stay separated in the text.
                            val add = "${atItem.mName} "
                            atItem.mName = add;
                            // Each item is inserted at the current cursor position, not appended
                            // to the end of the text.
                            atTag?.insertAtMaterial(
                                atItem,
                                edRichText.selectionStart
                            )

                            // Every picked material also becomes an attachment entry. Unlike Drive
                            // and OneDrive picks, materials are not checked for duplicates.
                            val instructionModel = InstructionModel()
                            instructionModel.setFileMime("material")
                            instructionModel.materialModel = mention

                            addAttachmentPostList.add(instructionModel)
                        }

                        // These spaces are appended to the end of the text, whatever the cursor
                        // position.
                        edRichText.append(" ")

                        atTag?.setUpTagApiListener(this@CreateNewPostFragment)

                        edRichText.append(" ")


                        attachmentBottomSheetListener.onAttachmentBottomSheet(bottomSheet = 5)


                    }

                    // Runs whether or not a material was picked.
                    setUpRecyclerViewForListingAttachment()
                }
            })
    }

}
