/*
 * Paged-list base: each load-more request raises pageIndex, which starts at 1, then calls loadData
 * for subclasses to fetch.
 */
package com.quatavio.game.yuewan.base

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 分页加载的页面基类
 */
abstract class PageFragment : HttpFragment(), BaseQuickAdapter.RequestLoadMoreListener {

    var pageSum = 0
    var pageIndex = 1
    var pageSize = 20

    override fun onLoadMoreRequested() {
        pageIndex++
        loadData()
    }

    open fun loadData() {}
}
