package com.elvalix.android.app.fragments

import androidx.fragment.app.Fragment
import com.fasterxml.jackson.databind.JsonNode
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.activity.EditDraftScheduledPostActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.architecture.entity.DraftPostEntity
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

class EditDraftScheduledPostFragment : Fragment(),
    CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener,
    Are_Style_RemoveFormat.RemoveFormatListener, Are_Style_CloseEditor.CloseEditorListener,
    ARE_Style_At.InitiateTagsApiListener, PostHashTagAdapter.HashTagItemClickListener,
    ARE_Style_Link.AddLinkListener,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {

    /**
     * Receives the post data rebuilt from a draft, once it is filled in.
     */
    interface UpdateEditPostDataListener {
        fun onUpdateEditData(postData: CreateNewPostActivity.NewPostData?)
    }

    private lateinit var updateEditPostListener: UpdateEditPostDataListener

    private var postType: Contract.PostType? = null

    private lateinit var edRichText: AREditText

    /**
     * After a draft loads, this holds exactly one classroom, built from the draft's nid and
     * classroom name.
     */
    val mSelectedClassroom = ArrayList<Classroom>()

    /**
     * On load this gets the same entries as addPreloadedAttachmentPostList, in the same order.
     */
    private val addPreloadedInitialAttachmentPostList =
        ArrayList<InstructionModel>()

    private val addPreloadedAttachmentPostList =
        ArrayList<InstructionModel>()

    private var mPostData: CreateNewPostActivity.NewPostData? = null

    private var atTag: ARE_ToolItem_At? = null

    /**
     * When true, incoming drafts are not applied to the screen.
     */
    private var stopObserving = false

    companion object {

        // Fills the screen from a saved draft: text, flags, attachments and context,
        // then wires up the deadline switch.
        private fun EditDraftScheduledPostFragment.onDraftLoaded(
            draft: DraftPostEntity
        ) {

            // When stopObserving is true, the whole draft is ignored. That includes the listener
            // hookup and the deadline switch wiring below.
            if (!this@onDraftLoaded.stopObserving) {
                var post = draft.thought

                // The editor and the classroom selection are cleared first, so a repeated load
                // does not mix in a previous draft's text or classroom.
                this@onDraftLoaded.edRichText.fromHtml("")

                this@onDraftLoaded.mSelectedClassroom.clear()
                // Only an existing holder is replaced with a fresh one. If mPostData is null it
                // stays null, and every ?. setter below does nothing.
                if (this@onDraftLoaded.mPostData != null) {
                    this@onDraftLoaded.mPostData = CreateNewPostActivity.NewPostData()
                }

                // The draft's nid is used both to set up the view model and as the id of the
                // single selected classroom below.
                val nid: Int = draft.nid

                this@onDraftLoaded.setUpViewModel(nid)

                val classroomName = draft.classroom
                val isAnonymous = draft.isAnonymous
                val isAnnouncement = draft.isAnnouncement
                val sendAnnouncementNotification =
                    draft.announcementNotification
                val sendAnnouncementEmail = draft.announcementMail

                // These flags are stored as ints. Only the value 1 counts as true; 0 or any other
                // number is false.
                this@onDraftLoaded.mPostData?.setAnnouncement(isAnnouncement == 1)
                this@onDraftLoaded.mPostData?.setAnnouncementEmail(sendAnnouncementEmail == 1)
                this@onDraftLoaded.mPostData?.setAnnouncementNotification(
                    sendAnnouncementNotification == 1
                )
                this@onDraftLoaded.mPostData?.setAnonymous(isAnonymous == 1)

                val classroom = Classroom(nid)
                classroom.name = classroomName
                this@onDraftLoaded.mSelectedClassroom.add(classroom)

                // Strip trailing line breaks from the post text
                while (post.endsWith("<br>")) {
                    // Each pass removes one "<br>" (4 characters). Every trailing "<br>" is
                    // stripped before any trailing "<br />" (6 characters), so "a<br /><br>"
                    // becomes "a", but "a<br><br />" ends up as "a<br>".
                    post = post.substring(0, post.length - 4)
                }

                while (post.endsWith("<br />")) {
                    post = post.substring(0, post.length - 6)
                }

                this@onDraftLoaded.mPostData?.setPostText(post)

                val attachments =
                    App.objectMapper.readTree(draft.attachment)
                val context =
                    App.objectMapper.readTree(draft.context)

                // A null tree skips all attachment parsing. The post type then depends only on the
                // fallback further down.
                if (attachments != null) {
                    if (attachments.has(
                            "homework"
                        ) && attachments.get("homework").has(
                            "deadline"
                        )
                    ) {
                        this@onDraftLoaded.postType = Contract.PostType.HOMEWORK
                        // One deadline value, read as a long, supplies both the due date and the
                        // due time.
                        val deadline =
                            attachments["homework"]["deadline"]
                                .asLong()
                        this@onDraftLoaded.mPostData?.setHomework_dueDate(deadline)
                        this@onDraftLoaded.mPostData?.setHomework_dueTime(deadline)
                    }
                    if (attachments.has(
                            "poll"
                        ) && attachments.get("poll").has(
                            "choices"
                        )
                    ) {

                        // Homework takes priority over a poll. QUESTION is set only when no
                        // deadline already made this post HOMEWORK.
                        if (this@onDraftLoaded.postType == null)
                            this@onDraftLoaded.postType =
                                Contract.PostType.QUESTION

                        val `object`: JsonNode =
                            attachments.get("poll").get("choices")
                        val it = `object`.iterator()
                        val poll_options = ArrayList<String>()

                        while (it.hasNext()) {
                            val options = it.next()
                            val poll_name = options.get(
                                "title"
                            ).asText()
                            poll_options.add(poll_name)
                            val nPostData = this@onDraftLoaded.mPostData!!

                            // Once any choice has num_votes above 0, the poll stays non-editable
                            // for this load, because nothing here sets the flag back to true.
                            if (nPostData.isPollEditable) {
                                if (options.has("num_votes") &&
                                    options.get(
                                        "num_votes"
                                    ).asInt() > 0
                                ) {
                                    nPostData.isPollEditable = false
                                }
                            }
                        }

                        // Choices keep the order of the JSON array. Each one must have a "title".
                        this@onDraftLoaded.mPostData?.setPoll_options(poll_options)
                    }
                    if (attachments.has(
                            "poll"
                        ) && attachments.get("poll").has(
                            "poll_type"
                        )
                    ) {
                        // A poll_type of 1 turns on multiple choice. Any other value turns it off.
                        // If the key is absent, the setting is left untouched.
                        this@onDraftLoaded.mPostData?.setPollMultiplechoice(
                            attachments.get("poll")
                                .get("poll_type").asInt() == 1
                        )
                    }

                    if (attachments.has("images")) {
                        val object1 = attachments["images"]
                        val images =
                            object1.iterator()
                        while (images.hasNext()) {
                            val imageObj = images.next()
                            val title =
                                imageObj.get("title").asText()
                            val fid = imageObj.get("fid").asInt()
                            val href =
                                imageObj.get("href").asText()

                            var download: String? = null
                            // A JSON null reads as the text "null" through asText(), so that value
                            // is treated the same as a missing download URL.
                            if (imageObj.has("download") &&
                                imageObj.get("download").asText() != "null"
                            ) {
                                download = imageObj.get("download").asText()
                            }
                            val instructionModel = InstructionModel()
                            instructionModel.setFid(fid)
                            instructionModel.setTitle(title)
                            instructionModel.setHref(href)
                            instructionModel.setDownloadUrl(download)
                            instructionModel.setFileMime("image")
                            // The same InstructionModel instance goes into both lists, so later
                            // changes to it show through either list.
                            this@onDraftLoaded.addPreloadedAttachmentPostList.add(instructionModel)
                            this@onDraftLoaded.addPreloadedInitialAttachmentPostList.add(
                                instructionModel
                            )
                        }
                    }

                    if (attachments.has("links")) {
                        val links = attachments["links"]
                        val iterator1 =
                            links.iterator()
                        while (iterator1.hasNext()) {
                            val linkObj = iterator1.next()
                            val title =
                                linkObj.get("title").asText()
                            val link = linkObj.get(
                                "href"
                            ).asText()
                            val thumbNail = linkObj.get(
                                "thumbnail"
                            ).asText()
                            val description = linkObj.get(
                                "description"
                            ).asText()
                            val instructionModel = InstructionModel()
                            val previewLinkModel = PreviewLinkModel()
                            previewLinkModel.setLink(link)
                            previewLinkModel.setUrl(link)
                            previewLinkModel.setThumbnail(thumbNail)
                            previewLinkModel.setDescription(description)
                            previewLinkModel.setTitle(title)
                            previewLinkModel.setHref(link)
                            instructionModel.setPreviewLinkModel(previewLinkModel)
                            instructionModel.setFileMime("link")
                            this@onDraftLoaded.addPreloadedAttachmentPostList.add(instructionModel)
                            this@onDraftLoaded.addPreloadedInitialAttachmentPostList.add(
                                instructionModel
                            )
                        }
                    }

                    if (attachments.has("videos")) {
                        val videos = attachments["videos"]
                        val iterator =
                            videos.iterator()
                        while (iterator.hasNext()) {
                            val videoObj = iterator.next()
                            val title =
                                videoObj.get("title").asText()
                            val fid = videoObj.get("fid").asInt()
                            var thumbnail: String? = null

                            // Only the first entry of "thumbnails" is used. An empty array leaves
                            // the thumbnail null.
                            if (videoObj.has("thumbnails") &&
                                videoObj.get("thumbnails").iterator().hasNext()
                            ) {
                                thumbnail =
                                    videoObj["thumbnails"].iterator().next().asText()
                            }
                            var link: String? = null
                            if (videoObj.has("href")) {
                                link = videoObj.get(
                                    "href"
                                ).asText()
                            }

                            // A "playable" source overrides href. The order tried is
                            // vnd.apple.mpegurl, then application/vnd.apple.mpegurl, then mp4. If
                            // none is present, href is kept.
                            if (videoObj.has("playable")) {
                                val vid_src = videoObj["playable"]

                                if (vid_src.has(
                                        "vnd.apple.mpegurl"
                                    )
                                ) {
                                    link = vid_src["vnd.apple.mpegurl"].asText()
                                } else if (vid_src.has(
                                        "application/vnd.apple.mpegurl"
                                    )
                                ) {
                                    link =
                                        vid_src["application/vnd.apple.mpegurl"].asText()
                                } else if (vid_src.has(
                                        "mp4"
                                    )
                                ) {
                                    link = vid_src["mp4"].asText()
                                }
                            }
                            val instructionModel = InstructionModel()
                            instructionModel.setFid(fid)
                            instructionModel.setTitle(title)
                            instructionModel.setHref(link)
                            var download: String? = null
                            if (videoObj.has("download") &&
                                videoObj.get("download").asText() != "null"
                            ) {
                                download = videoObj.get("download").asText()
                            }
                            instructionModel.setDownloadUrl(download)
                            instructionModel.setThumbnail(thumbnail)
                            instructionModel.setFileMime("video")
                            this@onDraftLoaded.addPreloadedAttachmentPostList.add(instructionModel)
                            this@onDraftLoaded.addPreloadedInitialAttachmentPostList.add(
                                instructionModel
                            )
                        }
                    }

                    if (attachments.has("audios")) {
                        val audios = attachments["audios"]
                        val iterator =
                            audios.iterator()
                        while (iterator.hasNext()) {
                            val videoObj = iterator.next()
                            val title =
                                videoObj.get("title").asText()
                            val fid = videoObj.get("fid").asInt()
                            // Unlike video, an audio link defaults to an empty string rather than
                            // null when href is missing.
                            var link = ""
                            if (videoObj.has("href")) {
                                link = videoObj.get(
                                    "href"
                                ).asText()
                            }

                            // Audio tries the two HLS keys in the opposite order to video, then
                            // "mpeg". If none matches, the href value, or "", is kept.
                            if (videoObj.has("playable")) {
                                val vid_src = videoObj["playable"]

                                if (vid_src.has(
                                        "application/vnd.apple.mpegurl"
                                    )
                                ) {
                                    link =
                                        vid_src["application/vnd.apple.mpegurl"].asText()
                                } else if (vid_src.has(
                                        "vnd.apple.mpegurl"
                                    )
                                ) {
                                    link = vid_src["vnd.apple.mpegurl"].asText()
                                } else if (vid_src.has(
                                        "mpeg"
                                    )
                                ) {
                                    link = vid_src["mpeg"].asText()
                                }
                            }

                            val instructionModel = InstructionModel()
                            instructionModel.setFid(fid)
                            instructionModel.setTitle(title)
                            instructionModel.setHref(link)
                            var link_download: String? = null
                            if (videoObj.has("download") &&
                                videoObj.get("download").asText() != "null"
                            ) {
                                link_download = videoObj.get("download").asText()
                            }
                            instructionModel.setDownloadUrl(link_download)
                            instructionModel.setFileMime("audio")
                            this@onDraftLoaded.addPreloadedAttachmentPostList.add(instructionModel)
                            this@onDraftLoaded.addPreloadedInitialAttachmentPostList.add(
                                instructionModel
                            )
                        }
                    }
                    if (attachments.has("files")) {
                        val audios = attachments["files"]
                        val iterator =
                            audios.iterator()
                        while (iterator.hasNext()) {
                            val videoObj = iterator.next()
                            val title =
                                videoObj.get("title").asText()
                            val fid = videoObj.get("fid").asInt()
                            // The "filemime" value is kept only for plain files, where it is
                            // stored as the file extension.
                            val fileMimeTypeOnedrive =
                                videoObj.get("filemime").asText()
                            val documentType =
                                videoObj.get("document_type").asText()

                            var link: String? = null
                            // For plain files, "preview" is preferred over "href". The OneDrive
                            // and Google branches below switch back to href whenever it is
                            // present.
                            if (videoObj.has("preview")) {
                                link = videoObj.get("preview").asText()
                            } else if (videoObj.has("href")) {
                                link = videoObj.get(
                                    "href"
                                ).asText()
                            }

                            val instructionModel = InstructionModel()

                            var link_download: String? = null
                            if (videoObj.has("download") &&
                                videoObj.get("download").asText() != "null"
                            ) {
                                link_download = videoObj.get("download").asText()
                            }

                            // document_type picks which model is filled. Any type other than the
                            // two cloud kinds is treated as a plain file with href and download
                            // URLs.
                            when (documentType) {
                                "onedrive-simple-document" -> {
                                    if (videoObj.has("href")) {
                                        link = videoObj.get("href").asText()
                                    }
                                    val one_d = OneDriveModel()
                                    one_d.setLink(link)
                                    one_d.setmName(title)
                                    instructionModel.setFid(fid)
                                    instructionModel.setOneDriveModel(one_d)
                                    instructionModel.setFileMime("onedrive")
                                }
                                "google-simple-document" -> {
                                    if (videoObj.has("href")) {
                                        link = videoObj.get("href").asText()
                                    }
                                    val googleDrive = GoogleDriveModel()
                                    googleDrive.setUrl(link)
                                    googleDrive.setEmbedUrl(link)
                                    googleDrive.setName(title)
                                    instructionModel.setFid(fid)
                                    instructionModel.setGoogleDriveModel(googleDrive)
                                    instructionModel.setFileMime("gdrive")
                                }
                                else -> {
                                    instructionModel.setFid(fid)
                                    instructionModel.setTitle(title)
                                    instructionModel.setHref(link)
                                    instructionModel.setDownloadUrl(link_download)
                                    instructionModel.setFileMime("file")
                                    instructionModel.setFileExtension(
                                        fileMimeTypeOnedrive
                                    )
                                }
                            }
                            this@onDraftLoaded.addPreloadedAttachmentPostList.add(instructionModel)
                            this@onDraftLoaded.addPreloadedInitialAttachmentPostList.add(
                                instructionModel
                            )
                        }
                    }
                }

                if (context != null) {
                    // Only the values of the context node are walked. Field names, if it is an
                    // object, are not used.
                    val contextIterator: Iterator<JsonNode> = context.elements()
                    while (contextIterator.hasNext()) {

                        val contextNode = contextIterator.next()

                        // Terms and users are not shown as material attachments
                        if (contextNode.has(
                                "entity_type"
                            ) && (contextNode["entity_type"].asText() ==
                                    "taxonomy_term" ||
                                    contextNode["entity_type"].asText() ==
                                    "user")
                        ) {
                            continue
                        }

                        val instructionModel = InstructionModel()

                        // Every context entry that passes the filter above becomes a "material"
                        // attachment, even when some of its fields are absent.
                        instructionModel.setFileMime("material")

                        val entity_details = Mentions()

                        if (contextNode.has("entity_id")) {
                            entity_details.setEntityId(
                                contextNode["entity_id"].asInt()
                            )
                        }

                        if (contextNode.has("entity_type")) {
                            entity_details.setEntityType(contextNode["entity_type"].asText())
                        }

                        if (contextNode.has(
                                "context_type"
                            )
                        ) {
                            entity_details.setContextType(
                                contextNode["context_type"].asText()
                            )
                        }
                        if (contextNode.has(
                                "entity"
                            )
                        ) {
                            if (contextNode["entity"]
                                    .has("title")
                            ) {
                                entity_details.setLabel(
                                    contextNode["entity"]["title"].asText()
                                )
                            }
                            // The material's nid is the draft's nid, not the context entity_id. It
                            // is set whenever an "entity" node exists, even one without a title.
                            entity_details.nid = nid.toLong()
                            if (contextNode["entity"]
                                    .has("cover_image")
                            ) {
                                entity_details.image = contextNode["entity"]["cover_image"].asText()
                            }
                            if (contextNode["entity"]
                                    .has("num_pages")
                            ) {
                                entity_details.numPages = contextNode["entity"]["num_pages"].asInt()
                            }
                        }

                        instructionModel.setMaterialModel(entity_details)

                        this@onDraftLoaded.addPreloadedAttachmentPostList.add(instructionModel)
                        this@onDraftLoaded.addPreloadedInitialAttachmentPostList.add(
                            instructionModel
                        )
                    }
                }

                // A draft with neither a homework deadline nor poll choices falls back to THOUGHT.
                this@onDraftLoaded.mPostData?.setPostType(
                    this@onDraftLoaded.postType ?: Contract.PostType.THOUGHT
                )

                // The listener receives the filled post data before the screen is set up from it
                // and before the switch listener is attached.
                this@onDraftLoaded.updateEditPostListener.onUpdateEditData(
                    this@onDraftLoaded.mPostData
                )

                this@onDraftLoaded.setUpEditData()
                atTag?.setUpTagApiListener(this@onDraftLoaded)

                (activity as EditDraftScheduledPostActivity)
                    .deadlineSwitch.setOnCheckedChangeListener { _, isChecked ->
                        if (!isChecked) {
                            // Turning the deadline off resets both the due time and the due date
                            // to 0.
                            getPostData()?.setHomework_dueTime(0)
                            getPostData()?.setHomework_dueDate(0)
                        }

                        this@onDraftLoaded.showDeadlineContainer(
                            isChecked
                        )

                        // Turning the deadline on hides the attachment bottom sheet.
                        if (isChecked) {
                            (activity as EditDraftScheduledPostActivity).attachmentBottomSheetBehaviour.state =
                                BottomSheetBehavior.STATE_HIDDEN
                        }
                        // Deadline on means HOMEWORK. Deadline off means QUESTION if the poll
                        // switch is on, otherwise THOUGHT.
                        if (isChecked) {
                            getPostData()?.setPostType(Contract.PostType.HOMEWORK)
                        } else {
                            if ((activity as EditDraftScheduledPostActivity)
                                    .pollSwitch.isChecked
                            ) {
                                getPostData()?.setPostType(Contract.PostType.QUESTION)
                            } else {
                                getPostData()?.setPostType(Contract.PostType.THOUGHT)
                            }
                        }
                        // The fragment's own post type is then set to match the post data.
                        setPostType(getPostData()?.getPostType())
                    }
            }
        }
    }
}
