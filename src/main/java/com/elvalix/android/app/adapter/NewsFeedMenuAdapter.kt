/*
 * Shows a menu of CommentBottomSheetModel actions, each row with an icon, a title and an optional
 * description. A tap sends the action's name and status, plus a stored thought id, to a
 * MenuActionClickListener. The caller sets that id through setThoughtId. The click handler reads
 * mThoughtId at the moment of the tap, so an id set after the rows are bound still reaches the
 * listener.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elvalix.android.app.R
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.CommentBottomSheetModel
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.ViewUtils

class NewsFeedMenuAdapter(
    val mContext: Context,
    val mList: List<CommentBottomSheetModel>,
    val menuActionClick: MenuActionClickListener
) : RecyclerView.Adapter<NewsFeedMenuAdapter.NewsFeedMenuViewHolder>() {

    /**
     * This stays 0 until setThoughtId is called, and the listener receives 0 in that case.
     */
    private var mThoughtId: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsFeedMenuViewHolder {
        return NewsFeedMenuViewHolder(
            LayoutInflater.from(mContext)
                .inflate(R.layout.add_attachment_layout_item, parent, false)
        )
    }

    fun setThoughtId(thoughtId: Int) {
        this.mThoughtId = thoughtId
    }


    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: NewsFeedMenuViewHolder, position: Int) {
        // The description is hidden first on every bind, because a recycled row may still show an
        // earlier item's text; it is shown again only when desc is not null.
        holder.txtDesc.visibility = View.GONE
        holder.txtTitle.text = mList[holder.bindingAdapterPosition].title
        holder.itemView.setOnClickListener {
            val bindingAdapterPosition = holder.bindingAdapterPosition
            if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                menuActionClick.onMenuAction(
                    mList[bindingAdapterPosition].name, mList[bindingAdapterPosition].status,
                    mThoughtId
                )
            }
        }

        holder.ivIcon.setImageResource(mList[holder.bindingAdapterPosition].iconRes)
        if (mList[holder.bindingAdapterPosition].desc != null) {
            holder.txtDesc.visibility = View.VISIBLE
            holder.txtDesc.text = mList[holder.bindingAdapterPosition].desc
        }

        // The delete-thought entry draws both its icon and its title in the danger color; every
        // other name takes the dark-mode title, description and icon colors.
        if (mList[holder.bindingAdapterPosition].name == "delete-thought") {
            holder.ivIcon.setColorFilter(ViewUtils.getDangerColor(mContext), PorterDuff.Mode.SRC_ATOP)
            holder.txtTitle.setTextColor(ViewUtils.getDangerColor(mContext))
        } else {
            DarkModeUtils.setUpColor(mContext,holder.txtTitle, DarkModeEnum.TITLE_TEXT_COLOR,1f)
            DarkModeUtils.setUpColor(mContext,holder.txtDesc, DarkModeEnum.ICON_DEFAULT_COLOR,1f)
            DarkModeUtils.setUpColor(mContext,holder.ivIcon, DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR,1f)
        }

    }

    class NewsFeedMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val ivIcon: ImageView = itemView.findViewById(R.id.img)
        val txtTitle: TextView = itemView.findViewById(R.id.txt_title)
        val txtDesc: TextView = itemView.findViewById(R.id.txt_desc)

    }

    interface MenuActionClickListener {
        fun onMenuAction(name: String, status: Int, thoughtId: Int)
    }

}
