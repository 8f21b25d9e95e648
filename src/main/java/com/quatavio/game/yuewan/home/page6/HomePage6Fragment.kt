/*
 * Shows users near the cached location in a two-column grid, fetched by posting an IndexSearchBo
 * to the index search endpoint. Follow and unfollow taps in the adapter send form requests.
 * onSuccess routes every answer by its URL. The query object and the tapped row are kept in fields
 * between a request and its answer. reloadNearme must build the query before queryNearMe or the
 * search handler runs, since both dereference it with !!.
 */
package com.quatavio.game.yuewan.home.page6

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.adapter.home.ArtistListAdapter
import com.quatavio.game.yuewan.base.HttpFragment
import com.quatavio.game.yuewan.http.req.IndexSearchBo
import com.quatavio.game.yuewan.http.resp.IndexSearchVo
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.checkEmptyState

class HomePage6Fragment : HttpFragment() {

    override fun getContentViewID(): Int {
        return R.layout.fragment_artist
    }

    /**
     * Row of the latest follow/unfollow tap. It is one shared slot, so a second tap before the
     * first answer arrives overwrites it, and both successes then update the later row.
     */
    var attentionPosition = 0
    /**
     * Current search query, null until reloadNearme builds it.
     */
    var nearMeSearchBo: IndexSearchBo? = null
    var adapter = ArtistListAdapter()
    fun goAttention(position: Int, uniqueId: String) {
        attentionPosition = position
        onForm(
            "user/friend/attention", mapOf(
                "friendId" to uniqueId
            )
        )
    }

    fun goCancelAttention(position: Int, uniqueId: String) {
        attentionPosition = position
        onForm(
            "user/friend/cancelAttention", mapOf(
                "friendId" to uniqueId
            )
        )
    }

    fun initSmartView() {
        requireView().findViewById<RecyclerView>(R.id.list_view).layoutManager =
            GridLayoutManager(activity, 2)
        requireView().findViewById<RecyclerView>(R.id.list_view).adapter = adapter
        adapter.onAttentionActionListener = (object : ArtistListAdapter.OnAttentionActionListener {
            override fun onAttention(position: Int, uniqueId: String) {
                goAttention(position, uniqueId)
            }

            override fun onAttentionCancel(position: Int, uniqueId: String) {
                goCancelAttention(position, uniqueId)
            }

        })
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {

                    onReload()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                }
            })
    }

    override fun onSuccess(url: String, any: Any?, reqCode: Int) {
        super.onSuccess(url, any, reqCode)
        when (url) {
            "user/friend/attention" -> {
                // Follow and unfollow successes both pass the stored row to the same adapter call.
                adapter.attentionActionSuccess(attentionPosition)
                showToast(R.string.attention_success)
            }
            "user/friend/cancelAttention" -> {
                adapter.attentionActionSuccess(attentionPosition)
                showToast(R.string.attention_cancel_success)
            }
            "search/indexSearch/indexSearch" -> {
                loadingHelper.showContent()
                if (any != null) {
                    var vo = any as IndexSearchVo
                    // The server's cleanFlag decides whether this page replaces the list or is
                    // appended to it.
                    if (vo.cleanFlag) {
                        adapter.clean()

                    }
                    val list = vo.indexUserInfoVoList.orEmpty().map {
                        // The cast throws if the fragment is no longer attached when the answer
                        // arrives.
                        it.toAttentionListBean(activity as Context)
                    }
                    adapter.addAll(list)
                    // The first argument is 1 for the first answer after a reload and 2 after
                    // that. The second is true only when the count returned equals the requested
                    // size, e.g. size 20 with 20 users.
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
                        .checkEmptyState(
                            if (nearMeSearchBo!!.refreshFlag) 1 else 2,
                            nearMeSearchBo!!.size == list.size
                        )
                } else {
                    // A null body is always reported as mode 1 with a short page, whatever
                    // refreshFlag holds.
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
                        .checkEmptyState(
                            1,
                            false
                        )
                }
                // Cleared after every search answer, so later answers to the same query report
                // mode 2; only reloadNearme sets it again.
                nearMeSearchBo!!.refreshFlag = false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSmartView()
        // Runs after initSmartView, so the adapter and its listeners are in place before the first
        // result arrives.
        reloadNearme()
    }

    fun queryNearMe() {
        onPost("search/indexSearch/indexSearch", nearMeSearchBo!!)
    }

    /**
     * Replaces the query with a fresh one using the cached location and sex 1, then sends it.
     * Latitude and longitude stay null when no location is cached.
     */
    fun reloadNearme() {
        nearMeSearchBo = IndexSearchBo()
        nearMeSearchBo!!.latitude = CacheManager.cacheInstance.latLon?.latitude
        nearMeSearchBo!!.longitude = CacheManager.cacheInstance.latLon?.longitude
        nearMeSearchBo!!.sex = 1
        nearMeSearchBo!!.refreshFlag = true
        queryNearMe()
    }
}
