package com.quatavio.game.yuewan.bean

// 广场帖子表
class SquareBean {
    var userId: String? = null                  // 用户id
    var nickName: String? = null               // 用户昵称
    var content: String? = null                 // 帖子内容
    var uniqueId: String? = null                // 帖子id
    var headerUrl: String? = null              // 用户头像
    var isVIP: Int? = null                      // 0普通，1vip
    var isLike: Boolean = false                 // 是否已点赞
    var likeCount: Int = 0                      // 点赞数
    var pubTime: Long? = null                   // 发布时间
    var auditStatus: String? = null             // 申请审核状态
    var address: String? = null                 // 城市
    var isIdentify: Boolean = false                 // 是否认证
    /**
     * Defaults to 1 (male) when the field is absent, unlike isVIP, which stays null.
     */
    var sex: Int? = 1                           // 0女 1 男 2保密
    /**
     * Starts empty with room for four URLs; the list is never null, so callers can iterate without
     * a null check.
     */
    var imageUrls: ArrayList<String> = ArrayList(4)             // 图片数组
    var isSelf: Boolean = false
}
