/*
 * Runs fetchContext on the activity's UI thread, checking isFinishing before posting and again on
 * the UI thread, because the activity can finish in between.
 */
package com.elvalix.android.app.activity

import java.util.TimerTask

internal class AfterTextChangedTask(private val activity: MaterialAttachmentActivity) : TimerTask() {
    override fun run() {
        if (!activity.isFinishing) {
            activity.runOnUiThread {
                if (!activity.isFinishing) {
                    activity.fetchContext()
                }
            }
        }
    }

}
