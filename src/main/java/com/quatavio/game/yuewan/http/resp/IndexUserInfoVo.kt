/*
 * Holds one user entry from a list response and converts it into an AttentionListBean for display.
 * toAttentionListBean copies identity and media fields, turns integer status codes into booleans,
 * and builds up to three localized tag strings from age and job, height and weight, and annual
 * salary. Nothing is cached, so each call makes a new bean.
 */
package com.quatavio.game.yuewan.http.resp

import android.content.Context
import android.text.TextUtils

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.bean.AttentionListBean

open class IndexUserInfoVo {
    var userId: String? = null
    var nickname: String? = null
    var sex: Int? = 1
    var avatar: String? = null
    var age = 0
    var provice: String? = null
    var city: String? = null
    var cityName: String? = null
    var distanceSort: String? = null
    var dataId: String? = null
    var attention = 0
    var constellation: String? = null
    var height: String? = null
    var weight = 0
    var job: String? = null
    var annualSalary: String? = null
    var auditStatus: Int? = 1
    var vip: Int? = 0
    var mediaType: Int? = 0
    var mediaUrl: String? = null
    var opened: Int? = 0
    var albumType: Int? = null
    var stealth: Int? = 0
    var goddess = 0
    var hideIndex: Int? = 1
    var stealthVal: String? = null
    var mediaMulti = 0
    var real = 0
    var hideDistance = 0
    var gmtOffline: String? = null
    fun toAttentionListBean(context: Context): AttentionListBean {
        val bean = AttentionListBean()
        bean.uniqueId = userId
        // A null sex becomes 2 in the bean, although the field itself defaults to 1.
        bean.gender = sex ?: 2
        bean.headerUrl = avatar
        bean.nickName = nickname
        bean.isAttention = attention == 1
        // Only auditStatus 2, vip 1 and stealth 2 count as true; null or any other code gives
        // false.
        bean.isIdentify = auditStatus != null && auditStatus == 2
        bean.isVip = vip != null && vip == 1
        bean.isOnline = stealth != null && stealth == 2
        bean.distance = distanceSort
        bean.stealthVal = stealthVal
        // Distance is shown only when hideDistance is exactly 0.
        bean.isShowDistance = hideDistance == 0
        if (age != 0 || !job.isNullOrBlank()) {
            // For age 25 and job "teacher", this gives the formatted age followed by "▪teacher".
            // For age 0, it gives just the job with no separator.
            bean.tags.add((if (age > 0) context.getString(R.string.thumb_up_list_tag_year).format(age.toString()) else "") + (if (job.isNullOrBlank()) "" else "${(if (age > 0) "▪" else "")}$job"))
        }
        // Any non-null height adds a tag, even an empty one. The "▪" goes before the weight only
        // when height is non-empty.
        if (height != null || weight != 0) {
            bean.tags.add((if (!TextUtils.isEmpty(height)) height else "") + (if (weight > 0) (if (TextUtils.isEmpty(height)) "" else "▪") + (if (weight > 0) context.getString(R.string.thumb_up_list_tag_weight).format(weight) else "") else ""))
        }
        // A salary tag is added only when sex is 1.
        if (!annualSalary.isNullOrBlank() && sex != null && sex == 1) {
            bean.tags.add(context.getString(R.string.thumb_up_list_tag_annual).format(annualSalary.toString()))
        }
        bean.mediaType = mediaType
        bean.mediaMulti = mediaMulti
        // For mediaType 1, the URL gets an image-processing query that asks for a JPEG snapshot
        // frame, not the video itself.
        bean.mediaUrl = if (mediaType == null || mediaType != 1) mediaUrl else "$mediaUrl?x-oss-process=video/snapshot,t_20,f_jpg,ar_auto,w_0,h_0,m_fast"
        bean.goddess = goddess
        bean.real = real
        bean.job = job
        bean.cityName = cityName
        bean.age = age
        bean.constellation = constellation
        // A null albumType is passed on as 0.
        bean.albumType = albumType ?: 0
        return bean
    }
}
