/*
 * Shows a poll-type switch, reusing ProgressDialog as a plain dialog. The switch starts from the
 * activity's isPollMultiplechoice, or false when data is null. Each toggle writes the new state
 * back to data and passes it to the poll fragment, when one exists.
 */
package com.elvalix.android.app.activity

import android.app.ProgressDialog
import android.os.Bundle

import androidx.appcompat.widget.SwitchCompat

import com.elvalix.android.app.R

class EditDraftScheduledPostPollTypeDialog(private val activity: EditDraftScheduledPostActivity)
    : ProgressDialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_poll_type)
        val scPollTypeToggle = findViewById<SwitchCompat>(R.id.scPollTypeToggle)
        scPollTypeToggle.isChecked = activity.data?.isPollMultiplechoice ?: false
        scPollTypeToggle.setOnCheckedChangeListener { buttonView, isChecked ->
            activity.data?.isPollMultiplechoice = scPollTypeToggle.isChecked
            activity.getCreatePollFragment()?.updatePollType(isChecked)
        }
    }
}
