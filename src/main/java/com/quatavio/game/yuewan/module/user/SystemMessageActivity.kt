/*
 * Shows the user's system messages in a list fed by one paged request. onCreate inflates the
 * shared list layout through setRefreshView, builds the adapter on an empty list, and then
 * triggers onDownRefresh. Each pull-down posts the query, and onSuccess either fills the list or
 * shows the empty view.
 */
package com.quatavio.game.yuewan.module.user

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.adapter.user.SystemMessageAdapter
import com.quatavio.game.yuewan.base.HttpActivity
import com.quatavio.game.yuewan.http.resp.SystemMessageBean
import com.quatavio.game.yuewan.http.resp.SystemMessageResp
import com.quatavio.game.yuewan.util.CacheManager

class SystemMessageActivity : HttpActivity() {
    private var systemMessageAdapter: SystemMessageAdapter? = null
    var list: List<SystemMessageBean> = emptyList()
    var page_index = 1
    private fun initView() {
        title_view.text = getString(R.string.system_message)
        systemMessageAdapter = SystemMessageAdapter(list.toMutableList())
        findViewById<RecyclerView>(R.id.recyVi).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyVi).adapter = systemMessageAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRefreshView(R.layout.activity_common_list)
        initView()

        onDownRefresh()

    }

    override fun onDownRefresh() {
        super.onDownRefresh()
        // A pull-down always restarts at page 1 and asks for 20 items from startNo.
        page_index = 1
        onForm(
            "api/user/my/getSysMessage", mapOf(
                "pageSize" to 20,
                "startNo" to page_index,
                "userId" to CacheManager.cacheInstance.userId.toString()
            )
        )
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        // The refresh indicator is stopped for every URL before the response is handled.
        endDownRefresh()
        when (url) {
            "api/user/my/getSysMessage" -> {
                any as SystemMessageResp
                // An empty page shows the empty view; otherwise the adapter's data is replaced,
                // not appended to.
                if (any.datas.isEmpty()) {
                    showEmptyView("暂无消息", R.drawable.my_icon)
                } else {
                    systemMessageAdapter?.setNewData(any.datas)
                }
            }
        }
    }
}
