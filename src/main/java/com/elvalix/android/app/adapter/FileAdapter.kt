/*
 * Lists Google Drive entries, each row showing an icon loaded by Glide from iconLink and the entry
 * name, and passes the tapped GoogleDriveModel to ItemClickListener.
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
import com.elvalix.android.app.models.GoogleDriveModel

class FileAdapter(val mContext: Context, val mList: ArrayList<GoogleDriveModel>,
                  val itemClickListener: ItemClickListener) :
    RecyclerView.Adapter<FileAdapter.FileViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.file_item_layout, parent, false)
        return FileViewHolder(view)
    }

    /**
     * bindingAdapterPosition equals position during a bind. Loading into the same ImageView
     * replaces that view's earlier Glide request, so a recycled row does not keep its old icon
     * load.
     */
    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        Glide.with(mContext).load(mList[holder.bindingAdapterPosition].iconLink)
            .into(holder.ivFile)
        holder.txtFile.text = mList[holder.bindingAdapterPosition].name

        // The position is read again at tap time. Taps are skipped when the row has no adapter
        // position, or when its index is past the end of the caller-mutable mList.
        holder.itemView.setOnClickListener {
            if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION && holder.bindingAdapterPosition < mList.size) {
                itemClickListener.onItemClickListener(mList[holder.bindingAdapterPosition])
            }
        }

    }

    override fun getItemCount(): Int {
        return mList.size
    }

    class FileViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)  {
        val ivFile: ImageView = itemView.findViewById(R.id.iv_file)
        val txtFile: TextView = itemView.findViewById(R.id.txt_file_name)
    }

    interface ItemClickListener {
        fun onItemClickListener(gdriveModel: GoogleDriveModel)
    }
}
