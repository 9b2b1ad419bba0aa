/*
 * A bottom sheet that shows one material title plus a user's photo and name, and lets evidence
 * files be added for that user and sent off in the background. Four tiles (photo, video, audio,
 * file) each pass through a PermissionHandler check, and the request code coming back picks the
 * capture route. Every result ends in addFile, which copies the content locally, checks its size,
 * category and duplicates, and appends it to addAttachmentList. addFile then calls
 * uploadSubmission, which serialises the whole list into WorkManager input data. The outcome comes
 * back over EventBus, which is registered in onCreateView and unregistered in onDestroyView.
 */
package com.elvalix.android.app.fragments

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.transition.AutoTransition
import android.transition.Transition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.work.Data
import com.bumptech.glide.Glide
import com.fasterxml.jackson.core.JsonProcessingException
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ipaulpro.afilechooser.utils.FileUtils
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.Contract
import com.elvalix.android.app.PermissionHandler
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.databinding.EvidenceLayoutBinding
import com.elvalix.android.app.databinding.TeacherSubmissionBottomSheetBinding
import com.elvalix.android.app.enums.DarkModeEnum.PRIMARY_COLOR
import com.elvalix.android.app.enums.DarkModeEnum.SECONDARY_TEXT_COLOR
import com.elvalix.android.app.models.ErrorEventModel
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.pojo.User
import com.elvalix.android.app.utils.DarkModeUtils.Companion.setUpColor
import com.elvalix.android.app.utils.StorageUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.worker.FileUploadWorkerUtils
import de.greenrobot.event.EventBus
import java.io.File
import java.util.HashMap

/**
 * Also acts as the callback target of the child PostAudioRecorderFragment: it receives the
 * recorded file, close requests and stop notices through the three listener interfaces.
 */
class TeacherAssignmentSubmissionBottomSheet : BottomSheetDialogFragment(), PostAudioRecorderFragment.AddRecordedAudioListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {

    private var _binding: TeacherSubmissionBottomSheetBinding? = null
    /**
     * Throws if read before onCreateView has inflated the layout, so every view access must come
     * after that point.
     */
    private val binding get() = _binding!!

    /**
     * Read from the arguments with a safe cast, so it is null when the argument is missing or of
     * another type; in that case the evidence tiles get no click listeners and no attachment route
     * can start.
     */
    private var mUser: User? = null
    /**
     * Set in onCreateView with a hard cast, so a missing or wrongly typed MATERIAL_KEY argument
     * throws there.
     */
    private lateinit var mMaterial: Material


    /**
     * EXTRA_OUTPUT target of the last photo launch, kept as a string so the result callback knows
     * where the camera wrote the image.
     */
    private var imageUri: String? = null
    /**
     * Output uri of the last video launch; used only when the result intent carries no data uri.
     */
    private var videoUri: String? = null
    /**
     * Each accepted file, in the order added; addFile uses it for the duplicate check and the
     * attachments getter builds the upload payload from it.
     */
    private val addAttachmentList: MutableList<InstructionModel?> = mutableListOf()

    private lateinit var flAudioContainer: FrameLayout

    /**
     * Assigned in onCreateView; launching any of them earlier fails with an uninitialised lateinit
     * error.
     */
    private lateinit var takePictureActivityLauncher: ActivityResultLauncher<Intent>
    private lateinit var videoActivityLauncher: ActivityResultLauncher<Intent>
    private lateinit var fileActivityLauncher: ActivityResultLauncher<Intent>

    /**
     * Stays null unless the host context implements the interface, so both notifications are then
     * skipped.
     */
    private var viewAttemptClickListener: ViewAttemptClickListener? = null

    interface ViewAttemptClickListener {
        fun onAttemptClick(user: User)
        fun onFileSubmitted()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ViewAttemptClickListener) {
            viewAttemptClickListener = context
        }
    }

    /**
     * Each tile passes its own request code, and the permission callback returns that code to
     * openAttachment, which turns it back into the matching action.
     */
    private fun setUpClickListener(evidenceLayoutBinding: EvidenceLayoutBinding) {
        evidenceLayoutBinding.takePhotoLayout.setOnClickListener {
            checkCameraPermission(PERMISSIONS_CAMERA_REQUEST)
        }

        evidenceLayoutBinding.recordVideoLayout.setOnClickListener {
            checkVideoPermission(PERMISSIONS_REQUEST_VIDEO)
        }

        evidenceLayoutBinding.recordAudioLayout.setOnClickListener {
            checkAudioPermission()
        }

        evidenceLayoutBinding.attachmentLayout.setOnClickListener {
            checkStoragePermission(PERMISSIONS_FILE_REQUEST)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the register call in onCreateView, so event handlers only run while binding
        // is valid.
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = TeacherSubmissionBottomSheetBinding.inflate(inflater, container, false)
        flAudioContainer = binding.root.findViewById(R.id.audio_container_fragment)
        // Registered here, not in onCreate, so that unregistering in onDestroyView keeps register
        // and unregister balanced when the view is recreated.
        EventBus.getDefault().register(this)
        // When the site defines a replacement for the "!Student" term, it is put into the
        // description's format placeholder; if the text has no placeholder, format returns it
        // unchanged.
        if (App.getInstance().pvtSiteInfo.whitelistTerms != null && App.getInstance().pvtSiteInfo.whitelistTerms.containsKey(
                "!Student"
            )
        ) {
            val term = App.getInstance().pvtSiteInfo.whitelistTerms["!Student"].toString()
            binding.txtDesc.text = java.lang.String.format(binding.txtDesc.text.toString(), term)
        }

        mUser = requireArguments()[USER_KEY] as? User
        // Hard cast: the material is needed by uploadSubmission, unlike the user, which is
        // optional.
        mMaterial = requireArguments()[MATERIAL_KEY] as Material

        binding.ivClose.setOnClickListener { this.dismiss() }

        // The camera writes to the EXTRA_OUTPUT uri set in getImageUri, so the stored imageUri is
        // used here and the result intent is ignored.
        takePictureActivityLauncher =
            Utils.resultLauncher(this, object : com.elvalix.android.app.utils.ActivityResultLauncher {
                override fun onActivityResultLauncher(result: ActivityResult) {
                    if (result.resultCode == Activity.RESULT_OK &&
                        imageUri != null) {
                        processFileFromCamera(imageUri!!)
                    }
                }
            })


        videoActivityLauncher =
            Utils.resultLauncher(this, object : com.elvalix.android.app.utils.ActivityResultLauncher {
                override fun onActivityResultLauncher(result: ActivityResult) {
                    // For video, the recorded file is taken from the uri returned in the result
                    // intent, or else from the EXTRA_OUTPUT uri stored just before launch.
                    if (result.resultCode == Activity.RESULT_OK) {
                        val data = result.data
                        val uri = data?.data?.toString() ?: videoUri
                        if (uri != null) {
                            processFileFromCamera(uri)
                        }
                    }
                }

            })
        // A successful pick returns the document uri in the intent data, and it goes to
        // processChosenFile.
        fileActivityLauncher =
            Utils.resultLauncher(this, object : com.elvalix.android.app.utils.ActivityResultLauncher {
                override fun onActivityResultLauncher(result: ActivityResult) {
                    val returnIntent = result.data
                    if (result.resultCode == Activity.RESULT_OK && returnIntent != null) {
                        processChosenFile(returnIntent.data!!)
                    }
                }
            })

        // The header and the evidence tiles are only set up when a user was passed; without one
        // the sheet offers nothing but the close button.
        if (mUser != null) {
            binding.materialName.text = mMaterial.title
            Glide.with(requireActivity()).load(mUser!!.getUserImage())
                .into(binding.ivUser)
            binding.txtUserName.text = mUser!!.getRealName()
            setUpColor(requireContext(), binding.ivClose, SECONDARY_TEXT_COLOR, 1f)


            // Binds the included evidence layout so its tiles can be wired and tinted.
            val evidenceLayoutBinding = EvidenceLayoutBinding.bind(binding.evidenceUploadLayout)
            setUpClickListener(evidenceLayoutBinding)


            //Set up color
            setUpColor(requireContext(), evidenceLayoutBinding.ivCamera, PRIMARY_COLOR, 1f)
            setUpColor(
                requireContext(),
                evidenceLayoutBinding.ivRecordVideo,
                PRIMARY_COLOR,
                1f
            )
            setUpColor(
                requireContext(),
                evidenceLayoutBinding.ivAttachment,
                PRIMARY_COLOR,
                1f
            )
            setUpColor(requireContext(), evidenceLayoutBinding.txtCamera, PRIMARY_COLOR, 1f)
            setUpColor(requireContext(), evidenceLayoutBinding.txtFile, PRIMARY_COLOR, 1f)
            setUpColor(
                requireContext(),
                evidenceLayoutBinding.txtRecordVideo,
                PRIMARY_COLOR,
                1f
            )
            setUpColor(
                requireContext(),
                evidenceLayoutBinding.txtRecordAudio,
                PRIMARY_COLOR,
                1f
            )
            setUpColor(
                requireContext(),
                evidenceLayoutBinding.ivRecordAudio,
                PRIMARY_COLOR,
                1f
            )

        }
        return binding.root
    }


    /**
     * Hides the progress overlay, dismisses, and only then tells the host, so the host can refresh
     * after the sheet has gone.
     */
    private fun submissionSuccessful() {
        binding.progressLayout.visibility = View.GONE
        Toast.makeText(
            requireContext(),
            "Submission made successfully",
            Toast.LENGTH_LONG
        ).show()
        this.dismiss()
        if (viewAttemptClickListener != null) {
            viewAttemptClickListener!!.onFileSubmitted()
        }
    }

    /**
     * The greenrobot EventBus method name means delivery on the main thread; only responses with
     * cmd 504 are treated as finishing this submission.
     */
    fun onEventMainThread(response: Contract.EventResponse) {
        if (response.cmd == 504) {
            submissionSuccessful()
        }
    }


    /**
     * On a matching error the overlay is hidden but the sheet stays open, so the user can add
     * another file and try again.
     */
    fun onEventMainThread(errorEventModel: ErrorEventModel) {
        if (errorEventModel.cmd == 504) {
            binding.progressLayout.visibility = View.GONE
        }
    }

    /**
     * Packs the material id, the user id and the current attachments into NewPostData, serialises
     * it with Jackson, and hands it to a worker as input data under "type" and "postData". The
     * progress overlay is only shown after serialisation succeeds; a failure is logged and leaves
     * the overlay hidden.
     */
    private fun uploadSubmission() {
        val newPostData = CreateNewPostActivity.NewPostData()
        newPostData.entityId = mMaterial.materialId
        newPostData.attachments = attachments
        newPostData.studentUid = mUser!!.id
        try {
            val workRequest = Data.Builder()
            workRequest.putString("type", "TEACHER_ASSIGNMENT_SUBMISSION")
            workRequest.putString("postData", App.objectMapper.writeValueAsString(newPostData))
            binding.progressLayout.visibility = View.VISIBLE
            FileUploadWorkerUtils.startCreatePostWorker(requireContext(), workRequest.build())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Forwards a camera or video uri string to addFile and turns any exception from copying into a
     * short toast.
     */
    private fun processFileFromCamera(uri: String) {
        try {
            addFile(uri, null, null, null)
        } catch (e: Exception) {
            val toast = Toast.makeText(
                requireActivity(),
                this.getString(R.string.unable_to_access_file),
                Toast.LENGTH_SHORT
            )
            ViewUtils.showToast(toast, 1)
        }
    }

    /**
     * Same as processFileFromCamera, but for Uri values from the file picker and the audio
     * recorder.
     */
    private fun processChosenFile(uri: Uri) {
        try {
            addFile(uri.toString(), null, null, null)
        } catch (e: Exception) {
            val toast = Toast.makeText(
                requireActivity(),
                this.getString(R.string.unable_to_access_file),
                Toast.LENGTH_SHORT
            )
            ViewUtils.showToast(toast, 1)
        }
    }

    /**
     * Rebuilt on every read. Each entry becomes a map: key 1 holds the category, key 2 a link or
     * local path, key 6 a OneDrive name, and key 7 Google Drive JSON. A Google Drive entry that
     * fails to serialise is dropped. Local entries marked alreadyUploaded are skipped. Example: a
     * local path whose extension Utils.getAttachmentCategory does not recognise produces a map
     * with only key 2.
     */
    private val attachments: ArrayList<HashMap<Int?, Any>>
        get() {
            val attachments = ArrayList<HashMap<Int?, Any>>()

            for (model in addAttachmentList) {
                // The element type is nullable, but addFile only ever appends non-null models.
                if (model!!.fileMime == "onedrive") {
                    val hashMap = HashMap<Int?, Any>()
                    hashMap[2] = model.oneDriveModel.link
                    hashMap[6] = model.oneDriveModel.getmName()
                    hashMap[1] = Contract.Attachment.ONEDRIVE
                    attachments.add(hashMap)
                } else if (model.fileMime == "gdrive") {
                    val hashMap = HashMap<Int?, Any>()
                    try {
                        hashMap[7] =
                            App.objectMapper.writeValueAsString(model.googleDriveModel)
                        hashMap[1] = Contract.Attachment.GDRIVE
                        attachments.add(hashMap)
                    } catch (e: JsonProcessingException) {
                        e.printStackTrace()
                    }
                } else {
                    if (model.alreadyUploaded == true) {
                        continue
                    }
                    val hashMap = HashMap<Int?, Any>()
                    val file = File(model.href)
                    hashMap[2] = model.href

                    var attachmentCategory: Contract.Attachment? = null
                    val fileExtension = FileUtils.getExtension(model.href)
                    if (!TextUtils.isEmpty(fileExtension)) {
                        attachmentCategory = Utils.getAttachmentCategory(fileExtension)
                    }
                    if (attachmentCategory != null) {
                        hashMap[1] = attachmentCategory
                    }
                    attachments.add(hashMap)
                }
            }
            return attachments
        }

    /**
     * Steps, in order: copy the content to a File, reject files over 100 MB, work out the category
     * from the extension unless one is given, build the model, reject duplicates, append, upload.
     * Any rejection shows a toast and returns before the list changes, so nothing is sent.
     */
    private fun addFile(
        uri: String,
        _category: Contract.Attachment?,
        alreadyUploaded: Boolean?,
        s3filePath: String?
    ) {
        var category = _category
        val appContext = requireActivity()
        // Copying gives a real File whose name and length can be read; a null copy means the
        // content could not be read.
        val file = StorageUtils.createFileCopy(appContext, Uri.parse(uri))
        if (file == null) {
            val toast = Toast.makeText(
                requireActivity(),
                this.getString(R.string.unable_to_access_file),
                Toast.LENGTH_SHORT
            )
            ViewUtils.showToast(toast, 1)
            return
        }
        val extension = FileUtils.getExtension(Uri.fromFile(file).toString())
        // Size is checked before the category, so an oversized file of an unsupported type shows
        // the size message.
        if (FileUtils.isFileLargerThan100MB(file.length())) {
            val toast = Toast.makeText(
                requireActivity(),
                this.getString(R.string.large_file),
                Toast.LENGTH_SHORT
            )
            ViewUtils.showToast(toast, 1)
            return
        }
        // A category passed in by the caller takes priority; otherwise it comes from the extension
        // of the copied file.
        if (category == null) {
            if (!TextUtils.isEmpty(extension)) {
                category = Utils.getAttachmentCategory(extension)
            }
        }
        if (category == null) {
            val toast = Toast.makeText(
                requireActivity(),
                this.getString(R.string.not_supported),
                Toast.LENGTH_SHORT
            )
            ViewUtils.showToast(toast, 1)
            return
        }

        val hashM = HashMap<Int, Any>()
        hashM[2] = file.absoluteFile
        hashM[3] =
            FileUtils.getReadableFileSize(file.length().toInt())
        hashM[1] = category
        val instructionModel = InstructionModel()
        instructionModel.title = file.name
        instructionModel.href = file.absolutePath
        instructionModel.alreadyUploaded = alreadyUploaded
        // The S3 path is only kept when the file is marked as already uploaded and a path was
        // given.
        if (alreadyUploaded != null && alreadyUploaded && s3filePath != null) {
            instructionModel.s3FilePath = s3filePath
        }

        // Maps the category to the mime string that the duplicate check and the attachments getter
        // compare against; other categories leave the mime unset.
        when (category) {
            Contract.Attachment.IMAGE -> instructionModel.setFileMime("image")
            Contract.Attachment.FILE -> instructionModel.setFileMime("file")
            Contract.Attachment.AUDIO -> instructionModel.setFileMime("audio")
            Contract.Attachment.VIDEO -> instructionModel.setFileMime("video")
            else -> {
            }
        }

        // Duplicate means same file name and same mime. Example: adding a second copy named a.pdf
        // with category FILE, so mime "file", is rejected with a toast and no upload starts.
        for (model in addAttachmentList) {
            if (model!!.title == file.name && model.fileMime == instructionModel.fileMime) {
                Toast.makeText(
                    requireActivity(),
                    this.getString(R.string.this_file_has_already_been_attached),
                    Toast.LENGTH_LONG
                ).show()
                return
            }
        }

        if (category != Contract.Attachment.IMAGE && category != Contract.Attachment.VIDEO) {
            addAttachmentList.add(instructionModel)
        } else {
            addAttachmentList.add(instructionModel)
        }
        // Every accepted file starts a new upload, and its payload is built from every list entry
        // not marked alreadyUploaded.
        uploadSubmission()
    }

    private fun openCameraIntent() {
        // Returns without any message if camera permission is still missing, since the permission
        // flow is handled in checkCameraPermission.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Launches only if some app can handle image capture; otherwise a toast is shown.
        if (cameraIntent.resolveActivity(requireActivity().packageManager) != null) {
            val imagePath: Uri? = getImageUri()
            // getImageUri may give an empty uri when Utils cannot create one, and then nothing is
            // launched.
            if (imagePath != null && imagePath != Uri.EMPTY) {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath)
                takePictureActivityLauncher.launch(cameraIntent)
            }
        } else {
            Toast.makeText(
                requireContext(),
                R.string.no_application_found_alert,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Stores the target uri before launch, because the result callback reads imageUri rather than
     * the result intent.
     */
    private fun getImageUri(): Uri {
        val imageUri = Utils.getImageUri(requireActivity())
        this.imageUri = imageUri?.toString() ?: ""
        return Uri.parse(this.imageUri)
    }

    private fun openVideoIntent() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // No resolveActivity check here; the output uri is stored first so the result callback can
        // fall back to it.
        val takeVideoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        val outputUri = Utils.getVideoUri(requireActivity())
        videoUri = outputUri?.toString()
        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
        videoActivityLauncher.launch(takeVideoIntent)
    }

    /**
     * Opens the system document picker for any mime type, limited to local content, with read
     * access granted on the returned uri.
     */
    private fun openFileIntent() {
        val filePickerIntent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        filePickerIntent.addCategory(Intent.CATEGORY_OPENABLE)
        filePickerIntent.type = "*/*"
        filePickerIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        filePickerIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        fileActivityLauncher.launch(filePickerIntent)
    }

    /**
     * Maps a request code back to its action; unknown codes do nothing.
     */
    private fun openAttachment(requestCode: Int) {
        if (requestCode == PERMISSIONS_CAMERA_REQUEST) {
            openCameraIntent()
        } else if (requestCode == PERMISSIONS_REQUEST_VIDEO) {
            openVideoIntent()
        } else if (requestCode == PERMISSIONS_REQUEST_RECORD_AUDIO) {
            audioRecordSetUp()
        } else if (requestCode == PERMISSIONS_FILE_REQUEST) {
            openFileIntent()
        }
    }

    /**
     * Adds the recorder fragment only once, looked up by tag, so opening the recorder again reuses
     * the existing instance and just shows the container.
     */
    private fun audioRecordSetUp() {
        if (childFragmentManager.findFragmentByTag(
                AUDIO_RECORDER_TAG_FRAGMENT
            ) == null
        ) {
            childFragmentManager.beginTransaction()
                .add(
                    R.id.audio_container_fragment,
                    PostAudioRecorderFragment(),
                    AUDIO_RECORDER_TAG_FRAGMENT
                ).commit()
        }
        flAudioContainer.visibility = View.VISIBLE
    }

    /**
     * Returns the recorder only when a fragment with the tag exists, is of the right type and is
     * added; otherwise null.
     */
    private fun getPostAudioRecorderFragment(): PostAudioRecorderFragment? {
        if (childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) != null &&
            childFragmentManager.findFragmentByTag(
                AUDIO_RECORDER_TAG_FRAGMENT
            ) is PostAudioRecorderFragment &&
            childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT)!!.isAdded
        ) {
            return childFragmentManager.findFragmentByTag(
                AUDIO_RECORDER_TAG_FRAGMENT
            ) as PostAudioRecorderFragment?
        }
        return null
    }

    private fun checkAudioPermission() {
        PermissionHandler.checkForAudioPermission(requireActivity(), PERMISSIONS_REQUEST_RECORD_AUDIO) { requestCode ->
            openAttachment(requestCode)
        }
    }

    private fun checkVideoPermission(requestCode: Int) {
        PermissionHandler.checkForVideoPermission(requireActivity(), requestCode) { requestCode ->
            openAttachment(requestCode)
        }
    }

    private fun checkCameraPermission(requestCode: Int) {
        PermissionHandler.checkForCameraPermission(requireActivity(), requestCode) { requestCode ->
            openAttachment(requestCode)
        }
    }

    private fun checkStoragePermission(requestCode: Int) {
        PermissionHandler.checkForStoragePermission(requireActivity(), requestCode) { requestCode ->
            openAttachment(requestCode)
        }
    }

    /**
     * A null path leaves the recorder open; a real path is added as an attachment first, then the
     * recorder closes.
     */
    override fun onAudioRecorded(path: Uri?) {
        if (path != null) {
            processChosenFile(path)
            closeAudioRecorder()
        }
    }

    /**
     * Animates the hide over 150 ms and hides the recorder's chrono view. The fragment stays
     * attached, which is why audioRecordSetUp can reuse it.
     */
    override fun closeAudioRecorder() {
        val transition: Transition = AutoTransition()
        transition.duration = 150
        TransitionManager.beginDelayedTransition(
            binding.parentLayout as ViewGroup,
            transition
        )
        val postAudioRecorderFragment: PostAudioRecorderFragment? =
            getPostAudioRecorderFragment()
        if (postAudioRecorderFragment != null) {
            (postAudioRecorderFragment.chrono as View).visibility = View.INVISIBLE
        }
        flAudioContainer.visibility = View.GONE
    }

    /**
     * Tells the user that recording stopped, with the app name put into the message.
     */
    override fun onAudioRecordingStopped() {
        PostAudioRecorderFragment.showAlertDialog(
            requireActivity(), null,
            getString(
                R.string.audio_recorder_inactive_message,
                getString(R.string.app_name)
            )
        )
    }


    /**
     * The request codes must stay distinct, because openAttachment tells the four routes apart
     * only by these values.
     */
    companion object {
        const val MATERIAL_KEY = "MATERIAL_KEY"
        const val USER_KEY = "USER_KEY"
        private const val PERMISSIONS_REQUEST_RECORD_AUDIO = 1
        private const val PERMISSIONS_CAMERA_REQUEST = 3
        private const val PERMISSIONS_FILE_REQUEST = 4
        private const val PERMISSIONS_REQUEST_VIDEO = 5
        private const val AUDIO_RECORDER_TAG_FRAGMENT = "AUDIO_RECORDER_TAG_FRAGMENT"
    }
}
