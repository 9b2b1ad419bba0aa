/*
 * Renders a list of Mentions as rows that show an entity icon, a label and a progress-status icon,
 * and on a tap shows a tooltip explaining that status. onBindViewHolder resets the recycled row,
 * picks the icon by entityType and the status icon by status, attaches the click handler and ends
 * with setUpColor for theme colours. Lesson rows also get their linked assessments as nested rows:
 * loadLinkedAssessment inflates the same layout for each one, wraps it in a MaterialViewHolder and
 * fills it through loadLinkedAssessmentData, which repeats the icon, status, warning and tooltip
 * logic. The shared mClassroomProgressStatus, set through setClassroomProgressStatus, decides
 * whether completed items with a weighted score below the minimum get a warning icon.
 */
package com.elvalix.android.app.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenchtose.tooltip.Tooltip
import com.fenchtose.tooltip.TooltipAnimation
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.enums.ClassroomProgressEnum
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.Mentions
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.TimeAgo
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

/**
 * mContext must be an Activity, because both click handlers cast it to Activity to attach the
 * tooltip to the content view. Any other Context makes a tap that has a message throw
 * ClassCastException.
 */
class MaterialProgressAdapter(
    val mContext: Context,
    val mList: List<Mentions>
) :
    RecyclerView.Adapter<MaterialProgressAdapter.MaterialViewHolder>() {
    /**
     * Holds the classroom-wide status as a ClassroomProgressEnum id. The default -1 is compared
     * against those ids, so until setClassroomProgressStatus is called no completed row shows the
     * weighted-score warning. Click handlers read this field when the tap happens, so a later
     * change already affects the tooltips of bound rows. The warning icon changes only when a row
     * is bound again.
     */
    var mClassroomProgressStatus: Int = -1

    /**
     * Inflating with the RecyclerView as parent and attachToRoot false lets the row root keep its
     * XML layout params, while RecyclerView does the attaching itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaterialViewHolder {
        return MaterialViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.mention_popup_item, parent, false)
        )
    }

    /**
     * Only stores the value. Rows already on screen keep their warning icon state until the
     * adapter binds them again, for example after notifyDataSetChanged.
     */
    fun setClassroomProgressStatus(mClassroomProgressStatus: Int) {
        this.mClassroomProgressStatus = mClassroomProgressStatus
    }

    override fun onBindViewHolder(holder: MaterialViewHolder, position: Int) {
        // The item is looked up by holder.adapterPosition, not by the position argument, and the
        // last-row checks below use the same value.
        val mentions = mList[holder.adapterPosition]
        // Resets every view that the branches below may change, because a recycled holder still
        // carries the visibility and background of the row it showed before.
        holder.progressContainer.visibility = View.VISIBLE
        holder.assessmentContainer.visibility = View.GONE
        holder.lessonPageContainer.visibility = View.GONE
        holder.linkedAssessmentContainer.visibility = View.GONE
        holder.materialView.visibility = View.VISIBLE
        holder.ivCompletedWarning.visibility = View.GONE
        holder.assessmentContainer.background = null
        // Only the last row hides materialView. With 3 items, only position 2 does.
        if (mList.size - 1 == holder.adapterPosition) {
            holder.materialView.visibility = View.GONE
        }

        // The last row gets 16 dp padding on all four sides, and every other row gets none at the
        // bottom. The space between rows therefore comes only from each row's top padding, and
        // only the end of the list has bottom space.
        val convertDpToPx = Utils.convertDpToPx(mContext, 16)
        if (holder.adapterPosition == mList.size - 1) {
            holder.itemView.setPadding(
                convertDpToPx, convertDpToPx, convertDpToPx, convertDpToPx
            )

        } else {
            holder.itemView.setPadding(
                convertDpToPx, convertDpToPx, convertDpToPx, 0
            )

        }

        // Lessons show their cover image, with default_lesson_cover while it loads, and they are
        // the only type whose linked assessments are expanded. The four assessment-like types show
        // a fixed icon in assessmentContainer instead.
        if (mentions.entityType == "lesson") {
            holder.ivProfile.visibility = View.VISIBLE
            Glide.with(mContext)
                .load(Utils.getGlideUrl(mentions.image, mContext))
                .placeholder(R.drawable.default_lesson_cover)
                .into(holder.ivProfile)

            loadLinkedAssessment(holder, mentions)
        } else if (mentions.entityType == "assignment") {
            holder.ivAssessment.visibility = View.VISIBLE
            holder.assessmentContainer.visibility = View.VISIBLE
            holder.ivAssessment.setImageResource(R.drawable.ic_quiz_online)
        } else if (mentions.entityType == "assignment_clone") {
            holder.ivAssessment.visibility = View.VISIBLE
            holder.assessmentContainer.visibility = View.VISIBLE
            holder.ivAssessment.setImageResource(R.drawable.ic_assessment_grey_24px)
        } else if (mentions.entityType == "discussion") {
            holder.ivAssessment.visibility = View.VISIBLE
            holder.assessmentContainer.visibility = View.VISIBLE
            holder.ivAssessment.setImageResource(R.drawable.ic_graded_post)
        } else if (mentions.entityType == "offline") {
            holder.ivAssessment.visibility = View.VISIBLE
            holder.assessmentContainer.visibility = View.VISIBLE
            holder.ivAssessment.setImageResource(R.drawable.ic_quiz_offline)
        }

        // Forces the assessment icon to 24 x 24 dp whatever the layout declares. requestLayout
        // makes the new size apply to a view that may already be laid out.
        holder.ivAssessment.layoutParams.height =
            Utils.convertDpToPx(mContext, 24)
        holder.ivAssessment.layoutParams.width =
            Utils.convertDpToPx(mContext, 24)
        holder.ivAssessment.requestLayout()

        // Each ClassroomProgressEnum id picks the status icon. Only IN_PROGRESS also shows
        // txtProgress, and NOT_STARTED hides the whole progress container. A status that matches
        // none of the six keeps progressContainer visible from the reset above.
        val status = mentions.status
        if (status == ClassroomProgressEnum.COMPLETED.id) {
            holder.txtProgress.visibility = View.GONE
            holder.progressContainer.visibility = View.VISIBLE
            holder.ivProgressStatus.visibility = View.VISIBLE
            holder.ivProgressStatus.background =
                ContextCompat.getDrawable(mContext, R.drawable.ic_done)

        } else if (status == ClassroomProgressEnum.IN_PROGRESS.id) {
            holder.ivProgressStatus.visibility = View.VISIBLE
            holder.ivProgressStatus.background =
                ContextCompat.getDrawable(mContext, R.drawable.ic_progress)

            holder.txtProgress.visibility = View.VISIBLE
            holder.progressContainer.visibility = View.VISIBLE
        } else if (status == ClassroomProgressEnum.NOT_COMPLETED_SUCCESSFULLY.id) {
            holder.ivProgressStatus.visibility = View.VISIBLE
            holder.ivProgressStatus.background =
                ContextCompat.getDrawable(mContext, R.drawable.ic_alert_orange_bg)

            holder.txtProgress.visibility = View.GONE
            holder.progressContainer.visibility = View.VISIBLE

        } else if (status == ClassroomProgressEnum.NOT_STARTED.id) {
            holder.ivProgressStatus.visibility = View.GONE
            holder.ivProgressStatus.background = null

            holder.txtProgress.visibility = View.GONE
            holder.progressContainer.visibility = View.GONE
        } else if (status == ClassroomProgressEnum.INCOMPLETE.id) {
            holder.ivProgressStatus.visibility = View.VISIBLE
            holder.ivProgressStatus.background =
                ContextCompat.getDrawable(mContext, R.drawable.ic_red_cross_24px)

            holder.txtProgress.visibility = View.GONE
            holder.progressContainer.visibility = View.VISIBLE
        } else if (status == ClassroomProgressEnum.COMPLETED_LATE.id) {
            holder.ivProgressStatus.visibility = View.VISIBLE
            holder.ivProgressStatus.background =
                ContextCompat.getDrawable(mContext, R.drawable.ic_purple_tick_24px)

            holder.txtProgress.visibility = View.GONE
            holder.progressContainer.visibility = View.VISIBLE
        }

        // Shows the warning for a non-lesson item that is itself COMPLETED while the classroom is
        // NOT_COMPLETED_SUCCESSFULLY, when its score is below minScore and a weightage is present
        // and not "0". Example: minScore 60, score 45 and weightage "20" show it; the same scores
        // with weightage "0" or null do not. A null score or minScore skips the check before the
        // !! operators are reached.
        if (mentions.status == ClassroomProgressEnum.COMPLETED.id && mClassroomProgressStatus == ClassroomProgressEnum.NOT_COMPLETED_SUCCESSFULLY.id && mentions.entityType != "lesson" && mentions.minScore != null && mentions.score != null) {
            if (mentions.minScore!! > mentions.score!! && mentions.weightage != null && mentions.weightage != "0") {
                holder.ivCompletedWarning.visibility = View.VISIBLE
            }
        }
        // setUpColor, which runs at the end of binding, passes txtProfile to DarkModeUtils again
        // with TITLE_TEXT_COLOR.
        holder.txtProfile.text = mentions.label
        holder.txtProfile.setTextColor(ContextCompat.getColor(mContext, R.color.black_54_alpha))


        // The whole row is tappable. The handler works out the anchor and message from mentions at
        // tap time and shows nothing when no message applies. Examples with no tooltip are an
        // IN_PROGRESS item, or a COMPLETED item outside the weighted-warning case.
        holder.itemView.setOnClickListener { view ->
            // The tooltip points at the warning icon when a weighted score is below the minimum
            val progressContainer =
                if (mentions.status == ClassroomProgressEnum.NOT_COMPLETED_SUCCESSFULLY.id) holder.progressContainer else if (mentions.status == ClassroomProgressEnum.INCOMPLETE.id || mentions.status == ClassroomProgressEnum.COMPLETED_LATE.id) holder.progressContainer else if (mentions.status == ClassroomProgressEnum.COMPLETED.id && mClassroomProgressStatus == ClassroomProgressEnum.NOT_COMPLETED_SUCCESSFULLY.id && mentions.entityType != "lesson" && mentions.minScore != null && mentions.score != null) {
                    // Every other branch anchors on progressContainer. That container is hidden
                    // for NOT_STARTED rows, but those rows never reach the tooltip because their
                    // message stays empty.
                    if (mentions.minScore!! > mentions.score!! && mentions.weightage != null && mentions.weightage != "0") holder.ivCompletedWarning else
                        holder.progressContainer
                } else holder.progressContainer

            // The message is chosen by status. For NOT_COMPLETED_SUCCESSFULLY it shows the
            // required score, so minScore 60 gives "Required Score 60".
            var mMessageStr = ""
            if (mentions.status == ClassroomProgressEnum.NOT_COMPLETED_SUCCESSFULLY.id) {
                mMessageStr = "Required Score " + mentions.minScore
            } else if (((mentions.status == ClassroomProgressEnum.INCOMPLETE.id) || (mentions.status == ClassroomProgressEnum.COMPLETED_LATE.id))) {
                // A deadline of null or 0 counts as absent, and discussions never get a deadline
                // message. Lessons read "Available Till" and the other three types read
                // "Deadline".
                if (mentions.deadline != null && mentions.deadline != 0L) {
                    if (mentions.entityType == "lesson" || mentions.entityType == "assignment_clone" || mentions.entityType == "assignment" || mentions.entityType == "offline") {
                        // Top-level rows format the deadline with fromPhpCompleteTimeDateFormat,
                        // while nested rows use TimeAgo.fromPhpCompleteDateWithTime.
                        val timeStr = TimeAgo.fromPhpCompleteTimeDateFormat(mentions.deadline!!)
                        mMessageStr =
                            if (mentions.entityType == "lesson") "Available Till: $timeStr" else "Deadline: $timeStr"
                    }
                }
            } else if (mentions.status == ClassroomProgressEnum.COMPLETED.id && mClassroomProgressStatus == ClassroomProgressEnum.NOT_COMPLETED_SUCCESSFULLY.id && mentions.entityType != "lesson" && mentions.minScore != null && mentions.score != null) {
                // Uses the same condition as the warning icon, so the long message appears exactly
                // when that icon is shown and serves as the anchor.
                if (mentions.minScore!! > mentions.score!! && mentions.weightage != null && mentions.weightage != "0") {
                    // The type word in the message comes from the site's whitelistTerms map, under
                    // the key "!Assignment_clone", "!Assignment" or, for any other type that
                    // reaches here, "!Offline". With no site info or no entry the word is empty,
                    // and the text reads "in this weighted .".
                    val pvtSiteInfo = App.getInstance().pvtSiteInfo
                    var text = ""
                    if (mentions.entityType == "assignment_clone") {
                        if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms["!Assignment_clone"] != null) {
                            text = pvtSiteInfo.whitelistTerms["!Assignment_clone"]!!
                        }
                    } else if (mentions.entityType == "assignment") {
                        if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms["!Assignment"] != null) {
                            text = pvtSiteInfo.whitelistTerms["!Assignment"]!!
                        }
                    } else {
                        if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms["!Offline"] != null) {
                            text = pvtSiteInfo.whitelistTerms["!Offline"]!!
                        }
                    }
                    mMessageStr =
                        "You have achieved a lower percentage than\nrequired for the minimum final score\nin this weighted $text.\nRequired Score " + mentions.minScore
                }
            }

            // Each tap inflates a fresh tooltip view with no parent. Its button text is replaced
            // by the got_it string, and both text views get the surface colour from DarkModeUtils.
            if (mMessageStr.isNotEmpty()) {
                val toolTipViewMore =
                    LayoutInflater.from(mContext)
                        .inflate(R.layout.offline_tool_tip_view_more, null)
                val mMessage = toolTipViewMore.findViewById<TextView>(R.id.tvToolTip)
                mMessage.text = mMessageStr
                val mNextBtn = toolTipViewMore.findViewById<TextView>(R.id.tvNext)
                mNextBtn.text = mContext.resources.getString(R.string.got_it)
                DarkModeUtils.setUpColor(
                    mContext,
                    mMessage,
                    DarkModeEnum.SURFACE_COLOR,
                    1.0f
                )
                DarkModeUtils.setUpColor(
                    mContext,
                    mNextBtn,
                    DarkModeEnum.SURFACE_COLOR,
                    1.0f
                )
                // Attaches the tooltip to the activity's android.R.id.content view, with
                // autoAdjust on and a tip coloured theme_color_accent. The numeric arguments are
                // passed to the Tooltip library as given.
                val builder = Tooltip.Builder(mContext)
                    .anchor(progressContainer, 1)
                    .content(toolTipViewMore)
                    .animate(TooltipAnimation(4, 400))
                    .autoAdjust(true)
                    .withPadding(Utils.convertDpToPx(mContext, 10))
                    .withTip(
                        Tooltip.Tip(
                            30,
                            30,
                            ContextCompat.getColor(mContext, R.color.theme_color_accent)
                        )
                    )
                    .into((mContext as Activity).findViewById(android.R.id.content))

                // show returns the tooltip instance, and the button in its own content dismisses
                // it. Each tap builds and shows its own tooltip.
                val toolTip = builder.show()
                mNextBtn.setOnClickListener {
                    toolTip.dismiss(true)
                }
            }
        }
        // Runs last so that its theme colours and icon tints are applied over the values set
        // above.
        setUpColor(holder, mentions)

    }

    /**
     * Rebuilds the nested rows from scratch on every bind. It hides and empties the container
     * first, so a recycled lesson row never keeps children from an earlier item. The container
     * stays hidden when the list is null or empty.
     */
    private fun loadLinkedAssessment(
        holder: MaterialViewHolder,
        mentions: Mentions
    ) {
        holder.linkedAssessmentContainer.visibility = View.GONE
        holder.linkedAssessmentContainer.removeAllViews()
        if (mentions.linkedAssessments != null && mentions.linkedAssessments!!.isNotEmpty()) {
            val linkedAssessments = mentions.linkedAssessments!!
            // When the row's parent is a LinearLayout, materialView's margins all become 0, since
            // convertDpToPx of 0 dp is 0. Under any other parent the margins are left unchanged.
            if (holder.materialView.layoutParams is LinearLayout.LayoutParams) {
                val convertDpToPx = Utils.convertDpToPx(mContext, 0)
                val layoutParams = holder.materialView.layoutParams as LinearLayout.LayoutParams
                layoutParams.setMargins(0, convertDpToPx, 0, 0)
            }
            holder.linkedAssessmentContainer.visibility = View.VISIBLE
            // Adds one nested row per linked assessment, in list order. Each is inflated from the
            // same layout with no parent, so the XML root's layout params are not applied before
            // addView. Each is wrapped in a MaterialViewHolder only to reuse its view lookups.
            // RecyclerView never sees these holders, so they are filled by
            // loadLinkedAssessmentData rather than onBindViewHolder, whose adapterPosition lookup
            // needs an adapter-bound holder.
            for (linkedAssessment in linkedAssessments) {
                val linkedAssessmentItem =
                    LayoutInflater.from(mContext).inflate(R.layout.mention_popup_item, null)
                val linkedAssessmentHolder = MaterialViewHolder(linkedAssessmentItem)
                loadLinkedAssessmentData(linkedAssessmentHolder, linkedAssessment)
                holder.linkedAssessmentContainer.addView(linkedAssessmentHolder.itemView)
            }
        }
    }

    /**
     * Fills a nested row with the same rules as onBindViewHolder, but without position-based
     * padding, materialView handling or linked assessments, so nesting stops at one level. Its own
     * icon chain covers assignment, assignment_clone and discussion. Offline and lesson icons come
     * only from setUpColor at the end.
     */
    private fun loadLinkedAssessmentData(
        holder: MaterialViewHolder,
        mentions: Mentions
    ) {
        // Resets only the warning icon and the assessment container, because each nested row is a
        // freshly inflated view rather than a recycled one.
        holder.ivCompletedWarning.visibility = View.GONE
        holder.assessmentContainer.visibility = View.GONE
        holder.assessmentContainer.background = null
        if (mentions.entityType == "assignment") {
            holder.ivAssessment.visibility = View.VISIBLE
            holder.assessmentContainer.visibility = View.VISIBLE
            holder.ivAssessment.setImageResource(R.drawable.ic_quiz_online)
        } else if (mentions.entityType == "assignment_clone") {
            holder.ivAssessment.visibility = View.VISIBLE
            holder.assessmentContainer.visibility = View.VISIBLE
            holder.ivAssessment.setImageResource(R.drawable.ic_assessment_grey_24px)
        } else if (mentions.entityType == "discussion") {
            holder.ivAssessment.visibility = View.VISIBLE
            holder.assessmentContainer.visibility = View.VISIBLE
            holder.ivAssessment.setImageResource(R.drawable.ic_graded_post)
        }

        holder.ivAssessment.layoutParams.height =
            Utils.convertDpToPx(mContext, 24)
        holder.ivAssessment.layoutParams.width =
            Utils.convertDpToPx(mContext, 24)
        holder.ivAssessment.requestLayout()

        holder.txtProfile.text = mentions.label

        // Uses the same status-to-icon mapping as a top-level row, including hiding the progress
        // container for NOT_STARTED.
        val status = mentions.status
        if (status == ClassroomProgressEnum.COMPLETED.id) {
            holder.txtProgress.visibility = View.GONE
            holder.progressContainer.visibility = View.VISIBLE
            holder.ivProgressStatus.visibility = View.VISIBLE
            holder.ivProgressStatus.background =
                ContextCompat.getDrawable(mContext, R.drawable.ic_done)

        } else if (status == ClassroomProgressEnum.IN_PROGRESS.id) {
            holder.ivProgressStatus.visibility = View.VISIBLE
            holder.ivProgressStatus.background =
                ContextCompat.getDrawable(mContext, R.drawable.ic_progress)

            holder.txtProgress.visibility = View.VISIBLE
            holder.progressContainer.visibility = View.VISIBLE
        } else if (status == ClassroomProgressEnum.NOT_COMPLETED_SUCCESSFULLY.id) {
            holder.ivProgressStatus.visibility = View.VISIBLE
            holder.ivProgressStatus.background =
                ContextCompat.getDrawable(mContext, R.drawable.ic_alert_orange_bg)

            holder.txtProgress.visibility = View.GONE
            holder.progressContainer.visibility = View.VISIBLE

        } else if (status == ClassroomProgressEnum.NOT_STARTED.id) {
            holder.ivProgressStatus.visibility = View.GONE
            holder.ivProgressStatus.background = null

            holder.txtProgress.visibility = View.GONE
            holder.progressContainer.visibility = View.GONE
        } else if (status == ClassroomProgressEnum.INCOMPLETE.id) {
            holder.ivProgressStatus.visibility = View.VISIBLE
            holder.ivProgressStatus.background =
                ContextCompat.getDrawable(mContext, R.drawable.ic_red_cross_24px)

            holder.txtProgress.visibility = View.GONE
            holder.progressContainer.visibility = View.VISIBLE
        } else if (status == ClassroomProgressEnum.COMPLETED_LATE.id) {
            holder.ivProgressStatus.visibility = View.VISIBLE
            holder.ivProgressStatus.background =
                ContextCompat.getDrawable(mContext, R.drawable.ic_purple_tick_24px)

            holder.txtProgress.visibility = View.GONE
            holder.progressContainer.visibility = View.VISIBLE
        }

        // Reads the adapter-wide mClassroomProgressStatus, so nested rows follow the same warning
        // rule as top-level rows.
        if (mentions.status == ClassroomProgressEnum.COMPLETED.id && mClassroomProgressStatus == ClassroomProgressEnum.NOT_COMPLETED_SUCCESSFULLY.id && mentions.entityType != "lesson" && mentions.minScore != null && mentions.score != null) {
            if (mentions.minScore!! > mentions.score!! && mentions.weightage != null && mentions.weightage != "0") {
                holder.ivCompletedWarning.visibility = View.VISIBLE
            }
        }
        holder.txtProfile.text = mentions.label
        holder.txtProfile.setTextColor(ContextCompat.getColor(mContext, R.color.black_54_alpha))


        // A tap on a nested row reaches this listener rather than the lesson row's, because the
        // clickable child view receives the touch.
        holder.itemView.setOnClickListener { view ->
            // The tooltip points at the warning icon when a weighted score is below the minimum
            val progressContainer =
                if (mentions.status == ClassroomProgressEnum.NOT_COMPLETED_SUCCESSFULLY.id) holder.progressContainer else if (mentions.status == ClassroomProgressEnum.INCOMPLETE.id || mentions.status == ClassroomProgressEnum.COMPLETED_LATE.id) holder.progressContainer else if (mentions.status == ClassroomProgressEnum.COMPLETED.id && mClassroomProgressStatus == ClassroomProgressEnum.NOT_COMPLETED_SUCCESSFULLY.id && mentions.entityType != "lesson" && mentions.minScore != null && mentions.score != null) {
                    if (mentions.minScore!! > mentions.score!! && mentions.weightage != null && mentions.weightage != "0") holder.ivCompletedWarning else
                        holder.progressContainer
                } else holder.progressContainer

            var mMessageStr = ""
            if (mentions.status == ClassroomProgressEnum.NOT_COMPLETED_SUCCESSFULLY.id) {
                mMessageStr = "Required Score " + mentions.minScore
            } else if (((mentions.status == ClassroomProgressEnum.INCOMPLETE.id) || (mentions.status == ClassroomProgressEnum.COMPLETED_LATE.id))) {
                if (mentions.deadline != null && mentions.deadline != 0L) {
                    if (mentions.entityType == "lesson" || mentions.entityType == "assignment_clone" || mentions.entityType == "assignment" || mentions.entityType == "offline") {
                        val timeStr = TimeAgo.fromPhpCompleteDateWithTime(mentions.deadline!!)
                        mMessageStr =
                            if (mentions.entityType == "lesson") "Available Till: $timeStr" else "Deadline: $timeStr"
                    }
                }
            } else if (mentions.status == ClassroomProgressEnum.COMPLETED.id && mClassroomProgressStatus == ClassroomProgressEnum.NOT_COMPLETED_SUCCESSFULLY.id && mentions.entityType != "lesson" && mentions.minScore != null && mentions.score != null) {
                if (mentions.minScore!! > mentions.score!! && mentions.weightage != null && mentions.weightage != "0") {
                    val pvtSiteInfo = App.getInstance().pvtSiteInfo
                    var text = ""
                    if (mentions.entityType == "assignment_clone") {
                        if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms["!Assignment_clone"] != null) {
                            text = pvtSiteInfo.whitelistTerms["!Assignment_clone"]!!
                        }
                    } else if (mentions.entityType == "assignment") {
                        if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms["!Assignment"] != null) {
                            text = pvtSiteInfo.whitelistTerms["!Assignment"]!!
                        }
                    } else {
                        if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms["!Offline"] != null) {
                            text = pvtSiteInfo.whitelistTerms["!Offline"]!!
                        }
                    }
                    mMessageStr =
                        "You have achieved a lower percentage than\nrequired for the minimum final score\nin this weighted $text.\nRequired Score " + mentions.minScore
                }
            }

            // Builds the tooltip the same way as the top-level handler, anchored on the nested
            // row's own progress container or warning icon.
            if (mMessageStr.isNotEmpty()) {
                val toolTipViewMore =
                    LayoutInflater.from(mContext)
                        .inflate(R.layout.offline_tool_tip_view_more, null)
                val mMessage = toolTipViewMore.findViewById<TextView>(R.id.tvToolTip)
                mMessage.text = mMessageStr
                val mNextBtn = toolTipViewMore.findViewById<TextView>(R.id.tvNext)
                mNextBtn.text = mContext.resources.getString(R.string.got_it)
                DarkModeUtils.setUpColor(
                    mContext,
                    mMessage,
                    DarkModeEnum.SURFACE_COLOR,
                    1.0f
                )
                DarkModeUtils.setUpColor(
                    mContext,
                    mNextBtn,
                    DarkModeEnum.SURFACE_COLOR,
                    1.0f
                )
                val builder = Tooltip.Builder(mContext)
                    .anchor(progressContainer, 1)
                    .content(toolTipViewMore)
                    .animate(TooltipAnimation(4, 400))
                    .autoAdjust(true)
                    .withPadding(Utils.convertDpToPx(mContext, 10))
                    .withTip(
                        Tooltip.Tip(
                            30,
                            30,
                            ContextCompat.getColor(mContext, R.color.theme_color_accent)
                        )
                    )
                    .into((mContext as Activity).findViewById(android.R.id.content))

                val toolTip = builder.show()
                mNextBtn.setOnClickListener {
                    toolTip.dismiss(true)
                }
            }
        }
        // Applies theme colours and type icons last here too. This also supplies the offline and
        // lesson icons that the chain above leaves out.
        setUpColor(holder, mentions)

    }

    /**
     * Counts top-level items only. Nested linked-assessment rows live inside their lesson's row
     * and are not separate adapter items.
     */
    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Looks up every child view once, at construction. Each id must exist in mention_popup_item,
     * because a null from findViewById stored in these non-null properties fails when the holder
     * is created.
     */
    class MaterialViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holds the nested linked-assessment rows of a lesson item.
         */
        val linkedAssessmentContainer: LinearLayout =
            itemView.findViewById(R.id.linked_assessment_container)
        val ivProfile: ImageView = itemView.findViewById(R.id.ivProfile)
        val ivAssessment: ImageView = itemView.findViewById(R.id.iv_assessment)
        val txtProfile: TextView = itemView.findViewById(R.id.txt_profile)
        val assessmentContainer: FrameLayout = itemView.findViewById(R.id.assessment_container)
        val lessonPageContainer: FrameLayout = itemView.findViewById(R.id.lesson_page_container)
        val progressContainer: LinearLayout = itemView.findViewById(R.id.progress_container)
        val materialView: View = itemView.findViewById(R.id.material_view)
        val ivProgressStatus: ImageView = itemView.findViewById(R.id.progressStatus)
        val txtProgress: TextView = itemView.findViewById(R.id.txt_progress)
        /**
         * Shown only in the weighted-score case, and then also used as the tooltip anchor.
         */
        val ivCompletedWarning: ImageView = itemView.findViewById(R.id.ivCompletedWarning)

    }

    /**
     * Applies theme colours through DarkModeUtils to the root view, materialView and the label. It
     * then sets the icon again for each entityType and tints assessment icons with
     * ICON_DEFAULT_ACTIVE_COLOR. For lessons this starts a second Glide load of the cover into
     * ivProfile after the one made during binding.
     */
    private fun setUpColor(
        holder: MaterialViewHolder,
        mentions: Mentions
    ) {
        // The view with id root gets the surface colour, materialView gets the border colour and
        // the label gets the title colour.
        val protectorView = holder.itemView.findViewById<View>(R.id.root)
        DarkModeUtils.setUpColor(
            mContext,
            protectorView,
            DarkModeEnum.SURFACE_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            mContext,
            holder.materialView,
            DarkModeEnum.SURFACE_BORDER_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            mContext,
            holder.txtProfile,
            DarkModeEnum.TITLE_TEXT_COLOR,
            1.0f
        )
        // Discussion rows get no icon or tint here in either branch, and keep what the bind step
        // set.
        if (ViewUtils.isDarkModeEnable(mContext)) {
            if (mentions.entityType == "lesson") {
                holder.ivProfile.visibility = View.VISIBLE
                Glide.with(mContext)
                    .load(Utils.getGlideUrl(mentions.image, mContext))
                    .placeholder(R.drawable.default_lesson_cover)
                    .into(holder.ivProfile)
            } else if (mentions.entityType == "assignment") {
                holder.ivAssessment.visibility = View.VISIBLE
                holder.assessmentContainer.visibility = View.VISIBLE
                holder.ivAssessment.setImageResource(R.drawable.ic_quiz_online)
                DarkModeUtils.setUpColor(
                    mContext,
                    holder.ivAssessment,
                    DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR,
                    1.0f
                )
            } else if (mentions.entityType == "assignment_clone") {
                holder.ivAssessment.visibility = View.VISIBLE
                holder.assessmentContainer.visibility = View.VISIBLE
                holder.ivAssessment.setImageResource(R.drawable.ic_assessment_grey_24px)
                DarkModeUtils.setUpColor(
                    mContext,
                    holder.ivAssessment,
                    DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR,
                    1.0f
                )
            } else if (mentions.entityType == "offline") {
                holder.ivAssessment.visibility = View.VISIBLE
                holder.assessmentContainer.visibility = View.VISIBLE
                holder.ivAssessment.setImageResource(R.drawable.ic_quiz_offline)
                // The offline icon passes 0.87f as the last argument, where the other types pass
                // 1.0f.
                DarkModeUtils.setUpColor(
                    mContext,
                    holder.ivAssessment,
                    DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR,
                    0.87f
                )
            }
        } else {
            // The light-mode branch sets the same per-type icons and tints as the dark-mode branch
            // above.
            if (mentions.entityType == "lesson") {
                holder.ivProfile.visibility = View.VISIBLE
                Glide.with(mContext)
                    .load(Utils.getGlideUrl(mentions.image, mContext))
                    .placeholder(R.drawable.default_lesson_cover)
                    .into(holder.ivProfile)
            } else if (mentions.entityType == "assignment") {
                holder.ivAssessment.visibility = View.VISIBLE
                holder.assessmentContainer.visibility = View.VISIBLE
                holder.ivAssessment.setImageResource(R.drawable.ic_quiz_online)
                DarkModeUtils.setUpColor(
                    mContext,
                    holder.ivAssessment,
                    DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR,
                    1.0f
                )
            } else if (mentions.entityType == "assignment_clone") {
                holder.ivAssessment.visibility = View.VISIBLE
                holder.assessmentContainer.visibility = View.VISIBLE
                holder.ivAssessment.setImageResource(R.drawable.ic_assessment_grey_24px)
                DarkModeUtils.setUpColor(
                    mContext,
                    holder.ivAssessment,
                    DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR,
                    1.0f
                )
            } else if (mentions.entityType == "offline") {
                holder.ivAssessment.visibility = View.VISIBLE
                holder.assessmentContainer.visibility = View.VISIBLE
                holder.ivAssessment.setImageResource(R.drawable.ic_quiz_offline)
                DarkModeUtils.setUpColor(
                    mContext,
                    holder.ivAssessment,
                    DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR,
                    0.87f
                )
            }
        }
    }
}
