/*
 * Shows a list of hashtag models as tappable "#term" rows and reports taps to the
 * HashTagItemClickListener given at construction. Each tap first writes the row's current adapter
 * position onto the tapped model, then passes that model to the listener. Rows are inflated from
 * post_hashtag_item_layout, and every bind reapplies dark-mode colors to the tag view.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elvalix.android.app.R
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.PostHashTagModel
import com.elvalix.android.app.utils.DarkModeUtils

class PostHashTagAdapter(val mContext: Context, val mList: List<PostHashTagModel>, private val hashTagItemClickListener: HashTagItemClickListener) : RecyclerView.Adapter<PostHashTagAdapter.PostHashTagViewHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): PostHashTagViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.post_hashtag_item_layout, viewGroup, false)
        return PostHashTagViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: PostHashTagViewHolder, position: Int) {
        holder.tag.text = "#" + mList[holder.adapterPosition].term
        holder.itemView.setOnClickListener {
            // The position is read when the tap happens, not when the row is bound, so a row that
            // has moved reports its current index. A tap is ignored when the holder reports
            // NO_POSITION.
            val currentPosition = holder.adapterPosition
            if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val hashTagModel: PostHashTagModel = mList[currentPosition]
            // The model is updated before the callback so that the listener receives the tapped
            // index together with the item.
            hashTagModel.setmPosition(currentPosition)
            hashTagItemClickListener.insertHashTag(hashTagModel)
        }
        setUpColor(holder)

    }

    class PostHashTagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tag: TextView = itemView.findViewById(R.id.tag)
    }

    private fun setUpColor(holder: PostHashTagViewHolder) {
        // Both calls style the same tag view, with PRIMARY_COLOR and then PRIMARY_TEXT_COLOR. This
        // runs on every bind, so recycled rows are restyled as well.
        DarkModeUtils.setUpColor(mContext, holder.tag as View, DarkModeEnum.PRIMARY_COLOR, 1f)
        DarkModeUtils.setUpColor(mContext, holder.tag, DarkModeEnum.PRIMARY_TEXT_COLOR, 1f)
    }

    interface HashTagItemClickListener {
        fun insertHashTag(hashTag: PostHashTagModel)
    }
}
