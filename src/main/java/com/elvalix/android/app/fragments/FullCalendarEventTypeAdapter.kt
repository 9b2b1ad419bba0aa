/*
 * Lists event types as rows with a check icon, and picks its selection mode from the type of the
 * context. In TeacherAbsenceReportActivity it is single-select: at most one row is checked and its
 * id is stored in filterTypeSet. Elsewhere it is multi-select: a row counts as checked through its
 * model's isChecked flag or through its type string in eventTypeSet, and each tap notifies
 * eventTypeCountListener. Selection state is written into the shared EventTypeModel list, and
 * every tap redraws all rows.
 */
package com.elvalix.android.app.fragments

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.TeacherAbsenceReportActivity
import com.elvalix.android.app.models.EventTypeModel

/**
 * Adapter class
 *
 * @property mContext Context
 * @property mList ArrayList<EventTypeModel>
 * @property eventTypeCountListener EventTypeCountListener
 */

class FullCalendarEventTypeAdapter(
    val mContext: Context,
    val mList: ArrayList<EventTypeModel>,
    val eventTypeCountListener: EventTypeCountListener,
) :
    RecyclerView.Adapter<FullCalendarEventTypeAdapter.FullCalendarEventTypeViewHolder>() {

    /**
     * Types chosen in multi-select mode. A row shows checked if its type is here, even when its
     * isChecked is false.
     */
    val eventTypeSet = HashSet<String>()
    /**
     * Id of the one selected row in single-select mode, or null when nothing is selected.
     */
    var filterTypeSet: Int? = null
    class FullCalendarEventTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtTitle: TextView = itemView.findViewById(R.id.txt_term)
        val ivCheck: ImageView = itemView.findViewById(R.id.iv_check)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FullCalendarEventTypeViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.bottom_sheet_hashtag_layout_item, parent, false)
        return FullCalendarEventTypeViewHolder(view)
    }

    /**
     * Clears and refills the existing set rather than replacing it, so the adapter keeps the same
     * set object but drops the entries it had.
     */
    fun setEventTypeSet(eventTypeSet: HashSet<String>) {
        this.eventTypeSet.clear()
        this.eventTypeSet.addAll(eventTypeSet)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: FullCalendarEventTypeViewHolder, position: Int) {
        holder.txtTitle.text = mList[holder.adapterPosition].name
        if(mContext is TeacherAbsenceReportActivity) {
            // Binding has side effects here: a row matching filterTypeSet is drawn checked and its
            // model's isChecked is also set to true.
            if (filterTypeSet != null && filterTypeSet == mList[holder.adapterPosition].id) {
                holder.ivCheck.setImageResource(R.drawable.ic_transparent_check)
                mList[holder.adapterPosition].isChecked = true
            } else if (!mList[holder.adapterPosition].isChecked) {
                holder.ivCheck.setImageResource(R.drawable.circle_drawable_solid_less_stroke_grey)
            } else {
                holder.ivCheck.setImageResource(R.drawable.ic_transparent_check)
                mList[holder.adapterPosition].isChecked = true
            }
        } else {
            // Multi-select binding only reads state. A row is grey only when neither eventTypeSet
            // nor isChecked marks it.
            if (!eventTypeSet.contains(mList[holder.adapterPosition].type) && !mList[holder.adapterPosition].isChecked) {
                holder.ivCheck.setImageResource(R.drawable.circle_drawable_solid_less_stroke_grey)
            } else {
                holder.ivCheck.setImageResource(R.drawable.ic_transparent_check)
            }
        }

        // The listener is set again on every bind and reads holder.adapterPosition at tap time, so
        // it acts on the row's current position.
        holder.itemView.setOnClickListener {
            if(mContext is TeacherAbsenceReportActivity) {
                // Example: A (id 1) is checked and B (id 2) is tapped. A becomes false, B toggles
                // to true, and filterTypeSet is 2. Tapping B again toggles it false and
                // filterTypeSet stays null.
                filterTypeSet = null
                for (item in mList) {
                    if (item.id == mList[holder.adapterPosition].id) {
                        item.isChecked = !item.isChecked
                        if(item.isChecked) { filterTypeSet = item.id }
                    }else{
                        item.isChecked = false
                    }
                }
            } else {
                mList[holder.adapterPosition].isChecked = !mList[holder.adapterPosition].isChecked

                // Only the tapped row's type is added or removed, so types already in
                // eventTypeSet for other rows are kept.
                val item = mList[holder.adapterPosition]
                if (item.isChecked) {
                    eventTypeSet.add(item.type)
                } else {
                    eventTypeSet.remove(item.type)
                }
                // The callback takes no arguments and fires only in multi-select mode.
                eventTypeCountListener.onEventType()
            }

            // A full refresh is needed because a tap in single-select mode can uncheck other rows.
            notifyDataSetChanged()
        }
    }

    /**
     * Interface EventTypeCountListener
     */
    interface EventTypeCountListener {
        fun onEventType()
    }
}
