/*
 * Shows hashtag terms as a choice list whose checked state lives in each model's isChecked flag.
 * showSelectedHashTag stores a term to preselect, and onBindViewHolder marks the matching row
 * checked as rows bind. A tap clears that preselection, toggles the tapped row, unchecks all
 * others and redraws every row. getHashTagTerm later returns the first checked term.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elvalix.android.app.R
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.PostHashTagModel
import com.elvalix.android.app.utils.DarkModeUtils

class BottomSheetHashTagAdapter(val mContext: Context, val mList: List<PostHashTagModel>) :
    RecyclerView.Adapter<BottomSheetHashTagAdapter.HashTagViewHolder>() {

    /**
     * Term to preselect; cleared by any tap and overwritten by getHashTagTerm.
     */
    private var selectedHashTags: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HashTagViewHolder {
        val inflater = LayoutInflater.from(mContext)
        val view = inflater.inflate(R.layout.bottom_sheet_hashtag_layout_item, parent, false)
        return HashTagViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun showSelectedHashTag(tag: String) {
        selectedHashTags = tag
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: HashTagViewHolder, position: Int) {

        holder.txtTerm.text = "#" + mList[holder.bindingAdapterPosition].term
        // Only ever sets the flag, never clears it, so a row checked this way stays checked until
        // a tap unchecks it.
        if (selectedHashTags != null && (selectedHashTags == mList[holder.bindingAdapterPosition].term)) {
            mList[holder.bindingAdapterPosition].isChecked = true
        }

        holder.ivCheck.setImageResource(
            if (mList[holder.bindingAdapterPosition].isChecked) R.drawable.ic_transparent_check else
                R.drawable.circle_drawable_solid_less_stroke_grey
        )

        holder.itemView.setOnClickListener {
            // Clearing first stops the rebind from re-checking a row the user just unchecked: with
            // "art" preselected, tapping "art" sets it false, and without this the next bind would
            // set it true again.
            selectedHashTags = null
            for (i in 0 until mList.size) {
                if (i == holder.bindingAdapterPosition) {
                    mList[holder.bindingAdapterPosition].isChecked =
                        !mList[holder.bindingAdapterPosition].isChecked
                    continue
                }
                mList[i].isChecked = false
            }
            notifyDataSetChanged()
        }
        DarkModeUtils.setUpColor(mContext, holder.txtTerm, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
    }

    /**
     * Returns the first checked term in list order, or null when none is checked, and stores the
     * result in selectedHashTags.
     */
    fun getHashTagTerm(): String? {
        selectedHashTags = null
        for (model in mList) {
            if (model.isChecked) {
                selectedHashTags = model.term
                return model.term
            }
        }
        return null
    }

    class HashTagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtTerm: TextView = itemView.findViewById<TextView>(R.id.txt_term)
        val ivCheck: ImageView = itemView.findViewById<ImageView>(R.id.iv_check)
    }
}
