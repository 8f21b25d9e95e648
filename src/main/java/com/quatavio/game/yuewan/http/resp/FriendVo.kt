/*
 * Holds one user profile from a listing and converts it into an AttentionListBean for display. The
 * conversion turns status codes into booleans and builds up to three display tags, from age and
 * job, from height and weight, and from salary, using string resources. It also picks the cover
 * URL according to whether the media is a video.
 */
package com.quatavio.game.yuewan.http.resp

import android.content.Context
import android.text.TextUtils

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.bean.AttentionListBean

class FriendVo {
    var age: Int = 0//年龄
    var annualSalary: String? = null//年薪(万)
    var avatar: String? = null//头像url
    var height: String? = null//身高cm
    var id: String? = null//好友id
    var introduction: String? = null//简介
    var job: String? = null//职业
    var medias: ArrayList<MwUserMediaVo>? = null
    var nickname: String? = null//用户名
    var regionId: String? = null//地区ID
    var sex: Int = 2//user性别：1男；2女
    var weight: Int = 0//体重kg
    var cityName: String? = null
    var attention: Int = 0//是否关注了对方 0未关注 1已关注
    var qq: String? = null
    var wechat: String? = null
    var friendId: String? = null // 好友用户id
    var goddess: Int = 0//女神 0：不是 1：是
    var real: Int = 0//是否真人，这里是1 （小程序端显示的实人认证那个标志）
    var auditStatus: Int = 0//实名认证 0未审核 1审核中 2已认证  3真人 4vip
    var vip: Int = 0//是否VIP 1是
    var rewardAmount: Double = 0.0//打赏总值
    var rewardQty: Int = 0//礼物送礼数量
    var constellation: String? = null//星座
    var distance: Double? = null//距离距离，单位m
    var albumType: Int? = null//相册类型:0默认，1真人，2情侣，3素人，4女神
    var provinceName: String? = null
    var hideDistance: Int = 0//是否隐藏距离 0显示 1隐藏
    var gmtOffline: String? = null//下线时间
    var stealth: Int = 0 //是否隐身 2：在线
    var stealthVal: String? = null
    var mediaUrl: String? = null
    var mediaType = 0/*  视频类型 1视频 2 图片*/


    /**
     * Builds the bean in a single apply block; the context is used only to read the tag format
     * strings.
     */
    fun toAttentionListBean(context: Context): AttentionListBean {

        return AttentionListBean().apply {
            this.uniqueId = friendId
            this.gender = sex
            this.headerUrl = avatar
            this.nickName = nickname
            // Only the value 1 counts as followed; every other code maps to false.
            this.isAttention = attention == 1
            // auditStatus 2 marks identify; VIP comes from the vip flag, as in CustomerVo.
            this.isIdentify = auditStatus == 2
            this.isVip = vip == 1
            // Online only when stealth equals 2; every other value, including the default 0, reads
            // as offline.
            this.isOnline = this@FriendVo.stealth==2
            this.distance = this@FriendVo.distance?.toString()
            this.stealthVal = this@FriendVo.stealthVal
            // Tag one: age 25 with job Teacher gives the year string followed by ▪Teacher; age 0
            // with Teacher gives just Teacher, with no separator.
            if (this@FriendVo.age != 0 || this@FriendVo.job.isNullOrBlank().not()) {
                this.tags.add(
                    (if (this@FriendVo.age > 0) String.format(context.getString(R.string.thumb_up_list_tag_year), this@FriendVo.age.toString()) else "")
                            + if (this@FriendVo.job.isNullOrBlank()) "" else (if (this@FriendVo.age > 0) "▪" + this@FriendVo.job else this@FriendVo.job)
                )
            }
            // Tag two: height 170 with weight 50 gives 170▪ followed by the weight string; an
            // empty height drops both the height and the separator.
            if (this@FriendVo.height != null || this@FriendVo.weight != 0) {
                this.tags.add(
                    (if (TextUtils.isEmpty(this@FriendVo.height)) "" else this@FriendVo.height)
                            + (if (this@FriendVo.weight > 0) (if (TextUtils.isEmpty(this@FriendVo.height)) "" else "▪") + if (this@FriendVo.weight > 0) String.format(
                        context.getString(R.string.thumb_up_list_tag_weight),
                        this@FriendVo.weight
                    ) else "" else "")
                )
            }
            // The salary tag is added only for sex 1 with a non-blank value.
            if (!this@FriendVo.annualSalary.isNullOrBlank() && this@FriendVo.sex == 1) {
                this.tags.add(
                    String.format(
                        context.getString(R.string.thumb_up_list_tag_annual),
                        this@FriendVo.annualSalary.toString()
                    )
                )
            }
            // Distance is shown only when hideDistance is 0.
            this.isShowDistance = this@FriendVo.hideDistance == 0
            this.mediaType = this@FriendVo.mediaType
            // 视频取截帧作为封面
            this.mediaUrl = if (this@FriendVo.mediaType == 1) this@FriendVo.mediaUrl +"?x-oss-process=video/snapshot,t_20,f_jpg,ar_auto,w_0,h_0,m_fast" else this@FriendVo.mediaUrl
            this.goddess = this@FriendVo.goddess
            this.real = this@FriendVo.real
            this.job = this@FriendVo.job
            this.cityName = this@FriendVo.cityName
            this.age = this@FriendVo.age
            this.constellation = this@FriendVo.constellation
            // A null album type falls back to 0.
            this.albumType = this@FriendVo.albumType ?: 0

        }
    }
}
