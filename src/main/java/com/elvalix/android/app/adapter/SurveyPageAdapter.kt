/*
 * Lists survey pages, each row showing a page title, a rich-text description that collapses to two
 * lines behind a see more/less toggle, and a nested list of that page's questions.
 * onBindViewHolder builds the description through getSpannedImageGetter, then uses two
 * TakeSurveyQuestionAdapter helpers to trim line breaks at both ends. It hands the page's
 * questions, its id and mSurvey to a new SurveyQuestionAdapter. seeMoreAndLess measures the
 * laid-out description and keeps the expanded state in the toggle's tag.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvalix.android.app.R
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.SurveyPagesModel
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.views.editor.render.AreTextView

class SurveyPageAdapter(val mContext: Context,
                          val mList :List<SurveyPagesModel>,
                          val mSurvey: Material?) : RecyclerView.Adapter<SurveyPageAdapter.SurveyQuestionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SurveyQuestionViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.survey_page_item_row, parent, false)
        return SurveyQuestionViewHolder(view)
    }

    override fun onBindViewHolder(holder: SurveyQuestionViewHolder, position: Int) {

        val surveyPagesModel = mList[holder.bindingAdapterPosition]
        holder.txtPageTitle.text = surveyPagesModel.title

        val descSpanned = holder.txtPageDesc.getSpannedImageGetter( surveyPagesModel.description, null)
        // Both start hidden, so a recycled row never keeps the previous page's description or
        // toggle when this page has none.
        holder.txtPageDesc.visibility = View.GONE
        holder.txtSeeMore.visibility = View.GONE

        // The safe call compared with true treats a null result the same as an empty one.
        if(descSpanned?.isNotEmpty() == true) {
            val descSpannedAfterRemoveSpacing = TakeSurveyQuestionAdapter.removeEmptySpacingAndLineBreaksFromEnd(descSpanned)
            holder.txtPageDesc.text = TakeSurveyQuestionAdapter.removeLineBreaksFromStartAndInsertStr("", descSpannedAfterRemoveSpacing)
            holder.txtPageDesc.visibility = View.VISIBLE
            seeMoreAndLess(holder.txtPageDesc, holder.txtSeeMore)
        }

        surveyPagesModel.questions?.let {
            // A new layout manager and question adapter are created on every bind of the row.
            holder.questionRecyclerview.layoutManager =LinearLayoutManager(mContext)
            holder.questionRecyclerview.adapter = SurveyQuestionAdapter(mContext,
                it,
                surveyPagesModel.id,
                mSurvey
            )
        } ?: run {
            // Clearing the adapter stops a recycled row from showing another page's questions.
            holder.questionRecyclerview.adapter = null
        }

        DarkModeUtils.setUpColor(mContext, holder.txtPageTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, holder.divider, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, holder.txtPageDesc, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    class SurveyQuestionViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView) {
        val txtPageTitle:TextView = itemView.findViewById(R.id.txt_page_title)
        val divider = itemView.findViewById<View>(R.id.divider)
        var txtPageDesc: AreTextView =  itemView.findViewById(R.id.txt_page_desc)
        var txtSeeMore: TextView = itemView.findViewById(R.id.txt_see_more)
        var questionRecyclerview: RecyclerView = itemView.findViewById(R.id.question_recyclerview)
        init {
            // Text size is set once per inflated row, not on each bind.
            txtPageDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        }
    }

    // Collapses the description to two lines and toggles it via the see more/less label
    private fun seeMoreAndLess(txtDescription: AreTextView, seeMoreAndLess: TextView) {
        DarkModeUtils.setUpColor(mContext, seeMoreAndLess, DarkModeEnum.PRIMARY_COLOR, 1.0f)
        // post defers the check until the text has been laid out; before layout,
        // TextView.lineCount is 0.
        txtDescription.post(Runnable {
            if (txtDescription.lineCount > 2) {
                seeMoreAndLess.visibility = View.VISIBLE
                seeMoreAndLess.text = mContext.resources.getString(R.string.see_more)
                txtDescription.maxLines = 2
                // A tag of true means collapsed, so the next tap expands. The tag is set before
                // the label becomes visible, so the cast in the click listener finds a Boolean.
                seeMoreAndLess.tag = true
            } else {
                seeMoreAndLess.visibility = View.GONE
                // Lifts any two-line cap left on this view from an earlier bind.
                txtDescription.maxLines = Int.MAX_VALUE
            }
        })
        // Each tap flips between the full text labelled see_less and two lines labelled see_more.
        seeMoreAndLess.setOnClickListener { view ->
            if (view.tag as Boolean) {
                seeMoreAndLess.text = mContext.resources.getString(R.string.see_less)
                txtDescription.maxLines = Int.MAX_VALUE
                seeMoreAndLess.tag = false
            } else {
                seeMoreAndLess.text = mContext.resources.getString(R.string.see_more)
                txtDescription.maxLines = 2
                seeMoreAndLess.tag = true
            }
        }
    }

}
