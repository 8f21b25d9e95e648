/*
 * Measures and clears the app's cache folders and Glide's caches. getCacheSize sums file lengths
 * under the internal cache directory, plus the external one when storage is mounted, and
 * getFormatSize turns the byte total into text. Clearing goes through FileUtil.deleteDir or the
 * recursive deleteFolderFile, and Glide's disk and memory clears are split by thread. Each method
 * catches and prints its own exceptions.
 */
package com.quatavio.game.yuewan.util

import android.content.Context
import android.os.Environment
import android.os.Looper
import android.text.TextUtils

import com.bumptech.glide.Glide

import java.io.File
import java.math.BigDecimal

/**
 * The single shared instance is read through getInstance from the private Holder object.
 */
class GlideCacheUtil {
    companion object {
        val getInstance = Holder.holder
    }
    private object Holder{
        val holder= GlideCacheUtil()
    }
    /**
     * On any exception, such as a null external cache directory while storage is mounted, this
     * returns an empty string instead of a size.
     */
    fun getCacheSize(context: Context): String {
        try {
            var cacheSize = getFolderSize(context.cacheDir)
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                cacheSize += getFolderSize(context.externalCacheDir!!)
            }
            return getFormatSize(cacheSize.toDouble())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }
     /****
     * 外部清理版本缓存方法
     */
     fun clearAllCache(context: Context) {
         com.quatavio.game.yuewan.widget.crop.FileUtil.deleteDir(context.cacheDir)
         if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
             val file=context.externalCacheDir
             com.quatavio.game.yuewan.widget.crop.FileUtil.deleteDir(file!!)
         }
     }
    /**
     * A null file list, from a plain file or an unreadable folder, throws at the !! and is caught,
     * so that folder adds 0 while sizes already summed are kept.
     */
    private fun getFolderSize(file: File): Long {
        var size: Long = 0
        try {
            val fileList = file.listFiles()
            for (i in fileList!!.indices) {
                // 如果下面还有文件
                size += if (fileList[i].isDirectory) {
                    getFolderSize(fileList[i])
                } else {
                    fileList[i].length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

     fun clearImageAllCache(context: Context) {
         clearImageDiskCache(context)
         clearImageMemoryCache(context)
         val  glideCachePath = "${context.externalCacheDir}/image_manager_disk_cache"
         val alivcVideoCachePath =
             Environment.getExternalStorageDirectory().absolutePath + "/AlivcQuVideo/cache"

         deleteFolderFile(glideCachePath, true)
         deleteFolderFile(alivcVideoCachePath, true)
     }

     /****
     * 清理缓存，需要在子线程中执行的哦
     */
     fun clearImageDiskCache(context: Context) {
         try {
             // Glide's disk clear must run off the main thread, so a main-thread call starts a new
             // thread and returns at once, while any other thread clears synchronously.
             if (Looper.myLooper() == Looper.getMainLooper()) {
                 Thread { Glide.get(context).clearDiskCache() }.start()
             } else {
                 Glide.get(context).clearDiskCache()
             }
         } catch (e: Exception) {
             e.printStackTrace()
         }
     }

     /****
     * 清理缓存，需要在主线程中跑的哦
     */
     fun clearImageMemoryCache(context: Context) {
         // From any thread other than the main one this clears nothing.
         try {
             if (Looper.myLooper() == Looper.getMainLooper()) { //只能在主线程执行
                 Glide.get(context).clearMemory()
             }
         } catch (e: Exception) {
             e.printStackTrace()
         }
     }

     /**
      * Children go before their parent, and a folder is removed only once it is empty, so one
      * undeletable file keeps all its ancestors; for dir/a.txt, a.txt goes first, then the
      * now-empty dir.
      */
     private fun deleteFolderFile(filePath: String, deleteThisPath: Boolean) {
         if (!TextUtils.isEmpty(filePath)) {
             try {
                 val file = File(filePath)
                 if (file.isDirectory) {// 如果是目录删除目录中的内容
                     for (files in file.listFiles()!!) {
                         deleteFolderFile(files.absolutePath, true)
                     }
                 }
                 if (deleteThisPath) {
                     if (!file.isDirectory) { // 如果是文件，删除
                         file.delete()
                     } else { // 目录
                         if (file.listFiles()!!.size == 0) { // 目录下没有文件或者目录，删除
                             file.delete()
                         }
                     }
                 }
             } catch (e: Exception) {
                 e.printStackTrace()
             }
         }
     }

     /**
      * Divides by 1024 per unit and rounds half up to two places: 1536 gives "1.50KB" and 1572864
      * gives "1.50MB". Under 1024 the raw double is kept, so 500 gives "500.0B".
      */
     private fun getFormatSize(size: Double): String {
         var kiloBytes = size / 1024
         if (kiloBytes < 1) {
             return size.toString() + "B"
         }
         val megaBytes = kiloBytes / 1024
         if (megaBytes < 1) {
             return BigDecimal(kiloBytes.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
         }
         val gigaBytes = megaBytes / 1024
         if (gigaBytes < 1) {
             return BigDecimal(megaBytes.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
         }
         val teraBytes = gigaBytes / 1024
         if (teraBytes < 1) {
             return BigDecimal(gigaBytes.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
         }
         return BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB"
     }
}
