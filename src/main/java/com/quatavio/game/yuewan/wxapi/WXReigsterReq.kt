package com.quatavio.game.yuewan.wxapi

import com.quatavio.game.yuewan.http.req.LoginReq

/**
 * The third-party registration body carries the third-party login request's fields.
 */
typealias WXReigsterReq = LoginReq
