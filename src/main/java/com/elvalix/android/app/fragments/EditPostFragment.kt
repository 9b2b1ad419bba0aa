package com.elvalix.android.app.fragments

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.JsonProcessingException
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.activity.MaterialAttachmentActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.MentionAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.architecture.entity.NewsfeedEntity
import com.elvalix.android.app.architecture.viewmodel.ClassroomViewModel
import com.elvalix.android.app.architecture.viewmodel.NewsFeedViewModel
import com.elvalix.android.app.models.GoogleDriveModel
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.models.Mentions
import com.elvalix.android.app.models.OneDriveModel
import com.elvalix.android.app.models.PostAttachmentModel
import com.elvalix.android.app.models.PostHashTagModel
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.views.ChipView.Chip
import com.elvalix.android.app.views.ChipView.ChipsInputLayout
import com.elvalix.android.app.views.drive.DrivePickerActivity
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.models.AtItem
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
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Underline
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.Objects

/**
 * Fragment for editing an existing post. It implements the callbacks of its attachment adapter,
 * the audio recorder, the rich-text editor's mention, link, remove-format and close styles, and
 * the hashtag adapter, so those components report back to it directly.
 */
class EditPostFragment : Fragment(),
    CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener,
    ARE_Style_Link.AddLinkListener, PostAudioRecorderFragment.AudioRecordingStoppedListener {

    private val AUDIO_RECORDER_TAG_FRAGMENT = "AUDIO_RECORDER_TAG_FRAGMENT"
    private val MAX_ATTACHMENT_ADDED = 5

    private val TAG_HELPER = "TAG_HELPER"
    private lateinit var helper: ServiceHelper

    private lateinit var app: App
    var mPostData: CreateNewPostActivity.NewPostData? = null
    private var tagHelper: ServiceHelper? = null

    private var mClassroomViewModel: ClassroomViewModel? = null
    private var mGoogleDriveModel: GoogleDriveModel? = null
    private var thoughtId: String = ""
    private var videoUri: Uri? = null
    private var imageUri: String? = null

    private var parentLayout: RelativeLayout? = null
    private var editorLayout: LinearLayout? = null
    private var editorTopView: View? = null
    private var editorView: View? = null

    private var txtEditor: TextView? = null
    private lateinit var edRichText: AREditText
    private var listBullet: ARE_ToolItem_ListBullet? = null
    private var listNumber: ARE_ToolItem_ListNumber? = null
    private var quote: ARE_ToolItem_Quote? = null
    private var linkToolItem: ARE_ToolItem_Link? = null
    private var atTag: ARE_ToolItem_At? = null
    private var mRichTextToolbar: ARE_ToolbarDefault? = null
    private var txtScheduleLabel: TextView? = null
    private var ivBottomSchedule: ImageView? = null
    private var txtPoll: TextView? = null
    private var bold: ARE_ToolItem_Bold? = null
    private var italic: ARE_ToolItem_Italic? = null
    private var underline: ARE_ToolItem_Underline? = null
    private var closeEditor: ARE_ToolItem_Close? = null
    private var clipboardPasteLinkContainer: LinearLayout? = null
    private var txtPaste: TextView? = null

    private var txtLink: TextView? = null
    private var classroomChipsLayout: ChipsInputLayout? = null
    private var classroomInputLayout: LinearLayout? = null
    private var dueDateContainer: LinearLayout? = null
    private var txtDeadlineLabel: TextView? = null
    private var txtDueDate: TextView? = null
    private var txtDueTime: TextView? = null
    private var ivPoll: ImageView? = null
    private var dueDateView: View? = null

    private var pollView: View? = null
    private var pollContainer: RelativeLayout? = null
    private var ivRightArrow: ImageView? = null

    private var txtShare: TextView? = null
    private var shareWithContainer: RelativeLayout? = null
    lateinit var txtPollOptionCount: TextView
    private var postSettingCollapsedContainer: RelativeLayout? = null
    private var progressContainer: LinearLayout? = null
    private var attachmentContainerParent: RelativeLayout? = null
    private var attachmentBottomSheetListener: AttachmentBottomSheetListener? = null

    private var attachmentRecycler: RecyclerView? = null
    private var attachmentAdapter: CreatePostAttachmentAdapter? = null

    private var mentionAdapter: MentionAdapter? = null
    private var hashTagAdapter: PostHashTagAdapter? = null
    private var hashTagContainer: LinearLayout? = null
    private lateinit var galleryActivityResultLauncher: ActivityResultLauncher<Intent>

    private lateinit var takePictureActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var videoActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var gDriveActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var oneDriveActivityResultLauncher: ActivityResultLauncher<Intent>

    private lateinit var fileActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var materialActivityResultLauncher: ActivityResultLauncher<Intent>


    private var mDriveProgressDialog: ProgressDialog? = null
    private val attachmentList: ArrayList<PostAttachmentModel> = ArrayList()
    private var mListSelectedMention: ArrayList<Mentions> = ArrayList()
    private var mentionList: MutableList<Mentions> = ArrayList()
    private var hashTagRecyclerView: RecyclerView? = null
    /**
     * A LinkedHashSet keeps selected hashtags in the order they were picked and drops any equal to
     * one already held.
     */
    private var hashTagSelectedSet: MutableSet<PostHashTagModel> = LinkedHashSet()
    private var mListHashTag: MutableList<PostHashTagModel> = ArrayList()
    private var popupWindow: PopupWindow? = null

    private var editorLayoutMeasuredWidth = 0

    private val mSelectedClassroomChips = ArrayList<Chip>()
    private val mSelectedClassroom: ArrayList<Classroom> = ArrayList()
    private var showPasteContainer: Boolean = true


    private val addAttachmentPostList: ArrayList<InstructionModel> = ArrayList()
    private val addPreloadedInitialAttachmentPostList: ArrayList<InstructionModel> = ArrayList()
    private val addPreloadedAttachmentPostList: ArrayList<InstructionModel> = ArrayList()

    private var postType: Contract.PostType? = null

    private var newsFeedViewModel: NewsFeedViewModel? = null
    private var stopObserving = false

    private var loadPollFragmentListener: LoadPollFragmentListener? = null


    private var initiateSharedTransitionListener: InitiateSharedTransitionListener? = null

    private var updateEditPostListener: UpdateEditPostDataListener? = null

    private var checkAnnouncementCommentListener: CheckAnnouncementCommentListener? = null

    private var showNewsfeedEntityListener: NewsfeedEntityListener? = null


    /**
     * this function is used to register launchers for the various operations involved when creating
     * a post, such as selecting an image or a video from the gallery, taking a picture, or picking
     * files from Google Drive, OneDrive or the materials
     */

    private fun setUpActivityLauncher() {

        /**
         * select file from the gallery result launcher
         */
        galleryActivityResultLauncher = Utils.resultLauncher(this,
            object : com.elvalix.android.app.utils.ActivityResultLauncher {
                override fun onActivityResultLauncher(result: ActivityResult) {
                    result.let {
                        if (it.resultCode == Activity.RESULT_OK) {
                            val data = it.data
                            data?.let { itt -> processChosenFile(itt.data) }
                        }
                    }
                    // Runs whatever the result code, so the attachment list is also rebuilt after
                    // a cancelled gallery pick. The file launcher below does not refresh it.
                    setUpRecyclerViewForListingAttachment()
                }
            })

        /**
         * launch camera and take picture result launcher
         */
        takePictureActivityResultLauncher = Utils.resultLauncher(this,
            object : com.elvalix.android.app.utils.ActivityResultLauncher {
                override fun onActivityResultLauncher(result: ActivityResult) {
                    result.let {
                        if (it.resultCode == Activity.RESULT_OK) {
                            // Requires getImageUri() to be non-null once the camera reports
                            // success; otherwise this throws NullPointerException.
                            processFileFromCamera(getImageUri()!!)
                        }
                    }
                }
            })

        /**
         * select video from the video gallery result launcher
         */
        videoActivityResultLauncher = Utils.resultLauncher(this,
            object : com.elvalix.android.app.utils.ActivityResultLauncher {
                override fun onActivityResultLauncher(result: ActivityResult) {
                    result.let {
                        if (it.resultCode == Activity.RESULT_OK) {
                            val data = it.data
                            data?.let { itt ->
                                val fileUri = itt.data
                                // Videos go through the camera path using the Uri's string form. A
                                // successful result with no data Uri throws NullPointerException
                                // here.
                                processFileFromCamera(fileUri!!.toString())
                            }
                        }
                    }
                }
            })


        /**
         *
         * result of picking a file through the google drive picker
         */
        gDriveActivityResultLauncher = Utils.resultLauncher(this,
            object : com.elvalix.android.app.utils.ActivityResultLauncher {
                override fun onActivityResultLauncher(result: ActivityResult) {
                    result.let {
                        if (it.resultCode == Activity.RESULT_OK) {
                            val data = it.data
                            if (data != null) {
                                // A non-null extra that is not a GoogleDriveModel makes the cast
                                // throw ClassCastException. Only a missing extra is skipped
                                // quietly.
                                if (data.getSerializableExtra(DrivePickerActivity.GDRIVE_MODEL_KEY) != null) {
                                    val mGoogleDriveModel =
                                        data.getSerializableExtra(DrivePickerActivity.GDRIVE_MODEL_KEY) as GoogleDriveModel?

                                    mGoogleDriveModel?.apply {

                                        // A pick counts as already attached only when both models
                                        // carry a non-null id and the ids are equal. A model with
                                        // a null id never matches, so it is always sent on to the
                                        // share request.
                                        for (mInstructionModel in attachmentListForAllAttachment) {
                                            if (mInstructionModel.googleDriveModel != null) {
                                                if (mInstructionModel.googleDriveModel.id != null &&
                                                    mGoogleDriveModel.id != null
                                                ) {
                                                    if (mInstructionModel.googleDriveModel.id == mGoogleDriveModel.id) {

                                                        if (attachmentBottomSheetListener != null) {
                                                            attachmentBottomSheetListener!!.onAttachmentBottomSheet(
                                                                5
                                                            )
                                                        }
                                                        Toast.makeText(
                                                            activity,
                                                            getString(R.string.this_file_has_already_been_attached),
                                                            Toast.LENGTH_LONG
                                                        ).show()
                                                        // This returns from onActivityResultLauncher itself,
                                                        // because apply is inline. A duplicate therefore
                                                        // shows no progress dialog, stores nothing in the
                                                        // field and makes no share request.
                                                        return
                                                    }
                                                }
                                            }
                                        }

                                        // The dialog is created on the first Drive pick only and
                                        // reused by later picks. Its message is set again each
                                        // time before it is shown.
                                        if (mDriveProgressDialog == null) {
                                            mDriveProgressDialog = ProgressDialog(
                                                activity,
                                                R.style.ProgressDialogDialogStyle
                                            )
                                        }
                                        mDriveProgressDialog?.apply {
                                            setMessage(getString(R.string.processing_label))
                                        }

                                        mDriveProgressDialog?.apply {
                                            show()
                                        }

                                        // The picked model is tagged as a file under "root" before
                                        // it is stored and handed to getGAppsDriveShare, so the
                                        // share call sees these values and not the picker's.
                                        mGoogleDriveModel.type = "file"
                                        mGoogleDriveModel.parentId = "root"
                                        // The local val shadows the property of the same name, so
                                        // the qualified receiver is needed to write the field.
                                        // Without it this line would assign nothing to the
                                        // fragment.
                                        this@EditPostFragment.mGoogleDriveModel =
                                            mGoogleDriveModel

                                        if (attachmentBottomSheetListener != null) {
                                            attachmentBottomSheetListener!!.onAttachmentBottomSheet(
                                                5
                                            )
                                        }

                                        // Unlike the OneDrive branch, nothing is added to
                                        // addAttachmentPostList here and the list is not
                                        // refreshed. The progress dialog is left showing when this
                                        // callback returns.
                                        helper.getGAppsDriveShare(mGoogleDriveModel)
                                    }
                                }
                            }
                        }
                    }
                }
            })

        /**
         *
         * result of picking a file through the one drive picker
         */
        oneDriveActivityResultLauncher = Utils.resultLauncher(this,
            object : com.elvalix.android.app.utils.ActivityResultLauncher {
                override fun onActivityResultLauncher(result: ActivityResult) {
                    result.let {
                        if (it.resultCode == Activity.RESULT_OK) {
                            val data = it.data
                            if (data != null) {

                                // The extra key is a string literal and must equal the key the
                                // OneDrive picker puts its result under. It is read twice: once
                                // for the null check and once for the cast.
                                if (data.getSerializableExtra("ONE_DRIVE_PICKER_KEY") != null) {
                                    val mOneDriveModel =
                                        data.getSerializableExtra("ONE_DRIVE_PICKER_KEY") as OneDriveModel?

                                    mOneDriveModel?.let { itt ->
                                        for (mInstructionModel in attachmentListForAllAttachment) {
                                            if (mInstructionModel?.oneDriveModel != null) {
                                                // OneDrive picks are matched by mName alone, so any
                                                // file whose name equals an attached one is rejected
                                                // as already attached. A null name on either side
                                                // never matches.
                                                if (mInstructionModel.oneDriveModel.mName != null &&
                                                    itt.mName != null
                                                ) {
                                                    if (mInstructionModel.oneDriveModel.mName == itt.mName) {
                                                        if (attachmentBottomSheetListener != null) {
                                                            attachmentBottomSheetListener!!.onAttachmentBottomSheet(
                                                                5
                                                            )
                                                        }
                                                        Toast.makeText(
                                                            activity,
                                                            getString(R.string.this_file_has_already_been_attached),
                                                            Toast.LENGTH_LONG
                                                        ).show()
                                                        // Returns from the whole callback, so a rejected
                                                        // OneDrive pick adds no model and does not refresh
                                                        // the attachment list.
                                                        return
                                                    }
                                                }
                                            }
                                        }
                                        val model = InstructionModel()
                                        // fileMime holds a kind marker ("onedrive", "material")
                                        // rather than a MIME type for these entries.
                                        model.fileMime = "onedrive"
                                        model.oneDriveModel = itt
                                        if (attachmentBottomSheetListener != null) {
                                            attachmentBottomSheetListener!!.onAttachmentBottomSheet(5)
                                        }
                                        // The model is added only after the duplicate check has
                                        // passed, then the list is rebuilt so it shows the new
                                        // entry.
                                        addAttachmentPostList.add(model);
                                        setUpRecyclerViewForListingAttachment()


                                    }

                                }
                            }
                        }
                    }
                }
            })


        /**
         *
         * launch the default file activity result launcher
         */
        fileActivityResultLauncher = Utils.resultLauncher(this,
            object : com.elvalix.android.app.utils.ActivityResultLauncher {
                override fun onActivityResultLauncher(result: ActivityResult) {
                    result.let {
                        if (it.resultCode == Activity.RESULT_OK) {
                            val data = it.data
                            data?.let { itt -> processChosenFile(itt.data) }
                        }
                    }
                }
            })

        /**
         * selected materials are mentioned in the editor and added as attachments
         */
        materialActivityResultLauncher = Utils.resultLauncher(this,
            object : com.elvalix.android.app.utils.ActivityResultLauncher {
                override fun onActivityResultLauncher(result: ActivityResult) {
                    result.let { it ->
                        if (it.resultCode == Activity.RESULT_OK) {
                            val data = it.data

                            data?.apply {
                                // The extra is cast unchecked to ArrayList<Mentions>. A list
                                // holding other element types fails only when an element is read
                                // in the loop.
                                if (this.getSerializableExtra(MaterialAttachmentActivity.SELECTED_MATERIAL_TAG) != null) {
                                    val mentions: ArrayList<Mentions> =
                                        Objects.requireNonNull(
                                            data.getSerializableExtra(
                                                MaterialAttachmentActivity.SELECTED_MATERIAL_TAG
                                            )
                                        ) as ArrayList<Mentions>

                                    // The tag API listener is cleared for the insert loop and set
                                    // back to this fragment afterwards. While it is cleared, the
                                    // material mentions inserted below reach no
                                    // InitiateTagsApiListener.
                                    atTag?.apply {
                                        setUpTagApiListener(null);
                                    }

                                    for (mMentions in mentions) {

                                        // Jackson serialises the mention's groups to a JSON string
                                        // for the AtItem. A JsonProcessingException is not caught
                                        // and leaves this callback before the remaining mentions,
                                        // the spaces and the listener reset.
                                        val mGroup =
                                            App.objectMapper.writeValueAsString(mMentions.groups)

                                        val entity = AtItem(
                                            mMentions.entityType, mMentions.label,
                                            mMentions.entityId.toString(), mGroup
                                        )

                                        // The trailing space keeps consecutive mentions inserted
                                        // in one pass from running together in the editor text.
                                        entity.mName = entity.mName + " ";

                                        atTag?.apply {
                                            // Each mention is inserted at the editor's current
                                            // selection start, read again on every pass of the
                                            // loop.
                                            insertAtMaterial(entity, edRichText.selectionStart)
                                        }

                                        // Every selected material also becomes an attachment model
                                        // tagged "material", one per mention, with no duplicate
                                        // check.
                                        val model = InstructionModel()
                                        model.fileMime = "material"
                                        model.materialModel = mMentions;
                                        addAttachmentPostList.add(model);
                                    }

                                    // This first space is appended while the tag listener is still
                                    // cleared. The second one below is appended after the listener
                                    // is set back.
                                    edRichText.append(" ")

                                    atTag?.apply {
                                       setUpTagApiListener(this@EditPostFragment);
                                    }

                                    edRichText.append(" ")

                                    if (attachmentBottomSheetListener != null) {
                                        attachmentBottomSheetListener!!.onAttachmentBottomSheet(5)
                                    }
                                }
                            }
                        }
                    }
                    // The attachment list is rebuilt on every material result, including a
                    // cancelled one.
                    setUpRecyclerViewForListingAttachment()
                }
            })
    }

    /**
     * Callbacks the host implements so this fragment can hand back updated post data, classroom
     * choices, transitions, the poll screen request and bottom sheet changes.
     */
    interface UpdateEditPostDataListener {
        fun onUpdateEditData(postData: CreateNewPostActivity.NewPostData)
    }

    interface CheckAnnouncementCommentListener {
        /**
         * Both calls take the currently selected classrooms, so the host can check announcement
         * and comment-locking rules against the selection.
         */
        fun onCheckAnnouncement(classroomList: ArrayList<Classroom>)
        fun onCheckCommentLocking(classroomList: ArrayList<Classroom>)
    }

    interface InitiateSharedTransitionListener {
        fun onInitiateSharedTransition(
            mInstructionModel: InstructionModel, itemView: View,
            position: Int, mList: ArrayList<InstructionModel>
        )
    }

    interface LoadPollFragmentListener {
        fun onLoadPollFragment()
    }

    interface AttachmentBottomSheetListener {
        fun onAttachmentBottomSheet(bottomSheet: Int)
    }

    interface NewsfeedEntityListener {
        @Throws(JsonProcessingException::class)
        fun showNewsfeedEntity(mNewsfeedEntity: NewsfeedEntity)
    }
}
