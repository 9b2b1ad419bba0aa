// Stand-in for aFileChooser's FileUtils (com.ipaulpro.afilechooser.utils): resolves a Uri to a path, a MIME type and a file.
package com.ipaulpro.afilechooser.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.text.DecimalFormat;

/**
 * File, path, name, extension and MIME type helpers for local files and content URIs.
 */
public final class FileUtils {

    private static final String MIME_TYPE_DEFAULT = "application/octet-stream";
    private static final long HUNDRED_MB = 100L * 1024 * 1024;

    private FileUtils() {
    }

    /**
     * @param uri a path, file name or URL
     * @return the extension with its dot (".pdf"), "" when there is none, or null for null
     */
    public static String getExtension(String uri) {
        if (uri == null) {
            return null;
        }
        String path = uri;
        int cut = indexOfAny(path, '?', '#');
        if (cut >= 0 && path.contains("://")) {
            path = path.substring(0, cut);
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot) : "";
    }

    private static int indexOfAny(String s, char a, char b) {
        int i = s.indexOf(a);
        int j = s.indexOf(b);
        return i < 0 ? j : j < 0 ? i : Math.min(i, j);
    }

    /**
     * @param path a path or URL
     * @return the part after the last '/', or null for null
     */
    public static String getName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * @param file a file
     * @return its file URI, or null for null
     */
    public static Uri getUri(File file) {
        return file != null ? Uri.fromFile(file) : null;
    }

    /**
     * @param file a file
     * @return the MIME type its extension stands for, or application/octet-stream
     */
    public static String getMimeType(File file) {
        String extension = getExtension(file.getName());
        if (extension != null && extension.length() > 1) {
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1).toLowerCase());
            if (type != null) {
                return type;
            }
        }
        return MIME_TYPE_DEFAULT;
    }

    /**
     * @param context a context
     * @param uri     a file or content URI
     * @return the content's MIME type
     */
    public static String getMimeType(Context context, Uri uri) {
        if ("content".equals(uri.getScheme())) {
            String type = context.getContentResolver().getType(uri);
            if (type != null) {
                return type;
            }
        }
        File file = getFile(context, uri);
        return file != null ? getMimeType(file) : MIME_TYPE_DEFAULT;
    }

    /**
     * Finds the file system path of a URI: a file URI, a media or document content URI, or a
     * content URI whose provider has a _data column.
     *
     * @param context a context
     * @param uri     the URI
     * @return the path, or null when it has none
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(scheme)) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String id = DocumentsContract.getDocumentId(uri);
            String[] split = id.split(":", 2);
            if ("com.android.externalstorage.documents".equals(authority)) {
                if (split.length == 2 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                if (split.length == 2 && "raw".equals(split[0])) {
                    return split[1];
                }
                try {
                    Uri content = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(id));
                    return getDataColumn(context, content, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if ("com.android.providers.media.documents".equals(authority) && split.length == 2) {
                Uri content;
                switch (split[0]) {
                    case "image":
                        content = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "video":
                        content = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "audio":
                        content = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        break;
                    default:
                        content = MediaStore.Files.getContentUri("external");
                        break;
                }
                return getDataColumn(context, content, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_data");
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * @param context a context
     * @param uri     the URI
     * @return the file at the URI's path, or null when it has none
     */
    public static File getFile(Context context, Uri uri) {
        String path = getPath(context, uri);
        return path != null ? new File(path) : null;
    }

    /**
     * @param size a size in bytes
     * @return the size for people, such as "1.5 MB"
     */
    public static String getReadableFileSize(int size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = Math.max(0, size);
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("#,##0.#").format(value) + " " + units[unit];
    }

    /**
     * @param sizeInBytes a size in bytes
     * @return whether it exceeds 100 MB
     */
    public static boolean isFileLargerThan100MB(long sizeInBytes) {
        return sizeInBytes > HUNDRED_MB;
    }
}
