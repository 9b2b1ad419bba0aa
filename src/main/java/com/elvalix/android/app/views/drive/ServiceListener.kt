/*
 * Callbacks that DrivePickerActivity implements to react to login, picking, download, cancel and
 * error events.
 */
package com.elvalix.android.app.views.drive

import com.elvalix.android.app.models.GoogleDriveModel
import java.io.File

interface ServiceListener {
    fun finishActivity()
    fun invalidUserMsg()
    fun initiateOnActivityResult(model: GoogleDriveModel)
    fun loggedIn()
    fun fileDownloaded(file: File)
    fun cancelled()
    fun handleError(exception: Exception)
}
