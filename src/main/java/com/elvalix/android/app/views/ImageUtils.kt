/*
 * Tints an ImageView with a theme colour stored as a string in the app's shared preferences, with
 * separate keys for dark mode and light mode. ViewUtils.isDarkModeEnable picks the branch,
 * colorType picks one preference key, and that value is parsed by Color.parseColor and applied
 * with ImageView.setColorFilter. Each dark key is the light key plus the suffix _DARK, so a colour
 * must be stored under both keys to follow the mode. Nothing is cached, so each call rereads the
 * preference.
 */
package com.elvalix.android.app.views

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import com.elvalix.android.app.App
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.utils.ViewUtils

/**
 * The receiver may be null: the preference is still read, but the safe call skips the tint. If the
 * key is absent, the view keeps its current filter. A stored string that Color.parseColor cannot
 * read, such as one without the leading #, throws IllegalArgumentException to the caller.
 */
fun ImageView?.setColorFilterOnMode(context: Context, colorType: DarkModeEnum) {
    // The mode is checked on every call, so a view tinted before a mode switch keeps its old
    // colour until this is called again.
    if (ViewUtils.isDarkModeEnable(context)) {
        // Enum values not listed here fall to the empty else branch and leave the view untouched.
        when (colorType) {
            // Each branch maps one enum value to one key. For example, NAV_BAR_TEXT in dark mode
            // reads NAV_TEXT_COLOR_DARK, and a stored "#FF0000" becomes the opaque red 0xFFFF0000
            // before it is applied.
            DarkModeEnum.NAV_BAR_TEXT ->
                App.getInstance().sharedPrefs.getString("NAV_TEXT_COLOR_DARK", null)?.let {
                    // The single-argument setColorFilter tints with PorterDuff SRC_ATOP, so
                    // transparent pixels of the image stay transparent and only drawn pixels take
                    // the colour.
                    this?.setColorFilter(Color.parseColor(it))
                }
            DarkModeEnum.PRIMARY_COLOR ->
                App.getInstance().sharedPrefs.getString("PRIMARY_COLOR_DARK", null)?.let {
                    this?.setColorFilter(Color.parseColor(it))
                }
            DarkModeEnum.TITLE_TEXT_COLOR ->
                App.getInstance().sharedPrefs.getString("TITLE_TEXT_COLOR_DARK", null)?.let {
                    this?.setColorFilter(Color.parseColor(it))
                }
            DarkModeEnum.ICON_DEFAULT_COLOR ->
                App.getInstance().sharedPrefs.getString("ICON_DEFAULT_COLOR_DARK", null)?.let {
                    this?.setColorFilter(Color.parseColor(it))
                }
            DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR ->
                App.getInstance().sharedPrefs.getString("ICON_DEFAULT_ACTIVE_COLOR_DARK", null)?.let {
                    this?.setColorFilter(Color.parseColor(it))
                }
            DarkModeEnum.SECONDARY_TEXT_COLOR ->
                App.getInstance().sharedPrefs.getString("SECONDARY_TEXT_COLOR_DARK", null)?.let {
                    this?.setColorFilter(Color.parseColor(it))
                }
            DarkModeEnum.SURFACE_COLOR ->
                App.getInstance().sharedPrefs.getString("SURFACE_COLOR_DARK", null)?.let {
                    this?.setColorFilter(Color.parseColor(it))
                }
            DarkModeEnum.PRIMARY_TEXT_COLOR ->
                App.getInstance().sharedPrefs.getString("PRIMARY_TEXT_COLOR_DARK", null)?.let {
                    this?.setColorFilter(Color.parseColor(it))
                }
            DarkModeEnum.SUCCESS_COLOR ->
                App.getInstance().sharedPrefs.getString("SUCCESS_COLOR_DARK", null)?.let {
                    this?.setColorFilter(Color.parseColor(it))
                }
            // Like NAV_BAR_TEXT, this key does not match the enum name: ANNOUNCEMENT_COLOR reads
            // ANNOUNCEMENT_BG_COLOR_DARK.
            DarkModeEnum.ANNOUNCEMENT_COLOR ->
                App.getInstance().sharedPrefs.getString("ANNOUNCEMENT_BG_COLOR_DARK", null)?.let {
                    this?.setColorFilter(Color.parseColor(it))
                }
            DarkModeEnum.DANGER_COLOR ->
                App.getInstance().sharedPrefs.getString("DANGER_COLOR_DARK", null)?.let {
                    this?.setColorFilter(Color.parseColor(it))
                }
            else -> {}
        }
    } else {
        // The light-mode branch uses the same enum-to-key table without the _DARK suffix, so a new
        // colour must be added to both tables to work in both modes.
        when (colorType) {
            DarkModeEnum.NAV_BAR_TEXT ->
                App.getInstance().sharedPrefs.getString("NAV_TEXT_COLOR", null)?.let {
                    this?.setColorFilter(Color.parseColor(it))
                }
            DarkModeEnum.PRIMARY_COLOR ->
                App.getInstance().sharedPrefs.getString("PRIMARY_COLOR", null)?.let {
                    this?.setColorFilter(Color.parseColor(it))
                }
            DarkModeEnum.TITLE_TEXT_COLOR ->
                App.getInstance().sharedPrefs.getString("TITLE_TEXT_COLOR", null)?.let {
                    this?.setColorFilter(Color.parseColor(it))
                }
            DarkModeEnum.ICON_DEFAULT_COLOR ->
                App.getInstance().sharedPrefs.getString("ICON_DEFAULT_COLOR", null)?.let {
                    this?.setColorFilter(Color.parseColor(it))
                }
            DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR ->
                App.getInstance().sharedPrefs.getString("ICON_DEFAULT_ACTIVE_COLOR", null)?.let {
                    this?.setColorFilter(Color.parseColor(it))
                }
            DarkModeEnum.SECONDARY_TEXT_COLOR ->
                App.getInstance().sharedPrefs.getString("SECONDARY_TEXT_COLOR", null)?.let {
                    this?.setColorFilter(Color.parseColor(it))
                }
            DarkModeEnum.SURFACE_COLOR ->
                App.getInstance().sharedPrefs.getString("SURFACE_COLOR", null)?.let {
                    this?.setColorFilter(Color.parseColor(it))
                }
            DarkModeEnum.PRIMARY_TEXT_COLOR ->
                App.getInstance().sharedPrefs.getString("PRIMARY_TEXT_COLOR", null)?.let {
                    this?.setColorFilter(Color.parseColor(it))
                }
            DarkModeEnum.SUCCESS_COLOR ->
                App.getInstance().sharedPrefs.getString("SUCCESS_COLOR", null)?.let {
                    this?.setColorFilter(Color.parseColor(it))
                }
            DarkModeEnum.ANNOUNCEMENT_COLOR ->
                App.getInstance().sharedPrefs.getString("ANNOUNCEMENT_BG_COLOR", null)?.let {
                    this?.setColorFilter(Color.parseColor(it))
                }
            DarkModeEnum.DANGER_COLOR ->
                App.getInstance().sharedPrefs.getString("DANGER_COLOR", null)?.let {
                    this?.setColorFilter(Color.parseColor(it))
                }
            else -> {}
        }
    }
}
