package com.elvalix.android.app.fragments

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.google.android.material.snackbar.Snackbar
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.MentionAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.architecture.viewmodel.ClassroomViewModel
import com.elvalix.android.app.models.GoogleDriveModel
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.models.Mentions
import com.elvalix.android.app.models.PostAttachmentModel
import com.elvalix.android.app.models.PostHashTagModel
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.views.ChipView.Chip
import com.elvalix.android.app.views.ChipView.ChipDataSource
import com.elvalix.android.app.views.ChipView.ChipsInputLayout
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.spans.AreAtSpan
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

/**
 * Editor screen for a new post. It handles rich-text mentions, the attachment list and classroom
 * chip selection, and reports selection changes back to the host activity through the listeners it
 * picks up in onAttach.
 */
class CreateNewPostFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener,
    ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener,
    Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener,
    ChipDataSource.SelectionObserver,
    ARE_Style_Link.AddLinkListener,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {
    private lateinit var app: App
    private lateinit var mRichTextToolbar: ARE_ToolbarDefault
    private lateinit var bold: ARE_ToolItem_Bold
    private lateinit var italic: ARE_ToolItem_Italic
    private lateinit var underline: ARE_ToolItem_Underline
    private lateinit var closeEditor: ARE_ToolItem_Close
    private lateinit var atTag: ARE_ToolItem_At
    private lateinit var quote: ARE_ToolItem_Quote
    private lateinit var listNumber: ARE_ToolItem_ListNumber
    private lateinit var listBullet: ARE_ToolItem_ListBullet
    private lateinit var linkToolItem: ARE_ToolItem_Link
    private lateinit var txtEditor: TextView
    private lateinit var edRichText: AREditText
    private lateinit var mSnackbar: Snackbar
    private var mListSelectedMention: ArrayList<Mentions> = ArrayList()
    private var showPasteContainer = true
    private lateinit var editorLayout: LinearLayout
    private lateinit var editorTopView: View
    private var popupWindow: PopupWindow? = null
    private lateinit var txtPaste: TextView
    private lateinit var txtLink: TextView
    private lateinit var clipboardPasteLinkContainer: LinearLayout

    private var editorLayoutMeasuredWidth = 0

    private lateinit var parentLayout: RelativeLayout
    lateinit var txtPollOptionCount: TextView
    private lateinit var postSettingCollapsedContainer: RelativeLayout
    private lateinit var hashTagRecyclerView: RecyclerView
    private var hashTagSelectedSet: Set<PostHashTagModel> = mutableSetOf()
    private var mListHashTag: MutableList<PostHashTagModel> = ArrayList()
    private lateinit var hashTagAdapter: PostHashTagAdapter
    private lateinit var editorView: View
    private lateinit var txtShare: TextView

    private lateinit var txtScheduleDate: TextView
    private lateinit var txtScheduleTime: TextView
    private lateinit var txtScheduleLabel: TextView
    private lateinit var scheduleDateContainer: LinearLayout

    private lateinit var pollContainer: RelativeLayout
    private lateinit var scheduleDateView: View
    private lateinit var pollView: View
    private lateinit var ivPoll: ImageView
    private lateinit var txtPoll: TextView
    private lateinit var ivRightArrow: ImageView
    private lateinit var shareWithContainer: RelativeLayout
    private lateinit var hashTagContainer: LinearLayout
    private lateinit var progressContainer: LinearLayout
    private var mPostData: CreateNewPostActivity.NewPostData? = null
    private lateinit var ivBottomSchedule: ImageView
    private lateinit var txtDueDate: TextView
    private lateinit var txtDueTime: TextView
    private lateinit var dueDateContainer: LinearLayout
    private lateinit var dueDateView: View
    private lateinit var attachmentRecycler: RecyclerView
    private lateinit var mClassroomViewModel: ClassroomViewModel
    private var mGoogleDriveModel: GoogleDriveModel? = null
    private lateinit var helper: ServiceHelper
    private lateinit var tagHelper: ServiceHelper
    private var draftBottomSheetListener: DraftBottomSheetListener? = null
    private var attachmentBottomSheetListener: AttachmentBottomSheetListener? = null
    private lateinit var attachmentAdapter: CreatePostAttachmentAdapter
    private var loadPollFragmentListener: LoadPollFragmentListener? = null
    private var initiateSharedTransitionListener: InitiateSharedTransitionListener? = null
    private lateinit var mDriveProgressDialog: ProgressDialog
    private lateinit var postType: Contract.PostType
    private lateinit var attachmentContainerLayout: RelativeLayout
    private lateinit var classroomChipsLayout: ChipsInputLayout
    private lateinit var classroomInputLayout: LinearLayout
    private lateinit var checkAnnouncementCommentListener: CheckAnnouncementCommentListener
    private lateinit var mentionAdapter: MentionAdapter
    private var personalizedPostEnabled = false

    private val mSelectedClassroomChips = ArrayList<Chip>()
    val mSelectedClassroom = ArrayList<Classroom>()
    private val AUDIO_RECORDER_TAG_FRAGMENT = "AUDIO_RECORDER_TAG_FRAGMENT"
    private val MAX_ATTACHMENT_ADDED = 5
    private val TAG_HELPER = "TAG_HELPER"
    private val addAttachmentPostList = ArrayList<InstructionModel>()
    private val attachmentList = ArrayList<PostAttachmentModel>()
    private var mentionList: MutableList<Mentions> = ArrayList()

    private var imageUri: String? = null
    val anonymous: Boolean
        get() = if (mPostData != null) {
            mPostData!!.isAnonymous
        } else false

    //Material Activity Result launcher
    private lateinit var materialActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var gDriveActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var oneDriveActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var videoActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var fileActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var galleryActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var takePictureActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var shareClassroomActivityResultLauncher: ActivityResultLauncher<Intent>

    interface LoadPollFragmentListener {
        fun onLoadPollFragment()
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

    interface AttachmentBottomSheetListener {
        fun onAttachmentBottomSheet(bottomSheet: Int)
    }


    interface CheckAnnouncementCommentListener {
        //This is for checking announcement
        fun onCheckAnnouncement(classroomList: ArrayList<Classroom>)
        fun onCheckPersonalizedPost(isVisible: Boolean)
        fun onCheckPostToParent(isVisible: Boolean)

        //This is for checking comment locking
        fun onCheckCommentLocking(classroomList: ArrayList<Classroom>)

        //This is for anonymous locking
        fun onCheckAnonymous(classroomList: ArrayList<Classroom>)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each listener is kept only if the host implements it. checkAnnouncementCommentListener
        // is lateinit, so a host that doesn't implement it makes later calls throw
        // UninitializedPropertyAccessException.
        if (context is AttachmentBottomSheetListener) {
            attachmentBottomSheetListener = context
        }
        if (context is DraftBottomSheetListener) {
            draftBottomSheetListener = context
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

    override fun onUpdateText() {
        // Editor callbacks can arrive after the fragment is detached. requireActivity() below
        // would throw then, so the work is skipped.
        if (!isAdded)
            return
        // Once the text changes, the clipboard-link prompt stays hidden for the rest of this
        // screen.
        showPasteContainer = false
        clipboardPasteLinkContainer.visibility = View.GONE
        val mentionsList = ArrayList<Mentions>()

        // The selected mentions are rebuilt from scratch on every text change rather than patched.
        mListSelectedMention.clear()

        if (popupWindow != null) {
            if (popupWindow!!.isShowing) {
                popupWindow?.dismiss()
            }
        }

        // Pending tag lookups are cancelled before the spans are read again.
        tagHelper.cancelRequests()
        // All mention spans across the whole text, in span order.
        val atSpan: Array<AreAtSpan> = edRichText.editableText.getSpans(0, edRichText.editableText.length, AreAtSpan::class.java)
        for (item in atSpan) {
            // Spans whose userKey is "user" are left out of the group intersection.
            if (item.userKey != "user") {
                val mentions = Mentions()
                // toInt() throws NumberFormatException if entityId is not numeric.
                mentions.entityId = item.entityId.toInt()
                val groupList: ArrayList<Int>?
                groupList = if (item.groupIdStr != null) {
                    // groupIdStr is a JSON array of ints, e.g. "[3,7]". A span without it adds no
                    // entry to mentionsList.
                    App.objectMapper.readValue(item.groupIdStr, object : TypeReference<ArrayList<Int>>() {})
                } else {
                    null
                }
                if (groupList != null) {
                    mentions.groups = groupList
                    mentionsList.add(mentions)
                }
            }
        }

        // Intersection
        val selectedIds = ArrayList<Int>()
        // Only groups shared by every group mention survive. For example, [1,2,3] and [2,3,4] give
        // [2,3], and adding [5] gives [].
        if (mentionsList.isNotEmpty()) {
            // Get the first list and copy its elements
            selectedIds.addAll(mentionsList[0].groups)

            // Retain only the elements that are present in all lists
            for (i in 1 until mentionsList.size) {
                val currentGroups = mentionsList[i].groups
                selectedIds.retainAll(currentGroups)
            }
        } else {
            // With no group mentions, the fallback is the classroomId passed in the activity's
            // "postData" extra. A classroomId of 0 adds nothing, so selectedIds stays empty.
            if (requireActivity().intent.hasExtra("postData")) {
                val newPostData: CreateNewPostActivity.NewPostData? = requireActivity().intent.getSerializableExtra("postData") as CreateNewPostActivity.NewPostData?

                if (newPostData != null && newPostData.classroomId == 0) {
                    // Nothing to add for the default classroomId
                } else {
                    // Add the non-zero classroomId to the list
                    selectedIds.add(newPostData!!.classroomId)
                }
            }
        }

        // Create Mentions objects
        for (item in atSpan) {
            // At most one Mentions entry is added, carrying the shared intersection list. This
            // only happens if the text holds at least one non-"user" span.
            if (item.userKey != "user") {
                val mentions = Mentions()
                mentions.groups = selectedIds
                mListSelectedMention.add(mentions)
                break // Breaks out of the loop after the first item is added
            }
        }

        // Removes at most one "material" attachment per call. It drops the first one whose
        // materialModel equals no entry in mentionsList, refreshes the list and stops. Further
        // unmatched materials wait for later text changes.
        var i = 0

        while (i < addAttachmentPostList.size) {
            var exists = false

            if (addAttachmentPostList[i].fileMime == "material") {
                for (item in mentionsList) {
                    if (addAttachmentPostList[i].materialModel == item) {
                        exists = true
                        break
                    }
                }

                if (!exists) {
                    // Removing inside the loop shifts later indices. The break right after keeps i
                    // from skipping an element.
                    addAttachmentPostList.removeAt(i)
                    setUpRecyclerViewForListingAttachment()
                    break
                }
            }

            i++
        }
    }

    override fun onChipDeselected(removedChip: Chip?) {
        if (removedChip != null) {
            // The chip and the matching Classroom are both removed, so the two lists stay in step.
            mSelectedClassroomChips.remove(removedChip)
            try {
                // A non-numeric uid throws here, and the catch below then skips the whole update
                // silently. Removing the Classroom only works if its equality matches on the id
                // given here.
                val classroom = Classroom(removedChip.uid.toInt())
                mSelectedClassroom.remove(classroom)
                // Hash tags belong to the previous selection, so they are cleared and hidden
                // before any reload.
                mListHashTag.clear()
                hashTagAdapter.notifyDataSetChanged()
                hashTagContainer.visibility = View.GONE
                // The host re-checks announcement, comment locking and anonymous settings against
                // the remaining classrooms.
                checkAnnouncementCommentListener.onCheckAnnouncement(mSelectedClassroom)
                checkAnnouncementCommentListener.onCheckCommentLocking(mSelectedClassroom)
                checkAnnouncementCommentListener.onCheckAnonymous(mSelectedClassroom)
                // Class tags are fetched only when exactly one classroom remains. With zero or
                // several, the hash tag list stays empty.
                if (mSelectedClassroom.isNotEmpty()&&mSelectedClassroom.size==1)
                    helper.getClassTags(mSelectedClassroom[0].id.toString())
                val fragment=this
                // The observer is detached before the chips are cleared, so that clearing does not
                // call back into this observer.
                classroomChipsLayout.removeSelectionObserver(this)
                classroomChipsLayout.clearSelectedChips()
                classroomChipsLayout.setMaxRows(3)
                // The rest of the deselection runs 200 ms later on the looper of the calling
                // thread, which the no-argument Handler() binds to. fragment holds this for the
                // delayed call.
                Handler().postDelayed({ onChipDeselectedLambda0(fragment) }, 200)
            } catch (ignored: Exception) {
            }
        }
    }

}
