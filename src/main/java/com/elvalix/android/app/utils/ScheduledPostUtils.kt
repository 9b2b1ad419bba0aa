/*
 * Binds one scheduled post from a ScheduledPostEntity into a ScheduledViewHolder and wires its
 * edit, delete, post-now and item clicks to an ActionListener. setUpData is the entry point. It
 * resets the reusable views and paints theme colors read from shared preferences as hex strings,
 * choosing dark or light keys through ViewUtils.isDarkModeEnable. It then builds the header and
 * body text, branches on the post type and applies announcement styling. Last, it calls the
 * private helpers for listeners, attachments and shared colors, in that order. The attachment JSON
 * is parsed once for attachments and link previews, and once more for polls when the type is
 * question. showDeletePostDialog is a separate entry point that asks for confirmation before
 * reporting a delete.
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
import com.elvalix.android.app.adapter.LinkPreviewAdapter
import com.elvalix.android.app.adapter.PollFeedAdapter
import com.elvalix.android.app.adapter.PollFeedAdapter.PollUtilsActionClickListener
import com.elvalix.android.app.adapter.ScheduledPostAdapter.ActionListener
import com.elvalix.android.app.adapter.ScheduledPostAdapter.ScheduledViewHolder
import com.elvalix.android.app.architecture.entity.ScheduledPostEntity
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.json.model.PostState
import com.elvalix.android.app.models.AttachmentModel
import com.elvalix.android.app.models.LinkPreviewModel
import com.elvalix.android.app.models.PollModel
import com.elvalix.android.app.ui.attachments.AttachmentContainer
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * Holds no state. All work goes through companion functions that take the context, holder and
 * entity on each call, so the same holder can be rebound for another entity at any time.
 */
class ScheduledPostUtils {
    companion object {
        /**
         * Fills every part of the holder for one entity. Because RecyclerView reuses holders,
         * optional sections are first set to a default visibility and turned back on only by the
         * branch that needs them. Later steps overwrite earlier ones on the same views, so the
         * order of the type switch, the announcement block and setUpColor decides the final look.
         * pollUtilsActionClickListener is used only for question posts, and attachmentModel is
         * only handed on to AttachmentContainer.
         */
        fun setUpData(
            mContext: Context,
            holder: ScheduledViewHolder,
            scheduledPostEntity: ScheduledPostEntity,
            actionListener: ActionListener,
            pollUtilsActionClickListener: PollUtilsActionClickListener?,
            attachmentModel: AttachmentModel?
        ) {
            // INVISIBLE rather than GONE keeps the hidden divider's space, so switching theme does
            // not shift the card's layout.
            if (ViewUtils.isDarkModeEnable(mContext)) {
                holder.dividerDark.visibility = View.VISIBLE
                holder.divider.visibility = View.INVISIBLE
            } else {
                holder.divider.visibility = View.VISIBLE
                holder.dividerDark.visibility = View.INVISIBLE
            }

            DarkModeUtils.setUpColor(
                mContext,
                holder.cardLayout,
                DarkModeEnum.SURFACE_COLOR,
                1.0f
            )

            // Resets any rotation a previous binding left on this reused icon view.
            holder.faThoughtType.setRotation(0.toFloat())
            DarkModeUtils.setUpColor(
                mContext,
                holder.faThoughtType,
                DarkModeEnum.PRIMARY_TEXT_COLOR,
                1.0f
            )

            // The colors below all follow one pattern. A hex string such as "#FFFFFF" is read from
            // preferences under the dark or light key and, only if one is stored, parsed with
            // Color.parseColor. When the key is absent, the view keeps whatever background it
            // already had; a stored string that is not a valid color makes parseColor throw
            // IllegalArgumentException.
            if (ViewUtils.isDarkModeEnable(mContext)) {
                val surfaceColorDark: String? =
                    App.instance.sharedPrefs.getString("SURFACE_COLOR_DARK", null)
                surfaceColorDark?.let {
                    // Builds a rounded background with a 4 dp radius in the dark surface color for
                    // the write-comment box; the remaining arguments go straight to
                    // Utils.getDrawableWithStroke.
                    val surfaceColorDarkDrawable = Utils.getDrawableWithStroke(
                        mContext, Color.parseColor(it), Utils.convertDpToPx(mContext, 4f), 0, null,
                        0
                    )
                    val txtWriteComment: TextView =
                        holder.addCommentContainer.findViewById(R.id.txt_write_comment)
                    txtWriteComment.background = surfaceColorDarkDrawable
                }
            } else {
                val surfaceColor: String? =
                    App.instance.sharedPrefs.getString("SURFACE_COLOR", null)
                surfaceColor?.let {
                    val shape = Utils.getDrawableWithStroke(
                        mContext,
                        Color.parseColor(it),
                        Utils.convertDpToPx(mContext, 4f),
                        0,
                        null,
                        0
                    )
                    val txtWriteComment: TextView =
                        holder.addCommentContainer.findViewById(R.id.txt_write_comment)
                    txtWriteComment.background = shape
                }
            }

            // The comment box is shown by default and hidden again just below when the list is
            // hosted in ThoughtActivity.
            holder.addCommentContainer.visibility = View.VISIBLE
            // Inside ThoughtActivity the card drops its bottom margin and hides the comment box
            // and overflow icon. The cast requires the item view to have RecyclerView layout
            // params, and requestLayout makes the changed margin take effect.
            if (mContext is ThoughtActivity) {
                val params =
                    holder.itemView.layoutParams as RecyclerView.LayoutParams
                params.bottomMargin = 0
                holder.itemView.layoutParams = params
                holder.itemView.requestLayout()
                holder.addCommentContainer.visibility = View.GONE
                holder.ivMore.visibility = View.GONE
            }
            if (scheduledPostEntity.publishTime != null) {
                holder.scheduleDateContainer.visibility = View.VISIBLE
                // publishTime holds seconds and is multiplied by 1000 because Date takes
                // milliseconds, so 1700000000 becomes 1700000000000. The pattern gives day, short
                // month and year, then 12-hour time with AM or PM, using the device's default
                // locale and time zone.
                val simpleDateFormat = SimpleDateFormat("dd MMM yyyy,hh:mm a")
                holder.txtScheduleDate.text =
                    simpleDateFormat.format(Date(scheduledPostEntity.publishTime!! * 1000))
                // Background uses the secondary text color at 54% alpha
                if (ViewUtils.isDarkModeEnable(mContext)) {
                    val secondaryTextColorDark: String? =
                        App.instance.sharedPrefs.getString(
                            "SECONDARY_TEXT_COLOR_DARK",
                            null
                        )
                    // The leading '#' is dropped and "8A" is put in front to form an ARGB string,
                    // so a stored "#757575" becomes "#8A757575".
                    secondaryTextColorDark?.let {
                        holder.scheduleDateContainer.background = Utils.roundedRectangleByDp(
                            mContext,
                            Color.parseColor("#8A" + it.substring(1)), Utils.convertDpToPx(mContext, 2)
                        )
                    }
                } else {
                    val secondaryTextColor: String? =
                        App.instance.sharedPrefs.getString(
                            "SECONDARY_TEXT_COLOR",
                            null
                        )
                    secondaryTextColor?.let {
                        holder.scheduleDateContainer.background = Utils.roundedRectangleByDp(
                            mContext, Color.parseColor("#8A" + it.substring(1)),
                            Utils.convertDpToPx(mContext, 2)
                        )
                    }
                }
                // The date and its label are drawn in the title color on top of the
                // semi-transparent banner background set above.
                DarkModeUtils.setUpColor(
                    mContext, holder.txtScheduleDate,
                    DarkModeEnum.TITLE_TEXT_COLOR,
                    1.0f
                )

                DarkModeUtils.setUpColor(
                    mContext, holder.txtScheduleOn,
                    DarkModeEnum.TITLE_TEXT_COLOR,
                    1.0f
                )
            }
            // Accent fill is the default for the type banner; the announcement block further down
            // replaces it.
            holder
                .homeWorkContainer
                .setBackgroundColor(ContextCompat.getColor(mContext, R.color.theme_color_accent))
            // Resets the sections only some post types use, so nothing from a previously bound
            // post stays visible; the type switch re-enables what it needs.
            holder.animDummy1.visibility = View.GONE
            holder.animDummy2.visibility = View.GONE
            holder.animDummy3.visibility = View.GONE
            holder.pollContainer.visibility = View.GONE
            holder.homeWorkContainer.visibility = View.GONE
            holder.likeCommentContainer.visibility = View.VISIBLE
            holder.txtProfile.text = scheduledPostEntity.realName
            // Glide loads the profile picture asynchronously from the URL built by
            // Utils.getGlideUrl.
            Glide.with(mContext).load(Utils.getGlideUrl(scheduledPostEntity.userPic, mContext))
                .into(holder.ivProfile)
            // Chooses the relative time text. Equal created and updated times show the age of
            // creation, and a later update shows the localized updated label plus the age of the
            // update. An updated time earlier than created leaves the text empty. For created 100
            // and updated 160, the text is the updated label, a space, and TimeAgo of 160.
            var strUpdated = ""
            val tCreated = scheduledPostEntity.created
            val tUpdated = scheduledPostEntity.updated
            if (tCreated == tUpdated) {
                strUpdated = "" + TimeAgo.fromPhpTime(tCreated)
            } else if (tUpdated > tCreated) {
                strUpdated =
                    mContext.getString(R.string.label_updated) + " " + TimeAgo.fromPhpTime(
                        tUpdated
                    )
            }
            // In class time
            var inClassroomTxt =
                mContext.getString(R.string.`in`) + scheduledPostEntity.classroom
            // The header reads as the localized "in" string, the classroom name, a three-character
            // separator of space, bullet and space, and then strUpdated. With an "in" string of
            // length L and a classroom of length C, the spans below color 0..L as title, L..L+C as
            // accent with medium weight, and L+C to the end as secondary.
            val classroom = scheduledPostEntity.classroom
            inClassroomTxt += " \u2022 "
            inClassroomTxt += strUpdated

            // In class room
            val classRoomStr = SpannableString(inClassroomTxt)
            // Worked example: if the "in" string is "in " (L = 3) and the classroom is "Math" (C =
            // 4), the title color covers 0..3, the classroom 3..7, the separator 7..10, and the
            // time text runs from 10 to the end. Each span uses flag 0 on this fixed string.
            if (ViewUtils.isDarkModeEnable(mContext)) {
                val titleTextColorDark: String? =
                    App.instance.sharedPrefs.getString(
                        "TITLE_TEXT_COLOR_DARK",
                        null
                    )
                titleTextColorDark?.let {
                    classRoomStr.setSpan(
                        ForegroundColorSpan(Color.parseColor(it)), 0,
                        mContext.getString(R.string.`in`).length,
                        0
                    )
                }
                val secondaryTextColorDark: String? =
                    App.instance.sharedPrefs.getString(
                        "SECONDARY_TEXT_COLOR_DARK",
                        null
                    )

                // The first span colors everything after the classroom name. The second covers
                // just the three separator characters in the same color.
                secondaryTextColorDark?.let {
                    classRoomStr.setSpan(
                        ForegroundColorSpan(
                            Color.parseColor(
                                it
                            )
                        ), mContext.getString(R.string.`in`).length + classroom.length,
                        inClassroomTxt.length, 0
                    )
                    classRoomStr.setSpan(
                        ForegroundColorSpan(
                            Color.parseColor(
                                it
                            )
                        ), mContext.getString(R.string.`in`).length + classroom.length,
                        mContext.getString(R.string.`in`).length + classroom.length + 3,
                        0
                    )
                }
            } else {
                val titleTextColor: String? =
                    App.instance.sharedPrefs.getString("TITLE_TEXT_COLOR", null)
                titleTextColor?.let {
                    classRoomStr.setSpan(
                        ForegroundColorSpan(Color.parseColor(it)), 0,
                        mContext.getString(R.string.`in`).length,
                        0
                    )
                }
                val secondaryTextColor: String? =
                    App.instance.sharedPrefs.getString(
                        "SECONDARY_TEXT_COLOR",
                        null
                    )
                secondaryTextColor?.let {
                    classRoomStr.setSpan(
                        ForegroundColorSpan(
                            Color.parseColor(
                                it
                            )
                        ), mContext.getString(R.string.`in`).length + classroom.length,
                        inClassroomTxt.length, 0
                    )
                    classRoomStr.setSpan(
                        ForegroundColorSpan(
                            Color.parseColor(
                                it
                            )
                        ), mContext.getString(R.string.`in`).length + classroom.length,
                        mContext.getString(R.string.`in`).length + classroom.length + 3,
                        0
                    )
                }
            }
            // These two spans are set outside the dark-mode check and need no stored preference,
            // so the classroom name gets the accent color and the medium sans-serif face in both
            // themes.
            classRoomStr.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.theme_color_accent)),
                mContext.getString(R.string.`in`).length,
                mContext.getString(R.string.`in`).length + classroom.length, 0
            )
            classRoomStr.setSpan(
                CustomTypefaceSpan("", Typeface.create("sans-serif-medium", Typeface.NORMAL)),
                mContext.getString(R.string.`in`).length,
                mContext.getString(R.string.`in`).length + classroom.length, 0
            )

            // The relative time already appears inside txtClassroom, so txtUpdated receives the
            // text but stays hidden.
            holder.txtUpdated.text = strUpdated
            holder.txtUpdated.visibility = View.GONE
            holder.txtClassroom.text = classRoomStr

            // Set up post description
            val description = scheduledPostEntity.thought
            // Body text is shown only when non-empty and goes through the holder view's fromHtml
            // call; an empty body hides the view.
            if (description.isNotEmpty()) {
                holder.txtPost.visibility = View.VISIBLE
                holder.txtPost.fromHtml(scheduledPostEntity.thought)
            } else {
                holder.txtPost.visibility = View.GONE
            }
            // Due date and type icon start hidden. The homework branch shows the due date, and the
            // thought and question branches show the icon.
            holder.dueDateContainer.visibility = View.GONE
            holder.ivThoughtType.visibility = View.GONE
            // pvtSiteInfo may be null. When it is present, its whitelistTerms map can replace the
            // default type label under the "!Thought", "!Question" and "!Homework" keys.
            val pvtSiteInfo = App.instance.pvtSiteInfo

            DarkModeUtils.setUpColor(
                mContext,
                holder.ivMore,
                DarkModeEnum.ICON_DEFAULT_COLOR,
                1.0f
            )
            // Set up thought type icon
            var thoughtType =
                mContext.getString(R.string.thought)
            // Selects styling by type string, starting from the localized thought label. A null or
            // unknown type skips all branches, so txtThoughtType keeps its earlier text, and the
            // "parent" branch only sets the label.
            if (scheduledPostEntity.type != null) {
                when (scheduledPostEntity.type) {
                    "thought" -> {
                        holder.ivThoughtType.setImageResource(R.drawable.ic_thought)
                        holder.ivThoughtType.setColorFilter(
                            ContextCompat.getColor(
                                mContext,
                                R.color.medium_jungle_green_54
                            ), PorterDuff.Mode.SRC_IN
                        )
                        holder.ivThoughtType.visibility = View.VISIBLE
                        DarkModeUtils.setUpColor(
                            mContext,
                            holder.ivThoughtType,
                            DarkModeEnum.ICON_DEFAULT_COLOR,
                            1.0f
                        )
                        // containsKey is checked first, so the default label stays when the site
                        // defines no override; a map holding "!Thought" to "Reflection" would show
                        // Reflection.
                        if (pvtSiteInfo != null) {
                            val thought = "!Thought"
                            if (pvtSiteInfo.whitelistTerms.containsKey(thought)) {
                                thoughtType = pvtSiteInfo.whitelistTerms.get(thought)!!
                            }
                        }
                        holder.txtThoughtType.text = thoughtType
                    }
                    "question" -> {
                        holder.ivThoughtType.setImageResource(R.drawable.ic_question)
                        holder.ivThoughtType.setColorFilter(
                            ContextCompat.getColor(
                                mContext,
                                R.color.medium_jungle_green_54
                            ), PorterDuff.Mode.SRC_IN
                        )

                        DarkModeUtils.setUpColor(
                            mContext, holder.ivThoughtType,
                            DarkModeEnum.ICON_DEFAULT_COLOR,
                            1.0f
                        )

                        holder.ivThoughtType.visibility = View.VISIBLE

                        // Only question posts build poll options. setUpPollData parses the
                        // attachment JSON again and may show the poll container that setUpData hid
                        // earlier.
                        setUpPollData(
                            mContext,
                            holder,
                            scheduledPostEntity,
                            actionListener,
                            pollUtilsActionClickListener
                        )

                        thoughtType = mContext.getString(R.string.question)
                        if (pvtSiteInfo != null) {
                            val thought = "!Question"
                            if (pvtSiteInfo.whitelistTerms.containsKey(thought)) {
                                thoughtType = pvtSiteInfo.whitelistTerms.get(thought)!!
                            }
                        }
                        holder.txtThoughtType.text = thoughtType
                    }
                    "parent" -> {
                        thoughtType = mContext.getString(R.string.parent)
                        holder.txtThoughtType.text = thoughtType
                    }
                    "homework" -> {
                        // Homework posts show the banner and a due date. deadline holds seconds
                        // and is multiplied by 1000L to get milliseconds, and
                        // SimpleDateFormat.format accepts the resulting Long as a Number of
                        // milliseconds.
                        holder.homeWorkContainer.visibility = View.VISIBLE
                        // This local txtUpdated is the due-on label inside the due-date container,
                        // not holder.txtUpdated.
                        val txtUpdated = holder.dueDateContainer.findViewById<TextView>(R.id.txt_due_on)
                        val sdf = SimpleDateFormat("dd MMM yyyy,hh:mm a")
                        holder.txtDueDate.text =
                            sdf.format(scheduledPostEntity.deadline * 1000L)
                        DarkModeUtils.setUpColor(
                            mContext,
                            holder.txtDueDate,
                            DarkModeEnum.DEADLINE_TEXT_COLOR,
                            1.0f
                        )
                        DarkModeUtils.setUpColor(
                            mContext,
                            txtUpdated,
                            DarkModeEnum.DEADLINE_TEXT_COLOR,
                            1.0f
                        )
                        // The due-date background follows the same stored-color pattern as the
                        // comment box, using the DEADLINE_BG keys.
                        if (ViewUtils.isDarkModeEnable(mContext)) {
                            val deadlineBgColorDark: String? = App.instance.sharedPrefs.getString(
                                "DEADLINE_BG_COLOR_DARK",
                                null
                            )
                            deadlineBgColorDark?.let {
                                val d = Utils.getDrawableWithStroke(
                                    mContext,
                                    Color.parseColor(it),
                                    Utils.convertDpToPx(mContext, 4f),
                                    0,
                                    null,
                                    0
                                )
                                holder.dueDateContainer.background = d
                            }
                        } else {
                            val deadlineBgColor: String? =
                                App.instance.sharedPrefs.getString(
                                    "DEADLINE_BG_COLOR",
                                    null
                                )
                            deadlineBgColor?.let {
                                val d = Utils.getDrawableWithStroke(
                                    mContext, Color.parseColor(it),
                                    Utils.convertDpToPx(mContext, 4f), 0, null, 0
                                )
                                holder
                                    .dueDateContainer
                                    .background = d
                            }
                        }
                        holder.dueDateContainer.visibility = View.VISIBLE

                        DarkModeUtils.setUpColor(
                            mContext,
                            holder.faThoughtType,
                            DarkModeEnum.PRIMARY_TEXT_COLOR,
                            1.0f
                        )

                        DarkModeUtils.setUpColor(
                            mContext,
                            holder.txtThoughtType,
                            DarkModeEnum.PRIMARY_TEXT_COLOR,
                            1.0f
                        )
                        // Label resolution matches the thought branch: the localized homework
                        // string unless the site overrides it.
                        thoughtType = mContext.getString(R.string.homework)
                        if (pvtSiteInfo != null) {
                            val homework = "!Homework"
                            if (pvtSiteInfo.whitelistTerms.containsKey(homework)) {
                                thoughtType = pvtSiteInfo.whitelistTerms.get(homework)!!
                            }
                        }
                        holder.txtThoughtType.text = thoughtType
                        holder.faThoughtType.setImageDrawable(
                            ContextCompat.getDrawable(
                                mContext, R.drawable.ic_homework_black
                            )
                        )
                        // The homework icon is drawn in faThoughtType inside the banner, so the
                        // separate type icon is hidden.
                        holder.ivThoughtType.visibility = View.GONE
                        // In dark mode the icon and label are set to the accent color after
                        // DarkModeUtils has styled them, and the banner background is themed
                        // instead of keeping the accent fill set earlier.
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
                                1.0f
                            )
                        }
                    }
                }
            }
            // Runs after the type switch, so an announcement overrides the banner label, icon,
            // colors and background of any type, including homework. isAnnouncement is nullable,
            // and only the value 1 counts.
            if (scheduledPostEntity.isAnnouncement != null && scheduledPostEntity.isAnnouncement == 1) {
                holder.homeWorkContainer.visibility = View.VISIBLE
                holder.txtThoughtType.text =
                    mContext.getString(R.string.label_announcement)
                holder.txtThoughtType.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.medium_jungle_green
                    )
                )
                // SRC_ATOP draws the color only where the icon has opaque pixels, so the icon
                // keeps its shape.
                holder.faThoughtType.setColorFilter(
                    ContextCompat.getColor(mContext, R.color.medium_jungle_green),
                    PorterDuff.Mode.SRC_ATOP
                )
                holder.homeWorkContainer.setBackgroundColor(
                    ContextCompat.getColor(mContext, R.color.teamie_yellow)
                )
                holder.faThoughtType.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.ic_announcement
                    )
                )
                // Dark mode replaces the yellow fill and green tints with themed colors; light
                // mode keeps them.
                if (ViewUtils.isDarkModeEnable(mContext)) {
                    DarkModeUtils.setUpColor(
                        mContext,
                        holder.faThoughtType,
                        DarkModeEnum.ANNOUNCEMENT_COLOR,
                        1.0f
                    )
                    DarkModeUtils.setUpColor(
                        mContext,
                        holder.txtThoughtType,
                        DarkModeEnum.ANNOUNCEMENT_COLOR,
                        1.0f
                    )
                    DarkModeUtils.setUpColor(
                        mContext, holder.homeWorkContainer,
                        DarkModeEnum.SURFACE_COLOR,
                        1.0f
                    )
                }
            }

            // Set up click listener
            setUpListener(mContext, holder, actionListener, scheduledPostEntity)

            // Handle comment lock
            holder.txtLockHideComment.visibility = View.GONE

            // Set up Attachments in thought
            setUpAttachments(mContext, holder, scheduledPostEntity, attachmentModel)

            // Called last, so its theme colors win over anything set above for the same views,
            // such as ivMore and ivThoughtType.
            setUpColor(mContext, holder, scheduledPostEntity)

        }

        /**
         * Applies theme colors to the views every post type shares. It recolors ivThoughtType
         * after the type switch has tinted it, and sets the comment container background from the
         * BACKGROUND_COLOR keys. The two findViewById lookups assume txt_write_comment and
         * iv_like_comment_circle exist inside their containers.
         */
        private fun setUpColor(
            mContext: Context,
            holder: ScheduledViewHolder,
            scheduledPostEntity: ScheduledPostEntity
        ) {
            DarkModeUtils.setUpColor(
                mContext, holder.commentDivider,
                DarkModeEnum.BACKGROUND_BORDER,
                1.0f
            )

            DarkModeUtils.setUpColor(
                mContext, holder.txtProfile,
                DarkModeEnum.TITLE_TEXT_COLOR, 1.0f
            )
            DarkModeUtils.setUpColor(
                mContext,
                holder.txtUpdated,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1.0f
            )
            DarkModeUtils.setUpColor(
                mContext,
                holder.ivMore,
                DarkModeEnum.ICON_DEFAULT_COLOR,
                1.0f
            )
            DarkModeUtils.setUpColor(
                mContext,
                holder.ivThoughtType,
                DarkModeEnum.ICON_DEFAULT_COLOR,
                1.0f
            )
            DarkModeUtils.setUpColor(
                mContext,
                holder.txtPost,
                DarkModeEnum.TITLE_TEXT_COLOR,
                1.0f
            )
            if (ViewUtils.isDarkModeEnable(mContext)) {
                val backgroundColorDark: String? =
                    App.instance.sharedPrefs.getString(
                        "BACKGROUND_COLOR_DARK",
                        null
                    )
                backgroundColorDark?.let {
                    holder.addCommentContainer.setBackgroundColor(Color.parseColor(it))
                }
            } else {
                val backgroundColor: String? =
                    App.instance.sharedPrefs.getString("BACKGROUND_COLOR", null)
                backgroundColor?.let {
                    holder.addCommentContainer.setBackgroundColor(Color.parseColor(it))
                }
            }

            val txtWriteComment: TextView =
                holder.addCommentContainer.findViewById(R.id.txt_write_comment)
            DarkModeUtils.setUpColor(
                mContext, txtWriteComment,
                DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f
            )
            val ivLikeCommentCircle: View =
                holder.cardLayout.findViewById(R.id.iv_like_comment_circle)
            DarkModeUtils.setUpColor(
                mContext,
                ivLikeCommentCircle,
                DarkModeEnum.SECONDARY_TEXT_COLOR,
                1.0f
            )

        }

        /**
         * Parses the attachment and context JSON strings, counts media into a PostState and lets
         * AttachmentContainer render into llAttachmentContainer. It then builds link previews from
         * the same attachment tree. The context must be an Activity because it is cast for
         * AttachmentContainer; any other Context throws ClassCastException.
         */
        private fun setUpAttachments(
            mContext: Context,
            holder: ScheduledViewHolder,
            scheduledPostEntity: ScheduledPostEntity,
            attachmentModel: AttachmentModel?
        ) {
            // Both stored JSON strings are parsed again on every bind; the trees are not cached on
            // the entity.
            val attachmentNode = App.objectMapper.readTree(scheduledPostEntity.attachment)
            val contextNode = App.objectMapper.readTree(scheduledPostEntity.context)
            val tId = scheduledPostEntity.id
            val state = createPostStateObject(tId, attachmentNode)
            AttachmentContainer(
                state, holder.llAttachmentContainer,
                Contract.ThoughtContainerType.THOUGHT,
                mContext, attachmentNode, contextNode,
                Contract.ThoughtContainerType.THOUGHT,
                null,
                tId,
                scheduledPostEntity.nid, mContext as Activity, null, attachmentModel
            ).renderAttachmentViews()
            setUpLinkPreviews(mContext, holder, attachmentNode)
        }

        /**
         * Turns each entry of the "links" array into a LinkPreviewModel and shows them in a
         * vertical list. The adapter is replaced even when there are no links, so a reused holder
         * shows an empty list rather than an earlier post's previews. Nested scrolling is turned
         * off so the inner list does not scroll on its own inside the outer list.
         */
        private fun setUpLinkPreviews(
            mContext: Context,
            holder: ScheduledViewHolder,
            attachmentNode: JsonNode
        ) {
            holder.previewRecyclerView.isNestedScrollingEnabled = false
            var linkPreviewModels: MutableList<LinkPreviewModel> = ArrayList()
            // Adding Links
            if (attachmentNode.has("links") &&
                attachmentNode["links"].iterator().hasNext()
            ) {
                val links = attachmentNode["links"]

                // Add links in list
                for (i in links) {
                    val previewModel = LinkPreviewModel()
                    // Title falls back to href. An entry with an empty title and href H gets title
                    // H, and one with a non-empty title keeps it. An entry with neither field
                    // leaves the title unset.
                    if (i.has("title")) {
                        val title = i["title"].asText()
                        if (title.length != 0) {
                            val iTitle = i["title"].asText()
                            previewModel.title = iTitle
                        } else if (i.has("href")) {
                            val title1 = i["href"].asText()
                            previewModel.title = title1
                        }
                    } else if (i.has("href")) {
                        val href = i["href"].asText()
                        previewModel.title = href
                    }


                    if (i.has("href")) {
                        val iWebsite = i["href"].asText()
                        previewModel.website = iWebsite
                    }

                    if (i.has("description")) {
                        val iSubtitle = i["description"].asText()
                        previewModel.substitle = iSubtitle
                    }

                    if (i.has("thumbnail")) {
                        val iImage = i["thumbnail"].asText()
                        previewModel.image = iImage
                    }

                    // asBoolean follows Jackson's coercion rules, so a non-boolean saml value is
                    // converted rather than rejected.
                    if (i.has("saml")) {
                        val iSamlLink = i["saml"].asBoolean()
                        previewModel.isSamlLink = iSamlLink
                    }
                    // Every entry is added, even one with no href, so the list size always equals
                    // the number of link entries.
                    linkPreviewModels.add(previewModel)
                }
            }
            // Init Previews adapter
            val linkPreviewAdapter = LinkPreviewAdapter(
                mContext, linkPreviewModels,
                Contract.ThoughtContainerType.THOUGHT
            )
            holder.previewRecyclerView.adapter = linkPreviewAdapter
            holder.previewRecyclerView.layoutManager = LinearLayoutManager(mContext)
        }

        /**
         * Counts the audios, videos and files arrays, using 0 for any missing key. For {"audios":
         * [a, b], "files": [f]} it returns PostState(id, 2, 0, 1).
         */
        private fun createPostStateObject(_tId: Int, attachmentNode: JsonNode): PostState {
            val audioCount = if (attachmentNode.has("audios")) attachmentNode["audios"].size() else 0
            val videoCount = if (attachmentNode.has("videos")) attachmentNode["videos"].size() else 0
            val fileCount = if (attachmentNode.has("files")) attachmentNode["files"].size() else 0
            return PostState(
                _tId,
                audioCount,
                videoCount,
                fileCount
            )
        }

        /**
         * Builds the poll for a question post. The submit button gets an accent rounded background
         * but always ends hidden. The poll container and submit row are shown only when
         * poll.choices is non-empty; otherwise they stay as set before, with the container gone
         * from setUpData and the row gone from the line below.
         */
        private fun setUpPollData(
            mContext: Context,
            holder: ScheduledViewHolder,
            scheduledPostEntity: ScheduledPostEntity,
            actionListener: ActionListener,
            pollUtilsActionClickListener: PollUtilsActionClickListener?
        ) {
            val shape = Utils.getDrawableWithStroke(
                mContext, ContextCompat.getColor(mContext, R.color.theme_color_accent),
                Utils.convertDpToPx(mContext, 4f), 0, null, 0
            )
            holder.btnSubmit.background = shape
            holder.rlSubmitPoll.visibility = View.GONE
            val attachmentNode = App.objectMapper.readTree(scheduledPostEntity.attachment)

            // Create Poll options
            if (attachmentNode != null && attachmentNode.has("poll") &&
                attachmentNode["poll"].has("choices") &&
                attachmentNode["poll"]["choices"].iterator().hasNext()
            ) {
                holder.pollContainer.visibility = View.VISIBLE
                holder.rlSubmitPoll.visibility = View.VISIBLE
                holder.btnSubmit.visibility = View.GONE
                // total_votes is 0 when absent or not numeric, and every choice receives it as a
                // double.
                val totalVotes =
                    if (attachmentNode["poll"].has("total_votes")) attachmentNode["poll"]["total_votes"]
                        .asInt(0) else 0
                // Only a poll_type of exactly 1 selects MULTIPLE; any other value or a missing key
                // stays SINGLE.
                var pollType = Contract.PollType.SINGLE
                if (attachmentNode.has("poll") && attachmentNode["poll"].has("poll_type") && attachmentNode["poll"]["poll_type"]
                        .asInt() == 1
                ) {
                    pollType = Contract.PollType.MULTIPLE
                }
                val choices = attachmentNode["poll"]["choices"]
                // An empty message is replaced by the localized single-choice or multiple-choice
                // hint that matches pollType. When the key is absent, txtPollTypeDesc keeps its
                // earlier text.
                if (attachmentNode["poll"].has("message")) {
                    var message = attachmentNode["poll"]["message"].asText()
                    if (message.length == 0) {
                        message = if (pollType == Contract.PollType.SINGLE)
                            mContext.getString(R.string.label_single_choice_poll_msg)
                        else
                            mContext.getString(R.string.label_multiple_poll_msg)
                    }
                    holder.txtPollTypeDesc.text = message
                }
                val pollModels: MutableList<PollModel> = ArrayList()
                // Each choice gets the poll-wide total, disabled flag and message, plus its own
                // vote count, vote flag, id and title. allowed_to_vote other than 1 disables the
                // choice. current_user_vote equal to 1 marks it selected, and the raw value is
                // kept in currentUserChoiceId.
                for (i in choices) {
                    val pollModel = PollModel()
                    pollModel.totalCount = totalVotes.toDouble()
                    if (attachmentNode["poll"].has("allowed_to_vote")) {
                        pollModel.isDisabled =
                            attachmentNode["poll"]["allowed_to_vote"].asInt() != 1
                        if (pollModel.isDisabled) holder.btnSubmit.visibility = View.GONE
                    }
                    if (attachmentNode["poll"].has("message")) {
                        pollModel.pollAlreadyVotedMsg = attachmentNode["poll"]["message"].asText()
                    }
                    if (i.has("num_votes")) {
                        pollModel.count = i["num_votes"].asDouble()
                    }
                    // Users choice.
                    if (i.has("current_user_vote")) {
                        pollModel.currentUserChoiceId = i["current_user_vote"].asInt()
                        if (pollModel.currentUserChoiceId == 1) pollModel.isSelected = true
                    }
                    // choice_id and title are read without a has check, so each choice must carry
                    // both fields.
                    pollModel.choiceId = i["choice_id"].asInt()
                    pollModel.poll = i["title"].asText()
                    pollModels.add(pollModel)
                }
                // pollUtilsActionClickListener may be null and is passed as is to PollFeedAdapter,
                // which receives all choices in JSON order.
                val pollFeedAdapter = PollFeedAdapter(
                    mContext, pollModels, pollType,
                    pollUtilsActionClickListener
                )
                holder.pollRecyclerView.layoutManager = LinearLayoutManager(mContext)
                holder.pollRecyclerView.adapter = pollFeedAdapter
                holder.pollRecyclerView.isNestedScrollingEnabled = false
            }
        }

        /**
         * Sets icons and labels for the edit, delete and post-now actions, hooks each one to its
         * ActionListener callback, and themes them. Each lambda captures this call's entity, so
         * rebinding replaces the listeners with ones for the new post. The delete action passes
         * only the id and calls onDeletePostListener directly, without the confirmation that
         * showDeletePostDialog offers.
         */
        private fun setUpListener(
            context: Context,
            holder: ScheduledViewHolder,
            actionListener: ActionListener,
            scheduledPostEntity: ScheduledPostEntity
        ) {

            holder.ivEdit.setImageResource(R.drawable.ic_edit_profile_24px)
            holder.txtEdit.text = context.getString(R.string.edit_label)

            holder.ivDelete.setImageResource(R.drawable.ic_delete_white_24)
            holder.txtDelete.text = context.getString(R.string.text_delete)

            holder.ivPostNow.setImageResource(R.drawable.ic_material_reply)
            holder.txtPostNow.text = context.getString(R.string.post_now)


            holder.editPostContainer.setOnClickListener {
                actionListener.onEditPostListener(
                    scheduledPostEntity
                )
            }

            // A tap anywhere on the card that no inner container handles reports the whole entity
            // through onItemClickListener.
            holder.itemView.setOnClickListener {
                actionListener.onItemClickListener(
                    scheduledPostEntity
                )
            }

            holder.deleteContainer.setOnClickListener {
                val id = scheduledPostEntity.id
                actionListener.onDeletePostListener(id)
            }
            holder.postNowContainer.setOnClickListener {
                actionListener.onPostNowListener(
                    scheduledPostEntity
                )
            }
            DarkModeUtils.setUpColor(
                context,
                holder.ivEdit,
                DarkModeEnum.ICON_DEFAULT_COLOR,
                1.0f
            )
            DarkModeUtils.setUpColor(
                context,
                holder.txtEdit,
                DarkModeEnum.ICON_DEFAULT_COLOR,
                1.0f
            )

            DarkModeUtils.setUpColor(
                context,
                holder.ivDelete,
                DarkModeEnum.ICON_DEFAULT_COLOR,
                1.0f
            )
            DarkModeUtils.setUpColor(
                context,
                holder.txtDelete,
                DarkModeEnum.ICON_DEFAULT_COLOR,
                1.0f
            )

            DarkModeUtils.setUpColor(
                context,
                holder.ivPostNow,
                DarkModeEnum.ICON_DEFAULT_COLOR,
                1.0f
            )

            DarkModeUtils.setUpColor(
                context,
                holder.txtPostNow,
                DarkModeEnum.ICON_DEFAULT_COLOR,
                1.0f
            )

            // The post-now action is made visible on every bind.
            holder.postNowContainer.visibility = View.VISIBLE

        }

        /**
         * Shows a yes/no dialog with the given message. Only the positive button calls
         * onDeletePostListener with thoughtId; the negative button has no listener and just closes
         * the dialog.
         */
        fun showDeletePostDialog(
            context: Context,
            thoughtId: Int,
            msg: String,
            actionListener: ActionListener
        ) {
            // The builder is themed with AlertDialogStyle through its theme constructor, so both
            // buttons use that style.
            val b = AlertDialog.Builder(context, R.style.AlertDialogStyle)
            b.setMessage(msg)
            b.setPositiveButton(context.getString(R.string.alert_dialog_yes)) { _, _ ->
                actionListener.onDeletePostListener(
                    thoughtId
                )
            }
            b.setNegativeButton(context.getString(R.string.alert_dialog_no), null)
            b.create().show()
        }

    }

}
