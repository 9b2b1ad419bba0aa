package com.elvalix.android.app.fragments

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.EditDraftScheduledPostActivity
import com.elvalix.android.app.activity.GdriveFilePickerActivity
import com.elvalix.android.app.activity.OneDrivePickerActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.MentionAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.models.GoogleDriveModel
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.models.Mentions
import com.elvalix.android.app.models.PostHashTagModel
import com.elvalix.android.app.models.PreviewLinkModel
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Fragment that edits a draft or scheduled post. It reacts to server responses by command number
 * and starts the pickers and recorders that add attachments.
 */
class EditDraftScheduledPostFragment : Fragment(),
    CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener,
    ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener,
    Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener,
    ARE_Style_Link.AddLinkListener,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {

    private lateinit var app: App
    private var attachmentBottomSheetListener: AttachmentBottomSheetListener? = null
    private var mDriveProgressDialog: ProgressDialog? = null
    private var mGoogleDriveModel: GoogleDriveModel? = null

    private var popupWindow: PopupWindow? = null
    private lateinit var edRichText: AREditText
    private lateinit var mentionAdapter: MentionAdapter
    private lateinit var hashTagAdapter: PostHashTagAdapter
    private var progressContainer: LinearLayout? = null
    private lateinit var hashTagContainer: LinearLayout

    private lateinit var galleryActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var takePictureActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var videoActivityResultLauncher: ActivityResultLauncher<Intent>
    var imageUri: String? = null
    var videoUri: Uri? = null
    private lateinit var fileActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var gDriveActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var oneDriveActivityResultLauncher: ActivityResultLauncher<Intent>

    private var mListHashTag : MutableList<PostHashTagModel> = ArrayList()
    private val AUDIO_RECORDER_TAG_FRAGMENT : String = "audio_recorder_fragment"

    private val addAttachmentPostList: ArrayList<InstructionModel> = ArrayList()
    private var mentionList: MutableList<Mentions> = ArrayList()

    /**
     * Each branch casts response.data to the node type it expects, so a response of another shape
     * throws, except in 422, which catches everything. Unknown commands are ignored.
     */
    @Throws(JsonProcessingException::class)
    fun onEventMainThread(response: Contract.EventResponse) {
        when (response.cmd) {
            // Parsed tags are appended and the list is not cleared here, so each response adds to
            // what earlier ones left. Visibility follows the whole list, not just this batch.
            39 -> {
                val data = response.data as ArrayNode
                for (jsonNode in data) {
                    val tagModel = App.objectMapper.treeToValue(jsonNode, PostHashTagModel::class.java)
                    mListHashTag.add(tagModel)
                }
                if (mListHashTag.isNotEmpty()) {
                    hashTagContainer.visibility = View.VISIBLE
                } else {
                    hashTagContainer.visibility = View.GONE
                }
                hashTagAdapter.notifyDataSetChanged()
            }
            // Mentions are applied only while the popup is showing; otherwise the data is dropped,
            // but focus still returns to the editor.
            423 -> {
                if (popupWindow != null) {
                    if (popupWindow!!.isShowing) {
                        val listMentions = ArrayList<Mentions>()
                        val jn = response.data as JsonNode
                        if (jn.has("lessons_pages")) {
                            for (jn2 in jn["lessons_pages"]) {
                                val mentions =
                                    App.objectMapper.treeToValue(jn2, Mentions::class.java)
                                listMentions.add(mentions)
                            }
                        }
                        if (jn.has("assessments")) {
                            for (jn3 in jn["assessments"]) {
                                val mentions =
                                    App.objectMapper.treeToValue(jn3, Mentions::class.java)
                                listMentions.add(mentions)
                            }
                        }
                        if (jn.has("users")) {
                            for (jn4 in jn["users"]) {
                                val mentions =
                                    App.objectMapper.treeToValue(jn4, Mentions::class.java)
                                listMentions.add(mentions)
                            }
                        }
                        // An empty result keeps the previous mentions on screen instead of
                        // blanking the list.
                        if (listMentions.isNotEmpty()) {
                            mentionList.clear()
                            mentionList.addAll(listMentions)
                            mentionAdapter.notifyDataSetChanged()
                        }
                        mentionAdapter.notifyDataSetChanged()
                        progressContainer?.visibility = View.GONE
                    }
                }
                edRichText.requestFocus()
            }
            424 -> {
                val jn = response.data as JsonNode
                // Picker attach is allowed only when the value is exactly 1. A missing section, a
                // missing key or any other number disables it.
                if (jn.has("gpicker_configurations") && jn.get("gpicker_configurations")
                        .has("allow_gpicker_attach")
                ) {
                    val allowGPicker =
                        jn.get("gpicker_configurations").get("allow_gpicker_attach").asInt() == 1
                    app.updateGAppsConfigSettings(allowGPicker)
                } else {
                    app.updateGAppsConfigSettings(false)
                }
                // Each config response (424, 425, 427) stores its setting first and then reopens
                // the attachment sheet. This only happens when the host is
                // EditDraftScheduledPostActivity.
                val activity: Activity? = activity
                if (activity is EditDraftScheduledPostActivity) {
                    activity.addAttachmentBottomSheet()
                }
            }
            425 -> {
                val jn = response.data as JsonNode
                var hasGappsToken = false
                // Jackson's asText() turns a JSON null into the text "null", so that literal is
                // treated like an absent or empty token.
                if (jn.has("token") && jn.get("token") != null && jn.get("token")
                        .asText().isNotEmpty() && jn.get("token").asText() != "null"
                ) {
                    hasGappsToken = true
                    app.updateGAppsTokenPicker(true)
                }
                if (!hasGappsToken) {
                    app.updateGAppsTokenPicker(false)
                }
                val activity: Activity? = activity
                if (activity is EditDraftScheduledPostActivity) {
                    activity.addAttachmentBottomSheet()
                }
            }
            426 -> {
                // The progress dialog is closed before the permission check, so it goes away
                // whether the attach succeeds or fails.
                if (mDriveProgressDialog != null) {
                    mDriveProgressDialog!!.dismiss()
                    mDriveProgressDialog = null
                }
                val jn = response.data as JsonNode
                if (jn.has("is_permitted_to_share") && jn["is_permitted_to_share"].asBoolean()) {
                    val instructionModel = InstructionModel()
                    instructionModel.fileMime = "gdrive"
                    // With no Drive file held, the attachment is added without a googleDriveModel.
                    if (mGoogleDriveModel != null) {
                        instructionModel.googleDriveModel =
                            GoogleDriveModel.newInstance(mGoogleDriveModel)
                    }
                    attachmentBottomSheetListener?.onAttachmentBottomSheet(5)
                    addAttachmentPostList.add(instructionModel)
                    setUpRecyclerViewForListingAttachment()
                } else {
                    Toast.makeText(
                        activity,
                        "Unable to attach attachment",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            427 -> {
                val jn = response.data as JsonNode
                if (jn.has("client_id")) {
                    val clientId = jn.get("client_id").asText()
                    app.updateOneDriveClientId(clientId)
                }
                if (jn.has("is_enable")) {
                    app.updateOneDriveEnabled(jn.get("is_enable").asBoolean())
                }
                val activity: Activity? = activity
                if (activity is EditDraftScheduledPostActivity) {
                    activity.addAttachmentBottomSheet()
                }
            }
            428 -> callGDriveApi()
            // A cast or mapping failure is only logged, so a bad preview adds no attachment and
            // shows no message.
            422 -> try {
                val data = response.data as JsonNode
                val previewLinkModel = ObjectMapper().treeToValue(data, PreviewLinkModel::class.java)
                val instructionModel = InstructionModel()
                instructionModel.fileMime = "link"
                instructionModel.previewLinkModel = previewLinkModel
                addAttachmentPostList.add(instructionModel)
                setUpRecyclerViewForListingAttachment()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun createImageFile(): File {
        // createTempFile adds its own unique digits after the prefix, so two calls in the same
        // second still get different files.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        // getExternalFilesDir can return null; createTempFile then falls back to the default
        // temporary directory.
        val storageDir: File? = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            imageFileName,
            ".jpg",
            storageDir
        )
        // Here imageUri holds a plain file path, while buildCameraImageUri stores a URI string in
        // the same field.
        imageUri = image.absolutePath
        return image
    }

    fun openGalleryIntent() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/* video/*"
        galleryActivityResultLauncher.launch(intent)
    }

    fun openCameraIntent() {
        // Without camera permission this returns silently; no permission request is made here.
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The output URI is built only when a camera app exists, so imageUri is not overwritten
        // when nothing can be launched.
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, buildCameraImageUri())
            takePictureActivityResultLauncher.launch(intent)
        }
    }

    private fun buildCameraImageUri(): Uri {
        // The URI is kept as a string in imageUri so it can be read after the capture returns, and
        // it is converted back for the intent.
        imageUri = Utils.getImageUri(requireActivity()).toString()
        return imageUri!!.toUri()
    }

    fun openVideoIntent() {
        val videoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Utils.getVideoUri(requireActivity()))
        videoActivityResultLauncher.launch(videoIntent)
    }

    fun openGoogleDriveIntent() {
        val intentGoogleDrive = Intent(
            activity,
            GdriveFilePickerActivity::class.java
        )
        gDriveActivityResultLauncher.launch(intentGoogleDrive)
    }

    fun openOneDriveIntent() {
        val intentOneDrive = Intent(
            activity,
            OneDrivePickerActivity::class.java
        )
        oneDriveActivityResultLauncher.launch(intentOneDrive)
    }

    fun openFileIntent() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "audio/*"
        // EXTRA_MIME_TYPES widens the single type to any application or audio document.
        intent.putExtra(
            Intent.EXTRA_MIME_TYPES,
            arrayOf("application/*", "audio/*")
        )
        // EXTRA_LOCAL_ONLY limits the picker to documents already on the device.
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        fileActivityResultLauncher.launch(intent)
    }

    fun audioRecordSetUp() {
        val postAudioRecorder =
            childFragmentManager.findFragmentByTag(
                AUDIO_RECORDER_TAG_FRAGMENT
            )
        // The tag lookup keeps repeated calls from stacking a second recorder in the container.
        if (postAudioRecorder == null) {
            childFragmentManager.beginTransaction()
                .add(
                    R.id.audio_container_fragment,
                    PostAudioRecorderFragment(),
                    AUDIO_RECORDER_TAG_FRAGMENT
                )
                .commit()
        }
        attachmentBottomSheetListener?.onAttachmentBottomSheet(5)
        // The container is shown right away, even though the commit above runs asynchronously.
        val audioContainerFragment = view?.findViewById<FrameLayout>(R.id.audio_container_fragment)
        audioContainerFragment?.visibility = View.VISIBLE
    }

    /**
     * Host callback that receives an integer code for the bottom sheet; this fragment always sends
     * 5.
     */
    interface AttachmentBottomSheetListener {
        fun onAttachmentBottomSheet(bottomSheet: Int)
    }
}
