/*
 * Builds the rows of a bottom-sheet action menu for one comment or reply, and turns a tap on a row
 * into opening the edit screen or calling a listener. The caller first stores the target with
 * setCommentData or setReplyData. Those values sit in shared mutable fields that each row's click
 * handler reads when tapped, not when bound. A row is matched by its model's name:
 * "edit-thought-comment" opens NewCommentsReplyActivity with extras chosen by mType, while
 * "delete-thought-comment" and "report" pick the reply or comment listener by whether mReplyId is
 * nonzero. Any tap, matched or not, then calls the close listener if one is set.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.elvalix.android.app.R
import com.elvalix.android.app.activity.NewCommentsReplyActivity
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.CommentBottomSheetModel
import com.elvalix.android.app.utils.DarkModeUtils

class BottomSheetCommentReplyAdapter(
    val mContext: Context,
    val mList: List<CommentBottomSheetModel>,
    val deleteCommentListener: DeleteCommentListener?,
    val closeBottomSheetListener: CloseBottomSheetListener?,
    val reportCommentListener: ReportCommentListener?,
    val deleteReplyListener: DeleteReplyListener?,
    val reportReplyListener: ReportReplyCommentListener?
) :
    RecyclerView.Adapter<BottomSheetCommentReplyAdapter.ViewHolder>() {


    /**
     * Target state shared by all rows; because click handlers read these fields at tap time, a
     * setter called after binding still changes what later taps do.
     */
    private var mCommentId: Int = 0
    /**
     * Nonzero means delete and report act on a reply; setCommentData resets it to 0 so an earlier
     * reply target is not reused.
     */
    private var mReplyId: Int = 0
    private var mThoughId: Int = 0
    /**
     * Only the edit action reads this; null and REPLY_TYPE both take the reply branch there.
     */
    private var mType: TypeEnum? = null
    private var mComment: String? = null
    private var mCommentCount: Int = 0
    private var mReplyCount: Int = 0
    private var mReply: String? = null
    private var mAttachmentStr: String? = null
    /**
     * Kept apart from mReplyAnonymous; when the matching flag is null the anonymous extra is left
     * out of the intent entirely.
     */
    private var mCommentAnonymous: Boolean? = null
    private var mReplyAnonymous: Boolean? = null
    private var mClassroomId: Int = 0

    enum  class TypeEnum() {
        COMMENT_TYPE,
        REPLY_TYPE
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val ivIcon: ImageView = itemView.findViewById(R.id.img)
        val txtTitle: TextView = itemView.findViewById(R.id.txt_title)
        val txtConnected: TextView = itemView.findViewById(R.id.txt_connected)as TextView

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(mContext)
        val view = inflater.inflate(R.layout.add_attachment_layout_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Leaves mReply, mReplyCount and mReplyAnonymous as they were; they are read only on the reply
     * path, which mReplyId = 0 and a COMMENT_TYPE type keep this target off.
     */
    fun setCommentData(
        type: TypeEnum,
        commentId: Int,
        thoughtId: Int,
        commentCount: Int,
        comment: String,
        attachmentStr: String?,
        anonymous: Boolean?,
        mClassroomId: Int

    ) {
        this.mCommentId = commentId
        this.mThoughId = thoughtId
        this.mComment = comment
        this.mType = type
        this.mCommentCount = commentCount
        this.mReplyId = 0
        this.mAttachmentStr = attachmentStr
        this.mCommentAnonymous = anonymous
        this.mClassroomId = mClassroomId
    }

    /**
     * Leaves mComment, mCommentCount and mCommentAnonymous untouched; a replyId of 0 sends delete
     * and report to the comment listeners even though mType says reply.
     */
    fun setReplyData(
        type: TypeEnum,
        replyId: Int,
        commentId: Int,
        thoughtId: Int,
        replyCount: Int,
        reply: String,
        attachmentStr: String?,
        anonymous: Boolean?,
        mClassroomId: Int

    ) {
        this.mCommentId = commentId
        this.mReplyId = replyId
        this.mThoughId = thoughtId
        this.mReply = reply
        this.mType = type
        this.mReplyCount = replyCount
        this.mAttachmentStr = attachmentStr
        this.mReplyAnonymous = anonymous
        this.mClassroomId = mClassroomId

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // These rows never show the connected label, so it is hidden on every bind, including for
        // recycled holders.
        holder.txtConnected.visibility = View.GONE
        holder.ivIcon.setImageResource(mList[holder.adapterPosition].iconRes)

        holder.txtTitle.text = mList[holder.adapterPosition].title
        // Colour depends on the row's name, so it must be reapplied on each bind of a recycled
        // holder.
        setUpColor(holder)

        // The row model is looked up again through adapterPosition when tapped, so the action
        // follows the holder's current position rather than the one at bind time.
        holder.itemView.setOnClickListener {

            // Names are compared exactly; a name matching none of the three branches does nothing
            // except close the sheet below.
            when {
                //EditComment
                mList[holder.adapterPosition].name.equals("edit-thought-comment") -> {
                    val intent = Intent(mContext, NewCommentsReplyActivity::class.java)

                    when {
                        // The edit branch is chosen by mType, unlike delete and report, which test
                        // mReplyId.
                        mType == TypeEnum.COMMENT_TYPE -> {
                            intent.putExtra(NewCommentsReplyActivity.COMMENT_ID_KEY, mCommentId)
                            intent.putExtra(NewCommentsReplyActivity.THOUGHT_ID_KEY, mThoughId)
                            intent.putExtra(NewCommentsReplyActivity.COMMENT_TEXT_KEY, mComment)
                            intent.putExtra(NewCommentsReplyActivity.CLASSROOM_ID_KEY, mClassroomId)
                            intent.putExtra(NewCommentsReplyActivity.TOTAL_COMMENT_COUNT_KEY, mCommentCount)
                            intent.putExtra(NewCommentsReplyActivity.ATTACHMENT_KEY, mAttachmentStr)
                            // The key is only added when the flag is known, so the receiver can
                            // tell an absent value from false.
                            if (mCommentAnonymous != null)
                            {    intent.putExtra(NewCommentsReplyActivity.USER_ANONYMOUS_KEY, mCommentAnonymous!!) }

                            intent.putExtra(
                                NewCommentsReplyActivity.COMMENT_TYPE_KEY,
                                NewCommentsReplyActivity.CommentReplyTypeEnum.EDIT_COMMENT
                            )
                        }


                        else -> {
                            //reply
                            intent.putExtra(NewCommentsReplyActivity.COMMENT_ID_KEY, mCommentId)
                            intent.putExtra(NewCommentsReplyActivity.REPLY_ID_KEY, mReplyId)
                            intent.putExtra(NewCommentsReplyActivity.REPLY_TEXT_KEY, mReply)
                            intent.putExtra(NewCommentsReplyActivity.THOUGHT_ID_KEY, mThoughId)
                            intent.putExtra(NewCommentsReplyActivity.TOTAL_REPLIES_COUNT_KEY, mReplyCount)
                            intent.putExtra(NewCommentsReplyActivity.ATTACHMENT_KEY, mAttachmentStr)
                            if (mReplyAnonymous != null)
                            {
                                intent.putExtra(NewCommentsReplyActivity.USER_ANONYMOUS_KEY, mReplyAnonymous!!)
                            }
                            intent.putExtra(
                                NewCommentsReplyActivity.REPLY_TYPE_KEY,
                                NewCommentsReplyActivity.CommentReplyTypeEnum.EDIT_REPLY
                            )
                        }
                    }
                    mContext.startActivity(intent)
                }

                //DeleteComment
                mList[holder.adapterPosition].name.equals("delete-thought-comment") -> {
                    // For example, after setReplyData with replyId 15 and commentId 4, this calls
                    // onDeleteReply(15, 4); after setCommentData with commentId 4 and thoughtId 9
                    // it calls onDeleteComment(4, 9).
                    if (mReplyId != 0) {
                        //reply
                        if (deleteReplyListener != null) {
                            deleteReplyListener.onDeleteReply(mReplyId, mCommentId)
                        }
                    } else {
                        //comment
                        if (deleteCommentListener != null) {
                            deleteCommentListener.onDeleteComment(mCommentId, mThoughId)
                        }
                    }
                }

                //Report
                mList[holder.adapterPosition].name.equals("report") -> {
                    // Same reply-or-comment choice as delete: a nonzero mReplyId reports the reply
                    // with its parent comment id, otherwise the comment with its thought id.
                    if (mReplyId != 0) {
                        //reply
                        if (reportReplyListener != null) {
                            reportReplyListener.onReplyReportComment(mReplyId, mCommentId)
                        }
                    } else {
                        //comment
                        if (reportCommentListener != null) {
                            reportCommentListener.onReportComment(mCommentId, mThoughId)
                        }
                    }
                }
            }
            // Runs after every branch, so the sheet closes even when the needed listener is null.
            if (closeBottomSheetListener != null) {
                closeBottomSheetListener.onCloseBottomSheet()
            }


        }
    }

    /**
     * The delete row gets a red title and red SRC_ATOP tint on its icon; all other rows get the
     * default icon colour for the current dark mode setting.
     */
    private fun setUpColor(holder: ViewHolder) {
        if (mList[holder.adapterPosition].name.equals("delete-thought-comment")) {
            holder.ivIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.red), PorterDuff.Mode.SRC_ATOP)
            holder.txtTitle.setTextColor(ContextCompat.getColor(mContext, R.color.red))
        } else {
            DarkModeUtils.setUpColor(mContext, holder.txtTitle, DarkModeEnum.ICON_DEFAULT_COLOR, 1F)
            DarkModeUtils.setUpColor(mContext, holder.ivIcon, DarkModeEnum.ICON_DEFAULT_COLOR, 1F)
        }
    }

    /**
     * Every listener passed to the adapter may be null; a missing one turns its action into a
     * no-op apart from closing the sheet.
     */
    interface CloseBottomSheetListener {
        fun onCloseBottomSheet()
    }

    interface DeleteCommentListener {
        fun onDeleteComment(comment: Int, thoughtId: Int)
    }

    interface ReportCommentListener {
        fun onReportComment(commentId: Int, thoughtId: Int)
    }

    interface DeleteReplyListener {
        fun onDeleteReply(replyId: Int, commentId: Int)
    }

    interface ReportReplyCommentListener {
        fun onReplyReportComment(replyId: Int, commentId: Int)
    }
}
