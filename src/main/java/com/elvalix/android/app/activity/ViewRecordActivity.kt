/*
 * Shows one user's record for a Material as a set of swipeable evidence pages, together with a
 * score or grade line, a comment count and access to the rubric. Users with edit access also get a
 * user switcher, evidence upload and deletion, audio recording and score publishing. Requests go
 * out through ServiceHelper with a numeric code, and onEventMainThread switches on the same codes
 * to rebuild shared state: the evidence fragments and their parallel titles, the comments, the
 * rubric scores, the grade list and mSelectedSubmissionModel. The evidence list object is also the
 * pager adapter's backing list, so any change to it has to be followed by an adapter notification,
 * with the titles kept index-aligned. One MediaPlayer and one Handler drive the recorded-audio
 * preview and are released in onDestroy.
 */
package com.elvalix.android.app.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.fasterxml.jackson.databind.JsonNode
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.tabs.TabLayoutMediator
import com.ipaulpro.afilechooser.utils.FileUtils
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.enums.AttachmentType
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.fragments.AttachmentBottomSheetDialogFragment
import com.elvalix.android.app.fragments.AttachmentUploadFragment
import com.elvalix.android.app.fragments.DeleteAttachmentBottomSheetFragment
import com.elvalix.android.app.fragments.GradingBottomSheetFragment
import com.elvalix.android.app.fragments.PostAudioRecorderFragment
import com.elvalix.android.app.fragments.UserAttemptFragment
import com.elvalix.android.app.json.model.Comment
import com.elvalix.android.app.json.parser.UserAttemptParser
import com.elvalix.android.app.models.CriteriaPoint
import com.elvalix.android.app.models.GradeSchemeModel
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.models.PostAttachmentModel
import com.elvalix.android.app.models.RubricModel
import com.elvalix.android.app.models.UserModel
import com.elvalix.android.app.models.UserProfileImage
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.pojo.User
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.tableview.model.SubmissionModel
import com.elvalix.android.app.ui.views.ViewRecordView
import com.elvalix.android.app.utils.CommonUtils
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.StorageUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * Implements the callback interfaces of the grading, attachment, delete and audio recorder
 * fragments, so those fragments can hand results back here. Each callback either issues a
 * ServiceHelper request or changes the pending evidence or audio state held by this activity.
 */
class ViewRecordActivity : BaseActivity(), GradingBottomSheetFragment.LaunchRubricViewListener, AttachmentBottomSheetDialogFragment.AttachmentUriListener, DeleteAttachmentBottomSheetFragment.DeleteAttachmentListener, GradingBottomSheetFragment.PublishScoreListener, GradingBottomSheetFragment.UpdateScoreGradeListener, AttachmentBottomSheetDialogFragment.AttachmentAudioRecordListener, PostAudioRecorderFragment.AddRecordedAudioListener, PostAudioRecorderFragment.CloseAudioRecorderListener {
    private lateinit var mViewRecordView: ViewRecordView
    /**
     * Built in onCreate over mEvidenceList itself rather than a copy, so the pager always reads
     * the same list this activity edits.
     */
    private lateinit var adapter: ViewPagerAdapter
    /**
     * Read from the MATERIAL_KEY extra. Its hasEditAccess flag picks the editor or viewer branch
     * in onCreate, setUpView, setUpListener, setUpColors, checkIfEvidenceIsEmpty and
     * onLaunchRubricView.
     */
    private var material: Material? = null
    /**
     * Index of the page that was selected before the latest page change. pageChangeCallback treats
     * it as the page being left and only overwrites it at the end.
     */
    private var currentPage = 0
    private lateinit var helper: ServiceHelper
    private var rubricModel: RubricModel? = null
    /**
     * One fragment per pager page, either a UserAttemptFragment for evidence already on the server
     * or an AttachmentUploadFragment for a local file being uploaded. mEvidenceTitleList has to
     * hold the tab title at the same index, because the TabLayoutMediator looks titles up by pager
     * position.
     */
    private var mEvidenceList: MutableList<Fragment> = ArrayList()
    private var mEvidenceTitleList: MutableList<String> = ArrayList()
    /**
     * Refilled from scratch by the 478 response. The whole list is passed to the comment screen as
     * the "comments" extra.
     */
    private val mCommentList: ArrayList<Comment> = ArrayList()
    /**
     * Criteria points parsed from "rubric_score". In the 499 branch, the same list instance is
     * stored as mSelectedSubmissionModel.rubricScoreList, so a later clear and refill here also
     * changes what that model holds. Viewers pass it straight to the rubric screen.
     */
    private val scoreModels: ArrayList<CriteriaPoint> = ArrayList()
    /**
     * Starts empty, and is replaced only for editors by the USER_KEY extra, which makes it null if
     * that extra is absent. Spinner positions index into this list in the same order setUpView
     * used to build the spinner rows.
     */
    private var mUserList: ArrayList<User>? = ArrayList()
    /**
     * Rebuilt from each 499 response and null until the first one arrives. The grading sheet, the
     * comment screen and the rubric screen all read it, and the 167 branch toggles its
     * scorePublished flag.
     */
    private var mSelectedSubmissionModel: SubmissionModel? = null
    /**
     * Editors start with the SELECTED_USER_ID extra, and the spinner replaces it on every
     * selection. It is the key used to look up the record id in mUserRecordIdMap.
     */
    private var mSelectedUserId: String? = null
    /**
     * Appended to by each 490 response and passed whole to the grading sheet as GRADE_LIST_KEY.
     */
    private var mGradeList: ArrayList<GradeSchemeModel> = ArrayList()
    /**
     * Maps a user id to that user's record id. It is only replaced for editors, so for viewers it
     * stays empty and every containsKey check on it fails.
     */
    private var mUserRecordIdMap: HashMap<String, String> = HashMap()
    /**
     * Runs when the pager settles on a new page and acts on the page being left, so audio or video
     * doesn't keep running off-screen.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // After a deletion or a list rebuild, the stored index can be past the end of the
            // list, and this check skips the cleanup in that case.
            if (currentPage < mEvidenceList.size) {
                if (adapter.mListFragment.get(currentPage) is UserAttemptFragment) {
                    val userAttemptFragment =
                        adapter.mListFragment.get(currentPage) as UserAttemptFragment
                    val view = userAttemptFragment.view
                    // A fragment whose view has been destroyed (null view) is left alone, because
                    // both media calls need the fragment's live view.
                    if (view != null && userAttemptFragment.type == AttachmentType.AUDIO.id) {
                        userAttemptFragment.pauseMediaPlayer()
                    }
                    // The video player is torn down and rebuilt from the fragment's own
                    // attachment, so returning to the page shows a fresh player instead of one
                    // still in its old state.
                    if (view != null && userAttemptFragment.type == AttachmentType.VIDEO.id) {
                        userAttemptFragment.clearPlayer()
                        userAttemptFragment.setUpVideoAttachment(userAttemptFragment.attachment, view)
                    }
                }
            }
            currentPage = position
        }
    }
    /**
     * Holds at most one map, set by onAudioRecord with the recorded file path under key 2. A
     * non-empty list means a recording is waiting to be posted or discarded, and
     * launchAudioRecorder checks this before offering the discard dialog.
     */
    private val mAddCommentAttachment = ArrayList<HashMap<Int, Any>>()

    /**
     * Sets up the view, reads the intent extras, wires the pager and tabs, and then loads data
     * through setUpView and the spinner. The order matters: material and the user extras must be
     * read before setUpView and setUpListener branch on them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewRecordView owns the inflated binding. Every view reached in this class goes through
        // mViewRecordView.viewRecordBinding.
        mViewRecordView=ViewRecordView(this@ViewRecordActivity,layoutInflater)

        /* Set View */
        setContentView(mViewRecordView.rootView)
        val intent = intent
        // The Material extra is required here, because hasEditAccess is read on the very next line
        // without a null check.
        material = intent.getSerializableExtra(MATERIAL_KEY) as Material?
        if (material!!.hasEditAccess) {
            mViewRecordView.viewRecordBinding.ivAddEvidence.visibility = View.VISIBLE
            mViewRecordView.viewRecordBinding.userSpinner.visibility = View.VISIBLE
            mViewRecordView.viewRecordBinding.ivEditScoreGrade.visibility = View.GONE
            mViewRecordView.viewRecordBinding.ivRubric.visibility = View.VISIBLE
            // Only editors receive the user list, the user-to-record-id map and the preselected
            // user id. Viewers keep the defaults: an empty list, an empty map and a null id.
            val receivedModels = intent.getSerializableExtra(USER_KEY) as ArrayList<User>?
            mUserList = receivedModels
            mUserRecordIdMap =
                intent.getSerializableExtra(USER_RECORD_ID_MAP_KEY) as HashMap<String, String>
            mSelectedUserId = intent.getStringExtra(SELECTED_USER_ID)
        }

        helper = ServiceHelper(this@ViewRecordActivity)
        adapter = ViewPagerAdapter(supportFragmentManager, lifecycle, mEvidenceList)
        mViewRecordView.viewRecordBinding.mViewPager.adapter = adapter
        // The mediator builds one tab per adapter item and takes its text from mEvidenceTitleList
        // at the same position. Code that changes the lists has to keep both the same length
        // before the adapter is notified.
        TabLayoutMediator(mViewRecordView.viewRecordBinding.mTabLayout, mViewRecordView.viewRecordBinding.mViewPager) { tab, position -> tab.text = mEvidenceTitleList.get(position) }.attach()
        mViewRecordView.viewRecordBinding.mSwipeRefreshLayout.isEnabled = false
        // Pulling to refresh is turned off, and the refresh indicator is used only as a loading
        // spinner. It is cleared once the rubric arrives (417) or once a record response shows no
        // rubric is needed.
        mViewRecordView.viewRecordBinding.mSwipeRefreshLayout.isRefreshing = true
        setUpView()
        // Finds the index of the preselected user and moves the spinner to it. If no id matches,
        // the spinner keeps its default position and the label is not set here.
        if (mUserList != null) {
            val size = mUserList!!.size
            for (i in 0 until size) {
                if (mUserList!!.get(i).id.toString() == mSelectedUserId) {
                    mViewRecordView.viewRecordBinding.userSpinner.setSelection(i)
                    // Example: if the label resource reads "Add evidence for" and the user's
                    // firstName is "Sam", the text becomes the label, a line break, then "Sam".
                    mViewRecordView.viewRecordBinding.txtAddEvidenceFor.setText(getString(R.string.add_evidence_for_label) + "\n" + mUserList!![i].firstName)
                    break
                }
            }
        }
        // Listeners are attached after setUpView has filled the spinner. Record loading for
        // editors comes through the spinner's onItemSelected, which calls initiateApiCall;
        // onCreate itself issues no record request for them.
        setUpListener()
        setUpColors()
    }

    /**
     * Unregisters the page callback and drops pending progress updates before releasing the shared
     * MediaPlayer. Without removeCallbacksAndMessages, the runnable posted by play would keep
     * reading the released player.
     */
    override fun onDestroy() {
        super.onDestroy()
        mViewRecordView.viewRecordBinding.mViewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        durationHandler.removeCallbacksAndMessages(null)
        mediaPlayer.release()
    }

    /**
     * Opens the grading sheet with the current material, rubric, grade list, selected user and
     * submission. The sheet reports back through onPublishScore and onUpdateScoreGrade, and 166
     * responses find it again by its tag.
     */
    private fun launchGradingBottomSheet() {
        val gradingBottomSheetFragment = GradingBottomSheetFragment()
        val bundle = Bundle()
        bundle.putSerializable("MATERIAL_KEY", material)
        bundle.putSerializable("RUBRIC_KEY", rubricModel)

        /* sending grade scheme */bundle.putSerializable("GRADE_LIST_KEY", mGradeList)
        bundle.putSerializable("USER_UID_KEY", mSelectedUserId)
        // RECORD_ID_KEY is added only when the selected user has an entry in the map. Without one,
        // the sheet gets no record id.
        if (mUserRecordIdMap.containsKey(mSelectedUserId)) {
            bundle.putSerializable("RECORD_ID_KEY", mUserRecordIdMap.get(mSelectedUserId))
        }
        bundle.putSerializable("OFFLINE_TEST_SUBMISSION_KEY", mSelectedSubmissionModel)
        gradingBottomSheetFragment.setArguments(bundle)
        gradingBottomSheetFragment.show(
            supportFragmentManager,
            "GRADING_BOTTOM_SHEET_DIALOG_KEY"
        )
    }

    /**
     * Reloads only the selected user's record, without its comments. It is used after a score,
     * grade or rubric change.
     */
    private fun loadRecordApiById() {
        mViewRecordView.viewRecordBinding.loadingContainer.progressContainer.visibility = View.VISIBLE
        // If mSelectedUserId is null, toString() yields the text "null", which matches no key, so
        // the record id passed is null. The 499 code is the same value onEventMainThread switches
        // on to rebuild the editor view.
        helper.getOfflineRecords(499, mUserRecordIdMap.get(mSelectedUserId.toString()))
    }

    /**
     * Reloads both the record (499) and its comments (478) for the selected user. The spinner
     * calls it each time a user is picked.
     */
    private fun initiateApiCall() {
        mViewRecordView.viewRecordBinding.loadingContainer.progressContainer.visibility = View.VISIBLE
        helper.getOfflineRecords(499, mUserRecordIdMap.get(mSelectedUserId.toString()))
        helper.getOfflineRecordsComments(
            478,
            mUserRecordIdMap.get(mSelectedUserId.toString())
        )
    }

    private fun setUpListener() {
        // The post button carries the recorded audio's path in its tag, set by onAudioRecord.
        // Posting adds it as a new upload page through processChosenFile, then discards the
        // pending recording and hides the preview and overlay.
        mViewRecordView.viewRecordBinding.ivPost.setOnClickListener { view: View ->
            val path = view.tag
            // The tag is a String only after a recording has been made. Otherwise the click does
            // nothing.
            if (path is String) {
                val filePath = Uri.parse(path)
                processChosenFile(filePath)
                mAddCommentAttachment.clear()
                stopMediaPlayerAndReset()
                mViewRecordView.viewRecordBinding.audioRecordedUi.parentLayout.visibility = View.GONE
                mViewRecordView.viewRecordBinding.recordedAudioContainer.visibility = View.GONE
                mViewRecordView.viewRecordBinding.overlay.visibility = View.GONE
            }
        }
        // Picking a user switches the whole screen to that user's record: the id, the label, the
        // spinner highlight, then a fresh record and comment load.
        mViewRecordView.viewRecordBinding.userSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Recolours the name view of the row shown in the spinner so it follows the
                // navigation bar text colour.
                val txtName = parent.findViewById<TextView>(R.id.txt_name)
                DarkModeUtils.setUpColor(
                    this@ViewRecordActivity,
                    txtName,
                    DarkModeEnum.NAV_BAR_TEXT,
                    1f
                )
                // Relies on the spinner rows having been built from mUserList in the same order in
                // setUpView. A position from the spinner is used directly as an index here.
                mSelectedUserId = mUserList!!.get(position).id.toString()
                mViewRecordView.viewRecordBinding.txtAddEvidenceFor.setText(
                    getString(R.string.add_evidence_for_label) + " " + mUserList!!.get(
                        position
                    ).firstName
                )

                /* updating the spinner is for a selected user for reflecting color according to darkmode*/mViewRecordView.spinnerSelectedPosition(
                    position
                )
                initiateApiCall()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        /* EVENT LISTENER TO LAUNCH GRADING BOTTOM SHEET FRAGMENT*/
        if (material != null) {
            if (material!!.hasEditAccess) {
                mViewRecordView.viewRecordBinding.scoreContainer.setOnClickListener {
                    launchGradingBottomSheet()
                }
                mViewRecordView.viewRecordBinding.txtScoreGrade.setOnClickListener { launchGradingBottomSheet() }
            }
        }
        /* EVENT LISTENER TO ADD NEW EVIDENCE USING ADD BUTTON OR ADD BLANK UI*/
        mViewRecordView.viewRecordBinding.ivAddEvidence.setOnClickListener { AttachmentBottomSheetDialogFragment().show(supportFragmentManager, "") }
        mViewRecordView.viewRecordBinding.attachmentContainer.setOnClickListener { AttachmentBottomSheetDialogFragment().show(supportFragmentManager, "") }
        mViewRecordView.viewRecordBinding.ivBack.setOnClickListener { finish() }
        // Opens the comment screen in FragmentContainerActivity with the material id, classroom
        // id, feedback state, record id, current comments and, when it can be parsed, the rubric
        // id.
        mViewRecordView.viewRecordBinding.commentContainer.setOnClickListener {
            val intent = Intent(this@ViewRecordActivity, FragmentContainerActivity::class.java)
            intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_LEARNER_ATTEMPT_COMMENT_CONTAINER)
            intent.putExtra("MATERIAL_KEY", material?.materialId.toString())
            // classroomId is read with !!, so this click needs a non-null material, while the line
            // above tolerates a null one.
            intent.putExtra("CLASSROOM_ID_KEY", material!!.classroomId)

            /*Sending published feedback key for teacher */intent.putExtra(
                "FEEDBACK_PUBLISHED_KEY",
                mSelectedSubmissionModel?.feedbackPublished as Serializable?
            )
            // Editors use the record id of the selected user from the map. Viewers use the
            // OFFLINE_RECORD_ID extra this activity was started with. In either case the key is
            // left out when no id is available.
            if (material!!.hasEditAccess) {
                if (mUserRecordIdMap.containsKey(mSelectedUserId)) {
                    intent.putExtra("RECORD_ID_KEY", mUserRecordIdMap.get(mSelectedUserId))
                }
            } else {
                if (getIntent().hasExtra(OFFLINE_RECORD_ID)) {
                    intent.putExtra("RECORD_ID_KEY", getIntent().getStringExtra(OFFLINE_RECORD_ID))
                }
            }

            intent.putExtra(
                "comments",
                mCommentList
            )
            // material.rubric is a JSON string. Only its "id" field is forwarded. If parsing
            // fails, the error is logged and the screen still opens without RUBRIC_KEY.
            try {
                if (material != null && material!!.rubric != null) {
                    val mapper = App.objectMapper
                    val node = mapper.readTree(material!!.rubric)
                    if (node.has("id")) {
                        intent.putExtra(
                            "RUBRIC_KEY",
                            node["id"].asText()
                        )
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            startActivityForResult(intent, 101)
        }
        mViewRecordView.viewRecordBinding.mViewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * Colours depend on whether dark mode is on, so they are reapplied whenever the configuration
     * changes.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setUpColors()
    }

    /**
     * Fills the header from the material, starts the loads that don't depend on a spinner choice,
     * and builds the spinner rows from mUserList.
     */
    private fun setUpView() {

        mViewRecordView.setUpView(material)
        if (material != null) {
            if (material!!.hasEditAccess) {
                // The grade scheme id comes from the "nid" field of the gradeScheme JSON when that
                // string is non-empty. Otherwise it comes from gradeSchemeNid, parsed as an
                // integer. The result arrives as a 490 response.
                if (material!!.gradeScheme != null && material!!.gradeScheme.length > 0) {
                    try {
                        val mapper = App.objectMapper
                        val node = mapper.readTree(material!!.gradeScheme)
                        if (node != null && node.has("nid")) {
                            helper.getGradeScheme(node["nid"].asInt())
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                } else if (material!!.gradeSchemeNid != null && material!!.gradeSchemeNid
                        .length > 0
                ) {
                    helper.getGradeScheme(material!!.gradeSchemeNid.toInt())
                }
            }
        }
        // Viewers have no spinner, so their own record (497) and its comments (478) load right
        // away, using the record id stored on the material.
        if (material != null) {
            if (!material!!.hasEditAccess) {
                mViewRecordView.viewRecordBinding.loadingContainer.progressContainer.visibility = View.VISIBLE
                helper.getOfflineRecords(497, material!!.recordId)
                helper.getOfflineRecordsComments(478, material!!.recordId)
            }
        }
        // Each row carries only the real name and the image path, stored as both href and path.
        // Spinner positions line up with mUserList indexes because rows are added in list order.
        if (mUserList != null) {
            val userModels: MutableList<UserModel> = ArrayList()
            for (user in mUserList!!) {
                val userModel = UserModel()
                userModel.realName = user.realName
                val userProfileImage = UserProfileImage()
                userProfileImage.href = user.userImage
                userProfileImage.path = user.userImage
                userModel.userProfileImage = userProfileImage
                userModels.add(userModel)
            }
            mViewRecordView.updateUserList(userModels)
        }
    }

    /* Updates the upload progress of the evidence being uploaded from the given local path */
    private fun updateProgress(progress: Int, uri: String) {
        for (fragment in adapter.mListFragment) {
            if (!fragment.isAdded || fragment !is AttachmentUploadFragment) {
                continue
            }
            // Upload pages are matched by the local path given when they were created, ignoring
            // case. Only the first match gets the progress, and pages not yet added to the
            // FragmentManager are skipped.
            if (fragment.uri.equals(uri, ignoreCase = true)) {
                fragment.updateAttachmentUploadProgress(progress)
                break
            }
        }
    }

    /* Handles the responses of the service calls */
    override fun onEventMainThread(response: Contract.EventResponse) {
        // Every ServiceHelper result arrives here, keyed by the same numeric codes used when the
        // request was made. Each branch either rebuilds shared state (evidence pages, comments,
        // scores, grades, submission) or only adjusts visibility and loading indicators.
        val cmd = response.cmd
        when (cmd) {
            /* rubric details */
            417 -> {
                mViewRecordView.viewRecordBinding.mSwipeRefreshLayout.isRefreshing = false
                val rubricJsonObject = response.data as JsonNode
                try {
                    val mapper = App.objectMapper
                    // If conversion fails, the error is only printed and rubricModel keeps its
                    // previous value. The rubric icon listener below is still attached either way.
                    rubricModel = mapper.treeToValue(rubricJsonObject, RubricModel::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }


                // The rubric view can only be opened once this response has arrived, since the
                // click listener is set here and nowhere else.
                mViewRecordView.viewRecordBinding.ivRubric.setOnClickListener { onLaunchRubricView() }
            }

            /* record comments */
            478 -> {
                mCommentList.clear()
                // A null payload leaves the list empty. Otherwise every array element is
                // converted, and any element that fails conversion is logged and skipped instead
                // of aborting the loop.
                val commentsArray = if (response.data as JsonNode? != null) (response.data as JsonNode?)!!.iterator() else null
                if (commentsArray != null) {
                    while (commentsArray.hasNext()) {
                        val node = commentsArray.next()
                        try {
                            mCommentList.add(Utils.getCommentObjectFromJsonNode(node))
                        } catch (ex: Exception) {
                            Log.d("tag evidence error", ex.localizedMessage)
                        }
                    }
                }
                // The badge shows the number of comments that parsed. It is hidden when there are
                // none.
                if (mCommentList.isNotEmpty()) {
                    mViewRecordView.viewRecordBinding.txtCommentCount.visibility = View.VISIBLE
                    mViewRecordView.viewRecordBinding.txtCommentCount.text = mCommentList.size.toString()
                } else {
                    mViewRecordView.viewRecordBinding.txtCommentCount.visibility = View.GONE
                }
            }

            /* record of the student */
            497 -> {
                mViewRecordView.viewRecordBinding.loadingContainer.progressContainer.visibility = View.GONE
                mViewRecordView.viewRecordBinding.txtScoreGrade.visibility = View.VISIBLE
                val rootNode = response.data as JsonNode?
                if (rootNode != null) {
                    // Builds the viewer's score line. For scored work the score is shown only once
                    // "score_published" is true, and the grade always comes from the material
                    // rather than from the response.
                    var score = getString(R.string.score) + ":"
                    var scoreValue = "-/" + material!!.maxScore
                    // When this check returns true for maxScore, the line stays hidden unless
                    // material.grade is non-empty, in which case it shows the grade instead of a
                    // score.
                    if (Utils.checkMaxScoreForNonScoringAssessment(material!!.maxScore)) {
                        mViewRecordView.viewRecordBinding.txtScoreGrade.visibility = View.GONE
                        val grade = material!!.grade
                        if (grade != null && grade.length > 0) {
                            mViewRecordView.viewRecordBinding.txtScoreGrade.visibility = View.VISIBLE
                            score = getString(R.string.grade, ": ")
                            scoreValue = grade
                        }
                    } else {
                        mViewRecordView.viewRecordBinding.txtScoreGrade.visibility = View.VISIBLE
                        // Example: maxScore "10", score_published true, score "7", grade "B" gives
                        // the score label, ":", then "7/10", the bullet resource, and "B". If
                        // score_published is false or missing, the value stays "-/10" and the
                        // grade is not shown.
                        if (rootNode.has("score_published") && rootNode["score_published"].asBoolean()) {
                            scoreValue = if (rootNode.has("score")) {
                                rootNode["score"].asText() + "/" + material!!.maxScore
                            } else {
                                "-/" + material!!.maxScore
                            }
                            val grade = material!!.grade
                            if (grade != null && grade.length > 0) {
                                scoreValue += " " + getString(R.string.bullet_unicode_label) + " " + grade
                            }
                        }
                    }
                    mViewRecordView.viewRecordBinding.txtScoreGrade.text = "$score $scoreValue"
                    // The "no result" text is only updated when the response carries
                    // "total_evidence_count". If the field is absent, it keeps whatever state it
                    // had before.
                    if (rootNode.has("total_evidence_count")) {
                        if (rootNode.get("total_evidence_count").asInt() == 0) {
                            mViewRecordView.viewRecordBinding.txtNoResult.visibility = View.VISIBLE
                        } else {
                            mViewRecordView.viewRecordBinding.txtNoResult.visibility = View.GONE
                        }
                    }
                    if (rootNode.has("rubric_score")) {
                        scoreModels.clear()
                        // Each rubric_score element must have both "cid" and "points". A missing
                        // field returns null from get, and calling asText on it throws here.
                        rootNode.get("rubric_score").iterator()
                            .forEach { jsonNode: JsonNode ->
                                val criteriaPoint = CriteriaPoint()
                                criteriaPoint.cid = jsonNode["cid"].asText()
                                criteriaPoint.points = jsonNode["points"].asText()
                                scoreModels.add(criteriaPoint)
                            }
                    }
                    if (rootNode.has("evidences")) {
                        // Clears both lists and notifies the adapter before refilling them, so the
                        // pager drops the old pages even if the new evidence array is empty. It
                        // notifies again once the new fragments are in place.
                        mEvidenceList.clear()
                        mEvidenceTitleList.clear()
                        adapter.notifyDataSetChanged()
                        val attachments = rootNode["evidences"]
                        val postAttachmentModels = fetchEvidence(attachments)
                        for (postAttachmentModel: PostAttachmentModel in postAttachmentModels) {
                            val userAttemptFragment = UserAttemptFragment.newInstance(
                                postAttachmentModel.attachmentType,
                                postAttachmentModel,
                                null,
                                postAttachmentModel.instructionModel.fid
                                    .toString()
                            )
                            mEvidenceList.add(userAttemptFragment)
                            mEvidenceTitleList.add(postAttachmentModel.instructionModel
                                .title)
                        }
                        adapter.notifyDataSetChanged()
                    }
                    // For viewers the tab strip is only ever hidden here, never shown again.
                    // Upload pages are an editor feature, handled in addFile.
                    if (mEvidenceList.isEmpty()) {
                        mViewRecordView.viewRecordBinding.mTabLayout.visibility = View.GONE
                    }
                    // The rubric icon becomes visible only when the record names a rubric with
                    // "rid". That rubric is then fetched, and its 417 response clears the refresh
                    // indicator. Without a rid, the indicator is cleared right away.
                    mViewRecordView.viewRecordBinding.ivRubric.visibility = View.INVISIBLE
                    if (rootNode.has("rid")) {
                        helper.getRubric(rootNode["rid"].asInt())
                        mViewRecordView.viewRecordBinding.ivRubric.visibility = View.VISIBLE
                    } else {
                        mViewRecordView.viewRecordBinding.mSwipeRefreshLayout.isRefreshing = false
                    }
                    // The tab mediator has already set plain titles. This loop replaces each with
                    // a SpannableString sized to 14dp, converted to pixels, because
                    // AbsoluteSizeSpan with one int argument takes pixels.
                    for (i in mEvidenceTitleList.indices) {
                        val text = mEvidenceTitleList.get(i)
                        val tabTitle = SpannableString(text)
                        val dpAsPixels = Utils.convertDpToPx(this@ViewRecordActivity, 14)
                        tabTitle.setSpan(AbsoluteSizeSpan(dpAsPixels), 0, tabTitle.length, 0)
                        val tab1 = mViewRecordView.viewRecordBinding.mTabLayout.getTabAt(i)
                        tab1?.text = tabTitle
                    }
                }
            }

            /* record of the selected user */
            499 -> {
                val jsonRootNode = response.data as JsonNode?

                mEvidenceList.clear()
                mEvidenceTitleList.clear()
                adapter.notifyDataSetChanged()

                // Stop showing loading
                mViewRecordView.viewRecordBinding.loadingContainer.progressContainer.visibility = View.GONE
                // The payload is read with !!, so a null record payload throws here. The rubric is
                // fetched only the first time a rid is seen; later loads reuse rubricModel and
                // just clear the refresh indicator.
                if (jsonRootNode!!.has("rid")) {
                    if (rubricModel == null) {
                        helper.getRubric(jsonRootNode["rid"].asInt())
                        mViewRecordView.viewRecordBinding.ivRubric.visibility = View.VISIBLE
                    } else {
                        mViewRecordView.viewRecordBinding.mSwipeRefreshLayout.isRefreshing = false
                    }
                } else {
                    mViewRecordView.viewRecordBinding.mSwipeRefreshLayout.isRefreshing = false
                }

                /* creating a grading bottom sheet submission object */
                mSelectedSubmissionModel = SubmissionModel()
                // The submission model is new on every load, so values from the previously
                // selected user never carry over. Fields absent from the response stay at their
                // SubmissionModel defaults.
                if (jsonRootNode.has("feedback_published")) {
                    mSelectedSubmissionModel!!.feedbackPublished = jsonRootNode["feedback_published"].asBoolean()
                }
                // scorePublished defaults to false. It takes the server value only when a real
                // score is present (non-empty and not "-"), or when maxScore is "-1".
                mSelectedSubmissionModel!!.scorePublished = false
                if (jsonRootNode.has("score") && jsonRootNode["score"].asText() != null) {
                    val scoreValue = jsonRootNode["score"].asText()
                    if (scoreValue.length > 0 && jsonRootNode["score"].asText() != "-") {
                        if (jsonRootNode.has("score_published")) {
                            mSelectedSubmissionModel!!.scorePublished = jsonRootNode["score_published"].asBoolean()
                        }
                    }
                }
                if (material != null && material!!.maxScore == "-1") {
                    if (jsonRootNode.has("score_published")) {
                        mSelectedSubmissionModel!!.scorePublished = jsonRootNode["score_published"].asBoolean()
                    }
                }
                if (jsonRootNode.has("record_id")) {
                    mSelectedSubmissionModel!!.recordId = jsonRootNode["record_id"].asText()
                }

                // With maxScore "20", score starts as "-/20". With maxScore "-1", it starts empty,
                // and the grade branches below then show the grade on its own.
                var score = if (material != null && material!!.maxScore != "-1") "-/" + material!!.maxScore else ""
                var scoreText = getString(R.string.score_label)
                // Non-scoring path: the line shows only if the material has a grade scheme string
                // or, failing that, a gradeSchemeNid. When shown, it appends the response's
                // "grade" when that grade is non-empty.
                if (Utils.checkMaxScoreForNonScoringAssessment(material!!.maxScore)) {
                    mViewRecordView.viewRecordBinding.txtScoreGrade.visibility = View.GONE
                    var grade = material!!.gradeScheme
                    if (grade == null || grade.length <= 0) {
                        grade = material!!.gradeSchemeNid
                        if (grade != null && grade.length > 0) {
                            mViewRecordView.viewRecordBinding.txtScoreGrade.visibility = View.VISIBLE
                            scoreText = getString(R.string.grade, ": ")
                            if (jsonRootNode.has("grade") && jsonRootNode["grade"] != null) {
                                val gradeValue = jsonRootNode["grade"].asText()
                                if (gradeValue.length > 0) {
                                    mSelectedSubmissionModel!!.grade = jsonRootNode["grade"].asText()
                                    // Example: score "-/20" and grade "A" give "-/20", the bullet
                                    // resource and "A". An empty score instead switches the label
                                    // to grade_label and shows " A".
                                    if (score.length > 0) {
                                        score = score + " " + getString(R.string.bullet_unicode_label) + " " + mSelectedSubmissionModel!!.grade
                                    } else {
                                        scoreText = getString(R.string.grade_label, ":")
                                        score = " " + mSelectedSubmissionModel!!.grade
                                    }
                                }
                            }
                        }
                    } else {
                        mViewRecordView.viewRecordBinding.txtScoreGrade.visibility = View.VISIBLE
                        scoreText = getString(R.string.grade, ": ")
                        if (jsonRootNode.has("grade") && jsonRootNode["grade"] != null) {
                            val gradeValue = jsonRootNode["grade"].asText()
                            if (gradeValue.length > 0) {
                                mSelectedSubmissionModel!!.grade = jsonRootNode["grade"].asText()
                                if (score.length > 0) {
                                    score = score + " " + getString(R.string.bullet_unicode_label) + " " + mSelectedSubmissionModel!!.grade
                                } else {
                                    scoreText = getString(R.string.grade_label, ":")
                                    score = " " + mSelectedSubmissionModel!!.grade
                                }
                            }
                        }
                    }
                } else {
                    // Scored path: any of "", "-" or "-1" counts as no score yet. Example: score
                    // "15" with maxScore "20" gives "15/20", while score "-" gives "-/20". A
                    // non-empty grade is then appended after the bullet.
                    if (jsonRootNode.has("score") && jsonRootNode["score"] != null &&
                        jsonRootNode["score"].asText().length > 0 && jsonRootNode["score"].asText() != "-" && jsonRootNode["score"].asText() != "-1"
                    ) {
                        // mSelectedSubmissionModel.score is set only for a real score. Otherwise
                        // it keeps the default of a new SubmissionModel.
                        mSelectedSubmissionModel!!.score = jsonRootNode["score"].asText()
                        score = mSelectedSubmissionModel!!.score + "/" + material!!.maxScore
                    } else {
                        score = "-/" + material!!.maxScore
                    }
                    if (jsonRootNode.has("grade") && jsonRootNode["grade"] != null) {
                        val gradeValue = jsonRootNode["grade"].asText()
                        if (gradeValue.length > 0) {
                            mSelectedSubmissionModel!!.grade = jsonRootNode["grade"].asText()
                            if (score.length > 0) {
                                score = score + " " + getString(R.string.bullet_unicode_label) + " " + mSelectedSubmissionModel!!.grade
                            } else {
                                scoreText = getString(R.string.grade_label, ":")
                                score = " " + mSelectedSubmissionModel!!.grade
                            }
                        }
                    }
                }
                if (jsonRootNode.has("sid")) {
                    mSelectedSubmissionModel!!.sid = jsonRootNode["sid"].asText()
                }
                if (jsonRootNode.has("total_comments")) {
                    mSelectedSubmissionModel!!.commentCount = jsonRootNode["total_comments"].asInt()
                }
                // The more icon is shown when the record has at least one evidence item. This
                // branch never hides it; the 492 branch does that after a deletion empties the
                // list.
                if (jsonRootNode.has("total_evidence_count")) {
                    mSelectedSubmissionModel!!.evidenceCount = jsonRootNode["total_evidence_count"].asInt()
                    if (mSelectedSubmissionModel != null) {
                        if (mSelectedSubmissionModel!!.evidenceCount != null && mSelectedSubmissionModel!!.evidenceCount!! > 0) {
                            mViewRecordView.viewRecordBinding.ivMore.visibility = View.VISIBLE
                        }
                    }
                }
                if (jsonRootNode.has("rubric_score")) {
                    scoreModels.clear()
                    jsonRootNode.get("rubric_score").iterator()
                        .forEach { jsonNode: JsonNode ->
                            val criteriaPoint = CriteriaPoint()
                            criteriaPoint.cid = jsonNode["cid"].asText()
                            criteriaPoint.points = jsonNode["points"].asText()
                            scoreModels.add(criteriaPoint)
                        }
                    // This shares the scoreModels list instance, not a copy. onLaunchRubricView
                    // reads it from here to prefill the rubric screen and build criteriaMap.
                    mSelectedSubmissionModel!!.rubricScoreList = scoreModels
                }
                mViewRecordView.viewRecordBinding.txtScoreGrade.text = "$scoreText $score"
                if (jsonRootNode.has("evidences")) {
                    mEvidenceList.clear()
                    mEvidenceTitleList.clear()
                    adapter.notifyDataSetChanged()
                    val postAttachmentModels = fetchEvidence(jsonRootNode["evidences"])
                    for (postAttachmentModel: PostAttachmentModel in postAttachmentModels) {
                        val userAttemptFragment = UserAttemptFragment.newInstance(
                            postAttachmentModel.attachmentType,
                            postAttachmentModel,
                            null,
                            postAttachmentModel.instructionModel.fid
                                .toString()
                        )
                        mEvidenceList.add(userAttemptFragment)
                        mEvidenceTitleList.add(postAttachmentModel.instructionModel
                            .title)
                    }
                    adapter.notifyDataSetChanged()
                }
                // Unlike the viewer branch, editors get the tab strip shown again once evidence
                // exists. It may have been hidden for a previous user with none.
                if (mEvidenceList.isEmpty()) {
                    mViewRecordView.viewRecordBinding.mTabLayout.visibility = View.GONE
                } else {
                    mViewRecordView.viewRecordBinding.mTabLayout.visibility = View.VISIBLE
                }
                // Swaps between the add icon and the empty placeholder based on the rebuilt list.
                // Only editors are affected.
                checkIfEvidenceIsEmpty()
                for (i in mEvidenceTitleList.indices) {
                    val text = mEvidenceTitleList.get(i)
                    val tabTitle = SpannableString(text)
                    val dpAsPixels = Utils.convertDpToPx(this@ViewRecordActivity, 14)
                    tabTitle.setSpan(AbsoluteSizeSpan(dpAsPixels), 0, tabTitle.length, 0)
                    val tab = mViewRecordView.viewRecordBinding.mTabLayout.getTabAt(i)
                    tab?.text = tabTitle
                }
            }

            /* score published / unpublished */
            167 -> {
                mViewRecordView.viewRecordBinding.loadingContainer.progressContainer.visibility = View.GONE
                // The server reply is taken to mean the publish state flipped. Both the submission
                // flag and material.isScorePublished are inverted locally, not read back from the
                // response. A null scorePublished is left as null.
                if (mSelectedSubmissionModel != null) {
                    if (mSelectedSubmissionModel!!.scorePublished != null) {
                        mSelectedSubmissionModel!!.scorePublished = !mSelectedSubmissionModel!!.scorePublished!!
                    }
                }
                if (material != null) {
                    material!!.isScorePublished = !material!!.isScorePublished
                }
            }

            /* grade scheme */
            490 -> {
                val jsonRootNode = response.data as JsonNode?
                if (jsonRootNode != null) {
                    // Each grade entry becomes a GradeSchemeModel built from "grade",
                    // "from_value", "to_value" and "gid". path() returns a missing node for an
                    // absent field, and asText on that gives an empty string instead of throwing.
                    // Entries are appended to mGradeList and existing ones are not cleared.
                    if (jsonRootNode.has("grades")) {
                        val iterator = jsonRootNode["grades"].elements()
                        while (iterator.hasNext()) {
                            val node = iterator.next()
                            val grade = node.path("grade").asText()
                            val minValue =
                                node.path("from_value").asText()
                            val maxVal = node.path("to_value").asText()
                            val gradeSchemeId =
                                node.path("gid").asText()
                            val gradeSchemeModel =
                                GradeSchemeModel(grade, minValue, maxVal, gradeSchemeId)
                            mGradeList.add(gradeSchemeModel)
                        }
                    }
                }
            }

            /* evidence deleted */
            492 -> {
                mViewRecordView.viewRecordBinding.loadingContainer.progressContainer.visibility = View.GONE
                Toast.makeText(this@ViewRecordActivity, getString(R.string.evidence_deleted_successfully), Toast.LENGTH_LONG).show()
                // The deleted page was already removed from the lists in onDeleteAttachment. This
                // branch only confirms to the user, refreshes the more icon, restyles the
                // remaining tabs and updates the empty state.
                mViewRecordView.viewRecordBinding.ivMore.visibility = if (!mEvidenceList.isEmpty()) View.VISIBLE else View.GONE
                for (i in mEvidenceTitleList.indices) {
                    val text = mEvidenceTitleList.get(i)
                    val tabTitle = SpannableString(text)
                    val dpAsPixels = Utils.convertDpToPx(this@ViewRecordActivity, 14)
                    tabTitle.setSpan(AbsoluteSizeSpan(dpAsPixels), 0, tabTitle.length, 0)
                    val tab1 = mViewRecordView.viewRecordBinding.mTabLayout.getTabAt(i)
                    tab1?.text = tabTitle
                }
                checkIfEvidenceIsEmpty()
            }

            /* score / grade updated */
            166 -> {
                // The payload here is a JSON string rather than a node. It is passed to the
                // grading sheet found by the tag used in launchGradingBottomSheet. If the sheet is
                // no longer shown, only the loading overlay is hidden.
                val gradingBottomSheetScoreGrade = App.objectMapper.readTree(response.data as String)
                mViewRecordView.viewRecordBinding.loadingContainer.progressContainer.visibility = View.GONE
                val fragment =
                    supportFragmentManager.findFragmentByTag("GRADING_BOTTOM_SHEET_DIALOG_KEY")
                if (fragment != null && fragment is GradingBottomSheetFragment) {
                    fragment.updateSavingData(gradingBottomSheetScoreGrade)
                }
            }

            /* upload progress of a file */
            491 -> {
                val params = response.data as HashMap<String, String>
                var progress = 0

                // Getting parameter(s) from the hash-map
                if (params.containsKey("PROGRESS_KEY")) {
                    // Progress arrives as a string in the map and is parsed to an int. The local
                    // path key must match the uri the upload page was created with for
                    // updateProgress to find that page.
                    progress = (params["PROGRESS_KEY"] as String).toInt()
                }
                if (params.containsKey("LOCAL_PATH_KEY")) {
                    updateProgress(progress, params["LOCAL_PATH_KEY"] as String)
                }
            }

            /* evidence uploaded */
            165 -> {
                // Re-enables the add button at full opacity once an upload completes. The page
                // list is then rebuilt from the server's evidence array, which replaces any upload
                // pages with regular evidence pages.
                mViewRecordView.viewRecordBinding.ivAddEvidence.isEnabled = true
                mViewRecordView.viewRecordBinding.ivAddEvidence.alpha = 1.00f
                adapter.notifyDataSetChanged()
                mEvidenceList.clear()
                mEvidenceTitleList.clear()
                try {
                    val mapper = App.objectMapper
                    val rootNode = mapper.readTree(response.data as String)
                    if (rootNode != null) {
                        if (rootNode.has("total_evidence_count")) {
                            if (rootNode.get("total_evidence_count").asInt() == 0) {
                                mViewRecordView.viewRecordBinding.txtNoResult.visibility = View.VISIBLE
                            } else {
                                mViewRecordView.viewRecordBinding.txtNoResult.visibility = View.GONE
                            }
                        }
                        // An empty "evidences" array leaves the lists empty. That hides the tab
                        // strip and brings back the empty placeholder through
                        // checkIfEvidenceIsEmpty.
                        if (rootNode.has("evidences") && rootNode["evidences"].size() > 0) {
                            val postAttachmentModels =
                                fetchEvidence(rootNode["evidences"])
                            for (postAttachmentModel: PostAttachmentModel in postAttachmentModels) {
                                val userAttemptFragment = UserAttemptFragment.newInstance(
                                    postAttachmentModel.attachmentType,
                                    postAttachmentModel,
                                    null,
                                    postAttachmentModel.instructionModel.fid
                                        .toString()
                                )
                                mEvidenceList.add(userAttemptFragment)
                                mEvidenceTitleList.add(postAttachmentModel.instructionModel
                                    .title)
                            }
                        }
                        if (mEvidenceList.isEmpty()) {
                            mViewRecordView.viewRecordBinding.mTabLayout.visibility = View.GONE
                        }
                        checkIfEvidenceIsEmpty()
                        adapter.notifyItemRangeChanged(0, mEvidenceList.size)
                        for (i in mEvidenceTitleList.indices) {
                            val text = mEvidenceTitleList.get(i)
                            val tabTitle = SpannableString(text)
                            val dpAsPixels = Utils.convertDpToPx(this@ViewRecordActivity, 14)
                            tabTitle.setSpan(AbsoluteSizeSpan(dpAsPixels), 0, tabTitle.length, 0)
                            val tab1 =
                                mViewRecordView.viewRecordBinding.mTabLayout.getTabAt(i)
                            tab1?.text = tabTitle
                        }
                        // Selects the last tab, which is the most recently added evidence. With an
                        // empty list the index is -1, getTabAt returns null, and nothing is
                        // selected.
                        val tab =
                            mViewRecordView.viewRecordBinding.mTabLayout.getTabAt(mEvidenceList.size - 1)

                        /* select the last tab fragment */
                        tab?.select()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }

    /**
     * Turns the "evidences" JSON into one PostAttachmentModel per InstructionModel from
     * UserAttemptParser, in the same order, with attachmentType taken from the instruction's
     * fileType.
     */
    private fun fetchEvidence(attachments: JsonNode): ArrayList<PostAttachmentModel> {
        val postAttachmentModelArrayList = ArrayList<PostAttachmentModel>()
        val instructionModelArrayList = UserAttemptParser.setUpAttachmentData(attachments)
        for (instructionModel: InstructionModel in instructionModelArrayList) {
            val postAttachmentModelHolder = PostAttachmentModel()
            postAttachmentModelHolder.instructionModel = instructionModel
            // Example: fileType "image" maps to AttachmentType.IMAGE.id. A fileType not listed
            // here leaves attachmentType at the PostAttachmentModel default, but the model is
            // still added.
            when (instructionModel.fileType) {
                "file" -> postAttachmentModelHolder.attachmentType =
                    AttachmentType.FILE.id

                "audio" -> {
                    postAttachmentModelHolder.attachmentType = AttachmentType.AUDIO.id
                }

                "video" ->                             /* setting up values for the attachment data */postAttachmentModelHolder.attachmentType =
                    AttachmentType.VIDEO.id

                "image" ->                             /* setting up values for the attachment data */postAttachmentModelHolder.attachmentType =
                    AttachmentType.IMAGE.id

                "gdrive" ->                             /* setting up values for the attachment data */postAttachmentModelHolder.attachmentType =
                    AttachmentType.GDRIVE.id

                "onedrive" ->                             /* setting up values for the attachment data */postAttachmentModelHolder.attachmentType =
                    AttachmentType.ONEDRIVE.id
            }
            postAttachmentModelArrayList.add(postAttachmentModelHolder)
        }
        return postAttachmentModelArrayList
    }

    /**
     * Applies theme colours from the shared preferences: the spinner tint, the toolbar and header
     * elements, the tab strip background, the tab indicator and the tab text. Each colour uses the
     * dark-mode key or the light-mode key depending on the current mode.
     */
    private fun setUpColors() {
        if (ViewUtils.isDarkModeEnable(this@ViewRecordActivity)) {
            val navBarText =
                App.getInstance().sharedPrefs.getString("NAV_TEXT_COLOR_DARK", null)
            // On API 29 and above the tint uses BlendModeColorFilterCompat. Older versions use the
            // PorterDuff setColorFilter overload with the same SRC_ATOP mode, so the visual result
            // matches on both.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val mimeTypeFilter = BlendModeColorFilterCompat
                    .createBlendModeColorFilterCompat(
                        Color.parseColor(navBarText),
                        BlendModeCompat.SRC_ATOP
                    )
                mViewRecordView.viewRecordBinding.userSpinner.background.colorFilter = mimeTypeFilter
            } else {
                mViewRecordView.viewRecordBinding.userSpinner.background.setColorFilter(
                    Color.parseColor(navBarText),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        } else {
            val navBarText =
                App.getInstance().sharedPrefs.getString("NAV_TEXT_COLOR", null)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val mimeTypeFilter = BlendModeColorFilterCompat
                    .createBlendModeColorFilterCompat(
                        Color.parseColor(navBarText),
                        BlendModeCompat.SRC_ATOP
                    )
                mViewRecordView.viewRecordBinding.userSpinner.background.colorFilter = mimeTypeFilter
            } else {
                mViewRecordView.viewRecordBinding.userSpinner.background.setColorFilter(
                    Color.parseColor(navBarText),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        }
        DarkModeUtils.setUpColor(
            this@ViewRecordActivity,
            mViewRecordView.viewRecordBinding.mToolbar,
            DarkModeEnum.NAV_BAR_BG,
            1f
        )
        DarkModeUtils.setUpColor(
            this@ViewRecordActivity,
            mViewRecordView.viewRecordBinding.ivMore,
            DarkModeEnum.NAV_BAR_TEXT,
            1f
        )
        DarkModeUtils.setUpColor(
            this@ViewRecordActivity,
            mViewRecordView.viewRecordBinding.ivAddEvidence,
            DarkModeEnum.NAV_BAR_TEXT,
            1f
        )
        DarkModeUtils.setUpColor(
            this@ViewRecordActivity,
            mViewRecordView.viewRecordBinding.rubricCommentDivider,
            DarkModeEnum.NAV_BAR_TEXT,
            0.25f
        )

        // Editors get the navigation bar background behind the tabs. Viewers, and the case with no
        // material, get the surface colour.
        if (material != null) {
            if (material!!.hasEditAccess) {
                DarkModeUtils.setUpColor(
                    this@ViewRecordActivity,
                    mViewRecordView.viewRecordBinding.mTabLayout,
                    DarkModeEnum.NAV_BAR_BG,
                    1f
                )
                DarkModeUtils.setUpColor(
                    this@ViewRecordActivity,
                    mViewRecordView.viewRecordBinding.mTabLayoutContainer,
                    DarkModeEnum.NAV_BAR_BG,
                    1f
                )
            } else {
                DarkModeUtils.setUpColor(
                    this@ViewRecordActivity,
                    mViewRecordView.viewRecordBinding.mTabLayout,
                    DarkModeEnum.SURFACE_COLOR,
                    1f
                )
                DarkModeUtils.setUpColor(
                    this@ViewRecordActivity,
                    mViewRecordView.viewRecordBinding.mTabLayoutContainer,
                    DarkModeEnum.SURFACE_COLOR,
                    1f
                )
            }
        } else {
            DarkModeUtils.setUpColor(
                this@ViewRecordActivity,
                mViewRecordView.viewRecordBinding.mTabLayout,
                DarkModeEnum.SURFACE_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                this@ViewRecordActivity,
                mViewRecordView.viewRecordBinding.mTabLayoutContainer,
                DarkModeEnum.SURFACE_COLOR,
                1f
            )
        }
        DarkModeUtils.setUpColor(
            this@ViewRecordActivity,
            mViewRecordView.viewRecordBinding.parentLayout,
            DarkModeEnum.SURFACE_COLOR,
            1f
        )
        DarkModeUtils.setUpColor(
            this@ViewRecordActivity,
            mViewRecordView.viewRecordBinding.txtAssessmentTitle,
            DarkModeEnum.NAV_BAR_TEXT,
            1F
        )
        DarkModeUtils.setUpColor(
            this@ViewRecordActivity,
            mViewRecordView.viewRecordBinding.txtClassroomName,
            DarkModeEnum.NAV_BAR_TEXT,
            1F
        )
        DarkModeUtils.setUpColor(
            this@ViewRecordActivity,
            mViewRecordView.viewRecordBinding.ivBack,
            DarkModeEnum.NAV_BAR_TEXT,
            1f
        )

        if (ViewUtils.isDarkModeEnable(this@ViewRecordActivity)) {
            DarkModeUtils.setUpColor(
                this@ViewRecordActivity,
                mViewRecordView.viewRecordBinding.txtScoreGrade,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1F
            )
            val primaryColor =
                App.getInstance().sharedPrefs.getString("PRIMARY_COLOR_DARK", null)
            if (primaryColor != null) {
                mViewRecordView.viewRecordBinding.mTabLayout.setSelectedTabIndicatorColor(Color.parseColor(primaryColor))
            }

            /* Add evidence for selector color */if (material != null && material!!.hasEditAccess) {
                // The unselected tab text reuses the accent with "#8A" in front of its last six
                // digits, so it expects a "#RRGGBB" value. For example, "#1E88E5" becomes
                // "#8A1E88E5" for unselected tabs, while selected tabs use "#1E88E5" as is.
                val colorAccent =
                    App.getInstance().sharedPrefs.getString("NAV_TEXT_COLOR_DARK", null)
                if (colorAccent != null) {
                    mViewRecordView.viewRecordBinding.mTabLayout.setTabTextColors(
                        Color.parseColor("#8A" + colorAccent.substring(1)),
                        Color.parseColor(colorAccent)
                    )
                }
            } else {
                val colorAccent =
                    App.getInstance().sharedPrefs.getString("NAV_TEXT_COLOR_DARK", null)
                if (colorAccent != null) {
                    mViewRecordView.viewRecordBinding.mTabLayout.setTabTextColors(
                        Color.parseColor("#8A" + colorAccent.substring(1)),
                        Color.parseColor(colorAccent)
                    )
                }
            }
        } else {
            DarkModeUtils.setUpColor(
                this@ViewRecordActivity,
                mViewRecordView.viewRecordBinding.txtScoreGrade,
                DarkModeEnum.SURFACE_COLOR,
                1F
            )
            val primaryColor =
                App.getInstance().sharedPrefs.getString("PRIMARY_COLOR", null)
            if (primaryColor != null) {
                mViewRecordView.viewRecordBinding.mTabLayout.setSelectedTabIndicatorColor(Color.parseColor(primaryColor))
            }

            /* Add evidence for selector color */if (material != null && material!!.hasEditAccess) {
                val colorAccent =
                    App.getInstance().sharedPrefs.getString("NAV_TEXT_COLOR", null)
                if (colorAccent != null) {
                    mViewRecordView.viewRecordBinding.mTabLayout.setTabTextColors(
                        Color.parseColor("#8A" + colorAccent.substring(1)),
                        Color.parseColor(colorAccent)
                    )
                }
            } else {
                // Light-mode viewers take the tab text colour from TITLE_TEXT_COLOR. Light-mode
                // editors and all dark-mode users take it from the navigation text colour.
                val colorAccent =
                    App.getInstance().sharedPrefs.getString("TITLE_TEXT_COLOR", null)
                if (colorAccent != null) {
                    mViewRecordView.viewRecordBinding.mTabLayout.setTabTextColors(
                        Color.parseColor("#8A" + colorAccent.substring(1)),
                        Color.parseColor(colorAccent)
                    )
                }
            }
        }
    }

    /**
     * For editors, either the add icon in the toolbar or the empty-evidence placeholder is
     * visible, never both, based on whether mEvidenceList is empty. Viewers are left untouched.
     */
    private fun checkIfEvidenceIsEmpty() {
        if (material != null) {
            if (material!!.hasEditAccess) {
                if (mEvidenceList.isEmpty()) {
                    mViewRecordView.viewRecordBinding.attachmentContainer.visibility = View.VISIBLE
                    mViewRecordView.viewRecordBinding.ivAddEvidence.visibility = View.GONE
                    mViewRecordView.viewRecordBinding.attachmentContainer.visibility =
                        View.VISIBLE
                    mViewRecordView.viewRecordBinding.txtNoResult.visibility = View.GONE
                    mViewRecordView.viewRecordBinding.evidenceEmptyContainer.visibility =
                        View.VISIBLE
                } else {
                    mViewRecordView.viewRecordBinding.attachmentContainer.visibility =
                        View.GONE
                    mViewRecordView.viewRecordBinding.attachmentContainer.visibility =
                        View.GONE
                    mViewRecordView.viewRecordBinding.ivAddEvidence.visibility = View.VISIBLE
                    mViewRecordView.viewRecordBinding.evidenceEmptyContainer.visibility =
                        View.GONE
                }
            }
        }
    }

    /**
     * Opens the rubric screen in FragmentContainerActivity. Editors also send the user and record
     * id, and launch through rubricScoreActivityResult so a saved rubric score triggers a reload.
     * Viewers get a read-only start with the scores from their own record.
     */
    override fun onLaunchRubricView() {
        if (material!!.hasEditAccess) {
            val intent = Intent(this@ViewRecordActivity, FragmentContainerActivity::class.java)
            intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_LEARNER_ATTEMPT_RUBRIC_CONTAINER)
            intent.putExtra("material", material!! as Serializable)
            intent.putExtra("rubricModel", rubricModel as Serializable?)
            intent.putExtra("userId", mSelectedUserId)
            intent.putExtra("isUserAttempt", true)
            if (material!!.hasEditAccess) {
                if (mUserRecordIdMap.containsKey(mSelectedUserId)) {
                    intent.putExtra(
                        "RECORD_ID_KEY",
                        mUserRecordIdMap.get(mSelectedUserId)
                    )
                }
            }
            if (mSelectedSubmissionModel != null) {
                // Editors get criteria from the current submission. Without a loaded submission or
                // rubric scores, neither selectedRubricCriteria nor criteriaMap is sent.
                if (mSelectedSubmissionModel!!.rubricScoreList != null) {
                    intent.putExtra(
                        "selectedRubricCriteria",
                        mSelectedSubmissionModel!!.rubricScoreList as ArrayList<CriteriaPoint?>?
                    )
                    val selectedCriteriaPoints = mSelectedSubmissionModel!!.rubricScoreList
                    if (selectedCriteriaPoints != null) {
                        // A LinkedHashMap keeps the criteria in list order. Example: [(c1,"2"),
                        // (c2,"3")] becomes {c1=2, c2=3}; a repeated cid keeps the points of its
                        // last occurrence.
                        val map: MutableMap<String?, String?> = LinkedHashMap()
                        for (criteriaPoint: CriteriaPoint in mSelectedSubmissionModel!!.rubricScoreList!!) {
                            map[criteriaPoint.cid] = criteriaPoint.points
                        }
                        intent.putExtra("criteriaMap", map as Serializable)
                    }
                }
            }
            if (material!!.hasEditAccess) {
                rubricScoreActivityResult.launch(intent)
            } else {
                startActivity(intent)
            }
        } else {
            val intent = Intent(this@ViewRecordActivity, FragmentContainerActivity::class.java)
            intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_LEARNER_ATTEMPT_RUBRIC_CONTAINER)
            intent.putExtra("material", material!! as Serializable)
            intent.putExtra("rubricModel", rubricModel as Serializable?)
            intent.putExtra("isUserAttempt", true)
            // Viewers always send both extras. With no "rubric_score" in their record, these are
            // an empty list and an empty map.
            intent.putExtra(
                "selectedRubricCriteria",
                scoreModels
            )
            val map: MutableMap<String?, String?> = LinkedHashMap()
            for (criteriaPoint: CriteriaPoint in scoreModels) {
                map[criteriaPoint.cid] = criteriaPoint.points
            }
            intent.putExtra("criteriaMap", map as Serializable)
            startActivity(intent)
        }
    }

    /**
     * Registered as a property initializer, so it exists before the activity starts, which the
     * Activity Result API requires. An OK result from the rubric screen reloads only the record,
     * not the comments.
     */
    private val rubricScoreActivityResult: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult? ->
        if (result != null) {
            if (result.resultCode == RESULT_OK) {
                loadRecordApiById()
            }
        }
    }

    /**
     * Method to get added attachment URI from AttachmentBottomSheetDialogFragment
     *
     */
    override fun getAttachmentUri(uri: Uri?) {
        // Adds the picked file as an upload page, updates the empty state, and tries to select the
        // last tab. addFile refreshes the adapter in a posted runnable that selects the last tab
        // again once the new page exists.
        if (uri != null) {
            processChosenFile(uri)
            checkIfEvidenceIsEmpty()
            val tab = mViewRecordView.viewRecordBinding.mTabLayout.getTabAt(mEvidenceList.size - 1)
            tab?.select()
        }
    }

    /**
     * Process the chosen file
     */
    private fun processChosenFile(fileUri: Uri) {
        // Any exception while copying or classifying the file becomes a short "unable to access
        // file" toast instead of a crash.
        try {
            val filePath = fileUri.toString()
            addFile(filePath, null, null, null)
        } catch (e: Exception) {
            ViewUtils.showToast(
                Toast.makeText(
                    this@ViewRecordActivity,
                    getString(R.string.unable_to_access_file), Toast.LENGTH_SHORT
                ), 1
            )
        }
    }

    /**
     * Method to create File from the uri
     *
     * @param filePath           the filepath of the file
     * @param mCategory          the attachment category of the file
     */
    private fun addFile(
        filePath: String,
        mCategory: Contract.Attachment?,
        alreadyUploaded: Boolean?,
        s3TempDownloadPath: String?
    ) {
        val context: Context = this@ViewRecordActivity
        val fileUri = Uri.parse(filePath)
        // The upload works on a local copy made by StorageUtils, not on the picked uri. A null
        // copy stops here with a toast.
        val file = StorageUtils.createFileCopy(context, fileUri)
        if (file == null) {
            ViewUtils.showToast(
                Toast.makeText(
                    context,
                    getString(R.string.unable_to_access_file), Toast.LENGTH_SHORT
                ), 1
            )
            return
        }

        // Getting extension and category
        val _uri = Uri.fromFile(file)
        // If no category is passed in, it is derived from the file extension. Example: "clip.mp4"
        // gives the extension "mp4", passed to Utils.getAttachmentCategory. A file with no
        // extension, or one the lookup doesn't know, is rejected with a "not supported" toast.
        var category: Contract.Attachment? = mCategory
        val extension = FileUtils.getExtension(_uri.toString())
        if (category == null) {
            category = if (!TextUtils.isEmpty(extension)) Utils.getAttachmentCategory(extension) else null
        }
        if (category == null) {
            ViewUtils.showToast(
                Toast.makeText(context,
                    context.getString(R.string.not_supported), Toast.LENGTH_SHORT),
                1
            )
            return
        }

        // Preparing details: 2 = local path, 3 = size, 1 = category, 6 = title, 15 = mime type
        val details = HashMap<Int, Any>()
        details[2] = file.absoluteFile.toString()
        details[3] = file.length().toInt()
        details[1] = category
        details[6] = file.name
        try {
            // Takes the text after the last dot. With no dot, lastIndexOf returns -1 and the whole
            // name is used. A failing MIME lookup only leaves key 15 out of the map.
            val ext = file.name.substring(
                file.name.lastIndexOf(".") + 1,
                file.name.length
            )
            val mime = Utils.getMimeType(ext)
            details[15] = mime
        } catch (ignored: Exception) {
        }

        // displaying the list
        mViewRecordView.viewRecordBinding.mTabLayout.visibility = View.VISIBLE
        // A page is added only when the selected user has a record id. Viewers never have one,
        // since the map stays empty for them. In that case the copy and checks run but nothing new
        // appears in the pager.
        if (mUserRecordIdMap.containsKey(mSelectedUserId)) {
            mEvidenceList.add(
                AttachmentUploadFragment.newInstance(
                    details,
                    mUserRecordIdMap.get(mSelectedUserId)!!
                )
            )
            mEvidenceTitleList.add(file.name)
            // The adapter refresh, tab restyling and last-tab selection run in a posted runnable.
            // The tab for the new page therefore exists when getTabAt is called.
            mViewRecordView.viewRecordBinding.mViewPager.post(Runnable {
                adapter.notifyDataSetChanged()
                for (i in mEvidenceTitleList.indices) {
                    val text = mEvidenceTitleList[i]
                    val tabTitle = SpannableString(text)
                    val dpAsPixels = Utils.convertDpToPx(this@ViewRecordActivity, 14)
                    tabTitle.setSpan(AbsoluteSizeSpan(dpAsPixels), 0, tabTitle.length, 0)

                    val tab1 = mViewRecordView.viewRecordBinding.mTabLayout.getTabAt(i)
                    tab1?.text = tabTitle
                }
                val tab = mViewRecordView.viewRecordBinding.mTabLayout.getTabAt(mEvidenceList.size - 1)

                /* select the last tab fragment */
                tab?.select()
                setUpColors()
            })
        }
    }

    /**
     * Asks for confirmation and then deletes the evidence on the current page. Only
     * UserAttemptFragment pages, which are server evidence, are deleted; upload pages are ignored.
     */
    override fun onDeleteAttachment() {
        CommonUtils.showAlertDialog(this@ViewRecordActivity,
            getString(R.string.delete_evidence),
            getString(R.string.delete_file_msg),
            getString(R.string.alert_dialog_yes),
            { dialog: DialogInterface?, which: Int ->
                val position = mViewRecordView.viewRecordBinding.mViewPager.currentItem
                if (position < mEvidenceList.size) {
                    // The page is removed from both lists and the pager straight away, without
                    // waiting for the 492 response. That branch only confirms the deletion and
                    // refreshes the icons.
                    if (mEvidenceList.get(position) is UserAttemptFragment) {
                        mViewRecordView.viewRecordBinding.loadingContainer.progressContainer.visibility = View.VISIBLE
                        mViewRecordView.viewRecordBinding.loadingContainer.txtLoading.text =
                            getString(R.string.deleting_evidence_label)
                        if (position < mEvidenceList.size) {
                            val userAttemptFragment =
                                mEvidenceList.get(position) as UserAttemptFragment
                            // The server call needs the selected user's record id and the
                            // fragment's file id. Without a record id, the page is still removed
                            // locally but no request is sent.
                            if (mUserRecordIdMap.containsKey(mSelectedUserId)) {
                                helper.removeEvidence(
                                    mUserRecordIdMap.get(mSelectedUserId),
                                    userAttemptFragment.fileId
                                )
                            }
                            mEvidenceList.removeAt(position)
                            mEvidenceTitleList.removeAt(position)
                            adapter.notifyDataSetChanged()
                            for (i in mEvidenceTitleList.indices) {
                                val text = mEvidenceTitleList.get(i)
                                val tabTitle = SpannableString(text)
                                val dpAsPixels = Utils.convertDpToPx(this@ViewRecordActivity, 14)
                                tabTitle.setSpan(AbsoluteSizeSpan(dpAsPixels), 0, tabTitle.length, 0)
                                val tab1 = mViewRecordView.viewRecordBinding.mTabLayout.getTabAt(i)
                                tab1?.text = tabTitle
                            }
                        }
                    }
                }
            },
            getString(R.string.no),
            { dialog: DialogInterface?, which: Int ->
                if (dialog != null) {
                    dialog.dismiss()
                }
            })
    }

    /**
     * The loading text reflects the action about to happen: "unpublishing" if the submission is
     * currently published, "publishing" otherwise. A null scorePublished leaves the text as it
     * was.
     */
    override fun onPublishScore(userId: String, action: String) {
        mViewRecordView.viewRecordBinding.loadingContainer.progressContainer.visibility = View.VISIBLE
        if (mSelectedSubmissionModel != null) {
            if (mSelectedSubmissionModel!!.scorePublished != null) {
                if (mSelectedSubmissionModel!!.scorePublished == true) {
                    mViewRecordView.viewRecordBinding.loadingContainer.txtLoading.text =
                        getString(R.string.unpublishing_label)
                } else {
                    mViewRecordView.viewRecordBinding.loadingContainer.txtLoading.text =
                        getString(R.string.publishing_label)
                }
            }
        }
        // The request needs a record id for the given user. Without one, the loading overlay is
        // shown but no request goes out, so it stays visible.
        if (mUserRecordIdMap.containsKey(userId)) {
            helper.publishOfflineScore(mUserRecordIdMap.get(userId), userId, action)
        }
    }

    /**
     * The grading sheet reports a saved score or grade here, and the record is reloaded so the
     * score line and submission model pick it up.
     */
    override fun onUpdateScoreGrade() {
        loadRecordApiById()
    }

    override fun onAttachAudioRecord() {
        launchAudioRecorder()
    }

    /**
     * Opens the in-page audio recorder. Any preview of an earlier recording is stopped, cleared
     * and hidden first.
     */
    private fun launchAudioRecorder() {
        // When a recording is still pending, this path only runs after the user confirms the
        // discard dialog. The confirmed path repeats the same steps as the direct path below.
        if (mAddCommentAttachment.isNotEmpty()) {
            PostAudioRecorderFragment.showDiscardAlertDialog(
                this@ViewRecordActivity,
                getString(R.string.discard_audio_label),
                getString(R.string.dicard_audio_msg),
                getString(R.string.discard),
                getString(R.string.text_cancel)
            ) { dialog: DialogInterface?, which: Int ->
                mViewRecordView.viewRecordBinding.audioContainerFragment.visibility = View.VISIBLE
                if (mViewRecordView.viewRecordBinding.audioRecordedUi.parentLayout.visibility == View.VISIBLE) {
                    mAddCommentAttachment.clear()
                    stopMediaPlayerAndReset()
                    mViewRecordView.viewRecordBinding.audioRecordedUi.parentLayout.visibility = View.GONE
                    mViewRecordView.viewRecordBinding.recordedAudioContainer.visibility = View.GONE
                }
                audioRecordSetUp()
                mViewRecordView.viewRecordBinding.overlay.visibility = View.VISIBLE
            }
        } else {
            mViewRecordView.viewRecordBinding.audioContainerFragment.visibility = View.VISIBLE
            if (mViewRecordView.viewRecordBinding.audioRecordedUi.parentLayout.visibility == View.VISIBLE) {
                mAddCommentAttachment.clear()
                stopMediaPlayerAndReset()
                mViewRecordView.viewRecordBinding.audioRecordedUi.parentLayout.visibility = View.GONE
                mViewRecordView.viewRecordBinding.recordedAudioContainer.visibility = View.GONE
            }
            audioRecordSetUp()
            mViewRecordView.viewRecordBinding.overlay.visibility = View.VISIBLE
        }
    }

    /**
     * stop followed by reset returns the shared player to its idle state. That lets the preview
     * call setDataSource again on the next play tap.
     */
    private fun stopMediaPlayerAndReset() {
        if (mediaPlayer != null) {
            mediaPlayer.stop()
            mediaPlayer.reset()
        }
    }

    /**
     * The recorder fragment is added only if none with its tag exists, so repeated taps don't
     * stack recorders in the container.
     */
    private fun audioRecordSetUp() {
        Utils.hideKeyboard(this@ViewRecordActivity)
        if (supportFragmentManager.findFragmentByTag("AUDIO_RECORDER_TAG_FRAGMENT") == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.audio_container_fragment, PostAudioRecorderFragment(),
                    "AUDIO_RECORDER_TAG_FRAGMENT"
                )
                .commit()
        }
    }

    /**
     * Hides the recorder container and overlay with a 150 ms automatic transition. It also hides
     * the recorder's chronometer when the fragment is present.
     */
    fun closeAudioRecord() {
        val transition = AutoTransition()
        transition.duration = 150
        TransitionManager.beginDelayedTransition(mViewRecordView.viewRecordBinding.parentLayout, transition)
        val postAudioRecorderFragment = postAudioRecorderFragment
        postAudioRecorderFragment?.chrono?.visibility = View.INVISIBLE
        mViewRecordView.viewRecordBinding.audioContainerFragment.visibility = View.GONE
        mViewRecordView.viewRecordBinding.overlay.visibility = View.GONE
    }

    /**
     * Looks the recorder up by the tag used in audioRecordSetUp. It is null before the recorder
     * has been added or if another fragment holds that tag.
     */
    private val postAudioRecorderFragment: PostAudioRecorderFragment?
        get() {
            val fragment = supportFragmentManager.findFragmentByTag(
                "AUDIO_RECORDER_TAG_FRAGMENT"
            )
            return if (fragment is PostAudioRecorderFragment) {
                fragment
            } else {
                null
            }
        }

    /* implementing the class that renders audio view for a model*/
    fun setUpAudioView(audio_attachment: View, path: Uri?) {
        // Shows the recorded-audio preview below the pager and wires its play, pause, seek and
        // remove controls to the shared MediaPlayer, using path as the data source.
        mViewRecordView.viewRecordBinding.audioRecordedUi.tvAudioTitle.visibility = View.GONE
        mViewRecordView.viewRecordBinding.audioRecordedUi.parentLayout.visibility = View.VISIBLE
        mViewRecordView.viewRecordBinding.audioRecordedUi.audioContainer
            .background =
            ContextCompat.getDrawable(this@ViewRecordActivity, R.drawable.grey_stroke_solidless)
        mViewRecordView.viewRecordBinding.audioRecordedUi.audioContainer
            .setBackgroundResource(R.drawable.grey_stroke_solidless)
        mViewRecordView.viewRecordBinding.recordedAudioContainer.visibility = View.VISIBLE
        DarkModeUtils.setUpColor(
            this@ViewRecordActivity,
            mViewRecordView.viewRecordBinding.parentLayout,
            DarkModeEnum.SURFACE_COLOR,
            1f
        )
        DarkModeUtils.setUpColor(
            this@ViewRecordActivity,
            mViewRecordView.viewRecordBinding.recordedAudioContainer,
            DarkModeEnum.SURFACE_COLOR,
            1f
        )

        val audioContainer = audio_attachment.findViewById<FrameLayout>(R.id.audio_container)
        val audioTitle = audio_attachment.findViewById<TextView>(R.id.tvAudioTitle)
        val imgPlayIcon = audio_attachment.findViewById<ImageView>(R.id.imgPlayIcon)
        val imgPauseIcon = audio_attachment.findViewById<ImageView>(R.id.imgPauseIcon)
        val divider = audio_attachment.findViewById<View>(R.id.divider)
        val audioSeekBar = audio_attachment.findViewById<SeekBar>(R.id.seekBar)
        val finalDuration = audio_attachment.findViewById<TextView>(R.id.finalDuration)
        val initialDuration = audio_attachment.findViewById<TextView>(R.id.initialDuration)
        initialDuration.visibility = View.GONE
        val audioDescription = audio_attachment.findViewById<TextView>(R.id.tvAudioDescription)
        val audioProgressBar =
            audio_attachment.findViewById<ProgressBar>(R.id.audio_progressbar)
        val lytDownload =
            audio_attachment.findViewById<FrameLayout>(R.id.download_click_container)
        val ivCircle = audio_attachment.findViewById<ShapeableImageView>(R.id.iv_circle_bg)
        val ivDownload = audio_attachment.findViewById<ImageView>(R.id.ivDownload)
        val ivCross = audio_attachment.findViewById<ImageView>(R.id.iv_cross)
        ivCross.visibility = View.VISIBLE
        // The cross discards the recording: it stops playback, clears the pending attachment,
        // hides the preview and overlay, and shows the evidence pages' bottom views again.
        ivCross.setOnClickListener {
                stopMediaPlayerAndReset()
                mAddCommentAttachment.clear()
                mViewRecordView.viewRecordBinding.audioRecordedUi.parentLayout.visibility = View.GONE
                mViewRecordView.viewRecordBinding.recordedAudioContainer.visibility = View.GONE
                mViewRecordView.viewRecordBinding.overlay.visibility = View.GONE
                enableDisableBottomView(false)
            }

        // Check if the audio is playing or not
        if (mediaPlayer != null && !mediaPlayer.isPlaying) {
            imgPauseIcon.visibility = View.GONE
            imgPlayIcon.visibility = View.VISIBLE
        }
        try {
            // On completion the icons go back to "play" and the player is reset to idle. The next
            // play tap then has to set the data source again.
            mediaPlayer.setOnCompletionListener {
                    imgPauseIcon.visibility = View.GONE
                    imgPlayIcon.visibility = View.VISIBLE
                    mediaPlayer.stop()
                    mediaPlayer.reset()
                }
            // Playback starts only from here, after prepareAsync finishes. This listener shows the
            // duration, switches to the pause icon, sizes the seek bar in milliseconds and starts
            // play.
            mediaPlayer.setOnPreparedListener(MediaPlayer.OnPreparedListener {
                    finalDuration.setVisibility(View.VISIBLE)
                    val time = mediaPlayer.duration.toLong()
                    // Example: a duration of 125000 ms gives 2 minutes, and 125 - 120 = 5 seconds,
                    // so the text reads "02:05".
                    val timer = String.format(
                        "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(time),
                        TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES
                            .toSeconds(TimeUnit.MILLISECONDS.toMinutes(time))
                    )
                    finalDuration.text = timer
                    imgPauseIcon.visibility = View.VISIBLE
                    imgPlayIcon.visibility = View.GONE
                    audioSeekBar.max = mediaPlayer.duration
                    play(mediaPlayer, audioSeekBar)
                })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        finalDuration.visibility = View.GONE
        // Each tap runs both steps: the start/seek branch first, then setDataSource and
        // prepareAsync. Exceptions from setDataSource or prepareAsync are only printed.
        imgPlayIcon.setOnClickListener {
                if (mediaPlayer != null) {
                    if (mediaPlayer.currentPosition < mediaPlayer.duration) {
                        mediaPlayer.start()
                        mediaPlayer.seekTo(mediaPlayer.currentPosition)
                        imgPauseIcon.visibility = View.VISIBLE
                        imgPlayIcon.visibility = View.GONE
                    } else {
                        stopMediaPlayerAndReset()
                    }
                }
                try {
                    mediaPlayer.setDataSource(this@ViewRecordActivity, path!!)
                    mediaPlayer.prepareAsync()
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        // Pausing keeps the player's position. A later tap on play goes through the click handler
        // above.
        imgPauseIcon.setOnClickListener {
                imgPauseIcon.visibility = View.GONE
                imgPlayIcon.visibility = View.VISIBLE
                mediaPlayer.pause()
            }
        // Only drags by the user seek the player. Progress set by the update runnable in play
        // arrives with fromUser false and is ignored here.
        audioSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    mediaPlayer.seekTo(progress)
                    if (mediaPlayer.isPlaying) {
                        play(mediaPlayer, seekBar)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        setUpAudioViewColor(audio_attachment)
    }

    /**
     * Method to play the audio
     */
    fun play(mediaPlayer: MediaPlayer, seekBar: SeekBar) {
        // Starts playback and moves the seek bar to the current position. It then posts a runnable
        // that re-posts itself every 100 ms while the activity is not finishing. onDestroy removes
        // it through removeCallbacksAndMessages.
        mediaPlayer.start()
        seekBar.progress = mediaPlayer.currentPosition

        //display the current progress
        durationHandler.postDelayed(object : Runnable {
            override fun run() {
                if (!isFinishing) {
                    val currentPosition = mediaPlayer.currentPosition.toDouble()
                    seekBar.progress = currentPosition.toInt()
                    durationHandler.postDelayed(this, 100)
                }
            }
        }, 100)
    }

    /**
     * Recolours the preview's background, texts, icons and divider with the theme roles. It also
     * tints the progress bar's indeterminate drawable from the secondary text colour preference
     * for the current mode, multiplied in.
     */
    private fun setUpAudioViewColor(v: View) {
        DarkModeUtils.setUpColor(
            this@ViewRecordActivity,
            v,
            DarkModeEnum.SURFACE_COLOR,
            1f
        )
        DarkModeUtils.setUpColor(
            this@ViewRecordActivity,
            v.findViewById<TextView>(R.id.finalDuration),
            DarkModeEnum.SURFACE_TEXT_COLOR,
            1f
        )
        DarkModeUtils.setUpColor(
            this@ViewRecordActivity,
            v.findViewById<TextView>(R.id.initialDuration),
            DarkModeEnum.SURFACE_TEXT_COLOR,
            1f
        )
        DarkModeUtils.setUpColor(
            this@ViewRecordActivity,
            v.findViewById<ImageView>(R.id.imgPlayIcon),
            DarkModeEnum.SECONDARY_TEXT_COLOR,
            1f
        )
        DarkModeUtils.setUpColor(
            this@ViewRecordActivity,
            v.findViewById<ImageView>(R.id.imgPauseIcon),
            DarkModeEnum.SECONDARY_TEXT_COLOR,
            1f
        )
        DarkModeUtils.setUpColor(
            this@ViewRecordActivity,
            v.findViewById<TextView>(R.id.tvAudioTitle),
            DarkModeEnum.TITLE_TEXT_COLOR,
            1f
        )
        DarkModeUtils.setUpColor(
            this@ViewRecordActivity,
            v.findViewById<View>(R.id.divider),
            DarkModeEnum.SURFACE_BORDER_COLOR,
            1f
        )
        if (ViewUtils.isDarkModeEnable(this@ViewRecordActivity)) {
            val backgroundColor = App.getInstance().sharedPrefs
                .getString("SECONDARY_TEXT_COLOR_DARK", null)
            if (backgroundColor != null) {
                val audioProgressBar =
                    v.findViewById<ProgressBar>(R.id.audio_progressbar)
                audioProgressBar.indeterminateDrawable
                    .setColorFilter(Color.parseColor(backgroundColor), PorterDuff.Mode.MULTIPLY)
            }
        } else {
            val backgroundColor = App.getInstance().sharedPrefs
                .getString("SECONDARY_TEXT_COLOR", null)
            if (backgroundColor != null) {
                val audioProgressBar =
                    v.findViewById<ProgressBar>(R.id.audio_progressbar)
                audioProgressBar.indeterminateDrawable
                    .setColorFilter(Color.parseColor(backgroundColor), PorterDuff.Mode.MULTIPLY)
            }
        }
    }

    /**
     * One player is shared by every preview and is created with the activity. onDestroy releases
     * it, so it must not be used after that.
     */
    private val mediaPlayer = MediaPlayer()
    /**
     * Created on the thread that constructs the activity. Only play posts to it and onDestroy
     * clears it.
     */
    private val durationHandler = Handler()
    override fun onAudioRecorded(path: Uri?) {
        onAudioRecord(path)
    }

    /**
     * Stores the recording as the single pending attachment and its path as the post button's tag.
     * It then shows the preview, closes the recorder, and hides the bottom views of the evidence
     * pages so the preview isn't covered. A null path does nothing.
     */
    fun onAudioRecord(path: Uri?) {
        if (path != null) {
            mViewRecordView.viewRecordBinding.ivPost.tag = path.toString()
            mAddCommentAttachment.clear()
            mAddCommentAttachment.add(hashMapOf<Int, Any>(2 to path.toString()))
            mViewRecordView.viewRecordBinding.audioContainerFragment.visibility = View.VISIBLE
            val container: View = mViewRecordView.viewRecordBinding.audioRecordedUi.parentLayout
            setUpAudioView(container, path)
            closeAudioRecord()
            mViewRecordView.viewRecordBinding.overlay.visibility = View.VISIBLE
            enableDisableBottomView(true)
        }
    }

    /**
     * Only affects UserAttemptFragments already added to the FragmentManager. Upload pages and
     * pages not yet created keep their own state.
     */
    private fun enableDisableBottomView(value: Boolean) {
        for (fragment in mEvidenceList) {
            if (fragment.isAdded && fragment is UserAttemptFragment) {
                fragment.setHideBottomView(value)
            }
        }
    }

    /**
     * The recorder fragment closes itself through this callback, and closing only hides the
     * recorder container and overlay.
     */
    override fun closeAudioRecorder() {
        closeAudioRecord()
    }

    /**
     * Pages come straight from the shared fragment list. Callers must notify it after any change
     * to that list.
     */
    class ViewPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle, fragments: MutableList<Fragment>) : FragmentStateAdapter(fragmentManager, lifecycle) {
        val mListFragment: MutableList<Fragment>

        init {
            mListFragment = fragments
        }

        /**
         * Returns the existing instance at that position instead of creating one, so each fragment
         * in the list must only be shown at one position at a time.
         */
        override fun createFragment(position: Int): Fragment {
            return mListFragment[position]
        }

        override fun getItemCount(): Int {
            return mListFragment.size
        }

        /**
         * Item ids come from each fragment instance's hashCode. A rebuilt page therefore gets a
         * new id, and on notifyDataSetChanged the adapter drops the old fragment instead of
         * reusing it.
         */
        override fun getItemId(position: Int): Long {
            return mListFragment[position].hashCode().toLong()
        }

        /**
         * Checks whether any fragment still in the list has that id. An id not found means the
         * adapter can remove the fragment it had kept for it.
         */
        override fun containsItem(itemId: Long): Boolean {
            return mListFragment.find { fragment -> fragment.hashCode().toLong() == itemId } != null
        }
    }

    /**
     * Intent extra keys that callers use to start this activity. OFFLINE_RECORD_ID is read only
     * for viewers, while the user list, record id map and selected id are read only for editors.
     */
    companion object {
        val OFFLINE_RECORD_ID = "OFFLINE_RECORD_ID"
        val MATERIAL_KEY = "MATERIAL_KEY"
        val USER_KEY = "USER_KEY"
        val USER_RECORD_ID_MAP_KEY = "USER_RECORD_ID_MAP_KEY"
        val SELECTED_USER_ID = "SELECTED_USER_ID"
    }
}
