/*
 * Shows the attachments of a post or reply being composed in a RecyclerView, one row per
 * PostAttachmentModel, with the row layout picked from that model's attachmentType.
 * getItemViewType feeds onCreateViewHolder, which inflates one of six holder classes, and
 * onBindViewHolder then dispatches on the holder's class to a bindViewFor* method and, for every
 * row type except images and videos, to the matching setUpColor overload. The list is held by
 * reference, so entries the owning screen adds or removes appear here once it notifies the
 * adapter. Taps are forwarded to ItemAttachmentListener with a computed index, the "+ N more" row
 * calls MoreContainerListener, and failed-upload icons show a toast through this class's own
 * onClick.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.text.SpannableString
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ipaulpro.afilechooser.utils.FileUtils
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.AssignmentSubmissionActivity
import com.elvalix.android.app.activity.CreateNewPostActivity
import com.elvalix.android.app.activity.EditPostActivity
import com.elvalix.android.app.activity.NewCommentsReplyActivity
import com.elvalix.android.app.enums.AttachmentType
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.enums.MaterialTypeEnum
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.models.PostAttachmentModel
import com.elvalix.android.app.utils.CustomTypefaceSpan
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.views.FontTextView

import de.greenrobot.event.EventBus

import java.io.File
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * The adapter registers itself as the click listener for every failed-upload icon, which is why it
 * implements View.OnClickListener. The context is also checked against concrete activity classes
 * when the "more" row is bound, so the row text depends on which screen created the adapter.
 */
class CreatePostAttachmentAdapter(
    val context: Context,
    private val attachmentList: MutableList<PostAttachmentModel>,
    private val itemAttachmentClickListener: ItemAttachmentListener,
    private val moreItemClickListener: MoreContainerListener,
    val info: PvtSiteInfo,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    /**
     * Read once when the adapter is built, so a colour saved later is only picked up by a new
     * adapter. Any non-null value must be a string Color.parseColor accepts, because
     * setUpDataForLink parses it without a guard.
     */
    private var primaryColor: String? = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR", null);
    private var primaryTextColor: String? = App.getInstance().getSharedPrefs().getString("PRIMARY_TEXT_COLOR", null);

    /**
     * Every failed-upload icon, whether the single one on file and audio rows or the five per-slot
     * ones on the image row, ends up here and shows the same long toast. Views with any other id
     * fall through to the empty else and are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_error -> {
                Toast.makeText(context, context.getString(R.string.this_file_failed_to_upload), Toast.LENGTH_LONG).show()
            }

            R.id.iv_error1 -> {
                Toast.makeText(context, context.getString(R.string.this_file_failed_to_upload), Toast.LENGTH_LONG).show()
            }

            R.id.iv_error2 -> {
                Toast.makeText(context, context.getString(R.string.this_file_failed_to_upload), Toast.LENGTH_LONG).show()
            }

            R.id.iv_error3 -> {
                Toast.makeText(context, context.getString(R.string.this_file_failed_to_upload), Toast.LENGTH_LONG).show()
            }

            R.id.iv_error4 -> {
                Toast.makeText(context, context.getString(R.string.this_file_failed_to_upload), Toast.LENGTH_LONG).show()
            }

            R.id.iv_error5 -> {
                Toast.makeText(context, context.getString(R.string.this_file_failed_to_upload), Toast.LENGTH_LONG).show()
            }

            else -> {

            }
        }
    }

    /**
     * Receives the attachment's model, the view that was tapped and an index: the slot number 0 to
     * 4 for image rows, or a value derived from the first entry's image count for every other row
     * type.
     */
    interface ItemAttachmentListener {
        fun onItemAttachmentClick(instructionModel: InstructionModel?, view: View, position: Int)
    }

    /**
     * Called only by the "+ N more" row, with no arguments; the listener is expected to read the
     * extra attachments from its own state.
     */
    interface MoreContainerListener {
        fun onMoreContainer()
    }

    /**
     * The view type is the raw attachmentType id, so every entry must have it set; a null value
     * throws at the !! before any view is created.
     */
    override fun getItemViewType(position: Int): Int {
        return attachmentList[position].attachmentType!!
    }

    /**
     * IMAGE and VIDEO share the image-grid layout, and FILE, GDRIVE and ONEDRIVE share the file
     * layout and holder, with bindViewForFile telling them apart later by fileMime. Any id not
     * listed here, including one added to AttachmentType later, gets a link row.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == AttachmentType.IMAGE.id) {
            val view = LayoutInflater.from(context).inflate(R.layout.post_image_attachment_item, viewGroup, false)
            return ImageVideoAttachmentViewHolder(view)
        } else if (viewType == AttachmentType.VIDEO.id) {
            val view = LayoutInflater.from(context).inflate(R.layout.post_image_attachment_item, viewGroup, false)
            return ImageVideoAttachmentViewHolder(view)
        } else if (viewType == AttachmentType.FILE.id) {
            val view = LayoutInflater.from(context).inflate(R.layout.instruction_file_attachment, viewGroup, false)
            return FileAttachmentViewHolder(view)
        } else if (viewType == AttachmentType.AUDIO.id) {
            val view = LayoutInflater.from(context).inflate(R.layout.instruction_audio_attachment, viewGroup, false)
            return AudioAttachmentViewHolder(view)
        } else if (viewType == AttachmentType.LINK.id) {
            val view = LayoutInflater.from(context).inflate(R.layout.link_preview_collapsed, viewGroup, false)
            return LinkAttachmentViewHolder(view)
        } else if (viewType == AttachmentType.GDRIVE.id) {
            val view = LayoutInflater.from(context).inflate(R.layout.instruction_file_attachment, viewGroup, false)
            return FileAttachmentViewHolder(view)
        } else if (viewType == AttachmentType.ONEDRIVE.id) {
            val view = LayoutInflater.from(context).inflate(R.layout.instruction_file_attachment, viewGroup, false)
            return FileAttachmentViewHolder(view)
        } else if (viewType == AttachmentType.MATERIAL.id) {
            val view = LayoutInflater.from(context).inflate(R.layout.create_post_material_attachment_layout_item, viewGroup, false)
            return MaterialAttachmentViewHolder(view)
        } else if (viewType == AttachmentType.OTHER.id) {
            val view = LayoutInflater.from(context).inflate(R.layout.create_post_other_attachment_item, viewGroup, false)
            return OtherAttachmentViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.link_preview_collapsed, viewGroup, false)
            return LinkAttachmentViewHolder(view)
        }

    }

    /**
     * One row per list entry; an image entry holds up to five pictures inside a single row.
     */
    override fun getItemCount(): Int {
        return attachmentList.size
    }

    /**
     * Each branch passes holder.bindingAdapterPosition rather than the position argument, and the
     * bind methods read it again inside their click listeners, so taps use the row's current
     * position rather than the one it had when bound. The image branch calls no setUpColor.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ImageVideoAttachmentViewHolder) {
            bindViewForImages(holder, holder.bindingAdapterPosition)
        } else if (holder is AudioAttachmentViewHolder) {
            bindViewForAudio(holder, holder.bindingAdapterPosition)
            setUpColor(holder)
        } else if (holder is FileAttachmentViewHolder) {
            bindViewForFile(holder, holder.bindingAdapterPosition)
            setUpColor(holder)
        } else if (holder is LinkAttachmentViewHolder) {
            bindViewForLink(holder, holder.bindingAdapterPosition)
            setUpColor(holder)
        } else if (holder is MaterialAttachmentViewHolder) {
            bindViewForMaterial(holder, holder.bindingAdapterPosition)
            setUpColor(holder)
        } else {
            // Anything that is not one of the other five holders is cast to
            // OtherAttachmentViewHolder, which holds because onCreateViewHolder creates no other
            // holder class. The cast also selects the matching setUpColor overload on the next
            // line.
            bindViewForOther(holder as OtherAttachmentViewHolder, holder.bindingAdapterPosition)
            setUpColor(holder)
        }
    }

    /**
     * Fills the five fixed image slots of a grid row from the entry's images list. Every slot is
     * reset first so a recycled holder keeps nothing from its previous entry, then slot j is shown
     * for each j below the list size.
     */
    private fun bindViewForImages(holder: ImageVideoAttachmentViewHolder, position: Int) {

        // setting visibility of all the attachment views to GONE initially because their count may vary
        // if count is less than previous, previous one will remain there
        holder.img1.visibility = View.GONE
        holder.img2.visibility = View.GONE
        holder.img3.visibility = View.GONE
        holder.img4.visibility = View.GONE
        holder.img5.visibility = View.GONE


        // The frames are the click targets, so hiding them here also makes sure a slot with no
        // image behind it cannot be tapped.
        holder.frame1.visibility = View.GONE
        holder.frame2.visibility = GONE
        holder.frame3.visibility = GONE
        holder.frame4.visibility = GONE
        holder.frame5.visibility = GONE

        holder.ivPlay1.visibility = GONE
        holder.ivPlay2.visibility = GONE
        holder.ivPlay3.visibility = GONE
        holder.ivPlay4.visibility = GONE
        holder.ivPlay5.visibility = GONE

        holder.ivError1.visibility = GONE
        holder.ivError2.visibility = GONE
        holder.ivError3.visibility = GONE
        holder.ivError4.visibility = GONE
        holder.ivError5.visibility = GONE

        // Clears the translucent overlay that marks a failed upload; the loop below sets it again
        // only for models whose alreadyUploaded is false.
        holder.errorFrame1.background = null
        holder.errorFrame2.background = null
        holder.errorFrame3.background = null
        holder.errorFrame4.background = null
        holder.errorFrame5.background = null

        // These are set on every bind, even for hidden icons, so each icon routes to onClick
        // whenever it is shown.
        holder.ivError1.setOnClickListener(this)
        holder.ivError2.setOnClickListener(this)
        holder.ivError3.setOnClickListener(this)
        holder.ivError4.setOnClickListener(this)
        holder.ivError5.setOnClickListener(this)

        // The entry must carry a non-null images list, or this throws. With three images, slots 0
        // to 2 are shown and slots 3 and 4 stay hidden.
        val size = attachmentList[position].images!!.size

        // Only indexes 0 to 4 have a branch in the when below, so a list with more than five
        // images still shows just the first five.
        for (j in 0 until size) {
            when (j) {
                // All five branches run the same steps on their own slot's views, so a change made
                // to one slot has to be made to the other four as well.
                0 -> {
                    holder.img1.visibility = View.VISIBLE
                    holder.frame1.visibility = VISIBLE

                    val instructionModel = attachmentList[position].images!![0]

                    // alreadyUploaded is a nullable Boolean: null is treated like true, and only
                    // an explicit false marks the slot as failed, shows the error icon and dims it
                    // with the lighter overlay.
                    if (instructionModel.alreadyUploaded != null && !instructionModel.alreadyUploaded) {
                        holder.ivError1.visibility = VISIBLE
                        holder.errorFrame1.setBackgroundColor(ContextCompat.getColor(context, R.color.white_40_alpha))
                    }

                    // A fileMime of exactly "video" sends the slot through bindViewForVideo; any
                    // other value, including null, is loaded as a still image.
                    if (instructionModel.fileMime == "video") {
                        bindViewForVideo(holder.frame1, holder.img1, holder.ivPlay1, instructionModel, 0)

                        // This check has to come after bindViewForVideo, because that call makes
                        // the play icon visible. For a failed video it hides the icon again and
                        // swaps in the stronger white_70_alpha overlay instead of the
                        // white_40_alpha one set above.
                        if (instructionModel.alreadyUploaded != null && !instructionModel.alreadyUploaded) {
                            holder.ivError1.visibility = VISIBLE
                            holder.errorFrame1.setBackgroundColor(ContextCompat.getColor(context, R.color.white_70_alpha))
                            holder.ivPlay1.visibility = GONE
                        }

                    } else {
                        // Only portrait images (height greater than width) are switched to
                        // CENTER_CROP here; a landscape image keeps the ImageView's current scale
                        // type.
                        if (instructionModel.height > instructionModel.width) {
                            holder.img1.scaleType = ImageView.ScaleType.CENTER_CROP
                        }

                        holder.img1.visibility = View.VISIBLE
                        // A non-zero fid makes the href go through Utils.getGlideUrl before
                        // loading. With a fid of zero the href is handed to Glide unchanged.
                        if (attachmentList[position].images!![0].fid != 0) {
                            Glide.with(context).load(Utils.getGlideUrl(attachmentList[position].images!![0].href, context)).into(holder.img1)
                        } else {
                            Glide.with(context).load(attachmentList[position].images!![0].href).into(holder.img1)
                        }
                    }
                }

                1 -> {
                    holder.img2.visibility = View.VISIBLE
                    holder.frame2.visibility = VISIBLE

                    val instructionModel = attachmentList[position].images!![1]

                    if (instructionModel.alreadyUploaded != null && !instructionModel.alreadyUploaded) {
                        holder.ivError2.visibility = VISIBLE
                        holder.errorFrame2.setBackgroundColor(ContextCompat.getColor(context, R.color.white_40_alpha))
                    }

                    if (instructionModel.fileMime == "video") {
                        bindViewForVideo(holder.frame2, holder.img2, holder.ivPlay2, instructionModel, 0)

                        if (instructionModel.alreadyUploaded != null && !instructionModel.alreadyUploaded) {
                            holder.ivError2.visibility = VISIBLE
                            holder.errorFrame2.setBackgroundColor(ContextCompat.getColor(context, R.color.white_70_alpha))
                            holder.ivPlay2.visibility = GONE
                        }
                    } else {
                        if (instructionModel.height > instructionModel.width) {
                            holder.img2.scaleType = ImageView.ScaleType.CENTER_CROP
                        }

                        holder.img2.visibility = View.VISIBLE
                        if (attachmentList[position].images!![1].fid != 0) {
                            Glide.with(context).load(Utils.getGlideUrl(attachmentList[position].images!![1].href, context)).into(holder.img2)
                        } else {
                            Glide.with(context).load(attachmentList[position].images!![1].href).into(holder.img2)
                        }
                    }
                }

                2 -> {
                    holder.img3.visibility = View.VISIBLE
                    holder.frame3.visibility = VISIBLE

                    val instructionModel = attachmentList[position].images!![2]

                    if (instructionModel.alreadyUploaded != null && !instructionModel.alreadyUploaded) {
                        holder.ivError3.visibility = VISIBLE
                        holder.errorFrame3.setBackgroundColor(ContextCompat.getColor(context, R.color.white_40_alpha))
                    }

                    if (instructionModel.fileMime == "video") {
                        bindViewForVideo(holder.frame3, holder.img3, holder.ivPlay3, instructionModel, 0)

                        if (instructionModel.alreadyUploaded != null && !instructionModel.alreadyUploaded) {
                            holder.ivError3.visibility = VISIBLE
                            holder.errorFrame3.setBackgroundColor(ContextCompat.getColor(context, R.color.white_70_alpha))
                            holder.ivPlay3.visibility = GONE
                        }
                    } else {
                        if (instructionModel.height > instructionModel.width) {
                            holder.img3.scaleType = ImageView.ScaleType.CENTER_CROP
                        }

                        holder.img3.visibility = View.VISIBLE
                        if (attachmentList[position].images!![2].fid != 0) {
                            Glide.with(context).load(Utils.getGlideUrl(attachmentList[position].images!![2].href, context)).into(holder.img3)
                        } else {
                            Glide.with(context).load(attachmentList[position].images!![2].href).into(holder.img3)
                        }
                    }
                }

                3 -> {
                    holder.frame4.visibility = VISIBLE
                    holder.img4.visibility = View.VISIBLE

                    val instructionModel = attachmentList[position].images!![3]

                    if (instructionModel.alreadyUploaded != null && !instructionModel.alreadyUploaded) {
                        holder.ivError4.visibility = VISIBLE
                        holder.errorFrame4.setBackgroundColor(ContextCompat.getColor(context, R.color.white_40_alpha))
                    }
                    if (instructionModel.fileMime == "video") {
                        bindViewForVideo(holder.frame4, holder.img4, holder.ivPlay4, instructionModel, 0)

                        if (instructionModel.alreadyUploaded != null && !instructionModel.alreadyUploaded) {
                            holder.ivError4.visibility = VISIBLE
                            holder.errorFrame4.setBackgroundColor(ContextCompat.getColor(context, R.color.white_70_alpha))
                            holder.ivPlay4.visibility = GONE
                        }
                    } else {
                        if (instructionModel.height > instructionModel.width) {
                            holder.img4.scaleType = ImageView.ScaleType.CENTER_CROP
                        }

                        holder.img4.visibility = View.VISIBLE
                        if (attachmentList[position].images!![3].fid != 0) {
                            Glide.with(context).load(Utils.getGlideUrl(attachmentList[position].images!![3].href, context)).into(holder.img4)
                        } else {
                            Glide.with(context).load(attachmentList[position].images!![3].href).into(holder.img4)
                        }
                    }
                }

                4 -> {
                    holder.img5.visibility = View.VISIBLE
                    holder.frame5.visibility = VISIBLE

                    val instructionModel = attachmentList[position].images!![4]

                    if (instructionModel.alreadyUploaded != null && !instructionModel.alreadyUploaded) {
                        holder.ivError5.visibility = VISIBLE
                        holder.errorFrame5.setBackgroundColor(ContextCompat.getColor(context, R.color.white_40_alpha))
                    }

                    if (instructionModel.fileMime == "video") {
                        bindViewForVideo(holder.frame5, holder.img5, holder.ivPlay5, instructionModel, 0)

                        if (instructionModel.alreadyUploaded != null && !instructionModel.alreadyUploaded) {
                            holder.ivError5.visibility = VISIBLE
                            holder.errorFrame5.setBackgroundColor(ContextCompat.getColor(context, R.color.white_70_alpha))
                            holder.ivPlay5.visibility = GONE
                        }
                    } else {
                        if (instructionModel.height > instructionModel.width) {
                            holder.img5.scaleType = ImageView.ScaleType.CENTER_CROP
                        }

                        holder.img5.visibility = View.VISIBLE
                        if (attachmentList[position].images!![4].fid != 0) {
                            Glide.with(context).load(Utils.getGlideUrl(attachmentList[position].images!![4].href, context)).into(holder.img5)
                        } else {
                            Glide.with(context).load(attachmentList[position].images!![4].href).into(holder.img5)
                        }
                    }
                }
            }
        }

        // Each listener indexes images by a fixed slot number, so a tap on frame 3 always reports
        // images[2]. The frame is only visible when that index exists, so the lookup cannot go
        // past the list through a normal tap.
        holder.frame1.setOnClickListener {
            itemAttachmentClickListener.onItemAttachmentClick(attachmentList[holder.bindingAdapterPosition].images!![0], holder.frame1, 0)
        }

        holder.frame2.setOnClickListener {
            itemAttachmentClickListener.onItemAttachmentClick(attachmentList[holder.bindingAdapterPosition].images!![1], holder.frame2, 1)
        }

        holder.frame3.setOnClickListener {
            itemAttachmentClickListener.onItemAttachmentClick(attachmentList[holder.bindingAdapterPosition].images!![2], holder.frame3, 2)
        }

        holder.frame4.setOnClickListener {
            itemAttachmentClickListener.onItemAttachmentClick(attachmentList[holder.bindingAdapterPosition].images!![3], holder.frame4, 3)
        }

        holder.frame5.setOnClickListener {
            itemAttachmentClickListener.onItemAttachmentClick(attachmentList[holder.bindingAdapterPosition].images!![4], holder.frame5, 4)
        }
    }

    /**
     * Shows the frame and the play icon and always uses CENTER_CROP, whatever shape the video has.
     * The thumbnail is preferred; without one the href is treated as a local file path and wrapped
     * with Uri.fromFile so Glide can draw a frame from it. If both are null the ImageView keeps
     * whatever it showed before.
     */
    private fun bindViewForVideo(frameLayout: FrameLayout, imageView: ImageView, playView: ImageView, instructionModel: InstructionModel, position: Int) {
        frameLayout.visibility = View.VISIBLE

        playView.visibility = View.VISIBLE

        imageView.scaleType = ImageView.ScaleType.CENTER_CROP

        if (instructionModel.thumbnail != null) {
            Glide.with(context).load(instructionModel.thumbnail).into(imageView)
        } else if (instructionModel.href != null) {
            Glide.with(context).load(Uri.fromFile(File(instructionModel.href))).into(imageView)
        }
    }

    /**
     * Binds an audio row. A MediaPlayer is prepared only to read the recording's duration into the
     * time label and the seek bar's max; nothing is played here. The row, play icon, time label
     * and top container all report the same tap.
     */
    private fun bindViewForAudio(holder: AudioAttachmentViewHolder, position: Int) {
        // The item view's params are cast to RecyclerView.LayoutParams and given 16 dp side and 8
        // dp top and bottom margins, converted to pixels for the current density.
        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
        params.setMargins(Utils.convertDpToPx(context, 16), Utils.convertDpToPx(context, 8), Utils.convertDpToPx(context, 16), Utils.convertDpToPx(context, 8))
        holder.itemView.layoutParams = params

        // The error icon is hidden before the alreadyUploaded check below, so a recycled row that
        // showed a failure does not keep showing it.
        holder.ivError.visibility = GONE
        holder.ivError.setOnClickListener(this)

        // Hidden first and shown again only when the title is non-null and non-empty, so an
        // untitled recording never shows the previous row's title.
        holder.txtAudioTitle.visibility = GONE

        if (attachmentList[holder.bindingAdapterPosition].instructionModel.title != null && attachmentList[holder.bindingAdapterPosition].instructionModel.title.isNotEmpty()) {
            holder.txtAudioTitle.visibility = VISIBLE
            holder.txtAudioTitle.text = attachmentList[holder.bindingAdapterPosition].instructionModel.title
            DarkModeUtils.setUpColor(context, holder.txtAudioTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        }

        // The index passed on is the first entry's image count minus one, plus this row's
        // position, and it is just the position when the first entry has no images or an empty
        // list. For example, three images in entry 0 and this row at position 1 give 2 + 1 = 3.
        // Entry 0 is always the one read, whichever row was tapped.
        holder.itemView.setOnClickListener {
            var size = 0
            if (attachmentList[0].images != null) {
                size = attachmentList[0].images?.size!!
            }

            if (size != 0) {
                size -= 1
            }
            itemAttachmentClickListener.onItemAttachmentClick(attachmentList[holder.bindingAdapterPosition].instructionModel, holder.itemView, size + holder.bindingAdapterPosition)
        }

        holder.imgPlayIcon.setOnClickListener {
            var size = 0
            if (attachmentList[0].images != null) {
                size = attachmentList[0].images?.size!!
            }

            if (size != 0) {
                size -= 1
            }
            itemAttachmentClickListener.onItemAttachmentClick(attachmentList[holder.bindingAdapterPosition].instructionModel, holder.itemView, size + holder.bindingAdapterPosition)
        }

        holder.finalTime.setOnClickListener {
            var size = 0
            if (attachmentList[0].images != null) {
                size = attachmentList[0].images?.size!!
            }

            if (size != 0) {
                size -= 1
            }
            itemAttachmentClickListener.onItemAttachmentClick(attachmentList[holder.bindingAdapterPosition].instructionModel, holder.itemView, size + holder.bindingAdapterPosition)
        }

        holder.audioTopContainer.setOnClickListener {
            var size = 0
            if (attachmentList[0].images != null) {
                size = attachmentList[0].images?.size!!
            }

            if (size != 0) {
                size -= 1
            }
            itemAttachmentClickListener.onItemAttachmentClick(attachmentList[holder.bindingAdapterPosition].instructionModel, holder.itemView, size + holder.bindingAdapterPosition)
        }

        // Only an explicit false marks the recording as failed; null and true both leave the icon
        // hidden.
        if (attachmentList[holder.bindingAdapterPosition].instructionModel.alreadyUploaded != null && !attachmentList[holder.bindingAdapterPosition].instructionModel.alreadyUploaded) {
            holder.ivError.visibility = VISIBLE
        }

        holder.audioTopContainer.visibility = VISIBLE

        // A new player is created on every bind. The seek bar's tag then points at the newest
        // player, so a callback from an older player can tell that the row now belongs to someone
        // else.
        val mediaPlayer = MediaPlayer()

        val href = attachmentList[holder.bindingAdapterPosition].instructionModel.href
        holder.seekBar.tag = mediaPlayer

        // With a null or empty href the player is released at once and the time label keeps its
        // previous text.
        if (href != null && href.isNotEmpty()) {
            // We are loading the audio recording to fetch its duration and display it
            mediaPlayer.setDataSource(context, Uri.parse(href))

            // Returning true marks the error as handled, so the player does not go on to its
            // completion callback; the label is left as it was.
            mediaPlayer.setOnErrorListener { player, _, _ ->
                player.release()
                true
            }

            mediaPlayer.setOnPreparedListener {
                Log.d("prepared", it.duration.toString())
                val finalTime = it.duration.toDouble()
                // The identity check skips the UI update when the holder was rebound to another
                // entry before preparation finished. Either way the player is stopped and released
                // below, so each player is released only once, here or in the error listener.
                if (holder.seekBar.tag === mediaPlayer) {
                    // Minutes come first and the remaining seconds second: 125,000 ms gives 2
                    // minutes and 125 - 120 = 5 seconds, shown as "02:05". Durations of 100
                    // minutes or more print three digits of minutes.
                    holder.finalTime.text = java.lang.String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(finalTime.toLong()), TimeUnit.MILLISECONDS.toSeconds(finalTime.toLong()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(finalTime.toLong())))
                    // The seek bar range is the duration in milliseconds, so a progress value can
                    // be compared directly with player positions.
                    holder.seekBar.max = finalTime.toInt()
                }

                mediaPlayer.stop()
                mediaPlayer.release()
            }

            // We needed to prepare the media player to fetch the duration
            // This is done asynchronously to not block the UI
            mediaPlayer.prepareAsync()
        } else {
            mediaPlayer.release()
        }
    }

    /**
     * Binds a file row used for local files, uploaded files and Google Drive or OneDrive items.
     * The branches pick the title and icon from fileMime first and fid second.
     */
    private fun bindViewForFile(holder: FileAttachmentViewHolder, position: Int) {
        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams

        params.setMargins(Utils.convertDpToPx(context, 16), Utils.convertDpToPx(context, 8), Utils.convertDpToPx(context, 16), Utils.convertDpToPx(context, 8))
        holder.itemView.layoutParams = params

        // Reset on every bind for the same reason as in the audio row: recycled holders would
        // otherwise keep a failure marker.
        holder.ivError.visibility = GONE
        holder.ivError.setOnClickListener(this)

        // Uses the same index rule as the audio row: the first entry's image count minus one, plus
        // this row's position.
        holder.itemView.setOnClickListener {
            var size = 0
            if (attachmentList[0].images != null) {
                size = attachmentList[0].images?.size!!
            }

            if (size != 0) {
                size -= 1
            }
            itemAttachmentClickListener.onItemAttachmentClick(attachmentList[holder.bindingAdapterPosition].instructionModel, holder.itemView, size + holder.bindingAdapterPosition)
        }

        if (attachmentList[holder.bindingAdapterPosition].instructionModel.alreadyUploaded != null && !attachmentList[holder.bindingAdapterPosition].instructionModel.alreadyUploaded) {
            holder.ivError.visibility = VISIBLE
        }

        // Drive items take their title from the nested model's name instead of the instruction
        // title. That nested model must be present when fileMime is "gdrive" or "onedrive", or the
        // property access fails.
        if (attachmentList[holder.bindingAdapterPosition].instructionModel.fileMime == "gdrive") {
            holder.tvTitle.text = attachmentList[holder.bindingAdapterPosition].instructionModel.googleDriveModel.name
            holder.imgFile.setImageDrawable(context.resources.getDrawable(R.drawable.ic_drive))
        } else if (attachmentList[holder.bindingAdapterPosition].instructionModel.fileMime == "onedrive") {
            holder.tvTitle.text = attachmentList[holder.bindingAdapterPosition].instructionModel.oneDriveModel.mName
            holder.imgFile.setImageDrawable(context.resources.getDrawable(R.drawable.ic_onedrive))
        } else if (attachmentList[holder.bindingAdapterPosition].instructionModel.fid != 0) {
            holder.tvTitle.text = attachmentList[holder.bindingAdapterPosition].instructionModel.title

            when (attachmentList[holder.bindingAdapterPosition].instructionModel.fileExtension) {
                "doc" -> holder.imgFile.setImageDrawable(context.resources.getDrawable(R.drawable.ic_gdoc))
                "ppt" -> holder.imgFile.setImageDrawable(context.resources.getDrawable(R.drawable.ic_ppt))
                "xls" -> holder.imgFile.setImageDrawable(context.resources.getDrawable(R.drawable.ic_gdoc))

                "docx" -> holder.imgFile.setImageDrawable(context.resources.getDrawable(R.drawable.ic_gdoc))
                "pptx" -> holder.imgFile.setImageDrawable(context.resources.getDrawable(R.drawable.ic_ppt))
                "xlsx" -> holder.imgFile.setImageDrawable(context.resources.getDrawable(R.drawable.ic_gdoc))
                "application/pdf" -> holder.imgFile.setImageDrawable(context.resources.getDrawable(R.drawable.ic_pdf))
                "application/msword" -> holder.imgFile.setImageDrawable(context.resources.getDrawable(R.drawable.ic_gdoc))
                "application/vnd.ms-powerpoint" -> holder.imgFile.setImageDrawable(context.resources.getDrawable(R.drawable.ic_ppt))
                "application/vnd.ms-excel" -> holder.imgFile.setImageDrawable(context.resources.getDrawable(R.drawable.ic_gdoc))

                "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> holder.imgFile.setImageDrawable(context.resources.getDrawable(R.drawable.ic_gdoc))
                "application/vnd.openxmlformats-officedocument.presentationml.presentation" -> holder.imgFile.setImageDrawable(context.resources.getDrawable(R.drawable.ic_ppt))
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> holder.imgFile.setImageDrawable(context.resources.getDrawable(R.drawable.ic_gdoc))

                else -> holder.imgFile.setImageDrawable(context.resources.getDrawable(R.drawable.ic_doc_24px))
            }
        } else {
            // Files with a zero fid take their extension from the href with
            // FileUtils.getExtension, which the cases below expect to include the leading dot. A
            // spreadsheet here gets ic_xlsx rather than the ic_gdoc used for uploaded files.
            holder.tvTitle.text = attachmentList[holder.bindingAdapterPosition].instructionModel.title

            when (FileUtils.getExtension(attachmentList[holder.bindingAdapterPosition].instructionModel.href)) {
                ".doc" -> holder.imgFile.setImageDrawable(context.resources.getDrawable(R.drawable.ic_gdoc))
                ".ppt" -> holder.imgFile.setImageDrawable(context.resources.getDrawable(R.drawable.ic_ppt))
                ".pdf" -> holder.imgFile.setImageDrawable(context.resources.getDrawable(R.drawable.ic_pdf))
                ".xls" -> holder.imgFile.setImageDrawable(context.resources.getDrawable(R.drawable.ic_xlsx))

                ".docx" -> holder.imgFile.setImageDrawable(context.resources.getDrawable(R.drawable.ic_gdoc))
                ".pptx" -> holder.imgFile.setImageDrawable(context.resources.getDrawable(R.drawable.ic_ppt))
                ".xlsx" -> holder.imgFile.setImageDrawable(context.resources.getDrawable(R.drawable.ic_xlsx))
                else -> holder.imgFile.setImageDrawable(context.resources.getDrawable(R.drawable.ic_doc_24px))
            }
        }
    }

    /**
     * The position argument is not used; setUpDataForLink reads the holder's own
     * bindingAdapterPosition.
     */
    private fun bindViewForLink(holder: LinkAttachmentViewHolder, position: Int) {
        setUpDataForLink(holder);
    }

    /**
     * Binds a material row from instructionModel.materialModel, which may be null. In that case
     * the title keeps its previous text, Glide is given a null model, and the page and type labels
     * are left as they are.
     */
    private fun bindViewForMaterial(holder: MaterialAttachmentViewHolder, position: Int) {
        // The page count and its separator are hidden first and shown again only for a positive
        // page count.
        holder.txtPages.visibility = GONE
        holder.ivSeperator.visibility = GONE

        val materialData = attachmentList[holder.bindingAdapterPosition].instructionModel.materialModel
        if (materialData != null) {
            holder.txtTitle.text = materialData.label
        }

        // centerCrop fills the cover area, and the default lesson cover is shown while the image
        // loads.
        Glide.with(context).load(materialData?.image).centerCrop().placeholder(R.drawable.default_lesson_cover).into(holder.ivMaterial)

        if (materialData?.numPages != null && materialData.numPages > 0) {
            val numPages = materialData.numPages
            holder.ivSeperator.visibility = VISIBLE
            holder.txtPages.visibility = VISIBLE
            // For more than one page the white-label plural term is used; for exactly one the
            // literal "Page" is used. So 3 pages read "3 " plus the configured term, and 1 reads
            // "1 Page".
            holder.txtPages.text = materialData.numPages.toString() + " " + if (numPages > 1) Utils.getWhiteLabelTermsForMaterial(info, MaterialTypeEnum.PAGES) else "Page"
        }

        // Each known contextType string maps to a white-label term. "assignment" maps to the
        // online quiz term, while "assignment_clone" maps to the assignment term. An unknown or
        // null type leaves the label with its previous text.
        when (materialData?.contextType) {
            "page" -> holder.txtContextType.text = Utils.getWhiteLabelTermsForMaterial(info, MaterialTypeEnum.PAGES)
            "assignment_clone" -> holder.txtContextType.text = Utils.getWhiteLabelTermsForMaterial(info, MaterialTypeEnum.ASSIGNMENT)
            "discussion" -> holder.txtContextType.text = Utils.getWhiteLabelTermsForMaterial(info, MaterialTypeEnum.DISCUSSION)
            "assignment" -> holder.txtContextType.text = Utils.getWhiteLabelTermsForMaterial(info, MaterialTypeEnum.ONLINE_QUIZ)
            "offline" -> holder.txtContextType.text = Utils.getWhiteLabelTermsForMaterial(info, MaterialTypeEnum.OFFLINE)
            "lesson" -> holder.txtContextType.text = Utils.getWhiteLabelTermsForMaterial(info, MaterialTypeEnum.LESSON)
        }

        // Same index rule as the file and audio rows, based on the first entry's image count.
        holder.itemView.setOnClickListener {
            var size = 0
            if (attachmentList[0].images != null) {
                size = attachmentList[0].images?.size!!
            }

            if (size != 0) {
                size -= 1
            }
            itemAttachmentClickListener.onItemAttachmentClick(attachmentList[holder.bindingAdapterPosition].instructionModel, holder.itemView, size + holder.bindingAdapterPosition)
        }
    }

    /**
     * Builds the "+ N more" label from the count held by whichever of four activities created the
     * adapter. Any other context leaves the label unchanged. A tap on the row always goes to
     * MoreContainerListener.
     */
    private fun bindViewForOther(holder: OtherAttachmentViewHolder, position: Int) {
        when (context) {
            is CreateNewPostActivity -> {
                // The count is read from the activity each time the row is bound, so the adapter
                // has to be notified for a new count to appear.
                val text = "+ " + (context as CreateNewPostActivity).otherAttachmentsAdded + " more"
                val spannable = SpannableString(text)

                // The span starts after "+ " and is as long as the number of digits in the count.
                // For a count of 12 it covers "12" in "+ 12 more".
                spannable.setSpan(CustomTypefaceSpan("", Typeface.create("sans-serif-medium", Typeface.NORMAL)), 2, 2 + (context as CreateNewPostActivity).otherAttachmentsAdded.toString().length, 0)

                holder.txtAttachment.text = spannable
            }
            is EditPostActivity -> {
                // This activity exposes the count through a getter method, while the other three
                // expose a property.
                val text = "+ " + (context as EditPostActivity).getOtherAttachmentsAdded() + " more"
                val spannable = SpannableString(text)

                spannable.setSpan(CustomTypefaceSpan("", Typeface.create("sans-serif-medium", Typeface.NORMAL)), 2, 2 + (context as EditPostActivity).getOtherAttachmentsAdded().toString().length, 0)

                holder.txtAttachment.text = spannable
            }

            is NewCommentsReplyActivity -> {
                val text = "+ " + (context as NewCommentsReplyActivity).otherAttachmentsAdded + " more"
                val spannable = SpannableString(text)

                spannable.setSpan(CustomTypefaceSpan("", Typeface.create("sans-serif-medium", Typeface.NORMAL)), 2, 2 + (context as NewCommentsReplyActivity).otherAttachmentsAdded.toString().length, 0)

                holder.txtAttachment.text = spannable
            }

            is AssignmentSubmissionActivity -> {
                val text = "+ " + (context as AssignmentSubmissionActivity).otherAttachmentsAdded + " more"
                val spannable = SpannableString(text)

                spannable.setSpan(CustomTypefaceSpan("", Typeface.create("sans-serif-medium", Typeface.NORMAL)), 2, 2 + (context as AssignmentSubmissionActivity).otherAttachmentsAdded.toString().length, 0)

                holder.txtAttachment.text = spannable
            }
        }

        // Set regardless of which activity is hosting the row, so the callback fires even when the
        // label was not updated.
        holder.itemView.setOnClickListener {
            moreItemClickListener.onMoreContainer()
        }
    }

    /**
     * Fills a link-preview row from instructionModel.previewLinkModel, which must be non-null. It
     * shows either the thumbnail or a default icon card, then the title, description and site
     * name, each only when present.
     */
    private fun setUpDataForLink(holder: LinkAttachmentViewHolder) {
        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams

        params.setMargins(Utils.convertDpToPx(context, 16), Utils.convertDpToPx(context, 8), Utils.convertDpToPx(context, 16), Utils.convertDpToPx(context, 8))
        holder.itemView.layoutParams = params

        // The inner parent layout's margins are zeroed so only the 16/8 dp margins on the item
        // view space the row.
        val params1 = holder.parentLayout.layoutParams as LinearLayout.LayoutParams
        params1.setMargins(0, 0, 0, 0)
        holder.parentLayout.layoutParams = params1

        // All three texts start hidden and each is shown only when its field has content, so a
        // recycled row does not keep stale text.
        holder.txtPreviewSubtitle.visibility = GONE
        holder.txtPreviewtitle.visibility = GONE
        holder.txtPreviewWebsite.visibility = GONE

        val previewLinkModel = attachmentList[holder.bindingAdapterPosition].instructionModel.previewLinkModel

        // A null thumbnail becomes an empty string, so the checks below can test emptiness alone.
        var previewImage = if (previewLinkModel.thumbnail != null) previewLinkModel.thumbnail else ""

        // An empty thumbnail shows the default image card in place of the preview image; a
        // non-empty one does the reverse, and the load-failure listener below can still switch
        // back.
        holder.ivPreviewImage.visibility = if (previewImage == "") GONE else VISIBLE
        holder.cvDefaultImage.visibility = if (previewImage != "") GONE else VISIBLE

        // The default icon gets a circle background in the saved primary colour and text in the
        // saved primary text colour, each only when that value exists in shared prefs.
        if (previewImage.isEmpty()) {
            if (primaryColor != null) {
                holder.imgLink.setBackground(Utils.getCircleDrawable(context, Color.parseColor(primaryColor)));
            }

            if (primaryTextColor != null) {
                holder.imgLink.setTextColor(Color.parseColor(primaryTextColor));
            }
        }
        // The load runs even when the thumbnail is empty; that load fails and onLoadFailed keeps
        // the default card showing.
        Glide.with(context).load(previewImage).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                // fall back to the default link icon when the thumbnail can't be loaded
                holder.ivPreviewImage.visibility = GONE
                // The image view is hidden and the default card shown, undoing the choice made
                // above when a non-empty thumbnail still fails to load.
                holder.cvDefaultImage.visibility = VISIBLE
                // Returning false lets Glide go on with its normal failure handling for the
                // target.
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                // Returning false lets Glide set the loaded drawable on the ImageView as usual.
                return false
            }
        }).into(holder.ivPreviewImage)

        if (previewLinkModel.title != null && (previewLinkModel.title).isNotEmpty()) {
            holder.txtPreviewtitle.text = previewLinkModel.title
            holder.txtPreviewtitle.visibility = VISIBLE
        }

        if (previewLinkModel.description != null && (previewLinkModel.description).isNotEmpty()) {
            holder.txtPreviewSubtitle.text = previewLinkModel.description
            holder.txtPreviewSubtitle.visibility = VISIBLE
        }

        when {
            // Only a non-null, non-empty URL shows the website line; otherwise it stays hidden
            // from the reset above.
            previewLinkModel.url != null -> {
                val urlString = previewLinkModel.url

                if (urlString.isNotEmpty()) {
                    try {
                        // A parseable URL shows only its host, dropping the scheme and path. A
                        // string java.net.URL rejects, such as one without a scheme, is shown in
                        // full by the catch branch.
                        val url = URL(urlString)
                        holder.txtPreviewWebsite.text = url.host
                    } catch (exception: Exception) {
                        holder.txtPreviewWebsite.text = urlString
                        exception.printStackTrace()
                    }

                    holder.txtPreviewWebsite.visibility = VISIBLE
                }
            }
        }

        // This view is hidden on every bind, though setUpColor still colours it.
        holder.view.visibility = GONE

        // Same index rule as the other non-image rows, based on the first entry's image count.
        holder.itemView.setOnClickListener {
            var size = 0
            if (attachmentList[0].images != null) {
                size = attachmentList[0].images?.size!!
            }

            if (size != 0) {
                size -= 1
            }
            itemAttachmentClickListener.onItemAttachmentClick(attachmentList[holder.bindingAdapterPosition].instructionModel, holder.itemView, size + holder.bindingAdapterPosition)
        }
    }

    /**
     * Wraps the given URL in a Contract.ClickEvent with the link-click event type and posts it on
     * the default EventBus, so any subscriber registered for that event receives it.
     */
    private fun OnEventViewClick(url: String) {
        val clickEvent = Contract.ClickEvent(Contract.Event.TEAMIE_LINK_CLICK, url);

        EventBus.getDefault().post(clickEvent);
    }

    /**
     * Holds the five fixed slots of the image grid. Each slot has an image, the frame used as its
     * click target, a play icon for videos, an error icon, and an error frame whose background is
     * the failure overlay.
     */
    class ImageVideoAttachmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img1: ImageView = itemView.findViewById(R.id.img1)
        val img2: ImageView = itemView.findViewById(R.id.img2)
        val img3: ImageView = itemView.findViewById(R.id.img3)
        val img4: ImageView = itemView.findViewById(R.id.img4)
        val img5: ImageView = itemView.findViewById(R.id.img5)


        val frame1: FrameLayout = itemView.findViewById(R.id.frame1)
        val frame2: FrameLayout = itemView.findViewById(R.id.frame2)
        val frame3: FrameLayout = itemView.findViewById(R.id.frame3)
        val frame4: FrameLayout = itemView.findViewById(R.id.frame4)
        val frame5: FrameLayout = itemView.findViewById(R.id.frame5)

        val ivPlay1: ImageView = itemView.findViewById(R.id.iv_play1)
        val ivPlay2: ImageView = itemView.findViewById(R.id.iv_play2)
        val ivPlay3: ImageView = itemView.findViewById(R.id.iv_play3)
        val ivPlay4: ImageView = itemView.findViewById(R.id.iv_play4)
        val ivPlay5: ImageView = itemView.findViewById(R.id.iv_play5)

        val ivError1: ImageView = itemView.findViewById(R.id.iv_error1)
        val ivError2: ImageView = itemView.findViewById(R.id.iv_error2)
        val ivError3: ImageView = itemView.findViewById(R.id.iv_error3)
        val ivError4: ImageView = itemView.findViewById(R.id.iv_error4)
        val ivError5: ImageView = itemView.findViewById(R.id.iv_error5)

        val errorFrame1: FrameLayout = itemView.findViewById(R.id.error_frame1)
        val errorFrame2: FrameLayout = itemView.findViewById(R.id.error_frame2)
        val errorFrame3: FrameLayout = itemView.findViewById(R.id.error_frame3)
        val errorFrame4: FrameLayout = itemView.findViewById(R.id.error_frame4)
        val errorFrame5: FrameLayout = itemView.findViewById(R.id.error_frame5)


    }

    /**
     * The single label of the "+ N more" row.
     */
    class OtherAttachmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtAttachment: TextView = itemView.findViewById(R.id.txt_attachment_count)
    }

    /**
     * Shared by local, uploaded, Google Drive and OneDrive file rows; bindViewForFile picks the
     * title and icon.
     */
    class FileAttachmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvDocumentTitle)
        val imgFile: ImageView = itemView.findViewById(R.id.imgFile)

        val ivError: ImageView = itemView.findViewById(R.id.iv_error)
    }

    /**
     * Besides the shown fields, the seek bar's tag holds the MediaPlayer created in the latest
     * bind, and the prepared callback compares against it.
     */
    class AudioAttachmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtAudioTitle: TextView = itemView.findViewById(R.id.tvAudioTitle)
        val divider: View = itemView.findViewById(R.id.divider)

        val txtAudioDesc: TextView = itemView.findViewById(R.id.tvAudioDescription)
        val seekBar: SeekBar = itemView.findViewById(R.id.seekBar)
        val finalTime: TextView = itemView.findViewById(R.id.finalDuration)
        val imgPlayIcon: ImageView = itemView.findViewById(R.id.imgPlayIcon)
        val imgPauseIcon: ImageView = itemView.findViewById(R.id.imgPauseIcon)

        val audioTopContainer: LinearLayout = itemView.findViewById(R.id.audio_top_container)
        val ivError: ImageView = itemView.findViewById(R.id.iv_error)
    }

    /**
     * imgLink is a FontTextView used as the default link icon, so it takes a text colour and a
     * circle background rather than an image.
     */
    class LinkAttachmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var view: View = itemView.findViewById(R.id.view)
        var divider: View = itemView.findViewById(R.id.divider)
        var imgLink: FontTextView = itemView.findViewById(R.id.imgLink)
        var ivPreviewImage: ImageView = itemView.findViewById(R.id.preview_image)
        var txtPreviewtitle: TextView = itemView.findViewById(R.id.txt_preview_title)
        var txtPreviewSubtitle: TextView = itemView.findViewById(R.id.txt_preview_subtitle)
        var txtPreviewWebsite: TextView = itemView.findViewById(R.id.txt_preview_website)
        var cvDefaultImage: CardView = itemView.findViewById(R.id.default_image)
        var parentLayout: LinearLayout = itemView.findViewById(R.id.parent_layout)

        /**
         * The title typeface is set once when the holder is created, not on each bind, and stays
         * for the holder's whole life.
         */
        init {
            txtPreviewtitle.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        }
    }

    /**
     * Material rows show a cover image, a title, a context-type label, and a page count with its
     * separator.
     */
    class MaterialAttachmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtTitle: TextView = itemView.findViewById(R.id.txt_material_title)
        val ivSeperator: ImageView = itemView.findViewById(R.id.iv_seperator)
        val txtPages: TextView = itemView.findViewById(R.id.txt_pages)
        val txtContextType: TextView = itemView.findViewById(R.id.txt_context_type)
        val ivMaterial: ImageView = itemView.findViewById(R.id.iv_material)
    }

    /**
     * Applies theme colours to the audio container, time label, play icon and divider. It runs
     * after bindViewForAudio, so it overrides any colour set there.
     */
    private fun setUpColor(holder: AudioAttachmentViewHolder) {
        DarkModeUtils.setUpColor(context, holder.itemView.findViewById<View>(R.id.audio_container), DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(context, holder.finalTime, DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(context, holder.imgPlayIcon, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(context, holder.divider, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
    }

    /**
     * The root background is picked from two stroke drawables by dark mode, and the title gets the
     * title text colour. The root is looked up by id on every bind rather than held by the holder.
     */
    private fun setUpColor(holder: FileAttachmentViewHolder) {
        if (ViewUtils.isDarkModeEnable(context)) {
            holder.itemView.findViewById<View>(R.id.root).background = ContextCompat.getDrawable(context, R.drawable.grey_stroke_drawable_dark_solid)
        } else {
            holder.itemView.findViewById<View>(R.id.root).background = ContextCompat.getDrawable(context, R.drawable.grey_stroke_drawable)
        }
        DarkModeUtils.setUpColor(context, holder.tvTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
    }

    /**
     * Colours the link row's borders and texts. The default icon card then takes the saved surface
     * colour for the current mode, and keeps its existing colour when that preference is missing.
     */
    private fun setUpColor(holder: LinkAttachmentViewHolder) {
        DarkModeUtils.setUpColor(context, holder.view, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        DarkModeUtils.setUpColor(context, holder.parentLayout, DarkModeEnum.BACKGROUND_BORDER, 1.0f)
        DarkModeUtils.setUpColor(context, holder.imgLink, DarkModeEnum.SUCCESS_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(context, holder.divider, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        DarkModeUtils.setUpColor(context, holder.txtPreviewSubtitle, DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(context, holder.txtPreviewtitle, DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f)

        // Any saved surface colour must be a string Color.parseColor accepts, because it is parsed
        // without a guard.
        if (ViewUtils.isDarkModeEnable(context)) {
            if (App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK", null) != null) {
                holder.cvDefaultImage.setCardBackgroundColor(Color.parseColor(App.getInstance().sharedPrefs.getString("SURFACE_COLOR_DARK", null)))
            }
        } else {
            if (App.getInstance().getSharedPrefs().getString("SURFACE_COLOR", null) != null) {
                holder.cvDefaultImage.setCardBackgroundColor(Color.parseColor(App.getInstance().sharedPrefs.getString("SURFACE_COLOR", null)))
            }
        }

    }

    /**
     * Gives the "more" row a gradient background for the current mode and the title text colour
     * for its label.
     */
    private fun setUpColor(holder: OtherAttachmentViewHolder) {
        if (ViewUtils.isDarkModeEnable(context)) {
            holder.itemView.findViewById<View>(R.id.root).background = ContextCompat.getDrawable(context, R.drawable.attachment_gradient_drawable_dark)
        } else {
            holder.itemView.findViewById<View>(R.id.root).background = ContextCompat.getDrawable(context, R.drawable.attachment_gradient_drawable);
        }
        DarkModeUtils.setUpColor(context, holder.txtAttachment, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
    }

    /**
     * Colours the root, material container, separator and the three labels, using the secondary
     * text colour for everything except the container and title.
     */
    private fun setUpColor(holder: MaterialAttachmentViewHolder) {
        DarkModeUtils.setUpColor(context, holder.itemView.findViewById<View>(R.id.root), DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(context, holder.itemView.findViewById<View>(R.id.material_container), DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(context, holder.ivSeperator, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(context, holder.txtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(context, holder.txtPages, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(context, holder.txtContextType, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
    }
}
