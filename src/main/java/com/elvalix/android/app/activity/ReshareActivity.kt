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

class ReshareActivity : BaseActivity(), ReshareFragment.AttachmentBottomSheetListener,
    AddAttachmentAdapter.ItemClickListener,
    ReshareFragment.InitiateSharedTransitionListener,
    ReshareFragment.LoadPollFragmentListener,
    PostAudioRecorderFragment.AddRecordedAudioListener,
    ReshareFragment.DraftBottomSheetListener,
    CreatePostAttachmentAdapter.MoreContainerListener,
    ReshareFragment.CheckAnnouncementCommentListener,
    ReshareFragment.UpdateEditPostDataListener {

    enum class ScreenState {
        CONTENT, CLASSROOMS, ATTACHMENTS, POLLS
    }

    private lateinit var mCreatePollFragment: CreatePostPollFragment
    private lateinit var mCreatePostFragment: ReshareFragment
    var scheduleSwitchStateChecked = false
    private var currentState: ScreenState = ScreenState.CONTENT
    lateinit var postSettingContainer: LinearLayout
    lateinit var commentContainer: FrameLayout
    lateinit var anonymousContainer: RelativeLayout
    lateinit var announcementContainer: FrameLayout
    private lateinit var commentExpandableLayout: ExpandableLinearLayout
    private lateinit var app: App

    var postType: Contract.PostType? = null
        private set
    private var mToolbar: Toolbar? = null
    private lateinit var mClassroomViewModel: ClassroomViewModel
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
    var initialPostData: NewPostData? = null

    lateinit var hideCommentContainer: RelativeLayout
    lateinit var lockCommentContainer: RelativeLayout
    private lateinit var hideCommentSwitch: SwitchCompat
    private lateinit var lockCommentSwitch: SwitchCompat

    private val CREATE_POST_FRAGMENT_TAG = "CREATE_POST_FRAGMENT_TAG"
    private val CREATE_POLL_FRAGMENT_TAG = "CREATE_POLL_FRAGMENT_TAG"
    private val AUTO_TRANSITION_DURATION = 150L

    private var mListAddAttachment: List<InstructionModel> = ArrayList()
    private val mListAddAttachmentStr: List<AttachmentModel> = ArrayList()

    private lateinit var addAttachmentAdapter: AddAttachmentAdapter

    private val ATTACHMENT_REQUEST_CODE = 1001

    /**
     * Request codes for audio permission request.
     */
    private val PERMISSIONS_REQUEST_RECORD_AUDIO = 1
    private val PERMISSIONS_REQUEST_GALLERY = 2
    private val PERMISSIONS_CAMERA_REQUEST = 3
    private val PERMISSIONS_FILE_REQUEST = 4
    private val PERMISSIONS_REQUEST_VIDEO = 5
    private lateinit var commentRestrictedSwitch: SwitchCompat
    private lateinit var anonymousSwitch: SwitchCompat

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

    private var canLockComments = false
    private var canHideComments = false
    private var canPostAnnouncement = false
    private var canPostAnonymous = false
    private var mThoughtId: String? = ""

    private lateinit var emailNotificationSwitch: SwitchCompat
    private lateinit var sendNotificationSwitch: SwitchCompat

    private lateinit var draftBottomSheetBehaviour: BottomSheetBehavior<View>
    private var canPostHomework = false
    private var canPostToMultiple = false
    private var post_share_click = false

    private lateinit var txtThoughtAnnouncement: TextView
    private lateinit var txtAnnounceDesc: TextView
    private lateinit var txtAnonymousDesc: TextView
    private lateinit var announcementSwitch: SwitchCompat
    private lateinit var announcementExpandableLayout: ExpandableLinearLayout
    private lateinit var txtHideCommentDesc: TextView
    private lateinit var txtLockCommentDesc: TextView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_new_post)
        app = App.getInstance()

        mCreatePostFragment = ReshareFragment()
        if (intent.getSerializableExtra(POST_TYPE_ENUM_KEY) != null) {
            postType = intent.getSerializableExtra(
                POST_TYPE_ENUM_KEY
            ) as Contract.PostType
        }
        if (postType == null) {
            finish()
        }
        // On recreation only data is restored. initialPostData stays null and post_share_click
        // stays false.
        if (savedInstanceState != null) {
            data = savedInstanceState.getSerializable("postData") as NewPostData?
        } else {
            if (intent.getSerializableExtra("postData") != null) {
                data = intent.getSerializableExtra("postData") as NewPostData?
                initialPostData = NewPostData()
                initialPostData?.chosenClassrooms = data?.chosenClassrooms
                data?.postText = ""
                val list_listItems: ArrayList<String> = ArrayList()
                initialPostData?.poll_options = list_listItems
                val list_listItems1: ArrayList<String> = ArrayList()
                data?.poll_options = list_listItems1
                initialPostData?.postText = ""
                // True only when the extra is present and set to true.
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

        getUserPermissions()

        initViews()

        // Null when the extra is absent, and passed to the fragment as is.
        mThoughtId = intent.getStringExtra(EditPostActivity.THOUGHT_ID_KEY)
        val bundle = Bundle()
        bundle.putString(EditPostActivity.THOUGHT_ID_KEY, mThoughtId)
        bundle.putSerializable(POST_TYPE_ENUM_KEY, postType)
        bundle.putBoolean(POST_SHARE_CLICK_KEY, post_share_click)
        // The fragment reads data under POST_DATA, while this activity's intent extra and saved
        // state use "postData".
        bundle.putSerializable(POST_DATA, data)
        mCreatePostFragment.arguments = bundle
        supportFragmentManager.beginTransaction()
            .replace(R.id.post_fragment_container, mCreatePostFragment, CREATE_POST_FRAGMENT_TAG).commit()

        // Start on the post editor with the poll editor hidden, matching the initial CONTENT
        // state.
        findViewById<FrameLayout>(R.id.poll_fragment_container).visibility = View.GONE
        findViewById<FrameLayout>(R.id.post_fragment_container).visibility = View.VISIBLE

        if (data != null) {
            if (data!!.chosenClassrooms != null) {
                val classroomArrayList: ArrayList<Classroom> = ArrayList()
                for (classroom in data!!.chosenClassrooms!!) {
                    val updatedClassroom = Classroom(classroom.nid)
                    updatedClassroom.coverImage = classroom.image
                    updatedClassroom.name = classroom.title
                    // Classrooms without permissions are left out of the list entirely, so they
                    // can neither grant nor restrict any post setting. Permissions are re-encoded
                    // as the JSON string that the onCheck methods parse back into a map.
                    if (classroom.permissions != null && !classroom.permissions.isEmpty()) {
                        updatedClassroom.permissions = App.objectMapper.writeValueAsString(classroom.permissions)
                        classroomArrayList.add(updatedClassroom)
                    }
                }
                // initViews must have run first because these checks write to lateinit views and
                // switches. Each check recomputes the settings container from all four flags, so
                // the last call decides its final visibility.
                onCheckAnnouncement(classroomArrayList)
                onCheckCommentLocking(classroomArrayList)
                onCheckAnonymous(classroomArrayList)
            }
        }
        setUpClassroomViewModel()


        // Failed post data is applied only after the fragment transaction and the view model
        // setup.
        if (intent.hasExtra(POST_DATA_FAILED)) {
            val mPostData = intent.getSerializableExtra(POST_DATA_FAILED) as NewPostData
            loadData(mPostData)
        }
    }

    @Throws(JsonProcessingException::class)
    override fun onCheckAnonymous(classroomList: ArrayList<Classroom>) {
        // Reset before scanning so a previous classroom selection cannot leave the flag on.
        canPostAnonymous = false
        for (classroom in classroomList) {
            // The anonymous subclass keeps the Map<String, Boolean> type available at runtime for
            // Jackson, which erasure would otherwise lose.
            val typeRef: TypeReference<Map<String, Boolean>> =
                object : TypeReference<Map<String, Boolean>>() {}
            if (classroom.permissions == null || classroom.permissions.isEmpty()) {
                continue
            }
            // Permissions are stored as JSON: permission name to granted flag
            val map: Map<String, Boolean> =
                App.objectMapper.readValue(classroom.permissions, typeRef)
            for ((key, value) in map) {
                // One classroom granting the permission is enough. A false entry in another
                // classroom never clears it.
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
        // An empty list, including one where every chosen classroom was dropped for having no
        // permissions, allows both locking and hiding. onCheckAnonymous leaves anonymous posting
        // off in the same case.
        if (classroomList.isEmpty()) {
            canLockComments = true
            canHideComments = true
        }
        // Unchecking as well as hiding keeps isLockCommentEnabled, which reads this switch, from
        // reporting a setting the user can no longer see.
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

    companion object {
        val POST_SHARE_CLICK_KEY = "post_share_click"
        val POST_TYPE_ENUM_KEY = "POST_TYPE_ENUM_KEY"
        val POST_DATA = "post_data"
        val POST_DATA_FAILED = "post_data_failed"
    }
}
