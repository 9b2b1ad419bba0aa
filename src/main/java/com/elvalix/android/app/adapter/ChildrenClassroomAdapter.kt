/*
 * Binds a list of classrooms into cards, each with a name, cover image, round icon and, once
 * heat-map data exists for that classroom, a gradebook summary above a row of score cells. The
 * classroom list is fixed at construction. Heat-map lists arrive later through setHeatMap, keyed
 * by classroom id, and each call rebinds every row so the cards pick them up. Tapping a card opens
 * ChildrenClassroomItemActivity with that Classroom passed in the intent extras.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.ChildrenClassroomItemActivity
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.HeatMapsModel
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils

import java.util.LinkedHashMap

import kotlin.math.roundToInt

class ChildrenClassroomAdapter(
    val mContext: Context,
    val mList: List<Classroom>
) :
    RecyclerView.Adapter<ChildrenClassroomAdapter.ClassroomViewHolder>() {

    var mChildUserId: String? = null

    fun setChildUserId(childUserId: String?) {
        mChildUserId = childUserId
    }

    private
    /**
     * Heat-map cells per classroom id, keyed to match Classroom.id in mList; putting the same id
     * again replaces the earlier list.
     */
    val mMapHeatMap: MutableMap<Int, List<HeatMapsModel>> = LinkedHashMap()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassroomViewHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.children_classroom_item_layout, parent, false)
        return ClassroomViewHolder(view)
    }

    /**
     * Looks up each child view once per inflated row, so binding a recycled row needs no further
     * findViewById calls.
     */
    class ClassroomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtClassroom: TextView = itemView.findViewById(R.id.txt_classroom)
        val ivClassroom: ImageView = itemView.findViewById(R.id.ivClassroom)
        val gradebookContainer: LinearLayout = itemView.findViewById(R.id.gradebook_container)
        val txtGradebookSummary: TextView = itemView.findViewById(R.id.txt_gradebook_summary)
        val ivClassroomIcon: ImageView = itemView.findViewById(R.id.iv_classroom_icon)
        val heatMapContainer: LinearLayout = itemView.findViewById(R.id.heatmap_container)
    }

    /**
     * Calls notifyDataSetChanged, so every row rebinds, not only the row for classroomId. An empty
     * list keeps that row's gradebook section hidden.
     */
    fun setHeatMap(classroomId: Int, heatMapsModel: List<HeatMapsModel>) {
        mMapHeatMap[classroomId] = heatMapsModel
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ClassroomViewHolder, position: Int) {
        // Hidden first because holders are recycled: a row bound earlier with heat-map data would
        // otherwise keep showing it for a classroom that has none.
        holder.gradebookContainer.visibility = View.GONE

        if (mMapHeatMap.isNotEmpty()) {
            if (mMapHeatMap.containsKey(mList[holder.bindingAdapterPosition].id)) {
                val listHeatMap = mMapHeatMap[mList[holder.bindingAdapterPosition].id]!!
                if (listHeatMap.isNotEmpty()) {
                    holder.gradebookContainer.visibility = View.VISIBLE
                    holder.txtGradebookSummary.text =
                        mList[holder.bindingAdapterPosition].gradebookSummary
                    // Posted so the code runs after layout, when the container's width is known;
                    // read during binding it can still be 0, which would draw no cells.
                    holder.heatMapContainer.post {
                        // Show only as many 45dp cells as fit into the container width
                        val heatMapItemWidth = Utils.convertDpToPx(mContext, 45)
                        // Integer division gives whole cells only. For example, a 300px-wide
                        // container with 45dp cells at density 2 (90px) gives 300 / 90 = 3 cells,
                        // and the cap below cuts that to 2 for a two-entry list.
                        var calculateHeatMap =
                            (holder.heatMapContainer.width / heatMapItemWidth)
                        if (calculateHeatMap > listHeatMap.size) {
                            calculateHeatMap = listHeatMap.size
                        }
                        // Clears cells left from an earlier bind of this recycled holder before
                        // the new ones are added.
                        holder.heatMapContainer.removeAllViews()
                        for (i in 0 until calculateHeatMap) {
                            val data: HeatMapsModel = listHeatMap[i]
                            val itemRowView: View =
                                LayoutInflater.from(mContext)
                                    .inflate(R.layout.heatmap_layout_item_row, null)
                            val heatMapContainer =
                                itemRowView.findViewById<FrameLayout>(R.id.heatmap_container)
                            val txtScore = itemRowView.findViewById<TextView>(R.id.txt_score)
                            // Every cell gets the same square pixel size that the count above was
                            // based on, so the cells fill the measured width as planned.
                            val params = FrameLayout.LayoutParams(
                                heatMapItemWidth, heatMapItemWidth
                            )
                            heatMapContainer.layoutParams = params
                            // Colour and text colour are optional; when either is null, the row
                            // layout's own default stays.
                            if (data.color != null)
                                heatMapContainer.setBackgroundColor(Color.parseColor(data.color))
                            if (data.textColor != null)
                                txtScore.setTextColor(Color.parseColor(data.textColor))
                            if (data.score != null) {
                                // A numeric score prints as a whole number when it has no
                                // fraction, so "85.0" shows as 85; otherwise it gets two decimals,
                                // so "85.456" shows as 85.46. A non-numeric score, such as a
                                // letter grade, is shown exactly as given.
                                if (data.score.toDoubleOrNull() != null) {
                                    val scoreValue = data.score.toDouble()
                                    if (scoreValue == scoreValue.roundToInt().toDouble()) {
                                        txtScore.text = scoreValue.toInt().toString()
                                    } else {
                                        txtScore.text =
                                            String.format("%.2f", data.score.toDouble())
                                    }
                                } else {
                                    txtScore.text = data.score
                                }
                            }
                            holder.heatMapContainer.addView(itemRowView)
                        }

                    }
                }
            }
        }

        // While loading, the cover shows the classroom placeholder. On error it shows a separate
        // default cover when the app's site URL contains a particular marker string, and the same
        // placeholder otherwise.
        Glide.with(mContext)
            .load(Utils.getGlideUrl(mList[holder.bindingAdapterPosition].coverImage, mContext))
            .centerCrop()
            .placeholder(Utils.getClassroomPlaceholderImage())
            .error(
                if (App.getInstance().siteUrl.contains("etiqa"))
                    R.drawable.etiqa_academy_default_cover_image
                else
                    Utils.getClassroomPlaceholderImage()
            ).into(holder.ivClassroom)

        // The round icon has no loading placeholder; only the error drawable depends on the same
        // site URL check as the cover.
        Glide.with(mContext)
            .load(Utils.getGlideUrl(mList[holder.bindingAdapterPosition].image, mContext))
            .circleCrop()
            .error(
                if (App.getInstance().siteUrl.contains("etiqa"))
                    R.drawable.etiqa_academy_default_cover_image
                else
                    R.drawable.default_classroom_newsfeed_cover
            ).into(holder.ivClassroomIcon)

        holder.txtClassroom.text = mList[holder.bindingAdapterPosition].name
        // The position is read when the click happens, not when the row is bound, because the item
        // may have moved since. NO_POSITION means the holder has no current adapter position, so
        // the tap is ignored.
        holder.itemView.setOnClickListener { view: View? ->
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) {
                val intent = Intent(mContext, ChildrenClassroomItemActivity::class.java)
                intent.putExtra("classroom", mList[index])
                mContext.startActivity(intent)
            }
        }


        // Runs on every bind, so recycled rows also get the dark-mode surface and title colours.
        setUpColor(holder)
    }

    /**
     * Sets the colour of the card root as a surface and the title as title text, each with a 1.0f
     * argument.
     */
    private fun setUpColor(holder: ClassroomViewHolder) {
        DarkModeUtils.setUpColor(
            mContext, holder.itemView.findViewById<CardView>(R.id.root), DarkModeEnum.SURFACE_COLOR, 1.0f
        )
        DarkModeUtils.setUpColor(
            mContext, holder.txtClassroom, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f
        )
    }
}
