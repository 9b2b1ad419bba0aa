/*
 * Bottom sheet callback with empty handlers: state changes and slide offsets have no effect.
 */
package com.elvalix.android.app.fragments

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class EditPostBottomSheetCallback : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(p0: View, p1: Int) {

        }
        override fun onSlide(p0: View, p1: Float) {

        }
    }
