/*
 * Lists users, and each row shows the user's real name and profile image. The image address is
 * passed through Utils.getGlideUrl with the context, and Glide loads the result into the row's
 * ImageView. The title color is set through DarkModeUtils on every bind, so recycled rows follow
 * the current mode. Rows have no click handling.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elvalix.android.app.R
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.pojo.User
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils

class HomeworkStatisticsAdapter(
    val mContext: Context,
    val mList: List<User>
) : RecyclerView.Adapter<HomeworkStatisticsAdapter.HomeworkStatisticsViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeworkStatisticsViewHolder {
        return HomeworkStatisticsViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.homework_statistic_layout_item, parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: HomeworkStatisticsViewHolder, position: Int) {
        holder.txtTitle.text = mList[holder.adapterPosition].realName
        // Glide ties the load to mContext, and a new load into the same ImageView replaces a
        // recycled row's pending one.
        Glide.with(mContext).load(Utils.getGlideUrl(mList[holder.adapterPosition].userImage, mContext))
            .into(holder.ivProfile)
        DarkModeUtils.setUpColor(mContext, holder.txtTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
    }

    /**
     * Both views are looked up once for each inflated row and reused on every rebind.
     */
    class HomeworkStatisticsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtTitle: TextView = itemView.findViewById(R.id.txt_profile)
        var ivProfile: ImageView = itemView.findViewById(R.id.ivProfile)
    }
}
