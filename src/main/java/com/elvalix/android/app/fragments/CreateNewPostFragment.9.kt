package com.elvalix.android.app.fragments

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.MentionAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.models.GoogleDriveModel
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.models.Mentions
import com.elvalix.android.app.models.PostHashTagModel
import com.elvalix.android.app.models.PreviewLinkModel
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.views.ChipView.ChipDataSource
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor

class CreateNewPostFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener, Are_Style_CloseEditor.CloseEditorListener,
    ARE_Style_Link.AddLinkListener, ChipDataSource.SelectionObserver, PostAudioRecorderFragment.AudioRecordingStoppedListener {

    private lateinit var app: App
    private val addAttachmentPostList: ArrayList<InstructionModel>

    private lateinit var edRichText: AREditText

    private lateinit var attachmentBottomSheetListener: AttachmentBottomSheetListener
    private var popupWindow: PopupWindow? = null

    private var mentionList: MutableList<Mentions>
    private var progressContainer: LinearLayout? = null

    private lateinit var mentionAdapter: MentionAdapter
    private lateinit var hashTagAdapter: PostHashTagAdapter
    private lateinit var hashTagContainer: LinearLayout
    private var mListHashTag: MutableList<PostHashTagModel> = ArrayList()

    private var mDriveProgressDialog: ProgressDialog? = null


    private var mGoogleDriveModel: GoogleDriveModel? = null

    private var imageUri: String? = null

    private lateinit var galleryActivityResultLauncher: ActivityResultLauncher<Intent>

    /**
     * Receives an integer code telling the host which bottom sheet to act on; 5 is sent after a
     * Drive file is attached.
     */
    interface AttachmentBottomSheetListener {
        fun onAttachmentBottomSheet(bottomSheet: Int)
    }


    /**
     * Both lists are created here because their declarations have no initializer. They are never
     * reassigned elsewhere in this class.
     */
    init {
        addAttachmentPostList = ArrayList()
        mentionList = ArrayList()
    }

    // Handles server responses, dispatched by their command id.
    @Throws(JsonProcessingException::class)
    fun onEventMainThread(response: Contract.EventResponse) {
        when (response.cmd) {
            39 -> {
                val list: MutableList<PostHashTagModel> = ArrayList()
                var arrayNode: ArrayNode = response.data as ArrayNode

                for (n in arrayNode.elements()) {
                    var userNode = App.objectMapper.treeToValue(n, PostHashTagModel::class.java)
                    list.add(userNode)
                }
                // Results are appended to whatever is already in mListHashTag, so the container
                // stays visible once any tag has arrived.
                mListHashTag.addAll(list)
                if (mListHashTag.isNotEmpty()) {
                    hashTagContainer.visibility = View.VISIBLE
                } else {
                    hashTagContainer.visibility = View.GONE
                }
                hashTagAdapter.notifyDataSetChanged()
            }

            422 -> {
                // Dismissed before parsing, so a malformed preview still closes the dialog. Parse
                // failures are only printed and add no attachment.
                mDriveProgressDialog?.dismiss()
                val mapper = ObjectMapper()
                try {
                    val objectNode = response.data as JsonNode
                    val previewLinkModel = mapper.treeToValue(objectNode, PreviewLinkModel::class.java)

                    val instructionModel = InstructionModel()

                    instructionModel.fileMime = "link"
                    instructionModel.previewLinkModel = previewLinkModel

                    addAttachmentPostList.add(instructionModel)
                    setUpRecyclerViewForListingAttachment()


                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            423 -> {
                // Mention results are applied only while the suggestion popup is showing;
                // otherwise the response is dropped, but focus still returns to the editor below.
                if (popupWindow != null && popupWindow!!.isShowing) {
                    val userNode = response.data as JsonNode
                    val list: MutableList<Mentions> = ArrayList()

                    // Suggestions are listed in a fixed order: lessons and pages, then
                    // assessments, then users. A missing key just contributes nothing.
                    if (userNode.has("lessons_pages")) {
                        val embNode = userNode["lessons_pages"]
                        val resultSet = embNode.iterator()
                        while (resultSet.hasNext()) {
                            val resultNode = resultSet.next()
                            val con = App.objectMapper.treeToValue(
                                resultNode,
                                Mentions::class.java
                            )
                            list.add(con)
                        }
                    }

                    if (userNode.has("assessments")) {
                        val embNode = userNode["assessments"]
                        val resultSet = embNode.iterator()
                        while (resultSet.hasNext()) {
                            val resultNode = resultSet.next()
                            val con = App.objectMapper.treeToValue(
                                resultNode,
                                Mentions::class.java
                            )
                            list.add(con)
                        }
                    }

                    if (userNode.has("users")) {
                        val embNode = userNode["users"]
                        val resultSet = embNode.iterator()
                        while (resultSet.hasNext()) {
                            val resultNode = resultSet.next()
                            val con = App.objectMapper.treeToValue(
                                resultNode,
                                Mentions::class.java
                            )
                            list.add(con)
                        }
                    }

                    // An empty result keeps the previous suggestions instead of clearing them.
                    if (list.isNotEmpty()) {
                        mentionList.clear()
                        mentionList.addAll(list)
                        mentionAdapter.notifyDataSetChanged()
                    }

                    // Runs even when nothing new arrived, so the progress row is hidden on every
                    // shown response.
                    mentionAdapter.notifyDataSetChanged()
                    progressContainer?.visibility = View.GONE
                }
                edRichText.requestFocus()
            }
            424 -> {
                val jsonNode = response.data as JsonNode
                // A missing configuration block or flag is treated as disabled; only the value 1
                // enables the picker.
                if (jsonNode.has("gpicker_configurations") && jsonNode["gpicker_configurations"].has(
                        "allow_gpicker_attach"
                    )
                ) {
                    val isGPickerEnabled =
                        jsonNode["gpicker_configurations"]["allow_gpicker_attach"].asInt() == 1
                    app.updateGAppsConfigSettings(isGPickerEnabled)
                } else {
                    app.updateGAppsConfigSettings(false)
                }

                // The bottom sheet is rebuilt after each settings response so it reflects the
                // updated flags. This only happens when the host is CreateNewPostActivity.
                if (activity is CreateNewPostActivity) {
                    (activity as CreateNewPostActivity).addAttachmentBottomSheet()
                }
            }
            425 -> {
                val jsonNode = response.data as JsonNode

                // Jackson's asText() on a JSON null gives the text "null", so that value counts as
                // no token, as do a missing or empty token.
                if (jsonNode.has("token") && jsonNode["token"] != null && !jsonNode["token"].asText()
                        .isNullOrEmpty() && jsonNode["token"].asText() != "null"
                ) {
                    app.updateGAppsTokenPicker(true)
                } else {
                    app.updateGAppsTokenPicker(false)
                }

                if (activity is CreateNewPostActivity) {
                    (activity as CreateNewPostActivity).addAttachmentBottomSheet()
                }
            }
            427 -> {
                val objectNode = response.data as JsonNode

                // Absent keys leave the previously stored OneDrive settings untouched.
                if (objectNode.has("client_id")) {
                    val clientId = objectNode["client_id"].asText()
                    app.updateOneDriveClientId(clientId)
                }

                if (objectNode.has("is_enable")) {
                    val isEnabled = objectNode["is_enable"].asBoolean()
                    app.updateOneDriveEnabled(isEnabled)
                }

                if (activity is CreateNewPostActivity) {
                    (activity as CreateNewPostActivity).addAttachmentBottomSheet()
                }
            }
            428 -> {
                // This response only triggers the Drive request; attaching happens when 426
                // arrives.
                callGDriveApi()
            }
            426 -> {
                mDriveProgressDialog?.dismiss()
                // Cleared so a later dismiss on this field does nothing.
                mDriveProgressDialog = null

                val instructionModel = InstructionModel()
                instructionModel.fileMime = "gdrive"

                // If no Drive model is held, the attachment is still added, with only its "gdrive"
                // type set.
                mGoogleDriveModel?.let { instructionModel.googleDriveModel = GoogleDriveModel.newInstance(it) }

                // The bottom sheet is signalled with 5 before the attachment is appended and the
                // list redrawn.
                attachmentBottomSheetListener.onAttachmentBottomSheet(5)
                addAttachmentPostList.add(instructionModel)
                setUpRecyclerViewForListingAttachment()
            }
        }
    }

    /**
     * Keeps the string form in imageUri, so the same value can be read again after the picker
     * returns.
     */
    private fun getImageUri(): Uri {
        imageUri = Utils.getImageUri(
            requireActivity() as Context?
        ).toString()
        return Uri.parse(imageUri)
    }

    fun openGalleryIntent() {
        var intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        // Limits results to documents that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.setType("image/*")
        // The base type admits only images; this extra widens the picker to images and videos.
        intent.putExtra("android.intent.extra.MIME_TYPES", arrayOf("image/*", "video/*"))
        galleryActivityResultLauncher.launch(intent)
    }

}
