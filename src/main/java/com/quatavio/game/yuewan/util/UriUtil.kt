/*
 * Turns a content, file or document Uri into a file system path string. getPathFromUri picks a
 * strategy from the Uri. For document Uris it parses the document id by provider authority. It
 * builds the path directly for external storage and raw download ids, and otherwise builds a
 * content Uri and passes it to queryAbsolutePath. Plain content Uris go straight to
 * queryAbsolutePath, file Uris return their own path, and any unrecognised case yields null.
 */
package com.quatavio.game.yuewan.util

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

object UriUtil {

    @SuppressLint("NewApi")
    fun getPathFromUri(context: Context, uri: Uri?): String? {
        if (uri == null) {
            return null
        }
        var path: String? = null
        //当前版本是否是4.4及以上版本
        val isSDK4_4 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT

        //对于4.4及以上版本获取文件路径的方式不同
        if (isSDK4_4 && DocumentsContract.isDocumentUri(context, uri)) {
            // Only these three authorities are handled; a document Uri from any other provider
            // leaves path null.
            when (uri.authority) {
                "com.android.externalstorage.documents" -> {
                    val docId = DocumentsContract.getDocumentId(uri)
                    val splits = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    // The id is volume:relative path, so primary:Download/a.jpg becomes the
                    // external storage directory plus /Download/a.jpg, while 1234-5678:DCIM/x.jpg
                    // becomes /storage/1234-5678/DCIM/x.jpg.
                    path = when (splits[0]) {
                        "primary" -> Environment.getExternalStorageDirectory().absolutePath + "/" + splits[1]
                        else -> "/storage/" + splits[0] + "/" + splits[1]
                    }
                }
                "com.android.providers.downloads.documents" -> {
                    val docId = DocumentsContract.getDocumentId(uri)
                    // A raw: id already carries the path, so only the prefix is stripped;
                    // otherwise the id must parse as a number, and a non-numeric id makes the
                    // whole method return null.
                    path = if (docId.startsWith("raw:")) {
                        docId.replaceFirst("raw:".toRegex(), "")
                    } else {
                        queryAbsolutePath(
                            context, ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"),
                                docId.toLongOrNull() ?: return null
                            )
                        )
                    }
                }
                "com.android.providers.media.documents" -> {
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    val type = split[0]
                    // An id such as image:42 selects the image table and row 42; types other than
                    // image, video and audio return null.
                    val contentUri: Uri = when (type) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> return null
                    }
                    path = queryAbsolutePath(
                        context,
                        ContentUris.withAppendedId(contentUri, split[1].toLong())
                    )
                }
            }
        } else {
            // Content Uris are resolved through the resolver, file Uris use their path, and any
            // other scheme gives null.
            when (uri.scheme) {
                ContentResolver.SCHEME_CONTENT -> path = queryAbsolutePath(context, uri)
                ContentResolver.SCHEME_FILE -> path = uri.path
            }
        }
        return path
    }


    /**
     * Reads the DATA column of the first row the resolver returns. An empty or null cursor, or any
     * exception from the query, gives null, and the cursor is closed in every case.
     */
    fun queryAbsolutePath(context: Context, uri: Uri?): String? {
        var cursor: Cursor? = null
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        try {
            cursor = context.contentResolver.query(uri!!, projection, null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow(projection[0])
                return cursor.getString(columnIndex)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return null
    }


}
