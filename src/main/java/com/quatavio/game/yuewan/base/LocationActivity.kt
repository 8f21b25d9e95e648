/*
 * Gives subclasses a single location fix from AMap. getCacheLocation hands valid cached
 * coordinates straight to onGetLocation and otherwise falls back to startLocation. startLocation
 * picks a random request code, asks for any missing permissions or starts the client at once, and
 * returns the code so the caller can match it to the later onGetLocation callback. A successful
 * fix is written to CacheManager and delivered as a LatLonPoint; a fix with zero coordinates
 * arrives as null with AMap's error code and message.
 */
package com.quatavio.game.yuewan.base

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.LatLonPoint
import com.quatavio.game.yuewan.util.CacheManager

abstract class LocationActivity : HttpActivity() {

    companion object {
        /**
         * Passed to requestPermissions and matched in onRequestPermissionsResult.
         */
        val REQUEST_CODE_LOCATION = 0
    }

    /**
     * Carries startLocation's code across the permission dialog; a second startLocation before the
     * answer replaces it.
     */
    private var pendingLocationRequestCode = 0

    /**
     * True only if every permission is granted; an empty array gives true.
     */
    private fun checkPermissions(permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    private fun initLocationClient(requestCode: Int = 0) {
        // A new client is created on every call.
        val amapLocationClient = AMapLocationClient(applicationContext)
        // 设置定位监听
        amapLocationClient.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(aMapLocation: AMapLocation) {
                dismissLoading()
                // Both coordinates must be non-zero: latitude 0.0 with longitude 116.4 takes the
                // error branch.
                if (aMapLocation.latitude != 0.0 && aMapLocation.longitude != 0.0) {
                    onGetLocation(aMapLocation, requestCode)
                } else {
                    onGetLocation(null, requestCode, aMapLocation.errorCode, aMapLocation.errorInfo)
                }

            }
        })

        val option = AMapLocationClientOption()
        option.locationMode =
            AMapLocationClientOption.AMapLocationMode.Hight_Accuracy //设置定位模式为高精度

        option.isOnceLocation = true //设置为单次定位
        // 20 × 1000 = 20000 ms.
        option.httpTimeOut = (20 * 1000).toLong()//设置网络请求超时时间
        option.isNeedAddress = true//设置返回逆地理地址信息
        amapLocationClient.setLocationOption(option)

        // The listener's dismissLoading hides this on the first callback.
        showLoading()
        amapLocationClient.stopLocation()
        amapLocationClient.startLocation()//启动定位
    }

    /**
     * 优先使用缓存的经纬度，没有有效缓存时重新定位
     */
    fun getCacheLocation(): Int {
        // (Math.random() * 100).toInt() gives 0 to 99; this code is returned only when the cache
        // is used.
        val reqCode: Int = (Math.random() * 100).toInt()
        val cacheLatLon = CacheManager.cacheInstance.latLon
        // Any coordinate below 0.1 counts as no cache, so a negative longitude such as -74.0
        // triggers a new fix and returns startLocation's code instead.
        if (cacheLatLon == null || cacheLatLon.latitude < 0.1 || cacheLatLon.longitude < 0.1) {
            return startLocation()
        } else {
            onGetLocation(cacheLatLon, reqCode)
        }
        return reqCode
    }

    /**
     * Writes the fix to the cache before delegating, so the next getCacheLocation can reuse it.
     */
    open fun onGetLocation(aMapLocation: AMapLocation, requestCode: Int) {
        val latLonPoint = LatLonPoint(aMapLocation.latitude, aMapLocation.longitude)
        CacheManager.cacheInstance.putLatLon(latLonPoint)
        onGetLocation(latLonPoint, requestCode)
    }

    /**
     * Empty by default, so subclasses override it; a null point means failure, with errorCode and
     * errorMsg set.
     */
    open fun onGetLocation(
        latLonPoint: LatLonPoint?,
        requestCode: Int = 0,
        errorCode: Int? = null,
        errorMsg: String? = null
    ) {

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            // Starts locating after any permission answer, even a denial, and passes
            // the code startLocation returned.
            REQUEST_CODE_LOCATION -> initLocationClient(pendingLocationRequestCode)
        }
    }

    fun startLocation(): Int {
        val requestCode = (Math.random() * 100).toInt()
        // If any one of the five is missing, the whole set is requested together.
        val permissions = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
        )

        if (!checkPermissions(permissions)) {
            // When permissions are asked for, the returned random code is kept and later
            // delivered to onGetLocation.
            pendingLocationRequestCode = requestCode
            ActivityCompat.requestPermissions(this,permissions,REQUEST_CODE_LOCATION)
        } else {
            // All permissions are already held, so locating starts at once with this code.
            initLocationClient(requestCode)
        }
        return requestCode
    }
}
