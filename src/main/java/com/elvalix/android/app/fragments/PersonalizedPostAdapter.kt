/*
 * Shows a list of DetailsModel rows in a RecyclerView, each with a title, an optional circular
 * image and, where a new team set starts, a header and divider. The adapter keeps its own list,
 * which submitList replaces wholesale; binding and clicks both read rows from that list. Each view
 * holder wires a click handler once when it is created and resets its views on every bind, since
 * holders are reused for different positions.
 */
package com.elvalix.android.app.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elvalix.android.app.databinding.PersonalizedPostItemLayoutBinding
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.DetailsModel
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils

class PersonalizedPostAdapter(
    private val itemClickListener: PersonalizedPostItemClickListener,
    private val mDetailsList: MutableList<DetailsModel>
) :
    RecyclerView.Adapter<PersonalizedPostAdapter.PersonalizedPostViewHolder>() {

    fun submitList(detailsList: List<DetailsModel>) {
        // The incoming list is copied first, so that passing the adapter's own list does not leave
        // it empty after clear.
        val newItems = detailsList.toList()
        mDetailsList.clear()
        mDetailsList.addAll(newItems)
        // No diff is computed, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonalizedPostViewHolder {
        val binding = PersonalizedPostItemLayoutBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PersonalizedPostViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return mDetailsList.size
    }

    override fun onBindViewHolder(holder: PersonalizedPostViewHolder, position: Int) {
        val item = mDetailsList[position]
        holder.bindData(item)
    }

    inner class PersonalizedPostViewHolder(private val binding: PersonalizedPostItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // The position is read when the click happens rather than captured at creation,
            // because a recycled holder moves between rows.
            binding.root.setOnClickListener { v: View? ->
                val position = bindingAdapterPosition
                // NO_POSITION occurs when the row has been removed or is not yet laid out, and
                // then the click is ignored.
                if (position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(mDetailsList[position])
                }
            }
        }

        fun bindData(detailModel: DetailsModel) {
            // The header and divider are hidden first because a reused holder may still show them
            // from an earlier row.
            binding.txtTeamSet.visibility = View.GONE
            binding.divider.setVisibility(View.GONE)

            val position = bindingAdapterPosition

            if (position == RecyclerView.NO_POSITION) {
                return
            }

            // The image view stays hidden unless the row has an image URL.
            binding.ivMenu.setVisibility(View.GONE)

            val image: String? = detailModel.image
            if (image != null) {
                Glide.with(binding.root.context)
                    .load(Utils.getGlideUrl(image, binding.root.context))
                    .circleCrop()
                    .into(binding.ivMenu)
                binding.ivMenu.setVisibility(View.VISIBLE)
            }

            binding.txtMenu.text = detailModel.title
            DarkModeUtils.setUpColor(
                binding.root.context, binding.txtMenu, DarkModeEnum.TITLE_TEXT_COLOR, 1f
            )
            DarkModeUtils.setUpColor(
                binding.root.context,
                binding.txtTeamSet, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f
            )

            // Show the team set header only for the first item of each team set group
            val teamSet = detailModel.teamSet
            if (teamSet != null && teamSet.isNotEmpty()) {
                // A header appears when the team set differs from the previous row. For team sets
                // A, A, B, row 0 gets header A with no divider, row 1 gets nothing, and row 2 gets
                // header B plus a divider.
                if (position == 0 || position > 0 && mDetailsList[position].teamSet != mDetailsList[position - 1].teamSet) {
                    binding.txtTeamSet.text = teamSet
                    binding.txtTeamSet.visibility = View.VISIBLE
                    if (position != 0) {
                        binding.divider.setVisibility(View.VISIBLE)
                        DarkModeUtils.setUpColor(
                            binding.root.context, binding.divider, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f
                        )
                    }
                }
            }
        }
    }

    class DetailsModelDiffCallback : DiffUtil.ItemCallback<DetailsModel>() {
        override fun areItemsTheSame(oldItem: DetailsModel, newItem: DetailsModel): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: DetailsModel, newItem: DetailsModel): Boolean {
            return oldItem.id == newItem.id && oldItem.title == newItem.title && oldItem.teamSet == newItem.teamSet
        }
    }
}
