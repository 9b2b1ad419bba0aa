/*
 * A dialog with one switch, set at creation from the host activity's draft data; each toggle
 * writes the choice back into that data and passes it to the poll-creation fragment, so the stored
 * post and the poll form stay in step.
 */
package com.elvalix.android.app.activity

import android.app.ProgressDialog
import android.os.Bundle

import androidx.appcompat.widget.SwitchCompat

import com.elvalix.android.app.R

/**
 * Poll settings of a draft or scheduled post: switches the poll between single and multiple
 * choice.
 */
class EditDraftScheduledPostDialog(private val activity: EditDraftScheduledPostActivity) :
    ProgressDialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_poll_type)
        val scPollTypeToggle = findViewById<SwitchCompat>(R.id.scPollTypeToggle)
        // Missing draft data shows the switch off (single choice).
        scPollTypeToggle.isChecked = activity.data?.isPollMultiplechoice ?: false
        scPollTypeToggle.setOnCheckedChangeListener { _, isChecked ->
            activity.data?.isPollMultiplechoice = isChecked
            // With no poll fragment, only the draft data changes.
            activity.getCreatePollFragment()?.updatePollType(isChecked)
        }
    }
}
