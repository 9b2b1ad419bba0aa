package com.elvalix.android.app.activity

import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.aakira.expandablelayout.ExpandableLinearLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.AddAttachmentAdapter
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.fragments.PostAudioRecorderFragment
import com.elvalix.android.app.fragments.ReshareFragment
import com.elvalix.android.app.models.InstructionModel

// This file shows part of the ReshareActivity class. It covers binding views, filling in
// their texts, setting up the draft and attachment bottom sheets, and the scroll
// behaviour that updates the arrow icon.
// Members used here but declared in other parts:
//   var attachmentBottomSheetBehaviour: BottomSheetBehavior<View>
//   var ivBottomSheetArrow: ImageView
//   private fun setUpTitle()
//   private fun setUpListener()
//   fun addAttachmentBottomSheet()
class ReshareActivity : BaseActivity(),
    ReshareFragment.AttachmentBottomSheetListener,
    AddAttachmentAdapter.ItemClickListener, ReshareFragment.InitiateSharedTransitionListener,
    ReshareFragment.LoadPollFragmentListener, PostAudioRecorderFragment.AddRecordedAudioListener,
    ReshareFragment.DraftBottomSheetListener, CreatePostAttachmentAdapter.MoreContainerListener,
    ReshareFragment.CheckAnnouncementCommentListener, ReshareFragment.UpdateEditPostDataListener {

    lateinit var anonymousContainer: RelativeLayout
    lateinit var lockCommentContainer: RelativeLayout
    lateinit var hideCommentContainer: RelativeLayout
    lateinit var announcementContainer: FrameLayout
    lateinit var postSettingContainer: LinearLayout
    lateinit var commentContainer: FrameLayout
    private lateinit var anonymousSwitch: SwitchCompat
    private lateinit var sendNotificationSwitch: SwitchCompat
    private lateinit var mToolbar: Toolbar
    private lateinit var txtPost: TextView
    private lateinit var app: App
    private lateinit var btnPollSettings: ImageView
    private lateinit var txtTitle: TextView
    private lateinit var ivBack: ImageView
    private lateinit var overlay: View
    private var mListAddAttachment: List<InstructionModel> =
        ArrayList()

    private lateinit var txtAnnounceDesc: TextView
    private lateinit var txtLockCommentDesc: TextView
    private lateinit var txtHideCommentDesc: TextView
    private lateinit var txtAnonymousDesc: TextView
    private lateinit var draftBottomSheetBehaviour: BottomSheetBehavior<View>
    private lateinit var draftBottomSheet: LinearLayout
    private lateinit var draftBottomSheetTitle: TextView
    private lateinit var draftBottomSheetSubtitle: TextView
    private lateinit var saveDraftContainer: LinearLayout
    private lateinit var discardPostContainer: LinearLayout
    private lateinit var continueEditingContainer: LinearLayout
    private lateinit var emailNotificationSwitch: SwitchCompat
    private lateinit var scheduleSwitch: SwitchCompat
    private lateinit var txtScheduleTitle: TextView
    private lateinit var txtThoughtAnnouncement: TextView
    private lateinit var announcementSwitch: SwitchCompat
    private lateinit var commentRestrictedSwitch: SwitchCompat
    private lateinit var commentExpandableLayout: ExpandableLinearLayout
    private lateinit var lockCommentSwitch: SwitchCompat
    private lateinit var hideCommentSwitch: SwitchCompat
    private lateinit var announcementExpandableLayout: ExpandableLinearLayout
    private var postType: Contract.PostType? = null
    private lateinit var addAttachmentRecyclerView: RecyclerView
    private lateinit var addAttachmentAdapter: AddAttachmentAdapter
    private lateinit var bottomSheetAttachment: NestedScrollView

    private fun initViews() {
        anonymousContainer = findViewById(R.id.anonymous_container)
        lockCommentContainer = findViewById(R.id.lock_comment_container)
        hideCommentContainer = findViewById(R.id.hide_comment_container)
        anonymousSwitch = findViewById(R.id.anonymous_switch)
        txtAnnounceDesc = findViewById(R.id.txt_announce_desc)
        txtLockCommentDesc = findViewById(R.id.txt_lock_comment_desc)
        txtHideCommentDesc = findViewById(R.id.txt_hide_comment_desc)
        txtAnonymousDesc = findViewById(R.id.txt_anonymous_desc)
        val info = App.getInstance().pvtSiteInfo
        // When site info exists, the term comes only from its whitelist terms under the
        // "!"-prefixed key. The literal fallback is used only when the info itself is null, not
        // when the key is absent.
        val students = if (info != null) info.whitelistTerms["!Students"] else "Students"
        // A null postType, or any type other than THOUGHT, falls through to the final else branch
        // and gets the "!Homework" term.
        if (postType == Contract.PostType.THOUGHT) {
            val thought = if (info != null) info.whitelistTerms["!Thought"] else "Thought"
            txtAnnounceDesc.text = getString(R.string.annoucement_desc, thought)
        }else if (postType == Contract.PostType.THOUGHT){
            val question = if (info != null) info.whitelistTerms["!Question"] else "Question"
            txtAnnounceDesc.text = getString(R.string.annoucement_desc, question)
        } else {
            val homework = if (info != null) info.whitelistTerms["!Homework"] else "Homework"
            txtAnnounceDesc.text = getString(R.string.annoucement_desc, homework)
        }
        txtLockCommentDesc.text = getString(
            R.string.lock_comment_desc,
            if (info != null) info.whitelistTerms["!Students"] else "Students"
        )
        txtHideCommentDesc.text = getString(
            R.string.hide_comment_desc,
            if (info != null) info.whitelistTerms["!Students"] else "Students"
        )
        txtAnonymousDesc.text = getString(
            R.string.your_identity_will_be_hidden_from_other_students_teachers_will_still_be_able_to_see_you,
            students
        )
        postSettingContainer = findViewById(R.id.post_setting_container)
        announcementContainer = findViewById(R.id.announcement_container)
        commentContainer = findViewById(R.id.comment_container)
        txtScheduleTitle = findViewById(R.id.txt_schedule_title)
        txtThoughtAnnouncement = findViewById(R.id.txt_thought_announcement)
        draftBottomSheetTitle = findViewById(R.id.draft_bottomsheet_title)
        draftBottomSheetSubtitle = findViewById(R.id.draft_bottom_sheet_subtitle)
        overlay = findViewById(R.id.overlay)
        // The lambda reads both behaviours only when a click arrives. Both are assigned later in
        // this method, on the main thread, so no click can reach them uninitialised.
        overlay.setOnClickListener {
            draftBottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
            attachmentBottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
        }
        btnPollSettings = findViewById(R.id.btnPollSettings)
        ivBack = findViewById(R.id.ivBack)
        txtTitle = findViewById(R.id.txt_title)
        txtPost = findViewById(R.id.txt_post)
        mToolbar = findViewById(R.id.mToolbar)
        saveDraftContainer = findViewById(R.id.save_draft_container)
        discardPostContainer = findViewById(R.id.discard_post_container)
        continueEditingContainer = findViewById(R.id.continue_editing_container)
        draftBottomSheet = findViewById(R.id.draft_bottom_sheet)
        // BottomSheetBehavior.from throws IllegalArgumentException unless the view's layout params
        // are CoordinatorLayout params carrying a BottomSheetBehavior.
        draftBottomSheetBehaviour = BottomSheetBehavior.from(draftBottomSheet)
        // The draft sheet starts hidden and is shown only on request.
        draftBottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
        // This must be assigned before the scroll listener below can fire, since the listener
        // writes to it.
        ivBottomSheetArrow = findViewById(R.id.iv_bottomsheet_arrow)
        //setting data in the attachment recycler view

        addAttachmentRecyclerView = findViewById(R.id.add_attachment_recycler)
        addAttachmentRecyclerView.layoutManager = LinearLayoutManager(this)
        addAttachmentAdapter =
            AddAttachmentAdapter(this, mListAddAttachment, this)
        addAttachmentRecyclerView.adapter = addAttachmentAdapter
        sendNotificationSwitch = findViewById(R.id.notification_switch)
        emailNotificationSwitch = findViewById(R.id.email_notification_switch)
        scheduleSwitch = findViewById(R.id.schedule_switch)
        announcementSwitch = findViewById(R.id.announcement_switch)
        commentRestrictedSwitch = findViewById(R.id.lock_comment_switch)
        commentExpandableLayout = findViewById(R.id.comment_expandable_layout)
        announcementExpandableLayout = findViewById(R.id.announcement_expandable_layout)
        lockCommentSwitch = findViewById(R.id.lock_comment_switch_expandable)
        hideCommentSwitch = findViewById(R.id.hide_comment_switch)
        bottomSheetAttachment = findViewById(R.id.bottom_sheet_attachment)

        // View.setOnScrollChangeListener exists only from API 23. On older devices the arrow icon
        // is never changed by scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            bottomSheetAttachment.setOnScrollChangeListener(object: View.OnScrollChangeListener{
                override fun onScrollChange(
                    v: View?,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    // Upward arrow while the content is taller than the viewport, downward once it
                    // fits.
                    if (canScroll(bottomSheetAttachment))
                        ivBottomSheetArrow.setImageResource(R.drawable.ic_upward_arrow)
                    else
                        ivBottomSheetArrow.setImageResource(R.drawable.ic_downward_arrow)
                }

            })
        }
        // Assigned before the setup calls so that any of them reading this lateinit property find
        // it initialised.
        attachmentBottomSheetBehaviour = BottomSheetBehavior.from(bottomSheetAttachment)
        setUpListener()
        addAttachmentBottomSheet()
        setUpTitle()
        // Hidden last, after the setup calls, so the attachment sheet starts closed.
        attachmentBottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN

    }

    /**
     * The content is scrollable when the view is shorter than its first child plus vertical
     * padding. With a height of 800, a child of 1000 and padding of 16 + 16: 800 < 1032, so true.
     * With a child of 700: 800 < 732 is false.
     */
    private fun canScroll(scrollView: NestedScrollView): Boolean {
        // NestedScrollView hosts at most one direct child. If it has none, getChildAt returns null
        // and the non-null View declaration throws.
        val child: View = scrollView.getChildAt(0)
        // Before layout both heights are 0, so any nonzero padding makes this true.
        return scrollView.height < (child.height + scrollView.paddingTop) + scrollView.paddingBottom
    }

}
