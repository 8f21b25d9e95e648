/*
 * Creates and fills files on disk and builds the directory path used for downloaded packages.
 */
package com.quatavio.game.yuewan.util

import android.content.Context
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object FileUtil {
    @Throws(IOException::class)
    fun createFile(file: File) {
        // An existing file is deleted first, so createNewFile yields a fresh empty file; missing
        // parent directories are made before it.
        if (file.exists()) file.delete()
        if (!file.parentFile.exists()) file.parentFile.mkdirs()
        file.createNewFile()
    }

    @Throws(Exception::class)
    fun writeFile(input: InputStream, file: File) {
        // Both streams are closed whether the copy succeeds or fails.
        val fos = FileOutputStream(file)
        try {
            // Copies in 1024-byte chunks until read returns -1, writing only the len bytes
            // actually read each time.
            val buffer = ByteArray(1024)
            var len: Int
            len = input.read(buffer)
            while (len != -1) {
                fos.write(buffer, 0, len)
                len = input.read(buffer)
            }
        } finally {
            try {
                input.close()
            } finally {
                fos.close()
            }
        }
    }

    fun getDownLoadPath(context: Context): String {
        // Both overloads end in mowan/apk; this one sits under the app's external cache directory,
        // the other under the external storage root.
        return context.externalCacheDir.toString() + File.separator + "mowan" + File.separator + "apk"
    }

    fun getDownLoadPath(): String {
        return Environment.getExternalStorageDirectory()
            .path + File.separator + "mowan" + File.separator + "apk"
    }
}
