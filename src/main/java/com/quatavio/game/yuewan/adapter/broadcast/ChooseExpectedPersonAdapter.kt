/*
 * Shows DictionaryVo entries as toggleable tags and keeps the picked ones in chooseList. The bind
 * code reads that list to restore selection, and the click handler edits it in place. Selection is
 * capped at six entries: once the cap is reached, a toast is shown instead of adding. An empty
 * list shows no placeholder.
 */
package com.quatavio.game.yuewan.adapter.broadcast

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.ArrayListAdapter
import com.quatavio.game.yuewan.base.CommonViewHolder
import com.quatavio.game.yuewan.http.resp.DictionaryVo

class ChooseExpectedPersonAdapter : ArrayListAdapter<DictionaryVo>() {
    /**
     * Callers can seed or read this list; a row counts as selected when any entry here has the
     * same fieldId.
     */
    var chooseList: ArrayList<DictionaryVo> = ArrayList()

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = datas[position]
        holder.itemView.apply {
            findViewById<TextView>(R.id.expected_person_view).text = item.fieldName
            // The highlight is cleared first because rows are recycled and would otherwise keep
            // the previous item's highlight.
            findViewById<TextView>(R.id.expected_person_view).isSelected = false
            for (chooseBean in chooseList)
                if (chooseBean.fieldId == item.fieldId) {
                    findViewById<TextView>(R.id.expected_person_view).isSelected = true
                }
            // Deselect removes item by equality, which may not match a restored entry that only
            // shares fieldId.
            this.setOnClickListener {
                if (findViewById<TextView>(R.id.expected_person_view).isSelected) {
                    findViewById<TextView>(R.id.expected_person_view).isSelected =
                        !findViewById<TextView>(R.id.expected_person_view).isSelected

                    chooseList.remove(item)
                } else {
                    // With six entries already chosen, a seventh tap only shows the toast, leaving
                    // both the list and the highlight unchanged.
                    if (chooseList.size >= 6) {
                        Toast.makeText(
                            holder.itemView.context,
                            R.string.str_show_error_6_is_max,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        chooseList.add(item)
                        findViewById<TextView>(R.id.expected_person_view).isSelected =
                            !findViewById<TextView>(R.id.expected_person_view).isSelected
                    }
                }
            }

        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return CommonViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.view_expected_person,
                parent,
                false
            )
        )
    }

    override fun isShowEmptyView(): Boolean {
        return false
    }
}
