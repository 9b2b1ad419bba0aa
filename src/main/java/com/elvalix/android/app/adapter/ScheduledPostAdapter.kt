/*
 * Shows a fixed list of scheduled posts as RecyclerView rows built from the news feed item layout.
 * onCreateViewHolder inflates that layout and caches its subviews in ScheduledViewHolder.
 * onBindViewHolder hands the entity at the bound position, both listeners and the stored
 * attachment model to ScheduledPostUtils.setUpData, then hides the feed-only parts of the row. The
 * attachment model set through updateProgress is shared by every later bind. It is only read when
 * a row is bound, so rows already on screen keep their old state until they are rebound.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.elvalix.android.app.R
import com.elvalix.android.app.architecture.entity.ScheduledPostEntity
import com.elvalix.android.app.models.AttachmentModel
import com.elvalix.android.app.utils.ScheduledPostUtils
import com.elvalix.android.app.views.editor.render.AreTextView

/**
 * actionListener is passed on unchanged for every bind. pollUtilsActionClickListener may be null
 * and is forwarded as is, so anything it is handed to must accept null.
 */
class ScheduledPostAdapter(
    val mContext: Context,
    val mList: List<ScheduledPostEntity>,
    private val actionListener: ActionListener,
    private val pollUtilsActionClickListener: PollFeedAdapter.PollUtilsActionClickListener?
) : RecyclerView.Adapter<ScheduledPostAdapter.ScheduledViewHolder>() {

    /**
     * Holds the last value given to updateProgress. It is null until that first call, and every
     * bind after that receives the same instance.
     */
    private var attachmentModel: AttachmentModel? = null

    // Reuses the news feed item layout; its like, comment and mark-as-done
    // actions serve as the edit, delete and post-now actions.
    class ScheduledViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Each lookup runs once per inflated row, and recycled rows reuse these references. If an
         * id is missing from the news feed layout, the lookup yields null, which only fails later
         * when a bind first touches that view.
         */
        val scheduleDateContainer = view.findViewById<RelativeLayout>(R.id.schedule_date_container)
        val txtScheduleOn = view.findViewById<TextView>(R.id.txt_schedule_on)
        val txtScheduleDate = view.findViewById<TextView>(R.id.txt_schedule_date)
        val likeAnimationParentContainer =
            view.findViewById<LinearLayout>(R.id.like_animation_parent_container)
        val divider = view.findViewById<View>(R.id.view_divider)
        val dividerDark = view.findViewById<View>(R.id.view_divider_dark)
        val actionContainer = view.findViewById<LinearLayout>(R.id.action_container)
        val addCommentContainer = view.findViewById<RelativeLayout>(R.id.add_comment_container)
        val commentDivider = view.findViewById<View>(R.id.comment_divider)
        val likeCommentContainer = view.findViewById<RelativeLayout>(R.id.like_comment_container)
        val animDummy1 = view.findViewById<View>(R.id.anim_dummy1)
        val animDummy2 = view.findViewById<View>(R.id.anim_dummy2)
        val animDummy3 = view.findViewById<View>(R.id.anim_dummy3)
        val txtLockHideComment = view.findViewById<TextView>(R.id.txt_lock_hide_comment)
        val ivMore = view.findViewById<ImageView>(R.id.iv_more)
        val llBadge = view.findViewById<LinearLayout>(R.id.llBadge)
        val cardLayout = view.findViewById<CardView>(R.id.card_layout)
        val circleLayout = view.findViewById<FrameLayout>(R.id.circleLayout)
        val ivThoughtType = view.findViewById<ImageView>(R.id.ivThoughtType)
        val faThoughtType = view.findViewById<ImageView>(R.id.fonttxt_thought_type)
        val txtThoughtType = view.findViewById<TextView>(R.id.txt_thought_type)
        val ivProfile = view.findViewById<ShapeableImageView>(R.id.iv_profile)
        val txtProfile = view.findViewById<TextView>(R.id.txt_profile)
        val imgDot = view.findViewById<ImageView>(R.id.imgDot)
        val tvBadgeTitle = view.findViewById<TextView>(R.id.tvBadgeTitle)
        val txtClassroom = view.findViewById<TextView>(R.id.txt_classroom)
        val imgClassroomDot = view.findViewById<ImageView>(R.id.imgClassroomDot)
        val txtUpdated = view.findViewById<TextView>(R.id.txt_updated)
        val txtPost = view.findViewById<AreTextView>(R.id.txt_post)
        val dueDateContainer = view.findViewById<RelativeLayout>(R.id.due_date_container)
        val txtDueOnLabel = view.findViewById<TextView>(R.id.txt_due_on)
        val txtDueDate = view.findViewById<TextView>(R.id.txt_due_date)
        val pollContainer = view.findViewById<LinearLayout>(R.id.poll_container)
        val pollRecyclerView = view.findViewById<RecyclerView>(R.id.poll_recycler)
        val rlSubmitPoll = view.findViewById<RelativeLayout>(R.id.rl_submit_poll)
        val txtPollTypeDesc = view.findViewById<TextView>(R.id.txt_poll_type_desc)
        val btnSubmit = view.findViewById<TextView>(R.id.btn_submit_poll)
        val homeWorkContainer = view.findViewById<LinearLayout>(R.id.homework_container)
        val llAttachmentContainer = view.findViewById<LinearLayout>(R.id.llAttachmentContainer)
        val linkPreviewContainer = view.findViewById<RelativeLayout>(R.id.preview_container)
        val previewRecyclerView = view.findViewById<RecyclerView>(R.id.preview_recycler)
        val editPostContainer = view.findViewById<LinearLayout>(R.id.like_container)
        val ivEdit = view.findViewById<ImageView>(R.id.iv_like)
        val txtEdit = view.findViewById<TextView>(R.id.txt_like)
        val deleteContainer = view.findViewById<LinearLayout>(R.id.comment_container)
        val ivDelete = view.findViewById<ImageView>(R.id.iv_comment)
        val txtDelete = view.findViewById<TextView>(R.id.txt_comment)
        val postNowContainer = view.findViewById<LinearLayout>(R.id.mark_as_done_container)
        val ivPostNow = view.findViewById<ImageView>(R.id.iv_mark_as_done)
        val txtPostNow = view.findViewById<TextView>(R.id.txt_mark_as_done)
    }

    /**
     * attachToRoot is false because the RecyclerView adds the row itself. Passing parent still
     * lets the layout's own size parameters be resolved against it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduledViewHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.news_feed_layout_item, parent, false)
        return ScheduledViewHolder(view)
    }

    /**
     * Only stores the model and does not notify the adapter. A row shows the new value only after
     * it is rebound, for example when the caller requests an item change or a scrolled-out row
     * comes back.
     */
    fun updateProgress(attachmentModel: AttachmentModel?) {
        this.attachmentModel = attachmentModel
    }

    /**
     * Reads mList's size on every call, so it always reflects the list's current length.
     */
    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * The order matters. setUpData runs first, then the dividers and the feed-only views are
     * forced to GONE. Any visibility setUpData gives those views is therefore overridden on every
     * bind, including for recycled rows that were shown differently before.
     */
    override fun onBindViewHolder(holder: ScheduledViewHolder, position: Int) {
        setUpData(holder, position)
        holder.divider.visibility = View.GONE
        holder.dividerDark.visibility = View.GONE
        hideViews(holder)
    }

    /**
     * position must lie in 0 until mList.size. If the list shrinks without the RecyclerView being
     * told, it can still ask for an old index, and mList[position] throws.
     */
    private fun setUpData(holder: ScheduledViewHolder, position: Int) {
        // The post is looked up by the position passed to the bind.
        ScheduledPostUtils.setUpData(
            mContext,
            holder,
            mList[position],
            actionListener,
            pollUtilsActionClickListener,
            attachmentModel
        )
    }

    /**
     * Uses GONE rather than INVISIBLE so these views take no space in the row. The two dividers
     * are hidden a second time here even though onBindViewHolder already set them to GONE.
     */
    private fun hideViews(holder: ScheduledViewHolder) {
        holder.likeAnimationParentContainer.visibility = View.GONE
        holder.divider.visibility = View.GONE
        holder.dividerDark.visibility = View.GONE
        holder.addCommentContainer.visibility = View.GONE
        holder.commentDivider.visibility = View.GONE
        holder.likeCommentContainer.visibility = View.GONE
        holder.animDummy1.visibility = View.GONE
        holder.animDummy2.visibility = View.GONE
        holder.animDummy3.visibility = View.GONE
        holder.txtLockHideComment.visibility = View.GONE
        holder.ivMore.visibility = View.GONE
        holder.llBadge.visibility = View.GONE
    }

    /**
     * onDeletePostListener receives only the thought id, while the other three receive the whole
     * entity. The adapter itself calls none of these methods; it only passes the listener to
     * ScheduledPostUtils.setUpData.
     */
    interface ActionListener {
        fun onEditPostListener(scheduledPostEntity: ScheduledPostEntity)
        fun onDeletePostListener(thoughtId: Int)
        fun onItemClickListener(scheduledPostEntity: ScheduledPostEntity)
        fun onPostNowListener(scheduledPostEntity: ScheduledPostEntity)
    }
}
