/*
 * Shows a list of LockerPostEntity items in a RecyclerView, each row inflated from the shared news
 * feed item layout. Binding passes the row and its item to LockerPostUtils.setUpData, along with
 * the action listener, a poll callback and the last attachment model given to updateProgress. It
 * then hides the more icon, the comment input and the badge row. Poll choices made in a row are
 * held for that bind and sent through ActionListener.onSubmitPollClick when submit is tapped.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.imageview.ShapeableImageView
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.architecture.entity.LockerPostEntity
import com.elvalix.android.app.models.AttachmentModel
import com.elvalix.android.app.models.PollModel
import com.elvalix.android.app.utils.LockerPostUtils
import com.elvalix.android.app.views.editor.render.AreTextView

/**
 * mList is read by position both at bind time and at click time, so it must not change without the
 * matching notify call.
 */
class LockerPostAdapter(val mContext: Context, val mList: List<LockerPostEntity>, private val actionListener: ActionListener) : RecyclerView.Adapter<LockerPostAdapter.LockerViewHolder>() {

    /**
     * Null until updateProgress is called; after that, every later bind passes this value on.
     */
    private var attachmentModel: AttachmentModel? = null

    interface ActionListener {
        fun onSubmitPollClick(lockerPostEntity: LockerPostEntity, choiceId: HashSet<Int>)
        fun onDeletePostListener(thoughtId: Int)
        fun onItemClickListener(lockerPostEntity: LockerPostEntity)
        fun viewOriginalPostListener(thoughtId: Int)
        fun onResharePostListener(lockerPostEntity: LockerPostEntity)
    }
    interface UpdatePostSeenStatus{
        fun onUpdatePostSeen(lockerPostEntity: LockerPostEntity)
    }
    /**
     * Every row uses the same layout and viewType is ignored; attachToRoot is false because
     * RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LockerViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.news_feed_layout_item, parent, false)
        return LockerViewHolder(view)

    }

    /**
     * Only stores the model and notifies nothing, so rows already on screen keep the old value
     * until they are bound again.
     */
    fun updateProgress(attachmentModel: AttachmentModel?) {
        this.attachmentModel = attachmentModel
    }

    override fun getItemCount() = mList.size

    /**
     * hideViews runs after setUpData, so those three views stay hidden whatever visibility
     * LockerPostUtils gives them.
     */
    override fun onBindViewHolder(holder: LockerViewHolder, position: Int) {
        setUpData(holder, position)
        hideViews(holder)
    }

    private fun setUpData(holder: LockerViewHolder, position: Int) {
        // A fresh empty set on each bind, shared by the poll callback and the submit listener
        // below, so a recycled row drops the choices made for its previous item.
        var rowPollChoiceIdSet: HashSet<Int> = HashSet()
        // The item is read at the position passed to onBindViewHolder.
        LockerPostUtils.setUpData(mContext, holder = holder, lockerPostEntity = mList.get(position), actionListener, pollUtilsActionClickListener = object : PollFeedAdapter.PollUtilsActionClickListener {
            // Replaces the set instead of adding to it, so the latest set decides the button:
            // choices {3} show submit, and an empty set hides it again.
            override fun onPollUtilsActionClick(pollType: Contract.PollType, pollData: PollModel, pollChoiceIdSet: HashSet<Int>) {
                rowPollChoiceIdSet = pollChoiceIdSet
                if (pollChoiceIdSet.isNotEmpty()) {
                    holder.btnSubmit.visibility = View.VISIBLE
                } else {
                    holder.btnSubmit.visibility = View.GONE
                }
            }

        }, attachmentModel)
        holder.btnSubmit.setOnClickListener {
            // NO_POSITION means the row was removed or is waiting for layout, so there is no item
            // to look up.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            // Guards against an empty submit even though the button is hidden for an empty set.
            if (rowPollChoiceIdSet.isNotEmpty()) {
                Toast.makeText(mContext, mContext.getString(R.string.label_submitting_poll), Toast.LENGTH_LONG).show()
                // Uses the current adapter position rather than the bound one, so a row that moved
                // since binding still submits its own item.
                actionListener.onSubmitPollClick(mList[holder.adapterPosition], rowPollChoiceIdSet)
            }
        }
    }

    private fun hideViews(holder: LockerViewHolder) {
        holder.ivMore.visibility = View.GONE
        holder.addCommentContainer.visibility = View.GONE
        holder.llBadge.visibility = View.GONE
    }

    /**
     * Looks each child view up once when the row is created; an id missing from the layout makes
     * the non-null assignment throw here.
     */
    class LockerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val commentDivider: View = view.findViewById(R.id.comment_divider)
        val txtLockHideComment: TextView = view.findViewById(R.id.txt_lock_hide_comment)

        // CARD
        val cardLayout: CardView = view.findViewById(R.id.card_layout)

        // THOUGHT TYPE
        val ivThoughtType: ImageView = view.findViewById(R.id.ivThoughtType)
        val faThoughtType: ImageView = view.findViewById(R.id.fonttxt_thought_type)
        val txtThoughtType: TextView = view.findViewById(R.id.txt_thought_type)

        // PROFILE
        val ivProfile: ShapeableImageView = view.findViewById(R.id.iv_profile)
        val txtProfile: TextView = view.findViewById(R.id.txt_profile)
        val imgDot: ImageView = view.findViewById(R.id.imgDot)

        val tvBadgeTitle: TextView = view.findViewById(R.id.tvBadgeTitle)
        val txtClassroom: TextView = view.findViewById(R.id.txt_classroom)
        val imgClassroomDot: ImageView = view.findViewById(R.id.imgClassroomDot)
        val txtUpdated: TextView = view.findViewById(R.id.txt_updated)
        val ivMore: ImageView = view.findViewById(R.id.iv_more)

        // POST CONTENT TEXT
        val txtPost: AreTextView = view.findViewById(R.id.txt_post)

        //  DUE DATE
        val dueDateContainer: RelativeLayout = view.findViewById(R.id.due_date_container)
        val llBadge: LinearLayout = view.findViewById(R.id.llBadge)
        val txtDueDate: TextView = view.findViewById(R.id.txt_due_date)

        // LIKE COMMENT CONTAINER
        val likeCommentContainer: RelativeLayout = view.findViewById(R.id.like_comment_container)
        val txtLikeCount: TextView = view.findViewById(R.id.txt_like_count)
        val ivLikeCommentCircle: ImageView = view.findViewById(R.id.iv_like_comment_circle)
        val txtCommentCount: TextView = view.findViewById(R.id.txt_comment_count)
        val txtViewCount: TextView = view.findViewById(R.id.txt_view_count)
        val divider: View = view.findViewById(R.id.view_divider)
        val dividerDark: View = view.findViewById(R.id.view_divider_dark)

        // ACTION CONTAINER
        val actionContainer: LinearLayout = view.findViewById(R.id.action_container)
        val addCommentContainer: RelativeLayout = view.findViewById(R.id.add_comment_container)

        // POLL
        val pollContainer: LinearLayout = view.findViewById(R.id.poll_container)
        val pollRecyclerView: RecyclerView = view.findViewById(R.id.poll_recycler)
        val rlSubmitPoll: RelativeLayout = view.findViewById(R.id.rl_submit_poll)
        val txtPollTypeDesc: TextView = view.findViewById(R.id.txt_poll_type_desc)
        val btnSubmit: TextView = view.findViewById(R.id.btn_submit_poll)

        // HOMEWORK
        val homeWorkContainer: LinearLayout = view.findViewById(R.id.homework_container)

        // ATTACHMENT
        val llAttachmentContainer: LinearLayout = view.findViewById(R.id.llAttachmentContainer)

        // LINK PREVIEW
        val linkPreviewContainer: RelativeLayout = view.findViewById(R.id.preview_container)
        val previewRecyclerView: RecyclerView = view.findViewById(R.id.preview_recycler)


        /**
         * The like slot of the shared layout serves as the view original post control.
         */
        val ivViewOriginalPost:ImageView = view.findViewById(R.id.iv_like)
        val txtViewOriginalPost:TextView = view.findViewById(R.id.txt_like)
        val viewOriginalPost:LinearLayout = view.findViewById(R.id.like_container)

        /**
         * The comment slot likewise serves as the reshare control.
         */
        val ivReshare:ImageView = view.findViewById(R.id.iv_comment)
        val txtReshare:TextView = view.findViewById(R.id.txt_comment)
        val resharePost:LinearLayout = view.findViewById(R.id.comment_container)
    }
}
