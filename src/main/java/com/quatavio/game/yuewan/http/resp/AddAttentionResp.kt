/*
 * Wraps one page of AddAttentionBean entries with its paging counters.
 */
package com.quatavio.game.yuewan.http.resp

data class AddAttentionResp(
        val datas: List<AddAttentionBean>,
        val page: Int,
        val pageNum: Int,
        val size: Int,
        val total: Int
)
