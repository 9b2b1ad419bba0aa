/*
 * Binds one news feed post, held in a NewsfeedEntity, onto a recycled NewsFeedViewHolder, and also
 * offers a confirm-delete dialog. setUpData is the entry point. It resets every view it may touch
 * to a default, then applies, in order, post-type styling, announcement and pinned overrides,
 * click listeners, action-driven visibility, attachments, theme colors and finally the
 * parent-visibility rules, so a later step can overwrite an earlier one. Most decisions come from
 * the post's action JSON, which several helpers parse again: some look entries up by action name,
 * others iterate them, and each entry carries name, access and sometimes status. The helpers share
 * no state; the holder's views are all they pass between them.
 */
package com.elvalix.android.app.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Handler
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.NO_POSITION

import com.bumptech.glide.Glide
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.JsonNode
import com.fenchtose.tooltip.Tooltip
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.ClassroomNewsFeedActivity
import com.elvalix.android.app.activity.HomeworkStatisticsActivity
import com.elvalix.android.app.activity.MainActivity
import com.elvalix.android.app.activity.ParticipantsActivity
import com.elvalix.android.app.activity.ThoughtActivity
import com.elvalix.android.app.adapter.LinkPreviewAdapter
import com.elvalix.android.app.adapter.NewsFeedAdapter.ActionListener
import com.elvalix.android.app.adapter.NewsFeedAdapter.NewsFeedViewHolder
import com.elvalix.android.app.adapter.NewsFeedAdapter.ShowParentPostTooltip
import com.elvalix.android.app.adapter.PollFeedAdapter
import com.elvalix.android.app.adapter.PollFeedAdapter.PollUtilsActionClickListener
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.entity.NewsfeedEntity
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.fragments.NewsFeedFragmentNew.DeleteListener
import com.elvalix.android.app.fragments.ParticipantsViewFragment
import com.elvalix.android.app.json.model.PostState
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.models.AttachmentModel
import com.elvalix.android.app.models.CommentBottomSheetModel
import com.elvalix.android.app.models.LinkPreviewModel
import com.elvalix.android.app.models.PollModel
import com.elvalix.android.app.ui.attachments.AttachmentContainer
import com.elvalix.android.app.utils.Utils.convertDpToPx
import com.elvalix.android.app.utils.Utils.getDrawableWithStroke
import com.elvalix.android.app.utils.Utils.getGlideUrl
import com.elvalix.android.app.utils.ViewUtils.getPrimaryColor
import com.elvalix.android.app.utils.ViewUtils.isDarkModeEnable
import com.elvalix.android.app.views.editor.render.AreImageGetter

import java.text.SimpleDateFormat

/**
 * Has no instance members. Every function lives in the companion object, so callers use
 * NewsFeedUtils.setUpData and NewsFeedUtils.showDeletePostDialog without creating an instance.
 */
@SuppressLint("SetTextI18n")
class NewsFeedUtils {
    companion object {
        /**
         * Binds every part of a post card for one adapter position. The type of mContext changes
         * the layout: ThoughtActivity drops the bottom margin, hides the add-comment row and the
         * more icon, and shows lock/hide notices; MainActivity skips pinned styling and reads
         * staff status from the local classroom table; ClassroomNewsFeedActivity enables the
         * parent-badge tooltip. mContext must also be an Activity, because setUpAttachments casts
         * it. isTeacher doubles as the staff flag for the shared-with row and picks the teacher
         * tooltip; isStudent and isParent choose the other tooltips.
         */
        @SuppressLint("SimpleDateFormat")
        fun setUpData(
            mContext: Context,
            holder: NewsFeedViewHolder,
            newsfeedEntity: NewsfeedEntity,
            actionListener: ActionListener,
            pollUtilsActionClickListener: PollUtilsActionClickListener,
            attachmentModel: AttachmentModel?,
            isTeacher: Boolean? = null,
            isStudent: Boolean? = null,
            isParent: Boolean = false,
            showParentPostTooltip: ShowParentPostTooltip? = null
        ) {
            // The card surface and the type icon's tint are set first. The icon tint may be
            // replaced later by the homework, announcement or pinned branches.
            DarkModeUtils.setUpColor(mContext, holder.cardLayout, DarkModeEnum.SURFACE_COLOR, 1f)
            // The rotation is reset because a recycled holder may still carry the -45 degree tilt
            // from a pinned post bound earlier. Only the pinned branch below sets it again.
            holder.faThoughtType.rotation = 0f
            DarkModeUtils.setUpColor(mContext, holder.faThoughtType, DarkModeEnum.PRIMARY_TEXT_COLOR, 1f)
            // The write-a-comment field gets a rounded 4 dp background in the surface color for
            // the current theme. The color is a stored string passed to Color.parseColor, which
            // throws IllegalArgumentException on an unparsable value. When the preference is
            // absent, the previous background is left as it was.
            if (isDarkModeEnable(mContext)) {
                val surfaceColorDark = App.getInstance().sharedPrefs.getString("SURFACE_COLOR_DARK", null)
                surfaceColorDark?.let {
                    val drawable = getDrawableWithStroke(mContext, Color.parseColor(surfaceColorDark), convertDpToPx(mContext, 4f), 0, null, 0)
                    holder.addCommentContainer.findViewById<TextView>(R.id.txt_write_comment).background =
                        drawable
                }
            } else {
                val surfaceColor = App.getInstance().sharedPrefs.getString("SURFACE_COLOR", null)
                surfaceColor?.let {
                    val drawable = getDrawableWithStroke(mContext, Color.parseColor(surfaceColor), convertDpToPx(mContext, 4f), 0, null, 0)
                    holder.addCommentContainer.findViewById<TextView>(R.id.txt_write_comment).background =
                        drawable
                }
            }
            // Defaults for a fresh bind. Both action containers are centered; setUpHomeworkData
            // shifts them to end and start for homework. The add-comment row is shown until the
            // ThoughtActivity branch or the action JSON decides otherwise.
            holder.markAsDoneContainer.gravity = Gravity.CENTER
            holder.likeContainer.gravity = Gravity.CENTER
            holder.addCommentContainer.visibility = View.VISIBLE
            // This flag is used again later. The lock/hide notice is only evaluated on this
            // screen, pinned styling is skipped here, and the thought-comment rule for the
            // add-comment row is not applied.
            var isThoughtActivity = false
            if (mContext is ThoughtActivity) {
                isThoughtActivity = true
                // The layout params are read, changed, set back and a layout is requested, so the
                // removed margin takes effect on an item that is already attached. The cast
                // assumes the item view sits in a RecyclerView.
                val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
                layoutParams.bottomMargin = 0
                holder.itemView.layoutParams = layoutParams
                holder.itemView.requestLayout()
                holder.addCommentContainer.visibility = View.GONE
                holder.ivMore.visibility = View.GONE
            }
            // Decides whether the more icon shows. Inside ThoughtActivity, moreVisibility returns
            // at once, so the icon stays hidden as set just above.
            moreVisibility(mContext, holder, newsfeedEntity)
            holder.homeWorkContainer.setBackgroundColor(getPrimaryColor(mContext))
            // Baseline visibility for every optional region. Later branches only turn on what they
            // need (poll, homework banner, mark-as-done, like button). These resets keep a
            // recycled holder from showing leftovers of the post it displayed before.
            holder.animDummy1.visibility = View.GONE
            holder.animDummy2.visibility = View.VISIBLE
            holder.animDummy3.visibility = View.GONE
            holder.likeContainer.visibility = View.GONE
            holder.commentContainer.visibility = View.VISIBLE
            holder.pollContainer.visibility = View.GONE
            holder.homeWorkContainer.visibility = View.GONE
            holder.markAsDoneContainer.visibility = View.GONE
            holder.likeCommentContainer.visibility = View.VISIBLE
            holder.actionContainer.visibility = View.VISIBLE
            holder.txtLikeCount.visibility = View.VISIBLE
            holder.txtCommentCount.visibility = View.VISIBLE
            holder.ivLikeCommentCircle.visibility = View.VISIBLE
            holder.commentDivider.visibility = View.VISIBLE
            // The poster's name and avatar come from the post. The avatar URL is built by
            // getGlideUrl and loaded with Glide.
            holder.txtProfile.text = newsfeedEntity.realName
            val url = getGlideUrl(newsfeedEntity.userPic, mContext)
            Glide.with(mContext).load(url).into(holder.ivProfile)
            // The small avatar beside the comment field shows the logged-in user. It is loaded
            // only when both a user and a picture are present.
            val user = App.getInstance().loggedInUser
            if (user != null && user.userpic != null) {
                val url = getGlideUrl(user.userpic, mContext)
                Glide.with(mContext).load(url).into(holder.ivCommentProfile)
            }
            // Builds the timestamp. When created equals updated, the creation time is shown; a
            // later update shows the updated label plus the update time. If updated is earlier
            // than created, time stays empty and only the classroom part appears. Both values pass
            // through TimeAgo.fromPhpTime.
            val created = newsfeedEntity.created
            val updated = newsfeedEntity.updated
            var time = ""
            if (created == updated) {
                time += TimeAgo.fromPhpTime(created)
            } else if (updated > created) {
                time += mContext.getString(R.string.label_updated) + " " + TimeAgo.fromPhpTime(updated)
            }
            var pre = mContext.getString(R.string.`in`) + newsfeedEntity.classroom
            val classroom = newsfeedEntity.classroom
            // The final text is the 'in' prefix, the classroom name, the three-character ' • '
            // separator, then the time. For example, with a prefix of length 3 and classroom
            // 'Math', the spans below cover 0..3 for the prefix, 3..7 for the classroom, and 7 to
            // the end for separator and time.
            pre = mContext.getString(R.string.`in`) + newsfeedEntity.classroom + " • "
            val completeMsg = pre + time
            val completeMessage = SpannableString(completeMsg)
            // The prefix is painted in the title text color for the current theme, but only when
            // that preference exists.
            val mainTextColor = if (isDarkModeEnable(mContext)) {
                App.getInstance().sharedPrefs.getString(
                    "TITLE_TEXT_COLOR_DARK",
                    null
                )
            } else {
                App.getInstance().sharedPrefs.getString("TITLE_TEXT_COLOR", null)
            }
            mainTextColor?.let {
                completeMessage.setSpan(
                    ForegroundColorSpan(
                        Color.parseColor(mainTextColor)
                    ), 0, mContext.getString(R.string.`in`).length, 0
                )
            }
            // The secondary color runs from the end of the classroom name to the end of the
            // message, which covers the separator and the time.
            val secondaryText = if (isDarkModeEnable(mContext)) {
                App.getInstance().sharedPrefs.getString("SECONDARY_TEXT_COLOR_DARK", null)
            } else {
                App.getInstance().sharedPrefs.getString("SECONDARY_TEXT_COLOR", null)
            }
            secondaryText?.let {
                completeMessage.setSpan(
                    ForegroundColorSpan(Color.parseColor(secondaryText)),
                    mContext.getString(R.string.`in`).length + classroom.length, completeMsg.length, 0
                )
            }
            secondaryText?.let {
                completeMessage.setSpan(
                    ForegroundColorSpan(Color.parseColor(secondaryText)),
                    mContext.getString(R.string.`in`).length + classroom.length,
                    mContext.getString(R.string.`in`).length + classroom.length + 3, 0
                )
            }
            // The classroom name always gets the primary color and a medium sans-serif face. These
            // two spans do not depend on any stored preference.
            completeMessage.setSpan(
                ForegroundColorSpan(getPrimaryColor(mContext)),
                mContext.getString(R.string.`in`).length, mContext.getString(R.string.`in`).length + classroom.length,
                0
            )
            completeMessage.setSpan(
                CustomTypefaceSpan("", Typeface.create("sans-serif-medium", Typeface.NORMAL)),
                mContext.getString(R.string.`in`).length, mContext.getString(R.string.`in`).length + classroom.length,
                0
            )
            // txtUpdated still receives the time but is hidden. The time reaches the user through
            // txtClassroom instead.
            holder.txtUpdated.text = time
            holder.txtUpdated.visibility = View.GONE
            holder.txtClassroom.text = completeMessage
            // The post body is rendered from HTML with AreImageGetter, so inline images load into
            // txtPost. An empty body hides the view.
            val thought = newsfeedEntity.thought
            if (thought.isNotEmpty()) {
                holder.txtPost.visibility = View.VISIBLE
                val imageGetter = AreImageGetter(mContext, holder.txtPost)
                holder.txtPost.fromHtml(newsfeedEntity.thought, imageGetter)
            } else {
                holder.txtPost.visibility = View.GONE
            }
            // Runs after the HTML is set, because it measures the rendered line count.
            setUpSeeMoreAndLess(mContext, newsfeedEntity, holder)
            // The due date and the small type icon start hidden. Only the homework branch shows
            // the due date, and only thought and question show the icon.
            holder.dueDateContainer.visibility = View.GONE
            holder.ivThoughtType.visibility = View.GONE
            // Site info supplies whitelistTerms, a map of site-specific words that replace the
            // default labels. It may be null, in which case the string resources are used.
            val pvtSiteInfo = App.getInstance().pvtSiteInfo
            DarkModeUtils.setUpColor(mContext, holder.ivMore, DarkModeEnum.ICON_DEFAULT_COLOR, 1f)
            // A null type skips the whole block, and so does an unrecognized type. In both cases
            // the type label keeps its current text.
            val type = newsfeedEntity.type
            type?.let {
                when (type) {
                    "thought" -> {
                        // Thought posts show the thought icon, tinted, and a label that a
                        // '!Thought' whitelist term can replace.
                        holder.ivThoughtType.setImageResource(R.drawable.ic_thought)
                        holder.ivThoughtType.setColorFilter(
                            ContextCompat.getColor(mContext, R.color.medium_jungle_green_54),
                            PorterDuff.Mode.SRC_IN
                        )
                        holder.ivThoughtType.visibility = View.VISIBLE
                        DarkModeUtils.setUpColor(mContext, holder.ivThoughtType, DarkModeEnum.ICON_DEFAULT_COLOR, 1f)
                        var thoughtLabel = mContext.getString(R.string.thought)
                        if (null != pvtSiteInfo && pvtSiteInfo.whitelistTerms
                                .containsKey("!Thought")
                        ) {
                            thoughtLabel =
                                pvtSiteInfo.whitelistTerms["!Thought"]!!
                        }
                        holder.txtThoughtType.text = thoughtLabel
                    }
                    "question" -> {
                        holder.ivThoughtType.setImageResource(R.drawable.ic_question)
                        holder.ivThoughtType.setColorFilter(
                            ContextCompat.getColor(mContext, R.color.medium_jungle_green_54),
                            PorterDuff.Mode.SRC_IN
                        )
                        DarkModeUtils.setUpColor(mContext, holder.ivThoughtType, DarkModeEnum.ICON_DEFAULT_COLOR, 1f)
                        holder.ivThoughtType.visibility = View.VISIBLE
                        // Question posts carry a poll. setUpPollData fills and shows the poll list
                        // when the attachments hold choices.
                        setUpPollData(mContext, holder, newsfeedEntity, actionListener, pollUtilsActionClickListener)
                        var questionLabel = mContext.getString(R.string.question)
                        if (null != pvtSiteInfo && pvtSiteInfo.whitelistTerms
                                .containsKey("!Question")
                        ) {
                            questionLabel =
                                pvtSiteInfo.whitelistTerms["!Question"]!!
                        }
                        holder.txtThoughtType.text = questionLabel
                    }
                    "homework" -> {
                        // Homework shows the banner and the due date. deadline is in seconds and
                        // is multiplied by 1000 because SimpleDateFormat formats a number as
                        // milliseconds since the epoch; a deadline of 90 becomes 90000 ms. The
                        // pattern uses a 12-hour clock with an AM/PM marker, in the device's
                        // default locale and time zone.
                        holder.homeWorkContainer.visibility = View.VISIBLE
                        val simpleDateFormat = SimpleDateFormat("dd MMM yyyy,hh:mm a")
                        holder.txtDueDate.text = simpleDateFormat.format(
                            newsfeedEntity.deadline * 1000
                        )
                        DarkModeUtils.setUpColor(mContext, holder.txtDueDate, DarkModeEnum.DEADLINE_TEXT_COLOR, 1f)
                        val dueOnTitle =
                            holder.dueDateContainer.findViewById<TextView>(R.id.txt_due_on)
                        DarkModeUtils.setUpColor(
                            mContext,
                            dueOnTitle,
                            DarkModeEnum.DEADLINE_TEXT_COLOR,
                            1f
                        )
                        // The due-date box background comes from the deadline preference for the
                        // current theme, drawn as a 4 dp rounded shape. An absent preference
                        // leaves the background unchanged.
                        if (isDarkModeEnable(mContext)) {
                            val deadlineColor = App.getInstance().sharedPrefs.getString("DEADLINE_BG_COLOR_DARK", null)
                            deadlineColor?.let {
                                val drawable =
                                    getDrawableWithStroke(
                                        mContext,
                                        Color.parseColor(deadlineColor),
                                        convertDpToPx(
                                            mContext,
                                            4f
                                        ),
                                        0,
                                        null,
                                        0
                                    )
                                holder.dueDateContainer.background = drawable
                            }
                        } else {
                            val deadlineColor = App.getInstance().sharedPrefs.getString("DEADLINE_BG_COLOR", null)
                            deadlineColor?.let {
                                val drawable =
                                    getDrawableWithStroke(
                                        mContext,
                                        Color.parseColor(deadlineColor),
                                        convertDpToPx(
                                            mContext,
                                            4f
                                        ),
                                        0,
                                        null,
                                        0
                                    )
                                holder.dueDateContainer.background = drawable
                            }
                        }
                        holder.dueDateContainer.visibility = View.VISIBLE
                        // The banner icon and label take the primary text role first; in dark mode
                        // they are recolored again just below.
                        DarkModeUtils.setUpColor(mContext, holder.faThoughtType, DarkModeEnum.PRIMARY_TEXT_COLOR, 1f)
                        DarkModeUtils.setUpColor(mContext, holder.txtThoughtType, DarkModeEnum.PRIMARY_TEXT_COLOR, 1f)
                        var homeworkLabel = mContext.getString(R.string.homework)
                        if (null != pvtSiteInfo && pvtSiteInfo.whitelistTerms
                                .containsKey("!Homework")
                        ) {
                            homeworkLabel =
                                pvtSiteInfo.whitelistTerms["!Homework"]!!
                        }
                        holder.txtThoughtType.text = homeworkLabel
                        // Homework puts its own icon in the banner and hides the small icon used
                        // by other types.
                        holder.faThoughtType.setImageDrawable(
                            ContextCompat.getDrawable(
                                mContext,
                                R.drawable.ic_homework_black
                            )
                        )
                        holder.ivThoughtType.visibility = View.GONE
                        // In dark mode, the banner's icon and label take the primary color and the
                        // banner background takes the deadline role color.
                        if (isDarkModeEnable(mContext)) {
                            holder.faThoughtType.setColorFilter(getPrimaryColor(mContext))
                            holder.txtThoughtType.setTextColor(getPrimaryColor(mContext))
                            DarkModeUtils.setUpColor(mContext, holder.homeWorkContainer, DarkModeEnum.DEADLINE_BG_COLOR, 1f)
                        }
                        // Configures the mark-as-done control, which only homework shows.
                        setUpHomeworkData(mContext, holder, newsfeedEntity)
                    }
                    "parent" -> holder.txtThoughtType.text = mContext.getString(R.string.parent)
                }
            }
            // The singular label is used for 0 and 1, the plural above 1. For example, a count of
            // 1 uses R.string.like and a count of 2 uses R.string.label_likes. A null like value
            // counts as 0. Comments follow the same rule.
            val likeCount =
                newsfeedEntity.like?.toInt() ?: 0
            val like =
                "$likeCount ${if (likeCount > 1) mContext.getString(R.string.label_likes) else mContext.getString(R.string.like)}"
            holder.txtLikeCount.text = like
            val commentCount = newsfeedEntity.comments
            val comment =
                "$commentCount ${mContext.getString(if (commentCount > 1) R.string.label_comments else R.string.label_comment)}"
            holder.txtCommentCount.text = comment
            holder.txtViewCount.text = newsfeedEntity.seenBy
            setUpBadgeData(mContext, holder, newsfeedEntity)
            // An isLiked of 1 paints the like button in the success color with the liked label.
            // Any other value restores the plain state, so a recycled holder never keeps another
            // post's liked look.
            if (newsfeedEntity.isLiked == 1) {
                holder.txtLike.text = mContext.getString(R.string.liked)
                DarkModeUtils.setUpColor(mContext, holder.ivLike, DarkModeEnum.SUCCESS_COLOR, 1f)
                DarkModeUtils.setUpColor(mContext, holder.txtLike, DarkModeEnum.SUCCESS_COLOR, 1f)
            } else {
                holder.txtLike.text = mContext.getString(R.string.like)
                DarkModeUtils.setUpColor(mContext, holder.ivLike, DarkModeEnum.ICON_DEFAULT_COLOR, 1f)
                DarkModeUtils.setUpColor(mContext, holder.txtLike, DarkModeEnum.ICON_DEFAULT_COLOR, 1f)
            }
            DarkModeUtils.setUpColor(mContext, holder.ivComment, DarkModeEnum.ICON_DEFAULT_COLOR, 1f)
            DarkModeUtils.setUpColor(mContext, holder.txtComment, DarkModeEnum.ICON_DEFAULT_COLOR, 1f)
            DarkModeUtils.setUpColor(mContext, holder.txtMarkAsDone, DarkModeEnum.ICON_DEFAULT_COLOR, 1f)
            DarkModeUtils.setUpColor(mContext, holder.ivMarkAsDone, DarkModeEnum.ICON_DEFAULT_COLOR, 1f)

            // Staff see who the post was shared with; see setUpViewForPersonalizedPost.
            setUpViewForPersonalizedPost(mContext, holder, newsfeedEntity, isTeacher)

            // Announcements override the label, icon and colors set by the type branch, and they
            // show the banner even for non-homework posts. The banner uses a fixed background
            // color in light mode and the surface role in dark mode.
            if (newsfeedEntity.isAnnouncement == 1) {
                holder.homeWorkContainer.visibility = View.VISIBLE
                holder.txtThoughtType.text = mContext.getString(R.string.label_announcement)
                holder.txtThoughtType.setTextColor(ContextCompat.getColor(mContext, R.color.medium_jungle_green))
                holder.faThoughtType.setColorFilter(
                    ContextCompat.getColor(mContext, R.color.medium_jungle_green),
                    PorterDuff.Mode.SRC_ATOP
                )
                holder.homeWorkContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.teamie_yellow))
                holder.faThoughtType.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_announcement))
                if (isDarkModeEnable(mContext)) {
                    DarkModeUtils.setUpColor(mContext, holder.faThoughtType, DarkModeEnum.ANNOUNCEMENT_COLOR, 1f)
                    DarkModeUtils.setUpColor(mContext, holder.txtThoughtType, DarkModeEnum.ANNOUNCEMENT_COLOR, 1f)
                    DarkModeUtils.setUpColor(mContext, holder.homeWorkContainer, DarkModeEnum.SURFACE_COLOR, 1f)
                }
            }

            // Pinned styling applies on every screen except MainActivity and ThoughtActivity, and
            // it overrides announcement styling. The pin icon is tilted -45 degrees on a banner
            // with a fixed background. The label becomes, in order of priority, pinned plus
            // announcement, pinned plus the homework term, or just pinned.
            if (mContext !is MainActivity && !isThoughtActivity) {
                if (newsfeedEntity.isPinned == 1) {
                    holder.faThoughtType.rotation = -45f
                    holder.homeWorkContainer.visibility = View.VISIBLE
                    holder.homeWorkContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.manatee))
                    holder.faThoughtType.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_pin))
                    if (newsfeedEntity.isAnnouncement == 1) {
                        holder.txtThoughtType.text =
                            mContext.getString(R.string.label_pinned) + " " + mContext.getString(R.string.label_announcement)
                    } else if (newsfeedEntity.type == "homework") {
                        var homeworkLabel = mContext.getString(R.string.homework)
                        if (null != pvtSiteInfo && pvtSiteInfo.whitelistTerms
                                .containsKey("!Homework")
                        ) {
                            homeworkLabel =
                                pvtSiteInfo.whitelistTerms["!Homework"]!!
                        }
                        holder.txtThoughtType.text = mContext.getString(R.string.label_pinned) + " " + homeworkLabel
                    } else {
                        holder.txtThoughtType.text = mContext.getString(R.string.label_pinned)
                    }
                    DarkModeUtils.setUpColor(mContext, holder.faThoughtType, DarkModeEnum.PRIMARY_TEXT_COLOR, 1f)
                    DarkModeUtils.setUpColor(mContext, holder.txtThoughtType, DarkModeEnum.PRIMARY_TEXT_COLOR, 1f)
                }
            }
            // Click handlers are attached on every bind, so they capture this post rather than the
            // one the holder showed before.
            setUpListener(mContext, holder, newsfeedEntity, actionListener)
            // The lock/hide notice is hidden by default. Only the ThoughtActivity branch below may
            // show it.
            holder.txtLockHideComment.visibility = View.GONE
            // Here the action JSON is read as an object keyed by action name; each entry holds
            // access and, for lock-comments, status. A null tree skips all the action-driven
            // visibility below.
            val node = App.objectMapper.readTree(newsfeedEntity.action)
            node?.let {
                // Four exclusive cases choose the notice. Status 1 gives a lock message and status
                // 2 a hide message; within each, access 1 picks the general text and access 0 the
                // student text. Any other combination, or a missing key, leaves the notice hidden.
                if (isThoughtActivity) {
                    if (node.has("lock-comments") &&
                        node["lock-comments"].has("access") &&
                        node["lock-comments"]["access"].asInt() == 1 && node["lock-comments"].has(
                            "status"
                        ) &&
                        node["lock-comments"]["status"].asInt() == 1
                    ) {
                        holder.txtLockHideComment.visibility = View.VISIBLE
                        DarkModeUtils.setUpColor(
                            mContext,
                            holder.txtLockHideComment,
                            DarkModeEnum.SECONDARY_TEXT_COLOR,
                            1f
                        )
                        holder.txtLockHideComment.text = mContext.getString(R.string.lock_comment_message)
                    }
                    if (node.has("lock-comments") &&
                        node["lock-comments"].has("access") &&
                        node["lock-comments"]["access"].asInt() == 0 &&
                        node["lock-comments"].has("status") &&
                        node["lock-comments"]["status"].asInt() == 1
                    ) {
                        holder.txtLockHideComment.visibility = View.VISIBLE
                        DarkModeUtils.setUpColor(
                            mContext,
                            holder.txtLockHideComment,
                            DarkModeEnum.SECONDARY_TEXT_COLOR,
                            1f
                        )
                        holder.txtLockHideComment.text = mContext.getString(R.string.lock_comments_header_student)
                    }
                    if (node.has("lock-comments") &&
                        node["lock-comments"].has("access") &&
                        node["lock-comments"]["access"].asInt() == 1 &&
                        node["lock-comments"].has("status") &&
                        node["lock-comments"]["status"].asInt() == 2
                    ) {
                        DarkModeUtils.setUpColor(
                            mContext,
                            holder.txtLockHideComment,
                            DarkModeEnum.SECONDARY_TEXT_COLOR,
                            1f
                        )
                        holder.txtLockHideComment.visibility = View.VISIBLE
                        holder.txtLockHideComment.text = mContext.getString(R.string.hide_comment_desc_msg)
                    }
                    if (node.has("lock-comments") &&
                        node["lock-comments"].has("access") &&
                        node["lock-comments"]["access"].asInt() == 0 &&
                        node["lock-comments"].has("status") &&
                        node["lock-comments"]["status"].asInt() == 2
                    ) {
                        DarkModeUtils.setUpColor(
                            mContext,
                            holder.txtLockHideComment,
                            DarkModeEnum.SECONDARY_TEXT_COLOR,
                            1f
                        )
                        holder.txtLockHideComment.visibility = View.VISIBLE
                        holder.txtLockHideComment.text = mContext.getString(R.string.hide_comments_header_student)
                    }
                }
                // The like button and its companion view appear only when the like action grants
                // access 1. Otherwise they stay hidden from the defaults.
                if (node.has("like") && node["like"].has("access") && node["like"]["access"].asInt() == 1) {
                    holder.likeContainer.visibility = View.VISIBLE
                    holder.animDummy1.visibility = View.VISIBLE
                }
                // Outside ThoughtActivity, the add-comment row follows thought-comment access. A
                // missing key hides the row.
                if (!isThoughtActivity) {
                    if (node.has("thought-comment") && node["thought-comment"].has("access") && node[(
                            "thought-comment"
                            )]["access"].asInt() == 1
                    ) {
                        holder.addCommentContainer.visibility = View.VISIBLE
                    } else {
                        holder.addCommentContainer.visibility = View.GONE
                    }
                }
            }

            // Renders attachments and link previews. The attachments JSON is parsed again for
            // this.
            setUpAttachments(mContext, holder, newsfeedEntity, attachmentModel)
            // Theme colors run after all the branches, so they apply to the final state. That
            // includes the divider pair, which setUpViewsForPostToParent may still hide.
            setUpColor(mContext, holder)
            // Runs last because, for a post visible to parents, its permission checks overwrite
            // the visibility of the counts, action containers and dividers set above.
            setUpViewsForPostToParent(
                mContext, newsfeedEntity, holder,
                App.getInstance(), pvtSiteInfo, isTeacher, isStudent, isParent, showParentPostTooltip
            )
        }

        /**
         * Applies theme colors to the parts every post type shares. It does not read the post, so
         * it gives the same result for any post in the same theme.
         */
        @SuppressLint("LogNotTimber", "SetTextI18n")
        private fun setUpColor(
            mContext: Context,
            holder: NewsFeedViewHolder
        ) {
            DarkModeUtils.setUpColor(mContext, holder.commentDivider, DarkModeEnum.BACKGROUND_BORDER, 1f)
            // set color to the poster name
            DarkModeUtils.setUpColor(mContext, holder.txtProfile, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
            // set color to the label updated
            DarkModeUtils.setUpColor(mContext, holder.txtUpdated, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
            // set color to the more icon
            DarkModeUtils.setUpColor(mContext, holder.ivMore, DarkModeEnum.ICON_DEFAULT_COLOR, 1f)
            // set color to the thought type icon
            DarkModeUtils.setUpColor(mContext, holder.ivThoughtType, DarkModeEnum.ICON_DEFAULT_COLOR, 1f)
            // set color to the post
            DarkModeUtils.setUpColor(mContext, holder.txtPost, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
            holder.txtPost.setLinkTextColor(getPrimaryColor(mContext))
            // set color to the like count
            DarkModeUtils.setUpColor(mContext, holder.txtLikeCount, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
            // set color to the comment count
            DarkModeUtils.setUpColor(mContext, holder.txtCommentCount, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
            // set color to the view count
            DarkModeUtils.setUpColor(mContext, holder.txtViewCount, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)

            // set color to the add a comment container
            if (isDarkModeEnable(mContext)) {
                val backgroundColorDark = App.getInstance().sharedPrefs.getString("BACKGROUND_COLOR_DARK", null)
                backgroundColorDark?.let {
                    holder.addCommentContainer.setBackgroundColor(Color.parseColor(backgroundColorDark))
                }
            } else {
                val backgroundColor = App.getInstance().sharedPrefs.getString("BACKGROUND_COLOR", null)
                backgroundColor?.let {
                    holder.addCommentContainer.setBackgroundColor(Color.parseColor(backgroundColor))
                }
            }

            // set color to the add a comment text
            val commentTxtMessage =
                holder.addCommentContainer.findViewById<TextView>(R.id.txt_write_comment)
            DarkModeUtils.setUpColor(
                mContext,
                commentTxtMessage,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1f
            )
            // The dot between the like and comment counts is found by id inside the card and
            // tinted as secondary text.
            val divider =
                holder.cardLayout.findViewById<View>(R.id.iv_like_comment_circle)
            DarkModeUtils.setUpColor(mContext, divider, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
            // show the divider matching the theme
            if (isDarkModeEnable(mContext)) {
                // Exactly one of the two dividers ends up VISIBLE. The other is INVISIBLE, so it
                // still keeps its space.
                holder.dividerDark.visibility = View.VISIBLE
                holder.divider.visibility = View.INVISIBLE
            } else {
                holder.divider.visibility = View.VISIBLE
                holder.dividerDark.visibility = View.INVISIBLE
            }
        }

        /**
         * Hands the post's attachments and context JSON to AttachmentContainer, together with a
         * PostState built from the attachment counts, and then shows link previews. It is declared
         * to throw JsonProcessingException when either string is not valid JSON. mContext is cast
         * to Activity for AttachmentContainer, so it must be one.
         */
        @Throws(JsonProcessingException::class)
        private fun setUpAttachments(
            mContext: Context,
            holder: NewsFeedViewHolder,
            newsFeedEntity: NewsfeedEntity, attachmentModel: AttachmentModel?
        ) {
            val attachmentsJSONObject = App.objectMapper.readTree(newsFeedEntity.attachments)

            val contextsJSONObject = App.objectMapper.readTree(newsFeedEntity.context)
            val tid = newsFeedEntity.id.toInt()
            val postState = createPostStateObject(tid, attachmentsJSONObject)
            AttachmentContainer(
                postState,
                holder.llAttachmentContainer,
                Contract.ThoughtContainerType.THOUGHT,
                mContext,
                attachmentsJSONObject,
                contextsJSONObject,
                Contract.ThoughtContainerType.THOUGHT,
                null,
                newsFeedEntity.id.toInt(),
                newsFeedEntity.nid,
                mContext as Activity, null, attachmentModel
            ).renderAttachmentViews()
            // Link previews read the same parsed attachments tree.
            setUpLinkPreviews(mContext, holder, attachmentsJSONObject)
        }

        /**
         * Turns each entry of the attachments 'links' array into a LinkPreviewModel and shows them
         * in a vertical list. The adapter and layout manager are replaced on every bind. When
         * there are no links, an empty list is still set, so a recycled holder drops the previous
         * post's previews.
         */
        private fun setUpLinkPreviews(
            mContext: Context,
            holder: NewsFeedViewHolder,
            attachmentsNode: JsonNode
        ) {
            // Nested scrolling is off so the inner list does not scroll on its own inside the
            // feed.
            holder.previewRecyclerView.isNestedScrollingEnabled = false
            val linkPreviewModels = ArrayList<LinkPreviewModel>()
            if (attachmentsNode.has("links")
                && attachmentsNode["links"].iterator().hasNext()
            ) {
                val iterator = attachmentsNode["links"].iterator()
                var withTitle: JsonNode?
                while (iterator.hasNext()) {
                    withTitle = iterator.next()
                    val linkPreviewModel = LinkPreviewModel()
                    // The title falls back to href. A non-empty title is used as it is; an empty
                    // or missing title takes href; with neither, the model keeps no title. For
                    // example, {title: '', href: 'h'} sets both title and website to 'h'.
                    if (withTitle.has("title")) {
                        if (withTitle["title"].asText().isEmpty()) {
                            if (withTitle.has("href")) {
                                linkPreviewModel.setTitle(withTitle["href"].asText())
                            }
                        } else {
                            linkPreviewModel.setTitle(withTitle["title"].asText())
                        }
                    } else if (withTitle.has("href")) {
                        linkPreviewModel.setTitle(withTitle["href"].asText())
                    }
                    if (withTitle.has("href")) {
                        linkPreviewModel.setWebsite(withTitle["href"].asText())
                    }
                    // description becomes the subtitle, thumbnail becomes the image, and saml is
                    // read as a boolean. Any missing field leaves the model's default in place.
                    if (withTitle.has("description")) {
                        linkPreviewModel.setSubstitle(withTitle["description"].asText())
                    }
                    if (withTitle.has("thumbnail")) {
                        linkPreviewModel.setImage(withTitle["thumbnail"].asText())
                    }
                    if (withTitle.has("saml")) {
                        linkPreviewModel.setSamlLink(withTitle["saml"].asBoolean())
                    }

                    linkPreviewModels.add(linkPreviewModel)
                }
            }
            val previewAdapter = LinkPreviewAdapter(
                mContext,
                linkPreviewModels,
                Contract.ThoughtContainerType.THOUGHT
            )
            holder.previewRecyclerView.adapter = previewAdapter
            holder.previewRecyclerView.layoutManager = LinearLayoutManager(
                mContext
            )
        }

        /**
         * Counts audios, videos and files in the attachments tree for PostState, using 0 for a
         * missing key. For example, two audios, no videos key and one file give PostState(tid, 2,
         * 0, 1). size() counts array elements and returns 0 for a value that is not a container.
         */
        private fun createPostStateObject(tid: Int, attachmentsNode: JsonNode): PostState {
            val audios: Int
            val videos: Int
            val files: Int
            audios = if (attachmentsNode.has("audios")) {
                attachmentsNode["audios"].size()
            } else {
                0
            }
            videos = if (attachmentsNode.has("videos")) {
                attachmentsNode["videos"].size()
            } else {
                0
            }
            files = if (attachmentsNode.has("files")) {
                attachmentsNode["files"].size()
            } else {
                0
            }
            return PostState(tid, audios, videos, files)
        }

        /**
         * Builds the poll list for a question post from attachments.poll. The submit row starts
         * hidden and is shown only when the poll has at least one choice; otherwise the poll
         * container stays hidden from the defaults in setUpData. listener1 is passed to
         * PollFeedAdapter.
         */
        @SuppressLint("LogNotTimber")
        private fun setUpPollData(
            mContext: Context,
            holder: NewsFeedViewHolder,
            newsFeedEntity: NewsfeedEntity,
            listener: ActionListener,
            listener1: PollUtilsActionClickListener
        ) {
            // The submit button background is a 4 dp rounded shape in the primary color.
            val drawable = getDrawableWithStroke(
                mContext,
                getPrimaryColor(mContext),
                Utils.convertDpToPx(mContext, 4f),
                0, null, 0
            )
            holder.btnSubmit.background = drawable
            holder.rlSubmitPoll.visibility = View.GONE
            val attachmentsNode = App.objectMapper.readTree(newsFeedEntity.attachments)
            if (null != attachmentsNode && attachmentsNode.has("poll")
                && attachmentsNode["poll"].has(
                    "choices"
                )
                && attachmentsNode["poll"]["choices"].iterator().hasNext()
            ) {
                holder.pollContainer.visibility = View.VISIBLE
                holder.rlSubmitPoll.visibility = View.VISIBLE
                holder.btnSubmit.visibility = View.GONE
                holder.txtPollTypeDesc.visibility = View.VISIBLE
                // total_votes is read with asInt(0), so a missing or non-numeric value gives 0.
                // The result is copied into every choice's model.
                val totalCount = if (attachmentsNode["poll"].has("total_votes")) {
                    attachmentsNode["poll"]["total_votes"].asInt(0)
                } else {
                    0
                }
                // A poll_type of 1 means multiple choice. Any other value, or none, keeps single
                // choice.
                var pollType =
                    Contract.PollType.SINGLE
                if (attachmentsNode.has("poll") && attachmentsNode["poll"].has("poll_type")) {
                    if (attachmentsNode["poll"]["poll_type"].asInt() == 1) {
                        pollType = Contract.PollType.MULTIPLE
                    }
                }
                val pollNodes =
                    attachmentsNode["poll"]["choices"].iterator()
                // An empty message is replaced by the default description for the poll type. A
                // missing message leaves the description text as it was.
                if (attachmentsNode["poll"].has("message")) {
                    var pollTypeDesMsg =
                        attachmentsNode["poll"]["message"].asText()
                    if (pollTypeDesMsg.isEmpty()) {
                        pollTypeDesMsg = if (pollType == Contract.PollType.SINGLE) {
                            mContext.getString(R.string.label_single_choice_poll_msg)
                        } else {
                            mContext.getString(R.string.label_multiple_poll_msg)
                        }
                    }
                    holder.txtPollTypeDesc.text = pollTypeDesMsg
                }
                var pollModel: PollModel
                val pollModels =
                    java.util.ArrayList<PollModel>()
                pollModels.clear()
                var poll: JsonNode
                while (pollNodes.hasNext()) {
                    pollModel = PollModel()
                    poll = pollNodes.next()
                    pollModel.totalCount = totalCount.toDouble()
                    // An allowed_to_vote of 1 enables voting. Any other value disables the choice
                    // and hides the description. The parent-disabled flag follows showPostToParent
                    // == 1. When the key is absent, neither flag is set. The check repeats for
                    // each choice with the same outcome.
                    if (attachmentsNode["poll"].has("allowed_to_vote")) {
                        if (attachmentsNode["poll"]["allowed_to_vote"].asInt() == 1) {
                            pollModel.isDisabled = false
                        } else {
                            pollModel.isDisabled = true
                        }
                        pollModel.setParentDisabled(newsFeedEntity.showPostToParent == 1)
                        if (pollModel.isDisabled) {
                            holder.btnSubmit.visibility = View.GONE
                            holder.txtPollTypeDesc.visibility = View.GONE
                        }
                    }
                    // The poll message is also stored on every choice as its already-voted
                    // message.
                    if (attachmentsNode["poll"].has("message")) {
                        val pollAlreadyVoted =
                            attachmentsNode["poll"]["message"].asText()
                        pollModel.pollAlreadyVotedMsg = pollAlreadyVoted
                    }

                    // num_votes becomes the choice's count. A current_user_vote of 1 marks the
                    // choice as selected, so a multiple-choice poll can arrive with several
                    // choices selected.
                    if (poll.has("num_votes")) {
                        val pollVotesCount = poll["num_votes"].asDouble()
                        pollModel.count = pollVotesCount
                    }
                    if (poll.has("current_user_vote")) {
                        pollModel.currentUserChoiceId = poll["current_user_vote"].asInt()
                        if (pollModel.currentUserChoiceId == 1) {
                            pollModel.isSelected = true
                        }
                    }
                    // choice_id and title are read without a presence check. A choice missing
                    // either one makes the call on a null node fail, so both must be present.
                    pollModel.choiceId = poll["choice_id"].asInt()
                    pollModel.poll = poll["title"].asText()
                    pollModels.add(pollModel)
                }
                // Clicks are enabled only when showPostToParent is not 1, which matches the
                // parent-disabled flag on each choice.
                val pollFeedAdapter = PollFeedAdapter(
                    mContext,
                    pollModels,
                    pollType,
                    listener1
                )
                holder.pollRecyclerView.layoutManager = LinearLayoutManager(mContext)
                pollFeedAdapter.enableClick(newsFeedEntity.showPostToParent != 1)
                holder.pollRecyclerView.adapter = pollFeedAdapter
                holder.pollRecyclerView.isNestedScrollingEnabled = false
            }
        }

        /**
         * Shows the mark-as-done control in one of three states. If the done_users action grants
         * access 1, the text shows item.doneStats, and a tap opens statistics (see setUpListener).
         * Otherwise an isMarkedAsDone of 0 shows the mark-as-done prompt, and any other value
         * shows the green marked label. In both of those cases the mark-as-done container aligns
         * to the end and the like container to the start.
         */
        @SuppressLint("SetTextI18n")
        private fun setUpHomeworkData(mContext: Context, holder: NewsFeedViewHolder, item: NewsfeedEntity) {
            holder.ivMarkAsDone.visibility = View.VISIBLE
            holder.ivMarkAsDoneGreen.visibility = View.GONE
            holder.txtMarkAsDoneGreen.visibility = View.GONE
            holder.animDummy3.visibility = View.VISIBLE
            holder.markAsDoneContainer.visibility = View.VISIBLE
            val node = App.objectMapper.readTree(item.action)
            if (node != null && node.has("done_users") &&
                node["done_users"].has("access") && node["done_users"]["access"].asInt() == 1
            ) {
                holder.ivMarkAsDone.visibility = View.GONE
                holder.txtMarkAsDone.visibility = View.VISIBLE
                holder.txtMarkAsDoneGreen.visibility = View.GONE
                holder.txtMarkAsDone.text = item.doneStats
                DarkModeUtils.setUpColor(mContext, holder.ivMarkAsDone, DarkModeEnum.ICON_DEFAULT_COLOR, 1f)
                DarkModeUtils.setUpColor(mContext, holder.txtMarkAsDone, DarkModeEnum.ICON_DEFAULT_COLOR, 1f)
            } else {
                if (item.isMarkedAsDone == 0) {
                    holder.ivMarkAsDone.visibility = View.VISIBLE
                    holder.ivMarkAsDoneGreen.visibility = View.GONE
                    holder.txtMarkAsDoneGreen.visibility = View.GONE
                    holder.txtMarkAsDone.visibility = View.VISIBLE
                    holder.markAsDoneContainer.gravity = Gravity.END
                    holder.likeContainer.gravity = Gravity.START
                    holder.txtMarkAsDone.text = mContext.getString(R.string.mark_as_done)
                    DarkModeUtils.setUpColor(mContext, holder.ivMarkAsDone, DarkModeEnum.ICON_DEFAULT_COLOR, 1f)
                    DarkModeUtils.setUpColor(mContext, holder.txtMarkAsDone, DarkModeEnum.ICON_DEFAULT_COLOR, 1f)
                } else {
                    holder.ivMarkAsDone.visibility = View.GONE
                    holder.ivMarkAsDoneGreen.visibility = View.VISIBLE
                    holder.txtMarkAsDoneGreen.visibility = View.VISIBLE
                    holder.txtMarkAsDone.visibility = View.GONE
                    holder.markAsDoneContainer.gravity = Gravity.END
                    holder.likeContainer.gravity = Gravity.START
                    holder.txtMarkAsDoneGreen.text = mContext.getString(R.string.label_marked_as_done)
                    DarkModeUtils.setUpColor(mContext, holder.txtMarkAsDoneGreen, DarkModeEnum.SUCCESS_COLOR, 1f)
                }
            }
        }

        /**
         * Wires every tap on the card to this post. Most taps forward to ActionListener. The count
         * taps start ParticipantsActivity directly, and the mark-as-done tap may start
         * HomeworkStatisticsActivity. Every lambda captures newsFeedEntity, and rebinding replaces
         * them all with the new post's.
         */
        private fun setUpListener(
            mContext: Context,
            holder: NewsFeedViewHolder,
            newsFeedEntity: NewsfeedEntity,
            listener: ActionListener
        ) {
            holder.itemView.setOnClickListener {
                listener.onItemClickListener(
                    newsFeedEntity
                )
            }
            holder.llBadge.setOnClickListener {
                listener.onBadgeClickListener(
                    newsFeedEntity
                )
            }
            holder.ivMore.setOnClickListener {
                listener.onMoreClick(newsFeedEntity)
            }
            // The like-count tap opens the participants screen with the like-click extra set. The
            // view-count tap below sends the same extras except that one, which is the only extra
            // that tells the two taps apart.
            holder.txtLikeCount.setOnClickListener {
                val intent = Intent(mContext, ParticipantsActivity::class.java)
                intent.putExtra(HomeworkStatisticsActivity.LIKE_CLICK_ACTION_KEY, HomeworkStatisticsActivity.LIKE_CLICK_ACTION_KEY)
                // The raw post type is compared, ignoring case, with the post types' names. A type
                // matching none of them sends no POST_TYPE_KEY extra.
                if (newsFeedEntity.type.equals(Contract.PostType.THOUGHT.name, ignoreCase = true)) {
                    intent.putExtra(ParticipantsViewFragment.POST_TYPE_KEY, Contract.PostType.THOUGHT)
                } else if (newsFeedEntity.type.equals(Contract.PostType.QUESTION.name, ignoreCase = true)) {
                    intent.putExtra(ParticipantsViewFragment.POST_TYPE_KEY, Contract.PostType.QUESTION)
                } else if (newsFeedEntity.type.equals(Contract.PostType.HOMEWORK.name, ignoreCase = true)) {
                    intent.putExtra(ParticipantsViewFragment.POST_TYPE_KEY, Contract.PostType.HOMEWORK)
                }
                intent.putExtra(ParticipantsActivity.POST_ACTIONS_TAG, newsFeedEntity.action)
                intent.putExtra(ParticipantsActivity.CLASSROOM_ID_TAG, newsFeedEntity.nid)
                intent.putExtra(HomeworkStatisticsActivity.THOUGHT_ID_KEY, newsFeedEntity.id.toInt())
                mContext.startActivity(intent)
            }
            holder.txtViewCount.setOnClickListener {
                val intent = Intent(mContext, ParticipantsActivity::class.java)
                intent.putExtra(ParticipantsActivity.POST_ACTIONS_TAG, newsFeedEntity.action)
                intent.putExtra(HomeworkStatisticsActivity.THOUGHT_ID_KEY, newsFeedEntity.id.toInt())
                if (newsFeedEntity.type.equals(Contract.PostType.THOUGHT.name, ignoreCase = true)) {
                    intent.putExtra(ParticipantsViewFragment.POST_TYPE_KEY, Contract.PostType.THOUGHT)
                } else if (newsFeedEntity.type.equals(Contract.PostType.QUESTION.name, ignoreCase = true)) {
                    intent.putExtra(ParticipantsViewFragment.POST_TYPE_KEY, Contract.PostType.QUESTION)
                } else if (newsFeedEntity.type.equals(Contract.PostType.HOMEWORK.name, ignoreCase = true)) {
                    intent.putExtra(ParticipantsViewFragment.POST_TYPE_KEY, Contract.PostType.HOMEWORK)
                }
                intent.putExtra(ParticipantsActivity.CLASSROOM_ID_TAG, newsFeedEntity.nid)
                mContext.startActivity(intent)
            }
            // The action JSON is parsed on each tap. The comment is flagged anonymous only when
            // comment-anonymous exists and its access is 1.
            holder.addCommentContainer.setOnClickListener {
                val node = App.objectMapper.readTree(newsFeedEntity.action)
                listener.onCommentClick(
                    newsFeedEntity,
                    node.has("comment-anonymous") && node["comment-anonymous"]["access"].asInt() == 1
                )
            }
            holder.likeContainer.setOnClickListener {
                // A tap on a holder that is no longer bound to an adapter position is ignored.
                if (holder.adapterPosition == NO_POSITION) {
                    return@setOnClickListener
                }
                // An already liked post goes straight to onLikeListener, with no animation.
                if (newsFeedEntity.isLiked == 1) {
                    listener.onLikeListener(newsFeedEntity)
                } else {
                    // For a new like, the button is made unclickable so a second tap cannot start
                    // another like, and the clap animation plays. After 600 ms the button is
                    // re-enabled and the like is sent. boundPosition records the tapped position
                    // so the delayed code can tell whether the holder was rebound meanwhile.
                    holder.likeContainer.isClickable = false
                    val boundPosition = holder.adapterPosition
                    Utils.loadClapAnimation(0, holder.txtLikeAnimationCount, holder.circleLayout)
                    Handler().postDelayed({
                        holder.likeContainer.isClickable = true
                        // If the holder was detached during the delay, nothing is painted or sent.
                        // The button has already been re-enabled by this point.
                        if (holder.adapterPosition == NO_POSITION) {
                            return@postDelayed
                        }
                        // The button is painted only while the holder still shows this post; the
                        // like itself goes to the post that was tapped.
                        if (holder.adapterPosition == boundPosition) {
                            DarkModeUtils.setUpColor(mContext, holder.txtLike, DarkModeEnum.SUCCESS_COLOR, 1f)
                            DarkModeUtils.setUpColor(mContext, holder.ivLike, DarkModeEnum.SUCCESS_COLOR, 1f)
                            holder.txtLike.text = mContext.getString(R.string.liked)
                        }
                        // The post is flagged as seen before onLikeListener receives it.
                        newsFeedEntity.isPostSeenByUser = true
                        listener.onLikeListener(newsFeedEntity)
                    }, 600)
                }
            }

            // Tapping the comment area does the same as tapping the card.
            holder.commentContainer.setOnClickListener { listener.onItemClickListener(newsFeedEntity) }
            // The mark-as-done tap depends on the same done_users access as setUpHomeworkData.
            // With access 1 it opens homework statistics for this post and classroom. Otherwise it
            // passes the current done state, true when isMarkedAsDone is 1, to onMarkAsDoneClick.
            val node = App.objectMapper.readTree(newsFeedEntity.action)
            if (node != null && node.has("done_users")
                && node["done_users"].has("access")
                && node["done_users"]["access"].asInt() == 1
            ) {
                holder.markAsDoneContainer.setOnClickListener {
                    val intent =
                        Intent(mContext, HomeworkStatisticsActivity::class.java)
                    intent.putExtra(HomeworkStatisticsActivity.THOUGHT_ID_KEY, newsFeedEntity.id.toInt())
                    intent.putExtra(HomeworkStatisticsActivity.CLASSROOM_ID_KEY, newsFeedEntity.nid)
                    mContext.startActivity(intent)
                }
            } else {
                holder.markAsDoneContainer.setOnClickListener {
                    listener.onMarkAsDoneClick(
                        newsFeedEntity,
                        newsFeedEntity.isMarkedAsDone == 1
                    )
                }
            }
        }

        /**
         * Shows the author's latest badge only when a level is present. The level is displayed
         * with its first letter upper-cased, so 'silver' becomes 'Silver'. The level must be
         * non-empty, and badgeType must be non-null whenever a level exists, or the indexing and
         * the !! fail.
         */
        @SuppressLint("SetTextI18n")
        private fun setUpBadgeData(mContext: Context, holder: NewsFeedViewHolder, newsFeedEntity: NewsfeedEntity) {
            val badgeName = newsFeedEntity.latestBadgeTitle
            val badgeLevel = newsFeedEntity.latestBadgeLevel
            val badgeType = newsFeedEntity.latestBadgeType
            if (badgeLevel != null) {
                holder.llBadge.visibility = View.VISIBLE
                holder.tvBadgeTitle.text = badgeName
                holder.tvBadgeLevel.text = badgeLevel.uppercase()[0].toString() + badgeLevel.substring(1, badgeLevel.length)
                setNewsfeedBadgeIcon(mContext, badgeType!!, badgeLevel, holder.imgBadge)
                // bronze and diamond use DarkModeUtils roles and the circle dot. silver, gold and
                // platinum use fixed text colors; gold alone uses circle_black. Any other level
                // changes no styling. setNewsfeedBadgeIcon uses the same split between
                // bronze/diamond and the rest.
                when (badgeLevel) {
                    "bronze" -> {
                        holder.llBadge.background = ContextCompat.getDrawable(mContext, R.drawable.rounded_corners_bronze)
                        DarkModeUtils.setUpColor(mContext, holder.imgBadge, DarkModeEnum.PRIMARY_TEXT_COLOR, 1f)
                        DarkModeUtils.setUpColor(mContext, holder.tvBadgeLevel, DarkModeEnum.PRIMARY_TEXT_COLOR, 1f)
                        DarkModeUtils.setUpColor(mContext, holder.tvBadgeTitle, DarkModeEnum.PRIMARY_TEXT_COLOR, 1f)
                        holder.imgDot.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.circle))
                        DarkModeUtils.setUpColor(mContext, holder.imgDot, DarkModeEnum.PRIMARY_TEXT_COLOR, 1f)
                    }
                    "silver" -> {
                        holder.llBadge.background = ContextCompat.getDrawable(mContext, R.drawable.rounded_corners_silver)
                        holder.tvBadgeLevel.setTextColor(ContextCompat.getColor(mContext, R.color.silver_text_color))
                        holder.tvBadgeTitle.setTextColor(ContextCompat.getColor(mContext, R.color.silver_text_color))
                        holder.imgDot.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.circle))
                    }
                    "gold" -> {
                        holder.llBadge.background = ContextCompat.getDrawable(mContext, R.drawable.rounded_corners_gold)
                        holder.tvBadgeLevel.setTextColor(ContextCompat.getColor(mContext, R.color.material_bold_text))
                        holder.tvBadgeTitle.setTextColor(ContextCompat.getColor(mContext, R.color.material_bold_text))
                        holder.imgDot.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.circle_black))
                    }
                    "diamond" -> {
                        holder.llBadge.background = ContextCompat.getDrawable(mContext, R.drawable.rounded_corners_diamond)
                        DarkModeUtils.setUpColor(mContext, holder.imgBadge, DarkModeEnum.PRIMARY_TEXT_COLOR, 1f)
                        DarkModeUtils.setUpColor(mContext, holder.tvBadgeLevel, DarkModeEnum.PRIMARY_TEXT_COLOR, 1f)
                        DarkModeUtils.setUpColor(mContext, holder.tvBadgeTitle, DarkModeEnum.PRIMARY_TEXT_COLOR, 1f)
                        holder.imgDot.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.circle))
                        DarkModeUtils.setUpColor(mContext, holder.imgDot, DarkModeEnum.PRIMARY_TEXT_COLOR, 1f)
                    }
                    "platinum" -> {
                        holder.llBadge.background = ContextCompat.getDrawable(mContext, R.drawable.rounded_corners_platinum)
                        holder.tvBadgeLevel.setTextColor(ContextCompat.getColor(mContext, R.color.platinum_text_color))
                        holder.tvBadgeTitle.setTextColor(ContextCompat.getColor(mContext, R.color.platinum_text_color))
                        holder.imgDot.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.circle))
                    }
                    else -> {
                    }
                }
            } else {
                holder.llBadge.visibility = View.GONE
            }
        }

        /**
         * Picks the icon for a badge type: the white variant for bronze and diamond, the black one
         * for any other level. Some types share icons: lessons read and created, homeworks done
         * and created, and attempts submitted and assessments created. An unknown type leaves the
         * image as it was. mContext must be non-null.
         */
        private fun setNewsfeedBadgeIcon(mContext: Context?, badgeType: String, badgeLevel: String, imgBadge: ImageView) {
            when (badgeType) {
                "LessonsRead" -> imgBadge.setImageDrawable(if (badgeLevel != "bronze" && badgeLevel != "diamond") mContext!!.resources.getDrawable(R.drawable.ic_lessons_black) else mContext!!.resources.getDrawable(
                    R.drawable.ic_lessons_white
                ))
                "HomeworksDone" -> imgBadge.setImageDrawable(if (badgeLevel != "bronze" && badgeLevel != "diamond") mContext!!.resources.getDrawable(R.drawable.ic_taskposts_black) else mContext!!.resources.getDrawable(
                    R.drawable.ic_taskposts_white
                ))
                "HomeworksCreated" -> imgBadge.setImageDrawable(if (badgeLevel != "bronze" && badgeLevel != "diamond") mContext!!.resources.getDrawable(R.drawable.ic_taskposts_black) else mContext!!.resources.getDrawable(
                    R.drawable.ic_taskposts_white
                ))
                "AttemptsSubmitted" -> imgBadge.setImageDrawable(if (badgeLevel != "bronze" && badgeLevel != "diamond") mContext!!.resources.getDrawable(R.drawable.ic_assessments_black) else mContext!!.resources.getDrawable(
                    R.drawable.ic_assessments_white
                ))
                "AttemptsGraded" -> imgBadge.setImageDrawable(if (badgeLevel != "bronze" && badgeLevel != "diamond") mContext!!.resources.getDrawable(R.drawable.ic_grading_black) else mContext!!.resources.getDrawable(
                    R.drawable.ic_grading_white
                ))
                "CommentsCreation" -> imgBadge.setImageDrawable(if (badgeLevel != "bronze" && badgeLevel != "diamond") mContext!!.resources.getDrawable(R.drawable.ic_comments_black) else mContext!!.resources.getDrawable(
                    R.drawable.ic_comments_white
                ))
                "PostCreation" -> imgBadge.setImageDrawable(if (badgeLevel != "bronze" && badgeLevel != "diamond") mContext!!.resources.getDrawable(R.drawable.ic_postcreation_black) else mContext!!.resources.getDrawable(
                    R.drawable.ic_postcreation_white
                ))
                "StoriesCreated" -> imgBadge.setImageDrawable(if (badgeLevel != "bronze" && badgeLevel != "diamond") mContext!!.resources.getDrawable(R.drawable.ic_story_black) else mContext!!.resources.getDrawable(
                    R.drawable.ic_story_white
                ))
                "LessonsCreated" -> imgBadge.setImageDrawable(if (badgeLevel != "bronze" && badgeLevel != "diamond") mContext!!.resources.getDrawable(R.drawable.ic_lessons_black) else mContext!!.resources.getDrawable(
                    R.drawable.ic_lessons_white
                ))
                "AssessmentsCreated" -> imgBadge.setImageDrawable(if (badgeLevel != "bronze" && badgeLevel != "diamond") mContext!!.resources.getDrawable(R.drawable.ic_assessments_black) else mContext!!.resources.getDrawable(
                    R.drawable.ic_assessments_white
                ))
                "PopularPosts" -> imgBadge.setImageDrawable(
                    if (badgeLevel != "bronze" && badgeLevel != "diamond") mContext!!.resources.getDrawable(R.drawable.popular_discussion_dark) else mContext!!.resources.getDrawable(
                        R.drawable.popular_discussion_white
                    )
                )
            }
        }

        /**
         * Asks for confirmation with msg. Yes calls deleteListener.onDelete(thoughtId); No only
         * closes the dialog.
         */
        fun showDeletePostDialog(
            context: Context,
            thoughtId: Int,
            msg: String,
            deleteListener: DeleteListener
        ) {
            val builder = AlertDialog.Builder(context, R.style.AlertDialogStyle)
            builder.setMessage(msg)
                .setPositiveButton(context.getString(R.string.alert_dialog_yes)) { dialog, which ->
                    deleteListener.onDelete(
                        thoughtId
                    )
                }
                .setNegativeButton(context.getString(R.string.alert_dialog_no), null)
            // Button colors are set after show() because AlertDialog.getButton returns null until
            // the dialog has been shown.
            builder.show().apply {
                this.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getPrimaryColor(context))
                this.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getPrimaryColor(context))
            }
        }

        /**
         * Decides whether the more icon appears by collecting one or more menu entries for each
         * permitted action among follow, report, pin, edit-thought, lock-comments and
         * delete-thought. Only whether the list ends up empty matters. Nothing happens in
         * ThoughtActivity, where setUpData already hid the icon.
         */
        private fun moreVisibility(mContext: Context?, holder: NewsFeedViewHolder, mNewsFeedEntity: NewsfeedEntity?) {
            if (mContext !is ThoughtActivity) {
                val menus = java.util.ArrayList<CommentBottomSheetModel>()
                try {
                    if (null != mNewsFeedEntity) {
                        val actionJsonArray = App.objectMapper.readTree(mNewsFeedEntity.action)
                        // Iterating the tree yields its entries, as array elements or object field
                        // values. Each entry's access and name are read without presence checks.
                        // status defaults to 0 when absent.
                        for (actionJSONObject: JsonNode in actionJsonArray) {
                            val access = actionJSONObject["access"].asInt()
                            val status = if (actionJSONObject.has("status")) actionJSONObject["status"].asInt() else 0
                            val name = actionJSONObject["name"].asText()
                            // Only actions with access 1 add entries. The delete check further
                            // down repeats the same access test.
                            if (access == 1) {
                                //1-means can
                                if (name == "follow") {
                                    if (status == 0) {
                                        menus.add(
                                            CommentBottomSheetModel()
                                        )
                                    } else {
                                        menus.add(
                                            CommentBottomSheetModel()
                                        )
                                    }
                                }
                                if (name.equals("report", ignoreCase = true)) {
                                    // get report user
                                    menus.add(
                                        CommentBottomSheetModel()
                                    )
                                }
                                if (name.equals("pin", ignoreCase = true)) {
                                    // get pin post
                                    menus.add(
                                        CommentBottomSheetModel()
                                    )
                                }
                                if (name.equals("edit-thought", ignoreCase = true)) {
                                    // get edit post
                                    menus.add(
                                        CommentBottomSheetModel()
                                    )
                                }
                                // lock-comments adds entries by status and the hide_access
                                // attribute. Status 0 with hide_access 1 adds two entries; status
                                // 0 otherwise, status 1 and status 2 each add one; any other
                                // status adds none. Here status and attributes are read directly,
                                // without a presence check.
                                if (name.equals("lock-comments", ignoreCase = true)) {
                                    // get hide comments
                                    val lockMethodValue = actionJSONObject["status"].asInt()
                                    val hideAccessValue: Int =
                                        if (actionJSONObject["attributes"].has("lock_method") &&
                                            actionJSONObject["attributes"]["lock_method"].has("hide_access")
                                        ) {
                                            actionJSONObject["attributes"]["lock_method"]["hide_access"].asInt()
                                        } else {
                                            0
                                        }
                                    if (lockMethodValue == 0 && hideAccessValue == 1) {
                                        menus.add(
                                            CommentBottomSheetModel()
                                        )
                                        menus.add(
                                            CommentBottomSheetModel()
                                        )
                                    } else if (lockMethodValue == 0 && hideAccessValue == 0) {
                                        menus.add(
                                            CommentBottomSheetModel()
                                        )
                                    } else if (lockMethodValue == 1) {
                                        menus.add(
                                            CommentBottomSheetModel()
                                        )
                                    } else if (lockMethodValue == 2) {
                                        menus.add(
                                            CommentBottomSheetModel()
                                        )
                                    }
                                }
                                // get delete post
                                if (actionJSONObject["access"].asInt() == 1 &&
                                    actionJSONObject["name"].asText().equals("delete-thought", ignoreCase = true)
                                ) {
                                    menus.add(
                                        CommentBottomSheetModel()
                                    )
                                }
                            }
                        }
                    }
                } catch (ae: Exception) {
                    ae.printStackTrace()
                }
                if (menus.isEmpty()) {
                    holder.ivMore.visibility = View.GONE
                } else {
                    holder.ivMore.visibility = View.VISIBLE
                }
            }
        }

        /**
         * Collapses long posts to 5 lines. maxLines is first reset to unlimited so the measured
         * lineCount reflects the full text. The check runs inside post{} because lineCount is only
         * known after layout. The toggle shows whenever the full text exceeds 5 lines.
         */
        private fun setUpSeeMoreAndLess(
            mContext: Context,
            newsFeedEntity: NewsfeedEntity,
            holder: NewsFeedViewHolder
        ) {
            holder.txtPost.maxLines = Int.MAX_VALUE
            holder.txtPost.post {
                if (holder.txtPost.lineCount > 5) {
                    holder.txtSeeMore.visibility = View.VISIBLE
                } else {
                    holder.txtSeeMore.visibility = View.GONE
                }
                // tag holds the expand state. null applies the default of collapsing when over 5
                // lines; 5 forces collapsed; any other value shows everything with show-less. For
                // example, an 8-line post with a null tag gets maxLines 5 and show-more, while a
                // 3-line post hides the toggle and stays unlimited.
                if (newsFeedEntity.tag == null) {
                    if (holder.txtPost.lineCount > 5) {
                        holder.txtPost.maxLines = 5
                        holder.txtSeeMore.text = mContext.getString(R.string.show_more)
                    }
                } else {
                    if (newsFeedEntity.tag == 5) {
                        holder.txtPost.maxLines = 5
                        holder.txtSeeMore.text = mContext.getString(R.string.show_more)
                    } else {
                        holder.txtPost.maxLines = Int.MAX_VALUE
                        holder.txtSeeMore.text = mContext.getString(R.string.show_less)
                    }
                }
            }
        }

        /**
         * Applies the rules for posts that parents can see. It reads five permissions from the
         * action entries, each 0 unless the matching entry grants it. When visible-to-parents is
         * 0, the only change here is hiding the parent badge.
         */
        private fun setUpViewsForPostToParent(
            mContext: Context,
            newsFeedEntity: NewsfeedEntity,
            holder: NewsFeedViewHolder,
            app: App,
            pvtSiteInfo: PvtSiteInfo?,
            isTeacher: Boolean?,
            isStudent: Boolean?,
            isParent: Boolean,
            showParentPostTooltip: ShowParentPostTooltip?
        ) {
            var visibleToParentPermission: Int
            var likeUserPermission: Int
            var postCommentsPermission: Int
            var markDonePermission: Int
            var likePermission: Int
            visibleToParentPermission = 0
            likeUserPermission = 0
            postCommentsPermission = 0
            markDonePermission = 0
            likePermission = 0
            // Entries are matched by their name field, and a later entry with the same name
            // overwrites an earlier one. On a parse error, values read before it stay and the rest
            // remain 0.
            try {
                val actionJSONObjects = newsFeedEntity.action
                val actionJsonObject = App.objectMapper.readTree(actionJSONObjects)

                for (jNode in actionJsonObject) {
                    if (jNode.has("name") && jNode["name"].asText() == "visible-to-parents") {
                        // visible-to-parents is granted if either status or access is true by
                        // Jackson's asBoolean. A number counts as true when non-zero, and text
                        // only when it reads 'true'. For example, status 0 with access 1 gives 1.
                        if (jNode.has("status") || jNode.has("access")) {
                            visibleToParentPermission =
                                if (jNode.has("status") && jNode["status"].asBoolean() ||
                                    jNode.has("access") && jNode["access"].asBoolean()
                                ) {
                                    1
                                } else {
                                    0
                                }
                        }
                    }
                    if (jNode.has("name") && jNode["name"].asText() == "like_users") {
                        if (jNode.has("access")) {
                            likeUserPermission = if (jNode["access"].asInt() == 1) {
                                1
                            } else {
                                0
                            }
                        }
                    }
                    if (jNode.has("name") && jNode["name"].asText() == "thought-comment") {
                        if (jNode.has("access")) {
                            postCommentsPermission =
                                if (jNode["access"].asInt() == 1) 1 else 0
                        }
                    }
                    if (jNode.has("name") && jNode["name"].asText() == "done") {
                        if (jNode.has("access")) {
                            markDonePermission =
                                if (jNode["access"].asInt() == 1) 1 else 0
                        }
                    }
                    if (jNode.has("name") && jNode["name"].asText() == "like") {
                        if (jNode.has("access")) {
                            likePermission =
                                if (jNode["access"].asInt() == 1) 1 else 0
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The badge starts INVISIBLE as a marker. The final check turns a badge that is still
            // INVISIBLE into GONE, so it takes no space.
            holder.txtPostToParent.visibility = View.INVISIBLE
            val isPostFromClassroomActivity = mContext is ClassroomNewsFeedActivity
            // The badge is offered only in ClassroomNewsFeedActivity, or in MainActivity for a
            // parent, and only for posts whose showPostToParent is 1.
            if (visibleToParentPermission == 1) {
                if (isPostFromClassroomActivity || mContext is MainActivity && isParent
                ) {
                    if (newsFeedEntity.showPostToParent == 1) {
                        if (isPostFromClassroomActivity) {
                            // The tooltip depends on the viewer: teacher or student in the
                            // classroom feed, parent in the main feed. In the classroom feed, a
                            // viewer who is neither gets a badge that shows nothing on tap. post{}
                            // defers building the tooltip until the tap has been handled.
                            holder.txtPostToParent.setOnClickListener {
                                holder.txtPostToParent.post {
                                    if (isTeacher != null && isTeacher) {
                                        showToolTipPostToParentForTeacher(
                                            holder,
                                            pvtSiteInfo,
                                            showParentPostTooltip
                                        )
                                    } else if (isStudent != null && isStudent) {
                                        showToolTipPostToParentForStudent(
                                            holder,
                                            pvtSiteInfo,
                                            showParentPostTooltip
                                        )
                                    }
                                }
                            }
                        } else if (mContext is MainActivity && isParent) {
                            holder.txtPostToParent.setOnClickListener {
                                holder.txtPostToParent.post {
                                    showToolTipPostToParentForParent(
                                        holder,
                                        pvtSiteInfo,
                                        showParentPostTooltip
                                    )
                                }
                            }
                        }
                        holder.txtPostToParent.visibility =
                            if (newsFeedEntity.showPostToParent == 1) View.VISIBLE else View.INVISIBLE
                        holder.txtPostToParent.background =
                            ContextCompat.getDrawable(mContext, R.drawable.rounded_corner_post_to_parent)
                        // The label is 'Parent' unless the site defines its own singular parent
                        // term.
                        var parentSingular = "Parent"
                        if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms
                                .containsKey("!Role_group_parent_singular")
                        ) {
                            parentSingular =
                                pvtSiteInfo.whitelistTerms["!Role_group_parent_singular"]!!
                        }
                        holder.txtPostToParent.text = parentSingular
                        DarkModeUtils.setUpColor(
                            mContext,
                            holder.txtPostToParent,
                            DarkModeEnum.PRIMARY_TEXT_COLOR,
                            1f
                        )
                    }
                }
                // With parent visibility on, these permissions override the earlier visibility.
                // The like count needs like_users; the comment count and add-comment row need
                // thought-comment; the dot needs both; the counts row needs either; the action row
                // needs like, thought-comment or done. For example, like_users 1 with
                // thought-comment 0 shows only the like count and keeps the counts row.
                holder.txtLikeCount.visibility = if (likeUserPermission != 0) View.VISIBLE else View.GONE
                holder.txtCommentCount.visibility = if (postCommentsPermission != 0) View.VISIBLE else View.GONE
                holder.ivLikeCommentCircle.visibility =
                    if (likeUserPermission != 0 && postCommentsPermission != 0) View.VISIBLE else View.GONE
                holder.likeCommentContainer.visibility =
                    if (likeUserPermission != 0 || postCommentsPermission != 0) View.VISIBLE else View.GONE
                holder.addCommentContainer.visibility = if (postCommentsPermission != 0) View.VISIBLE else View.GONE
                holder.markAsDoneContainer.visibility = if (markDonePermission != 0) View.VISIBLE else View.GONE
                holder.likeContainer.visibility = if (likePermission != 0) View.VISIBLE else View.GONE
                holder.actionContainer.visibility =
                    if (!(likePermission != 0 || postCommentsPermission != 0 || markDonePermission != 0)) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                // Both dividers are hidden when neither count can show. Otherwise the theme picks
                // one, as in setUpColor.
                if (postCommentsPermission == 0 && likeUserPermission == 0) {
                    holder.dividerDark.visibility = View.INVISIBLE
                    holder.divider.visibility = View.INVISIBLE
                } else {
                    if (isDarkModeEnable(mContext)) {
                        holder.dividerDark.visibility = View.VISIBLE
                        holder.divider.visibility = View.INVISIBLE
                    } else {
                        holder.divider.visibility = View.VISIBLE
                        holder.dividerDark.visibility = View.INVISIBLE
                    }
                }
                if (postCommentsPermission != 0) {
                    holder.commentDivider.visibility = View.VISIBLE
                } else {
                    holder.commentDivider.visibility = View.GONE
                }
            }
            if (holder.txtPostToParent.visibility == View.INVISIBLE) {
                holder.txtPostToParent.visibility = View.GONE
            }
        }

        /**
         * Builds the teacher tooltip from site terms for parents, students and classroom, with
         * English defaults, and shows it on the card anchored to the badge. The OK button
         * dismisses it, and the tooltip is passed to showParentPostTooltip when one is given.
         */
        @SuppressLint("LogNotTimber")
        private fun showToolTipPostToParentForTeacher(
            newsFeedViewHolder: NewsFeedViewHolder,
            pvtSiteInfo: PvtSiteInfo?,
            showParentPostTooltip: ShowParentPostTooltip?
        ) {
            var parentsPluralValue = "Parents"
            var studentsPluralValue = "students"
            var classroomSingularValue = "classroom"
            if (pvtSiteInfo != null) {
                if (pvtSiteInfo.whitelistTerms
                        .containsKey("!Role_group_parent_plural")
                ) {
                    parentsPluralValue =
                        pvtSiteInfo.whitelistTerms["!Role_group_parent_plural"]!!
                }
                if (pvtSiteInfo.whitelistTerms.containsKey("!students")) {
                    studentsPluralValue = pvtSiteInfo.whitelistTerms["!students"]!!
                }
                if (pvtSiteInfo.whitelistTerms.containsKey("!classroom")) {
                    classroomSingularValue =
                        pvtSiteInfo.whitelistTerms["!classroom"]!!
                }
            }
            // With no site terms, the text reads 'Parents of the students in this classroom',
            // followed by lines on who can view the post and on comments.
            val toolTipContent = String.format("%s of the %s in this %s\nwill be able to view this post." + "They will not\nbe able to see any comments/replies\non the post.", parentsPluralValue, studentsPluralValue, classroomSingularValue)
            val context = newsFeedViewHolder.itemView.context
            val toolTipRootView = LayoutInflater.from(context).inflate(
                R.layout.offline_tool_tip_view_more, null
            )
            val toolTipTextView = toolTipRootView.findViewById<TextView>(R.id.tvToolTip)
            toolTipTextView.text = toolTipContent
            val tvNext = toolTipRootView.findViewById<TextView>(R.id.tvNext)
            tvNext.text = context.resources.getString(R.string.ok)
            DarkModeUtils.setUpColor(context, toolTipTextView, DarkModeEnum.SURFACE_COLOR, 1f)
            DarkModeUtils.setUpColor(context, tvNext, DarkModeEnum.SURFACE_COLOR, 1f)
            // The anchor, tip and color arguments are identical in all three tooltip builders. The
            // tooltip is drawn into the card layout.
            val toolTip = Tooltip.Builder(context)
                .anchor(newsFeedViewHolder.txtPostToParent, 3)
                .cancelable(true)
                .withTip(
                    Tooltip.Tip(
                        40, 30, ContextCompat.getColor(
                            context, R.color.theme_color_accent
                        )
                    )
                )
                .content(toolTipRootView)
                .checkForPreDraw(true)
                .autoAdjust(true)
                .into(newsFeedViewHolder.cardLayout)
                .show()
            tvNext.setOnClickListener { toolTip.dismiss() }
            showParentPostTooltip?.onShowParentPostTooltip(toolTip)
        }

        /**
         * Uses the same layout and wiring as the teacher tooltip, with a one-line message naming
         * the parents term. With no site term it reads 'This post is visible to Parents.' The
         * lookup key here is spelled '!role_group_parent_plural'.
         */
        @SuppressLint("LogNotTimber")
        private fun showToolTipPostToParentForStudent(
            newsFeedViewHolder: NewsFeedViewHolder,
            pvtSiteInfo: PvtSiteInfo?,
            showParentPostTooltip: ShowParentPostTooltip?
        ) {
            var roleGroupParentPlural = "Parents"
            if (null != pvtSiteInfo && pvtSiteInfo.whitelistTerms
                    .containsKey("!role_group_parent_plural")
            ) {
                roleGroupParentPlural =
                    pvtSiteInfo.whitelistTerms["!role_group_parent_plural"]!!
            }
            val toolTipContent =
                String.format("This post is visible to %s.", roleGroupParentPlural)
            val context = newsFeedViewHolder.itemView.context
            val toolTipRootView = LayoutInflater.from(context).inflate(
                R.layout.offline_tool_tip_view_more, null
            )
            val toolTipTextView = toolTipRootView.findViewById<TextView>(R.id.tvToolTip)
            toolTipTextView.text = toolTipContent
            val tvNext = toolTipRootView.findViewById<TextView>(R.id.tvNext)
            tvNext.text = context.resources.getString(R.string.ok)
            DarkModeUtils.setUpColor(context, toolTipTextView, DarkModeEnum.SURFACE_COLOR, 1f)
            DarkModeUtils.setUpColor(context, tvNext, DarkModeEnum.SURFACE_COLOR, 1f)
            val toolTip = Tooltip.Builder(context)
                .anchor(newsFeedViewHolder.txtPostToParent, 3)
                .cancelable(true)
                .withTip(
                    Tooltip.Tip(
                        40, 30, ContextCompat.getColor(
                            context, R.color.theme_color_accent
                        )
                    )
                )
                .content(toolTipRootView)
                .checkForPreDraw(true)
                .autoAdjust(true)
                .into(newsFeedViewHolder.cardLayout)
                .show()
            tvNext.setOnClickListener { toolTip.dismiss() }
            showParentPostTooltip?.onShowParentPostTooltip(toolTip)
        }

        /**
         * Tells a parent the post is shared from their child's classroom, using the site's
         * classroom term when one is defined.
         */
        @SuppressLint("LogNotTimber")
        private fun showToolTipPostToParentForParent(
            newsFeedViewHolder: NewsFeedViewHolder,
            pvtSiteInfo: PvtSiteInfo?,
            showParentPostTooltip: ShowParentPostTooltip?
        ) {
            var classroomSingularValue = "classroom"
            if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms.containsKey("!classroom")) {
                classroomSingularValue =
                    pvtSiteInfo.whitelistTerms["!classroom"]!!
            }
            val toolTipContent =
                String.format("This post is shared from your child's %s", classroomSingularValue)
            val context = newsFeedViewHolder.itemView.context
            val toolTipRootView = LayoutInflater.from(context).inflate(
                R.layout.offline_tool_tip_view_more, null
            )
            val toolTipTextView = toolTipRootView.findViewById<TextView>(R.id.tvToolTip)
            toolTipTextView.text = toolTipContent
            val tvNext = toolTipRootView.findViewById<TextView>(R.id.tvNext)
            tvNext.text = context.resources.getString(R.string.ok)
            DarkModeUtils.setUpColor(context, toolTipTextView, DarkModeEnum.SURFACE_COLOR, 1f)
            DarkModeUtils.setUpColor(context, tvNext, DarkModeEnum.SURFACE_COLOR, 1f)
            val toolTip = Tooltip.Builder(context)
                .anchor(newsFeedViewHolder.txtPostToParent, 3)
                .cancelable(true)
                .withTip(
                    Tooltip.Tip(
                        40,
                        30,
                        ContextCompat.getColor(
                            context, R.color
                                .theme_color_accent
                        )
                    )
                )
                .content(toolTipRootView)
                .checkForPreDraw(true)
                .autoAdjust(true)
                .into(newsFeedViewHolder.cardLayout)
                .show()
            tvNext.setOnClickListener {
                toolTip.dismiss()
            }
            showParentPostTooltip?.onShowParentPostTooltip(toolTip)
        }

        /**
         * Shows a shared-with row to staff when the post targets teams or team members. The row
         * and both dividers are hidden at the start of every bind.
         */
        private fun setUpViewForPersonalizedPost(
            mContext: Context,
            holder: NewsFeedViewHolder,
            item: NewsfeedEntity,
            isStaff: Boolean?
        ) {
            var staff = isStaff
            var details: String
            val teams = item.teams
            val teamMembers = item.teamMembers
            holder.sharedTeamsContainer.visibility = View.GONE
            holder.sharedWithContainerDivider1.visibility = View.GONE
            holder.sharedWithContainerDivider2.visibility = View.GONE
            // In MainActivity the isStaff argument is ignored. Staff status comes from the
            // classroom's permission map in the local database under 'consider as staff'. It is
            // false when the classroom, its permissions or that key is missing, and a null value
            // in the map also counts as not staff.
            if (mContext is MainActivity) {
                staff = false
                val classDao =
                    AppDataBase.getDatabaseInstance(mContext).classroomDao()
                val classrooms =
                    classDao.getClassroomByIdMain(item.nid.toString())
                if (classrooms != null && classrooms.classroomPermission != null) {
                    val hashMap: Map<String?, Boolean?> =
                        Utils.getPermissionsMap(classrooms.classroomPermission)
                    if (hashMap.containsKey("consider as staff")) {
                        staff = hashMap["consider as staff"]
                    }
                }
            }
            if (staff != null && staff) {
                // Either non-empty teams or non-empty team members is enough to show the row.
                if ((teamMembers != null && teamMembers.isNotEmpty()) || (teams != null && teams.isNotEmpty())) {
                    holder.sharedTeamsContainer.visibility = View.VISIBLE
                    // The title is passed twice, once as a View and once as a TextView, so both
                    // setUpColor overloads apply to it.
                    DarkModeUtils.setUpColor(mContext, holder.txtSharedWithTitle as View, DarkModeEnum.INFO_COLOR, 1f)
                    DarkModeUtils.setUpColor(mContext, holder.txtSharedWithTitle, DarkModeEnum.INFO_TEXT_COLOR, 1f)
                    DarkModeUtils.setUpColor(mContext, holder.txtSharedWithDetails, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
                    DarkModeUtils.setUpColor(mContext, holder.sharedWithContainerDivider1, DarkModeEnum.INFO_COLOR, 1f)
                    DarkModeUtils.setUpColor(mContext, holder.sharedWithContainerDivider2, DarkModeEnum.INFO_COLOR, 1f)
                    holder.sharedWithContainerDivider1.visibility = View.VISIBLE
                    holder.sharedWithContainerDivider2.visibility = View.VISIBLE
                    // The detail text is the teams alone, the members alone, or 'teams, members'
                    // when both exist. For example, teams 'T1' and members 'M1' give 'T1, M1'.
                    if (teams != null && teams.isNotEmpty()) {
                        details = item.teams
                        holder.txtSharedWithDetails.text = details
                    }
                    if (teamMembers != null && teamMembers.isNotEmpty()) {
                        if (teams != null && teams.isNotEmpty()) {
                            details = "${item.teams}, ${item.teamMembers}"
                        } else {
                            details = item.teamMembers
                        }
                        holder.txtSharedWithDetails.text = details
                    }
                }
            }
        }
    }
}
