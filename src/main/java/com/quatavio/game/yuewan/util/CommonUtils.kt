/*
 * Gathers device and network facts plus small helpers: an MD5 hex digest, the largest array
 * element, a version name, installed non-system app labels, network and carrier type, local and
 * public IP and MAC addresses, a root check and a phone-number test. The methods are independent
 * except that getMacAddress relies on getIpAddress, which on Wi-Fi uses intIP2StringIP, and MD5
 * relies on bytesToString and byteToArrayString for lower-case hex. Most lookups use
 * MoWanApp.instance instead of a passed context, and failures are swallowed into empty strings or
 * null rather than thrown.
 */
package com.quatavio.game.yuewan.util

import android.Manifest
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.quatavio.game.yuewan.MoWanApp

import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.Inet4Address
import java.net.InetAddress
import java.net.MalformedURLException
import java.net.NetworkInterface
import java.net.SocketException
import java.net.URL
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.regex.Pattern

object CommonUtils {

    /**
     * Lower-case hex digits indexed 0 to 15 by byteToArrayString.
     */
    private val strDigits = arrayOf(
        "0", "1", "2", "3", "4", "5",
        "6", "7", "8", "9", "a", "b",
        "c", "d", "e", "f"
    )

    //MD5加密
    @Throws(NoSuchAlgorithmException::class)
    fun MD5(str: String): String {
        val instance = MessageDigest.getInstance("MD5")
        // Kotlin's toByteArray encodes as UTF-8, and the 16 digest bytes become a 32-character hex
        // string.
        val bs = instance.digest(str.toByteArray())
        return bytesToString(bs)
    }

    //实现MD5加密byte[]转换为字符串的功能
    private fun bytesToString(bytes: ByteArray): String {
        val buffer = StringBuffer()
        for (byte in bytes) {
            buffer.append(byteToArrayString(byte))
        }
        return buffer.toString()
    }

    //数组为空时返回-1
    fun findMax(intArray: IntArray): Int{
        if (intArray.isEmpty()){
            return -1
        }
        return intArray.max() ?: intArray[0]
    }

    //实现MD5加密byte转换为字符串的功能
    private fun byteToArrayString(b: Byte): String {
        // Byte is signed, so adding 256 maps it into 0 to 255; for example -86 becomes 170, split
        // into 10 and 10, giving "aa", while 5 gives "05".
        var iRet = b.toInt()
        if (iRet < 0) {
            iRet += 256
        }
        val el1 = iRet / 16
        val el2 = iRet % 16
        return strDigits[el1] + strDigits[el2]
    }

    //获取app版本号
    fun getAppVersion(): String? {
        var versionName: String? = null
        try {
            val pm = MoWanApp.instance.packageManager
            // Looks up a fixed package name, not necessarily the calling app; if it is not
            // installed, the exception is logged and null is returned.
            val pi = pm.getPackageInfo("com.fensavio.app", 0)
            if (pi != null) {
                versionName = pi.versionName
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionName
    }

    //获取所有非系统app名称，以逗号分隔
    fun getAllAppNames(context: Context): String {
        val pm = context.packageManager
        // Return a List of all packages that are installed on the device.
        val packages = pm.getInstalledPackages(0)
        val alApp = mutableListOf<String>()
        for (i in packages.indices) {
            val packageInfo = packages[i]
            // 判断系统/非系统应用
            if (packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM <= 0) {
                 alApp += packageInfo.applicationInfo.loadLabel(pm).toString()
            }
        }
        var installApplicationString = ""
        // Joins labels with commas, e.g. A and B give "A,B", and no apps give ""; because the
        // accumulated string is tested for emptiness, an empty leading label leaves no stray
        // comma.
        alApp.map { installApplicationString = if (TextUtils.isEmpty(installApplicationString)) it else "$installApplicationString,$it" }
        return installApplicationString
    }

    //获取网络类型：WIFI、2G、3G、4G
    fun getNetworkState(): String{
        var netWorkState = ""
        val connectivityManager = MoWanApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // 判断是否有网络
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
        }
        // A connected or connecting Wi-Fi network is reported before any cellular type is checked.
        val wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if (wifiNetworkInfo != null) {
            val networkInfoState = wifiNetworkInfo.state
            if (networkInfoState != null) {
                if (networkInfoState == NetworkInfo.State.CONNECTED || networkInfoState == NetworkInfo.State.CONNECTING) {
                    return "WIFI" // 只有WIFI状态才返回
                }
            }
        }
        // 返回手机数据更多类型判断
        val telephonyManager = MoWanApp.instance.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Maps the radio type to a generation label; any type not listed here, including unknown,
        // yields the empty string.
        when (telephonyManager.networkType) {
            TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_IDEN,
            TelephonyManager.NETWORK_TYPE_GPRS -> {
                netWorkState = "2G"
            }

            TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_UMTS,
            TelephonyManager.NETWORK_TYPE_EHRPD,
            TelephonyManager.NETWORK_TYPE_EVDO_B,
            TelephonyManager.NETWORK_TYPE_HSPAP -> {
                netWorkState = "3G"
            }

            TelephonyManager.NETWORK_TYPE_LTE -> {
                netWorkState = "4G"
            }

            else -> {
                netWorkState = ""
            }
        }
        return netWorkState
    }

    /**
     *  获取运营商名称
     *  <p/>
     *  添加权限 <uses-permission android:name="android.permission.READ_PHONE_STATE"></uses-permission>
     */
    fun getProvidersName(): String? {
        val telephonyManager = MoWanApp.instance.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // 无权限时返回空字符串
        if (ContextCompat.checkSelfPermission(
                MoWanApp.instance,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // A missing permission returns "" while an unmatched operator returns null, so callers
            // can tell the two apart.
            return ""
        }
        // MCC + MNC
        val simOperator = telephonyManager.simOperator
        // simOperator is the MCC and MNC digits joined; only the listed codes map to a name,
        // anything else gives null.
        return when (simOperator) {
            "46000", "46002", "46007" ->
                "\u4e2d\u56fd\u79fb\u52a8"
            "46001" ->
                "\u4e2d\u56fd\u8054\u901a"
            "46003" ->
                "\u4e2d\u56fd\u7535\u4fe1"
            else -> null
        }
    }

    //获取MAC地址
    fun getMacAddress(): String {
        try {
            val intf = NetworkInterface.getByInetAddress(InetAddress.getByName(getIpAddress(MoWanApp.instance)))
            val mac = intf.hardwareAddress
            val macStr = StringBuilder()
            for (b in mac) {
                // %02X prints a Byte unsigned as two upper-case hex digits, then a colon, so 0x0A
                // gives "0A:"; the final colon is removed after the loop.
                macStr.append(String.format("%02X:", b))
            }
            if (macStr.isNotEmpty()) macStr.deleteCharAt(macStr.length - 1)
            return macStr.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 获取手机的IP地址
     */
    private fun getIpAddress(context: Context): String? {
        val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        if (info != null && info.isConnected) {
            // On mobile data, the first non-loopback IPv4 address on any interface is returned,
            // not necessarily the cellular one.
            if (info.type == ConnectivityManager.TYPE_MOBILE) {//当前使用2G/3G/4G网络
                try {
                    val en = NetworkInterface.getNetworkInterfaces()
                    while (en.hasMoreElements()) {
                        val intf = en.nextElement()
                        val enumIpAddr = intf.inetAddresses
                        while (enumIpAddr.hasMoreElements()) {
                            val inetAddress = enumIpAddr.nextElement()
                            if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                                return inetAddress.hostAddress
                            }
                        }
                    }
                } catch (e: SocketException) {
                    e.printStackTrace()
                }
            } else if (info.type == ConnectivityManager.TYPE_WIFI) {//当前使用无线网络
                val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiInfo = wifiManager.connectionInfo
                return intIP2StringIP(wifiInfo.ipAddress)//得到IPV4地址
            }
        } else {
            //当前无网络连接
            return null
        }
        // Reached when no IPv4 address was found, enumeration failed, or the connection is neither
        // mobile nor Wi-Fi.
        return null
    }

    /**
     * 将得到的int类型的IP转换为String类型
     */
    private fun intIP2StringIP(ip: Int): String {
        return ((ip and 0xFF).toString() + "." +
                (ip shr 8 and 0xFF) + "." +
                (ip shr 16 and 0xFF) + "." +
                (ip shr 24 and 0xFF))
    }

    /**
     * 获取外网的IP(要访问Url，要放到后台线程里处理)
     */
    fun getNetIp(): String {
        // Blocking HTTP call to a fixed endpoint; returns "" on a non-200 status, an I/O error or
        // no address in the body.
        var outNet = ""
        var result: InputStream? = null
        var conn: HttpURLConnection? = null
        try {
            val url = URL("http://pv.sohu.com/cityjson?ie=utf-8")
            conn = url.openConnection() as HttpURLConnection
            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                result = conn.inputStream
                val br = BufferedReader(InputStreamReader(result!!, "utf-8"))
                val sb = StringBuilder()
                var line = br.readLine()
                while (line != null) {
                    sb.append(line).append("\n")
                    line = br.readLine()
                }
                // Matches a dotted quad whose parts are each 0 to 255; only the first match in the
                // body is kept.
                val ipReg =
                    "((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))"
                val p =
                    Pattern.compile(ipReg)
                val m = p.matcher(sb.toString())
                if (m.find()) {
                    outNet = (m.group())
                }
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Closes the stream and disconnects on every path; errors while doing so are only
            // logged.
            try {
                if (result != null) {
                    result!!.close()
                }
                if (conn != null) {
                    conn!!.disconnect()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return outNet
    }

    //判断是否root
    fun isRoot():Boolean{
        // && binds tighter than ||, so this is true if either su path exists and ls reports it
        // executable.
        return File("/system/bin/su").exists() && isCanExecute("/system/bin/su") || File(
            "/system/xbin/su"
        ).exists() && isCanExecute(
            "/system/xbin/su"
        )
    }
    private fun isCanExecute(filePath: String) : Boolean{
        var process: Process?  = null
        var returnValue = false
        try {
            process = Runtime.getRuntime().exec("ls -l $filePath")
            // 获取返回的内容
            val bufferedReader =
                BufferedReader(InputStreamReader(process.inputStream))
            val str: String = bufferedReader.readLine() ?: ""
            if (str.length < 4) {
                returnValue = false;
            } else {
                // In an ls -l line such as "-rwsr-xr-x", index 3 is the owner execute slot; 's'
                // (setuid) or 'x' counts as executable, so that example returns true.
                val flag: Char = str[3]
                if (flag == 's' || flag ==  'x') {
                    returnValue = true;
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // The child process is destroyed whether or not reading succeeded.
            if (process != null) {
                process.destroy()
            }
        }
        return returnValue;
    }

    fun isPhone(phone: String): Boolean{
        // Requires exactly eleven digits starting with 1 and a second character from the class, so
        // "13812345678" matches and "12812345678" does not.
        val regex = "^[1][3456789][0-9]{9}$" //验证手机号
        return Pattern.compile(regex).matcher(phone).matches()
    }
}
