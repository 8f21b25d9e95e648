/*
 * Wraps one page of wallet change records with its paging counts.
 */
package com.quatavio.game.yuewan.http.resp

data class WalletLogResp(
        val datas: List<WalletLogBean>,
        val page: Int,
        val pageNum: Int,
        val size: Int,
        val total: Int
)
