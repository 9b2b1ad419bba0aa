/*
 * Bottom sheet dialog fragment styled with BottomSheetDialogTheme that can open its sheet to full
 * screen height. onCreateDialog builds the dialog with the theme from getTheme. expandDialog only
 * works once that dialog exists, because it looks up the design_bottom_sheet view inside it.
 */
package com.elvalix.android.app.fragments

import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elvalix.android.app.R

open class RoundedBottomSheetDialogFragment() : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        return BottomSheetDialog(requireContext(), theme)
    }

    // Sets the peek height to the full screen height so the sheet opens fully
    fun expandDialog(activity: FragmentActivity?) {
        // Any failure, such as no dialog yet, is printed and ignored, leaving the default peek
        // height.
        try {
            BottomSheetBehavior.from(getDialog()!!.findViewById<View>(R.id.design_bottom_sheet) as View).peekHeight =
                DisplayMetrics().also {
                    requireActivity().windowManager!!.defaultDisplay!!.getMetrics(it)
                }.heightPixels
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }
}
