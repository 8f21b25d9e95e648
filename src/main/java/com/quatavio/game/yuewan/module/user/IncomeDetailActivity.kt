/*
 * Shows a paged list of reward-log entries with a summary total above it, and reloads both from
 * two POST endpoints as the user switches tabs, filters or pulls to refresh. The `paramRequest`
 * and `statisticalRequest` objects hold the query state: tab selection sets the time type on both,
 * while the filter dialog changes only the list request. `onSuccess` routes responses by URL,
 * either filling the adapter or writing the summary labels. `checkEmptyState` closes the refresh
 * or load-more gesture after every list response, whether it succeeded or failed.
 */
package com.quatavio.game.yuewan.module.user

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.bean.searchFilterBean.SearchFilterBean
import com.quatavio.game.yuewan.bean.searchFilterBean.SearchFilterKeyConditionBean
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.http.req.FindUserRewardLogBoReq
import com.quatavio.game.yuewan.http.req.FindUserRewardLogStatisticalBoReq
import com.quatavio.game.yuewan.http.resp.BaseDataResp
import com.quatavio.game.yuewan.http.resp.RewardLogStatisticalVo
import com.quatavio.game.yuewan.http.resp.RewardLogVoResp
import com.quatavio.game.yuewan.util.WindowsUtil
import com.quatavio.game.yuewan.widget.adapter.IncomeDetailsAdapter
import com.quatavio.game.yuewan.widget.adapter.IndicatorAdapter
import com.quatavio.game.yuewan.widget.dialog.DialogFactory
import com.quatavio.game.yuewan.widget.dialog.SearchFilteringDialog
import com.quatavio.game.yuewan.widget.divider.GridDividerItemDecoration
import com.quatavio.game.yuewan.widget.indicator.ColorBar
import com.quatavio.game.yuewan.widget.indicator.Indicator
import com.quatavio.game.yuewan.widget.indicator.OnTransitionTextListener
import kotlinx.android.synthetic.main.activity_income_details.*
import org.json.JSONException

class IncomeDetailActivity :HttpActivity(),SearchFilteringDialog.SearchFilterCallBack {
    /**
     * Read from the intent in `initView`. The value "1" switches both the heading text and which
     * summary field is shown.
     */
    var findType:String? =null
    var mAdapter:IncomeDetailsAdapter? =null
    /**
     * Two groups built by `getSearchFilterData`: index 0 is the rebate-type group and index 1 is
     * the settle-status group. `searchFilterCallBack` relies on this order.
     */
    var filter = ArrayList<SearchFilterBean>()
    var paramRequest = FindUserRewardLogBoReq()
    var statisticalRequest = FindUserRewardLogStatisticalBoReq()
    var tabs = arrayOf("今日","本月","累计")
    /**
     * Indexed by the selected position in the settle group, so position 0 sends "0".
     */
    var rewardStatus = arrayOf("0","1")
    /**
     * Indexed by the selected position in the rebate group, so position 0 sends "1".
     */
    var rewardType = arrayOf("1","2","3")
    var timeTypes = arrayOf("1","2","3")//查询时间类型:1今日,2,本月,3累计
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_income_details)
        initView()
        loadingHelper.showContent();
    }
    fun initView(){
        getSearchFilterData()
        getTitle_view()?.setText(getString(R.string.income_details_title))
        // Must be read before `initParamRequest`, which copies it into both requests.
        findType = intent.getStringExtra("key_find_type")
        if(findType=="1"){
            income_tv.setText(getString(R.string.income_details_pre))
        }
        initParamRequest()
        initTab()
        initAdapter()
        initListener()
    }

    private fun initListener() {
        rebate_desc_tv?.setOnClickListener(this)
        income_filter_tv?.setOnClickListener(this)
        smart_refresh?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Sends the current page. `paramRequest.page` was already advanced after the previous
            // successful list response.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                findRewardLogPage()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                paramRequest.page = 1
                findRewardLogPage()
            }
        })
    }

    private fun initTab() {
        val indicatorAdapter = IndicatorAdapter(this)
        indicatorAdapter.tabs = tabs
        tab_layout?.adapter = indicatorAdapter
        tab_layout.setScrollBar(ColorBar(this,resources.getColor(R.color.color_663DFB),5))
        tab_layout.onTransitionListener = OnTransitionTextListener().setColor(resources.getColor(R.color.color_663DFB), resources.getColor(R.color.color_666666))
        tab_layout.onItemSelectListener=object :Indicator.OnItemSelectedListener{
            override fun onItemSelected(selectItemView: View?, position: Int, preSelect: Int) {
                // Tab position maps directly onto `timeTypes`, so the third tab sends "3". The
                // page resets to 1 so the list is replaced rather than appended.
                paramRequest?.param?.timeType =timeTypes[position]
                statisticalRequest.timeType =timeTypes[position]
                paramRequest.page =1
                findRewardLogPage()
                findRewardLogStatistical()
            }
        }
        tab_layout.scrollBarPadding = WindowsUtil.dip2px(this, 160f)
        tab_layout.setCurrentItemAndData(0,true)

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.rebate_desc_tv->{
                IntentConstants.openWebActivity(this@IncomeDetailActivity, "https://share.app.example/#/rebate", "返利说明")
            }
            R.id.income_filter_tv->{
                val searchFilteringDialog = DialogFactory.createSearchFilteringDialog(filter, this)
                searchFilteringDialog.show(supportFragmentManager,"createSearchFilteringDialog")
            }
        }
    }

    override fun searchFilterCallBack(isConfirm: Boolean) {
        // A `selectedPosition` of -1 means nothing is chosen in that group, so the criterion is
        // set to null.
        if (filter[0].getSelectedPosition()!=-1){
            paramRequest.param?.rewardType = rewardType[filter[0].getSelectedPosition()]
        }else{
            paramRequest.param?.rewardType =null
        }
        if (filter[1].getSelectedPosition()!=-1){
            paramRequest.param?.rewardStatus = rewardStatus[filter[1].getSelectedPosition()]
        }else{
            paramRequest.param?.rewardStatus =null
        }
        // Only the list is reloaded here. The summary totals keep the values from the last tab
        // change.
        paramRequest.page = 1
        findRewardLogPage()
    }

    override fun getSearchFilterData(): ArrayList<SearchFilterBean> {
        val rebateBean =SearchFilterKeyConditionBean()
        rebateBean.name = getString(R.string.income_details_rebate)
        val rebates = resources.getStringArray(R.array.income_details_rebates)
        rebateBean.conditional.addAll(rebates)
        val settleBean =SearchFilterKeyConditionBean()
        settleBean.name = getString(R.string.income_details_settle)
        val settles = resources.getStringArray(R.array.income_details_settles)
        settleBean.conditional.addAll(settles)
        filter.add(rebateBean)
        filter.add(settleBean)
        return filter
    }
    /**
     * Must run before `page` is incremented in `onSuccess`, so `page` still refers to the page
     * just requested.
     */
    private fun checkEmptyState(){
        smart_refresh?.setNoMoreData(false)
        if (paramRequest!!.page==1){
            smart_refresh?.finishRefresh()
            smart_refresh?.finishLoadMore()
        }else{
            // Example: with `size` 10 on page 2, an adapter holding 15 items gives 15 < 20, so
            // load-more is marked as having no more data.
            val size =mAdapter?.data?.size ?:0
            if (size<paramRequest!!.page*paramRequest!!.size){
                smart_refresh?.finishLoadMoreWithNoMoreData()
            }
            smart_refresh?.finishLoadMore()
        }
    }

    private fun findRewardLogPage(){
        onPost("/pay/user/rewardLog/findRewardLogPage",paramRequest)
    }
    private fun findRewardLogStatistical(){
        onPost("/pay/user/rewardLog/findRewardLogStatistical",statisticalRequest)
    }

    /**
     * Both requests start on the first time type so that they match tab 0. `initTab` runs after
     * this step.
     */
    fun initParamRequest(){
        paramRequest.param?.findType = findType
        paramRequest.param?.timeType = timeTypes[0]
        statisticalRequest.findType = findType
        statisticalRequest.timeType = timeTypes[0]
    }

    fun initAdapter() {
        money_recycler_view?.layoutManager = LinearLayoutManager(this)
        money_recycler_view?.addItemDecoration(GridDividerItemDecoration(1,  ContextCompat.getColor(this, R.color.color_F2F2F2)))
        mAdapter = IncomeDetailsAdapter(null)
        money_recycler_view?.adapter = mAdapter
    }

    /**
     * Closes the refresh or load-more gesture without advancing `page`, so the next load-more asks
     * for the same page again.
     */
    @Throws(JSONException::class)
    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        super.onError(url, errorCode, errorMsg, reqCode)
        checkEmptyState()
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        // The URL strings must match the paths posted in `findRewardLogPage` and
        // `findRewardLogStatistical`, or the response is ignored.
        when(url){
            "/pay/user/rewardLog/findRewardLogPage"->{
                val resp = any as BaseDataResp<RewardLogVoResp>
                // Page 1 replaces the list, which covers a refresh, a tab change or a new filter.
                // Later pages are appended.
                if (paramRequest!!.page == 1) {
                    mAdapter?.setNewData(resp.datas)
                } else {
                    mAdapter?.addData(resp.datas!!)
                }
                mAdapter?.notifyDataSetChanged()
                checkEmptyState()
                paramRequest!!.page++
            }
            "/pay/user/rewardLog/findRewardLogStatistical"->{
                val resp = any as RewardLogStatisticalVo
                setViewData(resp)
            }
        }
    }

    /**
     * Uses the same `findType` test as `initView`, so the amount shown agrees with the heading
     * chosen there.
     */
    fun setViewData(data :RewardLogStatisticalVo){
        if (findType=="1"){
            income_amount_tv.setText(data.rewardBalance)
        }else{
            income_amount_tv.setText(data.rewardCoin)
        }
        // With no end date, only the start date is shown. Otherwise the label shows the two dates
        // joined as a range.
        if(TextUtils.isEmpty(data.endDate)){
            income_time_tv.setText(data.startDate)
        }else{
            income_time_tv.setText("${data.startDate}至${data.endDate}")
        }
    }
}
