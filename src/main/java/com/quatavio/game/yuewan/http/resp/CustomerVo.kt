/*
 * Holds a user profile from the server and turns it into an AttentionListBean for list display.
 * The conversion copies identity fields, maps numeric status codes to booleans and builds display
 * tags from age and job, height and weight, and annual salary. When the avatar is a video, the
 * conversion swaps in a still-image URL. The Context is used only to read tag format strings from
 * resources.
 */
package com.quatavio.game.yuewan.http.resp

import android.content.Context
import android.text.TextUtils
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.bean.AttentionListBean

class CustomerVo {

    var gmtOffline: String? = null
    var id: String? = null
    var height: String? = null//身高
    var weight: Int = 0//	体重
    var nickname: String? = null
    var avatar: String? = null
    var sex: Int = 2//性别：1、男；2、女n
    var qq: String? = null
    var wechat: String? = null
    var regionId: String? = null
    var cityName: String? = null//城市
    var medias: ArrayList<MwUserMediaVo>? = null
    var provinceName: String? = null
    var introduction: String? = null//标签(用户个人介绍)
    var auditStatus: Int = 0//	0未认证1已提交2已认证
    var distanceSort: Double? = null//	距离
    var annualSalary: String? = null//	年薪
    var attention: Int = 0//	0 没有关注 1 已关注
    var hideDistance: Int = 0//	0展示距离，1不展示
    var userId: String? = null
    var mediaUrl: String? = null//头像
    var mediaType = 0//头像类型（1：视频，0：照片）
    var rewardQty = 0
    var rewardAmount = 0.0
    var albumType: Int? = null//	资料是否完整：1完整0不完整
    var job: String? = null//	工作
    var goddess: Int? = null//	是否女神 0 不是 1是
    var real: Int? = null  // 需要匹配的真实情况
    var stealth: Int = 0//隐身状态0关闭1打开
    var stealthVal: String? = null
    var age = 0//年龄
    var constellation: String? = null//星座
    var vip: Int? = 0

    /**
     * Builds a fresh bean on each call without changing this object. Null goddess, real and
     * albumType become 0, a null vip counts as not VIP, and a null distanceSort leaves distance
     * null.
     */
    fun toAttentionListBean(context: Context): AttentionListBean {
        val attentionListBean = AttentionListBean()
        attentionListBean.uniqueId = userId
        attentionListBean.gender = sex
        attentionListBean.headerUrl = avatar
        attentionListBean.nickName = nickname
        attentionListBean.isAttention = this.attention == 1//0 没有关注 1 已关注
        attentionListBean.isIdentify = this.auditStatus == 2
        attentionListBean.isVip = this.vip == 1
        attentionListBean.isOnline = this.stealth == 2
        attentionListBean.distance = distanceSort?.toString()
        attentionListBean.stealthVal = stealthVal
        // 年龄▪工作
        if (age != 0 || !job.isNullOrBlank()) {
            // Example: age 25 and job "Designer" give the formatted year text followed by
            // "▪Designer". Age 0 with the same job gives just "Designer", because the separator is
            // only added after a year tag.
            val yearTag = if (age > 0) String.format(context.getString(R.string.thumb_up_list_tag_year), age.toString()) else ""
            val jobTag = if (job.isNullOrBlank()) "" else (if (age > 0) "▪$job" else "$job")
            attentionListBean.tags.add(
                StringBuilder().append(yearTag).append(jobTag).toString()
            )
        }

        // 身高▪体重
        if (height != null || weight != 0) {
            // The separator is added only when height is non-empty. Height "170" with weight 55
            // yields "170▪" plus the weight text, while a null height yields the weight text
            // alone.
            val weightTag = if (weight > 0)
                (if (!TextUtils.isEmpty(height)) "▪" else "") +
                        String.format(context.getString(R.string.thumb_up_list_tag_weight), weight)
            else ""
            attentionListBean.tags.add(
                StringBuilder()
                    .append(if (!TextUtils.isEmpty(height)) height else "")
                    .append(weightTag)
                    .toString()
            )
        }

        // The salary tag is added only when sex is 1, so other profiles never show it even if the
        // server sends a salary.
        if (!annualSalary.isNullOrBlank() && sex == 1) {
            attentionListBean.tags.add(String.format(context.getString(R.string.thumb_up_list_tag_annual), annualSalary.toString()))

        }
        attentionListBean.isShowDistance = this.hideDistance == 0
        attentionListBean.mediaType = this.mediaType//头像（1：视频，0：照片）
        // Only a mediaType of exactly 1 gets the OSS video snapshot query appended; any other
        // value passes mediaUrl through unchanged.
        attentionListBean.mediaUrl =
            if (this.mediaType == 1) this.mediaUrl + "?x-oss-process=video/snapshot,t_20,f_jpg,ar_auto,w_0,h_0,m_fast" else this.mediaUrl//头像（视频：视频截图地址，照片:图片地址）
        attentionListBean.goddess = this.goddess ?: 0 //是否女神

        attentionListBean.real = this.real ?: 0 //是否真实
        attentionListBean.job = this.job//工作
        attentionListBean.cityName = this.cityName//城市
        attentionListBean.age = this.age//年龄
        attentionListBean.constellation = this.constellation//星座
        attentionListBean.albumType = this.albumType ?: 0//资料是否完整：1完整0不完整

        return attentionListBean

    }
}
