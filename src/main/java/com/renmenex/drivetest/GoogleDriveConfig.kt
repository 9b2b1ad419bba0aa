/*
 * Plain holder of the optional title and MIME type list for the Drive picker.
 */
package com.renmenex.drivetest

data class GoogleDriveConfig(
    val activityTitle: String? = null,
    val mimeTypes : List<String>? = null)
