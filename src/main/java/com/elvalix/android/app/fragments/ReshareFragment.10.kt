package com.elvalix.android.app.fragments

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.architecture.entity.NewsfeedEntity
import com.elvalix.android.app.models.GoogleDriveModel
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.models.Mentions
import com.elvalix.android.app.models.OneDriveModel
import com.elvalix.android.app.models.PreviewLinkModel
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.views.ChipView.ChipDataSource
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor

/**
 * Form for resharing a newsfeed post. It rebuilds the post text, type, poll, homework and
 * attachments from a NewsfeedEntity and passes the result up through UpdateEditPostDataListener.
 */
class ReshareFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener, PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener, PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener, Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener, ChipDataSource.SelectionObserver, PostAudioRecorderFragment.AudioRecordingStoppedListener {

    /**
     * Receives an integer code when the fragment wants the host to change the attachment bottom
     * sheet.
     */
    interface AttachmentBottomSheetListener {
        fun onAttachmentBottomSheet(bottomSheet: Int)
    }

    private var atTag: ARE_ToolItem_At? = null
    private lateinit var attachmentBottomSheetListener: AttachmentBottomSheetListener
    private lateinit var edRichText: AREditText
    private var mPostData: CreateNewPostActivity.NewPostData? = null
    private var postType: Contract.PostType? = null
    private var stopObserving: Boolean = false
    private lateinit var updateEditPostListener: UpdateEditPostDataListener
    /**
     * Both lists receive the same entries while the entity loads.
     */
    private val addPreloadedInitialAttachmentPostList = ArrayList<InstructionModel>()
    private val addPreloadedAttachmentPostList = ArrayList<InstructionModel>()
    private val mSelectedClassroom = ArrayList<Classroom>()

    /**
     * Receives the rebuilt post data, which may be null, after an entity has been loaded.
     */
    interface UpdateEditPostDataListener{
        fun onUpdateEditData(postData: CreateNewPostActivity.NewPostData?)
    }

    // Fills the post form from the shared newsfeed entity and its attachments
    private fun onNewsfeedEntityLoaded(entity: NewsfeedEntity?){

        // Nothing is loaded once observing has stopped or when no entity is available.
        if(stopObserving || entity == null){
            return
        }

        // The editor text and classroom selection are cleared before they are refilled from the
        // entity.
        edRichText.fromHtml("")
        mSelectedClassroom.clear()

        // Existing post data is replaced with a fresh instance, but when mPostData is null it
        // stays null and every mPostData?. write below is skipped.
        if(mPostData != null) {
            mPostData = CreateNewPostActivity.NewPostData()

        }
        var newsfeedText = entity.thought
        val bundle = Bundle()
        bundle.putString("nid", entity.nid.toString())

        // Trailing "<br>" tags are stripped before "<br />" tags, so "Hi<br><br>" becomes "Hi",
        // but "Hi<br><br />" becomes "Hi<br>" because the "<br>" loop has already finished.
        while (newsfeedText.endsWith("<br>")) {
            newsfeedText = newsfeedText.substring(0, newsfeedText.length - 4)
        }
        while (newsfeedText.endsWith("<br />")) {
            newsfeedText = newsfeedText.substring(0, newsfeedText.length - 6)
        }
        mPostData?.postText = newsfeedText
        // "context" holds the mentions and "attachments" holds the homework, poll, media and file
        // data.
        val json = App.objectMapper.readTree(entity.context)
        val jsonNode = App.objectMapper.readTree(entity.attachments)

        if(jsonNode != null) {
            if (jsonNode.has("homework")) {
                if (jsonNode["homework"].has("deadline")) {
                    postType = Contract.PostType.HOMEWORK
                    mPostData?.homework_dueDate = jsonNode["homework"]["deadline"].asLong()
                    // The same deadline value fills both the due date and the due time.
                    mPostData?.homework_dueTime = jsonNode["homework"]["deadline"].asLong()
                }
            }
        }

        if(jsonNode != null) {
            if (jsonNode.has("poll")) {
                if (jsonNode["poll"].has("choices")) {
                    //QUESTION POST
                    if (postType == null)
                        postType = Contract.PostType.QUESTION
                    val options = ArrayList<String>()
                    for (option in jsonNode["poll"]["choices"]) {
                        options.add(option["title"].asText())
                        // Once any choice has more than zero votes the poll is marked not
                        // editable, and later choices no longer change that.
                        if (mPostData!!.isPollEditable()) {
                            if (option.has("num_votes")) {
                                if (option["num_votes"].asInt() > 0)
                                    mPostData?.setPollEditable(false)
                            }
                        }
                    }
                    mPostData?.setPoll_options(options)
                }
                if (jsonNode["poll"].has("poll_type"))
                    // A poll_type of 1 sets multiple choice; any other value sets single choice.
                    mPostData?.setPollMultiplechoice(
                        jsonNode["poll"]["poll_type"].asInt() == 1
                    )
            }
        }

        if(jsonNode != null) {
            if (jsonNode.has("images")) {
                for (image in jsonNode["images"]) {
                    val title = image["title"].asText()
                    val fid = image["fid"].asInt()
                    val href = if (image.has("href")) image["href"].asText() else ""
                    // Jackson's asText on a JSON null returns "null", so that string is treated as
                    // no download URL.
                    val downloadUrl =
                        if (image.has("download") && image["download"].asText() != "null") image["download"].asText() else null
                    val model = InstructionModel()
                    model.fid = fid
                    model.title = title
                    model.href = href
                    model.downloadUrl = downloadUrl
                    model.fileMime = "image"
                    addPreloadedAttachmentPostList.add(model)
                    // The same model instance goes into both lists, so a change to one entry is
                    // visible through both.
                    addPreloadedInitialAttachmentPostList.add(model)
                }
            }
        }

        if(jsonNode != null) {
            if (jsonNode.has("links")) {
                for (link in jsonNode["links"]) {
                    val title = link["title"].asText()
                    val href = link["href"].asText()
                    val thumbnail = link["thumbnail"].asText()
                    val description = link["description"].asText()
                    val model = InstructionModel()
                    val previewLinkModel = PreviewLinkModel()
                    previewLinkModel.link = href
                    previewLinkModel.url = href
                    previewLinkModel.thumbnail = thumbnail
                    previewLinkModel.description = description
                    previewLinkModel.title = title
                    previewLinkModel.href = href
                    model.previewLinkModel = previewLinkModel
                    model.fileMime = "link"
                    addPreloadedAttachmentPostList.add(model)
                    addPreloadedInitialAttachmentPostList.add(model)
                }
            }
        }

        if(jsonNode != null) {
            if (jsonNode.has("videos")) {
                for (video in jsonNode["videos"]) {
                    val title = video["title"].asText()
                    val fid = video["fid"].asInt()
                    // Only the first entry of "thumbnails" is used; it is null when the array is
                    // missing or empty.
                    val thumbnail =
                        if (video.has("thumbnails") && video["thumbnails"].iterator()
                                .hasNext()
                        ) video["thumbnails"].iterator()
                            .next().asText() else null
                    val href = if (video.has("href")) video["href"].asText() else null
                    var href2 = href
                    if (video.has("playable")) {
                        // Video streams are chosen in this order: "application/vnd.apple.mpegurl",
                        // then "vnd.apple.mpegurl", then "mp4", falling back to href when
                        // "playable" holds none of them.
                        href2 =
                            if (video["playable"].has("application/vnd.apple.mpegurl")) video["playable"]["application/vnd.apple.mpegurl"].asText() else if (video["playable"].has(
                                    "vnd.apple.mpegurl"
                                )
                            ) video["playable"]["vnd.apple.mpegurl"].asText() else if (video["playable"].has(
                                    "mp4"
                                )
                            ) video["playable"]["mp4"].asText() else href
                    }
                    val downloadUrl =
                        if (video.has("download") && video["download"].asText() != "null") video["download"].asText() else null
                    val model = InstructionModel()
                    model.fid = fid
                    model.title = title
                    model.href = href2
                    model.downloadUrl = downloadUrl
                    model.thumbnail = thumbnail
                    model.fileMime = "video"
                    addPreloadedAttachmentPostList.add(model)
                    addPreloadedInitialAttachmentPostList.add(model)
                }
            }
        }

        if(jsonNode != null) {
            if (jsonNode.has("audios")) {
                for (audio in jsonNode["audios"]) {
                    val title = audio["title"].asText()
                    val fid = audio["fid"].asInt()
                    val href = if (audio.has("href")) audio["href"].asText() else ""
                    var href2 = href
                    if (audio.has("playable")) {
                        // Audio checks "vnd.apple.mpegurl" before "application/vnd.apple.mpegurl",
                        // the reverse of the video order, then "mpeg", then href.
                        href2 =
                            if (audio["playable"].has("vnd.apple.mpegurl")) audio["playable"]["vnd.apple.mpegurl"].asText() else if (audio["playable"].has(
                                    "application/vnd.apple.mpegurl"
                                )
                            ) audio["playable"]["application/vnd.apple.mpegurl"].asText() else if (audio["playable"].has(
                                    "mpeg"
                                )
                            ) audio["playable"]["mpeg"].asText() else href
                    }
                    val downloadUrl =
                        if (audio.has("download") && audio["download"].asText() != "null") audio["download"].asText() else null
                    val model = InstructionModel()
                    model.fid = fid
                    model.title = title
                    model.href = href2
                    model.downloadUrl = downloadUrl
                    model.fileMime = "audio"
                    addPreloadedAttachmentPostList.add(model)
                    addPreloadedInitialAttachmentPostList.add(model)
                }
            }
        }

        if(jsonNode != null) {
            if (jsonNode.has("files")) {
                for (file in jsonNode["files"]) {
                    val title = file["title"].asText()
                    val fid = file["fid"].asInt()
                    val fileMime = file["filemime"].asText()
                    val documentType = file["document_type"].asText()
                    // The preview prefers "preview", then "href", and is null when both are
                    // absent.
                    val preview = if (file.has("preview")) file["preview"].asText() else if (file.has("href")) file["href"].asText() else null
                    val downloadUrl =
                        if (file.has("download") && file["download"].asText() != "null") file["download"].asText() else null
                    val model = InstructionModel()
                    when (documentType) {
                        "onedrive-simple-document" -> {
                            // Drive documents prefer "href" over the preview value.
                            val preview1 = if (file.has("href")) file["href"].asText() else preview
                            val oneDriveModel = OneDriveModel()
                            oneDriveModel.link = preview1
                            oneDriveModel.mName = title
                            model.fid = fid
                            model.oneDriveModel = oneDriveModel
                            model.fileMime = "onedrive"
                        }
                        "google-simple-document" -> {
                            val preview2 = if (file.has("href")) file["href"].asText() else preview
                            val googleDriveModel = GoogleDriveModel()
                            googleDriveModel.setUrl(preview2)
                            googleDriveModel.setEmbedUrl(preview2)
                            googleDriveModel.setName(title)
                            model.fid = fid
                            model.googleDriveModel = googleDriveModel
                            model.fileMime = "gdrive"
                        }
                        else -> {
                            model.fid = fid
                            model.title = title
                            model.href = preview
                            model.downloadUrl = downloadUrl
                            model.fileMime = "file"
                            // fileExtension receives the raw filemime string.
                            model.fileExtension = fileMime
                        }
                    }
                    addPreloadedAttachmentPostList.add(model)
                    addPreloadedInitialAttachmentPostList.add(model)
                }
            }
        }

        // The attachment list is set up after media and files are parsed, but before the materials
        // from the context are appended.
        setUpRecyclerViewForListingAttachment()

        if(json != null) {
            for (mention in json) {
                // Taxonomy terms and users are skipped; every other context entry becomes a
                // "material" attachment.
                if (!mention.has("entity_type") || mention["entity_type"].asText() != "taxonomy_term") {
                    if (mention["entity_type"].asText() != "user") {
                        val model = InstructionModel()
                        model.fileMime = "material"
                        val material = Mentions()
                        if (mention.has("entity_id"))
                            material.entityId = mention["entity_id"].asInt()
                        if (mention.has("entity_type"))
                            material.entityType = mention["entity_type"].asText()
                        if (mention.has("context_type"))
                            material.contextType = mention["context_type"].asText()
                        if (mention.has("entity")) {
                            if (mention["entity"].has("title"))
                                material.setLabel(mention["entity"]["title"].asText())
                            // The material takes the nid of the shared post, not of the mentioned
                            // entity.
                            material.setNid(entity.nid.toLong())
                            if (mention["entity"].has("cover_image"))
                                material.image = mention["entity"]["cover_image"].asText()
                            if (mention["entity"].has("num_pages"))
                                material.numPages = mention["entity"]["num_pages"].asInt()
                        }
                        model.materialModel = material
                        addPreloadedAttachmentPostList.add(model)
                        addPreloadedInitialAttachmentPostList.add(model)
                    }
                }
            }
        }
        mPostData?.let {
            // Any post type that was not set from homework or poll data defaults to THOUGHT.
            it.postType = postType ?: Contract.PostType.THOUGHT }
        // The listener receives the post data before setUpEditData fills the form.
        updateEditPostListener.onUpdateEditData(mPostData)
        setUpEditData()
        // The tag API listener is attached only after the entity has been loaded.
        atTag?.setUpTagApiListener(this)
    }

    private fun onDueTimePickerClick(view: View){
        showTimePicker(R.id.txt_due_time)
    }

    private fun onScheduleTimePickerClick(view: View){
        showTimePicker(R.id.txt_schedule_time)
    }

    private fun onDueDatePickerClick(view: View){
        showDatePicker(R.id.txt_due_date)
    }

    private fun onScheduleDatePickerClick(view: View){
        showDatePicker(R.id.txt_schedule_date)
    }

    private val AUDIO_RECORDER_TAG_FRAGMENT: String

    fun audioRecordSetUp() {
        // Looking the recorder up by tag first prevents a second recorder fragment from being
        // added on repeated calls.
        if (childFragmentManager.findFragmentByTag(AUDIO_RECORDER_TAG_FRAGMENT) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.audio_container_fragment, PostAudioRecorderFragment(), AUDIO_RECORDER_TAG_FRAGMENT)
                .commit()
        }
        attachmentBottomSheetListener.onAttachmentBottomSheet(5)
        // The container is made visible after the recorder transaction is committed; the view is
        // null if the fragment has no view yet.
        view?.findViewById<FrameLayout>(R.id.audio_container_fragment)?.visibility = View.VISIBLE
    }
}
