/*
 * Shows a list of Mentions as rows with a title and a check icon, and flips an item's isChecked
 * flag when its row is tapped. RecyclerView inflates each row in onCreateViewHolder, and
 * onBindViewHolder fills the row from mList and wires the tap. A tap changes the shared list entry
 * in place, redraws every row, then passes the item to the LessonPageClickListener.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.elvalix.android.app.R
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.Mentions
import com.elvalix.android.app.utils.DarkModeUtils

class MaterialLessonPageAdapter(
    val mContext: Context,
    val mList: ArrayList<Mentions>,
    private val lessonPageClickListener: LessonPageClickListener
) :
    RecyclerView.Adapter<MaterialLessonPageAdapter.MaterialPageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaterialPageViewHolder {
        return MaterialPageViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.material_lesson_page_layout_item, parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: MaterialPageViewHolder, position: Int) {
        holder.txtTitle.text = mList[holder.adapterPosition].label
        holder.ivCheckbox.setImageResource(
            if (mList[holder.adapterPosition].isChecked) {
                R.drawable.ic_done
            } else {
                R.drawable.circle_drawable_solid_less_stroke_grey
            }
        )

        // The position is read again when the row is tapped, because the row may have moved since
        // it was bound; NO_POSITION means the row is being removed, so the tap is ignored.
        holder.itemView.setOnClickListener {
            val clickedPosition = holder.adapterPosition
            if (clickedPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val mentions = mList[clickedPosition]
            mentions.isChecked = !mentions.isChecked
            // The flag is changed on the object held in mList, so the whole list is redrawn before
            // the listener runs; the listener receives the item with its new value, so an
            // unchecked item arrives with isChecked true.
            notifyDataSetChanged()
            lessonPageClickListener.onLessonPage(mentions)
        }

        //DarkMode
        setUpColor(holder)
    }

    class MaterialPageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val txtTitle: TextView = itemView.findViewById(R.id.txt_title)
        val ivCheckbox: ImageView = itemView.findViewById(R.id.ivCheckbox)

    }

    interface LessonPageClickListener {
        fun onLessonPage(mentions: Mentions)
    }

    private fun setUpColor(holder: MaterialPageViewHolder) {
        DarkModeUtils.setUpColor(mContext,holder.txtTitle, DarkModeEnum.TITLE_TEXT_COLOR,1f)
        // The CardView is looked up by R.id.root on every bind and cast, so the cast throws if
        // that view is missing or is not a CardView.
        DarkModeUtils.setUpColor(mContext,holder.itemView.findViewById<View>(R.id.root) as CardView, DarkModeEnum.SURFACE_COLOR,1f)
    }

}
