/*
 * Feeds a RecyclerView from a submitted User list and shows two kinds of row. A user whose id is
 * -1 becomes an "Add Account" row; every other user becomes an account row with photo, name, email
 * and status. getItemViewType picks the kind from the id, onCreateViewHolder inflates the matching
 * binding, and onBindViewHolder hands the item to that holder's bindData. Both kinds of row report
 * taps to the listener with their adapter position. selectedUserId decides which account row shows
 * a green check.
 */
package com.elvalix.android.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.elvalix.android.app.R
import com.elvalix.android.app.databinding.AddAccountItemRowBinding
import com.elvalix.android.app.databinding.AddAccountLayoutRowBinding
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.json.model.User
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils

/**
 * selectedUserId is a val, so the checked account stays fixed for the life of this adapter.
 */
class AddAccountAdapter(
    private val accountItemClickListener: AccountItemClickListener,
    val selectedUserId: Int?
) :
    ListAdapter<User, RecyclerView.ViewHolder>(DIFF_UTIL_CALLBACK) {

    /**
     * The ids double as RecyclerView view types. getItemViewType returns them and
     * onCreateViewHolder compares against them.
     */
    enum class AddAccountEnum(val id: Int) {
        ADD_ACCOUNT(1),
        LIST_USER(2)
    }

    companion object {
        /**
         * Items match by id; contents also compare the shown status and details.
         */
        val DIFF_UTIL_CALLBACK = object : DiffUtil.ItemCallback<User>() {
            override fun areItemsTheSame(oldItem: User, newItem: User): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: User, newItem: User): Boolean {
                // Example: if the user with id 5 goes from logged in to logged out, this returns
                // false, so DiffUtil rebinds that row to show the danger icon.
                return oldItem.id == newItem.id &&
                        oldItem.isLoggedOut() == newItem.isLoggedOut() &&
                        oldItem.realName == newItem.realName &&
                        oldItem.email == newItem.email &&
                        oldItem.profilePicUrl == newItem.profilePicUrl
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than ADD_ACCOUNT falls through to an account row.
        if (viewType == AddAccountEnum.ADD_ACCOUNT.id) {
            return AddAccountViewHolder(
                AddAccountLayoutRowBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
        }
        return AccountListingViewHolder(
            AddAccountItemRowBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val user = getItem(position)

        // The holder's class, fixed earlier by getItemViewType, decides which bindData runs.
        if (holder is AddAccountViewHolder) {
            holder.bindData(user)
        } else if (holder is AccountListingViewHolder) {
            holder.bindData(user)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Example: for the list [user 3, user -1], the first entry draws an account row and the
        // second draws the add row.
        if(getItem(position).id == -1) {
            return AddAccountEnum.ADD_ACCOUNT.id
        }

        return AddAccountEnum.LIST_USER.id
    }

    interface AccountItemClickListener {
        fun onAccountItemClick(position: Int)
    }

    inner class AccountListingViewHolder(private val binding: AddAccountItemRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The listener is attached once per holder. bindingAdapterPosition is read at tap time, so
         * it gives the row's current position, or RecyclerView.NO_POSITION if the holder is no
         * longer bound.
         */
        init {
            binding.root.setOnClickListener {
                accountItemClickListener.onAccountItemClick(bindingAdapterPosition)
            }
        }

        fun bindData(user: User) {
            with(binding) {
                // Both indicators are hidden first because holders are reused, and a row that once
                // showed a logged-out user would otherwise keep its icon and label.
                icCheck.visibility = View.GONE
                txtLoggedOut.visibility = View.GONE
                // Logged-out status comes before selection: the check becomes an error icon in the
                // danger color, and no selection check is shown.
                if (user.isLoggedOut()) {
                    icCheck.setImageResource(R.drawable.error_info)
                    DarkModeUtils.setUpColor(
                        root.context,
                        icCheck,
                        DarkModeEnum.DANGER_COLOR,
                        1f
                    )

                    DarkModeUtils.setUpColor(
                        root.context,
                        txtLoggedOut,
                        DarkModeEnum.DANGER_COLOR,
                        1f
                    )

                    icCheck.visibility = View.VISIBLE
                    txtLoggedOut.visibility = View.VISIBLE
                } else {
                    icCheck.setImageResource(R.drawable.ic_check_green)
                    // Example: with selectedUserId 7 only user 7 shows the check; with null no row
                    // shows it.
                    icCheck.visibility =
                        if (selectedUserId == null || selectedUserId != user.id) View.GONE else View.VISIBLE
                }

                DarkModeUtils.setUpColor(
                    root.context,
                    divider,
                    DarkModeEnum.SURFACE_BORDER_COLOR,
                    1f
                )

                // Glide loads the profile picture asynchronously into ivProfile, using the URL
                // built by Utils.getGlideUrl.
                Glide.with(root.context)
                    .load(Utils.getGlideUrl(user.profilePicUrl, root.context))
                    .into(ivProfile)
                txtName.text = user.realName
                txtEmail.text = user.email

                DarkModeUtils.setUpColor(
                    root.context,
                    txtName,
                    DarkModeEnum.TITLE_TEXT_COLOR,
                    1f
                )

                DarkModeUtils.setUpColor(
                    root.context,
                    txtEmail,
                    DarkModeEnum.SECONDARY_TEXT_COLOR,
                    1f
                )

                // Set on every bind so a reused view always shows the email.
                txtEmail.visibility = View.VISIBLE
            }
        }
    }

    inner class AddAccountViewHolder(private val binding: AddAccountLayoutRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // The add row reports taps through the same callback as account rows, so the listener
            // has to look up the item at that position to tell the two apart.
            binding.root.setOnClickListener {
                accountItemClickListener.onAccountItemClick(bindingAdapterPosition)
            }
        }

        fun bindData(user: User) {
            with(binding) {
                DarkModeUtils.setUpColor(
                    root.context,
                    divider,
                    DarkModeEnum.SURFACE_BORDER_COLOR,
                    1f
                )
                // The icon and its tint are set on every bind rather than relying on the layout's
                // defaults.
                ivProfile.setImageResource(R.drawable.ic_add_24)
                DarkModeUtils.setUpColor(
                    root.context,
                    ivProfile,
                    DarkModeEnum.ICON_DEFAULT_COLOR,
                    1f
                )
                txtName.text = "Add Account"
                DarkModeUtils.setUpColor(root.context, txtName, DarkModeEnum.SURFACE_TEXT_COLOR, 1f)
            }
        }
    }

}
