/*
 * Builds and shows a non-cancelable alert dialog in the app's dialog style, with optional title,
 * positive and negative buttons.
 */
package com.elvalix.android.app.utils

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.elvalix.android.app.R

object CommonUtils {

    fun showAlertDialog(
        context: Context,
        title: String?,
        message: String,
        positiveButtonStr: String? = null,
        positiveButtonListener: DialogInterface.OnClickListener? = null,
        negativeButtonStr: String? = null,
        negativeButtonListener: DialogInterface.OnClickListener? = null
    ) {
        val builder = AlertDialog.Builder(context, R.style.AlertDialogStyle)
        builder.apply {
            // A default OK button with no listener is set first. A later setPositiveButton call
            // replaces it, so custom text shows only when both the string and the listener are
            // given.
            setPositiveButton(android.R.string.ok, null)
            if (title != null) setTitle(title)
            setMessage(message)

            if (positiveButtonStr != null && positiveButtonListener != null)
                setPositiveButton(positiveButtonStr, positiveButtonListener)

            // The negative button appears only when both its text and its listener are supplied.
            if (negativeButtonStr != null && negativeButtonListener != null)
                setNegativeButton(negativeButtonStr, negativeButtonListener)
            // Back presses and outside taps don't dismiss the dialog, so it can only be closed
            // through a button.
            setCancelable(false)
        }

        val dialog = builder.create()
        dialog.show()
    }

}
