/*
 * Sends a DownloadManager request's file, named fileName, to a fixed subfolder of the app's
 * external files directory.
 */
package com.elvalix.android.app.utils;

import android.app.DownloadManager;
import android.content.Context;

public class DownloadUtils {
    public static void setDestinationPath(Context context, DownloadManager.Request request, String fileName) {

        request.setDestinationInExternalFilesDir(context, "/teamie", fileName);
    }
}
