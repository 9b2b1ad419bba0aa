package com.elvalix.android.app

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Runtime permission checks. Each check runs [onGranted] with the request code at once when the
 * permissions are held; otherwise it asks for them with that request code, and the screen's
 * onRequestPermissionsResult checks again once they are granted.
 */
object PermissionHandler {

    private val STORAGE = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Shared storage needs no permission from Android 10 on (files go through the download
     * manager and the system pickers), so there storage counts as held.
     */
    private fun requiredStorage(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) emptyArray() else STORAGE

    /** Reading and writing files. */
    fun checkForStoragePermission(context: Context?, requestCode: Int, onGranted: (Int) -> Unit) {
        checkPermissions(context, requestCode, requiredStorage(), STORAGE, onGranted)
    }

    /** Taking photos. */
    fun checkForCameraPermission(context: Context?, requestCode: Int, onGranted: (Int) -> Unit) {
        val camera = arrayOf(Manifest.permission.CAMERA)
        checkPermissions(context, requestCode, camera, camera, onGranted)
    }

    /** Taking photos and keeping them in files. */
    fun checkForCameraAndStoragePermission(context: Context?, requestCode: Int, onGranted: (Int) -> Unit) {
        val camera = arrayOf(Manifest.permission.CAMERA)
        checkPermissions(context, requestCode, camera + requiredStorage(), camera + STORAGE, onGranted)
    }

    /** Recording sound. */
    fun checkForAudioPermission(context: Context?, requestCode: Int, onGranted: (Int) -> Unit) {
        val audio = arrayOf(Manifest.permission.RECORD_AUDIO)
        checkPermissions(context, requestCode, audio, audio, onGranted)
    }

    /** Recording video with its sound. */
    fun checkForVideoPermission(context: Context?, requestCode: Int, onGranted: (Int) -> Unit) {
        val video = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        checkPermissions(context, requestCode, video, video, onGranted)
    }

    /**
     * Runs [onGranted] when every [required] permission is held; otherwise asks for all of
     * [requested], so the result lists them in the order the screens read them.
     */
    private fun checkPermissions(
        context: Context?,
        requestCode: Int,
        required: Array<String>,
        requested: Array<String>,
        onGranted: (Int) -> Unit
    ) {
        if (context == null) return
        val missing = required.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            onGranted(requestCode)
            return
        }
        val activity = findActivity(context) ?: return
        ActivityCompat.requestPermissions(activity, requested, requestCode)
    }

    private fun findActivity(context: Context): Activity? {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }
}
