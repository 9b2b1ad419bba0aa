/*
 * Lists rubric criteria, showing for each one its title, an optional reportable badge, a star icon
 * when sbgr has a mapId, and the scale chosen for it in the material. Only the first criterion
 * controls expansion: getItemCount returns 1 while mList[0].isExpanded is false and the full size
 * otherwise, and the toggle flips that flag and rebinds every row. The chosen score comes from
 * material.rubricScales, keyed by criterion id. That score is matched against the criterion's
 * scale list, and the matching scale's title is then matched against the mastery list to pick a
 * colored dot. The list setters replace their contents and force a full rebind.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.elvalix.android.app.R
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.HeatMapsModel
import com.elvalix.android.app.models.MasteryScaleModel
import com.elvalix.android.app.models.RubricCriteriaModel
import com.elvalix.android.app.models.RubricModel
import com.elvalix.android.app.models.RubricScaleModel
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

class RubricGradingAdapter(val mContext: Context, val mList: List<RubricCriteriaModel>, val material: Material) : RecyclerView.Adapter<RubricGradingAdapter.RubricGradingViewHolder>() {
    var mHeatMapList: MutableList<HeatMapsModel> = mutableListOf()

    fun setHeatList(mHeatMapsModels: List<HeatMapsModel>) {
        this.mHeatMapList.clear()
        this.mHeatMapList.addAll(mHeatMapsModels)
        notifyDataSetChanged()
    }

    /**
     * Replaced only as a whole through setMasteryScaleList. While it is empty, no mastery dot is
     * drawn.
     */
    var mMasteryScaleList: MutableList<MasteryScaleModel> = mutableListOf()

    fun setMasteryScaleList(mMasteryScaleModels: List<MasteryScaleModel>) {
        this.mMasteryScaleList.clear()
        this.mMasteryScaleList.addAll(mMasteryScaleModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RubricGradingViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.rubric_layout_item_row, parent, false)
        return RubricGradingViewHolder(view)
    }

    override fun onBindViewHolder(holder: RubricGradingViewHolder, position: Int) {
        val rubricCriterias: RubricCriteriaModel = mList[holder.adapterPosition]
        holder.txtRubricCriteria.text = rubricCriterias.title
        holder.txtRubricCriteriaValue.visibility = View.GONE
        holder.ivToggle.visibility = View.INVISIBLE
        // With a single criterion the toggle stays invisible, as set just above. With more
        // criteria, only row 0 shows it.
        if (mList.size > 1) {
            if (holder.adapterPosition == 0) {
                holder.ivToggle.visibility = View.VISIBLE
            } else {
                holder.ivToggle.visibility = View.INVISIBLE
            }
        }
        // Every row gets this listener, but it always flips mList[0], and only row 0 has a visible
        // toggle. A full rebind is needed because the item count depends on the flag. For example,
        // with 4 criteria, collapsed gives a count of 1 and a tap changes it to 4.
        holder.ivToggle.setOnClickListener {
            mList[0].isExpanded = !mList[0].isExpanded
            notifyDataSetChanged()
        }
        // The arrow turns 180 degrees when this row's own flag is set. Only mList[0]'s flag is
        // ever changed here.
        if (rubricCriterias.isExpanded) {
            holder.ivToggle.rotation = 180f
        } else {
            holder.ivToggle.rotation = 0f
        }
        // Every optional view is reset before the conditional branches below, because a recycled
        // holder still carries the state of the row it showed before.
        holder.txtRubricCriteriaValue.text = "--"
        holder.ivSbgr.visibility = View.INVISIBLE
        holder.ivMastery.visibility = View.GONE
        holder.txtRubricScale.visibility = View.GONE
        holder.txtRubricScale.text = ""
        holder.ivMastery.background = null
        holder.ivSbgr.background = null
        holder.txtReportable.visibility = View.GONE
        DarkModeUtils.setUpColor(mContext, holder.txtRubricCriteria, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(mContext, holder.txtRubricCriteriaValue, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(mContext, holder.txtRubricScale, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)

        if (!rubricCriterias.reportables.isNullOrEmpty()) {
            // Only the first reportable's title is shown. Its background is a stroked drawable
            // with a 2 dp stroke, converted to pixels.
            holder.txtReportable.text = rubricCriterias.reportables!![0].title
            holder.txtReportable.visibility = View.VISIBLE
            holder.txtReportable.background = Utils.getDrawableWithStroke(mContext, Color.parseColor("#1795E6"), Utils.convertDpToPx(mContext, 2f), 0, null, 0)
            DarkModeUtils.setUpColor(mContext, holder.txtReportable, DarkModeEnum.SURFACE_COLOR, 1f)
        }
        if (rubricCriterias.sbgr?.mapId != null) {
            holder.ivSbgr.background = ContextCompat.getDrawable(mContext, R.drawable.ic_star_box)
            holder.ivSbgr.visibility = View.VISIBLE
        }
        // The value label becomes visible again showing "--" unless a matching scale below
        // overwrites it or hides it.
        holder.txtRubricCriteriaValue.visibility = View.VISIBLE
        if (material.rubricScales != null) {
            // Each key is compared as a string with criteriaId.toString(), so criteriaId 42
            // matches the key "42". The loop scans all entries and does not stop at the first
            // match.
            for (entry in material.rubricScales!!.entries) {
                if (entry.key == mList[holder.adapterPosition].criteriaId.toString()) {
                    for (rubricScaleModel: RubricScaleModel in mList[holder.adapterPosition].scaleList) {
                        // A scale is selected when its score equals the stored value. If several
                        // scales share that score, each one overwrites the labels, so the last one
                        // in the list is what shows.
                        if (rubricScaleModel.score == entry.value) {
                            if (!mMasteryScaleList.isEmpty()) {
                                for (masteryScaleModel in mMasteryScaleList) {
                                    // The first mastery entry whose description equals the scale
                                    // title and whose colorCode is non-null sets the dot. The
                                    // break leaves only this mastery loop.
                                    if (masteryScaleModel.description == rubricScaleModel.title && masteryScaleModel.colorCode != null) {
                                        holder.ivMastery.background = Utils.circleDrawable(mContext, Color.parseColor(ViewUtils.fetchMasteryColorByCode(masteryScaleModel.colorCode)))
                                        holder.ivMastery.visibility = View.VISIBLE
                                        break
                                    }
                                }
                            }
                            // Non-scoring rubrics hide the value. Otherwise the label reads scale
                            // score over criterion score, for example "3/4".
                            if (rubricCriterias.rubricType == RubricModel.TYPE_NON_SCORING) {
                                holder.txtRubricCriteriaValue.visibility = View.GONE
                            } else {
                                holder.txtRubricCriteriaValue.text = "${rubricScaleModel.score}/${rubricCriterias.score}"
                                holder.txtRubricCriteriaValue.visibility = View.VISIBLE
                            }
                            holder.txtRubricScale.text = " ${rubricScaleModel.title}"
                            holder.txtRubricScale.visibility = View.VISIBLE
                        }
                    }
                }

            }
        }
    }

    override fun getItemCount(): Int {
        // An empty list skips this branch and returns 0 from the final return. A non-empty list
        // returns either the full size or just 1, depending on row 0's flag.
        if (mList.isNotEmpty()) {
            return if (mList[0].isExpanded) {
                mList.size
            } else {
                1
            }
        }
        return mList.size
    }

    class RubricGradingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtRubricCriteria: TextView = itemView.findViewById(R.id.txt_rubric_criteria)
        val txtRubricCriteriaValue: TextView = itemView.findViewById(R.id.txt_rubric_criteria_value)
        val ivToggle: ImageView = itemView.findViewById(R.id.iv_toggle)
        val ivSbgr: ImageView = itemView.findViewById(R.id.iv_sbgr_added)
        val ivMastery: ImageView = itemView.findViewById(R.id.iv_mastery)
        val txtRubricScale: TextView = itemView.findViewById(R.id.txt_rubric_scale_title)
        val txtReportable: TextView = itemView.findViewById(R.id.txt_reportables)
    }
}
