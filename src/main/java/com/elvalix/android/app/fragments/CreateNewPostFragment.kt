/*
 * Runs the post composer screen: a rich text editor with mention and hash tag suggestions, a
 * classroom chip picker, attachment pickers, schedule and due date fields and a poll summary.
 * Picker results arrive through activity result launchers, and server responses arrive as EventBus
 * events from ServiceHelper. Most results append an InstructionModel to addAttachmentPostList, and
 * setUpRecyclerViewForListingAttachment then rebuilds the display list that the adapter shows.
 * Classroom choices live in mSelectedClassroom and are mirrored as chips; changing them clears the
 * hash tags and refetches class tags when exactly one classroom is chosen. The host is cast to
 * CreateNewPostActivity throughout, and onCreateView sets up EventBus and the launchers before any
 * request or launch can happen.
 */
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
import android.text.Editable
import android.text.Spannable
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import com.fasterxml.jackson.core.JsonProcessingException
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
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import com.elvalix.android.app.views.editor.spans.AreUrlSpan
import de.greenrobot.event.EventBus
import android.transition.AutoTransition
import android.transition.Transition
import android.transition.TransitionManager
import android.widget.FrameLayout
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.elvalix.android.app.activity.ShareClassroomPostActivity
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_RemoveFormat
import android.app.Activity
import android.graphics.Typeface
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.elvalix.android.app.views.ChipView.GlideRenderer
import com.elvalix.android.app.utils.Utils
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.elvalix.android.app.utils.ViewUtils
import android.net.Uri
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.elvalix.android.app.models.PreviewLinkModel
import android.widget.Toast
import androidx.activity.result.ActivityResult
import com.elvalix.android.app.activity.MaterialAttachmentActivity
import com.elvalix.android.app.models.OneDriveModel
import com.elvalix.android.app.views.drive.DrivePickerActivity
import android.Manifest
import android.content.ClipboardManager
import android.content.pm.PackageManager
import android.provider.MediaStore
import android.text.TextUtils
import android.webkit.URLUtil
import com.ipaulpro.afilechooser.utils.FileUtils
import com.elvalix.android.app.activity.GdriveFilePickerActivity
import com.elvalix.android.app.activity.OneDrivePickerActivity
import com.elvalix.android.app.enums.AttachmentType
import com.elvalix.android.app.utils.StorageUtils
import java.io.Serializable
import android.animation.Animator
import android.animation.ValueAnimator
import android.app.DatePickerDialog
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.utils.DarkModeUtils
import java.util.Calendar
import android.app.TimePickerDialog
import android.widget.DatePicker
import java.text.SimpleDateFormat
import java.util.Date
import androidx.lifecycle.Observer
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.entity.ClassroomEntity
import com.elvalix.android.app.enums.MediaRecordingState
import java.util.regex.Pattern

/**
 * The editor toolbar, chip layout, hash tag adapter, attachment adapter and audio recorder call
 * back into the fragment through the interfaces listed here.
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
    /**
     * At most one snackbar is kept; createShareClassroomIntent dismisses the earlier one before it
     * makes a new one.
     */
    private var mSnackbar: Snackbar? = null
    /**
     * onUpdateText fills this with at most one Mentions, whose groups are the classroom ids shared
     * by every tagged item; createShareClassroomIntent passes it to the share screen.
     */
    private var mListSelectedMention: ArrayList<Mentions> = ArrayList()
    /**
     * Lets the clipboard paste prompt appear only once. It starts true and is set false when the
     * prompt is shown or when onUpdateText reports a text change.
     */
    private var showPasteContainer = true
    private lateinit var editorLayout: LinearLayout
    private lateinit var editorTopView: View
    /**
     * Mention suggestion popup. It is created on the first showMentionPopup call and reused, and
     * it is null until then, so code that only re-shows it does nothing before that first call.
     */
    private var popupWindow: PopupWindow? = null
    private lateinit var txtPaste: TextView
    private lateinit var txtLink: TextView
    private lateinit var clipboardPasteLinkContainer: LinearLayout

    /**
     * Editor width read after the first layout pass in setUpToolbar. openAnim and closeAnim
     * animate between 0 and this value, and it stays 0 if the layout reported no width.
     */
    private var editorLayoutMeasuredWidth = 0

    /** Whether the pasted text is kept as a link; the paste button clears it. */
    private var isLink = false

    /** State of the rich text card: none or collapsed. */
    private enum class RICH_TEXT_STATE { NONE, COLLAPSE }

    private var richTextState = RICH_TEXT_STATE.NONE

    /** Holds the latest text of the editor, updated on every change. */
    private val textContentWrapper = object {
        var edRichText: String? = null
    }

    private lateinit var parentLayout: RelativeLayout
    lateinit var txtPollOptionCount: TextView
    private lateinit var postSettingCollapsedContainer: RelativeLayout
    private lateinit var hashTagRecyclerView: RecyclerView
    /**
     * Hash tags that are used in the text. onEditorTextChanged and insertHashTag move tags between
     * this set and mListHashTag, the suggestion list that the hash tag adapter shows.
     */
    private var hashTagSelectedSet: MutableSet<PostHashTagModel> = mutableSetOf()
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
    /**
     * Post data taken from the fragment arguments. It is separate from the postData property,
     * which reads the host activity's copy.
     */
    private var mPostData: CreateNewPostActivity.NewPostData? = null
    private lateinit var ivBottomSchedule: ImageView
    private lateinit var txtDueDate: TextView
    private lateinit var txtDueTime: TextView
    private lateinit var dueDateContainer: LinearLayout
    private lateinit var dueDateView: View
    private lateinit var attachmentRecycler: RecyclerView
    private lateinit var mClassroomViewModel: ClassroomViewModel
    /**
     * Drive item picked most recently. It is kept so that the drive share response can build its
     * attachment from it.
     */
    private var mGoogleDriveModel: GoogleDriveModel? = null
    private lateinit var helper: ServiceHelper
    /**
     * Mention searches run through tagHelper, and onInitiateApi and onUpdateText cancel its
     * requests on every change. All other requests use helper, so those cancels leave them
     * running.
     */
    private lateinit var tagHelper: ServiceHelper
    private lateinit var draftBottomSheetListener: DraftBottomSheetListener
    private lateinit var attachmentBottomSheetListener: AttachmentBottomSheetListener
    private lateinit var attachmentAdapter: CreatePostAttachmentAdapter
    private lateinit var loadPollFragmentListener: LoadPollFragmentListener
    private lateinit var initiateSharedTransitionListener:InitiateSharedTransitionListener
    /**
     * One progress dialog shared by link previews and drive shares; the response branches in
     * onEventMainThread dismiss it.
     */
    private var mDriveProgressDialog: ProgressDialog? = null
    private lateinit var postType: Contract.PostType
    private lateinit var attachmentContainerLayout: RelativeLayout
    private lateinit var classroomChipsLayout: ChipsInputLayout
    private lateinit var classroomInputLayout: LinearLayout
    /**
     * Set in onAttach from the host and called whenever the classroom selection changes.
     */
    internal lateinit var checkAnnouncementCommentListener: CheckAnnouncementCommentListener
    private lateinit var mentionAdapter: MentionAdapter
    /**
     * Set by the host through enableDisablePersonalizedPost. While it is on and one classroom is
     * chosen, createShareClassroomIntent refuses to open the share screen.
     */
    private var personalizedPostEnabled = false

    /**
     * Chips that mirror mSelectedClassroom. setUpClassroomChips(Boolean) rebuilds them from the
     * classrooms, and each chip's uid holds its classroom id as text.
     */
    private val mSelectedClassroomChips = ArrayList<Chip>()
    val mSelectedClassroom = ArrayList<Classroom>()
    private val AUDIO_RECORDER_TAG_FRAGMENT = "AUDIO_RECORDER_TAG_FRAGMENT"
    /**
     * Number of source attachments that are listed one by one; any further ones collapse into a
     * single OTHER entry in the display list.
     */
    private val MAX_ATTACHMENT_ADDED = 5
    private val TAG_HELPER = "TAG_HELPER"
    /**
     * Every attachment of the post, in order, with addFile keeping image and video items at the
     * front. attachmentList is only a display copy rebuilt from this list.
     */
    private val addAttachmentPostList: ArrayList<InstructionModel>
    /**
     * Display list handed to attachmentAdapter. Only setUpRecyclerViewForListingAttachment and
     * loadFailedPost change it.
     */
    private val attachmentList = ArrayList<PostAttachmentModel>()
    /**
     * The same list instance is handed to MentionAdapter, so after the adapter is built it is only
     * changed in place with clear and add and is never reassigned.
     */
    private var mentionList: MutableList<Mentions> = ArrayList()

    /**
     * File URI text for the camera's output. getImageUri makes it before launch, and it is kept in
     * the saved state so the capture result can still find the file if the fragment is recreated.
     */
    private var imageUri: String? = null
    /**
     * Output URI given to the video camera; it is used when the result carries no URI.
     */
    private var videoUri: Uri? = null
    /**
     * False when no post data was passed in the arguments.
     */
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

    /**
     * Host callbacks that onAttach picks up when the host implements them.
     */
    interface LoadPollFragmentListener {
        fun onLoadPollFragment()
    }

    interface DraftBottomSheetListener {
        fun onDraftBottomSheet(bottomSheet: Int)
    }

    interface InitiateSharedTransitionListener {
        fun onInitiateSharedTransition(
            instructionModel: InstructionModel?,
            view: View,
            position: Int,
            mList: ArrayList<InstructionModel>
        )
    }

    interface AttachmentBottomSheetListener {
        fun onAttachmentBottomSheet(state: Int)
    }


    /**
     * Receives the selected classrooms whenever they change, along with whether the personalized
     * and parent options should be visible.
     */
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

    /**
     * Each listener is stored only if the host implements its interface. A listener left unset
     * stays uninitialized and throws on first use, so the host must implement every interface
     * whose callback the fragment reaches.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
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

    /**
     * Runs when the tag tool reports a text change. It hides the paste prompt, closes the mention
     * popup and cancels pending mention searches. It then works out the classroom groups that all
     * tagged items share and drops material attachments whose tag is gone from the text.
     */
    override fun onUpdateText() {
        // The views used below exist only while the fragment is added.
        if (!isAdded)
            return
        showPasteContainer = false
        clipboardPasteLinkContainer.visibility = View.GONE
        val mentionsList = ArrayList<Mentions>()
        val taggedList = ArrayList<Mentions>()

        mListSelectedMention.clear()

        if (popupWindow != null) {
            if (popupWindow!!.isShowing) {
                popupWindow?.dismiss()
            }
        }

        tagHelper.cancelRequests()
        // All mention spans in the whole text. Items whose userKey is "user" take no part in
        // grouping or in material matching.
        val atSpan: Array<AreAtSpan> = edRichText.editableText.getSpans(0, edRichText.editableText.length, AreAtSpan::class.java)
        for (item in atSpan) {
            if (item.userKey != "user") {
                val mentions = Mentions()
                mentions.entityId = item.entityId.toInt()
                taggedList.add(mentions)
                val groupList: ArrayList<Int>?
                groupList = if (item.groupIdStr != null) {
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
        // Example: groups [1,2,3], [2,3] and [3,4] leave selectedIds as [3], and groups with no
        // shared id leave it empty.
        if (mentionsList.isNotEmpty()) {
            // Get the first list and copy its elements
            selectedIds.addAll(mentionsList[0].groups)

            // Retain only the elements that are present in all lists
            for (i in 1 until mentionsList.size) {
                val currentGroups = mentionsList[i].groups
                selectedIds.retainAll(currentGroups)
            }
        } else {
            // With no grouped mentions, the classroom id of the post data in the activity intent
            // is used, unless that id is 0.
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
            // One entry is added, carrying the intersected groups, and only when at least one
            // non-user mention exists. With none, mListSelectedMention stays empty.
            if (item.userKey != "user") {
                val mentions = Mentions()
                mentions.groups = selectedIds
                mListSelectedMention.add(mentions)
                break // Breaks out of the loop after the first item is added
            }
        }

        // Removes at most one "material" attachment per call. It drops the first one whose entity
        // id matches no tagged mention in the text, refreshes the list and stops. Further
        // unmatched materials wait for later text changes.
        var i = 0

        while (i < addAttachmentPostList.size) {
            var exists = false

            if (addAttachmentPostList[i].fileMime == "material") {
                for (item in taggedList) {
                    if (addAttachmentPostList[i].materialModel?.entityId == item.entityId) {
                        exists = true
                        break
                    }
                }

                if (!exists) {
                    // removeAt shifts later items left, and the loop stops here instead of moving
                    // i forward.
                    addAttachmentPostList.removeAt(i)
                    setUpRecyclerViewForListingAttachment()
                    break
                }
            }

            i++
        }
    }

    /**
     * When a chip is deleted, its classroom is removed, the per-classroom hash tags are cleared
     * and the new selection goes to the host. Class tags are refetched if exactly one classroom is
     * left. The chip layout is then emptied and refilled 200 ms later from
     * mSelectedClassroomChips, which no longer holds the removed chip.
     */
    override fun onChipDeselected(removedChip: Chip?) {
        if (removedChip != null) {
            mSelectedClassroomChips.remove(removedChip)
            try {
                // A non-numeric uid, such as the overflow chip's, removes no classroom and only
                // refreshes the chips. Removing the Classroom only works if its equality matches on
                // the id given here.
                val classroom = removedChip.uid.toIntOrNull()?.let { Classroom(it) }
                if (classroom != null) mSelectedClassroom.remove(classroom)
                mListHashTag.clear()
                hashTagAdapter.notifyDataSetChanged()
                hashTagContainer.visibility = View.GONE
                checkAnnouncementCommentListener.onCheckAnnouncement(mSelectedClassroom)
                checkAnnouncementCommentListener.onCheckCommentLocking(mSelectedClassroom)
                checkAnnouncementCommentListener.onCheckAnonymous(mSelectedClassroom)
                if (mSelectedClassroom.isNotEmpty()&&mSelectedClassroom.size==1)
                    helper.getClassTags(mSelectedClassroom[0].id.toString())
                val fragment=this
                // The observer is taken off before clearing. Only the posted block in
                // setUpClassroomChips adds it back, just before the chips that fit are re-added.
                classroomChipsLayout.removeSelectionObserver(this)
                classroomChipsLayout.clearSelectedChips()
                classroomChipsLayout.setMaxRows(3)
                // setUpClassroomChips() with no argument reuses the existing chip list instead of
                // rebuilding it from the classrooms.
                Handler().postDelayed({ setUpClassroomChips() }, 200)
            } catch (ignored: Exception) {
            }
        }
    }


    /**
     * Called when a suggested tag is tapped. The tag moves from the suggestions to the selected
     * set, and " #term" is inserted at the selection end, so the term math adds " #math". The row
     * hides once no suggestions remain.
     */
    override fun insertHashTag(hashTag: PostHashTagModel) {
        hashTagSelectedSet.add(hashTag)
        mListHashTag.remove(hashTag)

        hashTagAdapter.notifyDataSetChanged()

        edRichText.text?.insert(edRichText.selectionEnd, " #${hashTag.term}")
        if (mListHashTag.isEmpty()) {
            hashTagContainer.visibility = View.GONE
        }
    }

    /**
     * Starts a preview request for url. The result comes back to onEventMainThread as command 422,
     * which dismisses this dialog and adds a link attachment; the dialog cannot be cancelled
     * before then.
     */
    override fun onAddLink(url: String?) {
        if (mDriveProgressDialog == null) {
            mDriveProgressDialog =
                ProgressDialog(activity, R.style.ProgressDialogDialogStyle)
        }
        mDriveProgressDialog?.setCancelable(false)
        mDriveProgressDialog?.setMessage(getString(R.string.generating_link_previews))
        mDriveProgressDialog?.show()
        helper.getPreviewLink(url)
    }

    override fun onCloseEditor() {
        closeAnim()
    }

    /**
     * Handles a mention query typed in the editor. The first character of query is dropped to get
     * the keyword, so a 5-character query gives a 4-character keyword. mentionList is then
     * narrowed by a case-insensitive contains. Fewer than 5 local matches with a non-empty keyword
     * start a server search limited to 5 results; 5 or more matches only show the popup at the
     * cursor.
     */
    override fun onInitiateApi(query: String) {


        tagHelper.cancelRequests()


        val keyword =query.substring(1,query.length)

        val filterList = mutableListOf<Mentions>()
        filterList.addAll(mentionList)
        // The list is filtered in place, so each keystroke narrows it further; only a search
        // response refills it.
        mentionList.clear()
        filterList.forEach { mention ->
            if (mention.label.contains(keyword, true))
                mentionList.add(mention)
        }
        mentionAdapter.notifyDataSetChanged()
        if(mentionList.size<5){
            if (keyword.isNotEmpty()) {

                tagHelper.getContext(keyword,5,mSelectedClassroom)
                // showMentionPopup must run before progressContainer is used, because its first
                // call assigns progressContainer from the popup layout.
                showMentionPopup()
                progressContainer?.visibility=View.VISIBLE
            } else {
                popupWindow?.let {
                    if (it.isShowing)
                        it.dismiss()
                }
            }
        }else{
            // If the popup has never been created, this branch shows nothing.
            popupWindow?.let { pp ->
                if(!pp.isShowing){
                    val offset=edRichText.selectionStart
                    val line = edRichText.layout.getLineForOffset(offset)
                    val baseline = edRichText.layout.getLineBaseline(line)
                    val ascent = edRichText.layout.getLineAscent(line)
                    val x = edRichText.layout.getPrimaryHorizontal(offset)
                    // y is the top of the cursor's line: the baseline plus the line ascent, which
                    // is negative.
                    val y = baseline + ascent
                    pp.showAsDropDown(edRichText, x.toInt(), y)
                }
            }
        }

    }

    // Removes the span; if it reaches past both ends of the range, the outer parts are re-added as new spans
    private fun <T> spanRemoval(
        editable: Editable,
        span: T,
        start: Int,
        end: Int,
        leftSpan: T,
        rightSpan: T
    ) {
        val spanStart = editable.getSpanStart(span)
        val spanEnd = editable.getSpanEnd(span)

        // A span that reaches past either end keeps its parts outside the range. For a span at
        // 0..20 and a range of 5..10, the pieces are 0..5 and 10..20; for 0..10 only 0..5 stays.
        if (spanStart < start || spanEnd > end) {
            editable.removeSpan(span)
            // SPAN_EXCLUSIVE_INCLUSIVE lets text typed right at the end of a kept piece take its
            // style, but not text typed at its start.
            if (spanStart < start) editable.setSpan(leftSpan, spanStart, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            if (spanEnd > end) editable.setSpan(rightSpan, end, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        } else {
            editable.removeSpan(span)
        }
    }

    /**
     * Clears formatting in a non-empty selection; with only a caret, no span is removed.
     */
    override fun onRemoveFormat() {
        if (edRichText.selectionStart != edRichText.selectionEnd) {
            val start = edRichText.selectionStart
            val end = edRichText.selectionEnd
            val editable = edRichText.editableText
            removeSpan(start, end, editable)
        }
        val cursor = edRichText.selectionStart
        // Inserting and then deleting a space leaves the text as it was but makes two edits, so
        // the editor's text change handling runs again after the spans change.
        edRichText.editableText.insert(cursor, " ")
        edRichText.editableText.replace(cursor, cursor + 1, "")

    }

    /**
     * Splits or removes every supported span that overlaps start..end, one span type at a time,
     * through spanRemoval. Each kept piece is a fresh span of the same type. Size spans come back
     * at a fixed 16 dp and colour spans keep their colour, so a 24 dp run that is partly cleared
     * ends at 16 dp on both outer pieces.
     */
    private fun removeSpan(start: Int, end: Int, editable: Editable) {

        val boldSpan = editable.getSpans(start, end, AreBoldSpan::class.java)
        for (span in boldSpan) {
            spanRemoval(
                editable,
                span, start, end, AreBoldSpan(), AreBoldSpan()
            )
        }
        val italicSpan = editable.getSpans(start, end, AreItalicSpan::class.java)
        for (span in italicSpan) {
            spanRemoval(
                editable,
                span, start, end, AreItalicSpan(), AreItalicSpan()
            )
        }
        val underlineSpan = editable.getSpans(start, end, AreUnderlineSpan::class.java)
        for (span in underlineSpan) {
            spanRemoval(
                editable,
                span, start, end, AreUnderlineSpan(), AreUnderlineSpan()
            )
        }
        val quoteSpan = editable.getSpans(start, end, AreQuoteSpan::class.java)
        for (span in quoteSpan) {
            spanRemoval(
                editable,
                span, start, end, AreQuoteSpan(), AreQuoteSpan()
            )
        }
        val absoluteSizeSpan = editable.getSpans(start, end, AbsoluteSizeSpan::class.java)
        for (span in absoluteSizeSpan) {
            spanRemoval(
                editable,
                span,
                start,
                end,
                AbsoluteSizeSpan(Util.getPixelByDp(activity, 16)),
                AbsoluteSizeSpan(Util.getPixelByDp(activity, 16))
            )
        }
        val foregroundColorSpan = editable.getSpans(start, end, ForegroundColorSpan::class.java)
        for (span in foregroundColorSpan) {
            spanRemoval(
                editable,
                span,
                start,
                end,
                ForegroundColorSpan(span.foregroundColor),
                ForegroundColorSpan(span.foregroundColor)
            )
        }

        val orderedSpan = editable.getSpans(start, end, ARE_ListNumber::class.java)
        for (span in orderedSpan) {
            spanRemoval(editable, span, start, end, ARE_ListNumber(null, null), ARE_ListNumber(null, null))
        }
        val unOrderedSpan = editable.getSpans(start, end, ARE_ListBullet::class.java)
        for (span in unOrderedSpan) {
            spanRemoval(editable, span, start, end, ARE_ListBullet(null, null), ARE_ListBullet(null, null))
        }
    }

    /**
     * Inserts a tag for the mention at the cursor and records it as a material attachment, which
     * onUpdateText removes again once the tag leaves the text. The tag listener is set to null
     * during insertion and restored afterwards, with one appended space on each side of the
     * restore. writeValueAsString can throw JsonProcessingException, which is passed on to the
     * caller.
     */
    @Throws(JsonProcessingException::class)
    fun addTagFromDiscussionId(mention:Mentions){
        val uniqueMentions=ArrayList<Mentions>()
        uniqueMentions.add(mention)
        atTag?.setUpTagApiListener(null)
        for(mentions in uniqueMentions){
            // Null groups give a null data string for the tag.
            val data=mentions.groups?.let { App.objectMapper.writeValueAsString(it) }
            val at=  AtItem(
                mentions.entityType,
                mentions.label,
                mentions.entityId.toString(),
                data
            )
            at.mName=at.mName+" "
            atTag?.insertAtMaterial(at, edRichText.selectionStart)
            val isModel=InstructionModel()
            isModel.fileMime="material"
            isModel.materialModel=mentions
            addAttachmentPostList.add(isModel)
        }
        edRichText.append(" ")
        atTag?.setUpTagApiListener(this)
        edRichText.append(" ")
        setUpRecyclerViewForListingAttachment()


    }

    /**
     * Builds the view and restores state in a fixed order. The camera URI comes first, then
     * EventBus registration and the result launchers, which must exist before any request or
     * launch. Views and listeners follow, then the per-type layout, and the prefill from the
     * arguments comes last.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_create_new_post, container, false)
        // Keeps the current value when there is no saved state.
        imageUri = savedInstanceState?.getString("imageUri") ?: imageUri
        mClassroomViewModel = ViewModelProvider(this)[ClassroomViewModel::class.java]
        txtScheduleLabel = view.findViewById(R.id.txt_schedule_label)
        parentLayout = view.findViewById(R.id.parent_layout)
        editorView = view.findViewById(R.id.editor_view)
        editorTopView = view.findViewById(R.id.editor_view_top)
        attachmentContainerLayout = view.findViewById(R.id.attachment_container_parent)
        // Responses to helper requests arrive as EventBus events, so registration comes before any
        // request below; onDestroyView unregisters.
        EventBus.getDefault().register(this)
        app = App.getInstance()
        helper = ServiceHelper(activity)
        tagHelper = ServiceHelper(activity, TAG_HELPER)
        // Launchers are registered while the view is created, which is before the fragment starts,
        // as ActivityResult registration requires.
        registerActivityResultLauncher()
        mentionAdapter = MentionAdapter(
            requireActivity(),
            mentionList,
            object : MentionAdapter.MentionClickListener {
                // Picking a suggestion closes the popup and inserts the mention as a tag and a
                // material attachment, in the same way as addTagFromDiscussionId.
                override fun onItemClickListener(mentionData: Mentions) {
                    val mentionString = App.objectMapper.writeValueAsString(mentionData.groups)
                    AtItem(
                        mentionData.entityType,
                        mentionData.label,
                        mentionData.entityId.toString(),
                        mentionString
                    )
                    popupWindow?.dismiss()
                    // Wrap the mention data in a list before inserting
                    val listToInsert = mutableListOf<Mentions>().apply {
                        add(mentionData)
                    }

                    atTag?.setUpTagApiListener(null)
                    listToInsert.forEach {
                        val atMentionString =
                            App.objectMapper.writeValueAsString(it.groups)
                        val atItem: AtItem = AtItem(
                            it.entityType,
                            it.label,
                            it.entityId.toString(),
                            atMentionString
                        )
                        atItem.mName = atItem.mName + " "
                        atTag?.insertAtMaterial(atItem, edRichText.selectionStart)
                        val instructionModel = InstructionModel()
                        instructionModel.fileMime = "material"
                        instructionModel.materialModel = it
                        addAttachmentPostList.add(instructionModel)
                    }
                    edRichText.append(" ")
                    atTag?.setUpTagApiListener(this@CreateNewPostFragment)
                    edRichText.append(" ")
                    setUpRecyclerViewForListingAttachment()
                }
            })

        // Reads the arguments: whether the post comes from a share action, the optional post data
        // and the post type. The post type must be present, because the cast to a non-null type
        // throws otherwise.
        val isShareClick =
            arguments?.getBoolean(CreateNewPostActivity.POST_SHARE_CLICK_KEY) ?: false
        mPostData =
            arguments?.getSerializable(CreateNewPostActivity.POST_DATA) as CreateNewPostActivity.NewPostData?
        postType =
            arguments?.getSerializable(CreateNewPostActivity.POST_TYPE_ENUM_KEY) as Contract.PostType

        initViews(view)
        setUpListener()


        // Types other than thought, homework and question leave the optional sections as laid out.
        when (postType) {
            Contract.PostType.THOUGHT -> {
                showViewForThought()
            }

            Contract.PostType.HOMEWORK -> {
                showViewForHomework()
            }

            Contract.PostType.QUESTION -> {
                showViewForQuestion()
            }

            else -> {
            }
        }

        // Shared posts start from a clean selection and are filled only from mPostData. A link
        // attachment becomes the editor text plus a preview request, file attachments are copied
        // in through addFile, and the text, discussion tag and classrooms follow.
        if (isShareClick) {
            atTag?.setUpTagApiListener(null)
            classroomChipsLayout.clearFilteredChips()
            classroomChipsLayout.clearSelectedChips()
            mSelectedClassroomChips.clear()
            mListHashTag.clear()
            hashTagAdapter.notifyDataSetChanged()
            hashTagContainer.visibility = View.GONE
            if (mPostData != null) {
                if (mPostData!!.attachments != null) {
                    for (attachment in mPostData!!.attachments!!) {
                        if (attachment.containsValue(Contract.Attachment.LINK)) {
                            // In the attachment map the link sits at key 4 and file paths at key
                            // 2; GIF entries are added as images.
                            if (attachment[4].toString().isNotEmpty()) {
                                if (attachment[4].toString().isNotEmpty()) {
                                    val link: String = attachment[4].toString()
                                    val mSpannableStringBuilder = SpannableString(link)
                                    mSpannableStringBuilder.setSpan(
                                        AreUrlSpan(link),
                                        0,
                                        link.length,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                    edRichText.setText(mSpannableStringBuilder)
                                    helper.getPreviewLink(link)
                                }
                            }
                        } else if (attachment.containsValue(Contract.Attachment.IMAGE)) {
                            addFile(attachment[2].toString(), Contract.Attachment.IMAGE, null)
                        } else if (attachment.containsValue(Contract.Attachment.VIDEO)) {
                            addFile(attachment[2].toString(), Contract.Attachment.VIDEO, null)
                        } else if (attachment.containsValue(Contract.Attachment.AUDIO)) {
                            addFile(attachment[2].toString(), Contract.Attachment.AUDIO, null)
                        } else if (attachment.containsValue(Contract.Attachment.FILE)) {
                            addFile(attachment[2].toString(), Contract.Attachment.FILE, null)
                        } else if (attachment.containsValue(Contract.Attachment.GIF)) {
                            addFile(attachment[2].toString(), Contract.Attachment.IMAGE, null)
                        }
                    }
                    setUpRecyclerViewForListingAttachment()
                    // The attachments are cleared after copying, so a second run with the same
                    // data adds none.
                    mPostData!!.attachments?.clear()
                }

                if (mPostData!!.postText != null) {
                    if (!mPostData!!.postText.isNullOrEmpty()) {
                        // A non-empty post text replaces the link text set above.
                        edRichText.setText(mPostData!!.postText)
                    }
                }

                if (mPostData != null && mPostData!!.entityId != 0) {
                    val mentions = Mentions()
                    mentions.entityId = mPostData?.entityId
                    mentions.entityType = mPostData?.entityType
                    mentions.label = mPostData?.discussionTitle
                    addTagFromDiscussionId(mentions)
                }
                // Classrooms without permissions are skipped. The chips are rebuilt after each
                // added classroom, and class tags are fetched only when exactly one classroom is
                // chosen.
                if (mPostData!!.chosenClassrooms != null) {
                    for (classroom in mPostData!!.chosenClassrooms!!) {
                        val mClassroom = Classroom(classroom.nid)
                        mClassroom.coverImage = classroom.image
                        mClassroom.name = classroom.title
                        if (classroom.permissions != null)
                            mClassroom.permissions = App.objectMapper.writeValueAsString(
                                classroom.permissions
                            )
                        else continue
                        mSelectedClassroom.add(mClassroom)
                        setUpClassroomChips(true)
                    }
                    // Api call to get class tags
                    if (mSelectedClassroom.isNotEmpty() && mSelectedClassroom.size == 1)
                        helper.getClassTags(mSelectedClassroom[0].id.toString())
                }
            }


            // The rich text card stays hidden for shared posts.
            view.findViewById<CardView>(R.id.rich_text_cardview).visibility = View.GONE
        } else {
            // Non-share posts are prefilled only when classrooms are given. In that case the
            // discussion tag and the classrooms are added as in the share branch, but the text and
            // attachments are not.
            if (mPostData?.chosenClassrooms != null) {
                mListHashTag.clear()
                hashTagAdapter.notifyDataSetChanged()
                hashTagContainer.visibility = View.GONE
                classroomChipsLayout.clearFilteredChips()
                classroomChipsLayout.clearSelectedChips()
                mSelectedClassroomChips.clear()

                // If the mPostData.entityId is not 0, tag the discussion it refers to
                if (mPostData!!.entityId != 0) {
                    val mentions = Mentions().apply {
                        entityId = mPostData?.entityId
                        entityType = mPostData?.entityType
                        label = mPostData?.discussionTitle
                    }
                    addTagFromDiscussionId(mentions)
                }

                // Add the selected classrooms
                for (classroom in mPostData!!.chosenClassrooms!!) {
                    val mClassroom = Classroom(classroom.nid).apply {
                        coverImage = classroom.image
                        name = classroom.title
                    }
                    // If permissions is null, continue
                    if (classroom.permissions == null) continue
                    mClassroom.permissions = App.objectMapper.writeValueAsString(
                        classroom.permissions
                    )

                    mSelectedClassroom.add(mClassroom)
                    setUpClassroomChips(true)
                }
                // Api call to get class tags
                if (mSelectedClassroom.isNotEmpty() && mSelectedClassroom.size == 1)
                    helper.getClassTags(mSelectedClassroom[0].id.toString())
            }
        }
        // The tag listener is attached last, after all prefill insertions have run with it
        // detached.
        atTag?.setUpTagApiListener(this)

        return view
    }


    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A post that failed to send comes in the activity intent and is reloaded into the fields;
        // the views exist by now because onCreateView has already run.
        if (activity != null && requireActivity().intent.hasExtra(CreateNewPostActivity.POST_DATA_FAILED)) {
            val mPostData = requireActivity().intent.getSerializableExtra(CreateNewPostActivity.POST_DATA_FAILED) as CreateNewPostActivity.NewPostData
            loadFailedPost(mPostData)
        }
    }

    /**
     * Shows all selected chips, then after the next layout pass keeps only the chips that fit and
     * adds a "+N more" chip for the rest. Example: 7 chips with position 3 the last fully visible
     * keeps chips 0 to 2 and adds "+4 more". The selection observer is off while the chips are
     * cleared and is added back in the posted block before the chips are re-added.
     */
    private fun setUpClassroomChips() {
        classroomChipsLayout.requestLayout()
        classroomChipsLayout.visibility = View.VISIBLE

        val totalChips = mSelectedClassroomChips.size
        for (i in 0 until totalChips) {
            classroomChipsLayout.addSelectedChip(mSelectedClassroomChips[i])
        }
        // The chip list must already have a layout manager, or the !! throws.
        val layoutManager = classroomChipsLayout.chipRecyclerView.layoutManager!!

        layoutManager.scrollToPosition(0)
        classroomChipsLayout.invalidate()
        classroomChipsLayout.post {
            classroomChipsLayout.removeSelectionObserver(this)
            try {
                // The position comes from the layout pass that held every chip, so it shows how
                // many chips fit in the rows.
                val lastCompletelyVisiblePosition = (classroomChipsLayout.chipRecyclerView.layoutManager as ChipsLayoutManager).findLastCompletelyVisibleItemPosition()
                if (mSelectedClassroomChips.size > 0) {
                    classroomChipsLayout.clearSelectedChips()
                    classroomChipsLayout.addSelectionObserver(this)

                    var itr = 0
                    while (itr < lastCompletelyVisiblePosition) {
                        classroomChipsLayout.addSelectedChip(mSelectedClassroomChips[itr])
                        itr++
                    }
                    // Chips that did not fit are collapsed into a trailing "+N more" chip
                    val delta = mSelectedClassroom.size - itr
                    if (delta > 0) {
                        val moreChip = Chip()
                        moreChip.uid = ""
                        moreChip.name = "+" + (mSelectedClassroomChips.size - itr) + " more"
                        classroomChipsLayout.addSelectedChip(moreChip)
                        classroomChipsLayout.setMaxRows(3)
                        classroomChipsLayout.requestLayout()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Visibility is set from the chip list right away, before the posted block runs.
        if (mSelectedClassroomChips.isEmpty()) classroomChipsLayout.visibility =
                View.GONE else classroomChipsLayout.visibility = View.VISIBLE

    }

    /**
     * Called by the recorder fragment to close itself. The recorder's timer is made invisible and
     * its container is hidden under a 150 ms transition.
     */
    override fun closeAudioRecorder() {

        val transition: Transition = AutoTransition()
        transition.duration = 150
        TransitionManager.beginDelayedTransition(view as ViewGroup?, transition)
        val audioRecorderFragment = getPostAudioRecorderFragment()
        audioRecorderFragment?.chrono?.visibility = View.INVISIBLE
        view?.findViewById<FrameLayout>(R.id.audio_container_fragment)?.visibility = View.GONE
    }

    /**
     * Passes the full source list, not the grouped display list, together with the tapped
     * position.
     */
    override fun onItemAttachmentClick(instructionModel: InstructionModel?, view: View, position: Int) {
        initiateSharedTransitionListener.onInitiateSharedTransition(instructionModel, view, position, getAttachmentList())
    }


    /**
     * Adds the tool items in toolbar order and binds the toolbar to the editor, so edRichText must
     * already be found. The link, close and remove-format items report back through this fragment.
     */
    private fun setUpToolbar(view: View) {
        //Set up tool bar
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
        // Remember the editor width once the layout has been measured
        editorLayout.post {
            if (editorLayout.measuredWidth != 0) {
                editorLayoutMeasuredWidth = editorLayout.measuredWidth
            }
        }
        atTag?.setUpTagApiListener(this)
    }

    /**
     * Hides the recorder container with a 200 ms transition; the recorder fragment itself stays
     * attached.
     */
    fun hideAudioContainer() {
        val autoTransition = AutoTransition()
        autoTransition.duration = 200
        TransitionManager.beginDelayedTransition(view as ViewGroup?, autoTransition)
        val container: FrameLayout? = view?.findViewById(R.id.audio_container_fragment)
        container?.visibility = View.GONE
    }

    /**
     * A personalized post with one classroom cannot open the share screen; a persistent snackbar
     * says so and replaces any earlier one. Otherwise the share screen gets the announce,
     * lock-comment and anonymous flags (each only when on), the post type, the grouped mention
     * from onUpdateText and the current classrooms.
     */
    private fun createShareClassroomIntent() {
        if (personalizedPostEnabled && mSelectedClassroom.size == 1) {
            if (mSnackbar != null) {
                mSnackbar!!.dismiss()
                mSnackbar = null
            }
            mSnackbar = Snackbar.make(
                requireView(),
                "Since this post has been personalized, it cannot be shared with other classes. You can remove the personalization to share this post with other classes.",
                Snackbar.LENGTH_INDEFINITE
            )
            mSnackbar?.view?.findViewById<TextView>(R.id.snackbar_text)?.maxLines = 5
            mSnackbar?.setAction("Dismiss") { mSnackbar?.dismiss() }
            mSnackbar?.show()
            return
        } else {
            var announceEnabled = false
            var lockCommentEnabled = false
            var anonymousEnabled = false
            var postType: Contract.PostType? = null
            // The flags stay off and the type stays null when the host is another activity.
            if (activity is CreateNewPostActivity) {
                announceEnabled = (activity as CreateNewPostActivity).isAnnounceEnabled()
                lockCommentEnabled = (activity as CreateNewPostActivity).isLockCommentEnabled()
                anonymousEnabled = (activity as CreateNewPostActivity).isAnonymousEnabled()
                postType = (activity as CreateNewPostActivity).getPostType()
            }
            val intent =
                Intent(requireActivity(), ShareClassroomPostActivity::class.java)
            if (announceEnabled) {
                intent.putExtra(
                    ShareClassroomPostActivity.ANNOUNCE_SELECTION_KEY,
                    true
                )
            }
            if (lockCommentEnabled) {
                intent.putExtra(
                    ShareClassroomPostActivity.LOCK_COMMENT_SELECTION_KEY,
                    true
                )
            }
            if (anonymousEnabled) {
                intent.putExtra(
                    ShareClassroomPostActivity.ANONYMOUS_SELECTION_KEY,
                    true
                )
            }
            intent.putExtra(ShareClassroomPostActivity.POST_TYPE_KEY, postType)
            intent.putExtra(
                ShareClassroomPostActivity.MENTION_LIST_KEY,
                mListSelectedMention
            )
            intent.putExtra(
                ShareClassroomPostActivity.SELECTED_CLASSROOM_KEY,
                mSelectedClassroom
            )
            // The result comes back in shareClassroomActivityResultLauncher, which replaces the
            // selection.
            shareClassroomActivityResultLauncher.launch(intent)
        }
    }

    /**
     * Finds the views and wires their listeners. Order matters in places: edRichText must be found
     * before setUpToolbar, and the hash tag adapter is created here, before any response can fill
     * its list.
     */
    private fun initViews(view: View) {
        classroomInputLayout = view.findViewById(R.id.classroom_input_layout)
        classroomInputLayout.setOnClickListener(View.OnClickListener { v: View? ->

            classroomChipsLayout.visibility = View.VISIBLE
            classroomChipsLayout.requestFocus()
            classroomInputLayout.visibility = View.GONE

            // The root view is passed to the chips layout's click handler.
            classroomChipsLayout.onClick(view)
        })

        txtEditor = view.findViewById(R.id.txt_editor)
        txtEditor.typeface = Typeface.createFromAsset(activity?.assets, "fonts/TimesNewRomanPS-BoldMT.ttf")
        mRichTextToolbar = view.findViewById(R.id.areToolbar)
        ivPoll = view.findViewById(R.id.iv_poll)
        ivBottomSchedule = view.findViewById(R.id.iv_bottom_schedule)

        // Sets the schedule flag. It then either hides an expanded sheet and starts the date
        // ripple at once, or expands a collapsed or half-expanded sheet. When a sheet later
        // reaches the hidden state, the callback below sees the flag, clears it and starts the
        // ripple once.
        ivBottomSchedule.setOnClickListener(View.OnClickListener { v: View? ->
            if (activity != null) (activity as CreateNewPostActivity?)!!.scheduleSwitchStateChecked = true
            if (activity != null) {
                val br = (activity as CreateNewPostActivity).attachmentBottomSheetBehaviour.state
                if (br == BottomSheetBehavior.STATE_EXPANDED) {
                    (activity as CreateNewPostActivity?)!!.attachmentBottomSheetStateHidden()
                    initiateScheduleDateRippleAnimation()
                } else if (br == BottomSheetBehavior.STATE_COLLAPSED || br == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    (activity as CreateNewPostActivity?)!!.attachmentBottomSheetStateExpanded()
                }
            }
        })
        txtPollOptionCount = view.findViewById(R.id.txt_poll_option_count)
        ivRightArrow = view.findViewById(R.id.ivRightArrow)

        hashTagContainer = view.findViewById(R.id.hash_tag_container)
        hashTagAdapter = PostHashTagAdapter(requireActivity(), mListHashTag, this)
        hashTagRecyclerView = view.findViewById(R.id.hash_tag_recyclerview)
        hashTagRecyclerView.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        hashTagRecyclerView.adapter = hashTagAdapter
        clipboardPasteLinkContainer = view.findViewById(R.id.clipboard_paste_link_container)
        // The paste prompt shows when no system UI flags are set and hides otherwise.
        clipboardPasteLinkContainer.setOnSystemUiVisibilityChangeListener { visibility: Int ->
            if (View.SYSTEM_UI_FLAG_VISIBLE == visibility) {
                clipboardPasteLinkContainer.visibility = View.VISIBLE
            } else {
                clipboardPasteLinkContainer.visibility = View.GONE
            }
        }
        dueDateView = view.findViewById(R.id.due_date_view)
        scheduleDateView = view.findViewById(R.id.schedule_date_view)
        pollView = view.findViewById(R.id.poll_view)
        txtLink = view.findViewById(R.id.txt_link)
        txtPaste = view.findViewById(R.id.txt_paste)
        txtPaste.setOnClickListener { v: View? -> isLink = false; onPasteLinkClick(txtPaste) }

        // A press anywhere on the root view hides the keyboard and consumes the press; other
        // events pass through.
        view.setOnTouchListener { v: View?, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN && v?.handler != null) {
                // Hide keyboard
                val immLay = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                immLay.hideSoftInputFromWindow(v!!.windowToken, 0)
                return@setOnTouchListener true
            }
            false
        }

        // chips section for classroom
        classroomChipsLayout = view.findViewById(R.id.classroom_chips)
        classroomChipsLayout.setInputHint("Share With")
        classroomChipsLayout.setShowDetailedChipsEnabled(false)
        classroomChipsLayout.setVerticalScrollBarEnabled(false)
        classroomChipsLayout.getChipsInputEditText().visibility = View.GONE
        classroomChipsLayout.setImageRenderer(GlideRenderer())
        classroomChipsLayout.setChipsDeletable(true)
        classroomChipsLayout.addSelectionObserver(this)
        shareWithContainer = view.findViewById(R.id.share_with_container)
        shareWithContainer.setOnClickListener { v: View? ->
            classroomChipsLayout.visibility = View.VISIBLE
            classroomChipsLayout.requestFocus()
            shareWithContainer.visibility = View.GONE
            classroomChipsLayout.onClick(view)
        }

        classroomChipsLayout.setOnClickListener { v: View? ->
            classroomChipsLayout.visibility = View.VISIBLE
            classroomChipsLayout.requestFocus()
            shareWithContainer.visibility = View.GONE
        }

        // A press on the chip list hides the keyboard, and the down event is consumed, so the
        // list's own touch handling does not receive it.
        classroomChipsLayout.getChipRecyclerView().setOnTouchListener { v: View?, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {

                // Hide keyboard
                val immLay = requireActivity()!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                immLay.hideSoftInputFromWindow(v!!.windowToken, 0)
                return@setOnTouchListener true
            }
            false
        }
        classroomChipsLayout.visibility = View.GONE
        edRichText = view.findViewById(R.id.ed_rich_text)
        // Links found on paste show the paste prompt.
        edRichText.setLinkClipboardListener(AREditText.LinkClipboardListener { linkList: List<String> -> clipboardPasteLinkContainer.visibility = View.VISIBLE })
        edRichText.setTextWatcherListener(AREditText.TextWatcherListener { textContent: String -> textContentWrapper.edRichText = textContent })
        setUpToolbar(view)
        // Returning false lets the editor still handle the touch.
        edRichText.setOnTouchListener { v: View?, event: MotionEvent? ->
            clipboardPasteLinkContainer.visibility = View.GONE
            false
        }
        edRichText.setOnFocusChangeListener { v: View?, hasFocus: Boolean -> if (!hasFocus) clipboardPasteLinkContainer.visibility = View.GONE }
        view.findViewById<CardView>(R.id.rich_text_cardview).visibility = View.GONE
        view.findViewById<CardView>(R.id.rich_text_cardview).setOnClickListener { v: View? -> richTextState = RICH_TEXT_STATE.COLLAPSE }
        postSettingCollapsedContainer = view.findViewById(R.id.post_setting_collapsed_container)
        postSettingCollapsedContainer.setOnClickListener { v: View? ->
            if (activity != null && attachmentList.size > 0) {
                (activity as CreateNewPostActivity?)!!.attachmentBottomSheetStateExpanded()
            }
        }
        // The host activity also serves as the adapter's MoreContainerListener; the cast throws if
        // it is not one.
        attachmentAdapter = CreatePostAttachmentAdapter(requireActivity(), attachmentList, this, activity as CreatePostAttachmentAdapter.MoreContainerListener, App.getInstance().pvtSiteInfo)
        txtShare = view.findViewById(R.id.txt_share)
        txtShare.setOnClickListener { v: View? ->
            if (richTextState == RICH_TEXT_STATE.NONE) richTextState = RICH_TEXT_STATE.COLLAPSE else richTextState = RICH_TEXT_STATE.NONE
        }
        dueDateContainer = view.findViewById(R.id.due_date_container)
        txtDueDate = view.findViewById(R.id.txt_due_date)
        txtDueTime = view.findViewById(R.id.txt_due_time)
        scheduleDateContainer = view.findViewById(R.id.schedule_container)
        txtScheduleDate = view.findViewById(R.id.txt_schedule_date)
        txtScheduleTime = view.findViewById(R.id.txt_schedule_time)
        pollContainer = view.findViewById(R.id.poll_container)
        pollContainer.setOnClickListener {
        }
        txtPoll = view.findViewById(R.id.txt_poll)
        attachmentRecycler = view.findViewById(R.id.attachment_recycler)
        val attachmentManager = LinearLayoutManager(requireActivity())
        // stackFromEnd keeps the attachment list anchored to its bottom.
        attachmentManager.stackFromEnd = true
        attachmentRecycler.layoutManager = attachmentManager
        attachmentRecycler.adapter = attachmentAdapter

        // Keep the activity's attachment sheet UI in step with the sheet state
        (activity as CreateNewPostActivity).attachmentBottomSheetBehaviour.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (isAdded) {
                    when (newState) {
                        BottomSheetBehavior.STATE_COLLAPSED -> (activity as CreateNewPostActivity?)!!.attachmentBottomSheetStateCollapsed()
                        BottomSheetBehavior.STATE_EXPANDED -> (activity as CreateNewPostActivity?)!!.attachmentBottomSheetStateExpanded()
                        BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.STATE_HALF_EXPANDED -> (activity as CreateNewPostActivity?)!!.attachmentBottomSheetStateHiddenHalfExpanded()
                        else -> {
                            (activity as CreateNewPostActivity?)!!.ivBottomSheetArrow.setImageResource(R.drawable.ic_upward_arrow)
                        }
                    }
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        if ((activity as CreateNewPostActivity?)!!.scheduleSwitchStateChecked) {
                            (activity as CreateNewPostActivity?)!!.scheduleSwitchStateChecked = false
                            initiateScheduleDateRippleAnimation()
                        }
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    // Click handlers of the views that open the classroom share intent.
    private fun onShareClassroomClick1(view: View) {
        createShareClassroomIntent()
    }

    private fun onAttachmentClick(view: View) {
        attachmentBottomSheetListener.onAttachmentBottomSheet(BottomSheetBehavior.STATE_EXPANDED)
    }

    // State 0 keeps the paste-link prompt from showing again.
    private fun onPasteLinkStateChanged(state: Int) {
        if (state == 0) {
            showPasteContainer = false
        }
    }

    // Replaces the editor text with the clipboard link and adds it as an attachment.
    private fun onPasteLinkClick(view: View) {
        val string = SpannableString(getLinkFromClipboard())
        val span = AreUrlSpan(getLinkFromClipboard())
        string.setSpan(span, 0, getLinkFromClipboard()?.length ?: 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        edRichText.setText(string)
        // The attachment is added only when the preview response arrives through onAddLink.
        addLinkToAttachmentList()
        clipboardPasteLinkContainer.visibility = View.GONE
        txtLink.text = ""
    }

    /**
     * Returning false leaves the touch to other handlers.
     */
    private fun onClosePasteLinkTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            txtLink.text = ""
            clipboardPasteLinkContainer.visibility = View.GONE
        }
        return false
    }

    private fun onShareClassroomClick2(view: View) {
        createShareClassroomIntent()
    }

    private fun onShareClassroomClick3(view: View) {
        createShareClassroomIntent()
    }

    private fun onShareClassroomTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            createShareClassroomIntent()
        }
        return false
    }

    /**
     * Each link starts its own preview request. They share one progress dialog, which the first
     * response dismisses.
     */
    private fun onLinksFound(links: List<String>) {
        for (link in links) {
            onAddLink(link)
        }
    }

    // Moves hash tags between the suggestion list and the selected set depending on
    // whether they still appear in the editor text.
    private fun onEditorTextChanged(text: String) {
        val list: MutableList<PostHashTagModel> = ArrayList()
        list.addAll(mListHashTag)
        // First pass: any suggestion whose "#term" occurs in the text moves to the selected set.
        // The loop runs over a copy, so mListHashTag can be changed inside it. Example: with the
        // text "hi #math" the suggestion math is selected.
        for (model in list) {
            val index = text.indexOf("#" + model.term)
            val startsWith = if (index != -1) {
                text.subSequence(index, model.term.length + index + 1).startsWith("#" + model.term)
            } else false
            val endsWith = if (index != -1) {
                text.subSequence(index, model.term.length + index + 1).endsWith("#" + model.term)
            } else false
            if (text.indexOf("#" + model.term) != -1 && startsWith && endsWith) {
                hashTagSelectedSet.add(model)
                mListHashTag.remove(model)
            }
        }
        hashTagAdapter.notifyDataSetChanged()

        // Second pass: a selected tag stays only while its first "#term" ends a token. The token
        // ends at the next space, or else the next newline, or else the next "#", or else the end
        // of the text. Example: in "#math2 x" the token is "#math2", so math goes back to the
        // suggestions at its stored position.
        for (model in hashTagSelectedSet) {
            val index = text.indexOf("#" + model.term)
            val startsWith = if (index != -1) {
                text.subSequence(index, model.term.length + index + 1).startsWith("#" + model.term)
            } else false
            var endIndex = text.indexOf(" ", text.indexOf("#" + model.term), false)
            if (endIndex == -1) {
                endIndex = text.indexOf("\n", text.indexOf("#" + model.term), false)
            }
            if (endIndex == -1) {
                endIndex = text.indexOf("#", index + ("#" + model.term).length, false)
            }
            val endsWith = if (endIndex != -1) {
                if (index != -1) text.subSequence(index, endIndex).endsWith("#" + model.term) else false
            } else {
                if (index != -1) text.subSequence(index, text.length).endsWith("#" + model.term) else false
            }
            if (index != -1 && startsWith && endsWith) {
                continue
            }
            hashTagSelectedSet.remove(model)
            if (mListHashTag.isNotEmpty()) {
                mListHashTag.add(model.getmPosition(), model)
            } else {
                mListHashTag.add(model)
            }
            // Only one tag is restored per call, and the loop stops right after the set is
            // changed.
            break
        }

        if (mListHashTag.isNotEmpty()) {
            hashTagContainer.visibility = View.VISIBLE
        } else {
            hashTagContainer.visibility = View.GONE
        }
        hashTagAdapter.notifyDataSetChanged()
    }

    /**
     * On release, the popup, the recorder and both sheets close. If the editor is empty and the
     * clipboard holds a valid URL, the paste prompt shows once; a later touch while it is shown,
     * or after it was used up, hides it. Returning false lets the editor handle the touch too.
     */
    private fun onEditorTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            if (popupWindow != null && popupWindow!!.isShowing) {
                popupWindow?.dismiss()
            }
            hideAudioContainer()
            attachmentBottomSheetListener.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
            draftBottomSheetListener.onDraftBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
            val text: Editable? = edRichText.text
            if (text!!.isEmpty() && getLinkFromClipboard() != null) {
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
        return false
    }

    /**
     * Works like the touch handler, but emptiness is judged from the editor's HTML, and a
     * non-empty editor always hides the prompt.
     */
    private fun onEditorFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            if (popupWindow != null && popupWindow!!.isShowing) {
                popupWindow?.dismiss()
            }
            hideAudioContainer()
            attachmentBottomSheetListener.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
            draftBottomSheetListener.onDraftBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
            val html = edRichText.html
            if (html.isEmpty()) {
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

    private fun onOpenAnimClick(view: View) {
        openAnim()
    }

    private fun onAttachmentOptionsClick(view: View) {
        Utils.hideKeyboard(activity)
        attachmentBottomSheetListener.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HALF_EXPANDED)
    }

    private fun onShareClassroomClick4(view: View) {
        createShareClassroomIntent()
    }

    private fun onPollClick(view: View) {
        loadPollFragmentListener.onLoadPollFragment()
    }

    // Shows a pressed highlight on the field, then opens its picker after a short delay.
    private fun initiateScheduleDateRippleAnimation() {
        val drawable =
            ContextCompat.getDrawable(requireActivity(), R.drawable.white_drawable_android)
        val color = ContextCompat.getColor(requireActivity(), R.color.black_54_alpha)
        txtScheduleDate!!.background = ViewUtils.getBackgroundDrawable(color, drawable)
        txtScheduleDate.isPressed = true
        // The pressed state shows for 200 ms before the picker opens, and isAdded guards against
        // the fragment leaving in that time.
        Handler().postDelayed({
            if (isAdded) {
                txtScheduleDate.performClick()
                txtScheduleDate.isPressed = false
                txtScheduleDate.background = null
            }

        }, 200)
    }

    /**
     * Same steps as initiateScheduleDateRippleAnimation, for the schedule time field.
     */
    private fun initiateScheduleTimeRippleAnimation() {
        val drawable =
            ContextCompat.getDrawable(requireActivity(), R.drawable.white_drawable_android)
        val color = ContextCompat.getColor(requireActivity(), R.color.black_54_alpha)
        txtScheduleTime!!.background = ViewUtils.getBackgroundDrawable(color, drawable)
        txtScheduleTime.isPressed = true
        Handler().postDelayed({
            if (isAdded) {
                txtScheduleTime.performClick()
                txtScheduleTime.isPressed = false
                txtScheduleTime.background = null
            }

        }, 200)
    }

    /**
     * Same steps, for the due time field.
     */
    private fun initiateDueTimeRippleAnimation() {
        val drawable =
            ContextCompat.getDrawable(requireActivity(), R.drawable.white_drawable_android)
        val color = ContextCompat.getColor(requireActivity(), R.color.black_54_alpha)
        txtDueTime!!.background = ViewUtils.getBackgroundDrawable(color, drawable)
        txtDueTime.isPressed = true
        Handler().postDelayed({
            if (isAdded) {
                txtDueTime.performClick()
                txtDueTime.isPressed = false
                txtDueTime.background = null
            }

        }, 200)
    }

    /**
     * Same steps, for the due date field.
     */
    private fun initiateDueDateRippleAnimation() {
        val drawable =
            ContextCompat.getDrawable(requireActivity(), R.drawable.white_drawable_android)
        val color = ContextCompat.getColor(requireActivity(), R.color.black_54_alpha)
        txtDueDate!!.background = ViewUtils.getBackgroundDrawable(color, drawable)
        txtDueDate.isPressed = true
        Handler().postDelayed({
            if (isAdded) {
                txtDueDate.performClick()
                txtDueDate.isPressed = false
                txtDueDate.background = null
            }

        }, 200)
    }

    /**
     * Must run after initViews, which finds every view used here. The time and date fields open
     * their pickers with their own view id, and that id decides which fields the result fills.
     */
    private fun setUpListener()

    {
        txtDueTime.setOnClickListener(View.OnClickListener { view: View -> showTimePicker(R.id.txt_due_time) })
        txtScheduleTime.setOnClickListener(View.OnClickListener { view: View -> showTimePicker(R.id.txt_schedule_time) })
        txtDueDate.setOnClickListener(View.OnClickListener { view: View -> showDatePicker(R.id.txt_due_date) })
        txtScheduleDate.setOnClickListener(View.OnClickListener { view: View -> showDatePicker(R.id.txt_schedule_date) })
        ivRightArrow.setOnClickListener(::onShareClassroomClick1)
        ivPoll.setOnClickListener(::onPollClick)
        parentLayout.findViewById<View>(R.id.txt_add_to_your_post).setOnClickListener(::onAttachmentClick)
    }

    /**
     * The recorder fragment is added only if none is attached under its tag, so repeated calls
     * reuse it. The attachment sheet is then hidden and the container shown.
     */
    fun audioRecordSetUp() {
        if (childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) == null) childFragmentManager.beginTransaction()
            .add(
                R.id.audio_container_fragment,
                PostAudioRecorderFragment(),
                AUDIO_RECORDER_TAG_FRAGMENT
            )
            .commit()
        attachmentBottomSheetListener.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
        val audioContainer: FrameLayout? = view?.findViewById<FrameLayout>(R.id.audio_container_fragment)
        audioContainer?.visibility = View.VISIBLE
    }

    /**
     * Creates the popup on first use, with the mention list inside, then shows it if it is hidden.
     * INPUT_METHOD_NEEDED keeps the keyboard usable while the popup is open. The offsets come from
     * the cursor's line: x is the cursor's horizontal position and y is the line top, both inside
     * the editor.
     */
    private fun showMentionPopup() {
        if (popupWindow == null) {
            popupWindow = PopupWindow(requireActivity())
            val inflater = LayoutInflater.from(requireActivity())
            val mentionLayout = inflater.inflate(R.layout.mention_popup_layout, null)
            val mentionRecyclerView = mentionLayout.findViewById<RecyclerView>(R.id.mention_recyclerview)
            progressContainer = mentionLayout.findViewById(R.id.progress_container)
            mentionRecyclerView.layoutManager = LinearLayoutManager(activity)
            mentionRecyclerView.adapter = mentionAdapter
            popupWindow?.contentView = mentionLayout
            popupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            popupWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            popupWindow?.animationStyle = R.style.popup_window_animation
            popupWindow?.elevation = Utils.convertDpToPx(requireActivity(), 4).toFloat()
            popupWindow?.setBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.rounded_snow_background))
        }

        if (popupWindow != null && !popupWindow!!.isShowing) {
            val cursorPosition = edRichText.selectionStart
            val layout = edRichText.layout
            // Anchor the popup at the cursor position inside the editor
            val line = layout.getLineForOffset(cursorPosition)
            val baseline = layout.getLineBaseline(line)
            val ascent = layout.getLineAscent(line)
            val x = layout.getPrimaryHorizontal(cursorPosition).toInt()
            val y = baseline + ascent

            popupWindow?.showAsDropDown(edRichText, x, y, Gravity.BOTTOM)
        }
    }

    /**
     * Makes two requests. Each response, 424 and 425, stores its setting in App and asks the host
     * to rebuild the attachment sheet.
     */
    private fun callGDriveApi() {
        helper.getGAppsConfigSettings()
        helper.getGAppsTokenPicker()
    }


    /**
     * Runs before onCreateView, so both lists exist when the adapters are built.
     */
    init {
        addAttachmentPostList = ArrayList()
        mentionList = ArrayList()
    }

    // Handles server responses, dispatched by their command id.
    @Throws(JsonProcessingException::class)
    fun onEventMainThread(response: Contract.EventResponse) {
        when (response.cmd) {
            // Class tags: the parsed tags are appended to the suggestions rather than replacing
            // them, which is why callers clear mListHashTag before they request.
            39 -> {
                val list: MutableList<PostHashTagModel> = ArrayList()
                var arrayNode: ArrayNode = response.data as ArrayNode

                for (n in arrayNode.elements()) {
                    var userNode = App.objectMapper.treeToValue(n, PostHashTagModel::class.java)
                    list.add(userNode)
                }
                mListHashTag.addAll(list)
                if (mListHashTag.isNotEmpty()) {
                    hashTagContainer.visibility = View.VISIBLE
                } else {
                    hashTagContainer.visibility = View.GONE
                }
                hashTagAdapter.notifyDataSetChanged()
            }

            // Link preview: the dialog closes and the preview becomes a link attachment at the end
            // of the list. A parse failure only prints the stack trace, with the dialog already
            // closed.
            422 -> {
                mDriveProgressDialog?.dismiss()
                val mapper = ObjectMapper()
                try {
                    val objectNode = response.data as JsonNode
                    val previewLinkModel = mapper.treeToValue(objectNode, PreviewLinkModel::class.java)

                    val instructionModel = InstructionModel()

                    instructionModel.fileMime = "link"
                    instructionModel.previewLinkModel = previewLinkModel

                    addAttachmentPostList.add(instructionModel)
                    setUpRecyclerViewForListingAttachment()


                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            // Mention search results are used only while the popup is open, so a response that
            // arrives after it closed changes nothing. Results from lessons_pages, assessments and
            // users are gathered in that order. An empty result keeps the locally filtered list,
            // and the progress row hides either way.
            423 -> {
                if (popupWindow != null && popupWindow!!.isShowing) {
                    val userNode = response.data as JsonNode
                    val list: MutableList<Mentions> = ArrayList()

                    if (userNode.has("lessons_pages")) {
                        val embNode = userNode["lessons_pages"]
                        val resultSet = embNode.iterator()
                        while (resultSet.hasNext()) {
                            val resultNode = resultSet.next()
                            val con = App.objectMapper.treeToValue(
                                resultNode,
                                Mentions::class.java
                            )
                            list.add(con)
                        }
                    }

                    if (userNode.has("assessments")) {
                        val embNode = userNode["assessments"]
                        val resultSet = embNode.iterator()
                        while (resultSet.hasNext()) {
                            val resultNode = resultSet.next()
                            val con = App.objectMapper.treeToValue(
                                resultNode,
                                Mentions::class.java
                            )
                            list.add(con)
                        }
                    }

                    if (userNode.has("users")) {
                        val embNode = userNode["users"]
                        val resultSet = embNode.iterator()
                        while (resultSet.hasNext()) {
                            val resultNode = resultSet.next()
                            val con = App.objectMapper.treeToValue(
                                resultNode,
                                Mentions::class.java
                            )
                            list.add(con)
                        }
                    }

                    if (list.isNotEmpty()) {
                        mentionList.clear()
                        mentionList.addAll(list)
                        mentionAdapter.notifyDataSetChanged()
                    }

                    mentionAdapter.notifyDataSetChanged()
                    progressContainer?.visibility = View.GONE
                }
                // Focus goes back to the editor in every case.
                edRichText.requestFocus()
            }
            // Drive picker setting: it is enabled only when allow_gpicker_attach is 1, and an
            // absent field counts as disabled.
            424 -> {
                val jsonNode = response.data as JsonNode
                if (jsonNode.has("gpicker_configurations") && jsonNode["gpicker_configurations"].has(
                        "allow_gpicker_attach"
                    )
                ) {
                    val isGPickerEnabled =
                        jsonNode["gpicker_configurations"]["allow_gpicker_attach"].asInt() == 1
                    app.updateGAppsConfigSettings(isGPickerEnabled)
                } else {
                    app.updateGAppsConfigSettings(false)
                }

                if (activity is CreateNewPostActivity) {
                    (activity as CreateNewPostActivity).addAttachmentBottomSheet()
                }
            }
            // A token counts only when it is present, non-empty and not the text "null".
            425 -> {
                val jsonNode = response.data as JsonNode

                if (jsonNode.has("token") && jsonNode["token"] != null && !jsonNode["token"].asText()
                        .isNullOrEmpty() && jsonNode["token"].asText() != "null"
                ) {
                    app.updateGAppsTokenPicker(true)
                } else {
                    app.updateGAppsTokenPicker(false)
                }

                if (activity is CreateNewPostActivity) {
                    (activity as CreateNewPostActivity).addAttachmentBottomSheet()
                }
            }
            // Each setting is updated only when its field is present, and the sheet is rebuilt
            // either way.
            427 -> {
                val objectNode = response.data as JsonNode

                if (objectNode.has("client_id")) {
                    val clientId = objectNode["client_id"].asText()
                    app.updateOneDriveClientId(clientId)
                }

                if (objectNode.has("is_enable")) {
                    val isEnabled = objectNode["is_enable"].asBoolean()
                    app.updateOneDriveEnabled(isEnabled)
                }

                if (activity is CreateNewPostActivity) {
                    (activity as CreateNewPostActivity).addAttachmentBottomSheet()
                }
            }
            // Starts the two drive setting requests handled above.
            428 -> {
                callGDriveApi()
            }
            // Drive share finished: the attachment is built from a copy of the model remembered
            // when the picker returned. If no model was remembered, the attachment carries no
            // drive model.
            426 -> {
                mDriveProgressDialog?.dismiss()
                mDriveProgressDialog = null

                val instructionModel = InstructionModel()
                instructionModel.fileMime = "gdrive"

                mGoogleDriveModel?.let { instructionModel.googleDriveModel = GoogleDriveModel.newInstance(it) }

                // The attachment sheet is hidden before the attachment is appended and the list
                // redrawn.
                attachmentBottomSheetListener.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
                addAttachmentPostList.add(instructionModel)
                setUpRecyclerViewForListingAttachment()
            }
        }
    }

    /**
     * Makes a fresh output URI for each capture and stores its text in imageUri, which
     * onSaveInstanceState keeps.
     */
    private fun getImageUri(): Uri {
        imageUri = Utils.getImageUri(
            requireActivity()
        ).toString()
        return Uri.parse(imageUri)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("imageUri", imageUri)
    }

    /**
     * The type is image only, but the MIME types extra lists image and video, so the picker offers
     * both.
     */
    fun openGalleryIntent() {
        var intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.setType("image/*")
        intent.putExtra("android.intent.extra.MIME_TYPES", arrayOf("image/*", "video/*"))
        galleryActivityResultLauncher.launch(intent)
    }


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
                // Each callback ends by rebuilding the display list, so the list is redrawn even
                // when the pick was cancelled.
                override fun onActivityResultLauncher(result: ActivityResult) {
                    val resultCode = result.resultCode
                    val data = result.data
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        processChosenFile(data.data)

                    }
                    setUpRecyclerViewForListingAttachment()
                }
            })
        //Callback for share classroom post activity
        shareClassroomActivityResultLauncher = Utils.resultLauncher(
            this,
            object : com.elvalix.android.app.utils.ActivityResultLauncher {
                // A confirmed choice replaces the classrooms and chips, copies the anonymous
                // choice into mPostData, clears hash tags and refetches class tags for a single
                // classroom. Personalized posting is offered only when every chosen classroom maps
                // "consider as staff" to true. With three classrooms where the second lacks it,
                // the loop stops there with false, and an empty list also gives false.
                override fun onActivityResultLauncher(result: ActivityResult) {
                    val resultCode = result.resultCode
                    val data = result.data
                    val site = app.pvtSiteInfo
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        if (null != mPostData) {
                            mPostData!!.isAnonymous = data.getBooleanExtra(
                                ShareClassroomPostActivity.ANONYMOUS_SELECTION_KEY,
                                false
                            )
                        }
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
                            if (mSelectedClassroom.isNotEmpty() && mSelectedClassroom.size==1){
                                helper.getClassTags(mSelectedClassroom[0].id.toString())
                            }
                            var canShowPersonalizedPost = false
                            for (selectedClass in mSelectedClassroom) {
                                val permissionsMap = Utils.getPermissionsMap(selectedClass.permissions)

                                canShowPersonalizedPost =
                                    permissionsMap.containsKey("consider as staff") && permissionsMap["consider as staff"]!!
                                if (!canShowPersonalizedPost)
                                    break
                            }
                            checkAnnouncementCommentListener.onCheckAnnouncement(mSelectedClassroom)
                            checkAnnouncementCommentListener.onCheckCommentLocking(mSelectedClassroom)
                            checkAnnouncementCommentListener.onCheckAnonymous(mSelectedClassroom)
                            if (null != site) {
                                // Posting to parents also needs the site's parent settings, and it
                                // is off when there is no site info.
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
                    // The host learns whether exactly one classroom is chosen, even after a
                    // cancel.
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
                // The camera writes to the URI given as EXTRA_OUTPUT, so the result data is not
                // read; imageUri, set before launch, names the file.
                override fun onActivityResultLauncher(result: ActivityResult) {
                    val resultCode = result.resultCode
                    val data = result.data

                    if (resultCode == Activity.RESULT_OK) {
                        processFileFromCamera(imageUri!!)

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
                    if (resultCode == Activity.RESULT_OK) {
                        // Falls back to the output URI given to the camera when no URI is returned.
                        val uri = data?.data ?: videoUri
                        if (uri != null) processFileFromCamera(uri.toString())

                    }

                    setUpRecyclerViewForListingAttachment()
                }
            })

        //Callback for Google drive picker
        gDriveActivityResultLauncher = Utils.resultLauncher(
            this,
            object : com.elvalix.android.app.utils.ActivityResultLauncher {
                // A drive file that is already attached, matched by id, only hides the sheet and
                // shows a toast. A new one shows a cancelable progress dialog, is remembered in
                // mGoogleDriveModel and is shared through helper; the attachment is added when the
                // share response arrives.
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
                                        if (innerInstructionModel.googleDriveModel.id != null && googleDriveModel.id != null) {
                                            if (innerInstructionModel.googleDriveModel.id == googleDriveModel.id) {
                                                attachmentBottomSheetListener.onAttachmentBottomSheet(
                                                    state = BottomSheetBehavior.STATE_HIDDEN
                                                )
                                                Toast.makeText(
                                                    activity,
                                                    getString(R.string.this_file_has_already_been_attached),
                                                    Toast.LENGTH_LONG
                                                ).show()
                                                // Returning here skips the list rebuild.
                                                return
                                            } }
                                    }
                                }
                            }

                            if (mDriveProgressDialog == null) {
                                mDriveProgressDialog = ProgressDialog(
                                    activity,
                                    R.style.ProgressDialogDialogStyle
                                )
                            }
                            mDriveProgressDialog?.setMessage(getString(R.string.processing_label))
                            mDriveProgressDialog?.setCancelable(true)
                            mDriveProgressDialog?.show()

                            mGoogleDriveModel = googleDriveModel
                            attachmentBottomSheetListener.onAttachmentBottomSheet(state = BottomSheetBehavior.STATE_HIDDEN)
                            helper.getGAppsDriveShare(googleDriveModel)
                        }

                    }
                }
            })

        //Callback for the OneDrive picker
        oneDriveActivityResultLauncher = Utils.resultLauncher(
            this,
            object : com.elvalix.android.app.utils.ActivityResultLauncher {
                // OneDrive picks are matched against existing ones by name, not by id. A new pick
                // is added at once, with no server request.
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
                                        if (innerInstructionModel.oneDriveModel.getmName() != null && oneDriveModel.getmName() != null) {
                                            if (innerInstructionModel.oneDriveModel.getmName() == oneDriveModel.getmName()) {
                                                attachmentBottomSheetListener.onAttachmentBottomSheet(
                                                    state = BottomSheetBehavior.STATE_HIDDEN
                                                )
                                                Toast.makeText(
                                                    activity,
                                                    getString(R.string.this_file_has_already_been_attached),
                                                    Toast.LENGTH_LONG
                                                ).show()
                                                return
                                            } }
                                    }
                                }
                            }
                            val instructionModel = InstructionModel()
                            instructionModel.setFileMime("onedrive")
                            instructionModel.oneDriveModel = oneDriveModel
                            attachmentBottomSheetListener.onAttachmentBottomSheet(state = BottomSheetBehavior.STATE_HIDDEN)
                            addAttachmentPostList.add(instructionModel)

                            setUpRecyclerViewForListingAttachment()
                        }
                    }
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
                // Each picked material is inserted at the cursor as a tag and added as a material
                // attachment, with the tag listener detached during insertion as in
                // addTagFromDiscussionId.
                override fun onActivityResultLauncher(result: ActivityResult) {
                    val resultCode = result.resultCode
                    val data = result.data
                    if (resultCode == Activity.RESULT_OK && data != null && data.getSerializableExtra(
                            MaterialAttachmentActivity.SELECTED_MATERIAL_TAG
                        ) != null
                    ) {
                        val mentionsList =
                            data.getSerializableExtra(MaterialAttachmentActivity.SELECTED_MATERIAL_TAG) as ArrayList<Mentions>

                        atTag?.setUpTagApiListener(null)
                        for (mention in mentionsList){
                            val group= App.objectMapper.writeValueAsString(mention.groups)
                            val atItem = AtItem(
                                mention.entityType,
                                mention.label, "" + mention.entityId,group
                            )

                            val add = "${atItem.mName} "
                            atItem.mName = add;
                            atTag?.insertAtMaterial(
                                atItem,
                                edRichText.selectionStart
                            )

                            val instructionModel = InstructionModel()
                            instructionModel.setFileMime("material")
                            instructionModel.materialModel = mention

                            addAttachmentPostList.add(instructionModel)
                        }

                        edRichText.append(" ")

                        atTag?.setUpTagApiListener(this@CreateNewPostFragment)

                        edRichText.append(" ")


                        attachmentBottomSheetListener.onAttachmentBottomSheet(state = BottomSheetBehavior.STATE_HIDDEN)


                    }

                    setUpRecyclerViewForListingAttachment()
                }
            })
    }


    /**
     * Does nothing when the camera permission is not granted, and it does not ask for it. The
     * intent is launched only if some app can handle it.
     */
    fun openCameraIntent() {

        // Check if the CAMERA permission is already granted
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            return
        }

        val pictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (pictureIntent.resolveActivity(requireActivity().packageManager) != null) {

            pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri())
            takePictureActivityResultLauncher.launch(pictureIntent)

        }
    }

    /**
     * videoUri is kept for results that carry no URI.
     */
    fun openVideoIntent() {

        val videoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)


        videoUri = Utils.getVideoUri(requireActivity())
        videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri)
        videoActivityResultLauncher.launch(videoIntent)

    }

    fun openGoogleDriveIntent() {

        val intent = Intent(activity, GdriveFilePickerActivity::class.java)
        gDriveActivityResultLauncher.launch(intent)

    }

    fun openOneDriveIntent() {

        val intent = Intent(activity, OneDrivePickerActivity::class.java)
        oneDriveActivityResultLauncher.launch(intent)

    }

    fun openFileIntent() {
        // ACTION_OPEN_DOCUMENT is the intent to choose a file via the system's file
        // browser.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)

        // Filter to only show results that can be "opened", such as a
        // file (as opposed to a list of contacts or timezones)
        intent.addCategory(Intent.CATEGORY_OPENABLE)

        // Limit the picker to application and audio documents.
        intent.type = "audio/*"
        val mimeTypes = arrayOf("application/*", "audio/*")
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        // Assigning flags replaces any earlier flags with the read grant alone.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        fileActivityResultLauncher.launch(intent)

    }

    /**
     * The classrooms are passed only when at least one is chosen.
     */
    fun openMaterialPicker() {

        val intent = Intent(activity, MaterialAttachmentActivity::class.java)
        if (mSelectedClassroom.isNotEmpty())
            intent.putExtra(MaterialAttachmentActivity.SELECTED_CLASSROOM_KEY,mSelectedClassroom as Serializable)

        materialActivityResultLauncher.launch(intent)

    }


    /**
     * Any exception while adding the file becomes a short toast.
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



     fun processChosenFile(uri: Uri) {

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
     * Copies the file into app storage and derives its category from the extension when none is
     * given. It adds the file unless one with the same name and type is already attached. Image
     * and video go into the media block at the front, and other types go to the end. The display
     * list is not rebuilt here, so callers do that. alreadyUploaded and s3FilePath carry upload
     * state from a failed post.
     */
    private fun addFile(
        uri: String,
        mCategory: Contract.Attachment?,
        alreadyUploaded: Boolean?,
        s3FilePath: String? = null
    ) {
        val file = StorageUtils.createFileCopy(requireActivity(), Uri.parse(uri))
        // A file that cannot be copied shows a toast and adds nothing.
        if (file == null) {
            ViewUtils.showToast(
                Toast.makeText(
                    activity,
                    getString(R.string.unable_to_access_file),
                    Toast.LENGTH_SHORT
                ), 1
            )
            return
        }

        var category = mCategory
        if (category == null) {
            // With no extension the category stays null.
            val extension =
                FileUtils.getExtension(Uri.fromFile(file).toString())
            category =
                if (!TextUtils.isEmpty(extension)) Utils.getAttachmentCategory(
                    extension
                ) else null}

        val item: MutableMap<Int, Any?> = HashMap()
        item[2] = file.absolutePath
        item[3] =
            FileUtils.getReadableFileSize(file.length().toInt())
        item[1] = category!!

        val model = InstructionModel()
        model.title = file.name
        model.href = file.absolutePath
        model.alreadyUploaded = alreadyUploaded
        // The stored path is kept only for files marked as uploaded.
        if (alreadyUploaded == true && s3FilePath != null) {

            model.s3FilePath = s3FilePath
        }

        // Categories without a case here leave fileMime unset.
        when (category) {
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
        // Duplicates are matched by file name and type, so two different files with the same name
        // and type count as one.
        for (obj in addAttachmentPostList) {
            if (obj.title == file.name && obj.fileMime == model.fileMime) {
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.this_file_has_already_been_attached),
                    Toast.LENGTH_LONG
                ).show()
                return
            }
        }

        // Media placement: an empty list puts the item first, and a list that starts with media
        // puts it after the last leading media item. A list that starts with anything else puts it
        // at the front. Example: [file, link] plus an image gives [image, file, link].
        if (category == Contract.Attachment.IMAGE || category == Contract.Attachment.VIDEO) {
            model.height = ViewUtils.getIMGHeight(Uri.fromFile(file))
            model.width = ViewUtils.getIMGWidth(Uri.fromFile(file))
            if (addAttachmentPostList.isEmpty())
                addAttachmentPostList.add(0, model)
            else if (addAttachmentPostList.size > 0) {
                if (addAttachmentPostList[0].fileMime == "image" || addAttachmentPostList[0].fileMime == "video")
                    addAttachmentPostList.add(getImagePosition(), model)
                else
                    addAttachmentPostList.add(0, model)

            }
        } else {

            addAttachmentPostList.add(model)

        }

        attachmentBottomSheetListener.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)

    }

    /**
     * Number of attachments beyond the first five; it is negative with fewer than five, so 7 gives
     * 2 and 3 gives -2.
     */
    fun getOtherAttachmentsAdded(): Int {
        return getTotalAttachmentAdded() - 5
    }

    fun getTotalAttachmentAdded(): Int {

        return addAttachmentPostList.size
    }

    /**
     * Returns the index of the first non-media item, so a new media item lands at the end of the
     * media block. For [image, video, file] this gives 2. If every item is media it gives the list
     * size, and the new item goes to the end.
     */
    private fun getImagePosition(): Int {
        for (i in 0 until addAttachmentPostList.size) {

            if (addAttachmentPostList[i].fileMime != "image" && addAttachmentPostList[i].fileMime != "video") {

                return i
            }

        }
        return addAttachmentPostList.size
    }

    private fun addLinkToAttachmentList() {

        val sharedLink = getLinkFromClipboard()
       onAddLink(sharedLink)

    }

    /**
     * Only the first clip item is checked, and only text that URLUtil.isValidUrl accepts is
     * returned; anything else gives null.
     */
    fun getLinkFromClipboard(): String? {
        val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (clipboard.primaryClip != null && clipboard.primaryClip!!.itemCount > 0) {
            if (clipboard.primaryClip!!.getItemAt(0) != null) {
                if (clipboard.primaryClip!!.getItemAt(0).text != null) {
                    val text = clipboard.primaryClip!!.getItemAt(0).text
                        .toString()
                    if (URLUtil.isValidUrl(text)) return text
                }
            }
        }
        return null
    }

    /**
     * Rebuilds attachmentList from addAttachmentPostList. Image and video items join one grouped
     * entry, typed as video when the first of them is a video. Other items get one entry each,
     * typed by fileMime. At source index 5 a single OTHER entry is added and the loop stops.
     * Example: 2 images then 5 files give the group, 3 file entries and OTHER.
     */
    fun setUpRecyclerViewForListingAttachment() {

        attachmentList.clear()
        for (i in 0 until addAttachmentPostList.size) {

            val instructionModel = addAttachmentPostList[i]
            if (i >= MAX_ATTACHMENT_ADDED) {

                val model = PostAttachmentModel()
                model.attachmentType = AttachmentType.OTHER.id
                attachmentList.add(model)
                break
            } else {

                if (instructionModel.fileMime == "image" || instructionModel.fileMime == "video") {

                    // The group is always attachmentList[0]. That holds because media items come
                    // first in the source list, as addFile arranges.
                    if (attachmentList.isEmpty()) {

                        val attachmentItem = PostAttachmentModel()
                        if (instructionModel.fileMime == "video")
                            attachmentItem.attachmentType = AttachmentType.VIDEO.id
                        else
                            attachmentItem.attachmentType = AttachmentType.IMAGE.id
                        val list = ArrayList<InstructionModel>()
                        list.add(instructionModel)
                        attachmentItem.images = list
                        attachmentList.add(attachmentItem)



                    } else
                        attachmentList[0].images.add(instructionModel)
                } else {
                    val attachmentItem = PostAttachmentModel()
                    attachmentItem.instructionModel = instructionModel

                    // An unknown fileMime leaves the entry's type at its default.
                    when (instructionModel.fileMime) {
                        "gdrive" -> {
                            attachmentItem.attachmentType =
                                AttachmentType.GDRIVE.id
                        }
                        "material" -> {
                            attachmentItem.attachmentType =
                                AttachmentType.MATERIAL.id
                        }
                        "file" -> {
                            attachmentItem.attachmentType =
                                AttachmentType.FILE.id
                        }
                        "link" -> {
                            attachmentItem.attachmentType =
                                AttachmentType.LINK.id
                        }
                        "audio" -> {
                            attachmentItem.attachmentType =
                                AttachmentType.AUDIO.id
                        }
                        "video" -> {
                            attachmentItem.attachmentType =
                                AttachmentType.VIDEO.id
                        }
                        "image" -> {
                            attachmentItem.attachmentType =
                                AttachmentType.IMAGE.id
                        }
                        "onedrive" -> {
                            attachmentItem.attachmentType =
                                AttachmentType.ONEDRIVE.id
                        }
                    }



                    attachmentList.add(attachmentItem)


                }

            }


        }

        attachmentAdapter.notifyDataSetChanged()


    }

    /**
     * Rebuilds the chips from mSelectedClassroom. Each chip gets the classroom id as its uid and
     * the cover image as its avatar when one is set, and the chips are then shown. delete decides
     * whether the chips can be deleted.
     */
    private fun setUpClassroomChips(delete: Boolean) {

        mSelectedClassroomChips.clear()
        for (include in mSelectedClassroom) {

            val chip = Chip()
            val chip2 = Chip()
            if (include.coverImage != null && include.coverImage.isNotEmpty()) {
                chip.avatarUri = Uri.parse(include.coverImage)
                chip2.avatarUri = Uri.parse(include.coverImage)
            }

            chip.uid = include.id.toString()
            chip2.uid = include.id.toString()
            chip.name = include.name
            chip2.name = include.name
            mSelectedClassroomChips.add(chip)
        }

        classroomChipsLayout.setChipsDeletable(delete)

        setUpClassroomChips()
    }

  /**
   * Grows the editor from width 0 to the remembered width over 200 ms and hides the rich text card
   * as it starts. The editor's layout params must be FrameLayout params, or the casts throw.
   */
  private fun openAnim() {
    val valueAnimator = ValueAnimator.ofInt(0, editorLayoutMeasuredWidth)
    var layoutParams = editorLayout.layoutParams as FrameLayout.LayoutParams
    layoutParams.width = 0
    editorLayout.layoutParams = layoutParams
    editorLayout.requestLayout()
    valueAnimator.duration = 200
    valueAnimator.addUpdateListener { valueAnimator ->
      layoutParams = editorLayout.layoutParams as FrameLayout.LayoutParams
      layoutParams.width = valueAnimator.animatedValue as Int
      editorLayout.layoutParams = layoutParams
      editorLayout.requestLayout()
    }
    valueAnimator.addListener(object : Animator.AnimatorListener {
      override fun onAnimationStart(animation: Animator) {
        val cardView = view?.findViewById<CardView>(R.id.rich_text_cardview)
        cardView?.visibility = View.GONE
      }

      override fun onAnimationEnd(animation: Animator) {

      }

      override fun onAnimationCancel(animation: Animator) {

      }

      override fun onAnimationRepeat(animation: Animator) {

      }

    })
    valueAnimator.start()
  }

  /**
   * Sets the width to match the parent, then shrinks it from the remembered width to 0 over 200 ms
   * and shows the rich text card at the end.
   */
  private fun closeAnim() {
    val valueAnimator = ValueAnimator.ofInt(editorLayoutMeasuredWidth, 0)
    var layoutParams = editorLayout.layoutParams as FrameLayout.LayoutParams
    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
    editorLayout.layoutParams = layoutParams
    editorLayout.requestLayout()
    valueAnimator.duration = 200
    valueAnimator.addUpdateListener { valueAnimator ->
      layoutParams = editorLayout.layoutParams as FrameLayout.LayoutParams
      layoutParams.width = valueAnimator.animatedValue as Int
      editorLayout.layoutParams = layoutParams
      editorLayout.requestLayout()
    }
    valueAnimator.addListener(object : Animator.AnimatorListener {
      override fun onAnimationCancel(animation: Animator) {

      }

      override fun onAnimationEnd(animation: Animator) {
        val cardView = view?.findViewById<CardView>(R.id.rich_text_cardview)
        cardView?.visibility = View.VISIBLE
      }

      override fun onAnimationRepeat(animation: Animator) {

      }

      override fun onAnimationStart(animation: Animator) {

      }
    })
    valueAnimator.start()
  }

  /**
   * Question posts show the poll row and hide the due date row; thought posts hide both, and
   * homework posts show only the due date row.
   */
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
   * Turning scheduling off clears both fields, resets their colour and zeroes the schedule values
   * in the activity's post data.
   */
  fun setUpViewForSchedule(isChecked: Boolean) {
    if (isChecked) {
      scheduleDateView.visibility = View.VISIBLE
      scheduleDateContainer.visibility = View.VISIBLE
    } else {
      txtScheduleDate.text = ""
      txtScheduleTime.text = ""
      DarkModeUtils.setUpColor(
        requireActivity(),
        txtScheduleTime,
        DarkModeEnum.BACKGROUND_TEXT_COLOR,
        1.0f
      )
      DarkModeUtils.setUpColor(
        requireActivity(),
        txtScheduleDate,
        DarkModeEnum.BACKGROUND_TEXT_COLOR,
        1.0f
      )
      (activity as CreateNewPostActivity).postData?.schedule_dueTime = 0
      (activity as CreateNewPostActivity).postData?.schedule_dueDate = 0
      scheduleDateView.visibility = View.GONE
      scheduleDateContainer.visibility = View.GONE
    }
  }

  /**
   * Opens on today. For the schedule date the minimum is one second before now, so today stays
   * selectable and earlier days do not.
   */
  private fun showDatePicker(viewId: Int) {
    val c = Calendar.getInstance()
    val currentYear = c.get(Calendar.YEAR)
    val currentMonth = c.get(Calendar.MONTH)
    val currentDay = c.get(Calendar.DAY_OF_MONTH)
    val datePickerDialog = DatePickerDialog(
      requireActivity(), { picker, year, monthOfYear, dayOfMonth ->
        onDateSet(viewId, this, currentYear, picker, year, monthOfYear, dayOfMonth)
      }, currentYear, currentMonth, currentDay
    )
    if (viewId == R.id.txt_schedule_date) {
      datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000
    }
    datePickerDialog.show()
  }


    /**
     * The date callback lives in the companion and gets the fragment as a parameter.
     */
    companion object {

        /**
         * Stores the chosen date in the activity's post data and shows it, adding the year only
         * when it differs from the year at the moment the dialog opened; a date in the current
         * year shows as "MMM dd". The stored millis keep the current time of day, since only year,
         * month and day are set. If the matching time field is empty, its picker opens next.
         */
        private fun onDateSet(viewId: Int, fragment: CreateNewPostFragment, currentYear: Int, picker: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
            val mCurrentCalendar = Calendar.getInstance()
            mCurrentCalendar.set(year, month, dayOfMonth)
            val mSimpleDate = SimpleDateFormat("MMM dd, yyyy")

            val mShortSimpleDate = SimpleDateFormat("MMM dd")
            if (viewId == R.id.txt_due_date) {
                fragment.postData?.setHomework_dueDate(mCurrentCalendar.timeInMillis)
                if (year == currentYear) {
                    fragment.txtDueDate.setText(mShortSimpleDate.format(Date(mCurrentCalendar.timeInMillis)))

                } else {
                    fragment.txtDueDate.text = mSimpleDate.format(Date(mCurrentCalendar.timeInMillis))

                }
                if (fragment.txtDueTime.text.isEmpty()) {
                    fragment.initiateDueTimeRippleAnimation()
                }
            } else {

                fragment.postData?.setSchedule_dueDate(mCurrentCalendar.timeInMillis)
                if (year == currentYear) {
                    fragment.txtScheduleDate.text = mShortSimpleDate.format(Date(mCurrentCalendar.timeInMillis))

                } else {
                    fragment.txtScheduleDate.text = mSimpleDate.format(Date(mCurrentCalendar.timeInMillis))

                }
                DarkModeUtils.setUpColor(fragment.requireActivity(), fragment.txtScheduleDate, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f)

                if (fragment.txtScheduleTime.text.isEmpty()) {
                    fragment.initiateScheduleTimeRippleAnimation()
                }
            }

        }
    }






    /**
     * The stored millis use today's date with the chosen hour and minute, and seconds and
     * milliseconds set to zero. The text uses a 12-hour format in upper case, so 14:05 shows as
     * "02:05 PM" in an English locale. If the matching date field is empty, its picker opens next.
     */
    private fun showTimePicker(viewId: Int) {
        val currentTime = Calendar.getInstance()
        val startHour = currentTime[Calendar.HOUR_OF_DAY]
        val startMinute = currentTime[Calendar.MINUTE]
        val giveDate: TimePickerDialog.OnTimeSetListener = TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
            val calendar: Calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
            calendar.set(Calendar.MINUTE, minute)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            val sdf: SimpleDateFormat = SimpleDateFormat("hh:mm a")
            if (viewId == R.id.txt_due_time) {
                postData?.setHomework_dueTime(calendar.timeInMillis)
                txtDueTime.text = sdf.format(Date(calendar.timeInMillis)).uppercase()
                if (txtDueDate.text.isEmpty()) {
                    initiateDueDateRippleAnimation()
                }
            } else {
                postData?.setSchedule_dueTime(calendar.timeInMillis)
                txtScheduleTime.text = sdf.format(Date(calendar.timeInMillis)).uppercase()
                DarkModeUtils.setUpColor(requireActivity(), txtScheduleTime, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f)

                if (txtScheduleDate.text.isEmpty()) {
                    initiateScheduleDateRippleAnimation()
                }


            }
        }
        val timePickerDialog: TimePickerDialog = TimePickerDialog(activity, giveDate, startHour, startMinute, false)
        timePickerDialog.show()
    }

    /**
     * Read from the host each time. It is null when the host is not a CreateNewPostActivity, and
     * then the setters called on it do nothing.
     */
    private val postData: CreateNewPostActivity.NewPostData?

        private get() {
            return (activity as? CreateNewPostActivity)?.postData
        }

    /**
     * The link tool's style must be an ARE_Style_Link, or the cast throws.
     */
    fun getLinkStyle(): ARE_Style_Link {
        return linkToolItem.style as ARE_Style_Link
    }

    /**
     * Returns the live list, not a copy, so changes made by callers change the fragment's
     * selection.
     */
    fun getSelectedClassroom(): ArrayList<Classroom> {
        return mSelectedClassroom
    }


    /**
     * Returns the live source list, so changes made by callers show after the next rebuild of the
     * display list.
     */
    fun getAttachmentList(): ArrayList<InstructionModel> {
        return addAttachmentPostList
    }

    /**
     * Replaces the contents in place, keeping the same list instance, and redraws; null empties
     * the list.
     */
    fun updateAttachmentList(mList: ArrayList<InstructionModel>?) {
        addAttachmentPostList.clear()
        if (mList != null) {
            addAttachmentPostList.addAll(mList)
        }
        setUpRecyclerViewForListingAttachment()
    }

    /**
     * Returns the editor HTML with newlines removed, or an empty string when there is no text.
     */
    fun getContentFromRichTextEditor(): String {
        if (edRichText.text!!.isEmpty()) {
            return ""
        }
        return edRichText.html.toString().replace("\n", "")

    }

    /**
     * Example: 1 gives "1 Option" and 3 gives "3 Options"; 0 or less restores the create-poll
     * label and icon.
     */
    fun updatePollOptionCount(count: Int) {
        if (count > 0) {
            txtPoll.text = getString(R.string.poll_added)
            txtPollOptionCount.text = "$count ${if (count > 1) "Options" else "Option"}"
            txtPollOptionCount.visibility = View.VISIBLE
            ivPoll.visibility = View.GONE
            DarkModeUtils.setUpColor(requireActivity(), txtPoll, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f)

        } else {

            txtPollOptionCount.visibility = View.GONE
            txtPoll.text = getString(R.string.create_poll)
            ivPoll.visibility = View.VISIBLE
            DarkModeUtils.setUpColor(requireActivity(), txtPoll, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)

        }
    }

    /**
     * Hides every settings row; onKeyboardHidden brings back only the rows that the post type and
     * schedule switch call for.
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

    fun onKeyboardHidden() {
        shareWithContainer.visibility = View.VISIBLE
        if ((activity as? CreateNewPostActivity)?.isScheduleSwitchChecked() == true) {
            scheduleDateContainer.visibility = View.VISIBLE
            scheduleDateView.visibility = View.VISIBLE
        }
        if (postType == Contract.PostType.HOMEWORK) {
            dueDateContainer.visibility = View.VISIBLE
            dueDateView.visibility = View.VISIBLE
        } else if (postType == Contract.PostType.QUESTION) {
            pollContainer.visibility = View.VISIBLE
            pollView.visibility = View.VISIBLE
        }
    }

    // load failed post in ui
    fun loadFailedPost(mPostData: CreateNewPostActivity.NewPostData?) {

        attachmentList.clear()

        if (mPostData != null) {
            if (mPostData.homework_dueDate != 0L || (mPostData.homework_dueTime != 0L)) {
                dueDateView.visibility = View.VISIBLE
                dueDateContainer.visibility = View.VISIBLE
                if (mPostData.homework_dueDate != 0L) {
                    val timeStamp = SimpleDateFormat("dd MMM, yyyy")
                    txtDueDate.text = timeStamp.format(Date(mPostData.homework_dueDate * 1000))
                }
                if (mPostData.homework_dueTime != 0L) {
                    val timeStamp = SimpleDateFormat("hh:mm a")
                    txtDueTime.text = timeStamp.format(Date(mPostData.homework_dueTime * 1000))
                }
            }

            if (mPostData.schedule_dueDate != 0L || (mPostData.schedule_dueTime != 0L)) {
                scheduleDateContainer.visibility = View.VISIBLE
                scheduleDateView.visibility = View.VISIBLE
                if (mPostData.schedule_dueDate != 0L) {
                    val timeStamp = SimpleDateFormat("dd MMM, yyyy")
                    txtScheduleDate.text = timeStamp.format(Date(mPostData.schedule_dueDate * 1000))
                }
                if (mPostData.schedule_dueTime != 0L) {
                    val timeStamp = SimpleDateFormat("hh:mm a")
                    txtScheduleTime.text = timeStamp.format(Date(mPostData.schedule_dueTime * 1000))
                }
            }
            mSelectedClassroom.clear()
            /* Add previous selected classrooms to selected classroom array list */
            if (mPostData.chosenClassrooms != null) {
                for (mClassRoom in mPostData.chosenClassrooms!!) {
                    // The database is queried on the calling thread, one classroom at a time.
                    val mPojoClassroom = AppDataBase.getDatabaseInstance(requireContext()).classroomDao().getClassroomByIdMain(mClassRoom.nid.toString())
                    // validate the classroom exists or not if exist add in the selected classroom array list
                    if (mPojoClassroom != null) {
                        val mClassroomImg = mPojoClassroom.classroomImage
                        val mClassRoomName = mPojoClassroom.classroomName
                        val mClassroomPermission = mPojoClassroom.classroomPermission
                        val mClassroom = Classroom(mClassRoom.nid)
                        mClassroom.name = mClassRoomName
                        mClassroom.image = mClassroomImg
                        mClassroom.coverImage = mClassroomImg
                        mClassroom.permissions = mClassroomPermission
                        mSelectedClassroom.add(mClassroom)
                    }
                }
            } else {
                // With no chosen classrooms, this waits for the full classroom list. A non-null
                // list copies name, image and permissions into the first selected entry, if any. A
                // null list adds an "everyone" entry with id 0 instead.
                val allClassrooms = mClassroomViewModel.allClassrooms
                allClassrooms.observe(viewLifecycleOwner, object : Observer<List<ClassroomEntity?>?> {
                    override fun onChanged(classroomDb: List<ClassroomEntity?>?) {
                        if (classroomDb != null) {
                            /* Add previous selected classrooms to selected classroom array list */
                            for (dbClassroom in classroomDb) {
                                if (mSelectedClassroom.isNotEmpty() && mSelectedClassroom[0].id.toString().equals(dbClassroom?.id.toString(), ignoreCase = true)) {
                                    mSelectedClassroom[0].image = dbClassroom?.classroomImage
                                    mSelectedClassroom[0].coverImage = dbClassroom?.classroomImage
                                    mSelectedClassroom[0].permissions = dbClassroom?.classroomPermission
                                    mSelectedClassroom[0].name = dbClassroom?.classroomName
                                    break
                                }
                            }

                            allClassrooms.removeObserver(this)
                        } else {
                            //adding data once
                            val mClassroom = Classroom(0)
                            mClassroom.name = Contract.EVERYONE
                            mClassroom.image = Contract.EVERYONE
                            mClassroom.coverImage = Contract.EVERYONE
                            mSelectedClassroom.add(mClassroom)
                        }
                    }
                })
            }
            setUpClassroomChips(true)
            if (mPostData.poll_options != null) {
                pollContainer.visibility = View.VISIBLE
                pollView.visibility = View.VISIBLE
                // The option count uses the singular string for exactly one option.
                txtPollOptionCount.text = (mPostData.poll_options!!.size.toString() + " " + getString(if (mPostData.poll_options!!.size > 1) R.string.options else R.string.option))
            }

            if (mPostData.postText != null) {

                // The lazy pattern spans from an "@" to the next "]" on a line, because "." does
                // not cross a newline by default. Any span that contains user, quizng, node or
                // page is removed before the text goes into the editor.
                val mentionPattern = Pattern.compile("@.*?]")
                val mentionMatcher = mentionPattern.matcher(mPostData.postText!!)
                while (mentionMatcher.find()) {

                    val result = mentionMatcher.group(0)
                    if (result.contains("user") || result.contains("quizng") || result.contains("node") || result.contains("page")) {
                        mPostData.postText = mPostData.postText!!.replace(result!!, "")
                    }
                }
                edRichText.fromHtml(mPostData.postText)
            }
            if (mPostData.attachments != null) {
                addAttachmentPostList.clear()
                if (mPostData.attachments != null) {
                    for (mAttachmentData in mPostData.attachments!!) {
                        if (mAttachmentData.containsValue(Contract.Attachment.LINK)) {
                            // Link entries keep the URL at key 4 and the thumbnail, description
                            // and title at keys 12, 13 and 14. File entries keep the path at key
                            // 2, the upload flag at key 9 and the stored path at key 11.
                            val url = mAttachmentData[4].toString()
                            if (url.isNotEmpty()) {
                                val previewLinkModel = PreviewLinkModel()
                                if (mAttachmentData.containsKey(4)) {
                                    previewLinkModel.link = mAttachmentData[4] as String
                                    previewLinkModel.url = mAttachmentData[4] as String
                                    previewLinkModel.href = mAttachmentData[4] as String
                                }
                                if (mAttachmentData.containsKey(12)) {
                                    previewLinkModel.thumbnail = mAttachmentData[12] as String
                                }
                                if (mAttachmentData.containsKey(13)) {
                                    previewLinkModel.description = mAttachmentData[13] as String
                                }
                                if (mAttachmentData.containsKey(14)) {
                                    previewLinkModel.title = mAttachmentData[14] as String
                                }
                                val attachment = InstructionModel()
                                attachment.previewLinkModel = previewLinkModel
                                attachment.fileMime = "link"
                                addAttachmentPostList.add(attachment)

                                setUpRecyclerViewForListingAttachment()
                            }
                        } else {
                            val url = mAttachmentData[2].toString()
                            if (url == null) {
                                break
                            }
                            val alreadyUploaded = if (mAttachmentData.containsKey(9)) mAttachmentData[9] as Boolean else false
                            val s3FilePath = if (mAttachmentData.containsKey(11)) mAttachmentData[11] as String else null
                            if (mAttachmentData.containsValue(Contract.Attachment.IMAGE)) {
                                addFile(url, Contract.Attachment.IMAGE, alreadyUploaded, s3FilePath)
                            } else if (mAttachmentData.containsValue(Contract.Attachment.VIDEO)) {
                                addFile(url, Contract.Attachment.VIDEO, alreadyUploaded, s3FilePath)
                            } else if (mAttachmentData.containsValue(Contract.Attachment.AUDIO)) {
                                addFile(url, Contract.Attachment.AUDIO, alreadyUploaded, s3FilePath)
                            } else if (mAttachmentData.containsValue(Contract.Attachment.FILE)) {
                                addFile(url, Contract.Attachment.FILE, alreadyUploaded, s3FilePath)
                            } else if (mAttachmentData.containsValue(Contract.Attachment.GIF)) {
                                addFile(url, Contract.Attachment.IMAGE, alreadyUploaded, s3FilePath)
                            }
                        }
                    }
                    setUpRecyclerViewForListingAttachment()
                    // The attachments are cleared after copying, so a second call adds none.
                    mPostData.attachments?.clear()
                }

            }
        }

    }

    // checks whether the user provided text, poll options or attachments
    // if post is empty return true
    fun checkIfPostEmpty(): Boolean {
        // Example: a question with empty text but two poll options is not empty. Attachments count
        // through the display list, so any attachment makes the post non-empty.
        var isPostEmpty = edRichText.text!!.isEmpty()
        if (postType == Contract.PostType.QUESTION) {
            if (postData?.poll_options != null && !postData?.poll_options!!.isEmpty()) {
                isPostEmpty = false
            }
        }
        if (!attachmentList.isEmpty()) {
            isPostEmpty = false
        }
        return isPostEmpty
    }

    /**
     * Returns the recorder only when the fragment under its tag exists and is a
     * PostAudioRecorderFragment.
     */
    private fun getPostAudioRecorderFragment(): PostAudioRecorderFragment? {
        return if (childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) != null) {
            if (childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) is PostAudioRecorderFragment) {
                childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) as PostAudioRecorderFragment
            } else null
        } else null
    }

    /**
     * True only while the recorder reports RECORDING.
     */
    fun checkIfAudioRecordingIsInProgress() : Boolean {
        return childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) != null &&
                childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) is PostAudioRecorderFragment &&
                (childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) as PostAudioRecorderFragment).state == MediaRecordingState.RECORDING
    }

    override fun onResume() {
        super.onResume()
        // Colours are applied again on every resume, so a theme change made while the screen was
        // paused shows on return.
        setUpColor()
        Utils.trackingScreenViews("/create/post", "Create/Edit Post")
    }

  // Applies the current dark-mode colours to the post editor's views.
  fun setUpColor() {
    if (isAdded) {
      if (quote != null) {
        quote!!.setUpColor()
      }

      getPostAudioRecorderFragment()?.setUpColor()

      hashTagAdapter.notifyDataSetChanged()
      classroomChipsLayout.setUpColor(requireActivity())

      DarkModeUtils.setUpColor(
          requireActivity(), hashTagContainer.findViewById<View>(R.id.hash_tag_bottom_border),
          DarkModeEnum.BACKGROUND_BORDER, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), hashTagContainer.findViewById<View>(R.id.hash_tag_top_border),
          DarkModeEnum.BACKGROUND_BORDER, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), parentLayout.findViewById<View>(R.id.share_container_view),
          DarkModeEnum.BACKGROUND_BORDER, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), postSettingCollapsedContainer,
          DarkModeEnum.SURFACE_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), editorTopView,
          DarkModeEnum.BACKGROUND_BORDER, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), txtPollOptionCount,
          DarkModeEnum.PRIMARY_TEXT_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), editorView,
          DarkModeEnum.BACKGROUND_BORDER, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), parentLayout,
          DarkModeEnum.BACKGROUND_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), parentLayout.findViewById<ViewGroup>(R.id.editor_layout),
          DarkModeEnum.SURFACE_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), parentLayout.findViewById<ViewGroup>(R.id.rich_text_container),
          DarkModeEnum.BACKGROUND_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), parentLayout.findViewById<CardView>(R.id.rich_text_cardview),
          DarkModeEnum.SURFACE_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), shareWithContainer,
          DarkModeEnum.BACKGROUND_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), attachmentRecycler,
          DarkModeEnum.BACKGROUND_COLOR, 1f
      )

      // The casts pick different DarkModeUtils.setUpColor overloads for the same editor: one
      // taking a View here and one taking a TextView further down.
      DarkModeUtils.setUpColor(
          requireActivity(), edRichText as View,
          DarkModeEnum.BACKGROUND_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), attachmentContainerLayout,
          DarkModeEnum.SURFACE_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), scheduleDateContainer,
          DarkModeEnum.BACKGROUND_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), dueDateContainer,
          DarkModeEnum.BACKGROUND_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), pollContainer,
          DarkModeEnum.BACKGROUND_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), dueDateView,
          DarkModeEnum.BACKGROUND_BORDER, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), pollView,
          DarkModeEnum.BACKGROUND_BORDER, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), scheduleDateView,
          DarkModeEnum.BACKGROUND_BORDER, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), parentLayout.findViewById<TextView>(R.id.txt_add_to_your_post),
          DarkModeEnum.TITLE_TEXT_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), edRichText,
          DarkModeEnum.SURFACE_BORDER_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), txtScheduleTime,
          DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), txtScheduleDate,
          DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), txtDueDate,
          DarkModeEnum.TITLE_TEXT_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), txtDueTime,
          DarkModeEnum.TITLE_TEXT_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), scheduleDateView,
          DarkModeEnum.BACKGROUND_BORDER, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), scheduleDateView,
          DarkModeEnum.BACKGROUND_BORDER, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), txtScheduleLabel,
          DarkModeEnum.SECONDARY_TEXT_COLOR, 1f
      )

      DarkModeUtils.setUpColor(
          requireActivity(), txtShare,
          DarkModeEnum.SECONDARY_TEXT_COLOR, 1f
      )

      DarkModeUtils.setUpColorHint(
          requireActivity(), edRichText,
          DarkModeEnum.SECONDARY_TEXT_COLOR, 1f
      )

      // Without post data the poll label keeps the highlighted colour
      if (mPostData != null && (mPostData!!.poll_options == null || mPostData!!.poll_options!!.isEmpty())) {
        DarkModeUtils.setUpColor(
            requireActivity(), txtPoll,
            DarkModeEnum.SECONDARY_TEXT_COLOR, 1f
        )
      } else {
        DarkModeUtils.setUpColor(
            requireActivity(), txtPoll,
            DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f
        )
      }

      DarkModeUtils.setUpColor(
          requireActivity(), edRichText as TextView,
          DarkModeEnum.TITLE_TEXT_COLOR, 1f
      )

      if (closeEditor != null) {
        // The close item redraws its indicator for the current colours.
        closeEditor!!.updateCloseIndicator(activity)
      }

      attachmentAdapter.notifyDataSetChanged()
    }
  }

    /**
     * Shows an alert telling the user that the audio recorder has become inactive.
     */
    override fun onAudioRecordingStopped() {
        PostAudioRecorderFragment.showAlertDialog(
            requireActivity(), null, getString(
                R.string.audio_recorder_inactive_message,
                getString(R.string.app_name)
            )
        )
    }

    /**
     * Enable disable personalized post
     *
     * @param enabled whether personalized posting is enabled
     */
    fun enableDisablePersonalizedPost(enabled: Boolean) {
        personalizedPostEnabled = enabled
    }

    override fun onChipSelected(addedChip: Chip?) {

    }
}
