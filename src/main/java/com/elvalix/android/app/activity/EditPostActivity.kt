/*
 * Edits an existing post. onCreate shows a spinner and asks ServiceHelper for the thought; on the
 * cmd 23 event, loadEditPostPost installs EditPostFragment, and the loaded post comes back through
 * onUpdateEditData and showNewsfeedEntity, which set the switches, the change snapshot and the
 * personalization lists. While the user edits, the activity owns the toolbar, the deadline and
 * poll switches, the attachment picker sheet and a poll editor swapped into the same screen
 * (tracked by currentState), and it turns picker taps into permission checks whose callbacks ask
 * the fragment to open pickers. The shared NewPostData in data is written by the switches, the
 * poll editor and validatePostDetails; proceedToCreatePost serializes it into a WorkManager job,
 * and the cmd 501 event brings the updated post back, which is parsed, pushed to the newsfeed view
 * model and returned as the activity result before finishing.
 */
package com.elvalix.android.app.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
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
import com.elvalix.android.app.adapter.AddAttachmentAdapter
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.architecture.entity.NewsfeedEntity
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.enums.PostOption
import com.elvalix.android.app.fragments.CreatePostPollFragment
import com.elvalix.android.app.fragments.EditPostFragment
import com.elvalix.android.app.fragments.PersonalizedPostBottomSheetFragment
import com.elvalix.android.app.fragments.PostAudioRecorderFragment
import com.elvalix.android.app.json.model.Classroom
import com.elvalix.android.app.models.AttachmentModel
import com.elvalix.android.app.models.DetailsModel
import com.elvalix.android.app.models.ErrorEventModel
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.CustomTypefaceSpan
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.worker.FileUploadWorkerUtils
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import java.io.File
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

/**
 * Hosts the post editor and the poll editor in one window and answers the callbacks raised by them
 * and by the attachment, recorder and personalization pieces. The fragments are mostly looked up
 * by tag when needed, so a callback that arrives while a fragment is absent does nothing.
 */
class EditPostActivity : BaseActivity(),
    EditPostFragment.AttachmentBottomSheetListener,
    AddAttachmentAdapter.ItemClickListener,
    EditPostFragment.InitiateSharedTransitionListener,
    EditPostFragment.LoadPollFragmentListener,
    PostAudioRecorderFragment.AddRecordedAudioListener,
    CreatePostAttachmentAdapter.MoreContainerListener,
    EditPostFragment.UpdateEditPostDataListener,
    PersonalizedPostBottomSheetFragment.PersonalizedPostListener,
    EditPostFragment.NewsfeedEntityListener {


    private lateinit var ivBack: ImageView
    private lateinit var txtTitle: TextView
    private lateinit var txtPost: TextView
    private lateinit var overlay: View
    private lateinit var btnPollSettings: ImageView
    private lateinit var mToolbar: Toolbar
    private lateinit var personalizedPostContainer: RelativeLayout
    private lateinit var ivPersonalizedPost: ImageView
    private lateinit var txtPersonalizedPost: TextView
    private lateinit var personalizedPostSwitch: SwitchCompat

    /**
     * Poll toggle. Its checked state, together with deadlineSwitch, decides the post type written
     * into data (see setUpListener).
     */
    lateinit var pollSwitch: SwitchCompat
    /**
     * Tags used to find the two fragments again through getEditPostFragment and
     * getCreatePollFragment. Changing a tag here without changing its lookup breaks every call
     * that goes through that lookup.
     */
    private val CREATE_POST_FRAGMENT_TAG = "CREATE_POST_FRAGMENT_TAG"
    private val CREATE_POLL_FRAGMENT_TAG = "CREATE_POLL_FRAGMENT_TAG"
    /**
     * Duration in milliseconds of the AutoTransition run when the toolbar switches between the
     * content view and the poll view.
     */
    private val AUTO_TRANSITION_DURATION = 150L
    /**
     * Drives the attachment picker sheet. It starts hidden and is hidden again whenever a deadline
     * or poll is switched on, the overlay is tapped or the poll editor opens.
     */
    lateinit var attachmentBottomSheetBehaviour: BottomSheetBehavior<View>
    /**
     * Request code shared by both launches of AddAttachmentPostActivity. onActivityResult reads
     * only results that carry this code.
     */
    private val ATTACHMENT_REQUEST_CODE = 1001
    lateinit var deadlineSwitch: SwitchCompat
    /**
     * Created on the first onLoadPollFragment and reused after that, so poll edits survive leaving
     * the poll view and opening it again.
     */
    private var mCreatePollFragment: CreatePostPollFragment? = null
    /**
     * Permission request codes. Each must be distinct because onRequestPermissionsResult and
     * openAttachment branch on the value to choose which fragment action to run.
     */
    private val PERMISSIONS_REQUEST_RECORD_AUDIO = 1

    private val PERMISSIONS_REQUEST_GALLERY = 2

    private val PERMISSIONS_CAMERA_REQUEST = 3

    private val PERMISSIONS_FILE_REQUEST = 4

    private val PERMISSIONS_REQUEST_VIDEO = 5

    /**
     * Which editor the shared toolbar currently serves. Only CONTENT and POLLS are assigned in
     * this activity, and onBackPressed and the post button both branch on POLLS.
     */
    enum class ScreenState {
        CONTENT, CLASSROOMS, ATTACHMENTS, POLLS
    }

    private var currentState = ScreenState.CONTENT
    private lateinit var app: App
    /**
     * Post kind used for the title and for the fragment arguments. It can be read from outside but
     * is set only here, and setup rewrites it several times (DEFAULT while views are built,
     * THOUGHT afterwards), so its value depends on how far loading has got.
     */
    var postType: Contract.PostType? = null
        private set
    /**
     * Adapter-facing copy of the picker rows, holding only title and fid, rebuilt from
     * mListAddAttachmentStr. The adapter keeps this same list object, and onItemClickListener
     * reads titles from it by position.
     */
    private var mListAddAttachment = mutableListOf<InstructionModel>()
    /**
     * Icon and label rows that addAttachmentBottomSheet assembles in a fixed order;
     * onItemClickListener depends on that order.
     */
    private val mListAddAttachmentStr = mutableListOf<AttachmentModel>()
    private lateinit var addAttachmentAdapter: AddAttachmentAdapter
    private lateinit var addAttachmentRecyclerView: RecyclerView
    private lateinit var mCreatePostFragment: EditPostFragment
    private lateinit var bottomSheetAttachment: NestedScrollView
    /**
     * Starts from the site-wide permission. validatePostDetails then replaces it with the result
     * of its per-classroom check whenever classrooms are available.
     */
    private var canPostHomework: Boolean = false
    lateinit var ivBottomSheetArrow: ImageView
    /**
     * Working copy of the post being edited. The switches, the poll editor and validation all
     * write into it, onUpdateEditData replaces it with the loaded data, and proceedToCreatePost
     * serializes it as the job payload.
     */
    var data: CreateNewPostActivity.NewPostData? = CreateNewPostActivity.NewPostData()
    /**
     * Passed to the fragment through its arguments; this activity only ever sets it to false.
     */
    private var post_share_click: Boolean = false
    /**
     * Shown while the thought loads and again while an update is sent. The event handlers dismiss
     * it, and onDestroy clears it.
     */
    private var mProgressDialog: ProgressDialog? = null
    /**
     * Id taken from the launching intent. It must parse as a number, because it is converted with
     * toInt when the result is returned and with toLong when the update is built.
     */
    private var thoughtId: String? = null
    /**
     * Snapshot taken when the loaded post arrives. checkIfAnyChanges compares data against it to
     * decide whether leaving the screen needs a discard prompt.
     */
    private var initialData: CreateNewPostActivity.NewPostData? = null
    /**
     * Teams and learners the post is personalized to. They are filled from the loaded post's teams
     * data or from the personalization sheet, and proceedToCreatePost sends their ids.
     */
    private var selectedTeamsList: ArrayList<DetailsModel> = arrayListOf()
    private var selectedStudentList: ArrayList<DetailsModel> = arrayListOf()
    /**
     * Loaded post as reported back to this activity. Only its nid is used here, to scope the
     * personalization sheet to the right classroom.
     */
    private var mNewsfeedEntity: NewsfeedEntity? = null

    /**
     * Returns the live data object held in the field, so changes a caller makes to it end up in
     * the payload. getPostData returns the same reference.
     */
    fun getNewPostData(): CreateNewPostActivity.NewPostData? {
        return data
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_post)
        // Read first because loadEditPostPost and the update both need it later; a missing extra
        // leaves it null.
        thoughtId = intent.getStringExtra(THOUGHT_ID_KEY)

        // The keyboard listener is registered only when the screen is not in landscape, so in
        // landscape the fragment is never told about the keyboard opening or closing.
        if (resources != null && resources.configuration != null && resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {

            KeyboardVisibilityEvent.setEventListener(this as Activity,
                    KeyboardVisibilityEventListener { isOpen ->
                        if (isOpen) onKeyboardShown() else onKeyBoardHidden()
                    })


        }
        // Shown before the fetch starts and left up until the cmd 23 handler dismisses it.
        // setCancelable(false) stops the back key from closing it while loading.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(this,
                R.style.ProgressDialogDialogStyle)
        }

        mProgressDialog?.setMessage(getString(R.string.loading))
        mProgressDialog?.setCancelable(false)
        mProgressDialog?.show()
        app = App.getInstance()
        postType = Contract.PostType.DEFAULT
        // Views are bound here while postType is DEFAULT, so setUpTitle shows the generic title
        // with a blank term until the loaded data sets the real type.
        initViews()
        postType = Contract.PostType.THOUGHT
        // Starts the fetch. The outcome arrives through onEventMainThread, where cmd 23 builds the
        // editor fragment.
        ServiceHelper(this).getThought(thoughtId, 0, false)

    }

    /**
     * Half-expanded requests become collapsed, so the sheet is only ever collapsed, expanded or
     * hidden through this path. An expanded request also scrolls the list to its end; the scroll
     * is posted so it runs after the new state has been laid out.
     */
    override fun onAttachmentBottomSheet(id: Int) {
        if (id == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            attachmentBottomSheetBehaviour.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            attachmentBottomSheetBehaviour.state = id
        }

        if (id == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetAttachment.post {
                bottomSheetAttachment.fullScroll(NestedScrollView.FOCUS_DOWN)
            }
        }
        addAttachmentAdapter.notifyDataSetChanged()
    }

    /**
     * Opens the attachment gallery at the tapped item and animates the tapped view as a shared
     * element named "transition". If building or starting that animated launch throws, the same
     * extras are sent without the animation. Either way, the edited list comes back through
     * onActivityResult under ATTACHMENT_REQUEST_CODE.
     */
    override fun onInitiateSharedTransition(
        instructionModel: InstructionModel?,
        view: View,
        position: Int, mList: ArrayList<InstructionModel>
    ) {
        try {
            val intent = Intent(this, AddAttachmentPostActivity::class.java)
            intent.putExtra(
                AddAttachmentPostActivity.ATTACHMENT_LIST_POSITION_KEY,
                position
            )
            intent.putExtra(
                AddAttachmentPostActivity.ATTACHMENT_LIST_KEY, mList
            )
            val options =
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    this as Activity, view, "transition"
                )
            startActivityForResult(
                intent,
                ATTACHMENT_REQUEST_CODE,
                options.toBundle()
            )
        } catch (e: Exception) {

            // Fallback launch with identical extras and no scene-transition bundle.
            val intent = Intent(this, AddAttachmentPostActivity::class.java)
            intent.putExtra(
                AddAttachmentPostActivity.ATTACHMENT_LIST_POSITION_KEY,
                position
            )
            intent.putExtra(
                AddAttachmentPostActivity.ATTACHMENT_LIST_KEY, mList
            )
            startActivityForResult(intent, ATTACHMENT_REQUEST_CODE)

        }
    }

    /**
     * Positions follow the row order built in addAttachmentBottomSheet. Gallery (0) and file (4)
     * both need storage and differ only by request code; 1 is camera, 2 video, 3 audio recording,
     * and 5 materials needs no permission. Row 6 is Google Drive when that row was added and
     * OneDrive otherwise, and row 7 exists only when both drive rows were added. Example: with
     * only OneDrive enabled there are 7 rows, row 6 reads "OneDrive Document", and the OneDrive
     * picker opens.
     */
    override fun onItemClickListener(position: Int) {

        when (position) {
            0 -> checkStoragePermission(
                PERMISSIONS_REQUEST_GALLERY
            )

            1 -> checkCameraPermission(
                PERMISSIONS_CAMERA_REQUEST
            )
            2 -> checkVideoPermission(
                PERMISSIONS_REQUEST_VIDEO
            )
            3 -> checkAudioPermission(
                PERMISSIONS_REQUEST_RECORD_AUDIO
            )
            4 -> checkStoragePermission(
                PERMISSIONS_FILE_REQUEST
            )

            5 -> getEditPostFragment()?.openMaterialPicker()

            6 -> {
                // Compares against the exact label added in addAttachmentBottomSheet. If that
                // literal changes in one place and not the other, row 6 goes to OneDrive.
                if (mListAddAttachment[6].title == "Google Drive document") {
                    getEditPostFragment()?.openGoogleDriveIntent()
                } else {
                    getEditPostFragment()?.openOneDriveIntent()
                }
            }
            7 -> getEditPostFragment()?.openOneDriveIntent()
        }
    }

    /**
     * Each branch runs its fragment action only when every entry in grantResults is granted. A
     * single denial returns without doing anything and without telling the user. An empty
     * grantResults array passes the loop, so the action runs.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSIONS_CAMERA_REQUEST) {
            for (i in grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    return
                }
            }

            getEditPostFragment()?.openCameraIntent()

        } else if (requestCode == PERMISSIONS_REQUEST_VIDEO) {
            for (i in grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    return
                }
            }
            getEditPostFragment()?.openVideoIntent()
        } else if (requestCode == PERMISSIONS_FILE_REQUEST) {
            for (i in grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    return
                }
            }
            getEditPostFragment()?.openFileIntent()
        } else if (requestCode == PERMISSIONS_REQUEST_GALLERY) {
            for (i in grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    return
                }
            }

            getEditPostFragment()?.openGalleryIntent()

        } else if (requestCode == PERMISSIONS_REQUEST_RECORD_AUDIO) {
            for (i in grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    return
                }
            }

            getEditPostFragment()?.audioRecordSetUp()
        }
    }

    /**
     * back icon pressed
     */

    private fun showBackAlertDialog() {

        // Discard finishes the activity without saving anything. Cancel only closes the prompt and
        // keeps the edits.
        val alertDialogView: View =
            LayoutInflater.from(this).inflate(R.layout.edit_back_alert_dialog, null)
        val builder = AlertDialog.Builder(this, R.style.AlertDialogStyle)
        builder.setView(alertDialogView)
        val dialog: AlertDialog = builder.create()
        val btnCancel = alertDialogView.findViewById<TextView>(R.id.btn_cancel)
        val btnDiscard = alertDialogView.findViewById<TextView>(R.id.btn_discard)
        btnDiscard.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
            finish()
        })
        btnCancel.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
        })

        // Colours are applied after inflation so the dialog follows the current light or dark
        // scheme. Each button gets both a text colour and a surface background.
        DarkModeUtils.setUpColor(this, alertDialogView, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, btnCancel, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, btnDiscard, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, btnCancel as View, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, btnDiscard as View, DarkModeEnum.SURFACE_COLOR, 1.0f)
        val divider = alertDialogView.findViewById<View>(R.id.divider)
        DarkModeUtils.setUpColor(this, divider, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        val discardTitle = alertDialogView.findViewById<TextView>(R.id.discard_title)
        DarkModeUtils.setUpColor(this, discardTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        val discardMessageTv = alertDialogView.findViewById<TextView>(R.id.discard_message)
        DarkModeUtils.setUpColor(this, discardMessageTv, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        dialog.show()
    }

    /**
     * Tells the user that the action needs the paid plan. OK opens the page at url.
     */
    fun showBuyProDialogNew(message: String, url: String) {
        // The url is parsed exactly as given into an ACTION_VIEW intent. Cancel has no listener
        // and only closes the dialog.
        val builder = AlertDialog.Builder(this, R.style.AlertDialogStyle)
        builder.setMessage(message)
        builder.setPositiveButton(R.string.ok) { dialog, _ ->
            dialog.dismiss()
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
        builder.setNegativeButton(R.string.cancel, null)
        builder.create().show()
    }

    /**
     * Records only the fields that checkIfAnyChanges compares: the text, the due date and time (0
     * when postData or the value is null) and the poll options. Attachment changes are judged from
     * the fragment's own initial and current lists instead.
     */
    private fun setUpInitialData(postData: CreateNewPostActivity.NewPostData?) {
        initialData = CreateNewPostActivity.NewPostData()
        initialData?.setPostText(postData?.getPostText())
        initialData?.setHomework_dueDate(postData?.getHomework_dueDate() ?: 0L)
        initialData?.setHomework_dueTime(postData?.getHomework_dueTime() ?: 0L)
        initialData?.setPoll_options(postData?.getPoll_options() ?: null)

    }

    /**
     * Returns true at the first field that differs, checking due time, due date, poll options and
     * text, then the fragment's initial against its current preloaded attachments. Both the
     * snapshot and data must exist; if either is null, nothing counts as changed and back leaves
     * at once. The text comparison relies on data having been refreshed from the editor, which
     * onBackPressed does just before calling this.
     */
    private fun checkIfAnyChanges(): Boolean {

        if (initialData != null && data != null) {
            if (initialData?.getHomework_dueTime() != data?.getHomework_dueTime()) {
                return true
            }
            if (initialData?.getHomework_dueDate() != data?.getHomework_dueDate()) {
                return true
            }
            if (initialData?.getPoll_options() != data?.getPoll_options()) {
                return true
            }

            if (initialData?.getPostText() != data?.getPostText()) {
                return true
            }
            val initialList =
                getEditPostFragment()?.getPreloadedInitialAttachmentList()
            val currentList =
                getEditPostFragment()?.getPreloadedAttachmentList()
            // != on lists compares element by element, so a removed or reordered preloaded
            // attachment makes the lists differ.
            if (initialList != currentList) {
                return true
            }

        }
        return false
    }

    /**
     * In the poll view, back returns to the content view instead of leaving. Options are cleared
     * if the poll switch is off, the fragment's option count is refreshed, and a non-empty option
     * list is written into data; an empty list is not written, so data keeps the list it already
     * had. The poll Done button also calls this, so saving a poll goes through the same path. In
     * the content view, the editor text is copied into data first so checkIfAnyChanges sees the
     * latest text.
     */
    override fun onBackPressed() {

        if (currentState == ScreenState.POLLS) {
            //Clear Options after back is pressed only when poll switch is off
            if (!pollSwitch.isChecked) getCreatePollFragment()?.getPoll_options()?.clear()
            // The count falls back to 0 when the poll fragment or its options are missing.
            getEditPostFragment()?.updatePollOptionCount(getCreatePollFragment()?.getPoll_options()?.size ?:0)
            if (getCreatePollFragment()?.getPoll_options() != null) {
                if (getCreatePollFragment()?.getPoll_options() != null && !getCreatePollFragment()?.getPoll_options()
                        ?.isEmpty()!!
                ) {
                    data?.setPoll_options(getCreatePollFragment()?.getPoll_options())
                }
            }
            setUpViewForContent()
            findViewById<View>(R.id.poll_fragment_container).visibility = View.GONE
            findViewById<View>(R.id.post_fragment_container).visibility = View.VISIBLE
            currentState = ScreenState.CONTENT
            Utils.hideKeyboard(this as Activity)
        } else {
            val fragment = getEditPostFragment()
            data?.setPostText(fragment?.getContentFromRichTextEditor())
            if (checkIfAnyChanges()
            ) {
                showBackAlertDialog()
            } else {
                super.onBackPressed()
            }
        }

    }

    /**
     * Switches the shared toolbar to poll mode, then swaps which container is visible. Both
     * containers stay in the layout and only their visibility changes, so the post fragment keeps
     * its state while the poll editor is open.
     */
    override fun onLoadPollFragment() {
        setUpViewForPollFragment()
        if (mCreatePollFragment == null) {
            mCreatePollFragment = CreatePostPollFragment()
            supportFragmentManager.beginTransaction().replace(
                R.id.poll_fragment_container,
                mCreatePollFragment as CreatePostPollFragment,
                CREATE_POLL_FRAGMENT_TAG
            ).commit()
        }
        attachmentBottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
        findViewById<View>(R.id.poll_fragment_container).visibility = View.VISIBLE
        findViewById<View>(R.id.post_fragment_container).visibility = View.GONE
        currentState = ScreenState.POLLS
    }

    override fun onAudioRecorded(path: Uri?) {

        // A null uri is ignored. Otherwise the recording is added like any chosen file, the
        // attachment list is rebuilt and the recorder is closed.
        if (path != null) {
            getEditPostFragment()?.processChosenFile(path)
            getEditPostFragment()?.setUpRecyclerViewForListingAttachment()
            getEditPostFragment()?.closeAudioRecorder()
        }
    }

    /**
     * The snapshot is taken before data is replaced, so the two start out equal. setUpTitle runs
     * with DEFAULT when the type is missing, and postType then falls back to THOUGHT for the
     * switch logic that follows.
     */
    override fun onUpdateEditData(postData: CreateNewPostActivity.NewPostData?) {
        setUpInitialData(postData)
        data = postData
        this.postType = postData?.getPostType() ?: Contract.PostType.DEFAULT
        setUpTitle()
        this.postType = postData?.getPostType() ?: Contract.PostType.THOUGHT
        // For homework, turning deadlineSwitch on fires its listener from setUpListener, which
        // hides the sheet and sets data's type to HOMEWORK. That change is wrapped between the
        // fragment's removeDeadlineClick and addDeadlineClick. A homework post with poll options
        // also turns the poll switch on, and its listener keeps HOMEWORK because the deadline is
        // already checked. For a question with options, turning the poll switch on sets QUESTION.
        // A listener fires only if the switch actually changes state.
        if (this.postType == Contract.PostType.HOMEWORK) {
            getEditPostFragment()?.removeDeadlineClick()
            deadlineSwitch.isChecked = true
            getEditPostFragment()?.addDeadlineClick()
            if (postData?.getPoll_options() != null && !postData?.getPoll_options()
                    ?.isEmpty()!!
            ) pollSwitch.isChecked = true
            // postData must be non-null here, or the !! throws. When the done count is non-zero,
            // an overlay is shown over the deadline control, and tapping it explains that the
            // deadline is locked, using the site's own term for Homework when whitelistTerms has
            // one.
            if (postData!!.getHomeworkDoneCount() != 0) {
                findViewById<View>(R.id.deadline_disabled).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.deadline_disabled).setOnClickListener {
                    val pvtSiteInfo = App.getInstance().pvtSiteInfo
                    val title: String?
                    title = if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms.containsKey("!Homework")) {
                        pvtSiteInfo.whitelistTerms["!Homework"] as String
                    } else {
                        "Homework"
                    }
                    val message = "The $title has already been attempted and the deadline cannot be removed"
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
                }
            }
        } else if (this.postType == Contract.PostType.QUESTION && postData?.getPoll_options() != null &&
            !postData?.getPoll_options()
                ?.isEmpty()!!
        ) pollSwitch.isChecked = true

        // isPollEditable must be non-null, or the !! throws. When the poll cannot be edited, an
        // overlay blocks the poll control with an explanatory toast, and the poll settings button
        // is disabled.
        if (!postData?.isPollEditable!!) {
            findViewById<View>(R.id.poll_disabled).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.poll_disabled).setOnClickListener {
                Toast.makeText(this,
                    "The poll has already be voted and cannot be removed",
                    Toast.LENGTH_LONG).show()
            }
            btnPollSettings.isEnabled = false
        }

    }

    override fun onMoreContainer() {
        // Opens the attachment gallery with the fragment's full list but without a position extra
        // and without the shared-element animation. The result is handled the same way as the
        // animated launch.
        val intent = Intent(this, AddAttachmentPostActivity::class.java)
        intent.putExtra(
            AddAttachmentPostActivity.ATTACHMENT_LIST_KEY,
            getEditPostFragment()?.getAttachmentListForSharedTransition()
        )
        startActivityForResult(intent, ATTACHMENT_REQUEST_CODE)
    }

    /**
     * The returned list mixes new and existing attachments: fid 0 marks one not yet uploaded, and
     * any other fid marks one already stored with the post. Example: items with fid 0, 57 and 0
     * give two new entries and one preloaded entry. Both fragment lists are replaced, so items
     * missing from the result are dropped; null items are skipped, and a missing list leaves both
     * lists as they were.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ATTACHMENT_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            if (data.getSerializableExtra(AddAttachmentPostActivity.ATTACHMENT_UPDATED_KEY) != null) {
                val attachmentList = ArrayList<InstructionModel>()
                val preloadedAttachmentList = ArrayList<InstructionModel>()
                val instructionModelList=
                    data.getSerializableExtra(AddAttachmentPostActivity.ATTACHMENT_UPDATED_KEY) as ArrayList<InstructionModel>?
                if (instructionModelList != null) {
                    for (instruction in instructionModelList)
                        if (instruction != null) {
                            if (instruction.fid == 0) attachmentList.add(instruction) else preloadedAttachmentList.add(
                                instruction
                            )
                        }
                    getEditPostFragment()?.updatePreloadedAttachmentList(preloadedAttachmentList)
                    getEditPostFragment()?.updateAttachmentList(attachmentList)
                }
            }
        }
    }

    override fun onEventMainThread(response: Contract.EventResponse) {
        when (response.cmd) {
            // On cmd 23, the spinner is dismissed and the field set to null, and the editor is
            // built. A later proceedToCreatePost therefore creates a new dialog.
            23 -> {
                mProgressDialog?.dismiss()
                mProgressDialog = null
                loadEditPostPost()
            }
            // On cmd 501, response.data must be a String of JSON, and only its first element is
            // used. The fragment stops observing before the shared view model receives the parsed
            // entity. The caller then gets RESULT_OK with the thought id as an Int and the post's
            // type, and the activity finishes. If the JSON has no elements, the spinner is
            // dismissed but the screen stays open.
            501 -> {
                mProgressDialog?.dismiss()
                val responseStr = response.data as String
                val node = App.objectMapper.readTree(responseStr)
                if (node.elements().hasNext()) {
                    getEditPostFragment()?.setStopObserving(true)
                    val newsfeedBlock = node.elements().next()
                    val entity = parseThoughtNewsFeed(newsfeedBlock, response.entityId)
                    getEditPostFragment()?.getNewsFeedViewModel()?.updateNewsFeedData(entity)
                    Toast.makeText(this,
                        getString(R.string.post_updated_successfully_message),
                        Toast.LENGTH_LONG).show()
                    val intent = Intent()
                    // thoughtId must be numeric here, because toInt throws on any other text; a
                    // null id puts a null extra.
                    intent.putExtra(NewCommentsReplyActivity.THOUGHT_ID_KEY, thoughtId?.toInt() as Serializable?)
                    intent.putExtra(NewCommentsReplyActivity.THOUGHT_TYPE, entity.type)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }

        }
    }

    /**
     * Rebuilds the screen around a new EditPostFragment. initViews runs a second time, so views,
     * adapter, listeners and picker rows are all bound again. When the fragment arguments are
     * built, postType is THOUGHT and data is a new empty NewPostData; onUpdateEditData later
     * replaces that data with the loaded values.
     */
    private fun loadEditPostPost() {
        app = App.getInstance()
        mCreatePostFragment = EditPostFragment()
        if (intent.getSerializableExtra(POST_TYPE_ENUM_KEY) != null) {
            postType =
                intent.getSerializableExtra(POST_TYPE_ENUM_KEY) as Contract.PostType
        }
        postType = Contract.PostType.DEFAULT
        if (postType == null) {
            finish()
        }

        data = CreateNewPostActivity.NewPostData()
        post_share_click = false
        // Refreshes canPostHomework from the site permission before the views are rebuilt.
        getUserPermissions()
        initViews()
        postType = Contract.PostType.THOUGHT
        attachmentBottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN

        val bundle = Bundle()
        bundle.putSerializable(POST_TYPE_ENUM_KEY, postType as Serializable)
        bundle.putBoolean(POST_SHARE_CLICK_KEY, post_share_click)
        bundle.putString(THOUGHT_ID_KEY, thoughtId)
        bundle.putSerializable(POST_DATA, data)
        mCreatePostFragment.arguments = bundle
        // commit is asynchronous, so getEditPostFragment can return null until the transaction
        // runs. Callers guard for that with ?. or a null check.
        supportFragmentManager.beginTransaction().replace(
            R.id.post_fragment_container, mCreatePostFragment, CREATE_POST_FRAGMENT_TAG
        ).commit()

        findViewById<View>(R.id.poll_fragment_container).visibility = View.GONE
        findViewById<View>(R.id.post_fragment_container).visibility = View.VISIBLE
        if (data?.getChosenClassrooms() != null) {
            val classrooms: ArrayList<com.elvalix.android.app.pojo.Classroom> = ArrayList()
            val chosenClassrooms: ArrayList<com.elvalix.android.app.pojo.Classroom> = ArrayList()
            for (classroom in data!!.getChosenClassrooms()!!) {
                val instruction = com.elvalix.android.app.pojo.Classroom(classroom.nid)
                instruction.coverImage = classroom.image
                instruction.name = classroom.title
                if (classroom.permissions != null && !classroom.permissions.isEmpty()) {
                    instruction.permissions =
                        App.objectMapper.writeValueAsString(classroom.permissions)
                    classrooms.add(instruction)
                    chosenClassrooms.add(instruction)
                }
            }

        }
    }

    /**
     * Turns one post block from the update response into a NewsfeedEntity for the shared newsfeed
     * view model. Missing fields mostly fall back through path to empty text, 0 or false, and
     * several sub-objects (attachment, contexts, action, teams data) are stored as raw JSON text.
     */
    fun parseThoughtNewsFeed(node: JsonNode, entityId: Int): NewsfeedEntity {
        val entity = NewsfeedEntity()
        var teamsName = ""
        var teamMembers = ""
        val user = node.path("user")
        val type = node.path("type").asText()
        val tid = node.path("tid").asText()
        // tid must be numeric, because toInt throws otherwise. The round trip also normalises it;
        // for example, "0042" becomes "42".
        entity.setId(tid.toInt().toString())
        val isAnnouncement = if (node.path("is_announcement").asBoolean ()) 1 else 0
        entity.setIsAnnouncement(if (node.path("is_anonymous").asBoolean ()) 1 else 0)
        entity.setAnnouncementNotification(0)
        entity.setAnnouncementEmailNotification(0)
        // Notification and mail flags are read only for announcements; for every other post both
        // stay 0.
        if (isAnnouncement != 0) {
            val notification: Int =
                if (node.path("announcement_send_methods").path("notification").asBoolean ()) 1 else 0
            val mail: Int = if (node.path("announcement_send_methods").path("mail").asBoolean ()) 1 else 0
            entity.setAnnouncementNotification(notification)
            entity.setAnnouncementEmailNotification(mail)
        }
        entity.setIsAnnouncement(isAnnouncement)
        entity.setEntityId(entityId)
        entity.setThought(node.path("message").path("html").asText())
        entity.setAttachments(node.path("attachment").toString())
        entity.setContext(node.path("contexts").toString())
        entity.setTimeStamp(node.path("timestamp").path("time").path("text").asText())
        entity.setNid(node.path("classroom").path("nid").asInt())
        entity.setClassroom(node.path("classroom").path("name").asText())
        entity.setUid(user.path("uid").asInt())
        entity.setRealName(user.path("real_name").asText())
        entity.setUserPic(user.path("user_profile_image").path("path").asText())
        entity.setComments(node.path("total_comments").asInt())
        entity.setCreated(node.path("created").asLong())
        entity.setUpdated(node.path("updated").asLong())
        entity.setIsCommentRestricted(node.path("is_comments_restricted").asInt())
        entity.setType(type)

        // Badge fields are read only when the user object has a non-null latest_badge. Its type,
        // title and level keys are then expected to be present.
        val latestBadge: JsonNode? = if (user.has("latest_badge")) user.path("latest_badge") else null
        if (latestBadge != null && !latestBadge.isNull) {
            entity.setLatestBadgeType(user["latest_badge"]["type"].asText())
            entity.setLatestBadgeTitle(user["latest_badge"]["title"].asText())
            entity.setLatestBadgeLevel(user["latest_badge"]["level"].asText())
        }
        val actions = node.path("action")
        // The done state is set only when the viewer has done access (access 1): status 1 marks
        // the post done and status 0 marks it not done. Any other combination leaves the entity's
        // default.
        if (actions.has("done") && actions["done"].has("access") && actions["done"]["access"].asInt() == 1
            && actions.has("done") && actions["done"].has("status") && actions["done"]["status"].asInt() == 1
        ) {
            entity.setIsMarkedAsDone(1)
        } else if (actions.has("done") && actions["done"].has("access") && actions["done"]["access"].asInt() == 1
            && actions.has("done") && actions["done"].has("status") && actions["done"]["status"].asInt() == 0
        ) {
            entity.setIsMarkedAsDone(0)
        }
        entity.setAction(actions.toString())
        // Goes through every action object. With access 1, "like" copies its status into isLiked,
        // and "seen" with status 0 flags the post as new. "pin" is copied whatever the access
        // value. Each action needs "access" and "name" keys, because get returns null for a
        // missing key.
        for (action in actions) {
            if (action["access"].asInt() == 1) {
                val call = action["name"].asText()
                if (call.equals("like", ignoreCase = true)) {
                    entity.setIsLiked(action["status"].asInt())
                }
                if (call.equals("seen", ignoreCase = true)) {
                    entity.setIsNewPost(if (action["status"].asInt() == 0) 1 else 0)
                }
            }
            if (action["name"].asText().equals("pin", ignoreCase = true)) entity.setIsPinned(
                action["status"].asInt()
            )
        }

        val statistics = node.path("statistics")
        // A seen count above 1 uses the plural label, while 0 and 1 use the singular. For example,
        // 1 gives "1 " followed by label_view, and 5 gives "5 " followed by label_views. Without
        // seen statistics the text is empty.
        if (statistics.has("seen")) {
            val seen = statistics.path("seen")
                .path("count")
                .asInt()
            if (seen > 1) {
                val strSeen = String.format(
                    Locale.ENGLISH, "%d %s", seen,
                    App.getInstance().getString(R.string.label_views)
                )
                entity.setSeenBy(strSeen)
            } else {
                val strSeen = String.format(
                    Locale.ENGLISH, "%d %s", seen,
                    App.getInstance().getString(R.string.label_view)
                )
                entity.setSeenBy(strSeen)
            }
        } else {
            entity.setSeenBy("")
        }

        // Viewers without done access (access 0, or missing, since path then yields 0) see the
        // completion ratio; for example, count 3 and total 10 give "3/10 Completed". Viewers with
        // access see a label based on their own status instead, and every other case gets an empty
        // string.
        if (statistics.has("done") && actions.path("done")
                .path("access").asInt() == 0
        ) {
            val done = statistics.path("done")
            val doneStats = String.format(
                "%d/%d Completed",
                done.path("count").asInt(),
                done.path("total").asInt()
            )
            entity.setDoneStats(doneStats)
            // The done count is stored only when the count key exists; the ratio text above uses 0
            // for a missing value.
            if (done.has("count")) entity.setDoneCount(done.path("count").asInt())
        } else {
            if (actions.has("done") && actions.path("done")
                    .path("access").asInt() == 1
            ) entity.setDoneStats(if (actions.path("done").path("status").asInt() == 0) "Mark as Done" else "\uf00c Done") else entity.setDoneStats(
                ""
            )
        }

        statistics.path("like")
            .path("title").asText()
        // asText gives "" for a missing node and "null" for a JSON null, and both are stored as
        // "0". Any other text, such as "12", is kept as it is.
        val like: String = statistics.path("like")
            .path("count").asText()

        if (like != null) {
            var likes = like
            likes = if (likes.length < 1 || likes == "null") "0" else like
            entity.setLike(likes)
        }


        val follows: String = statistics.path("follow")
            .path("html")
            .asText()

        // The follow html follows the same rule as likes: empty or "null" is stored as "0".
        entity.setFollows(if (follows == null || follows.length < 1 || follows == "null") "0" else follows)
        entity.setReports(statistics.path("report")
            .path("count").asInt())




        // The comment sort key is the later of the recent comment's created time and the post's
        // updated time; for example, comment 200 and update 150 give 200. A missing or zero
        // comment time falls back to updated.
        if (node.has("recent_comment") && node.path("recent_comment").has("created")
            && node.path("recent_comment").path("created").asLong() != 0L
        ) {
            if (node.path("recent_comment").path("created").asLong() > node.path("updated").asLong()) {
                entity.setSortOrderComment(node.path("recent_comment").path("created").asLong())
            } else {
                entity.setSortOrderComment(node.path("updated").asLong())
            }
        } else {
            entity.setSortOrderComment(node.path("updated").asLong())
        }


        // Unlike the sort key, this uses the recent comment's created time whenever recent_comment
        // exists, even when that time is 0 or earlier than updated.
        val recentCommentTimeStamp =
            if(node.has("recent_comment"))node.path("recent_comment").path("created").asLong() else  node.path("updated").asLong()
        entity.setRecentCommmentTimeStamp(recentCommentTimeStamp)

        // The deadline is read only from attachment.homework.deadline; otherwise the entity keeps
        // its default.
        if (node.path("attachment").has("homework") &&
            node.path("attachment").get("homework").has("deadline")
        ) {
            entity.setDeadline(node.path("attachment").get("homework").get("deadline").asLong())
        }

        // Each teams-data entry is one team. A team named "auto" in any case supplies individual
        // members, whose real names are joined with ", "; every other team adds its own name to a
        // second comma-separated list. Example: teams A and B plus an auto team with members X and
        // Y give teams "A, B" and members "X, Y". The apply wrappers do nothing themselves; the
        // reassignments inside them build each string.
        if (node.has("teams-data")) {
            val teamsData = node.path("teams-data").fields()
            while (teamsData.hasNext()) {
                val teams = teamsData.next()
                val team = teams.value
                if (team.has("name") && team["name"].asText().equals("auto", ignoreCase = true)) {
                    val teamMemberList = team["team_members"].iterator()
                    while (teamMemberList.hasNext()) {
                        teamMembers.apply {
                            if (teamMembers.isEmpty()) {
                                teamMembers =
                                    teamMemberList.next()["real_name"].asText()

                            } else {
                                teamMembers += ", " + teamMemberList.next()["real_name"].asText()
                            }
                        }
                    }
                } else {

                    teamsName.apply {
                        if (teamsName.isEmpty()) {
                            teamsName = team["name"].asText()

                        } else {
                            teamsName += ", " + team["name"].asText()
                        }
                    }
                }
            }
            entity.setTeamMembers(teamMembers)
            entity.setTeams(teamsName)
        }
        // The raw teams-data JSON is stored as well; showNewsfeedEntity parses a teamsData string
        // of this shape to rebuild the personalization lists.
        entity.setTeamsData(node["teams-data"].toString())
        return entity

    }

    fun onEventMainThread(error: ErrorEventModel) {

        // Error counterpart for the update: cmd 501 only dismisses the spinner, and the editor
        // stays open with its content.
        if (error.cmd == 501) {
            mProgressDialog?.dismiss()
        }
    }

    /**
     * Binds views, creates a new adapter over mListAddAttachment and wires every listener. It runs
     * in onCreate and again in loadEditPostPost, and each run replaces the earlier adapter and
     * listeners. Order matters: the bottom sheet behaviour must exist before setUpListener and
     * setPeekHeight use it, and txtTitle must be bound before setUpTitle.
     */
    private fun initViews() {
        overlay = findViewById<View>(R.id.overlay)
        // Tapping the overlay behind the sheet hides the sheet.
        overlay.setOnClickListener { view -> attachmentBottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN }
        btnPollSettings = findViewById<ImageView>(R.id.btnPollSettings)
        ivBack = findViewById<ImageView>(R.id.ivBack)
        txtTitle = findViewById<TextView>(R.id.txt_title)
        txtPost = findViewById<TextView>(R.id.txt_post)
        mToolbar = findViewById<Toolbar>(R.id.mToolbar)
        personalizedPostContainer = findViewById<RelativeLayout>(R.id.personalised_post_container)
        ivPersonalizedPost = findViewById<ImageView>(R.id.iv_personalized_post)
        txtPersonalizedPost = findViewById<TextView>(R.id.txt_personalized_post)
        personalizedPostSwitch = findViewById<SwitchCompat>(R.id.personalized_post_switch)
        deadlineSwitch = findViewById<SwitchCompat>(R.id.deadline_switch)
        pollSwitch = findViewById<SwitchCompat>(R.id.poll_switch)
        ivBottomSheetArrow = findViewById<ImageView>(R.id.iv_bottomsheet_arrow)
        addAttachmentRecyclerView = findViewById<RecyclerView>(R.id.add_attachment_recycler)
        addAttachmentRecyclerView.layoutManager = LinearLayoutManager(this)
        addAttachmentAdapter = AddAttachmentAdapter(this, mListAddAttachment, this)
        addAttachmentRecyclerView.adapter = addAttachmentAdapter
        bottomSheetAttachment = findViewById<NestedScrollView>(R.id.bottom_sheet_attachment)
        // View.setOnScrollChangeListener needs API 23, so on older devices scrolling never changes
        // the arrow icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
           // The arrow points up while the list still overflows the sheet and down once all of it
           // fits.
           bottomSheetAttachment.setOnScrollChangeListener { _: View?, _: Int, _: Int, _: Int, _: Int ->
                if (canScroll(bottomSheetAttachment)) {
                    ivBottomSheetArrow.setImageResource(R.drawable.ic_upward_arrow)
                } else {
                    ivBottomSheetArrow.setImageResource(R.drawable.ic_downward_arrow)
                }
            }
        }
        attachmentBottomSheetBehaviour = BottomSheetBehavior.from<View>(bottomSheetAttachment)
        attachmentBottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
        setUpListener()
        addAttachmentBottomSheet()
        setUpTitle()
        setPeekHeight()
        setUpPersonalizedPostView()
    }

    /**
     * Tapping the row always opens the sheet. Tapping the switch opens the sheet when the tap
     * turned it on, and clears both selection lists when the tap turned it off.
     */
    private fun setUpPersonalizedPostView() {
        personalizedPostContainer.setOnClickListener {
            loadPersonalizedPost()
        }
        personalizedPostSwitch.setOnClickListener {
            if (personalizedPostSwitch.isChecked) {
                loadPersonalizedPost()
            } else {
                clearPersonalizedPostData()
            }
        }
    }

    private fun clearPersonalizedPostData() {
        selectedStudentList.clear()
        selectedTeamsList.clear()
    }

    /**
     * Passes the current selections and, when the loaded post is known, its classroom nid. The
     * sheet's results come back through onSaveClickPersonalizedPost and onClosePersonalizedPost.
     */
    private fun loadPersonalizedPost() {
        val fragment = PersonalizedPostBottomSheetFragment()
        val bundle = Bundle()
        bundle.putSerializable(
            "SELECTED_TEAMS_LIST_KEY",
            selectedTeamsList
        )
        bundle.putSerializable(
            "SELECTED_STUDENT_LIST_KEY",
            selectedStudentList
        )
        mNewsfeedEntity?.nid?.let {
            bundle.putInt(
                "CLASSROOM_ID_KEY",
                it
            )
        }
        fragment.arguments = bundle
        fragment.show(supportFragmentManager, "")
    }

    /**
     * Chooses the collapsed height from screen density: below 408 dpi gives 385 dp, 420 dpi and
     * above gives 390 dp, and 408 to 419 dpi gives 375 dp. Utils.convertDpToPx turns that value
     * into pixels for this device.
     */
    private fun setPeekHeight() {
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        if (metrics.densityDpi < 408) {
            attachmentBottomSheetBehaviour.peekHeight = Utils.convertDpToPx(this, 385)

        } else if (metrics.densityDpi >= DisplayMetrics.DENSITY_420) {
            attachmentBottomSheetBehaviour.peekHeight = Utils.convertDpToPx(this, 390)
        } else {
            attachmentBottomSheetBehaviour.peekHeight = Utils.convertDpToPx(this, 375)
        }
    }

    /**
     * True when the first child plus the vertical padding is taller than the scroll view. Example:
     * a 600 px view with a 700 px child and no padding can scroll. The scroll view must have a
     * child.
     */
    private fun canScroll(scrollView: NestedScrollView): Boolean {
        val child: View = scrollView.getChildAt(0)
        val childHeight = child.height
        return scrollView.height < childHeight + scrollView.paddingTop + scrollView.paddingBottom
    }

    /**
     * For the three known types, also stamps the matching type into data. The displayed term comes
     * from the site's whitelistTerms when site info exists, and from the built-in English word
     * only when it does not. DEFAULT or any other type gets the title format with a single space.
     */
    private fun setUpTitle() {
        val pvtSiteInfo = App.getInstance().pvtSiteInfo
        if (postType == Contract.PostType.THOUGHT) {
            data?.setPostType(Contract.PostType.THOUGHT)
            txtTitle.setText(
                getString(
                    R.string.edit_post_screen_title,
                    if (pvtSiteInfo != null) pvtSiteInfo.whitelistTerms["!Thought"] else "Thought"
                )
            )
        } else if (postType == Contract.PostType.QUESTION) {
            data?.setPostType(Contract.PostType.QUESTION)
            txtTitle.setText(
                getString(
                    R.string.edit_post_screen_title,
                    if (pvtSiteInfo != null) pvtSiteInfo.whitelistTerms["!Question"] else "Question"
                )
            )
        } else if (postType == Contract.PostType.HOMEWORK) {
            data?.setPostType(Contract.PostType.HOMEWORK)
            txtTitle.setText(
                getString(
                    R.string.edit_post_screen_title,
                    if (pvtSiteInfo != null) pvtSiteInfo.whitelistTerms["!Homework"] else "Homework"
                )
            )
        }else{
            txtTitle.setText(
                getString(
                    R.string.edit_post_screen_title, " "
                )
            )
        }

    }

    /**
     * Runs the fragment action that matches a request code. It is the callback handed to
     * PermissionHandler, and codes not listed here do nothing.
     */
    private fun openAttachment(requestCode: Int) {

        if (requestCode == PERMISSIONS_REQUEST_GALLERY) {
            getEditPostFragment()?.openGalleryIntent()
        } else if (requestCode == PERMISSIONS_CAMERA_REQUEST) {

            getEditPostFragment()?.openCameraIntent()
        } else if (requestCode == PERMISSIONS_REQUEST_VIDEO) {

            getEditPostFragment()?.openVideoIntent()
        } else if (requestCode == PERMISSIONS_REQUEST_RECORD_AUDIO) {

            getEditPostFragment()?.audioRecordSetUp()
        } else if (requestCode == PERMISSIONS_FILE_REQUEST) {

            getEditPostFragment()?.openFileIntent()
        }
    }

    /**
     * Gallery and file requests share the storage check; the request code passed through decides
     * which picker opens afterwards.
     */
    private fun checkStoragePermission(requestCode: Int) {

        PermissionHandler.checkForStoragePermission(this, requestCode) { openAttachment(it) }
    }

    private fun checkAudioPermission(requestCode: Int) {
        PermissionHandler.checkForAudioPermission(this as Activity?,
            requestCode) { openAttachment(it) } }

    private fun checkCameraPermission(requestCode: Int) {
        PermissionHandler.checkForCameraPermission(this as Activity?,
                requestCode) { openAttachment(it) } }

    private fun checkVideoPermission(requestCode: Int) {
        PermissionHandler.checkForVideoPermission(this as Activity?,
            requestCode) { openAttachment(it) } }

    /**
     * Animates the toolbar change. The title reads "Edit Poll" when data already has options and
     * the create-poll string otherwise. Only an editable poll gets the Done action text and the
     * settings button; a locked poll shows an empty action text and hides the settings button.
     */
    private fun setUpViewForPollFragment() {
        val transition: Transition = AutoTransition()
        transition.duration = AUTO_TRANSITION_DURATION
        TransitionManager.beginDelayedTransition(
            findViewById<ViewGroup>(android.R.id.content),
            transition
        )
        val pollOption = data?.getPoll_options()
        if (pollOption != null && !pollOption.isEmpty()) {
            txtTitle.setText("Edit Poll")
        } else {
            txtTitle.setText(getString(R.string.create_poll))
        }

        if (data?.isPollEditable() == true) {
            txtPost.text = getString(R.string.done)
            btnPollSettings.setVisibility(View.VISIBLE)
        } else {
            txtPost.text = ""
            btnPollSettings.setVisibility(View.GONE)
        }
    }

    /**
     * Restores the content toolbar. The title is "Edit " plus the site's term for the current
     * postType (question, homework, otherwise thought), the action reads Save, and the fragment's
     * deadline and poll sections are shown to match the two switches.
     */
    private fun setUpViewForContent() {
        val pvtSiteInfo = App.getInstance().pvtSiteInfo
        val transition: Transition = AutoTransition()
        transition.duration = AUTO_TRANSITION_DURATION
        TransitionManager.beginDelayedTransition(
            findViewById<ViewGroup>(android.R.id.content),
            transition
        )
        btnPollSettings.visibility = View.GONE
        val title = "Edit " + if (postType == Contract.PostType.QUESTION) {
            if (pvtSiteInfo != null) pvtSiteInfo.whitelistTerms["!Question"] else getString(R.string.question)
        } else if (postType == Contract.PostType.HOMEWORK) {
            if (pvtSiteInfo != null) pvtSiteInfo.whitelistTerms["!Homework"] else getString(R.string.homework)
        } else {
            if (pvtSiteInfo != null) pvtSiteInfo.whitelistTerms["!Thought"] else getString(R.string.thought)
        }
        txtTitle.setText(title)
        txtPost.text = getString(R.string.save)
        getEditPostFragment()?.showDeadlineContainerDefault(deadlineSwitch.isChecked)
        getEditPostFragment()?.showPollContainer(pollSwitch.isChecked)
    }

    private fun onKeyboardShown() {
        getEditPostFragment()?.onKeyboardShown()
    }

    private fun onKeyBoardHidden() {
        getEditPostFragment()?.onKeyboardHidden()
    }

    /**
     * Both switches derive the post type with one rule: deadline on gives HOMEWORK, otherwise poll
     * on gives QUESTION, otherwise THOUGHT. Example: with the deadline off and the poll on the
     * type is QUESTION, and turning the deadline on makes it HOMEWORK even though the poll stays.
     * The new type is pushed to the fragment after each change.
     */
    private fun setUpListener() {
        deadlineSwitch.setOnCheckedChangeListener { compoundButton: CompoundButton?, b: Boolean ->
            getEditPostFragment()?.showDeadlineContainer(b)
            // Turning the deadline off zeroes the due date and time. If the type later becomes
            // HOMEWORK again without a new date, validation stops on the due date of 0.
            if (!b) {
                data?.setHomework_dueTime(0)
                data?.setHomework_dueDate(0)
            }
            if (b) {
                getEditPostFragment()?.showDeadlineContainer(b)
                attachmentBottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
            }
            if (b) {
                data?.setPostType(Contract.PostType.HOMEWORK)
            } else {
                if (pollSwitch.isChecked) {
                    data?.setPostType(Contract.PostType.QUESTION)
                } else {
                    data?.setPostType(Contract.PostType.THOUGHT)
                }
            }
            getEditPostFragment()?.setPostType(data?.getPostType())
        }

        pollSwitch.setOnCheckedChangeListener { compoundButton: CompoundButton?, b: Boolean ->
            getEditPostFragment()?.showPollContainer(b)
            if (b) {
                attachmentBottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
            }
            // Turning the poll off empties the options list in place; the list object itself stays
            // in data.
            if (!b) {
                data?.getPoll_options()?.clear()
            }
            if (deadlineSwitch.isChecked) {
                data?.setPostType(Contract.PostType.HOMEWORK)
            } else {
                if (b) {
                    data?.setPostType(Contract.PostType.QUESTION)
                } else {
                    data?.setPostType(Contract.PostType.THOUGHT)
                }
            }

            getEditPostFragment()?.setPostType(data?.getPostType())
        }

        // Saving is refused while audio is still being recorded. In the poll view the button acts
        // as Done: when the poll fragment's setUpEditorFunction returns true, or the fragment is
        // missing, onBackPressed stores the options and returns to the content view. Otherwise the
        // whole post is validated for immediate posting.
        txtPost.setOnClickListener(View.OnClickListener {
            if (getEditPostFragment() != null && getEditPostFragment()!!.checkIfAudioRecordingIsInProgress()) {

                val message = getString(R.string.please_stop_audio_recording_in_order_to) + getString(R.string.submit)
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }

                if (currentState === ScreenState.POLLS) {
                    if (getCreatePollFragment()
                            ?.setUpEditorFunction() ?: true
                    ) onBackPressed()
                }

                else {
                    validatePostDetails(PostOption.POST_NOW)
                }

        })
        // Shows an empty, undimmed dialog pinned to the top with the DialogTheme animation; back
        // just dismisses it.
        btnPollSettings.setOnClickListener {
            val dialog = object : Dialog(this) {
                override fun onBackPressed() {
                    dismiss()
                }
            }
            dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialog.window?.setGravity(Gravity.TOP)

            dialog.window?.attributes?.windowAnimations = R.style.DialogTheme
            dialog.show()
        }
        ivBack.setOnClickListener { view ->
            onBackPressed()
        }
        // Collapsed becomes expanded, and every other state, hidden included, becomes collapsed.
        ivBottomSheetArrow.setOnClickListener { view ->
            val state = attachmentBottomSheetBehaviour.state
            if (state == BottomSheetBehavior.STATE_COLLAPSED) {
                attachmentBottomSheetBehaviour.state = BottomSheetBehavior.STATE_EXPANDED
            } else if (state == BottomSheetBehavior.STATE_EXPANDED) {
                attachmentBottomSheetBehaviour.state = BottomSheetBehavior.STATE_COLLAPSED
            } else {
                attachmentBottomSheetBehaviour.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    /**
     * Builds the picker rows in a fixed order: photo/video, camera, video, audio recording, file,
     * materials, then the optional Google Drive and OneDrive rows. Google Drive needs site info
     * present and its gapps flag, the app's gapps config and the token picker all true. Example:
     * with both drives enabled there are 8 rows, Google Drive at 6 and OneDrive at 7. The rows are
     * then copied into mListAddAttachment, which is cleared and refilled rather than replaced
     * because the adapter holds that list.
     */
    fun addAttachmentBottomSheet() {
        mListAddAttachmentStr.clear()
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
        if (app.pvtSiteInfo != null) {
            if (app.pvtSiteInfo.gapps_config_settings) {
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
        }

        if (app.oneDriveEnabled) {
            mListAddAttachmentStr.add(
                AttachmentModel(
                    R.drawable.ic_onedrive,
                    "OneDrive Document"
                )
            )
        }

        mListAddAttachment.clear()
        val attachmentSize = mListAddAttachmentStr.size
        // Only title and fid are carried over; the icon stays in the source row.
        for (i in 0 until attachmentSize) {
            val instructionModel = InstructionModel()
            instructionModel.title = mListAddAttachmentStr[i].title
            instructionModel.fid = mListAddAttachmentStr[i].fid
            mListAddAttachment.add(instructionModel)
        }
        addAttachmentAdapter.notifyDataSetChanged()
    }

    /**
     * Reads the site-wide permission with false as the default. validatePostDetails calls this
     * again before its per-classroom check.
     */
    private fun getUserPermissions() {
        canPostHomework =
            App.getInstance().getSitePermission("create homework thought", false)
    }

    /**
     * Runs its checks in order and stops at the first failure with an error dialog: classrooms
     * chosen, "create thought" allowed in every classroom that lists permissions, homework
     * permission, at least two poll options, text when there is a poll, text or media otherwise, a
     * homework deadline, and a date and time for scheduled posts. proceedToCreatePost sends the
     * update only when all of them pass.
     */
    private fun validatePostDetails(postOption: PostOption) {
        Utils.hideKeyboard(this)
        getUserPermissions() //to refresh necessary objects
        val classrooms: List<com.elvalix.android.app.pojo.Classroom?>? =
            getEditPostFragment()?.getSelectedClassroom()
        if (classrooms != null) {
            // An empty selection fails. A null list, which happens when the fragment is missing,
            // skips the classroom checks altogether.
            if (classrooms.size < 1) {
                CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.NO_CLASSROOMS)
                    .show(supportFragmentManager, null)
                return
            }
            val typeRef: TypeReference<HashMap<String, Any?>?> =
                object : TypeReference<HashMap<String, Any?>?>() {}
            for (classroom in classrooms) {
                // Classrooms without a permissions string are not checked. When a classroom has
                // one, the key must be present and its value must be a Boolean true; a null parse
                // result skips that classroom.
                if (classroom!!.permissions != null && classroom!!.permissions.length != 0) {
                    val permissionMap: HashMap<String, Any?> = App.objectMapper.readValue(
                        classroom.permissions, typeRef
                    ) ?: continue
                    if (!permissionMap.containsKey("create thought")) {
                        CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.PERM_POST)
                            .show(supportFragmentManager, null)
                        return
                    }
                    if (!(permissionMap.getValue("create thought") as Boolean)) {
                        CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.PERM_POST)
                            .show(supportFragmentManager, null)
                        return
                    }
                }
            }
        }
        // Each selected classroom is sent with only its id, set as nid.
        val chosenClassrooms: HashSet<Classroom> = HashSet()
        if (classrooms != null) {
            for (c in classrooms) {
                val classroom = Classroom()
                classroom.nid = c!!.id
                chosenClassrooms.add(classroom)
            }
            data!!.setChosenClassrooms(chosenClassrooms)
        }
        // Homework permission is decided per classroom by a substring search in the permissions
        // text. A classroom whose text contains "create homework" passes, and any other classroom
        // ends the loop with false. Example: classroom A has it and classroom B lacks it, so
        // canPostHomework ends false. The site-wide value is replaced whenever classrooms exist.
        if (classrooms != null) {
            for (classroom in classrooms) {
                if (classroom!!.getPermissions() != null) {
                    val permissions = classroom!!.getPermissions()
                    if (permissions.contains("create homework")) {
                        canPostHomework = true
                        continue
                    }
                }

                val permission = classroom.getPermissions()
                if (permission != null && permission.contains("create homework thought")) {
                    canPostHomework = true
                } else {
                    canPostHomework = false
                    break
                }
            }
        }

        if (data!!.getPostType() === Contract.PostType.HOMEWORK
            && !canPostHomework
        ) {
            CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.PERM_POST_HOMEWORK)
                .show(supportFragmentManager, null)
            return
        }
        // A poll with exactly one option is rejected; an empty list counts as no poll.
        if (data!!.getPoll_options() != null && !data!!.getPoll_options()!!.isEmpty()) {
            if (data!!.getPoll_options()!!.size < 2) {
                CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.POLL_ONLY_ONE_OPTION)
                    .show(supportFragmentManager, null)
                return
            }
        }
        // thoughtId must be non-null and numeric here; it becomes the tid of the update.
        data!!.setTid(thoughtId!!.toLong())
        var postText: String? = getEditPostFragment()?.getContentFromRichTextEditor()
        // Both lists are stored before the media count below, so new and preloaded attachments
        // both count as media.
        data!!.setAttachments(getAttachmentsForPostData())
        data!!.setOldAttachments(getPreLoadedAttachmentsForPostData())
        var currentMediaCount = 0
        // With a poll, the text must not be blank after trimming, even when media is attached.
        if (data!!.getPoll_options() != null && data!!.getPoll_options()!!.size > 0) {
            if (postText == null) {
                CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.EMPTY_TEXT)
                    .show(supportFragmentManager, null)
                return
            } else {
                // The predicate trims leading and trailing spaces and control characters.
                postText = postText.trim { it <= ' ' }
                if (TextUtils.isEmpty(postText)) {
                    CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.EMPTY_TEXT)
                        .show(supportFragmentManager, null)
                    return
                }
            }
        }

        if(data?.getAttachments() != null && !data?.getAttachments()?.isEmpty()!!)
        currentMediaCount = data?.getAttachments()!!.size

        if(data?.getOldAttachments() != null && !data?.getOldAttachments()?.isEmpty()!!)
        currentMediaCount += data?.getOldAttachments()!!.size

        // Without a poll, blank text is allowed only when there is media. Example: no text and one
        // preloaded image give a count of 1 and pass, while blank text with no attachments fails.
        if (postText == null && currentMediaCount == 0) {
            CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.EMPTY_TEXT).show(
                supportFragmentManager,
                null
            )
            return
        } else {
            postText = postText?.trim { it <= ' ' }
            if (TextUtils.isEmpty(postText) && currentMediaCount == 0) {
                CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.EMPTY_TEXT)
                    .show(supportFragmentManager, null)
                return
            }
        }
        data!!.setPostText(postText?.trim { it <= ' ' })
        // When a discussion title is set and appears in the text, every "@" plus title mention is
        // replaced by the discussion id. The presence check looks for the bare title, while the
        // replacement needs the "@" prefix.
        if (data!!.getDiscussionTitle() != null) {
            if (data!!.getPostText()!!.contains(data!!.getDiscussionTitle()!!)) {
                data!!.setPostText(
                    data!!.getPostText()!!.replace(
                        "@" + data!!.getDiscussionTitle()!!, data!!.getDiscussionId()!!
                    )
                )
            }
        }

        // Homework needs a non-zero due date; the due time is not checked here.
        if (data!!.getPostType() === Contract.PostType.HOMEWORK) {
            if (data!!.getHomework_dueDate() == 0L) {
                CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.DEADLINE).show(
                    supportFragmentManager,
                    null
                )
                return
            }
        }
        // A scheduled post needs a schedule date first and then a schedule time, each with its own
        // error.
        if (postOption === PostOption.SCHEDULE_POST) {
            if (data!!.getSchedule_dueDate() == 0L) {
                CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.SCHEDULE_DEADLINE).show(
                    supportFragmentManager,
                    null
                )
                return
            } else {
                if (data!!.getSchedule_dueTime() == 0L) {
                    CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.SCHEDULE_DEADLINE_TIME)
                        .show(supportFragmentManager, null)
                    return
                }
            }
        }
        proceedToCreatePost(postOption)
    }

    // Attachment fields by numeric key: 1 type, 2 uri, 3 size, 4 link, 6 name, 7 drive data
    private fun getAttachmentsForPostData(): ArrayList<HashMap<Int, Any>> {
        // Converts the fragment's new attachments into keyed maps. Materials are skipped. OneDrive
        // sends its link, name and size; Google Drive sends its whole model as JSON; a local file
        // sends its path, a readable size and a category from its extension, with FILE as the
        // fallback; anything with mime "link" sends only the preview href.
        val list: ArrayList<HashMap<Int, Any>> = ArrayList()
        if (getEditPostFragment() != null) {
            for (attachment in getEditPostFragment()!!.getAttachmentList()) {
                if (attachment.fileMime == "material") {
                    continue
                } else if (attachment.fileMime == "onedrive") {
                    val attachmentData: HashMap<Int, Any> = java.util.HashMap<Int, Any>()
                    attachmentData[2] = attachment.oneDriveModel.link
                    attachmentData[6] = attachment.oneDriveModel.getmName()
                    attachmentData[3] = attachment.oneDriveModel.getmSize()
                    FileUtils.getExtension(attachment.href)
                    attachmentData[1] = Contract.Attachment.ONEDRIVE
                    list.add(attachmentData)
                } else if (attachment.fileMime == "gdrive") {
                    val attachmentData: HashMap<Int, Any> = java.util.HashMap<Int, Any>()
                    attachmentData[7] = App.objectMapper.writeValueAsString(attachment.googleDriveModel)
                    attachmentData[1] = Contract.Attachment.GDRIVE
                    list.add(attachmentData)
                } else if (attachment.fileMime != "link"
                ) {
                    val attachmentFile =
                        File(attachment.href)
                    val data: HashMap<Int, Any> = java.util.HashMap<Int, Any>()
                    data[2] = attachment.href
                    // File.length returns 0 for a path that does not exist, so such a file is
                    // reported as size 0. The long is narrowed to Int before formatting.
                    data[3] = FileUtils.getReadableFileSize(attachmentFile.length().toInt())
                    val ext: String? = FileUtils.getExtension(attachment.href)
                    var category: Contract.Attachment? = null
                    if (!TextUtils.isEmpty(ext)) {
                        category = Utils.getAttachmentCategory(ext)
                    }
                    data[1] = category ?: Contract.Attachment.FILE

                    list.add(data)
                } else {
                    val data: HashMap<Int, Any> = HashMap()
                    data[4] = attachment.previewLinkModel.href
                    data[1] = Contract.Attachment.LINK
                    list.add(data)
                }
            }
        }
        return list
    }

    // Attachment fields by numeric key: 1 type, 4 link, 6 name, 8 fid
    private fun getPreLoadedAttachmentsForPostData(): ArrayList<HashMap<Int, Any>> {
        // Existing attachments are referenced by fid, as a string, rather than uploaded again. The
        // category comes from the stored mime ("image", "audio", "video"), with everything else as
        // FILE. Drive entries keep their names, links keep their preview href, and materials are
        // skipped here as well.
        val list: ArrayList<HashMap<Int, Any>> = ArrayList()
        if (getEditPostFragment() != null) {
            for (attachment in getEditPostFragment()!!.getPreloadedAttachmentList()){  if (attachment.fileMime == "material") {
                continue
            } else if (attachment.fileMime == "onedrive") {
                    val attachmentData: HashMap<Int, Any> = java.util.HashMap<Int, Any>()
                    attachmentData[8] = attachment.fid.toString()
                    attachmentData[6] = attachment.oneDriveModel.getmName()
                    attachmentData[1] = Contract.Attachment.ONEDRIVE
                    list.add(attachmentData)
                } else if (attachment.fileMime == "gdrive") {
                    val attachmentData: HashMap<Int, Any> = java.util.HashMap<Int, Any>()
                    attachmentData[8] = attachment.fid.toString()
                    attachmentData[6] = attachment.googleDriveModel.name
                    attachmentData[1] = Contract.Attachment.GDRIVE
                    list.add(attachmentData)
                } else if (attachment.fileMime != "link") {
                    val data: HashMap<Int, Any> = HashMap()
                    data[8] = attachment.fid.toString()
                    data[6] = attachment.title
                    val ext: String? = FileUtils.getExtension(attachment.href)
                    var category: Contract.Attachment? = null
                    if (attachment.fileMime == "image") {
                        category = Contract.Attachment.IMAGE
                    } else if (attachment.fileMime == "audio") {
                        category = Contract.Attachment.AUDIO
                    } else if (attachment.fileMime == "video") {
                        category = Contract.Attachment.VIDEO
                    } else {
                        category = Contract.Attachment.FILE
                    }

                    data[1] = category!!

                    list.add(data)
                } else {
                    val data: HashMap<Int, Any> = HashMap()
                    data[4] = attachment.previewLinkModel.href
                    data[1] = Contract.Attachment.LINK
                    list.add(data)
                }
            }
        }
        return list
    }

    /**
     * Forwards a link validation result to the editor's link style; it does nothing if the
     * fragment or its link style is missing.
     */
    fun insertUrlValidCheck(validCheck: Boolean) {
        val mFragment = getEditPostFragment()
        if (mFragment != null) {
            val linkStyle: ARE_Style_Link? = mFragment.getLinkStyle()
            linkStyle?.insertUrlValidCheck(validCheck)
        }
    }

    /**
     * Builds the classroom set sent with the update from the fragment's current selection, keeping
     * only each id as nid. A missing fragment gives an empty set.
     */
    private fun getClassroomListForPostData(): HashSet<Classroom> {
        val chosenClassrooms: HashSet<Classroom> = HashSet()
        if (getEditPostFragment() != null) {
            for (classroom in getEditPostFragment()!!.getSelectedClassroom()) {
                val classroomObj: Classroom? = Classroom()
                classroomObj!!.nid = classroom!!.id
                chosenClassrooms.add(classroomObj)
            }
        }
        return chosenClassrooms
    }

    /**
     * At submit time, refreshes the classrooms, both attachment lists and the personalization ids
     * in data, then hands the serialized data to a background job. When offline, the spinner is
     * dismissed with a toast and nothing is queued. When online, the spinner stays up until the
     * cmd 501 response or error event dismisses it, and analytics events record the tap, the post
     * type and, for announcements, the delivery choice.
     */
    private fun proceedToCreatePost(postOption: PostOption) {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(this,
                    R.style.ProgressDialogDialogStyle)
        }

        mProgressDialog?.setMessage(getString(R.string.label_updating_the_post))
        mProgressDialog?.show()

        data!!.setPostOption(postOption.getTitle())
        data!!.setChosenClassrooms(getClassroomListForPostData())
        data!!.setOldAttachments(getPreLoadedAttachmentsForPostData())
        data!!.setAttachments(getAttachmentsForPostData())
        data!!.setSharedTeams(selectedTeamsList.map { it.id })
        data!!.setSharedLearners(selectedStudentList.map { it.id })

        if (!App.getInstance().isInternetConnected) {
            mProgressDialog?.dismiss()
            ViewUtils.showToast(Toast.makeText(this,
                    resources.getString(R.string.no_internet),
                    Toast.LENGTH_SHORT),
                    1)
        } else {
            // The job receives data as one JSON string under "postData", with "type" set to
            // "edit_post". WorkManager limits the total size of a Data object, so the serialized
            // post has to fit within that limit.
            val workData: Data = Data.Builder()
                    .putString("postData", App.objectMapper.writeValueAsString(data))
                    .putString("type", "edit_post")
                    .build()
            FileUploadWorkerUtils.startCreatePostWorker(this, workData)
            Utils.trackingEvents("post_share",
                    "tap_send", "post",
                    null)
            var postTypeLabel: String = data!!.getPostType().toString()
            postTypeLabel = postTypeLabel.lowercase(Locale.US)
            Utils.trackingEvents("post_share",
                    "set_post_type", postTypeLabel, null)
            if (data!!.isAnnouncement()) {
                var label = ""
                // Email and notification together give "both", either one alone gives its own
                // name, and neither gives an empty label.
                label = if (data!!.getAnnouncementEmail() && data!!.getAnnouncementNotification()) {
                    "both"
                } else if (data!!.getAnnouncementEmail()) {
                    "email"
                } else if (data!!.getAnnouncementNotification()) {
                    "notification"
                } else {
                    ""
                }
                Utils.trackingEvents("post_share",
                        "set_announcement", label, null)
            }

        }
    }

    fun getPostData(): CreateNewPostActivity.NewPostData? {
        return data
    }

    /**
     * Looks the fragment up by tag on every call, so it returns null before the first commit has
     * run or after the fragment is removed.
     */
    private fun getEditPostFragment(): EditPostFragment? {
        val fragment: Fragment? = supportFragmentManager.findFragmentByTag(CREATE_POST_FRAGMENT_TAG)
        return if (fragment != null && fragment is EditPostFragment) {
            fragment
        } else null
    }

    /**
     * The poll fragment exists only after onLoadPollFragment has committed it; before that this
     * returns null.
     */
    fun getCreatePollFragment(): CreatePostPollFragment? {
        val fragment: Fragment? = supportFragmentManager.findFragmentByTag(CREATE_POLL_FRAGMENT_TAG)
        return if (fragment != null && fragment is CreatePostPollFragment) {
            fragment
        } else null
    }

    fun getOtherAttachmentsAdded(): Int {
        // Returns 0 when the editor fragment is not attached.
        return getEditPostFragment()?.getOtherAttachmentsAdded()?:0
    }

    /**
     * Dismissing here stops the spinner from outliving the activity's window, for example when the
     * activity finishes while an update is still in progress.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mProgressDialog != null) {
            mProgressDialog?.dismiss()
            mProgressDialog = null
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // onResume calls the same method, so colours follow the current mode whether a
        // configuration change arrives here or the screen comes back to the foreground.
        setUpColorScheme()
    }

    override fun onResume() {
        super.onResume()
        setUpColorScheme()
        Utils.trackingScreenViews("/create/post",
            "Create/Edit Post")
    }

    /**
     * Applies the current colour mode to the toolbar, the settings rows and the attachment area,
     * then asks both fragments and the picker adapter to recolour. It uses lateinit views, so it
     * must run after initViews; onResume always follows onCreate, which meets that.
     */
    private fun setUpColorScheme() {

        DarkModeUtils.setUpColor(this,
            txtPersonalizedPost,
            DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this,
            ivPersonalizedPost,
            DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, mToolbar, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this,
            findViewById<View>(R.id.root),
            DarkModeEnum.BACKGROUND_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, ivBack, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(this, btnPollSettings, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(this, txtPost, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(this, txtTitle, DarkModeEnum.NAV_BAR_TEXT, 1.0f)

        DarkModeUtils.setUpColor(this,
                findViewById<TextView>(R.id.txt_save_draft),
                DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<ImageView>(R.id.iv_save_draft), DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this,
                findViewById<TextView>(R.id.txt_post_settings),
                DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this,
            findViewById<TextView>(R.id.txt_send_notification),
            DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this,
            findViewById<ImageView>(R.id.ivAnnouncement),
            DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this,
            findViewById<ImageView>(R.id.ivLockCommentExpandable),
            DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)

        DarkModeUtils.setUpColor(this,
            findViewById<TextView>(R.id.txt_send_notification),
            DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)

        DarkModeUtils.setUpColor(this,
            findViewById<ImageView>(R.id.ivEmailNotification),
            DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this,
            findViewById<ImageView>(R.id.ivLock),
            DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this,
            findViewById<TextView>(R.id.txt_send_email_notification),
            DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this,
                findViewById<ImageView>(R.id.ivLockComment),
                DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this,
            findViewById<TextView>(R.id.txt_comment_locking),
            DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this,
            findViewById<TextView>(R.id.txt_lock_comment),
            DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this,
                findViewById<ImageView>(R.id.ivHideComment),
                DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this,
            findViewById<TextView>(R.id.txt_hide_comment),
            DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this,
            findViewById<ImageView>(R.id.iv_anonymous),
            DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this,
            findViewById<TextView>(R.id.txt_post_anonymous),
            DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this,
            findViewById<TextView>(R.id.txt_anonymous_desc),
            DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this,
                findViewById<TextView>(R.id.txt_attach_files),
                DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this,
                findViewById<ViewGroup>(R.id.attachment_view_container),
                DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<View>(R.id.post_setting_view), DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this,
                findViewById<View>(R.id.schedule_view),
                DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this,
                findViewById<View>(R.id.deadline_top_view),
                DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this,
                findViewById<View>(R.id.poll_top_view),
                DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this,
                findViewById<View>(R.id.download_thread_layout),
                DarkModeEnum.BACKGROUND_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this,
            findViewById<TextView>(R.id.txt_deadline),
            DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this,
            findViewById<TextView>(R.id.txt_poll),
            DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        getEditPostFragment()?.setUpColor()
        getCreatePollFragment()?.setUpColor()
        addAttachmentAdapter.notifyDataSetChanged()
    }

    override fun onSaveClickPersonalizedPost(
        teamsDetailModels: List<DetailsModel>,
        studentDetailsModels: List<DetailsModel>
    ) {
        // Replaces both selections with the sheet's result. The switch is forced on when anything
        // is selected, and setUpPersonalizedPostsTxt forces it off when both lists are empty, so
        // an empty save leaves it off.
        selectedTeamsList.clear()
        selectedTeamsList.addAll(teamsDetailModels)
        selectedStudentList.clear()
        selectedStudentList.addAll(studentDetailsModels)
        if (selectedTeamsList.isNotEmpty() || selectedStudentList.isNotEmpty()) {
            personalizedPostSwitch.isChecked = true
        }
        setUpPersonalizedPostsTxt()
    }

    override fun onClosePersonalizedPost() {
        // Closing without saving turns the switch off only when nothing is selected, so an earlier
        // selection keeps it on.
        if (selectedTeamsList.isEmpty() && selectedStudentList.isEmpty()) {
            personalizedPostSwitch.isChecked = false
        }
    }

    override fun showNewsfeedEntity(newsfeedEntity: NewsfeedEntity) {
        // Keeps the entity for its nid and rebuilds the personalization selections from its
        // teamsData JSON. The team named exactly "auto" (case-sensitive here) gives one learner
        // per member, with uid, name and picture. Every other team gives a team entry keyed by its
        // teams-data key, with a null image when cover_image has no href. Entries are appended to
        // the current lists without clearing them first.
        mNewsfeedEntity = newsfeedEntity
        newsfeedEntity.teamsData?.let { teamsData1 ->
            val teamsData = App.objectMapper.readTree(
                newsfeedEntity.teamsData
            ).fields()
            while (teamsData.hasNext()) {
                val teams = teamsData.next()
                val team = teams.value
                if (team.has("name") && team["name"].asText()
                        .equals("auto", ignoreCase = false)
                ) {
                    val teamMemberList = team["team_members"].iterator()
                    while (teamMemberList.hasNext()) {
                        val teamMember = teamMemberList.next()
                        val uid = teamMember["uid"].asText()
                        val name = teamMember["real_name"].asText()
                        val profileUrl =
                            teamMember["user_profile_image"]["path"].asText()
                        val detailsModel = DetailsModel(
                            uid,
                            name,
                            profileUrl
                        )

                        selectedStudentList.add(detailsModel)
                    }
                } else {
                    val teamsId = team["team_set"].asText()
                    val id = teams.key
                    val name = team["name"].asText()
                    val imageUrl = team.path("cover_image").path("href").asText()
                    val isValid = imageUrl.isNotEmpty()
                    val detailsModel = DetailsModel(
                        id,
                        name,
                        if (isValid) team.path("cover_image").path("href").asText() else null,
                        teamsId
                    )
                    selectedTeamsList.add(detailsModel)
                }
            }
        }
        if (selectedTeamsList.isNotEmpty() || selectedStudentList.isNotEmpty()) {
            personalizedPostSwitch.isChecked = true
        }
        setUpPersonalizedPostsTxt()
    }


    /**
     * Builds the summary shown next to the switch, with the counts set in a medium sans-serif
     * span. indexFrom starts at 12, the length of "Shared with ". Example: 2 teams and 1 learner
     * give "Shared with 2 teams & 1 learner", with spans from 12 to 19 and from 19 to 31. With
     * nothing selected, the plain personalize string is shown and the switch is turned off.
     */
    private fun setUpPersonalizedPostsTxt() {
        val sharedWithText = SpannableStringBuilder("Shared with ")
        var indexFrom = 12
        if (selectedTeamsList.isNotEmpty()) {
            val teamsText =
                "${selectedTeamsList.size} ${if (selectedTeamsList.size > 1) "teams" else "team"}"
            sharedWithText.append(teamsText)
            sharedWithText.setSpan(
                CustomTypefaceSpan(
                    "",
                    Typeface.create("sans-serif-medium", Typeface.NORMAL)
                ),
                indexFrom,
                indexFrom + teamsText.length,
                0
            )
            indexFrom = sharedWithText.length
        }
        if (selectedStudentList.isNotEmpty()) {
            if (selectedTeamsList.isNotEmpty()) {
                val learnersText =
                    " & ${selectedStudentList.size} ${if (selectedStudentList.size > 1) "learners" else "learner"}"
                sharedWithText.append(learnersText)
                sharedWithText.setSpan(
                    CustomTypefaceSpan(
                        "",
                        Typeface.create("sans-serif-medium", Typeface.NORMAL)
                    ),
                    indexFrom,
                    indexFrom + learnersText.length,
                    0
                )
            } else {
                val learnersText =
                    " ${selectedStudentList.size} ${if (selectedStudentList.size > 1) "learners" else "learner"}"
                sharedWithText.append(learnersText)
                sharedWithText.setSpan(
                    CustomTypefaceSpan(
                        "",
                        Typeface.create("sans-serif-medium", Typeface.NORMAL)
                    ),
                    indexFrom,
                    indexFrom + learnersText.length,
                    0
                )
            }
        }
        txtPersonalizedPost.text =
            if (selectedStudentList.isEmpty() && selectedTeamsList.isEmpty()) getString(R.string.personalize) else sharedWithText
        if (selectedTeamsList.isEmpty() && selectedStudentList.isEmpty()) {
            personalizedPostSwitch.isChecked = false
        }
    }


    /**
     * Keys for the launching intent and the fragment arguments. POST_DATA carries the NewPostData
     * given to the fragment, and THOUGHT_ID_KEY names the post being edited.
     */
    companion object {
        val POST_TYPE_ENUM_KEY = "POST_TYPE_ENUM_KEY"
        val POST_SHARE_CLICK_KEY = "post_share_click"
        val POST_DATA = "post_data"
        val THOUGHT_ID_KEY = "THOUGHT_ID_KEY"
    }
}
