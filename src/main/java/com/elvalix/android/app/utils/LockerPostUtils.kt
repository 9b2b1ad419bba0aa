/*
 * Binds one locker post entity into a LockerPostAdapter view holder: colors, header text, type
 * badge, counts, poll, attachments, link previews and click handlers. setUpData is the entry
 * point. It resets the per-bind visibility, builds the header spannable and branches on the post
 * type. It then calls setUpListener, setUpAttachments (which uses createPostStateObject and
 * setUpLinkPreviews) and finally setUpColor, so those last color calls win. Many colors are read
 * as strings from the App shared preferences, with separate dark-mode keys, and are applied only
 * when present. showDeletePostDialog is a separate helper that confirms and forwards a delete.
 */
package com.elvalix.android.app.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fasterxml.jackson.databind.JsonNode
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.ThoughtActivity
import com.elvalix.android.app.adapter.LinkPreviewAdapter
import com.elvalix.android.app.adapter.LockerPostAdapter
import com.elvalix.android.app.adapter.PollFeedAdapter
import com.elvalix.android.app.architecture.entity.LockerPostEntity
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.json.model.PostState
import com.elvalix.android.app.models.AttachmentModel
import com.elvalix.android.app.models.LinkPreviewModel
import com.elvalix.android.app.models.PollModel
import com.elvalix.android.app.ui.attachments.AttachmentContainer
import java.text.DateFormat
import java.text.SimpleDateFormat

/**
 * Holds only companion functions and no state; everything it changes lives on the holder passed in
 * or is read from App-wide preferences.
 */
class LockerPostUtils {

    companion object {
        /**
         * Must run on every bind because RecyclerView reuses holders: each view that a branch may
         * hide or show is first reset here, and otherwise a recycled row would keep the state of
         * the post it showed before. Order matters: the type switch runs before the announcement
         * block, so an announcement overrides the badge the type set. setUpColor runs last.
         */
        fun setUpData(
            mContext: Context,
            holder: LockerPostAdapter.LockerViewHolder,
            lockerPostEntity: LockerPostEntity,
            actionListener: LockerPostAdapter.ActionListener,
            pollUtilsActionClickListener: PollFeedAdapter.PollUtilsActionClickListener,
            attachmentModel: AttachmentModel?
        ) {
            // One of the two dividers is shown per theme. The other is set INVISIBLE rather than
            // GONE, so it keeps its space and the row height does not change between themes.
            if (ViewUtils.isDarkModeEnable(mContext)) {
                holder.dividerDark.visibility = View.VISIBLE
                holder.divider.visibility = View.INVISIBLE
            } else {
                holder.divider.visibility = View.VISIBLE
                holder.dividerDark.visibility = View.INVISIBLE
            }

            DarkModeUtils.setUpColor(mContext, holder.cardLayout, DarkModeEnum.SURFACE_COLOR, 1.0f)
            // Resets the rotation so a recycled holder cannot keep a rotation applied elsewhere to
            // the icon.
            holder.faThoughtType.rotation = 0f
            DarkModeUtils.setUpColor(
                mContext,
                holder.faThoughtType,
                DarkModeEnum.PRIMARY_TEXT_COLOR,
                1.0f
            )
            // The comment box background is a rounded 4dp drawable filled with the surface color
            // for the current theme. Color.parseColor throws IllegalArgumentException on a
            // malformed stored string. When the key is absent, the existing background is left as
            // it is.
            if (ViewUtils.isDarkModeEnable(mContext)) {
                val surfaceDark =
                    App.getInstance().sharedPrefs.getString("SURFACE_COLOR_DARK", null)
                if (surfaceDark != null) {
                    val background = Utils.getDrawableWithStroke(
                        mContext,
                        Color.parseColor(surfaceDark),
                        Utils.convertDpToPx(mContext, 4f),
                        0,
                        null,
                        0
                    )
                    holder.addCommentContainer.findViewById<TextView>(R.id.txt_write_comment).background =
                        background
                }
            } else {
                val surfaceColor = App.getInstance().sharedPrefs.getString("SURFACE_COLOR", null)
                if (surfaceColor != null) {
                    val background = Utils.getDrawableWithStroke(
                        mContext, Color.parseColor(
                            surfaceColor
                        ), Utils.convertDpToPx(mContext, 4f), 0, null, 0
                    )
                    holder.addCommentContainer.findViewById<TextView>(R.id.txt_write_comment).background =
                        background
                }
            }

            // The comment box is shown by default and hidden again below when the host is a
            // ThoughtActivity. Setting it visible first matters because a recycled holder may have
            // been hidden by an earlier bind.
            holder.addCommentContainer.visibility = View.VISIBLE
            // Inside ThoughtActivity the row drops its bottom margin and hides the comment box and
            // the more menu icon. The layout params are reassigned and a layout is requested so
            // the margin change takes effect.
            if (mContext is ThoughtActivity) {
                val params: RecyclerView.LayoutParams =
                    holder.itemView.layoutParams as RecyclerView.LayoutParams
                params.bottomMargin = 0
                holder.itemView.layoutParams = params
                holder.itemView.requestLayout()
                holder.addCommentContainer.visibility = View.GONE
                holder.ivMore.visibility = View.GONE
            }
            // Gives the homework container an accent background. The homework and announcement
            // branches below may change it again.
            holder.homeWorkContainer.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.theme_color_accent
                )
            )
            // The poll and homework sections start hidden; only the question and homework (with
            // deadline) branches turn them back on.
            holder.pollContainer.visibility = View.GONE
            holder.homeWorkContainer.visibility = View.GONE
            holder.likeCommentContainer.visibility = View.VISIBLE
            holder.txtProfile.text = lockerPostEntity.realName
            Glide.with(mContext)
                .load(Utils.getGlideUrl(lockerPostEntity.userPic, mContext))
                .into(holder.ivProfile)

            // Builds the time label from the PHP-style timestamps. Equal timestamps give a plain
            // relative time. A later update gives the updated label plus the relative update time.
            // When updated is earlier than created, the label stays empty.
            var updated = ""
            val created = lockerPostEntity.created
            val updatedLong = lockerPostEntity.updated
            if (created == (updatedLong)) {
                updated += TimeAgo.fromPhpTime(created)
            } else {
                if (updatedLong > created) {
                    updated =
                        mContext.getString(R.string.label_updated) + " " + TimeAgo.fromPhpTime(
                            updatedLong
                        )
                }
            }

            //class and timeline
            var updatedAtClass = mContext.getString(R.string.`in`) + lockerPostEntity.classroom
            val classRoom: String? = lockerPostEntity.classroom
            updatedAtClass += " \u2022 "
            updatedAtClass += updated
            val updatedAtSpannable: Spannable = SpannableString(updatedAtClass)

            // Colors the prefix with the title color, and everything from the end of the classroom
            // name to the end of the string with the secondary color. The extra three-character
            // span covers the separator again with the same color. The light branch below mirrors
            // this with the non-dark preference keys.
            if (ViewUtils.isDarkModeEnable(mContext)) {
                var titleColor =
                    App.getInstance().sharedPrefs.getString("TITLE_TEXT_COLOR_DARK", null)
                if (titleColor != null) {
                    updatedAtSpannable.setSpan(
                        ForegroundColorSpan(
                            Color.parseColor(
                                titleColor
                            )
                        ),
                        0,
                        mContext.getString(
                            R.string.`in`
                        ).length,
                        0
                    )
                }

                var secondaryColor =
                    App.getInstance().sharedPrefs.getString("SECONDARY_TEXT_COLOR_DARK", null)
                if (secondaryColor != null) {
                    updatedAtSpannable.setSpan(
                        ForegroundColorSpan(
                            Color.parseColor(
                                secondaryColor
                            )
                        ),
                        mContext.getString(R.string.`in`).length + classRoom!!.length,
                        updatedAtClass.length,
                        0
                    )
                    updatedAtSpannable.setSpan(
                        ForegroundColorSpan(
                            Color.parseColor(
                                secondaryColor
                            )
                        ),
                        mContext.getString(R.string.`in`).length + classRoom.length,
                        (mContext.getString(R.string.`in`).length + classRoom.length) + 3,
                        0
                    )
                }
            } else {
                var titleColor = App.getInstance().sharedPrefs.getString("TITLE_TEXT_COLOR", null)
                if (titleColor != null) {
                    updatedAtSpannable.setSpan(
                        ForegroundColorSpan(
                            Color.parseColor(
                                titleColor
                            )
                        ),
                        0,
                        mContext.getString(
                            R.string.`in`
                        ).length,
                        0
                    )
                }

                var secondaryColor =
                    App.getInstance().sharedPrefs.getString("SECONDARY_TEXT_COLOR", null)
                if (secondaryColor != null) {
                    updatedAtSpannable.setSpan(
                        ForegroundColorSpan(
                            Color.parseColor(
                                secondaryColor
                            )
                        ),
                        mContext.getString(R.string.`in`).length + classRoom!!.length,
                        updatedAtClass.length,
                        0
                    )
                    updatedAtSpannable.setSpan(
                        ForegroundColorSpan(
                            Color.parseColor(
                                secondaryColor
                            )
                        ),
                        mContext.getString(R.string.`in`).length + classRoom.length,
                        (mContext.getString(R.string.`in`).length + classRoom.length) + 3,
                        0
                    )
                }
            }


            // Applied in both themes: the classroom name, between the prefix and the separator,
            // gets the accent color and a medium sans-serif typeface. In the example above that is
            // range [3,7).
            updatedAtSpannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        mContext,
                        R.color.theme_color_accent
                    )
                ),
                mContext.getString(R.string.`in`).length,
                mContext.getString(R.string.`in`).length + classRoom!!.length,
                0
            )
            updatedAtSpannable.setSpan(
                CustomTypefaceSpan(
                    "",
                    Typeface.create("sans-serif-medium", 0)
                ),
                mContext.getString(R.string.`in`).length,
                mContext.getString(R.string.`in`).length + classRoom.length,
                0
            )
            // The time text is also placed in txtUpdated, but that view is hidden; the visible
            // time is inside the classroom spannable.
            holder.txtUpdated.text = updated
            holder.txtUpdated.visibility = View.GONE
            holder.txtClassroom.text = updatedAtSpannable
            val thoughtBody: String = lockerPostEntity.thought!!
            // An empty body hides the post text entirely; otherwise the body is rendered as HTML.
            if (thoughtBody.length > 0) {
                holder.txtPost.visibility = View.VISIBLE
                holder.txtPost.fromHtml(lockerPostEntity.thought)
            } else {
                holder.txtPost.visibility = View.GONE
            }


            holder.dueDateContainer.visibility = View.GONE
            holder.ivThoughtType.visibility = View.GONE


            // Site info supplies whitelistTerms, which override the default badge labels for each
            // post type. It may be null, in which case the string resources are used.
            val siteInfo = App.getInstance().pvtSiteInfo
            DarkModeUtils.setUpColor(mContext, holder.ivMore, DarkModeEnum.ICON_DEFAULT_COLOR, 1f)

            // Chooses the badge by type. thought and question show a tinted type icon; question
            // also builds the poll. parent only sets a label. homework changes the layout only
            // when a deadline exists. Any other type leaves the badge views as reset above.
            when (lockerPostEntity.type) {
                "thought" -> {
                    holder.ivThoughtType.setImageResource(R.drawable.ic_thought)
                    holder.ivThoughtType.setColorFilter(
                        ContextCompat.getColor(
                            mContext,
                            R.color.medium_jungle_green_54
                        ),
                        PorterDuff.Mode.SRC_IN
                    )
                    holder.ivThoughtType.visibility = View.VISIBLE
                    DarkModeUtils.setUpColor(
                        mContext,
                        holder.ivThoughtType,
                        DarkModeEnum.ICON_DEFAULT_COLOR,
                        1f
                    )

                    //whitelist label
                    var label = mContext.getString(R.string.thought)
                    // A whitelist entry under the key "!Thought" replaces the label; the value is
                    // cast to String, so a non-string value would throw ClassCastException.
                    if (siteInfo != null && siteInfo.whitelistTerms.containsKey("!Thought")) {
                        label = siteInfo.whitelistTerms["!Thought"] as String
                    }
                    holder.txtThoughtType.text = label
                }
                "question" -> {
                    holder.ivThoughtType.setImageResource(R.drawable.ic_question)
                    holder.ivThoughtType.setColorFilter(
                        ContextCompat.getColor(
                            mContext,
                            R.color.medium_jungle_green_54
                        ),
                        PorterDuff.Mode.SRC_IN
                    )

                    DarkModeUtils.setUpColor(
                        mContext,
                        holder.ivThoughtType,
                        DarkModeEnum.ICON_DEFAULT_COLOR,
                        1f
                    )
                    holder.ivThoughtType.visibility = View.VISIBLE
                    // Fills and shows the poll section from the attachment JSON; setUpPollData is
                    // described below.
                    setUpPollData(
                        mContext,
                        holder,
                        lockerPostEntity,
                        actionListener,
                        pollUtilsActionClickListener
                    )
                    var label = mContext.getString(R.string.question)
                    if (siteInfo != null && siteInfo.whitelistTerms.containsKey("!Question")) {
                        label = siteInfo.whitelistTerms["!Question"] as String
                    }
                    holder.txtThoughtType.text = label
                }
                "parent" -> {
                    holder.txtThoughtType.text = mContext.getString(R.string.parent)
                }
                "homework" -> {
                    if (lockerPostEntity.deadline != null) {
                        holder.homeWorkContainer.visibility = View.VISIBLE
                        // The deadline is in seconds and the formatter expects milliseconds, so it
                        // is multiplied by 1000. For example, 1700000000 becomes 1700000000000 ms
                        // and is formatted in the default locale and time zone with the pattern
                        // "dd MMM yyyy,hh:mm a".
                        val formatter: DateFormat = SimpleDateFormat("dd MMM yyyy,hh:mm a")
                        holder.txtDueDate.text =
                            formatter.format(lockerPostEntity.deadline!! * 1000)

                        DarkModeUtils.setUpColor(
                            mContext,
                            holder.txtDueDate,
                            DarkModeEnum.DEADLINE_TEXT_COLOR,
                            1f
                        )
                        DarkModeUtils.setUpColor(
                            mContext,
                            holder.dueDateContainer.findViewById<TextView>(R.id.txt_due_on),
                            DarkModeEnum.DEADLINE_TEXT_COLOR,
                            1f
                        )
                        // The due-date box gets a rounded 4dp background from the theme-specific
                        // deadline color key, when that key is present.
                        if (ViewUtils.isDarkModeEnable(mContext)) {
                            val deadlinebg =
                                App.getInstance().sharedPrefs.getString("DEADLINE_BG_COLOR_DARK", null)
                            if (deadlinebg != null) {
                                var background = Utils.getDrawableWithStroke(
                                    mContext, Color.parseColor(
                                        deadlinebg
                                    ), Utils.convertDpToPx(mContext, 4f), 0, null, 0
                                )
                                holder.dueDateContainer.background = background
                            }
                        } else {
                            val deadlinebg =
                                App.getInstance().sharedPrefs.getString("DEADLINE_BG_COLOR", null)
                            if (deadlinebg != null) {
                                var background = Utils.getDrawableWithStroke(
                                    mContext, Color.parseColor(
                                        deadlinebg
                                    ), Utils.convertDpToPx(mContext, 4f), 0, null, 0
                                )
                                holder.dueDateContainer.background = background
                            }
                        }

                        holder.dueDateContainer.visibility = View.VISIBLE

                        DarkModeUtils.setUpColor(
                            mContext,
                            holder.faThoughtType,
                            DarkModeEnum.PRIMARY_TEXT_COLOR,
                            1f
                        )
                        DarkModeUtils.setUpColor(
                            mContext,
                            holder.txtThoughtType,
                            DarkModeEnum.PRIMARY_TEXT_COLOR,
                            1f
                        )
                        var label = mContext.getString(R.string.homework)
                        if (siteInfo != null && siteInfo.whitelistTerms.containsKey("!Homework")) {
                            label = siteInfo.whitelistTerms["!Homework"] as String
                        }
                        holder.txtThoughtType.text = label
                        holder.faThoughtType.setImageDrawable(
                            ContextCompat.getDrawable(
                                mContext,
                                R.drawable.ic_homework_black
                            )
                        )
                        holder.ivThoughtType.visibility = View.GONE
                        // In dark mode the homework icon and label use the accent color. The
                        // container background then switches to the dark-mode deadline background
                        // through DarkModeUtils.
                        if (ViewUtils.isDarkModeEnable(mContext)) {
                            holder.faThoughtType.setColorFilter(
                                ContextCompat.getColor(
                                    mContext,
                                    R.color.theme_color_accent
                                )
                            )
                            holder.txtThoughtType.setTextColor(
                                ContextCompat.getColor(
                                    mContext,
                                    R.color.theme_color_accent
                                )
                            )
                            DarkModeUtils.setUpColor(
                                mContext,
                                holder.homeWorkContainer,
                                DarkModeEnum.DEADLINE_BG_COLOR,
                                1f
                            )
                        }
                    }
                }
            }


            //to set count
            val likeCount: Int
            // A null count is treated as 0. Only counts above 1 use the plural string, so 0 and 1
            // both get the singular: 0 shows "0 " plus R.string.like, and 5 shows "5 " plus
            // label_likes. Comments follow the same rule.
            likeCount = if (lockerPostEntity.likes != null) lockerPostEntity.likes!!.toInt() else 0
            holder.txtLikeCount.text = likeCount.toString() + " " + mContext.getString(
                if (likeCount > 1) R.string.label_likes else R.string.like
            )
            val commentCount =
                if (lockerPostEntity.comments != null) lockerPostEntity.comments.toInt() else 0
            holder.txtCommentCount.text = commentCount.toString() + " " + mContext.getString(
                if (commentCount > 1) R.string.label_comments else R.string.label_comment
            )
            holder.txtViewCount.text = lockerPostEntity.seenBy
            //announcement view
            val isAnnouncement: Int? = lockerPostEntity.isAnnouncement
            if (isAnnouncement != null) {
                if (isAnnouncement == 1) {
                    holder.homeWorkContainer.visibility = View.VISIBLE
                    holder.txtThoughtType.text = mContext.getString(R.string.label_announcement)
                    holder.txtThoughtType.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.medium_jungle_green
                        )
                    )
                    // SRC_ATOP tints the announcement icon with the green color while keeping its
                    // own alpha shape.
                    holder.faThoughtType
                        .setColorFilter(
                            ContextCompat.getColor(
                                mContext,
                                R.color.medium_jungle_green
                            ), PorterDuff.Mode.SRC_ATOP
                        )

                    holder.homeWorkContainer.setBackgroundColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.teamie_yellow
                        )
                    )
                    holder.faThoughtType.setImageDrawable(
                        ContextCompat.getDrawable(
                            mContext,
                            R.drawable.ic_announcement
                        )
                    )
                    // In dark mode the fixed announcement colors are replaced by theme colors from
                    // DarkModeUtils, and the container takes the surface color instead of the
                    // fixed background.
                    if (ViewUtils.isDarkModeEnable(mContext)) {
                        DarkModeUtils.setUpColor(
                            mContext,
                            holder.faThoughtType,
                            DarkModeEnum.ANNOUNCEMENT_COLOR,
                            1f
                        )
                        DarkModeUtils.setUpColor(
                            mContext,
                            holder.txtThoughtType,
                            DarkModeEnum.ANNOUNCEMENT_COLOR,
                            1f
                        )
                        DarkModeUtils.setUpColor(
                            mContext,
                            holder.homeWorkContainer,
                            DarkModeEnum.SURFACE_COLOR,
                            1f
                        )
                    }
                }
            }

            // Binding finishes with the click handlers and attachments. The hidden comment-lock
            // label is reset, and setUpColor is called last so its theme colors apply after all
            // earlier tinting.
            setUpListener(mContext, holder, lockerPostEntity, actionListener)
            holder.txtLockHideComment.visibility = View.GONE
            setUpAttachments(mContext, holder, lockerPostEntity, attachmentModel);

            setUpColor(mContext, holder, lockerPostEntity)

        }

        /**
         * Applies theme colors from DarkModeUtils to the static parts of the row (divider, name,
         * time, icons, body, comment box). The thought parameter is not read. The comment box
         * background comes from the theme-specific background key and is skipped when that key is
         * missing.
         */
        private fun setUpColor(
            mContext: Context,
            holder: LockerPostAdapter.LockerViewHolder,
            thought: LockerPostEntity
        ) {
            DarkModeUtils.setUpColor(
                mContext,
                holder.commentDivider,
                DarkModeEnum.BACKGROUND_BORDER,
                1f
            )
            DarkModeUtils.setUpColor(mContext, holder.txtProfile, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
            DarkModeUtils.setUpColor(
                mContext,
                holder.txtUpdated,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(mContext, holder.ivMore, DarkModeEnum.ICON_DEFAULT_COLOR, 1f)
            DarkModeUtils.setUpColor(
                mContext,
                holder.ivThoughtType,
                DarkModeEnum.ICON_DEFAULT_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                mContext,
                holder.txtPost,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1f
            )

            if (ViewUtils.isDarkModeEnable(mContext)) {
                val backgroundColor =
                    App.getInstance().sharedPrefs.getString("BACKGROUND_COLOR_DARK", null)
                if (backgroundColor != null) {
                    holder.addCommentContainer.setBackgroundColor(
                        Color.parseColor(
                            backgroundColor
                        )
                    )
                }
            } else {
                val backgroundColor =
                    App.getInstance().sharedPrefs.getString("BACKGROUND_COLOR", null)
                if (backgroundColor != null)
                    holder.addCommentContainer.setBackgroundColor(
                        Color.parseColor(
                            backgroundColor
                        )
                    )
            }
            DarkModeUtils.setUpColor(
                mContext,
                holder.addCommentContainer.findViewById<TextView>(R.id.txt_write_comment),
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                mContext,
                holder.cardLayout.findViewById<View>(R.id.iv_like_comment_circle),
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1f
            )
        }

        /**
         * Displays attachments in holder.llAttachmentContainer
         *
         * @param mContext
         * @param holder
         * @param thought
         */
        private fun setUpAttachments(
            mContext: Context,
            holder: LockerPostAdapter.LockerViewHolder,
            thought: LockerPostEntity,
            attachmentModel: AttachmentModel?
        ) {
            // Both the attachment and context fields are parsed as JSON strings with the shared
            // object mapper; a parse failure propagates as a Jackson exception. The resulting
            // trees feed the counts, the attachment renderer and the link previews.
            val attachmentsNode = App.objectMapper.readTree(thought.attachment)
            val attachmentContextNode = App.objectMapper.readTree(thought.context)
            val tid = thought.id
            val postState: PostState = createPostStateObject(tid, attachmentsNode)
            // Renders the attachment views into llAttachmentContainer. The context must be an
            // Activity, because it is cast here and the cast throws ClassCastException otherwise.
            // The post id is passed both inside PostState and directly.
            AttachmentContainer(
                postState,
                holder.llAttachmentContainer,
                Contract.ThoughtContainerType.THOUGHT,
                mContext,
                attachmentsNode,
                attachmentContextNode,
                Contract.ThoughtContainerType.THOUGHT,
                null,
                tid,
                thought.nid!!,
                mContext as Activity,
                null,
                attachmentModel
            ).renderAttachmentViews()

            setUpLinkPreviews(mContext, holder, attachmentsNode)

        }

        /**
         * Turns each entry of the "links" array into a LinkPreviewModel and shows them in a
         * vertical list. With no links, an empty list is still set, so a recycled holder shows no
         * stale previews.
         */
        private fun setUpLinkPreviews(
            mContext: Context,
            holder: LockerPostAdapter.LockerViewHolder,
            attachmentsNode: JsonNode
        ) {
            // Nested scrolling is turned off so the preview list scrolls with the enclosing feed
            // instead of on its own.
            holder.previewRecyclerView.isNestedScrollingEnabled = false
            val linksModel: MutableList<LinkPreviewModel> = java.util.ArrayList()
            if (attachmentsNode.has("links")
                && attachmentsNode["links"].iterator().hasNext()
            ) {
                val linksIterator = attachmentsNode["links"].iterator()
                while (linksIterator.hasNext()) {
                    val node: JsonNode = linksIterator.next()
                    val linkPreviewModel = LinkPreviewModel()
                    // The title falls back to href when the title key is missing or its text is
                    // empty. For example, {"title":"", "href":"a.b"} gets title "a.b". If neither
                    // key exists, the title is left at the model's default.
                    if (node.has("title")) {
                        if (node["title"].asText().isEmpty()) {
                            if (node.has("href")) {
                                linkPreviewModel.title = node["href"].asText()
                            }
                        } else linkPreviewModel.title = node["title"].asText()
                    } else if (node.has("href")) {
                        linkPreviewModel.title = node["href"].asText()
                    }
                    if (node.has("href")) linkPreviewModel.website =
                        node["href"].asText()
                    if (node.has("description")) linkPreviewModel.substitle =
                        node["description"].asText()
                    if (node.has("thumbnail")) linkPreviewModel.image =
                        node["thumbnail"].asText()
                    // Only when a "saml" key exists is isSamlLink set, read with Jackson's
                    // asBoolean; otherwise the model default stays.
                    if (node.has("saml")) {
                        linkPreviewModel.isSamlLink = node["saml"].asBoolean()
                    }
                    linksModel.add(linkPreviewModel)
                }
            }
            val linkPreviewAdapter = LinkPreviewAdapter(
                mContext,
                linksModel,
                Contract.ThoughtContainerType.THOUGHT
            )
            holder.previewRecyclerView.adapter = linkPreviewAdapter
            holder.previewRecyclerView.layoutManager = LinearLayoutManager(mContext)
        }

        /**
         * Returns PostState object holding the audio, video and file counts of the attachments
         *
         * @param tid
         * @param attachmentsNode
         * @return
         */
        private fun createPostStateObject(
            tid: Int,
            attachmentsNode: JsonNode
        ): PostState {
            // Each count is the size of the named array, or 0 when the key is absent. For example,
            // {"audios":[x,y],"files":[z]} gives audio 2, video 0 and doc 1.
            val audioCount: Int =
                if (attachmentsNode.has("audios")) attachmentsNode["audios"].size() else 0
            val videoCount: Int =
                if (attachmentsNode.has("videos")) attachmentsNode["videos"].size() else 0
            val docCount: Int =
                if (attachmentsNode.has("files")) attachmentsNode["files"].size() else 0
            return PostState(tid, audioCount, videoCount, docCount)
        }

        /**
         * Displays poll data if model is question
         *
         * @param mContext
         * @param holder
         * @param thought
         * @param actionListener
         */
        private fun setUpPollData(
            mContext: Context,
            holder: LockerPostAdapter.LockerViewHolder,
            thought: LockerPostEntity,
            actionListener: LockerPostAdapter.ActionListener,
            pollUtilsActionClickListener: PollFeedAdapter.PollUtilsActionClickListener
        ) {
            // The submit button gets an accent rounded 4dp background. The submit row starts
            // hidden and is shown only when the poll has at least one choice.
            val background = Utils.getDrawableWithStroke(
                mContext, ContextCompat.getColor(
                    mContext, R.color.theme_color_accent
                ), Utils.convertDpToPx(mContext, 4f), 0, null, 0
            )

            holder.btnSubmit.background = background
            holder.rlSubmitPoll.visibility = View.GONE
            val attachmentsNode = App.objectMapper.readTree(thought.attachment)
            // A poll is built only when attachment.poll.choices exists and has at least one
            // element. Otherwise the poll section stays as setUpData left it, which is hidden.
            if (attachmentsNode != null && attachmentsNode.has("poll")
                && attachmentsNode["poll"].has("choices")
                && attachmentsNode["poll"].get("choices").iterator().hasNext()
            ) {
                holder.pollContainer.visibility = View.VISIBLE
                holder.rlSubmitPoll.visibility = View.VISIBLE
                holder.btnSubmit.visibility = View.GONE
                // A missing or non-numeric total_votes becomes 0. The same total is copied into
                // every choice model so the adapter can compute shares.
                val totalVotes: Int =
                    if (attachmentsNode["poll"].has("total_votes")) attachmentsNode["poll"]["total_votes"]
                        .asInt(0) else 0

                // Only poll_type equal to 1 selects MULTIPLE; a missing key or any other value
                // keeps SINGLE.
                var pollType = Contract.PollType.SINGLE
                if (attachmentsNode.has("poll") && attachmentsNode["poll"]
                        .has("poll_type") && attachmentsNode["poll"]["poll_type"]
                        .asInt() == 1
                ) pollType = Contract.PollType.MULTIPLE
                val choicesIterator = attachmentsNode["poll"].get("choices")
                    .iterator()
                // An empty message is replaced by a default. Single-choice polls use the
                // single-choice text. For multiple-choice polls the multiple-choice text is
                // appended to the empty string, which gives that text alone. When the message key
                // is absent, the description text is not set here.
                if (attachmentsNode["poll"].has("message")
                ) {
                    var pollMsg = attachmentsNode["poll"]["message"].asText()
                    if (pollMsg.isEmpty()) {
                        if (pollType == Contract.PollType.SINGLE) {
                            pollMsg =
                                mContext.getString(R.string.label_single_choice_poll_msg)
                        } else {
                            pollMsg += mContext.getString(R.string.label_multiple_poll_msg)
                        }
                    }
                    holder.txtPollTypeDesc.text = pollMsg
                }

                val pollData: MutableList<PollModel> = java.util.ArrayList()
                while (choicesIterator.hasNext()) {
                    val node: JsonNode = choicesIterator.next()
                    val pollModel = PollModel()
                    pollModel.totalCount = totalVotes.toDouble()
                    // A choice is disabled when allowed_to_vote is present and is anything other
                    // than 1; the same flag is written to every choice.
                    if (attachmentsNode["poll"].has("allowed_to_vote")) {
                        pollModel.isDisabled = attachmentsNode["poll"]["allowed_to_vote"]
                            .asInt() != 1
                        if (pollModel.isDisabled) {
                            holder.btnSubmit.visibility = View.GONE
                        }
                    }
                    if (attachmentsNode["poll"].has("message")) {
                        pollModel.pollAlreadyVotedMsg =
                            attachmentsNode["poll"]["message"].asText()
                    }

                    if (node.has("num_votes")) pollModel.count =
                        node["num_votes"].asDouble()
                    // A current_user_vote of 1 marks the choice as selected. The raw value is also
                    // stored in currentUserChoiceId.
                    if (node.has("current_user_vote")) {
                        pollModel.currentUserChoiceId =
                            node["current_user_vote"].asInt()
                        if (pollModel.currentUserChoiceId == 1) pollModel.isSelected = true
                    }
                    // Each choice stores the choice id used when voting, and the title shown as
                    // the option text.
                    pollModel.choiceId = node["choice_id"].asInt()
                    pollModel.poll = node["title"].asText()
                    pollData.add(pollModel)
                }


                //set options to view
                val pollItemRecyclerAdapter =
                    PollFeedAdapter(mContext, pollData, pollType, pollUtilsActionClickListener)
                // Clicks are enabled unconditionally here; the per-choice isDisabled flag set
                // above travels to the adapter inside each model.
                pollItemRecyclerAdapter.enableClick(true)
                holder.pollRecyclerView.layoutManager = LinearLayoutManager(
                    mContext
                )
                holder.pollRecyclerView.adapter = pollItemRecyclerAdapter
                holder.pollRecyclerView.isNestedScrollingEnabled = false
            }
        }

        /**
         * Setup click listener for different click event
         *
         * @param mContext
         * @param holder
         * @param lockerPostEntity
         * @param actionListener
         */
        private fun setUpListener(
            mContext: Context,
            holder: LockerPostAdapter.LockerViewHolder,
            lockerPostEntity: LockerPostEntity,
            actionListener: LockerPostAdapter.ActionListener
        ) {
            // Resets the reshare and view-original labels and icons on each bind and gives them
            // the default icon color.
            holder.txtReshare.text = mContext.getString(R.string.label_reshare)
            holder.ivViewOriginalPost.setImageResource(R.drawable.ic_original_post)
            holder.txtViewOriginalPost.text = mContext.getString(R.string.view_original_post)
            holder.ivReshare.setImageResource(R.drawable.ic_material_reply)
            DarkModeUtils.setUpColor(
                mContext,
                holder.txtViewOriginalPost,
                DarkModeEnum.ICON_DEFAULT_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                mContext,
                holder.ivViewOriginalPost,
                DarkModeEnum.ICON_DEFAULT_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                mContext,
                holder.txtReshare,
                DarkModeEnum.ICON_DEFAULT_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                mContext,
                holder.ivReshare,
                DarkModeEnum.ICON_DEFAULT_COLOR,
                1f
            )
            // The view-original click forwards only the post id, while reshare forwards the whole
            // entity. The captured entity is the one bound now, so rebinding replaces the listener
            // with one for the new post.
            holder.viewOriginalPost.setOnClickListener { v ->
                actionListener
                    .viewOriginalPostListener(lockerPostEntity.id)
            }
            holder.resharePost.setOnClickListener { v ->
                actionListener.onResharePostListener(lockerPostEntity)
            }
        }


        /**
         * Shows a yes/no confirmation with the given message. Only the yes button calls
         * onDeletePostListener with the thought id. The no button has a null listener, so it just
         * closes the dialog.
         */
        fun showDeletePostDialog(
            context: Context, thoughtId: Int, msg: String,
            actionListener: LockerPostAdapter.ActionListener
        ) {
            val builder: AlertDialog.Builder =
                AlertDialog.Builder(context, R.style.AlertDialogStyle)
            builder.setMessage(msg)
            builder.setPositiveButton(
                context.getString(R.string.alert_dialog_yes)
            ) { dialog, which ->
                actionListener.onDeletePostListener(thoughtId)
            }
            builder.setNegativeButton(
                context.getString(R.string.alert_dialog_no), null
            )
            val alertDialog: AlertDialog = builder.create()
            alertDialog.show()
        }

    }

}
