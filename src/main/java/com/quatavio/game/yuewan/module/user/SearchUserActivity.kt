/*
 * Runs a paged keyword search for users and shows the hits in a pull-to-refresh list where each
 * row can be liked, unliked or removed. A single request body, indexSearchBo wrapping param, is
 * set up once and then mutated: a refresh resets it to page 1, a load-more keeps the current page,
 * and each successful page moves the page forward by one. Row actions open a bottom popup, which
 * stores the row position (and userId for removal) in fields. onSuccess reads those fields when
 * the matching form reply arrives, broadcasts like changes, and updates the adapter.
 */
package com.quatavio.game.yuewan.module.user

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.hyphenate.chat.EMClient
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.adapter.home.AttentionListAdapter
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.bean.AttentionListBean
import com.quatavio.game.yuewan.http.req.IndexSearchBoReq
import com.quatavio.game.yuewan.http.req.NormalPageListBo
import com.quatavio.game.yuewan.http.resp.FriendVo
import com.quatavio.game.yuewan.http.resp.IndexSearchResp
import com.quatavio.game.yuewan.receiver.ReceiverFactory
import com.quatavio.game.yuewan.util.CacheManager.Companion.cacheInstance
import com.quatavio.game.yuewan.util.checkEmptyState

import kotlinx.android.synthetic.main.activity_search_user_list.*

import org.json.JSONException

class SearchUserActivity : HttpActivity() {

    var mAdapter: AttentionListAdapter? = null
    var keyWords: String? = null
    var list: ArrayList<FriendVo> = arrayListOf()
    var param = IndexSearchBoReq()
    var indexSearchBo = NormalPageListBo()
    /**
     * Row index of the last popup, read by onSuccess for like and removal replies; -1 until a
     * popup opens.
     */
    var position: Int = -1
    /**
     * Set only by delFriend and used when the deFriend reply arrives to delete that chat
     * conversation.
     */
    var userId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_user_list)
        showActionBar(false)
        initView()
        initAdapter()
        initListener()
        initQueryBody()
    }

    /**
     * Runs in onCreate before onResume sends the first query, so that query already carries page
     * 1, size 10, location, city and sex.
     */
    fun initQueryBody() {
        indexSearchBo.param = param
        indexSearchBo.page = 1
        indexSearchBo.size = 10
        param.longitude = cacheInstance.latLon?.longitude?.toString()
        param.latitude = cacheInstance.latLon?.latitude?.toString()
        param.refreshFlag = true
        param.size = 10
        param.cityId = intent.getStringExtra("key_city_id")
        //其实性与当前用户相反
        param.sex = if (cacheInstance.sex == 1) 2 else 1
    }

    fun initView() {
        back.setOnClickListener {
            onBackPressed()
        }
        // Returning false leaves the editor action unconsumed, so the keyboard's own handling
        // still runs after search().
        search_value.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
            }
            false
        }
        // The hint follows the cached sex of the current user: 2 picks the female hint, any other
        // value the male one.
        if (cacheInstance.sex == 2) {
            search_value.setHint(R.string.search_female_hint)
        } else {
            search_value.setHint(R.string.search_male_hint)
        }
        search_tv.setOnClickListener {
            search()
        }
    }

    fun initAdapter() {
        recyVi.setLayoutManager(LinearLayoutManager(this))
        mAdapter = AttentionListAdapter(AttentionListAdapter.TYPE_SEARCH_USER)
        recyVi.setAdapter(mAdapter)
        setAdapterCallBack()
    }

    fun initListener() {
        // A pull-down restarts at page 1, while load-more sends the same body with the page
        // already advanced by the last success.
        smart_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                onNeedRefreshData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                querySearchKeyWords()
            }
        })
    }

    /**
     * The keyword is only captured here, so text typed without pressing search is not sent by
     * later refreshes or load-mores.
     */
    private fun search() {
        loadingHelper.showLoading()
        keyWords = search_value.text.toString()
        onNeedRefreshData()
    }

    @Throws(JSONException::class)
    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        super.onError(url, errorCode, errorMsg, reqCode)
        // Only a failed keyword search changes the screen; failed like, unlike or removal requests
        // fall through to the base handling.
        when (url) {
            "/search/indexSearch/user/keyword" -> {
                loadingHelper.showNetWorkError()
                checkEmptyState(smart_refresh, indexSearchBo.page, true)
            }
        }
    }

    /**
     * Also runs right after onCreate, so the first list loads with keyWords still null and the
     * screen refreshes each time it returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        onNeedRefreshData()
    }

    /**
     * Resetting the no-more-data state lets load-more work again after an earlier short page had
     * ended the list.
     */
    private fun onNeedRefreshData() {
        indexSearchBo.page = 1
        param.refreshFlag = true
        smart_refresh.setNoMoreData(false)
        querySearchKeyWords()
    }

    private fun querySearchKeyWords() {
        param.keyword = keyWords
        onPost("/search/indexSearch/user/keyword", indexSearchBo)
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "/search/indexSearch/user/keyword" -> {
                // Page 1 means a refresh, so old rows are cleared before the new rows are
                // appended.
                if (indexSearchBo.page == 1) {
                    mAdapter?.clean()
                }
                val indexSearchResp = any as IndexSearchResp
                if (indexSearchResp.datas != null && !indexSearchResp.datas!!.isEmpty()) {
                    var temp = arrayListOf<AttentionListBean>()
                    indexSearchResp.datas!!.forEach {
                        temp.add(it.toAttentionListBean(this))
                    }
                    mAdapter?.addAll(temp)
                }
                param.refreshFlag = false
                // The last argument is true only when a full page arrived, e.g. 10 rows for size
                // 10; 7 rows, or null datas, give false.
                checkEmptyState(
                    smart_refresh,
                    indexSearchBo.page,
                    indexSearchBo.size == indexSearchResp.datas?.size
                )
                // The page moves forward even when the result is empty, so the next load-more asks
                // for the following page.
                indexSearchBo.page = indexSearchBo.page + 1
            }
            "user/friend/attention", "user/friend/cancelAttention" -> {
                val intent: Intent = Intent()
                if (url == "user/friend/attention") {
                    intent.setAction("action_attention")
                    showToast(R.string.attention_success)
                } else {
                    intent.setAction("action_cancel_attention")
                    showToast(R.string.attention_cancel_success)
                }
                val bundle = Bundle()
                // Uses the position saved by showBottomPop, so this assumes the list has not been
                // cleared or reordered since the popup opened.
                bundle.putString("key_user_id", mAdapter!!.datas[position].uniqueId)
                bundle.putString("key_from", this.javaClass.simpleName)
                intent.putExtras(bundle)
                ReceiverFactory.localBroadcastManager?.sendBroadcast(intent)
                mAdapter?.attentionActionSuccess(position)
            }
            "user/feedback/deFriend" -> {
                // userId here is the field set by delFriend, not a value taken from the response.
                EMClient.getInstance().chatManager().deleteConversation(userId, false)
                mAdapter?.notifyRemoved(position)
            }
        }
    }

    private fun setAdapterCallBack() {
        mAdapter?.onAttentionActionListener = (object : AttentionListAdapter.OnAttentionActionListener {
            // Left empty, so the cancel callback does nothing; both like and unlike go through
            // onAttention and the popup.
            override fun onAttentionCancel(position: Int, uniqueId: String) {

            }

            override fun onAttention(position: Int, uniqueId: String) {
                showBottomPop(position, uniqueId)
            }
        })
    }

    private fun showBottomPop(position: Int, uniqueId: String) {
        //弹出底部pop popuwindow
        val contentView =
            LayoutInflater.from(this).inflate(R.layout.pop_select_two, null)
        // Both width and height are MATCH_PARENT, so the popup covers the window and is
        // anchored to the bottom.
        val popWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val indexData = mAdapter!!.datas[position]
        this.position = position
        // The first option's label and action follow the row's current isAttention flag: unlike
        // when already liked, like otherwise.
        if (indexData.isAttention) {
            contentView.findViewById<TextView>(R.id.first_tv).setText("取消喜欢")
        } else {
            contentView.findViewById<TextView>(R.id.first_tv).setText("喜欢")
        }
        // For the user's own row the removal option and its divider are hidden, so a user cannot
        // remove themself.
        if (uniqueId == cacheInstance.userVoResp.id) {
            contentView.findViewById<TextView>(R.id.second_tv).setVisibility(View.GONE)
            contentView.findViewById<View>(R.id.v_pop_line).setVisibility(View.GONE)
        }
        contentView.findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
            popWindow.dismiss()
        }
        contentView.findViewById<TextView>(R.id.first_tv).setOnClickListener {
            popWindow.dismiss()
            //判断是不是还未关注,是的话就去关注，不是的话要取消关注
            if (indexData.isAttention) {
                goCancelAttention(uniqueId)
            } else {
                goAttention(uniqueId)
            }
        }
        contentView.findViewById<TextView>(R.id.second_tv).setOnClickListener {
            popWindow.dismiss()
            delFriend(uniqueId)
        }
        popWindow.showAtLocation(recyVi, Gravity.BOTTOM, 0, 0)
    }

    private fun goCancelAttention(uniqueId: String) {
        val map = HashMap<String, String>()
        map["friendId"] = uniqueId
        // Sent as a form; the reply is handled by the attention branch in onSuccess.
        onForm("user/friend/cancelAttention", map)
    }

    fun goAttention(userId: String) {
        val map = HashMap<String, String>()
        map["friendId"] = userId
        onForm("user/friend/attention", map)
    }

    private fun delFriend(uniqueId: String) {
        // Stored before the request so the success branch knows which conversation to delete.
        userId = uniqueId
        val map = HashMap<String, String>()
        map["friendId"] = uniqueId
        onForm("user/feedback/deFriend", map)
    }


}
