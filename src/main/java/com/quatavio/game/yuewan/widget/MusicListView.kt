/*
 * Shows strings through MusicListAdapter in a NoScrollListView, separated by white dividers dp_15
 * tall. Each of add, addAll and clear first changes the list handed to the adapter, then calls
 * notifyDataSetChanged.
 */
package com.quatavio.game.yuewan.widget

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.widget.adapter.MusicListAdapter

class MusicListView : NoScrollListView {

    private val list = ArrayList<String>()

    /**
     * Built in each constructor, so the list methods never see it unset.
     */
    private lateinit var mAdapter: MusicListAdapter

    constructor(context: Context?) : super(context) {
        mAdapter = MusicListAdapter(this.context, list)
        adapter = mAdapter
        setDivider(ContextCompat.getDrawable(this.context, R.color.color_white))
        dividerHeight = this.context.resources.getDimensionPixelOffset(R.dimen.dp_15)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        mAdapter = MusicListAdapter(this.context, list)
        adapter = mAdapter
        setDivider(ContextCompat.getDrawable(this.context, R.color.color_white))
        // The dp_15 dimension becomes a whole-pixel height, with any fraction truncated.
        dividerHeight = this.context.resources.getDimensionPixelOffset(R.dimen.dp_15)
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
