package com.quatavio.game.yuewan.widget.crop

import java.io.File

/**
 * File helpers of the crop flow and of the cache cleaner.
 */
object FileUtil {
    /** The bytes of the image file at path. */
    fun encodeImageToByte(path: String): ByteArray = File(path).readBytes()

    /** Writes bytes to dir/name, creating dir when it is missing. */
    fun byte2File(bytes: ByteArray, dir: String, name: String): File {
        val folder = File(dir)
        if (!folder.exists()) folder.mkdirs()
        return File(folder, name).apply { writeBytes(bytes) }
    }

    /** Deletes a file, or a directory with everything in it. */
    fun deleteDir(dir: File): Boolean = dir.deleteRecursively()
}
