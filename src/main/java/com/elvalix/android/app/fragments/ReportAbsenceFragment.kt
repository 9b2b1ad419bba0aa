/*
 * Hosts a rich-text editor for writing an absence report, plus a list of attached files, media,
 * audio and links, inside a ReportAbsenceActivity that must also implement the listener interfaces
 * this class casts it to. Picker and camera results come back through onActivityResult, which
 * passes each file to addFile. addFile copies the file into addAttachmentPostList, the ordered
 * source list that keeps images and videos at the front. setUpRecyclerViewForListingAttachment
 * then rebuilds attachmentList, the grouped and capped list the adapter shows. Toolbar callbacks
 * remove formatting spans from the selection, or slide the editor open and closed using a width
 * measured after the first layout. EventBus responses update cloud-attachment settings on App and
 * ask the activity to rebuild its attachment bottom sheet, so registration in onCreateView must
 * stay paired with the unregister in onDestroyView.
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
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.loader.content.CursorLoader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fasterxml.jackson.databind.JsonNode
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ipaulpro.afilechooser.utils.FileUtils
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.ReportAbsenceActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.enums.AttachmentType
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.models.PostAttachmentModel
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.StorageUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.Util
import com.elvalix.android.app.views.editor.spans.AreBoldSpan
import com.elvalix.android.app.views.editor.spans.AreItalicSpan
import com.elvalix.android.app.views.editor.spans.AreQuoteSpan
import com.elvalix.android.app.views.editor.spans.AreUnderlineSpan
import com.elvalix.android.app.views.editor.spans.AreUrlSpan
import com.elvalix.android.app.views.editor.styles.ARE_ListBullet
import com.elvalix.android.app.views.editor.styles.ARE_ListNumber
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolbar.ARE_ToolbarDefault
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Bold
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Close
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Italic
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Link
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_ListBullet
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_ListNumber
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Quote
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_Underline
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor

import de.greenrobot.event.EventBus

/**
 * The fragment passes itself as the callback to the close and remove-format tool items, the link
 * tool item, the attachment adapter and the child audio recorder fragment, so those components
 * call back into the overrides below.
 */
class ReportAbsenceFragment : Fragment(),
    CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener,
    Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {
    private lateinit var mRichTextToolbar: ARE_ToolbarDefault
    private lateinit var bold: ARE_ToolItem_Bold
    private lateinit var italic: ARE_ToolItem_Italic
    private lateinit var underline: ARE_ToolItem_Underline
    private var quote: ARE_ToolItem_Quote? = null
    private lateinit var listNumber: ARE_ToolItem_ListNumber
    private lateinit var listBullet: ARE_ToolItem_ListBullet
    private lateinit var linkToolItem: ARE_ToolItem_Link
    private var closeEditor: ARE_ToolItem_Close? = null
    private lateinit var edRichText: AREditText
    private lateinit var txtEditor: TextView
    private lateinit var ivBottomSchedule: ImageView
    private lateinit var txtPaste: TextView
    private lateinit var txtLink: TextView
    private lateinit var clipboardPasteLinkContainer: LinearLayout
    /**
     * Set by openVideoIntent before capture starts. onActivityResult falls back to it when the
     * video result intent carries no data uri.
     */
    var videoUri: Uri? = null
    private lateinit var shareWithContainer: RelativeLayout
    private lateinit var postSettingCollapsedContainer: RelativeLayout
    /**
     * Starts true and is only ever set to false in this class, so the clipboard paste prompt opens
     * at most once per fragment instance.
     */
    private var showPasteContainer = true
    private lateinit var editorLayout: LinearLayout
    private lateinit var ivRightArrow: ImageView
    /**
     * Holds the editor width measured after the first layout pass; openAnim and closeAnim animate
     * between 0 and this value.
     */
    private var editorLayoutMeasuredWidth = 0
    /**
     * The four request codes let onActivityResult tell which picker or capture intent a result
     * belongs to.
     */
    private val GALLERY_INTENT_REQUEST_CODE = 1001
    private val CAMERA_INTENT_REQUEST_CODE = 1002
    private val FILE_INTENT_REQUEST_CODE = 1003
    private val VIDEO_INTENT_REQUEST_CODE = 1008
    /**
     * Stored as a String so onSaveInstanceState can put it in the bundle; a camera result can then
     * find its output file even if the fragment was recreated while the camera app was open.
     */
    var imageUri: String? = null
    private val AUDIO_RECORDER_TAG_FRAGMENT = "AUDIO_RECORDER_TAG_FRAGMENT"
    private val KEY_IMAGE_URI = "KEY_IMAGE_URI"
    private var mDriveProgressDialog: ProgressDialog? = null
    private lateinit var parentLayout: RelativeLayout
    private lateinit var editorView: View
    private lateinit var editorTopView: View
    private lateinit var attachmentBottomSheetListener: AttachmentBottomSheetListener
    private lateinit var initiateSharedTransitionListener: InitiateSharedTransitionListener
    private lateinit var app: App
    private lateinit var helper: ServiceHelper
    private lateinit var attachmentContainerParent: RelativeLayout
    private lateinit var attachmentAdapter: CreatePostAttachmentAdapter
    private lateinit var attachmentRecycler: RecyclerView
    /**
     * Number of raw entries from addAttachmentPostList that setUpRecyclerViewForListingAttachment
     * shows before it collapses the rest into a single OTHER entry.
     */
    private val MAX_ATTACHMENT_ADDED = 5
    private val TAG_HELPER = "TAG_HELPER"
    /**
     * Source list of attachments, with images and videos kept ahead of every other type;
     * getAttachmentList and updateAttachmentList expose it to the host.
     */
    private val addAttachmentPostList = ArrayList<InstructionModel>()
    /**
     * Display list owned by the adapter. It is cleared and rebuilt from addAttachmentPostList on
     * every refresh, so changes should go to the source list instead.
     */
    private val attachmentList = ArrayList<PostAttachmentModel>()


    /**
     * Receives BottomSheetBehavior state constants; this class sends STATE_EXPANDED to open the
     * attachment sheet and STATE_HIDDEN to dismiss it.
     */
    interface AttachmentBottomSheetListener {
        fun onAttachmentBottomSheet(bottomSheet: Int)
    }

    /**
     * Called with the tapped attachment, its view, its position and the whole source list, so the
     * host can start a shared-element transition.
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
     * Each listener is assigned only when the host context implements it. Otherwise the lateinit
     * field stays unset, and the first click or addFile that uses it throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AttachmentBottomSheetListener) {
            this.attachmentBottomSheetListener = context
        }
        if (context is InitiateSharedTransitionListener) {
            this.initiateSharedTransitionListener = context
        }
    }

    override fun onAddLink(url: String?) {

    }

    /**
     * The close tool item calls back here to shrink the editor, which shows the collapsed card
     * again when the animation ends.
     */
    override fun onCloseEditor() {
        closeAnim()
    }

    /**
     * For each supported span type, every span overlapping [start, end) is handed to spanRemoval,
     * which trims the span to the parts outside the range. Each call builds two new instances,
     * because attaching a span object that is already on an Editable only moves it, and a span
     * that spans the selection must become two separate pieces.
     */
    private fun removeSpan(start: Int, end: Int, editable: Editable) {
        val mBoldSpan = editable.getSpans(start, end, AreBoldSpan::class.java)
        for (boldSpan in mBoldSpan) {
            spanRemoval(editable, boldSpan, start, end, AreBoldSpan(), AreBoldSpan())
        }

        val mItalicSpan = editable.getSpans(start, end, AreItalicSpan::class.java)
        for (italicSpan in mItalicSpan) {
            spanRemoval(editable, italicSpan, start, end, AreItalicSpan(), AreItalicSpan())
        }

        val mUnderLineSpan = editable.getSpans(start, end, AreUnderlineSpan::class.java)
        for (underlineSpan in mUnderLineSpan) {
            spanRemoval(
                editable,
                underlineSpan,
                start,
                end,
                AreUnderlineSpan(),
                AreUnderlineSpan()
            )
        }

        val mQuoteSpan = editable.getSpans(start, end, AreQuoteSpan::class.java)
        for (quoteSpan in mQuoteSpan) {
            spanRemoval(editable, quoteSpan, start, end, AreQuoteSpan(), AreQuoteSpan())
        }

        // Size spans are re-created at a fixed 16dp for the parts outside the selection, whatever
        // size the original span had.
        val mAbsoluteSizeSpan = editable.getSpans(start, end, AbsoluteSizeSpan::class.java)
        for (absoluteSizeSpan in mAbsoluteSizeSpan) {
            spanRemoval(
                editable,
                absoluteSizeSpan,
                start,
                end,
                AbsoluteSizeSpan(Util.getPixelByDp(activity, 16)),
                AbsoluteSizeSpan(Util.getPixelByDp(activity, 16))
            )
        }

        // Colour spans keep their original colour on both remaining pieces.
        val mForegroundColorSpan = editable.getSpans(start, end, ForegroundColorSpan::class.java)
        for (foregroundSpan in mForegroundColorSpan) {
            spanRemoval(
                editable,
                foregroundSpan,
                start,
                end,
                ForegroundColorSpan(foregroundSpan.foregroundColor),
                ForegroundColorSpan(foregroundSpan.foregroundColor)
            )
        }

        val mListNumber = editable.getSpans(start, end, ARE_ListNumber::class.java)
        for (listNumber in mListNumber) {
            spanRemoval(
                editable,
                listNumber,
                start,
                end,
                ARE_ListNumber(null, null),
                ARE_ListNumber(null, null)
            )
        }

        val mListBullet = editable.getSpans(start, end, ARE_ListBullet::class.java)
        for (listBullet in mListBullet) {
            spanRemoval(
                editable, listBullet, start, end,
                ARE_ListBullet(null, null), ARE_ListBullet(null, null)
            )
        }

    }

    /**
     * Removes span and re-attaches fresh copies over whatever lies outside [start, end). Example:
     * a bold span over 2..10 with a selection of 4..6 gives newSpanStart over 2..4 and newSpanEnd
     * over 6..10. A span over 5..8 gives only 6..8, and a span fully inside the selection is just
     * removed.
     */
    private fun <T> spanRemoval(
        editable: Editable,
        span: T,
        start: Int,
        end: Int,
        newSpanStart: T,
        newSpanEnd: T
    ) {
        val spanStart = editable.getSpanStart(span)
        val spanEnd = editable.getSpanEnd(span)

        // The span covers the selection with text left on both sides, so both pieces are
        // re-attached. SPAN_EXCLUSIVE_INCLUSIVE lets text typed at a piece's end take on its
        // style.
        if (spanStart < start && spanEnd > end) {
            editable.removeSpan(span)
            editable.setSpan(newSpanStart, spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            editable.setSpan(newSpanEnd, end, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        } else {
            editable.removeSpan(span)
            if (spanStart < start) {
                editable.setSpan(newSpanStart, spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            if (spanEnd > end) {
                editable.setSpan(newSpanEnd, end, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
        }
    }

    /**
     * The format is removed only when there is a real selection; with a bare cursor no spans
     * change.
     */
    override fun onRemoveFormat() {
        if (edRichText.selectionStart != edRichText.selectionEnd) {
            removeSpan(
                edRichText.selectionStart,
                edRichText.selectionEnd,
                edRichText.editableText
            )
        }

        // Inserting a space at the cursor and replacing it at once leaves the text as it was, but
        // runs the Editable's change notifications at the cursor position.
        val selectStart = edRichText.selectionStart
        edRichText.editableText.insert(selectStart, " ")
        edRichText.editableText.replace(
            selectStart,
            selectStart + 1,
            ""
        )


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The shared create-post layout is reused, with its heading and the editor hint changed to
        // report wording.
        val view = inflater.inflate(R.layout.fragment_create_new_post, container, false)
        parentLayout = view.findViewById(R.id.parent_layout)
        attachmentContainerParent = view.findViewById(R.id.attachment_container_parent)
        view.findViewById<TextView>(R.id.txt_add_to_your_post).text =
            getString(R.string.add_to_your_report_label)
        editorView = view.findViewById(R.id.editor_view)
        editorTopView = view.findViewById(R.id.editor_view_top)
        // Registered once per view here and unregistered in onDestroyView, so onEventMainThread
        // only receives events while the view exists.
        EventBus.getDefault().register(this)
        app = App.getInstance()
        helper = ServiceHelper(activity)
        initViews(view)
        return view

    }

    /**
     * Restores the camera output uri saved by onSaveInstanceState, so a CAMERA result that arrives
     * after the fragment was recreated can still use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getString(KEY_IMAGE_URI)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_IMAGE_URI, imageUri)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * CAMERA results do not check data, because the capture was written to the uri that
     * createImageUri stored in imageUri. imageUri must be set before this runs, or the !! throws.
     * VIDEO results read the saved uri from data.data, or from videoUri when data holds none.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Gallery and file results carry the picked document uri in data.data. A missing intent
        // skips the branch.
        if (requestCode == GALLERY_INTENT_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            processChosenFile(data.data)
        } else if (requestCode == FILE_INTENT_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            processChosenFile(data.data)
        } else if (requestCode == CAMERA_INTENT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            processFileFromCamera(imageUri!!)
        } else if (requestCode == VIDEO_INTENT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            (data?.data ?: videoUri)?.let { processFileFromCamera(it.toString()) }
        }
        // Runs after every result, cancelled ones too, so the displayed list is always rebuilt
        // from addAttachmentPostList.
        setUpRecyclerViewForListingAttachment()
    }

    private fun getRealPathFromURI(contentUri: Uri): String? {
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        val loader = CursorLoader(requireActivity(), contentUri, proj, null, null, null)
        val cursor = loader.loadInBackground()
        val column_index = cursor?.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        cursor?.moveToFirst()
        val result = cursor?.getString(column_index!!)
        cursor!!.close()
        return result
    }
    /**
     * Animates the layout change over 150ms. It hides the recorder's chronometer and then the
     * recorder container, and it is a no-op when the view is gone.
     */
    override fun closeAudioRecorder() {
        val autoTransition = AutoTransition()
        autoTransition.duration = 150
        TransitionManager.beginDelayedTransition(
            if (view != null) (view as ViewGroup?) else null,
            autoTransition
        )
        // Null when no recorder fragment has been added under the tag yet, in which case only the
        // container is hidden.
        val fragment = postAudioRecorderFragment
        val chrono = fragment?.chrono
        if (chrono != null) {
            chrono.visibility = View.INVISIBLE
        }
        val container = if (view != null)
            view?.findViewById<FrameLayout>(R.id.audio_container_fragment)
        else
            null
        if (container != null) {
            container.setVisibility(View.GONE)
        }
    }

    /**
     * The host gets the full source list, not the grouped display list, so position is forwarded
     * as the adapter reported it.
     */
    override fun onItemAttachmentClick(
        instructionModel: InstructionModel?,
        view: View,
        position: Int
    ) {
        initiateSharedTransitionListener.let {
            it.onInitiateSharedTransition(
                instructionModel,
                view,
                position,
                getAttachmentList()
            )
        }
    }

    /**
     * Tool items are created and added to the toolbar; the editor is then linked to the toolbar.
     * The close and remove-format items take this fragment as their listener.
     */
    private fun setUpToolbar(view: View) {
        bold = ARE_ToolItem_Bold()
        italic = ARE_ToolItem_Italic()
        underline = ARE_ToolItem_Underline()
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
        mRichTextToolbar.addToolbarItem(quote)
        mRichTextToolbar.addToolbarItem(listNumber)
        mRichTextToolbar.addToolbarItem(listBullet)
        mRichTextToolbar.addToolbarItem(linkToolItem)
        mRichTextToolbar.addToolbarItem(removeFormat)
        mRichTextToolbar.addToolbarItem(closeEditor)
        edRichText.setToolbar(mRichTextToolbar)
        editorLayout = view.findViewById(R.id.editor_layout)
        // Posted so it runs after layout. A zero measured width leaves the earlier value in place,
        // so a later layout pass with no size does not wipe the stored width.
        editorLayout.post(Runnable {
            if (editorLayout.measuredWidth != 0) {
                editorLayoutMeasuredWidth = editorLayout.measuredWidth
            }
        })
    }

    /**
     * Same as closeAudioRecorder but with a 200ms transition, and it leaves the recorder's
     * chronometer alone; it runs whenever the editor is touched or gains focus.
     */
    fun hideAudioContainer() {
        val autoTransition = AutoTransition()
        autoTransition.duration = 200
        TransitionManager.beginDelayedTransition(
            if (view != null) (view as ViewGroup?) else null,
            autoTransition
        )
        val container = if (view != null)
            view?.findViewById<FrameLayout>(R.id.audio_container_fragment)
        else
            null
        if (container != null) {
            container.visibility = View.GONE
        }
    }

    private fun initViews(
        view: View
    ) {
        txtEditor = view.findViewById(R.id.txt_editor)
        txtEditor.setTypeface(
            Typeface.createFromAsset(
                activity?.assets,
                "fonts/TimesNewRomanPS-BoldMT.ttf"
            )
        )
        mRichTextToolbar = view.findViewById(R.id.areToolbar)
        ivBottomSchedule = view.findViewById<ImageView>(R.id.iv_bottom_schedule)
        // Hidden here, but its click handler is still set and would expand the attachment sheet if
        // the icon were shown.
        ivBottomSchedule.visibility = View.GONE
        ivBottomSchedule.setOnClickListener {
            attachmentBottomSheetListener.onAttachmentBottomSheet(BottomSheetBehavior.STATE_EXPANDED)
        }
        ivRightArrow = view.findViewById(R.id.ivRightArrow)
        clipboardPasteLinkContainer = view.findViewById(R.id.clipboard_paste_link_container)
        // Any visible report from this container turns off the clipboard prompt for the rest of
        // the fragment's life.
        clipboardPasteLinkContainer.setOnSystemUiVisibilityChangeListener { visibility ->
            if (visibility == View.VISIBLE) {
                showPasteContainer = false
            }
        }
        txtLink = view.findViewById<TextView>(R.id.txt_link)
        txtPaste = view.findViewById(R.id.txt_paste)
        // Replaces the whole editor text with the clipboard URL wrapped in an AreUrlSpan, hands
        // the URL to the link handler, and closes the prompt. The clipboard is read on each use,
        // and a null result gives a span length of 0.
        txtPaste.setOnClickListener {
            val spannableString = SpannableString(getLinkFromClipboard())
            val linkSpan = AreUrlSpan(getLinkFromClipboard())
            spannableString.setSpan(
                linkSpan, 0, getLinkFromClipboard()?.length ?: 0,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            edRichText.setText(spannableString)
            addLinkToAttachmentList()
            clipboardPasteLinkContainer.visibility = View.GONE
            txtLink.text = ""
        }
        // A touch released anywhere on the root closes the paste prompt; returning false lets the
        // event reach the default handling.
        view.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                txtLink.text = ""
                clipboardPasteLinkContainer.visibility = View.GONE
            }
            false
        }

        shareWithContainer = view.findViewById(R.id.share_with_container)
        shareWithContainer.visibility = View.GONE
        edRichText = view.findViewById(R.id.ed_rich_text)
        edRichText.hint = getString(R.string.write_an_absence_report)
        // Each URL the editor reports from a clipboard paste is passed to onAddLink in turn.
        edRichText.setLinkClipboardListener { linksList ->
            for (url in linksList) {
                onAddLink(url)
            }
        }
        setUpToolbar(view)
        // A finger lifted in the editor closes the audio recorder and the attachment sheet. It
        // toggles the paste prompt only when the editor is empty and the clipboard holds a valid
        // URL; returning false leaves cursor placement and the keyboard to the editor.
        edRichText.setOnTouchListener { _, event ->
            when ((event.action)) {
                MotionEvent.ACTION_UP -> {
                    hideAudioContainer()
                    attachmentBottomSheetListener.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
                    if (edRichText.text!!.isEmpty() && getLinkFromClipboard() != null) {
                        // The prompt opens only if it is hidden and has not been shown before; in
                        // every other case this branch hides it.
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
        }

        // On focus, the prompt can open only while the editor's HTML is empty; any content closes
        // it. Unlike the touch handler, an empty editor with the prompt already shown leaves it
        // alone.
        edRichText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                hideAudioContainer()
                attachmentBottomSheetListener.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
                if (edRichText.getHtml().isEmpty()) {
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
        // The collapsed editor card starts hidden; closeAnim shows it at the end of its animation,
        // and tapping it runs openAnim.
        view.findViewById<CardView>(R.id.rich_text_cardview).visibility = View.GONE
        view.findViewById<CardView>(R.id.rich_text_cardview).setOnClickListener {
            openAnim()
        }
        postSettingCollapsedContainer =
            view.findViewById(R.id.post_setting_collapsed_container)

        postSettingCollapsedContainer.setOnClickListener {
            Utils.hideKeyboard(activity)
            attachmentBottomSheetListener.onAttachmentBottomSheet(BottomSheetBehavior.STATE_EXPANDED)
        }
        // The host activity is cast to MoreContainerListener, so it must implement that interface
        // or this cast throws.
        attachmentAdapter = CreatePostAttachmentAdapter(
            requireActivity(),
            attachmentList,
            this,
            activity as CreatePostAttachmentAdapter.MoreContainerListener,
            App.getInstance().pvtSiteInfo
        )
        attachmentRecycler = view.findViewById(R.id.attachment_recycler)
        val layoutManager = LinearLayoutManager(requireActivity())
        // stackFromEnd lines the entries up from the bottom of the recycler.
        layoutManager.stackFromEnd = true
        attachmentRecycler.layoutManager = layoutManager
        attachmentRecycler.adapter = attachmentAdapter
        (activity as ReportAbsenceActivity).attachmentBottomSheetBehaviour.setBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            // The isAdded guard skips these calls once the fragment is detached, since the
            // callback stays on the activity's behaviour. Hidden is treated like collapsed; any
            // other state, such as dragging, only resets the arrow icon.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (isAdded) {
                    when (newState) {
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            (activity as ReportAbsenceActivity).attachmentBottomSheetStateCollapsed()
                        }
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            (activity as ReportAbsenceActivity).attachmentBottomSheetStateExpanded()
                        }
                        BottomSheetBehavior.STATE_HIDDEN -> {
                            (activity as ReportAbsenceActivity).attachmentBottomSheetStateCollapsed()
                        }
                        else -> (activity as ReportAbsenceActivity).ivBottomSheetArrow
                            .setImageResource(
                                R.drawable.ic_upward_arrow
                            )
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
    }

    /**
     * Looks the recorder up by tag on every access. It is null until audioRecordSetUp has added
     * one, or if the tag holds another type.
     */
    private val postAudioRecorderFragment: PostAudioRecorderFragment?
        get() {
            val fragment = childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT)
            return if (fragment is PostAudioRecorderFragment)
                fragment
            else
                null
        }

    /**
     * The tag check adds the recorder only once, however often this is called. The commit is
     * asynchronous, while the attachment sheet is hidden and the container shown at once.
     */
    fun audioRecordSetUp() {
        if (childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) == null) {
            childFragmentManager.beginTransaction().add(
                R.id.audio_container_fragment,
                PostAudioRecorderFragment(),
                AUDIO_RECORDER_TAG_FRAGMENT
            ).commit()
        }
        attachmentBottomSheetListener.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
        if (view != null)
            view?.findViewById<FrameLayout>(R.id.audio_container_fragment)?.visibility = View.VISIBLE
    }

    /**
     * Asks the service helper for both Google Apps settings.
     */
    private fun callGDriveApi() {
        helper.getGAppsConfigSettings()
        helper.getGAppsTokenPicker()
    }

    /**
     * EventBus delivers to this method name on the main thread. Branches 424, 425 and 427 store
     * settings on App and then ask the activity to rebuild its attachment sheet; 428 requests both
     * Google Apps settings again. Other commands are ignored.
     */
    fun onEventMainThread(response: Contract.EventResponse) {
        when (response.cmd) {
            424 -> {
                val rootNode = response.data as JsonNode
                // The attach setting is on only when the nested allow_gpicker_attach value is 1; a
                // missing object or key turns it off.
                if (rootNode.has("gpicker_configurations") && rootNode["gpicker_configurations"].has("allow_gpicker_attach")) {
                    val isGapps =
                        rootNode["gpicker_configurations"]["allow_gpicker_attach"].asInt()
                    app.updateGAppsConfigSettings(isGapps == 1)
                } else
                    app.updateGAppsConfigSettings(false)
                if (activity is ReportAbsenceActivity) {
                    (activity as ReportAbsenceActivity).addAttachmentBottomSheet()
                }

            }
            425 -> {

                val rootNode = response.data as JsonNode
                // The token counts as present only when it exists, is not empty, and is not the
                // literal text "null"; every other case stores false.
                if (rootNode.has("token")) {
                    if (rootNode["token"] != null && rootNode["token"]!!.asText()
                            .isNotEmpty() && rootNode["token"].asText() != "null"
                    ) {
                        app.updateGAppsTokenPicker(true)

                    } else {
                        app.updateGAppsTokenPicker(false)
                    }
                } else {
                    app.updateGAppsTokenPicker(false)
                }
                if (activity is ReportAbsenceActivity) {
                    (activity as ReportAbsenceActivity).addAttachmentBottomSheet()
                }

            }
            427 -> {
                val rootNode = response.data as JsonNode
                // Each key is applied only when present, so a response without client_id or
                // is_enable keeps the value App already holds.
                if (rootNode.has("client_id")) {
                    val clientId = rootNode["client_id"].asText()
                    app.updateOneDriveClientId(clientId)
                }

                if (rootNode.has("is_enable")) {
                    val isEnable = rootNode["is_enable"].asBoolean()
                    app.updateOneDriveEnabled(isEnable)
                }
                if (activity is ReportAbsenceActivity) {
                    (activity as ReportAbsenceActivity).addAttachmentBottomSheet()
                }

            }
            428 -> {
                callGDriveApi()
            }
            else -> {
            }
        }
    }

    /**
     * Stores the new uri string before returning it, so onActivityResult and the saved state both
     * refer to the file the camera is asked to write.
     */
    private fun createImageUri(): Uri {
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
     * Returns silently when the camera permission is not granted, and starts nothing when no app
     * can handle the capture intent.
     */
    fun openCameraIntent() {
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        // The output uri makes the camera write the full picture to the file from createImageUri,
        // which is why the CAMERA result path ignores data.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, createImageUri())
            startActivityForResult(intent, CAMERA_INTENT_REQUEST_CODE)
        }
    }


    /**
     * The output uri is kept in videoUri so the result can fall back to it when the capture app
     * returns no data.
     */
    fun openVideoIntent() {
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        videoUri = Utils.getVideoUri(requireActivity())
        intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri)
        startActivityForResult(intent, VIDEO_INTENT_REQUEST_CODE)
    }


    fun openFileIntent() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "application/*"
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        startActivityForResult(intent, FILE_INTENT_REQUEST_CODE)
    }

    /**
     * Any exception from addFile, including a null category reaching its non-null assertion, is
     * shown to the user as the unable-to-access toast.
     */
    private fun processFileFromCamera(path: String) {
        try {
            addFile(path, null, null)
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
     * The uri is turned into a string and parsed again in addFile; like the camera path, every
     * exception becomes a toast.
     */
    fun processChosenFile(path: Uri?) {
        try {
            addFile(path.toString(), null, null)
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
     * Copies the content into a local file, picks a category from the copy's extension unless
     * category_ is given, and builds an InstructionModel. Duplicates are rejected; otherwise the
     * model is placed so that media stay at the front of addAttachmentPostList. The display list
     * is refreshed by the caller, not here.
     */
    private fun addFile(
        path: String,
        category_: Contract.Attachment?,
        isAlreadyUploaded: Boolean?,
        s3FilePath: String? = null
    ) {
        // A null copy means the content could not be read; the user gets a toast and nothing is
        // added.
        val copyFile = StorageUtils.createFileCopy(requireActivity(), Uri.parse(path))
        if (copyFile == null) {
            ViewUtils.showToast(
                Toast.makeText(
                    activity,
                    getString(R.string.unable_to_access_file),
                    Toast.LENGTH_SHORT
                ), 1
            )
            return
        }
        var category: Contract.Attachment? = category_
        // With no extension the category stays null, and the non-null assertion below then throws;
        // the calling process method catches this.
        if (category == null) {
            val extension = FileUtils.getExtension(Uri.fromFile(copyFile).toString())
            category = if (!TextUtils.isEmpty(extension)) {
                Utils.getAttachmentCategory(extension)
            } else {
                null
            }
        }

        // keys: 1 = type, 2 = file path, 3 = readable size
        val addFile = HashMap<Int, Any>()
        addFile[2] = copyFile.absolutePath
        addFile[3] =
            FileUtils.getReadableFileSize(copyFile.length().toInt())
        addFile[1] = category!!
        val instructionModel = InstructionModel()
        instructionModel.title = copyFile.name
        instructionModel.href = copyFile.absolutePath
        instructionModel.alreadyUploaded = isAlreadyUploaded
        // The stored path is kept only for items already marked uploaded that also come with a
        // path.
        if (isAlreadyUploaded == true && s3FilePath != null) {
            instructionModel.s3FilePath = s3FilePath
        }
        when (category) {
            Contract.Attachment.FILE -> instructionModel.fileMime = "file"
            Contract.Attachment.IMAGE -> instructionModel.fileMime = "image"
            Contract.Attachment.AUDIO -> instructionModel.fileMime = "audio"
            Contract.Attachment.LINK -> instructionModel.fileMime = "link"
            Contract.Attachment.VIDEO -> instructionModel.fileMime = "video"
            else -> {
            }
        }

        // An item with the same file name and the same fileMime as an existing entry is rejected
        // with a toast, so adding the same file twice leaves the list unchanged.
        for (item in addAttachmentPostList) {
            if (item.title == copyFile.name && item?.fileMime == instructionModel?.fileMime) {
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.this_file_has_already_been_attached),
                    Toast.LENGTH_LONG
                ).show()
                return
            }
        }
        if (category == Contract.Attachment.IMAGE || category == Contract.Attachment.VIDEO) {
            // Dimensions are read from the copy.
            instructionModel.height = ViewUtils.getIMGHeight(Uri.fromFile(copyFile))
            instructionModel.width = ViewUtils.getIMGWidth(Uri.fromFile(copyFile))
            // Media stay grouped at the front. Example: [img, file] plus an image gives [img, img,
            // file]. If the list holds only media, getImagePosition returns its size and the new
            // item goes last.
            if (addAttachmentPostList.isEmpty()) {
                addAttachmentPostList.add(0, instructionModel)
            } else {
                if (addAttachmentPostList.size > 0) {
                    if (addAttachmentPostList[0].fileMime != "image" && addAttachmentPostList[0].fileMime != "video") {
                        addAttachmentPostList.add(0, instructionModel)
                    } else {
                        addAttachmentPostList.add(getImagePosition(), instructionModel)
                    }

                }
            }
        } else {
            // Non-media entries are appended, which keeps them after every image and video.
            addAttachmentPostList.add(instructionModel)
        }

        // After a file is accepted the attachment sheet is hidden; rejected and failed files
        // return before this.
        attachmentBottomSheetListener.onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
    }

    /**
     * Index of the first non-media entry, which is where the next media item goes. Returns the
     * list size when every entry is media.
     */
    private fun getImagePosition(): Int {
        for (index in 0 until addAttachmentPostList.size) {
            if (addAttachmentPostList[index].fileMime != "image" && addAttachmentPostList[index].fileMime != "video") {
                return index
            }
        }
        return addAttachmentPostList.size
    }

    /**
     * Rebuilds the display list from the source list. Media become one grouped entry, each other
     * attachment gets its own entry, and past the limit a single OTHER entry is added. Example:
     * [img, img, file, audio, file, file, link] gives [group(img, img), file, audio, file, OTHER],
     * because index 5 reaches the limit of 5 and the loop stops.
     */
    fun setUpRecyclerViewForListingAttachment() {
        attachmentList.clear()
        for (index in 0 until addAttachmentPostList.size) {
            val mInstructionModel = addAttachmentPostList[index]
            // The limit counts raw source entries, so each image in the group uses one of the five
            // places.
            if (index < MAX_ATTACHMENT_ADDED) {
                if (mInstructionModel.fileMime != "image" && mInstructionModel.fileMime != "video") {
                    val mPostAttachmentModel = PostAttachmentModel()
                    mPostAttachmentModel.instructionModel = mInstructionModel
                    when (mInstructionModel.fileMime) {
                        "audio" -> mPostAttachmentModel.attachmentType =
                            AttachmentType.AUDIO.id
                        "file" -> mPostAttachmentModel.attachmentType =
                            AttachmentType.FILE.id
                        "gdrive" -> mPostAttachmentModel.attachmentType =
                            AttachmentType.GDRIVE.id
                        "image" -> mPostAttachmentModel.attachmentType =
                            AttachmentType.IMAGE.id
                        "link" -> mPostAttachmentModel.attachmentType =
                            AttachmentType.LINK.id
                        "material" -> mPostAttachmentModel.attachmentType =
                            AttachmentType.MATERIAL.id
                        "onedrive" -> mPostAttachmentModel.attachmentType =
                            AttachmentType.ONEDRIVE.id
                        "video" -> mPostAttachmentModel.attachmentType =
                            AttachmentType.VIDEO.id
                    }
                    attachmentList.add(mPostAttachmentModel)
                } else {
                    // The first media entry starts the group, and its type follows that first
                    // item. Later media are added to entry 0, which holds only while media come
                    // before every other type in the source list.
                    if (attachmentList.isEmpty()) {
                        val mPostAttachmentModel = PostAttachmentModel()
                        if (mInstructionModel.fileMime == "video") {
                            mPostAttachmentModel.attachmentType = AttachmentType.VIDEO.id
                        } else {
                            mPostAttachmentModel.attachmentType = AttachmentType.IMAGE.id
                        }
                        val mList = ArrayList<InstructionModel>()
                        mList.add(mInstructionModel)
                        mPostAttachmentModel.images = mList
                        attachmentList.add(mPostAttachmentModel)
                    } else {
                        attachmentList[0].images.add(mInstructionModel)
                    }
                }
            } else {
                // A single OTHER entry stands for every entry from this index on; break stops the
                // loop so only one is added.
                val mPostAttachmentModel = PostAttachmentModel()
                mPostAttachmentModel.attachmentType = AttachmentType.OTHER.id
                attachmentList.add(mPostAttachmentModel)
                break
            }
        }
        attachmentAdapter.notifyDataSetChanged()
    }

    fun getTotalAttachmentAdded(): Int {
        return addAttachmentPostList.size
    }


    /**
     * Counts the entries behind the OTHER entry: seven attachments give 2. With fewer than five
     * attachments the result is negative.
     */
    fun getOtherAttachmentsAdded(): Int {
        return getTotalAttachmentAdded() - MAX_ATTACHMENT_ADDED
    }

    /**
     * Passes the current clipboard URL, or null, to the link handler used by the paste button.
     */
    private fun addLinkToAttachmentList() {
        onAddLink(getLinkFromClipboard())
    }


    /**
     * Returns the first clipboard item's text only when URLUtil accepts it as a URL; an empty
     * clipboard, non-text content or plain text give null.
     */
    fun getLinkFromClipboard(): String? {
        val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (clipboard.primaryClip != null
            && clipboard.primaryClip!!.itemCount > 0
            && clipboard.primaryClip!!.getItemAt(0) != null
        ) {
            if (clipboard.primaryClip!!.getItemAt(0).text != null) {
                val clipboardString = clipboard.primaryClip!!.getItemAt(0).text.toString()
                if (URLUtil.isValidUrl(clipboardString)) {
                    return clipboardString
                }
            }
        }
        return null
    }

    /**
     * Resets the editor width to 0, then grows it to the measured width over 200ms, setting the
     * layout params on each frame. If no width has been measured yet, the animation runs from 0 to
     * 0.
     */
    private fun openAnim() {
        val valueAnimator = ValueAnimator.ofInt(0, editorLayoutMeasuredWidth)
        val params = editorLayout.layoutParams as FrameLayout.LayoutParams
        params.width = 0
        editorLayout.layoutParams = params
        editorLayout.requestLayout()
        valueAnimator.duration = 200
        valueAnimator.addUpdateListener {
            val params2 = editorLayout.layoutParams as FrameLayout.LayoutParams
            params2.width = it.animatedValue as Int
            editorLayout.layoutParams = params2
            editorLayout.requestLayout()
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            // The collapsed card is hidden as soon as the expansion starts, so it never shows
            // alongside the opening editor.
            override fun onAnimationStart(animation: Animator) {
                if (view != null) {
                    (if (view != null) view?.findViewById<CardView>(R.id.rich_text_cardview) else null)?.visibility =
                        View.GONE
                }
            }
        })
        valueAnimator.start()
    }

    /**
     * Sets MATCH_PARENT first, then shrinks from the measured width to 0 over 200ms; the card
     * reappears only when the animation ends.
     */
    private fun closeAnim() {
        val valueAnimator = ValueAnimator.ofInt(editorLayoutMeasuredWidth, 0)
        val params = editorLayout.layoutParams as FrameLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        editorLayout.layoutParams = params
        editorLayout.requestLayout()
        valueAnimator.duration = 200
        valueAnimator.addUpdateListener {
            val params2 = editorLayout.layoutParams as FrameLayout.LayoutParams
            params2.width = it.animatedValue as Int
            editorLayout.layoutParams = params2
            editorLayout.requestLayout()
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                if (view != null) (if (view != null) view?.findViewById<CardView>(R.id.rich_text_cardview) else null)?.visibility =
                    View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        valueAnimator.start()
    }

    /**
     * The cast assumes the link tool item's style is an ARE_Style_Link and throws otherwise.
     */
    fun getLinkStyle(): ARE_Style_Link {
        return (linkToolItem.style as ARE_Style_Link)
    }

    /**
     * Returns the live source list itself, so changes the caller makes to it affect this fragment;
     * call setUpRecyclerViewForListingAttachment afterwards to update the display.
     */
    fun getAttachmentList() = addAttachmentPostList

    /**
     * Replaces the source list with the given items, or empties it for null, then rebuilds the
     * display list. The given order is kept as is, so media should already be at the front.
     */
    fun updateAttachmentList(mList: ArrayList<InstructionModel>?) {
        addAttachmentPostList.clear()
        if (mList != null) {
            addAttachmentPostList.addAll(mList)
        }
        setUpRecyclerViewForListingAttachment()
    }

    /**
     * An empty editor returns an empty string without calling getHtml; otherwise newlines are
     * removed from the HTML.
     */
    fun getContentFromRichTextEditor(): String {
        return if (edRichText.getText()!!.isEmpty()) {
            ""
        } else {
            edRichText.getHtml().replace("\n", "")
        }
    }

    /**
     * True only when the display list is empty and the editor holds no text. Attachments count
     * through attachmentList, so a source change the display has not picked up yet does not count.
     */
    fun checkIfPostEmpty(): Boolean {
        var isPostEmpty = true
        val editableString = edRichText.getText()!!.length > 0
        if (attachmentList.isEmpty() && !editableString) {
            isPostEmpty = true
        } else {
            isPostEmpty = false;
        }
        return isPostEmpty
    }

    /**
     * Colours are applied again on every resume, and the screen view is tracked each time.
     */
    override fun onResume() {
        super.onResume()
        setUpColor()
        Utils.trackingScreenViews("/attendance/*", "Attendance");
    }

    /**
     * The isAdded guard is needed because every call below uses requireActivity, which throws once
     * the fragment is detached. Each view gets its dark-mode role at full alpha, and the adapter
     * is then redrawn so its rows use the same colours.
     */
    fun setUpColor() {
        if (isAdded) {
            quote?.setUpColor()
            postAudioRecorderFragment?.setUpColor()
            DarkModeUtils.setUpColor(
                requireActivity(),
                parentLayout.findViewById<View>(R.id.share_container_view),
                DarkModeEnum.BACKGROUND_BORDER,
                1.0f
            )

            DarkModeUtils.setUpColor(
                requireActivity(),
                postSettingCollapsedContainer,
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
                parentLayout,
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
                shareWithContainer,
                DarkModeEnum.BACKGROUND_COLOR,
                1.0f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                attachmentRecycler,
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
                attachmentContainerParent,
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
                edRichText,
                DarkModeEnum.SURFACE_BORDER_COLOR,
                1.0f
            )
            DarkModeUtils.setUpColorHint(
                requireActivity(),
                edRichText,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1.0f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                edRichText,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1.0f
            )
            closeEditor?.updateCloseIndicator(activity)
            attachmentAdapter.notifyDataSetChanged()

        }
    }

    /**
     * Shows the recorder's alert with a message that includes the app name.
     */
    override fun onAudioRecordingStopped() {
        PostAudioRecorderFragment.showAlertDialog(
            requireActivity(),
            null,
            getString(R.string.audio_recorder_inactive_message, getString(R.string.app_name))
        )
    }

}
