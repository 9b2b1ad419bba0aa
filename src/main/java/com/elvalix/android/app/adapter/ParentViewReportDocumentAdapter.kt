/*
 * Shows a list of instruction documents. Each row has its title, an icon chosen from the file
 * extension and colours from DarkModeUtils. When a row is tapped, its download URL goes to the
 * caller. RecyclerView creates rows through onCreateViewHolder and fills them in onBindViewHolder,
 * which reads from the fixed mList. The adapter never downloads anything itself; it only calls
 * InitiateDownloadListener.onDownload.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvalix.android.app.R
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.utils.DarkModeUtils
import java.util.regex.Pattern

class ParentViewReportDocumentAdapter(
    val mContext: Context,
    val mList: List<InstructionModel>,
    val initiateDownloadListener: InitiateDownloadListener
) : RecyclerView.Adapter<ParentViewReportDocumentAdapter.ParentViewReportViewHolder>() {

    /**
     * Looks up the icon, title and divider views once per inflated row, so later binds of a
     * recycled row reuse them.
     */
    class ParentViewReportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivFile : ImageView = itemView.findViewById(R.id.iv_file)
        val txtFile: TextView = itemView.findViewById(R.id.txt_file)
        val divider : View = itemView.findViewById(R.id.divider)
    }

    /**
     * Implemented by the screen that owns the list; onDownload only ever receives a non-null URL
     * from this adapter.
     */
    interface InitiateDownloadListener {
        fun onDownload(url: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParentViewReportViewHolder {
        val v = LayoutInflater.from(mContext).inflate(R.layout.parent_view_report_document_item, parent, false)
        return ParentViewReportViewHolder(v)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ParentViewReportViewHolder, position: Int) {
        val instructionModel = mList[holder.adapterPosition]
        holder.txtFile.text = instructionModel.title

        DarkModeUtils.setUpColor(mContext, holder.txtFile, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(mContext, holder.divider, DarkModeEnum.BACKGROUND_BORDER, 1f)


        // Matching is exact and case-sensitive. For example, "notes.final.docx" splits into three
        // parts and picks "docx", while "Report.PDF" or a bare "pdf" with no dot gets ic_doc_24px.
        val fileExtension = Pattern.compile("[.]").split(instructionModel.fileExtension)
        // Last dot-separated segment; empty when the value has no dot
        when (if (fileExtension.size > 1) fileExtension[fileExtension.size - 1] else "") {
            "doc" -> holder.ivFile.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_gdoc))
            "docx" -> holder.ivFile.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_gdoc))
            "xlsx" -> holder.ivFile.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_gdoc))
            "xls" -> holder.ivFile.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_gdoc))
            "pptx" -> holder.ivFile.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_ppt))
            "ppt" -> holder.ivFile.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_ppt))
            "pdf" -> holder.ivFile.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_pdf))
            else -> holder.ivFile.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_doc_24px))
        }


        // The position is read again at tap time rather than captured at bind, so the listener
        // follows the row if it moves. NO_POSITION, as for a row being removed, and a null
        // downloadUrl both end without a callback.
        holder.itemView.setOnClickListener {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            mList[holder.adapterPosition].downloadUrl?.let { url -> initiateDownloadListener.onDownload(url) }
        }
    }
}
