/*
 * Ends the refresh and load-more animations of a SmartRefreshLayout after a page load, with a
 * plain-function twin for Java callers.
 */
package com.quatavio.game.yuewan.util

import com.scwang.smartrefresh.layout.SmartRefreshLayout

fun SmartRefreshLayout.checkEmptyState(page: Int, fillData: Boolean = true) {
    setNoMoreData(false)
    if (page == 1) {
        finishRefresh()
    }
    if (!fillData) {
        finishLoadMoreWithNoMoreData()
    } else {
        finishLoadMore()
    }
}

@JvmName("checkEmptyStateOf")
fun checkEmptyState(layout: SmartRefreshLayout, page: Int, fillData: Boolean = true) = layout.checkEmptyState(page, fillData)
