/*
 * Binds Section rows, each a title header over a nested list of materials that collapses or
 * expands when the header or the toggle icon is tapped. The collapsed flag is stored on each
 * Section object, so a section keeps its state when it is rebound. Rubric, heat map and mastery
 * scale lists are held here and handed to a new MaterialGradingAdapter each time an expanded
 * section binds. A pending scroll target is set through setScrollSectionId and
 * setMaterialScrollPosition before binding, and the matching section's nested list is then exposed
 * through getmMaterialRecyclerView until setmMaterialRecyclerViewToNull clears it.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elvalix.android.app.R
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.HeatMapsModel
import com.elvalix.android.app.models.MasteryScaleModel
import com.elvalix.android.app.models.RubricModel
import com.elvalix.android.app.pojo.Section
import com.elvalix.android.app.utils.DarkModeUtils

class SectionGradingAdapter(
    val mContext: Context,
    val mList: List<Section>,
    val loadCommentListener: AttemptCommentAdapter.LoadCommentListener
) :
    RecyclerView.Adapter<SectionGradingAdapter.SectionGradingHolder>() {
    /**
     * Nested list of the section whose sectionId matched mScrollSectionId on an expanded bind
     * while a material position was pending. It is null before that and after
     * setmMaterialRecyclerViewToNull.
     */
    var materialRecyclerView: RecyclerView? = null
    var mRubricList: ArrayList<RubricModel> = ArrayList()
    var mScrollSectionId: Int = -1
    /**
     * Given to every MaterialGradingAdapter built while it is pending. It goes back to -1 once the
     * matching section binds, so sections bound later in that pass get -1.
     */
    var mMaterialScrollPosition: Int = -1
    var mHeatMapList: MutableList<HeatMapsModel> = ArrayList()
    var mMasteryScales: MutableList<MasteryScaleModel> = ArrayList()

    fun getmMaterialRecyclerView(): RecyclerView? {
        return materialRecyclerView
    }

    fun setmMaterialRecyclerViewToNull() {
        this.materialRecyclerView = null
    }

    fun setScrollSectionId(sectionId: Int) {
        this.mScrollSectionId = sectionId
    }

    fun setMaterialScrollPosition(scrollPosition: Int) {
        this.mMaterialScrollPosition = scrollPosition
    }

    /**
     * Clears the list and then copies into it, so an empty argument leaves no rubrics.
     * notifyDataSetChanged rebinds every row, so each expanded section gets a fresh material
     * adapter that carries the new list.
     */
    fun setRubricList(rubricList: ArrayList<RubricModel>) {
        mRubricList.clear()
        mRubricList.addAll(rubricList)
        notifyDataSetChanged()
    }

    fun setHeatList(mHeatMapsModels: List<HeatMapsModel>) {
        mHeatMapList.clear()
        mHeatMapList.addAll(mHeatMapsModels)
        notifyDataSetChanged()
    }

    fun setMasteryScaleList(mMasteryScaleModels: List<MasteryScaleModel>) {
        mMasteryScales.clear()
        mMasteryScales.addAll(mMasteryScaleModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionGradingHolder {
        return SectionGradingHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.section_grading_layout_item_row,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: SectionGradingHolder, position: Int) {
        holder.txtSectionTitle.text = mList[holder.bindingAdapterPosition].title

        // The icon and the header flip the same flag. notifyItemChanged rebinds only this row, and
        // the rebind then takes the collapsed or the expanded branch below.
        holder.ivToggle.setOnClickListener {
            mList[holder.bindingAdapterPosition].isSectionCollapsed =
                !mList[holder.bindingAdapterPosition].isSectionCollapsed
            notifyItemChanged(holder.bindingAdapterPosition)
        }
        holder.sectionHeader.setOnClickListener {
            mList[holder.bindingAdapterPosition].isSectionCollapsed =
                !mList[holder.bindingAdapterPosition].isSectionCollapsed
            notifyItemChanged(holder.bindingAdapterPosition)
        }

        // Collapsing only hides the nested list and leaves its adapter attached. A rotation of 90
        // shows collapsed and -90 shows expanded.
        if (mList[holder.bindingAdapterPosition].isSectionCollapsed) {
            holder.materialRecyclerView.visibility = View.GONE
            holder.ivToggle.rotation = 90f
        } else {

            holder.materialRecyclerView.layoutManager = LinearLayoutManager(mContext)
            // When materialList is null, no new adapter is attached, but the list is still made
            // visible below.
            mList[holder.bindingAdapterPosition].materialList?.let {

                val materialAdapter = MaterialGradingAdapter(mContext, it, loadCommentListener)
                materialAdapter.setScrollPosition(mMaterialScrollPosition)
                materialAdapter.setMRubricList(mRubricList)
                materialAdapter.setHeatList(mHeatMapList)
                materialAdapter.setMasteryList(mMasteryScales)
                holder.materialRecyclerView.adapter = materialAdapter
            }
            holder.materialRecyclerView.visibility = View.VISIBLE
            // For example, with mScrollSectionId 7 and mMaterialScrollPosition 3, binding section
            // 7 expanded stores its nested list and resets the position to -1, so later binds skip
            // this block until a new position is set.
            if (mScrollSectionId == mList[holder.bindingAdapterPosition].sectionId && mMaterialScrollPosition != -1) {
                materialRecyclerView = holder.materialRecyclerView
                mMaterialScrollPosition = -1
            }
            holder.materialRecyclerView.setHasFixedSize(true)
            holder.ivToggle.rotation = -90f
        }
        setUpColor(holder)
    }


    override fun getItemCount(): Int {
        return mList.size
    }

    class SectionGradingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtSectionTitle: TextView = itemView.findViewById(R.id.txt_section_title)
        val ivToggle: ImageView = itemView.findViewById(R.id.iv_toggle)
        val materialRecyclerView: RecyclerView = itemView.findViewById(R.id.material_recycler)
        val sectionHeader: RelativeLayout = itemView.findViewById(R.id.section_header)

    }

    /**
     * Applies the dark-mode colours to the title, the toggle icon and the root card on every bind.
     */
    private fun setUpColor(holder: SectionGradingHolder) {
        mContext.let {
            DarkModeUtils.setUpColor(
                it, holder.txtSectionTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1f
            )
            DarkModeUtils.setUpColor(
                it, holder.ivToggle, DarkModeEnum.TITLE_TEXT_COLOR, 1f
            )
            DarkModeUtils.setUpColor(
                it, holder.itemView.findViewById<CardView>(R.id.root), DarkModeEnum.SURFACE_COLOR, 1f
            )
        }
    }

}
