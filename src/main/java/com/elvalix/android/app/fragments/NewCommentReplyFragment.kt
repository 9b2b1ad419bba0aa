/*
 * Hosts a rich-text editor for writing a comment or a reply, together with an @-mention popup, a
 * clipboard-link paste suggestion and a list of attachments shown under the editor. onCreateView
 * reads the arguments, initViews wires the views and the formatting toolbar, and setUpData loads
 * any existing text and parses the preloaded attachment JSON. New attachments come from picker
 * results in onActivityResult, from link previews and Drive share checks delivered as EventBus
 * events to onEventMainThread, and from mention selection. All of them land in
 * addAttachmentPostList. setUpRecyclerViewForListingAttachment merges that list with the preloaded
 * one into attachmentList, the list the adapter displays. The host activity must be a
 * NewCommentsReplyActivity that also implements the listener interfaces and
 * CreatePostAttachmentAdapter.MoreContainerListener, because initViews casts to these types.
 */
package com.elvalix.android.app.fragments

import android.Manifest
import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.ProgressDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.URLUtil
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ipaulpro.afilechooser.utils.FileUtils
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.activity.GdriveFilePickerActivity
import com.elvalix.android.app.activity.NewCommentsReplyActivity
import com.elvalix.android.app.activity.OneDrivePickerActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.MentionAdapter
import com.elvalix.android.app.enums.AttachmentType
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.GoogleDriveModel
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.models.Mentions
import com.elvalix.android.app.models.OneDriveModel
import com.elvalix.android.app.models.PostAttachmentModel
import com.elvalix.android.app.models.PreviewLinkModel
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.StorageUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.views.drive.DrivePickerActivity
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.Util
import com.elvalix.android.app.views.editor.models.AtItem
import com.elvalix.android.app.views.editor.spans.AreBoldSpan
import com.elvalix.android.app.views.editor.spans.AreItalicSpan
import com.elvalix.android.app.views.editor.spans.AreQuoteSpan
import com.elvalix.android.app.views.editor.spans.AreUnderlineSpan
import com.elvalix.android.app.views.editor.spans.AreUrlSpan
import com.elvalix.android.app.views.editor.styles.ARE_ListBullet
import com.elvalix.android.app.views.editor.styles.ARE_ListNumber
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolbar.ARE_ToolbarDefault
import com.elvalix.android.app.views.editor.styles.toolbar.IARE_Toolbar
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_At
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Bold
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Close
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Italic
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Link
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_ListBullet
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_ListNumber
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Quote
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Underline
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor

import de.greenrobot.event.EventBus

import java.util.ArrayList
import java.util.HashMap

/**
 * Implements the callbacks that the toolbar items (mention, remove format, close editor, add link)
 * and the child audio recorder fragment use to report back. The toolbar items receive this
 * fragment as their listener in setUpToolbar.
 */
class NewCommentReplyFragment : Fragment(),
    CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener,
    ARE_Style_At.InitiateTagsApiListener,
    Are_Style_RemoveFormat.RemoveFormatListener, Are_Style_CloseEditor.CloseEditorListener,
    ARE_Style_Link.AddLinkListener,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {

    /**
     * Id of the user being replied to. It is set to null when it equals the signed-in user's id.
     * While it is non-null, setUpData shows the reply chip and contentFromRichTextEditor prefixes
     * the output with a mention of that user.
     */
    private var mUserId: String? = null
    /**
     * Both type fields are read from the arguments. When both are present, setUpData uses
     * commentType and ignores replyType.
     */
    private var replyType: NewCommentsReplyActivity.CommentReplyTypeEnum? = null
    private var commentType: NewCommentsReplyActivity.CommentReplyTypeEnum? = null
    /**
     * Keeps the Drive file picked in onActivityResult until the share-check reply arrives as event
     * 426. That handler then copies the file into the new attachment.
     */
    private var mGoogleDriveModel: GoogleDriveModel? = null
    private var mUserName: String? = null
    private var closeEditor: ARE_ToolItem_Close? = null
    /**
     * Output uri passed to the video capture intent. It is used when the capture result carries no
     * data uri.
     */
    private var videoUri: Uri? = null
    /**
     * Request codes let onActivityResult tell the picker results apart, so each value must stay
     * distinct from the others.
     */
    private val GALLERY_INTENT_REQUEST_CODE = 1001
    private val CAMERA_INTENT_REQUEST_CODE = 1002
    private val FILE_INTENT_REQUEST_CODE = 1003
    private var classroomId: Int = 0
    private val GDRIVE_INTENT_REQUEST_CODE = 1006
    private val ONEDRIVE_INTENT_REQUEST_CODE = 1007
    private val VIDEO_INTENT_REQUEST_CODE = 1008
    /**
     * Tag used to find the child recorder fragment, both when adding it once and when looking up
     * its chronometer.
     */
    private val AUDIO_RECORDER_TAG_FRAGMENT = "AUDIO_RECORDER_TAG_FRAGMENT"
    /**
     * Link previews and Drive calls go through helper. Mention searches go through tagHelper,
     * whose cancelRequests is called before every new search and in onUpdateText.
     */
    private lateinit var helper: ServiceHelper
    private lateinit var tagHelper: ServiceHelper
    /**
     * Thought id and classroom id default to 0 when the arguments lack them.
     */
    private var thoughtId: Int = 0
    private lateinit var attachmentAdapter: CreatePostAttachmentAdapter
    /**
     * Camera output uri stored as a string. onSaveInstanceState saves it and onCreateView restores
     * it, so the camera result can still find the captured file if the fragment was recreated
     * while the camera was open.
     */
    private var imageUri: String? = null
    private lateinit var italic: ARE_ToolItem_Italic
    private lateinit var bold: ARE_ToolItem_Bold
    private lateinit var mRichTextToolbar: ARE_ToolbarDefault
    private lateinit var edRichText: AREditText
    private lateinit var underline: ARE_ToolItem_Underline
    private lateinit var quote: ARE_ToolItem_Quote
    /**
     * Both listeners are assigned only when the host implements the interface. Otherwise the first
     * use throws UninitializedPropertyAccessException.
     */
    private lateinit var attachmentBottomSheetListener: AttachmentBottomSheetListener
    private lateinit var initiateSharedTransitionListener: InitiateSharedTransitionListener
    private lateinit var listNumber: ARE_ToolItem_ListNumber
    private lateinit var listBullet: ARE_ToolItem_ListBullet
    private lateinit var linkToolItem: ARE_ToolItem_Link
    /**
     * The spinner view lives inside the mention popup's layout. It stays null until
     * showMentionPopup first inflates that layout, so every use goes through a safe call.
     */
    private var progressContainer: LinearLayout? = null
    private var atTag: ARE_ToolItem_At? = null
    private lateinit var app: App
    private lateinit var txtEditor: TextView
    private lateinit var editorLayout: LinearLayout
    /**
     * Width of the editor layout, captured after its first layout pass. openAnim and closeAnim
     * animate between 0 and this value, and it stays 0 if the layout was never measured with a
     * width.
     */
    private var editorLayoutMeasuredWidth = 0
    private lateinit var editorTopView: View
    private lateinit var editorView: View
    private lateinit var postSettingCollapsedContainer: RelativeLayout
    private lateinit var txtLink: TextView
    private lateinit var txtReplyName: TextView
    private lateinit var txtPaste: TextView
    private lateinit var clipboardPasteLinkContainer: LinearLayout
    private lateinit var mentionAdapter: MentionAdapter
    /**
     * Created lazily by showMentionPopup and reused afterwards. Other code checks for null before
     * dismissing it.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * One-shot flag for the paste suggestion. It turns false once the suggestion has been shown,
     * once text changes, or once the system UI becomes visible, and nothing in this class turns it
     * back on.
     */
    private var showPasteContainer = true
    /**
     * Progress dialog shared by link previews and Drive share checks. The 426 handler dismisses it
     * and sets it to null; the 422 handler only dismisses it, so the same dialog is reused for the
     * next preview.
     */
    private var mDriveProgressDialog: ProgressDialog? = null
    private val TAG_HELPER = "TAG_HELPER"
    /**
     * Raw attachment JSON taken from the arguments in onCreateView and parsed later by
     * setUpAttachmentData.
     */
    private var mAttachmentStr: String? = null
    private var mPostData: CreateNewPostActivity.NewPostData? = null

    /*Attachments passed in through the arguments*/
    private val addPreloadedInitialAttachmentPostList = ArrayList<InstructionModel>()
    /**
     * Preloaded attachments as they are now; updatePreloadedAttachmentList can replace them. The
     * initial list above is only appended to by setUpAttachmentData, so it keeps the set that came
     * with the arguments.
     */
    private val addPreloadedAttachmentPostList = ArrayList<InstructionModel>()
    /**
     * Attachments added during this session. Media items are kept ahead of every other kind, as
     * addFile enforces.
     */
    private val addAttachmentPostList = ArrayList<InstructionModel>()
    /**
     * The list the adapter renders. The adapter was built around this same instance, so it must be
     * cleared and refilled, never reassigned.
     */
    private val attachmentList = ArrayList<PostAttachmentModel>()
    /**
     * Shared with MentionAdapter. onInitiateApi filters it in place and the 423 handler refills
     * it, so it must be mutated in place rather than replaced.
     */
    private var mentionList: MutableList<Mentions> = ArrayList()
    private lateinit var parentLayout: RelativeLayout
    /**
     * Holds a single Classroom built from classroomId; it is sent with every mention search to
     * scope the results.
     */
    private val mSelectedClassroom: ArrayList<Classroom> = ArrayList()
    /**
     * Limit on how many merged attachments get their own row before one OTHER row stands for the
     * rest.
     */
    private val MAX_ATTACHMENT_ADDED = 5

    /**
     * Counts only attachments added in this session, not the preloaded ones.
     */
    val totalAttachmentAdded: Int
        get() = addAttachmentPostList.size

    /**
     * Number of added attachments beyond the limit; for example, 7 added gives 7 - 5 = 2.
     */
    val otherAttachmentsAdded: Int
        get() = totalAttachmentAdded - MAX_ATTACHMENT_ADDED

    /**
     * Parses mAttachmentStr, which holds optional arrays named images, links, videos, audios and
     * files. Each entry becomes an InstructionModel tagged with a fileMime string and is appended
     * to both preloaded lists, after which the display is rebuilt. When the string is null nothing
     * is parsed or rebuilt. The lists are not cleared first, so a second call appends the same
     * entries again.
     */
    private fun setUpAttachmentData() {
        if (mAttachmentStr != null) {
            val jsonNode = App.objectMapper.readTree(mAttachmentStr)
            if (jsonNode != null) {
                if (jsonNode.has("images")) {
                    for (current in jsonNode.get("images")) {
                        // title and fid are required in every image entry: a missing key makes the
                        // lookup return null and the chained call throws.
                        val title = current["title"].asText()
                        val fid = current["fid"].asInt()
                        val href = if (current.has("href")) current["href"].asText() else ""
                        // Jackson's asText turns a JSON null into the text "null", so that text is
                        // compared here to treat an explicit null download as absent.
                        val mDownloadUrl =
                            if (current.has("download") && current["download"].asText() != "null") {
                                current["download"].asText()
                            } else {
                                null
                            }
                        val instructionModel = InstructionModel()
                        instructionModel.fid = fid
                        instructionModel.title = title
                        instructionModel.href = href
                        instructionModel.downloadUrl = mDownloadUrl
                        // The fileMime tag is what the display rebuild and the shared-transition
                        // list use to group images and videos together.
                        instructionModel.fileMime = "image"
                        addPreloadedAttachmentPostList.add(instructionModel)
                        addPreloadedInitialAttachmentPostList.add(instructionModel)
                    }
                }
                if (jsonNode.has("links")) {
                    // Link entries must carry title, href, thumbnail and description. href is
                    // copied into link, url and href of the preview model.
                    for (current in jsonNode.get("links")) {
                        val title = current["title"].asText()
                        val href = current["href"].asText()
                        val thumbnail = current["thumbnail"].asText()
                        val description = current["description"].asText()
                        val instructionModel = InstructionModel()
                        val mPreviewLinkModel = PreviewLinkModel()
                        mPreviewLinkModel.link = href
                        mPreviewLinkModel.url = href
                        mPreviewLinkModel.thumbnail = thumbnail
                        mPreviewLinkModel.description = description
                        mPreviewLinkModel.title = title
                        mPreviewLinkModel.href = href
                        instructionModel.previewLinkModel = mPreviewLinkModel
                        instructionModel.fileMime = "link"
                        addPreloadedAttachmentPostList.add(instructionModel)
                        addPreloadedInitialAttachmentPostList.add(instructionModel)
                    }
                }
                if (jsonNode.has("videos")) {
                    for (current in jsonNode.get("videos")) {
                        val title = current["title"].asText()
                        val fid = current["fid"].asInt()
                        var thumbnail: String? = null
                        // A video's href starts as the plain href, or null if absent. A playable
                        // map then overrides it in this order: application/vnd.apple.mpegurl, then
                        // vnd.apple.mpegurl, then mp4. For example, a map holding both mp4 and
                        // vnd.apple.mpegurl yields the vnd.apple.mpegurl value.
                        var href = if (current.has("href")) current["href"].asText() else null
                        if (current.has("playable")) {
                            val playable = current["playable"]
                            if (playable.has("application/vnd.apple.mpegurl")) {
                                href = playable["application/vnd.apple.mpegurl"].asText()
                            } else if (playable.has("vnd.apple.mpegurl")) {
                                href = playable["vnd.apple.mpegurl"].asText()
                            } else if (playable.has("mp4")) {
                                href = playable["mp4"].asText()
                            }
                        }
                        // Takes the first element of thumbnails when it has any. Iterating a
                        // JsonNode yields its element values, whether it is an array or an object.
                        if (current.has("thumbnails") && current["thumbnails"].iterator()
                                .hasNext()
                        ) {
                            thumbnail = current["thumbnails"].iterator().next().asText()
                        }
                        val mDownloadUrl =
                            if (current.has("download") && current["download"].asText() != "null") {
                                current["download"].asText()
                            } else {
                                null
                            }
                        val instructionModel = InstructionModel()
                        instructionModel.fid = fid
                        instructionModel.title = title
                        instructionModel.href = href
                        instructionModel.downloadUrl = mDownloadUrl
                        instructionModel.thumbnail = thumbnail
                        instructionModel.fileMime = "video"
                        addPreloadedAttachmentPostList.add(instructionModel)
                        addPreloadedInitialAttachmentPostList.add(instructionModel)
                    }
                }
                if (jsonNode.has("audios")) {
                    for (current in jsonNode.get("audios")) {
                        val title = current["title"].asText()
                        val fid = current["fid"].asInt()
                        // Audio href defaults to an empty string instead of null. The playable
                        // preference order here is vnd.apple.mpegurl first, then
                        // application/vnd.apple.mpegurl, then mpeg.
                        var href = if (current.has("href")) current["href"].asText() else ""
                        if (current.has("playable")) {
                            val playable = current["playable"]
                            if (playable.has("vnd.apple.mpegurl")) {
                                href = playable["vnd.apple.mpegurl"].asText()
                            } else if (playable.has("application/vnd.apple.mpegurl")) {
                                href = playable["application/vnd.apple.mpegurl"].asText()
                            } else if (playable.has("mpeg")) {
                                href = playable["mpeg"].asText()
                            }
                        }
                        val mDownloadUrl =
                            if (current.has("download") && current["download"].asText() != "null") {
                                current["download"].asText()
                            } else {
                                null
                            }
                        val instructionModel = InstructionModel()
                        instructionModel.fid = fid
                        instructionModel.title = title
                        instructionModel.href = href
                        instructionModel.downloadUrl = mDownloadUrl
                        instructionModel.fileMime = "audio"
                        addPreloadedAttachmentPostList.add(instructionModel)
                        addPreloadedInitialAttachmentPostList.add(instructionModel)
                    }
                }
                if (jsonNode.has("files")) {
                    for (current in jsonNode.get("files")) {
                        val title = current["title"].asText()
                        val fid = current["fid"].asInt()
                        // File entries must carry filemime and document_type. filemime is kept as
                        // the extension for ordinary files.
                        val mFileMime = current["filemime"].asText()
                        val mDocumentType = current["document_type"].asText()
                        // Ordinary files prefer the preview address, then href, else null.
                        var href = if (current.has("preview")) {
                            current["preview"].asText()
                        } else {
                            if (current.has("href")) current["href"].asText() else null
                        }
                        val mDownloadUrl =
                            if (current.has("download") && current["download"].asText() != "null") {
                                current["download"].asText()
                            } else {
                                null
                            }
                        val instructionModel = InstructionModel()
                        // document_type picks the model. Google and OneDrive documents take the
                        // raw href, replacing any preview, and are wrapped in a drive model; every
                        // other type becomes a generic file with the download address and
                        // extension.
                        when (mDocumentType) {
                            "google-simple-document" -> {
                                if (current.has("href")) {
                                    href = current["href"].asText()
                                }
                                val model = GoogleDriveModel()
                                model.setUrl(href)
                                model.setEmbedUrl(href)
                                model.setName(title)
                                instructionModel.fid = fid
                                instructionModel.googleDriveModel = model
                                instructionModel.fileMime = "gdrive"
                            }
                            "onedrive-simple-document" -> {
                                if (current.has("href")) {
                                    href = current["href"].asText()
                                }
                                val model = OneDriveModel()
                                model.link = href
                                model.setmName(title)
                                instructionModel.fid = fid
                                instructionModel.oneDriveModel = model
                                instructionModel.fileMime = "onedrive"
                            }
                            else -> {
                                instructionModel.fid = fid
                                instructionModel.title = title
                                instructionModel.href = href
                                instructionModel.downloadUrl = mDownloadUrl
                                instructionModel.fileMime = "file"
                                instructionModel.fileExtension = mFileMime
                            }
                        }
                        addPreloadedAttachmentPostList.add(instructionModel)
                        addPreloadedInitialAttachmentPostList.add(instructionModel)
                    }
                }
            }
            // Rebuilds the display only when JSON was present, after all five sections have been
            // appended.
            setUpRecyclerViewForListingAttachment()
        }
    }

    val anonymous: Boolean
        get() = mPostData != null && mPostData!!.isAnonymous

    /**
     * Captures the host as each listener only if it implements that interface; a host missing one
     * fails later, when that listener is first used.
     */
    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        if (activity is AttachmentBottomSheetListener) {
            attachmentBottomSheetListener = activity
        }
        if (activity is InitiateSharedTransitionListener) {
            initiateSharedTransitionListener = activity
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_new_comment, container, false)
        if (arguments != null) {
            // Reads the attachment JSON before setUpData, which is called below and parses it.
            mAttachmentStr = requireArguments().getString(NewCommentsReplyActivity.ATTACHMENT_KEY)
        }
        // A value saved in the instance state wins; without saved state the field keeps its
        // current value.
        imageUri = savedInstanceState?.getString("imageUri") ?: imageUri
        attachmentContainerParent =
            view.findViewById(R.id.attachment_container_parent)
        parentLayout = view.findViewById(R.id.parent_layout)
        txtReplyName = view.findViewById(R.id.txt_reply_name)
        editorView = view.findViewById(R.id.editor_view)
        editorTopView = view.findViewById(R.id.editor_view_top)
        // Registration is paired with the unregister in onDestroyView, so each recreated view
        // registers again and receives events through onEventMainThread.
        EventBus.getDefault().register(this)
        app = App.getInstance()
        helper = ServiceHelper(activity)
        // Separate helper instance for mention searches, so that cancelling them leaves the
        // requests sent through helper pending.
        tagHelper = ServiceHelper(activity, TAG_HELPER)
        // A tap on a mention inserts an AtItem at the cursor, built from the mention's type,
        // label, id and its groups serialised to JSON. The popup is dismissed first. The tag
        // listener is set to null during the insertion and restored afterwards, so callbacks
        // raised while the text changes do not reach this fragment.
        mentionAdapter =
            MentionAdapter(requireActivity(), mentionList,
                object : MentionAdapter.MentionClickListener {
                    override fun onItemClickListener(mentions: Mentions) {
                        val mask = App.objectMapper.writeValueAsString(mentions.groups)
                        val atModel1 =
                            AtItem(
                                mentions.entityType, mentions.label, mentions.entityId.toString(),
                                mask
                            )
                        popupWindow?.dismiss()
                        val mainIntMask = ArrayList<Mentions>()
                        mainIntMask.add(mentions)
                        atTag?.setUpTagApiListener(null)
                        for (entity in mainIntMask) {
                            val mask2 = App.objectMapper.writeValueAsString(entity.groups)
                            val atModel =
                                AtItem(
                                    entity.entityType, entity.label, entity.entityId.toString(),
                                    mask2
                                )
                            // The trailing space is appended to the mention's name before
                            // insertion, so typing can continue straight after the mention.
                            atModel.mName = atModel.mName + " "
                            atTag?.insertAtMaterial(atModel, edRichText.selectionStart)
                        }
                        // append adds at the end of the text, not at the cursor, so both spaces
                        // land after the last character whatever the selection.
                        edRichText.append(" ")
                        atTag?.setUpTagApiListener(this@NewCommentReplyFragment)
                        edRichText.append(" ")
                        // Rebuilds the attachment display after a mention is inserted. Unlike
                        // addTagFromDiscussionId, this handler adds no attachment.
                        setUpRecyclerViewForListingAttachment()
                    }
                })
        if (arguments != null) {
            // The type keys are optional; their values are cast from Serializable back to the
            // enum, which may be null.
            if (requireArguments().containsKey(NewCommentsReplyActivity.COMMENT_TYPE_KEY)) {
                commentType =
                    arguments?.getSerializable(NewCommentsReplyActivity.COMMENT_TYPE_KEY) as NewCommentsReplyActivity.CommentReplyTypeEnum?
            }
            if (requireArguments().containsKey(NewCommentsReplyActivity.REPLY_TYPE_KEY)) {
                replyType =
                    arguments?.getSerializable(NewCommentsReplyActivity.REPLY_TYPE_KEY) as NewCommentsReplyActivity.CommentReplyTypeEnum?
                if (requireArguments().containsKey(NewCommentsReplyActivity.USER_REPLY_KEY)) {
                    mUserName = requireArguments().getString(NewCommentsReplyActivity.USER_REPLY_KEY)
                }
                if (requireArguments().containsKey(NewCommentsReplyActivity.USER_ID_KEY)) {
                    mUserId = requireArguments().getString(NewCommentsReplyActivity.USER_ID_KEY)
                    // Replying to one's own id clears mUserId, so neither the reply chip nor the
                    // mention prefix appears.
                    if (mUserId == App.getInstance().uid.toString()) {
                        mUserId = null
                    }
                }
            }
        }
        // initViews must run before setUpData, because setUpData writes into edRichText and its
        // attachment parsing ends in a rebuild that needs attachmentAdapter, and initViews creates
        // both.
        initViews(view)
        setUpData()
        // Attaches the mention listener again after setUpData, since the text loaded from HTML is
        // already in place.
        atTag?.setUpTagApiListener(this)
        return view
    }

    /**
     * Shows or hides the reply chip, then loads the existing text and ids from the arguments for
     * the comment or reply case. It always finishes by parsing the preloaded attachments.
     */
    private fun setUpData() {
        txtReplyName.background = null
        if (mUserName != null && mUserId != null && mUserId != App.getInstance().uid.toString()) {
            txtReplyName.text = mUserName
            // Builds the chip background from a tinted accent fill, a 3dp corner value, a
            // transparent colour and a 1dp stroke, with values converted for this screen's
            // density.
            val drawable = Utils.getDrawableWithStroke(
                activity,
                ContextCompat.getColor(requireActivity(), R.color.theme_color_accent54Alpha),
                Utils.convertDpToPx(activity, 3f),
                Color.TRANSPARENT,
                "#6cbd7d", Utils.convertDpToPx(requireActivity(), 1)
            )
            txtReplyName.background = drawable
            txtReplyName.visibility = View.VISIBLE
        } else {
            txtReplyName.visibility = View.GONE
        }
        // The comment branch is checked first; the reply branch runs only when commentType is
        // null. When both are null, no text or ids are loaded.
        if (commentType != null) {
            if (arguments != null) {
                val commentText = arguments?.getString(NewCommentsReplyActivity.COMMENT_TEXT_KEY)
                thoughtId = requireArguments().getInt(NewCommentsReplyActivity.THOUGHT_ID_KEY, 0)
                classroomId = requireArguments().getInt(NewCommentsReplyActivity.CLASSROOM_ID_KEY, 0)
                mSelectedClassroom.clear()
                // Replaces the classroom list with one entry, the classroom that every mention
                // search in onInitiateApi is limited to.
                mSelectedClassroom.add(Classroom(classroomId))
                // Loads existing comment HTML into the editor. A missing text key leaves the
                // editor empty.
                commentText?.let { edRichText.fromHtml(it) }
            }
        } else if (replyType != null) {
            if (arguments != null) {
                val replyText = arguments?.getString(NewCommentsReplyActivity.REPLY_TEXT_KEY)
                thoughtId = requireArguments().getInt(NewCommentsReplyActivity.THOUGHT_ID_KEY, 0)
                classroomId = requireArguments().getInt(NewCommentsReplyActivity.CLASSROOM_ID_KEY, 0)
                mSelectedClassroom.clear()
                mSelectedClassroom.add(Classroom(classroomId))
                replyText?.let { edRichText.fromHtml(it) }
            }
        }
        // Runs in every case, including when neither type was given.
        setUpAttachmentData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops EventBus delivery once the view is gone; onEventMainThread touches views that no
        // longer exist after this.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Called when the editor text changes through the mention style. It hides the paste suggestion
     * for good, clears the selected mentions, dismisses the popup and cancels any mention search
     * still in flight.
     */
    override fun onUpdateText() {
        showPasteContainer = false
        clipboardPasteLinkContainer.visibility = View.GONE
        val mask = mutableListOf<Mentions>()
        mListSelectedMention.clear()
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow!!.dismiss()
        }
        tagHelper.cancelRequests()
        val mainIntMask = ArrayList<Int>()
        if (!mask.isEmpty()) {
            mainIntMask.addAll(mask[0].groups)
            for (x in 1 until mask.size) {
                val mCurrentMentions = mask[x]
                mainIntMask.retainAll(mCurrentMentions.groups)
            }
        }
    }

    private var mListSelectedMention = ArrayList<Mentions>()

    /**
     * Shows a non-cancellable progress dialog and asks the server for a preview of the url. The
     * 422 event dismisses the dialog and adds the link attachment. Each call reuses the same
     * dialog, so links pasted together share one dialog.
     */
    override fun onAddLink(url: String?) {
        if (mDriveProgressDialog == null) {
            mDriveProgressDialog = ProgressDialog(activity)
        }
        mDriveProgressDialog?.setCancelable(false)
        mDriveProgressDialog?.setMessage(
            getString(R.string.label_generating_link_previews)
        )
        mDriveProgressDialog?.show()
        helper.getPreviewLink(url)
    }

    /**
     * The close tool item reports here, and the editor collapses back to the card.
     */
    override fun onCloseEditor() {
        closeAnim()
    }

    /**
     * Removes the formatting span from the range start..end. A span keeps its parts outside the
     * range: a span over 0..20 with selection 5..10 becomes span1 over 0..5 and span2 over
     * 10..20, and a span over 0..8 with selection 5..10 keeps 0..5.
     */
    private fun <T> spanRemoval(
        editable: Editable,
        span: T,
        start: Int,
        end: Int,
        span1: T,
        span2: T
    ) {
        val firstPartStart = editable.getSpanStart(span)
        val secondPartEnd = editable.getSpanEnd(span)
        // A span that lies fully inside the range is simply removed. Otherwise the parts that
        // stick out are re-created from the spare instances.
        if (firstPartStart < start || secondPartEnd > end) {
            editable.removeSpan(span)
            // SPAN_EXCLUSIVE_INCLUSIVE makes text typed at the end of a kept part extend it, while
            // text typed at its start does not.
            if (firstPartStart < start) editable.setSpan(span1, firstPartStart, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            if (secondPartEnd > end) editable.setSpan(span2, end, secondPartEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        } else {
            editable.removeSpan(span)
        }
    }

    /**
     * Strips formatting only when the selection is non-empty. It then inserts and deletes a space
     * at the cursor, so the editor sees a text change even when nothing was stripped.
     */
    override fun onRemoveFormat() {
        val start = edRichText.selectionStart
        if (start != edRichText.selectionEnd) {
            val startpos = edRichText.selectionStart
            val endPos = edRichText.selectionEnd
            val editable = edRichText.editableText
            removeSpan(startpos, endPos, editable)
        }
        val pos = edRichText.selectionStart
        edRichText.editableText.insert(pos, " ")
        edRichText.editableText.replace(pos, pos + 1, "")
    }

    /**
     * Goes through each formatting type in turn and trims every span that touches the range,
     * passing fresh spans of the same type as replacements. Bold, italic, underline and quote need
     * no state. List spans are rebuilt with null arguments.
     */
    private fun removeSpan(start: Int, end: Int, editable: Editable) {
        val boldSpans = editable.getSpans(start, end, AreBoldSpan::class.java)
        for (span in boldSpans) {
            spanRemoval(
                editable, span, start, end,
                AreBoldSpan(), AreBoldSpan()
            )
        }
        val italicSpans = editable.getSpans(start, end, AreItalicSpan::class.java)
        for (span in italicSpans) {
            spanRemoval(
                editable, span, start, end, AreItalicSpan(),
                AreItalicSpan()
            )
        }
        val underlineSpans = editable.getSpans(start, end, AreUnderlineSpan::class.java)
        for (span in underlineSpans) {
            spanRemoval(
                editable, span, start, end, AreUnderlineSpan(),
                AreUnderlineSpan()
            )
        }
        val quoteSpans = editable.getSpans(start, end, AreQuoteSpan::class.java)
        for (span in quoteSpans) {
            spanRemoval(
                editable, span, start, end, AreQuoteSpan(), AreQuoteSpan()
            )
        }
        // The parts kept from a size span get a fixed 16dp size, whatever size the original span
        // had.
        val absoluteSizeSpans = editable.getSpans(start, end, AbsoluteSizeSpan::class.java)
        for (span in absoluteSizeSpans) {
            spanRemoval(
                editable, span, start, end,
                AbsoluteSizeSpan(Util.getPixelByDp(activity, 16)),
                AbsoluteSizeSpan(Util.getPixelByDp(activity, 16))
            )
        }
        // The parts kept from a colour span copy the original colour, so the text outside the
        // selection keeps its colour.
        val foregroundColorSpans = editable.getSpans(start, end, ForegroundColorSpan::class.java)
        for (span in foregroundColorSpans) {
            spanRemoval(
                editable, span, start, end,
                ForegroundColorSpan(span.foregroundColor),
                ForegroundColorSpan(span.foregroundColor)
            )
        }
        val orderedSpans = editable.getSpans(start, end, ARE_ListNumber::class.java)
        for (span in orderedSpans) {
            spanRemoval(
                editable, span, start, end,
                ARE_ListNumber(null, null),
                ARE_ListNumber(null, null)
            )
        }
        val unorderedSpans = editable.getSpans(start, end, ARE_ListBullet::class.java)
        for (span in unorderedSpans) {
            spanRemoval(
                editable, span, start, end,
                ARE_ListBullet(null, null),
                ARE_ListBullet(null, null)
            )
        }
    }

    override fun onInitiateApi(query: String) {
        tagHelper.cancelRequests()
        // The query must hold at least the trigger character; substring(1) then drops it, turning
        // "@ann" into "ann".
        val queryString = query.substring(1, query.length)
        val temp = ArrayList<Mentions>()
        temp.addAll(mentionList)
        // Filtering shrinks the cached list in place, so once letters are deleted the dropped
        // names stay out until a 423 reply refills it.
        mentionList.clear()
        for (mentions in temp) {
            val label = mentions.label
            if (label.contains(queryString, true)) {
                mentionList.add(mentions)
            }
        }
        mentionAdapter.notifyDataSetChanged()
        if (mentionList.size < 5) {
            if (queryString.isNotEmpty()) {
                tagHelper.getContext(queryString, 5, mSelectedClassroom)
                progressContainer?.visibility = View.VISIBLE
                showMentionPopup()
            } else if (popupWindow != null && popupWindow!!.isShowing) {
                popupWindow!!.dismiss()
            }
        } else if (popupWindow != null && !popupWindow!!.isShowing) {
            val cursorPosition = edRichText.selectionStart
            val layout = edRichText.layout
            val line = layout.getLineForOffset(cursorPosition)
            val baseline = layout.getLineBaseline(line)
            val ascent = layout.getLineAscent(line)
            val xPosition = layout.getPrimaryHorizontal(cursorPosition)
            // baseline plus ascent, which is negative, gives the top of the cursor's line; for
            // example, baseline 40 and ascent -30 give 10. showAsDropDown adds these offsets to
            // the editor's bottom-left corner.
            val yPosition = baseline + ascent
            popupWindow!!.showAsDropDown(edRichText, xPosition.toInt(), yPosition)
        }
    }

    /**
     * Inserts a mention for a material at the cursor and also records it as a "material"
     * attachment in the added list. When the entity has no groups, the AtItem gets a null group
     * mask. The same null-and-restore of the tag listener and the two trailing spaces apply as in
     * the mention click handler.
     */
    @Throws(JsonProcessingException::class)
    fun addTagFromDiscussionId(mentions: Mentions) {
        val mainIntMask = ArrayList<Mentions>()
        mainIntMask.add(mentions)
        atTag?.setUpTagApiListener(null)
        for (entity in mainIntMask) {
            val mask2 = if (entity.groups != null) App.objectMapper.writeValueAsString(
                entity.groups
            ) else null
            val atModel =
                AtItem(
                    entity.entityType, entity.label, entity.entityId.toString(), mask2
                )
            atModel.mName = atModel.mName + " "
            atTag?.insertAtMaterial(atModel, edRichText.selectionStart)
            val mInstructionModel = InstructionModel()
            mInstructionModel.fileMime = "material"
            mInstructionModel.materialModel = entity
            // Material entries appear with the MATERIAL type once the display is rebuilt below.
            addAttachmentPostList.add(mInstructionModel)
        }
        edRichText.append(" ")
        atTag?.setUpTagApiListener(this@NewCommentReplyFragment)
        edRichText.append(" ")
        setUpRecyclerViewForListingAttachment()
    }

    /**
     * Binds the editor, the paste suggestion, the touch and focus handlers, the collapsed settings
     * bar, the attachment recycler and the bottom-sheet callback. It calls setUpToolbar once
     * edRichText is bound, because the toolbar attaches to it.
     */
    private fun initViews(rootView: View) {
        txtEditor = rootView.findViewById(R.id.txt_editor)
        // Loads the font from the app's assets; createFromAsset throws if that file is missing.
        txtEditor.setTypeface(
            Typeface.createFromAsset(
                activity?.assets, "fonts/TimesNewRomanPS-BoldMT.ttf"
            )
        )
        mRichTextToolbar = rootView.findViewById(R.id.areToolbar)
        clipboardPasteLinkContainer =
            rootView.findViewById(R.id.clipboard_paste_link_container)
        // Once the system UI becomes visible, the paste suggestion is no longer offered.
        clipboardPasteLinkContainer.setOnSystemUiVisibilityChangeListener { visibility ->
            if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                showPasteContainer = false
            }
        }
        txtLink = rootView.findViewById(R.id.txt_link)
        txtPaste = rootView.findViewById(R.id.txt_paste)
        // Replaces the whole editor content with the clipboard URL wrapped in an AreUrlSpan,
        // requests its preview, then hides the suggestion. The button is only visible after
        // getLinkFromClipboard returned a URL.
        txtPaste.setOnClickListener {
            val builder = SpannableString(
                getLinkFromClipboard()
            )
            val url = AreUrlSpan(getLinkFromClipboard())
            val link = getLinkFromClipboard()
            var length = 0
            if (link != null) {
                length = link.length
            }
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the link out of the link
            // span.
            builder.setSpan(url, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            edRichText.setText(builder)
            addLinkToAttachmentList()
            clipboardPasteLinkContainer.visibility = View.GONE
            txtLink.text = ""
        }
        // Any finished touch on the root hides the paste suggestion. Returning false lets the
        // touch continue to the views below.
        rootView.setOnTouchListener(View.OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                txtLink.text = ""
                clipboardPasteLinkContainer.visibility = View.GONE
            }
            false
        })
        edRichText = rootView.findViewById(R.id.ed_rich_text)
        // Each URL the editor reports from a paste triggers its own preview request, and all of
        // them share the one progress dialog.
        edRichText.setLinkClipboardListener { links ->
            for (link in links) {
                onAddLink(link)
            }
        }
        edRichText.requestFocus()
        setUpToolbar(rootView)
        // When a touch ends, this handler dismisses the mention popup, hides the recorder and the
        // attachment sheet, and, if the editor is empty and the clipboard holds a URL, toggles the
        // paste suggestion. The suggestion shows only while it is hidden and the flag still allows
        // it; otherwise it is hidden. Returning false lets the editor place the cursor as usual.
        edRichText.setOnTouchListener(View.OnTouchListener { v, event ->
            val action = event.action
            when (action) {
                MotionEvent.ACTION_UP -> {
                    if (popupWindow != null && popupWindow!!.isShowing) {
                        popupWindow!!.dismiss()
                    }
                    hideAudioContainer()
                    attachmentBottomSheetListener.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
                    val text = edRichText.text!!
                    if (text
                            .isEmpty() && getLinkFromClipboard() != null
                    ) {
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
            false
        })
        // The same clean-up runs when the editor gains focus. Here emptiness is judged from the
        // generated HTML, and any existing text hides the suggestion.
        edRichText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                if (popupWindow != null && popupWindow!!.isShowing) {
                    popupWindow!!.dismiss()
                }
                hideAudioContainer()
                attachmentBottomSheetListener.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
                val text = edRichText.html
                if (text.isEmpty()) {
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
        // The collapsed editor card starts hidden; tapping it later widens the editor with
        // openAnim.
        rootView.findViewById<CardView>(R.id.rich_text_cardview).visibility = View.GONE
        rootView.findViewById<CardView>(R.id.rich_text_cardview).setOnClickListener { openAnim() }
        postSettingCollapsedContainer = rootView.findViewById(R.id.post_setting_collapsed_container)
        // Tapping the collapsed settings bar hides the keyboard and half-opens the attachment
        // sheet.
        postSettingCollapsedContainer.setOnClickListener {
            Utils.hideKeyboard(activity)
            attachmentBottomSheetListener
                .onAttachmentBottomSheet(BottomSheetBehavior.STATE_HALF_EXPANDED)
        }
        // The host activity is cast to MoreContainerListener; a host that does not implement it
        // throws ClassCastException here.
        attachmentAdapter = CreatePostAttachmentAdapter(
            requireActivity(),
            attachmentList,
            this@NewCommentReplyFragment,
            activity as CreatePostAttachmentAdapter.MoreContainerListener,
            App.getInstance().pvtSiteInfo
        )
        attachmentRecycler = rootView.findViewById(R.id.attachment_recycler)
        val linearLayoutManager = LinearLayoutManager(requireActivity())
        // stackFromEnd lays rows out from the bottom, so a short list sits against the bottom
        // edge.
        linearLayoutManager.stackFromEnd = true
        attachmentRecycler.layoutManager = linearLayoutManager
        attachmentRecycler.adapter = attachmentAdapter
        (activity as NewCommentsReplyActivity).attachmentBottomSheetBehaviour
            .setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // The callback is set on the activity's bottom sheet, so it can still fire
                    // after this fragment is detached; the guard stops the activity cast in that
                    // case.
                    if (!isAdded) {
                        return
                    }
                    // Every state other than expanded is reported to the activity as hidden.
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        (activity as NewCommentsReplyActivity)
                            .attachmentBottomSheetStateExpanded()
                    } else {
                        (activity as NewCommentsReplyActivity)
                            .attachmentBottomSheetStateHidden()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
    }

    /**
     * Creates the formatting tool items and adds them to the toolbar; the link, close and
     * remove-format items, and later the mention item, report back to this fragment. The editor is
     * then tied to the toolbar, and the editor width is captured after layout.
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
        linkToolItem.setAddLinkListener(this@NewCommentReplyFragment)
        closeEditor = ARE_ToolItem_Close(this@NewCommentReplyFragment)
        val removeFormat = ARE_ToolItem_RemoveFormat(this@NewCommentReplyFragment)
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
        edRichText.setToolbar(mRichTextToolbar as IARE_Toolbar)
        editorLayout = view.findViewById(R.id.editor_layout)
        // post runs after the pending layout pass, when measuredWidth is known. A zero width is
        // ignored, so the field keeps its earlier value.
        editorLayout.post {
            if (editorLayout.measuredWidth != 0) {
                editorLayoutMeasuredWidth = editorLayout.measuredWidth
            }
        }
        // Attaches the mention listener as soon as the mention item exists.
        atTag?.setUpTagApiListener(this@NewCommentReplyFragment)
    }

    /**
     * Fades out the recorder container with a 200 ms transition on the fragment's root. When the
     * view is gone, the lookup yields null and the container is left alone.
     */
    fun hideAudioContainer() {
        val transition = AutoTransition()
        transition.duration = 200
        TransitionManager.beginDelayedTransition(view as ViewGroup?, transition)
        val containerFrameLayout: FrameLayout? =
            view?.findViewById(R.id.audio_container_fragment)
        containerFrameLayout?.visibility = View.GONE
    }

    /**
     * Adds the recorder child fragment only if none exists under its tag, so repeated taps do not
     * stack recorders. It then hides the attachment sheet and shows the container. commit is
     * asynchronous, so the recorder appears after the current frame.
     */
    fun audioRecordSetUp() {
        if (childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) == null) {
            childFragmentManager.beginTransaction().add(
                R.id.audio_container_fragment,
                PostAudioRecorderFragment(),
                AUDIO_RECORDER_TAG_FRAGMENT
            ).commit()
        }
        attachmentBottomSheetListener
            .onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
        val containerFrameLayout: FrameLayout? =
            view?.findViewById(R.id.audio_container_fragment)
        containerFrameLayout?.visibility = View.VISIBLE
    }

    /**
     * Builds the popup once: its recycler is bound to the shared mentionAdapter, and the progress
     * view is taken from its layout. INPUT_METHOD_NEEDED lets the keyboard stay up while it shows.
     * If the popup is hidden, it is then opened at the cursor, using the same offset maths as
     * onInitiateApi.
     */
    private fun showMentionPopup() {
        if (popupWindow == null) {
            popupWindow = PopupWindow(requireActivity())
            val popupView = LayoutInflater
                .from(requireActivity())
                .inflate(R.layout.mention_popup_layout, null)
            val mRecyclerview: RecyclerView = popupView.findViewById(R.id.mention_recyclerview)
            progressContainer = popupView.findViewById(R.id.progress_container)
            mRecyclerview.layoutManager = LinearLayoutManager(activity)
            mRecyclerview.adapter = mentionAdapter
            popupWindow!!.contentView = popupView
            popupWindow!!.softInputMode =
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            popupWindow!!.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            popupWindow!!.animationStyle = R.style.popup_window_animation
            popupWindow!!.elevation = Utils.convertDpToPx(requireActivity(), 4).toFloat()
            popupWindow!!.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.rounded_snow_background
                )
            )
        }
        if (popupWindow != null && !popupWindow!!.isShowing) {
            val cursorPosition = edRichText.selectionStart
            val layout = edRichText.layout
            val line = layout.getLineForOffset(cursorPosition)
            val baseline = layout.getLineBaseline(line)
            val ascent = layout.getLineAscent(line)
            val xPosition = layout.getPrimaryHorizontal(cursorPosition)
            val yPosition = baseline + ascent
            popupWindow!!.showAsDropDown(
                edRichText,
                xPosition.toInt(), yPosition, Gravity.BOTTOM
            )
        }
    }

    /**
     * Both requests reply through EventBus: the settings as event 424 and the picker token as
     * event 425.
     */
    private fun callGDriveApi() {
        helper.getGAppsConfigSettings()
        helper.getGAppsTokenPicker()
    }

    /**
     * EventBus calls this method on the main thread for each posted EventResponse, and cmd selects
     * the handler. Every handler casts data to JsonNode, so a reply carrying another type throws
     * ClassCastException.
     */
    @Throws(JsonProcessingException::class)
    fun onEventMainThread(eventResponse: Contract.EventResponse) {
        when (eventResponse.cmd) {
            // Google Apps picker configuration
            424 -> {
                val responseNode = eventResponse.data as JsonNode
                // Attaching from the picker is allowed only when allow_gpicker_attach is present
                // and equals 1; a missing block or key counts as not allowed.
                val isAllowGPickerAttach = if (responseNode.has("gpicker_configurations") &&
                    responseNode["gpicker_configurations"].has("allow_gpicker_attach")
                ) {
                    responseNode["gpicker_configurations"]["allow_gpicker_attach"].asInt() == 1
                } else {
                    false
                }
                app.updateGAppsConfigSettings(isAllowGPickerAttach)
                // The attachment sheet is rebuilt only when the host is a CreateNewPostActivity.
                if (activity is CreateNewPostActivity) {
                    (activity as CreateNewPostActivity).addAttachmentBottomSheet()
                }
            }
            // OneDrive configuration
            427 -> {
                val responseNode = eventResponse.data as JsonNode
                // client_id and is_enable are each optional; a missing key leaves the stored value
                // as it was.
                if (responseNode.has("client_id")) {
                    val clientId = responseNode["client_id"].asText()
                    app.updateOneDriveClientId(clientId)
                }
                if (responseNode.has("is_enable")) {
                    val isEnable = responseNode["is_enable"].asBoolean()
                    app.updateOneDriveEnabled(isEnable)
                }
                if (activity is CreateNewPostActivity) {
                    (activity as CreateNewPostActivity).addAttachmentBottomSheet()
                }
            }
            // Google Apps picker token
            425 -> {
                val responseNode = eventResponse.data as JsonNode
                // A token that is missing, empty or a JSON null, which reads as the text "null",
                // all count as not allowed to open the picker.
                val access =
                    if (responseNode.has("token") &&
                        responseNode["token"] != null
                    ) responseNode["token"].asText() else null
                val isAllowGPickerOpen = access != null &&
                    access.isNotEmpty() &&
                    responseNode["token"].asText() != "null"
                app.updateGAppsTokenPicker(isAllowGPickerOpen)
                if (activity is CreateNewPostActivity) {
                    (activity as CreateNewPostActivity).addAttachmentBottomSheet()
                }
            }
            // Requests the Drive settings and token again; their replies come back as events 424
            // and 425.
            428 -> callGDriveApi()
            // Google Drive file share check
            426 -> {
                // Dismisses the share-check dialog and sets it to null, so the next Drive or link
                // request creates a new one.
                if (mDriveProgressDialog != null) {
                    mDriveProgressDialog!!.dismiss()
                }
                mDriveProgressDialog = null
                val isFileAttachable = eventResponse.data as JsonNode
                // The file is added only when is_permitted_to_share is true. The remembered model
                // is copied with newInstance; if none was remembered, the gdrive entry has no
                // drive model.
                if (isFileAttachable.has("is_permitted_to_share") && isFileAttachable["is_permitted_to_share"]
                        .asBoolean()
                ) {
                    val instructionModel = InstructionModel()
                    instructionModel.fileMime = "gdrive"
                    if (mGoogleDriveModel != null) {
                        instructionModel.googleDriveModel =
                            GoogleDriveModel.newInstance(mGoogleDriveModel!!)
                    }
                    attachmentBottomSheetListener
                        .onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
                    addAttachmentPostList.add(instructionModel)
                    setUpRecyclerViewForListingAttachment()
                } else {
                    Toast.makeText(activity, "Unable to attach attachment", Toast.LENGTH_LONG)
                        .show()
                }
            }
            // Link preview
            422 -> {
                if (mDriveProgressDialog != null) {
                    mDriveProgressDialog!!.dismiss()
                }
                // Maps the reply onto a PreviewLinkModel with a new ObjectMapper. A reply that
                // cannot be mapped is only logged, so no link is added and the dialog, already
                // dismissed, stays hidden.
                val mapper = ObjectMapper()
                try {
                    val previewLinkModel = mapper.treeToValue(
                        eventResponse.data as JsonNode,
                        PreviewLinkModel::class.java
                    )
                    val instructionModel = InstructionModel()
                    instructionModel.fileMime = "link"
                    instructionModel.previewLinkModel = previewLinkModel
                    addAttachmentPostList.add(instructionModel)
                    setUpRecyclerViewForListingAttachment()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            // Mention search results
            423 -> {
                // Results are applied only while the popup is showing. An empty result keeps the
                // locally filtered list, while any result replaces the list in full. Focus returns
                // to the editor in every case.
                if (popupWindow != null && popupWindow!!.isShowing) {
                    val mask = ArrayList<Mentions>()
                    val jsonNode = eventResponse.data as JsonNode
                    if (jsonNode.has("users")) {
                        for (eachItem in jsonNode["users"]) {
                            val mModel: Mentions = App.objectMapper.treeToValue(
                                eachItem,
                                Mentions::class.java
                            )
                            mask.add(mModel)
                        }
                    }
                    if (mask.isNotEmpty()) {
                        mentionList.clear()
                        mentionList.addAll(mask)
                        mentionAdapter.notifyDataSetChanged()
                    }
                    mentionAdapter.notifyDataSetChanged()
                    progressContainer?.visibility = View.GONE
                }
                edRichText.requestFocus()
            }
        }
    }

    fun openGalleryIntent() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
        startActivityForResult(intent, GALLERY_INTENT_REQUEST_CODE)
    }

    /**
     * The host can read and replace the camera output uri through these accessors.
     */
    fun getImageUri(): String? {
        return imageUri
    }

    fun setImageUri(imageUri: String?) {
        this.imageUri = imageUri
    }

    fun getVideoUri(): Uri? {
        return videoUri
    }

    fun setVideoUri(videoUri: Uri?) {
        this.videoUri = videoUri
    }

    /**
     * Returns silently when the camera permission is missing. createImageUri runs before launch
     * and stores the uri, so the result handler can later read the captured file from imageUri.
     */
    fun openCameraIntent() {
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.CAMERA
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Ensure that there's a camera activity to handle the intent
        if (cameraIntent.resolveActivity(requireActivity().packageManager) != null) {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, createImageUri())
            startActivityForResult(cameraIntent, CAMERA_INTENT_REQUEST_CODE)
        }
    }

    /**
     * Stores the new uri as text in imageUri and returns it parsed, so the field and the intent
     * extra always match.
     */
    private fun createImageUri(): Uri {
        imageUri = Utils.getImageUri(requireActivity()).toString()
        return Uri.parse(imageUri)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the camera uri across recreation; onCreateView reads it back.
        outState.putString("imageUri", imageUri)
    }

    /**
     * Stores the capture uri before launching, so the result handler can fall back to it.
     */
    fun openVideoIntent() {
        val videoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        videoUri = Utils.getVideoUri(requireActivity())
        videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri)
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
     * Offers audio and application files, limited to documents on the device, and grants read
     * access on the returned uri.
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
        startActivityForResult(intent, FILE_INTENT_REQUEST_CODE)
    }

    /**
     * Dispatches on the request code; cancelled results match no branch. The display is rebuilt at
     * the end, except when a duplicate Drive or OneDrive file returns early.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GALLERY_INTENT_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            processChosenFile(data.data)
        } else if (requestCode == FILE_INTENT_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            processChosenFile(data.data)
        } else if (requestCode == ONEDRIVE_INTENT_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // A OneDrive file counts as a duplicate when a preloaded or added entry has the same
            // non-null name. A duplicate hides the sheet, shows a toast and returns before any
            // change.
            if (data.getSerializableExtra("ONE_DRIVE_PICKER_KEY") != null) {
                val oneDriveModel =
                    data.getSerializableExtra("ONE_DRIVE_PICKER_KEY") as OneDriveModel?
                if (oneDriveModel != null) {
                    if (addAttachmentPostList != null) {
                        for (model in attachmentListForAllAttachment) {
                            if (model.oneDriveModel != null && model.oneDriveModel!!
                                    .getmName() != null && oneDriveModel.getmName() != null &&
                                model.oneDriveModel!!.getmName() == oneDriveModel.getmName()
                            ) {
                                attachmentBottomSheetListener
                                    .onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
                                Toast.makeText(
                                    activity,
                                    getString(R.string.this_file_has_already_been_attached),
                                    Toast.LENGTH_LONG
                                ).show()
                                return
                            }
                        }
                    }
                    // The OneDrive entry is added straight away; unlike Drive, no server check
                    // runs first.
                    val googleDriveAttachment = InstructionModel()
                    googleDriveAttachment.fileMime = "onedrive"
                    googleDriveAttachment.oneDriveModel = oneDriveModel
                    attachmentBottomSheetListener.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
                    addAttachmentPostList.add(googleDriveAttachment)
                    setUpRecyclerViewForListingAttachment()
                }
            }
        } else if (requestCode == GDRIVE_INTENT_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // Drive files are deduplicated by non-null id across both lists. A new file is not
            // added here: it is stored in mGoogleDriveModel, marked as a file under root, and sent
            // for a share check, and the 426 event adds it.
            if (data.getSerializableExtra(DrivePickerActivity.GDRIVE_MODEL_KEY) != null) {
                val googleDriveModel =
                    data.getSerializableExtra(DrivePickerActivity.GDRIVE_MODEL_KEY) as GoogleDriveModel?
                if (googleDriveModel != null) {
                    if (addAttachmentPostList != null) {
                        for (model in attachmentListForAllAttachment) {
                            if (model.googleDriveModel != null && model.googleDriveModel!!
                                    .id != null && googleDriveModel.id != null &&
                                model.googleDriveModel!!.id == googleDriveModel.id
                            ) {
                                attachmentBottomSheetListener
                                    .onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
                                Toast.makeText(
                                    activity,
                                    getString(R.string.this_file_has_already_been_attached),
                                    Toast.LENGTH_LONG
                                ).show()
                                return
                            }
                        }
                    }
                    if (mDriveProgressDialog == null) {
                        mDriveProgressDialog = ProgressDialog(activity)
                    }
                    mDriveProgressDialog?.setMessage("Processing....")
                    // This dialog is cancellable, unlike the one for link previews.
                    mDriveProgressDialog?.setCancelable(true)
                    mDriveProgressDialog?.show()
                    googleDriveModel.type = "file"
                    googleDriveModel.parentId = "root"
                    mGoogleDriveModel = googleDriveModel
                    attachmentBottomSheetListener.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
                    helper.getGAppsDriveShare(googleDriveModel)
                }
            }
        } else if (requestCode == CAMERA_INTENT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Relies on imageUri, set by createImageUri or restored from the saved state; with
            // neither, the non-null assertion throws.
            processFileFromCamera(imageUri!!)
        } else if (requestCode == VIDEO_INTENT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Video capture returns the recorded uri in the result data, or none, when the output
            // uri given to the camera holds it.
            (data?.data ?: videoUri)?.let { processFileFromCamera(it.toString()) }
        }
        setUpRecyclerViewForListingAttachment()
    }

    /**
     * Hides the recorder with a 150 ms transition and makes the child fragment's chronometer
     * invisible. The child is looked up by tag, so this does nothing to the chronometer if no
     * recorder was added.
     */
    override fun closeAudioRecorder() {
        val transition = AutoTransition()
        transition.duration = 150
        TransitionManager.beginDelayedTransition(view as ViewGroup?, transition)
        val chrono = postAudioRecorderFragment?.chrono
        chrono?.visibility = View.INVISIBLE
        val containerFrameLayout: FrameLayout? =
            view?.findViewById(R.id.audio_container_fragment)
        containerFrameLayout?.visibility = View.GONE
    }

    /**
     * Hands the tapped item, its view and its position to the host, together with the flattened
     * attachment list built by attachmentListForSharedTransition.
     */
    override fun onItemAttachmentClick(instructionModel: InstructionModel?, sharedView: View, position: Int) {
        initiateSharedTransitionListener.onInitiateSharedTransition(
            instructionModel,
            sharedView,
            position, attachmentListForSharedTransition
        )
    }

    private lateinit var attachmentContainerParent: RelativeLayout
    private lateinit var attachmentRecycler: RecyclerView

    /**
     * Any exception from addFile, such as a copy failure or an unknown category, becomes a short
     * toast.
     */
    private fun processFileFromCamera(uri: String) {
        try {
            addFile(uri, null, null)
        } catch (ex: Exception) {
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
     * Kotlin's toString on a null uri yields the text "null", so addFile is still called in that
     * case.
     */
    fun processChosenFile(uri: Uri?) {
        try {
            addFile(uri.toString(), null, null)
        } catch (ex: Exception) {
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
     * Copies the uri's content into a local file and turns it into an attachment in the added
     * list. It does not rebuild the display; onActivityResult does that after it returns. When
     * StorageUtils returns no file, a toast is shown and nothing is added.
     */
    private fun addFile(
        path: String,
        mCategory: Contract.Attachment?,
        alreadyUploaded: Boolean?,
        s3FilePath: String? = null
    ) {
        val file = StorageUtils.createFileCopy(requireActivity(), Uri.parse(path))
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
        // Without a given category, it is derived from the copied file's extension; an empty
        // extension leaves it null.
        if (category == null) {
            val extension = FileUtils.getExtension(Uri.fromFile(file).toString())
            category = if (!TextUtils.isEmpty(extension)) {
                Utils.getAttachmentCategory(extension)
            } else {
                null
            }
        }
        // Keys: 2 = file location, 3 = readable file size, 1 = attachment category
        val tags = HashMap<Int, Any>()
        tags[2] = file.absolutePath
        tags[3] = FileUtils.getReadableFileSize(file.length().toInt())
        // A null category makes this assertion throw, and processChosenFile or
        // processFileFromCamera turn that into the access-error toast.
        tags[1] = category!!

        val mInstructionModel = InstructionModel()
        mInstructionModel.title = file.name
        mInstructionModel.href = file.absolutePath
        mInstructionModel.setAlreadyUploaded(alreadyUploaded)
        // The storage path is kept only for files marked as already uploaded.
        if (alreadyUploaded != null && alreadyUploaded && s3FilePath != null) {
            mInstructionModel.s3FilePath = s3FilePath
        }
        when (category) {
            Contract.Attachment.IMAGE -> mInstructionModel.fileMime = ("image")
            Contract.Attachment.FILE -> mInstructionModel.fileMime = ("file")
            Contract.Attachment.AUDIO -> mInstructionModel.fileMime = ("audio")
            Contract.Attachment.LINK -> mInstructionModel.fileMime = ("link")
            Contract.Attachment.VIDEO -> mInstructionModel.fileMime = ("video")
            else -> {
            }
        }
        // A file is a duplicate when an added entry has the same file name and fileMime; preloaded
        // entries are not checked.
        for (model in addAttachmentPostList) {
            if (model.title == file.name && model.fileMime == mInstructionModel.fileMime) {
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.this_file_has_already_been_attached),
                    Toast.LENGTH_LONG
                )
                    .show()
                return
            }
        }
        // Images and videos always stay ahead of other kinds. For example, [file] plus an image
        // gives [image, file], and [image, file] plus a video goes in at imagePosition 1, giving
        // [image, video, file]. When the first entry is not media, the new one goes in at index 0.
        if (category === Contract.Attachment.IMAGE || category === Contract.Attachment.VIDEO) {
            mInstructionModel.height = ViewUtils.getIMGHeight(Uri.fromFile(file))
            mInstructionModel.width = ViewUtils.getIMGWidth(Uri.fromFile(file))
            if (addAttachmentPostList.isEmpty()) {
                addAttachmentPostList.add(0, mInstructionModel)
            } else if (addAttachmentPostList.size > 0) {
                if (addAttachmentPostList[0].fileMime == "image" ||
                    addAttachmentPostList[0].fileMime == "video"
                ) {
                    addAttachmentPostList
                        .add(imagePosition, mInstructionModel)
                } else {
                    addAttachmentPostList.add(0, mInstructionModel)
                }
            }
        } else {
            addAttachmentPostList.add(mInstructionModel)
        }
        // Closes the attachment sheet once the file is added.
        attachmentBottomSheetListener
            .onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
    }

    /**
     * Index of the first attachment that is neither image nor video. When every attachment is
     * media it returns the list size, so the new item goes to the end; for example, [image, video]
     * becomes [image, video, new].
     */
    private val imagePosition: Int
        get() {
            for (x in addAttachmentPostList.indices) {
                if (addAttachmentPostList[x].fileMime != "image" &&
                    addAttachmentPostList[x].fileMime != "video"
                ) {
                    return x
                }
            }
            return addAttachmentPostList.size
        }

    /**
     * Rebuilds attachmentList from the preloaded entries followed by the added ones. Among the
     * first five merged entries, all images and videos share one gallery row kept at index 0, and
     * every other entry gets its own typed row. A sixth entry stops the loop with one OTHER row.
     * For example, preloaded [image] with added [file, video, link, audio, file2] gives
     * [gallery(image, video), file, link, audio, OTHER].
     */
    fun setUpRecyclerViewForListingAttachment() {
        attachmentList.clear()
        val instructionModels = ArrayList<InstructionModel>()
        instructionModels.addAll(addPreloadedAttachmentPostList)
        instructionModels.addAll(addAttachmentPostList)
        for (i in instructionModels.indices) {
            val instructionModel = instructionModels[i]
            //Show at most MAX_ATTACHMENT_ADDED attachments, then a single Other item
            if (i < MAX_ATTACHMENT_ADDED) {
                if (instructionModel.fileMime == "image" || instructionModel.fileMime == "video") {
                    // The gallery row's type comes from the first media entry that creates it;
                    // later media only join its images.
                    if (attachmentList.isEmpty()) {
                        val postAttachmentModels = PostAttachmentModel()
                        if (instructionModel.fileMime == "video") {
                            postAttachmentModels.attachmentType = AttachmentType.VIDEO.id
                        } else {
                            postAttachmentModels.attachmentType = AttachmentType.IMAGE.id
                        }
                        val mAttachmentImages = ArrayList<InstructionModel?>()
                        mAttachmentImages.add(instructionModel)
                        postAttachmentModels.images = mAttachmentImages
                        attachmentList.add(postAttachmentModels)
                    } else if (attachmentList[0].images == null) {
                        val postAttachmentModels = PostAttachmentModel()
                        if (instructionModel.fileMime == "video") {
                            postAttachmentModels.attachmentType = AttachmentType.VIDEO.id
                        } else {
                            postAttachmentModels.attachmentType = AttachmentType.IMAGE.id
                        }
                        val mAttachmentImages = ArrayList<InstructionModel?>()
                        mAttachmentImages.add(instructionModel)
                        postAttachmentModels.images = mAttachmentImages
                        attachmentList.add(0, postAttachmentModels)
                    } else {
                        attachmentList[0].images!!.add(instructionModel)
                    }
                } else {
                    val postAttachmentModels = PostAttachmentModel()
                    postAttachmentModels.instructionModel = instructionModel
                    when (instructionModel.fileMime) {
                        "file" -> {
                            postAttachmentModels.attachmentType = AttachmentType.FILE.id
                        }
                        "material" -> {
                            postAttachmentModels.attachmentType = AttachmentType.MATERIAL.id
                        }
                        "onedrive" -> {
                            postAttachmentModels.attachmentType = AttachmentType.ONEDRIVE.id
                        }
                        "gdrive" -> {
                            postAttachmentModels.attachmentType = AttachmentType.GDRIVE.id
                        }
                        "audio" -> {
                            postAttachmentModels.attachmentType = AttachmentType.AUDIO.id
                        }
                        "link" -> {
                            postAttachmentModels.attachmentType = AttachmentType.LINK.id
                        }
                        "image" -> {
                            postAttachmentModels.attachmentType = AttachmentType.IMAGE.id
                        }
                        "video" -> {
                            postAttachmentModels.attachmentType = AttachmentType.VIDEO.id
                        }
                    }
                    attachmentList.add(postAttachmentModels)
                }
            } else {
                //For more than MAX_ATTACHMENT_ADDED attachments
                val postAttachmentModels = PostAttachmentModel()
                postAttachmentModels.attachmentType = AttachmentType.OTHER.id
                attachmentList.add(postAttachmentModels)
                // Only one OTHER row is added, however many entries remain.
                break
            }
        }
        // The adapter reads attachmentList directly, so it must be notified after every rebuild.
        attachmentAdapter.notifyDataSetChanged()
    }

    private fun addLinkToAttachmentList() {
        // Passes the current clipboard URL, or null, to onAddLink, which shows the dialog and
        // requests a preview.
        onAddLink(getLinkFromClipboard())
    }

    /**
     * Returns the first clipboard item's text only when URLUtil accepts it as a URL; plain words,
     * an empty clipboard or a non-text item give null.
     */
    fun getLinkFromClipboard(): String? {
        val clipboard = (activity?.getSystemService(Context.CLIPBOARD_SERVICE)) as ClipboardManager
        val itemList = clipboard.primaryClip
        if (itemList != null && itemList.itemCount > 0 && itemList.getItemAt(0) != null &&
            itemList.getItemAt(0).text != null
        ) {
            val copy = itemList.getItemAt(0).text.toString()
            if (URLUtil.isValidUrl(copy)) {
                return copy
            }
        }
        return null
    }

    /**
     * Sets the editor's width to 0, then widens it to the measured width over 200 ms and hides the
     * card as soon as the animation starts. The editor's layout params must be FrameLayout params
     * for the cast to succeed.
     */
    private fun openAnim() {
        val valueAnimator: ValueAnimator = ValueAnimator.ofInt(0, editorLayoutMeasuredWidth)
        val layoutParams = editorLayout.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = 0
        editorLayout.layoutParams = layoutParams
        editorLayout.requestLayout()
        valueAnimator.duration = 200
        valueAnimator.addUpdateListener { valueAnimator1 ->
            val layoutParams1 = editorLayout.layoutParams as FrameLayout.LayoutParams
            layoutParams1.width = valueAnimator1.animatedValue as Int
            editorLayout.layoutParams = layoutParams1
            editorLayout.requestLayout()
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                val cardView: CardView? = view?.findViewById(R.id.rich_text_cardview)
                cardView?.visibility = View.GONE
            }

            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        valueAnimator.start()
    }

    /**
     * Switches the editor to match-parent first, then shrinks it from the measured width to 0 over
     * 200 ms and shows the card again when the animation ends.
     */
    private fun closeAnim() {
        val valueAnimator: ValueAnimator = ValueAnimator.ofInt(
            editorLayoutMeasuredWidth,
            0
        )
        val layoutParams = editorLayout.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        editorLayout.layoutParams = layoutParams
        editorLayout.requestLayout()
        valueAnimator.duration = 200
        valueAnimator.addUpdateListener { valueAnimator1 ->
            val layoutParams1 = editorLayout.layoutParams as FrameLayout.LayoutParams
            layoutParams1.width = valueAnimator1.animatedValue as Int
            editorLayout.layoutParams = layoutParams1
            editorLayout.requestLayout()
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                val cardView: CardView? = view?.findViewById(R.id.rich_text_cardview)
                cardView?.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        valueAnimator.start()
    }

    /**
     * Groups the entries the same way as the display, but without the five-entry cap, then
     * flattens the groups: gallery media first, then the other entries in order. For example,
     * [file, image, link, video] groups into [gallery(image, video), file, link] and flattens to
     * [image, video, file, link].
     */
    val attachmentListForSharedTransition: ArrayList<InstructionModel?>
        get() {
            val attachmentList = ArrayList<InstructionModel?>()
            val attachmentPostList = ArrayList<PostAttachmentModel>()
            val instructionModels = ArrayList<InstructionModel>()
            instructionModels.addAll(addPreloadedAttachmentPostList)
            instructionModels.addAll(addAttachmentPostList)
            for (i in instructionModels.indices) {
                val instructionModel = instructionModels[i]
                if (instructionModel.fileMime == "image" || instructionModel.fileMime == "video") {
                    if (attachmentPostList.isEmpty()) {
                        val postAttachmentModels = PostAttachmentModel()
                        if (instructionModel.fileMime == "video") {
                            postAttachmentModels.attachmentType = AttachmentType.VIDEO.id
                        } else {
                            postAttachmentModels.attachmentType = AttachmentType.IMAGE.id
                        }
                        val mAttachmentImages = ArrayList<InstructionModel?>()
                        mAttachmentImages.add(instructionModel)
                        postAttachmentModels.images = mAttachmentImages
                        attachmentPostList.add(postAttachmentModels)
                    } else if (attachmentPostList[0].images == null) {
                        val postAttachmentModels = PostAttachmentModel()
                        if (instructionModel.fileMime == "video") {
                            postAttachmentModels.attachmentType = AttachmentType.VIDEO.id
                        } else {
                            postAttachmentModels.attachmentType = AttachmentType.IMAGE.id
                        }
                        val mAttachmentImages = ArrayList<InstructionModel?>()
                        mAttachmentImages.add(instructionModel)
                        postAttachmentModels.images = mAttachmentImages
                        attachmentPostList.add(0, postAttachmentModels)
                    } else {
                        attachmentPostList[0].images!!.add(instructionModel)
                    }
                } else {
                    val postAttachmentModels = PostAttachmentModel()
                    postAttachmentModels.instructionModel = instructionModel
                    when (instructionModel.fileMime) {
                        "file" -> {
                            postAttachmentModels.attachmentType = AttachmentType.FILE.id
                        }
                        "material" -> {
                            postAttachmentModels.attachmentType = AttachmentType.MATERIAL.id
                        }
                        "onedrive" -> {
                            postAttachmentModels.attachmentType = AttachmentType.ONEDRIVE.id
                        }
                        "gdrive" -> {
                            postAttachmentModels.attachmentType = AttachmentType.GDRIVE.id
                        }
                        "audio" -> {
                            postAttachmentModels.attachmentType = AttachmentType.AUDIO.id
                        }
                        "link" -> {
                            postAttachmentModels.attachmentType = AttachmentType.LINK.id
                        }
                        "image" -> {
                            postAttachmentModels.attachmentType = AttachmentType.IMAGE.id
                        }
                        "video" -> {
                            postAttachmentModels.attachmentType = AttachmentType.VIDEO.id
                        }
                    }
                    attachmentPostList.add(postAttachmentModels)
                }
            }
            for (postModel in attachmentPostList) {
                if (postModel.images != null) {
                    for (instructionModel in postModel.images!!) {
                        attachmentList.add(instructionModel)
                    }
                } else if (postModel.instructionModel != null) {
                    attachmentList.add(postModel.instructionModel)
                }
            }
            return attachmentList
        }

    fun getLinkStyle(): ARE_Style_Link {
        // The cast assumes the link item's style is an ARE_Style_Link.
        return linkToolItem.getStyle() as ARE_Style_Link
    }

    /**
     * Returns the live list, so changes made through it bypass the display until the next rebuild.
     */
    fun getAttachmentList(): ArrayList<InstructionModel> {
        return addAttachmentPostList
    }

    val preloadedAttachmentList: ArrayList<InstructionModel>
        get() = addPreloadedAttachmentPostList
    /**
     * Builds a new list each call, with the preloaded entries first; the duplicate checks in
     * onActivityResult use it.
     */
    val attachmentListForAllAttachment: ArrayList<InstructionModel>
        get() {
            val attachment = ArrayList<InstructionModel>()
            attachment.addAll(addPreloadedAttachmentPostList)
            attachment.addAll(addAttachmentPostList)
            return attachment
        }

    /**
     * Replaces the preloaded entries without rebuilding the display, unlike updateAttachmentList;
     * the initial list is left untouched.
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

    /**
     * An empty editor gives an empty string even when a reply target is set. Otherwise the
     * editor's HTML is returned with its newlines removed, prefixed by a mention paragraph for the
     * reply target. For example, mUserId "42" gives "<p>@[user:42]</p> " followed by the HTML.
     */
    val contentFromRichTextEditor: String
        get() {
            val isTextEmpty = edRichText.text!!.isEmpty()
            return if (isTextEmpty) {
                ""
            } else {
                if (mUserId != null) {
                    //Prefix a mention of the user being replied to
                    "<p>@[user:" + mUserId + "]</p> " + edRichText.html.toString().replace("\n", "")
                } else {
                    edRichText.html.toString().replace("\n", "")
                }
            }
        }

    /**
     * Uses the displayed list, which reflects the attachments only as of the last rebuild.
     */
    fun checkIfPostEmpty(): Boolean {
        val isTextEmpty = edRichText.text!!.isEmpty()
        return attachmentList.isEmpty() && isTextEmpty
    }

    /**
     * Finds the recorder child by its tag and returns null when none was added or the tag holds
     * another type.
     */
    private val postAudioRecorderFragment: PostAudioRecorderFragment?
        get() {
            val fragment = childFragmentManager.findFragmentByTag(
                AUDIO_RECORDER_TAG_FRAGMENT
            )
            return if (fragment is PostAudioRecorderFragment) {
                (fragment as PostAudioRecorderFragment?)
            } else {
                null
            }
        }

    override fun onResume() {
        super.onResume()
        // Colours are applied again on each resume, so a theme change made while paused shows on
        // return.
        setUpColor()
        Utils.trackingScreenViews("/newsfeed/*", "Comment/Reply")
    }

    /**
     * Applies the dark-mode colour roles to the fragment's containers and editor, only while
     * attached. The editor gets a background, a border role, a hint colour and a text colour,
     * applied in that order. It ends by refreshing the close indicator and rebinding the
     * attachment rows.
     */
    fun setUpColor() {
        if (isAdded) {
            DarkModeUtils.setUpColor(
                requireActivity(),
                parentLayout.findViewById<View>(R.id.share_container_view),
                DarkModeEnum.BACKGROUND_BORDER,
                1.0f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                postSettingCollapsedContainer as ViewGroup,
                DarkModeEnum.SURFACE_COLOR,
                1.0f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                editorTopView,
                DarkModeEnum.BACKGROUND_BORDER,
                1.0f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                editorView,
                DarkModeEnum.BACKGROUND_BORDER,
                1.0f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                parentLayout as ViewGroup,
                DarkModeEnum.BACKGROUND_COLOR,
                1.0f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                parentLayout.findViewById<ViewGroup>(R.id.editor_layout),
                DarkModeEnum.SURFACE_COLOR,
                1.0f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                parentLayout.findViewById<ViewGroup>(R.id.rich_text_container),
                DarkModeEnum.BACKGROUND_COLOR,
                1.0f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                parentLayout.findViewById<CardView>(R.id.rich_text_cardview),
                DarkModeEnum.SURFACE_COLOR,
                1.0f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                attachmentRecycler as ViewGroup,
                DarkModeEnum.BACKGROUND_COLOR,
                1.0f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                edRichText as View,
                DarkModeEnum.BACKGROUND_COLOR,
                1.0f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                attachmentContainerParent as ViewGroup,
                DarkModeEnum.SURFACE_COLOR,
                1.0f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                parentLayout.findViewById<TextView>(R.id.txt_add_to_your_post),
                DarkModeEnum.TITLE_TEXT_COLOR,
                1.0f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                edRichText as TextView,
                DarkModeEnum.SURFACE_BORDER_COLOR,
                1.0f
            )
            DarkModeUtils.setUpColorHint(
                requireActivity(),
                edRichText as EditText,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1.0f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                edRichText as TextView,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1.0f
            )
            if (closeEditor != null) {
                closeEditor!!.updateCloseIndicator(activity)
            }
            attachmentAdapter.notifyDataSetChanged()
        }
    }

    override fun onAudioRecordingStopped() {
        // Shows an alert when the recorder reports that recording stopped, with a message
        // formatted using the app name.
        PostAudioRecorderFragment.showAlertDialog(
            requireActivity(),
            null,
            getString(
                R.string.audio_recorder_inactive_message,
                getString(R.string.app_name)
            )
        )
    }

    /**
     * Implemented by the host; the value passed is one of the BottomSheetBehavior state constants,
     * such as hidden or half-expanded.
     */
    interface AttachmentBottomSheetListener {
        fun onAttachmentBottomSheet(bottomSheetState: Int)
    }

    /**
     * Implemented by the host to open the shared-element transition for a tapped attachment, along
     * with the full flattened attachment list.
     */
    interface InitiateSharedTransitionListener {
        fun onInitiateSharedTransition(
            instructionModel: InstructionModel?,
            sharedView: View?,
            position: Int,
            instructionModelList: ArrayList<InstructionModel?>?
        )
    }
}
