/*
 * Carries one page of CommentVo items together with its paging counters.
 */
package com.quatavio.game.yuewan.http.resp

data class CommentResp(
    var datas: List<CommentVo>,
    var page: Int,
    var pageNum: Int,
    var size: Int,
    var total: Int
)
