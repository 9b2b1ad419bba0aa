/*
 * Reads colour strings saved in App.instance.sharedPrefs and applies them to text views and edit
 * fields, picking a dark or light key from the result of ViewUtils.isDarkModeEnable(context). Each
 * of the three extension functions maps a DarkModeEnum value to one preference key, parses that
 * string with Color.parseColor and applies it as a text colour, a hint colour or a background
 * tint. Nothing is cached: every call reads the preference again. A view therefore picks up a
 * changed colour or a changed mode only when the caller runs the function again. A missing key
 * leaves the view as it was.
 */
package com.elvalix.android.app.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.elvalix.android.app.App
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.utils.ViewUtils

/**
 * Sets the text colour of the receiver from the stored theme colour chosen by colorType. The
 * receiver may be null; the preference is still read, but the safe calls turn the colour update
 * into a no-op. The first branch whose enum value matches decides the key. Values that match no
 * branch change nothing.
 */
fun TextView?.setTextColorOnMode(context: Context, colorType: DarkModeEnum) {
    // The result of this check picks the key set: true reads the keys ending in _DARK (or -dark
    // for the info keys), false reads the same keys without that suffix.
    if (ViewUtils.isDarkModeEnable(context)) {

       // For example, TITLE_TEXT_COLOR in dark mode reads "TITLE_TEXT_COLOR_DARK"; if that holds
       // "#FF0000", the text becomes opaque red.
       if(colorType == DarkModeEnum.TITLE_TEXT_COLOR){
           // The null default means an absent key yields null instead of a fallback colour, which
           // the next check uses to skip the update.
           val color = App.instance.sharedPrefs.getString("TITLE_TEXT_COLOR_DARK", null)
           // Skipping on null keeps whatever colour the view already had, from its layout or an
           // earlier call, when no theme colour has been saved.
           if (color != null) {
               // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
               // IllegalArgumentException on an unparseable string, so a malformed stored value
               // ends this call with an exception instead of a silent skip.
               this?.setTextColor(Color.parseColor(color))
           }
       }else if(colorType == DarkModeEnum.INFO_COLOR){
           // The info keys are lower-case and hyphenated, unlike the upper-case keys around them;
           // a lookup matches only when the string is identical to the key used when the value was
           // saved.
           val color = App.instance.sharedPrefs.getString("info-color-dark", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }else if(colorType == DarkModeEnum.INFO_TEXT_COLOR){
           val color = App.instance.sharedPrefs.getString("info-text-color-dark", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }else if(colorType == DarkModeEnum.SECONDARY_TEXT_COLOR){
           // Secondary text in dark mode comes from "SECONDARY_TEXT_COLOR_DARK"; the light branch
           // below reads the same name without the suffix.
           val color = App.instance.sharedPrefs.getString("SECONDARY_TEXT_COLOR_DARK", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }else if(colorType == DarkModeEnum.NAV_BAR_TEXT){
           val color = App.instance.sharedPrefs.getString("NAV_TEXT_COLOR_DARK", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }else if(colorType == DarkModeEnum.PRIMARY_COLOR){
           // The primary colour key, applied here to the text itself rather than to a background.
           val color = App.instance.sharedPrefs.getString("PRIMARY_COLOR_DARK", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }else if(colorType == DarkModeEnum.ICON_DEFAULT_COLOR){
           val color = App.instance.sharedPrefs.getString("ICON_DEFAULT_COLOR_DARK", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }
       else if(colorType == DarkModeEnum.SURFACE_TEXT_COLOR){
           val color = App.instance.sharedPrefs.getString("SURFACE_TEXT_COLOR_DARK", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }
       else if(colorType == DarkModeEnum.BACKGROUND_TEXT_COLOR){
           val color = App.instance.sharedPrefs.getString("BACKGROUND_TEXT_COLOR_DARK", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }
       else if(colorType == DarkModeEnum.SURFACE_COLOR){
           // The stored surface colour, a key also used for the background of other views, becomes
           // the text colour when a caller passes SURFACE_COLOR.
           val color = App.instance.sharedPrefs.getString("SURFACE_COLOR_DARK", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }
       else if(colorType == DarkModeEnum.SUCCESS_COLOR){
           val color = App.instance.sharedPrefs.getString("SUCCESS_COLOR_DARK", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }
       else if(colorType == DarkModeEnum.SUCCESS_TEXT_COLOR){
           val color = App.instance.sharedPrefs.getString("SUCCESS_TEXT_COLOR_DARK", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }
       else if(colorType == DarkModeEnum.DEADLINE_BG_COLOR){
           // Like SURFACE_COLOR, the deadline background key is applied here as a text colour.
           val color = App.instance.sharedPrefs.getString("DEADLINE_BG_COLOR_DARK", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }
       else if(colorType == DarkModeEnum.DEADLINE_TEXT_COLOR){
           val color = App.instance.sharedPrefs.getString("DEADLINE_TEXT_COLOR_DARK", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }
       else if(colorType == DarkModeEnum.ANNOUNCEMENT_COLOR){
           // ANNOUNCEMENT_COLOR reads the key named ANNOUNCEMENT_BG_COLOR_DARK; the enum name and
           // the key name differ, so a search for one name will not find the other.
           val color = App.instance.sharedPrefs.getString("ANNOUNCEMENT_BG_COLOR_DARK", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }else if(colorType == DarkModeEnum.READ_COLOR){
           // Fixed grey, applied only once an announcement colour is configured
           val color = App.instance.sharedPrefs.getString("ANNOUNCEMENT_BG_COLOR_DARK", null)
           // The stored announcement string is only tested for null here and never parsed, so a
           // malformed announcement value cannot throw in this branch.
           if (color != null) {
               this?.setTextColor(Color.parseColor("#48484A"))
           }
       }else if(colorType == DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR){
           // The active icon colour has its own key, separate from the ICON_DEFAULT_COLOR key.
           val color = App.instance.sharedPrefs.getString("ICON_DEFAULT_ACTIVE_COLOR_DARK", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }
       else if(colorType == DarkModeEnum.ICON_DEFAULT_COLOR){
           val color = App.instance.sharedPrefs.getString("ICON_DEFAULT_COLOR_DARK", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }else if(colorType == DarkModeEnum.NAV_BAR_BG){
           // NAV_BAR_BG maps to the key "NAV_COLOR_DARK", not to a key containing BG.
           val color = App.instance.sharedPrefs.getString("NAV_COLOR_DARK", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       } else if(colorType == DarkModeEnum.PRIMARY_TEXT_COLOR){
           val color = App.instance.sharedPrefs.getString("PRIMARY_TEXT_COLOR_DARK", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       } else if(colorType == DarkModeEnum.DANGER_COLOR){
           // This is the last dark-mode branch; any enum value not matched above falls through
           // without touching the view.
           val color = App.instance.sharedPrefs.getString("DANGER_COLOR_DARK", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }

   } else {

       // Light-mode branches mirror the dark ones key for key, using the names without the _DARK
       // suffix; a value saved only for one mode has no effect in the other.
       if(colorType == DarkModeEnum.TITLE_TEXT_COLOR){
           val color = App.instance.sharedPrefs.getString("TITLE_TEXT_COLOR", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }else if(colorType == DarkModeEnum.INFO_COLOR){
           // Lower-case hyphenated key, the light counterpart of "info-color-dark".
           val color = App.instance.sharedPrefs.getString("info-color", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }else if(colorType == DarkModeEnum.INFO_TEXT_COLOR){
           // Light counterpart of "info-text-color-dark".
           val color = App.instance.sharedPrefs.getString("info-text-color", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }else if(colorType == DarkModeEnum.SECONDARY_TEXT_COLOR){
           val color = App.instance.sharedPrefs.getString("SECONDARY_TEXT_COLOR", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }else if(colorType == DarkModeEnum.NAV_BAR_TEXT){
           // Navigation text colour in light mode, read from "NAV_TEXT_COLOR".
           val color = App.instance.sharedPrefs.getString("NAV_TEXT_COLOR", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }else if(colorType == DarkModeEnum.PRIMARY_COLOR){
           val color = App.instance.sharedPrefs.getString("PRIMARY_COLOR", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }else if(colorType == DarkModeEnum.ICON_DEFAULT_COLOR){
           val color = App.instance.sharedPrefs.getString("ICON_DEFAULT_COLOR", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }
       else if(colorType == DarkModeEnum.SURFACE_TEXT_COLOR){
           val color = App.instance.sharedPrefs.getString("SURFACE_TEXT_COLOR", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }
       else if(colorType == DarkModeEnum.BACKGROUND_TEXT_COLOR){
           val color = App.instance.sharedPrefs.getString("BACKGROUND_TEXT_COLOR", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }
       else if(colorType == DarkModeEnum.SURFACE_COLOR){
           // Surface colour applied as a text colour, as in the dark branch.
           val color = App.instance.sharedPrefs.getString("SURFACE_COLOR", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }
       else if(colorType == DarkModeEnum.SUCCESS_COLOR){
           val color = App.instance.sharedPrefs.getString("SUCCESS_COLOR", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }
       else if(colorType == DarkModeEnum.SUCCESS_TEXT_COLOR){
           val color = App.instance.sharedPrefs.getString("SUCCESS_TEXT_COLOR", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }
       else if(colorType == DarkModeEnum.DEADLINE_BG_COLOR){
           val color = App.instance.sharedPrefs.getString("DEADLINE_BG_COLOR", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }
       else if(colorType == DarkModeEnum.DEADLINE_TEXT_COLOR){
           val color = App.instance.sharedPrefs.getString("DEADLINE_TEXT_COLOR", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }
       else if(colorType == DarkModeEnum.ANNOUNCEMENT_COLOR){
           // Reads ANNOUNCEMENT_BG_COLOR, the light key behind ANNOUNCEMENT_COLOR.
           val color = App.instance.sharedPrefs.getString("ANNOUNCEMENT_BG_COLOR", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }else if(colorType == DarkModeEnum.READ_COLOR){
           // Fixed grey, applied only once an announcement colour is configured
           val color = App.instance.sharedPrefs.getString("ANNOUNCEMENT_BG_COLOR", null)
           // As in dark mode, only the presence of the announcement key matters; its value is not
           // parsed.
           if (color != null) {
               this?.setTextColor(Color.parseColor("#48484A"))
           }
       }else if(colorType == DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR){
           val color = App.instance.sharedPrefs.getString("ICON_DEFAULT_ACTIVE_COLOR", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }
       else if(colorType == DarkModeEnum.ICON_DEFAULT_COLOR){
           val color = App.instance.sharedPrefs.getString("ICON_DEFAULT_COLOR", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }else if(colorType == DarkModeEnum.NAV_BAR_BG){
           // NAV_BAR_BG in light mode reads "NAV_COLOR".
           val color = App.instance.sharedPrefs.getString("NAV_COLOR", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       } else if(colorType == DarkModeEnum.PRIMARY_TEXT_COLOR){
           val color = App.instance.sharedPrefs.getString("PRIMARY_TEXT_COLOR", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       } else if(colorType == DarkModeEnum.DANGER_COLOR){
           // Last light-mode branch; unmatched enum values leave the text colour unchanged.
           val color = App.instance.sharedPrefs.getString("DANGER_COLOR", null)
           if (color != null) {
               this?.setTextColor(Color.parseColor(color))
           }
       }
   }

}

/**
 * Sets the hint colour of the receiver, which is the colour of the placeholder shown while the
 * field is empty, using the same keys as setTextColorOnMode. It handles fewer enum values:
 * INFO_COLOR, INFO_TEXT_COLOR, SURFACE_COLOR, READ_COLOR, ICON_DEFAULT_ACTIVE_COLOR, NAV_BAR_BG,
 * PRIMARY_TEXT_COLOR and DANGER_COLOR match no branch and change nothing. A null receiver also
 * leaves nothing changed.
 */
fun EditText?.setHintTextColorOnMode(context: Context, colorType: DarkModeEnum) {
    // The same mode check as in the text-colour function, so hint colour and text colour come from
    // the same key set when both are set in one pass.
    if (ViewUtils.isDarkModeEnable(context)) {

        // For example, TITLE_TEXT_COLOR in dark mode with "#80FFFFFF" stored gives a white hint at
        // about half opacity, since the leading byte of an eight-digit string is the alpha.
        if(colorType == DarkModeEnum.TITLE_TEXT_COLOR){
            val color = App.instance.sharedPrefs.getString("TITLE_TEXT_COLOR_DARK", null)
            if (color != null) {
                // setHintTextColor changes only the hint; the typed text keeps its own colour and
                // must be set separately.
                this?.setHintTextColor(Color.parseColor(color))
            }
        }else if(colorType == DarkModeEnum.SECONDARY_TEXT_COLOR){
            // A null lookup result skips the update, so the hint keeps its layout or theme colour.
            val color = App.instance.sharedPrefs.getString("SECONDARY_TEXT_COLOR_DARK", null)
            if (color != null) {
                this?.setHintTextColor(Color.parseColor(color))
            }
        }else if(colorType == DarkModeEnum.NAV_BAR_TEXT){
            val color = App.instance.sharedPrefs.getString("NAV_TEXT_COLOR_DARK", null)
            if (color != null) {
                this?.setHintTextColor(Color.parseColor(color))
            }
        }else if(colorType == DarkModeEnum.PRIMARY_COLOR){
            val color = App.instance.sharedPrefs.getString("PRIMARY_COLOR_DARK", null)
            if (color != null) {
                this?.setHintTextColor(Color.parseColor(color))
            }
        }else if(colorType == DarkModeEnum.ICON_DEFAULT_COLOR){
            val color = App.instance.sharedPrefs.getString("ICON_DEFAULT_COLOR_DARK", null)
            if (color != null) {
                this?.setHintTextColor(Color.parseColor(color))
            }
        }
        else if(colorType == DarkModeEnum.SURFACE_TEXT_COLOR){
            // Surface text key reused for the hint colour.
            val color = App.instance.sharedPrefs.getString("SURFACE_TEXT_COLOR_DARK", null)
            if (color != null) {
                this?.setHintTextColor(Color.parseColor(color))
            }
        }
        else if(colorType == DarkModeEnum.BACKGROUND_TEXT_COLOR){
            val color = App.instance.sharedPrefs.getString("BACKGROUND_TEXT_COLOR_DARK", null)
            if (color != null) {
                this?.setHintTextColor(Color.parseColor(color))
            }
        }
        else if(colorType == DarkModeEnum.SUCCESS_COLOR){
            val color = App.instance.sharedPrefs.getString("SUCCESS_COLOR_DARK", null)
            if (color != null) {
                this?.setHintTextColor(Color.parseColor(color))
            }
        }
        else if(colorType == DarkModeEnum.SUCCESS_TEXT_COLOR){
            val color = App.instance.sharedPrefs.getString("SUCCESS_TEXT_COLOR_DARK", null)
            if (color != null) {
                this?.setHintTextColor(Color.parseColor(color))
            }
        }
        else if(colorType == DarkModeEnum.DEADLINE_BG_COLOR){
            val color = App.instance.sharedPrefs.getString("DEADLINE_BG_COLOR_DARK", null)
            if (color != null) {
                this?.setHintTextColor(Color.parseColor(color))
            }
        }
        else if(colorType == DarkModeEnum.DEADLINE_TEXT_COLOR){
            val color = App.instance.sharedPrefs.getString("DEADLINE_TEXT_COLOR_DARK", null)
            if (color != null) {
                this?.setHintTextColor(Color.parseColor(color))
            }
        }
        else if(colorType == DarkModeEnum.ANNOUNCEMENT_COLOR){
            // The hint version of ANNOUNCEMENT_COLOR parses the stored announcement string; unlike
            // READ_COLOR in the text-colour function, it has no fixed fallback grey.
            val color = App.instance.sharedPrefs.getString("ANNOUNCEMENT_BG_COLOR_DARK", null)
            if (color != null) {
                this?.setHintTextColor(Color.parseColor(color))
            }
        }

    } else {

        // Light-mode hint branches read the unsuffixed keys, in the same order as the dark
        // branches above.
        if(colorType == DarkModeEnum.TITLE_TEXT_COLOR){
            val color = App.instance.sharedPrefs.getString("TITLE_TEXT_COLOR", null)
            if (color != null) {
                this?.setHintTextColor(Color.parseColor(color))
            }
        }else if(colorType == DarkModeEnum.SECONDARY_TEXT_COLOR){
            // Secondary text key in light mode, applied to the hint.
            val color = App.instance.sharedPrefs.getString("SECONDARY_TEXT_COLOR", null)
            if (color != null) {
                this?.setHintTextColor(Color.parseColor(color))
            }
        }else if(colorType == DarkModeEnum.NAV_BAR_TEXT){
            val color = App.instance.sharedPrefs.getString("NAV_TEXT_COLOR", null)
            if (color != null) {
                this?.setHintTextColor(Color.parseColor(color))
            }
        }else if(colorType == DarkModeEnum.PRIMARY_COLOR){
            val color = App.instance.sharedPrefs.getString("PRIMARY_COLOR", null)
            if (color != null) {
                this?.setHintTextColor(Color.parseColor(color))
            }
        }else if(colorType == DarkModeEnum.ICON_DEFAULT_COLOR){
            // Default icon colour applied to the hint.
            val color = App.instance.sharedPrefs.getString("ICON_DEFAULT_COLOR", null)
            if (color != null) {
                this?.setHintTextColor(Color.parseColor(color))
            }
        }
        else if(colorType == DarkModeEnum.SURFACE_TEXT_COLOR){
            val color = App.instance.sharedPrefs.getString("SURFACE_TEXT_COLOR", null)
            if (color != null) {
                this?.setHintTextColor(Color.parseColor(color))
            }
        }
        else if(colorType == DarkModeEnum.BACKGROUND_TEXT_COLOR){
            val color = App.instance.sharedPrefs.getString("BACKGROUND_TEXT_COLOR", null)
            if (color != null) {
                this?.setHintTextColor(Color.parseColor(color))
            }
        }
        else if(colorType == DarkModeEnum.SUCCESS_COLOR){
            val color = App.instance.sharedPrefs.getString("SUCCESS_COLOR", null)
            if (color != null) {
                this?.setHintTextColor(Color.parseColor(color))
            }
        }
        else if(colorType == DarkModeEnum.SUCCESS_TEXT_COLOR){
            val color = App.instance.sharedPrefs.getString("SUCCESS_TEXT_COLOR", null)
            if (color != null) {
                this?.setHintTextColor(Color.parseColor(color))
            }
        }
        else if(colorType == DarkModeEnum.DEADLINE_BG_COLOR){
            // The deadline background key is applied to the hint colour here.
            val color = App.instance.sharedPrefs.getString("DEADLINE_BG_COLOR", null)
            if (color != null) {
                this?.setHintTextColor(Color.parseColor(color))
            }
        }
        else if(colorType == DarkModeEnum.DEADLINE_TEXT_COLOR){
            val color = App.instance.sharedPrefs.getString("DEADLINE_TEXT_COLOR", null)
            if (color != null) {
                this?.setHintTextColor(Color.parseColor(color))
            }
        }
        else if(colorType == DarkModeEnum.ANNOUNCEMENT_COLOR){
            // Last light-mode hint branch; a malformed stored string here throws from
            // Color.parseColor, as in every parsing branch.
            val color = App.instance.sharedPrefs.getString("ANNOUNCEMENT_BG_COLOR", null)
            if (color != null) {
                this?.setHintTextColor(Color.parseColor(color))
            }
        }
    }

}

/**
 * Recolours the background of an AppCompatEditText, such as its underline or box drawable, from
 * the stored theme colour chosen by colorType. Most branches set a single-colour tint list. In
 * light mode, SECONDARY_TEXT_COLOR and NAV_BAR_TEXT put a colour filter on the background drawable
 * instead. It handles SURFACE_BORDER_COLOR and BACKGROUND_BORDER, which the two functions above do
 * not. Values not listed, such as INFO_COLOR or DANGER_COLOR, change nothing.
 */
fun AppCompatEditText?.setBackGroundTintMode(context: Context, colorType: DarkModeEnum) {
    // The mode check picks between the _DARK keys and the unsuffixed keys, as in the other two
    // functions.
    if (ViewUtils.isDarkModeEnable(context)) {

        if(colorType == DarkModeEnum.TITLE_TEXT_COLOR){
            val color = App.instance.sharedPrefs.getString("TITLE_TEXT_COLOR_DARK", null)
            if (color != null) {
                // ColorStateList.valueOf wraps one colour for every view state, so focused,
                // pressed and disabled fields all get the same tint; "#FF0000" gives a red
                // background in every state.
                val colorStateList = ColorStateList.valueOf(Color.parseColor(color))
                // supportBackgroundTintList is the AppCompat tint property for the background
                // drawable. Setting it replaces any tint from the layout or theme for this view.
                this?.supportBackgroundTintList = colorStateList
            }
        }else if(colorType == DarkModeEnum.SECONDARY_TEXT_COLOR){
            val color = App.instance.sharedPrefs.getString("SECONDARY_TEXT_COLOR_DARK", null)
            if (color != null) {
                val colorStateList = ColorStateList.valueOf(Color.parseColor(color))
                // Secondary text colour in dark mode is applied as a tint list, unlike the light
                // branch below.
                this?.supportBackgroundTintList = colorStateList
            }
        }else if(colorType == DarkModeEnum.NAV_BAR_TEXT){
            val color = App.instance.sharedPrefs.getString("NAV_TEXT_COLOR_DARK", null)
            if (color != null) {
                val colorStateList = ColorStateList.valueOf(Color.parseColor(color))
                this?.supportBackgroundTintList = colorStateList
            }
        }else if(colorType == DarkModeEnum.PRIMARY_COLOR){
            val color = App.instance.sharedPrefs.getString("PRIMARY_COLOR_DARK", null)
            if (color != null) {
                val colorStateList = ColorStateList.valueOf(Color.parseColor(color))
                this?.supportBackgroundTintList = colorStateList
            }
        }else if(colorType == DarkModeEnum.ICON_DEFAULT_COLOR){
            val color = App.instance.sharedPrefs.getString("ICON_DEFAULT_COLOR_DARK", null)
            if (color != null) {
                val colorStateList = ColorStateList.valueOf(Color.parseColor(color))
                this?.supportBackgroundTintList = colorStateList
            }
        }
        else if(colorType == DarkModeEnum.SURFACE_TEXT_COLOR){
            val color = App.instance.sharedPrefs.getString("SURFACE_TEXT_COLOR_DARK", null)
            if (color != null) {
                val colorStateList = ColorStateList.valueOf(Color.parseColor(color))
                this?.supportBackgroundTintList = colorStateList
            }
        }
        else if(colorType == DarkModeEnum.SURFACE_BORDER_COLOR){
            // Border keys are read only by this function, because a border colour suits a
            // background tint rather than text.
            val color = App.instance.sharedPrefs.getString("SURFACE_BORDER_COLOR_DARK", null)
            if (color != null) {
                val colorStateList = ColorStateList.valueOf(Color.parseColor(color))
                this?.supportBackgroundTintList = colorStateList
            }
        }
        else if(colorType == DarkModeEnum.BACKGROUND_BORDER){
            // BACKGROUND_BORDER maps to the key "BACKGROUND_BORDER_COLOR_DARK", which adds _COLOR
            // to the enum name.
            val color = App.instance.sharedPrefs.getString("BACKGROUND_BORDER_COLOR_DARK", null)
            if (color != null) {
                val colorStateList = ColorStateList.valueOf(Color.parseColor(color))
                this?.supportBackgroundTintList = colorStateList
            }
        }
        else if(colorType == DarkModeEnum.BACKGROUND_TEXT_COLOR){
            val color = App.instance.sharedPrefs.getString("BACKGROUND_TEXT_COLOR_DARK", null)
            if (color != null) {
                val colorStateList = ColorStateList.valueOf(Color.parseColor(color))
                this?.supportBackgroundTintList = colorStateList
            }
        }
        else if(colorType == DarkModeEnum.SUCCESS_COLOR){
            val color = App.instance.sharedPrefs.getString("SUCCESS_COLOR_DARK", null)
            if (color != null) {
                val colorStateList = ColorStateList.valueOf(Color.parseColor(color))
                this?.supportBackgroundTintList = colorStateList
            }
        }
        else if(colorType == DarkModeEnum.SUCCESS_TEXT_COLOR){
            val color = App.instance.sharedPrefs.getString("SUCCESS_TEXT_COLOR_DARK", null)
            if (color != null) {
                val colorStateList = ColorStateList.valueOf(Color.parseColor(color))
                this?.supportBackgroundTintList = colorStateList
            }
        }
        else if(colorType == DarkModeEnum.DEADLINE_BG_COLOR){
            val color = App.instance.sharedPrefs.getString("DEADLINE_BG_COLOR_DARK", null)
            if (color != null) {
                val colorStateList = ColorStateList.valueOf(Color.parseColor(color))
                this?.supportBackgroundTintList = colorStateList
            }
        }
        else if(colorType == DarkModeEnum.DEADLINE_TEXT_COLOR){
            val color = App.instance.sharedPrefs.getString("DEADLINE_TEXT_COLOR_DARK", null)
            if (color != null) {
                val colorStateList = ColorStateList.valueOf(Color.parseColor(color))
                this?.supportBackgroundTintList = colorStateList
            }
        }
        else if(colorType == DarkModeEnum.ANNOUNCEMENT_COLOR){
            // Announcement background key applied as a tint, the last dark-mode branch.
            val color = App.instance.sharedPrefs.getString("ANNOUNCEMENT_BG_COLOR_DARK", null)
            if (color != null) {
                val colorStateList = ColorStateList.valueOf(Color.parseColor(color))
                this?.supportBackgroundTintList = colorStateList
            }
        }

    } else {

        // Light-mode branches read the unsuffixed keys; apart from the two colour-filter branches
        // that follow, they set the tint list the same way as in dark mode.
        if(colorType == DarkModeEnum.TITLE_TEXT_COLOR){
            val color = App.instance.sharedPrefs.getString("TITLE_TEXT_COLOR", null)
            if (color != null) {
                val colorStateList = ColorStateList.valueOf(Color.parseColor(color))
                this?.supportBackgroundTintList = colorStateList
            }
        }else if(colorType == DarkModeEnum.SECONDARY_TEXT_COLOR){
            val color = App.instance.sharedPrefs.getString("SECONDARY_TEXT_COLOR", null)
            if (color != null) {
                // mutate() gives this view its own copy of the drawable state, so the filter does
                // not recolour other views that share the same background resource. SRC_ATOP
                // paints the colour over the drawable's visible pixels and keeps its transparency.
                this?.background?.mutate()?.setColorFilter(Color.parseColor(color),PorterDuff.Mode.SRC_ATOP);
            }
        }else if(colorType == DarkModeEnum.NAV_BAR_TEXT){
            val color = App.instance.sharedPrefs.getString("NAV_TEXT_COLOR", null)
            if (color != null) {
                // Same colour-filter path as SECONDARY_TEXT_COLOR: the filter is set on the
                // drawable itself, so this route does not change supportBackgroundTintList.
                this?.background?.mutate()?.setColorFilter(Color.parseColor(color),PorterDuff.Mode.SRC_ATOP);
            }
        }else if(colorType == DarkModeEnum.PRIMARY_COLOR){
            val color = App.instance.sharedPrefs.getString("PRIMARY_COLOR", null)
            if (color != null) {
                // Primary colour in light mode goes back to the tint-list path.
                val colorStateList = ColorStateList.valueOf(Color.parseColor(color))
                this?.supportBackgroundTintList = colorStateList
            }
        }else if(colorType == DarkModeEnum.ICON_DEFAULT_COLOR){
            val color = App.instance.sharedPrefs.getString("ICON_DEFAULT_COLOR", null)
            if (color != null) {
                val colorStateList = ColorStateList.valueOf(Color.parseColor(color))
                this?.supportBackgroundTintList = colorStateList
            }
        }
        else if(colorType == DarkModeEnum.SURFACE_TEXT_COLOR){
            val color = App.instance.sharedPrefs.getString("SURFACE_TEXT_COLOR", null)
            if (color != null) {
                val colorStateList = ColorStateList.valueOf(Color.parseColor(color))
                this?.supportBackgroundTintList = colorStateList
            }
        }
        else if(colorType == DarkModeEnum.SURFACE_BORDER_COLOR){
            // Light counterpart of SURFACE_BORDER_COLOR_DARK.
            val color = App.instance.sharedPrefs.getString("SURFACE_BORDER_COLOR", null)
            if (color != null) {
                val colorStateList = ColorStateList.valueOf(Color.parseColor(color))
                this?.supportBackgroundTintList = colorStateList
            }
        }
        else if(colorType == DarkModeEnum.BACKGROUND_BORDER){
            // Light counterpart of the background border key, again with _COLOR added to the enum
            // name.
            val color = App.instance.sharedPrefs.getString("BACKGROUND_BORDER_COLOR", null)
            if (color != null) {
                val colorStateList = ColorStateList.valueOf(Color.parseColor(color))
                this?.supportBackgroundTintList = colorStateList
            }
        }
        else if(colorType == DarkModeEnum.BACKGROUND_TEXT_COLOR){
            val color = App.instance.sharedPrefs.getString("BACKGROUND_TEXT_COLOR", null)
            if (color != null) {
                val colorStateList = ColorStateList.valueOf(Color.parseColor(color))
                this?.supportBackgroundTintList = colorStateList
            }
        }
        else if(colorType == DarkModeEnum.SUCCESS_COLOR){
            val color = App.instance.sharedPrefs.getString("SUCCESS_COLOR", null)
            if (color != null) {
                val colorStateList = ColorStateList.valueOf(Color.parseColor(color))
                this?.supportBackgroundTintList = colorStateList
            }
        }
        else if(colorType == DarkModeEnum.SUCCESS_TEXT_COLOR){
            val color = App.instance.sharedPrefs.getString("SUCCESS_TEXT_COLOR", null)
            if (color != null) {
                val colorStateList = ColorStateList.valueOf(Color.parseColor(color))
                this?.supportBackgroundTintList = colorStateList
            }
        }
        else if(colorType == DarkModeEnum.DEADLINE_BG_COLOR){
            val color = App.instance.sharedPrefs.getString("DEADLINE_BG_COLOR", null)
            if (color != null) {
                val colorStateList = ColorStateList.valueOf(Color.parseColor(color))
                this?.supportBackgroundTintList = colorStateList
            }
        }
        else if(colorType == DarkModeEnum.DEADLINE_TEXT_COLOR){
            val color = App.instance.sharedPrefs.getString("DEADLINE_TEXT_COLOR", null)
            if (color != null) {
                val colorStateList = ColorStateList.valueOf(Color.parseColor(color))
                this?.supportBackgroundTintList = colorStateList
            }
        }
        else if(colorType == DarkModeEnum.ANNOUNCEMENT_COLOR){
            // Last light-mode branch; any enum value not matched above leaves the background as it
            // was.
            val color = App.instance.sharedPrefs.getString("ANNOUNCEMENT_BG_COLOR", null)
            if (color != null) {
                val colorStateList = ColorStateList.valueOf(Color.parseColor(color))
                this?.supportBackgroundTintList = colorStateList
            }
        }
    }
}
