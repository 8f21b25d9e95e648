/*
 * One page of friend entries; only the list may be absent.
 */
package com.quatavio.game.yuewan.http.resp

data class FriendListDataResp(
    val datas: List<FriendListResp>? = null,
    val page: Int,
    val pageNum: Int,
    val size: Int,
    val total: Int
)
