/*
 * Edits an existing draft or scheduled post. onCreate blocks with a progress dialog while
 * ServiceHelper loads the post. The cmd 23 event runs loadEditPostPost, which gives
 * EditDraftScheduledPostFragment its arguments, and the fragment returns the loaded post through
 * onUpdateEditData, which snapshots it and sets the switches. The shared NewPostData in data is
 * edited by the fragment, the switch listeners and the poll screen, which replaces the post
 * container while currentState is POLLS. Saving runs validatePostDetails and then
 * proceedToCreatePost, which queues a WorkManager upload; the cmd 501 event parses the reply,
 * updates the view model and finishes with RESULT_OK.
 */
package com.elvalix.android.app.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.transition.AutoTransition
import android.transition.Transition
import android.transition.TransitionManager
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Data

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.JsonNode
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ipaulpro.afilechooser.utils.FileUtils
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.PermissionHandler
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.CreateNewPostActivity.ErrorDialog
import com.elvalix.android.app.activity.CreateNewPostActivity.ErrorType
import com.elvalix.android.app.adapter.AddAttachmentAdapter
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.architecture.entity.DraftPostEntity
import com.elvalix.android.app.architecture.entity.ScheduledPostEntity
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.enums.PostOption
import com.elvalix.android.app.fragments.CreatePostPollFragment
import com.elvalix.android.app.fragments.EditDraftScheduledPostFragment
import com.elvalix.android.app.fragments.PostAudioRecorderFragment
import com.elvalix.android.app.json.model.Classroom
import com.elvalix.android.app.models.AttachmentModel
import com.elvalix.android.app.models.ErrorEventModel
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.worker.FileUploadWorkerUtils

import java.io.File
import java.io.Serializable
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

/**
 * Acts as the callback target for the edit fragment, the attachment option adapter, the attachment
 * list adapter and the audio recorder. Through the overrides below, those components drive the
 * sheet state, the pickers, the poll screen and updates to data.
 */
class EditDraftScheduledPostActivity : BaseActivity(),
    EditDraftScheduledPostFragment.AttachmentBottomSheetListener, AddAttachmentAdapter.ItemClickListener,
    EditDraftScheduledPostFragment.InitiateSharedTransitionListener,
    EditDraftScheduledPostFragment.LoadPollFragmentListener,
    PostAudioRecorderFragment.AddRecordedAudioListener, CreatePostAttachmentAdapter.MoreContainerListener,
    EditDraftScheduledPostFragment.UpdateEditPostDataListener {

    private lateinit var ivBack: ImageView
    private lateinit var txtTitle: TextView
    private lateinit var txtPost: TextView
    private lateinit var btnPollSettings: ImageView
    private lateinit var overlay: View
    private lateinit var mToolbar: Toolbar
    lateinit var ivBottomSheetArrow: ImageView
    private lateinit var bottomSheetAttachment: NestedScrollView
    /**
     * Created in initViews from bottomSheetAttachment. Every show, hide, collapse or expand of the
     * attachment options sheet goes through it, so initViews must run before any of those calls.
     */
    lateinit var attachmentBottomSheetBehaviour: BottomSheetBehavior<View>
    private lateinit var addAttachmentRecyclerView: RecyclerView
    private lateinit var addAttachmentAdapter: AddAttachmentAdapter
    /**
     * Chooses the term used by setUpTitle and setUpViewForContent. Only this class assigns it, and
     * onUpdateEditData finally sets it from the loaded post, falling back to THOUGHT.
     */
    var postType: Contract.PostType? = null
        private set
    /**
     * Id of the post being edited, read from THOUGHT_ID_KEY. It is sent to ServiceHelper, put in
     * the result intent with toInt and stored in data.tid with toLong, so it must be a numeric
     * string for a save to go through.
     */
    private var thoughtId: String? = null
    /**
     * Public switches. Their listeners from setUpListener derive data.postType from both checked
     * states, and setting isChecked from code, as onUpdateEditData does, runs those listeners too.
     */
    lateinit var deadlineSwitch: SwitchCompat
    lateinit var pollSwitch: SwitchCompat
    /**
     * Set in onCreate to DRAFT_POST unless the intent says otherwise. It picks which ServiceHelper
     * call loads the post, which parser reads the save reply and which PostOption the save button
     * passes to validation.
     */
    private lateinit var draftScheduledPostType: DraftSchedulePostType
    /**
     * Snapshot of the loaded post made by setUpInitialData. checkIfAnyChanges compares it with
     * data to decide whether leaving needs the discard dialog.
     */
    private var initialData: CreateNewPostActivity.NewPostData? = null

    /**
     * Runs once the cmd 23 reply arrives. It starts data as an empty NewPostData, binds the views
     * again and hands the post id, the draft/scheduled type and data to a new
     * EditDraftScheduledPostFragment through its argument bundle. The loaded values come back
     * later through onUpdateEditData.
     */
    private fun loadEditPostPost() {
        app = App.getInstance()
        mCreatePostFragment = EditDraftScheduledPostFragment()
        if (intent.getSerializableExtra(POST_TYPE_ENUM_KEY) != null) {
            postType = intent.getSerializableExtra(POST_TYPE_ENUM_KEY) as Contract.PostType
        }
        postType = Contract.PostType.DEFAULT
        if (postType == null) {
            finish()
        }
        data = CreateNewPostActivity.NewPostData()
        post_share_click = false
        // Seeds canPostHomework from the site-wide permission; validatePostDetails reads it again
        // before judging classrooms.
        getUserPermissions()
        // initViews runs a second time here, so views, listeners, the attachment option list and
        // the sheet state are all set up afresh. app must already be assigned, because
        // addAttachmentBottomSheet reads it.
        initViews()
        postType = Contract.PostType.THOUGHT
        attachmentBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN)
        // Every value the fragment needs travels in this bundle. The keys are the companion
        // constants, and DRAFT_SCHEDULED_POST_TYPE_KEY carries the enum as a Serializable.
        val bundle = Bundle()
        bundle.putSerializable(POST_TYPE_ENUM_KEY, postType)
        bundle.putBoolean(POST_SHARE_CLICK_KEY, post_share_click)
        bundle.putString(THOUGHT_ID_KEY, thoughtId)
        bundle.putSerializable(POST_DATA, data as Serializable?)
        bundle.putSerializable(DRAFT_SCHEDULED_POST_TYPE_KEY, draftScheduledPostType)
        mCreatePostFragment.arguments = bundle
        // commit is asynchronous, so getEditDraftScheduledFragment returns null until the
        // transaction runs, and every getEditDraftScheduledFragment()?. call before that does
        // nothing. The tag is the one that lookup searches for.
        supportFragmentManager.beginTransaction()
            .replace(R.id.post_fragment_container, mCreatePostFragment, CREATE_POST_FRAGMENT_TAG)
            .commit()
        // Starts on the content screen; the poll container stays hidden until onLoadPollFragment
        // swaps the two.
        findViewById<FrameLayout>(R.id.poll_fragment_container).visibility = View.GONE
        findViewById<FrameLayout>(R.id.post_fragment_container).visibility = View.VISIBLE
        if (data != null && data!!.chosenClassrooms != null) {
            val classrooms = ArrayList<com.elvalix.android.app.pojo.Classroom>()
            val chosenClassrooms = ArrayList<com.elvalix.android.app.pojo.Classroom>()
            for (classroom in data!!.chosenClassrooms!!) {
                val pojoClassroom = com.elvalix.android.app.pojo.Classroom(classroom.nid)
                pojoClassroom.setCoverImage(classroom.image)
                pojoClassroom.setName(classroom.title)
                if (classroom.permissions != null && !classroom.permissions.isEmpty()) {
                    pojoClassroom.setPermissions(App.objectMapper.writeValueAsString(classroom.permissions))
                    classrooms.add(pojoClassroom)
                    chosenClassrooms.add(pojoClassroom)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_post)
        // Read first because it is the id passed to ServiceHelper below and is later written into
        // the saved data.
        thoughtId = intent.getStringExtra(THOUGHT_ID_KEY)
        // The keyboard listener is registered only when the screen is not in landscape, so in
        // landscape onKeyboardShown and onKeyBoardHidden never reach the fragment.
        if (resources != null && resources.configuration != null
            && resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
        ) {
            KeyboardVisibilityEvent.setEventListener(this
            ) { isOpen ->
                if (isOpen) {
                    onKeyboardShown()
                } else {
                    onKeyBoardHidden()
                }
            }
        }
        // The dialog cannot be cancelled, so the screen stays blocked until the cmd 23 reply or an
        // error event dismisses it.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(this, R.style.ProgressDialogDialogStyle)
        }
        mProgressDialog?.setMessage(getString(R.string.loading))
        mProgressDialog?.setCancelable(false)
        mProgressDialog?.show()
        app = App.getInstance()
        // initViews runs with postType DEFAULT, so setUpTitle takes its last branch and formats
        // the title with a single space until the loaded post arrives. THOUGHT is set right after
        // as the working default.
        postType = Contract.PostType.DEFAULT
        initViews()
        postType = Contract.PostType.THOUGHT
        draftScheduledPostType = DraftSchedulePostType.DRAFT_POST
        if (intent.hasExtra(DRAFT_SCHEDULED_POST_TYPE_KEY)) {
            draftScheduledPostType =
                intent.getSerializableExtra(DRAFT_SCHEDULED_POST_TYPE_KEY) as DraftSchedulePostType
        }

        // The request is answered asynchronously through onEventMainThread. Drafts and scheduled
        // posts use separate service calls with the same id.
        val helper = ServiceHelper(this)
        if (draftScheduledPostType === DraftSchedulePostType.DRAFT_POST) {
            helper.getDraftThought(thoughtId, 0, false)
        } else {
            helper.getScheduledThought(thoughtId, 0, false)
        }
    }

    /**
     * Only CONTENT and POLLS are assigned in this class. While it is POLLS, the back action and
     * the toolbar button both close the poll editor.
     */
    private var currentState = ScreenState.CONTENT
    /**
     * A requested half-expanded state is shown as collapsed. Every other value is passed through
     * unchanged.
     */
    override fun onAttachmentBottomSheet(state: Int) {
        if (state == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            this.attachmentBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED)
        } else {
            this.attachmentBottomSheetBehaviour.setState(state)
        }
        // The scroll is posted to the view's queue, so it runs after the layout pass that the
        // state change triggers.
        if (state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetAttachment.post(Runnable {
                bottomSheetAttachment.fullScroll(
                    View.FOCUS_DOWN
                )
            })
        }
        addAttachmentAdapter.notifyDataSetChanged()
    }

    /**
     * Opens AddAttachmentPostActivity at the tapped position with the whole list, so the
     * attachment's container can animate into it. The result comes back to onActivityResult under
     * ATTACHMENT_REQUEST_CODE.
     */
    override fun onInitiateSharedTransition(
        attachmentModel: InstructionModel?, container: View,
        position: Int, mListAttachment: ArrayList<InstructionModel>
    ) {
        try {
            val intent = Intent(this, AddAttachmentPostActivity::class.java)
            intent.putExtra(AddAttachmentPostActivity.ATTACHMENT_LIST_POSITION_KEY, position)
            intent.putExtra(AddAttachmentPostActivity.ATTACHMENT_LIST_KEY, mListAttachment)
            // The shared element name "transition" must match the name given to the receiving
            // view, or the animation cannot pair the two views.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                this,
                container, "transition"
            )
            startActivityForResult(intent, ATTACHMENT_REQUEST_CODE, options.toBundle())
        } catch (ex: Exception) {
            val intent = Intent(this, AddAttachmentPostActivity::class.java)
            intent.putExtra(AddAttachmentPostActivity.ATTACHMENT_LIST_POSITION_KEY, position)
            intent.putExtra(AddAttachmentPostActivity.ATTACHMENT_LIST_KEY, mListAttachment)
            startActivityForResult(intent, ATTACHMENT_REQUEST_CODE)
        }
    }

    /**
     * Positions follow the row order built in addAttachmentBottomSheet: 0 photo/video, 1 camera, 2
     * video, 3 audio recording, 4 file, 5 materials. Rows 6 and 7 exist only when cloud options
     * are enabled, so any change to that order means changing this mapping too.
     */
    override fun onItemClickListener(position: Int) {
        when (position) {
            // Gallery and file both need storage permission but use different request codes, so
            // the permission result opens the right picker.
            0 -> checkStoragePermission(PERMISSIONS_REQUEST_GALLERY)
            1 -> checkCameraPermission(PERMISSIONS_CAMERA_REQUEST)
            2 -> checkVideoPermission(PERMISSIONS_REQUEST_VIDEO)
            3 -> checkAudioPermission(PERMISSIONS_REQUEST_RECORD_AUDIO)
            4 -> checkStoragePermission(PERMISSIONS_FILE_REQUEST)
            5 -> getEditDraftScheduledFragment()?.openMaterialPicker()
            // Row 6 is Google Drive when that row was added, and OneDrive when only OneDrive is
            // enabled. The title literal must match the one added in addAttachmentBottomSheet.
            // With both enabled there are eight rows, and row 7 is OneDrive.
            6 -> if (mListAddAttachment[6].title== "Google Drive document"){
                getEditDraftScheduledFragment()?.openGoogleDriveIntent()
            } else{
                getEditDraftScheduledFragment()?.openOneDriveIntent()
            }
            7 -> getEditDraftScheduledFragment()?.openOneDriveIntent()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Kotlin's all returns true on an empty array, so an empty grantResults counts as granted
        // here.
        val allGranted =
            grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        // Each granted request code opens the same picker that openAttachment opens, so the two
        // mappings must be kept in step. A denial does nothing.
        if (requestCode == PERMISSIONS_CAMERA_REQUEST) {
            if (allGranted) {
                getEditDraftScheduledFragment()?.openCameraIntent()
            }
        } else if (requestCode == PERMISSIONS_REQUEST_VIDEO) {
            if (allGranted) {
                getEditDraftScheduledFragment()?.openVideoIntent()
            }
        } else if (requestCode == PERMISSIONS_FILE_REQUEST) {
            if (allGranted) {
                getEditDraftScheduledFragment()?.openFileIntent()
            }
        } else if (requestCode == PERMISSIONS_REQUEST_GALLERY) {
            if (allGranted) {
                getEditDraftScheduledFragment()?.openGalleryIntent()
            }
        } else if (requestCode == PERMISSIONS_REQUEST_RECORD_AUDIO) {
            if (allGranted) {
                getEditDraftScheduledFragment()?.audioRecordSetUp()
            }
        }
    }

    /**
     * Asks before leaving with unsaved changes. Discard closes the dialog and finishes without
     * saving; Cancel only closes it and keeps the edits.
     */
    private fun showBackAlertDialog() {
        val context: Context = this
        val dialogView = LayoutInflater.from(context).inflate(R.layout.edit_back_alert_dialog, null)
        val builder = AlertDialog.Builder(context, R.style.AlertDialogStyle)
        builder.setView(dialogView)
        val alertDialog = builder.create()
        val btnCancel = dialogView.findViewById<TextView>(R.id.btn_cancel)
        val btnDiscard = dialogView.findViewById<TextView>(R.id.btn_discard)
        btnDiscard.setOnClickListener { v: View? ->
            alertDialog.dismiss()
            finish()
        }
        btnCancel.setOnClickListener { v: View? -> alertDialog.dismiss() }
        DarkModeUtils.setUpColor(context, dialogView, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(
            context,
            btnCancel,
            DarkModeEnum.TITLE_TEXT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            context,
            btnDiscard,
            DarkModeEnum.TITLE_TEXT_COLOR,
            1.0f
        )
        // The cast to View selects the View overload of setUpColor, so each button is coloured
        // twice: with a text colour role above and with the surface role here.
        DarkModeUtils.setUpColor(
            context,
            btnCancel as View,
            DarkModeEnum.SURFACE_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            context,
            btnDiscard as View,
            DarkModeEnum.SURFACE_COLOR,
            1.0f
        )
        val divider = dialogView.findViewById<View>(R.id.divider)
        DarkModeUtils.setUpColor(
            context,
            divider,
            DarkModeEnum.SURFACE_BORDER_COLOR,
            1.0f
        )
        val discardTitle = dialogView.findViewById<TextView>(R.id.discard_title)
        DarkModeUtils.setUpColor(
            context,
            discardTitle,
            DarkModeEnum.TITLE_TEXT_COLOR,
            1.0f
        )
        val discardMessage = dialogView.findViewById<TextView>(R.id.discard_message)
        DarkModeUtils.setUpColor(
            context,
            discardMessage,
            DarkModeEnum.SECONDARY_TEXT_COLOR,
            1.0f
        )
        alertDialog.show()
    }
    /**
     * Copies only the fields that checkIfAnyChanges compares. The poll options go into a new list
     * because the switch listener and the poll screen clear data.poll_options in place, and a
     * shared list would change the snapshot along with it. A null argument gives null text and
     * options and 0L dates.
     */
    private fun setUpInitialData(data: CreateNewPostActivity.NewPostData?){
        initialData = CreateNewPostActivity.NewPostData()
        initialData?.apply {
            postText = data?.postText
            homework_dueDate = data?.homework_dueDate ?: 0L
            homework_dueTime = data?.homework_dueTime ?: 0L
            poll_options = data?.poll_options?.let { ArrayList(it) }
        }
    }
    /**
     * Returns true at the first field that differs, in the order due time, due date, poll options,
     * text and attachments. When either the snapshot or data is null, it reports no change.
     * Example: a loaded poll [A, B] cleared by turning the poll switch off compares [A, B] with []
     * and returns true.
     */
    private fun checkIfAnyChanges(): Boolean {
        if (initialData != null && data != null) {
            if (initialData?.homework_dueTime != data?.homework_dueTime) {
                return true
            }
            if(initialData?.homework_dueDate != data?.homework_dueDate){
                return true
            }
            if (initialData?.poll_options != data?.poll_options) {
                return true
            }

            if (initialData?.postText != data?.postText) {
                return true
            }
            // Attachments are compared through the fragment's two preloaded lists using list
            // equality. With no fragment both sides are null and count as equal.
            val initialAttachmentList =
                getEditDraftScheduledFragment()?.preloadedInitialAttachmentList
            if (initialAttachmentList != getEditDraftScheduledFragment()?.preloadedAttachmentList) {
                return true
            }
        }
        return false
    }

    /**
     * On the poll screen, back closes the poll editor and keeps the user editing. On the content
     * screen it either finishes or asks first, depending on checkIfAnyChanges.
     */
    override fun onBackPressed() {
        if (currentState === ScreenState.POLLS) {
            // With the poll switch off, the poll fragment's options are cleared, so the option
            // count shown on the post screen becomes 0.
            if (!pollSwitch.isChecked) {
                getCreatePollFragment()?.poll_options?.clear()
            }
            getEditDraftScheduledFragment()?.updatePollOptionCount(
                getCreatePollFragment()?.poll_options?.size ?: 0
            )
            // Only a non-empty option list is copied into data; an empty one leaves
            // data.poll_options as it was.
            if (getCreatePollFragment()?.poll_options != null && !getCreatePollFragment()?.poll_options.isNullOrEmpty()) {
                data?.run {
                    this.poll_options = getCreatePollFragment()?.poll_options
                }
            }
            setUpViewForContent()
            findViewById<FrameLayout>(R.id.poll_fragment_container).visibility = View.GONE
            findViewById<FrameLayout>(R.id.post_fragment_container).visibility = View.VISIBLE
            currentState = ScreenState.CONTENT
            Utils.hideKeyboard(this)
        } else {
            // The editor text is pulled into data first, so typing that was never saved still
            // counts as a change.
            data?.postText = getEditDraftScheduledFragment()?.contentFromRichTextEditor
            if (checkIfAnyChanges()) {
                showBackAlertDialog()
            } else {
                super@EditDraftScheduledPostActivity.onBackPressed()
            }
        }
    }

    /**
     * Assigned only in loadEditPostPost. The error handler checks whether it is initialised to
     * tell whether the post has loaded.
     */
    private lateinit var mCreatePostFragment: EditDraftScheduledPostFragment
    /**
     * Created once by onLoadPollFragment and then kept, so options typed there survive a return to
     * the content screen.
     */
    private var mCreatePollFragment: CreatePostPollFragment? = null
    private val CREATE_POST_FRAGMENT_TAG = "CREATE_POST_FRAGMENT_TAG"
    private val CREATE_POLL_FRAGMENT_TAG = "CREATE_POLL_FRAGMENT_TAG"
    /**
     * Duration in milliseconds of the toolbar AutoTransition used when switching between the post
     * and poll screens.
     */
    private val AUTO_TRANSITION_DURATION = 150L
    /**
     * Switches to the poll editor. The toolbar changes first, the poll fragment is added only the
     * first time, and later calls only swap container visibility.
     */
    override fun onLoadPollFragment() {
        setUpViewForPollFragment()
        if (mCreatePollFragment == null) {
            mCreatePollFragment = CreatePostPollFragment()
            supportFragmentManager.beginTransaction()
                .replace(R.id.poll_fragment_container, mCreatePollFragment!!, CREATE_POLL_FRAGMENT_TAG)
                .commit()
        }
        attachmentBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN)
        findViewById<FrameLayout>(R.id.poll_fragment_container).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.post_fragment_container).visibility = View.GONE
        currentState = ScreenState.POLLS
    }
    /**
     * A null uri is ignored. The chosen file is processed before the attachment list is rebuilt,
     * so the new recording is listed, and then the recorder is closed.
     */
    override fun onAudioRecorded(recordedAudioUri: Uri?) {
        if (recordedAudioUri != null) {
            getEditDraftScheduledFragment()?.processChosenFile(recordedAudioUri)
            getEditDraftScheduledFragment()?.setUpRecyclerViewForListingAttachment()
            getEditDraftScheduledFragment()?.closeAudioRecorder()
        }
    }
    /**
     * Returns the same object as data and getPostData, not a copy.
     */
    val newPostData: CreateNewPostActivity.NewPostData?
        get() = data


    /**
     * Request codes: 1001 for AddAttachmentPostActivity and 1 to 5 for permissions. Each must be
     * distinct, because onRequestPermissionsResult and openAttachment branch on them.
     */
    private val ATTACHMENT_REQUEST_CODE = 1001
    private val PERMISSIONS_REQUEST_RECORD_AUDIO = 1
    private val PERMISSIONS_REQUEST_GALLERY = 2
    private val PERMISSIONS_CAMERA_REQUEST = 3
    private val PERMISSIONS_FILE_REQUEST = 4
    private val PERMISSIONS_REQUEST_VIDEO = 5
    /**
     * The adapter holds this list object from initViews, so addAttachmentBottomSheet clears and
     * refills it in place. Each entry carries only a title and a fid.
     */
    private val mListAddAttachment: MutableList<InstructionModel> = ArrayList()
    /**
     * Source rows, each an icon and a title, that addAttachmentBottomSheet converts into
     * mListAddAttachment.
     */
    private val mListAddAttachmentStr: MutableList<AttachmentModel> = ArrayList()
    /**
     * Called by the fragment with the loaded post. The snapshot is taken before anything else, so
     * the switch changes below, which run the listeners from setUpListener, are not counted as
     * user edits.
     */
    override fun onUpdateEditData(updatedData: CreateNewPostActivity.NewPostData?) {
        setUpInitialData(updatedData)
        data = updatedData
        // setUpTitle runs while postType falls back to DEFAULT for a post without a type; the
        // working value then falls back to THOUGHT. For HOMEWORK, QUESTION and THOUGHT, setUpTitle
        // also writes that type into data.postType.
        postType = if (updatedData?.postType != null) updatedData.postType else Contract.PostType.DEFAULT
        setUpTitle()
        postType = if (updatedData?.postType != null) updatedData.postType else Contract.PostType.THOUGHT
        // Checking the deadline switch runs its listener, which shows the deadline block, hides
        // the attachment sheet and sets data.postType to HOMEWORK. The poll switch then keeps
        // HOMEWORK, because the deadline is on.
        if (postType === Contract.PostType.HOMEWORK) {
            deadlineSwitch.isChecked = true
            if (updatedData?.poll_options != null && updatedData.poll_options!!.isNotEmpty()) {
                pollSwitch.isChecked = true
            }
            // updatedData must be non-null here, since the !! throws otherwise. When the homework
            // has been attempted (a nonzero done count), a blocking layer is shown over the
            // deadline control, and a tap on it explains why.
            if (updatedData!!.homeworkDoneCount != 0) {
                findViewById<LinearLayout>(R.id.deadline_disabled).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.deadline_disabled).setOnClickListener {
                    // The site's own word for homework is used when the whitelist has the
                    // !Homework key; otherwise the literal Homework is used.
                    val siteInfo = App.getInstance().pvtSiteInfo
                    var homeworkTerm: String
                    if (siteInfo != null && siteInfo.whitelistTerms
                            .containsKey("!Homework")
                    ) {
                        homeworkTerm =
                            siteInfo.whitelistTerms["!Homework"] as String
                    } else {
                        homeworkTerm = "Homework"
                    }
                    val message = "The $homeworkTerm has already been attempted and the deadline cannot be removed"
                    Toast.makeText(
                        this, message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        } else if (postType === Contract.PostType.QUESTION && updatedData?.poll_options != null) {
            if (updatedData.poll_options!!.isNotEmpty()) {
                pollSwitch.isChecked = true
            }
        }
        // A poll that can no longer be edited gets the same treatment: a layer that explains on
        // tap. The poll settings button is also disabled.
        if (!updatedData!!.isPollEditable) {
            findViewById<LinearLayout>(R.id.poll_disabled).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.poll_disabled).setOnClickListener {
                val message = "The poll has already be voted and cannot be removed"
                Toast.makeText(
                    this, message,
                    Toast.LENGTH_LONG
                ).show()
            }
            btnPollSettings.isEnabled = false
        }
    }

    /**
     * Shared post model. The fragment, both switch listeners and the poll screen change it, and
     * proceedToCreatePost serializes it for upload. It is replaced by an empty object in
     * loadEditPostPost and by the loaded post in onUpdateEditData.
     */
    var data: CreateNewPostActivity.NewPostData? = CreateNewPostActivity.NewPostData()
    /**
     * Used for both loading and saving. It is nulled after the load, so proceedToCreatePost
     * creates a new one with the updating message.
     */
    private var mProgressDialog: ProgressDialog? = null
    private lateinit var app: App
    /**
     * Starts from the site-wide permission and is overwritten from the selected classrooms in
     * validatePostDetails.
     */
    private var canPostHomework = false
    /**
     * Output of conditionForSchedulePost; validatePostDetails stops when it is true.
     */
    private var scheduleTimeTooSoon = false
    private var post_share_click = false
    /**
     * Opens the full attachment list without a transition. The result uses the same request code
     * as the shared-transition path.
     */
    override fun onMoreContainer() {
        val intent = Intent(this, AddAttachmentPostActivity::class.java)
        intent.putExtra(
            AddAttachmentPostActivity.ATTACHMENT_LIST_KEY,
            getEditDraftScheduledFragment()?.attachmentListForSharedTransition as Serializable?
        )
        startActivityForResult(intent, ATTACHMENT_REQUEST_CODE)
    }

    /**
     * Splits the returned list by fid: fid 0 marks a newly added attachment, and any other fid
     * marks one already stored with the post. Example: fids [0, 57, 0] give two new attachments
     * and one preloaded one. Null entries are dropped, and without RESULT_OK or the extra both
     * lists stay as they were.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == ATTACHMENT_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (intent != null && intent.getSerializableExtra(AddAttachmentPostActivity.ATTACHMENT_UPDATED_KEY) != null) {
                    val list = ArrayList<InstructionModel>()
                    val preLoadedList = ArrayList<InstructionModel>()
                    val instructionModels =
                        intent.getSerializableExtra(AddAttachmentPostActivity.ATTACHMENT_UPDATED_KEY) as ArrayList<InstructionModel?>?
                    if (instructionModels != null) {
                        for (instructionModel in instructionModels) {
                            if (instructionModel != null) {
                                if (instructionModel.fid == 0) {
                                    list.add(instructionModel)
                                } else {
                                    preLoadedList.add(instructionModel)
                                }
                            }
                        }
                        getEditDraftScheduledFragment()?.updatePreloadedAttachmentList(preLoadedList)
                        getEditDraftScheduledFragment()?.updateAttachmentList(list)
                    }
                }
            }
        }
    }

    fun getPostData(): CreateNewPostActivity.NewPostData? {
        return data
    }

    /**
     * The id values are not read in this class. The enum is passed as a Serializable through
     * intents and the fragment's arguments.
     */
    enum class DraftSchedulePostType(val id: Int) {
        DRAFT_POST(1),
        SCHEDULED_POST(2);

    }
    /**
     * Handles service replies on the main thread. Cmd 23 lets the edit screen be built; cmd 501
     * carries the saved post.
     */
    override fun onEventMainThread(eventResponse: Contract.EventResponse) {
        when (eventResponse.cmd) {
            23 -> {
                mProgressDialog?.dismiss()
                mProgressDialog = null
                // The dialog is nulled so that proceedToCreatePost builds a fresh one later.
                loadEditPostPost()
            }
            501 -> {
                mProgressDialog?.dismiss()
                // The reply is JSON text, and its first element is parsed as the post. With no
                // elements, the dialog is dismissed but the screen stays open.
                val json = eventResponse.data as String?
                val treeNode = App.objectMapper.readTree(json)
                if (treeNode.elements().hasNext()) {
                    if (draftScheduledPostType === DraftSchedulePostType.DRAFT_POST) {
                        val draftPostContent =
                            parseDraftContent(treeNode.elements().next())
                        // The parsed entity goes to the fragment's view model before the result is
                        // set and the activity closes.
                        getEditDraftScheduledFragment()?.getDraftScheduleViewModel()?.updateDraftPostData(
                            draftPostContent
                        )
                        // The caller gets the post id as an Int and the post type, so thoughtId
                        // must parse as an Int here.
                        val intent = Intent()
                        intent.putExtra(
                            NewCommentsReplyActivity.THOUGHT_ID_KEY,
                            thoughtId?.toInt() as Serializable?
                        )
                        intent.putExtra(
                            NewCommentsReplyActivity.THOUGHT_TYPE,
                            draftPostContent.type
                        )
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    } else {
                        val scheduledPostContent =
                            parseScheduledContent(treeNode.elements().next())
                        getEditDraftScheduledFragment()?.getDraftScheduleViewModel()?.updateScheduledData(
                            scheduledPostContent
                        )
                        val intent = Intent()
                        intent.putExtra(
                            NewCommentsReplyActivity.THOUGHT_ID_KEY,
                            thoughtId?.toInt() as Serializable?
                        )
                        intent.putExtra(
                            NewCommentsReplyActivity.THOUGHT_TYPE,
                            scheduledPostContent.type
                        )
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                    // finish only schedules the activity to close, so the toast after it still
                    // shows.
                    Toast.makeText(
                        this,
                        getString(R.string.post_updated_successfully_message),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }
    /**
     * Maps one post JSON object to a DraftPostEntity. Jackson's path returns a missing node for
     * absent fields, so absent text reads as an empty string, numbers as 0 and booleans as false.
     * Only tid must be present, since toInt on an empty string throws. Flags become 1 or 0, and
     * attachment and contexts are kept as raw JSON text.
     */
    fun parseDraftContent(rootNode: JsonNode): DraftPostEntity {
        val content = DraftPostEntity()
        val userNode = rootNode.path("user")
        val type = rootNode.path("type").asText()
        val tid= rootNode.path("tid").asText()
        content.id = tid.toInt()
        content.isAnnouncement = if (rootNode.path("is_announcement")
                .asBoolean()
        ) 1 else 0
        content.thought = rootNode.path("message").path("html").asText()
        content.postText = rootNode.path("message").path("text").asText()
        content.attachment = rootNode.path("attachment").toString()
        content.context = rootNode.path("contexts").toString()
        content.nid = rootNode.path("classroom").path("nid").asInt()
        content.classroom = rootNode.path("classroom").path("name").asText()
        content.realName = userNode.path("real_name").asText()
        content.userPic = userNode.path("user_profile_image").path("path").asText()
        content.created = rootNode.path("created").asLong()
        content.updated = rootNode.path("updated").asLong()
        content.type = type
        content.isAnonymous = if (rootNode.path("is_anonymous")
                .asBoolean()
        ) 1 else 0
        // Deadline and all-day values are set only when the attachment object has a homework
        // entry. all_day is read from the attachment object itself, not from homework.
        if (rootNode.path("attachment").has("homework")) {
            content.deadline = rootNode.path("attachment")
                .path("homework")
                .path("deadline")
                .asLong()
            content.setAllDay(if (rootNode.path("attachment")
                    .path("all_day")
                    .asBoolean()
            ) 1 else 0)
        }
        content.announcementMail = rootNode.path("announcement_send_methods")
            .path("mail")
            .asInt()
        content.announcementNotification = rootNode.path("announcement_send_methods")
            .path("notification")
            .asInt()
        content.isCommentRestricted = rootNode.path("is_comments_restricted")
            .asInt()
        return content
    }

    /**
     * Same mapping as parseDraftContent, but for a ScheduledPostEntity, plus publish_time. The
     * booleans are turned into 1 or 0 with let instead of if.
     */
    fun parseScheduledContent(rootNode: JsonNode): ScheduledPostEntity {
        val scheduledContent = ScheduledPostEntity()
        val userNode = rootNode.path("user")
        val type = rootNode.path("type").asText()
        val tid = rootNode.path("tid").asText()
        scheduledContent.setId(tid.toInt())
        scheduledContent.isAnnouncement = rootNode.path("is_announcement").asBoolean()
            .let { if (it) 1 else 0 }
        scheduledContent.thought = rootNode.path("message").path("html").asText()
        scheduledContent.postText = rootNode.path("message").path("text").asText()

        scheduledContent.attachment = rootNode.path("attachment").toString()
        scheduledContent.context = rootNode.path("contexts").toString()

        scheduledContent.nid = rootNode.path("classroom").path("nid").asInt()
        scheduledContent.classroom = rootNode.path("classroom").path("name").asText()
        scheduledContent.realName = userNode.path("real_name").asText()
        scheduledContent.userPic = userNode.path("user_profile_image").path("path").asText()
        scheduledContent.created = rootNode.path("created").asLong()
        scheduledContent.updated = rootNode.path("updated").asLong()

        scheduledContent.type = type
        scheduledContent.publishTime = rootNode.path("publish_time").asLong()
        scheduledContent.isAnonymous = rootNode.path("is_anonymous").asBoolean().let { if (it) 1 else 0 }
        if (rootNode.path("attachment").has("homework")) {
            scheduledContent.deadline = rootNode.path("attachment")
                .path("homework")
                .path("deadline")
                .asLong()
            scheduledContent.isAllDay = rootNode.path("attachment")
                .path("all_day")
                .asBoolean().let { if (it) 1 else 0 }
        }
        scheduledContent.announcementMail = rootNode.path("announcement_send_methods")
            .path("mail")
            .asInt()
        scheduledContent.announementNotification = rootNode.path("announcement_send_methods")
            .path("notification")
            .asInt()
        scheduledContent.isCommentRestricted = rootNode.path("is_comments_restricted").asInt()
        return scheduledContent
    }

    /**
     * The save command (501) closes the dialog on error, and so does any error before the post has
     * loaded. Other errors leave it showing.
     */
    fun onEventMainThread(error: ErrorEventModel) {
        if (error.cmd == 501) {
            mProgressDialog?.dismiss()
        } else if (!::mCreatePostFragment.isInitialized) {
            mProgressDialog?.dismiss()
            mProgressDialog = null
        }
    }

    /**
     * Binds the views and builds the attachment sheet. Order matters: the adapter must exist
     * before addAttachmentBottomSheet notifies it, and the sheet behaviour must exist before
     * setPeekHeight. The caller must set app first, because addAttachmentBottomSheet reads it.
     */
    private fun initViews() {
        overlay = findViewById(R.id.overlay)
        overlay.setOnClickListener {
            attachmentBottomSheetBehaviour.setState(
                BottomSheetBehavior.STATE_HIDDEN
            )
        }
        btnPollSettings = findViewById(R.id.btnPollSettings)
        ivBack = findViewById(R.id.ivBack)
        txtTitle = findViewById(R.id.txt_title)
        txtPost = findViewById(R.id.txt_post)
        mToolbar = findViewById(R.id.mToolbar)
        deadlineSwitch = findViewById(R.id.deadline_switch)
        pollSwitch = findViewById(R.id.poll_switch)
        ivBottomSheetArrow = findViewById(R.id.iv_bottomsheet_arrow)
        addAttachmentRecyclerView =
            findViewById(R.id.add_attachment_recycler)
        addAttachmentRecyclerView.setLayoutManager(LinearLayoutManager(this))
        addAttachmentAdapter =
            AddAttachmentAdapter(this, mListAddAttachment, this)
        addAttachmentRecyclerView.setAdapter(addAttachmentAdapter)
        bottomSheetAttachment = findViewById(R.id.bottom_sheet_attachment)
        // On API 23 and above, the arrow points up while the sheet's content is taller than the
        // sheet, and down otherwise. Below that level no listener is set, and the arrow keeps its
        // layout image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            bottomSheetAttachment.setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                if (canScroll(
                        bottomSheetAttachment
                    )
                ) {
                    ivBottomSheetArrow.setImageResource(R.drawable.ic_upward_arrow)
                } else {
                    ivBottomSheetArrow.setImageResource(R.drawable.ic_downward_arrow)
                }
            })
        }
        attachmentBottomSheetBehaviour = BottomSheetBehavior.from(bottomSheetAttachment)
        attachmentBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN)
        setUpListener()
        addAttachmentBottomSheet()
        setUpTitle()
        setPeekHeight()
    }

    /**
     * Picks the sheet's peek height in dp from the screen density: below 408 dpi it is 385 dp,
     * from 408 to 419 dpi 375 dp, and at 420 dpi or more 390 dp. Example: a 440 dpi screen gets
     * 390 dp, which Utils converts to pixels.
     */
    private fun setPeekHeight() {
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        if (metrics.densityDpi < 408) {
            attachmentBottomSheetBehaviour.setPeekHeight(
                Utils.convertDpToPx(
                    this,
                    385
                )
            )
        } else if (metrics.densityDpi < 420) {
            attachmentBottomSheetBehaviour.setPeekHeight(
                Utils.convertDpToPx(
                    this,
                    375
                )
            )
        } else {
            attachmentBottomSheetBehaviour.setPeekHeight(
                Utils.convertDpToPx(
                    this,
                    390
                )
            )
        }
    }

    /**
     * The content can scroll when its height plus the vertical padding exceeds the view's height.
     * Example: a 500 px view with a 480 px child and 16 + 16 px padding gives 512 > 500, so true.
     * The view must have a child at index 0.
     */
    private fun canScroll(scrollView: NestedScrollView): Boolean {
        val child = scrollView.getChildAt(0)
        val childHeight = child.height
        return scrollView.height < childHeight + scrollView.paddingTop + scrollView.paddingBottom
    }

    /**
     * Sets the toolbar title from postType and, for the three known types, writes that type into
     * data.postType. With site info, the term comes from the whitelist under the !-prefixed key;
     * without it, the English word is used. Any other type gets a single space as the term.
     */
    private fun setUpTitle() {
        val siteInfo = App.getInstance().pvtSiteInfo
        if (postType === Contract.PostType.THOUGHT) {
            data?.postType = Contract.PostType.THOUGHT
            val homeworkTerm: String?
            homeworkTerm = if (siteInfo != null) {
                siteInfo.whitelistTerms["!Thought"] as String?
            } else "Thought"
            txtTitle.setText(getString(R.string.edit_post_screen_title, homeworkTerm))
        } else if (postType === Contract.PostType.QUESTION) {
            data?.postType = Contract.PostType.QUESTION
            val homeworkTerm: String?
            homeworkTerm = if (siteInfo != null) {
                siteInfo.whitelistTerms["!Question"] as String?
            } else "Question"
            txtTitle.setText(getString(R.string.edit_post_screen_title, homeworkTerm))
        } else if (postType === Contract.PostType.HOMEWORK) {
            data?.postType = Contract.PostType.HOMEWORK
            val homeworkTerm: String?
            homeworkTerm = if (siteInfo != null) {
                siteInfo.whitelistTerms["!Homework"] as String?
            } else "Homework"
            txtTitle.setText(getString(R.string.edit_post_screen_title, homeworkTerm))
        } else {
            txtTitle.setText(getString(R.string.edit_post_screen_title, " "))
        }
    }

    /**
     * Opens the picker that matches a request code. It is the callback run by the permission
     * checks below, and its codes mirror onRequestPermissionsResult.
     */
    private fun openAttachment(requestCode: Int) {
        if (requestCode == PERMISSIONS_REQUEST_GALLERY) {
            getEditDraftScheduledFragment()?.openGalleryIntent()
        } else if (requestCode == PERMISSIONS_CAMERA_REQUEST) {
            getEditDraftScheduledFragment()?.openCameraIntent()
        } else if (requestCode == PERMISSIONS_REQUEST_VIDEO) {
            getEditDraftScheduledFragment()?.openVideoIntent()
        } else if (requestCode == PERMISSIONS_REQUEST_RECORD_AUDIO) {
            getEditDraftScheduledFragment()?.audioRecordSetUp()
        } else if (requestCode == PERMISSIONS_FILE_REQUEST) {
            getEditDraftScheduledFragment()?.openFileIntent()
        }
    }

    /**
     * Each check passes its request code both to PermissionHandler and to the callback, so the
     * later permission result can be routed by that same code.
     */
    private fun checkStoragePermission(requestCode: Int) {
        PermissionHandler.checkForStoragePermission(this, requestCode) {
            openAttachment(
                requestCode
            )
        }
    }

    private fun checkAudioPermission(requestCode: Int) {
        PermissionHandler.checkForAudioPermission(this, requestCode) {
            openAttachment(
                requestCode
            )
        }
    }

    private fun checkCameraPermission(requestCode: Int) {
        PermissionHandler.checkForCameraPermission(this, requestCode) {
            openAttachment(
                requestCode
            )
        }
    }

    private fun checkVideoPermission(requestCode: Int) {
        PermissionHandler.checkForVideoPermission(this, requestCode) {
            openAttachment(
                requestCode
            )
        }
    }

    /**
     * Animates the toolbar into poll mode over 150 ms. The title says Edit Poll when data already
     * has options. The Done text and settings button appear only for an editable poll; otherwise
     * the button text is emptied and the settings button is hidden.
     */
    private fun setUpViewForPollFragment() {
        val transition: Transition = AutoTransition()
        transition.duration = AUTO_TRANSITION_DURATION
        TransitionManager.beginDelayedTransition(
            findViewById(android.R.id.content),
            transition
        )
        if (data?.poll_options != null && !data!!.poll_options!!.isEmpty()) {
            txtTitle.text = "Edit Poll"
        } else {
            txtTitle.text = getString(R.string.create_poll)
        }
        if (data != null && data!!.isPollEditable) {
            txtPost.text = getString(R.string.done)
            btnPollSettings.visibility = View.VISIBLE
        } else {
            txtPost.text = ""
            btnPollSettings.visibility = View.GONE
        }
    }

    /**
     * Restores the toolbar for the post screen. The settings button is hidden, the title becomes
     * Edit plus the site's term for postType (falling back to string resources), and the button
     * reads Save. The deadline and poll blocks follow the switches' current states.
     */
    private fun setUpViewForContent() {
        val siteInfo = App.getInstance().pvtSiteInfo
        val transition: Transition = AutoTransition()
        transition.duration = AUTO_TRANSITION_DURATION
        TransitionManager.beginDelayedTransition(
            findViewById(android.R.id.content),
            transition
        )
        btnPollSettings.visibility = View.GONE
        val termTitle: String?
        if (postType === Contract.PostType.QUESTION) {
            termTitle = if (siteInfo != null) {
                siteInfo.whitelistTerms["!Question"] as String?
            } else getString(R.string.question)
        } else if (postType === Contract.PostType.HOMEWORK) {
            termTitle = if (siteInfo != null) {
                siteInfo.whitelistTerms["!Homework"] as String?
            } else getString(R.string.homework)
        } else {
            termTitle = if (siteInfo != null) {
                siteInfo.whitelistTerms["!Thought"] as String?
            } else getString(R.string.thought)
        }
        txtTitle.text = "Edit $termTitle"
        txtPost.text = getString(R.string.save)
        getEditDraftScheduledFragment()?.showDeadlineContainerDefault(deadlineSwitch.isChecked())
        getEditDraftScheduledFragment()?.showPollContainer(pollSwitch.isChecked())
    }

    /**
     * Keyboard events are only forwarded here; the fragment decides what changes.
     */
    private fun onKeyboardShown() {
        getEditDraftScheduledFragment()?.onKeyboardShown()
    }

    private fun onKeyBoardHidden() {
        getEditDraftScheduledFragment()?.onKeyboardHidden()
    }

    /**
     * Wires the toolbar, the sheet arrow and both switches. Both switch listeners derive
     * data.postType the same way: deadline on gives HOMEWORK, else poll on gives QUESTION, else
     * THOUGHT, and then pass it to the fragment. Example: with both on, turning the deadline off
     * gives QUESTION.
     */
    private fun setUpListener() {
        deadlineSwitch.setOnCheckedChangeListener { button: CompoundButton?, isChecked: Boolean ->
            getEditDraftScheduledFragment()?.showDeadlineContainer(isChecked)
            // Turning the deadline off zeroes both due values, so the saved post carries no
            // deadline, and a later HOMEWORK check would see 0.
            if (!isChecked) {
                data?.homework_dueTime = 0L
                data?.homework_dueDate = 0L
            }
            if (isChecked) {
                getEditDraftScheduledFragment()?.showDeadlineContainer(isChecked)
                attachmentBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN)
            }
            if (isChecked) {
                data?.postType = Contract.PostType.HOMEWORK
            } else {
                if (pollSwitch.isChecked()) {
                    data?.postType = Contract.PostType.QUESTION
                } else {
                    data?.postType = Contract.PostType.THOUGHT
                }
            }
            getEditDraftScheduledFragment()?.setPostType(data?.postType)
        }
        pollSwitch.setOnCheckedChangeListener { button: CompoundButton?, isChecked: Boolean ->
            getEditDraftScheduledFragment()?.showPollContainer(isChecked)
            if (isChecked) {
                attachmentBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN)
            }
            // The options list is cleared in place. initialData holds its own copy, so
            // checkIfAnyChanges still sees the difference.
            if (!isChecked) {
                data?.poll_options?.clear()
            }
            if (deadlineSwitch.isChecked()) {
                data?.postType = Contract.PostType.HOMEWORK
            } else {
                if (isChecked) {
                    data?.postType = Contract.PostType.QUESTION
                } else {
                    data?.postType = Contract.PostType.THOUGHT
                }
            }
            getEditDraftScheduledFragment()?.setPostType(data?.postType)
        }
        // On the poll screen this button acts as Done: the poll fragment validates first, a
        // missing fragment counts as valid, and a pass returns through onBackPressed. Otherwise it
        // saves with the option that matches draftScheduledPostType.
        txtPost.setOnClickListener { v: View? ->
            if (currentState === ScreenState.POLLS) {
                val validated = getCreatePollFragment()?.setUpEditorFunction() ?: true
                if (validated) {
                    onBackPressed()
                }
            } else if (draftScheduledPostType === DraftSchedulePostType.DRAFT_POST) {
                validatePostDetails(PostOption.DRAFT_POST)
            } else if (draftScheduledPostType === DraftSchedulePostType.SCHEDULED_POST) {
                validatePostDetails(PostOption.SCHEDULE_POST)
            } else {
                validatePostDetails(PostOption.POST_NOW)
            }
        }
        // Opens the poll settings dialog at the top of the screen without dimming the background.
        btnPollSettings.setOnClickListener { v: View? ->
            val dialog = EditDraftScheduledPostDialog(this)
            dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialog.window?.setGravity(Gravity.TOP)
            dialog.window?.attributes?.windowAnimations = R.style.DialogTheme
            dialog.show()
        }
        ivBack.setOnClickListener { v: View? -> onBackPressed() }
        // Toggles between collapsed and expanded. From any other state, such as hidden, the sheet
        // collapses.
        ivBottomSheetArrow.setOnClickListener { v: View? ->
            if (attachmentBottomSheetBehaviour.state == BottomSheetBehavior.STATE_COLLAPSED) {
                attachmentBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED)
            } else if (attachmentBottomSheetBehaviour.state == BottomSheetBehavior.STATE_EXPANDED) {
                attachmentBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED)
            } else {
                attachmentBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED)
            }
        }
    }

    /**
     * Builds the option rows in a fixed order that onItemClickListener depends on. The Google
     * Drive row needs the site flag, the app setting and the token picker all on; OneDrive depends
     * only on its own flag. Example: both on gives eight rows, with Google Drive at 6 and OneDrive
     * at 7; only OneDrive gives seven rows, with OneDrive at 6.
     */
    fun addAttachmentBottomSheet() {
        mListAddAttachmentStr.clear()
        mListAddAttachmentStr.add(AttachmentModel(R.drawable.ic_gallery, getString(R.string.photo_video)))
        mListAddAttachmentStr.add(AttachmentModel(R.drawable.ic_material_camera, getString(R.string.camera)))
        mListAddAttachmentStr.add(AttachmentModel(R.drawable.ic_videocam_black_24dp, getString(R.string.video)))
        mListAddAttachmentStr.add(AttachmentModel(R.drawable.ic_audio_record, getString(R.string.audio_recording)))
        mListAddAttachmentStr.add(AttachmentModel(R.drawable.ic_gallery, getString(R.string.file)))
        mListAddAttachmentStr.add(AttachmentModel(R.drawable.ic_material, "Materials"))
        val pvtSiteInfo = app.getPvtSiteInfo()
        if (pvtSiteInfo != null && pvtSiteInfo.gapps_config_settings) {
            if (app.gAppsConfigSettings) {
                if (app.gAppsTokenPicker) {
                    mListAddAttachmentStr.add(
                        AttachmentModel(
                            R.drawable.ic_drive,
                            "Google Drive document"
                        )
                    )
                }
            }
        }
         if (app.oneDriveEnabled) {
             mListAddAttachmentStr.add(AttachmentModel(R.drawable.ic_onedrive, "OneDrive Document"))
         }
        // The adapter's list is refilled in place rather than replaced, because the adapter keeps
        // the reference it was given.
        mListAddAttachment.clear()
        for (i in mListAddAttachmentStr.indices) {
            val attachment = InstructionModel()
            attachment.title = mListAddAttachmentStr[i].getTitle()
            attachment.fid = mListAddAttachmentStr[i].getFid()
            mListAddAttachment.add(attachment)
        }
        addAttachmentAdapter.notifyDataSetChanged()
    }

    private fun getUserPermissions() {
        val perm = "create homework thought"
        canPostHomework = App.getInstance().getSitePermission(perm, false)
    }

    /**
     * Acts only for SCHEDULE_POST and reports through scheduleTimeTooSoon. A missing date or time
     * shows an error but leaves the flag false, so the caller goes on and meets the same check
     * again later, where it stops. When the scheduled date is the current date, the time must be
     * at least ten minutes after the current minute.
     */
    private fun conditionForSchedulePost(postAndClose: PostOption) {
        if (postAndClose === PostOption.SCHEDULE_POST) {
            scheduleTimeTooSoon = false
            val currentTime = Calendar.getInstance()
            currentTime[Calendar.SECOND] = 0
            currentTime[Calendar.MILLISECOND] = 0
            // The current time rounded down to the minute, plus 10 minutes. Example: at 14:03:27
            // the limit is 14:13:00, so a schedule time of 14:10 on the same day is rejected.
            val currentTimeMillisWithInMinutes = Date(currentTime.timeInMillis + (10 * 60000))
            if (this.data != null) {
                if (data?.schedule_dueDate == 0L) {
                    ErrorDialog.newInstance(ErrorType.SCHEDULE_DEADLINE)
                        .show(supportFragmentManager, null)
                    return
                }
            }
            if (this.data != null) {
                if (data?.schedule_dueTime == 0L) {
                    ErrorDialog.newInstance(ErrorType.SCHEDULE_DEADLINE_TIME)
                        .show(supportFragmentManager, null)
                    return
                }
            }
            val scheduleDate = Utils.getCalendar(data?.schedule_dueDate)
            scheduleDate[Calendar.HOUR_OF_DAY] = 0
            scheduleDate[Calendar.MINUTE] = 0
            scheduleDate[Calendar.SECOND] = 0
            scheduleDate[Calendar.MILLISECOND] = 0
            val currentTimeWithoutSeconds = Utils.getCalendar(null)
            currentTimeWithoutSeconds[Calendar.HOUR_OF_DAY] = 0
            currentTimeWithoutSeconds[Calendar.MINUTE] = 0
            currentTimeWithoutSeconds[Calendar.SECOND] = 0
            currentTimeWithoutSeconds[Calendar.MILLISECOND] = 0
            // Only a schedule on the same calendar date is checked against the limit; a different
            // date always passes here.
            if (scheduleDate[Calendar.DATE] == currentTimeWithoutSeconds[Calendar.DATE]
                && scheduleDate[Calendar.MONTH] == currentTimeWithoutSeconds[Calendar.MONTH]
                && scheduleDate[Calendar.YEAR] == currentTimeWithoutSeconds[Calendar.YEAR]
            ) {
                if (data != null) {
                    // schedule_dueTime is compared directly with the limit's epoch milliseconds.
                    if (data!!.schedule_dueTime < currentTimeMillisWithInMinutes.time) {
                        ErrorDialog.newInstance(ErrorType.SCHEDULE_DEADLINE_TIME_VALIDATION)
                            .show(supportFragmentManager, null)
                        scheduleTimeTooSoon = true
                    }
                }
            }
        }
    }

    /**
     * Runs the save checks in order and stops at the first failure with an error dialog. The order
     * is: classroom count and create thought permission, homework permission, poll option count,
     * schedule timing, text for polls, text or attachments, homework due date, and schedule date
     * and time. Only when every check passes does it call proceedToCreatePost.
     */
    private fun validatePostDetails(postAndClose: PostOption) {
        Utils.hideKeyboard(this)
        getUserPermissions()
        val selectedClassroom = getEditDraftScheduledFragment()?.selectedClassroom
        // A null selection, as from a missing fragment, skips the classroom checks.
        if (selectedClassroom != null) {
            if (selectedClassroom.size < 1) {
                ErrorDialog.newInstance(ErrorType.NO_CLASSROOMS)
                    .show(supportFragmentManager, null)
                return
            } else {
                // Each classroom's permissions are stored as JSON text and read as a map. A
                // missing create thought key or a false value rejects the post.
                val typeRef = object : TypeReference<Map<String, Boolean>>() {}
                for (classroom in selectedClassroom) {
                    if (classroom.permissions != null && classroom.permissions
                            .isNotEmpty()
                    ) {
                        val permissions = App.objectMapper.readValue(
                            classroom.permissions, typeRef
                        )
                        if (!permissions.containsKey("create thought")) {
                            ErrorDialog.newInstance(ErrorType.PERM_POST)
                                .show(supportFragmentManager, null)
                            return
                        } else if (!permissions["create thought"]!!) {
                            ErrorDialog.newInstance(ErrorType.PERM_POST)
                                .show(supportFragmentManager, null)
                            return
                        }
                    }
                }
            }
        }

        // chosenClassrooms is set to the selected classroom ids here; proceedToCreatePost rebuilds
        // the same set before sending.
        val classroomList = HashSet<Classroom>()
        if (selectedClassroom != null) {
            for (cc in selectedClassroom) {
                val classroom = Classroom()
                classroom.nid = cc.id
                classroomList.add(classroom)
            }
            data!!.chosenClassrooms = classroomList
        }
        // The homework permission is a text search in each classroom's permission string. It ends
        // true only when every classroom mentions create homework. The first classroom without it,
        // including one with null permissions, sets false and stops the loop. An empty selection
        // keeps the site-wide value. Example: [A with create homework, B without] gives false.
        if (selectedClassroom != null) {
            for (classroom in selectedClassroom) {
                if (classroom.permissions != null &&
                    classroom.permissions
                        .contains("create homework")
                ) {
                    canPostHomework = true
                } else {
                    if (classroom.permissions?.contains("create homework thought") == true) {
                        canPostHomework = true
                    } else {
                        canPostHomework = false
                        break
                    }
                }
            }
        }
        if (data!!.postType === Contract.PostType.HOMEWORK) {
            if (!canPostHomework) {
                ErrorDialog.newInstance(ErrorType.PERM_POST_HOMEWORK)
                    .show(
                        supportFragmentManager,
                        null
                    )
                return
            }
        }
        // A poll needs at least two options. A null or empty list is not a poll and passes.
        val pollOptions = data!!.poll_options
        if (pollOptions != null && !pollOptions.isEmpty()) {
            if (pollOptions.size < 2) {
                ErrorDialog.newInstance(ErrorType.POLL_ONLY_ONE_OPTION)
                    .show(
                        supportFragmentManager,
                        null
                    )
                return
            }
        }
        // Schedule timing is checked before the attachment lists are built.
        if (postAndClose === PostOption.SCHEDULE_POST) {
            conditionForSchedulePost(postAndClose)
            if (scheduleTimeTooSoon) {
                return
            }
        }
        // thoughtId must be non-null and numeric; !! and toLong throw otherwise.
        data!!.tid = thoughtId!!.toLong()
        val postText = getEditDraftScheduledFragment()?.contentFromRichTextEditor
        // The attachment lists are built here for the empty-post check, and built again in
        // proceedToCreatePost just before sending.
        data!!.attachments = attachmentsForPostData
        data!!.oldAttachments = preLoadedAttachmentsForPostData
        // A post with poll options needs non-blank text. trim with it <= ' ' strips spaces and
        // control characters at both ends.
        if (data!!.poll_options != null) {
            if (data!!.poll_options!!.size > 0) {
                if (postText == null) {
                    ErrorDialog.newInstance(ErrorType.EMPTY_TEXT)
                        .show(
                            supportFragmentManager,
                            null
                        )
                    return
                } else if (TextUtils.isEmpty(postText.trim { it <= ' ' })) {
                    ErrorDialog.newInstance(ErrorType.EMPTY_TEXT)
                        .show(
                            supportFragmentManager,
                            null
                        )
                    return
                }
            }
        }
        var attachmentCount = 0
        if (data?.attachments != null) {
            attachmentCount += data?.attachments!!.size
        }
        if (data?.oldAttachments != null) {
            attachmentCount += data?.oldAttachments!!.size
        }
        when {
            // TextUtils.isEmpty treats null as empty, so a post without text needs at least one
            // new or kept attachment. Example: text of only spaces with one kept attachment passes
            // and is saved as an empty string.
            TextUtils.isEmpty(postText?.trim { it <= ' ' }) && attachmentCount == 0 -> {
                ErrorDialog.newInstance(ErrorType.EMPTY_TEXT)
                    .show(
                        supportFragmentManager,
                        null
                    )
                return
            }
            else -> {
                data!!.postText = postText?.trim { it <= ' ' }
                // When the discussion title appears in the text, the @-prefixed title is replaced
                // by the discussion id, so discussionId must be non-null in that case.
                if (data!!.discussionTitle != null && data!!.postText!!.contains(
                        data!!.discussionTitle!!
                    )
                ) {
                    data!!.postText = data!!.postText!!.replace(
                        "@" + data!!.discussionTitle, data!!.discussionId!!
                    )
                }
                // A homework post needs a due date. The deadline switch sets HOMEWORK and zeroes
                // the dates when it is turned off.
                if (data!!.postType === Contract.PostType.HOMEWORK) {
                    if (data!!.homework_dueDate == 0L) {
                        ErrorDialog.newInstance(ErrorType.DEADLINE)
                            .show(
                                supportFragmentManager,
                                null
                            )
                        return
                    }
                }
                // Both schedule values are checked again here. These returns stop the save in the
                // cases where conditionForSchedulePost only showed a dialog.
                if (postAndClose === PostOption.SCHEDULE_POST) {
                    if (data?.schedule_dueDate == 0L) {
                        ErrorDialog.newInstance(ErrorType.SCHEDULE_DEADLINE)
                            .show(
                                supportFragmentManager,
                                null
                            )
                        return
                    } else if (data?.schedule_dueTime == 0L) {
                        ErrorDialog.newInstance(ErrorType.SCHEDULE_DEADLINE_TIME)
                            .show(
                                supportFragmentManager,
                                null
                            )
                        return
                    }
                }
                proceedToCreatePost(postAndClose)
            }
        }
    }

    /**
     * Builds the upload maps for newly added attachments, one map per item, skipping materials.
     * Key 1 always holds a Contract.Attachment category, and the other keys depend on the kind, as
     * set below. The fragment's list is read fresh on each access.
     */
    private val attachmentsForPostData: ArrayList<HashMap<Int, Any>>
        get() {
            val attachments = ArrayList<HashMap<Int, Any>>()
            if (getEditDraftScheduledFragment() != null) {
                for (attachmentModel in getEditDraftScheduledFragment()!!.getAttachmentList()) {
                    if (attachmentModel.fileMime == "material"){
                        continue
                    }
                    if (attachmentModel.fileMime == "onedrive") {
                        val map = HashMap<Int, Any>()
                        map[2] = attachmentModel.oneDriveModel.link
                        map[6] = attachmentModel.oneDriveModel.getmName()
                        map[3] = attachmentModel.oneDriveModel.getmSize()
                        val ext = FileUtils.getExtension(attachmentModel.href)
                        map[1] = Contract.Attachment.ONEDRIVE
                        attachments.add(map)
                    } else if (attachmentModel.fileMime == "gdrive") {
                        val map = HashMap<Int, Any>()
                        val jsonModel= App.objectMapper.writeValueAsString(attachmentModel.googleDriveModel)
                        map[7] = jsonModel
                        map[1] = Contract.Attachment.GDRIVE
                        attachments.add(map)
                    }
                    else if (attachmentModel.fileMime == "link") {
                        val map = HashMap<Int, Any>()
                        map[4] = attachmentModel.previewLinkModel.href
                        map[1] = Contract.Attachment.LINK
                        attachments.add(map)
                    } else {
                        // For a local file, the path and a readable size are sent. File.length is
                        // 0 for a path that does not exist, and the length is narrowed to Int
                        // before formatting.
                        val file = File(attachmentModel.href)
                        val map = HashMap<Int, Any>()
                        map[2] = attachmentModel.href
                        map[3] =
                            FileUtils.getReadableFileSize(file.length().toInt())
                        val ext = FileUtils.getExtension(attachmentModel.href)
                        // A missing or unrecognised extension is sent as FILE.
                        map[1] =
                            (if (!TextUtils.isEmpty(ext)) Utils.getAttachmentCategory(
                                ext
                            ) else null) ?: Contract.Attachment.FILE
                        attachments.add(map)
                    }
                }
            }
            return attachments
        }

    /**
     * Builds maps for attachments already stored with the post. Stored files, OneDrive and Google
     * Drive items are referenced by fid as text under key 8, with their name under key 6; links
     * are sent by href. Example: fileMime image with fid 57 gives {8: "57", 6: title, 1: IMAGE}.
     */
    private val preLoadedAttachmentsForPostData: ArrayList<HashMap<Int, Any>>
        get() {
            val attachments = ArrayList<HashMap<Int, Any>>()
            if (getEditDraftScheduledFragment() != null) {
                for (attachmentModel in getEditDraftScheduledFragment()!!.preloadedAttachmentList) {
                    if (attachmentModel.fileMime == "material"){
                        continue
                    }
                    if (attachmentModel.fileMime == "onedrive") {
                        val map = HashMap<Int, Any>()
                        map[8] = attachmentModel.fid.toString()
                        map[6] =
                            attachmentModel.oneDriveModel.getmName()
                        map[1] = Contract.Attachment.ONEDRIVE
                        attachments.add(map)
                    } else if (attachmentModel.fileMime == "gdrive") {
                        val map = HashMap<Int, Any>()
                        map[8] = attachmentModel.fid.toString()
                        map[6] =
                            attachmentModel.googleDriveModel.getName()
                        map[1] = Contract.Attachment.GDRIVE
                        attachments.add(map)
                    }
                    else if (attachmentModel.fileMime == "link") {
                        val map = HashMap<Int, Any>()
                        map[4] = attachmentModel.previewLinkModel.href
                        map[1] = Contract.Attachment.LINK
                        attachments.add(map)
                    } else {
                        val map = HashMap<Int, Any>()
                        map[8] = attachmentModel.fid.toString()
                        map[6] = attachmentModel.title
                        val ext = FileUtils.getExtension(attachmentModel.href)
                        // The category comes from fileMime, and anything other than image, audio
                        // or video is sent as FILE.
                        if (attachmentModel.fileMime == "image") {
                            map[1] = Contract.Attachment.IMAGE
                        } else if (attachmentModel.fileMime == "audio") {
                            map[1] = Contract.Attachment.AUDIO
                        } else if (attachmentModel.fileMime == "video") {
                            map[1] = Contract.Attachment.VIDEO
                        } else {
                            map[1] = Contract.Attachment.FILE
                        }
                        attachments.add(map)
                    }
                }
            }
            return attachments
        }

    /**
     * Forwards the URL validity result to the fragment's link style when both exist.
     */
    fun insertUrlValidCheck(b: Boolean) {
        getEditDraftScheduledFragment()?.getLinkStyle()?.insertUrlValidCheck(b)
    }

    /**
     * Rebuilt from the fragment's current selection on each access; only the id is copied, as nid.
     * With no fragment the set is empty.
     */
    private val classroomListForPostData: HashSet<Classroom>
        get() {
            val classroomList = HashSet<Classroom>()
            if (getEditDraftScheduledFragment() != null) {
                for (cc in getEditDraftScheduledFragment()!!.selectedClassroom) {
                    val classroom = Classroom()
                    classroom.nid = cc.id
                    classroomList.add(classroom)
                }
            }
            return classroomList
        }

    /**
     * Shows the updating dialog, which stays up until the save reply or an error event dismisses
     * it. The classroom and attachment fields are rebuilt just before the whole data object is
     * written as JSON into the worker input, so the worker sees the state at send time.
     */
    private fun proceedToCreatePost(postAndClose: PostOption) {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(this, R.style.ProgressDialogDialogStyle)
        }
        mProgressDialog?.setMessage(getString(R.string.label_updating_the_post))
        mProgressDialog?.show()
        // The option's title, not the enum itself, is stored in data.
        data!!.postOption = postAndClose.title
        data!!.chosenClassrooms = classroomListForPostData
        data!!.oldAttachments = preLoadedAttachmentsForPostData
        data!!.attachments = attachmentsForPostData
        // Offline, nothing is queued: the dialog closes, a toast is shown, and data stays as it is
        // so the user can save again.
        if (App.getInstance().isInternetConnected) {
            val worker =
                Data.Builder().putString("postData", App.objectMapper.writeValueAsString(data))
                    .putString("type", "edit_post").build()
            // The worker input carries the serialized post under postData and the type edit_post;
            // the upload itself runs in the worker.
            FileUploadWorkerUtils.startCreatePostWorker(this, worker)
            Utils.trackingEvents("post_share", "tap_send", "post", null)
            Utils.trackingEvents(
                "post_share",
                "set_post_type",
                data!!.postType.toString().lowercase(Locale.US),
                null
            )
            // The announcement tracking value is both, email or notification, and an empty string
            // when neither method is on.
            if (data!!.isAnnouncement) {
                var type = ""
                if (data!!.announcementEmail && data!!.announcementNotification) {
                    type = "both"
                } else if (data!!.announcementEmail) {
                    type = "email"
                } else if (data!!.announcementNotification) {
                    type = "notification"
                }
                Utils.trackingEvents("post_share", "set_announcement", type, null)
            }
        } else {
            mProgressDialog?.dismiss()
            ViewUtils.showToast(
                Toast.makeText(
                    this,
                    resources.getString(R.string.no_internet),
                    Toast.LENGTH_SHORT
                ), 1
            )
        }
    }

    /**
     * Looked up by tag on each call, so it finds the fragment the FragmentManager holds after
     * recreation. It returns null before the commit in loadEditPostPost has run.
     */
    private fun getEditDraftScheduledFragment(): EditDraftScheduledPostFragment? {
        val fragment = supportFragmentManager.findFragmentByTag(CREATE_POST_FRAGMENT_TAG)
        return if (fragment != null && fragment is EditDraftScheduledPostFragment) {
            fragment
        } else null
    }

    /**
     * Null until the poll screen has been opened once.
     */
    fun getCreatePollFragment(): CreatePostPollFragment? {
        val fragment = supportFragmentManager.findFragmentByTag(CREATE_POLL_FRAGMENT_TAG)
        return if (fragment != null && fragment is CreatePostPollFragment) {
            fragment
        } else null
    }

    /**
     * 0 when the fragment is not attached.
     */
    val otherAttachmentsAdded: Int
        get() = getEditDraftScheduledFragment()?.otherAttachmentsAdded ?: 0

    /**
     * Dismissing here keeps the dialog window from outliving the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mProgressDialog != null) {
            mProgressDialog!!.dismiss()
            mProgressDialog = null
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setUpColorScheme()
    }

    /**
     * Colours are reapplied on each resume; by then onCreate's initViews has set the lateinit
     * views that setUpColorScheme reads.
     */
    override fun onResume() {
        super.onResume()
        setUpColorScheme()
        Utils.trackingScreenViews("/create/post", "Create/Edit Draft Post")
    }

    /**
     * Applies dark-mode colour roles to the toolbar, root, labels, icons and divider views, then
     * asks both fragments to recolour and redraws the option rows. The poll fragment may be
     * absent, in which case its call is skipped.
     */
    private fun setUpColorScheme() {
        val context: Context = this
        DarkModeUtils.setUpColor(context, mToolbar, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(
            context,
            findViewById<View>(R.id.root),
            DarkModeEnum.BACKGROUND_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(context, ivBack, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(
            context,
            btnPollSettings,
            DarkModeEnum.NAV_BAR_TEXT,
            1.0f
        )
        DarkModeUtils.setUpColor(context, txtPost, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(context, txtTitle, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(
            context,
            findViewById<TextView>(R.id.txt_save_draft),
            DarkModeEnum.TITLE_TEXT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            context,
            findViewById<ImageView>(R.id.iv_save_draft),
            DarkModeEnum.ICON_DEFAULT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            context,
            findViewById<TextView>(R.id.txt_post_settings),
            DarkModeEnum.SECONDARY_TEXT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            context,
            findViewById<TextView>(R.id.txt_send_notification),
            DarkModeEnum.TITLE_TEXT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            context,
            findViewById<ImageView>(R.id.ivAnnouncement),
            DarkModeEnum.ICON_DEFAULT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            context,
            findViewById<ImageView>(R.id.ivLockCommentExpandable),
            DarkModeEnum.ICON_DEFAULT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            context,
            findViewById<TextView>(R.id.txt_send_notification),
            DarkModeEnum.ICON_DEFAULT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            context,
            findViewById<ImageView>(R.id.ivEmailNotification),
            DarkModeEnum.ICON_DEFAULT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            context,
            findViewById<ImageView>(R.id.ivLock),
            DarkModeEnum.ICON_DEFAULT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            context,
            findViewById<TextView>(R.id.txt_send_email_notification),
            DarkModeEnum.TITLE_TEXT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            context,
            findViewById<ImageView>(R.id.ivLockComment),
            DarkModeEnum.ICON_DEFAULT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            context,
            findViewById<TextView>(R.id.txt_comment_locking),
            DarkModeEnum.TITLE_TEXT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            context,
            findViewById<TextView>(R.id.txt_lock_comment),
            DarkModeEnum.TITLE_TEXT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            context,
            findViewById<ImageView>(R.id.ivHideComment),
            DarkModeEnum.ICON_DEFAULT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            context,
            findViewById<TextView>(R.id.txt_hide_comment),
            DarkModeEnum.TITLE_TEXT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            context,
            findViewById<ImageView>(R.id.iv_anonymous),
            DarkModeEnum.ICON_DEFAULT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            context,
            findViewById<TextView>(R.id.txt_post_anonymous),
            DarkModeEnum.TITLE_TEXT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            context,
            findViewById<TextView>(R.id.txt_anonymous_desc),
            DarkModeEnum.TITLE_TEXT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            context,
            findViewById<TextView>(R.id.txt_attach_files),
            DarkModeEnum.SECONDARY_TEXT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            context,
            findViewById<ViewGroup>(R.id.attachment_view_container),
            DarkModeEnum.SURFACE_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            context,
            findViewById<View>(R.id.post_setting_view),
            DarkModeEnum.SURFACE_BORDER_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            context,
            findViewById<View>(R.id.schedule_view),
            DarkModeEnum.SURFACE_BORDER_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            context,
            findViewById<View>(R.id.deadline_top_view),
            DarkModeEnum.SURFACE_BORDER_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            context,
            findViewById<View>(R.id.poll_top_view),
            DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f
        )
        DarkModeUtils.setUpColor(
            context,
            findViewById<View>(R.id.schedule_top_view),
            DarkModeEnum.BACKGROUND_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            context,
            findViewById<TextView>(R.id.txt_deadline),
            DarkModeEnum.TITLE_TEXT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            context,
            findViewById<TextView>(R.id.txt_poll),
            DarkModeEnum.TITLE_TEXT_COLOR,
            1.0f
        )
        getEditDraftScheduledFragment()?.setUpColor()
        getCreatePollFragment()?.setUpColor()
        addAttachmentAdapter.notifyDataSetChanged()
    }

    /**
     * Which screen is in front; see currentState for the values actually assigned.
     */
    enum class ScreenState {
        CONTENT, CLASSROOMS, ATTACHMENTS, POLLS
    }

    /**
     * Keys for intent extras and the fragment's argument bundle. DRAFT_SCHEDULED_POST_TYPE_KEY
     * must hold a DraftSchedulePostType, because onCreate casts it.
     */
    companion object {
        val POST_TYPE_ENUM_KEY = "POST_TYPE_ENUM_KEY"
        val POST_SHARE_CLICK_KEY = "post_share_click"
        val POST_DATA = "post_data"
        val THOUGHT_ID_KEY = "THOUGHT_ID_KEY"
        val DRAFT_SCHEDULED_POST_TYPE_KEY = "DRAFT_SCHEDULED_POST_TYPE_KEY"
    }
}
