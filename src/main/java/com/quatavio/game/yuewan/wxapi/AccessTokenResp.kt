package com.quatavio.game.yuewan.wxapi

/**
 * WeChat OAuth answer of sns/oauth2/access_token, read by WXEntryActivity.
 */
class AccessTokenResp {
    var access_token: String? = null
    var openid: String? = null
    var unionid: String? = null
}
