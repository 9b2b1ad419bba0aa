package com.elvalix.android.app.fragments

import android.graphics.Typeface
import android.net.Uri
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.EditDraftScheduledPostActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.models.PostAttachmentModel
import com.elvalix.android.app.models.PostHashTagModel
import com.elvalix.android.app.views.ChipView.ChipsInputLayout
import com.elvalix.android.app.views.ChipView.GlideRenderer
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolbar.ARE_ToolbarDefault
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor

class EditDraftScheduledPostFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {

    lateinit var txtScheduleLabel: TextView
    lateinit var txtDeadlineLabel: TextView
    lateinit var classroomInputLayout: LinearLayout
    lateinit var txtEditor: TextView
    lateinit var mRichTextToolbar: ARE_ToolbarDefault

    lateinit var ivPoll: ImageView
    lateinit var ivBottomSchedule: ImageView

    private lateinit var attachmentRecycler: RecyclerView
    private var attachmentBottomSheetListener: AttachmentBottomSheetListener? = null
    lateinit var ivRightArrow: ImageView

    lateinit var hashTagContainer: LinearLayout
    private lateinit var hashTagRecyclerView: RecyclerView
    lateinit var hashTagAdapter: PostHashTagAdapter
    var mListHashTag: List<PostHashTagModel> = ArrayList()
    lateinit var clipboardPasteLinkContainer: LinearLayout
    lateinit var dueDateView: View
    lateinit var pollView: View
    private var showPasteContainer = true
    lateinit var txtLink: TextView
    lateinit var txtPaste: TextView

    lateinit var classroomChipsLayout: ChipsInputLayout
    lateinit var shareWithContainer: RelativeLayout

    lateinit var edRichText: AREditText

    lateinit var postSettingCollapsedContainer: RelativeLayout
    private lateinit var attachmentAdapter: CreatePostAttachmentAdapter
    lateinit var txtShare: TextView

    lateinit var dueDateContainer: LinearLayout
    lateinit var pollContainer: RelativeLayout

    lateinit var txtDueDate: TextView
    lateinit var txtPoll: TextView
    lateinit var txtDueTime: TextView

    /**
     * Shared with attachmentAdapter, so changes must happen in place on this instance.
     */
    val attachmentList = ArrayList<PostAttachmentModel>()

    interface AttachmentBottomSheetListener {
        fun onAttachmentBottomSheet(bottomSheet: Int)
    }

    private fun initViews(rootView: View) {

        txtScheduleLabel = rootView.findViewById(R.id.txt_schedule_label)
        txtDeadlineLabel = rootView.findViewById(R.id.txt_due_label)
        txtScheduleLabel.visibility = View.GONE
        txtDeadlineLabel.visibility = View.VISIBLE

        classroomInputLayout = rootView.findViewById(R.id.classroom_input_layout)

        txtEditor = rootView.findViewById(R.id.txt_editor)
        // createFromAsset throws if the font file is not in the app's assets.
        txtEditor.typeface = Typeface.createFromAsset(
            activity?.assets,
            "fonts/TimesNewRomanPS-BoldMT.ttf"
        )

        mRichTextToolbar = rootView.findViewById(R.id.areToolbar)

        ivPoll = rootView.findViewById(R.id.iv_poll)
        ivBottomSchedule = rootView.findViewById(R.id.iv_bottom_schedule)

        ivBottomSchedule.setOnClickListener {

            attachmentBottomSheetListener?.onAttachmentBottomSheet(3)

        }

        setTxtPollOptionCount(rootView.findViewById(R.id.txt_poll_option_count))

        ivRightArrow = rootView.findViewById(R.id.ivRightArrow)
        ivRightArrow.visibility = View.GONE

        hashTagContainer = rootView.findViewById(R.id.hash_tag_container)
        // The adapter takes the list object held at this point. Assigning a new list to
        // mListHashTag later does not reach the adapter.
        hashTagAdapter = PostHashTagAdapter(requireActivity(), mListHashTag, this)
        hashTagRecyclerView = rootView.findViewById(R.id.hash_tag_recyclerview)
        hashTagRecyclerView.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        hashTagRecyclerView.adapter = hashTagAdapter

        clipboardPasteLinkContainer = rootView.findViewById(R.id.clipboard_paste_link_container)
        // A value of 0 is View.SYSTEM_UI_FLAG_VISIBLE. After that, focusing the editor no longer
        // pops up the paste row.
        clipboardPasteLinkContainer.setOnSystemUiVisibilityChangeListener { i ->
            if (i == 0) {
                showPasteContainer = false
            }
        }

        dueDateView = rootView.findViewById(R.id.due_date_view)
        pollView = rootView.findViewById(R.id.poll_view)
        txtLink = rootView.findViewById(R.id.txt_link)
        txtPaste = rootView.findViewById(R.id.txt_paste)


        txtPaste.setOnClickListener { v ->
            clipboardPasteLinkContainer.visibility = View.GONE

            val LinkDrawable = edRichText.getTargetDrawable(
                ARE_Style_Link.STYLE_LINK,
                arrayOf(ARE_Style_Link.NORMAL)
            )
            // The link URL is set only when the editor returns a link drawable for the normal
            // state. Otherwise tapping paste just hides the row.
            if (LinkDrawable != null) {

                val uri = Uri.parse(txtLink.text.toString())

                val linkDrawable = LinkDrawable as ARE_Style_Link.LinkDrawable

                linkDrawable.url = uri.toString()
                edRichText.viewToInternal()
            }

        }

        // Reads classroomChipsLayout and edRichText only when a touch arrives, after both are
        // assigned below. Returning false leaves the touch unconsumed, so child views still get
        // it.
        rootView.setOnTouchListener { v, event ->
            if (clipboardPasteLinkContainer.visibility == View.VISIBLE) {
                clipboardPasteLinkContainer.visibility = View.GONE
            }
            classroomChipsLayout.clearClassroomInputEditTextFocus()
            edRichText.clearFocusLocally()
            false
        }

        classroomChipsLayout = rootView.findViewById(R.id.classroom_chips)
        classroomChipsLayout.setInputHint("Share With")
        classroomChipsLayout.setShowDetailedChipsEnabled(false)
        classroomChipsLayout.setVerticalScrollBarEnabled(false)
        classroomChipsLayout.chipsInputEditText.visibility = View.GONE
        classroomChipsLayout.setImageRenderer(GlideRenderer())

        shareWithContainer = rootView.findViewById(R.id.share_with_container)

        // Chips are hidden and cannot be deleted here.
        classroomChipsLayout.visibility = View.GONE

        classroomChipsLayout.setChipsDeletable(false)

        edRichText = rootView.findViewById(R.id.ed_rich_text)
        // Each clipboard link event toggles the paste row. Only the first entry of the list is
        // shown. Clearing focus keeps the keyboard from covering the row.
        edRichText.setLinkClipboardListener(AREditText.LinkClipboardListener { list ->

            if (clipboardPasteLinkContainer.visibility == View.VISIBLE) {
                clipboardPasteLinkContainer.visibility = View.GONE
            } else {
                clipboardPasteLinkContainer.visibility = View.VISIBLE
                txtLink.text = list[0]

                edRichText.clearFocusLocally()

            }
        })

        // Changes the share label's colour only while it is not VISIBLE: colorPostHint for
        // non-empty text, colorPostDes for empty.
        edRichText.setTextWatcherListener(AREditText.TextWatcherListener { text ->

            if (txtShare.visibility != View.VISIBLE) {
                if (text.isNotEmpty()) txtShare.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorPostHint))
                else txtShare.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorPostDes))
            }
        })

        setUpToolbar(rootView)

        // Returning false lets the editor still place the cursor and select text. The haptic tap
        // fires only when the touch isn't spent closing the paste row.
        edRichText.setOnTouchListener { v, event ->
            if (clipboardPasteLinkContainer.visibility == View.VISIBLE) {
                clipboardPasteLinkContainer.visibility = View.GONE
            } else {
                edRichText.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            }
            false
        }
        // The paste row opens on focus at most once per showPasteContainer flag, which this branch
        // clears. If the row is already visible, focus closes it instead.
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

        // The card is hidden, so its focus-on-click only matters if it is made visible again.
        rootView.findViewById<CardView>(R.id.rich_text_cardview).visibility = View.GONE
        rootView.findViewById<CardView>(R.id.rich_text_cardview)
            .setOnClickListener { v -> edRichText.requestFocus() }

        postSettingCollapsedContainer = rootView.findViewById(R.id.post_setting_collapsed_container)

        // The arrow rotates by 180 on every tap, so its direction stays in step with the open or
        // closed state of the settings panel.
        postSettingCollapsedContainer.setOnClickListener {

            imgRightArrow.animate().rotationBy(180f).setDuration(300).start()

            if (postSetting.visibility == View.VISIBLE) {

                postSetting.visibility = View.GONE

                if (edRichText.internal.isNotEmpty()) txtShare.setTextColor(ContextCompat.getColor(
                    requireActivity(), R.color.colorPostHint))
            } else {
                // If the attachment sheet is more than 60% expanded, it is collapsed and the
                // keyboard hidden before the settings panel is shown.
                if (currentSlideOffset > 0.6) {
                    behaviour.state = BottomSheetBehavior.STATE_COLLAPSED
                    hideSoftKeyboard(activity)
                    animate(
                        attachedContainer,
                        sheetView.height.toFloat(), true
                    )
                }
                postSetting.visibility = View.VISIBLE

                txtShare.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorPostDes))
            }
            disableRichTextView()
        }

        // The host activity must implement MoreContainerListener, or this cast throws
        // ClassCastException.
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

        pollContainer.setOnClickListener(View.OnClickListener {
            // This call requires a listener; if none is set, the !! throws NullPointerException.
            // The schedule icon above calls the listener only if it is non-null.
            attachmentBottomSheetListener!!.onAttachmentBottomSheet(AttachmentBottomSheetPosition.POLL)
        })

        txtPoll = rootView.findViewById(R.id.txt_poll)
        attachmentRecycler = rootView.findViewById(R.id.attachment_recycler)

        val linearLayoutManager = LinearLayoutManager(requireActivity())
        // stackFromEnd keeps the list anchored to the bottom, so the last attachments stay in
        // view.
        linearLayoutManager.stackFromEnd = true
        attachmentRecycler.layoutManager = linearLayoutManager
        attachmentRecycler.adapter = attachmentAdapter


        (activity as EditDraftScheduledPostActivity).attachmentBottomSheetBehaviour.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // A hidden state is not kept; the behaviour is put back to collapsed.
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        behaviour.state = BottomSheetBehavior.STATE_COLLAPSED
                    }

                    // Dragging closes the settings panel. If the last offset was past 0.6, the
                    // panel slides back toward the peek height, and the offset is reset to 0.
                    BottomSheetBehavior.STATE_DRAGGING -> {
                        postSetting.visibility = View.GONE
                        imgRightArrow.animate().rotation(180f).setDuration(200).start()

                        if (postSetting.visibility == View.VISIBLE) {

                        } else {
                            if (currentSlideOffset > 0.6) {
                                slide(
                                    postSetting, 0F,
                                    (behaviour.peekHeight - postSetting.y.toFloat())
                                )
                            }
                            currentSlideOffset = 0F

                        }
                        disableRichTextView()
                    }

                    // On collapse, the panel is translated by peekSheetTranslation minus the part
                    // of its height above the attachment peek height, then hidden.
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        slide(
                            postSetting, 0F,
                            peekSheetTranslation - (postSetting.height - attachmentSheetPeekHeight)
                        )
                        postSetting.visibility = View.GONE
                    }

                }

            }

            // The offset is stored so the settings toggle and the dragging handler can tell
            // whether the sheet is mostly expanded.
            override fun onSlide(sheetView: View, slideOffset: Float) {
                currentSlideOffset = slideOffset
                if (slideOffset > 0.6) {
                    slide(
                        postSetting, 0F,
                        peekSheetTranslation - (postSetting.height - attachmentSheetPeekHeight)
                    )
                }
            }
        })

    }

    /**
     * BottomSheetBehavior reports offsets from -1 to 1: 0 at collapsed, 1 at expanded, and
     * negative toward hidden. 0.6 is the "mostly expanded" threshold used above.
     */
    var currentSlideOffset = 0f
    var peekSheetTranslation = 0F

}
