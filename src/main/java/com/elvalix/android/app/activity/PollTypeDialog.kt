/*
 * Shows a dialog with one switch that sets whether the hosting activity's poll allows multiple
 * choices. Each toggle writes the choice into the activity's data and passes it to the activity's
 * poll fragment. The switch is colored from the primary color and two colors stored in shared
 * preferences: a checked/unchecked tint on the thumb and a translucent tint on the track. The
 * outer class serves CreateNewPostActivity, and the nested ForReshare does the same for
 * ReshareActivity. The two differ only in how the track is tinted.
 */
package com.elvalix.android.app.activity

import android.app.ProgressDialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.widget.SwitchCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.ViewUtils
import android.widget.CompoundButton

/**
 * ProgressDialog supplies the dialog window, and onCreate replaces its content with the poll-type
 * layout.
 */
internal class PollTypeDialog(private val activity: CreateNewPostActivity) : ProgressDialog(
    activity
) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setContentView(R.layout.dialog_poll_type)

        val mcqSwitch = findViewById<SwitchCompat>(R.id.scPollTypeToggle)

        val data = activity.data

        // When activity.data is null, the switch starts unchecked.
        mcqSwitch.setChecked(data?.isPollMultiplechoice ?: false)

        // The listener is attached after the initial setChecked, so opening the dialog does not
        // fire it. When data is null the write is skipped, and the fragment update runs only when
        // createPollFragment is present.
        mcqSwitch.setOnCheckedChangeListener { compoundButton, b ->
            activity.data?.isPollMultiplechoice = mcqSwitch.isChecked
            activity.createPollFragment?.updatePollType(b)
        }

        DarkModeUtils.setUpColor(
            activity,
            mcqSwitch,
            DarkModeEnum.TITLE_TEXT_COLOR,
            1f
        )

        // A missing primary color skips all tinting below, while a missing preference skips only
        // its own part. Color.parseColor throws IllegalArgumentException if any stored string is
        // not a valid color.
        val primaryColor = ViewUtils.getPrimaryColorInString(activity)
        val sharedPrefs = App.getInstance().sharedPrefs

        val navColor =
            sharedPrefs.getString(
                "NAV_COLOR",
                null
            )

        val navTextColor =
            sharedPrefs.getString(
                "NAV_TEXT_COLOR",
                null
            )

        if (primaryColor != null) {
            if (navColor != null) {
                // Checked uses the primary color and every other state uses NAV_COLOR. The empty
                // state array matches any state, so it must stay last.
                DrawableCompat.setTintList(
                    mcqSwitch.thumbDrawable,
                    ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf()

                        ), intArrayOf(
                            Color.parseColor(primaryColor),
                            Color.parseColor(navColor)
                        )
                    )
                )
            }

            if (navTextColor != null) {
                // The track filter is chosen once from the switch state at creation. The change
                // listener does not touch it, so later toggles keep this filter.
                if (mcqSwitch.isChecked) {
                    // substring(1) drops the leading character and "#4D" prefixes an alpha byte,
                    // so "#RRGGBB" becomes "#4DRRGGBB", a translucent primary color.
                    mcqSwitch.trackDrawable.colorFilter =
                        BlendModeColorFilterCompat
                            .createBlendModeColorFilterCompat(
                                Color.parseColor(
                                    "#4D" +
                                            primaryColor.substring(1)
                                ),
                                BlendModeCompat.SRC_ATOP
                            )
                } else {
                    // The same construction applies alpha byte 66 to NAV_TEXT_COLOR, so "#RRGGBB"
                    // becomes "#66RRGGBB".
                    mcqSwitch.trackDrawable.colorFilter =
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                            Color.parseColor(
                                "#66" +
                                        navTextColor.substring(1)
                            ),
                            BlendModeCompat.SRC_ATOP
                        )
                }
            }
        }
    }

    /**
     * Same switch behavior for ReshareActivity: it reads and writes that activity's data and
     * notifies its poll fragment.
     */
    class ForReshare(private val activity: ReshareActivity) : ProgressDialog(activity) {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.dialog_poll_type)
            val pollTypeToggle = findViewById<SwitchCompat>(R.id.scPollTypeToggle)
            pollTypeToggle.isChecked = activity.data?.isPollMultiplechoice ?: false
            pollTypeToggle.setOnCheckedChangeListener { compoundButton: CompoundButton?, b: Boolean ->
                activity.data?.isPollMultiplechoice = pollTypeToggle.isChecked
                val fragment = activity.createPollFragment
                fragment?.updatePollType(b)
            }
            DarkModeUtils.setUpColor(activity, pollTypeToggle, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
            val primaryColor = ViewUtils.getPrimaryColorInString(activity)
            // Reads the same NAV_COLOR and NAV_TEXT_COLOR preferences as the outer class, under
            // different local names.
            val dropDarkerColor = App.getInstance().sharedPrefs.getString("NAV_COLOR", null)
            val dropLighterColor = App.getInstance().sharedPrefs.getString("NAV_TEXT_COLOR", null)
            if (primaryColor != null) {
                if (dropDarkerColor != null) {
                    val thumbDrawable = pollTypeToggle.thumbDrawable
                    val thumbStates = arrayOf(
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf()
                    )
                    val thumbColors = intArrayOf(
                        Color.parseColor(primaryColor),
                        Color.parseColor(dropDarkerColor)
                    )
                    // The thumb tint matches the outer class: the primary color when checked,
                    // NAV_COLOR otherwise.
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
                    // Unlike the outer class, the track uses a state list, so it follows every
                    // toggle. Checked gives "#4D" plus the primary color's digits, and any other
                    // state gives "#66" plus NAV_TEXT_COLOR's digits.
                    DrawableCompat.setTintList(trackDrawable, ColorStateList(trackStates, trackColors))
                }
            }
        }
    }
}
