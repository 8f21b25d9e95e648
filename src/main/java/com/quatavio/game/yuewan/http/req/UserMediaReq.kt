package com.quatavio.game.yuewan.http.req

/**
 * All fields are nullable; amount is a String, not a number.
 */
class UserMediaReq {
    /**免费浏览次数*/ var amount: String? = null
    /**媒资索引*/ var mediaIndex: String? = null
    /**多媒体类型*/ var mediaType: String? = null
    /**媒体地址*/ var mediaUrl: String? = null
    /**主页是否可见 0-所有人可见，1-只有认证小姐姐可见*/ var viewType: Int? = null
}
