/*
 * Lists Mentions as popup rows whose icon depends on each item's contextType, and reports a tapped
 * row to an optional MentionClickListener. onBindViewHolder first hides every icon view and
 * cancels any image load left over from a recycled row, then takes one branch per known
 * contextType. The page, lesson and user branches load a remote image with Glide, while the three
 * assessment kinds show a fixed drawable. Inside SessionRegistrationActivity the rows get resized
 * image and text, and setUpColor leaves the row background untinted there.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.SessionRegistrationActivity
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.Mentions
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils

class MentionAdapter(
    val mContext: Context, private val mentionList: List<Mentions>,
    private val mentionClickListener: MentionClickListener?
) : RecyclerView.Adapter<MentionAdapter.MentionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MentionViewHolder {
        return MentionViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.mention_popup_item, parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return mentionList.size
    }

    override fun onBindViewHolder(holder: MentionViewHolder, position: Int) {

        //init
        holder.ivAssessment.visibility = View.GONE
        holder.ivProfile.visibility = View.GONE
        // Clearing cancels a Glide request that may still be running for a recycled row, so an
        // earlier item's image or failure callback cannot land on this row.
        Glide.with(mContext).clear(holder.ivProfile)
        holder.assessmentContainer.visibility = View.GONE
        holder.lessonPageContainer.visibility = View.GONE

        // The sizes are set but never reset; mContext is fixed for the adapter, so every row takes
        // the same branch.
        if (mContext is SessionRegistrationActivity) {
            holder.ivProfile.layoutParams.height = Utils.convertDpToPx(mContext, 40)
            holder.ivProfile.layoutParams.width = Utils.convertDpToPx(mContext, 40)
            holder.ivProfile.requestLayout()

            holder.txtProfile.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
        }

        // Only the page branch watches for a failed load, which swaps the image for
        // lessonPageContainer; the reset at the top of the next bind hides that container again. A
        // contextType not listed here leaves every icon view hidden and shows only the label.
        if (mentionList[holder.adapterPosition].contextType == "page") {
            holder.ivProfile.visibility = View.VISIBLE
            Glide.with(mContext)
                .load(Utils.getGlideUrl(mentionList[holder.adapterPosition].image, mContext))
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        //error loading image
                        holder.lessonPageContainer.visibility = View.VISIBLE
                        holder.ivProfile.visibility = View.GONE
                        // Returning false lets Glide go on with its own failure handling after the
                        // views have been switched.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false leaves Glide to put the loaded drawable into the image
                        // view.
                        return false
                    }

                }).diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.ic_lesson_grey_24px)
                .into(holder.ivProfile)

        } else if (mentionList[holder.adapterPosition].contextType == "lesson") {
            holder.ivProfile.visibility = View.VISIBLE
            Glide.with(mContext).load(Utils.getGlideUrl(mentionList[holder.adapterPosition].image, mContext))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.ic_lesson_grey_24px)
                .into(holder.ivProfile)
        } else if (mentionList[holder.adapterPosition].contextType == "assignment") {
            // The assignment, assignment_clone and offline kinds share the same container and
            // differ only in the drawable they show.
            holder.ivAssessment.visibility = View.VISIBLE
            holder.assessmentContainer.visibility = View.VISIBLE
            holder.ivAssessment.setImageResource(R.drawable.ic_quiz_online)
        } else if (mentionList[holder.adapterPosition].contextType == "assignment_clone") {
            holder.ivAssessment.visibility = View.VISIBLE
            holder.assessmentContainer.visibility = View.VISIBLE
            holder.ivAssessment.setImageResource(R.drawable.ic_assessment_grey_24px)
        } else if (mentionList[holder.adapterPosition].contextType == "offline") {
            holder.ivAssessment.visibility = View.VISIBLE
            holder.assessmentContainer.visibility = View.VISIBLE
            holder.ivAssessment.setImageResource(R.drawable.ic_quiz_offline)
        } else if (mentionList[holder.adapterPosition].contextType == "user") {
            holder.ivProfile.visibility = View.VISIBLE
            Glide.with(mContext)
                .load(Utils.getGlideUrl(mentionList[holder.adapterPosition].image, mContext)).diskCacheStrategy(
                    DiskCacheStrategy.DATA
                )
                .placeholder(R.drawable.anonymous_user)
                .into(holder.ivProfile)
        }

        holder.txtProfile.text = mentionList[holder.adapterPosition].label

        holder.itemView.setOnClickListener {
            // A tap on a row that no longer has a position is dropped, and with a null listener
            // every tap does nothing.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            mentionClickListener?.onItemClickListener(mentionList[holder.adapterPosition])
        }

        //DarkMode
        setUpColor(holder)

    }

    class MentionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val ivProfile: ImageView = itemView.findViewById(R.id.ivProfile)
        val ivAssessment: ImageView = itemView.findViewById(R.id.iv_assessment)
        val txtProfile: TextView = itemView.findViewById(R.id.txt_profile)
        val assessmentContainer: FrameLayout = itemView.findViewById(R.id.assessment_container)
        val lessonPageContainer: FrameLayout = itemView.findViewById(R.id.lesson_page_container)

    }

    /**
     * As a fun interface, it can be supplied as a Kotlin lambda.
     */
    fun interface MentionClickListener {
        fun onItemClickListener(mention: Mentions)
    }

    private fun setUpColor(holder: MentionViewHolder) {
        DarkModeUtils.setUpColor(mContext,holder.txtProfile, DarkModeEnum.SURFACE_TEXT_COLOR,0.87f)
        // the item background is only tinted outside SessionRegistrationActivity
        if (mContext  !is SessionRegistrationActivity){
            DarkModeUtils.setUpColor(mContext,holder.itemView, DarkModeEnum.SURFACE_COLOR,1f)
        }
    }

}
