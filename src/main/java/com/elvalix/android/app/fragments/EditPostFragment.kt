/*
 * Drives the post-editing screen. It loads an existing post, found by the thought id in its
 * arguments, through NewsFeedViewModel. From that post it fills the rich-text editor, the
 * classroom chips, the due-date row and the poll row, and it lets the user add or drop
 * attachments. Attachments live in two lists: addPreloadedAttachmentPostList holds what the post
 * already had and addAttachmentPostList holds what was added here, and
 * setUpRecyclerViewForListingAttachment merges them into the rows the adapter shows. onCreateView
 * must run first, since it registers the result launchers, creates the service helpers, builds the
 * views and only then starts observing the post. Server answers arrive through onEventMainThread,
 * keyed by the event's cmd, and the host is reached through listeners captured in onAttach and
 * through casts to EditPostActivity.
 */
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
import android.content.Context
import android.text.Editable
import android.text.Spanned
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
import android.text.Layout
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elvalix.android.app.activity.EditPostActivity
import com.elvalix.android.app.architecture.entity.ClassroomEntity
import de.greenrobot.event.EventBus
import com.elvalix.android.app.models.PreviewLinkModel
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.widget.CompoundButton
import android.widget.FrameLayout
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_RemoveFormat
import androidx.core.content.ContextCompat
import com.elvalix.android.app.utils.HrefExtractor
import com.elvalix.android.app.views.editor.Html
import java.text.SimpleDateFormat
import java.util.Date
import org.jsoup.Jsoup
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.inputmethod.InputMethodManager
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvalix.android.app.views.ChipView.GlideRenderer
import com.elvalix.android.app.views.editor.spans.AreUrlSpan
import android.os.Handler
import android.view.MotionEvent
import com.elvalix.android.app.utils.ViewUtils
import android.view.Gravity
import android.view.WindowManager
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.utils.DarkModeUtils
import android.Manifest
import android.content.pm.PackageManager
import android.os.Environment
import android.provider.MediaStore
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.elvalix.android.app.activity.GdriveFilePickerActivity
import com.elvalix.android.app.activity.OneDrivePickerActivity
import java.io.File
import java.io.IOException
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.ClipboardManager
import android.text.TextUtils
import android.webkit.URLUtil
import com.ipaulpro.afilechooser.utils.FileUtils
import com.elvalix.android.app.Contract.Attachment
import com.elvalix.android.app.enums.AttachmentType
import com.elvalix.android.app.utils.StorageUtils
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.widget.DatePicker
import android.widget.TimePicker
import java.util.Calendar
import java.util.Locale
import com.elvalix.android.app.enums.MediaRecordingState
import android.content.DialogInterface
import com.elvalix.android.app.utils.CommonUtils

class EditPostFragment : Fragment(),
    CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener,
    ARE_Style_Link.AddLinkListener, PostAudioRecorderFragment.AudioRecordingStoppedListener {

    /**
     * Tag under which the audio recorder child fragment is added and looked up. audioRecordSetUp,
     * getPostAudioRecorderFragment and checkIfAudioRecordingIsInProgress all search by this exact
     * string.
     */
    private val AUDIO_RECORDER_TAG_FRAGMENT = "AUDIO_RECORDER_TAG_FRAGMENT"
    /**
     * Caps the attachment rows: setUpRecyclerViewForListingAttachment lays out the first five
     * merged items and turns the sixth into a single OTHER row. getOtherAttachmentsAdded subtracts
     * a literal 5 on its own, so the two values must change together.
     */
    private val MAX_ATTACHMENT_ADDED = 5

    /**
     * Second argument given to tagHelper, which keeps the mention lookup requests on a helper of
     * their own. onInitiateApi and onUpdateText cancel that helper's requests without touching the
     * general helper.
     */
    private val TAG_HELPER = "TAG_HELPER"
    /**
     * General request helper for link previews, drive sharing, class tags and picker settings. Its
     * answers do not come back as return values; they arrive later in onEventMainThread.
     */
    private lateinit var helper: ServiceHelper

    /**
     * Application instance, written to by the cmd 424, 425 and 427 branches to store picker
     * settings.
     */
    private lateinit var app: App
    /**
     * Post state shared with the host. It is taken from EditPostActivity.data in onCreateView, or
     * created in setUpData when still null, and it is handed back through onUpdateEditData after
     * each load.
     */
    var mPostData: CreateNewPostActivity.NewPostData? = null
    private lateinit var tagHelper :ServiceHelper

    /**
     * Assigned only inside setUpViewModel, so it is uninitialised until the first post emission
     * arrives.
     */
    private lateinit var mClassroomViewModel: ClassroomViewModel
    /**
     * Holds the drive file picked in the drive launcher while the share check is pending. The cmd
     * 426 branch later builds the attachment from a copy of it.
     */
    private var mGoogleDriveModel: GoogleDriveModel? = null
    /**
     * Read from the fragment arguments in setUpData; an absent argument falls back to an empty id.
     */
    private var thoughtId: String = ""
    /**
     * Output location given to the video capture intent. The video result falls back to it when
     * the returned intent carries no Uri.
     */
    private var videoUri: Uri? = null
    /**
     * Location of the camera photo as a string. createImageUri or createImageFile writes it before
     * launch, and the camera result reads it with !!, so a launch that skipped them would throw
     * there.
     */
    private var imageUri: String? = null

    private lateinit var parentLayout: RelativeLayout
    private lateinit var editorLayout: LinearLayout
    /**
     * This and editorView are nullable and are used only to apply theme colours in setUpColor.
     */
    private var editorTopView: View? = null
    private var editorView: View? = null

    private lateinit var txtEditor: TextView
    private lateinit var edRichText: AREditText
    private var listBullet: ARE_ToolItem_ListBullet? = null
    private var listNumber: ARE_ToolItem_ListNumber? = null
    private var quote: ARE_ToolItem_Quote? = null
    /**
     * Assigned in setUpToolbar; getLinkStyle casts its style to ARE_Style_Link.
     */
    private lateinit var linkToolItem: ARE_ToolItem_Link
    /**
     * Mention tool item. The fragment unregisters itself as its tag listener with
     * setUpTagApiListener(null) around every programmatic mention insert and registers again
     * afterwards.
     */
    private var atTag: ARE_ToolItem_At? = null
    private lateinit var mRichTextToolbar: ARE_ToolbarDefault
    private lateinit var txtScheduleLabel: TextView
    private lateinit var ivBottomSchedule: ImageView
    private lateinit var txtPoll: TextView
    private var bold: ARE_ToolItem_Bold? = null
    private var italic: ARE_ToolItem_Italic? = null
    private var underline: ARE_ToolItem_Underline? = null
    private var closeEditor: ARE_ToolItem_Close? = null
    private lateinit var clipboardPasteLinkContainer: LinearLayout
    private lateinit var txtPaste: TextView

    private lateinit var txtLink: TextView
    private lateinit var classroomChipsLayout: ChipsInputLayout
    private var classroomInputLayout: LinearLayout? = null
    private lateinit var dueDateContainer: LinearLayout
    private lateinit var txtDeadlineLabel: TextView
    private lateinit var txtDueDate: TextView
    private lateinit var txtDueTime: TextView
    private lateinit var ivPoll: ImageView
    private lateinit var dueDateView: View

    private lateinit var pollView: View
    private lateinit var pollContainer: RelativeLayout
    private lateinit var ivRightArrow: ImageView

    private lateinit var txtShare: TextView
    private lateinit var shareWithContainer: RelativeLayout
    lateinit var txtPollOptionCount: TextView
    private lateinit var postSettingCollapsedContainer: RelativeLayout
    private var progressContainer: LinearLayout? = null
    private var attachmentContainerParent: RelativeLayout? = null
    /**
     * Nullable because onAttach assigns it only when the host implements
     * AttachmentBottomSheetListener; every use goes through a null check or ?. for that reason.
     */
    private var attachmentBottomSheetListener: AttachmentBottomSheetListener? = null

    private lateinit var attachmentRecycler: RecyclerView
    private lateinit var attachmentAdapter: CreatePostAttachmentAdapter

    private lateinit var mentionAdapter: MentionAdapter
    private lateinit var hashTagAdapter: PostHashTagAdapter
    private lateinit var hashTagContainer: LinearLayout
    /**
     * All launchers here are assigned in setUpActivityLauncher while the view is being created.
     * Each public open*Intent method launches exactly one of them.
     */
    private lateinit var galleryActivityResultLauncher: ActivityResultLauncher<Intent>

    private lateinit var takePictureActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var videoActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var gDriveActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var oneDriveActivityResultLauncher: ActivityResultLauncher<Intent>

    private lateinit var fileActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var materialActivityResultLauncher: ActivityResultLauncher<Intent>


    /**
     * Processing dialog shown while a drive share check is pending. It is built lazily, and the
     * cmd 426 branch dismisses it and sets it back to null, so the next pick builds a fresh one.
     */
    private var mDriveProgressDialog: ProgressDialog? = null
    /**
     * Rows handed to attachmentAdapter. setUpRecyclerViewForListingAttachment rebuilds this list
     * from scratch, so nothing written into it directly survives the next refresh.
     */
    private val attachmentList: ArrayList<PostAttachmentModel> = ArrayList()
    /**
     * Rebuilt on each onUpdateText call. It holds no entry, or exactly one entry carrying the
     * group ids shared by all non-user mentions.
     */
    private var mListSelectedMention: ArrayList<Mentions> = ArrayList()
    /**
     * Backing list of mentionAdapter, which keeps this instance. It is filtered in place by
     * onInitiateApi and refilled by the cmd 423 branch, and it is never reassigned, because the
     * adapter would keep showing the old list.
     */
    private var mentionList: MutableList<Mentions> = ArrayList()
    private lateinit var hashTagRecyclerView: RecyclerView
    /**
     * Hashtags the user has placed in the text. The LinkedHashSet keeps insertion order and
     * ignores a second add of an equal tag.
     */
    private var hashTagSelectedSet: MutableSet<PostHashTagModel> = LinkedHashSet()
    /**
     * Hashtag suggestions shown by hashTagAdapter. Tags move between this list and
     * hashTagSelectedSet as they appear in or vanish from the text.
     */
    private var mListHashTag: MutableList<PostHashTagModel> = ArrayList()
    /**
     * Mention suggestion popup. showMentionPopup creates it on first use, so other code checks it
     * for null before showing or dismissing it.
     */
    private var popupWindow: PopupWindow? = null

    /**
     * Editor width captured once after layout in setUpToolbar. openAnim grows the editor to this
     * width and closeAnim shrinks it from this width; the value stays 0 if the layout measured 0.
     */
    private var editorLayoutMeasuredWidth = 0

    /**
     * Chips built from mSelectedClassroom by setUpClassroomChips(Boolean), index for index, so the
     * two lists have the same size after each rebuild.
     */
    private val mSelectedClassroomChips = ArrayList<Chip>()
    private val mSelectedClassroom: ArrayList<Classroom> = ArrayList()
    /**
     * Gate for the clipboard link suggestion. It starts true and several paths set it to false
     * once the suggestion has been shown, pasted, or made irrelevant by typing.
     */
    private var showPasteContainer: Boolean = true


    /**
     * Attachments added during this editing session, from pickers, materials, mentions and link
     * previews. Images and videos are kept as a block at the front by addFile.
     */
    private val addAttachmentPostList: ArrayList<InstructionModel> = ArrayList()
    /**
     * Snapshot of the attachments the loaded post already had. It is filled alongside
     * addPreloadedAttachmentPostList with the same objects, and only setUpData clears it, so it
     * still lists items that were later removed from the working list.
     */
    private val addPreloadedInitialAttachmentPostList: ArrayList<InstructionModel> = ArrayList()
    /**
     * Working list of the post's existing attachments. onUpdateText can drop material entries from
     * it, and updatePreloadedAttachmentList replaces its contents wholesale.
     */
    private val addPreloadedAttachmentPostList: ArrayList<InstructionModel> = ArrayList()

    /**
     * Set from the loaded attachments (HOMEWORK when a deadline exists, otherwise QUESTION when
     * poll choices exist), by setPostType and by onDeadlineClick. setUpData never resets it, and a
     * null value is written to mPostData as THOUGHT.
     */
    private var postType: Contract.PostType? = null

    private var newsFeedViewModel: NewsFeedViewModel? = null
    /**
     * When true, setUpData(entity) ignores new post emissions, so a later LiveData update cannot
     * overwrite what the user has typed.
     */
    private var stopObserving = false

    /**
     * This and the other lateinit listeners are assigned only when the host implements the
     * interface. Using one that was never assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var loadPollFragmentListener: LoadPollFragmentListener


    private lateinit var initiateSharedTransitionListener: InitiateSharedTransitionListener

    private lateinit var updateEditPostListener: UpdateEditPostDataListener

    /**
     * Nullable, unlike the other listeners, and assigned in onAttach only when the host implements
     * CheckAnnouncementCommentListener.
     */
    private var checkAnnouncementCommentListener: CheckAnnouncementCommentListener? = null

    private lateinit var showNewsfeedEntityListener: NewsfeedEntityListener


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
                // Gallery result: on success the picked Uri goes through processChosenFile, which
                // copies it locally and adds it to addAttachmentPostList.
                override fun onActivityResultLauncher(result: ActivityResult) {
                    result.let {
                        if (it.resultCode == Activity.RESULT_OK) {
                            val data = it.data
                            data?.let { itt -> processChosenFile(itt.data) }
                        }
                    }
                    // Runs whatever the result code, so the attachment list is also rebuilt after
                    // a cancelled gallery pick. The file launcher below refreshes it only after a
                    // successful pick.
                    setUpRecyclerViewForListingAttachment()
                }
            })

        /**
         * launch camera and take picture result launcher
         */
        takePictureActivityResultLauncher = Utils.resultLauncher(this,
            object : com.elvalix.android.app.utils.ActivityResultLauncher {
                // Camera result: the photo is read from imageUri, which openCameraIntent stored
                // through createImageUri before launching, and the list is rebuilt only on
                // success.
                override fun onActivityResultLauncher(result: ActivityResult) {
                    result.let {
                        if (it.resultCode == Activity.RESULT_OK) {
                            processFileFromCamera(imageUri!!)
                            setUpRecyclerViewForListingAttachment()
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
                            // Videos go through the camera path using the Uri's string form. With
                            // no returned Uri, the output URI given to the camera is used.
                            val fileUri = it.data?.data ?: videoUri
                            if (fileUri != null) processFileFromCamera(fileUri.toString())
                            setUpRecyclerViewForListingAttachment()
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
                                // Drive result: the picked model is compared by id against every
                                // current attachment, preloaded and new. A match hides the sheet,
                                // shows a toast and returns without starting the share check.
                                if (data.getSerializableExtra(DrivePickerActivity.GDRIVE_MODEL_KEY) != null) {
                                    val mGoogleDriveModel =
                                        data.getSerializableExtra(DrivePickerActivity.GDRIVE_MODEL_KEY) as GoogleDriveModel?

                                    mGoogleDriveModel?.apply {

                                        // getAttachmentListForAllAttachment builds a fresh merged
                                        // list, so this loop cannot disturb either source list.
                                        for (mInstructionModel in getAttachmentListForAllAttachment()) {
                                            if (mInstructionModel.googleDriveModel != null) {
                                                if (mInstructionModel.googleDriveModel.id != null &&
                                                    mGoogleDriveModel.id != null
                                                ) {
                                                    if (mInstructionModel.googleDriveModel.id == mGoogleDriveModel.id) {

                                                        if (attachmentBottomSheetListener != null) {
                                                            attachmentBottomSheetListener!!.onAttachmentBottomSheet(
                                                                BottomSheetBehavior.STATE_HIDDEN
                                                            )
                                                        }
                                                        Toast.makeText(
                                                            activity,
                                                            getString(R.string.this_file_has_already_been_attached),
                                                            Toast.LENGTH_LONG
                                                        ).show()
                                                        // This return leaves onActivityResultLauncher
                                                        // entirely, so neither the dialog nor the share
                                                        // request below runs for a duplicate.
                                                        return
                                                    }
                                                }
                                            }
                                        }

                                        // The dialog is built only when null. The cmd 426 branch
                                        // sets it back to null after dismissing it, so each pick
                                        // after a finished check builds a new one.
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

                                        // The type and parent id are set on the picked model
                                        // before it is stored and sent with the share request.
                                        mGoogleDriveModel.type = "file"
                                        mGoogleDriveModel.parentId = "root"
                                        // Kept in the field because the attachment is created
                                        // later, in the cmd 426 branch, from
                                        // GoogleDriveModel.newInstance of this stored model.
                                        this@EditPostFragment.mGoogleDriveModel =
                                            mGoogleDriveModel

                                        if (attachmentBottomSheetListener != null) {
                                            attachmentBottomSheetListener!!.onAttachmentBottomSheet(
                                                BottomSheetBehavior.STATE_HIDDEN
                                            )
                                        }

                                        // Starts the asynchronous permission check. The attachment
                                        // appears only if the cmd 426 answer reports
                                        // is_permitted_to_share as true; otherwise a toast is
                                        // shown.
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

                                // The OneDrive picker returns its model under this literal key,
                                // not under a constant.
                                if (data.getSerializableExtra("ONE_DRIVE_PICKER_KEY") != null) {
                                    val mOneDriveModel =
                                        data.getSerializableExtra("ONE_DRIVE_PICKER_KEY") as OneDriveModel?

                                    mOneDriveModel?.let { itt ->
                                        for (mInstructionModel in getAttachmentListForAllAttachment()) {
                                            // Files are compared by mName only, so a different
                                            // file with the same name is reported as already
                                            // attached.
                                            if (mInstructionModel?.oneDriveModel != null) {
                                                if (mInstructionModel.oneDriveModel.mName != null &&
                                                    itt.mName != null
                                                ) {
                                                    if (mInstructionModel.oneDriveModel.mName == itt.mName) {
                                                        if (attachmentBottomSheetListener != null) {
                                                            attachmentBottomSheetListener!!.onAttachmentBottomSheet(
                                                                BottomSheetBehavior.STATE_HIDDEN
                                                            )
                                                        }
                                                        Toast.makeText(
                                                            activity,
                                                            getString(R.string.this_file_has_already_been_attached),
                                                            Toast.LENGTH_LONG
                                                        ).show()
                                                        return
                                                    }
                                                }
                                            }
                                        }
                                        // Unlike drive files, a OneDrive pick is added at once,
                                        // with fileMime "onedrive", without a server check.
                                        val model = InstructionModel()
                                        model.fileMime = "onedrive"
                                        model.oneDriveModel = itt
                                        if (attachmentBottomSheetListener != null) {
                                            attachmentBottomSheetListener!!.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
                                        }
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
                            setUpRecyclerViewForListingAttachment()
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
                                // Each selected material is inserted as a mention at the cursor
                                // and also recorded as a "material" attachment. onUpdateText later
                                // drops the attachment once its mention is gone from the text.
                                if (this.getSerializableExtra(MaterialAttachmentActivity.SELECTED_MATERIAL_TAG) != null) {
                                    val mentions: ArrayList<Mentions> =
                                        Objects.requireNonNull(
                                            data.getSerializableExtra(
                                                MaterialAttachmentActivity.SELECTED_MATERIAL_TAG
                                            )
                                        ) as ArrayList<Mentions>

                                    // The fragment unregisters itself as the tag listener during
                                    // the inserts and registers again after the loop.
                                    atTag?.apply {
                                        setUpTagApiListener(null);
                                    }

                                    for (mMentions in mentions) {

                                        // The mention's groups are serialised to a JSON string and
                                        // stored on the AtItem.
                                        val mGroup =
                                            App.objectMapper.writeValueAsString(mMentions.groups)

                                        val entity = AtItem(
                                            mMentions.entityType, mMentions.label,
                                            mMentions.entityId.toString(), mGroup
                                        )

                                        // A trailing space follows each mention name, so
                                        // consecutive inserts and any text typed after them stay
                                        // separated.
                                        entity.mName = entity.mName + " ";

                                        atTag?.apply {
                                            // Each insert uses the current selectionStart, so
                                            // several materials land one after another at the
                                            // cursor.
                                            insertAtMaterial(entity, edRichText.selectionStart)
                                        }

                                        val model = InstructionModel()
                                        model.fileMime = "material"
                                        model.materialModel = mMentions;
                                        addAttachmentPostList.add(model);
                                    }

                                    // append adds to the end of the text, not at the cursor. This
                                    // happens once before and once after the listener is
                                    // registered again.
                                    edRichText.append(" ")

                                    atTag?.apply {
                                       setUpTagApiListener(this@EditPostFragment);
                                    }

                                    edRichText.append(" ")

                                    if (attachmentBottomSheetListener != null) {
                                        attachmentBottomSheetListener!!.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
                                    }
                                }
                            }
                        }
                    }
                    // Runs whatever the result code, so a cancelled material pick also rebuilds
                    // the rows.
                    setUpRecyclerViewForListingAttachment()
                }
            })
    }

    /**
     * Implemented by the host. setUpData calls it once per post emission with the filled
     * mPostData.
     */
    interface UpdateEditPostDataListener {
        fun onUpdateEditData(postData: CreateNewPostActivity.NewPostData?)
    }

    /**
     * Host callbacks that take the current classroom list, for announcement and comment-locking
     * checks.
     */
    interface CheckAnnouncementCommentListener {
        fun onCheckAnnouncement(classroomList: ArrayList<Classroom>)
        fun onCheckCommentLocking(classroomList: ArrayList<Classroom>)
    }

    /**
     * Receives the clicked attachment, its view, its adapter position and the ordered list built
     * by getAttachmentListForSharedTransition.
     */
    interface InitiateSharedTransitionListener {
        fun onInitiateSharedTransition(instructionModel: InstructionModel?, view: View, position: Int,
                                       mList: ArrayList<InstructionModel>)
    }

    /**
     * Host callback fired when the poll row is clicked.
     */
    interface LoadPollFragmentListener {
        fun onLoadPollFragment()
    }

    /**
     * Lets the fragment move the host's attachment bottom sheet; the argument is a
     * BottomSheetBehavior state.
     */
    interface AttachmentBottomSheetListener {
        fun onAttachmentBottomSheet(state: Int)
    }

    /**
     * Host hook that receives each loaded post in setUpData before any fields are read; it may
     * throw JsonProcessingException.
     */
    interface NewsfeedEntityListener {
        @Throws(JsonProcessingException::class)
        fun showNewsfeedEntity(mNewsfeedEntity: NewsfeedEntity)
    }

    /**
     * Setting this to true freezes the editor against further post emissions; see
     * setUpData(entity).
     */
    fun setStopObserving(stopObserving: Boolean) {
        this.stopObserving = stopObserving
    }

    /**
     * Each listener is captured only if the host implements its interface. A lateinit listener the
     * host lacks throws when first used, for example in setUpData or onItemAttachmentClick.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is NewsfeedEntityListener) {
            showNewsfeedEntityListener = context
        }

        if (context is AttachmentBottomSheetListener) {
            attachmentBottomSheetListener = context
        }

        if (context is UpdateEditPostDataListener) {
            updateEditPostListener = context
        }
        if (context is LoadPollFragmentListener) {
            loadPollFragmentListener = context
        }

        if (context is InitiateSharedTransitionListener) {
            initiateSharedTransitionListener = context
        }
        if (context is CheckAnnouncementCommentListener) {
            checkAnnouncementCommentListener = context
        }

    }


    /**
     * Rebuilds mention bookkeeping from the AreAtSpan spans now in the editor. It turns the paste
     * suggestion off for good, dismisses the popup, cancels pending mention requests, computes the
     * groups shared by all mentions, and drops at most one orphaned material attachment from each
     * attachment list.
     */
    override fun onUpdateText() {
        showPasteContainer = false
        clipboardPasteLinkContainer.visibility = View.GONE
        val mListMentionEntities: ArrayList<Mentions> = ArrayList()
        mListSelectedMention.clear()
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow?.dismiss()
        }
        tagHelper.cancelRequests()
        val editable: Editable = edRichText.editableText
        val areAtSpanSpans: Array<AreAtSpan> =
            editable.getSpans(
                0, edRichText.editableText
                    .length, AreAtSpan::class.java
            )
        for (areAtSpanSpan in areAtSpanSpans) {
            // User mentions are left out of both the group intersection and the attachment sync
            // below.
            if (areAtSpanSpan.userKey != "user") {
                val mentions = Mentions()
                val entityId: String = areAtSpanSpan.entityId
                // A span with an empty entity id is skipped; any other id must parse as an Int, or
                // toInt throws.
                if (entityId.isNotEmpty()) {
                    mentions.entityId = entityId.toInt()
                } else {
                    continue
                }
                val typeRef: TypeReference<ArrayList<Int?>?> =
                    object : TypeReference<ArrayList<Int?>?>() {}
                // groupIdStr holds the JSON list written when the mention was inserted. readValue
                // throws on malformed JSON, and nothing here catches it.
                val groups = if (areAtSpanSpan.groupIdStr != null) App.objectMapper.readValue(areAtSpanSpan.groupIdStr, typeRef) else null
                if (groups != null) {
                    mentions.setGroups(groups)
                }
                mListMentionEntities.add(mentions)
            }
        }

        // Keep only the group ids shared by every mentioned entity
        val filterGroupId = ArrayList<Int>()
        // Example: groups [1,2,3], [2,3] and [3,4] give [3]. Mentions with null groups are skipped
        // rather than clearing the result, but if the first mention has null groups the list
        // starts empty and stays empty.
        if (mListMentionEntities.isNotEmpty()) {
            if (mListMentionEntities[0].groups != null) {
                filterGroupId.addAll(mListMentionEntities[0].groups)
            }

            for (j in 1 until mListMentionEntities.size) {
                if (mListMentionEntities[j].groups != null) {
                    val grpId: List<Int> = mListMentionEntities[j].groups
                    filterGroupId.retainAll(grpId)
                }
            }
        }

        // At most one Mentions object, carrying the intersection, is recorded, and only when a
        // non-user mention exists.
        for (areAtSpanSpan in areAtSpanSpans) {
            if (areAtSpanSpan.userKey != "user") {
                val mentions = Mentions()
                mentions.setGroups(filterGroupId)
                mListSelectedMention.add(mentions)
                break
            }
        }

        // Drop the first material attachment that is no longer mentioned in the text
        loop@ for (i in 0 until addAttachmentPostList.size) {
            // Example: new list [material 7, image, material 9] with only entity 9 mentioned
            // removes index 0 and stops. The loop breaks after one removal because its index range
            // was fixed at the start; continuing after removeAt would read past the shrunken end.
            if (addAttachmentPostList[i].fileMime == "material") {
                for (j in mListMentionEntities) {
                    if (addAttachmentPostList[i].materialModel?.entityId == j.entityId) {
                        continue@loop
                    }
                }
                addAttachmentPostList.removeAt(i)
                setUpRecyclerViewForListingAttachment()
                break
            }
        }

        // The same single-removal pass over the preloaded list, so one call can drop at most one
        // material from each list.
        preloadedLoop@ for (i in 0 until addPreloadedAttachmentPostList.size) {
            if (addPreloadedAttachmentPostList[i].fileMime == "material") {
                for (j in mListMentionEntities) {
                    if (addPreloadedAttachmentPostList[i].materialModel?.entityId == j.entityId)
                        continue@preloadedLoop
                }
                addPreloadedAttachmentPostList.removeAt(i)
                setUpRecyclerViewForListingAttachment()
                break
            }
        }

    }

    /**
     * The preview arrives later as cmd 422 and is added as a "link" attachment there.
     */
    override fun onAddLink(url: String) {
        helper.getPreviewLink(url)
    }

    /**
     * The close tool item collapses the editor through the width animation in closeAnim.
     */
    override fun onCloseEditor() {
        closeAnim()
    }

    /**
     * Splits a styling span around the selection, using fresh span objects to keep styling outside
     * [start, end).
     */
    private fun <T> spanRemoval(textEditable: Editable, span: T, start: Int, end: Int, boldSpan1: T, boldSpan2: T) {
        // The span bounds are read before removal, because a span that is no longer attached
        // reports -1 for its start and end.
        val selStartSpan = textEditable.getSpanStart(span)
        val selEndSpan = textEditable.getSpanEnd(span)

        // A span reaching past the selection keeps the parts before and after it
        if ((selStartSpan < start || selEndSpan > end)) {
            textEditable.removeSpan(span)
            // Two fresh span objects are needed because setting an already attached span again
            // only moves it. Example: span 0..10 with selection 3..7 leaves 0..3 and 7..10. A span
            // that reaches just one edge, such as 0..7 with selection 3..7, keeps only the part
            // outside the selection, here 0..3. With EXCLUSIVE_INCLUSIVE, text typed at
            // the end of either piece takes on its style.
            if (selStartSpan < start) textEditable.setSpan(boldSpan1, selStartSpan, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            if (selEndSpan > end) textEditable.setSpan(boldSpan2, end, selEndSpan, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        } else {
            // A span lying wholly inside the selection is simply removed.
            textEditable.removeSpan(span)
        }
    }

    /**
     * Clears formatting only for a non-empty selection. The space trick below runs either way.
     */
    override fun onRemoveFormat() {
        if (edRichText.selectionStart != edRichText.selectionEnd) {

            val selectionStart: Int = edRichText.selectionStart
            val selectionEnd: Int = edRichText.selectionEnd
            val textEditable: Editable = edRichText.editableText
            /**
             * REMOVE ALL FORMATTING SPANS
             */
            removeSpan(selectionStart, selectionEnd, textEditable)
        }

        // Inserting and then removing a space leaves the text unchanged but passes two edits
        // through the editable's text watchers.
        val s: Int = edRichText.selectionStart
        edRichText.editableText.insert(s, " ")
        edRichText.editableText.replace(s, s + 1, "")

    }

    /**
     * For each style class, every span found in the selection range is split by spanRemoval. The
     * pieces kept outside the selection get new span objects.
     */
    private fun removeSpan(selectionStart: Int, selectionEnd: Int, textEditable: Editable) {
        val boldSpanList = textEditable.getSpans(selectionStart, selectionEnd, AreBoldSpan::class.java)
        boldSpanList.forEach { span ->
            spanRemoval(textEditable, span, selectionStart, selectionEnd, AreBoldSpan(), AreBoldSpan())
        }

        val italicSpanList = textEditable.getSpans(selectionStart, selectionEnd, AreItalicSpan::class.java)
        italicSpanList.forEach { span ->
            spanRemoval(textEditable, span, selectionStart, selectionEnd, AreItalicSpan(), AreItalicSpan())
        }

        val underSpanList = textEditable.getSpans(selectionStart, selectionEnd, AreUnderlineSpan::class.java)
        underSpanList.forEach { span ->
            spanRemoval(textEditable, span, selectionStart, selectionEnd, AreUnderlineSpan(), AreUnderlineSpan())
        }

        val quoteSpanList = textEditable.getSpans(selectionStart, selectionEnd, AreQuoteSpan::class.java)
        quoteSpanList.forEach { span ->
            spanRemoval(textEditable, span, selectionStart, selectionEnd, AreQuoteSpan(), AreQuoteSpan())
        }


        // Size pieces outside the selection are recreated at a fixed 16dp, whatever size the
        // original span had.
        val sizeSpanList = textEditable.getSpans(selectionStart, selectionEnd, AbsoluteSizeSpan::class.java)
        sizeSpanList.forEach { span ->
            spanRemoval(textEditable, span, selectionStart, selectionEnd, AbsoluteSizeSpan(Util.getPixelByDp(activity, 16)), AbsoluteSizeSpan(Util.getPixelByDp(activity, 16)))
        }

        val colorSpanList = textEditable.getSpans(selectionStart, selectionEnd, ForegroundColorSpan::class.java)
        // Colour pieces keep the original span's colour.
        colorSpanList.forEach { span ->
            spanRemoval(textEditable, span, selectionStart, selectionEnd, ForegroundColorSpan(span.foregroundColor), ForegroundColorSpan(span.foregroundColor))
        }

        val numberListSpanList = textEditable.getSpans(selectionStart, selectionEnd, ARE_ListNumber::class.java)
        // List spans are recreated with null constructor arguments for both outside pieces.
        numberListSpanList.forEach { span ->
            spanRemoval(textEditable, span, selectionStart, selectionEnd, ARE_ListNumber(null, null), ARE_ListNumber(null, null))
        }

        val bulletListSpanList = textEditable.getSpans(selectionStart, selectionEnd, ARE_ListBullet::class.java)
        bulletListSpanList.forEach { span ->
            spanRemoval(textEditable, span, selectionStart, selectionEnd, ARE_ListBullet(null, null), ARE_ListBullet(null, null))
        }
    }

    /**
     * Moves a tapped suggestion into the selected set and types it at the selection end. For term
     * "math" the text " #math" is inserted, and the row is hidden once no suggestions remain.
     */
    override fun insertHashTag(hashTag: PostHashTagModel) {
        hashTagSelectedSet.add(hashTag)
        mListHashTag.remove(hashTag)
        hashTagAdapter.notifyDataSetChanged()
        edRichText.text?.insert(edRichText.selectionEnd, " #" + hashTag.term)

        if (mListHashTag.isEmpty()) {
            hashTagContainer.visibility = View.GONE
        }
    }

    /**
     * A null type is ignored, so an existing postType is never cleared through this setter.
     */
    fun setPostType(postType: Contract.PostType?) {
        if (postType != null) {
            this.postType = postType
        }
    }

    /**
     * Set to true on every post emission observed in setUpData().
     */
    private var isEditingExistingPost = false

    private var mThought: NewsfeedEntity? = null

    override fun onInitiateApi(query: String) {
        tagHelper.cancelRequests()
        val strQuery = query.substring(1, query.length)
        val tempList: MutableList<Mentions> = ArrayList()
        tempList.addAll(mentionList)
        mentionList.clear()
        for (mentions in tempList) {
            if (mentions.label!!.contains(strQuery, true)) {
                mentionList.add(mentions)
            }
        }
        mentionAdapter.notifyDataSetChanged()
        if (mentionList.size < 5) {
            // A bare trigger with no text after it only dismisses the popup.
            if (strQuery.isEmpty()){
                if (popupWindow != null) {
                    if (popupWindow!!.isShowing) {
                        popupWindow?.dismiss()
                    }
                }
            } else {
                tagHelper.getContext(strQuery, 5, mSelectedClassroom)
                progressContainer?.visibility=View.VISIBLE
                showMentionPopup()
            }
        } else {
            // This branch shows the popup only if showMentionPopup has already created it.
            if (popupWindow != null) {
                if (!popupWindow!!.isShowing) {
                    // Show the PopupWindow below the EditText
                    val start: Int = edRichText.selectionStart
                    val layout: Layout = edRichText.layout
                    val line: Int = layout.getLineForOffset(start)
                    val baseline = layout.getLineBaseline(line)
                    val ascent = layout.getLineAscent(line)
                    val x = layout.getPrimaryHorizontal(start).toInt()
                    // Layout ascent is negative, so baseline plus ascent is the top of the caret's
                    // line; for example 40 + (-30) = 10. That value is used as the drop-down's
                    // vertical offset.
                    val y = baseline + ascent
                    popupWindow?.showAsDropDown(edRichText, x, y)
                }
            }
        }
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * [.onCreate] and
     * [.onActivityCreated].
     *
     *
     * If you return a View from here, you will later be called in
     * [.onDestroyView] when the view is being released.
     *
     * @param inflater The LayoutInflater object that can be used to inflate
     * any views in the fragment,
     * @param container If non-null, this is the parent view that the fragment's
     * UI should be attached to.  The fragment should not add the view itself,
     * but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     *
     * @return Return the View for the fragment's UI, or null.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_edit_post, container, false)
        attachmentContainerParent = view.findViewById(R.id.attachment_container_parent)
        editorView = view.findViewById(R.id.editor_view)
        editorTopView = view.findViewById(R.id.editor_view_top)
        parentLayout = view.findViewById(R.id.parent_layout)
        // Paired with unregister in onDestroyView. EventBus throws when an already registered
        // subscriber registers again, so both calls must stay tied to the view lifecycle.
        EventBus.getDefault().register(this)
        val activity = this.activity
        // mPostData is taken only from an EditPostActivity host; otherwise setUpData creates it.
        if (activity is EditPostActivity) {
            mPostData = activity.data
        }
        app = App.getInstance()
        // Both helpers use the activity context. Only tagHelper carries TAG_HELPER, and only its
        // requests are cancelled when a new mention query starts.
        helper = ServiceHelper(this.activity)
        tagHelper = ServiceHelper(this.activity,TAG_HELPER)
        // Launchers are registered during view creation, before any open*Intent call can launch
        // them.
        setUpActivityLauncher()
        mentionAdapter =
            MentionAdapter(
                requireActivity(),
                mentionList,
                object : MentionAdapter.MentionClickListener {
                    // Clicking a suggestion dismisses the popup and inserts that one mention at
                    // the cursor with a trailing space. It also records the mention as a
                    // "material" attachment, whatever its entity type.
                    override fun onItemClickListener(mention: Mentions) {
                        try {
                            val groups: String = App.objectMapper.writeValueAsString(mention.getGroups())
                            val atItem = AtItem(
                                mention.entityType,
                                mention.label,
                                mention.entityId.toString(),
                                groups
                            )
                            popupWindow?.dismiss()
                            val mentionList: MutableList<Mentions> = ArrayList()
                            mentionList.add(mention)
                            atTag?.setUpTagApiListener(null)
                            for (selectedMention in mentionList) {
                                val groupsJson: String =
                                    App.objectMapper.writeValueAsString(selectedMention.getGroups())
                                val tempAtItem = AtItem(
                                    selectedMention.entityType,
                                    selectedMention.label,
                                    selectedMention.entityId.toString(),
                                    groupsJson
                                )
                                tempAtItem.mName = "${tempAtItem.mName} "
                                atTag?.insertAtMaterial(tempAtItem, edRichText.selectionStart)
                                val attachment = InstructionModel()
                                attachment.setFileMime("material")
                                attachment.setMaterialModel(selectedMention)
                                // The attachment is tied to the mention by entityId; onUpdateText
                                // removes it when that entity no longer appears among the non-user
                                // mention spans.
                                addAttachmentPostList.add(attachment)
                            }
                            edRichText.append(" ")

                            atTag?.setUpTagApiListener(this@EditPostFragment)
                            setUpRecyclerViewForListingAttachment()
                        }catch (t:Throwable){
                            throw t
                        }
                    }
                },
            )
        // The order matters: initViews builds the views that setUpListener wires and setUpData
        // fills, and setUpToolbar inside initViews creates atTag before setUpData uses it.
        initViews(view)
        setUpListener()
        setUpData()
        return view
    }

    private fun setUpData() {
        thoughtId = arguments?.getString(EditPostActivity.THOUGHT_ID_KEY) ?: ""

        newsFeedViewModel = ViewModelProvider(this).get(NewsFeedViewModel::class.java)
        newsFeedViewModel?.setThoughtData(thoughtId)
        // Observed with viewLifecycleOwner, so each emission, including a later database update,
        // calls setUpData(entity) again unless stopObserving is set.
        newsFeedViewModel?.thoughtData?.observe(viewLifecycleOwner) { thought ->
            mThought = thought
            isEditingExistingPost = true
            setUpData(thought)
        }
    }

    /**
     * Exposes the view model, which exists only after setUpData() has run in onCreateView.
     */
    fun getNewsFeedViewModel(): NewsFeedViewModel? {
        return newsFeedViewModel
    }

    /**
     * Loads the full classroom for the post's nid. The first non-null result replaces
     * mSelectedClassroom with one classroom carrying its image and permissions, then rebuilds the
     * chips and requests tags.
     */
    private fun setUpViewModel(nid: Int) {
        mClassroomViewModel = ViewModelProvider(this).get(ClassroomViewModel::class.java)
        val liveDataObserver = mClassroomViewModel.getClassroomById(nid.toString())
        // An object expression is used here rather than a lambda because onChanged must pass
        // itself to removeObserver.
        liveDataObserver.observe(viewLifecycleOwner, object : Observer<ClassroomEntity?> {
            override fun onChanged(classroomEntity: ClassroomEntity?) {
                if (classroomEntity != null) {
                    mSelectedClassroom.clear()
                    // The observer detaches itself after the first real result. Each post load
                    // creates and registers a fresh observer of its own.
                    liveDataObserver.removeObserver(this)
                    val id: Int = classroomEntity.id
                    val classroomImage: String? = classroomEntity.classroomImage
                    val classroomName: String? = classroomEntity.classroomName
                    val permissions: String? = classroomEntity.classroomPermission
                    val classroom = Classroom(id)
                    classroom.name = classroomName
                    classroom.image = classroomImage
                    classroom.coverImage = classroomImage
                    classroom.permissions = permissions
                    mSelectedClassroom.add(classroom)
                    // Passing true requests class tags, because mSelectedClassroom now holds
                    // exactly one classroom.
                    setUpClassroomChips(true)
                }
            }
        }
        )
    }

    private fun setUpData(entity: NewsfeedEntity?) {
        if (!stopObserving) {
            // Clears the editor first so text and preloaded attachments from an earlier load never
            // stay behind.
            edRichText.fromHtml("")
            addPreloadedAttachmentPostList.clear()
            addPreloadedInitialAttachmentPostList.clear()
            mSelectedClassroom.clear()
            // Keeps the host's data object when one came from EditPostActivity; a new one is made
            // only when none exists.
            if (mPostData == null) {
                mPostData = CreateNewPostActivity.NewPostData()
            }
            val newsfeedEntity = entity

            if (newsfeedEntity != null) {
                // Called before any field is read. The listener is lateinit, so a host that does
                // not implement NewsfeedEntityListener makes this line throw.
                showNewsfeedEntityListener.showNewsfeedEntity(newsfeedEntity)
                var thought = newsfeedEntity.thought
                val nid = newsfeedEntity.nid
                // The classroom lookup is asynchronous. Until it returns, the placeholder
                // classroom added below, holding only id and name, is what the chips show.
                setUpViewModel(nid)

                val classroom = newsfeedEntity.classroom
                val anonymousPost = newsfeedEntity.anonymous
                val announcement = newsfeedEntity.isAnnouncement
                val sendNotification = newsfeedEntity.announcementNotification
                val sendEmailNotification = newsfeedEntity.announcementEmailNotification

                val doneStats = newsfeedEntity.doneStats
                // A non-numeric doneStats is logged and ignored, leaving homeworkDoneCount as it
                // was.
                if (doneStats != null) {
                    if (newsfeedEntity.doneStats.isNotEmpty()) {
                        try {
                            val homeworkDoneCount: Int = newsfeedEntity.doneStats.toInt()
                            mPostData?.homeworkDoneCount = homeworkDoneCount
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // Each flag is true only for the value 1; any other number reads as false.
                mPostData?.isAnnouncement = announcement == 1
                mPostData?.isAnnouncementEmail = sendEmailNotification == 1

                mPostData?.isAnnouncementNotification = sendNotification == 1
                mPostData?.isAnonymous = anonymousPost == 1

                // Placeholder classroom holding only the nid and the name. setUpViewModel replaces
                // it once the full classroom arrives.
                val adapterClassroom = Classroom(nid)
                adapterClassroom.name = classroom
                mSelectedClassroom.add(adapterClassroom)

                // strip trailing line breaks from the post text
                while (thought.endsWith("<br>")) {
                    // Example: "Hi<br><br>" becomes "Hi". The "<br>" loop runs first, so "a<br
                    // /><br>" ends as "a", while "a<br><br />" ends as "a<br>".
                    thought = thought.substring(0, thought.length - 4)
                }
                while (thought.endsWith("<br />")) {
                    thought = thought.substring(0, thought.length - 6)
                }
                mPostData?.postText = thought

                val context = newsfeedEntity.context
                // The context JSON lists the entities mentioned in the post; the loop after the
                // attachments turns the non-user, non-taxonomy ones into material attachments.
                var jsonNode = App.objectMapper.readTree(context)


                val attachments = newsfeedEntity.attachments
                val attachmentList = App.objectMapper.readTree(attachments)

                // add attachment data
                if (attachmentList != null) {

                    // add homework due date and time to post data
                    if (attachmentList.has("homework")) {
                        if (attachmentList["homework"].has("deadline")) {
                            postType = Contract.PostType.HOMEWORK
                            // The deadline is in seconds and is stored in milliseconds, for
                            // example 1,500 becomes 1,500,000. Date and time both receive the same
                            // instant, and setUpEditData formats each part from it.
                            mPostData?.homework_dueDate = (attachmentList["homework"]["deadline"].asLong() * 1000)
                            mPostData?.homework_dueTime = (attachmentList["homework"]["deadline"].asLong() * 1000)
                        }
                    }

                    // add poll data to post
                    if (attachmentList.has("poll")) {

                        if (attachmentList["poll"].has("choices")) {
                            // A deadline takes precedence: a poll sets QUESTION only when postType
                            // is still null. Because postType is not reset per load, a type set
                            // earlier also wins.
                            if (postType == null) {
                                postType = Contract.PostType.QUESTION
                            }
                            val choices = arrayListOf<String>()
                            for (oldChoice in attachmentList["poll"]["choices"].iterator()) {

                                val title = oldChoice["title"].asText()

                                choices.add(title)

                                // Any choice with votes locks poll editing. Nothing in this loop
                                // sets the flag back to true, so one voted choice is enough.
                                if (mPostData!!.isPollEditable) {
                                    if (oldChoice.has("num_votes")) {
                                        if (oldChoice["num_votes"].asInt() > 0) {
                                            mPostData?.isPollEditable = false
                                        }
                                    }
                                }
                            }

                            mPostData?.setPoll_options(choices)
                        }

                        // poll_type 1 marks multiple choice; any other value marks single choice.
                        if (attachmentList["poll"].has("poll_type")) {
                            mPostData?.isPollMultiplechoice =
                                attachmentList["poll"]["poll_type"].asInt() == 1

                        }
                    }

                    // add image data to post
                    if (attachmentList.has("images")) {
                        val imageAttachments = attachmentList["images"].iterator()

                        for (image in imageAttachments) {

                            var title = image["title"].asText()
                            val fid = image["fid"].asInt()

                            var href = ""
                            if (image.has("href")) {
                                href = image["href"].asText()
                            }

                            var downloadUrl: String? = null
                            // A JSON null reads back as the text "null" through asText, so this
                            // check treats an explicit null the same as a missing download link.
                            if (image.has("download")) {
                                val recentDownload = image["download"].asText()
                                if (recentDownload != "null") {
                                    downloadUrl = image["download"].asText()
                                }

                            }
                            val imageAttachment = InstructionModel()
                            imageAttachment.fid = fid
                            imageAttachment.title = title
                            imageAttachment.href = href
                            imageAttachment.downloadUrl = downloadUrl
                            imageAttachment.fileMime = "image"

                            // The same object goes into both preloaded lists, so an in-place
                            // change to it shows in both.
                            addPreloadedAttachmentPostList.add(imageAttachment)
                            addPreloadedInitialAttachmentPostList.add(imageAttachment)
                        }
                    }

                    // add link data to post
                    if (attachmentList.has("links")) {
                        val linkAttachments = attachmentList["links"].iterator()
                        for (link in linkAttachments) {

                            // These fields are read without has() checks. A missing field yields
                            // null from get, and asText on null throws, so link entries must carry
                            // all four.
                            val title = link["title"].asText()
                            val href = link["href"].asText()

                            val thumbnail = link["thumbnail"].asText()
                            val description = link["description"].asText()

                            val linkAttachment = InstructionModel()
                            val previewLinkModel = PreviewLinkModel()

                            previewLinkModel.setLink(href)
                            previewLinkModel.setUrl(href)
                            previewLinkModel.setThumbnail(thumbnail)
                            previewLinkModel.setDescription(description)
                            previewLinkModel.setTitle(title)
                            previewLinkModel.setHref(href)

                            linkAttachment.setPreviewLinkModel(previewLinkModel)
                            linkAttachment.fileMime = "link"



                            addPreloadedAttachmentPostList.add(linkAttachment)
                            addPreloadedInitialAttachmentPostList.add(linkAttachment)
                        }
                    }

                    // add video data to post
                    if (attachmentList.has("videos")) {
                        val videoAttachments = attachmentList["videos"].iterator()
                        for (video in videoAttachments) {
                            val title = video["title"].asText()
                            val fid = video["fid"].asInt()

                            var thumbnail: String? = null
                            if (video.has("thumbnails")) {
                                // Only the first thumbnail is kept.
                                if (video["thumbnails"].iterator().hasNext()) {
                                    thumbnail = video["thumbnails"].iterator().next().asText()
                                }
                            }
                            var href: String? = null
                            if (video.has("href")) {
                                href = video["href"].asText()
                            }

                            // A playable stream overrides href. Video prefers
                            // application/vnd.apple.mpegurl, then vnd.apple.mpegurl, then mp4,
                            // while the audio branch below tries vnd.apple.mpegurl first and falls
                            // back to mpeg.
                            if (video.has("playable")) {
                                val hlsVideo = video["playable"]
                                if (hlsVideo.has("application/vnd.apple.mpegurl")) {
                                    href = hlsVideo["application/vnd.apple.mpegurl"].asText()
                                } else if (hlsVideo.has("vnd.apple.mpegurl")) {
                                    href = hlsVideo["vnd.apple.mpegurl"].asText()
                                } else if (hlsVideo.has("mp4")) {
                                    href = hlsVideo["mp4"].asText()
                                }
                            }

                            var downloadUrl: String? = null
                            if (video.has("download")) {
                                val recentDownload = video["download"].asText()
                                if (recentDownload != "null") {
                                    downloadUrl = video["download"].asText()
                                }
                            }

                            val videoAttachment = InstructionModel()
                            videoAttachment.fid = fid
                            videoAttachment.title = title
                            videoAttachment.href = href
                            videoAttachment.downloadUrl = downloadUrl
                            videoAttachment.thumbnail = thumbnail
                            videoAttachment.fileMime = "video"


                            addPreloadedAttachmentPostList.add(videoAttachment)
                            addPreloadedInitialAttachmentPostList.add(videoAttachment)
                        }
                    }

                    // add audio data to post
                    if (attachmentList.has("audios")) {
                        val audioAttachments = attachmentList["audios"].iterator()

                        for (audio in audioAttachments) {

                            val title = audio["title"].asText()
                            val fid = audio["fid"].asInt()

                            var href = ""
                            if (audio.has("href")) {
                                href = audio["href"].asText()
                            }

                            if (audio.has("playable")) {
                                val audioPlayable = audio["playable"]
                                if (audioPlayable.has("vnd.apple.mpegurl")) {
                                    href = audioPlayable["vnd.apple.mpegurl"].asText()
                                } else if (audioPlayable.has("application/vnd.apple.mpegurl")) {
                                    href =
                                        audioPlayable["application/vnd.apple.mpegurl"].asText()
                                } else if (audioPlayable.has("mpeg")) {
                                    href = audioPlayable["mpeg"].asText()
                                }
                            }


                            var downloadUrl: String? = null
                            if (audio.has("download")) {
                                val recentDownload = audio["download"].asText()
                                if (recentDownload != "null") {
                                    downloadUrl = audio["download"].asText()
                                }
                            }


                            val audioAttachment = InstructionModel()
                            audioAttachment.fid = fid
                            audioAttachment.title = title
                            audioAttachment.href = href
                            audioAttachment.downloadUrl = downloadUrl
                            audioAttachment.fileMime = "audio"

                            addPreloadedAttachmentPostList.add(audioAttachment)
                            addPreloadedInitialAttachmentPostList.add(audioAttachment)
                        }
                    }

                    // add document data to post
                    if (attachmentList.has("files")) {
                        val documentAttachments = attachmentList["files"].iterator()

                        for (file in documentAttachments) {

                            val title = file["title"].asText()
                            val fid = file["fid"].asInt()
                            // filemime and document_type are read without checks, so every file
                            // entry must carry them.
                            val filemime = file["filemime"].asText()
                            val doctype = file["document_type"].asText()

                            // Regular files prefer the preview link over href. The two drive
                            // document types below read href again and use it.
                            var href: String? = null
                            if (file.has("preview")) {
                                href = file["preview"].asText()
                            } else if (file.has("href")) {
                                href = file["href"].asText()
                            }

                            var downloadUrl: String? = null
                            if (file.has("download")) {
                                val recentDownload = file["download"].asText()
                                if (recentDownload != "null") {
                                    downloadUrl = file["download"].asText()
                                }
                            }


                            val inst = InstructionModel()

                            // document_type decides the attachment kind: the two drive types
                            // become "onedrive" or "gdrive" models with their link and title, and
                            // any other type becomes a plain "file" with its mime kept as the
                            // extension.
                            when (doctype) {
                                null -> {
                                    // do nothing
                                }
                                "onedrive-simple-document" -> {

                                    if (file.has("href")) {
                                        href = file["href"].asText()
                                    }

                                    val driveModel = OneDriveModel()
                                    driveModel.setLink(href)
                                    driveModel.setmName(title)

                                    inst.setFid(fid)

                                    inst.setOneDriveModel(driveModel)
                                    inst.setFileMime("onedrive")
                                }
                                "google-simple-document" -> {

                                    if (file.has("href")) {
                                        href = file["href"].asText()
                                    }

                                    val driveModel = GoogleDriveModel()
                                    driveModel.setUrl(href)
                                    driveModel.setEmbedUrl(href)
                                    driveModel.setName(title)

                                    inst.setFid(fid)

                                    inst.setGoogleDriveModel(driveModel)
                                    inst.setFileMime("gdrive")
                                }
                                else -> {
                                    // regular files
                                    inst.setFid(fid)
                                    inst.setTitle(title)
                                    inst.setHref(href)
                                    inst.setDownloadUrl(downloadUrl)
                                    inst.setFileMime("file")
                                    inst.setFileExtension(filemime)
                                }
                            }


                            // Every file entry is kept, whatever its document type.
                            addPreloadedAttachmentPostList.add(inst)
                            addPreloadedInitialAttachmentPostList.add(inst)
                        }
                    }

                }

                // Each context entity other than a taxonomy term or a user becomes a "material"
                // attachment. Fields missing from the node stay unset on the Mentions object.
                if (jsonNode != null) {
                    for (node in jsonNode.elements()) {
                        if (node.has("entity_type") && node["entity_type"].asText() == "taxonomy_term") {
                            continue
                        }
                        if (node.has("entity_type") && node["entity_type"].asText() == "user") {
                            continue
                        }

                        val inst = InstructionModel()
                        inst.fileMime = "material"

                        val material = Mentions()

                        if (node.has("entity_id")) {
                            val entityId = node["entity_id"].asInt()
                            material.entityId = entityId
                        }

                        if (node.has("entity_type")) {
                            val entityType = node["entity_type"].asText()
                            material.entityType = entityType
                        }

                        if (node.has("context_type")) {
                            val contextType = node["context_type"].asText()
                            material.contextType = contextType
                        }



                        if (node.has("entity")) {
                            if (node["entity"].has("title")) {
                                val label = node["entity"]["title"].asText()
                                material.label = label
                            }

                            if (node["entity"].has("lesson_id")) {
                                val parentId = node["entity"]["lesson_id"].asText()
                                material.parentId = parentId
                            }

                            // The post's nid is stored only when the node has an entity object.
                            material.nid = nid.toLong()

                            if (node["entity"].has("cover_image")) {
                                val image = node["entity"]["cover_image"].asText()
                                material.image = image
                            }
                            if (node["entity"].has("num_pages")) {
                                val pages = node["entity"]["num_pages"].asInt()
                                material.numPages = pages
                            }
                        }

                        inst.setMaterialModel(material)
                        addPreloadedAttachmentPostList.add(inst)
                        addPreloadedInitialAttachmentPostList.add(inst)


                    }
                }
            }

            // A post with no deadline or poll, where nothing else set a type, is saved as THOUGHT.
            mPostData?.postType = postType ?: (Contract.PostType.THOUGHT)
            updateEditPostListener.onUpdateEditData(mPostData)

            // setUpEditData renders everything collected above, so it must run after the lists and
            // mPostData are filled.
            setUpEditData()
            atTag?.setUpTagApiListener(this)

            addDeadlineClick()

        }
    }

    /**
     * Detaches the deadline switch listener; the cast throws for any host other than
     * EditPostActivity.
     */
    fun removeDeadlineClick() {
        (activity as EditPostActivity).deadlineSwitch.setOnCheckedChangeListener(null)
    }

    /**
     * Switching the deadline on always snaps the switch back off. The upgrade dialog appears
     * unless the post is homework that already has a due date. Switching it off while a due date
     * exists shows a cannot-remove alert and turns the switch back on.
     */
    fun addDeadlineClick() {
        (activity as EditPostActivity).deadlineSwitch.setOnCheckedChangeListener{ _, isChecked ->
            if(isChecked) {
                if (postType == Contract.PostType.HOMEWORK) {
                    if (mPostData!!.homework_dueDate == 0L)
                    (activity as EditPostActivity).showBuyProDialogNew(getString(R.string.cannot_add_deadline_if_done_count), "https://www.sample-site.example/app/free_trial/deadline")
                } else {
                    (activity as EditPostActivity).showBuyProDialogNew(getString(R.string.cannot_add_deadline_if_done_count), "https://www.sample-site.example/app/free_trial/deadline")
                }
                (activity as EditPostActivity).deadlineSwitch.isChecked = false
            } else {
                if (mPostData!!.homework_dueDate != 0L) {
                    val dialogStringLeftContent = App.instance?.getLocalizedString("cannot_remove_deadline", Contract.FragmentType.FRAGMENT_EDIT.type)
                    val dialogStringRightContent = App.instance?.getLocalizedString("cannot_remove_deadline_message", Contract.FragmentType.FRAGMENT_EDIT.type)
                    showAlertDialog(dialogStringLeftContent, dialogStringRightContent, getString(R.string.delete), getString(R.string.cancel))

                    (activity as EditPostActivity).deadlineSwitch.isChecked = true
                }
            }
        }
    }


    /**
     * Shows a dialog that either button closes.
     */
    private fun showAlertDialog(title: String?, message: String?, positiveButton: String, negativeButton: String) {
        // The same listener only dismisses, so either button just closes the dialog.
        val dismiss = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
        CommonUtils.showAlertDialog(requireActivity(), title, message ?: "", positiveButton, dismiss, negativeButton, dismiss)
    }

    // Turning the deadline on makes the post homework; turning it off falls back to a question or a thought
    private fun onDeadlineClick(fragment: EditPostFragment, buttonView: CompoundButton, isChecked: Boolean) {
        // Switching off zeroes the stored due date and time before the container is hidden and its
        // text cleared.
        if (!isChecked) {
            fragment.getPostData()?.homework_dueTime = 0

            fragment.getPostData()?.homework_dueDate = 0
        }

        fragment.showDeadlineContainer(isChecked)

        if (isChecked) {
            fragment.run {
                (activity as EditPostActivity).attachmentBottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
        // The resulting type depends on the two switches: deadline on gives HOMEWORK, otherwise an
        // active poll switch gives QUESTION, and neither gives THOUGHT. The field copy keeps
        // postType in step for onKeyboardHidden.
        if (isChecked) fragment.getPostData()?.postType = Contract.PostType.HOMEWORK else {
            if ((fragment.activity as EditPostActivity).pollSwitch.isChecked) {
                fragment.getPostData()?.postType = Contract.PostType.QUESTION
            } else fragment.getPostData()?.postType = Contract.PostType.THOUGHT
        }

        fragment.postType = fragment.getPostData()?.postType
    }

    /**
     * Paired with the EventBus register call in onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Two-pass chip layout: all chips are added first, then, after layout, only those before the
     * last completely visible index are kept, followed by a summary chip. Example: six chips with
     * lastVisible 3 keep chips 0 to 2 and add "+3 more". A lastVisible of -1 keeps none and adds
     * "+6 more".
     */
    private fun setUpClassroomChips() {
        classroomChipsLayout.requestLayout()

        classroomChipsLayout.visibility = View.VISIBLE

        for (i in 0 until mSelectedClassroomChips.size) {
            classroomChipsLayout.addSelectedChip(mSelectedClassroomChips[i])

        }

        // Scrolls the chip list back to its start so the visibility count is taken from the first
        // chip.
        classroomChipsLayout.chipRecyclerView.layoutManager!!.scrollToPosition(0)
        classroomChipsLayout.invalidate()

        // Keep only the chips that fit completely and sum up the rest in a "+N more" chip
        classroomChipsLayout.post {
            try {
                val layoutManager = classroomChipsLayout.chipRecyclerView.layoutManager as ChipsLayoutManager
                val lastVisible = layoutManager.findLastCompletelyVisibleItemPosition()

                if (mSelectedClassroomChips.size > 0) {
                    classroomChipsLayout.clearSelectedChips()
                    var i = 0
                    while (i < lastVisible) {
                        classroomChipsLayout.addSelectedChip(mSelectedClassroomChips[i])
                        i++
                    }
                    // mSelectedClassroom and mSelectedClassroomChips have the same size, since the
                    // chips are built one per classroom.
                    if (mSelectedClassroom.size - i > 0) {
                        val extraChip = Chip()
                        extraChip.uid = ""
                        extraChip.name = "+" + (mSelectedClassroomChips.size - i) + " more"
                        classroomChipsLayout.addSelectedChip(extraChip)
                        classroomChipsLayout.setMaxRows(3)
                        classroomChipsLayout.requestLayout()

                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Visibility is decided at once from the chip list; the trimming above runs later, in the
        // posted block.
        if (mSelectedClassroomChips.isEmpty()) {
            classroomChipsLayout.visibility = View.GONE
        } else {
            classroomChipsLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Hides the recorder container with a 150 ms transition and makes the recorder's chronometer
     * invisible. The child fragment itself stays attached.
     */
    override fun closeAudioRecorder() {
        val transition = AutoTransition()
        transition.setDuration(150L)
        if (view != null)
            TransitionManager.beginDelayedTransition(view as ViewGroup, transition)
        val recorderFragment = getPostAudioRecorderFragment()
        recorderFragment?.chrono?.visibility = View.INVISIBLE
        view?.findViewById<FrameLayout>(R.id.audio_container_fragment)?.visibility = View.GONE
    }

    /**
     * The position comes from the adapter, and the list passed along follows the same media-first
     * order as the rows.
     */
    override fun onItemAttachmentClick(instructionModel: InstructionModel?, view: View, position: Int) {
        initiateSharedTransitionListener.onInitiateSharedTransition(instructionModel, view, position, getAttachmentListForSharedTransition())
    }

    /**
     * Creates the tool items, adds them to the toolbar in this order and binds the toolbar to the
     * editor. The link and remove-format items report back to this fragment.
     */
    private fun setUpToolbar(view: View) {
        bold = ARE_ToolItem_Bold()
        italic = ARE_ToolItem_Italic()
        underline = ARE_ToolItem_Underline()
        atTag = ARE_ToolItem_At()
        quote = ARE_ToolItem_Quote()
        listNumber = ARE_ToolItem_ListNumber()
        listBullet = ARE_ToolItem_ListBullet()
        linkToolItem = ARE_ToolItem_Link()
        linkToolItem.setAddLinkListener(this)
        closeEditor = ARE_ToolItem_Close(this)
        val removeFormat = ARE_ToolItem_RemoveFormat(this)

        mRichTextToolbar.addToolbarItem(bold)
        mRichTextToolbar.addToolbarItem(italic)
        mRichTextToolbar.addToolbarItem(underline)
        mRichTextToolbar.addToolbarItem(atTag)
        mRichTextToolbar.addToolbarItem(quote)
        mRichTextToolbar.addToolbarItem(listNumber)
        mRichTextToolbar.addToolbarItem(listBullet)
        mRichTextToolbar.addToolbarItem(linkToolItem)
        mRichTextToolbar.addToolbarItem(removeFormat)
        mRichTextToolbar.addToolbarItem(closeEditor)
        edRichText.setToolbar(mRichTextToolbar)
        editorLayout = view.findViewById(R.id.editor_layout)
        // Measured after layout. A zero width is ignored, leaving the stored width at 0 and the
        // open and close animations with nothing to animate.
        editorLayout.post {
            if (editorLayout.measuredWidth != 0) {
                editorLayoutMeasuredWidth = editorLayout.measuredWidth
            }
        }
        atTag?.setUpTagApiListener(this)
    }

    /**
     * Hides only the container with a 200 ms transition. The recorder fragment stays added, so
     * checkIfAudioRecordingIsInProgress can still find it.
     */
    fun hideAudioContainer() {
        val audioFragmentTransitionBound = AutoTransition()
        audioFragmentTransitionBound.setDuration(200)
        view?.let { TransitionManager.beginDelayedTransition(it as ViewGroup, audioFragmentTransitionBound) }
        view?.findViewById<FrameLayout>(R.id.audio_container_fragment)?.visibility = View.GONE
    }

    /**
     * Renders the loaded data: chips without a tag request, attachment rows, the due-date or poll
     * row for the post type, and the rich text. The tag listener is off while the text is loaded
     * and is registered again at the end.
     */
    private fun setUpEditData() {
        setUpClassroomChips(false)
        atTag?.setUpTagApiListener(null)
        setUpRecyclerViewForListingAttachment()
        if (postType == Contract.PostType.HOMEWORK) {
            dueDateContainer.visibility = View.VISIBLE
            dueDateView.visibility = View.VISIBLE
            if (mPostData?.homework_dueDate != null) {
                // Formatted with the default locale as day, month name and year, unlike the
                // pickers, which put the month name first.
                val dueDateFormat = SimpleDateFormat("dd MMM, yyyy")
                txtDueDate.text = dueDateFormat.format(Date(mPostData?.homework_dueDate!!))
            }
            if (mPostData?.homework_dueTime != null) {
                val dueDateTimeFormat = SimpleDateFormat("hh:mm a")
                txtDueTime.text = dueDateTimeFormat.format(Date(mPostData?.homework_dueTime!!))
            }
            if (mPostData?.poll_options != null && !mPostData?.poll_options.isNullOrEmpty()) {
                pollContainer.visibility = View.VISIBLE
                txtPollOptionCount.text = "${mPostData?.poll_options?.size} ${if (mPostData?.poll_options?.size!! > 1) getString(R.string.options) else getString(R.string.option)}"

            }
        } else if (postType == Contract.PostType.QUESTION) {
            if (mPostData?.poll_options != null && !mPostData?.poll_options.isNullOrEmpty()) {
                pollContainer.visibility = View.VISIBLE
                pollView.visibility = View.VISIBLE
                txtPoll.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
                txtPollOptionCount.visibility = View.VISIBLE
                ivPoll.visibility = View.GONE
                // updatePollOptionCount then overwrites this text using the label_option and
                // label_options strings.
                txtPollOptionCount.text = "${mPostData?.poll_options?.size} ${if (mPostData?.poll_options!!.size > 1) getString(R.string.options) else getString(R.string.option)}"

                updatePollOptionCount(mPostData?.poll_options?.size!!)
            }
        }

        setRichTextData()
        //at tag listing  listener
        atTag?.setUpTagApiListener(this@EditPostFragment)
    }

    /**
     * Loads the post HTML into the editor, then turns each anchor carrying an entity-id back into
     * a mention. The anchor's title is located case-sensitively from the start of the text, its
     * rendered length is deleted there and a mention is inserted at the same index; for example
     * title "Algebra" at index 12 becomes a mention at 12.
     */
    private fun setRichTextData() {
        edRichText.fromHtml(mPostData!!.postText)
        // Set up At Tag data
        val linkList = HrefExtractor().getHrefLinks(mPostData?.postText)
        if (linkList.isNotEmpty()) {
            linkList.forEach { model ->
                val index = edRichText.editableText!!.indexOf(model.title!!, 0, false)
                if (index != -1) {
                    val doc = Jsoup.parse(model.link)
                    // Each extracted link is expected to contain an <a> element; first()!! throws
                    // otherwise.
                    val link = doc.select("a").first()!!
                    if (link.hasAttr("entity-id")) {
                        val entityId = link.attr("entity-id")
                        val entityType = link.attr("entity-type")
                        val atItem = AtItem(
                            entityType,
                            model.title,
                            entityId,
                            null
                        )
                        //The text present at that position that has a matching replacement, remove that text and set it as material object.
                        edRichText.editableText.delete(
                            index,
                            index + Html.fromHtml(model.link).length
                        )
                        atTag?.insertMaterialAtIndex(atItem, index)
                    }
                }
            }
        }
    }


    private fun initViews(view: View) {
        txtScheduleLabel = view.findViewById(R.id.txt_schedule_label)
        txtDeadlineLabel = view.findViewById(R.id.txt_due_label)
        txtScheduleLabel.isVisible = false
        txtDeadlineLabel.isVisible = true
        classroomInputLayout = view.findViewById(R.id.classroom_input_layout)
        txtEditor = view.findViewById(R.id.txt_editor)
        txtEditor.typeface = Typeface.createFromAsset(activity?.assets, "fonts/TimesNewRomanPS-BoldMT.ttf")
        mRichTextToolbar = view.findViewById(R.id.areToolbar)
        ivPoll = view.findViewById(R.id.iv_poll)
        ivBottomSchedule = view.findViewById(R.id.iv_bottom_schedule)
        ivBottomSchedule.setOnClickListener {
            attachmentBottomSheetListener?.onAttachmentBottomSheet(BottomSheetBehavior.STATE_EXPANDED)
        }
        txtPollOptionCount = view.findViewById(R.id.txt_poll_option_count)
        ivRightArrow = view.findViewById(R.id.ivRightArrow)
        ivRightArrow.isVisible = false
        hashTagContainer = view.findViewById(R.id.hash_tag_container)

        hashTagAdapter = PostHashTagAdapter(requireActivity(), mListHashTag, this)
        hashTagRecyclerView = view.findViewById(R.id.hash_tag_recyclerview)
        hashTagRecyclerView.layoutManager = LinearLayoutManager(
            requireActivity(), LinearLayoutManager.HORIZONTAL, false
        )
        hashTagRecyclerView.adapter = hashTagAdapter

        clipboardPasteLinkContainer = view.findViewById(R.id.clipboard_paste_link_container)
        // When the system UI becomes visible, the paste suggestion gate is turned off.
        clipboardPasteLinkContainer.setOnSystemUiVisibilityChangeListener {
            if (it == View.SYSTEM_UI_FLAG_VISIBLE) {
                showPasteContainer = false
            }
        }
        dueDateView = view.findViewById(R.id.due_date_view)
        pollView = view.findViewById(R.id.poll_view)

        txtLink = view.findViewById(R.id.txt_link)
        txtPaste = view.findViewById(R.id.txt_paste)
        // Pasting replaces the whole editor text with the clipboard link as a link span, requests
        // a preview that arrives as cmd 422, and hides the suggestion.
        txtPaste.setOnClickListener {
            val link = SpannableString(getLinkFromClipboard())
            link.setSpan(AreUrlSpan(getLinkFromClipboard()), 0, getLinkFromClipboard()?.length ?: 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            edRichText.setText(link)
            addLinkToAttachmentList()
            clipboardPasteLinkContainer.isVisible = false
            txtLink.text = ""
        }
        // Returning true consumes every touch on the root view, so touches do not fall through to
        // views behind the fragment.
        view.setOnTouchListener { _, _ ->
            true
        }
        classroomChipsLayout = view.findViewById(R.id.classroom_chips)
        classroomChipsLayout.setInputHint("Share With")
        classroomChipsLayout.setShowDetailedChipsEnabled(false);
        classroomChipsLayout.setVerticalScrollBarEnabled(false)
        classroomChipsLayout.getChipsInputEditText().visibility = View.GONE
        classroomChipsLayout.setImageRenderer(GlideRenderer())
        shareWithContainer = view.findViewById(R.id.share_with_container)
        classroomChipsLayout.visibility = View.GONE
        classroomChipsLayout.setChipsDeletable(false)
        edRichText = view.findViewById(R.id.ed_rich_text)
        // Remembers the last link the editor reported in the companion field, which is shared by
        // every instance of this fragment.
        edRichText.setLinkClipboardListener {
            if (it.size > 0) {
                clipboardPasteLinkTemp = it[it.size - 1].toString()
            }
        }
        // On each text change the labels are hidden and the share text mirrors the editor. The
        // suggestion is skipped when the clipboard still holds the remembered link and the editor
        // already contains it.
        edRichText.setTextWatcherListener {
            txtDeadlineLabel.isVisible = false
            txtScheduleLabel.isVisible = false
            ivRightArrow.isVisible = true
            txtShare.text =it


            if (clipboardPasteLinkTemp != null &&
                get_clipboard_text(activity?.applicationContext!!) != null
            ) {
                if (clipboardPasteLinkTemp?.equals(
                        get_clipboard_text(activity?.applicationContext!!)) == true &&
                    edRichText.text.toString().contains(get_clipboard_text(activity?.applicationContext!!).toString())
                ) {
                    return@setTextWatcherListener
                }
            }

            if (it.isNotEmpty() && edRichText.url?.isNotEmpty() == true && showPasteContainer &&
                clipboardPasteLinkContainer.isVisible != true
            ) {
                txtLink.text = getLinkFromClipboard()
                txtLink.setMovementMethod(LinkMovementMethod.getInstance());
                clipboardPasteLinkContainer.isVisible = true
                if (!txtLink.text.startsWith("www.") && !txtLink.text.startsWith("http://")) {
                    showPasteContainer = false
                } else
                    showPasteContainer = true
            }
        }
        setUpToolbar(view)
        // Forces focus and a visible cursor, then forwards the event to the editor itself.
        // Returning true stops any further handling of the touch.
        edRichText.setOnTouchListener { _, event ->
            edRichText.isCursorVisible = true
            edRichText.isFocusableInTouchMode = true
            edRichText.isClickable = true
            edRichText.requestFocus()
            edRichText.onTouchEvent(event)
            true
        }

        // Gaining focus hides the schedule and deadline labels and shows the arrow and share text.
        // Losing focus keeps the share text only while the share-with row is visible.
        edRichText.onFocusChangeListener = View.OnFocusChangeListener { view, b ->
            if (b) {
                txtScheduleLabel.isVisible = false
                txtDeadlineLabel.isVisible = false
                ivRightArrow.isVisible = true
                txtShare.isVisible = true
            } else {
                if (shareWithContainer.visibility == View.VISIBLE) {
                    txtShare.isVisible = true
                }
            }
        }

        // The collapsed card starts hidden; closeAnim shows it again once the editor has shrunk.
        view.findViewById<CardView>(R.id.rich_text_cardview).isVisible = false
        view.findViewById<CardView>(R.id.rich_text_cardview).setOnClickListener {
            edRichText.requestFocus()
            if (edRichText.text?.isNotEmpty() == true) {
                txtScheduleLabel.isVisible = false
                txtDeadlineLabel.isVisible = false
            }
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(edRichText, InputMethodManager.SHOW_IMPLICIT)
        }

        postSettingCollapsedContainer = view.findViewById(R.id.post_setting_collapsed_container)
        // Tapping the collapsed settings row asks the host to expand the sheet; see
        // CLASS_SELECTION.
        postSettingCollapsedContainer.setOnClickListener {
            attachmentBottomSheetListener?.onAttachmentBottomSheet(CLASS_SELECTION)
        }
        // The host must also implement CreatePostAttachmentAdapter.MoreContainerListener, or this
        // cast throws.
        attachmentAdapter = CreatePostAttachmentAdapter(
            requireActivity(), attachmentList, this, activity as CreatePostAttachmentAdapter.MoreContainerListener,
            App.getInstance().pvtSiteInfo
        )

        txtShare = view.findViewById(R.id.txt_share)
        dueDateContainer = view.findViewById(R.id.due_date_container)
        txtDueDate = view.findViewById(R.id.txt_due_date)
        txtDueTime = view.findViewById(R.id.txt_due_time)
        pollContainer = view.findViewById(R.id.poll_container)
        pollContainer.setOnClickListener {}
        txtPoll = view.findViewById(R.id.txt_poll)

        attachmentRecycler = view.findViewById(R.id.attachment_recycler)
        val linearLayoutManager = LinearLayoutManager(requireActivity())
        // stackFromEnd makes the rows settle at the bottom of the recycler.
        linearLayoutManager.stackFromEnd = true
        attachmentRecycler.layoutManager = linearLayoutManager
        attachmentRecycler.adapter = attachmentAdapter
        val activity = (activity as EditPostActivity)
        // When the host's attachment sheet starts dragging, the fragment at etx_attac_frag, found
        // through parentFragmentManager, is removed in a transaction begun on the activity's
        // support manager.
        activity.attachmentBottomSheetBehaviour.setBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        val chatInputFragment: FragmentManager? =
                            activity.supportFragmentManager
                        if (chatInputFragment != null) {
                            val ft = chatInputFragment.beginTransaction()
                            parentFragmentManager.findFragmentById(R.id.etx_attac_frag)?.let { ft.remove(it) }
                            ft.commit()
                        }
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            }
        )
    }


    companion object {
        /**
         * Companion-level, so the remembered link is shared by every instance of this fragment and
         * outlives any single one.
         */
        private var clipboardPasteLinkTemp: String? = null

        /**
         * The bottom sheet state asked for when the collapsed settings row is tapped, so the
         * classroom selection shows in full.
         */
        const val CLASS_SELECTION = BottomSheetBehavior.STATE_EXPANDED
    }


    /**
     * on touch, clears the clipboard link suggestion and hides its container
     */
    private val onLinkPasteTouch = { view: View, motionEvent: MotionEvent ->
        if (motionEvent.action == MotionEvent.ACTION_UP) {
            // The suggestion is cleared on finger lift; the lambda returns false so the touch
            // still reaches its usual handling.
            txtLink.text = ""
            clipboardPasteLinkContainer.visibility = View.GONE
        }
        false
    }


    /**
     * One preview request per link. Each answer arrives separately as cmd 422 and adds its own
     * link attachment.
     */
    private val onPreviewLinksFound = { listOfWeblinks: MutableList<String> ->
        for (link in listOfWeblinks) {
            helper.getPreviewLink(link)
        }
        Unit
    }

    /**
     * Syncs hashtag suggestions with the typed text in two passes. First, suggested tags found as
     * "#term" move to the selected set; the loop walks a copy, so removing from mListHashTag while
     * iterating is allowed.
     */
    private val onEditorTextChanged = { editorText: String ->
        val listOfTagsFoundInEditor: MutableList<PostHashTagModel> = mutableListOf()
        listOfTagsFoundInEditor.addAll(mListHashTag)
        //check which suggested tags have been typed in the editor

        listOfTagsFoundInEditor.forEach { tag ->

            var isHashtagOpened = false
            var isHashtagClosed = false
            val indexHashTagFound = editorText.indexOf("#" + tag.term, 0, ignoreCase = false)
            if (indexHashTagFound != -1) {
                isHashtagOpened = editorText.subSequence(indexHashTagFound, indexHashTagFound + tag.term.length + "#".length)
                        .startsWith("#" + tag.term)
            }

            if (indexHashTagFound != -1) {
                isHashtagClosed = editorText.subSequence(indexHashTagFound, indexHashTagFound + tag.term.length + "#".length)
                        .endsWith("#" + tag.term)
            }

            if (editorText.indexOf("#" + tag.term, 0, ignoreCase = false) != -1
                && isHashtagOpened && isHashtagClosed) {
                //tag is in the text: move it from the suggestions to the selected tags
                hashTagSelectedSet.add(tag)
                mListHashTag.remove(tag)
            }
        }

        hashTagAdapter.notifyDataSetChanged()

        //check if user has removed closing tag or deleted it after typing open tag
        for (tag in hashTagSelectedSet) {
            // Second pass: a selected tag stays only if its token ends exactly at "#term". The
            // token ends at the next space, else the next newline, else the next '#', else the end
            // of the text.
            var isHashTagClosed = false
            var isHashTagOpened = false
            val openTagIndex = editorText.indexOf("#" + tag.term, 0, ignoreCase = false)
            if (openTagIndex != -1) {
                isHashTagOpened = editorText.subSequence(openTagIndex, openTagIndex + tag.term.length + "#".length)
                        .startsWith("#" + tag.term)
            }
            // Example with term "math": in "hi #math here" the token is "#math" and the tag stays,
            // while in "hi #math5" the token runs to the end as "#math5" and the tag returns to
            // the suggestions.
            var indexToApply = editorText.indexOf(" ",
                    editorText.indexOf("#" + tag.term, 0, ignoreCase = false), ignoreCase = false)
            if (indexToApply == -1) {
                indexToApply = editorText.indexOf("\n",
                        editorText.indexOf("#" + tag.term, 0, ignoreCase = false), ignoreCase = false)
            }
            if (indexToApply == -1) {
                indexToApply = editorText.indexOf("#", openTagIndex + ("#" + tag.term).length, ignoreCase = false)
            }

            if (indexToApply != -1) {
                isHashTagClosed = if (openTagIndex != -1) {
                    editorText.subSequence(openTagIndex, indexToApply)
                            .endsWith("#" + tag.term)
                } else false
            } else {
                if (openTagIndex != -1) {
                    isHashTagClosed = editorText.subSequence(openTagIndex, editorText.toString().length)
                            .endsWith("#" + tag.term)
                }
            }

            if ((openTagIndex == -1) || !(isHashTagOpened && isHashTagClosed)) {
                //tag is no longer in the text: return it to the suggestions
                hashTagSelectedSet.remove(tag)
                if (mListHashTag.isNotEmpty()) {
                    // The returned tag goes back to the index stored on it when suggestions
                    // remain; otherwise it is appended.
                    mListHashTag.add(tag.getmPosition(), tag)
                } else {
                    mListHashTag.add(tag)
                }

                // The loop stops after one removal because removing from hashTagSelectedSet while
                // iterating it would break the iteration. Each text change therefore returns at
                // most one tag.
                break
            }
        }

        if (mListHashTag.isNotEmpty()) {
            hashTagContainer.visibility = View.VISIBLE
        } else {
            hashTagContainer.visibility = View.GONE
        }

        hashTagAdapter.notifyDataSetChanged()
    }


    /**
     * On finger lift it closes the mention popup, the recorder and the sheet. With an empty editor
     * and a link on the clipboard, it toggles the paste suggestion, showing it once while the gate
     * is open.
     */
    private val onAttachmentTouch = { view: View, motionEvent: MotionEvent ->
        if (motionEvent.action == MotionEvent.ACTION_UP) {
            popupWindow?.let {
                if (popupWindow!!.isShowing) {
                    popupWindow?.dismiss()
                }
            }
            hideAudioContainer()
            attachmentBottomSheetListener?.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
            if (edRichText.text!!.isEmpty() && getLinkFromClipboard() != null) {
                if (clipboardPasteLinkContainer.visibility == View.GONE
                        && showPasteContainer) {
                    txtLink.text = getLinkFromClipboard()
                    showPasteContainer = false
                    clipboardPasteLinkContainer.visibility = View.VISIBLE
                } else {
                    txtLink.text = ""
                    clipboardPasteLinkContainer.visibility = View.GONE
                }
            }
        }
        false
    }


    /**
     * On focus gain the popup, recorder and sheet are closed. An empty editor shows the clipboard
     * suggestion once while the gate is open; otherwise the suggestion is cleared.
     */
    private val onEditorFocusChanged = { view: View, isFocused: Boolean ->
        if (isFocused) {
            popupWindow?.let {
                if (popupWindow!!.isShowing) {
                    popupWindow?.dismiss()
                }
            }
            hideAudioContainer()
            attachmentBottomSheetListener?.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
            if (edRichText.html.isEmpty()) {
                if (getLinkFromClipboard() != null && showPasteContainer) {
                    txtLink.text = getLinkFromClipboard()
                    showPasteContainer = false
                    clipboardPasteLinkContainer.visibility = View.VISIBLE
                }
            } else {
                txtLink.text = ""
                clipboardPasteLinkContainer.visibility = View.GONE
            }
        }
    }


    /**
     * Expands the editor through openAnim.
     */
    private val onAnimClick = { view: View ->
        openAnim()
    }

    /**
     * The keyboard is hidden before the sheet opens half-expanded.
     */
    private val onAttachClick = { view: View ->
        Utils.hideKeyboard(activity)
        attachmentBottomSheetListener?.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HALF_EXPANDED)
    }

    /**
     * Poll loading is left to the host through its listener.
     */
    private val onPollClick = { view: View ->
        loadPollFragmentListener.onLoadPollFragment()
    }

    /**
     * Shows a pressed background for 200 ms, then clicks the time field, which opens the time
     * picker. The isAdded check stops the delayed click once the fragment is detached.
     */
    private fun initiateDueTimeRippleAnimation() {
        val selectableItemBackground =
                ContextCompat.getDrawable(requireActivity(), R.drawable.white_drawable_android)
        val colorResId = ContextCompat.getColor(requireActivity(), R.color.black_54_alpha)
        txtDueTime.background =
                ViewUtils.getBackgroundDrawable(colorResId, selectableItemBackground)
        txtDueTime.isPressed = true
        Handler().postDelayed({
            if (isAdded) {
                txtDueTime.performClick()
                txtDueTime.isPressed = false
                txtDueTime.setBackground(null)
            }
        }, 200)
    }

    private fun initiateDueDateRippleAnimation() {
        val selectableItemBackground =
                ContextCompat.getDrawable(requireActivity(), R.drawable.white_drawable_android)
        val colorResId = ContextCompat.getColor(requireActivity(), R.color.black_54_alpha)
        txtDueDate.background =
                ViewUtils.getBackgroundDrawable(colorResId, selectableItemBackground)
        txtDueDate.isPressed = true
        Handler().postDelayed({
            if (isAdded) {
                txtDueDate.performClick()
                txtDueDate.isPressed = false
                txtDueDate.setBackground(null)
            }
        }, 200)
    }

    /**
     * Both date fields open their pickers with the view id that the picker callbacks check.
     */
    private fun setUpListener() {
        txtDueTime.setOnClickListener { showTimePicker(R.id.txt_due_time) }
        txtDueDate.setOnClickListener { showDatePicker(R.id.txt_due_date) }
    }


    /**
     * Builds the popup once, with the mention list and a progress row, so progressContainer exists
     * only after the first call. It then shows the popup below the caret's line if hidden.
     */
    private fun showMentionPopup() {
        if (popupWindow == null) {
            popupWindow = PopupWindow(requireActivity())
            val layout =
                LayoutInflater.from(requireActivity()).inflate(R.layout.mention_popup_layout, null)

            val mentionRecyclerView =
                layout.findViewById<RecyclerView>(R.id.mention_recyclerview)
            progressContainer = layout.findViewById(R.id.progress_container)

            mentionRecyclerView.layoutManager = LinearLayoutManager(activity)
            mentionRecyclerView.adapter = mentionAdapter
            popupWindow?.contentView = layout
            popupWindow?.softInputMode = (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            popupWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            popupWindow?.animationStyle = (R.style.popup_window_animation)
            popupWindow?.elevation = Utils.convertDpToPx(requireActivity(), 4f)
            popupWindow?.setBackgroundDrawable(
                    ContextCompat.getDrawable(
                        requireActivity(),
                        R.drawable.rounded_snow_background
                    ))
        }

        // Show the popup just below the caret's line in the editor
        if (popupWindow?.isShowing == false) {
            val lineTop = edRichText.selectionStart
            val offset: Int = edRichText.layout
                .getLineForOffset(lineTop)
            val baseline: Int = edRichText.layout.getLineBaseline(offset)
            val ascent: Int = edRichText.layout.getLineAscent(offset)
            val x = edRichText.layout.getPrimaryHorizontal(lineTop)
            val y: Int = baseline + ascent
            popupWindow?.showAsDropDown(edRichText, x.toInt(), y, Gravity.BOTTOM)
        }
    }


    /**
     * Sends two requests whose answers arrive as cmd 424 and cmd 425. Each answer stores its flag
     * on the app and asks the host to rebuild the attachment sheet.
     */
    private fun callGDriveApi() {
        helper.getGAppsConfigSettings()
        helper.getGAppsTokenPicker()
    }


    /**
     * Colours are applied again on every resume, so theme changes made while away show up on
     * return.
     */
    override fun onResume() {
        super.onResume()
        setUpColor()
        Utils.trackingScreenViews("/edit/post", "Create/Edit Post")
    }


    // Reapplies the theme colours to the editor, borders, due date and poll labels, and attachment list.
    fun setUpColor() {
        // The isAdded guard lets hosts call this at any time without failing on requireActivity.
        if (isAdded) {
            hashTagAdapter.notifyDataSetChanged()
            classroomChipsLayout.setUpColor(requireActivity())
            DarkModeUtils.setUpColor(requireActivity(),
                    hashTagContainer.findViewById<View>(R.id.hash_tag_bottom_border), DarkModeEnum.BACKGROUND_BORDER, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    hashTagContainer.findViewById<View>(R.id.hash_tag_top_border), DarkModeEnum.BACKGROUND_BORDER, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    parentLayout.findViewById<View>(R.id.share_container_view), DarkModeEnum.BACKGROUND_BORDER, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    postSettingCollapsedContainer, DarkModeEnum.SURFACE_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    editorTopView, DarkModeEnum.BACKGROUND_BORDER, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    editorView, DarkModeEnum.BACKGROUND_BORDER, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    parentLayout, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    parentLayout.findViewById<ViewGroup>(R.id.editor_layout), DarkModeEnum.SURFACE_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    parentLayout.findViewById<ViewGroup>(R.id.rich_text_container), DarkModeEnum.BACKGROUND_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    parentLayout.findViewById<CardView>(R.id.rich_text_cardview), DarkModeEnum.SURFACE_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    shareWithContainer, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    attachmentRecycler, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    edRichText as View, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    attachmentContainerParent, DarkModeEnum.SURFACE_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    dueDateContainer, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    pollContainer, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    dueDateView, DarkModeEnum.BACKGROUND_BORDER, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    pollView, DarkModeEnum.BACKGROUND_BORDER, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    parentLayout.findViewById<TextView>(R.id.txt_add_to_your_post),
                    DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    edRichText as TextView, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    txtDueDate, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    txtDueTime, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    txtScheduleLabel, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(),
                    txtShare, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
            DarkModeUtils.setUpColorHint(requireActivity(), edRichText, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
            DarkModeUtils.setUpColor(requireActivity(), txtPollOptionCount, DarkModeEnum.PRIMARY_TEXT_COLOR, 1.0f)

            // The poll label reads "poll added" in title colour only when options exist; otherwise
            // it reads "create poll" in secondary colour.
            if (mPostData != null && mPostData!!.poll_options != null && mPostData!!.poll_options!!.isNotEmpty()) {
                txtPoll.text = getString(R.string.poll_added)
                DarkModeUtils.setUpColor(requireActivity(), txtPoll, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
            } else {
                txtPoll.text = getString(R.string.create_poll)
                DarkModeUtils.setUpColor(requireActivity(), txtPoll, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
            }

            DarkModeUtils.setUpColor(requireActivity(), edRichText as TextView, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)

            closeEditor?.updateCloseIndicator(activity)

            attachmentAdapter.notifyDataSetChanged()
        }
    }

    /**
     * EventBus delivers events to a method with this name on the main thread, so views can be
     * touched directly. The branches are chosen by response.cmd.
     */
    fun onEventMainThread(response: Contract.EventResponse) {
        when (response.cmd) {
            // Turns the response into a PreviewLinkModel and appends it as a "link" attachment.
            // Any parse or cast failure is only logged.
            422 -> {
                val objectMapper = ObjectMapper()
                try {
                    val previewLink: JsonNode = response.data as JsonNode
                    val previewLinkModel =
                        objectMapper.treeToValue(previewLink, PreviewLinkModel::class.java)
                    val previewLinkItem = InstructionModel()
                    previewLinkItem.fileMime = "link"
                    previewLinkItem.previewLinkModel = previewLinkModel
                    addAttachmentPostList.add(previewLinkItem)
                    setUpRecyclerViewForListingAttachment()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Mention suggestions
            423 -> {
                // Suggestions are applied only while the popup is showing, so late answers after a
                // dismissal are dropped. An empty answer leaves the locally filtered list in
                // place.
                if (popupWindow != null) {
                    if (popupWindow!!.isShowing) {
                        val mentionsList = arrayListOf<Mentions>()
                        val jsonNode = response.data as JsonNode
                        if (jsonNode.has("lessons_pages")) {
                            val node = jsonNode.get("lessons_pages")
                            for (mentionNode in node) {
                                val mention =
                                    App.objectMapper.treeToValue(mentionNode, Mentions::class.java)
                                mentionsList.add(mention)
                            }
                        }
                        if (jsonNode.has("assessments")) {
                            val node = jsonNode.get("assessments")
                            for (mentionNode in node) {
                                val mention =
                                    App.objectMapper.treeToValue(mentionNode, Mentions::class.java)
                                mentionsList.add(mention)
                            }
                        }
                        if (jsonNode.has("users")) {
                            val node = jsonNode.get("users")
                            for (mentionNode in node) {
                                val mention =
                                    App.objectMapper.treeToValue(mentionNode, Mentions::class.java)
                                mentionsList.add(mention)
                            }
                        }
                        if (mentionsList.isNotEmpty()) {
                            mentionList.clear()
                            mentionList.addAll(mentionsList)
                            mentionAdapter.notifyDataSetChanged()
                        }
                        mentionAdapter.notifyDataSetChanged()
                        progressContainer?.visibility = View.GONE
                    }
                }
                // Focus returns to the editor whatever the answer, so typing can continue after
                // the popup update.
                edRichText.requestFocus()
            }
            // Google picker configuration
            424 -> {
                // The picker is enabled only when allow_gpicker_attach equals 1; a missing setting
                // stores false.
                val objectNode = response.data as JsonNode
                var isEnabledAllowGApi = false
                if (objectNode.has("gpicker_configurations") && objectNode.get("gpicker_configurations")
                        .has("allow_gpicker_attach")
                ) {
                    isEnabledAllowGApi =
                        objectNode.get("gpicker_configurations")
                            .get("allow_gpicker_attach").asInt() == 1
                    app.updateGAppsConfigSettings(isEnabledAllowGApi)
                } else {
                    app.updateGAppsConfigSettings(false)
                }
                if (activity is EditPostActivity) {
                    (activity as EditPostActivity).addAttachmentBottomSheet()
                }

            }
            // Google Drive picker token
            425 -> {
                val objectNode = response.data as JsonNode
                // A token counts only when present, non-empty and not the text "null".
                if (objectNode.has("token") && objectNode.get("token") != null && !objectNode.get("token")
                        .asText()
                        .isNullOrEmpty() && objectNode.get("token").asText() != "null"
                ) {
                    app.updateGAppsTokenPicker(true)
                } else {
                    app.updateGAppsTokenPicker(false)
                }
                if (activity is EditPostActivity) {
                    (activity as EditPostActivity).addAttachmentBottomSheet()
                }
            }
            // Google Drive share permission
            426 -> {
                // The processing dialog closes in both outcomes. The stored drive model is copied
                // into a new "gdrive" attachment only when sharing is permitted.
                mDriveProgressDialog?.dismiss()
                mDriveProgressDialog = null
                val objectNode = response.data as JsonNode
                if (objectNode.has("is_permitted_to_share") && objectNode.get("is_permitted_to_share")
                        .asBoolean()
                ) {
                    val mModel = InstructionModel()
                    mModel.fileMime = "gdrive"
                    mGoogleDriveModel?.let {
                        mModel.googleDriveModel =
                            GoogleDriveModel.newInstance(it)
                    }
                    attachmentBottomSheetListener?.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
                    addAttachmentPostList.add(mModel)
                    setUpRecyclerViewForListingAttachment()
                } else {
                    Toast.makeText(activity, "Unable to attach attachment", Toast.LENGTH_LONG)
                        .show()
                }
            }
            // OneDrive configuration
            427 -> {
                // Client id and enabled flag are each stored only when present, then the host
                // rebuilds the attachment sheet.
                val responseData = response.data as JsonNode
                if (responseData.has("client_id")) {
                    val oneDriveClientId = responseData.get("client_id").asText()
                    app.updateOneDriveClientId(oneDriveClientId)
                }
                if (responseData.has("is_enable")) {
                    app.updateOneDriveEnabled(responseData.get("is_enable").asBoolean())
                }
                if (activity is EditPostActivity) {
                    (activity as EditPostActivity).addAttachmentBottomSheet()
                }
            }
            428 -> {
                // This cmd starts both drive requests through callGDriveApi.
                callGDriveApi()
            }
            // Appends class hashtags as suggestions. setUpClassroomChips(Boolean) clears the list
            // before requesting, so repeated loads do not pile up duplicates.
            39 -> {
                val responseArray = response.data as ArrayNode
                for (objectNode in responseArray.elements()) {
                    val postHashTagModel =
                        App.objectMapper.treeToValue(objectNode, PostHashTagModel::class.java)
                    mListHashTag.add(postHashTagModel)
                }
                if (mListHashTag.isNotEmpty()) {
                    hashTagContainer.visibility = View.VISIBLE
                } else {
                    hashTagContainer.visibility = View.GONE
                }
                hashTagAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Creates a uniquely named JPEG in the app's external pictures directory and stores its
     * absolute path in imageUri. createTempFile adds its own random part after the prefix.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String =
            SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val storageDir: File? =
            requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
            "JPEG_${timeStamp}_", /* prefix */
            ".jpg", /* suffix */
            storageDir /* directory */
        ).apply {
            imageUri = absolutePath
        }
    }


    fun openGalleryIntent() {
        val galleryIntent = Intent(Intent.ACTION_GET_CONTENT)
        galleryIntent.type = "*/*"
        galleryIntent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
        galleryActivityResultLauncher.launch(galleryIntent)
    }

    /**
     * Without camera permission this returns silently; no permission request is made here.
     */
    fun openCameraIntent() {
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        val pictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (pictureIntent.resolveActivity(requireActivity().packageManager) != null) {
            // The photo location is stored in imageUri before launch, because the result callback
            // reads it from there.
            val photourl = createImageUri()
            pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photourl)
            takePictureActivityResultLauncher.launch(pictureIntent)
        }
    }

    private fun createImageUri(): Uri {
        imageUri = Utils.getImageUri(requireActivity()).toString()
        return Uri.parse(imageUri)
    }

    /**
     * The output Uri is stored in videoUri so that the result can fall back to it when the
     * returned intent carries no data.
     */
    fun openVideoIntent() {
        val takeVideoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        videoUri = Utils.getVideoUri(requireActivity())
        takeVideoIntent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            videoUri
        )
        videoActivityResultLauncher.launch(takeVideoIntent)
    }

    fun openGoogleDriveIntent() {
        val intent = Intent(activity, GdriveFilePickerActivity::class.java)
        gDriveActivityResultLauncher.launch(intent)
    }

    fun openOneDriveIntent() {
        val intent = Intent(activity, OneDrivePickerActivity::class.java)
        oneDriveActivityResultLauncher.launch(intent)
    }

    /**
     * Opens local documents of application or audio types with read permission granted;
     * EXTRA_MIME_TYPES widens the single audio type set on the intent.
     */
    fun openFileIntent() {
        var mimeTypes: Array<String>
        val intent: Intent
        intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "audio/*"
        mimeTypes = arrayOf("application/*", "audio/*")
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        fileActivityResultLauncher.launch(intent)
    }

    /**
     * Adds the recorder fragment only if none exists under the tag, so repeated calls reuse the
     * same recorder. The container is then shown.
     */
    fun audioRecordSetUp() {
        if (childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) == null) {
            childFragmentManager.beginTransaction().add(
                R.id.audio_container_fragment,
                PostAudioRecorderFragment(),
                AUDIO_RECORDER_TAG_FRAGMENT
            ).commit()
        }
        attachmentBottomSheetListener?.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
        val container = view?.findViewById<FrameLayout>(R.id.audio_container_fragment)
        container?.visibility =
            View.VISIBLE
    }

    fun openMaterialPicker() {
        val intent = Intent(activity, MaterialAttachmentActivity::class.java)
        if (mSelectedClassroom.isNotEmpty()) {
            intent.putExtra(
                MaterialAttachmentActivity.SELECTED_CLASSROOM_KEY,
                mSelectedClassroom
            )
        }
        materialActivityResultLauncher.launch(intent)
    }

    /**
     * Any exception from addFile becomes an "unable to access" toast, and a null path is passed on
     * as the text "null".
     */
    private fun processFileFromCamera(uri: String?) {
        try {
            addFile(uri.toString(), null, null)
        } catch (e: Exception) {
            ViewUtils.showToast(
                Toast.makeText(
                    activity,
                    getString(R.string.unable_to_access_file),
                    Toast.LENGTH_SHORT
                ), 1
            )
        }
    }

    /**
     * Same wrapper as processFileFromCamera, for Uris returned by the gallery and document
     * pickers.
     */
    fun processChosenFile(uri: Uri?) {
        try {
            addFile(uri.toString(), null, null)
        } catch (e: Exception) {
            ViewUtils.showToast(
                Toast.makeText(
                    activity,
                    getString(R.string.unable_to_access_file),
                    Toast.LENGTH_SHORT
                ), 1
            )
        }
    }


    /**
     * Copies the content into a local file and builds an attachment from it. A file with no given
     * category whose extension maps to none makes category!! throw, and the calling wrapper turns
     * that into a toast.
     */
    private fun addFile(
        path: String,
        inputCategory: Attachment?,
        pAlreadyUploaded: Boolean?,
        s3FilePath: String? = null
    ) {
        val c = requireActivity()
        val uri = Uri.parse(path)
        val actualFile = StorageUtils.createFileCopy(c, uri)

        if (actualFile == null) {
            ViewUtils.showToast(
                Toast.makeText(
                    activity,
                    getString(R.string.unable_to_access_file),
                    Toast.LENGTH_SHORT
                ), 1
            )
            return
        }

        // Without a given category, derive it from the file extension.
        var category = inputCategory
        // The category comes from the copied file's extension; an empty extension leaves it null.
        if (category == null) {
            val extension = FileUtils.getExtension(Uri.fromFile(actualFile).toString())
            category = if (!TextUtils.isEmpty(extension)) {
                Utils.getAttachmentCategory(extension)
            } else {
                null
            }
        }

        val map: MutableMap<Int, Any> = mutableMapOf()
        map[2] = (actualFile.absolutePath)
        map[3] = FileUtils.getReadableFileSize(actualFile.length().toInt())
        map[1] = category!!
        val instructionModel = InstructionModel()
        instructionModel.title = actualFile.name

        instructionModel.href = actualFile.absolutePath
        instructionModel.alreadyUploaded = pAlreadyUploaded //null, true, false
        if (pAlreadyUploaded == true && s3FilePath != null) {
            instructionModel.s3FilePath = s3FilePath
        }

        when (category) {
            Attachment.IMAGE -> instructionModel.fileMime = "image"
            Attachment.FILE -> instructionModel.fileMime = "file"
            Attachment.AUDIO -> instructionModel.fileMime = "audio"
            Attachment.LINK -> instructionModel.fileMime = "link"
            Attachment.VIDEO -> instructionModel.fileMime = "video"
            else -> {}
        }

        // The duplicate check looks only at new attachments, comparing file name and fileMime.
        // return inside the inline forEach leaves addFile itself.
        addAttachmentPostList.forEach { attachment ->
            if (attachment.title == actualFile.name && attachment.fileMime == instructionModel.fileMime) {
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.this_file_has_already_been_attached), Toast.LENGTH_LONG
                ).show()
                return
            }
        }

        // Images and videos stay as one block at the front. Example: [image, image, file] puts a
        // new image at index 2, [file, image] puts it at 0, and non-media files are always
        // appended.
        if (category == Attachment.IMAGE || category == Attachment.VIDEO) {
            // Dimensions are read from the local copy.
            instructionModel.height = ViewUtils.getIMGHeight(Uri.fromFile(actualFile))
            instructionModel.width = ViewUtils.getIMGWidth(Uri.fromFile(actualFile))

            if (addAttachmentPostList.isEmpty()) {
                addAttachmentPostList.add(0, instructionModel)
            } else if (addAttachmentPostList.size > 0) {
                if (addAttachmentPostList[0].fileMime == "image" || addAttachmentPostList[0].fileMime == "video") {
                    addAttachmentPostList.add(getImagePosition(), instructionModel)
                } else {
                    addAttachmentPostList.add(0, instructionModel)
                }
            }
        } else {
            addAttachmentPostList.add(instructionModel)
        }

        attachmentBottomSheetListener?.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
    }

    /**
     * Returns the index of the first non-media attachment, or the list size when all are media.
     */
    private fun getImagePosition(): Int {
        for (i in addAttachmentPostList.indices) {
            if (addAttachmentPostList[i].fileMime != "image" && addAttachmentPostList[i].fileMime != "video") {
                return i
            }
        }
        return addAttachmentPostList.size
    }

    /**
     * Rebuilds the rows from preloaded then new attachments. Images and videos collect into one
     * media row at the front, every other item gets its own row, and the item at index five
     * becomes one OTHER row that ends the pass. Example: [image, image, link, file, audio, video]
     * gives a media row of two, link, file, audio and OTHER.
     */
    fun setUpRecyclerViewForListingAttachment() {
        attachmentList.clear()
        val instructionList = arrayListOf<InstructionModel>()
        instructionList.addAll(addPreloadedAttachmentPostList)
        instructionList.addAll(addAttachmentPostList)

        var i = 0
        while (i < instructionList.size) {
            val instructionModel = instructionList[i]

            // The cap counts source items, not rows, so five images produce one row before any
            // OTHER row appears.
            if (i < MAX_ATTACHMENT_ADDED) {
                if (instructionModel.fileMime == "image" || instructionModel.fileMime == "video") {
                    if (attachmentList.isEmpty()) {
                        val postAttachmentModel = PostAttachmentModel()

                        postAttachmentModel.attachmentType = when (instructionModel.fileMime) {
                            "video" -> AttachmentType.VIDEO.id

                            else -> AttachmentType.IMAGE.id
                        }

                        postAttachmentModel.images = arrayListOf(instructionModel)
                        attachmentList.add(postAttachmentModel)
                    } else {
                        // If the first row is not a media group, for example when a link came
                        // first, a new group is inserted at index 0 so media stays on top.
                        if (attachmentList[0].images == null) {
                            val postAttachmentModel = PostAttachmentModel()

                            postAttachmentModel.attachmentType = when (instructionModel.fileMime) {
                                "video" -> AttachmentType.VIDEO.id

                                else -> AttachmentType.IMAGE.id
                            }

                            postAttachmentModel.images = arrayListOf(instructionModel)
                            attachmentList.add(0, postAttachmentModel)
                        } else {
                            attachmentList[0].images.add(instructionModel)
                        }
                    }
                } else {
                    val postAttachmentModel = PostAttachmentModel()
                    postAttachmentModel.instructionModel = instructionModel

                    // A fileMime not listed here leaves the row's attachmentType at its default.
                    instructionModel.fileMime?.let { mimeType ->

                        when (mimeType) {
                            "image" -> postAttachmentModel.attachmentType =
                                AttachmentType.IMAGE.id

                            "video" -> postAttachmentModel.attachmentType =
                                AttachmentType.VIDEO.id

                            "audio" -> postAttachmentModel.attachmentType =
                                AttachmentType.AUDIO.id

                            "link" -> postAttachmentModel.attachmentType =
                                AttachmentType.LINK.id

                            "gdrive" -> postAttachmentModel.attachmentType =
                                AttachmentType.GDRIVE.id

                            "onedrive" -> postAttachmentModel.attachmentType =
                                AttachmentType.ONEDRIVE.id

                            "material" -> postAttachmentModel.attachmentType =
                                AttachmentType.MATERIAL.id

                            "file" -> postAttachmentModel.attachmentType =
                                AttachmentType.FILE.id
                        }
                    }

                    attachmentList.add(postAttachmentModel)
                }

            } else {
                val postAttachmentModel = PostAttachmentModel()
                postAttachmentModel.attachmentType = AttachmentType.OTHER.id
                attachmentList.add(postAttachmentModel)
                break
            }

            i++
        }

        attachmentAdapter.notifyDataSetChanged()
    }


    /**
     * Rebuilds the chips from mSelectedClassroom and clears the hashtag suggestions. Class tags
     * are requested only when asked and exactly one classroom is selected.
     */
    private fun setUpClassroomChips(callHashTag: Boolean) {
        mSelectedClassroomChips.clear()
        for (screenClassItem in mSelectedClassroom) {
            val chipEntity = Chip()
            val chip = Chip()
            if (screenClassItem.coverImage != null && screenClassItem.coverImage.isNotEmpty()) {
                chipEntity.avatarUri =
                    Uri.parse(screenClassItem.coverImage)
                chip.avatarUri =
                    Uri.parse(screenClassItem.coverImage)
            }
            chip.uid = screenClassItem.id.toString()
            chipEntity.uid = screenClassItem.id.toString()
            chipEntity.name = screenClassItem.name
            chip.name = screenClassItem.name
            mSelectedClassroomChips.add(chipEntity)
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

    /**
     * Counts preloaded and new attachments together, including items beyond the displayed five.
     */
    fun getTotalAttachmentAdded(): Int {
        val instructionList = arrayListOf<InstructionModel>()
        instructionList.addAll(addPreloadedAttachmentPostList)
        instructionList.addAll(addAttachmentPostList)

        return instructionList.size
    }

    /**
     * Example: seven attachments give 2; fewer than five give a negative number, for example 3
     * gives -2.
     */
    fun getOtherAttachmentsAdded(): Int {
        return getTotalAttachmentAdded() - 5
    }

    /**
     * The preview arrives as cmd 422.
     */
    private fun addLinkToAttachmentList() {
        helper.getPreviewLink(getLinkFromClipboard())
    }

    /**
     * Returns the first clip item's text only if URLUtil accepts it as a URL. Plain text and an
     * empty clipboard both return null.
     */
    fun getLinkFromClipboard(): String? {
        val clipboard: ClipboardManager =
            activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        if (clipboard.primaryClip != null) {
            if (clipboard.primaryClip!!.itemCount > 0) {
                if (clipboard.primaryClip!!.getItemAt(0) != null) {
                    if (clipboard.primaryClip!!.getItemAt(0).text != null) {
                        val pasteData: String =
                            clipboard.primaryClip!!.getItemAt(0).text.toString()
                        if (URLUtil.isValidUrl(pasteData)) {
                            return pasteData
                        }
                    }
                }
            }
        }

        return null
    }

    /**
     * The text of the first clip item, or null when the clipboard holds no text.
     */
    private fun get_clipboard_text(context: Context): String? {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        return clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.text?.toString()
    }

    /**
     * Sets the editor's width to 0, then animates it to the measured width over 200 ms. The
     * collapsed card is hidden when the animation starts.
     */
    private fun openAnim() {
        val animator = ValueAnimator.ofInt(0, editorLayoutMeasuredWidth)
        val layoutParams = editorLayout.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = 0
        editorLayout.layoutParams = layoutParams
        editorLayout.requestLayout()

        animator.duration = 200

        animator.addUpdateListener { animation ->
            val frameLayoutIm =
                editorLayout.layoutParams as FrameLayout.LayoutParams
            frameLayoutIm.width = animation.animatedValue as Int
            editorLayout.layoutParams = frameLayoutIm
            editorLayout.requestLayout()
        }

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
                view?.findViewById<CardView>(R.id.rich_text_cardview)?.visibility = View.GONE
            }

            override fun onAnimationEnd(p0: Animator) {}
            override fun onAnimationCancel(p0: Animator) {}
            override fun onAnimationRepeat(p0: Animator) {}
        })

        animator.start()
    }


    /**
     * Sets the editor to MATCH_PARENT, then animates its width from the measured width down to 0
     * over 200 ms. The collapsed card shows when the animation ends, and the editor is left at
     * width 0.
     */
    private fun closeAnim() {
        val anim = ValueAnimator.ofInt(editorLayoutMeasuredWidth, 0)
        val lp = editorLayout.layoutParams as FrameLayout.LayoutParams
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT
        editorLayout.layoutParams = lp
        editorLayout.requestLayout()
        anim.duration = 200
        anim.addUpdateListener { animation ->
            val frameLayoutIm =
                editorLayout.layoutParams as FrameLayout.LayoutParams
            frameLayoutIm.width = animation.animatedValue as Int
            editorLayout.layoutParams = frameLayoutIm
            editorLayout.requestLayout()
        }

        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {}

            override fun onAnimationEnd(p0: Animator) {
                view?.findViewById<CardView>(R.id.rich_text_cardview)?.visibility = View.VISIBLE

            }

            override fun onAnimationCancel(p0: Animator) {}
            override fun onAnimationRepeat(p0: Animator) {}
        })

        anim.start()
    }

    /**
     * Same width update as the animator listeners in openAnim and closeAnim, as a standalone
     * function.
     */
    private fun onCloseAnimUpdate(valueAnimator: ValueAnimator) {
        val layoutParams = editorLayout.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = valueAnimator.animatedValue as Int
        editorLayout.layoutParams = layoutParams
        editorLayout.requestLayout()
    }

    /**
     * The picker opens on the stored due date, so a zero value puts it at the epoch start rather
     * than today. The chosen day keeps the current time of day from Calendar.getInstance.
     */
    private fun showDatePicker(id: Int) {
        val mTempCal = Calendar.getInstance()
        val postData = getPostData()
        if (postData != null) {
            mTempCal.timeInMillis = postData.homework_dueDate
        }
        val currentYear = mTempCal.get(Calendar.YEAR)
        val currentMonth = mTempCal.get(Calendar.MONTH)
        val currentDay = mTempCal.get(Calendar.DAY_OF_MONTH)
        DatePickerDialog(
            requireActivity(),
            DatePickerDialog.OnDateSetListener { _: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                val cal: Calendar =
                    Calendar.getInstance()
                cal.set(year, monthOfYear, dayOfMonth)
                val DATE_FORMAT = SimpleDateFormat("MMM dd, yyyy")
                val DATE_FORMAT_CURRENT_YEAR = SimpleDateFormat("MMM dd")
                if (id == R.id.txt_due_date) {
                    //Due Date
                    getPostData()?.homework_dueDate = cal.timeInMillis
                    // The shorter format without a year is used when the chosen year equals the
                    // year the picker opened on, which is not necessarily the current year.
                    if (year == currentYear) {
                        txtDueDate.text =
                            DATE_FORMAT_CURRENT_YEAR.format(
                                Date(cal.timeInMillis)
                            )
                    } else {
                        txtDueDate.text = DATE_FORMAT.format(
                            Date(cal.timeInMillis)
                        )
                    }

                    // If no time is set yet, the time picker opens next through the ripple click.
                    if (txtDueTime.text.isEmpty()) {
                        initiateDueTimeRippleAnimation()
                    }
                }
            }, currentYear, currentMonth, currentDay
        ).show()
    }

    /**
     * The stored due time is today's date with the chosen hour and minute; seconds and
     * milliseconds come from the current moment. The false argument selects the 12-hour dial.
     */
    private fun showTimePicker(id: Int) {
        val mTempCal = Calendar.getInstance()
        val postData = getPostData()
        if (postData != null) {
            mTempCal.timeInMillis = postData.homework_dueTime
        }
        val currentHour = mTempCal.get(Calendar.HOUR_OF_DAY)
        val currentMinute = mTempCal.get(Calendar.MINUTE)
        TimePickerDialog(
            activity, { _: TimePicker?, hour: Int, minute: Int ->
                val cal: Calendar =
                    Calendar.getInstance()
                cal.set(Calendar.HOUR_OF_DAY, hour)
                cal.set(Calendar.MINUTE, minute)
                val DATE_FORMAT = SimpleDateFormat("hh:mm a")
                if (id == R.id.txt_due_time) {
                    //Due Time
                    getPostData()?.homework_dueTime = cal.timeInMillis
                    txtDueTime.text = DATE_FORMAT.format(Date(cal.timeInMillis)).uppercase(Locale.ROOT)

                    // If no date is set yet, the date picker opens next through the ripple click.
                    if (txtDueDate.text.isEmpty()) {
                        initiateDueDateRippleAnimation()
                    }
                }

            }, currentHour, currentMinute,
            false
        ).show()
    }

    /**
     * Reads the host's post data rather than mPostData; it returns null under any host other than
     * EditPostActivity.
     */
    private fun getPostData(): CreateNewPostActivity.NewPostData? {
        return if (activity is EditPostActivity) {
            (requireActivity() as EditPostActivity).getPostData()
        } else {
            null
        }
    }

    /**
     * The cast assumes the link tool item's style is ARE_Style_Link.
     */
    fun getLinkStyle(): ARE_Style_Link {
        return linkToolItem.style as ARE_Style_Link
    }

    /**
     * Returns the field itself, so changes made by the caller change the fragment's selection.
     */
    fun getSelectedClassroom(): ArrayList<Classroom> {
        return mSelectedClassroom
    }

    /**
     * A copy of the new attachments only; changing it does not affect the fragment.
     */
    fun getAttachmentList(): ArrayList<InstructionModel> {
        val tempList = arrayListOf<InstructionModel>()
        tempList.addAll(addAttachmentPostList)
        return tempList
    }

    /**
     * A fresh merged copy, preloaded attachments first, used for the duplicate checks.
     */
    fun getAttachmentListForAllAttachment(): ArrayList<InstructionModel> {
        val tempList = arrayListOf<InstructionModel>()
        tempList.addAll(addPreloadedAttachmentPostList)
        tempList.addAll(addAttachmentPostList)
        return tempList
    }

    /**
     * Orders attachments the way the rows show them, but without the five-item cap: all images and
     * videos first, then the rest in order. Example: [link, image, file, video] gives image,
     * video, link, file.
     */
    fun getAttachmentListForSharedTransition(): ArrayList<InstructionModel> {
        val tempList = arrayListOf<InstructionModel>()
        tempList.addAll(addPreloadedAttachmentPostList)
        tempList.addAll(addAttachmentPostList)
        val list = arrayListOf<PostAttachmentModel>()
        val finalList = arrayListOf<InstructionModel>()
        for (i in tempList) {
            when (i.fileMime) {
                "image" -> {
                    if (list.isEmpty()) {
                        val postAttachmentModel = PostAttachmentModel()
                        postAttachmentModel.attachmentType = AttachmentType.IMAGE.id
                        val arr = arrayListOf<InstructionModel>()
                        arr.add(i)
                        postAttachmentModel.images = arr
                        list.add(postAttachmentModel)
                    } else {
                        if (list[0].images == null) {
                            val postAttachmentModel = PostAttachmentModel()
                            postAttachmentModel.attachmentType = AttachmentType.IMAGE.id
                            val arr = arrayListOf<InstructionModel>()
                            arr.add(i)
                            postAttachmentModel.images = arr
                            list.add(0, postAttachmentModel)
                        } else {
                            list[0].images.add(i)
                        }
                    }
                }
                "video" -> {
                    if (list.isEmpty()) {
                        val postAttachmentModel = PostAttachmentModel()
                        postAttachmentModel.attachmentType = AttachmentType.VIDEO.id
                        val arr = arrayListOf<InstructionModel>()
                        arr.add(i)
                        postAttachmentModel.images = arr
                        list.add(postAttachmentModel)
                    } else {
                        if (list[0].images == null) {
                            val postAttachmentModel = PostAttachmentModel()
                            postAttachmentModel.attachmentType = AttachmentType.VIDEO.id
                            val arr = arrayListOf<InstructionModel>()
                            arr.add(i)
                            postAttachmentModel.images = arr
                            list.add(0, postAttachmentModel)
                        } else {
                            list[0].images.add(i)
                        }
                    }
                }
                else -> {
                    val postAttachmentModel = PostAttachmentModel()
                    postAttachmentModel.instructionModel = i
                    i.fileMime?.let {
                        when (it) {
                            "image" -> {
                                postAttachmentModel.attachmentType = AttachmentType.IMAGE.id
                            }
                            "video" -> {
                                postAttachmentModel.attachmentType = AttachmentType.VIDEO.id
                            }
                            "gdrive" -> {
                                postAttachmentModel.attachmentType = AttachmentType.GDRIVE.id
                            }
                            "onedrive" -> {
                                postAttachmentModel.attachmentType = AttachmentType.ONEDRIVE.id
                            }

                            "link" -> {
                                postAttachmentModel.attachmentType = AttachmentType.LINK.id
                            }
                            "file" -> {
                                postAttachmentModel.attachmentType = AttachmentType.FILE.id
                            }
                            "material" -> {
                                postAttachmentModel.attachmentType = AttachmentType.MATERIAL.id
                            }
                            "audio" -> {
                                postAttachmentModel.attachmentType = AttachmentType.AUDIO.id
                            }
                        }
                    }
                    list.add(postAttachmentModel)
                }
            }
        }

        // Flattens the groups, so the media row contributes each of its items in turn.
        for (i in list) {
            if (i.images != null) {
                finalList.addAll(i.images)
            } else {
                if (i.instructionModel != null) {
                    finalList.add(i.instructionModel)
                }
            }
        }
        return finalList
    }

    /**
     * Returns the live working list, not a copy.
     */
    fun getPreloadedAttachmentList(): ArrayList<InstructionModel> {
        return addPreloadedAttachmentPostList
    }

    fun getPreloadedInitialAttachmentList(): ArrayList<InstructionModel> {
        return addPreloadedInitialAttachmentPostList
    }

    /**
     * Replaces the preloaded list but does not rebuild the rows, unlike updateAttachmentList.
     */
    fun updatePreloadedAttachmentList(mList: ArrayList<InstructionModel>?) {
        addPreloadedAttachmentPostList.clear()
        if (mList != null) {
            addPreloadedAttachmentPostList.addAll(mList)
        }
    }

    /**
     * Replaces the new attachments and rebuilds the rows at once.
     */
    fun updateAttachmentList(mList: ArrayList<InstructionModel>?) {
        addAttachmentPostList.clear()
        if (mList != null) {
            addAttachmentPostList.addAll(mList)
        }
        setUpRecyclerViewForListingAttachment()
    }

    /**
     * Returns "" for empty text. Otherwise the HTML is trimmed, newlines are removed and trailing
     * line breaks are stripped in the same order as during loading.
     */
    fun getContentFromRichTextEditor(): String {
        if (edRichText.text!!.isEmpty()) {
            return ""
        }
        var html = edRichText.getHtml().toString().trim().replace("\n", "")
        while (html.endsWith("<br>")) {
            html = html.substring(0, html.length - 4)
        }
        while (html.endsWith("<br />")) {
            html = html.substring(0, html.length - 6)
        }
        return html
    }

    /**
     * Example: 1 gives "1 " plus the singular label and 3 gives the plural; 0 hides the count and
     * restores the poll icon and "create poll".
     */
    fun updatePollOptionCount(count: Int) {
        if (count > 0) {
            txtPoll.text = getString(R.string.poll_added)
            txtPollOptionCount.text = "${count} ${if (count > 1) getString(R.string.label_options) else getString(R.string.label_option)}"
            txtPollOptionCount.visibility = View.VISIBLE
            ivPoll.visibility = View.GONE
            DarkModeUtils.setUpColor(requireActivity(), txtPoll, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        } else {
            txtPollOptionCount.visibility = View.GONE
            txtPoll.text = getString(R.string.create_poll)
            ivPoll.visibility = View.VISIBLE
            DarkModeUtils.setUpColor(requireActivity(), txtPoll, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        }
    }

    /**
     * Hides the settings rows while the keyboard is up; onKeyboardHidden restores them according
     * to postType.
     */
    fun onKeyboardShown() {
        dueDateContainer.visibility = View.GONE
        dueDateView.visibility = View.GONE
        shareWithContainer.visibility = View.GONE
        pollContainer.visibility = View.GONE
        pollView.visibility = View.GONE
    }

    /**
     * Only the row that matches the post type returns: due date for HOMEWORK, poll for QUESTION.
     */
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

    // Changes due date visibility.
    fun showDeadlineContainer(value: Boolean) {
        // Turning on opens the date picker if no date is shown, else the time picker if no time is
        // shown. Turning off clears only the displayed text, not the stored values.
        if (value) {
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
        if (!value) {
            // Hiding the poll drops its options.
            (activity as EditPostActivity).data?.poll_options?.clear()
        }

        // The count is re-read after any clearing, so hiding always shows 0 options.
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
        // Returns the recorder only when the tagged fragment is a PostAudioRecorderFragment.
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
        // True only while the tagged recorder reports the RECORDING state.
        return (childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) != null
                && childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) is PostAudioRecorderFragment
                && (childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) as PostAudioRecorderFragment)?.state == MediaRecordingState.RECORDING)
    }


    // Shows an alert that the audio recorder is no longer active.
    override fun onAudioRecordingStopped() {
        // The alert text is built from the app name resource.
        val context: Context = requireActivity()
        PostAudioRecorderFragment.showAlertDialog(context, null,
            getString(R.string.audio_recorder_inactive_message, getString(R.string.app_name)))
    }
}
