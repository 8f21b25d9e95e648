/*
 * Shows the wallet balance, the withdrawable amount, the bound Alipay account, a paged list of
 * balance log entries and a withdrawal tip. The host sets walletResp and mwCommissionConfig, and
 * their setters redraw their views. The pull-to-refresh layout drives fetching the log page by
 * page through paramRequest. Each result either replaces or extends the adapter data, and then
 * checkEmptyState closes the refresh or load-more. Withdrawing needs a bound Alipay account,
 * otherwise the binding dialog opens, and a successful binding asks the host activity to reload
 * the wallet.
 */
package com.quatavio.game.yuewan.module.user.personal

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpFragment
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.http.req.PageRe
import com.quatavio.game.yuewan.http.req.ParamBean
import com.quatavio.game.yuewan.http.resp.MwCommissionConfig
import com.quatavio.game.yuewan.http.resp.UserWalletResp
import com.quatavio.game.yuewan.http.resp.WalletLogBean
import com.quatavio.game.yuewan.http.resp.WalletLogResp
import com.quatavio.game.yuewan.module.user.CashMoneyActivity
import com.quatavio.game.yuewan.module.user.ExpenditureActivity
import com.quatavio.game.yuewan.module.video.WithdrawActivity
import com.quatavio.game.yuewan.util.FormatUtil
import com.quatavio.game.yuewan.widget.adapter.CashMoneyAdapter
import com.quatavio.game.yuewan.widget.dialog.AlipayDialog
import com.quatavio.game.yuewan.widget.divider.GridDividerItemDecoration
import kotlinx.android.synthetic.main.fragment_cash_money.*

class CashMoneyFragment : HttpFragment() {

    // Holds only the most recently returned page, not the whole log, because onSuccess replaces it
    // on each fetch.
    var list: ArrayList<WalletLogBean> = ArrayList()
    var paramBean = ParamBean()
    // Shared paging request: page is set to 1 on refresh and incremented on load-more before each
    // fetch, and checkEmptyState reads it as well.
    var paramRequest = PageRe<ParamBean>()

    var dialog: AlipayDialog? = null

    var mAdapter: CashMoneyAdapter? = null

    // Setting this redraws the balance texts, which setCashTextView skips while the fragment is
    // not added.
    var walletResp: UserWalletResp? = null
        set(value) {
            field = value
            setCashTextView()
        }

    var mwCommissionConfig: MwCommissionConfig? = null
        set(value) {
            field = value
            setMoneyTip()
        }

    override fun getContentViewID(): Int {
        return R.layout.fragment_cash_money
    }


    /**
     * 绑定支付宝信息
     */
    private fun bindingAlipay(alipayAccount: String, alipayName: String) {
        val map = mapOf("alipayAccount" to alipayAccount, "alipayName" to alipayName)
        onPost("/pay/userWallet/bindingAlipay", map)
    }

    private fun checkEmptyState() {
        smart_refresh.setNoMoreData(false)
        // The no-more flag is always cleared first. On page 1 it only ends the refresh. On a later
        // page it marks the end when list holds fewer than size items: size 10 and 8 items
        // gives 8 < 10.
        if (paramRequest.page == 1) {
            smart_refresh.finishRefresh()
        } else {
            if (list.size < paramRequest.size) {
                smart_refresh.finishLoadMoreWithNoMoreData()
            }
            smart_refresh.finishLoadMore()
        }
    }

    private fun findWalletLogPage() {
        paramRequest.param = paramBean
        onPost("pay/userWallet/findBalanceLogPage", paramRequest)
    }

    private fun initListener() {
        money_cash_tv.setOnClickListener(this)
        cash_alipay_tv.setOnClickListener(this)
        money_pay_detail_tv.setOnClickListener(this)
        rebate_layout.setOnClickListener(this)

        smart_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                paramRequest.page++;
                findWalletLogPage()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                paramRequest.page = 1;
                findWalletLogPage()
            }
        })
    }

    private fun setCashTextView() {
        if (!isAdded) {
            return
        }
        cash_balance_tv.text = walletResp?.balance
        case_withdraw_tv.text = walletResp?.canWithdrawBalance
        // When no account is bound, the subtitle keeps its previous text.
        if (!walletResp?.alipayAccount.isNullOrEmpty()) {
            cash_alipay_tv.subTitleText?.text = walletResp?.alipayAccount
        }
    }

    fun dialogBind() {
        dialog = AlipayDialog.newInstance()
        dialog?.let {
            it.setListener(object : AlipayDialog.AlipayDialogListener {
                override fun onLeftListener(account: String, name: String) {
                    // A failed check keeps the dialog open.
                    if (TextUtils.isEmpty(account)) {
                        showToast("支付宝账号不能为空")
                        return
                    }
                    if (TextUtils.isEmpty(name)) {
                        showToast("姓名不能为空")
                        return
                    }
                    dialog?.dismiss()
                    bindingAlipay(account, name)
                }
            })
        }
        dialog?.show(childFragmentManager, "hello")
    }

    fun initAdapter() {
        money_recycler_view.layoutManager = LinearLayoutManager(activity)
        //设置分隔线
        money_recycler_view.addItemDecoration(GridDividerItemDecoration(1, ContextCompat.getColor(activity!!, R.color.color_F2F2F2)))
        // The adapter is built on the list instance that exists at this moment, and onSuccess
        // later replaces list rather than filling it.
        mAdapter = CashMoneyAdapter(list)
        money_recycler_view.adapter = mAdapter
    }

    fun initView() {
        setCashTextView()
        paramRequest.page = 1
        findWalletLogPage()
        setMoneyTip()
    }

    // initView issues the first page request before initAdapter creates the adapter and before
    // initListener wires the clicks and the refresh layout.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initAdapter()
        initListener()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {

            R.id.money_cash_tv -> {
                // With an account bound, the host activity starts the withdrawal screen with
                // request code 100, so the result goes to the activity, not to this fragment.
                if (!walletResp?.alipayAccount.isNullOrEmpty()) {
                    val intent = Intent(activity, WithdrawActivity::class.java)
                    intent.putExtra("walletResp", walletResp)
                    activity?.startActivityForResult(intent, 100)
                } else {
                    //提现
                    dialogBind()
                }
            }

            R.id.cash_alipay_tv -> {
                dialogBind()
            }
            //支出
            R.id.money_pay_detail_tv -> {
                startActivity(Intent(activity, ExpenditureActivity::class.java))
            }

            R.id.rebate_layout -> {
                IntentConstants.openIncomeDetailActivity(context!!, "1")
            }
        }
    }


    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        super.onError(url, errorCode, errorMsg, reqCode)
        // Only the log request is handled here, and the refresh or load-more is still finished
        // after a failure.
        if (url == "pay/userWallet/findBalanceLogPage") {
            loadingHelper.showNetWorkError()
            checkEmptyState()
            if (paramRequest.page > 1) {
                paramRequest.page--
            }
        }
    }


    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        // A successful binding calls the host's findUserWallet, so the host must be a
        // CashMoneyActivity or the cast throws.
        when (url) {
            "/pay/userWallet/bindingAlipay" -> {
                ((activity as CashMoneyActivity).findUserWallet());
            }

            "pay/userWallet/findBalanceLogPage" -> {
                loadingHelper.showContent()
                val datas = (any as WalletLogResp).datas
                list = datas as ArrayList<WalletLogBean>
                // Page 1 replaces the adapter data, and later pages are appended to it.
                if (paramRequest.page == 1) {
                    mAdapter?.setNewData(list);
                }else {
                    mAdapter?.addData(list);
                }
                mAdapter?.notifyDataSetChanged()
                checkEmptyState()
            }
        }
    }

    fun setMoneyTip() {
        if (!isAdded) {
            return
        }

        // The rate is multiplied by 100, so 0.05 gives 5.0. With no config or no rate, null goes
        // to FormatUtil.
        val rate = if (mwCommissionConfig != null && mwCommissionConfig?.balanceWithdrawRate != null) {
            mwCommissionConfig?.balanceWithdrawRate!! * 100.00
        } else {
            null
        }
        val balanceWithdrawRateDouble = FormatUtil.getDoubleFormat(rate)
        // withdrawCycle falls back to "0" when the config or the field is null, and the string
        // resource is read as HTML.
        money_tip_tv.text = Html.fromHtml(getString(R.string.money_tip, mwCommissionConfig?.withdrawCycle
                ?: "0", balanceWithdrawRateDouble))
    }


}
