/*
 * Runs the screen for resharing a post. A ReshareFragment holds the editor, the classrooms and the
 * attachments. This activity owns the toolbar, the attachment and draft bottom sheets, the poll
 * fragment and the post settings switches. Classroom permission JSON decides which settings are
 * shown. The companion switch handlers keep the announcement, notification and comment switches
 * consistent, and they revert a switch after showing a classroom popup when a selected classroom
 * lacks the permission. Posting runs validatePostDetails, which copies the switch states into the
 * shared NewPostData and checks permissions, content, deadlines and schedule time;
 * proceedToCreatePost then serializes data into a WorkManager job and leaves the screen.
 */
package com.elvalix.android.app.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.github.aakira.expandablelayout.ExpandableLinearLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.CreateNewPostActivity.NewPostData
import com.elvalix.android.app.adapter.AddAttachmentAdapter
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.architecture.viewmodel.ClassroomViewModel
import com.elvalix.android.app.fragments.CreatePostPollFragment
import com.elvalix.android.app.fragments.PostAudioRecorderFragment
import com.elvalix.android.app.fragments.ReshareFragment
import com.elvalix.android.app.models.AttachmentModel
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.pojo.Classroom
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.inputmethod.InputMethodManager
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elvalix.android.app.activity.AddAttachmentPostActivity.Companion.ATTACHMENT_LIST_KEY
import com.elvalix.android.app.activity.AddAttachmentPostActivity.Companion.ATTACHMENT_LIST_POSITION_KEY
import com.elvalix.android.app.utils.Utils
import java.io.Serializable
import androidx.recyclerview.widget.LinearLayoutManager
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.ViewGroup
import com.elvalix.android.app.PermissionHandler
import android.content.res.Configuration
import android.transition.Transition
import android.view.Gravity
import android.view.WindowManager
import com.elvalix.android.app.enums.PostOption
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import android.widget.CompoundButton
import android.text.TextUtils
import java.util.Calendar
import java.util.Date
import android.app.Activity
import android.widget.Toast
import androidx.work.Data
import com.ipaulpro.afilechooser.utils.FileUtils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.worker.FileUploadWorkerUtils
import java.io.File
import java.util.Locale
import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import com.elvalix.android.app.adapter.ClassroomSharePostAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.utils.DarkModeUtils

/**
 * Implements the fragment, adapter and recorder listener interfaces so that ReshareFragment, the
 * attachment adapters and the audio recorder can call back into this activity.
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

    /**
     * Names the pane the screen shows. Only CONTENT and POLLS are assigned in this class, and
     * onBackPressed and the post button branch on POLLS.
     */
    enum class ScreenState {
        CONTENT, CLASSROOMS, ATTACHMENTS, POLLS
    }

    /**
     * Created on the first call of onLoadPollFragment and reused after that. The isInitialized
     * check there stops a second poll fragment from being added, so earlier options survive a
     * return to the editor.
     */
    private lateinit var mCreatePollFragment: CreatePostPollFragment
    private lateinit var mCreatePostFragment: ReshareFragment
    /**
     * Mirrors the last value passed to the schedule switch listener, which sets it before changing
     * the title and button text.
     */
    var scheduleSwitchStateChecked = false
    private var currentState: ScreenState = ScreenState.CONTENT
    lateinit var postSettingContainer: LinearLayout
    lateinit var commentContainer: FrameLayout
    lateinit var anonymousContainer: RelativeLayout
    lateinit var announcementContainer: FrameLayout
    private lateinit var commentExpandableLayout: ExpandableLinearLayout
    private lateinit var app: App

    /**
     * Read from the launching intent in onCreate and replaced by onUpdateEditData, which falls
     * back to THOUGHT when the data has none. It selects the whitelist term used in every title
     * and description.
     */
    var postType: Contract.PostType? = null
        private set
    private var mToolbar: Toolbar? = null
    private lateinit var mClassroomViewModel: ClassroomViewModel
    /**
     * The post being built. It is handed to the fragment through its arguments, then filled from
     * the switches and the fragment in validatePostDetails and proceedToCreatePost before it is
     * serialized.
     */
    var data: NewPostData? = null
    private lateinit var bottomSheetAttachment: NestedScrollView
    lateinit var attachmentBottomSheetBehaviour: BottomSheetBehavior<View>
    private lateinit var ivBack: ImageView
    private lateinit var txtPost: TextView
    private lateinit var txtTitle: TextView
    private lateinit var scheduleSwitch: SwitchCompat
    private lateinit var txtScheduleTitle: TextView
    private lateinit var addAttachmentRecyclerView: RecyclerView
    private lateinit var draftBottomSheet: LinearLayout
    private lateinit var overlay: View
    lateinit var ivBottomSheetArrow: ImageView
    private lateinit var btnPollSettings: ImageView
    private lateinit var continueEditingContainer: LinearLayout
    private lateinit var saveDraftContainer: LinearLayout
    private lateinit var discardPostContainer: LinearLayout
    private lateinit var draftBottomSheetTitle: TextView
    private lateinit var draftBottomSheetSubtitle: TextView
    /**
     * Baseline taken from the intent data in onCreate. onBackPressed compares it with data, using
     * equals, to decide whether to leave without offering a draft. It stays null for a new post
     * and after recreation.
     */
    var initialPostData: NewPostData? = null

    lateinit var hideCommentContainer: RelativeLayout
    lateinit var lockCommentContainer: RelativeLayout
    private lateinit var hideCommentSwitch: SwitchCompat
    private lateinit var lockCommentSwitch: SwitchCompat

    /**
     * Tags used to find the two fragments again through supportFragmentManager. The fragment
     * getters use these tags rather than the fields.
     */
    private val CREATE_POST_FRAGMENT_TAG = "CREATE_POST_FRAGMENT_TAG"
    private val CREATE_POLL_FRAGMENT_TAG = "CREATE_POLL_FRAGMENT_TAG"
    /**
     * Duration in milliseconds of the AutoTransitions used when the titles and panes change.
     */
    private val AUTO_TRANSITION_DURATION = 150L

    /**
     * Rows of the add-attachment sheet, refilled from mListAddAttachmentStr in
     * addAttachmentBottomSheet. onItemClickListener maps row positions to actions, so the row
     * order here must match that mapping.
     */
    private var mListAddAttachment: MutableList<InstructionModel> = ArrayList()
    /**
     * Icon and title pairs for the attachment rows, rebuilt each time addAttachmentBottomSheet
     * runs.
     */
    private val mListAddAttachmentStr: MutableList<AttachmentModel> = ArrayList()

    private lateinit var addAttachmentAdapter: AddAttachmentAdapter

    /**
     * Request code shared by both launches of AddAttachmentPostActivity. onActivityResult only
     * handles results that carry this code.
     */
    private val ATTACHMENT_REQUEST_CODE = 1001

    /**
     * Request codes for audio permission request.
     */
    private val PERMISSIONS_REQUEST_RECORD_AUDIO = 1
    /**
     * Each code selects the picker that opens once permission is granted, both in openAttachment
     * and in onRequestPermissionsResult.
     */
    private val PERMISSIONS_REQUEST_GALLERY = 2
    private val PERMISSIONS_CAMERA_REQUEST = 3
    private val PERMISSIONS_FILE_REQUEST = 4
    private val PERMISSIONS_REQUEST_VIDEO = 5
    private lateinit var commentRestrictedSwitch: SwitchCompat
    private lateinit var anonymousSwitch: SwitchCompat

    /**
     * These four getters read the switches directly. They can only be used after initViews has
     * assigned the switches; before that, the lateinit access throws.
     */
    val isAnonymousEnabled: Boolean
        get() {
            return anonymousSwitch.isChecked
        }

    val isLockCommentEnabled: Boolean
        get() {
            return commentRestrictedSwitch.isChecked
        }

    val isAnnounceEnabled: Boolean
        get() {
            return announcementSwitch.isChecked
        }

    val isScheduleSwitchChecked: Boolean
        get() {
            return scheduleSwitch.isChecked
        }

    /**
     * Permission flags computed from the selected classrooms' permission JSON by the onCheck
     * methods and getUserPermissions. Together they decide whether the post settings container is
     * shown.
     */
    private var canLockComments = false
    private var canHideComments = false
    private var canPostAnnouncement = false
    private var canPostAnonymous = false
    /**
     * Passed unchanged to the fragment in its arguments under THOUGHT_ID_KEY.
     */
    private var mThoughtId: String? = ""

    private lateinit var emailNotificationSwitch: SwitchCompat
    private lateinit var sendNotificationSwitch: SwitchCompat

    private lateinit var draftBottomSheetBehaviour: BottomSheetBehavior<View>
    /**
     * canPostHomework and canPostToMultiple start from site permissions in getUserPermissions.
     * validatePostDetails then recomputes canPostHomework from the selected classrooms.
     */
    private var canPostHomework = false
    private var canPostToMultiple = false
    /**
     * True only when the launching intent carried POST_SHARE_CLICK_KEY set to true. It centers the
     * result toast and makes exitApp route to MainActivity instead of finishing with a result.
     */
    private var post_share_click = false

    private lateinit var txtThoughtAnnouncement: TextView
    private lateinit var txtAnnounceDesc: TextView
    private lateinit var txtAnonymousDesc: TextView
    private lateinit var announcementSwitch: SwitchCompat
    private lateinit var announcementExpandableLayout: ExpandableLinearLayout
    private lateinit var txtHideCommentDesc: TextView
    private lateinit var txtLockCommentDesc: TextView


    /**
     * The order matters. Data and postType are resolved first. getUserPermissions and initViews
     * must run before the fragment arguments are built and before the onCheck methods touch the
     * lateinit views. loadData needs scheduleSwitch, which initViews assigns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_new_post)
        app = App.getInstance()

        mCreatePostFragment = ReshareFragment()
        // The post type arrives as a Serializable enum. Without it postType stays null and
        // finish() is requested.
        if (intent.getSerializableExtra(POST_TYPE_ENUM_KEY) != null) {
            postType = intent.getSerializableExtra(
                POST_TYPE_ENUM_KEY
            ) as Contract.PostType
        }
        if (postType == null) {
            finish()
        }
        // On recreation the post data comes from the saved state under postData. The intent extras
        // for the data are not read again, so initialPostData stays null and post_share_click
        // keeps its default.
        if (savedInstanceState != null) {
            data = savedInstanceState.getSerializable("postData") as NewPostData?
        } else {
            if (intent.getSerializableExtra("postData") != null) {
                // Reshared data keeps its chosen classrooms but has its text and poll options
                // cleared. initialPostData gets the same classrooms, empty text and empty options,
                // so onBackPressed has a baseline with the same starting fields.
                data = intent.getSerializableExtra("postData") as NewPostData?
                initialPostData = NewPostData()
                initialPostData?.chosenClassrooms = data?.chosenClassrooms
                data?.postText = ""
                initialPostData?.poll_options = ArrayList<String>()
                data?.poll_options = ArrayList<String>()
                initialPostData?.postText = ""
                // getSerializableExtra is non-null whenever the boolean extra exists, so the flag
                // is true only when the extra is present and set to true.
                post_share_click = intent.getSerializableExtra(
                    POST_SHARE_CLICK_KEY
                ) != null && intent.getBooleanExtra(
                    POST_SHARE_CLICK_KEY,
                    false
                )
            } else {
                data = NewPostData()
                post_share_click = false
            }
        }

        // When no fragment is yet registered under the tag, as on a first launch, only the two
        // site-level flags are set here and the classroom loops find nothing.
        getUserPermissions()

        initViews()

        mThoughtId = intent.getStringExtra(EditPostActivity.THOUGHT_ID_KEY)
        // The fragment receives the thought id, the post type, the share flag and the data object
        // through its arguments. replace() removes any fragment already in the container.
        val bundle = Bundle()
        bundle.putString(EditPostActivity.THOUGHT_ID_KEY, mThoughtId)
        bundle.putSerializable(POST_TYPE_ENUM_KEY, postType)
        bundle.putBoolean(POST_SHARE_CLICK_KEY, post_share_click)
        bundle.putSerializable(POST_DATA, data)
        mCreatePostFragment.arguments = bundle
        supportFragmentManager.beginTransaction()
            .replace(R.id.post_fragment_container, mCreatePostFragment, CREATE_POST_FRAGMENT_TAG).commit()

        // The screen starts in the content pane; the poll container stays hidden until
        // onLoadPollFragment runs.
        findViewById<FrameLayout>(R.id.poll_fragment_container).visibility = View.GONE
        findViewById<FrameLayout>(R.id.post_fragment_container).visibility = View.VISIBLE

        if (data != null) {
            // Converts the chosen classrooms into Classroom objects whose permission map is
            // re-encoded as JSON, because the onCheck methods parse permissions from a JSON
            // string. Classrooms with null or empty permissions are left out. If none have
            // permissions, the list is empty, and comment locking and announcements are then
            // offered.
            if (data!!.chosenClassrooms != null) {
                val classroomArrayList: ArrayList<Classroom> = ArrayList()
                for (classroom in data!!.chosenClassrooms!!) {
                    val updatedClassroom = Classroom(classroom.nid)
                    updatedClassroom.coverImage = classroom.image
                    updatedClassroom.name = classroom.title
                    if (classroom.permissions != null && !classroom.permissions.isEmpty()) {
                        updatedClassroom.permissions = App.objectMapper.writeValueAsString(classroom.permissions)
                        classroomArrayList.add(updatedClassroom)
                    }
                }
                // The three checks run in this order, and each one ends by setting
                // postSettingContainer from all four flags. The last call, onCheckAnonymous,
                // therefore decides the final visibility with every flag updated.
                onCheckAnnouncement(classroomArrayList)
                onCheckCommentLocking(classroomArrayList)
                onCheckAnonymous(classroomArrayList)
            }
        }


        // A previously failed post is loaded last. Its schedule values can turn the schedule
        // switch on, which runs that switch's listener.
        if (intent.hasExtra(POST_DATA_FAILED)) {
            val mPostData = intent.getSerializableExtra(POST_DATA_FAILED) as NewPostData
            loadData(mPostData)
        }
    }

    /**
     * Resets canPostAnonymous, then sets it true if any classroom with permissions grants
     * anonymous posting. For example, classrooms granting false and true give true. An empty list
     * leaves it false. The container visibility is then recomputed from all four flags.
     */
    @Throws(JsonProcessingException::class)
    override fun onCheckAnonymous(classroomList: ArrayList<Classroom>) {
        canPostAnonymous = false
        for (classroom in classroomList) {
            val typeRef: TypeReference<Map<String, Boolean>> =
                object : TypeReference<Map<String, Boolean>>() {}
            if (classroom.permissions == null || classroom.permissions.isEmpty()) {
                continue
            }
            // Permissions are stored as JSON: permission name to granted flag
            val map: Map<String, Boolean> =
                App.objectMapper.readValue(classroom.permissions, typeRef)
            for ((key, value) in map) {
                if (key == "create thought anonymously" && value) {
                    canPostAnonymous = true
                }
            }
        }
        if (!canHideComments && !canLockComments && !canPostAnnouncement && !canPostAnonymous) {
            postSettingContainer.visibility = View.GONE
        } else {
            postSettingContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Both comment flags are reset, and each becomes true if any classroom grants it. When neither
     * is allowed, the restriction switch is turned off and its panel collapsed; through its
     * listener this also clears the lock and hide switches.
     */
    @Throws(JsonProcessingException::class)
    override fun onCheckCommentLocking(classroomList: ArrayList<Classroom>) {
        canLockComments = false
        canHideComments = false
        for (classroom in classroomList) {
            val typeRef: TypeReference<Map<String, Boolean>> =
                object : TypeReference<Map<String, Boolean>>() {}
            if (classroom.permissions == null || classroom.permissions.isEmpty()) {
                continue
            }
            val map: Map<String, Boolean> =
                App.objectMapper.readValue(classroom.permissions, typeRef)
            for ((key, value) in map) {
                if (key == "limit access to thought comments" && value) {
                    canLockComments = true
                }
                if (key == "hide access to thought comments" && value) {
                    canHideComments = true
                }
            }
        }
        // Runs after the loop, so an empty list overrides the reset flags and the comment options
        // are offered when no classroom is passed.
        if (classroomList.isEmpty()) {
            canLockComments = true
            canHideComments = true
        }
        if (!canHideComments && !canLockComments) {
            commentContainer.visibility = View.GONE
            commentRestrictedSwitch.isChecked = false
            commentExpandableLayout.collapse()
        } else {
            commentContainer.visibility = View.VISIBLE
        }
        if (!canHideComments && !canLockComments && !canPostAnnouncement && !canPostAnonymous) {
            postSettingContainer.visibility = View.GONE
        } else {
            postSettingContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Intent and bundle keys used by this activity and its fragment. The private functions below
     * are the switch and arrow handlers. They take the activity as a parameter because companion
     * members have no instance of their own.
     */
    companion object {
        val POST_SHARE_CLICK_KEY = "post_share_click"
        val POST_TYPE_ENUM_KEY = "POST_TYPE_ENUM_KEY"
        val POST_DATA = "post_data"
        val POST_DATA_FAILED = "post_data_failed"

        // Bottom Sheet Behaviour For Attachment
        private fun toggleAttachmentBottomSheet(activity: ReshareActivity, v: View) {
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

        /**
         * Turning the switch on first calls showAnnonuncementClassroomPopup. If that shows the
         * dialog, some checked classroom lacks the announcement permission and the switch is put
         * back off. Otherwise the panel expands with push notification on, and the scroll is
         * posted so it runs after the expansion has changed the layout.
         */
        private fun onAnnouncementSwitchChanged(
            activity: ReshareActivity,
            compoundButton: CompoundButton,
            `is`: Boolean
        ) {
            if (`is` && activity.showAnnonuncementClassroomPopup()) {
                activity.announcementSwitch.isChecked = false
                return
            }
            if (`is`) {
                activity.announcementExpandableLayout.expand()
                activity.sendNotificationSwitch.isChecked = true
                activity.bottomSheetAttachment.post {
                    activity.bottomSheetAttachment.scrollTo(
                        activity.announcementExpandableLayout.left,
                        activity.announcementExpandableLayout.bottom
                    )
                }
            } else {
                // Clearing the notification switches fires their listeners. With both off, they
                // set the announcement switch off again; it is already off, so no further event
                // follows, because a CompoundButton only notifies on an actual change.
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
        /**
         * An announcement needs at least one delivery channel. When push is turned off while email
         * is also off, the announcement switch is cleared, and its own listener then collapses the
         * panel.
         */
        fun onSendNotificationSwitchChanged(activity: ReshareActivity,
            compoundButton: CompoundButton,
            `is`: Boolean
        ) {
            if (!activity.emailNotificationSwitch.isChecked && !`is`) {
                activity.announcementSwitch.isChecked = false
            }
        }

        private
        /**
         * The same rule seen from the email switch: with both channels off, the announcement is
         * turned off.
         */
        fun onEmailNotificationSwitchChanged(activity: ReshareActivity,
            compoundButton: CompoundButton,
            `is`: Boolean
        ) {
            if (!activity.sendNotificationSwitch.isChecked && !`is`) {
                activity.announcementSwitch.isChecked = false
            }
        }

        private
        /**
         * Turning restriction on shows a popup and reverts the switch if a checked classroom may
         * not lock comments. Otherwise the panel expands with locking chosen by default. Turning
         * it off collapses the panel and clears both choices.
         */
        fun onCommentRestrictedSwitchChanged(activity: ReshareActivity,
            compoundButton: CompoundButton,
            `is`: Boolean
        ) {
            if (`is` && activity.showCommentLockingClassroomPopup()) {
                activity.commentRestrictedSwitch.isChecked = false
                return
            }
            if (`is`) {
                activity.commentExpandableLayout.expand()
                activity.lockCommentSwitch.isChecked = true
            } else {
                activity.commentExpandableLayout.collapse()
                activity.lockCommentSwitch.isChecked = false
                activity.hideCommentSwitch.isChecked = false
            }
        }

        /**
         * Lock and hide are exclusive, so turning lock on clears hide first. If both end up off,
         * the whole restriction switch turns off. Example: with lock on, turning hide on clears
         * lock; the lock listener then sees hide already checked and leaves restriction on.
         */
        private fun onLockCommentSwitchChanged(
            activity: ReshareActivity,
            compoundButton: CompoundButton,
            `is`: Boolean
        ) {
            if (`is`) {
                activity.hideCommentSwitch.isChecked = false
                if (activity.showCommentLockingClassroomPopup()) {
                    activity.lockCommentSwitch.isChecked = false
                    return
                }
            }
            if (!activity.hideCommentSwitch.isChecked && !`is`) {
                activity.commentRestrictedSwitch.isChecked = false
            }
        }

        /**
         * Mirrors the lock handler, but checks against the hide-comments popup.
         */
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

        /**
         * Only the switch to on is checked; turning anonymity off needs no permission.
         */
        private fun onAnonymousSwitchChanged(
            activity: ReshareActivity,
            compoundButton: CompoundButton,
            `is`: Boolean
        ) {
            if (`is` && activity.showAnonymousClassroomPopup()) {
                activity.anonymousSwitch.isChecked = false
            }
        }
    }

    /**
     * Unlike the other checks, this one requires every classroom with permissions to grant
     * announcements. The flag takes each classroom's value, and the loop stops at the first false.
     * Example: true, true, false gives false; true followed by a classroom without permissions
     * gives true. A missing key counts as false. If every classroom is skipped, the flag keeps its
     * earlier value; an empty list enables it.
     */
    @Throws(JsonProcessingException::class)
    override fun onCheckAnnouncement(classroomList: ArrayList<Classroom>) {
        for (classroom in classroomList) {
            val typeRef = object : TypeReference<HashMap<String?, Any?>>() {}
            if (classroom.permissions == null) continue
            if (classroom.permissions.isEmpty()) continue
            val permissionMap: Map<String?, Any?> =
                App.objectMapper.readValue(classroom.permissions, typeRef)
            canPostAnnouncement = if (permissionMap.containsKey("send thought as announcement")
                && permissionMap["send thought as announcement"] != null
            ) permissionMap["send thought as announcement"]!! as Boolean else false
            if (!canPostAnnouncement) {
                break
            }
        }
        if (classroomList.isEmpty()) {
            canPostAnnouncement = true
        }
        // When announcements are not allowed, the switch is cleared before the panel is collapsed
        // and hidden, so the announcement switch is not left checked.
        if (canPostAnnouncement) {
            announcementContainer.visibility = View.VISIBLE
        } else {
            announcementSwitch.isChecked = false
            announcementExpandableLayout.collapse()
            announcementContainer.visibility = View.GONE
        }
        if (canHideComments || canLockComments || canPostAnnouncement || canPostAnonymous) {
            postSettingContainer.visibility = View.VISIBLE
        } else {
            postSettingContainer.visibility = View.GONE
        }
    }

    /**
     * Opens AddAttachmentPostActivity with the fragment's current attachment list. The edited list
     * comes back through onActivityResult under the same request code.
     */
    override fun onMoreContainer() {
        val intent = Intent(this, AddAttachmentPostActivity::class.java)
        intent.putExtra(
            ATTACHMENT_LIST_KEY,
            getReshareFragment()?.getAttachmentList() as Serializable?
        )
        startActivityForResult(intent, ATTACHMENT_REQUEST_CODE)
    }

    override fun onAttachmentBottomSheet(id: Int) {
        // The id is used directly as a BottomSheetBehavior state. Half-expanded is shown as
        // collapsed instead.
        if (id == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            attachmentBottomSheetBehaviour!!.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            attachmentBottomSheetBehaviour!!.state = id
        }
        if (id == BottomSheetBehavior.STATE_EXPANDED) {
            // When expanded, the scroll is posted so it runs after the sheet has laid out.
            bottomSheetAttachment.post{ bottomSheetAttachment.fullScroll(View.FOCUS_DOWN) }
        }
        addAttachmentAdapter.notifyDataSetChanged()
    }

    /**
     * The argument is not read; every call hides the draft sheet.
     */
    override fun onDraftBottomSheet(bottomSheet: Int) {
        draftBottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Opens the attachment viewer at the tapped position, with a shared-element transition on the
     * tapped view. Any exception while preparing or starting it falls back to the same intent
     * without transition options.
     */
    override fun onInitiateSharedTransition(
        instructionModel: InstructionModel?,
        view: View,
        position: Int,
        mList: ArrayList<InstructionModel>
    ) {
        try {
            val intent = Intent(this, AddAttachmentPostActivity::class.java)
            intent.putExtra(ATTACHMENT_LIST_POSITION_KEY, position)
            intent.putExtra(
                ATTACHMENT_LIST_KEY,
                mList as Serializable?
            )
            val optionsCompat = ActivityOptionsCompat
                .makeSceneTransitionAnimation(this, view, "transition")
            startActivityForResult(
                intent,
                ATTACHMENT_REQUEST_CODE, optionsCompat.toBundle()
            )
        } catch (e: Exception) {
            val intent = Intent(this, AddAttachmentPostActivity::class.java)
            intent.putExtra(ATTACHMENT_LIST_POSITION_KEY, position)
            intent.putExtra(
                ATTACHMENT_LIST_KEY,
                mList as Serializable?
            )
            startActivityForResult(
                intent,
                ATTACHMENT_REQUEST_CODE
            )
        }
    }

    /**
     * Positions follow the order built in addAttachmentBottomSheet: 0 photo or video, 1 camera, 2
     * video, 3 audio recording, 4 file, 5 materials. Position 6 is Google Drive when that row was
     * added and OneDrive otherwise, so it is told apart by the row title. Position 7 exists only
     * when both drive rows are present, and it is OneDrive.
     */
    override fun onItemClickListener(position: Int) {
        when (position) {
            0 -> checkStoragePermission(PERMISSIONS_REQUEST_GALLERY)
            1 -> checkCameraPermission(PERMISSIONS_CAMERA_REQUEST)
            2 -> checkVideoPermission(PERMISSIONS_REQUEST_VIDEO)
            3 -> checkAudioPermission(PERMISSIONS_REQUEST_RECORD_AUDIO)
            4 -> checkStoragePermission(PERMISSIONS_FILE_REQUEST)
            5 -> getReshareFragment()?.openMaterialPicker()
            6 -> if (mListAddAttachment[6].title == "Google Drive document") {
                getReshareFragment()?.openGoogleDriveIntent()
            } else {
                getReshareFragment()?.openOneDriveIntent()
            }

            7 -> getReshareFragment()?.openOneDriveIntent()
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Each picker opens only if every requested permission was granted. Any denial returns
        // silently, and so does an empty grantResults, as after an interrupted request.
        if (grantResults.isEmpty()) return
        // Each branch runs the same fragment action that openAttachment uses for that request
        // code.
        if (requestCode == PERMISSIONS_CAMERA_REQUEST) {
            for (grantResult in grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return
                }
            }
            getReshareFragment()?.openCameraIntent()
        } else if (requestCode == PERMISSIONS_REQUEST_VIDEO) {
            for (grantResult in grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return
                }
            }
            getReshareFragment()?.openVideoIntent()
        } else if (requestCode == PERMISSIONS_FILE_REQUEST) {
            for (grantResult in grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return
                }
            }
            getReshareFragment()?.openFileIntent()
        } else if (requestCode == PERMISSIONS_REQUEST_GALLERY) {
            for (grantResult in grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return
                }
            }
            getReshareFragment()?.openGalleryIntent()
        } else if (requestCode == PERMISSIONS_REQUEST_RECORD_AUDIO) {
            for (grantResult in grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return
                }
            }
            getReshareFragment()?.audioRecordSetUp()
        }
    }

    /**
     * In the poll pane, back returns to the editor and keeps the poll. The option count goes to
     * the fragment, and non-empty options are stored in data; an emptied poll leaves the earlier
     * options in data. In the content pane, back first copies the editor text, classrooms and
     * attachments into data so the comparison below sees the current state.
     */
    override fun onBackPressed() {
        if (currentState == ScreenState.POLLS) {
            getReshareFragment()?.updatePollOptionCount(
                getCreatePollFragment()?.poll_options?.size ?: 0
            )
            if (getCreatePollFragment()?.poll_options != null && !getCreatePollFragment()?.poll_options!!.isEmpty()) {
                data?.poll_options = getCreatePollFragment()?.poll_options
            }
            setUpViewForContent()
            findViewById<FrameLayout>(R.id.poll_fragment_container).visibility = View.GONE
            findViewById<FrameLayout>(R.id.post_fragment_container).visibility = View.VISIBLE
            currentState = ScreenState.CONTENT

            Utils.hideKeyboard(this)
        } else {
            if (data != null) data?.postText = getReshareFragment()?.getContentFromRichTextEditor()
            if (data != null) data?.setChosenClassrooms(classroomListForPostData)
            if (data != null) data?.setAttachments(getAttachmentsForPostData())
            // Leaves directly when data equals the baseline taken at launch, or, for a new post,
            // when the fragment reports it empty. Otherwise the attachment sheet is hidden and the
            // draft sheet offers save, discard or continue.
            if (initialPostData != null && data != null && initialPostData == data) {
                super.onBackPressed()
                return
            }
            if (initialPostData == null && getReshareFragment()?.checkIfPostEmpty()!!) {
                super.onBackPressed()
                return
            }
            getReshareFragment()?.hideAudioContainer()
            getReshareFragment()?.onUpdateText()
            attachmentBottomSheetBehaviour!!.state = BottomSheetBehavior.STATE_HIDDEN
            draftBottomSheetBehaviour.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Switches to the poll pane. The title changes, the poll fragment is added once into its
     * container, both bottom sheets are hidden, and currentState becomes POLLS so that back and
     * the post button take the poll branch. On API 23 and later the soft keyboard is forced open
     * before focus is requested.
     */
    override fun onLoadPollFragment() {
        setUpViewForPollFragment()
        if (!::mCreatePollFragment.isInitialized) {
            mCreatePollFragment = CreatePostPollFragment()
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.poll_fragment_container,
                    mCreatePollFragment!!,
                    CREATE_POLL_FRAGMENT_TAG
                )
                .commit()
        }
        draftBottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
        attachmentBottomSheetBehaviour!!.state = BottomSheetBehavior.STATE_HIDDEN
        findViewById<FrameLayout>(R.id.poll_fragment_container).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.post_fragment_container).visibility = View.GONE
        currentState = ScreenState.POLLS
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val inputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }
        getCreatePollFragment()?.requestFocus()
    }

    /**
     * A null path means nothing was recorded, and the recorder is left open.
     */
    override fun onAudioRecorded(path: Uri?) {
        if (path != null) {
            getReshareFragment()?.processChosenFile(path)
            getReshareFragment()?.setUpRecyclerViewForListingAttachment()
            getReshareFragment()?.closeAudioRecorder()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the attachment screen with this request code, RESULT_OK and
        // ATTACHMENT_UPDATED_KEY are used. A cancel or a missing extra leaves the fragment's lists
        // as they were.
        if (requestCode == ATTACHMENT_REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getSerializableExtra(
                AddAttachmentPostActivity.Companion.ATTACHMENT_UPDATED_KEY
            ) != null
        ) {
            val listTempInitial = ArrayList<InstructionModel>()
            val listTemp = ArrayList<InstructionModel>()
            val modelList =
                data.getSerializableExtra(AddAttachmentPostActivity.Companion.ATTACHMENT_UPDATED_KEY) as ArrayList<InstructionModel?>?
            if (modelList != null) {
                // Attachments without a file id are new; the others were already uploaded
                for (instructionModel in modelList) {
                    if (instructionModel != null) {
                        if (instructionModel.fid == 0) {
                            listTemp.add(instructionModel)
                        } else {
                            listTempInitial.add(instructionModel)
                        }
                    }
                }
                // Already uploaded and new attachments go to the fragment as two separate lists;
                // null entries are dropped.
                getReshareFragment()?.updatePreloadedAttachmentList(listTempInitial)
                getReshareFragment()?.updateAttachmentList(listTemp)
            }
        }
    }

    /**
     * Description texts take the site whitelist terms and fall back to English words when no site
     * info is loaded. Views must be found before setUpListener attaches listeners and before
     * addAttachmentBottomSheet notifies the adapter. Both sheets start hidden.
     */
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
        val students = if (info != null) info.whitelistTerms["!Students"] else "Students"
        // A null postType, or any type other than THOUGHT or QUESTION, falls through to the final
        // else branch and gets the "!Homework" term.
        if (postType == Contract.PostType.THOUGHT) {
            val thought = if (info != null) info.whitelistTerms["!Thought"] else "Thought"
            txtAnnounceDesc.text = getString(R.string.annoucement_desc, thought)
        }else if (postType == Contract.PostType.QUESTION){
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
        // Tapping the dim overlay dismisses whichever sheet is open.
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
        draftBottomSheetBehaviour = BottomSheetBehavior.from(draftBottomSheet)
        draftBottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
        ivBottomSheetArrow = findViewById(R.id.iv_bottomsheet_arrow)
        //setting data in the attachment recycler view

        addAttachmentRecyclerView = findViewById(R.id.add_attachment_recycler)
        // The adapter is given mListAddAttachment while it is still empty.
        // addAttachmentBottomSheet fills that list later and then notifies the adapter.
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

        // View.setOnScrollChangeListener exists only from API 23, so on older devices the arrow
        // icon is not updated while the sheet scrolls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            bottomSheetAttachment.setOnScrollChangeListener(object: View.OnScrollChangeListener{
                override fun onScrollChange(
                    v: View?,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    // Shows the upward arrow while the content is taller than the sheet, and the
                    // downward arrow once it fits.
                    if (canScroll(bottomSheetAttachment))
                        ivBottomSheetArrow.setImageResource(R.drawable.ic_upward_arrow)
                    else
                        ivBottomSheetArrow.setImageResource(R.drawable.ic_downward_arrow)
                }

            })
        }
        attachmentBottomSheetBehaviour = BottomSheetBehavior.from(bottomSheetAttachment)
        // setUpListener and addAttachmentBottomSheet need every view found above, and setUpTitle
        // needs the title views, so these calls run last.
        setUpListener()
        addAttachmentBottomSheet()
        setUpTitle()
        attachmentBottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN

    }

    /**
     * True when the first child plus the vertical padding is taller than the scroll view. Example:
     * a 600 px view with 16 px padding at top and bottom and a 580 px child gives 612 > 600, so it
     * can scroll.
     */
    private fun canScroll(scrollView: NestedScrollView): Boolean {
        val child: View = scrollView.getChildAt(0)
        return scrollView.height < (child.height + scrollView.paddingTop) + scrollView.paddingBottom
    }

    /**
     * Sets data.postType and every type-specific text, using the whitelist term for the current
     * postType or the English word when there is no site info. Any other value, including null,
     * changes nothing. Called from initViews, and again from onUpdateEditData when the post type
     * changes.
     */
    private fun setUpTitle() {
        val info = App.getInstance().pvtSiteInfo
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
     * Looks the fragment up by tag on each access instead of using mCreatePostFragment. It yields
     * the instance the fragment manager holds, or null before the add transaction has executed.
     */
    private val reshareFragment: ReshareFragment?
        get() {
            val fragment = supportFragmentManager.findFragmentByTag(CREATE_POST_FRAGMENT_TAG)
            if (fragment is ReshareFragment) {
                return fragment
            }
            return null
        }

    /**
     * Non-private accessor to the same lookup, for other classes in the module.
     */
    internal fun getReshareFragment(): ReshareFragment? {
        return reshareFragment
    }

    /**
     * Callback for PermissionHandler that maps the request code back to the matching fragment
     * action. Unknown codes do nothing.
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

    /**
     * The four checkers differ only in which PermissionHandler check they call. The callback
     * receives the request code and passes it to openAttachment.
     */
    private fun checkStoragePermission(requestCode: Int) {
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

    /**
     * The delayed transition animates every layout change made to the content view in this frame.
     * That includes the container visibility changes that onLoadPollFragment makes right after
     * this call.
     */
    private fun setUpViewForPollFragment() {
        val transition = AutoTransition()
        transition.duration = AUTO_TRANSITION_DURATION
        TransitionManager.beginDelayedTransition(findViewById<ViewGroup>(android.R.id.content), transition)
        txtTitle.text = getString(R.string.create_poll)
        txtPost.text = getString(R.string.done)
        btnPollSettings.visibility = View.VISIBLE
    }

    /**
     * Restores the editor toolbar. Poll settings are hidden, the title is built as "New " plus the
     * type term, and the post button reads schedule or post to match the schedule switch.
     */
    private fun setUpViewForContent() {
        val transition = AutoTransition()
        transition.duration = AUTO_TRANSITION_DURATION
        TransitionManager.beginDelayedTransition(findViewById<ViewGroup>(android.R.id.content), transition)
        btnPollSettings.visibility = View.GONE
        val info = App.getInstance().pvtSiteInfo
        txtTitle.text = "New " + if (postType === Contract.PostType.QUESTION) {
            if (info != null) info.whitelistTerms["!Question"] else getString(R.string.question)
        } else if (postType === Contract.PostType.HOMEWORK) {
            if (info != null) info.whitelistTerms["!Homework"] else getString(R.string.homework)
        } else {
            if (info != null) info.whitelistTerms["!Thought"] else getString(R.string.thought)
        }
        txtPost.text =
            if (scheduleSwitch.isChecked) getString(R.string.schedule) else getString(R.string.post)
    }

    /**
     * Called for the expanded attachment sheet: the arrow points down, the overlay dims the editor
     * and the keyboard is hidden.
     */
    fun attachmentBottomSheetStateExpanded() {
        ivBottomSheetArrow.setImageResource(R.drawable.ic_downward_arrow)
        overlay.visibility = View.VISIBLE
        Utils.hideKeyboard(this)
    }

    fun attachmentBottomSheetStateCollapsed() {
        ivBottomSheetArrow.setImageResource(R.drawable.ic_upward_arrow)
        overlay.visibility = View.GONE
    }

    fun attachmentBottomSheetStateHiddenHalfExpanded() {
        overlay.visibility = View.GONE
        ivBottomSheetArrow.setImageResource(R.drawable.ic_upward_arrow)
    }

    /*===========Called when keyboard is shown============*/
    private fun onKeyboardShown() {
        reshareFragment?.onKeyboardShown()
    }

    /*==========Called when keyboard is hidden===========*/
    private fun onKeyBoardHidden() {
        reshareFragment?.onKeyboardHidden()
    }

    private fun setUpListener() {
        // Keyboard events are only registered when the orientation at setup is not landscape. They
        // are forwarded to the fragment through onKeyboardShown and onKeyBoardHidden.
        if (resources != null && resources.configuration != null && resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            KeyboardVisibilityEvent.setEventListener(this) {
                if (it) {
                    onKeyboardShown()
                } else {
                    onKeyBoardHidden()
                }
            }
        }

        // The overlay follows the draft sheet. It is gone when the sheet is hidden, and shown with
        // the keyboard closed when the sheet is half or fully expanded. The dragging, settling and
        // collapsed states leave it unchanged.
        draftBottomSheetBehaviour.setBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN -> overlay.visibility =
                        FrameLayout.GONE
                    BottomSheetBehavior.STATE_HALF_EXPANDED, BottomSheetBehavior.STATE_EXPANDED -> {
                        Utils.hideKeyboard(this@ReshareActivity);
                        overlay.visibility =
                            FrameLayout.VISIBLE
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        // In the poll pane the button acts as Done: the poll fragment gets setUpEditorFunction,
        // and onBackPressed runs its poll branch. Otherwise it validates the post as scheduled or
        // immediate, depending on the schedule switch.
        txtPost.setOnClickListener {
            if (currentState == ScreenState.POLLS) {
                var pollFragment = getCreatePollFragment()
                pollFragment?.setUpEditorFunction()
                onBackPressed()
            } else {
                if (scheduleSwitch.isChecked)
                    validatePostDetails(PostOption.SCHEDULE_POST)
                else
                    validatePostDetails(PostOption.POST_NOW)
            }
        }

        btnPollSettings.setOnClickListener {
            // Poll settings open as a dialog at the top of the window, without dimming the screen
            // behind it.
            val dialog = PollSettingsDialog(this)
            dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialog.window?.setGravity(Gravity.TOP)
            dialog.window?.attributes?.windowAnimations = R.style.DialogTheme
            dialog.show()
        }

        ivBack.setOnClickListener {
            onBackPressed()
        }

        // Switching schedule on retitles the screen to its schedule form, relabels the button and
        // hides the attachment sheet through onAttachmentBottomSheet. Switching it off restores
        // the new-post texts. The fragment is told the new state either way.
        scheduleSwitch.setOnCheckedChangeListener { _, isChecked ->
            val siteInfo = App.getInstance().pvtSiteInfo
            val transition: Transition = AutoTransition()
            transition.setDuration(AUTO_TRANSITION_DURATION)
            scheduleSwitchStateChecked = isChecked
            TransitionManager.beginDelayedTransition(findViewById(android.R.id.content), transition)
            if (isChecked) {
                when (postType) {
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
            getReshareFragment()?.setUpViewForSchedule(isChecked)
        }

        // A draft goes through the same validation. When that succeeds, proceedToCreatePost leaves
        // the screen; on failure the error dialog shows and the draft sheet is hidden.
        saveDraftContainer.setOnClickListener {
            validatePostDetails(PostOption.DRAFT_POST)
            draftBottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
        }

        // Discard hides the sheet and finishes without saving anything or setting a result.
        discardPostContainer.setOnClickListener {
            draftBottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
            finish()
        }

        continueEditingContainer.setOnClickListener {
            draftBottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
        }

        ivBottomSheetArrow.setOnClickListener {
            // The arrow expands the attachment sheet from the collapsed state and collapses it
            // from any other state.
            toggleAttachmentBottomSheet(this, it)
        }

        // Each switch listener hands its new state to the matching companion handler. That handler
        // may change other switches and so trigger their listeners in turn.
        announcementSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            announcementSwitch.isChecked = isChecked
            onAnnouncementSwitchChanged(this, buttonView, isChecked)
        }

        sendNotificationSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            sendNotificationSwitch.isChecked = isChecked
            onSendNotificationSwitchChanged(this, buttonView, isChecked)
        }

        emailNotificationSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            emailNotificationSwitch.isChecked = isChecked
            onEmailNotificationSwitchChanged(this, buttonView, isChecked)
        }

        commentRestrictedSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            commentRestrictedSwitch.isChecked = isChecked
            onCommentRestrictedSwitchChanged(this, buttonView, isChecked)
        }

        lockCommentSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            lockCommentSwitch.isChecked = isChecked
            onLockCommentSwitchChanged(this, buttonView, isChecked)
        }

        hideCommentSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            hideCommentSwitch.isChecked = isChecked
            onHideCommentSwitchChanged(this, buttonView, isChecked)
        }

        anonymousSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            anonymousSwitch.isChecked = isChecked
            onAnonymousSwitchChanged(this, buttonView, isChecked)
        }
    }

    //  Layout: Addattachment bottomShet
    fun addAttachmentBottomSheet() {
        // Builds the rows in a fixed order that onItemClickListener depends on. Six fixed rows
        // come first. Google Drive follows only when site info exists and its gapps setting, the
        // app's gapps config and its token picker flag are all true. OneDrive comes last when
        // enabled, giving six to eight rows.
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
            if (app.pvtSiteInfo.gapps_config_settings) {
                if (app.gAppsConfigSettings) {
                    if (app.gAppsTokenPicker) {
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
            // Only the title and fid are copied into the rows the adapter shows.
            val instructionModel = InstructionModel()
            instructionModel.title = mListAddAttachmentStr[i].title
            instructionModel.fid = mListAddAttachmentStr[i].fid
            mListAddAttachment.add(instructionModel)
        }

        //notify adapter for updating GUI
        addAttachmentAdapter.notifyDataSetChanged()
    }


    /**
     * Starts from the site-level permissions, then reads each selected classroom's permission
     * JSON. The first pass only ever sets the four option flags to true, so a flag set earlier is
     * not cleared here. Parse or cast failures are ignored for each classroom separately.
     */
    private fun getUserPermissions() {
        val instance = App.getInstance()
        canPostToMultiple = instance.getSitePermission("allow multiple group post", false)
        canPostHomework = instance.getSitePermission("create homework thought", false)

        reshareFragment?.getSelectedClassroom()?.forEach {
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
        // Second pass, for homework. Each classroom whose map has the key overwrites
        // canPostHomework, and break only ends that classroom's entry loop. Example: classrooms
        // granting true, false, true leave it true, because the last classroom with the key
        // decides.
        reshareFragment?.getSelectedClassroom()?.forEach {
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

    /**
     * Validation of posts before sending to server
     */
    private fun validatePostDetails(postOption: PostOption) {
        // Refreshes the permissions, then copies every switch into data before any check. Even a
        // failed validation therefore leaves data holding the current switch states.
        Utils.hideKeyboard(this@ReshareActivity)
        getUserPermissions()
        data?.isAnonymous = anonymousSwitch.isChecked
        if (data?.isAnonymous != null) {
            if (data!!.isAnonymous) Utils.trackingEvents(
                "post_share",
                "set_anonymous",
                "post",
                null
            )
        }
        data?.isAnnouncement = announcementSwitch.isChecked
        data?.announcementEmail = emailNotificationSwitch.isChecked
        data?.announcementNotification = sendNotificationSwitch.isChecked
        data?.commentsRestricted = commentRestrictedSwitch.isChecked
        data?.lockComments = lockCommentSwitch.isChecked
        data?.hideComments = hideCommentSwitch.isChecked
        // At least one classroom must be selected. The fragment is asserted non-null here.
        val classrooms: ArrayList<Classroom> = getReshareFragment()!!.getSelectedClassroom()
        if (classrooms.size < 1) {
            CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.NO_CLASSROOMS)
                .show(supportFragmentManager, null)
            return
        }
        for (classroom: Classroom in classrooms) {
            // Classrooms without permissions are not validated
            if (classroom.permissions == null || classroom.permissions.isEmpty()) continue
            // Each selected option must be present and true in every classroom that has
            // permissions. The first failing check shows its error dialog and stops validation.
            val perm: Map<String, Any> = App.objectMapper.readValue(
                classroom.permissions,
                object : TypeReference<Map<String, Any>>() {}
            )
            if (!perm.containsKey("create thought")) {
                CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.PERM_POST)
                    .show(supportFragmentManager, null)
                return
            }
            if (!(perm.getValue("create thought") as Boolean)) {
                CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.PERM_POST)
                    .show(supportFragmentManager, null)
                return
            }
            // The chosen classroom set is rebuilt from all selected classrooms' ids, holding only
            // the id as nid.
            val set = HashSet<com.elvalix.android.app.json.model.Classroom>()
            for (classroom1: Classroom in classrooms) {
                val classroomPojo = com.elvalix.android.app.json.model.Classroom()
                classroomPojo.nid = classroom1.id
                set.add(classroomPojo)
            }
            data!!.chosenClassrooms = set
            // canPostHomework becomes true only if every selected classroom's permissions text
            // contains one of the two strings. The first classroom containing neither sets it
            // false and stops the loop. The test is a substring search of the raw JSON text.
            for (classroom1: Classroom in classrooms) {
                if (classroom1.permissions != null && classroom1.permissions!!.contains("create homework")) {
                    canPostHomework = true
                } else if (classroom1.permissions != null && classroom1.permissions!!
                        .contains("create homework thought")
                ) {
                    canPostHomework = true
                } else {
                    canPostHomework = false
                    break
                }
            }
            if (data!!.postType == Contract.PostType.HOMEWORK && !canPostHomework) {
                CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.PERM_POST_HOMEWORK)
                    .show(supportFragmentManager, null)
                return
            }
            if (data?.isAnnouncement != null) {
                if (data!!.isAnnouncement) {
                    if (!perm.containsKey("send thought as announcement")) {
                        CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.PERM_ANNOUNCEMENT)
                            .show(supportFragmentManager, null)
                        return
                    }
                    if (!(perm.getValue("send thought as announcement") as Boolean)) {
                        CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.PERM_ANNOUNCEMENT)
                            .show(supportFragmentManager, null)
                        return
                    }
                }
            }
            if (data?.lockComments != null) {
                if (data!!.lockComments) {
                    if (!perm.containsKey("limit access to thought comments")) {
                        CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.PERM_LOCK_COMMENTS)
                            .show(supportFragmentManager, null)
                        return
                    }
                    if (!(perm.getValue("limit access to thought comments") as Boolean)) {
                        CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.PERM_LOCK_COMMENTS)
                            .show(supportFragmentManager, null)
                        return
                    }
                }
            }
            if (data?.hideComments != null) {
                if (data!!.hideComments) {
                    if (!perm.containsKey("hide access to thought comments")) {
                        CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.PERM_HIDE_COMMENTS)
                            .show(supportFragmentManager, null)
                        return
                    }
                    if (!(perm.getValue("hide access to thought comments") as Boolean)) {
                        CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.PERM_HIDE_COMMENTS)
                            .show(supportFragmentManager, null)
                        return
                    }
                }
            }
            if (data?.isAnonymous != null) {
                if (data!!.isAnonymous) {
                    if (!perm.containsKey("create thought anonymously")) {
                        CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.PERM_ANONYMOUS)
                            .show(supportFragmentManager, null)
                        return
                    }
                    if (!(perm.getValue("create thought anonymously") as Boolean)) {
                        CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.PERM_ANONYMOUS)
                            .show(supportFragmentManager, null)
                        return
                    }
                }
            }
        }
        // Posting to more than one classroom needs the site permission read into
        // canPostToMultiple.
        if (classrooms.size > 1 && !canPostToMultiple) {
            CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.PERM_POST_MULTIPLE)
                .show(supportFragmentManager, null)
            return
        }
        if (classrooms.size > 1 && !canPostToMultiple) {
            if (postOption === PostOption.DRAFT_POST) {
                CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.POST_MULTIPLE_DRAFT)
                    .show(supportFragmentManager, null)
                return
            } else if (postOption === PostOption.SCHEDULE_POST) {
                CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.POST_MULTIPLE_SCHEDULE)
                    .show(supportFragmentManager, null)
                return
            }
        }
        if (data?.postType != null) {
            if (data!!.postType == Contract.PostType.HOMEWORK && !canPostHomework) {
                CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.PERM_POST_HOMEWORK)
                    .show(supportFragmentManager, null)
                return
            }
        }
        // A poll needs at least two options, so exactly one is rejected; zero or null means there
        // is no poll.
        if (data?.poll_options != null) {
            if (data!!.poll_options!!.size == 1) {
                CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.POLL_ONLY_ONE_OPTION)
                    .show(supportFragmentManager, null)
                return
            }
        }
        // Attachments are recomputed from the fragment so the emptiness checks below count the
        // current ones.
        val content: String? = getReshareFragment()?.getContentFromRichTextEditor()
        data?.attachments = getAttachmentsForPostData()
        // With a poll, text is required even if attachments exist. trim with it <= ' ' strips
        // spaces and control characters.
        if (data?.poll_options != null) {
            if (data!!.poll_options!!.size > 0) {
                if (content == null) {
                    CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.EMPTY_TEXT)
                        .show(supportFragmentManager, null)
                    return
                } else {
                    if (TextUtils.isEmpty(content.trim { it <= ' ' })) {
                        CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.EMPTY_TEXT)
                            .show(supportFragmentManager, null)
                        return
                    }
                }
            }
        }
        // Without a poll, a post needs either non-blank text or at least one attachment.
        if (content == null) {
            if (data != null) {
                if (data!!.attachments!!.size == 0) {
                    CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.EMPTY_TEXT)
                        .show(supportFragmentManager, null)
                    return
                }
            }
        }
        if (TextUtils.isEmpty(content?.trim { it <= ' ' })) {
            if (data != null) {
                if (data!!.attachments!!.size == 0) {
                    CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.EMPTY_TEXT)
                        .show(supportFragmentManager, null)
                    return
                }
            }
        }

        data?.postText = content?.trim { it <= ' ' }

        // Replace the discussion mention with the discussion id
        if (data?.discussionTitle != null && data?.postText!!.contains(data?.discussionTitle!!)) {
            // With ignoreCase false, only exact matches of "@" plus the title are replaced, and
            // every occurrence is replaced by the discussion id.
            data?.postText = data!!.postText!!.replace(
                "@" + data!!.discussionTitle!!, data?.discussionId!!,
                false
            )
        }
        // Homework needs a due date, and also a due time unless it is marked all day; zero means
        // the value is not set.
        if (data?.postType === Contract.PostType.HOMEWORK) {
            if (data!!.homework_dueDate == 0L) {
                CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.DEADLINE)
                    .show(supportFragmentManager, null)
                return
            } else if (data!!.homework_dueTime == 0L && !data!!
                    .isAllDay
            ) {
                CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.DEADLINE_TIME)
                    .show(supportFragmentManager, null)
                return
            }
        }
        // A scheduled post needs a date and a time. When the date is today, the time must be at
        // least ten minutes after the current minute. Example: at 14:03:27 the base becomes
        // 14:03:00, the limit is 14:13:00, and schedule_dueTime is compared with that instant in
        // milliseconds.
        if (postOption === PostOption.SCHEDULE_POST) {
            val min = Calendar.getInstance()
            min.set(Calendar.SECOND, 0)
            min.set(Calendar.MILLISECOND, 0)
            val futureDate = Date(min.timeInMillis + (10 * 60 * 1000))
            if (data != null) {
                if (data!!.schedule_dueDate == 0L) {
                    CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.SCHEDULE_DEADLINE)
                        .show(supportFragmentManager, null)
                    return
                } else if (data!!.schedule_dueTime == 0L) {
                    CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.SCHEDULE_DEADLINE_TIME)
                        .show(supportFragmentManager, null)
                    return
                } else {
                    // Only day, month and year are compared, so a date on any other day skips the
                    // time check.
                    val date: Calendar = Utils.getCalendar(data?.schedule_dueDate)
                    date[Calendar.HOUR_OF_DAY] = 0
                    date[Calendar.MINUTE] = 0
                    date[Calendar.SECOND] = 0
                    date[Calendar.MILLISECOND] = 0
                    val todayDate: Calendar = Utils.getCalendar(null)
                    todayDate[Calendar.HOUR_OF_DAY] = 0
                    todayDate[Calendar.MINUTE] = 0
                    todayDate[Calendar.SECOND] = 0
                    todayDate[Calendar.MILLISECOND] = 0
                    if (date[Calendar.DAY_OF_MONTH] == todayDate[Calendar.DAY_OF_MONTH] &&
                        date[Calendar.MONTH] == todayDate[Calendar.MONTH] &&
                        date[Calendar.YEAR] == todayDate[Calendar.YEAR]
                    ) {
                        if (data != null) {
                            if (data!!.schedule_dueTime < futureDate.time) {
                                CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.SCHEDULE_DEADLINE_TIME_VALIDATION)
                                    .show(supportFragmentManager, null)
                                return
                            }
                        }
                    }
                }
            }
        }

        // Reached only when every check has passed.
        proceedToCreatePost(postOption)
    }

    //create new post attachments list
    private fun getAttachmentsForPostDataUploded(): ArrayList<HashMap<Int, Any>> {
        val attachments = ArrayList<HashMap<Int, Any>>()
        if (reshareFragment != null) {
            for (attachmentModel in reshareFragment!!.getAttachmentList()) {
                if (attachmentModel.fileMime == "material") {
                    // material attachments are skipped
                } else if (attachmentModel.fileMime == "onedrive") {
                    val attachedFile = HashMap<Int, Any>()
                    attachedFile[2] = attachmentModel.oneDriveModel.link
                    attachedFile[6] = attachmentModel.oneDriveModel.getmName()
                    attachedFile[3] = attachmentModel.oneDriveModel.getmSize()
                    val ext = FileUtils.getExtension(attachmentModel.href)
                    attachedFile[1] = Contract.Attachment.ONEDRIVE
                    attachments.add(attachedFile)
                } else if (attachmentModel.fileMime == "gdrive") {
                    val attachedFile = HashMap<Int, Any>()
                    val data = App.objectMapper.writeValueAsString(
                            attachmentModel.googleDriveModel)
                    attachedFile[7] = data
                    attachedFile[1] = Contract.Attachment.GDRIVE
                    attachments.add(attachedFile)
                } else if (attachmentModel.fileMime == "link") {
                    val attachedFile = HashMap<Int, Any>()
                    attachedFile[4] = attachmentModel.previewLinkModel.href
                    attachedFile[1] = Contract.Attachment.LINK
                    if (attachmentModel.previewLinkModel != null) {
                        if (attachmentModel.previewLinkModel.title != null) attachedFile[14] = attachmentModel.previewLinkModel.title
                        if (attachmentModel.previewLinkModel.thumbnail != null) attachedFile[12] = attachmentModel.previewLinkModel.thumbnail
                        if (attachmentModel.previewLinkModel.description != null) attachedFile[13] = attachmentModel.previewLinkModel.description
                    }
                    attachments.add(attachedFile)
                } else if (attachmentModel.alreadyUploaded != null && attachmentModel.alreadyUploaded!!) {
                    val file = File(attachmentModel.href)
                    val attachedFile = HashMap<Int, Any>()
                    attachedFile[2] = attachmentModel.href
                    if (attachmentModel.s3FilePath != null) {
                        attachedFile[11] = attachmentModel.s3FilePath
                    }
                    attachedFile[3] = FileUtils.getReadableFileSize(file.length().toInt())
                    val ext = FileUtils.getExtension(attachmentModel.href)
                    val type = if (!TextUtils.isEmpty(ext)) Utils.getAttachmentCategory(ext) else null
                    attachedFile[1] = type!!
                    attachments.add(attachedFile)
                }
            }
        }
        return attachments
    }

    //create new post attachments list
    private fun getAttachmentsForPostData(): ArrayList<HashMap<Int, Any>> {
        // Builds the new-attachment entries sent with the post as maps keyed by small integers,
        // with the Contract.Attachment type always under key 1. OneDrive, Google Drive and link
        // entries carry their remote data. Local files carry the path, a readable size and a
        // category from the extension. Entries marked already uploaded are left out here.
        val attachments = ArrayList<HashMap<Int, Any>>()
        if (reshareFragment != null) {
            for (attachmentModel in reshareFragment!!.getAttachmentList()) {
                if (attachmentModel.fileMime == "material") {
                    // material attachments are skipped
                } else if (attachmentModel.fileMime == "onedrive") {
                    val attachedFile = HashMap<Int, Any>()
                    attachedFile[2] = attachmentModel.oneDriveModel.link
                    attachedFile[6] = attachmentModel.oneDriveModel.getmName()
                    attachedFile[3] = attachmentModel.oneDriveModel.getmSize()
                    val ext = FileUtils.getExtension(attachmentModel.href)
                    attachedFile[1] = Contract.Attachment.ONEDRIVE
                    attachments.add(attachedFile)
                } else if (attachmentModel.fileMime == "gdrive") {
                    val attachedFile = HashMap<Int, Any>()
                    val data = App.objectMapper.writeValueAsString(
                            attachmentModel.googleDriveModel)
                    attachedFile[7] = data
                    attachedFile[1] = Contract.Attachment.GDRIVE
                    attachments.add(attachedFile)
                } else if (attachmentModel.fileMime == "link") {
                    val attachedFile = HashMap<Int, Any>()
                    attachedFile[4] = attachmentModel.previewLinkModel.href
                    attachedFile[1] = Contract.Attachment.LINK
                    if (attachmentModel.previewLinkModel != null) {
                        if (attachmentModel.previewLinkModel.title != null) attachedFile[14] = attachmentModel.previewLinkModel.title
                        if (attachmentModel.previewLinkModel.thumbnail != null) attachedFile[12] = attachmentModel.previewLinkModel.thumbnail
                        if (attachmentModel.previewLinkModel.description != null) attachedFile[13] = attachmentModel.previewLinkModel.description
                    }
                    attachments.add(attachedFile)
                } else {
                    if (attachmentModel.alreadyUploaded != null && attachmentModel.alreadyUploaded!!) {
                        continue
                    }
                    // File.length() returns 0 for a path that does not exist, and that 0 is what
                    // gets formatted as the size.
                    val file = File(attachmentModel.href)
                    val attachedFile = HashMap<Int, Any>()
                    attachedFile[2] = attachmentModel.href
                    attachedFile[3] = FileUtils.getReadableFileSize(file.length().toInt())
                    val ext = FileUtils.getExtension(attachmentModel.href)
                    val type = if (!TextUtils.isEmpty(ext)) Utils.getAttachmentCategory(ext) else null
                    attachedFile[1] = type!!
                    attachments.add(attachedFile)
                }
            }
        }
        return attachments
    }

    /**
     * Forwards the URL check result to the fragment's link style, if both the fragment and its
     * link style are present.
     */
    fun insertUrlValidCheck(value: Boolean) {
        reshareFragment?.getLinkStyle()?.insertUrlValidCheck(value)
    }

    /**
     * Maps each selected classroom to a json-model Classroom that holds only its id as nid. It is
     * empty when the fragment is absent.
     */
    private val classroomListForPostData: HashSet<com.elvalix.android.app.json.model.Classroom>

        private get() {
            val classrooms = HashSet<com.elvalix.android.app.json.model.Classroom>()
            if (reshareFragment != null) {
                for (pojo in reshareFragment!!.getSelectedClassroom()) {
                    val classroom = com.elvalix.android.app.json.model.Classroom()
                    classroom.nid = pojo.id
                    classrooms.add(classroom)
                }
            }
            return classrooms
        }

    /**
     * Describes attachments that already exist on the server. Drive and file entries are referred
     * to by fid under key 8 with a name under key 6, and links only by href. For files the type
     * comes from fileMime, and anything other than image, audio or video is sent as FILE.
     */
    private val preLoadedAttachmentsForPostData: ArrayList<HashMap<Int, Any>>

        private get() {
            val attachments = ArrayList<HashMap<Int, Any>>()
            if (reshareFragment != null) {
                for (attachmentModel in reshareFragment!!.getPreloadedAttachmentList()) {
                    if (attachmentModel.fileMime == "material") {
                        // material attachments are skipped
                    } else if (attachmentModel.fileMime == "onedrive") {
                        val attachedFile = HashMap<Int, Any>()
                        attachedFile[8] = attachmentModel.fid.toString()
                        attachedFile[6] = attachmentModel.oneDriveModel.getmName()
                        attachedFile[1] = Contract.Attachment.ONEDRIVE
                        attachments.add(attachedFile)
                    } else if (attachmentModel.fileMime == "gdrive") {
                        val attachedFile = HashMap<Int, Any>()
                        attachedFile[8] = attachmentModel.fid.toString()
                        attachedFile[6] = attachmentModel.googleDriveModel.name
                        attachedFile[1] = Contract.Attachment.GDRIVE
                        attachments.add(attachedFile)
                    } else if (attachmentModel.fileMime == "link") {
                        val attachedFile = HashMap<Int, Any>()
                        attachedFile[4] = attachmentModel.previewLinkModel.href
                        attachedFile[1] = Contract.Attachment.LINK
                        attachments.add(attachedFile)
                    } else {
                        val attachedFile = HashMap<Int, Any>()
                        attachedFile[8] = attachmentModel.fid.toString()
                        attachedFile[6] = attachmentModel.title
                        val ext = FileUtils.getExtension(attachmentModel.href)
                        if (attachmentModel.fileMime == "image") attachedFile[1] = Contract.Attachment.IMAGE else if (attachmentModel.fileMime == "audio") attachedFile[1] = Contract.Attachment.AUDIO else if (attachmentModel.fileMime == "video") attachedFile[1] = Contract.Attachment.VIDEO else attachedFile[1] = Contract.Attachment.FILE
                        attachments.add(attachedFile)
                    }
                }
            }
            return attachments
        }

    //proceedToCreatePost hands the post data to the create post worker
    private fun proceedToCreatePost(option: PostOption) {
        // Fills the last fields of data before the connectivity check: the option title, the
        // classroom set, the existing attachments and the new ones. Data is therefore complete
        // even when sending stops for lack of internet.
        if (data != null) data!!.postOption = option.title
        if (data != null) data!!.chosenClassrooms = classroomListForPostData
        if (data != null) data!!.attachments = getAttachmentsForPostData()
        data!!.setOldAttachments(preLoadedAttachmentsForPostData)
        data!!.attachments = getAttachmentsForPostData()
        // Without a connection, a toast is shown and the screen stays open, so posting can be
        // retried.
        if (!App.getInstance().isInternetConnected) {
            ViewUtils.showToast(Toast.makeText(this, resources.getString(R.string.no_internet), Toast.LENGTH_SHORT), 1)
            return
        }
        if (data == null) {
            return
        }
        // The whole post travels to the worker as JSON in the work Data under postData, with type
        // reshare_post. WorkManager caps Data at a fixed byte size and rejects larger payloads
        // when it is built.
        val workerData = Data.Builder().putString("postData", App.objectMapper.writeValueAsString(data)).putString("type", "reshare_post").build()

        FileUploadWorkerUtils.startCreatePostWorker(this, workerData)
        // This default covers any option that is none of the three below.
        var postToast = Toast.makeText(this, R.string.toast_creating_post, Toast.LENGTH_LONG)
        if (option == PostOption.POST_NOW) {
            postToast = Toast.makeText(this, R.string.toast_creating_post, Toast.LENGTH_LONG)
        } else if (option == PostOption.DRAFT_POST) {
            postToast = Toast.makeText(this, R.string.toast_draft_post, Toast.LENGTH_LONG)
        } else if (option == PostOption.SCHEDULE_POST) {
            postToast = Toast.makeText(this, R.string.toast_schedule_post, Toast.LENGTH_LONG)
        }
        // Posts started from the share flow get a centered toast. Both paths show the toast
        // through ViewUtils with the same second argument.
        if (post_share_click) {
            postToast.setGravity(Gravity.CENTER, 0, 0)
            ViewUtils.showToast(postToast, 0)
        } else {
            ViewUtils.showToast(postToast, 0)
        }
        // The send and the lower-cased post type are always tracked. The anonymous, announcement
        // and comment restriction events follow only when those options are set.
        Utils.trackingEvents("post_share", "tap_send", "post", null)
        Utils.trackingEvents("post_share", "set_post_type", data!!.postType.toString().lowercase(Locale.US), null)
        if (data!!.isAnonymous) {
            Utils.trackingEvents("post_share", "set_anonymous", "post", null)
        }
        // The announcement event labels the channel: both, email, notification, or an empty label
        // when neither switch is on.
        if (data!!.isAnnouncement) {
            val emailOrNot = if (data!!.announcementEmail && data!!.announcementNotification) {
                "both"
            } else if (data!!.announcementEmail) {
                "email"
            } else {
                if (data!!.announcementNotification) "notification" else ""
            }
            Utils.trackingEvents("post_share", "set_announcement", emailOrNot, null)
        }
        if (data!!.lockComments || data!!.hideComments) {
            Utils.trackingEvents("post_share", "set_comment_restriction", null, null)
        }
        exitApp()
    }

    private fun exitApp() {
        // In the share flow the flag is cleared and MainActivity is brought forward with an exit
        // extra. CLEAR_TOP removes activities above an existing MainActivity, and SINGLE_TOP
        // delivers the intent to it instead of creating a new one. Otherwise the caller gets
        // RESULT_OK and this activity finishes.
        if (post_share_click) {
            post_share_click = false
            val intent2 = Intent(this, MainActivity::class.java)
            intent2.putExtra("exit", "exit")
            intent2.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent2)
        } else {
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }
    }

    /**
     * Read-only view of data for other classes.
     */
    val postData: CreateNewPostActivity.NewPostData?
        get() = data

    /**
     * The poll fragment while it is attached, for the poll dialogs.
     */
    internal val createPollFragment: CreatePostPollFragment?
        get() = getCreatePollFragment()

    /**
     * Returns the poll fragment only while one is registered under the tag, has the right type and
     * is added. Otherwise it returns null, and the poll calls in this class then skip.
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
     * Returns zero when no fragment is attached.
     */
    fun getOtherAttachmentsAdded(): Int {
        val fragment = reshareFragment
        return fragment?.getOtherAttachmentsAdded() ?: 0
    }



    private fun showAnonymousClassroomPopup(): Boolean {
        // Collects the checked selected classrooms whose permission JSON lacks anonymous posting
        // or sets it false; classrooms with null or empty permissions are not listed. With none
        // listed, it returns false and shows nothing. Otherwise it shows a dialog listing them and
        // returns true, which tells the caller to turn the switch back off.
        val classroomList = ArrayList<Classroom>()
        for (classroom in reshareFragment!!.getSelectedClassroom()) {
            if (classroom.isChecked) {
                val typeRef = object : TypeReference<Map<String, Boolean>>() {}
                val permissions = classroom.permissions
                if (permissions != null) {
                    if (permissions.isEmpty()) {
                        continue
                    }
                    val map: Map<String, Boolean> = App.objectMapper.readValue(classroom.permissions, typeRef)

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
        // alertDialog is declared before the dismiss listener so that the lambda can capture it.
        // The lambda reads the variable at click time, after create() has assigned it.
        var alertDialog: AlertDialog? = null
        val context = this@ReshareActivity
        val view = LayoutInflater.from(context).inflate(R.layout.anonymous_classroom_popup, null)
        val classRoomListAdapter = ClassroomSharePostAdapter(context, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.classroom_recycler)
        val pvtSiteInfo = App.getInstance().pvtSiteInfo
        // The classroom term comes from the site whitelist when present, and from the English word
        // otherwise.
        val classroom = if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms.containsKey("!Classrooms")) pvtSiteInfo.whitelistTerms["!Classrooms"] as String else "Classrooms"
        val txtTitle = view.findViewById<TextView>(R.id.txt_title)
        val txtDesc = view.findViewById<TextView>(R.id.txt_desc)
        val txtClassroomDesc = view.findViewById<TextView>(R.id.txt_classroom_desc)
        txtClassroomDesc.visibility = View.GONE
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

    private fun showAnnonuncementClassroomPopup(): Boolean {
        // Uses the same selection as the anonymous popup, applied to the announcement permission.
        val classroomList = ArrayList<Classroom>()
        for (classroom in reshareFragment!!.getSelectedClassroom()) {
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
        // The local postType holds the announce label for the current post type and shadows the
        // property, which the when reads through this.postType. With no matching post type, the
        // label stays Thought.
        var postType: String? = "Thought"
        when (this.postType) {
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
     * Colors the popup's panel, divider, texts and dismiss button for the current dark mode
     * setting. The dismiss button gets both a text color and a surface color.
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

    private fun showCommentLockingClassroomPopup(): Boolean {
        // Uses the same selection for the comment-locking permission. Both the restriction switch
        // and the lock switch call it.
        val classroomList = ArrayList<Classroom>()
        for (classroom in reshareFragment!!.getSelectedClassroom()) {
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
        // This popup and the hide-comments one use AlertDialogStyle, while the anonymous and
        // announcement popups use the default theme.
        builder = AlertDialog.Builder(context, R.style.AlertDialogStyle)
        builder.setView(view)
        btnDismiss.setOnClickListener { alertDialog?.dismiss() }
        setUpAlertDialogColor(view)
        alertDialog = builder.create()
        alertDialog?.show()
        return true
    }

    private fun showHideCommentsClassroomPopup(): Boolean {
        // Applies the same rule to hiding comments, with a value map. Classrooms without
        // permissions are skipped through the continue inside the if expression, and the value is
        // cast to Boolean.
        val anonymousClassrooms = ArrayList<Classroom>()
        for (classroom in getReshareFragment()!!.getSelectedClassroom()) {
            if (classroom.isChecked) {
                val typeRef = object : TypeReference<Map<String?, Any>>() {}
                val permissions: Map<String?, Any> = if (classroom.permissions != null && !classroom.permissions.isEmpty()) {
                    App.objectMapper.readValue(classroom.permissions, typeRef)
                } else {
                    continue
                }
                // Classrooms without the permission, or with it turned off, are listed in the popup
                if (!permissions.containsKey("hide access to thought comments")) {
                    anonymousClassrooms.add(classroom)
                } else {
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
        // Falls back to the classrooms string resource rather than a literal.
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
        desc.text = getString(R.string.you_have_selected_to_post_in_multiple_classrooms_n_n_posting_anonymously_is_not_allowed_in_the_following_classrooms, whitelistedClassroom, getString(R.string.hide_comments), whitelistedClassroom)
        title.text = this.getString(R.string.posting_in_multiple_classrooms, whitelistedClassroom)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val btnDismiss = dialogView.findViewById<TextView>(R.id.btn_dismiss)
        recyclerView.adapter = anonymousClassroomAdapter
        anonymousClassroomAdapter.updateClassroomList(anonymousClassrooms)
        builder.setView(dialogView)
        var alertDialog: AlertDialog? = null
        btnDismiss.setOnClickListener { alertDialog?.dismiss() }
        setUpAlertDialogColor(dialogView)
        alertDialog = builder.create()
        alertDialog.show()
        return true
    }

    private fun loadData(mPostData: CreateNewPostActivity.NewPostData) {
        // Replaces data with the failed post. A schedule date or time turns the schedule switch
        // on, and its listener retitles the screen and hides the attachment sheet. The sheet is
        // hidden again here either way.
        data = mPostData
        if (mPostData.schedule_dueTime != 0L || mPostData.schedule_dueDate != 0L) {
            scheduleSwitch.isChecked = true
        }
        attachmentBottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
    }

    override fun onResume() {
        super.onResume()
        // Colors are reapplied on each resume, and after any configuration change the activity
        // receives. The screen view is also tracked.
        setUpColorScheme()
        Utils.trackingScreenViews("/create/post", "Create/Edit Post")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setUpColorScheme()
    }

    private fun setUpColorScheme() {
        // Applies dark mode colors to the toolbar, the draft sheet, the settings rows and the
        // containers. It then has both fragments recolor, skipping any fragment that is absent,
        // and rebinds the attachment rows.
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
        getReshareFragment()?.setUpColor()
        getCreatePollFragment()?.setUpColor()
        addAttachmentAdapter.notifyDataSetChanged()
    }

    override fun onUpdateEditData(postData: CreateNewPostActivity.NewPostData?) {
        // Takes new post data from the fragment. A null post type becomes THOUGHT, and setUpTitle
        // then rewrites the titles and data.postType to match.
        data = postData
        postType = postData?.postType ?: Contract.PostType.THOUGHT
        setUpTitle()
    }
}
