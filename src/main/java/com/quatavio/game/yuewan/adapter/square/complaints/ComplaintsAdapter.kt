/*
 * Lists DictionaryResp complaint reasons as text rows with single selection. The chosen entry is
 * held in chooseDicResp and matched to rows by fieldName.
 */
package com.quatavio.game.yuewan.adapter.square.complaints

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.ArrayListAdapter
import com.quatavio.game.yuewan.base.CommonViewHolder
import com.quatavio.game.yuewan.http.resp.DictionaryResp

class ComplaintsAdapter : ArrayListAdapter<DictionaryResp>() {
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dicResp = datas[position]
        holder.itemView.apply {
            findViewById<TextView>(R.id.complaint_view).apply {
                // Matching is by fieldName, not by identity, so rows that share a name all appear
                // selected together.
                isSelected=dicResp.fieldName==chooseDicResp?.fieldName
            }
            findViewById<TextView>(R.id.complaint_view).apply {
                text = dicResp.fieldName
            }
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return CommonViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_complaints, parent, false))
    }

    var chooseDicResp: DictionaryResp? = null
    set(value) {
        field=value
        // Assigning a choice rebinds every row, which clears the previous highlight and marks the
        // new one.
        notifyDataSetChanged()
    }

    override fun isShowEmptyView(): Boolean {
        return false
    }



}
