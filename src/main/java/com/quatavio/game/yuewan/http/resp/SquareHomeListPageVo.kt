package com.quatavio.game.yuewan.http.resp

/**
 * 说明： 首页动态列表
 */
class SquareHomeListPageVo : PageVo<MomentsInfoVo>() {
}
