/*
 * Edits an existing draft or scheduled post. It loads the stored post by its thought id, fills the
 * rich-text editor, the classroom chips, the deadline, poll and schedule rows, and rebuilds the
 * attachment list. Attachments live in two lists: entries read from the stored post and entries
 * added on this screen. setUpRecyclerViewForListingAttachment merges them into adapter rows, with
 * media grouped first and at most five entries shown. Picker results return through launchers
 * registered in setUpActivityLauncher, and server replies arrive from the EventBus in
 * onEventMainThread, keyed by command number. The host activity gets updates through the listener
 * interfaces it implements and reads the result through the public getters.
 */
package com.elvalix.android.app.fragments

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.activity.EditDraftScheduledPostActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.MentionAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.architecture.viewmodel.ClassroomViewModel
import com.elvalix.android.app.architecture.viewmodel.DraftScheduledLockerViewModel
import com.elvalix.android.app.models.GoogleDriveModel
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.models.Mentions
import com.elvalix.android.app.models.PostAttachmentModel
import com.elvalix.android.app.models.PostHashTagModel
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.services.ServiceHelper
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
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Underline
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor
import java.util.ArrayList
import java.util.LinkedHashSet
import android.app.Activity.RESULT_OK
import android.content.Context
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.MaterialAttachmentActivity
import com.elvalix.android.app.models.OneDriveModel
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.views.drive.DrivePickerActivity
import com.elvalix.android.app.views.editor.models.AtItem
import android.text.Editable
import android.text.Spannable
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import com.fasterxml.jackson.core.type.TypeReference
import com.elvalix.android.app.views.editor.Util
import com.elvalix.android.app.views.editor.spans.AreAtSpan
import com.elvalix.android.app.views.editor.spans.AreBoldSpan
import com.elvalix.android.app.views.editor.spans.AreItalicSpan
import com.elvalix.android.app.views.editor.spans.AreQuoteSpan
import com.elvalix.android.app.views.editor.spans.AreUnderlineSpan
import com.elvalix.android.app.views.editor.styles.ARE_ListBullet
import com.elvalix.android.app.views.editor.styles.ARE_ListNumber
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import de.greenrobot.event.EventBus
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import com.fasterxml.jackson.databind.JsonNode
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.elvalix.android.app.architecture.entity.DraftPostEntity
import com.elvalix.android.app.architecture.entity.ClassroomEntity
import com.elvalix.android.app.models.PreviewLinkModel
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.widget.CompoundButton
import android.widget.FrameLayout
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.elvalix.android.app.views.editor.styles.toolbar.IARE_Toolbar
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.IARE_ToolItem
import android.transition.Transition
import androidx.core.content.ContextCompat
import com.elvalix.android.app.utils.HrefExtractor
import com.elvalix.android.app.views.editor.Html
import org.jsoup.Jsoup
import android.graphics.Typeface
import android.view.HapticFeedbackConstants
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvalix.android.app.views.ChipView.GlideRenderer
import android.os.Handler
import android.text.SpannableString
import android.view.MotionEvent
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.views.editor.spans.AreUrlSpan
import android.view.Gravity
import android.view.WindowManager
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.utils.DarkModeUtils
import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Environment
import android.provider.MediaStore
import androidx.core.net.toUri
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.elvalix.android.app.activity.GdriveFilePickerActivity
import com.elvalix.android.app.activity.OneDrivePickerActivity
import java.io.File
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.ClipboardManager
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.webkit.URLUtil
import com.ipaulpro.afilechooser.utils.FileUtils
import com.elvalix.android.app.enums.AttachmentType
import com.elvalix.android.app.utils.StorageUtils
import java.io.Serializable
import java.util.HashMap
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import java.util.Locale

/**
 * The fragment implements the editor, tag, hashtag, link, close, remove-format and audio-recorder
 * callbacks itself. The toolbar items, adapters and recorder created here therefore call straight
 * back into this instance instead of into separate listener objects.
 */
class EditDraftScheduledPostFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {

    /**
     * Implemented by the host activity. onAttach assigns it only when the context implements this
     * interface; onPollClick is the only caller here.
     */
    interface LoadPollFragmentListener {
        fun onLoadPollFragment()
    }

    /**
     * Receives mPostData whenever setUpData or onDraftLoaded has finished filling it, so the host
     * can work with the same NewPostData object this screen shows.
     */
    interface UpdateEditPostDataListener {
        fun onUpdateEditData(postData: CreateNewPostActivity.NewPostData?)
    }

    /**
     * Lets the host start a shared-element transition from a tapped attachment. The list it
     * receives is attachmentListForSharedTransition, which puts media first in the same order the
     * adapter groups them.
     */
    interface InitiateSharedTransitionListener {
        fun onInitiateSharedTransition(
            instructionModel: InstructionModel?,
            view: View,
            position: Int,
            mList: ArrayList<InstructionModel>
        )
    }

    /**
     * Takes BottomSheetBehavior state constants. Most picker results and editor touches pass
     * STATE_HIDDEN, the schedule icon passes STATE_EXPANDED and the attachment button passes
     * STATE_HALF_EXPANDED.
     */
    interface AttachmentBottomSheetListener {
        fun onAttachmentBottomSheet(state: Int)
    }

    /**
     * Each method receives a one-element list holding the classroom read in setUpViewModel. The
     * announcement check is always called before the comment-locking check.
     */
    interface CheckAnnouncementCommentListener {
        fun onCheckAnnouncement(classroomList: ArrayList<Classroom>)

        fun onCheckCommentLocking(classroomList: ArrayList<Classroom>)
    }

    private lateinit var parentLayout: RelativeLayout
    private lateinit var editorLayout: LinearLayout
    private lateinit var app: App
    /**
     * Rebuilt on every onUpdateText call. It holds at most one Mentions, whose groups are the
     * group ids shared by every non-user tag in the text.
     */
    private var mListSelectedMention: ArrayList<Mentions> = ArrayList()
    /**
     * A second helper built with TAG_HELPER. onInitiateApi and onUpdateText call cancelRequests on
     * this one only, so mention lookups are kept apart from the requests made through helper.
     */
    private lateinit var tagHelper: ServiceHelper
    private lateinit var helper: ServiceHelper
    /**
     * Read from the fragment arguments in onCreateView. It stays empty when the key is absent, and
     * it is what the view model is given to pick the stored post.
     */
    private var thoughtId = ""
    /**
     * Backs mentionAdapter, so it is always changed in place and never reassigned. onInitiateApi
     * narrows it to labels containing the keyword, and the 423 branch of onEventMainThread
     * replaces its contents with a non-empty server result.
     */
    private var mentionList: MutableList<Mentions> = ArrayList()
    /**
     * onDraftLoaded skips its whole body while this is true.
     */
    private var stopObserving: Boolean = false
    private lateinit var mClassroomViewModel: ClassroomViewModel
    private lateinit var mDraftScheduledViewModel: DraftScheduledLockerViewModel
    /**
     * The Drive file picked last. The 426 branch of onEventMainThread makes a copy of it with
     * GoogleDriveModel.newInstance and uses that copy for the gdrive attachment.
     */
    private var mGoogleDriveModel: GoogleDriveModel? = null
    private lateinit var mRichTextToolbar: ARE_ToolbarDefault
    /**
     * One-shot flag for the clipboard paste row. Focus and touch handlers show the row only while
     * it is true and set it false when they do. onUpdateText and the system UI listener also set
     * it false.
     */
    private var showPasteContainer: Boolean = true
    private lateinit var initiateSharedTransitionListener: InitiateSharedTransitionListener
    private var attachmentBottomSheetListener: AttachmentBottomSheetListener? = null
    private lateinit var updateEditPostListener: UpdateEditPostDataListener
    private lateinit var loadPollFragmentListener: LoadPollFragmentListener
    private var checkAnnouncementCommentListener: CheckAnnouncementCommentListener? = null
    /**
     * End width for openAnim and start width for closeAnim. It stays 0 until the runnable posted
     * from setUpToolbar reads a non-zero measured width from editorLayout.
     */
    private var editorLayoutMeasuredWidth: Int = 0
    /**
     * Hashtags picked from the suggestions or found typed in the text. Being a LinkedHashSet, it
     * keeps insertion order and ignores a second add of an equal model.
     */
    private var hashTagSelectedSet: MutableSet<PostHashTagModel> = LinkedHashSet()
    /**
     * Suggested hashtags backing hashTagAdapter. The 39 branch of onEventMainThread appends to it,
     * and every setUpClassroomChips(Boolean) call clears it.
     */
    private var mListHashTag: MutableList<PostHashTagModel> = ArrayList()
    /**
     * The post being edited. The view-model observers in onCreateView replace it on each load.
     * setUpEditData, setRichTextData and setUpScheduleData read it with non-null assertions.
     */
    var mPostData: CreateNewPostActivity.NewPostData? = null
    lateinit var txtEditor: TextView

    //Post types
    private var postType: Contract.PostType? = null

    //EditText
    private lateinit var edRichText: AREditText
    private var classroomInputLayout: LinearLayout? = null
    private lateinit var classroomChipsLayout: ChipsInputLayout
    /**
     * Chips built from mSelectedClassroom by setUpClassroomChips(Boolean). The no-argument
     * overload lays them out and may replace the tail with a "+N more" chip.
     */
    private val mSelectedClassroomChips: ArrayList<Chip> = ArrayList()
    /**
     * The classrooms the post is shared with. onDraftLoaded resets it to the single classroom of
     * the stored draft. onInitiateApi passes it to mention lookups, and openMaterialPicker passes
     * it to the material picker.
     */
    val mSelectedClassroom: ArrayList<Classroom> = ArrayList()

    //TextView
    private lateinit var txtShare:TextView
    private lateinit var txtDueDate: TextView
    private lateinit var txtDueTime: TextView
    private lateinit var txtScheduleDate: TextView
    private lateinit var txtScheduleTime: TextView
    private lateinit var txtScheduleLabel:TextView
    lateinit var txtDeadlineLabel: TextView
    private lateinit var txtPoll:TextView

    //TextViews
    private lateinit var txtLink: TextView
    lateinit var txtPaste: TextView

    //Images
    lateinit var ivBottomSchedule: ImageView
    lateinit var ivRightArrow: ImageView
    private lateinit var ivPoll: ImageView

    //Integer
    private val SHARE_CLASSROOM_INTENT_REQUEST_CODE = 1004
    private val ONEDRIVE_INTENT_REQUEST_CODE = 1007

    private var closeEditor: ARE_ToolItem_Close? = null
    private var atTag: ARE_ToolItem_At? = null
    private lateinit var hashTagRecyclerView: RecyclerView
    private lateinit var linkToolItem: ARE_ToolItem_Link
    /**
     * Row offering to paste a URL found on the clipboard. Its visibility is changed by the root
     * and editor touch listeners, the editor focus listener, the clipboard listener and
     * onUpdateText.
     */
    private lateinit var clipboardPasteLinkContainer: LinearLayout

    private lateinit var pollContainer: RelativeLayout
    private lateinit var scheduledContainer: LinearLayout
    /**
     * Part of the mention popup's layout, so it stays null until showMentionPopup inflates the
     * popup for the first time. For that reason every use goes through a null-safe call.
     */
    private var progressContainer: LinearLayout? = null
    private lateinit var shareWithContainer: RelativeLayout
    private lateinit var postSettingCollapsedContainer: RelativeLayout
    /**
     * Target location of a camera capture. buildCameraImageUri or createImageFile sets it before
     * launch, onSaveInstanceState saves it and onCreateView restores it, so the result handler can
     * still find it after the fragment is recreated.
     */
    private var imageUri: String? = null
    /**
     * Output URI handed to the video camera. The result handler uses it when the result intent
     * carries no URI of its own.
     */
    private var videoUri: Uri? = null
    private var attachmentContainerParent: RelativeLayout? = null
    private lateinit var attachmentAdapter: CreatePostAttachmentAdapter
    private lateinit var mentionAdapter: MentionAdapter
    private lateinit var hashTagAdapter: PostHashTagAdapter
    private lateinit var dueDateContainer: LinearLayout

    //RecyclerView
    private lateinit var attachmentRecycler: RecyclerView

    //Pop Window
    private var popupWindow: PopupWindow? = null

    //View
    private var editorTopView: View? = null
    private lateinit var scheduledView: View
    private lateinit var dueDateView:View
    private lateinit var pollView:View

    //Activity Result Launcher
    private lateinit var takePictureActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var galleryActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var gDriveActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var fileActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var materialActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var videoActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var oneDriveActivityResultLauncher: ActivityResultLauncher<Intent>


    //ProgressDialog
    private var mDriveProgressDialog: ProgressDialog? = null

    /**
     * Tag used by audioRecordSetUp to add the recorder fragment and by
     * getPostAudioRecorderFragment to find it again. Both lookups depend on this one value.
     */
    private val AUDIO_RECORDER_TAG_FRAGMENT = "AUDIO_RECORDER_TAG_FRAGMENT"
    lateinit var txtPollOptionCount: TextView


    private var bold: ARE_ToolItem_Bold? = null
    private var italic: ARE_ToolItem_Italic? = null
    private var underline: ARE_ToolItem_Underline? = null
    private var quote: ARE_ToolItem_Quote? = null
    private var listNumber: ARE_ToolItem_ListNumber? = null
    private var listBullet: ARE_ToolItem_ListBullet? = null

    /**
     * Count of attachment entries turned into rows. From the sixth entry on,
     * setUpRecyclerViewForListingAttachment adds a single OTHER row and stops;
     * otherAttachmentsAdded uses the literal 5 instead.
     */
    private val MAX_ATTACHMENT_ADDED = 5

    /**
     * Chooses which view-model feed onCreateView observes. It is DRAFT_POST unless the arguments
     * hold DRAFT_SCHEDULED_POST_TYPE_KEY.
     */
    private var draftScheduledPostType: EditDraftScheduledPostActivity.DraftSchedulePostType? = null

    private val TAG_HELPER = "TAG_HELPER"

    /**
     * Attachments added on this screen through pickers, mentions and link previews.
     * getAttachmentList returns a copy of it, and updateAttachmentList replaces its contents and
     * rebuilds the rows.
     */
    private val addAttachmentPostList = ArrayList<InstructionModel>()

    /**
     * Filled with the same objects onDraftLoaded puts into addPreloadedAttachmentPostList. In this
     * class only onDraftLoaded changes it, so it keeps the stored post's attachments after the
     * working list shrinks.
     */
    private val addPreloadedInitialAttachmentPostList = ArrayList<InstructionModel>()

    /**
     * Working list of attachments read from the stored post. onUpdateText removes a material whose
     * tag has left the text, and updatePreloadedAttachmentList replaces the contents.
     */
    private val addPreloadedAttachmentPostList = ArrayList<InstructionModel>()

    /**
     * Rows shown by attachmentAdapter, which was built with this same list.
     * setUpRecyclerViewForListingAttachment therefore clears and refills it instead of assigning a
     * new one.
     */
    private val attachmentList = ArrayList<PostAttachmentModel>()


    /**
     * Creates every picker result handler and runs from onCreateView before the views are set up.
     * Every handler except the Google Drive one ends by rebuilding the attachment rows, even when
     * the picker was cancelled.
     */
    private fun setUpActivityLauncher() {
        galleryActivityResultLauncher = Utils.resultLauncher(this, object : com.elvalix.android.app.utils.ActivityResultLauncher {
            override fun onActivityResultLauncher(result: ActivityResult) {
                if (result.resultCode == RESULT_OK) {
                    if (result.data != null) {
                        // The data URI is forwarded as-is. processChosenFile reports any failure
                        // to copy or classify it with the unable-to-access toast.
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
                    // Reads the location stored before launch. With EXTRA_OUTPUT set, the camera
                    // writes to that location, so this field is the handler's only record of where
                    // the image went.
                    val imageUri = imageUri!!
                    processFileFromCamera(imageUri)
                }
                setUpRecyclerViewForListingAttachment()
            }
        })

        gDriveActivityResultLauncher = Utils.resultLauncher(this, object : com.elvalix.android.app.utils.ActivityResultLauncher {
            override fun onActivityResultLauncher(result: ActivityResult) {
                if (result.resultCode == RESULT_OK) {
                    val data = result.data
                    if (data != null) {
                        // A Drive file whose id matches an attached entry, preloaded or added, is
                        // refused with a toast and the sheet is hidden. An entry without an id, or
                        // a pick without an id, never counts as a duplicate.
                        if (data.getSerializableExtra(DrivePickerActivity.GDRIVE_MODEL_KEY) != null) {
                            val chosenGdriveModel =
                                data.getSerializableExtra(DrivePickerActivity.GDRIVE_MODEL_KEY) as GoogleDriveModel?
                            if (chosenGdriveModel != null) {
                                for (item in attachmentListForAllAttachment) {
                                    if (item.googleDriveModel != null && item.googleDriveModel.id != null) {
                                        if (chosenGdriveModel.id != null && item.googleDriveModel.id == chosenGdriveModel.id) {
                                            attachmentBottomSheetListener?.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
                                            Toast.makeText(activity,
                                                getString(R.string.this_file_has_already_been_attached),
                                                Toast.LENGTH_LONG).show()
                                            return
                                        }
                                    }
                                }
                                // The dialog is created once and reused. The 426 branch of
                                // onEventMainThread dismisses it and sets the field back to null,
                                // so the next pick builds a fresh one.
                                if (mDriveProgressDialog == null) {
                                    mDriveProgressDialog = ProgressDialog(activity, R.style.ProgressDialogDialogStyle)
                                }

                                if (mDriveProgressDialog != null) mDriveProgressDialog!!.setMessage(
                                    getString(
                                        R.string.processing_label
                                    )
                                )
                                mDriveProgressDialog?.show()
                                // The pick is marked as a file in the root folder and kept in
                                // mGoogleDriveModel, which the 426 branch copies into the
                                // attachment.
                                chosenGdriveModel.type = "file"
                                chosenGdriveModel.parentId = "root"
                                mGoogleDriveModel = chosenGdriveModel
                                attachmentBottomSheetListener?.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
                                // Nothing is added to the list here. The gdrive row appears only
                                // when onEventMainThread handles command 426 with
                                // is_permitted_to_share true.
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
                    // Falls back to the output URI given to the camera when no URI is returned.
                    val recordedUri = result.data?.data ?: videoUri
                    if (recordedUri != null) {
                        processFileFromCamera(recordedUri.toString())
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
                        // OneDrive duplicates are matched by name, not id: a pick whose name
                        // equals that of any attached OneDrive entry is refused with a toast, and
                        // the handler returns before the final rebuild.
                        if (data.getSerializableExtra("ONE_DRIVE_PICKER_KEY") != null) {
                            val chosenOneDriveModel =
                                data.getSerializableExtra("ONE_DRIVE_PICKER_KEY") as OneDriveModel?
                            if (chosenOneDriveModel != null) {
                                for (item in attachmentListForAllAttachment) {
                                    if (item?.oneDriveModel != null && item.oneDriveModel.getmName() != null) {
                                        if (chosenOneDriveModel.getmName() != null && item.oneDriveModel.getmName() == chosenOneDriveModel.getmName()) {
                                            attachmentBottomSheetListener?.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
                                            Toast.makeText(activity,
                                                getString(R.string.this_file_has_already_been_attached),
                                                Toast.LENGTH_LONG).show()
                                            return
                                        }
                                    }
                                }
                                // Unlike Drive picks, a OneDrive pick needs no server step. It is
                                // added at once with fileMime "onedrive" and the picked model
                                // attached.
                                val currentInstructionModel = InstructionModel()
                                currentInstructionModel.fileMime = "onedrive"
                                currentInstructionModel.oneDriveModel = chosenOneDriveModel
                                attachmentBottomSheetListener?.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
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
                            // Each picked material is inserted at the cursor as a tag and listed
                            // as a "material" attachment with the same entity id. This pairing is
                            // what lets onUpdateText drop the attachment once the tag is deleted.
                            val materials = result.data!!.getSerializableExtra(MaterialAttachmentActivity.SELECTED_MATERIAL_TAG) as ArrayList<Mentions>
                            // While the listener is null, atTag has no way to call onInitiateApi
                            // or onUpdateText on this fragment during the insertions. It is set
                            // back after all materials are in.
                            atTag?.setUpTagApiListener(null)
                            for (material in materials) {
                                val groupData = App.objectMapper.writeValueAsString(material.groups)
                                val item = AtItem(material.entityType,
                                    material.label,
                                    "${material.entityId}",
                                    groupData)
                                item.mName = item.mName + " "
                                atTag?.insertAtMaterial(item, edRichText.selectionStart)
                                val currentInstructionModel = InstructionModel()
                                currentInstructionModel.fileMime = "material"
                                currentInstructionModel.materialModel = material
                                addAttachmentPostList.add(currentInstructionModel)
                            }
                            edRichText.append(" ")
                            atTag?.setUpTagApiListener(this@EditDraftScheduledPostFragment)
                            edRichText.append(" ")
                            attachmentBottomSheetListener?.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
                        }
                    }
                }
                setUpRecyclerViewForListingAttachment()
            }
        })
    }

    /**
     * Picks up whichever listener interfaces the host context implements. The nullable listeners
     * stay null otherwise. The lateinit ones stay unassigned and are used without checks, so a
     * host that triggers them must implement them.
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
     * Reads the classroom once: the observer removes itself on the first value, so later database
     * changes do not re-run the announcement and comment-locking checks. A null entity leads to
     * neither callback.
     */
    private fun setUpViewModel(nid: Int) {
        mClassroomViewModel = ViewModelProvider(this).get(ClassroomViewModel::class.java)
        val classroomById = mClassroomViewModel.getClassroomById(nid.toString())
        classroomById.observe(viewLifecycleOwner, object : Observer<ClassroomEntity?> {
            override fun onChanged(classroomEntity: ClassroomEntity?) {
                classroomById.removeObserver(this)
                if (classroomEntity != null) {
                    val classroom = Classroom(classroomEntity.id)
                    classroom.name = classroomEntity.classroomName
                    classroom.permissions = classroomEntity.classroomPermission
                    val classroomList = arrayListOf(classroom)
                    checkAnnouncementCommentListener?.onCheckAnnouncement(classroomList)
                    checkAnnouncementCommentListener?.onCheckCommentLocking(classroomList)
                }
            }
        })
    }

    private lateinit var hashTagContainer: LinearLayout


    /**
     * The preview is only requested here through helper. The 422 branch of onEventMainThread is
     * what turns a PreviewLinkModel reply into a link attachment.
     */
    override fun onAddLink(url: String) {
        helper.getPreviewLink(url)
    }

    override fun onCloseEditor() {
        closeAnim()
    }

    /**
     * Strips styles from the selection only when it is non-empty. It then inserts and deletes a
     * space at the cursor, which leaves the text unchanged but sends one edit through the editor's
     * text watchers.
     */
    override fun onRemoveFormat() {
        var start = edRichText.selectionStart
        val end = edRichText.selectionEnd

        if (end != start)
            removeSpan(edRichText.selectionStart, edRichText.selectionEnd, edRichText.editableText)

        start = edRichText.selectionStart
        edRichText.editableText.insert(start, " ")
        edRichText.editableText.replace(start, start + 1, "")
    }

    /**
     * Removes one span from the range [ostart, oend] while keeping its styling outside it, using
     * the fresh spans supplied by the caller for the left and right leftovers. Example: bold over
     * 2..10 cleared for 4..6 becomes bold 2..4 and 6..10. A span lying wholly inside the range is
     * just removed. Leftovers are EXCLUSIVE_INCLUSIVE, so text typed at a leftover's end takes its
     * style.
     */
    private fun spanRemoval(text: Editable, what: Any, ostart: Int, oend: Int, firstSpan: Any, secondSpan: Any) {
        val spstart = text.getSpanStart(what)
        val spend = text.getSpanEnd(what)
        // A span reaching past the range on either side keeps the parts outside it
        if (spstart < ostart || spend > oend) {
            text.removeSpan(what)
            if (spstart < ostart) text.setSpan(firstSpan, spstart, ostart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            if (spend > oend) text.setSpan(secondSpan, oend, spend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        } else
            text.removeSpan(what)
    }

    /**
     * Runs spanRemoval for each style kind the editor uses. Leftover size spans are re-created at
     * 16dp and colour spans keep their own colour. List spans are re-created with null arguments.
     */
    private fun removeSpan(start: Int, end: Int, text: Editable) {
        val boldSpan = text.getSpans(start, end, AreBoldSpan::class.java)
        for (bold in boldSpan) {
            spanRemoval(text, bold, start, end, AreBoldSpan(), AreBoldSpan())
        }

        val italicSpan = text.getSpans(start, end, AreItalicSpan::class.java)
        for (bold in italicSpan) {
            spanRemoval(text, bold, start, end, AreItalicSpan(), AreItalicSpan())
        }

        val underlineSpan = text.getSpans(start, end, AreUnderlineSpan::class.java)
        for (bold in underlineSpan) {
            spanRemoval(text, bold, start, end, AreUnderlineSpan(), AreUnderlineSpan())
        }

        val areQuoteSpan = text.getSpans(start, end, AreQuoteSpan::class.java)
        for (quote in areQuoteSpan) {
            spanRemoval(text, quote, start, end, AreQuoteSpan(), AreQuoteSpan())
        }

        val absSizeSpan = text.getSpans(start, end, AbsoluteSizeSpan::class.java)
        for (abs in absSizeSpan) {
            spanRemoval(text, abs, start, end, AbsoluteSizeSpan(Util.getPixelByDp(activity as Context, 16)), AbsoluteSizeSpan(Util.getPixelByDp(activity as Context, 16)))
        }

        val foregroundColorSpan = text.getSpans(start, end, ForegroundColorSpan::class.java)
        for (fcs in foregroundColorSpan) {
            spanRemoval(text, fcs, start, end, ForegroundColorSpan(fcs.foregroundColor), ForegroundColorSpan(fcs.foregroundColor))
        }

        val listNumberSpan = text.getSpans(start, end, ARE_ListNumber::class.java)
        for (listNumber in listNumberSpan) {
            spanRemoval(text, listNumber, start, end, ARE_ListNumber(null, null), ARE_ListNumber(null, null))
        }

        val listBulletSpan = text.getSpans(start, end, ARE_ListBullet::class.java)
        for (listBullet in listBulletSpan) {
            spanRemoval(text, listBullet, start, end, ARE_ListBullet(null, null), ARE_ListBullet(null, null))
        }
    }

    /**
     * Moves the tapped suggestion into the selected set, notifies the adapter and inserts " #term"
     * at the selection end. The suggestion row hides once the last suggestion is used.
     */
    override fun insertHashTag(hashTag: PostHashTagModel) {
        hashTagSelectedSet.add(hashTag)
        mListHashTag.remove(hashTag)
        hashTagAdapter.notifyDataSetChanged()
        edRichText.text?.insert(edRichText.selectionEnd, " #${hashTag.term}")
        if(mListHashTag.isEmpty()) hashTagContainer.visibility=View.GONE
    }

    /**
     * The view model is created in onCreateView, so this is valid only after that has run.
     */
    fun getDraftScheduleViewModel(): DraftScheduledLockerViewModel? {
        return mDraftScheduledViewModel
    }


    /**
     * Called with the typed tag query, whose first character is dropped to form the keyword; for
     * example, a 3-character query gives a 2-character keyword. The current list is filtered in
     * place, so each call narrows the previous result until a server reply refills it. With fewer
     * than five matches and a non-empty keyword it requests up to five results and shows the popup
     * with its spinner, while an empty keyword closes the popup.
     */
    override fun onInitiateApi(query: String) {
        tagHelper.cancelRequests()
        val keyword = query.substring(1, query.length)

        val temp = ArrayList<Mentions>()
        temp.addAll(mentionList)
        mentionList.clear()
        for (mention in temp) {
            val label:String= mention.label
            if (label.contains(keyword,true)) {
                mentionList.add(mention)
            }
        }
        mentionAdapter.notifyDataSetChanged()
        // With five or more local matches, no request is sent. The existing popup, if it was
        // created before and is hidden, is shown again under the cursor.
        if (mentionList.size < 5) {
            if (keyword.isNotEmpty()) {
                tagHelper.getContext(keyword, 5, mSelectedClassroom)
                progressContainer?.visibility =View.VISIBLE
                showMentionPopup()
            }
            else {
                if (popupWindow?.isShowing == true)
                    popupWindow?.dismiss()

            }
        } else {
            if (popupWindow != null && !popupWindow?.isShowing!!) {

                // Places the popup at the cursor. x is the caret's horizontal offset, and y is the
                // line baseline plus its ascent, which is negative, so y is the top of the
                // cursor's line.
                val cursorOffset = edRichText.selectionStart

                val layout = edRichText.layout

                val line = layout.getLineForOffset(cursorOffset)
                val baseline = layout.getLineBaseline(line)
                val ascent = layout.getLineAscent(line)
                val x = layout.getPrimaryHorizontal(cursorOffset)
                val y = baseline + ascent
                popupWindow?.showAsDropDown(edRichText, x.toInt(), y)
            }
        }
    }


    /**
     * A null argument keeps the current type.
     */
    fun setPostType(postType: Contract.PostType?) {
        if (postType != null)
            this.postType = postType
    }


    /**
     * Recomputes mention state from the tag spans now in the text. Non-user spans with an entity
     * id become Mentions with their group ids, the shared groups are stored, and a material
     * attachment whose entity is no longer tagged is dropped. It also hides the paste row for
     * good, closes the popup and cancels pending tag lookups.
     */
    override fun onUpdateText() {
        showPasteContainer = false
        clipboardPasteLinkContainer.visibility = View.GONE
        var areAtSpans: Array<AreAtSpan>
        val listMentions = ArrayList<Mentions>()
        mListSelectedMention.clear()
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
        tagHelper.cancelRequests()
        areAtSpans = edRichText.editableText.getSpans(
                0, edRichText.editableText.length,
                AreAtSpan::class.java
        )
        for (span in areAtSpans) {
            // User tags are skipped, and so are spans with an empty entity id, because the id must
            // parse as an Int.
            if (span.userKey != "user") {
                val entityMentions: Mentions = Mentions()
                var strId: String = span.entityId
                if (strId.isNotEmpty()) {
                    entityMentions.entityId = strId.toInt()
                } else {
                    continue
                }

                // groupIdStr holds a JSON array of ints, which is parsed with the shared object
                // mapper. A null string leaves the mention's groups unset.
                val typeRef = object : TypeReference<ArrayList<Int>>() {}

                val tempList: ArrayList<Int>? = if (span.groupIdStr != null) {
                    App.objectMapper.readValue(span.groupIdStr, typeRef)
                } else {
                    null
                }
                if (tempList != null)
                    entityMentions.groups = tempList
                listMentions.add(entityMentions)
            }
        }
        // Intersects the groups of all tagged entities: start with the first one's groups, and let
        // each later non-null list narrow them. Example: [1,2,3], [2,3] and [3,4] give [3]. An
        // entity without groups does not narrow the result, and a first entity without groups
        // leaves it empty.
        var sharedClassGroupIds = ArrayList<Int>()
        if (listMentions.isNotEmpty()) {

            if (listMentions[0].groups != null) {
                sharedClassGroupIds.addAll(listMentions[0].groups!!)
            }
            for (i in 1 until listMentions.size) {

                if (listMentions[i].groups != null) {
                    sharedClassGroupIds.retainAll(listMentions[i].groups!!)
                }
            }
        }
        // Stores a single Mentions carrying the shared groups, and only when at least one non-user
        // tag exists.
        for (span in areAtSpans) {
            if (span.userKey != "user") {
                val eMentions = Mentions()
                eMentions.groups = sharedClassGroupIds
                mListSelectedMention.add(eMentions)
                break
            }
        }


        // Drop a material attachment whose mention is no longer in the text
        for (i in 0 until addAttachmentPostList.size) {
            // At most one material is removed per call. The loop breaks right after the removal,
            // which also stops the index loop from reading past the shortened list.
            if (addAttachmentPostList[i].fileMime == "material") {
                val temp = addAttachmentPostList[i].materialModel
                var isPresent = false
                for (m in listMentions) {
                    if (temp?.entityId == m.entityId) {
                        isPresent = true
                        break
                    }
                }
                if (!isPresent) {
                    addAttachmentPostList.removeAt(i)
                    setUpRecyclerViewForListingAttachment()
                    break
                }
            }
        }

        // Same check for materials that came with the stored post, again removing at most one per
        // call.
        for (i in 0 until addPreloadedAttachmentPostList.size) {
            if (addPreloadedAttachmentPostList[i].fileMime == "material") {
                val temp = addPreloadedAttachmentPostList[i].materialModel
                var isPresent = false
                for (m in listMentions) {
                    if (temp?.entityId == m.entityId) {
                        isPresent = true
                        break
                    }
                }
                if (!isPresent) {
                    addPreloadedAttachmentPostList.removeAt(i)
                    setUpRecyclerViewForListingAttachment()
                    break
                }
            }
        }
    }

    /**
     * Order matters here. The launchers and the mention adapter exist before initViews; initViews
     * assigns the views that setUpListener uses; and the view-model observers come last, because
     * their callbacks reach setUpData and the views set up above.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_edit_draft_scheduled, container, false)
        // Restores a camera path saved before recreation. Without saved state, the current field
        // value is kept.
        imageUri = savedInstanceState?.getString("imageUri") ?: imageUri
        // Starts as a draft, and only the arguments can switch it to a scheduled post.
        draftScheduledPostType = EditDraftScheduledPostActivity.DraftSchedulePostType.DRAFT_POST
        if (arguments != null && requireArguments()
                .containsKey(EditDraftScheduledPostActivity.DRAFT_SCHEDULED_POST_TYPE_KEY)
        ) {
            draftScheduledPostType = requireArguments()
                .getSerializable(EditDraftScheduledPostActivity.DRAFT_SCHEDULED_POST_TYPE_KEY) as EditDraftScheduledPostActivity.DraftSchedulePostType
        }
        attachmentContainerParent =
            view.findViewById(R.id.attachment_container_parent)
        scheduledContainer = view.findViewById(R.id.schedule_container)
        scheduledView = view.findViewById(R.id.schedule_date_view)
        txtScheduleDate = view.findViewById(R.id.txt_schedule_date)
        txtScheduleTime = view.findViewById(R.id.txt_schedule_time)
        // A scheduled post shows its schedule row right away. The scheduled observer below shows
        // it again when the data arrives.
        if (draftScheduledPostType === EditDraftScheduledPostActivity.DraftSchedulePostType.SCHEDULED_POST) {
            scheduledContainer.visibility = View.VISIBLE
            scheduledView.visibility = View.VISIBLE
        }
        editorView = view.findViewById(R.id.editor_view)
        editorTopView = view.findViewById(R.id.editor_view_top)
        parentLayout = view.findViewById(R.id.parent_layout)
        // Registered here and unregistered in onDestroyView, so onEventMainThread receives events
        // only while the view exists.
        EventBus.getDefault().register(this)
        // Starts from the edit activity's data when hosted there. Each observer below then
        // replaces mPostData with the entity's converted data.
        if (activity is EditDraftScheduledPostActivity) mPostData =
            (activity as EditDraftScheduledPostActivity).data
        app = App.getInstance()
        helper = ServiceHelper(activity)
        tagHelper = ServiceHelper(activity, TAG_HELPER)
        setUpActivityLauncher()
        // Picking a mention inserts it into the editor and lists it as a material attachment
        mentionAdapter = MentionAdapter(requireActivity(), mentionList,
            MentionAdapter.MentionClickListener { materialObject ->
                val groupString: String =
                    App.objectMapper.writeValueAsString(materialObject.groups)
                val item = AtItem(
                    materialObject.entityType, materialObject.label,
                    materialObject.entityId.toString(), groupString
                )
                // The popup closes on pick. The chosen mention then goes through the same steps as
                // materials from the picker: the listener is detached, the tag is inserted at the
                // cursor and a "material" attachment is added.
                if (popupWindow != null) popupWindow!!.dismiss()
                val materialObjectList: MutableList<Mentions> = ArrayList()
                materialObjectList.add(materialObject)
                if (atTag != null) atTag!!.setUpTagApiListener(null)
                for (mention in materialObjectList) {
                    val groups: String =
                        App.objectMapper.writeValueAsString(mention.getGroups())
                    val atItem = AtItem(
                        mention.getEntityType(), mention.getLabel(),
                        mention.getEntityId().toString(),
                        groups
                    )
                    atItem.mName = atItem.mName + " "
                    if (atTag != null) atTag!!.insertAtMaterial(
                        atItem,
                        edRichText.getSelectionStart()
                    )
                    val model = InstructionModel()
                    model.fileMime = "material"
                    model.materialModel = mention
                    addAttachmentPostList.add(model)
                }
                edRichText.append(" ")
                if (atTag != null) {
                    atTag!!.setUpTagApiListener(this@EditDraftScheduledPostFragment)
                }
                setUpRecyclerViewForListingAttachment()
            })
        initViews(view)
        setUpListener()
        val bundle =
            arguments
        // A missing key gives an empty id, which is still passed to setDraftData or
        // setScheduledData.
        thoughtId = bundle?.getString(EditDraftScheduledPostActivity.THOUGHT_ID_KEY) ?: ""
        mDraftScheduledViewModel =
            ViewModelProvider(this).get(DraftScheduledLockerViewModel::class.java)
        // Draft path: on each emission, onDraftLoaded rebuilds the classroom, flags, text and
        // preloaded attachments from the entity. Then mPostData is replaced with the entity's
        // converted data and setUpData draws the screen again from it. Because this runs on every
        // emission, a change to the stored draft redraws the whole screen.
        if (draftScheduledPostType === EditDraftScheduledPostActivity.DraftSchedulePostType.DRAFT_POST) {
            mDraftScheduledViewModel?.setDraftData(thoughtId);
            mDraftScheduledViewModel?.getmDraftFeed()
                ?.observe(viewLifecycleOwner) { draftPostEntity ->
                    // Fills the draft's attachments; the form is then filled from the entity.
                    draftPostEntity?.let { onDraftLoaded(it) }
                    mPostData = CreateNewPostActivity.NewPostData.getEntityData(draftPostEntity)
                    // Drafts hide the schedule date and time labels.
                    txtScheduleDate.setVisibility(View.GONE)
                    txtScheduleTime.setVisibility(View.GONE)
                    setUpData()
                }
        } else {
            // Scheduled path: onDraftLoaded is not called, so the preloaded attachment lists are
            // not filled from the entity here. The schedule row is shown and formatted before
            // setUpData runs.
            mDraftScheduledViewModel?.setScheduledData(thoughtId);
            mDraftScheduledViewModel?.getmScheduledFeed()
                ?.observe(viewLifecycleOwner) { scheduledPostEntity ->
                    mPostData =
                        CreateNewPostActivity.NewPostData.getEntityData(scheduledPostEntity)
                    scheduledContainer.visibility = View.VISIBLE
                    scheduledView.visibility = View.VISIBLE
                    setUpScheduleData()
                    setUpData()
                }
        }
        return view
    }

    private lateinit var editorView: View

    /**
     * Treats schedule_dueDate as epoch milliseconds. The date shows as "MMM dd" when its year is
     * the current year and as "MMM dd, yyyy" otherwise, and the time shows as "hh:mm a".
     */
    private fun setUpScheduleData() {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = mPostData!!.schedule_dueDate
        val sdfSameYear = SimpleDateFormat("MMM dd, yyyy")
        val sdf = SimpleDateFormat("MMM dd")
        val sdfTime = SimpleDateFormat("hh:mm a")
        val selectedYear = calendar[Calendar.YEAR]
        val currentYear = Calendar.getInstance()[Calendar.YEAR]
        if (selectedYear == currentYear) {
            txtScheduleDate.text = sdf.format(Date(calendar.timeInMillis))
        } else {
            txtScheduleDate.text = sdfSameYear.format(Date(calendar.timeInMillis))
        }
        txtScheduleTime.text = sdfTime.format(Date(calendar.timeInMillis))
    }

    /**
     * Shows the post loaded into mPostData: its classroom becomes the selection once it is read
     * from the database, the host receives the data, then the editor fields are filled from it.
     */
    private fun setUpData() {
        // Only the first chosen classroom is looked up. With none, the classroom step is skipped,
        // but the host update and setUpEditData still run.
        val nid = mPostData?.chosenClassrooms?.firstOrNull()?.nid
        if (nid != null) {
            val classroomById = ViewModelProvider(this).get(ClassroomViewModel::class.java)
                .getClassroomById(nid.toString()) as LiveData<ClassroomEntity>
            // EditDraftScheduledPostClassroomObserver receives the LiveData and this fragment.
            // setUpViewModel then runs the announcement and comment-locking checks for the same
            // classroom.
            classroomById.observe(viewLifecycleOwner, EditDraftScheduledPostClassroomObserver(classroomById, this))
            setUpViewModel(nid)
        }
        updateEditPostListener.onUpdateEditData(mPostData)
        setUpEditData()
    }

    /**
     * Holds helpers that take the fragment as an extension receiver or as a parameter. Inside
     * them, this@onDraftLoaded or the fragment parameter names the instance being filled.
     */
    companion object {

        // Fills the screen from a saved draft: text, flags, attachments and context,
        // then wires up the deadline switch.
        private fun EditDraftScheduledPostFragment.onDraftLoaded(
            draft: DraftPostEntity
        ) {

            if (!this@onDraftLoaded.stopObserving) {
                var post = draft.thought

                // The editor, the classroom selection and the preloaded attachments are cleared
                // first, so a repeated load does not mix in a previous draft's text, classroom or
                // attachments.
                this@onDraftLoaded.edRichText.fromHtml("")
                this@onDraftLoaded.addPreloadedAttachmentPostList.clear()
                this@onDraftLoaded.addPreloadedInitialAttachmentPostList.clear()

                this@onDraftLoaded.mSelectedClassroom.clear()
                // A fresh holder is created only when there is none, so every ?. setter below
                // takes effect.
                if (this@onDraftLoaded.mPostData == null) {
                    this@onDraftLoaded.mPostData = CreateNewPostActivity.NewPostData()
                }

                // The draft's single classroom id drives both the checks in setUpViewModel and the
                // one classroom added to mSelectedClassroom below.
                val nid: Int = draft.nid

                this@onDraftLoaded.setUpViewModel(nid)

                val classroomName = draft.classroom
                val isAnonymous = draft.isAnonymous
                val isAnnouncement = draft.isAnnouncement
                val sendAnnouncementNotification =
                    draft.announcementNotification
                val sendAnnouncementEmail = draft.announcementMail

                // The stored flags are ints. Only 1 counts as true; 0 or any other value sets
                // false.
                this@onDraftLoaded.mPostData?.setAnnouncement(isAnnouncement == 1)
                this@onDraftLoaded.mPostData?.setAnnouncementEmail(sendAnnouncementEmail == 1)
                this@onDraftLoaded.mPostData?.setAnnouncementNotification(
                    sendAnnouncementNotification == 1
                )
                this@onDraftLoaded.mPostData?.setAnonymous(isAnonymous == 1)

                val classroom = Classroom(nid)
                classroom.name = classroomName
                this@onDraftLoaded.mSelectedClassroom.add(classroom)

                // Strip trailing line breaks from the post text
                while (post.endsWith("<br>")) {
                    // Each pass removes one "<br>" (4 characters). "<br />" (6 characters) is
                    // stripped only afterwards, so text ending "<br /><br>" first loses the "<br>"
                    // and then the "<br />".
                    post = post.substring(0, post.length - 4)
                }

                while (post.endsWith("<br />")) {
                    post = post.substring(0, post.length - 6)
                }

                this@onDraftLoaded.mPostData?.setPostText(post)

                // draft.attachment and draft.context are JSON texts, parsed into trees here. Each
                // section below is read only when its key is present.
                val attachments =
                    App.objectMapper.readTree(draft.attachment)
                val context =
                    App.objectMapper.readTree(draft.context)

                // A homework deadline makes the post HOMEWORK. The one timestamp is stored as both
                // the due date and the due time.
                if (attachments != null) {
                    if (attachments.has(
                            "homework"
                        ) && attachments.get("homework").has(
                            "deadline"
                        )
                    ) {
                        this@onDraftLoaded.postType = Contract.PostType.HOMEWORK
                        val deadline =
                            attachments["homework"]["deadline"]
                                .asLong()
                        this@onDraftLoaded.mPostData?.setHomework_dueDate(deadline)
                        this@onDraftLoaded.mPostData?.setHomework_dueTime(deadline)
                    }
                    // Poll choices make the post a QUESTION only when no deadline has already made
                    // it HOMEWORK.
                    if (attachments.has(
                            "poll"
                        ) && attachments.get("poll").has(
                            "choices"
                        )
                    ) {

                        if (this@onDraftLoaded.postType == null)
                            this@onDraftLoaded.postType =
                                Contract.PostType.QUESTION

                        val choices: JsonNode =
                            attachments.get("poll").get("choices")
                        val choiceIterator = choices.iterator()
                        val poll_options = ArrayList<String>()

                        while (choiceIterator.hasNext()) {
                            val options = choiceIterator.next()
                            val poll_name = options.get(
                                "title"
                            ).asText()
                            poll_options.add(poll_name)
                            val nPostData = this@onDraftLoaded.mPostData!!

                            // isPollEditable only ever goes from true to false here: the first
                            // choice with at least one vote locks the poll, and later choices are
                            // not checked again.
                            if (nPostData.isPollEditable) {
                                if (options.has("num_votes") &&
                                    options.get(
                                        "num_votes"
                                    ).asInt() > 0
                                ) {
                                    nPostData.isPollEditable = false
                                }
                            }
                        }

                        this@onDraftLoaded.mPostData?.setPoll_options(poll_options)
                    }
                    if (attachments.has(
                            "poll"
                        ) && attachments.get("poll").has(
                            "poll_type"
                        )
                    ) {
                        // Multiple choice is set exactly when poll_type is 1; any other value
                        // gives single choice.
                        this@onDraftLoaded.mPostData?.setPollMultiplechoice(
                            attachments.get("poll")
                                .get("poll_type").asInt() == 1
                        )
                    }

                    // Each image becomes an "image" model with its fid, title, href and optional
                    // download URL. The same object goes into both preloaded lists, so a change to
                    // it shows in both.
                    if (attachments.has("images")) {
                        val imagesNode = attachments["images"]
                        val images =
                            imagesNode.iterator()
                        while (images.hasNext()) {
                            val imageObj = images.next()
                            val title =
                                imageObj.get("title").asText()
                            val fid = imageObj.get("fid").asInt()
                            val href =
                                imageObj.get("href").asText()

                            var download: String? = null
                            // A download value equal to the text "null" counts as missing.
                            if (imageObj.has("download") &&
                                imageObj.get("download").asText() != "null"
                            ) {
                                download = imageObj.get("download").asText()
                            }
                            val instructionModel = InstructionModel()
                            instructionModel.setFid(fid)
                            instructionModel.setTitle(title)
                            instructionModel.setHref(href)
                            instructionModel.setDownloadUrl(download)
                            instructionModel.setFileMime("image")
                            this@onDraftLoaded.addPreloadedAttachmentPostList.add(instructionModel)
                            this@onDraftLoaded.addPreloadedInitialAttachmentPostList.add(
                                instructionModel
                            )
                        }
                    }

                    // Each link becomes a "link" model whose preview holds the href as link, url
                    // and href at once, plus its title, thumbnail and description.
                    if (attachments.has("links")) {
                        val links = attachments["links"]
                        val linkIterator =
                            links.iterator()
                        while (linkIterator.hasNext()) {
                            val linkObj = linkIterator.next()
                            val title =
                                linkObj.get("title").asText()
                            val link = linkObj.get(
                                "href"
                            ).asText()
                            val thumbNail = linkObj.get(
                                "thumbnail"
                            ).asText()
                            val description = linkObj.get(
                                "description"
                            ).asText()
                            val instructionModel = InstructionModel()
                            val previewLinkModel = PreviewLinkModel()
                            previewLinkModel.setLink(link)
                            previewLinkModel.setUrl(link)
                            previewLinkModel.setThumbnail(thumbNail)
                            previewLinkModel.setDescription(description)
                            previewLinkModel.setTitle(title)
                            previewLinkModel.setHref(link)
                            instructionModel.setPreviewLinkModel(previewLinkModel)
                            instructionModel.setFileMime("link")
                            this@onDraftLoaded.addPreloadedAttachmentPostList.add(instructionModel)
                            this@onDraftLoaded.addPreloadedInitialAttachmentPostList.add(
                                instructionModel
                            )
                        }
                    }

                    // For videos, a playable stream replaces the href when one exists, tried in
                    // this order: "vnd.apple.mpegurl", then "application/vnd.apple.mpegurl", then
                    // "mp4". Only the first thumbnail is kept.
                    if (attachments.has("videos")) {
                        val videos = attachments["videos"]
                        val iterator =
                            videos.iterator()
                        while (iterator.hasNext()) {
                            val videoObj = iterator.next()
                            val title =
                                videoObj.get("title").asText()
                            val fid = videoObj.get("fid").asInt()
                            var thumbnail: String? = null

                            if (videoObj.has("thumbnails") &&
                                videoObj.get("thumbnails").iterator().hasNext()
                            ) {
                                thumbnail =
                                    videoObj["thumbnails"].iterator().next().asText()
                            }
                            var link: String? = null
                            if (videoObj.has("href")) {
                                link = videoObj.get(
                                    "href"
                                ).asText()
                            }

                            if (videoObj.has("playable")) {
                                val vid_src = videoObj["playable"]

                                if (vid_src.has(
                                        "vnd.apple.mpegurl"
                                    )
                                ) {
                                    link = vid_src["vnd.apple.mpegurl"].asText()
                                } else if (vid_src.has(
                                        "application/vnd.apple.mpegurl"
                                    )
                                ) {
                                    link =
                                        vid_src["application/vnd.apple.mpegurl"].asText()
                                } else if (vid_src.has(
                                        "mp4"
                                    )
                                ) {
                                    link = vid_src["mp4"].asText()
                                }
                            }
                            val instructionModel = InstructionModel()
                            instructionModel.setFid(fid)
                            instructionModel.setTitle(title)
                            instructionModel.setHref(link)
                            var download: String? = null
                            if (videoObj.has("download") &&
                                videoObj.get("download").asText() != "null"
                            ) {
                                download = videoObj.get("download").asText()
                            }
                            instructionModel.setDownloadUrl(download)
                            instructionModel.setThumbnail(thumbnail)
                            instructionModel.setFileMime("video")
                            this@onDraftLoaded.addPreloadedAttachmentPostList.add(instructionModel)
                            this@onDraftLoaded.addPreloadedInitialAttachmentPostList.add(
                                instructionModel
                            )
                        }
                    }

                    // Audio uses the same playable lookup but tries
                    // "application/vnd.apple.mpegurl" before "vnd.apple.mpegurl" and falls back to
                    // "mpeg". Its link starts as an empty string rather than null.
                    if (attachments.has("audios")) {
                        val audios = attachments["audios"]
                        val iterator =
                            audios.iterator()
                        while (iterator.hasNext()) {
                            val videoObj = iterator.next()
                            val title =
                                videoObj.get("title").asText()
                            val fid = videoObj.get("fid").asInt()
                            var link = ""
                            if (videoObj.has("href")) {
                                link = videoObj.get(
                                    "href"
                                ).asText()
                            }

                            if (videoObj.has("playable")) {
                                val vid_src = videoObj["playable"]

                                if (vid_src.has(
                                        "application/vnd.apple.mpegurl"
                                    )
                                ) {
                                    link =
                                        vid_src["application/vnd.apple.mpegurl"].asText()
                                } else if (vid_src.has(
                                        "vnd.apple.mpegurl"
                                    )
                                ) {
                                    link = vid_src["vnd.apple.mpegurl"].asText()
                                } else if (vid_src.has(
                                        "mpeg"
                                    )
                                ) {
                                    link = vid_src["mpeg"].asText()
                                }
                            }

                            val instructionModel = InstructionModel()
                            instructionModel.setFid(fid)
                            instructionModel.setTitle(title)
                            instructionModel.setHref(link)
                            var link_download: String? = null
                            if (videoObj.has("download") &&
                                videoObj.get("download").asText() != "null"
                            ) {
                                link_download = videoObj.get("download").asText()
                            }
                            instructionModel.setDownloadUrl(link_download)
                            instructionModel.setFileMime("audio")
                            this@onDraftLoaded.addPreloadedAttachmentPostList.add(instructionModel)
                            this@onDraftLoaded.addPreloadedInitialAttachmentPostList.add(
                                instructionModel
                            )
                        }
                    }
                    // Files are split by document_type. OneDrive and Google documents are rebuilt
                    // as drive models using their href. Anything else becomes a plain "file" whose
                    // link prefers preview over href and whose extension comes from filemime.
                    if (attachments.has("files")) {
                        val audios = attachments["files"]
                        val iterator =
                            audios.iterator()
                        while (iterator.hasNext()) {
                            val videoObj = iterator.next()
                            val title =
                                videoObj.get("title").asText()
                            val fid = videoObj.get("fid").asInt()
                            val fileMimeTypeOnedrive =
                                videoObj.get("filemime").asText()
                            val documentType =
                                videoObj.get("document_type").asText()

                            var link: String? = null
                            if (videoObj.has("preview")) {
                                link = videoObj.get("preview").asText()
                            } else if (videoObj.has("href")) {
                                link = videoObj.get(
                                    "href"
                                ).asText()
                            }

                            val instructionModel = InstructionModel()

                            var link_download: String? = null
                            if (videoObj.has("download") &&
                                videoObj.get("download").asText() != "null"
                            ) {
                                link_download = videoObj.get("download").asText()
                            }

                            when (documentType) {
                                "onedrive-simple-document" -> {
                                    if (videoObj.has("href")) {
                                        link = videoObj.get("href").asText()
                                    }
                                    val one_d = OneDriveModel()
                                    one_d.setLink(link)
                                    one_d.setmName(title)
                                    instructionModel.setFid(fid)
                                    instructionModel.setOneDriveModel(one_d)
                                    instructionModel.setFileMime("onedrive")
                                }
                                "google-simple-document" -> {
                                    if (videoObj.has("href")) {
                                        link = videoObj.get("href").asText()
                                    }
                                    val googleDrive = GoogleDriveModel()
                                    googleDrive.setUrl(link)
                                    googleDrive.setEmbedUrl(link)
                                    googleDrive.setName(title)
                                    instructionModel.setFid(fid)
                                    instructionModel.setGoogleDriveModel(googleDrive)
                                    instructionModel.setFileMime("gdrive")
                                }
                                else -> {
                                    instructionModel.setFid(fid)
                                    instructionModel.setTitle(title)
                                    instructionModel.setHref(link)
                                    instructionModel.setDownloadUrl(link_download)
                                    instructionModel.setFileMime("file")
                                    instructionModel.setFileExtension(
                                        fileMimeTypeOnedrive
                                    )
                                }
                            }
                            this@onDraftLoaded.addPreloadedAttachmentPostList.add(instructionModel)
                            this@onDraftLoaded.addPreloadedInitialAttachmentPostList.add(
                                instructionModel
                            )
                        }
                    }
                }

                // Each remaining context entry becomes a "material" attachment. It carries the
                // entity id, type and context type, and, when an entity object is present, its
                // title, cover image, page count and the draft's classroom id as nid.
                if (context != null) {
                    val contextIterator: Iterator<JsonNode> = context.elements()
                    while (contextIterator.hasNext()) {

                        val contextNode = contextIterator.next()

                        // Terms and users are not shown as material attachments
                        if (contextNode.has(
                                "entity_type"
                            ) && (contextNode["entity_type"].asText() ==
                                    "taxonomy_term" ||
                                    contextNode["entity_type"].asText() ==
                                    "user")
                        ) {
                            continue
                        }

                        val instructionModel = InstructionModel()

                        instructionModel.setFileMime("material")

                        val entity_details = Mentions()

                        if (contextNode.has("entity_id")) {
                            entity_details.setEntityId(
                                contextNode["entity_id"].asInt()
                            )
                        }

                        if (contextNode.has("entity_type")) {
                            entity_details.setEntityType(contextNode["entity_type"].asText())
                        }

                        if (contextNode.has(
                                "context_type"
                            )
                        ) {
                            entity_details.setContextType(
                                contextNode["context_type"].asText()
                            )
                        }
                        if (contextNode.has(
                                "entity"
                            )
                        ) {
                            if (contextNode["entity"]
                                    .has("title")
                            ) {
                                entity_details.setLabel(
                                    contextNode["entity"]["title"].asText()
                                )
                            }
                            entity_details.nid = nid.toLong()
                            if (contextNode["entity"]
                                    .has("cover_image")
                            ) {
                                entity_details.image = contextNode["entity"]["cover_image"].asText()
                            }
                            if (contextNode["entity"]
                                    .has("num_pages")
                            ) {
                                entity_details.numPages = contextNode["entity"]["num_pages"].asInt()
                            }
                        }

                        instructionModel.setMaterialModel(entity_details)

                        this@onDraftLoaded.addPreloadedAttachmentPostList.add(instructionModel)
                        this@onDraftLoaded.addPreloadedInitialAttachmentPostList.add(
                            instructionModel
                        )
                    }
                }

                // A post with neither a deadline nor a poll is stored as THOUGHT.
                this@onDraftLoaded.mPostData?.setPostType(
                    this@onDraftLoaded.postType ?: Contract.PostType.THOUGHT
                )

                // The host receives the filled data before setUpEditData draws the editor from it.
                this@onDraftLoaded.updateEditPostListener.onUpdateEditData(
                    this@onDraftLoaded.mPostData
                )

                this@onDraftLoaded.setUpEditData()
                // setUpEditData already ends by setting the tag listener; this call sets it again
                // after the load.
                atTag?.setUpTagApiListener(this@onDraftLoaded)

                (activity as EditDraftScheduledPostActivity)
                    .deadlineSwitch.setOnCheckedChangeListener { _, isChecked ->
                        if (!isChecked) {
                            // getPostData reads the host activity's data, not mPostData. Turning
                            // the deadline off clears that data's due date and time before the row
                            // and post type are updated; the type then falls back to QUESTION when
                            // the poll switch is on, and THOUGHT otherwise.
                            getPostData()?.setHomework_dueTime(0)
                            getPostData()?.setHomework_dueDate(0)
                        }

                        this@onDraftLoaded.showDeadlineContainer(
                            isChecked
                        )

                        if (isChecked) {
                            (activity as EditDraftScheduledPostActivity).attachmentBottomSheetBehaviour.state =
                                BottomSheetBehavior.STATE_HIDDEN
                        }
                        if (isChecked) {
                            getPostData()?.setPostType(Contract.PostType.HOMEWORK)
                        } else {
                            if ((activity as EditDraftScheduledPostActivity)
                                    .pollSwitch.isChecked
                            ) {
                                getPostData()?.setPostType(Contract.PostType.QUESTION)
                            } else {
                                getPostData()?.setPostType(Contract.PostType.THOUGHT)
                            }
                        }
                        setPostType(getPostData()?.getPostType())
                    }
            }
        }

        /**
         * Does the same steps as the deadline switch listener set in onDraftLoaded, but takes the
         * fragment as a parameter. Turning the deadline on also hides the host's attachment sheet.
         */
        private fun onHomeworkSwitchChanged(
            fragment: EditDraftScheduledPostFragment,
            compoundButton: CompoundButton,
            isChecked: Boolean
        ) {
            if (!isChecked) {
                fragment.getPostData()?.setHomework_dueTime(0L)

                fragment.getPostData()?.setHomework_dueDate(0L)
            }
            fragment.showDeadlineContainer(isChecked)
            if (isChecked) {
                (fragment.activity as EditDraftScheduledPostActivity)
                    .attachmentBottomSheetBehaviour
                    .setState(BottomSheetBehavior.STATE_HIDDEN)
            }
            if (isChecked) {
                fragment.getPostData()?.setPostType(Contract.PostType.HOMEWORK)
            } else if ((fragment.activity as EditDraftScheduledPostActivity).
                pollSwitch.isChecked
            ) {
                fragment.getPostData()?.setPostType(Contract.PostType.QUESTION)
            } else {
                fragment.getPostData()?.setPostType(Contract.PostType.THOUGHT)
            }
            fragment.setPostType(fragment.getPostData()?.getPostType())
        }
    }

    /**
     * Pairs with the register call in onCreateView. The bus keeps a reference to registered
     * subscribers and would keep delivering to this fragment after its views are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Adds every chip, then, after layout, keeps only as many chips as the position of the last
     * completely visible one and folds the rest into a "+N more" chip. Example: with 5 classrooms
     * and position 2 last fully visible, chips 0 and 1 stay, followed by "+3 more".
     */
    private fun setUpClassroomChips() {
        classroomChipsLayout.requestLayout()
        classroomChipsLayout.visibility = View.VISIBLE
        for (i in 0 until mSelectedClassroomChips.size)
            classroomChipsLayout.addSelectedChip(mSelectedClassroomChips[i])

        classroomChipsLayout.chipRecyclerView.layoutManager!!.scrollToPosition(0)
        classroomChipsLayout.invalidate()
        // Posted so the visible positions are read after the chips have been laid out.
        // coerceAtLeast(0) turns a negative position, meaning none is completely visible, into 0.
        // Any exception is only printed.
        classroomChipsLayout.post(Runnable {
            try {
                val maxVisibleItems: Int = (classroomChipsLayout.chipRecyclerView.layoutManager
                        as ChipsLayoutManager).findLastCompletelyVisibleItemPosition().coerceAtLeast(0)

                // Keep only the chips that fit and collapse the rest into a "+N more" chip
                if (mSelectedClassroomChips.size > 0) {
                    classroomChipsLayout.clearSelectedChips()
                    for (i in 0 until maxVisibleItems) classroomChipsLayout.addSelectedChip(mSelectedClassroomChips[i])
                    if (mSelectedClassroom.size - maxVisibleItems > 0) {
                        classroomChipsLayout.addSelectedChip(Chip().apply { uid = ""; name = "+" + (mSelectedClassroomChips.size - maxVisibleItems) + " more" })
                        classroomChipsLayout.maxRows = 3
                        classroomChipsLayout.requestLayout()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })

        if (mSelectedClassroomChips.isEmpty()) classroomChipsLayout.visibility =
            View.GONE else classroomChipsLayout.visibility = View.VISIBLE
    }

    /**
     * Animates the change over 150 ms. The recorder's chronometer becomes invisible and its
     * container is removed from the layout, while the child fragment stays attached.
     */
    override fun closeAudioRecorder() {
        val explode = AutoTransition()
        explode.duration = 150
        TransitionManager.beginDelayedTransition(view as ViewGroup?, explode)
        getPostAudioRecorderFragment()?.chrono?.visibility = View.INVISIBLE
        view?.findViewById<FrameLayout>(R.id.audio_container_fragment)?.visibility =
            View.GONE
    }

    /**
     * The position belongs to the tapped adapter row. The list passed on is
     * attachmentListForSharedTransition, which flattens grouped media back into single items.
     */
    override fun onItemAttachmentClick(
        instructionModel: InstructionModel?,
        view: View,
        position: Int
    ) {
        initiateSharedTransitionListener.onInitiateSharedTransition(
            instructionModel,
            view,
            position,
            attachmentListForSharedTransition
        )
    }

    /**
     * Creates the tool items, adds them to the toolbar in display order and binds the toolbar to
     * the editor. The link, close and remove-format items call back into this fragment through
     * onAddLink, onCloseEditor and onRemoveFormat.
     */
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
        // Posted so the width is read after the editor layout has been laid out.
        editorLayout.post(createEditorWidthRunnable(this))
        atTag?.setUpTagApiListener(this)
    }

	// Remembers the editor width once the layout has been measured
	private fun createEditorWidthRunnable(fragment: EditDraftScheduledPostFragment): Runnable? {
		return Runnable {
			// A zero width, as seen before measurement, leaves the stored width unchanged.
			if (fragment.editorLayout.measuredWidth != 0) fragment.editorLayoutMeasuredWidth =
				fragment.editorLayout.measuredWidth
		}
	}

	/**
	 * Hides the recorder container with a 200 ms transition. The child fragment itself is not
	 * removed.
	 */
	fun hideAudioContainer() {
		val transition: Transition = AutoTransition()
		transition.duration = 200
		TransitionManager.beginDelayedTransition(
			view as ViewGroup?, transition
		)
		val fragmentContainer = view?.findViewById<FrameLayout>(
			R.id.audio_container_fragment
		)
		fragmentContainer?.visibility = View.GONE
	}

	/**
	 * Redraws everything from mPostData: the chips (without a hashtag request), the attachment
	 * rows, the deadline or poll rows chosen by postType, and then the editor text. The tag
	 * listener is detached while this runs, so filling the text cannot reach onInitiateApi or
	 * onUpdateText.
	 */
	private fun setUpEditData() {
		setUpClassroomChips(false)
		atTag?.setUpTagApiListener(null)
		setUpRecyclerViewForListingAttachment()
		if (postType == Contract.PostType.HOMEWORK) {
			dueDateContainer.visibility = View.VISIBLE
			dueDateView.visibility = View.VISIBLE
			// Due date and time are multiplied by 1000, so here they are read as epoch seconds.
			// The date shows as "dd MMM, yyyy" and the time as "hh:mm a".
			if (mPostData?.homework_dueDate != null) {
				val sdf = SimpleDateFormat("dd MMM, yyyy")
				txtDueDate.text = sdf.format(java.util.Date(mPostData?.homework_dueDate!! * 1000))
			}
			if (mPostData?.homework_dueTime != null) {
				val sdf = SimpleDateFormat("hh:mm a")
				txtDueTime.text = sdf.format(java.util.Date(mPostData?.homework_dueTime!! * 1000))
			}
			// For homework, the poll row appears only when options exist. Its count reads "1
			// option" or "N options" depending on the size.
			if (mPostData?.poll_options != null && mPostData?.poll_options!!.isNotEmpty()) {
				pollContainer.visibility = View.VISIBLE
				txtPollOptionCount.text =
					mPostData?.poll_options!!.size.toString() + " " + if (mPostData?.poll_options!!.size > 1) getString(
						R.string.options
					) else getString(
						R.string.option
					)
			}
		} else if (postType == Contract.PostType.QUESTION) {
			// For a question with options, the poll row shows its count in place of the poll icon.
			// updatePollOptionCount then rewrites the same count label with its own strings.
			if (mPostData?.poll_options != null && mPostData?.poll_options!!.isNotEmpty()) {
				pollContainer.visibility = View.VISIBLE
				pollView.visibility = View.VISIBLE
				txtPoll.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
				txtPollOptionCount.visibility = View.VISIBLE
				ivPoll.visibility = View.GONE
				txtPollOptionCount.text =
					mPostData?.poll_options!!.size.toString() + " " + if (mPostData?.poll_options!!.size > 1) getString(
						R.string.options
					) else getString(
						R.string.option
					)
				updatePollOptionCount(mPostData?.poll_options!!.size)
			}
		}
		setRichTextData()
		atTag?.setUpTagApiListener(this)
	}

	// Loads the post body and turns its entity links back into tag spans
	private fun setRichTextData() {
		edRichText.fromHtml(mPostData!!.postText)
		// Each extracted link whose title occurs in the loaded text, and whose anchor has an
		// entity-id attribute, is swapped for a tag. The link's rendered text is deleted at the
		// title's first occurrence and a tag with that id and type is inserted there.
		val hrefsMap =
			HrefExtractor().getHrefLinks(mPostData?.postText)
		if (hrefsMap.isNotEmpty()) {
			for (model in hrefsMap) {
				val textIndex = edRichText.editableText.indexOf(model.title)
				if (textIndex != -1) {
					val doc = Jsoup.parse(model.link)
					val links = doc.select("a").first()!!
					if (links.hasAttr("entity-id")) {
						val entityId = links.attr("entity-id")
						val entityType = links.attr("entity-type")
						val atItem = AtItem(entityType, model.title, entityId, null)
						edRichText.editableText.delete(
							textIndex,
							textIndex + Html.fromHtml(model.link).length
						)
						atTag?.insertMaterialAtIndex(atItem, textIndex)
					}
				}
			}
		}
	}

    /**
     * Looks up the views and wires the editor's touch, focus, clipboard and text listeners. It
     * must run before setUpListener and setUpData, which use the fields set here. setUpToolbar is
     * called only once edRichText and mRichTextToolbar are assigned.
     */
    private fun initViews(rootView: View) {

        txtScheduleLabel = rootView.findViewById(R.id.txt_schedule_label)
        txtDeadlineLabel = rootView.findViewById(R.id.txt_due_label)
        txtScheduleLabel.visibility = View.GONE
        txtDeadlineLabel.visibility = View.VISIBLE

        classroomInputLayout = rootView.findViewById(R.id.classroom_input_layout)

        txtEditor = rootView.findViewById(R.id.txt_editor)
        txtEditor.typeface = Typeface.createFromAsset(
            activity?.assets,
            "fonts/TimesNewRomanPS-BoldMT.ttf"
        )

        mRichTextToolbar = rootView.findViewById(R.id.areToolbar)

        ivPoll = rootView.findViewById(R.id.iv_poll)
        ivBottomSchedule = rootView.findViewById(R.id.iv_bottom_schedule)

        // The schedule icon opens the attachment sheet fully expanded.
        ivBottomSchedule.setOnClickListener {

            attachmentBottomSheetListener?.onAttachmentBottomSheet(BottomSheetBehavior.STATE_EXPANDED)

        }

        txtPollOptionCount = rootView.findViewById(R.id.txt_poll_option_count)

        ivRightArrow = rootView.findViewById(R.id.ivRightArrow)
        ivRightArrow.visibility = View.GONE

        hashTagContainer = rootView.findViewById(R.id.hash_tag_container)
        hashTagAdapter = PostHashTagAdapter(requireActivity(), mListHashTag, this)
        hashTagRecyclerView = rootView.findViewById(R.id.hash_tag_recyclerview)
        hashTagRecyclerView.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        hashTagRecyclerView.adapter = hashTagAdapter

        clipboardPasteLinkContainer = rootView.findViewById(R.id.clipboard_paste_link_container)
        // Once the system UI reports itself visible, focusing the editor no longer pops up the
        // paste row.
        clipboardPasteLinkContainer.setOnSystemUiVisibilityChangeListener { visibility ->
            if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                showPasteContainer = false
            }
        }

        dueDateView = rootView.findViewById(R.id.due_date_view)
        pollView = rootView.findViewById(R.id.poll_view)
        txtLink = rootView.findViewById(R.id.txt_link)
        txtPaste = rootView.findViewById(R.id.txt_paste)


        // Paste gives the shown URL to the editor's current link drawable, when the link style
        // returns one, and then calls viewToInternal. Without a target drawable, only the row is
        // hidden.
        txtPaste.setOnClickListener { v ->
            clipboardPasteLinkContainer.visibility = View.GONE

            val LinkDrawable = edRichText.getTargetDrawable(
                ARE_Style_Link.STYLE_LINK,
                arrayOf(ARE_Style_Link.NORMAL)
            )
            if (LinkDrawable != null) {

                val uri = Uri.parse(txtLink.text.toString())

                val linkDrawable = LinkDrawable as ARE_Style_Link.LinkDrawable

                linkDrawable.url = uri.toString()
                edRichText.viewToInternal()
            }

        }

        // Any touch on the root hides the paste row and clears focus from both inputs. Returning
        // false lets the touch continue to the view's normal handling.
        rootView.setOnTouchListener { v, event ->
            if (clipboardPasteLinkContainer.visibility == View.VISIBLE) {
                clipboardPasteLinkContainer.visibility = View.GONE
            }
            classroomChipsLayout.clearClassroomInputEditTextFocus()
            edRichText.clearFocusLocally()
            false
        }

        // The chips are display-only: they cannot be deleted, the text input is hidden and images
        // are loaded by GlideRenderer.
        classroomChipsLayout = rootView.findViewById(R.id.classroom_chips)
        classroomChipsLayout.setInputHint("Share With")
        classroomChipsLayout.setShowDetailedChipsEnabled(false)
        classroomChipsLayout.setVerticalScrollBarEnabled(false)
        classroomChipsLayout.chipsInputEditText.visibility = View.GONE
        classroomChipsLayout.setImageRenderer(GlideRenderer())

        shareWithContainer = rootView.findViewById(R.id.share_with_container)

        classroomChipsLayout.visibility = View.GONE

        classroomChipsLayout.setChipsDeletable(false)

        edRichText = rootView.findViewById(R.id.ed_rich_text)
        // Toggles the paste row. If the row is already showing it is hidden; otherwise it shows
        // the first URL in the list and drops the editor's focus.
        edRichText.setLinkClipboardListener(AREditText.LinkClipboardListener { list ->

            if (clipboardPasteLinkContainer.visibility == View.VISIBLE) {
                clipboardPasteLinkContainer.visibility = View.GONE
            } else {
                clipboardPasteLinkContainer.visibility = View.VISIBLE
                txtLink.text = list[0]

                edRichText.clearFocusLocally()

            }
        })

        // While txtShare is not visible, its colour signals whether the editor holds any text.
        edRichText.setTextWatcherListener(AREditText.TextWatcherListener { text ->

            if (txtShare.visibility != View.VISIBLE) {
                if (text.isNotEmpty()) txtShare.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorPostHint))
                else txtShare.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorPostDes))
            }
        })

        setUpToolbar(rootView)

        // A touch hides a visible paste row instead of giving haptic feedback. Returning false
        // keeps normal cursor handling.
        edRichText.setOnTouchListener { v, event ->
            if (clipboardPasteLinkContainer.visibility == View.VISIBLE) {
                clipboardPasteLinkContainer.visibility = View.GONE
            } else {
                edRichText.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            }
            false
        }
        // On gaining focus, the classroom input loses focus. A visible paste row is hidden;
        // otherwise the row is shown only while showPasteContainer is still true, and the flag is
        // then cleared so this happens once.
        edRichText.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                classroomChipsLayout.setInputFocus(false)
                if (clipboardPasteLinkContainer.visibility == View.VISIBLE) {
                    clipboardPasteLinkContainer.visibility = View.GONE
                } else {
                    if (showPasteContainer) {
                        clipboardPasteLinkContainer.visibility = View.VISIBLE
                        showPasteContainer = false
                    }
                }
            }
        }

        // The rich text card starts hidden. openAnim hides it, closeAnim shows it when the editor
        // has shrunk, and tapping it focuses the editor.
        rootView.findViewById<CardView>(R.id.rich_text_cardview).visibility = View.GONE
        rootView.findViewById<CardView>(R.id.rich_text_cardview)
            .setOnClickListener { v -> edRichText.requestFocus() }

        postSettingCollapsedContainer = rootView.findViewById(R.id.post_setting_collapsed_container)

        // The host activity is cast to CreatePostAttachmentAdapter.MoreContainerListener here, so
        // it must implement that interface.
        this.attachmentAdapter = CreatePostAttachmentAdapter(
            requireActivity(),
            attachmentList,
            this,
            (activity as CreatePostAttachmentAdapter.MoreContainerListener),

            App.getInstance().pvtSiteInfo)

        txtShare = rootView.findViewById(R.id.txt_share)

        dueDateContainer = rootView.findViewById(R.id.due_date_container)

        txtDueDate = rootView.findViewById(R.id.txt_due_date)
        txtDueTime = rootView.findViewById(R.id.txt_due_time)
        pollContainer = rootView.findViewById(R.id.poll_container)

        txtPoll = rootView.findViewById(R.id.txt_poll)
        attachmentRecycler = rootView.findViewById(R.id.attachment_recycler)

        val linearLayoutManager = LinearLayoutManager(requireActivity())
        // stackFromEnd lays the rows out from the bottom of the list.
        linearLayoutManager.stackFromEnd = true
        attachmentRecycler.layoutManager = linearLayoutManager
        attachmentRecycler.adapter = attachmentAdapter


        (activity as EditDraftScheduledPostActivity).attachmentBottomSheetBehaviour.setBottomSheetCallback(EditDraftScheduledPostBottomSheetCallback())

    }

    /**
     * Replaces the whole editor text with the clipboard URL spanned as a link, requests its
     * preview so the 422 branch can add the link attachment, then clears and hides the paste row.
     */
    private fun onPasteLinkClick(fragment: EditDraftScheduledPostFragment, it: View) {
        val string = SpannableString(fragment.linkFromClipboard)
        val areUrlSpan = AreUrlSpan(fragment.linkFromClipboard)
        string.setSpan(
            areUrlSpan,
            0,
            fragment.linkFromClipboard?.length ?: 0,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        fragment.edRichText.setText(string)
        fragment.addLinkToAttachmentList()
        fragment.clipboardPasteLinkContainer.visibility = View.GONE
        fragment.txtLink.text = ""
    }

    private fun onClosePasteLinkTouch(fragment: EditDraftScheduledPostFragment, it: View, event: MotionEvent): Boolean {
        // Returning false lets the view still handle the touch normally.
        if (event.action == MotionEvent.ACTION_UP) {
            fragment.txtLink.text = ""
            fragment.clipboardPasteLinkContainer.visibility = View.GONE
        }
        return false
    }

    /**
     * Requests one preview per link found. Each reply handled by the 422 branch adds one link
     * attachment.
     */
    private fun onLinksFound(fragment: EditDraftScheduledPostFragment, it: List<String>) {
        it.forEach { it ->
            fragment.helper.getPreviewLink(it)
        }
    }

    // Moves the suggested hashtags found in the text to the selected set, and puts the
    // first selected hashtag that no longer appears back into the suggestion list.
    private fun onEditorTextChanged(fragment: EditDraftScheduledPostFragment, text: String) {
        for (hashTag in ArrayList<PostHashTagModel>().also { arrayList ->
            run {
                arrayList.addAll(
                    fragment.mListHashTag
                )
            }
        }) {
            // Matching is case-sensitive (ignoreCase false). A suggestion moves to the selected
            // set as soon as "#term" occurs anywhere in the text, even as the start of a longer
            // word.
            val startIndex = text.indexOf("#" + hashTag.term, 0, false)
            val startWith = startIndex != -1 && text.subSequence(
                startIndex,
                hashTag.term.length + startIndex + 1
            ).startsWith("#" + hashTag.term)
            val endWith = startIndex != -1 && text.subSequence(
                startIndex,
                hashTag.term.length + startIndex + 1
            ).endsWith("#" + hashTag.term)
            if (text.indexOf("#" + hashTag.term, 0, false) != -1 && startWith && endWith) {
                fragment.hashTagSelectedSet.add(hashTag)
                fragment.mListHashTag.remove(hashTag)
            }
        }
        fragment.hashTagAdapter.notifyDataSetChanged()
        // A selected tag's end is the next space, else the next newline, else the next '#', and
        // the text up to that end must finish with "#term". Example: in "go #math2 now", "#math"
        // starts at 3, the space is at 9, and "#math2" does not end with "#math", so it returns to
        // the suggestions.
        for (hashTag in fragment.hashTagSelectedSet) {
            val startIndex = text.indexOf("#" + hashTag.term, 0, false)
            var startWith =
                startIndex != -1 && text.subSequence(startIndex, hashTag.term.length + startIndex + 1)
                    .startsWith("#" + hashTag.term)

            var endWith =
                text.indexOf("#" + hashTag.term, 0, false) != -1 && startIndex != -1 &&
                        text.subSequence(startIndex, hashTag.term.length + startIndex + 1)
                            .endsWith("#" + hashTag.term)
            var endIndex = text.indexOf(" ", text.indexOf("#" + hashTag.term, 0, false), false)

            // No space after the hashtag: look for a newline
            if (endIndex == -1) {
                endIndex = text.indexOf("\n", text.indexOf("#" + hashTag.term, 0, false), false)
            }

            // Neither: look for the next hashtag
            if (endIndex == -1) {
                endIndex =
                    text.indexOf("#", startIndex + ("#" + hashTag.term).length, false)
            }

            if (endIndex != -1) {
                if (startIndex != -1) {
                    endWith =
                        text.subSequence(startIndex, endIndex).endsWith("#" + hashTag.term)
                }
            } else if (startIndex != -1) {
                endWith =
                    text.subSequence(startIndex, text.length).endsWith("#" + hashTag.term)
            }

            if (startIndex != -1 && startWith && endWith) continue
            fragment.hashTagSelectedSet.remove(hashTag)
            // A returned tag goes back at index getmPosition() when suggestions exist, and at the
            // end otherwise. The break means only one tag is returned per call.
            if (fragment.mListHashTag.isNotEmpty()) {
                fragment.mListHashTag.add(hashTag.getmPosition(), hashTag)
            } else {
                fragment.mListHashTag.add(hashTag)
            }
            break
        }
        if (fragment.mListHashTag.isNotEmpty()) {
            fragment.hashTagContainer.visibility = View.VISIBLE
        } else {
            fragment.hashTagContainer.visibility = View.GONE
        }
        fragment.hashTagAdapter.notifyDataSetChanged()
    }

    /**
     * On finger up, closes the mention popup, the recorder container and the sheet. With an empty
     * editor and a URL on the clipboard, it shows the paste row once or else hides and clears it.
     * It always returns false, so the editor still handles the touch.
     */
    private fun onEditorTouch(fragment: EditDraftScheduledPostFragment, it: View, motionEvent: MotionEvent): Boolean {
        when (motionEvent.action) {
            MotionEvent.ACTION_UP -> {
                fragment.popupWindow?.takeIf { it.isShowing }?.dismiss()
                fragment.hideAudioContainer()
                fragment.attachmentBottomSheetListener?.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
                val editable = fragment.edRichText.text!!
                if (editable.isEmpty() && fragment.linkFromClipboard != null) {
                    if (fragment.clipboardPasteLinkContainer.getVisibility() == View.GONE && fragment.showPasteContainer == true) {
                        fragment.txtLink.text = fragment.linkFromClipboard
                        fragment.showPasteContainer = false
                        fragment.clipboardPasteLinkContainer.setVisibility(View.VISIBLE)
                    } else {
                        fragment.txtLink.text = ""
                        fragment.clipboardPasteLinkContainer.setVisibility(View.GONE)
                    }
                }
                return false
            }

            else -> {}
        }
        return false
    }

    /**
     * On gaining focus, closes the popup, the recorder container and the sheet. When the editor's
     * HTML is empty it shows the clipboard URL once; any non-empty content hides and clears the
     * paste row.
     */
    private fun onEditorFocusChange(fragment: EditDraftScheduledPostFragment, it: View, hasFocus: Boolean) {
        if (hasFocus) {
            val popup = fragment.popupWindow
            if (popup != null && popup.isShowing == true) {
                popup.dismiss()
            }
            fragment.hideAudioContainer()
            fragment.attachmentBottomSheetListener?.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
            val html: String = fragment.edRichText.html
            if (html.length == 0) {
                val linkFromClipboard = fragment.linkFromClipboard
                if (linkFromClipboard != null && fragment.showPasteContainer) {
                    fragment.txtLink.text = linkFromClipboard
                    fragment.showPasteContainer = false
                    fragment.clipboardPasteLinkContainer.visibility = View.VISIBLE
                }
            } else {
                fragment.txtLink.text = ""
                fragment.clipboardPasteLinkContainer.visibility = View.GONE
            }
        }
    }

    private fun onOpenAnimClick(fragment: EditDraftScheduledPostFragment, it: View) {
        fragment.openAnim()
    }

    /**
     * Hides the keyboard first so the half-expanded sheet is not covered.
     */
    private fun onAttachmentOptionsClick(fragment: EditDraftScheduledPostFragment, v: View) {
        Utils.hideKeyboard(fragment.activity)
        fragment.attachmentBottomSheetListener?.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HALF_EXPANDED)
    }

    private fun onPollClick(fragment: EditDraftScheduledPostFragment, it: View) {
        fragment.loadPollFragmentListener.onLoadPollFragment()
    }


    /**
     * Shows a ripple on the time field, then after 200 ms clicks it, which opens the time picker
     * through setUpListener, and resets the press state and background. The isAdded check skips
     * this when the fragment has been removed in the meantime.
     */
    private fun initiateDueTimeRippleAnimation() {
        val backgroundDrawable =
            ContextCompat.getDrawable(requireActivity(), R.drawable.white_drawable_android)
        val rippleColor =
            ContextCompat.getColor(
                requireActivity(),
                R.color.black_54_alpha
            )
        this.txtDueTime.background = ViewUtils.getBackgroundDrawable(
            rippleColor,
            backgroundDrawable
        )
        txtDueTime.isPressed = true
        val handler = Handler()
        handler.postDelayed({
            if (isAdded) {
                txtDueTime.performClick()
                txtDueTime.isPressed = false

                // Reset the drawable after ripple completion
                txtDueTime.background = null
            }
        }, 200)
    }

    /**
     * Same chain for the date field. showTimePicker starts it when a due time is chosen while no
     * date is shown.
     */
    private fun initiateDueDateRippleAnimation() {
        val backgroundDrawable =
            ContextCompat.getDrawable(requireActivity(), R.drawable.white_drawable_android)
        val rippleColor =
            ContextCompat.getColor(requireActivity(), R.color.black_54_alpha)
        this.txtDueDate.background = ViewUtils.getBackgroundDrawable(
            rippleColor,
            backgroundDrawable
        )
        txtDueDate.isPressed = true
        val handler = Handler()
        handler.postDelayed({
            if (isAdded) {
                txtDueDate.performClick()
                txtDueDate.isPressed = false

                // Reset the drawable after ripple completion
                txtDueDate.background = null
            }
        }, 200)
    }

    /**
     * Each field opens its picker with its own view id. The picker callbacks compare that id to
     * decide which value and label the choice updates.
     */
    private fun setUpListener() {

        txtDueTime.setOnClickListener {
            showTimePicker(R.id.txt_due_time)
        }

        txtDueDate.setOnClickListener {
            showDatePicker(R.id.txt_due_date)
        }

        txtScheduleDate.setOnClickListener {
            showDatePicker(R.id.txt_schedule_date)
        }

        txtScheduleTime.setOnClickListener {
            showTimePicker(R.id.txt_schedule_time)
        }
    }

    /**
     * Builds the popup once around mentionAdapter and its progress row, then shows it at the
     * cursor only when hidden. INPUT_METHOD_NEEDED with SOFT_INPUT_ADJUST_RESIZE lets the popup
     * share the screen with the keyboard.
     */
    private fun showMentionPopup() {

        if (popupWindow == null) {

            popupWindow = PopupWindow(requireActivity())

            val inflater = LayoutInflater.from(requireActivity())
            val view = inflater.inflate(R.layout.mention_popup_layout, null)
            val mentionRv: RecyclerView = view.findViewById(R.id.mention_recyclerview)

            progressContainer = view.findViewById(R.id.progress_container)

            val layoutManager = LinearLayoutManager(activity)
            mentionRv.layoutManager = layoutManager
            mentionRv.adapter = mentionAdapter

            popupWindow?.contentView = view
            popupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            popupWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED

            // some other visual settings
            popupWindow?.animationStyle = R.style.popup_window_animation

            popupWindow?.elevation = Utils.convertDpToPx(requireActivity(), 4).toFloat()
            popupWindow?.setBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.rounded_snow_background))
        }

        popupWindow?.let { window ->
            if (!window.isShowing) {
                val cursorX = edRichText.selectionStart
                val layout = edRichText.layout
                val cursorY = layout.getLineBaseline(
                    layout.getLineForOffset(cursorX)
                ) + layout.getLineAscent(
                    layout.getLineForOffset(cursorX)
                )

                popupWindow?.showAsDropDown(
                    edRichText,
                    layout.getPrimaryHorizontal(cursorX).toInt(),
                    cursorY,
                    Gravity.BOTTOM
                )
            }
        }
    }

    /**
     * Both requests go through helper. The 424 and 425 branches of onEventMainThread store the
     * configuration and token flags, and each rebuilds the host's attachment sheet.
     */
    private fun callGDriveApi() {

        helper.getGAppsConfigSettings()
        helper.getGAppsTokenPicker()
    }

    /**
     * Colours are reapplied on every resume, so the current dark-mode setting shows each time the
     * screen comes back.
     */
    override fun onResume() {
        super.onResume()
        setUpColor()
        Utils.trackingScreenViews("/edit/post", "Create/Edit Draft Post")
    }




    // Applies the dark-mode colours to the fragment's views and refreshes the poll label and attachment list.
    fun setUpColor() {
        // Every call below uses requireActivity, so a detached fragment returns here.
        if (!isAdded) return

        hashTagAdapter.notifyDataSetChanged()

        classroomChipsLayout.setUpColor(requireActivity())

        DarkModeUtils.setUpColor(
            requireActivity(),
            hashTagContainer.findViewById<View>(R.id.hash_tag_bottom_border),
            DarkModeEnum.BACKGROUND_BORDER,
            1f
        )

        DarkModeUtils.setUpColor(
            requireActivity(),
            hashTagContainer.findViewById<View>(R.id.hash_tag_top_border),
            DarkModeEnum.BACKGROUND_BORDER,
            1f
        )

        DarkModeUtils.setUpColor(
            requireActivity(),
            parentLayout.findViewById<View>(R.id.share_container_view),
            DarkModeEnum.BACKGROUND_BORDER,
            1f
        )

        DarkModeUtils.setUpColor(
            requireActivity(),
            postSettingCollapsedContainer,
            DarkModeEnum.SURFACE_COLOR,
            1f
        )

        DarkModeUtils.setUpColor(requireActivity(), editorTopView, DarkModeEnum.BACKGROUND_BORDER, 1f)
        DarkModeUtils.setUpColor(requireActivity(), editorView, DarkModeEnum.BACKGROUND_BORDER, 1f)


        DarkModeUtils.setUpColor(requireActivity(), parentLayout, DarkModeEnum.BACKGROUND_COLOR, 1f)
        DarkModeUtils.setUpColor(requireActivity(), parentLayout.findViewById<ViewGroup>(R.id.editor_layout), DarkModeEnum.SURFACE_COLOR, 1f)

        DarkModeUtils.setUpColor(requireActivity(), parentLayout.findViewById<ViewGroup>(R.id.rich_text_container), DarkModeEnum.BACKGROUND_COLOR, 1f)
        DarkModeUtils.setUpColor(requireActivity(), parentLayout.findViewById<CardView>(R.id.rich_text_cardview), DarkModeEnum.SURFACE_COLOR, 1f)

        DarkModeUtils.setUpColor(requireActivity(), shareWithContainer, DarkModeEnum.BACKGROUND_COLOR, 1f)
        DarkModeUtils.setUpColor(requireActivity(), attachmentRecycler, DarkModeEnum.BACKGROUND_COLOR, 1f)

        DarkModeUtils.setUpColor(requireActivity(), edRichText as View, DarkModeEnum.BACKGROUND_COLOR, 1f)
        DarkModeUtils.setUpColor(requireActivity(), attachmentContainerParent, DarkModeEnum.SURFACE_COLOR, 1f)

        DarkModeUtils.setUpColor(requireActivity(), dueDateContainer, DarkModeEnum.BACKGROUND_COLOR, 1f)
        DarkModeUtils.setUpColor(requireActivity(), pollContainer, DarkModeEnum.BACKGROUND_COLOR, 1f)
        DarkModeUtils.setUpColor(requireActivity(), dueDateView, DarkModeEnum.BACKGROUND_BORDER, 1f)
        DarkModeUtils.setUpColor(requireActivity(), pollView, DarkModeEnum.BACKGROUND_BORDER, 1f)

        DarkModeUtils.setUpColor(requireActivity(), parentLayout.findViewById<TextView>(R.id.txt_add_to_your_post), DarkModeEnum.TITLE_TEXT_COLOR, 1f)

        DarkModeUtils.setUpColor(requireActivity(), edRichText, DarkModeEnum.SURFACE_BORDER_COLOR, 1f)


        DarkModeUtils.setUpColor(requireActivity(), txtDueDate, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(requireActivity(), txtDueTime, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(requireActivity(), txtScheduleLabel, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(requireActivity(), txtShare, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)

        DarkModeUtils.setUpColorHint(requireActivity(), edRichText, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)

        DarkModeUtils.setUpColor(requireActivity(), txtPollOptionCount, DarkModeEnum.PRIMARY_TEXT_COLOR, 1f)

        // The poll label reads "poll added" in title colour only when the data holds options;
        // otherwise it reads "create poll" in secondary colour.
        if (mPostData != null && mPostData!!.poll_options != null && mPostData!!.poll_options!!.isNotEmpty()) {
            txtPoll.text = getString(R.string.poll_added)
            DarkModeUtils.setUpColor(requireActivity(), txtPoll, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
        } else {
            txtPoll.text = getString(R.string.create_poll)
            DarkModeUtils.setUpColor(requireActivity(), txtPoll, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        }

        DarkModeUtils.setUpColor(requireActivity(), edRichText, DarkModeEnum.TITLE_TEXT_COLOR, 1f)

        closeEditor?.updateCloseIndicator(activity)

        attachmentAdapter.notifyDataSetChanged()
    }

    /**
     * EventBus delivers each Contract.EventResponse here on the main thread. cmd picks the branch,
     * data is cast to the node type that branch expects, and commands not listed are ignored.
     */
    @Throws(JsonProcessingException::class)
    fun onEventMainThread(response: Contract.EventResponse) {
        when (response.cmd) {
            // Appends the returned hashtag models to the suggestions without clearing them first,
            // then shows the row when any exist.
            39 -> {
                val data = response.data as ArrayNode
                for (jsonNode in data) {
                    val tagModel = App.objectMapper.treeToValue(jsonNode, PostHashTagModel::class.java)
                    mListHashTag.add(tagModel)
                }
                if (mListHashTag.isNotEmpty()) {
                    hashTagContainer.visibility = View.VISIBLE
                } else {
                    hashTagContainer.visibility = View.GONE
                }
                hashTagAdapter.notifyDataSetChanged()
            }
            // Mention results are used only while the popup is showing. Entries from
            // lessons_pages, assessments and users are merged, and an empty result keeps the
            // current list. Focus returns to the editor in every case.
            423 -> {
                if (popupWindow != null) {
                    if (popupWindow!!.isShowing) {
                        val listMentions = ArrayList<Mentions>()
                        val jn = response.data as JsonNode
                        if (jn.has("lessons_pages")) {
                            for (mentionNode in jn["lessons_pages"]) {
                                val mentions =
                                    App.objectMapper.treeToValue(mentionNode, Mentions::class.java)
                                listMentions.add(mentions)
                            }
                        }
                        if (jn.has("assessments")) {
                            for (mentionNode in jn["assessments"]) {
                                val mentions =
                                    App.objectMapper.treeToValue(mentionNode, Mentions::class.java)
                                listMentions.add(mentions)
                            }
                        }
                        if (jn.has("users")) {
                            for (mentionNode in jn["users"]) {
                                val mentions =
                                    App.objectMapper.treeToValue(mentionNode, Mentions::class.java)
                                listMentions.add(mentions)
                            }
                        }
                        if (listMentions.isNotEmpty()) {
                            mentionList.clear()
                            mentionList.addAll(listMentions)
                            mentionAdapter.notifyDataSetChanged()
                        }
                        mentionAdapter.notifyDataSetChanged()
                        progressContainer?.visibility = View.GONE
                    }
                }
                edRichText.requestFocus()
            }
            // Stores whether the Google picker may attach, true only when allow_gpicker_attach is
            // 1 and false when the setting is missing, then rebuilds the host's attachment sheet.
            424 -> {
                val jn = response.data as JsonNode
                if (jn.has("gpicker_configurations") && jn.get("gpicker_configurations")
                        .has("allow_gpicker_attach")
                ) {
                    val allowGPicker =
                        jn.get("gpicker_configurations").get("allow_gpicker_attach").asInt() == 1
                    app.updateGAppsConfigSettings(allowGPicker)
                } else {
                    app.updateGAppsConfigSettings(false)
                }
                val activity: Activity? = activity
                if (activity is EditDraftScheduledPostActivity) {
                    activity.addAttachmentBottomSheet()
                }
            }
            // A token counts only when it is present, non-empty and not the text "null". Either
            // way the flag is stored and the sheet rebuilt.
            425 -> {
                val jn = response.data as JsonNode
                var hasGappsToken = false
                if (jn.has("token") && jn.get("token") != null && jn.get("token")
                        .asText().isNotEmpty() && jn.get("token").asText() != "null"
                ) {
                    hasGappsToken = true
                    app.updateGAppsTokenPicker(true)
                }
                if (!hasGappsToken) {
                    app.updateGAppsTokenPicker(false)
                }
                val activity: Activity? = activity
                if (activity is EditDraftScheduledPostActivity) {
                    activity.addAttachmentBottomSheet()
                }
            }
            // The Drive progress dialog is closed first. When is_permitted_to_share is true, a
            // copy of mGoogleDriveModel is added as a "gdrive" attachment; otherwise a toast
            // reports the failure.
            426 -> {
                if (mDriveProgressDialog != null) {
                    mDriveProgressDialog!!.dismiss()
                    mDriveProgressDialog = null
                }
                val jn = response.data as JsonNode
                if (jn.has("is_permitted_to_share") && jn["is_permitted_to_share"].asBoolean()) {
                    val instructionModel = InstructionModel()
                    instructionModel.fileMime = "gdrive"
                    if (mGoogleDriveModel != null) {
                        instructionModel.googleDriveModel =
                            GoogleDriveModel.newInstance(mGoogleDriveModel)
                    }
                    attachmentBottomSheetListener?.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
                    addAttachmentPostList.add(instructionModel)
                    setUpRecyclerViewForListingAttachment()
                } else {
                    Toast.makeText(
                        activity,
                        "Unable to attach attachment",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            // Stores the OneDrive client id and enabled flag when present, then rebuilds the
            // host's attachment sheet.
            427 -> {
                val jn = response.data as JsonNode
                if (jn.has("client_id")) {
                    val clientId = jn.get("client_id").asText()
                    app.updateOneDriveClientId(clientId)
                }
                if (jn.has("is_enable")) {
                    app.updateOneDriveEnabled(jn.get("is_enable").asBoolean())
                }
                val activity: Activity? = activity
                if (activity is EditDraftScheduledPostActivity) {
                    activity.addAttachmentBottomSheet()
                }
            }
            428 -> callGDriveApi()
            // A preview reply becomes a "link" attachment. A body that does not map to
            // PreviewLinkModel is caught and printed, and nothing is added.
            422 -> try {
                val data = response.data as JsonNode
                val previewLinkModel = ObjectMapper().treeToValue(data, PreviewLinkModel::class.java)
                val instructionModel = InstructionModel()
                instructionModel.fileMime = "link"
                instructionModel.previewLinkModel = previewLinkModel
                addAttachmentPostList.add(instructionModel)
                setUpRecyclerViewForListingAttachment()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Creates an empty JPEG temp file named from the current timestamp in the app's external
     * pictures folder and records its absolute path in imageUri. If that folder is null,
     * File.createTempFile uses the default temp directory.
     */
    private fun createImageFile(): File {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir: File? = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            imageFileName,
            ".jpg",
            storageDir
        )
        imageUri = image.absolutePath
        return image
    }

    fun openGalleryIntent() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
        galleryActivityResultLauncher.launch(intent)
    }

    /**
     * Returns without any message when camera permission is missing. Otherwise, if an app can
     * handle the capture, it is told to write to a fresh URI from buildCameraImageUri.
     */
    fun openCameraIntent() {
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, buildCameraImageUri())
            takePictureActivityResultLauncher.launch(intent)
        }
    }

    /**
     * The URI is stored as a string first, so the result handler and onSaveInstanceState can read
     * it later.
     */
    private fun buildCameraImageUri(): Uri {
        imageUri = Utils.getImageUri(requireActivity()).toString()
        return imageUri!!.toUri()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("imageUri", imageUri)
    }

    /**
     * videoUri is stored before launch so the result handler can fall back to it.
     */
    fun openVideoIntent() {
        val videoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        videoUri = Utils.getVideoUri(requireActivity())
        videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri)
        videoActivityResultLauncher.launch(videoIntent)
    }

    fun openGoogleDriveIntent() {
        val intentGoogleDrive = Intent(
            activity,
            GdriveFilePickerActivity::class.java
        )
        gDriveActivityResultLauncher.launch(intentGoogleDrive)
    }

    fun openOneDriveIntent() {
        val intentOneDrive = Intent(
            activity,
            OneDrivePickerActivity::class.java
        )
        oneDriveActivityResultLauncher.launch(intentOneDrive)
    }

    /**
     * Offers application and audio documents only. EXTRA_LOCAL_ONLY limits the choice to content
     * on the device.
     */
    fun openFileIntent() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "audio/*"
        intent.putExtra(
            Intent.EXTRA_MIME_TYPES,
            arrayOf("application/*", "audio/*")
        )
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        fileActivityResultLauncher.launch(intent)
    }

    /**
     * Adds the recorder fragment only when none has the tag, so repeated calls reuse the same one.
     * It then hides the sheet and shows the container.
     */
    fun audioRecordSetUp() {
        val postAudioRecorder =
            childFragmentManager.findFragmentByTag(
                AUDIO_RECORDER_TAG_FRAGMENT
            )
        if (postAudioRecorder == null) {
            childFragmentManager.beginTransaction()
                .add(
                    R.id.audio_container_fragment,
                    PostAudioRecorderFragment(),
                    AUDIO_RECORDER_TAG_FRAGMENT
                )
                .commit()
        }
        attachmentBottomSheetListener?.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
        val audioContainerFragment = view?.findViewById<FrameLayout>(R.id.audio_container_fragment)
        audioContainerFragment?.visibility = View.VISIBLE
    }

    /**
     * Selected classrooms are passed only when there is at least one.
     */
    fun openMaterialPicker() {
        val intent = Intent(getActivity(), MaterialAttachmentActivity::class.java)
        if (mSelectedClassroom.isNotEmpty()) {
            intent.putExtra(
                MaterialAttachmentActivity.SELECTED_CLASSROOM_KEY,
                mSelectedClassroom as Serializable
            )
        }
        materialActivityResultLauncher.launch(intent)
    }

    /**
     * Any exception from copying or classifying the file becomes a short unable-to-access toast.
     */
    private fun processFileFromCamera(uri: String) {
        try {
            addFile(uri.toString(), null, null)
        } catch (e: Exception) {
            ViewUtils.showToast(
                Toast.makeText(
                    getActivity(),
                    getString(R.string.unable_to_access_file),
                    Toast.LENGTH_SHORT
                ), 1
            )
        }
    }

    fun processChosenFile(uri: Uri?) {
        try {
            addFile(uri.toString(), null, null)
        } catch (e: Exception) {
            ViewUtils.showToast(
                Toast.makeText(
                    getActivity(),
                    getString(R.string.unable_to_access_file),
                    Toast.LENGTH_SHORT
                ), 1
            )
        }
    }

    /**
     * Copies the content at path into a local file, classifies it by extension when no category is
     * given, and adds an InstructionModel for it. Images and videos are kept at the front of
     * addAttachmentPostList, other kinds are appended, and the attachment sheet is hidden
     * afterwards.
     */
    private fun addFile(
        path: String,
        mCategory: Contract.Attachment?,
        alreadyUploaded: Boolean?,
        s3FilePath: String? = null
    ) {
        var mCategory = mCategory
        val file = StorageUtils.createFileCopy(requireActivity(), Uri.parse(path))
        if (file == null) {
            ViewUtils.showToast(
                Toast.makeText(
                    getActivity(),
                    getString(R.string.unable_to_access_file),
                    Toast.LENGTH_SHORT
                ),
                1
            )
            return
        }
        if (mCategory == null) {
            val ext = FileUtils.getExtension(Uri.fromFile(file).toString())
            if (!TextUtils.isEmpty(ext)) {
                mCategory = Utils.getAttachmentCategory(ext)
            }
        }

        val instructionDetail: MutableMap<Int?, Any?> = HashMap()
        instructionDetail.put(2, file.absolutePath)
        instructionDetail.put(
            3,
            FileUtils.getReadableFileSize(file.length().toInt())
        )
        // With an empty extension mCategory stays null and this assertion throws. Both callers
        // catch the exception and show the unable-to-access toast.
        instructionDetail.put(1, mCategory!!)
        val attachment = InstructionModel()
        attachment.title = file.getName()
        attachment.setHref(file.absolutePath)
        attachment.setAlreadyUploaded(alreadyUploaded)

        if (alreadyUploaded != null) {
            if (alreadyUploaded && s3FilePath != null)
                attachment.setS3FilePath(s3FilePath)
        }
        when (mCategory) {
            Contract.Attachment.IMAGE -> attachment.fileMime = "image"
            Contract.Attachment.FILE -> attachment.fileMime = "file"
            Contract.Attachment.AUDIO -> attachment.fileMime = "audio"
            Contract.Attachment.LINK -> attachment.fileMime = "link"
            Contract.Attachment.VIDEO -> attachment.fileMime = "video"
            else -> {
            }
        }
        // Only attachments added on this screen are checked. An entry with the same file name and
        // kind is refused with a toast.
        for (instructionModel in addAttachmentPostList) {
            if (instructionModel.title == file.name && instructionModel.fileMime == attachment.fileMime) {
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.this_file_has_already_been_attached),
                    Toast.LENGTH_LONG
                ).show()
                return
            }
        }
        // Media placement: into an empty list at index 0; after the leading media block when the
        // list starts with media; otherwise at index 0. Example: [file] plus an image gives
        // [image, file], and [img, file] plus a video gives [img, video, file].
        if (mCategory == Contract.Attachment.IMAGE || mCategory == Contract.Attachment.VIDEO) {
            // Reads only the bounds from the copied file. When nothing can be decoded, as with
            // most videos, BitmapFactory reports -1 for both sizes.
            attachment.setHeight(getIMGHeight(Uri.fromFile(file)))
            attachment.setWidth(getIMGWidth(Uri.fromFile(file)))
            if (addAttachmentPostList.isEmpty()) {
                addAttachmentPostList.add(0, attachment)
            } else {
                if (addAttachmentPostList.size > 0) {

                    if (addAttachmentPostList[0].fileMime == "image" || addAttachmentPostList[0].fileMime == "video") {
                        addAttachmentPostList.add(getImagePosition(), attachment)
                    } else {
                        addAttachmentPostList.add(0, attachment)
                    }

                }
            }
        } else {
            addAttachmentPostList.add(attachment)
        }

        attachmentBottomSheetListener?.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
    }

    /**
     * Returns the index of the first non-image, non-video entry, so media is appended to the end
     * of the leading media block. Returns the list size when every entry is media, so the new one
     * then goes to the end. Example: [img, img, file] gives 2; [img, video] gives 2.
     */
    private fun getImagePosition(): Int {
        val size = addAttachmentPostList.size
        for (i in 0..<size) {
            if (addAttachmentPostList[i].fileMime != "image" && addAttachmentPostList[i].fileMime != "video") {
                return i
            }
        }
        return size
    }

    /**
     * inJustDecodeBounds fills only the size fields, so no bitmap is allocated. uri.path must be a
     * plain file path, which Uri.fromFile gives.
     */
    private fun getIMGHeight(uri: Uri): Int {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        val path = File(uri.path).absolutePath
        BitmapFactory.decodeFile(path, options)
        return options.outHeight
    }

    private fun getIMGWidth(uri: Uri): Int {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        val path = File(uri.path).absolutePath
        BitmapFactory.decodeFile(path, options)
        return options.outWidth
    }



    /**
     * Builds rows from the preloaded entries followed by the added ones. All images and videos
     * share the first row, each other attachment gets a row typed by its fileMime, and once five
     * entries are handled a single OTHER row ends the list. Example: [img, file, video] gives a
     * media row holding img and video, then a file row.
     */
    fun setUpRecyclerViewForListingAttachment() {
        //Adding the preloaded attachments
        attachmentList.clear()
        val finalList = ArrayList<InstructionModel>()

        finalList.addAll(addPreloadedAttachmentPostList)

        //Adding the attachments added by the user
        finalList.addAll(addAttachmentPostList)

        for (i in finalList.indices) {
            val instructionModel = finalList[i]
            if (i >= MAX_ATTACHMENT_ADDED) {
                val postAttachmentModel: PostAttachmentModel = PostAttachmentModel()
                postAttachmentModel.setAttachmentType(AttachmentType.OTHER.getId())
                attachmentList.add(postAttachmentModel)
                break
            }
            if (instructionModel.fileMime == "image" || instructionModel.fileMime == "video") {
                if (attachmentList.isEmpty()) {
                    val postAttachmentModel: PostAttachmentModel = PostAttachmentModel()
                    if (instructionModel.fileMime == "video") {
                        postAttachmentModel.setAttachmentType(AttachmentType.VIDEO.getId())
                    } else {
                        postAttachmentModel.setAttachmentType(AttachmentType.IMAGE.getId())
                    }

                    val images: MutableList<InstructionModel?> = ArrayList()
                    images.add(instructionModel)
                    postAttachmentModel.setImages(images)
                    attachmentList.add(postAttachmentModel)
                } else {
                    // When the first row is not a media row, a new media row is inserted in front
                    // of it, so media always comes first. The media row's type comes from the
                    // first media entry.
                    if (attachmentList[0].getImages() == null) {
                        val postAttachmentModel: PostAttachmentModel = PostAttachmentModel()
                        if (instructionModel.fileMime == "video") {
                            postAttachmentModel.setAttachmentType(AttachmentType.VIDEO.getId())
                        } else {
                            postAttachmentModel.setAttachmentType(AttachmentType.IMAGE.getId())
                        }

                        val images: MutableList<InstructionModel?> = ArrayList()
                        images.add(instructionModel)
                        postAttachmentModel.setImages(images)
                        attachmentList.add(0, postAttachmentModel)
                    } else {
                        attachmentList[0].getImages()
                            .add(instructionModel)
                    }
                }
            } else {
                val postAttachmentModel: PostAttachmentModel = PostAttachmentModel()
                postAttachmentModel.setInstructionModel(instructionModel)
                when (instructionModel.fileMime) {
                    "image" -> postAttachmentModel.setAttachmentType(AttachmentType.IMAGE.getId())
                    "gdrive" -> postAttachmentModel.setAttachmentType(AttachmentType.GDRIVE.getId())
                    "onedrive" -> postAttachmentModel.setAttachmentType(AttachmentType.ONEDRIVE.getId())
                    "file" -> postAttachmentModel.setAttachmentType(AttachmentType.FILE.getId())
                    "link" -> postAttachmentModel.setAttachmentType(AttachmentType.LINK.getId())
                    "audio" -> postAttachmentModel.setAttachmentType(AttachmentType.AUDIO.getId())
                    "video" -> postAttachmentModel.setAttachmentType(AttachmentType.VIDEO.getId())
                    "material" -> postAttachmentModel.setAttachmentType(AttachmentType.MATERIAL.getId())
                }
                attachmentList.add(postAttachmentModel)
            }
        }
        attachmentAdapter.notifyDataSetChanged()
    }

    /**
     * Rebuilds the chips from mSelectedClassroom and clears and hides the hashtag suggestions.
     * When callHashTag is true and exactly one classroom is selected, it requests that classroom's
     * tags through helper.getClassTags.
     */
    fun setUpClassroomChips(callHashTag: Boolean) {
        mSelectedClassroomChips.clear()
        for (model in mSelectedClassroom) {
            val chip = Chip()
            val contactData = Chip()
            if (model.coverImage != null && model.coverImage.length > 0) {
                chip.setAvatarUri(Uri.parse(model.coverImage.toString()))
                contactData.setAvatarUri(Uri.parse(model.coverImage.toString()))
            }
            chip.setUid(model.id.toString())
            contactData.setUid(model.id.toString())
            chip.setName(model.name)
            contactData.setName(model.name)
            mSelectedClassroomChips.add(chip)
        }
        setUpClassroomChips()
        mListHashTag.clear()
        hashTagAdapter.notifyDataSetChanged()
        hashTagContainer.visibility = View.GONE
        if (callHashTag) {
            if (mSelectedClassroom.isNotEmpty()) {
                if (mSelectedClassroom.size == 1) {
                    helper.getClassTags(mSelectedClassroom[0].id.toString())
                }
            }
        }
    }

    //Get the total number of attachment added by the user
    val totalAttachmentAdded: Int
        get() {
            // Counts preloaded plus added entries, not adapter rows.
            val finalAttachmentList = ArrayList<InstructionModel?>()

            //Adding the preloaded attachments
            finalAttachmentList.addAll(addPreloadedAttachmentPostList)
            finalAttachmentList.addAll(addAttachmentPostList)
            return finalAttachmentList.size
        }

    val otherAttachmentsAdded: Int

        //Get the total attachments added as other's of default 5 attachments added
        get() {
            // Goes negative below five entries. Example: 7 entries give 2, and 3 entries give -2.
            return totalAttachmentAdded - 5
        }

    private fun addLinkToAttachmentList() {
        helper.getPreviewLink(linkFromClipboard)
    }

    /**
     * Returns the first clipboard item's text only when URLUtil accepts it as a valid URL, and
     * null otherwise. It asserts activity, so it needs an attached fragment.
     */
    val linkFromClipboard: String?
        get() {
            val clipboard =
                activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            if (clipboard.primaryClip != null && clipboard.primaryClip!!
                    .getItemCount() > 0
                && clipboard.primaryClip!!.getItemAt(0) != null && clipboard.primaryClip!!.getItemAt(
                    0
                ).getText() != null
            ) {
                val link = clipboard.primaryClip!!.getItemAt(0).getText().toString()
                if (URLUtil.isValidUrl(link)) {
                    return link
                }
            }
            return null
        }

    /**
     * Grows the editor from width 0 to the measured width over 200 ms and hides the rich text card
     * as it starts. While the stored width is still 0, the editor stays collapsed.
     */
    private fun openAnim() {
        val animator = ValueAnimator.ofInt(0, editorLayoutMeasuredWidth)
        val params = editorLayout.getLayoutParams() as FrameLayout.LayoutParams
        params.width = 0
        editorLayout.setLayoutParams(params)
        editorLayout.requestLayout()
        animator.setDuration(200)
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            val value = valueAnimator.animatedValue as Int
            val layoutParams = editorLayout.getLayoutParams()
            layoutParams.width = value
            editorLayout.setLayoutParams(layoutParams)
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                val cardView = view?.findViewById<CardView>(R.id.rich_text_cardview)
                if (cardView != null) {
                    cardView.visibility = View.GONE
                }
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animator.start()
    }

    private var hasCreatedLayout = false

    private var isAudioRecorderFragmentVisible = false


    // Shrinks the editor from its measured width to zero, then shows the rich text card
    private fun closeAnim() {
        // The width is first set to MATCH_PARENT. Each frame then sets an explicit width, from the
        // measured value down to 0.
        val closeAnim = ValueAnimator.ofInt(editorLayoutMeasuredWidth, 0)
        val params: FrameLayout.LayoutParams = editorLayout.layoutParams as FrameLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        editorLayout.layoutParams = params
        editorLayout.requestLayout()
        closeAnim.duration = 200
        closeAnim.addUpdateListener { valueAnimator ->
            val editorParams: FrameLayout.LayoutParams = editorLayout.layoutParams as FrameLayout.LayoutParams
            editorParams.width = valueAnimator.animatedValue as Int
            editorLayout.layoutParams = editorParams
            editorLayout.requestLayout()
        }
        closeAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                var cardView : CardView? = null
                view?.let { cardView = it.findViewById(R.id.rich_text_cardview) }

                cardView?.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        closeAnim.start()
    }

    /**
     * The picker opens on today. Only year, month and day are set, so the stored millis keep the
     * current time of day. The due-date branch fills homework_dueDate, the other branch fills
     * schedule_dueDate, and each opens the matching time picker through a ripple when no time is
     * shown. The label omits the year when the chosen year is the current one.
     */
    private fun showDatePicker(viewId : Int) {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = requireActivity()?.let { context ->
            DatePickerDialog(
                context, { _, selectedYear, selectedMonth, selectedDay ->
                    val selectedCalendar = Calendar.getInstance()
                    selectedCalendar.set(selectedYear, selectedMonth, selectedDay)

                    val formatterYer = SimpleDateFormat("MMM dd, yyyy")
                    val formatterNoYer = SimpleDateFormat("MMM dd")

                    if (viewId == R.id.txt_due_date) {
                        getPostData()?.homework_dueDate = selectedCalendar.timeInMillis

                        val dateString = if (selectedYear == year) {
                            formatterNoYer.format(Date(selectedCalendar.timeInMillis))
                        } else {
                            formatterYer.format(Date(selectedCalendar.timeInMillis))
                        }
                        txtDueDate.text = dateString

                        if (txtDueTime.text.isEmpty()) {
                            initiateDueTimeRippleAnimation()
                        }
                    } else {
                        getPostData()?.schedule_dueDate = selectedCalendar.timeInMillis

                        val dateString = if (selectedYear == year) {
                            formatterNoYer.format(Date(selectedCalendar.timeInMillis))
                        } else {
                            formatterYer.format(Date(selectedCalendar.timeInMillis))
                        }
                        txtScheduleDate.text = dateString
                        DarkModeUtils.setUpColor(requireActivity(), txtScheduleDate,
                            DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f)

                        if (txtScheduleTime.text.isEmpty()) {
                            initiateScheduleTimeRippleAnimation()
                        }
                    }

                }, year, month, day
            )
        }

        if (viewId == R.id.txt_schedule_date) {
            // minDate is one second before now, so today remains selectable while earlier days are
            // blocked.
            datePickerDialog?.datePicker?.minDate = System.currentTimeMillis() - 1000 // Disable past dates
        }

        datePickerDialog?.show()
    }

    /**
     * Sets the chosen hour and minute on today's date with seconds and millis zeroed, so the
     * stored value is today at that time. The 12-hour label is upper-cased, and a missing date
     * opens the date picker through a ripple.
     */
    private fun showTimePicker(viewId : Int) {
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)

        val timePickerDialog = TimePickerDialog(activity, { _, selectedHour, selectedMinute ->
            val selectedCalendar = Calendar.getInstance()
            selectedCalendar.set(Calendar.HOUR_OF_DAY, selectedHour)
            selectedCalendar.set(Calendar.MINUTE, selectedMinute)
            selectedCalendar.set(Calendar.SECOND, 0)
            selectedCalendar.set(Calendar.MILLISECOND, 0)

            val formatter = SimpleDateFormat("hh:mm a")

            if (viewId == R.id.txt_due_time) {
                getPostData()?.homework_dueTime = selectedCalendar.timeInMillis

                val timeString = formatter.format(Date(selectedCalendar.timeInMillis))
                txtDueTime.text = timeString.uppercase(Locale.getDefault())

                if (txtDueDate.text.isEmpty()) {
                    initiateDueDateRippleAnimation()
                }
            } else {
                getPostData()?.schedule_dueTime = selectedCalendar.timeInMillis

                val timeString = formatter.format(Date(selectedCalendar.timeInMillis))
                txtScheduleTime.text = timeString.uppercase(Locale.getDefault())
                DarkModeUtils.setUpColor(requireActivity(), txtScheduleTime,
                    DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f)

                if (txtScheduleDate.text.isEmpty()) {
                    initiateScheduleDateRippleAnimation()
                }

            }
        }, hour, minute, false)

        timePickerDialog.show()
    }

    /**
     * Schedule version of the date ripple, started when a schedule time is picked while no date is
     * shown.
     */
    private fun initiateScheduleDateRippleAnimation() {
        val backgroundDrawable = ContextCompat.getDrawable(
            requireActivity(), R.drawable.white_drawable_android)
        val rippleColor = ContextCompat.getColor(
            requireActivity(), R.color.black_54_alpha)
        txtScheduleDate.background = ViewUtils.getBackgroundDrawable(
            rippleColor, backgroundDrawable)

        txtScheduleDate.isPressed = true

        Handler().postDelayed({
            if (!isAdded) {
                return@postDelayed
            }

            txtScheduleDate.performClick()

            txtScheduleDate.isPressed = false
            txtScheduleDate.background = null

        }, 200)
    }

    /**
     * Schedule version of the time ripple, started when a schedule date is picked while no time is
     * shown.
     */
    private fun initiateScheduleTimeRippleAnimation() {
        val backgroundDrawable = ContextCompat.getDrawable(
            requireActivity(), R.drawable.white_drawable_android)
        val rippleColor = ContextCompat.getColor(
            requireActivity(), R.color.black_54_alpha)
        txtScheduleTime.background = ViewUtils.getBackgroundDrawable(
            rippleColor, backgroundDrawable)

        txtScheduleTime.isPressed = true

        Handler().postDelayed({
            if (!isAdded) {
                return@postDelayed
            }

            txtScheduleTime.performClick()

            txtScheduleTime.isPressed = false
            txtScheduleTime.background = null

        }, 200)
    }

    /**
     * Reads the host activity's data, not mPostData, and gives null when the host is another
     * activity. The pickers and the deadline switch write through this.
     */
    private fun getPostData() : CreateNewPostActivity.NewPostData? {
        return if(activity is EditDraftScheduledPostActivity) {
            (requireActivity() as EditDraftScheduledPostActivity).getPostData()
        } else {
            null
        }
    }

    /**
     * Casts the link item's style, so it assumes ARE_ToolItem_Link uses ARE_Style_Link.
     */
    fun getLinkStyle(): ARE_Style_Link {
        return linkToolItem.style as ARE_Style_Link
    }

    val selectedClassroom: ArrayList<Classroom>
        get() = mSelectedClassroom

    val attachmentListForAllAttachment: ArrayList<InstructionModel>
        get() {
            // A new list on each call, but its elements are the same objects. The Drive and
            // OneDrive duplicate checks read it.
            val mList: ArrayList<InstructionModel> = ArrayList()
            mList.addAll(addPreloadedAttachmentPostList)
            mList.addAll(addAttachmentPostList)
            return mList
        }

    // Images and videos are grouped into the first entry, other attachments follow in order
    val attachmentListForSharedTransition: ArrayList<InstructionModel>
        get() {
            // Groups entries the same way as setUpRecyclerViewForListingAttachment but without the
            // five-entry cap, then flattens the rows back into items. Example: [file, img, video]
            // comes out as [img, video, file].
            val mList: ArrayList<InstructionModel> = ArrayList()
            val mListForAdapter: ArrayList<PostAttachmentModel> = ArrayList()

            val finalList: ArrayList<InstructionModel> = ArrayList()

            mList.addAll(addPreloadedAttachmentPostList)
            mList.addAll(addAttachmentPostList)

            for (i in mList.indices) {

                val item: InstructionModel = mList[i]

                if (item.fileMime == "image" || item.fileMime == "video") {
                    if (mListForAdapter.isEmpty()) {
                        val model = PostAttachmentModel()

                        if (item.fileMime == "video") {
                            model.attachmentType = AttachmentType.VIDEO.getId()
                        } else {
                            model.attachmentType = AttachmentType.IMAGE.getId()
                        }

                        val itemList: ArrayList<InstructionModel> = ArrayList()
                        itemList.add(item)

                        model.images = itemList

                        mListForAdapter.add(model)

                    } else if (mListForAdapter[0].images == null) {
                        val model = PostAttachmentModel()

                        if (item.fileMime == "video") {
                            model.attachmentType = AttachmentType.VIDEO.getId()
                        } else {
                            model.attachmentType = AttachmentType.IMAGE.getId()
                        }

                        val itemList: ArrayList<InstructionModel> = ArrayList()
                        itemList.add(item)

                        model.images = itemList

                        mListForAdapter.add(0, model)
                    } else {
                        mListForAdapter[0].images.add(item)
                    }

                } else {
                    val model = PostAttachmentModel()
                    model.instructionModel = item

                    when (item.fileMime) {
                        "gdrive" -> {
                            model.attachmentType = AttachmentType.GDRIVE.getId()
                        }
                        "file" -> {
                            model.attachmentType = AttachmentType.FILE.getId()

                        }
                        "link" -> {
                            model.attachmentType = AttachmentType.LINK.getId()

                        }
                        "audio" -> {
                            model.attachmentType = AttachmentType.AUDIO.getId()

                        }
                        "image" -> {
                            model.attachmentType = AttachmentType.IMAGE.getId()

                        }
                        "video" -> {
                            model.attachmentType = AttachmentType.VIDEO.getId()

                        }
                        "material" -> {
                            model.attachmentType = AttachmentType.MATERIAL.getId()

                        }
                        "onedrive" -> {
                            model.attachmentType = AttachmentType.ONEDRIVE.getId()

                        }
                    }


                    mListForAdapter.add(model)

                }

            }



            for (i in mListForAdapter.indices) {
                val model: PostAttachmentModel = mListForAdapter[i]
                if (model.images != null) {
                    finalList.addAll(model.images)
                } else {
                    if (model.instructionModel != null) {
                        finalList.add(model.instructionModel)
                    }
                }
            }

            return finalList
        }

    /**
     * Returns the live list, not a copy, so callers that change it change this fragment's state.
     */
    val preloadedAttachmentList: ArrayList<InstructionModel>
        get() = addPreloadedAttachmentPostList

    /**
     * Also the live list. In this class, only onDraftLoaded fills it.
     */
    val preloadedInitialAttachmentList: ArrayList<InstructionModel>
        get() = addPreloadedInitialAttachmentPostList

    /**
     * The attachments added in this screen, without the preloaded ones.
     */
    fun getAttachmentList(): ArrayList<InstructionModel> {
        // The list is new, but its InstructionModel objects are the same ones this fragment holds.
        val tempList = arrayListOf<InstructionModel>()
        tempList.addAll(addAttachmentPostList)
        return tempList
    }

    /**
     * An empty editor gives "". Otherwise the HTML is trimmed, its newlines removed, and trailing
     * "<br>" then "<br />" stripped, the same way onDraftLoaded strips them on load. Example:
     * "hi<br><br>" becomes "hi".
     */
    val contentFromRichTextEditor: String
        get() {
            if (edRichText.text!!.isEmpty()) {
                return ""
            } else {
                var content = edRichText.html.toString().trim().replace("\n", "")
                while (content.endsWith("<br>")) {
                    content = content.substring(0, content.length - 4)
                }
                while (content.endsWith("<br />")) {
                    content = content.substring(0, content.length - 6)
                }
                return content
            }
        }

    /**
     * Replaces the contents without rebuilding the rows, unlike updateAttachmentList. A null list
     * just empties it.
     */
    fun updatePreloadedAttachmentList(mList: ArrayList<InstructionModel>?) {
        addPreloadedAttachmentPostList.clear()
        if (mList != null) addPreloadedAttachmentPostList.addAll(mList)
    }

    fun updateAttachmentList(mList: ArrayList<InstructionModel>?) {
        addAttachmentPostList.clear()
        if (mList != null) addAttachmentPostList.addAll(mList)

        setUpRecyclerViewForListingAttachment()
    }

    /**
     * Zero or less shows the create-poll label and the poll icon. Otherwise it shows "N option" or
     * "N options" with the poll-added label and hides the icon.
     */
    fun updatePollOptionCount(optionCount: Int) {
        if (optionCount > 0) {
            txtPoll.text = getString(R.string.poll_added)
            txtPollOptionCount.text =
                "$optionCount " + getString(if (optionCount > 1) R.string.label_options else R.string.label_option)
            txtPollOptionCount.visibility = View.VISIBLE
            ivPoll.visibility = View.GONE
            DarkModeUtils.setUpColor(
                requireActivity(),
                txtPoll,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1.0f
            )
        } else {
            txtPollOptionCount.visibility = View.GONE
            txtPoll.text = getString(R.string.create_poll)
            ivPoll.visibility = View.VISIBLE
            DarkModeUtils.setUpColor(
                requireActivity(),
                txtPoll,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1.0f
            )
        }
    }

    /**
     * Hides the settings rows while the keyboard is up. onKeyboardHidden brings back the share row
     * and only the row that matches postType.
     */
    fun onKeyboardShown() {
        dueDateContainer.visibility = View.GONE
        dueDateView.visibility = View.GONE
        shareWithContainer.visibility = View.GONE
        pollContainer.visibility = View.GONE
        pollView.visibility = View.GONE
    }

    fun onKeyboardHidden() {
        shareWithContainer.visibility = View.VISIBLE
        if (postType == Contract.PostType.HOMEWORK) {
            dueDateContainer.visibility = View.VISIBLE
            dueDateView.visibility = View.VISIBLE
        } else if (postType == Contract.PostType.QUESTION) {
            pollContainer.visibility = View.VISIBLE
            pollView.visibility = View.VISIBLE
        }
    }

    /**
     * Turning it on opens the date picker when no date is shown, else the time picker when no time
     * is shown. Turning it off clears both labels. showDeadlineContainerDefault below only changes
     * visibility.
     */
    fun showDeadlineContainer(value: Boolean) {
        if (value) {
            if (txtDueDate.text.isEmpty()) {
                showDatePicker(R.id.txt_due_date)
            } else if (txtDueTime.text.isEmpty()) {
                showTimePicker(R.id.txt_due_time)
            }
        } else {
            txtDueDate.text = ""
            txtDueTime.text = ""
        }

        dueDateContainer.visibility = if (value) View.VISIBLE else View.GONE
        dueDateView.visibility = if (value) View.VISIBLE else View.GONE
    }

    fun showDeadlineContainerDefault(value: Boolean) {
        dueDateContainer.visibility = if (value) View.VISIBLE else View.GONE
        dueDateView.visibility = if (value) View.VISIBLE else View.GONE
    }

    /**
     * Hiding clears the host's poll options first, so the label refreshed from the host's count
     * then shows zero.
     */
    fun showPollContainer(value: Boolean) {
        if (!value) (activity as EditDraftScheduledPostActivity).data?.poll_options?.clear()
        updatePollOptionCount((activity as EditDraftScheduledPostActivity).data?.poll_options?.size ?: 0)
        pollContainer.visibility = if (value) View.VISIBLE else View.GONE
        pollView.visibility = if (value) View.VISIBLE else View.GONE
    }

    /**
     * Null when no fragment has the tag or the tagged fragment is of another type.
     */
    private fun getPostAudioRecorderFragment(): PostAudioRecorderFragment? {
        return if (childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) != null && childFragmentManager.findFragmentByTag(
                AUDIO_RECORDER_TAG_FRAGMENT
            )
                    is PostAudioRecorderFragment
        ) {
            childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) as PostAudioRecorderFragment
        } else {
            null
        }
    }

    /**
     * Shows an alert whose message includes the app name.
     */
    override fun onAudioRecordingStopped() {
        PostAudioRecorderFragment.showAlertDialog(
            requireActivity(),
            null,
            getString(
                R.string.audio_recorder_inactive_message,
                getString(R.string.app_name)
            )
        )
    }
}
