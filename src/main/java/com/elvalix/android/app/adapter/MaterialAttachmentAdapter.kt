/*
 * Shows a list of Mentions in a RecyclerView in three layouts chosen from each item's contextType:
 * a lesson row, an expandable page group that hosts a nested MaterialLessonPageAdapter, and a
 * material row whose icon depends on its type. onCreateViewHolder builds the holder for the type
 * that getItemViewType returns, and onBindViewHolder fills it through one of three bind methods
 * and then tints it with the matching setUpColor overload. Taps on lesson and material rows flip
 * the item's own isChecked flag, while a choice inside a page group is recorded in
 * mSelectedPosition. Both paths report the Mentions to the MaterialClickListener and rebind the
 * whole list with notifyDataSetChanged, and every row formats its updated timestamp and shows a
 * disabled overlay when the item is disabled.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.transition.AutoTransition
import android.transition.Transition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.elvalix.android.app.R
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.Mentions
import com.elvalix.android.app.utils.CustomTypefaceSpan
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * The adapter reads and writes the Mentions objects in mList directly, so isChecked changes made
 * here are visible to whoever passed the list in. Clicks are reported to materialClickListener
 * after the item's state has been changed.
 */
class MaterialAttachmentAdapter(
        val mContext: Context,
        val mList: ArrayList<Mentions>,
        val materialClickListener: MaterialClickListener):
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Adapter position of the page group whose nested page list should stay open after a rebind,
     * or -1 when none is open. Only the page-group callback writes it, so at most one group is
     * open after each full rebind.
     */
    var mSelectedPosition=-1

    private fun setUpColor(holder:LessonViewHolder){
        DarkModeUtils.setUpColor(mContext,holder.itemView.findViewById<View>(R.id.root),DarkModeEnum.BACKGROUND_COLOR,1f)
        DarkModeUtils.setUpColor(mContext,holder.itemView.findViewById<View>(R.id.recycler_bottom_view),DarkModeEnum.SURFACE_BORDER_COLOR,1f)
        DarkModeUtils.setUpColor(mContext,holder.txtTitle,DarkModeEnum.TITLE_TEXT_COLOR,1f)
        DarkModeUtils.setUpColor(mContext,holder.txtLessonPages,DarkModeEnum.SURFACE_TEXT_COLOR,1f)
        DarkModeUtils.setUpColor(mContext,holder.txtAuthor,DarkModeEnum.SURFACE_TEXT_COLOR,1f)
        DarkModeUtils.setUpColor(mContext,holder.txtUpdated,DarkModeEnum.SECONDARY_TEXT_COLOR,1f)
        DarkModeUtils.setUpColor(mContext,holder.txtUpdatedTitle,DarkModeEnum.SECONDARY_TEXT_COLOR,1f)
    }

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; MATERIAL is
     * also the fallback for any contextType other than "lesson" or "page".
     */
    private val LESSON = 1
    private val LESSON_PAGE = 2
    private val MATERIAL=3
    /**
     * LESSON and LESSON_PAGE inflate the same layout and differ only in the holder class, so the
     * page-group layout must contain the nested recycler as well as the toggle icon. An unexpected
     * viewType still gets a MaterialViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType==LESSON){
            return LessonViewHolder(LayoutInflater.from(mContext).inflate(R.layout.lesson_pages_material_attachment_item,parent,false))
        }else if(viewType==LESSON_PAGE){
            return LessonPageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.lesson_pages_material_attachment_item,parent,false))
        }
        else if(viewType==MATERIAL){
            return MaterialViewHolder(
                LayoutInflater.from(
                    mContext
                ).inflate(R.layout.material_attachment_item, parent, false)
            )
        }

        return MaterialViewHolder(LayoutInflater.from(mContext).inflate(R.layout.material_attachment_item,parent,false))
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Compares contextType by exact string equality, so a null or differently cased value such as
     * "Lesson" becomes MATERIAL.
     */
    override fun getItemViewType(position: Int): Int {
        if(mList[position].contextType=="lesson")
            return LESSON
        else if(mList[position].contextType=="page")
            return LESSON_PAGE
        else
            return MATERIAL

    }


    /**
     * The is-checks smart-cast the holder, which picks the setUpColor overload at compile time.
     * Each branch binds first and colours second.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is LessonPageViewHolder){
            bindViewHolderForLessonPageHolder(holder)
            setUpColor(holder)
        }else if(holder is LessonViewHolder){
            bindViewHolderForLessonHolder(holder)
            setUpColor(holder)
        }else if (holder is MaterialViewHolder){
            bindViewHolderForMaterialHolder(holder)
            setUpColor(holder)
        }

    }

    private fun rotateAnimation(ivArrow: ImageView) {
        val toDegree = 180F
        val rotate = RotateAnimation(0F, toDegree,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        rotate.setDuration(400)
        rotate.setInterpolator( LinearInterpolator())
    }

    /**
     * Builds a fresh nested adapter on every bind from the item's lessonPageList and decides from
     * mSelectedPosition whether that list is open. It then fills the group's cover, title, author,
     * page count and timestamp from the parent fields.
     */
    private fun bindViewHolderForLessonPageHolder(holder: LessonPageViewHolder){
        if(mList.get(holder.bindingAdapterPosition).lessonPageList!=null){
            val adapter=MaterialLessonPageAdapter(mContext,mList.get(holder.bindingAdapterPosition).lessonPageList!!,object :
                MaterialLessonPageAdapter.LessonPageClickListener{
                // The holder position is read when the callback fires, not when it is created, so
                // a rebound holder reports its current row.
                override fun onLessonPage(mention: Mentions) {
                    if(mention.isChecked){
                        // A checked page keeps its group open; an unchecked one collapses every
                        // group. Because there is one mSelectedPosition, checking a page in a
                        // second group closes the first on the next rebind.
                        mSelectedPosition=holder.bindingAdapterPosition
                    }else{
                        mSelectedPosition=-1
                    }
                    materialClickListener.onMaterialClick(mention)
                    // Runs after the listener so the rebind sees any state the listener has
                    // changed; the full rebind reapplies the visibility rule below to every group.
                    notifyDataSetChanged()
                   }

            })
            // The adapter and a new LinearLayoutManager are reassigned on each bind, so a recycled
            // holder never shows the previous item's pages. A null page list detaches the nested
            // adapter.
            holder.lessonPageRecyclerView.adapter=adapter
            holder.lessonPageRecyclerView.setHasFixedSize(true)
            holder.lessonPageRecyclerView.layoutManager=LinearLayoutManager(mContext)
        }else{
            holder.lessonPageRecyclerView.adapter=null
        }
        // Visibility is recomputed on every bind from mSelectedPosition, so an open or closed
        // state set by the row click below is undone by the next full rebind.
        if(mSelectedPosition == holder.bindingAdapterPosition){
            holder.lessonPageRecyclerView.visibility=View.VISIBLE
        }else{
            holder.lessonPageRecyclerView.visibility=View.GONE
        }
        Glide.with(mContext).load(Utils.getGlideUrl(mList.get(holder.bindingAdapterPosition).image,mContext))
                .centerCrop()
                .placeholder(R.drawable.default_lesson_cover)
                .into(holder.ivProfile)
        holder.txtTitle.text=mList.get(holder.bindingAdapterPosition).parentLabel
        // Uses parentAuthor and parentLabel, unlike the other two row types, which read author and
        // label.
        holder.txtAuthor.text=getBold(mList.get(holder.bindingAdapterPosition).parentAuthor.realName)
        if(mList.get(holder.bindingAdapterPosition).lessonPageList!=null){
            val lessonPageList=mList.get(holder.bindingAdapterPosition).lessonPageList
            // Pluralises only above one: a size of 3 gives "3 Pages", a size of 1 gives "1 Page",
            // and an empty list gives "0 Page".
            holder.txtLessonPages.text="${lessonPageList!!.size} ${if(lessonPageList.size>1)"Pages" else "Page"}"
        }else{
            holder.txtLessonPages.text=""
        }

        val calendar = Calendar.getInstance()
        val updatedCalendar = Calendar.getInstance()
        // updated is treated as seconds and multiplied by 1000 to get milliseconds. The !! throws
        // if it is null, so every item must carry a timestamp.
        updatedCalendar.setTimeInMillis(mList.get(holder.bindingAdapterPosition).updated!! * 1000);
        // Only the year is compared against the device clock. Timestamps from the current year
        // omit the year in the format, and older or future ones include it. SimpleDateFormat is
        // built without a Locale, so month names and the AM/PM marker follow the device's default
        // locale and time zone.
        if (updatedCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            val sdf = SimpleDateFormat("dd MMM 'at' hh:mm a")
            holder.txtUpdatedTitle.text = getBold("Updated:")
            holder.txtUpdated.text=" "+sdf.format(Date(mList.get(holder.bindingAdapterPosition).updated!! * 1000))
        } else {
            val sdf = SimpleDateFormat("dd MMM yyyy 'at' hh:mm a")
            holder.txtUpdatedTitle.text = getBold("Updated:")
            holder.txtUpdated.text=" "+sdf.format(Date(mList.get(holder.bindingAdapterPosition).updated!! * 1000))
        }

        // The disabled overlay is shown or hidden on every bind so a recycled holder does not keep
        // the previous row's state.
        if (mList.get(holder.bindingAdapterPosition).isDisabled) {
            holder.disabledContainer.visibility=View.VISIBLE
        } else {
            holder.disabledContainer.visibility=View.GONE
        }
        // Expanding animates with a 200 ms AutoTransition, but collapsing hides the list at once.
        // The cast requires the item's root view to be a ViewGroup. This toggle does not touch
        // mSelectedPosition.
        holder.itemView.setOnClickListener(View.OnClickListener {
            val transition: Transition = AutoTransition()
            transition.setDuration(200)

            if(holder.lessonPageRecyclerView.visibility==View.GONE){
                TransitionManager.beginDelayedTransition(holder.itemView as ViewGroup, transition);
                holder.lessonPageRecyclerView.visibility=View.VISIBLE
            }else{
                holder.lessonPageRecyclerView.visibility=View.GONE
            }

        })

        // Tapping the overlay only shows a toast with a literal message; the material row uses a
        // string resource instead.
        holder.disabledContainer.setOnClickListener {
            Toast.makeText(
                mContext,
                "unable to access",
                Toast.LENGTH_LONG
            ).show()
        }
    }
    /**
     * Wraps the whole string in a single span that uses the sans-serif-medium family, so the text
     * is rendered in a medium weight rather than a synthetic bold. An empty title yields a span
     * over zero characters.
     */
    private fun getBold(title: String): SpannableString { //for accessing other font style
        val ss = SpannableString(title)
        val typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        val tfSpan = CustomTypefaceSpan("", typeface)
        ss.setSpan(tfSpan, 0, title.length, 0)
        return ss
    }
    /**
     * Fills a lesson row from the item's own label, author and numPages and shows its checked
     * state on ivToggle. The same pluralisation as the page group applies, so numPages of 0 reads
     * "0 Page".
     */
    private fun bindViewHolderForLessonHolder(holder: LessonViewHolder){
        holder.txtTitle.text=mList.get(holder.bindingAdapterPosition).label
        holder.txtUpdatedTitle.text= getBold("Updated:")

        val calendar = Calendar.getInstance()
        val updatedCalendar = Calendar.getInstance()
        updatedCalendar.setTimeInMillis(mList.get(holder.bindingAdapterPosition).updated!! * 1000);
        if (updatedCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            val sdf = SimpleDateFormat("dd MMM 'at' hh:mm a")
            holder.txtUpdatedTitle.text = getBold("Updated:")
            holder.txtUpdated.text=" "+sdf.format(Date(mList.get(holder.bindingAdapterPosition).updated!! * 1000))
        } else {
            val sdf = SimpleDateFormat("dd MMM yyyy 'at' hh:mm a")
            holder.txtUpdatedTitle.text = getBold("Updated:")
            holder.txtUpdated.text=" "+sdf.format(Date(mList.get(holder.bindingAdapterPosition).updated!! * 1000))
        }
        // The !! throws when author is null or has no realName, so lesson and material items must
        // carry both.
        holder.txtAuthor.text=getBold(mList.get(holder.bindingAdapterPosition).author?.realName!!)
        Glide.with(mContext).load(Utils.getGlideUrl(mList.get(holder.bindingAdapterPosition).image,mContext))
                .centerCrop()
                .placeholder(R.drawable.default_lesson_cover)
                .into(holder.ivProfile)
        holder.txtLessonPages.text="${mList.get(holder.bindingAdapterPosition).numPages} ${if(mList.get(holder.bindingAdapterPosition).numPages>1)"Pages" else "Page"}"

        holder.itemView.setOnClickListener(View.OnClickListener {
            // Read the item once; notifyDataSetChanged() invalidates the holder's position
            if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@OnClickListener
            val mentions=mList.get(holder.bindingAdapterPosition)
            // Each tap flips only this item; other checked items stay checked, so several lessons
            // or materials can be selected together.
            mentions.isChecked=!mentions.isChecked
            // Rebinding before the callback means the tick icon is redrawn from the new isChecked
            // value.
            notifyDataSetChanged()
            materialClickListener.onMaterialClick(mentions)
        })

        // The init block's icon in LessonViewHolder is always replaced here, so only these two
        // drawables are ever seen after binding.
        holder.ivToggle.setImageResource(if(mList.get(holder.bindingAdapterPosition).isChecked)
            R.drawable.ic_done
        else
            R.drawable.circle_drawable_solid_less_stroke_grey)

        if (mList.get(holder.bindingAdapterPosition).isDisabled) {
            holder.disabledContainer.visibility=View.VISIBLE
        } else {
            holder.disabledContainer.visibility=View.GONE
        }
        holder.disabledContainer.setOnClickListener {
            Toast.makeText(
                mContext,
                "unable to access",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Fills a material row, which has no cover image or page count. Its icon comes from
     * contextType and its checked state is shown on ivCheck.
     */
    private fun bindViewHolderForMaterialHolder(holder: MaterialViewHolder){
        // The icon is chosen by contextType. Only these four values set one; others clear it.
        if(mList.get(holder.bindingAdapterPosition).contextType=="assignment_clone")
            holder.ivProfile.setImageResource(R.drawable.ic_assessment_black_24px)
        else if(mList.get(holder.bindingAdapterPosition).contextType=="assignment")
            holder.ivProfile.setImageResource(R.drawable.ic_online_quiz)
        else if(mList.get(holder.bindingAdapterPosition).contextType=="offline")
                holder.ivProfile.setImageResource(R.drawable.ic_quiz_offline)
        else if(mList.get(holder.bindingAdapterPosition).contextType=="discussion")
            holder.ivProfile.setImageResource(R.drawable.ic_graded_post)
        else
            holder.ivProfile.setImageDrawable(null)


        holder.txtTitle.text=mList.get(holder.bindingAdapterPosition).label

        val calendar = Calendar.getInstance()
        val updatedCalendar = Calendar.getInstance()
        updatedCalendar.setTimeInMillis(mList.get(holder.bindingAdapterPosition).updated!! * 1000);
        if (updatedCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            val sdf = SimpleDateFormat("dd MMM 'at' hh:mm a")
            holder.txtUpdatedTitle.text = getBold("Updated:")
            holder.txtUpdated.text=" "+sdf.format(Date(mList.get(holder.bindingAdapterPosition).updated!! * 1000))
        } else {
            val sdf = SimpleDateFormat("dd MMM yyyy 'at' hh:mm a")
            holder.txtUpdatedTitle.text = getBold("Updated:")
            holder.txtUpdated.text=" "+sdf.format(Date(mList.get(holder.bindingAdapterPosition).updated!! * 1000))
        }
        // Same author rule as lesson rows: a missing author or realName makes binding throw.
        holder.txtAuthor.text=getBold(mList.get(holder.bindingAdapterPosition).author?.realName!!)
        holder.itemView.setOnClickListener(View.OnClickListener {
            // Read the item once; notifyDataSetChanged() invalidates the holder's position
            if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@OnClickListener
            val mentions=mList.get(holder.bindingAdapterPosition)
            mentions.isChecked=!mentions.isChecked
            notifyDataSetChanged()
            materialClickListener.onMaterialClick(mentions)
        })
        // Reflects isChecked after each rebind; the click handler above changes the flag before
        // notifyDataSetChanged triggers this.
        holder.ivCheck.setImageResource(if(mList.get(holder.bindingAdapterPosition).isChecked)
            R.drawable.ic_done
        else
            R.drawable.circle_drawable_solid_less_stroke_grey)

        if (mList.get(holder.bindingAdapterPosition).isDisabled) {
            holder.disabledContainer.visibility=View.VISIBLE
        } else {
            holder.disabledContainer.visibility=View.GONE
        }
        // Unlike the lesson and page-group rows, this message comes from a string resource and can
        // therefore be translated.
        holder.disabledContainer.setOnClickListener {
            Toast.makeText(
                mContext,
                mContext.getString(R.string.unable_to_access),
                Toast.LENGTH_LONG
            ).show()
        }

    }

    /**
     * Same colours as the lesson overload plus a tint for ivToggle, which the lesson overload
     * leaves untinted.
     */
    private fun setUpColor(holder:LessonPageViewHolder){
        DarkModeUtils.setUpColor(mContext,holder.itemView.findViewById<View>(R.id.root),DarkModeEnum.BACKGROUND_COLOR,1f)
        DarkModeUtils.setUpColor(mContext,holder.itemView.findViewById<View>(R.id.recycler_bottom_view),DarkModeEnum.SURFACE_BORDER_COLOR,1f)
        DarkModeUtils.setUpColor(mContext,holder.txtTitle,DarkModeEnum.TITLE_TEXT_COLOR,1f)
        DarkModeUtils.setUpColor(mContext,holder.txtLessonPages,DarkModeEnum.SURFACE_TEXT_COLOR,1f)
        DarkModeUtils.setUpColor(mContext,holder.txtAuthor,DarkModeEnum.SURFACE_TEXT_COLOR,1f)
        DarkModeUtils.setUpColor(mContext,holder.txtUpdated,DarkModeEnum.SECONDARY_TEXT_COLOR,1f)
        DarkModeUtils.setUpColor(mContext,holder.txtUpdatedTitle,DarkModeEnum.SECONDARY_TEXT_COLOR,1f)
        DarkModeUtils.setUpColor(mContext,holder.ivToggle,DarkModeEnum.SECONDARY_TEXT_COLOR,1f)
    }

    /**
     * Reads the item again by bindingAdapterPosition, so it relies on the holder being bound to a
     * valid position, as it is inside onBindViewHolder. The offline icon alone uses a 0.87 factor;
     * every other icon uses 1.
     */
    private fun setUpColor(holder:MaterialViewHolder){
        DarkModeUtils.setUpColor(mContext,holder.itemView.findViewById<View>(R.id.root),DarkModeEnum.BACKGROUND_COLOR,1f)
        DarkModeUtils.setUpColor(mContext,holder.txtTitle,DarkModeEnum.TITLE_TEXT_COLOR,1f)
        DarkModeUtils.setUpColor(mContext,holder.txtAuthor,DarkModeEnum.SECONDARY_TEXT_COLOR,1f)
        DarkModeUtils.setUpColor(mContext,holder.txtUpdatedTitle,DarkModeEnum.SECONDARY_TEXT_COLOR,1f)
        DarkModeUtils.setUpColor(mContext,holder.txtUpdated,DarkModeEnum.SECONDARY_TEXT_COLOR,1f)
        if(mList.get(holder.bindingAdapterPosition).contextType=="offline")
            DarkModeUtils.setUpColor(mContext,holder.ivProfile,DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR,0.87f)
        else
            DarkModeUtils.setUpColor(mContext,holder.ivProfile,DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR,1f)
        DarkModeUtils.setUpColor(mContext,holder.itemView.findViewById<View>(R.id.divider),DarkModeEnum.BACKGROUND_BORDER,1f)
    }

    /**
     * Holder for "page" items. lessonPageRecyclerView hosts the nested page list whose visibility
     * the adapter toggles.
     */
    class LessonPageViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val bottomView=itemView.findViewById<View>(R.id.recycler_bottom_view)
        val lessonPageRecyclerView=itemView.findViewById<RecyclerView>(R.id.lesson_page_recycler)
        val disabledContainer=itemView.findViewById<LinearLayout>(R.id.disabled_container)
        val ivProfile=itemView.findViewById<ImageView>(R.id.iv_profile)
        val txtTitle=itemView.findViewById<TextView>(R.id.txt_title)
        val txtLessonPages=itemView.findViewById<TextView>(R.id.txt_lesson_pages)
        val txtAuthor=itemView.findViewById<TextView>(R.id.txt_author)
        val txtUpdated=itemView.findViewById<TextView>(R.id.txt_updated)
        val ivToggle=itemView.findViewById<ImageView>(R.id.iv_toggle)
        val txtUpdatedTitle=itemView.findViewById<TextView>(R.id.txt_updated_title)
    }
    /**
     * Holder for "lesson" items, sharing the page group's layout but never using the nested
     * recycler.
     */
    class LessonViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){

        val disabledContainer=itemView.findViewById<LinearLayout>(R.id.disabled_container)
        val ivProfile=itemView.findViewById<ImageView>(R.id.iv_profile)
        val txtTitle=itemView.findViewById<TextView>(R.id.txt_title)
        val txtLessonPages=itemView.findViewById<TextView>(R.id.txt_lesson_pages)
        val txtAuthor=itemView.findViewById<TextView>(R.id.txt_author)
        val txtUpdated=itemView.findViewById<TextView>(R.id.txt_updated)
        val ivToggle=itemView.findViewById<ImageView>(R.id.iv_toggle)
        val txtUpdatedTitle=itemView.findViewById<TextView>(R.id.txt_updated_title)
        /**
         * Sets an initial toggle icon when the holder is created; bindViewHolderForLessonHolder
         * always overwrites it.
         */
        init {
            ivToggle.setImageResource(R.drawable.circle_drawable_solid_less_stroke)
        }
    }

    /**
     * Holder for every item type that is neither "lesson" nor "page". It has ivCheck instead of
     * ivToggle and no page-count view.
     */
    class MaterialViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val disabledContainer=itemView.findViewById<LinearLayout>(R.id.disabled_container)
        val ivProfile=itemView.findViewById<ImageView>(R.id.iv_profile)
        val txtTitle=itemView.findViewById<TextView>(R.id.txt_title)
        val txtAuthor=itemView.findViewById<TextView>(R.id.txt_author)
        val txtUpdated=itemView.findViewById<TextView>(R.id.txt_updated)
        val ivCheck=itemView.findViewById<ImageView>(R.id.iv_check)
        val txtUpdatedTitle=itemView.findViewById<TextView>(R.id.txt_updated_title)
    }

    /**
     * Called with the Mentions after its isChecked flag has changed on lesson and material rows,
     * or with the page passed up by the nested adapter.
     */
    interface MaterialClickListener{
        fun onMaterialClick(mentions: Mentions)
    }
}
