/*
 * Keeps the signed-in user's session and profile in key-value storage through SPUtils, behind one
 * shared instance reached as cacheInstance. Most properties map to a single key and go to storage
 * on every read and write. Login and profile-update responses are stored as Gson JSON and parsed
 * again on each read. The last object written or parsed stays in memory and is returned when the
 * stored string is empty. Profile getters prefer the update response over the login response, and
 * logout() removes the session keys.
 */
package com.quatavio.game.yuewan.util

import android.text.TextUtils
import com.amap.api.services.core.LatLonPoint
import com.google.gson.Gson
import com.quatavio.game.yuewan.http.resp.LoginResp
import com.quatavio.game.yuewan.http.resp.UserInfoResp
import com.quatavio.game.yuewan.http.resp.UserLoginResp
import com.quatavio.game.yuewan.http.resp.UserVoResp

/**
 *
 * 登陆状态utils
 **/
class CacheManager {

    /**
     * Last login response passed to login() or parsed by userInfo; returned when the stored JSON
     * is empty, and set to null by logout().
     */
    private var loginResp: UserLoginResp? = null
    /**
     * Same role as loginResp, for update() and updateInfo; set to null by deleteUpdate().
     */
    private var updateResp: UserInfoResp? = null
    private val LOGIN_USER_INFO = "login_user_info"
    private val UPDATE_USER_INFO = "update_user_info"
    private var opendId: String = ""
    private val OPEND_ID = "open_id"

    private var phone: String = ""
    private val BIND_MOBLIE = "bind_moblie"
    private val KEY_LAT_LON = "key_lat_lon"
    private val LAST_SEX = "last_sex"

    var sendCount: Int
        get() = SPUtils.getInt("send_count")
        set(value) {
            SPUtils.putValue("send_count", value)
        }

    //分享权限
    var sharePermissionStatus: Boolean
        get() = SPUtils.getBoolean("share_permission_status", true)
        set(value) {
            SPUtils.putValue("share_permission_status", value)
        }

    //剩余次数
    var remainingNumber: Int
        get() = SPUtils.getInt("remainingNumber")
        set(value) {
            SPUtils.putValue("remainingNumber", value)
        }

    //token
    var token: String
        get() = SPUtils.getString("token")
        set(value) {
            SPUtils.putValue("token", value, true)
        }

    //昵称
    val nick_name
        get() = if (isUpdateInfo()) {
            // Reached only when isUpdateInfo() found an update response. A null nickName in it
            // yields "" with no fallback to the login value, and updateInfo parses the stored JSON
            // a second time here.
            updateInfo?.nickName ?: ""
        } else {
            userInfo?.nickName ?: ""
        }

    //生日
    val birthday: Long
        get() = if (isUpdateInfo()) {
            updateInfo?.birthday ?: 0
        } else {
            userInfo?.birthday ?: 0

        }

    //城市
    val city
        get() = if (isUpdateInfo()) {
            updateInfo?.sdistrictCn ?: ""
        } else {
            userInfo?.sdistrictCn ?: ""
        }

    //区
    val county
        get() = if (isUpdateInfo()) {
            // County comes only from the update response; without one the result is always "",
            // since the login branch has no fallback.
            updateInfo?.countyCn ?: ""
        } else {
            ""
        }

    //省
    val province
        get() = if (isUpdateInfo()) {
            updateInfo?.districtCn ?: ""
        } else {
            userInfo?.districtCn ?: ""
        }

    //用户图像
    val userImage
        get() = if (isUpdateInfo()) {
            updateInfo?.avatars ?: ""
        } else {
            userInfo?.avatars ?: ""
        }

    //用户电话
    val userPhone
        get() = userInfo?.mobile ?: ""

    //是否补全信息
    var replenishInfo: Boolean
        get() = SPUtils.getBoolean("replenishInfo")
        set(value) {
            SPUtils.putValue("replenishInfo", value)
        }

    /**
     * Returns "" when the key was never stored or was removed by deleteOpenId(), without asking
     * SPUtils for a default.
     */
    fun getOpenId(): String {
        return if (SPUtils.containsKey(OPEND_ID)) {
            SPUtils.getString(OPEND_ID)
        } else ""
    }

    /**
     * Same absent-key rule as getOpenId(); the value is written by setBindMoblie().
     */
    val bindMoblie: String
        get() = if (SPUtils.containsKey(BIND_MOBLIE)) {
            SPUtils.getString(BIND_MOBLIE)
        } else
            ""

    companion object {
        /**
         * The one shared instance, created once by the nested holder object.
         */
        val cacheInstance = CacheHolder.holder
    }

    private object CacheHolder {
        val holder = CacheManager()
    }

    fun login(loginResp: UserLoginResp) {
        this.loginResp = loginResp
        SPUtils.removeKey(LOGIN_USER_INFO)
        SPUtils.putValue(LOGIN_USER_INFO, Gson().toJson(loginResp))
    }

    fun logout() {
        // Clears both sources isLogin checks, plus profile, open id, bound mobile and update data.
        // Token, userId, sex, auditStatus and the other single-key values keep what was stored.
        loginResp = null
        SPUtils.removeKey(LOGIN_USER_INFO)
        SPUtils.removeKey("login_info")
        SPUtils.removeKey("user_info")
        SPUtils.removeKey("vip")
        deleteOpenId()
        deleteBindMoblie()
        deleteUpdate()
    }

    val userInfo: UserLoginResp?
        get() {
            // Reparses storage on each read and replaces loginResp with the result. When the
            // stored string is empty, whatever loginResp still holds is returned.
            val string = SPUtils.getString(LOGIN_USER_INFO)
            if (!TextUtils.isEmpty(string)) {
                loginResp = Gson().fromJson(string, UserLoginResp::class.java)
            }
            return loginResp
        }

    val updateInfo: UserInfoResp?
        get() {
            // Like userInfo: a stored string wins and refreshes updateResp; otherwise the
            // in-memory updateResp is returned.
            val string = SPUtils.getString(UPDATE_USER_INFO)
            if (!TextUtils.isEmpty(string)) {
                updateResp = Gson().fromJson(string, UserInfoResp::class.java)
            }
            return updateResp
        }

    /**
     * 是否登陆
     */
    val isLogin: Boolean
        // Logged in means a login response (from login() or the login screens' loginInfo) is
        // either stored or still held in memory.
        get() = null != userInfo || SPUtils.containsKey("login_info")

    /**
     * 更新用户信息
     */
    fun update(userInfo: UserInfoResp) {
        updateResp = userInfo
        SPUtils.removeKey(UPDATE_USER_INFO)
        SPUtils.putValue(UPDATE_USER_INFO, Gson().toJson(userInfo))
    }

    private fun isUpdateInfo(): Boolean {
        // Parses the stored update JSON. Each profile getter calls this and then reads updateInfo
        // again, so a read parses twice.
        return null != updateInfo
    }


    /**
     * Parsed from the login_info key on every read. The setter writes only to storage, and isLogin
     * treats the key's presence as logged in.
     */
    var loginInfo: LoginResp
        get() = Gson().fromJson(SPUtils.getString("login_info"), LoginResp::class.java)
        set(loginInfo) {
            SPUtils.putValue("login_info", Gson().toJson(loginInfo))
        }


    /**
     * The getter parses user_info on every read. The setter also copies fields into their own
     * keys: auditStatus and userId only when non-empty, and vip always, with null stored as 0. For
     * example, id "1024" and vip null give userId 1024 and vip 0. A non-numeric id makes toInt()
     * throw after user_info and vip are already written.
     */
    var userVoResp: UserVoResp
        get() = Gson().fromJson(SPUtils.getString("user_info"), UserVoResp::class.java)
        set(userVoResp) {
            SPUtils.putValue("user_info", Gson().toJson(userVoResp))
            if (!TextUtils.isEmpty(userVoResp.auditStatus)) {
                auditStatus = userVoResp.auditStatus!!
            }
            vip = userVoResp.vip ?: 0
            if (!TextUtils.isEmpty(userVoResp.id)) {
                userId = userVoResp.id!!.toInt()
            }
        }


    var lastSex: Int
        get() = SPUtils.getInt("lastSex")
        set(lastSex) {
            SPUtils.putValue("lastSex", lastSex)
        }


    var sex: Int
        get() = SPUtils.getInt("sex")
        set(sex) {
            SPUtils.putValue("sex", sex)
        }


    var userId: Int
        get() = SPUtils.getInt("userId")
        set(userId) {
            SPUtils.putValue("userId", userId)
        }



    var chatFee: String
        get() = SPUtils.getString("chat_fee")
        set(chatFee) {
            SPUtils.putValue("chat_fee", chatFee)
        }


    var emUserName: String
        get() = SPUtils.getString("em_user_name")
        set(emUserName) {
            SPUtils.putValue("em_user_name", emUserName)
        }


    fun putLatLon(latLonPoint: LatLonPoint) {
        // Stored as Gson JSON under KEY_LAT_LON; latLon parses it back and returns null only when
        // the key is absent.
        val json = Gson().toJson(latLonPoint)
        SPUtils.putValue(KEY_LAT_LON, json)
    }

    val latLon: LatLonPoint?
        get() = if (SPUtils.containsKey(KEY_LAT_LON)) {
            val string = SPUtils.getString(KEY_LAT_LON)
            Gson().fromJson(string, LatLonPoint::class.java)
        } else {
            null
        }

    fun removeLocationCache() {
        // After this call, latLon returns null until putLatLon() stores a point again.
        SPUtils.removeKey(KEY_LAT_LON)
    }


    var auditStatus: String
        get() = SPUtils.getString("auditStatus")
        set(status) {
            SPUtils.putValue("auditStatus", status)
        }


    //?vip 0一般会员 1永久会员

    var vip: Int
        get() = SPUtils.getInt("vip")
        set(vip) {
            SPUtils.putValue("vip", vip)
        }

    //支付
    var payWay: Int
        get() = SPUtils.getInt("pay_way")
        set(payWay) {
            SPUtils.putValue("pay_way", payWay)
        }


    fun setBindMoblie(phone: String) {
        this.phone = phone
        SPUtils.putValue(BIND_MOBLIE, phone)
    }

    fun deleteBindMoblie() {
        // Touches storage only when the key exists; logout() calls this.
        if (SPUtils.containsKey(BIND_MOBLIE)) {
            phone = ""
            SPUtils.removeKey(BIND_MOBLIE)
        }
    }

    fun setOpenId(opendId: String) {
        this.opendId = opendId
        SPUtils.putValue(OPEND_ID, opendId)
    }

    /**
     * Same rule as deleteBindMoblie(); afterwards getOpenId() returns "".
     */
    fun deleteOpenId() {
        if (SPUtils.containsKey(OPEND_ID)) {
            opendId = ""
            SPUtils.removeKey(OPEND_ID)
        }
    }

    /**
     * Storage is cleared when an in-memory copy or a stored value exists. Reading updateInfo first loads that
     * copy whenever a stored value exists.
     */
    fun deleteUpdate() {
        if (updateResp != null || SPUtils.containsKey(UPDATE_USER_INFO)) {
            updateResp = null
            SPUtils.removeKey(UPDATE_USER_INFO)
        }
    }

}
