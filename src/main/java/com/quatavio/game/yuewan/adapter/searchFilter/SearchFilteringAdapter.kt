/*
 * Shows a list of SearchFilterBean items and leaves view creation and binding to the beans. A null
 * list gives zero rows.
 */
package com.quatavio.game.yuewan.adapter.searchFilter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quatavio.game.yuewan.bean.searchFilterBean.SearchFilterBean

class SearchFilteringAdapter(private val context: Context, var data: ArrayList<SearchFilterBean>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // The bean's type is later passed to SearchFilterBean.onCreateViewHolder, so the two must
        // agree.
        return data!![position].getItemType()
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Keeps the holder out of the reuse pool.
        viewHolder.setIsRecyclable(false)
        data?.get(position)!!.let {
            // Each bean receives this adapter before it binds.
            it.adapter = this
            it.onBindViewHolder(viewHolder,this)
        }

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return SearchFilterBean.onCreateViewHolder(viewGroup, type)

    }
}
