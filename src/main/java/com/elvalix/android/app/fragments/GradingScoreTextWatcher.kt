/*
 * A text watcher that checks a typed score on the fragment after a one-second pause, using the
 * fragment's mTimer so that repeated edits share one pending check.
 */
package com.elvalix.android.app.fragments

import android.text.Editable
import android.text.TextWatcher
import java.util.Timer
import java.util.TimerTask

class GradingScoreTextWatcher constructor(fragment: GradingBottomSheetFragment) : TextWatcher {

    private var fragment: GradingBottomSheetFragment = fragment

    // Debounces score validation: the error check runs one second after the last edit
    override fun afterTextChanged(s: Editable?) {
        // Empty or null text schedules nothing, but any check already pending still runs.
        if (s != null && s.isNotEmpty()) {
            // Cancelling the previous timer drops its pending check, so only the last edit in a
            // burst is validated; that check runs on the timer's own thread.
            fragment.mTimer?.cancel()
            fragment.mTimer = Timer()
            fragment.mTimer?.schedule(object : TimerTask() {
                override fun run() {
                    fragment.showScoreError(s)
                }
            }, 1000)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
