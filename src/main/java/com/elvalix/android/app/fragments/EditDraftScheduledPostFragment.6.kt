package com.elvalix.android.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.activity.EditDraftScheduledPostActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.architecture.viewmodel.ScheduledPostViewModel
import com.elvalix.android.app.architecture.viewmodel.ScheduledPostViewModelFactory
import com.elvalix.android.app.models.GoogleDriveModel
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.models.Mentions
import com.elvalix.android.app.models.OneDriveModel
import com.elvalix.android.app.models.PreviewLinkModel
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.views.editor.AREditText
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.ARE_ToolItem_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor
import java.util.ArrayList

/**
 * Edit screen for a saved draft or scheduled post. It reuses the create-post layout and fills it
 * from the stored entity: text, flags, schedule, poll, attachments and materials.
 */
class EditDraftScheduledPostFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
        PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
        PostHashTagAdapter.HashTagItemClickListener,
        Are_Style_RemoveFormat.RemoveFormatListener, Are_Style_CloseEditor.CloseEditorListener,
        ARE_Style_Link.AddLinkListener, PostAudioRecorderFragment.AudioRecordingStoppedListener {

    private lateinit var edRichText: AREditText
    private var mPostData: CreateNewPostActivity.NewPostData? = null
    private var atTag: ARE_ToolItem_At? = null
    private lateinit var updateEditPostListener: UpdateEditPostDataListener
    private var stopObserving: Boolean = false
    /**
     * Every preloaded attachment is added to both lists, and the same instance sits in each.
     */
    private val addPreloadedAttachmentPostList = arrayListOf<InstructionModel>()
    private val addPreloadedInitialAttachmentPostList = arrayListOf<InstructionModel>()

    private val mSelectedClassroom: ArrayList<Classroom> = ArrayList()


    /**
     * Receives the post data rebuilt from the stored entity each time the observed post is
     * emitted.
     */
    interface UpdateEditPostDataListener {
        fun onUpdateEditData(postData: CreateNewPostActivity.NewPostData?)
    }


    private var postType: Contract.PostType? = null


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // This is the same layout the create-post screen inflates.
        val rootView = inflater.inflate(R.layout.fragment_create_classroom_post, container, false)
        edRichText = rootView.findViewById(R.id.ar_editor)

        // Data is loaded only when hosted by EditDraftScheduledPostActivity; under any other host
        // the view is returned empty.
        if (activity is EditDraftScheduledPostActivity) {
            (activity as EditDraftScheduledPostActivity).rootLayout?.fitsSystemWindows = true


            val activity = activity as EditDraftScheduledPostActivity
            val postId = activity.postId
            // Without a post id nothing is observed and the form stays blank.
            if (postId != null) {
                // The ViewModel is scoped to this fragment, not to the activity.
                val viewModel: ScheduledPostViewModel = ViewModelProvider(
                        this, ScheduledPostViewModelFactory(requireActivity().application)
                ).get(ScheduledPostViewModel::class.java)
                // Only failures raised while registering the observer reach this catch. The
                // callback runs later, outside it.
                try {
                    // Fills the form from the saved draft or scheduled post each time it is emitted
                    viewModel.getScheduledPostById(postId)?.observe(viewLifecycleOwner, { classroomPostEntity ->
                        if (stopObserving) {
                            return@observe
                        }
                        // The editor text and the selected classroom are reset before each refill,
                        // so values from an earlier emission are not kept.
                        edRichText.fromHtml("")
                        mSelectedClassroom.clear()
                        // A fresh NewPostData replaces the old one only when one already exists.
                        // While mPostData is null, every mPostData?. write below is skipped.
                        if (mPostData != null) {
                            mPostData = CreateNewPostActivity.NewPostData()
                        }
                        val postText = classroomPostEntity!!.thought
                        val nid: Int = classroomPostEntity.nid

                        // Called on every emission with the nid of the post's classroom.
                        setUpViewModel(nid)
                        val className = classroomPostEntity.classroom
                        val isAnonymous: Int? = classroomPostEntity.isAnonymous
                        val isAnnouncement: Int? = classroomPostEntity.isAnnouncement
                        val announementNotification: Int? = classroomPostEntity.announementNotification
                        val announcementMail: Int? = classroomPostEntity.announcementMail
                        // These flags are stored as Int; only 1 counts as true, and null or any
                        // other value gives false.
                        mPostData?.isAnnouncement = isAnnouncement == 1
                        mPostData?.isAnnouncementEmail = announcementMail == 1
                        mPostData?.isAnnouncementNotification = announementNotification == 1
                        mPostData?.isAnonymous = isAnonymous == 1
                        if (classroomPostEntity.publishTime != null) {
                            // publishTime is multiplied by 1000 to get milliseconds, so 1700000000
                            // becomes 1700000000000. The date and the time fields get the same
                            // value.
                            mPostData?.schedule_dueDate = classroomPostEntity.publishTime!! * 1000
                            mPostData?.schedule_dueTime = classroomPostEntity.publishTime!! * 1000
                        }
                        // A draft or scheduled post always targets exactly one classroom, built
                        // from the nid and name.
                        mSelectedClassroom.add(Classroom(nid).apply {
                            name = className
                        })
                        var formatedPostText: String = postText
                        // Removes every trailing "<br>", then every trailing "<br />", so
                        // "Hi<br><br>" becomes "Hi". Each loop strips only its own form, and it
                        // runs before the text is stored in mPostData.
                        while (formatedPostText.endsWith("<br>")) {
                            formatedPostText = formatedPostText.substring(0, formatedPostText.length - 4);
                        }
                        while (formatedPostText.endsWith("<br />")) {
                            formatedPostText = formatedPostText.substring(0, formatedPostText.length - 6);
                        }
                        mPostData?.postText = formatedPostText
                        // attachment and context are JSON strings. Each is parsed separately and
                        // checked for null before use.
                        val attachmentNode = App.objectMapper.readTree(classroomPostEntity.attachment)
                        val contextNode = App.objectMapper.readTree(classroomPostEntity.context)
                        if (attachmentNode != null) {

                            // The post counts as homework only when "homework" carries a
                            // "deadline". The deadline is stored as read, with no scaling.
                            if (attachmentNode.has("homework")) {
                                if (attachmentNode["homework"].has("deadline")) {
                                    postType = Contract.PostType.HOMEWORK
                                    mPostData?.homework_dueDate = attachmentNode["homework"]["deadline"].asLong()
                                    mPostData?.homework_dueTime = attachmentNode["homework"]["deadline"].asLong()
                                }
                            }
                            if (attachmentNode.has("poll")) {

                                if (attachmentNode["poll"].has("choices")) {
                                    val choiceNodes = attachmentNode["poll"]["choices"]
                                    // Homework was checked first, so a post with both a deadline
                                    // and poll choices stays HOMEWORK.
                                    if (postType == null) {
                                        postType = Contract.PostType.QUESTION
                                    }

                                    // Option titles are kept in the order the server lists them.
                                    val optionList = java.util.ArrayList<String?>()
                                    for (optionNode in choiceNodes) {
                                        optionList.add(optionNode["title"].asText())
                                        // A single choice with at least one vote makes the poll
                                        // non-editable. The flag only changes from true to false
                                        // here.
                                        if (mPostData!!.isPollEditable && optionNode.has("num_votes")) {
                                            if (optionNode["num_votes"].asInt() > 0) {
                                                mPostData?.isPollEditable = false
                                            }
                                        }
                                    }
                                    mPostData?.poll_options = optionList

                                }
                                if (attachmentNode["poll"].has("poll_type")) {
                                    // poll_type 1 means multiple choice. Any other value,
                                    // including 0, means single choice.
                                    mPostData?.isPollMultiplechoice = attachmentNode["poll"]["poll_type"].asInt() == 1
                                }


                            }
                            if (attachmentNode.has("images")) {
                                for (imageNode in attachmentNode["images"]) {
                                    val imageTitle = imageNode["title"].asText()
                                    val imageFid = imageNode["fid"].asInt()
                                    val imageHref = imageNode["href"].asText()
                                    // A missing "download" key, or one whose text is "null" (what
                                    // asText gives for a JSON null), leaves downloadUrl null.
                                    val imageDownloadableUrl = if (!imageNode.has("download") || imageNode["download"].asText() == "null") null else imageNode["download"].asText()
                                    val instructionModel = InstructionModel().apply {
                                        fid = imageFid
                                        title = imageTitle
                                        href = imageHref
                                        downloadUrl = imageDownloadableUrl
                                        fileMime = "image"
                                    }
                                    addPreloadedAttachmentPostList.add(instructionModel)
                                    addPreloadedInitialAttachmentPostList.add(instructionModel)
                                }
                            }

                            if (attachmentNode.has("links")) {
                                for (node in attachmentNode["links"]) {

                                    val title = node["title"].asText()
                                    val previewUrl = node["href"].asText()
                                    val previewThumbnail = node["thumbnail"].asText()
                                    val previewDescription = node["description"].asText()
                                    val instructionModel = InstructionModel().apply {
                                        previewLinkModel = PreviewLinkModel().apply {
                                            link = previewUrl
                                            url = previewUrl
                                            thumbnail = previewThumbnail
                                            description = previewDescription
                                            this.title = title
                                            href = previewUrl
                                        }
                                        fileMime = "link"
                                    }
                                    addPreloadedAttachmentPostList.add(instructionModel)
                                    addPreloadedInitialAttachmentPostList.add(instructionModel)
                                }
                            }
                            if (attachmentNode.has("videos")) {
                                for (videoNode in attachmentNode["videos"]) {
                                    var thumbnail: String? = null
                                    var videoUrl: String? = null
                                    val title = videoNode["title"].asText()
                                    val fid = videoNode["fid"].asInt()
                                    if (videoNode.has("thumbnails")) {
                                        val thumbnails = videoNode["thumbnails"]
                                        // Each iterator() call starts again from the first
                                        // element, so next() returns the first thumbnail.
                                        if (thumbnails.iterator().hasNext()) {
                                            thumbnail = thumbnails.iterator().next().asText()
                                        }
                                    }
                                    if (videoNode.has("href")) {
                                        videoUrl = videoNode["href"].asText()
                                    }
                                    // A "playable" URL overrides href. The order is
                                    // "application/vnd.apple.mpegurl", then "vnd.apple.mpegurl",
                                    // then "mp4". With none of these keys, href (or null) stays.
                                    if (videoNode.has("playable")) {
                                        val playableNode = videoNode["playable"]
                                        if (playableNode.has("application/vnd.apple.mpegurl")) {
                                            videoUrl = playableNode["application/vnd.apple.mpegurl"].asText()
                                        } else if (playableNode.has("vnd.apple.mpegurl")) {
                                            videoUrl = playableNode["vnd.apple.mpegurl"].asText()
                                        } else if (playableNode.has("mp4")) {
                                            videoUrl = playableNode["mp4"].asText()
                                        }
                                    }
                                    val videoDownloadUrl = if (!videoNode.has("download") || videoNode["download"].asText() == "null") null else videoNode["download"].asText()
                                    val instructionModel = InstructionModel().apply {
                                        this.fid = fid
                                        this.title = title
                                        href = videoUrl
                                        downloadUrl = videoDownloadUrl
                                        this.thumbnail = thumbnail
                                        fileMime = "video"
                                    }
                                    addPreloadedAttachmentPostList.add(instructionModel)
                                    addPreloadedInitialAttachmentPostList.add(instructionModel)
                                }
                            }
                            if (attachmentNode.has("audios")) {
                                for (audioNode in attachmentNode["audios"]) {
                                    val title = audioNode["title"].asText()
                                    val fid = audioNode["fid"].asInt()
                                    var audioUrl: String = if (audioNode.has("href")) audioNode["href"].asText() else ""
                                    // For audio the order is "vnd.apple.mpegurl" first, then
                                    // "application/vnd.apple.mpegurl", then "mpeg". With none of
                                    // them, href stays, or "" if href was absent.
                                    if (audioNode.has("playable")) {
                                        val playableNode = audioNode["playable"]
                                        if (playableNode.has("vnd.apple.mpegurl")) {
                                            audioUrl = if (audioNode["playable"].has("vnd.apple.mpegurl")) audioNode["playable"]["vnd.apple.mpegurl"].asText() else audioUrl
                                        } else if (playableNode.has("application/vnd.apple.mpegurl")) {
                                            audioUrl = playableNode["application/vnd.apple.mpegurl"].asText()
                                        } else if (playableNode.has("mpeg")) {
                                            audioUrl = playableNode["mpeg"].asText()
                                        }
                                    }
                                    val audioDownloadUrl = if (!audioNode.has("download") || audioNode["download"].asText() == "null") null else audioNode["download"].asText()
                                    val instructionModel = InstructionModel().apply {
                                        this.fid = fid
                                        this.title = title
                                        href = audioUrl
                                        downloadUrl = audioDownloadUrl
                                        fileMime = "audio"
                                    }
                                    addPreloadedAttachmentPostList.add(instructionModel)
                                    addPreloadedInitialAttachmentPostList.add(instructionModel)
                                }
                            }
                            if (attachmentNode.has("files")) {
                                for (fileNode in attachmentNode["files"]) {
                                    val fileTitle = fileNode["title"].asText()
                                    val fileFid = fileNode["fid"].asInt()
                                    val fileMime = fileNode["filemime"].asText()
                                    val docType = fileNode["document_type"].asText()
                                    var href: String? = null
                                    // For plain files "preview" is preferred over "href". The
                                    // OneDrive and Google Drive branches below read "href" again
                                    // when it is present.
                                    if (fileNode.has("preview")) {
                                        href = fileNode["preview"].asText()
                                    } else if (fileNode.has("href")) {
                                        href = fileNode["href"].asText()
                                    }
                                    val fileDownloadableUrl = if (!fileNode.has("download") || fileNode["download"].asText() == "null") null else fileNode["download"].asText()

                                    val instructionModel = InstructionModel().apply {
                                        if (docType != null) {
                                            when (docType) {
                                                "onedrive-simple-document" -> {
                                                    this.fileMime = "onedrive"
                                                    if (fileNode.has("href")) {
                                                        href = fileNode["href"].asText()
                                                    }
                                                    oneDriveModel = OneDriveModel().apply {
                                                        this.link = href
                                                        mName = fileTitle
                                                    }
                                                    fid = fileFid
                                                }
                                                "google-simple-document" -> {
                                                    this.fileMime = "gdrive"
                                                    if (fileNode.has("href")) {
                                                        href = fileNode["href"].asText()
                                                    }
                                                    this.googleDriveModel = GoogleDriveModel().apply {
                                                        this.url = href
                                                        this.embedUrl = href
                                                        name = fileTitle
                                                    }
                                                    fid = fileFid
                                                }
                                                else -> {
                                                    this.fid = fileFid
                                                    this.title = fileTitle
                                                    this.href = href
                                                    this.downloadUrl = fileDownloadableUrl
                                                    this.fileMime = "file"
                                                    // fileExtension receives the "filemime" text, not
                                                    // the document type.
                                                    fileExtension = fileMime
                                                }
                                            }
                                        }
                                    }
                                    addPreloadedAttachmentPostList.add(instructionModel)
                                    addPreloadedInitialAttachmentPostList.add(instructionModel)
                                }
                            }
                        }
                        if (contextNode != null) {
                            // Each context element that is not a tag or a user becomes a
                            // "material" attachment.
                            for (node in contextNode.elements()) {
                                // Tags and user mentions are not shown as attached material
                                if (node.has("entity_type") && (node["entity_type"].asText() == "taxonomy_term" ||
                                                node["entity_type"].asText() == "user")) {
                                    continue
                                }

                                val instructionModel = InstructionModel().apply {
                                    fileMime = "material"
                                    val mentions = Mentions()
                                    if (node.has("entity_id")) {
                                        mentions.setEntityId(node["entity_id"].asInt())
                                    }

                                    if (node.has("entity_type")) {
                                        mentions.setEntityType(node["entity_type"].asText())
                                    }
                                    if (node.has("context_type")) {
                                        mentions.setContextType(node["context_type"].asText())
                                    }
                                    if (node.has("entity")) {
                                        if (node["entity"].has("title")) {
                                            mentions.setLabel(node["entity"]["title"].asText())
                                        }
                                        // The mention carries the post's nid, not the entity's own
                                        // id.
                                        mentions.setNid(nid.toLong())
                                        if (node["entity"].has("cover_image")) {
                                            mentions.setImage(node["entity"]["cover_image"].asText())
                                        }
                                        if (node["entity"].has("num_pages")) {
                                            mentions.setNumPages(node["entity"]["num_pages"].asInt())
                                        }
                                    }
                                    materialModel = mentions
                                }

                                addPreloadedAttachmentPostList.add(instructionModel)
                                addPreloadedInitialAttachmentPostList.add(instructionModel)

                            }
                        }
                        // A post with neither a homework deadline nor poll choices is treated as a
                        // THOUGHT.
                        mPostData?.postType = postType ?: Contract.PostType.THOUGHT
                        // The host receives the filled data first, and the edit and schedule views
                        // are set up from it afterwards.
                        updateEditPostListener.onUpdateEditData(mPostData)
                        setUpEditData()
                        setUpScheduleData()
                        // The tag API listener is attached only after the form has been filled.
                        atTag?.setUpTagApiListener(this@EditDraftScheduledPostFragment)
                        (this@EditDraftScheduledPostFragment.activity as EditDraftScheduledPostActivity).deadlineSwitch.setOnCheckedChangeListener { _, isChecked ->

                        }
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }


        }
        return rootView
    }
}
