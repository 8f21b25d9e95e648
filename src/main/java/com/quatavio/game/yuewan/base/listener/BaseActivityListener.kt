/*
 * Contract for an activity host: left and right clicks, action bar visibility, status and
 * background colours, and refresh and scroll view setup, on top of BaseListener.
 */
package com.quatavio.game.yuewan.base.listener

interface BaseActivityListener : BaseListener {

    //左边点击
    fun onClickLeft()

    //右边点击
    fun onClickRight()

    /**
     * 是否显示actionbar
     */
    fun showActionBar(show: Boolean)

    /**
     * 设置状态栏颜色
     */
    fun setStatusColor(color: Int)

    /**
     * 设置背景颜色
     */
    fun setBgColor(color: Int)

    /**
     * 设置下刷新View
     */
    fun setRefreshView(view: Int)

    /**
     * 设置有ScrollView
     */
    fun setScrollView(view: Int)

    fun setFullScreen(): Boolean


}
