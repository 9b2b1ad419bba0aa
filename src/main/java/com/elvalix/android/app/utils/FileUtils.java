package com.elvalix.android.app.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Storage helpers for downloads: where attachments are saved and how much room is left.
 */
public class FileUtils {

    private static final String ATTACHMENT_DOWNLOADS_DIR = "attachments";

    /**
     * The folder downloaded attachments are saved in, made if missing: in the app's external
     * files folder, or in its internal one when there is no external storage.
     */
    public static String getAttachmentDownloadsDir(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, ATTACHMENT_DOWNLOADS_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Free bytes on the external storage.
     */
    public static long getBytesFreeInExternalStorage() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }

    /**
     * Free megabytes on the external storage.
     */
    public static long getMBFreeInExternalStorage() {
        return getBytesFreeInExternalStorage() / (1024 * 1024);
    }

    /**
     * Free bytes on the internal (data) storage.
     */
    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes();
    }
}
