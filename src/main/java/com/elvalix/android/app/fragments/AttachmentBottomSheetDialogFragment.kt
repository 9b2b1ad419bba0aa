/*
 * Shows a bottom sheet of five attachment options and returns the chosen media to the host as a
 * Uri. A tap on a row goes through a PermissionHandler check, whose callback or the later
 * permission result reaches an open*Intent method. That method starts a system picker or capture
 * app through one of four result launchers, and the launcher's handler passes the Uri to
 * AttachmentUriListener and dismisses the sheet. Camera and video capture write to a Uri made
 * before launch, which is kept in imageUri or videoUri and saved across recreation. Audio is
 * handed to AttachmentAudioRecordListener when the host has one; otherwise the option list is
 * swapped for an embedded PostAudioRecorderFragment.
 */
package com.elvalix.android.app.fragments

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elvalix.android.app.PermissionHandler
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.AddAttachmentAdapter
import com.elvalix.android.app.databinding.FragmentAttachmentBottomSheetDialogBinding
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.enums.MediaRecordingState
import com.elvalix.android.app.models.AttachmentModel
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils

/**
 * Also serves as the click listener for its own list adapter, so row taps come back to
 * onItemClickListener.
 */
class AttachmentBottomSheetDialogFragment : BottomSheetDialogFragment(),AddAttachmentAdapter.ItemClickListener {

    private lateinit var mBinding: FragmentAttachmentBottomSheetDialogBinding

    /**
     * Set only in onAttach, so the parent fragment or the activity must implement
     * AttachmentUriListener; otherwise the first successful picker result throws on this lateinit
     * field.
     */
    private lateinit var attachmentUriListener : AttachmentUriListener

    /**
     * Stays null when neither host implements the interface; the audio option then falls back to
     * the embedded recorder.
     */
    private var attachmentAudioRecordListener : AttachmentAudioRecordListener?=null

    /**
     * Kept so that audioRecordSetUp can turn off cancel-on-outside-touch once recording starts.
     */
    private var mDialog: BottomSheetDialog? = null

    /**
     * Handed to the adapter by reference, so it is refilled in place rather than replaced.
     */
    private val mListAddAttachment = ArrayList<InstructionModel>()

    private val mListAddAttachmentStr = ArrayList<AttachmentModel>()

    private var attachmentAdapter: AddAttachmentAdapter?=null

    /**
     * Request codes 1 to 5 also act as the attachment type passed to PermissionHandler and back
     * into openAttachment, so the same number picks the action on both paths.
     */
    private val PERMISSIONS_REQUEST_RECORD_AUDIO = 1

    private val PERMISSIONS_REQUEST_GALLERY = 2

    private val PERMISSIONS_CAMERA_REQUEST = 3

    private val PERMISSIONS_FILE_REQUEST = 4

    private val PERMISSIONS_REQUEST_VIDEO = 5

    private val FILE_INTENT_REQUEST_CODE = 1004

    /**
     * Held as a String so it fits straight into the saved-instance Bundle; it is set just before
     * the camera launches and read when the result arrives.
     */
    var imageUri: String? = null
    private var videoUri: Uri? = null

    private val AUDIO_RECORDER_TAG_FRAGMENT = "AUDIO_RECORDER_TAG_FRAGMENT"

    /**
     * Bundle keys for the pending capture Uris, used by onSaveInstanceState and onCreate.
     */
    private val IMAGE_URI_KEY = "IMAGE_URI_KEY"

    private val VIDEO_URI_KEY = "VIDEO_URI_KEY"


    private lateinit var fileActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var galleryActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var videoActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var cameraActivityResultLauncher: ActivityResultLauncher<Intent>

    /**
     * Called from onCreate, so all four launchers exist before the fragment starts and before any
     * option can be tapped.
     */
    private fun setUpActivityLauncher() {
        galleryActivityResultLauncher = Utils.resultLauncher(this,object :
            com.elvalix.android.app.utils.ActivityResultLauncher {
            override fun onActivityResultLauncher(result: ActivityResult) {
                val resultCode = result.resultCode
                val data = result.data
                // A cancelled pick, or one that returns no intent, does nothing, and the sheet
                // stays open for another choice.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The document selected by the user won't be returned in the intent.
                    // Instead, a URI to that document will be contained in the return intent

                    val attachmentUri: Uri? = data.data
                    // pass the media url to listener
                    attachmentUriListener.getAttachmentUri(attachmentUri)

                    // close bottomsheet dialog
                    dismiss()
                }
            }
        })
        cameraActivityResultLauncher = Utils.resultLauncher(this,object :
            com.elvalix.android.app.utils.ActivityResultLauncher {
            override fun onActivityResultLauncher(result: ActivityResult) {
                val resultCode = result.resultCode
                result.data
                // imageUri is read at result time rather than captured at launch, because onCreate
                // may have restored it into a recreated fragment while the camera app was running.
                if (resultCode == Activity.RESULT_OK) {
                    // the camera wrote the photo to the uri created before launching
                    val attachmentUri: Uri? = Uri.parse(imageUri)
                    // pass the media url to listener
                    attachmentUriListener.getAttachmentUri(attachmentUri)

                    // close bottomsheet dialog
                    dismiss()
                }
            }
        })
        // Reads the uri from the returned intent, or else the uri passed as EXTRA_OUTPUT.
        videoActivityResultLauncher = Utils.resultLauncher(this,object :
            com.elvalix.android.app.utils.ActivityResultLauncher {
            override fun onActivityResultLauncher(result: ActivityResult) {
                val resultCode = result.resultCode
                val data = result.data
                // If the capture app returns no intent but videoUri was set, the prepared output
                // Uri is sent; if both are null, nothing is sent and the sheet stays open.
                if (resultCode == Activity.RESULT_OK && (data != null || videoUri != null)) {
                    val videoFile: Uri? = data?.data ?: videoUri

                    // pass the media url to listener
                    attachmentUriListener.getAttachmentUri(videoFile)

                    // close bottomsheet dialog
                    dismiss()
                }
            }
        })
        fileActivityResultLauncher = Utils.resultLauncher(this,object :
            com.elvalix.android.app.utils.ActivityResultLauncher {
            override fun onActivityResultLauncher(result: ActivityResult) {
                val resultCode = result.resultCode
                val data = result.data
                // Same handling as the gallery launcher: only an OK result with an intent is
                // passed on, and data.data may still be null.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The document selected by the user won't be returned in the intent.
                    // Instead, a URI to that document will be contained in the return intent

                    val attachmentUri: Uri? = data.data

                    // pass the media url to listener
                    attachmentUriListener.getAttachmentUri(attachmentUri)

                    // close bottomsheet dialog
                    dismiss()

                }
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity is checked second, so when both the parent fragment and the activity
        // implement AttachmentUriListener, the activity wins.
        if (parentFragment is AttachmentUriListener) {
            attachmentUriListener = parentFragment as AttachmentUriListener
        }
        if (context is AttachmentUriListener) {
            attachmentUriListener = context
        }
        // For audio the order is reversed: the activity is preferred and the parent fragment is
        // used only when the activity does not implement the interface.
        if (context is AttachmentAudioRecordListener) attachmentAudioRecordListener = context
        else if(parentFragment is AttachmentAudioRecordListener) attachmentAudioRecordListener = parentFragment as AttachmentAudioRecordListener

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before onCreateDialog runs, for the dialog to pick up the
        // transparent theme.
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme)
        // A saved value takes priority; on a first creation the Bundle is null and the current
        // field value is kept.
        imageUri = savedInstanceState?.getString(IMAGE_URI_KEY) ?: imageUri
        videoUri = savedInstanceState?.getString(VIDEO_URI_KEY)?.let { Uri.parse(it) } ?: videoUri
        setUpActivityLauncher()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves both pending capture Uris, so a result that arrives after recreation can still
        // find the output location.
        outState.putString(IMAGE_URI_KEY, imageUri)
        outState.putString(VIDEO_URI_KEY, videoUri?.toString())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Expands the sheet fully each time it is shown, so all rows are visible without dragging.
        dialog.setOnShowListener { d: DialogInterface? ->
            val bottomSheetDialog = d as BottomSheetDialog?
            val bottomSheet = bottomSheetDialog!!.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        dialog.setCanceledOnTouchOutside(true)
        mDialog = dialog
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentAttachmentBottomSheetDialogBinding.inflate(inflater,container,false)
        // The adapter must exist before addAttachmentBottomSheet runs, because that method
        // dereferences it with !! to notify changes.
        attachmentAdapter = AddAttachmentAdapter(
            requireActivity(),
            mListAddAttachment,
            this)

        mBinding.attachmentBottomsheetContainer.addAttachmentRecycler.setLayoutManager(
            LinearLayoutManager(
                requireActivity()))
        mBinding.attachmentBottomsheetContainer.addAttachmentRecycler.setAdapter(attachmentAdapter)
        addAttachmentBottomSheet()
        setUpColor()
        return mBinding.getRoot()
    }

    fun addAttachmentBottomSheet() {
        // Both lists are cleared first, so calling this again rebuilds the five rows instead of
        // appending duplicates.
        mListAddAttachmentStr.clear()

        mListAddAttachmentStr.add(AttachmentModel(R.drawable.ic_gallery,getString(R.string.photo_video)))
        mListAddAttachmentStr.add(AttachmentModel(R.drawable.ic_material_camera,getString(R.string.camera)))
        mListAddAttachmentStr.add(AttachmentModel(R.drawable.ic_videocam_black_24dp,getString(R.string.video)))
        mListAddAttachmentStr.add(AttachmentModel(R.drawable.ic_audio_record,getString(R.string.audio_recording)))
        mListAddAttachmentStr.add(AttachmentModel(R.drawable.ic_doc_24px,getString(R.string.file)))

        mListAddAttachment.clear()
        // Copies title and fid from each AttachmentModel into a new InstructionModel, the type the
        // adapter displays.
        for (i in mListAddAttachmentStr.indices) {
            val attachmentModelPictures = InstructionModel()
            attachmentModelPictures.title = mListAddAttachmentStr[i].title
            attachmentModelPictures.fid = mListAddAttachmentStr[i].fid
            mListAddAttachment.add(attachmentModelPictures)
        }
        attachmentAdapter!!.notifyDataSetChanged()

    }

    override fun onItemClickListener(position: Int) {
        // positions follow the order of the items added in addAttachmentBottomSheet
        when(position){
            0->{
                checkStoragePermission(PERMISSIONS_REQUEST_GALLERY)
            }
            1->{
                checkCameraPermission(PERMISSIONS_CAMERA_REQUEST)
            }
            2->{
                checkVideoPermission(PERMISSIONS_REQUEST_VIDEO)
            }
            3->{
                // With a host audio listener, recording is handed to the host and the sheet
                // closes; without one, the permission check leads to the embedded recorder
                // instead.
                attachmentAudioRecordListener?.let {
                    it.onAttachAudioRecord()
                    dismiss()
                } ?: checkAudioPermission(PERMISSIONS_REQUEST_RECORD_AUDIO)
            }
            4->{
                checkStoragePermission(PERMISSIONS_FILE_REQUEST)
            }
        }
    }

    /**
     * Request codes 1 to 5 are distinct, so each one maps to exactly one action. If any result is
     * not granted, nothing opens. An empty grantResults array is treated as a cancellation, and
     * nothing opens.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // The cast adapts the nullable-element array to the parameter type expected by the
        // superclass method.
        super.onRequestPermissionsResult(requestCode, permissions as Array<out String>, grantResults)
        if (grantResults.isEmpty()) return
        if (requestCode == PERMISSIONS_CAMERA_REQUEST) {
            // Every entry must be granted; for example, if a request asks for two permissions and
            // the second is denied, the loop returns before any intent opens.
            for (grantResult in grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) return
            }
            openCameraIntent()
        }else if (requestCode == PERMISSIONS_REQUEST_VIDEO) {
            for (grantResult in grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) return
            }
            openVideoIntent()
        }else if (requestCode == PERMISSIONS_FILE_REQUEST) {
            for (grantResult in grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) return
            }
            openFileIntent()
        }else if (requestCode == PERMISSIONS_REQUEST_GALLERY) {
            for (grantResult in grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) return
            }
            openGalleryIntent()
        }else if (requestCode == PERMISSIONS_REQUEST_RECORD_AUDIO) {
            for (grantResult in grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) return
            }
            audioRecordSetUp()
        }
    }

    /**
     * Routes each request code to its action. The record-audio code starts audio setup when the
     * permission is already granted.
     */
    private fun openAttachment(attachmentType : Int){
        if (attachmentType == PERMISSIONS_REQUEST_GALLERY) {
            openGalleryIntent()
        }else if (attachmentType == PERMISSIONS_CAMERA_REQUEST) {
            openCameraIntent()
        }else if (attachmentType == PERMISSIONS_REQUEST_VIDEO) {
            openVideoIntent()
        }else if (attachmentType == PERMISSIONS_FILE_REQUEST) {
            openFileIntent()
        }else if (attachmentType == PERMISSIONS_REQUEST_RECORD_AUDIO) {
            audioRecordSetUp()
        }
    }

    /**
     * Each check passes the request code as the attachment type, and PermissionHandler's callback
     * returns a code that openAttachment routes to the matching action.
     */
    private fun checkStoragePermission(attachmentType:Int){
        PermissionHandler.checkForStoragePermission(requireActivity(),attachmentType) { openAttachment(it) }
    }

    private fun checkCameraPermission(attachmentType:Int){
        PermissionHandler.checkForCameraPermission(requireActivity(),attachmentType) { openAttachment(it) }
    }

    private fun checkAudioPermission(attachmentType:Int){
        PermissionHandler.checkForAudioPermission(requireActivity(),attachmentType) { openAttachment(it) }
    }

    private fun checkVideoPermission(attachmentType:Int){
        PermissionHandler.checkForVideoPermission(requireActivity(),attachmentType) { openAttachment(it) }
    }

    private fun audioRecordSetUp(){
        // The tag lookup stops a second recorder from being added when setup runs again, such as
        // after recreation restores the child fragment.
        if(childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT)==null) {
            childFragmentManager
                .beginTransaction()
                .add(R.id.audio_container_fragment,PostAudioRecorderFragment(),AUDIO_RECORDER_TAG_FRAGMENT)
                .commit()
        }
        // Swaps the option list for the recorder container in the same sheet.
        mBinding.audioContainerFragment.visibility = View.VISIBLE
        mBinding.attachmentBottomsheetContainer.bottomSheetAttachment.visibility = View.GONE
        // Turned off so that a stray tap outside the sheet cannot dismiss it in the middle of a
        // recording.
        mDialog?.setCanceledOnTouchOutside(false)

    }

    fun openGalleryIntent() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        // Filter to only show results that can be "opened", such as a
        // file (as opposed to a list of contacts or timezones)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // The primary type is image only, but EXTRA_MIME_TYPES widens the picker to images and
        // videos.
        intent.type = "image/*"

        // accept both images and videos
        intent.putExtra(
            Intent.EXTRA_MIME_TYPES, arrayOf(
                "image/*"
                , "video/*"
            )
        )

        galleryActivityResultLauncher.launch(intent)
    }

    fun openCameraIntent() {
        // Repeats the camera permission check because this method is public and can be reached
        // without going through PermissionHandler; without the permission it returns silently.
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }else{
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

            intent.resolveActivity(requireActivity().packageManager)

            // createImageUri stores the target in imageUri before launch, which the camera
            // launcher's handler depends on.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, createImageUri())

            cameraActivityResultLauncher.launch(intent)

        }

    }

    private fun createImageUri(): Uri {
        // The Uri goes through toString and back so that the String field and the value handed to
        // the camera app describe the same location.
        imageUri = Utils.getImageUri(getActivity()).toString()
        return Uri.parse(imageUri)
    }

    fun openVideoIntent() {
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        // Stored before launch so the result handler can fall back to it when the capture app
        // returns no intent.
        videoUri = Utils.getVideoUri(getActivity())
        intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri)

        videoActivityResultLauncher.launch(intent)


    }

    fun openFileIntent() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        // Filter to only show results that can be "opened", such as a
        // file (as opposed to a list of contacts or timezones)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // As with the gallery, the primary type is narrowed and EXTRA_MIME_TYPES sets the accepted
        // set, here application and audio types.
        intent.type = "audio/*"

        intent.putExtra(
            Intent.EXTRA_MIME_TYPES, arrayOf(
                "application/*"
                , "audio/*"
            )
        )
        // Asks the picker to offer only documents already on the device.
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        // Assignment replaces any flags set earlier on the intent rather than adding to them.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

        fileActivityResultLauncher.launch(intent)

    }

    private fun setUpColor(){
        // Both calls use an alpha of 1.0f, so the surface and the secondary text are fully opaque.
        DarkModeUtils.setUpColor(
            requireActivity(),
            mBinding.attachmentBottomsheetContainer.attachmentViewContainer,
            DarkModeEnum.SURFACE_COLOR ,
            1.0f)

        DarkModeUtils.setUpColor(
            requireActivity(),
            mBinding.attachmentBottomsheetContainer.txtAttachFiles,
            DarkModeEnum.SECONDARY_TEXT_COLOR ,
            1.0f)

        // Rebinds the rows once the container colours are set; the safe call tolerates a null
        // adapter.
        attachmentAdapter?.notifyDataSetChanged()

    }

    /**
     * The Uri may be null when the picker returns an intent without data.
     */
    interface AttachmentUriListener {
        fun getAttachmentUri(uri: Uri?)
    }

    /**
     * When implemented by the host, the audio option is handed over and the embedded recorder is
     * never shown.
     */
    interface AttachmentAudioRecordListener{
        fun onAttachAudioRecord()
    }


    /**
     * Method that returns fragment
     */
    private fun getPostAudioRecorderFragment() :PostAudioRecorderFragment?{
        // The type check returns null both when no fragment has the tag and when the tagged
        // fragment is of another type.
        val fragment = childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT)
        if(fragment !=null && fragment is PostAudioRecorderFragment){
            return fragment
        }
        return null
    }

    /**
     * Method that checks whether audio is currently being recorded
     */
    fun checkIfAudioRecordingIsInProgress() : Boolean{
        val fragment = childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT)
        if(fragment !=null && fragment is PostAudioRecorderFragment){
            // Only the RECORDING state counts as in progress; any other state, or no recorder
            // fragment at all, gives false.
            return fragment.state == MediaRecordingState.RECORDING
        }
        return false
    }

}
