/*
 * Mutable holder for a user profile, covering location, contact ids, a media list of MwUserMediaVo
 * items and status flags, with no logic of its own.
 */
package com.quatavio.game.yuewan.http.resp

/**
 * Int fields start at 0 except sex, which starts at 2, and every String, Double and list field
 * starts null, so an unset value reads as these defaults.
 */
class InviteVo {
    /**
    匹配个数
    */
    var acount: Int = 0

    /**
    年龄
    */
    var age: Int = 0

    /**
    年薪
    */
    var annualSalary: String? = null

    /**
    关注情况
    */
    var attention: Int = 0

    /**
    审核状态
    */
    var auditStatus: Int = 0

    /**
    头像
    */
    var avatar: String? = null

    /**
    城市
    */
    var cityName: String? = null

    /**
    距离
    */
    var distance: Double? = null

    var friendId: String? = null

    /**
     * Held as a raw String, so any parsing is left to the caller.
     */
    var gmtOffline: String? = null

    /**
    身高
    */
    var height: String? = null

    /**
    是否隐藏距离
    */
    var hideDistance: Int = 0

    /**
    id
    */
    var id: String? = null

    /**
    用户个人介绍
    */
    var introduction: String? = null

    /**
    职业
    */
    var job: String? = null

    /**
    媒体类型
    */
    var mediaType: Int = 0

    /**
    音频 视频
    */
    var mediaUrl: String? = null

    /**
    媒体列表
    */
    var medias: ArrayList<MwUserMediaVo>? = null

    /**
    昵称
    */
    var nickname: String? = null

    /**
    省份
    */
    var provinceName: String? = null

    /**
    qq号
    */
    var qq: String? = null

    /**
    区域id
    */
    var regionId: String? = null

    /**
    性别
    */
    var sex: Int = 2

    /**
     * 隐身
     */
    var stealth: Int = 0

    /**
     * A nullable String kept alongside the Int stealth field above.
     */
    var stealthVal: String? = null
    /**
    微信号
    */
    var wechat: String? = null

    /**
    体重
    */
    var weight: Int = 0
}
