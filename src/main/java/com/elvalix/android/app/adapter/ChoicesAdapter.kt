/*
 * Shows poll choices as rows and flips their isChecked flags on tap, in either single-choice
 * (radio) or multi-choice (tick icon) mode. The mode is fixed at construction and decides the
 * inflated layout and the holder class, and onBindViewHolder casts by the same flag. After each
 * toggle, the adapter's own mList is handed to OnRadioClickListener.radioClick. The adapter makes
 * no notify call of its own, so redrawing rows after a toggle depends on the listener.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.recyclerview.widget.RecyclerView

import com.elvalix.android.app.R
import com.elvalix.android.app.models.ChoiceModel
import com.elvalix.android.app.views.editor.render.AreTextView

class ChoicesAdapter(
    val mContext: Context,
    val mList: MutableList<ChoiceModel>,
    val isSingleChoice: Boolean,
    val radioClickListener: OnRadioClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The vote count, the tap-blocking overlay and the percent bar start hidden on every new row,
     * and binding here never shows them.
     */
    class SingleChoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val parentVotePercentContainer: FrameLayout =
            itemView.findViewById(R.id.parent_vote_percent_container)
        val disablePollTap: FrameLayout = itemView.findViewById(R.id.disable_poll_tap)
        val txtVoteCount: TextView = itemView.findViewById(R.id.txt_vote_count)
        val txtChoice: AreTextView = itemView.findViewById(R.id.txt_poll_choice)
        val rdChoice: AppCompatRadioButton = itemView.findViewById(R.id.rd_choice)
        val pollContainer: RelativeLayout = itemView.findViewById(R.id.poll_container)

        init {
            txtVoteCount.visibility = View.GONE
            disablePollTap.visibility = View.INVISIBLE
            parentVotePercentContainer.visibility = View.GONE
        }
    }

    class MultiChoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val parentVotePercentContainer: FrameLayout =
            itemView.findViewById(R.id.parent_vote_percent_container)
        val disablePollTap: FrameLayout = itemView.findViewById(R.id.disable_poll_tap)
        val txtVoteCount: TextView = itemView.findViewById(R.id.txt_vote_count)
        val txtChoice: AreTextView = itemView.findViewById(R.id.txt_poll_choice)
        val ivChoice: ImageView = itemView.findViewById(R.id.iv_choice)
        val pollContainer: RelativeLayout = itemView.findViewById(R.id.poll_container)

        init {
            txtVoteCount.visibility = View.GONE
            disablePollTap.visibility = View.INVISIBLE
            parentVotePercentContainer.visibility = View.GONE
        }
    }


    /**
     * viewType is ignored: every row gets the same holder class, chosen by isSingleChoice.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (isSingleChoice) {
            val view = LayoutInflater.from(mContext)
                .inflate(R.layout.poll_item_layout_single_choice, parent, false)
            SingleChoiceViewHolder(view)
        } else {
            val view = LayoutInflater.from(mContext)
                .inflate(R.layout.poll_item_layout_multiple_choice, parent, false)
            MultiChoiceViewHolder(view)
        }

    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (isSingleChoice) {
            val holder = viewHolder as SingleChoiceViewHolder
            holder.txtChoice.text = mList[holder.bindingAdapterPosition].title
            // The old listener is removed before isChecked is set; otherwise setting it on a
            // recycled radio would fire that listener and toggle the list by mistake.
            holder.rdChoice.setOnCheckedChangeListener(null)
            holder.rdChoice.isChecked = mList[holder.bindingAdapterPosition].isChecked

            // The tapped row flips and every other row is cleared. For example, with [true, false,
            // false], tapping row 1 gives [false, true, false], and tapping row 1 again gives all
            // false, so the single pick can also be undone.
            holder.rdChoice.setOnCheckedChangeListener { compoundButton, b ->
                (0 until mList.size).forEach { index ->
                    mList[index].apply {
                        if (index != holder.bindingAdapterPosition) {
                            isChecked = false
                        } else {
                            isChecked = !isChecked
                        }
                    }
                }

                radioClickListener.radioClick(mList)
            }
            // A tap elsewhere on the row runs the same toggle on the list but does not touch the
            // radio button; the button shows the new state only after the row is bound again.
            holder.itemView.setOnClickListener {
                (0 until mList.size).forEach { index ->
                    mList[index].apply {
                        if (index != holder.bindingAdapterPosition) {
                            isChecked = false
                        } else {
                            isChecked = !isChecked
                        }
                    }
                }
                radioClickListener.radioClick(mList)
            }
        } else {
            val holder = viewHolder as MultiChoiceViewHolder
            holder.txtChoice.text = mList[holder.bindingAdapterPosition].title

            // The tick or empty-circle icon shows the state at bind time, and a tap changes only
            // the list.
            holder.ivChoice.setImageResource(
                if (mList[holder.bindingAdapterPosition].isChecked) R.drawable.ic_done else R.drawable.circle_drawable_solid_less_stroke_grey
            )

            // Unlike the single-choice rows, toggling this row leaves the others as they are, so
            // several choices can be picked.
            holder.itemView.setOnClickListener {
                mList[holder.bindingAdapterPosition].apply {
                    isChecked = !isChecked
                }
                radioClickListener.radioClick(mList)
            }
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Gets the whole choice list after every toggle in both modes; it is the adapter's own mutable
     * list, not a copy.
     */
    interface OnRadioClickListener {
        fun radioClick(mList: MutableList<ChoiceModel>)
    }

    /**
     * Refills the existing list object instead of replacing it, so the click handlers that index
     * mList see the new items.
     */
    fun setMList(mList: MutableList<ChoiceModel>) {
        this.mList.clear()
        this.mList.addAll(mList)
    }

}
