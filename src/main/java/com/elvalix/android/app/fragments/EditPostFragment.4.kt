package com.elvalix.android.app.fragments

import androidx.fragment.app.Fragment
import com.fasterxml.jackson.core.JsonProcessingException
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.activity.EditPostActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.architecture.entity.NewsfeedEntity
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

/**
 * Fragment that loads an existing post into the editor and mirrors its settings into the
 * NewPostData it hands back through UpdateEditPostDataListener. It also listens to the editor's
 * tool items, the attachment adapter and the audio recorder.
 */
class EditPostFragment : Fragment(),
    CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {
    private var mPostData: CreateNewPostActivity.NewPostData? = null
    private val mSelectedClassroom = ArrayList<Classroom>()

    /**
     * Holds the same item objects as addPreloadedAttachmentPostList. Both lists get every item
     * built in setUpData, so changing an item shows in both. Only which items each list holds can
     * differ.
     */
    private val addPreloadedInitialAttachmentPostList = ArrayList<InstructionModel>()
    private val addPreloadedAttachmentPostList = ArrayList<InstructionModel>()
    private var postType: Contract.PostType? = null
    private var atTag: ARE_ToolItem_At? = null
    private lateinit var edRichText: AREditText
    private lateinit var showNewsfeedEntityListener: NewsfeedEntityListener
    private lateinit var updateEditPostListener: UpdateEditPostDataListener

    /**
     * While true, setUpData returns without touching the editor, the lists or mPostData.
     */
    private var stopObserving: Boolean = false

    interface NewsfeedEntityListener {
        /**
         * Implementations may throw JsonProcessingException. setUpData calls this before it parses
         * anything, so a throw there stops the whole load.
         */
        @Throws(JsonProcessingException::class)
        fun showNewsfeedEntity(newsfeedEntity: NewsfeedEntity)
    }

    interface UpdateEditPostDataListener {
        fun onUpdateEditData(postData: CreateNewPostActivity.NewPostData?)
    }

    /**
     * Rebuilds the edit state from one post. A null entity still resets the editor text and the
     * classroom list, sets postType to THOUGHT unless already set, and notifies the listener.
     */
    private fun setUpData(entity: NewsfeedEntity?) {
        if (!stopObserving) {
            // Clears the editor first so text from an earlier load never stays behind.
            edRichText.fromHtml("")
            mSelectedClassroom.clear()
            // Reuses an existing NewPostData, so any field the post does not set keeps its old
            // value.
            if (mPostData == null) {
                mPostData = CreateNewPostActivity.NewPostData()
            }
            val newsfeedEntity = entity

            if (newsfeedEntity != null) {
                showNewsfeedEntityListener.showNewsfeedEntity(newsfeedEntity)
                var thought = newsfeedEntity.thought
                val nid = newsfeedEntity.nid
                setUpViewModel(nid)

                val classroom = newsfeedEntity.classroom
                val anonymousPost = newsfeedEntity.anonymous
                val announcement = newsfeedEntity.isAnnouncement
                val sendNotification = newsfeedEntity.announcementNotification
                val sendEmailNotification = newsfeedEntity.announcementEmailNotification

                val doneStats = newsfeedEntity.doneStats
                // doneStats is a string. A non-numeric value such as "abc" throws in toInt, gets
                // printed, and leaves homeworkDoneCount as it was. An empty string is skipped.
                if (doneStats != null) {
                    if (newsfeedEntity.doneStats.isNotEmpty()) {
                        try {
                            val homeworkDoneCount: Int = newsfeedEntity.doneStats.toInt()
                            mPostData?.homeworkDoneCount = homeworkDoneCount
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // These flags are true only when the field equals 1. Zero or any other value gives
                // false.
                mPostData?.isAnnouncement = announcement == 1
                mPostData?.isAnnouncementEmail = sendEmailNotification == 1

                mPostData?.isAnnouncementNotification = sendNotification == 1
                mPostData?.isAnonymous = anonymousPost == 1

                // The classroom entry is built from the post's nid and the post's classroom name.
                // It is the only entry, because the list was cleared above.
                val adapterClassroom = Classroom(nid)
                adapterClassroom.name = classroom
                mSelectedClassroom.add(adapterClassroom)

                // strip trailing line breaks from the post text
                while (thought.endsWith("<br>")) {
                    // Removes repeated endings, e.g. "hi<br><br>" becomes "hi". The "<br>" pass
                    // runs before the "<br />" pass.
                    thought = thought.substring(0, thought.length - 4)
                }
                while (thought.endsWith("<br />")) {
                    thought = thought.substring(0, thought.length - 6)
                }
                mPostData?.postText = thought

                val context = newsfeedEntity.context
                // readTree parses the JSON text. The null check further down only guards the
                // result of this call.
                var jsonNode = App.objectMapper.readTree(context)


                val attachments = newsfeedEntity.attachments
                val attachmentList = App.objectMapper.readTree(attachments)

                // add attachment data
                if (attachmentList != null) {

                    // add homework due date and time to post data
                    if (attachmentList.has("homework")) {
                        // The deadline is in seconds and is stored in milliseconds, e.g. 90
                        // becomes 90000. Due date and due time get the same value.
                        if (attachmentList["homework"].has("deadline")) {
                            postType = Contract.PostType.HOMEWORK
                            mPostData?.homework_dueDate = (attachmentList["homework"]["deadline"].asLong() * 1000)
                            mPostData?.homework_dueTime = (attachmentList["homework"]["deadline"].asLong() * 1000)
                        }
                    }

                    // add poll data to post
                    if (attachmentList.has("poll")) {

                        if (attachmentList["poll"].has("choices")) {
                            // HOMEWORK is checked first, so a homework post that also has a poll
                            // stays HOMEWORK rather than QUESTION.
                            if (postType == null) {
                                postType = Contract.PostType.QUESTION
                            }
                            val choices = arrayListOf<String>()
                            for (oldChoice in attachmentList["poll"]["choices"].iterator()) {

                                val title = oldChoice["title"].asText()

                                choices.add(title)

                                // mPostData is non-null here because it is created above. Once any
                                // choice has num_votes above 0, the poll is marked not editable
                                // and stays so for the rest of the loop.
                                if (mPostData!!.isPollEditable) {
                                    if (oldChoice.has("num_votes")) {
                                        if (oldChoice["num_votes"].asInt() > 0) {
                                            mPostData?.isPollEditable = false
                                        }
                                    }
                                }
                            }

                            mPostData?.setPoll_options(choices)
                        }

                        if (attachmentList["poll"].has("poll_type")) {
                            // A poll_type of 1 means multiple choice. Any other value, or a
                            // missing field, means single choice.
                            mPostData?.isPollMultiplechoice =
                                attachmentList["poll"]["poll_type"].asInt() == 1

                        }
                    }

                    // add image data to post
                    if (attachmentList.has("images")) {
                        val imageAttachments = attachmentList["images"].iterator()

                        for (image in imageAttachments) {

                            var title = image["title"].asText()
                            val fid = image["fid"].asInt()

                            var href = ""
                            if (image.has("href")) {
                                href = image["href"].asText()
                            }

                            var downloadUrl: String? = null
                            if (image.has("download")) {
                                val recentDownload = image["download"].asText()
                                // Jackson's asText on a JSON null returns the text "null".
                                // Comparing against it keeps downloadUrl null in that case, the
                                // same as when the key is missing.
                                if (recentDownload != "null") {
                                    downloadUrl = image["download"].asText()
                                }

                            }
                            val imageAttachment = InstructionModel()
                            imageAttachment.fid = fid
                            imageAttachment.title = title
                            imageAttachment.href = href
                            imageAttachment.downloadUrl = downloadUrl
                            imageAttachment.fileMime = "image"

                            addPreloadedAttachmentPostList.add(imageAttachment)
                            addPreloadedInitialAttachmentPostList.add(imageAttachment)
                        }
                    }

                    // add link data to post
                    if (attachmentList.has("links")) {
                        val linkAttachments = attachmentList["links"].iterator()
                        for (link in linkAttachments) {

                            val title = link["title"].asText()
                            val href = link["href"].asText()

                            val thumbnail = link["thumbnail"].asText()
                            val description = link["description"].asText()

                            val linkAttachment = InstructionModel()
                            val previewLinkModel = PreviewLinkModel()

                            previewLinkModel.setLink(href)
                            previewLinkModel.setUrl(href)
                            previewLinkModel.setThumbnail(thumbnail)
                            previewLinkModel.setDescription(description)
                            previewLinkModel.setTitle(title)
                            previewLinkModel.setHref(href)

                            linkAttachment.setPreviewLinkModel(previewLinkModel)
                            linkAttachment.fileMime = "link"



                            addPreloadedAttachmentPostList.add(linkAttachment)
                            addPreloadedInitialAttachmentPostList.add(linkAttachment)
                        }
                    }

                    // add video data to post
                    if (attachmentList.has("videos")) {
                        val videoAttachments = attachmentList["videos"].iterator()
                        for (video in videoAttachments) {
                            val title = video["title"].asText()
                            val fid = video["fid"].asInt()

                            var thumbnail: String? = null
                            if (video.has("thumbnails")) {
                                if (video["thumbnails"].iterator().hasNext()) {
                                    // Only the first entry of thumbnails is used.
                                    thumbnail = video["thumbnails"].iterator().next().asText()
                                }
                            }
                            var href: String? = null
                            if (video.has("href")) {
                                href = video["href"].asText()
                            }

                            // A playable stream replaces the plain href. Keys are tried in order:
                            // "application/vnd.apple.mpegurl", then "vnd.apple.mpegurl", then
                            // "mp4".
                            if (video.has("playable")) {
                                val hlsVideo = video["playable"]
                                if (hlsVideo.has("application/vnd.apple.mpegurl")) {
                                    href = hlsVideo["application/vnd.apple.mpegurl"].asText()
                                } else if (hlsVideo.has("vnd.apple.mpegurl")) {
                                    href = hlsVideo["vnd.apple.mpegurl"].asText()
                                } else if (hlsVideo.has("mp4")) {
                                    href = hlsVideo["mp4"].asText()
                                }
                            }

                            var downloadUrl: String? = null
                            if (video.has("download")) {
                                val recentDownload = video["download"].asText()
                                if (recentDownload != "null") {
                                    downloadUrl = video["download"].asText()
                                }
                            }

                            val videoAttachment = InstructionModel()
                            videoAttachment.fid = fid
                            videoAttachment.title = title
                            videoAttachment.href = href
                            videoAttachment.downloadUrl = downloadUrl
                            videoAttachment.thumbnail = thumbnail
                            videoAttachment.fileMime = "video"


                            addPreloadedAttachmentPostList.add(videoAttachment)
                            addPreloadedInitialAttachmentPostList.add(videoAttachment)
                        }
                    }

                    // add audio data to post
                    if (attachmentList.has("audios")) {
                        val audioAttachments = attachmentList["audios"].iterator()

                        for (audio in audioAttachments) {

                            val title = audio["title"].asText()
                            val fid = audio["fid"].asInt()

                            var href = ""
                            if (audio.has("href")) {
                                href = audio["href"].asText()
                            }

                            if (audio.has("playable")) {
                                val audioPlayable = audio["playable"]
                                // For audio the key order differs from video: "vnd.apple.mpegurl",
                                // then "application/vnd.apple.mpegurl", then "mpeg".
                                if (audioPlayable.has("vnd.apple.mpegurl")) {
                                    href = audioPlayable["vnd.apple.mpegurl"].asText()
                                } else if (audioPlayable.has("application/vnd.apple.mpegurl")) {
                                    href =
                                        audioPlayable["application/vnd.apple.mpegurl"].asText()
                                } else if (audioPlayable.has("mpeg")) {
                                    href = audioPlayable["mpeg"].asText()
                                }
                            }


                            var downloadUrl: String? = null
                            if (audio.has("download")) {
                                val recentDownload = audio["download"].asText()
                                if (recentDownload != "null") {
                                    downloadUrl = audio["download"].asText()
                                }
                            }


                            val audioAttachment = InstructionModel()
                            audioAttachment.fid = fid
                            audioAttachment.title = title
                            audioAttachment.href = href
                            audioAttachment.downloadUrl = downloadUrl
                            audioAttachment.fileMime = "audio"

                            addPreloadedAttachmentPostList.add(audioAttachment)
                            addPreloadedInitialAttachmentPostList.add(audioAttachment)
                        }
                    }

                    // add document data to post
                    if (attachmentList.has("files")) {
                        val documentAttachments = attachmentList["files"].iterator()

                        for (file in documentAttachments) {

                            val title = file["title"].asText()
                            val fid = file["fid"].asInt()
                            val filemime = file["filemime"].asText()
                            val doctype = file["document_type"].asText()

                            var href: String? = null
                            // "preview" wins over "href" for regular files. The cloud document
                            // branches below switch back to "href" when it exists.
                            if (file.has("preview")) {
                                href = file["preview"].asText()
                            } else if (file.has("href")) {
                                href = file["href"].asText()
                            }

                            var downloadUrl: String? = null
                            if (file.has("download")) {
                                val recentDownload = file["download"].asText()
                                if (recentDownload != "null") {
                                    downloadUrl = file["download"].asText()
                                }
                            }


                            val inst = InstructionModel()

                            // Cloud documents keep only fid, name and link. downloadUrl and the
                            // file MIME type are set only for regular files.
                            when (doctype) {
                                null -> {
                                    // do nothing
                                }
                                "onedrive-simple-document" -> {

                                    if (file.has("href")) {
                                        href = file["href"].asText()
                                    }

                                    val driveModel = OneDriveModel()
                                    driveModel.setLink(href)
                                    driveModel.setmName(title)

                                    inst.setFid(fid)

                                    inst.setOneDriveModel(driveModel)
                                    inst.setFileMime("onedrive")
                                }
                                "google-simple-document" -> {

                                    if (file.has("href")) {
                                        href = file["href"].asText()
                                    }

                                    val driveModel = GoogleDriveModel()
                                    driveModel.setUrl(href)
                                    driveModel.setEmbedUrl(href)
                                    driveModel.setName(title)

                                    inst.setFid(fid)

                                    inst.setGoogleDriveModel(driveModel)
                                    inst.setFileMime("gdrive")
                                }
                                else -> {
                                    // regular files
                                    inst.setFid(fid)
                                    inst.setTitle(title)
                                    inst.setHref(href)
                                    inst.setDownloadUrl(downloadUrl)
                                    inst.setFileMime("file")
                                    // The server's filemime value is stored as the file extension.
                                    inst.setFileExtension(filemime)
                                }
                            }


                            addPreloadedAttachmentPostList.add(inst)
                            addPreloadedInitialAttachmentPostList.add(inst)
                        }
                    }

                }

                if (jsonNode != null) {
                    for (node in jsonNode.elements()) {
                        // Context entries of type taxonomy_term or user are skipped. Every other
                        // entry becomes a "material" attachment, even one with no entity fields.
                        if (node.has("entity_type") && node["entity_type"].asText() == "taxonomy_term") {
                            continue
                        }
                        if (node.has("entity_type") && node["entity_type"].asText() == "user") {
                            continue
                        }

                        val inst = InstructionModel()
                        inst.fileMime = "material"

                        val material = Mentions()

                        if (node.has("entity_id")) {
                            val entityId = node["entity_id"].asInt()
                            material.entityId = entityId
                        }

                        if (node.has("entity_type")) {
                            val entityType = node["entity_type"].asText()
                            material.entityType = entityType
                        }

                        if (node.has("context_type")) {
                            val contextType = node["context_type"].asText()
                            material.contextType = contextType
                        }



                        if (node.has("entity")) {
                            if (node["entity"].has("title")) {
                                val label = node["entity"]["title"].asText()
                                material.label = label
                            }

                            if (node["entity"].has("lesson_id")) {
                                val parentId = node["entity"]["lesson_id"].asText()
                                material.parentId = parentId
                            }

                            // The material gets the post's nid, and only when the entry has an
                            // "entity" object.
                            material.nid = nid.toLong()

                            if (node["entity"].has("cover_image")) {
                                val image = node["entity"]["cover_image"].asText()
                                material.image = image
                            }
                            if (node["entity"].has("num_pages")) {
                                val pages = node["entity"]["num_pages"].asInt()
                                material.numPages = pages
                            }
                        }

                        inst.setMaterialModel(material)
                        addPreloadedAttachmentPostList.add(inst)
                        addPreloadedInitialAttachmentPostList.add(inst)


                    }
                }
            }

            // The post type is settled here, after all attachments are read, so the listener and
            // the deadline switch both see the final value.
            mPostData?.postType = postType ?: (Contract.PostType.THOUGHT)
            // Called only after all parsing, so the listener receives the fully filled post data.
            updateEditPostListener.onUpdateEditData(mPostData)

            setUpEditData()
            atTag?.setUpTagApiListener(this)

            // Attached last, after postType and homework_dueDate are known, because the listener
            // reads both.
            addDeadlineClick()

        }
    }

    /**
     * Detaches the switch listener, so the switch can be changed from code without the dialogs
     * below.
     */
    fun removeDeadlineClick() {
        (activity as EditPostActivity).deadlineSwitch.setOnCheckedChangeListener(null)
    }
    /**
     * Setting isChecked inside this listener calls it again with the new state, because a
     * CompoundButton reports every change of its checked state.
     */
    fun addDeadlineClick() {
        (activity as EditPostActivity).deadlineSwitch.setOnCheckedChangeListener{ _, isChecked ->
            if(isChecked) {
                // Switching on is always reverted to off. For a non-homework post the dialog is
                // always shown first. For a homework post it is shown only when no due date is
                // set.
                if (postType == Contract.PostType.HOMEWORK) {
                    if (mPostData!!.homework_dueDate == 0L)
                    (activity as EditPostActivity).showBuyProDialogNew(getString(R.string.cannot_add_deadline_if_done_count), "https://www.sample-site.example/app/free_trial/deadline")
                } else {
                    (activity as EditPostActivity).showBuyProDialogNew(getString(R.string.cannot_add_deadline_if_done_count), "https://www.sample-site.example/app/free_trial/deadline")
                }
                (activity as EditPostActivity).deadlineSwitch.isChecked = false
            } else {
                // A post that already has a due date cannot have its deadline turned off here. The
                // alert is shown and the switch is set back on.
                if (mPostData!!.homework_dueDate != 0L) {
                    val dialogStringLeftContent = App.instance?.getLocalizedString("cannot_remove_deadline", Contract.FragmentType.FRAGMENT_EDIT.type)
                    val dialogStringRightContent = App.instance?.getLocalizedString("cannot_remove_deadline_message", Contract.FragmentType.FRAGMENT_EDIT.type)
                    showAlertDialog(dialogStringLeftContent, dialogStringRightContent, getString(R.string.delete), getString(R.string.cancel))

                    (activity as EditPostActivity).deadlineSwitch.isChecked = true
                }
            }
        }
    }
}
