/*
 * Shows a peer-review roster: a header row plus one row per student, each outlined with a 1 dp
 * border in the theme's title colour and marked as reviewed or pending. As a ListAdapter, it takes
 * new lists through submitList, and DiffUtil matches rows by uid. The header is recognised by a
 * uid of "-1" rather than by position. Tapping a student row reports the current Material with
 * that row's asid and praId through ItemClickListener, while the header ignores taps.
 */
package com.elvalix.android.app.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.databinding.PeerReviewStudentItemLayoutBinding
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.models.PeerReviewListModel
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

class PeerReviewAdapter(val app:App, val itemClickListener: ItemClickListener) : 
    ListAdapter<PeerReviewListModel, PeerReviewAdapter.PeerViewHolder>(DIFF_UTIL_ITEM_CALLBACK) {
    /**
     * Stays null until updateMaterial runs; taps before that send a null material.
     */
    private var mMaterial: Material? = null
    /**
     * Read once when the adapter is built, so site info loaded later is not seen by this adapter.
     */
    private val info: PvtSiteInfo? = App.getInstance().pvtSiteInfo
    /**
     * Does not rebind rows; existing click listeners still pick up the new value because they read
     * mMaterial when tapped.
     */
    fun updateMaterial(material: Material)
    {
        mMaterial=material
    }
    inner class PeerViewHolder(val binding: PeerReviewStudentItemLayoutBinding, val app: App)
        : RecyclerView.ViewHolder(binding.root){
            // Column label text and colour as inflated from the layout, restored on the header row
            private val labelText: CharSequence = binding.txtReviewed.text
            /**
             * Captured when the holder is created, before any bind. So they still hold the
             * layout's values after this holder has shown a student row with its own status text
             * and blue colour.
             */
            private val labelColors = binding.txtReviewed.textColors
            fun bindData(peerReviewListModel: PeerReviewListModel){
                // A fresh drawable per bind carries only a stroke, so the row gets a border in the
                // title colour with no fill. The colour string comes from the shared preference
                // for the current mode, and parseColor expects a form like "#1A2B3C".
                val drawable=GradientDrawable()
                if(ViewUtils.isDarkModeEnable(binding.root.context))
                {
                    val colorTitle=app.sharedPrefs.getString("TITLE_TEXT_COLOR_DARK", null)
                    drawable.setStroke(Utils.convertDpToPx(binding.root.context,1), Color.parseColor(colorTitle))
                    binding.dividerView.setBackgroundColor(Color.parseColor(colorTitle))
                }
                else
                {
                    val colorTitle=app.sharedPrefs.getString("TITLE_TEXT_COLOR", null)
                    drawable.setStroke(Utils.convertDpToPx(binding.root.context,1), Color.parseColor(colorTitle))
                    binding.dividerView.setBackgroundColor(Color.parseColor(colorTitle))
                }
                binding.root.background=drawable
                // A uid of "-1" marks the header row
                if (!peerReviewListModel.uid.equals("-1")) {
                    // Anonymous students get their adapter position appended, so a row at position
                    // 3 titled "Student" reads "Student 3". The number follows the row's place in
                    // the list, not the student.
                    binding.txtTitle.text =
                        if (peerReviewListModel.isAnonymous) peerReviewListModel.title + " " + bindingAdapterPosition else peerReviewListModel.title
                    binding.ivReviewDone.visibility =
                        if (peerReviewListModel.isReviewed) View.VISIBLE else View.GONE
                    binding.txtReviewed.text =
                        if (peerReviewListModel.isReviewed) "Reviewed" else "Pending Review"
                    binding.ivProfile.visibility = View.VISIBLE
                    if (peerReviewListModel.isAnonymous) binding.ivProfile.setImageDrawable(
                        ContextCompat.getDrawable(
                            binding.root.context,
                            R.drawable.ic_user_pic_40px
                        )
                    ) else
                        Glide
                            .with(binding.root.context)
                            .load(
                                Utils.getGlideUrl(
                                    peerReviewListModel.profileImage, binding.root.context
                                )
                            )
                            .into(binding.ivProfile)
                    // Student rows set blue directly; a holder later reused for the header resets
                    // this from labelColors.
                    binding.txtReviewed.setTextColor(Color.BLUE)
                    binding.root.setOnClickListener {
                        itemClickListener.onItemClick(
                            mMaterial,
                            peerReviewListModel.asid,
                            peerReviewListModel.praId
                        )
                    }
                    DarkModeUtils.setUpColor(
                        binding.root.context,
                        binding.txtTitle,
                        DarkModeEnum.TITLE_TEXT_COLOR,
                        1f
                    )
                } else {
                    // The label comes from the site's "!Student" whitelist term when one is
                    // present; a term "Learner" gives "Learner's Name". Otherwise the fixed
                    // "Student's Name" is used.
                    binding.txtTitle.text =
                        if (info != null && info.whitelistTerms.containsKey("!Student")) {
                            (info.whitelistTerms["!Student"] as String?) + "'s Name"
                        } else { "Student's Name" }
                    binding.txtReviewed.visibility = View.VISIBLE
                    binding.txtReviewed.text = labelText
                    binding.txtReviewed.setTextColor(labelColors)
                    binding.ivReviewDone.visibility = View.GONE
                    DarkModeUtils.setUpColor(
                        binding.root.context,
                        binding.txtReviewed,
                        DarkModeEnum.TITLE_TEXT_COLOR,
                        1f
                    )
                    DarkModeUtils.setUpColor(
                        binding.root.context,
                        binding.txtTitle,
                        DarkModeEnum.TITLE_TEXT_COLOR,
                        1f
                    )
                    // Clearing the listener matters because a recycled holder may still carry a
                    // student row's listener.
                    binding.root.setOnClickListener(null)
                    binding.ivProfile.visibility = View.GONE
                }
            }
        }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PeerViewHolder {
        val binding=PeerReviewStudentItemLayoutBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return PeerViewHolder(binding,app)
    }

    /**
     * getItem reads the current list at this position; a null element is skipped, leaving the
     * holder as it was last bound.
     */
    override fun onBindViewHolder(holder: PeerViewHolder, position: Int) {
        val item=getItem(position)
        if(item!=null)
        holder.bindData(item)
    }

    companion object{
        val DIFF_UTIL_ITEM_CALLBACK = object : DiffUtil.ItemCallback<PeerReviewListModel>()
        {
            // Identity is uid, so the header row with uid "-1" stays the same item across lists; a
            // change in content is decided by the model's equals.
            override fun areItemsTheSame(oldItem:  PeerReviewListModel, newItem: PeerReviewListModel): Boolean = oldItem.uid ==  newItem.uid
            override fun areContentsTheSame(oldItem:  PeerReviewListModel, newItem:  PeerReviewListModel): Boolean =oldItem ==  newItem
        }
    }

    /**
     * asid and praId may be null and are passed on unchanged.
     */
    interface ItemClickListener {
        fun onItemClick(material: Material?, asid: String?, praId: Int?)
    }
}
