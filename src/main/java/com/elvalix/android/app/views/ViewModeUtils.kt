/*
 * Applies theme colours, stored as strings in the app's shared preferences, to views, choosing
 * between a dark set and a light set of keys. Each extension asks ViewUtils whether dark mode is
 * on for the given context and maps the DarkModeEnum value to a preference key. It reads that key
 * and, when both the string and the receiver are non-null, parses it with Color.parseColor and
 * paints it. The View variant sets the plain background, while the CardView variant sets the card
 * background and handles fewer enum values. Nothing is cached, so each call uses the preferences
 * as they are at that moment, and a missing entry leaves the view's current colour as it was.
 */
package com.elvalix.android.app.views

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import com.elvalix.android.app.App
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.utils.ViewUtils

/**
 *
 * Utility methods
 */
fun View?.setBackgroundColorOnMode(context: Context, colorType: DarkModeEnum ){
    // Dark mode is checked on every call, so repainting the same view after the mode changes picks
    // the other key set. This when has no else branch, so an enum value without a case here does
    // nothing.
    if(ViewUtils.isDarkModeEnable(context)) when {
        // Each dark branch follows the same steps: read "<KEY>_DARK", skip if it is absent, then
        // parse and apply. For example, with BACKGROUND_COLOR_DARK stored as "#FF0000" and a
        // non-null view, the background becomes opaque red.
        colorType == DarkModeEnum.BACKGROUND_COLOR -> {
            // Each branch fetches the preferences again through App.getInstance() and reads the
            // entry with getString. The entry must therefore have been saved as a string, since
            // SharedPreferences throws ClassCastException for a value stored under another type.
            val color = App.getInstance().getSharedPrefs().getString("BACKGROUND_COLOR_DARK", null)
            // The null check on this sits after the preference read, so a null receiver still
            // costs a lookup but never reaches setBackgroundColor.
            if(color != null && this != null)
                // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and a few colour names. Any
                // other stored string makes it throw IllegalArgumentException, which is not caught
                // here and reaches the caller.
                setBackgroundColor(Color.parseColor(color))
        }

        colorType == DarkModeEnum.SURFACE_COLOR -> {
            val color = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK", null)
            if(color != null && this != null)
                setBackgroundColor(Color.parseColor(color))
        }

        colorType == DarkModeEnum.SURFACE_BORDER_COLOR -> {
            val color = App.getInstance().getSharedPrefs().getString("SURFACE_BORDER_COLOR_DARK", null)
            if(color != null && this != null)
                setBackgroundColor(Color.parseColor(color))
        }

        // In dark mode the navigation bar reads the surface key, so NAV_BAR_BG and SURFACE_COLOR
        // paint the same colour. In light mode it reads NAV_COLOR instead.
        colorType == DarkModeEnum.NAV_BAR_BG -> {
            val color = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK", null)
            if(color != null && this != null)
                setBackgroundColor(Color.parseColor(color))
        }

        colorType == DarkModeEnum.PRIMARY_COLOR -> {
            val color = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR_DARK", null)
            if(color != null && this != null)
                setBackgroundColor(Color.parseColor(color))
        }

        // Text-colour types such as PRIMARY_TEXT_COLOR and SECONDARY_TEXT_COLOR are also applied
        // with setBackgroundColor. This function only ever sets background colours.
        colorType == DarkModeEnum.PRIMARY_TEXT_COLOR -> {
            val color = App.getInstance().getSharedPrefs().getString("PRIMARY_TEXT_COLOR_DARK", null)
            if(color != null && this != null)
                setBackgroundColor(Color.parseColor(color))
        }

        colorType == DarkModeEnum.BACKGROUND_BORDER -> {
            val color = App.getInstance().getSharedPrefs().getString("BACKGROUND_BORDER_COLOR_DARK", null)
            if(color != null && this != null)
                setBackgroundColor(Color.parseColor(color))
        }

        colorType == DarkModeEnum.SECONDARY_TEXT_COLOR -> {
            val color = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR_DARK", null)
            if(color != null && this != null)
                setBackgroundColor(Color.parseColor(color))
        }

        colorType == DarkModeEnum.DEADLINE_BG_COLOR -> {
            val color = App.getInstance().getSharedPrefs().getString("DEADLINE_BG_COLOR_DARK", null)
            if(color != null && this != null)
                setBackgroundColor(Color.parseColor(color))
        }

        colorType == DarkModeEnum.DEADLINE_TEXT_COLOR -> {
            val color = App.getInstance().getSharedPrefs().getString("DEADLINE_TEXT_COLOR_DARK", null)
            if(color != null && this != null)
                setBackgroundColor(Color.parseColor(color))
        }

        // READ_COLOR reads the announcement key only to decide whether to paint. The colour
        // applied is the literal below, so changing ANNOUNCEMENT_BG_COLOR_DARK controls whether
        // this paints but not what it paints.
        colorType == DarkModeEnum.READ_COLOR -> {
            val color = App.getInstance().getSharedPrefs().getString("ANNOUNCEMENT_BG_COLOR_DARK", null)
            if(color != null && this != null)
                setBackgroundColor(Color.parseColor("#48484A"))
        }


        // ANNOUNCEMENT_COLOR reads the same key that READ_COLOR checks, but paints the stored
        // value itself.
        colorType == DarkModeEnum.ANNOUNCEMENT_COLOR -> {
            val color = App.getInstance().getSharedPrefs().getString("ANNOUNCEMENT_BG_COLOR_DARK", null)
            if(color != null && this != null)
                setBackgroundColor(Color.parseColor(color))
        }

        colorType == DarkModeEnum.SUCCESS_COLOR -> {
            val color = App.getInstance().getSharedPrefs().getString("SUCCESS_COLOR_DARK", null)
            if(color != null && this != null)
                setBackgroundColor(Color.parseColor(color))
        }

        colorType == DarkModeEnum.DANGER_COLOR -> {
            val color = App.getInstance().getSharedPrefs().getString("DANGER_COLOR_DARK", null)
            if(color != null && this != null)
                setBackgroundColor(Color.parseColor(color))
        }

        colorType == DarkModeEnum.INFO_COLOR -> {
            // Unlike the other keys, the info colours use lowercase, hyphenated names
            // ("info-color-dark" here, "info-color" in light mode). Code that writes these
            // preferences must use exactly these spellings.
            val color = App.getInstance().getSharedPrefs().getString("info-color-dark", null)
            if(color != null && this != null)
                setBackgroundColor(Color.parseColor(color))
        }

    } else {
        // In light mode a Toolbar ignores colorType and always takes NAV_COLOR. The is-check also
        // proves the receiver is non-null, which is why this branch has no separate null test.
        if(this is Toolbar) {
            val navColor = App.getInstance().getSharedPrefs().getString("NAV_COLOR", null)
            // If NAV_COLOR is absent, the toolbar keeps its current background. There is no
            // fallback to the per-type keys below.
            if (navColor != null)
                setBackgroundColor(Color.parseColor(navColor))
        } else {
            // The light branches mirror the dark ones with the "_DARK" suffix dropped. For
            // example, SURFACE_COLOR reads "SURFACE_COLOR" here versus "SURFACE_COLOR_DARK" above.
            when {
                colorType == DarkModeEnum.BACKGROUND_COLOR -> {
                    val color = App.getInstance().getSharedPrefs()
                        .getString("BACKGROUND_COLOR", null)
                    if (color != null && this != null)
                        setBackgroundColor(Color.parseColor(color))
                }

                colorType == DarkModeEnum.SURFACE_COLOR -> {
                    val color = App.getInstance().getSharedPrefs()
                        .getString("SURFACE_COLOR", null)
                    if (color != null && this != null)
                        setBackgroundColor(Color.parseColor(color))
                }

                colorType == DarkModeEnum.SURFACE_BORDER_COLOR -> {
                    val color = App.getInstance().getSharedPrefs()
                        .getString("SURFACE_BORDER_COLOR", null)
                    if (color != null && this != null)
                        setBackgroundColor(Color.parseColor(color))
                }

                // Here NAV_BAR_BG reads NAV_COLOR, the same key a Toolbar gets above. A
                // non-toolbar view asking for NAV_BAR_BG therefore matches the toolbar colour.
                colorType == DarkModeEnum.NAV_BAR_BG -> {
                    val color = App.getInstance().getSharedPrefs()
                        .getString("NAV_COLOR", null)
                    if (color != null && this != null)
                        setBackgroundColor(Color.parseColor(color))
                }

                colorType == DarkModeEnum.PRIMARY_COLOR -> {
                    val color = App.getInstance().getSharedPrefs()
                        .getString("PRIMARY_COLOR", null)
                    if (color != null && this != null)
                        setBackgroundColor(Color.parseColor(color))
                }

                colorType == DarkModeEnum.PRIMARY_TEXT_COLOR -> {
                    val color = App.getInstance().getSharedPrefs()
                        .getString("PRIMARY_TEXT_COLOR", null)
                    if (color != null && this != null)
                        setBackgroundColor(Color.parseColor(color))
                }

                colorType == DarkModeEnum.BACKGROUND_BORDER -> {
                    val color = App.getInstance().getSharedPrefs()
                        .getString("BACKGROUND_BORDER_COLOR", null)
                    if (color != null && this != null)
                        setBackgroundColor(Color.parseColor(color))
                }

                colorType == DarkModeEnum.SECONDARY_TEXT_COLOR -> {
                    val color = App.getInstance().getSharedPrefs()
                        .getString("SECONDARY_TEXT_COLOR", null)
                    if (color != null && this != null)
                        setBackgroundColor(Color.parseColor(color))
                }

                colorType == DarkModeEnum.DEADLINE_BG_COLOR -> {
                    val color = App.getInstance().getSharedPrefs()
                        .getString("DEADLINE_BG_COLOR", null)
                    if (color != null && this != null)
                        setBackgroundColor(Color.parseColor(color))
                }

                colorType == DarkModeEnum.DEADLINE_TEXT_COLOR -> {
                    val color = App.getInstance().getSharedPrefs()
                        .getString("DEADLINE_TEXT_COLOR", null)
                    if (color != null && this != null)
                        setBackgroundColor(Color.parseColor(color))
                }
                // As in dark mode, the announcement key only decides whether to paint, and the
                // fixed literal is what gets applied.
                colorType == DarkModeEnum.READ_COLOR -> {
                    val color = App.getInstance().getSharedPrefs().getString("ANNOUNCEMENT_BG_COLOR", null)
                    if(color != null && this != null)
                        setBackgroundColor(Color.parseColor("#48484A"))
                }

                // Here too ANNOUNCEMENT_COLOR shares its key with READ_COLOR but paints the stored
                // value.
                colorType == DarkModeEnum.ANNOUNCEMENT_COLOR -> {
                    val color = App.getInstance().getSharedPrefs()
                        .getString("ANNOUNCEMENT_BG_COLOR", null)
                    if (color != null && this != null)
                        setBackgroundColor(Color.parseColor(color))
                }

                colorType == DarkModeEnum.SUCCESS_COLOR -> {
                    val color = App.getInstance().getSharedPrefs()
                        .getString("SUCCESS_COLOR", null)
                    if (color != null && this != null)
                        setBackgroundColor(Color.parseColor(color))
                }

                colorType == DarkModeEnum.DANGER_COLOR -> {
                    val color = App.getInstance().getSharedPrefs()
                        .getString("DANGER_COLOR", null)
                    if (color != null && this != null)
                        setBackgroundColor(Color.parseColor(color))
                }

                // The light info key is the lowercase, hyphenated "info-color", matching the dark
                // "info-color-dark" above rather than the upper-case pattern of the other keys.
                colorType == DarkModeEnum.INFO_COLOR -> {
                    val color = App.getInstance().getSharedPrefs()
                        .getString("info-color", null)
                    if (color != null && this != null)
                        setBackgroundColor(Color.parseColor(color))
                }
            }
        }
    }
}



/**
 * Uses the same mode check and key lookup as setBackgroundColorOnMode, but writes through
 * CardView.setCardBackgroundColor instead of View.setBackgroundColor. A null receiver is again
 * read past and never painted.
 */
fun CardView?.setCardBackgroundColorOnMode(context: Context, colorType: DarkModeEnum ){
    // Compared with setBackgroundColorOnMode, PRIMARY_TEXT_COLOR, ANNOUNCEMENT_COLOR,
    // SUCCESS_COLOR, DANGER_COLOR and INFO_COLOR have no case here in either mode. Passing any of
    // them leaves the card unchanged.
    if(ViewUtils.isDarkModeEnable(context)) when {
        colorType == DarkModeEnum.BACKGROUND_COLOR -> {
            val color = App.getInstance().getSharedPrefs().getString("BACKGROUND_COLOR_DARK", null)
            if(color != null && this != null)
                // An unparseable stored string throws from Color.parseColor here as well. A
                // missing entry simply skips the call.
                setCardBackgroundColor(Color.parseColor(color))
        }

        colorType == DarkModeEnum.SURFACE_COLOR -> {
            val color = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK", null)
            if(color != null && this != null)
                setCardBackgroundColor(Color.parseColor(color))
        }

        colorType == DarkModeEnum.SURFACE_BORDER_COLOR -> {
            val color = App.getInstance().getSharedPrefs().getString("SURFACE_BORDER_COLOR_DARK", null)
            if(color != null && this != null)
                setCardBackgroundColor(Color.parseColor(color))
        }

        // As in the View variant, dark NAV_BAR_BG reads SURFACE_COLOR_DARK, so it matches
        // SURFACE_COLOR on cards.
        colorType == DarkModeEnum.NAV_BAR_BG -> {
            val color = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK", null)
            if(color != null && this != null)
                setCardBackgroundColor(Color.parseColor(color))
        }

        colorType == DarkModeEnum.PRIMARY_COLOR -> {
            val color = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR_DARK", null)
            if(color != null && this != null)
                setCardBackgroundColor(Color.parseColor(color))
        }

        colorType == DarkModeEnum.BACKGROUND_BORDER -> {
            val color = App.getInstance().getSharedPrefs().getString("BACKGROUND_BORDER_COLOR_DARK", null)
            if(color != null && this != null)
                setCardBackgroundColor(Color.parseColor(color))
        }

        colorType == DarkModeEnum.SECONDARY_TEXT_COLOR -> {
            val color = App.getInstance().getSharedPrefs().getString("SECONDARY_TEXT_COLOR_DARK", null)
            if(color != null && this != null)
                setCardBackgroundColor(Color.parseColor(color))
        }

        colorType == DarkModeEnum.DEADLINE_BG_COLOR -> {
            val color = App.getInstance().getSharedPrefs().getString("DEADLINE_BG_COLOR_DARK", null)
            if(color != null && this != null)
                setCardBackgroundColor(Color.parseColor(color))
        }

        colorType == DarkModeEnum.DEADLINE_TEXT_COLOR -> {
            val color = App.getInstance().getSharedPrefs().getString("DEADLINE_TEXT_COLOR_DARK", null)
            if(color != null && this != null)
                setCardBackgroundColor(Color.parseColor(color))
        }

        // The announcement key only decides whether to paint. The card always receives the fixed
        // literal, whatever value is stored.
        colorType == DarkModeEnum.READ_COLOR -> {
            val color = App.getInstance().getSharedPrefs().getString("ANNOUNCEMENT_BG_COLOR_DARK", null)
            if(color != null && this != null)
                setCardBackgroundColor(Color.parseColor("#48484A"))
        }
    } else {
        if (this is Toolbar) {
            val navColor = App.getInstance().getSharedPrefs().getString("NAV_COLOR", null)
            if (navColor != null)
                setCardBackgroundColor(Color.parseColor(navColor))
        } else {
            // The light keys are the dark ones without the "_DARK" suffix, the same mapping the
            // View variant uses for these ten types.
            when {
                colorType == DarkModeEnum.BACKGROUND_COLOR -> {
                    val color = App.getInstance().getSharedPrefs()
                        .getString("BACKGROUND_COLOR", null)
                    if (color != null && this != null)
                        setCardBackgroundColor(Color.parseColor(color))
                }

                colorType == DarkModeEnum.SURFACE_COLOR -> {
                    val color = App.getInstance().getSharedPrefs()
                        .getString("SURFACE_COLOR", null)
                    if (color != null && this != null)
                        setCardBackgroundColor(Color.parseColor(color))
                }

                colorType == DarkModeEnum.SURFACE_BORDER_COLOR -> {
                    val color = App.getInstance().getSharedPrefs()
                        .getString("SURFACE_BORDER_COLOR", null)
                    if (color != null && this != null)
                        setCardBackgroundColor(Color.parseColor(color))
                }

                // Light NAV_BAR_BG on a card reads NAV_COLOR, unlike the dark branch, which reads
                // the surface key.
                colorType == DarkModeEnum.NAV_BAR_BG -> {
                    val color = App.getInstance().getSharedPrefs()
                        .getString("NAV_COLOR", null)
                    if (color != null && this != null)
                        setCardBackgroundColor(Color.parseColor(color))
                }

                colorType == DarkModeEnum.PRIMARY_COLOR -> {
                    val color = App.getInstance().getSharedPrefs()
                        .getString("PRIMARY_COLOR", null)
                    if (color != null && this != null)
                        setCardBackgroundColor(Color.parseColor(color))
                }

                colorType == DarkModeEnum.BACKGROUND_BORDER -> {
                    val color = App.getInstance().getSharedPrefs()
                        .getString("BACKGROUND_BORDER_COLOR", null)
                    if (color != null && this != null)
                        setCardBackgroundColor(Color.parseColor(color))
                }

                colorType == DarkModeEnum.SECONDARY_TEXT_COLOR -> {
                    val color = App.getInstance().getSharedPrefs()
                        .getString("SECONDARY_TEXT_COLOR", null)
                    if (color != null && this != null)
                        setCardBackgroundColor(Color.parseColor(color))
                }

                colorType == DarkModeEnum.DEADLINE_BG_COLOR -> {
                    val color = App.getInstance().getSharedPrefs()
                        .getString("DEADLINE_BG_COLOR", null)
                    if (color != null && this != null)
                        setCardBackgroundColor(Color.parseColor(color))
                }

                colorType == DarkModeEnum.DEADLINE_TEXT_COLOR -> {
                    val color = App.getInstance().getSharedPrefs()
                        .getString("DEADLINE_TEXT_COLOR", null)
                    if (color != null && this != null)
                        setCardBackgroundColor(Color.parseColor(color))
                }

                // Same gate as the dark READ_COLOR case: the light announcement key must be
                // present, and then the fixed literal is painted.
                colorType == DarkModeEnum.READ_COLOR -> {
                    val color = App.getInstance().getSharedPrefs().getString("ANNOUNCEMENT_BG_COLOR", null)
                    if(color != null && this != null)
                        setCardBackgroundColor(Color.parseColor("#48484A"))
                }
            }
        }
    }

}
