/*
 * Copies the content behind a content Uri into the app cache directory, naming the file after the
 * provider's display name. Any exception, and any name that would place the file outside the cache
 * directory, yields null instead of a File.
 */
package com.elvalix.android.app.utils

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.amazonaws.util.IOUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class StorageUtils {

    companion object {

        /**
         * Copying the content behind a uri into a real file in the cache dir
         * */
        fun createFileCopy(context: Context, uri: Uri): File? {

            return try {
                // A null descriptor makes the whole result null. use closes the descriptor once
                // the copy finishes.
                context.contentResolver.openFileDescriptor(uri, "r", null)?.use { parcelFileDescriptor ->
                    val inputStream = FileInputStream(parcelFileDescriptor.fileDescriptor)

                    // Taking File(name).name keeps only the last path segment, dropping any
                    // directory parts in the display name.
                    val file =
                            File(
                                    context.cacheDir,
                                    File(context.contentResolver.getFileName(uri)).name
                            )

                    // Example: an empty display name resolves to the cache directory itself, which
                    // lacks the trailing separator, so the check fails. The return null then
                    // leaves createFileCopy directly.
                    if (!file.canonicalPath.startsWith(
                                    context.cacheDir.canonicalPath + File.separator)) {
                        return null
                    }

                    // use closes both streams. A cached file with the same name is overwritten.
                    inputStream.use { input ->
                        FileOutputStream(file).use { outputStream ->
                            IOUtils.copy(input, outputStream)
                        }
                    }
                    file
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * getColumnIndex can return -1, which the Range lint flags.
         */
        @SuppressLint("Range")
        fun ContentResolver.getFileName(fileUri: Uri): String {
            var name = ""
            val returnCursor = this.query(fileUri, null, null, null, null)
            if (returnCursor != null) {
                val nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                // Only the first row's display name is read.
                returnCursor.moveToFirst()
                name = returnCursor.getString(nameIndex)
                returnCursor.close()
            }
            return name
        }

    }

}
