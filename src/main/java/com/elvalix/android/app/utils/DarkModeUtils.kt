package com.elvalix.android.app.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.cardview.widget.CardView
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.views.setBackGroundTintMode
import com.elvalix.android.app.views.setBackgroundColorOnMode
import com.elvalix.android.app.views.setCardBackgroundColorOnMode
import com.elvalix.android.app.views.setColorFilterOnMode
import com.elvalix.android.app.views.setHintTextColorOnMode
import com.elvalix.android.app.views.setTextColorOnMode

/**
 * Every setter does nothing when context is null, and that includes the alpha. A null view is also
 * a no-op. Alpha replaces the view's current value (0f transparent to 1f opaque) rather than
 * scaling it.
 */
class DarkModeUtils {

    companion object {

        /**
         * Applies the ImageView color filter for the given mode (light & dark)
         * and sets the given alpha on it.
         * */
        fun setUpColor(context: Context?, imageView: ImageView?, darkModeEnum: DarkModeEnum, alpha: Float) {

            // Context is checked before the view, so a null context skips both the colour and the
            // alpha.
            context?.let { context ->
                imageView?.setColorFilterOnMode(context, darkModeEnum)
                imageView?.setAlpha(alpha)
            }
        }

        /**
         * Applies the ProgressBar color filter for the given mode (light & dark)
         * and sets the given alpha on it.
         * */
        fun setUpColor(context: Context?, progressBar: ProgressBar?, darkModeEnum: DarkModeEnum, alpha: Float) {

            context?.let { context ->
                progressBar?.setColorFilterOnMode(context, darkModeEnum)
                progressBar?.setAlpha(alpha)
            }
        }

        /**
         * Applies the TextView text color for the given mode (light & dark)
         * and sets the given alpha on it.
         * */
        fun setUpColor(context: Context?, textview: TextView?, darkModeEnum: DarkModeEnum, alpha: Float) {

            context?.let { context ->
                textview?.setTextColorOnMode(context, darkModeEnum)
                textview?.setAlpha(alpha)
            }
        }


        /**
         * Applies the EditText hint color for the given mode (light & dark)
         * and sets the given alpha on it.
         * */
        fun setUpColorHint(context: Context?, editText: EditText?, darkModeEnum: DarkModeEnum, alpha: Float) {

            context?.let { context ->
                editText?.setHintTextColorOnMode(context, darkModeEnum)
                editText?.setAlpha(alpha)
            }
        }


        /**
         * Applies the EditText background tint for the given mode (light & dark)
         * and sets the given alpha on it.
         * */
        fun setUpColorBackgroundTint(context: Context?, editText: AppCompatEditText?, darkModeEnum: DarkModeEnum, alpha: Float) {

            context?.let { context ->
                editText?.setBackGroundTintMode(context, darkModeEnum)
                editText?.setAlpha(alpha)
            }
        }


        /**
         * Applies the View background color for the given mode (light & dark)
         * and sets the given alpha on it.
         * */
        fun setUpColor(context: Context?, view: View?, darkModeEnum: DarkModeEnum, alpha: Float) {

            // The overload is picked by the argument's declared type. A CardView declared as View
            // gets its plain background colour, not its card background.
            context?.let { context ->
                view?.setBackgroundColorOnMode(context, darkModeEnum)
                view?.setAlpha(alpha)
            }
        }


        /**
         * Applies the layout background color for the given mode (light & dark)
         * and sets the given alpha on it.
         * */
        fun setUpColor(context: Context?, viewGroup: ViewGroup?, darkModeEnum: DarkModeEnum, alpha: Float) {

            // Chosen over the View overload whenever the argument is declared as a ViewGroup.
            context?.let { context ->
                viewGroup?.setBackgroundColorOnMode(context, darkModeEnum)
                viewGroup?.setAlpha(alpha)
            }
        }

        /**
         * Applies the CardView background color for the given mode (light & dark)
         * and sets the given alpha on it.
         * */
        fun setUpColor(context: Context?, viewGroup: CardView?, darkModeEnum: DarkModeEnum, alpha: Float) {

            // Uses the card background so the card's own background handling is used. Needs the
            // argument declared as CardView.
            context?.let { context ->
                viewGroup?.setCardBackgroundColorOnMode(context, darkModeEnum)
                viewGroup?.setAlpha(alpha)
            }
        }

    }

}
