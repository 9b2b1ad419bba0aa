/*
 * Shows the newsfeed list as a RecyclerView, where each row is either a shimmer placeholder or a
 * full post read from mList. getItemViewType picks the row type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder either starts the shimmer or hands the post holder to
 * NewsFeedUtils.setUpData. After that call, the adapter wires up the poll submit button and the
 * "see more" toggle. The attachment model stored by updateProgress is shared by every later post
 * bind. Row actions are reported through the nested listener interfaces.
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
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.fenchtose.tooltip.Tooltip
import com.google.android.material.imageview.ShapeableImageView
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.architecture.entity.NewsfeedEntity
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.AttachmentModel
import com.elvalix.android.app.models.PollModel
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.NewsFeedUtils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.views.editor.render.AreTextView

/** This [RecyclerView] adapter is used for newsfeed posts */
class NewsFeedAdapter(
    val mContext: Context,
     val mList: MutableList<NewsfeedEntity>,
    val actionListener: ActionListener?, val updatePostSeenStatus: UpdatePostSeenStatus,
    val isTeacher: Boolean? = null,
    val isStudent: Boolean? = null,
    val isParent: Boolean = false,
    val showParentPostTooltip: ShowParentPostTooltip?=null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder tests only for SHIMMER_VIEW,
     * so any other value inflates the post layout.
     */
    private val SHIMMER_VIEW = 1
    private val NEWSFEED_VIEW = 2
    /**
     * Null until updateProgress is called; each post bind passes the current value to
     * NewsFeedUtils.setUpData, so a new value reaches only rows that are bound again afterwards.
     */
    private var attachmentModel: AttachmentModel? = null


    /**
     * Clears any animation still running on a row that leaves the screen, so a recycled view does
     * not carry it into its next bind.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.itemView.clearAnimation()
    }
    /**
     * Only stores the model and does not notify the adapter, so the caller must trigger a rebind
     * for visible rows to receive it.
     */
    fun updateProgress(attachmentModel: AttachmentModel?){
        this.attachmentModel=attachmentModel
    }

    /**
     * Holder for the placeholder layout; onBindViewHolder tints its card and starts the shimmer.
     */
    class ShimmerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cardLayout: CardView = view.findViewById(R.id.card_layout)
        val shimmerViewContainer: ShimmerFrameLayout = view.findViewById(R.id.shimmer_view_container)
    }

    /**
     * Looks up every child view of the post layout once per holder, so rebinding never repeats
     * findViewById; NewsFeedUtils.setUpData fills these fields. Each field has a non-null type, so
     * a missing id in news_feed_layout_item makes construction fail with an exception.
     */
    class NewsFeedViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtSeeMore: TextView = view.findViewById(R.id.txt_see_more)
        val commentDivider: View = view.findViewById(R.id.comment_divider)
        val txtLockHideComment: TextView = view.findViewById(R.id.txt_lock_hide_comment)

        val cardLayout: CardView = view.findViewById(R.id.card_layout)
        
        val animDummy1: View = view.findViewById(R.id.anim_dummy1)
        val animDummy2: View = view.findViewById(R.id.anim_dummy2)
        val animDummy3: View = view.findViewById(R.id.anim_dummy3)
        val circleLayout: FrameLayout = view.findViewById(R.id.circleLayout)
        val txtLikeAnimationCount: TextView = view.findViewById(R.id.tvLikeCount)
        val ivThoughtType: ImageView = view.findViewById(R.id.ivThoughtType)
        val faThoughtType: ImageView = view.findViewById(R.id.fonttxt_thought_type)
        val llBadge: LinearLayout = view.findViewById(R.id.llBadge)
        val txtThoughtType: TextView = view.findViewById(R.id.txt_thought_type)
        val ivProfile: ShapeableImageView = view.findViewById(R.id.iv_profile)
        val txtProfile: TextView = view.findViewById(R.id.txt_profile)
        val imgBadge: ImageView = view.findViewById(R.id.imgBadge)
        val tvBadgeLevel: TextView = view.findViewById(R.id.tvBadgeLevel)
        val imgDot: ImageView = view.findViewById(R.id.imgDot)
        val tvBadgeTitle: TextView = view.findViewById(R.id.tvBadgeTitle)
        val txtClassroom: TextView = view.findViewById(R.id.txt_classroom)
        val imgClassroomDot: ImageView = view.findViewById(R.id.imgClassroomDot)
        val txtUpdated: TextView = view.findViewById(R.id.txt_updated)
        val ivMore: ImageView = view.findViewById(R.id.iv_more)
        val txtPost: AreTextView = view.findViewById(R.id.txt_post)
        val dueDateContainer: RelativeLayout =
            view.findViewById(R.id.due_date_container)
        val txtDueOnLabel: TextView =
            view.findViewById(R.id.txt_due_on)
        val txtDueDate: TextView =
            view.findViewById(R.id.txt_due_date)
        val likeCommentContainer: RelativeLayout =
            view.findViewById(R.id.like_comment_container)
        val txtLikeCount: TextView =
            view.findViewById(R.id.txt_like_count)
        val ivLikeCommentCircle: ImageView =
            view.findViewById(R.id.iv_like_comment_circle)
        val txtCommentCount: TextView =
            view.findViewById(R.id.txt_comment_count)
        val txtViewCount: TextView =
            view.findViewById(R.id.txt_view_count)
        val divider: View = view.findViewById(R.id.view_divider)
        val dividerDark: View = view.findViewById(R.id.view_divider_dark)

        //like, comment and mark-as-done actions
        val actionContainer: LinearLayout =
            view.findViewById(R.id.action_container)
        val ivLike: ImageView =
            view.findViewById(R.id.iv_like)
        val txtLike: TextView = view.findViewById(R.id.txt_like)
        val ivComment: ImageView =
            view.findViewById(R.id.iv_comment)
        val txtComment: TextView =
            view.findViewById(R.id.txt_comment)
        val ivMarkAsDone: ImageView =
            view.findViewById(R.id.iv_mark_as_done)
        val ivMarkAsDoneGreen: ImageView =
            view.findViewById(R.id.iv_mark_as_done_green)
        val txtMarkAsDone: TextView =
            view.findViewById(R.id.txt_mark_as_done)
        val txtMarkAsDoneGreen: TextView =
            view.findViewById(R.id.txt_mark_as_done_green)
        val addCommentContainer: RelativeLayout =
            view.findViewById(R.id.add_comment_container)
        val markAsDoneContainer: LinearLayout =
            view.findViewById(R.id.mark_as_done_container)
        val ivCommentProfile: ShapeableImageView = view.findViewById(R.id.iv_comment_profile)
        val likeContainer: LinearLayout = view.findViewById(R.id.like_container)
        val commentContainer: LinearLayout = view.findViewById(R.id.comment_container)
        /**
         * The poll views are filled by setUpData; btnSubmit is additionally shown or hidden by the
         * poll callback in onBindViewHolder.
         */
        val pollContainer: LinearLayout = view.findViewById(R.id.poll_container)

        val pollRecyclerView: RecyclerView =
            view.findViewById(R.id.poll_recycler)

        val rlSubmitPoll: RelativeLayout =
            view.findViewById(R.id.rl_submit_poll)
        val txtPollTypeDesc: TextView =
            view.findViewById(R.id.txt_poll_type_desc)
        val btnSubmit: TextView =
            view.findViewById(R.id.btn_submit_poll)

        val homeWorkContainer: LinearLayout =
            view.findViewById(R.id.homework_container)
        val llAttachmentContainer: LinearLayout =
            view.findViewById(R.id.llAttachmentContainer)
        val linkPreviewContainer: RelativeLayout =
            view.findViewById(R.id.preview_container)
        val previewRecyclerView: RecyclerView =
            view.findViewById(R.id.preview_recycler)

        val txtPostToParent: TextView =
            view.findViewById(R.id.txt_post_to_parent)

        val sharedTeamsContainer: LinearLayout = view.findViewById(R.id.shared_with_container)
        val txtSharedWithTitle: TextView = view.findViewById(R.id.txt_shared_with_title)
        val txtSharedWithDetails: TextView = view.findViewById(R.id.txt_share_teams_users_details)
        val sharedWithContainerDivider1: View = view.findViewById(R.id.shared_with_container_divider1)
        val sharedWithContainerDivider2: View = view.findViewById(R.id.shared_with_container_divider2)


    }

    /**
     * Passing false for attachToRoot lets the RecyclerView add the row view itself; the parent is
     * still used for layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val holder: RecyclerView.ViewHolder
        if (viewType == SHIMMER_VIEW) {
            val v1: View =
                LayoutInflater.from(mContext).inflate(R.layout.news_feed_shimmer_layout_item, parent, false)
            holder = ShimmerViewHolder(v1)
        } else {
            val v: View =
                LayoutInflater.from(mContext).inflate(R.layout.news_feed_layout_item, parent, false)
            holder = NewsFeedViewHolder(v)
        }
        return holder

    }

    /**
     * The row type decides the work: placeholders only get a colour and a running shimmer, while
     * posts are fully bound and have their click handlers replaced on every bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ShimmerViewHolder) {
            DarkModeUtils.setUpColor(
                mContext, holder.cardLayout,
                DarkModeEnum.SURFACE_COLOR, 1f
            )

            holder.shimmerViewContainer.startShimmer()
        } else {
            holder as NewsFeedViewHolder
            // Reads the entity by binding adapter position instead of the position argument; the
            // same lookup is repeated inside the click handlers, so they act on the row's current
            // item.
            val entity = mList[holder.getBindingAdapterPosition()]
            // Local to this bind and captured by both the poll callback and the submit handler;
            // the callback replaces it with the latest selection, and a new bind starts again from
            // an empty set.
            var rowPollChoiceIdSet = HashSet<Int>()
            // The anonymous listener is how setUpData's poll list reports selection changes back
            // to this row.
            NewsFeedUtils.setUpData(
                mContext, holder, entity, actionListener!!,
                object : PollFeedAdapter.PollUtilsActionClickListener {
                    override fun onPollUtilsActionClick(
                        pollType: Contract.PollType,
                        pollData: PollModel,
                        pollChoiceIdSet:HashSet<Int>
                    ) {
                        rowPollChoiceIdSet = pollChoiceIdSet
                        // The submit button is visible only while at least one choice is selected;
                        // clearing every choice hides it again.
                        if (!pollChoiceIdSet.isNullOrEmpty()) {
                            holder.btnSubmit.visibility = View.VISIBLE
                        } else {
                            holder.btnSubmit.visibility = View.GONE
                        }
                    }
                },
                attachmentModel,
                isTeacher, isStudent, isParent = isParent,showParentPostTooltip=showParentPostTooltip
            )


            // Setting the listener on each bind replaces the one from the previous bind, so a
            // recycled holder never submits for its old entity.
            holder.btnSubmit.setOnClickListener {
                // NO_POSITION means the row was removed or is waiting for layout, so the click is
                // ignored instead of indexing mList with -1.
                if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                    return@setOnClickListener
                }
                // An empty selection does nothing. Otherwise the toast appears before the listener
                // gets the entity together with the captured choice set.
                if (!rowPollChoiceIdSet.isNullOrEmpty()) {
                    Toast.makeText(
                        mContext,
                        mContext.getString(R.string.label_submitting_poll),
                        Toast.LENGTH_LONG
                    ).show()
                    if(actionListener!=null){
                        actionListener.onSubmitPollClick(
                            mList[holder.getBindingAdapterPosition()],
                            rowPollChoiceIdSet
                        )
                    }
                }
            }
            holder.txtSeeMore.setTextColor(ViewUtils.getPrimaryColor(mContext))
            // Toggles the entity's tag between 5 and Integer.MAX_VALUE. For example, a null tag
            // becomes MAX_VALUE, MAX_VALUE becomes 5, and 5 becomes MAX_VALUE again.
            holder.txtSeeMore.setOnClickListener {
                if (holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    // The tag is checked before comparing, so a post that has never been toggled
                    // goes straight to Integer.MAX_VALUE.
                    if (mList[holder.getBindingAdapterPosition()].getTag() != null) {
                        if(mList[holder.getBindingAdapterPosition()].getTag() ==5){
                            mList[holder.getBindingAdapterPosition()].setTag(Integer.MAX_VALUE)
                        }else{
                            mList[holder.getBindingAdapterPosition()].setTag(5)
                        }

                    } else {
                        mList[holder.getBindingAdapterPosition()].setTag(Integer.MAX_VALUE)
                    }
                    // Rebinds only this row, so setUpData runs again with the updated tag while
                    // other rows keep their state.
                    this.notifyItemChanged(holder.getBindingAdapterPosition())
                }
            }

        }
    }

    /**
     * Placeholder entries are counted as well, since they live in mList like real posts.
     */
    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     *  Entries without an id are shown as shimmer placeholders,
     *  all others as regular newsfeed posts
     */
    override fun getItemViewType(position: Int): Int {

        val data: NewsfeedEntity = mList[position]

        if (data.getId() == null) {
            return SHIMMER_VIEW
        } else {
            return NEWSFEED_VIEW

        }


    }

    /**
     * Row callbacks for the host screen. This adapter calls onSubmitPollClick directly and passes
     * the whole listener to NewsFeedUtils.setUpData for the other actions.
     */
    interface ActionListener {
        fun onMoreClick(model: NewsfeedEntity)
        fun onBadgeClickListener(entity: NewsfeedEntity)
        fun onLikeListener(entity: NewsfeedEntity)
        fun onCommentClick(entity: NewsfeedEntity, isCommentAnonymous: Boolean)
        /**
         * Receives the same set that the poll callback last stored for the row, and it is never
         * empty.
         */
        fun onSubmitPollClick(entity: NewsfeedEntity, choiceId: HashSet<Int>)
        fun onMarkAsDoneClick(entity: NewsfeedEntity, markAsDone: Boolean)
        fun onItemClickListener(entity: NewsfeedEntity)
    }

    /**
     * Callback that receives the entity whose seen status is being updated.
     */
    interface UpdatePostSeenStatus{
        fun onUpdatePostSeen(entity: NewsfeedEntity)
    }
    /**
     * Receives a Tooltip built for a parent post; the adapter forwards this listener to setUpData.
     */
    interface ShowParentPostTooltip{
        fun onShowParentPostTooltip(tooltip: Tooltip)
    }

}
