/*
 * Hosts a ReportAbsenceFragment where the user writes an absence report with text and attachments,
 * then submits it as a background work job of type "REPORT_ABSENCE" together with the calendar and
 * student ids read from the launching intent. A bottom sheet lists attachment kinds; a tap goes
 * through a PermissionHandler check and then into one of the fragment's picker methods. Attachment
 * editing runs in AddAttachmentPostActivity, and its result replaces the fragment's list.
 * Submission outcomes arrive as EventBus events with cmd 152, which dismiss the progress dialog
 * and, on success, return the new record nid to the caller. After onCreate the fragment is looked
 * up by tag for every use and may be absent.
 */
package com.elvalix.android.app.activity

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Data
import com.fasterxml.jackson.core.JsonProcessingException
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ipaulpro.afilechooser.utils.FileUtils
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.PermissionHandler
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.AddAttachmentAdapter
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.fragments.PostAudioRecorderFragment
import com.elvalix.android.app.fragments.ReportAbsenceFragment
import com.elvalix.android.app.models.AttachmentModel
import com.elvalix.android.app.models.ErrorEventModel
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.worker.FileUploadWorkerUtils
import de.greenrobot.event.EventBus
import java.io.File
import java.io.Serializable

/**
 * Acts as the listener for the fragment's bottom-sheet and shared-transition requests, the
 * attachment-type adapter's clicks, the audio recorder's finished recordings and the attachment
 * adapter's "more" tile.
 */
class ReportAbsenceActivity : AppCompatActivity(), ReportAbsenceFragment.AttachmentBottomSheetListener, AddAttachmentAdapter.ItemClickListener, ReportAbsenceFragment.InitiateSharedTransitionListener, PostAudioRecorderFragment.AddRecordedAudioListener, CreatePostAttachmentAdapter.MoreContainerListener {
    /**
     * method triggered when more attachment icon is clicked.
     */
    override fun onMoreContainer() {
        // Sends the fragment's current attachment list; if the fragment is not found, the extra is
        // null. The reply comes back in onActivityResult under ATTACHMENT_REQUEST_CODE.
        val intent = Intent(this, AddAttachmentPostActivity::class.java)
        intent.putExtra(AddAttachmentPostActivity.ATTACHMENT_LIST_KEY, getReportAbsenceFragment()?.getAttachmentList() as Serializable?)
        startActivityForResult(intent, ATTACHMENT_REQUEST_CODE)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so the bus stops holding and delivering events
        // to this destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Set in initViews; touching it before initViews runs throws
     * UninitializedPropertyAccessException, and onBackPressed reads it.
     */
    lateinit var attachmentBottomSheetBehaviour: BottomSheetBehavior<View>
    /**
     * Created on the first submission and reused for later ones; each cmd 152 event handler
     * dismisses it.
     */
    private var mProgressDialog: ProgressDialog? = null




    /**
     * Shared by reference with AddAttachmentAdapter, so addAttachmentBottomSheet clears and
     * refills this same list instead of assigning a new one, which the adapter would never see.
     */
    private var mListAddAttachment: MutableList<InstructionModel> = ArrayList()

    /**
     * Staging list of icon and title pairs that addAttachmentBottomSheet converts into the
     * adapter's entries.
     */
    private val mListAddAttachmentStr: MutableList<AttachmentModel> = ArrayList()

    /**
     * Shows an upward or downward arrow depending on sheet state and scroll position; tapping it
     * toggles the sheet.
     */
    lateinit var ivBottomSheetArrow: ImageView



    /**
     * The same tag is used when adding the fragment and in getReportAbsenceFragment, so the two
     * must stay equal.
     */
    private val REPORT_ABSENCE_FRAGMENT_TAG = "REPORT_ABSENCE_FRAGMENT_TAG"

    private val AUTO_TRANSITION_DURATION = 150L

    /**
     * Both launches of AddAttachmentPostActivity use this code, so onActivityResult handles the
     * "more" tile and the shared-transition path the same way.
     */
    private val ATTACHMENT_REQUEST_CODE = 1001
    /**
     * These codes choose which picker opens after a permission check, both in openAttachment and
     * in onRequestPermissionsResult. They must stay distinct: gallery and file both ask for
     * storage permission and are told apart only by code.
     */
    private val PERMISSIONS_REQUEST_RECORD_AUDIO = 1
    private val PERMISSIONS_REQUEST_GALLERY = 2
    private val PERMISSIONS_CAMERA_REQUEST = 3
    private val PERMISSIONS_FILE_REQUEST = 4
    private val PERMISSIONS_REQUEST_VIDEO = 5
    private lateinit var mToolbar: Toolbar
    private lateinit var overlay: View
    /**
     * Stays 0 when the intent carries no student id; copied into the submitted post data.
     */
    private var mStudentUid: Int = 0
    /**
     * Stays 0 when the intent carries no calendar id; sent with the post and handed back in the
     * success result.
     */
    private var mCiid: Int = 0
    private lateinit var ivBack: ImageView
    private lateinit var txtTitle: TextView
    private lateinit var txtPost: TextView
    private lateinit var addAttachmentRecyclerView: RecyclerView
    private lateinit var addAttachmentAdapter: AddAttachmentAdapter
    private lateinit var bottomSheetAttachment: NestedScrollView
    private lateinit var app: App
    private lateinit var mReportAbsenceFragment: ReportAbsenceFragment

    companion object {
        /**
         * intent key value for calender id
         */
        val CALENDAR_ID_KEY = "CALENDAR_ID_KEY"
        /**
         * Intent extra read in onCreate into mStudentUid.
         */
        val STUDENT_ID_KEY = "STUDENT_ID_KEY"
        /**
         * Result extra under which the success handler returns the saved record's nid.
         */
        val ABSENCE_REPORT_NID_KEY = "ABSENCE_REPORT_NID_KEY"

    }

    /**
     * The layout must be set before initViews looks up views, and initViews must run before
     * anything touches the bottom sheet behaviour. commit() schedules the fragment transaction
     * rather than running it at once, so until it executes getReportAbsenceFragment can return
     * null; callers use safe calls for that reason.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_absence)
        // Registered before any submission can start, so the cmd 152 events reach this activity.
        EventBus.getDefault().register(this)
        // read calendar and student ids from intent
        if (intent.hasExtra(CALENDAR_ID_KEY)) {
            mCiid = intent.getIntExtra(CALENDAR_ID_KEY, 0)
        }

        if (intent.hasExtra(STUDENT_ID_KEY)) {
            mStudentUid = intent.getIntExtra(STUDENT_ID_KEY, 0)
        }
        app = App.getInstance()
        // initialize the fragment
        mReportAbsenceFragment = ReportAbsenceFragment()
        initViews()
        // The shared layout's comment settings are not used on this screen.
        findViewById<View>(R.id.comment_setting_container).visibility = View.GONE
        // The fragment gets an empty argument bundle; the ids stay in this activity and are added
        // only at submit time.
        val argBundle = Bundle()
        mReportAbsenceFragment.arguments = argBundle

        supportFragmentManager.beginTransaction().replace(
                R.id.post_fragment_container,
                mReportAbsenceFragment,
                REPORT_ABSENCE_FRAGMENT_TAG
        )
                .commit()

        // Only the post container is shown; the poll container in the same layout stays hidden.
        findViewById<FrameLayout>(R.id.poll_fragment_container).visibility = View.GONE

        findViewById<FrameLayout>(R.id.post_fragment_container).visibility = View.VISIBLE

    }

    /**
     * Half-expanded is turned into STATE_COLLAPSED here. Any other id is passed straight through, so
     * it must be a valid BottomSheetBehavior state constant.
     */
    override fun onAttachmentBottomSheet(id: Int) {
        // A half-expanded request lands as collapsed, so the sheet rests either collapsed,
        // expanded or in the state passed through.
        if (id == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            attachmentBottomSheetBehaviour.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            attachmentBottomSheetBehaviour.state = id
        }
        // The scroll is posted so it runs after the expanded layout is measured; calling it
        // directly could scroll against the old height.
        if (id == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetAttachment.post { bottomSheetAttachment.fullScroll(View.FOCUS_DOWN) }
        }


        // Rebinds the attachment-type rows after every state change.
        addAttachmentAdapter.notifyDataSetChanged()

    }

    /**
     * Opens AddAttachmentPostActivity at the tapped attachment's position with a shared-element
     * animation on the "transition" name. If building or starting the animated launch throws, the
     * catch starts the same intent with the same extras but no animation.
     */
    override fun onInitiateSharedTransition(instructionModel: InstructionModel?, view: View, position: Int, mList: ArrayList<InstructionModel>) {
        try {
            val intent = Intent(this, AddAttachmentPostActivity::class.java)
            intent.putExtra(AddAttachmentPostActivity.ATTACHMENT_LIST_POSITION_KEY, position)
            intent.putExtra(AddAttachmentPostActivity.ATTACHMENT_LIST_KEY, mList as Serializable)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, "transition")
            startActivityForResult(intent, ATTACHMENT_REQUEST_CODE, options.toBundle())

        } catch (e: Exception) {
            val intent = Intent(this, AddAttachmentPostActivity::class.java)
            intent.putExtra(AddAttachmentPostActivity.ATTACHMENT_LIST_POSITION_KEY, position)
            intent.putExtra(AddAttachmentPostActivity.ATTACHMENT_LIST_KEY, mList as Serializable)
            startActivityForResult(intent, ATTACHMENT_REQUEST_CODE)
        }

    }

    /**
     * Positions follow the order of entries in addAttachmentBottomSheet: 0 gallery, 1 camera, 2
     * video, 3 audio recording, 4 file. Any other position does nothing. Gallery and file both use
     * the storage check but with different codes.
     */
    override fun onItemClickListener(position: Int) {
        when (position) {
            0 -> {
                checkStoragePermission(PERMISSIONS_REQUEST_GALLERY)
            }
            1 -> {
                checkCameraPermission(PERMISSIONS_CAMERA_REQUEST)
            }
            2 -> {
                checkVideoPermission(PERMISSIONS_REQUEST_VIDEO)
            }
            3 -> {
                checkAudioPermission(PERMISSIONS_REQUEST_RECORD_AUDIO)
            }
            4 -> {
                checkStoragePermission(PERMISSIONS_FILE_REQUEST)
            }
        }
    }

    /**
     * A granted result opens the picker that matches the request code. If any permission in the
     * result is denied, nothing happens and nothing is shown. For example, a camera request with
     * [GRANTED, DENIED] fails all(), so no branch runs.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Android delivers an empty result array when the request is interrupted, so this returns
        // before any picker opens.
        if (grantResults.isEmpty()) return
        if (requestCode == PERMISSIONS_CAMERA_REQUEST && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            getReportAbsenceFragment()?.openCameraIntent()
        } else if (requestCode == PERMISSIONS_REQUEST_VIDEO && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            getReportAbsenceFragment()?.openVideoIntent()
        } else if (requestCode == PERMISSIONS_FILE_REQUEST && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            getReportAbsenceFragment()?.openFileIntent()
        } else if (requestCode == PERMISSIONS_REQUEST_GALLERY && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            getReportAbsenceFragment()?.openGalleryIntent()
        } else if (requestCode == PERMISSIONS_REQUEST_RECORD_AUDIO && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            getReportAbsenceFragment()?.audioRecordSetUp()
        }
    }

    /**
     * Reuses the discard-poll dialog layout and relabels its save button as Cancel. Cancel only
     * closes the dialog. Discard closes it and finishes without setting a result, so the caller
     * receives the default cancelled result.
     */
    private fun showDiscardPopup() {
        val ctx: Context = this
        val discardDialog = LayoutInflater.from(ctx).inflate(R.layout.discard_poll_dialog, null)
        val parentVeiw = discardDialog.findViewById<CardView>(R.id.parent_layout)
        val tvPollDialogTitle = discardDialog.findViewById<TextView>(R.id.tvPollDialogTitle)
        val tvPollDialogMessage = discardDialog.findViewById<TextView>(R.id.tvPollDialogMessage)
        val dividerView = discardDialog.findViewById<View>(R.id.divider)
        val tvSavePoll = discardDialog.findViewById<TextView>(R.id.tvSavePoll)
        val tvDiscard = discardDialog.findViewById<TextView>(R.id.tvDiscard)
        tvPollDialogTitle.text = getString(R.string.discard_changes)
        tvPollDialogMessage.text = getString(R.string.lose_changes_label)
        tvSavePoll.text = getString(R.string.text_cancel)
        tvDiscard.text = getString(R.string.discard)
        //set colors according to the theme
        DarkModeUtils.setUpColor(ctx, parentVeiw, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(ctx, tvPollDialogTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(ctx, tvPollDialogMessage, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(ctx, dividerView, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        DarkModeUtils.setUpColor(ctx, tvSavePoll, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)

        val alertDialogBuilder = AlertDialog.Builder(ctx)
        alertDialogBuilder.setView(discardDialog)
        val alertDialog = alertDialogBuilder.create()
        //click listener for no button
        tvSavePoll.setOnClickListener {
            alertDialog.dismiss()
        }
        //click listener for discard
        tvDiscard.setOnClickListener {
            alertDialog.dismiss()
            finish()
        }
        alertDialog.show()
    }

    /**
     * The first Back press closes the bottom sheet from any state other than hidden, including
     * collapsed, and also hides the audio container. Only when the sheet is already hidden does it
     * check for unsaved work.
     */
    override fun onBackPressed() {
        if (attachmentBottomSheetBehaviour.state == BottomSheetBehavior.STATE_HIDDEN) {
            // Unsaved work means at least one attachment that is not already uploaded, or editor
            // text of any length. A missing fragment counts as empty text. The length check is not
            // trimmed, so text of " " (length 1) still brings up the discard dialog.
            if (getAttachmentsForPostData().isEmpty() && (getReportAbsenceFragment() == null || getReportAbsenceFragment()!!.getContentFromRichTextEditor().length <= 0)) {
                super.onBackPressed()
            } else {
                showDiscardPopup()
            }
        } else {
            getReportAbsenceFragment()?.hideAudioContainer()
            attachmentBottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    /**
     * A null Uri is ignored. Otherwise the file is added first, then the list is rebuilt, then the
     * recorder closes, so the new entry is already present when the list redraws.
     */
    override fun onAudioRecorded(path: Uri?) {
        if (path != null) {
            getReportAbsenceFragment()?.processChosenFile(path)
            getReportAbsenceFragment()?.setUpRecyclerViewForListingAttachment()
            getReportAbsenceFragment()?.closeAudioRecorder()

        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // check if this result belongs to ATTACHMENT_REQUEST_CODE and is valid
        if (requestCode == ATTACHMENT_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null && data.getSerializableExtra(AddAttachmentPostActivity.ATTACHMENT_UPDATED_KEY) != null) {
            // attachments are returned as an ArrayList of InstructionModel.
            val updatedAttachmentList = (data.getSerializableExtra(AddAttachmentPostActivity.ATTACHMENT_UPDATED_KEY) as ArrayList<InstructionModel>?)
            // Null entries are dropped. For example, a returned list of [a, null, b] becomes [a,
            // b] before it reaches the fragment.
            val refinedAttachmentList = ArrayList<InstructionModel>()
            if (updatedAttachmentList != null) {
                updatedAttachmentList.forEach {
                    it?.let { it2 -> refinedAttachmentList.add(it2) }
                }
                // Replaces the fragment's list with the edited one, but only while the fragment is
                // found.
                getReportAbsenceFragment()?.updateAttachmentList(refinedAttachmentList)
            }
        }

    }

    /**
     * Wires the toolbar, the attachment-type list and the bottom sheet. The adapter must be
     * created before addAttachmentBottomSheet notifies it, and the behaviour must exist before any
     * click or Back press reads its state.
     */
    private fun initViews() {
        overlay = findViewById(R.id.overlay)
        // The overlay is visible only while the sheet is expanded, so a tap outside the sheet
        // hides both the sheet and the overlay.
        overlay.setOnClickListener {
            attachmentBottomSheetBehaviour.state =
                    BottomSheetBehavior.STATE_HIDDEN
            overlay.visibility =
                    View.GONE
        }
        ivBack = findViewById(R.id.ivBack)
        txtTitle = findViewById(R.id.txt_title)
        txtTitle.text = getString(R.string.label_report_absence)
        txtPost = findViewById(R.id.txt_post)
        txtPost.text = getString(R.string.submit)
        // The toolbar's submit text starts validation; nothing is sent unless validatePostDetails
        // passes.
        txtPost.setOnClickListener {
            validatePostDetails()
        }
        mToolbar = findViewById(R.id.mToolbar)
        ivBottomSheetArrow = findViewById(R.id.iv_bottomsheet_arrow)
        addAttachmentRecyclerView = findViewById(R.id.add_attachment_recycler)
        addAttachmentRecyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter receives this activity both as its context and as its item-click listener,
        // along with the shared list.
        addAttachmentAdapter = AddAttachmentAdapter(this, mListAddAttachment, this)
        addAttachmentRecyclerView.adapter = addAttachmentAdapter


        bottomSheetAttachment = findViewById(R.id.bottom_sheet_attachment)
        // Check use canScroll above API-23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When more content lies below, the arrow points up; otherwise it points down.
            bottomSheetAttachment.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ ->
                if (canScroll(bottomSheetAttachment)) {
                    ivBottomSheetArrow.setImageResource(R.drawable.ic_upward_arrow)
                } else {
                    ivBottomSheetArrow.setImageResource(R.drawable.ic_downward_arrow)
                }
            })
        }
        // The behaviour is taken from the scroll view's layout params, so the sheet view must use
        // a BottomSheetBehavior in the layout.
        attachmentBottomSheetBehaviour = BottomSheetBehavior.from(bottomSheetAttachment)
        setUpListener()
        addAttachmentBottomSheet()
    }

    /**
     * The sheet can scroll when its height is smaller than its first child's height plus its
     * vertical padding. For example, a 400 px view with a 380 px child and 16 px top and bottom
     * padding gives 400 < 412, so it returns true. The view must have a child at index 0.
     */
    private fun canScroll(v: NestedScrollView): Boolean {
        val child = v.getChildAt(0)
        val childHeight = child.height
        val vHeight = v.height
        return vHeight < childHeight + v.paddingTop + v.paddingBottom
    }

    /**
     * Called from the PermissionHandler callbacks with the Int they receive. It uses the same
     * code-to-picker mapping as onRequestPermissionsResult, and an unknown code does nothing.
     */
    private fun openAttachment(requestCode: Int) {
        if (requestCode == PERMISSIONS_REQUEST_GALLERY) {
            getReportAbsenceFragment()?.openGalleryIntent()
        } else if (requestCode == PERMISSIONS_CAMERA_REQUEST) {
            getReportAbsenceFragment()?.openCameraIntent()
        } else if (requestCode == PERMISSIONS_REQUEST_VIDEO) {
            getReportAbsenceFragment()?.openVideoIntent()
        } else if (requestCode == PERMISSIONS_REQUEST_RECORD_AUDIO) {
            getReportAbsenceFragment()?.audioRecordSetUp()
        } else if (requestCode == PERMISSIONS_FILE_REQUEST) {
            getReportAbsenceFragment()?.openFileIntent()
        }
    }

    /**
     * Each check wrapper passes this activity and its request code to PermissionHandler and routes
     * the callback into openAttachment.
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
     * The overlay becomes visible to catch taps outside the sheet, and the keyboard is hidden so
     * it does not cover the sheet.
     */
    fun attachmentBottomSheetStateExpanded() {
        ivBottomSheetArrow.setImageResource(R.drawable.ic_downward_arrow)
        overlay.visibility = View.VISIBLE
        Utils.hideKeyboard(this)
    }

    /**
     * Reverses the expanded look: the arrow points up and the overlay is removed so the editor is
     * tappable again.
     */
    fun attachmentBottomSheetStateCollapsed() {
        ivBottomSheetArrow.setImageResource(R.drawable.ic_upward_arrow)
        overlay.visibility = View.GONE
    }

    private fun setUpListener() {
        // Routes the toolbar back icon through onBackPressed, so the same sheet-closing and
        // discard checks apply.
        ivBack.setOnClickListener {
            onBackPressed()
        }
        ivBottomSheetArrow.setOnClickListener {
            // Collapsed goes to expanded and expanded goes to collapsed. Every other state
            // (hidden, half-expanded, dragging, settling) goes to collapsed, so tapping the arrow
            // while the sheet is hidden brings it up collapsed.
            if (attachmentBottomSheetBehaviour.state == BottomSheetBehavior.STATE_COLLAPSED) {
                attachmentBottomSheetBehaviour.state = BottomSheetBehavior.STATE_EXPANDED
            } else if (attachmentBottomSheetBehaviour.state == BottomSheetBehavior.STATE_EXPANDED) {
                attachmentBottomSheetBehaviour.state = BottomSheetBehavior.STATE_COLLAPSED
            } else {
                attachmentBottomSheetBehaviour.state = BottomSheetBehavior.STATE_COLLAPSED
            }

        }


    }

    /**
     * Method to fill the attachment bottom sheet with the available attachment types
     */
    fun addAttachmentBottomSheet() {

        // The order of these entries sets the positions that onItemClickListener switches on;
        // reordering one requires reordering the other.
        mListAddAttachmentStr.clear()
        mListAddAttachmentStr.add(AttachmentModel(R.drawable.ic_gallery, getString(R.string.photo_video)))
        mListAddAttachmentStr.add(AttachmentModel(R.drawable.ic_material_camera, getString(R.string.camera)))
        mListAddAttachmentStr.add(AttachmentModel(R.drawable.ic_videocam_black_24dp, getString(R.string.video)))
        mListAddAttachmentStr.add(AttachmentModel(R.drawable.ic_audio_record, getString(R.string.audio_recording)))
        mListAddAttachmentStr.add(AttachmentModel(R.drawable.ic_gallery, getString(R.string.file)))

        // Cleared in place rather than replaced, because the adapter holds this exact list.
        mListAddAttachment.clear()

        // Each AttachmentModel becomes an InstructionModel, the type the adapter lists.
        for (i in mListAddAttachmentStr.indices) {
            val instructionModel = InstructionModel()
            instructionModel.title = mListAddAttachmentStr[i].title
            instructionModel.fid = mListAddAttachmentStr[i].fid
            mListAddAttachment.add(instructionModel)
        }
        addAttachmentAdapter.notifyDataSetChanged()
    }

    /**
     * Method to validate all details required before output
     */
    private fun validatePostDetails() {
        // The report needs non-blank text or at least one new attachment; otherwise an EMPTY_TEXT
        // error dialog is shown and nothing is sent.
        Utils.hideKeyboard(this)
        val postText: String? = getReportAbsenceFragment()?.getContentFromRichTextEditor()
        val attachments = getAttachmentsForPostData()
        // Text is null only when the fragment is not found, and then getAttachmentsForPostData
        // also returns an empty list, so this path always ends in the error dialog.
        if (postText == null) {
            if (attachments.size == 0) {
                ErrorDialog.newInstance(ErrorType.EMPTY_TEXT).show(supportFragmentManager, null)
                return
            } else {
                // do nothing here, we just put this here to make the logic more obvious
            }
        }
        // Trimming removes every character at or below a space, including newlines and tabs. For
        // example, "  \n" trims to "", and with zero attachments it fails; with one attachment it
        // goes on with "" as the text. TextUtils.isEmpty also treats null as empty.
        if (TextUtils.isEmpty(postText?.trim { it <= ' ' })) {
            if (attachments.size == 0) { // if text can be empty then attachments shouldn't be empty.
                ErrorDialog.newInstance(ErrorType.EMPTY_TEXT).show(supportFragmentManager, null)
                return
            } else {
                // do nothing here, we just put this here to make the logic more obvious
            }
        }
        // The trimmed text is sent, not the raw editor content.
        proceedToCreatePost(postText?.trim { it <= ' ' }, attachments)
    }

    /**
     * Method that builds the attribute maps of the attachments to be sent with the post
     */
    private fun getAttachmentsForPostData(): ArrayList<HashMap<Int, Any>> {
        // Each map uses integer keys for what it holds. For files: 1 is the category, 2 the path,
        // 3 the readable size. For links: 1 is LINK, 4 the href, 12 the thumbnail, 13 the
        // description, 14 the title. Empty when the fragment is not found.
        val filteredAttachmentList = ArrayList<HashMap<Int, Any>>()
        val fragment = getReportAbsenceFragment()
        if (fragment != null) {
            for (a in fragment.getAttachmentList()) {
                // Entries whose fileMime is "link" take the link branch; every other entry is
                // treated as a local file path.
                if (a.fileMime != "link") {
                    // Attachments marked as already uploaded are left out; a null flag counts as
                    // not uploaded.
                    if (a.alreadyUploaded != null && a.alreadyUploaded) {
                        continue // this is an already uploaded attachment and doesn't need to be part of the post dto.
                    }
                    val fileSizeInteger: Int
                    val file = File(a.href)

                    val attributes: HashMap<Int, Any> = HashMap()
                    attributes[2] = a.href
                    // The size is read from disk at submit time; java.io.File.length returns 0 for
                    // a missing file.
                    fileSizeInteger = file.length().toInt()
                    val stringFileSize = FileUtils.getReadableFileSize(fileSizeInteger)

                    attributes[3] = stringFileSize

                    val extension: String? = FileUtils.getExtension(a.href)
                    var instructionJsonType: Contract.Attachment? = null

                    // Key 1 is set only when the path has a non-empty extension that maps to a
                    // category; otherwise the map holds just the path and size.
                    if (!TextUtils.isEmpty(extension)) {
                        instructionJsonType = Utils.getAttachmentCategory(extension)

                    }

                    if (instructionJsonType != null) attributes[1] = instructionJsonType
                    filteredAttachmentList.add(attributes)


                } else {
                    var attributes: HashMap<Int, Any> = HashMap()
                    attributes[4] = a.previewLinkModel.href
                    attributes[1] = Contract.Attachment.LINK
                    // Title, thumbnail and description are added only when non-null, so keys 12 to
                    // 14 may be missing from a link map.
                    if (a.previewLinkModel != null) {
                        if (a.previewLinkModel.title != null) {
                            attributes[14] = a.previewLinkModel.title
                        }
                        if (a.previewLinkModel.thumbnail != null) {
                            attributes[12] = a.previewLinkModel.thumbnail
                        }
                        if (a.previewLinkModel.description != null) {
                            attributes[13] = a.previewLinkModel.description
                        }
                    }
                    filteredAttachmentList.add(attributes)
                }
            }
        }
        // Order follows the fragment's attachment list, minus the skipped entries.
        return filteredAttachmentList
    }


    fun insertUrlValidCheck(insertUrlValidCheck: Boolean) {
        // Forwards the flag to the fragment's link style; it does nothing when the fragment or its
        // link style is absent.
        getReportAbsenceFragment()?.getLinkStyle()?.insertUrlValidCheck(insertUrlValidCheck)
    }

    /**
     * Method that collects and uploads post data.
     *
     * @param postContent : can be null, can be empty, anything
     */
    private fun proceedToCreatePost(postContent: String?, attachments: ArrayList<HashMap<Int, Any>>?) {
        // When offline, only a toast appears: no progress dialog, no work job, and the editor
        // keeps its content.
        if (!App.getInstance().isInternetConnected) {
            ViewUtils.showToast(
                    Toast.makeText(this, resources.getString(R.string.no_internet), Toast.LENGTH_SHORT), 1
            )
            return
        }
        // The report reuses CreateNewPostActivity's post data type and adds the calendar and
        // student ids from the intent.
        val newPostData = CreateNewPostActivity.NewPostData()
        newPostData.attachments = attachments
        newPostData.postText = postContent
        newPostData.ciid = mCiid
        newPostData.studentUid = mStudentUid

        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(this)
        }
        mProgressDialog?.setMessage(getString(R.string.label_submitting))
        // The dialog stays up until one of the cmd 152 event handlers dismisses it.
        mProgressDialog?.show()

        // Creating the work object
        val data = Data.Builder()
                .putString(
                        "postData",
                        App.objectMapper.writeValueAsString(newPostData)
                )
                .putString("type", "REPORT_ABSENCE")
                .build()
        // The post data goes to the worker as a JSON string under "postData", with "type" set to
        // "REPORT_ABSENCE". The handlers below react to events with cmd 152.
        FileUploadWorkerUtils.startCreatePostWorker(this, data)
    }

    /**
     * Method to handle the succes and error event responses from the API
     */

    @Throws(JsonProcessingException::class)
    fun onEventMainThread(response: Contract.EventResponse) {
        // The bus delivers every EventResponse to this subscriber, so events with any other cmd
        // are ignored here.
        if (response.cmd == 152) {
            mProgressDialog?.dismiss()
            ViewUtils.showToast(
                    Toast.makeText(this, getString(R.string.absence_report_label) + " " + getString(R.string.saved_successfully_label), Toast.LENGTH_LONG), 0
            )
            val mapper = App.objectMapper
            // response.data is parsed as a JSON string. A missing "absence_record_nid" gives 0;
            // for example, {"absence_record_nid": 42} returns 42. Malformed JSON throws
            // JsonProcessingException, which this method declares.
            val root = mapper.readTree(response.data as String)
            val nid = if (root.has("absence_record_nid")) root.get("absence_record_nid").asInt() else 0
            val intent = Intent()
            intent.putExtra(ABSENCE_REPORT_NID_KEY, nid)
            intent.putExtra(CALENDAR_ID_KEY, mCiid)
            // The caller receives RESULT_OK with the nid and the calendar id, and the activity
            // closes.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

    }

    fun onEventMainThread(errorModel: ErrorEventModel) {
        // On a cmd 152 failure the activity stays open with its content intact, so the user can
        // submit again.
        if (errorModel.cmd == 152) {
            mProgressDialog?.dismiss()
            ViewUtils.showToast(
                    Toast.makeText(this, getString(R.string.unable_to_save__label) + " " + getString(R.string.absence_report_label), Toast.LENGTH_LONG), 1
            )

        }
    }

    /**
     * The shared set of error kinds the dialog can show; this activity raises only EMPTY_TEXT.
     */
    enum class ErrorType {
        UNKNOWN
        , PERM_POST
        , PERM_ANNOUNCEMENT
        , PERM_HIDE_COMMENTS
        , PERM_LOCK_COMMENTS
        , PERM_ANONYMOUS
        , PERM_POST_MULTIPLE
        , POLL_ONLY_ONE_OPTION
        , PERM_POST_HOMEWORK
        , DEADLINE
        , DEADLINE_TIME
        , SCHEDULE_DEADLINE
        , SCHEDULE_DEADLINE_TIME
        , SCHEDULE_DEADLINE_TIME_VALIDATION
        , EMPTY_TEXT
        , EMPTY_TEXT_COMMENT
        , EMPTY_TEXT_REPLY
        , NO_CLASSROOMS
        , POST_MULTIPLE_DRAFT
        , POST_MULTIPLE_SCHEDULE
        , SCHEDULE_PASTDATE
        , POLL_EMPTY_TEXT
    }

    /**
     * Returns the fragment only when one exists under the tag, has the right type and is added; in
     * every other case it returns null.
     */
    private fun getReportAbsenceFragment(): ReportAbsenceFragment? {
        val fragment = supportFragmentManager.findFragmentByTag(REPORT_ABSENCE_FRAGMENT_TAG)
        if (fragment != null && fragment is ReportAbsenceFragment && fragment.isAdded) {
            return fragment
        }
        return null
    }

    fun getOtherAttachmentsAdded(): Int {
        // Falls back to 0 when the fragment is not available.
        return getReportAbsenceFragment()?.getOtherAttachmentsAdded()
                ?: 0
    }

    /**
     * [DialogFragment] that shows up when an error needs to be shown to the user.
     */
    class ErrorDialog : DialogFragment() {
        /**
         * Read from the arguments in onCreate; null until then.
         */
        private var errorType: ErrorType? = null

        /**
         * The type goes through arguments rather than a constructor, so it survives the framework
         * recreating the fragment. requireArguments throws if the dialog was built without
         * newInstance, and a missing type becomes UNKNOWN.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val args = requireArguments()
            val errorTypeArg = args.getSerializable("errorType")
            errorType = if (errorTypeArg != null) errorTypeArg as ErrorType else ErrorType.UNKNOWN
        }

        companion object {
            /**
             * The only way this code builds the dialog; the type is stored under "errorType", the
             * same key onCreate reads.
             */
            fun newInstance(errorType: ErrorType): ErrorDialog {
                val args = Bundle()
                args.putSerializable("errorType", errorType)
                val fragment = ErrorDialog()
                fragment.arguments = args
                return fragment
            }
        }

        /**
         * The title view is hidden when pickErrorTitle returns null. The message is hidden for the
         * empty comment and empty reply types, so only their titles show. Colors follow the theme
         * through DarkModeUtils.
         */
        override fun onCreateDialog(bundle: Bundle?): Dialog {
            val builder = android.app.AlertDialog.Builder(activity)
            val dialogView = LayoutInflater.from(context).inflate(R.layout.custom_error_dialog, null)
            builder.setView(dialogView)

            // Title text
            val pickedTitle = pickErrorTitle()
            val titleTextView = dialogView.findViewById<TextView>(R.id.txt_title)
            if (pickedTitle == null) {
                titleTextView.visibility = View.GONE
            }
            titleTextView.text = pickedTitle

            // Message text
            val messageTextView = dialogView.findViewById<TextView>(R.id.txt_msg)
            messageTextView.text = pickErrorMessage()

            if (errorType == ErrorType.EMPTY_TEXT_REPLY || errorType == ErrorType.EMPTY_TEXT_COMMENT) {
                messageTextView.visibility = View.GONE
            }
            // OK button
            val okButton = dialogView.findViewById<TextView>(R.id.txt_ok)
            okButton.text = getString(R.string.okay_got_it)
            okButton.setOnClickListener { dismiss() }
            //set colors according to the theme
            val ctx = requireActivity()
            DarkModeUtils.setUpColor(ctx, dialogView.findViewById<CardView>(R.id.card_layout), DarkModeEnum.SURFACE_COLOR, 1.0f)
            DarkModeUtils.setUpColor(ctx, dialogView.findViewById<View>(R.id.divider), DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
            DarkModeUtils.setUpColor(ctx, titleTextView, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
            DarkModeUtils.setUpColor(ctx, messageTextView, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
            DarkModeUtils.setUpColor(ctx, okButton, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
            // The cast selects the View overload, which colors the button's background with the
            // surface color after its text color has been set.
            DarkModeUtils.setUpColor(ctx, okButton as View, DarkModeEnum.SURFACE_COLOR, 1.0f)

            return builder.create()
        }

        private fun pickErrorMessage(): String {
            // Site terms from whitelistTerms under "!homework", "!classroom" and "!classrooms"
            // replace the default words used in messages. For example, EMPTY_TEXT formats
            // post_text_empty_error with the "!classroom" term when present, otherwise with
            // "classroom".
            val pvtSiteInfo = App.getInstance().pvtSiteInfo
            val homeworkString: String? =
                    if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms.containsKey("!homework")) {
                        pvtSiteInfo.whitelistTerms["!homework"]
                    } else {
                        "homework" // default
                    }

            val classroomString = if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms.containsKey("!classroom")) {
                pvtSiteInfo.whitelistTerms["!classroom"]
            } else {
                "classroom" // default
            }

            val classroomsStringPlural = if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms.containsKey("!classrooms")) {
                pvtSiteInfo.whitelistTerms["!classrooms"]
            } else {
                "classrooms" // default
            }

            // UNKNOWN, EMPTY_TEXT_COMMENT and EMPTY_TEXT_REPLY fall through to the generic
            // message; the latter two hide it in onCreateDialog anyway.
            return when (errorType) {
                ErrorType.DEADLINE -> getString(R.string.deadline_error, homeworkString)
                ErrorType.DEADLINE_TIME -> getString(R.string.deadline_time_error, homeworkString)
                ErrorType.EMPTY_TEXT -> getString(R.string.post_text_empty_error, classroomString)
                ErrorType.PERM_POST -> getString(R.string.post_permission_error, classroomsStringPlural)
                ErrorType.PERM_ANNOUNCEMENT -> getString(R.string.post_announcement_permission_error, classroomsStringPlural)
                ErrorType.PERM_LOCK_COMMENTS -> getString(R.string.post_lock_comment_permission_error, classroomsStringPlural)
                ErrorType.PERM_HIDE_COMMENTS -> getString(R.string.post_hide_comment_permission_error, classroomsStringPlural)
                ErrorType.PERM_ANONYMOUS -> getString(R.string.post_anonymous_permission_error, classroomsStringPlural)
                ErrorType.PERM_POST_MULTIPLE -> getString(R.string.post_multiple_classroom_permission_error, classroomsStringPlural)
                ErrorType.PERM_POST_HOMEWORK -> getString(R.string.post_homework_permission_error, homeworkString, classroomsStringPlural)
                ErrorType.NO_CLASSROOMS -> getString(R.string.post_no_classrooms_error, classroomsStringPlural)
                ErrorType.POST_MULTIPLE_DRAFT -> getString(R.string.error_draft_post_multiple_classroom)
                ErrorType.POST_MULTIPLE_SCHEDULE -> getString(R.string.error_schedule_post_multiple_classroom)
                ErrorType.SCHEDULE_DEADLINE -> getString(R.string.schedule_deadline_error)
                ErrorType.SCHEDULE_DEADLINE_TIME -> getString(R.string.schedule_deadline_time_error)
                ErrorType.SCHEDULE_DEADLINE_TIME_VALIDATION -> getString(R.string.schedule_deadline_time_validation_error)
                ErrorType.SCHEDULE_PASTDATE -> getString(R.string.schedule_pastdate_error)
                ErrorType.POLL_ONLY_ONE_OPTION -> getString(R.string.poll_only_one_option_error)
                ErrorType.POLL_EMPTY_TEXT -> getString(R.string.poll_text_empty_error)
                else -> getString(R.string.attachment_unknown_error)
            }
        }

        private fun pickErrorTitle(): String? {
            // Most titles are fixed English strings, while POLL_ONLY_ONE_OPTION uses a string
            // resource. UNKNOWN, the permission types and the two multiple-classroom types get
            // null, which hides the title view.
            return when (errorType) {
                ErrorType.DEADLINE -> "Due dates required"
                ErrorType.DEADLINE_TIME -> "Due time required"
                ErrorType.EMPTY_TEXT -> "Cannot create an empty post"
                ErrorType.NO_CLASSROOMS -> "No Classroom Selected!"
                ErrorType.EMPTY_TEXT_COMMENT -> "Cannot create an empty comment"
                ErrorType.EMPTY_TEXT_REPLY -> "Cannot create an empty reply"
                ErrorType.SCHEDULE_DEADLINE -> "Schedule dates required"
                ErrorType.SCHEDULE_DEADLINE_TIME -> "Schedule time required"
                ErrorType.SCHEDULE_DEADLINE_TIME_VALIDATION, ErrorType.SCHEDULE_PASTDATE -> "Invalid Schedule time"
                ErrorType.POLL_ONLY_ONE_OPTION -> getString(R.string.poll_only_one_option_error)
                ErrorType.POLL_EMPTY_TEXT -> "Cannot create an empty poll"
                else -> null
            }
        }
    }

    /**
     * Colors are reapplied on every resume, so a theme change made while away shows up, and the
     * screen view is tracked each time.
     */
    override fun onResume() {
        super.onResume()
        setUpColorScheme()
        Utils.trackingScreenViews("/attendance/*", "Attendance")
    }

    /**
     * Reached only when the activity handles a configuration change itself instead of being
     * recreated; it recolors for a night-mode switch.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setUpColorScheme()
    }

    //to update the colors according to the theme
    private fun setUpColorScheme() {
        val ctx=this
        DarkModeUtils.setUpColor(ctx, mToolbar as ViewGroup, DarkModeEnum.NAV_BAR_BG, 1.0f)
        DarkModeUtils.setUpColor(ctx, ivBack, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(ctx, txtPost, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(ctx, txtTitle, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        //post
        DarkModeUtils.setUpColor(ctx, findViewById<TextView>(R.id.txt_save_draft), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(ctx, findViewById<ImageView>(R.id.iv_save_draft), DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(ctx, findViewById<TextView>(R.id.txt_post_settings), DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(ctx, findViewById<TextView>(R.id.txt_send_notification), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(ctx, findViewById<ImageView>(R.id.ivAnnouncement), DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(ctx, findViewById<ImageView>(R.id.ivLockCommentExpandable), DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(ctx, findViewById<TextView>(R.id.txt_send_notification), DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(ctx, findViewById<ImageView>(R.id.ivEmailNotification), DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(ctx, findViewById<ImageView>(R.id.ivLock), DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(ctx, findViewById<TextView>(R.id.txt_send_email_notification), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(ctx, findViewById<ImageView>(R.id.ivLockComment), DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(ctx, findViewById<TextView>(R.id.txt_comment_locking), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(ctx, findViewById<TextView>(R.id.txt_lock_comment), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(ctx, findViewById<ImageView>(R.id.ivHideComment), DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(ctx, findViewById<TextView>(R.id.txt_hide_comment), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(ctx, findViewById<ImageView>(R.id.iv_anonymous), DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(ctx, findViewById<TextView>(R.id.txt_post_anonymous), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(ctx, findViewById<TextView>(R.id.txt_anonymous_desc), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(ctx, findViewById<TextView>(R.id.txt_attach_files), DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(ctx, findViewById<ViewGroup>(R.id.attachment_view_container), DarkModeEnum.BACKGROUND_COLOR, 1.0f)
        DarkModeUtils.setUpColor(ctx, findViewById<ViewGroup>(R.id.attachment_view_container), DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(ctx, findViewById<View>(R.id.post_setting_view), DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        DarkModeUtils.setUpColor(ctx, findViewById<View>(R.id.schedule_view), DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        DarkModeUtils.setUpColor(ctx, findViewById<View>(R.id.parent_layout), DarkModeEnum.BACKGROUND_COLOR, 1.0f)

        getReportAbsenceFragment()?.setUpColor()
        // Rebinds the attachment-type rows so they pick up the current theme.
        addAttachmentAdapter.notifyDataSetChanged()
    }

    private fun createRequestObject() {

    }


}
