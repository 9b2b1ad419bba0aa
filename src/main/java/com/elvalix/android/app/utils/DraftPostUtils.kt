/*
 * Binds one saved draft post onto a DraftPostAdapter.DraftViewHolder, and builds the confirmation
 * dialog used before deleting a draft. setUpData is the entry point. It resets the widgets that
 * some post types turn on, then colors them from hex strings stored in shared preferences, using
 * dark or light keys as ViewUtils.isDarkModeEnable decides. It then builds the classroom and time
 * header and styles the row by the draft's type string, with the announcement flag applied
 * afterwards so it overrides that styling. It finishes by wiring the edit, delete and post-now
 * clicks, rendering attachments and link previews parsed from the draft's JSON text, and running a
 * last color pass. Nothing is kept between calls, so every bind rebuilds the holder from the
 * entity alone.
 */
package com.elvalix.android.app.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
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
import com.elvalix.android.app.adapter.DraftPostAdapter
import com.elvalix.android.app.adapter.LinkPreviewAdapter
import com.elvalix.android.app.adapter.PollFeedAdapter
import com.elvalix.android.app.architecture.entity.DraftPostEntity
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.json.model.PostState
import com.elvalix.android.app.models.AttachmentModel
import com.elvalix.android.app.models.LinkPreviewModel
import com.elvalix.android.app.models.PollModel
import com.elvalix.android.app.ui.attachments.AttachmentContainer

import java.text.SimpleDateFormat
import java.util.ArrayList

/**
 * Has no instance state. All behavior sits in the companion object, so adapters call
 * DraftPostUtils.setUpData and DraftPostUtils.showDeletePostDialog directly.
 */
class DraftPostUtils {

    companion object {
        /**
         * Fully rebinds a possibly recycled holder for one draft. Poll, homework banner, due date
         * and type icon are hidden first and shown again only by the branch that needs them, so a
         * holder reused from a homework or poll draft does not carry those widgets into a plain
         * thought. actionListener receives the row's click callbacks. pollUtilsActionClickListener
         * is handed only to the poll adapter, and attachmentModel only to the attachment
         * container.
         */
        fun setUpData(
            mContext: Context,
            holder: DraftPostAdapter.DraftViewHolder,
            draftPostEntity: DraftPostEntity,
            actionListener: DraftPostAdapter.ActionListener ,
            pollUtilsActionClickListener: PollFeedAdapter.PollUtilsActionClickListener?,
            attachmentModel: AttachmentModel?
        ) {
            // Exactly one of the two dividers is shown per mode. INVISIBLE, not GONE, keeps the
            // hidden divider's space, so the row height is the same in both modes.
            if (ViewUtils.isDarkModeEnable(mContext)) {
                holder.dividerDark.visibility = View.VISIBLE
                holder.divider.visibility = View.INVISIBLE
            } else {
                holder.divider.visibility = View.VISIBLE
                holder.dividerDark.visibility = View.INVISIBLE
            }
            DarkModeUtils.setUpColor(mContext, holder.cardLayout, DarkModeEnum.SURFACE_COLOR, 1f)
            // Forces the type icon upright on every bind, whatever rotation the reused view
            // carried, before it is recolored.
            holder.faThoughtType.rotation = 0f
            DarkModeUtils.setUpColor(
                mContext,
                holder.faThoughtType,
                DarkModeEnum.PRIMARY_TEXT_COLOR,
                1f
            )
            // Theme colors are stored as hex strings under separate dark and light keys. When the
            // key is absent, the write-comment box keeps its current background. A stored string
            // that Color.parseColor cannot read throws IllegalArgumentException and ends the bind.
            if (ViewUtils.isDarkModeEnable(mContext)) {
                val surfaceColorDark =
                    App.getInstance().sharedPrefs.getString("SURFACE_COLOR_DARK", null)
                if (surfaceColorDark != null) {
                    // Builds a filled shape in the stored surface color, with 4dp converted to
                    // pixels for this screen's density and a transparent color as the stroke
                    // argument.
                    val surfaceColorDarkShape = Utils.getDrawableWithStroke(
                        mContext,
                        Color.parseColor(surfaceColorDark),
                        Utils.convertDpToPx(mContext, 4f),
                        Color.TRANSPARENT,
                        null,
                        0
                    )
                    holder.addCommentContainer.findViewById<TextView>(R.id.txt_write_comment)
                        .background = surfaceColorDarkShape
                }
            } else {
                val surfaceColor = App.getInstance().sharedPrefs.getString("SURFACE_COLOR", null)
                if (surfaceColor != null) {
                    val surfaceColorShape = Utils.getDrawableWithStroke(
                        mContext,
                        Color.parseColor(surfaceColor),
                        Utils.convertDpToPx(mContext, 4f),
                        Color.TRANSPARENT,
                        null,
                        0
                    )
                    holder.addCommentContainer.findViewById<TextView>(R.id.txt_write_comment)
                        .background = surfaceColorShape
                }
            }
            // Shown by default before the ThoughtActivity check, so a row bound outside that
            // screen always gets the comment box back.
            holder.addCommentContainer.visibility = View.VISIBLE
            // Inside ThoughtActivity the draft is shown on its own, so the bottom margin is
            // removed and the comment box and more menu are hidden. The cast assumes the item view
            // sits in a RecyclerView. The params are assigned back and requestLayout is called so
            // the new margin is applied.
            if (mContext is ThoughtActivity) {
                val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
                lp.bottomMargin = 0

                holder.itemView.layoutParams = lp
                holder.itemView.requestLayout()
                holder.addCommentContainer.visibility = View.GONE
                holder.ivMore.visibility = View.GONE
            }
            // Accent is the default banner background. The announcement block below replaces it
            // with yellow, and in dark mode homework and announcements recolor it again through
            // DarkModeUtils.
            holder.homeWorkContainer.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.theme_color_accent
                )
            )
            // The three animation placeholders are hidden on every bind; nothing else in this file
            // shows them.
            holder.animDummy1.visibility = View.GONE
            holder.animDummy2.visibility = View.GONE
            holder.animDummy3.visibility = View.GONE
            holder.pollContainer.visibility = View.GONE
            holder.homeWorkContainer.visibility = View.GONE
            holder.likeCommentContainer.visibility = View.VISIBLE
            holder.txtProfile.text = draftPostEntity.realName
            // Glide loads the avatar asynchronously into ivProfile, from the request that
            // Utils.getGlideUrl builds out of the stored picture value.
            Glide.with(mContext).load(Utils.getGlideUrl(draftPostEntity.userPic, mContext))
                .into(holder.ivProfile)
            val txtUpdated: String
            // Picks the timestamp text. Equal created and updated values give the relative time of
            // creation. A larger updated value gives the updated label, a space and the relative
            // time of the update. A smaller one gives an empty string. Example: created 1000 and
            // updated 1000 show TimeAgo of 1000, while created 1000 and updated 2000 show the
            // label followed by TimeAgo of 2000. Unless the two values are equal, both must be
            // non-null for the !! on the next line.
            if (draftPostEntity.created == draftPostEntity.updated) {
                txtUpdated = "" + TimeAgo.fromPhpTime(draftPostEntity.created)
            } else {
                if (draftPostEntity.updated!! > draftPostEntity.created!!)
                    txtUpdated =
                        "" + mContext.getString(R.string.label_updated) + " " + TimeAgo.fromPhpTime(draftPostEntity.updated)
                else
                    txtUpdated = ""
            }
            // The in-string is joined directly to the classroom name with no added separator. All
            // span offsets below are therefore sums of these two lengths.
            val alertText = (mContext.getString(R.string.`in`) + draftPostEntity.classroom)
            val classroom = draftPostEntity.classroom
            // The separator is exactly three characters: space, bullet, space. It stays even when
            // txtUpdated is empty, and the +3 span ranges below rely on that length. Example: an
            // in-string "in " and classroom "Math" give "in Math • 5m ago", where 0–3 is the
            // prefix, 3–7 the classroom, 7–10 the separator and 10 onward the time.
            val bulletText = "$alertText \u2022 $txtUpdated"
            val spannableString = SpannableString(bulletText)
            // Each color span is added only when its preference key exists. With a key missing,
            // that part of the text keeps the TextView's own color. Span flags of 0 are used
            // throughout.
            if (ViewUtils.isDarkModeEnable(mContext)) {
                val titleTextColorDark =
                    App.getInstance().sharedPrefs.getString("TITLE_TEXT_COLOR_DARK", null)
                if (titleTextColorDark != null)
                    spannableString.setSpan(
                        ForegroundColorSpan(Color.parseColor(titleTextColorDark)),
                        0,
                        mContext.getString(R.string.`in`).length,
                        0
                    );
                val txtSecondaryTextColor =
                    App.getInstance().sharedPrefs.getString("SECONDARY_TEXT_COLOR_DARK", null)
                if (txtSecondaryTextColor != null) {
                    // Colors everything after the classroom name, separator and time together,
                    // with the secondary color.
                    spannableString.setSpan(
                        ForegroundColorSpan(Color.parseColor(txtSecondaryTextColor)),
                        mContext.getString(R.string.`in`).length + classroom.length,
                        bulletText.length,
                        0
                    );
                    // Adds a second span of the same secondary color over just the three separator
                    // characters, which lie inside the range of the previous span.
                    spannableString.setSpan(
                        ForegroundColorSpan(Color.parseColor(txtSecondaryTextColor)),
                        mContext.getString(R.string.`in`).length + classroom.length,
                        mContext.getString(R.string.`in`).length + classroom.length + 3,
                        0
                    );
                }
            } else {
                val titleTextColor =
                    App.getInstance().sharedPrefs.getString("TITLE_TEXT_COLOR", null)
                if (titleTextColor != null)
                    spannableString.setSpan(
                        ForegroundColorSpan(Color.parseColor(titleTextColor)),
                        0,
                        mContext.getString(R.string.`in`).length,
                        0
                    );
                val secondaryTextColor =
                    App.getInstance().sharedPrefs.getString("SECONDARY_TEXT_COLOR", null)
                if (secondaryTextColor != null) {
                    spannableString.setSpan(
                        ForegroundColorSpan(Color.parseColor(secondaryTextColor)),
                        mContext.getString(R.string.`in`).length + classroom.length,
                        bulletText.length,
                        0
                    );
                    spannableString.setSpan(
                        ForegroundColorSpan(Color.parseColor(secondaryTextColor)),
                        mContext.getString(R.string.`in`).length + classroom.length,
                        mContext.getString(R.string.`in`).length + classroom.length + 3,
                        0
                    );
                }
            }
            // Accent color and a medium sans-serif typeface mark the classroom name. Both are
            // applied in either mode with no preference lookup, so the name is always styled even
            // when the other spans are skipped.
            spannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        mContext,
                        R.color.theme_color_accent
                    )
                ),
                mContext.getString(R.string.`in`).length,
                mContext.getString(R.string.`in`).length + classroom.length,
                0
            );
            spannableString.setSpan(
                CustomTypefaceSpan(
                    "",
                    Typeface.create("sans-serif-medium", Typeface.NORMAL)
                ),
                mContext.getString(R.string.`in`).length,
                mContext.getString(R.string.`in`).length + classroom.length,
                0
            );
            // The time text is stored in its own view but hidden; the user sees it only inside the
            // classroom line built above.
            holder.txtUpdated.text = txtUpdated
            holder.txtUpdated.visibility = View.GONE
            holder.txtClassroom.text = spannableString
            // thought must be non-null here. Empty text hides the body, and non-empty text is
            // passed to the fromHtml call on the view and rendered as HTML.
            if (draftPostEntity.thought!!.isNotEmpty()) {
                holder.txtPost.visibility = View.VISIBLE
                holder.txtPost.fromHtml(draftPostEntity.thought)
            } else {
                holder.txtPost.visibility = View.GONE
            }
            // Both start hidden. Only the homework branch shows the due date, and only the thought
            // and question branches show the type icon.
            holder.dueDateContainer.visibility = View.GONE
            holder.ivThoughtType.visibility = View.GONE
            // pvtSiteInfo may be null. When present, its whitelistTerms map can replace a type's
            // default label under the keys "!Thought", "!Question" and "!Homework". For example, a
            // "!Question" entry is shown instead of R.string.question.
            val pvtSiteInfo = App.getInstance().pvtSiteInfo
            DarkModeUtils.setUpColor(mContext, holder.ivMore, DarkModeEnum.ICON_DEFAULT_COLOR, 1f)
            // Dispatches on the draft's type string. Types other than these four set no label
            // here, so txtThoughtType keeps its previous text unless the announcement block below
            // sets one.
            when (draftPostEntity.type) {
                "thought" -> {
                    val thought = mContext.getString(R.string.thought)
                    holder.ivThoughtType.setImageResource(R.drawable.ic_thought)
                    // A fixed green tint is applied first. DarkModeUtils.setUpColor runs after it,
                    // so any color that call applies takes precedence.
                    holder.ivThoughtType.setColorFilter(
                        ContextCompat.getColor(
                            mContext,
                            R.color.medium_jungle_green_54
                        ), android.graphics.PorterDuff.Mode.SRC_IN
                    );
                    holder.ivThoughtType.visibility = View.VISIBLE

                    DarkModeUtils.setUpColor(
                        mContext,
                        holder.ivThoughtType,
                        DarkModeEnum.ICON_DEFAULT_COLOR,
                        1f
                    )
                    var alertType = thought
                    if (pvtSiteInfo != null) {
                        if (pvtSiteInfo.whitelistTerms.containsKey("!Thought")) {
                            alertType = pvtSiteInfo.whitelistTerms["!Thought"]!!
                        }
                    }
                    holder.txtThoughtType.text = alertType
                }
                "question" -> {
                    holder.ivThoughtType.setImageResource(R.drawable.ic_question);
                    holder.ivThoughtType.setColorFilter(
                        ContextCompat.getColor(
                            mContext,
                            R.color.medium_jungle_green_54
                        ), android.graphics.PorterDuff.Mode.SRC_IN
                    );
                    DarkModeUtils.setUpColor(
                        mContext,
                        holder.ivThoughtType,
                        DarkModeEnum.ICON_DEFAULT_COLOR,
                        1f
                    )
                    holder.ivThoughtType.visibility = View.VISIBLE
                    // Only question drafts build a poll. Other types keep the poll container
                    // hidden by the reset near the top of setUpData.
                    setUpPollData(
                        mContext,
                        holder,
                        draftPostEntity,
                        actionListener,
                        pollUtilsActionClickListener
                    )

                    val thought = mContext.getString(R.string.question)
                    var alertType = thought
                    if (pvtSiteInfo != null) {
                        if (pvtSiteInfo.whitelistTerms.containsKey("!Question")) {
                            alertType = pvtSiteInfo.whitelistTerms["!Question"]!!
                        }
                    }
                    holder.txtThoughtType.text = alertType
                }
                "parent" -> {
                    // Parent posts get only a label. Their type icon stays hidden and no banner is
                    // shown.
                    holder.txtThoughtType.text = mContext.getString(R.string.parent)
                }
                "homework" -> {
                    // The homework banner is shown here. Unless the draft is also an announcement,
                    // its background stays the accent color set earlier in light mode.
                    holder.homeWorkContainer.visibility = View.VISIBLE
                    // Deadline is stored in seconds
                    val sdf = SimpleDateFormat("dd MMM yyyy,hh:mm a")
                    // DateFormat.format(Object) takes a Number as epoch milliseconds. The result
                    // uses the device's default locale and time zone, with a 12-hour clock, an
                    // AM/PM marker and no space after the comma.
                    val deadLine = sdf.format(draftPostEntity.deadline!! * 1000)
                    holder.txtDueDate.text = deadLine

                    DarkModeUtils.setUpColor(
                        mContext,
                        holder.txtDueDate,
                        DarkModeEnum.DEADLINE_TEXT_COLOR,
                        1f
                    )
                    val txtDueOn =
                        holder.dueDateContainer.findViewById<TextView>(R.id.txt_due_on)
                    DarkModeUtils.setUpColor(
                        mContext,
                        txtDueOn,
                        DarkModeEnum.DEADLINE_TEXT_COLOR,
                        1f
                    )

                    // The deadline box uses the same 4dp filled-shape approach as the comment box.
                    // A missing key leaves its background unchanged.
                    if (ViewUtils.isDarkModeEnable(mContext)) {
                        val deadlineBgColorDark = App.getInstance().sharedPrefs.getString(
                            "DEADLINE_BG_COLOR_DARK", null
                        )
                        if (deadlineBgColorDark != null) {
                            val deadlineShape = Utils.getDrawableWithStroke(
                                mContext,
                                Color.parseColor(deadlineBgColorDark),
                                Utils.convertDpToPx(
                                    mContext,
                                    4f
                                ),
                                Color.TRANSPARENT,
                                null,
                                0
                            )
                            holder.dueDateContainer.background =
                                deadlineShape
                        }
                    } else {
                        val deadlineBgColor =
                            App.getInstance().sharedPrefs.getString("DEADLINE_BG_COLOR", null)
                        if (deadlineBgColor != null) {
                            val deadlineShape = Utils.getDrawableWithStroke(
                                mContext,
                                Color.parseColor(deadlineBgColor),
                                Utils.convertDpToPx(mContext, 4f),
                                Color.TRANSPARENT,
                                null,
                                0
                            )
                            holder.dueDateContainer.background =
                                deadlineShape
                        }
                    }
                    // This is the only place the due-date container is shown, so only homework
                    // drafts display a deadline.
                    holder.dueDateContainer.visibility = View.VISIBLE
                    // Banner icon and label get the primary text color first. In dark mode the
                    // accent tint further down then overrides both.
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
                    var homework = mContext.getString(R.string.homework)
                    var alertType = homework
                    if (pvtSiteInfo != null) {
                        if (pvtSiteInfo.whitelistTerms.containsKey("!Homework")) {
                            alertType = pvtSiteInfo.whitelistTerms["!Homework"]!!
                        }
                    }

                    holder.txtThoughtType.text = alertType
                    holder.faThoughtType.setImageDrawable(
                        ContextCompat.getDrawable(
                            mContext,
                            R.drawable.ic_homework_black
                        )
                    )
                    // The homework icon is carried by the banner's faThoughtType, so the separate
                    // type icon is kept hidden.
                    holder.ivThoughtType.visibility = View.GONE
                    // In dark mode the banner icon and label are switched to the accent color. The
                    // single-argument setColorFilter uses SRC_ATOP. The banner background is
                    // replaced through DarkModeEnum.DEADLINE_BG_COLOR.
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
            // Runs after the type branch and wins over it for any type: the label, colors, icon
            // and banner background are all replaced. Only the exact value 1 counts as an
            // announcement, and any other value leaves the type styling in place.
            if (draftPostEntity.isAnnouncement == 1) {
                holder.homeWorkContainer.visibility = View.VISIBLE
                holder.txtThoughtType.text = mContext.getString(R.string.label_announcement)
                holder.txtThoughtType.setTextColor(ContextCompat.getColor(mContext, R.color.medium_jungle_green))
                holder.faThoughtType.setColorFilter(
                    ContextCompat.getColor(mContext, R.color.medium_jungle_green), PorterDuff.Mode.SRC_ATOP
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
                // In dark mode the yellow background and green tints set just above are replaced
                // by the announcement and surface colors from DarkModeUtils.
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
            // Order matters here. setUpColor runs last, so its recoloring of ivMore,
            // ivThoughtType, txtPost and the comment area is applied after every type-specific
            // color set above.
            setUpListener(mContext, holder, actionListener, draftPostEntity);
            holder.txtLockHideComment.visibility = View.GONE
            setUpAttachments(mContext, holder, draftPostEntity, attachmentModel)
            setUpColor(mContext, holder, draftPostEntity)
        }

        /**
         * Final color pass for the shared row widgets. It recolors some views that setUpData
         * already colored, and because it runs last its results are the ones kept.
         */
        private fun setUpColor(
            mContext: Context,
            holder: DraftPostAdapter.DraftViewHolder,
            draftPostEntity: DraftPostEntity
        ) {
            DarkModeUtils.setUpColor(
                mContext,
                holder.commentDivider,
                DarkModeEnum.BACKGROUND_BORDER,
                1f
            )
            DarkModeUtils.setUpColor(
                mContext,
                holder.txtProfile,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1f
            )
            DarkModeUtils.setUpColor(
                mContext,
                holder.txtUpdated, DarkModeEnum.SECONDARY_TEXT_COLOR,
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
                holder.txtPost, DarkModeEnum.TITLE_TEXT_COLOR,
                1f
            )
            // Comment-area background comes from the stored background color. With the key absent,
            // the container keeps whatever background it already had.
            if (ViewUtils.isDarkModeEnable(mContext)) {
                val backgroundColorDark = App.getInstance().sharedPrefs.getString(
                    "BACKGROUND_COLOR_DARK",
                    null
                )
                if (backgroundColorDark != null)
                    holder.addCommentContainer.setBackgroundColor(Color.parseColor(backgroundColorDark));
            } else {
                val backgroundColor =
                    App.getInstance().sharedPrefs.getString("BACKGROUND_COLOR", null)
                if (backgroundColor != null)
                    holder.addCommentContainer.setBackgroundColor(Color.parseColor(backgroundColor));
            }

            // The write-comment TextView is looked up by id inside the comment container on each
            // call, not stored on the holder.
            val txtWriteComment =
                holder.addCommentContainer.findViewById<TextView>(R.id.txt_write_comment)
            DarkModeUtils.setUpColor(
                mContext,
                txtWriteComment,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1f
            )
            // The like/comment circle is found through cardLayout, not addCommentContainer, and
            // takes the secondary text color.
            val ivLikeCommentCircle =
                holder.cardLayout.findViewById<View>(R.id.iv_like_comment_circle)
            DarkModeUtils.setUpColor(
                mContext,
                ivLikeCommentCircle, DarkModeEnum.SECONDARY_TEXT_COLOR,
                1f
            )
        }

        /**
         * Parses the draft's attachment and context JSON strings with the shared Jackson mapper.
         * It builds a PostState from the attachment counts and hands everything to
         * AttachmentContainer, which renders into llAttachmentContainer. mContext must be an
         * Activity because of the cast, and nid must be non-null.
         */
        private fun setUpAttachments(
            mContext: Context,
            holder: DraftPostAdapter.DraftViewHolder,
            draftPostEntity: DraftPostEntity,
            attachmentModel: AttachmentModel?
        ) {
            val attachmentsNode = App.objectMapper.readTree(draftPostEntity.attachment)
            val contextNode = App.objectMapper.readTree(draftPostEntity.context)
            // The draft's id is what is passed as type, both to PostState and to the container.
            val type = draftPostEntity.id
            val postState = createPostStateObject(type, attachmentsNode)
            val attachmentContainer = AttachmentContainer(
                postState,
                holder.llAttachmentContainer,
                Contract.ThoughtContainerType.THOUGHT,
                mContext,
                attachmentsNode,
                contextNode,
                Contract.ThoughtContainerType.THOUGHT,
                null,
                type,
                draftPostEntity.nid!!.toInt(),
                mContext as Activity,
                null,
                attachmentModel
            )
            attachmentContainer.renderAttachmentViews()
            // Link previews reuse the same parsed attachments node, so links are read from the
            // same JSON as the other attachments.
            setUpLinkPreviews(mContext, holder, attachmentsNode)
        }

        /**
         * Turns each element of the "links" array into a LinkPreviewModel and shows them in
         * previewRecyclerView. A new adapter is set even when the list is empty, so a recycled row
         * never keeps the previous draft's previews.
         */
        private fun setUpLinkPreviews(
            mContext: Context,
            holder: DraftPostAdapter.DraftViewHolder,
            attachmentsNode: JsonNode
        ) {
            // Nested scrolling is off so the preview list scrolls with the outer list instead of
            // on its own.
            holder.previewRecyclerView.isNestedScrollingEnabled = false
            val linkPreviewModelList: MutableList<LinkPreviewModel> = ArrayList()
            // Previews are built only when "links" exists and has at least one element; otherwise
            // the list stays empty.
            if (attachmentsNode.has("links") && attachmentsNode["links"].iterator()
                    .hasNext()
            ) {
                val links = attachmentsNode["links"]
                for (linkNode in links) {
                    val linkPreviewModel = LinkPreviewModel()
                    // Title fallback: a non-empty title is used as is, and an empty or absent
                    // title falls back to href. With neither present the title is left unset.
                    // Example: a title of "" with an href of "x" gives the title "x".
                    if (linkNode.has("title")) {
                        val title = linkNode["title"].asText()!!
                        if (title.isEmpty()) {
                            if (linkNode.has("href")) linkPreviewModel.title = linkNode["href"].asText()
                        } else {
                            linkPreviewModel.title = linkNode["title"].asText()
                        }
                    } else {
                        if (linkNode.has("href")) linkPreviewModel.title = linkNode["href"].asText()
                    }
                    if (linkNode.has("href")) linkPreviewModel.website = linkNode["href"].asText()
                    if (linkNode.has("description")) linkPreviewModel.substitle =
                        linkNode["description"].asText()
                    if (linkNode.has("thumbnail")) linkPreviewModel.image =
                        linkNode["thumbnail"].asText()
                    // The saml flag is read with Jackson's asBoolean and is set only when the key
                    // exists.
                    if (linkNode.has("saml")) linkPreviewModel.isSamlLink = linkNode["saml"].asBoolean()
                    linkPreviewModelList.add(linkPreviewModel)
                }
            }
            val previewAdapter = LinkPreviewAdapter(
                mContext,
                linkPreviewModelList,
                Contract.ThoughtContainerType.THOUGHT
            )
            holder.previewRecyclerView.adapter = previewAdapter
            holder.previewRecyclerView.layoutManager = LinearLayoutManager(mContext)
        }

        /**
         * Counts the entries in the audios, videos and files arrays, with 0 for any key that is
         * absent. Example: two audios and one file give PostState(type, 2, 0, 1).
         */
        private fun createPostStateObject(type: Int, attachmentsNode: JsonNode): PostState {
            val audioSize = if (attachmentsNode.has("audios")) attachmentsNode["audios"].size() else 0
            val videosSize = if (attachmentsNode.has("videos")) attachmentsNode["videos"].size() else 0
            val filesSize = if (attachmentsNode.has("files")) attachmentsNode["files"].size() else 0
            return PostState(type, audioSize, videosSize, filesSize)
        }


        /**
         * Builds the poll for question drafts. It parses the attachment JSON on its own,
         * separately from setUpAttachments. The poll is shown only when poll.choices has at least
         * one element. Whenever the poll is shown, rlSubmitPoll is visible and btnSubmit is
         * hidden.
         */
        private fun setUpPollData(
            mContext: Context,
            holder: DraftPostAdapter.DraftViewHolder,
            draftPostEntity: DraftPostEntity,
            actionListener: DraftPostAdapter.ActionListener,
            pollUtilsActionClickListener: PollFeedAdapter.PollUtilsActionClickListener?
        ) {
            val submitNowShape = Utils.getDrawableWithStroke(
                mContext,
                ContextCompat.getColor(mContext, R.color.theme_color_accent),
                Utils.convertDpToPx(mContext, 4f),
                Color.TRANSPARENT,
                null,
                0
            )
            // The rounded accent background is set on the submit button even when no poll ends up
            // being shown.
            holder.btnSubmit.background = submitNowShape
            holder.rlSubmitPoll.visibility = View.GONE
            val attachmentsNode = App.objectMapper.readTree(draftPostEntity.attachment)
            // The null check covers readTree returning no tree. A missing "poll" key leaves the
            // poll container hidden.
            if (attachmentsNode != null && attachmentsNode.has("poll")) {
                if (attachmentsNode["poll"].has("choices") && attachmentsNode["poll"]["choices"].iterator()
                        .hasNext()
                ) {
                    holder.pollContainer.visibility = View.VISIBLE
                    holder.rlSubmitPoll.visibility = View.VISIBLE
                    holder.btnSubmit.visibility = View.GONE
                    // asInt(0) gives 0 when total_votes cannot be read as a number. Every choice
                    // shares this one total.
                    val totalVotesCount =
                        if (attachmentsNode["poll"].has("total_votes")) attachmentsNode["poll"]["total_votes"].asInt(
                            0
                        ) else 0
                    // A poll_type of 1 selects MULTIPLE. Any other value, or no poll_type at all,
                    // keeps SINGLE.
                    var pollType = Contract.PollType.SINGLE
                    if (attachmentsNode.has("poll") && attachmentsNode["poll"].has("poll_type")) {
                        val typeId = attachmentsNode["poll"]["poll_type"].asInt()
                        if (typeId == 1) pollType = Contract.PollType.MULTIPLE
                    }
                    val choicesNode = attachmentsNode["poll"]["choices"]
                    val pollModels: MutableList<PollModel> = ArrayList()
                    // A non-empty message is shown as is, and an empty one is replaced by the
                    // default text for the poll type. When the key is absent, txtPollTypeDesc is
                    // not set and keeps its previous text.
                    if (attachmentsNode["poll"].has("message")) {
                        var msg = attachmentsNode["poll"]["message"].asText()
                        if (msg.isEmpty()) {
                            msg = if (pollType === Contract.PollType.SINGLE) {
                                mContext.getString(R.string.label_single_choice_poll_msg)
                            } else {
                                mContext.getString(R.string.label_multiple_poll_msg)
                            }
                        }
                        holder.txtPollTypeDesc.text = msg
                    }
                    // One PollModel per choice. Example: total_votes 12 and num_votes 3 give count
                    // 3.0 and totalCount 12.0. Each choice must contain choice_id and title,
                    // because those two are read without a has check.
                    for (choiceNode in choicesNode) {
                        val pollModel = PollModel()
                        pollModel.totalCount = totalVotesCount.toDouble()
                        if (attachmentsNode["poll"].has("allowed_to_vote")) {
                            // A poll is disabled for voting unless allowed_to_vote is exactly 1.
                            // With the key absent, isDisabled keeps PollModel's default.
                            pollModel.isDisabled = attachmentsNode["poll"]["allowed_to_vote"].asInt() != 1
                            if (pollModel.isDisabled) {
                                holder.btnSubmit.visibility = View.GONE
                            }
                        }
                        if (attachmentsNode["poll"].has("message")) {
                            // Takes the raw message, not the fallback text chosen above, so an
                            // empty message stays empty here.
                            pollModel.pollAlreadyVotedMsg = attachmentsNode["poll"]["message"].asText()
                        }
                        if (choiceNode.has("num_votes")) {
                            pollModel.count = choiceNode["num_votes"].asDouble()
                        }
                        if (choiceNode.has("current_user_vote")) {
                            pollModel.currentUserChoiceId = choiceNode["current_user_vote"].asInt()
                            // A current_user_vote of 1 marks the choice as already selected.
                            if (pollModel.currentUserChoiceId == 1) pollModel.isSelected = true
                        }
                        pollModel.choiceId = choiceNode["choice_id"].asInt()
                        pollModel.setPoll(choiceNode["title"].asText())
                        pollModels.add(pollModel)
                    }
                    // The click listener may be null and is passed on unchanged. Nested scrolling
                    // is turned off, as for the preview list.
                    val pollFeedAdapter = PollFeedAdapter(
                        mContext,
                        pollModels,
                        pollType,
                        pollUtilsActionClickListener
                    )
                    holder.pollRecyclerView.layoutManager = LinearLayoutManager(mContext)
                    holder.pollRecyclerView.adapter = pollFeedAdapter
                    holder.pollRecyclerView.isNestedScrollingEnabled = false
                }
            }
        }

        /**
         * Shows the edit, delete and post-now actions with their icons and labels. Each listener
         * captures this bind's draft, and setOnClickListener replaces any earlier listener, so a
         * recycled row always acts on the draft it currently shows. The delete action passes only
         * the draft's id.
         */
        private fun setUpListener(
            context: Context,
            holder: DraftPostAdapter.DraftViewHolder,
            actionListener: DraftPostAdapter.ActionListener,
            draftPostEntity: DraftPostEntity
        ) {
            holder.ivEdit.setImageResource(R.drawable.ic_edit_profile_24px)
            holder.txtEdit.text = context.getString(R.string.edit_label)
            holder.ivDelete.setImageResource(R.drawable.ic_delete_white_24)
            holder.txtDelete.text = context.getString(R.string.text_delete)
            holder.ivPostNow.setImageResource(R.drawable.ic_material_reply)
            holder.txtPostNow.text = context.getString(R.string.post_now)
            holder.editPostContainer.visibility = View.VISIBLE
            holder.deleteContainer.visibility = View.VISIBLE
            holder.postNowContainer.visibility = View.VISIBLE
            holder.editPostContainer.setOnClickListener { actionListener.onEditPostListener(draftPostEntity) }
            holder.itemView.setOnClickListener { actionListener.onItemClickListener(draftPostEntity) }
            holder.deleteContainer.setOnClickListener { actionListener.onDeletePostListener(draftPostEntity.id) }
            holder.postNowContainer.setOnClickListener { actionListener.onPostNowListener(draftPostEntity) }
            // Icons and labels of all three actions share the default icon color.
            DarkModeUtils.setUpColor(context, holder.ivEdit, DarkModeEnum.ICON_DEFAULT_COLOR, 1f)
            DarkModeUtils.setUpColor(context, holder.txtEdit, DarkModeEnum.ICON_DEFAULT_COLOR, 1f)
            DarkModeUtils.setUpColor(context, holder.ivDelete, DarkModeEnum.ICON_DEFAULT_COLOR, 1f)
            DarkModeUtils.setUpColor(context, holder.txtDelete, DarkModeEnum.ICON_DEFAULT_COLOR, 1f)
            DarkModeUtils.setUpColor(context, holder.ivPostNow, DarkModeEnum.ICON_DEFAULT_COLOR, 1f)
            DarkModeUtils.setUpColor(context, holder.txtPostNow, DarkModeEnum.ICON_DEFAULT_COLOR, 1f)
        }

        /**
         * Shows a yes/no dialog with the given message, styled by AlertDialogStyle. Yes calls
         * onDeletePostListener with thoughtId. No has a null listener, so the dialog just closes
         * and nothing is deleted. The context must be one a dialog can be shown from.
         */
        fun showDeletePostDialog(
            context: Context,
            thoughtId: Int,
            msg: String,
            actionListener: DraftPostAdapter.ActionListener
        ) {
            val builder = AlertDialog.Builder(context, R.style.AlertDialogStyle)
            builder.setMessage(msg)
            builder.setPositiveButton(context.getString(R.string.alert_dialog_yes)) { _, _ -> actionListener.onDeletePostListener(thoughtId) }
            builder.setNegativeButton(context.getString(R.string.alert_dialog_no), null)
            val alertDialog = builder.create()
            alertDialog.show()
        }
    }
}
