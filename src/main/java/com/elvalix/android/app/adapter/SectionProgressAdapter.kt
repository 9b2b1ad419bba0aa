/*
 * Shows each ClassroomProgressStatus as a card with a section name above a nested list built by
 * MaterialProgressAdapter, and passes classroomProgressStatus on to every nested adapter. Tapping
 * a card shows or hides its nested list, and only the expand is animated. Expanded or collapsed is
 * stored only in view visibility, not in mList. defaultOpen forces rows open as they bind until
 * any card is tapped or the last position binds.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elvalix.android.app.R
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.ClassroomProgressStatus
import com.elvalix.android.app.utils.DarkModeUtils

class SectionProgressAdapter(
    val mContext: Context,
    val mList: List<ClassroomProgressStatus>,
    val classroomProgressStatus: Int
) :
    RecyclerView.Adapter<SectionProgressAdapter.SectionProgressViewHolder>() {
    /**
     * One flag shared by all rows. A tap or the binding of the last position sets it to false, and
     * nothing sets it back to true.
     */
    var defaultOpen = true

    class SectionProgressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cardView: CardView = view.findViewById(R.id.card_view)
        val txtSection: TextView = view.findViewById(R.id.txt_section)
        val materialRecyclerView: RecyclerView = view.findViewById(R.id.material_recycler)
        val ivToggle: ImageView = view.findViewById(R.id.iv_toggle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionProgressViewHolder {
        return SectionProgressViewHolder(
            LayoutInflater.from(mContext)
                .inflate(R.layout.section_progress_layout_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: SectionProgressViewHolder, position: Int) {
        holder.txtSection.text = mList[holder.bindingAdapterPosition].sectionName

        // A new nested adapter is created on every bind, so the material rows reflect the current
        // materialList.
        val materialAdapter = MaterialProgressAdapter(mContext, mList[holder.bindingAdapterPosition].materialList)
        materialAdapter.setClassroomProgressStatus(classroomProgressStatus)
        holder.materialRecyclerView.layoutManager = LinearLayoutManager(mContext)
        holder.materialRecyclerView.adapter = materialAdapter

        // The toggle changes only the views. A recycled holder keeps whatever visibility it had
        // for the row it showed before.
        holder.itemView.setOnClickListener {
            defaultOpen=false
            if (holder.materialRecyclerView.visibility==View.VISIBLE) {
                holder.materialRecyclerView.visibility=View.GONE
                holder.ivToggle.rotation=90f
            } else {
                // A 400 ms AutoTransition on the item animates the layout change when expanding,
                // while collapsing takes effect at once.
                val transition = AutoTransition()
                transition.duration = 400
                TransitionManager.beginDelayedTransition(holder.itemView as ViewGroup, transition)
                holder.materialRecyclerView.visibility=View.VISIBLE
                holder.ivToggle.rotation=-90f
            }
        }

        // This only forces rows open. When the flag is false, the visibility the holder already
        // has is left as it is.
        if(defaultOpen){
            holder.ivToggle.rotation=-90f
            holder.materialRecyclerView.visibility=View.VISIBLE
        }
        // For example, with 5 sections, binding position 4 turns defaultOpen off, so rows bound
        // after that keep their current visibility.
        if(holder.bindingAdapterPosition==mList.size-1){
            defaultOpen=false
        }
        DarkModeUtils.setUpColor(
            mContext, holder.cardView, DarkModeEnum.SURFACE_COLOR, 1f
        )
        DarkModeUtils.setUpColor(
            mContext, holder.cardView.findViewById<View>(R.id.section_view),
            DarkModeEnum.SURFACE_BORDER_COLOR, 1f
        )
        DarkModeUtils.setUpColor(
            mContext, holder.txtSection,
            DarkModeEnum.TITLE_TEXT_COLOR, 1f
        )
        DarkModeUtils.setUpColor(
            mContext, holder.ivToggle,
            DarkModeEnum.SECONDARY_TEXT_COLOR, 1f
        )
        materialAdapter.notifyDataSetChanged()
    }
}
