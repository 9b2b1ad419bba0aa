/*
 * Hosts the screen for writing or editing a comment or reply. onCreate reads ids, texts, counts
 * and the comment or reply type from the launching intent, copies them into the arguments of a
 * NewCommentReplyFragment, and later asks that fragment, found by its tag, for the text and
 * attachments. An attachment bottom sheet lists the pickers, and a tap first passes a permission
 * check (the PermissionHandler callback or onRequestPermissionsResult) before reaching the
 * matching open call on the fragment. Posting checks the text, turns the new and preloaded
 * attachments into lists of integer-keyed maps, and hands everything to a background worker as
 * WorkManager Data. New items finish at once with a result, while edits show a progress dialog
 * until an event handler dismisses it.
 */
package com.elvalix.android.app.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Data

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ipaulpro.afilechooser.utils.FileUtils
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.PermissionHandler
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.AddAttachmentAdapter
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.enums.PostOption
import com.elvalix.android.app.fragments.NewCommentReplyFragment
import com.elvalix.android.app.fragments.PostAudioRecorderFragment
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

/**
 * Implements the listener interfaces so the fragment, both adapters and the audio recorder call
 * back into this activity. Callbacks that act on content reach the fragment through
 * getNewCommentFragment, so they do nothing while that lookup returns null.
 */
class NewCommentsReplyActivity : BaseActivity(),
          NewCommentReplyFragment.AttachmentBottomSheetListener,
          AddAttachmentAdapter.ItemClickListener,
          NewCommentReplyFragment.InitiateSharedTransitionListener,
          PostAudioRecorderFragment.AddRecordedAudioListener,
          CreatePostAttachmentAdapter.MoreContainerListener {

  private val AUTO_TRANSITION_DURATION = 150L

  /**
   * Both launches of AddAttachmentPostActivity use this code (onMoreContainer and
   * onInitiateSharedTransition), so one branch in onActivityResult handles the edited list from
   * either of them.
   */
  private val ATTACHMENT_REQUEST_CODE = 1001

  /**
   * These request codes go through PermissionHandler and come back either in its callback
   * (openAttachment) or in onRequestPermissionsResult, and both switch on them. A new picker
   * therefore needs a code and a branch in each place. Gallery and file both use the storage check
   * but keep separate codes, so the right intent opens.
   */
  private val PERMISSIONS_REQUEST_RECORD_AUDIO = 1
  private val PERMISSIONS_REQUEST_GALLERY = 2
  private val PERMISSIONS_CAMERA_REQUEST = 3
  private val PERMISSIONS_FILE_REQUEST = 4
  private val PERMISSIONS_REQUEST_VIDEO = 5

  private lateinit var app: App
  private lateinit var helper: ServiceHelper

  private lateinit var txtTitle: TextView
  private lateinit var ivBack: ImageView
  private lateinit var txtPost: TextView
  private lateinit var anonymousSwitch: SwitchCompat

  private lateinit var commentSettingContainer: LinearLayout
  private lateinit var anonymousContainer: RelativeLayout
  private lateinit var txtAnonymousDesc: TextView
  private lateinit var overlay: View
  private lateinit var ivBottomSheetArrow: ImageView
  private lateinit var bottomSheetAttachment: NestedScrollView
  /**
   * Public so other code holding this activity can change the sheet state. It is assigned in
   * initViews, so reading it earlier throws UninitializedPropertyAccessException.
   */
  lateinit var attachmentBottomSheetBehaviour: BottomSheetBehavior<View>
  private lateinit var addAttachmentAdapter: AddAttachmentAdapter
  private lateinit var addAttachmentRecyclerView: RecyclerView
  /**
   * The same list instance is handed to AddAttachmentAdapter, so addAttachmentBottomSheet refills
   * it in place with clear and add; assigning a new list would leave the adapter showing the old
   * rows. onItemClickListener reads index 5 from this list.
   */
  private var mListAddAttachment = mutableListOf<InstructionModel>()
  /**
   * Holds the icon and title rows built first; addAttachmentBottomSheet then copies title and fid
   * from each entry into mListAddAttachment.
   */
  private val mListAddAttachmentStr = mutableListOf<AttachmentModel>()
  private lateinit var mToolbar: Toolbar
  private val COMMENT_FRAGMENT_TAG = "COMMENT_FRAGMENT_TAG"
  /**
   * State taken from the intent. setUpTitle and validateCommentDetails check commentType for the
   * comment values first and otherwise fall back to replyType.
   */
  var replyType: CommentReplyTypeEnum? = null
  var replyText: String? = null
  var userReplyText: String? = null
  var userReplyId: String? = null
  var commentType: CommentReplyTypeEnum? = null
  var commentText: String? = null
  /**
   * Ids default to 0 when the intent lacks them and are sent to the worker as strings; for
   * example, thoughtId 42 becomes "42".
   */
  var commentId: Int = 0
  var thoughtId: Int = 0
  /**
   * These counts come from the intent and are passed unchanged into the worker data as
   * totalReplies or totalComments.
   */
  var mTotalReplies: Int = 0
  var mTotalComment: Int = 0
  var classId: Int = 0
  var mReplyId: Int = 0
  /**
   * Only when this is non-null does exitApp put the thought id and type into the result intent.
   */
  var mThoughtType: String? = null
  var mAttachmentStr: String? = null
  /**
   * Read from USER_ANONYMOUS_KEY. It decides whether the anonymous settings row is visible and
   * whether isAnonymous, carrying the switch state, is put into the worker data.
   */
  var mAnonymous = false
  /**
   * Created on first use for edits and then reused; both event handlers dismiss it and set it back
   * to null.
   */
  private var mProgressDialog: ProgressDialog? = null

  /**
   * One enum serves both commentType and replyType, and it travels through intents and bundles as
   * a Serializable.
   */
  enum class CommentReplyTypeEnum {
    NEW_COMMENT, EDIT_COMMENT, NEW_REPLY, EDIT_REPLY
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_new_comments)
    this.helper = ServiceHelper(this)
    val newCommentFragment = NewCommentReplyFragment()
    mAttachmentStr = intent.getStringExtra(ATTACHMENT_KEY)
    if (intent.hasExtra(THOUGHT_TYPE)) {
      mThoughtType = intent.getStringExtra(THOUGHT_TYPE)
    }
    commentId = intent.getIntExtra(COMMENT_ID_KEY, 0)
    thoughtId = intent.getIntExtra(THOUGHT_ID_KEY, 0)
    classId = intent.getIntExtra(CLASSROOM_ID_KEY, 0)
    commentText = intent.getStringExtra(COMMENT_TEXT_KEY)
    replyText = intent.getStringExtra(REPLY_TEXT_KEY)
    mReplyId = intent.getIntExtra(REPLY_ID_KEY, 0)
    if (intent.hasExtra(COMMENT_TYPE_KEY)) {
      // The total comment count is read only when a comment type is present. Likewise, the reply
      // count and the user fields below are read only when a reply type is present.
      commentType = intent.getSerializableExtra(COMMENT_TYPE_KEY) as CommentReplyTypeEnum?

      if (intent.hasExtra(TOTAL_COMMENT_COUNT_KEY)) {
        mTotalComment = intent.getIntExtra(TOTAL_COMMENT_COUNT_KEY, 0)
      }
    }
    if (intent.hasExtra(USER_ANONYMOUS_KEY)) {
      mAnonymous = intent.getBooleanExtra(USER_ANONYMOUS_KEY, false)
    }

    if (intent.hasExtra(REPLY_TYPE_KEY)) {
      replyType = intent.getSerializableExtra(REPLY_TYPE_KEY) as CommentReplyTypeEnum?

      if (intent.hasExtra(TOTAL_REPLIES_COUNT_KEY)) {
        mTotalReplies = intent.getIntExtra(TOTAL_REPLIES_COUNT_KEY, 0)
      }
      if (intent.hasExtra(USER_REPLY_KEY)) {
        userReplyText = intent.getStringExtra(USER_REPLY_KEY)
      }
      if (intent.hasExtra(USER_ID_KEY)) {
        userReplyId = intent.getStringExtra(USER_ID_KEY)
      }
    }
    app = App.getInstance()
    // Must run after the extras are read, because the settings row visibility and setUpTitle
    // depend on mAnonymous, commentType and replyType.
    initViews()
    val bundle = Bundle()
    bundle.putInt(COMMENT_ID_KEY, commentId)
    bundle.putInt(THOUGHT_ID_KEY, thoughtId)
    bundle.putInt(CLASSROOM_ID_KEY, classId)
    bundle.putString(COMMENT_TEXT_KEY, commentText)
    commentType?.let { bundle.putSerializable(COMMENT_TYPE_KEY, it) }
    bundle.putString(ATTACHMENT_KEY, mAttachmentStr)
    // Reply-only arguments are forwarded only when replyType is set, and the USER_* keys are added
    // only when their values are non-null.
    if (replyType != null) {
      userReplyText?.let { bundle.putString(USER_REPLY_KEY, userReplyText) }
      userReplyId?.let { bundle.putString(USER_ID_KEY, userReplyId) }
      bundle.putString(REPLY_TEXT_KEY, replyText)
      bundle.putSerializable(REPLY_TYPE_KEY, replyType)
    }
    newCommentFragment.arguments = bundle
    // The tag lets getNewCommentFragment find this fragment later. commit() only schedules the
    // transaction, so lookups return null until it has run.
    supportFragmentManager.beginTransaction()
        .replace(R.id.comment_fragment_container, newCommentFragment, COMMENT_FRAGMENT_TAG).commit()
    findViewById<FrameLayout>(R.id.comment_fragment_container).visibility = View.VISIBLE
  }

  /**
   * Reads the switch directly; anonymousSwitch is assigned in initViews, so this is valid only
   * after onCreate has run that method.
   */
  val isAnonymousEnabled: Boolean
    get() = anonymousSwitch.isChecked

  /**
   * Passes the fragment's current attachment list, or null if the fragment is not found; the
   * edited list comes back through onActivityResult.
   */
  override fun onMoreContainer() {
    val intent = Intent(this, AddAttachmentPostActivity::class.java)
    intent.putExtra(AddAttachmentPostActivity.ATTACHMENT_LIST_KEY,
        getNewCommentFragment()?.getAttachmentList() as Serializable?)
    startActivityForResult(intent, ATTACHMENT_REQUEST_CODE)
  }

  /**
   * Any id other than STATE_HALF_EXPANDED is used directly as a BottomSheetBehavior state.
   * Half-expanded is turned into collapsed here.
   */
  override fun onAttachmentBottomSheet(id: Int) {
    if (id == BottomSheetBehavior.STATE_HALF_EXPANDED) {
      attachmentBottomSheetBehaviour.state = BottomSheetBehavior.STATE_COLLAPSED
    } else {
      attachmentBottomSheetBehaviour.state = id
    }
    // The scroll is posted so it runs after the expanded layout, bringing the last entries into
    // view.
    if (id == BottomSheetBehavior.STATE_EXPANDED) {
      bottomSheetAttachment.post { bottomSheetAttachment.fullScroll(View.FOCUS_DOWN) }
    }
    addAttachmentAdapter.notifyDataSetChanged()
  }

  /**
   * Tries a shared-element transition from the tapped view with the name "transition". If the view
   * is null (the !! throws) or building the transition throws, the catch opens the same screen
   * with the same extras but no animation.
   */
  override fun onInitiateSharedTransition(
    instructionModel: InstructionModel?,
    view: View?, position: Int,
    mList: ArrayList<InstructionModel?>?
  ) {
    try {
      val intent = Intent(this, AddAttachmentPostActivity::class.java)
      intent.putExtra(AddAttachmentPostActivity.ATTACHMENT_LIST_POSITION_KEY, position)
      intent.putExtra(AddAttachmentPostActivity.ATTACHMENT_LIST_KEY, mList)
      val optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view!!, "transition")
      startActivityForResult(intent, ATTACHMENT_REQUEST_CODE, optionsCompat.toBundle())
    } catch (ex: Exception) {
      val intent = Intent(this, AddAttachmentPostActivity::class.java)
      intent.putExtra(AddAttachmentPostActivity.ATTACHMENT_LIST_POSITION_KEY, position)
      intent.putExtra(AddAttachmentPostActivity.ATTACHMENT_LIST_KEY, mList)
      startActivityForResult(intent, ATTACHMENT_REQUEST_CODE)
    }
  }

  /**
   * Positions follow the order built in addAttachmentBottomSheet: 0 photo/video, 1 camera, 2
   * video, 3 audio recording, 4 file. Row 5 is Google Drive when that row was added and otherwise
   * OneDrive, and row 6 exists only when both drive rows are present. Example: with OneDrive
   * enabled and Google Drive off there are six rows, so tapping 5 compares the title, finds the
   * OneDrive string and opens OneDrive.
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
      5 -> {
        if (mListAddAttachment[5].title == getString(R.string.google_drive_document)) {
          getNewCommentFragment()?.openGoogleDriveIntent()
        } else {
          getNewCommentFragment()?.openOneDriveIntent()
        }
      }
      6 -> {
        getNewCommentFragment()?.openOneDriveIntent()
      }
    }
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Every grant result must be PERMISSION_GRANTED to go on; one denial returns without opening
    // anything. An empty grantResults array, as after an interrupted request, also returns.
    if (grantResults.isEmpty()) return
    // Each branch opens the same picker that openAttachment opens for the same code, so a grant
    // from the system dialog and a permission already held lead to the same place.
    if (requestCode == PERMISSIONS_CAMERA_REQUEST) {
      for (result in grantResults) {
        if (result != PackageManager.PERMISSION_GRANTED) {
          return
        }
      }
      getNewCommentFragment()?.openCameraIntent()
    } else if (requestCode == PERMISSIONS_REQUEST_VIDEO) {
      for (result in grantResults) {
        if (result != PackageManager.PERMISSION_GRANTED) {
          return
        }
      }
      getNewCommentFragment()?.openVideoIntent()
    } else if (requestCode == PERMISSIONS_FILE_REQUEST) {
      for (result in grantResults) {
        if (result != PackageManager.PERMISSION_GRANTED) {
          return
        }
      }
      getNewCommentFragment()?.openFileIntent()
    } else if (requestCode == PERMISSIONS_REQUEST_GALLERY) {
      for (result in grantResults) {
        if (result != PackageManager.PERMISSION_GRANTED) {
          return
        }
      }
      getNewCommentFragment()?.openGalleryIntent()
    } else if (requestCode == PERMISSIONS_REQUEST_RECORD_AUDIO) {
      for (result in grantResults) {
        if (result != PackageManager.PERMISSION_GRANTED) {
          return
        }
      }
      getNewCommentFragment()?.audioRecordSetUp()
    }
  }

  /**
   * A discard prompt appears when the editor has non-empty text or either posting list is
   * non-empty. The lists come from the same builders used for posting, so material entries and
   * files already uploaded do not count toward the attachment check.
   */
  override fun onBackPressed() {
    val content = getNewCommentFragment()?.contentFromRichTextEditor
    val mFiles = getAttachmentsForPostData()
    val screenshots = getPreLoadedAttachmentsForPostData()
    if (content != null && content.isNotEmpty()) {
      showBackAlertDialog()
    } else if (mFiles.isNotEmpty()) {
      showBackAlertDialog()
    } else if (screenshots.isNotEmpty()) {
      showBackAlertDialog()
    } else {
      super.onBackPressed()
    }
    // These run in every branch, whether the prompt was shown or super.onBackPressed was called,
    // and they leave the attachment sheet hidden.
    getNewCommentFragment()?.hideAudioContainer()
    getNewCommentFragment()?.onUpdateText()
    attachmentBottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
  }

  /**
   * Discard finishes without setting a result, while cancel only closes the dialog and leaves the
   * editor untouched. All colours are applied through DarkModeUtils before the dialog is shown.
   */
  private fun showBackAlertDialog() {
    val dialogView = LayoutInflater.from(this).inflate(R.layout.edit_back_alert_dialog, null)
    val aBuilder = AlertDialog.Builder(this, R.style.AlertDialogStyle)
    aBuilder.setView(dialogView)
    val dialog = aBuilder.create()
    val cancel = dialogView.findViewById<TextView>(R.id.btn_cancel)
    val discard = dialogView.findViewById<TextView>(R.id.btn_discard)
    discard.setOnClickListener {
      dialog.dismiss()
      finish()
    }
    cancel.setOnClickListener { dialog.dismiss() }
    DarkModeUtils.setUpColor(this, dialogView, DarkModeEnum.SURFACE_COLOR, 1.0f)
    DarkModeUtils.setUpColor(this, cancel, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
    DarkModeUtils.setUpColor(this, discard, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
    DarkModeUtils.setUpColor(this, cancel as View, DarkModeEnum.SURFACE_COLOR, 1.0f)
    DarkModeUtils.setUpColor(this, discard as View, DarkModeEnum.SURFACE_COLOR, 1.0f)
    val viewDiver = dialogView.findViewById<View>(R.id.divider)
    DarkModeUtils.setUpColor(this, viewDiver, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)

    val discardTitle = dialogView.findViewById<TextView>(R.id.discard_title)
    DarkModeUtils.setUpColor(this, discardTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
    val discardMessage = dialogView.findViewById<TextView>(R.id.discard_message)
    DarkModeUtils.setUpColor(this, discardMessage, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
    dialog.show()
  }


  /**
   * A null path is ignored. Otherwise the file is added to the fragment, the attachment list is
   * redrawn and the recorder closes, in that order.
   */
  override fun onAudioRecorded(path: Uri?) {
    if (path != null) {
      getNewCommentFragment()?.processChosenFile(path)
      getNewCommentFragment()?.setUpRecyclerViewForListingAttachment()
      getNewCommentFragment()?.closeAudioRecorder()
    }
  }

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    intent: Intent?
  ) {
    super.onActivityResult(requestCode, resultCode, intent)
    // Only an OK result from the attachment screen that carries data is used; a cancelled result
    // leaves both fragment lists as they were.
    if (requestCode == ATTACHMENT_REQUEST_CODE && resultCode == Activity.RESULT_OK && intent != null) {
      if (intent.getSerializableExtra(AddAttachmentPostActivity.ATTACHMENT_UPDATED_KEY) != null) {
        val mFiles = ArrayList<InstructionModel>()
        val screenshot = ArrayList<InstructionModel>()
        val list: ArrayList<InstructionModel>? = intent.getSerializableExtra(AddAttachmentPostActivity.ATTACHMENT_UPDATED_KEY) as ArrayList<InstructionModel>?
        list?.let {
          it.forEach { value: InstructionModel? ->
            if (value != null) {
              // Entries with fid 0 go to the new-file list and any other fid goes to the preloaded
              // list. Example: fids [0, 57, 0] give two new files and one preloaded entry, and
              // null entries are dropped.
              if (value.fid == 0) {
                mFiles.add(value)
              } else {
                screenshot.add(value)
              }
            }
          }
          getNewCommentFragment()?.updatePreloadedAttachmentList(screenshot)
          getNewCommentFragment()?.updateAttachmentList(mFiles)
        }
      }
    }
  }

  /**
   * Command 502 fetches the thought again by its id. Command 23 closes the edit progress dialog
   * and finishes with a result through exitApp.
   */
  override fun onEventMainThread(response: Contract.EventResponse) {
    when (response.cmd) {
      502 -> {
        helper.getThought(thoughtId.toString(), 0, false)
      }
      23 -> {
        mProgressDialog?.dismiss()
        mProgressDialog = null
        exitApp()
      }
    }
  }

  /**
   * For command 502 this shows the unable_to_edit_message toast and closes the progress dialog,
   * leaving the screen open so the user can try again.
   */
  fun onEventMainThread(response: ErrorEventModel) {
    when (response.cmd) {
      502 -> {
        Toast.makeText(
            this, getString(R.string.unable_to_edit_message),
            Toast.LENGTH_LONG
        ).show()
        mProgressDialog?.dismiss()
        mProgressDialog = null
      }
    }
  }

  private fun initViews() {
    ivBottomSheetArrow = findViewById<ImageView>(R.id.iv_bottomsheet_arrow)

    commentSettingContainer = findViewById<LinearLayout>(R.id.comment_setting_container)
    if (mAnonymous) {
      commentSettingContainer.visibility = View.VISIBLE
    } else {
      commentSettingContainer.visibility = View.GONE
    }
    anonymousContainer = findViewById<RelativeLayout>(R.id.anonymous_container)
    anonymousSwitch = findViewById<SwitchCompat>(R.id.anonymous_switch)

    txtAnonymousDesc = findViewById<TextView>(R.id.txt_anonymous_desc)
    // Uses the site's whitelisted term for "Students" when the site info has one, and otherwise
    // the app string; the result is placed into the anonymity description.
    val siteInfo = App.getInstance().getPvtSiteInfo()
    var students = getString(R.string.students)
    if (siteInfo != null && siteInfo.whitelistTerms.containsKey("Students")) {
      students = siteInfo.whitelistTerms["Students"]!!
    }
    txtAnonymousDesc.text = getString(R.string.your_identity_will_be_hidden_from_other_students_teachers_will_still_be_able_to_see_you, students)

    overlay = findViewById<View>(R.id.overlay)
    // Tapping the dim overlay hides the sheet.
    overlay.setOnClickListener {
      attachmentBottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
    }
    ivBack = findViewById<ImageView>(R.id.ivBack)
    txtTitle = findViewById<TextView>(R.id.txt_title)
    txtPost = findViewById<TextView>(R.id.txt_post)
    mToolbar = findViewById<Toolbar>(R.id.mToolbar)
    addAttachmentRecyclerView = findViewById<RecyclerView>(R.id.add_attachment_recycler)
    addAttachmentRecyclerView.layoutManager = LinearLayoutManager(this)
    addAttachmentAdapter = AddAttachmentAdapter(this, mListAddAttachment, this)
    addAttachmentRecyclerView.adapter = addAttachmentAdapter
    bottomSheetAttachment = findViewById(R.id.bottom_sheet_attachment)
    attachmentBottomSheetBehaviour = BottomSheetBehavior.from(bottomSheetAttachment)
    // The order matters here: the listeners and setPeekHeight use the views and the behaviour
    // found above, and addAttachmentBottomSheet notifies the adapter created just before.
    setUpListener()
    addAttachmentBottomSheet()
    setUpTitle()
    setPeekHeight()
  }

  /**
   * Chooses the peek height from screen density: below 408 dpi gives 385dp, 420 dpi and above
   * gives 390dp, and 408 to 419 falls to the else branch with 375dp. Example: 440 dpi gives 390dp,
   * converted to pixels by Utils.convertDpToPx.
   */
  private fun setPeekHeight() {
    val displayMetrics = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(displayMetrics)
    when {
      displayMetrics.densityDpi < 408 -> {
        attachmentBottomSheetBehaviour.peekHeight = Utils.convertDpToPx(this, 385)
      }
      displayMetrics.densityDpi >= 420 -> {
        attachmentBottomSheetBehaviour.peekHeight = Utils.convertDpToPx(this, 390)
      }
      else -> {
        attachmentBottomSheetBehaviour.peekHeight = Utils.convertDpToPx(this, 375)
      }
    }
  }

  /**
   * A new comment or reply shows Post, and anything else shows Save. Example: commentType null
   * with replyType EDIT_REPLY takes the else branch, giving Save and the edit-reply title. When no
   * title branch matches, the title keeps its layout text.
   */
  private fun setUpTitle() {
    if (commentType == CommentReplyTypeEnum.NEW_COMMENT || replyType == CommentReplyTypeEnum.NEW_REPLY) {
      txtPost.text = getString(R.string.post)
      if (commentType == CommentReplyTypeEnum.NEW_COMMENT) {
        txtTitle.text = getString(R.string.label_new_comment)
      }
      if (replyType == CommentReplyTypeEnum.NEW_REPLY) {
        txtTitle.text = getString(R.string.label_new_reply)
      }
    } else {
      txtPost.text = getString(R.string.save)
      if (commentType == CommentReplyTypeEnum.EDIT_COMMENT) {
        txtTitle.text = getString(R.string.label_edit_comment)
      }
      if (replyType == CommentReplyTypeEnum.EDIT_REPLY) {
        txtTitle.text = getString(R.string.label_edit_reply)
      }
    }
  }

  /**
   * Called by the PermissionHandler callbacks with the code they were given; any code not listed
   * here does nothing.
   */
  private fun openAttachment(requestCode: Int) {
    if (requestCode == PERMISSIONS_REQUEST_GALLERY) {
      getNewCommentFragment()?.openGalleryIntent()
    } else if (requestCode == PERMISSIONS_CAMERA_REQUEST) {
      getNewCommentFragment()?.openCameraIntent()
    } else if (requestCode == PERMISSIONS_REQUEST_VIDEO) {
      getNewCommentFragment()?.openVideoIntent()
    } else if (requestCode == PERMISSIONS_REQUEST_RECORD_AUDIO) {
      getNewCommentFragment()?.audioRecordSetUp()
    } else if (requestCode == PERMISSIONS_FILE_REQUEST) {
      getNewCommentFragment()?.openFileIntent()
    }
  }

  private fun checkStoragePermission(requestCode: Int) {
    // The lambda receives the request code back, so this one helper serves both the gallery code
    // and the file code.
    PermissionHandler.checkForStoragePermission(this, requestCode) { resultRequestCode -> openAttachment(resultRequestCode) }
  }

  private fun checkAudioPermission(requestCode: Int) {
    PermissionHandler.checkForAudioPermission(this, requestCode) { resultRequestCode -> openAttachment(resultRequestCode) }
  }

  private fun checkCameraPermission(requestCode: Int) {
    PermissionHandler.checkForCameraPermission(this, requestCode) { resultRequestCode -> openAttachment(resultRequestCode) }
  }

  /**
   * Called when the sheet opens: it shows the overlay, turns the arrow upside down and hides the
   * keyboard. attachmentBottomSheetStateHidden undoes the overlay and arrow changes.
   */
  fun attachmentBottomSheetStateExpanded() {
    overlay.visibility = View.VISIBLE
    ivBottomSheetArrow.rotation = 180f
    Utils.hideKeyboard(this)
  }

  fun attachmentBottomSheetStateHidden() {
    ivBottomSheetArrow.rotation = 0f
    overlay.visibility = View.GONE
  }

  private fun checkVideoPermission(requestCode: Int) {
    PermissionHandler.checkForVideoPermission(this, requestCode) { resultRequestCode -> openAttachment(resultRequestCode) }
  }

  /**
   * Post always validates with POST_NOW, and the back icon goes through onBackPressed so the
   * discard prompt still applies.
   */
  private fun setUpListener() {
    txtPost.setOnClickListener {
      validateCommentDetails(PostOption.POST_NOW)
    }

    ivBack.setOnClickListener { onBackPressed() }
  }

  /**
   * Rebuilds both lists from scratch on each call, so calling it again does not duplicate rows.
   * The five fixed rows come first. Google Drive needs site info to be present and all three
   * Google settings to be true, and OneDrive is added after it, so the row count is 5, 6 or 7.
   */
  private fun addAttachmentBottomSheet() {
    mListAddAttachmentStr.clear()
    mListAddAttachmentStr.add(AttachmentModel(R.drawable.ic_gallery, getString(R.string.photo_video)))
    mListAddAttachmentStr.add(AttachmentModel(R.drawable.ic_material_camera, getString(R.string.camera)))
    mListAddAttachmentStr.add(AttachmentModel(R.drawable.ic_videocam_black_24dp, getString(R.string.video)))
    mListAddAttachmentStr.add(AttachmentModel(R.drawable.ic_audio_record, getString(R.string.audio_recording)))
    mListAddAttachmentStr.add(AttachmentModel(R.drawable.ic_gallery, getString(R.string.file)))
    if (app.pvtSiteInfo != null) {
      if (app.pvtSiteInfo.gapps_config_settings) {

        if (app.getGAppsConfigSettings()) {
          if (app.getGAppsTokenPicker()) {
            mListAddAttachmentStr.add(AttachmentModel(R.drawable.ic_drive, getString(R.string.google_drive_document)))
          }
        }
      }
    }
    if (app.oneDriveEnabled) {
      mListAddAttachmentStr.add(AttachmentModel(R.drawable.ic_onedrive, getString(R.string.one_drive_document)))
    }

    mListAddAttachment.clear()
    val length = mListAddAttachmentStr.size
    for (i in 0 until length) {
      val model = InstructionModel()
      model.title = mListAddAttachmentStr[i].title
      model.fid = mListAddAttachmentStr[i].fid
      mListAddAttachment.add(model)
    }
    addAttachmentAdapter.notifyDataSetChanged()
  }

  private fun validateCommentDetails(postOption: PostOption) {
    Utils.hideKeyboard(this@NewCommentsReplyActivity)
    var content = getNewCommentFragment()?.contentFromRichTextEditor
    val mFiles = getAttachmentsForPostData()
    val screenshots = getPreLoadedAttachmentsForPostData()
    // Comment types take priority; otherwise replyType is used and must be set.
    val type = if (commentType == CommentReplyTypeEnum.NEW_COMMENT || commentType == CommentReplyTypeEnum.EDIT_COMMENT) {
      commentType!!
    } else {
      replyType!!
    }
    // Example: the text "  \n" with no attachments trims to empty, so isValidated is false and the
    // empty-text dialog for the comment or reply type is shown. The same text with one attachment
    // passes and is sent as an empty string. The trim removes spaces and ASCII control characters.
    if (content != null || mFiles.size != 0 || screenshots.size != 0) {
      var isValidated = true
      if (content != null) {
        isValidated = !TextUtils.isEmpty(content.trim { it <= ' ' })
      }
      if (isValidated || mFiles.size != 0 || screenshots.size != 0) {
        if (content != null) {
          content = content.trim { it <= ' ' }
        }
        proceedToCreatePost(type, content, mFiles, screenshots)
      } else {
        if (commentType == CommentReplyTypeEnum.NEW_COMMENT || commentType == CommentReplyTypeEnum.EDIT_COMMENT) {
          CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.EMPTY_TEXT_COMMENT)
              .show(supportFragmentManager, null)
        } else {
          CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.EMPTY_TEXT_REPLY)
              .show(supportFragmentManager, null)
        }
      }
    } else {
      if (commentType == CommentReplyTypeEnum.NEW_COMMENT || commentType == CommentReplyTypeEnum.EDIT_COMMENT) {
        CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.EMPTY_TEXT_COMMENT)
            .show(supportFragmentManager, null)
      } else {
        CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.EMPTY_TEXT_REPLY)
            .show(supportFragmentManager, null)
      }
    }
  }

  /**
   * Builds maps for the entries the fragment already had, its preloaded list. Every map that is
   * added holds the Contract.Attachment category under key 1. Drive and ordinary files also carry
   * fid as a string under key 8 and a name under key 6, while links carry only their href under
   * key 4. Material entries add nothing.
   */
  private fun getPreLoadedAttachmentsForPostData(): ArrayList<HashMap<Int, Any>> {
    val attachmentReqModel = ArrayList<HashMap<Int, Any>>()
    if (getNewCommentFragment() != null) {
      for (model in getNewCommentFragment()!!.preloadedAttachmentList) {
        if (model.fileMime == "material") {
          // Material files are skipped
        } else if (model.fileMime == "onedrive") {
          // In case of onedrive file
          val attachMap = HashMap<Int, Any>()
          attachMap[8] = model.fid.toString()
          attachMap[6] = model.oneDriveModel.getmName()
          attachMap[1] = Contract.Attachment.ONEDRIVE
          attachmentReqModel.add(attachMap)
        } else if (model.fileMime == "gdrive") {
          // In case of gdrive file
          val attachMap = HashMap<Int, Any>()
          attachMap[8] = model.fid.toString()
          attachMap[6] = model.googleDriveModel.name
          attachMap[1] = Contract.Attachment.GDRIVE
          attachmentReqModel.add(attachMap)
        } else if (model.fileMime == "link") {
          // In case of link found
          val attachMap = HashMap<Int, Any>()
          attachMap[4] = model.previewLinkModel.href
          attachMap[1] = Contract.Attachment.LINK
          attachmentReqModel.add(attachMap)
        } else {
          // In case of any other file found
          val attachMap = HashMap<Int, Any>()
          attachMap[8] = model.fid.toString()
          attachMap[6] = model.title
          FileUtils.getExtension(model.href)
          if (model.fileMime == "image") {
            attachMap[1] = Contract.Attachment.IMAGE
          } else if (model.fileMime == "audio") {
            attachMap[1] = Contract.Attachment.AUDIO
          } else if (model.fileMime == "video") {
            attachMap[1] = Contract.Attachment.VIDEO
          } else {
            attachMap[1] = Contract.Attachment.FILE
          }
          attachmentReqModel.add(attachMap)
        }
      }
    }
    return attachmentReqModel
  }

  /**
   * Builds maps for newly added attachments, again with the category under key 1. Unlike the
   * preloaded builder, OneDrive entries send the link and size, Google Drive sends the whole model
   * as JSON under key 7, and links add title, thumbnail and description only when each is present.
   */
  private fun getAttachmentsForPostData(): ArrayList<HashMap<Int, Any>> {
    val attachmentReqModel = ArrayList<HashMap<Int, Any>>()
    if (getNewCommentFragment() != null) {
      for (model in getNewCommentFragment()!!.getAttachmentList()) {
        if (model.fileMime == "material") {
          // Material files are skipped
        } else if (model.fileMime == "onedrive") {
          // In case of onedrive file
          val attachMap = HashMap<Int, Any>()
          attachMap[2] = model.oneDriveModel.link
          attachMap[6] = model.oneDriveModel.getmName()
          attachMap[3] = model.oneDriveModel.getmSize()
          FileUtils.getExtension(model.href)
          attachMap[1] = Contract.Attachment.ONEDRIVE
          attachmentReqModel.add(attachMap)
        } else if (model.fileMime == "gdrive") {
          // In case of gdrive file
          val attachMap = HashMap<Int, Any>()
          attachMap[7] = App.objectMapper.writeValueAsString(model.googleDriveModel)
          attachMap[1] = Contract.Attachment.GDRIVE
          attachmentReqModel.add(attachMap)
        } else if (model.fileMime == "link") {
          // In case of link found
          val attachMap = HashMap<Int, Any>()
          attachMap[4] = model.previewLinkModel.href
          attachMap[1] = Contract.Attachment.LINK
          if (model.previewLinkModel != null) {
            if (model.previewLinkModel.title != null) {

              attachMap[14] = model.previewLinkModel.title
            }
            if (model.previewLinkModel.thumbnail != null) {
              attachMap[12] = model.previewLinkModel.thumbnail
            }
            if (model.previewLinkModel.description != null) {
              attachMap[13] = model.previewLinkModel.description
            }

          }
          attachmentReqModel.add(attachMap)
        } else {
          // In case of any other file found
          if (model.alreadyUploaded != null && model.alreadyUploaded == true) {
            // Already uploaded files are sent with the old attachments instead
            continue
          }

          // Local files are described by their path and by a readable size taken from File.length.
          // The category comes from the path's extension through Utils.getAttachmentCategory.
          val file = File(model.href)
          val attachMap = HashMap<Int, Any>()
          attachMap[2] = model.href
          attachMap[3] = FileUtils.getReadableFileSize(file.length().toInt())
          val extension = FileUtils.getExtension(model.href)
          var type: Contract.Attachment? = null
          if (!TextUtils.isEmpty(extension)) {
            type = Utils.getAttachmentCategory(extension)
          }
          attachMap[1] = type!!
          attachmentReqModel.add(attachMap)
        }
      }
    }
    return attachmentReqModel
  }

  private fun postCommentOrReply(
    commentReplyType: CommentReplyTypeEnum, postContent: String?,
    attachments: ArrayList<HashMap<Int, Any>>, attachmentPreloaded: ArrayList<HashMap<Int, Any>>
  ) {
    if (!App.getInstance().isInternetConnected) {
      val toast = Toast.makeText(this, resources.getString(R.string.no_internet), Toast.LENGTH_SHORT)
      ViewUtils.showToast(toast, 1)
    } else {
      // Newlines become HTML breaks, so "a\nb" becomes "a<br />b"; postContent must be non-null at
      // this point.
      val requestParamContent = postContent!!.replace(Regex("\\n"), "<br />")
      // Both branches put JSON of both attachment lists, tid, cid and the message into Data.
      // Replies add replyId and totalReplies with the type "reply" or "edit_reply", and comments
      // add totalComments with the type "comment" or "edit_comment".
      if (commentReplyType == CommentReplyTypeEnum.NEW_REPLY || commentReplyType == CommentReplyTypeEnum.EDIT_REPLY) {
        val data = Data.Builder().putString(
            "attachments",
            App.objectMapper.writeValueAsString(attachments)
        ).putString("oldAttachments", App.objectMapper.writeValueAsString(attachmentPreloaded))
            .putString("tid", thoughtId.toString()).putString(
                "cid",
                commentId.toString()
            ).putString("replyId", mReplyId.toString()).putString(
                "message",
                requestParamContent
            ).putInt("totalReplies", mTotalReplies).putString(
                "type",
                if (commentReplyType == CommentReplyTypeEnum.NEW_REPLY) "reply" else "edit_reply"
            )
        // isAnonymous is sent only when the anonymous row was shown, carrying the switch state;
        // otherwise the key is left out.
        if (mAnonymous) {
          data.putBoolean("isAnonymous", anonymousSwitch.isChecked)
        }
        FileUploadWorkerUtils.startCreatePostWorker(this, data.build())
        // New replies show a toast and finish at once while the worker runs. Edits instead show a
        // progress dialog that cannot be cancelled and stays until onEventMainThread dismisses it.
        if (commentReplyType == CommentReplyTypeEnum.NEW_REPLY) {
          if (attachments.isNotEmpty()) {
            ViewUtils.showToast(
                Toast.makeText(
                    this,
                    R.string.toast_creating_thought_comment_with_attachments,
                    Toast.LENGTH_LONG
                ), 0
            )
          } else {
            ViewUtils.showToast(
                Toast.makeText(
                    this,
                    R.string.toast_creating_reply_without_attachments, Toast.LENGTH_LONG
                ), 0
            )
          }
          exitApp()
        } else {
          if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(this, R.style.ProgressDialogDialogStyle)
          }
          mProgressDialog?.setMessage(this.getString(R.string.label_updating))
          mProgressDialog?.setCancelable(false)
          mProgressDialog?.show()
        }
      } else {
        val data = Data.Builder().putString(
            "attachments",
            App.objectMapper.writeValueAsString(attachments)
        ).putString("oldAttachments", App.objectMapper.writeValueAsString(attachmentPreloaded))
            .putString("tid", thoughtId.toString()).putString(
                "cid",
                commentId.toString()
            ).putString("message", requestParamContent)
            .putInt("totalComments", mTotalComment).putString(
                "type",
                if (commentReplyType == CommentReplyTypeEnum.NEW_COMMENT) "comment" else "edit_comment"
            )
        if (mAnonymous) {
          data.putBoolean("isAnonymous", anonymousSwitch.isChecked)
        }
        FileUploadWorkerUtils.startCreatePostWorker(this, data.build())
        // Follows the same new-versus-edit split as the reply branch, with its own toast string
        // for comments without attachments.
        if (commentReplyType == CommentReplyTypeEnum.NEW_COMMENT) {
          if (attachments.isNotEmpty()) {
            ViewUtils.showToast(
                Toast.makeText(
                    this,
                    R.string.toast_creating_thought_comment_with_attachments,
                    Toast.LENGTH_LONG
                ), 0
            )
          } else {
            ViewUtils.showToast(
                Toast.makeText(
                    this,
                    R.string.toast_creating_thought_comment_without_attachments,
                    Toast.LENGTH_LONG
                ), 0
            )
          }
          exitApp()
        } else {
          if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(this, R.style.ProgressDialogDialogStyle)
          }
          mProgressDialog?.setMessage(this.getString(R.string.label_updating))
          mProgressDialog?.setCancelable(false)
          mProgressDialog?.show()
        }
      }
    }
  }

  /**
   * Forwards the check to the fragment's link style; nothing happens when the fragment or the
   * style is missing.
   */
  fun insertUrlValidCheck(isUrlValid: Boolean) {
    getNewCommentFragment()?.getLinkStyle()?.insertUrlValidCheck(isUrlValid)
  }

  private fun proceedToCreatePost(
    commentReplyType: CommentReplyTypeEnum, postContent: String?,
    attachments: ArrayList<HashMap<Int, Any>>, attachmentPreloaded: ArrayList<HashMap<Int, Any>>
  ) {
    // Shows a short toast when offline. postCommentOrReply checks connectivity again before
    // queuing the work.
    if (!App.getInstance().isInternetConnected) {
      val toast = Toast.makeText(this, resources.getString(R.string.no_internet), Toast.LENGTH_SHORT)
      ViewUtils.showToast(toast, 1)
    } else {
      postCommentOrReply(commentReplyType, postContent, attachments, attachmentPreloaded)
    }
  }


  /**
   * Always finishes with RESULT_OK; the thought id and type are added only when a thought type
   * came with the intent.
   */
  private fun exitApp() {
    if (mThoughtType != null) {
      val intent = Intent()
      intent.putExtra(THOUGHT_ID_KEY, thoughtId)
      intent.putExtra(THOUGHT_TYPE, mThoughtType)
      setResult(Activity.RESULT_OK, intent)
      finish()
    } else {
      setResult(Activity.RESULT_OK, Intent())
      finish()
    }
  }

  /**
   * Looks the fragment up by tag on each call instead of keeping a reference, and returns null
   * when it is absent or of another type.
   */
  private fun getNewCommentFragment(): NewCommentReplyFragment? {
    if (supportFragmentManager.findFragmentByTag(COMMENT_FRAGMENT_TAG) != null
        && supportFragmentManager.findFragmentByTag(COMMENT_FRAGMENT_TAG) is NewCommentReplyFragment
    ) {
      return supportFragmentManager.findFragmentByTag(COMMENT_FRAGMENT_TAG) as NewCommentReplyFragment
    }
    return null
  }

  /**
   * Returns 0 when the fragment cannot be found.
   */
  val otherAttachmentsAdded: Int
    get() = if (getNewCommentFragment() != null) {
      getNewCommentFragment()!!.otherAttachmentsAdded
    } else {
      0
    }

  /**
   * Colours are applied again on every resume and configuration change, so a dark-mode switch
   * takes effect without recreating the views.
   */
  override fun onResume() {
    super.onResume()
    setUpColorScheme()
    Utils.trackingScreenViews("/create/post", "Comment")
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    setUpColorScheme()
  }

  private fun setUpColorScheme() {
    DarkModeUtils.setUpColor(this, mToolbar, DarkModeEnum.SURFACE_COLOR, 1.0f)
    DarkModeUtils.setUpColor(this, ivBack, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
    DarkModeUtils.setUpColor(this, txtPost, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
    DarkModeUtils.setUpColor(this, txtTitle, DarkModeEnum.NAV_BAR_TEXT, 1.0f)
    DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_post_settings), DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
    DarkModeUtils.setUpColor(this, findViewById<ImageView>(R.id.iv_anonymous), DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
    DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_post_anonymous), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
    DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_anonymous_desc), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
    DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_attach_files), DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
    DarkModeUtils.setUpColor(this, findViewById<ViewGroup>(R.id.attachment_view_container), DarkModeEnum.BACKGROUND_COLOR, 1.0f)
    DarkModeUtils.setUpColor(this, findViewById<ViewGroup>(R.id.attachment_view_container), DarkModeEnum.SURFACE_COLOR, 1.0f)
    DarkModeUtils.setUpColor(this, findViewById<View>(R.id.post_setting_view), DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
    DarkModeUtils.setUpColor(this, findViewById<View>(R.id.view_divider), DarkModeEnum.BACKGROUND_COLOR, 1.0f)
    // The fragment and the attachment adapter then redraw their own parts with the current scheme.
    getNewCommentFragment()?.setUpColor()
    addAttachmentAdapter.notifyDataSetChanged()
  }


  /**
   * Keys shared by the launching intent and the fragment's argument bundle; callers must use these
   * so onCreate finds the extras.
   */
  companion object {
    val COMMENT_ID_KEY = "comment_id"
    val REPLY_ID_KEY = "reply_id"
    val REPLY_TEXT_KEY = "reply_text"
    val COMMENT_TEXT_KEY = "comment_text"
    val THOUGHT_ID_KEY = "thought_id"
    val THOUGHT_TYPE = "THOUGHT_TYPE"
    val COMMENT_TYPE_KEY = "comment_type_key"
    val REPLY_TYPE_KEY = "reply_type_key"
    val CLASSROOM_ID_KEY = "classroom_id_key"
    val USER_REPLY_KEY = "user_reply_key"
    val USER_ANONYMOUS_KEY = "user_anonymous_key"
    val TOTAL_REPLIES_COUNT_KEY = "total_replies_count_key"
    val TOTAL_COMMENT_COUNT_KEY = "total_comment_count_key"
    val ATTACHMENT_KEY = "attachment_key"
    val USER_ID_KEY = "USER_ID_KEY"
  }
}
