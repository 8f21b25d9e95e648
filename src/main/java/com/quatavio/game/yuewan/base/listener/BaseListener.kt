/*
 * Shared contract that the activity and fragment listeners extend: refresh triggers and their end
 * calls, empty and error views with an optional message, image and top margin, reload, and toasts
 * from a String or an Int.
 */
package com.quatavio.game.yuewan.base.listener

interface BaseListener {
    /**
     * 刷新
     */
    fun onRefresh()


    /**
     * 上刷新
     */
    fun onDownRefresh()

    /**
     * 下刷新
     */
    fun onUpRefresh()

    /**
     * 取消下刷新
     */
    fun endDownRefresh()

    /**
     * 取消上刷新
     */
    fun endUpRefresh()

    /**
     * 关闭空界面
     */
    fun hideEmptyView()

    /**
     * 显示空界面
     */
    fun showEmptyView()

    /**
     * 显示空界面
     */
    fun showEmptyView(msg: String, img: Int)

    /**
     * 显示空界面
     */
    fun showEmptyView(msg: String, img: Int, topMarginRes: Int)

    /**
     * 显示错误
     */
    fun showErrorView()

    /**
     * 加载
     */
    fun onReload()

    /**
     * 显示土司toast
     */
    fun showToast(msg: String)

    /**
     * 显示土司toast
     */
    fun showToast(msg: Int)
}
