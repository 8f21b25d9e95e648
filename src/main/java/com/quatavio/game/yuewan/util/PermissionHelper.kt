/*
 * Runs a single runtime-permission request: requestPermissions answers at once when the permission
 * is already held, otherwise asks the system. The activity must pass its
 * onRequestPermissionsResult arguments to requestPermissionsResult to get the answer, and both
 * paths report the caller's code.
 */
package com.quatavio.game.yuewan.util

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Asks for one runtime permission and reports the answer with the caller's request code.
 */
class PermissionHelper(private val activity: Activity, private val permissionInterface: PermissionInterface) {

    interface PermissionInterface {
        fun requestPermissionsSuccess(callBackCode: Int)
        fun requestPermissionsFail(callBackCode: Int)
    }

    fun requestPermissions(permission: String, callBackCode: Int) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            permissionInterface.requestPermissionsSuccess(callBackCode)
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(permission), callBackCode)
        }
    }

    fun requestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // An empty result, which the system gives when the request is interrupted, counts as a
        // failure.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            permissionInterface.requestPermissionsSuccess(requestCode)
        } else {
            permissionInterface.requestPermissionsFail(requestCode)
        }
    }
}
