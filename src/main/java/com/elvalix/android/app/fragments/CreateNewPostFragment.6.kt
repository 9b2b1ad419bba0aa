package com.elvalix.android.app.fragments

import android.app.Activity
import android.graphics.Typeface
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.models.PostAttachmentModel
import com.elvalix.android.app.models.PostHashTagModel
import com.elvalix.android.app.views.ChipView.ChipDataSource
import com.elvalix.android.app.views.ChipView.ChipsInputLayout
import com.elvalix.android.app.views.ChipView.GlideRenderer
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolbar.ARE_ToolbarDefault
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor

class CreateNewPostFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener, ChipDataSource.SelectionObserver,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {

    private lateinit var classroomInputLayout: LinearLayout
    private lateinit var shareWithContainer: RelativeLayout

    private lateinit var txtEditor: TextView
    private lateinit var mRichTextToolbar: ARE_ToolbarDefault

    private lateinit var postSettingCollapsedContainer: RelativeLayout

    private lateinit var ivPoll: ImageView
    private lateinit var ivBottomSchedule: ImageView
    private lateinit var ivRightArrow: ImageView

    private lateinit var txtPaste: TextView
    private lateinit var txtLink: TextView

    private lateinit var dueDateView: View
    private lateinit var scheduleDateView: View
    private lateinit var pollView: View
    private lateinit var classroomChipsLayout: ChipsInputLayout

    private lateinit var clipboardPasteLinkContainer: LinearLayout

    private lateinit var txtShare: TextView
    private lateinit var edRichText: AREditText
    private lateinit var attachmentRecycler: RecyclerView
    private lateinit var dueDateContainer: LinearLayout

    private lateinit var txtDueDate: TextView
    private lateinit var txtDueTime: TextView
    private lateinit var scheduleDateContainer: LinearLayout
    private lateinit var txtScheduleDate: TextView
    private lateinit var txtScheduleTime: TextView
    private lateinit var pollContainer: RelativeLayout
    private lateinit var txtPoll: TextView

    private lateinit var hashTagContainer: LinearLayout
    private lateinit var hashTagRecyclerView: RecyclerView
    private var mListHashTag: List<PostHashTagModel> = ArrayList()
    private lateinit var hashTagAdapter: PostHashTagAdapter
    private lateinit var attachmentAdapter: CreatePostAttachmentAdapter
    private val attachmentList = ArrayList<PostAttachmentModel>()

    private fun initViews(view: View) {
        classroomInputLayout = view.findViewById(R.id.classroom_input_layout)
        classroomInputLayout.setOnClickListener(View.OnClickListener { v: View? ->
            if (isAdded) requireActivity().supportFragmentManager?.addOnBackStackChangedListener(null)

            classroomChipsLayout.visibility = View.VISIBLE
            classroomChipsLayout.requestFocus()
            classroomInputLayout.visibility = View.GONE

            classroomChipsLayout.onClick(view)
        })

        txtEditor = view.findViewById(R.id.txt_editor)
        // The typeface is loaded from the app assets folder. createFromAsset throws if the file is
        // not there.
        txtEditor.typeface = Typeface.createFromAsset(activity?.assets, "fonts/TimesNewRomanPS-BoldMT.ttf")
        mRichTextToolbar = view.findViewById(R.id.areToolbar)
        ivPoll = view.findViewById(R.id.iv_poll)
        ivBottomSchedule = view.findViewById(R.id.iv_bottom_schedule)

        // The flag marks that a schedule-date ripple is owed. The sheet callback plays it and
        // clears the flag once the sheet reaches STATE_HIDDEN. In the expanded case the ripple
        // plays straight away. Hidden, dragging and settling states leave the sheet as it is but
        // still set the flag.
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
        setTxtPollOptionCount(view.findViewById(R.id.txt_poll_option_count))
        ivRightArrow = view.findViewById(R.id.ivRightArrow)

        hashTagContainer = view.findViewById(R.id.hash_tag_container)
        hashTagAdapter = PostHashTagAdapter(requireActivity(), mListHashTag, this)
        hashTagRecyclerView = view.findViewById(R.id.hash_tag_recyclerview)
        hashTagRecyclerView.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        hashTagRecyclerView.adapter = hashTagAdapter
        clipboardPasteLinkContainer = view.findViewById(R.id.clipboard_paste_link_container)
        // This mirrors system UI visibility onto the paste container: shown only when the reported
        // value is VISIBLE, gone for any other value.
        clipboardPasteLinkContainer.setOnSystemUiVisibilityChangeListener { visibility: Int ->
            if (View.VISIBLE == visibility) {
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
        txtPaste.setOnClickListener { v: View? -> isLink = false }

        // A touch-down on the empty page hides the keyboard and consumes the down event. Other
        // actions return false and pass through.
        view.setOnTouchListener { v: View?, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN && handler != null) {
                // Hide keyboard
                val immLay = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                immLay.hideSoftInputFromWindow(v!!.windowToken, 0)
                return@setOnTouchListener true
            }
            false
        }

        // chips section for classroom
        classroomChipsLayout = view.findViewById(R.id.classroom_chips)
        // The chip text input is hidden, so classrooms can only be picked through selection and
        // removed by deleting chips. This fragment observes selection changes.
        classroomChipsLayout.setInputHint("Share With")
        classroomChipsLayout.setShowDetailedChipsEnabled(false)
        classroomChipsLayout.setVerticalScrollBarEnabled(false)
        classroomChipsLayout.getChipsInputEditText().visibility = View.GONE
        classroomChipsLayout.setImageRenderer(GlideRenderer())
        classroomChipsLayout.setChipsDeletable(true)
        classroomChipsLayout.addSelectionObserver(this)
        shareWithContainer = view.findViewById(R.id.share_with_container)
        // Swaps the placeholder row for the chips layout and opens it.
        shareWithContainer.setOnClickListener { v: View? ->
            if (isAdded) requireActivity().supportFragmentManager.addOnBackStackChangedListener(null)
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

        // Hides the keyboard on touch-down in the chip list. Returning true keeps that down event
        // from the list's own touch handling.
        classroomChipsLayout.getChipRecyclerView().setOnTouchListener { v: View?, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {

                // Hide keyboard
                val immLay = requireActivity()!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                immLay.hideSoftInputFromWindow(v!!.windowToken, 0)
                return@setOnTouchListener true
            }
            false
        }
        // Chips stay hidden until one of the share-with placeholders is tapped.
        classroomChipsLayout.visibility = View.GONE
        edRichText = view.findViewById(R.id.ed_rich_text)
        // Any links found on the clipboard reveal the paste container. The list itself is not used
        // here.
        edRichText.setLinkClipboardListener(AREditText.LinkClipboardListener { linkList: List<String> -> clipboardPasteLinkContainer.visibility = View.VISIBLE })
        // Each text change is copied into textContentWrapper, so it always holds the latest editor
        // content.
        edRichText.setTextWatcherListener(AREditText.TextWatcherListener { textContent: String -> textContentWrapper.edRichText = textContent })
        setUpToolbar(view)
        // Touching the editor hides the paste offer. Returning false lets the editor still handle
        // the touch.
        edRichText.setOnTouchListener { v: View?, event: MotionEvent? ->
            clipboardPasteLinkContainer.visibility = View.GONE
            false
        }
        // The paste offer is also dropped when the editor loses focus.
        edRichText.setOnFocusChangeListener { v: View?, hasFocus: Boolean -> if (!hasFocus) clipboardPasteLinkContainer.visibility = View.GONE }
        view.findViewById<CardView>(R.id.rich_text_cardview).visibility = View.GONE
        // Tapping the card sets the rich text state to COLLAPSE.
        view.findViewById<CardView>(R.id.rich_text_cardview).setOnClickListener { v: View? -> richTextState = RICH_TEXT_STATE.COLLAPSE }
        postSettingCollapsedContainer = view.findViewById(R.id.post_setting_collapsed_container)
        postSettingCollapsedContainer.setOnClickListener { v: View? ->
            if (activity != null && attachmentList.size > 0) {
                (activity as CreateNewPostActivity?)!!.attachmentBottomSheetStateExpanded()
            }
        }
        // The hosting activity must implement MoreContainerListener, or this cast throws.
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
        // Items are laid out from the bottom of the list upward, keeping the last attachment in
        // view.
        attachmentManager.stackFromEnd = true
        attachmentRecycler.layoutManager = attachmentManager
        attachmentRecycler.adapter = attachmentAdapter

        // Keep the activity's attachment sheet UI in step with the sheet state
        (activity as CreateNewPostActivity).attachmentBottomSheetBehaviour.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The sheet belongs to the activity and can change state while this fragment is
                // detached. Without this check, the casts on a null activity would throw.
                if (isAdded) {
                    when (newState) {
                        BottomSheetBehavior.STATE_COLLAPSED -> (activity as CreateNewPostActivity?)!!.attachmentBottomSheetStateCollapsed()
                        BottomSheetBehavior.STATE_EXPANDED -> (activity as CreateNewPostActivity?)!!.attachmentBottomSheetStateExpanded()
                        // Hidden and half-expanded share one handler in the activity.
                        BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.STATE_HALF_EXPANDED -> (activity as CreateNewPostActivity?)!!.attachmentBottomSheetStateHiddenHalfExpanded()
                        else -> {
                            (activity as CreateNewPostActivity?)!!.ivBottomSheetArrow.setImageResource(R.drawable.ic_upward_arrow)
                        }
                    }
                    // This consumes the flag set by the schedule icon. Clearing it first means
                    // each hide after that tap plays the ripple once, not on every later hide.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        if ((activity as CreateNewPostActivity?)!!.scheduleSwitchStateChecked) {
                            (activity as CreateNewPostActivity?)!!.scheduleSwitchStateChecked = false
                            initiateScheduleDateRippleAnimation()
                        }
                    }
                }
            }

            // Required by BottomSheetCallback; slide progress is not used.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }
}
