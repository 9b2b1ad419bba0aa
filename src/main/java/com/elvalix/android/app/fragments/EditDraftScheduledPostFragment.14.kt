package com.elvalix.android.app.fragments

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.ipaulpro.afilechooser.utils.FileUtils
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.MaterialAttachmentActivity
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
import java.io.File
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

class EditDraftScheduledPostFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener, PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener, PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener, Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener, PostAudioRecorderFragment.AudioRecordingStoppedListener{
    private val addPreloadedAttachmentPostList = ArrayList<InstructionModel>()
    private lateinit var helper: ServiceHelper
    private val MAX_ATTACHMENT_ADDED: Int
    val mSelectedClassroom = ArrayList<Classroom>()
    private val mSelectedClassroomChips = ArrayList<Chip?>()
    private var attachmentBottomSheetListener: AttachmentBottomSheetListener? = null
    private val attachmentList: ArrayList<PostAttachmentModel> = ArrayList()
    private lateinit var attachmentAdapter: CreatePostAttachmentAdapter
    private val addAttachmentPostList = ArrayList<InstructionModel>()
    private var editorLayoutMeasuredWidth = 0
    private var mListHashTag: MutableList<PostHashTagModel> = ArrayList()
    private lateinit var hashTagContainer: LinearLayout
    private lateinit var hashTagAdapter: PostHashTagAdapter
    private lateinit var editorLayout: LinearLayout
    private lateinit var materialActivityResultLauncher: ActivityResultLauncher<Intent>

    interface AttachmentBottomSheetListener {
        fun onAttachmentBottomSheet(bottomSheet: Int)
    }

    fun openMaterialPicker() {
        val intent = Intent(getActivity(), MaterialAttachmentActivity::class.java)
        // The classroom extra is sent only when at least one classroom is selected.
        if (mSelectedClassroom.isNotEmpty()) {
            intent.putExtra(
                MaterialAttachmentActivity.SELECTED_CLASSROOM_KEY,
                mSelectedClassroom as Serializable
            )
        }
        materialActivityResultLauncher.launch(intent)
    }

    private fun processFileFromCamera(uri: String) {
        // Any failure while adding, including a missing category, ends in the same short toast.
        try {
            addFile(uri.toString(), null, null)
        } catch (e: Exception) {
            ViewUtils.showToast(
                Toast.makeText(
                    getActivity(),
                    getString(R.string.unable_to_access_file),
                    Toast.LENGTH_SHORT
                ), 1
            )
        }
    }

    fun processChosenFile(uri: Uri?) {
        try {
            addFile(uri.toString(), null, null)
        } catch (e: Exception) {
            ViewUtils.showToast(
                Toast.makeText(
                    getActivity(),
                    getString(R.string.unable_to_access_file),
                    Toast.LENGTH_SHORT
                ), 1
            )
        }
    }

    private fun addFile(
        path: String,
        mCategory: Contract.Attachment?,
        alreadyUploaded: Boolean?,
        s3FilePath: String? = null
    ) {
        var mCategory = mCategory
        // The file is copied first. All later steps use the copy's name, path and size; a null
        // copy stops here with a toast.
        val file = StorageUtils.createFileCopy(requireActivity(), Uri.parse(path))
        if (file == null) {
            ViewUtils.showToast(
                Toast.makeText(
                    getActivity(),
                    getString(R.string.unable_to_access_file),
                    Toast.LENGTH_SHORT
                ),
                1
            )
            return
        }
        if (mCategory == null) {
            val ext = FileUtils.getExtension(Uri.fromFile(file).toString())
            if (!TextUtils.isEmpty(ext)) {
                mCategory = Utils.getAttachmentCategory(ext)
            }
        }

        val instructionDetail: MutableMap<Int?, Any?> = HashMap()
        instructionDetail.put(2, file.absolutePath)
        instructionDetail.put(
            3,
            FileUtils.getReadableFileSize(file.length().toInt())
        )
        // If the caller gave no category and the extension is empty, mCategory is still null here
        // and this throws. The public callers catch that and show the "unable to access file"
        // toast.
        instructionDetail.put(1, mCategory!!)
        val attachment = InstructionModel()
        attachment.title = file.getName()
        attachment.setHref(file.absolutePath)
        attachment.setAlreadyUploaded(alreadyUploaded)

        if (alreadyUploaded != null) {
            // The storage path is kept only for attachments marked as already uploaded.
            if (alreadyUploaded && s3FilePath != null)
                attachment.setS3FilePath(s3FilePath)
        }
        when (mCategory) {
            Contract.Attachment.IMAGE -> attachment.fileMime = "image"
            Contract.Attachment.FILE -> attachment.fileMime = "file"
            Contract.Attachment.AUDIO -> attachment.fileMime = "audio"
            Contract.Attachment.LINK -> attachment.fileMime = "link"
            Contract.Attachment.VIDEO -> attachment.fileMime = "video"
            else -> {
            }
        }
        // Only attachments added by the user are checked. A match needs the same file name and the
        // same kind; preloaded attachments are not compared. The check runs before any insert, so
        // a duplicate leaves the list unchanged.
        for (instructionModel in addAttachmentPostList) {
            if (instructionModel.title == file.name && instructionModel.fileMime == attachment.fileMime) {
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.this_file_has_already_been_attached),
                    Toast.LENGTH_LONG
                ).show()
                return
            }
        }
        // Keeps images and videos grouped at the front of the list. Non-media always goes to the
        // end. Example: adding an image to [img, file] inserts at 1, giving [img, img, file].
        // Adding it to [file, link] inserts at 0.
        if (mCategory == Contract.Attachment.IMAGE || mCategory == Contract.Attachment.VIDEO) {
            attachment.setHeight(getIMGHeight(Uri.parse(path)))
            attachment.setWidth(getIMGWidth(Uri.parse(path)))
            if (addAttachmentPostList.isEmpty()) {
                addAttachmentPostList.add(0, attachment)
            } else {
                if (addAttachmentPostList.size > 0) {

                    if (addAttachmentPostList[0].fileMime == "image" || addAttachmentPostList[0].fileMime == "video") {
                        addAttachmentPostList.add(getImagePosition(), attachment)
                    } else {
                        addAttachmentPostList.add(0, attachment)
                    }

                }
            }
        } else {
            addAttachmentPostList.add(attachment)
        }

        // Reached only after an attachment was actually inserted. Failed copies and duplicates
        // return earlier.
        attachmentBottomSheetListener?.onAttachmentBottomSheet(5)
    }

    /**
     * Returns the index of the first non-image, non-video entry, so media is appended to the end
     * of the leading media block. Returns 0 when every entry is media, so the new one then goes to
     * the front. Example: [img, img, file] gives 2; [img, video] gives 0.
     */
    private fun getImagePosition(): Int {
        val size = addAttachmentPostList.size
        for (i in 0..<size) {
            if (addAttachmentPostList[i].fileMime != "image" && addAttachmentPostList[i].fileMime != "video") {
                return i
            }
        }
        return 0
    }

    /**
     * inJustDecodeBounds reads only the header, so no bitmap is allocated. If the file cannot be
     * decoded (for example a video), BitmapFactory leaves the size at -1.
     */
    private fun getIMGHeight(uri: Uri): Int {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        val path = File(uri.path).absolutePath
        BitmapFactory.decodeFile(path, options)
        return options.outHeight
    }

    private fun getIMGWidth(uri: Uri): Int {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        val path = File(uri.path).absolutePath
        BitmapFactory.decodeFile(path, options)
        return options.outWidth
    }



    fun setUpRecyclerViewForListingAttachment() {
        //Adding the preloaded attachments
        attachmentList.clear()
        val finalList = ArrayList<InstructionModel>()

        finalList.addAll(addPreloadedAttachmentPostList)

        //Adding the attachments added by the user
        finalList.addAll(addAttachmentPostList)

        // Preloaded attachments come first, then the user's. Images and videos are merged into one
        // group entry, whose type comes from the first media item found. Example: [file, img,
        // video] becomes [group(img, video) of type IMAGE, file].
        for (i in finalList.indices) {
            val instructionModel = finalList[i]
            // Once the index reaches MAX_ATTACHMENT_ADDED, one OTHER entry is added in place of
            // all remaining items, and the loop stops.
            if (i >= MAX_ATTACHMENT_ADDED) {
                val postAttachmentModel: PostAttachmentModel = PostAttachmentModel()
                postAttachmentModel.setAttachmentType(AttachmentType.OTHER.getId())
                attachmentList.add(postAttachmentModel)
                break
            }
            if (instructionModel.fileMime == "image" || instructionModel.fileMime == "video") {
                if (attachmentList.isEmpty()) {
                    val postAttachmentModel: PostAttachmentModel = PostAttachmentModel()
                    if (instructionModel.fileMime == "video") {
                        postAttachmentModel.setAttachmentType(AttachmentType.VIDEO.getId())
                    } else {
                        postAttachmentModel.setAttachmentType(AttachmentType.IMAGE.getId())
                    }

                    val images: MutableList<InstructionModel?> = ArrayList()
                    images.add(instructionModel)
                    postAttachmentModel.setImages(images)
                    attachmentList.add(postAttachmentModel)
                } else {
                    // An entry without an image list at index 0 means no media group exists yet.
                    // The new group is inserted ahead of the non-media entries already listed.
                    if (attachmentList[0].getImages() == null) {
                        val postAttachmentModel: PostAttachmentModel = PostAttachmentModel()
                        if (instructionModel.fileMime == "video") {
                            postAttachmentModel.setAttachmentType(AttachmentType.VIDEO.getId())
                        } else {
                            postAttachmentModel.setAttachmentType(AttachmentType.IMAGE.getId())
                        }

                        val images: MutableList<InstructionModel?> = ArrayList()
                        images.add(instructionModel)
                        postAttachmentModel.setImages(images)
                        attachmentList.add(0, postAttachmentModel)
                    } else {
                        attachmentList[0].getImages()
                            .add(instructionModel)
                    }
                }
            } else {
                val postAttachmentModel: PostAttachmentModel = PostAttachmentModel()
                postAttachmentModel.setInstructionModel(instructionModel)
                when (instructionModel.fileMime) {
                    "image" -> postAttachmentModel.setAttachmentType(AttachmentType.IMAGE.getId())
                    "gdrive" -> postAttachmentModel.setAttachmentType(AttachmentType.GDRIVE.getId())
                    "onedrive" -> postAttachmentModel.setAttachmentType(AttachmentType.ONEDRIVE.getId())
                    "file" -> postAttachmentModel.setAttachmentType(AttachmentType.FILE.getId())
                    "link" -> postAttachmentModel.setAttachmentType(AttachmentType.LINK.getId())
                    "audio" -> postAttachmentModel.setAttachmentType(AttachmentType.AUDIO.getId())
                    "video" -> postAttachmentModel.setAttachmentType(AttachmentType.VIDEO.getId())
                    "material" -> postAttachmentModel.setAttachmentType(AttachmentType.MATERIAL.getId())
                }
                attachmentList.add(postAttachmentModel)
            }
        }
        attachmentAdapter.notifyDataSetChanged()
    }

    fun setUpClassroomChips(callHashTag: Boolean) {
        mSelectedClassroomChips.clear()
        for (model in mSelectedClassroom) {
            val chip = Chip()
            val contactData = Chip()
            if (model.coverImage != null && model.coverImage.length > 0) {
                chip.setAvatarUri(Uri.parse(model.coverImage.toString()))
                contactData.setAvatarUri(Uri.parse(model.coverImage.toString()))
            }
            chip.setUid(model.id.toString())
            contactData.setUid(model.id.toString())
            chip.setName(model.name)
            contactData.setName(model.name)
            mSelectedClassroomChips.add(chip)
        }
        setUpClassroomChips()
        // Old hashtags are cleared and the container is hidden before any new fetch. Tags are
        // requested only when exactly one classroom is selected and callHashTag is true.
        mListHashTag.clear()
        hashTagAdapter.notifyDataSetChanged()
        hashTagContainer.visibility = View.GONE
        if (callHashTag) {
            if (mSelectedClassroom.isNotEmpty()) {
                if (mSelectedClassroom.size == 1) {
                    helper.getClassTags(mSelectedClassroom[0].id.toString())
                }
            }
        }
    }

    //Get the total number of attachment added by the user
    val totalAttachmentAdded: Int
        get() {
            val finalAttachmentList = ArrayList<InstructionModel?>()

            //Adding the preloaded attachments
            finalAttachmentList.addAll(addPreloadedAttachmentPostList)
            finalAttachmentList.addAll(addAttachmentPostList)
            return finalAttachmentList.size
        }

    /**
     * Counts attachments beyond the first 5. This is negative when fewer than 5 exist: 7 gives 2,
     * and 3 gives -2.
     */
    val otherAttachmentsAdded: Int
        //Get the total attachments added as other's of default 5 attachments added
        get() {
            return totalAttachmentAdded - 5
        }

    private fun addLinkToAttachmentList() {
        // The clipboard value may be null when no valid link was copied.
        helper.getPreviewLink(linkFromClipboard)
    }

    /**
     * Only the first clip item is read. It is returned only if URLUtil accepts it as a URL;
     * otherwise the result is null. activity!! throws when the fragment is not attached.
     */
    val linkFromClipboard: String?
        get() {
            val clipboard =
                activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            if (clipboard.primaryClip != null && clipboard.primaryClip!!
                    .getItemCount() > 0
                && clipboard.primaryClip!!.getItemAt(0) != null && clipboard.primaryClip!!.getItemAt(
                    0
                ).getText() != null
            ) {
                val link = clipboard.primaryClip!!.getItemAt(0).getText().toString()
                if (URLUtil.isValidUrl(link)) {
                    return link
                }
            }
            return null
        }

    private fun openAnim() {
        // The width is forced to 0 before starting, so the editor grows from 0 to
        // editorLayoutMeasuredWidth over 200 ms. If that width is still 0, the editor stays
        // collapsed.
        val animator = ValueAnimator.ofInt(0, editorLayoutMeasuredWidth)
        // This cast needs the editor's parent to be a FrameLayout; otherwise it throws
        // ClassCastException.
        val params = editorLayout.getLayoutParams() as FrameLayout.LayoutParams
        params.width = 0
        editorLayout.setLayoutParams(params)
        editorLayout.requestLayout()
        animator.setDuration(200)
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            val value = valueAnimator.animatedValue as Int
            val layoutParams = editorLayout.getLayoutParams()
            layoutParams.width = value
            editorLayout.setLayoutParams(layoutParams)
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // The rich text card is hidden as soon as the expansion begins, not when it ends.
                val cardView = view?.findViewById<CardView>(R.id.rich_text_cardview)
                if (cardView != null) {
                    cardView.visibility = View.GONE
                }
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animator.start()
    }

}
