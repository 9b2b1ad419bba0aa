package com.elvalix.android.app.fragments

import android.app.ProgressDialog
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.MentionAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.architecture.entity.NewsfeedEntity
import com.elvalix.android.app.architecture.viewmodel.NewsFeedViewModel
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

class ReshareFragment : Fragment(),
    CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener,
    ChipDataSource.SelectionObserver, PostAudioRecorderFragment.AudioRecordingStoppedListener {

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

    interface LoadPollFragmentListener {
        fun onLoadPollFragment()
    }

    interface CheckAnnouncementCommentListener {
        @Throws(JsonProcessingException::class)
        fun onCheckAnnouncement(classroomList: ArrayList<Classroom>)

        @Throws(JsonProcessingException::class)
        fun onCheckAnonymous(classroomList: ArrayList<Classroom>)

        @Throws(JsonProcessingException::class)
        fun onCheckCommentLocking(classroomList: ArrayList<Classroom>)
    }

    interface UpdateEditPostDataListener {
        fun onUpdateEditData(postData: CreateNewPostActivity.NewPostData)
    }

    private var attachmentBottomSheetListener: AttachmentBottomSheetListener? = null

    private lateinit var app: App
    private lateinit var atTag: ARE_ToolItem_At
    private lateinit var attachmentAdapter: CreatePostAttachmentAdapter
    private lateinit var attachmentContainerParent: RelativeLayout
    private lateinit var attachmentRecycler: RecyclerView
    private lateinit var bold: ARE_ToolItem_Bold
    private lateinit var checkAnnouncementCommentListener: CheckAnnouncementCommentListener
    private lateinit var classroomChipsLayout: ChipsInputLayout
    private lateinit var classroomInputLayout: LinearLayout
    private lateinit var clipboardPasteLinkContainer: LinearLayout
    private lateinit var closeEditor: ARE_ToolItem_Close
    private lateinit var draftBottomSheetListener: DraftBottomSheetListener
    private lateinit var dueDateContainer: LinearLayout
    private lateinit var dueDateView: View
    private lateinit var edRichText: AREditText
    private lateinit var editorLayout: LinearLayout
    private var editorLayoutMeasuredWidth = 0
    private lateinit var editorTopView: View
    private lateinit var editorView: View
    private lateinit var hashTagAdapter: PostHashTagAdapter
    private lateinit var hashTagContainer: LinearLayout
    private lateinit var hashTagRecyclerView: RecyclerView
    private lateinit var helper: ServiceHelper
    private var imageUri: String? = null
    private lateinit var initiateSharedTransitionListener: InitiateSharedTransitionListener
    private lateinit var italic: ARE_ToolItem_Italic
    private lateinit var ivBottomSchedule: ImageView
    private lateinit var ivPoll: ImageView
    private lateinit var ivRightArrow: ImageView
    private lateinit var lifeCycleObserver: Observer<NewsfeedEntity>
    private lateinit var linkToolItem: ARE_ToolItem_Link
    private lateinit var listBullet: ARE_ToolItem_ListBullet
    private lateinit var listNumber: ARE_ToolItem_ListNumber
    private lateinit var loadPollFragmentListener: LoadPollFragmentListener
    private var mDriveProgressDialog: ProgressDialog? = null
    private var mGoogleDriveModel: GoogleDriveModel? = null
    private var mPostData: CreateNewPostActivity.NewPostData? = null
    private lateinit var mRichTextToolbar: ARE_ToolbarDefault
    private lateinit var mentionAdapter: MentionAdapter
    private lateinit var newsFeedViewModel: NewsFeedViewModel
    private lateinit var parentLayout: RelativeLayout
    private lateinit var pollContainer: RelativeLayout
    private lateinit var pollView: View
    private var popupWindow: PopupWindow? = null
    private lateinit var postSettingCollapsedContainer: RelativeLayout
    private var postType: Contract.PostType? = null
    private lateinit var progressContainer: LinearLayout
    private lateinit var quote: ARE_ToolItem_Quote
    private lateinit var scheduleDateContainer: LinearLayout
    private lateinit var scheduleDateView: View
    private lateinit var shareWithContainer: RelativeLayout
    private var stopObserving = false
    private lateinit var tagHelper: ServiceHelper
    private lateinit var txtDueDate: TextView
    private lateinit var txtDueTime: TextView
    private lateinit var txtEditor: TextView
    private lateinit var txtLink: TextView
    private lateinit var txtPaste: TextView
    private lateinit var txtPoll: TextView
    lateinit var txtPollOptionCount: TextView
    private lateinit var txtScheduleDate: TextView
    private lateinit var txtScheduleLabel: TextView
    private lateinit var txtScheduleTime: TextView
    private lateinit var txtShare: TextView
    private lateinit var underline: ARE_ToolItem_Underline
    private lateinit var updateEditPostListener: UpdateEditPostDataListener
    private var videoUri: Uri? = null
    private var mListSelectedMention = ArrayList<Mentions>()
    private var showPasteContainer = true
    /**
     * LinkedHashSet keeps selected hashtags in the order they were picked and ignores duplicates.
     */
    private var hashTagSelectedSet: MutableSet<PostHashTagModel> = LinkedHashSet()
    private val addPreloadedInitialAttachmentPostList = ArrayList<InstructionModel>()
    private val addPreloadedAttachmentPostList = ArrayList<InstructionModel>()
    private var mListHashTag: MutableList<PostHashTagModel> = ArrayList()
    private val mSelectedClassroomChips = ArrayList<Chip>()
    private val mSelectedClassroom = ArrayList<Classroom>()
    /**
     * Request codes 1001–1008 must stay distinct so each activity result can be routed to its
     * source.
     */
    private val GALLERY_INTENT_REQUEST_CODE = 1001
    private val CAMERA_INTENT_REQUEST_CODE = 1002
    private val FILE_INTENT_REQUEST_CODE = 1003
    private val SHARE_CLASSROOM_INTENT_REQUEST_CODE = 1004
    private val MATERIAL_INTENT_REQUEST_CODE = 1005
    private val GDRIVE_INTENT_REQUEST_CODE = 1006
    private val ONEDRIVE_INTENT_REQUEST_CODE = 1007
    private val VIDEO_INTENT_REQUEST_CODE = 1008
    private val AUDIO_RECORDER_TAG_FRAGMENT = "AUDIO_RECORDER_TAG_FRAGMENT"
    private val MAX_ATTACHMENT_ADDED = 5
    private val TAG_HELPER = "TAG_HELPER"
    private val addAttachmentPostList = ArrayList<InstructionModel>()
    private val attachmentList = ArrayList<PostAttachmentModel>()
    private var mentionList: MutableList<Mentions> = ArrayList()
    private var thoughtId: String = ""


    /**
     * Each listener is taken from the host activity only if it implements that interface. The
     * lateinit listeners stay unset otherwise, and touching one then throws
     * UninitializedPropertyAccessException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is AttachmentBottomSheetListener) {
            attachmentBottomSheetListener = context as AttachmentBottomSheetListener
        }

        if (context is UpdateEditPostDataListener) {
            updateEditPostListener = context as UpdateEditPostDataListener
        }

        if (context is DraftBottomSheetListener) {
            draftBottomSheetListener = context as DraftBottomSheetListener
        }

        if (context is LoadPollFragmentListener) {
            loadPollFragmentListener = context as LoadPollFragmentListener
        }

        if (context is InitiateSharedTransitionListener) {
            initiateSharedTransitionListener = context as InitiateSharedTransitionListener
        }

        if (context is CheckAnnouncementCommentListener) {
            checkAnnouncementCommentListener = context as CheckAnnouncementCommentListener
        }

    }

    fun getAnonymous(): Boolean {
        // False whenever no post data has been set.
        return if (mPostData != null && mPostData!!.isAnonymous) true else false
    }

    /**
     * Rebuilds mListSelectedMention from the group (non-"user") mention spans currently in the
     * editor. It then drops at most one material attachment that no longer matches a mention.
     */
    override fun onUpdateText() {
        // Any text update hides the clipboard-paste suggestion and keeps it hidden.
        showPasteContainer = false
        clipboardPasteLinkContainer.visibility = View.GONE
        val mListUpdateMention = java.util.ArrayList<Mentions>()
        mListSelectedMention.clear()

        // A visible mention popup is dismissed before the mentions are recomputed.
        if (popupWindow != null) {
            if (popupWindow!!.isShowing) popupWindow!!.dismiss()
        }

        // Pending tag requests are cancelled before the mention list is rebuilt.
        tagHelper.cancelRequests()

        val spans =
            edRichText.getEditableText().getSpans(
                0, edRichText.getEditableText().length,
                AreAtSpan::class.java
            )
        for (span in spans) {
            if (span.userKey != "user") {
                val mData = Mentions()
                // entityId must be numeric, or toInt throws.
                mData.entityId = span.entityId.toInt()
                // The TypeReference keeps the List<Int> element type, which erasure would
                // otherwise lose at runtime.
                val type: TypeReference<*> = object : TypeReference<List<Int>>() {}

                // Spans without groupIdStr are skipped entirely. For example, groupIdStr "[4,7]"
                // becomes [4,7]. Jackson builds an ArrayList for a List target, which the cast
                // relies on.
                val groupById: ArrayList<Int>? =
                    if (span.groupIdStr != null) App.objectMapper.readValue(
                        span.groupIdStr,
                        type
                    ) as ArrayList<Int>? else null
                if (groupById != null) {
                    mData.groups = groupById
                    mListUpdateMention.add(mData)
                }
            }
        }


        // Groups shared by every mentioned group entity, or the post's classroom when none is mentioned
        val mList: ArrayList<Int> = ArrayList()

        val newPostData: CreateNewPostActivity.NewPostData?
        if (mListUpdateMention.isNotEmpty()) {
            mList.addAll(mListUpdateMention[0].groups)
            // Intersects the group lists, so the result holds only groups shared by every
            // mentioned entity. For example, [1,2,3] and [2,3,4] give [2,3]. Disjoint lists leave
            // mList empty.
            for (s in 1 until mListUpdateMention.size) {
                mList.retainAll(mListUpdateMention[s].groups)
            }
        } else {
            // Without group mentions, the classroom from the launching intent's "postData" is the
            // fallback. A classroomId of 0 is never added.
            if (requireActivity().intent.hasExtra("postData")) {
                newPostData =
                    activity?.intent!!.getSerializableExtra("postData") as CreateNewPostActivity.NewPostData?

                if (!(newPostData != null && newPostData.classroomId == 0)) {
                    mList.add(newPostData!!.classroomId)
                }
            }
        }

        // At most one Mentions entry is added, whatever the number of group spans. It carries the
        // shared group list, and nothing is added when only user mentions exist.
        for (span in spans) {
            if (span.userKey != "user") {
                val mData = Mentions()
                mData.groups = mList
                mListSelectedMention.add(mData)
                break
            }
        }

        // Removes the first material attachment that no longer matches a mention
        var materialExistsInMentions = false
        for (mention in addAttachmentPostList.indices) {
            if (addAttachmentPostList[mention].fileMime == "material") {
                for (mData in mListUpdateMention) {
                    if (addAttachmentPostList[mention].materialModel == mData) {
                        materialExistsInMentions = true
                        break
                    }
                }

                if (!materialExistsInMentions) {
                    // removeAt shifts the later indices, so the loop must stop here. Any further
                    // stale materials are removed by later calls.
                    addAttachmentPostList.removeAt(mention)
                    setUpRecyclerViewForListingAttachment()
                    return
                } else {
                    // Reset per attachment so one match doesn't carry over to the next material.
                    materialExistsInMentions = false
                }
            }
        }
    }

    override fun onChipDeselected(removedChip: Chip?) {
        if (removedChip != null) {
            mSelectedClassroomChips.remove(removedChip)
            // Any exception in this block, including a non-numeric uid, is swallowed. By then the
            // chip has already left mSelectedClassroomChips.
            try {
                // List.remove matches by equals, so this only removes the entry if Classroom
                // equality compares the id alone.
                mSelectedClassroom.remove(Classroom(removedChip.uid.toInt()))
                // Hashtags belong to the previous selection, so they are cleared and hidden.
                mListHashTag.clear()
                hashTagAdapter.notifyDataSetChanged()
                hashTagContainer.visibility = View.GONE

                // The host is told about the reduced selection for all three checks. These calls
                // need the host to implement CheckAnnouncementCommentListener.
                checkAnnouncementCommentListener.onCheckAnnouncement(
                    mSelectedClassroom
                )

                checkAnnouncementCommentListener.onCheckCommentLocking(
                    mSelectedClassroom
                )

                checkAnnouncementCommentListener.onCheckAnonymous(
                    mSelectedClassroom
                )

                // Class tags are reloaded only when exactly one classroom remains selected.
                if (mSelectedClassroom.isNotEmpty() && mSelectedClassroom.size == 1) {
                    helper.getClassTags(mSelectedClassroom[0].id.toString())
                }

                // The observer is detached before clearing, so the cleared chips are not reported
                // back to this method.
                classroomChipsLayout.removeSelectionObserver(this)
                classroomChipsLayout.clearSelectedChips()
                classroomChipsLayout.maxRows = 3

                // Handler() binds to the calling thread's looper, so the chips are rebuilt on that
                // thread after 200 ms.
                Handler().postDelayed({
                    setUpClassroomChips()
                }, 200)

            } catch (ex: Exception) {


            }
        }
    }

}
