package com.elvalix.android.app.views.drive

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.renmenex.drivetest.GoogleDriveConfig
import com.renmenex.drivetest.GoogleDriveService
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.models.GoogleDriveModel
import java.io.File

class DrivePickerActivity : AppCompatActivity(), ServiceListener {

    companion object {
        /**
         * Extra key under which initiateOnActivityResult stores the returned GoogleDriveModel.
         */
        val GDRIVE_MODEL_KEY = "GDRIVE_MODEL_KEY"
    }

    enum class ButtonState {
        LOGGED_OUT,
        LOGGED_IN
    }

    private var state: ButtonState = ButtonState.LOGGED_OUT
    private lateinit var googleDriveService: GoogleDriveService

    private lateinit var login: Button
    private lateinit var logout: Button

    override fun finishActivity() {
        finish()
    }

    /**
     * Formats drive_error_msg with the logged-in user's mail, then closes with RESULT_CANCELED and
     * an empty Intent.
     */
    override fun invalidUserMsg() {
        Toast.makeText(
            this,
            String.format(
                getString(R.string.drive_error_msg),
                App.getInstance().loggedInUser.usermail
            ),
            Toast.LENGTH_LONG
        ).show()

        // set result not ok
        setResult(RESULT_CANCELED, Intent())
        finish()
    }

    override fun initiateOnActivityResult(model: GoogleDriveModel) {
        val intent = Intent()
        // The model goes in through the Serializable overload of putExtra, so the caller must read
        // the extra back as Serializable under the same key.
        intent.putExtra(GDRIVE_MODEL_KEY, model)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun loggedIn() {
        state = ButtonState.LOGGED_IN
        // Picking starts as soon as login is reported, with a null argument.
        googleDriveService.pickFiles(null)
    }

    override fun fileDownloaded(file: File) {
        val newIntent = Intent(Intent.ACTION_VIEW)
        // The authority is the package name plus ".provider" and must match a declared
        // FileProvider, and the file must lie under one of that provider's configured paths.
        val contentUri = FileProvider.getUriForFile(
            this,
            applicationContext.packageName + ".provider", file
        )
        // The type comes from the file's extension: "notes.pdf" gives "pdf", then
        // "application/pdf". An unknown extension leaves the type null.
        val fileExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString())
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
        newIntent.setDataAndType(contentUri, mimeType)
        // Lets the chosen viewer app read the content URI.
        newIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        startActivity(newIntent)
    }

    override fun cancelled() {
        finish()
    }

    /**
     * Only shows the error, so the screen stays open.
     */
    override fun handleError(exception: Exception) {
        Toast.makeText(
            this,
            getString(R.string.status_error, exception.message),
            Toast.LENGTH_LONG
        ).show()
    }


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.drive_picker_layout)
        login = findViewById(R.id.login)
        logout = findViewById(R.id.logout)

        val config = GoogleDriveConfig(getString(R.string.source_google_drive), arrayListOf("*/*"))
        googleDriveService = GoogleDriveService(this, config)

        // The listener is set before checkLoginStatus so that any callback from that check reaches
        // this activity.
        googleDriveService.serviceListener = this
        googleDriveService.checkLoginStatus()

        login.setOnClickListener {
            googleDriveService.auth()
        }

        logout.setOnClickListener {
            googleDriveService.logout()
            state = ButtonState.LOGGED_OUT
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on to the service, whatever its request code.
        googleDriveService.onActivityResult(requestCode, resultCode, data)
    }
}
