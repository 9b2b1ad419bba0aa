/*
 * Runs a post composer for resharing or editing a post. setUpData asks ServiceHelper and
 * NewsFeedViewModel for the thought; when cmd 23 arrives the fragment observes the view model, and
 * onNewsfeedEntityLoaded fills the editor, poll, due date, classrooms and attachments. Server
 * replies reach onEventMainThread and are routed by their cmd value. Attachments sit in a
 * preloaded list from the loaded post and a list of user additions, which
 * setUpRecyclerViewForListingAttachment merges into attachmentList for the adapter. Code that
 * edits the editor text detaches the tag-API listener on atTag and restores it afterwards.
 */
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
import android.text.Editable
import android.text.Layout
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import com.elvalix.android.app.R
import com.elvalix.android.app.views.editor.Util
import com.elvalix.android.app.views.editor.models.AtItem
import com.elvalix.android.app.views.editor.spans.AreBoldSpan
import com.elvalix.android.app.views.editor.spans.AreItalicSpan
import com.elvalix.android.app.views.editor.spans.AreQuoteSpan
import com.elvalix.android.app.views.editor.spans.AreUnderlineSpan
import com.elvalix.android.app.views.editor.styles.ARE_ListBullet
import com.elvalix.android.app.views.editor.styles.ARE_ListNumber
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.elvalix.android.app.activity.ReshareActivity
import com.elvalix.android.app.views.editor.spans.AreUrlSpan
import de.greenrobot.event.EventBus
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.elvalix.android.app.activity.EditPostActivity
import com.elvalix.android.app.utils.HrefExtractor
import com.elvalix.android.app.views.editor.Html
import java.text.SimpleDateFormat
import java.util.Date
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import android.content.Intent
import android.provider.MediaStore
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.loader.content.CursorLoader
import com.elvalix.android.app.activity.MaterialAttachmentActivity
import com.elvalix.android.app.activity.ShareClassroomPostActivity
import com.elvalix.android.app.models.OneDriveModel
import com.elvalix.android.app.views.drive.DrivePickerActivity
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.widget.FrameLayout
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.elvalix.android.app.views.editor.styles.toolbar.IARE_Toolbar
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.IARE_ToolItem
import java.io.Serializable
import android.graphics.Typeface
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.elvalix.android.app.utils.AppUtils
import com.elvalix.android.app.views.ChipView.ChipInterface
import com.elvalix.android.app.views.ChipView.GlideRenderer
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.utils.Constants
import com.elvalix.android.app.models.PreviewLinkModel
import android.view.Gravity
import android.view.WindowManager
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import java.util.ArrayList
import android.Manifest
import android.content.ClipboardManager
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.webkit.URLUtil
import com.ipaulpro.afilechooser.utils.FileUtils
import com.elvalix.android.app.activity.GdriveFilePickerActivity
import com.elvalix.android.app.activity.OneDrivePickerActivity
import com.elvalix.android.app.enums.AttachmentType
import com.elvalix.android.app.utils.StorageUtils
import java.io.File
import android.animation.Animator
import android.animation.ValueAnimator
import android.app.DatePickerDialog
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.utils.DarkModeUtils
import java.util.Calendar
import android.app.TimePickerDialog
import java.util.Locale
import com.elvalix.android.app.architecture.AppDataBase
import java.util.regex.Pattern

/**
 * The fragment is its own listener for the editor tools (remove format, close editor, add link,
 * tag API), attachment clicks, hashtag clicks, chip selection and the audio recorder. It registers
 * with EventBus in onCreateView and unregisters in onDestroyView, so server events reach
 * onEventMainThread only while a view exists. Several methods cast the host to ReshareActivity or
 * CreatePostAttachmentAdapter.MoreContainerListener without checking, so the fragment only works
 * inside a host of those types.
 */
class ReshareFragment : Fragment(),
    CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener,
    ChipDataSource.SelectionObserver, PostAudioRecorderFragment.AudioRecordingStoppedListener {

    /**
     * The host gets a BottomSheetBehavior state constant. The fragment sends STATE_HIDDEN after
     * most attachment actions, STATE_EXPANDED from attachmentBottomSheetClick and
     * STATE_HALF_EXPANDED after hiding the keyboard.
     */
    interface AttachmentBottomSheetListener {
        fun onAttachmentBottomSheet(bottomSheet: Int)
    }

    /**
     * Every call from this fragment passes the value 5, and it does so when the editor is touched
     * or gains focus.
     */
    interface DraftBottomSheetListener {
        fun onDraftBottomSheet(bottomSheet: Int)
    }

    /**
     * Called from onItemAttachmentClick with the clicked model, its view, the adapter position and
     * the flattened list built by getAttachmentListForSharedTransition.
     */
    interface InitiateSharedTransitionListener {
        fun onInitiateSharedTransition(
            instructionModel: InstructionModel?, view: View,
            position: Int, mList: ArrayList<InstructionModel>
        )
    }

    /**
     * Fired when the poll container is tapped, so the host can open its poll screen.
     */
    interface LoadPollFragmentListener {
        fun onLoadPollFragment()
    }

    /**
     * Whenever the classroom selection changes, the three methods are called in the order
     * announcement, comment locking, anonymous. Each one receives the live mSelectedClassroom
     * list, not a copy, so the host sees later changes made through that reference.
     */
    interface CheckAnnouncementCommentListener {
        @Throws(JsonProcessingException::class)
        fun onCheckAnnouncement(classroomList: ArrayList<Classroom>)

        @Throws(JsonProcessingException::class)
        fun onCheckAnonymous(classroomList: ArrayList<Classroom>)

        @Throws(JsonProcessingException::class)
        fun onCheckCommentLocking(classroomList: ArrayList<Classroom>)
    }

    /**
     * Called once for each entity handled by onNewsfeedEntityLoaded, after mPostData has been
     * filled and before setUpEditData draws it, so the host holds the same data the views show.
     */
    interface UpdateEditPostDataListener{
        fun onUpdateEditData(postData: CreateNewPostActivity.NewPostData?)
    }

    /**
     * Like the other lateinit listeners, this is set in onAttach only when the host implements the
     * interface. If it does not, the first call throws UninitializedPropertyAccessException.
     */
    private lateinit var attachmentBottomSheetListener: AttachmentBottomSheetListener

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
    /**
     * Set once by a post in setUpToolbar after layout, and only when the measured width is
     * non-zero. openAnim and closeAnim animate between 0 and this width, so while it is still 0
     * both animations run from 0 to 0.
     */
    private var editorLayoutMeasuredWidth = 0
    private lateinit var editorTopView: View
    private lateinit var editorView: View
    private lateinit var hashTagAdapter: PostHashTagAdapter
    private lateinit var hashTagContainer: LinearLayout
    private lateinit var hashTagRecyclerView: RecyclerView
    private lateinit var helper: ServiceHelper
    /**
     * Written by getImageUri just before the camera launches. The CAMERA branch of
     * onActivityResult reads it with !!, so a camera result must follow openCameraIntent in the
     * same fragment instance.
     */
    private var imageUri: String? = null
    private lateinit var initiateSharedTransitionListener: InitiateSharedTransitionListener
    private lateinit var italic: ARE_ToolItem_Italic
    private lateinit var ivBottomSchedule: ImageView
    private lateinit var ivPoll: ImageView
    private lateinit var ivRightArrow: ImageView
    /**
     * Built in setUpListener and attached to newsFeedViewModel.thoughtData each time cmd 23
     * arrives. Observing again with the same observer and owner is accepted by LiveData.
     */
    private lateinit var lifeCycleObserver: Observer<NewsfeedEntity>
    private lateinit var linkToolItem: ARE_ToolItem_Link
    private lateinit var listBullet: ARE_ToolItem_ListBullet
    private lateinit var listNumber: ARE_ToolItem_ListNumber
    private lateinit var loadPollFragmentListener: LoadPollFragmentListener
    /**
     * One dialog is shared by link previews and Google Drive sharing and is created lazily. The
     * cmd 426 handler dismisses it and sets it to null; the cmd 422 handler only dismisses it, so
     * the dialog object is reused.
     */
    private var mDriveProgressDialog: ProgressDialog? = null
    /**
     * Holds the picked Drive file from onActivityResult until the share check (cmd 426) returns.
     * The attachment is then built from GoogleDriveModel.newInstance of this value.
     */
    private var mGoogleDriveModel: GoogleDriveModel? = null
    /**
     * Starts from the POST_DATA argument. onNewsfeedEntityLoaded creates a new instance only when
     * this is still null, so values from the arguments survive unless the entity overwrites them.
     */
    private var mPostData: CreateNewPostActivity.NewPostData? = null
    private lateinit var mRichTextToolbar: ARE_ToolbarDefault
    private lateinit var mentionAdapter: MentionAdapter
    private lateinit var newsFeedViewModel: NewsFeedViewModel
    private lateinit var parentLayout: RelativeLayout
    private lateinit var pollContainer: RelativeLayout
    private lateinit var pollView: View
    private var popupWindow: PopupWindow? = null
    private lateinit var postSettingCollapsedContainer: RelativeLayout
    /**
     * Starts from the POST_TYPE_ENUM_KEY argument. onNewsfeedEntityLoaded can overwrite it with
     * HOMEWORK or QUESTION, and it defaults to THOUGHT only inside mPostData.
     */
    private var postType: Contract.PostType? = null
    private lateinit var progressContainer: LinearLayout
    private lateinit var quote: ARE_ToolItem_Quote
    private lateinit var scheduleDateContainer: LinearLayout
    private lateinit var scheduleDateView: View
    private lateinit var shareWithContainer: RelativeLayout
    /**
     * Checked only at the start of onNewsfeedEntityLoaded. While it is true, entity deliveries are
     * ignored.
     */
    private var stopObserving = false
    /**
     * Mention searches go through this second helper, built with TAG_HELPER. These are the
     * requests that cancelRequests() drops in onInitiateApi and onUpdateText.
     */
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
    /**
     * Rebuilt by onUpdateText. It ends up empty or holding one Mentions whose groups are the
     * shared groups of the mentioned entities, and it is sent to ShareClassroomPostActivity.
     */
    private var mListSelectedMention = ArrayList<Mentions>()
    /**
     * Makes the clipboard paste bar a one-time offer. It turns false once the bar has been shown,
     * once text is updated through tags, or through onPasteContainerStateChanged(0).
     */
    private var showPasteContainer = true
    /**
     * Hashtags the user has put in the text. The LinkedHashSet keeps them in insertion order, and
     * onHashTagTextChanged moves entries between this set and mListHashTag.
     */
    private var hashTagSelectedSet: MutableSet<PostHashTagModel> = LinkedHashSet()
    /**
     * Filled with the same models as addPreloadedAttachmentPostList when an entity loads.
     * updatePreloadedAttachmentList replaces only the other list, so this one keeps what was
     * loaded.
     */
    private val addPreloadedInitialAttachmentPostList = ArrayList<InstructionModel>()
    /**
     * Attachments read from the loaded post. They always come before user additions in the
     * listing, in the shared-transition list and in getAttachmentListForAllAttachment.
     */
    private val addPreloadedAttachmentPostList = ArrayList<InstructionModel>()
    /**
     * The adapter holds this same list object, so any change to it must be followed by
     * notifyDataSetChanged.
     */
    private var mListHashTag: MutableList<PostHashTagModel> = ArrayList()
    /**
     * Built from mSelectedClassroom by setUpClassroomChips(delete), one chip per classroom in the
     * same order.
     */
    private val mSelectedClassroomChips = ArrayList<Chip>()
    private val mSelectedClassroom = ArrayList<Classroom>()
    /**
     * Each request code is distinct, and onActivityResult matches the code together with RESULT_OK
     * to pick a branch.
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
    /**
     * The listing shows entries at positions 0 to 4 of the merged list. An entry at position 5 or
     * later becomes one OTHER ("more") entry.
     */
    private val MAX_ATTACHMENT_ADDED = 5
    private val TAG_HELPER = "TAG_HELPER"
    /**
     * Attachments the user added in this session. addFile keeps images and videos ahead of other
     * entries.
     */
    private val addAttachmentPostList = ArrayList<InstructionModel>()
    /**
     * Backing list of attachmentAdapter. It is cleared and rebuilt in full by
     * setUpRecyclerViewForListingAttachment.
     */
    private val attachmentList = ArrayList<PostAttachmentModel>()
    /**
     * Backing list of mentionAdapter. onInitiateApi narrows it in place, and cmd 423 replaces it
     * with search results.
     */
    private var mentionList: MutableList<Mentions> = ArrayList()
    var thoughtId: String? = null


    /**
     * Each listener is assigned only if the context implements that interface. Otherwise the
     * lateinit field stays unset and its first use throws.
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

    /**
     * Returns false when mPostData is null. Otherwise it returns that data's isAnonymous flag.
     */
    fun getAnonymous(): Boolean {
        return if (mPostData != null && mPostData!!.isAnonymous) true else false
    }

    /**
     * Runs when the tagged text changes. It hides the paste bar and stops future paste offers,
     * closes the mention popup, and cancels pending mention searches. It then rebuilds the mention
     * state from the AreAtSpan spans now in the editor.
     */
    override fun onUpdateText() {
        showPasteContainer = false
        clipboardPasteLinkContainer.visibility = View.GONE
        val mListUpdateMention = java.util.ArrayList<Mentions>()
        val taggedList = ArrayList<Mentions>()
        mListSelectedMention.clear()

        if (popupWindow != null) {
            if (popupWindow!!.isShowing) popupWindow!!.dismiss()
        }

        tagHelper.cancelRequests()

        // Reads every AreAtSpan in the whole editable, so tags removed by the user no longer
        // count.
        val spans =
            edRichText.getEditableText().getSpans(
                0, edRichText.getEditableText().length,
                AreAtSpan::class.java
            )
        for (span in spans) {
            // Spans whose userKey is "user" are skipped. Every other span records its entityId in
            // taggedList, even if it has no groups.
            if (span.userKey != "user") {
                val mData = Mentions()
                mData.entityId = span.entityId.toInt()
                taggedList.add(mData)
                // The groups are stored on the span as a JSON array of integers, so the reader
                // needs a generic type reference.
                val type: TypeReference<*> = object : TypeReference<List<Int>>() {}

                // A null groupIdStr leaves the mention out of mListUpdateMention, so it plays no
                // part in the group intersection below.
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

        // For example, mentions with groups [1,2,3] and [2,3,4] leave [2,3] after retainAll. A
        // third mention with [5] would leave an empty list.
        val newPostData: CreateNewPostActivity.NewPostData?
        if (mListUpdateMention.isNotEmpty()) {
            mList.addAll(mListUpdateMention[0].groups)
            for (s in 1 until mListUpdateMention.size) {
                mList.retainAll(mListUpdateMention[s].groups)
            }
        } else {
            // This fallback reads postData from the activity intent, not from the fragment
            // arguments. A classroomId of 0 adds nothing to the list.
            if (requireActivity().intent.hasExtra("postData")) {
                newPostData =
                    activity?.intent!!.getSerializableExtra("postData") as CreateNewPostActivity.NewPostData?

                if (!(newPostData != null && newPostData.classroomId == 0)) {
                    mList.add(newPostData!!.classroomId)
                }
            }
        }

        // The loop breaks after its first match, so mListSelectedMention gets exactly one entry
        // when any non-user span exists and none otherwise.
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
        // For example, with attachments [file, material 7, material 9] and only entity 9 still
        // tagged, index 1 is removed, the listing is refreshed and the method returns. The return
        // also stops the index loop from running past the shortened list.
        for (mention in addAttachmentPostList.indices) {
            if (addAttachmentPostList[mention].fileMime == "material") {
                for (mData in taggedList) {
                    if (addAttachmentPostList[mention].materialModel?.entityId == mData.entityId) {
                        materialExistsInMentions = true
                        break
                    }
                }

                if (!materialExistsInMentions) {
                    addAttachmentPostList.removeAt(mention)
                    setUpRecyclerViewForListingAttachment()
                    return
                } else {
                    materialExistsInMentions = false
                }
            }
        }
    }

    /**
     * Removing from mSelectedClassroom relies on Classroom.equals, so a new Classroom built from
     * the chip uid must equal the stored one. A chip whose uid is not numeric makes toInt throw,
     * and the empty catch then skips the rest of this handler.
     */
    override fun onChipDeselected(removedChip: Chip?) {
        if (removedChip != null) {
            mSelectedClassroomChips.remove(removedChip)
            try {
                mSelectedClassroom.remove(Classroom(removedChip.uid.toInt()))
                // The hashtag suggestions are cleared because they depend on the selected
                // classrooms.
                mListHashTag.clear()
                hashTagAdapter.notifyDataSetChanged()
                hashTagContainer.visibility = View.GONE

                checkAnnouncementCommentListener.onCheckAnnouncement(
                    mSelectedClassroom
                )

                checkAnnouncementCommentListener.onCheckCommentLocking(
                    mSelectedClassroom
                )

                checkAnnouncementCommentListener.onCheckAnonymous(
                    mSelectedClassroom
                )

                // Class tags are requested only when exactly one classroom remains.
                if (mSelectedClassroom.isNotEmpty() && mSelectedClassroom.size == 1) {
                    helper.getClassTags(mSelectedClassroom[0].id.toString())
                }

                // The observer is removed before the chips are cleared, so the fragment is not
                // registered while clearSelectedChips runs. The no-argument setUpClassroomChips
                // called afterwards does not add it back.
                classroomChipsLayout.removeSelectionObserver(this)
                classroomChipsLayout.clearSelectedChips()
                classroomChipsLayout.maxRows = 3

                // After 200 ms the remaining chips are added back from mSelectedClassroomChips.
                // The no-argument Handler binds to the Looper of the calling thread.
                Handler().postDelayed({
                    setUpClassroomChips()
                }, 200)

            } catch (ex: Exception) {


            }
        }
    }


    /**
     * Shows a dialog the user cannot cancel and asks for a preview of the URL. The cmd 422 handler
     * dismisses the dialog and adds the link as an attachment.
     */
    override fun onAddLink(url: String?) {
        if (mDriveProgressDialog == null) mDriveProgressDialog =
            ProgressDialog(activity, R.style.ProgressDialogDialogStyle)
        mDriveProgressDialog?.setCancelable(false)
        mDriveProgressDialog?.setMessage(getString(R.string.generating_link_previews))
        mDriveProgressDialog?.show()
        helper.getPreviewLink(url)
    }

    override fun onCloseEditor() {
        closeAnim()
    }

    /**
     * Example: a bold span covers 2..10 and the selection is 4..7. The span is removed, and new
     * spans are set at 2..4 (lastSpan) and 7..10 (firstSpan). The two must be separate objects,
     * because calling setSpan with an object already attached moves it instead of adding another.
     */
    private fun <T> spanRemoval(
        editable: Editable,
        span: T,
        start: Int,
        end: Int,
        lastSpan: T,
        firstSpan: T
    ) {
        // Find the start of this character span, and the end.
        val spanStart = editable.getSpanStart(span)
        val spanEnd = editable.getSpanEnd(span)

        // If the span that we are trying to remove exceeds our start
        // or end then we must keep the parts that lie outside of our selection.
        if (spanStart < start || spanEnd > end) {

            // Remove the original span.
            editable.removeSpan(span)

            // Re-apply the part of the original span that lies before
            // the start of our selection.
            if (spanStart < start) editable.setSpan(lastSpan, spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

            // Re-apply the part of the original span that lies after
            // the end of our selection.
            if (spanEnd > end) editable.setSpan(firstSpan, end, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        } else {
            // Else we simply remove the span completely
            editable.removeSpan(span)
        }
    }

    /**
     * Formatting is removed only for a non-empty selection. The insert and delete of a space
     * always run, leaving the text unchanged but firing the text watchers.
     */
    override fun onRemoveFormat() {
        if (edRichText.selectionStart != edRichText.selectionEnd) {
            val start = edRichText.selectionStart
            val end = edRichText.selectionEnd
            val spannableString = edRichText.editableText
            removeSpan(start, end, spannableString)
        }

        //add space to trigger text change
        val cursor: Int = edRichText.selectionStart
        edRichText.editableText.insert(cursor, " ")
        edRichText.editableText.replace(cursor, cursor + 1, "")
    }

    /**
     * getSpans returns every span of a kind that overlaps start..end, including spans that reach
     * outside it. spanRemoval keeps the parts outside the selection.
     */
    private fun removeSpan(start: Int, end: Int, s: Editable) {

        // Get the spans of each kind that have been applied
        // between our start and end points.
        val boldSpans = s.getSpans(start, end, AreBoldSpan::class.java)
        for (span in boldSpans) {
            spanRemoval(s, span, start, end, AreBoldSpan(), AreBoldSpan())
        }
        val italicSpans = s.getSpans(start, end, AreItalicSpan::class.java)
        for (span in italicSpans) {
            spanRemoval(s, span, start, end, AreItalicSpan(), AreItalicSpan())
        }
        //Underline
        val areUnderlineSpan = s.getSpans(start, end, AreUnderlineSpan::class.java)
        for (span in areUnderlineSpan) {
            spanRemoval(s, span, start, end, AreUnderlineSpan(), AreUnderlineSpan())
        }
        //AreQuoteSpan
        val areQuoteSpan = s.getSpans(start, end, AreQuoteSpan::class.java)
        for (span in areQuoteSpan) {
            spanRemoval(s, span, start, end, AreQuoteSpan(), AreQuoteSpan())
        }
        //AbsoluteSizeSpan
        val areSizeSpan = s.getSpans(start, end, AbsoluteSizeSpan::class.java)
        // Parts kept outside the selection are set to a fixed 16 dp size, whatever size the
        // original span had.
        for (span in areSizeSpan) {
            spanRemoval(
                s,
                span,
                start,
                end,
                AbsoluteSizeSpan(Util.getPixelByDp(activity, 16)),
                AbsoluteSizeSpan(Util.getPixelByDp(activity, 16))
            )
        }
        //ForegroundColorSpan
        val foreGroundSpan = s.getSpans(start, end, ForegroundColorSpan::class.java)
        // Unlike the size spans, the kept parts reuse the original span's colour.
        for (span in foreGroundSpan) {
            spanRemoval(
                s,
                span,
                start,
                end,
                ForegroundColorSpan(span.foregroundColor),
                ForegroundColorSpan(span.foregroundColor)
            )
        }
        //ARE_ListNumber
        val listNumber = s.getSpans(start, end, ARE_ListNumber::class.java)
        for (span in listNumber) {
            spanRemoval(
                s, span, start, end, ARE_ListNumber(null, null),
                ARE_ListNumber(null, null)
            )
        }
        //ARE_ListBullet
        val listBullet = s.getSpans(start, end, ARE_ListBullet::class.java)
        for (span in listBullet) {
            spanRemoval(
                s, span, start, end, ARE_ListBullet(null, null),
                ARE_ListBullet(null, null)
            )
        }
    }

    /**
     * Moves the tag from the suggestions to the selected set and inserts " #term" at the selection
     * end. The suggestion row hides once no suggestions are left.
     */
    override fun insertHashTag(hashTag: PostHashTagModel) {
        hashTagSelectedSet.add(hashTag)
        mListHashTag.remove(hashTag)
        hashTagAdapter.notifyDataSetChanged()
        edRichText.text?.insert(edRichText.selectionEnd, " #" + hashTag.term)
        if (mListHashTag.isEmpty()) hashTagContainer.visibility = View.GONE
    }

    override fun onInitiateApi(query: String) {
        tagHelper.cancelRequests()
        val input = query.substring(1, query.length)
        val mentionList_ = ArrayList<Mentions>()
        mentionList_.addAll(mentionList)
        mentionList.clear()
        mentionList_.forEach {
            if (it.label.contains(input, true)) mentionList.add(it)
        }
        mentionAdapter.notifyDataSetChanged()
        // Below five local matches, a remote search is started with a limit of 5 and the selected
        // classrooms. An empty input closes the popup instead.
        if (mentionList.size < 5) {
            if (input.isNotEmpty()) {
                //call api
                tagHelper.getContext(input, 5, mSelectedClassroom)
                // showMentionPopup must run before the progress line, because it assigns
                // progressContainer when it first creates the popup.
                showMentionPopup()
                progressContainer?.visibility = View.VISIBLE
            } else {
                //hide popup if showing
                popupWindow?.let { if (it.isShowing) it.dismiss() }
            }
        } else {
            popupWindow?.let {
                if (!it.isShowing) {
                    // Example: with baseline 120 and ascent -30 on the cursor's line, the popup is
                    // shown with a y offset of 90 and an x offset equal to the cursor's horizontal
                    // position.
                    val index: Int = edRichText.selectionStart
                    val layout: Layout = edRichText.getLayout()
                    val line: Int = layout.getLineForOffset(index)
                    val baseline: Int = layout.getLineBaseline(line)
                    val ascent: Int = layout.getLineAscent(line)
                    val x: Float = layout.getPrimaryHorizontal(index)
                    it.showAsDropDown(edRichText, x.toInt(), baseline + ascent)
                }
            }
        }
    }

    // Inserts the mention as a tag and adds it as a material attachment.
    @Throws(JsonProcessingException::class)
    fun addTagFromDiscussionId(mention: Mentions) {
        // The tag text gets a trailing space and is inserted at the cursor while the tag-API
        // listener is detached. The first appended space is added without the listener and the
        // second with it attached, and then the attachment listing is refreshed.
        val listOfAtItem = arrayListOf<Mentions>()
        listOfAtItem.add(mention)
        atTag?.setUpTagApiListener(null)
        for (mentionAtUser: Mentions in listOfAtItem) {
            var groups: String? = null
            // Mentions without groups produce an AtItem with null groups.
            if (mentionAtUser.groups != null) {
                groups = App.objectMapper.writeValueAsString(mentionAtUser.groups)
            }

            val atItem = AtItem(
                mentionAtUser.entityType,
                mentionAtUser.label,
                mentionAtUser.entityId.toString(),
                groups
            )
            atItem.mName = atItem.mName + " "
            atTag?.insertAtMaterial(atItem, edRichText.selectionStart)

            val files = InstructionModel()
            files.fileMime = "material"
            files.materialModel = mentionAtUser
            addAttachmentPostList.add(files)
        }
        edRichText.append(" ")
        atTag?.setUpTagApiListener(this)
        edRichText.append(" ")
        setUpRecyclerViewForListingAttachment()
    }

    /**
     * The order matters here: arguments are read, initViews finds the views, and setUpListener
     * wires click listeners on them. After that the post type picks which views show, the
     * shared-post prefill runs, the tag-API listener is restored, and setUpData finally starts
     * loading the thought.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_create_new_post, container, false)


      
        parentLayout = view.findViewById(R.id.parent_layout)
     
        editorView = view.findViewById(R.id.editor_view)
        editorTopView = view.findViewById<View>(R.id.editor_view_top)

        attachmentContainerParent = view.findViewById(R.id.attachment_container_parent)

        txtScheduleLabel = view.findViewById(R.id.txt_schedule_label)

        // Registered here and unregistered in onDestroyView, so onEventMainThread runs only while
        // the view exists.
        EventBus.getDefault().register(this)

        app = App.getInstance()

        helper = ServiceHelper(activity)
        tagHelper = ServiceHelper(activity, TAG_HELPER)

        // A tap on a suggestion closes the popup, inserts the tag at the cursor and records it as
        // a material attachment, then refreshes the attachment listing.
        mentionAdapter = MentionAdapter(requireActivity(), mentionList, object :
            MentionAdapter.MentionClickListener {
            override fun onItemClickListener(mentions: Mentions) {
                val groups = App.objectMapper.writeValueAsString(mentions.groups)
                val s = AtItem(mentions.entityType, mentions.label, mentions.entityId.toString(), groups)



                popupWindow?.dismiss()

                val items = ArrayList<Mentions>()
                items.add(mentions)
                // The tag API listener is cleared while the mention is inserted and restored
                // after the loop, so the text added here reaches the editor with no listener attached.
                atTag?.setUpTagApiListener(null)
                for (item in items) {
                      
                    val groupsM = App.objectMapper.writeValueAsString(item.groups)

                        

                        val atItem =
                            AtItem(item.entityType, item.label, item.entityId.toString(),
                                groupsM)

                        atItem.mName = atItem.mName + " "
                        atTag?.insertAtMaterial(atItem,edRichText.selectionStart)
                       
                        val instructionModel = InstructionModel()
                        // Each chosen mention is also kept as a "material" attachment, so it shows
                        // up in the attachment list refreshed after the loop.
                        instructionModel.fileMime = "material"

                        instructionModel.materialModel = mentions

                        addAttachmentPostList.add(instructionModel)
                   
                }
                edRichText.append(" ")
                atTag?.setUpTagApiListener(this@ReshareFragment)
                edRichText.append(" ")
                setUpRecyclerViewForListingAttachment()
            }
        })

        // Defaults to false when there are no arguments, which is the case for fragments made by
        // newInstance.
        val postShared = arguments?.getBoolean(ReshareActivity.POST_SHARE_CLICK_KEY) ?: false


        // A missing POST_DATA argument leaves mPostData null until onNewsfeedEntityLoaded creates
        // one.
        mPostData = arguments?.getSerializable(ReshareActivity.POST_DATA) as CreateNewPostActivity.NewPostData?

        postType = arguments?.getSerializable(ReshareActivity.POST_TYPE_ENUM_KEY) as Contract.PostType?


       

       
        initViews(view)

       
        // Must come after initViews, because it sets listeners on the date, time and arrow views
        // found there.
        setUpListener()

        // THOUGHT hides both the due date and the poll, QUESTION shows the poll, and HOMEWORK
        // shows the due date. Any other value, including null, changes nothing.
        when (postType) {
            Contract.PostType.THOUGHT -> showViewForThought()
            Contract.PostType.QUESTION -> showViewForQuestion()
            Contract.PostType.HOMEWORK -> showViewForHomework()
            else -> {}
        }


      
            // Prefill the editor, attachments, tags and classrooms from the shared post
            if (postShared) {
                // The listener is detached for the whole prefill and re-attached after it, so
                // the text, tags and chips set below are applied without tag-API callbacks.
                atTag?.setUpTagApiListener(null)
                // Chips, filtered chips and hashtag suggestions are reset before the shared post's
                // classrooms are applied.
                classroomChipsLayout.clearFilteredChips()
                classroomChipsLayout.clearSelectedChips()
                mSelectedClassroomChips.clear()
                mListHashTag.clear()
                hashTagAdapter.notifyDataSetChanged()
                hashTagContainer.visibility = View.GONE
                if (mPostData != null) {
                    if (mPostData!!.attachments != null) {
                        for (map in mPostData?.attachments!!) {
                            if (map.containsValue(Contract.Attachment.LINK)) {
                                // LINK maps keep the URL under key 4. It is placed in the editor
                                // as a URL span and a preview is requested for it.
                                val url = map[4].toString()
                                if (url.isNotEmpty() && url.isNotEmpty()) {
                                    val spannableString = SpannableString(url)
                                    spannableString.setSpan(
                                        AreUrlSpan(url),
                                        0,
                                        url.length,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                    // This replaces all editor text, so with several links only
                                    // the last one stays. A non-empty postText below
                                    // replaces it again.
                                    edRichText.setText(spannableString)
                                    helper.getPreviewLink(url)
                                }
                            } else {
                                // Non-link maps keep a file path under key 2. A GIF is added as
                                // IMAGE, and addFile copies the file before listing it.
                                val path = map[2].toString()
                                if (map.containsValue(Contract.Attachment.IMAGE)) {
                                    addFile(path, Contract.Attachment.IMAGE, null)
                                } else if (map.containsValue(Contract.Attachment.VIDEO)) {
                                    addFile(path, Contract.Attachment.VIDEO, null)
                                } else if (map.containsValue(Contract.Attachment.AUDIO)) {
                                    addFile(path, Contract.Attachment.AUDIO, null)
                                } else if (map.containsValue(Contract.Attachment.FILE)) {
                                    addFile(path, Contract.Attachment.FILE, null)
                                } else if (map.containsValue(Contract.Attachment.GIF)) {
                                    addFile(path, Contract.Attachment.IMAGE, null)
                                }
                            }
                        }
                        // addFile does not refresh the listing itself, so the refresh runs once
                        // after the loop. The attachments are then cleared from mPostData, so
                        // later reads of it find none.
                        setUpRecyclerViewForListingAttachment()
                        mPostData?.attachments?.clear()
                    }

                    if (mPostData?.postText != null) {
                        if (mPostData?.postText!!.isNotEmpty()) {
                            // setText puts postText in as plain text. By contrast, setRichTextData
                            // parses it as HTML.
                            edRichText.setText(mPostData?.postText)
                        }
                    }


                    // A non-zero entityId adds the discussion as a tag and as a material
                    // attachment.
                    if (mPostData!!.entityId != 0) {
                        val data = Mentions()
                        data.entityId = mPostData!!.entityId
                        data.entityType = mPostData!!.entityType
                        data.label = mPostData!!.discussionTitle
                        addTagFromDiscussionId(data)
                    }
                    if (mPostData?.chosenClassrooms != null) {
                        for (classroom in mPostData?.chosenClassrooms!!) {
                            val coachingClass = Classroom(classroom.nid)
                            coachingClass.coverImage = classroom.image
                            coachingClass.name = classroom.title
                            // A classroom with null permissions is skipped entirely and does not
                            // join the selection.
                            if (classroom.permissions == null) continue
                            coachingClass.permissions =
                                App.objectMapper.writeValueAsString(classroom.permissions)

                           
                            mSelectedClassroom.add(coachingClass)
                            // Chips are rebuilt once per classroom. Class tags are requested only
                            // while the selection has one item, so with two classrooms
                            // getClassTags runs once, for the first, during the first pass.
                            setUpClassroomChips(true)
                            if (mSelectedClassroom.isNotEmpty()) {
                                if (mSelectedClassroom.size == 1) {
                                    helper.getClassTags(mSelectedClassroom[0].id.toString())
                                }
                            }
                        }
                    }
                }
                // The shared-post flow hides the rich-text card. closeAnim is what shows it again.
                view.findViewById<CardView>(R.id.rich_text_cardview).visibility = View.GONE
            } else {
                if (mPostData?.chosenClassrooms != null) {
                    mListHashTag.clear()
                    hashTagAdapter.notifyDataSetChanged()
                    hashTagContainer.visibility = View.GONE
                    classroomChipsLayout.clearFilteredChips()
                    classroomChipsLayout.clearSelectedChips()
                    mSelectedClassroomChips.clear()

                    // This dereference assumes mPostData is non-null whenever chosenClassrooms was
                    // non-null in the check above.
                    if (mPostData!!.entityId != 0) {
                        val data = Mentions()
                        data.entityId = mPostData!!.entityId
                        data.entityType = mPostData!!.entityType
                        data.label = mPostData!!.discussionTitle
                        addTagFromDiscussionId(data)
                    }
                    for (classroom in mPostData?.chosenClassrooms!!) {
                        val coachingClass = Classroom(classroom.nid)
                        coachingClass.coverImage = classroom.image
                        coachingClass.name = classroom.title
                        if (classroom.permissions == null) continue
                        coachingClass.permissions =
                            App.objectMapper.writeValueAsString(classroom.permissions)
                        mSelectedClassroom.add(coachingClass)
                        setUpClassroomChips(true)
                        if (mSelectedClassroom.isNotEmpty()) {
                            if (mSelectedClassroom.size == 1) {
                                helper.getClassTags(mSelectedClassroom[0].id.toString())
                            }
                        }
                    }
                }
               
            }
        // Restored for both branches, once all prefill edits are done.
        atTag?.setUpTagApiListener(this)

        // setUpData runs last, so the load it starts happens after the prefill.
        setUpData()


        return view
    }


    /**
     * Reads thoughtId from the arguments and creates the ViewModel scoped to this fragment. It
     * then asks a new ServiceHelper for the thought and points the view model at it. The entity
     * reaches onNewsfeedEntityLoaded once cmd 23 arrives and the observer is attached.
     */
    private fun setUpData() {
        val bundle = arguments

        thoughtId = bundle?.getString(EditPostActivity.THOUGHT_ID_KEY)
        newsFeedViewModel = ViewModelProvider(this).get(NewsFeedViewModel::class.java)
        ServiceHelper(requireContext()).getThought(thoughtId, 0, false)
        newsFeedViewModel?.setThoughtData(thoughtId)
    }

    /**
     * Chips are made non-deletable and the listing is refreshed with the tag-API listener
     * detached. HOMEWORK shows its due date and time and poll count, QUESTION shows its poll
     * state, and the rich text is loaded last before the listener returns.
     */
    private fun setUpEditData() {
        setUpClassroomChips(false)
        atTag?.setUpTagApiListener(null)
        setUpRecyclerViewForListingAttachment()
        if (postType == Contract.PostType.HOMEWORK) {
            dueDateContainer.visibility = View.VISIBLE
            dueDateView.visibility = View.VISIBLE

            // homework_dueDate is taken as seconds and multiplied by 1000 for Date, so a value of
            // 60 becomes 60000 ms. onNewsfeedEntityLoaded stores the same deadline as both date
            // and time, so both fields show one instant.
            if (mPostData?.homework_dueDate != null) {
                val formatter = SimpleDateFormat("dd MMM, yyyy")
                val date =
                    formatter.format(
                        Date(
                            mPostData?.homework_dueDate!! * 1000
                        )
                    )

                txtDueDate.text = date
            }

            if (mPostData?.homework_dueTime != null) {

                val formatter = SimpleDateFormat("hh:mm a")
                val time =
                    formatter.format(
                        Date(
                            mPostData?.homework_dueTime!! * 1000
                        )
                    )
                txtDueTime.text = time
            }

            if (mPostData?.poll_options != null && mPostData?.poll_options!!.isNotEmpty()
            ) {
                pollContainer.visibility = View.VISIBLE

                // One option shows the singular string and two or more show the plural, for
                // example "3 options".
                txtPollOptionCount.text =
                    (mPostData?.poll_options!!.size.toString() + " " + if (mPostData?.poll_options!!.size > 1
                    ) getString(R.string.options) else getString(R.string.option))
            }

        } else if (postType == Contract.PostType.QUESTION) {
            if (mPostData?.poll_options != null && mPostData?.poll_options!!.isNotEmpty()
            ) {
                pollContainer.visibility = View.VISIBLE

                pollView.visibility = View.VISIBLE
                txtPoll.setTextColor(
                    ContextCompat.getColor(requireActivity(), R.color.black)
                )
                txtPollOptionCount.visibility = View.VISIBLE
                ivPoll.visibility = View.GONE
                txtPollOptionCount.text =
                    (mPostData?.poll_options!!.size.toString() + " " + if (mPostData?.poll_options!!.size > 1
                    ) getString(R.string.options) else getString(R.string.option))
                // For a QUESTION, updatePollOptionCount runs next and rewrites the count text and
                // the poll label.
                updatePollOptionCount(mPostData?.poll_options!!.size)
            }
        }
        setRichTextData()

        atTag?.setUpTagApiListener(this)
    }

    /**
     * The HTML is loaded first. Then each linked title found in the text is replaced by a tag item
     * when its anchor has an entity-id.
     */
    private fun setRichTextData() {
        edRichText.fromHtml(mPostData?.postText)
        // replace tagged links with tag items
        val hrefExtractor = HrefExtractor()
        val listHref = hrefExtractor.getHrefLinks(mPostData?.postText)
        if (listHref.isNotEmpty()) {
            for (hrefValue in listHref) {
                // Only the first occurrence of each title is replaced. A title that is not found
                // is skipped.
                val matchIndex = edRichText.editableText!!.indexOf(hrefValue.title)
                if (matchIndex != -1) {
                    val docs: Document = Jsoup.parse(hrefValue.link)
                    val element = docs.select("a").first()!!
                    if (element.hasAttr("entity-id")) {
                        val id: String = element.attr("entity-id")
                        val entityTpe: String = element.attr("entity-type")

                        val tagModel = AtItem(
                            entityTpe,
                            hrefValue.title,
                            id, null
                        )

                        // The deletion length is the rendered length of the anchor HTML. For
                        // example, an anchor with visible text "Intro" removes 5 characters at
                        // matchIndex, and the tag is then inserted at that same index.
                        edRichText.editableText.delete(
                            matchIndex,
                            matchIndex + Html.fromHtml(hrefValue.link).length
                        )
                        atTag?.insertMaterialAtIndex(tagModel, matchIndex)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs after onCreateView, so the views exist when a failed post is loaded. The data comes
     * from the activity intent extra POST_DATA_FAILED, not from the arguments.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (activity != null && requireActivity().intent.hasExtra(
                ReshareActivity.POST_DATA_FAILED
            )
        ) {
            loadFailedPost(
                requireActivity().intent
                    .getSerializableExtra(ReshareActivity.POST_DATA_FAILED) as CreateNewPostActivity.NewPostData
            )
        }
    }

    companion object {
        /**
         * Puts only the thought id into the arguments. postShared is therefore false, and
         * mPostData and postType start as null.
         */
        fun newInstance(thoughtId: String?): ReshareFragment {
            val reshareFragment = ReshareFragment()
            val bundles = Bundle()
            bundles.putString(EditPostActivity.THOUGHT_ID_KEY, thoughtId)
            reshareFragment.arguments = bundles
            return reshareFragment
        }

        /**
         * Runs 200 ms after initiateScheduleDateRippleAnimation. The isAdded check skips a
         * detached fragment. performClick fires the schedule-date listener from setUpListener,
         * which opens the date picker.
         */
        private fun finishScheduleDateRipple(fragment: ReshareFragment) {
            if (fragment.isAdded) {
                fragment.txtScheduleDate.performClick()
                fragment.txtScheduleDate.isPressed = false
                fragment.txtScheduleDate.background = null
            }
        }
    }

    /**
     * Each branch needs a matching request code and RESULT_OK. The listing refresh at the end runs
     * for every result, including cancelled ones.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Gallery and file picks both go through processChosenFile with the returned URI.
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
                        // A OneDrive pick counts as a duplicate when its name equals the name of
                        // any preloaded or added OneDrive attachment. The sheet then hides, a
                        // toast shows, and nothing is added.
                        if (instruction?.oneDriveModel != null && instruction.oneDriveModel!!.getmName() != null && mOneDriveModel.getmName() != null && instruction.oneDriveModel!!.getmName() == mOneDriveModel.getmName()) {
                            attachmentBottomSheetListener.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
                            Toast.makeText(activity, getString(R.string.this_file_has_already_been_attached), Toast.LENGTH_LONG).show()
                            return
                        }
                    }
                    val attachModel = InstructionModel()
                    attachModel.fileMime = "onedrive"
                    attachModel.oneDriveModel = mOneDriveModel
                    attachmentBottomSheetListener.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
                    addAttachmentPostList.add(attachModel)
                    setUpRecyclerViewForListingAttachment()
                }
            }
        } else if (requestCode == GDRIVE_INTENT_REQUEST_CODE && resultCode == AppCompatActivity.RESULT_OK && data != null) {
            if (data.getSerializableExtra(DrivePickerActivity.GDRIVE_MODEL_KEY) != null) {
                val googleDriveModel = data.getSerializableExtra(DrivePickerActivity.GDRIVE_MODEL_KEY) as GoogleDriveModel?
                if (googleDriveModel != null) {
                    for (instruction in getAttachmentListForAllAttachment()) {
                        // Google Drive duplicates are matched by id, not name, across both
                        // attachment lists.
                        if (instruction.googleDriveModel != null && instruction.googleDriveModel!!.id != null && googleDriveModel.id != null && instruction.googleDriveModel!!.id == googleDriveModel.id) {
                            attachmentBottomSheetListener.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
                            Toast.makeText(activity, getString(R.string.this_file_has_already_been_attached), Toast.LENGTH_LONG).show()
                            return
                        }
                    }
                    if (mDriveProgressDialog == null)
                        mDriveProgressDialog = ProgressDialog(activity, R.style.ProgressDialogDialogStyle)
                    mDriveProgressDialog?.setMessage(getString(R.string.processing_label))
                    mDriveProgressDialog?.show()
                    // The model's type and parent are set before the share check. It is kept in
                    // mGoogleDriveModel and becomes an attachment only if cmd 426 reports it may
                    // be shared.
                    googleDriveModel.type = "file"
                    googleDriveModel.parentId = "root"
                    mGoogleDriveModel = googleDriveModel
                    attachmentBottomSheetListener.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
                    helper.getGAppsDriveShare(googleDriveModel)
                }
            }
        } else if (requestCode == CAMERA_INTENT_REQUEST_CODE && resultCode == AppCompatActivity.RESULT_OK) {
            // imageUri was set by getImageUri when the camera intent was built.
            processFileFromCamera(imageUri!!)
        } else if (requestCode == VIDEO_INTENT_REQUEST_CODE && resultCode == AppCompatActivity.RESULT_OK) {
            // Falls back to the output URI given to the camera when no URI is returned.
            val recordedUri = data?.data ?: videoUri
            if (recordedUri != null) processFileFromCamera(recordedUri.toString())
        } else if (requestCode == MATERIAL_INTENT_REQUEST_CODE && resultCode == AppCompatActivity.RESULT_OK && data != null) {
            // Each picked material is inserted as a tag at the cursor and added as a material
            // attachment. The refresh at the end of this method is what lists them.
            if (data.getSerializableExtra(MaterialAttachmentActivity.SELECTED_MATERIAL_TAG) != null) {
                val serializableAttachments = data.getSerializableExtra(MaterialAttachmentActivity.SELECTED_MATERIAL_TAG)
                val mentionsSelections: ArrayList<Mentions> = serializableAttachments as ArrayList<Mentions>
                atTag?.setUpTagApiListener(null)
                for (mentions in mentionsSelections) {
                    val groupListString: String = App.objectMapper.writeValueAsString(mentions.getGroups())
                    val atItem = AtItem(
                        mentions.getEntityType(),
                        mentions.getLabel(),
                        mentions.getEntityId().toString(),
                        groupListString
                    )
                    atItem.mName = atItem.mName + " "
                    atTag?.insertAtMaterial(
                        atItem,
                        edRichText.selectionStart
                    )
                    val attachModel = InstructionModel()
                    attachModel.fileMime = "material"
                    attachModel.materialModel = mentions
                    addAttachmentPostList.add(attachModel)
                }
                edRichText.append(" ")
                atTag?.setUpTagApiListener(this@ReshareFragment)

                edRichText.append(" ")
                attachmentBottomSheetListener.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
            }
        } else if (requestCode == SHARE_CLASSROOM_INTENT_REQUEST_CODE && resultCode == AppCompatActivity.RESULT_OK && data != null) {
            // The anonymous choice goes into mPostData when it exists. The classroom selection and
            // its chips are then replaced outright by the returned list.
            mPostData?.setAnonymous(data.getBooleanExtra(ShareClassroomPostActivity.ANONYMOUS_SELECTION_KEY, false))
            mSelectedClassroom.clear()
            classroomChipsLayout.clearFilteredChips()
            classroomChipsLayout.clearSelectedChips()
            mSelectedClassroomChips.clear()
            if (data.getSerializableExtra(ShareClassroomPostActivity.CLASSROOM_SELECTED_LIST_KEY) != null) {
                val classroomList: ArrayList<Classroom> = data.getSerializableExtra(ShareClassroomPostActivity.CLASSROOM_SELECTED_LIST_KEY) as ArrayList<Classroom>
                mSelectedClassroom.addAll(classroomList)
                setUpClassroomChips(true)
                mListHashTag.clear()
                hashTagAdapter.notifyDataSetChanged()
                hashTagContainer.visibility = View.GONE
                // As on chip removal, class tags are requested only for a single selected
                // classroom, and the host is asked to recheck announcement, comment locking and
                // anonymity.
                if ((mSelectedClassroom.isNotEmpty()) && mSelectedClassroom.size == 1) {
                    helper.getClassTags(mSelectedClassroom[0].id.toString())
                }
                checkAnnouncementCommentListener.onCheckAnnouncement(mSelectedClassroom)
                checkAnnouncementCommentListener.onCheckCommentLocking(mSelectedClassroom)
                checkAnnouncementCommentListener.onCheckAnonymous(mSelectedClassroom)
            }
        }
        setUpRecyclerViewForListingAttachment()
    }

    /**
     * Runs the MediaStore DATA query on the calling thread through loadInBackground. It reads that
     * column from the first row and closes the cursor.
     */
    private fun getRealPathFromURI(contentUri: Uri): String? {
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        val loader = CursorLoader(requireActivity(), contentUri, proj, null, null, null)
        val cursor = loader.loadInBackground()
        val column_index = cursor?.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        cursor?.moveToFirst()
        val result: String? =  column_index?.let { cursor?.getString(it) }
        cursor!!.close()
        return result
    }

    /**
     * Adds each chip from mSelectedClassroomChips and scrolls to the first one. After layout it
     * updates the hint and a label such as "1 Chip" or "3 Chips". The label is set only when the
     * host is a CreateNewPostActivity, since the as? cast gives null otherwise.
     */
    private fun setUpClassroomChips() {
        classroomChipsLayout.requestLayout()
        classroomChipsLayout.visibility = View.VISIBLE
        for (i in 0 until mSelectedClassroomChips.size) {
            classroomChipsLayout.addSelectedChip(mSelectedClassroomChips[i])
        }
        val layoutManager: RecyclerView.LayoutManager? = classroomChipsLayout.getChipRecyclerView().layoutManager
        layoutManager!!.scrollToPosition(0)
        classroomChipsLayout.invalidate()
        classroomChipsLayout.post {
            classroomChipsLayout.setSelectedClassroomHint(mSelectedClassroomChips.size)
            val count = mSelectedClassroomChips.size
            var label = ""
            if (count > 1) {
                label = "$count Chips"
            } else label = "$count Chip"
            (activity as? CreateNewPostActivity)?.setBottomSheetName(label)
        }
        if (mSelectedClassroomChips.isEmpty()) {
            classroomChipsLayout.visibility = View.GONE
        } else {
            classroomChipsLayout.visibility = View.VISIBLE
        }
    }

    // Shows the chips that fit completely and collapses the rest into a "+N more" chip.
    private fun updateClassroomChips() {
        // Example: six chips with the last completely visible position at 3. Chips 0 to 2 are
        // added back, followed by "+3 more". If no chip is fully visible and the position is -1,
        // only "+6 more" is shown. Any exception is printed and the chips stay cleared.
        classroomChipsLayout.removeSelectionObserver(this)
        try {
            val layoutManager = classroomChipsLayout.chipRecyclerView.layoutManager as ChipsLayoutManager
            val lastCompletelyVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
            if (mSelectedClassroomChips.size > 0) {
                classroomChipsLayout.clearSelectedChips()
                classroomChipsLayout.addSelectionObserver(this)
                var i = 0
                while (i < lastCompletelyVisiblePosition) {
                    classroomChipsLayout.addSelectedChip(mSelectedClassroomChips[i])
                    i++
                }
                val remaining = mSelectedClassroom.size - i
                if (remaining > 0) {
                    classroomChipsLayout.addSelectedChip(Chip().apply {
                        uid = ""
                        name = "+${mSelectedClassroomChips.size - i} more"
                    })
                    classroomChipsLayout.maxRows = 3
                    classroomChipsLayout.requestLayout()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Uses a 150 ms transition, makes the recorder's chronometer invisible and removes the audio
     * container from layout.
     */
    override fun closeAudioRecorder() {
        val autoTransition = AutoTransition()
        autoTransition.duration = 150
        TransitionManager.beginDelayedTransition(view as ViewGroup?, autoTransition)
        getPostAudioRecorderFragment()?.chrono?.visibility = View.INVISIBLE
        view?.findViewById<FrameLayout>(R.id.audio_container_fragment)?.visibility = View.GONE
    }

    /**
     * The listener gets the adapter position together with the flattened attachment list from
     * getAttachmentListForSharedTransition.
     */
    override fun onItemAttachmentClick(instructionModel: InstructionModel?, view: View, position: Int) {
        initiateSharedTransitionListener.onInitiateSharedTransition(
            instructionModel, view,
            position, getAttachmentListForSharedTransition()
        )
    }

    /**
     * Creates the tool items and registers this fragment as listener for link, close and
     * remove-format. The toolbar is attached to the editor. The editor width is captured after
     * layout for the open and close animations.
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
            setAddLinkListener(this@ReshareFragment)
        }
        closeEditor = ARE_ToolItem_Close(this)
        val removeFormat = ARE_ToolItem_RemoveFormat(this)

        mRichTextToolbar.apply {
            addToolbarItem(bold as IARE_ToolItem)
            addToolbarItem(italic as IARE_ToolItem)
            addToolbarItem(underline as IARE_ToolItem)
            addToolbarItem(atTag as IARE_ToolItem?)
            addToolbarItem(quote as IARE_ToolItem?)
            addToolbarItem(listNumber as IARE_ToolItem)
            addToolbarItem(listBullet as IARE_ToolItem)
            addToolbarItem(linkToolItem as IARE_ToolItem)
            addToolbarItem(removeFormat as IARE_ToolItem)
            addToolbarItem(closeEditor as IARE_ToolItem?)
        }

        edRichText.setToolbar(mRichTextToolbar as IARE_Toolbar)
        editorLayout = view.findViewById(R.id.editor_layout)
        editorLayout.post {
            if (editorLayout.measuredWidth != 0) {
                editorLayoutMeasuredWidth = editorLayout.measuredWidth
            }
        }
        atTag?.setUpTagApiListener(this)
    }

    /**
     * Same as closeAudioRecorder but with a 200 ms transition, and the chronometer is left as it
     * is.
     */
    fun hideAudioContainer() {
        val autoTransition = AutoTransition()
        autoTransition.duration = 200
        TransitionManager.beginDelayedTransition(view as ViewGroup?, autoTransition)
        view?.findViewById<FrameLayout>(R.id.audio_container_fragment)?.visibility = View.GONE
    }

    /**
     * The announce, lock-comment and anonymous flags and the post type come from the host only
     * when it is a ReshareActivity. Each flag is added to the intent only when true. The local
     * postType here hides the field, so the fragment's own postType is not sent.
     */
    private fun createShareClassroomIntent() {
        var isAnnounceEnabled = false
        var isLockCommentEnabled = false
        var isAnonymousEnabled = false
        var postType: Contract.PostType? = null

        if (activity is ReshareActivity) {
            with(activity as ReshareActivity) {
                isAnnounceEnabled = this.isAnnounceEnabled
                isLockCommentEnabled = this.isLockCommentEnabled
                isAnonymousEnabled = this.isAnonymousEnabled
                postType = this.postType
            }
        }

        val shareClassroomIntent = Intent(requireActivity(), ShareClassroomPostActivity::class.java)

        if (isAnnounceEnabled)
            shareClassroomIntent.putExtra(ShareClassroomPostActivity.ANNOUNCE_SELECTION_KEY, isAnnounceEnabled)

        if (isLockCommentEnabled)
            shareClassroomIntent.putExtra(ShareClassroomPostActivity.LOCK_COMMENT_SELECTION_KEY, isLockCommentEnabled)

        if (isAnonymousEnabled)
            shareClassroomIntent.putExtra(ShareClassroomPostActivity.ANONYMOUS_SELECTION_KEY, isAnonymousEnabled)

        shareClassroomIntent.putExtra(ShareClassroomPostActivity.POST_TYPE_KEY, postType)

        // The mention and classroom lists are written into the intent as extras. The fragment
        // keeps its own lists.
        shareClassroomIntent.putExtra(ShareClassroomPostActivity.MENTION_LIST_KEY, mListSelectedMention as Serializable)

        shareClassroomIntent.putExtra(ShareClassroomPostActivity.SELECTED_CLASSROOM_KEY, mSelectedClassroom as Serializable)


        startActivityForResult(shareClassroomIntent, SHARE_CLASSROOM_INTENT_REQUEST_CODE)
    }

    /**
     * Read and written only by the root view's touch listener in initViews.
     */
    private var shouldTouchChipView = false

    /**
     * True while the rich-text toolbar is open. An editor touch sets it and a rich-text card click
     * clears it.
     */
    private var shouldTouchToolView = false

    //endregion

    private fun initViews(view: View) {
        // Tapping the input layout switches back to the collapsed "share" row.
        classroomInputLayout = view.findViewById(R.id.classroom_input_layout)
        classroomInputLayout.setOnClickListener {
            classroomInputLayout.visibility = View.GONE
            txtShare.visibility = View.VISIBLE
            shareWithContainer.visibility = View.VISIBLE
        }
        txtEditor = view.findViewById(R.id.txt_editor)
        // The label uses a typeface loaded from the app's assets.
        txtEditor.typeface = Typeface.createFromAsset(activity?.assets, "fonts/TimesNewRomanPS-BoldMT.ttf")
        mRichTextToolbar = view.findViewById(R.id.areToolbar)
        ivPoll = view.findViewById(R.id.iv_poll)
        ivBottomSchedule = view.findViewById(R.id.iv_bottom_schedule)
        ivBottomSchedule.setOnClickListener {
            initiateScheduleDateRippleAnimation()
        }
        txtPollOptionCount = view.findViewById(R.id.txt_poll_option_count)
        ivRightArrow = view.findViewById(R.id.ivRightArrow)
        hashTagContainer = view.findViewById(R.id.hash_tag_container)
        // The adapter and the fragment share mListHashTag, and the row scrolls horizontally.
        hashTagAdapter = PostHashTagAdapter(requireActivity(),mListHashTag,this)
        hashTagRecyclerView = view.findViewById(R.id.hash_tag_recyclerview)
        hashTagRecyclerView.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL,false)
        hashTagRecyclerView.adapter = hashTagAdapter
        clipboardPasteLinkContainer = view.findViewById(R.id.clipboard_paste_link_container)
        // The callback gets system UI flags, not a view visibility, so the paste bar hides
        // whenever no system UI flags are set.
        clipboardPasteLinkContainer.setOnSystemUiVisibilityChangeListener{
            // The callback's value is a set of system UI flags. View.SYSTEM_UI_FLAG_VISIBLE is 0,
            // so the bar hides whenever no flag is set.
            if (it == View.SYSTEM_UI_FLAG_VISIBLE){
                clipboardPasteLinkContainer.visibility = View.GONE
            }
        }
        dueDateView = view.findViewById(R.id.due_date_view)
        scheduleDateView = view.findViewById(R.id.schedule_date_view)
        pollView = view.findViewById(R.id.poll_view)
        txtLink = view.findViewById(R.id.txt_link)
        txtPaste = view.findViewById(R.id.txt_paste)
        txtPaste.setOnClickListener {
            // Pasting happens only when the editor has reported clipboard links to the toolbar.
            if (!mRichTextToolbar.clipboardLinks.isNullOrEmpty()){
                pasteLinkClick(it)
            }
        }
        view.setOnTouchListener { view, motionEvent ->
            shouldTouchChipView =
                if (!shouldTouchChipView && classroomChipsLayout.visibility == View.VISIBLE) {
                    classroomChipsLayout.visibility = View.GONE
                    classroomInputLayout.visibility = View.VISIBLE
                    AppUtils.hideKeyboard(requireActivity(), view)
                    false
                } else {
                    classroomChipsLayout.visibility = View.VISIBLE
                    true
                }

            if (classroomChipsLayout.close.visibility == View.VISIBLE){
                AppUtils.hideKeyboard(requireActivity(),view)
                classroomChipsLayout.close.visibility = View.GONE
            }
            // Returning false lets the touch continue to child and parent handling.
            false
        }
        // The chip field hides its text input, draws avatars through GlideRenderer, allows
        // deleting chips and reports deselection to this fragment.
        classroomChipsLayout = view.findViewById(R.id.classroom_chips)
        classroomChipsLayout.setInputHint("Share With")
        classroomChipsLayout.setShowDetailedChipsEnabled(false)
        classroomChipsLayout.isVerticalScrollBarEnabled = false
        classroomChipsLayout.chipsInputEditText.visibility = View.GONE
        classroomChipsLayout.setImageRenderer(GlideRenderer())
        classroomChipsLayout.setChipsDeletable(true)
        classroomChipsLayout.addSelectionObserver(this)
        shareWithContainer = view.findViewById(R.id.share_with_container)
        shareWithContainer.setOnClickListener {
            classroomInputLayout.visibility = View.VISIBLE
            txtShare.visibility = View.GONE
            shareWithContainer.visibility = View.GONE
        }
        classroomChipsLayout.setOnClickListener {
            if (classroomChipsLayout.visibility == View.GONE){
                classroomChipsLayout.visibility = View.VISIBLE
                txtShare.visibility = View.GONE
                shareWithContainer.visibility = View.VISIBLE
                classroomInputLayout.visibility = View.GONE
            }
        }
        classroomChipsLayout.chipRecyclerView.setOnTouchListener { v, event ->
            AppUtils.showKeyboard(requireActivity(), v)
            false
        }
        classroomChipsLayout.visibility = View.GONE

        edRichText = view.findViewById(R.id.ed_rich_text)
        // Stores the editor's clipboard links on the toolbar for the paste button. With at least
        // one link, the bar label shows a fixed prefix plus the last 10 characters of the first
        // link; with none, the bar hides.
        edRichText.setLinkClipboardListener {
            mRichTextToolbar.clipboardLinks = it
            if (it.isNotEmpty()){
                clipboardPasteLinkContainer.visibility = View.VISIBLE
                txtLink.text = "https://tt...${it[0].substring(it[0].length-10, it[0].length)}"
                if (it.size > 1){
                    txtLink.text = "https://tt...${it[0].substring(it[0].length-10, it[0].length)}"
                }
            }else{
                clipboardPasteLinkContainer.visibility = View.GONE
            }
        }
        // Must come after edRichText is found, because setUpToolbar attaches the toolbar to the
        // editor.
        setUpToolbar(view)
        // The first touch on the editor makes the label bold, switches its icon, hides the
        // attachment sheet and shows the toolbar. The flag keeps later touches from repeating
        // this. The listener returns false so the editor still gets the touch.
        edRichText.setOnTouchListener { _, _ ->
            if (!shouldTouchToolView){
                txtEditor.setTypeface(null, Typeface.BOLD)
                txtEditor.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.other_bottom_tool_hide_icon, 0)
                activity?.findViewById<View>(R.id.attachment_bottom_sheet)?.visibility = View.GONE
                mRichTextToolbar.visibility = View.VISIBLE
                shouldTouchToolView = true
            }
            false
        }
        // With focus and some text, the counter shows MAX_CHARACTERS minus the current length. For
        // example, if the resource were 1000 and the text had 40 characters, it would show "/960".
        // Losing focus hides the counters and shows the plain line again.
        edRichText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if ((hasFocus && !edRichText.text.isNullOrEmpty())){
                activity?.run {
                    edRichText.activity
                        .findViewById<TextView>(R.id.current_characters).visibility = View.VISIBLE
                    edRichText.activity
                        .findViewById<TextView>(R.id.total_characters).visibility = View.VISIBLE
                    edRichText.activity
                        .findViewById<TextView>(R.id.current_characters).visibility = View.VISIBLE
                    edRichText.activity
                        .findViewById<TextView>(R.id.max_characterd_line).visibility = View.GONE
                    edRichText.activity
                        .findViewById<TextView>(R.id.total_characters).text = "/${(resources.getInteger(R.integer.MAX_CHARACTERS)- edRichText.text!!.length )}"
                }
            }else if(!hasFocus){
                activity?.run {
                    edRichText.activity.findViewById<TextView>(R.id.current_characters).visibility = View.GONE
                    edRichText.activity.findViewById<TextView>(R.id.total_characters).visibility = View.GONE
                    edRichText.activity.findViewById<TextView>(R.id.current_characters).visibility = View.GONE
                    edRichText.activity.findViewById<TextView>(R.id.max_characterd_line). visibility = View.VISIBLE
                }
            }
        }
        // The card starts hidden. Its click closes the toolbar and turns the label back to normal
        // weight when the toolbar is open.
        view.findViewById<CardView>(R.id.rich_text_cardview).visibility = View.GONE
        view.findViewById<CardView>(R.id.rich_text_cardview).setOnClickListener {
            if (shouldTouchToolView){
                txtEditor.setTypeface(null, Typeface.NORMAL)
                txtEditor.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.other_bottom_tool_show_icon, 0)
                mRichTextToolbar.visibility = View.GONE
                shouldTouchToolView = false
            }
        }

        postSettingCollapsedContainer = view.findViewById(R.id.post_setting_collapsed_container)
        // Even an empty listener makes the container clickable, so taps on it stop there.
        postSettingCollapsedContainer.setOnClickListener {  }

        // The cast requires the host to implement MoreContainerListener.
        attachmentAdapter = CreatePostAttachmentAdapter(requireActivity(),
            attachmentList, this, (activity as CreatePostAttachmentAdapter.MoreContainerListener), App.getInstance().pvtSiteInfo
        )

        txtShare = view.findViewById(R.id.txt_share)
        // Switches to the input row and opens the classroom picker at once.
        txtShare.setOnClickListener {
            txtShare.visibility = View.GONE
            shareWithContainer.visibility = View.GONE
            classroomInputLayout.visibility = View.VISIBLE
            classroomChipsLayout.visibility = View.GONE
            shareClassroomClick(it)
        }

        dueDateContainer = view.findViewById(R.id.due_date_container)
        txtDueDate = view.findViewById(R.id.txt_due_date)
        txtDueTime = view.findViewById(R.id.txt_due_time)

        scheduleDateContainer = view.findViewById(R.id.schedule_container)
        txtScheduleDate = view.findViewById(R.id.txt_schedule_date)
        txtScheduleTime = view.findViewById(R.id.txt_schedule_time)

        pollContainer = view.findViewById(R.id.poll_container)
        pollContainer.setOnClickListener { loadPollClick(it) }
        txtPoll = view.findViewById(R.id.txt_poll)

        attachmentRecycler = view.findViewById(R.id.attachment_recycler)
        val linearLayoutManager = LinearLayoutManager(requireActivity())
        // stackFromEnd fills the list from the bottom, so with few items they sit at the end of
        // the recycler.
        linearLayoutManager.stackFromEnd = true
        attachmentRecycler.layoutManager = linearLayoutManager
        attachmentRecycler.adapter = attachmentAdapter

        (activity as ReshareActivity).attachmentBottomSheetBehaviour.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback(){
            // Updates the host's arrow or layout for the new sheet state, and only while the
            // fragment is added.
            override fun onStateChanged(bottomSheet: View, state: Int) {
                if (isAdded){
                    when(state){
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            (activity as ReshareActivity).attachmentBottomSheetStateCollapsed()
                        }
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            (activity as ReshareActivity).attachmentBottomSheetStateExpanded()
                        }
                        BottomSheetBehavior.STATE_HIDDEN , BottomSheetBehavior.STATE_HALF_EXPANDED-> {
                           (activity as ReshareActivity).attachmentBottomSheetStateHiddenHalfExpanded()
                        }
                        else -> {
                            (activity as ReshareActivity).ivBottomSheetArrow.setImageResource(R.drawable.ic_upward_arrow)
                        }
                    }
                    // When the sheet hides while the host's schedule switch flag is set, the flag
                    // is cleared and the schedule date ripple runs. After 200 ms that ripple opens
                    // the date picker.
                    if (state == BottomSheetBehavior.STATE_HIDDEN){
                        if ((activity as ReshareActivity).scheduleSwitchStateChecked){

                            (activity as ReshareActivity).scheduleSwitchStateChecked = false
                            initiateScheduleDateRippleAnimation()
                        }
                    }

                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
    }

    private fun shareClassroomClick(view: View) {
        createShareClassroomIntent()
    }

    /**
     * Asks the host to expand the attachment sheet.
     */
    private fun attachmentBottomSheetClick(view: View) {
        attachmentBottomSheetListener.onAttachmentBottomSheet(BottomSheetBehavior.STATE_EXPANDED)
    }

    private fun onPasteContainerStateChanged(state: Int) {
        // A state of 0 turns off further paste offers.
        if (state == 0) {
            showPasteContainer = false
        }
    }


    /**
     * Replaces all editor text with the clipboard URL wrapped in a URL span, then requests a
     * preview through onAddLink and hides the paste bar. The clipboard is read again on each
     * getLinkFromClipboard call.
     */
    private fun pasteLinkClick(view: View) {
        val spannableString = SpannableString(getLinkFromClipboard())
        val spanUrl = AreUrlSpan(getLinkFromClipboard())
        spannableString.setSpan(spanUrl, 0, getLinkFromClipboard()?.length ?: 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        edRichText.setText(spannableString)
        addLinkToAttachmentList()
        clipboardPasteLinkContainer.visibility = View.GONE
        txtLink.text = ""
    }

    /**
     * On finger lift the paste bar hides. Returning false leaves the event to other handlers.
     */
    private fun onPasteLinkTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            txtLink.text = ""
            clipboardPasteLinkContainer.visibility = View.GONE
        }
        return false
    }

    private fun shareClassroomPasteClick(view: View) {
        createShareClassroomIntent()
    }

    private fun shareClassroomSecondClick(view: View) {
        createShareClassroomIntent()
    }

    /**
     * Opens the classroom picker on ACTION_UP only, and returns false so the event goes on.
     */
    private fun shareClassroomTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            createShareClassroomIntent()
        }
        return false
    }

    /**
     * Each link becomes its own preview request. All of them share the single progress dialog.
     */
    private fun onLinksAdded(listLinks: List<String>) {
        for (link in listLinks) {
            onAddLink(link)
        }
    }

    private fun onHashTagTextChanged(text: String) {

        // Suggested hashtags typed into the text move to the selected set
        for (hashTag in mListHashTag.toList()) {
            // Example: with text "hi #math" and suggestion "math", the index is 3, the slice is
            // "#math", and the suggestion moves to the selected set. The loop runs over a copy
            // because mListHashTag changes inside it.
            val tagStartIndex = text.indexOf("#" + hashTag.term)
            val tag = if (tagStartIndex != -1) {
                text.subSequence(tagStartIndex, hashTag.term.length + tagStartIndex + "#".length)
            } else {
                null
            }
            val isPreceded =
                tag?.startsWith("#" + hashTag.term) ?: false
            val isSucceeded =
                tag?.endsWith("#" + hashTag.term) ?: false
            if (text.indexOf("#" + hashTag.term) != -1) {
                if (isPreceded && isSucceeded) {
                    hashTagSelectedSet.add(hashTag)
                    mListHashTag.remove(hashTag)
                }
            }
        }
        hashTagAdapter.notifyDataSetChanged()

        // A selected hashtag no longer present as a whole word goes back to the suggestions
        for (hashTagModel in hashTagSelectedSet) {
            val newTagStartIndex = text.indexOf("#" + hashTagModel.term)
            val newTag = if (newTagStartIndex != -1) {
                text.subSequence(
                    newTagStartIndex,
                    hashTagModel.term.length + newTagStartIndex + "#".length
                )
            } else {
                null
            }
            val isPrecededOk =
                newTag?.startsWith("#" + hashTagModel.term) ?: false
            // The tag ends at the first space after it, else the first newline, else the next "#".
            // Example: in "#math done" the slice "#math" ends with "#math" and is kept. In
            // "#mathematics done" the slice "#mathematics" does not, so "math" returns to the
            // suggestions.
            var newTagEndIndex = text.indexOf(
                " ", text.indexOf("#" + hashTagModel.term)
            )
            if (newTagEndIndex == -1) {
                newTagEndIndex = text.indexOf(
                    "\n", text.indexOf("#" + hashTagModel.term)
                )
            }
            if (newTagEndIndex == -1) {
                newTagEndIndex = text.indexOf(
                    "#",
                    newTagStartIndex + ("#" + hashTagModel.term).length
                )
            }
            val isSucceededOk = if (newTagEndIndex != -1) {
                newTagStartIndex != -1 &&
                    text.subSequence(newTagStartIndex, newTagEndIndex).endsWith("#" + hashTagModel.term)
            } else {
                newTagStartIndex != -1 &&
                    text.subSequence(
                        newTagStartIndex,
                        text.toString().length
                    )
                        .endsWith("#" + hashTagModel.term)
            }
            // The break after one removal is needed because the set is being iterated, so each
            // call returns at most one tag to the suggestions. With suggestions present, the tag
            // is put back at its stored position; otherwise it is appended.
            if (!(newTagStartIndex != -1 && isPrecededOk && isSucceededOk)) {
                hashTagSelectedSet.remove(hashTagModel)
                if (mListHashTag.isNotEmpty()) {
                    mListHashTag.add(hashTagModel.getmPosition(), hashTagModel)
                } else {
                    mListHashTag.add(hashTagModel)
                }
                break
            }
        }

        // The suggestion row is shown exactly when suggestions remain.
        if (mListHashTag.isNotEmpty()) {
            hashTagContainer.visibility = View.VISIBLE
        } else {
            hashTagContainer.visibility = View.GONE
        }

        hashTagAdapter.notifyDataSetChanged()
    }

    /**
     * On finger lift it closes the mention popup, hides the audio container and the attachment
     * sheet, and calls the draft listener. With an empty editor and a URL on the clipboard, the
     * paste bar is offered once; after that the bar is cleared and hidden.
     */
    private fun onEditorTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                if (popupWindow != null && popupWindow!!.isShowing) {
                    popupWindow!!.dismiss()
                }
                hideAudioContainer()
                attachmentBottomSheetListener.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
                draftBottomSheetListener.onDraftBottomSheet(5)

                if (edRichText.text!!.isEmpty() && getLinkFromClipboard() != null) {
                    if (clipboardPasteLinkContainer.visibility == View.GONE && showPasteContainer) {
                        txtLink.text = getLinkFromClipboard()
                        showPasteContainer = false
                        clipboardPasteLinkContainer.visibility = View.VISIBLE
                    } else {
                        txtLink.text = ""
                        clipboardPasteLinkContainer.visibility = View.GONE
                    }
                }
            }
        }
        return false
    }

    /**
     * On gaining focus it does the same clean-up as onEditorTouch. The paste offer depends on the
     * editor's HTML being empty rather than its text. Non-empty HTML always hides the bar.
     */
    private fun onEditorFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            if (popupWindow != null && popupWindow!!.isShowing) {
                popupWindow!!.dismiss()
            }
            hideAudioContainer()
            attachmentBottomSheetListener.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
            draftBottomSheetListener.onDraftBottomSheet(5)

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

    private fun openAnimClick(view: View) {
        openAnim()
    }

    /**
     * Hides the keyboard and half-expands the attachment sheet in its place.
     */
    private fun onHideKeyboardClick(view: View) {
        Utils.hideKeyboard(activity)
        attachmentBottomSheetListener.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HALF_EXPANDED)
    }

    private fun shareClassroomThirdClick(view: View) {
        createShareClassroomIntent()
    }

    /**
     * Forwards to the host, which opens the poll screen.
     */
    private fun loadPollClick(view: View) {
        loadPollFragmentListener.onLoadPollFragment()
    }

    /**
     * The pressed background comes from ViewUtils.getBackgroundDrawable with a semi-transparent
     * black and a white drawable. The delayed work runs in finishScheduleDateRipple.
     */
    private fun initiateScheduleDateRippleAnimation() {
        val img: Drawable? =
            ContextCompat.getDrawable(requireActivity(), R.drawable.white_drawable_android)
        val color = ContextCompat.getColor(requireActivity(), R.color.black_54_alpha)
        txtScheduleDate.background = ViewUtils.getBackgroundDrawable(color, img) as Drawable
        txtScheduleDate.isPressed = true
        // After 200 ms the click is performed and the pressed look cleared, so it is a short
        // flash. The no-argument Handler binds to the calling thread's Looper, so this must run
        // on such a thread, such as the main thread.
        Handler().postDelayed({ finishScheduleDateRipple(this@ReshareFragment) }, 200)
    }

    /**
     * Same pattern as the schedule ripple. After 200 ms, performClick fires the due-date listener
     * from setUpListener, which opens the date picker.
     */
    private fun initiateDueDateRippleAnimation() {
        val drawableRipple = ContextCompat.getDrawable(
            requireActivity(),
            R.drawable.white_drawable_android
        )
        val colorRipple = ContextCompat.getColor(requireActivity(), R.color.black_54_alpha)
        txtDueDate.background = ViewUtils.getBackgroundDrawable(
            colorRipple,
            drawableRipple
        )
        txtDueDate.isPressed = true
        Handler().postDelayed({
            // after 200 ms perform the click and clear the pressed ripple
            if (isAdded) {
                txtDueDate.performClick()
                txtDueDate.isPressed = false
                txtDueDate.background = null
            }
        }, 200)
    }

    /**
     * After 200 ms the click opens the due-time picker. The isAdded check skips this once the
     * fragment is detached.
     */
    private fun initiateDueTimeRippleAnimation() {
        val drawableRipple = ContextCompat.getDrawable(
            requireActivity(),
            R.drawable.white_drawable_android
        )
        val colorRipple = ContextCompat.getColor(requireActivity(), R.color.black_54_alpha)
        txtDueTime.background = ViewUtils.getBackgroundDrawable(colorRipple, drawableRipple)
        txtDueTime.isPressed = true
        Handler().postDelayed({
            // after 200 ms perform the click and clear the pressed ripple
            if (isAdded) {
                txtDueTime.performClick()
                txtDueTime.isPressed = false
                txtDueTime.background = null
            }
        }, 200)
    }

    /**
     * After 200 ms the click opens the schedule-time picker.
     */
    private fun initiateScheduleTimeRippleAnimation() {
        val drawableRipple = ContextCompat.getDrawable(
            requireActivity(),
            R.drawable.white_drawable_android
        )
        val colorRipple = ContextCompat.getColor(requireActivity(), R.color.black_54_alpha)
        txtScheduleTime.background = ViewUtils.getBackgroundDrawable(
            colorRipple,
            drawableRipple
        )
        txtScheduleTime.isPressed = true
        Handler().postDelayed({
            // after 200 ms perform the click and clear the pressed ripple
            if (isAdded) {
                txtScheduleTime.performClick()
                txtScheduleTime.isPressed = false
                txtScheduleTime.background = null
            }
        }, 200)
    }

    /**
     * The observer forwards each entity to onNewsfeedEntityLoaded. The four date and time labels
     * open pickers through setSelectedPostActionValue, and the arrow opens the classroom picker.
     */
    private fun setUpListener() {
        lifeCycleObserver = Observer { response ->
            onNewsfeedEntityLoaded(response)
        }
        txtDueTime.setOnClickListener { setSelectedPostActionValue(Constants.SELECTION_ACTION_DUE_TIME) }
        txtScheduleTime.setOnClickListener { setSelectedPostActionValue(Constants.SELECTION_ACTION_SCHEDULE_TIME) }
        txtDueDate.setOnClickListener { setSelectedPostActionValue(Constants.SELECTION_ACTION_DUE_DATE) }
        txtScheduleDate.setOnClickListener { setSelectedPostActionValue(Constants.SELECTION_ACTION_SCHEDULE_DATE) }
        ivRightArrow.setOnClickListener(::shareClassroomClick)
    }

    /**
     * Opens the picker of the chosen post setting (one of the Constants.SELECTION_ACTION_ values).
     */
    private fun setSelectedPostActionValue(action: Int) {
        // A value other than the four SELECTION_ACTION constants does nothing.
        when (action) {
            Constants.SELECTION_ACTION_DUE_TIME -> showTimePicker(R.id.txt_due_time)
            Constants.SELECTION_ACTION_SCHEDULE_TIME -> showTimePicker(R.id.txt_schedule_time)
            Constants.SELECTION_ACTION_DUE_DATE -> showDatePicker(R.id.txt_due_date)
            Constants.SELECTION_ACTION_SCHEDULE_DATE -> showDatePicker(R.id.txt_schedule_date)
        }
    }

    // Fills the post form from the shared newsfeed entity and its attachments
    private fun onNewsfeedEntityLoaded(entity: NewsfeedEntity?){

        // A null entity or a set stopObserving flag ends the call before any state changes.
        if(stopObserving || entity == null){
            return
        }

        // The editor text, preloaded attachments and classroom selection are cleared before they
        // are refilled from the entity.
        edRichText.fromHtml("")
        addPreloadedAttachmentPostList.clear()
        addPreloadedInitialAttachmentPostList.clear()
        mSelectedClassroom.clear()

        // A fresh instance is created only when there is no post data, so existing data is kept
        // and every mPostData?. write below takes effect.
        if(mPostData == null) {
            mPostData = CreateNewPostActivity.NewPostData()

        }
        var newsfeedText = entity.thought
        val bundle = Bundle()
        bundle.putString("nid", entity.nid.toString())

        // Trailing "<br>" tags are removed first, then trailing "<br />" tags. So "hi<br><br>"
        // becomes "hi", and "a<br /><br>" becomes "a<br />" and then "a".
        while (newsfeedText.endsWith("<br>")) {
            newsfeedText = newsfeedText.substring(0, newsfeedText.length - 4)
        }
        while (newsfeedText.endsWith("<br />")) {
            newsfeedText = newsfeedText.substring(0, newsfeedText.length - 6)
        }
        mPostData?.postText = newsfeedText
        // context holds the mention array used further down. attachments holds the homework, poll
        // and media sections.
        val json = App.objectMapper.readTree(entity.context)
        val jsonNode = App.objectMapper.readTree(entity.attachments)

        if(jsonNode != null) {
            // A homework deadline sets HOMEWORK first. The poll branch below sets QUESTION only
            // when the type is still null, so a post with both a deadline and choices stays
            // HOMEWORK.
            if (jsonNode.has("homework")) {
                if (jsonNode["homework"].has("deadline")) {
                    postType = Contract.PostType.HOMEWORK
                    mPostData?.homework_dueDate = jsonNode["homework"]["deadline"].asLong()
                    mPostData?.homework_dueTime = jsonNode["homework"]["deadline"].asLong()
                }
            }
        }

        if(jsonNode != null) {
            if (jsonNode.has("poll")) {
                if (jsonNode["poll"].has("choices")) {
                    //QUESTION POST
                    if (postType == null)
                        postType = Contract.PostType.QUESTION
                    val options = ArrayList<String>()
                    for (option in jsonNode["poll"]["choices"]) {
                        options.add(option["title"].asText())
                        // The poll stays editable until a choice with num_votes above 0 is seen.
                        // After that the remaining choices are not checked, though their titles
                        // are still collected.
                        if (mPostData!!.isPollEditable()) {
                            if (option.has("num_votes")) {
                                if (option["num_votes"].asInt() > 0)
                                    mPostData?.setPollEditable(false)
                            }
                        }
                    }
                    mPostData?.setPoll_options(options)
                }
                // poll_type 1 marks multiple choice, and any other value marks single choice.
                if (jsonNode["poll"].has("poll_type"))
                    mPostData?.setPollMultiplechoice(
                        jsonNode["poll"]["poll_type"].asInt() == 1
                    )
            }
        }

        if(jsonNode != null) {
            if (jsonNode.has("images")) {
                // A download value of the literal text "null" counts as no download URL. A missing
                // href becomes the empty string.
                for (image in jsonNode["images"]) {
                    val title = image["title"].asText()
                    val fid = image["fid"].asInt()
                    val href = if (image.has("href")) image["href"].asText() else ""
                    val downloadUrl =
                        if (image.has("download") && image["download"].asText() != "null") image["download"].asText() else null
                    val model = InstructionModel()
                    model.fid = fid
                    model.title = title
                    model.href = href
                    model.downloadUrl = downloadUrl
                    model.fileMime = "image"
                    addPreloadedAttachmentPostList.add(model)
                    addPreloadedInitialAttachmentPostList.add(model)
                }
            }
        }

        if(jsonNode != null) {
            if (jsonNode.has("links")) {
                for (link in jsonNode["links"]) {
                    val title = link["title"].asText()
                    val href = link["href"].asText()
                    // href fills the link, url and href fields of the preview alike.
                    val thumbnail = link["thumbnail"].asText()
                    val description = link["description"].asText()
                    val model = InstructionModel()
                    val previewLinkModel = PreviewLinkModel()
                    previewLinkModel.link = href
                    previewLinkModel.url = href
                    previewLinkModel.thumbnail = thumbnail
                    previewLinkModel.description = description
                    previewLinkModel.title = title
                    previewLinkModel.href = href
                    model.previewLinkModel = previewLinkModel
                    model.fileMime = "link"
                    addPreloadedAttachmentPostList.add(model)
                    addPreloadedInitialAttachmentPostList.add(model)
                }
            }
        }

        if(jsonNode != null) {
            if (jsonNode.has("videos")) {
                for (video in jsonNode["videos"]) {
                    val title = video["title"].asText()
                    val fid = video["fid"].asInt()
                    // The first element of thumbnails becomes the video thumbnail, and it is null
                    // when the array is missing or empty.
                    val thumbnail =
                        if (video.has("thumbnails") && video["thumbnails"].iterator()
                                .hasNext()
                        ) video["thumbnails"].iterator()
                            .next().asText() else null
                    val href = if (video.has("href")) video["href"].asText() else null
                    var href2 = href
                    // Video playback prefers the "application/vnd.apple.mpegurl" entry, then
                    // "vnd.apple.mpegurl", then "mp4", and falls back to href.
                    if (video.has("playable")) {
                        href2 =
                            if (video["playable"].has("application/vnd.apple.mpegurl")) video["playable"]["application/vnd.apple.mpegurl"].asText() else if (video["playable"].has(
                                    "vnd.apple.mpegurl"
                                )
                            ) video["playable"]["vnd.apple.mpegurl"].asText() else if (video["playable"].has(
                                    "mp4"
                                )
                            ) video["playable"]["mp4"].asText() else href
                    }
                    val downloadUrl =
                        if (video.has("download") && video["download"].asText() != "null") video["download"].asText() else null
                    val model = InstructionModel()
                    model.fid = fid
                    model.title = title
                    model.href = href2
                    model.downloadUrl = downloadUrl
                    model.thumbnail = thumbnail
                    model.fileMime = "video"
                    addPreloadedAttachmentPostList.add(model)
                    addPreloadedInitialAttachmentPostList.add(model)
                }
            }
        }

        if(jsonNode != null) {
            if (jsonNode.has("audios")) {
                for (audio in jsonNode["audios"]) {
                    val title = audio["title"].asText()
                    val fid = audio["fid"].asInt()
                    val href = if (audio.has("href")) audio["href"].asText() else ""
                    var href2 = href
                    // For audio the order is "vnd.apple.mpegurl" first, then
                    // "application/vnd.apple.mpegurl", then "mpeg", falling back to href, which is
                    // the empty string when missing.
                    if (audio.has("playable")) {
                        href2 =
                            if (audio["playable"].has("vnd.apple.mpegurl")) audio["playable"]["vnd.apple.mpegurl"].asText() else if (audio["playable"].has(
                                    "application/vnd.apple.mpegurl"
                                )
                            ) audio["playable"]["application/vnd.apple.mpegurl"].asText() else if (audio["playable"].has(
                                    "mpeg"
                                )
                            ) audio["playable"]["mpeg"].asText() else href
                    }
                    val downloadUrl =
                        if (audio.has("download") && audio["download"].asText() != "null") audio["download"].asText() else null
                    val model = InstructionModel()
                    model.fid = fid
                    model.title = title
                    model.href = href2
                    model.downloadUrl = downloadUrl
                    model.fileMime = "audio"
                    addPreloadedAttachmentPostList.add(model)
                    addPreloadedInitialAttachmentPostList.add(model)
                }
            }
        }

        if(jsonNode != null) {
            if (jsonNode.has("files")) {
                for (file in jsonNode["files"]) {
                    val title = file["title"].asText()
                    val fid = file["fid"].asInt()
                    val fileMime = file["filemime"].asText()
                    val documentType = file["document_type"].asText()
                    // The preview link prefers "preview", then "href", else null.
                    val preview = if (file.has("preview")) file["preview"].asText() else if (file.has("href")) file["href"].asText() else null
                    val downloadUrl =
                        if (file.has("download") && file["download"].asText() != "null") file["download"].asText() else null
                    val model = InstructionModel()
                    // The two drive document types become drive models named by the title and
                    // linked by href, or by the preview when there is no href. Every other file
                    // keeps its preview as href and stores filemime as fileExtension.
                    when (documentType) {
                        "onedrive-simple-document" -> {
                            val oneDriveLink = if (file.has("href")) file["href"].asText() else preview
                            val oneDriveModel = OneDriveModel()
                            oneDriveModel.link = oneDriveLink
                            oneDriveModel.mName = title
                            model.fid = fid
                            model.oneDriveModel = oneDriveModel
                            model.fileMime = "onedrive"
                        }
                        "google-simple-document" -> {
                            val googleDriveLink = if (file.has("href")) file["href"].asText() else preview
                            val googleDriveModel = GoogleDriveModel()
                            googleDriveModel.setUrl(googleDriveLink)
                            googleDriveModel.setEmbedUrl(googleDriveLink)
                            googleDriveModel.setName(title)
                            model.fid = fid
                            model.googleDriveModel = googleDriveModel
                            model.fileMime = "gdrive"
                        }
                        else -> {
                            model.fid = fid
                            model.title = title
                            model.href = preview
                            model.downloadUrl = downloadUrl
                            model.fileMime = "file"
                            model.fileExtension = fileMime
                        }
                    }
                    addPreloadedAttachmentPostList.add(model)
                    addPreloadedInitialAttachmentPostList.add(model)
                }
            }
        }

        // This refresh runs before the mentions are read, so material entries added below show
        // only after the refresh in setUpEditData.
        setUpRecyclerViewForListingAttachment()

        if(json != null) {
            for (mention in json) {
                // Mentions of type taxonomy_term or user are skipped. Every other mention becomes
                // a material attachment carrying the entity's nid, not an id from the mention.
                if (!mention.has("entity_type") || mention["entity_type"].asText() != "taxonomy_term") {
                    if (mention["entity_type"].asText() != "user") {
                        val model = InstructionModel()
                        model.fileMime = "material"
                        val material = Mentions()
                        if (mention.has("entity_id"))
                            material.entityId = mention["entity_id"].asInt()
                        if (mention.has("entity_type"))
                            material.entityType = mention["entity_type"].asText()
                        if (mention.has("context_type"))
                            material.contextType = mention["context_type"].asText()
                        if (mention.has("entity")) {
                            if (mention["entity"].has("title"))
                                material.setLabel(mention["entity"]["title"].asText())
                            material.setNid(entity.nid.toLong())
                            if (mention["entity"].has("cover_image"))
                                material.image = mention["entity"]["cover_image"].asText()
                            if (mention["entity"].has("num_pages"))
                                material.numPages = mention["entity"]["num_pages"].asInt()
                        }
                        model.materialModel = material
                        addPreloadedAttachmentPostList.add(model)
                        addPreloadedInitialAttachmentPostList.add(model)
                    }
                }
            }
        }
        mPostData?.let {
            // mPostData gets THOUGHT when no type was found in the arguments or the entity.
            it.postType = postType ?: Contract.PostType.THOUGHT }
        updateEditPostListener.onUpdateEditData(mPostData)
        // setUpEditData draws the filled data and restores the tag-API listener. The extra restore
        // after it repeats that step.
        setUpEditData()
        atTag?.setUpTagApiListener(this)
    }

    private fun onDueTimePickerClick(view: View){
        showTimePicker(R.id.txt_due_time)
    }

    private fun onScheduleTimePickerClick(view: View){
        showTimePicker(R.id.txt_schedule_time)
    }

    private fun onDueDatePickerClick(view: View){
        showDatePicker(R.id.txt_due_date)
    }

    private fun onScheduleDatePickerClick(view: View){
        showDatePicker(R.id.txt_schedule_date)
    }

    /**
     * Adds the recorder fragment under its tag only the first time, then hides the attachment
     * sheet and shows the container it lives in.
     */
    fun audioRecordSetUp() {
        if (childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.audio_container_fragment, PostAudioRecorderFragment(), AUDIO_RECORDER_TAG_FRAGMENT)
                .commit()
        }
        attachmentBottomSheetListener.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
        view?.findViewById<FrameLayout>(R.id.audio_container_fragment)?.visibility = View.VISIBLE
    }


    /**
     * The popup is built once and reused. Building it also assigns progressContainer.
     * INPUT_METHOD_NEEDED keeps the keyboard usable while the list shows.
     */
    private fun showMentionPopup() {
        if (popupWindow == null) {
            popupWindow = PopupWindow(requireActivity())
            val view = LayoutInflater.from(requireActivity()).inflate(R.layout.mention_popup_layout, null)
            val mentionRecyclerView = view.findViewById<RecyclerView>(R.id.mention_recyclerview)
            progressContainer = view.findViewById<LinearLayout>(R.id.progress_container)
            mentionRecyclerView.layoutManager = LinearLayoutManager(requireActivity())
            mentionRecyclerView.adapter = mentionAdapter
            popupWindow?.contentView = view
            popupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            popupWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            popupWindow?.animationStyle = R.style.popup_window_animation
            popupWindow?.elevation = Utils.convertDpToPx(requireActivity(), 4).toFloat()
            popupWindow?.setBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.rounded_snow_background))
        }

        if (popupWindow?.isShowing == false) {
            // Anchor the popup at the cursor's position inside the editor
            val selectionStart = edRichText.selectionStart
            val textLayout = edRichText.layout
            val line = textLayout.getLineForOffset(selectionStart)
            val baseline = textLayout.getLineBaseline(line)
            val ascent = textLayout.getLineAscent(line)
            val x = textLayout.getPrimaryHorizontal(selectionStart)
            // Adding the line's ascent, which is negative, to its baseline gives the top of the
            // cursor's line, which becomes the y offset.
            val y = baseline + ascent
            popupWindow?.showAsDropDown(edRichText, x.toInt(), y, Gravity.BOTTOM)
        }
    }

    /**
     * Requests the picker configuration and the picker token. Their replies, cmd 424 and cmd 425,
     * each refresh the host's attachment sheet.
     */
    private fun callGDriveApi() {
        helper.getGAppsConfigSettings()
        helper.getGAppsTokenPicker()
    }

    /**
     * The de.greenrobot EventBus delivers to methods named onEventMainThread on the main thread.
     * Commands not listed here are ignored.
     */
    @Throws(JsonProcessingException::class)
    fun onEventMainThread(eventResponse: Contract.EventResponse) {
        when (eventResponse.cmd) {
            // Hashtag search results
            39 -> {
                // Results are appended without clearing, so callers clear mListHashTag before
                // asking for tags.
                val arrayNode = eventResponse.data as ArrayNode

                for (jsonNode in arrayNode.elements()) {
                    val hashTagModel = App.objectMapper.treeToValue(jsonNode, PostHashTagModel::class.java)
                    mListHashTag.add(hashTagModel)
                }
                if (mListHashTag.isNotEmpty()) {
                    hashTagContainer.visibility = View.VISIBLE
                } else {
                    hashTagContainer.visibility = View.GONE
                }
                hashTagAdapter.notifyDataSetChanged()
            }
            // Mention search results
            423 -> {
                // Results are applied only while the popup is showing, in the order lessons,
                // assessments, users. An empty result keeps the previous list. Focus returns to
                // the editor either way.
                if (popupWindow != null && popupWindow!!.isShowing) {
                    val searchResult: MutableList<Mentions> = ArrayList()
                    val jsonNode = eventResponse.data as JsonNode
                    if (jsonNode.has("lessons_pages")) {
                        var rootNode: JsonNode
                        val lessonsArray = jsonNode["lessons_pages"]
                        val lessonsarrayIter = lessonsArray.iterator()
                        while (lessonsarrayIter.hasNext()) {
                            rootNode = lessonsarrayIter.next()
                            val mention = App.objectMapper.treeToValue(rootNode, Mentions::class.java)
                            searchResult.add(mention)
                        }

                    }
                    if (jsonNode.has("assessments")) {
                        var rootNode: JsonNode
                        val assessmentArray = jsonNode["assessments"]
                        val assessmentArrayIter = assessmentArray.iterator()
                        while (assessmentArrayIter.hasNext()) {
                            rootNode = assessmentArrayIter.next()
                            val mention = App.objectMapper.treeToValue(rootNode, Mentions::class.java)
                            searchResult.add(mention)
                        }
                    }
                    if (jsonNode.has("users")) {
                        var rootNode: JsonNode
                        val usersArray = jsonNode["users"]
                        val usersArrayIter = usersArray.iterator()
                        while (usersArrayIter.hasNext()) {
                            rootNode = usersArrayIter.next()
                            val mention = App.objectMapper.treeToValue(rootNode, Mentions::class.java)
                            searchResult.add(mention)
                        }
                    }

                    if (searchResult.isNotEmpty()) {
                        mentionList.clear()
                        mentionList.addAll(searchResult)
                        mentionAdapter.notifyDataSetChanged()
                    }
                    mentionAdapter.notifyDataSetChanged()
                    if (progressContainer != null) progressContainer?.visibility = View.GONE
                }
                edRichText.requestFocus()
            }

            // Google Apps picker configuration
            424 -> {
                val jsonNode = eventResponse.data as JsonNode
                if (jsonNode.has("gpicker_configurations") && jsonNode["gpicker_configurations"].has("allow_gpicker_attach")) {
                    // Drive attach is on only when allow_gpicker_attach equals 1. A missing
                    // section turns it off.
                    val isGdriveEnabled = jsonNode["gpicker_configurations"]["allow_gpicker_attach"].asInt() == 1
                    app.updateGAppsConfigSettings(isGdriveEnabled)
                } else {
                    app.updateGAppsConfigSettings(false)
                }
                val fragment = activity
                if (fragment is ReshareActivity) {
                    fragment.addAttachmentBottomSheet()
                }
            }
            // Google Apps picker token
            425 -> {
                val jsonNode = eventResponse.data as JsonNode
                // A missing or empty token, or the literal text "null", counts as no token.
                val isTokenPresent = if (jsonNode.has("token") && jsonNode["token"] != null) {
                    val token = jsonNode["token"].asText()
                    token.isNotEmpty() && jsonNode["token"].asText() != "null"
                } else
                    false
                app.updateGAppsTokenPicker(isTokenPresent)
                val fragment = activity
                if (fragment is ReshareActivity) {
                    fragment.addAttachmentBottomSheet()
                }
            }
            // OneDrive configuration
            427 -> {
                val jsonNode = eventResponse.data as JsonNode
                // Client id and enabled flag are stored only when present, and the host's
                // attachment sheet is then rebuilt.
                if (jsonNode.has("client_id")) {
                    val oneDriveClientId = jsonNode["client_id"].asText()
                    app.updateOneDriveClientId(oneDriveClientId)
                }
                if (jsonNode.has("is_enable")) {
                    val isOneDriveConfigEnabled = jsonNode["is_enable"].asBoolean()
                    app.updateOneDriveEnabled(isOneDriveConfigEnabled)
                }
                val fragment = activity
                if (fragment is ReshareActivity) {
                    fragment.addAttachmentBottomSheet()
                }
            }
            // Google Drive share permission check
            426 -> {
                // The dialog is dismissed and cleared. A permitted share adds a gdrive attachment
                // built from the stored model. A refusal shows a toast and adds nothing.
                if (mDriveProgressDialog != null) mDriveProgressDialog?.dismiss()
                mDriveProgressDialog = null
                val resultNode = eventResponse.data as JsonNode
                if (resultNode.has("is_permitted_to_share") && resultNode["is_permitted_to_share"].asBoolean()) {
                    val instructionModel = InstructionModel()
                    instructionModel.fileMime = "gdrive"
                    if (mGoogleDriveModel != null) {
                        val cloneGdriveModel = GoogleDriveModel.newInstance(mGoogleDriveModel)
                        instructionModel.googleDriveModel = cloneGdriveModel
                    }
                    attachmentBottomSheetListener.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
                    addAttachmentPostList.add(instructionModel)
                    setUpRecyclerViewForListingAttachment()
                } else Toast.makeText(requireActivity(), "Unable to attach attachment", Toast.LENGTH_LONG).show()
            }

            // Link preview result
            422 -> {
                // The dialog is dismissed but kept for reuse. A reply that cannot be converted is
                // logged and adds no attachment.
                if (mDriveProgressDialog != null) mDriveProgressDialog?.dismiss()
                val mapper = ObjectMapper()
                try {
                    val previewModel = mapper.treeToValue(eventResponse.data as JsonNode, PreviewLinkModel::class.java)
                    val instructionModel = InstructionModel()
                    instructionModel.fileMime = "link"
                    instructionModel.previewLinkModel = previewModel
                    addAttachmentPostList.add(instructionModel)
                    setUpRecyclerViewForListingAttachment()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Attaches lifeCycleObserver with the activity as lifecycle owner, so the observer
            // follows the activity's lifecycle rather than the fragment view's.
            23 -> {
                if (newsFeedViewModel?.thoughtData != null)
                    newsFeedViewModel?.thoughtData?.observe(requireActivity(), lifeCycleObserver)

            }
            428 -> callGDriveApi()
        }
    }

    /**
     * Stores the URI as a string for the camera result and returns it parsed.
     */
    private fun getImageUri(): Uri {
        imageUri = Utils.getImageUri(requireActivity()).toString()
        return Uri.parse(imageUri)
    }


    fun openGalleryIntent() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"

        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
        startActivityForResult(intent, GALLERY_INTENT_REQUEST_CODE)
    }

    /**
     * Without the camera permission it returns and does nothing. It also does nothing when no app
     * can take the picture.
     */
    fun openCameraIntent() {
        if (ContextCompat.checkSelfPermission(
                requireActivity(), Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) return
        val pictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (pictureIntent.resolveActivity(requireActivity().packageManager) != null) {
            pictureIntent.putExtra(
                MediaStore.EXTRA_OUTPUT, getImageUri()
            )
            startActivityForResult(pictureIntent, CAMERA_INTENT_REQUEST_CODE)
        }
    }

    /**
     * videoUri is kept as the result's fallback URI for when the camera returns no data.
     */
    fun openVideoIntent() {
        val videoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        videoUri = Utils.getVideoUri(requireActivity())
        videoIntent.putExtra(
            MediaStore.EXTRA_OUTPUT, videoUri
        )
        startActivityForResult(videoIntent, VIDEO_INTENT_REQUEST_CODE)
    }

    fun openGoogleDriveIntent() {
        val intent = Intent(activity, GdriveFilePickerActivity::class.java)
        startActivityForResult(intent, GDRIVE_INTENT_REQUEST_CODE)
    }

    fun openOneDriveIntent() {
        val intent = Intent(activity, OneDrivePickerActivity::class.java)
        startActivityForResult(intent, ONEDRIVE_INTENT_REQUEST_CODE)
    }

    /**
     * Allows application and audio files on the device only. The result is handled like a gallery
     * pick.
     */
    fun openFileIntent() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "audio/*"

        intent.putExtra(
            Intent.EXTRA_MIME_TYPES,
            arrayOf(
                "application/*",  // Any application file
                "audio/*"
            )
        )

        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        startActivityForResult(intent, FILE_INTENT_REQUEST_CODE)
    }

    /**
     * Sends the selected classrooms only when at least one is chosen.
     */
    fun openMaterialPicker() {
        val intent = Intent(activity, MaterialAttachmentActivity::class.java)
        if (mSelectedClassroom.isNotEmpty()) {
            intent.putExtra(
                MaterialAttachmentActivity.SELECTED_CLASSROOM_KEY,
                mSelectedClassroom as Serializable
            )
        }
        startActivityForResult(intent, this.MATERIAL_INTENT_REQUEST_CODE)
    }


    /**
     * Any exception from addFile turns into a short toast.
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
     * Same handling as processFileFromCamera, for URIs from pickers.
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
     * inJustDecodeBounds reads only the image header and allocates no pixels.
     */
    private fun getIMGHeight(uri: Uri): Int {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(File(uri.path).absolutePath, options)
        return options.outHeight

    }

    private fun getIMGWidth(uri: Uri): Int {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(File(uri.path).absolutePath, options)
        return options.outWidth

    }

    /**
     * The file is copied through StorageUtils first, and a failed copy shows a toast and stops.
     * Without a category, it comes from the copy's extension. The method never refreshes the
     * listing, so callers do that afterwards.
     */
    private fun addFile(
        path: String,
        mCategory: Contract.Attachment?,
        alreadyUploaded: Boolean?,
        s3FilePath: String? = null
    ) {
        val activity = requireActivity()

        //TODO Verify if we are able to access the file for all platforms.
        var file = StorageUtils.createFileCopy(activity, Uri.parse(path))
        if (file == null) {
            ViewUtils.showToast(
                Toast.makeText(
                    activity,
                    getString(R.string.unable_to_access_file), Toast.LENGTH_SHORT
                ), 1
            )

            return
        }
        var mCategory = mCategory
        if (mCategory == null) {
            val extension = FileUtils.getExtension(Uri.fromFile(file).toString())
            mCategory = if (!TextUtils.isEmpty(extension)) {
                Utils.getAttachmentCategory(extension)
            } else {
                null
            }
        }
        val map = HashMap<Int, Any>()
        map[2] = file.absolutePath
        map[3] = FileUtils.getReadableFileSize(file.length().toInt())
        map[1] = mCategory!!
        val model = InstructionModel()
        model.title = file.name
        model.href = file.absolutePath
        model.alreadyUploaded = alreadyUploaded
        // The S3 path is stored only when alreadyUploaded is true and a path was given.
        if (alreadyUploaded == true) {
            if (s3FilePath != null) {
                model.s3FilePath = s3FilePath
            }
        }
        when (mCategory) {
            Contract.Attachment.IMAGE -> {
                model.fileMime = "image"
            }
            Contract.Attachment.FILE -> {
                model.fileMime = "file"
            }
            Contract.Attachment.AUDIO -> {
                model.fileMime = "audio"
            }
            Contract.Attachment.LINK -> {
                model.fileMime = "link"
            }
            Contract.Attachment.VIDEO -> {
                model.fileMime = "video"
            }
            else -> {
            }
        }


        // Only user-added entries are checked. The same file name with the same type shows a toast
        // and stops; the same name with another type is added.
        for (instructionModel in addAttachmentPostList) {
            if (instructionModel.title == file.name) {
                if (instructionModel.fileMime == model.fileMime) {
                    Toast.makeText(
                        requireActivity(),
                        getString(R.string.this_file_has_already_been_attached),
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
            }
        }

        if (mCategory === Contract.Attachment.IMAGE || mCategory === Contract.Attachment.VIDEO) {
            // Bounds are read from the local copy. BitmapFactory leaves the
            // size at -1 when it cannot decode the file, as with a video.
            model.height = getIMGHeight(Uri.fromFile(file))
            model.width = getIMGWidth(Uri.fromFile(file))

            // add image to first position
            if (addAttachmentPostList.isEmpty()) {
                this.addAttachmentPostList.add(0, model)
            } else if (addAttachmentPostList.size > 0) {
                if (addAttachmentPostList[0].fileMime != "image" && addAttachmentPostList[0].fileMime != "video") {
                    //add new image at pos 0
                    addAttachmentPostList.add(0, model)
                } else {
                    // getImagePosition returns the index of the first non-media entry, so the new
                    // image or video lands just after the existing ones. For example, [image,
                    // image, file] puts it at 2. If every entry is media, it returns the list size
                    // and the new one goes to the end.
                    addAttachmentPostList.add(getImagePosition(), model)
                }
            }
        } else {
            //simply add the path to the arraylist
            addAttachmentPostList.add(model)
        }
        // Every successful add hides the attachment sheet.
        attachmentBottomSheetListener.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
    }

    /**
     * Returns the index of the first entry that is neither image nor video, or the list size when
     * every entry is media.
     */
    private fun getImagePosition(): Int {
        for (i in addAttachmentPostList.indices) {
            if ((addAttachmentPostList[i].fileMime != "image" && addAttachmentPostList[i].fileMime != "video")) {
                return i
            }
        }
        return addAttachmentPostList.size
    }


    /**
     * Preloaded entries come first, then added ones. Images and videos gather in one group at the
     * front, typed by the first media item, and every other entry gets its own row. Example: two
     * images and four files give [images(2), file, file, file, OTHER], since position 5 turns into
     * OTHER.
     */
    fun setUpRecyclerViewForListingAttachment() {
        attachmentList.clear()
        val allAttachments = ArrayList<InstructionModel>()
        allAttachments.addAll(addPreloadedAttachmentPostList)
        allAttachments.addAll(addAttachmentPostList)
        val attachments = allAttachments.size
        for (position in 0 until attachments) {
            val model = allAttachments[position]
            //show the first MAX_ATTACHMENT_ADDED attachments added
            if (position < MAX_ATTACHMENT_ADDED) {
                if (model.fileMime == "image" || model.fileMime == "video") {
                    if (attachmentList.isEmpty()) {
                        val postAttachmentModel = PostAttachmentModel()
                        if (model.fileMime == "video") {
                            postAttachmentModel.attachmentType = AttachmentType.VIDEO.id
                        } else {
                            postAttachmentModel.attachmentType = AttachmentType.IMAGE.id
                        }
                        val imageList: MutableList<InstructionModel> = ArrayList()
                        imageList.add(model)
                        postAttachmentModel.images = imageList
                        attachmentList.add(postAttachmentModel)
                    } else {
                        //image and video should in first position
                        if (attachmentList[0].images == null) {
                            val postAttachmentModel = PostAttachmentModel()
                            if (model.fileMime == "video") {
                                postAttachmentModel.attachmentType = AttachmentType.VIDEO.id
                            } else {
                                postAttachmentModel.attachmentType = AttachmentType.IMAGE.id
                            }
                            val imageList: MutableList<InstructionModel> = ArrayList()
                            imageList.add(model)
                            postAttachmentModel.images = imageList
                            attachmentList.add(0, postAttachmentModel)
                        } else {
                            attachmentList[0].images!!.add(model)
                        }
                    }
                } else {
                    //other than image
                    val postAttachmentModel = PostAttachmentModel()
                    postAttachmentModel.instructionModel = model
                    when (model.fileMime) {
                        "file" -> {
                            postAttachmentModel.attachmentType = AttachmentType.FILE.id
                        }
                        "audio" -> {
                            postAttachmentModel.attachmentType = AttachmentType.AUDIO.id
                        }
                        "link" -> {
                            postAttachmentModel.attachmentType = AttachmentType.LINK.id
                        }
                        "gdrive" -> {
                            postAttachmentModel.attachmentType = AttachmentType.GDRIVE.id
                        }
                        "material" -> {
                            postAttachmentModel.attachmentType = AttachmentType.MATERIAL.id
                        }
                        "onedrive" -> {
                            postAttachmentModel.attachmentType = AttachmentType.ONEDRIVE.id
                        }
                        "image" -> {
                            postAttachmentModel.attachmentType = AttachmentType.IMAGE.id
                        }
                        "video" -> {
                            postAttachmentModel.attachmentType = AttachmentType.VIDEO.id
                        }
                    }
                    attachmentList.add(postAttachmentModel)
                }
            } else {
                //more means view all attachments

                val postAttachmentModel = PostAttachmentModel()
                postAttachmentModel.attachmentType = AttachmentType.OTHER.id
                attachmentList.add(postAttachmentModel)
                break
            }
        }
        attachmentAdapter.notifyDataSetChanged()
    }

    /**
     * Rebuilds every chip from mSelectedClassroom. A chip gets an avatar only for a non-empty
     * cover image. It then sets whether chips can be deleted and adds them to the layout.
     */
    private fun setUpClassroomChips(delete: Boolean) {
        /**
         * new chips added
         */
        mSelectedClassroomChips.clear()
        for (item in mSelectedClassroom) {
            val chip = Chip()
            val chip2 = Chip()
            if (item.coverImage != null && item.coverImage!!.isNotEmpty()) {
                chip.avatarUri = Uri.parse(item.coverImage)
                chip2.avatarUri = Uri.parse(item.coverImage)
            }
            chip.uid = item.id.toString()
            chip2.uid = item.id.toString()
            chip.name = item.name
            chip2.name = item.name
            mSelectedClassroomChips.add(chip)
        }
        /**
         * set the framework list of classrooms for selection
         */
        classroomChipsLayout.setChipsDeletable(delete)
        setUpClassroomChips()
    }


    /**
     * Counts user-added attachments only, not preloaded ones.
     */
    fun getTotalAttachmentAdded(): Int {
        return addAttachmentPostList.size
    }

    fun getOtherAttachmentsAdded(): Int {
        // Counts only newly added attachments. With 3 added, this returns -2.
        return getTotalAttachmentAdded() - MAX_ATTACHMENT_ADDED
    }

    private fun addLinkToAttachmentList() {
        onAddLink(getLinkFromClipboard())
    }

    /**
     * Returns the text of the first clip item only when URLUtil accepts it as a URL. Otherwise it
     * returns null.
     */
    fun getLinkFromClipboard(): String? {
        val clipBoard = activity?.getSystemService(
            Context.CLIPBOARD_SERVICE
        ) as ClipboardManager
        if (clipBoard.primaryClip != null && clipBoard.primaryClip!!
                .itemCount > 0 && clipBoard.primaryClip!!.getItemAt(
                0
            ) != null && clipBoard.primaryClip!!.getItemAt(
                0
            ).text != null
        ) {
            val item = clipBoard.primaryClip!!.getItemAt(0)
            val s = item.text.toString()
            if (URLUtil.isValidUrl(s)) {
                return s
            }
        }
        return null
    }

    /**
     * The width is set to 0 first and then grows to the measured width over 200 ms. The rich-text
     * card hides when the animation starts. The layout params are cast to
     * FrameLayout.LayoutParams, so editorLayout must sit in a FrameLayout.
     */
    private fun openAnim() {
        val anim = ValueAnimator.ofInt(0, editorLayoutMeasuredWidth)

        var layoutParams = editorLayout.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = 0
        editorLayout.layoutParams = layoutParams
        editorLayout.requestLayout()

        anim.duration = 200L
        anim.addUpdateListener {
            var layoutParams = editorLayout.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = (it.animatedValue as Int)
            editorLayout.layoutParams = layoutParams
            editorLayout.requestLayout()
        }

        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
                view?.findViewById<CardView>(R.id.rich_text_cardview)?.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        anim.start()
    }

    /**
     * The width first becomes MATCH_PARENT and then shrinks from the measured width to 0 over 200
     * ms. The rich-text card shows again when the animation ends.
     */
    private fun closeAnim() {
        var anim = ValueAnimator.ofInt(editorLayoutMeasuredWidth, 0)

        var layoutParams = editorLayout.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
        editorLayout.layoutParams = layoutParams
        editorLayout.requestLayout()

        anim.duration = 200L
        anim.addUpdateListener {
            var layoutParams = editorLayout.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = (it.animatedValue as Int)
            editorLayout.layoutParams = layoutParams
            editorLayout.requestLayout()
        }

        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                view?.findViewById<CardView>(R.id.rich_text_cardview)?.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        anim.start()
    }

    private fun showViewForQuestion() {
        dueDateView.visibility = View.GONE
        dueDateContainer.visibility = View.GONE

        pollContainer.visibility = View.VISIBLE
        pollView.visibility = View.VISIBLE
    }

    private fun showViewForThought() {
        dueDateView.visibility = View.GONE
        dueDateContainer.visibility = View.GONE

        pollContainer.visibility = View.GONE
        pollView.visibility = View.GONE
    }

    private fun showViewForHomework() {
        pollView.visibility = View.GONE
        pollContainer.visibility = View.GONE

        dueDateContainer.visibility = View.VISIBLE
        dueDateView.visibility = View.VISIBLE
    }

    /**
     * Unchecking clears both schedule labels, resets their colours and sets the host's schedule
     * date and time to 0 before hiding the section.
     */
    fun setUpViewForSchedule(isChecked: Boolean) {
        if (isChecked) {
            scheduleDateView.visibility = View.VISIBLE
            scheduleDateContainer.visibility = View.VISIBLE
        } else {
            txtScheduleDate.text = ""
            txtScheduleTime.text = ""

            DarkModeUtils.setUpColor(requireActivity(), txtScheduleTime, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f)
            DarkModeUtils.setUpColor(requireActivity(), txtScheduleDate, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f)

            (activity as ReshareActivity).postData
                ?.setSchedule_dueTime(0L)
            (activity as ReshareActivity).postData
                ?.setSchedule_dueDate(0L)
            scheduleDateView.visibility = View.GONE
            scheduleDateContainer.visibility = View.GONE
        }
    }

    /**
     * The dialog opens on today's date. The chosen day keeps the current time of day from
     * Calendar.getInstance. The value is stored in milliseconds in the host's post data. A date in
     * the current year shows only month and day; any other year adds the year.
     */
    private fun showDatePicker(varId: Int) {
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog =
            DatePickerDialog(
                this.requireActivity(),
                { view, year, monthOfYear, dayOfMonth ->
                    run {
                        val cal = Calendar.getInstance()
                        cal.set(year, monthOfYear, dayOfMonth)

                        val sdfDifferentYear = SimpleDateFormat("MMM dd, yyyy")
                        val sdf = SimpleDateFormat("MMM dd")

                        if (varId == R.id.txt_due_date) {
                            (getPostData()
                                ?.setHomework_dueDate(cal.timeInMillis))

                            if (year == c.get(Calendar.YEAR)) {
                                txtDueDate.text = sdf.format(Date(cal.timeInMillis))
                            } else {
                                txtDueDate.text = sdfDifferentYear.format(Date(cal.timeInMillis))
                            }
                            // If no time is set yet, the matching time ripple runs next and opens
                            // the time picker after 200 ms.
                            if (txtDueTime.text.isEmpty())
                                initiateDueTimeRippleAnimation()
                        } else {
                            (getPostData()
                                ?.setSchedule_dueDate(cal.timeInMillis))

                            if (year == c.get(Calendar.YEAR)) {
                                txtScheduleDate.text = sdf.format(Date(cal.timeInMillis))
                            } else {
                                txtScheduleDate.text = sdfDifferentYear.format(Date(cal.timeInMillis))
                            }

                            DarkModeUtils.setUpColor(requireActivity(), txtScheduleDate, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f)
                            if (txtScheduleTime.text.isEmpty())
                                initiateScheduleTimeRippleAnimation()
                        }
                    }
                },
                year,
                month,
                day
            )

        if (varId == R.id.txt_schedule_date) {
            // For scheduling, the minimum is one second before now, so earlier days cannot be
            // chosen.
            datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000
        }
        datePickerDialog.show()
    }


    /**
     * Uses today's date with the picked hour and minute, with seconds and milliseconds zeroed, in
     * 12-hour form. Example: 14:05 shows as "02:05 PM". If the matching date is empty, its picker
     * follows through the ripple.
     */
    private fun showTimePicker(viewId: Int) {
        val currentTime = Calendar.getInstance()
        val hour = currentTime[Calendar.HOUR_OF_DAY]
        val minute = currentTime[Calendar.MINUTE]
        TimePickerDialog(activity, { _, hour, minute ->
            val time: Calendar = Calendar.getInstance()
            time.set(Calendar.HOUR_OF_DAY, hour)
            time.set(Calendar.MINUTE, minute)
            time.set(Calendar.SECOND, 0)
            time[Calendar.MILLISECOND] = 0
            val sdf = SimpleDateFormat("hh:mm a")
            if (viewId == R.id.txt_due_time) {
                getPostData()?.homework_dueTime = time.timeInMillis
                txtDueTime.text = sdf.format(Date(time.timeInMillis)).uppercase(Locale.getDefault())
                if (txtDueDate.text.isEmpty()) {
                    initiateDueDateRippleAnimation()
                }
            } else {
                getPostData()?.schedule_dueTime = time.timeInMillis
                txtScheduleTime.text = sdf.format(Date(time.timeInMillis)).uppercase(Locale.getDefault())
                DarkModeUtils.setUpColor(
                    requireActivity(),
                    txtScheduleTime,
                    DarkModeEnum.BACKGROUND_TEXT_COLOR,
                    1.0f
                )
                if (txtScheduleDate.text.isEmpty()) {
                    initiateScheduleDateRippleAnimation()
                }
            }
        }, hour, minute, false).show()
    }

    /**
     * Returns the host's postData, which is a different object from mPostData, and returns null
     * when the host is not a ReshareActivity.
     */
    private fun getPostData(): CreateNewPostActivity.NewPostData? {
        return when (activity) {
            is ReshareActivity -> {
                (requireActivity() as ReshareActivity).postData
            }
            else -> {
                null
            }
        }
    }

    fun getLinkStyle(): ARE_Style_Link {
        return linkToolItem.style as ARE_Style_Link
    }

    /**
     * Returns the live list, so changes made by the caller affect this fragment.
     */
    fun getSelectedClassroom(): ArrayList<Classroom> {
        return mSelectedClassroom
    }

    /**
     * Returns a copy of the user-added attachments.
     */
    fun getAttachmentList(): ArrayList<InstructionModel> {
        val list = ArrayList<InstructionModel>()
        list.addAll(addAttachmentPostList)
        return list
    }

    fun getAttachmentListForAllAttachment(): ArrayList<InstructionModel> {
        val list = ArrayList<InstructionModel>()
        list.addAll(addPreloadedAttachmentPostList)
        list.addAll(addAttachmentPostList)
        return list
    }

    /**
     * Uses the same grouping as the listing but without the five-entry cap, and then flattens it.
     * Example: [file, image, link, video] becomes the groups [media(image, video), file, link],
     * which flatten to [image, video, file, link].
     */
    fun getAttachmentListForSharedTransition(): ArrayList<InstructionModel> {
        val instructionModels = ArrayList<InstructionModel>()
        val mList = ArrayList<PostAttachmentModel>()
        val instructionModelSendList = ArrayList<InstructionModel>()
        instructionModels.addAll(addPreloadedAttachmentPostList)
        instructionModels.addAll(addAttachmentPostList)


        // Images and videos are collected into one entry kept at the head of the list
        for (i in instructionModels.indices) {
            val instructionModel = instructionModels[i]
            if (instructionModel.fileMime == "image" || instructionModel.fileMime == "video") {
                if (mList.isEmpty()) {
                    val attachmentModel = PostAttachmentModel()
                    attachmentModel.attachmentType = when (instructionModel.fileMime) {
                        "image" -> {
                            AttachmentType.IMAGE.id
                        }
                        else -> {
                            AttachmentType.VIDEO.id
                        }
                    }
                    val list = ArrayList<InstructionModel>()
                    list.add(instructionModel)
                    attachmentModel.images = list
                    mList.add(attachmentModel)

                } else if (mList[0].images == null) {
                    val attachmentModel = PostAttachmentModel()
                    attachmentModel.attachmentType = when (instructionModel.fileMime) {
                        "image" -> {
                            AttachmentType.IMAGE.id
                        }
                        else -> {
                            AttachmentType.VIDEO.id
                        }
                    }
                    val list = ArrayList<InstructionModel>()
                    list.add(instructionModel)
                    attachmentModel.images = list
                    mList.add(0, attachmentModel)
                } else {
                    mList[0].images.add(instructionModel)

                }
            } else {
                val attachmentModel = PostAttachmentModel()
                attachmentModel.instructionModel = instructionModel
                when (instructionModel.fileMime) {
                    "file" -> {
                        attachmentModel.attachmentType = AttachmentType.FILE.id
                    }
                    "image" -> {
                        attachmentModel.attachmentType = AttachmentType.IMAGE.id
                    }
                    "link" -> {
                        attachmentModel.attachmentType = AttachmentType.LINK.id
                    }
                    "audio" -> {
                        attachmentModel.attachmentType = AttachmentType.AUDIO.id
                    }
                    "material" -> {
                        attachmentModel.attachmentType = AttachmentType.MATERIAL.id
                    }
                    "onedrive" -> {
                        attachmentModel.attachmentType = AttachmentType.ONEDRIVE.id
                    }
                    "gdrive" -> {
                        attachmentModel.attachmentType = AttachmentType.GDRIVE.id
                    }
                    "video" -> {
                        attachmentModel.attachmentType = AttachmentType.VIDEO.id
                    }

                }
                mList.add(attachmentModel)
            }
        }
        mList.forEach {
            if(it.images!=null){
                instructionModelSendList.addAll(it.images!!)
            }else{
                if(it.instructionModel!=null){
                    instructionModelSendList.add(it.instructionModel!!)
                }
            }
        }
        return instructionModelSendList
    }

    /**
     * Returns the live list, not a copy.
     */
    fun getPreloadedAttachmentList(): ArrayList<InstructionModel> {
        return addPreloadedAttachmentPostList
    }

    /**
     * The listing is not refreshed here, unlike updateAttachmentList.
     */
    fun updatePreloadedAttachmentList(mList: ArrayList<InstructionModel>?) {
        addPreloadedAttachmentPostList.clear()
        if (mList != null) {
            addPreloadedAttachmentPostList.addAll(mList)
        }
    }

    fun updateAttachmentList(mList: ArrayList<InstructionModel>?) {
        addAttachmentPostList.clear()
        if (mList != null) {
            addAttachmentPostList.addAll(mList)
        }
        setUpRecyclerViewForListingAttachment()
    }

    fun getContentFromRichTextEditor(): String {
        // Empty text gives "". Otherwise it returns the editor's HTML with all newlines removed.
        return if (edRichText.text!!.isEmpty()) "" else edRichText.html.toString().replace("\n", "")
    }

    /**
     * A count of 0 or less puts back the "create poll" state with its icon.
     */
    fun updatePollOptionCount(count: Int) {
        if (count > 0) {
            txtPoll.text = getString(R.string.poll_added)
            txtPollOptionCount.text = count.toString() + " " + if (count > 1) "Options" else "Option"
            txtPollOptionCount.visibility = View.VISIBLE
            ivPoll.visibility = View.GONE
            DarkModeUtils.setUpColor(
                requireActivity(),
                txtPoll,
                DarkModeEnum.BACKGROUND_TEXT_COLOR,
                1.0f
            )
        } else {
            this.txtPollOptionCount.visibility = View.GONE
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
     * Hides the date, schedule, share and poll sections while the keyboard is up.
     */
    fun onKeyboardShown() {
        dueDateContainer.visibility = View.GONE
        dueDateView.visibility = View.GONE
        scheduleDateContainer.visibility = View.GONE
        scheduleDateView.visibility = View.GONE
        shareWithContainer.visibility = View.GONE
        pollContainer.visibility = View.GONE
        pollView.visibility = View.GONE

    }

    /**
     * The share row always comes back. Scheduling returns only when the host's switch is on, the
     * due date only for HOMEWORK and the poll only for QUESTION.
     */
    fun onKeyboardHidden() {
        shareWithContainer.visibility = View.VISIBLE
        if (activity is ReshareActivity) {
            if ((activity as ReshareActivity).isScheduleSwitchChecked) {
                scheduleDateContainer.visibility = View.VISIBLE
                scheduleDateView.visibility = View.VISIBLE
            }
        }
        if (postType == Contract.PostType.HOMEWORK) {
            dueDateContainer.visibility = View.VISIBLE
            dueDateView.visibility = View.VISIBLE
        } else if (postType == Contract.PostType.QUESTION) {
            pollContainer.visibility = View.VISIBLE
            pollView.visibility = View.VISIBLE
        }
    }


    // ~ Methods ################################

    fun loadFailedPost(mPostData: CreateNewPostActivity.NewPostData?) {
        // The times are read as seconds and multiplied by 1000. Classrooms come from the local
        // database, and ones not found there are dropped. Poll options show even when the list is
        // empty.
        attachmentList.clear()
        if (mPostData != null) {


            if (mPostData.homework_dueDate != 0L || mPostData.homework_dueTime != 0L) {
                dueDateView.visibility = View.VISIBLE
                dueDateContainer.visibility = View.VISIBLE
                if (mPostData.homework_dueDate != 0L) {
                    val dateFormat = SimpleDateFormat("dd MMM, yyyy")
                    txtDueDate.text = dateFormat.format(Date(mPostData.homework_dueDate * 1000))
                }
                if (mPostData.homework_dueTime != 0L) {
                    val dateFormat = SimpleDateFormat("hh:mm a")
                    txtDueTime.text = dateFormat.format(Date(mPostData.homework_dueTime * 1000))
                }
            }
            if (mPostData.schedule_dueDate != 0L || mPostData.schedule_dueTime != 0L) {
                scheduleDateContainer.visibility = View.VISIBLE
                scheduleDateView.visibility = View.VISIBLE
                if (mPostData.schedule_dueDate != 0L) {
                    val dateFormat = SimpleDateFormat("dd MMM, yyyy")
                    txtScheduleDate.text =
                        dateFormat.format(Date(mPostData.schedule_dueDate * 1000))
                }
                if (mPostData.schedule_dueTime != 0L) {
                    val dateFormat = SimpleDateFormat("hh:mm a")
                    txtScheduleTime.text =
                        dateFormat.format(Date(mPostData.schedule_dueTime * 1000))
                }
            }
            mSelectedClassroom.clear()
            if (mPostData.chosenClassrooms != null) {
                for (cls in mPostData.chosenClassrooms!!) {
                    // The database lookup runs synchronously here, once for each chosen classroom.
                    val clsEntity =
                        AppDataBase.getDatabaseInstance(requireActivity())
                            .classroomDao()
                            .getClassroomByIdMain(cls.nid.toString())
                    if (clsEntity != null) {
                        val imgUrl = clsEntity.classroomImage
                        val perm = clsEntity.classroomPermission
                        val name = clsEntity.classroomName
                        val classroom = Classroom(cls.nid)
                        classroom.name = name
                        classroom.image = imgUrl
                        classroom.coverImage = imgUrl
                        classroom.permissions = perm
                        mSelectedClassroom.add(classroom)
                    }
                }
            }
            setUpClassroomChips(true)
            if (mPostData.poll_options != null) {
                pollContainer.visibility = View.VISIBLE
                pollView.visibility = View.VISIBLE
                txtPollOptionCount.text =
                    mPostData.poll_options!!.size.toString() + " " + getString(
                        if (mPostData.poll_options!!.size > 1)
                            R.string.options
                        else R.string.option
                    )
            }
            if (mPostData.postText != null) {
                // Strip user, quiz, node and page mention tags before loading the text into the editor
                val youtubePattern = "@.*?]"
                val compiledPattern = Pattern.compile(youtubePattern)
                // The pattern matches from "@" to the nearest "]". For example, in "a @x user] b"
                // the match "@x user]" contains "user" and is removed.
                val matcher = compiledPattern.matcher(mPostData.postText!!)

                while (matcher.find()) {
                    val strVal = matcher.group(0)
                    if (strVal.contains("user") || strVal.contains("quizng") || strVal.contains("node") || strVal.contains(
                            "page"
                        )
                    ) {
                        mPostData.postText = mPostData.postText!!.replace(strVal, "")
                    }

                }
                edRichText.fromHtml(mPostData.postText)
            }
            if (mPostData.attachments != null) {


                addAttachmentPostList.clear()


                if (mPostData.attachments != null) {
                    for (attachment in mPostData.attachments!!) {


                        // Link maps read the URL from key 4 and, when present, thumbnail,
                        // description and title from keys 12, 13 and 14. They become link
                        // attachments.
                        if (attachment.containsValue(Contract.Attachment.LINK)) {
                            if (attachment[4].toString().isNotEmpty()) {

                                val previewLinkModel = PreviewLinkModel()
                                if (attachment.containsKey(4))
                                    previewLinkModel.link = attachment[4] as String
                                if (attachment.containsKey(4))
                                    previewLinkModel.url = attachment[4] as String
                                if (attachment.containsKey(4))
                                    previewLinkModel.href = attachment[4] as String
                                if (attachment.containsKey(12))
                                    previewLinkModel.thumbnail = attachment[12] as String
                                if (attachment.containsKey(13))
                                    previewLinkModel.description = attachment[13] as String
                                if (attachment.containsKey(14))
                                    previewLinkModel.title = attachment[14] as String


                                val instructionModel = InstructionModel()
                                instructionModel.previewLinkModel = previewLinkModel
                                instructionModel.fileMime = "link"
                                addAttachmentPostList.add(instructionModel)
                                setUpRecyclerViewForListingAttachment()
                            }

                        } else {

                            // File maps give the path under key 2. The key 9 flag is passed to
                            // addFile as alreadyUploaded and the key 11 value as the S3 path.
                            val filePath = attachment[2].toString()

                            var markFailed = false
                            if (attachment.containsKey(9)) {
                                markFailed = attachment[9] as Boolean
                            }

                            var s3Path: String? = null
                            if (attachment.containsKey(11)) {
                                s3Path = attachment[11] as String
                            }
                            if (attachment.containsValue(Contract.Attachment.IMAGE)) {
                                addFile(filePath, Contract.Attachment.IMAGE, markFailed, s3Path)
                            } else if (attachment.containsValue(Contract.Attachment.VIDEO)) {
                                addFile(filePath, Contract.Attachment.VIDEO, markFailed, s3Path)
                            } else if (attachment.containsValue(Contract.Attachment.AUDIO)) {
                                addFile(filePath, Contract.Attachment.AUDIO, markFailed, s3Path)
                            } else if (attachment.containsValue(Contract.Attachment.FILE)) {
                                addFile(filePath, Contract.Attachment.FILE, markFailed, s3Path)

                            } else if (attachment.containsValue(Contract.Attachment.GIF)) {
                                addFile(filePath, Contract.Attachment.IMAGE, markFailed, s3Path)

                            }
                        }
                    }

                    // After the listing is refreshed, the attachments are cleared from the given
                    // data.
                    setUpRecyclerViewForListingAttachment()

                    mPostData.attachments?.clear()

                }

            }
        }
    }


    /**
     * Example: a QUESTION with two host poll options and no text is not empty. A THOUGHT with no
     * text and no rows in attachmentList is empty. attachmentList reflects the last refresh.
     */
    fun checkIfPostEmpty(): Boolean {
        return edRichText.getText()!!.length <= 0 && (postType !== Contract.PostType.QUESTION || getPostData()?.poll_options == null || getPostData()?.poll_options!!.isEmpty()) && attachmentList.isEmpty()

    }

    /**
     * Returns null unless the fragment under the recorder tag is a PostAudioRecorderFragment.
     */
    private fun getPostAudioRecorderFragment(): PostAudioRecorderFragment? {
        return if (childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) != null && childFragmentManager.findFragmentByTag(
                AUDIO_RECORDER_TAG_FRAGMENT
            ) is PostAudioRecorderFragment
        ) {
            childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) as PostAudioRecorderFragment
        } else {
            null
        }
    }

    /**
     * Colours are applied again on every resume, and the screen view is reported with a path
     * pattern and a title.
     */
    override fun onResume() {
        super.onResume()
        setUpColor()
        Utils.trackingScreenViews("/newsfeed/*", "Reshare Post")
    }

    /**
     * Does nothing while the fragment is not added. It recolours the editor, containers, labels
     * and dividers through DarkModeUtils, then refreshes the close indicator and the attachment
     * list.
     */
    fun setUpColor() {
        if (isAdded) {
            quote?.setUpColor()
            getPostAudioRecorderFragment()?.setUpColor()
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
            DarkModeUtils.setUpColor(
                requireActivity(),
                editorTopView,
                DarkModeEnum.BACKGROUND_BORDER,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                txtPollOptionCount,
                DarkModeEnum.PRIMARY_TEXT_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                editorView,
                DarkModeEnum.BACKGROUND_BORDER,
                1f
            )

            DarkModeUtils.setUpColor(
                requireActivity(),
                parentLayout,
                DarkModeEnum.BACKGROUND_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                parentLayout.findViewById<ViewGroup>(R.id.editor_layout),
                DarkModeEnum.SURFACE_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                parentLayout.findViewById<ViewGroup>(R.id.rich_text_container),
                DarkModeEnum.BACKGROUND_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                parentLayout.findViewById<CardView>(R.id.rich_text_cardview),
                DarkModeEnum.SURFACE_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                shareWithContainer,
                DarkModeEnum.BACKGROUND_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                attachmentRecycler,
                DarkModeEnum.BACKGROUND_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                edRichText as View,
                DarkModeEnum.BACKGROUND_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                attachmentContainerParent,
                DarkModeEnum.SURFACE_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                scheduleDateContainer,
                DarkModeEnum.BACKGROUND_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                dueDateContainer,
                DarkModeEnum.BACKGROUND_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                pollContainer,
                DarkModeEnum.BACKGROUND_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                dueDateView,
                DarkModeEnum.BACKGROUND_BORDER,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                pollView,
                DarkModeEnum.BACKGROUND_BORDER,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                scheduleDateView,
                DarkModeEnum.BACKGROUND_BORDER,
                1f
            )

            DarkModeUtils.setUpColor(
                requireActivity(),
                parentLayout.findViewById<TextView>(R.id.txt_add_to_your_post),
                DarkModeEnum.TITLE_TEXT_COLOR,
                1f
            )
         
            DarkModeUtils.setUpColor(
                requireActivity(),
                edRichText,
                DarkModeEnum.SURFACE_BORDER_COLOR,
                1f
            )

            DarkModeUtils.setUpColor(
                requireActivity(),
                txtScheduleTime,
                DarkModeEnum.BACKGROUND_TEXT_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                txtScheduleDate,
                DarkModeEnum.BACKGROUND_TEXT_COLOR,
                1f
            )

            DarkModeUtils.setUpColor(
                requireActivity(),
                txtDueDate,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1f
            )

            DarkModeUtils.setUpColor(
                requireActivity(),
                txtDueTime,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1f
            )

            DarkModeUtils.setUpColor(
                requireActivity(),
                scheduleDateView,
                DarkModeEnum.BACKGROUND_BORDER,
                1f
            )

            DarkModeUtils.setUpColor(
                requireActivity(),
                scheduleDateView,
                DarkModeEnum.BACKGROUND_BORDER,
                1f
            )

            DarkModeUtils.setUpColor(
                requireActivity(),
                txtScheduleLabel,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1f
            )

            DarkModeUtils.setUpColor(
                requireActivity(),
                txtShare,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1f
            )

            DarkModeUtils.setUpColorHint(
                requireActivity(),
                edRichText,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1f
            )


            // Without post data the poll label keeps the highlighted colour
            val pollOptions = mPostData?.poll_options
            // With post data but no poll options, the poll label uses the secondary colour.
            if (mPostData != null && (pollOptions == null || pollOptions.isEmpty())) {
                DarkModeUtils.setUpColor(
                    requireActivity(),
                    txtPoll,
                    DarkModeEnum.SECONDARY_TEXT_COLOR,
                    1f
                )
            } else {
                DarkModeUtils.setUpColor(
                    requireActivity(),
                    txtPoll,
                    DarkModeEnum.BACKGROUND_TEXT_COLOR,
                    1f
                )
            }


            DarkModeUtils.setUpColor(
                requireActivity(),
                edRichText,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1f
            )

            closeEditor?.updateCloseIndicator(activity)
            attachmentAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Shows the recorder's alert with a message formatted with the app name.
     */
    override fun onAudioRecordingStopped() {
        PostAudioRecorderFragment.showAlertDialog(
            requireActivity(),
            null,
            getString(R.string.audio_recorder_inactive_message, getString(R.string.app_name))
        )
    }

    // Chip selection needs no handling in this fragment.
    override fun onChipSelected(addedChip: Chip?) {
    }

    /**
     * Always throws the given throwable, so the declared RuntimeException is never returned.
     */
    private fun <T : Throwable> rethrow(thrown: Throwable): RuntimeException {
        throw thrown
    }
}
