/*
 * Shows two paged message lists behind a radio group: the left tab (rb1) requests type "1" and the
 * right tab (rb2) requests type "2". Each list has its own page counter, adapter and
 * SmartRefreshLayout. A tab change, pull-to-refresh or load-more calls loadData, which sends a
 * form request tagged with a per-tab request code. onSuccess routes the reply by url and code to
 * the matching adapter. Agreeing to or declining a left item posts to auditGrant, and when that
 * succeeds the remembered item's status is updated.
 */
package com.quatavio.game.yuewan.module.message

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dmcbig.mediapicker.entity.Media
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.adapter.message.ApplyMessageAdapter
import com.quatavio.game.yuewan.adapter.message.MyApplyMessageAdapter
import com.quatavio.game.yuewan.adapter.message.OnChooseListener
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.constant.IntentConstants
import com.quatavio.game.yuewan.http.req.OperateReq
import com.quatavio.game.yuewan.http.resp.MsgSysMowanResp
import com.quatavio.game.yuewan.http.resp.SystemMessageListPageVo
import com.quatavio.game.yuewan.module.user.UserDetailInfoActivity
import com.quatavio.game.yuewan.util.checkEmptyState

class ApplyMessageActivity : HttpActivity(), OnRefreshLoadMoreListener,
    RadioGroup.OnCheckedChangeListener {
    /**
     * Sent as pageSize on every list request. A reply with exactly this many items is reported as
     * a full page, so more pages may follow.
     */
    val size = 20
    /**
     * Next page to request for the left list. It is reset to 1 on refresh or tab switch and
     * advanced after every non-null left reply.
     */
    var currentLeftPage = 1
    var currentRightPage = 1
    /**
     * The item most recently agreed to or declined, kept until auditGrant succeeds so its status
     * can be set. Only one is held, so a second choice made before the first reply overwrites it.
     */
    private var operateApply: MsgSysMowanResp? = null
    /**
     * These tag list replies so onSuccess can tell the tabs apart. They differ from the status
     * values 1 and 2, which serve as the auditGrant request codes.
     */
    val REQUEST_CODE_LEFT = 1000
    val REQUEST_CODE_RIGHT = 1001

    private val applyMessageAdapter = ApplyMessageAdapter()
    private val myApplyMessageAdapter = MyApplyMessageAdapter()


    /**
     * The checked tab decides the page counter, type and code. For example, the right tab on page
     * 3 sends pageSize=20, pageNo=3 and type=2 with code 1001.
     */
    private fun loadData() {
        val map = hashMapOf<String, String>()
        map["pageSize"] = size.toString()
        val code = if ((findViewById<RadioButton>(R.id.apply_message_rb1)).isChecked) {
            map["pageNo"] = currentLeftPage.toString()
            map["type"] = "1"
            REQUEST_CODE_LEFT
        } else {
            map["pageNo"] = currentRightPage.toString()
            map["type"] = "2"
            REQUEST_CODE_RIGHT
        }
        onForm("/message/sys/msg/v2viewMes", map, code)
    }

    /**
     * For result 100/200 carrying a Media, copies its viewStatus into readFlag of the first left
     * item whose id equals the media id as a string, then stops scanning.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == 200) {
            val media = data?.getParcelableExtra<Media>("key_view_media")
            if(media != null){
                applyMessageAdapter.data.forEach {
                    if(it.id == media.id.toString()){
                        it.readFlag = media.viewStatus
                        return
                    }
                }
            }
        }
    }

    /**
     * Shows only the checked tab's refresh layout, restarts that tab at page 1 and reloads it. The
     * other tab's counter is left as it was.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        val isLeft = (findViewById<View>(R.id.apply_message_rb1) as RadioButton).isChecked
        if (isLeft) {
            (findViewById<View>(R.id.smart_refresh_left)).visibility = View.VISIBLE
            (findViewById<View>(R.id.smart_refresh_right)).visibility = View.GONE
            currentLeftPage = 1
        } else {
            (findViewById<View>(R.id.smart_refresh_left)).visibility = View.GONE
            (findViewById<View>(R.id.smart_refresh_right)).visibility = View.VISIBLE
            currentRightPage = 1
        }
        loadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_message)

        title_view.text = getString(R.string.check_apply)

        // The left list, fed by applyMessageAdapter.
        val receivedMessage = findViewById<RecyclerView>(R.id.apply_message_rb1_child)
        receivedMessage.adapter = applyMessageAdapter
        receivedMessage.layoutManager = LinearLayoutManager(this)

        // Agree maps to status 1 and decline to 2. The status is also passed as the request code,
        // so onSuccess knows which value to write back.
        applyMessageAdapter.listener = (object : OnChooseListener {
            override fun onChoose(agree: Boolean, item: MsgSysMowanResp) {
                operateApply = item
                val fReq = OperateReq()
                fReq.friendId = item.from
                fReq.status = if (agree) 1 else 2
                onPost("/media/user/auditGrant", fReq, fReq.status)
            }
        })

        val sendMessage = findViewById<RecyclerView>(R.id.apply_message_rb2_child)
        sendMessage.adapter = myApplyMessageAdapter
        sendMessage.layoutManager = LinearLayoutManager(this)
        // Tapping a child view in a right-list row opens the user detail screen for that item's
        // "to" user.
        myApplyMessageAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as MsgSysMowanResp
            //查看用户资料
            val intent = Intent(this, UserDetailInfoActivity::class.java)
            intent.putExtra("key_user_id", item.to)
            startActivityForResult(intent, IntentConstants.ActivityRequestCode.UserDetailInfoActivity)
        }


        // Both layouts report to this activity. The list that gets served is chosen by the checked
        // tab, not by the layout that fired.
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_left)
            .setOnRefreshLoadMoreListener(this)
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_right)
            .setOnRefreshLoadMoreListener(this)
        findViewById<RadioGroup>(R.id.apply_message_rg).setOnCheckedChangeListener(this)
        (findViewById<View>(R.id.apply_message_rb1) as RadioButton).isChecked = true
    }

    /**
     * The counter already points at the next page, so loading more just repeats loadData.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        val isLeft = (findViewById<View>(R.id.apply_message_rb1) as RadioButton).isChecked
        if (isLeft) {
            currentLeftPage = 1
        } else {
            currentRightPage = 1
        }
        loadData()
    }

    /**
     * List replies are split by request code. auditGrant replies are matched by status code.
     */
    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "/message/sys/msg/v2viewMes" -> {
                if (REQUEST_CODE_LEFT == reqCode) {
                    // On a null body the page is not advanced, so the next load asks for the same
                    // page again.
                    val systemMessageListPageVo = any as SystemMessageListPageVo?
                    if (systemMessageListPageVo == null) {
                        findViewById<SmartRefreshLayout>(R.id.smart_refresh_left).checkEmptyState(
                            currentLeftPage
                        )
                        return
                    }
                    // On page 1 the adapter is cleared first, so a refresh replaces the list
                    // instead of appending to it.
                    if (currentLeftPage == 1) {
                        applyMessageAdapter.setNewData(mutableListOf())
                    }
                    if (systemMessageListPageVo.datas != null && systemMessageListPageVo.datas!!.isNotEmpty()) {
                        applyMessageAdapter.addData(systemMessageListPageVo.datas!!)
                    }
                    // The empty-state text and the list swap visibility based on the total items
                    // held, not just this page.
                    if (applyMessageAdapter.data.size == 0) {
                        findViewById<TextView>(R.id.apply_message_rb1_child_empty).visibility =
                            View.VISIBLE
                        findViewById<RecyclerView>(R.id.apply_message_rb1_child).visibility =
                            View.GONE
                    } else {
                        findViewById<TextView>(R.id.apply_message_rb1_child_empty).visibility =
                            View.GONE
                        findViewById<RecyclerView>(R.id.apply_message_rb1_child).visibility =
                            View.VISIBLE
                    }
                    // Passes whether this reply was a full page. For example, 20 items give true
                    // and 7 give false.
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh_left).checkEmptyState(
                        currentLeftPage,
                        (systemMessageListPageVo.datas?.size ?: 0) == size
                    )
                    // The counter advances even when the page came back empty.
                    currentLeftPage++
                } else {
                    // The right list follows the same steps with its own views, adapter and
                    // counter.
                    val systemMessageListPageVo = any as SystemMessageListPageVo?
                    if (systemMessageListPageVo == null) {
                        findViewById<SmartRefreshLayout>(R.id.smart_refresh_right).checkEmptyState(
                            currentRightPage
                        )
                        return
                    }
                    if (currentRightPage == 1) {
                        myApplyMessageAdapter.setNewData(mutableListOf())
                    }
                    if (systemMessageListPageVo.datas != null && systemMessageListPageVo.datas!!.isNotEmpty()) {
                        myApplyMessageAdapter.addData(systemMessageListPageVo.datas!!)
                    }
                    if (myApplyMessageAdapter.data.size == 0) {
                        findViewById<TextView>(R.id.apply_message_rb2_child_empty).visibility =
                            View.VISIBLE
                        findViewById<RecyclerView>(R.id.apply_message_rb2_child).visibility =
                            View.GONE
                    } else {
                        findViewById<TextView>(R.id.apply_message_rb2_child_empty).visibility =
                            View.GONE
                        findViewById<RecyclerView>(R.id.apply_message_rb2_child).visibility =
                            View.VISIBLE
                    }
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh_right).checkEmptyState(
                        currentRightPage,
                        (systemMessageListPageVo.datas?.size ?: 0) == size
                    )
                    currentRightPage++
                }
            }
            "/media/user/auditGrant" -> {
                // reqCode is the status chosen in onChoose: 1 for agree, 2 for decline.
                if (1 == reqCode) {
                    operateApply?.status = 1
                } else if (2 == reqCode) {
                    operateApply?.status = 2
                }
                // Only the left adapter holds items that can be agreed to or declined, so only it
                // is redrawn.
                applyMessageAdapter.notifyDataSetChanged()
            }
        }
    }

}
