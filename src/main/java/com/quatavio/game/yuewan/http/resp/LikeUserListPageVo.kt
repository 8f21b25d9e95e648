package com.quatavio.game.yuewan.http.resp

/**
 * 分页相关参数
 */
class LikeUserListPageVo : PageVo<MomentLikeRelationUserVo>()
