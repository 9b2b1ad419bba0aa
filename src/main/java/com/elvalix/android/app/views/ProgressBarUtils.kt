/*
 * Tints a ProgressBar's progress drawable with a colour stored in preferences, using the _DARK key
 * when ViewUtils reports dark mode. It works like the ImageView helper in this package but handles
 * only SUCCESS_COLOR and PRIMARY_COLOR; any other colorType is ignored.
 */
package com.elvalix.android.app.views

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.widget.ProgressBar
import com.elvalix.android.app.App
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.utils.ViewUtils

fun ProgressBar?.setColorFilterOnMode(context: Context, colorType: DarkModeEnum) {
    if (ViewUtils.isDarkModeEnable(context)) {
        when (colorType) {
            DarkModeEnum.SUCCESS_COLOR ->
                App.getInstance().sharedPrefs.getString("SUCCESS_COLOR_DARK", null)?.let {
                    // SRC_IN keeps the drawable's alpha and replaces its colour, so the bar keeps
                    // its shape while every drawn pixel takes the stored colour. A null view or a
                    // null progressDrawable skips the tint.
                    this?.progressDrawable?.setColorFilter(Color.parseColor(it), PorterDuff.Mode.SRC_IN)
                }
            DarkModeEnum.PRIMARY_COLOR ->
                App.getInstance().sharedPrefs.getString("PRIMARY_COLOR_DARK", null)?.let {
                    this?.progressDrawable?.setColorFilter(Color.parseColor(it), PorterDuff.Mode.SRC_IN)
                }
            else -> {}
        }
    } else {
        when (colorType) {
            DarkModeEnum.SUCCESS_COLOR ->
                App.getInstance().sharedPrefs.getString("SUCCESS_COLOR", null)?.let {
                    this?.progressDrawable?.setColorFilter(Color.parseColor(it), PorterDuff.Mode.SRC_IN)
                }
            DarkModeEnum.PRIMARY_COLOR ->
                App.getInstance().sharedPrefs.getString("PRIMARY_COLOR", null)?.let {
                    this?.progressDrawable?.setColorFilter(Color.parseColor(it), PorterDuff.Mode.SRC_IN)
                }
            else -> {}
        }
    }
}
