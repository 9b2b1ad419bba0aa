/*
 * Renders a row of numbered choice circles as a single-select scale and reports the picked number
 * to a CountListener. onBindViewHolder puts each choice title in its circle and decides whether
 * the item shows the start label (txt1), the end label (txt2) or neither. It also colors the
 * circle from shared preference colors according to its checked state. Selection lives in the
 * isChecked flags of the ChoiceModel objects in mList, which the adapter changes in place. A tap
 * rewrites every flag, notifies the listener, then rebinds all rows so each circle picks up its
 * new color.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.ChoiceModel
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

class SurveyChoiceCountAdapter(val mContext: Context,
                               val mList :List<ChoiceModel>,
                               val countListener: CountListener
) : RecyclerView.Adapter<SurveyChoiceCountAdapter.SurveyChoiceCountViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SurveyChoiceCountViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.survey_count_layout_item, parent, false)
        return SurveyChoiceCountViewHolder(view)
    }
    /**
     * Every branch of the label block further down sets both txt1 and txt2, so that block alone
     * settles the final label visibility for a position.
     */
    override fun onBindViewHolder(holder: SurveyChoiceCountViewHolder, position: Int) {

        // Text is reassigned on every bind, so blanking txt1 further down never carries over to a
        // recycled holder.
        holder.txtCount.text = mList[holder.bindingAdapterPosition].title
        holder.txt1.text = mList[holder.bindingAdapterPosition].desc
        holder.txt2.text = mList[holder.bindingAdapterPosition].desc

        if (mList[holder.bindingAdapterPosition].desc == null) {
            holder.txt1.visibility = View.INVISIBLE
            holder.txt2.visibility = View.INVISIBLE
        }else{
            holder.txt1.visibility = View.GONE
            holder.txt2.visibility = View.GONE
        }

        if(holder.bindingAdapterPosition == 0){
            holder.txt1.visibility = View.VISIBLE
            holder.txt2.visibility = View.GONE

        }

        if(holder.bindingAdapterPosition == mList.size-1){
            holder.txt1.visibility = View.INVISIBLE
            holder.txt2.visibility = View.VISIBLE
        }

        DarkModeUtils.setUpColor(mContext, holder.txt1, DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, holder.txt2, DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f)

        if(holder.bindingAdapterPosition == 0){
            DarkModeUtils.setUpColor(mContext, holder.txt1, DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f)
        }else if(holder.bindingAdapterPosition == mList.size-1){
            DarkModeUtils.setUpColor(mContext, holder.txt2, DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f)
        }

        // Label the scale only at its ends: start label in the first part, end label on the last item
        if(holder.bindingAdapterPosition < 5 && mList.size > 5){
            // Example with 10 items: positions 0–4 take this branch. Position 0 shows txt1, 1–4
            // keep txt1's space but hide it, and txt2 takes no space.
            holder.txt1.visibility = View.VISIBLE
            holder.txt2.visibility = View.GONE

           if(holder.bindingAdapterPosition == 0){
               holder.txt1.visibility = View.VISIBLE
           }else if(holder.bindingAdapterPosition == mList.size-1){
               holder.txt2.visibility = View.VISIBLE
           }else{
               holder.txt1.visibility = View.INVISIBLE
           }

        }else if( (mList.size - holder.bindingAdapterPosition) <= 5 ){

            // The last five positions hide the start label but keep its space, and only the final
            // one shows the end label. With five or fewer items every position lands here, so
            // position 0 keeps the start label.
            if(holder.bindingAdapterPosition == 0){
                holder.txt1.visibility = View.VISIBLE
            }else{
                holder.txt1.visibility = View.INVISIBLE
                // The label stays invisible but keeps its height, so circles in this range stay
                // aligned with the labelled ones.
                holder.txt1.text = ""
            }
            if(holder.bindingAdapterPosition == mList.size-1){
                holder.txt2.visibility = View.VISIBLE
            }else{
                holder.txt2.visibility = View.INVISIBLE
            }
        }else{
            // Reached only with 11 or more items. With 12, positions 5 and 6 sit between the first
            // five and the last five, so they take no label space at all.
            holder.txt1.visibility = View.GONE
            holder.txt2.visibility = View.GONE
        }

        DarkModeUtils.setUpColor(mContext, holder.itemView.findViewById<View>(R.id.card_main), DarkModeEnum.SURFACE_COLOR, 1.0f)

        // bindingAdapterPosition is read at tap time, not bind time, so the tap targets the row's
        // current position.
        holder.countContainer.setOnClickListener {
            // Single selection: toggle the tapped item and clear all others
            for(i in 0 until mList.size){
                if(holder.bindingAdapterPosition == i ){
                    mList[i].isChecked = !mList[i].isChecked
                }else{
                    mList[i].isChecked = false
                }
            }
            // The listener always hears 0 first. If the tap unchecked the selected item, nothing
            // follows; otherwise the checked item's title is sent, e.g. tapping the circle titled
            // 7 gives onCount(0) then onCount(7). A title that is not an integer makes toInt throw
            // NumberFormatException.
            countListener.onCount(0)
            for(pos in 0 until mList.size){
               if( mList[pos].isChecked){
                   countListener.onCount(mList[pos].title.toInt())
               }
            }

            // Rebinds every row, not only the tapped one, so the previously checked circle also
            // loses its success color.
            notifyDataSetChanged()
        }

        if(mList[holder.bindingAdapterPosition].isChecked){

            if(ViewUtils.isDarkModeEnable(mContext)){
                // Requires SUCCESS_COLOR_DARK, or SUCCESS_COLOR in the branch below, to hold a
                // string that Color.parseColor accepts.
                val successDarkColor = App.instance.sharedPrefs.getString("SUCCESS_COLOR_DARK", null)
                holder.countContainer.background = Utils.circleDrawable(mContext, Color.parseColor(successDarkColor))
            }else{
                val successLightColor = App.instance.sharedPrefs.getString("SUCCESS_COLOR", null)
                holder.countContainer.background = Utils.circleDrawable(mContext, Color.parseColor(successLightColor))
            }
            DarkModeUtils.setUpColor(mContext, holder.txtCount, DarkModeEnum.SUCCESS_TEXT_COLOR, 1.0f)

        }else{

            DarkModeUtils.setUpColor(mContext, holder.txtCount, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f)
            if(ViewUtils.isDarkModeEnable(mContext)){
                val backgroundDarkColor = App.instance.sharedPrefs.getString("BACKGROUND_COLOR_DARK", null)
                // When the preference is missing, the circle keeps whatever background it already
                // had.
                if(backgroundDarkColor != null)
                    holder.countContainer.background = Utils.circleDrawable(mContext, Color.parseColor(backgroundDarkColor))
            }else{
                val backgroundLightColor = App.instance.sharedPrefs.getString("BACKGROUND_COLOR", null)
                if(backgroundLightColor != null)
                    holder.countContainer.background = Utils.circleDrawable(mContext, Color.parseColor(backgroundLightColor))
            }

        }

    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Gets 0 on every tap, then the checked choice's numeric title if one remains checked.
     */
    interface CountListener{
        fun onCount(count:Int)
    }

    /**
     * Looks up the four views once per inflated row.
     */
    class SurveyChoiceCountViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView) {
        val txt1:TextView = itemView.findViewById(R.id.txt1)
        val txt2:TextView = itemView.findViewById(R.id.txt2)
        val countContainer:FrameLayout = itemView.findViewById(R.id.count_container)
        val txtCount:TextView = itemView.findViewById(R.id.txt_count)
    }

}
