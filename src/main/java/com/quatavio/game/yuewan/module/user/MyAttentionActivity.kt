/*
 * Shows a paged list of followed users, or in message mode ("fromMsg" extra) a list of new likes,
 * and lets the user follow or unfollow each row. initView sends the first query, and
 * pull-to-refresh or load-more call queryAttention again. All responses arrive in onSuccess,
 * dispatched by URL. Each mode keeps its own page counter: attentionSearchBo.page for the follow
 * list and currentIndex for messages. A follow toggle records the tapped row in position, and its
 * response later updates that row.
 */
package com.quatavio.game.yuewan.module.user

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.http.req.FriendBoReq
import com.quatavio.game.yuewan.http.req.MsgGzReq
import com.quatavio.game.yuewan.http.req.NormalPageListBo
import com.quatavio.game.yuewan.http.resp.FriendVo
import com.quatavio.game.yuewan.receiver.ReceiverFactory
import com.quatavio.game.yuewan.util.ActivityJumper
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.checkEmptyState
import com.quatavio.game.yuewan.widget.adapter.MyAttentionAdapter
import kotlinx.android.synthetic.main.activity_common_list.*

import org.json.JSONException

class MyAttentionActivity : HttpActivity() {
    var mAdapter: MyAttentionAdapter? = null
    var list: ArrayList<FriendVo> = ArrayList()
    var parm = FriendBoReq("1")
    var attentionSearchBo = NormalPageListBo()
    /**
     * Row index of the last follow toggle tap, read when the attention or cancelAttention response
     * arrives; -1 until a row is tapped.
     */
    var position = -1
    var fromMsg = false
    /**
     * Page number for the message-mode query, advanced only after a non-empty response.
     */
    private var currentIndex = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_list)
        fromMsg = intent.getBooleanExtra("fromMsg", false)
        initView()
        initAdapter()
        initListener()
    }

    /**
     * Builds both request bodies on every call but sends only one of them. The follow list pages
     * by attentionSearchBo.page. The message list pages by currentIndex with 10 rows and the
     * cached coordinates.
     */
    private fun queryAttention() {
        attentionSearchBo.param = parm
        val msgGzReq = MsgGzReq()
        msgGzReq.page = currentIndex
        msgGzReq.size = 10
        msgGzReq.param?.lng = CacheManager.cacheInstance.latLon?.longitude?.toString()
        msgGzReq.param?.lat = CacheManager.cacheInstance.latLon?.latitude?.toString()
        // Opened from messages: load new likes; otherwise load the user's own follow list
        if (fromMsg){
            onPost("message/sys/msgGz", msgGzReq)
        }else{
            onPost("user/friend/index", attentionSearchBo)
        }
    }

    private fun setAdapterCallBack() {
        // The toggle's action depends on the row's current state: attention == 1 sends unfollow,
        // anything else sends follow. Rows without a friendId are ignored.
        mAdapter?.clickCallback = { data, i ->
            position = i
            if (!TextUtils.isEmpty(data.friendId)) if (data.attention == 1) {
                goCancelAttention(data.friendId!!)
            } else {
                goAttention(data.friendId!!)
            }
        }
        mAdapter?.clickItemCallback = { data, position ->
            if (data.sex !=  CacheManager.cacheInstance.sex) ActivityJumper.toUserDetailActivity(
                this@MyAttentionActivity,
                data.friendId!!
            ) else showToast(if (data.sex == 1) R.string.toast_check_user_permission_male_show_details else R.string.toast_check_user_permission_female_show_details)
        }
    }

    /**
     * Resets both page counters to 1, so the next success replaces the adapter data instead of
     * appending. The refresh indicator is closed as soon as the request is sent.
     */
    fun refreshData() {
        attentionSearchBo.page = 1
        currentIndex = 1
        queryAttention()
        smart_refresh.finishRefresh()
    }

    fun goAttention(uniqueId: String) {
        onForm("user/friend/attention", mapOf("friendId" to uniqueId))
    }

    private fun goCancelAttention(uniqueId: String) {
        onForm("user/friend/cancelAttention", mapOf("friendId" to uniqueId))
    }

    fun initAdapter() {
        recyVi.setLayoutManager(LinearLayoutManager(this))
        mAdapter = MyAttentionAdapter(list)
        mAdapter?.setEnableLoadMore(false)
        mAdapter?.isUseEmpty(true)
        val emptyView = LayoutInflater.from(this)
            .inflate(R.layout.layout_comment_little_video_empty, null)
        val imageView = emptyView.findViewById<ImageView>(R.id.empty_iv)
        imageView.setBackgroundResource(R.drawable.hy_icon)
        emptyView.findViewById<TextView>(R.id.empty_name_tv).text = getString(R.string.empty_attention_data)
        mAdapter?.emptyView = emptyView
        recyVi.setAdapter(mAdapter)
        setAdapterCallBack()
    }

    fun initListener() {
        smart_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData()
            }

            // Fetches the next page using whichever counter the mode uses, and closes the
            // load-more indicator right away without waiting for the response.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                queryAttention()
                smart_refresh.finishLoadMore()
            }
        })
    }


    fun initView() {
        title_view.text = if (fromMsg) "新增喜欢" else getString(R.string.my_like)
        loadingHelper.showLoading()
        queryAttention()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with request code UserDetailInfoActivity reloads the list from page one.
        if (requestCode == IntentConstants.ActivityRequestCode.UserDetailInfoActivity) {
            refreshData()
        }
    }

    @Throws(JSONException::class)
    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        super.onError(url, errorCode, errorMsg, reqCode)
        // Only a failed follow-list load switches to the network error view; other failures get
        // just the base handling.
        when (url) {
            "user/friend/index" -> loadingHelper.showNetWorkError()
        }
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "user/friend/index" -> {
                // On page 1 the old rows are dropped, so a refresh replaces the data rather than
                // adding to it.
                if (attentionSearchBo.page == 1) {
                    list.clear()
                }
                if (any != null) {
                    val pageData = any as ArrayList<FriendVo>
                    if (attentionSearchBo.page == 1) {
                        list = pageData
                        mAdapter?.setNewData(list)
                    } else {
                        mAdapter?.addData(pageData)
                    }
                    mAdapter?.notifyDataSetChanged()
                    // Passes the current page and whether the page came back full. For example, 10
                    // rows when size is 10 means more may exist.
                    checkEmptyState(
                        smart_refresh,
                        attentionSearchBo.page,
                        attentionSearchBo.size == pageData.size
                    )
                    // The page advances only after a non-null response, so a failed load-more
                    // retries the same page.
                    attentionSearchBo.page++
                } else {
                    checkEmptyState(smart_refresh, 1, false)
                }
            }
            "message/sys/msgGz" -> if (any != null && (any as List<*>).isNotEmpty()) {
                // Message mode shows the empty or no-more state only for a null or empty result.
                // The counter then stays put.
                val pageData = any as ArrayList<FriendVo>

                if (currentIndex == 1) {
                    list = pageData
                    mAdapter?.setNewData(list)
                } else {
                    mAdapter?.addData(pageData)
                }
                mAdapter?.notifyDataSetChanged()
                currentIndex++
            } else {
                if (currentIndex == 1) {
                    list.clear()
                    mAdapter?.notifyDataSetChanged()
                }
                checkEmptyState(smart_refresh, 1, false)
            }
            "user/friend/attention" -> {
                // Marks the tapped row as followed in place, without reloading.
                list[position].attention = 1
                mAdapter?.notifyDataSetChanged()
            }
            "user/friend/cancelAttention" -> {
                // Broadcasts the unfollowed user's id and this class's name locally, so other
                // screens can update their own state.
                val intent = Intent("action_cancel_attention")
                val bundle = Bundle()
                bundle.putString("key_user_id", list[position].friendId)
                bundle.putString("key_from", MyAttentionActivity::class.java.simpleName)
                intent.putExtras(bundle)
                ReceiverFactory.localBroadcastManager?.sendBroadcast(intent)
                // The follow list drops the row, while message mode keeps it and shows it as
                // unfollowed.
                if (position != -1) {
                    if (!fromMsg){
                        list.removeAt(position)
                    }else{
                        list?.get(position)?.attention=0
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            }
        }
    }
}
