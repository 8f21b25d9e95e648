/*
 * Shows the left-hand list of `OccupationActivity`. A tap marks the row as selected and passes
 * that row's data to the activity's `contentFragment`. The host is captured in `onAttach`, so this
 * fragment works only inside `OccupationActivity`.
 */
package com.quatavio.game.yuewan.module.user.personal

import android.content.Context
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.HttpFragment
import com.quatavio.game.yuewan.http.resp.DictionaryResp
import com.quatavio.game.yuewan.module.user.OccupationActivity
import com.quatavio.game.yuewan.widget.adapter.OccupationAdapter
import kotlinx.android.synthetic.main.fragment_occupation_left.*

class OccupationLeftFragment : HttpFragment() {

    var mAdapter: OccupationAdapter? = null
    var list = ArrayList<DictionaryResp>()

    var mActivity: OccupationActivity? = null

    companion object {
        @JvmStatic
        fun newInstance() = OccupationLeftFragment()
    }

    override fun getContentViewID(): Int {
        return R.layout.fragment_occupation_left
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initAdapter()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the fragment is attached to any other activity.
        mActivity = context as OccupationActivity
    }

    private fun setAdapterCallBack() {
        // The callback's `type` is used as the row index to highlight. `data` is cast to a list of
        // `DictionaryResp` for the content pane.
        mAdapter?.clickCallback = { data, type ->
            mAdapter?.selectedPosition = type
            mAdapter?.notifyDataSetChanged()
            mActivity?.contentFragment(data as ArrayList<DictionaryResp>)
        }
    }

    fun initAdapter() {
        mAdapter = OccupationAdapter(list)
        occupation_rcy.layoutManager =
            LinearLayoutManager(activity)
        occupation_rcy.adapter = mAdapter

        // The callback is set only once the adapter exists, since the setter is skipped while
        // `mAdapter` is null.
        setAdapterCallBack()
    }

}
