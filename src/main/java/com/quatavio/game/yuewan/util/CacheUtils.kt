/*
 * Keeps per-contact data as one JSON object stored under the contact's user name, holding avatar,
 * nick_name, allow_video and send_count. Each setter reads the object, changes its fields and
 * writes it back, so the other fields survive. isSend combines the payment flag, kept under its
 * own key, with the signed-in user's data from CacheManager.
 */
package com.quatavio.game.yuewan.util

import org.json.JSONException
import org.json.JSONObject

object CacheUtils {
    fun getAvatar(userName: String): String {
        return if (SPUtils.getString(userName).isNotEmpty()) {
            // A stored value that is not a JSON object makes this constructor throw JSONException,
            // here and in every other reader or setter.
            val jsonObject = JSONObject(SPUtils.getString(userName))
            jsonObject.optString("avatar")
        } else {
            ""
        }
    }

    fun getNickName(userName: String): String {
        return if (SPUtils.getString(userName).isNotEmpty()) {
            val jsonObject = JSONObject(SPUtils.getString(userName))
            jsonObject.optString("nick_name")
        } else {
            // With nothing stored, the result is the user name. A stored object without nick_name
            // gives "" from optString.
            userName
        }
    }

    fun getAllowVideo(userName: String): Boolean {
        return if (SPUtils.getString(userName).isNotEmpty()) {
            val jsonObject = JSONObject(SPUtils.getString(userName))
            jsonObject.optBoolean("allow_video")
        } else {
            false
        }
    }

    fun setNickNameAndAvatar(userName: String?, nickName: String?, avatar: String?) {
        if (userName == null) return

        val jsonObject =
            (if (SPUtils.getString(userName).isEmpty()) JSONObject() else JSONObject(SPUtils.getString(userName)))
        // Android's JSONObject.put removes the key when the value is null, so a null argument
        // clears the stored field.
        jsonObject.put("avatar", avatar)
        jsonObject.put("nick_name", nickName)
        SPUtils.putValue(userName, jsonObject.toString())
    }

    @Throws(JSONException::class)
    fun setAllowVideo(userName: String, allowVideo: Boolean) {
        val jsonObject =
            (if (SPUtils.getString(userName).isEmpty()) JSONObject() else JSONObject(SPUtils.getString(userName)))
        jsonObject.put("allow_video", allowVideo)
        SPUtils.putValue(userName, jsonObject.toString())
    }

    fun getPayStatus(userName: String): Boolean {
        return SPUtils.getBoolean("pay_status" + userName)
    }

    fun setPayStatus(userName: String, isPay: Boolean) {
        SPUtils.putValue("pay_status$userName", isPay)
    }

    fun isSend(userName: String): Boolean {
        // Allowed without counting when own sex is 1 and the user is vip 1 or has paid for this
        // contact.
        if ((CacheManager.cacheInstance.sex == 1 && (CacheManager.cacheInstance.vip == 1 || getPayStatus(
                userName
            )))
        ) {
            return true
        }
        // Also allowed, without counting, when own sex is not 1 and userVoResp.real is 1.
        if (CacheManager.cacheInstance.sex != 1 && CacheManager.cacheInstance.userVoResp.real == 1) {
            return true
        }
        // This rule reads sex from userVoResp, not from the sex key. Counts 0, 1 and 2 pass and
        // are raised by one, so the fourth call for a contact returns false.
        return if (CacheManager.cacheInstance.userVoResp.sex != 1 && getSendCount(userName) < 3) {
            setSendCount(userName, getSendCount(userName) + 1)
            true
        } else {
            false
        }
    }

    private fun getSendCount(userName: String): Int {
        return if (SPUtils.getString(userName).isNotEmpty()) {
            val jsonObject = JSONObject(SPUtils.getString(userName))
            jsonObject.optInt("send_count")
        } else {
            0
        }
    }

    private fun setSendCount(userName: String, sendCount: Int) {
        val jsonObject =
            (if (SPUtils.getString(userName).isEmpty()) JSONObject() else JSONObject(SPUtils.getString(userName)))
        jsonObject.put("send_count", sendCount)
        SPUtils.putValue(userName, jsonObject.toString())
    }
}
