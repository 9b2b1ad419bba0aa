/*
 * Lists users who took part in an item, in one of two layouts chosen by ParticipationTypeEnum at
 * construction. Every row shows the user's picture, loaded through Glide from a URL built by
 * Utils.getGlideUrl, and the real name. The VIEW type adds a timestamp, a seen mark and comment
 * and reply counts, while LIKE hides the time and both containers. The type is fixed for the
 * adapter's life, so all rows of one list use the same mode.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elvalix.android.app.R
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.pojo.User
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils

class ParticipationAdapter(
    val mContext: Context,
    val mList: List<User>,
    val paticipationType: ParticipationTypeEnum
) : RecyclerView.Adapter<ParticipationAdapter.ParticipationViewHolder>() {

    /**
     * Caches every view that either mode touches, found once per inflated row.
     */
    class ParticipationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtProfile : TextView = itemView.findViewById(R.id.txt_profile)
        val ivProfile : ImageView = itemView.findViewById(R.id.ivProfile)
        val txtTime : TextView = itemView.findViewById(R.id.txt_time)
        val ivSeen : ImageView = itemView.findViewById(R.id.iv_seen)

        val ivComment : ImageView = itemView.findViewById(R.id.iv_comment)
        val txtComment : TextView = itemView.findViewById(R.id.txt_comment)

        val ivReply : ImageView = itemView.findViewById(R.id.iv_reply)
        val txtReply : TextView = itemView.findViewById(R.id.txt_reply)

        val commentContainer : LinearLayout = itemView.findViewById(R.id.comment_container)

        val replyContainer : LinearLayout = itemView.findViewById(R.id.reply_container)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipationViewHolder {
        val v = LayoutInflater.from(mContext).inflate(R.layout.participation_layout_item_row, parent, false)
        return ParticipationViewHolder(v)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Both containers start hidden on every bind; only the VIEW branch turns them back on.
     */
    override fun onBindViewHolder(holder: ParticipationViewHolder, position: Int) {
        holder.commentContainer.visibility = View.GONE
        holder.replyContainer.visibility = View.GONE

        // The request is tied to mContext, so loading follows that context's lifecycle. Loading
        // into the same ImageView replaces the request started for the row's previous user.
        Glide
            .with(mContext)
            .load(
                Utils.getGlideUrl(
                    mList[holder.adapterPosition].userImage,
                    mContext
                )
            )
            .into(holder.ivProfile)
        holder.txtProfile.text = mList[holder.adapterPosition].realName
        
        when(paticipationType) {
            ParticipationTypeEnum.LIKE -> {
                holder.commentContainer.visibility = View.GONE
                holder.replyContainer.visibility = View.GONE
                holder.txtTime.visibility = View.GONE
            }

            // The time is hidden first and shown only when the user has timestampText, so a
            // recycled row never keeps the previous user's time. The seen icon likewise follows
            // isSeen on every bind.
            ParticipationTypeEnum.VIEW -> {
                holder.txtTime.visibility = View.GONE
                if(mList[holder.adapterPosition].timestampText != null){
                    holder.txtTime.text = mList[holder.adapterPosition].getTimestampText()
                    holder.txtTime.visibility = View.VISIBLE
                }
                holder.ivSeen.visibility = if (mList[holder.adapterPosition].isSeen) View.VISIBLE else View.GONE
                holder.replyContainer.visibility = View.VISIBLE

                holder.commentContainer.visibility = View.VISIBLE
                // Both containers become visible whatever the counts hold, and the values go into
                // the text views without formatting.
                holder.txtComment.text = mList[holder.adapterPosition].commentCount

                holder.replyContainer.visibility = View.VISIBLE
                holder.txtReply.text = mList[holder.adapterPosition].replyCount

                // Only the VIEW mode tints the comment and reply icons and counts, since LIKE
                // leaves those views hidden.
                DarkModeUtils.setUpColor(mContext, holder.ivReply, DarkModeEnum.ICON_DEFAULT_COLOR, 1f)
                DarkModeUtils.setUpColor(mContext, holder.ivComment, DarkModeEnum.ICON_DEFAULT_COLOR, 1f)
                DarkModeUtils.setUpColor(mContext, holder.txtComment, DarkModeEnum.ICON_DEFAULT_COLOR, 1f)
                DarkModeUtils.setUpColor(mContext, holder.txtReply, DarkModeEnum.ICON_DEFAULT_COLOR, 1f)

            }
        }

        // These colours run after the when for both modes, so the name, time and seen views are
        // coloured even where a branch hid them.
        DarkModeUtils.setUpColor(mContext, holder.txtProfile, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(mContext, holder.txtTime, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(mContext, holder.ivSeen, DarkModeEnum.PRIMARY_TEXT_COLOR, 1f)
    }


    /**
     * LIKE shows only picture and name; VIEW adds time, seen mark and the two counts.
     */
    enum class ParticipationTypeEnum {
        LIKE, VIEW
    }
}
