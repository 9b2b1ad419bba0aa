/*
 * Shows each MetaFieldModel as a switch labelled with its name, checked according to the model's
 * isChecked. Every change to a switch is reported to CitySwitchListener with the row's adapter
 * position. The adapter itself never writes the new state back into the model.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.elvalix.android.app.R
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.SessionModels.MetaFieldModel
import com.elvalix.android.app.utils.DarkModeUtils

class SessionCityAdapter(
    val mContext: Context,
    val mList: List<MetaFieldModel>,
    val citySwitchListener: CitySwitchListener
) : RecyclerView.Adapter<SessionCityAdapter.SessionCityViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionCityViewHolder {
        return SessionCityViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.session_city_layout_item,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: SessionCityViewHolder, position: Int) {
        holder.swCity.text = mList[holder.adapterPosition].name

        // The listener is attached before the stored state is applied below. Applying that state
        // therefore calls onCitySwitch whenever it differs from the switch's current state, for
        // example on a recycled holder that was showing a different city.
        holder.swCity.setOnCheckedChangeListener { buttonView, isChecked ->
            citySwitchListener.onCitySwitch(isChecked, holder.adapterPosition)
        }
        holder.swCity.isChecked = mList[holder.adapterPosition].isChecked
        setUpColor(holder)
    }

    private fun setUpColor(holder: SessionCityViewHolder) {
        DarkModeUtils.setUpColor(
            mContext,
            holder.swCity,
            DarkModeEnum.SURFACE_BORDER_COLOR, 1f
        )
    }


    class SessionCityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val swCity: SwitchCompat = itemView.findViewById(R.id.sw_city)
    }

    /**
     * Receives the switch's new checked value and the adapter position of the row it belongs to.
     */
    interface CitySwitchListener {
        fun onCitySwitch(isChecked: Boolean, position: Int)
    }
}
