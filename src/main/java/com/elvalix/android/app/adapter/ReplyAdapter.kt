/*
 * Shows a list of replies as RecyclerView rows: each ReplyModel becomes one row with author, time,
 * HTML body, attachments, link previews, a vote and like summary, and action buttons. Binding goes
 * from onBindViewHolder to setUpData, which first hides every optional container and then shows
 * only what the reply's data and its server-sent actions JSON allow. Last comes
 * setColorForMarkAsRight, which can override the background and tints setUpData has just applied,
 * so it has to stay the final step of a bind. Taps are not handled here; they go through
 * ReplyMoreOptionListener and ReplyActionListener.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.imageview.ShapeableImageView
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.Contract.ThoughtContainerType
import com.elvalix.android.app.R
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.json.model.PostState
import com.elvalix.android.app.models.AttachmentModel
import com.elvalix.android.app.models.LinkPreviewModel
import com.elvalix.android.app.models.ReplyModel
import com.elvalix.android.app.ui.attachments.AttachmentContainer
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.TimeAgo
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

import java.io.IOException

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter
import org.sufficientlysecure.htmltextview.HtmlTextView

/**
 * The adapter only reads mList and keeps no copy of it, so any change to the list must be followed
 * by a notify call from the owner. attachmentModel is passed on unchanged to every
 * AttachmentContainer built during binding.
 */
class ReplyAdapter(
    val mContext: Context,
    val mList: List<ReplyModel>,
    val postType: Contract.PostType,
    var attachmentModel: AttachmentModel?,
    private val replyMoreListener: ReplyMoreOptionListener?,
    private val replyActionListener: ReplyActionListener?
) : RecyclerView.Adapter<ReplyAdapter.ReplyViewHolder>() {

    init {
        // Stable ids come from getItemId, which returns replyId. Every replyId in mList must
        // therefore be distinct, or RecyclerView will confuse rows across rebinds and animations.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReplyViewHolder {
        return ReplyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.reply_layout_item_row, parent, false))
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Binds by the holder's adapter position instead of the position argument, and setUpData uses
     * that same index for every mList lookup and for the click handlers it sets up.
     */
    override fun onBindViewHolder(holder: ReplyViewHolder, position: Int) {
        setUpData(holder, holder.adapterPosition)
    }

    /**
     * Looks up every child view once when a row is inflated, so binding does no findViewById work.
     * The same holder is recycled across replies, so each field must be fully reset by setUpData
     * on every bind.
     */
    inner class ReplyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var previewRecycler: RecyclerView = view.findViewById(R.id.preview_recycler)
        val previewContainer: RelativeLayout
        val previewDivider: View
        val bottomDivider: View
        var replyView: View
        var countContainer: RelativeLayout
        var txtDoAction: TextView
        var ivCircle: ImageView
        var rlCommentUserActions: RelativeLayout
        var mainContainer: RelativeLayout
        var llCommentAttachmentContainer: LinearLayout
        var likeContainer: RelativeLayout
        var replyContainer: RelativeLayout
        var upVoteContainer: RelativeLayout
        var downVoteContainer: RelativeLayout
        var ivUpVoteIcon: ImageView
        var ivDownVoteIcon: ImageView
        var txtLikeCount: TextView
        var replyRecyclerView: RecyclerView
        var doActionContainer: RelativeLayout
        var txtVoted: TextView
        var countView: View
        /**
         * Snapshot of count_view's original background, taken before any bind can change it;
         * setUpData rebuilds a fresh drawable from it on every bind.
         */
        val countViewBackground: Drawable.ConstantState?
        var ivDoActionIcon: ImageView
        var txtUpVote: TextView
        var txtDownVote: TextView
        var ivLikeIcon: ImageView
        var txtLike: TextView
        var ivReply: ImageView
        var txtReply: TextView
        var authorPic: ShapeableImageView
        var tvCommentAuthorName: TextView
        var tvCommentTimeAgo: TextView
        var btnCommentMoreOptions: ImageView
        var tvCommentHtml: HtmlTextView

        init {
            // Each row gets its own pool for its nested preview list instead of sharing one, so
            // preview item views never move between rows.
            previewRecycler.setRecycledViewPool(RecyclerView.RecycledViewPool())
            previewContainer = view.findViewById(R.id.preview_container)

            previewDivider = previewContainer.findViewById<View>(R.id.divider)
            bottomDivider = view.findViewById(R.id.bottom_divider)
            replyView = view.findViewById(R.id.reply_view)
            countContainer = view.findViewById(R.id.count_container)
            txtDoAction = view.findViewById(R.id.txt_do_action)
            ivCircle = view.findViewById(R.id.iv_circle)
            rlCommentUserActions = view.findViewById(R.id.rlCommentUserActions)
            mainContainer = view.findViewById(R.id.main_container)
            llCommentAttachmentContainer = view.findViewById(R.id.llCommentAttachmentContainer)
            likeContainer = view.findViewById(R.id.like_container)
            replyContainer = view.findViewById(R.id.reply_container)
            upVoteContainer = view.findViewById(R.id.up_vote_container)
            downVoteContainer = view.findViewById(R.id.down_vote_container)
            ivUpVoteIcon = view.findViewById(R.id.ivUpVoteIcon)
            ivDownVoteIcon = view.findViewById(R.id.ivDownVoteIcon)
            txtLikeCount = view.findViewById(R.id.txt_like_count)
            replyRecyclerView = view.findViewById(R.id.reply_recycler)
            doActionContainer = view.findViewById(R.id.do_action_container)
            txtVoted = view.findViewById(R.id.txt_voted)
            countView = view.findViewById(R.id.count_view)
            // Null if count_view has no background in the layout, and then the reset in setUpData
            // leaves the view with no background.
            countViewBackground = countView.background?.constantState
            ivDoActionIcon = view.findViewById(R.id.ivDoActionIcon)
            txtUpVote = view.findViewById(R.id.txt_up_vote)
            txtDownVote = view.findViewById(R.id.txt_down_vote)
            ivLikeIcon = view.findViewById(R.id.ivLikeIcon)
            txtLike = view.findViewById(R.id.txt_like)
            ivReply = view.findViewById(R.id.iv_reply)
            txtReply = view.findViewById(R.id.txt_reply)
            authorPic = view.findViewById(R.id.imgCommentAuthorPic)
            tvCommentAuthorName = view.findViewById(R.id.tvCommentAuthorName)
            tvCommentTimeAgo = view.findViewById(R.id.tvCommentTimeAgo)
            btnCommentMoreOptions = view.findViewById(R.id.btnCommentMoreOptions)
            tvCommentHtml = view.findViewById(R.id.tvCommentHtml)
        }
    }

    /**
     * Turns the attachments JSON into PostState counts for AttachmentContainer. A missing key
     * counts as 0, and only a null node gives null, which skips attachment rendering. For example
     * {"audios":[a,b],"files":[f]} gives PostState(commentId, 2, 0, 1). The "links" key is not
     * counted here; setUpData reads it on its own.
     */
    private fun getStateForItem(comment_id: Int, attachmentsNode: JsonNode?): PostState? {
        if (attachmentsNode != null) {
            val audiosCount = if (attachmentsNode.has("audios")) attachmentsNode["audios"].size() else 0
            val videosCount = if (attachmentsNode.has("videos")) attachmentsNode["videos"].size() else 0
            val filesCount = if (attachmentsNode.has("files")) attachmentsNode["files"].size() else 0
            return PostState(comment_id, audiosCount, videosCount, filesCount)
        }
        return null
    }


    /**
     * Returns null when the string is not valid JSON, after logging the IOException both locally
     * and as a nonfatal crash report. Callers treat null as "no attachments".
     */
    private fun parseJson(mapper: ObjectMapper, jsonString: String): JsonNode? {
        return try {
            mapper.readTree(jsonString)
        } catch (e: IOException) {
            Utils.logException(this, e)
            ViewUtils.nonfatalCrashLogs(e)
            null
        }
    }

    /**
     * Rebuilds the whole row for one reply. It resets visibility, applies theme colors, fills
     * author, time, body and attachments, reads the actions list to decide which buttons appear,
     * builds the vote and like counts and the link previews, and sets the click handlers. The
     * steps run in order because later visibility checks undo or build on earlier ones.
     */
    private fun setUpData(
        holder: ReplyViewHolder,
        position: Int
    ) {
        // Start from a clean state: a recycled holder may still show containers from the reply it
        // displayed before, and each one is made visible again below only when this reply
        // qualifies.
        holder.countContainer.visibility = View.GONE
        holder.rlCommentUserActions.visibility = View.GONE
        val mapper = App.objectMapper
        // attachmentNode is used twice, for the attachment counts here and for the "links"
        // previews further down, so it is parsed only once per bind.
        val attachmentNode = parseJson(mapper, mList[position].attachment)
        val itemPostState = getStateForItem(mList[position].commentId, attachmentNode)
        holder.likeContainer.visibility = View.GONE
        holder.replyContainer.visibility = View.GONE
        holder.upVoteContainer.visibility = View.GONE
        holder.downVoteContainer.visibility = View.GONE
        holder.doActionContainer.visibility = View.GONE

        DarkModeUtils.setUpColor(mContext, holder.btnCommentMoreOptions, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, holder.txtLikeCount, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, holder.txtVoted, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, holder.tvCommentTimeAgo, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, holder.ivCircle, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, holder.tvCommentAuthorName, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, holder.tvCommentHtml, DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, holder.btnCommentMoreOptions, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        // The container background is set on every bind so that a tint from a marked-right reply
        // shown earlier in this holder is removed. In dark mode, a missing SURFACE_COLOR_DARK
        // preference leaves the background as it was.
        if (ViewUtils.isDarkModeEnable(mContext)) {
            val surfaceColor = App.getInstance().sharedPrefs.getString("SURFACE_COLOR_DARK", null)
            if (surfaceColor != null) holder.mainContainer.setBackgroundColor(Color.parseColor(surfaceColor))

        } else {
            holder.mainContainer.setBackgroundColor(Color.parseColor("#E0E3ED"))
        }
        // Clicks do nothing when no listener was given. The lambda captures position and reads
        // mList at click time, so it depends on the row being rebound whenever the list changes.
        holder.btnCommentMoreOptions.setOnClickListener { view ->
            replyMoreListener?.openReplyMoreOptions(
                position,
                mList[position].commentId,
                mList[position].getActions()
            )
        }
        // replyView is hidden only on the last row of the list and shown on every other row.
        if (mList.size - 1 == holder.adapterPosition) {
            holder.replyView.visibility = View.GONE
        } else {
            holder.replyView.visibility = View.VISIBLE
        }
        // Only isAnonymous == 1 hides identity; any other value loads the user's image through
        // Glide and shows userName.
        if (mList[position].isAnonymous == 1) {
            holder.authorPic.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_account_circle))
            holder.tvCommentAuthorName.setText(R.string.anonymous_user)
        } else {
            Glide.with(mContext).load(Utils.getGlideUrl(mList[position].userImage, mContext)).into(holder.authorPic)
            holder.tvCommentAuthorName.text = mList[position].userName
        }
        val replyHtml = mList[position].reply
        // Both null and empty reply text hide the body view instead of leaving an empty block.
        if (!TextUtils.isEmpty(replyHtml)) {
            holder.tvCommentHtml.visibility = View.VISIBLE
            // The screen density is passed to the image getter so that images inside the reply
            // HTML are loaded for this display.
            val displayDPI = mContext.resources.displayMetrics.densityDpi
            holder.tvCommentHtml.setHtml(
                replyHtml, HtmlHttpImageGetter(
                    holder.tvCommentHtml, displayDPI
                )
            )
        } else {
            holder.tvCommentHtml.visibility = View.GONE
        }
        // No attachment views are added when the attachment JSON was absent or could not be
        // parsed.
        if (itemPostState != null) {
            AttachmentContainer(
                itemPostState,
                holder.llCommentAttachmentContainer,
                ThoughtContainerType.COMMENT,
                mContext,
                attachmentNode,
                null,
                ThoughtContainerType.REPLY,
                null,
                -1,
                -1,
                null,
                null,
                attachmentModel
            ).renderAttachmentViews()
        }
        // Holders for the action entries, filled by the loop below. A null node means the server
        // did not offer that action for this reply.
        var voteUpNode: JsonNode? = null
        var voteDownNode: JsonNode? = null
        var doAction: JsonNode? = null
        var likeNode: JsonNode? = null
        var actionsNode: JsonNode? = null
        // actionsNode stays null if the actions string fails to parse. The loop below then sees
        // no actions.
        try {
            actionsNode = App.objectMapper.readTree(mList[position].getActions())
        } catch (e: IOException) {
            ViewUtils.nonfatalCrashLogs(e)
        }
        // Iterating an empty array node when parsing failed lets a single loop cover both cases.
        // If a name appears twice, the later entry wins.
        for (item in actionsNode ?: mapper.createArrayNode()) {
            // The "reply" entry is matched but has no effect, because the reply button is shown on
            // every row regardless. Any other name is ignored.
            when (item["name"].asText()) {
                "voteup" -> {
                    voteUpNode = item
                }

                "votedown" -> {
                    voteDownNode = item
                }

                "reply" -> {
                }

                "mark-right" -> {
                    doAction = item
                }

                "like" -> {
                    likeNode = item
                }

            }
        }
        DarkModeUtils.setUpColor(mContext, holder.ivReply, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, holder.txtReply, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        // A reply counts as edited only when updated is strictly later than created; it then shows
        // the edited label plus the age of the edit, and otherwise the age since creation.
        if (mList[position].updated > mList[position].created) {
            holder.tvCommentTimeAgo.text =
                mContext.getString(R.string.label_edited) + TimeAgo.fromPhpTime(mList[position].updated)
        } else {
            holder.tvCommentTimeAgo.text = TimeAgo.fromPhpTime(mList[position].created)
        }
        holder.replyRecyclerView.visibility = View.GONE

        // The actions row and the reply button are always visible from here on; the other buttons
        // depend on their action node.
        holder.rlCommentUserActions.visibility = View.VISIBLE
        holder.replyContainer.visibility = View.VISIBLE
        // An action is shown only if its node exists and its "access" is 1; any other value hides
        // the button.
        if (voteUpNode != null && voteUpNode["access"].asInt() == 1) {
            holder.upVoteContainer.visibility = View.VISIBLE
            if (mList[position].isVotedUp == 1) {
                holder.txtUpVote.text = mContext.getString(R.string.label_upvoted)

                DarkModeUtils.setUpColor(mContext, holder.ivUpVoteIcon, DarkModeEnum.SUCCESS_COLOR, 1.0f)
                DarkModeUtils.setUpColor(mContext, holder.txtUpVote, DarkModeEnum.SUCCESS_COLOR, 1.0f)
            } else {
                holder.txtUpVote.text = mContext.getString(R.string.label_upvote)
                DarkModeUtils.setUpColor(mContext, holder.ivUpVoteIcon, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
                DarkModeUtils.setUpColor(mContext, holder.txtUpVote, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
            }
        } else {
            holder.upVoteContainer.visibility = View.GONE
        }
        // The count area is cleared before the vote and like sections decide what to show. The
        // background rebuilt from the cached state removes a tint that setColorForMarkAsRight may
        // have left from the reply this holder showed before.
        holder.txtVoted.text = ""
        holder.countView.background = holder.countViewBackground?.newDrawable()
        holder.txtVoted.visibility = View.GONE
        holder.ivCircle.visibility = View.GONE
        holder.txtLikeCount.visibility = View.GONE
        holder.countView.visibility = View.GONE
        // votes is a string, so both null and "0" hide the vote count. "3" shows "3 " plus the
        // plural vote string; "1" uses the singular.
        if (mList[position].votes != null && mList[position].votes != "0") {
            holder.countContainer.visibility = View.VISIBLE
            holder.txtVoted.text =
                "${mList[position].votes} " + (if (mList[position].votes.toInt() > 1) mContext.getString(R.string.votes) else mContext.getString(
                    R.string.vote
                ))
            holder.txtVoted.visibility = View.VISIBLE
            holder.countView.visibility = View.VISIBLE
        }
        // Each element of "links" becomes one preview entry. Entries lacking some keys keep
        // LinkPreviewModel's default values for those fields.
        val linkPreview: MutableList<LinkPreviewModel> = ArrayList()
        // A missing or unparsed attachment tree, or one without a "links" key, yields no previews.
        if (attachmentNode != null && attachmentNode.has("links")) {
            for (node in attachmentNode.path("links")) {
                val model = LinkPreviewModel()
                // The title falls back to the link itself when "title" is absent or empty:
                // {"title":"","href":"h"} gives the title h. With neither key the title stays at
                // its default.
                if (node.has("title")) {
                    if (node["title"].asText().isEmpty()) {
                        if (node.has("href")) {
                            model.title = node["href"].asText()
                        }
                    } else {
                        model.title = node["title"].asText()
                    }
                } else if (node.has("href")) {
                    model.title = node["href"].asText()
                }
                if (node.has("href")) {
                    model.website = node["href"].asText()
                }
                if (node.has("description")) {
                    model.substitle = node["description"].asText()
                }
                if (node.has("thumbnail")) {
                    model.image = node["thumbnail"].asText()
                }
                // "saml" is read as a boolean flag on the preview and is handed to
                // LinkPreviewAdapter with the rest of the model.
                if (node.has("saml")) {
                    model.isSamlLink = node["saml"].asBoolean()
                }
                linkPreview.add(model)
            }
        }
        // The divider above the previews, the preview list and the bottom divider appear or
        // disappear together.
        if (linkPreview.isEmpty()) {
            holder.previewDivider.visibility = View.GONE
            holder.previewRecycler.visibility = View.GONE
            holder.bottomDivider.visibility = View.GONE
        } else {
            holder.previewDivider.visibility = View.VISIBLE
            holder.previewRecycler.visibility = View.VISIBLE
            holder.bottomDivider.visibility = View.VISIBLE
        }
        // A new adapter is attached on every bind, even for an empty list, so a recycled holder
        // never keeps previews from another reply.
        val adapter = LinkPreviewAdapter(
            mContext,
            linkPreview,
            ThoughtContainerType.REPLY
        )
        holder.previewRecycler.adapter = adapter
        holder.previewRecycler.layoutManager = LinearLayoutManager(mContext)
        holder.previewRecycler.setHasFixedSize(true)
        // Like access makes the count area visible even when there are no votes, because the like
        // count shares that container.
        if (likeNode != null && likeNode["access"].asInt() == 1) {
            holder.txtLikeCount.visibility = View.VISIBLE
            holder.countView.visibility = View.VISIBLE
            holder.countView.visibility = View.VISIBLE
            holder.countContainer.visibility = View.VISIBLE
            // Only counts above 1 use the plural label: 0 and 1 both use the singular like string,
            // giving for example "0 " plus that string.
            if (mList[position].likes > 1) {
                holder.txtLikeCount.text =
                    mList[position].likes.toString() + " " + mContext.getString(R.string.label_likes)
            } else {
                holder.txtLikeCount.text =
                    mList[position].likes.toString() + " " + mContext.getString(R.string.like)
            }
            // The separator circle appears only when both a vote count and a like count are shown,
            // since it sits between the two.
            if (mList[position].votes != null && mList[position].votes != "0") {
                holder.ivCircle.visibility = View.VISIBLE
            }
            holder.rlCommentUserActions.visibility = View.VISIBLE
            holder.likeContainer.visibility = View.VISIBLE
            holder.txtLikeCount.visibility = View.VISIBLE
            DarkModeUtils.setUpColor(mContext, holder.txtLike, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
            DarkModeUtils.setUpColor(mContext, holder.ivLikeIcon, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
            if (mList[position].isLiked == 1) {
                holder.txtLike.text = mContext.getString(R.string.liked)

                DarkModeUtils.setUpColor(mContext, holder.txtLike, DarkModeEnum.SUCCESS_COLOR, 1.0f)
                DarkModeUtils.setUpColor(mContext, holder.ivLikeIcon, DarkModeEnum.SUCCESS_COLOR, 1.0f)
            } else {
                holder.txtLike.text = mContext.getString(R.string.like)
                DarkModeUtils.setUpColor(mContext, holder.txtLike, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
                DarkModeUtils.setUpColor(mContext, holder.ivLikeIcon, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
            }
        } else {
            holder.likeContainer.visibility = View.GONE
            holder.txtLikeCount.visibility = View.GONE
        }
        // Mirrors the upvote section: shown only when the "votedown" action allows it, and tinted
        // when isVotedDown is 1.
        if (voteDownNode != null && voteDownNode["access"].asInt() == 1) {
            //check for downvotes
            holder.rlCommentUserActions.visibility = View.VISIBLE
            holder.downVoteContainer.visibility = View.VISIBLE
            if (mList[position].isVotedDown == 1) {
                holder.txtDownVote.text = mContext.getString(R.string.label_downvoted)
                DarkModeUtils.setUpColor(mContext, holder.ivDownVoteIcon, DarkModeEnum.SUCCESS_COLOR, 1.0f)
                DarkModeUtils.setUpColor(mContext, holder.txtDownVote, DarkModeEnum.SUCCESS_COLOR, 1.0f)
            } else {
                holder.txtDownVote.text = mContext.getString(R.string.label_downvote)
                DarkModeUtils.setUpColor(mContext, holder.ivDownVoteIcon, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
                DarkModeUtils.setUpColor(mContext, holder.txtDownVote, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
            }
        } else {
            holder.downVoteContainer.visibility = View.GONE
        }
        // Each handler passes the ids of this row's reply together with its current state flag, so
        // the listener can flip the state. The UI changes only after the list is updated and
        // rebound.
        holder.likeContainer.setOnClickListener {
            replyActionListener?.onReplyLikeListener(mList[position].replyId, mList[position].commentId,
                mList[position].isLiked)
        }
        // The reply handler passes the total number of replies in this list along with the
        // author's name and id.
        holder.replyContainer.setOnClickListener {
            replyActionListener?.onReplyListener(
                mList[position].commentId,
                mList[position].thoughtId,
                mList.size,
                mList[position].userName,
                mList[position].userId
            )
        }
        holder.upVoteContainer.setOnClickListener {
            replyActionListener?.onReplyVoteUpListener(mList[position].replyId, mList[position].commentId)
        }
        holder.downVoteContainer.setOnClickListener {
            replyActionListener?.onReplyVoteDownListener(mList[position].replyId, mList[position].commentId)
        }
        holder.doActionContainer.setOnClickListener {
            replyActionListener?.onReplyMarkAsRightListener(
                mList[position].replyId,
                mList[position].commentId,
                mList[position].isMarkedRight
            )
        }
        // The mark-as-right button depends on the "mark-right" action. Any nonzero isMarkedRight
        // counts as marked, unlike the other flags, which compare with 1.
        if (doAction != null && doAction["access"].asInt() == 1) {
            //check for mark-right node
            holder.rlCommentUserActions.visibility = View.VISIBLE
            holder.doActionContainer.visibility = View.VISIBLE
            holder.countView.visibility = View.VISIBLE
            if (mList[position].isMarkedRight != 0) {
                DarkModeUtils.setUpColor(mContext, holder.ivDoActionIcon, DarkModeEnum.SUCCESS_COLOR, 1.0f)
                DarkModeUtils.setUpColor(mContext, holder.txtDoAction, DarkModeEnum.SUCCESS_COLOR, 1.0f)
                holder.txtDoAction.text = mContext.getString(R.string.marked_as_right)
            } else {
                DarkModeUtils.setUpColor(mContext, holder.ivDoActionIcon, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
                DarkModeUtils.setUpColor(mContext, holder.txtDoAction, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
                holder.txtDoAction.text = mContext.getString(R.string.mark_as_right)
            }
        } else {
            holder.doActionContainer.visibility = View.GONE
        }
        // Runs last because, for a marked reply, it replaces the backgrounds and tints set above.
        setColorForMarkAsRight(holder, position, mList[position].isMarkedRight, voteUpNode, voteDownNode)
    }

    /**
     * Highlights a reply marked as right (status nonzero) by tinting the row and count backgrounds
     * and repainting the active-state colors of the vote, mark, reply and like controls. With
     * status 0 it changes nothing, so the row keeps the neutral colors setUpData applied. In dark
     * mode it also does nothing when the surface color preference is missing.
     */
    private fun setColorForMarkAsRight(
        holder: ReplyViewHolder,
        position: Int,
        status: Int,
        voteUpNode: JsonNode?,
        voteDownNode: JsonNode?
    ) {
        if (ViewUtils.isDarkModeEnable(mContext)) {
            // Dark mode logic
            if (status != 0) {
                val surfaceColor = App.getInstance().sharedPrefs.getString(
                    "SURFACE_COLOR_DARK", null
                )
                if (surfaceColor != null) {
                    // The stored color must be "#RRGGBB". Dropping the "#" and adding "#0D" turns
                    // it into ARGB with alpha 0x0D (13/255, about 5%), so "#1E1E1E" becomes
                    // "#0D1E1E1E" for a faint count background.
                    val surfaceValue = surfaceColor.substring(1)
                    val surfaceLightColor = "#0D$surfaceValue"
                    holder.countView.setBackgroundColor(Color.parseColor(surfaceLightColor))
                    holder.mainContainer.setBackgroundColor(Color.parseColor(surfaceColor))
                    // Repeats the vote coloring from setUpData, using the same access checks, so
                    // that every control's color is set within this one highlighted pass.
                    if (voteUpNode != null && voteUpNode["access"].asInt() == 1) {
                        if (mList[position].isVotedUp == 1) {
                            DarkModeUtils.setUpColor(mContext, holder.ivUpVoteIcon, DarkModeEnum.SUCCESS_COLOR, 1.0f)
                            DarkModeUtils.setUpColor(mContext, holder.txtUpVote, DarkModeEnum.SUCCESS_COLOR, 1.0f)
                        } else {
                            DarkModeUtils.setUpColor(
                                mContext,
                                holder.ivUpVoteIcon,
                                DarkModeEnum.ICON_DEFAULT_COLOR,
                                1.0f
                            )
                            DarkModeUtils.setUpColor(mContext, holder.txtUpVote, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
                        }
                    }
                    if (voteDownNode != null && voteDownNode["access"].asInt() == 1) {
                        if (mList[position].isVotedDown == 1) {
                            DarkModeUtils.setUpColor(
                                mContext,
                                holder.ivDownVoteIcon,
                                DarkModeEnum.SUCCESS_COLOR,
                                1.0f
                            )
                            DarkModeUtils.setUpColor(mContext, holder.txtDownVote, DarkModeEnum.SUCCESS_COLOR, 1.0f)
                        } else {
                            DarkModeUtils.setUpColor(
                                mContext,
                                holder.ivDownVoteIcon,
                                DarkModeEnum.ICON_DEFAULT_COLOR,
                                1.0f
                            )
                            DarkModeUtils.setUpColor(
                                mContext,
                                holder.txtDownVote,
                                DarkModeEnum.ICON_DEFAULT_COLOR,
                                1.0f
                            )
                        }
                    }
                    // Here the mark button always gets the success color, since this branch is
                    // only reached with a nonzero status.
                    if (mList[position].isMarkedRight != 0) {
                        DarkModeUtils.setUpColor(mContext, holder.ivDoActionIcon, DarkModeEnum.SUCCESS_COLOR, 1.0f)
                        DarkModeUtils.setUpColor(mContext, holder.txtDoAction, DarkModeEnum.SUCCESS_COLOR, 1.0f)
                    } else {
                        DarkModeUtils.setUpColor(
                            mContext,
                            holder.ivDoActionIcon,
                            DarkModeEnum.ICON_DEFAULT_COLOR,
                            1.0f
                        )
                        DarkModeUtils.setUpColor(mContext, holder.txtDoAction, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
                    }
                    // Apply color for reply
                    DarkModeUtils.setUpColor(mContext, holder.txtReply, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
                    DarkModeUtils.setUpColor(mContext, holder.ivReply, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
                    // Apply color for like
                    if (mList[position].isLiked == 1) {
                        DarkModeUtils.setUpColor(mContext, holder.ivLikeIcon, DarkModeEnum.SUCCESS_COLOR, 1.0f)
                        DarkModeUtils.setUpColor(mContext, holder.txtLike, DarkModeEnum.SUCCESS_COLOR, 1.0f)
                    } else {
                        DarkModeUtils.setUpColor(mContext, holder.ivLikeIcon, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
                        DarkModeUtils.setUpColor(mContext, holder.txtLike, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
                    }
                }
            }
        } else {
            // Light mode logic
            if (status != 0) {
                // Both are ARGB strings with an alpha byte (0x0D and 0xB3) that let the content
                // behind show through, while the dark branch uses the opaque surface color for the
                // container.
                holder.countView.setBackgroundColor(Color.parseColor("#0D292D39"))
                holder.mainContainer.setBackgroundColor(Color.parseColor("#B36CBD7D"))
                // Light mode tints active controls directly with the medium_jungle_green resource
                // instead of going through DarkModeUtils.
                if (voteUpNode != null && voteUpNode["access"].asInt() == 1) {
                    if (mList[position].isVotedUp == 1) {
                        holder.txtUpVote.setTextColor(ContextCompat.getColor(mContext, R.color.medium_jungle_green))
                        holder.ivUpVoteIcon.setColorFilter(
                            ContextCompat.getColor(
                                mContext,
                                R.color.medium_jungle_green
                            )
                        )
                    } else {
                        DarkModeUtils.setUpColor(mContext, holder.ivUpVoteIcon, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
                        DarkModeUtils.setUpColor(mContext, holder.txtUpVote, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
                    }
                }
                if (voteDownNode != null && voteDownNode["access"].asInt() == 1) {
                    if (mList[position].isVotedDown == 1) {
                        holder.txtDownVote.setTextColor(ContextCompat.getColor(mContext, R.color.medium_jungle_green))
                        holder.ivDownVoteIcon.setColorFilter(
                            ContextCompat.getColor(
                                mContext,
                                R.color.medium_jungle_green
                            )
                        )
                    } else {
                        DarkModeUtils.setUpColor(mContext, holder.ivDownVoteIcon, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
                        DarkModeUtils.setUpColor(mContext, holder.txtDownVote, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
                    }
                }
                if (mList[position].isMarkedRight != 0) {
                    holder.ivDoActionIcon.setColorFilter(
                        ContextCompat.getColor(
                            mContext,
                            R.color.medium_jungle_green
                        )
                    )
                    holder.txtDoAction.setTextColor(ContextCompat.getColor(mContext, R.color.medium_jungle_green))
                } else {
                    DarkModeUtils.setUpColor(
                        mContext, holder.ivDoActionIcon, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f
                    )
                    DarkModeUtils.setUpColor(mContext, holder.txtDoAction, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
                }
                // Apply color for reply
                DarkModeUtils.setUpColor(mContext, holder.txtReply, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
                DarkModeUtils.setUpColor(mContext, holder.ivReply, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
                // Apply color for like
                if (mList[position].isLiked == 1) {
                    holder.txtLike.setTextColor(ContextCompat.getColor(mContext, R.color.medium_jungle_green))
                    holder.ivLikeIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.medium_jungle_green))
                } else {
                    DarkModeUtils.setUpColor(mContext, holder.ivLikeIcon, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
                    DarkModeUtils.setUpColor(mContext, holder.txtLike, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
                }
            }
        }
    }

    /**
     * Paired with setHasStableIds(true): the id is the reply's replyId widened to Long, so it
     * must be unique within mList.
     */
    override fun getItemId(position: Int): Long {
        return mList[position].replyId.toLong()
    }

    /**
     * Implemented by the host to open the options menu for one reply; actionJson is the raw
     * actions string from the model.
     */
    interface ReplyMoreOptionListener {
        fun openReplyMoreOptions(
            mReplyId: Int,
            mCommentId: Int,
            actionJson: String
        )
    }

    /**
     * Callbacks for the action buttons. Each passes ids and the current flag value, and updating
     * the model and list is left to the implementer.
     */
    interface ReplyActionListener {
        fun onReplyVoteUpListener(replyId: Int, commentId: Int)
        fun onReplyVoteDownListener(replyId: Int, commentId: Int)
        fun onReplyMarkAsRightListener(replyId: Int, commentId: Int, isMarkAsRight: Int)
        /**
         * Called from the reply button with the parent comment and thought ids, the size of the
         * current reply list and the author's name and id.
         */
        fun onReplyListener(
            commentId: Int,
            thoughtId: Int,
            totalReplyCount: Int,
            realName: String,
            uid: String
        )

        fun onReplyLikeListener(replyId: Int, commentId: Int, isLiked: Int)
    }
}
