/*
 * A NoScrollListView of strings shown through LittleVideoListAdapter, with white dividers dp_10
 * tall. add, addAll and clear change the list passed to the adapter, then call
 * notifyDataSetChanged so the rows are rebuilt.
 */
package com.quatavio.game.yuewan.widget

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.widget.adapter.LittleVideoListAdapter

class LittleVideoListView : NoScrollListView {

    private val list = ArrayList<String>()

    /**
     * Both constructors assign it, so it is set before add, addAll or clear can run.
     */
    private lateinit var mAdapter: LittleVideoListAdapter

    constructor(context: Context?) : super(context) {
        mAdapter = LittleVideoListAdapter(this.context, list)
        adapter = mAdapter
        setDivider(ContextCompat.getDrawable(this.context, R.color.color_white))
        // getDimensionPixelOffset turns dp_10 into whole pixels, dropping any fraction.
        dividerHeight = this.context.resources.getDimensionPixelOffset(R.dimen.dp_10)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        mAdapter = LittleVideoListAdapter(this.context, list)
        adapter = mAdapter
        setDivider(ContextCompat.getDrawable(this.context, R.color.color_white))
        dividerHeight = this.context.resources.getDimensionPixelOffset(R.dimen.dp_10)
    }

    fun add(element: String) {
        list.add(element)
        mAdapter.notifyDataSetChanged()
    }

    fun addAll(elements: List<String>) {
        list.addAll(elements)
        mAdapter.notifyDataSetChanged()
    }

    fun clear() {
        list.clear()
        mAdapter.notifyDataSetChanged()
    }

}
