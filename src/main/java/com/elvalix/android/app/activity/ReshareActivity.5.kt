package com.elvalix.android.app.activity

import android.content.res.Configuration
import android.transition.AutoTransition
import android.transition.Transition
import android.transition.TransitionManager
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.AddAttachmentAdapter
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.enums.PostOption
import com.elvalix.android.app.fragments.PostAudioRecorderFragment
import com.elvalix.android.app.fragments.ReshareFragment
import com.elvalix.android.app.utils.Utils
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

/**
 * Hosts the reshare screen and implements the callbacks from ReshareFragment, the attachment
 * adapters and the audio recorder.
 */
class ReshareActivity : BaseActivity(), ReshareFragment.AttachmentBottomSheetListener,
    AddAttachmentAdapter.ItemClickListener,
    ReshareFragment.InitiateSharedTransitionListener,
    ReshareFragment.LoadPollFragmentListener,
    PostAudioRecorderFragment.AddRecordedAudioListener,
    ReshareFragment.DraftBottomSheetListener,
    CreatePostAttachmentAdapter.MoreContainerListener,
    ReshareFragment.CheckAnnouncementCommentListener,
    ReshareFragment.UpdateEditPostDataListener {

    private lateinit var ivBack: ImageView

    private lateinit var txtPost: TextView
    private lateinit var txtTitle: TextView
    private lateinit var scheduleSwitch: SwitchCompat
    private lateinit var btnPollSettings: ImageView
    private lateinit var draftBottomSheetBehaviour: BottomSheetBehavior<View>
    private lateinit var overlay: View
    /**
     * Zero duration makes the delayed transition apply layout changes at once.
     */
    private val AUTO_TRANSITION_DURATION: Long = 0
    private lateinit var app: App
    private var postType: Contract.PostType? = null
    private var currentState: ScreenState? = null

    private lateinit var saveDraftContainer: LinearLayout
    private lateinit var discardPostContainer: LinearLayout
    private lateinit var continueEditingContainer: LinearLayout

    private lateinit var commentRestrictedSwitch: SwitchCompat
    private lateinit var lockCommentSwitch: SwitchCompat
    private lateinit var hideCommentSwitch: SwitchCompat
    private lateinit var announcementSwitch: SwitchCompat
    private lateinit var anonymousSwitch: SwitchCompat
    private lateinit var sendNotificationSwitch: SwitchCompat
    private lateinit var emailNotificationSwitch: SwitchCompat

    private var scheduleSwitchStateChecked: Boolean = false

    /**
     * All lateinit views and draftBottomSheetBehaviour must be assigned before this runs, or the
     * first access throws.
     */
    private fun setUpListener() {
        // The keyboard listener is only registered outside landscape, so in landscape
        // onKeyboardShown and onKeyBoardHidden never fire from here.
        if (resources != null && resources.configuration != null && resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            KeyboardVisibilityEvent.setEventListener(this) {
                if (it) {
                    onKeyboardShown()
                } else {
                    onKeyBoardHidden()
                }
            }
        }

        draftBottomSheetBehaviour.setBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // The overlay shows only while the draft sheet is half or fully expanded;
                    // other states leave it as it was.
                    BottomSheetBehavior.STATE_HIDDEN -> overlay.visibility =
                        FrameLayout.GONE
                    BottomSheetBehavior.STATE_HALF_EXPANDED, BottomSheetBehavior.STATE_EXPANDED -> {
                        // Hides the keyboard when the sheet opens so the keyboard does not cover
                        // it.
                        Utils.hideKeyboard(this@ReshareActivity);
                        overlay.visibility =
                            FrameLayout.VISIBLE
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        txtPost.setOnClickListener {
            // While editing a poll, the Post button finishes the poll and returns to the content
            // instead of submitting.
            if (currentState == ScreenState.POLLS) {
                var pollFragment = getCreatePollFragment()
                // Runs before onBackPressed, while the poll fragment can still be found.
                pollFragment?.setUpEditorFunction()
                onBackPressed()
            } else {
                // The schedule switch decides whether the post is sent now or scheduled.
                if (scheduleSwitch.isChecked)
                    validatePostDetails(PostOption.SCHEDULE_POST)
                else
                    validatePostDetails(PostOption.POST_NOW)
            }
        }

        btnPollSettings.setOnClickListener {
            val dialog = PollSettingsDialog(this)
            dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialog.window?.setGravity(Gravity.TOP)
            dialog.window?.attributes?.windowAnimations = R.style.DialogTheme
            dialog.show()
        }

        ivBack.setOnClickListener {
            onBackPressed()
        }

        scheduleSwitch.setOnCheckedChangeListener { _, isChecked ->
            val siteInfo = App.getInstance().pvtSiteInfo
            val transition: Transition = AutoTransition()
            transition.setDuration(AUTO_TRANSITION_DURATION)
            scheduleSwitchStateChecked = isChecked
            // Must start before the title and button text change so those changes go through the
            // transition.
            TransitionManager.beginDelayedTransition(findViewById(android.R.id.content), transition)
            if (isChecked) {
                when (postType) {
                    // The type label comes from the site's whitelist terms when site info is
                    // loaded, otherwise from the built-in string.
                    Contract.PostType.HOMEWORK -> txtTitle.text = String.format(
                        getString(R.string.schedule_thought),
                        if (siteInfo != null) siteInfo.whitelistTerms["!Homework"] as String? else getString(
                            R.string.homework
                        )
                    )
                    Contract.PostType.QUESTION -> txtTitle.text = String.format(
                        getString(R.string.schedule_thought),
                        if (siteInfo != null) siteInfo.whitelistTerms["!Question"] as String? else getString(
                            R.string.question
                        )
                    )
                    else -> txtTitle.text = String.format(
                        getString(R.string.schedule_thought),
                        if (siteInfo != null) siteInfo.whitelistTerms["!Thought"] as String? else getString(
                            R.string.thought
                        )
                    )
                }
                txtPost.text = getString(R.string.schedule_post)
                // Turning scheduling on also hides the attachment bottom sheet.
                onAttachmentBottomSheet(BottomSheetBehavior.STATE_HIDDEN)
            } else {
                when (postType) {
                    Contract.PostType.HOMEWORK -> txtTitle.text = String.format(
                        getString(R.string.new_thought),
                        if (siteInfo != null) siteInfo.whitelistTerms["!Homework"] as String? else getString(
                            R.string.homework
                        )
                    )
                    Contract.PostType.QUESTION -> txtTitle.text = String.format(
                        getString(R.string.new_thought),
                        if (siteInfo != null) siteInfo.whitelistTerms["!Question"] as String? else getString(
                            R.string.question
                        )
                    )
                    else -> txtTitle.text = String.format(
                        getString(R.string.new_thought),
                        if (siteInfo != null) siteInfo.whitelistTerms["!Thought"] as String? else getString(
                            R.string.thought
                        )
                    )
                }
                txtPost.text = getString(R.string.post)
            }
            // Runs after the title and button are updated; nothing happens if the fragment is not
            // found.
            getReshareFragment()?.setUpViewForSchedule(isChecked)
        }

        saveDraftContainer.setOnClickListener {
            // The draft is validated and saved before the sheet is hidden.
            validatePostDetails(PostOption.DRAFT_POST)
            draftBottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
        }

        discardPostContainer.setOnClickListener {
            // Discarding closes the screen without saving anything.
            draftBottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
            finish()
        }

        continueEditingContainer.setOnClickListener {
            draftBottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
        }

        getIvBottomSheetArrow().setOnClickListener {
            // The arrow only opens the sheet from the collapsed state; taps in any other state are
            // ignored.
            if (draftBottomSheetBehaviour.state == BottomSheetBehavior.STATE_COLLAPSED) {
                draftBottomSheetBehaviour.state = BottomSheetBehavior.STATE_HALF_EXPANDED
            }
        }

        announcementSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            announcementSwitch.isChecked = isChecked
            // Changing the announcement switch also re-runs the announcement indicator check.
            announcementSwitchCheckIndicator()
        }

        sendNotificationSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            sendNotificationSwitch.isChecked = isChecked
        }

        emailNotificationSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            emailNotificationSwitch.isChecked = isChecked
        }

        commentRestrictedSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            commentRestrictedSwitch.isChecked = isChecked
        }

        lockCommentSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            lockCommentSwitch.isChecked = isChecked
        }

        hideCommentSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            hideCommentSwitch.isChecked = isChecked
        }

        anonymousSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            anonymousSwitch.isChecked = isChecked
        }
    }

    /**
     * POLLS changes what the Post button does; the other states do not affect it here.
     */
    enum class ScreenState {
        CONTENT, CLASSROOMS, ATTACHMENTS, POLLS
    }
}
