/*
 * Callback type that receives an ActivityResult.
 */
package com.elvalix.android.app.utils

import androidx.activity.result.ActivityResult

fun interface ActivityResultLauncher {

    fun onActivityResultLauncher(
            result: ActivityResult
    )
}
