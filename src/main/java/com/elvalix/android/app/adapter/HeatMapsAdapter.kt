/*
 * Shows heat map cells in a RecyclerView. Each cell is tinted with its model's color string and
 * shows the model's score. onBindViewHolder reads the model at the holder's adapter position and
 * sets the background, the text color and the formatted score. A tap on a row hands that model to
 * the optional listener. The adapter keeps no state besides the list, which it only reads by
 * index.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvalix.android.app.R
import com.elvalix.android.app.models.HeatMapsModel

class HeatMapsAdapter(
    val mContext: Context,
    val mList: List<HeatMapsModel>, val itemClickListener: OnItemClickListener?
) : RecyclerView.Adapter<HeatMapsAdapter.HeatMapsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeatMapsViewHolder {
        return HeatMapsViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.heatmap_layout_item_row,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: HeatMapsViewHolder, position: Int) {
        // A color that is not null is given to Color.parseColor, which takes strings such as
        // "#RRGGBB" or "#AARRGGBB".
        if (mList[holder.adapterPosition].color != null) {
            holder.heatMapContainer.setBackgroundColor(
                Color.parseColor(
                    mList[holder.adapterPosition].color
                )
            )
        } else {
            // Without a color the cell shows no background, not the one a recycled row had.
            holder.heatMapContainer.background = null
        }
        if (mList[holder.adapterPosition].textColor != null) {
            holder.txtScore.setTextColor(Color.parseColor(mList[holder.adapterPosition].textColor))
        } else {
            // If there is no text color, the score uses the white color resource.
            holder.txtScore.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        }
        val score: String? = mList[holder.adapterPosition].score
        if (score != null) {
            // Numeric scores are trimmed: "7.0" shows as "7" and "7.456" shows as "7.46". A
            // non-numeric string such as "N/A" is shown as it is.
            if (score.toDoubleOrNull() != null) {
                val value: Double = score.toDouble()
                // The value is treated as whole when rounding it does not change it.
                if (value == Math.round(value).toDouble()) {
                    holder.txtScore.text = value.toInt().toString()
                } else {
                    holder.txtScore.text =
                        String.format("%.2f", score.toDouble()) // Keep 2 decimal places
                }
            } else holder.txtScore.text = mList[holder.adapterPosition].score
        } else {
            // The text is cleared so that a recycled row does not keep the previous score.
            holder.txtScore.text = ""
        }
        holder.itemView.setOnClickListener {
            // The position is read again at click time. It is NO_POSITION while the row is being
            // removed, and then the click is ignored.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            itemClickListener?.onItemClick(mList[holder.adapterPosition])
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    class HeatMapsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val heatMapContainer: FrameLayout = itemView.findViewById(R.id.heatmap_container)
        val txtScore: TextView = itemView.findViewById(R.id.txt_score)
    }

    /**
     * The callback receives the clicked model, not its position.
     */
    interface OnItemClickListener {
        fun onItemClick(heatMapsModel: HeatMapsModel)
    }
}
