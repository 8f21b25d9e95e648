/*
 * Immutable page of withdraw log entries with non-null paging counts.
 */
package com.quatavio.game.yuewan.http.resp

data class BaseWithdrawLogResp(
    val datas: List<WithdrawLogResp>,
    val page: Int,
    val pageNum: Int,
    val size: Int,
    val total: Int
)
