package com.elvalix.android.app.fragments

import android.Manifest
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
import androidx.fragment.app.Fragment
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.EditPostActivity
import com.elvalix.android.app.activity.GdriveFilePickerActivity
import com.elvalix.android.app.activity.MaterialAttachmentActivity
import com.elvalix.android.app.activity.OneDrivePickerActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.MentionAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.models.GoogleDriveModel
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.models.Mentions
import com.elvalix.android.app.models.PostHashTagModel
import com.elvalix.android.app.models.PreviewLinkModel
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Excerpt of EditPostFragment: handles incoming server events, launches the
 * attachment pickers and camera/video capture, and sets up the audio recorder.
 * Members declared in other parts of the class that this part uses:
 *
 * private val AUDIO_RECORDER_TAG_FRAGMENT: String
 * private fun callGDriveApi()
 * fun addFile(s: String, attachment: Contract.Attachment? = null, b: Boolean? = null, s1: String? = null)
 * fun setUpRecyclerViewForListingAttachment()
 */
class EditPostFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener,
    Are_Style_RemoveFormat.RemoveFormatListener, Are_Style_CloseEditor.CloseEditorListener,
    ARE_Style_Link.AddLinkListener,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {

    private lateinit var edRichText: AREditText // Rich text editor
    private var progressContainer: LinearLayout? = null

    private var popupWindow: PopupWindow? = null
    private var mentionList: MutableList<Mentions> = ArrayList()
    private lateinit var mentionAdapter: MentionAdapter
    private lateinit var app: App

    private lateinit var hashTagAdapter: PostHashTagAdapter
    private lateinit var hashTagContainer: LinearLayout
    private var mListHashTag = mutableListOf<PostHashTagModel>()
    private val mSelectedClassroom = arrayListOf<Classroom>()
    private val addAttachmentPostList = ArrayList<InstructionModel>()

    private var mDriveProgressDialog: ProgressDialog? = null
    private var mGoogleDriveModel: GoogleDriveModel? = null

    var imageUri: String? = null
    var videoUri: Uri? = null

    private lateinit var fileActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var gDriveActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var galleryActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var materialActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var oneDriveActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var takePictureActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var videoActivityResultLauncher: ActivityResultLauncher<Intent>

    interface AttachmentBottomSheetListener {
        fun onAttachmentBottomSheet(bottomSheet: Int)
    }

    private var attachmentBottomSheetListener: AttachmentBottomSheetListener? = null

    /**
     * Each branch casts response.data to the JSON shape its command expects; only the 422 branch
     * catches failures while reading its payload.
     */
    fun onEventMainThread(response: Contract.EventResponse) {
        when (response.cmd) {
            422 -> {
                val objectMapper = ObjectMapper()
                try {
                    val previewLink: JsonNode = response.data as JsonNode
                    val previewLinkModel =
                        objectMapper.treeToValue(previewLink, PreviewLinkModel::class.java)
                    val previewLinkItem = InstructionModel()
                    // The "link" mime marks this attachment as a link preview rather than a file.
                    previewLinkItem.fileMime = "link"
                    previewLinkItem.previewLinkModel = previewLinkModel
                    addAttachmentPostList.add(previewLinkItem)
                    setUpRecyclerViewForListingAttachment()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Mention suggestions
            423 -> {
                // Suggestions are applied only while the mention popup is showing; a response that
                // arrives after the popup closes is dropped.
                if (popupWindow != null) {
                    if (popupWindow!!.isShowing) {
                        // Lessons and pages are added first, then assessments, then users, so the
                        // list keeps that grouping order.
                        val mentionsList = arrayListOf<Mentions>()
                        val jsonNode = response.data as JsonNode
                        if (jsonNode.has("lessons_pages")) {
                            val node = jsonNode.get("lessons_pages")
                            for (node1 in node) {
                                val mention =
                                    App.objectMapper.treeToValue(node1, Mentions::class.java)
                                mentionsList.add(mention)
                            }
                        }
                        if (jsonNode.has("assessments")) {
                            val node = jsonNode.get("assessments")
                            for (node1 in node) {
                                val mention =
                                    App.objectMapper.treeToValue(node1, Mentions::class.java)
                                mentionsList.add(mention)
                            }
                        }
                        if (jsonNode.has("users")) {
                            val node = jsonNode.get("users")
                            for (node1 in node) {
                                val mention =
                                    App.objectMapper.treeToValue(node1, Mentions::class.java)
                                mentionsList.add(mention)
                            }
                        }
                        // An empty response keeps the previous suggestions on screen instead of
                        // clearing them.
                        if (mentionsList.isNotEmpty()) {
                            mentionList.clear()
                            mentionList.addAll(mentionsList)
                            mentionAdapter.notifyDataSetChanged()
                        }
                        mentionAdapter.notifyDataSetChanged()
                        progressContainer?.visibility = View.GONE
                    }
                }
                // This runs whether or not the popup is showing, so focus goes back to the editor
                // after every mention response.
                edRichText.requestFocus()
            }
            // Google picker configuration
            424 -> {
                val objectNode = response.data as JsonNode
                var isEnabledAllowGApi = false
                // The Google picker is enabled only when allow_gpicker_attach equals 1; a missing
                // block or key stores false.
                if (objectNode.has("gpicker_configurations") && objectNode.get("gpicker_configurations")
                        .has("allow_gpicker_attach")
                ) {
                    isEnabledAllowGApi =
                        objectNode.get("gpicker_configurations")
                            .get("allow_gpicker_attach").asInt() == 1
                    app.updateGAppsConfigSettings(isEnabledAllowGApi)
                } else {
                    app.updateGAppsConfigSettings(false)
                }
                // The attachment bottom sheet is rebuilt after each configuration update so it
                // reflects the new value; this is skipped when another activity hosts the
                // fragment.
                if (activity is EditPostActivity) {
                    (activity as EditPostActivity).addAttachmentBottomSheet()
                }

            }
            // Google Drive picker token
            425 -> {
                val objectNode = response.data as JsonNode
                // A token counts as present only if its text is non-empty and not the literal
                // "null", which is what asText() gives for a JSON null node.
                if (objectNode.has("token") && objectNode.get("token") != null && !objectNode.get("token")
                        .asText()
                        .isNullOrEmpty() && objectNode.get("token").asText() != "null"
                ) {
                    app.updateGAppsTokenPicker(true)
                } else {
                    app.updateGAppsTokenPicker(false)
                }
                if (activity is EditPostActivity) {
                    (activity as EditPostActivity).addAttachmentBottomSheet()
                }
            }
            // Google Drive share permission
            426 -> {
                // The progress dialog closes before the result is checked, so it goes away on both
                // a permitted and a refused share.
                mDriveProgressDialog?.dismiss()
                mDriveProgressDialog = null
                val objectNode = response.data as JsonNode
                if (objectNode.has("is_permitted_to_share") && objectNode.get("is_permitted_to_share")
                        .asBoolean()
                ) {
                    val mModel = InstructionModel()
                    mModel.fileMime = "gdrive"
                    // If no drive file is held, the item is still added, but without a
                    // googleDriveModel.
                    mGoogleDriveModel?.let {
                        mModel.googleDriveModel =
                            GoogleDriveModel.newInstance(it)
                    }
                    attachmentBottomSheetListener?.onAttachmentBottomSheet(5)
                    addAttachmentPostList.add(mModel)
                    setUpRecyclerViewForListingAttachment()
                } else {
                    Toast.makeText(activity, "Unable to attach attachment", Toast.LENGTH_LONG)
                        .show()
                }
            }
            // OneDrive configuration
            427 -> {
                val responseData = response.data as JsonNode
                // Each OneDrive setting is updated only when its key is present; a missing key
                // leaves that setting untouched.
                if (responseData.has("client_id")) {
                    val oneDriveClientId = responseData.get("client_id").asText()
                    app.updateOneDriveClientId(oneDriveClientId)
                }
                if (responseData.has("is_enable")) {
                    app.updateOneDriveEnabled(responseData.get("is_enable").asBoolean())
                }
                if (activity is EditPostActivity) {
                    (activity as EditPostActivity).addAttachmentBottomSheet()
                }
            }
            428 -> {
                callGDriveApi()
            }
            39 -> {
                val responseArray = response.data as ArrayNode
                for (objectNode in responseArray.elements()) {
                    val postHashTagModel =
                        App.objectMapper.treeToValue(objectNode, PostHashTagModel::class.java)
                    // New tags are appended to the existing list without clearing it, so repeated
                    // responses add to what is already there.
                    mListHashTag.add(postHashTagModel)
                }
                // The container is visible only while at least one tag is listed.
                if (mListHashTag.isNotEmpty()) {
                    hashTagContainer.visibility = View.VISIBLE
                } else {
                    hashTagContainer.visibility = View.GONE
                }
                hashTagAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * The file name is "JPEG_" plus a yyyyMMdd_HHmmss stamp plus "_", then a random part and
     * ".jpg" added by createTempFile. As a side effect, imageUri is set to the absolute path.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String =
            SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // This is null when external storage is unavailable, and createTempFile then uses the
        // default temporary directory.
        val storageDir: File? =
            requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
            "JPEG_${timeStamp}_", /* prefix */
            ".jpg", /* suffix */
            storageDir /* directory */
        ).apply {
            imageUri = absolutePath
        }
    }


    fun openGalleryIntent() {
        val galleryIntent = Intent(Intent.ACTION_GET_CONTENT)
        galleryIntent.type = "image/* video/*"
        galleryActivityResultLauncher.launch(galleryIntent)
    }

    fun openCameraIntent() {
        // Without the camera permission this returns silently; nothing here asks for the
        // permission.
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        val pictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Launching is skipped when no app can capture images, which avoids
        // ActivityNotFoundException.
        if (pictureIntent.resolveActivity(requireActivity().packageManager) != null) {
            val photourl = createImageUri()
            pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photourl)
            takePictureActivityResultLauncher.launch(pictureIntent)
        }
    }

    /**
     * The capture target is kept in imageUri as text and also returned as a Uri for EXTRA_OUTPUT.
     */
    private fun createImageUri(): Uri {
        imageUri = Utils.getImageUri(requireActivity()).toString()
        return Uri.parse(imageUri)
    }

    fun openVideoIntent() {
        val takeVideoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        takeVideoIntent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            Utils.getVideoUri(requireActivity())
        )
        videoActivityResultLauncher.launch(takeVideoIntent)
    }

    fun openGoogleDriveIntent() {
        val intent = Intent(activity, GdriveFilePickerActivity::class.java)
        gDriveActivityResultLauncher.launch(intent)
    }

    fun openOneDriveIntent() {
        val intent = Intent(activity, OneDrivePickerActivity::class.java)
        oneDriveActivityResultLauncher.launch(intent)
    }

    fun openFileIntent() {
        var mimeTypes: Array<String>
        val intent: Intent
        intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "audio/*"
        mimeTypes = arrayOf("application/*", "audio/*")
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        fileActivityResultLauncher.launch(intent)
    }

    fun audioRecordSetUp() {
        // The recorder is added only once and found by its tag on later calls, so repeated calls
        // do not stack recorders.
        if (childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) == null) {
            childFragmentManager.beginTransaction().add(
                R.id.audio_container_fragment,
                PostAudioRecorderFragment(),
                AUDIO_RECORDER_TAG_FRAGMENT
            ).commit()
        }
        attachmentBottomSheetListener?.onAttachmentBottomSheet(5)
        // view is null before the fragment's view is created, and in that case the container stays
        // as it was.
        val container = view?.findViewById<FrameLayout>(R.id.audio_container_fragment)
        container?.visibility =
            View.VISIBLE
    }

    fun openMaterialPicker() {
        val intent = Intent(activity, MaterialAttachmentActivity::class.java)
        // The classroom list is passed only when it is non-empty; otherwise the picker gets no
        // such extra.
        if (mSelectedClassroom.isNotEmpty()) {
            intent.putExtra(
                MaterialAttachmentActivity.SELECTED_CLASSROOM_KEY,
                mSelectedClassroom
            )
        }
        materialActivityResultLauncher.launch(intent)
    }

    /**
     * Any exception from addFile is shown as a short toast instead of propagating.
     */
    private fun processFileFromCamera(uri: String?) {
        try {
            addFile(uri.toString(), null, null)
        } catch (e: Exception) {
            ViewUtils.showToast(
                Toast.makeText(
                    activity,
                    getString(R.string.unable_to_access_file),
                    Toast.LENGTH_SHORT
                ), 1
            )
        }
    }
}
