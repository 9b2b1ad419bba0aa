package com.elvalix.android.app.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.github.aakira.expandablelayout.ExpandableLinearLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.AddAttachmentPostActivity.Companion.ATTACHMENT_LIST_KEY
import com.elvalix.android.app.activity.AddAttachmentPostActivity.Companion.ATTACHMENT_LIST_POSITION_KEY
import com.elvalix.android.app.adapter.AddAttachmentAdapter
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.architecture.viewmodel.ClassroomViewModel
import com.elvalix.android.app.fragments.CreatePostPollFragment
import com.elvalix.android.app.fragments.PostAudioRecorderFragment
import com.elvalix.android.app.fragments.ReshareFragment
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.utils.Utils
import java.io.Serializable

class ReshareActivity : BaseActivity(),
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
    lateinit var announcementContainer: FrameLayout
    private lateinit var announcementExpandableLayout: ExpandableLinearLayout
    private lateinit var announcementSwitch: SwitchCompat
    private lateinit var bottomSheetAttachment: NestedScrollView
    private var canHideComments = false
    private var canLockComments = false
    private var canPostAnnouncement = false
    private var canPostAnonymous = false
    private var data: CreateNewPostActivity.NewPostData? = null
    private lateinit var draftBottomSheetBehaviour: BottomSheetBehavior<View>
    private var initialPostData: CreateNewPostActivity.NewPostData? = null
    private lateinit var mClassroomViewModel: ClassroomViewModel
    private var mCreatePollFragment: CreatePostPollFragment? = null
    lateinit var postSettingContainer: LinearLayout
    private val CREATE_POLL_FRAGMENT_TAG = "CreatePollFragment"
    /**
     * Request codes must stay distinct, because onRequestPermissionsResult and onActivityResult
     * dispatch on them.
     */
    private val ATTACHMENT_REQUEST_CODE = 101
    private val PERMISSIONS_REQUEST_RECORD_AUDIO = 102
    private val PERMISSIONS_REQUEST_GALLERY = 103
    private val PERMISSIONS_CAMERA_REQUEST = 104
    private val PERMISSIONS_FILE_REQUEST = 105
    private val PERMISSIONS_REQUEST_VIDEO = 106
    private var mListAddAttachment: List<InstructionModel> = ArrayList()
    /**
     * This is null until the poll screen is first opened. onBackPressed treats null like the
     * content screen.
     */
    private var currentState: ScreenState? = null

    @Throws(JsonProcessingException::class)
    override fun onCheckAnnouncement(classroomList: ArrayList<Classroom>) {
        // Announcements are allowed only if every classroom with permissions grants them. The loop
        // stops at the first that doesn't.
        for (classroom in classroomList) {
            val typeRef = object : TypeReference<HashMap<String?, Any?>>() {}
            // Classrooms with null or empty permissions are skipped. If all are skipped,
            // canPostAnnouncement keeps its previous value.
            if (classroom.permissions == null) continue
            if (classroom.permissions.isEmpty()) continue
            val permissionMap: Map<String?, Any?> =
                App.objectMapper.readValue(classroom.permissions, typeRef)
            // A missing key or a null value counts as not allowed.
            canPostAnnouncement = if (permissionMap.containsKey("send thought as announcement")
                && permissionMap["send thought as announcement"] != null
            ) permissionMap["send thought as announcement"]!! as Boolean else false
            if (!canPostAnnouncement) {
                break
            }
        }
        // With no classrooms chosen, announcements are allowed.
        if (classroomList.isEmpty()) {
            canPostAnnouncement = true
        }
        if (canPostAnnouncement) {
            announcementContainer.visibility = View.VISIBLE
        } else {
            // When announcements are hidden, the switch is unchecked and collapsed so the post
            // isn't sent as an announcement.
            announcementSwitch.isChecked = false
            announcementExpandableLayout.collapse()
            announcementContainer.visibility = View.GONE
        }
        // The settings row is shown if at least one post setting is available.
        if (canHideComments || canLockComments || canPostAnnouncement || canPostAnonymous) {
            postSettingContainer.visibility = View.VISIBLE
        } else {
            postSettingContainer.visibility = View.GONE
        }
    }

    /**
     * The result returns through onActivityResult under ATTACHMENT_REQUEST_CODE.
     */
    override fun onMoreContainer() {
        val intent = Intent(this, AddAttachmentPostActivity::class.java)
        intent.putExtra(
            ATTACHMENT_LIST_KEY,
            getReshareFragment()?.attachmentList as Serializable?
        )
        startActivityForResult(intent, ATTACHMENT_REQUEST_CODE)
    }

    private fun setUpClassroomViewModel() {
        mClassroomViewModel = ViewModelProvider(this).get(ClassroomViewModel::class.java)
        val classrooms: LiveData<List<Classroom>> = mClassroomViewModel.classroomsByWeight()
        classrooms.observe(
            this,
            object : Observer<List<Classroom?>?> {
                override fun onChanged(mClassrooms: List<Classroom?>?) {
                    // This runs once. After the first non-empty list arrives while data is set,
                    // the observer removes itself, so later classroom updates don't reselect
                    // defaults.
                    if (mClassrooms!!.size != 0 && data != null) {
                        val tempList = ArrayList<Classroom?>()
                        for (classroom in mClassrooms) {
                            // Only the first qualifying classroom becomes a default this way. Once
                            // it is added, defaultClassrooms is no longer empty, so later
                            // classrooms take the else branch and match only by cid.
                            if (initialPostData == null && data?.defaultClassrooms?.size == 0 && classroom!!.activeUsers > 3 && classroom.accessType.contains(
                                    "view"
                                )
                            ) {
                                tempList.add(classroom)
                                data?.defaultClassrooms?.add(classroom)
                            } else {
                                // Keeps a classroom only if its cid matches a current default and
                                // it still has "view" access.
                                for (recentFeedCourse in data?.defaultClassrooms!!) {
                                    if (recentFeedCourse.cid.toLong() == classroom!!.cid && classroom.accessType.contains(
                                            "view"
                                        )
                                    ) {
                                        tempList.add(classroom)
                                        break
                                    }
                                }
                            }
                        }
                        // Replaces the defaults with the filtered set. Defaults that are missing
                        // from the list or no longer viewable are dropped.
                        data?.defaultClassrooms = HashSet(tempList)
                        classrooms.removeObserver(this)
                    }
                }
            }
        )
    }

    override fun onAttachmentBottomSheet(id: Int) {
        // The id is used directly as a BottomSheetBehavior state. Half-expanded (6) is shown as
        // collapsed instead.
        if (id == 6) {
            attachmentBottomSheetBehaviour!!.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            attachmentBottomSheetBehaviour!!.state = id
        }
        if (id == 3) {
            // When expanded (3), the scroll is posted so it runs after the sheet has laid out.
            bottomSheetAttachment.post{ bottomSheetAttachment.fullScroll(View.FOCUS_DOWN) }
        }
        addAttachmentAdapter.notifyDataSetChanged()
    }

    /**
     * The argument is ignored. This always hides the draft sheet.
     */
    override fun onDraftBottomSheet(bottomSheet: Int) {
        draftBottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
    }

    override fun onInitiateSharedTransition(
        instructionModel: InstructionModel?,
        view: View,
        position: Int,
        mList: ArrayList<InstructionModel?>
    ) {
        // If the scene transition can't be started, the same screen opens without animation.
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

    override fun onItemClickListener(position: Int) {
        when (position) {
            0 -> checkStoragePermission(PERMISSIONS_REQUEST_GALLERY)
            1 -> checkCameraPermission(PERMISSIONS_CAMERA_REQUEST)
            2 -> checkVideoPermission(PERMISSIONS_REQUEST_VIDEO)
            3 -> checkAudioPermission(PERMISSIONS_REQUEST_RECORD_AUDIO)
            4 -> checkStoragePermission(PERMISSIONS_FILE_REQUEST)
            5 -> getReshareFragment()?.openMaterialPicker()
            // Slot 6 holds either Google Drive or OneDrive, depending on its title. In the Google
            // Drive case, OneDrive is slot 7.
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
        // silently. An empty grantResults passes the check.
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

    override fun onBackPressed() {
        if (currentState == ScreenState.POLLS) {
            // The count falls back to 0 when the poll fragment isn't found.
            getReshareFragment()?.updatePollOptionCount(
                getCreatePollFragment()?.poll_options?.size ?: 0
            )
            // Only a non-empty option list replaces data.poll_options. Clearing every option keeps
            // the earlier ones.
            if (getCreatePollFragment()?.poll_options != null && !getCreatePollFragment()?.poll_options!!.isEmpty()) {
                data?.poll_options = getCreatePollFragment()?.poll_options
            }
            setUpViewForContent()
            findViewById<FrameLayout>(R.id.poll_fragment_container).visibility = View.GONE
            findViewById<FrameLayout>(R.id.post_fragment_container).visibility = View.VISIBLE
            currentState = ScreenState.CONTENT

            Utils.hideKeyboard(this)
        } else {
            // Copies the editor state into data first, so the comparison below sees the current
            // edits.
            if (data != null) data?.postText = getReshareFragment()?.getContentFromRichTextEditor()
            if (data != null) data?.setChosenClassrooms(getClassroomListForPostData())
            if (data != null) data?.setAttachments(getAttachmentsForPostData())
            // An edited post left unchanged exits straight away.
            if (initialPostData != null && data != null && initialPostData == data) {
                super.onBackPressed()
                return
            }
            // A new post with nothing entered exits straight away.
            if (initialPostData == null && getReshareFragment()?.checkIfPostEmpty()!!) {
                super.onBackPressed()
                return
            }
            // Otherwise back doesn't leave. It closes the attachment sheet and offers the draft
            // sheet.
            getReshareFragment()?.hideAudioContainer()
            getReshareFragment()?.onUpdateText()
            attachmentBottomSheetBehaviour!!.state = BottomSheetBehavior.STATE_HIDDEN
            draftBottomSheetBehaviour.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onLoadPollFragment() {
        setUpViewForPollFragment()
        // The poll fragment is created once and reused, so its options survive leaving and
        // reopening the poll screen.
        if (mCreatePollFragment == null) {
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
        // The keyboard is forced open only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val inputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }
        getCreatePollFragment()?.requestFocus()
    }

    override fun onAudioRecorded(path: Uri?) {
        // A null path leaves the recorder open and adds nothing.
        if (path != null) {
            getReshareFragment()?.processChosenFile(path)
            getReshareFragment()?.setUpRecyclerViewForListingAttachment()
            getReshareFragment()?.closeAudioRecorder()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without an updated attachment list leave the attachments as they are.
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
                    // Null entries are dropped from both lists.
                    if (instructionModel != null) {
                        if (instructionModel.fid == 0) {
                            listTemp.add(instructionModel)
                        } else {
                            listTempInitial.add(instructionModel)
                        }
                    }
                }
                getReshareFragment()?.updatePreloadedAttachmentList(listTempInitial)
                getReshareFragment()?.updateAttachmentList(listTemp)
            }
        }
    }

    enum class ScreenState {
        CONTENT, CLASSROOMS, ATTACHMENTS, POLLS
    }
}
