package com.elvalix.android.app.activity

import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.NestedScrollView
import com.fasterxml.jackson.core.type.TypeReference
import com.github.aakira.expandablelayout.ExpandableLinearLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.AddAttachmentAdapter
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.fragments.PostAudioRecorderFragment
import com.elvalix.android.app.fragments.ReshareFragment
import com.elvalix.android.app.models.AttachmentModel
import com.elvalix.android.app.models.InstructionModel

class ReshareActivity : BaseActivity(), ReshareFragment.AttachmentBottomSheetListener,
    AddAttachmentAdapter.ItemClickListener,
    ReshareFragment.InitiateSharedTransitionListener, ReshareFragment.LoadPollFragmentListener,
    PostAudioRecorderFragment.AddRecordedAudioListener, ReshareFragment.DraftBottomSheetListener,
    CreatePostAttachmentAdapter.MoreContainerListener, ReshareFragment.CheckAnnouncementCommentListener,
    ReshareFragment.UpdateEditPostDataListener {
    // add attachment view to add various attachment to a post
    private lateinit var bottomSheetAttachment: NestedScrollView

    //declare list objects and models for attachment

    private lateinit var addAttachmentAdapter: AddAttachmentAdapter

    private val mListAddAttachmentStr: MutableList<AttachmentModel> = ArrayList()
    private lateinit var mListAddAttachment: MutableList<InstructionModel>
    private lateinit var sendNotificationSwitch: SwitchCompat
    private lateinit var emailNotificationSwitch: SwitchCompat
    private lateinit var announcementSwitch: SwitchCompat
    private lateinit var commentRestrictedSwitch: SwitchCompat

    private lateinit var announcementExpandableLayout: ExpandableLinearLayout
    private lateinit var hideCommentSwitch: SwitchCompat
    private lateinit var lockCommentSwitch: SwitchCompat
    private lateinit var anonymousSwitch: SwitchCompat
    private lateinit var app: App

    private lateinit var commentExpandableLayout: ExpandableLinearLayout
    /**
     * All flags start false and are only raised by getUserPermissions.
     */
    private var canPostToMultiple = false
    private var canPostHomework = false

    private var canPostAnonymous = false
    private var canPostAnnouncement = false
    private var canLockComments = false
    private var canHideComments = false

    //  Layout: Addattachment bottomShet
    fun addAttachmentBottomSheet() {
        // Cleared first so repeated calls do not duplicate entries.
        mListAddAttachmentStr.clear()
        //add items here
        mListAddAttachmentStr.add(
            AttachmentModel(
                R.drawable.ic_gallery,
                getString(R.string.photo_video)
            )
        )
        mListAddAttachmentStr.add(
            AttachmentModel(
                R.drawable.ic_material_camera,
                getString(R.string.camera)
            )
        )
        mListAddAttachmentStr.add(
            AttachmentModel(
                R.drawable.ic_videocam_black_24dp,
                getString(R.string.video)
            )
        )
        mListAddAttachmentStr.add(
            AttachmentModel(
                R.drawable.ic_audio_record,
                getString(R.string.audio_recording)
            )
        )
        mListAddAttachmentStr.add(
            AttachmentModel(
                R.drawable.ic_gallery,
                getString(R.string.file)
            )
        )
        mListAddAttachmentStr.add(
            AttachmentModel(
                R.drawable.ic_material,
                "Materials"
            )
        )

        // add google drive share only when the site settings enable google drive

        if (app.pvtSiteInfo != null) {
            // Drive is offered only when site info exists and all three settings are true.
            // OneDrive below depends only on its own flag.
            if (app.pvtSiteInfo.gapps_config_settings) {
                if (app.gAppsConfigSettings) {
                    if (app.gAppsTokenPicker) {
                        // Optional entries go after the six fixed ones, so those keep positions
                        // 0–5. With both enabled the list has 8 entries.
                        mListAddAttachmentStr.add(
                            AttachmentModel(
                                R.drawable.ic_drive,
                                getString(R.string.google_drive_document)
                            )
                        )
                    }
                }
            }
        }

        if (app.oneDriveEnabled) {
            mListAddAttachmentStr.add(
                AttachmentModel(
                    R.drawable.ic_onedrive,
                    getString(R.string.one_drive_document)
                )
            )
        }

        //1.clear attachment list before addition
        mListAddAttachment.clear()
        //2. add items to mListAddAttachment
        for (i in mListAddAttachmentStr.indices) {
            // Only title and fid are copied, one InstructionModel per entry, in the same order.
            val instructionModel = InstructionModel()
            instructionModel.title = mListAddAttachmentStr[i].title
            instructionModel.fid = mListAddAttachmentStr[i].fid
            mListAddAttachment.add(instructionModel)
        }

        //notify adapter for updating GUI
        addAttachmentAdapter.notifyDataSetChanged()
    }


    private fun getUserPermissions() {
        val instance = App.getInstance()
        canPostToMultiple = instance.getSitePermission("allow multiple group post", false)
        canPostHomework = instance.getSitePermission("create homework thought", false)

        // Flags in this loop are only ever set to true, so any one classroom granting a permission
        // enables it. Nothing here resets them to false, so a true from an earlier call survives
        // later calls.
        reshareFragment?.selectedClassroom?.forEach {
            val typeRef: TypeReference<HashMap<String, *>> =
                object : TypeReference<HashMap<String, *>>() {}

            var as_HashMap: HashMap<String, Any>
            // A parse failure or a non-Boolean value for a matched key throws. The catch skips the
            // rest of that classroom's map, keeping the flags set so far. The cast runs only when
            // the key matches, because && short-circuits.
            try {
                if (!it.permissions.isNullOrEmpty() && it.permissions.isNotEmpty()) {
                    as_HashMap = App.objectMapper.readValue(
                        it.permissions,
                        typeRef
                    ) as HashMap<String, Any>
                    for ((key, value) in as_HashMap) {
                        if (key == "send thought as announcement" && value as Boolean) {
                            canPostAnnouncement = true
                        }
                        if (key == "create thought anonymously" && value as Boolean) {
                            canPostAnonymous = true
                        }
                        if (key == "limit access to thought comments" && value as Boolean) {
                            canLockComments = true
                        }
                        if (key == "hide access to thought comments" && value as Boolean) {
                            canHideComments = true
                        }
                    }
                }
            } catch (e: Exception) {
                //ignore
            }
        }
        reshareFragment?.selectedClassroom?.forEach {
            val typeRef: TypeReference<HashMap<String, *>> =
                object : TypeReference<HashMap<String, *>>() {}

            var as_HashMap: HashMap<String, Any>
            try {
                if (!it.permissions.isNullOrEmpty() && it.permissions.isNotEmpty()) {
                    as_HashMap = App.objectMapper.readValue(
                        it.permissions,
                        typeRef
                    ) as HashMap<String, Any>
                    for ((key, value) in as_HashMap) {
                        // Each classroom that has this key overwrites canPostHomework, and the
                        // break only leaves this classroom's map, not the forEach. The last
                        // classroom listing the key decides: with [true, false, true] the result
                        // is true. Classrooms without the key leave the site-level value from line
                        // 140.
                        if (key == "create homework thought") {
                            if (value as Boolean) {
                                canPostHomework = true
                            } else {
                                canPostHomework = false
                                break
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                //ignore
            }
        }
    }

    companion object {
        // Bottom Sheet Behaviour For Attachment
        private fun toggleAttachmentBottomSheet(activity: ReshareActivity, v: View) {
            // Any state other than collapsed, such as dragging, settling or hidden, ends
            // collapsed.
            if (activity.attachmentBottomSheetBehaviour.state == BottomSheetBehavior.STATE_COLLAPSED) {
                activity.attachmentBottomSheetBehaviour.state = BottomSheetBehavior.STATE_EXPANDED
            } else if (activity.attachmentBottomSheetBehaviour.state
                == BottomSheetBehavior.STATE_EXPANDED
            ) {
                activity.attachmentBottomSheetBehaviour.state = BottomSheetBehavior.STATE_COLLAPSED
            } else {
                activity.attachmentBottomSheetBehaviour.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }

        private fun onAnnouncementSwitchChanged(
            activity: ReshareActivity,
            compoundButton: CompoundButton,
            `is`: Boolean
        ) {
            if (`is` && activity.showAnnonuncementClassroomPopup()) {
                // Unchecking re-fires this listener with false, which runs the off branch below
                // and clears both notification switches.
                activity.announcementSwitch.isChecked = false
                return
            }
            if (`is`) {
                activity.announcementExpandableLayout.expand()
                // An announcement defaults to push notification. The send-notification listener
                // acts only on false, so this does not loop back.
                activity.sendNotificationSwitch.isChecked = true
                // Posted so the scroll reads the layout bounds after the expand or collapse has
                // been applied.
                activity.bottomSheetAttachment.post {
                    activity.bottomSheetAttachment.scrollTo(
                        activity.announcementExpandableLayout.left,
                        activity.announcementExpandableLayout.bottom
                    )
                }
            } else {
                // Order matters. After push is off, unchecking email reaches
                // onEmailNotificationSwitchChanged with both off, which unchecks the already-off
                // announcement switch, so no further event fires.
                activity.sendNotificationSwitch.isChecked = false
                activity.emailNotificationSwitch.isChecked = false
                activity.announcementExpandableLayout.collapse()
                activity.bottomSheetAttachment.post {
                    activity.bottomSheetAttachment.scrollTo(
                        activity.announcementExpandableLayout.left,
                        activity.announcementExpandableLayout.top
                    )
                }
            }
        }

        private
        fun onSendNotificationSwitchChanged(activity: ReshareActivity,
            compoundButton: CompoundButton,
            `is`: Boolean
        ) {
            // An announcement stays on only while at least one of push or email notification is
            // on.
            if (!activity.emailNotificationSwitch.isChecked && !`is`) {
                activity.announcementSwitch.isChecked = false
            }
        }

        private
        fun onEmailNotificationSwitchChanged(activity: ReshareActivity,
            compoundButton: CompoundButton,
            `is`: Boolean
        ) {
            if (!activity.sendNotificationSwitch.isChecked && !`is`) {
                activity.announcementSwitch.isChecked = false
            }
        }

        private
        fun onCommentRestrictedSwitchChanged(activity: ReshareActivity,
            compoundButton: CompoundButton,
            `is`: Boolean
        ) {
            if (`is` && activity.showCommentLockingClassroomPopup()) {
                activity.commentRestrictedSwitch.isChecked = false
                return
            }
            // Turning restriction on defaults to locking. Turning it off clears both lock and
            // hide.
            if (`is`) {
                activity.commentExpandableLayout.expand()
                activity.lockCommentSwitch.isChecked = true
            } else {
                activity.commentExpandableLayout.collapse()
                activity.lockCommentSwitch.isChecked = false
                activity.hideCommentSwitch.isChecked = false
            }
        }

        private fun onLockCommentSwitchChanged(
            activity: ReshareActivity,
            compoundButton: CompoundButton,
            `is`: Boolean
        ) {
            if (`is`) {
                // Lock and hide exclude each other. Unchecking hide re-fires its listener with
                // false while lock is already checked, so comment restriction stays on.
                activity.hideCommentSwitch.isChecked = false
                if (activity.showCommentLockingClassroomPopup()) {
                    // Unchecking re-enters this listener with false. Hide is already off, so line
                    // 297 then turns off the whole restricted group.
                    activity.lockCommentSwitch.isChecked = false
                    return
                }
            }
            // Comment restriction stays on only while lock or hide is on.
            if (!activity.hideCommentSwitch.isChecked && !`is`) {
                activity.commentRestrictedSwitch.isChecked = false
            }
        }

        private fun onHideCommentSwitchChanged(
            activity: ReshareActivity,
            compoundButton: CompoundButton,
            `is`: Boolean
        ) {
            if (`is`) {
                activity.lockCommentSwitch.isChecked = false
                if (activity.showHideCommentsClassroomPopup()) {
                    activity.hideCommentSwitch.isChecked = false
                    return
                }
            }
            if (!activity.lockCommentSwitch.isChecked && !`is`) {
                activity.commentRestrictedSwitch.isChecked = false
            }
        }

        private fun onAnonymousSwitchChanged(
            activity: ReshareActivity,
            compoundButton: CompoundButton,
            `is`: Boolean
        ) {
            // Unchecking re-fires with false, which does nothing here.
            if (`is` && activity.showAnonymousClassroomPopup()) {
                activity.anonymousSwitch.isChecked = false
            }
        }
    }
}
