package com.elvalix.android.app.activity

import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.PermissionHandler
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.AddAttachmentAdapter
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.fragments.PostAudioRecorderFragment
import com.elvalix.android.app.fragments.ReshareFragment
import com.elvalix.android.app.utils.Utils

/**
 * This activity receives ReshareFragment's callbacks for bottom-sheet state, transitions, polls,
 * drafts and edit data, and acts on the screen's header views.
 */
class ReshareActivity :
    BaseActivity(),
    ReshareFragment.AttachmentBottomSheetListener,
    AddAttachmentAdapter.ItemClickListener,
    ReshareFragment.InitiateSharedTransitionListener,
    ReshareFragment.LoadPollFragmentListener,
    PostAudioRecorderFragment.AddRecordedAudioListener, ReshareFragment.DraftBottomSheetListener,
    CreatePostAttachmentAdapter.MoreContainerListener, ReshareFragment.CheckAnnouncementCommentListener,
    ReshareFragment.UpdateEditPostDataListener {

    private val AUTO_TRANSITION_DURATION: Long = 300

    /**
     * Each request code is handed to PermissionHandler and comes back through openAttachment. The
     * codes must stay distinct, because openAttachment picks the action by value alone.
     */
    private val PERMISSIONS_REQUEST_RECORD_AUDIO = 1
    private val PERMISSIONS_REQUEST_GALLERY      = 2
    private val PERMISSIONS_CAMERA_REQUEST       = 3
    private val PERMISSIONS_FILE_REQUEST         = 4
    private val PERMISSIONS_REQUEST_VIDEO        = 5

    private lateinit var app: App


//==========================views=====================================
    private lateinit var txtTitle: TextView
    private lateinit var txtPost: TextView
    private lateinit var txtScheduleTitle: TextView
    private lateinit var txtThoughtAnnouncement: TextView
    private lateinit var btnPollSettings: ImageView
    private lateinit var scheduleSwitch: SwitchCompat
    private lateinit var overlay: View
    private lateinit var draftBottomSheetTitle: TextView
    private lateinit var draftBottomSheetSubtitle: TextView


    private var postType: Contract.PostType? = null
    private var data: CreateNewPostActivity.NewPostData? = null

    private fun setUpTitle() {
        // When site info is missing, each label falls back to the literal English term. With site
        // info present, the term comes from whitelistTerms under the "!Thought", "!Question" or
        // "!Homework" key.
        val info = App.getInstance().pvtSiteInfo
        // This when has no else branch. A null or other postType leaves every label and
        // data.postType unchanged, and the same happens when data is null.
        when {
            postType === Contract.PostType.THOUGHT -> {
                data?.postType = Contract.PostType.THOUGHT
                txtTitle.text =
                    getString(
                        R.string.post_screen_title,
                        if (info != null) info.whitelistTerms["!Thought"] else "Thought"
                    )
                txtScheduleTitle.text = getString(
                    R.string.schedule_this_thought,
                    if (info != null) info.whitelistTerms["!Thought"] else "Thought"
                )
                draftBottomSheetSubtitle.text = String.format(
                    getString(R.string.you_can_save_your_thought_as_draft_if_you_want_to_finish_it_later),
                    if (info != null) info.whitelistTerms["!Thought"] else "Thought"
                )
                draftBottomSheetTitle.text = String.format(
                    getString(R.string.save_thought_as_draft),
                    if (info != null) info.whitelistTerms["!Thought"] else "Thought"
                )
                txtThoughtAnnouncement.text = String.format(
                    getString(R.string.announce_this_thought),
                    if (info != null) info.whitelistTerms["!Thought"] else "Thought"
                )
            }
            postType === Contract.PostType.QUESTION -> {
                data?.postType = Contract.PostType.QUESTION
                txtTitle.text =
                    getString(
                        R.string.post_screen_title,
                        if (info != null) info.whitelistTerms["!Question"] else "Question"
                    )
                draftBottomSheetSubtitle.text = String.format(
                    getString(R.string.you_can_save_your_thought_as_draft_if_you_want_to_finish_it_later),
                    if (info != null) info.whitelistTerms["!Question"] else "Question"
                )
                draftBottomSheetTitle.text = String.format(
                    getString(R.string.save_thought_as_draft),
                    if (info != null) info.whitelistTerms["!Question"] else "Question"
                )
                txtThoughtAnnouncement.text = String.format(
                    getString(R.string.announce_this_thought),
                    if (info != null) info.whitelistTerms["!Question"] else "Question"
                )
                txtScheduleTitle.text = getString(
                    R.string.schedule_this_thought,
                    if (info != null) info.whitelistTerms["!Question"] else "Question"
                )
            }
            postType === Contract.PostType.HOMEWORK -> {
                data?.postType = Contract.PostType.HOMEWORK
                txtTitle.text =
                    getString(
                        R.string.post_screen_title,
                        if (info != null) info.whitelistTerms["!Homework"] else "Homework"
                    )
                draftBottomSheetSubtitle.text = String.format(
                    getString(R.string.you_can_save_your_thought_as_draft_if_you_want_to_finish_it_later),
                    if (info != null) info.whitelistTerms["!Homework"] else "Homework"
                )
                draftBottomSheetTitle.text = String.format(
                    getString(R.string.save_thought_as_draft),
                    if (info != null) info.whitelistTerms["!Homework"] else "Homework"
                )
                txtThoughtAnnouncement.text = String.format(
                    getString(R.string.announce_this_thought),
                    if (info != null) info.whitelistTerms["!Homework"] else "Homework"
                )
                txtScheduleTitle.text = getString(
                    R.string.schedule_this_thought,
                    if (info != null) info.whitelistTerms["!Homework"] else "Homework"
                )
            }
        }
    }


    /**
     * The fragment is looked up by tag on every access. It is null when the fragment is not
     * attached or has another type, and callers use safe calls, so a missing fragment makes them
     * do nothing.
     */
    private val reshareFragment: ReshareFragment?
        get() {
            val fragment = supportFragmentManager.findFragmentByTag(RESHARE_TAG)
            if (fragment is ReshareFragment) {
                return fragment
            }
            return null
        }

    /**
     * A request code not listed here is ignored.
     */
    private fun openAttachment(requestCode: Int) {
        if (requestCode == PERMISSIONS_REQUEST_GALLERY) {
            reshareFragment?.openGalleryIntent()
        } else if (requestCode == PERMISSIONS_CAMERA_REQUEST) {
            reshareFragment?.openCameraIntent()
        } else if (requestCode == PERMISSIONS_REQUEST_VIDEO) {
            reshareFragment?.openVideoIntent()
        } else if (requestCode == PERMISSIONS_REQUEST_RECORD_AUDIO) {
            reshareFragment?.audioRecordSetUp()
        } else if (requestCode == PERMISSIONS_FILE_REQUEST) {
            reshareFragment?.openFileIntent()
        }
    }

    private fun checkStoragePermission(requestCode: Int) {
        // The callback's argument goes straight to openAttachment, so it has to be one of the
        // request codes above.
        PermissionHandler.checkForStoragePermission(this, requestCode) { openAttachment(it) }
    }

    private fun checkAudioPermission(requestCode: Int) {
        PermissionHandler.checkForAudioPermission(this, requestCode) { openAttachment(it) }
    }

    private fun checkCameraPermission(requestCode: Int) {
        PermissionHandler.checkForCameraPermission(this, requestCode) { openAttachment(it) }
    }

    private fun checkVideoPermission(requestCode: Int) {
        PermissionHandler.checkForVideoPermission(this, requestCode) { openAttachment(it) }
    }

    private fun setUpViewForPollFragment() {
        val transition = AutoTransition()
        transition.duration = AUTO_TRANSITION_DURATION
        // beginDelayedTransition must run before the view changes below; changes made earlier
        // would not be animated.
        TransitionManager.beginDelayedTransition(findViewById<ViewGroup>(android.R.id.content), transition)
        txtTitle.text = getString(R.string.create_poll)
        // The post button reads "Done" while the poll is shown, and setUpViewForContent restores
        // it.
        txtPost.text = getString(R.string.done)
        btnPollSettings.visibility = View.VISIBLE
    }
    private fun setUpViewForContent() {
        val transition = AutoTransition()
        transition.duration = AUTO_TRANSITION_DURATION
        TransitionManager.beginDelayedTransition(findViewById<ViewGroup>(android.R.id.content), transition)
        btnPollSettings.visibility = View.GONE
        val info = App.getInstance().pvtSiteInfo
        // Unlike setUpTitle, the fallback here uses string resources, and any postType other than
        // question or homework gets the thought term.
        txtTitle.text = "New " + if (postType === Contract.PostType.QUESTION) {
            if (info != null) info.whitelistTerms["!Question"] else getString(R.string.question)
        } else if (postType === Contract.PostType.HOMEWORK) {
            if (info != null) info.whitelistTerms["!Homework"] else getString(R.string.homework)
        } else {
            if (info != null) info.whitelistTerms["!Thought"] else getString(R.string.thought)
        }
        // The label follows the schedule switch, so it stays correct after leaving the poll view.
        txtPost.text =
            if (scheduleSwitch.isChecked) getString(R.string.schedule) else getString(R.string.post)
    }
    override fun attachmentBottomSheetStateExpanded() {
        // While the sheet is expanded, the arrow points down, the overlay covers the content and
        // the keyboard is hidden.
        ivBottomSheetArrow.setImageResource(R.drawable.ic_downward_arrow)
        overlay.visibility = View.VISIBLE
        Utils.hideKeyboard(this)
    }

    override fun attachmentBottomSheetStateCollapsed() {
        ivBottomSheetArrow.setImageResource(R.drawable.ic_upward_arrow)
        overlay.visibility = View.GONE
    }

    /**
     * Hidden and half-expanded states look the same as collapsed.
     */
    override fun attachmentBottomSheetStateHiddenHalfExpanded() {
        overlay.visibility = View.GONE
        ivBottomSheetArrow.setImageResource(R.drawable.ic_upward_arrow)
    }

    /*===========Called when keyboard is shown============*/
    private fun onKeyboardShown() {
        // Keyboard visibility is passed on to the fragment; nothing happens when it is absent.
        reshareFragment?.onKeyboardShown()
    }

    /*==========Called when keyboard is hidden===========*/
    private fun onKeyBoardHidden() {
        reshareFragment?.onKeyboardHidden()
    }
}
