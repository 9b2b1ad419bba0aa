package com.elvalix.android.app.fragments

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.ipaulpro.afilechooser.utils.FileUtils
import com.elvalix.android.app.Contract.Attachment
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.enums.AttachmentType
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.models.PostAttachmentModel
import com.elvalix.android.app.models.PostHashTagModel
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.StorageUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.views.ChipView.Chip
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor

class EditPostFragment : Fragment(),
    CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener,
    ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener,
    Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener,
    ARE_Style_Link.AddLinkListener,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {

    interface AttachmentBottomSheetListener {
        fun onAttachmentBottomSheet(bottomSheet: Int)
    }

    private val MAX_ATTACHMENT_ADDED = 5
    private lateinit var attachmentAdapter: CreatePostAttachmentAdapter
    private val attachmentList = ArrayList<PostAttachmentModel>()
    private val addAttachmentPostList = arrayListOf<InstructionModel>()
    private val addPreloadedAttachmentPostList = arrayListOf<InstructionModel>()
    private var attachmentBottomSheetListener: AttachmentBottomSheetListener? = null
    private lateinit var helper: ServiceHelper
    private lateinit var editorLayout: LinearLayout
    private lateinit var hashTagContainer: LinearLayout
    private var editorLayoutMeasuredWidth = 0
    private var mListHashTag: MutableList<PostHashTagModel> = ArrayList()
    private lateinit var hashTagAdapter: PostHashTagAdapter
    private val mSelectedClassroomChips = ArrayList<Chip>()
    private val mSelectedClassroom = ArrayList<Classroom>()

    fun processChosenFile(uri: Uri?) {
        try {
            addFile(uri.toString(), null, null)
        } catch (e: Exception) {
            ViewUtils.showToast(
                Toast.makeText(
                    activity,
                    getString(R.string.unable_to_access_file),
                    Toast.LENGTH_SHORT
                ), true
            )
        }
    }


    /**
     * Copies the content behind the URI into a local file, derives the category when none is
     * given, rejects a duplicate, and places the new entry so that images and videos come before
     * every other attachment.
     */
    private fun addFile(
        path: String,
        inputCategory: Attachment?,
        pAlreadyUploaded: Boolean?,
        s3FilePath: String? = null
    ) {
        val c = requireActivity()
        val uri = Uri.parse(path)
        val actualFile = StorageUtils.createFileCopy(c, uri)

        if (actualFile == null) {
            ViewUtils.showToast(
                Toast.makeText(
                    activity,
                    getString(R.string.unable_to_access_file),
                    Toast.LENGTH_SHORT
                ), true
            )
            return
        }

        // Without a given category, derive it from the file extension.
        var category = inputCategory
        if (category == null) {
            val extension = FileUtils.getExtension(Uri.fromFile(actualFile).toString())
            category = if (!TextUtils.isEmpty(extension)) {
                Utils.getAttachmentCategory(extension)
            } else {
                null
            }
        }

        val map: MutableMap<Int, Any> = mutableMapOf()
        map[2] = (actualFile.absolutePath)
        map[3] = FileUtils.getReadableFileSize(actualFile.length().toInt())
        // With no category here (unknown or empty extension) this throws; processChosenFile
        // catches it and shows the unable-to-access toast.
        map[1] = category!!
        val instructionModel = InstructionModel()
        instructionModel.title = actualFile.name

        instructionModel.href = actualFile.absolutePath
        // Tri-state: null means the upload state is unknown, true means already uploaded, false
        // means not uploaded.
        instructionModel.alreadyUploaded = pAlreadyUploaded //null, true, false
        // The stored S3 path is kept only for an already-uploaded file.
        if (pAlreadyUploaded == true && s3FilePath != null) {
            instructionModel.s3FilePath = s3FilePath
        }

        when (category) {
            Attachment.IMAGE -> instructionModel.fileMime = "image"
            Attachment.FILE -> instructionModel.fileMime = "file"
            Attachment.AUDIO -> instructionModel.fileMime = "audio"
            Attachment.LINK -> instructionModel.fileMime = "link"
            Attachment.VIDEO -> instructionModel.fileMime = "video"
            else -> {}
        }

        // A duplicate is the same file name with the same fileMime. The method returns here, so
        // neither the list nor the host listener is touched.
        addAttachmentPostList.forEach { attachment ->
            if (attachment.title == actualFile.name && attachment.fileMime == instructionModel.fileMime) {
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.this_file_has_already_been_attached), Toast.LENGTH_LONG
                ).show()
                return
            }
        }

        if (category == Attachment.IMAGE || category == Attachment.VIDEO) {
            // Dimensions are read from the original path, not from the local copy.
            instructionModel.height = ViewUtils.getIMGHeight(Uri.parse(path))
            instructionModel.width = ViewUtils.getIMGWidth(Uri.parse(path))

            // Images and videos are kept at the front of the list. A new one goes in front of the
            // first non-media entry, or at index 0 when the list starts with a non-media entry.
            // Example: [image, file] gives insert index 1, so the result is [image, new, file].
            if (addAttachmentPostList.isEmpty()) {
                addAttachmentPostList.add(0, instructionModel)
            } else if (addAttachmentPostList.size > 0) {
                if (addAttachmentPostList[0].fileMime == "image" || addAttachmentPostList[0].fileMime == "video") {
                    addAttachmentPostList.add(getImagePosition(), instructionModel)
                } else {
                    addAttachmentPostList.add(0, instructionModel)
                }
            }
        } else {
            addAttachmentPostList.add(instructionModel)
        }

        // Reached only after an entry was actually added.
        attachmentBottomSheetListener?.onAttachmentBottomSheet(5)
    }

    private fun getImagePosition(): Int {
        for (i in addAttachmentPostList.indices) {
            if (addAttachmentPostList[i].fileMime != "image" && addAttachmentPostList[i].fileMime != "video") {
                return i
            }
        }
        return 0
    }

    fun setUpRecyclerViewForListingAttachment() {
        attachmentList.clear()
        val instructionList = arrayListOf<InstructionModel>()
        instructionList.addAll(addPreloadedAttachmentPostList)
        instructionList.addAll(addAttachmentPostList)

        // i counts source attachments, not built entries: preloaded ones first, then newly added
        // ones. Once i reaches MAX_ATTACHMENT_ADDED, a single OTHER entry is appended and the loop
        // stops. Example: 7 attachments gives the first 5 processed plus one OTHER entry, and
        // getOtherAttachmentsAdded reports 2.
        var i = 0
        while (i < instructionList.size) {
            val instructionModel = instructionList[i]

            if (i < MAX_ATTACHMENT_ADDED) {
                if (instructionModel.fileMime == "image" || instructionModel.fileMime == "video") {
                    // All images and videos share one PostAttachmentModel at index 0. Its
                    // attachmentType comes from the first media item only.
                    if (attachmentList.isEmpty()) {
                        val postAttachmentModel = PostAttachmentModel()

                        postAttachmentModel.attachmentType = when (instructionModel.fileMime) {
                            "video" -> AttachmentType.VIDEO.id

                            else -> AttachmentType.IMAGE.id
                        }

                        postAttachmentModel.images = arrayListOf(instructionModel)
                        attachmentList.add(postAttachmentModel)
                    } else {
                        // A non-media entry already sits at index 0, so a new media group is
                        // inserted in front of it to keep media first.
                        if (attachmentList[0].images == null) {
                            val postAttachmentModel = PostAttachmentModel()

                            postAttachmentModel.attachmentType = when (instructionModel.fileMime) {
                                "video" -> AttachmentType.VIDEO.id

                                else -> AttachmentType.IMAGE.id
                            }

                            postAttachmentModel.images = arrayListOf(instructionModel)
                            attachmentList.add(0, postAttachmentModel)
                        } else {
                            attachmentList[0].images.add(instructionModel)
                        }
                    }
                } else {
                    val postAttachmentModel = PostAttachmentModel()
                    postAttachmentModel.instructionModel = instructionModel

                    instructionModel.fileMime?.let { mimeType ->

                        when (mimeType) {
                            "image" -> postAttachmentModel.attachmentType =
                                AttachmentType.IMAGE.id

                            "video" -> postAttachmentModel.attachmentType =
                                AttachmentType.VIDEO.id

                            "audio" -> postAttachmentModel.attachmentType =
                                AttachmentType.AUDIO.id

                            "link" -> postAttachmentModel.attachmentType =
                                AttachmentType.LINK.id

                            "gdrive" -> postAttachmentModel.attachmentType =
                                AttachmentType.GDRIVE.id

                            "onedrive" -> postAttachmentModel.attachmentType =
                                AttachmentType.ONEDRIVE.id

                            "material" -> postAttachmentModel.attachmentType =
                                AttachmentType.MATERIAL.id

                            "file" -> postAttachmentModel.attachmentType =
                                AttachmentType.FILE.id
                        }
                    }

                    attachmentList.add(postAttachmentModel)
                }

            } else {
                // This OTHER entry stands for every attachment beyond the limit. It carries no
                // images or instructionModel.
                val postAttachmentModel = PostAttachmentModel()
                postAttachmentModel.attachmentType = AttachmentType.OTHER.id
                attachmentList.add(postAttachmentModel)
                break
            }

            i++
        }

        attachmentAdapter.notifyDataSetChanged()
    }


    private fun setUpClassroomChips(callHashTag: Boolean) {
        mSelectedClassroomChips.clear()
        for (screenClassItem in mSelectedClassroom) {
            val chipEntity = Chip()
            val chip = Chip()
            if (screenClassItem.coverImage != null && screenClassItem.coverImage.isNotEmpty()) {
                chipEntity.avatarUri =
                    Uri.parse(screenClassItem.coverImage)
                chip.avatarUri =
                    Uri.parse(screenClassItem.coverImage)
            }
            chip.uid = screenClassItem.id.toString()
            chipEntity.uid = screenClassItem.id.toString()
            chipEntity.name = screenClassItem.name
            chip.name = screenClassItem.name
            mSelectedClassroomChips.add(chipEntity)
        }

        setUpClassroomChips()

        mListHashTag.clear()
        hashTagAdapter.notifyDataSetChanged()
        hashTagContainer.visibility = View.GONE

        if (callHashTag) {
            if (mSelectedClassroom.isNotEmpty()) {
                // Class tags are requested only when exactly one classroom is selected. The
                // hashtag list is cleared and hidden first, so tags from an earlier selection
                // never remain visible.
                if (mSelectedClassroom.size == 1) {
                    helper.getClassTags(mSelectedClassroom[0].id.toString())
                }
            }
        }
    }

    /**
     * Preloaded and newly added attachments together.
     */
    fun getTotalAttachmentAdded(): Int {
        val instructionList = arrayListOf<InstructionModel>()
        instructionList.addAll(addPreloadedAttachmentPostList)
        instructionList.addAll(addAttachmentPostList)

        return instructionList.size
    }

    /**
     * Count beyond the five shown individually. Example: 8 attachments gives 3.
     */
    fun getOtherAttachmentsAdded(): Int {
        return getTotalAttachmentAdded() - 5
    }

    private fun addLinkToAttachmentList() {
        helper.getPreviewLink(getLinkFromClipboard())
    }

    /**
     * Only the first clip item counts, and only when its text is a valid URL. Otherwise this
     * returns null.
     */
    fun getLinkFromClipboard(): String? {
        val clipboard: ClipboardManager =
            activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        if (clipboard.primaryClip != null) {
            if (clipboard.primaryClip!!.itemCount > 0) {
                if (clipboard.primaryClip!!.getItemAt(0) != null) {
                    if (clipboard.primaryClip!!.getItemAt(0).text != null) {
                        val pasteData: String =
                            clipboard.primaryClip!!.getItemAt(0).text.toString()
                        if (URLUtil.isValidUrl(pasteData)) {
                            return pasteData
                        }
                    }
                }
            }
        }

        return null
    }

    private fun openAnim() {
        // editorLayoutMeasuredWidth must already hold the measured width. At 0 the layout stays
        // collapsed.
        val animator = ValueAnimator.ofInt(0, editorLayoutMeasuredWidth)
        val layoutParams = editorLayout.layoutParams as FrameLayout.LayoutParams
        // Collapsing to 0 before the animator starts keeps the layout from showing at full width
        // for one frame.
        layoutParams.width = 0
        editorLayout.layoutParams = layoutParams
        editorLayout.requestLayout()

        animator.duration = 200

        animator.addUpdateListener { animation ->
            val frameLayoutIm =
                editorLayout.layoutParams as FrameLayout.LayoutParams
            frameLayoutIm.width = animation.animatedValue as Int
            editorLayout.layoutParams = frameLayoutIm
            editorLayout.requestLayout()
        }

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
                // The rich text card is hidden as the editor starts growing.
                view?.findViewById<CardView>(R.id.rich_text_cardview)?.visibility = View.GONE
            }

            override fun onAnimationEnd(p0: Animator) {}
            override fun onAnimationCancel(p0: Animator) {}
            override fun onAnimationRepeat(p0: Animator) {}
        })

        animator.start()
    }


    private fun closeAnim() {
        val anim = ValueAnimator.ofInt(editorLayoutMeasuredWidth, 0)
        val lp = editorLayout.layoutParams as FrameLayout.LayoutParams
        // The width is reset to MATCH_PARENT before shrinking from the measured width to 0.
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT
        editorLayout.layoutParams = lp
        editorLayout.requestLayout()
        anim.duration = 200
        anim.addUpdateListener { animation ->
            val frameLayoutIm =
                editorLayout.layoutParams as FrameLayout.LayoutParams
            frameLayoutIm.width = animation.animatedValue as Int
            editorLayout.layoutParams = frameLayoutIm
            editorLayout.requestLayout()
        }

        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {}

            override fun onAnimationEnd(p0: Animator) {
                // The rich text card reappears only once the editor has fully collapsed.
                view?.findViewById<CardView>(R.id.rich_text_cardview)?.visibility = View.VISIBLE

            }

            override fun onAnimationCancel(p0: Animator) {}
            override fun onAnimationRepeat(p0: Animator) {}
        })

        anim.start()
    }
}
