/*
 * Shows the user's coin balance and a paged coin log loaded from "/pay/userWallet/findCoinLogPage"
 * into a RecyclerView with pull-to-refresh and load-more. One shared paramRequest holds the
 * current page: refresh, initView and a successful recharge set it to 1, and load-more raises it.
 * onSuccess replaces the rows on page 1 and appends them otherwise, while onError lowers the page
 * after a failed later page. Wallet and commission values arrive through property setters that
 * redraw their views once the fragment is added, and initView redraws both in case they were set
 * earlier. Clicks open the withdrawal, recharge, spending and income screens.
 */
package com.quatavio.game.yuewan.module.user.personal

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.base.HttpFragment
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.http.req.PageRe
import com.quatavio.game.yuewan.http.req.ParamBean
import com.quatavio.game.yuewan.http.resp.BaseDataResp
import com.quatavio.game.yuewan.http.resp.CoinLogVo
import com.quatavio.game.yuewan.http.resp.MwCommissionConfig
import com.quatavio.game.yuewan.http.resp.UserWalletResp
import com.quatavio.game.yuewan.module.user.CashMoneyActivity
import com.quatavio.game.yuewan.module.user.ExpenditureActivity
import com.quatavio.game.yuewan.module.video.WithdrawMowanCoinActivity
import com.quatavio.game.yuewan.util.FormatUtil
import com.quatavio.game.yuewan.widget.adapter.CashMoneyCoinAdapter
import com.quatavio.game.yuewan.widget.dialog.AlipayDialog
import com.quatavio.game.yuewan.widget.dialog.DialogFactory
import com.quatavio.game.yuewan.widget.divider.GridDividerItemDecoration

import kotlinx.android.synthetic.main.fragment_cash_woman_money.*

/**
 * Description:悦玩列表提现
 */
class CashMoneyMowanFragment : HttpFragment() {

    var dialog: AlipayDialog? = null

    var mAdapter: CashMoneyCoinAdapter? = null

    // Setting either of these properties redraws its views. The value is stored even while the
    // fragment isn't added yet, so initView can show it later.
    var mwCommissionConfig: MwCommissionConfig? = null
        set(value) {
            field = value
            setMoneyTip()
        }

    var walletResp: UserWalletResp? = null
        set(value) {
            field = value
            setCashTextView()
        }

    // Starting list handed to the adapter in initAdapter.
    var list = ArrayList<CoinLogVo>()

    var paramBean = ParamBean()

    // Page state shared by every coin-log request. Refresh, load-more, error handling and
    // checkEmptyState all read or change page, and checkEmptyState also reads size.
    var paramRequest: PageRe<ParamBean> = PageRe()


    // Ends the running refresh or load-more animation. For later pages it marks the end of data
    // when the adapter holds fewer rows than page × size would fill. For example, with size 10,
    // page 3 and 25 rows, 25 < 30, so no further loads are offered; with 30 rows another load is
    // allowed.
    private fun checkEmptyState() {
        // Clears any earlier end-of-data mark first, so a refresh after reaching the end can load
        // more again.
        smart_refresh.setNoMoreData(false)
        if (paramRequest.page == 1) {
            smart_refresh.finishRefresh()
        } else {
            if ((mAdapter?.data?.size ?: 0) < paramRequest.page * paramRequest.size) {
                smart_refresh.finishLoadMoreWithNoMoreData()
            }
            smart_refresh.finishLoadMore()
        }
    }

    private fun findWalletLogPage() {
        // The filter object is reattached before every post, so any change to paramBean applies to
        // the next request.
        paramRequest.param = paramBean
        onPost("/pay/userWallet/findCoinLogPage", paramRequest)
    }

    private fun initListener() {
        money_cash_tv.setOnClickListener(this)
        money_pay_detail_tv.setOnClickListener(this)
        rebate_layout.setOnClickListener(this)
        money_recharge_tv.setOnClickListener(this)
        smart_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request is sent, and a failed load lowers it
                // again, so the next load-more asks for the same page.
                paramRequest.page += 1
                findWalletLogPage()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                paramRequest.page = 1
                findWalletLogPage()
            }
        })
    }

    private fun setCashTextView() {
        // Skips drawing while the fragment isn't attached; initView calls this again, so a value
        // set earlier still appears.
        if (!isAdded) return
        cash_balance_tv.text = walletResp?.coin
        case_withdraw_tv.text = walletResp?.canWithdrawCoin
    }

    private fun setMoneyTip() {
        if (!isAdded) return
        // The rate is scaled by 100 before formatting, so 0.05 is formatted from 5.0. A missing
        // config passes null to FormatUtil and "0" as the withdrawal cycle.
        val coinWithdrawRate = FormatUtil.getDoubleFormat(mwCommissionConfig?.coinWithdrawRate?.times(100))
        money_mowan_tip3.text = Html.fromHtml(getString(R.string.money_mowan_tip3, mwCommissionConfig?.withdrawCycle
                ?: "0", coinWithdrawRate))
    }


    fun initAdapter() {
        this.money_recycler_view.let {
            it.layoutManager = LinearLayoutManager(activity)
            it.addItemDecoration(GridDividerItemDecoration(1, ContextCompat.getColor(activity!!, R.color.color_F2F2F2)))
            mAdapter = CashMoneyCoinAdapter(list)
            it.adapter = mAdapter
        }
    }

    fun initView() {
        val coinWithdrawRate = FormatUtil.getDoubleFormat(mwCommissionConfig?.coinWithdrawRate?.times(100))
        money_mowan_tip3.text = Html.fromHtml(getString(R.string.money_mowan_tip3, mwCommissionConfig?.withdrawCycle
                ?: "0", coinWithdrawRate))
        setCashTextView()
        paramRequest.page = 1
        findWalletLogPage()
    }

    // initView reads the views and sends the first page request, then initAdapter creates mAdapter
    // and initListener wires the clicks and paging.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initAdapter()
        initListener()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            com.fensavio.app.R.id.money_cash_tv -> { //悦玩币提现
                val intent = Intent(activity, WithdrawMowanCoinActivity::class.java)
                // Passes the current wallet along. startActivityForResult is called on the host
                // activity, so the result for request code 100 goes to the activity's
                // onActivityResult, not to this fragment.
                intent.putExtra("walletResp", walletResp)
                activity?.startActivityForResult(intent, 100)
            }
            com.fensavio.app.R.id.money_recharge_tv -> {//充值
                // The host must be an HttpActivity here and a CashMoneyActivity in the callback.
                // Response code "0" counts as success; any other code shows the server message, or
                // a default text when the message is null.
                DialogFactory.getMowanInvestDialog(activity as HttpActivity, walletResp?.coin ?: "0") {
                    if (it.code == "0") {
                        showToast("充值成功")
                        (activity as CashMoneyActivity).findUserWallet()//成功以后刷新金额
                        // The page is reset here, so this reloads the list from the first page.
                        paramRequest.page = 1
                        findWalletLogPage()//刷新提现列表
                    } else {
                        showToast(it.message ?: "充值失败")
                    }
                }.show(activity!!.supportFragmentManager, "getMowanInvestDialog")
            }
            com.fensavio.app.R.id.cash_alipay_tv -> {//支付宝提现
            }
            com.fensavio.app.R.id.money_pay_detail_tv -> {
                startActivity(Intent(activity, ExpenditureActivity::class.java))
            }
            com.fensavio.app.R.id.rebate_layout -> {
                IntentConstants.openIncomeDetailActivity(context!!, "2")
            }
        }
    }

    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        super.onError(url, errorCode, errorMsg, reqCode)
        when (url) {
            "/pay/userWallet/findCoinLogPage" -> {
                loadingHelper.showNetWorkError()
                // A failed later page keeps the rows already shown and only stops the load-more
                // animation. A failed first page goes through checkEmptyState, which ends the
                // refresh.
                if (paramRequest.page > 1) {
                    paramRequest.page -= 1
                    smart_refresh.finishLoadMore()
                } else {
                    checkEmptyState()
                }
            }
        }
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "/pay/userWallet/findCoinLogPage" -> {
                loadingHelper.showContent()
                val resp = any as BaseDataResp<CoinLogVo>
                // Page 1 replaces the rows, as after a refresh or a recharge; any later page is
                // appended to what is already shown.
                if (paramRequest.page == 1) {
                    mAdapter?.setNewData(resp.datas)
                } else {
                    mAdapter?.addData(resp.datas!!)
                }
                mAdapter?.notifyDataSetChanged()
                checkEmptyState()
            }
        }
    }

    override fun getContentViewID(): Int {
        return R.layout.fragment_cash_woman_money
    }


}
