package com.elvalix.android.app.fragments

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.EditPostActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.models.PostAttachmentModel
import com.elvalix.android.app.models.PostHashTagModel
import com.elvalix.android.app.views.ChipView.ChipsInputLayout
import com.elvalix.android.app.views.ChipView.GlideRenderer
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.spans.AreUrlSpan
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolbar.ARE_ToolbarDefault
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor

class EditPostFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener,
    ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener,
    Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener,
    ARE_Style_Link.AddLinkListener,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {
    private lateinit var mRichTextToolbar: ARE_ToolbarDefault
    private lateinit var edRichText: AREditText

    private var showPasteContainer: Boolean = true

    private var mListHashTag: MutableList<PostHashTagModel> = mutableListOf()
    private lateinit var hashTagAdapter: PostHashTagAdapter

    private lateinit var txtEditor: TextView
    private lateinit var ivBottomSchedule: ImageView
    private lateinit var ivPoll: ImageView
    private lateinit var ivRightArrow: ImageView
    private lateinit var hashTagRecyclerView: RecyclerView
    private lateinit var txtPoll: TextView

    private lateinit var attachmentRecycler: RecyclerView
    private lateinit var postSettingCollapsedContainer: RelativeLayout
    private lateinit var txtLink: TextView
    private lateinit var txtPaste: TextView
    private lateinit var shareWithContainer: RelativeLayout
    private lateinit var txtShare: TextView
    private lateinit var attachmentAdapter: CreatePostAttachmentAdapter
    private val attachmentList = ArrayList<PostAttachmentModel>()
    private var attachmentBottomSheetListener: AttachmentBottomSheetListener? = null
    private lateinit var dueDateView: View
    private lateinit var pollView: View
    private lateinit var txtDeadlineLabel: TextView
    private lateinit var txtScheduleLabel: TextView
    private lateinit var txtDueDate: TextView
    private lateinit var txtDueTime: TextView
    private lateinit var classroomChipsLayout: ChipsInputLayout
    private lateinit var pollContainer: RelativeLayout
    private lateinit var classroomInputLayout: LinearLayout
    private lateinit var dueDateContainer: LinearLayout
    private lateinit var clipboardPasteLinkContainer: LinearLayout
    private lateinit var hashTagContainer: LinearLayout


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
            // Sends the literal code 3, while the collapsed settings row sends CLASS_SELECTION.
            attachmentBottomSheetListener?.onAttachmentBottomSheet(3)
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
        // A visibility value of 0 means no system UI flags are set. It turns the paste prompt off
        // until the text watcher sets the flag again.
        clipboardPasteLinkContainer.setOnSystemUiVisibilityChangeListener {
            if (it == 0) {
                showPasteContainer = false
            }
        }
        dueDateView = view.findViewById(R.id.due_date_view)
        pollView = view.findViewById(R.id.poll_view)

        txtLink = view.findViewById(R.id.txt_link)
        txtPaste = view.findViewById(R.id.txt_paste)
        txtPaste.setOnClickListener {
            val link = SpannableString(getLinkFromClipboard())
            // The span covers the whole clipboard link. When there is no link its length counts as
            // 0.
            link.setSpan(AreUrlSpan(getLinkFromClipboard()), 0, getLinkFromClipboard()?.length ?: 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // This replaces everything in the editor with the pasted link rather than inserting it
            // at the cursor.
            edRichText.setText(link)
            addLinkToAttachmentList()
            clipboardPasteLinkContainer.isVisible = false
            txtLink.text = ""
        }
        // Returning true consumes every touch on the root view, so touches do not fall through to
        // views behind this fragment.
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
        edRichText.setLinkClipboardListener {
            if (it.size > 0) {
                // Only the last entry of the reported list is kept. An empty list leaves the
                // previous value in place.
                clipboardPasteLinkTemp = it[it.size - 1].toString()
            }
        }
        edRichText.setTextWatcherListener {
            // Any text change hides both the deadline and schedule labels and shows the arrow.
            txtDeadlineLabel.isVisible = false
            txtScheduleLabel.isVisible = false
            ivRightArrow.isVisible = true
            txtShare.text =it


            // Returns early when the last link reported by the editor is still on the clipboard
            // and already in the text, so the paste prompt is not offered again for a link that
            // was just pasted.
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

            // The paste prompt opens only for non-empty text, when the editor reports a URL, while
            // showPasteContainer is set, and when the prompt is not already showing.
            if (it.isNotEmpty() && edRichText.url?.isNotEmpty() == true && showPasteContainer &&
                clipboardPasteLinkContainer.isVisible != true
            ) {
                txtLink.text = getLinkFromClipboard()
                txtLink.setMovementMethod(LinkMovementMethod.getInstance());
                clipboardPasteLinkContainer.isVisible = true
                if (!txtLink.text.startsWith("www.") || !txtLink.text.startsWith("http://")) {
                    showPasteContainer = false
                } else
                    showPasteContainer = true
            }
        }
        setUpToolbar(view)
        // Every touch forces focus and a visible cursor, then is passed on to the editor's own
        // onTouchEvent. Returning true stops any other handler from seeing it.
        edRichText.setOnTouchListener { _, event ->
            edRichText.isCursorVisible = true
            edRichText.isFocusableInTouchMode = true
            edRichText.isClickable = true
            edRichText.requestFocus()
            edRichText.onTouchEvent(event)
            true
        }

        // Gaining focus hides both labels. Losing focus shows txtShare only while the share-with
        // container is visible.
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

        // The card starts hidden. If it is shown, a tap focuses the editor and asks for the soft
        // keyboard.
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
        postSettingCollapsedContainer.setOnClickListener {
            attachmentBottomSheetListener?.onAttachmentBottomSheet(CLASS_SELECTION)
        }
        // The host activity must implement MoreContainerListener, or this cast throws
        // ClassCastException.
        attachmentAdapter = CreatePostAttachmentAdapter(
            requireActivity(), attachmentList, this, activity as CreatePostAttachmentAdapter.MoreContainerListener,
            App.getInstance().pvtSiteInfo
        )

        txtShare = view.findViewById(R.id.txt_share)
        dueDateContainer = view.findViewById(R.id.due_date_container)
        txtDueDate = view.findViewById(R.id.txt_due_date)
        txtDueTime = view.findViewById(R.id.txt_due_time)
        pollContainer = view.findViewById(R.id.poll_container)
        // An empty listener makes the poll container clickable, so it takes taps that would
        // otherwise reach its parent.
        pollContainer.setOnClickListener {}
        txtPoll = view.findViewById(R.id.txt_poll)

        attachmentRecycler = view.findViewById(R.id.attachment_recycler)
        val linearLayoutManager = LinearLayoutManager(requireActivity())
        // Items stack from the bottom, so short lists sit against the bottom edge of the recycler.
        linearLayoutManager.stackFromEnd = true
        attachmentRecycler.layoutManager = linearLayoutManager
        attachmentRecycler.adapter = attachmentAdapter
        // The host must be an EditPostActivity, because the attachment bottom sheet is read from
        // it.
        val activity = (activity as EditPostActivity)
        activity.getAttachmentBottomSheetBehaviour().setBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // When the user starts dragging the attachment bottom sheet, the fragment in
                    // R.id.etx_attac_frag is removed. The removal is committed through the
                    // activity's supportFragmentManager, but the fragment is looked up through
                    // parentFragmentManager.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        val chatInputFragment: FragmentManager? =
                            activity.supportFragmentManager
                        if (chatInputFragment != null) {
                            val ft = chatInputFragment.beginTransaction()
                            ft.remove(parentFragmentManager.findFragmentById(R.id.etx_attac_frag)!!)
                            ft.commit()
                        }
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            }
        )
    }


    /**
     * The host receives an integer code for which bottom sheet to open, for example 3 or
     * CLASS_SELECTION.
     */
    interface AttachmentBottomSheetListener {
        fun onAttachmentBottomSheet(bottomSheet: Int)
    }


    companion object {
        /**
         * This lives in the companion object, so it is shared by every instance of this fragment
         * and is kept when a new instance is created in the same process.
         */
        private var clipboardPasteLinkTemp: String? = null
    }
}
