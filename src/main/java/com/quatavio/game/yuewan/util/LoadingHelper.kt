/*
 * Switches a screen between its content view and an empty view that shows either a loading state
 * or a network error with a retry button. init must run before any other method, because the three
 * fields are lateinit and reading one before it is set throws. init ends by showing the content.
 * showNetWorkError hides the content, shows the empty view and wires the retry button. Tapping
 * retry calls the listener's onReload and then showLoading.
 */
package com.quatavio.game.yuewan.util

import android.view.View
import android.widget.TextView

import com.fensavio.app.R
import com.quatavio.game.yuewan.base.listener.BaseListener

class LoadingHelper {
    lateinit var emptyView: View
    lateinit var contentView: View
    lateinit var baseListener: BaseListener

    fun init(
        baseListener: BaseListener, emptyView: View, contentView: View
    ) {
        this.emptyView = emptyView
        this.contentView = contentView
        this.baseListener = baseListener
        showContent()
    }

    /**
     * 显示主页面
     */
    fun showContent() {
        emptyView.visibility = View.GONE
        contentView.visibility = View.VISIBLE
    }

    /**
     * 显示加载页面
     */
    fun showLoading() {
        // Only the text, icon and retry button inside the empty view change here; visibility is
        // not touched. The loading state is therefore seen only if the empty view is already
        // visible, as it is after showNetWorkError.
        val tv_empty_action = emptyView.findViewById<TextView>(R.id.view_empty_action)
        tv_empty_action.visibility = View.GONE
        val view_empty_tv = emptyView.findViewById<TextView>(R.id.view_empty_tv)
        view_empty_tv.setText(com.quatavio.game.yuewan.R.string.error_net_loading)
        view_empty_tv.setCompoundDrawablesWithIntrinsicBounds(0, com.quatavio.game.yuewan.R.drawable.jz_icon, 0, 0)
    }

    /**
     * 显示网络错误页面
     */
    fun showNetWorkError() {
        val tv_empty_action = emptyView.findViewById<TextView>(R.id.view_empty_action)
        emptyView.visibility = View.VISIBLE
        contentView.visibility = View.GONE
        tv_empty_action.visibility = View.VISIBLE
        val view_empty_tv = emptyView.findViewById<TextView>(R.id.view_empty_tv)
        view_empty_tv.setText(com.quatavio.game.yuewan.R.string.error_net_work_tip)
        view_empty_tv.setCompoundDrawablesWithIntrinsicBounds(0, com.quatavio.game.yuewan.R.drawable.yc_icon, 0, 0)
        // Each call sets a new click listener, replacing the earlier one, so repeated errors never
        // stack reload calls.
        tv_empty_action.setOnClickListener {
            baseListener.onReload()
            showLoading()
        }
    }

}
