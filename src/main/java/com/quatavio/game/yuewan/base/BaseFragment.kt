/*
 * Base fragment that wraps a subclass's layout, given by getContentViewID, in a vertical root
 * holding a content container and a hidden empty/error view, and switches between the two through
 * showEmptyView, showErrorView and hideEmptyView. onCreateView chooses one wrapper for the
 * content: a NestedScrollView, a SwipeRefreshLayout whose pull calls onDownRefresh, or none, then
 * hands both views to loadingHelper. An RxManager lives from onCreate to onDestroy, where it is
 * cleared. onRefresh runs whenever the fragment resumes or is unhidden while visible, and the
 * reload, refresh and back hooks are empty or fixed-result defaults that subclasses can override.
 */
package com.quatavio.game.yuewan.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.listener.BaseFragmentListener
import com.quatavio.game.yuewan.common.baserx.RxManager
import com.quatavio.game.yuewan.util.LoadingHelper

/**
 * Describe:fragment基类，提供基本的监听
 */
abstract class BaseFragment : Fragment(), BaseFragmentListener, View.OnClickListener {
    /**
     * Holds the wrapped content and is hidden while the empty or error view shows; it stays null
     * until onCreateView runs, so the show/hide calls change nothing before that.
     */
    private var contentView: LinearLayout? = null
    /**
     * Inflated from view_empty and shared by the empty and error states, which differ only in
     * text, icon and whether the action button is visible.
     */
    private var emptyView: View? = null
    /**
     * Created in onCreate and cleared in onDestroy; reading it before onCreate throws because it
     * is lateinit.
     */
    lateinit var mRxManager: RxManager
    var loadingHelper = LoadingHelper()
    /**
     * Set only in the refresh branch of onCreateView, so endDownRefresh does nothing for other
     * fragments.
     */
    private var refreshView: SwipeRefreshLayout? = null

    override fun showEmptyView() {
        // Fills in the default message and the my_icon drawable.
        showEmptyView("暂无数据", R.drawable.my_icon)
    }

    override fun showEmptyView(text: String, resId: Int) {
        // Default top margin for the message is the dp_75 dimension; topMarginRes must be a
        // dimension resource id, not pixels.
        showEmptyView(text, resId, R.dimen.dp_75)
    }

    override fun showEmptyView(text: String, resId: Int, topMarginRes: Int) {
        contentView?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
        emptyView?.findViewById<TextView>(R.id.view_empty_tv)?.text = text
        emptyView?.findViewById<TextView>(R.id.view_empty_tv)
                ?.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0)
        // An empty state offers no retry, so the action button is hidden here, unlike in
        // showErrorView.
        emptyView?.findViewById<TextView>(R.id.view_empty_action)?.visibility = View.GONE
        // The cast requires view_empty_tv to sit directly inside a LinearLayout; the margin is
        // resolved with getDimensionPixelOffset, which truncates the scaled value to whole pixels.
        val layoutParams = emptyView?.findViewById<TextView>(R.id.view_empty_tv)
                ?.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = resources.getDimensionPixelOffset(topMarginRes)
    }

    /**
     * Same swap as the empty state, but with the yc_icon drawable and a visible action button
     * whose click calls onReload, so a subclass's onReload serves as the retry.
     */
    override fun showErrorView() {
        contentView?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE

        emptyView?.findViewById<TextView>(R.id.view_empty_tv)?.text = "网络异常"
        emptyView?.findViewById<TextView>(R.id.view_empty_tv)
                ?.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.yc_icon, 0, 0)
        emptyView?.findViewById<TextView>(R.id.view_empty_action)?.visibility = View.VISIBLE
        emptyView?.findViewById<TextView>(R.id.view_empty_action)?.setOnClickListener { this.onReload() }

    }

    override fun hideEmptyView() {
        // Posted to the UI thread so callers on background threads can use it; if the fragment has
        // no activity, nothing changes.
        activity?.runOnUiThread {
            contentView?.visibility = View.VISIBLE
            emptyView?.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRxManager = RxManager()
    }


    override fun showToast(msg: String) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showToast(resId: Int) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returning true makes onCreateView wrap the content in a NestedScrollView.
     */
    override fun hasScrollView(): Boolean {
        return false
    }

    /**
     * Returning true makes onCreateView wrap the content in a SwipeRefreshLayout.
     */
    override fun hasRefreshView(): Boolean {
        return false
    }

    /**
     * SwipeRefreshLayout keeps spinning until isRefreshing is set false, so this must follow the
     * work started by onDownRefresh.
     */
    override fun endDownRefresh() {
        refreshView?.isRefreshing = false
    }

    override fun onDestroy() {
        super.onDestroy()
        mRxManager.clear()
    }

    override fun onClick(v: View?) {

    }

    /**
     * hasScrollView is checked first, so a fragment returning true from both hooks gets the scroll
     * wrapper and no refresh view. In every branch contentView precedes emptyView in the vertical
     * root; both are MATCH_PARENT, so only the visible one fills the screen.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = LinearLayout(context)
        view.orientation = LinearLayout.VERTICAL
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)

        contentView = LinearLayout(context)
        contentView!!.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        emptyView = LayoutInflater.from(context).inflate(R.layout.view_empty, null)
        emptyView!!.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        emptyView!!.visibility = View.GONE
        if (hasScrollView()) {
            val scrollView = NestedScrollView(context!!)
            scrollView.addView(LayoutInflater.from(context).inflate(getContentViewID(), null))
            // Keeps child views from taking focus, so focus changes inside the content don't make
            // the scroll view jump to a child.
            scrollView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            contentView!!.addView(scrollView)
            view.addView(contentView)
            view.addView(emptyView)
            loadingHelper.init(this, emptyView!!, contentView!!)
            return view
        }
        if (hasRefreshView()) {
            refreshView = SwipeRefreshLayout(context!!)
            refreshView!!.setColorSchemeResources(R.color.color_main)
            refreshView!!.addView(LayoutInflater.from(context).inflate(getContentViewID(), null))
            // A pull gesture starts onDownRefresh; the spinner stays until endDownRefresh is
            // called.
            refreshView!!.setOnRefreshListener {
                onDownRefresh()
            }
            contentView!!.addView(refreshView)
            view.addView(contentView)
            view.addView(emptyView)
            loadingHelper.init(this, emptyView!!, contentView!!)
            return view
        } else {

            // Unlike the wrapped branches, which inflate with a null parent, this passes container
            // with attachToRoot false so the layout's root keeps its own layout params.
            contentView!!.addView(inflater.inflate(getContentViewID(), container, false))
            view.addView(contentView)
            view.addView(emptyView)
            loadingHelper.init(this, emptyView!!, contentView!!)
            return view
        }
    }

    override fun onReload() {

    }

    override fun onDownRefresh() {

    }

    override fun endUpRefresh() {

    }

    override fun onUpRefresh() {

    }

    override fun onRefresh() {

    }


    /**
     * Fragments switched by show/hide don't get onResume, so unhiding is a second trigger for
     * onRefresh.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            onRefresh()
        }
    }

    override fun onResume() {
        super.onResume()

        // A hidden fragment is skipped here; it gets onRefresh later through onHiddenChanged when
        // shown.
        if (!isHidden) {
            onRefresh()
        }
    }

    /**
     * 可通过按返回键等出发
     */
    open fun onBackPress(): Boolean {
        return true
    }
}
