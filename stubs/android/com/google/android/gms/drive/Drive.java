// Stand-in for play-services-drive (com.google.android.gms.drive): no Drive is reachable; its tasks fail and nothing is granted.
package com.google.android.gms.drive;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

/**
 * Entry point of the Drive API.
 */
public final class Drive {

    /** Access to files the app opens or creates. */
    public static final Scope SCOPE_FILE = new Scope("https://www.googleapis.com/auth/drive.file");

    private Drive() {
    }

    /**
     * @param context a context
     * @param account the signed-in account
     * @return a client for Drive's own activities
     */
    public static DriveClient getDriveClient(Context context, GoogleSignInAccount account) {
        return new DriveClient();
    }

    /**
     * @param context a context
     * @param account the signed-in account
     * @return a client for files and their metadata
     */
    public static DriveResourceClient getDriveResourceClient(Context context, GoogleSignInAccount account) {
        return new DriveResourceClient();
    }
}
