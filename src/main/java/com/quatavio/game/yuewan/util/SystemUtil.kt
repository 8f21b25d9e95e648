/*
 * Gathers device and app details from Build, Locale and the package manager and joins them into a
 * slash-separated user-agent string.
 */
package com.quatavio.game.yuewan.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.util.Locale

/**
 * 获取系统配置
 *
 */
object SystemUtil {
    //获取手机品牌
    private fun getDeviceBrand(): String? {
        return Build.BRAND
    }

    //获取手机型号
    private fun getSystemModel(): String? {
        return Build.MODEL
    }

    //获取系统版本
    private fun getSystemVersion(): String {
        return Build.VERSION.RELEASE
    }

    //获取当前系统语言
    private fun getSystemLanguage(): String? {
        return Locale.getDefault().language
    }

    //获取支持的语言版本
    private fun getSystemLanguageList(): Array<Locale> {
        return Locale.getAvailableLocales()
    }

    //获取应用版本信息
    fun getVersionName(context: Context): String {
        var name = ""
        val pm = context.packageManager
        try {
            val info = pm.getPackageInfo(context.packageName, 0)
            // The name stays empty when the package lookup fails, which leaves an empty version
            // segment in the user agent.
            name = info.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return name
    }

    //获取当前用户UA
    fun getUserAgent(context: Context): String {
        // Version 1.2, brand X, model Y and release 13 give Android/1.2/X/Y/13. A null brand or
        // model appears as the text null.
        return "Android/" + getVersionName(context) + "/" + getDeviceBrand() + "/" + getSystemModel() + "/" + getSystemVersion()
    }
}
