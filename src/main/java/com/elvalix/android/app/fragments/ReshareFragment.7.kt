package com.elvalix.android.app.fragments

import android.graphics.Typeface
import android.view.View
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
import com.elvalix.android.app.activity.ReshareActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.models.PostAttachmentModel
import com.elvalix.android.app.models.PostHashTagModel
import com.elvalix.android.app.utils.AppUtils
import com.elvalix.android.app.views.ChipView.ChipDataSource
import com.elvalix.android.app.views.ChipView.ChipInterface
import com.elvalix.android.app.views.ChipView.ChipsInputLayout
import com.elvalix.android.app.views.ChipView.GlideRenderer
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolbar.ARE_ToolbarDefault
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor

class ReshareFragment : Fragment() , CreatePostAttachmentAdapter.ItemAttachmentListener
     , PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener, PostHashTagAdapter.HashTagItemClickListener,
    Are_Style_RemoveFormat.RemoveFormatListener, Are_Style_CloseEditor.CloseEditorListener,
    ARE_Style_Link.AddLinkListener, ChipDataSource.SelectionObserver ,
    PostAudioRecorderFragment.AudioRecordingStoppedListener{

    //region View Variables
    private lateinit var txtShare: TextView
    private lateinit var shareWithContainer: RelativeLayout
    private lateinit var classroomInputLayout: LinearLayout
    private lateinit var classroomChipsLayout: ChipsInputLayout
    private lateinit var ivBottomSchedule: ImageView
    private lateinit var mRichTextToolbar: ARE_ToolbarDefault
    private lateinit var txtEditor: TextView
    private lateinit var edRichText: AREditText
    private lateinit var pollContainer: RelativeLayout
    private lateinit var dueDateContainer: LinearLayout
    private lateinit var scheduleDateContainer: LinearLayout
    private lateinit var hashTagContainer: LinearLayout
    private lateinit var postSettingCollapsedContainer: RelativeLayout
    private lateinit var clipboardPasteLinkContainer: LinearLayout
    private lateinit var dueDateView: View
    private lateinit var scheduleDateView: View
    private lateinit var pollView: View
    private lateinit var txtLink: TextView
    private lateinit var txtPaste: TextView
    private lateinit var txtPoll: TextView
    lateinit var txtPollOptionCount: TextView
    private lateinit var ivPoll: ImageView
    private lateinit var ivRightArrow: ImageView
    private lateinit var attachmentAdapter: CreatePostAttachmentAdapter
    private lateinit var attachmentRecycler: RecyclerView
    private lateinit var txtDueDate: TextView
    private lateinit var txtDueTime: TextView
    private lateinit var txtScheduleDate: TextView
    private lateinit var txtScheduleTime: TextView
    private lateinit var hashTagRecyclerView: RecyclerView
    private lateinit var hashTagAdapter: PostHashTagAdapter
    //endregion

    //region Normal Variables

    private var mListHashTag: List<PostHashTagModel> = ArrayList()
    private val attachmentList = ArrayList<PostAttachmentModel>()
    private var shouldTouchChipView = false
    private var shouldTouchToolView = false

    //endregion

    private fun initViews(view: View) {
        classroomInputLayout = view.findViewById(R.id.classroom_input_layout)
        // Tapping the open input collapses it back to the share label and container.
        // shareWithContainer and txtShare reverse this.
        classroomInputLayout.setOnClickListener {
            classroomInputLayout.visibility = View.GONE
            txtShare.visibility = View.VISIBLE
            shareWithContainer.visibility = View.VISIBLE
        }
        txtEditor = view.findViewById(R.id.txt_editor)
        // createFromAsset throws if this font file is not in the app's assets.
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
        // The adapter starts over an empty hashtag list.
        hashTagAdapter = PostHashTagAdapter(requireActivity(),mListHashTag,this)
        hashTagRecyclerView = view.findViewById(R.id.hash_tag_recyclerview)
        hashTagRecyclerView.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL,false)
        hashTagRecyclerView.adapter = hashTagAdapter
        clipboardPasteLinkContainer = view.findViewById(R.id.clipboard_paste_link_container)
        // The callback gets system UI flags, not a view visibility. View.VISIBLE is 0, so the
        // paste bar hides whenever no system UI flags are set.
        clipboardPasteLinkContainer.setOnSystemUiVisibilityChangeListener{
            if (it == View.VISIBLE){
                clipboardPasteLinkContainer.visibility = View.GONE
            }
        }
        dueDateView = view.findViewById(R.id.due_date_view)
        scheduleDateView = view.findViewById(R.id.schedule_date_view)
        pollView = view.findViewById(R.id.poll_view)
        txtLink = view.findViewById(R.id.txt_link)
        txtPaste = view.findViewById(R.id.txt_paste)
        txtPaste.setOnClickListener {
            // Pasting does nothing until the editor has reported at least one link.
            if (!mRichTextToolbar.clipboardLinks.isNullOrEmpty()){
                // The selected chips may be null, so they are passed as a nullable list.
                val classRoomChipsList = edRichText.activity.classroomChipsLayout.chipDataSource.selectedItem
                edRichText.updateTextToSpannable(mRichTextToolbar.clipboardLinks,
                    getChipIdsString(classRoomChipsList as MutableList<ChipInterface>?)
                )
                clipboardPasteLinkContainer.visibility = View.GONE
            }
        }
        // Registered before classroomChipsLayout is assigned further down. The listener only runs
        // on a later touch, by which time this method has finished and the field is set.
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

            // An open chip close control is dismissed together with the keyboard on any root
            // touch.
            if (classroomChipsLayout.close.visibility == View.VISIBLE){
                AppUtils.hideKeyboard(requireActivity(),view)
                classroomChipsLayout.close.visibility = View.GONE
            }
            // Returns false so the touch is not consumed and still reaches the views that handle
            // it.
            false
        }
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
        // Returns false so the chip list still scrolls after the keyboard is shown.
        classroomChipsLayout.chipRecyclerView.setOnTouchListener { v, event ->
            AppUtils.showKeyboard(requireActivity(), v)
            false
        }
        // Chips start hidden, and the root touch listener above is what reveals them.
        classroomChipsLayout.visibility = View.GONE

        edRichText = view.findViewById(R.id.ed_rich_text)
        edRichText.setLinkClipboardListener {
            mRichTextToolbar.clipboardLinks = it
            // An empty list hides the paste bar, so the bar never offers a paste with nothing to
            // insert.
            if (it.isNotEmpty()){
                clipboardPasteLinkContainer.visibility = View.VISIBLE
                // Shows only the last 10 characters of the first link, so it needs that link to
                // hold at least 10 characters. For a 30-character link this keeps indices 20 to
                // 29.
                txtLink.text = "https://tt...${it[0].substring(it[0].length-10, it[0].length)}"
                if (it.size > 1){
                    txtLink.text = "https://tt...${it[0].substring(it[0].length-10, it[0].length)}"
                }
            }else{
                clipboardPasteLinkContainer.visibility = View.GONE
            }
        }
        edRichText.setTextWatcherListener {
            mRichTextToolbar.getAllContent(it)
        }
        setUpToolbar(view)
        // The first touch opens the toolbar and sets the flag, so later touches skip this block.
        // Returning false lets the editor still place the cursor and take focus.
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
        // The counter appears only when focus arrives and the editor already has text. Focus on an
        // empty editor changes nothing.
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
                    // The text is non-null here because this branch checked it non-empty. The
                    // label shows the remaining count: with MAX_CHARACTERS at 500 and 120 typed,
                    // it reads "/380".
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
        // The rich text card starts hidden.
        view.findViewById<CardView>(R.id.rich_text_cardview).visibility = View.GONE
        view.findViewById<CardView>(R.id.rich_text_cardview).setOnClickListener {
            if (!shouldTouchToolView){
                txtEditor.setTypeface(null, Typeface.NORMAL)
                txtEditor.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.other_bottom_tool_show_icon, 0)
                mRichTextToolbar.visibility = View.GONE
                shouldTouchToolView = false
            }
        }

        postSettingCollapsedContainer = view.findViewById(R.id.post_setting_collapsed_container)
        postSettingCollapsedContainer.setOnClickListener {  }

        // The host activity must implement MoreContainerListener, or this cast throws.
        attachmentAdapter = CreatePostAttachmentAdapter(requireActivity(),
            attachmentList, this, (activity as CreatePostAttachmentAdapter.MoreContainerListener), App.getInstance().pvtSiteInfo
        )

        txtShare = view.findViewById(R.id.txt_share)
        // Opens the classroom input with the chips hidden before the classroom action runs.
        txtShare.setOnClickListener {
            txtShare.visibility = View.GONE
            shareWithContainer.visibility = View.GONE
            classroomInputLayout.visibility = View.VISIBLE
            classroomChipsLayout.visibility = View.GONE
            classroomButtonClick()
        }

        dueDateContainer = view.findViewById(R.id.due_date_container)
        txtDueDate = view.findViewById(R.id.txt_due_date)
        txtDueTime = view.findViewById(R.id.txt_due_time)

        scheduleDateContainer = view.findViewById(R.id.schedule_container)
        txtScheduleDate = view.findViewById(R.id.txt_schedule_date)
        txtScheduleTime = view.findViewById(R.id.txt_schedule_time)

        pollContainer = view.findViewById(R.id.poll_container)
        pollContainer.setOnClickListener { groupPollButtonClicked() }
        txtPoll = view.findViewById(R.id.txt_poll)

        attachmentRecycler = view.findViewById(R.id.attachment_recycler)
        val linearLayoutManager = LinearLayoutManager(requireActivity())
        // Items fill from the bottom, so the list keeps its last attachments in view.
        linearLayoutManager.stackFromEnd = true
        attachmentRecycler.layoutManager = linearLayoutManager
        attachmentRecycler.adapter = attachmentAdapter

        (activity as ReshareActivity).attachmentBottomSheetBehaviour.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback(){
            override fun onStateChanged(p0: View, state: Int) {
                // The callback belongs to the activity's bottom sheet and can fire after this
                // fragment is detached. Then activity is null and the casts below would fail.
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
                    // The flag is cleared before the animation starts, so each hide of the sheet
                    // triggers it at most once.
                    if (state == BottomSheetBehavior.STATE_HIDDEN){
                        if ((activity as ReshareActivity).scheduleSwitchStateChecked){

                            (activity as ReshareActivity).scheduleSwitchStateChecked = false
                            initiateScheduleDateRippleAnimation()
                        }
                    }

                }
            }

            override fun onSlide(p0: View, p1: Float) {

            }
        })
    }

}
