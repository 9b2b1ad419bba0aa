package com.elvalix.android.app.activity

import android.app.ProgressDialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.ViewUtils

/**
 * Dialog switching the poll between single and multiple choice.
 */
class PollTypeDialog(private val activity: ReshareActivity) : ProgressDialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_poll_type)
        val pollTypeToggle = findViewById<View>(R.id.scPollTypeToggle) as SwitchCompat
        // With no poll data the switch starts unchecked.
        pollTypeToggle.isChecked = activity.data?.isPollMultiplechoice ?: false
        // Writes the choice to the activity data, then tells the poll fragment so its UI matches.
        pollTypeToggle.setOnCheckedChangeListener { compoundButton: CompoundButton?, b: Boolean ->
            activity.data?.isPollMultiplechoice = pollTypeToggle.isChecked
            val fragment = activity.createPollFragment
            fragment?.updatePollType(b)
        }
        DarkModeUtils.setUpColor(activity, pollTypeToggle, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
        val primaryColor = ViewUtils.getPrimaryColorInString(activity)
        val dropDarkerColor = App.getInstance().sharedPrefs.getString("NAV_COLOR", null)
        val dropLighterColor = App.getInstance().sharedPrefs.getString("NAV_TEXT_COLOR", null)
        // Custom tints need the primary colour plus the matching saved colour; otherwise that
        // drawable keeps its theme tint.
        if (primaryColor != null) {
            if (dropDarkerColor != null) {
                val thumbDrawable = pollTypeToggle.thumbDrawable
                // The checked state comes first because the first matching state wins; the empty
                // array matches every other state.
                val thumbStates = arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf()
                )
                val thumbColors = intArrayOf(
                    Color.parseColor(primaryColor),
                    Color.parseColor(dropDarkerColor)
                )
                DrawableCompat.setTintList(thumbDrawable, ColorStateList(thumbStates, thumbColors))
            }
            if (dropLighterColor != null) {
                val trackDrawable = pollTypeToggle.trackDrawable
                val trackStates = arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf()
                )
                val trackColors = intArrayOf(
                    Color.parseColor("#4D" + primaryColor.substring(1)),
                    Color.parseColor("#66" + dropLighterColor.substring(1))
                )
                DrawableCompat.setTintList(trackDrawable, ColorStateList(trackStates, trackColors))
            }
        }
    }
}
