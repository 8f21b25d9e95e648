/*
 * Lets the user pick one PoiItem, or none, from a list. Row 0 is a fixed default entry and each
 * later row shows one POI, so adapter positions run one ahead of datas indices. choosePosition
 * stores the selected adapter position, and getChooseItem maps it back to a POI.
 */
package com.quatavio.game.yuewan.adapter.square.pub

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.amap.api.services.core.PoiItem
import com.quatavio.game.yuewan.R
import com.quatavio.game.yuewan.base.ArrayListAdapter
import com.quatavio.game.yuewan.base.CommonViewHolder

class ChoosePoiAdapter : ArrayListAdapter<PoiItem>() {
    val DEFAULT_HOLDER = 1000

    val ADDRESS_HOLDER = DEFAULT_HOLDER + 1

    var choosePosition: Int = 0
    /**
     * Example: choosePosition 3 returns datas[2], while 0, the default row, returns null.
     */
    fun getChooseItem(): PoiItem? = if (choosePosition == 0) null else datas[choosePosition - 1]


    override fun getExtraItemCount(): Int {
        return 1
    }

    override fun getItemViewHolderType(position: Int, itemSize: Int): Int {
        return if (position == 0) {
            DEFAULT_HOLDER
        } else {
            ADDRESS_HOLDER
        }
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.setOnClickListener {
            // The click stores the adapter position and rebinds all rows, so only the tapped row
            // is marked selected.
            choosePosition = position
            notifyDataSetChanged()
        }
        holder.itemView.isSelected = choosePosition == position
        if (holder is DefaultHolder) {
            holder.itemView.apply {
                findViewById<TextView>(R.id.name_view).setText(R.string.choose_poi_default_str)
                findViewById<TextView>(R.id.desc_view).visibility = View.GONE
            }
        } else {
            // Subtracting the one extra row undoes the shift; for example, position 1 reads
            // datas[0].
            val data = datas[position - getExtraItemCount()]
            holder.itemView.apply {
                findViewById<TextView>(R.id.name_view).apply {
                    text = data.title;
                }
                findViewById<TextView>(R.id.desc_view).apply {
                    visibility = View.VISIBLE
                    text = data.snippet;
                }
            }
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        // Both types inflate the same layout, so the holder class alone tells binding which kind
        // of row it has.
        return if (type == DEFAULT_HOLDER) {
            DefaultHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_choose_poi_default, parent, false))
        } else {
            CommonViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_choose_poi_default, parent, false))
        }
    }

    class DefaultHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun isShowEmptyView(): Boolean {
        return false
    }
}
