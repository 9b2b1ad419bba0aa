package com.elvalix.android.app.activity

import android.app.AlertDialog
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.AddAttachmentAdapter
import com.elvalix.android.app.adapter.ClassroomSharePostAdapter
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.fragments.PostAudioRecorderFragment
import com.elvalix.android.app.fragments.ReshareFragment
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils

class ReshareActivity :
    BaseActivity(),
    ReshareFragment.AttachmentBottomSheetListener,
    AddAttachmentAdapter.ItemClickListener,
    ReshareFragment.InitiateSharedTransitionListener,
    ReshareFragment.LoadPollFragmentListener,
    PostAudioRecorderFragment.AddRecordedAudioListener,
    ReshareFragment.DraftBottomSheetListener,
    CreatePostAttachmentAdapter.MoreContainerListener,
    ReshareFragment.CheckAnnouncementCommentListener,
    ReshareFragment.UpdateEditPostDataListener {

    private lateinit var addAttachmentAdapter: AddAttachmentAdapter
    private lateinit var postType: Contract.PostType
    /**
     * Stays null until loadData or onUpdateEditData supplies post data.
     */
    private var data: CreateNewPostActivity.NewPostData? = null
    private lateinit var mToolbar: Toolbar
    private lateinit var ivBack: ImageView
    private lateinit var txtTitle: TextView
    private lateinit var txtPost: TextView
    private lateinit var btnPollSettings: ImageView
    private lateinit var draftBottomSheet: LinearLayout
    private lateinit var draftBottomSheetTitle: TextView
    private lateinit var draftBottomSheetSubtitle: TextView
    private lateinit var txtAnnounceDesc: TextView
    private lateinit var txtHideCommentDesc: TextView
    private lateinit var txtLockCommentDesc: TextView
    private lateinit var txtThoughtAnnouncement: TextView
    private lateinit var txtScheduleTitle: TextView
    private lateinit var scheduleSwitch: SwitchCompat

    enum class ScreenState {
        CONTENT, CLASSROOMS, ATTACHMENTS, POLLS
    }

    /**
     * Shows a popup listing the checked classrooms where hiding comments is not allowed, and
     * returns true only when the popup is shown. Returns false without showing anything when no
     * classroom qualifies.
     */
    private fun showHideCommentsClassroomPopup(): Boolean {
        val anonymousClassrooms = mutableListOf<Classroom>()
        // Requires the reshare fragment to be attached, because the !! throws if it is absent.
        for (classroom in getReshareFragment()!!.selectedClassroom) {
            if (classroom.isChecked) {
                val typeRef = object : TypeReference<Map<String?, Any>>() {}
                // Classrooms with null or empty permissions JSON are skipped entirely, so they
                // never appear in the popup.
                val permissions: Map<String?, Any> = if (classroom.permissions != null && !classroom.permissions.isEmpty()) {
                    App.objectMapper.readValue(classroom.permissions, typeRef)
                } else {
                    continue
                }
                // Classrooms without the permission, or with it turned off, are listed in the popup
                if (!permissions.containsKey("hide access to thought comments")) {
                    anonymousClassrooms.add(classroom)
                } else {
                    // The stored value must be a JSON boolean for this cast to succeed.
                    if (!(permissions.getValue("hide access to thought comments") as Boolean)) {
                        anonymousClassrooms.add(classroom)
                    }
                }
            }
        }
        if (anonymousClassrooms.isEmpty()) {
            return false
        }
        val builder = AlertDialog.Builder(this, R.style.AlertDialogStyle)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.anonymous_classroom_popup, null)
        val anonymousClassroomAdapter = ClassroomSharePostAdapter(this, null)
        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.classroom_recycler)
        // Defaults to the resource string. It is replaced by the site's "!Classrooms" whitelist
        // term when private site info is loaded.
        var whitelistedClassroom = getString(R.string.classrooms)
        val pvtSiteInfo = App.getInstance().pvtSiteInfo
        if (pvtSiteInfo != null) {
            if (pvtSiteInfo.whitelistTerms.containsKey("!Classrooms")) {
                whitelistedClassroom = pvtSiteInfo.whitelistTerms["!Classrooms"]!!
            }
        }
        val title = dialogView.findViewById<TextView>(R.id.txt_title)
        val desc = dialogView.findViewById<TextView>(R.id.txt_desc)
        val classroomDesc = dialogView.findViewById<TextView>(R.id.txt_classroom_desc)
        classroomDesc.visibility = View.GONE
        // The classroom term fills the first and third format arguments, with the hide-comments
        // label in between. The argument order must match the string resource.
        desc.text = getString(R.string.you_have_selected_to_post_in_multiple_classrooms_n_n_posting_anonymously_is_not_allowed_in_the_following_classrooms, whitelistedClassroom, getString(R.string.hide_comments), whitelistedClassroom)
        title.text = this.getString(R.string.posting_in_multiple_classrooms, whitelistedClassroom)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val btnDismiss = dialogView.findViewById<TextView>(R.id.btn_dismiss)
        recyclerView.adapter = anonymousClassroomAdapter
        anonymousClassroomAdapter.updateClassroomList(anonymousClassrooms)
        builder.setView(dialogView)
        // The dialog variable is declared before the click listener so the lambda can capture it.
        // It is assigned only after create(), and the listener reads it at click time.
        var alertDialog: AlertDialog? = null
        btnDismiss.setOnClickListener { alertDialog?.dismiss() }
        setUpAlertDialogColor(dialogView)
        alertDialog = builder.create()
        alertDialog.show()
        return true
    }

    private fun loadData(mPostData: CreateNewPostActivity.NewPostData) {
        data = mPostData
        // A non-zero due time or a non-zero due date is enough to turn the schedule switch on.
        // This only ever turns the switch on, never off.
        if (mPostData.schedule_dueTime != 0L || mPostData.schedule_dueDate != 0L) {
            scheduleSwitch.isChecked = true
        }
        // Hides the attachment sheet so a loaded post opens with the sheet hidden.
        getAttachmentBottomSheetBehaviour().state = BottomSheetBehavior.STATE_HIDDEN
    }

    companion object {
        val POST_TYPE_ENUM_KEY: String = "POST_TYPE_ENUM_KEY"
        val POST_SHARE_CLICK_KEY: String = "POST_SHARE_CLICK_KEY"
        val POST_DATA: String = "POST_DATA"
        val POST_DATA_FAILED: String = "POST_DATA_FAILED"
    }

    /**
     * Colours are reapplied on every resume. The screen view is also tracked on every resume, not
     * just once.
     */
    override fun onResume() {
        super.onResume()
        setUpColorScheme()
        Utils.trackingScreenViews("/create/post", "Create/Edit Post")
    }

    /**
     * Recolours in place when a configuration change is delivered to this activity.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setUpColorScheme()
    }

    /**
     * Reads every lateinit view and addAttachmentAdapter. All of them must be assigned before the
     * first onResume, or an UninitializedPropertyAccessException is thrown.
     */
    private fun setUpColorScheme() {
        DarkModeUtils.setUpColor(this, mToolbar, DarkModeEnum.NAV_BAR_BG, 1.0f)
        DarkModeUtils.setUpColor(this, ivBack, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(this, btnPollSettings, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(this, txtPost, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(this, txtTitle, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(this, draftBottomSheetTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_save_draft), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<ImageView>(R.id.iv_save_draft), DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_post_settings), DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_send_notification), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, txtThoughtAnnouncement, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, txtAnnounceDesc, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<ImageView>(R.id.ivAnnouncement), DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<ImageView>(R.id.ivLockCommentExpandable), DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_send_notification), DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<ImageView>(R.id.ivEmailNotification), DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<ImageView>(R.id.ivLock), DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_send_email_notification), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<ImageView>(R.id.ivLockComment), DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_comment_locking), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_lock_comment), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, txtLockCommentDesc, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<ImageView>(R.id.ivHideComment), DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_hide_comment), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, txtHideCommentDesc, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<ImageView>(R.id.iv_anonymous), DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_post_anonymous), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_anonymous_desc), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, txtScheduleTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, draftBottomSheetSubtitle, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_attach_files), DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<ViewGroup>(R.id.attachment_view_container), DarkModeEnum.BACKGROUND_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<ViewGroup>(R.id.attachment_view_container), DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, draftBottomSheet as ViewGroup, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<View>(R.id.post_setting_view), DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<View>(R.id.schedule_view), DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<View>(R.id.dim_main_content), DarkModeEnum.BACKGROUND_COLOR, 1.0f)
        // Either fragment may be absent, so each is recoloured only if present.
        getReshareFragment()?.setUpColor()
        getCreatePollFragment()?.setUpColor()
        // Rebinds the attachment items so they pick up the current colours.
        addAttachmentAdapter.notifyDataSetChanged()
    }

    /**
     * A null postData clears the held data and falls back to the THOUGHT post type. The title is
     * refreshed after postType is set, so it reflects the new type.
     */
    override fun onUpdateEditData(postData: CreateNewPostActivity.NewPostData?) {
        data = postData
        postType = postData?.postType ?: Contract.PostType.THOUGHT
        setUpTitle()
    }
}
