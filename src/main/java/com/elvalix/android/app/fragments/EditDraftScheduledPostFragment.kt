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

/**
 * Fragment that receives callbacks from the attachment adapter, the audio recorder, the editor's
 * at, link, remove-format and close-editor styles, and the hashtag adapter. It does this by
 * implementing each of their listener interfaces.
 */
class EditDraftScheduledPostFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {

    /**
     * Callback to the host for opening the poll fragment. This fragment keeps a nullable reference
     * to it, so it may be unset.
     */
    interface LoadPollFragmentListener {
        fun onLoadPollFragment()
    }

    /**
     * Passes an updated CreateNewPostActivity.NewPostData to the host.
     */
    interface UpdateEditPostDataListener {
        fun onUpdateEditData(postData: CreateNewPostActivity.NewPostData)
    }

    /**
     * Hands the host the tapped InstructionModel, its view (which may be null), its position and
     * the whole list. This lets the host start a shared-element transition.
     */
    interface InitiateSharedTransitionListener {
        fun onInitiateSharedTransition(
            instructionModel: InstructionModel,
            view: View?,
            position: Int,
            mList: ArrayList<InstructionModel>
        )
    }

    interface AttachmentBottomSheetListener {
        fun onAttachmentBottomSheet(bottomSheet: Int)
    }

    /**
     * Both callbacks receive the same kind of classroom list, one for the announcement check and
     * one for the comment-locking check.
     */
    interface CheckAnnouncementCommentListener {
        fun onCheckAnnouncement(classroomList: ArrayList<Classroom>)

        fun onCheckCommentLocking(classroomList: ArrayList<Classroom>)
    }

    private var parentLayout: RelativeLayout? = null
    private var editorLayout: LinearLayout? = null
    /**
     * lateinit, so reading this before it is assigned throws UninitializedPropertyAccessException.
     * The same applies to both view models and txtPollOptionCount.
     */
    private lateinit var app: App
    /**
     * Starts as an empty list rather than null, so callers can iterate it without a null check.
     */
    private var mListSelectedMention: ArrayList<Mentions> = ArrayList()
    private var tagHelper: ServiceHelper? = null
    private var helper: ServiceHelper? = null
    private var thoughtId = ""
    private var mentionList: List<Mentions> = ArrayList()
    private var stopObserving: Boolean = false
    private lateinit var mClassroomViewModel: ClassroomViewModel
    private lateinit var mDraftScheduledViewModel: DraftScheduledLockerViewModel
    private var mGoogleDriveModel: GoogleDriveModel? = null
    private var mRichTextToolbar: ARE_ToolbarDefault? = null
    private var showPasteContainer: Boolean = true
    private var initiateSharedTransitionListener: InitiateSharedTransitionListener? = null
    private var attachmentBottomSheetListener: AttachmentBottomSheetListener? = null
    private var updateEditPostListener: UpdateEditPostDataListener? = null
    private var loadPollFragmentListener: LoadPollFragmentListener? = null
    private var checkAnnouncementCommentListener: CheckAnnouncementCommentListener? = null
    private var editorLayoutMeasuredWidth: Int = 0
    /**
     * A LinkedHashSet keeps hashtags in the order they were added, and an element equal to one
     * already present is not stored twice.
     */
    private var hashTagSelectedSet: Set<PostHashTagModel> = LinkedHashSet()
    private var mListHashTag: List<PostHashTagModel> = ArrayList()
    /**
     * Public and nullable, so code outside this class can read or replace the post data.
     */
    var mPostData: CreateNewPostActivity.NewPostData? = null
    private var txtEditor: TextView? = null

    //Post types
    private var postType: Contract.PostType? = null

    //EditText
    private var edRichText: AREditText? = null
    private var classroomInputLayout: LinearLayout? = null
    private var classroomChipsLayout: ChipsInputLayout? = null
    /**
     * These are vals, so the list objects are never replaced and only their contents change.
     * mSelectedClassroom is public, so other classes can see the same instance.
     */
    private val mSelectedClassroomChips: ArrayList<Chip> = ArrayList()
    val mSelectedClassroom: ArrayList<Classroom> = ArrayList()

    //TextView
    private var txtShare: TextView? = null
    private var txtDueDate: TextView? = null
    private var txtDueTime: TextView? = null
    private var txtScheduleDate: TextView? = null
    private var txtScheduleTime: TextView? = null
    private var txtScheduleLabel: TextView? = null
    private var txtDeadlineLabel: TextView? = null
    private var txtPoll: TextView? = null

    //TextViews
    private var txtLink: TextView? = null
    private var txtPaste: TextView? = null

    //Images
    private var ivBottomSchedule: ImageView? = null
    private var ivRightArrow: ImageView? = null
    private var ivPoll: ImageView? = null

    //Integer
    private val SHARE_CLASSROOM_INTENT_REQUEST_CODE = 1004
    private val ONEDRIVE_INTENT_REQUEST_CODE = 1007

    private var closeEditor: ARE_ToolItem_Close? = null
    private var atTag: ARE_ToolItem_At? = null
    private var hashTagRecyclerView: RecyclerView? = null
    private var linkToolItem: ARE_ToolItem_Link? = null
    private var clipboardPasteLinkContainer: LinearLayout? = null

    private var pollContainer: RelativeLayout? = null
    private var scheduledContainer: LinearLayout? = null
    private var progressContainer: LinearLayout? = null
    private var shareWithContainer: RelativeLayout? = null
    private var postSettingCollapsedContainer: RelativeLayout? = null
    private var imageUri: String? = null
    private var videoUri: Uri? = null
    private var attachmentContainerParent: RelativeLayout? = null
    private var attachmentAdapter: CreatePostAttachmentAdapter? = null
    private var mentionAdapter: MentionAdapter? = null
    private var hashTagAdapter: PostHashTagAdapter? = null
    private var dueDateContainer: LinearLayout? = null

    //RecyclerView
    private var attachmentRecycler: RecyclerView? = null

    //Pop Window
    private var popupWindow: PopupWindow? = null

    //View
    private var editorTopView: View? = null
    private var scheduledView: View? = null
    private var dueDateView: View? = null
    private var pollView: View? = null

    //Activity Result Launcher
    private var takePictureActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    private var galleryActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    private var gDriveActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    private var fileActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    private var materialActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    private var videoActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    private var oneDriveActivityResultLauncher: ActivityResultLauncher<Intent>? = null


    //ProgressDialog
    private var mDriveProgressDialog: ProgressDialog? = null

    private val AUDIO_RECORDER_TAG_FRAGMENT = "AUDIO_RECORDER_TAG_FRAGMENT"
    lateinit var txtPollOptionCount: TextView


    private var bold: ARE_ToolItem_Bold? = null
    private var italic: ARE_ToolItem_Italic? = null
    private var underline: ARE_ToolItem_Underline? = null
    private var quote: ARE_ToolItem_Quote? = null
    private var listNumber: ARE_ToolItem_ListNumber? = null
    private var listBullet: ARE_ToolItem_ListBullet? = null

    private val MAX_ATTACHMENT_ADDED = 5

    private var draftScheduledPostType: EditDraftScheduledPostActivity.DraftSchedulePostType? = null

    private val TAG_HELPER = "TAG_HELPER"

    /**
     * Three separate InstructionModel lists. Each is a val, so its reference is fixed and only its
     * contents are added or cleared.
     */
    private val addAttachmentPostList = ArrayList<InstructionModel>()

    private val addPreloadedInitialAttachmentPostList = ArrayList<InstructionModel>()

    private val addPreloadedAttachmentPostList = ArrayList<InstructionModel>()

    /**
     * PostAttachmentModel items are kept apart from the InstructionModel lists above.
     */
    private val attachmentList = ArrayList<PostAttachmentModel>()

}
