/*
 * Drives the screen of one post and its comments from a mixed list, picking the row type from each
 * element's runtime class. The post row reuses the news feed's holder and layout and is filled by
 * NewsFeedUtils.setUpData. The poll choices it reports are kept in pollChoiceIdSet until the
 * submit button sends them. Comment rows parse the comment's attachment and action JSON strings
 * with Jackson. They show only the actions the JSON grants and hand every tap to the host's
 * listeners. Replies are opened per comment through openReplies: a tap on the reply count adds the
 * id, asks ServiceHelper for the replies and rebinds everything. Each bind of an open comment then
 * reads its replies from the Room database and lists them with a new ReplyAdapter.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fasterxml.jackson.databind.JsonNode
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.Contract.ThoughtContainerType
import com.elvalix.android.app.R
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.entity.NewsfeedEntity
import com.elvalix.android.app.databinding.CommentLayoutItemRowBinding
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.json.model.PostState
import com.elvalix.android.app.models.AttachmentModel
import com.elvalix.android.app.models.CommentModel
import com.elvalix.android.app.models.LinkPreviewModel
import com.elvalix.android.app.models.PollModel
import com.elvalix.android.app.models.ReplyModel
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.ui.attachments.AttachmentContainer
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.NewsFeedUtils
import com.elvalix.android.app.utils.TimeAgo
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter

/**
 * Binds a post with its comments: the row at 0 is the post (a [NewsfeedEntity]), every later row
 * a [CommentModel]. The post row is drawn as in the news feed; comment rows show the author, the
 * text, attachments, link previews and the like, vote, mark-right and reply actions the comment's
 * action JSON grants; a tap on a comment's reply count lists its replies through [ReplyAdapter].
 */
class ThoughtAdapter(
    val mContext: Context,
    val mList: MutableList<Any?>,
    val postType: Contract.PostType?,
    private val actionListener: NewsFeedAdapter.ActionListener?,
    private val commentMoreOptionListener: CommentMoreOptionListener?,
    private val commentActionListener: CommentActionListener?,
    private val replyActionListener: ReplyAdapter.ReplyActionListener?,
    private val replyMoreOptionListener: ReplyAdapter.ReplyMoreOptionListener?,
    private val resetBulletinIdListener: ResetBulletinIdListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Any element that is not a CommentModel, null included, gets THOUGHT_VIEW.
     */
    private val THOUGHT_VIEW = 1
    private val COMMENT_VIEW = 2

    /** Upload progress handed to the attachment views on each bind. */
    var attachmentModel: AttachmentModel? = null

    /** The comment a notification points at; its row is highlighted once. 0 for none. */
    var notificationCommentId = 0

    /** The reply a notification points at; 0 for none. */
    var notificationReplyId = 0

    /** The comments whose replies are listed under them. */
    private val openReplies = HashSet<Int>()

    /**
     * Null until setIsTeacher is called; it is passed on to NewsFeedUtils as it stands.
     */
    private var isTeacher: Boolean? = null
    /**
     * Replaced by the poll callback with the set of chosen choices; the submit button reads
     * whichever set was stored last.
     */
    private var pollChoiceIdSet = HashSet<Int>()

    /**
     * Staff see the post as teachers do in the news feed.
     */
    fun setIsTeacher(isTeacher: Boolean) {
        this.isTeacher = isTeacher
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is the post only because the host puts it there; any non-comment at any
        // position is bound as a post.
        return if (mList[position] is CommentModel) COMMENT_VIEW else THOUGHT_VIEW
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == COMMENT_VIEW) {
            CommentViewHolder(
                CommentLayoutItemRowBinding.inflate(LayoutInflater.from(mContext), parent, false)
            )
        } else {
            NewsFeedAdapter.NewsFeedViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.news_feed_layout_item, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CommentViewHolder) {
            // The cast holds because CommentViewHolder is only created for COMMENT_VIEW, which
            // only a CommentModel yields.
            bindComment(holder, mList[position] as CommentModel)
        } else {
            bindThought(holder as NewsFeedAdapter.NewsFeedViewHolder, position)
        }
    }

    private fun bindThought(holder: NewsFeedAdapter.NewsFeedViewHolder, position: Int) {
        // A row that is not a NewsfeedEntity, or a missing action listener, leaves the post row as
        // inflated.
        val entity = mList[position] as? NewsfeedEntity ?: return
        val listener = actionListener ?: return
        // The whole post is shown here, so the see-more limit does not apply.
        entity.setTag(Integer.MAX_VALUE)
        NewsFeedUtils.setUpData(
            mContext, holder, entity, listener,
            object : PollFeedAdapter.PollUtilsActionClickListener {
                override fun onPollUtilsActionClick(
                    pollType: Contract.PollType,
                    pollData: PollModel,
                    pollChoiceIdSet: HashSet<Int>
                ) {
                    // Submit appears once at least one choice is picked and hides again when the
                    // set becomes empty.
                    this@ThoughtAdapter.pollChoiceIdSet = pollChoiceIdSet
                    holder.btnSubmit.visibility =
                        if (pollChoiceIdSet.isNotEmpty()) View.VISIBLE else View.GONE
                }
            },
            attachmentModel,
            isTeacher
        )
        // Hidden after setUpData has run, so whatever that call did with it is overridden.
        holder.txtSeeMore.visibility = View.GONE
        // The click listener is set on each bind; with no choice stored, a tap does nothing.
        holder.btnSubmit.setOnClickListener {
            if (pollChoiceIdSet.isNotEmpty()) {
                Toast.makeText(
                    mContext,
                    mContext.getString(R.string.label_submitting_poll),
                    Toast.LENGTH_LONG
                ).show()
                listener.onSubmitPollClick(entity, pollChoiceIdSet)
            }
        }
    }

    private fun bindComment(holder: CommentViewHolder, comment: CommentModel) {
        val binding = holder.binding
        // Every optional container starts hidden and setUpActions shows the ones that apply, so a
        // recycled row keeps none of another comment's buttons.
        binding.countContainer.visibility = View.GONE
        binding.likeContainer.visibility = View.GONE
        binding.upVoteContainer.visibility = View.GONE
        binding.downVoteContainer.visibility = View.GONE
        binding.doActionContainer.visibility = View.GONE
        binding.replyContainer.visibility = View.GONE
        binding.replyDataContainer.visibility = View.GONE

        DarkModeUtils.setUpColor(mContext, binding.commentContainer, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, binding.tvCommentAuthorName, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, binding.tvCommentHtml, DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, binding.tvCommentTimeAgo, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, binding.btnCommentMoreOptions, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, binding.txtLikeCount, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, binding.txtVoted, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, binding.ivCircle, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, binding.ivReply, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, binding.txtReply, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, binding.txtViewReplies, DarkModeEnum.PRIMARY_TEXT_COLOR, 1.0f)

        // The notified comment is highlighted on its first bind only.
        if (notificationCommentId != 0 && comment.commentId == notificationCommentId) {
            binding.mainContainer.setBackgroundColor(Color.parseColor("#E0E3ED"))
            // When a reply is also targeted, the host is not told here, so the highlight stays on
            // rebinds for as long as notificationCommentId keeps its value.
            if (notificationReplyId == 0) {
                resetBulletinIdListener?.onResetBulletin()
            }
        } else {
            // Resets a highlight a recycled row may carry from the notified comment.
            binding.mainContainer.setBackgroundColor(Color.TRANSPARENT)
        }

        // Only the value 1 hides the author; any other value shows the picture and name.
        if (comment.isAnonymous == 1) {
            binding.imgCommentAuthorPic.setImageDrawable(
                ContextCompat.getDrawable(mContext, R.drawable.ic_account_circle)
            )
            binding.tvCommentAuthorName.setText(R.string.anonymous_user)
        } else {
            Glide.with(mContext).load(Utils.getGlideUrl(comment.userImage, mContext))
                .into(binding.imgCommentAuthorPic)
            binding.tvCommentAuthorName.text = comment.userName
        }
        if (!TextUtils.isEmpty(comment.comment)) {
            binding.tvCommentHtml.visibility = View.VISIBLE
            // Inline images in the comment HTML are fetched at the screen's density.
            binding.tvCommentHtml.setHtml(
                comment.comment,
                HtmlHttpImageGetter(binding.tvCommentHtml, mContext.resources.displayMetrics.densityDpi)
            )
        } else {
            binding.tvCommentHtml.visibility = View.GONE
        }
        // Missing times count as 0. The edited label appears only when updated is strictly later:
        // created 100 and updated 150 give the label with the time for 150, while equal values
        // show the created time.
        val updated = comment.updated ?: 0L
        val created = comment.created ?: 0L
        binding.tvCommentTimeAgo.text = if (updated > created) {
            mContext.getString(R.string.label_edited) + TimeAgo.fromPhpTime(updated)
        } else {
            TimeAgo.fromPhpTime(created)
        }
        binding.btnCommentMoreOptions.setOnClickListener {
            // The position is read at tap time, since the row may have moved since it was bound.
            val position = holder.getBindingAdapterPosition()
            if (position != RecyclerView.NO_POSITION) {
                commentMoreOptionListener?.openCommentMoreOptions(position, comment.actions)
            }
        }

        // Parsed once and shared by the attachment views and the link previews; an empty or
        // unreadable string yields null, and both are then hidden.
        val attachmentNode = parseJson(comment.attachment)
        binding.llCommentAttachmentContainer.root.visibility =
            if (attachmentNode != null) View.VISIBLE else View.GONE
        if (attachmentNode != null) {
            // A new container is built on every bind from the parsed node, the shared upload
            // progress in attachmentModel and the media counts from getStateForItem, then rendered
            // into the row's attachment layout.
            AttachmentContainer(
                getStateForItem(comment.commentId, attachmentNode),
                binding.llCommentAttachmentContainer.root,
                ThoughtContainerType.COMMENT,
                mContext,
                attachmentNode,
                null,
                ThoughtContainerType.COMMENT,
                null,
                -1,
                -1,
                null,
                null,
                attachmentModel
            ).renderAttachmentViews()
        }
        setUpLinkPreviews(binding, attachmentNode)
        setUpActions(binding, comment)
        setUpReplies(holder, comment)
    }

    /** Lists the comment's stored replies under it while they are open. */
    private fun setUpReplies(holder: CommentViewHolder, comment: CommentModel) {
        // Whether replies are open is keyed by comment id, not position, so it stays with the
        // comment when rows move.
        val open = comment.commentId in openReplies
        holder.replyList.visibility = if (open) View.VISIBLE else View.GONE
        if (!open) return
        // A null result becomes an empty list and null rows are dropped. Times stored as text are
        // parsed to Long with unreadable values as 0, and the thought id is taken from the parent
        // comment.
        comment.setmReplyList(AppDataBase.getDatabaseInstance(mContext).replyDao()
            .getRepliesByCid(comment.commentId).orEmpty().filterNotNull().map { entity ->
                ReplyModel().apply {
                    replyId = entity.id
                    commentId = entity.cid
                    thoughtId = comment.thoughtId
                    userId = entity.uid
                    userImage = entity.userPic
                    userName = entity.realName
                    reply = entity.reply
                    attachment = entity.attachment
                    votes = entity.votes
                    actions = entity.actions
                    created = entity.created?.toLongOrNull() ?: 0L
                    updated = entity.updated?.toLongOrNull() ?: 0L
                    likes = entity.likes
                    isLiked = entity.liked
                    isMarkedRight = entity.markedRight
                    isVotedUp = entity.votedUp
                    isVotedDown = entity.votedDown
                    isAnonymous = entity.anonymous
                }
            })
        // A new ReplyAdapter is set on each bind of an open comment, over the list just stored on
        // the comment; a missing post type is passed as THOUGHT.
        holder.replyList.adapter = ReplyAdapter(
            mContext, comment.getmReplyList(), postType ?: Contract.PostType.THOUGHT, attachmentModel,
            replyMoreOptionListener, replyActionListener
        )
    }

    /**
     * Shows each action the comment's action JSON grants with access 1, and the vote and like
     * counts.
     */
    private fun setUpActions(binding: CommentLayoutItemRowBinding, comment: CommentModel) {
        // Each action is picked out by its name; if a name appears twice, the later entry wins.
        var voteUpNode: JsonNode? = null
        var voteDownNode: JsonNode? = null
        var markRightNode: JsonNode? = null
        var likeNode: JsonNode? = null
        var replyNode: JsonNode? = null
        val actionsNode = parseJson(comment.actions)
        if (actionsNode != null) {
            for (item in actionsNode) {
                // path returns a missing node instead of null, so entries without a name read as
                // "" and are ignored.
                when (item.path("name").asText()) {
                    "voteup" -> voteUpNode = item
                    "votedown" -> voteDownNode = item
                    "mark-right" -> markRightNode = item
                    "like" -> likeNode = item
                    "reply" -> replyNode = item
                }
            }
        }
        binding.rlCommentUserActions.visibility = View.VISIBLE
        binding.txtVoted.visibility = View.GONE
        binding.ivCircle.visibility = View.GONE
        binding.txtLikeCount.visibility = View.GONE
        binding.countView.visibility = View.GONE
        val votes = comment.votes
        // Votes arrive as text; null and "0" hide the count. "3" shows with the plural label and
        // "1" with the singular, and text that is not a number counts as 0, so it gets the
        // singular label too.
        if (votes != null && votes != "0") {
            binding.countContainer.visibility = View.VISIBLE
            binding.txtVoted.visibility = View.VISIBLE
            binding.countView.visibility = View.VISIBLE
            binding.txtVoted.text = "$votes " + if ((votes.toIntOrNull() ?: 0) > 1)
                mContext.getString(R.string.votes) else mContext.getString(R.string.vote)
        }
        if (hasAccess(likeNode)) {
            binding.likeContainer.visibility = View.VISIBLE
            binding.countContainer.visibility = View.VISIBLE
            binding.txtLikeCount.visibility = View.VISIBLE
            binding.countView.visibility = View.VISIBLE
            // Likes above 1 take the plural label, so 2 uses label_likes while 0 and 1 use the
            // singular.
            binding.txtLikeCount.text = comment.likes.toString() + " " +
                    if (comment.likes > 1) mContext.getString(R.string.label_likes) else mContext.getString(R.string.like)
            // The dot separates the vote and like counts, so it appears only when both are shown.
            if (votes != null && votes != "0") {
                binding.ivCircle.visibility = View.VISIBLE
            }
            val liked = comment.isLiked == 1
            binding.txtLike.text = mContext.getString(if (liked) R.string.liked else R.string.like)
            setActionColor(binding.txtLike, binding.ivLikeIcon, liked)
        }
        if (hasAccess(voteUpNode)) {
            binding.upVoteContainer.visibility = View.VISIBLE
            val votedUp = comment.isVotedUp == 1
            binding.txtUpVote.text =
                mContext.getString(if (votedUp) R.string.label_upvoted else R.string.label_upvote)
            setActionColor(binding.txtUpVote, binding.ivUpVoteIcon, votedUp)
        }
        if (hasAccess(voteDownNode)) {
            binding.downVoteContainer.visibility = View.VISIBLE
            val votedDown = comment.isVotedDown == 1
            binding.txtDownVote.text =
                mContext.getString(if (votedDown) R.string.label_downvoted else R.string.label_downvote)
            setActionColor(binding.txtDownVote, binding.ivDownVoteIcon, votedDown)
        }
        if (hasAccess(markRightNode)) {
            binding.doActionContainer.visibility = View.VISIBLE
            // Any nonzero value counts as marked, while the like and vote flags must equal 1.
            val markedRight = comment.isMarkedRight != 0
            binding.txtDoAction.text =
                mContext.getString(if (markedRight) R.string.marked_as_right else R.string.mark_as_right)
            setActionColor(binding.txtDoAction, binding.ivDoActionIcon, markedRight)
        }
        // A comment whose JSON lists no reply action still shows the reply button; a listed action
        // without access 1 hides it.
        if (replyNode == null || hasAccess(replyNode)) {
            binding.replyContainer.visibility = View.VISIBLE
        }
        if (comment.replies > 0) {
            binding.replyDataContainer.visibility = View.VISIBLE
            binding.txtViewReplies.text = comment.replies.toString() + " " +
                    mContext.getString(if (comment.replies > 1) R.string.replies else R.string.label_reply)
        }

        // Each listener reads the comment's fields at tap time, so the host gets the current like
        // or mark flag to decide the direction of the change.
        binding.likeContainer.setOnClickListener {
            commentActionListener?.onCommentLikeListener(comment.commentId, comment.thoughtId, comment.isLiked)
        }
        binding.upVoteContainer.setOnClickListener {
            commentActionListener?.onVoteUpListener(comment.commentId, comment.thoughtId)
        }
        binding.downVoteContainer.setOnClickListener {
            commentActionListener?.onVoteDownListener(comment.commentId, comment.thoughtId)
        }
        binding.doActionContainer.setOnClickListener {
            commentActionListener?.onMarkAsRightListener(comment.commentId, comment.thoughtId, comment.isMarkedRight)
        }
        binding.replyContainer.setOnClickListener {
            commentActionListener?.onCommentReplyListener(comment.commentId)
        }
        // Opens or closes the comment's replies; opening fetches them anew.
        binding.replyDataContainer.setOnClickListener {
            // remove returns false when the replies were closed, so the same tap either closes
            // them or opens them and requests them.
            if (!openReplies.remove(comment.commentId)) {
                openReplies.add(comment.commentId)
                ServiceHelper(mContext).getReplies(comment.commentId.toString())
            }
            // Everything is rebound so setUpReplies shows or hides the list; the bound row's
            // position is not tracked here.
            notifyDataSetChanged()
        }
    }

    private fun hasAccess(node: JsonNode?): Boolean {
        // path and asInt give 0 for a missing or non-numeric access, so only an access of 1 grants
        // the action.
        return node != null && node.path("access").asInt() == 1
    }

    private fun setActionColor(textView: View, iconView: View, isActive: Boolean) {
        // Active actions (liked, voted, marked) use the success colour, the rest the default icon
        // colour.
        val colorEnum = if (isActive) DarkModeEnum.SUCCESS_COLOR else DarkModeEnum.ICON_DEFAULT_COLOR
        DarkModeUtils.setUpColor(mContext, textView, colorEnum, 1.0f)
        DarkModeUtils.setUpColor(mContext, iconView, colorEnum, 1.0f)
    }

    /**
     * One preview per entry of the "links" array; the title falls back to the href.
     */
    private fun setUpLinkPreviews(binding: CommentLayoutItemRowBinding, attachmentNode: JsonNode?) {
        val linkPreview: MutableList<LinkPreviewModel> = ArrayList()
        if (attachmentNode != null && attachmentNode.has("links")) {
            for (node in attachmentNode.path("links")) {
                val model = LinkPreviewModel()
                // A missing or empty title falls back to the href, and to "" when that is missing
                // too.
                val title = node.path("title").asText("")
                model.title = if (title.isEmpty()) node.path("href").asText() else title
                if (node.has("href")) {
                    model.website = node["href"].asText()
                }
                if (node.has("description")) {
                    model.substitle = node["description"].asText()
                }
                if (node.has("thumbnail")) {
                    model.image = node["thumbnail"].asText()
                }
                if (node.has("saml")) {
                    // asBoolean reads true only for a JSON true or a value Jackson converts to it;
                    // anything else is false.
                    model.isSamlLink = node["saml"].asBoolean()
                }
                linkPreview.add(model)
            }
        }
        val previewRoot = binding.previewContainer.root
        if (linkPreview.isEmpty()) {
            previewRoot.visibility = View.GONE
            return
        }
        previewRoot.visibility = View.VISIBLE
        // A new layout manager and adapter are set on each bind, so the previews always belong to
        // the comment now shown.
        binding.previewContainer.previewRecycler.layoutManager = LinearLayoutManager(mContext)
        binding.previewContainer.previewRecycler.adapter =
            LinkPreviewAdapter(mContext, linkPreview, ThoughtContainerType.COMMENT)
    }

    private fun getStateForItem(commentId: Int, attachmentsNode: JsonNode): PostState {
        // A missing array counts as 0; the three counts and the comment id are the state the
        // attachment container is built with.
        val audiosCount = if (attachmentsNode.has("audios")) attachmentsNode["audios"].size() else 0
        val videosCount = if (attachmentsNode.has("videos")) attachmentsNode["videos"].size() else 0
        val filesCount = if (attachmentsNode.has("files")) attachmentsNode["files"].size() else 0
        return PostState(commentId, audiosCount, videosCount, filesCount)
    }

    private fun parseJson(jsonString: String?): JsonNode? {
        // Empty input skips the mapper; a parse failure is logged as a non-fatal crash and treated
        // like no JSON at all.
        if (jsonString.isNullOrEmpty()) {
            return null
        }
        return try {
            App.objectMapper.readTree(jsonString)
        } catch (e: Exception) {
            ViewUtils.nonfatalCrashLogs(e)
            null
        }
    }

    /**
     * The reply list is created in code and added to the shadow container once per holder, so
     * recycled rows reuse it and only its adapter changes.
     */
    class CommentViewHolder(val binding: CommentLayoutItemRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /** The comment's replies, full width under its reply count. */
        val replyList = RecyclerView(binding.root.context).also {
            it.layoutManager = LinearLayoutManager(binding.root.context)
            binding.shadow.addView(it)
        }
    }

    /**
     * Opens the action sheet of the comment at position with the comment's action JSON.
     */
    interface CommentMoreOptionListener {
        /**
         * dataObj is the comment's raw action JSON string, passed on unparsed.
         */
        fun openCommentMoreOptions(position: Int, dataObj: String?)
    }

    /**
     * Callbacks for the action buttons of a comment row.
     */
    interface CommentActionListener {
        /**
         * isLiked is the comment's current like flag, 1 when liked.
         */
        fun onCommentLikeListener(commentId: Int, thoughtId: Int, isLiked: Int)
        fun onVoteUpListener(commentId: Int, thoughtId: Int)
        fun onVoteDownListener(commentId: Int, thoughtId: Int)
        /**
         * isMarkAsRight is the current mark flag; any nonzero value means marked.
         */
        fun onMarkAsRightListener(commentId: Int, thoughtId: Int, isMarkAsRight: Int)
        fun onCommentReplyListener(commentId: Int)
    }

    /**
     * Told once the notified comment has been shown, so the host stops scrolling to it.
     */
    interface ResetBulletinIdListener {
        /**
         * Called from a comment bind when the notified comment is shown and no reply is targeted.
         */
        fun onResetBulletin()
    }
}
