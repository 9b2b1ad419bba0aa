/*
 * Renders a list of InstructionModel entries as tappable rows, each with a title, an icon taken
 * from the entry's fid and a label that starts hidden. onCreateViewHolder inflates the row layout,
 * and the holder looks up its three views once. onBindViewHolder fills them, forwards clicks to
 * the optional listener and decides whether the label shows. The label can appear only on the row
 * whose title equals the one_drive_document string, depending on whether the package manager can
 * launch a given package. setUpColorScheme runs last to apply theme colors.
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
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.utils.DarkModeUtils

class AddAttachmentAdapter(
    val mContext: Context,
    val mList: List<InstructionModel>,
    val itemClickListener: ItemClickListener?
) :
    RecyclerView.Adapter<AddAttachmentAdapter.AddAttachmentViewHolder>() {
    class AddAttachmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon: ImageView = itemView.findViewById(R.id.img)
        val txtTitle: TextView = itemView.findViewById(R.id.txt_title)
        val txtConnected: TextView = itemView.findViewById(R.id.txt_connected)

    }


    /**
     * Receives the row's adapter position; since the listener is nullable, taps do nothing when
     * none was given.
     */
    interface ItemClickListener {
        fun onItemClickListener(position: Int)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AddAttachmentViewHolder {
        return AddAttachmentViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.add_attachment_layout_item,
                viewGroup,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: AddAttachmentViewHolder, position: Int) {
        holder.txtTitle.text = mList[holder.bindingAdapterPosition].title
        // fid goes straight to setImageResource, so it must be a drawable resource ID.
        holder.ivIcon.setImageResource(mList[holder.bindingAdapterPosition].fid)


        // The position is read when the tap happens rather than captured at bind time, so a row
        // that moved since binding reports its current index.
        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClickListener(holder.bindingAdapterPosition)
        }

        // Reset on every bind because holders are recycled; without it, a label shown on the drive
        // row could linger on another row.
        holder.txtConnected.visibility = View.GONE
        // The OneDrive row shows the "connected" label only while the OneDrive app can't be launched
        if (mList[holder.bindingAdapterPosition].title == mContext.getString(R.string.one_drive_document)) {
            val pckManager = mContext.packageManager
            val onedriveIntent =
                pckManager.getLaunchIntentForPackage("com.microsoft.skydrive")
            // getLaunchIntentForPackage returns null when the package is missing or has no launch
            // activity, and the safe call turns that into the VISIBLE branch.
            if (onedriveIntent?.resolveActivity(mContext.packageManager) != null)
                holder.txtConnected.visibility = View.GONE
            else
                holder.txtConnected.visibility = View.VISIBLE
        }

        setUpColorScheme(holder)
    }

    /**
     * The title always gets the title color, but the icon is tinted only on rows that are not one
     * of the two drive rows, whose icons are left as set.
     */
    private fun setUpColorScheme(holder: AddAttachmentViewHolder) {
        DarkModeUtils.setUpColor(mContext,holder.txtTitle,DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
      if (mList[holder.bindingAdapterPosition].title != mContext.getString(R.string.one_drive_document)
          && mList[holder.bindingAdapterPosition].title != mContext.getString(R.string.google_drive_document)
      )
        DarkModeUtils.setUpColor(mContext, holder.ivIcon, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
    }
}
