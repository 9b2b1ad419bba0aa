/*
 * Shows saved draft posts in a RecyclerView by reusing the news feed row layout. DraftViewHolder
 * looks up the row's views once. Each bind passes the holder, the draft at that position, both
 * listeners and the last AttachmentModel to DraftPostUtils.setUpData, then hides the feed-only
 * parts of the row. The attachment model is shared by all rows: updateProgress replaces it, and
 * every later bind passes the new value on.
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
import com.elvalix.android.app.architecture.entity.DraftPostEntity
import com.elvalix.android.app.models.AttachmentModel
import com.elvalix.android.app.utils.DraftPostUtils
import com.elvalix.android.app.views.editor.render.AreTextView

/**
 * getItemCount follows mList, so the list passed in fixes the row count.
 * pollUtilsActionClickListener may be null and is handed to setUpData unchanged.
 */
class DraftPostAdapter(
    val mContext: Context,
    val mList: List<DraftPostEntity>,
    private val actionListener: ActionListener,
    private val pollUtilsActionClickListener: PollFeedAdapter.PollUtilsActionClickListener?
) : RecyclerView.Adapter<DraftPostAdapter.DraftViewHolder>() {

    /**
     * Null until updateProgress is first called. One value serves every row, not one per draft.
     */
    private var attachmentModel: AttachmentModel? = null

    /**
     * Only stores the value and makes no notify call, so rows already on screen keep what they
     * were bound with until they are rebound.
     */
    fun updateProgress(attachmentModel: AttachmentModel?) {
        this.attachmentModel = attachmentModel
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DraftViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the layout's root parameters are read against it.
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.news_feed_layout_item, parent, false)
        return DraftViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Setup runs before the hiding steps, so after each bind the dividers and the views in
     * hideViews are GONE whatever setUpData set on them.
     */
    override fun onBindViewHolder(holder: DraftViewHolder, position: Int) {
        setUpData(holder, position)
        holder.divider.visibility = View.GONE
        holder.dividerDark.visibility = View.GONE
        hideViews(holder)
    }

    /**
     * The position is below getItemCount, so mList[position] stays in range.
     */
    private fun setUpData(holder: DraftViewHolder, position: Int) {
        DraftPostUtils.setUpData(
            mContext,
            holder,
            mList[position],
            actionListener,
            pollUtilsActionClickListener,
            attachmentModel
        )
    }

    /**
     * Runs on every bind rather than once at creation, because recycled rows may carry visibility
     * left by earlier binds.
     */
    private fun hideViews(holder: DraftViewHolder) {

        holder.likeAnimationParentContainer.visibility = View.GONE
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
     * Every child is looked up once when the row is created, and binds reuse the references. Each
     * property has a non-null type, so a layout missing one of these ids throws here at
     * construction.
     */
    class DraftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val likeAnimationParentContainer: LinearLayout =
            itemView.findViewById(R.id.like_animation_parent_container)
        val divider: View = itemView.findViewById(R.id.view_divider)
        val dividerDark: View = itemView.findViewById(R.id.view_divider_dark)
        val actionContainer: LinearLayout = itemView.findViewById(R.id.action_container)
        val addCommentContainer: RelativeLayout = itemView.findViewById(R.id.add_comment_container)
        val commentDivider: View = itemView.findViewById(R.id.comment_divider)
        val likeCommentContainer: RelativeLayout = itemView.findViewById(R.id.like_comment_container)
        val animDummy1: View = itemView.findViewById(R.id.anim_dummy1)
        val animDummy2: View = itemView.findViewById(R.id.anim_dummy2)
        val animDummy3: View = itemView.findViewById(R.id.anim_dummy3)
        val txtLockHideComment: TextView = itemView.findViewById(R.id.txt_lock_hide_comment)
        val ivMore: ImageView = itemView.findViewById(R.id.iv_more)
        val llBadge: LinearLayout = itemView.findViewById(R.id.llBadge)
        val cardLayout: CardView = itemView.findViewById(R.id.card_layout)
        val circleLayout: FrameLayout = itemView.findViewById(R.id.circleLayout)
        val ivThoughtType: ImageView = itemView.findViewById(R.id.ivThoughtType)
        val faThoughtType: ImageView = itemView.findViewById(R.id.fonttxt_thought_type)
        val txtThoughtType: TextView = itemView.findViewById(R.id.txt_thought_type)
        val ivProfile: ShapeableImageView = itemView.findViewById(R.id.iv_profile)
        val txtProfile: TextView = itemView.findViewById(R.id.txt_profile)
        val imgDot: ImageView = itemView.findViewById(R.id.imgDot)
        val tvBadgeTitle: TextView = itemView.findViewById(R.id.tvBadgeTitle)
        val txtClassroom: TextView = itemView.findViewById(R.id.txt_classroom)
        val imgClassroomDot: ImageView = itemView.findViewById(R.id.imgClassroomDot)
        val txtUpdated: TextView = itemView.findViewById(R.id.txt_updated)
        val txtPost: AreTextView = itemView.findViewById(R.id.txt_post)
        val dueDateContainer: RelativeLayout = itemView.findViewById(R.id.due_date_container)
        val txtDueOnLabel: TextView = itemView.findViewById(R.id.txt_due_on)
        val txtDueDate: TextView = itemView.findViewById(R.id.txt_due_date)
        val pollContainer: LinearLayout = itemView.findViewById(R.id.poll_container)
        val pollRecyclerView: RecyclerView = itemView.findViewById(R.id.poll_recycler)
        val rlSubmitPoll: RelativeLayout = itemView.findViewById(R.id.rl_submit_poll)
        val txtPollTypeDesc: TextView = itemView.findViewById(R.id.txt_poll_type_desc)
        val btnSubmit: TextView = itemView.findViewById(R.id.btn_submit_poll)
        val homeWorkContainer: LinearLayout = itemView.findViewById(R.id.homework_container)
        val llAttachmentContainer: LinearLayout = itemView.findViewById(R.id.llAttachmentContainer)
        val linkPreviewContainer: RelativeLayout = itemView.findViewById(R.id.preview_container)
        val previewRecyclerView: RecyclerView = itemView.findViewById(R.id.preview_recycler)
        // The feed layout's like, comment and mark-as-done slots serve as edit, delete and post-now actions
        val editPostContainer: LinearLayout = itemView.findViewById(R.id.like_container)
        val ivEdit: ImageView = itemView.findViewById(R.id.iv_like)
        val txtEdit: TextView = itemView.findViewById(R.id.txt_like)
        val deleteContainer: LinearLayout = itemView.findViewById(R.id.comment_container)
        val ivDelete: ImageView = itemView.findViewById(R.id.iv_comment)
        val txtDelete: TextView = itemView.findViewById(R.id.txt_comment)
        val postNowContainer: LinearLayout = itemView.findViewById(R.id.mark_as_done_container)
        val ivPostNow: ImageView = itemView.findViewById(R.id.iv_mark_as_done)
        val txtPostNow: TextView = itemView.findViewById(R.id.txt_mark_as_done)

    }

    /**
     * Deletion passes only the thought id, while the other callbacks pass the whole
     * DraftPostEntity. This file only hands the listener to DraftPostUtils.setUpData.
     */
    interface ActionListener {
        fun onItemClickListener(draftPostEntity: DraftPostEntity)
        fun onEditPostListener(draftPostEntity: DraftPostEntity)
        fun onDeletePostListener(thoughtId: Int)
        fun onPostNowListener(draftPostEntity: DraftPostEntity)
    }
}
