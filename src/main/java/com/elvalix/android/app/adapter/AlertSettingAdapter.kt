/*
 * Shows AlertSettingsModel entries as single-choice radio rows and reports the chosen entry's id.
 * The isChecked flags in the list hold the selection. onBindViewHolder copies each flag into its
 * radio button, and a tap rewrites all the flags, calls the listener, then rebinds everything.
 * Tint colors come from the saved SECONDARY_TEXT_COLOR preference and ViewUtils' primary color.
 * The adapter changes the caller's model objects in place, so the caller's list reflects the new
 * selection.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.recyclerview.widget.RecyclerView
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.AlertSettingsModel
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.ViewUtils

/**
 * The listener is non-null and is called on every tap, even when the tapped row was already
 * checked.
 */
class AlertSettingAdapter(
    val mContext: Context,
    val mList: List<AlertSettingsModel>,
    val updateReminderListener: UpdateReminderListener
) : RecyclerView.Adapter<AlertSettingAdapter.AlertViewHolder>() {
    class AlertViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtTitle: TextView = itemView.findViewById(R.id.txt_title)
        val rdAlert: AppCompatRadioButton = itemView.findViewById(R.id.rd_alert)
    }

    interface UpdateReminderListener {
        fun onUpdateReminder(id: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlertViewHolder {
        return AlertViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.alert_setting_layout_item,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: AlertViewHolder, position: Int) {
        holder.txtTitle.text = mList[holder.adapterPosition].title
        // Set on every bind so a recycled holder never keeps the previous row's check state.
        holder.rdAlert.isChecked = mList[holder.adapterPosition].isChecked


        // Null when the preference was never saved, and then the radio keeps its layout tint;
        // Color.parseColor throws IllegalArgumentException on a string it can't parse.
        val mSecondaryColor = App.instance.sharedPrefs.getString("SECONDARY_TEXT_COLOR", null)
        // ColorStateList matches states in order: a checked button takes the primary color, and
        // the empty state set matches everything else, giving the secondary color.
        mSecondaryColor?.let { color ->
            holder.rdAlert.buttonTintList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf()
                ),
                intArrayOf(
                    ViewUtils.getPrimaryColor(mContext),
                    Color.parseColor(color)
                )
            )
        }




        // Single choice: check the tapped row and uncheck all others
        holder.rdAlert.setOnClickListener {
            // Position is NO_POSITION (-1) while the row is being removed or not yet laid out, and
            // indexing the list with it would throw.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            // Example: with three rows, tapping index 2 clears the flags at 0 and 1, then sets
            // index 2 to true.
            for (i in mList.indices) {
                if (i != holder.adapterPosition) {
                    mList[i].isChecked = false
                }
            }
            mList[holder.adapterPosition].isChecked = true
            updateReminderListener.onUpdateReminder(mList[holder.adapterPosition].id)
            // Every row is rebound because the previously checked row could be anywhere in the
            // list, and each bind reads the new flags.
            notifyDataSetChanged()
        }
        // Same steps as the radio listener, so a tap anywhere on the row selects it.
        holder.itemView.setOnClickListener {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            for (i in mList.indices) {
                if (i != holder.adapterPosition) {
                    mList[i].isChecked = false
                }
            }
            mList[holder.adapterPosition].isChecked = true
            updateReminderListener.onUpdateReminder(mList[holder.adapterPosition].id)
            notifyDataSetChanged()
        }

        // Applied after the content so the title color matches the theme on every bind.
        DarkModeUtils.setUpColor(mContext,holder.txtTitle,DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
    }
}
