/*
 * Shows the user's withdrawable funds on two tabs, each backed by its own fragment. On creation it
 * builds the tab bar and sends two independent requests, one for the wallet and one for the
 * withdraw fee settings. Whichever response arrives, it is handed to both fragments, which exist
 * from the start so they can receive data before being attached. Tab selection drives
 * switchFragment, which hides the current page and adds or shows the chosen one. Returning from
 * request 100 with result 200 reloads the wallet.
 */
package com.quatavio.game.yuewan.module.user

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.http.resp.MwCommissionConfig
import com.quatavio.game.yuewan.http.resp.UserWalletResp
import com.quatavio.game.yuewan.module.user.personal.CashMoneyFragment
import com.quatavio.game.yuewan.module.user.personal.CashMoneyMowanFragment
import com.quatavio.game.yuewan.util.WindowsUtil
import com.quatavio.game.yuewan.widget.adapter.IndicatorAdapter
import com.quatavio.game.yuewan.widget.indicator.ColorBar
import com.quatavio.game.yuewan.widget.indicator.FixedIndicatorView
import com.quatavio.game.yuewan.widget.indicator.Indicator
import com.quatavio.game.yuewan.widget.indicator.OnTransitionTextListener

class CashMoneyActivity : HttpActivity() {
    var tabs = arrayOf("余额", "Veil币")
    var mCurrentFragment: Fragment? = null

    /**
     * Built eagerly so wallet and fee data can be passed in even before either fragment is
     * attached.
     */
    var mCashMoneyFragment: CashMoneyFragment = CashMoneyFragment()
    var mCashMoneyMowanFragment: CashMoneyMowanFragment = CashMoneyMowanFragment()

    /**
     * Latest wallet response; null until /pay/userWallet/findUserWallet succeeds.
     */
    var walletResp: UserWalletResp? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cash_money)

        initView();
        getLoadingHelper().showContent()

        // The two requests are not ordered; each success branch fills both fragments, so arrival
        // order does not matter.
        findUserWallet()
        findWithdrawConfig()
    }


    fun findUserWallet() {
        onPost("/pay/userWallet/findUserWallet", HashMap<String, Any>())
    }

    private fun findWithdrawConfig() {
        onPost("/pay/feeSetting/findWithdrawConfig", HashMap<String, Any>())
    }


    fun initView() {
        title_view.text = getString(R.string.money_cash_title)
        initTab()
    }

    private fun initTab() {
        var indicatorAdapter = IndicatorAdapter(this)
        indicatorAdapter.tabs = tabs
        findViewById<FixedIndicatorView>(R.id.tab_layout).adapter = indicatorAdapter
        // The scroll bar and the selected tab text share one color, and unselected text uses the
        // other.
        findViewById<FixedIndicatorView>(R.id.tab_layout)
            .setScrollBar(ColorBar(this, resources.getColor(R.color.color_663DFB), 5))
        findViewById<FixedIndicatorView>(R.id.tab_layout).onTransitionListener =
            OnTransitionTextListener().setColor(resources.getColor(R.color.color_663DFB), resources.getColor(R.color.color_666666))
        // Every tab selection goes through switchFragment, the only place the fragments are
        // attached or shown.
        findViewById<FixedIndicatorView>(R.id.tab_layout).onItemSelectListener =
            object : Indicator.OnItemSelectedListener {
                override fun onItemSelected(selectItemView: View, select: Int, preselect: Int) {
                    switchFragment(select)
                }

            }
        // 160 dp is converted to pixels for the current screen density before it is used as
        // padding.
        findViewById<FixedIndicatorView>(R.id.tab_layout).setScrollBarPadding(
            WindowsUtil.dip2px(this, 160f)
        )
        // The screen starts on tab 0, the balance page.
        findViewById<FixedIndicatorView>(R.id.tab_layout).setCurrentItemAndData(0, true)

    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "/pay/userWallet/findUserWallet" -> {
                walletResp = any as UserWalletResp
                mCashMoneyFragment.walletResp = walletResp
                mCashMoneyMowanFragment.walletResp = walletResp
            }

            "/pay/feeSetting/findWithdrawConfig" -> {
                val config = any as MwCommissionConfig
                mCashMoneyFragment.mwCommissionConfig = config
                mCashMoneyMowanFragment.mwCommissionConfig = config
            }
        }

    }


    /**
     * 切换fragment
     */
    private fun switchFragment(pos: Int) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()


        // The previous page is hidden first so only one stays visible; on the first call there is
        // nothing to hide.
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment!!)
        }

        when (pos) {
            0 -> {
                // A fragment is added once and afterwards only shown, keeping its state across
                // switches; for example, tabs 0, 1, 0 give add, then hide plus add, then hide plus
                // show.
                if (!mCashMoneyFragment.isAdded) {
                    transaction.add(R.id.fl_content, mCashMoneyFragment!!, "TAB_")
                } else {
                    transaction.show(mCashMoneyFragment)
                }
                mCurrentFragment = mCashMoneyFragment
            }
            1 -> {
                if (!mCashMoneyMowanFragment.isAdded) {
                    transaction.add(R.id.fl_content, mCashMoneyMowanFragment!!, "TAB_")
                } else {
                    transaction.show(mCashMoneyMowanFragment)
                }
                mCurrentFragment = mCashMoneyMowanFragment
            }
            else -> {}

        }
        // Allows the switch to commit even after the activity state was saved, at the cost that it
        // may be lost if the activity is restored.
        transaction.commitAllowingStateLoss()
    }

    override  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result 200 for request 100 reloads the wallet, which then refreshes both fragments;
        // other results are ignored.
        if (requestCode == 100 && resultCode == 200) {
            findUserWallet()
        }
    }
}
