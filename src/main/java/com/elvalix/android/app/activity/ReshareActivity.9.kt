package com.elvalix.android.app.activity

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.AddAttachmentAdapter
import com.elvalix.android.app.adapter.ClassroomSharePostAdapter
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.fragments.CreatePostPollFragment
import com.elvalix.android.app.fragments.PostAudioRecorderFragment
import com.elvalix.android.app.fragments.ReshareFragment
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.utils.DarkModeUtils

/**
 * Reshare screen host. Before a reshare goes out, it warns when some selected classrooms do not
 * allow anonymous posting, announcements or comment locking.
 */
class ReshareActivity : BaseActivity(), ReshareFragment.AttachmentBottomSheetListener,
        AddAttachmentAdapter.ItemClickListener, ReshareFragment.InitiateSharedTransitionListener,
        ReshareFragment.LoadPollFragmentListener,
        PostAudioRecorderFragment.AddRecordedAudioListener, ReshareFragment.DraftBottomSheetListener,
        CreatePostAttachmentAdapter.MoreContainerListener,
        ReshareFragment.CheckAnnouncementCommentListener,
        ReshareFragment.UpdateEditPostDataListener{

    /**
     * Must be assigned before getCreatePollFragment runs. Reading an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var CREATE_POLL_FRAGMENT_TAG: String
    private var postType: Contract.PostType? = null

    /**
     * Returns the poll fragment only while it is attached. A fragment still found by tag but not
     * added yields null.
     */
    private fun getCreatePollFragment(): CreatePostPollFragment? {
        return if (supportFragmentManager.findFragmentByTag(CREATE_POLL_FRAGMENT_TAG) != null &&
                supportFragmentManager.findFragmentByTag(CREATE_POLL_FRAGMENT_TAG) is CreatePostPollFragment &&
                (supportFragmentManager.findFragmentByTag(CREATE_POLL_FRAGMENT_TAG) as CreatePostPollFragment).isAdded) {
            supportFragmentManager.findFragmentByTag(CREATE_POLL_FRAGMENT_TAG) as CreatePostPollFragment?
        } else {
            null
        }
    }

    /**
     * Falls back to 0 when there is no reshare fragment, so callers never handle null.
     */
    fun getOtherAttachmentsAdded(): Int {
        val fragment = reshareFragment
        return fragment?.otherAttachmentsAdded ?: 0
    }



    /**
     * Returns true and shows a dialog when at least one checked classroom lacks the anonymous
     * permission. Otherwise returns false and shows nothing.
     */
    private fun showAnonymousClassroomPopup(): Boolean {
        val classroomList = ArrayList<Classroom>()
        // The reshare fragment must be present here; a null fragment throws from the !! check.
        for (classroom in reshareFragment!!.selectedClassroom) {
            if (classroom.isChecked) {
                val typeRef = object : TypeReference<Map<String, Boolean>>() {}
                val permissions = classroom.permissions
                // A classroom with null or empty permissions is never listed. Only a parsed map
                // can mark a classroom as lacking the permission.
                if (permissions != null) {
                    if (permissions.isEmpty()) {
                        continue
                    }
                    // The permissions text must be a JSON object of booleans; readValue throws on
                    // text that does not parse.
                    val map: Map<String, Boolean> = App.objectMapper.readValue(classroom.permissions, typeRef)

                    // A missing key counts the same as false. For example, {} or {"create thought
                    // anonymously": false} both list the classroom; only true leaves it out.
                    if (!map.containsKey("create thought anonymously")) {
                        classroomList.add(classroom)
                        continue
                    }

                    if (!map.getValue("create thought anonymously")) {
                        classroomList.add(classroom)
                    }
                }
            }
        }
        if (classroomList.isEmpty()) return false
        val builder: AlertDialog.Builder
        // Declared before the click listener so the lambda can capture it. It is assigned by
        // create() before show(), so the dismiss button sees the built dialog.
        var alertDialog: AlertDialog? = null
        val context = this@ReshareActivity
        val view = LayoutInflater.from(context).inflate(R.layout.anonymous_classroom_popup, null)
        val classRoomListAdapter = ClassroomSharePostAdapter(context, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.classroom_recycler)
        val pvtSiteInfo = App.getInstance().pvtSiteInfo
        // Uses the site's custom plural for classrooms when whitelistTerms defines "!Classrooms",
        // else the default word.
        val classroom = if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms.containsKey("!Classrooms")) pvtSiteInfo.whitelistTerms["!Classrooms"] as String else "Classrooms"
        val txtTitle = view.findViewById<TextView>(R.id.txt_title)
        val txtDesc = view.findViewById<TextView>(R.id.txt_desc)
        val txtClassroomDesc = view.findViewById<TextView>(R.id.txt_classroom_desc)
        txtClassroomDesc.visibility = View.GONE
        // All three popups reuse the anonymous-posting description string. The second argument
        // names the feature being refused.
        txtDesc.text = getString(R.string.you_have_selected_to_post_in_multiple_classrooms_n_n_posting_anonymously_is_not_allowed_in_the_following_classrooms, classroom, getString(R.string.post_anonymously), classroom)
        txtTitle.text = getString(R.string.posting_in_multiple_classrooms, classroom)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val btnDismiss = view.findViewById<TextView>(R.id.btn_dismiss)
        recyclerView.adapter = classRoomListAdapter
        classRoomListAdapter.updateClassroomList(classroomList)
        builder = AlertDialog.Builder(context)
        builder.setView(view)
        btnDismiss.setOnClickListener { alertDialog?.dismiss() }
        setUpAlertDialogColor(view)
        alertDialog = builder.create()
        alertDialog?.show()
        return true
    }

    /**
     * Same rule as the anonymous check, applied to the "send thought as announcement" permission.
     * Returns true only when a dialog is shown.
     */
    private fun showAnnonuncementClassroomPopup(): Boolean {
        val classroomList = ArrayList<Classroom>()
        for (classroom in reshareFragment!!.selectedClassroom) {
            if (classroom.isChecked) {
                val typeRef = object : TypeReference<Map<String, Boolean>>() {}
                val permissions = classroom.permissions
                if (permissions != null) {
                    if (permissions.isEmpty()) {
                        continue
                    }
                    val map: Map<String, Boolean> = App.objectMapper.readValue(classroom.permissions, typeRef)

                    if (!map.containsKey("send thought as announcement")) {
                        classroomList.add(classroom)
                        continue
                    }

                    if (!map.getValue("send thought as announcement")) {
                        classroomList.add(classroom)
                    }
                }
            }
        }
        if (classroomList.isEmpty()) return false
        val builder: AlertDialog.Builder
        var alertDialog: AlertDialog? = null
        val context = this@ReshareActivity
        val view = LayoutInflater.from(context).inflate(R.layout.anonymous_classroom_popup, null)
        val classRoomListAdapter = ClassroomSharePostAdapter(context, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.classroom_recycler)
        val pvtSiteInfo = App.getInstance().pvtSiteInfo
        val classroom = if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms.containsKey("!Classrooms")) pvtSiteInfo.whitelistTerms["!Classrooms"] as String else "Classrooms"
        // This local shadows the field, so the when below reads this.postType. Post types other
        // than the three listed keep the plain "Thought" label.
        var postType: String? = "Thought"
        when (this.postType) {
            // With site info present, the term comes straight from whitelistTerms with no default
            // word.
            Contract.PostType.HOMEWORK -> postType = String.format(getString(R.string.announce_this_thought), if (pvtSiteInfo != null) pvtSiteInfo.whitelistTerms["!Homework"] else "Homework")
            Contract.PostType.QUESTION -> postType = String.format(getString(R.string.announce_this_thought), if (pvtSiteInfo != null) pvtSiteInfo.whitelistTerms["!Question"] else "Question")
            Contract.PostType.THOUGHT -> postType = String.format(getString(R.string.announce_this_thought), if (pvtSiteInfo != null) pvtSiteInfo.whitelistTerms["!Thought"] else "Thought")
            else -> {}
        }
        val announce = postType
        val txtTitle = view.findViewById<TextView>(R.id.txt_title)
        val txtDesc = view.findViewById<TextView>(R.id.txt_desc)
        val txtClassroomDesc = view.findViewById<TextView>(R.id.txt_classroom_desc)
        txtClassroomDesc.visibility = View.GONE
        txtDesc.text = getString(R.string.you_have_selected_to_post_in_multiple_classrooms_n_n_posting_anonymously_is_not_allowed_in_the_following_classrooms, classroom, announce, classroom)
        txtTitle.text = getString(R.string.posting_in_multiple_classrooms, classroom)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val btnDismiss = view.findViewById<TextView>(R.id.btn_dismiss)
        recyclerView.adapter = classRoomListAdapter
        classRoomListAdapter.updateClassroomList(classroomList)
        builder = AlertDialog.Builder(context)
        builder.setView(view)
        btnDismiss.setOnClickListener { alertDialog?.dismiss() }
        setUpAlertDialogColor(view)
        alertDialog = builder.create()
        alertDialog?.show()
        return true
    }

    /**
     * Applies dark-mode colours to the shared popup layout. The dismiss button gets both a title
     * text colour and a surface colour.
     */
    private fun setUpAlertDialogColor(view: View) {
        val context: Context = this@ReshareActivity
        DarkModeUtils.setUpColor(context, view.findViewById<View>(R.id.panel), DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(context, view.findViewById<View>(R.id.divider), DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(context, view.findViewById<TextView>(R.id.txt_title), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(context, view.findViewById<TextView>(R.id.txt_desc), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(context, view.findViewById<TextView>(R.id.btn_dismiss), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(context,view.findViewById<View>(R.id.btn_dismiss), DarkModeEnum.SURFACE_COLOR,1.0f)
    }

    /**
     * Same rule as the anonymous check, for "limit access to thought comments". Returns true only
     * when a dialog is shown.
     */
    private fun showCommentLockingClassroomPopup(): Boolean {
        val classroomList = ArrayList<Classroom>()
        for (classroom in reshareFragment!!.selectedClassroom) {
            if (classroom.isChecked) {
                val typeRef = object : TypeReference<Map<String, Boolean>>() {}
                val permissions = classroom.permissions
                if (permissions != null) {
                    if (permissions.isEmpty()) {
                        continue
                    }
                    val map: Map<String, Boolean> = App.objectMapper.readValue(classroom.permissions, typeRef)

                    if (!map.containsKey("limit access to thought comments")) {
                        classroomList.add(classroom)
                        continue
                    }

                    if (!map.getValue("limit access to thought comments")) {
                        classroomList.add(classroom)
                    }
                }
            }
        }
        if (classroomList.isEmpty()) return false
        val builder: AlertDialog.Builder
        var alertDialog: AlertDialog? = null
        val context = this@ReshareActivity
        val view = LayoutInflater.from(context).inflate(R.layout.anonymous_classroom_popup, null)
        val classRoomListAdapter = ClassroomSharePostAdapter(context, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.classroom_recycler)
        val pvtSiteInfo = App.getInstance().pvtSiteInfo
        val classroom = if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms.containsKey("!Classrooms")) pvtSiteInfo.whitelistTerms["!Classrooms"] as String else "Classrooms"
        val txtTitle = view.findViewById<TextView>(R.id.txt_title)
        val txtDesc = view.findViewById<TextView>(R.id.txt_desc)
        val txtClassroomDesc = view.findViewById<TextView>(R.id.txt_classroom_desc)
        txtClassroomDesc.visibility = View.GONE
        txtDesc.text = getString(R.string.you_have_selected_to_post_in_multiple_classrooms_n_n_posting_anonymously_is_not_allowed_in_the_following_classrooms, classroom, getString(R.string.lock_comments_title), classroom)
        txtTitle.text = getString(R.string.posting_in_multiple_classrooms, classroom)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val btnDismiss = view.findViewById<TextView>(R.id.btn_dismiss)
        recyclerView.adapter = classRoomListAdapter
        classRoomListAdapter.updateClassroomList(classroomList)
        // Only this popup builds its dialog with AlertDialogStyle; the other two use the default
        // theme.
        builder = AlertDialog.Builder(context, R.style.AlertDialogStyle)
        builder.setView(view)
        btnDismiss.setOnClickListener { alertDialog?.dismiss() }
        setUpAlertDialogColor(view)
        alertDialog = builder.create()
        alertDialog?.show()
        return true
    }

}
