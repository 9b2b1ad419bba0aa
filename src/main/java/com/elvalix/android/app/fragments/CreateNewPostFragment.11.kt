package com.elvalix.android.app.fragments

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.webkit.URLUtil
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ipaulpro.afilechooser.utils.FileUtils
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.GdriveFilePickerActivity
import com.elvalix.android.app.activity.MaterialAttachmentActivity
import com.elvalix.android.app.activity.OneDrivePickerActivity
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.adapter.PostHashTagAdapter
import com.elvalix.android.app.enums.AttachmentType
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.models.PostAttachmentModel
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.utils.StorageUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.views.ChipView.Chip
import com.elvalix.android.app.views.ChipView.ChipDataSource
import com.elvalix.android.app.views.ChipView.ChipsInputLayout
import com.elvalix.android.app.views.editor.styles.Are_Style_RemoveFormat
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_At
import com.elvalix.android.app.views.editor.styles.toolitems.styles.ARE_Style_Link
import com.elvalix.android.app.views.editor.styles.toolitems.styles.Are_Style_CloseEditor
import java.io.Serializable

class CreateNewPostFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener, PostHashTagAdapter.HashTagItemClickListener,
    Are_Style_RemoveFormat.RemoveFormatListener, Are_Style_CloseEditor.CloseEditorListener, ARE_Style_Link.AddLinkListener, ChipDataSource.SelectionObserver, PostAudioRecorderFragment.AudioRecordingStoppedListener {
    private val MAX_ATTACHMENT_ADDED = 5
    private val addAttachmentPostList: ArrayList<InstructionModel> = ArrayList()
    private val attachmentList: ArrayList<PostAttachmentModel> = ArrayList()
    var imageUri: String? = null
    private lateinit var attachmentAdapter: CreatePostAttachmentAdapter
    private lateinit var classroomChipsLayout: ChipsInputLayout
    private val mSelectedClassroom = ArrayList<Classroom>()
    private val mSelectedClassroomChips = ArrayList<Chip>()

    private lateinit var takePictureActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var videoActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var materialActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var gDriveActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var fileActivityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var oneDriveActivityResultLauncher: ActivityResultLauncher<Intent>

    private lateinit var attachmentBottomSheetListener :AttachmentBottomSheetListener

    interface AttachmentBottomSheetListener{
        fun onAttachmentBottomSheet(bottomSheetState:Int)
    }


    fun openCameraIntent() {

        // Check if the CAMERA permission is already granted
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            return
        }

        val pictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no app can handle image capture, nothing is launched.
        if (pictureIntent.resolveActivity(requireActivity().packageManager) != null) {

            pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri())
            takePictureActivityResultLauncher.launch(pictureIntent)

        }
    }

    fun openVideoIntent() {

        val videoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)


        videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Utils.getVideoUri(requireActivity()))
        videoActivityResultLauncher.launch(videoIntent)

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
        // ACTION_OPEN_DOCUMENT is the intent to choose a file via the system's file
        // browser.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)

        // Filter to only show results that can be "opened", such as a
        // file (as opposed to a list of contacts or timezones)
        intent.addCategory(Intent.CATEGORY_OPENABLE)

        // Limit the picker to application and audio documents.
        intent.type = "audio/*"
        val mimeTypes = arrayOf("application/*", "audio/*")
        // EXTRA_MIME_TYPES widens the picker beyond the single type set above, so application
        // documents also show.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        // Assigning flags replaces any flags already on the intent.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        fileActivityResultLauncher.launch(intent)

    }

    fun openMaterialPicker() {

        val intent = Intent(activity, MaterialAttachmentActivity::class.java)
        if (mSelectedClassroom.isNotEmpty())
            // The classroom extra is sent only when at least one classroom is selected.
            intent.putExtra(MaterialAttachmentActivity.SELECTED_CLASSROOM_KEY,mSelectedClassroom as Serializable)

        materialActivityResultLauncher.launch(intent)

    }


    private fun processFileFromCamera(uri: String?) {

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



     fun processChosenFile(uri: Uri) {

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

    private fun addFile(
        uri: String,
        mCategory: Contract.Attachment?,
        alreadyUploaded: Boolean?,
        s3FilePath: String? = null
    ) {
        // The attachment always refers to this copy, so title and href come from the copied file,
        // not from the source uri.
        val file = StorageUtils.createFileCopy(requireActivity(), Uri.parse(uri))
        if (file == null) {
            ViewUtils.showToast(
                Toast.makeText(
                    activity,
                    getString(R.string.unable_to_access_file),
                    Toast.LENGTH_SHORT
                ), true
            )
            return
        }

        var category = mCategory
        if (category == null) {
            val extension =
                FileUtils.getExtension(Uri.fromFile(file).toString())
            category =
                if (!TextUtils.isEmpty(extension)) Utils.getAttachmentCategory(
                    extension
                ) else null}

        val item: MutableMap<Int, Any?> = HashMap()
        item[2] = file.absolutePath
        item[3] =
            FileUtils.getReadableFileSize(file.length().toInt())
        // This throws when no category could be derived from the extension. processChosenFile and
        // processFileFromCamera catch it and show the unable-to-access toast.
        item[1] = category!!

        val model = InstructionModel()
        model.title = file.name
        model.href = file.absolutePath
        model.alreadyUploaded = alreadyUploaded
        // The s3 path is kept only for items marked as already uploaded.
        if (alreadyUploaded == true && s3FilePath != null) {

            model.s3FilePath = s3FilePath
        }

        when (category) {
            Contract.Attachment.IMAGE -> {
                model.fileMime = "image"
            }
            Contract.Attachment.FILE -> {
                model.fileMime = "file"
            }
            Contract.Attachment.AUDIO -> {
                model.fileMime = "audio"
            }
            Contract.Attachment.LINK -> {
                model.fileMime = "link"
            }
            Contract.Attachment.VIDEO -> {
                model.fileMime = "video"
            }
            else -> {
            }

        }
        // A file counts as a duplicate when its copied file name and its fileMime both match an
        // existing entry. The copy has already been made by this point.
        for (obj in addAttachmentPostList) {
            if (obj.title == file.name && obj.fileMime == model.fileMime) {
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.this_file_has_already_been_attached),
                    Toast.LENGTH_LONG
                ).show()
                return
            }
        }

        // New images and videos are inserted into the leading media block, and other files are
        // appended. This keeps media contiguous at the front, which the listing code depends on.
        if (category == Contract.Attachment.IMAGE || category == Contract.Attachment.VIDEO) {
            model.height = ViewUtils.getIMGHeight(Uri.parse(uri))
            model.width = ViewUtils.getIMGWidth(Uri.parse(uri))
            if (addAttachmentPostList.isEmpty())
                addAttachmentPostList.add(0, model)
            else if (addAttachmentPostList.size > 0) {
                if (addAttachmentPostList[0].fileMime == "image" || addAttachmentPostList[0].fileMime == "video")
                    addAttachmentPostList.add(getImagePosition(), model)
                else
                    addAttachmentPostList.add(0, model)

            }
        } else {

            addAttachmentPostList.add(model)

        }

        // This runs only after a successful add, never after a failed copy or a rejected
        // duplicate.
        attachmentBottomSheetListener.onAttachmentBottomSheet(5)

    }

    fun getOtherAttachmentsAdded(): Int {
        // Counts the attachments beyond the first five and is negative when fewer than five are
        // attached.
        return getTotalAttachmentAdded() - 5
    }

    fun getTotalAttachmentAdded(): Int {

        return addAttachmentPostList.size
    }

    /**
     * Returns the index of the first non-media item, so a new media item lands at the end of the
     * media block. For [image, video, file] this gives 2. If every item is media it gives 0, and
     * the new item goes to the front.
     */
    private fun getImagePosition(): Int {
        for (i in 0 until addAttachmentPostList.size) {

            if (addAttachmentPostList[i].fileMime != "image" && addAttachmentPostList[i].fileMime != "video") {

                return i
            }

        }
        return 0
    }

    private fun addLinkToAttachmentList() {

        val sharedLink = getLinkFromClipboard()
       // The link may be null when the clipboard holds no valid URL.
       onAddLink(sharedLink)

    }

    fun getLinkFromClipboard(): String? {
        val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (clipboard.primaryClip != null && clipboard.primaryClip!!.itemCount > 0) {
            if (clipboard.primaryClip!!.getItemAt(0) != null) {
                if (clipboard.primaryClip!!.getItemAt(0).text != null) {
                    // Only the first clip item is read, and its text is returned only when URLUtil
                    // accepts it as a URL. Otherwise the result is null.
                    val text = clipboard.primaryClip!!.getItemAt(0).text
                        .toString()
                    if (URLUtil.isValidUrl(text)) return text
                }
            }
        }
        return null
    }

    fun setUpRecyclerViewForListingAttachment() {

        // The display list is rebuilt from scratch on every call, so no earlier entries survive.
        attachmentList.clear()
        for (i in 0 until addAttachmentPostList.size) {

            val instructionModel = addAttachmentPostList[i]
            // Only the first five source items get their own slots. At index five a single OTHER
            // entry stands in for the rest, and the loop stops. For example, three images and four
            // files give one media tile, two file entries and one OTHER entry.
            if (i >= MAX_ATTACHMENT_ADDED) {

                val model = PostAttachmentModel()
                model.attachmentType = AttachmentType.OTHER.id
                attachmentList.add(model)
                break
            } else {

                // Every image or video is merged into attachmentList[0]. That is only correct
                // because addFile keeps all media at the front of addAttachmentPostList, so the
                // first media item always creates entry 0.
                if (instructionModel.fileMime == "image" || instructionModel.fileMime == "video") {

                    if (attachmentList.isEmpty()) {

                        val attachmentItem = PostAttachmentModel()
                        if (instructionModel.fileMime == "video")
                            attachmentItem.attachmentType = AttachmentType.VIDEO.id
                        else
                            attachmentItem.attachmentType = AttachmentType.IMAGE.id
                        val list = ArrayList<InstructionModel>()
                        list.add(instructionModel)
                        attachmentItem.images = list
                        attachmentList.add(attachmentItem)



                    } else
                        attachmentList[0].images.add(instructionModel)
                } else {
                    val attachmentItem = PostAttachmentModel()
                    attachmentItem.instructionModel = instructionModel

                    // A fileMime outside these cases leaves the entry's attachmentType at its
                    // default value.
                    when (instructionModel.fileMime) {
                        "gdrive" -> {
                            attachmentItem.attachmentType =
                                AttachmentType.GDRIVE.id
                        }
                        "material" -> {
                            attachmentItem.attachmentType =
                                AttachmentType.MATERIAL.id
                        }
                        "file" -> {
                            attachmentItem.attachmentType =
                                AttachmentType.FILE.id
                        }
                        "link" -> {
                            attachmentItem.attachmentType =
                                AttachmentType.LINK.id
                        }
                        "audio" -> {
                            attachmentItem.attachmentType =
                                AttachmentType.AUDIO.id
                        }
                        "video" -> {
                            attachmentItem.attachmentType =
                                AttachmentType.VIDEO.id
                        }
                        "image" -> {
                            attachmentItem.attachmentType =
                                AttachmentType.IMAGE.id
                        }
                        "onedrive" -> {
                            attachmentItem.attachmentType =
                                AttachmentType.ONEDRIVE.id
                        }
                    }



                    attachmentList.add(attachmentItem)


                }

            }


        }

        // A full refresh is needed because every entry may have changed position.
        attachmentAdapter.notifyDataSetChanged()


    }

    private fun setUpClassroomChips(delete: Boolean) {

        // The chip list is rebuilt from the current selection, and clearing it first prevents
        // repeated chips.
        mSelectedClassroomChips.clear()
        for (include in mSelectedClassroom) {

            val chip = Chip()
            val chip2 = Chip()
            // An avatar is set only when the classroom has a non-empty cover image.
            if (include.coverImage != null && include.coverImage.isNotEmpty()) {
                chip.avatarUri = Uri.parse(include.coverImage)
                chip2.avatarUri = Uri.parse(include.coverImage)
            }

            chip.uid = include.id.toString()
            chip2.uid = include.id.toString()
            chip.name = include.name
            chip2.name = include.name
            mSelectedClassroomChips.add(chip)
        }

        // Deletability is applied before the chips are handed on to the overload.
        classroomChipsLayout.setChipsDeletable(delete)

        setUpClassroomChips()
    }

}
