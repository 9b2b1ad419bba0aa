/*
 * Binds a list of graded materials into gradebook rows. Each row shows a type icon, title,
 * progress icon, submission time, score or grade with a heat-map colour, an optional rubric
 * breakdown and a comment preview, and inside StudentGradebookActivity a button that opens an
 * attempt, record or discussion. The caller passes the material list at construction and supplies
 * rubric definitions, heat-map bands and mastery scales through the setters; those lists go on to
 * the nested rubric and comment adapters built during binding. onBindViewHolder first resets
 * recycled rows and wires click handlers that re-read the item when tapped, then ends with
 * setUpColor, whose colours and score text override the defaults set earlier. Tooltips go through
 * showTooltip, which requires the context to be an Activity.
 */
package com.elvalix.android.app.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenchtose.tooltip.Tooltip
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.StudentGradebookActivity
import com.elvalix.android.app.activity.ViewAttemptActivity
import com.elvalix.android.app.enums.ClassroomProgressEnum
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.enums.MaterialTypeEnum
import com.elvalix.android.app.fragments.BrowserFragmentActivity
import com.elvalix.android.app.json.model.Comment
import com.elvalix.android.app.models.HeatMapsModel
import com.elvalix.android.app.models.MasteryScaleModel
import com.elvalix.android.app.models.RubricModel
import com.elvalix.android.app.models.SectionsModel
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.utils.CustomTypefaceSpan
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import java.text.SimpleDateFormat
import java.util.ArrayList

/**
 * Deprecation warnings are suppressed for calls such as adapterPosition, which every click handler
 * uses. mContext does several jobs: it inflates layouts, hosts tooltips and starts activities, and
 * its runtime type decides whether the attempt buttons appear.
 */
@Suppress("DEPRECATION")
class MaterialGradingAdapter(
    val mContext: Context,
    val mList: List<Material>,
    val loadCommentListener: AttemptCommentAdapter.LoadCommentListener
) : RecyclerView.Adapter<MaterialGradingAdapter.MaterialViewHolder>() {
    var mScrollPosition: Int = 0
    /**
     * Rubric definitions matched against each material's rubricNid during binding, and handed
     * whole to every comment adapter.
     */
    var mListRubric: ArrayList<RubricModel> = arrayListOf()
    /**
     * Heat-map bands and mastery scales passed to each RubricGradingAdapter created in
     * onBindViewHolder; rows bound before these are set receive whatever the lists hold at that
     * moment.
     */
    var mHeatMapList: MutableList<HeatMapsModel> = mutableListOf()
    var mMasteryScaleList: MutableList<MasteryScaleModel> = mutableListOf()

    /**
     * Appends to the current list without clearing it or notifying. Calling it twice with the same
     * rubrics keeps both copies, and rows already on screen pick up the rubrics only when they are
     * next bound.
     */
    fun setMRubricList(rubricList: ArrayList<RubricModel>) {
        mListRubric.addAll(rubricList)
    }

    /**
     * Replaces the bands in place and rebinds every row, so each visible row builds a new rubric
     * adapter with the new list.
     */
    fun setHeatList(mHeatMapsModels: List<HeatMapsModel>) {
        mHeatMapList.clear()
        mHeatMapList.addAll(mHeatMapsModels)
        notifyDataSetChanged()
    }

    /**
     * Same replace-and-rebind pattern as setHeatList, for mastery scales.
     */
    fun setMasteryList(masteryScales: List<MasteryScaleModel>) {
        mMasteryScaleList.clear()
        mMasteryScaleList.addAll(masteryScales)
        notifyDataSetChanged()
    }

    fun setScrollPosition(scrollPosition: Int) {
        mScrollPosition = scrollPosition
    }

    /**
     * With textColor null, the tooltip text takes the theme surface colour and the layout's own
     * background stays. Otherwise both strings are parsed with Color.parseColor, and the root
     * background becomes a drawable built from backgroundColor. The pointer tip uses
     * backgroundColor, or the theme accent when that is null. The tooltip is added to the
     * Activity's android.R.id.content, so mContext must be an Activity or the cast fails.
     */
    fun showTooltip(
        view: View,
        message: String,
        gravity: Int,
        backgroundColor: String?,
        textColor: String?,
    ) {
        val tooltipView =
            LayoutInflater.from(mContext).inflate(R.layout.offline_tool_tip_view_more, null);
        val root = tooltipView.findViewById<View>(R.id.root)
        val tvToolTip = tooltipView.findViewById<TextView>(R.id.tvToolTip)
        tvToolTip.gravity = Gravity.CENTER
        tvToolTip.text = message

        val tvNext = tooltipView.findViewById<TextView>(R.id.tvNext)
        // The layout's extra label is hidden for these tooltips, yet it is still coloured below
        // along with the message.
        tvNext.visibility = View.GONE

        if (textColor == null) {
            DarkModeUtils.setUpColor(mContext,tvToolTip,DarkModeEnum.SURFACE_COLOR,1f)
            DarkModeUtils.setUpColor(mContext,tvNext,DarkModeEnum.SURFACE_COLOR,1f)
        }else{
            root.background = (Utils.getDrawableWithStroke(mContext,Color.parseColor(backgroundColor) ,Utils.convertDpToPx(mContext,2f),Color.TRANSPARENT,null,0))
            tvToolTip.setTextColor(Color.parseColor(textColor))
            tvNext.setTextColor(Color.parseColor(textColor))
        }

        Tooltip.Builder(mContext)
            .anchor(view, gravity)
            .content(tooltipView)
            .autoAdjust(true)
            .withTip(
                Tooltip.Tip(
                    30,
                    20,
                    if (backgroundColor != null) Color.parseColor(backgroundColor) else ContextCompat.getColor(
                        mContext,
                        R.color.theme_color_accent
                    ),
                    10
                )
            )
            .into((mContext as Activity?)!!.findViewById<ViewGroup>(android.R.id.content))
            .show()
    }

    /**
     * Applies theme colours to the row's views, then sets the comment badge background and fills
     * the score area. It runs last in onBindViewHolder, after the score text, grade, dot and info
     * icon were reset, so each branch here only sets what it shows.
     */
    private fun setUpColor(holder: MaterialViewHolder, material: Material) {
        DarkModeUtils.setUpColor(mContext,holder.ivDot,DarkModeEnum.SECONDARY_TEXT_COLOR,1f)
        DarkModeUtils.setUpColor(mContext,holder.commentContainer.findViewById<ImageView>(R.id.iv_comment),DarkModeEnum.TITLE_TEXT_COLOR,0.54f)
        DarkModeUtils.setUpColor(mContext,holder.viewAttemptView,DarkModeEnum.SURFACE_BORDER_COLOR,0.7f)
        DarkModeUtils.setUpColor(mContext,holder.itemView.findViewById<View>(R.id.view_view),DarkModeEnum.SURFACE_BORDER_COLOR,0.7f)
        DarkModeUtils.setUpColor(mContext,holder.itemView.findViewById<View>(R.id.view_view_two),DarkModeEnum.SURFACE_BORDER_COLOR,0.7f)

        DarkModeUtils.setUpColor(mContext,holder.txtGrade,DarkModeEnum.PRIMARY_COLOR,1f)
        DarkModeUtils.setUpColor(mContext,holder.txtScore,DarkModeEnum.TITLE_TEXT_COLOR,1f)
        DarkModeUtils.setUpColor(mContext,holder.txtSubmittedOn,DarkModeEnum.TITLE_TEXT_COLOR,1f)
        DarkModeUtils.setUpColor(mContext,holder.txtScoreTitle,DarkModeEnum.SECONDARY_TEXT_COLOR,1f)
        DarkModeUtils.setUpColor(mContext,holder.txtSubmittedOnTitle,DarkModeEnum.SECONDARY_TEXT_COLOR,1f)
        DarkModeUtils.setUpColor(mContext,holder.txtTitle,DarkModeEnum.TITLE_TEXT_COLOR,1f)
        DarkModeUtils.setUpColor(mContext,holder.ivType,DarkModeEnum.TITLE_TEXT_COLOR,1f)
        DarkModeUtils.setUpColor(mContext,holder.itemView.findViewById<CardView>(R.id.card),DarkModeEnum.SURFACE_COLOR,1f)

        DarkModeUtils.setUpColor(mContext,holder.commentContainer as ViewGroup,DarkModeEnum.BACKGROUND_COLOR,1f)
        DarkModeUtils.setUpColor(mContext,holder.txtCommentCount,DarkModeEnum.SURFACE_COLOR,1f)


        // Only the background key is checked. When it is set, the badge colour key must also hold
        // a parsable colour, or Color.parseColor throws.
        if (ViewUtils.isDarkModeEnable(mContext)) {
            // The dark-mode pref keys are read here and the light-mode keys in the else branch;
            // both branches build the same badge drawable.
            val backGroundColor = App.getInstance().sharedPrefs.getString("BACKGROUND_COLOR_DARK", null)
            val textColor = App.getInstance().sharedPrefs.getString("BADGE_COLOR_DARK", null)
            if (backGroundColor != null) {
                holder.txtCommentCount.background = (Utils.getDrawableWithStroke(mContext, Color.parseColor(textColor), 0f, 1, backGroundColor,Utils.convertDpToPx(mContext,2)))
            }
        }else{
            val backGroundColor = App.getInstance().sharedPrefs.getString("BACKGROUND_COLOR", null)
            val textColor = App.getInstance().sharedPrefs.getString("BADGE_COLOR", null)
            if (backGroundColor != null) {
                holder.txtCommentCount.background = (Utils.getDrawableWithStroke(mContext, Color.parseColor(textColor), 0f, 1, backGroundColor,Utils.convertDpToPx(mContext,2)))
            }
        }


        // Score section for every type except offline quizzes, entered only when the publication
        // flag is not null. Offline quizzes are handled after this block and skip the flag
        // entirely.
        if (material.isScorePublished() != null && material.type != SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE) {
            holder.scoreContainer.visibility = View.VISIBLE
            holder.txtScore.visibility = View.VISIBLE
            // show score
            val scorePublished = material.isScorePublished()
            if (scorePublished) {
                // Each colour takes its dark-mode key when dark mode is on. Both values are later
                // parsed with Color.parseColor for the spans.
                var primaryColor = App.getInstance().sharedPrefs.getString("PRIMARY_COLOR", null)
                if (ViewUtils.isDarkModeEnable(mContext)) {
                    primaryColor = App.getInstance().sharedPrefs.getString("PRIMARY_COLOR_DARK", null)
                }

                var secondaryTextColor = App.getInstance().sharedPrefs.getString("SECONDARY_TEXT_COLOR", null)
                if (ViewUtils.isDarkModeEnable(mContext)) {
                    secondaryTextColor = App.getInstance().sharedPrefs.getString("SECONDARY_TEXT_COLOR_DARK", null)
                }

                // Items judged non-scoring from maxScore hide the score area; the grade check
                // below can show it again with a grade label.
                if(Utils.checkMaxScoreForNonScoringAssessment(material.maxScore)){
                    holder.scoreContainer.visibility = View.GONE

                } else if (material.score != null && material.maxScore != null) {
                    holder.scoreContainer.visibility = View.VISIBLE
                    // Example: score "8", maxScore "10", weightage 20 gives "8/10 (Wt: 20%)", and
                    // the heat map gets 8/10*100 = 80. With weightage 0 the text is "8/10 " with a
                    // trailing space. Score and maxScore are strings, so toFloat throws on
                    // non-numeric values, and a zero maxScore that gets this far yields Infinity
                    // or NaN as the percentage.
                    val scoreText =
                        material.score + "/" + material.maxScore + " " + (if (material.weightage == 0) "" else "(Wt: " + material.weightage + "%)")
                    val spannable = SpannableString(scoreText)

                    // The score digits, range [0, score.length), get the primary colour, 1.2x size
                    // and the medium typeface; for "8" that is index 0 only.
                    spannable.setSpan(
                        ForegroundColorSpan(Color.parseColor(primaryColor)),
                        0,
                        material.score.length,
                        0
                    )
                    spannable.setSpan(
                        RelativeSizeSpan(1.2f),
                        0,
                        material.score.length,
                        0
                    )
                    // The secondary colour starts after "score/maxScore". For "8/10 (Wt: 20%)"
                    // that is index 4 to the end, which covers the weight suffix; with weightage 0
                    // it covers only the trailing space.
                    spannable.setSpan(
                        ForegroundColorSpan(Color.parseColor(secondaryTextColor)),
                        (material.score + "/" + material.maxScore).length,
                        spannable.length,
                        0
                    )
                    spannable.setSpan(
                        CustomTypefaceSpan("", Typeface.create("sans-serif-medium", Typeface.NORMAL)),
                        0,
                        material.score.length,
                        0
                    )

                    // Heat-map colour from the score percentage
                    holder.heatMapView.setBackgroundColor(
                        Color.parseColor(
                                ViewUtils.fetchHeatMapColor(
                                    material.score.toFloat() / material.maxScore.toFloat() * 100
                                )
                        )
                    )
                    holder.txtScore.text = spannable
                    // The info icon appears only for zero weightage; tapping it explains that the
                    // item does not count toward the final grade.
                    if (material.weightage == 0) {
                        holder.ivInfo.visibility = View.VISIBLE
                    } else {
                        holder.ivInfo.visibility = View.GONE
                    }
                    // The dot appears only when a score and a real grade are both shown. An empty
                    // grade or the literal string "null" counts as no grade.
                    if (material.grade != null && material.grade != "null" && material.grade.isNotEmpty()) {
                        holder.ivDot.visibility = View.VISIBLE
                    }
                }else{
                    // Published, but score or maxScore is missing.
                    holder.txtScore.text = "--"
                }
            // A grade shows the score container even for non-scoring items, which were hidden just
            // above.
            if (material.grade != null && material.grade != "null" && material.grade.isNotEmpty()) {
                holder.scoreContainer.visibility = View.VISIBLE

                // For non-scoring items the grade replaces the score: score text, dot and info are
                // hidden, and the title becomes the grade label formatted with ":".
                if(Utils.checkMaxScoreForNonScoringAssessment(material.maxScore)) {
                    holder.txtScore.visibility = View.GONE
                    holder.ivDot.visibility = View.GONE
                    holder.ivInfo.visibility = View.GONE
                    holder.txtScoreTitle.text = mContext.getString(R.string.grade_label, ":")
                    holder.txtScoreTitle.visibility  = View.VISIBLE
                }
                holder.txtGrade.text = material.grade
            }
            } else {
                // hide score
                DarkModeUtils.setUpColor(mContext,holder.txtScore,DarkModeEnum.PRIMARY_COLOR,1f)
                // Unpublished scores show the pending-review text in the primary colour.
                // Non-scoring items hide the area entirely, and no grade is shown.
                holder.txtScore.text = mContext.getString(R.string.pending_for_review_label)
                if(Utils.checkMaxScoreForNonScoringAssessment(material.maxScore)){
                    holder.scoreContainer.visibility = View.GONE

                }
            }
        }
        // Offline quizzes always go through this block, whatever their publication flag. It
        // mirrors the published branch above, with two differences: the grade label gets an empty
        // argument, and txtGrade is made visible explicitly.
        if(material.type == SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE) {
            var primaryColor = App.getInstance().sharedPrefs.getString("PRIMARY_COLOR", null)
            if (ViewUtils.isDarkModeEnable(mContext)) {
                primaryColor = App.getInstance().sharedPrefs.getString("PRIMARY_COLOR_DARK", null)
            }

            var secondaryTextColor =
                App.getInstance().sharedPrefs.getString("SECONDARY_TEXT_COLOR", null)
            if (ViewUtils.isDarkModeEnable(mContext)) {
                secondaryTextColor =
                    App.getInstance().sharedPrefs.getString("SECONDARY_TEXT_COLOR_DARK", null)
            }
            // Same non-scoring rule as above: the score area hides unless a grade brings it back.
            if (Utils.checkMaxScoreForNonScoringAssessment(material.maxScore)) {
                holder.scoreContainer.visibility = View.GONE

            } else if ((material.score != null && material.maxScore != null)) {
                // Score and maxScore are both needed for the spannable; the span ranges and
                // heat-map percentage follow the worked example above.
                holder.scoreContainer.visibility = View.VISIBLE
                holder.txtScore.visibility = View.VISIBLE
                val scoreText =
                    material.score + "/" + material.maxScore + " " + (if (material.weightage == 0) "" else "(Wt: " + material.weightage + "%)")
                val spannable = SpannableString(scoreText)

                spannable.setSpan(
                    ForegroundColorSpan(Color.parseColor(primaryColor)),
                    0,
                    material.score.length,
                    0
                )
                spannable.setSpan(
                    RelativeSizeSpan(1.2f),
                    0,
                    material.score.length,
                    0
                )
                spannable.setSpan(
                    ForegroundColorSpan(Color.parseColor(secondaryTextColor)),
                    (material.score + "/" + material.maxScore).length,
                    spannable.length,
                    0
                )
                spannable.setSpan(
                    CustomTypefaceSpan("", Typeface.create("sans-serif-medium", Typeface.NORMAL)),
                    0,
                    material.score.length,
                    0
                )

                // Heat-map colour from the score percentage
                holder.heatMapView.setBackgroundColor(
                    Color.parseColor(
                            ViewUtils.fetchHeatMapColor(
                                material.score.toFloat() / material.maxScore.toFloat() * 100
                            )
                    )
                )
                holder.txtScore.text = spannable
                if (material.weightage == 0) {
                    holder.ivInfo.visibility = View.VISIBLE
                } else {
                    holder.ivInfo.visibility = View.GONE
                }
                if (material.grade != null && material.grade != "null" && material.grade.isNotEmpty()) {
                    holder.ivDot.visibility = View.VISIBLE
                }
            } else {
                // Offline quiz with no score or no maxScore.
                holder.txtScore.text = "--"
            }
            if (material.grade != null && material.grade != "null" && material.grade.isNotEmpty()) {
                holder.scoreContainer.visibility = View.VISIBLE
                // Non-scoring offline quizzes show only the grade, with the label taking no
                // suffix.
                if (Utils.checkMaxScoreForNonScoringAssessment(material.maxScore)) {
                    holder.txtScoreTitle.text = mContext.getString(R.string.grade_label, "")
                    holder.txtScoreTitle.visibility  = View.VISIBLE
                    holder.txtScore.visibility = View.GONE
                    holder.ivInfo.visibility = View.GONE
                    holder.ivDot.visibility = View.GONE
                    holder.txtGrade.visibility  = View.VISIBLE
                }
                holder.txtGrade.text = material.grade
            }
        }
    }

    /**
     * Inflated against the parent so the row gets RecyclerView layout params; attachToRoot is
     * false because RecyclerView attaches rows itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaterialViewHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.material_grading_layout_item_row, parent, false)
        return MaterialViewHolder(view)
    }

    override fun onBindViewHolder(holder: MaterialViewHolder, position: Int) {
        // Reset on every bind, because the grade branch of setUpColor may have changed this title
        // on a recycled row.
        holder.txtScoreTitle.text = mContext.getString(R.string.score)
        val material = mList[holder.adapterPosition]

        // The last row gets no bottom margin and every other row gets 10dp. Both branches assign a
        // margin, so a recycled row never keeps the other case's margin. The cast requires the row
        // root's parent to be a FrameLayout.
        val root = holder.itemView.findViewById<LinearLayout>(R.id.root)
        val params =
            root.layoutParams as FrameLayout.LayoutParams
        if (holder.adapterPosition == mList.size - 1) {
            params.setMargins(0, 0, 0, 0)
        } else {
            (params as ViewGroup.MarginLayoutParams).setMargins(
                0,
                0,
                0,
                Utils.convertDpToPx(mContext, 10)
            )
        }
        // Offline quizzes have no submission time; the same rule is applied again further down.
        if(material.type == SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE) {
            holder.submittedContainer.visibility = View.GONE

        }else{
            holder.submittedContainer.visibility = View.VISIBLE

            // A value of 0 means no submission time and shows "--". Other values are formatted as
            // day, short month, year, then 12-hour time with an AM/PM marker, in the device's
            // default locale and time zone.
            if (material.updatedTimeMilli != 0L) {
                val sfd = SimpleDateFormat("dd MMM yyyy,hh:mm a")
                holder.txtSubmittedOn.text = sfd.format(material.updatedTimeMilli)
            } else {
                holder.txtSubmittedOn.text = "--"
            }


        }

        // Hidden first, so a status that matches none of the branches below shows no icon.
        holder.ivProgress.visibility = View.GONE
        // The item is re-read from mList when tapped, because the holder may have been rebound
        // since; a position of NO_POSITION means the row is no longer bound and the tap is
        // ignored. Each known status gets a fixed background and text colour pair. Any other
        // status passes null for both, so showTooltip falls back to theme colours.
        holder.ivProgress.setOnClickListener { v: View? ->
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val material = mList[holder.adapterPosition]
            val progressStatus = material.progressStatus
            val backgroundColor: String?
            val textColor: String?
            if (progressStatus == ClassroomProgressEnum.COMPLETED.id
            ) {
                backgroundColor = "#6CBD7D"
                textColor = "#FFFFFF"
            } else if (progressStatus == ClassroomProgressEnum.NOT_COMPLETED_SUCCESSFULLY.id) {
                backgroundColor = "#FF6F00"
                textColor = "#FFFFFF"
            } else if (progressStatus == ClassroomProgressEnum.INCOMPLETE.id
            ) {
                backgroundColor = "#fe5151"
                textColor = "#FFFFFF"
            } else if (progressStatus == ClassroomProgressEnum.IN_PROGRESS.id
            ) {
                backgroundColor = "#FDD835"
                textColor = "#000000"
            } else if (progressStatus == ClassroomProgressEnum.COMPLETED_LATE.id
            ) {
                backgroundColor = "#b872f6"
                textColor = "#FFFFFF"
            } else {
                backgroundColor = null
                textColor = null
            }
            // The tooltip text is whatever ClassroomProgressEnum.findValueById returns for the
            // status id.
            val message =
                ClassroomProgressEnum.findValueById(material.progressStatus)
            showTooltip(holder.ivProgress, message, 0, backgroundColor, textColor)
        }
        // Colours come from pref keys chosen by dark mode. If the text colour key is absent,
        // showTooltip uses theme colours instead of the custom background.
        holder.ivInfo.setOnClickListener { v: View? ->

            val backgroundColor: String?
            val textColor: String?
            if (ViewUtils.isDarkModeEnable(mContext)) {
                backgroundColor = App.getInstance().sharedPrefs.getString("info-color-dark", null)
                textColor = App.getInstance().sharedPrefs.getString("info-text-color-dark", null)
            } else {
                backgroundColor = App.getInstance().sharedPrefs.getString("info-color", null)
                textColor = App.getInstance().sharedPrefs.getString("info-text-color", null)
            }

            // The material term comes from Utils.getWhiteLabelTermsForMaterial, and the message
            // breaks onto two lines.
            val message = "This " + Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.ASSESSMENT) + " does not count\ntowards final grade"
            showTooltip(
                holder.ivInfo,
                message,
                Gravity.LEFT,
                backgroundColor,
                textColor
            )
        }

        // Picks the progress icon by status. NOT_STARTED hides it and clears the drawable;
        // statuses not listed keep the GONE set above.
        val progressStatus = material.progressStatus

        if (progressStatus == ClassroomProgressEnum.COMPLETED.id
        ) {
            holder.ivProgress.visibility = View.VISIBLE
            holder.ivProgress.background = ContextCompat.getDrawable(
                mContext,
                R.drawable.ic_green_tick_24px
            )
        } else if (progressStatus == ClassroomProgressEnum.IN_PROGRESS.id
        ) {
            holder.ivProgress.visibility = View.VISIBLE
            holder.ivProgress.background = ContextCompat.getDrawable(mContext, R.drawable.ic_progress)
        } else if (progressStatus == ClassroomProgressEnum.NOT_COMPLETED_SUCCESSFULLY.id) {
            holder.ivProgress.visibility = View.VISIBLE
            holder.ivProgress.background = ContextCompat.getDrawable(
                mContext,
                R.drawable.ic_alert_orange_bg
            )
        } else if (progressStatus == ClassroomProgressEnum.NOT_STARTED.id
        ) {
            holder.ivProgress.visibility = View.GONE
            holder.ivProgress.background = null
        } else if (progressStatus == ClassroomProgressEnum.INCOMPLETE.id
        ) {
            holder.ivProgress.visibility = View.VISIBLE
            holder.ivProgress.background = ContextCompat.getDrawable(
                mContext,
                R.drawable.ic_red_cross_24px
            )
        } else if (progressStatus == ClassroomProgressEnum.COMPLETED_LATE.id ) {
            holder.ivProgress.visibility = View.VISIBLE
            holder.ivProgress.background = ContextCompat.getDrawable(
                mContext,
                R.drawable.ic_purple_tick_24px
            )
        }

        // The type icon is set only for these five types. Any other type keeps whatever icon the
        // recycled view last showed.
        when (material.type) {
            SectionsModel.MATERIAL_TYPE_ASSIGNMENT -> holder.ivType.setImageResource(R.drawable.ic_assessment)
            SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE -> holder.ivType.setImageResource(R.drawable.ic_online_quiz)
            SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE -> holder.ivType.setImageResource(R.drawable.ic_quiz_offline)
            SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT -> holder.ivType.setImageResource(R.drawable.ic_project_view)
            SectionsModel.MATERIAL_TYPE_GRADED_POST -> holder.ivType.setImageResource(R.drawable.ic_graded_post)
        }

        // These defaults are overwritten by setUpColor at the end of binding wherever a score or
        // grade applies.
        holder.txtTitle.text = material.title
        holder.ivInfo.visibility = View.GONE
        holder.ivDot.visibility = View.GONE
        holder.txtScore.text = "--"
        holder.txtGrade.text = ""

        // The heat map starts as surface colour; setUpColor repaints it only when a numeric score
        // is shown.
        DarkModeUtils.setUpColor(mContext,holder.heatMapView,DarkModeEnum.SURFACE_COLOR,1f)
        holder.ivDot.visibility = View.GONE
        // The attempt button and its divider start hidden, and only the StudentGradebookActivity
        // branch below shows them.
        holder.btnViewAttempts.visibility = View.GONE
        holder.viewAttemptView.visibility = View.GONE
        // This matches the earlier submitted-container rule; the graded-post branch below also
        // hides it.
        holder.submittedContainer.visibility = if (material.type == SectionsModel.MATERIAL_TYPE_QUIZ_OFFLINE) View.GONE else View.VISIBLE

        // Buttons appear only when the host is StudentGradebookActivity. Branches are checked in
        // order: graded post, then attempt id (asid), then record id, and the first match wins. An
        // asid or recordId that is empty or the literal "null" counts as absent.
        if (mContext is StudentGradebookActivity) {
            if (material.type == SectionsModel.MATERIAL_TYPE_GRADED_POST) {
                // With no braces, the null check controls only the divider's visibility. The lines
                // after it run for every graded post.
                if ( material.commentsModel == null)
                holder.viewAttemptView.visibility = View.VISIBLE
                holder.submittedContainer.visibility = View.GONE
                holder.btnViewAttempts.text = mContext.getString(R.string.view_discussion_label)
                holder.btnViewAttempts.visibility = View.VISIBLE
                holder.btnViewAttempts.setOnClickListener {
                    val siteUrl = App.getInstance().siteUrl
                    val mIntent =  Intent(mContext, BrowserFragmentActivity::class.java)
                    // The discussion page is built from siteUrl, classroomId and postId via
                    // String.format, then passed through Utils.mergeUrlIfRequired before the
                    // browser activity opens it.
                    mIntent.putExtra(BrowserFragmentActivity.KEY_URL,Utils.mergeUrlIfRequired(String.format("%s/dash/#/classroom/%s/discussion/%s",siteUrl,material.classroomId,material.postId)))
                    mContext.startActivity(mIntent)
                }
            }else if(material.asid != null && material.asid != "null" && material.asid.isNotEmpty()){
                // As above, the comment check affects only the divider line.
                if ( material.commentsModel == null)
                holder.viewAttemptView.visibility = View.VISIBLE
                holder.btnViewAttempts.text = mContext.getString(R.string.view_attempt)
                holder.btnViewAttempts.visibility = View.VISIBLE
                // Assignments open ViewAttemptActivity with the material and its asid. Online
                // quizzes open the attempts page in the browser activity, built from siteUrl,
                // materialId, the signed-in uid and classroomId as a query parameter. Other types
                // with an asid show the button, but tapping it does nothing.
                holder.btnViewAttempts.setOnClickListener {
                    if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    val item = mList[holder.adapterPosition]
                    if (item.type == SectionsModel.MATERIAL_TYPE_ASSIGNMENT) {
                        val assessmentIntent =Intent(mContext, ViewAttemptActivity::class.java)
                        assessmentIntent.putExtra("material", mList[holder.adapterPosition])
                        assessmentIntent.putExtra("asid", item.asid)
                        mContext.startActivity(assessmentIntent)
                    }else if(item.type == SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE){
                        val url = App.getInstance().siteUrl +
                                "/dash/#/assessment/" +
                                item.materialId + "/attempts/" +
                                App.getInstance().uid + "?" +
                                "classroomId=" + item.classroomId
                        val mIntent =  Intent(mContext, BrowserFragmentActivity::class.java)
                        mIntent.putExtra(BrowserFragmentActivity.KEY_URL, Utils.mergeUrlIfRequired(url))
                        mContext.startActivity(mIntent)

                    }
                }
            }else if(material.recordId != null && material.recordId!="null" && material.recordId.isNotEmpty()){
                // As above, the comment check affects only the divider line.
                if ( material.commentsModel == null)
                holder.viewAttemptView.visibility = View.VISIBLE
                holder.btnViewAttempts.visibility = View.VISIBLE
                holder.btnViewAttempts.text = mContext.getString(R.string.view_record_label)
                // Opens the evidence page for this record, built from siteUrl, materialId, uid,
                // recordId and classroomId, in the browser activity.
                holder.btnViewAttempts.setOnClickListener {
                    if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    val item = mList[holder.adapterPosition]
                    val url = Utils.mergeUrlIfRequired(
                        (App.getInstance().siteUrl +
                                "/dash/#/assessment/" +
                                item.materialId + "/evidence/" +
                                App.getInstance().uid + "/" +
                                item.recordId + "?" +
                                "classroomId=" + item.classroomId)
                    )
                    val mIntent =  Intent(mContext, BrowserFragmentActivity::class.java)
                    mIntent.putExtra(BrowserFragmentActivity.KEY_URL,url)
                    mContext.startActivity(mIntent)
                }
            }
        }

        // Hidden first so a recycled row never keeps a rubric from another material.
        holder.rubricRecycler.visibility = View.GONE
        // A rubric breakdown needs a rubricNid that is neither null nor the literal "null". It
        // shows when scores are published or when the item is non-scoring. rubricNid.toInt()
        // throws on non-numeric ids.
        if (material.rubricNid != null && material.rubricNid!="null") {
            if (material.isScorePublished() != null && material.isScorePublished()) {
                // Every rubric with a matching id builds a fresh adapter. If several share the id,
                // the last one assigned is the one displayed.
                mListRubric.forEach { item ->
                    if (item.rubricNid==material.rubricNid.toInt()) {
                        val gradingAdapter = RubricGradingAdapter(mContext, item.criteriaList,material)

                        gradingAdapter.setHeatList(mHeatMapList)
                        gradingAdapter.setMasteryScaleList(mMasteryScaleList)
                        holder.rubricRecycler.layoutManager = LinearLayoutManager(mContext)
                        holder.rubricRecycler.adapter = gradingAdapter
                        holder.rubricRecycler.visibility = View.VISIBLE
                    }
                }
            } else if (Utils.checkMaxScoreForNonScoringAssessment(material.maxScore)) {

                // Non-scoring items show the rubric even when scores are unpublished, using the
                // same matching and setup as above.
                mListRubric.forEach { item ->
                    if (item.rubricNid==material.rubricNid.toInt()) {
                        val gradingAdapter = RubricGradingAdapter(mContext, item.criteriaList, material)

                        gradingAdapter.setHeatList(mHeatMapList)
                        gradingAdapter.setMasteryScaleList(mMasteryScaleList)
                        holder.rubricRecycler.layoutManager = LinearLayoutManager(mContext)
                        holder.rubricRecycler.adapter = gradingAdapter
                        holder.rubricRecycler.visibility = View.VISIBLE
                    }
                }
            }

        }


        //Comment
        holder.commentContainer.visibility = View.GONE
        // The comment area and count badge start hidden, and only a material with a comment model
        // shows them.
        holder.commentCountContainer.visibility = View.GONE

        // The material's attempt, aid and record ids are copied into its comment model, so the
        // comment adapter and onLoadComment receive them. This changes the shared model object on
        // every bind.
        if (material.commentsModel != null){
            if (material.asid != null) material.commentsModel!!.asid = material.asid!!
            if (material.aid != null) material.commentsModel!!.aid = material.aid!!
            if (material.recordId != null) material.commentsModel!!.recordId = material.recordId!!

            holder.commentContainer.visibility = View.VISIBLE
            // The count badge appears only for more than one comment; a single comment shows
            // without a number.
            if (material.commentCount > 1){
                holder.commentCountContainer.visibility = View.VISIBLE
                holder.txtCommentCount.text = material.commentCount.toString()
            } else{
                holder.commentCountContainer.visibility = View.GONE
            }

            // The nested list holds just this material's one comment model.
            val commentsList = arrayListOf<Comment>()
            commentsList.add(material.commentsModel!!)
            val adapter = AttemptCommentAdapter(commentsList,mContext,loadCommentListener)
            adapter.setmRubricList(mListRubric)
            holder.commentRecyclerView.adapter = adapter
            holder.commentRecyclerView.layoutManager = LinearLayoutManager(mContext)
            // Nested scrolling is turned off so the inner list does not scroll apart from the
            // outer one.
            holder.commentRecyclerView.isNestedScrollingEnabled = false

            // Tapping the container or the badge hands the current item's comment model to
            // loadCommentListener, re-read at tap time and ignored at NO_POSITION.
            holder.commentContainer.setOnClickListener {
                if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                loadCommentListener.onLoadComment(mList[holder.adapterPosition].commentsModel)
            }
            holder.txtCommentCount.setOnClickListener {
                if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                loadCommentListener.onLoadComment(mList[holder.adapterPosition].commentsModel)
            }
        }

        // Must stay last: it relies on the resets above and overrides the score, grade and
        // heat-map defaults.
        setUpColor(holder,material)
    }

    /**
     * The count follows the list passed at construction; the adapter never changes it itself.
     */
    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding reuses them. The
     * declared field types must match the layout's view types, or construction throws a
     * ClassCastException.
     */
    class MaterialViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivType: ImageView
        val txtTitle: TextView
        val ivProgress: ImageView
        val scoreContainer: LinearLayout
        val submittedContainer: LinearLayout
        val txtSubmittedOnTitle: TextView
        val txtSubmittedOn: TextView
        val txtScoreTitle: TextView
        val txtScore: TextView
        val rubricRecycler: RecyclerView
        val commentRecyclerView: RecyclerView
        val commentCountContainer: FrameLayout
        val txtCommentCount: TextView
        val commentContainer: RelativeLayout
        val ivInfo: ImageView
        val ivDot: ImageView
        val txtGrade: TextView
        val heatMapView: View
        val btnViewAttempts: TextView
        val viewAttemptView: View

        init {
            ivType = itemView.findViewById(R.id.iv_type)
            txtTitle = itemView.findViewById(R.id.txt_title)
            ivProgress = itemView.findViewById(R.id.iv_progress)
            scoreContainer = itemView.findViewById(R.id.score_container)
            submittedContainer = itemView.findViewById(R.id.submitted_container)
            txtSubmittedOnTitle = itemView.findViewById(R.id.txt_submitted_title)
            txtSubmittedOn = itemView.findViewById(R.id.txt_submitted)
            txtScoreTitle = itemView.findViewById(R.id.txt_score_title)
            txtScore = itemView.findViewById(R.id.txt_score)
            rubricRecycler = itemView.findViewById(R.id.rubric_recycler)
            commentRecyclerView = itemView.findViewById(R.id.comment_recyclerview)
            commentCountContainer = itemView.findViewById(R.id.comment_count_container)
            txtCommentCount = itemView.findViewById(R.id.txt_comment_count)
            commentContainer = itemView.findViewById(R.id.comment_container)
            ivInfo = itemView.findViewById(R.id.iv_info)
            ivDot = itemView.findViewById(R.id.iv_dot)
            txtGrade = itemView.findViewById(R.id.txt_grade)
            heatMapView = itemView.findViewById(R.id.heatmap_view)
            btnViewAttempts = itemView.findViewById(R.id.btn_view_attempt)
            viewAttemptView = itemView.findViewById(R.id.view_attempt_view)
        }
    }
}
