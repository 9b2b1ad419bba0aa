package com.elvalix.android.app.fragments

import android.app.ProgressDialog
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.ReshareActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.MentionAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.architecture.entity.NewsfeedEntity
import com.elvalix.android.app.architecture.viewmodel.NewsFeedViewModel
import com.elvalix.android.app.models.GoogleDriveModel
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.models.Mentions
import com.elvalix.android.app.models.PostHashTagModel
import com.elvalix.android.app.models.PreviewLinkModel
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.views.ChipView.ChipDataSource
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor
import java.util.ArrayList

/**
 * The reshare screen's fragment. It handles mention and hashtag suggestions, cloud and link
 * attachments, and the server replies for them.
 */
class ReshareFragment : Fragment(),
        CreatePostAttachmentAdapter.ItemAttachmentListener, PostAudioRecorderFragment.CloseAudioRecorderListener,
        ARE_Style_At.InitiateTagsApiListener, PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener,
        Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener,
        ChipDataSource.SelectionObserver, PostAudioRecorderFragment.AudioRecordingStoppedListener {

    private lateinit var app: App
    private lateinit var mentionList: MutableList<Mentions>
    private lateinit var hashTagContainer: LinearLayout
    private lateinit var hashTagAdapter: PostHashTagAdapter
    private var popupWindow: PopupWindow? = null
    private var progressContainer: LinearLayout? = null
    private lateinit var mentionAdapter: MentionAdapter
    private lateinit var helper: ServiceHelper
    private var mDriveProgressDialog: ProgressDialog? = null
    private var mGoogleDriveModel: GoogleDriveModel? = null
    private lateinit var edRichText: AREditText
    private lateinit var attachmentBottomSheetListener: AttachmentBottomSheetListener
    private lateinit var lifeCycleObserver: Observer<NewsfeedEntity>
    private var newsFeedViewModel: NewsFeedViewModel? = null
    private val addAttachmentPostList = ArrayList<InstructionModel>()
    private var mListHashTag: MutableList<PostHashTagModel> = mutableListOf()

    private var imageUri: String? = null



    interface AttachmentBottomSheetListener {
        fun onAttachmentBottomSheet(bottomSheet: Int)
    }


    private fun showMentionPopup() {
        // The popup is built once and reused. Later calls only position and show it.
        if (popupWindow == null) {
            popupWindow = PopupWindow(requireActivity())
            val view = LayoutInflater.from(requireActivity()).inflate(R.layout.mention_popup_layout, null)
            val mentionRecyclerView = view.findViewById<RecyclerView>(R.id.mention_recyclerview)
            progressContainer = view.findViewById<LinearLayout>(R.id.progress_container)
            mentionRecyclerView.layoutManager = LinearLayoutManager(requireActivity())
            mentionRecyclerView.adapter = mentionAdapter
            popupWindow?.contentView = view
            popupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            popupWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            popupWindow?.animationStyle = R.style.popup_window_animation
            popupWindow?.elevation = Utils.convertDpToPx(requireActivity(), 4).toFloat()
            popupWindow?.setBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.rounded_snow_background))
        }

        // A popup that is already showing is not moved to the new cursor position.
        if (popupWindow?.isShowing == false) {
            // Anchor the popup at the cursor's position inside the editor
            val selectionStart = edRichText.selectionStart
            // This needs the editor to have been laid out, because its Layout is null before the
            // first layout pass.
            val textLayout = edRichText.layout
            val line = textLayout.getLineForOffset(selectionStart)
            val baseline = textLayout.getLineBaseline(line)
            val ascent = textLayout.getLineAscent(line)
            // This is the cursor's horizontal offset within the editor, used as the x offset from
            // the editor's anchor.
            val x = textLayout.getPrimaryHorizontal(selectionStart)
            // getLineAscent is negative, so this y is the top of the cursor's line. For example,
            // baseline 60 and ascent -16 give y = 44.
            val y = baseline + ascent
            popupWindow?.showAsDropDown(edRichText, x.toInt(), y, Gravity.BOTTOM)
        }
    }

    private fun callGDriveApi() {
        helper.getGAppsConfigSettings()
        helper.getGAppsTokenPicker()
    }

    /**
     * Parse errors from treeToValue in the hashtag and mention branches propagate to the caller. A
     * payload of the wrong node type fails its cast.
     */
    @Throws(JsonProcessingException::class)
    fun onEventMainThread(eventResponse: Contract.EventResponse) {
        // The event is dispatched on the response command id. Ids not listed here are ignored.
        when (eventResponse.cmd) {
            // Hashtag search results
            39 -> {
                val arrayNode = eventResponse.data as ArrayNode

                // Parsed tags are appended to mListHashTag. The container is shown whenever that
                // list is non-empty.
                for (jsonNode in arrayNode.elements()) {
                    val hashTagModel = App.objectMapper.treeToValue(jsonNode, PostHashTagModel::class.java)
                    mListHashTag.add(hashTagModel)
                }
                if (mListHashTag.isNotEmpty()) {
                    hashTagContainer.visibility = View.VISIBLE
                } else {
                    hashTagContainer.visibility = View.GONE
                }
                hashTagAdapter.notifyDataSetChanged()
            }
            // Mention search results
            423 -> {
                // Mention results are dropped unless the popup is currently showing. Focus returns
                // to the editor either way.
                if (popupWindow != null && popupWindow!!.isShowing) {
                    val searchResult: MutableList<Mentions> = ArrayList()
                    val jsonNode = eventResponse.data as JsonNode
                    // Results are merged in a fixed order: lessons_pages, then assessments, then
                    // users. A missing key is skipped.
                    if (jsonNode.has("lessons_pages")) {
                        var rootNode: JsonNode
                        val lessonsArray = jsonNode["lessons_pages"]
                        val lessonsarrayIter = lessonsArray.iterator()
                        while (lessonsarrayIter.hasNext()) {
                            rootNode = lessonsarrayIter.next()
                            val mention = App.objectMapper.treeToValue(rootNode, Mentions::class.java)
                            searchResult.add(mention)
                        }

                    }
                    if (jsonNode.has("assessments")) {
                        var rootNode: JsonNode
                        val assessmentArray = jsonNode["assessments"]
                        val assessmentArrayIter = assessmentArray.iterator()
                        while (assessmentArrayIter.hasNext()) {
                            rootNode = assessmentArrayIter.next()
                            val mention = App.objectMapper.treeToValue(rootNode, Mentions::class.java)
                            searchResult.add(mention)
                        }
                    }
                    if (jsonNode.has("users")) {
                        var rootNode: JsonNode
                        val usersArray = jsonNode["users"]
                        val usersArrayIter = usersArray.iterator()
                        while (usersArrayIter.hasNext()) {
                            rootNode = usersArrayIter.next()
                            val mention = App.objectMapper.treeToValue(rootNode, Mentions::class.java)
                            searchResult.add(mention)
                        }
                    }

                    // An empty result leaves the previous mention list in place instead of
                    // clearing it.
                    if (searchResult.isNotEmpty()) {
                        mentionList.clear()
                        mentionList.addAll(searchResult)
                        mentionAdapter.notifyDataSetChanged()
                    }
                    mentionAdapter.notifyDataSetChanged()
                    if (progressContainer != null) progressContainer?.visibility = View.GONE
                }
                edRichText.requestFocus()
            }

            // Google Apps picker configuration
            424 -> {
                val jsonNode = eventResponse.data as JsonNode
                if (jsonNode.has("gpicker_configurations") && jsonNode["gpicker_configurations"].has("allow_gpicker_attach")) {
                    // The picker is enabled only when allow_gpicker_attach is exactly 1. Any other
                    // value, or a missing key, stores false.
                    val isGdriveEnabled = jsonNode["gpicker_configurations"]["allow_gpicker_attach"].asInt() == 1
                    app.updateGAppsConfigSettings(isGdriveEnabled)
                } else {
                    app.updateGAppsConfigSettings(false)
                }
                // The attachment sheet is rebuilt only when the host is ReshareActivity. Any other
                // host ignores this reply.
                val fragment = activity
                if (fragment is ReshareActivity) {
                    fragment.addAttachmentBottomSheet()
                }
            }
            // Google Apps picker token
            425 -> {
                val jsonNode = eventResponse.data as JsonNode
                // The token counts only when it is non-empty and not the text "null". Jackson's
                // asText() on a JSON null node returns "null", so a null token would otherwise
                // pass.
                val isTokenPresent = if (jsonNode.has("token") && jsonNode["token"] != null) {
                    val token = jsonNode["token"].asText()
                    token.isNotEmpty() && jsonNode["token"].asText() != "null"
                } else
                    false
                app.updateGAppsTokenPicker(isTokenPresent)
                val fragment = activity
                if (fragment is ReshareActivity) {
                    fragment.addAttachmentBottomSheet()
                }
            }
            // OneDrive configuration
            427 -> {
                val jsonNode = eventResponse.data as JsonNode
                // A missing client_id or is_enable key leaves the value stored earlier in App as
                // it was.
                if (jsonNode.has("client_id")) {
                    val oneDriveClientId = jsonNode["client_id"].asText()
                    app.updateOneDriveClientId(oneDriveClientId)
                }
                if (jsonNode.has("is_enable")) {
                    val isOneDriveConfigEnabled = jsonNode["is_enable"].asBoolean()
                    app.updateOneDriveEnabled(isOneDriveConfigEnabled)
                }
                val fragment = activity
                if (fragment is ReshareActivity) {
                    fragment.addAttachmentBottomSheet()
                }
            }
            // Google Drive share permission check
            426 -> {
                // The dialog is closed and released before the permission check, so it goes away
                // on both success and refusal.
                if (mDriveProgressDialog != null) mDriveProgressDialog?.dismiss()
                mDriveProgressDialog = null
                val resultNode = eventResponse.data as JsonNode
                // Without is_permitted_to_share set to true, nothing is added and a toast is
                // shown.
                if (resultNode.has("is_permitted_to_share") && resultNode["is_permitted_to_share"].asBoolean()) {
                    val instructionModel = InstructionModel()
                    instructionModel.fileMime = "gdrive"
                    if (mGoogleDriveModel != null) {
                        val cloneGdriveModel = GoogleDriveModel.newInstance(mGoogleDriveModel)
                        instructionModel.googleDriveModel = cloneGdriveModel
                    }
                    attachmentBottomSheetListener.onAttachmentBottomSheet(5)
                    addAttachmentPostList.add(instructionModel)
                    setUpRecyclerViewForListingAttachment()
                } else Toast.makeText(requireActivity(), "Unable to attach attachment", Toast.LENGTH_LONG).show()
            }

            // Link preview result
            422 -> {
                if (mDriveProgressDialog != null) mDriveProgressDialog?.dismiss()
                val mapper = ObjectMapper()
                // A parse failure is only logged, and the attachment list stays unchanged.
                try {
                    val previewModel = mapper.treeToValue(eventResponse.data as JsonNode, PreviewLinkModel::class.java)
                    val instructionModel = InstructionModel()
                    instructionModel.fileMime = "link"
                    instructionModel.previewLinkModel = previewModel
                    addAttachmentPostList.add(instructionModel)
                    setUpRecyclerViewForListingAttachment()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            23 -> {
                if (newsFeedViewModel?.thoughtData != null)
                    // The observer is bound to the activity's lifecycle, not the fragment's, so it
                    // stays registered until the activity is destroyed.
                    newsFeedViewModel?.thoughtData?.observe(requireActivity(), lifeCycleObserver)

            }
            // This requests both the G Apps configuration and the picker token.
            428 -> callGDriveApi()
        }
    }

    /**
     * The generated URI is also kept as a string in imageUri before being returned.
     */
    private fun getImageUri(): Uri {
        imageUri = Utils.getImageUri(requireActivity()).toString()
        return Uri.parse(imageUri)
    }


}
