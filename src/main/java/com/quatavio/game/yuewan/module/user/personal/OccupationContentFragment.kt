/*
 * Shows a list of `DictionaryResp` entries in `occupation_rcy`, with the first row marked as
 * selected. Tapping a row hands the chosen data back to the host activity as its result and closes
 * that activity.
 */
package com.quatavio.game.yuewan.module.user.personal

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpFragment
import com.quatavio.game.yuewan.http.resp.DictionaryResp
import com.quatavio.game.yuewan.widget.adapter.OccupationContentAdapter
import kotlinx.android.synthetic.main.fragment_occupation_content.*

private const val ARG_PARAM1 = "param1"

class OccupationContentFragment : HttpFragment() {
    private var param1: String? = null

    var mAdapter: OccupationContentAdapter? = null
    var list = ArrayList<DictionaryResp>()

    companion object {
        @JvmStatic
        fun newInstance() = OccupationContentFragment()
    }

    override fun getContentViewID(): Int {
        return R.layout.fragment_occupation_content
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
        }
    }

    private fun setAdapterCallBack() {
        // Puts the tapped data into the host's own intent under "fieldName" and returns result
        // code 200. The intent then goes back to the caller as the result.
        mAdapter?.clickCallback = { data ->
            activity?.setResult(200, activity?.intent?.putExtra("fieldName", data))
            activity?.finish()
        }
    }

    fun initAdapter() {
        mAdapter = OccupationContentAdapter(list)
        occupation_rcy.layoutManager =
            LinearLayoutManager(activity)
        //第一次进来的时候需要设置默认值
        mAdapter?.selectedPosition = 0
        occupation_rcy.adapter = mAdapter

        // This must follow the adapter's creation, because the setter goes through `mAdapter?.`,
        // which does nothing while the adapter is null.
        setAdapterCallBack()
    }
}
