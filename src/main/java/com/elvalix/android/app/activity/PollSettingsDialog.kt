package com.elvalix.android.app.activity

/**
 * Poll settings of a reshared post: switches the poll between single and multiple choice.
 */
internal typealias PollSettingsDialog = PollTypeDialog.ForReshare
