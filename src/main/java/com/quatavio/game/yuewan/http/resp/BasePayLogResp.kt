/*
 * Immutable page of pay log entries with non-null paging counts.
 */
package com.quatavio.game.yuewan.http.resp

data class BasePayLogResp(
    val datas: List<PayLogResp>,
    val page: Int,
    val pageNum: Int,
    val size: Int,
    val total: Int
)
