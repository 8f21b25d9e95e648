package com.quatavio.game.yuewan.wxapi

/**
 * WeChat answer of sns/userinfo, read by WXEntryActivity.
 */
class WXUserInfoResp {
    var nickname: String? = null
}
