/*
 * Base RecyclerView adapter that keeps its items in datas, with optional extra rows placed before
 * them and a single empty-state row. Subclasses create and bind the ordinary rows and may claim
 * their own view types. This class sets the row count, sends the empty type to view_empty, and
 * connects item clicks and empty-row clicks to the registered listeners. Each mutator updates
 * datas and refreshes the list, except cleanData.
 */
package com.quatavio.game.yuewan.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quatavio.game.yuewan.R

/**
 * 列表适配器基类
 */
abstract class ArrayListAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var onClickItemListener: OnClickItemListener<T>? = null
    private var onEmptyViewClickListener: OnEmptyItemClickListener? = null

    var datas = ArrayList<T>()
    /**
     * View type of the empty-state row. A subclass type equal to this value would also get the
     * view_empty layout.
     */
    var TYPE_EMPTY_DATA_ITEM = 100

    /**
     * 添加
     */
    fun add(data: T?) {
        if (data == null) return
        datas.add(data)
        notifyDataSetChanged()
    }

    /**
     * 全部添加
     */
    fun addAll(datas: List<T>?, clear: Boolean = false) {
        if (datas == null) return
        if (clear) {
            this.datas.clear()
        }
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * 清空数据并刷新
     */
    fun clean() {
        datas.clear()
        notifyDataSetChanged()
    }

    /**
     * Unlike clean, this does not notify the adapter, so the caller must refresh before the list
     * is next drawn.
     */
    fun cleanData() {
        datas.clear()
    }

    /**
     * 空白内容返回空字符串
     */
    fun getNotNullStr(content: String?): String? {
        return if (content.isNullOrBlank()) "" else content
    }

    /**
     * 移除元素后刷新
     *
     * @param position 需要移除位置
     */
    fun notifyRemoved(position: Int) {
        datas.removeAt(position)
        // When the last item is removed, a full refresh lets getItemCount switch to the
        // empty-state row. Otherwise the range update rebinds the later rows, because their click
        // listeners capture position at bind time. For example, removing index 1 of 5 leaves 4
        // items and rebinds 3 rows starting at 1.
        if (datas.isEmpty()) {
            notifyDataSetChanged()
            return
        }
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, datas.size - position)
    }

    abstract fun onCreateItemViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder

    abstract fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    open fun getExtraItemCount(): Int {
        return 0
    }

    /**
     * 是否显示空数据View
     */
    open fun isShowEmptyView(): Boolean {
        return true
    }

    open fun getItemViewHolderType(position: Int, itemSize: Int): Int {
        return -1
    }

    /**
     * 自定义渲染空数据View
     */
    open fun onRenderEmptyView(holder: EmptyViewHolder) {

    }

    /**
     * For example, with no data, one extra row and the empty view shown, the count is 2. With 5
     * items and one extra row, it is 6.
     */
    final override fun getItemCount(): Int {
        return if (datas.size == 0) {
            getExtraItemCount() + if (isShowEmptyView()) 1 else 0
        } else {
            datas.size + getExtraItemCount()
        }
    }

    final override fun getItemViewType(position: Int): Int {
        val itemViewHolderType = getItemViewHolderType(position, datas.size)
        if (itemViewHolderType >= 0) {
            return itemViewHolderType
        }
        // With no data, every position the subclass leaves unclaimed becomes the empty row.
        // Otherwise -1 is passed on to onCreateItemViewHolder.
        return if (datas.size == 0) {
            TYPE_EMPTY_DATA_ITEM
        } else {
            -1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is EmptyViewHolder) {
            holder.itemView.setOnClickListener {
                onEmptyViewClickListener?.onClick()
            }
            onRenderEmptyView(holder)
        } else {
            holder.itemView.setOnClickListener {
                // Extra rows come first, so an item row maps to datas[position - extra]. For
                // example, with one extra row, position 3 gives datas[2] and position 0 gives
                // null.
                onClickItemListener?.onClick(
                    position,
                    if (position >= getExtraItemCount()) datas[position - getExtraItemCount()] else null
                )
            }
            onBindItemViewHolder(holder, position)
        }
    }

    final override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return if (type == TYPE_EMPTY_DATA_ITEM) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_empty, parent, false)
            return EmptyViewHolder(view)
        } else {
            onCreateItemViewHolder(parent, type)
        }
    }

    fun setOnClickItemListener(onClickItemListener: OnClickItemListener<T>?) {
        this.onClickItemListener = onClickItemListener
    }

    fun getOnClickItemListener(): OnClickItemListener<T>? {
        return onClickItemListener
    }

    fun setOnEmptyViewClickListener(onEmptyViewClickListener: OnEmptyItemClickListener?) {
        this.onEmptyViewClickListener = onEmptyViewClickListener
    }

    fun getOnEmptyViewClickListener(): OnEmptyItemClickListener? {
        return onEmptyViewClickListener
    }

    /**
     * 空数据点击监听
     */
    interface OnEmptyItemClickListener {

        fun onClick()
    }

    /**
     * 数据点击监听
     */
    interface OnClickItemListener<T> {

        fun onClick(position: Int, any: T?)
    }

    class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
