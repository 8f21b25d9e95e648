/*
 * Decides whether the screen has a notch by trying vendor-specific checks and then the platform
 * DisplayCutout. The Huawei, Xiaomi and vivo checks load a class through the context's class
 * loader by reflection and call a method on it. If the class or method is missing or throws, they
 * fall back to false. The OPPO check asks the package manager for a system feature. hasNotchScreen
 * ORs all checks in order, so a later check runs only when every earlier one returned false.
 */
package com.quatavio.game.yuewan.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.DisplayCutout

class NotchScreenUtils {

    companion object {


        /**
         * 8     是否有圆角屏
         * 32     是否有刘海屏
         */
        val VIVO_FILLET = 8
        val VIVO_NOTCH = 32

        /**
         * 华为刘海屏
         */
        fun hasNotchAtHuawei(context: Context): Boolean {
            var ret = false

            // Exceptions are printed; any other Throwable, such as a linkage error, is swallowed
            // silently. Either way the method returns false.
            try {
                var classLoader = context.classLoader
                val clz = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
                val get = clz.getMethod("hasNotchInScreen")

                // The reflected method is static, so the receiver passed to invoke is ignored.
                ret = get.invoke(clz) as Boolean
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (e: Throwable) {
            }
            return ret
        }

        /**
         * 小米刘海屏
         */
        fun hasNotchAtMiu(activity: Context): Boolean {
            var ret: Int = 0
            try {
                // The property is read only when the manufacturer matches; on any other device ret
                // stays 0 and the method returns false.
                if (isXiaomi()) {
                    val classLoader = activity.classLoader
                    val clz = classLoader.loadClass("android.os.SystemProperties")
                    val get = clz.getMethod("getInt", String::class.java, Int::class.java)
                    ret = get.invoke(clz, "ro.miui.notch", 0) as Int
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Only a property value of exactly 1 counts as a notch; the default of 0 and any other
            // value give false.
            return ret == 1
        }

        /**
         * 判断是否是小米手机
         */
        fun isXiaomi(): Boolean {
            // This is an exact, case-sensitive comparison with the manufacturer string.
            return "Xiaomi" == Build.MANUFACTURER
        }

        /**
         * oppo刘海屏
         */
        fun hasNotchAtOPPO(context: Context): Boolean {
            return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        }

        /**
         * vivo刘海屏和圆角
         */
        fun hasNotchAtVivo(context: Context): Boolean {
            var ret = false
            try {
                var classLoader = context.classLoader
                val clz = classLoader.loadClass("android.util.FtFeature")
                val get = clz.getMethod("isFeatureSupport", Int::class.java)

                ret = get.invoke(clz, VIVO_NOTCH) as Boolean
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (e: Throwable) {
            }
            return ret
        }

        /**
         * 是否有刘海屏
         */
        fun hasNotchScreen(activity: Context): Boolean {
            // getDisplayCutout is reached only when all vendor checks return false. Because it
            // casts to Activity, a non-Activity context then throws ClassCastException.
            return (hasNotchAtMiu(activity)
                    || hasNotchAtHuawei(activity)
                    || hasNotchAtOPPO(activity)
                    || hasNotchAtVivo(activity)
                    || getDisplayCutout(activity) != null)
        }

        /**
         * android P 及以上版本获取刘海屏的结果，官方方式
         */
        fun getDisplayCutout(activity: Context): DisplayCutout? {
            var displayCutout: DisplayCutout? = null
            var view = (activity as Activity).window.decorView
            // Below API 28 the method returns null without reading insets.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // rootWindowInsets is null until the decor view is attached, so calling this too
                // early also returns null.
                view.rootWindowInsets?.let {
                    displayCutout = it.displayCutout
                }

            }
            return displayCutout
        }
    }


}
