/*
 * Lets an activity sign in with Google, pick a Drive file and receive that file's metadata through
 * a ServiceListener. The host activity must forward its onActivityResult calls here, because the
 * sign-in screen and the file picker both return through it under the two request codes. A Drive
 * client is built only after the Google account's email matches the app's logged-in user. On a
 * mismatch the user is told and signed out. Until that client exists, pickFiles does nothing.
 */
package com.renmenex.drivetest

import android.content.Intent
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.android.gms.drive.Drive
import com.google.android.gms.drive.DriveClient
import com.google.android.gms.drive.DriveFile
import com.google.android.gms.drive.DriveId
import com.google.android.gms.drive.DriveResourceClient
import com.google.android.gms.drive.Metadata
import com.google.android.gms.drive.OpenFileActivityOptions
import com.google.android.gms.tasks.OnSuccessListener
import com.elvalix.android.app.App
import com.elvalix.android.app.models.GoogleDriveModel
import com.elvalix.android.app.views.drive.ServiceListener

class GoogleDriveService(
    private val activity: AppCompatActivity,
    val config: GoogleDriveConfig
) {

    companion object {
        const val REQUEST_CODE_OPEN_ITEM = 100
        const val REQUEST_CODE_SIGN_IN = 101
        const val TAG = "GoogleDriveService"
        /**
         * Only file-level Drive access is requested, and checkLoginStatus checks for this same
         * scope.
         */
        private val SCOPES: Set<Scope> = setOf(Drive.SCOPE_FILE)

    }

    var serviceListener: ServiceListener? = null
    private var driveResourceClient: DriveResourceClient? = null
    private var signInAccount: GoogleSignInAccount? = null
    private var driveClient: DriveClient? = null

    /**
     * Built lazily on first auth or logout; the email request supplies the address that both email
     * checks compare.
     */
    private val googleSignInClient: GoogleSignInClient by lazy {

        val googleSignInOptionBuilder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        googleSignInOptionBuilder.requestEmail()
        SCOPES.forEach {
            googleSignInOptionBuilder.requestScopes(it)
        }
        GoogleSignIn.getClient(activity, googleSignInOptionBuilder.build())
    }


    /**
     * Other request codes are ignored. For both codes, only whether data is null decides the path,
     * and resultCode plays no part.
     */
    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        when (requestCode) {
            REQUEST_CODE_SIGN_IN -> {
                if (data != null) {
                    handleSignIn(data)
                }else{
                    serviceListener?.cancelled()
                }
            }
            REQUEST_CODE_OPEN_ITEM -> {
                if (data != null) {
                    openItem(data)
                }else{
                    serviceListener?.cancelled()
                }
            }
        }

    }

    private fun handleSignIn(data: Intent) {
        val signInTask = GoogleSignIn.getSignedInAccountFromIntent(data)
        // On failure the listener is asked to finish the activity, then gets the task exception
        // wrapped with a message.
        if (signInTask.isSuccessful) {
            // Only the account matching the app user may be used for Drive
            val user = App.getInstance().loggedInUser
            if ((user.usermail != null) && (user.usermail == signInTask.result!!.email)){
                initializeDriveClient(signInTask.result!!)
            }else{
                serviceListener?.invalidUserMsg()
                logout()
            }
        } else {
            serviceListener?.finishActivity()
            serviceListener?.handleError(Exception("Sign-in failed.", signInTask.exception))
        }
    }

    /**
     * loggedIn tells the listener that pickFiles can now open the picker.
     */
    private fun initializeDriveClient(signInAccount: GoogleSignInAccount) {
        driveClient = Drive.getDriveClient(activity.applicationContext, signInAccount)
        driveResourceClient = Drive.getDriveResourceClient(activity.applicationContext, signInAccount)
        serviceListener?.loggedIn()
    }
    private fun openItem(data: Intent) {
        // A missing extra reaches downloadFile as null and is only logged there.
        val driveId = data.getParcelableExtra<DriveId>(OpenFileActivityOptions.EXTRA_RESPONSE_DRIVE_ID)
        downloadFile(driveId)
    }

    private fun downloadFile(driveId: DriveId?) {
        if (driveId == null) {
            Log.e(TAG, "data is null")
            return
        }
        val driveFile: DriveFile = driveId.asDriveFile()

        // Skipped entirely while no resource client exists; the metadata arrives asynchronously.
        val metadataTask = driveResourceClient?.getMetadata(driveFile)

        // Copies the metadata into a GoogleDriveModel (lastEditedUtc as epoch milliseconds from
        // modifiedDate) and hands it on; any exception while copying is printed and the listener
        // hears nothing.
        metadataTask?.addOnSuccessListener(OnSuccessListener<Metadata> { metadata ->
            try {
              val googleFile =   GoogleDriveModel().also {
                  it.id = metadata.driveId.resourceId
                  it.embedUrl = metadata.embedLink
                  it.lastEditedUtc = metadata.modifiedDate.time
                  it.mimeType = metadata.mimeType
                  it.sizeBytes = metadata.fileSize

                  it.url = metadata.alternateLink
                  it.name = metadata.title
                  it.shared = metadata.isShared
              }
                serviceListener?.initiateOnActivityResult(googleFile)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })

    }



    fun pickFiles(driveId: DriveId?) {
        val openOptionBuilder = OpenFileActivityOptions.Builder()
        // An empty title is treated like null, so the picker keeps its own title.
        if (config.activityTitle != null && config.activityTitle.isNotEmpty()){
            openOptionBuilder.setActivityTitle(config.activityTitle)
        }
        if (driveId != null){
            openOptionBuilder.setActivityStartFolder(driveId)
        }
        pickItem(
          openOptionBuilder.build()
        )
    }

    private fun pickItem(openOptions: OpenFileActivityOptions) {
        // The intent sender arrives asynchronously, and the picker is started under
        // REQUEST_CODE_OPEN_ITEM so that its result reaches openItem via onActivityResult.
        driveClient
            ?.newOpenFileActivityIntentSender(openOptions)
            ?.continueWith { task ->
                ActivityCompat.startIntentSenderForResult(
                    activity,
                    task.result!!,
                    REQUEST_CODE_OPEN_ITEM,
                    null,
                    0,
                    0,
                    0,
                    null
                )
            }
    }

    /**
     * Reuses a stored account without showing UI. With no app user nothing happens. An account
     * with the file scope goes through the same email check as handleSignIn, and no account at all
     * starts auth(). An account lacking the scope matches neither branch.
     */
    fun checkLoginStatus() {
        val requiredScopes = HashSet<Scope>(2)
        requiredScopes.add(Drive.SCOPE_FILE)

         signInAccount = GoogleSignIn.getLastSignedInAccount(activity)

        // Null only when there is no account, so the !! below is reached only after the non-null
        // check.
        val containsRequiredScopes = signInAccount?.grantedScopes?.containsAll(requiredScopes)
        val googleAccount = signInAccount
        val user = App.getInstance().loggedInUser
        if (user != null) {
            when {
                (googleAccount != null && containsRequiredScopes!!) -> {
                    if ((user.usermail != null) && (user.usermail == googleAccount.email)){
                        initializeDriveClient(googleAccount)
                    }else{
                        serviceListener?.invalidUserMsg()
                        logout()
                    }
                }
                (googleAccount == null) -> {
                    auth()
                }
            }
        }
    }

    /**
     * The result comes back through onActivityResult under REQUEST_CODE_SIGN_IN.
     */
    fun auth() {
         activity.startActivityForResult(
            googleSignInClient.signInIntent,
            REQUEST_CODE_SIGN_IN
        )
    }
    /**
     * Called after any email mismatch, and also callable from outside.
     */
    fun logout(){
        googleSignInClient.signOut()
        signInAccount = null
    }
}
