package com.elvalix.android.app.fragments

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.webkit.URLUtil
import android.widget.Toast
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
import java.io.File
import java.io.Serializable
import java.util.ArrayList

class ReshareFragment : Fragment(), CreatePostAttachmentAdapter.ItemAttachmentListener,
    PostAudioRecorderFragment.CloseAudioRecorderListener, ARE_Style_At.InitiateTagsApiListener,
    PostHashTagAdapter.HashTagItemClickListener, Are_Style_RemoveFormat.RemoveFormatListener,
    Are_Style_CloseEditor.CloseEditorListener,
    ARE_Style_Link.AddLinkListener, ChipDataSource.SelectionObserver,
    PostAudioRecorderFragment.AudioRecordingStoppedListener {
    private lateinit var attachmentBottomSheetListener: AttachmentBottomSheetListener
    private lateinit var attachmentAdapter: CreatePostAttachmentAdapter
    private lateinit var classroomChipsLayout: ChipsInputLayout

    /**
     * attachments listed ahead of the newly added ones
     */
    private val addPreloadedAttachmentPostList: ArrayList<InstructionModel> = ArrayList()


    var imageUri: String? = null
    var videoUri: Uri? = null

    /**
     * chips for the selected classrooms
     */
    private val mSelectedClassroomChips: ArrayList<Chip> = ArrayList()
    private val mSelectedClassroom: ArrayList<Classroom> = ArrayList()

    interface AttachmentBottomSheetListener {
        fun onAttachmentBottomSheet(bottomSheet: Int)
    }

    private val GALLERY_INTENT_REQUEST_CODE = 1
    private val CAMERA_INTENT_REQUEST_CODE = 2
    private val FILE_INTENT_REQUEST_CODE = 3
    private val MATERIAL_INTENT_REQUEST_CODE = 10
    private val GDRIVE_INTENT_REQUEST_CODE = 7
    private val ONEDRIVE_INTENT_REQUEST_CODE = 8
    private val VIDEO_INTENT_REQUEST_CODE = 9
    /**
     * This caps how many entries the listing shows. addFile does not check it.
     */
    private val MAX_ATTACHMENT_ADDED = 5
    private val addAttachmentPostList: ArrayList<InstructionModel> = ArrayList()


    private val attachmentList: ArrayList<PostAttachmentModel> = ArrayList()


    fun openGalleryIntent() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"

        // The picker offers both images and videos from EXTRA_MIME_TYPES, even though the base
        // type is image only.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
        startActivityForResult(intent, GALLERY_INTENT_REQUEST_CODE)
    }

    fun openCameraIntent() {
        // Without CAMERA permission this returns silently, so the caller must request the
        // permission first.
        if (ContextCompat.checkSelfPermission(
                requireActivity(), Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) return
        val pictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no app handles image capture, nothing is started.
        if (pictureIntent.resolveActivity(requireActivity().packageManager) != null) {
            pictureIntent.putExtra(
                MediaStore.EXTRA_OUTPUT, getImageUri()
            )
            startActivityForResult(pictureIntent, CAMERA_INTENT_REQUEST_CODE)
        }
    }

    fun openVideoIntent() {
        val pictureIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        pictureIntent.putExtra(
            MediaStore.EXTRA_OUTPUT, Utils.getVideoUri(
                requireActivity()
            )
        )
        startActivityForResult(pictureIntent, VIDEO_INTENT_REQUEST_CODE)
    }

    fun openGoogleDriveIntent() {
        val intent = Intent(activity, GdriveFilePickerActivity::class.java)
        startActivityForResult(intent, GDRIVE_INTENT_REQUEST_CODE)
    }

    fun openOneDriveIntent() {
        val intent = Intent(activity, OneDrivePickerActivity::class.java)
        startActivityForResult(intent, ONEDRIVE_INTENT_REQUEST_CODE)
    }

    fun openFileIntent() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "audio/*"

        intent.putExtra(
            Intent.EXTRA_MIME_TYPES,
            arrayOf(
                "application/*",  // Any application file
                "audio/*"
            )
        )

        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        // Assigning flags replaces any set earlier rather than adding to them.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        startActivityForResult(intent, FILE_INTENT_REQUEST_CODE)
    }

    fun openMaterialPicker() {
        val intent = Intent(activity, MaterialAttachmentActivity::class.java)
        // The classroom extra is sent only when a classroom is selected. Otherwise the picker
        // receives no such key.
        if (mSelectedClassroom.isNotEmpty()) {
            intent.putExtra(
                MaterialAttachmentActivity.SELECTED_CLASSROOM_KEY,
                mSelectedClassroom as Serializable
            )
        }
        startActivityForResult(intent, this.MATERIAL_INTENT_REQUEST_CODE)
    }


    private fun processFileFromCamera(uri: String?) {
        try {
            // A null uri becomes the string "null" here rather than throwing.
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

    fun processChosenFile(uri: Uri?) {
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

    private fun getIMGHeight(uri: Uri): Int {
        val options = BitmapFactory.Options()
        // This reads only the header for the size, without allocating pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(File(uri.path).absolutePath, options)
        return options.outHeight

    }

    private fun getIMGWidth(uri: Uri): Int {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(File(uri.path).absolutePath, options)
        return options.outWidth

    }

    private fun addFile(
        path: String,
        mCategory: Contract.Attachment?,
        alreadyUploaded: Boolean?,
        s3FilePath: String? = null
    ) {
        val activity = requireActivity()

        //TODO Verify if we are able to access the file for all platforms.
        var file = StorageUtils.createFileCopy(activity, Uri.parse(path))
        // When no copy could be made, nothing is added and the listener is not notified.
        if (file == null) {
            ViewUtils.showToast(
                Toast.makeText(
                    activity,
                    getString(R.string.unable_to_access_file), Toast.LENGTH_SHORT
                ), 1
            )

            return
        }
        // The parameter is shadowed so the category can be filled in from the file extension.
        var mCategory = mCategory
        if (mCategory == null) {
            val extension = FileUtils.getExtension(Uri.fromFile(file).toString())
            mCategory = if (!TextUtils.isEmpty(extension)) {
                Utils.getAttachmentCategory(extension)
            } else {
                null
            }
        }
        val map = HashMap<Int, Any>()
        map[2] = file.absolutePath
        map[3] = FileUtils.getReadableFileSize(file.length().toInt())
        // This throws when no category could be derived, for example when the extension is empty.
        // The public callers catch Exception and show the unable-to-access toast.
        map[1] = mCategory!!
        val model = InstructionModel()
        model.title = file.name
        model.href = file.absolutePath
        model.alreadyUploaded = alreadyUploaded
        if (alreadyUploaded == true) {
            if (s3FilePath != null) {
                model.s3FilePath = s3FilePath
            }
        }
        // Categories other than these leave fileMime unset.
        when (mCategory) {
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


        // Duplicates are matched on both file name and kind, so the same name is accepted as a
        // different kind. Only newly added attachments are checked, not the preloaded ones.
        for (instructionModel in addAttachmentPostList) {
            if (instructionModel.title == file.name) {
                if (instructionModel.fileMime == model.fileMime) {
                    Toast.makeText(
                        requireActivity(),
                        getString(R.string.this_file_has_already_been_attached),
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
            }
        }

        if (mCategory === Contract.Attachment.IMAGE || mCategory === Contract.Attachment.VIDEO) {
            // Bounds are read from the original path, not from the copy. BitmapFactory leaves the
            // size at -1 when it cannot decode the file, as with a video.
            model.height = getIMGHeight(Uri.parse(path))
            model.width = getIMGWidth(Uri.parse(path))

            // add image to first position
            if (addAttachmentPostList.isEmpty()) {
                this.addAttachmentPostList.add(0, model)
            } else if (addAttachmentPostList.size > 0) {
                // Media entries are always kept ahead of other kinds, so a non-media entry at
                // index 0 means there is no media yet.
                if (addAttachmentPostList[0].fileMime != "image" && addAttachmentPostList[0].fileMime != "video") {
                    //add new image at pos 0
                    addAttachmentPostList.add(0, model)
                } else {
                    // getImagePosition returns the index of the first non-media entry, so the new
                    // image or video lands just after the existing ones. For example, [image,
                    // image, file] puts it at 2. If every entry is media, it returns 0 and the new
                    // one goes to the front.
                    addAttachmentPostList.add(getImagePosition(), model)
                }
            }
        } else {
            //simply add the path to the arraylist
            addAttachmentPostList.add(model)
        }
        // This is reached only after the model is stored. A failed copy and a duplicate both
        // return earlier without it.
        attachmentBottomSheetListener.onAttachmentBottomSheet(5)
    }

    private fun getImagePosition(): Int {
        for (i in addAttachmentPostList.indices) {
            if ((addAttachmentPostList[i].fileMime != "image" && addAttachmentPostList[i].fileMime != "video")) {
                return i
            }
        }
        return 0
    }


    /**
     * The list is rebuilt from scratch: preloaded attachments first, then new ones. Only the first
     * MAX_ATTACHMENT_ADDED source positions are shown, and all media share one grouped entry. For
     * example, 3 images and 4 files give one media group, 2 file entries and one OTHER entry.
     */
    fun setUpRecyclerViewForListingAttachment() {
        attachmentList.clear()
        val allAttachments = ArrayList<InstructionModel>()
        allAttachments.addAll(addPreloadedAttachmentPostList)
        allAttachments.addAll(addAttachmentPostList)
        val attachments = allAttachments.size
        for (position in 0 until attachments) {
            val model = allAttachments[position]
            //show the first MAX_ATTACHMENT_ADDED attachments added
            if (position < MAX_ATTACHMENT_ADDED) {
                if (model.fileMime == "image" || model.fileMime == "video") {
                    if (attachmentList.isEmpty()) {
                        val postAttachmentModel = PostAttachmentModel()
                        if (model.fileMime == "video") {
                            postAttachmentModel.attachmentType = AttachmentType.VIDEO.id
                        } else {
                            postAttachmentModel.attachmentType = AttachmentType.IMAGE.id
                        }
                        val imageList: MutableList<InstructionModel> = ArrayList()
                        imageList.add(model)
                        postAttachmentModel.images = imageList
                        attachmentList.add(postAttachmentModel)
                    } else {
                        //image and video should in first position
                        if (attachmentList[0].images == null) {
                            val postAttachmentModel = PostAttachmentModel()
                            if (model.fileMime == "video") {
                                postAttachmentModel.attachmentType = AttachmentType.VIDEO.id
                            } else {
                                postAttachmentModel.attachmentType = AttachmentType.IMAGE.id
                            }
                            val imageList: MutableList<InstructionModel> = ArrayList()
                            imageList.add(model)
                            postAttachmentModel.images = imageList
                            attachmentList.add(0, postAttachmentModel)
                        } else {
                            // The group's attachmentType stays as set by its first member, so a
                            // later video joins an image group unchanged.
                            attachmentList[0].images!!.add(model)
                        }
                    }
                } else {
                    //other than image
                    val postAttachmentModel = PostAttachmentModel()
                    postAttachmentModel.instructionModel = model
                    when (model.fileMime) {
                        "file" -> {
                            postAttachmentModel.attachmentType = AttachmentType.FILE.id
                        }
                        "audio" -> {
                            postAttachmentModel.attachmentType = AttachmentType.AUDIO.id
                        }
                        "link" -> {
                            postAttachmentModel.attachmentType = AttachmentType.LINK.id
                        }
                        "gdrive" -> {
                            postAttachmentModel.attachmentType = AttachmentType.GDRIVE.id
                        }
                        "material" -> {
                            postAttachmentModel.attachmentType = AttachmentType.MATERIAL.id
                        }
                        "onedrive" -> {
                            postAttachmentModel.attachmentType = AttachmentType.ONEDRIVE.id
                        }
                        "image" -> {
                            postAttachmentModel.attachmentType = AttachmentType.IMAGE.id
                        }
                        "video" -> {
                            postAttachmentModel.attachmentType = AttachmentType.VIDEO.id
                        }
                    }
                    attachmentList.add(postAttachmentModel)
                }
            } else {
                //more means view all attachments

                val postAttachmentModel = PostAttachmentModel()
                // OTHER marks that more attachments exist. The break keeps it to a single trailing
                // entry.
                postAttachmentModel.attachmentType = AttachmentType.OTHER.id
                attachmentList.add(postAttachmentModel)
                break
            }
        }
        attachmentAdapter.notifyDataSetChanged()
    }

    /**
     * Chips are rebuilt from mSelectedClassroom on every call, so they always mirror the current
     * selection.
     */
    private fun setUpClassroomChips(delete: Boolean) {
        /**
         * new chips added
         */
        mSelectedClassroomChips.clear()
        for (item in mSelectedClassroom) {
            val chip = Chip()
            val chip2 = Chip()
            if (item.coverImage != null && item.coverImage!!.isNotEmpty()) {
                chip.avatarUri = Uri.parse(item.coverImage)
                chip2.avatarUri = Uri.parse(item.coverImage)
            }
            chip.uid = item.id.toString()
            chip2.uid = item.id.toString()
            chip.name = item.name
            chip2.name = item.name
            mSelectedClassroomChips.add(chip)
        }
        /**
         * set the framework list of classrooms for selection
         */
        classroomChipsLayout.setChipsDeletable(delete)
        setUpClassroomChips()
    }


    fun getTotalAttachmentAdded(): Int {
        return addAttachmentPostList.size
    }

    fun getOtherAttachmentsAdded(): Int {
        // The 5 matches MAX_ATTACHMENT_ADDED and counts only newly added attachments. With 3
        // added, this returns -2.
        return getTotalAttachmentAdded() - 5
    }

    private fun addLinkToAttachmentList() {
        // Null is passed on when the clipboard holds no valid URL.
        onAddLink(getLinkFromClipboard())
    }

    fun getLinkFromClipboard(): String? {
        val clipBoard = activity?.getSystemService(
            Context.CLIPBOARD_SERVICE
        ) as ClipboardManager
        // Only the first clip item is used, and only when it has text.
        if (clipBoard.primaryClip != null && clipBoard.primaryClip!!
                .itemCount > 0 && clipBoard.primaryClip!!.getItemAt(
                0
            ) != null && clipBoard.primaryClip!!.getItemAt(
                0
            ).text != null
        ) {
            val item = clipBoard.primaryClip!!.getItemAt(0)
            val s = item.text.toString()
            // Non-URL text is ignored and null is returned.
            if (URLUtil.isValidUrl(s)) {
                return s
            }
        }
        return null
    }

}
