/*
 * Contract for a fragment host: it supplies its content view id and says whether it has refresh
 * and scroll views.
 */
package com.quatavio.game.yuewan.base.listener

interface BaseFragmentListener : BaseListener {
    /**
     * 加载View
     */
    fun getContentViewID(): Int

    /**
     * 有下拉刷新
     */
    fun hasRefreshView(): Boolean

    /**
     * 有Scroll刷新
     */
    fun hasScrollView(): Boolean
}
