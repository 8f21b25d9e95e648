package com.quatavio.game.yuewan.http.resp

/**
 * A user in a like or join list has the shape of the home list's user item.
 */
typealias MomentLikeRelationUserVo = IndexUserInfoVo
