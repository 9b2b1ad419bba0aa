/*
 * Lists instructors. Each row has a name, a circular avatar, a profile label and a message icon.
 * Tapping the name, avatar or label opens that instructor's profile screen. Tapping the message
 * icon opens the compose screen with that user and mClassroomId, which defaults to null. Binding
 * applies dark mode colors and shows the top divider only on the first row, and never inside
 * ChildrenClassroomItemActivity. It also hides messaging on the signed-in user's own row and
 * labels that row as them. updateInstructorList refills the list passed in at construction, so the
 * caller's list changes as well.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.activity.ChildrenClassroomItemActivity
import com.elvalix.android.app.activity.FragmentContainerActivity
import com.elvalix.android.app.activity.MessageComposeActivity
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.fragments.OtherUserProfileFragment
import com.elvalix.android.app.pojo.User
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils

class InstructorMessageAdapter constructor(val mContext: Context, val mInstructors: MutableList<User>, val mClassroomId: String? = null) :
    RecyclerView.Adapter<InstructorMessageAdapter.InstructorMessageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstructorMessageViewHolder {
        return InstructorMessageViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.instructor_message_layout_item, parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: InstructorMessageViewHolder, position: Int) {
        DarkModeUtils.setUpColor(mContext, holder.ivMessage, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, holder.divider1, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, holder.divider, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        // The divider is reset to hidden first because rows are recycled. Only position 0 turns it
        // back on.
        holder.divider1.visibility = View.GONE
        if (holder.bindingAdapterPosition == 0) {
            holder.divider1.visibility = View.VISIBLE
        }

        // The host context decides the styling. Inside ChildrenClassroomItemActivity the first
        // row's divider stays hidden and the card keeps its layout color. Anywhere else, the card
        // gets the surface color.
        if (mContext is ChildrenClassroomItemActivity) {
            if (holder.bindingAdapterPosition == 0) {
                holder.divider1.visibility = View.GONE
            }
        } else {
            DarkModeUtils.setUpColor(mContext, holder.itemView.findViewById<View>(R.id.cvInstructor), DarkModeEnum.SURFACE_COLOR, 1.0f)
        }

        DarkModeUtils.setUpColor(mContext, holder.txtViewProfile, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(mContext, holder.txtInstructorName, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        holder.txtInstructorName.text = mInstructors[holder.bindingAdapterPosition].realName
        Glide.with(mContext).load(Utils.getGlideUrl(mInstructors[holder.bindingAdapterPosition].userImage, mContext))
            .placeholder(R.drawable.ic_user_placeholder)
            .circleCrop()
            .into(holder.ivProfile)
        // The icon and the label are reset on every bind, because a recycled row may have been the
        // current user's row.
        holder.ivMessage.visibility = View.VISIBLE
        holder.txtViewProfile.visibility = View.VISIBLE
        holder.txtViewProfile.text = mContext.getString(R.string.view_profile)
        // A row whose id equals App's uid belongs to the signed-in user. It loses the message icon
        // and reads as "you".
        if (App.getInstance().uid == mInstructors[holder.bindingAdapterPosition].id) {
            holder.ivMessage.visibility = View.GONE
            holder.txtViewProfile.text = mContext.getString(R.string.label_you)
        }

        // Each listener reads bindingAdapterPosition at click time instead of capturing position,
        // so a row that moved after binding still opens the right user.
        holder.txtViewProfile.setOnClickListener {
            loadUser(holder.bindingAdapterPosition)
        }

        holder.txtInstructorName.setOnClickListener {
            loadUser(holder.bindingAdapterPosition)
        }

        holder.ivProfile.setOnClickListener {
            loadUser(holder.bindingAdapterPosition)
        }

        holder.ivMessage.setOnClickListener {
            if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            mContext.startActivity(Intent(mContext, MessageComposeActivity::class.java).apply {
                // These key strings must match the ones MessageComposeActivity reads.
                putExtra("SELECTED_USER_KEY", mInstructors[holder.bindingAdapterPosition])
                putExtra("CLASSROOM_ID_KEY", mClassroomId)
                putExtra("PARENT_MESSAGING_KEY", "PARENT_MESSAGING_KEY")
            })
        }
    }

    /**
     * Does nothing for NO_POSITION or for the signed-in user's own row, so tapping your own name
     * opens nothing. For anyone else it starts FragmentContainerActivity with the profile screen
     * id and the user's id.
     */
    private fun loadUser(position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        val user = mInstructors[position]
        if (user.id != App.getInstance().uid) {
            mContext.startActivity(Intent(mContext, FragmentContainerActivity::class.java).apply {
                // Screen id of the other user's profile
                putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_OTHER_USER_PROFILE)
                putExtra(OtherUserProfileFragment.USER_ID_KEY, user.id)
            })
        }
    }

    override fun getItemCount(): Int {
        return mInstructors.size
    }

    /**
     * The list is replaced in place rather than swapped, and notifyDataSetChanged redraws every
     * row.
     */
    fun updateInstructorList(instructors: List<User>) {
        mInstructors.clear()
        mInstructors.addAll(instructors)
        notifyDataSetChanged()
    }

    /**
     * The views are looked up once for each inflated row. divider1 is the top line that only the
     * first row can show.
     */
    class InstructorMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivProfile: ShapeableImageView = itemView.findViewById(R.id.iv_profile)
        val txtInstructorName: TextView = itemView.findViewById(R.id.txt_instructor_name)
        val txtViewProfile: TextView = itemView.findViewById(R.id.txt_view_profile)
        val ivMessage: ImageView = itemView.findViewById(R.id.iv_message)
        val divider: View = itemView.findViewById(R.id.divider)
        val divider1: View = itemView.findViewById(R.id.divider1)
    }
}
