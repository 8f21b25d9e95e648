/*
 * Shows a non-cancelable dialog saying the page lacks permissions. "设置" opens this app's system
 * details screen through startAppSettings, and "取消" only closes the dialog.
 */
package com.quatavio.game.yuewan.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog

object PermissionUtil {

    /**
     * 跳转应用详情进行权限设置
     */
    private fun startAppSettings(activity: Activity){
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The "package:" URI with this app's package name tells the settings screen which app's
        // details to open.
        intent.data = Uri.parse("package:${activity.packageName}")
        activity.startActivity(intent)
    }

    fun showMissingPermissionDialog(activity: Activity){
        val builder = AlertDialog.Builder(activity)
        builder.setMessage("当前页面缺少必要权限,无法正常显示。请点击\"设置\"--\"权限\" 打开所需权限。")
        // The back key and touches outside cannot close the dialog, so the user has to pick one of
        // the two buttons.
        builder.setCancelable(false)

        builder.setPositiveButton("设置"){dialog, _->
            startAppSettings(activity)
        }

        builder.setNegativeButton("取消"){dialog, _->
            dialog.dismiss()
        }

        builder.show()
    }

}
