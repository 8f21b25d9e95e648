/*
 * Holds one page of received-praise records plus its paging counters.
 */
package com.quatavio.game.yuewan.http.resp

data class ReceivePraiseResp(
    val datas:List<ReceivePraiseBean>,
    val page:Int,
    val pageNum:Int,
    val size:Int,
    val total:Int
)
