package com.quatavio.game.yuewan.wxapi

/**
 * Body of the legacy third-party register call (PostApi.registerThree).
 */
class WXReigsterReq
